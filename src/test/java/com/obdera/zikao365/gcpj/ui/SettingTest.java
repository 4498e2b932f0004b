/*
 * Tests the settings screen, which openSettings reaches through the course tab's right title
 * button; other tests reuse it too. The Wi-Fi check boxes and the play and download mode choices
 * are stored in PreferenceStore and CwareSettings, and a freshly built SettingActivity shows them
 * again. Logout ends the session, stops the download service and opens the province list. The
 * storage search lets the user pick the download root.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.server.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingTest extends AppTest {


	/** The settings screen, opened by the course tab's right title button. */
	public static SettingActivity openSettings() throws Exception {
		// The course tab gets a settle round before its title button is clicked.
		Activity course = Device.startTab(login(), "课程");
		settle();
		course.findViewById(R.id.actionButton).performClick();
		return next(course, SettingActivity.class);
	}

	@Test
	public void settingsSaveTheWifiBoxesAndModesAndLogoutOpensTheProvinceList() throws Exception {
		SettingActivity settings = openSettings();
		assertEquals("zk1001,您好", text(settings, R.id.userNameTextView));
		assertTrue(text(settings, R.id.downloadPathTextView).endsWith("zikao365/download"));
		assertTrue(text(settings, R.id.downloadPathSizeTextView).startsWith("可用："));

		// Each box is clicked once and its resulting state is read back, so the checks hold
		// whichever state the boxes start in.
		settings.findViewById(R.id.playWifiCheckBox).performClick();
		settings.findViewById(R.id.downWifiCheckBox).performClick();
		boolean play = ((CheckBox) settings.findViewById(R.id.playWifiCheckBox)).isChecked();
		boolean down = ((CheckBox) settings.findViewById(R.id.downWifiCheckBox)).isChecked();
		// The play box is kept in PreferenceStore and the download box in CwareSettings.
		assertEquals(play, PreferenceStore.getInstance().isPlayCheck());
		assertEquals(down, CwareSettings.getInstance().isWifiDownload());
		// Picking item 1 in each mode dialog stores 1, and the screen shows it as 音频.
		choose(settings, R.id.playModeLayout, 1);
		choose(settings, R.id.downloadModeLayout, 1);
		assertEquals(1, PreferenceStore.getInstance().getMediaCheck());
		assertEquals(1, CwareSettings.getInstance().getDownloadMode());

		// A second screen built from scratch shows the same values, so they come from storage and
		// not from the first activity.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(play, ((CheckBox) again.findViewById(R.id.playWifiCheckBox)).isChecked());
		assertEquals(down, ((CheckBox) again.findViewById(R.id.downWifiCheckBox)).isChecked());
		assertEquals("音频", text(again, R.id.playModeNameTextView));
		assertEquals("音频", text(again, R.id.downloadModeNameTextView));

		// Logout clears the login flag, stops DownloadService, finishes the settings screen and
		// starts DistrictSelectActivity.
		settings.findViewById(R.id.exitButton).performClick();
		next(settings, DistrictSelectActivity.class);
		assertFalse(PreferenceStore.getInstance().isLogin());
		assertEquals(DownloadService.class.getName(),
				shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void storageSearchOffersTheFoundPathsAndTheChosenOneBecomesTheDownloadRoot() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.downloadPathLayout).performClick();
		// With one card found, the first dialog says that only one storage card was recognized.
		// Its positive button goes on to the path list.
		AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("只识别了一张存储卡", shadowOf(single).getTitle().toString());
		single.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		AlertDialog paths = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择默认下载路径", shadowOf(paths).getTitle().toString());
		// Whichever path is listed first is picked. It becomes the storage root, the path text
		// starts with it, and the list dialog closes.
		String root = shadowOf(paths).getItems()[0].toString();
		shadowOf(paths).clickOnItem(0);
		assertEquals(root, CwareSettings.getInstance().getStorageRoot());
		assertTrue(text(settings, R.id.downloadPathTextView).startsWith(root));
		assertFalse(paths.isShowing());
	}

	/**
	 * Clicks a settings row to open its choice dialog, then picks the item at the given index.
	 */
	private static void choose(Activity settings, int row, int item) {
		settings.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Package-visible so RecordTest can read activity texts with it.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
