/*
 * Manages Bluetooth LE links to several kinds of devices from one process-wide instance, keeping a
 * DTO per device address in blueThDtoMap. connect and ConnectDevice open a GATT link. The shared
 * GATT callback then runs the connection step, an optional MTU exchange, service discovery and
 * notification setup, moving each address through states 1, 2, 0 and 3 and posting EventBus
 * events. Service discovery probes a fixed chain of service UUIDs and stores the first matching
 * write characteristic in that device's DTO. Outgoing byte commands pass through one FIFO shared
 * by all devices and are cut into MTU-sized fragments, with each write callback sending the next
 * fragment. Incoming notifications are routed by characteristic UUID to string parsers, EventBus
 * and the Netstrap task queue.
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BlueOper22 {
    /**
     * Created lazily by getInstance; the constructor also registers the adapter-state receiver, so
     * the first getInstance call is what starts listening for Bluetooth on/off broadcasts.
     */
    private static BlueOper22 mInstance;

    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Each device family below has a service UUID, a notify characteristic, a write characteristic
     * and the descriptor that is written with ENABLE_NOTIFICATION_VALUE. The discovery chain tries
     * the families in a fixed order, and onCharacteristicWrite and onCharacteristicChanged pick
     * their handling by comparing UUIDs case-insensitively against these strings.
     */
    private static final String DISENABLE = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String SERVICE_UUID = "0000FFCC-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID = "0000FFC2-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID = "0000FFC1-0000-1000-8000-00805F9B34FB";

    private static final String SERVICE_UUID_C5 = "0000AAAA-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_C5 = "0000BBB1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_C5 = "0000BBB0-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_C5 = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String SERVICE_UUID_ANTIDROP = "0000ae30-0000-1000-8000-00805f9b34fb";
    /**
     * The anti-drop family has two service UUIDs that share one notify and one write
     * characteristic, so both discovery branches end in the same write and notify handling.
     */
    public static final String SERVICE_UUID_ANTIDROP_2 = "0000ae00-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_ANTIDROP = "0000ae02-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_ANTIDROP = "0000ae01-0000-1000-8000-00805F9B34FB";
    public static final String DISENABLE_ANTIDROP = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String SERVICE_UUID_F01 = "000000A1-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F01 = "000000A3-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F01 = "000000A2-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_F01 = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String SERVICE_UUID_F10 = "0000FFF0-0000-1000-8000-00805F9B34FB";
    private static final String NOTIFI_UUID_F10 = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_UUID_F10 = "0000FFF2-0000-1000-8000-00805F9B34FB";
    private static final String DISENABLE_F10 = "00002902-0000-1000-8000-00805F9B34FB";

    public static String STAG = "JKCESHI";

    private String TAG = "BlueOper22";

    /**
     * Fragment sizes are derived from these values minus 3 bytes of ATT header: 23 gives 20-byte
     * fragments and 247 gives 244-byte fragments.
     */
    public static final int BLE_MTU_DEFAULT = 23;
    public static final int BLE_MTU_EXTENTED = 247;

    public static final String DEV_C5 = "c5";
    public static final String DEV_ANTIDROP = "antiDrop";
    public static final String DEV_F01 = "f01";
    /**
     * Set by the broadcast receiver while the adapter is turning off and cleared when it turns on;
     * while set, a disconnect callback skips posting the retry event.
     */
    private boolean isBlutoothOff = false;
    /**
     * Becomes true after the first STATE_DISCONNECTED callback and is never reset here. Once set,
     * connect checks the stored status of an existing GATT and StartConnect waits 30 seconds
     * before reconnecting.
     */
    private boolean hasDisconnected = false;
    /**
     * Read only in the STATE_DISCONNECTED branch, where it decides whether a 200
     * BluetoothStateEvent is posted. disconnect clears it, so a disconnect the app asked for does
     * not ask listeners to reconnect.
     */
    private boolean tryAgain = false;
    /**
     * Last MTU negotiated by any device. The writers size their fragments by the per-device value
     * in devMtuMap, treating a missing entry as 23.
     */
    private int mtu;
    /**
     * Negotiated MTU per device address. The connected callback removes the entry and onMtuChanged
     * adds one, so the fragment writers fall back to 23 until an MTU exchange has finished for
     * that device.
     */
    private final Map<String, Integer> devMtuMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Must be set through setNetstrapService before C5 or anti-drop notifications arrive, because
     * onCharacteristicChanged calls it without a null check in those branches.
     */
    private NetstrapService netstrapService;

    /**
     * Device-name prefix that makes a notification on the C5 characteristic be parsed as anti-drop
     * data instead of C5 data.
     */
    public static final String NAME_START_ANTIDROP = "DgnsPL_";
    public static final String DgnsC6A = "DgnsC6A";

    /**
     * Per-address connection record holding the GATT, its write characteristic, its state and the
     * last disconnect status. State changes to it are posted to the UI thread through
     * setBleDevState, setBlueDtoWriteCharacteristic and setBlueDtoServiceUuid.
     */
    public HashMap<String, BlueThDTO> blueThDtoMap = new HashMap<>();


    /**
     * Synchronized so that two threads calling at the same time cannot both build an instance and
     * register the receiver twice.
     */
    public static synchronized BlueOper22 getInstance() {
        if (mInstance == null) {
            mInstance = new BlueOper22();
        }
        return mInstance;
    }

    /**
     * Lets callers choose whether the next unexpected disconnect should post the 200 event that
     * asks listeners to reconnect.
     */
    public void setTryAgain(boolean tryAgain) {
        this.tryAgain = tryAgain;

    }

    private BlueOper22() {
        // Uses the application context for the system service and the receiver, so the singleton
        // does not hold on to any Activity.
        mBluetoothManager = (BluetoothManager) AppContext1.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        BluetoothStateListener mBleStateListener = new BluetoothStateListener();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        stateFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        stateFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        AppContext1.getContext().registerReceiver(mBleStateListener, stateFilter);

    }



    /**
     * Debug helper that only logs every address and the address stored in its DTO; it changes
     * nothing.
     */
    public void getBlueThMap() {
        int count = 0;
        AppLog.Loge("遍历列表里面的蓝牙数，" + blueThDtoMap.size());
        for (HashMap.Entry<String, BlueThDTO> entry : blueThDtoMap.entrySet()) {
            count++;
            AppLog.Loge("count:" + count + "---key= " + entry.getKey() + " and value= " + (entry.getValue()).getAddress());
        }
    }

    /**
     * Returns null for an empty address as well as for an unknown one, so callers cannot tell the
     * two cases apart.
     */
    public BlueThDTO getBlueDTO(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress)) {
            return null;
        }
        return blueThDtoMap.get(bleAddress);
    }

    /**
     * Null DTOs and empty addresses are ignored. An existing entry for the same address is removed
     * before the put, so the new DTO always replaces the old one.
     */
    public void addBlueThDTO(String bleAddress, BlueThDTO blueThDTO) {
        if (blueThDTO == null) {
            return;
        }

        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }
        if (blueThDtoMap != null && blueThDtoMap.size() > 0) {
            for (Map.Entry<String, BlueThDTO> entry : blueThDtoMap.entrySet()) {
                String key = entry.getKey();
                if (key.equals(bleAddress)) {
                    blueThDtoMap.remove(bleAddress);
                    break;
                }
            }
        }
        blueThDtoMap.put(bleAddress, blueThDTO);
    }

    /**
     * Tears down a device record. A device in state 2 or 3 is marked as removed, disconnected
     * (which sets state 0 and posts an event) and closed; any other state is only closed. Either
     * way the entry leaves the map and the system bond is dropped through removedBle.
     */
    public void removeBlueThDTO(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress)) {
            return;
        }

        if (blueThDtoMap == null && blueThDtoMap.size() <= 0) {
            return;
        }
        BlueThDTO dto = blueThDtoMap.get(bleAddress);
        if (dto == null) {
            return;
        }else if(dto.getState()!=3&&dto.getState()!=2) {
            this.close(bleAddress);
            blueThDtoMap.remove(bleAddress);
        }else {
            // The DTO is flagged as removed before disconnect so that anything reading it during
            // the teardown sees the flag.
            dto.setRemove(true);
            this.addBlueThDTO(bleAddress, dto);
            this.disconnect(bleAddress);
            this.close(bleAddress);
            blueThDtoMap.remove(bleAddress);
        }
        removedBle(bleAddress);
    }

    /**
     * Removes the system bond for the address through the hidden removeBond method. It runs only
     * when getBondState reports a state other than BOND_NONE.
     */
    public void removedBle(String address) {

        // 移除系统的蓝牙，bug
        BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(address);
        if (btDevice == null) {
            return;
        }

        // Reflection is needed because removeBond is not part of the public BluetoothDevice API;
        // any failure is only logged.
        if (btDevice.getBondState() != BluetoothDevice.BOND_NONE) {    // remove host bluetooth device
            try {
                Class btDeviceCls = btDevice.getClass();
                Method removeBond = btDeviceCls.getDeclaredMethod("removeBond");
                removeBond.invoke(btDevice);
                AppLog.Loge(TAG, "成功移除系统bug");

            } catch(Exception e) {
                AppLog.Loge(TAG, "反射异常");
            }
        }

    }


    /**
     * Runs on the UI thread so that the DTO is updated on the same thread as the state changes;
     * the characteristic is dropped if the address was removed before the runnable runs.
     */
    private void setBlueDtoWriteCharacteristic(final String bleAddress, final BluetoothGattCharacteristic writeCharacteristic) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO blueThDTO = blueThDtoMap.get(bleAddress);
                if (blueThDTO != null) {
                    blueThDTO.setWriteCharacteristic(writeCharacteristic);
                }
            }
        });

    }

    /**
     * Only F01 and F10 discovery call this; the stored UUID is what getWriteCharacteristicByUuid
     * uses in writeF01New.
     */
    private void setBlueDtoServiceUuid(final String bleAddress, final String serviceUuid) {
        ThreadUtils.runOnUiThread(() -> {
            BlueThDTO blueThDTO = blueThDtoMap.get(bleAddress);
            if (blueThDTO != null) {
                blueThDTO.setServiceUuid(serviceUuid);
            }
        });

    }

    /**
     * Returns null when the address has no DTO or discovery has not yet stored a characteristic;
     * every writer checks this and gives up on null.
     */
    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristic(String bleAddress) {
        BlueThDTO blueThDTO = blueThDtoMap.get(bleAddress);
        if (blueThDTO != null) {
            return blueThDTO.getWriteCharacteristic();
        }
        return null;
    }

    public BluetoothGatt getBlueDtoBluetoothGatt(String bleAddress) {
        BlueThDTO blueThDTO = blueThDtoMap.get(bleAddress);
        if (blueThDTO != null) {
            return blueThDTO.getGatt();
        }
        return null;
    }

    /**
     * State 0 is returned for unknown addresses, which is the same value disconnect and
     * initDisconnected set, so an unknown device reads as disconnected.
     */
    public int getBleDevState(String bleAddress) {

        BlueThDTO blueThDTO = getBlueDTO(bleAddress);
        if (blueThDTO != null) {
            return blueThDTO.getState();
        }
        return 0;
    }

    public int getBleDevOldState(String bleAddress) {

        BlueThDTO blueThDTO = getBlueDTO(bleAddress);
        if (blueThDTO != null) {
            return blueThDTO.getOldState();
        }
        return 0;
    }

    /**
     * Posts the change to the UI thread, so getBleDevState called right after this may still
     * return the old value. The previous state is kept as oldState before the new one is written.
     */
    public void setBleDevState(final String bleAddress, int state) {
        final int finalState = state;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlueThDTO blueThDTO = getBlueDTO(bleAddress);
                if (blueThDTO != null) {
                    blueThDTO.setOldState(blueThDTO.getState());
                    blueThDTO.setState(finalState);
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + finalState + "---old:" + blueThDTO.getOldState() + "-----mac:" + bleAddress);
                } else {
                    AppLog.Loge("dcgble", "蓝牙的状态上报：" + finalState + "-----mac:" + bleAddress + "---但是对象为空");
                    DataCenterAntiDrop.cleanAllBleRssi();

                    AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(bleAddress);
                    if (antiDropDetailDto != null) {
                        AppLog.Loge("dcgble", "主动断连，防丢器上报定位");
                        EBFragment ebFragment = new EBFragment(2351, antiDropDetailDto);
                        EventBus.getDefault().post(ebFragment);
                    }

                }
                // Only state 3 keeps the RSSI cache for this address; every other state clears it.
                if (finalState != 3) {
                    DataCenterAntiDrop.cleanBleRssi(bleAddress);
                }
                // The BleStateNotifyEvent is posted for every state change, whether or not the DTO
                // still exists.
                BleStateNotifyEvent event = new BleStateNotifyEvent(bleAddress, finalState);
                EventBus.getDefault().post(event);
            }
        });


    }

    /**
     * 连接设备
     *
     * @param bleAddress
     * @return
     */
    public boolean connect(String bleAddress) {
        // Returns false without trying when the adapter is missing or switched off, when the
        // address is empty, or when no BluetoothDevice can be made for it.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(bleAddress)) {
            return false;
        }


        // Any partial data buffered for this address from an earlier session is dropped before a
        // new link starts.
        BluetoothRWByMac.getInstance(bleAddress).cleanBuffer();

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(bleAddress);
        if (device == null) {
            Log.e("###########", bleAddress + "############################eeeeeeeeeeeeeeeee");
            return false;
        }
        // Already in state 2, so a link is in progress and no second connectGatt is made.
        if (getBleDevState(bleAddress) == 2) {
            return true;
        }
        // State 3 is set again only to repost the state event, so listeners learn the device is
        // ready without reconnecting.
        if (3 == getBleDevState(bleAddress)) {
            setBleDevState(bleAddress, 3);
            return true;
        }
        // State 1 is set before connectGatt; ConnectDevice then replaces the DTO with a new one
        // that also starts in state 1.
        setBleDevState(bleAddress, 1);

        final BlueThDTO blueDto = getBlueDTO(bleAddress);
        if (blueDto != null && blueDto.getGatt() != null) {
            // After any earlier disconnect, the status and newState stored by the callback are
            // checked. Unless both are 0 or both are -0x21, the old GATT is disconnected and
            // closed first; for example status 8 with newState 0 leads to a disconnect.
            if (hasDisconnected) {
                int status = blueDto.getStatus();
                int newState = blueDto.getNewState();
                if (!(status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothGatt.GATT_SUCCESS || (status == -0x21 && newState == -0x21))) {
                    AppLog.Loge("蓝牙status:" + status + " newState:" + newState);
                    AppLog.Loge("蓝牙连接之前：remove");
                    disconnect(bleAddress);
                }
            }
            ConnectDevice(bleAddress, device);
            Log.e("###########", "##################直接connect");
        } else {
            ConnectDevice(bleAddress, device);
        }
        // True means a connection attempt was started or the device was already connected; the
        // real outcome arrives later in onConnectionStateChange.
        return true;


    }

    private StartConnect startConnect;

    /**
     * Wakes threads waiting on the StartConnect lock object. The caller must make sure that a
     * StartConnect thread has been created and stored first.
     */
    public void setNotif() {
        if (startConnect != null) {
            synchronized (startConnect) {
                startConnect.getLatch().notifyAll();
            }
        }
    }

    /**
     * Opens a GATT link with autoConnect off through the shared callback. API 26 and above ask for
     * LE transport on the 1M PHY, API 23 to 25 ask for LE transport, and older versions use the
     * plain overload.
     */
    public void ConnectDevice(String bleAddress, BluetoothDevice device) {
        BluetoothGatt gatt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M);
            AppLog.Loge("thread_before", Thread.currentThread().getName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            AppLog.Loge("thread_before", Thread.currentThread().getName());
        } else {
            gatt = device.connectGatt(AppContext1.getContext(), false, mGattCallback);
            AppLog.Loge("thread_before", Thread.currentThread().getName());
        }
        // The new DTO starts in state 1 and replaces any earlier DTO for this address. A gatt held
        // by the old DTO is closed here.
        BluetoothGatt oldGatt = getBlueDtoBluetoothGatt(bleAddress);
        if (oldGatt != null) {
            oldGatt.close();
        }
        // HAS_CONNECTED is set on the new record before the first callback can arrive.
        BlueThDTO thDTO = new BlueThDTO(bleAddress, 1, gatt);
        thDTO.setHAS_CONNECTED(true);
        addBlueThDTO(bleAddress, thDTO);

        Log.e(TAG, "connectGatt--" + device.getType() + "---" + bleAddress);
    }

    /**
     * 断开设备连接
     *
     * @param bleAddress
     * @return
     */
    public boolean disconnect(String bleAddress) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(bleAddress)) {
            return false;
        }

        BlueThDTO blueDto = getBlueDTO(bleAddress);
        if (blueDto == null) {
            return false;
        }

        BluetoothGatt mBluetoothGatt = blueDto.getGatt();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            tryAgain = false;
            setBleDevState(bleAddress, 0);
            return true;
        } else {
            return false;
        }

    }


    /**
     * Only reports state 2; service discovery or the MTU request is started by the connection
     * callback itself.
     */
    private void initConnected(BluetoothGatt gatt) {

        setBleDevState(gatt.getDevice().getAddress(), 2);

    }

    /**
     * Closes the GATT after setting state 0, so a later connect has to go through ConnectDevice
     * and build a new GATT.
     */
    private void initDisconnected(BluetoothGatt gatt) {
        String ble = gatt.getDevice().getAddress();
        setBleDevState(ble, 0);
        gatt.close();
        Log.e(TAG, "disConnected--" + ble);
    }

    /**
     * Runs after successful discovery. An empty service list counts as a failed link: the GATT is
     * closed and a 200 event is posted. Otherwise the probe chain starts with the FFCC service and
     * falls through to C5, the two anti-drop services, F01 and F10, stopping at the first service
     * that has its notify characteristic.
     */
    private void displayGattServices(BluetoothGatt gatt) {

        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null || gattServices.size() == 0) {
            initDisconnected(gatt);
            BluetoothStateEvent event = new BluetoothStateEvent("", 200);
            EventBus.getDefault().post(event);
            return;
        }
        Log.e("###### BlueOper22a:", "ddddddddddddd displayGattServices");
        // These checks test constant strings, so this branch is always taken.
        if (!AppUtils.IsNullString(SERVICE_UUID) && !AppUtils.IsNullString(NOTIFI_UUID) && !AppUtils.IsNullString(WRITE_UUID)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID));
            if (service == null) {
                tryAgainWithC5(gatt);
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：智光设备，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID)); // 发送数据使用
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            } else {
                tryAgainWithC5(gatt);
            }
        }
    }

    /**
     * Second probe in the chain; when the C5 service or its notify characteristic is missing it
     * passes control to the first anti-drop service.
     */
    private void tryAgainWithC5(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_C5) && !AppUtils.IsNullString(NOTIFI_UUID_C5) && !AppUtils.IsNullString(WRITE_UUID_C5)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID_C5));
            if (service == null) {
                tryAgainWithAntiDrop(gatt);
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID_C5));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：C5设备，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID_C5)); // 发送数据使用
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            } else {
                tryAgainWithAntiDrop(gatt);
            }
        }
    }

    /**
     * Third probe; falls through to the second anti-drop service UUID when this one is missing.
     */
    private void tryAgainWithAntiDrop(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_ANTIDROP) && !AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP) && !AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP));
            if (service == null) {
                tryAgainWithAntiDrop2(gatt);
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：防丢器设备AE30，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP)); // 发送数据使用
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            } else {
                tryAgainWithAntiDrop2(gatt);
            }
        }
    }

    /**
     * Fourth probe; it uses the second anti-drop service UUID with the same notify and write
     * characteristics as the first.
     */
    private void tryAgainWithAntiDrop2(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_ANTIDROP_2) && !AppUtils.IsNullString(NOTIFI_UUID_ANTIDROP) && !AppUtils.IsNullString(WRITE_UUID_ANTIDROP)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID_ANTIDROP_2));
            if (service == null) {
                tryAgainWithF01(gatt);
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID_ANTIDROP));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：防丢器设备AE00，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID_ANTIDROP)); // 发送数据使用
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            } else {
                tryAgainWithF01(gatt);
            }
        }
    }

    /**
     * Fifth probe. Unlike the earlier probes it also stores the service UUID, which writeF01New
     * later uses to look up the write characteristic.
     */
    private void tryAgainWithF01(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_F01) && !AppUtils.IsNullString(NOTIFI_UUID_F01) && !AppUtils.IsNullString(WRITE_UUID_F01)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID_F01));
            if (service == null) {
                tryAgainWithF10(gatt);
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID_F01));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：F01设备，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID_F01)); // 发送数据使用
                setBlueDtoServiceUuid(gatt.getDevice().getAddress(), SERVICE_UUID_F01);
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            } else {
                tryAgainWithF10(gatt);
            }
        }
    }

    /**
     * Last probe. If this service or its notify characteristic is missing, nothing is set up and
     * the device stays in state 2 with no write characteristic.
     */
    private void tryAgainWithF10(BluetoothGatt gatt) {
        if (!AppUtils.IsNullString(SERVICE_UUID_F10) && !AppUtils.IsNullString(NOTIFI_UUID_F10) && !AppUtils.IsNullString(WRITE_UUID_F10)) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SERVICE_UUID_F10));
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic notifi_characteristic = service.getCharacteristic(UUID.fromString(NOTIFI_UUID_F10));
            if (notifi_characteristic != null) {
                AppLog.Loge("发现该设备为：F10设备，address:" + gatt.getDevice().getAddress());

                //设置GATT监听
                gatt.setCharacteristicNotification(notifi_characteristic, true);
                BluetoothGattDescriptor descriptor = notifi_characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"));
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);

                BluetoothGattCharacteristic write_characteristic = service.getCharacteristic(UUID.fromString(WRITE_UUID_F10)); // 发送数据使用
                // The stored service UUID here is the F01 one, the same value the F01 probe
                // stores.
                setBlueDtoServiceUuid(gatt.getDevice().getAddress(), SERVICE_UUID_F01);
                setBlueDtoWriteCharacteristic(gatt.getDevice().getAddress(), write_characteristic);
            }
        }
    }

    public void setNetstrapService(NetstrapService netstrapService) {
        this.netstrapService = netstrapService;
    }

    /**
     * Asks for balanced priority and an MTU of 247. The answer arrives in onMtuChanged, which
     * records the per-device MTU and starts service discovery again.
     */
    public void exchangeMtu(String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null) {
            AppLog.Loge("dcgble", "gatt cannot find");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LgqLogPlus.d("连接成功时mode====" + bleAddress);
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            gatt.requestMtu(247);
        }
    }

    /**
     * High priority shortens the connection interval; ReqConnBle2BalPriority below switches back
     * to balanced.
     */
    public void ReqConnBle2HighPriority(String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (gatt == null) {
            AppLog.Loge("dcgble", "gatt cannot find");
            return;
        }
        Log.e("111111111111111111", "ReqConnBle2HighPriority");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }

    }

    public void ReqConnBle2BalPriority(String bleAddress) {
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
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
     * 写数据，非发送指令
     *
     * @param bleAddress
     * @param cmd
     * @return
     */
    public boolean write(String bleAddress, String cmd) {
        final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(bleAddress);
        final BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic != null && gatt != null) {
            characteristic.setValue(cmd.getBytes());
            if (gatt != null) {
                return gatt.writeCharacteristic(characteristic);
            } else {
                return false;
            }
        } else {
            Log.e("#########", "write---------------------- null");
            return false;
        }
    }

    /**
     * One queued command. characteristicCursor is the index of the first byte not yet sent, and
     * address is the device that every fragment of this package goes to.
     */
    public static class BleSendPackage {
        public byte[] characteristicData;
        public int characteristicCursor;
        public String address;

        public BleSendPackage(String address, byte[] characteristicData) {
            this.characteristicData = characteristicData;
            this.characteristicCursor = 0;
            this.address = address;
        }
    }

    /**
     * One FIFO shared by all devices and all device types. The writers send the head package to
     * package.address.
     */
    private ArrayList<BleSendPackage> bleSendPackageList = new ArrayList<>();

    /**
     * 写C5指令
     *
     * @param bleAddress
     * @param cmd
     */
    public void writeC5(String bleAddress, byte[] cmd) {
        final BleSendPackage sendPackage = new BleSendPackage(bleAddress, cmd);
        if (bleSendPackageList.size() == 0) {    // 第一次发送信息
            synchronized (bleSendPackageList) {
                bleSendPackageList.add(sendPackage);
            }
            // Starts the write chain; later fragments are driven by onCharacteristicWrite when the
            // write on the C5 UUID finishes.
            writeBleCharacteristicIfRemained(bleAddress);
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
                        bleSendPackageList.add(sendPackage);
                    }
                    writeBleCharacteristicIfRemained(bleAddress);
                }
            }).start();
        }
    }

    /**
     * 写防丢器指令
     *
     * @param bleAddress
     * @param cmd
     */
    public void writeAntiDrop(String bleAddress, byte[] cmd) {
        final BleSendPackage sendPackage = new BleSendPackage(bleAddress, cmd);
        if (bleSendPackageList.size() == 0) {    // 第一次发送信息
            synchronized (bleSendPackageList) {
                bleSendPackageList.add(sendPackage);
            }
            writeBleCharacteristicIfRemainedAntiDrop(bleAddress);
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
                        bleSendPackageList.add(sendPackage);
                    }
                    writeBleCharacteristicIfRemainedAntiDrop(bleAddress);
                }
            }).start();
        }
    }

    /**
     * Appends with no delay and starts the F01 writer, which sleeps 300 ms before each fragment.
     */
    public void writeF01Data(String bleAddress, byte[] cmd) {
        synchronized (bleSendPackageList) {
            BleSendPackage sendPackage = new BleSendPackage(bleAddress, cmd);
            bleSendPackageList.add(sendPackage);
        }
        writeBleCharacteristicIfRemainedF01(bleAddress);
    }

    /**
     * Single unfragmented write to the characteristic found through the stored service UUID, with
     * write-with-response; the result only says whether the write was queued.
     */
    public boolean writeF01New(String bleAddress, byte[] cmd) {
        boolean isSendS = false;
        BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristicByServiceUuid(bleAddress);
        BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cmd.length; i++) {
                sb.append(String.format("%02X ", cmd[i]));
            }
            AppLog.Loge("dcgble", "写入F01指令：" + new String(cmd) + "---" + cmd.length + "----***Tx " + sb.toString());

            // Tx
            characteristic.setValue(cmd);
            gatt.setCharacteristicNotification(characteristic, true);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            isSendS = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("F01指令写入结果" + isSendS + "-----" + AppUtils.onLoadTime());
            return isSendS;
        } else {
            AppLog.Loge("write characteristic cannot find");
        }

        return isSendS;
    }

    private BluetoothGattCharacteristic getBlueDtoWriteCharacteristicByServiceUuid(String bleAddress) {
        BlueThDTO blueThDTO = blueThDtoMap.get(bleAddress);
        if (blueThDTO != null) {
            return blueThDTO.getWriteCharacteristicByUuid();
        }
        return null;
    }

    /**
     * Same as writeF01New but uses the write characteristic stored during discovery and does not
     * use the shared queue.
     */
    public boolean writeF01(String bleAddress, byte[] cmd) {
        boolean isSendS = false;
        final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(bleAddress);
        final BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        if (characteristic != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cmd.length; i++) {
                sb.append(String.format("%02X ", cmd[i]));
            }
            AppLog.Loge("dcgble", "写入F01指令：" + new String(cmd) + "---" + cmd.length + "----***Tx " + sb.toString());

            // Tx
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                outputStream.write(cmd);
                characteristic.setValue(outputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(characteristic, true);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            isSendS = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("F01指令写入结果" + isSendS + "-----" + AppUtils.onLoadTime());
            return isSendS;
        } else {
            AppLog.Loge("write characteristic cannot find");
        }

        return isSendS;
    }

    /**
     * Like writeF01 but with WRITE_TYPE_NO_RESPONSE, so the device does not acknowledge the write
     * at the ATT level.
     */
    public boolean writeF10(String bleAddress, byte[] cmd) {
        boolean isSendS = false;
        final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(bleAddress);
        final BluetoothGatt gatt = getBlueDtoBluetoothGatt(bleAddress);
        LgqLogPlus.e("进来。。。");
        if (characteristic != null && gatt != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cmd.length; i++) {
                sb.append(String.format("%02X ", cmd[i]));
            }
            AppLog.Loge("dcgble", "写入F10指令：" + new String(cmd) + "---" + cmd.length + "----***Tx " + sb.toString());

            // Tx
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                outputStream.write(cmd);
                characteristic.setValue(outputStream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
            gatt.setCharacteristicNotification(characteristic, true);
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            isSendS = gatt.writeCharacteristic(characteristic);
            AppLog.Loge("F10指令写入结果" + isSendS + "-----" + AppUtils.onLoadTime());
            return isSendS;
        } else {
            AppLog.Loge("write characteristic cannot find");
        }

        return isSendS;
    }

    /**
     * Closes the GATT but leaves the DTO and its state in place; removeBlueThDTO and other callers
     * remove the entry themselves.
     */
    public void close(String bleAddress) {
        BluetoothGatt mBluetoothGatt = getBlueDtoBluetoothGatt(bleAddress);
        if (mBluetoothGatt == null) {
            return;
        }
        Log.e(TAG, mBluetoothGatt.toString());
        mBluetoothGatt.close();
    }

    /**
     * Returns false when there is no GATT or the read could not be started; the value itself comes
     * back through onReadRemoteRssi.
     */
    public boolean readRemoteRssi(String bleAddress) {
        BluetoothGatt mBluetoothGatt = getBlueDtoBluetoothGatt(bleAddress);
        if (mBluetoothGatt == null) {
            return false;
        }
        return mBluetoothGatt.readRemoteRssi();
    }

    /**
     * Number of notification chunks joined into the current F01 or F10 response; reset to 1 when a
     * chunk holds the start marker.
     */
    int count = 0;

    /**
     * 延时后重新连接设备的线程
     */
    private class StartConnect extends Thread {
        private String bleAddress;
        private BluetoothDevice mBluetoothDevice;

        private final Object lock = new Object();

        public Object getLatch() {
            return lock;
        }

        public String getBleAddress() {
            return bleAddress;
        }

        private StartConnect(String bleAddress, BluetoothDevice mBluetoothDevice) {
            this.bleAddress = bleAddress;
            this.mBluetoothDevice = mBluetoothDevice;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (hasDisconnected) {
                    synchronized (this) {
                        Thread.sleep(30000);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ConnectDevice(bleAddress, mBluetoothDevice);
        }
    }


    // GATT回调，监听连接状态和数据
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "-----newState-----:" + newState);
            Log.e(TAG, "-----status-----:" + status);
            LgqLogPlus.e("蓝牙断开连接" + "====" + newState);
            AppLog.Loge("thread", Thread.currentThread().getName());

            // Status 133 closes the link and also posts the 200 event; any other non-success
            // status only closes the link and posts no retry event.
            if (status == 133) {
                initDisconnected(gatt);
                BluetoothStateEvent event = new BluetoothStateEvent("", 200);
                EventBus.getDefault().post(event);
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                initDisconnected(gatt);
                return;
            }


            switch(newState) {
                case BluetoothProfile.STATE_CONNECTED://连接成功
                    BluetoothStateEvent event = new BluetoothStateEvent("", 300);
                    EventBus.getDefault().post(event);
                    initConnected(gatt);
                    // The old MTU entry is dropped so that fragments are sized at 23 until this
                    // connection's exchange has finished.
                    devMtuMap.remove(gatt.getDevice().getAddress());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Reads the stored device mode, 12 when none is stored. Modes 12, 29, 25
                        // and 21 go straight to discovery; any other mode requests an MTU of 247
                        // first, and onMtuChanged then starts discovery.
                        int mode = SharedPreferUtil.getIntVal(AppContext1.getContext(), "devmode", "SerInfo", 12);
                        LgqLogPlus.d("连接成功时mode====" + mode);
                        if (mode == 12 || mode == 29 || mode == 25 || mode == 21) {
                            gatt.discoverServices();
                        } else {
                            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                            gatt.requestMtu(247);
                            LgqLogPlus.d("连接成功时mode设置MTU====" + mode);
                        }
                    } else {
                        gatt.discoverServices();
                    }

                    break;
                case BluetoothProfile.STATE_DISCONNECTED: //连接断开
                    // The status and newState kept here are what connect later checks before it
                    // reuses this device's GATT.
                    hasDisconnected = true;
                    BlueThDTO blueDTO = getBlueDTO(gatt.getDevice().getAddress());
                    if (blueDTO != null) {
                        blueDTO.setNewState(newState);
                        blueDTO.setStatus(status);
                    }

                    AppLog.Loge("蓝牙状态码status:" + status + "--newState:" + newState);
                    AppLog.Loge("蓝牙主动：remove");
                    initDisconnected(gatt);

                    // While the adapter is turning off no retry event is posted, because the
                    // receiver has already cleared every record.
                    if (isBlutoothOff) {
                        return;
                    }
                    if (tryAgain) {
                        event = new BluetoothStateEvent("", 200);
                        EventBus.getDefault().post(event);
                    }
                    break;
                // No action on the connecting state; the callback is expected again once the link
                // either comes up or fails.
                case BluetoothProfile.STATE_CONNECTING://正在连接
                    return;
                default:
                    initDisconnected(gatt);
                    event = new BluetoothStateEvent("", 200);
                    EventBus.getDefault().post(event);
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayGattServices(gatt);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (BluetoothGatt.GATT_SUCCESS == status) {
                BlueOper22.this.mtu = mtu;
                Log.e("onMtuChanged", "*** The gatt mut has changed, mtu: " + mtu + "  ***");
            } else {
                BlueOper22.this.mtu = BLE_MTU_DEFAULT;
                Log.e("onMtuChanged", "*** The gatt mut changing failed, mtu: " + mtu + "  ***");
            }
            devMtuMap.put(gatt.getDevice().getAddress(), BlueOper22.this.mtu);
            gatt.discoverServices();
        }

        //通知描述符写入结果
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e("dcgble", "onDescriptorWrite 开启监听失败");
                return;
            }
            Log.e("dcgble", "onDescriptorWrite 开启监听成功");
            String address = gatt.getDevice().getAddress();
            EBFragment ebFragment = new EBFragment(2407, address);
            EventBus.getDefault().post(ebFragment);
            LgqLogPlus.e("蓝牙监听====== " + status + "....." + (status == BluetoothGatt.GATT_SUCCESS));


            String uuid = descriptor.getCharacteristic().getUuid().toString();
            AppLog.Loge("dcgble", "onDescriptorWrite 收到的数据回调," + "UUID:" + uuid + "----状态：" + status);
            if (uuid.equalsIgnoreCase(NOTIFI_UUID_F01)) {// f01 notify延时1秒
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            AppLog.Loge("F01延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (uuid.equalsIgnoreCase(NOTIFI_UUID_F10)) {// F10 notify延时1秒
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {

                            Thread.sleep(1000);
                            AppLog.Loge("F10延时1秒，notify");
                            setBleDevState(gatt.getDevice().getAddress(), 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else {// notify 不延时
                setBleDevState(gatt.getDevice().getAddress(), 3);
            }
            //记录APP蓝牙地址
            AppContext1.bluetooth_ble_mac = gatt.getDevice().getAddress();
        }

        // 发送数据回调
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String uuid = characteristic.getUuid().toString();
            String str = new String(characteristic.getValue());
            AppLog.Loge("dcgble", "BLE设备 onCharacteristicWrite 收到的数据回调," + "WRITEUUID:" + uuid + "----状态：" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    sb.append(String.format("%02X ", characteristic.getValue()[i]));
                }
                AppLog.Loge("dcgble_Data", "BLE 设备 onCharacteristicWrite " + "--数据：" + str + "--长度：" + str.length() + "*** Tx：" + sb);
                if (uuid.equalsIgnoreCase(WRITE_UUID_C5)) {
                    writeBleCharacteristicIfRemained(gatt.getDevice().getAddress());
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_ANTIDROP)) {
                    writeBleCharacteristicIfRemainedAntiDrop(gatt.getDevice().getAddress());
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_F01)) {
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());
                } else if (uuid.equalsIgnoreCase(WRITE_UUID_F10)) {
                    writeBleCharacteristicIfRemainedF01(gatt.getDevice().getAddress());
                }

            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < characteristic.getValue().length; i++) {
                    sb.append(String.format("%02X ", characteristic.getValue()[i]));
                }
                AppLog.Loge("dcgble", "BLE设备 " + "收到的数据回调异常," + "--数据：" + str + "--长度：" + str.length() + "*** Tx：" + sb);
            }


        }

        // 收到数据回调
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String str = new String(characteristic.getValue());
            String notityUUID = characteristic.getUuid().toString();
            AppLog.Loge("dcgble_Data", "BLE设备主动向手机发送的数据时收到的数据回调," + "notityUUID:" + notityUUID + "--数据：" + str);

            String address = gatt.getDevice().getAddress();
            String bleName = "";
            if (AppUtils.IsNullString(bleName)) {
                if (gatt != null) {
                    if (gatt.getDevice() != null) {
                        if (!AppUtils.IsNullString(gatt.getDevice().getName())) {
                            bleName = gatt.getDevice().getName();
                        }
                    }
                }
            }
            if (AppUtils.IsNullString(bleName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BluetoothManager manager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
                List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
                for (int i = 0; i < devices.size(); i++) {
                    BluetoothDevice d = devices.get(i);
                    if (d.getAddress().equalsIgnoreCase(address)) {
                        bleName = d.getName();
                        break;
                    }
                }
            }
            // 直接从缓存中获取
            AntiDropDetailDto detailDto = DataCenterAntiDrop.getInforByCodeMac(address);
            if (AppUtils.IsNullString(bleName) && detailDto != null) {
                bleName = detailDto.getMacName();
            }

            Collar5InforDTO cDto = DataCenterC5.getInforByCodeC5Mac(address);
            if (AppUtils.IsNullString(bleName) && cDto != null) {
                bleName = cDto.getMacName();
            }
            AppLog.Loge("dcgble_Data", "BLE设备主动向手机发送的数据时收到的数据回调," + "蓝牙名称:" + bleName);
            if (notityUUID.equalsIgnoreCase(NOTIFI_UUID)) {
                String ret = new String(characteristic.getValue());


                AppLog.Loge("智光设备响应App数据：" + "address" + gatt.getDevice().getAddress() + "--数据：" + ret);
                BleRecvNotifyEvent event = new BleRecvNotifyEvent(gatt.getDevice().getAddress(), ret);
                EventBus.getDefault().post(event);
            } else if (notityUUID.equalsIgnoreCase(NOTIFI_UUID_C5)) {
                byte[] ret = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ret.length; i++) {
                    sb.append(String.format("%02X ", ret[i]));
                }
                // A C5 notification from a device whose name starts with the anti-drop prefix is
                // parsed as anti-drop data. String parsing is skipped while an OTA runs, but the
                // raw bytes still go to the Netstrap queue below.
                if (bleName.startsWith(NAME_START_ANTIDROP)) {
                    AppLog.Loge("dcgble_Data", "防丢器设备响应App数据1：" + "address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(ret) + "--字节：" + sb.toString());
                    if (!netstrapService.isOtaStarted()) {
                        dealWithOrderByLaiZong(DEV_ANTIDROP, gatt.getDevice().getAddress(), new String(ret));
                    }
                } else {    // C5
                    AppLog.Loge("dcgble_Data", "C5设备响应App数据：" + "address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(ret) + "--字节：" + sb.toString());
                    if (!netstrapService.isOtaStarted()) {
                        dealWithOrderByLaiZong(DEV_C5, gatt.getDevice().getAddress(), new String(ret));
                    }
                }
                // Every decoded packet becomes a TO_PROCESS_RX_PACKET task, with ApConnectStatus
                // set to 0 before it is queued.
                for (NetstrapPacket packet : NetstrapPacket.decodePacket(characteristic.getValue())) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET);
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket", packet);
                    netstrapService.addTask(task);
                }
            } else if (notityUUID.equalsIgnoreCase(NOTIFI_UUID_ANTIDROP)) {
                byte[] ret = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ret.length; i++) {
                    sb.append(String.format("%02X ", ret[i]));
                }


                AppLog.Loge("dcgble_Data", "防丢器设备响应App数据2：" + "address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(ret) + "--字节：" + sb.toString());
                // On this UUID the OTA check uses AntiDropBleOrderUtils.ANTIDROP_IS_OTA instead of
                // netstrapService.isOtaStarted.
                if (!AntiDropBleOrderUtils.ANTIDROP_IS_OTA) {
                    dealWithOrderByLaiZong(DEV_ANTIDROP, gatt.getDevice().getAddress(), new String(ret));
                }
                for (NetstrapPacket packet : NetstrapPacket.decodePacket(characteristic.getValue())) {
                    NetstrapTask task = new NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET);
                    LgqLogPlus.d("循环发包");
                    packet.ApConnectStatus = 0;
                    task.setData("netstrapPacket", packet);
                    netstrapService.addTask(task);
                }
            } else if (notityUUID.equalsIgnoreCase(NOTIFI_UUID_F01)) {
                byte[] ret = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ret.length; i++) {
                    sb.append(String.format("%02X ", ret[i]));
                }
                AppLog.Loge("dcgble_Data", "F01设备响应App数据：" + "address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(ret) + "--字节：" + sb.toString());
                // F01 and F10 notifications go to the same joiner, which emits one event only when
                // a full response has been collected.
                dealWithF01Order(gatt.getDevice().getAddress(), new String(ret));
            } else if (notityUUID.equalsIgnoreCase(NOTIFI_UUID_F10)) {
                byte[] ret = characteristic.getValue();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ret.length; i++) {
                    sb.append(String.format("%02X ", ret[i]));
                }
                AppLog.Loge("dcgble_Data", "F10设备响应App数据：" + "address--" + gatt.getDevice().getAddress() + "--字符串：" + new String(ret) + "--字节：" + sb.toString());
                dealWithF01Order(gatt.getDevice().getAddress(), new String(ret));
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            BleRssiNotifyEvent event = new BleRssiNotifyEvent(gatt.getDevice().getAddress(), rssi);
            EventBus.getDefault().post(event);
        }
    };

    /**
     * Sends one fragment of the head package while holding the queue lock; the next call comes
     * from onCharacteristicWrite. An empty queue starts the next OTA send step. For example a
     * 50-byte package with MTU 23 goes out as fragments of 20, 20 and 10 bytes, the cursor moving
     * 0, 20, 40 and then 50, at which point the package is removed.
     */
    private void writeBleCharacteristicIfRemained(String bleAddress) {
        synchronized (bleSendPackageList) {
            if (bleSendPackageList.size() == 0) {
                sendCompletedEvent();
                return;
            }
            // The head package can belong to another device than bleAddress, and its own address
            // decides which GATT is used.
            BleSendPackage sendPackage = bleSendPackageList.get(0);
            LgqLogPlus.e("指令发送长度===" + sendPackage.characteristicData.length);
            final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(sendPackage.address);
            final BluetoothGatt gatt = getBlueDtoBluetoothGatt(sendPackage.address);
            if (characteristic != null && gatt != null) {
                if (mtu <= 3) {
                    mtu = BLE_MTU_DEFAULT;
                }
                Integer devMtu = devMtuMap.get(sendPackage.address);
                int perSize = (devMtu == null || devMtu <= 3 ? BLE_MTU_DEFAULT : devMtu) - 3;  // mtu - OP (opcode)- ATT(attribute protocol)
                int lastCursor = sendPackage.characteristicCursor;
                // The last fragment is whatever is left: with a cursor of 40, a 50-byte package
                // and a per-fragment size of 20, 10 bytes are sent.
                int fragLength = lastCursor + perSize <= sendPackage.characteristicData.length ? perSize : (sendPackage.characteristicData.length - sendPackage.characteristicCursor);
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(sendPackage.characteristicData, lastCursor, fragLength);
                    AppLog.Loge("dcgble_Data", "lastCursor：" + lastCursor + "----fragLength:" + fragLength + "---数据length:" + sendPackage.characteristicData.length);
                    characteristic.setValue(outputStream.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gatt.setCharacteristicNotification(characteristic, true);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                boolean written = gatt.writeCharacteristic(characteristic);
                AppLog.Loge("dcgble", "C5指令写入结果" + written + "---响应类型：" + characteristic.getProperties());
                // The cursor moves only when writeCharacteristic accepted the fragment.
                if (!written) {
                    return;
                }
                sendPackage.characteristicCursor += fragLength;

                // The package leaves the queue only once every byte has been accepted, so the next
                // package waits for the last fragment of this one.
                if (sendPackage.characteristicCursor == sendPackage.characteristicData.length) {
                    bleSendPackageList.remove(0);
                    LgqLogPlus.e("指令发送结束===" + sendPackage.characteristicData.length);
                }
            } else {
                AppLog.Loge("dcgble", "write characteristic cannot find");
            }
        }
    }

    /**
     * Same fragment logic as the C5 writer, driven by write callbacks on the anti-drop UUID.
     */
    private void writeBleCharacteristicIfRemainedAntiDrop(String bleAddress) {
        synchronized (bleSendPackageList) {
            if (bleSendPackageList.size() == 0) {
                sendCompletedEvent();
                return;
            }
            BleSendPackage sendPackage = bleSendPackageList.get(0);
            final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(sendPackage.address);
            final BluetoothGatt gatt = getBlueDtoBluetoothGatt(sendPackage.address);
            if (characteristic != null && gatt != null) {
                if (mtu <= 3) {
                    mtu = BLE_MTU_DEFAULT;
                }
                Integer devMtu = devMtuMap.get(sendPackage.address);
                int perSize = (devMtu == null || devMtu <= 3 ? BLE_MTU_DEFAULT : devMtu) - 3;  // mtu - OP (opcode)- ATT(attribute protocol)
                int lastCursor = sendPackage.characteristicCursor;
                int fragLength = lastCursor + perSize <= sendPackage.characteristicData.length ? perSize : (sendPackage.characteristicData.length - sendPackage.characteristicCursor);
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(sendPackage.characteristicData, lastCursor, fragLength);
                    AppLog.Loge("dcgble_Data", "lastCursor：" + lastCursor + "----fragLength:" + fragLength + "---数据length:" + sendPackage.characteristicData.length);
                    characteristic.setValue(outputStream.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gatt.setCharacteristicNotification(characteristic, true);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                boolean written = gatt.writeCharacteristic(characteristic);
                AppLog.Loge("dcgble", "防丢器指令写入结果" + written + "---响应类型：" + characteristic.getProperties());
                if (!written) {
                    return;
                }
                sendPackage.characteristicCursor += fragLength;

                if (sendPackage.characteristicCursor == sendPackage.characteristicData.length) {
                    bleSendPackageList.remove(0);
                    AppLog.Loge("dcgble", "指令发送结束");
                }
            } else {
                AppLog.Loge("dcgble", "write characteristic cannot find");
            }
        }
    }

    /**
     * Called when the queue is empty; during an OTA it queues OTA_SEND so the Netstrap service can
     * supply the next block.
     */
    private void sendCompletedEvent() {
        if (netstrapService != null) {
            if (netstrapService.isOtaStarted()) {
                netstrapService.addTask(new NetstrapTask(NetstrapState.OTA_SEND));
            }
        }

    }

    /**
     * Same fragment logic but without the notification and write-type setup, and with a 300 ms
     * sleep before each fragment while holding the queue lock, which makes every other writer wait
     * too.
     */
    private void writeBleCharacteristicIfRemainedF01(String bleAddress) {
        LgqLogPlus.e("jinlai");
        synchronized (bleSendPackageList) {
            if (bleSendPackageList.size() == 0) {
                sendCompletedEvent();
                return;
            }
            BleSendPackage sendPackage = bleSendPackageList.get(0);
            final BluetoothGattCharacteristic characteristic = getBlueDtoWriteCharacteristic(sendPackage.address);
            final BluetoothGatt gatt = getBlueDtoBluetoothGatt(sendPackage.address);
            if (characteristic != null && gatt != null) {
                if (mtu <= 3) {
                    mtu = BLE_MTU_DEFAULT;
                }
                Integer devMtu = devMtuMap.get(sendPackage.address);
                int perSize = (devMtu == null || devMtu <= 3 ? BLE_MTU_DEFAULT : devMtu) - 3;  // mtu - OP (opcode)- ATT(attribute protocol)
                int lastCursor = sendPackage.characteristicCursor;
                int fragLength = lastCursor + perSize <= sendPackage.characteristicData.length ? perSize : (sendPackage.characteristicData.length - sendPackage.characteristicCursor);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(sendPackage.characteristicData, lastCursor, fragLength);
                    characteristic.setValue(outputStream.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean written = gatt.writeCharacteristic(characteristic);
                AppLog.Loge("dcgble", "F01指令写入结果" + written + "---响应类型：" + characteristic.getProperties());
                if (!written) {
                    return;
                }
                sendPackage.characteristicCursor += fragLength;
                if (sendPackage.characteristicCursor == sendPackage.characteristicData.length) {
                    bleSendPackageList.remove(0);
                    AppLog.Loge("dcgble", "指令发送结束");
                }
            } else {
                AppLog.Loge("dcgble", "write characteristic cannot find");
            }
        }
    }

    StringBuffer sbOrder = new StringBuffer();

    /**
     * Joins chunked F01 and F10 responses. A chunk holding "SELNEREL<" starts a new buffer; the
     * buffer is emitted and cleared once it holds the marker and ends with ">". For example
     * "SELNEREL<ab" then "cd>" gives count 2 and one event with "SELNEREL<abcd>".
     */
    private void dealWithF01Order(String mac, String order) {
        if (!AppUtils.IsNullString(order)) {
            if (order.contains("SELNEREL<")) {
                sbOrder = new StringBuffer("");
                count = 1;
            } else {
                count++;
            }
            sbOrder.append(order);
        }

        String totalOrder = sbOrder.toString();
        if (totalOrder.contains("SELNEREL<") && totalOrder.endsWith(">")) {
            AppLog.Loge("指令拼接次数：" + count + "---响应数据：" + totalOrder);
            sbOrder = new StringBuffer("");
            F01RecvNotifyEvent f01RecvNotifyEvent = new F01RecvNotifyEvent(mac, totalOrder);
            EventBus.getDefault().post(f01RecvNotifyEvent);

        }

    }




    /**
     * Turns the text back into UTF-8 bytes and hands it to the per-address reader; any exception
     * is only printed.
     */
    private void dealWithOrderByLaiZong(String type, String mac, String order) {
        try {
            LgqLogPlus.e("解析=====" + order);
            LgqLogPlus.e("解析=====" + AppUtils.IsNullString(order));
            if (!AppUtils.IsNullString(order)) {
                LgqLogPlus.e("解析=====" + order);
                BluetoothRWByMac.getInstance(mac).receive(type, order.getBytes("UTF-8"), order.getBytes("UTF-8").length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealWithOrderByLaiZongc6a(String type, String mac, byte[] data) {
        try {
            BluetoothRWByMac.getInstance(mac).receive(type, data, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步连接状态
     *
     * @param gatt
     */
    private void syncDisconnected(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        if (startConnect == null) {
            return;
        }
        if (!gatt.getDevice().getAddress().equals(startConnect.getBleAddress())) {
            return;
        }
        synchronized (startConnect) {
            startConnect.notifyAll();
            AppLog.Loge("");
        }
    }

    /**
     * Tracks the adapter on and off states for the whole singleton, and passes every state change
     * on as a BluetoothStateEvent with the action and the new state.
     */
    private class BluetoothStateListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (status) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        action = "turning on";
                        isBlutoothOff = false;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        action = "on";
                        isBlutoothOff = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        action = "turning off";
                        // All records are dropped while the adapter is turning off, so later
                        // callbacks for those devices find no DTO and setBleDevState takes its
                        // missing-DTO branch.
                        blueThDtoMap.clear();
                        isBlutoothOff = true;
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        action = "off";
                        break;
                }
                BluetoothStateEvent event = new BluetoothStateEvent(intent.getAction(), status);
                EventBus.getDefault().post(event);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
                action = "scan start";
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                action = "scan finish";
                // The end of classic discovery is passed on as a 314 event.
                EBFragment event = new EBFragment(314);
                EventBus.getDefault().post(event);
            } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(intent.getAction())) {
                action = "scan ACTION_SCAN_MODE_CHANGED";
            }
            Log.e("#############", "ble BroadcastReceiver:" + action);
        }

    }

}
