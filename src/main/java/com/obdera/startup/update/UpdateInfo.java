/*
 * Plain holder for the latest-version fields parsed from the update-check reply. Every field stays
 * a string, so callers must convert versionCode, upgradeType and migrateTime before comparing them
 * or passing them to UpdateTimeUtil.isUpdateTime.
 */
package com.obdera.startup.update;

/**
 * 服务器返回的最新版本信息
 */
public class UpdateInfo {
	/**
	 * UpdateInfoParser treats this as the one required field.
	 */
	private String versionCode;
	private String versionName;
	private String description;
	/** 升级类型：0 无需升级，1 普通升级，2 强制升级 */
	private String upgradeType;
	/**
	 * Empty string when the reply has no download URL.
	 */
	private String downloadUrl;
	/** 忽略升级后再次提示的间隔(毫秒)，可为空 */
	private String migrateTime;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpgradeType() {
		return upgradeType;
	}

	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMigrateTime() {
		return migrateTime;
	}

	public void setMigrateTime(String migrateTime) {
		this.migrateTime = migrateTime;
	}
}
