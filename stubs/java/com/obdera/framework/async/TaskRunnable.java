// Stand-in for the maker's framework library: wraps a task for a worker thread, logging what it throws.
package com.obdera.framework.async;

import com.obdera.framework.log.Logger;

public class TaskRunnable implements Runnable {
	private final Object task;

	/** task: a Runnable, run by run(). */
	public TaskRunnable(Object task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			((Runnable) task).run();
		} catch (RuntimeException e) {
			Logger.error("TaskRunnable", "task failed: " + e);
		}
	}
}
