/*
 * Pairs one page of Questions with the status code callers test before using it.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 问题列表. status 1 means data holds a page of questions.
 */
public class QuestionData {
    private int status;
    private List<Questions> data;

    public int getStatus() {
        return status;
    }

    public List<Questions> getData() {
        return data;
    }
}
