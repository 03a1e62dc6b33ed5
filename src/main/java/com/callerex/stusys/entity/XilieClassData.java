/*
 * Pairs one XilieClassApClass1 with a list of XilieClassLessons; both are null until set, and the
 * getter returns the stored list itself.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class XilieClassData {
	XilieClassApClass1 class1;
	List<XilieClassLessons> lessons;
	
	public XilieClassApClass1 getClass1() {
		return class1;
	}
	public void setClass1(XilieClassApClass1 class1) {
		this.class1 = class1;
	}
	public List<XilieClassLessons> getLessons() {
		return lessons;
	}
	public void setLessons(List<XilieClassLessons> lessons) {
		this.lessons = lessons;
	}
	
	
}
