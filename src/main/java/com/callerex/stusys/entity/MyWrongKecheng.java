/*
 * Names one course by its code and name, the pair that MyWrongVo lists in kechengList and that
 * MyWrongContent repeats in its skechengcode and skechengname fields.
 */
package com.callerex.stusys.entity;

public class MyWrongKecheng {
    //课程ID
    String skechengcode;
    //课程名
    String skechengname;

    public String getSkechengcode() {
        return skechengcode;
    }

    public void setSkechengcode(String skechengcode) {
        this.skechengcode = skechengcode;
    }

    public String getSkechengname() {
        return skechengname;
    }

    public void setSkechengname(String skechengname) {
        this.skechengname = skechengname;
    }
}
