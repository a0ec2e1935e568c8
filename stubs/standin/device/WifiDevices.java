// Stand-in for the Wi-Fi feeders and the water fountain while the app sets them up (the devices as made, standin.server.Made), on
// 127.0.0.1: a device whose hotspot the phone has joined answers the app's "deviceconfig" frame on UDP 7000 and then registers
// with the server it was handed, under the network token it was handed; a SmartLink feeder (DNS608/DNS609) takes the Wi-Fi
// settings the EspTouch stand-in sends on UDP 7001, answers on the phone's UDP 18266 and reports its uid to the phone on TCP 18881;
// a camera (standin.device.CameraDevice) whose hotspot the phone has joined is found by the LAN search, answers the Wi-Fi setting on
// UDP 9003 and joins the network it was given. Nothing else: no feeding, no sensors.
package standin.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import standin.server.AppServer;
import standin.server.Made;

public final class WifiDevices {
    /** The device's own address: its hotspot's gateway, and its address once it has joined the phone's Wi-Fi. */
    static final String HOST = "127.0.0.1";
    /** UDP port of the hotspot setup; UDP ports of SmartLink (settings in, answer to the phone); the phone's TCP port for the uid. */
    static final int HOTSPOT_PORT = 7000, TOUCH_PORT = 7001, TOUCH_ANSWER_PORT = 18266, UID_PORT = 18881;
    /** UDP port of a camera's hotspot setup (the Wi-Fi setting). */
    static final int CAMERA_PORT = 9003;
    static final List<String> SMARTLINK_MODELS = List.of("DNS608", "DNS609");

    private static WifiDevices running;

    private final AppServer server;
    private final Supplier<String> phoneWifi;
    private final DatagramSocket hotspot, touch, camera;
    /** Devices that have left setup mode (joined a Wi-Fi); SmartLink tasks already taken by a device. */
    private final Set<String> joined = ConcurrentHashMap.newKeySet();
    private final Set<Integer> tasks = ConcurrentHashMap.newKeySet();
    private final Thread[] loops;

    /**
     * Powers the devices on in setup mode beside this server; the ones of an earlier start are switched off first. phoneWifi
     * tells the name of the Wi-Fi the phone is joined to (the host's radio): only the device whose hotspot that is hears the phone.
     */
    public static synchronized WifiDevices start(AppServer server, Supplier<String> phoneWifi) throws IOException {
        if (running != null) running.close();
        return running = new WifiDevices(server, phoneWifi);
    }

    /** The name of the hotspot a device opens for setup: the name it carries from the factory. */
    public static String hotspotName(Map<String, Object> made) {
        return (String) made.get("bleName");
    }

    private WifiDevices(AppServer server, Supplier<String> phoneWifi) throws IOException {
        this.server = server;
        this.phoneWifi = phoneWifi;
        hotspot = open(HOTSPOT_PORT);
        touch = open(TOUCH_PORT);
        camera = open(CAMERA_PORT);
        loops = new Thread[] {thread("wifi-device-hotspot", this::hotspotLoop), thread("wifi-device-smartlink", this::touchLoop),
                thread("wifi-device-camera", this::cameraLoop)};
    }

    /** The port, or when another program on this machine holds it a closed socket: that way of setup is then off (said on stderr). */
    private static DatagramSocket open(int port) throws IOException {
        try {
            return new DatagramSocket(new InetSocketAddress(HOST, port));
        } catch (IOException taken) {
            System.err.println("[wifi-devices] UDP " + port + " is taken, no device listens there: " + taken.getMessage());
            DatagramSocket off = new DatagramSocket(null);
            off.close();
            return off;
        }
    }

    /** Switches the devices off: their ports are free once this returns (a socket closed under a waiting receive is freed when it returns). */
    public synchronized void close() {
        hotspot.close();
        touch.close();
        camera.close();
        if (running == this) running = null;
        for (Thread t : loops) {
            try {
                if (t != Thread.currentThread()) t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static Thread thread(String name, Runnable job) {
        Thread t = new Thread(job, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits for one datagram; false once the sockets are closed, which they are when the server this stand-in reports to stops. */
    private boolean receive(DatagramSocket socket, DatagramPacket p) {
        while (true) {
            try {
                socket.setSoTimeout(500);
                socket.receive(p);
                return true;
            } catch (SocketTimeoutException e) {
                if (AppServer.current() != server || !serverUp()) close();
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** Whether the server still takes connections (it is stopped by the test or start that made it). */
    private boolean serverUp() {
        URI base = URI.create(server.baseUrl());
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(base.getHost(), base.getPort()), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- hotspot (ApConnectVm): SELNEREL<{"code":"deviceconfig","seq":1,"data":{"ssid","pwd","server","port","token"}}>

    private void hotspotLoop() {
        DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
        while (!hotspot.isClosed()) {
            p.setLength(2048);
            if (!receive(hotspot, p)) return;
            String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            Map<String, Object> device = onPhonesWifi();
            if (device == null || CameraDevice.of((String) device.get("devUid")) != null) continue; // a camera answers on its own port
            if (!text.startsWith("SELNEREL<") || !text.endsWith(">")) continue;
            JsonObject frame, data;
            try {
                frame = JsonParser.parseString(text.substring("SELNEREL<".length(), text.length() - 1)).getAsJsonObject();
                data = frame.getAsJsonObject("data");
            } catch (RuntimeException e) {
                continue;
            }
            if (data == null || !"deviceconfig".equals(str(frame, "code")) || str(data, "token") == null) continue;
            String token = str(data, "token");
            JsonObject answer = new JsonObject(), echo = new JsonObject();
            echo.addProperty("token", token);
            answer.addProperty("response", "deviceconfig");
            answer.add("seq", frame.get("seq"));
            answer.addProperty("result", 1000);
            answer.add("data", echo);
            byte[] out = ("SELNEREL<" + answer + ">").getBytes(StandardCharsets.UTF_8);
            try {
                hotspot.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            } catch (IOException e) {
                continue;
            }
            // It closes its hotspot, joins the Wi-Fi it was given and registers with the server it was given.
            String code = (String) device.get("deviceCode");
            joined.add(code);
            if (str(data, "ssid") != null && server.baseUrl().equals("http://" + str(data, "server") + ":" + str(data, "port"))) {
                try {
                    server.deviceJoined(token, code);
                } catch (IllegalArgumentException refused) {
                    // the server handed out no such token
                }
            }
        }
    }

    /** The device (still in setup mode) whose hotspot the phone is joined to, if any. */
    private Map<String, Object> onPhonesWifi() {
        String ssid = phoneWifi.get();
        if (ssid == null) return null;
        ssid = ssid.replace("\"", "");
        for (Map<String, Object> d : Made.all())
            if (ssid.equals(hotspotName(d)) && !joined.contains(d.get("deviceCode"))) return d;
        return null;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ---- a camera's hotspot (F01ApConnectVm, T03ApConnectVm over UdpWifiUtil.SendWifiSettingByUdp)
    // in:  the command head (the client id, 4 bytes), then the setting: SSID (128), password (128), mode, encryption, reserved
    // out: the command head back, then the result (int, little-endian): 0 taken, -1 refused (no SSID)

    /** The camera in setup mode whose hotspot the phone is joined to: the one a LAN search finds there; null when there is none. */
    public static CameraDevice hotspotCamera() {
        WifiDevices w = running;
        Map<String, Object> d = w == null ? null : w.onPhonesWifi();
        return d == null ? null : CameraDevice.of((String) d.get("devUid"));
    }

    private void cameraLoop() {
        Map<SocketAddress, byte[]> heads = new ConcurrentHashMap<>();
        DatagramPacket p = new DatagramPacket(new byte[512], 512);
        while (!camera.isClosed()) {
            p.setLength(512);
            if (!receive(camera, p)) return;
            Map<String, Object> device = onPhonesWifi();
            CameraDevice cam = device == null ? null : CameraDevice.of((String) device.get("devUid"));
            if (cam == null) continue;
            if (p.getLength() == 4) {
                heads.put(p.getSocketAddress(), Arrays.copyOf(p.getData(), 4));
                continue;
            }
            byte[] head = heads.remove(p.getSocketAddress());
            if (head == null || p.getLength() < 256) continue;
            int n = 0;
            while (n < 128 && p.getData()[n] != 0) n++;
            String ssid = new String(p.getData(), 0, n, StandardCharsets.UTF_8);
            byte[] result = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ssid.isEmpty() ? -1 : 0).array();
            try {
                camera.send(new DatagramPacket(head, 4, p.getSocketAddress()));
                camera.send(new DatagramPacket(result, 4, p.getSocketAddress()));
            } catch (IOException e) {
                continue;
            }
            if (ssid.isEmpty()) continue;
            // It closes its hotspot and joins the Wi-Fi it was given.
            joined.add((String) device.get("deviceCode"));
            cam.join(ssid);
        }
    }

    // ---- SmartLink (BindSmartLinkVm over the EspTouch stand-in)
    // in:  task id (4, big-endian), ssid length, password length, the phone's IPv4 (4), the access point's BSSID (6), ssid, password
    // out: ssid length + password length + 9, the device's MAC (6), the device's IPv4 (4)
    // then, to the phone's TCP 18881: 3 (int, little-endian), "JTCP", 20 (int, little-endian), the uid in 20 bytes

    private void touchLoop() {
        DatagramPacket p = new DatagramPacket(new byte[512], 512);
        while (!touch.isClosed()) {
            p.setLength(512);
            if (!receive(touch, p)) return;
            ByteBuffer in = ByteBuffer.wrap(p.getData(), 0, p.getLength());
            if (in.remaining() < 16) continue;
            int task = in.getInt(), ssidLen = in.get() & 0xff, pwdLen = in.get() & 0xff;
            byte[] phoneIp = new byte[4];
            in.get(phoneIp).position(in.position() + 6);
            if (in.remaining() < ssidLen + pwdLen || ssidLen == 0 || !tasks.add(task)) continue;
            Map<String, Object> device = inSmartLinkMode();
            if (device == null) continue;
            joined.add((String) device.get("deviceCode"));
            server.deviceOnNetwork((String) device.get("deviceCode")); // on the Wi-Fi, it reaches the server
            try {
                InetAddress phone = InetAddress.getByAddress(phoneIp);
                ByteBuffer answer = ByteBuffer.allocate(11).put((byte) (ssidLen + pwdLen + 9)).put(mac(device))
                        .put(InetAddress.getByName(HOST).getAddress());
                touch.send(new DatagramPacket(answer.array(), 11, phone, TOUCH_ANSWER_PORT));
                thread("wifi-device-uid", () -> reportUid(phone, (String) device.get("devUid")));
            } catch (IOException e) {
                // the phone's address is not one to answer to
            }
        }
    }

    /** The SmartLink device listening for settings: the first of the listed ones that has not joined a Wi-Fi yet. */
    private Map<String, Object> inSmartLinkMode() {
        for (Map<String, Object> d : Made.all())
            if (SMARTLINK_MODELS.contains(d.get("model")) && !joined.contains(d.get("deviceCode"))) return d;
        return null;
    }

    private static byte[] mac(Map<String, Object> device) {
        byte[] mac = new byte[6];
        String[] parts = String.valueOf(device.get("mac")).split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) mac[i] = (byte) Integer.parseInt(parts[i], 16);
        return mac;
    }

    /** Once on the Wi-Fi, tells the phone its uid; it tries for up to ten seconds while the phone is not listening yet. */
    private void reportUid(InetAddress phone, String uid) {
        ByteBuffer req = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(3).put("JTCP".getBytes(StandardCharsets.US_ASCII)).putInt(20)
                .put(Arrays.copyOf(uid.getBytes(StandardCharsets.US_ASCII), 20));
        for (int i = 0; i < 40 && !touch.isClosed(); i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(phone, UID_PORT), 1000);
                OutputStream out = s.getOutputStream();
                out.write(req.array());
                out.flush();
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }
}
