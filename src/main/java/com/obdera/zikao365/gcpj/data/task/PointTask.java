/*
 * Fetches the knowledge points of a resource from the server: each JSON item becomes a four-value
 * String array, saved to PaperDao under the cwid param, and a matching ContentValues row, returned
 * to the listener.
 */
package com.obdera.zikao365.gcpj.data.task;

import android.content.ContentValues;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the knowledge points (quiz points) of the resource given by the param cwid: one row
 * (videoId, pointId, pointName, time in seconds) a point. The server's answer replaces the stored
 * points of the resource.
 */
public class PointTask<S> extends RequestTask<S> {

	public PointTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
		// No queryLocal is overridden here, and modes lists only 0, the server mode.
		modes = new int[] { 0 };
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// Any code other than 0 throws before parsing, so the stored points stay as they were.
		if (json.getInt("code") != 0) {
			throw new Exception("points: code " + json.getInt("code"));
		}
		JSONArray array = json.getJSONArray("points");
		List<String[]> points = new ArrayList<String[]>();
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// videoId and pointId are required; time must be an int (getInt also accepts a numeric
			// string) and is kept as its decimal text, e.g. 95 becomes "95".
			String[] point = { item.getString("videoId"), item.getString("pointId"), item.optString("pointName"),
					String.valueOf(item.getInt("time")) };
			points.add(point);
			// The row is built from the same array, so saved and returned values match field for
			// field.
			rows.add(row(point[0], point[1], point[2], point[3]));
		}
		// Saved only after every item parsed, so a bad item leaves the stored points unchanged.
		PaperDao.savePoints(request.getParams().get("cwid"), points);
		return (List<S>) (List<?>) rows;
	}

	/**
	 * Keys repeat the JSON field names, so readers of these rows use videoId, pointId, pointName
	 * and time.
	 */
	private static ContentValues row(String videoId, String pointId, String pointName, String time) {
		ContentValues values = new ContentValues();
		values.put("videoId", videoId);
		values.put("pointId", pointId);
		values.put("pointName", pointName);
		values.put("time", time);
		return values;
	}
}
