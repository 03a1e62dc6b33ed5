/*
 * A question in the Q&A list; its text fields have setters, so a question can be filled in locally
 * as well as read from a reply.
 */
package com.callerex.stusys.entity;

import java.io.Serializable;

/**
 * 答疑问题实体. Equal by id, so a reloaded page can replace the entries it repeats.
 */
public class Questions implements Serializable {
    private String id;
    private String title;
    private String uname;
    private String grade;
    private String uid;
    /**
     * Seconds since the epoch, as text.
     */
    private String instime;
    private String visit_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInstime() {
        return instime;
    }

    public void setInstime(String instime) {
        this.instime = instime;
    }

    public String getVisit_num() {
        return visit_num;
    }

    /**
     * Only the id decides equality, so remove or indexOf finds an older copy of a reloaded
     * question even when its title or visit_num changed; a question with a null id matches only
     * the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Questions)) {
            return false;
        }
        return id != null && id.equals(((Questions) o).id);
    }

    /**
     * Kept in step with equals: the same id gives the same hash, and all null-id questions share
     * hash 0 without being equal.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
