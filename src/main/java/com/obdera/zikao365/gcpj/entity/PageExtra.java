package com.obdera.zikao365.gcpj.entity;

import android.app.Activity;

/**
 * State of the logged-in session, shared by all screens: member id, province code, name and the
 * id of the course being played.
 */
public class PageExtra {

	/**
	 * Every field is static, so all screens and threads share one value and a new login overwrites
	 * it everywhere. The strings start empty rather than null.
	 */
	public static String memberId = "";
	public static String provinceCode = "";
	public static String fullName = "";
	/** course id of the course being played */
	public static String courseId = "";
	/** session id from the last online login */
	public static String sid = "";
	public static boolean loaded = false;
	/** the chapter screen that opened the download screen */
	public static Activity currentActivity;

	public static String getMemberId() {
		return memberId;
	}

	public static void setMemberId(String memberId) {
		PageExtra.memberId = memberId;
	}

	public static String getProvinceCode() {
		return provinceCode;
	}

	public static void setProvinceCode(String provinceCode) {
		PageExtra.provinceCode = provinceCode;
	}

	public static void setFullName(String fullName) {
		PageExtra.fullName = fullName;
	}

	public static String getCourseId() {
		return courseId;
	}

	public static void setCourseId(String courseId) {
		PageExtra.courseId = courseId;
	}

	public static String getSid() {
		return sid;
	}

	public static void setSid(String sid) {
		PageExtra.sid = sid;
	}

	public static void setLoaded(boolean loaded) {
		PageExtra.loaded = loaded;
	}
}
