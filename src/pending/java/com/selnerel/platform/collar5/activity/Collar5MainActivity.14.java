package com.selnerel.platform.collar5.activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.BleFootStepData;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.QueryBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifImageView;

public class Collar5MainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    private TextView tv_bleStatus;
    private String mDevCode;
    boolean ifokre;
    // 移动app是否需要跳转地图数据
    private boolean needJumpMark = false;
    List<Collar5InforDTO> mycollarList;

    //获取电子围栏
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private TextView ivSigType;//文字显示信号类型

    //地图定位
    private GifImageView iv_Location;


    private View ll_led;

    Collar5InforDTO myinforDTO;

    /*
     *******  Collar 5 蓝牙 Start ************************************
     */
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());

    private int iCurrConnTimes = 0;// 当前连接次数
    private int count = 0;
    private boolean isOk = false;
    private Boolean isConnect = false;

    private boolean bAddFail = false;
    private int scan_find = -1;
    private boolean isConnError = false;
    private List<BleScanBean> mListBleScan = new ArrayList<>();
    private Handler mHandler_heartCollarInfo_Dev;
    private int countTime = 0;
    /*
     *******  Collar 5 蓝牙 end ************************************
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] location_dev = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(location_dev);
            handler_checkFenceOut.postDelayed(this, 30000);
        }
    };

    /*
     ******* Collar5相关操作 Start ******************************************
     */
    public void onCreateHeartCollarInfo_Dev() {
        countTime = 0;
        // The pending heartbeat is removed from the old handler before that handler is replaced,
        // since a runnable left on it could no longer be cancelled.
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        heartCollarWays();
        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {

        };
        // Checks the fence once now, then leaves later checks to CheckIsFenceStatus 30 s later.
        if (handler_checkFenceOut != null) {
            double[] location_dev = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(location_dev);
            this.handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30000L);
        }
        onConnectedCollarInfo();
    }

    /**
     * Needs mHandler_heartCollarInfo_Dev to exist, so it must run after
     * onCreateHeartCollarInfo_Dev. Removing before posting keeps at most one heartbeat pending on
     * this handler.
     */
    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }

    private void uploadCollar5FootStep(BleFootStepData bleData) {
        if (bleData != null) {
            AppLog.Loge("获取的蓝牙步数数据size为：" + bleData.getStepData().size()+"---时间："+bleData.getDevTime());
            Collar5InforDTO localCollar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleData.getMac());
            // Data from a MAC that is not in the C5 list is dropped and not uploaded.
            if (localCollar5InforDTO == null) {
                return;
            }
            CollarBiz.updateCollar5FootStep(localCollar5InforDTO.getDeviceCode(), bleData.getDeviceData(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            AppLog.Loge("C5上报运动数据 成功");
                        }
                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
        }
    }


    private void uploadCollar5Query(BleQueryBean bleData) {
        if (bleData != null) {
            Collar5InforDTO localCollar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleData.getMac());
            // Replies from unknown MACs are ignored before any UI or platform update.
            if (localCollar5InforDTO == null) {
                return;
            }
            String dev_code_result1 = localCollar5InforDTO.getDeviceCode();
            AppLog.Loge("蓝牙查询设备状态,数据返回成功，" + bleData.getMac());
            bleData.getSn();
            bleData.getImei();
            bleData.getIccid();
            bleData.getPower();
            bleData.getSig();
            bleData.getVersion();
            int bleLedStatus = bleData.getLedStatus();
            bleData.getUrgencyFootstep();
            bleData.getNormalFootstep();
            bleData.getIsUrgency();
            bleData.getStopUrgencyTime();
            bleData.getUploadFootstepInterval();
            bleData.getDevNowTime();
            bleData.getDevTimeZone();
            bleData.getWifiMaxCount();
            //平台灯状态开关状态要和蓝牙一致
            localCollar5InforDTO.setOnoffClfLight(bleLedStatus==1?"on" : "off");
            updateLedLight(localCollar5InforDTO);

            CollarBiz.updateCollar5QueryData(dev_code_result1, bleData.getDeviceData(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            ifokre = true;
                            LgqLogPlus.e("C5C5蓝牙上报设备数据 成功");
                            QueryBean back = (QueryBean) position;
                            // A null reply leaves the battery display unchanged.
                            if (back != null) {
                                int battery = back.getBattery();
                                setBattery(battery);
                            }
                        }

                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
        }
    }


    //获取设备详情
    private void updateDevInfo(String mDevCode) {
        CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorInfo) {
                HttpToast.ToastDefault(Collar5MainActivity.this, errorCode, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object position) {
                Collar5InforDTO collar5infor = (Collar5InforDTO) position;
                myinforDTO = collar5infor;
                LgqLogPlus.e("C5详情====== " + MyByteUtil.parseObjToJsonStr(myinforDTO));
                DataCenterC5.addCollarC5(collar5infor);
                // The fresh location, pet, urgency and fence fields are copied onto whatever entry
                // the store returns for this code. The displayed entry then carries them even if
                // it is a different object from collar5infor.
                Collar5InforDTO myinforDTO1 = DataCenterC5.getInforByCodeC5(mDevCode);
                LgqLogPlus.e("C5详情===22223333=== " + MyByteUtil.parseObjToJsonStr(myinforDTO1));
                if (myinforDTO1 != null) {
                    myinforDTO1.setLocation(collar5infor.getLocation());
                    myinforDTO1.setPet(collar5infor.getPet());
                    myinforDTO1.setOnOffUrgency(collar5infor.getOnOffUrgency());
                    myinforDTO1.setStartUrgencyTime(collar5infor.getStartUrgencyTime());
                    myinforDTO1.setOnOffFence(collar5infor.getOnOffFence());
                    myinforDTO1.setOutFence(collar5infor.isOutFence());
                }
                ShowInfoWindow(mDevCode);
                setUrgency();
            }

        });
    }

    /**
     * Returns "" when no C5 entry exists for mDevCode. Callers treat an empty result as no device.
     */
    private String getCurBleMac() {
        String ble_mac = "";
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar5InforDTO!=null) {
            ble_mac = collar5InforDTO.getMac();

        }
        return ble_mac;
    }


    /**
     * 扫描蓝牙设备
     *
     * @param dev_code
     */
    private void startScan(String dev_code) {
        // If BLE is unsupported or disabled, nothing happens.
        if (!isBLESupported()) {
            // 判断硬件是否支持BLE
        } else if (!isBLEEnabled()) {
            // 判断BLE是否启用
        } else {
            DeviceInfo mInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dev_code, AppContext1.DeviceList);
            if (null == mInfo) {
                return;
            }
            String ble_mac = mInfo.getMac();
            if (AppUtils.IsNullString(ble_mac)) {
                AppLog.Loge("蓝牙地址为空");
                return;
            }
            int bleStatus = BleManager.getInstance().getBleState(ble_mac);
            LgqLogPlus.e("在线状态==== " + bleStatus);
            // In state 3 a tip is shown and no scan starts.
            if (bleStatus == 3) {
                tipsBleBleState(ble_mac);
                return;
            }
            // Clears the retry and scan state from any earlier attempt before a new scan starts.
            iCurrConnTimes = 0;
            count = 0;
            isOk = false;
            isConnect = false;
            bAddFail = false;
            scan_find = -1;
            isConnError = false;
            // 获取这个蓝牙设备的地址
            AppLog.Loge("点击当前的蓝牙：" + ble_mac);
            // The scan list is seeded with devices already connected over GATT and flagged as
            // connected.
            if (mListBleScan != null && mListBleScan.size() > 0) {
                mListBleScan.clear();
            }
            BluetoothManager mBluetoothManager = (BluetoothManager) AppContext1.getInstance()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                List<BluetoothDevice> mListBle = mBluetoothManager
                        .getConnectedDevices(BluetoothProfile.GATT);
                AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + mListBle.size());

                if (mListBle != null && mListBle.size() > 0) {
                    for (int jj = 0; jj < mListBle.size(); jj++) {
                        BluetoothDevice mBluetoothDevice = mListBle.get(jj);
                        BleScanBean mScanBean = new BleScanBean();
                        mScanBean.setMac(mBluetoothDevice.getAddress());
                        mScanBean.setName(mBluetoothDevice.getName());
                        mScanBean.setConnect(true);
                        AppLog.Loge("蓝牙name:" + mBluetoothDevice.getName() + "---address:" + mBluetoothDevice.getAddress());
                        mListBleScan.add(mScanBean);
                    }
                }
            }

            // 10 * 1000 ms sets a 10 s scan window.
            BlueScanOpera.getInstance(mContext).setScanTime(10 * 1000);
            BlueScanOpera.getInstance(mContext).startScan(bleScanBack);
            String ble_mac_temp = ble_mac;
            String cur_mac = getCurBleMac();
            //当前显示设备
            if (ble_mac_temp.equalsIgnoreCase(cur_mac)) {
                tv_bleStatus.setText("CONNECTING");
                int idr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(idr);
                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }
    }

    /***
     * 连接蓝牙
     *
     * @param mac_temp
     */
    private void connectBleDev(String mac_temp) {
        if (!AppUtils.IsNullString(mac_temp) && DataCenterC5.collarListC5 != null
                && DataCenterC5.collarListC5.size() > 0) {
            // A list entry matches only if its MAC equals mac_temp exactly, including case. The
            // check against the displayed collar ignores case. The loop does not stop at the first
            // hit, so duplicate MACs in the list connect once per entry.
            for (int ii = 0; ii < DataCenterC5.collarListC5.size(); ii++) {
                if (!AppUtils.IsNullString(DataCenterC5.collarListC5.get(ii).getMac())) {
                    if (DataCenterC5.collarListC5.get(ii).getMac().equals(mac_temp)) {
                        // The displayed collar goes through the delayed path. Other matching
                        // collars are removed and reconnected at once.
                        if (mac_temp.equalsIgnoreCase(getCurBleMac())) {
                            AppLog.Loge("匹配成功，开始连接蓝牙");
                            isConnect = true;
                            scan_find = -1;
                            connectCollar5Ble(getCurBleMac());
                        } else {
                            // 移除后重新连接
                            BleManager.getInstance().removeDev(mac_temp);
                            BleManager.getInstance().connect(mac_temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 延迟连接当前设备的蓝牙
     *
     * @param mac_temp
     */
    private void connectCollar5Ble(final String mac_temp) {
        if (AppUtils.IsNullString(mac_temp)) {
            return;
        }
        // The device is removed first, and the connect waits 1000 ms after that. An empty MAC does
        // nothing.
        BleManager.getInstance().removeDev(mac_temp);
        handler_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("连接");
                // 连接
                BleManager.getInstance().connect(mac_temp);
                // Resets the connect state, then starts the connectRunnable check 300 ms after the
                // connect call.
                isOk = false;
                iCurrConnTimes = 0;
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // Retries only while count is 0 or 1, so at most two extra connects follow this state.
        // count is reset only in startScan, so the limit spans the whole attempt.
        if (event.state == 200) {
            // Without a current collar MAC there is nothing to reconnect to.
            if (StringUtils.isEmpty(getCurBleMac()))
                return;
            //count=0,1
            if (count <= 1) {
                count = count + 1;
                AppLog.Loge("重试连接 connet:" + count);
                BleManager.getInstance().connect(getCurBleMac());
            }
        }
    }


    // 设备消息推送过来
    private void setNewLocation(LocationPushData pushData) {
        if (pushData == null)
            return;
        // Pushes for devices that are not in the C5 list are ignored.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(
                pushData.getDeviceCode());
        if (collar5InforDTO == null) {
            return;
        }
        RealLocation location6 = collar5InforDTO.getWorkInfo();
        // Location is updated and cached only when the entry already has work info.
        if (collar5InforDTO != null && location6 != null) {
            location6.setLat(pushData.getLat());
            location6.setLon(pushData.getLon());
            location6.setTime(pushData.getTime());
            location6.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, pushData.getDeviceCode(), location6);
        }
        // Only a push for the displayed device changes the UI. mDevCode must be non-null here.
        if (mDevCode.equals(pushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(pushData.getType())) {
                // The signal type text is visible only on the "ceshi" and "production" channels. A
                // push without a type always hides it.
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.VISIBLE);
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(pushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            // Without work info there is no location to redraw.
            if (location6 == null) {
                return;
            }
            upLoctionOrStatu(pushData.getDeviceCode());
        }
    }

    private void updateLocationImage() {
        if (AppUtils.getDarkModeStatus(mContext)) {
            iv_Location.setImageResource(R.drawable.ic_c5_location_night);
        } else {
            iv_Location.setImageResource(R.drawable.ic_c5_location);
        }
        // needJumpMark is set even when the camera does not move.
        needJumpMark = true;
        // The map follows the collar only while the activity is alive and the user has not touched
        // the map.
        if (!isFinishing() && !isTouchMap) {
            Collar5InforDTO collarInfor = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collarInfor != null) {
                moveThePosition(collarInfor);
            }
        }
    }
    /*
     *******  Collar5相关操作 end ******************************************
     */

    /**
     * 主动更新信息
     */
    private void sendDevCollarInfo() {
        List<String> deviceCodeList = new ArrayList<>();
        // When the shared list is empty it is refilled from mycollarList, which must then be
        // non-null for addAll.
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (null != DataCenterC5.collarListC5 && DataCenterC5.collarListC5.size() > 0) {
            for(int i=0;i<DataCenterC5.collarListC5.size();i++){
                deviceCodeList.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
            }
            // Device codes keep list order, e.g. codes A and B give ["A","B"]. A different order
            // also counts as a change.
            String deviceCodeJson = new Gson().toJson(deviceCodeList);
            AppLog.Loge("---deviceCodeJson字符串:"+deviceCodeJson);
            //判断设备列表是否变化
            if(!deviceCodeJson.equals(deviceCodeJsonSave)){
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                LgqLogPlus.d("获取 设备点数据");
                deviceCodeJsonSave = deviceCodeJson;
            }
            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            List collarInfo1 = (List) position;
                            updateCollarInfo(collarInfo1);
                        }
                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
        }
    }

    private String deviceCodeJsonSave = "";
    private boolean isTouchMap = false;



}
