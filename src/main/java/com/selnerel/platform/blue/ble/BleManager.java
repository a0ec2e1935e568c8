/*
 * Keeps one shared, eagerly created instance that sends commands to Bluetooth LE pet devices
 * through BlueOper and handles their replies. The constructor registers the instance on the
 * default EventBus, so every @Subscribe method here runs on the main thread. On each
 * connection-state event, the device's write-characteristic UUID decides its type, which is
 * recorded once per address in mBleTypeList. In state 3, InitConnetedData uses that type to send
 * the first sync commands. Text replies are parsed into per-address BleData in bleDataMap and
 * announced as EBFragment events. The light helpers load light time and modes from the server,
 * cache them in CommData, and turn them into "mode"/"settime" commands.
 */
package com.selnerel.platform.blue.ble;

import android.annotation.SuppressLint;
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
import com.selnerel.platform.collar.c6a.C6ARecvNotifyEvent;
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
import com.selnerel.platform.utils.LgqLogPlus;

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
 * 蓝牙连接管理
 */
public class BleManager {
    /**
     * Every connect, write, close and state query in this class goes through this object.
     */
    private BlueOper blueOper = null;
    private BlueOper22 blueOper2 = null;
    /**
     * Per-address device data, created on first access by getBleDataFromMap. Nothing in this class
     * removes an entry; removeBleData only empties its step list.
     */
    public Map<String, BleData> bleDataMap = new HashMap<>();
    /**
     * Holds at most one type entry per address, because addBleTypeData skips an address that is
     * already present. The first classification therefore sticks for as long as the singleton
     * lives.
     */
    public List<BleTypeBean> mBleTypeList = new ArrayList<>();

    /**
     * Created when the class loads, so the EventBus registration in the constructor happens before
     * any caller can reach getInstance.
     */
    private static final BleManager mInstance = new BleManager();


    /**
     * These tags are stored in BleTypeBean.type and compared with equals in InitConnetedData to
     * pick the init routine.
     */
    public static final String BLE_ANTIDROP = "antiDrop"; //防丢器
    public static final String BLE_COLLAR_C5 = "c5Ble";//C5项圈
    public static final String BLE_FEEDER_F01 = "f01Ble";//喂食器
    public static final String BLE_FEEDER_F10 = "f10Ble";//喂食器
    public static final String BLE_SMART_ZIGUAN = "ziGuanBle"; //智能运动指管

    /**
     * 单例模式
     *
     * @return
     */
    public static BleManager getInstance() {
        return mInstance;
    }

    private BleManager() {
        blueOper = BlueOper.getInstance();
        blueOper2 = BlueOper22.getInstance();
        // This class never unregisters, so the singleton keeps receiving state, receive and
        // EBFragment events for the whole process.
        EventBus.getDefault().register(this);
    }

    // 只要有一个设备未知（无设备或无名称）就先扫描，扫描结束后再连接
    public void ScanOrConncet(final List<String> addressList) {
        boolean isScan = false;

        for (int i = 0; i <addressList.size(); i++) {
            // getRemoteDevice returns a device object for any well-formed MAC and throws
            // IllegalArgumentException for a malformed one. The real test here is therefore
            // whether the system already knows the device's name. For example, with
            // ["AA:…","BB:…"] where only BB has no cached name, the loop stops at BB and a scan
            // runs.
            BluetoothDevice device= blueOper.mBluetoothAdapter.getRemoteDevice(addressList.get(i));
            if(device==null || device.getName()==null){
                isScan=true;
                break;
            }
        }

        if (isScan) {
            // The scan is limited to addressList. Per-result callbacks are ignored, so no
            // connection starts until the whole scan has stopped.
            BlueScanOpera.getInstance(AppContext1.getContext()).startScan(new BleScanBack() {
                @Override
                public void scanResult(String mac,String name,int rssi) {

                }

                @Override
                public void scanStop() {
                    connectAll(addressList);
                }
            }, addressList);
        } else {
            connectAll(addressList);
        }
    }

    private void connectAll(List<String> addressList) {
        for (String add : addressList) {
            // Only addresses whose state is 0 get a connect call. Calling this again does not
            // reissue connect for devices already in another state.
            if (getBleState(add) == 0) {

                connect(add);
            }
        }
    }

    public void connect(String address) {
        LgqLogPlus.e("蓝牙连接操作(监听连接次数)："+address);

        if (TextUtils.isEmpty(address))
            return;
        // Exceptions from blueOper.connect are printed and swallowed, so the caller gets no
        // failure signal.
        try {
            blueOper.connect(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disConnect(String address) {
        if (TextUtils.isEmpty(address))
            return;

        blueOper.disconnect(address);
    }

    public void close(String address) {
        if (TextUtils.isEmpty(address))
            return;

        blueOper.close(address);
    }

    public void removeDev(String address) {
        if (TextUtils.isEmpty(address))
            return;

        blueOper.removeBlueThDTO(address);
    }

    /**
     * Sends one text command used by the ZiGuan-type device. The command is silently dropped if
     * either argument is empty or the device is not in state 3, the state isOnlineBle treats as
     * connected.
     */
    public void write(String address, String msg) {

        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        int bleState = blueOper.getBleDevState(address);

        if (bleState != 3)
            return;
        int count = 0;
        long now = System.currentTimeMillis();
        // Retries blueOper.write with no pause until it returns true or one second has passed,
        // blocking the calling thread meanwhile. count is the number of failed attempts, and it
        // appears only in the log. Callers on the main thread, such as the init path, wait up to
        // one second for each failing command.
        while ((System.currentTimeMillis() - now) < 1000) {
            boolean res = blueOper.write(address, msg);
            if (res) {

                Log.e("count", "ble " + "write########" + "---" + count + "----" + address + " +++++++++++++:" + msg);
                return;
            }
            count++;
        }
        Log.e("count", "ble" + " write" + "######## false--- " + count + "----" + address + " +++++++++++++:" + msg);
    }

    /**
     * 发送c5指令
     */
    public void writeC5(String address, byte[] msg) {
        // Makes a single write attempt with no retry. The result of blueOper.writeC5 is discarded.
        if (TextUtils.isEmpty(address))
            return;
        int bleState = blueOper.getBleDevState(address);
        if (bleState != 3)
            return;
        LgqLogPlus.d("发送C5111");
        blueOper.writeC5(address, msg);
    }

    /**
     * 发送防盗器指令
     */
    public void writeAntiDrop(String address, byte[] msg) {
        // Same gate as writeC5: empty address or a state other than 3 drops the command, and only
        // one attempt is made.
        if (TextUtils.isEmpty(address))
            return;
        int bleState = blueOper.getBleDevState(address);
        if (bleState != 3)
            return;
        blueOper.writeAntiDrop(address, msg);
    }

    /**
     * 发送喂食器F01二进制指令
     */
    public void writeF01Data(String address, byte[] msg) {
        // Makes a single attempt and ignores the result. writeF01 is the variant that reports
        // success and retries.
        if (TextUtils.isEmpty(address))
            return;
        int bleState = blueOper.getBleDevState(address);
        if (bleState != 3)
            return;
        blueOper.writeF01Data(address, msg);
    }

    /**
     * @param address
     * @param msg     返回1：表示发送成功；
     *                返回0：连接表未找到，当前没有连接；
     *                返回-1：发送失败
     * @return
     */
    public int writeF01(String address, byte[] msg) {
        if (TextUtils.isEmpty(address))
            return 0;
        int bleState = blueOper.getBleDevState(address);
        if (bleState != 3)
            return 0;
        int count = 0;
        long now = System.currentTimeMillis();

        // Builds a hex dump used only for logging. For example, bytes {0x0A, (byte) 0xFF} become
        // "0A FF ".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            sb.append(String.format("%02X ", msg[i]));
        }

        // A message shorter than 20 bytes gets one attempt and -1 on failure. A longer one sleeps
        // 500 ms on the calling thread after each failure, so the one-second window usually allows
        // only about two attempts before -1.
        while ((System.currentTimeMillis() - now) < 1000) {
            boolean res = blueOper.writeF01New(address, msg);


            if (res) {
                Log.e("count", "F01" + "ble write" + "########" + "----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return 1;
            }

            // 短指令不重试
            if (msg.length < 20)
                return -1;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            count++;
        }
        Log.e("count", "F01" + "ble write" + "######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
        return -1;
    }

    /**
     * 发送喂食器F10二进制指令
     */
    public int writeF10(String address, byte[] msg) {
        // Returns 0 when the address is empty or the state is not 3, 1 once blueOper.writeF10
        // succeeds, and -1 after failing. It uses the same short-message and 500 ms retry rules as
        // writeF01.
        if (TextUtils.isEmpty(address))
            return 0;
        int bleState = blueOper.getBleDevState(address);
        if (bleState != 3)
            return 0;
        int count = 0;
        long now = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.length; i++) {
            sb.append(String.format("%02X ", msg[i]));
        }

        while ((System.currentTimeMillis() - now) < 1000) {

            boolean res = blueOper.writeF10(address, msg);

            if (res) {

                Log.e("count", "F10ble write########" + "----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return 1;
            }
            if (msg.length < 20)
                return -1;
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            count++;
        }

        Log.e("count", "F10ble write" + "######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
        return -1;
    }

    /**
     * Passes the state value straight through. connectAll acts on 0, while the write methods and
     * isOnlineBle require 3.
     */
    public int getBleState(String address) {
        return blueOper.getBleDevState(address);
    }


    /**
     * Runs for every state change, not only state 3. The classification below happens on the first
     * event that has a write characteristic, and later events cannot change it because
     * addBleTypeData keeps the first entry.
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null)
            return;
        BlueThDTO bleTh1 = BlueOper.getInstance().getBlueDTO(event.address);
        if (bleTh1 != null) {
            if (bleTh1.getWriteCharacteristic() != null) {
                String str = bleTh1.getWriteCharacteristic().getUuid().toString();
                if (str.equalsIgnoreCase("0000FFC1-0000-1000-8000-00805F9B34FB")) {
                    addBleTypeData(event.address, BLE_SMART_ZIGUAN);
                    if (event.state == 3) {
                        // When AppContext1.isBind is set, no ZiGuan sync runs here. InitData, on
                        // event type 313, is the route that calls InitConnetedData with
                        // isBindAfter set to true.
                        if(!AppContext1.isBind){
                            AppLog.Loge("智光在线，同步蓝牙数据");
                            InitConnetedData(event.address,false);
                        }
                    }

                } else if (str.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")) {
                    //C5 和防丢器使用同一写特征，按是否存在防丢器信息区分
                    if (DataCenterAntiDrop.getInforByCodeMac(event.address) != null) {
                        // Whether this address counts as anti-drop or C5 depends on
                        // DataCenterAntiDrop holding info for the MAC when the event arrives. If
                        // that info appears only later, the address stays classed as C5.
                        addBleTypeData(event.address, BLE_ANTIDROP);
                        if (event.state == 3) {
                            AppLog.Loge("防丢器在线1，同步蓝牙数据");
                            InitConnetedData(event.address,false);
                        }
                    } else {
                        addBleTypeData(event.address, BLE_COLLAR_C5);
                        if (event.state == 3) {
                            AppLog.Loge("C5在线，同步蓝牙数据");
                            InitConnetedData(event.address,false);
                        }
                    }

                } else if (str.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")) {
                    //C6A防丢器
                    addBleTypeData(event.address, BLE_ANTIDROP);
                    if (event.state == 3) {
                        AppLog.Loge("防丢器在线2，同步蓝牙数据");
                        InitConnetedData(event.address,false);
                    }
                } else if (str.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                    //F01喂食器
                    addBleTypeData(event.address, BLE_FEEDER_F01);
                    if (event.state == 3) {
                        AppLog.Loge("F01在线，同步蓝牙数据");
                        InitConnetedData(event.address,false);
                    }
                } else if (str.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                    //F10喂食器
                    addBleTypeData(event.address, BLE_FEEDER_F10);
                    if (event.state == 3) {
                        AppLog.Loge("F10在线，同步蓝牙数据");
                        InitConnetedData(event.address,false);
                    }
                }
            }
        }
        // Type 307, carrying the address, is posted for every non-null event, even when there is
        // no BlueThDTO or the UUID matches none of the cases.
        EventBus.getDefault().post(new EBFragment(307, event.address));
    }

    /**
     * An empty list and a list without this address both lead to an add. An existing address is
     * left with its original type.
     */
    private void addBleTypeData(String address, String type) {
        BleTypeBean bleTypeBean = new BleTypeBean();
        bleTypeBean.setAddress(address);
        bleTypeBean.setType(type);
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            boolean isRepeat = false;
            for (int i = 0; i < mBleTypeList.size(); i++) {
                if (mBleTypeList.get(i).getAddress().equals(address)) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat)
                mBleTypeList.add(bleTypeBean);

        } else {
            mBleTypeList.add(bleTypeBean);
        }
    }

    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void InitData(EBFragment event) {
        // This subscriber receives every EBFragment, including those this class posts, but reacts
        // only to type 313. For that type, getData must hold the address String, or the cast
        // throws.
        if (event.eventType == 313) {
            InitConnetedData((String) event.getData(),true);
        }
    }

    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBus(BleRecvNotifyEvent event) {
        if (event == null)
            return;
        if (TextUtils.isEmpty(event.data))
            return;

        // Prefixes are tested in this order, and none of them is a prefix of another, so each
        // reply matches at most one branch. Each follow-up event (311, 309, 312) is posted after
        // bleDataMap is updated, so its listeners read the new value.
        if (event.data.startsWith("battery")) {
            recvBattery(event.address, event.data);

            EBFragment ebFragment = new EBFragment(311, event.address);
            EventBus.getDefault().post(ebFragment);
        } else if (event.data.startsWith("exer")) {
            recvExer(event.address, event.data);
        } else if (event.data.startsWith("rest")) {
            recvRest(event.address, event.data);
        } else if (event.data.startsWith("revision")) {
            recvRevision(event.address, event.data);
            EBFragment ebFragment1 = new EBFragment(309, event.address);
            EventBus.getDefault().post(ebFragment1);
        } else if (event.data.startsWith("ledmode")) {
            recvLedMode(event.address, event.data);
            EBFragment ebFragment2 = new EBFragment(312, event.address);
            EventBus.getDefault().post(ebFragment2);
        } else if (event.data.startsWith("cleardataok")) {
            //清除运动数据确认
            BleManager.getInstance().removeBleData(event.address);
            BleDbOpera.getInstance(AppContext1.getContext()).removeBleData(event.address);
            int date = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
            EBFragment ebFragment2 = new EBFragment(306, date);
            EventBus.getDefault().post(ebFragment2);
        } else if (event.data.startsWith("ledstate")) {
            recvLedState(event.address, event.data);
        }
        Log.e("RecvMessageBus########", event.address + " :" + event.data);
    }

    /**
     * C5消息
     *
     * @param event
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusC5(C5RecvNotifyEvent event) {
        if (event == null)
            return;
        if (TextUtils.isEmpty(event.data))
            return;

        Log.e("RecvMessageBus########", event.address + " :" + event.data);

        // The raw C5 event is forwarded as type 1291 before BleOrderUtils handles it, so listeners
        // see it first.
        EBFragment ebFragment1 = new EBFragment(1291, event);
        EventBus.getDefault().post(ebFragment1);

        BleOrderUtils.dealwithC5Recv(event);
    }

    /**
     * C6A消息
     *
     * @param event
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusC6A(C6ARecvNotifyEvent event) {
        if (event == null)
            return;
        if (TextUtils.isEmpty(event.data))
            return;

        Log.e("RecvMessageBus########", event.address + " :" + event.data);


        // This uses the same type 1291 as C5 and has no further handling here, so listeners must
        // tell the two apart by the payload class.
        EBFragment ebFragment1 = new EBFragment(1291, event);
        EventBus.getDefault().post(ebFragment1);
    }

    /**
     * 防丢器消息
     *
     * @param event
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusAntiDrop(AntiDropRecvNotifyEvent event) {
        // Logging runs before the null checks and guards its own nulls. It skips any reply
        // containing "STATUS".
        if(event != null && event.data != null && !event.data.contains("STATUS")){
            LgqLogPlus.e("蓝牙返回了消息=== "+event.data);
        }

        if (event == null)
            return;
        if (TextUtils.isEmpty(event.data))
            return;

        String str = event.data;
        if (str.length() == 25) {
            //普通指令
            String status = event.data.substring(str.length() - 4, str.length() - 3);
        }
        // Anti-drop replies go out as type 1550 first, and then AntiDropBleOrderUtils handles
        // them.
        EBFragment ebFragment1 = new EBFragment(1550, event);

        EventBus.getDefault().post(ebFragment1);

        AntiDropBleOrderUtils.dealwithAntiDropRecv(event);
    }


    /**
     * F01喂食器消息
     *
     * @param event
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBusF01(F01RecvNotifyEvent event) {
        if (event == null)
            return;
        if (TextUtils.isEmpty(event.data))
            return;

        // F01 replies go out as type 1537 first, and then F01BleOrderUtils handles them.
        EBFragment ebFragment1 = new EBFragment(1537, event);
        EventBus.getDefault().post(ebFragment1);

        F01BleOrderUtils.dealwithF01Recv(event);
    }


    private void recvLedState(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        try {
            int ledState = 0;
            // "ledstate" is eight characters long, so index 8 is the first character of the
            // payload. For example, "ledstate1…" gives 1. A reply shorter than nine characters
            // throws, which the catch prints, and then no event is posted.
            ledState = StringUtils.parseInt(msg.substring(8, 9));
            BleData bleData = getBleDataFromMap(address);
            bleData.setState(ledState);
            bleDataMap.put(address, bleData);
            EBFragment ebFragment2 = new EBFragment(770, address);
            EventBus.getDefault().post(ebFragment2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the RSSI read cannot be started, a BleRssiNotifyEvent with 0 is posted so listeners
     * still get an answer. On success, this method posts nothing.
     */
    public void readRemoteRssi(String address) {
        boolean res = blueOper.readRemoteRssi(address);
        if (!res) {
            EventBus.getDefault().post(new BleRssiNotifyEvent(address, 0));
        }
    }

    /**
     * 初始化连接后的数据
     *
     * @param address
     */
    public void InitConnetedData(String address,boolean isBindAfter) {


        String blueType = "";
        //区分连接的设备是哪一个
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            for (int i = 0; i < mBleTypeList.size(); i++) {
                if (mBleTypeList.get(i).getAddress().equals(address)) {
                    blueType = mBleTypeList.get(i).getType();
                }
            }
        }


        if (blueType.equals(BLE_SMART_ZIGUAN)) {
            //智光
            initZiGuanBle(address,isBindAfter);
        } else if (blueType.equals(BLE_COLLAR_C5)) {
            //C5项圈
            initCollarC5(address);
        } else if (blueType.equals(BLE_ANTIDROP)) {
            //防丢器
            initAntiDrop(address);
        } else if (blueType.equals(BLE_FEEDER_F01)) {
            //F01喂食器
            initF01(address);

        } else if (blueType.equals(BLE_FEEDER_F10)) {
            //F10喂食器
            initF10(address);

        }
    }

    /**
     * c5的初始化
     *
     * @param address
     */
    private void initCollarC5(String address) {
    }

    /**
     * 防丢器的初始化
     *
     * @param address
     */
    private void initAntiDrop(String address) {
        // The time and alarm-state commands go out at once. The footstep request is posted to the
        // main looper one second later, using the captured address.
        sycnAntiDropTime(address);
        sycnAntiDropDct(address);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sycnAntiDropFootStep(address);
            }
        }, 1000);

    }

    /**
     * f01喂食器的初始化
     *
     * @param address
     */
    private void initF01(String address) {
    }

    /**
     * f10喂食器的初始化
     *
     * @param address
     */
    private void initF10(String address) {
    }

    /**
     * 智光的初始化
     *
     * @param address
     */
    private void initZiGuanBle(String address,boolean isBindAfter) {

            //同步时间
        sendSycnTime(address, isBindAfter);
        // 固件版本号
        sendRevision(address);
        // 电量
        sendBattery(address);
        sendLedMode(address);
        getLedStatus(address);
        //读取一周的数据
        for (int i = 0; i > -7; i--) {
            sendExerByDay(address, i);
            sendRestByDay(address, i);
        }

        // 读取设置
        sendSens(address);
        sendSenr(address);
    }

    /**
     * 发送下载防盗器时间
     *
     * @param address
     */
    private void sycnAntiDropTime(String address) {
        AppLog.Loge("蓝牙在线，同步防丢器时间：" + address);
        // Nothing is sent unless DataCenterAntiDrop has info for this MAC. The user key is turned
        // into a string and passed to the order builder with the address.
        AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(address);
        if (antiDropDetailDto != null) {
            String order = "";
            order = AntiDropBleOrderUtils.setTimeAntiDrop(address, "" + antiDropDetailDto.getUserKey());
            AntiDropBleOrderUtils.sendOrder(address, order);
        }

    }

    /**
     * 发送下载防盗器运动步数
     *
     * @param address
     */
    private void sycnAntiDropFootStep(String address) {
        AppLog.Loge("蓝牙在线，同步运动步数：" + address);
        AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(address);
        if (antiDropDetailDto != null) {
            // Even for a known device, the request is sent only when FootStepTimeUtils says the
            // step data needs updating.
            if (FootStepTimeUtils.inNeedUpDataFootStep(address)) {
                String order = "";
                order = AntiDropBleOrderUtils.getFootSteppAntiDrop(address, "" + antiDropDetailDto.getUserKey());
                AntiDropBleOrderUtils.sendOrder(address, order);
            }
        }

    }


    /**
     * 发送下载防盗器防丢状态
     *
     * @param address
     */
    private void sycnAntiDropDct(String address) {
        AppLog.Loge("蓝牙在线，同步防丢器防丢状态：" + address);
        String order = "";
        AntiDropDetailDto antiDropDetailDto = DataCenterAntiDrop.getInforByCodeMac(address);
        if (antiDropDetailDto != null) {

            // With the alarm on, the voice and LED values from the alarm model are sent with 10L,
            // and nothing is sent if the model is null. With any other status, the alarm command
            // is sent with 0, 0 and 0L.
            if (antiDropDetailDto.getAlarmStatus().equals("on")) {
                //打开
                if (antiDropDetailDto.getAlarmDeviceModel() != null) {
                    int voice = antiDropDetailDto.getAlarmDeviceModel().getVoice();
                    int led = antiDropDetailDto.getAlarmDeviceModel().getLed();
                    order = AntiDropBleOrderUtils.setDctAntiDrop(address, "" + antiDropDetailDto.getUserKey(), voice, led, 10L);
                    AntiDropBleOrderUtils.sendOrder(address, order);
                }
            } else {
                order = AntiDropBleOrderUtils.setDctAntiDrop(address, "" + antiDropDetailDto.getUserKey(), 0, 0, 0L);
                AntiDropBleOrderUtils.sendOrder(address, order);
            }
        }

    }

    /**
     * 上报C5定位坐标
     *
     * @param address
     */
    private void sycnPosition(String address) {
        AppLog.Loge("蓝牙在线，上报定位坐标：" + address);
        // Uploads DataCenter's current latitude and longitude for the C5 registered with this MAC.
        // Failure is ignored, and success is only logged.
        Collar5InforDTO c5InforDTO = DataCenterC5.getInforByCodeC5Mac(address);
        if (c5InforDTO != null) {
            CollarBiz.updateCollar5Location(c5InforDTO.getDeviceCode(),
                    "" + DataCenter.locationLat,
                    "" + DataCenter.locationLon,
                    AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public boolean onFail(int code, String msg) {
                            return false;
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            AppLog.Loge("蓝牙在线 定位同步成功");

                        }
                    });
        }

    }


    /**
     * Never returns null. A missing entry is created and stored before it is returned, so callers
     * can change it directly.
     */
    public BleData getBleDataFromMap(String mac) {
        BleData bleData = bleDataMap.get(mac);
        if (bleData == null) {
            bleData = new BleData();
            bleDataMap.put(mac, bleData);
        }
        return bleData;
    }

    /**
     * Only the step list is emptied. Battery, version and LED values stay in the BleData entry.
     */
    public void removeBleData(String mac) {
        BleData bleData = bleDataMap.get(mac);
        if (bleData != null) {
            List<BleStepData> stepDataList = bleData.getStepDataList();
            if (stepDataList != null) {
                stepDataList.clear();
            }
        }
    }

    // BLE 版本
    private void sendRevision(String address) {
        String consCMD = "revision";
        write(address, consCMD);
    }

    private void recvRevision(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        // Precondition: the reply must be at least 12 characters long, because there is no try
        // here and substring throws otherwise. The four characters after "revision" become the
        // version, so "revision0102" gives 102.
        int version = StringUtils.parseInt(msg.substring(8, 12), 0);
        BleData bleData = getBleDataFromMap(address);
        bleData.setVersion(version);
        bleDataMap.put(address, bleData);
    }

    // sycn

    private void sendSycnTime(final String address, boolean isBindAfter) {
        // The time is captured once for the immediate write. On the bind path, the write delayed
        // by five seconds reads the clock again when it runs.
        final long time=System.currentTimeMillis();

        // 绑定后先把时间设到当前小时的 59:59，5 秒后再同步当前时间
        if (isBindAfter) {
            // On the bind path, the minutes and seconds are forced to "5959" within the current
            // hour. If formatting yields an empty string, a plain full timestamp is used instead.
            String timeString = StringUtils.FormatTimeToString("yyyyMMddHH", time) + "5959";
            if (StringUtils.isEmpty(timeString))
                timeString = StringUtils.FormatTimeToString("yyyyMMddHHmmss", time);

            write(address, "time" + timeString);
            // The no-argument Handler binds to the calling thread's Looper. This works on the
            // main-thread subscriber paths that reach here, but it throws on a thread that has no
            // Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTime(System.currentTimeMillis(), address);
                }
            }, 5000);
        } else {
            setTime(time, address);
        }

    }

    //设置蓝牙当前时间
    private void setTime(long time, String address) {
        // Produces "time" followed by 14 digits in yyyyMMddHHmmss form.
        String consCMD = "time" + StringUtils.FormatTimeToString("yyyyMMddHHmmss", time);
        write(address, consCMD);
    }

    private void recvSycnTime(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
    }

    // battery
    public void sendBattery(String address) {
        String consCMD = "battery";
        write(address, consCMD);
    }

    private void recvBattery(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        // Reads the two characters right after the seven-character "battery" prefix, so
        // "battery85" gives 85. A reply shorter than nine characters throws, and nothing here
        // catches it.
        int battery = StringUtils.parseInt(msg.substring(7, 9));
        BleData bleData = getBleDataFromMap(address);
        bleData.setBattery(battery);
        bleDataMap.put(address, bleData);
    }

    // sens
    private void sendSens(String address, int lowStillTime, int highStillTime, int detectTime, int heightTime) {

        // 低动静置时间：0-999（秒）
        // 高动静置时间：0-999（秒）
        // 静止到运动检测时间：0-999（秒）
        // 运动到静止检测时间：0-999（秒）
        if (lowStillTime > 999)
            lowStillTime = 999;
        if (highStillTime > 999)
            highStillTime = 999;
        if (detectTime > 999)
            detectTime = 999;
        if (heightTime > 999)
            heightTime = 999;
        String consCMD = String.format("sens%03d%03d%03d%03d",
                lowStillTime, highStillTime, detectTime, heightTime);
         write(address, consCMD);
    }

    private void recvSens(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
    }

    // Exer

    /**
     * 根据时间差获取指定的时间
     *
     * @param date      格式 yyyyMMdd
     * @param dayOffset 相差天数
     */
    public static String getSpecifiedDay(String date, int dayOffset) {
        // The date parameter is really the SimpleDateFormat pattern, and the result is always
        // relative to now. Calendar is lenient, so an out-of-range day rolls over: on the 1st, an
        // offset of -1 sets the day to 0, which becomes the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.DATE, c.get(Calendar.DATE) + dayOffset);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat(date);
        return sf.format(c.getTime());
    }

    public void sendExerByDay(String address, int dayOffset) {
        // An offset of 0 means today and -1 means yesterday. The request is "exer" followed by
        // that day in yyyyMMdd form.
        String day = getSpecifiedDay("yyyyMMdd", dayOffset);
        sendExer(address, day);
    }

    /**
     * Formats an absolute millisecond time into the same yyyyMMdd day string as sendExerByDay.
     */
    public void sendExer(String address, long time) {
        String day = StringUtils.FormatTimeToString("yyyyMMdd", time);
        sendExer(address, day);
    }

    private void sendExer(String address, String day) {
        String consCMD = String.format("exer%s", day);
        write(address, consCMD);
    }

    /**
     * Same day handling as sendExerByDay, but the prefix is "rest".
     */
    public void sendRestByDay(String address, int dayOffset) {
        String day = getSpecifiedDay("yyyyMMdd", dayOffset);
        sendRest(address, day);
    }

    public void sendRest(String address, long time) {
        String day = StringUtils.FormatTimeToString("yyyyMMdd", time);
        sendRest(address, day);
    }

    private void sendRest(String address, String day) {
        String consCMD = String.format("rest%s", day);
        write(address, consCMD);
    }

    private void recvExer(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        // Fixed layout: characters 4–12 are the yyyyMMdd date, 12–16 are run and 16–20 are step.
        // For example, "exer" + date + "0012" + "3456" gives run 12 and step 3456. The reply must
        // be at least 20 characters long.
        int date = StringUtils.parseInt(msg.substring(4, 12));
        int run = StringUtils.parseInt(msg.substring(12, 16));
        int step = StringUtils.parseInt(msg.substring(16, 20));

        BleData bleData = getBleDataFromMap(address);
        // Each day has one BleStepData. The first reply for a date creates it, and later replies
        // overwrite its run and step.
        BleStepData stepData = bleData.getBleStepDateByDate(date);
        if (stepData == null) {
            stepData = new BleStepData();
            stepData.setDate(date);
            stepData.setMac(address);
            bleData.getStepDataList().add(stepData);
        }

        stepData.setRun(run);
        stepData.setStep(step);
        bleDataMap.put(address, bleData);
    }

    // Rest
    private void recvRest(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;

        // Uses the same 20-character layout as recvExer, with rest in characters 12–16 and sleep
        // in 16–20. It shares the per-date BleStepData with the exer fields.
        int date = StringUtils.parseInt(msg.substring(4, 12));
        int rest = StringUtils.parseInt(msg.substring(12, 16));
        int sleep = StringUtils.parseInt(msg.substring(16, 20));

        BleData bleData = getBleDataFromMap(address);
        BleStepData stepData = bleData.getBleStepDateByDate(date);
        if (stepData == null) {
            stepData = new BleStepData();
            stepData.setDate(date);
            stepData.setMac(address);
            bleData.getStepDataList().add(stepData);
        }
        stepData.setRest(rest);
        stepData.setSleep(sleep);

        bleData.setBleStepDateByDate(stepData);
        bleDataMap.put(address, bleData);
        AppLog.Loge("开始上报智光运动数据");
        // Only the rest reply triggers the upload and the type 306 event for that date.
        // initZiGuanBle sends each day's exer request before its rest request.
        BleDataBiz.saveData(AppContext1.getContext(), address, date);
        EBFragment eb = new EBFragment(306, date);
        EventBus.getDefault().post(eb);
    }

    // ledTime
    public void sendLedTime(String address, int time) {
        // Produces "settime" plus at least three digits: 20 becomes "settime020". The value is not
        // clamped, so 1000 would produce four digits.
        String consCMD = String.format("settime%03d", time);
        write(address, consCMD);
    }

    public void recvSetTime(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;

    }

    // ledMode
    public void sendLedMode(String address) {
        String consCMD = "ledmode";
        write(address, consCMD);

    }

    // 获取LED 状态   （智光）
    public void getLedStatus(String address) {
        // Sends this fixed payload exactly as given. The reply is handled by recvLedState.
        String consCMD = "ledstate000000000000";
        write(address, consCMD);
    }

    private void recvLedMode(String address, String msg) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(msg))
            return;
        try {
            // Reads the single character after the seven-character "ledmode" prefix. A shorter
            // reply throws, and the catch prints it.
            int ledMode = StringUtils.parseInt(msg.substring(7, 8));
            BleData bleData = getBleDataFromMap(address);
            bleData.setLedMode(ledMode);
            bleDataMap.put(address, bleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mode

    /**
     * @param address
     * @param mode        灯光模式
     * @param redColor    RGB
     * @param greenColor  RGB
     * @param blueColor   RGB
     */
    public void sendSingleLight(String address, int mode, int redColor, int greenColor, int blueColor) {
        // The channel digit is fixed at 0 here. For example, mode 4 with (255, 0, 128) gives
        // "mode40255000128".
        String consCMD = String.format(
                "mode%d0%03d%03d%03d",
                mode,
                redColor,
                greenColor,
                blueColor);
        write(address, consCMD);
    }

    public void sendSingleLight(String address, int mode, int color) {
        // Color.red, green and blue each take a 0–255 component from the ARGB int. Alpha is
        // dropped.
        int redColor = Color.red(color);
        int greenColor = Color.green(color);
        int blueColor = Color.blue(color);
        String consCMD = String.format(
                "mode%d0%03d%03d%03d",
                mode,
                redColor,
                greenColor,
                blueColor);
        write(address, consCMD);
    }

    /**
     * @param address
     * @param mode
     * @param channel
     * @param color
     */
    public void sendMoreLight(String address, int mode, int channel, int color) {
        int redColor = Color.red(color);
        int greenColor = Color.green(color);
        int blueColor = Color.blue(color);
        // Takes the channel as a plain %d. For example, mode 5, channel 3 and 0xFF00FF00 give
        // "mode53000255000".
        String consCMD = String.format(
                "mode%d%d%03d%03d%03d",
                mode,
                channel,
                redColor,
                greenColor,
                blueColor);
        write(address, consCMD);
    }

    public void sendMoreLight(String address, int mode, int channel, int redColor, int greenColor, int blueColor) {
        String consCMD = String.format(
                "mode%d%d%03d%03d%03d",
                mode,
                channel,
                redColor,
                greenColor,
                blueColor);
        write(address, consCMD);
    }

    /**
     * 指管7色用
     *
     * @param address
     * @param type
     * @param channel1
     * @param channel2
     * @param channel3
     * @param channel4
     * @param channel5
     * @param channel6
     * @param channel7
     */
    public void sendMoreLight(String address, int type, int channel1, int channel2, int channel3, int channel4, int channel5, int channel6, int channel7) {
        // Makes seven separate write calls for channels 1 to 7, and each one has its own
        // one-second retry window.
        sendMoreLight(address, type, 1, channel1);
        sendMoreLight(address, type, 2, channel2);
        sendMoreLight(address, type, 3, channel3);
        sendMoreLight(address, type, 4, channel4);
        sendMoreLight(address, type, 5, channel5);
        sendMoreLight(address, type, 6, channel6);
        sendMoreLight(address, type, 7, channel7);

    }

    // 关闭所有灯
    public void sendCloseLight(String address) {
        String consCMD = "mode0";
        write(address, consCMD);
    }

    public void sendSenr(String address) {
        String consCMD = "senr";
        write(address, consCMD);
    }

    public void sendSens(String address) {

        String consCMD = "sens0010300200100000";
        write(address, consCMD);
    }


    /**
     * 清除运动数据
     *
     * @param address
     */
    public void sendCleardata(String address) {
        // The device's "cleardataok" reply is handled in RecvMessageBus, which then clears the
        // local step data.
        String consCMD = "cleardata";
        write(address, consCMD);
    }

    /**
     * First step of the chain getLightTime → getLightTimeModeList → openLight. The device must
     * appear in DeviceFragment2's list, or a toast is shown. A cached light time of 0 triggers a
     * server fetch, and if that fetch fails the chain stops with no message.
     */
    public void getLightTime(final Activity activity, final String mBleMac) {
        //获取设备灯光时间
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (dataBean == null || dataBean.getDevice() == null) {
            AppToast.show(activity, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO bleLightDataBean = CommData.getBleLightData(mBleMac);
        if (bleLightDataBean == null) {
            bleLightDataBean = new BleLightDataDTO();
            bleLightDataBean.setMac(mBleMac);
        }
        if (bleLightDataBean.getLightTime() == 0) {
            // Copied into a final local so the anonymous callback can capture it. The callback
            // also stores it in CommData.
            final BleLightDataDTO lightDataForCallback = bleLightDataBean;
            BleBiz.bleGetLightTime(dataBean.getDevice().getDeviceCode(), AppUtils.getUserToken(activity), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    // Expects the server result to be an Integer. Any other type throws
                    // ClassCastException inside the callback.
                    int lightTime = (Integer) obj;
                    lightDataForCallback.setLightTime(lightTime);

                    CommData.setBleLightData(lightDataForCallback);

                    getLightTimeModeList(activity, mBleMac);
                }
            });
        } else {
            getLightTimeModeList(activity, mBleMac);
        }
    }


    public void getLightTimeModeList(final Activity activity, final String mBleMac) {
        //获取灯光模式
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (dataBean == null || dataBean.getDevice() == null) {
            AppToast.show(activity, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO bleLightDataBean = CommData.getBleLightData(mBleMac);
        if (bleLightDataBean == null) {
            bleLightDataBean = new BleLightDataDTO();
            bleLightDataBean.setMac(mBleMac);
        }
        // The mode list is fetched from the server only when the cached one is empty. Otherwise
        // the light is opened straight from the cache.
        if (bleLightDataBean.getLightModeDTOS().size() > 0) {
            openLight(mBleMac);
        } else {
            String uToken = AppUtils.getUserToken(activity);
            final BleLightDataDTO lightDataForCallback = bleLightDataBean;
            BleBiz.bleGetLightModeList(dataBean.getDevice().getDeviceCode(), uToken, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {

                    // A null result ends the chain without opening the light.
                    if (obj == null)
                        return;

                    ArrayList<BleLightModeDTO> arr = (ArrayList<BleLightModeDTO>) obj;
                    lightDataForCallback.setLightModeDTOS(arr);

                    CommData.setBleLightData(lightDataForCallback);

                    //这里开灯
                    openLight(mBleMac);
                }
            });
        }
    }

    /**
     * 开灯
     */
    public void openLight(String address) {
        // Does nothing without cached light data in CommData. The mode marked in use is picked, or
        // else the first one, and an empty list returns without sending anything.
        BleLightDataDTO bleLightDataBean = CommData.getBleLightData(address);
        if (bleLightDataBean == null)
            return;
        //根据状态开灯
        ArrayList<BleLightModeDTO> lightModeDTOS = bleLightDataBean.getLightModeDTOS();
        //获取当前使用的模式
        BleLightModeDTO lightModeDTO = null;

        for (BleLightModeDTO lightModeDTOTemp : lightModeDTOS) {
            if (lightModeDTOTemp == null)
                continue;
            if (lightModeDTOTemp.isUseStatus()) {
                lightModeDTO = lightModeDTOTemp;
                break;
            }
        }

        if (lightModeDTO == null) {
            //如果还没有选择模式就默认选择第一个模式
            if (lightModeDTOS.size() > 0) {
                lightModeDTO = lightModeDTOS.get(0);
            } else
                return;
        }

        int mode = 0;
        //需要发送灯光命令

        if ("flash".equals(lightModeDTO.getMode())) {
            // Mode mapping: "flash" becomes 5, "flow" becomes 6, and any other value, including
            // null, becomes 4.
            mode = 5;
        } else if ("flow".equals(lightModeDTO.getMode())) {
            mode = 6;
        } else {
            mode = 4;
        }


        if ("mult".equals(lightModeDTO.getLedStatus())) {
            List<String> multValue = lightModeDTO.getMultValue();
            // A multi-colour mode without colour values returns here, so no light time is sent
            // either.
            if (multValue == null)
                return;
            for (int i = 0; i < multValue.size(); i++) {
                String multColor = multValue.get(i);
                //多彩按顺序发送给各个channel
                BleManager.getInstance().sendMoreLight(address, mode, i + 1, Color.parseColor(multColor));
            }



        } else {
            //单彩就发送一个
            BleManager.getInstance().sendSingleLight(address, mode, Color.parseColor(lightModeDTO.getSingleValue()));

        }


        // A light time of 0 is replaced by 20 before it is sent.
        int lightTime = bleLightDataBean.getLightTime();
        if (lightTime == 0)
            lightTime = 20;

        //发送灯亮的time
        BleManager.getInstance().sendLedTime(address, lightTime);
    }


    /**
     * LE support is checked before the adapter state. Each failure shows its own prompt and
     * returns false.
     */
    public boolean isBluethooSupport(Activity activity) {
        if (!isBLESupported(activity)) {
            showNoSupportBlue(activity);
            return false;
        }
        if (!isBLEEnabled(activity)) {
            showBLEDialog(activity);
            return false;
        }
        return true;
    }

    private boolean isBLEEnabled(Activity activity) {
        final BluetoothAdapter adapter = ((BluetoothManager) activity.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private void showBLEDialog(Activity activity) {
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result of the enable request reaches the activity's onActivityResult with request
        // code 551.
        activity.startActivityForResult(enableBtIntent, 551);
    }

    private boolean isBLESupported(Activity activity) {
        // A null activity counts as no LE support.
        if (activity == null) {
            return false;
        } else if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    // 报警
    private void showNoSupportBlue(Activity activity) {
        AppDialog.showOneButton(activity, LangComm.getString("warn"), LangComm.getString("blue_no_support"), null);
    }

    public static boolean isOnlineBle(final Activity activity, String mac) {
        boolean result = true;

        // State 3 is the only state treated as online. Any other value shows the
        // "device_not_connected" toast.
        if (3 != BleManager.getInstance().getBleState(mac)) {
            AppToast.show(activity, LangComm.getString("device_not_connected"));
            result = false;
        }

        return result;
    }

    public static boolean isOwnerBle(String address) {
        boolean isOwner=false;
        // Returns true only when the device is in DeviceFragment2's list and getIsOwner is 1. A
        // device that is not listed gives false.
        DNDeviceData.DataBean blueDataBeans=DeviceFragment2.getBlueListByMac(address);
        if (blueDataBeans!=null) {
            int owner = blueDataBeans.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + owner);
            if (owner == 1)
                isOwner = true;
        }
        return isOwner;
    }
}
