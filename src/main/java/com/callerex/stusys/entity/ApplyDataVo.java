/*
 * Describes one exam open for sign-up as received: id, caption, the ApplyGradeVo list of allowed
 * grades, sign-up start and stop, score time, attempt count, notice and sign-up fields. Every
 * scalar is kept as a string except the boolean exambox, so callers parse numbers and times
 * themselves. Fields are package-private and, apart from exambox, have no initial values.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 考试实体
 */
public class ApplyDataVo {
	/**
	 * 考试ID
	 */
	String examId;
	/**
	 * 考试名称
	 */
	String examCaption;
	/**
	 * 考试可报名年级
	 */
	List<ApplyGradeVo> examGrades;
	/**
	 * 报名开始时间
	 */
	String signupStartAt;
	/**
	 * 报名结束时间
	 */
	String signupStopAt;
	/**
	 * 可参加测试次数
	 */
	String examTimes;
	/**
	 * 成绩出分时间
	 */
	String examScoreAt;
	/**
	 * 报名次数
	 */
	String applyStatus;
	/**
	 *报名状态
	 */
	String applyData;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamCaption() {
		return examCaption;
	}

	public void setExamCaption(String examCaption) {
		this.examCaption = examCaption;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object; null
	 * until set.
	 */
	public List<ApplyGradeVo> getExamGrades() {
		return examGrades;
	}

	public void setExamGrades(List<ApplyGradeVo> examGrades) {
		this.examGrades = examGrades;
	}

	public String getSignupStartAt() {
		return signupStartAt;
	}

	public void setSignupStartAt(String signupStartAt) {
		this.signupStartAt = signupStartAt;
	}

	public String getSignupStopAt() {
		return signupStopAt;
	}

	public void setSignupStopAt(String signupStopAt) {
		this.signupStopAt = signupStopAt;
	}

	/**
	 * Counts such as examTimes are text, so they must be parsed before numeric comparison.
	 */
	public String getExamTimes() {
		return examTimes;
	}

	public void setExamTimes(String examTimes) {
		this.examTimes = examTimes;
	}

	public String getExamScoreAt() {
		return examScoreAt;
	}

	public void setExamScoreAt(String examScoreAt) {
		this.examScoreAt = examScoreAt;
	}

	/**
	 * examNotice and signuped are declared at the end of the class; their accessors sit here with
	 * the others.
	 */
	public String getExamNotice() {
		return examNotice;
	}

	public void setExamNotice(String examNotice) {
		this.examNotice = examNotice;
	}

	public String getSignuped() {
		return signuped;
	}

	public void setSignuped(String signuped) {
		this.signuped = signuped;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getApplyData() {
		return applyData;
	}

	public void setApplyData(String applyData) {
		this.applyData = applyData;
	}
	/**
	 * Stays false when a deserializer that runs the no-argument constructor finds no value for it.
	 */
	boolean exambox = false;

	public boolean isExambox() {
		return exambox;
	}

	public void setExambox(boolean exambox) {
		this.exambox = exambox;
	}

	/**
	 * 考试注意事项
	 */
	String examNotice;
	/**
	 * 是否已报名
	 */
	String signuped;
}
