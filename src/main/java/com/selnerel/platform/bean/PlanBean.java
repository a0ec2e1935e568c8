/*
 * Holds one feeding plan entry for a device, with every field, including index, feedtime and
 * feedweight, kept as a String. No parsing or checks happen here, so callers must convert numeric
 * text themselves and may get null for any field not set.
 */
package com.selnerel.platform.bean;

public class PlanBean {
    private String devUid;
    private String index;
    private String gofeed;
    private String planName;
    private String feedtime;
    private String feedweight;
    private String audio;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public String getGofeed() {
        return gofeed;
    }

    public void setGofeed(String gofeed) {
        this.gofeed = gofeed;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getFeedtime() {
        return feedtime;
    }

    public void setFeedtime(String feedtime) {
        this.feedtime = feedtime;
    }

    public String getFeedweight() {
        return feedweight;
    }

    public void setFeedweight(String feedweight) {
        this.feedweight = feedweight;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Because index is a String, comparing two values as text puts 10 before 2, so parse them
     * before ordering.
     */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
