package com.evbevan.quicknote.ui.remind;

import java.io.Serializable;

/**
 * One entry of the ring list: its title, its uri and, for device ringtones, the row id.
 */
public class SoundBin implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String uri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
