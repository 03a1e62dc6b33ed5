/*
 * Holds one question's reply list together with the status code that decides whether the list can
 * be used.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 问题回复列表. status 1 means data holds the replies.
 */
public class AnswerData {
    private int status;
    private List<AnswerItem> data;

    public int getStatus() {
        return status;
    }

    public List<AnswerItem> getData() {
        return data;
    }
}
