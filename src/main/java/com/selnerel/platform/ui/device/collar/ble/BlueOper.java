/*
 * Manages Bluetooth LE links to several device families through one process-wide instance: it
 * opens GATT connections, tracks each device in blueThDtoMap by address, and passes incoming
 * notifications on as EventBus events or to packet handlers. A device moves to state 1 when
 * connectGatt is called, to 2 when the link comes up, and to 3 when its notification descriptor
 * write succeeds; a disconnect sets 0. After connecting, the callback requests MTU 247, the MTU
 * result starts service discovery, and discovery tries each known service in a fixed chain until
 * one matches, which fixes the device's notify and write characteristics. Outgoing data is either
 * written whole or queued in bleSendPackageList and sent one MTU-sized chunk per write callback.
 * Split incoming text frames are rebuilt in sbOrder before dispatch.
 */
package com.selnerel.platform.ui.device.collar.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selnerel.platform.blue.ble.ThreadUtils;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.app.MyApp;
import com.selnerel.platform.ui.device.b01_4.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.ui.device.collar.update.NetstrapService;
import com.selnerel.platform.ui.device.collar.update.NetstrapState;
import com.selnerel.platform.ui.device.collar.update.NetstrapTask;
import com.selnerel.platform.universal.ble.BleRssiNotifyEvent;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NetstrapPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BlueOper {
    private String TAG = "BlueOper";
    public static final String DgnsC6A = "DgnsC6A";
    /**
     * 23 is the standard default ATT MTU of BLE and the fallback whenever negotiation fails or no
     * MTU is stored for a device; 247 is the size requested on every new connection and by
     * exchangeMtu.
     */
    public static final int BLE_MTU_DEFAULT = 23;
    public static final int BLE_MTU_EXTENTED = 247;

    /**
     * Framing markers for split text commands: dealWithF01Order treats its buffer as complete only
     * when it contains CMD_ORDER_HEAD and ends with CMD_ORDER_END.
     */
    public static final String CMD_ORDER_HEAD = "SELNEREL<";
    public static final String CMD_ORDER_END = ">";
    public static final String CMD_DEV_CONFIG = "deviceconfig";

    /**
     * Device-type tags handed as devType to dealWithOrderByLaiZong by the C5 and anti-drop
     * notification branches.
     */
    public static final String DEV_C5 = "c5";
    public static final String DEV_F01 = "f01";
    public static final String DEV_ANTIDROP = "antiDrop";
    public static final String NAME_START_ANTIDROP = "DgnsPL_";

    /**
     * Each family below has a service, a characteristic whose notifications are enabled, and a
     * characteristic used for writes. displayGattServices tries SERVICE_UUID, then C5, both
     * anti-drop services, F01, F10, F15 and F16, and stops at the first whose service and notify
     * characteristic both exist.
     */
    private static final String SERVICE_UUID = "0000FFCC-0000-1000-8000-00805F9B34FB";
    private static final String SERVICE_UUID_C5 = "0000AAAA-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID = "0000FFC1-0000-1000-8000-00805F9B34FB";

    public static final String SERVICE_UUID_F01="000000A1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F01="000000A2-0000-1000-8000-00805F9B34FB";

    public static final String SERVICE_UUID_F10 = "0000FFF0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F10 = "0000FFF2-0000-1000-8000-00805F9B34FB";

    /**
     * For F15 the code enables notifications on the characteristic in WRITE_UUID_F15_TX and stores
     * READ_UUID_F15_RX as the write characteristic; onCharacteristicChanged matches F15 data on
     * WRITE_UUID_F15_TX.
     */
    public static final String SERVICE_UUID_F15 = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String READ_UUID_F15_RX = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String WRITE_UUID_F15_TX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    /**
     * For F16, notifications are enabled on F16_TX_CHARACTERISTIC_UUID and writes go to
     * F16_RX_CHARACTERISTIC_UUID.
     */
    public static final String F16_SERVICE_UUID = "0000A00A-0000-1000-8000-00805f9b34fb";
    public static final String F16_RX_CHARACTERISTIC_UUID = "0000B002-0000-1000-8000-00805f9b34fb";
    public static final String F16_TX_CHARACTERISTIC_UUID = "0000B003-0000-1000-8000-00805f9b34fb";

    public static final String SERVICE_UUID_ANTIDROP="0000ae30-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID_ANTIDROP_2="0000ae00-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_ANTIDROP="0000ae01-0000-1000-8000-00805F9B34FB";

    public static final String WRITE_UUID_C5 = "0000BBB0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_CAT = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID_CAT2 = "0000fff1-0000-1000-8000-00805f9b34fb";

    private static final String NOTIFI_UUID = "0000FFC2-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_C5 = "0000BBB1-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_ANTIDROP = "0000ae02-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F01 = "000000A3-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F10 = "0000FFF1-0000-1000-8000-00805F9B34FB";

    /**
     * All of these name the same descriptor and differ only in letter case, which UUID.fromString
     * ignores. Each probe writes ENABLE_NOTIFICATION_VALUE to it, and the success callback for
     * that write is what moves a device to state 3.
     */
    private static final String DISENABLE = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String DISENABLE_ANTIDROP = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String DISENABLE_C5 = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String DISENABLE_F01 ="00002902-0000-1000-8000-00805f9b34fb";
    private static final String DISENABLE_F10 ="00002902-0000-1000-8000-00805F9B34FB";

    public static final String DISENABLE_F15 ="00002902-0000-1000-8000-00805f9b34fb";
    public static final String DISENABLE_F16 ="00002902-0000-1000-8000-00805f9b34fb";


    public static String STAG = "JKCESHI";
    /**
     * Built lazily by getInstance; building it registers a broadcast receiver with the application
     * context, so a second instance would register a second receiver.
     */
    private static BlueOper mInstance;
    /**
     * Set while the adapter is turning off and cleared when it is turning on or on; while set, a
     * disconnect callback does not post BluetoothStateEvent 200.
     */
    private boolean isBlutoothOff = false;
    /**
     * Both are resolved once, when the singleton is built, from the application object. getAdapter
     * can return null on hardware without Bluetooth, which connect and disconnect check for.
     */
    public BluetoothManager mBluetoothManager = (BluetoothManager) MyApp.Companion.getINSTANCE().getSystemService(Context.BLUETOOTH_SERVICE);
    public BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
    /**
     * Set to true by each disconnect callback. connect reads it with the status saved on the DTO
     * to decide whether the old GATT gets an explicit disconnect before it is closed, and
     * StartConnect waits 30 seconds when it is set.
     */
    private boolean hasDisconnected = false;
    /**
     * When true, a disconnect callback posts BluetoothStateEvent 200 unless Bluetooth is turning
     * off. setTryAgain sets it; disconnect and connect's stale-link branch clear it.
     */
    private boolean tryAgain = false;
    private StartConnect startConnect;

    public void setTryAgain(boolean isAgain){
        tryAgain = isAgain;
    }

    /**
     * Per-device records keyed by address. Lookups are exact string matches and the GATT callbacks
     * use gatt.getDevice().getAddress() as the key, so callers must pass the address in that same
     * form or the callbacks will not find the entry.
     */
    public HashMap<String, BlueThDTO> blueThDtoMap = new HashMap<>();

    /**
     * Only logs each entry with a running count; it returns nothing and changes nothing.
     */
    public void getBlueThMap(){
        AppLog.Loge("遍历列表里面的蓝牙数，"+blueThDtoMap.size());
        int count = 0;
        for (Map.Entry<String, BlueThDTO> entry : blueThDtoMap.entrySet()) {
            count++;
            AppLog.Loge("count:" + count + "---key= " + entry.getKey() + " and value= " + entry.getValue().getAddress());
        }
    }

    /**
     * Returns null for an empty address as well as for an address with no entry.
     */
    public BlueThDTO getBlueDTO(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress))
            return null;
        return blueThDtoMap.get(bleAddress);
    }

    /**
     * Replaces any existing entry for the address. The loop removes the match and breaks at once,
     * so the iterator is not advanced over a changed map; the put that follows stores dto either
     * way. A null dto or an empty address is ignored.
     */
    public void addBlueThDTO(String bleAddress, BlueThDTO dto) {
        if (dto == null || TextUtils.isEmpty(bleAddress))
            return;
        if(blueThDtoMap != null && blueThDtoMap.size() > 0){
            for(Map.Entry<String,BlueThDTO> blue : blueThDtoMap.entrySet()){
                if(blue.getKey().equals(bleAddress)){
                    blueThDtoMap.remove(bleAddress);
                    break;
                }
            }
        }
        blueThDtoMap.put(bleAddress, dto);
    }

    public void removeBlueThDTO(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress))
            return;
        if (blueThDtoMap == null && blueThDtoMap.size() <= 0){
            return;
        }
        BlueThDTO dto = blueThDtoMap.get(bleAddress);
        if (dto == null)
            return;
        // States 2 and 3 mean a live link, so the entry is flagged with setRemove(true) and then
        // disconnected and closed; other states only close the GATT. In both cases the entry
        // leaves the map.
        if (dto.getState() == 3 || dto.getState() == 2) {
            dto.setRemove(true);
            addBlueThDTO(bleAddress, dto);
            disconnect(bleAddress);
            close(bleAddress);
            blueThDtoMap.remove(bleAddress);
        } else {
            close(bleAddress);
            blueThDtoMap.remove(bleAddress);
        }
        // Reached only when an entry existed, whatever its state, so the system bond is dropped as
        // well.
        removedBle(bleAddress);
    }

    /**
     * removeBond is a hidden BluetoothDevice method, so it is reached by reflection. It is called
     * only when the device is bonded, and any reflection failure is only logged.
     */
    public void removedBle(String bleAddress){
        //原理：反射调用BluetoothDevice中的removeBond
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bleAddress);
        if (device != null && device.getBondState() != BluetoothDevice.BOND_NONE){
            try {
                Method removeBond = device.getClass().getDeclaredMethod("removeBond");
                removeBond.invoke(device);
                AppLog.Loge(TAG,"成功移除系统bug");
            }catch (Exception e){
                AppLog.Loge(TAG, "反射异常");
            }
        }
    }

    private void setBlueDtoWriteCharacteristic(final String bleAddress, final BluetoothGattCharacteristic w) {
        // The write characteristic is stored later on the UI thread, not on the GATT callback
        // thread that found it, so a write attempted right after discovery can still see null and
        // return early. If the entry is gone by the time the runnable runs, the characteristic is
        // dropped.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO dto = blueThDtoMap.get(bleAddress);
                if (dto != null) {
                    dto.setWriteCharacteristic(w);
                }
            }
        });
    }

    /**
     * Returns the characteristic saved by the discovery chain, or null before a family has matched
     * or when no entry exists.
     */
    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristic(String bleAddress) {
        BlueThDTO dto = blueThDtoMap.get(bleAddress);
        if (dto != null)
            return dto.getWriteCharacteristic();
        return null;
    }

    public BluetoothGatt getBlueDtoBluetoothGatt(String bleAddress) {
        BlueThDTO dto = blueThDtoMap.get(bleAddress);
        if (dto != null)
            return dto.getGatt();
        return null;
    }

    /**
     * Synchronized so concurrent first calls build only one instance and register only one
     * receiver.
     */
    public static synchronized BlueOper getInstance() {
        if (mInstance == null)
            mInstance = new BlueOper();
        return mInstance;
    }

    /**
     * 0 comes back both for a device in state 0 and for an address with no entry. The value is
     * read directly, while setBleDevState applies changes later on the UI thread, so a read just
     * after a set can still return the previous state.
     */
    public int getBleDevState(final String bleAddress) {
        int state = 0;
        BlueThDTO dto = getBlueDTO(bleAddress);
        if (dto != null) {
            state = dto.getState();
        }
        return state;
    }

    /**
     * oldState is the state held before the most recent setBleDevState; 0 for an unknown address.
     */
    public int getBleDevOldState(final String bleAddress) {
        int state = 0;
        BlueThDTO dto = getBlueDTO(bleAddress);
        if (dto != null) {
            state = dto.getOldState();
        }
        return state;
    }

    /**
     * The DTO update and the BleStateNotifyEvent run inside one UI-thread runnable, so listeners
     * see the event after the new state is stored. The event is posted even when no entry exists
     * for the address.
     */
    public void setBleDevState(final String bleAddress, final int state,final int isSelfDisconnect) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO dto = getBlueDTO(bleAddress);
                if (dto != null) {
                    dto.setOldState(dto.getState());
                    dto.setState(state);
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + state + "---old:"+dto.getOldState()+"-----mac:" + bleAddress);
                }else {
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + state + "-----mac:" + bleAddress + "---但是对象为空");
                }
                EventBus.getDefault().post(new BleStateNotifyEvent(bleAddress, state));
            }
        });
    }

    /**
     * Tracks adapter power and discovery broadcasts. Turning off empties blueThDtoMap, so after
     * Bluetooth comes back connect finds no entry for any address and goes straight to
     * ConnectDevice. The finished-discovery broadcast is forwarded as EBFragment 314.
     */
    private class BluetoothStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String st = null;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    // STATE_OFF leaves isBlutoothOff as the earlier STATE_TURNING_OFF broadcast
                    // set it.
                    case BluetoothAdapter.STATE_OFF:
                        st = "off";
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        st = "turning off";
                        blueThDtoMap.clear();
                        isBlutoothOff = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        st = "on";
                        isBlutoothOff = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        st = "turning on";
                        isBlutoothOff = false;
                        break;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                st = "scan start";
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                st = "scan finish";
                EventBus.getDefault().post(new EBFragment(314));
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
                st = "scan ACTION_SCAN_MODE_CHANGED";
            }
            Log.e("#############", "ble BroadcastReceiver:" + st);
        }
    }

    /**
     * Runs only through getInstance, so the receiver is registered once per process. On API 34 and
     * above the registration passes RECEIVER_EXPORTED explicitly.
     */
    private BlueOper() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (Build.VERSION.SDK_INT >= 34) {
            MyApp.Companion.getINSTANCE().registerReceiver(new BluetoothStateListener(), filter,
                    Context.RECEIVER_EXPORTED);
        } else {
            MyApp.Companion.getINSTANCE().registerReceiver(new BluetoothStateListener(), filter);
        }
    }

    /**
     * Returns true once a connection is in progress or already up, and false only when the adapter
     * is missing or off, the address is empty, or no device object comes back. Trace: an address
     * in state 0 whose old entry still holds a GATT is set to state 1, its old GATT is closed
     * (first disconnected when the last recorded disconnect calls for it), and a fresh connectGatt
     * is made.
     */
    public boolean connect(final String bleAddress) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(bleAddress)) {
            return false;
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bleAddress);
        if (device == null) {
            Log.e("###########", bleAddress + "############################eeeeeeeeeeeeeeeee");
            return false;
        }
        // State 1 (connecting) and state 2 (link up, notifications not yet enabled) are treated as
        // already connecting, so this returns true without a second connectGatt.
        if (getBleDevState(bleAddress) == 1 || getBleDevState(bleAddress) == 2) {
            return true;
        }
        // A link already at state 3 only re-announces state 3, so listeners get a fresh
        // BleStateNotifyEvent without a new connection.
        if (3 == getBleDevState(bleAddress)) {
            setBleDevState(bleAddress, 3,2);
            return true;
        }
        // Posted before the GATT work but applied later on the UI thread, to whatever entry is in
        // the map then, which may be the new one ConnectDevice puts.
        setBleDevState(bleAddress, 1,2);
        BlueThDTO dto = getBlueDTO(bleAddress);
        if (dto != null && dto.getGatt() != null) {
            // status and newState come from the last disconnect callback for this device. The old
            // link is disconnected first unless that callback reported GATT_SUCCESS with
            // STATE_DISCONNECTED or both values are -33; in that branch tryAgain is also cleared.
            if (hasDisconnected) {
                int status = dto.getStatus();
                int newState = dto.getNewState();
                if ((status != BluetoothGatt.GATT_SUCCESS || newState != BluetoothGatt.STATE_DISCONNECTED)
                 && (status != -33 || newState != -33)) { // 其他原因断开时先断开旧连接
                    AppLog.Loge("蓝牙status:"+status+ " newState:"+newState);
                    AppLog.Loge("蓝牙连接之前：remove");
                    dto.getGatt().disconnect();
                    tryAgain = false;
                }
            }
            // The old GATT is closed before reconnecting, so only the client created by
            // ConnectDevice stays registered for this address.
            dto.getGatt().close();
            ConnectDevice(bleAddress, device);
            Log.e("###########", "##################直接connect");
        } else {
            ConnectDevice(bleAddress, device);
        }
        return true;
    }

    public void setNotif(){
        if(startConnect != null) {
            synchronized (startConnect) {
                startConnect.getLatch().notifyAll();
            }
        }
    }

    /**
     * autoConnect is false, so the attempt is direct. On API 23 and above TRANSPORT_LE asks for an
     * LE link on dual-mode devices. Every connection reports to mGattCallback, which tells devices
     * apart by gatt.getDevice().getAddress().
     */
    public void ConnectDevice(String bleAddress, BluetoothDevice device) {

        BluetoothGatt gatt = null;
        if(Build.VERSION.SDK_INT >= 23){
            gatt = device.connectGatt(MyApp.Companion.getINSTANCE(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            AppLog.Loge("thread_before",Thread.currentThread().getName());
        }else {
            gatt = device.connectGatt(MyApp.Companion.getINSTANCE(), false, mGattCallback);
            AppLog.Loge("thread_before",Thread.currentThread().getName());
        }
        // Replaces any existing entry with a fresh one in state 1. The previous GATT (closed by
        // connect) and write characteristic are dropped from the map here.
        BlueThDTO dto = new BlueThDTO(bleAddress, 1, gatt);
        dto.setHAS_CONNECTED(true);
        addBlueThDTO(bleAddress, dto);
        Log.e(TAG, "connectGatt--" + bleAddress);
    }

    /**
     * Closes right after disconnecting; once closed the GATT client gets no further callbacks, so
     * state 0 is set here instead of through onConnectionStateChange. The entry stays in the map
     * holding its closed GATT. Returns false when there is no entry or no GATT.
     */
    public boolean disconnect(String bleAddress) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(bleAddress)) {
            return false;
        }
        BluetoothGatt gatt = null;
        BlueThDTO dto = getBlueDTO(bleAddress);
        if (dto != null) {
            gatt = dto.getGatt();
        } else {
            return false;
        }
        if (gatt == null) {
            return false;
        }
        gatt.disconnect();
        gatt.close();
        tryAgain = false;
        setBleDevState(bleAddress, 0,1);
        return true;
    }

    /**
     * Requests balanced priority and MTU 247 again. onMtuChanged then restarts service discovery,
     * so the notification descriptor is written again and state 3 is set once more.
     */
    public void exchangeMtu(String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null){
            AppLog.Loge( "dcgble","gatt cannot find");
            return;
        }
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        gatt.requestMtu(BLE_MTU_EXTENTED);
    }

    /**
     * No-op with a log when the address has no GATT; the request changes the connection interval
     * only, not the MTU.
     */
    public void ReqConnBle2HighPriority(String bleAddress){
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null){
            AppLog.Loge( "dcgble","gatt cannot find");
            return;
        }
        Log.e("111111111111111111","ReqConnBle2HighPriority");
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Same as ReqConnBle2HighPriority but requests balanced priority, the same priority
     * exchangeMtu sets before its MTU request.
     */
    public void ReqConnBle2BalPriority(String addr){
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(addr);
        if (gatt == null){
            AppLog.Loge( "dcgble","gatt cannot find");
            return;
        }
        Log.e("111111111111111111","ReqConnBle2BalPriority");
        gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
    }


    /**
     * Wakes threads waiting on the StartConnect object, and only when gatt belongs to the address
     * StartConnect holds.
     */
    private void syncDisconnected(BluetoothGatt gatt) {
        if (gatt != null) {
            if (startConnect != null) {
                if (gatt.getDevice().getAddress().equals(startConnect.getBleAddress())) {
                    synchronized (startConnect) {
                        startConnect.notifyAll();
                        AppLog.Loge("");
                    }
                }
            }
        }
    }

    /**
     * Reassembly buffer and fragment counter for dealWithF01Order, shared by every device. The
     * buffer is replaced, not cleared, when a new frame starts or a complete one is dispatched;
     * count restarts at 1 on a head fragment and grows on others.
     */
    StringBuffer sbOrder = new StringBuffer();
    int count = 0;
    /**
     * One callback object serves all connections, and each method finds its device through
     * gatt.getDevice().getAddress(). The usual sequence is onConnectionStateChange with
     * STATE_CONNECTED, then onMtuChanged, then onServicesDiscovered, then onDescriptorWrite, which
     * sets state 3.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "-----newState-----:" + newState);
            Log.e(TAG, "-----status-----:" + status);
            // BluetoothStateEvent 300 is posted first, then the state becomes 2 and an RSSI read,
            // a high-priority request and an MTU request are issued; service discovery waits for
            // the MTU result.
            if (newState == BluetoothGatt.STATE_CONNECTED) {//已连接
                EventBus.getDefault().post(new BluetoothStateEvent("", 300));
                initConnected(gatt);
                gatt.readRemoteRssi();
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                gatt.requestMtu(BLE_MTU_EXTENTED);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {//断开
                // Status and new state are kept on the DTO so the next connect can decide whether
                // the old link needs an explicit disconnect; initDisconnected then sets state 0
                // and closes the GATT.
                hasDisconnected = true;
                BlueThDTO dto = getBlueDTO(gatt.getDevice().getAddress());
               if (dto != null) {
                   dto.setNewState(newState);
                   dto.setStatus(status);
               }
                initDisconnected(gatt,0);

                // Event 200 goes out only when tryAgain was enabled and the adapter is not turning
                // off.
                if(!isBlutoothOff && tryAgain){
                    EventBus.getDefault().post(new BluetoothStateEvent("", 200));
                }
            }
        }

        /**
         * 连接服务器成功后回调，续下发通知
         * @param gatt
         * @param status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            super.onServicesDiscovered(gatt, status);
            // Failed discovery leaves the device at state 2 with no write characteristic; nothing
            // here retries it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayGattServices(gatt);
            }
        }

        /**
         * mtu回调
         * @param gatt MTU回调
         * @param mtu  当前MTU是多少
         * @param status 是否修改成功
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // This device's value sets its write chunk size in the three queued senders. On
                // failure it falls back to the 23-byte default.
                BlueOper.this.mtu = mtu;
                Log.e("onMtuChanged","*** The gatt mut has changed, mtu: " + mtu + "  ***");
            } else {
                BlueOper.this.mtu = BLE_MTU_DEFAULT;
                Log.e("onMtuChanged","*** The gatt mut changing failed, mtu: " + mtu + "  ***");
            }
            // Stored per address so each device's chunks follow its own result; for example, a
            // device that negotiates 185 gets 182-byte chunks. discoverServices is called on
            // success and failure alike, so discovery starts only after the MTU exchange ends.
            devMtuMap.put(gatt.getDevice().getAddress(), BlueOper.this.mtu);
            gatt.discoverServices();
        }

        /**
         * 下发通知回调，通知已下发
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // status 0 is GATT_SUCCESS. On failure the device stays at state 2 and never reaches 3
            // from this write.
            if(status == 0){
                Log.e("dcgble", "onDescriptorWrite 开启监听成功");
            }else {
                Log.e("dcgble", "onDescriptorWrite 开启监听失败");
                return;
            }
            BluetoothGattCharacteristic c = descriptor.getCharacteristic();
            // UUID.toString returns lowercase text, so comparisons with the mixed-case constants
            // use equalsIgnoreCase.
            String read_uuid = c.getUuid().toString();
            AppLog.Loge("dcgble", "lgqonDescriptorWrite 收到的数据回调,UUID:" + read_uuid + "----状态：" + status);
            //f01特殊处理
            if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_F01)){
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            //延迟一秒
                            Thread.sleep(1000L);
                            AppLog.Loge("F01延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3,2);

                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_F10)){
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            //延迟一秒
                            Thread.sleep(1000L);
                            AppLog.Loge("F10延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3,2);

                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            else {
                setBleDevState(gatt.getDevice().getAddress(), 3,2);
            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String write_uuid = characteristic.getUuid().toString();
            // new String uses the platform default charset; the text is only logged.
            String value = new String(characteristic.getValue());
            AppLog.Loge("dcgble", "BLE设备 onCharacteristicWrite 收到的数据回调,WRITEUUID:" + write_uuid + "----状态：" + status);

            // Only a successful write continues a queued send. C5 and anti-drop continue their own
            // senders, F01 and F10 both continue the F01 sender, and writes to any other
            // characteristic end here.
            if(status == 0){
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    stringBuilder2.append(String.format("%02X ", characteristic.getValue()[i]));
                }
                AppLog.Loge( "dcgble_Data","BLE 设备 onCharacteristicWrite --数据："+value+"--长度："+value.length()+"*** Tx：" + stringBuilder2);
                if(write_uuid.equalsIgnoreCase(WRITE_UUID_C5)){
                    writeBleCharacteristicIfRemained(gatt.getDevice().getAddress());
                }else if(write_uuid.equalsIgnoreCase(WRITE_UUID_ANTIDROP)){
                    writeBleCharacteristicIfRemainedAntiDrop(gatt.getDevice().getAddress());
                }else if(write_uuid.equalsIgnoreCase(WRITE_UUID_F01)){
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());
                }else if(write_uuid.equalsIgnoreCase(WRITE_UUID_F10)){
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());
                }

            }else {
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    stringBuilder2.append(String.format("%02X ", characteristic.getValue()[i]));
                }
                AppLog.Loge( "dcgble","BLE设备 收到的数据回调异常,--数据："+value+"--长度："+value.length()+"*** Tx：" + stringBuilder2);
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String value = new String(characteristic.getValue());
            String read_uuid = characteristic.getUuid().toString();
            // blueName only feeds the log line below. It comes from the device itself, or else
            // from the GATT devices the manager reports as connected, matched by address ignoring
            // case.
            String blueName = "";
            String BueAddress = gatt.getDevice().getAddress();
            //判断如果列表中没有
            if(AppUtils.IsNullString(blueName) && gatt != null && gatt.getDevice()!=null && !AppUtils.IsNullString(gatt.getDevice().getName())){
                blueName = gatt.getDevice().getName();
            }
            if(AppUtils.IsNullString(blueName)){//如果还是为空，那么有可能也可以从外围获取
                if(Build.VERSION.SDK_INT >= 23){
                    final List<BluetoothDevice> scannedDeviceList = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    for(int i = 0;i < scannedDeviceList.size();i++){
                        BluetoothDevice d = scannedDeviceList.get(i);
                        String blueMac = d.getAddress();
                        if(blueMac.equalsIgnoreCase(BueAddress)){
                            blueName = d.getName();
                            break;
                        }
                    }
                }
            }
            AppLog.Loge("dcgble_Data", "BLE设备主动向手机发送的数据时收到的数据回调,蓝牙名称:"+blueName);
            //根据UUID判断
            if(read_uuid.equalsIgnoreCase(NOTIFI_UUID)){
                value = new String(characteristic.getValue());
                AppLog.Loge( "智光设备响应App数据：address" + gatt.getDevice().getAddress() + "--数据：" + value);
                EventBus.getDefault().post(new BleRecvNotifyEvent(gatt.getDevice().getAddress(), value));
            }else if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_C5)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }
                // While OTA runs, C5 text skips the order handler. In every case each
                // NetstrapPacket decoded from the raw bytes becomes a TO_PROCESS_RX_PACKET task,
                // so netstrapService must be set through setNetstrapService before C5 or anti-drop
                // notifications arrive, since it is used without a null check.
                if (!netstrapService.isOtaStarted()) {
                    dealWithOrderByLaiZong(DEV_C5, gatt.getDevice().getAddress(), new String(bData));
                }
                AppLog.Loge( "dcgble_Data","c5 : NetstrapTask" );
                for (NetstrapPacket packet : NetstrapPacket.decodePacket(characteristic.getValue())) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET);
                    // ApConnectStatus is forced to 0 on every received packet before it is queued.
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket" ,packet);
                    netstrapService.addTask(task);
                }
            }
            //防丢器
            else if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_ANTIDROP)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }
                AppLog.Loge( "dcgble_Data","防丢器设备响应App数据2：address--" + gatt.getDevice().getAddress()+ "--字符串："+new String(bData)+"--字节："+stringBuilder2.toString());
                // Same split as C5, but gated by AntiDropBleOrderUtils.ANTIDROP_IS_OTA instead of
                // the service's OTA flag.
                if(!AntiDropBleOrderUtils.ANTIDROP_IS_OTA){
                    dealWithOrderByLaiZong(DEV_ANTIDROP,gatt.getDevice().getAddress(),new String(bData));
                }
                for (NetstrapPacket packet : NetstrapPacket.decodePacket(characteristic.getValue())) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET );
                    AppLog.d( "循环发包");
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket" ,packet);
                    netstrapService.addTask(task);
                }
            }
            //F01的分包数据
            else if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_F01)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }
                AppLog.Loge( "dcgble_Data","F01设备响应App数据：address--" + gatt.getDevice().getAddress()+ "--字符串："+new String(bData)+"--字节："+stringBuilder2.toString());
                //合并指令，在分发
                dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
            }
            //F10状态数据上报
            else if(read_uuid.equalsIgnoreCase(NOTIFI_UUID_F10)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }
                AppLog.Loge( "dcgble_Data","F10设备响应App数据：address--" + gatt.getDevice().getAddress()+ "--字符串："+new String(bData)+"--字节："+stringBuilder2.toString());
                // Both branches feed the F01 reassembler. A payload without the "SELNEREL<" head
                // that still contains "<" is also posted whole as event 2421.
                if(value.contains("SELNEREL<")){
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                }else {
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                    if(value.contains("<")){
                        AppLog.e("猫包返回==== "+value);
                        EventBus.getDefault().post(new EBFragment(2421, value));
                    }
                }
            }
            //F15
            else if(read_uuid.equalsIgnoreCase(WRITE_UUID_F15_TX)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }

                AppLog.Loge( "dcgble_Data","F15设备响应App数据：address--" + gatt.getDevice().getAddress()+ "--字符串："+new String(bData)+"--字节："+stringBuilder2.toString());
                if(value.contains("SELNEREL<")){
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                }else {
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                    if(value.contains("<")){
                        AppLog.e("猫包返回==== "+value);
                        EventBus.getDefault().post(new EBFragment(2421, value));
                    }
                }
            }
            //f16
            else if(read_uuid.equalsIgnoreCase(F16_TX_CHARACTERISTIC_UUID)){
                byte[] bData = characteristic.getValue();
                StringBuilder stringBuilder2 = new StringBuilder();//这里用字符
                for (int i = 0; i < bData.length; i++) {
                    stringBuilder2.append(String.format("%02X ", bData[i]));
                }

                AppLog.Loge( "dcgble_Data","LGQF16设备响应App数据：address--" + gatt.getDevice().getAddress()+ "--字符串："+new String(bData)+"--字节："+stringBuilder2.toString());
                if(value.contains("SELNEREL<")){
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                }else {
                    dealWithF01Order(gatt.getDevice().getAddress(), new String(bData));
                    if(value.contains("<")){
                        AppLog.e("猫包返回==== "+value);
                        EventBus.getDefault().post(new EBFragment(2421, value));
                    }
                }
            }
        }

        /**
         * 获取当前信号强度的回调
         * @param gatt
         * @param rssi
         * @param status
         */
        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Failed RSSI reads post nothing. Reads started by onConnectionStateChange and by
            // readRemoteRssi both end here.
            if (status != BluetoothGatt.GATT_SUCCESS)
                return;
            EventBus.getDefault().post(new BleRssiNotifyEvent(gatt.getDevice().getAddress(), rssi));
        }
    };

    /**
     * Set from outside through setNetstrapService; used for OTA state checks, for queuing received
     * packets, and for the OTA_SEND task after a queued send drains.
     */
    private NetstrapService netstrapService;

    //service->characteristic->descriptor
    /**
     * 已连接上具体干活的方法
     *
     * @param gatt
     */
    private void initConnected(final BluetoothGatt gatt) {
        // State 2 marks a live link whose notifications are not yet enabled; connect treats it as
        // already in progress.
        setBleDevState(gatt.getDevice().getAddress(), 2,2);
    }

    /**
     * The DTO still holds this closed GATT, so getBlueDtoBluetoothGatt keeps returning it until a
     * new connect replaces the entry.
     */
    private void initDisconnected(BluetoothGatt gatt,int isSelfDisconnect) {
        String address = gatt.getDevice().getAddress();
        setBleDevState(address, 0,isSelfDisconnect);
        gatt.close();
        Log.e(TAG, "disConnected--" + address);
    }

    /**
     * 获取UUID
     * @param gatt
     */
    private void displayGattServices(BluetoothGatt gatt) {
        // Start of the probe chain: each tryAgainWith method checks one family and hands the gatt
        // to the next when the service or notify characteristic is missing. The first match
        // enables notifications, writes the descriptor and records the write characteristic; F16
        // is last, and if it fails too nothing is set and the device stays at state 2.
        BluetoothGattCharacteristic gattCharacteristic = null;
        Log.e("###### BlueOpera:", "ddddddddddddd displayGattServices");

        if (AppUtils.IsNullString(SERVICE_UUID)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID)) {
            return;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID));
        if (gattService == null) {
            tryAgainWithC5(gatt);
            return;
        }
        gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID));
        if (gattCharacteristic == null) {
            tryAgainWithC5(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：智光设备，address:" + gatt.getDevice().getAddress());
            // setCharacteristicNotification only enables local delivery; the descriptor write is
            // what asks the device to send notifications, and its callback completes the
            // connection.
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            // The write characteristic is null if the service lacks it; write and the senders then
            // return early for this device.
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }

    /**
     * C5设备对应的uuid的获取，找不到时继续尝试其他设备
     * @param gatt
     */
    private void tryAgainWithC5(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_C5)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID_C5)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_C5)) {
            return;
        }

        // C5 is matched by its own service and notify characteristic; its write characteristic
        // also selects the C5 sender in onCharacteristicWrite.
        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_C5));
        if (gattService == null) {
            tryAgainWithAntiDrop(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_C5));
        if (gattCharacteristic == null) {
            tryAgainWithAntiDrop(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：C5设备，address:" + gatt.getDevice().getAddress());
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_C5));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_C5));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }

    /**
     * Anti-drop devices are tried under two services, SERVICE_UUID_ANTIDROP here and
     * SERVICE_UUID_ANTIDROP_2 next, both with the same notify and write characteristics.
     */
    private void tryAgainWithAntiDrop(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_ANTIDROP)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {
            return;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP));
        if (gattService == null) {
            tryAgainWithAntiDrop2(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
        if (gattCharacteristic == null) {
            tryAgainWithAntiDrop2(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：防丢器设备AE30，address:" + gatt.getDevice().getAddress());
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_ANTIDROP));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }
    /**
     * service为ae00的防丢器
     * @param gatt
     */
    private void tryAgainWithAntiDrop2(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_ANTIDROP_2)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {
            return;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP_2));
        if (gattService == null) {
            tryAgainWithF01(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
        if (gattCharacteristic == null) {
            tryAgainWithF01(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：防丢器设备AE00，address:" + gatt.getDevice().getAddress());
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_ANTIDROP));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }

    /**
     * A match here also brings in the one-second delay before state 3 in onDescriptorWrite and the
     * F01 sender in onCharacteristicWrite.
     */
    private void tryAgainWithF01(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_F01)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID_F01)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_F01)) {
            return;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_F01));
        if (gattService == null) {
            tryAgainWithF10(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_F01));
        if (gattCharacteristic == null) {
            tryAgainWithF10(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：F01设备，address:" + gatt.getDevice().getAddress());
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F01));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_F01));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }
    /**
     * F10设备对应的三个uuid
     * @param gatt
     */
    private void tryAgainWithF10(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_F10)) {
            return;
        }
        if (AppUtils.IsNullString(NOTIFI_UUID_F10)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_F10)) {
            return;
        }

        // F10 shares the one-second delay and the F01 sender with F01.
        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_F10));
        if (gattService == null) {
            tryAgainWithF15(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_F10));
        if (gattCharacteristic == null) {
            tryAgainWithF15(gatt);
            return;
        } else {
            AppLog.Loge("发现该设备为：F10设备，address:" + gatt.getDevice().getAddress());
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F10));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_F10));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }

    /**
     * f15
     * @param gatt
     */
    private void tryAgainWithF15(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(SERVICE_UUID_F15)) {
            return;
        }
        if (AppUtils.IsNullString(READ_UUID_F15_RX)) {
            return;
        }
        if (AppUtils.IsNullString(WRITE_UUID_F15_TX)) {
            return;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(SERVICE_UUID_F15));
        if (gattService == null) {
            tryAgainWithF16(gatt);
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(WRITE_UUID_F15_TX));
        if (gattCharacteristic == null) {
            tryAgainWithF16(gatt);
            return;
        } else {
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F15));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(READ_UUID_F15_RX));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }

    /**
     * f16
     * @param gatt
     */
    private void tryAgainWithF16(BluetoothGatt gatt) {
        if (AppUtils.IsNullString(F16_SERVICE_UUID)) {
            return;
        }
        if (AppUtils.IsNullString(F16_RX_CHARACTERISTIC_UUID)) {
            return;
        }
        if (AppUtils.IsNullString(F16_TX_CHARACTERISTIC_UUID)) {
            return;
        }

        // When F16's service or characteristic is also missing, the chain ends with no log and no
        // write characteristic.
        BluetoothGattService gattService = gatt.getService(UUID.fromString(F16_SERVICE_UUID));
        if (gattService == null) {
            return;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(F16_TX_CHARACTERISTIC_UUID));
        if (gattCharacteristic == null) {
            return;
        } else {
            gatt.setCharacteristicNotification(gattCharacteristic, true);
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F16));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            BluetoothGattCharacteristic w = gattService.getCharacteristic(UUID.fromString(F16_RX_CHARACTERISTIC_UUID));
            setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), w);
        }
    }
    /**
     * One service serves every device; a later call replaces it.
     */
    public void setNetstrapService(NetstrapService netstrapService) {
        this.netstrapService = netstrapService;
    }

    /**
     * 下发数据
     *
     * @param data
     * @return
     */
    public boolean write(final String bleAddress, final String data) {
        // Sends the string as a single write in the platform default charset, with no chunking.
        // The write type is whatever another send path last set on this shared characteristic
        // object, so it may be with or without response.
        BluetoothGattCharacteristic w = getBlueDtoWriteCharacteristic(bleAddress);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (w == null || gatt == null) {
            Log.e("#########", "write---------------------- null");
            return false;
        }

        w.setValue(data.getBytes());
        if (gatt != null) {
            return gatt.writeCharacteristic(w);
        }
        return false;
    }

    /**
     * characteristicCursor is the offset of the first byte not yet accepted; the package is done
     * when it equals characteristicData.length. The array is kept by reference, so the caller must
     * not change it while it is queued.
     */
    public static class BleSendPackage {
        public byte[] characteristicData;
        public int characteristicCursor;

        public String address;

        public BleSendPackage(String addr, byte[] data){
            this.characteristicData = data;
            this.characteristicCursor = 0;
            this.address = addr;
        }
    }

    /**
     * One queue is shared by every device and every send path (C5, anti-drop, F01/F10). Each
     * sender sends the first packet queued for its address argument.
     */
    private ArrayList<BleSendPackage> bleSendPackageList = new ArrayList<>();

    /**
     * Returns the earliest queued package whose address matches ignoring case, so packets for one
     * device go out in the order they were added. Every caller holds the list lock.
     */
    private BleSendPackage findPackage(String address) {
        for (BleSendPackage p : bleSendPackageList) {
            if (p.address != null && p.address.equalsIgnoreCase(address)) {
                return p;
            }
        }
        return null;
    }

    private int getDevMtu(String address) {
        Integer devMtu = devMtuMap.get(address);
        return (devMtu == null || devMtu <= 3) ? BLE_MTU_DEFAULT : devMtu;
    }
    public void writeC5(final String bleAddress, final byte[] pktData) {
        BleSendPackage bleSendPackage = new BleSendPackage(bleAddress, pktData);
        // If the queue is empty, the packet is added and the first chunk goes out at once.
        // Otherwise it is added after 100 ms on a new thread, and the follow-up call sends the
        // next chunk of the first packet queued for this address, which may not be this one.
        if(bleSendPackageList.size() == 0) {//当前没有待发送的包
            synchronized (bleSendPackageList){//做同步处理，防止多线程操作报错
                bleSendPackageList.add(bleSendPackage);
            }
            writeBleCharacteristicIfRemained(bleAddress);
        }else{//直接放到数据包里面缓冲一下
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (bleSendPackageList){//做同步处理，防止多线程操作报错
                        bleSendPackageList.add(bleSendPackage);
                    }
                    writeBleCharacteristicIfRemained(bleAddress);
                }
            }).start();
        }
    }

    /**
     * Same queueing as writeC5, continued by the anti-drop sender, whose chunks go out without
     * response.
     */
    public void writeAntiDrop(final String bleAddress, final byte[] pktData) {
        BleSendPackage bleSendPackage = new BleSendPackage(bleAddress, pktData);
        if(bleSendPackageList.size() == 0) {//当前没有待发送的包
            synchronized (bleSendPackageList){//做同步处理，防止多线程操作报错
                bleSendPackageList.add(bleSendPackage);
            }
            writeBleCharacteristicIfRemainedAntiDrop(bleAddress);
        }else{//直接放到数据包里面缓冲一下
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (bleSendPackageList){//做同步处理，防止多线程操作报错
                        bleSendPackageList.add(bleSendPackage);
                    }
                    writeBleCharacteristicIfRemainedAntiDrop(bleAddress);
                }
            }).start();
        }
    }

    /**
     * Always queues the packet and immediately tries the next chunk queued for the address, with
     * none of the delayed add used by writeC5.
     */
    public void writeF01Data(final String bleAddress, final byte[] pktData) {
        synchronized (bleSendPackageList){
            BleSendPackage bsp = new BleSendPackage(bleAddress, pktData);
            bleSendPackageList.add(bsp);
        }
        writeBleCharacteristicIfRemainedF01(bleAddress);
    }

    /**
     * Sends only the next chunk of the first packet queued for this address, then returns. The
     * following chunk goes out only when onCharacteristicWrite reports success for WRITE_UUID_C5,
     * so pacing depends on that callback. No packet for the address means everything is sent, and
     * an OTA_SEND task is queued if OTA is running.
     */
    private void writeBleCharacteristicIfRemained(String address){
        synchronized (bleSendPackageList){
            BleSendPackage bsp = findPackage(address);
            // Reached with no package after the last chunk's write callback, which is how a
            // drained queue triggers OTA_SEND. A 30-byte packet at MTU 23 goes: the first call
            // sends 20, the callback sends 10 and removes the packet, the next callback finds
            // nothing and calls sendCompletedEvent.
            if(bsp == null) {
                sendCompletedEvent();
                return;
            }
            AppLog.Loge("指令发送长度=-=="+bsp.characteristicData.length);
            //尝试找到要写入的characteristic
            BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(address);
            BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
            // Without a write characteristic or GATT the package stays queued with its cursor
            // unchanged, and nothing here retries it.
            if (characteristic == null || gatt == null) {
                AppLog.Loge("dcgble", "write characteristic cannot find");
                return;
            }

            // mtu stays 0 until the first MTU callback arrives. getDevMtu likewise keeps fragLength
            // at 20 instead of zero or negative for a device without one.
            if (mtu <= 3) {
                mtu = BLE_MTU_DEFAULT;
            }
            // Each device's chunks follow the MTU it negotiated itself. At 247 each
            // chunk carries 244 bytes, so a 500-byte packet goes out as 244, 244 and 12. At the
            // fallback 23 each chunk carries 20 bytes. The 3 bytes are the ATT write header: one
            // opcode byte and a two-byte handle.
            int fragLength = getDevMtu(address) - 3;//一次要发送的长度,默认MTU为23字节，减去3字节的头，一个包最多发送20字节
            int lastCursor = bsp.characteristicCursor;
            // Clamps the final chunk to the bytes left, so the cursor lands exactly on the array
            // length and does not pass it.
            if(bsp.characteristicCursor + fragLength>bsp.characteristicData.length)
                fragLength = bsp.characteristicData.length - bsp.characteristicCursor;

            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Copies exactly fragLength bytes starting at the cursor into a fresh array for
                // setValue.
                outputStream.write(bsp.characteristicData, lastCursor, fragLength);//发送一个packet
                AppLog.Loge( "lastCursor："+lastCursor+"----fragLength:"+fragLength+"---数据length:"+bsp.characteristicData.length);
                characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.最终发送出去的data数据就是调用底层库的setValue方法
            } catch (Exception e) {
                e.printStackTrace();
            }

            gatt.setCharacteristicNotification(characteristic, true);
            // Chunks on this path go out without response.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);//设置写数据到characteristic的写入类型
            boolean result = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("dcgble", "C5指令写入结果" + result+"---响应类型："+ characteristic.getProperties());

            // The cursor moves forward only when writeCharacteristic accepted the chunk. The packet
            // leaves the queue only when the cursor equals its length, so a packet is never removed
            // part-sent.
            if (result) {
                bsp.characteristicCursor += fragLength;//游标挪动
            }
            // An empty packet is removed after one empty write, since its cursor 0 already equals
            // its length 0.
            if(bsp.characteristicCursor == bsp.characteristicData.length){//整个包发送完毕
                bleSendPackageList.remove(bsp);
                AppLog.Loge("指令发送结束=-=="+bsp.characteristicData.length);
            }
        }
    }

    /**
     * Same chunking as writeBleCharacteristicIfRemained, continued by onCharacteristicWrite on
     * WRITE_UUID_ANTIDROP.
     */
    private void writeBleCharacteristicIfRemainedAntiDrop(String address){
        synchronized (bleSendPackageList){
            BleSendPackage bsp = findPackage(address);
            if(bsp == null) {
                sendCompletedEvent();
                return;
            }
            //尝试找到要写入的characteristic
            BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(address);
            BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
            if (characteristic == null || gatt == null) {
                AppLog.Loge( "dcgble","write characteristic cannot find");
                return;
            }

            if (mtu <= 3) {
                mtu = BLE_MTU_DEFAULT;
            }
            int fragLength = getDevMtu(address) - 3;//一次要发送的长度,默认MTU为23字节，减去3字节的头，一个包最多发送20字节
            int lastCursor = bsp.characteristicCursor;
            if(bsp.characteristicCursor + fragLength>bsp.characteristicData.length)
                fragLength = bsp.characteristicData.length - bsp.characteristicCursor;

            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(bsp.characteristicData, lastCursor, fragLength);//发送一个packet
                AppLog.Loge( "dcgble_Data","lastCursor："+lastCursor+"----fragLength:"+fragLength+"---数据length:"+bsp.characteristicData.length);
                characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.
            } catch (Exception e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(characteristic,true);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            boolean result = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("dcgble","防丢器指令写入结果"+result+"---响应类型："+ characteristic.getProperties());


            if (result) {
                bsp.characteristicCursor += fragLength;//游标挪动
            }
            if(bsp.characteristicCursor == bsp.characteristicData.length){//整个包发送完毕
                bleSendPackageList.remove(bsp);
                AppLog.Loge("dcgble", "指令发送结束");
            }
        }
    }

    /**
     * With no service set, or with OTA not started, this does nothing.
     */
    private void sendCompletedEvent() {
        //如果OTA正在运行，发送完成指令
        if (netstrapService != null && netstrapService.isOtaStarted()) {
            netstrapService.addTask(new NetstrapTask(NetstrapState.OTA_SEND));
        }
    }

    /**
     * Last MTU reported by any device. The senders only reset it to 23 when it is 3 or less, and
     * take their chunk size from devMtuMap instead.
     */
    private int mtu;
    /**
     * Written from the GATT callback thread and read by the senders, hence the synchronized map;
     * an address with no entry falls back to 23 in getDevMtu.
     */
    private final Map<String, Integer> devMtuMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Chunks like the other two senders but writes with response, so each chunk's
     * onCharacteristicWrite comes after the device acknowledges it. Callbacks on both
     * WRITE_UUID_F01 and WRITE_UUID_F10 continue here.
     */
    private void writeBleCharacteristicIfRemainedF01(String address){
        synchronized (bleSendPackageList){
            BleSendPackage bsp = findPackage(address);
            if(bsp == null) {
                sendCompletedEvent();
                return;
            }
            //尝试找到要写入的characteristic
            BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(address);
            BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
            if (characteristic == null || gatt == null) {
                AppLog.Loge( "dcgble","write characteristic cannot find");
                return;
            }

            if (mtu <= 3) {
                mtu = BLE_MTU_DEFAULT;
            }
            int fragLength = getDevMtu(address) - 3;//一次要发送的长度,默认MTU为23字节，减去3字节的头，一个包最多发送20字节
            int lastCursor = bsp.characteristicCursor;
            if(bsp.characteristicCursor + fragLength>bsp.characteristicData.length)
                fragLength = bsp.characteristicData.length - bsp.characteristicCursor;

            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                outputStream.write(bsp.characteristicData, lastCursor, fragLength);//发送一个packet
                characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.
            } catch (Exception e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(characteristic,true);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            boolean result = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("dcgble","F01指令写入结果"+result+"---响应类型："+ characteristic.getProperties());
            if (result) {
                bsp.characteristicCursor += fragLength;//游标挪动
            }
            if(bsp.characteristicCursor == bsp.characteristicData.length){//整个包发送完毕
                bleSendPackageList.remove(bsp);
                AppLog.Loge( "dcgble","指令发送结束");
            }
        }
    }

    /**
     * F01或者F10指令分发给数据处理层
     * @param mac  蓝牙硬件地址
     * @param strOrder 接收到的分段指令
     */
    private void dealWithF01Order(String mac,String strOrder){
        // Rebuilds a command that arrives split across notifications. A fragment containing
        // "SELNEREL<" drops any earlier partial text and starts a new frame, and count restarts at
        // 1. For example, "SELNEREL<{"uid":1}" followed by ">" completes as "SELNEREL<{"uid":1}>".
        // The buffer is shared across devices.
        if(!AppUtils.IsNullString(strOrder)){
            /*
             * 接收指令的顺序可能是
             * "SELNEREL<{"key",value}"
             * ">"
             */
            if(strOrder.contains(CMD_ORDER_HEAD)){
                sbOrder = new StringBuffer("");//清除前面的
                count = 1;
            }else {
                // A fragment without the head is appended to whatever is buffered; if no head has
                // arrived yet, the buffer cannot complete until a head fragment replaces it.
                count++;
            }
            sbOrder.append(strOrder);//拼接分段发送的数据
        }
        // The completeness check also runs for a null or empty fragment, which appends nothing.
        String order2 = sbOrder.toString();
        // A complete frame is dispatched by content: text containing uid becomes EBFragment 2433,
        // text containing wifistatus becomes 2434 (uid wins if both appear), and anything else is
        // dropped; the buffer is emptied in all three cases. A single notification
        // SELNEREL<{"wifistatus":1}> completes at once and posts 2434.
        if(order2.contains(CMD_ORDER_HEAD) && order2.endsWith(CMD_ORDER_END)){
            if(order2.contains("uid")){
                EventBus.getDefault().post(new EBFragment(2433, order2));
            }else if (order2.contains("wifistatus")){
                EventBus.getDefault().post(new EBFragment(2434, order2));
            }
            sbOrder = new StringBuffer("");
        }
    }


    /**
     * C5接收指令分发
     */
    private void dealWithOrderByLaiZong(String devType, String mac, String strOrder){
        // Any exception from encoding or from receive is logged and swallowed, so it does not
        // reach the GATT callback.
        try {
            if(!AppUtils.IsNullString(strOrder)){
                // devType is DEV_C5 or DEV_ANTIDROP, as passed by the two notification branches,
                // and the length handed on is that of the UTF-8 bytes, not of the text.
                BluetoothRWByMac blueOperRWByMac = BluetoothRWByMac.getInstance(mac);
                byte[] byteData = strOrder.getBytes("UTF-8");
                blueOperRWByMac.receive(devType,byteData,byteData.length);
            }
        }catch (Exception e){
            AppLog.Loge( "dcgble_Data","c5 : NetstrapTask2"+e.toString());
            e.printStackTrace();

        }
    }

    /**
     * Sends the whole packet in one write with response, bypassing bleSendPackageList and its
     * chunking; the result says only whether writeCharacteristic accepted it. Its write callback
     * still runs the F01 sender, which sends the next queued chunk for the address or, with
     * nothing queued, calls sendCompletedEvent.
     */
    public boolean writeF01(final String bleAddress, final byte[] pktData) {
        BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(bleAddress);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic == null || gatt == null) {
            AppLog.Loge("write characteristic cannot find");
            return false;
        }
        StringBuilder stringBuilder2 = null;
        int dataLength = pktData.length;
        stringBuilder2 = new StringBuilder();//这里用字符
        for (int i = 0; i < pktData.length; i++) {
            stringBuilder2.append(String.format("%02X ", pktData[i]));
        }
        AppLog.Loge("dcgble", "写入F01指令：" + new String(pktData) + "---" + dataLength + "----***Tx " + stringBuilder2.toString());
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(pktData);//发送一个packet
            characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.
        } catch (IOException e) {
            e.printStackTrace();
        }
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean result = gatt.writeCharacteristic(characteristic);
        AppLog.Loge("F01指令写入结果" + result + "-----");
        return result;
    }

    /**
     * 直接写入F10数据
     * @param addr
     * @param bData
     * @return
     */
    public boolean writeF10(final String addr, final byte[] bData) {
        // Same as writeF01 but written without response; its callback on WRITE_UUID_F10 also runs
        // the F01 sender.
        BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(addr);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(addr);
        if (characteristic == null || gatt == null) {
            AppLog.Loge( "write characteristic cannot find");
            return false;
        }
        StringBuilder stringBuilder2 = null;
        int dataLength = bData.length;
        stringBuilder2 = new StringBuilder();//这里用字符
        for (int i = 0; i < bData.length; i++) {
            stringBuilder2.append(String.format("%02X ", bData[i]));
        }

        AppLog.Loge("dcgble","写入F10指令：" + new String(bData) + "---" + dataLength + "----***Tx " + stringBuilder2.toString());
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(bData);//发送一个packet
            characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.
        } catch (IOException e) {
            e.printStackTrace();
        }
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean result = gatt.writeCharacteristic(characteristic);
        AppLog.Loge("F10指令写入结果" + result + "-----");
        return result;
    }

    /**
     * F15的数据写入
     * @param bleAddress
     * @param pktData
     * @return
     */
    public boolean writeF15(final String bleAddress, final byte[] pktData) {
        // Same single unchunked write without response, and without logging; writes to this
        // characteristic do not trigger any sender in onCharacteristicWrite.
        BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(bleAddress);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic == null || gatt == null) {
            AppLog.Loge("write characteristic cannot find");
            return false;
        }
        StringBuilder stringBuilder2 = null;
        stringBuilder2 = new StringBuilder();//这里用字符
        for (int i = 0; i < pktData.length; i++) {
            stringBuilder2.append(String.format("%02X ", pktData[i]));
        }
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(pktData);//发送一个packet
            characteristic.setValue(outputStream.toByteArray());//sets the locally stored value of this characteristic.
        } catch (IOException e) {
            e.printStackTrace();
        }
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean result = gatt.writeCharacteristic(characteristic);
        return result;
    }

    /**
     * Only releases the GATT client; the entry, its state and the map stay as they are.
     */
    public void close(String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null) {
            return;
        }
        gatt.close();
    }
    /**
     * 直接那到数据中的service->characteristic对象就直接写入数据
     * @param bleAddress
     * @param pktData
     * @return
     */
    public boolean writeF01New(String bleAddress, byte[] pktData) {
        // Uses the characteristic from the DTO's getWriteCharacteristicByUuid instead of the one
        // stored by discovery, and writes it with response in one unchunked call.
        BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristicByServiceUuid(bleAddress);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic == null || gatt == null) {
            AppLog.Loge( "write characteristic cannot find");
            return false;
        }
        StringBuilder stringBuilder2 = null;
        int dataLength = pktData.length;
        stringBuilder2 = new StringBuilder();//这里用字符
        for (int i = 0; i < pktData.length; i++) {
            stringBuilder2.append(String.format("%02X ", pktData[i]));
        }
        AppLog.Loge("dcgble", "写入F01指令：" + new String(pktData) + "---" + dataLength + "----***Tx " + stringBuilder2.toString());
        characteristic.setValue(pktData);
        gatt.setCharacteristicNotification(characteristic, true);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return gatt.writeCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristicByServiceUuid(String bleAddress) {
        BlueThDTO dto = blueThDtoMap.get(bleAddress);
        if (dto != null)
            return dto.getWriteCharacteristicByUuid();
        return null;
    }

    /**
     * Returns whether the read was started; the value arrives later as BleRssiNotifyEvent, or not
     * at all on failure.
     */
    public boolean readRemoteRssi(final String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null) {
            return false;
        }
        return gatt.readRemoteRssi();
    }

    /**
     * 延迟连接线程：之前断开过则先等待再连接
     */
    private class StartConnect extends Thread {
        private final Object lock = new Object();
        private String bleAddress;
        private BluetoothDevice device;

        private StartConnect(String bleAddress, BluetoothDevice device) {
            this.bleAddress = bleAddress;
            this.device = device;
        }

        public Object getLatch() {
            return lock;
        }

        public String getBleAddress() {
            return bleAddress;
        }

        @Override
        public void run() {
            super.run();
            try {
                // When any disconnect has been seen, run waits 30 seconds before ConnectDevice;
                // otherwise it connects at once. An interrupt ends the wait early and still
                // connects.
                if (hasDisconnected) {
                    synchronized (this) {
                        Thread.sleep(30000L);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ConnectDevice(bleAddress, device);
        }
    }
}
