package com.obdera.zikao365.gcpj.entity;

/**
 * One summary row of a course's study data (RecordDetailActivity).
 */
public class StudyItem implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // kind of row: "1" local listening, "4" synced total
	private String subject; // listening count
	private String date; // study minutes

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
