/*
 * Pairs a topic's reply list with the status code callers test before using it.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 话题回复列表. status 1 means data holds the replies.
 */
public class GroupReplyData {
    private int status;
    private List<GroupReply> data;

    public int getStatus() {
        return status;
    }

    public List<GroupReply> getData() {
        return data;
    }
}
