/*
 * Keeps one shared instance whose static address is replaced on every getInstance call, and every
 * send and receive acts on whichever address was set last, so callers pick the device with
 * getInstance(mac) right before each operation. Outgoing data goes to BleManager either whole or,
 * for sendF01 and sendF10, in 20-byte chunks with 500 ms pauses between them. Incoming bytes are
 * gathered per address until a '<'...'>' frame is complete. Each complete frame is decoded as
 * UTF-8 and posted on EventBus as an event picked by the device type string.
 */
package com.selnerel.platform.collar5.utils;

import android.util.Log;

import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.collar.c6a.C6ARecvNotifyEvent;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BluetoothRWByMac {
    /**
     * Chunk size used by sendF01 and sendF10; every chunk is this long except possibly the last.
     */
    public static final int PackageSize =20;
    private static BluetoothRWByMac bluetoothRWByMac;
    private static String address;

    private BluetoothRWByMac() {}

    public void cleanBuffer(){
        buffers.remove(address);
    }

    /**
     * Creates the instance on first use only; the address is overwritten on every call, including
     * later ones.
     */
    public static BluetoothRWByMac getInstance(String add){
        if (bluetoothRWByMac ==null){
            bluetoothRWByMac =new BluetoothRWByMac();
        }
        address = add;
        return bluetoothRWByMac;
    }

    //f01
    public int sendF01(byte[] data) {
        // Ceiling division, e.g. 45 bytes gives (45+19)/20 = 3 chunks of 20, 20 and 5; empty data
        // gives 0 chunks, so nothing is written and 0 is returned.
        int packageNum = (data.length + PackageSize - 1) / PackageSize;
        // Copied once, so all chunks go to the address current at entry even if getInstance
        // changes it during the sleeps.
        String mac = address;
        for (int i = 0; i < packageNum; i++) {
            int off = i * PackageSize;
            int pagesize = PackageSize;
            if (i < packageNum - 1) {//除了最后一包，其它size都是PackageSize
                pagesize = PackageSize;
            } else {//最后一包size有可能小于PackageSize
                // The last chunk takes the remainder, e.g. 45 - 40 = 5 bytes.
                pagesize = data.length - off;
            }
            byte[] sendBytes = new byte[pagesize];
            System.arraycopy(data, i * PackageSize, sendBytes, 0, sendBytes.length);
            int writeresult= BleManager.getInstance().writeF01(mac,sendBytes);
            Log.e(BlueOper.STAG,"sendF01: result="+writeresult+"  ,index="+i);
            // A -1 from the write stops the loop; chunks already written are not undone.
            if (writeresult==-1){
                return -1;
            }
            // Pauses only between chunks, never after the last; an interrupt is caught and
            // printed, and sending goes on.
            if (i < packageNum-1){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
    //f10
    public int sendF10(byte[] data) {
        // Same chunking and pauses as sendF01, but writes through writeF10 and logs nothing.
        int packageNum = (data.length + PackageSize - 1) / PackageSize;
        String mac = address;
        for (int i = 0; i < packageNum; i++) {
            int off = i * PackageSize;
            int pagesize = PackageSize;
            if (i < packageNum - 1) {//除了最后一包，其它size都是PackageSize
                pagesize = PackageSize;
            } else {//最后一包size有可能小于PackageSize
                pagesize = data.length - off;
            }
            byte[] sendBytes = new byte[pagesize];
            System.arraycopy(data, i * PackageSize, sendBytes, 0, sendBytes.length);
            if (BleManager.getInstance().writeF10(mac,sendBytes)==-1){
                return -1;
            }
            if (i < packageNum-1){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
    /**
     * 发送f01数据
     * @param data
     */
    public void sendF01Data(byte[] data){
        // Passes the whole array in one call, with no chunking or pauses.
        BleManager.getInstance().writeF01Data(address,data);
    }

    //c5
    public void sendC5(byte[] data){
        BleManager.getInstance().writeC5(address,data);
    }

    //紧急按钮 拆卸按钮
    public void sendAntiDrop(byte[] data){
        LgqLogPlus.d("最终发送==== "+new String(data));
        BleManager.getInstance().writeAntiDrop(address,data);
    }

    //解析数据
    private final Map<String, byte[]> buffers = new HashMap<>();
    //接收 数据分包  一边接收receive 一边拼包
    public void receive(String type,byte[] bytes, int count) {
        // Joins any leftover bytes for this address with the first count bytes of the input, posts
        // each complete frame, and stores the unframed tail for the next call.
        LgqLogPlus.e("解析data-==== "+type);
        int lastSize = 0;
        // Each address keeps its own buffer. cleanBuffer drops that address's partial frame.
        String mac = address;
        // Removed here and put back at the end only if bytes remain, so a fully consumed buffer
        // leaves no entry.
        byte[] buffer = buffers.remove(mac);
        if (buffer == null) {//如果为空，说明是第一次解析数据，buffer拿到的bytes全部数据
            buffer = new byte[count];
        } else {//不是第一次解析数据，buffer拿到的之前解析出现不完整的数据，在合并当前的bytes
            lastSize = buffer.length;//buffer已存在的数据长度是之前不完整的数据的长度
            byte[] tempByte = new byte[lastSize + count];//创建新容器
            System.arraycopy(buffer, 0, tempByte, 0, lastSize);//将之前不完整的数据和新收到的数据组合起来
            buffer = tempByte;
        }
        System.arraycopy(bytes, 0, buffer, lastSize, count);
        while (true) {
            // If there is no '<', or no '>' after it, nothing is cut and all bytes wait for more
            // input.
            int start = indexOfByteArray(buffer, 0, (byte) '<');
            if (start == -1) {
                break;
            }
            int end = indexOfByteArray(buffer, 1+start, (byte) '>');
            if (end == -1) {
                break;
            }
            // 包起点取结束符之前最近的 '<'
            int begin = indexOfByteArrayReverse(buffer, end, (byte) '<');
            byte[] msg = bytesFromBytes(buffer, begin, end - begin + 1);
            onReceivePackage(type,msg);
            // Everything up to and including '>' is discarded; in the example above
            // ">af<package1>" remains and yields "<package1>" with newSize 0.
            int newSize = buffer.length - end - 1;
            if (newSize == 0) {
                buffer = null;
                break;
            } else {
                int newOffset = end+1;
                byte[] tempByte = bytesFromBytes(buffer, newOffset, newSize);
                buffer = tempByte;
            }
        }
        // A partial tail such as "<packa" is kept and completed by a later "ge2>".
        if (buffer != null) {
            buffers.put(mac, buffer);
        }
    }

    /**
     * Only the exact types "c5", "antiDrop", "f01" and "DgnsC6A" post an event; any other type is
     * only logged.
     */
    public void onReceivePackage(String type,byte[] data) {
        LgqLogPlus.e("解析data-==== "+type);
        try {
            String s = new String(data, "UTF-8");
            LgqLogPlus.e("收到完整包解析: "+s+"----蓝牙设备类型："+type);
            if(type.equals("c5")){
                EventBus.getDefault().post(new C5RecvNotifyEvent(address,s));
            }else if(type.equals("antiDrop")){
                EventBus.getDefault().post(new AntiDropRecvNotifyEvent(address,s));
            }else if(type.equals("f01")){
                EventBus.getDefault().post(new F01RecvNotifyEvent(address,s));
            }else if(type.equals("DgnsC6A")){
                EventBus.getDefault().post(new C6ARecvNotifyEvent(address,s));
            }
        } catch (UnsupportedEncodingException e) {
        }
    }


    /**
     * Scans forward from the given index inclusive; returns -1 when not found or when the index is
     * past the end.
     */
    public static int indexOfByteArray(byte[] sourceBytes, int from, byte find) {
        for (int i = from; i < sourceBytes.length; i++)
            if (sourceBytes[i] == find)
                return i;
        return -1;
    }
    /**
     * Scans backward from the given index inclusive down to 0, so that index must be below the
     * array length.
     */
    public static int indexOfByteArrayReverse(byte[] sourceBytes, int from, byte find) {
        for (int i = from; i >= 0; i--)
            if (sourceBytes[i] == find)
                return i;
        return -1;
    }
    /**
     * Copies size bytes starting at from; System.arraycopy throws if that range runs past the
     * source.
     */
    public static byte[] bytesFromBytes(byte[] sourceBytes, int from, int size) {
        byte[] bytes = new byte[size];
        System.arraycopy(sourceBytes, from, bytes, 0, size);
        return bytes;
    }


    /**
     * Feeds frames split across five calls: the frames "<>", "<package1>" … "<package5>" are
     * logged, with "fadf<package" held between the last two calls; type "1" matches no event.
     */
    public static void main(String[] args) {
        try {
            byte[] data = "d<d<>>af<package1>".getBytes("UTF-8");
            byte[] data2 = "<packa".getBytes("UTF-8");
            byte[] data3 = "ge2>".getBytes("UTF-8");
            byte[] data4 = "<package3><package4>fadf<package".getBytes("UTF-8");
            byte[] data5 = "5>".getBytes("UTF-8");

            BluetoothRWByMac blueP = BluetoothRWByMac.getInstance("12:34");
            blueP. receive("1",data, data.length);
            blueP. receive("1",data2, data2.length);
            blueP. receive("1",data3, data3.length);
            blueP. receive("1",data4, data4.length);
            blueP.receive("1",data5, data5.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
