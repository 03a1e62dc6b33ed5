/*
 * Represents one program a student picked for a course. It holds the row id, the course name and
 * code, the student name and code, and the student's remark at selection time. The program itself
 * is kept both as a file address and as HTML text. It is a plain holder: fields declared after
 * their accessors behave the same, and nothing checks or converts them.
 */
package com.callerex.stusys.entity;

public class MyFdProgramlist {



	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setProgram_url(String program_url) {
		this.program_url = program_url;
	}
	public String getProgram_url() {
		return program_url;
	}
	public void setKecheng_name(String kecheng_name) {
		this.kecheng_name = kecheng_name;
	}
	public String getKecheng_name() {
		return kecheng_name;
	}
	public void setKecheng_code(String kecheng_code) {
		this.kecheng_code = kecheng_code;
	}
	public String getKecheng_code() {
		return kecheng_code;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	public String getStudent_name() {
		return student_name;
	}
	public void setStudent_code(String student_code) {
		this.student_code = student_code;
	}
	public String getStudent_code() {
		return student_code;
	}
	public void setPrcoments(String prcoments) {
		this.prcoments = prcoments;
	}
	public String getPrcoments() {
		return prcoments;
	}
	private String id;//学员选择方案表主键id
	private String kecheng_name;//课程名称
	private String kecheng_code ;//课程代码
	private String student_name;//学员姓名
	private String student_code;//学员代码
	private String prcoments;//选择方案时学员的备注信息
	public String getProgram_html() {
		return program_html;
	}
	public void setProgram_html(String program_html) {
		this.program_html = program_html;
	}
	private String program_url;//方案文件地址
	/**
	 * Set independently of program_url; neither is filled from the other.
	 */
	private String program_html;

}
