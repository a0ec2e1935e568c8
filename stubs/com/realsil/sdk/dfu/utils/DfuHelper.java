// Stand-in for the Realtek DFU SDK: runs a firmware upgrade over Bluetooth. There is no device link here, so a process never starts.
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DfuHelper {
    public abstract static class DfuHelperCallback {
        public void onStateChanged(int state) { }
        public void onTargetInfoChanged(OtaDeviceInfo info) { }
        public void onError(int type, int code) { }
        public void onProcessStateChanged(int state, Throughput throughput) { }
        public void onProgressChanged(DfuProgressInfo info) { }
    }

    private static DfuHelper instance;
    private final List<DfuHelperCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized DfuHelper getInstance(Context context) {
        if (instance == null) instance = new DfuHelper();
        return instance;
    }

    public void addDfuHelperCallback(DfuHelperCallback c) { if (!callbacks.contains(c)) callbacks.add(c); }
    public void removeDfuHelperCallback(DfuHelperCallback c) { callbacks.remove(c); }

    /** Whether the upgrade began; without a Bluetooth link to the device it cannot. */
    public boolean startOtaProcess(DfuConfig config) { return false; }

    public void closeGatt() { }
}
