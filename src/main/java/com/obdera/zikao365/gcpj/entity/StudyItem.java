package com.obdera.zikao365.gcpj.entity;

/**
 * One summary row of a course's study data (RecordDetailActivity).
 */
public class StudyItem implements java.io.Serializable {

	/**
	 * Fixed at 1 so older serialized rows still read back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String type; // kind of row: "1" local listening, "4" synced total
	private String listenCount;
	private String minutes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getListenCount() {
		return listenCount;
	}

	public void setListenCount(String listenCount) {
		this.listenCount = listenCount;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

}
