// Stand-in for the maker's courseware-package library: where course downloads are stored and how a downloaded chapter is made playable.
package com.obdera.classroom.cwarepackage.path;

import android.content.Context;
import android.os.Environment;

import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import java.io.File;

public class DownloadPathResolver {
    private static final String TAG = "DownloadPathResolver";
    /** Less free space than this (bytes) counts as no usable storage. */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    /** True when external storage is mounted and the chosen storage root is writable with some free space. */
    public static boolean isStorageAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File root = new File(CwareSettings.getInstance().resolvePath(
                Environment.getExternalStorageDirectory().getAbsolutePath()));
        return root.isDirectory() && root.canWrite() && root.getUsableSpace() >= MIN_FREE_SPACE;
    }

    /**
     * The folder downloads are saved in: the "downloadpath" folder of config.properties on the chosen
     * storage root, created when missing. Null when there is no usable storage.
     */
    public static String getSavePath(Context context) {
        if (!isStorageAvailable()) {
            return null;
        }
        String root = CwareSettings.getInstance().resolvePath(
                Environment.getExternalStorageDirectory().getAbsolutePath());
        String folder = AppConfig.getInstance().getProperties().getProperty("downloadpath");
        File dir = folder == null ? new File(root) : new File(root, folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error(TAG, "cannot create " + dir);
            return null;
        }
        return dir.getAbsolutePath();
    }

    /** Stores the storage root (e.g. a second SD card) that later downloads go to. */
    public static void setSavePath(String storageRoot) {
        CwareSettings.getInstance().setStorageRoot(storageRoot);
    }

    /**
     * The download mode (0 video, 1 audio) for a chapter: the mode it was first queued with once it
     * has a save folder, else the default mode of the settings.
     */
    public static int getCwareType(CwareChapter video) {
        if (video != null && video.getSavePath() != null && video.getSavePath().length() > 0) {
            return video.getDownloadMode();
        }
        return CwareSettings.getInstance().getDownloadMode();
    }

    /**
     * Makes a downloaded chapter playable: the download is kept encrypted as videofile.dat in its
     * save folder; a plain videofile.mp4 is decrypted next to it when missing. Returns the playable
     * file's path, or null when the folder holds no download.
     */
    public static String resolve(Context context, String saveDir) {
        if (saveDir == null || saveDir.length() == 0) {
            return null;
        }
        File plain = new File(saveDir, "videofile.mp4");
        if (plain.isFile() && plain.length() > 0) {
            return plain.getAbsolutePath();
        }
        File encrypted = new File(saveDir, "videofile.dat");
        if (!encrypted.isFile()) {
            return null;
        }
        try {
            FileCipher.decrypt(encrypted, plain, StorageUtils.getKey(context));
            return plain.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, "decrypt failed: " + e);
            plain.delete();
            return null;
        }
    }
}
