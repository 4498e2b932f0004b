package com.obdera.zikao365.gcpj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province centre with the server addresses of its services (provinces table).
 */
public class Province implements Parcelable {

	private String code; // province code
	private String name;
	private String shortName; // login url
	private String area; // question bank url of the knowledge points
	private String latitude; // old-format lecture url
	private String longitude; // new-format lecture url
	private String region; // old-format timepoint url

	public Province() {
	}

	protected Province(Parcel in) {
		code = in.readString();
		name = in.readString();
		shortName = in.readString();
		area = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		region = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(shortName);
		dest.writeString(area);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(region);
	}

	@Override
	public int describeContents() {
		return 0;
	}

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

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
