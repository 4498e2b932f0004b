// Start of the app under Robolectric (its host here): starts the course-server stand-in, launches
// SplashActivity as Android would, follows the activities the app starts by itself and writes a
// PNG of each screen to target/screens/. Run with `mvn -q test -Pstart`.
package com.obdera.zikao365.gcpj.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obdera.zikao365.gcpj.ui.MainActivity;
import com.obdera.zikao365.gcpj.ui.SplashActivity;
import com.obdera.zikao365.gcpj.widget.MainTabBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int screens;

	@Test
	public void start() throws Exception {
		CourseServer server = CourseServer.start();
		Device.setUp(true);
		try {
			Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
			while (activity != null) {
				settle();
				shot(activity);
				if (activity instanceof MainActivity) {
					// Robolectric's TabHost records the specs but adds no tab views: start each by its tag.
					for (String tag : new MainTabBar().tabTitles) {
						shot(Device.startTab((MainActivity) activity, tag));
					}
				}
				activity = next(activity);
			}
		} finally {
			server.stop();
		}
		System.out.println("screens passed: " + screens);
	}

	/** The next activity that the app started by itself, or null. */
	private Activity next(Activity from) throws Exception {
		Intent intent = null;
		for (int i = 0; i < 20 && intent == null; i++) {
			settle();
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null) {
				intent = shadowOf(from.getApplication()).getNextStartedActivity();
			}
		}
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		String name = String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName());
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName() + " -> target/screens/" + name);
	}
}
