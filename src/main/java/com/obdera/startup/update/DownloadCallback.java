/*
 * Receives the failure message of an APK download on the main thread.
 */
package com.obdera.startup.update;

/**
 * apk下载失败的回调
 */
public interface DownloadCallback {
	void onFailure(String error);
}
