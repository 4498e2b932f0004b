package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Right title button of the chapter screen; reloads the chapters from the server.
 */
class VideoTitleRightListener implements View.OnClickListener {
    final VideoActivity<?> activity;

    VideoTitleRightListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Like the retry button, this reloads without marking a pull refresh.
        activity.reloadVideos();
    }
}
