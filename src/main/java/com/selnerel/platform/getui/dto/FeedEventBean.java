/*
 * Data holder for a feedDeviceEvent body: a device code and an event string; the four constants
 * give event values callers can compare against, but the setter does not restrict event to them.
 */
package com.selnerel.platform.getui.dto;

/**
        "body":{"deviceCode":"XP534343","event":"BLOCK_FOOD"},
        "header":{"cmd":"feedDeviceEvent"}
 **/
public class FeedEventBean {

    public static final String LACK_FOOD = "LACK_FOOD";    //缺粮
    public static final String BLOCK_FOOD = "BLOCK_FOOD";   //堵粮
    public static final String FEED_PRESS_FREQ = "FEED_PRESS_FREQ";  //喂食频繁
    public static final String MOTOR_FAILURE = "MOTOR_FAILURE";  //电机故障

    /**
     * Package-private rather than private, so code in this package can read these fields directly.
     */
    String event;
    String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
