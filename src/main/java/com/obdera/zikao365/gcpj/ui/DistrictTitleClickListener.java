package com.obdera.zikao365.gcpj.ui;

import android.view.View;

/**
 * Retry button of the error view on the district screen; loads the provinces from the server again.
 */
class DistrictTitleClickListener implements View.OnClickListener {
    final DistrictSelectActivity<?> activity;

    DistrictTitleClickListener(DistrictSelectActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryLoad();
    }
}
