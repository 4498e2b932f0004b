// Stand-in for the maker's framework library: AES encryption of strings and files with a text key (JDK javax.crypto).
package com.obdera.framework.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * AES/CBC/PKCS5Padding; the AES key is the SHA-256 of the text key, a random 16-byte IV leads the
 * cipher text. Strings are UTF-8 in, Base64 (no wrap) out.
 */
public final class FileCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
		return new SecretKeySpec(digest, "AES");
	}

	/** Encrypts text with key; returns Base64 of IV + cipher text. */
	public static String encrypt(String key, String plainText) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(plainText.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/** Reverses encrypt(key, text); a wrong key or damaged text throws. */
	public static String decrypt(String key, String cipherText) throws Exception {
		byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
		if (in.length < IV_LENGTH) {
			throw new IllegalArgumentException("cipher text too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	/** Encrypts the stream into target (IV + cipher text); the stream is read to its end, not closed. */
	public static void encrypt(InputStream in, File target, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		OutputStream fileOut = new FileOutputStream(target);
		try {
			fileOut.write(iv);
			OutputStream out = new CipherOutputStream(fileOut, cipher);
			copy(in, out);
			out.close();
		} finally {
			fileOut.close();
		}
	}

	/** Decrypts a file written by encrypt(InputStream, File, key) into target. */
	public static void decrypt(File source, File target, String key) throws Exception {
		InputStream in = new FileInputStream(source);
		try {
			byte[] iv = new byte[IV_LENGTH];
			int read = 0;
			while (read < IV_LENGTH) {
				int n = in.read(iv, read, IV_LENGTH - read);
				if (n < 0) {
					throw new IllegalArgumentException("encrypted file too short");
				}
				read += n;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
			OutputStream out = new CipherOutputStream(new FileOutputStream(target), cipher);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
