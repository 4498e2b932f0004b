/*
 * Hooks keyboard events for an activity. setKeyboardListener finds the SoftKeyboardView with id
 * softinput and gives it a SizeChangeHandler wrapping the listener. If the view is missing,
 * nothing is installed, so the activity's content must already be set.
 */
package com.obdera.zikao365.gcpj.widget;

import android.app.Activity;

import com.obdera.zikao365.gcpj.R;

/**
 * 监听软键盘的显示与隐藏
 */
public class SoftKeyboardListener  {

    private Activity activity;

    public SoftKeyboardListener(Activity activity ) {
        this.activity = activity;

    }

    /**
     * 监听当前页面中的软键盘
     * @param l
     */
    public void setKeyboardListener(final KeyboardListener l ) {
        SoftKeyboardView softKeyboardView = (SoftKeyboardView) activity.findViewById(R.id.softinput);
        if(softKeyboardView!=null)
        {
            softKeyboardView.setOnSizeChangeListener(new SizeChangeHandler(this, l));
        }

    }

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

}
