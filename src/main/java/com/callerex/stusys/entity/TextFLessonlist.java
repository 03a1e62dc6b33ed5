/*
 * Holds one row of lesson data: a row number, ids, student and course codes and names, the
 * dtdatereal, dtlessonbeginreal and dtlessonendreal values, item bank title, url, overdue flag and
 * count, and a list of TextFItembank entries. Every scalar is a String, including _rownum,
 * nlessonno and itembank_count, so numeric use needs parsing.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class TextFLessonlist {

	/**
	 * _rownum starts with an underscore, so its accessors are set_rownum and get_rownum and its
	 * bean property name is _rownum.
	 */
	private String _rownum;
	private String heluid;
	private String nlessonno;
	private String sstudentcode;
	private String sstudentname;
	private String skechengcode;
	private String skechengname;
	/**
	 * The date and time values are unparsed Strings; comparing two of them as text orders them
	 * correctly only when they share one fixed-width format.
	 */
	private String dtdatereal;
	private String dtlessonbeginreal;
	private String dtlessonendreal;
	private String itembank_title;
	private String itembank_url;
	/**
	 * is_overdue is a String flag, not a boolean, so any text or null may be stored.
	 */
	private String is_overdue;
	/**
	 * itembank_count is stored independently of the itembank list; setting either leaves the other
	 * unchanged, so they can disagree, e.g. count "3" with a list of one entry.
	 */
	private String itembank_count;
	private List<TextFItembank> itembank;

	public void set_rownum(String _rownum) {
		this._rownum = _rownum;
	}

	public String get_rownum() {
		return _rownum;
	}
	
	public void setHeluid(String heluid) {
		this.heluid = heluid;
	}

	public String getHeluid() {
		return heluid;
	}
	
	public void setNlessonno(String nlessonno) {
		this.nlessonno = nlessonno;
	}

	public String getNlessonno() {
		return nlessonno;
	}

	public void setSstudentcode(String sstudentcode) {
		this.sstudentcode = sstudentcode;
	}

	public String getSstudentcode() {
		return sstudentcode;
	}

	public void setSstudentname(String sstudentname) {
		this.sstudentname = sstudentname;
	}

	public String getSstudentname() {
		return sstudentname;
	}

	public void setSkechengcode(String skechengcode) {
		this.skechengcode = skechengcode;
	}

	public String getSkechengcode() {
		return skechengcode;
	}

	public void setSkechengname(String skechengname) {
		this.skechengname = skechengname;
	}

	public String getSkechengname() {
		return skechengname;
	}

	public void setDtdatereal(String dtdatereal) {
		this.dtdatereal = dtdatereal;
	}

	public String getDtdatereal() {
		return dtdatereal;
	}

	public void setDtlessonbeginreal(String dtlessonbeginreal) {
		this.dtlessonbeginreal = dtlessonbeginreal;
	}

	public String getDtlessonbeginreal() {
		return dtlessonbeginreal;
	}

	public void setDtlessonendreal(String dtlessonendreal) {
		this.dtlessonendreal = dtlessonendreal;
	}

	public String getDtlessonendreal() {
		return dtlessonendreal;
	}

	public void setItembank_title(String itembank_title) {
		this.itembank_title = itembank_title;
	}

	public String getItembank_title() {
		return itembank_title;
	}

	public void setItembank_url(String itembank_url) {
		this.itembank_url = itembank_url;
	}

	public String getItembank_url() {
		return itembank_url;
	}
	
	public void setIs_overdue(String is_overdue) {
		this.is_overdue = is_overdue;
	}

	public String getIs_overdue() {
		return is_overdue;
	}

	public void setItembank_count(String itembank_count) {
		this.itembank_count = itembank_count;
	}

	public String getItembank_count() {
		return itembank_count;
	}

	public void setItembank(List<TextFItembank> itembank) {
		this.itembank = itembank;
	}

	public List<TextFItembank> getItembank() {
		return itembank;
	}

}
