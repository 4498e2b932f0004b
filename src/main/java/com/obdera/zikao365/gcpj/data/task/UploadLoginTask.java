package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's listening (login) records (param uploadcontent, a JSON array), answered as the study time
 * upload is. Locally: the listening (login) records still to upload.
 */
public class UploadLoginTask<S> extends UploadStudyTimeTask<S> {

	public UploadLoginTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		ContentValues values = new ContentValues();
		values.put("uploadcontent", PaperDao.getLoginRecordContent(request.getParams().get("Memberid")));
		List<ContentValues> list = new ArrayList<ContentValues>();
		list.add(values);
		return (List<S>) (List<?>) list;
	}
}
