/*
 * Pairs one XilieClassZClasses object with a list of XilieClassZSubjects entries, through getters
 * and setters that store and return the same references.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class XilieClassZData {
	XilieClassZClasses classes;
	List<XilieClassZSubjects> subjects;
	public XilieClassZClasses getClasses() {
		return classes;
	}
	public void setClasses(XilieClassZClasses classes) {
		this.classes = classes;
	}
	public List<XilieClassZSubjects> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<XilieClassZSubjects> subjects) {
		this.subjects = subjects;
	}
}
