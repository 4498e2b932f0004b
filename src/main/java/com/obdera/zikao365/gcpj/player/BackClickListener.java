/*
 * Closes the quiz panel and stops its timer. It then restores the answering buttons so the next
 * quiz opens in its initial layout, and finally notifies the callback given to setBackListener, if
 * one was set.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final QuestionController controller;

    BackClickListener(QuestionController questioncontroller) {
        controller = questioncontroller;
    }

    @Override
    public void onClick(View view) {
        controller.examLayout.setVisibility(View.GONE);
        // cancelTimer nulls both the timer and its task, so the next showQuestion schedules a
        // fresh one.
        controller.cancelTimer();
        controller.submitButton.setVisibility(View.VISIBLE);
        controller.helpShowButton.setVisibility(View.VISIBLE);
        controller.helpButton.setVisibility(View.VISIBLE);
        controller.helpDialog.setVisibility(View.VISIBLE);
        controller.continueButton.setVisibility(View.GONE);
        controller.againButton.setVisibility(View.GONE);// 重做
        controller.backButton.setVisibility(View.GONE);// 返回
        // The callback is optional; without one, only the panel closes.
        if (controller.backListener != null) {
            controller.backListener.onBackClicked();
        }
    }

}
