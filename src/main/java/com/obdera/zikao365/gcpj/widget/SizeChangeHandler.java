package com.obdera.zikao365.gcpj.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Reads a height change as keyboard shown (1) or hidden (2) and posts the result to
 * MessageCallback.
 */
class SizeChangeHandler implements SoftKeyboardView.OnSizeChangeListener {
    final SoftKeyboardListener owner;
    final SoftKeyboardListener.KeyboardListener l;

    SizeChangeHandler(SoftKeyboardListener owner, SoftKeyboardListener.KeyboardListener l) {
        this.owner = owner;
        this.l = l;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With oldh 800 and h 500 the state is 1; with oldh 500 and h 800 it is 2; a change under
        // 95 px, or the first layout (oldh 0), is 2.
        int state = 1;
        // 高度未变小或变化不大时为2
        if (!(oldh > 0 && h < oldh)
                || Math.abs(h - oldh) < 95)
            state = 2;

        Message msg = new Message();
        msg.what = 9528;
        msg.arg1 = state;
        // The Handler uses the looper of the calling thread, so the listener runs later on that
        // thread, after layout ends.
        new Handler(new MessageCallback(this)).sendMessage(msg);
    }
}
