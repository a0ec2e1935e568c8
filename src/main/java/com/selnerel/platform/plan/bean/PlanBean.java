/*
 * Carries one feeding plan as text only: the name, feed time, feed weight, audio, go-feed value,
 * index and device uid are all Strings. No parsing or validation happens here, so whoever reads
 * the values must apply any numeric meaning. Unlike MealInfoBean, this class is not Serializable
 * and its fields are private.
 */
package com.selnerel.platform.plan.bean;

public class PlanBean {
    private String planName;
    private String feedtime;
    private String feedweight;
    private String audio;
    private String gofeed;
    private String index;
    private String devUid;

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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
