/*
 * Immutable holder for the text and phone number of one feedback entry, which FeedBackSubmitter
 * sends as form fields.
 */
package com.obdera.startup.feedback.entity;

/**
 * 一条意见反馈：内容和联系电话
 */
public class FeedBackRequest {
	private final String content;
	private final String phone;

	public FeedBackRequest(String content, String phone) {
		this.content = content;
		this.phone = phone;
	}

	public String getContent() {
		return content;
	}

	public String getPhone() {
		return phone;
	}
}
