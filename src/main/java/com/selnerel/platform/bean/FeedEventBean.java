/*
 * Carries one event report for a device, a device code plus an event string, with four constants
 * giving event values that callers compare against using equals.
 */
package com.selnerel.platform.bean;

public class FeedEventBean {
    public final static String MOTOR_FAILURE="MOTOR_FAILURE";
    public final static String LACK_FOOD="LACK_FOOD";
    public final static String FEED_PRESS_FREQ="FEED_PRESS_FREQ";
    public final static String BLOCK_FOOD= "BLOCK_FOOD";
    /**
     * Package-private, so code outside this package reaches these through the accessors.
     */
    String deviceCode;
    String event;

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
