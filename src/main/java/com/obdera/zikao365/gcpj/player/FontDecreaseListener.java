/*
 * Steps the lecture paper's font size down one level on the ladder 160, 130, 100, 70, 40. Each
 * step stores the new size on the paper and passes it to the shared PlayerManager so both agree.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.classroom.cdelplayer.PlayerManager;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;

class FontDecreaseListener implements View.OnClickListener {

    final PlayController controller;

    FontDecreaseListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Example: at 100 the second branch sets 70 on both. A size that is not on the ladder
        // matches no branch, and nothing changes.
        if (controller.paper.getFontSize() == 70) {
            controller.paper.setFontSize(40);
            PlayerManager.getInstance().setFontSize(40);
        } else if (controller.paper.getFontSize() == 100) {
            controller.paper.setFontSize(70);
            PlayerManager.getInstance().setFontSize(70);
        } else if (controller.paper.getFontSize() == 130) {
            controller.paper.setFontSize(100);
            PlayerManager.getInstance().setFontSize(100);
        } else if (controller.paper.getFontSize() == 160) {
            controller.paper.setFontSize(130);
            PlayerManager.getInstance().setFontSize(130);
        } else if (controller.paper.getFontSize() == 40) {
            ToastUtils.showText(controller.getApplicationContext(),
                    controller.getString(R.string.player_min_font));
            PlayerManager.getInstance().setFontSize(40);
        }
    }
}
