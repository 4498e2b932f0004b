package com.obdera.zikao365.gcpj.ui;

import com.obdera.baseui.widget.XListView;

/**
 * Pull-to-refresh listener of the province list; marks the load as a refresh and asks the server again.
 */
class DistrictPullListener implements XListView.RefreshListener {
    final DistrictSelectActivity<?> activity;

    DistrictPullListener(DistrictSelectActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Set before retryLoad, so the load is treated as a refresh.
        activity.refreshing = true;
        activity.retryLoad();
    }
}
