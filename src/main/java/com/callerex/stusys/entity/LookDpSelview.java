/*
 * Carries one student course evaluation for display: the evaluation row id, the course name and
 * time span, the overall, teaching and service ratings, the student's written remark, and a
 * separate kid value. All fields are plain Strings with paired getters and setters and no logic.
 */
package com.callerex.stusys.entity;

public class LookDpSelview {
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setKechengname(String kechengname) {
		this.kechengname = kechengname;
	}
	public String getKechengname() {
		return kechengname;
	}
	public void setKechengtime(String kechengtime) {
		this.kechengtime = kechengtime;
	}
	public String getKechengtime() {
		return kechengtime;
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


	// 学员和课程评价表主键id
	private String id;
	// 课程名称
	private String kechengname;
	// 上课的时间区间
	private String kechengtime;
	// 总体评价
	private String whole;
	// 上课评价
	private String teaching_com;
	// 服务评价
	private String service_com;
	// 学员评价
	private String comments;
	/**
	 * Kept apart from id; nothing here ties the two together, so callers must set each one
	 * themselves.
	 */
	private String kid;

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}
}
