/*
 * NoteCreateResult carries the server's reply to creating a note on top of Result: the new note's
 * id, its creation time, an event date, the server time sts, an update time and coid. The id field
 * is written through setId but read through getNid.
 */
package org.eclipse.szqd.shanji.core;

import com.google.gson.annotations.SerializedName;

/**
 * 新建笔记回调参数
 */
public class NoteCreateResult extends Result {
    private static final long serialVersionUID = 124687451215567872L;
    private Long id;
    private Long createTime;
    private int eventDate;
    private Long sts;// 服务器时间
    /**
     * Gson fills updateTime from the JSON key ut.
     */
    @SerializedName("ut")
    private Long updateTime; // 服务器回调笔记生成的时间，会跟服务器比较,
    private int coid;// 回传当前新建笔记所属的目录类型

    public Long getNid() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getEventDate() {
        return eventDate;
    }

    public void setEventDate(int eventDate) {
        this.eventDate = eventDate;
    }

    public Long getSts() {
        return sts;
    }

    public void setSts(Long sts) {
        this.sts = sts;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCoid() {
        return coid;
    }

    public void setCoid(int coid) {
        this.coid = coid;
    }

}
