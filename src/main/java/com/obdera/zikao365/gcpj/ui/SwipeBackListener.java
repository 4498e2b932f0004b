package com.obdera.zikao365.gcpj.ui;

import com.obdera.zikao365.gcpj.util.SwipeDetector;

/**
 * Swipe listener of the about screen; a left-to-right swipe closes it like the back key.
 */
class SwipeBackListener implements SwipeDetector.SwipeCallback {
    final AboutActivity activity;

    SwipeBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void swipeLeftToRight() {
        // Only this direction is overridden; the other swipes keep the interface's empty defaults.
        activity.finishWithAnimation();
    }
}
