// Stand-in for the maker's framework library: string and path helpers (empty checks, URL building, file names).
package com.obdera.framework.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import com.obdera.framework.crypto.HashUtils;

public final class PathUtils {
	/** Name of the key file kept beside an encoded video. */
	public static final String KEY_FILE_NAME = "videofile.key";

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** String.valueOf, "" for null. */
	public static String toStr(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** Trimmed text, "" for null. */
	public static String format(String s) {
		return s == null ? "" : s.trim();
	}

	/** A video/node id as sent to the server: trimmed, "" for null. */
	public static String formatId(String s) {
		return format(s);
	}

	/** A file-system-safe folder name for an id: the MD5 hex of the id. */
	public static String encodeName(String id) {
		return HashUtils.md5(toStr(id));
	}

	/** url + ("?" or "&") + URL-encoded params (UTF-8); the url alone when there are none. */
	public static String buildUrl(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		char sep = sb.indexOf("?") >= 0 ? '&' : '?';
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(toStr(e.getValue()), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** Key file of an encoded video: KEY_FILE_NAME in the video's folder. */
	public static String getKeyPath(String videoPath) {
		return new File(new File(videoPath).getParent(), KEY_FILE_NAME).getPath();
	}

	/** Same file as getKeyPath. */
	public static String getKeyFilePath(String videoPath) {
		return getKeyPath(videoPath);
	}

	/** The address the player opens for an encrypted local video: the file itself. */
	public static String getEncryptedUrl(String videoPath) {
		return videoPath;
	}

	/** The address the player opens for a plain local video: the file itself. */
	public static String getPlainUrl(String videoPath) {
		return videoPath;
	}
}
