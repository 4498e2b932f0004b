/*
 * Fetches the user's per-course study records: queryLocal reads them from PaperDao by the Memberid
 * and Province params, and parseResponse parses the server's records, marks each as server data,
 * saves them under the same two keys and returns the parsed list.
 */
package com.obdera.zikao365.gcpj.data.task;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's study records, one CourseCatalog a course (id the course id, lastUpdate the last
 * study time). Local rows are the last server
 * answer plus the listening not yet uploaded (fromServer false); the server's answer replaces them.
 */
public class StudyTimeQueryTask<S> extends RequestTask<S> {

	public StudyTimeQueryTask(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		Map<String, String> params = request.getParams();
		return (List<S>) (List<?>) PaperDao.getStudyRecords(params.get("Memberid"), params.get("Province"));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// Any code other than 0 throws, so the stored records, local ones included, are kept.
		if (json.getInt("code") != 0) {
			throw new Exception("study records: code " + json.getInt("code"));
		}
		JSONArray array = json.getJSONArray("records");
		List<CourseCatalog> records = new ArrayList<CourseCatalog>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CourseCatalog record = new CourseCatalog();
			// courseId and name are required; one missing field throws and drops the whole answer.
			record.setId(item.getString("courseId"));
			record.setName(item.getString("name"));
			// minutes and listenCount use optInt, so a missing or non-numeric value becomes 0
			// instead of failing.
			record.setMinutes(item.optInt("minutes"));
			record.setListenCount(item.optInt("listenCount"));
			record.setLastUpdate(item.optString("lastUpdate"));
			// Marks the record as server data, the flag that tells these rows apart from local
			// ones.
			record.fromServer = true;
			records.add(record);
		}
		Map<String, String> params = request.getParams();
		PaperDao.saveStudyRecords(params.get("Memberid"), params.get("Province"), records);
		// The parsed list is returned directly, not read back, so this result holds only the
		// server's records.
		return (List<S>) (List<?>) records;
	}
}
