package com.selnerel.platform.ui.device.collar.ota.interfaces;

import android.bluetooth.BluetoothGatt;

import java.util.UUID;

/**
 * Lets the OTA code write bytes to a GATT characteristic and read the MTU for the link.
 */
public interface IBleOp {

    /**
     * 写出Ble数据
     * @param bleGatt bleGatt
     * @param uuidServiceName 服务
     * @param uuidCharacterName 服务下面的Characteristic
     * @param data 写出的数据
     * @return 是否写出成功
     */
    boolean writeDataByBle(BluetoothGatt bleGatt, UUID uuidServiceName, UUID uuidCharacterName, byte[] data);

    int getBleMtu();

}
