/*
 * Fetches and caches the videos of a courseware: queryLocal reads them from PaperDao by the
 * CwareId param and the app's storage path, and parseResponse hands the response to storeVideos.
 * storeVideos is public and static, so it can be called with any request and response; it parses,
 * saves under the courseware and its cwId, then reads the videos back.
 */
package com.obdera.zikao365.gcpj.data.task;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the videos (CwareChapter) of the courseware given by the param CwareId, with their
 * download state. The server's answer replaces the stored videos of the courseware.
 */
public class VideoTask<S> extends RequestTask<S> {

	public VideoTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		// The same two arguments are used in storeVideos, so the local and server results have the
		// same form.
		return (List<S>) (List<?>) PaperDao.getVideos(request.getParams().get("CwareId"),
				StorageUtils.getStoragePath(BaseApplication.appContext));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		return (List<S>) (List<?>) storeVideos(request, response);
	}

	/** Stores the server's videos of the request's courseware and returns them as stored. */
	public static List<CwareChapter> storeVideos(ApiRequest request, String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// Any code other than 0 throws before parsing, so the stored videos are kept.
		if (json.getInt("code") != 0) {
			throw new Exception("videos: code " + json.getInt("code"));
		}
		// CwareId comes from the request's params, so the caller must have added it.
		String cwareId = request.getParams().get("CwareId");
		JSONArray array = json.getJSONArray("videos");
		List<CwareChapter> videos = new ArrayList<CwareChapter>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CwareChapter video = new CwareChapter();
			video.setChapterId(item.optString("chapterId"));
			video.setChapterName(item.optString("chapterName"));
			// videoId and name are required; one missing field throws and drops the whole answer,
			// while the other fields fall back to empty strings.
			video.setVideoId(item.getString("videoId"));
			video.setName(item.getString("name"));
			video.setHdUrl(item.optString("hdUrl"));
			video.setVideoUrl(item.optString("url"));
			video.setAudioUrl(item.optString("audioUrl"));
			video.setPaperUrl(item.optString("paperUrl"));
			video.setMediaUrl(item.optString("mediaUrl"));
			// length falls back to 0 and showType to 1 when missing or not numeric.
			video.setLength(item.optInt("length"));
			video.setShowType(item.optInt("showType", 1));
			videos.add(video);
		}
		// cwId is not in the answer; it is looked up in PaperDao from cwareId before saving.
		PaperDao.saveVideos(cwareId, PaperDao.queryCwId(cwareId), videos);
		// Read back instead of returning the parsed list, so the result matches what queryLocal
		// returns.
		return PaperDao.getVideos(cwareId, StorageUtils.getStoragePath(BaseApplication.appContext));
	}
}
