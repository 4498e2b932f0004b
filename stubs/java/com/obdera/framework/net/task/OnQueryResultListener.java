// Stand-in for the maker's framework library: callback of a RequestTask.
package com.obdera.framework.net.task;

public interface OnQueryResultListener<S> {
	void onQueryResult(RequestResult<S> result);
}
