/*
 * Bundles an int result code, a message, lists of Grade_list, Subject_list and AppendData, and an
 * int page count; the lists read null and the ints 0 until set.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class VipListVo {
	int ResultType;// 结果标志
	String Message;
	/**
	 * Each list field shares its name with its element type; in type positions such as
	 * List<Grade_list> Java reads the name as the type, while in an expression the field wins.
	 */
	List<Grade_list> Grade_list;
	List<Subject_list> Subject_list;
	List<AppendData> AppendData;
	int Page_count;

	public int getResultType() {
		return ResultType;
	}

	public void setResultType(int resultType) {
		ResultType = resultType;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<Grade_list> getGrade_list() {
		return Grade_list;
	}

	public void setGrade_list(List<Grade_list> grade_list) {
		Grade_list = grade_list;
	}

	public List<Subject_list> getSubject_list() {
		return Subject_list;
	}

	public void setSubject_list(List<Subject_list> subject_list) {
		Subject_list = subject_list;
	}

	public List<AppendData> getAppendData() {
		return AppendData;
	}

	public void setAppendData(List<AppendData> appendData) {
		AppendData = appendData;
	}

	public int getPage_count() {
		return Page_count;
	}

	public void setPage_count(int page_count) {
		Page_count = page_count;
	}

}
