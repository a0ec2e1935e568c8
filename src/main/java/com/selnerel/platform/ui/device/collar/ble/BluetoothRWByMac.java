/*
 * Reassembles text packets framed by '<' and '>' from BLE notification chunks, posts each packet
 * on the EventBus, and forwards outgoing commands to BleC5Manager. receive appends a chunk to the
 * bytes left over for the current mac and cuts out every complete packet in order. It passes each
 * packet to onReceivePackage and stores any remaining tail for the next call. Every method acts on
 * the static address last given to getInstance, so getInstance must be called with the right mac
 * before receive, sendC5 or cleanBuffer.
 */
package com.selnerel.platform.ui.device.collar.ble;

import com.selnerel.platform.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙和手机的读写接口
 */
public class BluetoothRWByMac {

    /**
     * One shared instance. Each getInstance call overwrites the static address, so sendC5 and the
     * posted events use the mac from the latest call; each mac keeps its own buffer.
     */
    private static BluetoothRWByMac bluetoothRWByMac;
    private static String address;//mac地址

    public static int PackageSize = 20;// 每次发送的包大小

    /**
     * Unfinished tail bytes per mac; an entry exists only while a partial packet or unframed bytes
     * are waiting.
     */
    private final Map<String, byte[]> buffers = new HashMap<>();

    private BluetoothRWByMac() {
    }

    /**
     * Drops the waiting tail for the current address, so the next receive starts from an empty
     * buffer.
     */
    public void cleanBuffer(){
        buffers.remove(address);
    }

    public static BluetoothRWByMac getInstance(String address) {
        if (bluetoothRWByMac == null) {
            bluetoothRWByMac = new BluetoothRWByMac();
        }
        BluetoothRWByMac.address = address;
        return bluetoothRWByMac;
    }

    /**
     * 发送服务器指令
     *
     * @param msg
     */
    public void sendC5(byte[] msg) {
        BleC5Manager.getInstance().writeC5(address, msg);
    }

    /**
     * 处理接受的数据
     *
     * @param buf
     * @param len
     */

    public void receive(String devType, byte[] buf, int len) {
        int curlen;
        int bufferlen;
        String mac = address;
        // The entry is taken out here and put back at the end only if bytes remain, so a fully
        // consumed buffer leaves no entry.
        byte[] buffer = buffers.remove(mac);
        if (buffer == null) {
            bufferlen = 0;
            curlen = len;
            buffer = new byte[curlen];
        } else {
            bufferlen = buffer.length;
            curlen = bufferlen + len;
            byte[] temp = new byte[curlen];
            System.arraycopy(buffer, 0, temp, 0, bufferlen);
            buffer = temp;
        }

        System.arraycopy(buf, 0, buffer, bufferlen, len);

        while (true) {
            // With "d<d<>>af<package1>", the first '<' is at 1 and the next '>' at 4. Searching
            // back from 4 finds '<' at 3, so "<>" is emitted and "d<d" is dropped. Then
            // "<package1>" is cut from the rest.
            int pos1 = indexOfByteArray(buffer, 0, (byte) '<');
            if (pos1 == -1) {//数据包不完整，等待后续数据
                break;
            }

            int pos2 = indexOfByteArray(buffer, pos1 + 1, (byte) '>');
            // A '<' with no closing '>' after it keeps the whole buffer, including any bytes
            // before that '<'.
            if (pos2 == -1) {//数据包不完整，等待后续数据
                break;
            }
            // There is always a '<' at pos1 or later, so pos3 is never -1 here.
            int pos3 = indexOfByteArrayReverse(buffer, pos2, (byte) '<');

            byte[] cutBuf = bytesFromBytes(buffer, pos3, pos2 - pos3 + 1);
            onReceivePackage(devType, cutBuf);

            int newlen = buffer.length - pos2 - 1;
            if (newlen == 0) {
                buffer = null;
                break;
            }
            byte[] temp = bytesFromBytes(buffer, pos2 + 1, newlen);
            buffer = temp;
        }
        if (buffer != null) {
            buffers.put(mac, buffer);
        }
    }

    /**
     * 处理分割后的一包数据
     *
     * @param buf
     */
    public void onReceivePackage(String devType, byte[] buf) {

        AppLog.e("解析data-==== "+devType);

            String tempStr = null;
            try {
                tempStr = new String(buf, "UTF-8");

                // The match is exact and case-sensitive: "c5" and "DgnsC6A" both post
                // C6ARecvNotifyEvent, while "f01" or any other type only logs.
                if(devType.equals("c5")){ // c5
                    EventBus.getDefault().post(new C6ARecvNotifyEvent(address, tempStr));
                }else if (devType.equals("antiDrop")) { // 防丢器
                    EventBus.getDefault().post(new AntiDropRecvNotifyEvent(address, tempStr));
                }else if(devType.equals("f01")){

                }else if(devType.equals("DgnsC6A")){ //驱鼠器
                    EventBus.getDefault().post(new C6ARecvNotifyEvent(address, tempStr));
                }

            } catch (UnsupportedEncodingException e) {
            }

    }

    /**
     * Returns -1 when startPos is at or past the end; a negative startPos throws inside the loop,
     * is caught, and also yields -1.
     */
    public static int indexOfByteArray(byte[] buf, int startPos, byte c) {
        try {
            for (int i = startPos; i < buf.length; i++) {
                if (buf[i] == c) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Scans from startPos down to 0; a startPos past the end throws, is caught, and gives -1.
     */
    public static int indexOfByteArrayReverse(byte[] buf, int startPos, byte c) {
        try {
            for (int i = startPos; i >= 0; i--) {
                if (buf[i] == c) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static byte[] bytesFromBytes(byte[] bytes, int beginpos, int len) {
        byte[] result = new byte[len];
        System.arraycopy(bytes, beginpos, result, 0, len);
        return result;
    }

    /**
     * Fed these chunks, receive emits "<>" and "<package1>" through "<package5>" and drops "fadf";
     * type "1" posts no events.
     */
    public static void main(String[] args) {

        try {

            byte[] bytes1 = "d<d<>>af<package1>".getBytes("UTF-8");
            byte[] bytes2 = "<packa".getBytes("UTF-8");
            byte[] bytes3 = "ge2>".getBytes("UTF-8");
            byte[] bytes4 = "<package3><package4>fadf<package".getBytes("UTF-8");
            byte[] bytes5 = "5>".getBytes("UTF-8");

            BluetoothRWByMac bluetoothRWByMac = BluetoothRWByMac.getInstance("12:34");
            bluetoothRWByMac.receive("1", bytes1, bytes1.length);
            bluetoothRWByMac.receive("1", bytes2, bytes2.length);
            bluetoothRWByMac.receive("1", bytes3, bytes3.length);
            bluetoothRWByMac.receive("1", bytes4, bytes4.length);
            bluetoothRWByMac.receive("1", bytes5, bytes5.length);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
