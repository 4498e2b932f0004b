/*
 * Performs the same teardown as the back button and differs only in the callback it fires, which
 * is the one registered through setContinueListener.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final QuestionController controller;

    ContinueClickListener(QuestionController questioncontroller) {
        controller = questioncontroller;
    }

    @Override
    public void onClick(View view) {
        // The order is hide, stop the timer, reset the buttons, then notify, so the callback runs
        // with the quiz already closed and no timer ticking.
        controller.examLayout.setVisibility(View.GONE);
        controller.cancelTimer();
        controller.submitButton.setVisibility(View.VISIBLE);
        controller.helpShowButton.setVisibility(View.VISIBLE);
        controller.helpButton.setVisibility(View.VISIBLE);
        controller.helpDialog.setVisibility(View.VISIBLE);
        controller.continueButton.setVisibility(View.GONE);
        controller.againButton.setVisibility(View.GONE);// 重做
        controller.backButton.setVisibility(View.GONE);// 返回

        if (controller.continueListener != null) {
            controller.continueListener.onContinueClicked();
        }
    }

}
