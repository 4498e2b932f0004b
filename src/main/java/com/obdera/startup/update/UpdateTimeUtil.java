/*
 * Decides from StartupPreference's ignore flag and ignore time whether the update prompt is due.
 */
package com.obdera.startup.update;

import com.obdera.startup.pref.StartupPreference;

/**
 * 启动页升级提示的时间判断
 */
public class UpdateTimeUtil {

	/** 当前时间(毫秒) */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 是否该提示升级：未忽略过升级时总是提示；忽略过时，距忽略时间满migrateTime毫秒后再提示
	 */
	public static boolean isUpdateTime(long migrateTime) {
		StartupPreference pref = StartupPreference.getInstance();
		if (!pref.readIgnore()) {
			return true;
		}
		// For example, ignored at 1,000 ms with migrateTime 500: the prompt is due again from
		// 1,500 ms on.
		return getCurrentTime() - pref.readUpdateTime() >= migrateTime;
	}
}
