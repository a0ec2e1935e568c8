/*
 * startOTA keeps the caller's IUpgradeCallback, checks that BluetoothHelper reports a linked
 * device and that the configured path names a file, and then flags an upgrade as running and calls
 * onStartOTA. isOTA reports that flag, and cancelOTA needs it set before it calls onCancelOTA;
 * release clears it along with the callbacks.
 */
package com.selnerel.platform.ui.device.collar.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.otasdk.tool.bluetooth.BluetoothHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a JieLi firmware upgrade on the connected device. The firmware comes from
 * getBluetoothOption().firmwareFilePath; an upgrade without a connected device or without a
 * readable firmware file ends at once in onError.
 */
public class OTAManager {

    /** Upgrade settings. */
    public static class BluetoothOption {
        private String firmwareFilePath;

        public String getFirmwareFilePath() {
            return firmwareFilePath;
        }

        public void setFirmwareFilePath(String firmwareFilePath) {
            this.firmwareFilePath = firmwareFilePath;
        }
    }

    public static final int ERR_NO_DEVICE = 1;
    public static final int ERR_NO_FILE = 2;
    private final Context context;
    /**
     * There is one settings object for the manager's life, and callers set the firmware path on
     * the object that getBluetoothOption returns.
     */
    private final BluetoothOption bluetoothOption = new BluetoothOption();
    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private IUpgradeCallback upgradeCallback;
    /**
     * Set only after both startOTA checks pass, and cleared only by cancelOTA and release.
     */
    private boolean ota;
    private String reconnectAddr;

    public OTAManager(Context context) {
        this.context = context;
    }

    public BluetoothOption getBluetoothOption() {
        return bluetoothOption;
    }

    public BluetoothDevice getConnectedDevice() {
        // No device is stored here; each call asks the BluetoothHelper singleton.
        return BluetoothHelper.getInstance().getConnectedDevice();
    }

    public boolean isOTA() {
        return ota;
    }

    /** The address the device comes back under after restarting into its upgrade mode. */
    public void setReconnectAddr(String addr) {
        reconnectAddr = addr;
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        // A callback already in the list is not added twice, and null is ignored.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterBluetoothCallback(BtEventCallback callback) {
        callbacks.remove(callback);
    }

    public void startOTA(IUpgradeCallback callback) {
        // The callback is stored before the checks, but a failed start leaves ota false, so a
        // later cancelOTA does not report to it.
        upgradeCallback = callback;
        String path = bluetoothOption.getFirmwareFilePath();
        // The device is checked first, so with neither a device nor a file the error is
        // ERR_NO_DEVICE.
        if (getConnectedDevice() == null) {
            callback.onError(new BaseError(ERR_NO_DEVICE, ERR_NO_DEVICE, "no connected device"));
            return;
        }
        // An unset path, a missing file or a directory all give ERR_NO_FILE; an unset path shows
        // as null in the message.
        if (path == null || !new File(path).isFile()) {
            callback.onError(new BaseError(ERR_NO_FILE, ERR_NO_FILE, "no firmware file: " + path));
            return;
        }
        ota = true;
        callback.onStartOTA();
    }

    public void cancelOTA() {
        // Cancelling when nothing runs, or cancelling twice, calls onCancelOTA at most once per
        // started upgrade.
        if (ota) {
            ota = false;
            if (upgradeCallback != null) {
                upgradeCallback.onCancelOTA();
            }
        }
    }

    /**
     * Drops the upgrade callback without calling onCancelOTA.
     */
    public void release() {
        callbacks.clear();
        upgradeCallback = null;
        ota = false;
    }
}
