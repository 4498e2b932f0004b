package com.obdera.zikao365.gcpj.ui;

import android.content.DialogInterface;

/**
 * "取消" of the single-card dialog; closes it without a search.
 */
class SingleCardCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SingleCardCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; no search starts and the save path is left unchanged.
        dialog.dismiss();
    }
}
