/*
 * Builds the update-check GET request and adds it to the application's Volley queue. The response
 * listener and the error listener it attaches both report back through the given UpdateCallback.
 */
package com.obdera.startup.update;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Encoder;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.utils.DeviceUtil;
import com.obdera.framework.util.PathUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UpdateRequest {
	/** 检查更新接口地址 */
	private final String url = "https://manage.mobile.example/analysisApi/upgrade/"
			+ "constraintUpgradeNew.shtm";

	public UpdateRequest() {
	}

	public void requestUpdate(String uid, UpdateCallback callback) {
		String time = DateUtils.format(new Date());
		String versioncode = DeviceUtil.getVersionCodeString(BaseVolleyApplication.appContext);
		// pkey is the encoded concatenation of the version code, the formatted current time and a
		// fixed suffix. The same time and version code are also sent as plain parameters beside
		// appkey and uid.
		String key = versioncode + time + "YOUR_PKEY_SALT";
		String pkey = Encoder.encode(key);
		Map<String, String> params = new HashMap<String, String>();
		String appKey = DeviceUtil.getAppKey(BaseVolleyApplication.appContext);
		params.put("appkey", appKey);
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("uid", uid);
		params.put("versioncode", versioncode);
		String requestUrl = PathUtils.buildUrl(url, params);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
				new UpdateResponseListener(this, callback), new UpdateErrorListener(this,
						callback));
		BaseVolleyApplication.getInstance().addToRequestQueue(stringRequest);

	}

}
