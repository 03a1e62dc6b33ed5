/*
 * Same envelope shape as ClassDetailData, but with private fields and a list of ClassListItem
 * summaries in place of full lesson details.
 */
package com.callerex.stusys.entity;

import java.util.List;

public class ClassObj {
    private int ResultType;
    private String Message;
    private String LogMessage;
    private List<ClassListItem> AppendData;

    public int getResultType() {
        return ResultType;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getLogMessage() {
        return LogMessage;
    }

    public void setLogMessage(String logMessage) {
        LogMessage = logMessage;
    }

    /**
     * Returns the list itself, null until set, so callers check for null before iterating.
     */
    public List<ClassListItem> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<ClassListItem> appendData) {
        AppendData = appendData;
    }
}
