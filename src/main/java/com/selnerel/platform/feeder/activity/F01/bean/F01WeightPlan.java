/*
 * Plain holder for one feeding plan entry of a device: a feed time kept as a string, an integer
 * weight and index, an on/off flag, a plan name, an audio string and a creation time kept as a
 * long. Fields are reached only through getters and setters, which store values as given with no
 * checks.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

public class F01WeightPlan {
    private String deviceCode;
    private String feedTime;
    private int feedWeight;
    private int feedIndex;
    /**
     * Its getter is isGofeed rather than getGofeed, the bean naming form for a boolean property.
     */
    private boolean gofeed;
    private String planName;
    private String audio;
    private long createTime;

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
}
