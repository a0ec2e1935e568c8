// Stand-in for the TUTK IOTC camera SDK: a P2P camera client. A UID of a camera device as made (standin.device.CameraDevice) opens a
// session at once and its IO control and the files sent to it go to that device, whose replies come back to the listeners; any other
// UID reaches no device: the client reports that it is connecting and, once the connect times out, that the device is offline.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tutk.IOTC.listener.IVSendFileCallback;
import com.tutk.IOTC.listener.OnExtraCallback;
import com.tutk.IOTC.listener.OnFrameCallback;
import com.tutk.IOTC.listener.OnIOCallback;
import com.tutk.IOTC.listener.OnSessionChannelCallback;
import com.tutk.IOTC.camera.SendFileStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.device.CameraDevice;

public class Camera {
    public static final int DEFAULT_AV_CHANNEL = 0;
    public static final int AUDIORECORD_LIVEMODE = 0;
    /** Session states as the app's handlers read them. */
    static final int STATE_CONNECTING = 1, STATE_CONNECTED = 2, STATE_DEVICE_OFFLINE = 38150;
    /** How long a connect to a device tries before it reports the device offline. */
    static final long CONNECT_TIMEOUT_MS = 8000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String uuid = UUID.randomUUID().toString();
    private String uid = "", password = "", viewAccount = "admin";
    private int reconnectTime;
    private volatile int state;
    private final List<IRegisterIOTCListener> iotcListeners = new CopyOnWriteArrayList<>();
    private final List<OnIOCallback> ioCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnFrameCallback> frameCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnSessionChannelCallback> sessionCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnExtraCallback> extraCallbacks = new CopyOnWriteArrayList<>();
    private final List<IVSendFileCallback> sendFileCallbacks = new CopyOnWriteArrayList<>();

    public Camera() { }

    public Camera(String uid, String password) { this(uid, password, "admin"); }

    public Camera(String uid, String password, String viewAccount) {
        this.uid = uid; this.password = password; this.viewAccount = viewAccount;
    }

    /** The flag asks to wake a sleeping device first; there is none to wake. */
    public Camera(String uid, String password, String viewAccount, boolean wakeUp) { this(uid, password, viewAccount); }

    public static void init() { }
    public static void uninit() { }
    public static void setCheckYCount(int count) { }

    /** A LAN search: the camera devices on the phone's network (standin.device.CameraDevice.onLan). */
    public static st_LanSearchInfo[] SearchLAN(int timeoutMs) {
        List<st_LanSearchInfo> found = new ArrayList<>();
        for (CameraDevice d : CameraDevice.onLan()) {
            st_LanSearchInfo info = new st_LanSearchInfo();
            byte[] id = d.uid.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            System.arraycopy(id, 0, info.UID, 0, Math.min(id.length, info.UID.length));
            found.add(info);
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }

    public String getUID() { return uid; }
    public String getUUID() { return uuid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public void setPsw(String password) { this.password = password; }
    public String getViewAccount() { return viewAccount; }
    public int getReconnectTime() { return reconnectTime; }
    public void setReconnectTime(int ms) { reconnectTime = ms; }
    public void setDevMode(int mode) { }
    public void setSendIOCtrlMaxSize(int size) { }

    public void connect(String uid) { this.uid = uid; connect(); }

    public void connect() { open(DEFAULT_AV_CHANNEL); }

    public void reconnect() { connect(); }

    public void connect_more_times(String uid) { connect(uid); }

    public void connect_Wakeup(String uid, boolean wakeUp, boolean newApi) { connect(uid); }

    /** Connects, waking the device first if it sleeps; none sleeps here. */
    public void connect_CheckWakeup(String uid, boolean newApi) { connect(uid); }

    public void start(int channel, String viewAccount, String password) {
        this.viewAccount = viewAccount; this.password = password;
        open(channel);
    }

    public void stop(int channel) { }
    public void disconnect() { if (state == STATE_CONNECTED) state = 0; }

    public boolean isSessionConnected() { return state == STATE_CONNECTED; }
    public boolean isChannelConnected(int channel) { return state == STATE_CONNECTED; }
    /** 2, LAN, with a session (the devices are on this machine); -1 without one. */
    public int getSessionMode() { return state == STATE_CONNECTED ? 2 : -1; }
    public int getnConnectStatus() { return state; }
    /** Minutes east of GMT as the device reports them; no device has reported, so 0. */
    public int getGMTDiff() { return 0; }
    public boolean getIsSupportTimeZone() { return false; }

    /** IO control goes to the device over a connected session; without one nothing is sent. */
    public void sendIOCtrl(int channel, int type, byte[] data) { send(channel, type, data, false); }
    public void sendIOCtrl(int channel, int type, AVIOCTRLDEFs.SMsgAVIoctrlSetLocationReq request) { sendIOCtrl(channel, type, request.data); }
    public void sendIODirectCtrl(int channel, int type, byte[] data) { send(channel, type, data, false); }
    public void sendFastIOCtrl(int channel, int type, byte[] data) { send(channel, type, data, true); }
    /** Sends a JSON command and waits up to timeoutSec for its answer; no device answers JSON commands, so it fails at once with -1. */
    public int sendJsonCtrlWithResponse(int channel, String json, String[] responseKeys, int timeoutSec) { return -1; }
    public void clearFastIoQueue(int channel) { }

    public void startShow(int channel, Context context, int mode) { }
    public void stopShow(int channel) { }
    /** No frame has been received, so there is no picture. */
    public Bitmap Snapshot(int channel) { return null; }

    public void startListening(int channel) { }
    public void startListening(int channel, boolean record, int mode) { }
    public void stopListening(int channel) { }
    public void stopListening(int channel, boolean record, boolean keep) { }
    public void startSpeaking(int channel) { }
    public void stopSpeaking(int channel) { }

    public void StartRecordvideo(String path, Context context) { }
    public void startRecordVideo(String path, Context context, int width, int height) { }
    public void StopRecordvideo() { }

    public void startRdServer(int channel, String path) { }
    public void stopRDTServ(int channel) { }

    /**
     * Sends the file at path to the device of a connected session, which keeps it under fileName with the alias and time (seconds)
     * given; the listeners hear it start and stop on the main thread. Without a session, or when the file cannot be read, it stops with
     * nothing sent.
     */
    public void sendFile(String dir, int channel, String fileName, String alias, int tracks, String path, long time) {
        CameraDevice device = CameraDevice.of(uid);
        byte[] file = null;
        try {
            if (state == STATE_CONNECTED && device != null && path != null)
                file = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (java.io.IOException e) {
            file = null;
        }
        int total = file == null ? 0 : file.length;
        if (file != null) {
            for (IVSendFileCallback c : sendFileCallbacks)
                MAIN.post(() -> c.onAvChannelSendFileStatus(SendFileStatus.RDSENDER_STATE_START, total, 0, 0));
            device.takeFile(fileName, alias, file, time);
        }
        for (IVSendFileCallback c : sendFileCallbacks)
            MAIN.post(() -> c.onAvChannelSendFileStatus(SendFileStatus.RDSENDER_STATE_STOP, total, total, total == 0 ? 0 : 100));
    }
    public void stopSendFile(int channel) { }

    public boolean registerIOTCListener(IRegisterIOTCListener l) { return add(iotcListeners, l); }
    public boolean unregisterIOTCListener(IRegisterIOTCListener l) { return iotcListeners.remove(l); }
    public void registerIOCallback(OnIOCallback c) { add(ioCallbacks, c); }
    public void unregisterIOCallback(OnIOCallback c) { ioCallbacks.remove(c); }
    public void clearIOCallback() { ioCallbacks.clear(); }
    public void registerFrameCallback(OnFrameCallback c) { add(frameCallbacks, c); }
    public void unregisterFrameCallback(OnFrameCallback c) { frameCallbacks.remove(c); }
    public void clearFrameCallback() { frameCallbacks.clear(); }
    public void registerSessionChannelCallback(OnSessionChannelCallback c) { add(sessionCallbacks, c); }
    public void unregisterSessionChannelCallback(OnSessionChannelCallback c) { sessionCallbacks.remove(c); }
    public void clearSessionChannelCallback() { sessionCallbacks.clear(); }
    public void registerExtraCallback(OnExtraCallback c) { add(extraCallbacks, c); }
    public void unregisterExtraCallback(OnExtraCallback c) { extraCallbacks.remove(c); }
    public void clearExtraCallback() { extraCallbacks.clear(); }
    public void registerIVSendFileCallback(IVSendFileCallback c) { add(sendFileCallbacks, c); }
    public void unRegisterIVSendFileCallback(IVSendFileCallback c) { sendFileCallbacks.remove(c); }

    private static <T> boolean add(List<T> list, T item) {
        if (item == null || list.contains(item)) return false;
        return list.add(item);
    }

    /** Opens a session to a camera device as made, else reports the device unreachable. */
    private void open(int channel) {
        if (CameraDevice.of(uid) == null) {
            reportUnreachable(channel);
            return;
        }
        state = STATE_CONNECTED;
        MAIN.post(() -> report(channel, STATE_CONNECTED));
    }

    /** Hands the message to the device of a connected session and its reply, if any, to the IO listeners on the main thread. */
    private void send(int channel, int type, byte[] data, boolean fast) {
        CameraDevice device = CameraDevice.of(uid);
        if (state != STATE_CONNECTED || device == null) return;
        CameraDevice.Ioctrl reply = device.take(channel, type, data, fast);
        if (reply == null) return;
        MAIN.post(() -> {
            for (OnIOCallback c : ioCallbacks) c.receiveIOCtrlData(this, reply.channel(), reply.type(), reply.data());
            for (IRegisterIOTCListener l : iotcListeners) l.receiveIOCtrlData(this, reply.channel(), reply.type(), reply.data());
        });
    }

    /** Tells every listener, on the main thread, that the connect began and, once the connect times out, that the device is offline. */
    private void reportUnreachable(int channel) {
        state = STATE_CONNECTING;
        MAIN.post(() -> report(channel, STATE_CONNECTING));
        MAIN.postDelayed(() -> {
            state = STATE_DEVICE_OFFLINE;
            report(channel, STATE_DEVICE_OFFLINE);
        }, CONNECT_TIMEOUT_MS);
    }

    private void report(int channel, int s) {
        for (IRegisterIOTCListener l : iotcListeners) { l.receiveSessionInfo(this, s); l.receiveChannelInfo(this, channel, s); }
        for (OnSessionChannelCallback c : sessionCallbacks) { c.receiveSessionInfo(this, s); c.receiveChannelInfo(this, channel, s); }
    }
}
