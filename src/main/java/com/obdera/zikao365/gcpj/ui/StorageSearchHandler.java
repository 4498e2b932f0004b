package com.obdera.zikao365.gcpj.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends a storage search on the main thread: closes the progress dialog and offers the paths found.
 */
class StorageSearchHandler extends Handler {
    final SettingActivity activity;

    StorageSearchHandler(SettingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is closed even when no paths came back.
        if (activity.searchDialog != null) {
            activity.searchDialog.dismiss();
        }
        // No dialog is shown on a finishing screen, since showing one there can throw for lack of
        // a window.
        if (activity.storagePaths == null || activity.isFinishing()) {
            return;
        }
        activity.showStoragePathDialog();
    }
}
