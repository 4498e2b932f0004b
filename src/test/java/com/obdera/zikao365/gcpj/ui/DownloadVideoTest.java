/*
 * Exercises the chapter download screen of course w101 through the app's own path: login, the
 * course tab, the chapter screen, then its download button. The static helpers openDownloads,
 * mark, row, text and waitFor are package-visible and used by other screen tests as well.
 * Downloads run in the background, so each test ticks chapters, starts them, then polls with
 * waitFor until every chapter directory holds its encrypted video, paper and timepoints before
 * checking counts. Error and count updates are injected by broadcasting the local action the
 * screen reacts to.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.download.core.DownloadTask;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.download.CourseDownloadDao;
import com.obdera.zikao365.gcpj.server.CourseServer;
import com.obdera.zikao365.gcpj.server.Device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadVideoTest extends AppTest {

	/**
	 * Batch mode with rows 0 and 1 ticked queues both chapters. Row 1 shows a 0% progress bar at
	 * once, and the ticks are cleared. A finished chapter is stored only as videofile.dat, never
	 * under its plain .mp4 name. Decrypting that file with the device key gives back 48 * 1024
	 * bytes.
	 */
	@Test
	public void batchDownloadFetchesTheTickedChaptersEncryptedWithPaperAndQuestionsAndEditDeletesOne() throws Exception {
		DownloadVideoActivity dl = openDownloads(server, login());
		assertEquals("已下载：0/3", text(dl, R.id.downloadNumView));
		dl.findViewById(R.id.downloadAllButton).performClick();
		row(dl, 0).performClick();
		row(dl, 1).performClick();
		assertTrue(dl.findViewById(R.id.downloadButton).isShown());
		dl.findViewById(R.id.downloadButton).performClick();
		// getView is passed a null convertView, so the row is bound fresh from the adapter's
		// current state instead of from whatever the list last laid out.
		View queued = dl.videoAdapter.getView(1, null, (ListView) dl.findViewById(R.id.videoListView));
		assertEquals(View.VISIBLE, queued.findViewById(R.id.percentProgressBar).getVisibility());
		assertEquals("0%", ((TextView) queued.findViewById(R.id.percentTextView)).getText().toString());
		assertFalse(dl.videoList.get(0).isSelect || dl.videoList.get(1).isSelect);
		waitFor(2);
		assertEquals("已下载：2/3", text(dl, R.id.downloadNumView));
		assertEquals(1, dl.videoList.get(0).getDownloadStatus());
		File dir = new File(CourseDownloadDao.querySaveDir("w101", "v1011"));
		File dat = new File(dir, "videofile.dat");
		assertTrue(dat.isFile());
		assertFalse(new File(dir, "v1011.mp4").exists());
		File plain = new File(dir, "plain");
		FileCipher.decrypt(dat, plain, StorageUtils.getKey(dl));
		assertEquals(48 * 1024, plain.length());
		plain.delete();
		// The paper is encrypted too, so paper() decrypts it with the app password before
		// searching the text. The two questions it contains must also be in the question store.
		assertTrue(paper(dl, dir).contains("马克思主义的含义"));
		assertTrue(new File(dir, "timepoint.xml").isFile());
		assertTrue(PaperDao.isQuestionExist("T51011") && PaperDao.isQuestionExist("T51012"));

		dl.findViewById(R.id.backButton).performClick(); // leaves mark mode
		mark(dl); // 编辑: select-all ticks every chapter and unticks them; one is ticked and deleted
		View all = dl.findViewById(R.id.allButton);
		assertTrue(all.isShown());
		all.performClick();
		assertTrue(dl.videoList.get(0).isSelect && dl.videoList.get(2).isSelect);
		all.performClick();
		assertFalse(dl.videoList.get(0).isSelect || dl.videoList.get(2).isSelect);
		row(dl, 0).performClick();
		dl.findViewById(R.id.deleteButton).performClick();
		// The delete confirmation is an AlertDialog with its own content view. Pressing dialog_ok
		// closes it, hides the edit bar, removes the chapter directory and lowers the count from 2
		// to 1.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("文件删除成功", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, dl.findViewById(R.id.twoLayout).getVisibility());
		assertFalse(dir.exists());
		assertEquals("已下载：1/3", text(dl, R.id.downloadNumView));
		assertTrue(dl.findViewById(R.id.manageButton).isShown());
	}

	/**
	 * Pausing right after start-all leaves each row in one of two statuses, depending on how far
	 * the background work got, so both are accepted. After a settle, starting again must finish
	 * all three chapters.
	 */
	@Test
	public void startAllAfterPauseFinishesEveryChapterWithOldPaperAndTimepoints() throws Exception {
		DownloadVideoActivity dl = openDownloads(server, login());
		dl.findViewById(R.id.startDownButton).performClick();
		assertTrue(dl.findViewById(R.id.pauseButton).isShown());
		dl.findViewById(R.id.pauseButton).performClick();
		assertEquals(View.GONE, dl.findViewById(R.id.pauseButton).getVisibility());
		assertEquals(View.VISIBLE, dl.findViewById(R.id.startDownButton).getVisibility());
		for (int i = 0; i < 3; i++) {
			int state = dl.videoList.get(i).getDownloadStatus();
			assertTrue("row " + i + ": " + state, state == 4 || state == 1);
		}
		settle();
		dl.findViewById(R.id.startDownButton).performClick();
		waitFor(3);
		assertEquals("已下载：3/3", text(dl, R.id.downloadNumView));
		// The second chapter is checked by content: its decrypted paper and its timepoint file
		// must both hold the expected text.
		File old = new File(CourseDownloadDao.querySaveDir("w101", "v1012"));
		assertTrue(paper(dl, old).contains("列宁主义阶段"));
		assertTrue(new String(Files.readAllBytes(new File(old, "timepoint.xml").toPath()), StandardCharsets.UTF_8)
				.contains("p2"));
	}

	/**
	 * error() reports a failure on row 1. Type 13 leaves the row paused and shows the failure
	 * toast, and type 12 marks it as timed out.
	 */
	@Test
	public void errorsAndBlockedNetworkSetTheRowStates() throws Exception {
		DownloadVideoActivity dl = openDownloads(server, login());
		error(dl, 13);
		assertEquals("已暂停", rowState(dl, 1));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		error(dl, 12);
		assertEquals("下载超时", rowState(dl, 1));

		mark(dl);
		// Offline, ticking row 0 and starting cancels every download with a toast. Afterwards, on
		// a mobile network, a ticked row 2 queues nothing: the download manager has no tasks and
		// the store still counts 0 downloaded.
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		row(dl, 0).performClick();
		dl.findViewById(R.id.downloadButton).performClick();
		settle();
		assertEquals("网络异常，取消全部下载", ShadowToast.getTextOfLatestToast());
		// Mobile network with the wifi-only setting (its default): nothing downloads either.
		Device.setNetwork(true, ConnectivityManager.TYPE_MOBILE);
		row(dl, 2).performClick();
		dl.findViewById(R.id.downloadButton).performClick();
		settle();
		assertTrue(dl.downloadManager.getTaskList().isEmpty());
		assertEquals(0, PaperDao.getDownloadedCount("w101"));
		assertEquals(2, PaperDao.queryTotalCount("w101"));
	}

	/**
	 * The network is cut before the chapter screen loads, so the download screen opens with no
	 * chapters and toasts. Start and pause still swap the two buttons. A cmd 0 broadcast refreshes
	 * the count, which reads 0/0.
	 */
	@Test
	public void withoutChaptersStartPauseAndCancelAllOnlyFlipTheButtons() throws Exception {
		MainActivity main = login();
		server.openCourse("zk1001", "c101", "2099-12-31");
		CourseActivity<?> course = (CourseActivity<?>) Device.startTab(main, "课程");
		settle();
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI); // the chapters were never loaded
		new CourseChildClickListener(course).onChildClick(null, null, 0, 0, 0);
		VideoActivity<?> video = next(main, VideoActivity.class);
		settle();
		video.findViewById(R.id.downloadButton).performClick();
		DownloadVideoActivity dl = next(video, DownloadVideoActivity.class);
		settle();
		assertEquals("没有章节", ShadowToast.getTextOfLatestToast());
		dl.findViewById(R.id.startDownButton).performClick();
		assertTrue(dl.findViewById(R.id.pauseButton).isShown());
		dl.findViewById(R.id.pauseButton).performClick();
		assertTrue(dl.findViewById(R.id.startDownButton).isShown());
		LocalBroadcastManager.getInstance(dl).sendBroadcast(new Intent("com.obdera.frame.downloadUpdate").putExtra("cmd", 0));
		settle();
		assertEquals("已下载：0/0", text(dl, R.id.downloadNumView));
	}

	/**
	 * Builds the failure broadcast: cmd -1, the given error type, and a DownloadTask naming course
	 * w101 and the video id of row 1. It then settles so the screen's reaction can be checked.
	 */
	private static void error(DownloadVideoActivity dl, int type) throws Exception {
		LocalBroadcastManager.getInstance(dl).sendBroadcast(new Intent("com.obdera.frame.downloadUpdate")
				.putExtra("cmd", -1).putExtra("errorType", Integer.valueOf(type))
				.putExtra("downloadIndex", new DownloadTask("w101", dl.videoList.get(1).getVideoId())));
		settle();
	}

	// ---------------------------------------------------------------- the app's path to the screen


	/** Opens course w101 from the course tab, its chapters, then its download screen. */
	static DownloadVideoActivity openDownloads(CourseServer server, MainActivity main) throws Exception {
		// The course is first opened for member zk1001 on the server with a far expiry date, so
		// the course tab lists it.
		server.openCourse("zk1001", "c101", "2099-12-31");
		CourseActivity<?> course = (CourseActivity<?>) Device.startTab(main, "课程");
		settle();
		// Calls the course list's child-click handler directly for group 0, child 0 with null
		// views, instead of touching the list.
		new CourseChildClickListener(course).onChildClick(null, null, 0, 0, 0);
		VideoActivity<?> video = next(main, VideoActivity.class);
		settle();
		video.findViewById(R.id.downloadButton).performClick();
		DownloadVideoActivity dl = next(video, DownloadVideoActivity.class);
		settle();
		return dl;
	}

	/** Enters mark mode. */
	static void mark(DownloadVideoActivity dl) throws Exception {
		dl.findViewById(R.id.manageButton).performClick();
		settle();
	}

	static View row(DownloadVideoActivity dl, int row) throws Exception {
		// Converts a list position to a laid-out child by subtracting the first visible position.
		// A position that is not laid out gives null. For example, position 2 with first visible 0
		// is child 2.
		ListView list = (ListView) dl.findViewById(R.id.videoListView);
		settle();
		return list.getChildAt(row - list.getFirstVisiblePosition());
	}

	static String rowState(DownloadVideoActivity dl, int row) throws Exception {
		return ((TextView) row(dl, row).findViewById(R.id.percentTextView)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the first n chapters of w101 finished and their papers were stored. */
	static void waitFor(int n) throws Exception {
		// Polls up to 60 settle rounds until stored(n) holds, then settles once more. The final
		// assertion needs the count to be exactly n, so finishing more chapters than expected also
		// fails.
		for (int i = 0; i < 60 && !stored(n); i++) {
			settle();
		}
		settle();
		assertEquals(n, PaperDao.getDownloadedCount("w101"));
	}

	/** Chapters v1011.. of w101 finished with their paper and timepoints written. */
	private static boolean stored(int n) {
		// Chapter ids are built as "v101" plus the number, giving v1011 to v1013 for this course.
		// A null save directory means the chapter has no download record yet.
		for (int i = 1; i <= n; i++) {
			String dir = CourseDownloadDao.querySaveDir("w101", "v101" + i);
			if (dir == null || !new File(dir, "paper.xml").isFile() || !new File(dir, "timepoint.xml").isFile()) {
				return false;
			}
		}
		// Uses at least n here, because waitFor checks the exact count after the loop.
		return PaperDao.getDownloadedCount("w101") >= n;
	}

	static String paper(Activity activity, File dir) throws Exception {
		// paper.xml holds text encrypted with the app password. It is read as UTF-8 and decrypted
		// into the plain paper text.
		String text = new String(Files.readAllBytes(new File(dir, "paper.xml").toPath()), StandardCharsets.UTF_8);
		return FileCipher.decrypt(StorageUtils.getPassword(activity), text);
	}
}
