/*
 * Starts the app from its splash screen in three conditions: logged out, logged in online or
 * offline, and with no usable external storage. Each test builds a new splash activity and follows
 * the activity it starts through next(). The logged-in test first logs in through LoginTest so
 * that a saved user exists. Besides the screen flow, the first test checks what one launch leaves
 * behind: a launch record, a startup report, a token, the storage folders and an app_runs row.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.obdera.framework.constants.AppFramePreference;
import com.obdera.framework.db.DatabaseHelper;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.AppConstants;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.server.Device;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

	@Test
	public void splashShowsTheVersionAndOpensTheProvinceListWhenLoggedOut() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("zikao365-gcpj-android", AppConstants.appKey);
		SplashActivity<?> splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		assertEquals("版本：V" + versionName, ((TextView) splash.findViewById(R.id.versionText)).getText().toString());
		settle();
		DistrictSelectActivity<?> district = next(splash, DistrictSelectActivity.class);
		assertNotNull(district);

		// the launch is recorded and reported, a token is kept, the folders exist, the run is counted
		String records = app.getSharedPreferences("obdera_preference", 0).getString("launch_records", "[]");
		assertTrue(new JSONArray(records).getString(0).startsWith(app.getPackageName() + "#"));
		Map<String, String> report = server.received("startup").get(0);
		assertEquals(AppConstants.appKey, report.get("appkey"));
		// The startup report carries its run list as JSON in the data field, and one launch gives
		// exactly one apprun entry.
		assertEquals(1, new JSONObject(report.get("data")).getJSONArray("apprun").length());
		assertNotEquals("", app.getSharedPreferences(AppFramePreference.PREF_NAME, 0).getString(AppFramePreference.KEY_TOKEN, ""));
		File root = Environment.getExternalStorageDirectory();
		assertTrue(new File(root, "zikao365/download/.nomedia").isDirectory());
		assertTrue(new File(root, "zikao365/db").isDirectory());
		// try-with-resources closes the cursor. The first app_runs row must hold the installed
		// versionName.
		try (Cursor runs = DatabaseHelper.getInstance().rawQuery("select version from app_runs", null)) {
			assertTrue(runs.moveToFirst());
			assertEquals(versionName, runs.getString(0));
		}
	}

	@Test
	public void loggedInTheSplashLogsInAgainOnlineOrOpensTheMainScreenOffline() throws Exception {
		LoginTest.logIn("北京", "zk1001", "study2024");
		String sid = PageExtra.sid;

		SplashActivity<?> online = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		next(online, MainActivity.class);
		// Online, the splash logs in again, so the session id differs from the one the earlier
		// login left.
		assertNotEquals(sid, PageExtra.sid);
		assertEquals("zk1001", PageExtra.getMemberId());

		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		// The member id is cleared before the offline launch, so finding it again, along with the
		// province name, shows that it was restored from the saved user.
		PageExtra.setMemberId("");
		SplashActivity<?> offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		MainActivity main = next(offline, MainActivity.class);
		assertEquals("zk1001", PageExtra.getMemberId());
		assertEquals("北京", MainActivity.currentProvinceName);
		assertNotNull(main);
	}

	@Test
	public void withoutUsableStorageTheSplashOnlyToasts() throws Exception {
		// With storage removed, the splash only toasts: it starts nothing and does not finish.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity<?> splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		assertEquals("没有SD卡或可用空间影响正常使用，请检查SD卡或释放空间", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
