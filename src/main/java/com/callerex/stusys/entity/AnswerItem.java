/*
 * Holds one reply in a question thread as plain string fields with getters and setters, so ids and
 * the time arrive as text and callers parse them; the package-private fields can also be read
 * directly by other classes in this package.
 */
package com.callerex.stusys.entity;

/**
 * 答疑问 答实体
 */
public class AnswerItem {
    String _rownum;
    /**
     * id
     */
    String id;
    /**
     * 问题回复id
     */
    String askid;
    /**
     * 回复时间
     */
    String instime;
    /**
     * 回复者iP
     */
    String ip;
    /**
     * 回复者id
     */
    String reply_uid;
    /**
     * 回复者名称
     */
    String reply_uname;
    /**
     * 状态1隐藏空代表正常
     */
    String status;

    /**
     * Returns the reply text field, which is declared below its accessors and is null until set.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    String content;


    public String get_rownum() {
        return _rownum;
    }

    public void set_rownum(String _rownum) {
        this._rownum = _rownum;
    }

    /**
     * The id and askid are strings, so matching a reply to its question is a string comparison,
     * not a numeric one.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAskid() {
        return askid;
    }

    public void setAskid(String askid) {
        this.askid = askid;
    }

    public String getInstime() {
        return instime;
    }

    public void setInstime(String instime) {
        this.instime = instime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    /**
     * Returns the raw status text; test it as a string, because the empty value cannot be parsed
     * as a number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
