package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Continue bar of the course screen; starts the player on the last course played.
 */
class ContinueClickListener implements View.OnClickListener {
    final CourseActivity<?> activity;

    ContinueClickListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // startPlayer decides which course is played; the tapped view is not used.
        activity.startPlayer();
    }
}
