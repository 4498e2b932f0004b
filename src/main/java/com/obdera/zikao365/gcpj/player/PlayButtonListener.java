package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.PreferenceStore;

class PlayButtonListener implements View.OnClickListener {

	final PlayController controller;

	PlayButtonListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.player.isPrepared()) {
			// In paper mode the tap switches back to video. Show type 1 restarts as a live stream,
			// and only on Wi-Fi or when the play check is off. Other show types open lecture mode.
			if (controller.paperHidden) {
				controller.showVideoMode();
				controller.progressTextView.setTextColor(controller.getResources()
						.getColor(R.color.player_paper_time_text));
			} else {
				if (controller.pageList.getShowType() == 1) {
					if (NetUtil.isNetworkAvailable(controller)) {
						if (NetUtil.isWifi(controller)
								|| !PreferenceStore.getInstance()
										.isPlayCheck()) {
							if (controller.player.isPrepared()) {
								controller.saveProgress();
								controller.pauseRecord();
								controller.pausePlayback();
								controller.player.stop();
							}
							controller.player.setLive(true);
							controller.switchToVideo(2);
						}
					} else {
						// With no network the player is not stopped, and a prepared one plays on.
						if (controller.player.isPrepared()) {
							controller.resumePlayback();
						}
						ToastUtils
								.showRes(controller
										.getApplicationContext(),
										R.string.global_no_internet);
					}
				} else {
					controller.showLectureMode();
				}
			}

		}
	}
}
