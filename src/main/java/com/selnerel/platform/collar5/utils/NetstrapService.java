/*
 * A single worker thread drains an unbounded blocking queue, so transfer steps run in the order
 * they were queued and never overlap. The static flags isOtaStarted and isOtaCancle are shared
 * through the class, and OTA_SEND does nothing unless a start succeeded and no cancel is set.
 * start must be called for queued tasks to run at all, and setBleService and setOtaService must
 * come before OTA_START or the start fails.
 */
package com.selnerel.platform.collar5.utils;

import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.NetstrapPacket;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Works through NetstrapTasks one at a time on its own thread: the firmware transfer over BLE
 * (start, next block after each finished write, end) and the device's replies during it. The
 * transfer opens with the UPGRADE command (version and size); a reply to it other than 0 stops
 * the transfer. When every block is sent, EBFragment 1539 is posted with the MAC; a failed start
 * or a refused transfer posts 1540.
 */
public class NetstrapService {
    /**
     * Static, so every instance shares it. It is set by a successful OTA_START and cleared on
     * completion, OTA_END or failure.
     */
    public static boolean isOtaStarted = false;
    public static boolean isOtaCancle = false;
    private final LinkedBlockingQueue<NetstrapTask> tasks = new LinkedBlockingQueue<>();
    private BleService bleService;
    private OtaService otaService;
    private Thread worker;

    public void setBleService(BleService bleService) {
        this.bleService = bleService;
    }

    public void setOtaService(OtaService otaService) {
        this.otaService = otaService;
    }

    public boolean isOtaStarted() {
        return isOtaStarted;
    }

    public void addTask(NetstrapTask task) {
        // Null tasks are dropped, so the worker never takes a null.
        if (task != null) tasks.offer(task);
    }

    public synchronized void start() {
        // Repeated calls keep the one worker, and synchronized stops two callers from creating two
        // threads.
        if (worker != null) return;
        worker = new Thread(() -> {
            while (true) {
                try {
                    handle(tasks.take());
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    AppLog.Loge("NetstrapService: " + e);
                }
            }
        }, "netstrap");
        // A daemon thread, so it does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    private void handle(NetstrapTask task) {
        // The task's own MAC wins. Otherwise the MAC comes from otaService, and it is null if
        // neither has one.
        String mac = task.getAddress() != null ? task.getAddress() : otaService == null ? null : otaService.getAddress();
        switch (task.getState()) {
            case OTA_START:
                // load reads the image and resets the offset to 0. A false result posts 1540
                // before anything is sent.
                if (bleService == null || otaService == null || mac == null || !otaService.load()) {
                    fail(mac);
                    return;
                }
                isOtaStarted = true;
                bleService.setAddress(mac);
                bleService.send(BleOrderUtils.upgradeCollar5(mac, otaService.version(), otaService.size()).getBytes());
                break;
            case OTA_SEND:
                if (!isOtaStarted || isOtaCancle || otaService == null) return;
                // Each OTA_SEND sends one block of up to 128 bytes. A 300-byte image gives 128,
                // 128 and 44 bytes, then null on the fourth call.
                byte[] block = otaService.nextBlock();
                if (block != null) {
                    bleService.send(block);
                } else {
                    isOtaStarted = false;
                    otaService.reset();
                    EventBus.getDefault().post(new EBFragment(1539, mac));
                }
                break;
            case OTA_END:
                isOtaStarted = false;
                if (otaService != null) otaService.reset();
                break;
            case TO_PROCESS_RX_PACKET:
                NetstrapPacket packet = (NetstrapPacket) task.getData("netstrapPacket");
                if (!isOtaStarted || packet == null || packet.data == null) return;
                // ISO_8859_1 maps each byte to one char, so the prefix test works on any bytes.
                String reply = new String(packet.data, StandardCharsets.ISO_8859_1);
                // "<UPGRADE,0>" passes and "<UPGRADE,1>" fails. Replies without the "<UPGRADE,"
                // prefix are ignored.
                if (reply.startsWith("<UPGRADE,") && !reply.startsWith("<UPGRADE,0>")) fail(mac);
                break;
        }
    }

    /**
     * Clears the flag and image, so the next OTA_START begins again from offset 0.
     */
    private void fail(String mac) {
        isOtaStarted = false;
        if (otaService != null) otaService.reset();
        EventBus.getDefault().post(new EBFragment(1540, mac));
    }
}
