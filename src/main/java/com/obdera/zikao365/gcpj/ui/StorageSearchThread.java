package com.obdera.zikao365.gcpj.ui;

import com.obdera.framework.util.StorageFinder;

/**
 * Looks for the mounted storage paths off the main thread, stores them in the activity and tells its handler.
 */
class StorageSearchThread extends Thread {
    final SettingActivity activity;

    StorageSearchThread(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Assigned before the message is sent, so the handler reads the new paths.
        activity.storagePaths = StorageFinder.getInstance(activity).getStoragePaths();
        activity.handler.sendEmptyMessage(0);
    }
}
