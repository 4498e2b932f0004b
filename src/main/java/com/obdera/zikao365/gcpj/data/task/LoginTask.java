package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login with the params Province, Memberid and PassWord. The one result row holds "code" ("0" ok,
 * "-1" unknown member, "-2" wrong password) and, on success, memberid, fullname and province.
 */
public class LoginTask<S> extends RequestTask<S> {

	public LoginTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
		// Runs against the server only, with no stored fallback for a login.
		modes = new int[] { 0 };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		ContentValues values = new ContentValues();
		values.put("code", String.valueOf(json.getInt("code")));
		// A failed login does not throw. The caller must read "code" from the single row.
		if (json.getInt("code") == 0) {
			// The memberid and province fields are required on success, while fullname is
			// optional.
			values.put("memberid", json.getString("memberid"));
			values.put("fullname", json.optString("fullname"));
			values.put("province", json.getString("province"));
			// The sid is stored only on success and becomes "" when absent.
			PageExtra.setSid(json.optString("sid"));
		}
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}
}
