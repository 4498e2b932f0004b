package com.obdera.zikao365.gcpj.entity;

/**
 * One course (courseware) of a subject.
 */
public class CourseDetail implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * SubjectLoader requires cwId, cwareId, courseId and name, so a parsed course always has them.
	 */
	private String cwId; // resource number
	private String cwareId;
	private String name;
	/**
	 * An absent level is stored as "", so only "1" counts as opened.
	 */
	private String level; // "1" when opened for the user
	/**
	 * SubjectLoader never sets this, so it stays null unless something else sets it.
	 */
	private String lastVideoId; // of the last played chapter
	private String courseId; // key of study records and forum
	private String cwareUrl;
	/**
	 * The cover and cwareUrl fields become "" when the server leaves them out.
	 */
	private String cover; // cover image url
	private String forumId; // forum of the subject

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLastVideoId() {
		return lastVideoId;
	}

	public void setLastVideoId(String lastVideoId) {
		this.lastVideoId = lastVideoId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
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
