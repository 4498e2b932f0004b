package com.obdera.zikao365.gcpj.ui;

import android.content.DialogInterface;

/**
 * "查找" of the storage path dialog; searches the storage cards again.
 */
class StoragePathSearchListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    StoragePathSearchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new search replaces storagePaths, and the path dialog is shown again from the new
        // result.
        activity.searchStorageCards();
    }
}
