/*
 * Handles player messages and acts only on message 100, ignoring any other what value. Message 100
 * takes effect only when the current point has question ids. The handler then pauses the video,
 * reuses or creates the quiz controller for that point and chapter, and installs new continue and
 * back callbacks each time.
 */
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
     * Message 100 pauses the video and opens the quiz screen when the current point has
     * questions.
     */
    final PlayController controller;

    QuestionHandler(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // 当前段落有题目时暂停播放并显示答题界面
                if (PaperDao.getQuestionIds(controller.currentPointId)
                        .size() != 0) {
                    controller.pausePlayback();
                    // An existing QuestionController is reinitialized rather than replaced, so one
                    // instance serves every point.
                    if (controller.questionController != null) {
                        controller.questionController.initialize(controller,
                                controller.currentPointId, controller.pageList.getCurrent().getChapterId());
                    } else {
                        controller.questionController = new QuestionController(controller,
                                controller.currentPointId, controller.pageList.getCurrent().getChapterId());
                    }
                    // Marking the pause as the user's keeps onStart and the exit dialog's cancel
                    // from resuming playback. PlayPaperCallback clears this flag, but
                    // PlayCompleteCallback does not.
                    controller.isPausedByUser = true;
                    controller.questionController
                            .setContinueListener(new PlayCompleteCallback(this));
                    controller.questionController
                            .setBackListener(new PlayPaperCallback(this));
                }
                break;
        }
    }

}
