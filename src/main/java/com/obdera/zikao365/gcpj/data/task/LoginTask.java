package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.config.AppConstants;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.ResourceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Login with the params Province, Memberid and PassWord. The one result row holds "code" ("0" ok,
 * "-1" unknown member, "-2" wrong password) and, on success, memberid, fullname and province.
 */
public class LoginTask<S> extends RequestTask<S> {

	public LoginTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
		modes = new int[] { 0 };
	}

	/** Checks the params against the users saved on this device. */
	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		Map<String, String> params = request.getParams();
		ContentValues values = new ContentValues();
		ResourceInfo user = PaperDao.getUserInfo(params.get("Memberid"));
		if (user == null || !user.getImageUrl().equals(params.get("Province"))) {
			values.put("code", "-1");
		} else {
			String password;
			try {
				password = FileCipher.decrypt(AppConstants.appKey, user.getTitle());
			} catch (Exception e) {
				password = null;
			}
			if (params.get("PassWord").equals(password)) {
				values.put("code", "0");
				values.put("memberid", user.getExtra());
				values.put("fullname", user.getSummary());
				values.put("province", user.getImageUrl());
			} else {
				values.put("code", "-2");
			}
		}
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		ContentValues values = new ContentValues();
		values.put("code", String.valueOf(json.getInt("code")));
		if (json.getInt("code") == 0) {
			values.put("memberid", json.getString("memberid"));
			values.put("fullname", json.optString("fullname"));
			values.put("province", json.getString("province"));
			PageExtra.setSid(json.optString("sid"));
		}
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}
}
