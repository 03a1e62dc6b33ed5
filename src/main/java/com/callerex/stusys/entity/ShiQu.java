/*
 * Holds a single city district name, read through getcName.
 */
package com.callerex.stusys.entity;

/**
 * 城市区域名称
 *
 */
public class ShiQu {

	private String cName;

	public String getcName() {
		return cName;
	}
}
