/*
 * Tracks one Bluetooth GATT connection: its address, its state values, the BluetoothGatt, a write
 * characteristic and flags for removal and disconnecting. getWriteCharacteristicByUuid picks the
 * characteristic to write through. When serviceUuid matches one of two known services, it looks
 * the characteristic up on the gatt; otherwise it returns the stored writeCharacteristic.
 * setServiceUuid and setGatt must therefore run before it for the lookup to take effect.
 */
package com.selnerel.platform.blue.dto;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.UUID;

public class BlueThDTO {

    /**
     * These constants give the values state is meant to take, from 0 for disconnected up to 3 once
     * commands can be written.
     */
    public final static int STATE_DISCONNECTED = 0;
    public final static int STATE_CONNECTING = 1;           // 连接中
    public final static int STATE_CONNECTED = 2;            // 连接上
    public final static int STATE_WRITE = 3;                //可以写入命令了

    /**
     * A public boxed Boolean that defaults to false and can be read directly or through
     * getHAS_CONNECTED.
     */
    public Boolean HAS_CONNECTED = false;
    private String address;
    private int oldState;                                   // 最初的状态
    private int state;                                      // 现在的状态
    /**
     * newState and status both start at -33 and keep that value until their setters are called.
     */
    private int newState = -33;                             // 客户端连接后的状态
    private int status = -33;                               // 服务端连接后的状态
    private BluetoothGatt gatt;                             // gatt
    private BluetoothGattCharacteristic writeCharacteristic;// 写入的C
    private boolean remove;                                 // 是否已经被删除
    /**
     * Defaults to true, and within this class only setNeedDisconnect changes it.
     */
    private boolean needDisconnect = true;

    /**
     * oldState is set to 0, the same value as STATE_DISCONNECTED, and remove starts false;
     * newState, status and needDisconnect keep their field defaults.
     */
    public BlueThDTO(String address, int state, BluetoothGatt gatt) {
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
     * Null until setServiceUuid is called; while it is null, getWriteCharacteristicByUuid returns
     * the stored writeCharacteristic.
     */
    private String serviceUuid;

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        LgqLogPlus.d("设置uuid==== " + serviceUuid);
        this.serviceUuid = serviceUuid;
    }

    /**
     * The match is case-insensitive, and each known service UUID is paired with one characteristic
     * UUID. If gatt is null, or the service or the characteristic is absent, the method falls
     * through to writeCharacteristic, which may itself be null.
     */
    public BluetoothGattCharacteristic getWriteCharacteristicByUuid() {
        if (serviceUuid != null) {
            Log.d(BlueOper.STAG, "getWriteCharacteristicByUuid: uuid= " + serviceUuid);
            if (serviceUuid.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
                if (gatt != null) {
                    BluetoothGattService writeService = gatt.getService(UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"));
                    if (writeService != null) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = writeService.getCharacteristic(UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB"));
                        if (bluetoothGattCharacteristic != null) {
                            return bluetoothGattCharacteristic;
                        }
                    }
                }
            } else if (serviceUuid.equalsIgnoreCase("000000A1-0000-1000-8000-00805F9B34FB")) {
                if (gatt != null) {
                    BluetoothGattService writeService = gatt.getService(UUID.fromString("000000A1-0000-1000-8000-00805F9B34FB"));
                    if (writeService != null) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = writeService.getCharacteristic(UUID.fromString("000000A2-0000-1000-8000-00805F9B34FB"));
                        if (bluetoothGattCharacteristic != null) {
                            return bluetoothGattCharacteristic;
                        }
                    }
                }
            }
        }
        // Reached when serviceUuid is null, matches neither service, or one of the lookup steps
        // found nothing.
        return writeCharacteristic;
    }

    @Override
    public String toString() {
        // serviceUuid is not included in this text.
        return "BlueThDTO{" +
                "HAS_CONNECTED=" + HAS_CONNECTED +
                ", address='" + address + '\'' +
                ", oldState=" + oldState +
                ", state=" + state +
                ", gatt=" + gatt +
                ", writeCharacteristic=" + writeCharacteristic +
                ", remove=" + remove +
                ", needDisconnect=" + needDisconnect +
                ", newState=" + newState +
                ", status=" + status +
                '}';
    }
}
