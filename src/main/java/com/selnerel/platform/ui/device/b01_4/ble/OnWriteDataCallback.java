package com.selnerel.platform.ui.device.b01_4.ble;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Receives the outcome of a single characteristic write, together with the bytes that were sent.
 */
public interface OnWriteDataCallback {
    /**
     * 写入数据结果回调
     *
     * @param device         设备
     * @param serviceUUID    服务的UUID
     * @param characteristic 特征的UUID
     * @param isSuccess      是否成功
     * @param writeData      发送数据
     */
    void onBleResult(final BluetoothDevice device, final UUID serviceUUID, final UUID characteristic, final boolean isSuccess, final byte[] writeData);
}
