// Stand-in for the maker's framework library: the result of one mode of a RequestTask.
package com.obdera.framework.net.task;

import java.util.List;

import com.obdera.framework.net.request.ApiRequest;

public class RequestResult<S> {
	private final ApiRequest type;
	private final int mode;
	private final boolean success;
	private final List<S> data;

	public RequestResult(ApiRequest type, int mode, boolean success, List<S> data) {
		this.type = type;
		this.mode = mode;
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<S> getData() {
		return data;
	}

	public ApiRequest getType() {
		return type;
	}

	/** 1 = local database, 0 = server. */
	public int getMode() {
		return mode;
	}
}
