package com.obdera.zikao365.gcpj.player;

import com.obdera.framework.util.PathUtils;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

class PlayPaperCallback implements QuestionController.BackCallback {
    final QuestionHandler handler;

    PlayPaperCallback(QuestionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onBackClicked() {
        handler.controller.isPausedByUser = false;
        if (!handler.controller.player.isPrepared()) {
            handler.controller.switchToVideo(2);
        } else {
            // uid is a time in seconds, converted to milliseconds for the seek. The seek only
            // happens when that time is within the current duration.
            int uid = PaperDao.queryQuestionTime(handler.controller.pageList
                    .getFormattedTitle(), handler.controller.currentDivId,
                    handler.controller.cwId);
            // The page for that time is looked up so the lecture view can follow the video.
            String tablist = handler.controller.paper.getTimelist().findDivId(uid);
            if (uid * 1000 > -1 && uid * 1000 < handler.controller.player.getDuration()) {
                handler.controller.player.seekTo(uid * 1000);
            }
            if (PathUtils.isNotEmpty(tablist)) {
                handler.controller.paper.syncPaper(tablist);
            }
            handler.controller.resumePlayback();
        }
    }
}
