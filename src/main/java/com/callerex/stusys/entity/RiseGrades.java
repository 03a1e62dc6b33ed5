/*
 * Holds a grade's name and year as two Strings; both stay null until set, and with only String
 * fields instances serialize by default.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

public class RiseGrades implements Serializable {
	
	String gradeName;
	String gradeYear;
	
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
