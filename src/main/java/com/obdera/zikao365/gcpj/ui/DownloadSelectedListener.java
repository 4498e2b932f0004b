/*
 * Queues the chapters the user has ticked on the download screen. On click it resolves the save
 * path and matches each selected name against the activity's video list, using the chapter id
 * joined to the video id. It skips any task already in the download manager, then starts or
 * resumes each download according to the chapter's status. Afterwards it clears the selection and
 * refreshes the list, the select-all button and the download count. It reads and writes the
 * activity's package-visible fields directly.
 */
package com.obdera.zikao365.gcpj.ui;

import android.view.View;

import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.util.PathUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

class DownloadSelectedListener implements View.OnClickListener {
    final DownloadVideoActivity activity;

    DownloadSelectedListener(DownloadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String selectedPath = DownloadPathResolver
                .getSavePath(activity.context);
        // 下载的路径存在
        if (!PathUtils.isNotEmpty(selectedPath)) {
            // Without a save path nothing is queued, and the list, button and count are not
            // refreshed either.
            return;
        }
        // The selection is processed and cleared only when the list and the name set are non-null
        // and the set is non-empty; otherwise only the refresh steps below run.
        if (activity.videoList != null && activity.selectedNames != null && !activity.selectedNames.isEmpty()) {
            for (String selectedName : activity.selectedNames) {
                for (int index = 0; index < activity.videoList.size(); ++index) {
                    CwareChapter video = activity.videoList.get(index);
                    // A selected name is the string concatenation of chapter id and video id; for
                    // example, chapter "12" and video "345" give the key "12345".
                    if (selectedName.equals(video.getChapterId() + video.getVideoId())) {
                        DownloadTask task = new DownloadTask(activity.cwareId, video.getVideoId());
                        int cwareType = DownloadPathResolver.getCwareType(video);
                        // 检查是否已经添加
                        if (activity.downloadManager.getTaskList().contains(task)) {
                            continue;
                        }
                        video.setDownloadTask(task);
                        video.setDownloadUrl(video.getMediaUrl());
                        // 将选中的课程添加到集合中
                        if (video.getDownloadStatus() == 0) {
                            activity.startSingleDownload(video, selectedPath, cwareType);
                            activity.downloadManager.addTask(video);
                        } else if (video.getDownloadStatus() == 4) {
                            activity.resumeDownload(video, selectedPath);
                            activity.downloadManager.addTask(video);
                        }
                    }
                }
            }
            // Resetting the adapter checks and the name set means the next click starts from an
            // empty selection.
            activity.videoAdapter.checkAll(false);
            activity.selectedNames.clear();
        }

        activity.videoAdapter.notifyDataSetChanged();
        activity.allButton
                .setBackgroundResource(R.drawable.nav_btn_select_normal);
        activity.refreshDownloadCount();
    }
}
