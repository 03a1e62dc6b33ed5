/*
 * Records one lesson's real date and start and end times under an id, the entries MyWrongVo keeps
 * in lessonList; the same three time fields also appear in MyWrongContent.
 */
package com.callerex.stusys.entity;

public class MyWrongtime {

    // 课程代号
    String id;
    /**
     * All times are kept as text; nothing here parses or orders them.
     */
    String dtdatereal;
    String dtlessonbeginreal;
    String dtlessonendreal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDtdatereal() {
        return dtdatereal;
    }

    public void setDtdatereal(String dtdatereal) {
        this.dtdatereal = dtdatereal;
    }

    public String getDtlessonbeginreal() {
        return dtlessonbeginreal;
    }

    public void setDtlessonbeginreal(String dtlessonbeginreal) {
        this.dtlessonbeginreal = dtlessonbeginreal;
    }

    public String getDtlessonendreal() {
        return dtlessonendreal;
    }

    public void setDtlessonendreal(String dtlessonendreal) {
        this.dtlessonendreal = dtlessonendreal;
    }
}
