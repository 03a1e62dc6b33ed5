/*
 * Holds one evaluation a student gave a course: row id, course name, the overall, teaching and
 * service ratings, the written remark and the creation time. It mirrors LookDpSelview but has a
 * creation time in place of the time span and kid. Every field is a String with a plain getter and
 * setter.
 */
package com.callerex.stusys.entity;

public class MySDpEntity {


	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setWhole(String whole) {
		this.whole = whole;
	}
	public String getWhole() {
		return whole;
	}
	public void setTeaching_com(String teaching_com) {
		this.teaching_com = teaching_com;
	}
	public String getTeaching_com() {
		return teaching_com;
	}
	public void setService_com(String service_com) {
		this.service_com = service_com;
	}
	public String getService_com() {
		return service_com;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getComments() {
		return comments;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCreate_time() {
		return create_time;
	}

	// 学员和课程评价表主键id
	private String id;
	// 课程名称
	private String kechengname;

	public String getKechengname() {
		return kechengname;
	}

	public void setKechengname(String kechengname) {
		this.kechengname = kechengname;
	}

	// 总体评价
	private String whole;
	// 上课评价
	private String teaching_com;
	// 服务评价
	private String service_com;
	// 学员评价
	private String comments;
	//评价时间
	private String create_time;
}
