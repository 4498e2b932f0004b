// Stand-in for the device's part under Robolectric: mounted external storage, the network state, and
// the tab activities that a real TabActivity would start.
package com.obdera.zikao365.gcpj.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

public final class Device {
	/** Mounts external storage, sets the network online (wifi) or offline and gives the device its id. */
	public static void setUp(boolean online) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 GiB free in 4 KiB blocks, so the storage checks see room for downloads.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		setNetwork(online, ConnectivityManager.TYPE_WIFI);
		// The device's ANDROID_ID (Robolectric leaves it unset), the last source of DeviceIdHelper.
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
	}

	public static void setNetwork(boolean online, int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Starts the activity of a tab from its spec's intent, as the TabActivity would. */
	public static Activity startTab(TabActivity main, String tag) {
		TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(tag);
		Intent intent = shadowOf(spec).getContentAsIntent();
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(controller.get()).setParent(main);
		// Runs create, start and resume right away for any tag, whereas a real TabHost starts a
		// tab's activity only when that tab is selected.
		return controller.setup().get();
	}
}
