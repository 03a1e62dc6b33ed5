/*
 * Wraps one skechengname String, set by the constructor or the setter.
 */
package com.callerex.stusys.entity;

public class TextFKechenglist {

	private String skechengname;

	public void setSkechengname(String skechengname) {
		this.skechengname = skechengname;
	}

	public String getSkechengname() {
		return skechengname;
	}

	public TextFKechenglist(String skechengname) {

		this.skechengname = skechengname;

	}

	/**
	 * Needed because declaring the one-argument constructor removes Java's implicit no-argument
	 * one; this leaves skechengname null.
	 */
	public TextFKechenglist() {

	}

}
