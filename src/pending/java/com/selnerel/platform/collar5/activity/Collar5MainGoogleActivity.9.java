package com.selnerel.platform.collar5.activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.QueryBean;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Google map screen for the collar: Bluetooth connection, device status,
// urgency tracking and look-for-pet handling.
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity
        implements
        OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,

        LocationListener {
    private View ll_LookForPet;
    private View ll_Tow, ll_led;
    private TextView tv_bleStatus,ivSigType;
    private TaskRunnable taskRunnable;
    long startTime = 0;       //开始时间
    /**
     * All three handlers run on the main looper, so the posted runnables can update views
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());
    private DeviceInfo mDeviceInfo;
    private String mDevCode=null;
    private int iCurrConnTimes = 0;
    private int count=0;
    private boolean isOk = false;
    private Boolean isConnect = false;
    private boolean bAddFail = false;
    private int scan_find = -1;
    private boolean isConnError = false;
    private List<BleScanBean> mListBleScan = new ArrayList<>();

    /**
     * Applies a Bluetooth query result to the cached collar matching its MAC and uploads the raw
     * device data. It does nothing for a null result or an unknown MAC.
     */
    private void uploadCollar5Query(final BleQueryBean bleQueryBean) {
        if (bleQueryBean == null) return;

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5Mac(bleQueryBean.getMac());
        if (inforByCodeC5 == null) return;
        final String deviceCode = inforByCodeC5.getDeviceCode();

        AppLog.Loge("蓝牙查询设备状态,数据返回成功，" + bleQueryBean.getMac());
        bleQueryBean.getSn();
        bleQueryBean.getImei();
        bleQueryBean.getIccid();
        bleQueryBean.getPower();
        bleQueryBean.getSig();
        bleQueryBean.getVersion();
        int ledStatus = bleQueryBean.getLedStatus();
        bleQueryBean.getUrgencyFootstep();
        bleQueryBean.getNormalFootstep();
        bleQueryBean.getIsUrgency();
        bleQueryBean.getStopUrgencyTime();
        bleQueryBean.getUploadFootstepInterval();
        bleQueryBean.getDevNowTime();
        bleQueryBean.getDevTimeZone();
        bleQueryBean.getWifiMaxCount();

        // Only an LED status of exactly 1 counts as on; any other value is stored as "off".
        inforByCodeC5.setOnoffClfLight(ledStatus == 1 ? "on" : "off");
        updateLedLight(inforByCodeC5);

        CollarBiz.updateCollar5QueryData(deviceCode, bleQueryBean.getDeviceData(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String des) {
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("C5上报设备数据 成功");
                QueryBean queryBean = (QueryBean) object;
                if (queryBean != null) {
                    // On a successful upload, the battery shown comes from the server reply, and
                    // the device details are fetched again.
                    int battery = queryBean.getBattery();
                    setBattery(battery);
                    updateDevInfo(deviceCode);
                }
            }
        });


    }

    /**
     * Fetches server details for a collar, then refreshes the info window and the tracking button.
     * Failures only show a toast.
     */
    private void updateDevInfo(final String deviceCode) {
        CollarBiz.getCollar5DevDetail(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String des) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, err, des);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                Collar5InforDTO dto = (Collar5InforDTO) object;

                DataCenterC5.addCollarC5(dto);

                // These fields are copied onto the entry the cache returns for this code, so the
                // screen shows the server's location, pet, urgency and fence state.
                Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(deviceCode);
                if (inforByCodeC5 != null) {
                    inforByCodeC5.setLocation(dto.getLocation());
                    inforByCodeC5.setPet(dto.getPet());
                    inforByCodeC5.setOnOffUrgency(dto.getOnOffUrgency());
                    inforByCodeC5.setStartUrgencyTime(dto.getStartUrgencyTime());
                    inforByCodeC5.setOnOffFence(dto.getOnOffFence());
                    inforByCodeC5.setOutFence(dto.isOutFence());
                }

                ShowInfoWindow(deviceCode);
                setUrgency();

            }
        });

    }

    /**
     * 获取当前蓝牙
     */
    private String getCurBleMac() {
        // Returns an empty string when the current collar has no cached entry.
        String mBleMac = "";

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);

        if (inforByCodeC5 != null) {
            mBleMac = inforByCodeC5.getMac();
        }

        return mBleMac;
    }

    /**
     * 蓝牙扫描
     */
    private void startScan(String devCode) {
        // Returns silently when BLE is unsupported or off, when the device is not in the main
        // list, or when its MAC is empty.
        if (!isBLESupported() || !isBLEEnabled()) {
            return;
        }
        String curBleMac;
        DeviceInfo mDev = EveryWhereCamera.GetDeviceByTraverseMainList(devCode, AppContext1.DeviceList);
        if (mDev != null) {
            curBleMac = mDev.getMac();
            if (AppUtils.IsNullString(curBleMac)) {
                AppLog.Loge("蓝牙地址为空");
                return;
            }
            int bleState = BleManager.getInstance().getBleState(curBleMac);
            // When the manager reports state 3 for this MAC, only tipsBleBleState is shown; no
            // scan starts and the flags keep their previous values.
            if (bleState == 3) {
                tipsBleBleState(curBleMac);
                return;
            }
            // Every per-attempt flag and counter is reset before a new scan, so the retry limit in
            // BluetoothStateBus and the connect state start fresh for each attempt.
            iCurrConnTimes = 0;
            count = 0;
            isOk = false;
            isConnect = false;
            bAddFail = false;
            scan_find = -1;
            isConnError = false;


            AppLog.Loge("点击当前的蓝牙：" + curBleMac);

            if (mListBleScan != null && mListBleScan.size() > 0) {
                mListBleScan.clear();
            }

            // The list is seeded with devices that already have a GATT connection, flagged as
            // connected, before the scan adds its results.
            BluetoothManager bluetoothManager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                List<BluetoothDevice> mDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + mDevices.size());
                for (int i = 0; i < mDevices.size(); i++) {
                    BluetoothDevice bluetoothDevice = mDevices.get(i);
                    BleScanBean bleScanBean = new BleScanBean();
                    bleScanBean.setMac(bluetoothDevice.getAddress());
                    bleScanBean.setName(bluetoothDevice.getName());
                    bleScanBean.setConnect(true);

                    AppLog.Loge("蓝牙name:" + bluetoothDevice.getName() + "---address:" + bluetoothDevice.getAddress());

                    mListBleScan.add(bleScanBean);
                }
            }

            // Each scan runs for 10 * 1000 ms, which is 10 seconds.
            BlueScanOpera.getInstance(mContext).setScanTime(10 * 1000L);
            BlueScanOpera.getInstance(mContext).startScan(bleScanBack);

            // Only the current collar's MAC switches the UI to CONNECTING and schedules
            // connectRunnable. The scan above still runs for any other MAC.
            if (curBleMac.equalsIgnoreCase(getCurBleMac())) {
                tv_bleStatus.setText("CONNECTING");
                int drawable;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    drawable=  R.drawable.light_gray;
                }else {
                    drawable=  R.drawable.light_gray_night;
                }
                ll_led.setBackgroundResource(drawable);

                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                // Removing before posting keeps at most one connectRunnable pending on this
                // handler.
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectBleDev(String curBleMac) {

        for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
            // The scan MAC is compared case-sensitively here, but against the current collar's MAC
            // without regard to case. Every list entry with this MAC is acted on, so duplicate
            // entries connect more than once.
            if (DataCenterC5.collarListC5.get(i).getMac().equals(curBleMac)) {
                if (curBleMac.equalsIgnoreCase(getCurBleMac())) {
                    AppLog.Loge("匹配成功，开始连接蓝牙");

                    isConnect = true;
                    scan_find = -1;
                    connectCollar5Ble(getCurBleMac());
                } else {
                    BleManager.getInstance().removeDev(curBleMac);
                    BleManager.getInstance().connect(curBleMac);
                }
            }
        }
    }

    /**
     * C5蓝牙连接
     */
    private void connectCollar5Ble(final String mac) {
        if (AppUtils.IsNullString(mac)) {
            return;
        }

        // The device is removed from the manager first, and the new connect runs 1000 ms later on
        // handler_scan. The connect-attempt state is reset at that moment, not at call time.
        BleManager.getInstance().removeDev(mac);
        handler_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("连接");
                BleManager.getInstance().connect(mac);
                isOk = false;
                iCurrConnTimes = 0;
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent bluetoothStateEvent) {
        AppLog.Loge("connet:" + count);
        // on state 200, retry connecting to the current collar at most twice
        if (bluetoothStateEvent.state == 200 && !StringUtils.isEmpty(getCurBleMac())) {
            // count is reset to 0 only in startScan, so each scan allows two retries: count goes 0
            // to 1, then 1 to 2, and the check fails after that.
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                BleManager.getInstance().connect(getCurBleMac());
            }
        }
    }

    /**
     * 新位置更新
     */
    private void setNewLocation(LocationPushData info) {
        if (info == null) {
            return;
        }
        String deviceCode = info.getDeviceCode();

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(deviceCode);

        if(inforByCodeC5 == null){
            return;
        }

        RealLocation workInfo = inforByCodeC5.getWorkInfo();

        // inforByCodeC5 cannot be null here. Without workInfo, neither the location nor the cache
        // is updated.
        if (inforByCodeC5 != null && workInfo != null) {
            workInfo.setLat(info.getLat());
            workInfo.setLon(info.getLon());
            workInfo.setTime(info.getTime());
            workInfo.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, info.getDeviceCode(), workInfo);
        }
        // Pushes for other devices only update their cached location. The signal type and the
        // marker refresh apply only to the collar on this screen.
        if (mDevCode.equals(deviceCode)) {

            String type = info.getType();
            if(!AppUtils.IsNullString(type)){
                // the signal type is only shown on the "ceshi" and "production" channels
                if(ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                    ivSigType.setVisibility(View.VISIBLE);
                }else{
                    ivSigType.setVisibility(View.GONE);
                }

                ivSigType.setText(type);
            }else{
                ivSigType.setVisibility(View.GONE);
            }

            // With no workInfo, the signal type label is still updated, but the location or status
            // is not.
            if (workInfo == null) {
                return;
            }

            upLoctionOrStatu(info.getDeviceCode());
        }
    }

    /**
     * 设置追踪按钮状态
     */
    private void setUrgency() {
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 == null) {
            return;
        }

        // A null urgency value is treated the same as off, both for the button background and for
        // the timer.
        Boolean onOffUrgency = inforByCodeC5.getOnOffUrgency();
        DeviceInfo deviceByDevCode = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                int resXmlUltraLookingId;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    resXmlUltraLookingId=  R.drawable.mark_record;
                }else {
                    resXmlUltraLookingId=  R.drawable.mark_record_night;
                }
                ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);
                dealWithWarnText(inforByCodeC5);

            } else {
                int resXmlUltraLookingId;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    resXmlUltraLookingId=  R.drawable.mark_record_normal;
                }else {
                    resXmlUltraLookingId=  R.drawable.mark_record_normal_night;
                }
                ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);

            }
        } else {
            int resXmlUltraLookingId;
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlUltraLookingId=  R.drawable.mark_record_normal;
            }else {
                resXmlUltraLookingId=  R.drawable.mark_record_normal_night;
            }
            ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);
        }
        upMarker(inforByCodeC5);

        //检查设备状态
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, deviceByDevCode)) {
            return;
        }
        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                startTime = inforByCodeC5.getStartUrgencyTime();
                // Flag 0 plus an immediate post starts the timer from the server's
                // startUrgencyTime. Removing first avoids two copies of taskRunnable running.
                taskRunnable.setFalg(0);
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);
            } else {
                // Only the flag changes here; any post of taskRunnable already queued stays
                // queued.
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }
    }

    private void setTrackBacnk() {
        int resXmlFollowId;
        // The tow state is kept per device under "COLLAR5_TOW_STATUS:" plus the device code, and
        // defaults to off.
        if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false)) {
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlFollowId=  R.drawable.tow;
            }else {
                resXmlFollowId=  R.drawable.tow_night;
            }

        } else {
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlFollowId=  R.drawable.tow_normal;
            }else {
                resXmlFollowId=  R.drawable.tow_normal_night;
            }
        }
        ll_Tow.setBackgroundResource(resXmlFollowId);
    }

    /**
     * 点击daozhao
     *
     */
    private void onOrMark() {
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 == null) {
            return;
        }
        Boolean onOffUrgency = inforByCodeC5.getOnOffUrgency();

        // When urgency is on, the look-for-pet screen opens; when it is off or unknown, turning it
        // on is attempted.
        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                openCollarLookForPet();
                return;
            } else {
                openLookForPet();
                return;
            }
        } else {
            openLookForPet();
            return;
        }
    }

    private void openCollarLookForPet() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Intent intent;
        // && binds before ||, so Baidu is chosen when the app language is zh and the country is
        // CN, or whenever Google is not supported.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(country) || !AppUtils.isSuportGoogle(this)) {
            //百度
            intent = new Intent(mContext, Collar5LookPetBaiduActivity.class);
        } else {
            //谷歌
            intent = new Intent(mContext, Collar5LookPetGoogleActivity.class);
        }

        Bundle bundle = new Bundle();
        // The device is passed to the look-for-pet screen as a Serializable extra under the key
        // "mDeviceInfo".
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 点击daozhao
     *
     */
    private void openLookForPet() {
        DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        //检查设备状态
        if (EveryWhereCamera.isCollarOffline(this, mDevice)) {
            return;
        }

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 != null) {
            int power = inforByCodeC5.getWorkInfo().getPower();
            // A power of 0 or below blocks tracking with a toast before the minimum-battery check.
            if (power <= 0){
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            // A minimum of 0 or less disables the threshold. Example: minimum 20 and power 15
            // shows the low-battery dialog with "20%".
            if (inforByCodeC5.getOffUrgencyMinBattery() > 0) {
                if (power < inforByCodeC5.getOffUrgencyMinBattery() ) {
                    String msgTem = LangComm.getString("SearchPet_LowBattery");
                    String msg = String.format(msgTem,inforByCodeC5.getDeviceName(), inforByCodeC5.getOffUrgencyMinBattery()+"%");
                    AppDialog.showOneButton(mContext,LangComm.getString("warn"),msg,LangComm.getString("confirm"),null);
                    return;
                }
            }
        }
        // If the collar has no cached entry, the power checks are skipped and urgency is still
        // turned on.
        setUrgencyStatus("on");
        AppDataPointUtils.saveOnePoint(1, "track");

    }

}
