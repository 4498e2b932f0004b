/*
 * Shows details for one course, named by the "extra_subject_name" and "extra_courseID" extras.
 * initViews starts a point query for the course and fills the summary from local study items. A
 * mode-1, successful, non-empty query result fills the list through an adapter created once. The
 * Back key and the left button both close the screen with the same exit animation.
 */
package com.obdera.zikao365.gcpj.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.RecordDetailAdapter;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.task.PointQueryTask;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.StudyItem;

import java.util.List;

public class RecordDetailActivity extends BaseModelActivity implements OnQueryResultListener<Object> {
	private RequestType queryType;
	private PointQueryTask<Object> queryTask;
	private RecordDetailAdapter detailAdapter;
	private ListView detailListView;

	private TextView oneStudyTimeText;
	private TextView loginNumText;
	private TextView twoStudyTimeText;

	@Override
	protected void initContentView() {
		setContentView(R.layout.record_detail_layout);
	}

	@Override
	protected void initData() {
		titleBar.getRightButton().setVisibility(View.GONE);
		// The title is the subject name passed by RecordActivity.
		titleBar.getTitleView().setText(getIntent().getStringExtra("extra_subject_name"));
	}

	@Override
	protected void findViews() {
		detailListView = (ListView) findViewById(R.id.recordDetailListView);

		oneStudyTimeText = (TextView) findViewById(R.id.oneStudyTimeTextView);
		loginNumText = (TextView) findViewById(R.id.loginNumTextView);
		twoStudyTimeText = (TextView) findViewById(R.id.twoStudyTimeTextView);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeftButton().setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.anim_right_in);
			}
		});
	}

	@Override
	protected void release() {

	}

	@Override
	protected void initViews() {
		queryType = RequestType.Query_Point;
		// The course id from the intent is added to the shared Query_Point request before the task
		// is built.
		queryType.addParam("courseId", getIntent().getStringExtra("extra_courseID"));
		queryTask = new PointQueryTask<Object>(queryType, this);
		queryTask.execute();
		// The summary comes from the local database and does not wait for the network result.
		showSummary();
	}

	private void showSummary() {
		List<StudyItem> items = PaperDao.getStudyItems(getIntent().getStringExtra("extra_courseID"),
				PageExtra.getMemberId());
		// A null list leaves the three summary texts unchanged.
		if (items != null) {
			// When several rows share a type, the later row's values overwrite the earlier ones.
			for (int i = 0; i < items.size(); i++) {
				String type = items.get(i).getType();
				StudyItem studyItem = items.get(i);
				// Type "1" (local listening) rows give the listen count and first study time, and
				// "4" (synced total) rows the second study time; other types are ignored.
				if ("1".equals(type)) {
					loginNumText.setText(studyItem.getListenCount() + "次");
					oneStudyTimeText.setText(studyItem.getMinutes() + "分钟");
				} else if ("4".equals(type)) {
					twoStudyTimeText.setText(studyItem.getMinutes() + "分钟");
				}
			}
		}
	}

	@Override
	public void onQueryResult(RequestResult<Object> result) {
		// Only mode-1 Query_Point results are used; a failed or empty result leaves the list as it
		// was.
		if ((result.getType() == RequestType.Query_Point) && (result.getMode() == 1)) {
			if (result.isSuccess()) {
				List<Object> array = result.getData();
				if (array != null && !array.isEmpty()) {
					refreshDetail(array);
				}
			}
		}
	}

	private void refreshDetail(List array) {
		// Built on the first result; later results only replace the adapter's data.
		if (detailAdapter == null) {
			detailAdapter = new RecordDetailAdapter(this, array);
			detailListView.setAdapter(detailAdapter);
		} else {
			detailAdapter.setData(array);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back closes the screen with the same animation as the left button and is always
			// consumed.
			finish();
			overridePendingTransition(0, R.anim.anim_right_in);
			isKeyDown = true;
		}
			break;
		default:
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
}
