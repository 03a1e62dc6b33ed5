/*
 * Describes one position entry tied to an exam by examId, with its code, caption, area, address,
 * bus, telephone, map point and sign-up fields, plus a cbox flag. All position fields are Strings
 * taken as given, and no method reads one to decide anything.
 */
package com.callerex.stusys.entity;

public class RiseApplydataVo {
	/**
	 * Boxed Boolean starting at false, so a fresh entry reads as false rather than null. setCbox
	 * can still store null, and unboxing that value would throw.
	 */
	Boolean cbox=false;

	public Boolean getCbox() {
		return cbox;
	}
	public void setCbox(Boolean cbox) {
		this.cbox = cbox;
	}
	String examId;
	String posCode;
	String posCaption;
	String posArea;
	String posAddr;
	String posBus;
	String posTelephone;
	String posMapPoint;
	/**
	 * Kept as a String, not a boolean, so the text supplied is stored unchanged.
	 */
	String posSignupAble;
	
	
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	public String getPosCode() {
		return posCode;
	}
	public void setPosCode(String posCode) {
		this.posCode = posCode;
	}
	public String getPosCaption() {
		return posCaption;
	}
	public void setPosCaption(String posCaption) {
		this.posCaption = posCaption;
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
	public String getPosBus() {
		return posBus;
	}
	public void setPosBus(String posBus) {
		this.posBus = posBus;
	}
	public String getPosTelephone() {
		return posTelephone;
	}
	public void setPosTelephone(String posTelephone) {
		this.posTelephone = posTelephone;
	}
	public String getPosMapPoint() {
		return posMapPoint;
	}
	public void setPosMapPoint(String posMapPoint) {
		this.posMapPoint = posMapPoint;
	}
	public String getPosSignupAble() {
		return posSignupAble;
	}
	public void setPosSignupAble(String posSignupAble) {
		this.posSignupAble = posSignupAble;
	}
	
	
}
