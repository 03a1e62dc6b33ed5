/*
 * An area choice holding two strings, one for display and one for submission, with getters only.
 */
package com.callerex.stusys.entity;

/**
 * 区域：cName为显示名称，pName为提交的区域
 *
 */
public class SetAreaVo {

	private String cName;
	private String pName;

	public String getcName() {
		return cName;
	}
	public String getpName() {
		return pName;
	}
}
