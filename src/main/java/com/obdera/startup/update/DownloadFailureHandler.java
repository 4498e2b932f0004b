/*
 * Reports a failed APK download by posting message 8 to the updater's UI handler, ignoring the
 * error text.
 */
package com.obdera.startup.update;

/**
 * Description:<br>
 * 下载出错后重新开始启动页刷新 <br>
 */
class DownloadFailureHandler implements DownloadCallback {

	final Updater updater;
	DownloadFailureHandler(Updater updater) {
		this.updater = updater;
	}

	@Override
	public void onFailure(String error) {
		updater.uiHandler.sendEmptyMessage(8);
	}
}
