package com.selnerel.platform.bean;

import java.io.Serializable;

/** A smart speaker linked to a feeder, with the feeding it triggers. */
public class AiListBean implements Serializable {
    public String speakerType, speakerName, status;
    public int feedWeight, feedInterval;
    // labels the server gives for the status, portion, interval and its description
    public String statusOption, feedWeightOption, feedIntervalOption, feedIntervalDesc;

    public int getFeedWeight() { return feedWeight; }
    public void setFeedWeight(int feedWeight) { this.feedWeight = feedWeight; }
    public int getFeedInterval() { return feedInterval; }
    public void setFeedInterval(int feedInterval) { this.feedInterval = feedInterval; }
    public String getSpeakerType() { return speakerType; }
    public String getSpeakerName() { return speakerName; }
}
