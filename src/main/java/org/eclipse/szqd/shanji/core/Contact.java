/*
 * A serializable contact row. Besides real contacts, it can act as a letter header in a list, told
 * apart by viewType. toString returns the name, so list widgets that show an object's toString
 * show that name.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 联系人
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 3402714944428284501L;

    private Long id;
    private String name;
    private String num;
    private int type;
    private long sort;
    private String photoUri;
    private long sid;
    private long mmid;
    private String sortKey;
    /**
     * Defaults to 0 with the no-argument constructor; only the char constructor sets it to 1, and
     * there is no setter.
     */
    private int viewType;// 0:联系人 1:字母分组标题

    public Contact() {
    }

    /**
     * 字母分组标题
     */
    public Contact(char letter) {
        // Example: new Contact('A') gives name "A" and viewType 1, with every other field left at
        // null or 0.
        this.name = String.valueOf(letter);
        this.viewType = 1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getMmid() {
        return mmid;
    }

    public void setMmid(long mmid) {
        this.mmid = mmid;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public String toString() {
        // Returns null for a contact whose name was never set.
        return name;
    }

}
