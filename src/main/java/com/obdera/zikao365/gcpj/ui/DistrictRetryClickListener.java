package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Retry button of the error view on the district screen; loads the provinces from the server again.
 */
class DistrictRetryClickListener implements View.OnClickListener {
    final DistrictSelectActivity<?> activity;

    DistrictRetryClickListener(DistrictSelectActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the pull listener, this leaves refreshing unchanged.
        activity.retryLoad();
    }
}
