/*
 * Runs one update check and what follows from it. checkUpdate sends the request,
 * UpdateResultHandler judges the result, UpdateHandler stores the info and calls showUpdateDialog,
 * and the dialog buttons then start the download, ignore the update or exit. A finished download
 * installs the APK from the cache directory, while download failures post message 8 to uiHandler.
 * The helper classes all read and write this instance's context, dialog, source and updateInfo.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DeviceUtil;
import com.obdera.framework.utils.ExitUtils;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.PathUtils;
import com.obdera.startup.config.StartupConfig;

public class Updater {
	private final String TAG = "Updater";
	/**
	 * The download is saved under the cache directory plus this suffix, and installApk rebuilds
	 * the same path.
	 */
	public static String APK_PATH = "/temp.apk";

	Context context;
	UpdateDialog dialog;
	/** 事件源 */
	String source;

	/** 更新信息 */
	UpdateInfo updateInfo = null;

	/** 后台apk下载器 */
	private ApkDownloader downloader;

	public Handler handler = new UpdateHandler(this);

	/**
	 * @param context
	 * @param handler
	 *            更新信息回调
	 * @param source
	 *            事件源,常用值:SPLASH SETTING
	 */
	public Updater(Context context, Handler handler, String source) {
		this.context = context;
		this.source = source;
		this.uiHandler = handler;
	}

	/**
	 * 使用默认Handler
	 * 
	 * @param context
	 * @param source
	 *            事件源,常用值:SPLASH SETTING
	 */
	public Updater(Context context, String source) {
		this.context = context;
		this.source = source;
		// A plain Handler does nothing in handleMessage, so with this constructor messages 7 and 8
		// arrive but nothing acts on them.
		this.uiHandler = new Handler();
	}

	/**
	 * 开始下载
	 */
	final void startDownload() {

		// Without update info or a download URL nothing is fetched, and message 8 is posted
		// instead.
		if (updateInfo != null && PathUtils.isNotEmpty(updateInfo.getDownloadUrl())) {
			String temp = context.getCacheDir().getAbsolutePath();
			downloader = new ApkDownloader(context, updateInfo.getDownloadUrl(), temp, APK_PATH);
			downloader.setFailureCallback(new DownloadFailureHandler(this));
			downloader.setCompleteCallback(new InstallHandler(this));
			downloader.start();
		}else {
			uiHandler.sendEmptyMessage(8);
		}
	}

	Handler uiHandler;
	/**
	 * 显示升级窗口
	 * 
	 * @param description
	 *            新版本描述
	 * @param version
	 *            新版本号
	 */

	final void showUpdateDialog(CharSequence description, String version) {
		// Returns early while a dialog exists, so repeated results show a single dialog until
		// release clears the field.
		if(context==null || dialog != null){return;}
		dialog = new UpdateDialog(context);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			//4.4及以上的系统
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}else{
			//4.4以下的系统
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if (!dialog.isShowing() && context != null) {
			dialog.show();
		}
		UpdateDialog.ViewHolder holder = dialog.getViewHolder();
		// 新版本号
		holder.versionView.setText("V" + version);
		if (description != null) {
			// 新版本描述
			holder.descriptionView.setText(Html.fromHtml(description.toString()));
		}
		// Both upgrade types make the dialog non-dismissible, and type "2" also calls
		// setForceUpdate. From "SPLASH", only a type other than "2" gets the ignore handler; any
		// other source gets the exit handler.
		if (updateInfo != null) {
			// 强制升级
			if (!"2".equals(updateInfo.getUpgradeType())) {
				holder.updateButton.setText("立即更新");
				holder.updateButton.setOnClickListener(updateListener);
				dialog.setDismissible(false);
			} else {
				holder.updateButton.setText("强制更新");
				holder.updateButton.setOnClickListener(updateListener);
				dialog.setForceUpdate();
				dialog.setDismissible(false);
			}
			// 启动页
			if (source.equals("SPLASH")) {
				if (!"2".equals(updateInfo.getUpgradeType())) {
					holder.cancelButton.setOnClickListener(ignoreListener);
				}
			} else { // 设置
				holder.cancelButton.setOnClickListener(exitListener);
			}
		}
	}

	private void dismissDialog() {
		if(context != null){
			dialog.cancel();
		}
	}

	/*------------------------- Listeners And Callbacks -------------------------*/

	private View.OnClickListener updateListener = new UpdateClickListener(this),
			ignoreListener = new IgnoreClickListener(this),
			exitListener = new ExitClickListener(this);

	/** 安装程序 */
	final void installApk() {
		try {
			// Mode 644 lets the system package installer, which runs as another app, read the APK
			// at the file URI before exitApp ends this app.
			String filePath = context.getCacheDir().getAbsolutePath() + APK_PATH;
			chmodFile(filePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			// 退出应用
			ExitUtils.exitApp(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void chmodFile(String apkPath) {
		FileUtils.chmod("644", apkPath);
	}

	/** 检查更新 */
	public void checkUpdate() {
		// With no app key the check is skipped, so no callback runs and uiHandler receives no
		// message.
		if (PathUtils.isNotEmpty(DeviceUtil.getAppKey(context))) {
			String uid = StartupConfig.getInstance().getUid();
			new UpdateRequest().requestUpdate(uid, checkCallback);
		}
	}

	/**
	 * 更新完毕后的清理工作
	 */
	public void release() {
		// 关闭更新提示
		dismissDialog();
		dialog = null;
		// 结束更新请求
		BaseVolleyApplication.getInstance().cancelPendingRequests(TAG);
	}

	private UpdateCallback checkCallback = new UpdateResultHandler(this);

}
