// Stand-in for EspTouch's EsptouchTask: sends the Wi-Fi settings to a device in SmartLink mode on this machine (UDP 127.0.0.1:7001,
// one datagram every 100 ms, standin.device.WifiDevices tells the layout) and waits on UDP 18266 for devices to answer, for up to 60 s.
package com.selnerel.platform.universal.esptouch;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EsptouchTask implements IEsptouchTask {
    private static final String DEVICES = "127.0.0.1";
    private static final int TARGET_PORT = 7001, LISTENING_PORT = 18266;
    private static final long TIMEOUT_MS = 60_000, INTERVAL_MS = 100;

    private final String apSsid, apBssid, apPassword;
    private final int phoneIp;
    private volatile boolean cancelled;
    private IEsptouchListener listener;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword == null ? "" : apPassword;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        phoneIp = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public IEsptouchResult executeForResult() {
        return executeForResults(1).get(0);
    }

    /** The devices that answered, up to expectTaskResultCount; else one result that is not a success. */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        byte[] ssid = apSsid.getBytes(StandardCharsets.UTF_8), pwd = apPassword.getBytes(StandardCharsets.UTF_8);
        // The settings go out as one datagram of plain bytes to a single local address, not in
        // EspTouch's form, where the data is carried in the lengths of packets sent to broadcast
        // or multicast addresses.
        ByteBuffer data = ByteBuffer.allocate(16 + ssid.length + pwd.length).putInt(new Random().nextInt()).put((byte) ssid.length).put((byte) pwd.length)
                .put(new byte[] {(byte) phoneIp, (byte) (phoneIp >> 8), (byte) (phoneIp >> 16), (byte) (phoneIp >> 24)}).put(bssid(apBssid))
                .put(ssid).put(pwd);
        int expectOne = (ssid.length + pwd.length + 9) & 0xff;
        try (DatagramSocket answers = new DatagramSocket(null); DatagramSocket out = new DatagramSocket()) {
            answers.setReuseAddress(true);
            answers.bind(new InetSocketAddress(LISTENING_PORT));
            answers.setSoTimeout((int) INTERVAL_MS);
            InetAddress devices = InetAddress.getByName(DEVICES);
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            DatagramPacket in = new DatagramPacket(new byte[64], 64);
            // A count of zero or less stops at the first answer here, whereas EspTouch treats such
            // a count as waiting for every device until the timeout.
            while (!cancelled && results.size() < Math.max(1, expectTaskResultCount) && System.currentTimeMillis() < end) {
                out.send(new DatagramPacket(data.array(), data.capacity(), devices, TARGET_PORT));
                try {
                    in.setLength(64);
                    answers.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                byte[] a = in.getData();
                if (in.getLength() < 11 || (a[0] & 0xff) != expectOne) continue;
                StringBuilder mac = new StringBuilder();
                for (int i = 1; i < 7; i++) mac.append(String.format("%02x", a[i]));
                IEsptouchResult r = result(true, mac.toString(), InetAddress.getByAddress(new byte[] {a[7], a[8], a[9], a[10]}));
                results.add(r);
                if (listener != null) listener.onEsptouchResultAdded(r);
            }
        } catch (IOException e) {
            // no socket to send or listen on
        }
        if (results.isEmpty()) results.add(result(false, apBssid, null));
        return results;
    }

    private IEsptouchResult result(boolean suc, String bssid, InetAddress address) {
        final boolean wasCancelled = cancelled;
        return new IEsptouchResult() {
            @Override
            public boolean isSuc() {
                return suc;
            }

            @Override
            public boolean isCancelled() {
                return wasCancelled;
            }

            @Override
            public String getBssid() {
                return bssid;
            }

            @Override
            public InetAddress getInetAddress() {
                return address;
            }
        };
    }

    private static byte[] bssid(String bssid) {
        byte[] b = new byte[6];
        String[] parts = bssid == null ? new String[0] : bssid.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) {
            try {
                b[i] = (byte) Integer.parseInt(parts[i], 16);
            } catch (NumberFormatException e) {
                // left 0
            }
        }
        return b;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        listener = esptouchListener;
    }

    /**
     * The flag is ignored, so every datagram still goes to the one local address, whereas EspTouch
     * uses it to choose between broadcast and multicast.
     */
    @Override
    public void setPackageBroadcast(boolean broadcast) {
    }
}
