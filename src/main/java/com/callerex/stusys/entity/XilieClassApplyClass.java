/*
 * Holds one class listing as eleven private String fields with plain getters and setters: id,
 * content, name values for teachers, grades and subjects, live_time and deadline, lesson_count and
 * lesson_hour, and limited_num and application_num.
 */
package com.callerex.stusys.entity;

public class XilieClassApplyClass {
	private String id;
	private String content;
	/**
	 * teacher_names, like grade_names and subject_names, is one String; several names, if present,
	 * sit in that single value and are not split here.
	 */
	private String teacher_names;
	private String live_time;
	/**
	 * live_time and deadline are unparsed text, so no check here ensures one comes before the
	 * other.
	 */
	private String deadline;
	private String grade_names;
	private String subject_names;
	private String lesson_count;
	private String lesson_hour;
	/**
	 * limited_num and application_num are Strings too; comparing them as text misorders numbers,
	 * e.g. "9" sorts after "10", so a numeric comparison needs both parsed first.
	 */
	private String limited_num;
	private String application_num;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}

	public void setTeacher_names(String teacher_names) {
		this.teacher_names = teacher_names;
	}
	public String getTeacher_names() {
		return teacher_names;
	}
	public void setLive_time(String live_time) {
		this.live_time = live_time;
	}
	public String getLive_time() {
		return live_time;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getDeadline() {
		return deadline;
	}
	
	public void setGrade_names(String grade_names) {
		this.grade_names = grade_names;
	}
	public String getGrade_names() {
		return grade_names;
	}
	
	public void setSubject_names(String subject_names) {
		this.subject_names = subject_names;
	}
	public String getSubject_names() {
		return subject_names;
	}
	
	public void setLesson_count(String lesson_count) {
		this.lesson_count = lesson_count;
	}
	public String getLesson_count() {
		return lesson_count;
	}
	
	public void setLesson_hour(String lesson_hour) {
		this.lesson_hour = lesson_hour;
	}
	public String getLesson_hour() {
		return lesson_hour;
	}
	
	public void setLimited_num(String limited_num) {
		this.limited_num = limited_num;
	}
	public String getLimited_num() {
		return limited_num;
	}
	
	
	public void setApplication_num(String application_num) {
		this.application_num = application_num;
	}
	public String getApplication_num() {
		return application_num;
	}

}
