/*
 * Holds the two lists of the tutoring-plan reply, programlist and programname, each read through
 * its own getter.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 辅导方案接口返回
 *
 */
public class MyFdRoot {

	private List<MyFdProgramlist> programlist;
	private List<MyFdProgramname> programname;

	public List<MyFdProgramlist> getProgramlist() {
		return programlist;
	}
	public List<MyFdProgramname> getProgramname() {
		return programname;
	}
}
