/*
 * Handles the message that SizeChangeHandler posts. For what 9528, an arg1 of 1 calls the keyboard
 * listener's onKeyboardShow and any other value calls onKeyboardHide. Every message is reported as
 * handled by returning true.
 */
package com.obdera.zikao365.gcpj.widget;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
    final SizeChangeHandler owner;

    MessageCallback(SizeChangeHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9528:
                if (msg.arg1 == 1) {
                    owner.l.onKeyboardShow();
                } else {
                    owner.l.onKeyboardHide();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
