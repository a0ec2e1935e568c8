/*
 * Keeps one device address and passes each payload to the shared BleC5Manager to write to it.
 */
package com.selnerel.platform.ui.device.collar.update;

import com.selnerel.platform.ui.device.collar.ble.BleC5Manager;

public class BleService {
   private String address;
    public void setAddress(String address) {
        this.address = address;

    }

    public void send(byte[] value) {
        BleC5Manager.getInstance().writeC5(address,value);
    }
}
