/*
 * Pairs a grade's identifier with its display name, both strings; ApplyDataVo holds a list of
 * these.
 */
package com.callerex.stusys.entity;

/**
 * 年级实体
 */
public class ApplyGradeVo {
	/**年级id*/
	String gradeYear;
	/**年级名称*/
	String gradeName;

	public String getGradeYear() {
		return gradeYear;
	}

	public void setGradeYear(String gradeYear) {
		this.gradeYear = gradeYear;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
