/*
 * Steps the lecture paper's font size up one level on the ladder 40, 70, 100, 130, 160. Each step
 * stores the new size on the paper and passes it to the shared PlayerManager so both agree.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.classroom.cdelplayer.PlayerManager;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;

class FontIncreaseListener implements View.OnClickListener {
    final PlayController controller;

    FontIncreaseListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Example: at 70 the second branch sets 100 on both. A size that is not on the ladder
        // matches no branch, and nothing changes.
        if (controller.paper.getFontSize() == 40) {
            controller.paper.setFontSize(70);
            PlayerManager.getInstance().setFontSize(70);
        } else if (controller.paper.getFontSize() == 70) {
            controller.paper.setFontSize(100);
            PlayerManager.getInstance().setFontSize(100);
        } else if (controller.paper.getFontSize() == 100) {
            controller.paper.setFontSize(130);
            PlayerManager.getInstance().setFontSize(130);
        } else if (controller.paper.getFontSize() == 130) {
            controller.paper.setFontSize(160);
            PlayerManager.getInstance().setFontSize(160);
        } else if (controller.paper.getFontSize() == 160) {
            ToastUtils.showText(controller.getApplicationContext(),
                    controller.getString(R.string.player_max_font));
            PlayerManager.getInstance().setFontSize(160);
        }
    }

}
