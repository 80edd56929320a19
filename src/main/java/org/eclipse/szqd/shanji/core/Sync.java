/*
 * One sync record, used both for a local change waiting for upload and for an entry of the
 * server's change log, with the platform field telling the two apart. It names its target by
 * targetId and an int type, and adds the account aid, category cid, time, an extend string, the
 * token that made the change and an event time. AttachImporter builds these with platform 1, using
 * type 1 for a new note and type 4 for each of its attachments, then passes them to
 * SyncDao.insert.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 同步记录：本地待上传的改动(表 t6)，或服务器改动日志中的一条
 */
public class Sync implements Serializable {

    private static final long serialVersionUID = 754386428891461996L;

    private Long id;
    private Long aid;
    private int platform;// 1:本地上传 0:服务器拉取
    private int type;// 同步类型
    private Long targetId;
    private Long time;
    private Long cid;
    private String extend;
    private String token;// 产生改动的token
    /**
     * eventTime has a getter but no setter, so it can only be read through this class.
     */
    private Long eventTime;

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

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getEventTime() {
        return eventTime;
    }

    /**
     * It builds the text by concatenating every field, token included; null fields print as null.
     */
    @Override
    public String toString() {
        return "Sync [id=" + id + ", aid=" + aid + ", platform=" + platform + ", type=" + type + ", targetId=" + targetId
                + ", time=" + time + ", cid=" + cid + ", extend=" + extend + ", token=" + token + ", eventTime=" + eventTime + "]";
    }

}
