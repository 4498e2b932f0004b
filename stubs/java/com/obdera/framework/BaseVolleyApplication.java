// Stand-in for the maker's framework library: the Application holding the app's one Volley request queue.
package com.obdera.framework;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class BaseVolleyApplication extends Application {
	public static final String TAG = "VolleyPatterns";

	public static Context appContext;

	private static BaseVolleyApplication volleyInstance;

	protected RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		volleyInstance = this;
		appContext = getApplicationContext();
		getRequestQueue();
	}

	public static BaseVolleyApplication getInstance() {
		return volleyInstance;
	}

	public RequestQueue getRequestQueue() {
		synchronized (this) {
			if (requestQueue == null) {
				// Volley.newRequestQueue fails on SDK 35: build the queue by hand, without a disk cache.
				requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
				requestQueue.start();
			}
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
