/*
 * Per-connection record for one BLE device: its address, BluetoothGatt handle, current and
 * previous connection state, removal and disconnect flags, and the last raw newState and status
 * values. getWriteCharacteristicByUuid chooses the characteristic to write to. For two known
 * service UUIDs it looks up the matching write characteristic live on the gatt. When no UUID
 * matches, or when a lookup step yields null, it falls back to the one stored through
 * setWriteCharacteristic. Every other member only stores and returns values, with no checks on the
 * state numbers.
 */
package com.selnerel.platform.ui.device.collar.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BlueThDTO {
    private String address;
    /**
     * Set to STATE_DISCONNECTED by the constructor and changed only through setOldState, so it can
     * hold a previous state beside the current one.
     */
    private int oldState;
    private int state;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean remove;

    private boolean needDisconnect = true;//是否需要断开连接 默认需要
    /**
     * A public boxed Boolean, so it can be assigned directly or through setHAS_CONNECTED, and it
     * becomes null if null is passed in.
     */
    public Boolean HAS_CONNECTED = false;//是否已经连接 默认未连接


    /**
     * Codes meant for state and oldState; the setters and constructor accept any int, not just
     * these four.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_WRITE = 3;// 连接成功后 开始向蓝牙发指令

    /**
     * Both start at -33 and keep that value until their setters are called.
     */
    private int newState = -33;
    private int status = -33;

    private String serviceUuid;

    /**
     * The caller chooses the starting state, but oldState is always reset to disconnected and
     * remove to false.
     */
    public BlueThDTO(String address, int state, BluetoothGatt gatt) {
        this.address = address;
        this.state = state;
        this.gatt = gatt;
        this.oldState = STATE_DISCONNECTED;
        this.remove = false;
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

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public BluetoothGattCharacteristic getWriteCharacteristicByUuid() {
        if (serviceUuid != null) {
            // The match ignores case, so a lowercase UUID string takes the same branch.
            if (serviceUuid.equalsIgnoreCase("0000FFF0-0000-1000-8000-00805F9B34FB")) {
                if (gatt != null) {
                    // The service is fetched from the gatt on every call; if the gatt has no such
                    // service yet, getService returns null and the stored characteristic is used
                    // instead.
                    BluetoothGattService service = gatt.getService(UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB"));
                    if (service != null) {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB"));
                        if (characteristic != null) {
                            return characteristic;
                        }
                    }
                }
            } else if (this.serviceUuid.equalsIgnoreCase("000000A1-0000-1000-8000-00805F9B34FB")) {
                if (gatt != null) {
                    BluetoothGattService service = gatt.getService(UUID.fromString("000000A1-0000-1000-8000-00805F9B34FB"));
                    if (service != null) {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("000000A2-0000-1000-8000-00805F9B34FB"));
                        if (characteristic != null) {
                            return characteristic;
                        }
                    }
                }
            }
        }
        // Reached for a null or unmatched serviceUuid, a null gatt, or a missing service or
        // characteristic; it returns null if no characteristic was ever stored.
        return writeCharacteristic;
    }


    @Override
    public String toString() {
        // serviceUuid is not part of this text.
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
