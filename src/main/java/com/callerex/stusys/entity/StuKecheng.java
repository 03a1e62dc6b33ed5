/*
 * Holds one course's name, unit price and hours. Price and hours are ints, so fractional values
 * cannot be stored and unset values read 0.
 */
package com.callerex.stusys.entity;

/**
 * 课程
 *
 */
public class StuKecheng {

	private String KeChengName;
	private int UnitPrice;
	private int Hours;

	public String getKeChengName() {
		return KeChengName;
	}

	public void setKeChengName(String keChengName) {
		KeChengName = keChengName;
	}

	public int getUnitPrice() {
		return UnitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		UnitPrice = unitPrice;
	}

	public int getHours() {
		return Hours;
	}

	public void setHours(int hours) {
		Hours = hours;
	}

}
