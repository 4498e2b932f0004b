package com.obdera.zikao365.gcpj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.obdera.zikao365.gcpj.AppTest;
import com.obdera.zikao365.gcpj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void splashShowsTheVersionAndOpensTheProvinceListWhenLoggedOut() throws Exception {
		SplashActivity<?> splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		String versionName = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		assertEquals("版本：V" + versionName, ((TextView) splash.findViewById(R.id.versionText)).getText().toString());
		settle();
		DistrictSelectActivity district = next(splash, DistrictSelectActivity.class);
		assertNotNull(district);
	}
}
