// Stand-in for the maker's courseware-package library: the service the downloads run under; stopping it stops them.
package com.obdera.classroom.cwarepackage.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        DownloadManager manager = DownloadManagerHolder.getInstance();
        if (manager != null) {
            manager.stop();
        }
        super.onDestroy();
    }
}
