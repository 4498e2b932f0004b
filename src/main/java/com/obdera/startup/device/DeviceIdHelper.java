/*
 * Returns a device identifier, preferring a value already kept in preferences or in a "device"
 * file at the external storage root, and copying a value found in one store into the other when
 * that one is empty. When neither store holds a value, it tries the telephony id, then the Wi-Fi
 * MAC address, then the Android id, and finally the constant "1". The value it settles on is
 * written to preferences and to the file, so later calls return it while either store keeps it.
 */
package com.obdera.startup.device;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.obdera.framework.utils.DeviceUtil;
import com.obdera.framework.util.FileUtils;
import com.obdera.framework.util.PathUtils;
import com.obdera.startup.pref.StartupPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Extending DeviceUtil lets isValidDeviceId, getWifiMacAddress and getAndroidId be called without
 * a qualifier.
 */
public class DeviceIdHelper extends DeviceUtil {

    /**
     * 获取设备id (常用逻辑)
     */
    public static String getDeviceId(Context context) {
        // 获取已经缓存在sd卡和preference中的deviceid
        String values = "";
        StartupPreference pref = StartupPreference.getInstance();
        // The preference value wins. When both the preference and the file hold values, the
        // preference value is returned and the file is left as it is.
        String deviceId = pref.readDeviceId();
        String filePath;
        if ("android.permission.READ_EXTERNAL_STORAGE" != null
                && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
            // sd卡读写数据
            File file;
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/device";
            file = new File(filePath);
            if (file.exists()) {
                InputStream inputStream;
                try {
                    inputStream = new FileInputStream(file);
                    if (inputStream != null) {
                        BufferedReader bufReader = new BufferedReader(
                                new InputStreamReader(inputStream));
                        try {
                            // Only the first line of the file is used. If reading throws, values
                            // keeps its initial "" and the code goes on as if the file were empty.
                            values = bufReader.readLine();
                            bufReader.close();
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!PathUtils.isEmpty(values)) {
                            // 由于 pref 中没有值 又从SD卡中读取到值，相对容易丢失，所以再次写到pref中
                            if (PathUtils.isEmpty(deviceId)) {
                                pref.writeDeviceId(values);
                                deviceId = values;
                            }
                            return deviceId;
                        } else {
                            // 从SD卡中取不到值，将已有的值存入SD卡。
                            if (!PathUtils.isEmpty(deviceId)) {
                                FileUtils.writeFile(filePath, deviceId, "");
                                return deviceId;
                            }
                        }
                    }
                } catch (FileNotFoundException e1) {
                    // 读不到SD卡中的文件需要print,但已经有了值直接返回.
                    e1.printStackTrace();
                    // A file that cannot be opened and an empty preference also fall through to
                    // derivation.
                    if (!PathUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                }

            } else {
                // SD卡中文件不存在时先创建文件.
                try {
                    // If creating the file fails, the path is emptied. Either way, the finally
                    // block writes and returns a cached preference value; with none, derivation
                    // continues.
                    FileUtils.createFile(filePath);
                } catch (IOException e) {
                    // sd卡中文件夹不存在时候创建失败对于应用没有太大影响.
                    e.printStackTrace();
                    filePath = "";
                } finally {
                    if (!PathUtils.isEmpty(deviceId)) {
                        FileUtils.writeFile(filePath, deviceId, "");
                        return deviceId;
                    }
                }
            }
        } else {
            if (!PathUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            filePath = "";
        }
        // 方法执行未返回，证明无deviceid
        try {
            // 1. 通过手机获取
            deviceId = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // The telephony id is kept only if isValidDeviceId accepts it. An exception here, for
            // example from a missing phone-state permission, moves on to the MAC address step.
            if (isValidDeviceId(deviceId)) {
                pref.writeDeviceId(deviceId);
                if ("android.permission.READ_EXTERNAL_STORAGE" != null
                        && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
                    // 将正确获取到的值写入sd卡
                    FileUtils.writeFile(filePath, deviceId, "");
                }
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 2. 通过wifi获取mac地址
            deviceId = getWifiMacAddress(context);
            // Unlike the telephony id, the MAC address only has to be non-empty to be accepted.
            if (PathUtils.isNotEmpty(deviceId)) {
                pref.writeDeviceId(deviceId);
                if ("android.permission.READ_EXTERNAL_STORAGE" != null
                        && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
                    FileUtils.writeFile(filePath, deviceId, "");
                }
                return deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 3. 通过获取Android id
            deviceId = getAndroidId(context);
            // An empty Android id is replaced by "1", so this step stores a non-empty value unless
            // something throws.
            if (PathUtils.isEmpty(deviceId)) {
                deviceId = "1";
            }
            pref.writeDeviceId(deviceId);
            if ("android.permission.READ_EXTERNAL_STORAGE" != null
                    && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
                FileUtils.writeFile(filePath, deviceId, "");
            }

        } catch (Exception e) {
            // deviceId still holds the last value assigned above. If that value is non-empty it is
            // stored as it is; otherwise "1" is stored and returned.
            e.printStackTrace();
            // 4. 都获取不到时沿用已有的值，否则使用默认值"1"
            if (PathUtils.isNotEmpty(deviceId)) {
                pref.writeDeviceId(deviceId);
                if ("android.permission.READ_EXTERNAL_STORAGE" != null
                        && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
                    FileUtils.writeFile(filePath, deviceId, "");
                }
            } else {
                pref.writeDeviceId("1");
                if ("android.permission.READ_EXTERNAL_STORAGE" != null
                        && "android.permission.WRITE_EXTERNAL_STORAGE" != null) {
                    FileUtils.writeFile(filePath, "1", "");
                }
                deviceId = "1";
            }
        }
        return deviceId;
    }
}
