/*
 * A theme entry and the element type of ThemeResult's list. It holds an id, name, color, state,
 * image url, price and size, plus a download progress value and flags for delete and downloading.
 * The int and boolean fields start at 0 or false, so a new Theme reads as not downloading, with
 * progress 0. The Long id and the Strings start null.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 主题
 */
public class Theme implements Serializable {

    private static final long serialVersionUID = -3231518757529485817L;

    private Long id;
    private String name;
    private String color;
    private int state;
    private String imgurl;
    private int price;
    /**
     * size is an int, so it holds values only up to Integer.MAX_VALUE.
     */
    private int size;
    /**
     * progress is stored as given, and no range is checked here.
     */
    private int progress;// 下载进度
    private boolean delete;
    private boolean downloading;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

}
