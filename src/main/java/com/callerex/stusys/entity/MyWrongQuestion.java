/*
 * One answer option of a wrong question; Serializable so it can be put into an Intent or Bundle.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 错题的一个选项
 *
 */
public class MyWrongQuestion implements Serializable {
    //选项的内容
    String content;

    public String getContent() {
        return content;
    }
}
