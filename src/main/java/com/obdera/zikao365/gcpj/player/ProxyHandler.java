/*
 * Polls on the handler's thread until Encode.isRun() returns 1, then hands the player's
 * MediaPlayer the surface and playUrl and starts asynchronous preparation. VideoPlayer.prepare
 * posts the first message 0, and each failed check posts it again 50 ms later.
 */
package com.obdera.zikao365.gcpj.player;

import android.os.Handler;
import android.os.Message;

import com.obdera.encode.Encode;
import com.obdera.framework.log.Logger;

class ProxyHandler extends Handler {

    final VideoPlayer player;

    ProxyHandler(VideoPlayer videoplayer) {
        player = videoplayer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 检测代理是否已启动，未启动则稍后重试
                int isrun = Encode.isRun();
                // Any other value schedules another check after 50 ms.
                if (isrun == 1) {
                    Logger.info("AVPlayUI", "proxy is run");
                    // This either creates the player or resets the existing one to idle, which
                    // setDataSource requires.
                    player.prepareMediaPlayer();
                    try {
                        player.mediaPlayer.setDisplay(player.surfaceHolder);
                        player.mediaPlayer.setDataSource(player.playUrl);
                        // prepareAsync returns at once; VideoPlayer.onPrepared later sets prepared
                        // and notifies the listener.
                        player.mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        // Failures here are only printed; no listener is told.
                        e.printStackTrace();
                    }
                } else {
                    player.proxyHandler.sendEmptyMessageDelayed(0, 50);
                }
                break;
        }
    }
}
