// Stand-in for the maker's framework library: view helpers.
package com.obdera.framework.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class ViewUtils {
	/** Widens the view's touch area by the given pixels through a TouchDelegate on its parent, once laid out. */
	public static void expandTouchArea(final View view, final int top, final int bottom, final int left,
			final int right) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!(view.getParent() instanceof View)) {
					return;
				}
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
