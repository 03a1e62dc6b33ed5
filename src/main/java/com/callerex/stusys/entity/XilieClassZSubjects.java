/*
 * Carries a subject identifier and a title as strings with plain accessors; the title field and
 * its accessors are spelled titile.
 */
package com.callerex.stusys.entity;

public class XilieClassZSubjects {
	String subject_id;
	String titile;
	public String getSubject_id() {
		return subject_id;
	}
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	public String getTitile() {
		return titile;
	}
	public void setTitile(String titile) {
		this.titile = titile;
	}
}
