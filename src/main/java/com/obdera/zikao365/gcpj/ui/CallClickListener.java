package com.obdera.zikao365.gcpj.ui;

import android.view.View;
import com.obdera.zikao365.gcpj.widget.DialogHelper;

/**
 * Call row of the about screen; offers to call the service line.
 */
class CallClickListener implements View.OnClickListener {
    final AboutActivity activity;

    CallClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is dialed here. The district screen's ring-up row uses the same helper.
        DialogHelper.showCallDialog(activity);
    }
}
