/*
 * Holds four String values: url, url_show, is_exist and filetype. is_exist is a String rather than
 * a boolean, so it can hold any text or null, and with only String fields the class serializes
 * without custom methods.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

public class TextFItembank implements Serializable {

	private String url;
	private String url_show;
	private String is_exist;
	private String filetype;
	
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
	
	public void setIs_exist(String is_exist) {
		this.is_exist = is_exist;
	}
	public String getIs_exist() {
		return is_exist;
	}
	
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public String getFiletype() {
		return filetype;
	}

}
