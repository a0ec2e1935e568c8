/*
 * Manages BLE links to several device families from one process-wide instance, keyed by device
 * address. connect and ConnectDevice open a GATT link, and a single shared callback moves each
 * device through states 1, 2 and 3. On the way it may negotiate the MTU, then probes a fixed chain
 * of service UUIDs and enables notifications on the first family that matches. Incoming
 * notifications are routed by characteristic UUID and device name to parsers, NetstrapService
 * tasks or EventBus events. Outgoing byte arrays wait in one shared queue and go out in MTU-sized
 * chunks, each next chunk triggered from onCharacteristicWrite. A broadcast receiver tracks
 * adapter on/off so disconnect retries and the device map follow the adapter.
 */
package com.selnerel.platform.blue.ble;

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

import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.utils.BluetoothRWByMac;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.utils.NetstrapPacket;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.NetstrapState;
import com.selnerel.platform.collar5.utils.NetstrapTask;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BlueOper {
    /**
     * DEV_C5 and DEV_ANTIDROP, like DgnsC6A below, are passed as the type argument to
     * BluetoothRWByMac.receive, so the parser for an address knows which device family produced
     * the bytes.
     */
    public static final String DEV_C5 = "c5";      //定义c5设备名称
    public static final String DEV_ANTIDROP = "antiDrop";  //定义防丢设备名称
    public static final String DEV_F01 = "f01";  //定义F01设备名称
    public static String STAG = "JKCESHI";
    /**
     * 23 is the BLE default ATT MTU and 247 is the size requested after connecting. A chunk
     * carries MTU minus the 3-byte ATT header, so 20 bytes by default and 244 after a successful
     * exchange.
     */
    public static final int BLE_MTU_DEFAULT = 23;      //默认mtu大小
    public static final int BLE_MTU_EXTENTED = 247;    //扩展mtu大小

    private static BlueOper mInstance;

    /**
     * Each family has a service, a notify characteristic and a write characteristic. 00002902 is
     * the standard Client Characteristic Configuration descriptor, and discovery writes
     * ENABLE_NOTIFICATION_VALUE into it to turn notifications on.
     */
    private static final String SERVICE_UUID = "0000FFCC-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID = "0000FFC2-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID = "0000FFC1-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE = "00002902-0000-1000-8000-00805f9b34fb";

    private static final String SERVICE_UUID_C5 = "0000AAAA-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_C5 = "0000BBB1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_C5 = "0000BBB0-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_C5 = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Name prefix checked in onCharacteristicChanged: on the C5 notify characteristic, a device
     * whose name starts with this gets its raw bytes passed to dealWithOrderByLaiZongc6a instead
     * of going through a String.
     */
    public static final String DgnsC6A = "DgnsC6A";

    /**
     * Both anti-drop services share the notify and write characteristic UUIDs declared below;
     * discovery tries ae30 first and falls back to ae00.
     */
    public static final String SERVICE_UUID_ANTIDROP = "0000ae30-0000-1000-8000-00805f9b34fb";
    public static final String SERVICE_UUID_ANTIDROP_2 = "0000ae00-0000-1000-8000-00805F9B34FB";

    public static final String SERVICE_UUID_F01 = "000000A1-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F01 = "000000A3-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F01 = "000000A2-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_F01 = "00002902-0000-1000-8000-00805f9b34fb";

    // f10-----------------------
    public static final String SERVICE_UUID_F10 = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F10 = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F10 = "0000FFF2-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_F10 = "00002902-0000-1000-8000-00805F9B34FB";


    /**
     * A device that notifies on the C5 characteristic but whose resolved name starts with this
     * prefix is parsed as an anti-drop device rather than a C5.
     */
    public static final String NAME_START_ANTIDROP = "DgnsPL_";
    private static final String NOTIFI_UUID_ANTIDROP = "0000ae02-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_ANTIDROP = "0000ae01-0000-1000-8000-00805F9B34FB";
    public static final String DISENABLE_ANTIDROP = "00002902-0000-1000-8000-00805f9b34fb";

    private String TAG = "BlueOper";
    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Set true on STATE_TURNING_OFF and false on STATE_ON or STATE_TURNING_ON; STATE_OFF leaves it
     * as it was. While true, a disconnect does not post the retry event.
     */
    private boolean isBlutoothOff = false;
    /**
     * Becomes true on the first STATE_DISCONNECTED callback for any device and nothing in this
     * class sets it back. Once set, connect may disconnect an old gatt first, and StartConnect
     * waits 30 seconds before connecting.
     */
    private boolean hasDisconnected = false;
    /**
     * Read only on a clean disconnect; disconnect() and the pre-disconnect in connect() reset it
     * to false, so a retry event follows only a drop the app did not ask for.
     */
    private boolean tryAgain = false;//断开后是否发出重连事件

    // 自定义连接线程
    private StartConnect startConnect;

    /**
     * Keyed by the address string given to connect. The gatt callbacks look entries up with
     * gatt.getDevice().getAddress(), and HashMap keys are case-sensitive, so callers must pass
     * addresses in the form the platform reports.
     */
    public HashMap<String, BlueThDTO> blueThDtoMap = new HashMap<>();

    /**
     * Must be set before any C5 or anti-drop notification arrives, because onCharacteristicChanged
     * calls isOtaStarted and addTask on it without a null check.
     */
    private NetstrapService netstrapService;
    /**
     * Last MTU negotiated by any device; it is 0 until the first callback. The chunkers size their
     * writes by the per-device value in devMtuMap, treating a missing entry as 23.
     */
    private int mtu;
    /**
     * The entry for an address is removed on each new connection and written only in onMtuChanged.
     * Devices in the modes that skip the MTU request therefore have no entry, and their chunks
     * stay at 20 bytes.
     */
    private final Map<String, Integer> devMtuMap = Collections.synchronizedMap(new HashMap<>());

    public void setTryAgain(boolean tryAgain) {
        this.tryAgain = tryAgain;
    }

    /**
     * Lazily creates the single instance under the class lock. The constructor needs
     * AppContext1.getContext() to return a usable context before the first call.
     */
    public static synchronized BlueOper getInstance() {
        if (mInstance == null)
            mInstance = new BlueOper();
        return mInstance;
    }

    /**
     * The adapter is read once here. The receiver registered below keeps isBlutoothOff and
     * blueThDtoMap in step with adapter on/off broadcasts for as long as this instance lives.
     */
    private BlueOper() {
        mBluetoothManager = (BluetoothManager) AppContext1.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        BluetoothStateListener mMmsRecevicer = new BluetoothStateListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        AppContext1.getContext().registerReceiver(mMmsRecevicer, intentFilter);
    }


    /**
     * Only logs the map size and each key with its DTO address; it returns nothing.
     */
    public void getBlueThMap() {
        AppLog.Loge("遍历列表里面的蓝牙数，" + blueThDtoMap.size());
        int i = 0;
        for (Map.Entry<String, BlueThDTO> entry : blueThDtoMap.entrySet()) {
            i++;
            AppLog.Loge("count:" + i + "---key= " + entry.getKey() + " and value= " + entry.getValue().getAddress());

        }

    }

    /**
     * Returns null for an empty or null key as well as for an unknown one.
     */
    public BlueThDTO getBlueDTO(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return blueThDtoMap.get(key);
    }

    /**
     * Ignores a null DTO or empty key. Otherwise the new DTO replaces any entry under the same
     * key. The loop breaks right after its single removal, so the map is not iterated again after
     * it changes.
     */
    public void addBlueThDTO(String key, BlueThDTO blueThDTO) {
        if (blueThDTO == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (blueThDtoMap == null || blueThDtoMap.size() <= 0) {
            ;
        } else {
            for (Map.Entry<String, BlueThDTO> entry : blueThDtoMap.entrySet()) {
                if (entry.getKey().equals(key)) {
                    blueThDtoMap.remove(key);
                    break;
                }
            }
        }

        blueThDtoMap.put(key, blueThDTO);
    }

    /**
     * Tears down one device completely. It releases the gatt, drops the map entry, and finally
     * removes the system bond through removedBle.
     */
    public void removeBlueThDTO(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (blueThDtoMap == null && blueThDtoMap.size() <= 0) {
            return;
        }
        BlueThDTO thDTO = blueThDtoMap.get(key);
        if (thDTO == null) {
            return;
        }
        // For a device at state 2 or 3, the DTO is flagged as removed and re-stored. Then
        // disconnect() closes the gatt and posts state 0, the gatt is closed again, and the entry
        // is dropped. If the state runnable runs after the removal, it takes the branch for a
        // missing object.
        if(thDTO.getState() == 3 || thDTO.getState() == 2) {
            thDTO.setRemove(true);
            addBlueThDTO(key, thDTO);
            disconnect(key);
            close(key);
            blueThDtoMap.remove(key);
        }else{
            close(key);
            blueThDtoMap.remove(key);
        }
        removedBle(key);

    }

    /**
     * Acts only when the device is bonded, and calls the hidden removeBond through reflection;
     * any reflection failure is only logged. getRemoteDevice throws on a malformed address, so mac
     * must be a valid address string.
     */
    public void removedBle(String mac){
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        if (device != null && device.getBondState() != BluetoothDevice.BOND_NONE) {
            try {
                device.getClass().getDeclaredMethod("removeBond").invoke(device);
                AppLog.Loge(TAG, "成功移除系统bug");

            } catch (Exception e) {
                AppLog.Loge(TAG, "反射异常");

            }
        }
    }

    /**
     * The characteristic is stored inside the runnable handed to ThreadUtils.runOnUiThread.
     * Writers find it only once that runnable has run, and it is dropped if no DTO exists for the
     * key at that moment.
     */
    private void setBlueDtoWriteCharacteristic(final String blueDtoKey, final BluetoothGattCharacteristic characteristic) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO thDTO = blueThDtoMap.get(blueDtoKey);
                if (thDTO != null) {
                    thDTO.setWriteCharacteristic(characteristic);
                }
            }
        });
    }

    private void setBlueDtoServiceUuid(final String blueDtoKey, final String serviceUuid) {
        ThreadUtils.runOnUiThread(() -> {
            BlueThDTO thDTO = blueThDtoMap.get(blueDtoKey);
            if (thDTO != null) {
                thDTO.setServiceUuid(serviceUuid);
            }
        });
    }

    /**
     * Null until service discovery has stored a characteristic for this address, and again after
     * ConnectDevice replaces the DTO with a fresh one.
     */
    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristic(String blueDtoKey) {
        BluetoothGattCharacteristic result = null;
        BlueThDTO thDTO = blueThDtoMap.get(blueDtoKey);
        if (thDTO != null) {
            result = thDTO.getWriteCharacteristic();
        }
        return result;
    }

    public BluetoothGatt getBlueDtoBluetoothGatt(String blueDtoKey) {
        BluetoothGatt result = null;
        BlueThDTO thDTO = blueThDtoMap.get(blueDtoKey);
        if (thDTO != null) {
            result = thDTO.getGatt();
        }
        return result;
    }


    /**
     * Returns 0 for an unknown address, the same value used for a disconnected device, so callers
     * cannot tell the two apart from this result alone.
     */
    public int getBleDevState(String bleAddress) {
        int mstate = 0;
        BlueThDTO blueDTO = getBlueDTO(bleAddress);
        if (blueDTO != null) {
            mstate = blueDTO.getState();
        }
        return mstate;
    }

    public int getBleDevOldState(String bleAddress) {
        int mstate = 0;
        BlueThDTO blueDTO = getBlueDTO(bleAddress);
        if (blueDTO != null) {
            mstate = blueDTO.getOldState();
        }
        return mstate;
    }

    /**
     * The DTO lookup and all updates happen inside the runnable, so oldState receives whatever
     * state the DTO holds when the runnable runs. Example: a device at 2 moving to 3 ends with
     * oldState 2 and state 3, and its RSSI entry is kept.
     */
    public void setBleDevState(final String bleAddress, final int mstate) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO blueDTO = getBlueDTO(bleAddress);
                if (blueDTO != null) {
                    blueDTO.setOldState(blueDTO.getState());
                    blueDTO.setState(mstate);
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + mstate + "---old:" + blueDTO.getOldState() + "-----mac:" + bleAddress);
                } else {
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + mstate + "-----mac:" + bleAddress + "---但是对象为空");
                    //手动删防丢器：非连接指令无法获取交互对象，通过DataCenterAntiDrop存在防丢器
                    DataCenterAntiDrop.cleanAllBleRssi();
                    AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleAddress);
                    if (antiDropDetailDto != null) {
                        AppLog.Loge("dcgble", "主动断连，防丢器上报定位");
                        EventBus.getDefault().post(new EBFragment(2351, antiDropDetailDto));
                    }
                }

                // Any state other than 3, including 1 and 2, clears this address's cached RSSI.
                if (mstate != 3) {
                    DataCenterAntiDrop.cleanBleRssi(bleAddress);
                }

                // Posted for every call, whether or not a DTO existed, so listeners also see state
                // changes for addresses that were already removed.
                EventBus.getDefault().post(new BleStateNotifyEvent(bleAddress, mstate));
            }
        });
    }

    /**
     * Returns false when the adapter is missing or off, or the address is empty. Returns true
     * without reconnecting when the device is already at 1, 2 or 3; for 3 the state is posted again
     * so listeners get a fresh event. The read buffer for the address is cleared before any of
     * these checks on state.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        BluetoothRWByMac.getInstance(address).cleanBuffer();
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.e("###########", address + "############################eeeeeeeeeeeeeeeee");
            return false;
        }

        if (getBleDevState(address) == 1 || getBleDevState(address) == 2) {
            return true;
        }

        if (3 == getBleDevState(address)) {
            setBleDevState(address, 3);
            return true;
        }

        // For an address never seen before, no DTO exists yet. ConnectDevice below creates one
        // already at 1, so the state ends at 1 whichever of the two runs first.
        setBleDevState(address, 1);
        BlueThDTO blueDTO = getBlueDTO(address);


        // An existing gatt is disconnected first only after a disconnect has been seen, and only when
        // its stored status/newState pair is neither 0/0 nor -33/-33.
        if (blueDTO != null && blueDTO.getGatt() != null) {
            if (hasDisconnected && blueDTO.getGatt() != null)
            {
                // These two values are written only by the STATE_DISCONNECTED branch of
                // onConnectionStateChange.
                int status = blueDTO.getStatus();
                int newState = blueDTO.getNewState();
                if ((status != 0 || newState != 0) && (status != -33 || newState != -33)) {
                    AppLog.Loge("蓝牙status:" + status + " newState:" + newState);
                    AppLog.Loge("蓝牙连接之前：remove");
                    blueDTO.getGatt().disconnect();
                    tryAgain = false;
                }
            }
            // Both branches close the old gatt and open a new one; the branch only decides whether
            // disconnect() runs first.
            blueDTO.getGatt().close();
            // ConnectDevice stores a brand-new DTO, so the old object's write characteristic,
            // service UUID and stored status are dropped. Writes fail until discovery runs again.
            ConnectDevice(address, device);
            Log.e("###########", "##################直接connect");
        } else {
            ConnectDevice(address, device);
        }
        return true;
    }

    public void setNotif() {
        if (startConnect != null) {
            synchronized (startConnect) {
                startConnect.getLatch().notifyAll();
            }
        }
    }

    /**
     * Uses autoConnect false, so the connection attempt is direct and one-shot. On API 26+ it
     * forces LE transport with the 1M PHY, on API 23–25 LE transport only, and older releases take
     * the default transport.
     */
    public void ConnectDevice(String address, BluetoothDevice device) {
        BluetoothGatt gatt = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
            AppLog.Loge("thread_before",Thread.currentThread().getName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback,
                    BluetoothDevice.TRANSPORT_LE);
            AppLog.Loge("thread_before",Thread.currentThread().getName());
        } else {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback);
            AppLog.Loge("thread_before",Thread.currentThread().getName());
        }
        // The new DTO starts at state 1 and replaces any previous entry, including one holding a
        // closed gatt.
        BlueThDTO blueThDTO = new BlueThDTO(address, 1, gatt);
        blueThDTO.setHAS_CONNECTED(true);
        addBlueThDTO(address, blueThDTO);

        Log.e(TAG, "connectGatt--" + device.getType() + "---" + address);
    }

    /**
     * close() follows disconnect() at once, and a closed gatt delivers no more callbacks. State 0
     * is therefore set here directly rather than by onConnectionStateChange. The DTO stays in the
     * map; returns false when there is no DTO or no gatt.
     */
    public boolean disconnect(String address) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(address)) {
            return false;
        }

        BlueThDTO blueDTO = getBlueDTO(address);
        if (blueDTO != null) {
            BluetoothGatt gatt = blueDTO.getGatt();
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                tryAgain = false;
                setBleDevState(address, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * One callback object serves every device, so each handler identifies its device through
     * gatt.getDevice().getAddress(). The platform delivers these calls off the main thread.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "-----newState-----:" + newState);
            Log.e(TAG, "-----status-----:" + status);
            LgqLogPlus.e("蓝牙断开连接====" + newState);
            AppLog.Loge("thread",Thread.currentThread().getName());
            // 连接失败
            if (status == 133) {//共同的错误代码，无规律，当做失败
                initDisconnected(gatt);
                EventBus.getDefault().post(new BluetoothStateEvent("", 200));
            } else if (status == BluetoothGatt.GATT_SUCCESS) {
                // On a successful connect, the 300 event and state 2 come first. The stale MTU
                // entry is then dropped so chunk sizes do not carry over from an earlier link.
                if (newState == BluetoothGatt.STATE_CONNECTED) { // 连接成功
                    EventBus.getDefault().post(new BluetoothStateEvent("", 300));
                    initConnected(gatt);
                    devMtuMap.remove(gatt.getDevice().getAddress());
                    //c5还有设备只支持23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int mode =
                                SharedPreferUtil.getIntVal(AppContext1.getContext(), "devmode", "SerInfo", 12);
                        LgqLogPlus.d("连接成功时mode====" + mode);
                        //防丢器 c501支持23
                        if ((mode == 12) || (mode == 29) || (mode == 25) || (mode == 21)) {
                            gatt.discoverServices();            //去发现服务
                        } else {
                            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                            gatt.requestMtu(BLE_MTU_EXTENTED);
                            LgqLogPlus.d("连接成功时mode设置MTU====" + mode);
                        }
                    } else {
                        gatt.discoverServices();            //去发现服务
                    }
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) { // 手动断开
                    // Status and newState are stored on the DTO for connect() to inspect on the
                    // next attempt. initDisconnected then sets state 0 and closes the gatt.
                    hasDisconnected = true;
                    BlueThDTO thDTO = getBlueDTO(gatt.getDevice().getAddress());
                    if (thDTO != null) {
                        thDTO.setNewState(newState);
                        thDTO.setStatus(status);
                    }

                    AppLog.Loge("蓝牙状态码status:" + status + "--newState:" + newState);
                    AppLog.Loge("蓝牙主动：remove");
                    initDisconnected(gatt);
                    if (!isBlutoothOff && tryAgain) { //tryAgain 做一次重试
                        EventBus.getDefault().post(new BluetoothStateEvent("", 200));
                    }
                } else if (newState == BluetoothGatt.STATE_CONNECTING) { // 连接中
                } else {
                    initDisconnected(gatt);
                    EventBus.getDefault().post(new BluetoothStateEvent("", 200));
                }
            } else { // 其它失败
                initDisconnected(gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayGattServices(gatt); // 处理特征值UUID
            }
        }

        // A failed exchange records 23, so the per-device entry is written on both outcomes.
        // Discovery is started here because the connection branch skipped it whenever it requested
        // an MTU. Example: success with 247 gives 244-byte chunks; failure gives 20.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BlueOper.this.mtu = mtu;
                Log.e("onMtuChanged", "*** The gatt mut has changed, mtu: " + mtu + "  ***");
            } else {
                BlueOper.this.mtu = BLE_MTU_DEFAULT;
                Log.e("onMtuChanged", "*** The gatt mut changing failed, mtu: " + mtu + "  ***");
            }
            devMtuMap.put(gatt.getDevice().getAddress(), BlueOper.this.mtu);

            gatt.discoverServices();            //申请服务后必须先discoverService，成功打开提醒，数据解析
        }

        // 打开通知监听
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("dcgble", "onDescriptorWrite 开启监听成功");
                String deviceAddress = gatt.getDevice().getAddress();
                EventBus.getDefault().post(new EBFragment(2407, deviceAddress));
            } else {
                Log.e("dcgble", "onDescriptorWrite 开启监听失败");
                return;
            }

            LgqLogPlus.e("蓝牙监听====== " + status + "....." + (status == BluetoothGatt.GATT_SUCCESS));

            String uuid = descriptor.getCharacteristic().getUuid().toString();
            AppLog.Loge("dcgble", "onDescriptorWrite 收到的数据回调,UUID:" + uuid + "----状态：" + status);
            // For F01 and F10 notify characteristics, state 3 is set from a new thread after
            // sleeping 1000 ms; every other family reaches 3 at once.
            if (uuid.equalsIgnoreCase(NOTIFI_UUID_F01)) { //添加延时一秒
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                            AppLog.Loge("F01延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_F10)){
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                            AppLog.Loge("F10延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            else {
                setBleDevState(gatt.getDevice().getAddress(), 3);
            }
            // Records the address of the device whose notifications were most recently enabled.
            AppContext1.bluetooth_ble_mac = gatt.getDevice().getAddress();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String uuid = characteristic.getUuid().toString();
            String data = new String(characteristic.getValue());
            AppLog.Loge("dcgble", "BLE设备 onCharacteristicWrite 收到的数据回调,WRITEUUID:" + uuid + "----状态：" + status);
            if (status == 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    String hex = String.format("%02X ", characteristic.getValue()[i]);
                    sb.append(hex);
                }
                AppLog.Loge("dcgble_Data", "BLE 设备 onCharacteristicWrite --数据：" + data + "--长度：" + data.length() + "*** Tx：" + sb);
                if (uuid.equalsIgnoreCase(WRITE_UUID_C5)) {//1,取出缓存字节数组
                    writeBleCharacteristicIfRemained(gatt.getDevice().getAddress());//传入蓝牙标识，在内部完成指令发送
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_ANTIDROP)) {
                    writeBleCharacteristicIfRemainedAntiDrop(gatt.getDevice().getAddress());//传入蓝牙标识，在内部完成指令发送
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_F01)) {
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());//传入蓝牙标识，在内部完成指令发送
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_F10)){
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());
                }
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    String hex = String.format("%02X ", characteristic.getValue()[i]);
                    sb.append(hex);
                }
                AppLog.Loge("dcgble", "BLE设备 收到的数据回调异常,--数据：" + data + "--长度：" + data.length() + "*** Tx：" + sb);
            }
        }

        @Override
        // 处理订阅的消息
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            String vaule = new String(characteristic.getValue());
            String uuid = characteristic.getUuid().toString();
            String bleName = "";
            String bleAddress = gatt.getDevice().getAddress();

            //从设备获取蓝牙名称
            if (AppUtils.IsNullString(bleName)) {
                if (gatt != null && gatt.getDevice() != null) {
                    if (!AppUtils.IsNullString(gatt.getDevice().getName())) {
                        bleName = gatt.getDevice().getName();
                    }
                }
            }

            if (AppUtils.IsNullString(bleName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    BluetoothManager bluetoothManager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
                    List<BluetoothDevice> blueList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                    for (int i = 0; i < blueList.size(); i++) {
                        BluetoothDevice bluetoothDevice = blueList.get(i);
                        if (bluetoothDevice.getAddress().equalsIgnoreCase(bleAddress)) {
                            bleName = bluetoothDevice.getName();
                            break;
                        }
                    }
                }
            }

            //从buffer获取蓝牙名称
            AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleAddress);
            if (AppUtils.IsNullString(bleName)) {
                if (antiDropDetailDto != null) {
                    bleName = antiDropDetailDto.getMacName();
                }
            }

            Collar5InforDTO c5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleAddress);
            if (AppUtils.IsNullString(bleName)) {
                if (c5InforDTO != null) {
                    bleName = c5InforDTO.getMacName();
                }
            }

            // This family gets no reassembly: each notification is posted whole as a string in a
            // BleRecvNotifyEvent.
            if (uuid.equalsIgnoreCase(NOTIFI_UUID)) { // 智光设备相应
                String rspData = new String(characteristic.getValue());
                AppLog.Loge("智光设备响应App数据：" + "address" + gatt.getDevice().getAddress() + "--数据：" + rspData);
                BleRecvNotifyEvent event = new BleRecvNotifyEvent(gatt.getDevice().getAddress(), rspData);
                EventBus.getDefault().post(event);
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_C5)) { // C5设备相应
                byte[] mdata = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mdata.length; i++) {
                    String hex = String.format("%02X ", mdata[i]);
                    sb.append(hex);
                }
                // Three outcomes on the C5 characteristic: a name starting with DgnsPL_ is parsed
                // as anti-drop, one starting with DgnsC6A is passed as raw bytes, and any other is
                // parsed as C5. All three are skipped while an OTA is running.
                if (bleName != null && bleName.startsWith(NAME_START_ANTIDROP)) {
                    LgqLogPlus.e("进来C51111");
                    AppLog.Loge("dcgble_Data", "防丢器设备响应App数据1：address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(mdata) + "--字节：" + sb.toString());
                    if (!netstrapService.isOtaStarted()) {
                        dealWithOrderByLaiZong(DEV_ANTIDROP, gatt.getDevice().getAddress(), new String(mdata));
                    }
                } else {
                    LgqLogPlus.e("进来C5222");
                    AppLog.Loge("dcgble_Data", "C5设备响应App数据：address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(mdata) + "--字节：" + sb.toString());
                    if (!netstrapService.isOtaStarted()) {
                        if (bleName != null && bleName.startsWith(DgnsC6A)) {
                            LgqLogPlus.e("进来C522266666  " + new String(mdata));
                            dealWithOrderByLaiZongc6a(DgnsC6A, gatt.getDevice().getAddress(), mdata);
                        } else {
                            dealWithOrderByLaiZong(DEV_C5, gatt.getDevice().getAddress(), new String(mdata));
                        }
                    }
                }
                // Whatever the parser branch, the same bytes are also decoded into Netstrap
                // packets and queued as receive tasks. This runs even during OTA, which lets OTA
                // traffic flow through NetstrapService.
                List<NetstrapPacket> packetList = NetstrapPacket.decodePacket(
                        characteristic.getValue());
                for (NetstrapPacket packet : packetList) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET);
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket", packet);
                    netstrapService.addTask(task);
                }
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_ANTIDROP)) { // 新防丢器设备相应
                byte[] mdata = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mdata.length; i++) {
                    String hex = String.format("%02X ", mdata[i]);
                    sb.append(hex);
                }
                AppLog.Loge("dcgble_Data", "防丢器设备响应App数据2：address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(mdata) + "--字节：" + sb.toString());
                // The anti-drop characteristic is gated by the static ANTIDROP_IS_OTA flag rather
                // than by netstrapService.isOtaStarted.
                if (!AntiDropBleOrderUtils.ANTIDROP_IS_OTA) {
                    dealWithOrderByLaiZong(DEV_ANTIDROP, gatt.getDevice().getAddress(), new String(mdata));
                }
                List<NetstrapPacket> packetList = NetstrapPacket.decodePacket(
                        characteristic.getValue());
                for (NetstrapPacket packet : packetList) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET);
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket", packet);

                    netstrapService.addTask(task);
                }
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_F01)) { // F01设备相应
                byte[] mdata = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mdata.length; i++) {
                    String hex = String.format("%02X ", mdata[i]);
                    sb.append(hex);
                }
                AppLog.Loge("dcgble_Data", "F01设备响应App数据：address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(mdata) + "--字节：" + sb.toString());
                // F01 and F10 share one reassembly buffer through dealWithF01Order.
                dealWithF01Order(gatt.getDevice().getAddress(), new String(mdata));
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_F10)){
                byte[] mdata = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mdata.length; i++) {
                    String hex = String.format("%02X ", mdata[i]);
                    sb.append(hex);
                }
                AppLog.Loge("dcgble_Data", "F10设备响应App数据：address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(mdata) + "--字节：" + sb.toString());
                dealWithF01Order(gatt.getDevice().getAddress(), new String(mdata));
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (BluetoothGatt.GATT_SUCCESS != status) {
                return;
            }
            EventBus.getDefault().post(new BleRssiNotifyEvent(gatt.getDevice().getAddress(), rssi));
        }

    };

    /*
     *  蓝牙连接线程
     *
     * */
    private class StartConnect extends Thread {
        private final Object lock = new Object();
        private BluetoothDevice device;
        private String bleAddress;

        private StartConnect(String address, BluetoothDevice device) {

            this.bleAddress = address;
            this.device = device;
        }

        /**
         * Returns the separate lock object, not the thread itself; setNotif synchronizes on the
         * thread but calls notifyAll on this object.
         */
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
                if (hasDisconnected) {
                    synchronized (this) {
                        sleep(30000);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ConnectDevice(bleAddress, device);

        }
    }


    private void initConnected(BluetoothGatt gatt) {
        setBleDevState(gatt.getDevice().getAddress(), 2);
    }

    /**
     * The DTO stays in the map with its now-closed gatt; a later connect() closes that gatt again
     * before opening a new one.
     */
    private void initDisconnected(BluetoothGatt gatt) {
        String blue_local_address = gatt.getDevice().getAddress();
        setBleDevState(blue_local_address, 0);
        gatt.close();
        Log.e(TAG, "disConnected--" + blue_local_address);
    }

    /**
     * An empty service list is handled like a failed connection. Otherwise families are probed in
     * a fixed order: FFCC, C5, anti-drop ae30, anti-drop ae00, F01, then F10. The first service
     * whose notify characteristic exists gets its notifications enabled and its write
     * characteristic stored.
     */
    private void displayGattServices(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null || gattServices.size() == 0) {
            initDisconnected(gatt);
            EventBus.getDefault().post(new BluetoothStateEvent("", 200));
        } else {
            Log.e("###### BlueOpera:", "ddddddddddddd displayGattServices");
            String uuid = null;
            BluetoothGattService mBluetoothGattService = null;
            BluetoothGattCharacteristic notifyCharacteristic = null;
            BluetoothGattDescriptor descriptor = null;
            if (!AppUtils.IsNullString(SERVICE_UUID) && !AppUtils.IsNullString(NOTIFI_UUID) && !AppUtils.IsNullString(WRITE_UUID)) {

                mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID));
                if (mBluetoothGattService == null) {
                    tryAgainWithC5(gatt);     //在这里智光没有服务，一直在进行的尝试c5服务，防丢器服务，后续多个设备可以继续可以

                } else {
                    notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID));
                    if (notifyCharacteristic == null) {
                        tryAgainWithC5(gatt);
                    } else {
                        AppLog.Loge("发现该设备为：智光设备，address:" + gatt.getDevice().getAddress());
                        gatt.setCharacteristicNotification(notifyCharacteristic, true);
                        descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE));
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // Only one descriptor write is issued per discovery. Its completion in
                        // onDescriptorWrite is what moves the device to state 3.
                        gatt.writeDescriptor(descriptor); //FFC2开始监听

                        BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID));
                        // Stored after the descriptor write is queued. Until the runnable stores
                        // it, writes for this address find no characteristic and return false.
                        setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                    }
                }
            }
        }
    }

    /**
     * Reached only when the FFCC service or its notify characteristic is missing. When no family
     * matches down to F10, nothing is posted and the device stays at state 2.
     */
    private void tryAgainWithC5(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_C5) && !AppUtils.IsNullString(NOTIFI_UUID_C5) && !AppUtils.IsNullString(WRITE_UUID_C5)) {

            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID_C5));
            if (mBluetoothGattService == null) {
                tryAgainWithAntiDrop(gatt);
            } else {
                BluetoothGattCharacteristic notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_C5));
                if (notifyCharacteristic == null) {
                    tryAgainWithAntiDrop(gatt);
                } else {
                    AppLog.Loge("发现该设备为：C5设备，address:" + gatt.getDevice().getAddress());
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE_C5));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID_C5));
                    setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                }
            }
        }
    }

    private void tryAgainWithAntiDrop(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_ANTIDROP) && !AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP) && !AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {

            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP));
            if (mBluetoothGattService == null) {
                tryAgainWithAntiDrop2(gatt);
            } else {
                BluetoothGattCharacteristic notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
                if (notifyCharacteristic == null) {
                    tryAgainWithAntiDrop2(gatt);
                } else {
                    AppLog.Loge("发现该设备为：防丢器设备AE30，address:" + gatt.getDevice().getAddress());
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE_ANTIDROP));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP));
                    setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                }
            }
        }

    }

    private void tryAgainWithAntiDrop2(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_ANTIDROP_2) && !AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP) && !AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {

            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP_2));
            if (mBluetoothGattService == null) {
                tryAgainWithF01(gatt);
            } else {
                BluetoothGattCharacteristic notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
                if (notifyCharacteristic == null) {

                    tryAgainWithF01(gatt);
                } else {
                    AppLog.Loge("发现该设备为：防丢器设备AE00，address:" + gatt.getDevice().getAddress());
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE_ANTIDROP));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP));
                    setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                }
            }
        }

    }

    /**
     * F01 is the only family here besides F10 that also records a service UUID on the DTO before
     * storing its write characteristic.
     */
    private void tryAgainWithF01(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_F01) && !AppUtils.IsNullString(NOTIFI_UUID_F01) && !AppUtils.IsNullString(WRITE_UUID_F01)) {

            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID_F01));
            if (mBluetoothGattService == null) {
                tryAgainWithF10(gatt);
            } else {
                BluetoothGattCharacteristic notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_F01));
                if (notifyCharacteristic == null) {
                    tryAgainWithF10(gatt);
                } else {
                    AppLog.Loge("发现该设备为：F01设备，address:" + gatt.getDevice().getAddress());
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F01));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID_F01));
                    setBlueDtoServiceUuid(gatt.getDevice().getAddress(), SERVICE_UUID_F01);
                    setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                }
            }
        }

    }

    /**
     * Last link of the chain; a device lacking this service or its notify characteristic ends
     * discovery with no notifications enabled.
     */
    private void tryAgainWithF10(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_F10) && !AppUtils.IsNullString(NOTIFI_UUID_F10) && !AppUtils.IsNullString(WRITE_UUID_F10)) {

            BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(SERVICE_UUID_F10));
            if (mBluetoothGattService == null) {
            } else {
                BluetoothGattCharacteristic notifyCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(NOTIFI_UUID_F10));
                if (notifyCharacteristic == null) {
                } else {
                    AppLog.Loge("发现该设备为：F10设备，address:" + gatt.getDevice().getAddress());
                    gatt.setCharacteristicNotification(notifyCharacteristic, true);
                    BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(DISENABLE_F10));
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                    BluetoothGattCharacteristic writeCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(WRITE_UUID_F10));
                    setBlueDtoServiceUuid(gatt.getDevice().getAddress(), SERVICE_UUID_F01);
                    setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), writeCharacteristic);
                }
            }
        }

    }

    public void setNetstrapService(NetstrapService service) {
        this.netstrapService = service;
    }

    /**
     * Makes the same request as the connection path for unlisted modes. Its result comes back
     * through onMtuChanged, which starts service discovery again, so the descriptor is rewritten
     * and state 3 is posted again.
     */
    public void exchangeMtu(String address) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
        if (gatt == null) {
            AppLog.Loge("dcgble", "gatt cannot find");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LgqLogPlus.d("连接成功时mode====" + address);
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            gatt.requestMtu(BLE_MTU_EXTENTED);
        }
    }

    /**
     * Higher priority shortens the connection interval for faster transfers;
     * ReqConnBle2BalPriority below returns the link to balanced.
     */
    public void ReqConnBle2HighPriority(String address) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
        if (gatt == null) {
            AppLog.Loge("dcgble", "gatt cannot find");
            return;
        }
        Log.e("111111111111111111", "ReqConnBle2HighPriority");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
    }

    public void ReqConnBle2BalPriority(String address) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
        if (gatt == null) {
            AppLog.Loge("dcgble", "gatt cannot find");
            return;
        }
        Log.e("111111111111111111", "ReqConnBle2BalPriority");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        }
    }

    /**
     * characteristicCursor is the index of the next unsent byte and runs from 0 up to
     * characteristicData.length. The package leaves the queue when the two are equal.
     */
    public static class BleSendPackage {
        public byte[] characteristicData;        //包字节数数组
        public int characteristicCursor;        //当前发送字节数组游标
        public String address;

        public BleSendPackage(String address, byte[] data) {
            this.characteristicData = data;
            this.characteristicCursor = 0;
            this.address = address;
        }
    }

    /**
     * One queue for all devices and all three chunkers, guarded by its own monitor. Each chunker
     * sends the first package queued for its address.
     */
    private ArrayList<BleSendPackage> bleSendPackageList = new ArrayList<>();

    /**
     * Matches addresses case-insensitively in insertion order. Callers hold the bleSendPackageList
     * monitor while using it.
     */
    private BleSendPackage findPackage(String address) {
        for (BleSendPackage p : bleSendPackageList) {
            if (p.address != null && p.address.equalsIgnoreCase(address)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Falls back to 23 when no MTU was recorded, and also for any value of 3 or less, which would
     * otherwise leave zero or negative bytes per chunk. Example: 247 gives 244-byte chunks.
     */
    private int getDevMtu(String address) {
        Integer devMtu = devMtuMap.get(address);
        return (devMtu == null || devMtu <= 3) ? BLE_MTU_DEFAULT : devMtu;
    }

    /**
     * Sends one chunk of the first package queued for this address; the next one goes out from
     * onCharacteristicWrite.
     * Example with MTU 23 and a 50-byte package: chunks of 20, 20 and 10, cursor 0→20→40→50, then
     * removal. With MTU 247, a 300-byte package goes as 244 + 56. A zero-length package writes one
     * empty value and is removed at once. With no package queued for the address, it calls
     * sendCompletedEvent.
     */
    private void writeBleCharacteristicIfRemained(String address) {
        synchronized (bleSendPackageList) {
            BleSendPackage bsp = findPackage(address);//3,从发送队列取出包
            if (bsp != null) {
                BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
                BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
                if (write != null && gatt != null) {
                    if (mtu <= 3) {
                        mtu = BLE_MTU_DEFAULT;
                    }

                    int count = getDevMtu(address) - 3;
                    int lastCursor = bsp.characteristicCursor;
                    // Clamps the last chunk. Example with 20-byte chunks and 50 bytes at cursor
                    // 40: 40 + 20 > 50, so count becomes 10.
                    if (bsp.characteristicCursor + count > bsp.characteristicData.length) {
                        count = bsp.characteristicData.length - bsp.characteristicCursor;
                    }

                    try {
                        ByteArrayOutputStream outs = new ByteArrayOutputStream();
                        outs.write(bsp.characteristicData, lastCursor, count);
                        AppLog.Loge("dcgble_Data", "lastCursor：" + lastCursor + "----fragLength:" + count + "---数据length:" + bsp.characteristicData.length);
                        write.setValue(outs.toByteArray());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gatt.setCharacteristicNotification(write, true);
                    // Write type 1 is WRITE_TYPE_NO_RESPONSE; the platform still reports
                    // completion through onCharacteristicWrite, which paces the next chunk.
                    write.setWriteType(1);
                    boolean result = gatt.writeCharacteristic(write);
                    AppLog.Loge("dcgble", "C5指令写入结果" + result + "---响应类型：" + write.getProperties());

                    // The cursor advances only when writeCharacteristic accepted the chunk.
                    if (result) {
                        bsp.characteristicCursor = bsp.characteristicCursor + count;//5,更新包字节数数组游标值
                    }
                    //6,一旦游标达到包字节数组长度，则删除该包
                    if (bsp.characteristicCursor == bsp.characteristicData.length) {
                        bleSendPackageList.remove(bsp);//删除该包
                    }
                } else {
                    AppLog.Loge("dcgble", "write characteristic cannot find");
                }
            }
            else {
                sendCompletedEvent();
            }
        }
    }

    /**
     * Same chunking as writeBleCharacteristicIfRemained; only the log text differs. It is
     * continued from onCharacteristicWrite for the anti-drop write UUID.
     */
    private void writeBleCharacteristicIfRemainedAntiDrop(String address) {
        synchronized (bleSendPackageList) {
            BleSendPackage bsp = findPackage(address);//3,从发送队列取出包
            if (bsp != null) {
                BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
                BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
                if (write != null && gatt != null) {
                    if (mtu <= 3) {
                        mtu = BLE_MTU_DEFAULT;
                    }

                    int count = getDevMtu(address) - 3;
                    int lastCursor = bsp.characteristicCursor;
                    if (bsp.characteristicCursor + count > bsp.characteristicData.length) {
                        count = bsp.characteristicData.length - bsp.characteristicCursor;
                    }

                    try {
                        ByteArrayOutputStream outs = new ByteArrayOutputStream();
                        outs.write(bsp.characteristicData, lastCursor, count);
                        AppLog.Loge("dcgble_Data", "lastCursor：" + lastCursor + "----fragLength:" + count + "---数据length:" + bsp.characteristicData.length);

                        write.setValue(outs.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    gatt.setCharacteristicNotification(write, true);
                    write.setWriteType(1);
                    boolean result = gatt.writeCharacteristic(write);
                    AppLog.Loge("dcgble", "防丢器指令写入结果" + result + "---响应类型：" + write.getProperties());

                    if (result) {
                        bsp.characteristicCursor = bsp.characteristicCursor + count;//5,更新包字节数数组游标值
                    }
                    //6,一旦游标达到包字节数组长度，则删除该包
                    if (bsp.characteristicCursor == bsp.characteristicData.length) {
                        bleSendPackageList.remove(bsp);//删除该包
                        AppLog.Loge("dcgble", "指令发送结束");
                    }
                } else {
                    AppLog.Loge("dcgble", "write characteristic cannot find");
                }
            }
            else {
                sendCompletedEvent();
            }
        }
    }

    /**
     * Called when a chunker finds nothing queued for the address. During OTA it queues an OTA_SEND
     * task, so each OTA step follows a completed write.
     */
    private void sendCompletedEvent() {
        if(netstrapService != null && netstrapService.isOtaStarted()) {
            netstrapService.addTask(new NetstrapTask(NetstrapState.OTA_SEND));
        }
    }

    /**
     * Like the other chunkers, but it sleeps 300 ms while holding the queue monitor before each
     * chunk. Other writers wait during that time. It also leaves the write type and notification
     * flag of the characteristic as they are.
     */
    private void writeBleCharacteristicIfRemainedF01(String address) {
        LgqLogPlus.e("jinlai");
        synchronized (bleSendPackageList) {
            BleSendPackage bsp = findPackage(address);//3,从发送队列取出包
            if (bsp != null) {
                BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
                BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
                if (write != null && gatt != null) {
                    if (mtu <= 3) {
                        mtu = BLE_MTU_DEFAULT;
                    }

                    int count = getDevMtu(address) - 3;
                    int lastCursor = bsp.characteristicCursor;
                    if (bsp.characteristicCursor + count > bsp.characteristicData.length) {
                        count = bsp.characteristicData.length - bsp.characteristicCursor;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        ByteArrayOutputStream outs = new ByteArrayOutputStream();
                        outs.write(bsp.characteristicData, lastCursor, count);
                        write.setValue(outs.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean result = gatt.writeCharacteristic(write);
                    AppLog.Loge("dcgble", "F01指令写入结果" + result + "---响应类型：" + write.getProperties());

                    if (result) {
                        bsp.characteristicCursor = bsp.characteristicCursor + count;//5,更新包字节数数组游标值
                    }
                    //6,一旦游标达到包字节数组长度，则删除该包
                    if (bsp.characteristicCursor == bsp.characteristicData.length) {
                        bleSendPackageList.remove(bsp);//删除该包
                        AppLog.Loge("dcgble", "指令发送结束");
                    }
                } else {
                    AppLog.Loge("dcgble", "write characteristic cannot find");
                }
            }
            else {
                sendCompletedEvent();
            }
        }
    }

    /**
     * Reassembly state for dealWithF01Order, shared across every F01 and F10 address.
     */
    StringBuffer sbOrder = new StringBuffer();
    int count = 0;

    /**
     * A frame starts with the "SELNEREL<" marker and ends with ">". A chunk containing the marker
     * drops anything pending and sets count to 1. Example: a marker chunk followed by a chunk
     * ending in ">" gives count 2 and one event with both joined. Chunks seen before any marker
     * pile up until a marker arrives. An empty chunk appends nothing, and after a post the buffer
     * is empty, so nothing is posted twice.
     */
    private void dealWithF01Order(String address, String receive) {

        if( !AppUtils.IsNullString(receive)) {
            if(receive.contains("SELNEREL<")){
                sbOrder = new StringBuffer("");
                count = 1;
            }else{
                count ++;
            }
            sbOrder.append(receive);
        }
        String result = sbOrder.toString();

        if( result.contains("SELNEREL<") && result.endsWith(">")){
            AppLog.Loge("指令拼接次数：" + count + "---响应数据：" + result);
            sbOrder = new StringBuffer("");
            F01RecvNotifyEvent event = new F01RecvNotifyEvent(address, result);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Parses data that the caller decoded to a String with the platform charset and that is turned
     * back into UTF-8 bytes here. Byte values that do not survive that round trip reach the parser
     * changed, unlike on the raw-byte C6A path. Exceptions are only printed.
     */
    private void dealWithOrderByLaiZong(String type,String address, String receive) {
        try {
            LgqLogPlus.e("解析====="+receive);
            LgqLogPlus.e("解析====="+AppUtils.IsNullString(receive));
            if( !AppUtils.IsNullString(receive)) {
                LgqLogPlus.e("解析====="+receive);
                BluetoothRWByMac.getInstance(address).receive(type, receive.getBytes("UTF-8"), receive.getBytes("UTF-8").length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealWithOrderByLaiZongc6a(String type,String address, byte[] receive) {
        try {
            // Hands the notification bytes to the per-address parser unchanged.
            BluetoothRWByMac.getInstance(address).receive(type, receive, receive.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wakes threads waiting on the StartConnect thread's own monitor, and only when the gatt
     * belongs to the address that thread was built for.
     */
    private void syncDisconnected(final BluetoothGatt g) {
        if (g != null) {
            if (startConnect != null) {
                String bleAddress = g.getDevice().getAddress();
                String cacheAddress = startConnect.getBleAddress();
                if (bleAddress.equals(cacheAddress)) {
                    synchronized (startConnect) {
                        startConnect.notifyAll();
                        AppLog.Loge("");
                    }
                }
            }
        }
    }

    /**
     * Sends the string's bytes in the platform charset as one unchunked write, using whatever
     * write type the characteristic currently has. Returns false when discovery has not stored a
     * write characteristic yet.
     */
    public boolean write(String address, final String data) {
        BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
        if (write != null && gatt != null) {

            write.setValue(data.getBytes());
            if (gatt != null) {
                return gatt.writeCharacteristic(write);
            }
        } else {
            Log.e("#########", "write---------------------- null");

        }
        return false;
    }

    /**
     * With an empty queue, the package is queued and its first chunk sent on the caller's thread.
     * Otherwise it is queued from a new thread after 100 ms, and that call sends the next chunk of
     * the first package queued for this address, which is not necessarily this one.
     */
    public void writeC5(String address, byte[] data) {
        BleSendPackage bleSendPackage = new BleSendPackage(address, data);
        if (bleSendPackageList.size() == 0) {
            synchronized (bleSendPackageList) {
                bleSendPackageList.add(bleSendPackage);
            }
            writeBleCharacteristicIfRemained(address);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (bleSendPackageList) {
                        bleSendPackageList.add(bleSendPackage);
                    }
                    writeBleCharacteristicIfRemained(address);
                }
            }).start();
        }
    }

    /**
     * Same queueing as writeC5, but continued by the anti-drop chunker, so calls for one address
     * go out in order, one chunk per write completion.
     */
    public void writeAntiDrop(String address, byte[] data) {
        BleSendPackage bleSendPackage = new BleSendPackage(address, data);
        if (bleSendPackageList.size() == 0) {
            synchronized (bleSendPackageList) {
                bleSendPackageList.add(bleSendPackage);
            }
            writeBleCharacteristicIfRemainedAntiDrop(address);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (bleSendPackageList) {
                        bleSendPackageList.add(bleSendPackage);
                    }
                    writeBleCharacteristicIfRemainedAntiDrop(address);
                }
            }).start();
        }
    }

    /**
     * Always queues under the lock and sends the first chunk on the caller's thread. When the
     * characteristic and gatt exist, the caller blocks for at least the chunker's 300 ms sleep.
     */
    public void writeF01Data(String address, byte[] data) {
        synchronized (bleSendPackageList) {
            BleSendPackage bsp = new BleSendPackage(address, data);
            bleSendPackageList.add(bsp);
        }
        writeBleCharacteristicIfRemainedF01(address);
    }

    /**
     * One unchunked write with write type 2, WRITE_TYPE_DEFAULT, which waits for the device's
     * acknowledgement. The characteristic comes from the DTO's getWriteCharacteristicByUuid rather
     * than the one stored at discovery.
     */
    public boolean writeF01New(String address, byte[] data) {
        BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristicByServiceUuid(address);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);

        if (write != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                String hex = String.format("%02X ", data[i]);
                sb.append(hex);
            }
            AppLog.Loge("dcgble", "写入F01指令：" + new String(data) + "---" + data.length + "----***Tx " + sb.toString());

            write.setValue(data);
            gatt.setCharacteristicNotification(write, true);
            write.setWriteType(2);
            boolean result = gatt.writeCharacteristic(write);
            AppLog.Loge("F01指令写入结果" + result + "-----" + AppUtils.onLoadTime());
            return result;
        } else {
            AppLog.Loge("write characteristic cannot find");
        }
        return false;
    }

    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristicByServiceUuid(String blueDtoKey) {
        BluetoothGattCharacteristic result = null;
        BlueThDTO thDTO = blueThDtoMap.get(blueDtoKey);
        if (thDTO != null) {
            result = thDTO.getWriteCharacteristicByUuid();
        }
        return result;
    }

    /**
     * Same single acknowledged write as writeF01New, but through the write characteristic stored
     * at discovery. The bytes are copied through a ByteArrayOutputStream before setValue.
     */
    public boolean writeF01(String address, byte[] data) {
        BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);

        if (write != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                String hex = String.format("%02X ", data[i]);
                sb.append(hex);
            }
            AppLog.Loge("dcgble", "写入F01指令：" + new String(data) + "---" + data.length + "----***Tx " + sb.toString());
            try {
                ByteArrayOutputStream outs = new ByteArrayOutputStream();
                outs.write(data);
                write.setValue(outs.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(write, true);
            write.setWriteType(2);
            boolean result = gatt.writeCharacteristic(write);
            AppLog.Loge("F01指令写入结果" + result + "-----" + AppUtils.onLoadTime());

            return result;
        } else {
            AppLog.Loge("write characteristic cannot find");

        }
        return false;
    }

    //f10-------------------
    public boolean writeF10(String address, byte[] data) {
        BluetoothGattCharacteristic write = getBlueDtoWriteCharacteristic(address);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(address);
        LgqLogPlus.e("进来。。。");
        if (write != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                String hex = String.format("%02X ", data[i]);
                sb.append(hex);
            }
            AppLog.Loge("dcgble", "写入F10指令：" + new String(data) + "---" + data.length + "----***Tx " + sb.toString());
            try {
                ByteArrayOutputStream outs = new ByteArrayOutputStream();
                outs.write(data);
                write.setValue(outs.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(write, true);
            write.setWriteType(1);
            boolean result = gatt.writeCharacteristic(write);
            AppLog.Loge("F10指令写入结果" + result + "-----" + AppUtils.onLoadTime());

            return result;
        } else {
            AppLog.Loge("write characteristic cannot find");

        }
        return false;
    }

    /**
     * Closes the gatt only; the DTO and its state stay as they were, so getBleDevState still
     * reports the last state.
     */
    public void close(String mac) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(mac);
        if (gatt == null) {
            return;
        }
        Log.e(TAG, gatt.toString());
        gatt.close();
    }

    /**
     * True means only that the read was started; the value arrives in onReadRemoteRssi as a
     * BleRssiNotifyEvent.
     */
    public boolean readRemoteRssi(String mac) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(mac);
        if (gatt == null) {
            return false;
        }
        return gatt.readRemoteRssi();
    }

    private class BluetoothStateListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action_info = null;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        action_info = "on";
                        isBlutoothOff = false;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        action_info = "off";
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        action_info = "turning on";
                        isBlutoothOff = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        action_info = "turning off";
                        isBlutoothOff = true;
                        // On turning off, every DTO is dropped without closing its gatt, so later
                        // lookups for those addresses return null and state reads return 0.
                        blueThDtoMap.clear();
                        break;
                }
                // Every adapter state change, including the unnamed ones, is posted with the raw
                // state value for listeners.
                EventBus.getDefault().post(new BluetoothStateEvent(intent.getAction(), state));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                action_info = "scan start";
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                action_info = "scan finish";

                // The end of classic discovery is signalled to the UI as the 314 event; discovery
                // start and scan-mode changes are only logged.
                EventBus.getDefault().post(new EBFragment(314));
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(intent.getAction())) {
                action_info = "scan ACTION_SCAN_MODE_CHANGED";
            }

            Log.e("#############", "ble BroadcastReceiver:" + action_info);
        }
    }

}
