// Stand-in for the maker's framework library: blocking HTTP download of a URL to a file (HttpURLConnection).
package com.obdera.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.obdera.framework.log.Logger;

public final class DownloadUtils {
	/** Downloads url to localPath (folders created, written through a .tmp file); true on HTTP 200. */
	public static boolean download(String url, String localPath) {
		HttpURLConnection conn = null;
		File target = new File(localPath);
		File temp = new File(localPath + ".tmp");
		try {
			File parent = target.getParentFile();
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error("DownloadUtils", "HTTP " + conn.getResponseCode() + " for " + url);
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (target.exists()) {
				target.delete();
			}
			return temp.renameTo(target);
		} catch (Exception e) {
			Logger.error("DownloadUtils", "download " + url + " failed: " + e);
			temp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
