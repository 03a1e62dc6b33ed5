/*
 * Envelope for a lesson-detail reply: a result code, a user-facing message, a log message, and
 * AppendData holding the ClassDetail records.
 */
package com.callerex.stusys.entity;

import java.util.List;

/**
 * 这是解析服务器返回JSON是得到的对象
 */
public class ClassDetailData {
    /**
     *
     * 返回对象的类型
     */
    int ResultType;

    /**
     *
     * 返回提示信息
     */
    String Message;

    /**
     *
     *返回日志信息
     */
    String LogMessage;

    /**
     *
     * 真正的数据列表
     */
    List<ClassDetail> AppendData;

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
     * Stays null until set, so callers check it before iterating.
     */
    public List<ClassDetail> getAppendData() {
        return AppendData;
    }

    public void setAppendData(List<ClassDetail> appendData) {
        AppendData = appendData;
    }
}
