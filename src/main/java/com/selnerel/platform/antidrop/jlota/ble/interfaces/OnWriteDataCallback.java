package com.selnerel.platform.antidrop.jlota.ble.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Callback for command writing detection.
 */
public interface OnWriteDataCallback {
    /**
     * Called with the result of a write.
     *
     * @param device    bluetooth device
     * @param service   service uuid
     * @param character characteristic uuid
     * @param isSuccess The result of executing the command.
     * @param value     data return.
     */
    void onBleResult(BluetoothDevice device, UUID service, UUID character, boolean isSuccess, byte[] value);
}
