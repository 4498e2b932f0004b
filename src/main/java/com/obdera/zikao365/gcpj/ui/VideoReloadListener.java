package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Retry button of the error view on the chapter screen; loads points and chapters from the server again.
 */
class VideoReloadListener implements View.OnClickListener {
    final VideoActivity<?> activity;

    VideoReloadListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same reload as a pull refresh, but without setting pullRefreshing.
        activity.reloadVideos();
    }
}
