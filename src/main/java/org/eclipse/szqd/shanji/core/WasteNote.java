/*
 * An entry for a note in the waste basket, holding its own id, the note's id nid, the account aid
 * and deleteTime. All four are boxed Longs, so any of them may be null until set. No unit is fixed
 * here for deleteTime.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 废纸篓中的笔记
 */
public class WasteNote implements Serializable {

    private static final long serialVersionUID = 4519318985775638224L;

    private Long id;
    private Long nid;
    private Long aid;
    private Long deleteTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNid() {
        return nid;
    }

    public void setNid(Long nid) {
        this.nid = nid;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

}
