/*
 * Wraps a list of PushMessage objects behind a getter and setter; the list is null until set.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class PushMsgArray {
    List<PushMessage> lists;

    public List<PushMessage> getLists() {
        return lists;
    }

    public void setLists(List<PushMessage> lists) {
        this.lists = lists;
    }
}
