/*
 * Turns a numeric grade code into its Chinese grade name, with 0 meaning all grades.
 */
package com.callerex.stusys.bll;

public class GradeBll {
	public static String getGrade(int gradeCode) {
		String gradeName = "";
		switch (gradeCode) {
		case 1:
			gradeName = "一年级";
			break;
		case 2:
			gradeName = "二年级";
			break;
		case 3:
			gradeName = "三年级";
			break;
		case 4:
			gradeName = "四年级";
			break;
		case 5:
			gradeName = "五年级";
			break;
		case 6:
			gradeName = "六年级";
			break;
		case 7:
			gradeName = "初一";
			break;
		case 8:
			gradeName = "初二";
			break;
		case 9:
			gradeName = "初三";
			break;
		case 10:
			gradeName = "高一";
			break;
		case 11:
			gradeName = "高二";
			break;
		case 12:
			gradeName = "高三";
			break;
		case 0:
			gradeName = "全年级";
			break;
		// Any other code, such as 13 or -1, returns the empty string.
		default:
			break;
		}
		return gradeName;
	}
}
