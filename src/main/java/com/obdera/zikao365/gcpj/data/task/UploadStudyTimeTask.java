package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's study time (param uploadcontent, a JSON array). Succeeds only when the
 * server answers code 0; the one result row holds "code".
 */
public class UploadStudyTimeTask<S> extends RequestTask<S> {

	public UploadStudyTimeTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
		// Server only. An upload cannot be answered from the store.
		modes = new int[] { 0 };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// Any non-zero code throws, so the single result row only ever holds "0".
		if (json.getInt("code") != 0) {
			throw new Exception("upload: code " + json.getInt("code"));
		}
		ContentValues values = new ContentValues();
		values.put("code", "0");
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}
}
