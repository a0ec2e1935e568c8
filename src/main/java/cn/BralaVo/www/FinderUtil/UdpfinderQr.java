/*
 * Finds a QR-capable device on the local network over UDP. send(int, Context) broadcasts a
 * 200-byte scan request to sendPort, and run() loops receiving replies on listenPort. For each
 * reply it reads the command word at offset 4 and copies fields at fixed offsets into a
 * St_LanSearchResp2. It keeps a reply only if findmode is MODE_806_INDEX and the device type
 * contains "_QR", then sends an app-local broadcast intent with the device's IP, UID, alias and
 * version and stops. The socket, packets and both ports are static, so all instances share them,
 * and send(int, Context) transmits only after run() has opened the socket. setUdpLife(false) ends
 * the loop once the current receive returns or times out.
 */
package cn.BralaVo.www.FinderUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class UdpfinderQr implements Runnable {
    /**
     * The only findmode value for which isValidDevice accepts a device.
     */
    public static final int MODE_806_INDEX = 1;
    /**
     * Action of the intent sent for a found device; the receiver reads extras "devip", "devuid",
     * "devalias" and "devserver".
     */
    public static final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
    private static DatagramPacket sendPacket;
    private static DatagramPacket recvPacket;
    /**
     * Static, so it is shared by every instance; run() opens it and closes it when its loop ends.
     */
    private static DatagramSocket socket;
    /**
     * Each receive waits up to ten seconds; a timeout throws SocketTimeoutException, an
     * IOException, which the loop catches, so udpLife is rechecked at least that often.
     */
    private static int socketTimeout = 10 * 1000;
    public static int DEVBROAST_0 = 0;
    public static int DEVUNBROAST_1 = 1;
    /**
     * Static, so the four-argument constructor changes it for every instance.
     */
    private static int listenPort = 9002;
    private static int sendPort = 9002;

    /**
     * Volatile, so the loop sees setUdpLife(false) from another thread.
     */
    private volatile boolean udpLife = true;
    /**
     * Replies longer than 1024 bytes are truncated; the parser reads offsets up to 235.
     */
    private byte[] recvBuffer = new byte[1024];
    private Context context;
    /**
     * Compared with the little-endian 16-bit command at bytes 4 and 5 of each reply.
     */
    public int DEVICE_DISCOVER_CMD_RESP = 1;
    public int DEVICE_DISCOVER_CMD_RESP2 = 31;
    /**
     * Set only when a device answered with DEVICE_DISCOVER_CMD_RESP2.
     */
    private boolean uidFound = false;
    /**
     * Sizes ScanDevStruct.flag, though ScanDevStructToByte writes only its first 4 bytes.
     */
    public int MAX_FINDERCONTENT_LEN = 173;
    public int findmode;

    public UdpfinderQr(int findmode, Context ctx) {
        this.findmode = findmode;
        this.context = ctx;
    }

    /**
     * The third argument becomes the destination port and the fourth the local listening port;
     * both are static.
     */
    public UdpfinderQr(int findmode, Context ctx, int recvPortGet, int recvPortSend) {
        this.findmode = findmode;
        this.context = ctx;
        this.sendPort = recvPortGet;
        this.listenPort = recvPortSend;
    }

    public boolean isUdpLife() {
        if (udpLife)
            return true;
        else
            return false;
    }

    public void setUdpLife(boolean udpLife) {
        this.udpLife = udpLife;
    }

    public boolean getIsGetUid() {
        return uidFound;
    }

    /**
     * Sends the text to the .255 address of the first non-loopback IPv4 interface; it uses the
     * socket directly, so run() must have opened it first.
     */
    public String send(String msg) {
        InetAddress ipaddress = getLocalIpAddress();

        sendPacket = new DatagramPacket(msg.getBytes(), msg.getBytes().length,
                ipaddress, sendPort);

        try {
            socket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * Builds the scan request: "MO_I" at bytes 0 to 3, length 4 little-endian at 16 to 19, and
     * "0001" at 24 to 27. Errors are printed, not returned.
     */
    public void send(int cmdall, Context ctx) {
        ScanDevStruct scanDevStruct = new ScanDevStruct();
        scanDevStruct.length = 4;
        byte[] header = null;
        try {
            header = "MO_I".getBytes("US-ASCII");
            System.arraycopy(header, 0, scanDevStruct.header, 0, 4);
            header = "0001".getBytes("US-ASCII");
            System.arraycopy(header, 0, scanDevStruct.flag, 0, 4);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] sendbuf = ScanDevStructToByte(scanDevStruct);

        InetAddress ipaddress = null;
        if (cmdall == DEVBROAST_0) {
            try {
                ipaddress = InetAddress.getByName("255.255.255.255");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // This address is the Wi-Fi address with its last octet set to 255, and getting it may
            // switch Wi-Fi on.
            ipaddress = getLocalIpAddress(ctx);
        }

        sendPacket = new DatagramPacket(sendbuf, sendbuf.length, ipaddress, sendPort);
        try {
            // Before run() has created the socket nothing is sent, silently.
            if (socket != null)
                socket.send(sendPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        // Both flags are reset so a Runnable can be run again after an earlier stop or find.
        uidFound = false;
        udpLife = true;
        try {
            // If binding fails, socket stays null and nothing is received. The loop then parses
            // the untouched zeroed buffer, which matches no command, and sleeps 50 ms each pass
            // until udpLife is cleared.
            socket = new DatagramSocket(listenPort);
            socket.setBroadcast(true);
            socket.setSoTimeout(socketTimeout);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        recvPacket = new DatagramPacket(recvBuffer, recvBuffer.length);

        while (udpLife) {

            try {

                if (socket != null) {
                    // The socket is static and may have been closed outside this loop, so it is
                    // reopened on the same port before receiving.
                    if (socket.isClosed()) {
                        try {
                            socket = new DatagramSocket(listenPort);
                            socket.setBroadcast(true);
                            socket.setSoTimeout(socketTimeout);
                        } catch (SocketException e) {
                            e.printStackTrace();
                        }
                    }
                    socket.receive(recvPacket);
                }

                // data2 always holds 1024 bytes, with zeros past the received length, so
                // fixed-offset reads of a short reply see zeros instead of throwing.
                byte[] data2 = new byte[recvBuffer.length];
                System.arraycopy(recvPacket.getData(), recvPacket.getOffset(), data2, 0,
                        recvPacket.getLength());
                String resvMsg = new String(data2);
                if (data2 == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // E.g. bytes 4 and 5 of 0x1F and 0x00 give 31, which selects the
                // DEVICE_DISCOVER_CMD_RESP2 layout.
                short cmd = readShort(data2, 4);
                St_LanSearchResp2 devInfo = null;
                if (cmd == DEVICE_DISCOVER_CMD_RESP) {

                    devInfo = new St_LanSearchResp2();
                    // This layout puts Alias at 24..43, IP at 44..60, DevType at 66..75, SYSVER at
                    // 90..101 and UID at 176..195; DevType and SYSVER have their zero bytes
                    // squeezed out.
                    devInfo.Alias = subBytes(data2, 24, 20);
                    devInfo.IP = subBytes(data2, 44, 17);
                    devInfo.DevType = subBytesFilterStr(data2, 66, 10);
                    devInfo.SYSVER = subBytesFilterStr(data2, 90, 12);
                    devInfo.UID = subBytes(data2, 176, 20);

                    // A rejected reply is dropped and receiving goes on.
                    if (!isValidDevice(devInfo))
                        continue;

                    sendDeviceBroadcast(devInfo, context);
                    // The first accepted device ends the loop, so one run reports at most one
                    // device and then closes the socket.
                    break;
                } else if (cmd == DEVICE_DISCOVER_CMD_RESP2) {
                    // This layout puts DevType at 65..74, IP at 87..103 and UID at 216..235, all
                    // copied raw; Alias and SYSVER keep their zero-filled defaults.
                    devInfo = new St_LanSearchResp2();
                    devInfo.IP = subBytes(data2, 87, 17);
                    devInfo.DevType = subBytes(data2, 65, 10);
                    devInfo.UID = subBytes(data2, 216, 20);

                    if (!isValidDevice(devInfo))
                        continue;

                    sendDeviceBroadcast(devInfo, context);
                    uidFound = true;
                    break;
                } else {
                    try {
                        // Unknown commands cause a short pause before the next receive.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }// while (udpLife)

        if (socket != null)
            socket.close();
    }

    /**
     * Each extra is decoded with getStrinUTF, and when that yields an empty string the raw array
     * is decoded instead. The intent is limited to this app's package.
     */
    private void sendDeviceBroadcast(St_LanSearchResp2 cpst, Context context) {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        String devIP = getStrinUTF(cpst.IP);
        bundle.putString("devip", devIP);
        if (getStrinUTF(cpst.UID).length() > 0)
            bundle.putString("devuid", getStrinUTF(cpst.UID));
        else
            bundle.putString("devuid", (new String(cpst.UID)));

        if (getStrinUTF(cpst.Alias).length() > 0)
            bundle.putString("devalias", getStrinUTF(cpst.Alias));
        else
            bundle.putString("devalias", (new String(cpst.Alias)));

        if (getStrinUTF(cpst.SYSVER).length() > 0)
            bundle.putString("devserver", getStrinUTF(cpst.SYSVER));
        else
            bundle.putString("devserver", (new String(cpst.SYSVER)));

        i.putExtras(bundle);
        i.setAction(BROADCAST_REQ_UDPFINDER);

        // A null context passes the cast and skips the broadcast; a non-Activity context throws
        // ClassCastException here. Nothing is sent while the Activity is finishing.
        Activity activity = (Activity) context;
        if (context != null && !activity.isFinishing()) {
            i.setPackage(context.getPackageName());
            context.sendBroadcast(i);
        }
    }

    /**
     * Accepts only in MODE_806_INDEX with DevType text containing "_QR"; every other findmode
     * rejects all devices.
     */
    private boolean isValidDevice(St_LanSearchResp2 info) {
        if (info == null)
            return false;

        if (MODE_806_INDEX == findmode) {
            if (new String(info.DevType).contains("_QR")) {
                return true;
            }
        }

        return false;
    }

    public InetAddress getLocalIpAddress(Context mContext) {
        WifiManager wm = (WifiManager) mContext
                .getSystemService(mContext.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wm.isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        try {
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + ".255";
    }

    /**
     * Takes the first non-loopback IPv4 address in interface order and sets its last octet to 255;
     * returns null if none is found or on error.
     */
    public InetAddress getLocalIpAddress() {
        try {
            for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration<?> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (InetAddressUtils.isIPv4Address(inetAddress
                                .getHostAddress())) {
                            byte[] ipbyte = inetAddress.getAddress();
                            // The int constant 0xFFFFFFFF is -1, which fits a byte, so it stores
                            // 0xFF, making the last octet 255.
                            ipbyte[3] = 0xFFFFFFFF;
                            return InetAddress.getByAddress(ipbyte);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * An inner class, so it needs an enclosing instance, since flag's size comes from
     * MAX_FINDERCONTENT_LEN; reserved is never written out.
     */
    public class ScanDevStruct {
        byte[] header = new byte[4];
        int length;
        byte[] reserved = new byte[8];
        byte[] flag = new byte[MAX_FINDERCONTENT_LEN];
    }

    /**
     * Lays out a 200-byte request: header at 0..3, length little-endian at 16..19, the first 4
     * flag bytes at 24..27, and zeros elsewhere; e.g. length 4 gives 04 00 00 00 at 16..19.
     */
    public byte[] ScanDevStructToByte(ScanDevStruct scanDevStruct) {
        byte[] sendbuf = new byte[200];
        System.arraycopy(scanDevStruct.header, 0, sendbuf, 0, 4);
        System.arraycopy(intToByteArray_Little(scanDevStruct.length), 0, sendbuf, 16, 4);
        System.arraycopy(scanDevStruct.flag, 0, sendbuf, 24, 4);
        return sendbuf;
    }

    /**
     * Copies count bytes from begin; begin+count must not exceed src.length, and the 1024-byte
     * reply copies keep every offset used here in range.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++)
            bs[i - begin] = src[i];
        return bs;
    }

    /**
     * Packs the non-zero bytes to the front and leaves zero padding at the end, keeping the length
     * count; e.g. {'A',0,'B'} gives {'A','B',0}.
     */
    public static byte[] subBytesFilterStr(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        int j = 0;
        for (int i = begin; i < begin + count; i++) {

            if (src[i] != 0x00) {
                bs[j] = src[i];
                j++;
            }
        }
        return bs;
    }

    /**
     * Little-endian: byte offset is the low half. The compound += narrows each sum to short, so
     * 0xFF, 0xFF gives 0xFFFF, which is -1.
     */
    private static final short readShort(byte[] buffer, int offset) {
        short v = 0;
        for (int i = 0; i < 2; ++i) {
            v += (buffer[i + offset] & 0xFF) << (8 * i);
        }
        return v;
    }

    /**
     * Stops at the first zero byte; e.g. {'1','0',0,...} decodes the two-byte prefix as UTF-8 to
     * "10" and then drops characters XML forbids.
     */
    public static String getStrinUTF(byte[] aa) {

        int i = 0;
        StringBuilder sb01 = new StringBuilder();
        for (i = 0; i < aa.length; i++) {
            if (aa[i] != 0)// 得到全部的非0字节
            {
                sb01.append(((char) aa[i]));
            } else {
                break;
            }
        }
        // no terminating zero byte: the whole array is returned as is
        if (i == aa.length)
            i = 0;
        // Both a leading zero byte and a missing terminator come here, returning the whole array
        // in the default charset with any NUL characters kept.
        if (i == 0)
            return (new String(aa));
        String str = sb01.toString();
        try {
            String aar = new String(aa, 0, i, "UTF-8");
            str = stripNonValidXMLCharacters(aar);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Keeps tab, LF, CR and characters in the XML 1.0 Char ranges and drops the rest; null or
     * empty input returns "".
     */
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer();
        char current;
        if (in == null || ("".equals(in))) {
            return "";
        }
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            // A surrogate half is kept only as part of a pair, so characters outside the BMP stay.
            if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1)))
                    || (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1)))) {
                out.append(current);
            }
        }
        return out.toString();
    }

    /**
     * Lowest byte first; e.g. 0x01020304 gives {4,3,2,1}, and 4 gives {4,0,0,0}.
     */
    public static final byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8),
                (byte) (value >> 16), (byte) (value >> 24)};
    }
}
