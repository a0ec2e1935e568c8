/*
 * Acts as a process-wide singleton between app screens and BlueOper, forwarding connect,
 * disconnect and write calls by device address and turning EventBus notifications into
 * device-specific work. When a state event arrives, the device's write characteristic UUID picks a
 * type tag that is remembered per address in mBleTypeList. When the state is 3, that tag selects
 * an init routine, which for the BLE_SMART_ZIGUAN type sends a fixed series of text commands.
 * Every write helper first requires BlueOper to report state 3 for the address and otherwise does
 * nothing. Received payloads are re-posted as EBFragment events and handed to BleOrderUtils, while
 * bleDataMap caches per-address BleData that getBleDataFromMap creates on demand.
 */
package com.selnerel.platform.ui.device.collar.ble;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.collar5.bean.BleTypeBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.universal.ble.BleRssiNotifyEvent;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BleOrderUtils;
import com.selnerel.platform.utils.StringUtils;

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

public class BleC5Manager {
    /**
     * Type tags: StateMessageBus stores them per address through addBleTypeData, and
     * InitConnetedData compares against them to choose an init routine.
     */
    public static final String BLE_COLLAR_C5 = "c5Ble";
    public static final String BLE_SMART_ZIGUAN = "ziGuanBle";
    public static final String BLE_ANTIDROP = "antiDrop";
    //F01 硬件
    public static final String BLE_FEEDER_F01 = "f01Ble";
    //F10 硬件,喂食器
    public static final String BLE_FEEDER_F10 = "f10Ble";
    /**
     * Created eagerly when the class initialises, so the constructor's EventBus registration
     * happens exactly once.
     */
    private final static BleC5Manager mInstance = new BleC5Manager();
    /**
     * Main-looper handler; sendSycnTime uses it to post the delayed second time write onto the
     * main thread.
     */
    public static volatile Handler mHandler = new Handler(Looper.getMainLooper());
    private BlueOper blueOper = BlueOper.getInstance();
    /**
     * Per-address cache of values parsed from device replies; entries are added lazily by
     * getBleDataFromMap.
     */
    public Map<String, BleData> bleDataMap = new HashMap<String, BleData>();
    /**
     * Address-to-type records, at most one per address, because addBleTypeData skips any address
     * already present.
     */
    public List<BleTypeBean> mBleTypeList = new ArrayList<BleTypeBean>();

    private BleC5Manager() {
        // Registers the @Subscribe methods below; this class has no unregister call, so the
        // singleton keeps receiving events once created.
        EventBus.getDefault().register(this);
    }

    public static BleC5Manager getInstance() {
        return mInstance;
    }

    /**
     * Starts a connection only for addresses whose BlueOper state is 0, leaving the rest
     * untouched.
     */
    private void connectAll(List<String> allAddress) {
        for (String address : allAddress) {
            if (getBleState(address) == 0)
                connect(address);
        }
    }

    /**
     * Empty or null addresses are ignored; any exception from BlueOper.connect is printed and
     * swallowed, so callers get no failure signal.
     */
    public void connect(String address) {
        AppLog.Loge("ble连接：", address+"---"+this.toString());
        if (TextUtils.isEmpty(address))
            return;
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
    public void close(String address){
        if (TextUtils.isEmpty(address))
            return;

        blueOper.close(address);
    }
    public void removeDev(String address){
        if (TextUtils.isEmpty(address))
            return;

        blueOper.removeBlueThDTO(address);
    }
    /**
     * Sends a text command only when BlueOper reports state 3 for the address. Failed writes are
     * retried immediately, with no pause, until one succeeds or 1 s has passed. The calling thread
     * can therefore be held for up to a second per command; this is the main thread when reached
     * from the subscribers below. The outcome is only logged.
     */
    public void write(String address, String cmd) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(cmd))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;
        long starttime = System.currentTimeMillis();
        int count = 0;
        while (System.currentTimeMillis() - starttime < 1000){//最多尝试1s
            if(blueOper.write(address, cmd)){
                Log.e("count", "ble write########---" + count + "----" + address + " +++++++++++++:" + cmd);
                return;
            }
            else{
                count++;
            }
        }
        Log.e("count", "ble write######## false--- " + count + "----" + address + " +++++++++++++:" + cmd);
    }
    /**
     * Single byte write with no retry and no result, after the same empty-address and state-3
     * checks; writeAntiDrop and writeF01Data below follow the same pattern with their own BlueOper
     * calls.
     */
    public void writeC5(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;
        blueOper.writeC5(address, cmd);
    }
    public void writeAntiDrop(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;
        blueOper.writeAntiDrop(address, cmd);
    }
    public void writeF01Data(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;
        blueOper.writeF01Data(address, cmd);
    }
    /**
     * Returns 0 when the address is empty or the state is not 3, 1 on success, and -1 once the 1 s
     * budget is spent. Only commands of 20 bytes or more are retried, with a 500 ms sleep on the
     * calling thread between attempts. A failed command shorter than 20 bytes returns 1 at once.
     * Example: a 40-byte command that keeps failing is tried at about 0 ms and 500 ms, and the
     * loop check after the second sleep ends it, so count is typically 2.
     */
    public int writeF01(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return 0;
        if (blueOper.getBleDevState(address) != 3)
            return 0;
        // Hex dump used only for the log lines, with two upper-case digits and a space per byte,
        // so {0x0A, (byte)0xFF} becomes "0A FF ".
        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < cmd.length ; ++i) {
            sb.append(String.format("%02X ", cmd[i]));
        }
        long starttime = System.currentTimeMillis();
        int count = 0;
        while (System.currentTimeMillis() - starttime < 1000){//最多尝试1s
            if(blueOper.writeF01New(address, cmd)){
                Log.e("count", "F01ble write########----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return 1;
            }
            else{
                if( cmd.length < 20 ) //短指令写失败时不重试
                    return 1;
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        Log.e("count", "F01ble write######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
        return -1;
    }
    /**
     * Same retry policy as writeF01, through BlueOper.writeF10, but with no result returned.
     */
    public void writeF10(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < cmd.length ; ++i) {
            sb.append(String.format("%02X ", cmd[i]));
        }
        long starttime = System.currentTimeMillis();
        int count = 0;
        while (System.currentTimeMillis() - starttime < 1000){//最多尝试1s
            if(blueOper.writeF10(address, cmd)){
                Log.e("count", "F10ble write########----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return;
            }
            else{
                if( cmd.length < 20 ) //短指令写失败时不重试
                        return;
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        Log.e("count", "F10ble write######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
    }
    /**
     * Same retry policy as writeF01, through BlueOper.writeF15, with no result returned.
     */
    public void writeF15(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < cmd.length ; ++i) {
            sb.append(String.format("%02X ", cmd[i]));
        }
        long starttime = System.currentTimeMillis();
        int count = 0;
        while (System.currentTimeMillis() - starttime < 1000){//最多尝试1s
            if(blueOper.writeF15(address, cmd)){
                Log.e("count", "F10ble write########----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return;
            }
            else{
                if( cmd.length < 20 ) //短指令写失败时不重试
                        return;
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        Log.e("count", "F10ble write######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
    }
    /**
     * Same retry policy as writeF01, with no result returned.
     */
    public void writeF16(String address, byte[] cmd) {
        if (TextUtils.isEmpty(address))
            return;
        if (blueOper.getBleDevState(address) != 3)
            return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < cmd.length ; ++i) {
            sb.append(String.format("%02X ", cmd[i]));
        }
        long starttime = System.currentTimeMillis();
        int count = 0;
        while (System.currentTimeMillis() - starttime < 1000){//最多尝试1s
            if(blueOper.writeF15(address, cmd)){
                Log.e("count", "F10ble write########----" + count + "------" + address + " +++++++++++++:" + sb.toString());
                return;
            }
            else{
                if( cmd.length < 20 ) //短指令写失败时不重试
                        return;
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
        Log.e("count", "F10ble write######## false---- " + count + "------" + address + " +++++++++++++:" + sb.toString());
    }
    public int getBleState(String address) {
        return blueOper.getBleDevState(address);
    }

    /**
     * Runs on the main thread; priority 999 delivers it ahead of lower-priority subscribers to the
     * same event. The write characteristic UUID, compared case-insensitively, selects the type tag
     * recorded for the address. For a recognised type, state 3 starts InitConnetedData without the
     * reset-time step. One UUID branch records nothing and starts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void StateMessageBus(BleStateNotifyEvent state) {
        if (state == null)
            return;
        BlueThDTO dto = BlueOper.getInstance().getBlueDTO(state.address);
        // With no DTO or no write characteristic nothing is recorded, but the 307 event below is
        // still posted.
        if (dto != null) {
            if (dto.getWriteCharacteristic() != null) {
                String str = dto.getWriteCharacteristic().getUuid().toString();
                if (str.equalsIgnoreCase("0000FFC1-0000-1000-8000-00805F9B34FB")) {//智光蓝牙
                    addBleTypeData(state.address, BLE_SMART_ZIGUAN);
                    if (state.state == 3) {
                        AppLog.Loge("智光在线，同步蓝牙数据");
                        InitConnetedData(state.address,false);
                    }
                } else if (str.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")) {//防丢器蓝牙，不做处理
                } else if (str.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")) {//防丢器蓝牙2
                    addBleTypeData(state.address, BLE_ANTIDROP);
                    if (state.state == 3) {
                        AppLog.Loge("防丢器在线2，同步蓝牙数据");
                        InitConnetedData(state.address,false);
                    }
                } else if (str.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                    addBleTypeData(state.address, BLE_FEEDER_F01);
                    if (state.state == 3) {
                        AppLog.Loge("F01在线，同步蓝牙数据");
                        InitConnetedData(state.address,false);
                    }
                } else if (str.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                    addBleTypeData(state.address, BLE_FEEDER_F10);
                    if (state.state == 3) {
                        AppLog.Loge("F10在线，同步蓝牙数据");
                        InitConnetedData(state.address,false);
                    }
                }
            }
        }
        // Posted for every non-null state event, whatever the branches above did.
        EventBus.getDefault().post(new EBFragment(307, state.address));
    }

    /**
     * Keeps the first type seen for an address; a later call with a different type for the same
     * address leaves the old record in place.
     */
    private void addBleTypeData(String address, String type) {
        BleTypeBean bleType = new BleTypeBean();
        bleType.setAddress(address);
        bleType.setType(type);
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            boolean isHave = false;
            for (int i = 0; i < mBleTypeList.size(); i++) {
                if (mBleTypeList.get(i).getAddress().equals(address)) {
                    isHave = true;
                    break;
                }
            }
            if (isHave == false) {
                mBleTypeList.add(bleType);
            }
        } else {
            mBleTypeList.add(bleType);
        }
    }

    private void showNoSupportBlue(Activity activity) {
    }

    /**
     * Event type 313 must carry the address as a String, or the cast throws. It triggers init with
     * isResetTime true, which makes the BLE_SMART_ZIGUAN routine do its two-step time sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void InitData(EBFragment ebFragment) {
        if (ebFragment.eventType == 313) {
            String mac = (String) ebFragment.getData();
            InitConnetedData(mac, true);
        }
    }

    /**
     * Ignores null events and empty payloads; otherwise re-posts the event to screens as
     * EBFragment type 1291 before BleOrderUtils parses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void RecvMessageBusC5(C5RecvNotifyEvent recv) {
        if (recv == null)
            return;
        if (TextUtils.isEmpty(recv.data))
            return;
        Log.e("RecvMessageBus########", recv.address + " :" + recv.data);
        EventBus.getDefault().post(new EBFragment(1291, recv));
        BleOrderUtils.dealwithC5Recv(recv);
    }

    /**
     * Same flow for this event type: posted as EBFragment type 1323, then re-wrapped as a
     * C5RecvNotifyEvent so BleOrderUtils.dealwithC5Recv handles both through one path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void RecvMessageBusC6A(C6ARecvNotifyEvent recv) {
        if (recv == null)
            return;
        if (TextUtils.isEmpty(recv.data))
            return;
        Log.e("RecvMessageBus########", recv.address + " :" + recv.data);
        EventBus.getDefault().post(new EBFragment(1323, recv));
        BleOrderUtils.dealwithC5Recv(new C5RecvNotifyEvent(recv.address, recv.data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 999)
    public void RecvMessageBusAntiDrop(AntiDropRecvNotifyEvent recv) {
        // Payloads containing "STATUS" are not logged.
        if(!recv.data.contains("STATUS"))
            AppLog.Loge("蓝牙返回了消息=== "+ recv.data);

        if (recv == null)
            return;
        if (TextUtils.isEmpty(recv.data))
            return;
        //长度25的，取倒数第4个字符
        if(recv.data.length() == 25){
            String str = recv.data.substring(recv.data.length() - 4, recv.data.length() - 3);
        }
    }

    /**
     * Parses the character at index 8 of the reply as the state, stores it in the cached BleData
     * and posts EBFragment type 770 with the address. A reply shorter than 9 characters makes
     * substring throw inside the try, and the exception is only printed.
     */
    private void recvLedState(String address, String cmdata) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(cmdata))
            return;
        try {
            int state = StringUtils.parseInt(cmdata.substring(8,9));
            BleData bleData = getBleDataFromMap(address);
            bleData.setState(state);
            bleDataMap.put(address, bleData);
            EventBus.getDefault().post(new EBFragment(770, address));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If BlueOper cannot start the read, a BleRssiNotifyEvent with value 0 is posted at once, so
     * listeners still get a value.
     */
    public void readRemoteRssi(final String address) {

        if (!blueOper.readRemoteRssi(address)) {
            EventBus.getDefault().post(new BleRssiNotifyEvent(address, 0));
        }
    }

    /**
     * Looks up the address's type tag and runs the matching init routine. An address with no
     * record leaves bleType empty, so nothing is sent. The scan does not stop at the first match,
     * but addBleTypeData keeps only one record per address.
     */
    public void InitConnetedData(String mac, boolean isResetTime) {
        String bleType = "";
        if (mBleTypeList != null && mBleTypeList.size() > 0) {
            for (int i = 0; i < mBleTypeList.size(); i++) {
                if (mBleTypeList.get(i).getAddress().equals(mac)) {
                    bleType = mBleTypeList.get(i).getType();
                }
            }
        }
        if (bleType.equals(BLE_SMART_ZIGUAN))
            initZiGuanBle(mac, isResetTime);
        else if (bleType.equals(BLE_COLLAR_C5))
            initCollarC5(mac);
        else if (bleType.equals(BLE_ANTIDROP))
            initAntiDrop(mac);
        else if (bleType.equals(BLE_FEEDER_F01))
            initF01(mac);
        else if (bleType.equals(BLE_FEEDER_F10))
            initF10(mac);
    }

    private void initCollarC5(String mac) {
        //C5初始化数据
    }

    /**
     * Commands go out one after another, each write finishing or timing out before the next
     * starts. That makes about 21 immediate writes, so a device that stays in state 3 but rejects
     * every write can hold the caller for roughly 21 s.
     */
    private void initZiGuanBle(String address,boolean isResetTime) {
        sendSycnTime(address,isResetTime);
        sendRevision(address);
        sendBattery(address);
        sendLedMode(address);
        getLedStatus(address);
        // i runs 0, -1 … -6: today and the six days before it, with one exer and one rest request
        // each, 14 writes in all.
        for (int i = 0; i > -7; i--) {
            sendExerByDay(address, i);
            sendRestByDay(address, i);
        }
        sendSens(address);
        sendSenr(address);
    }

    private void initAntiDrop(String address) {
    }

    private void initF01(String address) {
    }

    private void initF10(String address){
    }

    public BleData getBleDataFromMap(String mac) {
        // Never returns null: a missing entry is created and stored, so callers can set fields on
        // the result straight away.
        BleData data = bleDataMap.get(mac);
        if (data == null) {
            data = new BleData();
            bleDataMap.put(mac, data);
        }
        return data;
    }

    /**
     * Clears only the step history; the BleData entry stays in the map with its other fields, and
     * an unknown address is a no-op.
     */
    public void removeBleData(String mac) {
        BleData data = bleDataMap.get(mac);
        if (data == null) {
            return;
        }
        List<BleStepData> stepList = data.getStepDataList();
        if (stepList != null) {
            stepList.clear();
        }
        return;
    }

    private void sendRevision(String mac) {
        write(mac, "revision");
    }

    /**
     * Reads characters 8–11 as the version through StringUtils.parseInt with a second argument of
     * 0; a reply shorter than 12 characters makes substring throw.
     */
    private void recvRevision(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
        int version = StringUtils.parseInt(cmdata.substring(8,12), 0);
        BleData data = getBleDataFromMap(mac);
        data.setVersion(version);
        bleDataMap.put(mac, data);
    }

    /**
     * With isResetTime false, a single time write is sent. With true, the first write sets minutes
     * and seconds to 59 within the current hour, and 5 s later the handler sends the full
     * timestamp. For example, at 14:23:10 the first command ends in "145959" and the second in
     * "142310", because both use the time captured on entry.
     */
    private void sendSycnTime(final String mac,boolean isResetTime) {
        final long time = System.currentTimeMillis();
        if(isResetTime) {//设备重置了，先同步5959 再同步正常时间
            String sndata = StringUtils.FormatTimeToString("yyyyMMddHH", time);
            String address = sndata + "5959";
            if (StringUtils.isEmpty(address)) {
                address = StringUtils.FormatTimeToString("yyyyMMddHHmmss", time);
            }
            write(mac, "time" + address);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTime(time, mac);
                }
            }, 5 * 1000);
        }else{
            setTime(time, mac);
        }
    }


    /**
     * Sends "time" followed by the 14-digit yyyyMMddHHmmss form of the given epoch milliseconds.
     */
    private void setTime(long time, String mac){
        write(mac, "time" + StringUtils.FormatTimeToString("yyyyMMddHHmmss", time));
    }

    private void recvSycnTime(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
    }

    public void sendBattery(String mac) {
        write(mac, "battery");
    }

    /**
     * Takes the two characters at indexes 7 and 8 as the battery value, e.g. "85" becomes 85, and
     * updates the cached entry in place.
     */
    private void recvBattery(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
        int battery = StringUtils.parseInt(cmdata.substring(7, 9));
        BleData data = getBleDataFromMap(mac);
        data.setBattery(battery);
        bleDataMap.put(mac, data);
    }

    /**
     * Each argument is capped at 999 and zero-padded to three digits, so (5, 30, 20, 1200) is sent
     * as "sens005030020999".
     */
    private void sendSens(String mac, int iUnitMinite, int iRun, int iStep, int iRest) {
        if (iUnitMinite > 999)
            iUnitMinite = 999;
        if (iRun > 999)
            iRun = 999;
        if (iStep > 999)
            iStep = 999;
        if (iRest > 999)
            iRest = 999;
        write(mac, String.format("sens%03d%03d%03d%03d", iUnitMinite, iRun, iStep, iRest));
    }

    private void recvSens(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
    }

    /**
     * 获取指定天数的日期
     *
     * @param datformat
     *            转换的日期格式
     * @param iday
     *            天数 0代表今天 1代表明天 -1代表昨天 -2代表前天
     * @return String 转换后的日期字符串
     * */

    public static String getSpecifiedDay(String datformat, int iday) {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so an out-of-range day rolls over. On the first day of a
        // month, iday -1 sets DATE to 0, which becomes the last day of the previous month.
        c.set(Calendar.DATE, day + iday);
        // Uses the device's default locale, and the calendar uses its default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(datformat);
        String dateStr = sdf.format(c.getTime());
        return dateStr;
    }

    /**
     * Requests exercise data for the day iday days from today, formatted yyyyMMdd; sendRestByDay
     * does the same with the rest command.
     */
    public void sendExerByDay(String mac, int iday) {
        String s = getSpecifiedDay("yyyyMMdd", iday);
        sendExer(mac, s);
    }

    public void sendExer(String mac, long time) {
        sendExer(mac, StringUtils.FormatTimeToString("yyyyMMdd", time));
    }

    private void sendExer(String mac, String Yyyymmdd) {
        write(mac, String.format("exer%s", Yyyymmdd));
    }

    public void sendRestByDay(String mac, int iday) {
        String s = getSpecifiedDay("yyyyMMdd", iday);
        sendRest(mac, s);
    }

    public void sendRest(String mac, long time) {
        sendRest(mac, StringUtils.FormatTimeToString("yyyyMMdd", time));
    }

    private void sendRest(String mac, String Yyyymmdd) {
        write(mac, String.format("rest%s", Yyyymmdd));
    }

    /**
     * Characters 4–11 are read as the yyyyMMdd date number, 12–15 as run and 16–19 as step. A
     * reply for a date already in the list overwrites that entry's values; a new date appends one
     * entry tagged with this address.
     */
    private void recvExer(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
        int date = StringUtils.parseInt(cmdata.substring(4, 12));
        int run = StringUtils.parseInt(cmdata.substring(12, 16));
        int step = StringUtils.parseInt(cmdata.substring(16, 20));
        BleData bleData = getBleDataFromMap(mac);
        BleStepData stepdata = bleData.getBleStepDateByDate(date);
        if (stepdata == null) {
            stepdata = new BleStepData();
            stepdata.setDate(date);
            stepdata.setMac(mac);
            bleData.getStepDataList().add(stepdata);
        }
        stepdata.setRun(run);
        stepdata.setStep(step);
        bleDataMap.put(mac, bleData);
    }

    /**
     * Sends "settime" with the value zero-padded to three digits, e.g. 5 becomes "settime005".
     */
    public void sendLedTime(String mac, int time) {
        write(mac, String.format("settime%03d", time));
    }

    public void recvSetTime(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
    }

    public void sendLedMode(String mac) {
        write(mac, "ledmode");
    }

    public void getLedStatus(String mac) {
        write(mac, "ledstate000000000000");
    }

    /**
     * Takes the character at index 7 as the mode. If the reply is too short for substring, the
     * exception is printed and the cached mode is left unchanged.
     */
    private void recvLedMode(String mac, String cmdata) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(cmdata))
            return;
        try {
            int ledmode = StringUtils.parseInt(cmdata.substring(7, 8));
            BleData bleData = getBleDataFromMap(mac);
            bleData.setLedMode(ledmode);
            bleDataMap.put(mac, bleData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "mode", the place digit, a literal 0 and three zero-padded colour channels; e.g.
     * place 1 with red 255, green 0 and blue 16 gives "mode10255000016".
     */
    public void sendSingleLight(String mac, int iPlace, int iRed, int iGreen, int iBlue) {
        write(mac, String.format("mode%d0%03d%03d%03d", iPlace, iRed, iGreen, iBlue));
    }

    /**
     * Splits an ARGB colour int into its red, green and blue parts with Color, dropping alpha.
     */
    public void sendSingleLight(String mac, int iPlace, int icolor) {
        int irgb[] = new int[3];
        irgb[0] = Color.red(icolor);
        irgb[1] = Color.green(icolor);
        irgb[2] = Color.blue(icolor);
        sendSingleLight(mac, iPlace, irgb[0], irgb[1], irgb[2]);
    }

    /**
     * Same layout as sendSingleLight, with index in place of the literal 0.
     */
    public void sendMoreLight(String mac, int iPlace, int index, int iRed, int iGreen, int iBlue) {
        write(mac, String.format("mode%d%d%03d%03d%03d", iPlace, index, iRed, iGreen, iBlue));
    }

    public void sendMoreLight(String mac, int iPlace, int index, int icolor) {
        int irgb[] = new int[3];
        irgb[0] = Color.red(icolor);
        irgb[1] = Color.green(icolor);
        irgb[2] = Color.blue(icolor);
        sendMoreLight(mac, iPlace, index, irgb[0], irgb[1], irgb[2]);
    }

    /**
     * Sends seven separate writes for indexes 1 to 7 in order; each can hold the caller for up to
     * 1 s.
     */
    public void sendMoreLight(String mac, int iPlace, int icolor1, int icolor2, int icolor3, int icolor4, int icolor5, int icolor6, int icolor7) {
        sendMoreLight(mac, iPlace, 1, icolor1);
        sendMoreLight(mac, iPlace, 2, icolor2);
        sendMoreLight(mac, iPlace, 3, icolor3);
        sendMoreLight(mac, iPlace, 4, icolor4);
        sendMoreLight(mac, iPlace, 5, icolor5);
        sendMoreLight(mac, iPlace, 6, icolor6);
        sendMoreLight(mac, iPlace, 7, icolor7);
    }

    public void sendCloseLight(String mac) {
        write(mac, "mode0");
    }

    public void sendSenr(String mac) {
        write(mac, "senr");
    }

    public void sendSens(String mac) {
        // Fixed configuration string, also sent at the end of the BLE_SMART_ZIGUAN init.
        write(mac, "sens0010300200100000");
    }

    public void sendCleardata(String mac) {
        write(mac, "cleardata");
    }

    /**
     * Returns true only when the device has the BLE feature and the adapter is enabled. When BLE
     * is off, it also launches the system enable request with request code 551, which the activity
     * receives in its result callback.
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

    /**
     * A missing adapter counts as disabled.
     */
    private boolean isBLEEnabled(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getApplication().getSystemService(Activity.BLUETOOTH_SERVICE);

        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    private void showBLEDialog(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // On Android 12 (API 31) and later, the enable request needs BLUETOOTH_CONNECT. Without it
        // the method returns without showing anything, and isBluethooSupport still returns false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted.
                return;
            }
        }
        activity.startActivityForResult(enableBtIntent, 551);
    }

    /**
     * A null activity is treated as unsupported.
     */
    private boolean isBLESupported(Activity activity) {
        if (activity != null) {
            PackageManager pm = activity.getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return true;
            } else {
                showNoSupportBlue(activity);
                return false;
            }
        }
        return false;
    }
}
