/*
 * Holds one row of a lesson list: id, teacher and subject names, lesson date, department name and
 * code, status text and code, and real begin and end times. Every value is kept as delivered, with
 * no parsing or checks in the accessors. It also declares the nested State enum, which no field of
 * this class uses.
 */
package com.callerex.stusys.entity;

public class ClassListItem {
    /**
     * Constants come in pairs, each state followed by its _DONE form; ordinal follows declaration
     * order, so REVIEW is 0 and BE_OFF_DONE is 3.
     */
    public enum State {
        //评价后
        REVIEW, REVIEW_DONE, BE_OFF, BE_OFF_DONE,
    }

    /**
     * An int, unlike ClassDetail's long ID, so values above 2147483647 do not fit.
     */
    private int ID;

    private String dtDateReal;

    private String sTeacherName;

    private String sXuekeName;

    private String sLessonDate;

    private String sDeptName;

    private String sDeptCode;

    private String sStatus;

    private String dtLessonBeginReal;

    private String dtLessonEndReal;

    private int nStatus;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Getters return the fields directly, with no defaults: unset strings are null and nStatus is
     * 0.
     */
    public String getDtDateReal() {
        return dtDateReal;
    }

    public String getsTeacherName() {
        return sTeacherName;
    }

    public void setsTeacherName(String sTeacherName) {
        this.sTeacherName = sTeacherName;
    }

    public String getsXuekeName() {
        return sXuekeName;
    }

    public void setsXuekeName(String sXuekeName) {
        this.sXuekeName = sXuekeName;
    }

    public void setDtDateReal(String dtDateReal) {
        this.dtDateReal = dtDateReal;
    }

    public String getsLessonDate() {
        return sLessonDate;
    }

    public void setsLessonDate(String sLessonDate) {
        this.sLessonDate = sLessonDate;
    }

    public String getsDeptName() {
        return sDeptName;
    }

    public void setsDeptName(String sDeptName) {
        this.sDeptName = sDeptName;
    }

    public String getsDeptCode() {
        return sDeptCode;
    }

    public void setsDeptCode(String sDeptCode) {
        this.sDeptCode = sDeptCode;
    }

    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public int getnStatus() {
        return nStatus;
    }

    public void setnStatus(int nStatus) {
        this.nStatus = nStatus;
    }

    /**
     * Begin and end times are strings, so any duration must be computed after parsing them.
     */
    public String getDtLessonBeginReal() {
        return dtLessonBeginReal;
    }

    public void setDtLessonBeginReal(String dtLessonBeginReal) {
        this.dtLessonBeginReal = dtLessonBeginReal;
    }

    public String getDtLessonEndReal() {
        return dtLessonEndReal;
    }

    public void setDtLessonEndReal(String dtLessonEndReal) {
        this.dtLessonEndReal = dtLessonEndReal;
    }
}
