/*
 * Holds only the goldnum list, the payload of this reply.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 金豆数量接口返回
 *
 */
public class MyDhRoot {

	private List<MyGoldnum> goldnum;

	public List<MyGoldnum> getGoldnum() {
		return goldnum;
	}
}
