// Stand-in for the maker's framework library: an async query run against the local database (mode 1) and/or the server (mode 0).
package com.obdera.framework.net.task;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.ApiRequest;

public abstract class RequestTask<S> {
	public static final int MODE_SERVER = 0;
	public static final int MODE_LOCAL = 1;

	private static final ExecutorService WORKER = Executors.newCachedThreadPool();

	protected ApiRequest request;
	protected OnQueryResultListener<S> listener;
	protected int[] modes = { MODE_LOCAL };

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestTask(ApiRequest request, OnQueryResultListener<S> listener) {
		this.request = request;
		this.listener = listener;
	}

	public void setParams(int[] modes) {
		this.modes = modes;
	}

	/** Runs the modes in order; each result goes to the listener on the main thread before the next mode starts. */
	public void execute() {
		runMode(modes, 0);
	}

	/** The local data of mode 1; a task that has none fails there. */
	protected List<S> queryLocal() {
		throw new UnsupportedOperationException("no local data");
	}

	protected abstract List<S> parseResponse(String response) throws Exception;

	private void runMode(final int[] order, final int index) {
		if (order == null || index >= order.length) {
			return;
		}
		final int mode = order[index];
		if (mode == MODE_SERVER) {
			requestServer(order, index);
		} else {
			work(order, index, mode, this::queryLocal);
		}
	}

	/** Runs the query on the worker thread; its data, or its failure, is the mode's result. */
	private void work(final int[] order, final int index, final int mode, final Callable<List<S>> query) {
		WORKER.execute(new Runnable() {
			@Override
			public void run() {
				List<S> data = null;
				boolean success;
				try {
					data = query.call();
					success = true;
				} catch (Exception e) {
					Logger.error("RequestTask", "mode " + mode + " failed: " + e);
					success = false;
				}
				deliver(order, index, mode, success, data);
			}
		});
	}

	private void requestServer(final int[] order, final int index) {
		final ApiRequest api = request;
		final int method = api.getMethod();
		final Map<String, String> params = api.getParams() == null ? new HashMap<String, String>()
				: new HashMap<String, String>(api.getParams());
		String url = api.getUrl();
		if (method == Request.Method.GET && !params.isEmpty()) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + encode(params);
		}
		Logger.info("RequestTask", "request " + url);
		StringRequest req = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				work(order, index, MODE_SERVER, () -> parseResponse(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.error("RequestTask", "request failed: " + error);
				deliver(order, index, MODE_SERVER, false, null);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return method == Request.Method.POST ? params : null;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String body;
				try {
					body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					body = new String(response.data);
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		req.setShouldCache(false);
		BaseVolleyApplication.getInstance().addToRequestQueue(req);
	}

	private void deliver(final int[] order, final int index, int mode, boolean success, List<S> data) {
		final RequestResult<S> result = new RequestResult<S>(request, mode, success, data);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (listener != null) {
						listener.onQueryResult(result);
					}
				} finally {
					runMode(order, index + 1);
				}
			}
		});
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
