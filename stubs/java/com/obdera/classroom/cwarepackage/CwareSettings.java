// Stand-in for the maker's courseware-package library: download settings kept in SharedPreferences.
package com.obdera.classroom.cwarepackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obdera.baseui.activity.BaseApplication;

public class CwareSettings {
    private static final String PREFS = "cware_settings";
    private static final String KEY_DOWNLOAD_MODE = "download_mode";
    private static final String KEY_WIFI_DOWNLOAD = "wifi_download";
    private static final String KEY_STORAGE_ROOT = "storage_root";

    private static CwareSettings instance;

    public static synchronized CwareSettings getInstance() {
        if (instance == null) {
            instance = new CwareSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Default download mode: 0 video, 1 audio. */
    public int getDownloadMode() {
        return prefs().getInt(KEY_DOWNLOAD_MODE, 0);
    }

    public void setDownloadMode(int mode) {
        prefs().edit().putInt(KEY_DOWNLOAD_MODE, mode).apply();
    }

    /** True when downloads may only run on wifi (not on the mobile network). */
    public boolean isWifiDownload() {
        return prefs().getBoolean(KEY_WIFI_DOWNLOAD, true);
    }

    public void setWifiDownload(boolean wifiOnly) {
        prefs().edit().putBoolean(KEY_WIFI_DOWNLOAD, wifiOnly).apply();
    }

    /** The storage root chosen for downloads, or the default external storage. */
    public String getStorageRoot() {
        String def = Environment.getExternalStorageDirectory().getAbsolutePath();
        return prefs().getString(KEY_STORAGE_ROOT, def);
    }

    public void setStorageRoot(String root) {
        prefs().edit().putString(KEY_STORAGE_ROOT, root).apply();
    }

    /**
     * Moves a path under the default external storage onto the storage root chosen for downloads;
     * other paths are returned as they are.
     */
    public String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        String def = Environment.getExternalStorageDirectory().getAbsolutePath();
        String root = getStorageRoot();
        if (!root.equals(def) && path.startsWith(def)) {
            return root + path.substring(def.length());
        }
        return path;
    }
}
