/*
 * Tests the records tab. Opened online, it uploads the study time, answered points and login
 * records stored locally, clears them, and lists the per-course totals the server sends back; a
 * tap on a row opens the detail screen. Offline with nothing loaded, it shows an error view
 * instead of the list. Offline after rows were loaded, it keeps them and keeps the pending data,
 * showing a toast and the pending-data button. The server, login(), settle() and next() used here
 * come from AppTest.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseInfo;
import com.obdera.zikao365.gcpj.server.Device;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecordTest extends AppTest {

	@Test
	public void recordsUploadTheLocalRowsShowTheServerRowsAndOpenTheDetail() throws Exception {
		MainActivity main = login();
		// Three kinds of pending data are seeded for zk1001: 150 seconds of study time, one login
		// record, and one answer to question T51021 filed under point 5102.
		PaperDao.addStudyTime("v1011", "cw101", 150, "zk1001", "s1", "", "f01", "11");
		PaperDao.saveLoginRecord("zk1001", "c101", "k1", "f01", "11");
		CourseInfo question = new CourseInfo();
		question.setTid("T51021");
		PaperDao.insertQuestion(question, "5102");
		PaperDao.saveAnswer(question, "zk1001", "1", "2026-11-21 10:00:00", "11", "c101");

		RecordActivity records = (RecordActivity) Device.startTab(main, "记录");
		// Two settle rounds run before the server's received uploads are read.
		settle();
		settle();
		// Each upload sends a JSON array in the uploadcontent field. Its first element carries the
		// seeded values: 150 seconds here and point 5102 below.
		assertEquals(150, new JSONArray(server.received("studytime").get(0).get("uploadcontent")).getJSONObject(0)
				.getInt("seconds"));
		assertEquals("5102", new JSONArray(server.received("points").get(0).get("uploadcontent")).getJSONObject(0)
				.getString("pointId"));
		// The pending login record is sent as a "listens" upload.
		assertEquals(1, server.received("listens").size());
		// Once the uploads succeed, every local pending table for the user is empty and the
		// pending-data button stays hidden.
		assertFalse(PaperDao.hasStudyTime("zk1001") || PaperDao.hasTestRecord("zk1001")
				|| PaperDao.hasLoginRecord("zk1001"));
		assertEquals(View.GONE, records.findViewById(R.id.actionButton).getVisibility());

		ExpandableListView list = (ExpandableListView) records.findViewById(R.id.recordListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The rows follow the server response, not the local data: one course group showing 44
		// minutes and 6 logins, while only 150 seconds were stored locally.
		assertEquals(1, adapter.getGroupCount());
		assertEquals("精讲班", text(adapter.getGroupView(0, false, null, list), R.id.name));
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("44分钟", text(child, R.id.totalTime));
		assertEquals("6次", text(child, R.id.loginNum));

		// A new pending login record is added just before the detail opens. The detail then
		// reports 1 login, while the list row said 6.
		PaperDao.saveLoginRecord("zk1001", "c101", "k1", "f01", "11");
		list.expandGroup(0);
		// The child's packed position is turned into a flat list position, and that position
		// exists only after the group is expanded.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		RecordDetailActivity detail = next(records, RecordDetailActivity.class);
		settle();
		assertEquals("1次", SettingTest.text(detail, R.id.loginNumTextView));
		assertEquals("0分钟", SettingTest.text(detail, R.id.oneStudyTimeTextView));
		assertEquals("44分钟", SettingTest.text(detail, R.id.twoStudyTimeTextView));
		ListView points = (ListView) detail.findViewById(R.id.recordDetailListView);
		ListAdapter rows = points.getAdapter();
		// The detail lists two point rows. The second is the answered point, marked as scored.
		assertEquals(2, rows.getCount());
		View row = rows.getView(1, null, points);
		assertEquals("马克思主义的发展阶段", text(row, R.id.name));
		assertEquals("已得分", text(row, R.id.score));
	}

	@Test
	public void offlineRecordsShowTheErrorViewOrKeepTheRowsAndPendingData() throws Exception {
		MainActivity main = login();
		// Offline with nothing loaded yet, the list is hidden and the parent of view 1189 is shown
		// instead.
		Device.setNetwork(false, 0);
		RecordActivity empty = (RecordActivity) Device.startTab(main, "记录");
		settle();
		assertEquals(View.GONE, empty.findViewById(R.id.recordListView).getVisibility());
		assertEquals(View.VISIBLE, ((View) empty.findViewById(1189).getParent()).getVisibility());

		// One online visit loads the rows, and the following offline visit keeps them.
		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		Device.startTab(main, "记录");
		settle();
		// A login record saved before the offline visit stays local. The toast asks the user to
		// connect, and the action button shows that data is waiting.
		PaperDao.saveLoginRecord("zk1001", "c101", "k1", "f01", "11");
		Device.setNetwork(false, 0);
		RecordActivity offline = (RecordActivity) Device.startTab(main, "记录");
		settle();
		assertEquals("请连接网络，及时同步数据！", ShadowToast.getTextOfLatestToast());
		assertTrue(PaperDao.hasLoginRecord("zk1001"));
		assertEquals(View.VISIBLE, offline.findViewById(R.id.actionButton).getVisibility());
		assertEquals(1, ((ExpandableListView) offline.findViewById(R.id.recordListView)).getExpandableListAdapter()
				.getGroupCount());
		// Nothing reached the "listens" upload during these visits.
		assertTrue(server.received("listens").isEmpty());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
