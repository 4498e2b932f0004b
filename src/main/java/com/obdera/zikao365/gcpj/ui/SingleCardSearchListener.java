package com.obdera.zikao365.gcpj.ui;

import android.content.DialogInterface;

/**
 * "查找" of the single-card dialog; searches for more storage cards.
 */
class SingleCardSearchListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SingleCardSearchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the same search as 查找 in the storage path dialog.
        activity.searchStorageCards();
    }
}
