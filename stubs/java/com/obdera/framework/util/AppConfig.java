// Stand-in for the maker's framework library: the app's configuration, the properties loaded from the config asset.
package com.obdera.framework.util;

import java.util.Properties;

public class AppConfig {
	private static final AppConfig instance = new AppConfig();

	private final Properties properties = new Properties();

	public static AppConfig getInstance() {
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}
}
