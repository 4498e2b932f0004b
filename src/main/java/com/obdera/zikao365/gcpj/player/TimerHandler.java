/*
 * Receives message 101 from QuestionController's timer task and writes the formatted elapsed time
 * into useTimeView; other message codes are ignored.
 */
package com.obdera.zikao365.gcpj.player;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {

    final QuestionController controller;

    TimerHandler(QuestionController questioncontroller) {
        controller = questioncontroller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // For example, 75 ticks show 01:15.
                controller.useTimeView.setText(QuestionController.formatDuration(controller.elapsedSeconds));
                break;
        }
    }

}
