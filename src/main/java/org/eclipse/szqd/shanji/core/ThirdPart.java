/*
 * A third-party sign-in record for account aid. platform picks the provider, and the record keeps
 * the access token, refresh token, provider user id, display name, three portraits, gender and
 * expiresIn. Unlike most classes here, aid and expiresIn are primitive longs, so they read 0,
 * never null, when unset. id is a Long and stays null until it is stored.
 */
package org.eclipse.szqd.shanji.core;

import java.io.Serializable;

/**
 * 第三方登录信息(表 t11)
 */
public class ThirdPart implements Serializable {

    private static final long serialVersionUID = 3933833097884921481L;

    private Long id;
    private long aid;
    private int platform;// 1:新浪微博 其它:QQ
    /**
     * token and refreshToken are held as plain Strings on this object.
     */
    private String token;
    private String refreshToken;
    private String uid;
    private String name;
    private String portrait;
    /**
     * portrait, portrait1 and portrait2 are three independent Strings, and nothing here ties one
     * to another.
     */
    private String portrait1;
    private String portrait2;
    /**
     * gender is an int with no values defined here, and it starts at 0.
     */
    private int gender;
    /**
     * expiresIn is stored as given, with no unit fixed, and nothing in this class compares it with
     * the clock.
     */
    private long expiresIn;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getPortrait1() {
        return portrait1;
    }

    public void setPortrait1(String portrait1) {
        this.portrait1 = portrait1;
    }

    public String getPortrait2() {
        return portrait2;
    }

    public void setPortrait2(String portrait2) {
        this.portrait2 = portrait2;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

}
