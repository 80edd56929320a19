/*
 * A serializable bean for one text or multimedia message: body, sender name and number, a
 * timestamp and a text time, attachment paths, a type and flags. isImport, mMs and selected are
 * booleans that default to false; selected holds the state of a selection UI.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;
import java.util.List;

/**
 * 短信/彩信
 */
public class Mms implements Serializable {

    private static final long serialVersionUID = 3028680078321815840L;

    private String body;
    /**
     * Boxed Long, so a missing timestamp is null; unboxing it into a long throws
     * NullPointerException.
     */
    private Long date;
    private String name;
    private String no;
    /**
     * A reference to the caller's list; nothing in this class copies it.
     */
    private List<String> paths;
    private String time;
    private int type;
    /**
     * The getter is named isImport and the setter setImport, so bean-style tools see a property
     * called "import".
     */
    private boolean isImport;
    /**
     * Its accessors are isMMs and setMMs, which bean tools read as a property called "MMs".
     */
    private boolean mMs;
    private boolean selected;
    /**
     * Set through setSub only; there is no getter here.
     */
    private String sub;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public boolean isMMs() {
        return mMs;
    }

    public void setMMs(boolean mMs) {
        this.mMs = mMs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

}
