/*
 * Lists the current user's course subjects and offers a bar to continue the last played
 * courseware. Subjects load in two passes through the same SubjectLoader. onResume asks for mode
 * 1, and that result, whether it succeeds or not, triggers refreshData. refreshData asks for mode
 * 0 when a network is present and shows an error view only if no subjects are listed yet.
 * startPlayer loads the chapters of currentCware with VideoLoader, and onQueryResult then picks
 * the start chapter and hands off to checkNetworkAndPlay; it tells the two loaders apart by
 * request type and mode.
 */
package com.obdera.zikao365.gcpj.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.baseui.widget.EListView;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.SubjectAdapter;
import com.obdera.zikao365.gcpj.data.loader.SubjectLoader;
import com.obdera.zikao365.gcpj.data.loader.VideoLoader;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.util.DateUtils;
import com.obdera.zikao365.gcpj.util.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the loaders' item type S; results are cast to CourseCatalog or CwareChapter, so S
 * must match the request type.
 */
public class CourseActivity<S> extends BaseModelActivity implements
		com.obdera.framework.net.task.OnQueryResultListener<S> {
	private ApiRequest subjectType;
	private ApiRequest videoType;
	private VideoLoader<S> videoLoader;
	private RequestTask<S> subjectLoader;
	List<CourseCatalog> subjects = new ArrayList<CourseCatalog>();
	private SubjectAdapter courseAdapter;
	int selectedIndex = 0;
	/**
	 * The courseware behind the continue bar, set from PaperDao in updateList and read by
	 * startPlayer and the chapter result; startPlayer needs it to be non-null.
	 */
	private CourseDetail currentCware;
	EListView courseListView;
	private ImageView playStateImage;
	private RelativeLayout continueLayout;

	@Override
	protected void initContentView() {
		super.setContentView(R.layout.course_layout);
	}

	@Override
	protected void initData() {
		subjectType = RequestType.Subject;
		videoType = RequestType.Video;
		subjectLoader = new SubjectLoader<S>(subjectType, this);
		videoLoader = new VideoLoader<S>(videoType, this);
		titleBar.getLeftButton().setVisibility(View.INVISIBLE);
		// The title uses the province name held statically by MainActivity at the moment initData
		// runs.
		titleBar.getTitleView().setText(MainActivity.currentProvinceName+"过程评价");
	}

	@Override
	protected void findViews() {
		courseListView = (EListView) findViewById(R.id.courseListView);
		courseListView.setPullLoadEnable(false);
		courseListView.setPullRefreshEnable(true);
		playStateImage = (ImageView) findViewById(R.id.playStateImage);
		continueLayout = (RelativeLayout) findViewById(R.id.continueLayout);
	}

	@Override
	protected void setListeners() {
		courseListView.setOnChildClickListener(new CourseChildClickListener(
				this));
		courseListView.setOnGroupClickListener(new CourseGroupClickListener(
				this));
		errorView.setRetryListener(new NetErrorRetryListener(this));
		courseListView.setOnRefreshListener(new PullRefreshListener(this), 1002);
		titleBar.getRightButton().setOnClickListener(new TitleActionClickListener(this));
		titleBar.getRightButton().setText("设置");
		continueLayout.setOnClickListener(new ContinueClickListener(this));
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void release() {
		LoadingDialogHelper.dismiss(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subjects reload every time the screen returns to the foreground, not only on creation.
		loadSubjects();
	}

	/**
	 * 加载科目
	 */
	private void loadSubjects() {
		// Mode 1 is the first load; its result in onQueryResult always triggers a mode 0 refresh
		// through refreshData.
		subjectLoader.setParams(new int[] { 1 });
		subjectLoader.execute();
	}

	final void startPlayer() {
		// The dialog is dismissed when the Video result reaches onQueryResult, whether it
		// succeeded or not, or in release.
		LoadingDialogHelper.show(this, "正在启动播放器..");
		// The CwareId parameter goes onto the RequestType.Video object itself, so it stays set on
		// that object after this call.
		videoType.addParam("CwareId", currentCware.getCwareId());
		videoLoader.setParams(new int[] { 1 });
		videoLoader.execute();
	}

	/**
	 * 跳转到视频
	 * 
	 * @param cware
	 */
	final void openVideo(CourseCatalog subject, CourseDetail cware) {
		// The subject's description is parsed as a yyyy-MM-dd date and must lie in the future; the
		// courseware must then be non-null with level "1".
		if (DateUtils.isFuture(subject.getDescription(), "yyyy-MM-dd")) {
			if (cware != null && "1".equals(cware.getLevel())) {
				Intent intent = new Intent(this, VideoActivity.class);
				intent.putExtra("extra_cware", cware);
				intent.putExtra("extra_subject", subject);
				startActivity(intent);
				// The transition is applied through the parent activity, so this screen must run
				// inside one.
				getParent().overridePendingTransition(R.anim.anim_left_in,
						R.anim.anim_left_out);
			} else {
				showToast("未开通");
			}
		} else {
			showToast("课程已过期");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from any screen started from here finishes the parent activity when there is
		// one.
		if (resultCode == Activity.RESULT_OK) {
			Activity parent = this.getParent();
			if (parent != null) {
				parent.finish();
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onQueryResult(RequestResult<S> result) {
		if (result.getType() == RequestType.Subject) {
			// For a mode 1 result, a non-empty list replaces subjects, while an empty or failed
			// result keeps the old list. In every case refreshData follows, so a mode 1 load is
			// always followed by a mode 0 load when online.
			if (result.getMode() == 1) {
				if (result.isSuccess()) {
					hideLoading();
					List<S> subjectCatalogs = result.getData();
					if (subjectCatalogs != null && subjectCatalogs.size() > 0) {
						subjects = (List<CourseCatalog>) subjectCatalogs;
						updateList();
					}

				}
				refreshData();
				
			} else if (result.getMode() == 0) {
				hideLoading();
				courseListView.stopRefresh();
				if (result.isSuccess()) {
					courseListView.setVisibility(View.VISIBLE);
					List<S> subjectCatalogs = result.getData();
					if (subjectCatalogs != null && subjectCatalogs.size() > 0) {
						subjects = (List<CourseCatalog>) subjectCatalogs;
						updateList();
					}
				} else {
					// A failed refresh shows the error view only when nothing is listed; when
					// subjects are already shown, the old list stays.
					if (subjects == null || subjects.size() < 1) {
						courseListView.setVisibility(View.GONE);
						showErrorView();
						errorView.setMessage("数据加载失败,请稍后重试");
					}
				}
			}
		} else if (result.getType() == RequestType.Video) {
			LoadingDialogHelper.dismiss(this);
			if (result.isSuccess()) {
				List<S> videos = result.getData();
				// An empty or failed chapter list starts nothing and shows no message, although
				// the loading dialog has already been dismissed.
				if (videos != null && videos.size() > 0) {
					// Starts at chapter 0 unless a chapter's video id matches the cware lastVideoId;
					// the first match wins.
					int startIndex = 0;
					for (int i = 0, size = videos.size(); i < size; i++) {
						CwareChapter chapter = (CwareChapter) videos.get(i);
						if (chapter.getVideoId().equals(
								currentCware.getLastVideoId())) {
							startIndex = i;
							break;
						}
					}
					// The forum id is looked up in PaperDao by province code, member id and course
					// id, and travels with the chapters into the player extras.
					String cwareForumID = PaperDao.getForumId(
							PageExtra.getProvinceCode(), PageExtra.getMemberId(),
							currentCware.getCourseId());
					checkNetworkAndPlay(startIndex, (List<CwareChapter>) videos, currentCware, cwareForumID, currentCware.getCourseId());
				}
			}
		}
	}

	/**
	 * The adapter is created once and afterwards only gets new data, so the list keeps the same
	 * adapter across refreshes.
	 */
	private void updateList() {
		if (courseAdapter == null) {
			courseAdapter = new SubjectAdapter(this, subjects);
			courseListView.setVisibility(View.VISIBLE);
			courseListView.setAdapter(courseAdapter);
		} else {
			courseAdapter.setData(subjects);
		}
		// The continue bar follows the last cware stored for the current user, and may hide even
		// when subjects exist.
		currentCware = PaperDao.getLastCware(PageExtra.getMemberId(),
				PageExtra.getProvinceCode());
		if(currentCware != null){
			continueLayout.setVisibility(View.VISIBLE);
			// Only true is passed here, which selects the continue-study icon.
			setContinueState(true);
		}else{
			continueLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * true selects the continue-study drawable and false the normal play drawable.
	 */
	public void setContinueState(boolean isCommon) {
		if (isCommon) {
			playStateImage
					.setBackgroundResource(R.drawable.course_listicon_study_continue);
		} else {
			playStateImage
					.setBackgroundResource(R.drawable.course_listicon_play_normal);
		}
	}

	final void refreshData() {
		if (com.obdera.framework.util.NetUtil.isNetworkAvailable(context)) {
			hideErrorView();
			// The refresh state started here is stopped when the mode 0 result arrives, whether it
			// succeeded or failed.
			courseListView.startRefresh();
			subjectLoader.setParams(new int[] { 0 });
			subjectLoader.execute();
		} else {
			if (subjects == null || subjects.size() < 1) {
				courseListView.setVisibility(View.GONE);
				showErrorView();
				errorView.setMessage("网络中断,请连接网络");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is neither handled nor consumed here; returning false leaves it to whatever handles
		// the event next.
		boolean shouldConsume = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// not consumed here
		} else {
			shouldConsume = super.onKeyDown(keyCode, event);
		}

		return shouldConsume;

	}

}
