/*
 * Pairs an int result code with a list of ShiQu entries and a message String. All three fields are
 * private and reach callers only through the getters and setters.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 城市区域
 *
 */
public class ShiQuData {

	private int ResultType;

	private List<ShiQu> AppendData;

	private String Message;

	public int getResultType() {
		return ResultType;
	}

	public void setResultType(int resultType) {
		ResultType = resultType;
	}

	public List<ShiQu> getAppendData() {
		return AppendData;
	}

	public void setAppendData(List<ShiQu> appendData) {
		AppendData = appendData;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

}
