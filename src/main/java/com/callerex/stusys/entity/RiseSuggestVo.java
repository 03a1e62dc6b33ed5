/*
 * Wraps a single RiseSuggestData with an int result code and a message String; unlike RiseResult
 * it holds one record, not a list.
 */
package com.callerex.stusys.entity;

public class RiseSuggestVo {
	int ResultType;
	RiseSuggestData AppendData;
	String Message;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public RiseSuggestData getAppendData() {
		return AppendData;
	}
	public void setAppendData(RiseSuggestData appendData) {
		AppendData = appendData;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
