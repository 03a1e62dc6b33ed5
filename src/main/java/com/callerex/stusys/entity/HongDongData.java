/*
 * One activity row with id, title and update time in seconds; multiply updatetime by 1000 before
 * passing it to java.util.Date.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 活动列表项，随Intent传给活动详情
 *
 */
public class HongDongData implements Serializable {

	private String id;
	private String title;
	// 更新时间（秒）
	private long updatetime;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public long getUpdatetime() {
		return updatetime;
	}
}
