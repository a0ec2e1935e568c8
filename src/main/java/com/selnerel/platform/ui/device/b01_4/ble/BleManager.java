package com.selnerel.platform.ui.device.b01_4.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE link to the tag that a firmware upgrade runs over. It keeps which device is linked and
 * tells the registered callbacks when that changes; the link itself is the device's job.
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();
    private final List<BleEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private BluetoothDevice connected;
    private String reconnectAddr;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public BluetoothDevice getConnectedBtDevice() {
        return connected;
    }

    public void connectBleDevice(BluetoothDevice device) {
        connected = device;
        notify(device, BluetoothProfile.STATE_CONNECTED);
    }

    public void disconnectBleDevice(BluetoothDevice device) {
        if (device != null && connected != null && device.getAddress().equals(connected.getAddress())) {
            connected = null;
            notify(device, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** The address to link to again after the tag restarts into its upgrade mode. */
    public void setReconnectDevAddr(String addr) {
        reconnectAddr = addr;
    }

    public String getReconnectDevAddr() {
        return reconnectAddr;
    }

    public void registerBleEventCallback(BleEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterBleEventCallback(BleEventCallback callback) {
        callbacks.remove(callback);
    }

    private void notify(BluetoothDevice device, int status) {
        for (BleEventCallback callback : callbacks) {
            callback.onBleConnection(device, status);
        }
    }
}
