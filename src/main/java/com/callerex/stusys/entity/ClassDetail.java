/*
 * Carries one lesson's full record: status fields, topic, the comments written for student,
 * adviser and parent, the student's own rating, names, subject and a report link. Each field is
 * set and read through plain accessors with no checks. The class implements Serializable, and
 * every field type is serializable, so an instance can be written with Java serialization, for
 * example as an Android Bundle extra.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 保存每个课程的的信息
 */
public class ClassDetail implements Serializable  {

    /**
     * A boxed Boolean, so it is null until set, and unboxing it in a condition then throws
     * NullPointerException.
     */
    Boolean HasUploadHandout;

    public Boolean getHasUploadHandout() {
        return HasUploadHandout;
    }

    public void setHasUploadHandout(Boolean hasUploadHandout) {
        HasUploadHandout = hasUploadHandout;
    }

    /**
     *
     * 课程ID
     */
    long ID;
    /**
     *
     * 课程时间
     */
    String dtDateReal;
    /**
     *
     * 1正常0取消
     */
    int nStatus;
    /**
     *
     * 学生课程状态,Attend：签到,CancelByCC:取消预约,CommitComment:课程评价,ChangeScheduleTime:更改后订单
     */
    String sStatus;
    /**
     *
     * 课程主题
     */
    String lesson_topic;
    /**
     *
     * 课程学习报告--学生备注--给学生
     */
    String comment;
    /**
     *
     * 课程学习报告teacher--给学管
     */
    String comment_Teacher;
    /**
     *
     * 课程学习报告学管--给家长
     */
    String comment_ClassAdviser;
    /**
     *
     * 学生评价该节课
     */
    String studentcomment;

    String sStudentCode;
    String TeacherName;
    String ClassAdviserName;
    String KnowledgePoints;
    /**
     * A long, so it reads 0 when unset, while the undocumented string fields beside it read null.
     */
    long kechengheluid;
    String lesson_report_url_wx;

    /**
     * 学科名
     */
    String sXueKeName;

    /**
     * ID is a long here but an int in ClassListItem, so copying from this class to that one needs
     * a narrowing cast.
     */
    public long getID() {
        return ID;
    }

    public void setID(long iD) {
        ID = iD;
    }

    public String getDtDateReal() {
        return dtDateReal;
    }

    public void setDtDateReal(String dtDateReal) {
        this.dtDateReal = dtDateReal;
    }

    /**
     * An unset int reads 0, which the field comment lists as cancelled, so a missing value looks
     * like a cancelled lesson.
     */
    public int getnStatus() {
        return nStatus;
    }

    public void setnStatus(int nStatus) {
        this.nStatus = nStatus;
    }

    /**
     * Holds the status keyword as sent; compare it with the exact spellings listed at the field,
     * such as "Attend".
     */
    public String getsStatus() {
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public String getLesson_topic() {
        return lesson_topic;
    }

    public void setLesson_topic(String lesson_topic) {
        this.lesson_topic = lesson_topic;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment_Teacher() {
        return comment_Teacher;
    }

    public void setComment_Teacher(String comment_Teacher) {
        this.comment_Teacher = comment_Teacher;
    }

    public String getComment_ClassAdviser() {
        return comment_ClassAdviser;
    }

    public void setComment_ClassAdviser(String comment_ClassAdviser) {
        this.comment_ClassAdviser = comment_ClassAdviser;
    }

    public String getStudentcomment() {
        return studentcomment;
    }

    public void setStudentcomment(String studentcomment) {
        this.studentcomment = studentcomment;
    }

    public String getsStudentCode() {
        return sStudentCode;
    }

    public void setsStudentCode(String sStudentCode) {
        this.sStudentCode = sStudentCode;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public String getClassAdviserName() {
        return ClassAdviserName;
    }

    public void setClassAdviserName(String classAdviserName) {
        ClassAdviserName = classAdviserName;
    }

    public String getKnowledgePoints() {
        return KnowledgePoints;
    }

    public void setKnowledgePoints(String knowledgePoints) {
        KnowledgePoints = knowledgePoints;
    }

    public long getKechengheluid() {
        return kechengheluid;
    }

    public void setKechengheluid(long kechengheluid) {
        this.kechengheluid = kechengheluid;
    }

    public String getLesson_report_url_wx() {
        return lesson_report_url_wx;
    }

    public void setLesson_report_url_wx(String lesson_report_url_wx) {
        this.lesson_report_url_wx = lesson_report_url_wx;
    }

    public String getsXueKeName() {
        return sXueKeName;
    }

    public void setsXueKeName(String sXueKeName) {
        this.sXueKeName = sXueKeName;
    }
}
