/*
 * Holds one page of series classes as a list of XilieClassZRows.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * One page of series classes.
 */
public class XilieClassZClasses {
	private List<XilieClassZRows> rows;

	public List<XilieClassZRows> getRows() {
		return rows;
	}
}
