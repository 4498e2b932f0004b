/*
 * Shows courseware grouped by subject on the download management screen and opens the per-course
 * download page when a child row is clicked. Each onResume hides the title, list and empty
 * layouts, shows loading, assigns fresh subjects and cwaresBySubject lists, and starts
 * CourseLoadRunnable on a new thread. CourseLoadRunnable and DownloadHandler both receive this
 * activity. updateView reads the lists and builds a new adapter each time it runs, showing either
 * the grouped list or the empty layout.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.DownloadCourseAdapter;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 * 
 */
public class DownloadCoursesActivity extends BaseModelActivity {

	private ExpandableListView courseListView;
	DownloadCourseAdapter courseAdapter;
	Handler handler;
	ArrayList<CourseCatalog> subjects;// 科目
	ArrayList<List<CourseDetail>> cwaresBySubject;// 按科目分组课件
	private LinearLayout nullLayout;
	private LinearLayout titleLayout;
	private ExpandableListView.OnChildClickListener childClickListener = new DownloadChildClickListener(
			this);

	@Override
	protected void initContentView() {
		setContentView(R.layout.download_course_layout);
	}

	@Override
	protected void initData() {

		titleBar.getTitleView().setText("下载管理");
		titleBar.getLeftButton().setVisibility(View.INVISIBLE);
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void findViews() {
		courseListView = (ExpandableListView) findViewById(R.id.courseListView);
		nullLayout = (LinearLayout) findViewById(R.id.nullLayout);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
	}

	@Override
	protected void setListeners() {
		courseListView.setOnChildClickListener(childClickListener);
	}

	@Override
	protected void initViews() {
		handler = new DownloadHandler(this);
	}

	@Override
	protected void release() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground reloads from scratch, replacing the previous lists.
		resetViews();
	}

	private void resetViews() {
		titleLayout.setVisibility(View.GONE);
		courseListView.setVisibility(View.GONE);
		nullLayout.setVisibility(View.GONE);
		loadInBackground();

	}

	private void loadInBackground() {
		// Fresh lists are assigned before the worker thread starts, replacing the ones the
		// previous load used.
		subjects = new ArrayList<CourseCatalog>();
		cwaresBySubject = new ArrayList<List<CourseDetail>>();
		showLoading();
		Runnable loadDataRunnable = new CourseLoadRunnable(
				this);
		// The load runs off the main thread, while updateView changes views and so must run on the
		// main thread.
		new Thread(loadDataRunnable).start();
	}

	final void updateView() {
		hideLoading();
		// A null or empty subjects list counts as empty and shows only the empty layout.
		if (subjects != null && subjects.size() > 0) {
			titleLayout.setVisibility(View.VISIBLE);
			courseListView.setVisibility(View.VISIBLE);
			nullLayout.setVisibility(View.GONE);
			courseAdapter = (DownloadCourseAdapter) courseListView
					.getExpandableListAdapter();
			// The last played id for the current member and province is handed to the adapter
			// along with both lists.
			String lastPlayId = PaperDao
					.getLastPlayId(PageExtra.getMemberId(),
							PageExtra.getProvinceCode());
			courseAdapter = new DownloadCourseAdapter(this, subjects,
					cwaresBySubject, lastPlayId); 
			courseListView.setAdapter(courseAdapter);
			// With exactly one subject, its group is expanded at once.
			if(subjects.size() == 1){
				courseListView.expandGroup(0);
			}
		} else {
			titleLayout.setVisibility(View.GONE);
			courseListView.setVisibility(View.GONE);
			nullLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 打开下载页面
	 * 
	 * @param cware
	 */
	final void openDownloadVideo(CourseDetail cware, CourseCatalog subject) {
		Intent intent = new Intent(this, DownloadVideoActivity.class);
		intent.putExtra("extra_cware", cware);
		intent.putExtra("extra_subject", subject);
		// This extra marks the download screen as the source for the opened page.
		intent.putExtra("extra_activity", "download");
		startActivity(intent);
		// The transition is applied through the parent activity, so this screen must run inside
		// one.
		getParent().overridePendingTransition(R.anim.anim_left_in,
				R.anim.anim_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false and is left unconsumed; every other key uses the default handling.
		boolean shouldConsume = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// not consumed here
		} else {
			shouldConsume = super.onKeyDown(keyCode, event);
		}

		return shouldConsume;
	}
}
