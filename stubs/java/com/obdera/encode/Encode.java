// Stand-in for the maker's native encode library: a plain Java transform that marks a video file as encoded and undoes it.
package com.obdera.encode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * An encoded file has its first bytes scrambled with a key taken from the device's storage folder
 * and ends with a marker, so it does not play as it is. Decoding restores the bytes and drops the
 * marker. The work is done in place, so large files cost only a few kilobytes of writing.
 */
public class Encode {
    private static final byte[] MARK = "#OBDERA-ENCODED#".getBytes(StandardCharsets.US_ASCII);
    private static final int SCRAMBLED = 4096;

    private static volatile int proxyRunning;

    /** 1 when the file is encoded, 0 when it is plain, -1 when it cannot be read. */
    public static int isEncode(String path) {
        File file = file(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            try {
                return hasMark(raf) ? 1 : 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** Encodes a plain file for this device (key from dir). 0 done, 1 already encoded, -1 failed. */
    public static int Encodefile4self(String path, String dir) {
        File file = file(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                if (hasMark(raf)) {
                    return 1;
                }
                scramble(raf, key(dir));
                raf.seek(raf.length());
                raf.write(MARK);
                return 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** Decodes an encoded file in place (key from dir). 0 done, 1 already plain, -1 failed. */
    public static int Decodefile(String path, String dir) {
        File file = file(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                if (!hasMark(raf)) {
                    return 1;
                }
                raf.setLength(raf.length() - MARK.length);
                scramble(raf, key(dir));
                return 0;
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /** 1 while an EncodeHelper is prepared to hand out the decoded file, else 0. */
    public static int isRun() {
        return proxyRunning;
    }

    static void setRunning(boolean running) {
        proxyRunning = running ? 1 : 0;
    }

    private static File file(String path) {
        if (path == null || path.length() == 0 || path.contains("://")) {
            return null;
        }
        return new File(path);
    }

    private static boolean hasMark(RandomAccessFile raf) throws IOException {
        long len = raf.length();
        if (len < MARK.length) {
            return false;
        }
        byte[] tail = new byte[MARK.length];
        raf.seek(len - MARK.length);
        raf.readFully(tail);
        for (int i = 0; i < MARK.length; i++) {
            if (tail[i] != MARK[i]) {
                return false;
            }
        }
        return true;
    }

    /** XORs the first bytes of the content (the file without its marker) with the key; its own inverse. */
    private static void scramble(RandomAccessFile raf, byte[] key) throws IOException {
        long content = raf.length();
        if (hasMark(raf)) {
            content -= MARK.length;
        }
        int n = (int) Math.min(SCRAMBLED, content);
        byte[] buf = new byte[n];
        raf.seek(0);
        raf.readFully(buf);
        for (int i = 0; i < n; i++) {
            buf[i] ^= key[i % key.length];
        }
        raf.seek(0);
        raf.write(buf);
    }

    private static byte[] key(String dir) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return md.digest(("obdera-encode:" + (dir == null ? "" : dir)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
