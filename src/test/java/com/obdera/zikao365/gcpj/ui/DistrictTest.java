/*
 * Drives the province screen reached from the splash screen and checks where its rows come from:
 * the server when online, stored provinces when offline, and an error view with a retry when
 * neither is available. launch() starts the app logged out and returns the province screen, rows()
 * counts the data rows in the list, and pull() fakes a downward drag that starts a refresh. Each
 * test switches the network through Device between steps, so the order of setNetwork, pull and
 * retry calls is what each assertion depends on.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.server.Device;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DistrictTest extends AppTest {

	/**
	 * Each call builds a new splash activity, so calling it twice in one test runs the whole app
	 * path again and sees whatever provinces the first run stored.
	 */
	private DistrictSelectActivity<?> launch() throws Exception {
		SplashActivity<?> splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		DistrictSelectActivity<?> district = next(splash, DistrictSelectActivity.class);
		settle();
		return district;
	}

	/**
	 * Counts only data rows by taking header and footer views off the adapter count. A list that
	 * is not visible, or has no adapter, counts as 0, which is how the error-view case reads as
	 * empty. For example, an adapter count of 5 with one header and one footer gives 3.
	 */
	private static int rows(DistrictSelectActivity<?> district) {
		ListView list = (ListView) district.findViewById(R.id.districtListView);
		return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void provincesComeFromTheServerAndATapOpensTheLoginOfTheProvince() throws Exception {
		DistrictSelectActivity<?> district = launch();
		assertEquals(3, rows(district));
		View list = district.findViewById(R.id.districtListView);
		// the pull-to-refresh header shows nothing at rest
		assertFalse(LoginTest.find(list, "下拉刷新").getGlobalVisibleRect(new Rect()));
		// The provinces are also written to storage, each with its login URL and keyed by province
		// code. The offline test later reads them back from there.
		List<Province> stored = PaperDao.getProvinces();
		assertEquals(3, stored.size());
		assertEquals("http://api.zikao.example/zikao/login/31", PaperDao.getProvince("31").getLoginUrl());

		// Tapping a row records a started login activity that carries the province code as an
		// extra. Robolectric only records the intent and does not run the activity.
		LoginTest.clickText(list, "上海");
		Intent intent = shadowOf(district).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("31", intent.getStringExtra("extra_provinceID"));

		// The service-phone row and the back key each answer with a confirmation dialog instead of
		// acting at once. dialogText() reads whichever dialog came last.
		district.findViewById(R.id.ringUpLayout).performClick();
		assertEquals("需要拨打客服电话?", dialogText());
		district.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您真的要退出吗?", dialogText());
	}

	@Test
	public void offlineWithNothingStoredShowsTheErrorViewUntilARetryOnline() throws Exception {
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		DistrictSelectActivity<?> district = launch();
		// With no network and nothing stored, the list is hidden, so rows() returns 0 while the
		// error message is shown.
		assertEquals(0, rows(district));
		View message = LoginTest.find(district.getWindow().getDecorView(), "网络中断，请连接网络");
		assertNotNull(message);
		assertTrue(message.isShown());

		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		// clickText climbs from the retry label to its nearest ancestor that has a click listener
		// and clicks that.
		LoginTest.clickText(district.getWindow().getDecorView(), "重试");
		settle();
		assertEquals(3, rows(district));
		assertFalse(message.isShown());

		// A pull offline hides the shown list behind the error view; a retry online shows it again.
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		pull(district);
		assertTrue(message.isShown());
		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		LoginTest.clickText(district.getWindow().getDecorView(), "重试");
		settle();
		assertEquals(3, rows(district));
	}

	@Test
	public void storedProvincesShowOfflineAndAFailedPullRefreshKeepsThem() throws Exception {
		// The first launch is online and stores the provinces. Finishing it and relaunching
		// offline shows the three rows read back from storage.
		launch().finish();
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		DistrictSelectActivity<?> district = launch();
		assertEquals(3, rows(district));

		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		// The device still reports a network, so only the unreachable server makes the refresh
		// fail. The toast and the unchanged row count show that the stored list is kept.
		System.setProperty("http.proxyPort", "1"); // the server cannot be reached
		pull(district);
		assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(district));
	}

	/**
	 * Sends a down event, two moves and an up event at x 10, dragging from y 10 to 400 with one
	 * shared timestamp. Releasing after this distance is what starts the refresh that the tests
	 * check by its effects.
	 */
	private static void pull(DistrictSelectActivity<?> district) throws Exception {
		ListView list = (ListView) district.findViewById(R.id.districtListView);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		settle();
	}

	/**
	 * Reads the desc text view of the most recent dialog, so the dialog under test must use a
	 * layout with that id.
	 */
	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString();
	}
}
