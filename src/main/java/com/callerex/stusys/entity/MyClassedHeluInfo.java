/*
 * Gathers what is known about one taught lesson for a student: course and lesson codes, the
 * student's code and name, date, start and end times, topic and comment, plus handout and
 * question-bank details. Handouts appear both as a single url and title and as a list of
 * MyClassedHandouts, with separate counts beside them. The class keeps no link between a count and
 * the list's size, so whoever fills it must keep them in step. Every field has a plain getter and
 * setter and no other behavior.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 讲义信息和课堂信息类
 *
 */
public class MyClassedHeluInfo{
	
	// 合楼信息表主键id
	private String id;
	// 对应学生信息表主键id
	private String helu_id; 
	// 课程代码
	private String kecheng_code; 
	// 课时代码
	private String lesson_no; 
	// 学员代码
	private String student_code; 
	// 学员姓名
	private String student_name;
	// 上课日期
	private String lesson_date; 
	// 上课开始时间
	private String lesson_begin; 
	// 上课结束时间
	private String lesson_end; 
	// 讲课题目
	private String lesson_topic; 
	// 点评信息
	private String comment;

	/**
	 * Single handout path and title, held alongside the handouts list rather than derived from it.
	 */
	private String handouts_url;

	private String handouts_title;
	// 分数成绩
	private String itembank_score;

	/**
	 * Stored as text; no format is parsed or checked here.
	 */
	private String lasttime;

	/**
	 * Held as a String, not a boolean, so the setter accepts whatever text it is given.
	 */
	private String is_send_sms;

	/**
	 * Display form for the question-bank link, paired with itembank_score and itembank_count.
	 */
	private String itembank_url_show;

	/**
	 * Counts are ints and start at 0, so an unset count reads as zero rather than null, while the
	 * list below starts null.
	 */
	private int handouts_count;

	/**
	 * Null until setHandouts is called; the setter stores the caller's list reference rather than
	 * a copy.
	 */
	private List<MyClassedHandouts> handouts;

	private int itembank_count;


	public void setId(String id) {
		this.id = id;
	}	
	public String getId() {
		return id;
	}
	public void setHelu_id(String helu_id) {
		this.helu_id = helu_id;
	}	
	public String getHelu_id() {
		return helu_id;
	}
	public void setKecheng_code(String kecheng_code) {
		this.kecheng_code = kecheng_code;
	}	
	public String getKecheng_code() {
		return kecheng_code;
	}
	public void setLesson_no(String lesson_no) {
		this.lesson_no = lesson_no;
	}	
	public String getLesson_no() {
		return lesson_no;
	}
	public void setStudent_code(String student_code) {
		this.student_code = student_code;
	}	
	public String getStudent_code() {
		return student_code;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}	
	public String getStudent_name() {
		return student_name;
	}
	public void setLesson_date(String lesson_date) {
		this.lesson_date = lesson_date;
	}	
	public String getLesson_date() {
		return lesson_date;
	}
	public void setLesson_begin(String lesson_begin) {
		this.lesson_begin = lesson_begin;
	}	
	public String getLesson_begin() {
		return lesson_begin;
	}
	public void setLesson_end(String lesson_end) {
		this.lesson_end = lesson_end;
	}	
	public String getLesson_end() {
		return lesson_end;
	}
	public void setLesson_topic(String lesson_topic) {
		this.lesson_topic = lesson_topic;
	}	
	public String getLesson_topic() {
		return lesson_topic;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}	
	public String getComment() {
		return comment;
	}
	public void setHandouts_url(String handouts_url) {
		this.handouts_url = handouts_url;
	}	
	public String getHandouts_url() {
		return handouts_url;
	}
	public void setHandouts_title(String handouts_title) {
		this.handouts_title = handouts_title;
	}	
	public String getHandouts_title() {
		return handouts_title;
	}
	public void setItembank_score(String itembank_score) {
		this.itembank_score = itembank_score;
	}	
	public String getItembank_score() {
		return itembank_score;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}	
	public String getLasttime() {
		return lasttime;
	}
	public void setIs_send_sms(String is_send_sms) {
		this.is_send_sms = is_send_sms;
	}	
	public String getIs_send_sms() {
		return is_send_sms;
	}
	public void setItembank_url_show(String itembank_url_show) {
		this.itembank_url_show = itembank_url_show;
	}	
	public String getItembank_url_show() {
		return itembank_url_show;
	}
	public void setHandouts_count(int handouts_count) {
		this.handouts_count = handouts_count;
	}	
	public int getHandouts_count() {
		return handouts_count;
	}
	public void setHandouts(List<MyClassedHandouts> handouts) {
		this.handouts = handouts;
	}	
	public List<MyClassedHandouts> getHandouts() {
		return handouts;
	}
	public void setItembank_count(int itembank_count) {
		this.itembank_count = itembank_count;
	}	
	public int getItembank_count() {
		return itembank_count;
	}

}
