/*
 * All fields are strings, including sort and status, so compare status with "3" as text or parse
 * it first; class_date, class_begin_time and class_end_time together give the lesson's time slot.
 */
package com.callerex.stusys.entity;

/**
 * One lesson of a series class. status is a number as text; 3 means its live broadcast has ended.
 */
public class XilieClassLessons {
	private String sort;
	private String title;
	private String teacher_name;
	private String status;
	private String intro;
	private String class_date;
	private String class_begin_time;
	private String class_end_time;

	public String getSort() {
		return sort;
	}

	public String getTitle() {
		return title;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getStatus() {
		return status;
	}

	public String getIntro() {
		return intro;
	}

	public String getClass_date() {
		return class_date;
	}

	public String getClass_begin_time() {
		return class_begin_time;
	}

	public String getClass_end_time() {
		return class_end_time;
	}
}
