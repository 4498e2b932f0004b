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
        handler.player.isPausedByUser = false;
        if (!handler.player.player.isPrepared()) {
            PlayController.prepareMode(handler.player, 2);
        } else {
            // uid is a time in seconds, converted to milliseconds for the seek. The seek only
            // happens when that time is within the current duration.
            int uid = PaperDao.queryQuestionTime(handler.player.pageList
                    .getFormattedTitle(), handler.player.currentDivId,
                    handler.player.cwId);
            // The page for that time is looked up so the lecture view can follow the video.
            String tablist = handler.player.paper.getTimelist().findDivId(uid);
            if (uid * 1000 > -1 && uid * 1000 < handler.player.player.getDuration()) {
                handler.player.player.seekTo(uid * 1000);
            }
            if (PathUtils.isNotEmpty(tablist)) {
                handler.player.paper.syncPaper(tablist);
            }
            handler.player.resumePlayback();
        }
    }
}
