/*
 * Tests the course tab after login. A course opens only once the server has opened it. A continue
 * bar restarts the chapter played last, and it hides when the subject has expired or the course is
 * closed. Offline with nothing stored, an error view appears, and its retry loads the list. The
 * helpers log in, start the main screen's current tab, tap a course by group and child, and pull
 * the list down so it reloads from the server.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.player.PlayController;
import com.obdera.zikao365.gcpj.server.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends AppTest {

	/** Logs zk1001 in through the province list and the login screen, and opens the course tab. */
	public static CourseActivity<?> courseTab() throws Exception {
		return tab(login());
	}


	private static CourseActivity<?> tab(MainActivity main) throws Exception {
		// Starts the activity of the main screen's current tab, then settles so the course list
		// loads.
		CourseActivity<?> course = (CourseActivity<?>) Device.startTab(main, main.getTabHost().getCurrentTabTag());
		settle();
		return course;
	}

	/** Taps the course (subject, course) of the course list. */
	public static void tapCourse(CourseActivity<?> course, int subject, int child) {
		ExpandableListView list = course.courseListView;
		list.expandGroup(subject);
		// The group is expanded first, because a child's flat position counts the visible rows
		// above it: in group 0 the header is row 0, so child 1 is flat position 2.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(subject, child));
		list.performItemClick(null, flat, 0);
	}

	/** Pulls the list down and lets go, as a finger would. */
	static void pull(View list) {
		// A down at y 10, moves to y 400 and y 900, and a release, each 50 ms apart; the caller
		// settles afterwards so the reload can finish.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	@Test
	public void aCourseOpensOnlyOnceTheServerOpensIt() throws Exception {
		CourseActivity<?> course = courseTab();
		assertEquals(2, course.subjects.size());
		tapCourse(course, 0, 0);
		// Before the server opens the course, the tap only shows a toast and starts nothing.
		assertEquals("课程已过期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(course).getNextStartedActivity());

		server.openCourse("zk1001", "c101", "2099-12-31");
		// A pull reloads the list, so the course just opened becomes tappable, while the second
		// course of the subject stays unopened.
		pull(course.courseListView);
		settle();
		tapCourse(course, 0, 1);
		assertEquals("未开通", ShadowToast.getTextOfLatestToast());
		tapCourse(course, 0, 0);
		VideoActivity<?> videos = next(course, VideoActivity.class);
		assertEquals("精讲班", videos.cware.getName());
	}

	@Test
	public void theContinueBarStartsThePlayerAtTheLastChapterPlayed() throws Exception {
		server.openCourse("zk1001", "c101", "2099-12-31");
		CourseActivity<?> course = courseTab();
		assertEquals(View.GONE, course.findViewById(R.id.continueLayout).getVisibility());
		tapCourse(course, 0, 0);
		next(course, VideoActivity.class);
		settle();
		// Stores a play record for the second chapter, so a rebuilt tab has a last chapter to
		// continue.
		PaperDao.insertPlayRecord("v1012", "w101", 0, "zk1001", "", "2026-01-05 10:00:00", "11");
		// The tab is rebuilt from its parent main screen, so it reads the new record.
		course = tab((MainActivity) course.getParent());
		View bar = course.findViewById(R.id.continueLayout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.performClick();
		settle();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		// The chapter from the record is second in the list, so the player starts at index 1.
		assertEquals(1, play.getIntExtra("extra_playIndex", -1));

		server.openCourse("zk1001", "c101", "2000-01-01"); // open, but its subject expired
		pull(course.courseListView);
		settle();
		assertEquals(View.GONE, bar.getVisibility());
		// With c101 closed and only c102 open, the bar stays hidden.
		server.closeCourse("zk1001", "c101");
		server.openCourse("zk1001", "c102", "2099-12-31"); // the subject current, the course closed
		pull(course.courseListView);
		settle();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void offlineWithNothingStoredShowsTheErrorViewAndRetryLoads() throws Exception {
		MainActivity main = login();
		Device.setNetwork(false, 0);
		CourseActivity<?> course = tab(main);
		assertEquals(View.GONE, course.courseListView.getVisibility());
		// The retry view is found by this numeric id; the first child of its parent holds the
		// message.
		View retry = course.findViewById(1189);
		assertTrue(retry.isShown());
		assertEquals("网络中断,请连接网络", ((TextView) ((ViewGroup) retry.getParent()).getChildAt(0)).getText().toString());
		// Back on wifi, retry loads the list, shows it, and fills in both subjects.
		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		retry.performClick();
		settle();
		assertEquals(View.VISIBLE, course.courseListView.getVisibility());
		assertEquals(2, course.subjects.size());
	}
}
