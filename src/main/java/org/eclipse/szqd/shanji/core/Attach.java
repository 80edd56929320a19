/*
 * Attach models one attachment of a note: file naming, local path and remote URLs, a type code,
 * size, remark text, an optional Remind and status flags. Gson reads three fields under JSON keys
 * that differ from their Java names. Parceling writes and reads a fixed sequence of fields in
 * writeToParcel and readFromParcel, and Note calls both inline for its nested attachments. id,
 * nid, aid, remind and isNoteTop never enter the parcel. The static helpers split a file name at
 * its dots.
 */
package org.eclipse.szqd.shanji.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attach implements Parcelable, Serializable {

    private static final long serialVersionUID = 294424041224972978L;

    /**
     * Codes stored in attachType; 100 and 101 mark reminder and pinned entries rather than content
     * kinds.
     */
    public static final int TYPE_NOTE_CONTENT = 0;// 笔记内容
    public static final int TYPE_NOTE = 1;// 附件中的笔记向下筛选
    public static final int TYPE_TAKE_PHOTO = 2;
    public static final int TYPE_SELECT_IMGS = 3;
    public static final int TYPE_RECORDER = 4;
    public static final int TYPE_FINGER = 5;
    public static final int TYPE_PASTE = 6;
    public static final int TYPE_REMARK = 7;
    public static final int TYPE_RECORDER_TXT = 8;
    public static final int TYPE_REMIND = 100;
    public static final int TYPE_NOTE_TOP = 101;// 笔记置顶

    private Long id;
    private Long nid;
    private Long aid;
    private String suffix = "";//文档后缀
    private String documentName = "";//文档名称
    private String attachPath = "";//本地文件路径
    /**
     * Gson maps the JSON key ctype onto attachType, and size and content below onto attachSize and
     * remark.
     */
    @SerializedName("ctype")
    private int attachType;//文档类型 主要用于识别是什么附件
    @SerializedName("size")
    private int attachSize;//文档大小
    /**
     * Boxed but given 0L by default; writeToParcel unboxes it with writeLong, so it must be
     * non-null whenever the object is parceled, and the same holds for attachId.
     */
    private Long updateTime = 0L;
    private String url = "";//文件的链接
    private String sPhotoUrl = "";
    private Long attachId = 0L;	//非本地主键ID
    @SerializedName("content")
    private String remark = "";// 备注或备注文件名
    private String oldName = "";// 旧的文件名
    private Remind remind;
    private int status; // 1:开启 0：关闭
    private boolean isNoteTop;
    private boolean isModifyPcmContent;// 是否修改过pcm录音搞文字


    public boolean isNoteTop() {
        return isNoteTop;
    }

    public void setNoteTop(boolean isNoteTop) {
        this.isNoteTop = isNoteTop;
    }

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

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public int getAttachType() {
        return attachType;
    }

    /**
     * 0:文字;1.笔记；2拍照;3本地图片;4录音;5手绘;6直接粘贴;100提醒;101置顶
     * 7 备注
     *
     * @param attachType
     */
    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getsPhotoUrl() {
        return sPhotoUrl;
    }

    public void setsPhotoUrl(String sPhotoUrl) {
        this.sPhotoUrl = sPhotoUrl;
    }

    public Long getAttachId() {
        return attachId;
    }

    public void setAttachId(Long attachId) {
        this.attachId = attachId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isModifyPcmContent() {
        return isModifyPcmContent;
    }

    public void setModifyPcmContent(boolean isModifyPcmContent) {
        this.isModifyPcmContent = isModifyPcmContent;
    }

    public Remind getRemind() {
        return remind;
    }

    public void setRemind(Remind remind) {
        this.remind = remind;
    }

    /**
     * Returns the text before the first dot, so "a.b.txt" gives "a". With no dot, indexOf yields
     * -1 and substring throws; the catch then returns the input unchanged, and a null input
     * likewise comes back as null.
     */
    public static String getDocumentName(String s) {
        try {
            s = s.substring(0, s.indexOf("."));
            return s;
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns the text after the last dot, so "a.b.txt" gives "txt". With no dot, lastIndexOf
     * gives -1, so the start index is 0 and the whole string returns; null comes back as null
     * through the catch.
     */
    public static String getSuffixName(String s) {
        try {
            s = s.substring(s.lastIndexOf(".") + 1);
            return s;
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(suffix);
        dest.writeString(documentName);
        dest.writeString(attachPath);
        dest.writeInt(attachType);
        dest.writeInt(attachSize);
        dest.writeLong(updateTime);
        dest.writeString(url);
        dest.writeString(sPhotoUrl);
        dest.writeLong(attachId);
        dest.writeString(remark);
        dest.writeString(oldName);
        dest.writeInt(status);
        // The boolean goes out as a one-element array, so the reader must supply an array of
        // exactly that length.
        dest.writeBooleanArray(new boolean[]{isModifyPcmContent});
    }

    /**
     * Reads back in the writer's order; shifting one read misaligns every later value, including
     * any Note data that follows in the same parcel. Fields outside the parcel keep whatever the
     * instance already held.
     */
    public void readFromParcel(Parcel in) {
        suffix = in.readString();
        documentName = in.readString();
        attachPath = in.readString();
        attachType = in.readInt();
        attachSize = in.readInt();
        updateTime = in.readLong();
        url = in.readString();
        sPhotoUrl = in.readString();
        attachId = in.readLong();
        remark = in.readString();
        oldName = in.readString();
        status = in.readInt();
        boolean[] array = new boolean[1];
        in.readBooleanArray(array);
        this.isModifyPcmContent = array[0];
    }
}
