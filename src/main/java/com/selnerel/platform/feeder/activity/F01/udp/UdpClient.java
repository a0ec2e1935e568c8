/*
 * Sends byte arrays to one host and port taken from UdpConnectOptions and receives text datagrams
 * back. init must run first: it binds a socket to a free local port and resolves the host, and
 * until then send does nothing and receive returns null. startReceiveData loops on the calling
 * thread, decoding each datagram as UTF-8 and posting non-empty text on the default EventBus as an
 * EBFragment with code 1541. close clears keepRunning and closes the socket, which ends that loop.
 */
package com.selnerel.platform.feeder.activity.F01.udp;

import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public class UdpClient {

    UdpConnectOptions connectOptions;
    DatagramSocket ds = null;
    /**
     * Volatile so that close or setKeepRunning called from another thread is seen by the receive
     * loop's while check.
     */
    public volatile boolean keepRunning = true;
    InetAddress inetAddress;

    private boolean initSuccess = false;

    public UdpClient(UdpConnectOptions connectOptions) {
        this.connectOptions = connectOptions;

    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setKeepRunning(boolean keepRunning) {
        this.keepRunning = keepRunning;

    }


    public boolean getKeepRunning() {
        return keepRunning;
    }


    public void init() throws SocketException, UnknownHostException {
        ds = new DatagramSocket(0);
        inetAddress = InetAddress.getByName(connectOptions.getIp());
        initSuccess = true;

    }

    public void startReceiveData() {
        keepRunning = getKeepRunning();
        while (keepRunning) {
            try {
                // Pauses one second before each blocking receive.
                Thread.sleep(1000);
                DatagramPacket packet = receive();
                if (packet != null) {
                    String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                    AppLog.Loge("UDP接收打印输出结果：" + text);
                    if (!AppUtils.IsNullString(text)) {
                        EventBus.getDefault().post(new EBFragment(1541, text));
                    }
                }
            } catch (Exception e) {
                // When close shuts the socket while receive is blocked, the call throws. The
                // exception is logged here, and the loop then sees keepRunning false and exits.
                AppLog.Loge("udp接收异常：" + e.getMessage());
            }
        }
    }


    public void close() {
        setKeepRunning(false);
        if (ds != null) {
            ds.close();
        }

    }


    public UdpConnectOptions getConnectOptions() {
        return connectOptions;
    }


    public DatagramPacket receive() throws IOException {
        if (ds != null) {
            // The buffer is 1024 bytes, so a longer datagram is cut to its first 1024 bytes.
            DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
            ds.receive(packet);
            return packet;
        }
        return null;
    }


    public void send(byte data[]) throws IOException {
        if (ds != null) {
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    inetAddress, connectOptions.getPort());
            ds.send(packet);

        }
    }
}
