/*
 * Detail of one news item: title, body content, and an update time in seconds since the epoch.
 */
package com.callerex.stusys.entity;

/**
 * 资讯详情
 *
 */
public class NewestXq {

	private String title;
	// 更新时间（秒）
	private long updatetime;
	private String content;

	public String getTitle() {
		return title;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public String getContent() {
		return content;
	}
}
