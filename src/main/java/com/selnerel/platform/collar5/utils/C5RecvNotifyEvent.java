/*
 * Carries a device address and one decoded frame string, posted for type "c5".
 */
package com.selnerel.platform.collar5.utils;

public class C5RecvNotifyEvent {
    public String address;
    public String data;
    public C5RecvNotifyEvent(String address, String data) {
        this.address=address;
        this.data = data;
    }
}
