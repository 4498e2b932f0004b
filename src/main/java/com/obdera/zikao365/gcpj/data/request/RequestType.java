package com.obdera.zikao365.gcpj.data.request;

import com.android.volley.Request;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.util.AppConfig;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.Province;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests the app sends to the course server. Each constant keeps the params last added to
 * it; the member id and province code of the session are added to every request but the login.
 * The server address is the "courseapi" key of config.properties; the login goes to the
 * province's own login address, passed as the "tempUrl" param.
 */
public enum RequestType implements ApiRequest {
	/** 省份列表 */
	District("/province/list", Request.Method.GET),
	/** 登录 (url: param tempUrl) */
	UserLogin(null, Request.Method.POST),
	/** 科目及课程 */
	Subject("/course/subjects", Request.Method.GET),
	/** 课件的视频 (CwareId, cwID) */
	Video("/course/videos", Request.Method.GET),
	/** 课件的知识点 (cwid, isNewQuestion) */
	Cware_Ponit("/course/points", Request.Method.GET),
	/** 学习记录 */
	Subject_StudyTime("/record/studytime", Request.Method.GET),
	/** 课程的知识点得分 (courseId) */
	Query_Point("/record/points", Request.Method.GET),
	/** 上传学习时长 (uploadcontent) */
	Upload_StudyTime("/upload/studytime", Request.Method.POST),
	/** 上传测试记录 (uploadcontent) */
	Upload_Point("/upload/points", Request.Method.POST),
	/** 上传听课次数 (uploadcontent) */
	Upload_Login("/upload/listens", Request.Method.POST);

	/** Province of the session; MainActivity sets it on every constant. */
	public Province province;

	private final String path;
	private final int method;
	/**
	 * Each constant is a single instance, so these params persist from one request to the next. A
	 * key stays until it is added again.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	RequestType(String path, int method) {
		this.path = path;
		this.method = method;
	}

	@Override
	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/** The params added so far; all but the login also carry Memberid and Province of the session. */
	@Override
	public Map<String, String> getParams() {
		// Works on a copy, so the removals and session values below never change the stored
		// params.
		Map<String, String> all = new HashMap<String, String>(params);
		// The tempUrl param only picks the login address and is never sent as a param.
		all.remove("tempUrl");
		if (this != UserLogin) {
			// These session values overwrite any Memberid or Province added by hand.
			all.put("Memberid", PageExtra.getMemberId());
			all.put("Province", province != null ? province.getCode() : PageExtra.getProvinceCode());
		}
		return all;
	}

	@Override
	public String getUrl() {
		String server = AppConfig.getInstance().getProperties().getProperty("courseapi");
		if (this == UserLogin) {
			String url = params.get("tempUrl");
			// When tempUrl is absent or empty, the login falls back to the course server's
			// "/login".
			return url != null && url.length() > 0 ? url : server + "/login";
		}
		// The login's null path is never used, because it returns above.
		return server + path;
	}

	@Override
	public int getMethod() {
		return method;
	}

}
