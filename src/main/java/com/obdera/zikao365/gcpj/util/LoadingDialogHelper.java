package com.obdera.zikao365.gcpj.util;

import android.app.Activity;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.widget.LoadingDialog;

/**
 * The one loading dialog of the app, shown over an activity.
 */
public class LoadingDialogHelper {

	private static LoadingDialog dialog;
	private static Activity owner;

	/** Shows the loading dialog with the message over the activity, replacing one already shown. */
	public static void show(Activity activity, String message) {
		// Only one dialog is kept, so a shown one is closed before the reference is replaced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new LoadingDialog(activity, R.style.LoadingDialogStyle);
		owner = activity;
		dialog.setCancelable(true);
		dialog.show();
		// The message is set after show because its view exists only once the dialog is created.
		dialog.setMessage(message);
	}

	/** Closes the loading dialog if it belongs to the activity. */
	public static void dismiss(Activity activity) {
		// A call from another activity leaves the current dialog alone.
		if (dialog != null && owner == activity) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
			owner = null;
		}
	}
}
