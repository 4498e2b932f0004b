package com.obdera.zikao365.gcpj.player;

import android.os.Handler;
import android.os.Message;

import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

/**
 * <p>
 * 播放器消息处理
 *
 */
class QuestionHandler extends Handler {
    /**
     * Message 100 pauses the video and opens the quiz screen when the current division has
     * questions.
     */
    final PlayController player;

    QuestionHandler(PlayController player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // 当前段落有题目时暂停播放并显示答题界面
                if (PaperDao.getQuestionIds(player.currentDivId)
                        .size() != 0) {
                    player.pausePlayback();
                    // An existing QuestionController is reused and re-initialized rather than
                    // rebuilt.
                    if (player.progressHelper != null) {
                        player.progressHelper.initialize(player,
                                player.currentDivId, player.pageList.getCurrent().getChapterId());
                    } else {
                        player.progressHelper = new QuestionController(player,
                                player.currentDivId, player.pageList.getCurrent().getChapterId());
                    }
                    // Marked as a user pause so that onStart and the exit dialog keep the video
                    // paused while the quiz is shown.
                    player.isPausedByUser = true;
                    // Fresh callbacks are installed on each display, so the reused controller
                    // reports to this handler.
                    player.progressHelper
                            .setContinueListener(new PlayCompleteCallback(this));
                    player.progressHelper
                            .setBackListener(new PlayPaperCallback(this));
                }
                break;
        }
    }

}
