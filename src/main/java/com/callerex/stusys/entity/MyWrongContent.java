/*
 * Describes one wrongly answered question tied to a lesson: the lesson's date and real start and
 * end times, its topic, the course code and name, the student code and the question id. It also
 * holds a nested MyWrongDataQuestion with the question's text, answer, analysis and options.
 * Fields have package access, so classes in this package may read them directly as well as through
 * the getters and setters. MyWrongVo holds a list of these next to its course and lesson lists.
 */
package com.callerex.stusys.entity;

public class MyWrongContent {

    // 课程上课时间
    String dtlessonbeginreal;
    // 课程ID
    String helu_id;
    /**
     * Its own id, separate from helu_id and question_id.
     */
    String id;
    String dtdatereal;
    String dtlessonendreal;
    // 讲座的名称
    String lesson_topic;

    /**
     * Nested question detail; stays null until setQuestion_desc is called, so callers reading its
     * content should check it first.
     */
    MyWrongDataQuestion question_desc;
    //问题的ID
    String question_id;
    //学员的code
    String student_code;
    //课程ID
    String skechengcode;
    //课程名
    String skechengname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_code() {
        return student_code;
    }

    public void setStudent_code(String student_code) {
        this.student_code = student_code;
    }

    public String getHelu_id() {
        return helu_id;
    }

    public void setHelu_id(String helu_id) {
        this.helu_id = helu_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getSkechengcode() {
        return skechengcode;
    }

    public void setSkechengcode(String skechengcode) {
        this.skechengcode = skechengcode;
    }

    public String getSkechengname() {
        return skechengname;
    }

    public void setSkechengname(String skechengname) {
        this.skechengname = skechengname;
    }

    public String getDtdatereal() {
        return dtdatereal;
    }

    public void setDtdatereal(String dtdatereal) {
        this.dtdatereal = dtdatereal;
    }

    public String getDtlessonbeginreal() {
        return dtlessonbeginreal;
    }

    public void setDtlessonbeginreal(String dtlessonbeginreal) {
        this.dtlessonbeginreal = dtlessonbeginreal;
    }

    public String getDtlessonendreal() {
        return dtlessonendreal;
    }

    public void setDtlessonendreal(String dtlessonendreal) {
        this.dtlessonendreal = dtlessonendreal;
    }

    public String getLesson_topic() {
        return lesson_topic;
    }

    public void setLesson_topic(String lesson_topic) {
        this.lesson_topic = lesson_topic;
    }

    public MyWrongDataQuestion getQuestion_desc() {
        return question_desc;
    }

    public void setQuestion_desc(MyWrongDataQuestion question_desc) {
        this.question_desc = question_desc;
    }
}
