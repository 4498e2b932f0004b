/*
 * Tests the quiz that the player shows at a chapter's question point. In the first test the player
 * pauses and shows the exam panel. The test then submits with no choice, with a wrong choice, and
 * after retrying with the right one, and checks the stored records, continuing, the quiz timer,
 * and the quiz opening again after a seek back. The second test checks duration formatting.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTest {

	/** Index of the right option of the question shown ("B" -> 1, "Y" -> 0, "N" -> 1). */
	private static int rightOption(QuestionController quiz) {
		String key = quiz.question.getAnswer();
		// Y and N map to 0 and 1; a letter maps by its offset from 'A', so "C" gives 2.
		return "Y".equals(key) ? 0 : "N".equals(key) ? 1 : key.charAt(0) - 'A';
	}

	@Test
	public void atTheQuestionPointTheQuizMarksAndStoresAWrongAndARightAnswer() throws Exception {
		PlayController player = PlayerTest.play(server, 0);
		settle();
		settle(); // past the question point of v1011 at 30 s
		assertEquals(View.VISIBLE, player.findViewById(R.id.Exam).getVisibility());
		assertFalse(player.player.isPlaying());
		QuestionController quiz = player.questionController;
		ListView options = (ListView) player.findViewById(R.id.exam_opions_list);

		// Submitting with no option chosen only shows a toast.
		player.findViewById(R.id.Button_Submit).performClick();
		assertEquals("请答题", ShadowToast.getTextOfLatestToast());

		// 1 minus the right index picks the other of the first two options: 0 gives 1, and 1 gives
		// 0.
		options.performItemClick(null, 1 - rightOption(quiz), 0);
		player.findViewById(R.id.Button_Submit).performClick();
		assertEquals("回答错误！", ShadowToast.getTextOfLatestToast());
		String result = ((TextView) player.findViewById(R.id.questionResolveTextView)).getText().toString();
		assertTrue(result, result.contains("正确答案：") && result.contains("答案解析：" + quiz.question.getAnalysis()));
		assertEquals(View.VISIBLE, player.findViewById(R.id.Button_again).getVisibility());

		player.findViewById(R.id.Button_again).performClick();
		options.performItemClick(null, rightOption(quiz), 0);
		player.findViewById(R.id.Button_Submit).performClick();
		assertEquals("回答正确请点击继续学习！", ShadowToast.getTextOfLatestToast());
		// Both attempts are stored in order as JSON records: result "0" for the wrong one and "1"
		// for the right one, each with its point and course id.
		JSONArray stored = new JSONArray(PaperDao.getTestRecordContent("zk1001"));
		assertEquals(2, stored.length());
		assertEquals("0", stored.getJSONObject(0).getString("result"));
		assertEquals("1", stored.getJSONObject(1).getString("result"));
		assertEquals("5101", stored.getJSONObject(1).getString("pointId"));
		assertEquals("c101", stored.getJSONObject(1).getString("courseId"));

		player.findViewById(R.id.Button_continue).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.Exam).getVisibility());
		assertTrue(player.player.isPlaying());
		settle();
		int closed = quiz.elapsedSeconds;
		// This is a real two-second wait, so a timer that was still running would have counted up.
		Thread.sleep(2000);
		assertEquals(closed, quiz.elapsedSeconds); // its timer stopped with the quiz

		SeekBar bar = (SeekBar) player.findViewById(R.id.trackSeekbar);
		// 20 s lies before the question point at 30 s, so further playback passes it again.
		bar.setProgress(20000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		settle(); // past the question point again
		assertEquals(View.VISIBLE, player.findViewById(R.id.Exam).getVisibility());
		Thread.sleep(2000);
		assertTrue(quiz.elapsedSeconds > 0); // and runs again with the next quiz
	}

	@Test
	public void durationsShowMinutesBelowAnHourAndCapAt99Hours() {
		// Below 3600 s the result is mm:ss. From 3600 s it is hh:mm:ss, so 3725 s is 1 h 2 min 5
		// s. 360000 s is 100 h, and it shows the cap of 99:59:59.
		assertEquals("00:00", QuestionController.formatDuration(0));
		assertEquals("00:59", QuestionController.formatDuration(59));
		assertEquals("59:59", QuestionController.formatDuration(3599));
		assertEquals("01:00:00", QuestionController.formatDuration(3600));
		assertEquals("01:02:05", QuestionController.formatDuration(3725));
		assertEquals("99:59:59", QuestionController.formatDuration(360000));
	}
}
