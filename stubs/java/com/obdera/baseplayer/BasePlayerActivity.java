// Stand-in for the maker's player screen base: hooks, surface, control bar, seek bar, swipe gestures, network and screen events.
package com.obdera.baseplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.framework.util.AppConfig;

import java.util.Properties;

public abstract class BasePlayerActivity extends Activity implements SurfaceHolder.Callback {

	/** What a swipe on the screen changes. */
	public enum GestureType {
		SEEK, VOLUME, BRIGHTNESS
	}

	/** Message of controlHandler that hides the control bar while the media plays. */
	private static final int MSG_HIDE_CONTROL = 4;
	private static final long CONTROL_SHOW_TIME = 5000;

	protected Activity context;

	/** The app's configuration (config.properties). */
	protected Properties properties;

	protected LinearLayout paperContainer;
	protected ViewGroup titleLayout;
	protected ViewGroup controlLayout;
	protected View showToolView;
	protected TextView titleTextView;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	public TextView progressTextView;
	protected SeekBar seekBar;
	public View playButton;
	protected View previousButton;
	protected View nextButton;
	protected View backButton;

	/** True while the lecture notes are hidden (lecture mode off). */
	public boolean paperHidden;

	/** The running swipe: -1 none, else the ordinal of its GestureType. */
	protected int touchFlag = -1;

	protected Handler controlHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_HIDE_CONTROL && player != null && player.isPlaying()) {
				hideControlBar();
			}
		}
	};

	private BasePlayer player;
	private GestureDetector gestureDetector;
	private AudioManager audioManager;
	private int startVolume;
	private float startBrightness;
	private View loadingLayout;
	private TextView loadingText;

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (isInitialStickyBroadcast()) {
				return;
			}
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				onNetworkConnected();
			} else {
				onNetworkDisconnected();
			}
		}
	};

	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				onScreenPause();
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				onScreenResume();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		properties = AppConfig.getInstance().getProperties();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		gestureDetector = new GestureDetector(this, new SwipeListener());

		readExtras();
		initContentView();
		findViews();
		initPlayer();
		bindControls();

		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
				Context.RECEIVER_NOT_EXPORTED);
		IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, screenFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkReceiver);
		unregisterReceiver(screenReceiver);
		controlHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void bindControls() {
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlay();
			}
		});
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playPrevious();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playNext();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onExitClicked();
			}
		});
		controlLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the bar keeps it on screen for a while longer.
				controlHandler.removeMessages(MSG_HIDE_CONTROL);
				controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, CONTROL_SHOW_TIME);
				onControlAreaTouched();
				return true;
			}
		});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
				onSeekProgressChanged(sb, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar sb) {
				controlHandler.removeMessages(MSG_HIDE_CONTROL);
				onSeekStartTracking(sb);
			}

			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, CONTROL_SHOW_TIME);
				onSeekStopTracking(sb);
			}
		});
		surfaceHolder.addCallback(this);
	}

	/** The media engine whose state the control bar follows. */
	protected final void setPlayer(BasePlayer player) {
		this.player = player;
	}

	/** Shows a spinner with the message over the middle of the screen. */
	protected void showLoading(String message) {
		if (loadingLayout == null) {
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(new ProgressBar(this));
			loadingText = new TextView(this);
			layout.addView(loadingText);
			addContentView(layout, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
			loadingLayout = layout;
		}
		loadingText.setText(message);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/** Shows the title and control bars; they hide again after a while if the media plays. */
	protected void showControlBar() {
		titleLayout.setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.VISIBLE);
		controlHandler.removeMessages(MSG_HIDE_CONTROL);
		controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, CONTROL_SHOW_TIME);
	}

	protected void hideControlBar() {
		controlHandler.removeMessages(MSG_HIDE_CONTROL);
		titleLayout.setVisibility(View.GONE);
		controlLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touchFlag != -1) {
			GestureType type = GestureType.values()[touchFlag];
			onGestureEnd(type);
			touchFlag = -1;
		}
		return true;
	}

	/** Swipes: sideways seeks, up and down on the right half sets the volume, on the left half the brightness. */
	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (controlLayout.getVisibility() == View.VISIBLE) {
				hideControlBar();
			} else {
				showControlBar();
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null) {
				return false;
			}
			int width = getWindow().getDecorView().getWidth();
			int height = getWindow().getDecorView().getHeight();
			if (width <= 0 || height <= 0) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e1.getY() - e2.getY();
			if (touchFlag == -1) {
				if (Math.abs(dx) > Math.abs(dy)) {
					touchFlag = GestureType.SEEK.ordinal();
				} else if (e1.getX() > width / 2f) {
					touchFlag = GestureType.VOLUME.ordinal();
					startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				} else {
					touchFlag = GestureType.BRIGHTNESS.ordinal();
					startBrightness = getWindow().getAttributes().screenBrightness;
					if (startBrightness < 0) {
						startBrightness = 0.5f;
					}
				}
			}
			if (touchFlag == GestureType.SEEK.ordinal()) {
				onSeekGesture(dx / width);
			} else if (touchFlag == GestureType.VOLUME.ordinal()) {
				int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int volume = Math.max(0, Math.min(max, startVolume + (int) (dy / height * max)));
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				onVolumeChanged(volume, max);
			} else {
				float brightness = Math.max(0.01f, Math.min(1f, startBrightness + dy / height));
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.screenBrightness = brightness;
				getWindow().setAttributes(attrs);
				onBrightnessChanged((int) (brightness * 100), 100);
			}
			return true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		onSurfaceCreated(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		onSurfaceChanged(holder, format, width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		onSurfaceDestroyed(holder);
	}

	/** Reads the intent's extras; runs first. */
	protected abstract void readExtras();

	protected abstract void initContentView();

	protected abstract void findViews();

	/** Builds the player and its views; runs after findViews. */
	protected abstract void initPlayer();

	/** The screen is on and unlocked again. */
	protected abstract void onScreenResume();

	/** The screen went off. */
	protected abstract void onScreenPause();

	protected abstract void onNetworkConnected();

	protected abstract void onNetworkDisconnected();

	protected abstract void togglePlay();

	protected abstract void playPrevious();

	protected abstract void playNext();

	protected abstract void onExitClicked();

	protected abstract void onControlAreaTouched();

	protected abstract void onGestureEnd(GestureType type);

	/** percent: the sideways way of the swipe over the screen width, to the right positive. */
	protected abstract void onSeekGesture(float percent);

	protected abstract void onVolumeChanged(int status, int max);

	protected abstract void onBrightnessChanged(int status, int max);

	protected abstract void onSeekStopTracking(SeekBar sb);

	protected abstract void onSeekStartTracking(SeekBar sb);

	protected abstract void onSeekProgressChanged(SeekBar sb, int progress, boolean fromUser);

	protected abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

	protected abstract void onSurfaceCreated(SurfaceHolder holder);

	protected abstract void onSurfaceDestroyed(SurfaceHolder holder);
}
