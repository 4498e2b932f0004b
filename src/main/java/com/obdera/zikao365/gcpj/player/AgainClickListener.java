/*
 * Restarts the quiz for the same knowledge point after a wrong answer. It clears the option list,
 * draws a new random question id for controller.pointId, shows that question through showQuestion,
 * and puts the buttons back into the answering layout.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.zikao365.gcpj.data.QuestionStore;

import java.util.ArrayList;

class AgainClickListener implements View.OnClickListener {

    final QuestionController controller;

    AgainClickListener(QuestionController questioncontroller) {
        controller = questioncontroller;
    }

    @Override
    public void onClick(View view) {
        // showQuestion appends to options, so a fresh list is needed or the previous question's
        // choices would remain.
        controller.options = new ArrayList<>();
        // Math.random() is in [0,1), so the cast stays within 0..size-1; with five ids, 0.93 * 5 =
        // 4.65 picks index 4.
        controller.currentQuestionId = QuestionStore.PaperDao.getQuestionIds(controller.pointId).get(
                (int) (Math.random() * QuestionStore.PaperDao.getQuestionIds(controller.pointId).size()));
        controller.showQuestion(controller.currentQuestionId);
        controller.submitButton.setVisibility(View.VISIBLE);
        controller.helpShowButton.setVisibility(View.VISIBLE);
        controller.helpButton.setVisibility(View.VISIBLE);
        controller.helpDialog.setVisibility(View.VISIBLE);
        controller.continueButton.setVisibility(View.GONE);
        controller.againButton.setVisibility(View.GONE);// 重做
        controller.backButton.setVisibility(View.GONE);// 返回
        controller.answered = false;
    }

}
