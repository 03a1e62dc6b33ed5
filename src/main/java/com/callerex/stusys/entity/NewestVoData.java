/*
 * Envelope of the news list: the ResultType code plus the NewestVo rows in AppendData.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 最新资讯列表接口返回
 *
 */
public class NewestVoData {

	private int ResultType;
	private List<NewestVo> AppendData;

	public int getResultType() {
		return ResultType;
	}
	public List<NewestVo> getAppendData() {
		return AppendData;
	}
}
