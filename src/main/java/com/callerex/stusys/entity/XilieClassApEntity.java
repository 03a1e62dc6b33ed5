/*
 * Wraps a series class schedule: ResultType reports the outcome, Message carries the server's
 * text, and data holds the XilieClassData schedule.
 */
package com.callerex.stusys.entity;

/**
 * Envelope of a series class schedule. Message explains a ResultType other than 1.
 */
public class XilieClassApEntity {
	private int ResultType;
	private String Message;
	private XilieClassData data;

	public int getResultType() {
		return ResultType;
	}

	public String getMessage() {
		return Message;
	}

	public XilieClassData getData() {
		return data;
	}
}
