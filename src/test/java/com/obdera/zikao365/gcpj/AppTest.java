package com.obdera.zikao365.gcpj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.zikao365.gcpj.server.AppStart;
import com.obdera.zikao365.gcpj.ui.DistrictSelectActivity;
import com.obdera.zikao365.gcpj.ui.LoginActivity;
import com.obdera.zikao365.gcpj.ui.MainActivity;
import com.obdera.zikao365.gcpj.server.CourseServer;
import com.obdera.zikao365.gcpj.server.Device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the course-server stand-in, an online device, and fresh singletons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Singletons that hold the previous test's application, database or preferences. */
	private static final String[] SINGLETONS = { "com.obdera.framework.db.DatabaseHelper",
			"com.obdera.zikao365.gcpj.config.PreferenceStore", "com.obdera.startup.config.StartupConfig",
			"com.obdera.startup.pref.StartupPreference", "com.obdera.startup.record.LaunchRecorder",
			"com.obdera.framework.constants.AppFramePreference", "com.obdera.classroom.cdelplayer.PlayerManager",
			"com.obdera.classroom.cwarepackage.CwareSettings",
			"com.obdera.classroom.cwarepackage.download.DownloadManagerHolder" };

	protected CourseServer server;

	@Before
	public void startServer() throws Exception {
		// The server is started before each test so that the requests of activity setup reach it.
		server = CourseServer.start();
		Device.setUp(true);
	}

	/**
	 * Lets the test's last requests land in its own database, cancels any still open, and drops the
	 * singletons, so that the next test's application makes its own.
	 */
	@After
	public void stopServer() throws Exception {
		settle();
		BaseVolleyApplication.getInstance().getRequestQueue().cancelAll(request -> true);
		server.stop();
		for (String name : SINGLETONS) {
			// Each listed class must declare a static field named instance, or teardown fails with
			// NoSuchFieldException.
			Field field = Class.forName(name).getDeclaredField("instance");
			// A final instance cannot be reset this way and is left in place.
			if (!Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** Runs the main looper and the app's background work for a while. */
	protected static void settle() throws InterruptedException {
		AppStart.settle();
	}

	/** Logs zk1001 in through the province list and the login screen, and returns the main screen. */
	protected static MainActivity login() throws Exception {
		// The province list runs first, as for a user, and settles before the login screen opens.
		Robolectric.buildActivity(DistrictSelectActivity.class).setup();
		settle();
		LoginActivity<?> login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("extra_provinceID", "11"))
				.setup().get();
		((EditText) login.findViewById(R.id.usernameEditText)).setText("zk1001");
		((EditText) login.findViewById(R.id.passwordEditText)).setText("study2024");
		login.findViewById(R.id.loginButton).performClick();
		// Lets the login request finish and the main screen be started.
		settle();
		return next(login, MainActivity.class);
	}

	/** Builds and starts the activity that from started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A start made through the application context is recorded there, not on the activity.
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// setup runs create, start and resume, as the system would for the started screen.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
