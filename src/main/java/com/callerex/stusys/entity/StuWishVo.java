/*
 * Holds three RaseWishVo slots in fixed fields wish_1 to wish_3; any slot may stay null, and no
 * more than three can be held.
 */
package com.callerex.stusys.entity;

public class StuWishVo {
	RaseWishVo wish_1;
	RaseWishVo wish_2;
	RaseWishVo wish_3;

	public RaseWishVo getWish_1() {
		return wish_1;
	}

	public void setWish_1(RaseWishVo wish_1) {
		this.wish_1 = wish_1;
	}

	public RaseWishVo getWish_2() {
		return wish_2;
	}

	public void setWish_2(RaseWishVo wish_2) {
		this.wish_2 = wish_2;
	}

	public RaseWishVo getWish_3() {
		return wish_3;
	}

	public void setWish_3(RaseWishVo wish_3) {
		this.wish_3 = wish_3;
	}

}
