/*
 * Appends launch records to a JSON array string kept under launch_records in the shared preference
 * file.
 */
package com.obdera.startup.record;

import com.obdera.startup.preference.BasePreference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 记录应用的每次启动：记录以JSON数组存于共用preference的"launch_records"
 */
public class LaunchRecorder extends BasePreference {

	public static final String KEY_RECORDS = "launch_records";

	private static LaunchRecorder instance;

	public static synchronized LaunchRecorder getInstance() {
		if (instance == null) {
			instance = new LaunchRecorder();
		}
		return instance;
	}

	/** 追加一条启动记录 */
	public synchronized void addRecord(String record) {
		JSONArray records;
		// A missing key reads as an empty array; a stored value that is not valid JSON is dropped
		// and the array restarts empty, so earlier records are lost.
		try {
			records = new JSONArray(mSP.getString(KEY_RECORDS, "[]"));
		} catch (JSONException e) {
			records = new JSONArray();
		}
		records.put(record);
		mSP.edit().putString(KEY_RECORDS, records.toString()).commit();
	}
}
