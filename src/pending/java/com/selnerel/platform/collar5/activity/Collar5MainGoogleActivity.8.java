package com.selnerel.platform.collar5.activity;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.bean.BleFootStepData;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.BleQueryServerData;
import com.selnerel.platform.collar5.bean.ServerBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//C5版本

/**
 * 介绍：项圈首页
 */

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    private TextView tv_bleStatus;
    private View ll_led;
    private String mDevCode;
    private boolean actvityIsFront = true;
    private boolean isOk = false;

    /**
     * Runs on the main thread for each BLE state change. State 0 means disconnected and 3 means
     * connected; for any other state only the marker and warning refresh at the end runs. Those
     * refreshes are skipped when the address is being upgraded, and after a disconnect or connect
     * of an address not in collarListC5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }
        //0：断开
        if (event.state == 0) {
            //升级过程中不需要做自动重连操作
            if (CommData.sBleUpSysSet.contains(event.address)) {
                //如果在升级过程当中，一些状态操作就不需要处理
                return;
            }

            // A reconnect is started only for addresses in collarListC5. The MAC match ignores
            // case, and null entries or empty MACs are skipped.
            boolean isOwn = false;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i) != null
                        && !AppUtils.IsNullString(DataCenterC5.collarListC5.get(i).getMac())
                        && DataCenterC5.collarListC5.get(i).getMac().equalsIgnoreCase(event.address)) {
                    isOwn = true;

                    break;
                }
            }
            if (isOwn) {
                AppLog.Loge("设备主界面断线，自动链接蓝牙");

                // The device entry is removed first, then a connect is started for the same
                // address.
                BleManager.getInstance().removeDev(event.address);

                BleManager.getInstance().connect(event.address);

            }

            //判断之前的状态是否为已连接
            int oldState = BlueOper.getInstance().getBleDevOldState(event.address);
            //3：已连接
            if (oldState == 3) {

                // This lookup matches the MAC exactly, with case, unlike the loop above. The
                // status label turns grey only when the previous state was 3 (connected).
                boolean findDev = false;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                        findDev = true;

                        break;
                    }
                }

                if (!findDev) {
                    return;
                }
                // The label and LED change only when the dropped device is the collar shown on
                // this screen. Other collars disconnect without any UI change.
                if (DataCenterC5.getInforByCodeC5Mac(event.address) != null
                        && event.address.equalsIgnoreCase(getCurBleMac())) {

                    //当前设备，设为灰色
                    tv_bleStatus.setText("CONNECTING");
                    //判断是否是夜间模式
                    int led;
                    // Each LED update picks the night drawable when dark mode is on, otherwise the
                    // day one.
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));


                }

            }
        }

        //3：已连接
        if (event.state == 3) {
            // Connect events for collars not in collarListC5 return early, so the marker and
            // warning text are not refreshed for them.
            boolean findDev = false;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                    findDev = true;

                    break;
                }
            }

            if (!findDev) {
                return;
            }

            //不等于之前的状态，增加处理，防止重复发
            int oldState = BlueOper.getInstance().getBleDevOldState(event.address);
            //监听连接状态
            if (oldState != 3) {
                // The check on the previous state keeps a repeated "connected" event from
                // redrawing the UI and resetting the LED for an already connected collar.
                if (DataCenterC5.getInforByCodeC5Mac(event.address) != null
                        && event.address.equalsIgnoreCase(getCurBleMac())) {

                    //当前设备
                    tv_bleStatus.setText("CONNECT");
                    updateLedLight(DataCenterC5.getInforByCodeC5Mac(event.address));
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));

                }
            }


        }

        // The marker and warning always refresh for the collar picked by mDevCode, whichever
        // address sent the event.
        Collar5InforDTO collarDto = DataCenterC5.getInforByCodeC5(mDevCode);
        upMarker(collarDto);
        dealWithWarnText(collarDto);

    }


    /**
     * 处理界面提示信息，设备离线变在线
     */
    private void dealWithOutTowClose(Collar5InforDTO collarDto) {
        AppLog.Loge("C5操作界面处理，设备离线变在线");

        // The flag is stored per device code under "COLLAR5_TOW_STATUS:" + code and reads false
        // when it was never written. In that case the warning text is left as it is.
        boolean isOut = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + collarDto.getDeviceCode(), false);
        if (!isOut) {
            return;
        }

        dealWithWarnText(collarDto);
    }


    /**
     * 处理界面提示信息，设备在线变离线
     */
    private void dealWithOutTow(Collar5InforDTO collarDto) {
        AppLog.Loge("C5操作界面处理，设备在线变离线");

        // Same stored flag as in dealWithOutTowClose; the text is refreshed only while it is true.
        boolean isOut = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + collarDto.getDeviceCode(), false);
        if (!isOut) {
            return;
        }
        dealWithWarnText(collarDto);

    }

    /**
     * Dispatches bus events by numeric eventType. Any type not listed is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {

        String msg;
        switch (event.eventType) {

            case 307:
                msg = (String) event.getData();
                String bleMac = msg;
                AppLog.Loge("C5界面  蓝牙状态回调地址："
                        + bleMac + "----当前的地址为：" + getCurBleMac());

                if (DataCenterC5.getInforByCodeC5Mac(bleMac) == null) {
                    return;
                }

                if (AppUtils.IsNullString(bleMac)) {
                    return;
                }

                // For the collar on screen, the full status UI runs. It also sends the init,
                // server and step orders once connected. A different collar that is already
                // connected gets the same three orders without any UI change.
                if (getCurBleMac().equals(bleMac)) {
                    tipsBleBleState(bleMac);
                } else {
                    int sta = BleManager.getInstance().getBleState(bleMac);
                    //为连接的情况，自动发起查询
                    if (sta == 3) {

                        initCollar5Ble(bleMac);
                        queryCollar5Server(bleMac);
                        synCollar5FootStep(bleMac);

                    }
                }
                break;
            case 1536:
                uploadCollar5Query((BleQueryBean) event.getData());
                break;
            case 1292:
                //收到初始化配置蓝牙回调
                BleNomalBean bleInitData = (BleNomalBean) event.getData();
                if (bleInitData == null) {
                    return;
                }
                String devMacInit = bleInitData.getAddress();
                if (AppUtils.IsNullString(devMacInit)) {
                    return;
                }
                // A reply data value of "0" means the device accepted the init config. Any other
                // value is logged as a failure.
                if (bleInitData.getData().equals("0")) {
                    AppLog.Loge("初始化配置成功");
                } else {
                    AppLog.Loge("初始化配置失败");
                }
                break;
            case 1293:
                // Replies that arrive while the screen is in the background are dropped before the
                // progress dialog is dismissed.
                if (actvityIsFront == false) {
                    //界面不在前台，不处理
                    return;
                }
                //收到开灯蓝牙回调
                BleNomalBean bledata2 = (BleNomalBean) event.getData();
                if (bledata2 == null) {
                    return;
                }
                String devMac2 = bledata2.getAddress();
                // Replies from any collar other than the current one are ignored, and the progress
                // dialog stays open.
                if (!devMac2.equals(getCurBleMac())) {
                    return;
                }
                //开灯成功后上报服务器
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (bledata2.getData().equals("0")) {
                    AppLog.Loge("指令蓝牙 开灯成功");
                    notifyServerLedStatus("on");
                } else {
                    AppLog.Loge("蓝牙 开灯失败");
                }
                break;
            case 1294:
                //主要为了解决，离开界面，蓝牙回调还要处理界面的情况
                if (actvityIsFront == false) {
                    //界面不在前台，不处理
                    return;
                }
                //收到关灯蓝牙回调
                BleNomalBean bledata3 = (BleNomalBean) event.getData();
                if (bledata3 == null) {
                    return;
                }
                String devMac3 = bledata3.getAddress();
                if (!devMac3.equals(getCurBleMac())) {
                    return;
                }
                //关灯成功后上报服务器
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (bledata3.getData().equals("0")) {
                    AppLog.Loge("指令蓝牙 关灯成功");
                    notifyServerLedStatus("off");
                } else {
                    AppLog.Loge("蓝牙 关灯失败");
                }
                break;

            case 24577:
                BleQueryServerData bleServerData = (BleQueryServerData) event.getData();
                if (bleServerData != null) {
                    AppLog.Loge("蓝牙查询服务地址数据的回调为：" + bleServerData.getDeviceData());
                    String macServer = bleServerData.getMac();
                    //拿到当前mac对象dto
                    Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(macServer);
                    if (dto == null) {
                        return;
                    }
                    // The set-server order is sent only when the address the device reports
                    // differs from the user's url and port. If the device reports no address
                    // (null), the order is always sent. If the user configured no server, nothing
                    // is sent.
                    boolean isNeedSend = true;
                    //拿到用户设置的
                    if (dto.getServer() != null) {
                        String url = dto.getServer().getUrl();
                        int port = dto.getServer().getPort();
                        //拿到查询蓝牙的
                        ServerBean bleServer = bleServerData.getAppServer();
                        if (bleServer != null
                                && url.equals(bleServer.getUrl())
                                && port == bleServer.getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            isNeedSend = false;
                        }
                        bleServer = bleServerData.getAppServer();
                        if (bleServer != null
                                && url.equals(bleServer.getUrl())
                                && port == bleServer.getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            isNeedSend = false;
                        }
                        if (isNeedSend == true) {
                            AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---port:" + port);
                            String orderServer = BleOrderUtils.setServerCollar5(macServer,
                                    url, port);
                            BleOrderUtils.sendOrder(macServer, orderServer);
                        }
                    } else {
                        AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
                    }
                }
                break;
            case 1295:
                BleFootStepData bleFootData = (BleFootStepData) event.getData();
                uploadCollar5FootStep(bleFootData);
                break;
            case 1291:
                C5RecvNotifyEvent betaData = (C5RecvNotifyEvent) event.getData();
                if (betaData != null) {
                    AppLog.Loge("蓝牙数据的回调为：" + betaData.data);
                }
                break;
        }
    }

    /**
     * Reports the light state ("on" or "off") to the server for mDevCode. The LED drawable is then
     * chosen from the current BLE state, not from the reply's address.
     */
    private void notifyServerLedStatus(final String onoffClfLight) {
        String deviceCodeTemp = mDevCode;

        CollarBiz.SetCollarLedControl(deviceCodeTemp, "", onoffClfLight, "", "", AppUtils.getUserToken(mContext),
                new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {

                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, code, msg);
                //通知界面
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return false;
                }

                // While the collar is not connected, the LED is shown grey no matter which value
                // was requested.
                int state = BleManager.getInstance().getBleState(dto.getMac());

                if (state != 3) {
                    //判断是否是夜间模式
                    int led;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);

                    return false;
                }


                if (!AppUtils.IsNullString(onoffClfLight)) {
                    if (onoffClfLight.equals("on")) {
                        //判断是否是夜间模式
                        int led;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            led = R.drawable.collar_main_led_2_night;
                        }else{
                            led = R.drawable.collar_main_led_2;
                        }
                        ll_led.setBackgroundResource(led);

                    } else {
                        //判断是否是夜间模式
                        int led;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            led = R.drawable.collar_main_led_sel_night;
                        }else{
                            led = R.drawable.collar_main_led_sel;
                        }

                        ll_led.setBackgroundResource(led);
                    }

                }


                return false;
            }

            @Override
            public void onSuccess(Object result) {

                AppLog.Loge("气氛灯总开关灯设置  成功");
                //通知界面
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return;
                }
                int state = BleManager.getInstance().getBleState(dto.getMac());
                if (state == 3) {

                    // An empty value leaves the LED and the stored state unchanged.
                    if (!AppUtils.IsNullString(onoffClfLight)) {

                        if (onoffClfLight.equals("on")) {
                            //判断是否是夜间模式
                            int led;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                led = R.drawable.collar_main_led_2_night;
                            }else{
                                led = R.drawable.collar_main_led_2;
                            }

                            ll_led.setBackgroundResource(led);
                            // The hint text appears only while the screen is in front. The LED
                            // drawable is updated either way.
                            if (actvityIsFront) {
                                //界面打开了，才打印信息
                                showHintInfo(LangComm.getString("collar5_led_Open"));

                            }
                        } else {
                            //判断是否是夜间模式
                            int led;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                led = R.drawable.collar_main_led_sel_night;
                            }else{
                                led = R.drawable.collar_main_led_sel;
                            }
                            ll_led.setBackgroundResource(led);
                            if (actvityIsFront) {
                                //界面打开了，才打印信息
                                showHintInfo(LangComm.getString("collar5_led_Off"));
                            }

                        }

                        // The stored light state changes only when the server accepted the value
                        // and the collar is connected.
                        dto.setOnoffClfLight(onoffClfLight);

                    }
                } else {
                    //判断是否是夜间模式
                    int led;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);
                }

            }
        });

    }

    /**
     * While this is true, a connected state does not update the UI or send any orders.
     */
    private boolean isConnError = false;
    /**
     * 蓝牙状态显示 
     */
    private void tipsBleBleState(String ble) {
        int sta = BleManager.getInstance().getBleState(ble);

        // State 3 shows CONNECT in blue. State 0 shows DISCONNECT in red. Any other value is
        // treated as connecting and shown in grey.
        if (sta == 3) {
            AppLog.Loge("蓝牙在线：" + ble);
            //连接出错时不处理
            if (isConnError == true) {
                return;
            }
            //标志蓝牙连接上了，不要查询了
            isOk = true;

            tv_bleStatus.setText("CONNECT");
            
            //根据开关状态，更新总开关灯
            updateLedLight(DataCenterC5.getInforByCodeC5Mac(ble));
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));

            //请求操作
            initCollar5Ble(ble);
            queryCollar5Server(ble);
            synCollar5FootStep(ble);

        } else if (sta == 0) {
            tv_bleStatus.setText("DISCONNECT");
            //判断是否是夜间模式
            int led;
            if (AppUtils.getDarkModeStatus(mContext)){
                led = R.drawable.light_gray_night;
            }else{
                led = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(led);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_bleStatus.setText("CONNECTING");
            //判断是否是夜间模式
            int led;
            if (AppUtils.getDarkModeStatus(mContext)){
                led = R.drawable.light_gray_night;
            }else{
                led = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(led);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
        }
    }


    /**
     * 蓝牙连接成功后：发送初始化参数，并查询设备状态
     */
    private void initCollar5Ble(String ble) {

        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(ble);
        if (dto != null) {

            String qtime = dto.getUrgencyFootstep();
            String normalTime = dto.getNormalFootstep();
            String uqtsTime = dto.getUploadFootstepInterval();
            String wifiMaxCount = dto.getNotUpdateLocationWifiMaxCount();

            //参数为动态配置，配置了才发，没配置不发。
            if (AppUtils.IsNullString(qtime)
                    && AppUtils.IsNullString(normalTime)
                    && AppUtils.IsNullString(uqtsTime)
            ) {
                AppLog.Loge("初始化参数为空，默认不初始化");
            } else {

                String initOrder = BleOrderUtils.initDevCollar5(ble, qtime, normalTime, uqtsTime, wifiMaxCount);
                AppLog.Loge("在线，发送指令初始化蓝牙设备");
                BleOrderUtils.sendOrder(ble, initOrder);
            }
        }

        // The status query is always sent, even when no DTO matches the MAC.
        queryCollar5Status(ble);

    }


    /**
     * 查询服务器地址
     */
    private void queryCollar5Server(String ble) {

        //查询蓝牙的服务器地址
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(ble);

        if (dto == null) {
            return;
        }

        // The device's server address is queried only when the user configured one. The comparison
        // and any set order happen in the reply handler, event 24577.
        if (dto.getServer() != null) {

            String url = dto.getServer().getUrl();
            int port = dto.getServer().getPort();
            AppLog.Loge("有配置服务器地址参数,发送指令设置服务器地址，url:" + url + "---port:" + port);
            // This sends a query order, not a set order, even though the log text says set.
            String orderServer = BleOrderUtils.queryServerCollar5(ble);
            BleOrderUtils.sendOrder(ble, orderServer);
        } else {
            AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
        }

    }//end  method

    /**
     * 处理位置
     */
    private void requestCollar5Loc(String ble) {

        String locOrder = BleOrderUtils.locCollar5(ble);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(ble, locOrder);


    }

    /**
     * 处理运动数据
     */
    private void synCollar5FootStep(String ble) {

        String footStepOrder = BleOrderUtils.footStepCollar5(ble);
        AppLog.Loge("在线，发送蓝牙同步运动数据指令");
        BleOrderUtils.sendOrder(ble, footStepOrder);
    }


    /**
     * 查询设备状态
     */
    private void queryCollar5Status(String ble) {
        String statusOrder = BleOrderUtils.checkStatusCollar5(ble);
        AppLog.Loge("在线，发送蓝牙查询设备状态指令");
        BleOrderUtils.sendOrder(ble, statusOrder);
    }


    /**
     * Null step data is dropped. Data from a MAC with no matching DTO is not uploaded.
     */
    private void uploadCollar5FootStep(BleFootStepData bean) {
        if (bean == null) {
            return;
        }


        AppLog.Loge("获取的蓝牙步数数据size为：" + bean.getStepData().size() + "---时间：" + bean.getDevTime());
        //判断是否是当前设备

        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(bean.getMac());
        if (dto == null) {
            return;
        }
        // The upload uses the device code of the MAC that sent the data, which may differ from
        // mDevCode. A failed upload only returns false; nothing here retries it.
        CollarBiz.updateCollar5FootStep(dto.getDeviceCode(), bean.getDeviceData(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("C5上报运动数据 成功");
            }

            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }
        });


    }


}//class
