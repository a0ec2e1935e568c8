package com.selnerel.platform.feeder.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropFootStepsBean;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.CheckAntiDropWarn;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropFootStepUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleRssiNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.utils.BeanFactory;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.BleService;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.NetstrapService;
import com.selnerel.platform.collar5.utils.OtaService;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.test.step.StepControlService;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    public static String strLocalContry = "";
    private Handler mHandler_heart;
    boolean myifrun = false;
    private int countTime;
    private Runnable heartRunnable;
    private ServiceConnection connection;
    private StepControlService.CustomBinder customBinder;
    private boolean isBind;
    private final List<CheckAntiDropWarn> mListCheck;

    private void sycnPosition(String mac) {
        // Only a MAC that maps to a known collar is reported. The current app location is sent as
        // the collar's position.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(mac);
        if (collar5InforDTO != null) {
            CollarBiz.updateCollar5Location(collar5InforDTO.getDeviceCode(), "" + DataCenter.locationLat, "" + DataCenter.locationLon, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("蓝牙在线 定位同步成功");
                }

                @Override
                public boolean onFail(int errno, String msg) {
                    // Failure is only reported back here; nothing is retried.
                    return false;
                }
            });
        }
    }

    /***
     * 请求电子脖圈 定位
     */
    private void requestCollar5Loc(String mac) {
        // Only the request is sent here; the collar's reply is handled elsewhere.
        String order = BleOrderUtils.locCollar5(mac);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(mac, order);
    }

    /***
     * 蓝牙防丢器 定位 上报服务器
     * @param footStepData
     */
    private void sycnLostPosition(final AntiDropDetailDto footStepData) {
        // The country name is cached in a static field across instances. It is reread from
        // preferences on each call while it stays empty.
        if (strLocalContry.isEmpty()) {
            strLocalContry = SharedPreUtil.getString("countName", "");
        }
        String type;
        String country = Locale.getDefault().getCountry();
        if (footStepData != null) {

            // The map type is baidu when the app language is zh or Google services are missing,
            // otherwise google. A stored country name containing 中国 or a CN locale then forces
            // baidu either way.
            if ("zh".equals(AppUtils.getAppCurLang(mContext)) || !AppUtils.isSuportGoogle(this)) {
                type = "baidu";
            } else {
                type = "google";
            }
            LgqLogPlus.e("国家==== " + strLocalContry + "....." + country);
            if (strLocalContry.contains("中国") || country.equals("CN")) {
                type = "baidu";
            }
            AntiDropBiz.uploadAntiDropLocation(footStepData.getDeviceCode(), "" + DataCenter.locationLat, "" + DataCenter.locationLon,
                    type, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            AppLog.Loge("蓝牙防丢器在线 定位同步成功");
                            RealLocation newLocation = new RealLocation();
                            newLocation.setLat(DataCenter.locationLat);
                            newLocation.setLon(DataCenter.locationLon);
                            // The L suffix keeps the seconds-to-milliseconds product in long
                            // arithmetic.
                            newLocation.setTime(AppUtils.getNowTime() * 1000L);
                            newLocation.setHasLocation(true);
                            CollarConstant.setCacheCollarNewLocation(mContext, footStepData.getDeviceCode(), newLocation);
                        }

                        @Override
                        public boolean onFail(int errno, String msg) {
                            return false;
                        }
                    });
        }
    }

    /**
     * 蓝牙防丢器 query 数据上报
     *
     * @param footStepData
     */
    private void sycnAntiDropQueryData(final AntiDropDetailDto data, AntiDropQueryBean footStepData) {
        // data must not be null, because its device code is read without a check.
        AntiDropBiz.uploadAntiDropQuery(data.getDeviceCode(), footStepData.getDeviceData(),
                AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("蓝牙防丢器在线 query指令上报成功");
                    }

                    @Override
                    public boolean onFail(int errno, String msg) {
                        return false;
                    }
                });
    }

    /**
     * 蓝牙防丢器 status 数据上报
     *
     * @param footStepData
     */
    private void sycnAntiDropStatusData(final AntiDropDetailDto data, BleNomalBean footStepData) {
        AntiDropBiz.uploadAntiDropStatus(data.getDeviceCode(), footStepData.getData(),
                AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("蓝牙防丢器在线 status指令上报成功");
                    }

                    @Override
                    public boolean onFail(int errno, String msg) {
                        return false;
                    }
                });
    }

    /**
     * 上传蓝牙防丢器运动数据
     *
     * @param footStepData
     */
    private void uploadAntiDropFootStep(AntiDropFootStepsBean footStepData) {
        // A null packet, or a MAC with no known anti-drop device, is ignored without acknowledging
        // the device.
        if (footStepData != null) {
            AppLog.Loge("防丢器上报运动记录数据：" + footStepData.getDeviceDatas());
            AntiDropDetailDto mDeviceFile = DataCenterAntiDrop.getInforByCodeMac(footStepData.getMac());
            if (mDeviceFile != null) {
                String deviceCode = mDeviceFile.getDeviceCode();
                int total = footStepData.getTotal();
                int num = footStepData.getNum();
                int dataLength = footStepData.getLength();
                String stepData = footStepData.getFootStepData();
                AppLog.Loge("总包数:" + total + "---包序号:" + num + "---数据长度:" + dataLength);
                if (dataLength > 0) {
                    // The first packet starts a new transfer, so any file left from an earlier
                    // transfer for this device is deleted before the id and time header is
                    // written.
                    if (num == 1) {
                        AntiDropFootStepUtils.deleteFootStepFile(deviceCode);//删除文件
                        AppLog.Loge("蓝牙防丢器运动数据文件，写入开始");
                        String handleData = "id=" + deviceCode + "\n";
                        String time = "time=" + AppUtils.timeDate(AppUtils.getNowTime()) + "\n";
                        AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, handleData + time);
                    }
                    // A packet numbered above total is neither stored nor acknowledged. With total
                    // 3, packet 1 clears the file and writes the header, packets 1 to 3 each
                    // append a datalen line and their data, and only packet 3 starts the upload.
                    if (total >= num) {
                        String dataLen = "datalen=" + stepData.length() + "\n";
                        String dataF = stepData + "\n";
                        AntiDropFootStepUtils.saveFootStepInFileStr(deviceCode, dataLen + dataF);
                        AppLog.Loge("蓝牙防丢器 --- 响应设备运动记录指令");
                        String order = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(footStepData.getMac(), "" + footStepData.getUserkey(),
                                "" + total, "" + num, "" + dataLength);
                        AntiDropBleOrderUtils.sendOrder(footStepData.getMac(), order);
                    }

                    if (total == num) {
                        // The key LED command is posted to the main looper 2 seconds later, so it
                        // goes out after the acknowledgement just sent for the last packet.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("蓝牙防丢器 --- 同步蓝牙按键灯光");
                                setAntiDropKeyLed(footStepData.getMac());
                            }
                        }, 2000);
                        AppLog.Loge("蓝牙防丢器 --- 运动数据接收完毕，开始上报后台服务器");
                        AntiDropFootStepUtils.uploadData(mContext, deviceCode);
                    }
                } else {
                    // Empty packets are still acknowledged with the same total, number and length,
                    // but nothing is written and no upload starts.
                    AppLog.Loge("蓝牙防丢器 --- 响应设备运动记录指令");
                    String order = AntiDropBleOrderUtils.noticeFootStepsAntiDrop(footStepData.getMac(), "" + footStepData.getUserkey(),
                            "" + total, "" + num, "" + dataLength);
                    AntiDropBleOrderUtils.sendOrder(footStepData.getMac(), order);
                }
            }
        }
    }

    private void setAntiDropKeyLed(String mac) {
        // No command is sent when the MAC no longer maps to a known device.
        AntiDropDetailDto mDeviceFile = DataCenterAntiDrop.getInforByCodeMac(mac);
        if (mDeviceFile != null) {
            AppLog.Loge("在线，发送蓝牙按键灯光指令");
            String order = AntiDropBleOrderUtils.setKeyLedButtonAntiDrop(mac, mDeviceFile.getUserKey(), mDeviceFile);
            AntiDropBleOrderUtils.sendOrder(mac, order);
        }
    }

    // 监听网络变化
    private void listenConnectChance() {
        try {

            // requestNetwork and NetworkCallback need API 21, so older devices get no network
            // listener. Any exception goes to Bugly instead of crashing the activity.
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connMgr = (ConnectivityManager) AppContext1.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr != null) {
                    // A default request with no capabilities set matches any network that becomes
                    // available.
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    connMgr.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {//连接上网络
                            super.onAvailable(network);
                            LgqLogPlus.e("onAvailable 网络切换在线");
                            // On a new network, every device entry gets status 8 and any open
                            // camera session is dropped. The device list is then refreshed so
                            // sessions are rebuilt on the new network.
                            if (!AppContext1.myshipBeanList.isEmpty()) {
                                for (int add = 0; add < AppContext1.myshipBeanList.size(); add++) {

                                    AppContext1.myshipBeanList.get(add).mystatus = 8;

                                    if (AppContext1.myshipBeanList.get(add).myCamera.isSessionConnected()) {
                                        AppContext1.myshipBeanList.get(add).myCamera.disconnect();
                                    }
                                }
                                myifrun = true;
                                refalshDevList(true, "");
                            }
                            EventBus.getDefault().post(new EBFragment(1572, null));

                            // NetworkCallback methods do not run on the main thread, so this work
                            // is passed through mHandler.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 34;
                            msg.obj = LinyuMainFragmentActy.this;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onLost(Network network) {//丢失网络
                            super.onLost(network);
                            LgqLogPlus.e("onLost网络切换离线4444");
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {//当网络的属性发生改变时调用
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            //当网络的信息发生改变时回调该方法
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            //现有的网络即将丢失
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        @Override
                        public void onUnavailable() {//未能连线
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 进出电子牵引范围告知服务器
     *
     * @param c5Dto
     * @param isEnter true:进 ，false：出
     */
    private void inOutTowCallServer(Collar5InforDTO c5Dto, boolean isEnter) {

        // A null collar sends nothing. The server receives in or out.
        if (c5Dto != null) {
            CollarBiz.updateCollar5TowStatus(c5Dto.getDeviceCode(), isEnter ? "in" : "out", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errno, String msg) {
                    AppLog.Loge("进出电子牵引范围 通知后台失败");
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("进出电子牵引范围 通知后台成功");
                }
            });
        }
    }

    private void injectDependency() {
        // The BLE and OTA services are wired into the netstrap service before it is registered. It
        // is started last, through BeanFactory, so the started instance is the registered one.
        NetstrapService netstrapService = new NetstrapService();
        BleService bleService = new BleService();
        OtaService otaService = new OtaService();
        netstrapService.setBleService(bleService);
        netstrapService.setOtaService(otaService);
        BeanFactory.setNetstrapService(netstrapService);
        BeanFactory.setOtaService(otaService);
        BlueOper.getInstance().setNetstrapService(netstrapService);
        BeanFactory.getNetstrapService().start();
    }


    /***
     * 启动计步服务
     */
    private void startStepService() {
        //启动计步
        Intent intent = new Intent(mContext, StepControlService.class);
        // isBind keeps the bind result. BIND_AUTO_CREATE creates the service if it is not running.
        // connection must be set before this call.
        isBind = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 上传C5 定位
     *
     * @param steps
     */
    private void upLoadC5Location(int steps) {
        // Reaching the step target clears the binder's stored steps so counting restarts from
        // zero, then a location report is triggered.
        if (steps >= Constant.C5AppLocStepCount) {
            AppLog.Loge("dcgStep", "触发步数上报定位");
            if (customBinder != null) {//清除未上报步数
                customBinder.cleanStepData();
            }
            AppLog.Loge("步数到达目标步数，重新定时计步");
            heartCollar5Location();
        }
    }

    // ----- 创建心跳

    public void onCreateHeart() {
        countTime = 0;
        // Pending posts are removed from the old handler before it is replaced. Otherwise that
        // handler would still run heartRunnable and the heartbeat would fire twice.
        if (mHandler_heart != null) mHandler_heart.removeCallbacks(heartRunnable);

        mHandler_heart = new Handler(Looper.getMainLooper()) {};
        onConnectedStartHeart();
    }

    public void onConnectedStartHeart() {
        // Only one heartbeat post may be pending at a time. mHandler_heart must already exist, so
        // onCreateHeart has to run first.
        mHandler_heart.removeCallbacks(heartRunnable);
        mHandler_heart.postDelayed(heartRunnable, DataCenterAntiDrop.ANTIDROP_FIND_DEV_RELFSH_TIME);
    }

    /**
     * 根据蓝牙地址获取监听对象
     */
    private CheckAntiDropWarn getCheckAntiDropWarn(String address) {
        // MAC addresses are compared ignoring case. The first match wins, and null means the
        // address has not been added yet.
        if (mListCheck != null && mListCheck.size() > 0) {
            for (int i = 0; i < mListCheck.size(); i++) {
                if (mListCheck.get(i).getAddress().equalsIgnoreCase(address)) {
                    return mListCheck.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 添加对象
     *
     * @param address
     */
    private void addCheckAntiDropWarn(String address) {
        if (mListCheck != null) {
            boolean isFind = false;
            // An address is added only once, whatever its letter case. A new entry starts with a
            // warn count of 0.
            for (int i = 0; i < mListCheck.size(); i++) {
                if (mListCheck.get(i).getAddress().equalsIgnoreCase(address)) {
                    isFind = true;
                    break;
                }
            }

            if (!isFind) {
                CheckAntiDropWarn bean = new CheckAntiDropWarn();
                bean.setAddress(address);
                bean.setWarnCount(0);
                if (bean.isDisConnect()) {
                    bean.setDisConnect(false);
                    LogToFileUtils.writeToFileAntiDropWarn(mContext, address, "设备报警，清空触发断连标识");
                }
                mListCheck.add(bean);
            }
        }
    }

    /**
     * 蓝牙信号变化结果通知
     */
    @Subscribe(priority = 999, threadMode = ThreadMode.MAIN)
    public void RecvMessageBleRssi(BleRssiNotifyEvent pEvent) {
        // The address is registered before the connection and alarm checks, so
        // getCheckAntiDropWarn below always finds an entry for it.
        if (pEvent == null) return;
        //需要保存每次的监听次数
        addCheckAntiDropWarn(pEvent.address);//添加监听对象
        AppLog.Loge("主页，获取到信号变化为：" + pEvent.address + "----" + pEvent.rssi);
        DataCenterAntiDrop.updateBleRssi(pEvent.address, pEvent.rssi);
        int isConnect = BleManager.getInstance().getBleState(pEvent.address);
        // Signal checks run only for devices in BLE state 3 that have alarms switched on. An
        // address with no device record is tracked but never alarms.
        if (isConnect == 3) {
            AntiDropDetailDto dto = DataCenterAntiDrop.getInforByCodeMac(pEvent.address);
            if (dto != null && dto.getMac().equalsIgnoreCase(pEvent.address)) {
                dto.setRssi(pEvent.rssi);
                String alarmStatus = dto.getAlarmStatus();//报警开或关
                if (!AppUtils.IsNullString(alarmStatus) && alarmStatus.equals("on")) {
                    int alarmSensitivity = dto.getAlarmSensitivity();//0：无，1：低，2：中，3：高
                    boolean isContinue = false;
                    int needCheckTimes = 0;
                    // Sensitivity picks both the RSSI threshold and how many consecutive weak
                    // readings are needed. A reading counts as weak only if it is strictly below
                    // the threshold.
                    if (alarmSensitivity == 3) {//高
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_HIGH_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_HIGH) {
                            isContinue = true;
                        }
                    } else if (alarmSensitivity == 2) {//中
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_CENTER_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_CENTER) {
                            isContinue = true;
                        }
                    } else if (alarmSensitivity == 1) {//低
                        needCheckTimes = DataCenterAntiDrop.SIGN_ANTIDROP_WARN_LOW_CHECK_TIME;
                        if (pEvent.rssi < DataCenterAntiDrop.SIGN_ANTIDROP_WARN_LOW) {
                            isContinue = true;
                        }
                    }//设置报警阀值
                    int rssiWarn = pEvent.rssi;

                    CheckAntiDropWarn mCheckAntiDropWarn = getCheckAntiDropWarn(pEvent.address);
                    if (mCheckAntiDropWarn != null) {
                        if (isContinue) {
                            int tempCount = mCheckAntiDropWarn.getWarnCount();
                            tempCount++;
                            mCheckAntiDropWarn.setWarnCount(tempCount);
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "信号低于阀值，累加次数：" + tempCount);
                        } else {
                            mCheckAntiDropWarn.setWarnCount(0);
                            if (mCheckAntiDropWarn.isDisConnect()) {
                                mCheckAntiDropWarn.setDisConnect(false);
                                LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "设备报警，清空触发断连标识");
                            }
                        }
                        AppLog.Loge("蓝牙信号警告，address:" + pEvent.address + "----warnCount:" + mCheckAntiDropWarn.getWarnCount() + "---需警告次数：" + needCheckTimes);
                        // Warn counts are per address and consecutive: any reading at or above the
                        // threshold resets the count to 0. With needCheckTimes of 3, readings
                        // below, below, above, below give counts 1, 2, 0, 1, so no alarm. The
                        // count is not reset after an alarm, so each further weak reading alarms
                        // again.
                        if (mCheckAntiDropWarn.getWarnCount() >= needCheckTimes) {//连续次数达到需警告次数
                            LogToFileUtils.writeToFileAntiDropWarn(mContext, pEvent.address, "触发防丢信号 报警弹窗");
                            dealWithAntiDropWarn(AppContext1.showActivitys, dto);//防丢器报警
                        }
                    }
                }

            }
        }
    }


}
