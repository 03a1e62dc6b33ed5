/*
 * Detail of one activity: title, campus, body content and an update time in seconds that needs
 * multiplying by 1000 for Date.
 */
package com.callerex.stusys.entity;

/**
 * 活动详情
 *
 */
public class HongDongXq {

	private String title;
	// 更新时间（秒）
	private long updatetime;
	// 校区
	private String xiaoqu;
	private String content;

	public String getTitle() {
		return title;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public String getXiaoqu() {
		return xiaoqu;
	}
	public String getContent() {
		return content;
	}
}
