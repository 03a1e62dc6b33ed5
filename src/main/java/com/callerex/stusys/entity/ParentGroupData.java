/*
 * One page of parent-circle topics plus the server's total count; comparing count with the number
 * of topics loaded so far tells whether another page exists.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 家长圈话题列表. count is the number of topics on the server, data one page of them.
 */
public class ParentGroupData {
    private int status;
    private int count;
    private List<ParentGroup> data;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<ParentGroup> getData() {
        return data;
    }
}
