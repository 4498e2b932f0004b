package com.obdera.zikao365.gcpj.data.loader;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.zikao365.gcpj.data.task.VideoTask;

/**
 * Loads the videos (CwareChapter) of the courseware given by the param CwareId, as VideoTask does;
 * the course list uses it to start the player from the stored videos.
 */
public class VideoLoader<S> extends VideoTask<S> {

	/**
	 * This class adds nothing, so it uses the same modes and parsing as VideoTask.
	 */
	public VideoLoader(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}
}
