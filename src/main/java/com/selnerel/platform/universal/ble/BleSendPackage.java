/*
 * Holds bytes bound for one device address, plus a position into those bytes that starts at zero.
 */
package com.selnerel.platform.universal.ble;

public class BleSendPackage {

    public String address;
    public byte[] characteristicData;
    public int characteristicCursor;

    public BleSendPackage(String address, byte[] characteristicData) {
        this.characteristicData = characteristicData;
        this.characteristicCursor = 0;
        this.address = address;
    }
}
