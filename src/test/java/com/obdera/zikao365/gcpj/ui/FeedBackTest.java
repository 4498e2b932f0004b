/*
 * Submits feedback through the settings screen's form and reads each outcome from the latest
 * toast, while server.received("feedback") shows what reached the server. Spaces are removed
 * before the length rules apply, so "a b c d e" counts as five characters and is rejected. The
 * stored content and phone number also arrive without spaces.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.server.Device;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackTest extends AppTest {

	@Test
	public void feedbackRejectsFiveCharactersAndTheServerStoresAValidText() throws Exception {
		FeedBackActivity feedback = open();
		assertEquals("内容字数不能小于6个", submit(feedback, "a b c d e", ""));
		assertTrue(server.received("feedback").isEmpty());

		assertEquals("提交成功，感谢您的反馈", submit(feedback, " 讲义字体 能否再大一些？ ", "138 0000 0000"));
		Map<String, String> stored = server.received("feedback").get(0);
		assertEquals("讲义字体能否再大一些？", stored.get("content"));
		assertEquals("13800000000", stored.get("phone"));
		assertEquals("zk1001", stored.get("uid"));
	}

	@Test
	public void emptyOrLongTextAndOfflineGetTheirMessages() throws Exception {
		FeedBackActivity feedback = open();
		assertEquals("请填写反馈信息，谢谢您的支持", submit(feedback, "   ", ""));
		StringBuilder longText = new StringBuilder();
		// 301 characters, one more than the 300 allowed.
		for (int i = 0; i < 301; i++) {
			longText.append('字');
		}
		assertEquals("内容字数不能大于300个", submit(feedback, longText.toString(), ""));
		// A valid text sent offline gets the network message, and the server receives nothing in
		// this test.
		Device.setNetwork(false, 0);
		assertEquals("请检查您的网络连接", submit(feedback, "播放时偶尔卡顿", ""));
		assertTrue(server.received("feedback").isEmpty());
	}

	private static FeedBackActivity open() throws Exception {
		SettingActivity settings = SettingTest.openSettings();
		settings.findViewById(R.id.feedbackLayout).performClick();
		return next(settings, FeedBackActivity.class);
	}

	/**
	 * Both fields are overwritten on every call, so an earlier phone number never carries over
	 * into the next submit.
	 */
	private static String submit(FeedBackActivity feedback, String content, String phone) throws Exception {
		((EditText) feedback.findViewById(R.id.contentEditText)).setText(content);
		((EditText) feedback.findViewById(R.id.phoneEditText)).setText(phone);
		feedback.findViewById(R.id.actionButton).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}
}
