package com.obdera.zikao365.gcpj.entity;

/**
 * A saved user of this device (users table).
 */
public class ResourceInfo implements java.io.Serializable {

	/**
	 * Fixed at 1 so objects serialized earlier still read back after fields are added; changing it
	 * breaks older streams.
	 */
	private static final long serialVersionUID = 1L;

	private String memberId; // login name
	private String password; // kept encrypted in the users table
	private String fullName;
	private String province; // province code

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
