/*
 * Fetches and caches the user's subjects for one member and province: queryLocal reads them from
 * PaperDao by the Memberid and Province params, and parseResponse parses the server's subjects
 * with their nested courses, saves them under the same two keys and then reads them back.
 */
package com.obdera.zikao365.gcpj.data.loader;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the user's subjects (CourseCatalog) with their courses (CourseDetail). The server's
 * answer replaces the stored subjects of the user.
 */
public class SubjectLoader<S> extends RequestTask<S> {

	public SubjectLoader(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		// When the request is a RequestType, Memberid and Province are filled in from the session
		// by its getParams.
		Map<String, String> params = request.getParams();
		return (List<S>) (List<?>) PaperDao.getSubjects(params.get("Memberid"), params.get("Province"));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		// Any code other than 0 throws, so nothing is saved and the stored subjects are kept.
		if (json.getInt("code") != 0) {
			throw new Exception("subjects: code " + json.getInt("code"));
		}
		JSONArray array = json.getJSONArray("subjects");
		List<CourseCatalog> subjects = new ArrayList<CourseCatalog>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			CourseCatalog subject = new CourseCatalog();
			subject.setId(item.getString("subjectId"));
			subject.setName(item.getString("name"));
			// The expiry date is kept in description.
			subject.setDescription(item.optString("expireDate"));
			subject.setIsNewQuestion(item.optString("isNewQuestion"));
			ArrayList<CourseDetail> courses = new ArrayList<CourseDetail>();
			// courses is optional: optJSONArray gives null when absent, and the loop guard then
			// leaves an empty list, so every subject gets a non-null details list.
			JSONArray courseArray = item.optJSONArray("courses");
			for (int j = 0; courseArray != null && j < courseArray.length(); j++) {
				JSONObject c = courseArray.getJSONObject(j);
				CourseDetail course = new CourseDetail();
				// courseId, cwId, cwareId and name are required; one missing field throws and
				// drops the whole answer, while the other course fields fall back to empty
				// strings.
				course.setCourseId(c.getString("courseId"));
				course.setCwId(c.getString("cwId"));
				course.setCwareId(c.getString("cwareId"));
				course.setName(c.getString("name"));
				course.setLevel(c.optString("level"));
				course.setCwareUrl(c.optString("cwareUrl"));
				course.setCover(c.optString("cover"));
				course.setForumId(c.optString("forumId"));
				courses.add(course);
			}
			subject.setDetails(courses);
			subjects.add(subject);
		}
		Map<String, String> params = request.getParams();
		// Saving happens only after every subject parsed.
		PaperDao.saveSubjects(params.get("Memberid"), params.get("Province"), subjects);
		// The result is read back from PaperDao instead of returning the parsed list, so the
		// caller gets the same form queryLocal returns.
		return (List<S>) (List<?>) PaperDao.getSubjects(params.get("Memberid"), params.get("Province"));
	}
}
