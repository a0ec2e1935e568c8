/*
 * Wraps a single unread count in one get/set pair.
 */
package com.selnerel.platform.mine.bean;

import java.io.Serializable;

/**
 * How many customer-service messages are unread.
 */
public class ServiceUnreadNetBean implements Serializable {
    /**
     * 0 when unset, so 0 covers both nothing unread and no value given.
     */
    private int customerMsgCount;

    public int getCustomerMsgCount() {
        return customerMsgCount;
    }

    public void setCustomerMsgCount(int customerMsgCount) {
        this.customerMsgCount = customerMsgCount;
    }
}
