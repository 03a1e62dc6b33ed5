/*
 * Envelope of test reviews: text status and msg, with selview holding one MySDpEntity per review.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 测试点评接口返回
 *
 */
public class MyDataSRoot {

	private String status;
	private List<MySDpEntity> selview;
	private String msg;

	public String getStatus() {
		return status;
	}
	public List<MySDpEntity> getSelview() {
		return selview;
	}
	public String getMsg() {
		return msg;
	}
}
