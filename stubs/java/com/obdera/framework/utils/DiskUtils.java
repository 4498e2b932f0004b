// Stand-in for the maker's framework library: free-space check of a folder's volume (StatFs).
package com.obdera.framework.utils;

import com.obdera.framework.util.SdCardUtils;

public final class DiskUtils {
	/** True when the volume holding path has at least the given megabytes free. */
	public static boolean hasFreeSpace(String path, int megabytes) {
		return SdCardUtils.getAvailableBytes(path) >= (long) megabytes * 1024L * 1024L;
	}
}
