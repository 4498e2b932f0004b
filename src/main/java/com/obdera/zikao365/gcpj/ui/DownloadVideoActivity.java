/*
 * Lists the chapter videos of one courseware and lets the user start, pause, select and delete
 * their downloads, keeping the list in step with a download engine. The courseware comes from
 * intent extras read in initData. Each onResume reloads the videos from PaperDao, rebinds
 * VideoListAdapter and registers DownloadReceiver on the local broadcast manager; onPause
 * unregisters it, so list updates arrive only while the screen is in front. Starting downloads
 * runs on a worker thread that creates or repairs each video's record, queues each one not at
 * status 1 with the DownloadManager, and posts to handler for redraws. DownloadStateListener
 * writes progress and completion into the course_download table, while broadcasts carrying a cmd
 * code update the in-memory items.
 */
package com.obdera.zikao365.gcpj.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.classroom.cwarepackage.download.DownloadManager;
import com.obdera.classroom.cwarepackage.download.DownloadManagerHolder;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.classroom.cwarepackage.resolve.DownloadUrlResolver;
import com.obdera.download.core.DownloadListener;
import com.obdera.download.core.DownloadTask;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.db.DatabaseHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.utils.DiskUtils;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.SdCardUtils;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.VideoListAdapter;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.download.CourseDownloadDao;
import com.obdera.zikao365.gcpj.download.PaperDownloader;
import com.obdera.zikao365.gcpj.download.PointTkDownloader;
import com.obdera.zikao365.gcpj.util.SwipeDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 课程视频下载管理界面
 */
public class DownloadVideoActivity extends BaseModelActivity {
	private View.OnClickListener homeClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
    // 视频列表
    private ListView videoListView;
    // 下载全部课件
    private Button downloadAllButton;
    // 删除课件
    private Button deleteButton;
    // 全选按钮
    ImageView allButton;
    // 从intent传入的科目和课件
    CourseCatalog subject;
    CourseDetail cware;
    String cwareId;
    String sourceActivity;// 来源Activity
    
    Handler handler;
    LinearLayout oneLayout;
    LinearLayout twoLayout;

    /**
     * Only the strings "0" and "1" are compared; the mode toggle treats any other value like "0".
     */
    String listMode = "0";// 列表模式：0为正常模式，1为标记模式
    /**
     * Handed to every new VideoListAdapter; the activity itself only passes it along.
     */
    ArrayList<String> selectedNames = new ArrayList<String> ();// 标记的视频名

    // 包含video的列表
    protected  ArrayList<CwareChapter> videoList;
    

    /**
     * True while the worker thread of startAllDownloads runs, so a second start during that time
     * returns at once; the thread clears it when its loop ends.
     */
    boolean started = false;
    boolean pending = false;
    // UI更新控制
    boolean progressEnabled = true;
    /**
     * 视频列表adapter
     */
    VideoListAdapter videoAdapter;
    /**
     * First the instance built in initData; every broadcast handled by DownloadReceiver replaces
     * it with DownloadManagerHolder.getInstance(), and later cancel and start calls use whichever
     * instance is current.
     */
    DownloadManager downloadManager;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private DownloadReceiver downloadReceiver;

    @Override
    protected void onResume() {
        super.onResume();

        refreshCourseData();
        // Registration follows refreshCourseData so that broadcasts arriving from now on find the
        // reloaded videoList.
        registerDownloadReceiver();
    }
    /**
     * The receiver and its filter are built once and reused on every resume; the filter matches
     * only the "com.obdera.frame.downloadUpdate" action. This needs localBroadcastManager, which
     * initData assigns.
     */
    private void registerDownloadReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            // 接收器的过滤器，采用Action匹配
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.obdera.frame.downloadUpdate");
        }
        // 注册接收器和过滤器，开始监听
        localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
    }
    
    
    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; broadcasts sent while the screen is paused are
        // not applied to the list.
        super.onPause();
        // 不再需要广播
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    /**
     * 接收下载的Broadcast事件
     *
     */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * One Toast is kept per receiver, so repeated low-space errors (error 15) replace the text
         * of the same toast instead of queueing a new one each time.
         */
        private android.widget.Toast toast;

        @Override
        public void onReceive(Context context, Intent intent) {
            // cmd defaults to -1 when the extra is missing, which sends the broadcast into the
            // error branch.
            int cmd = intent.getIntExtra("cmd", -1);
            DownloadTask task = (DownloadTask) intent.getSerializableExtra("downloadIndex");
            downloadManager = DownloadManagerHolder.getInstance();

            CwareChapter video = null;
            // Every code except 0 targets one video. The broadcast is dropped when it has no task,
            // when the list is empty, or when no item matches the task. Code 0 acts on the whole
            // list, so video stays null there.
            if (cmd != 0) {

                if (task == null || videoList == null || videoList.isEmpty()) {
                    return;
                }
                video = findVideoByTask(task);
                if (video == null) {
                    return;
                }
            }
            switch (cmd) {
                case -1 : {
                    // errorType picks the toast and the new status: 12 sets status 3, while 11,
                    // 13, 14, 15 and any unknown code set status 4.
                    int error = (Integer) intent.getSerializableExtra("errorType");
                    switch (error) {
                        case 11 : {
                        	ToastUtils.showMessage(context, "下载完成处理异常");
                            video.setDownloadStatus(4);
                        }
                        ;
                        break;
                        case 12 : {
                        	ToastUtils.showMessage(context, "下载超时");
                            video.setDownloadStatus(3);
                        }
                        ;
                        break;
                        case 13 : {
                        	ToastUtils.showMessage(context, "下载失败");
                            video.setDownloadStatus(4);
                        }
                        ;
                        break;
                        case 14 : {
                        	ToastUtils.showMessage(context, "下载地址或存储路径为空");
                            video.setDownloadStatus(4);
                        }
                        ;
                        break;
                        case 15 : {
                            // The space warning appears only when SdCardUtils reports a card; the
                            // status changes either way.
                            if (SdCardUtils.isAvailable()) {
                                if (toast == null) {
                                    toast = android.widget.Toast.makeText(context, "默认下载路径所在SD卡空间不足", android.widget.Toast.LENGTH_SHORT);
                                } else {
                                    toast.setText("默认下载路径所在SD卡空间不足");
                                }
                                toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            video.setDownloadStatus(4);
                        }
                        break;
                        default : {
                            video.setDownloadStatus(4);
                        }
                    }
                }

                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
                break;

                // 全部暂停或取消
                case 0 :
                    // The toast only adds a notice when offline; cancelAllDownloads runs whether
                    // or not the device is connected.
                    if (!NetUtil.isConnected(context)) {
                        ToastUtils.showMessage(context, "网络异常，取消全部下载");
                    }
                    cancelAllDownloads();
                    if (videoAdapter != null) {
                        videoAdapter.notifyDataSetChanged();
                    }
                    Logger.log(TAG, "接收广播取消和暂停所有课件下载队列");
                    break;
                case 5 :
                    // UI更新控制
                    if (!progressEnabled) {
                        break;
                    }
                    try {
                        // Missing values default to 0. Both numbers come from the same broadcast
                        // and are written to the item before the redraw.
                        int downloadSize = intent.getIntExtra("downloadSize", 0);
                        int size = intent.getIntExtra("size", 0);

                        video.setDownloadSize(downloadSize);
                        video.setSize(size);
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8 :
                    try {
                        // Completion copies size into the downloaded size so progress reads full.
                        // It then reloads the save path the DAO stored for this video and
                        // refreshes the counter.
                        video.setDownloadSize(video.getSize());
                        video.setDownloadStatus(1);
                        String savePath = CourseDownloadDao.querySaveDir(cwareId,
                                video.getVideoId());
                        video.setSavePath(savePath);
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }
                        refreshDownloadCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 根据下载任务对象寻找对应列表中的Video对象
     */
    private CwareChapter findVideoByTask(DownloadTask task) {
        // Builds a DownloadTask from each item's cware and video ids and compares it with equals,
        // so matching depends on DownloadTask.equals. The first match wins. Returns null for a
        // null task, an empty list or no match.
        if (task == null || videoList == null || videoList.isEmpty()) {
            return null;
        }
        int number = videoList.size();
        int index = -1;
        for (int i = 0; i < number; i++) {
            CwareChapter entity = videoList.get(i);
            DownloadTask curTask = new DownloadTask(entity.getCwareId(),
                    entity.getVideoId());
            if (curTask.equals(task)) {
                index = i;
                break;
            }
        }
        return index == -1 ? null : videoList.get(index);
    }

    /**
     * 取消全部下载任务
     */
    private void cancelAllDownloads() {
        // Items with a status above 1 are set to 4; items at 0 or 1 keep their status. Afterwards
        // clear is called on the list that getTaskList returns.
        if (videoList == null) {
            return;
        }
        for (CwareChapter video : videoList) {
            if (video.getDownloadStatus() > 1) {
                video.setDownloadStatus(4);
            }
        }
        downloadManager.getTaskList().clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新下载模式
     */
    private void updateDownloadModeText() {
        // Also resets the title, which marking mode changes. A download mode of 0 gives the video
        // label and any other value gives the audio label.
        titleBar.getTitleView().setText("下载管理");
        if (CwareSettings.getInstance().getDownloadMode() == 0) {
            downloadTypeView.setText("下载模式：视频");
        } else {
            downloadTypeView.setText("下载模式：音频");
        }
    }

    /**
     * listView的点击事件
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    private TextView downloadTypeView;
    private Button manageButton;
    private Button startDownButton;
    private Button pauseButton;
    private TextView downloadNumView;
    private TextView nameTextView;

    /**
     * 编辑管理按钮点击事件
     */
    private View.OnClickListener manageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleListMode();
        }

        /**
         * 切换列表模式
         */
        private void toggleListMode() {
            // Any value other than "0" takes the second branch and becomes "0". The rebind at the
            // end is needed because listMode reaches the adapter only through its constructor in
            // bindAdapter.
            if ("0".equals(listMode)) {
                titleBar.getTitleView().setText("下载课程");
                allButton.setVisibility(View.VISIBLE);
                listMode = "1";
                oneLayout.setVisibility(View.GONE);
                twoLayout.setVisibility(View.VISIBLE);
            } else {
                listMode = "0";
                updateDownloadModeText();
                allButton.setVisibility(View.GONE);
                oneLayout.setVisibility(View.VISIBLE);
                twoLayout.setVisibility(View.GONE);
            }
            bindAdapter();
        }
    };

    // 全选按钮的点击事件
    private View.OnClickListener allClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The selected state of allButton is the only record of the select-all choice, and the
            // background drawable follows it.
            boolean bChecked = !allButton.isSelected();
            allButton.setSelected(bChecked);
            if (bChecked) {
                allButton.setBackgroundResource(R.drawable.nav_btn_select_hover);
            } else {
                allButton.setBackgroundResource(R.drawable.nav_btn_select_normal);
            }

            checkAll(bChecked);
        }

        // 全选按钮点击后，选中所有的选择框
        private void checkAll(boolean isChecked) {
            // Needs a bound adapter; videoAdapter stays null until bindAdapter has run once.
            videoAdapter.checkAll(isChecked);
            videoAdapter.notifyDataSetChanged();
        }
    };

    // 删除按钮的点击事件
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ListIterator.remove lets selected items leave videoList during the walk without a
            // ConcurrentModificationException. For each selected item, the file at its save path
            // and its course_download record are deleted before it leaves the list.
            ListIterator<CwareChapter> li = videoList.listIterator();
            while (li.hasNext()) {
                CwareChapter video = li.next();
                if (video.isSelect) {
                    FileUtils.deleteFile(video.getSavePath());
                    CourseDownloadDao.deleteRecord(cwareId, video.getVideoId());
                    li.remove();
                }
            }
            updateDownloadModeText();
            refreshDownloadCount();
            videoAdapter.notifyDataSetChanged();
                // The confirmation dialog uses a custom layout. Its OK button closes it and
                // restores the normal layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadVideoActivity.this);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.dialog_tips_layout);
                ((TextView) window.findViewById(R.id.content)).setText("文件删除成功");
                ((Button) window
                        .findViewById(R.id.dialog_ok))
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // 全选按钮不显示
                                allButton.setVisibility(View.GONE);
                                downloadAllButton.setVisibility(View.VISIBLE);
                                deleteButton.setText("完成");
                                oneLayout.setVisibility(View.VISIBLE);
                                twoLayout.setVisibility(View.GONE);
                            }
                        });
        }
    };

    // 开始下载
    private View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startDownButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            // pending records the last start or pause choice.
            pending = false;
            if (videoAdapter != null) {
                videoAdapter.toggleStart();
                videoAdapter.notifyDataSetChanged();
            }
            startAllDownloads();
        }
    };

    /**
     * Returns without work when an earlier run is still active, when the list is not loaded, or
     * when no save directory resolves. The loop runs over a copy, so deletes or reloads of
     * videoList on the UI thread do not disturb it.
     */
    public void startAllDownloads() {
        if (started) {
            return;
        }
        if (null == videoList) {
            return;
        }
        final String savePath = DownloadPathResolver.getSavePath(context);
        if (!PathUtils.isNotEmpty(savePath)) {
            return;
        }
        started = true;
        final ArrayList<CwareChapter> videos = new ArrayList<CwareChapter>(videoList);
        new Thread() {
            @Override
            public void run() {
                // The mode is read once, so every new record in this run uses the same mode.
                int dm = CwareSettings.getInstance().getDownloadMode();
                for (CwareChapter video : videos) {
                    // 没有保存路径的视频新建下载记录，否则继续下载
                    if (PathUtils.isEmpty(video.getSavePath())) {
                        startSingleDownload(video, savePath, dm);
                    } else {
                        resumeDownload(video, savePath);
                    }
                    // Items at status 1 are not queued again.
                    if (video.getDownloadStatus() != 1) {
                        downloadManager.addTask(video);
                    }
                    // The worker thread cannot touch views, so after each item it posts message 0
                    // to handler, which redraws the list on the handler's thread.
                    handler.sendEmptyMessage(0);
                }
                started = false;
            }
        }.start();
    }

    // 暂停下载
    private View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pauseButton.setVisibility(View.GONE);
            startDownButton.setVisibility(View.VISIBLE);
            // Pausing drops every queued task through cancelAllDownloads rather than pausing
            // single tasks.
            pending = true;
            if (videoAdapter != null) {
                videoAdapter.toggleStop();
                videoAdapter.notifyDataSetChanged();
            }
            cancelAllDownloads();
        }
    };

    // 进入标记模式，并重置全选按钮的状态
    private View.OnClickListener markModeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Marking mode has nothing to act on when the list is empty or not loaded. Unlike
            // toggleListMode, this sets listMode without rebinding; the existing adapter switches
            // its rows through toggleDelete.
            if (null == videoList || videoList.isEmpty()) {
                return;
            }
            // 全选按钮
            allButton.setBackgroundResource(R.drawable.nav_btn_select_normal);
            listMode = "1";
            allButton.setVisibility(View.VISIBLE);
            // 取消全选状态
            videoAdapter.checkAll(false);
            // 更新下载列表样式为可以标记,只显示视频的名字不显示下载进度和暂停下载按钮
            videoAdapter.toggleDelete();
            startDownButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            // 更新列表
            videoAdapter.notifyDataSetChanged();
        }

    };

    /**
     * 滚动监听，记录可见位置
     */
    private AbsListView.OnScrollListener videoOnScrollListener = new AbsListView.OnScrollListener() {
        int lastItem;

        int visibleCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // For example, a first visible row of 3 with 5 visible rows gives lastItem 7.
            lastItem = firstVisibleItem + visibleItemCount - 1;
            visibleCount = visibleItemCount;
        }
    };

    @Override
    protected void findViews() {
        videoListView = (ListView) findViewById(R.id.videoListView);
        downloadAllButton = (Button) findViewById(R.id.downloadAllButton);
        allButton = (ImageView) findViewById(R.id.allButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        startDownButton = (Button) findViewById(R.id.startDownButton);
        pauseButton = (Button) findViewById(R.id.pauseButton);
        manageButton = (Button) findViewById(R.id.manageButton);
        downloadTypeView = (TextView) findViewById(R.id.downloadTypeView);
        downloadNumView = (TextView) findViewById(R.id.downloadNumView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        oneLayout = (LinearLayout) findViewById(R.id.oneLayout);
        twoLayout = (LinearLayout) findViewById(R.id.twoLayout);
        // Starts in normal mode. oneLayout is shown in normal mode and twoLayout in marking mode,
        // as toggleListMode and handleBack switch them.
        oneLayout.setVisibility(View.VISIBLE);
        twoLayout.setVisibility(View.GONE);
        updateDownloadModeText();

    }

    @Override
    protected void initData() {
        titleBar.getTitleView().setText("下载管理");
        titleBar.getRightButton().setBackgroundResource(R.drawable.home_button);
        // Must run before refreshCourseData, which reads cware and cwareId.
        readIntentExtras();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // This listener keeps the course_download table current; the on-screen items are updated
        // by DownloadReceiver from broadcasts.
        downloadManager = new DownloadManager(context,
        		4, SplashActivity.class,
                new DownloadStateListener());
    }
    
    /**
     * Each callback writes through parameterized SQL keyed by cware id and video id, so only the
     * row for that one task changes.
     */
    private class DownloadStateListener implements DownloadListener {

        /**
         * Stores the latest downloadSize for the task's row.
         */
        @Override
        public void onProgress(DownloadTask downloadTask,
                               int downloadSize) {
            Object[] para = new Object[3];
            para[0] = downloadSize;
            para[1] = downloadTask.getCwareId();
            para[2] = downloadTask.getVideoId();
            DatabaseHelper.getInstance()
                    .execSQL("update course_download set downloadsize = ? "
                            + "where cwareid = ? and videoid = ?", para);
        }

        @Override
        public void onSizeUpdate(DownloadTask downloadTask, int size) {
            Object[] para = new Object[3];
            para[0] = size;
            para[1] = downloadTask.getCwareId();
            para[2] = downloadTask.getVideoId();
            DatabaseHelper.getInstance()
                    .execSQL("update course_download set size = ? "
                            + "where cwareID = ? and videoid = ?", para);
        }

        /**
         * Sets downloadsize equal to size and isdownload to 1 in one statement, then notifies
         * observers of downloadCompletedUri through the content resolver.
         */
        @Override
        public void onFinish(DownloadTask downloadTask) {
        	Object[] para = new Object[2];
            para[0] = downloadTask.getCwareId();
            para[1] = downloadTask.getVideoId();
            DatabaseHelper
                    .getInstance()
                    .execSQL("update course_download set downloadsize = size,isdownload = 1"
                            + " where cwareID = ? and videoid = ?", para);
            getContentResolver().notifyChange(downloadCompletedUri, null);
        }

        /**
         * Returns false once the encryption steps complete, and true when any step in the try
         * block throws. Before that it constructs PointTkDownloader and PaperDownloader for the
         * task, and PaperDownloader receives the file's parent directory.
         */
        @Override
        public boolean onFileReady(File sourceFile,
                                   DownloadTask downloadTask) {
                boolean result;
                String videoId = downloadTask.getVideoId();
                new PointTkDownloader(getApplicationContext(), videoId,
                        PaperDao.queryCwId(downloadTask.getCwareId()),
                        PaperDao.getProvince(PageExtra.getProvinceCode()));

                String cwareId = downloadTask.getCwareId();
                String cwareUrl = PaperDao.queryCwareUrl(cwareId);
                new PaperDownloader(getApplicationContext(), cwareUrl,
                        downloadTask, sourceFile.getParentFile().getPath());
                // The encrypted copy goes to videofile.dat beside the downloaded file, using the
                // key from StorageUtils.
                File tempFile = new File(sourceFile.getParent(), "videofile.dat");
                // try-with-resources closes the stream even on failure; the explicit close
                // releases it before the source file is deleted.
                try (InputStream strm = new FileInputStream(sourceFile)) {
                    String password = StorageUtils.getKey(getApplicationContext());
                    // 加密结果不影响返回值
                    FileCipher.encrypt(strm, tempFile,
                            password);
                    strm.close();
                    FileUtils.deleteFile(sourceFile.getAbsolutePath());
                    new File(sourceFile.getParent(), sourceFile.getName())
                            .renameTo(new File(sourceFile.getParent(), "videofile.mp4"));
                    result = false;
                } catch (Exception e) {
                     Logger.log(TAG, "加密解密失败");
                    e.printStackTrace();
                    result = true;
                }
                return result;// 出现异常时返回true
        }

        /**
         * False only when the device is not on Wi-Fi and the Wi-Fi-only setting is on. For
         * example, mobile data with the setting off still allows downloads.
         */
        @Override
        public boolean isDownloadAllowed() {
            return !(!NetUtil.isWifi(getApplicationContext())
                    && CwareSettings.getInstance().isWifiDownload());
        }

    }

    // 刷新课程数据
    private void refreshCourseData() {
        // Needs cware from the intent and the views from findViews. videoList is replaced by a
        // fresh query on each resume, so statuses set from broadcasts give way to what the
        // database holds. A null or empty result leaves the old adapter bound and only shows a
        // toast.
        titleBar.getTitleView().setText("下载课程");
        nameTextView.setText(cware.getName());
        refreshDownloadCount();
        videoList = PaperDao
                .getVideos(
                        cwareId, StorageUtils.getKey(this));
        if (videoList != null && videoList.size() > 0) {
            bindAdapter();
        } else {
            ToastUtils.showToast(
                    context, "没有章节");
        }
    }

    /**
     * 刷新完成下载数量
     */
    final void refreshDownloadCount() {
        // Shows finished over video count, so 3 finished of 10 gives "已下载：3/10". The download-all
        // button is shown whenever queryTotalCount differs from getVideoCount.
        int totalCount = PaperDao.queryTotalCount(cwareId);
        int finishCount = PaperDao.getDownloadedCount(cwareId);
        int cpCount = PaperDao.getVideoCount(cwareId);
        downloadNumView.setText("已下载：" + finishCount + "/" + cpCount);
        if (totalCount != cpCount) {
            downloadAllButton.setVisibility(View.VISIBLE);
        } else {
            downloadAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    final void bindAdapter() {
        // Each call builds a new adapter from the current listMode, selectedNames and
        // downloadManager, so a mode change takes effect only through this rebind.
        videoAdapter = new VideoListAdapter(this, videoList, listMode,
                selectedNames, downloadManager, cwareId);
        videoListView.setAdapter(videoAdapter);
    }

    /**
     * 继续之前没完成的下载任务
     */
    final void resumeDownload(CwareChapter video, String savePath) {
        // The URL is resolved with the mode stored on the video, not the current setting. An empty
        // URL stops here with a toast and leaves the item unchanged.
        String downloadUrl = DownloadUrlResolver.resolve(video,
                video.getDownloadMode(), "");
        if (PathUtils.isEmpty(downloadUrl)) {
            ToastUtils.showMessage(context,
                    "您要下载的文件正在制作中，暂不提供下载！");
            Logger.log(TAG,"启动继续下载时downloadUrl=" + downloadUrl);
            return;
        }
        // When the old directory lacks free space, the item gets a new path under the current save
        // root. For example, root /sd/dl and cware c1 give /sd/dl/c1/<encoded video id>, and the
        // database row is updated to that path.
        boolean enoughSpace = hasFreeSpace(video.getSavePath());
        // 检查未通过时重新生成保存路径
        if (!enoughSpace) {
            String path = savePath + File.separator
                    + cwareId + File.separator
                    + PathUtils.encodeName(video.getVideoId());
            CourseDownloadDao.updateSaveDir(cwareId, video.getVideoId(), PageExtra.getMemberId(),
                    path);
            video.setSavePath(path);
        }
        video.setDownloadUrl(downloadUrl);
    }

    /**
     * Checks the parent directory of the save path, so "/sd/dl/c1/v9" is checked as "/sd/dl/c1".
     * The path must contain "/", or substring throws.
     */
    private boolean hasFreeSpace(String path) {
        path = path.substring(0, path.lastIndexOf("/"));
        return DiskUtils.hasFreeSpace(path, 300);
    }

    // 开始单个视频的下载
    final void startSingleDownload(CwareChapter video, String savePath,
                                   int mode) {
        // The current mode is stored on the video before resolving, so a later resumeDownload
        // resolves with the same mode. Without a URL it returns before any record is made.
        video.setDownloadMode(mode);
        String downloadUrl = DownloadUrlResolver.resolve(video,
                mode, "");
        if (PathUtils.isEmpty(downloadUrl)) {
        	ToastUtils.showMessage(context,
                    "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        video.setDownloadUrl(downloadUrl);
        // Only a video with no save path gets a record. insertRecord stores the new path, PaperDao
        // marks the video as downloading, and the in-memory item takes the same path.
        if (PathUtils.isEmpty(video.getSavePath())) {
            String path = savePath + File.separator
                    + cwareId + File.separator
                    + PathUtils.encodeName(video.getVideoId());
            CourseDownloadDao.insertRecord(cwareId, video.getVideoId(), mode,
                    PageExtra.getMemberId(), path);
            PaperDao.updateDownloading(cwareId, video.getVideoId());
            video.setSavePath(path);
        }
    }

    /**
     * 判断手势滑动处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When SwipeDetector handles the gesture, the event is consumed and child views never see
        // it. Only a left-to-right swipe acts, going back the same way as the back key.
        if (SwipeDetector.handleSwipe(ev, new SwipeDetector.SwipeCallback() {
            @Override
            public void swipeUpToDown() {
            }

            @Override
            public void swipeLeftToRight() {
                handleBack();
            }

            @Override
            public void swipeRightToLeft() {
            }

            @Override
            public void swipeDownToUp() {
            }
        })) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; handleBack decides between leaving marking mode and
        // closing.
        boolean isBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            handleBack();
        }

        return isBack ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * 处理后退
     */
    final void handleBack() {
        // In marking mode, back restores the normal layout and rebinds. Any other listMode value
        // finishes the activity with an exit animation.
        if ("1".equals(listMode)) {
            // 恢复为默认状态
            oneLayout.setVisibility(View.VISIBLE);
            twoLayout.setVisibility(View.GONE);
            allButton.setVisibility(View.GONE);
            listMode = "0";
            bindAdapter();
        } else {
            finish();
            overridePendingTransition(0, R.anim.anim_right_in);
        }
    }

	@Override
	protected void initViews() {
		// The Handler is created on the thread that runs initViews and handles messages there; the
		// worker in startAllDownloads only posts empty message 0 to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 下载任务状态变化后刷新列表
				if (videoAdapter != null) {
					videoAdapter.notifyDataSetChanged();
				}
			}
		};
	}
	
	
    @Override
    protected void setListeners() {
        videoListView.setOnItemClickListener(itemListener);
        videoListView.setOnScrollListener(videoOnScrollListener);
        titleBar.getLeftButton().setOnClickListener(backClickListener);
        titleBar.getRightButton().setOnClickListener(homeClickListener);
        manageButton.setOnClickListener(manageClickListener);
        allButton.setOnClickListener(allClickListener);
        deleteButton.setOnClickListener(deleteClickListener);
        startDownButton.setOnClickListener(startClickListener);
        pauseButton.setOnClickListener(pauseClickListener);
        // DownloadSelectedListener receives the activity itself.
        findViewById(R.id.downloadButton).setOnClickListener(new DownloadSelectedListener(this));
        // The download-all button opens mark mode.
        downloadAllButton.setOnClickListener(markModeClickListener);
    }
	

    @Override
    protected void initContentView() {
        setContentView(R.layout.download_video_layout);
    }

    @Override
    protected void release() {
        // Cancels pending requests tagged with this screen's TAG.
        BaseApplication.getInstance().cancelPendingRequests(TAG);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    /**
     * 读取intent传递的参数
     */
    private void readIntentExtras() {
        // Reads the subject, the source activity name and the courseware from the "extra_subject",
        // "extra_activity" and "extra_cware" extras.
        subject = (CourseCatalog) getIntent().getSerializableExtra(
                "extra_subject");

        sourceActivity = getIntent().getStringExtra(
        		"extra_activity");
        cware = (CourseDetail) getIntent().getSerializableExtra(
                "extra_cware");
        // The courseware id comes from the detail's cwareId field. A missing extra_cware makes this
        // throw before any view is used.
        cwareId = cware.getCwareId();
    }

}
