/*
 * One news row; NewsDateTime orders these by updatetime with the newest first, and url is the
 * article address.
 */
package com.callerex.stusys.entity;

/**
 * 最新资讯列表项
 *
 */
public class NewestVo {

	private String title;
	// 更新时间（秒）
	private long updatetime;
	// 详情地址
	private String url;

	public String getTitle() {
		return title;
	}
	public long getUpdatetime() {
		return updatetime;
	}
	public String getUrl() {
		return url;
	}
}
