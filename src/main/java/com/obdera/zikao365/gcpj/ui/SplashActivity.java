/*
 * Startup screen that shows the app version, creates the app's storage directories from configured
 * names, and decides where to go next. startApp requests a token and, if storage is available,
 * checks the saved login. With a cached user and a network it logs in online; with a cached user
 * but no network it restores the session from the cache; otherwise it opens district selection.
 * The online login reports to onQueryResult, which stores the server's member data on code "0" and
 * falls back to the cached record in every other case. loadCachedUser must run before loginOnline
 * and saveLoginAndEnterMain, which both read the userInfo it fills.
 */
package com.obdera.zikao365.gcpj.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.obdera.classroom.cwarepackage.CwareSettings;
import com.obdera.classroom.cwarepackage.path.DownloadPathResolver;
import com.obdera.framework.constants.UserTokenApi;
import com.obdera.framework.crypto.FileCipher;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.ApiRequest;
import com.obdera.framework.net.task.RequestTask;
import com.obdera.framework.net.task.OnQueryResultListener;
import com.obdera.framework.net.task.RequestResult;
import com.obdera.framework.util.AppConfig;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.NetUtil;
import com.obdera.framework.util.SdCardUtils;
import com.obdera.framework.util.ToastUtils;
import com.obdera.zikao365.gcpj.R;
import com.obdera.zikao365.gcpj.config.AppConstants;
import com.obdera.zikao365.gcpj.config.PreferenceStore;
import com.obdera.zikao365.gcpj.data.request.RequestType;
import com.obdera.zikao365.gcpj.data.QuestionStore.PaperDao;
import com.obdera.zikao365.gcpj.data.task.LoginTask;
import com.obdera.zikao365.gcpj.entity.PageExtra;
import com.obdera.zikao365.gcpj.entity.ResourceInfo;

import java.io.File;
import java.util.Properties;

/**
 * 启动页。 1、若登陆了，自动走登陆接口。 2、若未登陆，跳转到省中心页面DistrictSelectActivity。
 */
public class SplashActivity<S> extends LoaclBaseSplashActivity implements OnQueryResultListener<S> {

    private TextView versionTextView;

    @Override
    protected void initContentView() {
        setContentView(R.layout.splash_layout);
    }

    @Override
    protected void initData() {
        super.initData();

        // Directory creation runs after the base class initData has finished.
        createStorageDirs();
    }

    @Override
    protected void findViews() {
        versionTextView = (TextView) findViewById(R.id.versionText);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initViews() {
        versionTextView.setText("版本：V" + getVersionName());
    }

    /**
     * 检查登录状态，若登录则调用登录接口，若未登录，则跳转到省中心。
     */
    @Override
    protected void startApp() {
        // 获取token
        UserTokenApi.requestToken(this);
        // Without usable storage only a toast is shown, and no navigation happens from this
        // screen.
        if (DownloadPathResolver.isStorageAvailable()) {
            checkLoginStatus();
        } else {
            // 如果没有SD卡,显示错误
            ToastUtils
                    .showLongToast(
                            context,
                            "没有SD卡或可用空间影响正常使用，请检查SD卡或释放空间");
        }
    }

    private void checkLoginStatus() {
        // Both the login flag and a cached record for the saved uid are needed; if either is
        // missing, the user is sent to district selection.
        if (PreferenceStore.getInstance().isLogin()) {
            if (loadCachedUser() != null) {
                if (NetUtil.isNetworkAvailable(context)) {
                    loginOnline();
                } else {
                    saveLoginAndEnterMain();
                }
            } else {
                gotoDistrictSelect();
            }
        } else {
            gotoDistrictSelect();
        }
    }

    /**
     * Holds the cached record with its password decrypted; loginOnline and saveLoginAndEnterMain
     * read it without checking for null.
     */
    private ResourceInfo userInfo = null;

    /** 读取缓存的用户信息 */
    private ResourceInfo loadCachedUser() {
        String uid = PreferenceStore.getInstance().getUid();
        // The record is fetched twice, once for the null check and again for use; when uid is null
        // or no record exists, the field keeps its previous value, which is null on first use.
        if (uid != null && PaperDao.getUserInfo(uid) != null) {
            userInfo = PaperDao.getUserInfo(uid);
            try {
                String encryptPswd = userInfo.getPassword();
                // The password is stored in encrypted form; it is replaced by plain
                // text in memory for the login request. If decryption throws, the encrypted value
                // stays.
                String pswd = FileCipher.decrypt(AppConstants.appKey, encryptPswd);
                userInfo.setPassword(pswd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    private ApiRequest loginRequest;
    private RequestTask<S> loginTask;

    private void loginOnline() {
        String url = PreferenceStore.getInstance().getProvinceLoginUrl(
                userInfo.getMemberId());
        // Parameters are added to the object held in RequestType.UserLogin itself, not to a copy.
        loginRequest = RequestType.UserLogin;
        loginRequest.addParam("tempUrl", url);
        loginRequest.addParam("Province", userInfo.getProvince());
        loginRequest.addParam("Memberid", userInfo.getMemberId());
        loginRequest.addParam("PassWord", userInfo.getPassword());
        // The task is built once with this activity as result listener, and the same task is
        // executed again on later calls.
        if (loginTask == null) {
            loginTask = new LoginTask<S>(loginRequest, this);
        }
        loginTask.execute();

    }

    // 缓存登陆信息
    private void saveLoginAndEnterMain() {
        // Offline or fallback path: the session is rebuilt from the cached record, marking the
        // user logged in and storing uid and province before the main screen opens.
        PreferenceStore.getInstance().setLogin(true);
        PageExtra.setLoaded(true);
        PageExtra.setMemberId(userInfo.getMemberId());
        // setUid reads back the member id just set, so it must follow setMemberId.
        PreferenceStore.getInstance().setUid(PageExtra.getMemberId());
        PageExtra.setFullName(userInfo.getFullName());
        PageExtra.setProvinceCode(userInfo.getProvince());
        PreferenceStore.getInstance().setProvinceName(PageExtra.provinceCode,
                PageExtra.memberId);
        gotoMain();
    }

    public void gotoDistrictSelect() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, DistrictSelectActivity.class);
        startActivity(intent);
        finish();
        // Only the district path sets a custom transition; gotoMain keeps the default one.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    public void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void saveUserValues(ContentValues content) {
        // Mirrors saveLoginAndEnterMain, but member id, full name and province come from the
        // server's ContentValues instead of the cache.
        PageExtra.setLoaded(true);
        PreferenceStore.getInstance().setLogin(true);
        PageExtra.setMemberId((String) content.get("memberid"));
        PageExtra.setFullName((String) content.get("fullname"));
        PageExtra.setProvinceCode((String) content.get("province"));
        PreferenceStore.getInstance().setProvinceName(
                (String) content.get("province"), PageExtra.memberId);
        PreferenceStore.getInstance().setUid(PageExtra.getMemberId());
    }

    /**
     * 获取当前版本号
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null"; any exception leaves
            // the empty string.
            versionName = String.valueOf(info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void createStorageDirs() {
        // Nothing is created when no SD card is mounted; each configured name is joined under the
        // external storage root.
        if (SdCardUtils.isSdCardMounted()) {
            String rootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            AppConfig appConfig = AppConfig.getInstance();
            Properties config = appConfig.getProperties();

            createDirectory(rootPath, config.getProperty("imagepath"));
            createDirectory(rootPath, config.getProperty("dbpath"));
            createDirectory(rootPath, config.getProperty("logpath"));
            createDirectory(rootPath, config.getProperty("downloadpath"));
            createDirectory(rootPath, config.getProperty("zippath"));
            createDirectory(rootPath, config.getProperty("imagenomediapath"));
            createDirectory(rootPath, config.getProperty("downloadnomediapath"));

            String property = config.getProperty("rootpath");
            // Unlike the other directories, the root path is passed through
            // CwareSettings.resolvePath before it is created.
            FileUtils.mkdirs(CwareSettings.getInstance().resolvePath(rootPath + File.separator + property));
        }
    }

    private void createDirectory(String rootPath, String name) {
        // The directory is logged only when mkdirs returns true.
        if (FileUtils.mkdirs(rootPath + File.separator + name)) {
            Logger.info(TAG, "成功创建SD卡目录" + name);
        }
    }

    @Override
    public void onQueryResult(RequestResult<S> result) {
        // Only a success whose first item is non-null and has code "0" uses the server data; a
        // failure, a null item or any other code still enters the main screen from the cached
        // record.
        if (result.isSuccess()) {
            ContentValues values = (ContentValues) result.getData().get(0);
            if (values != null) {
                if ("0".equals(values.get("code"))) {
                    saveUserValues(values);
                    gotoMain();
                } else {
                    saveLoginAndEnterMain();
                }
            } else {
                saveLoginAndEnterMain();
            }
        } else {
            saveLoginAndEnterMain();
        }
    }

    @Override
    public com.obdera.baseui.activity.views.BaseErrorView createErrorView() {
        // This screen supplies no error, title or loading view, so each of these factories returns
        // null.
        return null;
    }

    @Override
    protected void release() {

    }

    @Override
    public com.obdera.baseui.activity.views.BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public com.obdera.baseui.activity.views.BaseLoadingView createLoadingView() {
        return null;
    }
}
