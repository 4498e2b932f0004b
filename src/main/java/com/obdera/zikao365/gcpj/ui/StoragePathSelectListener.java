package com.obdera.zikao365.gcpj.ui;

import android.content.DialogInterface;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;

/**
 * A chosen storage path becomes the root of later downloads; the shown path and free space are refreshed.
 */
class StoragePathSelectListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    StoragePathSelectListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes storagePaths, so the dialog items must be listed in that array's order.
        DownloadPathResolver.setSavePath(activity.storagePaths[which]);
        // Refreshed after saving, so the shown path and free space match the new root.
        activity.refreshDownloadPath();
        dialog.dismiss();
    }
}
