/*
 * Singleton over the shared preference file that stores the device id, the ignore-update flag and
 * the time of that ignore; every write commits synchronously. UpdateTimeUtil reads the flag and
 * the time to decide when to prompt again.
 */
package com.obdera.startup.pref;

import com.obdera.startup.preference.BasePreference;

/**
 * 启动库的preference：设备id、忽略升级的记录
 */
public class StartupPreference extends BasePreference {

	private static StartupPreference instance;

	public static synchronized StartupPreference getInstance() {
		if (instance == null) {
			instance = new StartupPreference();
		}
		return instance;
	}

	public String readDeviceId() {
		return mSP.getString("deviceid", "");
	}

	public void writeDeviceId(String deviceId) {
		mSP.edit().putString("deviceid", deviceId).commit();
	}

	/** 上次忽略升级的时间(毫秒) */
	public long readUpdateTime() {
		// Returns 0 when no ignore time has been stored.
		return mSP.getLong("update_time", 0);
	}

	public void writeUpdateTime(long time) {
		mSP.edit().putLong("update_time", time).commit();
	}

	/** 是否已忽略升级 */
	public boolean readIgnore() {
		return mSP.getBoolean("update_ignore", false);
	}

	public void writeIgnore(boolean ignore) {
		mSP.edit().putBoolean("update_ignore", ignore).commit();
	}
}
