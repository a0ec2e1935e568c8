/*
 * Sends settings packets over UDP from a short-lived socket, either to a given host or to the
 * Wi-Fi gateway taken from the DHCP lease. Each send method opens its own unbound socket with a
 * five-second receive timeout and sends. It closes the socket on every exit path and returns 0 on
 * success or -1 on any failure. The Wi-Fi variant sends a get packet and then a set packet, then
 * waits for two four-byte replies; a reply whose little-endian value is all ones counts as
 * failure. The helpers turn the DHCP gateway int into dotted text and decode little-endian ints.
 */
package cn.BralaVo.www.FinderUtil;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpDisableQrLinkUtil {
    private static String logTag = "=UdpifiUtil=";

    /**
     * Resolves ip, which may be a host name or a literal address, and sends sendBuf to it once
     * without waiting for a reply; the socket timeout only governs receive, so it plays no part
     * here.
     */
    public static int SendSettingByUdp(Context ctx, byte[] sendBuf, int port, String ip) {
        InetAddress serverAddress;

        DatagramSocket sendSocket = null;
        try {
            sendSocket = new DatagramSocket();
            sendSocket.setSoTimeout(5 * 1000);
        } catch (SocketException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            // From here on the socket is open, so each failure closes it before returning -1.
            serverAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {

            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        DatagramPacket sendPacketGet = new DatagramPacket(sendBuf, sendBuf.length, serverAddress, port);

        try {
            sendSocket.send(sendPacketGet);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        sendSocket.close();
        return 0;
    }

    /**
     * Works like SendSettingByUdp, except the target is the gateway address from getGateWay.
     */
    public static int SendRebootSettingByUdp(Context ctx, byte[] sendBuf, int port) {
        InetAddress serverAddress;

        DatagramSocket sendSocket = null;
        try {
            sendSocket = new DatagramSocket();
            sendSocket.setSoTimeout(5 * 1000);
        } catch (SocketException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            // If getGateWay returns null because there is no Wi-Fi service, getByName(null) yields
            // the loopback address, so the packet goes to this device.
            serverAddress = InetAddress.getByName(getGateWay(ctx));
        } catch (UnknownHostException e) {

            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        DatagramPacket sendPacketGet = new DatagramPacket(sendBuf, sendBuf.length, serverAddress, port);

        try {
            sendSocket.send(sendPacketGet);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        sendSocket.close();
        return 0;
    }

    /**
     * Both packets go to the gateway on the same port, get before set, and both replies are read
     * on the same socket. Each receive waits at most five seconds, and a timeout returns -1.
     */
    public static int SendWifiSettingByUdp(Context ctx, byte[] sendBufGet, byte[] sendBufSet, int port) {
        InetAddress serverAddress;

        DatagramSocket sendSocket = null;
        try {
            sendSocket = new DatagramSocket();
            sendSocket.setSoTimeout(5 * 1000);
        } catch (SocketException e) {
            e.printStackTrace();
            return -1;
        }
        try {
            serverAddress = InetAddress.getByName(getGateWay(ctx));
        } catch (UnknownHostException e) {

            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        DatagramPacket sendPacketGet = new DatagramPacket(sendBufGet, sendBufGet.length, serverAddress, port);
        DatagramPacket sendPacketSet = new DatagramPacket(sendBufSet, sendBufSet.length, serverAddress, port);

        try {
            sendSocket.send(sendPacketGet);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }

        try {
            sendSocket.send(sendPacketSet);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }
        // Replies land in a 4-byte buffer; DatagramSocket truncates a longer datagram to these 4
        // bytes.
        byte[] recvResBuf1 = new byte[4];
        DatagramPacket recvPacket1 = new DatagramPacket(recvResBuf1, recvResBuf1.length);

        try {
            sendSocket.receive(recvPacket1);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }
        String strResp = "";

        // The literal 0xffffffff is the int -1, so a reply of four 0xFF bytes means failure; the
        // buffer's length of 4 makes byteArrayToInt_Little take its 4-byte branch.
        if (byteArrayToInt_Little(recvPacket1.getData()) == 0xffffffff) {
            sendSocket.close();
            return -1;
        }
        if (recvPacket1.getLength() <= 0) {
            sendSocket.close();
            return -1;
        }

        // the second response is received into the same buffer as the first
        DatagramPacket recvPacket2 = new DatagramPacket(recvResBuf1, recvResBuf1.length);

        try {
            sendSocket.receive(recvPacket2);
        } catch (IOException e) {
            e.printStackTrace();
            sendSocket.close();
            return -1;
        }
        strResp = new String(recvPacket1.getData(), 0, recvPacket1.getLength());

        // recvPacket1 and recvPacket2 share recvResBuf1, so this reads the bytes of the second
        // reply.
        if (byteArrayToInt_Little(recvPacket1.getData()) == 0xffffffff) {
            sendSocket.close();
            return -1;
        }
        if (recvPacket2.getLength() <= 0) {
            sendSocket.close();
            return -1;
        }

        sendSocket.close();
        return 0;

    }

    /**
     * Reads the gateway from the current DHCP lease and formats it with long2ip. startScan is only
     * requested and its result is not read.
     */
    public static String getGateWay(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // The int gateway widens to long with sign extension; long2ip masks each byte, so the
            // upper bits don't matter.
            return long2ip(dhcpInfo.gateway);
        } else {
            return null;
        }
    }

    public static String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }

    /**
     * Combines four bytes starting at offset, lowest address first; offset+3 must lie inside arr
     * or an ArrayIndexOutOfBoundsException is thrown. E.g. {0x01,0x02,0,0} gives 0x0201 = 513.
     */
    public static final int byteArrayToInt_Little(byte[] arr, int offset) {
        return arr[offset + 0] & 0xFF | (arr[offset + 1] & 0xFF) << 8
                | (arr[offset + 2] & 0xFF) << 16 | (arr[offset + 3] & 0xFF) << 24;
    }

    /**
     * Decodes only arrays of length 1, 2 or 4 as little-endian; any other length, such as 3,
     * returns 0.
     */
    public static final int byteArrayToInt_Little(byte[] arr) {
        if (arr.length == 1)
            return (int) arr[0] & 0xFF;
        else if (arr.length == 2)
            return (int) arr[0] & 0xFF | ((int) arr[1] & 0xFF) << 8;
        else if (arr.length == 4)
            return (int) arr[0] & 0xFF | ((int) arr[1] & 0xFF) << 8 | ((int) arr[2] & 0xFF) << 16
                    | ((int) arr[3] & 0xFF) << 24;
        else
            return 0;
    }
}
