/*
 * Note models one note with its timestamps, title and abstract, ordering values, category,
 * int-coded flags and linked Attach objects: a remark, an attachment entity and a list of
 * attachments. Gson reads categorySort under the JSON key seq. CREATOR builds an empty Note and
 * fills it with readFromParcel, which must consume values in exactly the order writeToParcel
 * produced them, nested attachments included. Fields such as id, nid, aid, remarkId, isSynchronous
 * and itemBackground are not parceled. Position is also exposed through a pair of methods that
 * shift it by 100.
 */
package org.eclipse.szqd.shanji.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Note implements Parcelable, Serializable {

    private static final long serialVersionUID = 5845307026288133686L;

    /**
     * Codes for noteType; the field's own comment also lists 0 for text.
     */
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_TAKE_PHOTO = 2;
    public static final int TYPE_SELECT_IMGS = 3;
    public static final int TYPE_RECORDER = 4;
    public static final int TYPE_FINGER = 5;
    public static final int TYPE_PASTE = 6;
    public static final int TYPE_URL = 9;

    /**
     * Filled from the JSON key seq; separate from the sort field below.
     */
    @SerializedName("seq")
    private int categorySort;

    private Long id;
    /**
     * These boxed Longs default to 0L, as does categoryId; writeToParcel unboxes them with
     * writeLong, so they must be non-null when parceling.
     */
    private Long createTime = 0L;
    private Long updateTime = 0L;
    private int endTime;
    private int at;
    private String title = "";
    private String abstracts = "";
    private long attach;
    private int sort;
    private int isRemind;// 是否设置提醒,1设置，0 未设置
    private String source = "";

    /**
     * 0:设备，1：电脑 2：平板
     */
    private String device = "";
    /**
     * Stored as text and read by getDataBasePosition through Integer.decode, so decimal, hex and
     * octal forms all parse.
     */
    private String position = "";
    private int noteSize;

    /**
     * 0:未完成 1：已完成
     */
    private int isCompleted;
    /**
     * 是否同步 0：不成功 1:成功
     */
    private int isSynchronous;
    /**
     * 0：未删除 1：已删除
     */
    private int deleteType;
    /**
     * 0:文字 1:笔记 2拍照 3相册 4录音 5手写 6粘贴
     */
    private int noteType;
    /**
     * 所属类别ID
     */
    private Long categoryId = 0L;

    private int contentSize;
    // 是否打开右侧菜单
    private boolean openRight;
    private int version;
    private Long aid;
    private int attachSize;
    /**
     * 客户端用到的字段
     */
    private Long nid;
    private String content = "";// 额外内容，粘贴，截屏，拍照插入时的封面文字内容
    private List<Attach> attachs;

    private Long remarkId;// 备注文件id
    /**
     * Reached through getNoteRemark and setNoteRemark; parceled after a presence flag.
     */
    private Attach remark;// 备注文件
    private int itemBackground;// 笔记背景
    private Attach attachEntity; // 附件实体

    private String remindTime; // 提醒时间
    private int state;//服务端同步状态

    public Attach getNoteRemark() {
        return remark;
    }

    public void setNoteRemark(Attach remark) {
        this.remark = remark;
    }

    public Long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(Long remarkId) {
        this.remarkId = remarkId;
    }

    public Attach getAttachEntity() {
        return attachEntity;
    }

    public void setAttachEntity(Attach attachEntity) {
        this.attachEntity = attachEntity;
    }

    public boolean isOpenRight() {
        return openRight;
    }

    public void setOpenRight(boolean openRight) {
        this.openRight = openRight;
    }

    public Long getId() {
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public long getAttach() {
        return attach;
    }

    public void setAttach(long attach) {
        this.attach = attach;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getCategorySort() {
        return categorySort;
    }

    public void setCategorySort(int categorySort) {
        this.categorySort = categorySort;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Parses position with Integer.decode and returns it plus 100 as text: "5" gives "105", "0x10"
     * gives "116" and "010" is octal and gives "108". Empty, null or unparsable text throws inside
     * the try, leaves d at 0 after printing the stack trace, and yields "100".
     */
    public String getDataBasePosition() {
        Integer d = 0;
        try {
            d = Integer.decode(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Evaluated left to right, so the integers add before the concatenation: 5 + 100 = 105,
        // then "105".
        return d + 100 + "";
    }

    /**
     * Inverse of getDataBasePosition: "105" stores "5". Null or empty input is skipped and
     * unparsable input is caught, and in both cases position keeps its previous value. Round trips
     * are exact for decimal text; hex or octal input comes back in decimal.
     */
    public void setDataBasePosition(String position) {
        if (!TextUtils.isEmpty(position)) {
            try {
                Integer d = Integer.decode(position);
                this.position = (d - 100) + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getNoteSize() {
        return noteSize;
    }

    public void setNoteSize(int noteSize) {
        this.noteSize = noteSize;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getIsSynchronous() {
        return isSynchronous;
    }

    public void setIsSynchronous(int isSynchronous) {
        this.isSynchronous = isSynchronous;
    }

    public int getNoteType() {
        return noteType;
    }

    public void setNoteType(int noteType) {
        this.noteType = noteType;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(int attachSize) {
        this.attachSize = attachSize;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public Long getNid() {
        return nid;
    }

    public void setNid(Long nid) {
        this.nid = nid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Attach> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<Attach> attachs) {
        this.attachs = attachs;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public int getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(endTime);
        dest.writeInt(at);
        dest.writeString(title);
        dest.writeString(abstracts);
        dest.writeLong(attach);
        dest.writeInt(sort);
        dest.writeInt(categorySort);
        dest.writeInt(isRemind);
        dest.writeString(source);
        dest.writeString(position);
        dest.writeInt(noteSize);
        dest.writeInt(isCompleted);
        dest.writeInt(noteType);
        dest.writeLong(categoryId);
        dest.writeInt(contentSize);
        dest.writeInt(version);
        dest.writeInt(attachSize);
        dest.writeInt(deleteType);
        dest.writeString(content);
        dest.writeString(remindTime);
        if (remark == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            remark.writeToParcel(dest, 0);
        }
        if (attachEntity == null) {
            dest.writeInt(0);// 如果为空，则只写标志位
        } else {
            dest.writeInt(1);
            attachEntity.writeToParcel(dest, 0);
        }
        dest.writeInt(state);
        // openRight travels as a one-element boolean array, matched by a length-1 array in
        // readFromParcel.
        dest.writeBooleanArray(new boolean[]{openRight});
        // A null list and an empty list both write a count of 0, so an empty list comes back as
        // null after readFromParcel.
        if (attachs == null || attachs.size() == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(attachs.size());
            for (Attach attach : attachs) {
                attach.writeToParcel(dest, 0);
            }
        }

    }

    /**
     * Must read in writeToParcel's exact order, since nested Attach data sits inline and a single
     * misplaced read shifts everything after it. On a fresh Note from CREATOR, fields left out of
     * the parcel stay at their defaults.
     */
    public void readFromParcel(Parcel in) {
        createTime = in.readLong();
        updateTime = in.readLong();
        endTime = in.readInt();
        at = in.readInt();
        title = in.readString();
        abstracts = in.readString();
        attach = in.readLong();
        sort = in.readInt();
        categorySort = in.readInt();
        isRemind = in.readInt();
        source = in.readString();
        position = in.readString();
        noteSize = in.readInt();
        isCompleted = in.readInt();
        noteType = in.readInt();
        categoryId = in.readLong();
        contentSize = in.readInt();
        version = in.readInt();
        attachSize = in.readInt();
        deleteType = in.readInt();
        content = in.readString();
        remindTime = in.readString();
        // A nonzero flag means writeToParcel followed it with a full Attach, which is read into a
        // new instance; a zero leaves remark unset.
        if (in.readInt() != 0) {
            remark = new Attach();
            remark.readFromParcel(in);
        }
        // 判断标志位，编写一个boolean 值来判断是否是null
        if (in.readInt() != 0) {
            attachEntity = new Attach();
            attachEntity.readFromParcel(in);
        }
        state = in.readInt();
        boolean[] array = new boolean[1];
        in.readBooleanArray(array);
        openRight = array[0];
        // This local holds the attachment count written last by writeToParcel and shadows the
        // position field only within this method.
        int position = in.readInt();
        if (position != 0) {
            // Capacity is set to the count; for a count of 0 attachs is left untouched, so a fresh
            // Note keeps it null.
            attachs = new ArrayList<Attach>(position);
            for (int i = 0; i < position; i++) {
                Attach entity = new Attach();
                entity.readFromParcel(in);
                attachs.add(entity);
            }
        }
    }

    /**
     * Android uses this to rebuild Notes from a parcel and to allocate Note arrays; each call
     * starts from a new empty Note.
     */
    public static final Parcelable.Creator<Note> CREATOR = new Creator<Note>() {

        public Note createFromParcel(Parcel source) {
            Note note = new Note();
            note.readFromParcel(source);
            return note;
        }

        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

}
