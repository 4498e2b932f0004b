// Stand-in for the maker's framework library: ends the app's process.
package com.obdera.framework.app;

import android.os.Process;

public class AppExitManager {
	private static final AppExitManager instance = new AppExitManager();

	public static AppExitManager getInstance() {
		return instance;
	}

	/** Kills the app's own process (callers finish their activities first). */
	public void exit() {
		Process.killProcess(Process.myPid());
	}
}
