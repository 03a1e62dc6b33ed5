/*
 * Holds a teacher introduction as eight Strings: teacher_name, gender, intro_img, several content
 * blocks and a comment.
 */
package com.callerex.stusys.entity;

/**
 * Field names use snake_case and the accessors mirror them (getTeacher_name), so under JavaBeans
 * naming the exposed property names keep the underscores, e.g. teacher_name.
 */
public class TeacherIntro {
	/**
	 * No field is validated or trimmed; an absent value simply stays null.
	 */
	String achievement_content;
	String comment;
	String experience_content;
	String gender;
	String intro_content;
	String intro_img;
	String teach_content;
	String teacher_name;
	/**
	 * gender is a free-form String, not an enum or int, so any value is accepted.
	 */
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getIntro_img() {
		return intro_img;
	}
	public void setIntro_img(String intro_img) {
		this.intro_img = intro_img;
	}
	public String getIntro_content() {
		return intro_content;
	}
	public void setIntro_content(String intro_content) {
		this.intro_content = intro_content;
	}
	public String getTeach_content() {
		return teach_content;
	}
	public void setTeach_content(String teach_content) {
		this.teach_content = teach_content;
	}
	public String getAchievement_content() {
		return achievement_content;
	}
	public void setAchievement_content(String achievement_content) {
		this.achievement_content = achievement_content;
	}
	public String getExperience_content() {
		return experience_content;
	}
	public void setExperience_content(String experience_content) {
		this.experience_content = experience_content;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
}
