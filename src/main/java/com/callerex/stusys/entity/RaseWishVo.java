/*
 * Pairs a wish name with an int maximum count; the count defaults to 0 and nothing here checks it
 * against any limit.
 */
package com.callerex.stusys.entity;

public class RaseWishVo {
	String wishName;
	int maxCount;
	public String getWishName() {
		return wishName;
	}
	public void setWishName(String wishName) {
		this.wishName = wishName;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

}
