/*
 * Base for the startup preference classes: each instance opens the one private SharedPreferences
 * file named PREFERENCE_NAME through the application context.
 */
package com.obdera.startup.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * Preference基类：子类共用应用的同一个SharedPreferences文件
 */
public class BasePreference {

	/** 共用的preference文件名 */
	public static final String PREFERENCE_NAME = "obdera_preference";

	protected SharedPreferences mSP;

	protected BasePreference() {
		mSP = BaseVolleyApplication.appContext.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}
}
