/*
 * Checks the download tab. It shows an empty placeholder until a chapter has been downloaded
 * through the download screen. After that it lists the course with its class beneath it, and
 * tapping the class opens the download screen for it.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.server.Device;

import org.junit.Test;

public class DownloadListTest extends AppTest {

	@Test
	public void downloadTabListsTheCourseOnceAChapterIsDownloadedAndOpensIt() throws Exception {
		MainActivity main = login();
		DownloadCoursesActivity tab = (DownloadCoursesActivity) Device.startTab(main, "下载");
		settle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.nullLayout).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.courseListView).getVisibility());

		DownloadVideoActivity dl = DownloadVideoTest.openDownloads(server, main);
		DownloadVideoTest.mark(dl);
		DownloadVideoTest.row(dl, 0).performClick();
		dl.findViewById(R.id.downloadButton).performClick();
		DownloadVideoTest.waitFor(1);

		// The tab is started and settled again after the download before its list is read.
		tab = (DownloadCoursesActivity) Device.startTab(main, "下载");
		settle();
		assertEquals(View.GONE, tab.findViewById(R.id.nullLayout).getVisibility());
		ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.courseListView);
		// Two rows are visible: the course name at position 0 and the class at position 1.
		// Clicking position 1 opens that class, which shows one of its three chapters downloaded.
		assertEquals(2, list.getCount());
		assertEquals("马克思主义基本原理概论", name(list.getChildAt(0)));
		assertEquals("精讲班", name(list.getChildAt(1)));
		list.performItemClick(list.getChildAt(1), 1, 0);
		DownloadVideoActivity opened = next(tab, DownloadVideoActivity.class);
		settle();
		assertEquals("精讲班", DownloadVideoTest.text(opened, R.id.nameTextView));
		assertEquals("已下载：1/3", DownloadVideoTest.text(opened, R.id.downloadNumView));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.name)).getText().toString();
	}
}
