/*
 * Pairs the XilieClassJsData introduction with the integer ResultType code of the request.
 */
package com.callerex.stusys.entity;

/**
 * Envelope of a series class introduction.
 */
public class XilieClassJsEntity {
	private int ResultType;
	private XilieClassJsData data;

	public int getResultType() {
		return ResultType;
	}

	public XilieClassJsData getData() {
		return data;
	}
}
