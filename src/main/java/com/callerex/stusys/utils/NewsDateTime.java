/*
 * Comparator for sorting NewestVo lists: it compares rhs with lhs, so larger updatetime values
 * come first.
 */
package com.callerex.stusys.utils;

import com.callerex.stusys.entity.NewestVo;

import java.util.Comparator;

/**
 * 资讯按更新时间排序，最新在前
 */
public class NewsDateTime implements Comparator<NewestVo> {

	@Override
	public int compare(NewestVo lhs, NewestVo rhs) {
		return Long.valueOf(String.valueOf(rhs.getUpdatetime())).compareTo(
				Long.valueOf(String.valueOf(lhs.getUpdatetime())));
	}
}
