// Stand-in for the xsmartconfig Wi-Fi provisioning library: it sends nothing on the network, so every provisioning run ends as failed.
package com.xuhong.xsmartconfiglib.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class xEspTouchTask {
    /** Result codes: 2 tells that no device took the Wi-Fi settings. */
    public static final int CODE_FAILED = 2;

    public interface EspTouchTaskListener { void EspTouchTaskCallback(int code, String message); }

    private final Handler main = new Handler(Looper.getMainLooper());
    private EspTouchTaskListener listener;

    xEspTouchTask() { }

    public void setEspTouchTaskListener(EspTouchTaskListener l) { listener = l; }

    public void startSmartConfig() { startSmartConfig(0, 0); }

    /** The result comes on the main thread, after the caller has set its listener. */
    public void startSmartConfig(int timeoutSeconds, int port) {
        main.post(() -> { if (listener != null) listener.EspTouchTaskCallback(CODE_FAILED, "Wi-Fi provisioning is not available"); });
    }

    public void stopSmartConfig() { main.removeCallbacksAndMessages(null); }

    public static class Builder {
        public Builder(Context context) { }
        public Builder setSsid(String ssid) { return this; }
        public Builder setPassWord(String password) { return this; }
        public Builder setDeviceCount(int count) { return this; }
        public xEspTouchTask creat() { return new xEspTouchTask(); }
    }
}
