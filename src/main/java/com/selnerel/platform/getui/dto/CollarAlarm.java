package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class CollarAlarm extends com.selnerel.platform.bean.CollarAlarm {
    public String getDeviceCode() {
        return deviceCode;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
