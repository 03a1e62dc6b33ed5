/*
 * Pairs the XilieClassZData series list with the integer ResultType of the request.
 */
package com.callerex.stusys.entity;

/**
 * Envelope of the series class list.
 */
public class XilieClassZEntity {
	private int ResultType;
	private XilieClassZData data;

	public int getResultType() {
		return ResultType;
	}

	public XilieClassZData getData() {
		return data;
	}
}
