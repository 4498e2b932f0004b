// Stand-in for the maker's framework library: the framework's SharedPreferences (user token).
package com.obdera.framework.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class AppFramePreference {
	public static final String PREF_NAME = "app_frame_preference";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_TOKEN_TIME = "token_time";

	private static AppFramePreference instance;

	protected final SharedPreferences prefs;

	protected AppFramePreference(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppFramePreference getInstance(Context context) {
		if (instance == null) {
			instance = new AppFramePreference(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** Stores the token and the time (ms) it was received. */
	public void writeToken(String token) {
		prefs.edit().putString(KEY_TOKEN, token).putLong(KEY_TOKEN_TIME, System.currentTimeMillis()).commit();
	}
}
