/*
 * Pairs an int result code with a list of SetAreaVo and has no message field; the list stays null
 * until setAppendData runs.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class SetAreaData {
	int ResultType;
	List<SetAreaVo> AppendData;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public List<SetAreaVo> getAppendData() {
		return AppendData;
	}
	public void setAppendData(List<SetAreaVo> appendData) {
		AppendData = appendData;
	}
	
}
