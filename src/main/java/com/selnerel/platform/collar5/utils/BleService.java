/*
 * Holds one device address and writes byte arrays to it through BleManager.writeC5; call
 * setAddress before send, or a null address is passed.
 */
package com.selnerel.platform.collar5.utils;

import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.utils.LgqLogPlus;

public class BleService {

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public void send(byte[] data) {

        BleManager.getInstance().writeC5(address,data);
        LgqLogPlus.d("发送C5  send");

    }
}
