package com.obdera.zikao365.gcpj.data.task;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's knowledge point results of the course given by the param courseId, one
 * CourseInfo a point: name, score "1" when scored. Runs the server first, then reads the stored
 * results, so the screen that shows the local result sees the server's answer.
 */
public class PointQueryTask<S> extends RequestTask<S> {

	public PointQueryTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
		// Runs the server first and then the stored results, so the local read sees what
		// parseResponse just saved.
		modes = new int[] { 0, 1 };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		Map<String, String> params = request.getParams();
		return (List<S>) (List<?>) PaperDao.getPointResults(params.get("Memberid"), params.get("courseId"));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		if (json.getInt("code") != 0) {
			throw new Exception("point results: code " + json.getInt("code"));
		}
		JSONArray array = json.getJSONArray("points");
		// The pointIds list runs parallel to results, with the same index for the same point. A
		// missing pointId becomes "".
		List<String> pointIds = new ArrayList<String>();
		List<CourseInfo> results = new ArrayList<CourseInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CourseInfo result = new CourseInfo();
			result.setName(item.getString("name"));
			// An absent score becomes "", which is not counted as scored.
			result.setScore(item.optString("score"));
			pointIds.add(item.optString("pointId"));
			results.add(result);
		}
		Map<String, String> params = request.getParams();
		PaperDao.savePointResults(params.get("Memberid"), params.get("courseId"), pointIds, results);
		// Returns the parsed results, not a read of the store.
		return (List<S>) (List<?>) results;
	}
}
