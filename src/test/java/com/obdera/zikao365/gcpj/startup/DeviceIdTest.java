/*
 * Tests the device id helper. With no file present, the id is the Android id, and it is then kept
 * both in the startup preferences and in a file named device on external storage. When one of the
 * two copies is missing, it is written again from the other.
 */
package com.obdera.zikao365.gcpj.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.obdera.startup.device.DeviceIdHelper;
import com.obdera.startup.pref.StartupPreference;
import com.obdera.zikao365.gcpj.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceIdTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final File file = new File(Environment.getExternalStorageDirectory(), "device");

	@Test
	public void theDeviceIdIsKeptInThePreferencesAndTheDeviceFile() throws Exception {
		// Deleting the file makes the helper take the Android id.
		file.delete();
		String id = DeviceIdHelper.getDeviceId(context);
		assertEquals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), id);
		// A second call returns the same id.
		assertEquals(id, DeviceIdHelper.getDeviceId(context));
		assertEquals(id, StartupPreference.getInstance().readDeviceId());
		assertEquals(id, read());
	}

	@Test
	public void whicheverCopyIsMissingIsWrittenFromTheOther() throws Exception {
		// An id already in the file takes precedence over the Android id and is copied into the
		// preferences.
		Files.write(file.toPath(), "dev-from-file".getBytes(StandardCharsets.UTF_8));
		assertEquals("dev-from-file", DeviceIdHelper.getDeviceId(context));
		assertEquals("dev-from-file", StartupPreference.getInstance().readDeviceId());

		// With the file gone, the preference copy still gives the id, and the file is written
		// again from it.
		file.delete();
		assertEquals("dev-from-file", DeviceIdHelper.getDeviceId(context));
		assertTrue(file.exists());
		assertEquals("dev-from-file", read());
	}

	private String read() throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
