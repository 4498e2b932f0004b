// Stand-in for the maker's framework library: asks the token server for a user token and keeps it in AppFramePreference.
package com.obdera.framework.constants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Encoder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.AppUtil;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.PathUtils;

public final class UserTokenApi {
	/** config.properties key of the token URL. */
	public static final String KEY_TOKEN_API = "tokenapi";
	private static final String TAG = "UserTokenApi";

	/**
	 * GET tokenapi?appkey=&time=&pkey= (pkey = MD5(appkey + time + "YOUR_PKEY_SALT")). The reply is
	 * JSON with a "token" field; a non-empty token is stored (AppFramePreference.writeToken).
	 */
	public static void requestToken(Context context) {
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String api = AppConfig.getInstance().getProperties().getProperty(KEY_TOKEN_API);
		if (PathUtils.isEmpty(api)) {
			Logger.warn(TAG, "no " + KEY_TOKEN_API + " in config.properties");
			return;
		}
		String appKey = AppUtil.getAppKey(appContext);
		String time = DateUtils.format(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("appkey", appKey);
		params.put("time", time);
		params.put("pkey", Encoder.encode(appKey + time + "YOUR_PKEY_SALT"));
		String url = PathUtils.buildUrl(api, params);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String token = new JSONObject(response).optString("token", "");
					if (PathUtils.isNotEmpty(token)) {
						AppFramePreference.getInstance(appContext).writeToken(token);
						Logger.info(TAG, "token stored");
					} else {
						Logger.warn(TAG, "no token in reply");
					}
				} catch (Exception e) {
					Logger.error(TAG, "bad token reply: " + e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.error(TAG, "token request failed: " + error);
			}
		});
		BaseVolleyApplication.getInstance().addToRequestQueue(request, TAG);
	}
}
