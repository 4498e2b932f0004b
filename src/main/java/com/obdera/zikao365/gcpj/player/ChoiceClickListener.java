package com.obdera.zikao365.gcpj.player;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Handles option taps for the current question and records the picks in player.userAnswers, keyed
 * by currentQuestionId.
 */
class ChoiceClickListener implements AdapterView.OnItemClickListener {
    final QuestionController player;

    /**
     * 构造器
     *
     * @param player
     */
    ChoiceClickListener(QuestionController player) {
        this.player = player;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Once the question is answered, taps are ignored and the selection is frozen.
        if (!player.answered) {
            // Types "1" and "3" are single choice. The earlier pick (the first list entry) has its
            // count reset to 0 before the new pick replaces the list.
            if (player.question.getEndDate().equals("1")
                    || player.question.getEndDate().equals("3")) {
                if (player.userAnswers.get(player.currentQuestionId) != null) {
                    player.options.get(player.userAnswers
                            .get(player.currentQuestionId).get(0)).setCount(0);
                }
                ArrayList<Integer> tempList = new ArrayList<Integer>();
                tempList.add(position);
                player.userAnswers.put(player.currentQuestionId, tempList);
                // A count of 3 marks an option as selected and 0 as unselected.
                player.options.get(position).setCount(3);
            } else if (player.question.getEndDate().equals("2")) {
                // Type "2" is multiple choice, where each tap toggles that position in and out of
                // the answer list.
                if (player.userAnswers.get(player.currentQuestionId) != null) {
                    if (player.userAnswers.get(player.currentQuestionId)
                            .contains(position)) {
                        // 如果包含点击的这个按钮
                        player.userAnswers.get(player.currentQuestionId)
                                .remove(Integer.valueOf(position));
                        player.options.get(position).setCount(0);
                    } else {
                        // 不包含这个按钮
                        player.userAnswers.get(player.currentQuestionId).add(position);
                        player.options.get(position).setCount(3);
                    }
                } else {
                    // 如果尚无答案集合
                    ArrayList<Integer> tempList = new ArrayList<Integer>();
                    tempList.add(position);
                    player.userAnswers.put(player.currentQuestionId, tempList);
                    player.options.get(position).setCount(3);
                }
            }

            // Any other question type changes nothing but still refreshes the list.
            player.optionAdapter.notifyDataSetChanged();
        }
    }
}
