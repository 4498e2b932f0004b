// Stand-in for the maker's framework library: facts about the installed app (package, version, app key).
package com.obdera.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtil {
	/** config.properties key holding the app key. */
	public static final String KEY_APPKEY = "appkey";

	/** The app's identifier: its package name. */
	public static String getAppIdentifier(Context context) {
		return context.getPackageName();
	}

	/** The app key from config.properties ("appkey"). */
	public static String getAppKey(Context context) {
		return AppConfig.getInstance().getProperties().getProperty(KEY_APPKEY, "");
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : (int) info.getLongVersionCode();
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
