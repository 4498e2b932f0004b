/*
 * Settings screen. It shows the member greeting, the Wi-Fi play and download switches, the default
 * play and download modes, and the download path with its free space, and it routes clicks on each
 * row to dialogs or other screens. refreshSettings reads the shown values from PreferenceStore and
 * CwareSettings, while changes are made by separate listener classes that receive this activity.
 * Choosing a download path first asks StorageFinder for paths. With exactly one path it offers a
 * search, run on StorageSearchThread behind a ProgressDialog; otherwise it shows a single-choice
 * list. Logout clears the login flags, opens district selection and stops the download service.
 */
package com.obdera.zikao365.gcpj.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.framework.util.AppInfoUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.PathUtils;
import com.obdera.framework.util.SdCardUtils;
import com.obdera.framework.util.StorageFinder;
import com.obdera.framework.util.ToastUtils;
import com.obdera.startup.update.Updater;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.util.SwipeDetector;
import com.obdera.zikao365.gcpj.widget.DialogUtil;

import java.io.File;

public class SettingActivity extends BaseModelActivity {
    private TextView downloadPathSizeTextView;

    private Button exitButton;
    private TextView userNameTextView;

    private RelativeLayout downloadPathLayout; // 设置下载路径layout
    private RelativeLayout downloadModeLayout; // 设置默认下载模式layout
    private RelativeLayout playModeLayout; // 设置默认播放模式layout
    private RelativeLayout updateLayout; // 检查更新layout
    private RelativeLayout feedbackLayout; // 反馈意见layout
    private RelativeLayout aboutLayout; // 关于我们layout

    /**
     * Package-visible so that other classes in this package can set the shown mode names.
     */
    TextView downloadModeNameTextView; // 显示默认下载模式名称textview
    TextView playModeNameTextView; // 显示默认播放模式名称textview
    private CheckBox playWifiCheckBox; // 播放wifi自动选择播放
    private CheckBox downWifiCheckBox; // 下载wifi设置
    private TextView downloadPathTextView; // 显示下载路径
    private TextView downloadPathHintTextView;

    /**
     * Index 0 is video and index 1 is audio, matching refreshSettings, which shows 视频 for a stored
     * 0 and 音频 for anything else; the mode dialogs use this order for their preselected index.
     */
    private String[] modeNames = {"视频", "音频"}; // 默认模式

    /**
     * Created in initData with the tag "SETTING"; checkUpdate calls it only when the network is up
     * and a channel is set.
     */
    private Updater updateChecker; // 自动更新

    @Override
    protected void initContentView() {
        super.setContentView(R.layout.setting_layout);
    }

    @Override
    protected void initData() {
        updateChecker = new Updater(context, "SETTING");
        // 初始化头部
        titleBar.getTitleView().setText("设置");
        // INVISIBLE rather than GONE hides the right title button but keeps its space in the title
        // bar.
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void findViews() {
        exitButton = (Button) findViewById(R.id.exitButton);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
        updateLayout = (RelativeLayout) findViewById(R.id.updateLayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
        playModeLayout = (RelativeLayout) findViewById(R.id.playModeLayout);
        downloadModeLayout = (RelativeLayout) findViewById(R.id.downloadModeLayout);
        downloadPathLayout = (RelativeLayout) findViewById(R.id.downloadPathLayout);
        downloadModeNameTextView = (TextView) findViewById(R.id.downloadModeNameTextView);
        playModeNameTextView = (TextView) findViewById(R.id.playModeNameTextView);
        downloadPathTextView = (TextView) findViewById(R.id.downloadPathTextView);
        downloadPathSizeTextView = (TextView) findViewById(R.id.downloadPathSizeTextView);
        downloadPathHintTextView = (TextView) findViewById(R.id.downloadPathZhuTextView);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        playWifiCheckBox = (CheckBox) findViewById(R.id.playWifiCheckBox);
        downWifiCheckBox = (CheckBox) findViewById(R.id.downWifiCheckBox);
    }

    @Override
    protected void setListeners() {
        // All rows share this activity's onClick switch, while the back button and both check
        // boxes get their own listener objects.
        exitButton.setOnClickListener(this);
        downloadPathLayout.setOnClickListener(this);
        downloadModeLayout.setOnClickListener(this);
        playModeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        titleBar.getLeftButton().setOnClickListener(new SettingBackClickListener(this));

        downWifiCheckBox.setOnCheckedChangeListener(new DownloadWifiCheckListener(this));

        playWifiCheckBox.setOnCheckedChangeListener(new PlayWifiCheckListener(this));
    }

    @Override
    protected void release() {

    }

    @Override
    protected void initViews() {
        // The greeting shows the member id held in PageExtra, which the splash login sets from the
        // cached or returned member id.
        userNameTextView.setText(PageExtra.getMemberId() + ",您好");
        refreshSettings();
        refreshDownloadPath();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; then the view id picks the action, and unknown ids
        // do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exitButton:
                logoutAndExit();
                break;
            case R.id.downloadModeLayout:
                showDownloadModeDialog();
                break;
            case R.id.downloadPathLayout:
                chooseDownloadPath();
                break;
            case R.id.playModeLayout:
                showPlayModeDialog();
                break;

            case R.id.feedbackLayout:// 反馈意见
                openActivity(FeedBackActivity.class);
                break;

            case R.id.updateLayout:// 检查更新
                checkUpdate();
                break;

            case R.id.aboutLayout:// 关于我们
                openActivity(AboutActivity.class);
                break;

            default:
                break;
        }
    }

    /* 点击后退按钮 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with an exit animation and consumes the key, so the default
        // back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A swipe recognised by SwipeDetector consumes the whole touch event before any child view
        // sees it; otherwise dispatch continues as normal.
        if (SwipeDetector.handleSwipe(event, new SettingSwipeListener(this))) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /*
     * 更新界面配置
     */
    private void refreshSettings() {
        // Each switch is set from its stored flag, and each mode label shows 视频 for 0 and 音频 for
        // every other value.
        if (PreferenceStore.getInstance().isPlayCheck()) {
            playWifiCheckBox.setChecked(true);
        } else {
            playWifiCheckBox.setChecked(false);
        }

        if (CwareSettings.getInstance().isWifiDownload()) {
            downWifiCheckBox.setChecked(true);
        } else {
            downWifiCheckBox.setChecked(false);
        }
        if (PreferenceStore.getInstance().getMediaCheck() == 0) {
            playModeNameTextView.setText("视频");
        } else {
            playModeNameTextView.setText("音频");
        }
        if (CwareSettings.getInstance().getDownloadMode() == 0) {
            downloadModeNameTextView.setText("视频");
        } else {
            downloadModeNameTextView.setText("音频");
        }
    }

    /** 刷新下载路径Textview和可用空间 */
    public void refreshDownloadPath() {
        // When the path is empty or the directory does not exist, nothing here is updated and the
        // labels keep their previous text.
        String downloadPath = DownloadPathResolver.getSavePath(context);
        if (PathUtils.isNotEmpty(downloadPath)) {
            File file = new File(downloadPath);
            if (file.exists()) {
                downloadPathTextView.setText(downloadPath);
                downloadPathSizeTextView.setText("可用：" + SdCardUtils.getAvailableSize(context, downloadPath));
                // The hint under the path is shown only from API 19 (KitKat) upward and is removed
                // from the layout below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    downloadPathHintTextView.setVisibility(View.VISIBLE);
                } else {
                    downloadPathHintTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置播放模式Dialog
     */
    private void showPlayModeDialog() {
        // Any stored media value other than 0 is treated as 1, so the preselected index always
        // falls inside modeNames.
        int preMode = PreferenceStore.getInstance().getMediaCheck() == 0 ? 0 : 1;
        DialogUtil.showSingleChoice(context, "请选择默认播放模式", modeNames, preMode,
                new PlayModeSelectListener(this));
    }

    /**
     * 设置默认下载模式
     */
    private void showDownloadModeDialog() {
        // Unlike the play dialog, the stored download mode is passed unmapped as the preselected
        // index into modeNames.
        DialogUtil.showSingleChoice(context, "请选择默认下载模式", modeNames, CwareSettings.getInstance()
                        .getDownloadMode(),
                new DownloadModeSelectListener(this));
    }

    /**
     * 选择下载路径
     */
    private void chooseDownloadPath() {
        // Storage paths are read again on each choice; a null result or a finishing activity stops
        // the method before any dialog is built.
        storagePaths = StorageFinder.getInstance(context).getStoragePaths();
        if (storagePaths == null || context.isFinishing())
            return;
        // Exactly one path leads to a prompt offering a search for more cards, and any other
        // count, zero included, goes straight to the list dialog; a BadTokenException from showing
        // either dialog is printed and ignored.
        if (storagePaths.length == 1) {
            try {
                showSingleCardDialog();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } else {
            try {
                showStoragePathDialog();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by chooseDownloadPath and used as the items of the path dialog; package-visible so
     * other classes in this package can reach it.
     */
    String[] storagePaths;
    /**
     * Created and shown by searchStorageCards; package-visible like storagePaths.
     */
    ProgressDialog searchDialog;

    /**
     * 只识别了一种下载路径,提示是否查找其他下载路径
     */
    private void showSingleCardDialog() {
        new AlertDialog.Builder(context).setTitle("只识别了一张存储卡").setMessage("是否继续查找其他存储卡")
                .setNegativeButton("取消", new SingleCardCancelListener(this))
                .setPositiveButton("查找", new SingleCardSearchListener(this)).show();

    }

    // 搜索SD卡
    final void searchStorageCards() {
        // The progress dialog is shown before the search thread starts, so it is already visible
        // while the search runs.
        searchDialog = new ProgressDialog(context);
        searchDialog.setMessage("正在查找...");
        searchDialog.show();
        new StorageSearchThread(this).start();
    }

    Handler handler = new StorageSearchHandler(this);

    /**
     * 显示存储路径选择的Dialog
     */
    final void showStoragePathDialog() {
        // No item is preselected (-1). A pick goes to StoragePathSelectListener, the neutral 查找
        // button goes to StoragePathSearchListener, and cancel, which has no listener, just
        // dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("请选择默认下载路径")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(storagePaths, // 选项
                        -1, // 默认选中项
                        new StoragePathSelectListener(this))
                .setNeutralButton("查找", new StoragePathSearchListener(this))
                .setNegativeButton("取消", null).show();
    }

    private void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        startActivity(intent);
        // Opened screens slide in from the left; feedback and about both go through here.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    public void logoutAndExit() {
        // Login flags are cleared before district selection starts, RESULT_OK is set for the
        // caller, and the download service is stopped before this screen finishes.
        PreferenceStore.getInstance().setLogin(false);
        PageExtra.setLoaded(false);
        setResult(Activity.RESULT_OK);
        startActivity(new Intent(context, DistrictSelectActivity.class));
        Intent intent = new Intent(context, DownloadService.class);
        context.stopService(intent);
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    private void checkUpdate() {
        // Without a network only a failure toast is shown. With one, the toast is shown, but the
        // check itself runs only when AppInfoUtils reports a non-empty channel.
        if (NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showShortToast(context, "后台检测更新中");
            if (PathUtils.isNotEmpty(AppInfoUtils.getChannel(context))) {
                updateChecker.checkUpdate();
            }

        } else {
            ToastUtils.showToast(context, "更新失败,请连接网络");
        }
    }

}
