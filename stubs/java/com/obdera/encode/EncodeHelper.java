// Stand-in for the maker's native encode library: the helper a player prepares before playing an encoded file.
package com.obdera.encode;

import android.content.Context;

import java.io.File;

/**
 * Holds what the encode library needs to hand a file to the player (the key file of an encrypted
 * download, or the device folder whose key encodes plain files). prepare() checks them and makes
 * Encode.isRun() report 1; release() ends that.
 */
public class EncodeHelper {
    private boolean encrypted;
    private String keyPath;
    private String directory;

    public EncodeHelper(Context context) {
        // nothing is kept from the context: the Java stand-in needs no native set-up
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setKeyPath(String keyPath) {
        this.keyPath = keyPath;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /** True when the key file (encrypted) or the folder (plain) is there and the helper is running. */
    public boolean prepare() {
        boolean ready;
        if (encrypted) {
            ready = keyPath != null && new File(keyPath).isFile();
        } else {
            ready = directory != null && new File(directory).isDirectory();
        }
        Encode.setRunning(ready);
        return ready;
    }

    public void release() {
        Encode.setRunning(false);
    }
}
