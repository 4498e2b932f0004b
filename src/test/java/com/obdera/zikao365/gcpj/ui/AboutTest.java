/*
 * Tests the about screen opened from settings. It checks the version line and the about text, and
 * the call dialog, which starts a call intent to the support number and then closes. A horizontal
 * swipe finishes the screen.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AboutTest extends AppTest {

	@Test
	public void aboutShowsTheVersionAndTextAndOffersTheCall() throws Exception {
		SettingActivity settings = SettingTest.openSettings();
		settings.findViewById(R.id.aboutLayout).performClick();
		AboutActivity about = next(settings, AboutActivity.class);
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("V " + versionName, SettingTest.text(about, R.id.version));
		// The about text is shown after two leading tab characters.
		assertEquals("\t\t" + about.getString(R.string.about_suggest1), SettingTest.text(about, R.id.aboutText));

		about.findViewById(R.id.callLayout).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("需要拨打客服电话?", ((TextView) call.findViewById(R.id.desc)).getText().toString());
		// Pressing call starts ACTION_CALL with a tel: URI built from the support string, and the
		// dialog closes.
		call.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + about.getString(R.string.about_suggest3), dial.getDataString());
		assertFalse(call.isShowing());

		// The up event moves 690 px across but only 20 px down. The screen consumes it, returning
		// true, and finishes.
		about.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		assertTrue(about.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 700, 320, 0)));
		assertTrue(about.isFinishing());
	}
}
