package com.obdera.zikao365.gcpj.entity;

/**
 * A subject with its courses (course list) or one course's study record (record list).
 */
public class CourseCatalog implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // subject id, or the course id of a study record
	private String cover; // shown name
	private String description; // expiry date, yyyy-MM-dd
	private String url; // isNewQuestion flag of the subject
	private java.util.List<CourseDetail> details; // courses of the subject
	private int count; // study record: total minutes (server)
	private int position; // study record: listening count
	private String remark; // study record: last study time
	/** study record: true when the numbers come from the server, false for local ones */
	public boolean enabled;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public java.util.List<CourseDetail> getDetails() {
		return details;
	}

	public void setDetails(java.util.List<CourseDetail> details) {
		this.details = details;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
