/*
 * Back action for the quiz screen. It clears the user-pause flag, then either reloads an
 * unprepared player or works with a prepared one. A prepared player is moved to the stored time of
 * the current question point, the paper is synced to the matching division, and playback resumes.
 */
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
        // Cleared first, so leaving the quiz this way no longer counts as a pause the user made.
        handler.controller.isPausedByUser = false;
        if (!handler.controller.player.isPrepared()) {
            handler.controller.switchToVideo(2);
        } else {
            // The question time is in seconds, converted to milliseconds for the seek. The seek only
            // happens when that time is within the current duration.
            int seconds = PaperDao.queryQuestionTime(handler.controller.pageList
                    .getFormattedVideoId(), handler.controller.currentPointId,
                    handler.controller.cwId);
            String divId = handler.controller.paper.getTimelist().findDivId(seconds);
            if (seconds * 1000 > -1 && seconds * 1000 < handler.controller.player.getDuration()) {
                handler.controller.player.seekTo(seconds * 1000);
            }
            // An empty div id leaves the paper where it was, but playback still resumes.
            if (PathUtils.isNotEmpty(divId)) {
                handler.controller.paper.syncPaper(divId);
            }
            handler.controller.resumePlayback();
        }
    }
}
