// Stand-in for the maker's courseware-package library: gives screens and the service the current DownloadManager.
package com.obdera.classroom.cwarepackage.download;

public class DownloadManagerHolder {
    private static DownloadManager instance;

    /** The most recently created manager, or null before any was created. */
    public static synchronized DownloadManager getInstance() {
        return instance;
    }

    static synchronized void setInstance(DownloadManager manager) {
        instance = manager;
    }
}
