/*
 * ApkDownloader passes one argument, the downloaded APK's absolute path, on the main thread.
 */
package com.obdera.startup.update;

/**
 * apk下载完成的回调，参数为apk文件路径
 */
public interface InstallCallback {
	void onComplete(String... strings);
}
