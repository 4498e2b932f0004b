/*
 * Reads and writes simple settings through the SharedPreferences object mSP inherited from
 * BasePreference, using one lazily created shared instance. Each getter supplies its own default
 * when a key is missing, and each setter opens an editor, puts one value and calls commit, which
 * writes synchronously. Province and login URL keys are scoped per member by appending the member
 * id to a fixed key.
 */
package com.obdera.zikao365.gcpj.config;

import android.content.SharedPreferences;

import com.obdera.startup.preference.BasePreference;

/**
 * Preference数据仓库，负责基本类型数据的存储
 */
public class PreferenceStore extends BasePreference {

    private static PreferenceStore instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * 获取媒体检查设置
     */
    public int getMediaCheck() {
        // Returns 0 when no value has been stored.
        return mSP.getInt("mediacheck", 0);
    }

    /**
     * 设置媒体检查设置
     */
    public void setMediaCheck(int mediaCheck) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt("mediacheck", mediaCheck);
        editor.commit();
    }

    /**
     * 获取是否登录成功
     */
    public boolean isLogin() {
        return mSP.getBoolean("islogin", false);
    }

    /**
     * 设置是否登录成功
     */
    public void setLogin(boolean islogin) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean("islogin", islogin);
        editor.commit();
    }


    /**
     * 获取用户id
     */
    public String getUid() {
        return mSP.getString("uid", "");
    }

    /**
     * 设置用户id
     */
    public void setUid(String uid) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * 获取播放视频类型的标志
     */
    public String getPlayVideoType() {

        // Kept as a string rather than an int, with "0" when unset.
        return mSP.getString("play_video_type", "0");
    }

    /**
     * 获取播放时检查
     */
    public boolean isPlayCheck() {
        // Defaults to true, so checking stays on until setPlayCheck(false) is saved.
        return mSP.getBoolean("playcheck", true);
    }

    /**
     * 设置播放时检查
     */
    public void setPlayCheck(boolean playcheck) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putBoolean("playcheck", playcheck);
        editor.commit();
    }

    /**
     * 按用户保存省份
     */
    public void setProvinceName(String province, String memberId) {
        SharedPreferences.Editor editor = mSP.edit();
        // The member id is appended straight to the key, so "province_name" plus "zk1001" is stored
        // as "province_namezk1001".
        editor.putString("province_name" + memberId, province);
        editor.commit();
    }

    // 按用户获取省份登录链接
    public String getProvinceLoginUrl(String memberId) {
        // Returns an empty string, not null, when no URL has been saved for the member.
        return mSP.getString("province_login_url" + memberId, "");
    }

    /**
     * Uses the same key scheme as getProvinceLoginUrl, so both must get the same member id for the
     * saved URL to be found again.
     */
    public void setProvinceLoginUrl(String url, String memberId) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString("province_login_url" + memberId, url);
        editor.commit();
    }

}
