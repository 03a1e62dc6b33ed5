/*
 * Wraps an exam-list reply, an integer result code plus the list of exams, with capitalised field
 * names that a name-matching JSON mapper fills from keys spelled the same way.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 考试返回的实体
 */
public class ApplyExamVo {
    /**
     * -2报名时间已过-1已经报名0报名成功
     */
    int ResultType;
    /**
     * 返回的考试分装的List  List<ApplyDataVo>
     */
    List<ApplyDataVo> AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public List<ApplyDataVo> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<ApplyDataVo> appendData) {
        AppendData = appendData;
    }
}
