/*
 * Holds one boolean, messageType, which starts true and so reads true until setMessageType(false)
 * is called.
 */
package com.selnerel.platform.bean;

public class PushStatusBean {
    private boolean messageType = true;

    public boolean isMessageType() {
        return messageType;
    }

    public void setMessageType(boolean messageType) {
        this.messageType = messageType;
    }
}
