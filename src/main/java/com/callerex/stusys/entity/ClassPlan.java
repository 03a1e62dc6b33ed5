/*
 * Holds one scheduled-class row for a student. It stores student, course and teacher codes,
 * teacher and subject names, a has-lesson flag and a phone number, all as Strings. Instances are
 * filled either through the eight-argument constructor or field by field through the setters, then
 * read back through the getters. No method validates or converts a value. It implements
 * Serializable, and since every field is a String the whole object can be serialized as it stands.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 学员排课的实体类
 */
public class ClassPlan implements Serializable {
    //当前课程的ID
    private String id;
    //学员代号
    private String sStudentCode;
    //当前课程的代号
    private String sKeChengCode;
    //老师代号
    private String sTeacherCode;
    //老师名字
    private String sTeacherName;
    //学科名称
    private String sXueKeName;
    //当前课程是否有课
    private String sHasLesson;
    //联系电话
    private String sPhone;

    /**
     * No-argument constructor leaves every field null, for code that fills the object through
     * setters afterwards.
     */
    public ClassPlan(){
        super();
    }

    /**
     * Arguments are stored in the order given: id, student code, course code, teacher code,
     * teacher name, subject name, has-lesson flag, phone. All eight are Strings, so a swapped pair
     * still compiles without any warning.
     */
    public ClassPlan(String id, String sStudentCode, String sKeChengCode, String sTeacherCode, String sTeacherName, String sXueKeName, String sHasLesson, String sPhone) {
        this.id = id;
        this.sStudentCode = sStudentCode;
        this.sKeChengCode = sKeChengCode;
        this.sTeacherCode = sTeacherCode;
        this.sTeacherName = sTeacherName;
        this.sXueKeName = sXueKeName;
        this.sHasLesson = sHasLesson;
        this.sPhone = sPhone;
    }

    public String getsStudentCode() {
        return sStudentCode;
    }

    public void setsStudentCode(String sStudentCode) {
        this.sStudentCode = sStudentCode;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public String getsKeChengCode() {
        return sKeChengCode;
    }

    public void setsKeChengCode(String sKeChengCode) {
        this.sKeChengCode = sKeChengCode;
    }

    public String getsTeacherCode() {
        return sTeacherCode;
    }

    public void setsTeacherCode(String sTeacherCode) {
        this.sTeacherCode = sTeacherCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getsTeacherName() {
        return sTeacherName;
    }

    public void setsTeacherName(String sTeacherName) {
        this.sTeacherName = sTeacherName;
    }

    public String getsXueKeName() {
        return sXueKeName;
    }

    public void setsXueKeName(String sXueKeName) {
        this.sXueKeName = sXueKeName;
    }

    public String getsHasLesson() {
        return sHasLesson;
    }

    public void setsHasLesson(String sHasLesson) {
        this.sHasLesson = sHasLesson;
    }
}
