// Stand-in for the maker's courseware-package library: the app's download queue (HTTP into the save folder, progress broadcasts).
package com.obdera.classroom.cwarepackage.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.classroom.cwarepackage.CwarePackageSettings;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetUtil;
import com.obdera.zikao365.gcpj.entity.CwareChapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One download queue for the whole app: every manager adds to it, so a screen made again sees and
 * can pause the downloads an earlier one started. Each task keeps the listener it was added with.
 */
public class DownloadManager {
    public static final String ACTION_UPDATE = "com.obdera.frame.downloadUpdate";
    public static final int CMD_CANCELLED = 0;
    public static final int CMD_PROGRESS = 5;
    public static final int CMD_FINISHED = 8;
    public static final int CMD_ERROR = -1;
    public static final int ERROR_FILE_READY = 11;
    public static final int ERROR_TIMEOUT = 12;
    public static final int ERROR_FAILED = 13;
    public static final int ERROR_NO_ADDRESS = 14;
    public static final int ERROR_NO_SPACE = 15;

    private static final String TAG = "DownloadManager";
    private static final String CHANNEL_ID = "downloads";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final long PROGRESS_INTERVAL = 500;

    /** Tasks queued or downloading; clear() cancels all of them. */
    private static final TaskList tasks = new TaskList();
    private static ExecutorService executor;

    private final Context context;
    private final int threads;
    private final Class<?> notifyActivity;
    private final DownloadListener listener;

    /**
     * @param threads        how many files download at the same time
     * @param notifyActivity the screen the "download finished" notification opens
     */
    public DownloadManager(Context context, int threads, Class<?> notifyActivity, DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.threads = Math.max(1, threads);
        this.notifyActivity = notifyActivity;
        this.listener = listener;
        DownloadManagerHolder.setInstance(this);
        this.context.startService(new Intent(this.context, DownloadService.class));
    }

    /** The tasks queued or downloading. Clearing the list cancels them all (a partial file is kept to resume). */
    public List<DownloadTask> getTaskList() {
        return tasks;
    }

    /** Queues a chapter whose download URL and save folder are set; a chapter already queued is ignored. */
    public void addTask(CwareChapter video) {
        DownloadTask task = new DownloadTask(video.getCwareId(), video.getVideoId());
        task.setUrl(video.getDownloadUrl());
        task.setSavePath(video.getSavePath());
        synchronized (tasks) {
            if (tasks.contains(task)) {
                return;
            }
            tasks.add(task);
        }
        debug("queued " + task + " " + task.getUrl());
        executor(threads).execute(new Worker(task));
    }

    /** Cancels every download and ends the download threads; later tasks start new ones. */
    public void stop() {
        tasks.clear();
        synchronized (DownloadManager.class) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    private static synchronized ExecutorService executor(int threads) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threads);
        }
        return executor;
    }

    private void debug(String msg) {
        if (CwarePackageSettings.getInstance().isDebugMode()) {
            Logger.debug(TAG, msg);
        }
    }

    private void broadcast(int cmd, DownloadTask task, Intent intent) {
        intent.setAction(ACTION_UPDATE);
        intent.putExtra("cmd", cmd);
        if (task != null) {
            intent.putExtra("downloadIndex", task);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastError(DownloadTask task, int errorType) {
        Logger.error(TAG, task + " error " + errorType);
        Intent intent = new Intent();
        intent.putExtra("errorType", Integer.valueOf(errorType));
        broadcast(CMD_ERROR, task, intent);
    }

    private boolean allowed() {
        return NetUtil.isConnected(context) && listener.isDownloadAllowed();
    }

    /** Stops everything because the network is gone or not allowed, and tells the screens (cmd 0). */
    private void cancelForNetwork() {
        tasks.clear();
        broadcast(CMD_CANCELLED, null, new Intent());
    }

    private void notifyFinished(DownloadTask task) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || notifyActivity == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, notifyActivity);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("下载完成")
                .setContentText(task.getVideoId())
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(task.hashCode(), builder.build());
    }

    /** Downloads one task into its save folder as the URL's file name (".part" until complete). */
    private final class Worker implements Runnable {
        private final DownloadTask task;

        Worker(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (!tasks.contains(task)) {
                    return;
                }
                if (!allowed()) {
                    cancelForNetwork();
                    return;
                }
                String url = task.getUrl();
                String savePath = task.getSavePath();
                if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
                    broadcastError(task, ERROR_NO_ADDRESS);
                    return;
                }
                download(url, new File(savePath));
            } finally {
                tasks.remove(task);
            }
        }

        private void download(String url, File dir) {
            HttpURLConnection conn = null;
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    broadcastError(task, ERROR_NO_ADDRESS);
                    return;
                }
                String name = fileName(url);
                File part = new File(dir, name + ".part");
                File done = new File(dir, name);
                long have = part.isFile() ? part.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    have = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    broadcastError(task, ERROR_FAILED);
                    return;
                }
                long length = conn.getContentLengthLong();
                long total = length >= 0 ? have + length : -1;
                if (total > 0) {
                    listener.onSizeUpdate(task, (int) total);
                    if (dir.getUsableSpace() < total - have) {
                        broadcastError(task, ERROR_NO_SPACE);
                        return;
                    }
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part, have > 0);
                long lastReport = 0;
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        have += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= PROGRESS_INTERVAL) {
                            lastReport = now;
                            if (!tasks.contains(task)) {
                                debug("cancelled " + task);
                                return;
                            }
                            if (!allowed()) {
                                cancelForNetwork();
                                return;
                            }
                            reportProgress(have, total);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (total > 0 && have < total) {
                    broadcastError(task, ERROR_FAILED);
                    return;
                }
                if (total <= 0) {
                    total = have;
                    listener.onSizeUpdate(task, (int) total);
                }
                reportProgress(have, total);
                if (done.exists()) {
                    done.delete();
                }
                if (!part.renameTo(done)) {
                    broadcastError(task, ERROR_FAILED);
                    return;
                }
                if (listener.onFileReady(done, task)) {
                    broadcastError(task, ERROR_FILE_READY);
                    return;
                }
                listener.onFinish(task);
                debug("finished " + task);
                broadcast(CMD_FINISHED, task, new Intent());
                notifyFinished(task);
            } catch (SocketTimeoutException e) {
                broadcastError(task, ERROR_TIMEOUT);
            } catch (IOException e) {
                Logger.error(TAG, String.valueOf(e));
                broadcastError(task, ERROR_FAILED);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void reportProgress(long have, long total) {
            listener.onProgress(task, (int) have);
            Intent intent = new Intent();
            intent.putExtra("downloadSize", (int) have);
            intent.putExtra("size", (int) total);
            broadcast(CMD_PROGRESS, task, intent);
        }
    }

    private static String fileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download" : name;
    }

    /** The shared task list: a synchronized list; clear() is what cancels the downloads. */
    private static final class TaskList extends ArrayList<DownloadTask> {
        @Override
        public synchronized boolean add(DownloadTask t) {
            return super.add(t);
        }

        @Override
        public synchronized boolean contains(Object o) {
            return super.contains(o);
        }

        @Override
        public synchronized boolean remove(Object o) {
            return super.remove(o);
        }

        @Override
        public synchronized void clear() {
            super.clear();
        }

        @Override
        public synchronized int size() {
            return super.size();
        }

        @Override
        public synchronized DownloadTask get(int index) {
            return super.get(index);
        }
    }
}
