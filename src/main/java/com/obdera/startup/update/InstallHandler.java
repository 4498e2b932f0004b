/*
 * Download-complete callback that ignores its arguments and has the updater install the downloaded
 * APK.
 */
package com.obdera.startup.update;

/**
 * Description:<br>
 * 安装程序后关闭程序 <br>
 */
class InstallHandler implements InstallCallback {

	final Updater updater;
	InstallHandler(Updater updater) {
		this.updater = updater;
	}
	
	@Override
	public void onComplete(String... strings) {
		updater.installApk();
	}
	

}
