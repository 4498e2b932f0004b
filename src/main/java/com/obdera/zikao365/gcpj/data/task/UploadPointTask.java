package com.obdera.zikao365.gcpj.data.task;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;

/**
 * Uploads the user's test records (param uploadcontent, a JSON array), answered as the study time
 * upload is.
 */
public class UploadPointTask<S> extends UploadStudyTimeTask<S> {

	/**
	 * Inherits the study time upload's handling, so any non-zero code throws.
	 */
	public UploadPointTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}
}
