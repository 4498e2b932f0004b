/*
 * Downloads an APK over HTTP on a background thread into dir + fileName, and shows a horizontal
 * progress dialog when started from a live Activity. Progress, completion and failure are all
 * posted to the main thread through handler, so the dialog and both callbacks run on the UI
 * thread. Callers set the callbacks before start. A failed download deletes the partial file and
 * reports the exception message.
 */
package com.obdera.startup.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载apk到文件(dir + fileName)，下载时显示进度，完成后回调InstallCallback，失败回调DownloadCallback
 */
public class ApkDownloader {

	private final Context context;
	private final String url;
	private final File file;
	private DownloadCallback failureCallback;
	private InstallCallback completeCallback;
	private ProgressDialog progressDialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ApkDownloader(Context context, String url, String dir, String fileName) {
		this.context = context;
		this.url = url;
		// dir and fileName are joined as plain strings, so dir must end with a separator.
		this.file = new File(dir + fileName);
	}

	public void setFailureCallback(DownloadCallback callback) {
		failureCallback = callback;
	}

	public void setCompleteCallback(InstallCallback callback) {
		completeCallback = callback;
	}

	/** 开始下载 */
	public void start() {
		// Without a live Activity no dialog is created, and the download shows no progress.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage("正在下载新版本...");
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "ApkDownloader").start();
	}

	private void download() {
		HttpURLConnection conn = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			// getContentLength gives -1 when the length is unknown; the percent steps are then
			// skipped and only the final 100 is posted.
			long total = conn.getContentLength();
			long done = 0;
			int lastPercent = -1;
			byte[] buf = new byte[8192];
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						// The product is computed in long; for example, 4,096,000 of 8,192,000
						// bytes gives 50, and posting only on change means at most one main-thread
						// message per percent step.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							postProgress(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			postProgress(100);
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					if (completeCallback != null) {
						completeCallback.onComplete(file.getAbsolutePath());
					}
				}
			});
		} catch (final Exception e) {
			// Any failure, including a status other than 200 (thrown above as, for example, "HTTP
			// 404"), removes the partial file.
			e.printStackTrace();
			file.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress();
					if (failureCallback != null) {
						// String.valueOf turns a null message into the text null instead of
						// passing null to the callback.
						failureCallback.onFailure(String.valueOf(e.getMessage()));
					}
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.setProgress(percent);
				}
			}
		});
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that later progress posts find no dialog.
		progressDialog = null;
	}
}
