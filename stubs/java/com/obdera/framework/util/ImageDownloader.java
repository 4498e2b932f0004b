// Stand-in for the maker's framework library: downloads one image to a file (blocking; call off the main thread).
package com.obdera.framework.util;

import com.obdera.framework.utils.DownloadUtils;

public final class ImageDownloader {
	/** Fetches url into localPath; true on success. */
	public static boolean download(String url, String localPath) {
		return DownloadUtils.download(url, localPath);
	}
}
