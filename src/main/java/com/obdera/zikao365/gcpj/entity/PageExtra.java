package com.obdera.zikao365.gcpj.entity;

import android.app.Activity;

/**
 * State of the logged-in session, shared by all screens: member id, province code, name and the
 * title of the course being played.
 */
public class PageExtra {

	/** member id of the logged-in user */
	public static String pageId = "";
	/** province code of the logged-in user */
	public static String pageSource = "";
	/** full name of the logged-in user */
	public static String pageUrl = "";
	/** course id (title) of the course being played */
	public static String pageTitle = "";
	/** session id from the last online login */
	public static String sid = "";
	public static boolean loaded = false;
	/** the chapter screen that opened the download screen */
	public static Activity currentActivity;

	public static String getPageId() {
		return pageId;
	}

	public static void setPageId(String pageId) {
		PageExtra.pageId = pageId;
	}

	public static String getPageSource() {
		return pageSource;
	}

	public static void setPageSource(String pageSource) {
		PageExtra.pageSource = pageSource;
	}

	public static void setPageUrl(String pageUrl) {
		PageExtra.pageUrl = pageUrl;
	}

	public static String getPageTitle() {
		return pageTitle;
	}

	public static void setPageTitle(String pageTitle) {
		PageExtra.pageTitle = pageTitle;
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
