/*
 * A Result subtype holding one note reminder. It keeps a local id, the server reminder id rid, the
 * note id nid and aid, the moment in milliseconds, and int settings for frequency, advance time,
 * voice mode and repeat interval, plus an update time, a status and a voice url. The Long fields
 * stay null until set, but the int fields default to 0. A fresh Remind therefore reads frequency 0
 * and status 0 rather than unset.
 */
package org.eclipse.szqd.shanji.core;

/**
 * 笔记提醒
 */
public class Remind extends Result {

    private static final long serialVersionUID = 1278982779560513770L;

    /**
     * id and rid are separate fields, so a reminder can have a local id before it has a server
     * one.
     */
    private Long id;
    private Long rid;// 服务器提醒id
    private Long nid;
    private Long aid;
    private Long moment;// 提醒时间(毫秒)
    private int frequency;
    /**
     * aheadOfTime is stored as given, and no unit is fixed for it here, unlike moment.
     */
    private int aheadOfTime;
    private int voiceMode;
    /**
     * The field and its accessors use the spelling repteteInterval, so any mapping by property
     * name must use that same spelling.
     */
    private int repteteInterval;
    private Long updateTime;
    /**
     * status is a plain int with no values defined in this class, and it starts at 0.
     */
    private int status;
    private String voiceUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRid() {
        return rid;
    }

    public void setRid(Long rid) {
        this.rid = rid;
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

    public Long getMoment() {
        return moment;
    }

    public void setMoment(Long moment) {
        this.moment = moment;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getAheadOfTime() {
        return aheadOfTime;
    }

    public void setAheadOfTime(int aheadOfTime) {
        this.aheadOfTime = aheadOfTime;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    public void setVoiceMode(int voiceMode) {
        this.voiceMode = voiceMode;
    }

    public int getRepteteInterval() {
        return repteteInterval;
    }

    public void setRepteteInterval(int repteteInterval) {
        this.repteteInterval = repteteInterval;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
