/*
 * Serializable record of one recommended app: a title, content text, icon location and url, each a
 * plain String with a getter and setter.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 推荐应用
 */
public class RecommendApp implements Serializable {

    private static final long serialVersionUID = 2630509608432314150L;

    /**
     * Every field starts null, and each setter stores the given String as is, with no trimming or
     * checks.
     */
    private String title;
    private String content;
    private String icon;// 图标地址
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
