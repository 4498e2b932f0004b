/*
 * Plays one video through android.media.MediaPlayer on top of BasePlayer, acting as its own
 * listener for every MediaPlayer event and reporting to playerListener. prepare chooses the route:
 * with encoding enabled and no decode attempt yet, it configures EncodeHelper, rewrites the URL
 * and lets ProxyHandler poll before preparing; otherwise it may call Encode.Decodefile and
 * prepares the MediaPlayer directly. onPrepared marks the player ready, after which play, pause
 * and seekTo take effect. Failures reach onPlayFailed, which either calls prepare again with
 * decodeAttempted set, reports an error, or falls back to network, and release, cleanup and
 * resetState tear the player down.
 */
package com.obdera.zikao365.gcpj.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.classroom.cdelplayer.PlayerManager;
import com.obdera.encode.Encode;
import com.obdera.encode.EncodeHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;

import java.io.File;

/**
 * 播放器实现类
 *
 */
public class VideoPlayer extends BasePlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener {


    /**
     * encodeHelper is built once and reused by every prepare and cleanup for this player.
     */
    public VideoPlayer(Activity activity, int flag, PageList videoInfo) {
        super(activity, flag);
        this.activity = activity;
        this.videoInfo = videoInfo;
        encodeHelper = new EncodeHelper(activity);
    }


    @Override
    public void play() {
        // Calls made before onPrepared, or while stopRequested is set, are ignored.
        if (prepared && mediaPlayer != null && !stopRequested) {
            playing = true;
            mediaPlayer.start();
        }
    }


    @Override
    public void pause() {
        // Pause before preparation is ignored, and the playing flag stays unchanged.
        if (prepared && mediaPlayer != null) {
            playing = false;
            mediaPlayer.pause();
        }
    }

    /**
     * Stops only a prepared player, since stop on an unprepared one can fail; stop and release are
     * each wrapped because they may throw (stop does in the error state), and all flags plus the
     * reference are reset so later calls see an idle player.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                if (prepared) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                Logger.error("AVPlayUI", e.toString());
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.error("AVPlayUI", e.toString());
            }
        }
        started = false;
        seeking = false;
        prepared = false;
        playing = false;
        mediaPlayer = null;
        // cleanup runs on every release, including those from onCompletion and onPlayFailed, even
        // when no MediaPlayer existed.
        cleanup();
    }

    @Override
    public void cleanup() {
        // With encoding enabled, a file left in plain form after a decode attempt (isEncode
        // returns 0) is encoded again; otherwise a local item (video type 1) has its
        // videofile.mp4 processed.
        if (PlayerManager.getInstance().isEncodeEnabled()) {
            encodeHelper.release();
            // decodeAttempted is private and becomes true only in onPlayFailed before its retry,
            // so this check runs only after a failed attempt.
            if (decodeAttempted) {
                if (Encode.isEncode(sourcePath) == 0) {
                    String result = "encodefile4self ret is:"
                            + Encode.Encodefile4self(sourcePath,
                            StorageUtils.getStoragePath(activity));
                    Logger.info("AVPlayUI", result);
                }
            }
        } else {
            if (videoInfo.getVideoType() == 1) {
                String videoPath = videoInfo.getSavePath() + File.separator
                        + "videofile.mp4";
                FileUtils.processFile(videoPath);
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // Negative positions and calls before preparation are ignored; seeking stays true until
        // onSeekComplete.
        if (prepared && mediaPlayer != null && position >= 0) {
            seeking = true;
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 播放 准备
     *
     */
    @Override
    public void prepareMediaPlayer() {
        // The first call creates the player and registers this object for every callback; later
        // calls reset it to idle so a new data source can be set, stopping it first only while it
        // is playing.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
        }
    }

    // 播放信息
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("AVPlayUI", "onInfo" + what);
        // Unknown info shows a network-check toast, and buffering start and end report 0 and 100
        // to onLoadingChanged; returning false leaves the info marked as unhandled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                ToastUtils.showMessage(activity, activity.getString(R.string.player_load_net_check));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (playerListener != null) {
                    playerListener.onLoadingChanged(0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (playerListener != null) {
                    playerListener.onLoadingChanged(100);
                }
                break;
        }
        return false;
    }

    // seek完成
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Clearing seeking here closes the window that seekTo opened.
        seeking = false;
        if (playerListener != null)
            playerListener.onPlaybackStopped();
    }


    // 尺寸发生改变
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A width of 0 is skipped, since the scaling divides by the video sizes.
        if (width > 0)
            updateVideoSize(width, height);
    }

    /**
     * 更新视频尺寸
     */
    public void updateVideoSize(int videoWidth, int videoHeight) {
        // 获取窗口管理器
        float windowWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        float windowHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        float widthRatio = windowWidth / videoWidth;
        float heightRatio = windowHeight / videoHeight;
        int videoWidthActual = 0;
        int videoHeightActual = 0;
        float windowRatio = windowWidth / windowHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        // Fits the video inside the window while keeping its aspect ratio; when the window is
        // wider than the video, the height limits it. Example: window 1920x1080 (ratio 1.78) and
        // video 640x480 (ratio 1.33) give heightRatio 2.25, so the video is drawn at 1440x1080.
        if (windowRatio > videoRatio) {
            videoWidthActual = (int) (videoWidth * heightRatio);
            videoHeightActual = (int) (videoHeight * heightRatio);
        } else {
            videoWidthActual = (int) (videoWidth * widthRatio);
            videoHeightActual = (int) (videoHeight * widthRatio);
        }
        // videoView must already sit in a layout, otherwise it has no layout params to change.
        ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();
        videoViewParams.width = videoWidthActual;
        videoViewParams.height = videoHeightActual;
        videoView.setLayoutParams(videoViewParams);
        Logger.info("AVPlayUI", "onVideoSizeChanged..........");
    }


    // 缓冲更新
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // MEDIA_ERROR_UNKNOWN goes through onPlayFailed, which may retry; any other code reports
        // 4100. Returning true marks the error handled, so MediaPlayer does not also call
        // onCompletion.
        Logger.error("AVPlayUI", "onError.........." + what);
        try {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    onPlayFailed();
                    break;
                default:
                    if (playerListener != null)
                        playerListener
                                .onError(4100);
                    break;
            }
        } catch (Exception e) {
            Logger.error("AVPlayUI", e.toString());
        }
        return true;
    }

    // 准备完成
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.info("AVPlayUI", "onPrepared..........");
        // Playback is not started here; only onStart is sent.
        prepared = true;
        // 开始播放
        if (playerListener != null) {
            playerListener.onStart();
        }
    }

    /**
     * 继续播放上次所在位置
     */
    @Override
    public void resumeFrom(int lastPosition) {
        if (mediaPlayer != null) {
            // Positions 0 and 1 and any at or past the duration are skipped; 5000 in a 60000 ms
            // video seeks and shows the tip.
            if (lastPosition > 1 && lastPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(lastPosition);
                ToastUtils.showResource(activity.getApplicationContext(),
                        R.string.player_tip_lastposition);
            }
            // With autoPlay false, this resume skips playing once and restores the flag, so the
            // next resume plays.
            if (autoPlay) {
                play();
            } else {
                autoPlay = true;
            }
            if (playerListener != null) {
                playerListener.onBufferStart();
            }
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.info("AVPlayUI", "onCompletion..........");
        // completed is set first; release then nulls the player and runs cleanup, and resetState
        // clears the remaining state.
        completed = true;
        release();
        resetState();
        if (playerListener != null)
            playerListener.onFinish();
    }

    @Override
    public int getDuration() {
        // Returns 0 once release has nulled the player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 准备播放指定路径的视频
     */
    @Override
    public void prepare(String videoUrl) {
        Logger.info("avplayui", videoUrl);
        try {
            // sourcePath keeps the caller's URL while videoUrl may be rewritten below; retries,
            // cleanup and resetState use sourcePath.
            sourcePath = videoUrl;
            // After onPlayFailed sets decodeAttempted, prepare skips this branch and takes the
            // direct route.
            if (PlayerManager.getInstance().isEncodeEnabled() && !decodeAttempted) {
                encodeHelper.setEncrypted(encrypted);
                // Encrypted source: the key path comes from the URL, the helper is prepared, and
                // playback uses the URL from PathUtils.getEncryptedUrl.
                if (encrypted) {
                    String keyFilePath = PathUtils.getKeyPath(videoUrl);
                    encodeHelper.setKeyPath(keyFilePath);
                    encodeHelper.prepare();
                    videoUrl = PathUtils.getEncryptedUrl(videoUrl);
                } else {
                    // Plain source: if a key file exists and isDecodedFile is false,
                    // Encodefile4self runs and the key file is deleted, and then isEncode is
                    // checked again.
                    File keyFile = new File(PathUtils.getKeyFilePath(videoUrl));
                    if (keyFile.exists() && !isDecodedFile(videoUrl)) {
                        Encode.Encodefile4self(videoUrl, StorageUtils.getStoragePath(activity));//加密文件
                        if (!keyFile.delete()) {
                            Logger.error("AVPlayUI", "delete key file error");
                        }
                    }
                    if (Encode.isEncode(videoUrl) == 0) {
                        String result = "encodefile4self ret is:"
                                + Encode.Encodefile4self(sourcePath,
                                StorageUtils.getStoragePath(activity));
                        Logger.info("AVPlayUI", result);
                    }
                    encodeHelper.setDirectory(StorageUtils.getStoragePath(activity));
                    videoUrl = PathUtils.getPlainUrl(videoUrl);
                    encodeHelper.prepare();
                }
                // The MediaPlayer is not touched here; ProxyHandler prepares it from playUrl once
                // Encode.isRun returns 1.
                playUrl = videoUrl;
                proxyHandler.sendEmptyMessageDelayed(0, 50);
                // return skips the direct preparation at the end of the method.
                return;
            } else {
                // isEncode returning 1 runs Decodefile into app storage and then plays the same
                // URL; other values are only logged.
                int i = Encode.isEncode(videoUrl);
                if (i == 1) {
                    String ret = "decodefile ret is:"
                            + Encode.Decodefile(videoUrl,
                            StorageUtils.getStoragePath(activity));
                    Logger.info("AVPlayUI", ret);
                } else {
                    Logger.info("AVPlayUI", "decodefile ret is" + i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("AVPlayUI", e.toString());
        }
        // Reached after the direct branch, and also when the encoded branch threw before its
        // return; any failure here reports error 0.
        try {
            prepareMediaPlayer();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (playerListener != null)
                playerListener.onError(0);
        }
    }

    @Override
    public void resetState() {
        // Runs after BasePlayer's own reset; like cleanup, it calls Encodefile4self when a decode
        // was attempted and isEncode reports 0.
        super.resetState();
        playing = false;
        prepared = false;
        seeking = false;
        if (decodeAttempted) {
            if (Encode.isEncode(sourcePath) == 0) {
                String result = "encodefile4self ret is:"
                        + Encode.Encodefile4self(sourcePath,
                        StorageUtils.getStoragePath(activity));
                Logger.info("AVPlayUI", result);
            }
        }
    }

    /**
     * Also the unknown-error branch of onError.
     */
    @Override
    protected void onPlayFailed() {
        // prepared is saved before release clears it. Local items (type 1) without noRetry, or any
        // item that had been prepared, retry: the first failure sets decodeAttempted and calls
        // prepare(sourcePath), and a later failure with a listener reports error 0. All other
        // cases go to fallbackToNetwork.
        boolean wasPrepared = prepared;
        release();
        if ((videoInfo.getVideoType() == 1 && !noRetry)
                || wasPrepared) {
            if (playerListener != null && decodeAttempted) {
                playerListener.onError(0);
            } else {
                decodeAttempted = true;
                prepare(sourcePath);
            }
        } else {
            fallbackToNetwork();
        }
    }

    /**
     * 是否自动播放
     */
    protected boolean autoPlay = true;
    /**
     * 视频信息
     */
    private PageList videoInfo;
    /**
     * 播放器
     */
    MediaPlayer mediaPlayer;
    /**
     * 播放URL
     */
    String playUrl = "";
    /**
     * 是否试过解密
     */
    private boolean decodeAttempted = false;
    /**
     * 播放的路径
     */
    private String sourcePath = "";
    /**
     * Handler() binds to the constructing thread's Looper, so the player must be created on a
     * thread that has one.
     */
    Handler proxyHandler = new ProxyHandler(this);
    private EncodeHelper encodeHelper;
}
