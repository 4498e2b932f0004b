/*
 * Grades a submitted answer. It builds the answer string from the picked option names in option
 * order and stops with a prompt when nothing is picked. A true/false pick is converted to Y or N
 * and compared with the stored answer for exact equality. Either outcome swaps the answering
 * buttons for follow-up ones, sets resultCode, shows the explanation and saves the attempt through
 * PaperDao.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import java.util.Date;

class SubmitClickListener implements View.OnClickListener {
    final QuestionController controller;

    SubmitClickListener(QuestionController questioncontroller) {
        controller = questioncontroller;
    }

    @Override
    public void onClick(View view) {
        // Example: picks at indexes 2 and 0 of a four-option question give "AC", because the loop
        // walks the options in order, not in the order they were picked.
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < controller.options.size(); i++) {
            if (controller.userAnswers.get(controller.currentQuestionId) != null && controller.userAnswers.get(controller.currentQuestionId).contains(Integer.valueOf(i))) {
                s.append(controller.options.get(i).getName());// 所选答案
            }
        }
        String result = s.toString();
        // Set before the check and cleared again on an empty pick, so answered stays true only
        // after a graded submit.
        controller.answered = true;
        if (result == null || result.isEmpty()) {
            ToastUtils.show(controller.activity, "请答题");
            controller.answered = false;
        } else {
            // A true/false question yields a single name, so the whole string is converted;
            // answers stored for that type are Y or N.
            if ("正确".equals(result)) {
                result = "Y";
            } else if ("错误".equals(result)) {
                result = "N";
            }

            // Exact equality means a multiple-choice answer must name all and only the right
            // letters: with answer "AC", a pick of "A" alone is wrong.
            if (controller.question.getAnswer().equals(result)) { // 答案正确
                controller.submitButton.setVisibility(View.GONE);
                controller.helpShowButton.setVisibility(View.GONE);
                controller.helpButton.setVisibility(View.GONE);
                controller.helpDialog.setVisibility(View.GONE);
                controller.continueButton.setVisibility(View.VISIBLE);
                controller.resultCode = 1;
                ToastUtils.show(controller.activity, "回答正确请点击继续学习！");
            } else { // 答案不正确
                controller.submitButton.setVisibility(View.GONE);
                controller.helpShowButton.setVisibility(View.GONE);
                controller.helpButton.setVisibility(View.GONE);
                controller.helpDialog.setVisibility(View.GONE);
                controller.continueButton.setVisibility(View.VISIBLE);
                controller.againButton.setVisibility(View.VISIBLE);// 再测一次
                controller.backButton.setVisibility(View.VISIBLE);// 返回
                controller.resultCode = 0;
                ToastUtils.show(controller.activity, "回答错误！");
            }

            // resultCode 1 or 0 is saved with the member, province and course ids and current time.
            controller.showAnswerResult();
            QuestionStore.PaperDao.saveAnswer(controller.question, PageExtra.getMemberId(),
                    String.valueOf(controller.resultCode), DateUtils.format(new Date()),
                    PageExtra.getProvinceCode(), PageExtra.getCourseId());
        }
    }

}
