/*
 * A serializable account bean that extends Result. It holds identity, contact, token and time
 * fields plus two category lists: dc filled on registration and categories on login.
 */
package org.eclipse.szqd.shanji.core;

import java.util.List;

/**
 * 账户信息，注册(dc)和登录(categories)时服务器同时返回的目录
 */
public class Account extends Result {

    /**
     * A fixed serialization version keeps stored or passed instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 6614582720953214807L;

    /**
     * Boxed Long, so an id the server did not send stays null instead of becoming 0.
     */
    private Long id;
    private String name;
    private Long aid;
    private String accm;// 手机
    private String acce;// 邮箱
    private String pin;
    private String token;
    /**
     * enterTime, serviceTime and localSyncTime are Long, so a missing time is null; unboxing one
     * of them into a long throws NullPointerException.
     */
    private Long enterTime;
    private Long serviceTime;
    private Long localSyncTime;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int emailStatus;
    private String content;
    /**
     * dc has a getter but no setter here, so only code that writes the field directly can fill it.
     */
    private List<Category> dc;// 注册返回的默认目录
    private List<Category> categories;// 登录返回的目录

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

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public String getAccm() {
        return accm;
    }

    public void setAccm(String accm) {
        this.accm = accm;
    }

    public String getAcce() {
        return acce;
    }

    public void setAcce(String acce) {
        this.acce = acce;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
    }

    public Long getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public Long getLocalSyncTime() {
        return localSyncTime;
    }

    public void setLocalSyncTime(Long localSyncTime) {
        this.localSyncTime = localSyncTime;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Category> getDc() {
        return dc;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

}
