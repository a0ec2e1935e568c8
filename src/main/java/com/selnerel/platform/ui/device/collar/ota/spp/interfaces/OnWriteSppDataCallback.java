package com.selnerel.platform.ui.device.collar.ota.spp.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Reports the outcome of one SPP write. value holds the bytes written and isSuccess whether the
 * write succeeded.
 */
public interface OnWriteSppDataCallback {

    /**
     * SPP回调
     * @param device 设备对象
     * @param uuidConfig uuid对象
     * @param isSuccess 是否写出成功
     * @param value 写出的值
     */
    void onSppResult(BluetoothDevice device, UUID uuidConfig, boolean isSuccess, byte[] value);

}
