/*
 * Sends UDP command datagrams, either to a given host or to the Wi-Fi gateway read from DHCP, and
 * for Wi-Fi settings also waits for two short replies. Each sender opens its own socket with a
 * 5-second read timeout, closes it before returning, and returns 0 on success or -1 when socket
 * creation, address lookup, a send or a receive fails. getGateWay formats the DHCP gateway with
 * long2ip, and byteArrayToInt_Little decodes the replies.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

//smartlink udp

public class UdpDisableSmartLinkUtil {

    private static String TAG = "=UdpifiUtil=";


    /**
     * Resolves group_ip, which may be a host name or a literal address, and sends senddata as one
     * datagram to port without waiting for any reply.
     */
    public static int SendSettingByUdp(Context context, byte[] senddata, int port,
                                       String group_ip) {

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // last time must set
            socket.setSoTimeout(5000);
        } catch (SocketException e2) {
            e2.printStackTrace();
            return -1;
        }

        InetAddress address = null;
        try {
            address = InetAddress.getByName(group_ip);
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
            socket.close();
            return -1;
        }
        DatagramPacket packet = new DatagramPacket(senddata, senddata.length, address, port);
        try {
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }
        socket.close();
        return 0;
    }

    /**
     * Works like SendSettingByUdp, but the target host is the gateway found by getGateWay.
     */
    public static int SendRebootSettingByUdp(Context context, byte[] senddata, int port) {

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // last time must set
            socket.setSoTimeout(5000);
        } catch (SocketException e2) {
            e2.printStackTrace();
            return -1;
        }

        InetAddress address = null;
        try {
            address = InetAddress.getByName(getGateWay(context));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
            socket.close();
            return -1;
        }
        DatagramPacket packet = new DatagramPacket(senddata, senddata.length, address, port);
        try {
            socket.send(packet);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }
        socket.close();
        return 0;
    }

    /**
     * Sends cmdhead and then senddata as two separate datagrams to the gateway, then waits up to 5
     * seconds for each of two replies; a timeout is an IOException, so it also returns -1.
     */
    public static int SendWifiSettingByUdp(Context context, byte[] cmdhead, byte[] senddata, int port) {

        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // last time must set
            socket.setSoTimeout(5000);
        } catch (SocketException e2) {
            e2.printStackTrace();
            return -1;
        }

        InetAddress address = null;
        try {
            address = InetAddress.getByName(getGateWay(context));
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
            socket.close();
            return -1;
        }

        DatagramPacket packet1 = new DatagramPacket(cmdhead, cmdhead.length,
                address, port);
        DatagramPacket packet2 = new DatagramPacket(senddata, senddata.length,
                address, port);
        try {
            socket.send(packet1);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }

        try {
            socket.send(packet2);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }

        byte[] data = new byte[4];
        DatagramPacket recv_packet1 = new DatagramPacket(data, data.length);
        try {
            socket.receive(recv_packet1);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }

        // getData returns the whole 4-byte buffer, so all four bytes are decoded little-endian,
        // e.g. 01 00 00 00 gives 1 and FF FF FF FF gives -1.
        int result = byteArrayToInt_Little(recv_packet1.getData());
        if (result == -1 || recv_packet1.getLength() <= 0) {
            socket.close();
            return -1;
        }

        //recv wifi setting result packet
        DatagramPacket recv_packet2 = new DatagramPacket(data, data.length);
        try {
            socket.receive(recv_packet2);
        } catch (IOException e) {
            e.printStackTrace();
            socket.close();
            return -1;
        }

        String ackParseStr = new String(recv_packet1.getData(), 0, recv_packet1.getLength());
        // recv_packet1 and recv_packet2 share one buffer, so this decodes the bytes of the second
        // reply.
        result = byteArrayToInt_Little(recv_packet1.getData());
        if (result == -1 || recv_packet2.getLength() <= 0) {
            socket.close();
            return -1;
        }
        socket.close();
        return 0;
    }

    /**
     * "wifi" is the Wi-Fi system service name; returns null when no WifiManager is available, and
     * InetAddress.getByName treats a null host as the loopback address.
     */
    public static String getGateWay(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager != null) {
            wifiManager.startScan();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            Log.e("gateway is ", long2ip(dhcpInfo.gateway));
            return long2ip(dhcpInfo.gateway);
        }
        return null;
    }

    /**
     * DhcpInfo keeps the first octet in the lowest byte, so the parts are printed in reverse, e.g.
     * 0x0101A8C0 gives parts 1,1,168,192 and returns 192.168.1.1.
     */
    public static String long2ip(long ip) {
        int[] parts = new int[4];
        parts[0] = ((int) (255L & ip >> 24));
        parts[1] = ((int) (255L & ip >> 16));
        parts[2] = ((int) (255L & ip >> 8));
        parts[3] = ((int) (255L & ip));
        return Integer.toString(parts[3]) + "." + Integer.toString(parts[2]) + "." + Integer.toString(parts[1]) + "." + Integer.toString(parts[0]);
    }

    /**
     * Uses the same lowest-byte-first order as long2ip, taking the bytes directly from an int.
     */
    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "." + (0xFF & ip >> 16) + "." + (0xFF & ip >> 24);
    }


    /**
     * Treats b[0] as the least significant byte, e.g. {0x34, 0x12} gives 0x1234 = 4660; with four
     * bytes a top byte of 0x80 or more gives a negative result.
     */
    public final static int byteArrayToInt_Little(byte[] b) {
        if (b.length == 1) {
            return b[0] & 0xff;
        }


        if (b.length == 2) {

            return b[0] & 0xff | (b[1] & 0xff) << 8;

        }

        if (b.length == 4) {

            return b[0] & 0xff | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;

        }
        // Any other length, including an empty array, yields 0.
        return 0;
    }
}
