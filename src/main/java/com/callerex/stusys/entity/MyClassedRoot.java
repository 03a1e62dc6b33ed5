/*
 * Holds one MyClassedHeluInfo object, the whole payload of this reply.
 */
package com.callerex.stusys.entity;

/**
 * 课堂信息接口返回
 *
 */
public class MyClassedRoot {

	private MyClassedHeluInfo heluInfo;

	public MyClassedHeluInfo getHeluInfo() {
		return heluInfo;
	}
}
