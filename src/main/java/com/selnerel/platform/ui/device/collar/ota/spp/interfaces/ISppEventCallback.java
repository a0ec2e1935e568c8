package com.selnerel.platform.ui.device.collar.ota.spp.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * Listener for SPP events: received data, connection status, discovery results, discovery
 * start/stop and adapter on/off changes.
 */
public interface ISppEventCallback {

    /**
     * 返回接收到SPP数据
     * @param device 设备
     * @param uuidConfig 对应配置
     * @param data 接收到的数据
     */
    void onReceiveSppData(BluetoothDevice device, UUID uuidConfig, byte[] data);

    /**
     * 已经连接的设备
     * @param device 设备
     * @param uuidConfig 配置的uuid
     * @param status 当前状态
     */
    void onSppConnection(BluetoothDevice device, UUID uuidConfig, int status);

    /**
     * 扫描到SPP设备
     * @param device 扫描到设备对象
     * @param rssi 信号质量
     */
    void onDiscoveryDevice(BluetoothDevice device, int rssi);

    /**
     * SPP设备扫描状态改变
     * @param discovering  是否正在搜索中
     */
    void onDiscoveryDeviceChange(boolean discovering);

    /**
     * 适配器状态改变
     * @param isEnable  状态
     */
    void onAdapterChange(boolean isEnable);

}
