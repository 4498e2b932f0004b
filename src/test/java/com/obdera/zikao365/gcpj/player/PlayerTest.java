/*
 * Drives the video player screen through real views. The play helper taps a chapter in the chapter
 * list and registers a media length for each stream address of every chapter, so the MediaPlayer
 * shadow can prepare them. It then builds the player activity from the intent the list started and
 * hands it its surface. The tests cover playing and saving the position, moving between chapters,
 * seeking, the font buttons, the exit popup, failures when opening the next chapter, and recovery
 * after an unknown player error. One test has no activity and checks how PageList steps over
 * separator strings.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.classroom.cdelplayer.PlayerManager;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.server.CourseServer;
import com.obdera.zikao365.gcpj.server.Device;
import com.obdera.zikao365.gcpj.ui.VideoListTest;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

	/** Opens chapter index of course c101 and starts the player as the chapter list does, with its surface. */
	public static PlayController play(CourseServer server, int index) throws Exception {
		// The chapter list starts the player through the application, so the intent is taken from
		// the application's queue of started activities.
		VideoListTest.tapChapter(VideoListTest.chapters(server), index);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<CwareChapter> videos = (List<CwareChapter>) intent.getSerializableExtra("extra_videos");
		for (CwareChapter v : videos) {
			// All three addresses of each chapter get a length, because which one the player opens
			// depends on settings; the error test switches to audio. The length is seconds times
			// 1000, so a 600 s chapter gives 600000 ms, which shows as 00:10:00.
			for (String url : new String[] { v.getHdUrl(), v.getVideoUrl(), v.getAudioUrl() }) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
						new ShadowMediaPlayer.MediaInfo(v.getLength() * 1000, 0));
			}
		}
		PlayController player = Robolectric.buildActivity(PlayController.class, intent).setup().get();
		// surfaceCreated is called directly with the view's holder, so the player has its surface
		// before settle lets preparation and playback run.
		player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surfaceView)).getHolder());
		settle();
		return player;
	}

	@Test
	public void playsTheChapterSavesItsPositionAndMovesToTheNext() throws Exception {
		PlayController player = play(server, 0);
		assertTrue(player.player.isPlaying());
		assertEquals("第一讲 马克思主义的产生", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
		assertTrue(((TextView) player.findViewById(R.id.progressTextView)).getText().toString().endsWith("/00:10:00"));
		assertEquals("d1", player.paper.getDivID()); // new-format lecture notes in step

		player.findViewById(R.id.nextButton).performClick();
		// Pressing next saves the current chapter's position for the user, course and province. A
		// value above 5000 ms shows that playback advanced during the earlier settle.
		assertTrue(PaperDao.queryPlayPosition("v1011", "w101", "zk1001", "11") > 5000);
		assertTrue(PaperDao.hasStudyTime("zk1001"));
		assertEquals("第二讲 马克思主义的发展", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
		settle();
		assertTrue(player.player.isPlaying());
		// After settle the second chapter's notes are of the other kind, keyed by timepoints.
		assertEquals("p1", player.paper.getDivID()); // old-format notes with their timepoints
	}

	@Test
	public void controlsMoveWithinTheChaptersSeekChangeTheFontAndExitThroughThePopup() throws Exception {
		PlayController player = play(server, 0);
		assertTrue(player.findViewById(R.id.controlLayout).isShown());
		// The font goes from 100 to 130 with one step up; two steps down then reach 70, so each
		// step is 30.
		tap(player.findViewById(R.id.player_txt_biger)); // a finger's tap, where the control bar is drawn too
		assertEquals(130, player.paper.getFontSize());
		player.findViewById(R.id.previousButton).performClick();
		// On the first chapter, previous only shows a toast.
		assertEquals(player.getString(R.string.player_first_video), ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.nextButton).performClick();
		settle();
		player.findViewById(R.id.nextButton).performClick();
		settle();
		// Two presses of next from the first chapter reach the third, which is the last one, so
		// the next press only shows a toast.
		assertEquals("第三讲 物质与意识", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
		player.findViewById(R.id.nextButton).performClick();
		assertEquals(player.getString(R.string.player_last_video), ShadowToast.getTextOfLatestToast());

		SeekBar bar = (SeekBar) player.findViewById(R.id.trackSeekbar);
		// Setting the progress alone does not seek. The seek comes from the listener's
		// stop-tracking callback, and the main looper is then idled 2 s so that the seek and the
		// notes update can run.
		bar.setProgress(300000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(player.player.getCurrentPosition() >= 300000);
		// At 300 s into the third chapter, the notes show a later div.
		assertEquals("m2", player.paper.getDivID());

		player.findViewById(R.id.player_txt_smaller).performClick();
		player.findViewById(R.id.player_txt_smaller).performClick();
		assertEquals(70, PlayerManager.getInstance().getFontSize());

		player.findViewById(R.id.backButton).performClick();
		// Back pauses playback and opens the exit popup; cancel resumes it.
		assertFalse(player.player.isPlaying());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.bt_cancel).performClick();
		assertTrue(player.player.isPlaying());
		player.findViewById(R.id.backButton).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_exit).performClick();
		assertTrue(player.isFinishing());
		// Leaving through the popup saves the third chapter's position, which is at least the
		// 300000 ms seeked to.
		assertTrue(PaperDao.queryPlayPosition("v1013", "w101", "zk1001", "11") >= 300000);
	}

	@Test
	public void aNextChapterThatCannotBeOpenedSaysSoAndAWifiOnlyRefusalKeepsTheChapterShown() throws Exception {
		PlayController player = play(server, 0);
		// Preparing the next chapter's video address will now fail with an IOException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(player.pageList.getNext().getVideoUrl()),
				new IOException("unreadable"));
		player.findViewById(R.id.nextButton).performClick();
		assertEquals(player.getString(R.string.player_error_connection), ShadowToast.getTextOfLatestToast());

		// On a mobile connection the player refuses to open the next chapter, and the title stays
		// on the current one.
		Device.setNetwork(true, ConnectivityManager.TYPE_MOBILE);
		player.findViewById(R.id.nextButton).performClick();
		assertEquals(player.getString(R.string.global_open_only_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(((TextView) player.findViewById(R.id.titleTextView)).getText().toString(),
				player.pageList.getCurrent().getName());
	}

	/** A device's MediaPlayer: stop() in the error state throws, without a message. */
	@Implements(MediaPlayer.class)
	public static class DeviceMediaPlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void _stop() {
			// Only the error state throws; every other state uses the shadow's own stop.
			if (getState() == State.ERROR) {
				throw new IllegalStateException();
			}
			super._stop();
		}
	}

	@Test
	@Config(shadows = DeviceMediaPlayer.class)
	public void anUnknownErrorOfAPlayingStreamReleasesThePlayerAndOpensThatStreamAgain() throws Exception {
		PreferenceStore.getInstance().setMediaCheck(1); // audio: its stream is not the media address
		PlayController player = play(server, 0);
		// Keeps the current MediaPlayer instance, because after the error the player works with a
		// different one.
		MediaPlayer failed = ((VideoPlayer) player.player).mediaPlayer;
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// The failed instance has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
		settle();
		// After settle the player has a new MediaPlayer on the same audio address, and it is
		// playing.
		assertEquals(DataSource.toDataSource(player.pageList.getCurrent().getAudioUrl()),
				shadowOf(((VideoPlayer) player.player).mediaPlayer).getDataSource());
		assertTrue(player.player.isPlaying());
	}

	/**
	 * Sends a down and, 50 ms later, an up at the view's centre through the root view, as a finger
	 * would, then idles the main looper so the posted click runs.
	 */
	private static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre is computed in window coordinates: a view at (100, 200) that is 80 by 40 is
		// tapped at (140, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageListSkipsSeparatorsAndStopsAtBothEnds() {
		CwareChapter a = new CwareChapter(), b = new CwareChapter(), c = new CwareChapter();
		// Start index 0 over chapters a, b and c, with one string between a and b acting as a
		// separator.
		PageList pages = new PageList(0, new ArrayList<Object>(Arrays.asList(a, "第二章", b, c)));
		assertTrue(pages.isFirst());
		assertNull(pages.getPrevious());
		assertFalse(pages.moveToPrevious());
		// getNext steps over the string and returns b.
		assertSame(b, pages.getNext());
		assertTrue(pages.moveToNext());
		assertSame(b, pages.getCurrent());
		assertSame(a, pages.getPrevious());
		assertTrue(pages.moveToNext());
		assertTrue(pages.isLast());
		assertNull(pages.getNext());
		assertFalse(pages.moveToNext());
		assertTrue(pages.moveToPrevious());
		assertTrue(pages.moveToPrevious());
		assertSame(a, pages.getCurrent());
		// stringCount counts the separator strings in the list: one here.
		assertEquals(1, pages.stringCount);

		// With a string at each end, moveToPrevious from a and moveToNext from b both fail,
		// because only a string lies beyond them.
		PageList edged = new PageList(1, new ArrayList<Object>(Arrays.asList("第一章", a, b, "附录")));
		assertFalse(edged.moveToPrevious());
		assertSame(a, edged.getCurrent());
		assertTrue(edged.moveToNext());
		assertFalse(edged.moveToNext());
		assertSame(b, edged.getCurrent());
	}
}
