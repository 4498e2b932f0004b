package com.obdera.zikao365.gcpj.entity;

/**
 * A quiz question of a knowledge point, or one point result of a course (RecordDetailActivity).
 */
public class CourseInfo implements java.io.Serializable {

	/**
	 * Fixed at 1 so objects serialized earlier still read back after fields are added; changing it
	 * makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // point title
	private String forumId; // subject forum id
	private String pointNum;
	private String tid; // question id, unique
	private String type; // question type: 1 single, 2 multiple, 3 true/false
	private String content; // question text (html)
	private String answer; // right answer, e.g. "AC", "Y", "N"
	private String analysis;
	private String optionCount;
	private String score; // point result: "1" scored

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getForumId() {
		return forumId;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public String getPointNum() {
		return pointNum;
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getOptionCount() {
		return optionCount;
	}

	public void setOptionCount(String optionCount) {
		this.optionCount = optionCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
