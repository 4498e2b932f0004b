package com.obdera.zikao365.gcpj.entity;

/**
 * A saved user of this device (users table).
 */
public class ResourceInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String extra; // member id (login name)
	private String title; // password, kept encrypted in the users table
	private String summary; // full name
	private String imageUrl; // province code

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
