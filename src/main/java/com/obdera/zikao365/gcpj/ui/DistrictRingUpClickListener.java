package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import com.obdera.zikao365.gcpj.widget.DialogHelper;

/**
 * Ring-up row of the district screen; offers to call the service line.
 */
class DistrictRingUpClickListener implements View.OnClickListener {
    final DistrictSelectActivity<?> activity;

    DistrictRingUpClickListener(DistrictSelectActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same dialog as the about screen's call row, hosted by this screen.
        DialogHelper.showCallDialog(activity);
    }
}
