/*
 * Covers the login screen reached by tapping a province on the district list, and supplies helpers
 * used by other screen tests. An online login saves the user with an encrypted password and opens
 * the main screen, while empty or refused input only toasts. Offline login succeeds only for a
 * user already saved for that province. A last test checks that the keyboard listener reads a
 * shrinking screen as the keyboard showing.
 */
package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.framework.crypto.FileCipher;
import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.AppConstants;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.Province;
import com.obdera.zikao365.gcpj.entity.ResourceInfo;
import com.obdera.zikao365.gcpj.server.Device;
import com.obdera.zikao365.gcpj.widget.SoftKeyboardListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/** Launches the app logged out and taps the province on the list: the login screen it opens. */
	static LoginActivity<?> openLogin(String provinceName) throws Exception {
		SplashActivity<?> splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		settle();
		DistrictSelectActivity<?> district = next(splash, DistrictSelectActivity.class);
		settle();
		clickText(district.findViewById(R.id.districtListView), provinceName);
		return next(district, LoginActivity.class);
	}

	/** Types the name and password and taps the login button. */
	static void submit(LoginActivity<?> login, String member, String password) throws Exception {
		((EditText) login.findViewById(R.id.usernameEditText)).setText(member);
		((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
		// settle() runs after the click so the reply can arrive before callers read toasts or the
		// next activity.
		login.findViewById(R.id.loginButton).performClick();
		settle();
	}

	/** Logs in through the app from its launch: the main screen it opens. */
	static MainActivity logIn(String province, String member, String password) throws Exception {
		LoginActivity<?> login = openLogin(province);
		submit(login, member, password);
		return next(login, MainActivity.class);
	}

	/** Clicks the clickable view that holds the text shown under root. */
	static void clickText(View root, String text) {
		// Finds the first text view, in depth-first order, whose text matches exactly, then climbs
		// its parents until one has a click listener, because the listener may sit on a container
		// row instead of on the text. If no such ancestor exists, the test fails with an
		// AssertionError.
		View view = find(root, text);
		while (view != null && !view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		if (view == null) {
			throw new AssertionError("no clickable \"" + text + "\"");
		}
		view.performClick();
	}

	/**
	 * Checks the root first, then each child subtree in order, returning the first match.
	 * Visibility is not checked, so hidden views are found too, and callers test visibility
	 * themselves.
	 */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void loginSavesTheUserWithAnEncryptedPasswordAndOpensTheMainScreen() throws Exception {
		LoginActivity<?> login = openLogin("北京");
		assertEquals("北京", ((TextView) login.findViewById(R.id.titlebarTextView)).getText().toString());
		submit(login, "zk1001", "study2024");
		MainActivity main = next(login, MainActivity.class);

		// Province code 11 reaches the main screen as a Parcelable Province in its intent.
		assertEquals("11", ((Province) main.getIntent().getParcelableExtra("extra_province")).getCode());
		ResourceInfo user = PaperDao.getUserInfo("zk1001");
		assertEquals("张小明", user.getFullName());
		assertEquals("11", user.getProvince());
		// The saved password is encrypted with the app key: it differs from the typed text but
		// decrypts back to it.
		assertNotEquals("study2024", user.getPassword());
		assertEquals("study2024", FileCipher.decrypt(AppConstants.appKey, user.getPassword()));
		assertTrue(PreferenceStore.getInstance().isLogin());
		assertEquals("zk1001", PreferenceStore.getInstance().getUid());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyFieldsAndCredentialsTheServerRefusesOnlyShowTheirToasts() throws Exception {
		LoginActivity<?> login = openLogin("北京");
		submit(login, "zk1001", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(login, "zk1001", "wrong");
		assertEquals("密码错误，请重试或联系客服找回", ShadowToast.getTextOfLatestToast());
		// After each refusal the screen stays open: no activity starts and no user is saved.
		submit(login, "nobody", "study2024");
		assertEquals("用户名错误,请重试或电脑登录示例学堂找回", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(PaperDao.getUserInfo("zk1001"));
		login.findViewById(R.id.backButton).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void offlineLoginMatchesTheSavedUserOfTheProvince() throws Exception {
		LoginActivity<?> login = openLogin("北京");
		// Offline, before any login for this province, there is no saved user to match, so only a
		// toast is shown.
		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		submit(login, "zk1001", "study2024");
		assertEquals("您还没有登录过，请连接网络进行登录", ShadowToast.getTextOfLatestToast());

		Device.setNetwork(true, ConnectivityManager.TYPE_WIFI);
		submit(login, "zk1001", "study2024");
		next(login, MainActivity.class);

		Device.setNetwork(false, ConnectivityManager.TYPE_WIFI);
		// A new login screen built from the same intent keeps the same province. Offline, a wrong
		// password fails against the saved user, and the right one opens the main screen with
		// province 11.
		LoginActivity<?> again = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup().get();
		submit(again, "zk1001", "wrong");
		assertEquals("用户名或密码错误,请重试或联系客服找回", ShadowToast.getTextOfLatestToast());
		submit(again, "zk1001", "study2024");
		Activity main = next(again, MainActivity.class);
		assertEquals("11", ((Province) main.getIntent().getParcelableExtra("extra_province")).getCode());
	}

	@Test
	public void aShrinkOfTheLoginScreenIsTheKeyboardShownAndAGrowthItsHiding() throws Exception {
		LoginActivity<?> login = openLogin("北京");
		final List<String> events = new ArrayList<String>();
		new SoftKeyboardListener(login).setKeyboardListener(new SoftKeyboardListener.KeyboardListener() {
			@Override
			public void onKeyboardShow() {
				events.add("shown");
			}

			@Override
			public void onKeyboardHide() {
				events.add("hidden");
			}
		});
		// The screen is laid out at heights 800, 500, then 800. The first layout plus the clear()
		// after it set the baseline, so only the shrink and the growth that follow are counted, as
		// shown and then hidden. The main looper is idled after each layout so any queued
		// callbacks run before the next size is set.
		View screen = login.findViewById(R.id.softinput);
		screen.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		events.clear();
		screen.layout(0, 0, 480, 500);
		shadowOf(Looper.getMainLooper()).idle();
		screen.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[shown, hidden]", events.toString());
	}
}
