/*
 * Maps the data object of a successful update-check reply to an UpdateInfo.
 */
package com.obdera.startup.update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析检查更新接口的应答(code为1时)
 */
public class UpdateInfoParser {

	public static UpdateInfo parse(JSONObject data) throws JSONException {
		UpdateInfo info = new UpdateInfo();
		// getString throws JSONException when versioncode is absent, while the other fields fall
		// back to empty strings, and upgradetype falls back to 0.
		info.setVersionCode(data.getString("versioncode"));
		info.setVersionName(data.optString("versionname"));
		info.setDescription(data.optString("description"));
		info.setUpgradeType(data.optString("upgradetype", "0"));
		info.setDownloadUrl(data.optString("downloadurl"));
		info.setMigrateTime(data.optString("migratetime"));
		return info;
	}
}
