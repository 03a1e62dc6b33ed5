/*
 * Holds three values with plain getters and setters: a purchase flag, one XilieClassApplyClass
 * object and a list of XilieClassGaiYao intro entries, stored and returned as given.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class XilieClassJsData {
	boolean is_buy;
	XilieClassApplyClass class1;
	List<XilieClassGaiYao> intros;
	public List<XilieClassGaiYao> getIntros() {
		return intros;
	}
	public void setIntros(List<XilieClassGaiYao> intros) {
		this.intros = intros;
	}
	public XilieClassApplyClass getClass1() {
		return class1;
	}
	public void setClass1(XilieClassApplyClass class1) {
		this.class1 = class1;
	}
	public boolean isIs_buy() {
		return is_buy;
	}
	public void setIs_buy(boolean is_buy) {
		this.is_buy = is_buy;
	}
}
