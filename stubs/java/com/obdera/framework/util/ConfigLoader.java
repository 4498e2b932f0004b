// Stand-in for the maker's framework library: loads a properties asset (config.properties) into AppConfig.
package com.obdera.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import android.content.Context;

import com.obdera.framework.log.Logger;

public class ConfigLoader {
	private static final ConfigLoader instance = new ConfigLoader();

	public static ConfigLoader getInstance() {
		return instance;
	}

	/** Reads the asset as UTF-8 properties into AppConfig.getInstance().getProperties(). */
	public boolean load(Context context, String assetName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			Reader reader = new InputStreamReader(in, "UTF-8");
			AppConfig.getInstance().getProperties().load(reader);
			return true;
		} catch (IOException e) {
			Logger.error("ConfigLoader", "cannot load " + assetName + ": " + e);
			return false;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
}
