// Stand-in for the maker's classroom player library: the player engine a MediaPlayer-based player extends (source choice, state, surface, listener, ticks).
package com.obdera.classroom.cdelplayer;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.encode.Encode;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetUtil;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import java.io.File;

/**
 * Chooses what to play (a stream URL, or a downloaded chapter's file), keeps the player state that
 * screens ask about, and ticks the listener once a second while a chapter is open. The subclass
 * drives the MediaPlayer: prepare, play, pause, seek, release.
 */
public abstract class BasePlayer {
    private static final String TAG = "BasePlayer";
    private static final long TICK = 1000;

    protected Activity activity;
    public SurfaceHolder surfaceHolder;
    protected SurfaceView videoView;
    protected PlayerListener playerListener;

    protected boolean prepared;
    protected boolean playing;
    protected boolean started;
    protected boolean seeking;
    protected boolean completed;
    protected boolean stopRequested;
    /** The local file being played is in the encode library's encoded form. */
    protected boolean encrypted;
    /** Set once a local chapter fell back to its stream, so it is not retried from the file. */
    protected boolean noRetry;

    /** Playing a downloaded file (false: a stream). */
    protected boolean local;
    /** Paused by the user (or a quiz): network changes and restarts do not resume it. */
    protected boolean paused;
    /** Played live from the start, without the saved position. */
    protected boolean live;
    protected CwareChapter video;

    private boolean ticking;
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking) {
                return;
            }
            if (playerListener != null && isPlaying()) {
                playerListener.onPlayTick();
            }
            tickHandler.postDelayed(this, TICK);
        }
    };

    public BasePlayer(Activity activity, int playerType) {
        this.activity = activity;
    }

    public abstract void play();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(int position);

    public abstract void prepareMediaPlayer();

    public abstract void resumeFrom(int lastPosition);

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    /** Opens url in the MediaPlayer (asynchronously) and attaches the surface. */
    public abstract void prepare(String url);

    /** Puts the played file back in its stored form after playing. */
    public abstract void cleanup();

    /** Called when the source could not be opened at all. */
    protected abstract void onPlayFailed();

    /**
     * Opens a chapter. online: videoPath is the stream URL. Otherwise the downloaded file is played:
     * videoPath when it is a file, else videofile.mp4 in videoPath's or the chapter's save folder
     * (decrypted from videofile.dat when needed). Errors go to the listener: -1 no address,
     * -5 no storage, -6 no file.
     */
    public void play(CwareChapter video, boolean online, String videoPath, String sid) {
        this.video = video;
        local = !online;
        completed = false;
        stopRequested = false;
        noRetry = false;
        encrypted = false;
        String url;
        if (online) {
            url = videoPath;
            if (url == null || url.trim().length() == 0) {
                error(-1);
                return;
            }
        } else {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                error(-5);
                return;
            }
            url = localFile(videoPath);
            if (url == null && video != null) {
                url = localFile(video.getSavePath());
            }
            if (url == null) {
                error(-6);
                return;
            }
            encrypted = Encode.isEncode(url) == 1;
        }
        started = true;
        startTicking();
        try {
            prepare(url);
        } catch (RuntimeException e) {
            Logger.error(TAG, String.valueOf(e));
            onPlayFailed();
        }
    }

    private String localFile(String path) {
        if (path == null || path.length() == 0 || path.contains("://")) {
            return null;
        }
        File file = new File(path);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        if (file.isDirectory()) {
            return DownloadPathResolver.resolve(activity, file.getAbsolutePath());
        }
        return null;
    }

    private void error(int code) {
        if (playerListener != null) {
            playerListener.onError(code);
        }
    }

    /** Starts or resumes playing; ends a pause made by the user. */
    public void start() {
        paused = false;
        startTicking();
        play();
    }

    /** Stops playing and frees the MediaPlayer; play(video, ...) opens a chapter again. */
    public void stop() {
        stopRequested = true;
        stopTicking();
        release();
    }

    /** Frees the player and its state; the next chapter is played as a local file or not. */
    public void reset(boolean local) {
        release();
        resetState();
        this.local = local;
    }

    /** Ends the player for good: no more ticks or callbacks. */
    public void destroy() {
        stopTicking();
        playerListener = null;
        video = null;
        videoView = null;
        surfaceHolder = null;
    }

    public void resetState() {
        started = false;
        stopTicking();
    }

    /** A local chapter that cannot be played from its file is streamed from its media address. */
    protected void fallbackToNetwork() {
        noRetry = true;
        local = false;
        String url = video == null ? null : video.getMediaUrl();
        if (url == null || url.length() == 0) {
            error(-4);
            return;
        }
        if (!NetUtil.isConnected(activity)) {
            error(4097);
            return;
        }
        prepare(url);
    }

    /** True when the file is in the encode library's form (encoded for this device). */
    protected boolean isDecodedFile(String path) {
        return Encode.isEncode(path) == 1;
    }

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            tickHandler.postDelayed(tick, TICK);
        }
    }

    private void stopTicking() {
        ticking = false;
        tickHandler.removeCallbacks(tick);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.videoView = surfaceView;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Goes to the saved position once prepared (0 when live) and plays, unless paused by the user. */
    public void setStartPosition(int position) {
        resumeFrom(live ? 0 : position);
        if (paused) {
            pause();
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isStreaming() {
        return !local;
    }

    /** A stream not paused by the user: losing the network interrupts it, and it resumes with the network. */
    public boolean isInterrupted() {
        return !local && !paused;
    }
}
