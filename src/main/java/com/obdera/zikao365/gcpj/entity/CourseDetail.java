package com.obdera.zikao365.gcpj.entity;

/**
 * One course (courseware) of a subject.
 */
public class CourseDetail implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // cwID, resource number
	private String desc; // cwareID, the courseware id
	private String teacher; // shown name of the courseware
	private String level; // "1" when opened for the user
	private String remark; // video id of the last played chapter
	private String coverUrl; // course id, key of study records and forum
	private String status; // courseware url
	private String cover; // cover image url
	private String forumId; // forum of the subject

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

}
