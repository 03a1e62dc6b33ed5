/*
 * Carries one record of Strings grouped by prefix: exam, stu, pos and signup values. Every field
 * has a plain getter and setter with no checks, so nothing is parsed, trimmed or validated here,
 * and any value, including null, is stored as given.
 */
package com.callerex.stusys.entity;

/**
 * No constructor is declared, so the implicit no-argument one leaves all nineteen fields null
 * until their setters run.
 */
public class RiseSuggestData { // 校区场数据

	String examId;
	String stuCode;
	String stuUName;
	String stuName;
	String examCaption;
	String posCode;
	String examCode;
	/**
	 * roomNum and seatNum are Strings, so a value such as "07" keeps its leading zero, and sorting
	 * compares text: "10" comes before "9".
	 */
	String roomNum;
	String seatNum;
	String posCaption;
	/**
	 * posMapPoint is kept as one String; whatever structure its text has is not split or checked
	 * here.
	 */
	String posMapPoint;
	String posArea;
	String posAddr;
	String posBus;
	String posTelephone;
	String stuMobile;
	/**
	 * signupTime is text as well, so ordering records by it follows time only if every value uses
	 * the same fixed-width format.
	 */
	String signupTime;
	String signupIp;
	String signupChannel;
	
	public String getPosBus() {
		return posBus;
	}
	public void setPosBus(String posBus) {
		this.posBus = posBus;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getStuCode() {
		return stuCode;
	}
	public void setStuCode(String stuCode) {
		this.stuCode = stuCode;
	}
	public String getStuUName() {
		return stuUName;
	}
	public void setStuUName(String stuUName) {
		this.stuUName = stuUName;
	}
	public String getStuName() {
		return stuName;
	}
	public void setStuName(String stuName) {
		this.stuName = stuName;
	}
	public String getExamCaption() {
		return examCaption;
	}
	public void setExamCaption(String examCaption) {
		this.examCaption = examCaption;
	}
	public String getPosCode() {
		return posCode;
	}
	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}
	public String getExamCode() {
		return examCode;
	}
	public void setExamCode(String examCode) {
		this.examCode = examCode;
	}
	public String getRoomNum() {
		return roomNum;
	}
	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}
	public String getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}
	public String getPosCaption() {
		return posCaption;
	}
	public void setPosCaption(String posCaption) {
		this.posCaption = posCaption;
	}
	public String getPosMapPoint() {
		return posMapPoint;
	}
	public void setPosMapPoint(String posMapPoint) {
		this.posMapPoint = posMapPoint;
	}
	public String getPosArea() {
		return posArea;
	}
	public void setPosArea(String posArea) {
		this.posArea = posArea;
	}
	public String getPosAddr() {
		return posAddr;
	}
	public void setPosAddr(String posAddr) {
		this.posAddr = posAddr;
	}
	public String getPosTelephone() {
		return posTelephone;
	}
	public void setPosTelephone(String posTelephone) {
		this.posTelephone = posTelephone;
	}
	public String getStuMobile() {
		return stuMobile;
	}
	public void setStuMobile(String stuMobile) {
		this.stuMobile = stuMobile;
	}
	public String getSignupTime() {
		return signupTime;
	}
	public void setSignupTime(String signupTime) {
		this.signupTime = signupTime;
	}
	public String getSignupIp() {
		return signupIp;
	}
	public void setSignupIp(String signupIp) {
		this.signupIp = signupIp;
	}
	public String getSignupChannel() {
		return signupChannel;
	}
	public void setSignupChannel(String signupChannel) {
		this.signupChannel = signupChannel;
	}
}
