// Stand-in for the maker's Volley add-on: a Request that delivers the response body as an InputStream.
package com.android.volley.toolbox;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public class o extends Request<InputStream> {
	private final Response.Listener<InputStream> listener;

	public o(int method, String url, Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
		setShouldCache(false);
	}

	/** A GET request. */
	public o(String url, Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected Response<InputStream> parseNetworkResponse(NetworkResponse response) {
		return Response.success(new ByteArrayInputStream(response.data),
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(InputStream response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
