/*
 * Event that carries an address and a data string as two public fields.
 */
package com.selnerel.platform.collar.c6a;

public class C6ARecvNotifyEvent {
    public String address;
    public String data;
    public C6ARecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }

}
