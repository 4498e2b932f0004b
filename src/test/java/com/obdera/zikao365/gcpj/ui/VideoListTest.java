/*
 * Tests the chapter list of a course. chapters opens course c101 for zk1001 on the server, taps it
 * on the course tab and returns the loaded VideoActivity, which each test starts from. The tests
 * check that three chapters come from the server together with a downloaded count, and that a tap
 * starts PlayController with the chapter index and list. They also check that streaming is refused
 * offline, and on mobile data while the play-on-Wi-Fi setting is on, and that a finished download
 * updates the count through the content observer.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obdera.framework.db.DatabaseHelper;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.DownloadUris;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.download.CourseDownloadDao;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.player.PlayController;
import com.obdera.zikao365.gcpj.server.CourseServer;
import com.obdera.zikao365.gcpj.server.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoListTest extends AppTest {

	/** Logs in, opens course c101 and returns its chapter screen once loaded. */
	public static VideoActivity<?> chapters(CourseServer server) throws Exception {
		// The course is opened on the server before the course tab is built, so the tab can list
		// it.
		server.openCourse("zk1001", "c101", "2099-12-31");
		CourseActivity<?> course = CourseTest.courseTab();
		CourseTest.tapCourse(course, 0, 0);
		VideoActivity<?> videos = next(course, VideoActivity.class);
		settle();
		return videos;
	}

	public static void tapChapter(VideoActivity<?> videos, int index) {
		// Header rows come first in the ListView, so the chapter index is shifted by the header
		// count. For index 1 with one header, position 2 is clicked.
		videos.videoListView.performItemClick(null, index + videos.videoListView.getHeaderViewsCount(), 0);
	}

	@Test
	public void chaptersComeFromTheServerAndATapPlaysThatChapter() throws Exception {
		VideoActivity<?> videos = chapters(server);
		assertEquals(3, videos.videoList.size());
		assertEquals("第二讲 马克思主义的发展", videos.videoList.get(1).getName());
		assertEquals("已下载：0/3", ((TextView) videos.findViewById(R.id.downloadNumView)).getText().toString());
		// Loading the chapters also stores each video's question points; v1012 of cw101 has a
		// single point, 45.
		assertEquals(Arrays.asList(45), PaperDao.getQuestionPoints("v1012", "cw101"));

		tapChapter(videos, 1);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		// The tapped index and the whole chapter list travel as extras, and index 1 of that list
		// is video v1012.
		assertEquals(1, play.getIntExtra("extra_playIndex", -1));
		@SuppressWarnings("unchecked")
		List<CwareChapter> list = (List<CwareChapter>) play.getSerializableExtra("extra_videos");
		assertEquals("v1012", list.get(1).getVideoId());
	}

	@Test
	public void aChapterStreamsOnlyOnlineAndOnWifiUnlessMobileIsAllowed() throws Exception {
		VideoActivity<?> videos = chapters(server);
		// On mobile data the tap is refused with the use-Wi-Fi toast, and nothing starts until
		// setPlayCheck(false) allows mobile playback.
		Device.setNetwork(true, ConnectivityManager.TYPE_MOBILE);
		tapChapter(videos, 0);
		assertEquals(videos.getString(R.string.global_please_use_wifi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		PreferenceStore.getInstance().setPlayCheck(false);
		tapChapter(videos, 0);
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getIntExtra("extra_playIndex", -1));

		// Offline, a tap is refused with the no-internet toast whatever the Wi-Fi setting is.
		Device.setNetwork(false, 0);
		tapChapter(videos, 2);
		assertEquals(videos.getString(R.string.global_no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aFinishedDownloadUpdatesTheCountThroughTheContentObserver() throws Exception {
		VideoActivity<?> videos = chapters(server);
		// The download row is inserted and marked finished in SQL, and the screen learns of it
		// only through the change notice on downloadCompletedUri. After a settle the count goes
		// from 0/3 to 1/3.
		CourseDownloadDao.insertRecord("w101", "v1011", 0, "zk1001", "/sdcard/w101/v1011");
		DatabaseHelper.getInstance().execSQL("update course_download set isdownload = 1 where videoid = ?",
				new Object[] { "v1011" });
		videos.getContentResolver().notifyChange(DownloadUris.downloadCompletedUri, null);
		settle();
		assertEquals("已下载：1/3", ((TextView) videos.findViewById(R.id.downloadNumView)).getText().toString());
	}
}
