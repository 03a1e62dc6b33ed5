/*
 * Holds the list of SchoolListVo schools belonging to one area.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 区域内的学校
 *
 */
public class SchoolArea {

	private List<SchoolListVo> schoolList;

	public List<SchoolListVo> getSchoolList() {
		return schoolList;
	}
}
