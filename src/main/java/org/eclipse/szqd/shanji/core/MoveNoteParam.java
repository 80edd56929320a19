/*
 * Serializable pair of a note id and a sort value used when reordering notes; both are boxed
 * Longs, so either reads null until it is set.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 笔记排序参数
 */
public class MoveNoteParam implements Serializable {

    private static final long serialVersionUID = 200078562938027825L;

    private Long id;// 笔记id
    private Long oid;// 排序

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

}
