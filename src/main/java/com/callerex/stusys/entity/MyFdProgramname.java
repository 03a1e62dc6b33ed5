/*
 * Wraps a single course name, settable through the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.callerex.stusys.entity;

public class MyFdProgramname {

	private String kecheng_name;

	public void setKecheng_name(String kecheng_name) {
		this.kecheng_name = kecheng_name;
	}
	public String getKecheng_name() {
		return kecheng_name;
	}
	public MyFdProgramname(String kecheng_name) {
		super();
		this.kecheng_name = kecheng_name;
	}
	public MyFdProgramname() {
		super();
	}


}
