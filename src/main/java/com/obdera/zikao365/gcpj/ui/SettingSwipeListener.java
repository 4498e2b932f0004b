package com.obdera.zikao365.gcpj.ui;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.util.SwipeDetector;

/**
 * Swipe listener of the settings screen; a left-to-right swipe closes it like the back key.
 */
class SettingSwipeListener implements SwipeDetector.SwipeCallback {
    final SettingActivity activity;

    SettingSwipeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void swipeLeftToRight() {
        // The same close and animation as the back button, so both exits look alike.
        activity.finish();
        activity.overridePendingTransition(0, R.anim.anim_right_in);
    }
}
