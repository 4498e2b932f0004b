package com.obdera.zikao365.gcpj.ui;

import com.obdera.baseui.widget.XListView;

/**
 * Pull-to-refresh listener of the chapter list; marks the refresh and reloads from the server.
 */
class VideoRefreshListener implements XListView.RefreshListener {
    final VideoActivity<?> activity;

    VideoRefreshListener(VideoActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Set before reloadVideos so that the reload already counts as a pull refresh.
        activity.pullRefreshing = true;
        activity.reloadVideos();
    }
}
