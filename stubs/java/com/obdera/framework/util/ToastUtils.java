// Stand-in for the maker's framework library: short and long Toasts.
package com.obdera.framework.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
	private static void toast(final Context context, final CharSequence text, final int duration) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}

	private static void toast(Context context, int resId, int duration) {
		if (context != null) {
			toast(context, context.getText(resId), duration);
		}
	}

	public static void show(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showText(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showMessage(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, CharSequence text) {
		toast(context, text, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, int resId) {
		toast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showRes(Context context, int resId) {
		toast(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showResource(Context context, int resId) {
		toast(context, resId, Toast.LENGTH_SHORT);
	}
}
