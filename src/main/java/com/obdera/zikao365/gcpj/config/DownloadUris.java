/*
 * Holds one shared content URI, parsed once when the interface is loaded.
 */
package com.obdera.zikao365.gcpj.config;

import android.net.Uri;

/**
 * 下载Uris
 */
public interface DownloadUris {

    Uri downloadCompletedUri = Uri.parse("content://observer/download/completed");

}
