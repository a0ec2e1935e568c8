/*
 * Connects an OTA view to the BleManager singleton and an OTAManager firmware-update engine. The
 * constructor builds three callbacks. One forwards connection changes to the view, one forwards
 * OTA start, progress, stop, cancel and error events, and one only logs BLE connections. start
 * registers the BLE callback, and destroy removes it and releases the OTAManager. startOTA runs
 * only for the MAC address given at construction, while reconnectDev gives OTAManager and
 * BleManager different reconnect addresses.
 */
package com.selnerel.platform.ui.device.b01_4.jlota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.selnerel.platform.ui.device.b01_4.ble.BleEventCallback;
import com.selnerel.platform.ui.device.b01_4.ble.BleManager;
import com.selnerel.platform.utils.AppLog;
import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.BluetoothUtil;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.JL_Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OtaPresenter implements IOtaContract.IOtaPresenter{
    private IOtaContract.IOtaView view;
    // 1. 获取BleManager 单例
    private final com.selnerel.platform.ui.device.b01_4.ble.BleManager bleManager = com.selnerel.platform.ui.device.b01_4.ble.BleManager.getInstance();
    private final BleEventCallback bleEventCallback;
    private final BtEventCallback btEventCallback;
    private final IUpgradeCallback upgradeCallback;
    private OTAManager otaManager;
    private final String logTag = "zzc_ota";
    /**
     * Set true once a progress report exceeds 98; nothing in this class clears it.
     */
    private boolean progressNearDone = false;
    /**
     * MAC this presenter is bound to; startOTA compares its address argument against it, ignoring
     * case.
     */
    private String deviceAddress ;
    public OtaPresenter(@NotNull IOtaContract.IOtaView view, @NotNull Context context,String deviceMacAddress) {
        deviceAddress = deviceMacAddress;
        this.view = view;
        btEventCallback = new BtEventCallback() {
            @Override
            public void onConnection(@Nullable BluetoothDevice device, int status) {
                view.onConnection(device, status);
            }
        };
        otaManager = new OTAManager(context);
        // Registered in the constructor rather than in start, so connection events reach the view
        // as soon as the presenter exists.
        otaManager.registerBluetoothCallback(btEventCallback);
        upgradeCallback = new IUpgradeCallback() {

            @Override
            public void onStartOTA() {
                view.onOTAStart();
            }

            @Override
            public void onProgress(int type, float progress) {
                view.onOTAProgress(type, progress);
                if(progress > 98){
                    // 标记升级已接近完成
                    progressNearDone = true;
                }
            }

            @Override
            public void onStopOTA() {
                view.onOTAStop();
            }

            @Override
            public void onCancelOTA() {
                view.onOTACancel();
            }

            @Override
            public void onNeedReconnect(String addr, boolean isNeedClearCache) {
            }

            @Override
            public void onError(@Nullable BaseError error) {
                // A null error is dropped, so the view only ever receives a real sub-code and
                // message.
                if(error==null){
                    return;
                }
                view.onOTAError(error.getSubCode(), error.getMessage());
            }
        };
        bleEventCallback = new BleEventCallback() {

            @Override
            public void onBleConnection(@Nullable BluetoothDevice device, int status) {
                JL_Log.w(logTag, "onBleConnection : " + BluetoothUtil.printBtDeviceInfo(device) + ", status:" + status);
            }
        };
    }
    /**
     * When any device is already connected, this call only disconnects it and does not connect the
     * given device; connecting needs another call once nothing is connected.
     */
    public void connectBtDevice(@NotNull BluetoothDevice device){
        if (bleManager.getConnectedBtDevice() != null) {
            bleManager.disconnectBleDevice(bleManager.getConnectedBtDevice());
        } else {
            bleManager.connectBleDevice(device);
        }
    }

    @Override
    public void start() {
        // 3. 注册bleEventCallback 监听
        bleManager.registerBleEventCallback(bleEventCallback);
    }

    @Override
    public void destroy() {
        JL_Log.w(logTag, "================destroy=================");
        // The BLE listener is removed before the OTAManager is released, so no BLE event is
        // handled after release.
        bleManager.unregisterBleEventCallback(bleEventCallback);
        if(otaManager != null){
            otaManager.release();
        }
    }

    @Override
    public boolean isDevConnected() {
        // Connection state comes from BleManager, not from OTAManager.
        return getConnectedDevice() != null;
    }

    @Override
    @Nullable
    public BluetoothDevice getConnectedDevice() {
        return bleManager.getConnectedBtDevice();
    }

    public void disconnectBtDevice(@Nullable BluetoothDevice device) {
        bleManager.disconnectBleDevice(device);
    }

    @Override
    public void reconnectDev(@Nullable String addr) {
        JL_Log.i(logTag, "change addr before : " + addr);
        // Example: "AA:BB:CC:DD:EE:0F" becomes bytes ending 0x0F, then 0x0F + 1 = 0x10 gives
        // "AA:BB:CC:DD:EE:10" for OTAManager.
        byte[] macAddr = BluetoothUtil.addressCovertToByteArray(addr);
        int value = CHexConver.byteToInt(macAddr[macAddr.length - 1]);
        value += 1;
        macAddr[macAddr.length - 1] = CHexConver.intToByte(value);
        String newAddr = BluetoothUtil.hexDataCovetToAddress(macAddr);
        JL_Log.i(logTag, "change addr after: " + newAddr);
        //1. 设置OTAManager 的重连地址（末字节加1）
        if (otaManager != null) {
            otaManager.setReconnectAddr(newAddr);
        }
        //2. 设置BleManager 的重连地址
        bleManager.setReconnectDevAddr(addr);
    }

    @Override
    public boolean isOTA() {
        // Reports false when no OTAManager exists instead of failing.
        return otaManager != null && otaManager.isOTA();
    }

    @Override
    public void startOTA(@NotNull String filePath, String address) {
        JL_Log.i(logTag, "startOTA :: " + filePath+"---address:"+address);
        // Local copy of the field, so the null check and the two calls below all use the same
        // reference.
        OTAManager otaManager = this.otaManager;
        AppLog.d("下载成功=防丢升级=="+filePath);
        try {
            // Blocks the calling thread for one second before starting; if interrupted, the trace
            // is printed and the upgrade still proceeds.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLog.d("下载成功=222防丢升级=="+filePath);
        // When the manager is missing or the address differs from the bound MAC, nothing happens
        // and no callback fires.
        if (otaManager != null && address.equalsIgnoreCase(deviceAddress)) {
            //1. 设置ota 参数(设置固件文件路径)
            otaManager.getBluetoothOption().setFirmwareFilePath(filePath);
            // The firmware path must be set on the options before this call; progress and results
            // then arrive through upgradeCallback.
            otaManager.startOTA(upgradeCallback);
        }
    }

    @Override
    public void cancelOTA() {
        if (otaManager != null) {
            otaManager.cancelOTA();
        }
    }
}
