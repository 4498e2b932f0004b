// Stand-in for the maker's framework library: a request the app sends (URL, method, params).
package com.obdera.framework.net.request;

import java.util.Map;

public interface ApiRequest {
	void addParam(String key, String value);

	Map<String, String> getParams();

	/** Full request URL (http://...). */
	String getUrl();

	/** com.android.volley.Request.Method.GET or POST. */
	int getMethod();
}
