// Stand-in for the maker's framework library: a chain of requests, started once all of its steps are added.
package com.obdera.framework.batch;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of count steps. Each add() queues one step; when the count-th step is added the batch
 * starts by calling the first step's onBeforeRequest(). A step's request result leads to the next
 * step (the caller's result listener moves the chain on), so the batch starts only the first one.
 * A batch of count 0 or less has nothing to send and calls endRequest() at once.
 */
public class RequestBatch {
	public interface OnBeforeRequestListener {
		void onBeforeRequest();
	}

	private final int count;
	private final List<OnBeforeRequestListener> steps = new ArrayList<OnBeforeRequestListener>();
	private boolean started;

	public RequestBatch(int count) {
		this.count = count;
		if (count <= 0) {
			started = true;
			endRequest();
		}
	}

	public void add(OnBeforeRequestListener step) {
		if (started || step == null) {
			return;
		}
		steps.add(step);
		if (steps.size() >= count) {
			started = true;
			steps.get(0).onBeforeRequest();
		}
	}

	/** Called when the batch has no step to run. */
	protected void endRequest() {
	}
}
