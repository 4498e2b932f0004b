package com.obdera.zikao365.gcpj.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Screen density and resources of the app, set once by the application at start.
 */
public class ScreenUtils {

	/** display density: px = dip * scale */
	public static float scale = 1.0f;

	private static Context appContext;

	public static void init(Context context) {
		// The application context is kept so the static field holds no activity; the given context
		// is used if there is none.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		scale = appContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * Null until init has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/** The drawable with this id from the app's resources. */
	public static Drawable getDrawable(int resId) {
		Drawable drawable = appContext.getResources().getDrawable(resId, appContext.getTheme());
		if (drawable != null) {
			// Bounds are set to the intrinsic size, so the drawable can be drawn without further
			// sizing.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}
}
