/*
 * Shows practice statistics per course and uploads study records stored locally. Each resume reads
 * three pending flags and their upload contents from the local database, shows the upload button
 * if any is set, and queries study time. onQueryResult drives the rest. A mode-1 study-time result
 * fills the list and calls syncOrLoad, which when online uploads study time, then test records,
 * then login counts. Each upload handler clears its local data on success and moves to the next
 * step, and the chain ends with a study-time request whose mode-0 result replaces the list and
 * rereads the flags. currentSubjectType and the three content strings are shared across these
 * steps.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.baseui.widget.EListView;
import com.obdera.baseui.widget.ErrorView;
import com.obdera.framework.batch.RequestBatch;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.util.NetUtil;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.RecordAdapter;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.task.StudyTimeQueryTask;
import com.obdera.zikao365.gcpj.data.task.UploadLoginTask;
import com.obdera.zikao365.gcpj.data.task.UploadPointTask;
import com.obdera.zikao365.gcpj.data.task.UploadStudyTimeTask;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题统计界面
 * 
 */
public class RecordActivity extends BaseModelActivity implements OnQueryResultListener<Object> {
	/**
	 * The request type most recently configured; each step reassigns it before adding parameters.
	 */
	private RequestType currentSubjectType;

	private UploadStudyTimeTask<Object> uploadStudyTimeTask;
	private UploadPointTask<Object> uploadPointTask;
	private UploadLoginTask<Object> uploadLoginTask;
	private StudyTimeQueryTask<Object> queryStudyTimeTask;

	private boolean hasStudyTime = false;
	private boolean hasTestRecord = false;
	private boolean hasLoginRecord = false;

	/**
	 * Number of the three flags that are set, from 0 to 3; it sizes the upload batch and decides
	 * whether the upload button shows.
	 */
	private int pendingCount;//当前的上传数

	String studyTimeContent = ""; // 时长上传内容
	String loginContent = ""; // 登录次数上传内容
	String pointContent = ""; // 做题数上传内容

	EListView recordListView;
	private RecordAdapter recordAdapter;
	List<CourseCatalog> records = new ArrayList<CourseCatalog>();

	@Override
	protected void initContentView() {
		setContentView(R.layout.record_layout);
	}

	@Override
	protected void initData() {
		titleBar.getLeftButton().setVisibility(View.GONE);
		titleBar.getTitleView().setText(R.string.history_tab);
	}

	@Override
	protected void findViews() {
		recordListView = (EListView) findViewById(R.id.recordListView);
		recordListView.setPullLoadEnable(false);
		recordListView.setPullRefreshEnable(true);
	}

	@Override
	protected void setListeners() {
		recordListView.setOnRefreshListener(new EListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				syncOrLoad();
			}
		}, 1004);// 刷新模式

		recordListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A null child returns false, leaving the click unhandled.
				CourseCatalog record = recordAdapter.getChild(groupPosition, childPosition);
				if (record != null) {
					openRecordDetail(record);
					return true;
				} else {
					return false;
				}
			}
		});

		titleBar.getRightButton().setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 上传数据
				if (pendingCount > 0) {
					// Starts the chain at study time; any kind with empty content is skipped to
					// the next.
					uploadStudyTime();
				}
			}
		});
		errorView.setCallback(new ErrorView.ICallback() {
			@Override
			public void updateUI(String s) {
				showToast(s);
			}
		});

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes flags and statistics when returning from the detail
		// screen.
		loadData();
	}

	private void loadData() {
		readSyncFlags();
		updateUploadButton();
		querySubjectStudyTime();
	}

	/** 从本地sqlite判断是否有刷题数据 **/
	private void readSyncFlags() {
		// Example: pending study time and login records with no test records give a count of 2.
		int dataCount = 0;
		hasStudyTime = PaperDao.hasStudyTime(PageExtra.getMemberId());
		if (hasStudyTime) {
			dataCount++;
		}

		hasTestRecord = PaperDao.hasTestRecord(PageExtra.getMemberId());
		if (hasTestRecord) {
			dataCount++;
		}

		hasLoginRecord = PaperDao.hasLoginRecord(PageExtra.getMemberId());
		if (hasLoginRecord) {
			dataCount++;
		}
		pendingCount = dataCount;
		// The contents are read whatever the flags say; an empty string makes its upload step pass
		// to the next one.
		studyTimeContent = PaperDao.getStudyTimeContent(PageExtra.getMemberId());
		pointContent = PaperDao.getTestRecordContent(PageExtra.getMemberId());
		loginContent = PaperDao.getLoginRecordContent(PageExtra.getMemberId());
	}

	/** 更新上传按钮 **/
	private void updateUploadButton() {
		if (pendingCount > 0) {
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.getRightButton().setBackgroundResource(R.drawable.upload_button);
		} else {
			titleBar.getRightButton().setVisibility(View.GONE);
		}
	}

	/** 获取刷题数据 **/
	private void querySubjectStudyTime() {
		currentSubjectType = RequestType.Subject_StudyTime;
		// A new task is built on each load; requestStudyTime reuses this instance, so loadData has
		// to run before it.
		queryStudyTimeTask = new StudyTimeQueryTask<Object>(currentSubjectType, this);
		queryStudyTimeTask.execute();
	}

	/** 如果有刷题数据就上传刷题数据 **/
	final void syncOrLoad() {
		if (NetUtil.isNetworkAvailable(context)) {
			// 隐藏上传
			titleBar.getRightButton().setVisibility(View.GONE);
			// While online, the upload button is hidden for the duration of the refresh.
			recordListView.startRefresh();
			// 判断本地有没有刷题数据
			if (pendingCount > 0) {
				uploadAll(pendingCount);
			} else {
				// 直接请求服务器数据
				requestStudyTime();
			}
		} else {
			recordListView.stopRefresh();
			// Offline with a list already shown, the list stays and only a toast appears; with no
			// records the list is hidden and the error view shown.
			if (records != null && records.size() > 0) {
				showToast("请连接网络，及时同步数据！");
			} else {
				recordListView.setVisibility(View.GONE);
				showErrorView();
				errorView.setMessage("网络中断,请连接网络");
			}
		}
	}

	/** 三种刷题类型的判断 **/
	private void uploadAll(int count) {
		// One listener is added for each set flag, so the batch size matches the count taken from
		// the same flags; endRequest finishes with a study-time request.
		RequestBatch batch = new RequestBatch(count) {
			protected void endRequest() {
				requestStudyTime();
			}
		};

		if (hasStudyTime) {
			batch.add(new RequestBatch.OnBeforeRequestListener() {
				@Override
				public void onBeforeRequest() {
					uploadStudyTime();
				}
			});
		}
		if (hasTestRecord) {
			batch.add(new RequestBatch.OnBeforeRequestListener() {
				@Override
				public void onBeforeRequest() {
					uploadPoint();
				}
			});

		}
		if (hasLoginRecord) {
			batch.add(new RequestBatch.OnBeforeRequestListener() {
				@Override
				public void onBeforeRequest() {
					uploadLogin();
				}
			});
		}
	}

	/** 上传学习历史数据 **/
	final void uploadStudyTime() {
		// Each upload step falls through to the next when its content is empty: study time, then
		// points, then login, then requestStudyTime. With all three empty, only the final request
		// runs.
		if (!TextUtils.isEmpty(studyTimeContent)) {
			currentSubjectType = RequestType.Upload_StudyTime;
			// The parameter is added to the shared request value before a new task is created for
			// it.
			currentSubjectType.addParam("uploadcontent", studyTimeContent);
			uploadStudyTimeTask = new UploadStudyTimeTask<Object>(currentSubjectType, this);
			uploadStudyTimeTask.execute();
		} else {
			uploadPoint();
		}
	}

	/** 上传测试记录(做题数据)学习历史数据 **/
	private void uploadPoint() {
		if (!TextUtils.isEmpty(pointContent)) {
			currentSubjectType = RequestType.Upload_Point;
			currentSubjectType.addParam("uploadcontent", pointContent);
			uploadPointTask = new UploadPointTask<Object>(currentSubjectType, this);
			uploadPointTask.execute();
		} else {
			uploadLogin();
		}
	}

	/** 上传登录次数历史数据 **/
	private void uploadLogin() {
		if (!TextUtils.isEmpty(loginContent)) {
			currentSubjectType = RequestType.Upload_Login;
			currentSubjectType.addParam("uploadcontent", loginContent);
			uploadLoginTask = new UploadLoginTask<Object>(currentSubjectType, this);
			uploadLoginTask.execute();
		} else {
			requestStudyTime();
		}
	}

	/** 请求刷题数据 **/
	private void requestStudyTime() {
		// Reuses the task from querySubjectStudyTime, setting its parameter to 0 before running it
		// again.
		queryStudyTimeTask.setParams(new int[] { 0 });
		queryStudyTimeTask.execute();
	}

	/** 跳转详情页面 **/
	private void openRecordDetail(CourseCatalog record) {
		Intent intent = new Intent(context, RecordDetailActivity.class);
		intent.putExtra("extra_subject_name", record.getName());
		intent.putExtra("extra_courseID", record.getId());
		startActivityForResult(intent, 9528);
		// Hosted inside a tab, the transition is applied through the parent activity.
		if (getParent() != null) {
			getParent().overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
		}
	}

	/** 刷新数据适配器的数据 **/
	private void refreshAdapter() {
		// The adapter is created once and afterwards only given the new list.
		if (recordAdapter == null) {
			recordAdapter = new RecordAdapter(this, records);
			recordListView.setAdapter(recordAdapter);
		} else {
			recordAdapter.setData(records);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without the default handling; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onQueryResult(RequestResult<Object> result) {
		// Each upload result clears that kind's local data on success or shows a toast on failure;
		// either way the chain moves on, so one failure does not stop the later uploads.
		if (result.getType() == RequestType.Upload_StudyTime) {
			if (result.isSuccess()) {
				PaperDao.clearStudyTime(PageExtra.getMemberId());
			} else {
				showToast("同步学习时长失败");
			}
			uploadPoint();

		} else if (result.getType() == RequestType.Upload_Point) {
			if (result.isSuccess()) {
				PaperDao.clearTestRecord(PageExtra.getMemberId());
			} else {
				showToast("同步测试记录失败");
			}
			uploadLogin();

		} else if (result.getType() == RequestType.Upload_Login) {
			if (result.isSuccess()) {
				PaperDao.clearLoginRecord(PageExtra.getMemberId());
			} else {
				showToast("同步听课次数失败");
			}
			requestStudyTime();

		} else if (result.getType() == RequestType.Subject_StudyTime) {
			// Mode 1 shows any non-empty data and then calls syncOrLoad, which uploads or requests
			// again; mode 0 ends the refresh, replaces the list on success and rereads the flags
			// that the uploads may have cleared.
			if (result.getMode() == 1) {
				List<Object> array = result.getData();
				if (array != null && !array.isEmpty()) {
					// Cast through the raw List, since the result data is typed as Object.
					records = (List<CourseCatalog>) (List) array;
					refreshAdapter();
				}
				syncOrLoad();
			} else if (result.getMode() == 0) {
				List<Object> array = result.getData();
				recordListView.stopRefresh();
				if (result.isSuccess()) {
					if (array != null && !array.isEmpty()) {
						records = (List<CourseCatalog>) (List) array;
						recordListView.setVisibility(View.VISIBLE);
						refreshAdapter();
						showToast("同步数据成功");
					} else {
						showToast("同步数据失败");
					}
				} else {
					showToast("同步数据失败");
				}
				// 更新上传按钮
				readSyncFlags();
				updateUploadButton();

			}
		}
	}

	@Override
	protected void release() {

	}

}
