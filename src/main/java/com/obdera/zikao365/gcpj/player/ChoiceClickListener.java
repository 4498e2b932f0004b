package com.obdera.zikao365.gcpj.player;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Handles option taps for the current question and records the picks in questionController.userAnswers, keyed
 * by currentQuestionId.
 */
class ChoiceClickListener implements AdapterView.OnItemClickListener {
    final QuestionController questionController;

    /**
     * 构造器
     *
     * @param questionController
     */
    ChoiceClickListener(QuestionController questionController) {
        this.questionController = questionController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Once the question is answered, taps are ignored and the selection is frozen.
        if (!questionController.answered) {
            // Types "1" and "3" are single choice. The earlier pick (the first list entry) has its
            // state reset to 0 before the new pick replaces the list.
            if (questionController.question.getType().equals("1")
                    || questionController.question.getType().equals("3")) {
                if (questionController.userAnswers.get(questionController.currentQuestionId) != null) {
                    questionController.options.get(questionController.userAnswers
                            .get(questionController.currentQuestionId).get(0)).setState(0);
                }
                ArrayList<Integer> tempList = new ArrayList<Integer>();
                tempList.add(position);
                questionController.userAnswers.put(questionController.currentQuestionId, tempList);
                // A state of 3 marks an option as selected and 0 as unselected.
                questionController.options.get(position).setState(3);
            } else if (questionController.question.getType().equals("2")) {
                // Type "2" is multiple choice, where each tap toggles that position in and out of
                // the answer list.
                if (questionController.userAnswers.get(questionController.currentQuestionId) != null) {
                    if (questionController.userAnswers.get(questionController.currentQuestionId)
                            .contains(position)) {
                        // 如果包含点击的这个按钮
                        questionController.userAnswers.get(questionController.currentQuestionId)
                                .remove(Integer.valueOf(position));
                        questionController.options.get(position).setState(0);
                    } else {
                        // 不包含这个按钮
                        questionController.userAnswers.get(questionController.currentQuestionId).add(position);
                        questionController.options.get(position).setState(3);
                    }
                } else {
                    // 如果尚无答案集合
                    ArrayList<Integer> tempList = new ArrayList<Integer>();
                    tempList.add(position);
                    questionController.userAnswers.put(questionController.currentQuestionId, tempList);
                    questionController.options.get(position).setState(3);
                }
            }

            // Any other question type changes nothing but still refreshes the list.
            questionController.optionAdapter.notifyDataSetChanged();
        }
    }
}
