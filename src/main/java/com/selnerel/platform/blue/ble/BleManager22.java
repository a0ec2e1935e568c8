/*
 * Tracks Bluetooth LE peripherals of several device families and routes commands and replies
 * between the app and them through one shared instance. Connection-state events decide each
 * address's family from the UUID of its write characteristic, record it in mBleTypeList, and, when
 * the new state is 3, run that family's start-up sync. Outgoing text and byte commands go through
 * write methods that first require state 3 and then delegate to BlueOper22. Text replies arriving
 * as events are parsed by their leading keyword into per-address BleData held in bleDataMap, while
 * replies for the other families are handed to their own parsers. A separate chain fetches light
 * settings from the server, caches them in CommData and then sends them to the device as light
 * commands.
 */
package com.selnerel.platform.blue.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.antidrop.utils.FootStepTimeUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.biz.BleDataBiz;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.comm.BleDbOpera;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleLightDataDTO;
import com.selnerel.platform.blue.dto.BleLightModeDTO;
import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.bean.BleTypeBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名称：蓝牙工具类
 */
public class BleManager22 {
    /**
     * 蓝牙类型
     */
    public static final String BLE_FEEDER_F10 = "f10Ble";
    /**
     * Type tags stored in BleTypeBean entries; InitConnetedData compares them with equals to pick
     * a family's start-up sync, so each value must stay distinct.
     */
    public static final String BLE_FEEDER_F01 = "f01Ble";
    public static final String BLE_COLLAR_C5 = "c5Ble";
    public static final String BLE_ANTIDROP = "antiDrop";
    public static final String BLE_SMART_ZIGUAN = "ziGuanBle";

    private BlueOper22 blueOper;
    /**
     * Per-address cache of parsed replies (battery, version, LED mode and state, daily step
     * records), keyed by the same address string used for writes. Entries are created lazily by
     * getBleDataFromMap and are not removed anywhere in this class; removeBleData only clears
     * their step lists.
     */
    public Map<String, BleData> bleDataMap;

    /**
     * 存放全局的蓝牙类型
     */
    public List<BleTypeBean> mBleTypeList;

    private BleManager22() {
        blueOper = BlueOper22.getInstance();
        bleDataMap = new HashMap<>();
        mBleTypeList = new ArrayList<BleTypeBean>();

        EventBus.getDefault().register(this);
    }

    /**
     * Built during class initialisation, so the first call to getInstance also subscribes the
     * manager to EventBus.
     */
    private static final BleManager22 mInstance = new BleManager22();

    public static BleManager22 getInstance() {
        return mInstance;
    }

    /**
     * Connects every listed address. When any of them has no name known to the adapter, it first
     * scans for the list and starts connecting only once the scan reports it has stopped. For
     * example, with two addresses where the second yields a device whose getName() is null, the
     * scan runs and connectAll fires from scanStop; if both have names, connectAll runs at once.
     */
    public void ScanOrConncet(final List<String> addressList) {
        boolean isScan = false;
        for (int i = 0; i < addressList.size(); i++) {
            BluetoothDevice device = blueOper.mBluetoothAdapter.getRemoteDevice(addressList.get(i));
            // A null name is treated as the sign that a scan is needed; one such address is
            // enough, so the loop stops checking there.
            if (device == null || device.getName() == null) {
                isScan = true;
                break;
            }
        }
        if (isScan) {
            BlueScanOpera opera = BlueScanOpera.getInstance(AppContext1.getContext());
            opera.startScan(new BleScanBack() {
                @Override
                public void scanResult(String mac, String name, int rssi) {
                }

                // Individual scan results are ignored; the stop callback connects the whole
                // original list, not just the addresses the scan found.
                @Override
                public void scanStop() {
                    connectAll(addressList);
                }
            }, addressList);
        } else {
            connectAll(addressList);
        }

    }

    /**
     * Only addresses whose reported state is 0 are connected, so calling this again does not
     * reconnect an address already in another state.
     */
    private void connectAll(List<String> addressList) {
        for (String address : addressList) {
            if (getBleState(address) == 0) {
                connect(address);
            }
        }
    }

    public void connect(String address) {
        AppLog.Loge("bleconnect", "蓝牙连接操作(监听连接次数)：" + address);
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Exceptions from the connect attempt are printed and swallowed, so callers get no failure
        // signal here; connection changes reach this class only through state events such as those
        // StateMessageBus handles.
        try {
            blueOper.connect(address);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void disConnect(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        blueOper.disconnect(address);
    }

    public void close(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        blueOper.close(address);
    }

    public void removeDev(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        blueOper.removeBlueThDTO(address);
    }

    /**
     * Sends a text command to an address in state 3; an empty address or command, or any other
     * state, drops the command silently with nothing queued.
     */
    public void write(String address, String order) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(order)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        int count = 0;
        long stime = System.currentTimeMillis();
        // 1 秒内重试写入，直到成功
        while ((System.currentTimeMillis() - stime) < 1000) {
            if (blueOper.write(address, order)) {
                Log.e("count", "ble write########---" + count + "----" + address + " +++++++++++++:" + order);
                return;
            }
            count++;
        }
        Log.e("count", "ble write######## false--- " + count + "----" + address + " +++++++++++++:" + order);
    }

    /**
     * Byte command for C5 collars: same state-3 gate as write, but a single attempt with no retry
     * and no log.
     */
    public void writeC5(String address, byte[] data) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        blueOper.writeC5(address, data);
    }

    /**
     * Same gate and single attempt as writeC5, passing the bytes to writeAntiDrop.
     */
    public void writeAntiDrop(String address, byte[] data) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        blueOper.writeAntiDrop(address, data);
    }

    /**
     * Same gate and single attempt, passing the bytes to writeF01Data; unlike writeF01 it neither
     * retries nor logs a hex dump.
     */
    public void writeF01Data(String address, byte[] data) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        blueOper.writeF01Data(address, data);
    }

    /**
     * Byte command for F01 feeders with a length-dependent retry policy; the hex dump is built up
     * front only for the logs, e.g. bytes {0x0A, 0xFF} become "0A FF ".
     */
    public void writeF01(String address, byte[] order) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < order.length; i++) {
            sb.append(String.format("%02X ", order[i]));
        }
        long stime = System.currentTimeMillis();
        // An order of 20 or more bytes is retried until writeF01 succeeds or one second passes,
        // with j counting failed attempts; a 12-byte order gets one attempt and, if it fails,
        // returns without reaching the failure log below.
        while ((System.currentTimeMillis() - stime) < 1000) {
            if (blueOper.writeF01(address, order)) {
                Log.e("count", "F01ble write########" + "----" + j + "------" + address + " +++++++++++++:" + sb.toString());
                return;
            }
            // 短指令失败后不重试
            if (order.length < 20) {
                return;
            }
            j++;
        }
        Log.e("count", "F01ble write########" + " false---- " + j + "------" + address + " +++++++++++++:" + sb.toString());
    }

    /**
     * Same gate, hex dump and retry policy as writeF01, but writes through writeF10.
     */
    public void writeF10(String address, byte[] order) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (!(getBleState(address) == 3)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < order.length; i++) {
            sb.append(String.format("%02X ", order[i]));
        }
        long stime = System.currentTimeMillis();
        while ((System.currentTimeMillis() - stime) < 1000) {
            if (blueOper.writeF10(address, order)) {
                Log.e("count", "F10ble write########" + "----" + j + "------" + address + " +++++++++++++:" + sb.toString());
                return;
            }
            // 短指令失败后不重试
            if (order.length < 20) {
                return;
            }
            j++;
        }
        Log.e("count", "F10ble write########" + " false---- " + j + "------" + address + " +++++++++++++:" + sb.toString());
    }

    /**
     * 获取蓝牙连接状态（3 表示已连接）
     *
     * @param address
     * @return
     */
    public int getBleState(String address) {
        // Every write method and isOnlineBle compare this value with 3, while connectAll connects
        // only when it is 0.
        return blueOper.getBleDevState(address);
    }

    /**
     * Runs on the main thread at priority 999 for each connection-state event. It classifies the
     * address by the UUID of its write characteristic, tags it through addBleTypeData, starts that
     * type's sync when the new state is 3, and always ends by posting EBFragment 307 with the
     * address, even when no characteristic is known.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent eventData) {
        if (eventData == null) {
            return;
        }
        // The characteristic is looked up through BlueOper.getInstance(); when it or the DTO is
        // null, no type is recorded and no sync starts, but the 307 event is still posted.
        BlueThDTO thDTO = BlueOper.getInstance().getBlueDTO(eventData.address);
        if (thDTO != null && thDTO.getWriteCharacteristic() != null) {
            String blueuuid = thDTO.getWriteCharacteristic().getUuid().toString();
            if (blueuuid.equalsIgnoreCase("0000FFC1-0000-1000-8000-00805F9B34FB")) {
                addBleTypeData(eventData.address, BLE_SMART_ZIGUAN);
                if (eventData.state == 3) {
                    // For BLE_SMART_ZIGUAN the sync is skipped while AppContext1.isBind is true;
                    // the tag is still recorded, so a later EBFragment 0x139 event can run the
                    // sync through InitData.
                    if (!AppContext1.isBind) {
                        AppLog.Loge("智光在线，同步蓝牙数据");
                        InitConnetedData(eventData.address, false);
                    }
                }
            } else if (blueuuid.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")) {
                // Two families share this UUID: an address with anti-drop details in
                // DataCenterAntiDrop is tagged BLE_ANTIDROP and any other BLE_COLLAR_C5. Because
                // addBleTypeData keeps the first tag, those details must be loaded before the
                // address's first state event for the tag to be right.
                AntiDropDetailDto mAntiDropDeatil = DataCenterAntiDrop.getInforByCodeMac(eventData.address);
                if (mAntiDropDeatil != null) {
                    addBleTypeData(eventData.address, BLE_ANTIDROP);
                    if (eventData.state == 3) {
                        AppLog.Loge("防丢器在线1，同步蓝牙数据");
                        InitConnetedData(eventData.address, false);
                    }
                } else {
                    addBleTypeData(eventData.address, BLE_COLLAR_C5);
                    if (eventData.state == 3) {
                        AppLog.Loge("C5在线，同步蓝牙数据");
                        InitConnetedData(eventData.address, false);
                    }
                }
            } else if (blueuuid.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")) {
                addBleTypeData(eventData.address, BLE_ANTIDROP);
                if (eventData.state == 3) {
                    AppLog.Loge("防丢器在线2，同步蓝牙数据");
                    InitConnetedData(eventData.address, false);
                }
            } else if (blueuuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                addBleTypeData(eventData.address, BLE_FEEDER_F01);
                if (eventData.state == 3) {
                    AppLog.Loge("F01在线，同步蓝牙数据");
                    InitConnetedData(eventData.address, false);
                }
            } else if (blueuuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                addBleTypeData(eventData.address, BLE_FEEDER_F10);
                if (eventData.state == 3) {
                    AppLog.Loge("F10在线，同步蓝牙数据");
                    InitConnetedData(eventData.address, false);
                }
            }
        }
        // Posted for every event, including unknown UUIDs and missing characteristics, so 307
        // listeners see all state changes.
        EBFragment event = new EBFragment(307, eventData.address);
        EventBus.getDefault().post(event);
    }

    /**
     * Keeps at most one entry per address: once an address is tagged, later calls with any type
     * are ignored, so the first classification holds for the life of the process. For example, an
     * address first tagged BLE_COLLAR_C5 stays so even if a later event would tag it BLE_ANTIDROP.
     */
    private void addBleTypeData(String address, String type) {
        BleTypeBean bleTypeBean = new BleTypeBean();
        bleTypeBean.setAddress(address);
        bleTypeBean.setType(type);
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            boolean exist = false;
            for (int i = 0; i < mBleTypeList.size(); i++) {
                if (mBleTypeList.get(i).getAddress().equals(address)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) { //如果列表中不存在则添加进来
                mBleTypeList.add(bleTypeBean);
            }
        } else {
            mBleTypeList.add(bleTypeBean);
        }
    }

    /**
     * Reacts only to EBFragment events with eventType 0x139, treating the payload as an address
     * string and running the start-up sync with isnew true; every other EBFragment, including the
     * ones this class posts, is ignored here.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void InitData(EBFragment eventData) {
        if (eventData.eventType == 0x139) {
            InitConnetedData((String) eventData.getData(), true);
        }
    }

    /**
     * Dispatches a text reply by its leading keyword; each parser reads fixed character offsets
     * just past that keyword. Battery, revision and LED-mode replies also post EBFragment 311, 309
     * and 312 with the address, and every non-empty reply is logged whether or not a keyword
     * matched.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBus(BleRecvNotifyEvent eventData) {
        if (eventData != null && !TextUtils.isEmpty(eventData.data)) {
            if (eventData.data.startsWith("battery")) {
                recvBattery(eventData.address, eventData.data);
                EventBus.getDefault().post(new EBFragment(311, eventData.address));
            } else if (eventData.data.startsWith("exer")) {
                recvExer(eventData.address, eventData.data);
            } else if (eventData.data.startsWith("rest")) {
                recvRest(eventData.address, eventData.data);
            } else if (eventData.data.startsWith("revision")) {
                recvRevision(eventData.address, eventData.data);
                EventBus.getDefault().post(new EBFragment(309, eventData.address));
            } else if (eventData.data.startsWith("ledmode")) {
                recvLedMode(eventData.address, eventData.data);
                EventBus.getDefault().post(new EBFragment(312, eventData.address));
            } else if (eventData.data.startsWith("cleardataok")) {
                // A cleardataok reply drops the address's step records both in memory and in
                // BleDbOpera, then posts event 306 carrying today's date as an int in yyyyMMdd
                // form.
                getInstance().removeBleData(eventData.address);
                BleDbOpera.getInstance(AppContext1.getContext()).removeBleData(eventData.address);
                int toDay = StringUtils.parseInt(
                        StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
                EventBus.getDefault().post(new EBFragment(306, toDay));
            } else if (eventData.data.startsWith("ledstate")) {
                recvLedState(eventData.address, eventData.data);
            }
            Log.e("RecvMessageBus########", eventData.address + " :" + eventData.data);
        }
    }

    /**
     * C5 replies are reposted as EBFragment 1291 wrapping the whole event, then parsed by
     * BleOrderUtils.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusC5(C5RecvNotifyEvent eventData) {
        if (eventData != null && !TextUtils.isEmpty(eventData.data)) {
            Log.e("RecvMessageBus########", eventData.address + " :" + eventData.data);
            EventBus.getDefault().post(new EBFragment(1291, eventData));
            BleOrderUtils.dealwithC5Recv(eventData);
        }
    }

    /**
     * Anti-drop replies follow the same pattern: reposted as EBFragment 1550, then parsed by
     * AntiDropBleOrderUtils.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusAntiDrop(AntiDropRecvNotifyEvent eventData) {
        if (eventData != null && !TextUtils.isEmpty(eventData.data)) {
            Log.e("RecvMessageBus########", eventData.address + " :" + eventData.data);
            EventBus.getDefault().post(new EBFragment(1550, eventData));
            AntiDropBleOrderUtils.dealwithAntiDropRecv(eventData);
        }
    }

    /**
     * F01 replies follow the same pattern: reposted as EBFragment 1537, then parsed by
     * F01BleOrderUtils.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusF01(F01RecvNotifyEvent eventData) {
        if (eventData != null && !TextUtils.isEmpty(eventData.data)) {
            Log.e("RecvMessageBus########", eventData.address + " :" + eventData.data);
            EventBus.getDefault().post(new EBFragment(1537, eventData));
            F01BleOrderUtils.dealwithF01Recv(eventData);
        }
    }

    /**
     * The state is the single character after the eight-letter "ledstate" keyword, e.g. a reply
     * starting "ledstate1" stores 1. Any exception, such as a reply too short for the substring,
     * is printed and skipped, and event 770 is posted only when parsing succeeds.
     */
    private void recvLedState(String address, String data) {
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(data)) {
            try {
                int state = StringUtils.parseInt(data.substring(8, 9));

                BleData bleData = getBleDataFromMap(address);
                bleData.setState(state);
                bleDataMap.put(address, bleData);

                EBFragment event = new EBFragment(770, address);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the signal strength; when the request cannot be issued, a BleRssiNotifyEvent with 0
     * in place of a reading is posted immediately.
     */
    public void readRemoteRssi(String address) {
        boolean flag = blueOper.readRemoteRssi(address);
        if (!flag) {
            EventBus.getDefault().post(new BleRssiNotifyEvent(address, 0));
        }
    }

    /**
     * Finds the address's recorded type and runs the matching start-up sync; isnew only matters
     * for BLE_SMART_ZIGUAN. An address that StateMessageBus never tagged leaves type empty, which
     * matches no branch and sends nothing.
     */
    public void InitConnetedData(String address, boolean isnew) {
        String type = "";
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            for (int i = 0; i < mBleTypeList.size(); i++) {
                // There is no break, so with several entries for one address the last would win,
                // though addBleTypeData keeps it to one.
                if (mBleTypeList.get(i).getAddress().equals(address)) {
                    type = mBleTypeList.get(i).getType();
                }
            }
        }
        if (type.equals(BLE_SMART_ZIGUAN)) {
            initZiGuanBle(address, isnew);
        } else if (type.equals(BLE_COLLAR_C5)) {
            initCollarC5(address);
        } else if (type.equals(BLE_ANTIDROP)) {
            initAntiDrop(address);
        } else if (type.equals(BLE_FEEDER_F01)) {
            initF01(address);
        } else if (type.equals(BLE_FEEDER_F10)) {
            initF10(address);
        }
    }

    private void initCollarC5(String address) {
    }

    private void initF01(String address) {
    }

    private void initF10(String address) {

    }

    /**
     * Sends the time and alarm-state orders at once and requests step counts one second later on
     * the main looper, spacing the third order apart from the first two.
     */
    private void initAntiDrop(final String address) {
        sycnAntiDropTime(address);
        sycnAntiDropDct(address);
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                sycnAntiDropFootStep(address);
            }
        }, 1000);
    }

    /**
     * @param isnew 如果是true，则表示刚刚连接成功，需要特殊处理
     *              设备新加入同步需用到
     */
    private void initZiGuanBle(String address, boolean isnew) {
        // Sends the start-up commands in this order: clock, version, battery, LED mode and state,
        // exercise and rest requests for seven days, then the fixed threshold set and a threshold
        // read. Each goes through write, so each is dropped unless the device is in state 3, and
        // each failing write can hold the calling thread for up to a second.
        sendSycnTime(address, isnew);
        sendRevision(address);
        sendBattery(address);
        sendLedMode(address);
        getLedStatus(address);
        // i takes 0, -1 … -6: today and the six days before it, each asking for exercise and then
        // rest data; the replies are stored per date by recvExer and recvRest.
        for (int i = 0; i > -7; i--) {
            sendExerByDay(address, i);
            sendRestByDay(address, i);
        }
        sendSens(address);
        sendSenr(address);
    }

    /**
     * Returns the cached BleData for the address, creating and storing an empty one on first use,
     * so parsers can set fields without a null check; their later put calls store the same object
     * again.
     */
    public BleData getBleDataFromMap(String address) {
        BleData bleData = bleDataMap.get(address);
        if (bleData == null) {
            bleData = new BleData();
            bleDataMap.put(address, bleData);
        }
        return bleData;
    }

    /**
     * Empties the address's step list in place but keeps the BleData entry with its battery,
     * version and LED fields; an address with no entry is left as is.
     */
    public void removeBleData(String address) {
        BleData bleData = bleDataMap.get(address);
        if (bleData != null) {
            List<BleStepData> bleStepDataList = bleData.getStepDataList();
            if (bleStepDataList != null) {
                bleStepDataList.clear();
            }
        }
    }

    /**
     * 获取功能版本号
     */
    private void sendRevision(String address) {
        String cmd = "revision";
        write(address, cmd);
    }

    private void recvRevision(String address, String inputData) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(inputData)) {
            return;
        }
        // Reads the four characters after the eight-letter "revision" keyword, e.g. "revision0102"
        // stores 102.
        int revision = StringUtils.parseInt(inputData.substring(8, 12), 0);
        BleData bleData = getBleDataFromMap(address);
        bleData.setVersion(revision);
        bleDataMap.put(address, bleData);
    }

    /**
     * 同步时间
     */
    private void sendSycnTime(String address, boolean isnew) {
        // 第一次设置时间的时候  将当前时间设置成 ****5959  然后等五秒再同步
        final long currentTime = System.currentTimeMillis();
        // The current time is captured before the branch, so the setTime run five seconds later
        // sends that captured instant, not the time when it runs. With isnew at 14:23:10, the
        // device first receives hour 14 with 59:59 appended, then "time" plus the full 14:23:10
        // stamp.
        if (isnew) {
            String timestr = StringUtils.FormatTimeToString("yyyyMMddHH", currentTime) + "5959";
            if (StringUtils.isEmpty(timestr)) {
                timestr = StringUtils.FormatTimeToString("yyyyMMddHHmmss", currentTime);
            }
            write(address, "time" + timestr);
            // This Handler is created without an explicit Looper, so it posts to the calling
            // thread's looper, which must exist.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    setTime(currentTime, address);
                }
            }, 5000);
        } else {
            setTime(currentTime, address);
        }
    }

    /**
     * Sends "time" followed by the 14-digit yyyyMMddHHmmss form of timestamp.
     */
    private void setTime(long timestamp, String address) {
        final String timeStr = StringUtils.FormatTimeToString("yyyyMMddHHmmss", timestamp);
        write(address, "time" + timeStr);
    }

    private void recvSycnTime(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 同步电量
     */
    public void sendBattery(String address) {
        // Requests the battery level; the reply is parsed by recvBattery and announced as event
        // 311.
        String cmd = "battery";
        write(address, cmd);

    }

    private void recvBattery(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
        // Only the two characters after the seven-letter "battery" keyword are read: "battery85"
        // stores 85, and "battery100" would store 10.
        int battery = StringUtils.parseInt(data.substring(7, 9));

        BleData bleData = getBleDataFromMap(address);
        bleData.setBattery(battery);
        bleDataMap.put(address, bleData);

    }

    /**
     * 设置各种阀值
     */
    private void sendSens(String address, int rule1, int rule2, int rule3, int rule4) {
        // Builds a "sens" command from four thresholds, each capped at 999 so it fits a
        // three-digit field; e.g. (1200, 5, 30, 999) gives "sens999005030999".
        int maxValue = 999;
        if (rule1 > maxValue) {
            rule1 = maxValue;
        }
        if (rule2 > maxValue) {
            rule2 = maxValue;
        }
        if (rule3 > maxValue) {
            rule3 = maxValue;
        }
        if (rule4 > maxValue) {
            rule4 = maxValue;
        }
        String cmd = String.format("sens%03d%03d%03d%03d", rule1, rule2, rule3, rule4);
        write(address, cmd);
    }

    private void recvSens(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * Formats today shifted by nDay days with the default locale and time zone. Calendar is
     * lenient by default, so moving DATE past a month's ends rolls into the neighbouring month:
     * day 1 with nDay -1 becomes the last day of the previous month.
     */
    public static String getSpecifiedDay(String strFormat, int nDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + nDay);
        String dayBefore = new SimpleDateFormat(strFormat).format(c.getTime());
        return dayBefore;
    }

    /**
     * 同步运动数据
     *
     * @param address
     * @param nDay
     */
    public void sendExerByDay(String address, int nDay) {
        // nDay is an offset from today, negative for past days; the resulting yyyyMMdd string is
        // appended to "exer".
        String day = getSpecifiedDay("yyyyMMdd", nDay);
        sendExer(address, day);
    }

    /**
     * Overload taking epoch milliseconds; the day is formatted with StringUtils using the same
     * yyyyMMdd pattern.
     */
    public void sendExer(String address, long time) {
        String day = StringUtils.FormatTimeToString("yyyyMMdd", time);
        sendExer(address, day);
    }

    private void sendExer(String address, String day) {
        String cmd = String.format("exer%s", day);
        write(address, cmd);
    }

    /**
     * 同步休息数据
     *
     * @param address
     * @param nDay
     */
    public void sendRestByDay(String address, int nDay) {
        // Same as sendExerByDay, but the command keyword is "rest".
        String day = getSpecifiedDay("yyyyMMdd", nDay);
        sendRest(address, day);
    }

    public void sendRest(String address, long time) {
        String day = StringUtils.FormatTimeToString("yyyyMMdd", time);
        sendRest(address, day);
    }

    private void sendRest(String address, String day) {
        String cmd = String.format("rest%s", day);
        write(address, cmd);
    }

    private void recvExer(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
        // Exercise reply layout after "exer": eight-digit date, four-digit run value, four-digit
        // step value; e.g. "0120" then "0345" after the date store run 120 and step 345.
        int date = StringUtils.parseInt(data.substring(4, 12));
        int run = StringUtils.parseInt(data.substring(12, 16));
        int step = StringUtils.parseInt(data.substring(16, 20));

        BleData bleData = getBleDataFromMap(address);

        // Reuses the record for that date or appends a new one tagged with the address, so
        // repeated replies for a day overwrite rather than duplicate; rest and sleep on an
        // existing record are left untouched.
        BleStepData bleStepData = bleData.getBleStepDateByDate(date);
        if (bleStepData == null) {
            bleStepData = new BleStepData();
            bleStepData.setDate(date);
            bleStepData.setMac(address);
            bleData.getStepDataList().add(bleStepData);
        }
        bleStepData.setRun(run);
        bleStepData.setStep(step);

        bleDataMap.put(address, bleData);
    }

    private void recvRest(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
        // Same layout as exercise replies, with rest and sleep in the two four-digit fields.
        // Unlike recvExer, this also saves the day through BleDataBiz and posts event 306 with the
        // date.
        int date = StringUtils.parseInt(data.substring(4, 12));
        int rest = StringUtils.parseInt(data.substring(12, 16));
        int sleep = StringUtils.parseInt(data.substring(16, 20));

        BleData bleData = getBleDataFromMap(address);

        BleStepData bleStepData = bleData.getBleStepDateByDate(date);
        if (bleStepData == null) {
            bleStepData = new BleStepData();
            bleStepData.setDate(date);
            bleStepData.setMac(address);
            bleData.getStepDataList().add(bleStepData);
        }
        bleStepData.setRest(rest);
        bleStepData.setSleep(sleep);

        bleData.setBleStepDateByDate(bleStepData);
        bleDataMap.put(address, bleData);
        AppLog.Loge("开始上报智光运动数据");
        // Runs once per rest reply, so the seven rest requests of the start-up sync can lead to
        // seven saves, one per date.
        BleDataBiz.saveData(AppContext1.getContext(), address, date);
        EventBus.getDefault().post(new EBFragment(306, date));
    }

    /**
     * 同步灯光时间
     *
     * @param address
     * @param time
     */
    public void sendLedTime(String address, int time) {
        // The light duration is sent as at least three digits, e.g. 20 gives "settime020".
        String cmd = String.format("settime%03d", time);
        write(address, cmd);
    }

    public void recvSetTime(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
    }

    /**
     * 获取灯光模式
     */
    public void sendLedMode(String address) {
        String cmd = "ledmode";
        write(address, cmd);
    }

    public void getLedStatus(String address) {
        // Requests the LED state with a fixed twelve-zero suffix; the reply is parsed by
        // recvLedState and announced as event 770.
        String cmd = "ledstate000000000000";
        write(address, cmd);
    }

    private void recvLedMode(String address, String data) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Reads the one character after the seven-letter "ledmode" keyword, e.g. "ledmode5"
            // stores 5; failures are printed and the cache is left unchanged.
            int ledMode = StringUtils.parseInt(data.substring(7, 8));
            BleData bleData = getBleDataFromMap(address);
            bleData.setLedMode(ledMode);
            bleDataMap.put(address, bleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置单色灯
     *
     * @param address
     * @param ledModel
     * @param red
     * @param green
     * @param blue
     */
    public void sendSingleLight(String address, int ledModel, int red, int green, int blue) {
        // The command is the mode digit, a fixed group digit 0 for the whole lamp, then red, green
        // and blue as three digits each; mode 4 with pure red gives "mode40255000000".
        String cmd = String.format("mode%d0%03d%03d%03d", ledModel, red, green, blue);
        write(address, cmd);

    }

    /**
     * 设置单色灯
     *
     * @param address
     * @param ledModel
     * @param color
     */
    public void sendSingleLight(String address, int ledModel, int color) {
        // Color.red, green and blue extract the 0–255 channels of a packed ARGB int; alpha is
        // dropped.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        sendSingleLight(address, ledModel, red, green, blue);
    }

    /**
     * 设置多色灯的单组灯光
     */
    public void sendMoreLight(String address, int ledModel, int lightIndex, int red, int green, int blue) {
        // Same layout with the group index in place of 0; mode 6, group 3 and colour (0, 128, 255)
        // give "mode63000128255".
        String cmd = String.format("mode%d%d%03d%03d%03d", ledModel, lightIndex, red, green, blue);
        write(address, cmd);
    }

    /**
     * 设置多色灯的单组灯光
     */
    public void sendMoreLight(String address, int ledModel, int lightIndex, int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        sendMoreLight(address, ledModel, lightIndex, red, green, blue);
    }

    /**
     * 设置多色灯
     */
    public void sendMoreLight(String address, int ledModel, int red1, int red2, int red3, int red4, int red5, int red6, int red7) {
        // Sends groups 1 to 7 in order, one write each, passing each argument as a packed colour
        // int to the per-group overload.
        sendMoreLight(address, ledModel, 1, red1);
        sendMoreLight(address, ledModel, 2, red2);
        sendMoreLight(address, ledModel, 3, red3);
        sendMoreLight(address, ledModel, 4, red4);
        sendMoreLight(address, ledModel, 5, red5);
        sendMoreLight(address, ledModel, 6, red6);
        sendMoreLight(address, ledModel, 7, red7);

    }

    /**
     * 设置镭射灯关闭
     */
    public void sendCloseLight(String address) {
        // Only "mode0" is sent, with no group or colour fields.
        String cmd = "mode0";
        write(address, cmd);
    }

    /**
     * 获取整套阀值值
     */
    public void sendSenr(String address) {
        String cmd = "senr";
        write(address, cmd);

    }

    /**
     * 设置整套阀值的数据
     */
    public void sendSens(String address) {
        // Fixed threshold set sent during the start-up sync, unlike the four-value overload, which
        // formats its own.
        String cmd = "sens0010300200100000";
        write(address, cmd);
    }

    /**
     * A "cleardataok" reply is handled in RecvMessageBus by wiping the stored step data for the
     * address.
     */
    public void sendCleardata(String address) {
        String cmd = "cleardata";
        write(address, cmd);
    }

    /**
     * First step of the light chain: requires the device in DeviceFragment2's list, makes sure a
     * light time is cached in CommData by downloading it when the cached value is 0, then
     * continues with getLightTimeModeList. A failed download ends the chain with no toast and no
     * write.
     */
    public void getLightTime(final Activity activity, final String mBleMac) {
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (dataBean == null || dataBean.getDevice() == null) {
            AppToast.show(activity, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) {
            fDataDTO = new BleLightDataDTO();
            fDataDTO.setMac(mBleMac);
        }
        final BleLightDataDTO finalFDataDTO = fDataDTO;
        if (fDataDTO.getLightTime() == 0) {
            //如果没有灯光时间，则下载灯光时间
            BleBiz.bleGetLightTime(dataBean.getDevice().getDeviceCode(),
                    AppUtils.getUserToken(activity), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast straight to int, so the network callback must deliver an
                    // Integer here.
                    int mLightTime = (int) result;
                    finalFDataDTO.setLightTime(mLightTime);
                    CommData.setBleLightData(finalFDataDTO);
                    getLightTimeModeList(activity, mBleMac);
                }

                @Override
                public boolean onFail(int ret, String flag) {
                    return false;
                }
            });
        } else {
            getLightTimeModeList(activity, mBleMac);
        }
    }

    /**
     * Second step: if the cached entry already holds modes, goes straight to openLight; otherwise
     * downloads the list, caches it on the same entry as any light time already set, then calls
     * openLight.
     */
    public void getLightTimeModeList(Activity activity, final String mBleMac) {
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (dataBean == null || dataBean.getDevice() == null) {
            AppToast.show(activity, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) {
            fDataDTO = new BleLightDataDTO();
            fDataDTO.setMac(mBleMac);
        }
        final BleLightDataDTO finalFDataDTO = fDataDTO;
        if (fDataDTO.getLightModeDTOS().size() > 0) {
            //如果记录中已经有了，则不用再下载了
            openLight(mBleMac);
        } else {
            BleBiz.bleGetLightModeList(dataBean.getDevice().getDeviceCode(),
                    AppUtils.getUserToken(activity), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    if (result == null) {
                        return;
                    }
                    // A null result ends the chain with nothing sent; otherwise the unchecked cast
                    // expects a list of BleLightModeDTO.
                    ArrayList<BleLightModeDTO> lightModeDTOS = (ArrayList<BleLightModeDTO>) result;
                    finalFDataDTO.setLightModeDTOS(lightModeDTOS);
                    CommData.setBleLightData(finalFDataDTO);
                    openLight(mBleMac);
                }

                @Override
                public boolean onFail(int ret, String flag) {
                    return false;
                }
            });
        }
    }

    /**
     * Last step: reads the cached modes and sends them to the device, returning without a write
     * when nothing is cached or the list is empty.
     */
    public void openLight(final String mBleMac) {
        BleLightDataDTO fDataDTO = CommData.getBleLightData(mBleMac);
        if (fDataDTO == null) {
            return;
        }
        ArrayList<BleLightModeDTO> lightModeDTOS = fDataDTO.getLightModeDTOS();
        BleLightModeDTO targetModeDTO = null;
        // Picks the first mode flagged as in use, skipping null entries; the fallback below takes
        // the first entry as it stands.
        for (BleLightModeDTO lightModeDTO : lightModeDTOS) {
            if (lightModeDTO != null && lightModeDTO.isUseStatus()) {
                targetModeDTO = lightModeDTO;
                break;
            }
        }
        if (targetModeDTO == null) {
            // 没有正在使用的模式时取第一个
            if (lightModeDTOS.size() <= 0) {
                return;
            }
            targetModeDTO = lightModeDTOS.get(0);
        }
        // Mode strings map to device mode digits: "flash" to 5, "flow" to 6, and anything else,
        // including null, to 4.
        int ledModel = 4; //常亮
        if ("flash".equals(targetModeDTO.getMode())) {
            ledModel = 5; //闪烁
        } else if ("flow".equals(targetModeDTO.getMode())) {
            ledModel = 6; //流动
        }
        // In multi-colour mode each string is parsed with Color.parseColor and sent to groups 1,
        // 2, 3… in list order; an unparseable string throws from Color.parseColor, stopping the
        // remaining writes and the light-time command.
        if ("mult".equals(targetModeDTO.getLedStatus())) {
            List<String> multValue = targetModeDTO.getMultValue();
            if (multValue == null) {
                return;
            }
            for (int i = 0; i < multValue.size(); i++) {
                getInstance().sendMoreLight(mBleMac, ledModel, i + 1, Color.parseColor(multValue.get(i)));
            }
        } else {
            //单色的话，整灯就一个颜色，无需考虑分组
            getInstance().sendSingleLight(mBleMac, ledModel, Color.parseColor(targetModeDTO.getSingleValue()));
        }
        int lightTime = fDataDTO.getLightTime();
        // A cached light time of 0 is sent as 20, i.e. "settime020".
        lightTime = lightTime == 0 ? 20 : lightTime;
        getInstance().sendLedTime(mBleMac, lightTime);
    }

    /**
     * 检查蓝牙是否支持
     *
     * @param activity 上下文
     */
    public boolean isBluethooSupport(Activity activity) {
        // Returns true only when the device has the BLE feature and the adapter is on. When it is
        // off, it launches the system enable request and still returns false, leaving the answer
        // to the activity's onActivityResult with request code 551.
        if (!isBLESupported(activity))//蓝牙是否支持
        {
            return false;
        }
        if (!isBLEEnabled(activity))//检查蓝牙是否开启
        {
            showBLEDialog(activity);
            return false;
        }
        return true;
    }


    /**
     * 检查蓝牙
     *
     * @return 是否可用
     */
    private boolean isBLEEnabled(Activity activity) {
        // BluetoothManager is fetched from the application context; a device with no adapter
        // counts as not enabled.
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void showBLEDialog(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 551);
    }

    /**
     * 检查蓝牙是否支持
     *
     * @return 是否可用
     */
    private boolean isBLESupported(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Shows a one-button warning dialog when the feature is missing; a null activity returns
        // false without any dialog.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showNoSupportBlue(activity);
            return false;
        }
        return true;
    }

    private void showNoSupportBlue(Activity activity) {
        AppDialog.showOneButton(activity, LangComm.getString("warn"), LangComm.getString("blue_no_support"), null);
    }

    /**
     * Shows a not-connected toast and returns false for any state other than 3, so callers can
     * guard a command with one call.
     */
    public static boolean isOnlineBle(Activity activity, String mBleMac) {
        int bleState = getInstance().getBleState(mBleMac);
        if (3 != bleState) {
            AppToast.show(activity, LangComm.getString("device_not_connected"));
            return false;
        }
        return true;
    }

    /**
     * 校准防丢器时间
     */
    private void sycnAntiDropTime(String address) {
        // Builds the time order with the device's user key as a string and sends it; addresses
        // without anti-drop details are skipped.
        AppLog.Loge("蓝牙在线，同步防丢器时间：" + address);
        AntiDropDetailDto mAntiDropDeatil = DataCenterAntiDrop.getInforByCodeMac(address);
        if (mAntiDropDeatil != null) {
            String msg = AntiDropBleOrderUtils.setTimeAntiDrop(address, mAntiDropDeatil.getUserKey() + "");
            AntiDropBleOrderUtils.sendOrder(address, msg);
        }
    }

    /**
     * 同步运动步数
     */
    private void sycnAntiDropFootStep(String address) {
        AppLog.Loge("蓝牙在线，同步运动步数：" + address);
        AntiDropDetailDto mAntiDropDeatil = DataCenterAntiDrop.getInforByCodeMac(address);
        if (mAntiDropDeatil != null) {
            // Step counts are requested only when FootStepTimeUtils reports that an update is due
            // for this address.
            boolean neenSend = FootStepTimeUtils.inNeedUpDataFootStep(address);
            if (neenSend) {
                String msg = AntiDropBleOrderUtils.getFootSteppAntiDrop(address, mAntiDropDeatil.getUserKey() + "");
                AntiDropBleOrderUtils.sendOrder(address, msg);
            }
        }
    }

    /**
     * 同步防丢状态
     */
    private void sycnAntiDropDct(String address) {
        AppLog.Loge("蓝牙在线，同步防丢器防丢状态：" + address);
        AntiDropDetailDto mAntiDropDeatil = DataCenterAntiDrop.getInforByCodeMac(address);
        if (mAntiDropDeatil != null) {
            // With the alarm "on", sends voice, led and 10L from the saved alarm model, and
            // nothing when that model is null; any other status sends zeros and 0L.
            if (mAntiDropDeatil.getAlarmStatus().equals("on")) {
                if (mAntiDropDeatil.getAlarmDeviceModel() != null) {
                    int voice = mAntiDropDeatil.getAlarmDeviceModel().getVoice();
                    int led = mAntiDropDeatil.getAlarmDeviceModel().getLed();
                    String msg = AntiDropBleOrderUtils.setDctAntiDrop(address, mAntiDropDeatil.getUserKey() + "", voice, led, 10L);
                    AntiDropBleOrderUtils.sendOrder(address, msg);
                }
            } else {
                String msg = AntiDropBleOrderUtils.setDctAntiDrop(address, mAntiDropDeatil.getUserKey() + "", 0, 0, 0L);
                AntiDropBleOrderUtils.sendOrder(address, msg);
            }
        }
    }

    /**
     * 上报定位坐标
     */
    private void sycnPosition(String address) {
        AppLog.Loge("蓝牙在线，上报定位坐标：" + address);
        // Uploads DataCenter's current latitude and longitude for the C5 collar matching the
        // address; success is only logged and failure is ignored.
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5Mac(address);
        if (collar5 != null) {
            CollarBiz.updateCollar5Location(collar5.getDeviceCode(), DataCenter.locationLat + "",
                    DataCenter.locationLon + "", AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public void onSuccess(Object result) {
                            AppLog.Loge("蓝牙在线 定位同步成功");
                        }

                        @Override
                        public boolean onFail(int ret, String flag) {
                            return false;
                        }
                    });
        }
    }

    /**
     * True only when the device entry exists and its isOwner field is 1; a missing entry counts as
     * not owned.
     */
    public static boolean isOwnerBle(String mac){
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mac);
        if (dataBean != null) {
            int isOwner = dataBean.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
            if(isOwner == 1){
                return true;
            }
        }
        return false;
    }

}
