/*
 * One reply in a parent-circle topic, with setters so a reply can be built locally as well as
 * read; circle_id and uid have setters but no getters, so this class writes them and never reads
 * them back.
 */
package com.callerex.stusys.entity;

/**
 * 话题回复
 */
public class GroupReply {
    private String id;
    private String circle_id;
    private String content;
    private String uid;
    private String uname;
    /**
     * Seconds since the epoch, as text.
     */
    private String instime;

    public String getId() {
        return id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getInstime() {
        return instime;
    }

    /**
     * Expects seconds, not milliseconds; multiply by 1000 before building a java.util.Date from
     * it.
     */
    public void setInstime(String instime) {
        this.instime = instime;
    }
}
