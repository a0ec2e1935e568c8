/*
 * Holds the same connection fields and state constants as BlueThDTO, with getters and setters
 * only; it has no service UUID, no characteristic lookup and no toString.
 */
package com.selnerel.platform.blue.dto;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class BlueThDTO22 {

    /**
     * These are the intended values 0 to 3 for the state field; the class never reads them itself.
     */
    public final static int STATE_DISCONNECTED = 0;
    public final static int STATE_CONNECTING = 1;           // 连接中
    public final static int STATE_CONNECTED = 2;            // 连接上
    public final static int STATE_WRITE = 3;                //可以写入命令了

    /**
     * A public boxed Boolean, false by default, that can also be reached through getHAS_CONNECTED
     * and setHAS_CONNECTED.
     */
    public Boolean HAS_CONNECTED = false;
    private String address;
    private int oldState;                                   // 最初的状态
    private int state;                                      // 现在的状态
    /**
     * Both this and status start at -33 and keep that value until their setters are called.
     */
    private int newState = -33;                             // 客户端连接后的状态
    private int status = -33;                               // 服务端连接后的状态
    private BluetoothGatt gatt;                             // gatt
    private BluetoothGattCharacteristic writeCharacteristic;// 写入的C
    private boolean remove;                                 // 是否已经被删除
    /**
     * True by default and changed only by setNeedDisconnect.
     */
    private boolean needDisconnect = true;

    /**
     * Returns the field as set; there is no lookup by service as in BlueThDTO, so it stays null
     * until setWriteCharacteristic is called.
     */
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    /**
     * Sets oldState to 0, equal to STATE_DISCONNECTED, and remove to false; the state argument is
     * stored as given, without being checked against the constants.
     */
    public BlueThDTO22(String address, int state, BluetoothGatt gatt) {
        this.address = address;
        this.state = state;
        this.gatt = gatt;
        oldState = 0;
        remove = false;
    }

    public int getNewState() {
        return newState;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNeedDisconnect() {
        return needDisconnect;
    }

    public void setNeedDisconnect(boolean needDisconnect) {
        this.needDisconnect = needDisconnect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getOldState() {
        return oldState;
    }

    public void setOldState(int oldState) {
        this.oldState = oldState;
    }

    public int getState() {
        return state;
    }

    /**
     * Accepts any int; nothing keeps the value within the STATE_ constants.
     */
    public void setState(int state) {
        this.state = state;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public Boolean getHAS_CONNECTED() {
        return HAS_CONNECTED;
    }

    public void setHAS_CONNECTED(Boolean HAS_CONNECTED) {
        this.HAS_CONNECTED = HAS_CONNECTED;
    }

}
