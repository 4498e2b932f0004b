/*
 * Common base for the app's screens: it supplies the title bar, error view and loading view to
 * BaseActivity, and sends toasts through ToastUtils with the application context. It also holds
 * the playback launch path. checkNetworkAndPlay decides whether a chapter may play,
 * startPlayIfAvailable guards against an empty list or a null start chapter, and
 * startPlayController packs the index, forum id, courseware and chapter list into extras and
 * starts PlayController. A download state other than -1 skips the network checks; otherwise
 * playback needs a network and, when off Wi-Fi, the play-check preference turned off.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.DownloadUris;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.player.PlayController;
import com.obdera.zikao365.gcpj.widget.LoadingView;
import com.obdera.zikao365.gcpj.widget.NetErrorView;
import com.obdera.zikao365.gcpj.widget.TitleBarView;

import java.io.Serializable;
import java.util.List;

/**
 * onClick is empty here, so a subclass that registers this activity as a click listener must
 * override it to react.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseModelActivity extends BaseActivity implements
		View.OnClickListener, DownloadUris {

	@Override
	public com.obdera.baseui.activity.views.BaseTitleBar createTitleBar() {
		return new TitleBarView(this);

	}

	@Override
	public com.obdera.baseui.activity.views.BaseErrorView createErrorView() {
		return new NetErrorView(this);
	}

	@Override
	public com.obdera.baseui.activity.views.BaseLoadingView createLoadingView() {

		return new LoadingView(this);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 检查网络并播放视频
	 */
	protected void checkNetworkAndPlay(int startPosition,
			List<CwareChapter> videos, final CourseDetail currentCware,
			String cwareForumID, String courseId) {
		String videoId = "";
		CwareChapter video = null;
		// With no videos the video id stays empty and the download state is looked up for that
		// empty id.
		if (videos != null && !videos.isEmpty()) {
			video = videos.get(startPosition);
			videoId = video.getVideoId();
		}
		// Any state other than -1 goes straight to playback with no network check; -1 requires a
		// connection.
		int downloadState = PaperDao
				.getDownloadState(currentCware.getCwareId(),
						videoId);
		if (downloadState != -1) {
			if(video != null){
				// The chapter's save path is resolved against the application context before
				// playback; this step is skipped when the list was empty.
				DownloadPathResolver.resolve(BaseApplication.appContext,video.getSavePath());
			}
			startPlayIfAvailable(startPosition, videos, currentCware,
					cwareForumID, courseId);
		} else {
			if (com.obdera.framework.util.NetUtil.isNetworkAvailable(BaseApplication.appContext)) {
				// 网络不是wifi并且用户没有设置允许在移动网络下播放
				if (!com.obdera.framework.util.NetUtil.isWifi(BaseApplication.appContext)
						&& PreferenceStore.getInstance().isPlayCheck()) {
					showToastRes(R.string.global_please_use_wifi);
				} else {
					startPlayIfAvailable(startPosition, videos, currentCware,
							cwareForumID, courseId);
				}
			} else {
				showToastRes(R.string.global_no_internet);
			}
		}

	}

	protected void startPlayIfAvailable(int startPosition,
			List<CwareChapter> videos, CourseDetail cware,
			String cwareForumID, String courseId) {

		// Does nothing for a null or empty list or a null chapter at the index, so no player
		// starts and no message shows.
		if (videos != null && videos.size() != 0
				&& videos.get(startPosition) != null) {
			startPlayController(startPosition, cware, videos, cwareForumID,
					courseId);
		} 
	}

	/**
	 * startPosition is the index into videos where playback starts.
	 */
	protected void startPlayController(int startPosition,
			CourseDetail currentCware, List<CwareChapter> videos,
			String cwareForumID, String courseId) {
		// The course id is stored in PageExtra before launch, separately from the intent extras.
		PageExtra.setCourseId(courseId);
		// Starting from the application context rather than an activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(BaseApplication.appContext, PlayController.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle extras = new Bundle();

		extras.putInt("extra_playIndex", startPosition);
		extras.putString("extra_forumID", cwareForumID);
		extras.putSerializable("extra_cware", currentCware);
		// The list is cast to Serializable, so its concrete list type must implement that
		// interface.
		extras.putSerializable("extra_videos", (Serializable)videos);
		intent.putExtras(extras);
		BaseApplication.appContext.startActivity(intent);
	}

	@Override
	protected void showToast(String errorMsg) {
		ToastUtils.show(BaseApplication.appContext, errorMsg);
	}

}
