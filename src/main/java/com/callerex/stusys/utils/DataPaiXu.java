/*
 * Orders HongDongData items newest-first. The second item's update time is compared against the
 * first's, both as text from String.valueOf, so sorting yields descending text order.
 */
package com.callerex.stusys.utils;

import com.callerex.stusys.entity.HongDongData;

import java.util.Comparator;

public class DataPaiXu implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		HongDongData hongdongData1 = (HongDongData) lhs;
		HongDongData hongdongData2 = (HongDongData) rhs;
		return String.valueOf(hongdongData2.getUpdatetime()).compareTo(
				String.valueOf(hongdongData1.getUpdatetime()));
	}

}
