/*
 * Parcelable record of a province and its service urls, passed between Android components.
 * writeToParcel writes the seven strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.obdera.zikao365.gcpj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province centre with the server addresses of its services (provinces table).
 */
public class Province implements Parcelable {

	private String code; // province code
	private String name;
	private String loginUrl;
	private String pointUrl; // question bank url of the knowledge points
	private String oldPaperUrl; // old-format lecture url
	private String newPaperUrl; // new-format lecture url
	private String oldTimeUrl; // old-format timepoint url

	/**
	 * Leaves every field null until the setters run; Parcel.writeString accepts null and
	 * readString gives null back.
	 */
	public Province() {
	}

	/**
	 * The reads must match writeToParcel line for line; all fields are strings, so swapping two
	 * reads would silently put, say, loginUrl into name.
	 */
	protected Province(Parcel in) {
		code = in.readString();
		name = in.readString();
		loginUrl = in.readString();
		pointUrl = in.readString();
		oldPaperUrl = in.readString();
		newPaperUrl = in.readString();
		oldTimeUrl = in.readString();
	}

	/**
	 * flags is ignored; every field is written the same way.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(loginUrl);
		dest.writeString(pointUrl);
		dest.writeString(oldPaperUrl);
		dest.writeString(newPaperUrl);
		dest.writeString(oldTimeUrl);
	}

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android unmarshalling looks for this public static CREATOR field by name and fails without
	 * it.
	 */
	public static final Creator<Province> CREATOR = new Creator<Province>() {
		@Override
		public Province createFromParcel(Parcel in) {
			return new Province(in);
		}

		@Override
		public Province[] newArray(int size) {
			return new Province[size];
		}
	};

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getPointUrl() {
		return pointUrl;
	}

	public void setPointUrl(String pointUrl) {
		this.pointUrl = pointUrl;
	}

	public String getOldPaperUrl() {
		return oldPaperUrl;
	}

	public void setOldPaperUrl(String oldPaperUrl) {
		this.oldPaperUrl = oldPaperUrl;
	}

	public String getNewPaperUrl() {
		return newPaperUrl;
	}

	public void setNewPaperUrl(String newPaperUrl) {
		this.newPaperUrl = newPaperUrl;
	}

	public String getOldTimeUrl() {
		return oldTimeUrl;
	}

	public void setOldTimeUrl(String oldTimeUrl) {
		this.oldTimeUrl = oldTimeUrl;
	}
}
