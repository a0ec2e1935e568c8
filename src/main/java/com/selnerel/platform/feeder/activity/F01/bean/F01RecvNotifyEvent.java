/*
 * Carries an address and a data string, both set by the constructor into public fields.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

public class F01RecvNotifyEvent {
    public String address;
    public String data;

    public F01RecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }
}
