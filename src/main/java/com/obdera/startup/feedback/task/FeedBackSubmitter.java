/*
 * Sends one feedback entry to the management server as a signed POST form through the app's shared
 * Volley queue, then tells the user the outcome with a toast. The form starts from
 * StartupReportTask.signedParams, so it carries the same appkey, time and pkey fields as the
 * startup report. It then adds the user id, the app version code, the content and the phone. A
 * reply counts as success only when its JSON field code is the string 1.
 */
package com.obdera.startup.feedback.task;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.ToastUtils;
import com.obdera.framework.utils.DeviceUtil;
import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.feedback.entity.FeedBackRequest;
import com.obdera.startup.net.task.StartupReportTask;
import com.obdera.zikao365.gcpj.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * 提交意见反馈：POST表单发送到反馈接口，结果以Toast提示
 */
public class FeedBackSubmitter {
	private static final String TAG = "FeedBackSubmitter";

	/** 意见反馈接口地址 */
	public static final String URL = "http://manage.mobile.example/analysisApi/feedback/saveFeedback.shtm";

	private final Context context;

	public FeedBackSubmitter(Context context) {
		this.context = context;
	}

	public void submit(FeedBackRequest feedBack) {
		// signedParams builds a new map on each call, so the fields of one submission never carry
		// into the next.
		final Map<String, String> params = StartupReportTask.signedParams(context);
		params.put("uid", StartupConfig.getInstance().getUid());
		params.put("versioncode", DeviceUtil.getVersionCodeString(context));
		params.put("content", feedBack.getContent());
		params.put("phone", feedBack.getPhone());
		StringRequest request = new StringRequest(Request.Method.POST, URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						boolean ok = false;
						try {
							// A reply that is not JSON, or that has no code field, leaves ok false
							// and shows the failure toast.
							ok = "1".equals(new JSONObject(response).optString("code"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (ok) {
							ToastUtils.show(context, context.getString(R.string.submit_success));
						} else {
							ToastUtils.show(context, "提交失败，请稍后再试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.show(context, "提交失败，请稍后再试");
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
