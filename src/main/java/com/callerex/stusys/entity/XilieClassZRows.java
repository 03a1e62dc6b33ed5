/*
 * All three fields are strings with getters only; id tells classes apart, while content and
 * img_url describe them.
 */
package com.callerex.stusys.entity;

/**
 * One series class in the grid: content is its name, img_url its picture.
 */
public class XilieClassZRows {
	private String id;
	private String content;
	private String img_url;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getImg_url() {
		return img_url;
	}
}
