/*
 * Formats a ratio with exactly two decimals under DecimalFormat's default half-even rounding. For
 * example, formatTwo(1, 8) gives "0.12" and formatTwo(5, 2) gives "2.50". null is returned only if
 * formatting throws.
 */
package com.callerex.stusys.utils;

import java.text.DecimalFormat;

public class DecimalUtil {
	
	/**
	 * 保留两位小数
	 * 
	 * @param fenZi
	 *            分子
	 * @param fenMu
	 *            分母
	 * @return 格式化后的值，String
	 */
	public static String formatTwo(int fenZi, int fenMu) {
		String strRet = null;
		try {
			DecimalFormat fnum = new DecimalFormat("##0.00");
			// Dividing as doubles means a zero denominator produces infinity or NaN rather than an
			// exception.
			strRet = fnum.format((double) fenZi / (double) fenMu);
		} catch (Exception ex) {
			ExceptionUtil.handle(ex);
		}
		return strRet;
	}

}
