/*
 * Holds the student's wish data, the single StuWishVo in this payload.
 */
package com.callerex.stusys.entity;

/**
 * 升学志愿接口的AppendData
 *
 */
public class RaseAppenDataVo {

	private StuWishVo stuWishes;

	public StuWishVo getStuWishes() {
		return stuWishes;
	}
}
