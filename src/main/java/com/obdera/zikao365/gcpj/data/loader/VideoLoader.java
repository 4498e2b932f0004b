package com.obdera.zikao365.gcpj.data.loader;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.task.VideoTask;

import java.util.List;

/**
 * Loads the videos (CwareChapter) of the courseware given by the param CwareId; the course list
 * uses it to start the player from the stored videos.
 */
public class VideoLoader<S> extends RequestTask<S> {

	public VideoLoader(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		return (List<S>) (List<?>) PaperDao.getVideos(request.getParams().get("CwareId"),
				StorageUtils.getStoragePath(BaseApplication.appContext));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		return (List<S>) (List<?>) VideoTask.storeVideos(request, response);
	}
}
