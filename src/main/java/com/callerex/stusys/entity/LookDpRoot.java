/*
 * Envelope of the review query: status and msg are both text, and selview holds the review entries
 * returned.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 查看点评接口返回
 *
 */
public class LookDpRoot {

	private String status;
	private List<LookDpSelview> selview;
	private String msg;

	public String getStatus() {
		return status;
	}
	public List<LookDpSelview> getSelview() {
		return selview;
	}
	public String getMsg() {
		return msg;
	}
}
