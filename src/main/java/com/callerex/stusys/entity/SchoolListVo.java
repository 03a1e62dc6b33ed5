/*
 * One school: its display name and the numeric id that identifies it.
 */
package com.callerex.stusys.entity;

public class SchoolListVo {

	private String schoolName;
	private int schoolId;

	public String getSchoolName() {
		return schoolName;
	}
	public int getSchoolId() {
		return schoolId;
	}
}
