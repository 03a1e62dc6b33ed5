/*
 * Wraps a result as an int result type plus a list of RiseApplydataVo entries in AppendData, like
 * RaseInfoFragVo but with a list payload.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class RiseApplyResult {
	 int ResultType;
	 List<RiseApplydataVo> AppendData;
	public int getResultType() {
		return ResultType;
	}
	public void setResultType(int resultType) {
		ResultType = resultType;
	}
	public List<RiseApplydataVo> getAppendData() {
		return AppendData;
	}
	public void setAppendData(List<RiseApplydataVo> appendData) {
		AppendData = appendData;
	}
	
}
