package com.obdera.zikao365.gcpj.entity;

/**
 * A subject with its courses (course list) or one course's study record (record list).
 */
public class CourseCatalog implements java.io.Serializable {

	/**
	 * Keep this value while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // subject id, or the course id of a study record
	private String name;
	/**
	 * SubjectLoader fills this from the server's expireDate field.
	 */
	private String description; // expiry date, yyyy-MM-dd
	private String isNewQuestion; // flag of the subject
	private java.util.List<CourseDetail> details; // courses of the subject
	/**
	 * On subject rows these record fields stay 0 or null, and on study records the details list
	 * stays null.
	 */
	private int minutes; // study record: total minutes (server)
	private int listenCount; // study record
	/**
	 * Kept as the string the server sends. It becomes "" when absent.
	 */
	private String lastUpdate; // study record: last study time
	/** study record: true when the numbers come from the server, false for local ones */
	public boolean fromServer;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsNewQuestion() {
		return isNewQuestion;
	}

	public void setIsNewQuestion(String isNewQuestion) {
		this.isNewQuestion = isNewQuestion;
	}

	public java.util.List<CourseDetail> getDetails() {
		return details;
	}

	public void setDetails(java.util.List<CourseDetail> details) {
		this.details = details;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getListenCount() {
		return listenCount;
	}

	public void setListenCount(int listenCount) {
		this.listenCount = listenCount;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
