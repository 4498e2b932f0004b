package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Download button of the chapter screen; opens the download screen of this course.
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final VideoActivity<?> activity;

    DownloadButtonClickListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity decides which course's download screen opens; the button carries no course.
        activity.openDownloadActivity();
    }
}
