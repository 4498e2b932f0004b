/*
 * Checks the main screen reached through LoginTest.logIn. The tab host starts on the course tab, a
 * tapped tab becomes current and takes the highlight color, and each tab tag opens its own
 * activity. The back key shows an exit dialog whose text depends on whether records are still
 * waiting to be synced.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.server.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class MainTabsTest extends AppTest {

	@Test
	public void threeTabsAndTheTappedOneIsHighlighted() throws Exception {
		MainActivity main = LoginTest.logIn("北京", "zk1001", "study2024");
		TabHost tabs = main.getTabHost();
		assertEquals("课程", tabs.getCurrentTabTag());
		// The login picks the province, and the subject request type is expected to carry code
		// "11" for it.
		assertEquals("11", RequestType.Subject.province.getCode());

		main.findViewById(R.id.tab2).performClick();
		assertEquals("下载", tabs.getCurrentTabTag());
		// The tapped tab turns #53ADDD and the others show #606366. Only tab1 is checked for the
		// unselected color.
		assertEquals(Color.parseColor("#53ADDD"), ((TextView) main.findViewById(R.id.tab2)).getCurrentTextColor());
		assertEquals(Color.parseColor("#606366"), ((TextView) main.findViewById(R.id.tab1)).getCurrentTextColor());
		String[] tags = { "课程", "下载", "记录" };
		Class<?>[] screens = { CourseActivity.class, DownloadCoursesActivity.class, RecordActivity.class };
		// Device.startTab switches to each tag and returns the activity shown there, so the tags
		// and the classes are paired by index.
		for (int i = 0; i < tags.length; i++) {
			assertEquals(screens[i], Device.startTab(main, tags[i]).getClass());
		}
	}

	@Test
	public void backWarnsOfUnsyncedRecordsAndConfirmingExits() throws Exception {
		MainActivity main = LoginTest.logIn("北京", "zk1001", "study2024");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no unsynced data, back gives the plain quit question. Cancel closes the dialog and
		// leaves the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("您真的要退出吗?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

		// A single pending login record is enough to switch the dialog to the unsynced-records
		// warning.
		PaperDao.saveLoginRecord("zk1001", "c101", "key", "f01", "11");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("您有学习记录未同步,确定退出吗?", dialogText());
		// Confirming finishes the activity and kills the process; Robolectric's ShadowProcess
		// records the kill instead of doing it.
		ShadowDialog.getLatestDialog().findViewById(R.id.call).performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString();
	}
}
