package com.obdera.zikao365.gcpj.ui;

import com.obdera.baseui.widget.EListView;

/**
 * Pull-to-refresh listener of the course list; reloads the subjects from the server.
 */
class PullRefreshListener implements EListView.OnRefreshListener {
    final CourseActivity<?> activity;

    PullRefreshListener(CourseActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The same reload as the error view's retry button.
        activity.refreshData();
    }
}
