/*
 * Models an interface response: an int result type, a message string and an appended
 * RaseAppenDataVo payload.
 */
package com.callerex.stusys.entity;

/**
 * 接口返回实体类
 *
 */
public class RaseInfoFragVo {
	 /**
	  * Result type defaults to 0 when unset.
	  */
	 int ResultType;
	 String Message;
	 RaseAppenDataVo AppendData;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public RaseAppenDataVo getAppendData() {
		return AppendData;
	}
	public void setAppendData(RaseAppenDataVo appendData) {
		AppendData = appendData;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
}
