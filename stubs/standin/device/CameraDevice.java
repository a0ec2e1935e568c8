// Stand-in for the camera devices as made (camera feeders, treat cameras, the robot): each answers a P2P session to its UID, keeps the
// IO control commands the app sends it, acknowledges the password reset and the Wi-Fi setting, keeps the feeding plans the app sets and
// answers the plan query with them, and joins the network the phone shows it in a QR code or sends it over its hotspot
// (standin.device.WifiDevices). No video, no sensor data.
package standin.device;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AppServer;
import standin.server.Made;

public final class CameraDevice {
    /** The models made with a TUTK camera. */
    static final Set<String> MODELS = Set.of("A06", "F01", "F01A", "F01B", "F10", "F10A", "F10C", "F15", "F15A", "F18",
            "T03", "T03A", "T1020", "DISPENSER", "BREAD", "ROBOT");
    /** IO control types the device answers: the password reset and the Wi-Fi setting (and the plans, below). */
    static final int SETPASSWORD_REQ = 818, SETPASSWORD_RESP = 819, SETWIFI_REQ = 834, SETWIFI_RESP = 835;
    /** The feeding plans: asked (head 0) or set (head 1) with 8332, answered with 8333; the device has six plan slots of 60 bytes. */
    static final int FEEDPLAN_REQ = 8332, FEEDPLAN_RESP = 8333, PLAN_SLOTS = 6, SLOT = 60;
    /** The phone's UID request over TCP: type 3, "JTCP", the length of the UID, the UID; the phone answers type 4. */
    static final int UID_REQ = 3, UID_RESP = 4;
    /** How long a device that read a QR code keeps trying to reach the phone. */
    static final long REACH_PHONE_MS = 60_000;

    private static final Map<String, CameraDevice> DEVICES = new ConcurrentHashMap<>();

    /** One IO control message: sent by the app to the device, or the device's reply. */
    public record Ioctrl(int channel, int type, byte[] data, boolean fast) {
    }

    public final String uid, model;
    private volatile String password, wifi;
    private final List<Ioctrl> received = new CopyOnWriteArrayList<>();
    /** Its plan slots as the app writes them: meal index (4 bytes), the feeding task (14: hour at 7, minute 8, weight 9-10, switch 11, meal 12,
     *  call 13), small tank, a change flag, the name (40). As made each slot is empty: no time, no weight, switched off, no call (10). */
    private final byte[][] plans = new byte[PLAN_SLOTS][];

    private CameraDevice(String uid, String model, String password) {
        this.uid = uid;
        this.model = model;
        this.password = password;
        for (int i = 0; i < PLAN_SLOTS; i++) {
            plans[i] = ByteBuffer.allocate(SLOT).order(ByteOrder.LITTLE_ENDIAN).putInt(i + 1).array();
            plans[i][4 + 11] = 0x10;
            plans[i][4 + 12] = (byte) (i + 1);
            plans[i][4 + 13] = 10;
        }
    }

    /** The camera device made with this UID; null when no camera was made with it. */
    public static CameraDevice of(String uid) {
        if (uid == null) return null;
        Map<String, Object> made = Made.find(uid.trim());
        if (made == null || !uid.trim().equals(made.get("devUid")) || !MODELS.contains(made.get("model"))) return null;
        return DEVICES.computeIfAbsent(uid.trim(), k -> new CameraDevice(k, (String) made.get("model"), (String) made.get("password")));
    }

    /** The camera devices on the phone's network, as a LAN search finds them: on a camera's hotspot that camera, else those that joined a network. */
    public static List<CameraDevice> onLan() {
        CameraDevice hotspot = WifiDevices.hotspotCamera();
        if (hotspot != null) return List.of(hotspot);
        List<CameraDevice> out = new ArrayList<>();
        for (CameraDevice d : DEVICES.values()) if (d.wifi != null) out.add(d);
        return out;
    }

    /** What the device was sent, in order. */
    public List<Ioctrl> received() {
        return Collections.unmodifiableList(received);
    }

    public String password() {
        return password;
    }

    /** The network the device has joined; null while it has none. */
    public String wifi() {
        return wifi;
    }

    /** Joins the network it was given over its hotspot (WifiDevices). */
    void join(String ssid) {
        wifi = ssid;
    }

    /** Takes an IO control message from a session; returns the device's reply, or null when it sends none. */
    public Ioctrl take(int channel, int type, byte[] data, boolean fast) {
        received.add(new Ioctrl(channel, type, data == null ? new byte[0] : data.clone(), fast));
        switch (type) {
            case SETPASSWORD_REQ: // old password (32 bytes), new password (32 bytes)
                if (data == null || data.length < 64) return reply(channel, SETPASSWORD_RESP, -1);
                password = cString(data, 32, 32);
                return reply(channel, SETPASSWORD_RESP, 0);
            case SETWIFI_REQ: // SSID (32 bytes), password (32 bytes), mode, encryption
                if (data == null || data.length < 32) return reply(channel, SETWIFI_RESP, -1);
                wifi = cString(data, 0, 32);
                return reply(channel, SETWIFI_RESP, 0);
            case FEEDPLAN_REQ: // head (4 bytes: 0 ask, 1 set); to set, the number of slots (4) and the slots, those flagged changed taken
                if (data == null || data.length < 4) return reply(channel, FEEDPLAN_RESP, -1);
                ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                int head = in.getInt(0);
                if (head == 1) {
                    if (data.length < 8) return reply(channel, FEEDPLAN_RESP, -1);
                    for (int i = 0; i < Math.min(in.getInt(4), PLAN_SLOTS) && 8 + (i + 1) * SLOT <= data.length; i++) {
                        if (data[8 + i * SLOT + 19] != 1) continue;
                        synchronized (plans) {
                            plans[i] = java.util.Arrays.copyOfRange(data, 8 + i * SLOT, 8 + (i + 1) * SLOT);
                            plans[i][19] = 0;
                        }
                    }
                }
                // result, the head asked with (1: the plans were changed), the number of slots, the slots
                ByteBuffer out = ByteBuffer.allocate(12 + PLAN_SLOTS * SLOT).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(head).putInt(PLAN_SLOTS);
                synchronized (plans) {
                    for (byte[] slot : plans) out.put(slot);
                }
                return new Ioctrl(channel, FEEDPLAN_RESP, out.array(), false);
            default:
                return null;
        }
    }

    /** A reply that carries only a result (0 is success) and 4 reserved bytes. */
    private static Ioctrl reply(int channel, int type, int result) {
        return new Ioctrl(channel, type, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(result).array(), false);
    }

    private static String cString(byte[] b, int from, int len) {
        int n = 0;
        while (n < len && from + n < b.length && b[from + n] != 0) n++;
        return new String(b, from, n, StandardCharsets.UTF_8);
    }

    /** The device's camera looks at a picture (the phone's screen); a QR code in it is read as {@link #scan(String)} reads it. */
    public boolean scan(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight(), m = 16, pw = w + 2 * m;
        int[] pixels = new int[pw * (h + 2 * m)];
        java.util.Arrays.fill(pixels, 0xffffffff); // the white around the code on the screen
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            picture.getPixels(row, 0, w, 0, y, w, 1);
            System.arraycopy(row, 0, pixels, (y + m) * pw + m, w);
        }
        // Read as a picture first, then as a code alone in the picture (a few drawn codes are found only so).
        for (DecodeHintType hint : new DecodeHintType[] {DecodeHintType.TRY_HARDER, DecodeHintType.PURE_BARCODE}) {
            try {
                return scan(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(pw, h + 2 * m, pixels))),
                        Map.of(hint, Boolean.TRUE)).getText());
            } catch (Exception e) {
                // no code found this way
            }
        }
        return false;
    }

    /**
     * Reads the phone's network setup QR code: "s=SSID\np=password\nt=NULL|OPEN\ni=phone IP\nport" (the robot's
     * "SSID=…PASS=…IP=…PORT=…"). The device joins that network, reports its UID under the code to the app's server and, on a thread,
     * tells the phone its UID over TCP at the phone's address (the treat cameras T03 and BREAD at the port + 20000). False when the text
     * is no such code.
     */
    public boolean scan(String qr) {
        String ssid, ip, port;
        if ("ROBOT".equals(model)) {
            java.util.regex.Matcher r = java.util.regex.Pattern.compile("SSID=(.*)PASS=(.*)IP=(.*)PORT=(\\d+)", java.util.regex.Pattern.DOTALL).matcher(qr);
            if (!r.matches()) return false;
            ssid = r.group(1);
            ip = r.group(3);
            port = r.group(4);
        } else {
            String[] l = qr.split("\n");
            if (l.length < 5 || !l[0].startsWith("s=") || !l[3].startsWith("i=") || !l[4].trim().matches("\\d+")) return false;
            ssid = l[0].substring(2);
            ip = l[3].substring(2);
            port = l[4].trim();
        }
        wifi = ssid;
        AppServer server = AppServer.current();
        if (server != null) server.uidReported(qr, uid);
        int p = Integer.parseInt(port) + ("T03".equals(model) || "BREAD".equals(model) ? 20000 : 0);
        Thread t = new Thread(() -> tellPhone(ip, p), "camera-device-" + uid);
        t.setDaemon(true);
        t.start();
        return true;
    }

    /** Connects to the phone until it listens (bounded), sends the UID and reads its answer. */
    private void tellPhone(String ip, int port) {
        byte[] id = uid.getBytes(StandardCharsets.UTF_8);
        byte[] frame = "ROBOT".equals(model) ? id
                : ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN).putInt(UID_REQ).put("JTCP".getBytes(StandardCharsets.US_ASCII))
                .putInt(id.length).put(id, 0, Math.min(20, id.length)).array();
        long end = System.currentTimeMillis() + REACH_PHONE_MS;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(ip, port), 1000);
                s.setSoTimeout(5000);
                OutputStream out = s.getOutputStream();
                InputStream in = s.getInputStream();
                out.write(frame);
                out.flush();
                byte[] answer = new byte[64];
                int n = in.read(answer);
                if (n >= 4 && ("ROBOT".equals(model) || ByteBuffer.wrap(answer).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == UID_RESP)) return;
            } catch (Exception e) {
                // the phone does not listen yet
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
