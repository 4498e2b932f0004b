package com.obdera.zikao365.gcpj.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the end of CourseLoadRunnable on the main thread and shows the loaded list.
 */
class DownloadHandler extends Handler {
    final DownloadCoursesActivity activity;

    DownloadHandler(DownloadCoursesActivity activity) {
        // Bound to the main looper, so updateView runs on the UI thread whichever thread creates
        // the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateView();
    }
}
