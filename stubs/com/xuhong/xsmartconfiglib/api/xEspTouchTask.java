// Stand-in for the xsmartconfig Wi-Fi provisioning library: sends the Wi-Fi settings the way the EspTouch stand-in does
// (universal.esptouch.EsptouchTask) and reports whether a device took them; with a port, it then waits there for the device's report.
package com.xuhong.xsmartconfiglib.api;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.selnerel.platform.universal.esptouch.EsptouchTask;
import com.selnerel.platform.universal.esptouch.IEsptouchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class xEspTouchTask {
    /** Result codes: 0 a device took the Wi-Fi settings, 2 none did, 3 the device's report (the message), 4 no report came. */
    public static final int CODE_SUCCESS = 0, CODE_FAILED = 2, CODE_REPORT = 3, CODE_NO_REPORT = 4;

    public interface EspTouchTaskListener { void EspTouchTaskCallback(int code, String message); }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String ssid, password;
    private final int deviceCount;
    private volatile EsptouchTask task;
    private volatile boolean stopped;
    private EspTouchTaskListener listener;

    xEspTouchTask(Context context, String ssid, String password, int deviceCount) {
        this.context = context;
        this.ssid = ssid == null ? "" : ssid;
        this.password = password;
        this.deviceCount = deviceCount;
    }

    public void setEspTouchTaskListener(EspTouchTaskListener l) { listener = l; }

    public void startSmartConfig() { startSmartConfig(0, 0); }

    /** Results come on the main thread. With a port, the device's first datagram there within timeoutSeconds is the report. */
    public void startSmartConfig(int timeoutSeconds, int port) {
        stopped = false;
        Thread t = new Thread(() -> {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            task = new EsptouchTask(ssid, wifi == null ? null : wifi.getConnectionInfo().getBSSID(), password, context);
            List<IEsptouchResult> results = task.executeForResults(Math.max(1, deviceCount));
            if (!results.get(0).isSuc()) {
                post(CODE_FAILED, "no device took the Wi-Fi settings");
                return;
            }
            StringBuilder found = new StringBuilder();
            for (IEsptouchResult r : results) found.append(r.getBssid()).append(',').append(r.getInetAddress().getHostAddress()).append(';');
            post(CODE_SUCCESS, found.toString());
            if (port > 0) {
                String report = report(port, timeoutSeconds);
                post(report != null ? CODE_REPORT : CODE_NO_REPORT, report != null ? report : "no report from the device");
            }
        }, "xsmartconfig");
        t.setDaemon(true);
        t.start();
    }

    /** The text of the device's first datagram on the port, or null when none came in time. */
    private static String report(int port, int timeoutSeconds) {
        try (DatagramSocket s = new DatagramSocket(null)) {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress("127.0.0.1", port));
            s.setSoTimeout(Math.max(1, timeoutSeconds) * 1000);
            DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
            s.receive(p);
            return new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return null;
        }
    }

    private void post(int code, String message) {
        main.post(() -> { if (listener != null && !stopped) listener.EspTouchTaskCallback(code, message); });
    }

    public void stopSmartConfig() {
        stopped = true;
        if (task != null) task.interrupt();
        main.removeCallbacksAndMessages(null);
    }

    public static class Builder {
        private final Context context;
        private String ssid, password;
        private int count = 1;

        public Builder(Context context) { this.context = context; }
        public Builder setSsid(String ssid) { this.ssid = ssid; return this; }
        public Builder setPassWord(String password) { this.password = password; return this; }
        public Builder setDeviceCount(int count) { this.count = count; return this; }
        public xEspTouchTask creat() { return new xEspTouchTask(context, ssid, password, count); }
    }
}
