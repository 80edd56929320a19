/*
 * Serializable holder for one reminder's settings: the repeat code, the lead-time type, the sound
 * URI string, year, mMouth, day, hour, minute and a week value. Each field is read and written
 * through a plain getter and setter.
 */
package com.evbevan.quicknote.ui.remind;

import java.io.Serializable;

/**
 * 设置闹钟bean
 */
public class TimeBin implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -8090854480176731478L;

    private int mRepeat;
    private int mType;
    private String mSoundUri;
    private int mYear;
    private int mMouth;
    private int mDay;
    private int mHours;
    private int mMinute;
    private int week;

    public int getRepeat() {
        return mRepeat;
    }

    public void setRepeat(int repeat) {
        this.mRepeat = repeat;
    }

    public int getType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getSoundUri() {
        return mSoundUri;
    }

    public void setSoundUri(String mSoundUri) {
        this.mSoundUri = mSoundUri;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public int getMouth() {
        return mMouth;
    }

    public void setMouth(int mouth) {
        this.mMouth = mouth;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getHours() {
        return mHours;
    }

    public void setHours(int hours) {
        this.mHours = hours;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        this.mMinute = minute;
    }
}
