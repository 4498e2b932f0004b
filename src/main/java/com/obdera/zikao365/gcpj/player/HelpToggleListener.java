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
    final QuestionController player;

    /**
     * 构造器
     *
     * @param player
     */
    HelpToggleListener(QuestionController player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        Animation anim;
        // The panel is hidden after its close animation starts, and the button image switches to
        // match the new state.
        if (player.helpDialog.isShown()) {
            anim = AnimationUtils.loadAnimation(player.activity,
                    R.anim.exam_help_close);
            player.helpDialog.startAnimation(anim);
            player.helpDialog.setVisibility(View.GONE);
            player.helpShowButton.setImageResource(R.drawable.exam_help_button_hide);
        } else {
            anim = AnimationUtils.loadAnimation(player.activity,
                    R.anim.exam_help_show);
            player.helpDialog.startAnimation(anim);
            player.helpDialog.setVisibility(View.VISIBLE);
            player.helpShowButton.setImageResource(R.drawable.exam_help_button_show);
        }
    }
}
