/*
 * Continue action for the quiz screen. An unprepared player reloads the current video through
 * switchToVideo(2), and a prepared one simply resumes where it paused.
 */
package com.obdera.zikao365.gcpj.player;

/**
 * <p>
 * 提供上一播放任务完成后返回原播放界面的继续方法
 * </p>
 *
 */
class PlayCompleteCallback implements QuestionController.ContinueCallback {

    final QuestionHandler handler;

    PlayCompleteCallback(QuestionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onContinueClicked() {
        if (!handler.controller.player.isPrepared())
            handler.controller.switchToVideo(2);
        else
            handler.controller.resumePlayback();
    }
}
