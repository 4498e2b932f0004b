/*
 * Singleton over the shared preference file that reads the logged-in user's id and reads and
 * writes the skipped version code; each getter returns a default when its key is absent.
 */
package com.obdera.startup.config;

import com.obdera.startup.preference.BasePreference;

/**
 * 启动库的配置：当前用户id、已忽略的版本号
 */
public class StartupConfig extends BasePreference {

	private static StartupConfig instance;

	public static synchronized StartupConfig getInstance() {
		if (instance == null) {
			instance = new StartupConfig();
		}
		return instance;
	}

	/** 当前登录用户的id(应用登录后存于共用preference的"uid") */
	public String getUid() {
		return mSP.getString("uid", "");
	}

	public int getSkipVersionCode() {
		// Returns 0 until a skipped version has been stored.
		return mSP.getInt("skip_version_code", 0);
	}

	public void setSkipVersionCode(int versionCode) {
		mSP.edit().putInt("skip_version_code", versionCode).commit();
	}
}
