/*
 * Holds the body of one question: its text, its answer, its analysis and a list of options as
 * MyWrongQuestion objects. It implements Serializable and is referenced from MyWrongContent
 * through the question_desc field.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;
import java.util.List;

public class MyWrongDataQuestion implements Serializable{
    //问题的内容
    String content;
    //问题的答案
    String answer_content;
    //问题的解析
    String analysis;
    //选项的集合
    List<MyWrongQuestion> question_option;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here; null until
     * set.
     */
    public List<MyWrongQuestion> getQuestion_option() {
        return question_option;
    }
    public void setQuestion_option(List<MyWrongQuestion> question_option) {
        this.question_option = question_option;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }


    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
