/*
 * Plays a course's chapter videos next to a lecture-notes view that follows the playback position,
 * filling in the hooks of a base player activity. readExtras reads the chapter list and course
 * from the intent, and initPlayer builds the chapter cursor (pageList), the notes view (paper) and
 * the player. Playback starts when onSurfaceCreated calls loadVideo, which picks streaming or a
 * local file from connectivity and the stored download state. playPrevious and playNext move
 * pageList and reload through switchToVideo, and they move the index back if that fails. Position
 * and the pending playTime are written to answerStore on pause, chapter change, exit and destroy.
 */
package com.obdera.zikao365.gcpj.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.classroom.cdelplayer.paper.PaperListener;
import com.obdera.framework.crypto.EncryptUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.DownloadUris;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.download.PointTkDownloader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the lifecycle callbacks, the gesture and seek-bar hooks, and the listener
 * objects at the end, which are each given this activity.
 */
public class PlayController extends BasePlayerActivity implements DownloadUris {
	String tag = "PlayController";

	private Province province;

	private ArrayList<CwareChapter> videos;

	private FrameLayout volumeBrightnessLayout; // 声音亮度控制

	private TextView infoTextView;

	private TextView valueTextView;

	/**
	 * Saved through answerStore.saveProgress only when greater than zero, then reset to 0 so the
	 * same amount is never saved twice.
	 */
	int playTime = 0;

	/**
	 * Seconds position from the previous syncPaperPosition call, passed to recordStudyAction when
	 * the notes section changes.
	 */
	private int lastPosition = 0;// 上次播放位置（秒）

	private int playIndex = 0;// 从第几个视频开始播放

	/**
	 * -1 means no seek gesture is in progress; the first handleFastSeek call of a gesture captures
	 * the player position here.
	 */
	private int seekStart = -1;// 快进的起始位置（毫秒）

	/**
	 * onGestureEnd commits this only when it is above zero, then sets it back to 0.
	 */
	private int seekTarget;// 快进的目标位置（毫秒）

	private TextView fastTextView;// 快进指示器

	BasePlayer player; // 播放器

	PaperForClass paper;

	QuestionController questionController;

	Handler handler;

	/**
	 * Seconds values; updateProgress compares each one, as formatted text, with the formatted
	 * current time.
	 */
	private ArrayList<Integer> questionPoints; // 习题切分点列表

	String currentPointId;

	/**
	 * Read by onScreenResume, which does not restart playback while this is true.
	 */
	boolean isPausedByUser;

	String cover;// 课件封面图

	String forumId;// 论坛ID

	private CourseDetail courseDetail;

	private Button biggerButton;

	private Button smallerButton;

	private ExitPopupWindow exitWindow;// 退出对话框

	/**
	 * Cursor over the chapter list: current index, previous and next chapter, download status and
	 * show type.
	 */
	PageList pageList; // 章节列表

	private Button paperButton;// 视频和课件切换按钮

	String cwId; // 资源编号

	private String cwareId; // 课次ID
	private String cwareUrl; // 课件地址

	private RelativeLayout paperLayout;

	AnswerStore answerStore;

	ProgressBar loadingBar; // 播放缓冲进度条

	private View operationView;// 声音亮度操作层

	private ImageView operationImage;

	@Override
	protected void initContentView() {
		setContentView(R.layout.player_layout);
	}

	@Override
	protected void findViews() {
		// initPlayer, the mode switches and the progress methods use these views, so they must be
		// bound before any of those run.
		paperButton = (Button) findViewById(R.id.paper_btn);
		paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
		paperContainer = (LinearLayout) findViewById(R.id.paperView);
		titleLayout = (ViewGroup) findViewById(R.id.title_layout);
		controlLayout = (ViewGroup) findViewById(R.id.controlLayout);
		operationView = findViewById(R.id.operation_volume_brightness);
		operationImage = (ImageView) findViewById(R.id.operation_bg);
		fastTextView = (TextView) findViewById(R.id.fast_textview);
		showToolView = findViewById(R.id.player_show_tool);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		progressTextView = (TextView) findViewById(R.id.progressTextView);
		seekBar = (SeekBar) findViewById(R.id.trackSeekbar);
		playButton = findViewById(R.id.playButton);
		previousButton = findViewById(R.id.previousButton);
		nextButton = findViewById(R.id.nextButton);
		backButton = findViewById(R.id.backButton);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		volumeBrightnessLayout = (FrameLayout) findViewById(R.id.player_operation_volume_brightness);
		infoTextView = (TextView) findViewById(R.id.player_txt_info);
		valueTextView = (TextView) findViewById(R.id.player_txt_value);
		biggerButton = (Button) findViewById(R.id.player_txt_biger);
		smallerButton = (Button) findViewById(R.id.player_txt_smaller);
	}

	@Override
	protected void initPlayer() {
		// initData must come first, because it creates pageList, province and answerStore, which
		// paper.init and loadPaperUrls read.
		initData();
		paper = new PaperForClass(context);
		paper.init(cwareId, cwareUrl, pageList.getFormattedVideoId(), pageList.getCurrentName());
		loadPaperUrls();
		paper.setBasePaperListener(paperListener);
		// The notes view has its URLs and listener in place before it is added to the container.
		paperContainer.addView(paper);
		titleTextView.setText(pageList.getCurrent().getName());
		// Download status is read before the first load and stored with mode 0.
		int status = PaperDao.getDownloadState(cwareId, pageList.getFormattedVideoId());
		pageList.updateStatus(status, 0);
		// Show type 0 opens in lecture mode with the notes layout hidden; any other type opens
		// with the notes layout shown.
		if (pageList.getShowType() == 0) {
			showLectureMode();
		} else {
			showVideoMode();
		}
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The player is only created here; nothing plays until onSurfaceCreated calls loadVideo.
		player = new VideoPlayer(context, 0, pageList);
		player.setPlayerListener(playerListener);
		paperButton.setOnClickListener(playButtonListener);
		showToolView.setOnClickListener(reloadListener);
		biggerButton.setOnClickListener(fontIncreaseListener);
		smallerButton.setOnClickListener(fontDecreaseListener);
		setPlayer(player);
	}

	/**
	 * 每次切换到播放器界面的时候会调用
	 */
	@Override
	protected void onStart() {
		Logger.info(tag,"onStart");
		// onScreenResume runs before super.onStart(). It resumes only a prepared player, and
		// isPausedByUser suppresses the resume.
		onScreenResume();
		super.onStart();
	}

	/**
	 * 重新回到播放器界面调用
	 */
	@Override
	protected void onResume() {
		Logger.info(tag, "onResume");
		super.onResume();
	}

	/**
	 * 离开播放器界面的时候会调用
	 */
	@Override
	protected void onPause() {
		Logger.info(tag,"onPause");
		if (player.isPrepared()) {
			// Only lecture mode (type 0) is paused on leaving. In video mode the position is saved
			// and playback is left to the player.
			if (pageList.getShowType() == 0) {
				saveProgress();
				pausePlayback();
			} else {
				saveProgress();
			}
			// The pending playTime is flushed against the current video id on every pause of a
			// prepared player.
			if (playTime > 0) {
				answerStore.saveProgress(pageList.getFormattedVideoId(), playTime, cover, forumId,
						PageExtra.getProvinceCode());
				playTime = 0;
			}
			pauseRecord();
		}
		super.onPause();
	}

	@Override
	/**
	 * 播放器界面停止的时候调用
	 */
	protected void onStop() {
		Logger.info(tag,"onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.info(tag,"onDestroy");
		// Cleanup order: pending playTime, tagged requests, notes view, question timer, then the
		// player is released and destroyed before the references are cleared.
		hideLoading();
		// The pending playTime is saved before pageList is set to null below, because saving needs
		// the current video id.
		if (playTime > 0) {
			answerStore.saveProgress(pageList.getFormattedVideoId(), playTime, cover, forumId,
					PageExtra.getProvinceCode());
			playTime = 0;
		}
		// Drops network requests queued with this class's tag, so their responses do not reach a
		// finished activity.
		BaseApplication.getInstance().cancelPendingRequests(tag);
		if (paper != null) {
			paper.release();
		}
		if (questionController != null) {
			questionController.cancelTimer();
		}
		if (player != null) {
			player.release();
			player.destroy();
		}
		pageList = null;
		player = null;
		paper = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 with result 1 carries a millisecond position. It is applied to the player and
		// the seek bar, and playback resumes; a missing extra seeks to 0.
		if (requestCode == 0 && resultCode == 1) {
			Logger.debug(tag,
					"position=" + data.getIntExtra("position", 0));
			player.seekTo(data.getIntExtra("position", 0));
			updateSeekBar(data.getIntExtra("position", 0));
			resumePlayback();
			showControlBar();
		}
	}

	// 接收播放参数
	@Override
	protected void readExtras() {
		Bundle extras = getIntent().getExtras();
		// playIndex is the chapter to start from; videos and the course detail come in as
		// serialized extras.
		playIndex = extras.getInt("extra_playIndex");
		forumId = extras.getString("extra_forumID");
		videos = (ArrayList<CwareChapter>) extras.getSerializable("extra_videos");
		courseDetail = (CourseDetail) extras.getSerializable("extra_cware");
		cwId = courseDetail.getCwId();
		cwareId = courseDetail.getCwareId();
		cwareUrl = courseDetail.getCwareUrl();
		cover = courseDetail.getCover();
		Logger.info(tag, "cwID=" + cwId + " cwareID=" + cwareId
				+ " cwareUrl=" + cwareUrl + " videoIndex="
				+ playIndex);
	}

	// 初始化请求参数
	private void initData() {
		answerStore = new AnswerStore(context, PageExtra.getMemberId(), cwId, cwareId,
				PageExtra.getSid());
		pageList = new PageList(playIndex, videos);
		province = PaperDao.getProvince(PageExtra.getProvinceCode());
		handler = new QuestionHandler(this);
	}

	/**
	 * 保存播放进度
	 */
	final void saveProgress() {
		try {
			// Runs only with a current chapter and a prepared or completed player. A completed
			// video stores position 0. Otherwise a position of 0 or less stores nothing.
			if (pageList.getCurrent() != null && (player.isPrepared() || player.isCompleted())) {
				int time = 0;
				if (player.isCompleted()) {
					time = 0;
				} else {
					time = player.getCurrentPosition();
					if (time <= 0) {
						return;
					}
				}
				answerStore.savePosition(pageList.getFormattedVideoId(), time,
						DateUtils.format(new Date()));
			}
		} catch (Exception e) {
			Logger.info(tag, String.valueOf(e.getMessage()));
		}
	}

	/** 停止记录 */
	final void pauseRecord() {

	}

	/* 切换至视频 */
	boolean switchToVideo(int mode) {
		// Returns false when there is no current chapter, when a network check fails or when
		// loadVideo fails; playPrevious and playNext then undo their index move.
		boolean flag = true;
		CwareChapter cware = pageList.getCurrent();
		int status;
		if (cware != null) {
			status = PaperDao.getDownloadState(cwareId, pageList.getFormattedVideoId());
			// A status of -1 requires a network connection. With wifi-only playback on and no
			// wifi, this also returns false without loading, so callers move the index back.
			if (status == -1) {
				if (!NetUtil.isConnected(context)) {
					ToastUtils.showToast(getApplicationContext(),
							R.string.global_no_internet);
					return false;
				} else if (PreferenceStore.getInstance().isPlayCheck()
						&& !NetUtil.isWifi(context)) {
					ToastUtils.showToast(getApplicationContext(),
							R.string.global_open_only_wifi);
					return false;
				}
			}

			titleTextView.setText(pageList.getCurrent().getName());
			if (paper != null) {
				paper.init(cwareId, cwareUrl, pageList.getFormattedVideoId(), pageList.getCurrentName());
				loadPaperUrls();
			}
			// The status must be stored before loadVideo(), which reads it back through
			// pageList.getDownloadState().
			pageList.updateStatus(status, mode);

			// The display mode is switched only after a successful load, following the chapter's
			// own show type.
			if (loadVideo()) {
				if (cware.getShowType() == 0) {
					showLectureMode();
				} else {
					showVideoMode();
				}
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	protected boolean loadVideo() {
		boolean flag = false;
		// The loading indicator is shown only when nothing is playing, so a chapter switch during
		// playback does not flash it.
		if (player != null && !player.isPlaying()) {
			showLoading(getResources().getString(R.string.player_load_rtsp));
		}
		// Question points are reloaded for every chapter, so updateProgress only ever matches
		// points of the current video.
		questionPoints = PaperDao.getQuestionPoints(pageList.getCurrent().getVideoId(), cwId);
		new PointTkDownloader(context,
				pageList.getFormattedVideoId(), cwId, province);
		boolean isOnline = false;
		int status = pageList.getDownloadState();
		// 如果网络，就可以直接根据本地策略确定 ，如果无网络，需查看是否存在这个视频文件，若存在就播放，若不存在就不加载
		if (NetUtil.isConnected(context)) {
			if (status == 1 && player.isLocal()) {
				isOnline = true;
			} else {
				if (pageList.getCurrent().getVideoType() == 1) {
					isOnline = false;
				} else if (!PathUtils.isNotEmpty(pageList.getVideoPath())) {
					ToastUtils.showText(getApplicationContext(),
							"传入视频地址为空，请刷新后重试");
					hideLoading();
					return flag;
				} else {
					isOnline = true;
				}
			}
		} else {
			if (status == -1) {
				ToastUtils.showToast(getApplicationContext(),
						R.string.global_no_internet);
				hideLoading();
				return flag;
			} else {
				isOnline = false;
			}
		}

		// The wifi-only check applies only when isOnline is true; a downloaded file is not
		// blocked by it.
		if (isOnline && PreferenceStore.getInstance().isPlayCheck()
				&& !NetUtil.isWifi(context)) {
			ToastUtils.showToast(getApplicationContext(),
					R.string.global_open_only_wifi);
			hideLoading();
		} else {
			// On success the current chapter, the online flag and its video path go to the player,
			// and true is returned.
			player.play(pageList.getCurrent(), isOnline, pageList.getVideoPath(),
					"sid");
			flag = true;
		}
		return flag;
	}

	/* 切换至课件模式 */
	final void showLectureMode() {
		// paperHidden is true in lecture mode; the base class reads it, and the notes layout and
		// tool view are hidden.
		paperHidden = true;
		paperLayout.setVisibility(View.GONE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("讲义");
		progressTextView.setTextColor(getResources()
				.getColor(R.color.player_time_text));
		showToolView.setVisibility(View.GONE);
	}

	/* 切换至视频模式 */
	final void showVideoMode() {
		// Makes the notes layout and tool view visible and asks the notes view to show the page
		// for the current chapter.
		paperHidden = false;
		paperLayout.setVisibility(View.VISIBLE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("视频");
		progressTextView.setTextColor(getResources().getColor(
				R.color.player_paper_time_text));
		showToolView.setVisibility(View.VISIBLE);
		paper.showPaper();
	}

	/**
	 * 拼装讲义的新地址、旧地址和学时地址，并加载讲义
	 */
	protected void loadPaperUrls() {
		// Builds three notes URLs and loads them. The new URL is signed with a digest of cwareId,
		// the formatted id, the current time text and a fixed suffix. The old URLs carry a
		// personal digest of a configured key, the id and the time.
		String id = PathUtils.formatId(pageList.getFormattedVideoId());

		// Both timestamps are taken at call time, so the signatures are rebuilt on each chapter
		// switch through switchToVideo.
		String keyTime = DateUtils.format(new Date());
		String key = EncryptUtils.digest(cwareId + id + keyTime
				+ "<KEY_SALT>");
		Map<String, String> newPaperUrlParams = new HashMap<String, String>();
		newPaperUrlParams.put("cwareID", cwareId);
		newPaperUrlParams.put("id", id);
		newPaperUrlParams.put("keytime", keyTime);
		newPaperUrlParams.put("key", key);
		String newPaperUrl = PathUtils.buildUrl(province.getNewPaperUrl(), newPaperUrlParams);

		Map<String, String> oldPaperUrlParams = new HashMap<String, String>();
		String ptime = DateUtils.format(new Date());
		oldPaperUrlParams
				.put("Pkey",
						EncryptUtils.personalDigest(properties
								.getProperty("PERSONAL_KEY1")
								+ id
								+ ptime));
		oldPaperUrlParams.put("Ptime", ptime);
		oldPaperUrlParams.put("NodeID", id);
		oldPaperUrlParams.put("CwareUrl", cwareUrl);

		String oldPaperUrl = PathUtils.buildUrl(province.getOldPaperUrl(), oldPaperUrlParams);
		// The study-time URL reuses the exact parameter map of the old notes URL, only on a
		// different base address.
		String oldTimeUrl = PathUtils.buildUrl(province.getOldTimeUrl(),
				oldPaperUrlParams);
		paper.setNewUrl(newPaperUrl);
		paper.setOldUrl(oldPaperUrl);
		paper.setOldTimeUrl(oldTimeUrl);
		// loadPaper runs only after all three URLs are set on the notes view.
		paper.loadPaper();
	}

	/**
	 * 退出播放器
	 */
	final void exitPlayer() {
		// The position is saved before finish so that the activity's teardown does not lose it.
		saveProgress();
		finish();
	}

	// 播放进度
	void updateSeekBar(int position) {
		// The bar's maximum is the player duration in milliseconds, or 180000 when the duration is
		// 0. Progress is set only inside [0, max); for example, position 200000 against max 180000
		// leaves the bar unchanged.
		int duration = player.getDuration();
		if (duration == 0) {
			duration = 180000;
		}
		seekBar.setMax(duration);
		if (position >= 0 && position < seekBar.getMax())
			seekBar.setProgress(position);
	}

	/**
	 * 开始播放
	 */
	final void resumePlayback() {
		// An interrupted player restarts only with a network connection; otherwise it stays paused
		// and a toast is shown.
		if (player.isInterrupted()) {
			if (NetUtil.isConnected(context)) {
				player.start();
				playButton.setBackgroundResource(R.drawable.pause_button);
			} else {
				ToastUtils.showToast(context, R.string.global_no_internet);
			}
		} else {
			player.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		}
	}

	/**
	 * 暂停播放
	 */
	final void pausePlayback() {
		player.pause();
		playButton.setBackgroundResource(R.drawable.play_button);
	}

	/* 快进处理 */
	private void handleFastSeek(float percent) {
		// seekStart is fixed for the whole gesture, so each percent is measured from where the
		// gesture began, not added to the last target.
		if (seekStart == -1) {
			seekStart = player.getCurrentPosition();
			if (seekStart < 0) {
				seekStart = 0;
			}
			operationView.setVisibility(View.VISIBLE);
		}
		// The icon follows the sign of the offset: positive shows fast-forward, zero or negative
		// shows rewind.
		if (player.getDuration() * percent > 0) {
			operationImage.setImageResource(R.drawable.fast_foward);
		} else {
			operationImage.setImageResource(R.drawable.fast_rewind);
		}
		// Example with duration 600000 and seekStart 30000: percent 0.1 gives 90000; percent -0.1
		// gives -30000, clamped to 0; percent 1 gives 630000, which is at or past the duration and
		// becomes 595000.
		seekTarget = (int) (player.getDuration() * percent) + seekStart;
		if (seekTarget >= player.getDuration()) {
			seekTarget = player.getDuration() - 5000;
		} else if (seekTarget < 0) {
			seekTarget = 0;
		}
		updateSeekBar(seekTarget);
		// The preview shows seconds for both the bar text and the overlay; the player is not moved
		// until commitFastSeek.
		progressTextView.setText(TimeUtil.formatSeconds(seekTarget / 1000) + '/'
				+ TimeUtil.formatSeconds(player.getDuration() / 1000));
		progressTextView.invalidate();
		fastTextView.setText(Html.fromHtml("<font color='#0E85C5'>"
				+ TimeUtil
						.formatSeconds(seekTarget / 1000) + "</font>"
				+ '/' + TimeUtil.formatSeconds(player.getDuration() / 1000)));
		fastTextView.invalidate();
	}

	/* 提交快进 */
	private void commitFastSeek() {
		// After the jump the notes view is moved to the section for the new position.
		player.seekTo(seekTarget);
		syncPaperPosition();
	}

	/* 取消快进 */
	private void resetFastSeek() {
		// touchFlag, a base-class field, goes back to -1 together with seekStart, so the next
		// gesture starts fresh.
		touchFlag = -1;
		seekStart = -1;
		operationView.setVisibility(View.INVISIBLE);
	}

	/** 更新视频的播放进度 */
	final void updateProgress() {
		// Runs only while playing. It updates the bar, the notes section and the time text, then
		// checks question points.
		if (player.isPlaying()) {
			updateSeekBar(player.getCurrentPosition());
			syncPaperPosition();
			String cur = TimeUtil.formatSeconds(player.getCurrentPosition() / 1000);
			String total = TimeUtil.formatSeconds(player
					.getDuration() / 1000);
			progressTextView.setText(cur + "/" + total);
			if (questionPoints != null) {
				for (int i = 0; i < questionPoints.size(); i++) {
					String tkvalue = TimeUtil.formatSeconds(questionPoints.get(i));
					// A point matches when its formatted time equals the current formatted time.
					// Its id is then looked up, and message 100 is posted to the question handler
					// after 1100 ms.
					if (cur.equalsIgnoreCase(tkvalue)) {
						currentPointId = PaperDao.getQuestionPointId(pageList.getFormattedVideoId(), ""
								+ questionPoints.get(i), cwId);
						handler.sendEmptyMessageDelayed(100, 1100);
					}
				}
			}
		}
	}

	/**
	 * 处理返回键，按下的时候暂停，继续按退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.info(tag,"onKeyDown");
		boolean handled = true;
		// The menu key shows the controls and still falls through to the base handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showControlBar();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// For a prepared player, the first back press pauses and opens the exit dialog; a
			// press while the dialog is showing exits. An unprepared player exits at once.
			if (player.isPrepared()) {
				player.setPaused(true);
				pausePlayback();
				if (exitWindow != null && exitWindow.isShowing()) {
					exitPlayer();
				} else {
					showExitDialog();
				}
			} else {
				exitPlayer();
			}
			return handled;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	// 退出
	private void showExitDialog() {
		Logger.info("", "打开关闭对话");
		// The window is created lazily and reused; dismissExitDialog clears it, so the next show
		// builds a new one.
		if (exitWindow == null) {
			exitWindow = new ExitPopupWindow(context, exitDialogListener);
		}
		if (!exitWindow.isShowing()) {
			View parent = findViewById(R.id.fl_player_layout);
			exitWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/** 关闭退出窗口 */
	final void dismissExitDialog() {
		if (exitWindow != null && exitWindow.isShowing()) {
			exitWindow.dismiss();
			exitWindow = null;
		}
	}

	private void syncPaperPosition() {
		// Works in whole seconds. A non-empty section id that differs from the shown one records
		// the previous position as a study action, then moves the notes view.
		int currentPosition = player.getCurrentPosition() / 1000;
		String divId = paper.getTimelist().findDivId(
				currentPosition);
		if (PathUtils.isNotEmpty(divId)
				&& !divId.equals(paper.getDivID())) {
			paper.recordStudyAction(lastPosition,
					PageExtra.getMemberId(), null);
			paper.syncPaper(divId);
		} else {
			// If the section does not change, the notes view's stay counter goes up once per call
			// instead.
			paper.stayCount++;
		}
		lastPosition = currentPosition;
	}

	@Override
	protected void onScreenResume() {
		// Only a prepared player is touched; the controls are hidden even when isPausedByUser
		// keeps playback paused.
		if (player.isPrepared()) {
			if (!isPausedByUser) {
				resumePlayback();
			}
			hideControlBar();
		}
	}

	@Override
	protected void onScreenPause() {
		// Pausing on leaving the screen also shows the control bar, so it is visible on return.
		if (player.isPrepared()) {
			pausePlayback();
			showControlBar();
		}
	}

	@Override
	protected void onNetworkConnected() {
		// Both network hooks act only on an interrupted player, so a player the user paused is
		// left alone.
		if (player != null && player.isInterrupted()) {
			resumePlayback();
		}
	}

	@Override
	protected void onNetworkDisconnected() {
		if (player != null && player.isInterrupted()) {
			pausePlayback();
		}
	}

	/** 播放/暂停 */
	@Override
	protected void togglePlay() {
		// Has no effect until the player is prepared. Resuming posts message 4 to the base control
		// handler after 10000 ms.
		if (player.isPrepared()) {
			if (player.isPlaying()) {
				pausePlayback();
			} else {
				// 自动播放
				resumePlayback();
				controlHandler.sendEmptyMessageDelayed(4, 10000);
			}
		}
	}

	/** 后退 */
	@Override
	protected void playPrevious() {
		// Offline, the move is blocked unless a previous chapter exists with video type 1, the
		// type loadVideo plays locally. A missing previous chapter gets the first-video toast
		// instead.
		if (!NetUtil.isConnected(context)
				&& (pageList.getPrevious() == null || pageList.getPrevious().getVideoType() != 1)) {
			if (pageList.getPrevious() == null) {
				ToastUtils.showToast(getApplicationContext(),
						R.string.player_first_video);
			} else {
				ToastUtils.showToast(getApplicationContext(),
						R.string.global_no_internet);
			}
		} else {
			// Accumulated playTime is flushed against the current video before the index moves, so
			// it is credited to the right chapter.
			if (playTime > 0) {
				answerStore.saveProgress(pageList.getFormattedVideoId(), playTime, cover,
						forumId, PageExtra.getProvinceCode());
				playTime = 0;
			}
			saveProgress();
			pauseRecord();
			// The player is stopped only when a previous chapter exists, so pressing previous on
			// the first chapter does not stop playback.
			if (player != null && !pageList.isFirst()) {
				player.stop();
			}
			if (pageList.isFirst()) {
				ToastUtils.showToast(context,
						R.string.player_first_video);
			} else if (pageList.moveToPrevious()) {
				// A failed switch moves the index forward again, so pageList still matches the
				// video that was loaded.
				if (!switchToVideo(0)) {
					pageList.moveToNext();
				}
			}
		}
	}

	/** 前进 */
	@Override
	protected void playNext() {
		// Same offline rule as playPrevious, applied to the next chapter.
		if (!NetUtil.isConnected(context)
				&& (pageList.getNext() == null || pageList.getNext().getVideoType() != 1)) {
			if (pageList.getNext() == null) {
				ToastUtils.showToast(context, R.string.player_last_video);
			} else {
				ToastUtils.showToast(getApplicationContext(),
						R.string.global_no_internet);
			}
		} else {
			if (playTime > 0) {
				answerStore.saveProgress(pageList.getFormattedVideoId(), playTime, cover,
						forumId, PageExtra.getProvinceCode());
				playTime = 0;
			}
			saveProgress();
			pauseRecord();
			if (player != null && !pageList.isLast()) {
				player.stop();
			}
			if (pageList.isLast()) {
				ToastUtils.showToast(context, R.string.player_last_video);
			} else if (pageList.moveToNext()) {
				// A local player is reset before the next chapter loads, after the index has
				// already moved.
				if (player != null && player.isLocal()) {
					player.reset(false);
				}
				if (!switchToVideo(0)) {
					pageList.moveToPrevious();
				}
			}
		}
	}

	/** 退出按钮 */
	@Override
	protected void onExitClicked() {
		// The exit button always pauses first, whatever state the player is in, then shows the
		// dialog.
		pausePlayback();
		showExitDialog();
	}

	@Override
	protected void onControlAreaTouched() {

	}

	@Override
	protected void onGestureEnd(BasePlayerActivity.GestureType type) {
		// Hides the volume and brightness overlay for every gesture type. It commits a pending
		// seek, then clears the seek state.
		volumeBrightnessLayout.setVisibility(View.GONE);
		if (seekTarget > 0) {
			commitFastSeek();
			seekTarget = 0;
		}
		resetFastSeek();
	}

	@Override
	protected void onSeekGesture(float percent) {
		// The gesture percent is divided by 5, so a full-width swipe of 1.0 moves 20% of the
		// duration.
		handleFastSeek(percent / 5);
	}

	@Override
	protected void onVolumeChanged(int status, int max) {
		volumeBrightnessLayout.setVisibility(View.VISIBLE);
		infoTextView.setText("声音");
		valueTextView.setText(status + "/" + max);
	}

	@Override
	protected void onBrightnessChanged(int status, int max) {
		volumeBrightnessLayout.setVisibility(View.VISIBLE);
		infoTextView.setText("亮度");
		valueTextView.setText(status + "/" + max);
	}

	@Override
	protected void onSeekStopTracking(SeekBar sb) {

		// The seek bar works in milliseconds, so its progress goes straight to seekTo; nothing
		// happens before the player is prepared.
		if (player.isPrepared()) {
			player.seekTo(sb.getProgress());
			syncPaperPosition();
		}
	}

	@Override
	protected void onSeekStartTracking(SeekBar sb) {

	}

	@Override
	protected void onSeekProgressChanged(SeekBar sb, int progress, boolean fromuser) {
		// Any failure while formatting, such as a missing player, is ignored, so the seek bar
		// keeps working.
		try {
			progressTextView.setText(TimeUtil.formatSeconds(progress / 1000)
					+ "/" + TimeUtil.formatSeconds(player.getDuration() / 1000));
			progressTextView.invalidate();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	protected void onSurfaceCreated(SurfaceHolder holder) {

		// A new surface is attached to the player each time one is created. The listener is
		// notified with code -3, and the current chapter is loaded again.
		surfaceHolder = holder;
		player.setSurfaceView(surfaceView);
		player.setSurfaceHolder(surfaceHolder);
		Logger.info(tag, "surfaceCreated............");
		if (playerListener != null) {
			playerListener.onError(-3);
		}
		loadVideo();
	}

	protected void retryPlay() {
		// A retry is refused with a toast, and the loading indicator is hidden, when offline or
		// when wifi-only playback is on without wifi.
		if (!NetUtil.isConnected(context)) {
			ToastUtils.showToast(getApplicationContext(),
					R.string.global_no_internet);
			hideLoading();
		} else if (PreferenceStore.getInstance().isPlayCheck() && !NetUtil.isWifi(context)) {
			ToastUtils.showToast(getApplicationContext(),
					R.string.global_open_only_wifi);
			hideLoading();
		} else {
			// A retry always streams (online true), after the network and wifi-only checks.
			player.play(pageList.getCurrent(), true, pageList.getVideoPath(),
					"sid");
		}
	}

	@Override
	protected void onSurfaceDestroyed(SurfaceHolder holder) {
		Logger.info(tag,
				"surfaceDestroyed..........");
		// The listener is notified with code -2, and the player is stopped, because its surface is
		// gone.
		if (playerListener != null) {
			playerListener.onError(-2);
		}
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * The listeners are built when the activity object is created, each holding this activity;
	 * initPlayer attaches them to the views, the player and the notes view.
	 */
	private View.OnClickListener fontIncreaseListener = new FontIncreaseListener(this);

	private View.OnClickListener fontDecreaseListener = new FontDecreaseListener(this);

	private PlayerListener playerListener = new PlayerEventListener(
			this);

	private View.OnClickListener playButtonListener = new PlayButtonListener(this);

	private View.OnClickListener reloadListener = new ReloadClickListener(this);

	private PaperListener paperListener = new PaperSeekListener(this);

	private View.OnClickListener exitDialogListener = new ExitDialogClickListener(
			this);

}
