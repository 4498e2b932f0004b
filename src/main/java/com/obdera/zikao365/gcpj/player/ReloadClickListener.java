/*
 * Retries playback of the current video when the reload view is tapped, by calling the
 * controller's retryPlay directly.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final PlayController controller;

	ReloadClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.retryPlay();
	}

}
