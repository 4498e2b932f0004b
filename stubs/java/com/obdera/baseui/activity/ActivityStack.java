// Stand-in for the maker's baseui activity stack: the open activities, in the order they were created.
package com.obdera.baseui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	private final List<Activity> activities = new ArrayList<Activity>();

	void add(Activity activity) {
		activities.add(activity);
	}

	void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open activity, the newest first. */
	public void finishAll() {
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (int i = open.size() - 1; i >= 0; i--) {
			Activity activity = open.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
