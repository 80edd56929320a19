/*
 * A Result that also carries a list of Sync records and an update time. The list has a getter
 * only, while updateTime can be both read and set.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 笔记/附件时间列表或改动日志
 */
public class NoteFirstTimeResult extends Result {

    private static final long serialVersionUID = 4094480946362814769L;

    private List<Sync> syncs;
    private Long updateTime;

    public List<Sync> getSyncs() {
        return syncs;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
