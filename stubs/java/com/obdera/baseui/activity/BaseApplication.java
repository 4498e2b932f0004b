// Stand-in for the maker's baseui BaseApplication: app context, activity stack, config/database start-up, Volley queue.
package com.obdera.baseui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.db.DatabaseHelper;

public abstract class BaseApplication extends BaseVolleyApplication {

	/** Id of the logged-in user, set by the app. */
	public static String uid;

	private static BaseApplication instance;

	protected Context context;

	private final ActivityStack activityStack = new ActivityStack();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// appContext (inherited) is set by BaseVolleyApplication.onCreate.
		instance = this;
		context = this;
		registerActivityLifecycleCallbacks(new StackCallbacks(activityStack));
		loadConfigFile();
		DatabaseHelper.init(this);
		initConfig();
		initCrashHandler();
	}

	public ActivityStack getActivityStack() {
		return activityStack;
	}

	protected abstract void initConfig();

	protected abstract void initCrashHandler();

	protected abstract void loadConfigFile();

	/** Keeps the activity stack in step with the activities' lives. */
	private static class StackCallbacks implements Application.ActivityLifecycleCallbacks {
		private final ActivityStack stack;

		StackCallbacks(ActivityStack stack) {
			this.stack = stack;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			stack.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			stack.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
