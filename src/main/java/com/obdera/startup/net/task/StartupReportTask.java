/*
 * Uploads a startup-info JSON string to the statistics server as the data field of a signed POST
 * form, queued on the app's shared Volley queue. signedParams builds the appkey, time and pkey
 * fields, and FeedBackSubmitter reuses them as well. start posts those fields plus the JSON. The
 * outcome is only logged and is not returned to the caller.
 */
package com.obdera.startup.net.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Encoder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.utils.DeviceUtil;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动信息上报：把启动信息(JSON)以POST表单发送到统计服务器
 */
public class StartupReportTask {
	private static final String TAG = "StartupReportTask";

	/** 启动上报接口地址 */
	public static final String URL = "http://manage.mobile.example/analysisApi/startup/appRunReport.shtm";

	private final String json;
	private final Context context;

	public StartupReportTask(String json, Context context) {
		this.json = json;
		this.context = context;
	}

	/** The app key, the time and their signature (pkey) that the management server's forms carry. */
	public static Map<String, String> signedParams(Context context) {
		String time = DateUtils.format(new Date());
		String appKey = DeviceUtil.getAppKey(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", appKey);
		params.put("time", time);
		// pkey ties the two plain fields together: Encoder.encode runs over appKey, then time,
		// then a fixed suffix, joined with no separator.
		params.put("pkey", Encoder.encode(appKey + time + "YOUR_PKEY_SALT"));
		return params;
	}

	public void start() {
		final Map<String, String> params = signedParams(context);
		params.put("data", json);
		StringRequest request = new StringRequest(Request.Method.POST, URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						boolean ok = false;
						try {
							// Success means the reply's JSON code field is the string 1; a reply
							// that is not JSON is caught and logged as a failure along with the
							// raw response.
							ok = "1".equals(new JSONObject(response).optString("code"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						Logger.info(TAG, ok ? "启动上报成功" : "启动上报失败: " + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.info(TAG, "启动上报失败: " + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		BaseVolleyApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
