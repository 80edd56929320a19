/*
 * One row of the attachment file transfer queue. platform picks the direction, and because int
 * fields start at 0, a SyncLog whose platform was never set counts as a download. The id fields
 * are Longs and stay null until set.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 附件文件传输队列(表 t7)
 */
public class SyncLog implements Serializable {

    private static final long serialVersionUID = 1772373581967730266L;

    private Long id;
    private Long aid;
    private int platform;// 0:下载 其它:上传
    private int type;
    private Long targetId;
    private Long syncId;
    /**
     * status is an int with no values defined in this class, and it starts at 0.
     */
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Long getSyncId() {
        return syncId;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
