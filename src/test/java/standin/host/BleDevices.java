// Stand-in for the Bluetooth LE devices as made (standin.server.Made: anti-loss tags, cat bags, collars, and the feeders' and
// fountain's Bluetooth network setup), with Robolectric's Bluetooth shadows as the radio. A device put in range advertises its
// Bluetooth name to the phone's LE scans, accepts a GATT connection, offers the service and characteristics of its model, and
// acknowledges the frames the app waits on; a tag, cat bag or collar also reports the switch states its commands set (a collar,
// online over its own network, to the server too). No sensor data.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import standin.server.AppServer;
import standin.server.Made;

public final class BleDevices {
    private BleDevices() {
    }

    private static final String BASE = "-0000-1000-8000-00805f9b34fb";
    private static final UUID CCC = UUID.fromString("00002902" + BASE);

    /** Service, notify and write characteristics of a model, as its firmware offers them. */
    /** The switch states each device keeps, by MAC, for as long as it is in range. */
    private static final Map<String, Map<String, String>> states = new HashMap<>();

    private static String[] gattOf(String model) {
        switch (model) {
            case "B01": case "B02": case "B03": case "B04":
                return new String[] {"0000ae30" + BASE, "0000ae02" + BASE, "0000ae01" + BASE};
            case "C5": case "C5M": case "C5_NBIOT": case "C5M_NBIOT": case "C5_EMTC": case "C5M_EMTC": case "C9":
                return new String[] {"0000aaaa" + BASE, "0000bbb1" + BASE, "0000bbb0" + BASE};
            case "K03": case "F10": case "F10A": case "F11": case "F11A": case "F13": case "F05A": case "D07": case "T03A":
                return new String[] {"0000fff0" + BASE, "0000fff1" + BASE, "0000fff2" + BASE};
            case "F15": case "F15A": case "F18": case "F10C":
                return new String[] {"6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e"};
            case "F16": case "F19":
                return new String[] {"0000a00a" + BASE, "0000b003" + BASE, "0000b002" + BASE};
            case "F01": case "F01A": case "F01B":
                return new String[] {"000000a1" + BASE, "000000a3" + BASE, "000000a2" + BASE};
            default:
                return null;
        }
    }

    /** Turns the phone's Bluetooth on and puts every device as made that advertises a Bluetooth name in range of its scans. */
    public static void putInRange() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        states.clear();
        for (Map<String, Object> made : Made.all()) {
            String name = (String) made.get("bleName"), mac = (String) made.get("mac");
            String[] gatt = gattOf((String) made.get("model"));
            if (name == null || mac == null || gatt == null) continue;
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(g -> new Link(made, gatt, g));
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            byte[] adv = new byte[n.length + 5];
            adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06; // flags: LE general discoverable, no BR/EDR
            adv[3] = (byte) (n.length + 1); adv[4] = 0x09; // complete local name
            System.arraycopy(n, 0, adv, 5, n.length);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -60, SystemClock.elapsedRealtimeNanos()));
        }
    }

    /** One GATT connection to a device: the app's callback sees the device's side through this link. */
    private static final class Link extends BluetoothGattCallback {
        private final Map<String, Object> made;
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final ByteArrayOutputStream in = new ByteArrayOutputStream();

        Link(Map<String, Object> made, String[] uuids, BluetoothGatt gatt) {
            this.made = made;
            this.gatt = gatt;
            ShadowBluetoothGatt radio = shadowOf(gatt);
            app = radio.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify = new BluetoothGattCharacteristic(UUID.fromString(uuids[1]), BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(uuids[2]),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(notify);
            service.addCharacteristic(write);
            radio.addDiscoverableService(service);
            radio.allowCharacteristicNotification(notify);
            radio.allowCharacteristicNotification(write);
            radio.setGattCallback(this);
            main.post(() -> radio.notifyConnection(gatt.getDevice().getAddress()));
        }

        /** Sends a notification on the device's notify characteristic. */
        private void send(String frame) {
            byte[] b = frame.getBytes(StandardCharsets.UTF_8);
            main.post(() -> {
                notify.setValue(b);
                app.onCharacteristicChanged(gatt, notify, b);
            });
        }

        /** What the app wrote, gathered until a frame closes with '>', then answered. */
        private void received(byte[] chunk) {
            if (chunk == null) return;
            in.write(chunk, 0, chunk.length);
            String text = new String(in.toByteArray(), StandardCharsets.ISO_8859_1);
            int end = text.lastIndexOf('>');
            if (end < 0) return;
            in.reset();
            int start = text.lastIndexOf("SELNEREL<", end);
            if (start >= 0) {
                json(new String(text.substring(start + 9, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                return;
            }
            start = text.lastIndexOf('<', end);
            if (start >= 0) command(text.substring(start + 1, end).split(",", -1));
        }

        /**
         * A command frame "<NAME,args…>" (tags, cat bags, collars) is acknowledged "<NAME,0>"; a C9 collar acknowledges its light
         * turned on "<+ACK:GTSTT>" and off "<+ACK:GTSTP>". A cat bag, tag or collar keeps the switch states its commands set and
         * reports them to QUERY in the fields the app reads (tag: 5 light, 6 find, 7 charging; cat bag: 2 temperature, 3 unit, 5
         * light, 6 mode, 7 running, 8 wind level; collar: see collarQuery and c9Query); the bag has no temperature reading, given as
         * 200, which the app does not show.
         */
        private void command(String[] f) {
            Map<String, String> s = states.computeIfAbsent((String) made.get("mac"), k -> new HashMap<>(Map.of("light", "0", "unit", "1", "mode", "0", "run", "0", "wind", "0")));
            String model = (String) made.get("model");
            switch (f[0]) {
                case "QUERY":
                    if (model.equals("K03")) send("<QUERY,0,200," + s.get("unit") + ",0," + s.get("light") + "," + s.get("mode") + "," + s.get("run") + "," + s.get("wind") + ">");
                    else if (model.startsWith("B0")) send("<QUERY,0,0,0,0," + s.get("light") + ",0,0>");
                    else if (model.startsWith("C5")) send(collarQuery(s));
                    else if (model.equals("C9")) send(c9Query(s));
                    return;
                case "LIGHTALWAYS": case "LIGHTFLASH": case "LIGHTBREATH": case "LIGHTON":
                    s.put("light", "1");
                    if (model.startsWith("C5") || model.equals("C9")) report("onoffClfLight", "on");
                    if (model.equals("C9")) {
                        send("<+ACK:GTSTT>");
                        return;
                    }
                    break;
                case "FINDON":
                    s.put("find", "1");
                    break;
                case "FINDOFF":
                    s.put("find", "0");
                    break;
                case "LIGHTOFF":
                    s.put("light", "0");
                    if (model.startsWith("C5") || model.equals("C9")) report("onoffClfLight", "off");
                    if (model.equals("C9")) {
                        send("<+ACK:GTSTP>");
                        return;
                    }
                    break;
                case "SETTEMPERATURETYPE":
                    s.put("unit", f[2]);
                    break;
                case "OPENAUTOMODE":
                    s.put("mode", "1");
                    s.put("run", "1");
                    break;
                case "OPENMANUALMODE":
                    if (!f[2].equals("0")) {
                        s.put("mode", "2");
                        s.put("wind", f[2]);
                    }
                    s.put("run", f[2].equals("0") ? "0" : "1");
                    break;
                case "DISINFECTON":
                    s.put("mode", "3");
                    s.put("run", "1");
                    break;
                case "DISINFECTOFF":
                    s.put("run", "0");
                    break;
                default:
            }
            send("<" + f[0] + ",0>");
        }

        /**
         * A C5 collar's QUERY reply, fields as the app reads them: 1 sn, 2 IMEI, 3 ICCID, 4 battery, 5 signal, 6 firmware, 7 light,
         * 8 urgency and 9 normal step settings, 10 finding mode, 11 its stop time, 12 step upload interval, 13 device time, 14 time
         * zone, 15 Wi-Fi groups kept. The settings are the collar's as made; it has no SIM, battery or signal reading, no serial or
         * firmware number to give, so those fields are empty.
         */
        private String collarQuery(Map<String, String> s) {
            com.google.gson.JsonObject c = com.google.gson.JsonParser.parseString((String) made.get("configData")).getAsJsonObject();
            return "<QUERY,," + made.get("imei") + ",,,,," + s.get("light") + "," + c.get("urgencyFootstep").getAsString() + ","
                    + c.get("normalFootstep").getAsString() + "," + s.getOrDefault("find", "0") + ",," + c.get("uploadFootstepFreq").getAsString()
                    + ",," + c.get("timezone").getAsString() + "," + c.get("wifiCount").getAsString() + ">";
        }

        /**
         * A C9 collar's QUERY reply "<A,f0,…,f7>", fields as the app reads them: f2 signal (bars, 0 to 4), f4 battery (percent), f7
         * its 16 status flags, of which the app takes 12-15 as the work status; flag 12 is the light its commands set (1 on), the
         * others 0. A collar as made is charged full and online over its own network at full signal; the fields the app does not
         * read are empty.
         */
        private String c9Query(Map<String, String> s) {
            return "<A,,,4,,100,,,000000000000" + s.get("light") + "000>";
        }

        /** A collar is online over its own network: it reports to the server what its commands set. */
        private void report(String key, String value) {
            AppServer server = AppServer.current();
            if (server != null) server.deviceReported((String) made.get("mac"), key, value);
        }

        /** A feeder's or fountain's JSON frame; the network setup ("deviceconfig") is acknowledged with its token, and the device joins the network. */
        private void json(String body) {
            com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
            if (!o.has("code") || !"deviceconfig".equals(o.get("code").getAsString())) return;
            String token = o.getAsJsonObject("data").get("token").getAsString();
            send("SELNEREL<{\"response\":\"deviceconfig\",\"seq\":" + o.get("seq") + ",\"result\":1000,\"data\":{\"token\":\"" + token + "\"}}>");
            AppServer server = AppServer.current();
            if (server != null) server.deviceJoined(token, (String) made.get("mac"));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            received(c.getValue());
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }
    }
}
