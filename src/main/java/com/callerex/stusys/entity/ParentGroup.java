/*
 * One parent-circle topic as shown in the list; flags and counts arrive as text, and identity
 * rests on the id alone.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 家长圈话题. Equal by id, so a topic is held once in the top and recommended slots.
 */
public class ParentGroup implements Serializable {
    private String id;
    private String title;
    private String uname;
    /**
     * Seconds since the epoch, as text.
     */
    private String instime;
    /**
     * Read count as text, for example "12"; parse it before any arithmetic.
     */
    private String reading_num;
    private String intro;
    /**
     * "1" when set.
     */
    private String is_top;
    private String is_recommend;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUname() {
        return uname;
    }

    public String getInstime() {
        return instime;
    }

    public String getReading_num() {
        return reading_num;
    }

    public String getIntro() {
        return intro;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    /**
     * Only the id decides equality, so a list or set lookup finds an older copy of the topic even
     * if its title or read count changed; a topic with a null id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParentGroup)) {
            return false;
        }
        return id != null && id.equals(((ParentGroup) o).id);
    }

    /**
     * Kept in step with equals: equal ids give equal hashes, and every null-id topic hashes to 0
     * while staying unequal to the others.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
