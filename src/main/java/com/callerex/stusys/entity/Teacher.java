/*
 * Holds teacher and class-adviser code and name pairs, a phone, sKeChengCode, sXueKeName, a
 * department code and name, and an int nType. Every field except nType is a private String read
 * back as raw text, and an unset nType reads 0.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * Implements Serializable; since every field is a String or int, default Java serialization
 * handles instances without custom methods.
 */
public class Teacher implements Serializable {
	private String sTeacherCode;	
	private String sTeacherName;
	private String sClassAdviserCode;
	private String sClassAdviserName;
	private String sPhone;
	private String sKeChengCode;
	private String sXueKeName;
	private String sDeptCode;
	private String sDeptName;
	private int nType;
	
	
	/**
	 * The class attaches no meaning to particular nType values and accepts any int.
	 */
	public int getnType() {
		return nType;
	}
	public void setnType(int nType) {
		this.nType = nType;
	}
	/**
	 * sKeChengCode pairs with sXueKeName rather than a matching name field; no check ties the two
	 * together.
	 */
	public String getsKeChengCode() {
		return sKeChengCode;
	}
	public void setsKeChengCode(String sKeChengCode) {
		this.sKeChengCode = sKeChengCode;
	}
	public String getsXueKeName() {
		return sXueKeName;
	}
	public void setsXueKeName(String sXueKeName) {
		this.sXueKeName = sXueKeName;
	}
	public String getsTeacherCode() {
		return sTeacherCode;
	}
	public void setsTeacherCode(String sTeacherCode) {
		this.sTeacherCode = sTeacherCode;
	}
	public String getsTeacherName() {
		return sTeacherName;
	}
	public void setsTeacherName(String sTeacherName) {
		this.sTeacherName = sTeacherName;
	}
	public String getsClassAdviserCode() {
		return sClassAdviserCode;
	}
	public void setsClassAdviserCode(String sClassAdviserCode) {
		this.sClassAdviserCode = sClassAdviserCode;
	}
	public String getsClassAdviserName() {
		return sClassAdviserName;
	}
	public void setsClassAdviserName(String sClassAdviserName) {
		this.sClassAdviserName = sClassAdviserName;
	}
	public String getsPhone() {
		return sPhone;
	}
	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}
	public String getsDeptCode() {
		return sDeptCode;
	}
	public void setsDeptCode(String sDeptCode) {
		this.sDeptCode = sDeptCode;
	}
	public String getsDeptName() {
		return sDeptName;
	}
	public void setsDeptName(String sDeptName) {
		this.sDeptName = sDeptName;
	}
	
}
