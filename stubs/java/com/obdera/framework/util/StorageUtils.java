// Stand-in for the maker's framework library: storage root and the app's keys.
package com.obdera.framework.util;

import android.content.Context;
import android.os.Environment;

public final class StorageUtils {
	/** The app key (config.properties "appkey"); also the key of stored passwords. */
	public static String getAppKey(Context context) {
		return AppUtil.getAppKey(context);
	}

	/** Key of downloaded videos (videofile.dat): the app key. */
	public static String getKey(Context context) {
		return getAppKey(context);
	}

	/** Key of stored lecture papers (paper.xml): the app key. */
	public static String getPassword(Context context) {
		return getAppKey(context);
	}

	/** Root of the external storage (absolute path). */
	public static String getStoragePath(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean isSdCardAvailable() {
		return SdCardUtils.isSdCardMounted();
	}
}
