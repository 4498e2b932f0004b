package com.obdera.zikao365.gcpj.entity;

/**
 * One answer option of a quiz question.
 */
public class ChapterInfo implements java.io.Serializable {

	/**
	 * Keep this value unless the serialized form changes incompatibly, so that existing serialized
	 * options still read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set but never read in this class.
	 */
	private int index;
	private String name; // option letter or 正确/错误
	private String label;
	private int state; // 0 none, 1 right answer, 2 wrong pick, 3 picked

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
