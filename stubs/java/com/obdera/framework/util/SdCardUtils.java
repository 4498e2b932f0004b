// Stand-in for the maker's framework library: external storage state and free space (Environment, StatFs).
package com.obdera.framework.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public final class SdCardUtils {
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Same as isSdCardMounted. */
	public static boolean isAvailable() {
		return isSdCardMounted();
	}

	/** Free bytes of the volume holding path (the nearest existing folder), 0 when unknown. */
	public static long getAvailableBytes(String path) {
		File dir = path == null ? null : new File(path);
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(dir.getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** Free space of the volume holding path, formatted for display (e.g. "1.2 GB"). */
	public static String getAvailableSize(Context context, String path) {
		return Formatter.formatFileSize(context, getAvailableBytes(path));
	}
}
