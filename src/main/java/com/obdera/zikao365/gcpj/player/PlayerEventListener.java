/*
 * Reacts to player callbacks for the lecture screen. On start it makes sure a play record exists,
 * restores the saved position and may write a listening record. Each tick updates progress and
 * counts study time. On finish it saves that time and advances to the next page. Error codes map
 * to toasts, and for some codes progress is saved first.
 */
package com.obdera.zikao365.gcpj.player;

import android.view.View;

import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import java.text.ParseException;
import java.util.Date;

/***
 * 播放器状态监听
 * 
 */

class PlayerEventListener implements PlayerListener {
	final PlayController controller;

	PlayerEventListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onBufferStart() {
		controller.handler.sendEmptyMessageDelayed(
				131072, 10000L);
	}

	@Override
	public boolean onPlayTick() {
		controller.updateProgress();
		// playTime grows by one per tick. onFinish passes it to answerStore.saveProgress as the
		// seconds argument and then resets it.
		controller.playTime++;
		return false;
	}

	@Override
	public void onPlaybackStopped() {
		// A stop reported by the player is answered by resuming playback.
		controller.resumePlayback();
	}

	@Override
	public void onStart() {
		if (controller.player != null) {
			controller.hideLoading();
			controller.answerStore.saveIfAbsent(
					controller.pageList.getFormattedVideoId(), DateUtils.format(new Date()));
			// Runs after saveIfAbsent, so a first play reads back the record just inserted.
			// queryPosition falls back to 0 when the lookup fails.
			int position = controller.answerStore
					.queryPosition(controller.pageList.getFormattedVideoId());
			// A pause made by the user before the player started is kept, so the video opens
			// paused at the saved position.
			if (controller.isPausedByUser)
				controller.player.setPaused(true);
			controller.player.setStartPosition(position);
			controller.playButton.setBackgroundResource(R.drawable.pause_button);
			controller.player.getVideoView().invalidate();

			String str = PaperDao.queryLastLoginTime(PageExtra.getMemberId(),
					PageExtra.getCourseId(), PageExtra.getProvinceCode());
			String now = DateUtils.format(new Date());
			try {
				// An empty last login time means no listening record exists yet. Otherwise a new one
				// is saved only when more than 15 minutes have passed since the last one.
				if ("".equals(str)) {
					PaperDao.saveLoginRecord(PageExtra.getMemberId(),
							PageExtra.getCourseId(), controller.cover,
							controller.forumId, PageExtra.getProvinceCode());
				} else {
					if (com.obdera.zikao365.gcpj.util.DateUtils
							.minutesBetween(str, now) > 15) {
						PaperDao.saveLoginRecord(PageExtra.getMemberId(),
								PageExtra.getCourseId(), controller.cover,
								controller.forumId, PageExtra.getProvinceCode());
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onError(int errorId) {
		if (errorId == -1) {
			ToastUtils.showText(controller,
					"传入视频地址为空，请刷新后重试");
			controller.hideLoading();
		} else if (errorId == -2) {
			if (controller.player != null
					&& controller.player.isPrepared()) {
				controller.saveProgress();
				controller.pauseRecord();
			}
		} else if (errorId == -3) {
			if (controller.player != null
					&& controller.player.isPrepared()) {
				controller.saveProgress();
				controller.pauseRecord();
			}
		} else if (errorId == -4) {
			ToastUtils.showRes(controller, R.string.player_error_file);
		} else if (errorId == -5) {
			ToastUtils.showRes(controller, R.string.player_sdcard_notexists);
			controller.retryPlay();
		} else if (errorId == -6) {
			// 本地文件不存在
			ToastUtils.showRes(controller, R.string.player_file_notexists);
			controller.retryPlay();
		} else if (errorId == 4100) {
			ToastUtils.showText(controller,
					"无法正常加载课件，请与客服人员联系");
		} else if (errorId == 4097) {
			ToastUtils.showRes(controller.getApplicationContext(),
					R.string.global_no_internet);
		} else if (errorId == 4099) {
			ToastUtils.showRes(controller.getApplicationContext(),
					R.string.player_error_connection);
		} else {
			// For any other code, video type 1 without streaming reports a file error, and every
			// other case reports a connection error. Progress is saved in both cases, and any
			// exception is logged instead of thrown.
			try {
				if (controller.pageList.getVideoType() == 1
						&& !controller.player.isStreaming()) {
					ToastUtils.showRes(controller, R.string.player_error_file);
				} else {
					ToastUtils.showRes(controller, R.string.player_error_connection);
				}
				controller.saveProgress();
				controller.pauseRecord();
			} catch (Exception e) {
				Logger.error(controller.tag, e.toString());
			}
		}
		// Returns false for every code.
		return false;
	}

	@Override
	public void onFinish() {
		// Study time is written only when at least one tick was counted. It is then reset so the
		// same time is not added twice.
		if (controller.playTime > 0) {
			controller.answerStore.saveProgress(
					controller.pageList.getFormattedVideoId(),
					controller.playTime, controller.cover,
					controller.forumId, PageExtra.getProvinceCode());
			controller.playTime = 0;
		}
		controller.saveProgress();
		controller.pauseRecord();
		if (controller.player != null) {
			controller.player.stop();
		}
		// On the last page only a toast shows. Otherwise the cursor advances, and if
		// switchToVideo(0) returns false it moves back so it stays on the video that just ended.
		if (controller.pageList.isLast())
			ToastUtils.showRes(controller,
					R.string.player_last_video);
		else if (controller.pageList.moveToNext())
			if (!controller.switchToVideo(0))
				controller.pageList.moveToPrevious();
	}

	@Override
	public void onLoadingChanged(int mode) {
		// Mode 0 shows the loading bar, and any other value hides it.
		if (mode == 0) {
			controller.loadingBar.setVisibility(View.VISIBLE);
		} else {
			controller.loadingBar.setVisibility(View.GONE);
		}
	}

}
