/*
 * Payload of a VIP course detail: the grade caption, subject caption and title are plain text,
 * while content is HTML that needs an HTML-capable view to render.
 */
package com.callerex.stusys.entity;

/**
 * VIP course detail. content is HTML.
 */
public class VipXqAppVo {
	private String grade_caption;
	private String subject_caption;
	private String title;
	private String content;

	public String getGrade_caption() {
		return grade_caption;
	}

	public String getSubject_caption() {
		return subject_caption;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
