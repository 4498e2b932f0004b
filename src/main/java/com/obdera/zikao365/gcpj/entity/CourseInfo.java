package com.obdera.zikao365.gcpj.entity;

/**
 * A quiz question of a knowledge point, or one point result of a course (RecordDetailActivity).
 */
public class CourseInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // point title
	private String teacher; // subject forum id
	private String school; // point number
	private String startDate; // question id (TID), unique
	private String endDate; // question type: 1 single, 2 multiple, 3 true/false
	private String price; // question text (html)
	private String level; // right answer, e.g. "AC", "Y", "N"
	private String subject; // analysis
	private String region; // option count
	private String note; // point result: "1" scored

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
