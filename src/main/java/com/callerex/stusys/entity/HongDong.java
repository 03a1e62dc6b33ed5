/*
 * Envelope of the activity list: ResultType is the result code and AppendData the activity rows.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 活动列表接口返回
 *
 */
public class HongDong {

	private int ResultType;
	private List<HongDongData> AppendData;

	public int getResultType() {
		return ResultType;
	}
	public List<HongDongData> getAppendData() {
		return AppendData;
	}
}
