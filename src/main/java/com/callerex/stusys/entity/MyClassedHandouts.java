/*
 * Describes one handout file attached to a class record: its stored path, a display path, an int
 * existence flag that starts at 0, and a file type, each exposed through a getter and setter with
 * no checks.
 */
package com.callerex.stusys.entity;

/**
 * 讲义的相关信息
 */
public class MyClassedHandouts {

	// 文件路径
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl_show(String url_show) {
		this.url_show = url_show;
	}
	public String getUrl_show() {
		return url_show;
	}
	public void setIs_exist(int is_exist) {
		this.is_exist = is_exist;
	}
	public int getIs_exist() {
		return is_exist;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public String getFiletype() {
		return filetype;
	}

	private String url_show;
	private int is_exist;
	// 文件类型
	private String filetype;
}
