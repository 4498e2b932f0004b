/*
 * Forwards each size change to at most one listener, after LinearLayout has processed it. A new
 * setOnSizeChangeListener call replaces the old listener, and null turns forwarding off.
 */
package com.obdera.zikao365.gcpj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reports its size changes to its OnSizeChangeListener, which SizeChangeHandler turns into keyboard
 * show and hide events.
 */
public class SoftKeyboardView extends LinearLayout {

	private OnSizeChangeListener sizeListener;

	/**
	 * The one-argument constructor serves creation in code; the AttributeSet one is used when the
	 * view is inflated from a layout.
	 */
	public SoftKeyboardView(Context context) {
		super(context);

	}

	public SoftKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeListener != null) {
			sizeListener.onSizeChanged(w, h, oldw, oldh);
		}

	}

	public void setOnSizeChangeListener(OnSizeChangeListener osl) {
		sizeListener = osl;
	}

	public static interface OnSizeChangeListener {
		public void onSizeChanged(int w, int h, int oldw, int oldh);

	}
}
