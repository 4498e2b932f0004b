/*
 * Toggles the quiz help panel on each tap. It plays the opposite animation to the panel's current
 * state and flips visibility between VISIBLE and GONE. It also swaps the toggle button's image to
 * match.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdera.zikao365.gcpj.R;

/**
 * 此类提供答题帮助窗的事件委托方法
 *
 */
class HelpToggleListener implements View.OnClickListener {
    final QuestionController questionController;

    /**
     * 构造器
     *
     * @param questionController
     */
    HelpToggleListener(QuestionController questionController) {
        this.questionController = questionController;
    }

    @Override
    public void onClick(View v) {
        Animation anim;
        // isShown is true only when the panel and all its ancestors are visible. So a panel inside
        // a hidden parent counts as closed, and the tap opens it.
        if (questionController.helpDialog.isShown()) {
            anim = AnimationUtils.loadAnimation(questionController.activity,
                    R.anim.exam_help_close);
            questionController.helpDialog.startAnimation(anim);
            questionController.helpDialog.setVisibility(View.GONE);
            // The button image follows the new state, so it always shows whether the panel is now
            // open or closed.
            questionController.helpShowButton.setImageResource(R.drawable.exam_help_button_hide);
        } else {
            anim = AnimationUtils.loadAnimation(questionController.activity,
                    R.anim.exam_help_show);
            questionController.helpDialog.startAnimation(anim);
            questionController.helpDialog.setVisibility(View.VISIBLE);
            questionController.helpShowButton.setImageResource(R.drawable.exam_help_button_show);
        }
    }
}
