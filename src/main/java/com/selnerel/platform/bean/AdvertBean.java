package com.selnerel.platform.bean;

import java.io.Serializable;

/** An advert (splash screen or pop-up) with its picture, link and display period. */
public class AdvertBean implements Serializable {
    public String id, pictureUrl, sharePictureUrl, activeUrl;
    public long endTime, displayFreqMinute;

    public String getId() { return id; }
    public String getPictureUrl() { return pictureUrl; }
    public String getSharePictureUrl() { return sharePictureUrl; }
    public String getActiveUrl() { return activeUrl; }
    public long getEndTime() { return endTime; }
    public long getDisplayFreqMinute() { return displayFreqMinute; }
}
