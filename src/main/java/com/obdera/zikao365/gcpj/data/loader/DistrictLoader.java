/*
 * Turns the province list into RequestTask results: queryLocal reads the stored provinces from
 * PaperDao, while parseResponse reads the server JSON, saves the parsed provinces to PaperDao and
 * wraps a status map in a one-element list.
 */
package com.obdera.zikao365.gcpj.data.loader;

import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.Province;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the provinces. Local (mode 1): the stored provinces, a failure when none are stored.
 * Server (mode 0): one map with "code" ("0" ok, "-1" no province) and "Provinces", the list,
 * which replaces the stored one.
 */
public class DistrictLoader<S> extends RequestTask<S> {

	public DistrictLoader(ApiRequest request, OnQueryResultListener<S> listener) {
		super(request, listener);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> queryLocal() {
		List<Province> provinces = PaperDao.getProvinces();
		// An empty store throws instead of returning an empty list.
		if (provinces.isEmpty()) {
			throw new IllegalStateException("no provinces stored");
		}
		// The double cast through List<?> lets the Province list pass as List<S>, so listeners of
		// this loader get Province elements.
		return (List<S>) (List<?>) provinces;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<S> parseResponse(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		Map<String, Object> map = new HashMap<String, Object>();
		// getInt throws when "code" is missing or not numeric, so a malformed answer fails before
		// anything is saved.
		int code = json.getInt("code");
		// Stored as text, e.g. -1 becomes "-1", so listeners compare strings.
		map.put("code", String.valueOf(code));
		// Only code 0 parses and saves provinces; any other code returns the map with just "code"
		// and leaves the stored list as it was.
		if (code == 0) {
			JSONArray array = json.getJSONArray("provinces");
			List<Province> provinces = new ArrayList<Province>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Province province = new Province();
				// code and name are required, and one missing field aborts the whole list before
				// saving; the URL fields use optString and are empty strings when absent.
				province.setCode(item.getString("code"));
				province.setName(item.getString("name"));
				province.setLoginUrl(item.optString("loginUrl"));
				province.setPointUrl(item.optString("pointUrl"));
				province.setOldPaperUrl(item.optString("oldPaperUrl"));
				province.setNewPaperUrl(item.optString("newPaperUrl"));
				province.setOldTimeUrl(item.optString("oldTimeUrl"));
				provinces.add(province);
			}
			// Saved before returning, so a later local query sees this list.
			PaperDao.saveProvinces(provinces);
			map.put("Provinces", provinces);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(map);
		return (List<S>) (List<?>) list;
	}
}
