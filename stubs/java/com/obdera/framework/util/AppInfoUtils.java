// Stand-in for the maker's framework library: the app's distribution channel.
package com.obdera.framework.util;

import android.content.Context;

public final class AppInfoUtils {
	/** config.properties key holding the channel. */
	public static final String KEY_CHANNEL = "channel";

	/** The channel from config.properties ("channel"), "" when unset. */
	public static String getChannel(Context context) {
		return AppConfig.getInstance().getProperties().getProperty(KEY_CHANNEL, "");
	}
}
