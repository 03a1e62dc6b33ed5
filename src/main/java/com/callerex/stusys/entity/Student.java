/*
 * Holds one student's record: identity, contact and parent fields, status flags, school and
 * department, balances, hour counts and a list of StuKecheng entries. Every member is a field with
 * a getter and setter; only getAccount and getHoursGift add logic, mapping a null boxed value to 0
 * so callers never unbox null. Hour counts are kept as Strings, while Account and HoursGift are
 * Double.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class Student{
	/**
	 * ID is a primitive int, so a Student built with the no-argument constructor reads ID 0, which
	 * cannot be told apart from a stored 0.
	 */
	private int ID;
	private String sStudentName;
	private String sStudentCode;
	private int nGender;
	private String dtBirthday;
	private String sAliasCode;
	private String sLoginMobile;
	private int CurrentGrade;
	private String sParents1Name;
	private String sParents1Phone;
	private String sParents2Name;
	private String sParents2Phone;
	/**
	 * Primitive booleans default to false; their getters are isbIsValid and isbVipStudent, using
	 * the is-prefix form for boolean accessors.
	 */
	private boolean bIsValid;
	private boolean bVipStudent;
	private String HuJi;
	private String XueJi;
	private String XueJiCode;
	/**
	 * Account and HoursGift are boxed Doubles so they can be null; the setters take a primitive
	 * double and autobox it, so once set neither field can return to null through this class.
	 */
	private Double Account;     //账户(账号)余额
	private Double HoursGift;
	private String sSchool;     //校区
	private String sDeptName;   //部门
	/**
	 * These three hour counts are Strings, so arithmetic on them needs parsing first, and nothing
	 * here checks that nRemainHours or nHoursRegHas stays no larger than nHoursReg.
	 */
	private String nHoursReg;   //注册总课时
	private String nHoursRegHas;//剩余总课时
	private String nRemainHours;//剩余课时 
	private List<StuKecheng> KeChengInfos;
	
	public String getnHoursReg() {
		return nHoursReg;
	}

	public void setnHoursReg(String nHoursReg) {
		this.nHoursReg = nHoursReg;
	}

	public String getnHoursRegHas() {
		return nHoursRegHas;
	}

	public void setnHoursRegHas(String nHoursRegHas) {
		this.nHoursRegHas = nHoursRegHas;
	}

	public String getnRemainHours() {
		return nRemainHours;
	}

	public void setnRemainHours(String nRemainHours) {
		this.nRemainHours = nRemainHours;
	}

	public String getsSchool() {
		return sSchool;
	}

	public void setsSchool(String sSchool) {
		this.sSchool = sSchool;
	}

	public String getsDeptName() {
		return sDeptName;
	}

	public void setsDeptName(String sDeptName) {
		this.sDeptName = sDeptName;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getsStudentName() {
		return sStudentName;
	}

	public void setsStudentName(String sStudentName) {
		this.sStudentName = sStudentName;
	}

	public String getsStudentCode() {
		return sStudentCode;
	}

	public void setsStudentCode(String sStudentCode) {
		this.sStudentCode = sStudentCode;
	}

	public int getnGender() {
		return nGender;
	}

	public void setnGender(int nGender) {
		this.nGender = nGender;
	}

	public String getDtBirthday() {
		return dtBirthday;
	}

	public void setDtBirthday(String dtBirthday) {
		this.dtBirthday = dtBirthday;
	}

	public String getsAliasCode() {
		return sAliasCode;
	}

	public void setsAliasCode(String sAliasCode) {
		this.sAliasCode = sAliasCode;
	}

	public String getsLoginMobile() {
		return sLoginMobile;
	}

	public void setsLoginMobile(String sLoginMobile) {
		this.sLoginMobile = sLoginMobile;
	}

	public int getCurrentGrade() {
		return CurrentGrade;
	}

	public void setCurrentGrade(int currentGrade) {
		CurrentGrade = currentGrade;
	}

	public String getsParents1Name() {
		return sParents1Name;
	}

	public void setsParents1Name(String sParents1Name) {
		this.sParents1Name = sParents1Name;
	}

	public String getsParents1Phone() {
		return sParents1Phone;
	}

	public void setsParents1Phone(String sParents1Phone) {
		this.sParents1Phone = sParents1Phone;
	}

	public String getsParents2Name() {
		return sParents2Name;
	}

	public void setsParents2Name(String sParents2Name) {
		this.sParents2Name = sParents2Name;
	}

	public String getsParents2Phone() {
		return sParents2Phone;
	}

	public void setsParents2Phone(String sParents2Phone) {
		this.sParents2Phone = sParents2Phone;
	}

	public boolean isbIsValid() {
		return bIsValid;
	}

	public void setbIsValid(boolean bIsValid) {
		this.bIsValid = bIsValid;
	}

	public boolean isbVipStudent() {
		return bVipStudent;
	}

	public void setbVipStudent(boolean bVipStudent) {
		this.bVipStudent = bVipStudent;
	}

	public String getHuJi() {
		return HuJi;
	}

	public void setHuJi(String huJi) {
		HuJi = huJi;
	}

	public String getXueJi() {
		return XueJi;
	}

	public void setXueJi(String xueJi) {
		XueJi = xueJi;
	}

	public String getXueJiCode() {
		return XueJiCode;
	}

	public void setXueJiCode(String xueJiCode) {
		XueJiCode = xueJiCode;
	}
	
	/**
	 * Reads 0 while Account was never set, like the primitive fields.
	 */
	public double getAccount() {
		// Example: a fresh Student returns 0.0; after setAccount(150.5) it returns 150.5 through
		// auto-unboxing.
		return Account == null ? 0 : Account;
	}

	public void setAccount(double account) {
		Account = account;
	}

	/**
	 * Same: reads 0 while HoursGift is still null.
	 */
	public double getHoursGift() {
		return HoursGift == null ? 0 : HoursGift;
	}

	public void setHoursGift(double hoursGift) {
		HoursGift = hoursGift;
	}

	/**
	 * Returns the stored list reference itself, or null if setKeChengInfos was never called;
	 * changes made through it affect this Student.
	 */
	public List<StuKecheng> getKeChengInfos() {
		return KeChengInfos;
	}

	public void setKeChengInfos(List<StuKecheng> keChengInfos) {
		KeChengInfos = keChengInfos;
	}
	

}
