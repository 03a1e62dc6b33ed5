/*
 * Bundles what a wrong-question view needs at once: a list of courses, a list of lesson times, a
 * list of wrong questions, and the current id and course code. The three lists are separate;
 * nothing here links a question to its course or lesson beyond the matching code and id fields
 * they carry. Every list starts null, and the setters keep the caller's reference.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class MyWrongVo {
    List<MyWrongKecheng> kechengList;
    List<MyWrongtime> lessonList;
    List<MyWrongContent> errorQuestion;
    String current_id;
    String current_kcode;

    public String getCurrent_kcode() {
        return current_kcode;
    }

    public void setCurrent_kcode(String current_kcode) {
        this.current_kcode = current_kcode;
    }

    public String getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(String current_id) {
        this.current_id = current_id;
    }

    public List<MyWrongKecheng> getKechengList() {
        return kechengList;
    }

    public void setKechengList(List<MyWrongKecheng> kechengList) {
        this.kechengList = kechengList;
    }

    public List<MyWrongtime> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<MyWrongtime> lessonList) {
        this.lessonList = lessonList;
    }

    public List<MyWrongContent> getErrorQuestion() {
        return errorQuestion;
    }

    public void setErrorQuestion(List<MyWrongContent> errorQuestion) {
        this.errorQuestion = errorQuestion;
    }
}
