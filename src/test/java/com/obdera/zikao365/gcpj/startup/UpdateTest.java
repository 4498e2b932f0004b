package com.obdera.zikao365.gcpj.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.pref.StartupPreference;
import com.obdera.startup.update.UpdateDialog;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.ui.SettingActivity;
import com.obdera.zikao365.gcpj.ui.SplashActivity;
import com.obdera.zikao365.gcpj.ui.SettingTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the update check from the settings screen and from the splash, against versions offered
 * by the test server.
 */
public class UpdateTest extends AppTest {

	@Test
	public void aNewerVersionShowsTheDialogAndItsApkIsInstalledElseTheAppIsUpToDate() throws Exception {
		SettingActivity settings = SettingTest.openSettings();
		settings.findViewById(R.id.updateLayout).performClick();
		settle();
		// With no newer version offered, a manual check only toasts and opens no dialog.
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// The offered code 2 appears as the last part of the shown name "V1.0.2". A "1" here gives
		// a normal dialog with a close button; "2" gives a forced one.
		server.offerVersion(2, "1");
		settings.findViewById(R.id.updateLayout).performClick();
		settle();
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertEquals("V1.0.2", text(dialog, R.id.update_version));
		assertTrue(text(dialog, R.id.update_message).startsWith("修复已知问题"));
		assertEquals("立即更新", text(dialog, R.id.update_btn));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_close).getVisibility());
		// Closing from settings stores nothing, so the next manual check shows the dialog again.
		dialog.findViewById(R.id.update_close).performClick();
		assertFalse(dialog.isShowing());
		settings.findViewById(R.id.updateLayout).performClick(); // the same updater checks again
		settle();
		dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.update_btn).performClick();
		settle();
		// The install intent opens the downloaded file, temp.apk in the cache dir, as an Android
		// package.
		Intent install = shadowOf(settings).getNextStartedActivity();
		File apk = new File(settings.getCacheDir(), "temp.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved apk must hold exactly the bytes the server serves for version 2.
		try (InputStream in = new URL("https://api.zikao.example/apk/app-2.apk").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The saved apk must not be writable by other users.
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		// Starting the install finishes the settings screen.
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aForcedUpdateHasNoCloseButtonAndIgnoringAtTheSplashStoresTheSkippedVersion() throws Exception {
		SettingActivity settings = SettingTest.openSettings();
		server.offerVersion(3, "2");
		settings.findViewById(R.id.updateLayout).performClick();
		settle();
		UpdateDialog forced = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertEquals("强制更新", text(forced, R.id.update_btn));
		assertEquals(View.GONE, forced.findViewById(R.id.update_close).getVisibility());
		// A forced dialog cannot be dismissed with back either, so the update is the only way on.
		assertFalse(shadowOf(forced).isCancelable());

		server.offerVersion(4, "1");
		// The splash checks for updates on its own at launch.
		Robolectric.buildActivity(SplashActivity.class).setup();
		settle();
		UpdateDialog normal = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertEquals("V1.0.4", text(normal, R.id.update_version));
		normal.findViewById(R.id.update_close).performClick();
		// Closing at the splash records version 4 as skipped and sets the ignore flag, unlike a
		// close from settings.
		assertEquals(4, StartupConfig.getInstance().getSkipVersionCode());
		assertTrue(StartupPreference.getInstance().readIgnore());
		assertFalse(normal.isShowing());
		Robolectric.buildActivity(SplashActivity.class).setup(); // the next launch, within the server's interval
		settle();
		// The second launch makes no new dialog, so the latest dialog is still the closed one.
		assertSame(normal, ShadowDialog.getLatestDialog());
	}

	private static String text(UpdateDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
