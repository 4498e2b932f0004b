// Stand-in for the maker's framework library: leaves the app.
package com.obdera.framework.utils;

import android.app.Activity;
import android.content.Context;

import com.obdera.framework.app.AppExitManager;

public final class ExitUtils {
	/** Finishes the calling activity (when it is one), then ends the process (AppExitManager). */
	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		AppExitManager.getInstance().exit();
	}
}
