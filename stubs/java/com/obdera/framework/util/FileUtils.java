// Stand-in for the maker's framework library: file helpers (create, write text optionally encrypted, delete, chmod).
package com.obdera.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.log.Logger;

public final class FileUtils {
	private static final String TAG = "FileUtils";

	/** Creates the folder and its parents; true when it exists afterwards. */
	public static boolean mkdirs(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** Creates an empty file (and its folders) when it does not exist yet. */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create folder " + parent);
		}
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("cannot create file " + path);
		}
		return file;
	}

	/**
	 * Writes text (UTF-8) to the file, replacing it. With a non-empty password the file holds
	 * FileCipher.encrypt(password, text) instead; read it back with FileCipher.decrypt(password, fileText).
	 */
	public static boolean writeFile(String path, String content, String password) {
		if (path == null || path.length() == 0 || content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			String text = (password == null || password.length() == 0) ? content : FileCipher.encrypt(password, content);
			File file = createFile(path);
			out = new FileOutputStream(file, false);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			Logger.error(TAG, "write " + path + " failed: " + e);
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}

	/** Deletes a file, or a folder with its content. */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * After local playback: a plain video (videofile.mp4) is removed when its encrypted copy
	 * (videofile.dat, see FileCipher) lies beside it, so no plain copy stays on storage.
	 */
	public static boolean processFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		File encrypted = new File(file.getParentFile(), "videofile.dat");
		if (file.isFile() && encrypted.isFile()) {
			return file.delete();
		}
		return false;
	}

	/** Sets the file's permissions from an octal mode such as "777" (owner bits and other bits). */
	public static boolean chmod(String mode, String path) {
		File file = new File(path);
		if (!file.exists() || mode == null || mode.length() != 3) {
			return false;
		}
		int owner = mode.charAt(0) - '0';
		int others = mode.charAt(2) - '0';
		boolean ok = true;
		ok &= file.setReadable((others & 4) != 0, false) || (others & 4) == 0;
		ok &= file.setWritable((others & 2) != 0, false) || (others & 2) == 0;
		ok &= file.setExecutable((others & 1) != 0, false) || (others & 1) == 0;
		ok &= file.setReadable((owner & 4) != 0, true);
		ok &= file.setWritable((owner & 2) != 0, true);
		ok &= file.setExecutable((owner & 1) != 0, true);
		return ok;
	}
}
