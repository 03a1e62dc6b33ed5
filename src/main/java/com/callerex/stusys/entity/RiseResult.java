/*
 * Pairs an int result code with a list of RiseData; the code reads 0 and the list null until their
 * setters run.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class RiseResult {
	int ResultType;
	List<RiseData> AppendData;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public List<RiseData> getAppendData() {
		return AppendData;
	}
	public void setAppendData(List<RiseData> appendData) {
		AppendData = appendData;
	}
	
}
