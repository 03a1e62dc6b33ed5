/*
 * A grade option with its display text and numeric id, read only through getters.
 */
package com.callerex.stusys.entity;

/**
 * 年级: caption is shown in the picker, id goes into the list request.
 */
public class Grade_list {
	private String caption;
	private int id;

	public String getCaption() {
		return caption;
	}

	public int getId() {
		return id;
	}
}
