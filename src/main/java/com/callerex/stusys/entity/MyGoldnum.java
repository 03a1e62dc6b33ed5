/*
 * Holds one gold amount, kept as a String rather than a number.
 */
package com.callerex.stusys.entity;

public class MyGoldnum {


	public void setGs_gold(String gs_gold) {
		this.gs_gold = gs_gold;
	}
	public String getGs_gold() {
		return gs_gold;
	}
	private String gs_gold;
}
