/*
 * Seeks playback to a tapped paper page. The timelist gives the page's start in seconds, which is
 * converted to milliseconds for both the player and the seek bar.
 */
package com.obdera.zikao365.gcpj.player;

import com.obdera.classroom.cdelplayer.paper.PaperListener;

class PaperSeekListener implements PaperListener {
	/**
	 * 播放器上下文
	 */
	final PlayController controller;

	/**
	 * 播放器上下文
	 * 
	 * @param controller
	 */
	PaperSeekListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onSeek(String pageid) {
		int time = controller.paper.getTimelist().getTimeByPageId(pageid) * 1000;
		controller.player.seekTo(time);
		controller.updateSeekBar(time);
	}

}
