/*
 * LinearLayout that passes each size change to one optional listener, after its own handling; a
 * later setOnSizeChangeListener call replaces the listener, and null stops the forwarding. It has
 * only the AttributeSet constructor, which is the one layout inflation uses.
 */
package com.obdera.zikao365.gcpj.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftKeyboardView extends LinearLayout {

    private OnSizeChangeListener sizeListener;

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
