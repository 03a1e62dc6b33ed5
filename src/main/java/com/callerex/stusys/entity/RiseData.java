/*
 * Describes one exam: id, caption, sign-up start and stop, exam times, score time, notice, a
 * signuped value and a list of RiseGrades. It implements Serializable. The String fields serialize
 * as they are, while the grade list serializes only if its list and elements can.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;
import java.util.List;

public class RiseData implements Serializable {
	String examId;
	String examCaption;
	/**
	 * All dates and times are kept as text; nothing here parses, orders or compares them, so
	 * sign-up start is not checked against stop.
	 */
	String signupStartAt;
	String signupStopAt;
	String examTimes;
	String examScoreAt;
	String examNotice;
	String signuped;
	/**
	 * Null until setExamGrades is called; the setter keeps the caller's list rather than a copy.
	 */
	List<RiseGrades> examGrades;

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
	public List<RiseGrades> getExamGrades() {
		return examGrades;
	}
	public void setExamGrades(List<RiseGrades> examGrades) {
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
	
	
	

}
