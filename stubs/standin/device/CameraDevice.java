// Stand-in for the camera devices as made (camera feeders, treat cameras, the robot): each answers a P2P session to its UID, keeps the
// IO control commands the app sends it, answers the device info query with its firmware, acknowledges the password reset and the Wi-Fi
// setting, keeps the feeding plans the app sets and answers the plan query with them, reports each feed it is sent to the app's server,
// keeps the meal calls recorded into its sound slots (takes, lists, plays and deletes them), and joins the network the phone shows it in
// a QR code or sends it over its hotspot (standin.device.WifiDevices). No video, no sensor data, no speaker.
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
    /** IO control types the device answers: the device info, the password reset and the Wi-Fi setting (and the plans, below). */
    static final int DEVINFO_REQ = 816, DEVINFO_RESP = 817, SETPASSWORD_REQ = 818, SETPASSWORD_RESP = 819, SETWIFI_REQ = 834,
            SETWIFI_RESP = 835;
    /** A feed command over the serial line (8318): type 1, content length 14, then the content: FF FF 01 0A, hour at 7, minute 8,
     *  weight 9-10 (portions times ten), feed type and switch 11, meal 12, call 13. */
    static final int TTY_REQ = 8318, FEED_CONTENT = 14, FEED_AT = 4;
    /** The sound slots: listed with 8326 (answered with 8327); a sound is deleted (1) or played (2) with 8328. Each slot has a file name
     *  (32 bytes), an alias (64), its play time in seconds and the time it was recorded (4 each); a free slot's alias reads "invalid". */
    static final int SOUNDS_REQ = 8326, SOUNDS_RESP = 8327, SOUND_REQ = 8328, SOUND_DELETE = 1, SOUND_SLOTS = 3,
            NAME = 32, ALIAS = 64;
    static final String FREE = "invalid";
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
    /** Its firmware as made (standin.server.Made), as the device info gives it: four bytes, most significant first. */
    private final int firmware;
    /** Its sound slots for recorded meal calls; as made every slot is free. */
    private final Sound[] sounds = new Sound[SOUND_SLOTS];

    /** One sound slot: the file name it is kept under, and the recording kept there (alias, play time, time recorded). */
    private static final class Sound {
        final String name;
        String alias = FREE;
        int seconds;
        long time;

        Sound(String name) {
            this.name = name;
        }
    }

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
        int v = 0, n = 0;
        for (String part : Made.FIRMWARE.split("\\.")) if (n++ < 4) v = v << 8 | Integer.parseInt(part) & 0xff;
        firmware = v << 8 * (4 - Math.min(n, 4));
        for (int i = 0; i < SOUND_SLOTS; i++) sounds[i] = new Sound("record" + (i + 1));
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
            case DEVINFO_REQ: // model (16 bytes), vendor (16), firmware (4), channels (4), storage total and free in MB (4 each; no card),
                // reserved (8, the last one the upgrade flag: 2 or more when a newer firmware waits; none does)
                byte[] info = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN).put(fixed(model, 16)).put(new byte[16]).putInt(firmware)
                        .putInt(1).putInt(0).putInt(0).array();
                return new Ioctrl(channel, DEVINFO_RESP, info, false);
            case TTY_REQ:
                if (data != null && data.length >= FEED_AT + FEED_CONTENT && data[0] == 1 && data[1] == 0 && data[2] == FEED_CONTENT
                        && (data[FEED_AT] & 0xff) == 0xff && (data[FEED_AT + 1] & 0xff) == 0xff && data[FEED_AT + 2] == 1
                        && data[FEED_AT + 3] == 0x0a) {
                    int weight = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort(FEED_AT + 9) & 0xffff;
                    AppServer server = AppServer.current();
                    // The feed is reported as a Wi-Fi feeder's is recorded: by hand, in portions.
                    if (server != null) server.deviceFed(uid, "51", weight / 10, String.valueOf(data[FEED_AT + 13]));
                }
                return null;
            case SOUNDS_REQ: // type (4 bytes), reserved (4)
                // result, the number of slots, the slots
                ByteBuffer list = ByteBuffer.allocate(8 + SOUND_SLOTS * (NAME + ALIAS + 8)).order(ByteOrder.LITTLE_ENDIAN).putInt(0)
                        .putInt(SOUND_SLOTS);
                synchronized (sounds) {
                    for (Sound s : sounds) list.put(fixed(s.name, NAME)).put(fixed(s.alias, ALIAS)).putInt(s.seconds).putInt((int) s.time);
                }
                return new Ioctrl(channel, SOUNDS_RESP, list.array(), false);
            case SOUND_REQ: // what to do (4 bytes), the slot's file name (32), its alias (64); nothing is answered
                if (data == null || data.length < 4 + NAME) return null;
                Sound named = sound(cString(data, 4, NAME));
                if (named != null && ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == SOUND_DELETE) {
                    synchronized (sounds) {
                        named.alias = FREE;
                        named.seconds = 0;
                        named.time = 0;
                    }
                }
                return null; // a play sounds from the device's speaker: there is none here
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

    /**
     * Takes a file sent over the session into the sound slot of that file name, under the alias and time it is sent with; its play time
     * is counted from the file's AAC ADTS frames (what the phone records). False when it has no slot of that name.
     */
    public boolean takeFile(String name, String alias, byte[] file, long time) {
        Sound s = sound(name);
        if (s == null) return false;
        long samples = 0;
        int rate = 0;
        for (int at = 0; at + 7 <= file.length && (file[at] & 0xff) == 0xff && (file[at + 1] & 0xf0) == 0xf0; ) {
            rate = ADTS_RATES[Math.min((file[at + 2] >> 2) & 0xf, ADTS_RATES.length - 1)];
            samples += 1024L * ((file[at + 6] & 3) + 1);
            int length = (file[at + 3] & 3) << 11 | (file[at + 4] & 0xff) << 3 | (file[at + 5] & 0xff) >> 5;
            if (length < 7) break;
            at += length;
        }
        synchronized (sounds) {
            s.alias = alias == null ? "" : alias;
            s.seconds = rate == 0 ? 0 : (int) ((samples + rate - 1) / rate);
            s.time = time;
        }
        return true;
    }

    /** The sampling rates an ADTS header names, by index (the rest are reserved). */
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350, 0};

    private Sound sound(String name) {
        for (Sound s : sounds) if (s.name.equals(name)) return s;
        return null;
    }

    /** The text in a field of this many bytes, cut to fit and padded with zeros. */
    private static byte[] fixed(String text, int len) {
        return java.util.Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), len);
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
