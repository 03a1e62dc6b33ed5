/*
 * A titled paragraph of an overview: title as heading, content as its text.
 */
package com.callerex.stusys.entity;

/**
 * One titled entry of a series class overview.
 */
public class XilieClassGaiYao {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
