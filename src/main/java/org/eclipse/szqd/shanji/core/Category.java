/*
 * A serializable, cloneable category bean. id and sid are boxed so they can stay unset, and aid
 * and the int fields default to 0. clone gives a shallow field copy.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 笔记目录，stype -1 表示只在本地(如废纸篓)
 */
public class Category implements Serializable, Cloneable {

    private static final long serialVersionUID = -2937457210547612930L;

    private Long id;
    /**
     * Null until the category has a server id, e.g. before it has been uploaded.
     */
    private Long sid;// 服务器目录id
    private long aid;
    private String name;
    private String color;
    /**
     * Per the class comment, -1 marks a category that exists only locally.
     */
    private int stype;
    private int ctype;
    private int seq;
    /**
     * A plain int copied by clone, so a clone's count changes independently of the original.
     */
    private int noteCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    @Override
    public Category clone() {
        try {
            // Object.clone copies every field; only references are shared, and the String fields
            // are immutable. The class implements Cloneable, so the exception cannot occur and is
            // turned into an AssertionError.
            return (Category) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
