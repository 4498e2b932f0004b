// Stand-in for the maker's framework library: device and app facts (version, app key, device ids).
package com.obdera.framework.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obdera.framework.util.AppUtil;

public class DeviceUtil {

	/** The app key (config.properties "appkey"). */
	public static String getAppKey(Context context) {
		return AppUtil.getAppKey(context);
	}

	/** versionCode of the installed app. */
	public static int getVersionCode(Context context) {
		return AppUtil.getVersionCode(context);
	}

	public static String getVersionCodeString(Context context) {
		return String.valueOf(getVersionCode(context));
	}

	/** A usable device id: not empty, not all zeros or asterisks, not "unknown". */
	public static boolean isValidDeviceId(String deviceId) {
		if (deviceId == null) {
			return false;
		}
		String id = deviceId.trim();
		return id.length() > 0 && !id.matches("[0*]+") && !"unknown".equalsIgnoreCase(id);
	}

	/** The wifi MAC address; null when there is none or it is the placeholder 02:00:00:00:00:00. */
	public static String getWifiMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return null;
		}
		WifiInfo info = wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null || "02:00:00:00:00:00".equals(mac) ? null : mac;
	}

	/** Settings.Secure.ANDROID_ID. */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
