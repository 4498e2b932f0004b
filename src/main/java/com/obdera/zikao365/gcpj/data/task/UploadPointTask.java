package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's test records (param uploadcontent, a JSON array), answered as the study time
 * upload is. Locally: the test records still to upload.
 */
public class UploadPointTask<S> extends UploadStudyTimeTask<S> {

	public UploadPointTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		ContentValues values = new ContentValues();
		values.put("uploadcontent", PaperDao.getTestRecordContent(request.getParams().get("Memberid")));
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}
}
