/*
 * Wraps one VipXqAppVo detail together with the integer result code of the request.
 */
package com.callerex.stusys.entity;

/**
 * Envelope of a VIP course detail. AppendData stays null unless ResultType is 1.
 */
public class VipXqVo {
	private int ResultType;
	private VipXqAppVo AppendData;

	public int getResultType() {
		return ResultType;
	}

	public VipXqAppVo getAppendData() {
		return AppendData;
	}
}
