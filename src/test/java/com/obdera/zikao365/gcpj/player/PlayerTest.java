package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.server.CourseServer;
import com.obdera.zikao365.gcpj.ui.VideoListTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

	/** Opens chapter index of course c101 and starts the player as the chapter list does, with its surface. */
	public static PlayController play(CourseServer server, int index) throws Exception {
		VideoListTest.tapChapter(VideoListTest.chapters(server), index);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<CwareChapter> videos = (List<CwareChapter>) intent.getSerializableExtra("extra_videos");
		for (CwareChapter v : videos) {
			for (String url : new String[] { v.getTitle(), v.getSummary(), v.getPageName() }) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
						new ShadowMediaPlayer.MediaInfo(v.getChapterNo() * 1000, 0));
			}
		}
		org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
		PlayController player = Robolectric.buildActivity(PlayController.class, intent).setup().get();
		player.surfaceCreated(((SurfaceView) player.findViewById(R.id.surfaceView)).getHolder());
		settle();
		return player;
	}

	@Test
	public void playsTheChapterSavesItsPositionAndMovesToTheNext() throws Exception {
		PlayController player = play(server, 0);
		VideoPlayer vp = (VideoPlayer) player.player; System.out.println("DEBUG prepared=" + vp.isPrepared() + " playing=" + vp.isPlaying() + " mp=" + vp.mediaPlayer + " pos=" + (vp.mediaPlayer == null ? -1 : vp.mediaPlayer.getCurrentPosition()) + " mpPlaying=" + (vp.mediaPlayer != null && vp.mediaPlayer.isPlaying()) + " text=" + ((TextView) player.findViewById(R.id.progressTextView)).getText());
		assertTrue(player.player.isPlaying());
		assertEquals("第一讲 马克思主义的产生", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
		assertTrue(((TextView) player.findViewById(R.id.progressTextView)).getText().toString().endsWith("/00:10:00"));

		player.findViewById(R.id.nextButton).performClick();
		assertTrue(PaperDao.queryPlayPosition("v1011", "w101", "zk1001", "11") > 5000);
		assertTrue(PaperDao.hasStudyTime("zk1001"));
		assertEquals("第二讲 马克思主义的发展", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
		settle();
		assertTrue(player.player.isPlaying());
	}
}
