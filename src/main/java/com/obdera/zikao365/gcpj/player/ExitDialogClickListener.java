/*
 * Handles both buttons of the exit popup. The dialog is dismissed first. Exit then leaves the
 * player, and cancel restores the paused or playing state that the user-pause flag records.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.zikao365.gcpj.R;

class ExitDialogClickListener implements View.OnClickListener {
	final PlayController controller;

	ExitDialogClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.dismissExitDialog();
		switch (v.getId()) {
		case R.id.bt_exit:
			controller.exitPlayer();
			break;
		case R.id.bt_cancel:
			if (controller.isPausedByUser) {
				controller.pausePlayback();
			} else {
				if (controller.player != null) {
					controller.player.setPaused(false);
				}
				controller.resumePlayback();
			}
			break;
		}
	}
}
