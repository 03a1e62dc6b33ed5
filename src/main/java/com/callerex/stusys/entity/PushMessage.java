/*
 * Holds one push notification a student received: message id, app key, content type, message text,
 * title, extra data, a long date and a local-notification flag. Equality and hash code are both
 * taken from MSG_ID alone. As a result, hash-based collections treat two objects with the same id
 * as one message even if their other fields differ.
 */
package com.callerex.stusys.entity;

/**
 * 学生的推送接收实体类
 */


public class PushMessage {
    String MSG_ID;
    String APPKEY;
    String CONTENT_TYPE;
    String MESSAGE;
    String TITLE;
    String EXTRA;

    public String getEXTRA() {
        return EXTRA;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Boolean getIsLocalNoti() {
        return isLocalNoti;
    }

    public void setIsLocalNoti(Boolean isLocalNoti) {
        this.isLocalNoti = isLocalNoti;
    }

    /**
     * Defaults are date 0 and isLocalNoti false until the setters are called.
     */
    long date;
    Boolean isLocalNoti=false;
    public static String getBasestr() {
        return BASESTR;
    }

    public void setEXTRA(String EXTRA) {
        this.EXTRA = EXTRA;
    }

    /**
     * Shared prefix string, one value for the whole class, also returned by the static getBasestr.
     */
    static public final String BASESTR="cn.jpush.android.";
    public CharSequence getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getCONTENT_TYPE() {
        return CONTENT_TYPE;
    }

    public void setCONTENT_TYPE(String CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    public String getAPPKEY() {
        return APPKEY;
    }

    public void setAPPKEY(String APPKEY) {
        this.APPKEY = APPKEY;
    }

    public String getMSG_ID() {
        return MSG_ID;
    }

    public void setMSG_ID(String MSG_ID) {
        this.MSG_ID = MSG_ID;
    }

    @Override
    public boolean equals(Object o) {
        String otherId = ((PushMessage) o).MSG_ID;
        // Two null ids count as equal; otherwise the ids' String contents are compared.
        return this.MSG_ID == null ? otherId == null : this.MSG_ID.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals, which treats null ids as equal.
        return MSG_ID == null ? 0 : MSG_ID.hashCode();
    }
}
