/*
 * One row of the VIP course list, carrying the title plus grade and subject captions to show;
 * being Serializable, a row can be put into an Intent or Bundle for the detail screen.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * One course row of the VIP course list. html_url is the path of its detail page.
 */
public class AppendData implements Serializable {
	private String title;
	private String grade_caption;
	private String subject_caption;
	private String html_url;

	public String getTitle() {
		return title;
	}

	public String getGrade_caption() {
		return grade_caption;
	}

	public String getSubject_caption() {
		return subject_caption;
	}

	public String getHtml_url() {
		return html_url;
	}
}
