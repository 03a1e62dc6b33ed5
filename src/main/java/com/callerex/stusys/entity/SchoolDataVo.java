/*
 * Wraps one SchoolArea with an int result code and a message; the code defaults to 0 and the other
 * two fields to null until set.
 */
package com.callerex.stusys.entity;

public class SchoolDataVo {
	int ResultType;
	SchoolArea AppendData;
	String Message;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public SchoolArea getAppendData() {
		return AppendData;
	}
	public void setAppendData(SchoolArea appendData) {
		AppendData = appendData;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
