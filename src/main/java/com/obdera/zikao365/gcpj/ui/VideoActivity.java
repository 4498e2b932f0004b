/*
 * Chapter list screen for one courseware, whose course and subject come from the intent extras.
 * The list loads in stages. A failed or empty mode 1 result calls reloadVideos, which, with a
 * network, requests points. The point result runs the video task in mode 0, and a successful mode
 * 0 result rereads the list from PaperDao. A ContentObserver reruns the mode 1 load whenever the
 * watched data changes. onResume rebinds the adapter and the downloaded count. Pull-to-refresh,
 * retry, download and item clicks are handled by listener classes that use the package-visible
 * fields.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.XListView;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.adapter.ItemListAdapter;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.task.PointTask;
import com.obdera.zikao365.gcpj.data.task.VideoTask;
import com.obdera.zikao365.gcpj.entity.CourseCatalog;
import com.obdera.zikao365.gcpj.entity.CourseDetail;
import com.obdera.zikao365.gcpj.entity.CwareChapter;
import com.obdera.zikao365.gcpj.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity<S> extends BaseModelActivity implements OnQueryResultListener<S> {
    /**
     * Set from the intent extras in initData; package-visible for other classes in this package.
     */
    CourseDetail cware;
    CourseCatalog subject;
    XListView videoListView;
    private LinearLayout contentLayout;
    private TextView classNameTextView, downloadNumView;

    private Button downloadButton;

    /**
     * Replaced, not filled in place, by each successful load; it starts empty so the adapter can
     * be built before any data arrives.
     */
    List<CwareChapter> videoList = new ArrayList<CwareChapter>();
    private ItemListAdapter adapter;

    private ApiRequest videoRequest;
    private ContentObserver contentObserver;
    private RequestTask<S> videoTask;
    private RequestTask<S> pointTask;
    /**
     * This class only reads these flags, to decide whether the list header must be reset or
     * stopped.
     */
    boolean pullRefreshing = false;
    boolean pullLoading = false;

    @Override
    protected void initContentView() {
        super.setContentView(R.layout.video_layout);
    }

    @Override
    protected void initData() {
        subject = (CourseCatalog) getIntent().getSerializableExtra("extra_subject");
        cware = (CourseDetail) getIntent().getSerializableExtra("extra_cware");
        // Parameters go onto the object held in RequestType.Video itself; cware must be non-null
        // here, or getCwId throws.
        videoRequest = RequestType.Video;
        videoRequest.addParam("cwID", cware.getCwId());
        videoRequest.addParam("CwareId", cware.getCwareId());
        videoTask = new VideoTask<S>(videoRequest, this);
        titleBar.getTitleView().setText("目录");
        // Registered here and unregistered in release.
        contentObserver = new CwareChangeObserver();
        registerObserver();
    }

    @Override
    protected void findViews() {
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        videoListView = (XListView) findViewById(R.id.videoListView);
        // Only pull-down refresh is enabled; loading more by pulling up is off.
        videoListView.setPullLoadEnable(false);
        videoListView.setPullRefreshEnable(true);
        classNameTextView = (TextView) findViewById(R.id.classNameTextView);
        downloadNumView = (TextView) findViewById(R.id.downloadNumView);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        if (cware != null) {
            classNameTextView.setText(cware.getName());
        }

    }

    @Override
    protected void setListeners() {
        errorView.setRetryListener(new VideoReloadListener(this));
        videoListView.setRefreshListener(new VideoRefreshListener(this), 1003);
        downloadButton.setOnClickListener(new DownloadButtonClickListener(this));

        videoListView.setOnItemClickListener(new VideoItemClickListener(this));

        titleBar.getRightButton().setOnClickListener(new VideoTitleRightListener(this));
        titleBar.getRightButton().setText("刷新");
        // header
        titleBar.getLeftButton().setOnClickListener(new VideoBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebinds the current list and recomputes the downloaded count, which calls
        // cware.getCwareId, so cware must be set by then.
        refreshVideoList();
    }

    @Override
    protected void initViews() {
        showLoading();
        // First run uses the task's default mode; a mode 1 reply is local data, mode 0 is the
        // server result.
        videoTask.execute();
    }

    private void refreshVideoList() {
        // The adapter is created and attached on the first call; later calls only swap its items.
        if (adapter == null) {
            adapter = new ItemListAdapter(this,
                    videoList);
            videoListView.setVisibility(View.VISIBLE);
            videoListView.setAdapter(adapter);
        } else {
            adapter.setItems(videoList);
        }
        // Shows downloaded over total for this courseware; for example, 3 downloaded of 10 videos
        // reads 已下载：3/10.
        downloadNumView.setText("已下载："
                + (PaperDao.getDownloadedCount(cware.getCwareId()) + "/" + PaperDao
                .getVideoCount(cware.getCwareId())));
    }

    private void requestPoint() {
        // As with the video request, parameters go onto the object in RequestType.Cware_Ponit
        // itself; the task is built once and executed again on later calls.
        ApiRequest pointRequest = RequestType.Cware_Ponit;
        pointRequest.addParam("cwid", cware.getCwId());
        pointRequest.addParam("isNewQuestion", subject.getIsNewQuestion());
        if (pointTask == null) {
            pointTask = new PointTask<S>(pointRequest, this);
        }
        pointTask.execute();
    }

    final void openDownloadActivity() {
        // The static PageExtra.currentActivity is pointed at this screen before the download
        // screen opens.
        PageExtra.currentActivity = this;
        Intent intent = new Intent(context,
                DownloadVideoActivity.class);
        intent.putExtra("extra_cware", cware);
        intent.putExtra("extra_subject", subject);
        intent.putExtra("extra_activity", "video");
        startActivity(intent);
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    final void reloadVideos() {
        // Without a network the content is hidden behind the error view. With one, any pull header
        // in progress is reset and the point request starts, and its result leads to the mode 0
        // load.
        if (NetUtil.isNetworkAvailable(context)) {
            hideErrorView();
            if (pullLoading || pullRefreshing) {
                videoListView.resetHeader();
            }
            requestPoint();
        } else {
            hideLoading();
            contentLayout.setVisibility(View.GONE);
            showErrorView();
            errorView.setMessage("数据加载失败,请稍后重试");
        }
    }

    class CwareChangeObserver extends ContentObserver {

        public CwareChangeObserver() {
            // The no-argument Handler binds onChange callbacks to the looper of the thread that
            // creates the observer.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Mode 1 reloads the local list when the cware data changes.
            videoTask.setParams(new int[]{1});
            videoTask.execute();
        }
    }

    private void registerObserver() {
        // Passing true makes changes to descendant URIs notify the observer as well.
        getContentResolver().registerContentObserver(downloadCompletedUri, true,
                contentObserver);
    }

    private void unregisterObserver() {
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(
                    contentObserver);
        }
    }

    @Override
    protected void release() {
        unregisterObserver();
    }

    @Override
    public void onQueryResult(RequestResult<S> result) {
        // Results are routed by request type; other types are ignored.
        if (result.getType() == RequestType.Cware_Ponit) {
            // After points are fetched, the video list is loaded with mode 0 from the server.
            videoTask.setParams(new int[]{0});
            videoTask.execute();
        } else if (result.getType() == RequestType.Video) {
            // 本地数据
            if (result.getMode() == 1) {
                if (result.isSuccess()) {
                    hideLoading();
                    contentLayout.setVisibility(View.VISIBLE);
                    videoList = (List<CwareChapter>) result.getData();
                    // An empty or failed local load falls back to the network path through
                    // reloadVideos.
                    if (videoList != null && videoList.size() > 0) {
                        refreshVideoList();
                    } else {
                        reloadVideos();
                    }
                } else {
                    reloadVideos();
                }

            } else if (result.getMode() == 0) {
                if (result.isSuccess()) {
                    hideLoading();
                    hideErrorView();
                    contentLayout.setVisibility(View.VISIBLE);
                    // The pull animation is stopped only if one was in progress.
                    if (pullLoading || pullRefreshing) {
                        videoListView.stopRefresh();
                    }
                    // The task's returned data is not used here; the list is reread from PaperDao
                    // for the storage path, and an empty reread leaves the adapter unchanged.
                    videoList = PaperDao.getVideos(cware.getCwareId(),
                            StorageUtils.getStoragePath(ModelApplication.appContext));
                    if (videoList != null && videoList.size() > 0) {
                        refreshVideoList();
                    }

                } else {
                    // On failure the pull animation stops and the content is swapped for the error
                    // view with a retry message.
                    if (pullLoading || pullRefreshing) {
                        videoListView.stopRefresh();
                    }
                    hideLoading();
                    showErrorView();
                    contentLayout.setVisibility(View.GONE);
                    errorView.setMessage("数据加载失败,请稍后重试");
                }
            }
        }
    }

    /* 点击后退按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the settings screen: finish with the exit animation and consume
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
