/*
 * Serializable record of one feeding plan entry: device code, time string, weight, index, a gofeed
 * flag, name, audio, creation time, a usedate string and a delete mark. The toString output covers
 * the first eight but leaves out usedate and isDelete.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

public class FeedPlanBean implements Serializable {
    private String deviceCode;
    private String feedTime;
    private int feedWeight;
    private int feedIndex;
    private boolean gofeed;
    private String planName;
    private String audio;
    private long createTime;
    /**
     * Starts as the string "0" rather than null, so a fresh plan never reads null here until a
     * caller assigns it; it has no accessors.
     */
    public String usedate = "0";
    private boolean isDelete;//删除用的

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Only records the mark; nothing in this class removes the entry, and the flag does not appear
     * in toString.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public int getFeedWeight() {
        return feedWeight;
    }

    public void setFeedWeight(int feedWeight) {
        this.feedWeight = feedWeight;
    }

    public int getFeedIndex() {
        return feedIndex;
    }

    public void setFeedIndex(int feedIndex) {
        this.feedIndex = feedIndex;
    }

    public boolean isGofeed() {
        return gofeed;
    }

    public void setGofeed(boolean gofeed) {
        this.gofeed = gofeed;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "FeedPlanBean{" +
                "deviceCode='" + deviceCode + '\'' +
                ", feedTime='" + feedTime + '\'' +
                ", feedWeight=" + feedWeight +
                ", feedIndex=" + feedIndex +
                ", gofeed=" + gofeed +
                ", planName='" + planName + '\'' +
                ", audio='" + audio + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
