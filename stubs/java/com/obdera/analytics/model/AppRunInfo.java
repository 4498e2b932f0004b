// Stand-in for the maker's analytics library: one app-run record (device, app and network facts) for the startup report.
package com.obdera.analytics.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.startup.device.DeviceIdHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Read from the device when made. */
public class AppRunInfo {
    private final String brand;
    private final String deviceId;
    private final String platform;
    private final String resolution;
    private final String version;
    private final String appVersion;
    private final String network;
    private final String operator;
    private final String runtime;
    private final String uid;

    public AppRunInfo(Context context, PlatformType platformType) {
        brand = Build.BRAND;
        deviceId = DeviceIdHelper.getDeviceId(context);
        platform = platformType.getCode();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        version = Build.VERSION.RELEASE;
        appVersion = readAppVersion(context);
        network = readNetwork(context);
        operator = readOperator(context);
        runtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        uid = BaseApplication.uid == null ? "" : BaseApplication.uid;
    }

    private static String readAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    private static String readNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static String readOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getResolution() {
        return resolution;
    }

    public String getVersion() {
        return version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetwork() {
        return network;
    }

    public String getOperator() {
        return operator;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getUid() {
        return uid;
    }
}
