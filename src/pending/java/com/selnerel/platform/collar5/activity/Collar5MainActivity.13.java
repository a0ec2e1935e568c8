package com.selnerel.platform.collar5.activity;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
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
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能项圈5
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {


    List<Collar5InforDTO> mycollarList;

    private View ll_led;//灯的状态

    private TextView tv_bleStatus;

    /**
     * The device code used to look up cached info and to report light changes to the server.
     */
    private String mDevCode;

    /**
     * This gates hint messages and light command replies, which are ignored while the screen is in
     * the background.
     */
    private boolean actvityIsFront = true;

    private boolean isShowReminderNotice = false;

    private DeviceInfo mDeviceInfo;
    boolean ifok = false;

    private boolean isOk = false;//连接蓝牙

    /**
     * While true, a connected state does not update the UI or send the init commands.
     */
    private boolean isConnError = false;


    /**蓝牙状态广播回调***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }
        if (event.state == 0) {
            //设备主界面断线，自动重连蓝牙设备
            if (CommData.sBleUpSysSet.contains(event.address)) {
                return;
            }
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                Collar5InforDTO inforDTO = DataCenterC5.collarListC5.get(i);
                if (inforDTO != null) {
                    String mac = inforDTO.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        if (mac.equalsIgnoreCase(event.address)) {
                            AppLog.Loge("设备主界面断线，自动链接蓝牙");
                            // The stale device is removed before connect is called. Reconnecting
                            // only happens for a mac found in collarListC5, compared
                            // case-insensitively, and the loop stops at the first match.
                            BleManager.getInstance().removeDev(event.address);
                            BleManager.getInstance().connect(event.address);
                            break;
                        }
                    }
                }
            }
            // A drop from a previous state of 3 (connected) is the only disconnect that turns the
            // status to CONNECTING and greys the light. A drop from any other state changes no
            // labels here.
            if (BlueOper.getInstance().getBleDevOldState(event.address) == 3) {
                int flagDevIsExisted = 0;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                        flagDevIsExisted = 1;
                        break;
                    }
                }
                if (flagDevIsExisted == 0) {
                    return;
                }
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5Mac(event.address);
                if (inforDTO != null && event.address.equalsIgnoreCase(getCurBleMac())) {
                    tv_bleStatus.setText("CONNECTING");
                    boolean flagNightStatus = AppUtils.getDarkModeStatus(mContext);
                    int resId = 0;
                    if (flagNightStatus) {
                        resId = R.drawable.light_gray_night;
                    } else {
                        resId = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(resId);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                }
            }
        }
        if (event.state == 3) {
            int flagDevIsExisted = 0;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                    flagDevIsExisted = 1;
                    break;
                }
            }
            if (flagDevIsExisted == 0) {
                return;
            }
            // A state 3 event only redraws the status as CONNECT when the previous state was not
            // 3. Repeated connected notifications therefore do not redraw the light or text.
            if (BlueOper.getInstance().getBleDevOldState(event.address) != 3) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5Mac(event.address);
                if (inforDTO != null && event.address.equalsIgnoreCase(getCurBleMac())) {
                    tv_bleStatus.setText("CONNECT");
                    //修改灯光响应
                    updateLedLight(inforDTO);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));
                }
            }
        }
        // This runs for every event that was not returned from early, whichever device sent it.
        // The marker and warning always reflect the device of mDevCode.
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        upMarker(collar5InforDTO);
        //处理出线警告框
        dealWithWarnText(collar5InforDTO);


    }


    /**
     * 设备离线变在线，出线遛狗开启时处理警告提示
     *
     * @param collar5InforDTO
     */
    private void dealWithOutTowClose(Collar5InforDTO collar5InforDTO) {
        AppLog.Loge("C5操作界面处理，设备离线变在线");
        // The tow flag is stored per device under "COLLAR5_TOW_STATUS:" plus the device code. For
        // device code "A1" the key is "COLLAR5_TOW_STATUS:A1". A missing key counts as false, and
        // no warning is handled.
        boolean flagStartTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS" + ":" +
                collar5InforDTO.getDeviceCode(), false);
        if (!flagStartTow) {
            return;
        }
        dealWithWarnText(collar5InforDTO);
    }

    /**
     * 设备在线变离线，出线遛狗开启时处理警告提示
     */
    private void dealWithOutTow(Collar5InforDTO collar5InforDTO) {
        AppLog.Loge("C5操作界面处理，设备在线变离线");
        // This uses the same per-device key as dealWithOutTowClose. A missing key counts as false
        // and skips the warning.
        boolean flagStartTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS" +
                ":" + collar5InforDTO.getDeviceCode(), false);
        if (!flagStartTow) {
            return;
        }
        dealWithWarnText(collar5InforDTO);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment obj) {
        switch (obj.eventType) {
            case 307:
                //蓝牙状态回调
                String address = (String) obj.getData();
                AppLog.Loge("C5界面  蓝牙状态回调地址：" + address + "----当前的地址为：" + getCurBleMac());
                Collar5InforDTO collar5InforDTO =
                        DataCenterC5.getInforByCodeC5Mac(address);
                // Events for macs not in the C5 list are ignored. This check comes before the
                // empty-address check.
                if (collar5InforDTO == null) {
                    return;
                }
                if (AppUtils.IsNullString(address)) {
                    return;
                }
                // Only the device shown on this screen updates the status text and light. Other
                // known devices that are connected (state 3) are still given the init, server
                // query and step sync commands, with no UI change.
                if (getCurBleMac().equals(address)) {
                    tipsBleBleState(address);
                } else {
                    if (BleManager.getInstance().getBleState(address) == 3) {
                        initCollar5Ble(address);//在线，发送设备初始化指令给蓝牙
                        queryCollar5Server(address);
                        synCollar5FootStep(address);
                    }
                }
                break;
            // After the light is turned off, the reminder flag is reset and the collar status is
            // queried again, using the mac of mDeviceInfo.
            case 1325:
                //关灯成功回调来查询
                isShowReminderNotice = false;
                LgqLogPlus.e("关灯了。。。");
                queryCollar5Status(mDeviceInfo.getMac());
                break;
            case 1291:
                C5RecvNotifyEvent c5RecvNotifyEvent = (C5RecvNotifyEvent) obj.getData();
                if (c5RecvNotifyEvent != null) {
                    //数据回调
                    String strInfor = c5RecvNotifyEvent.data;
                    AppLog.Loge("蓝牙数据的回调为：" + strInfor);
                }
                break;
            case 1292:
                //初始化配置
                BleNomalBean bleNomalBean = (BleNomalBean) obj.getData();
                if (bleNomalBean != null) {
                    // Replies without an address are dropped. The result is only logged.
                    if (AppUtils.IsNullString(bleNomalBean.getAddress())) {
                        return;
                    }
                    String data = bleNomalBean.getData();
                    if (data.equals("0")) {
                        //初始化配置成功
                        AppLog.Loge("初始化配置成功");
                    } else {
                        //初始化配置失败
                        AppLog.Loge("初始化配置失败");
                    }
                }
                break;
            // Command replies are dropped while the screen is in the background or when they come
            // from a different mac than the current one. A data value of "0" means success, and
            // only then is the new light state reported to the server.
            case 1293:
                //data 为0，开灯成功
                if (!actvityIsFront) {
                    return;
                }
                BleNomalBean bleReqConnBeanOff = (BleNomalBean) obj.getData();
                if (bleReqConnBeanOff == null) {
                    return;
                }
                if (!bleReqConnBeanOff.getAddress().equals(getCurBleMac())) {
                    return;
                }
                mProgressDialog.dismiss(this);
                // In this case "on" is sent to the server, and case 1294 sends "off".
                data = bleReqConnBeanOff.getData();
                if (data.equals("0")) {
                    LgqLogPlus.e("指令蓝牙 开灯成功");
                    ifok = true;
                    notifyServerLedStatus("on");
                } else {
                    AppLog.Loge("蓝牙 开灯失败");
                }
                break;
            case 1294:
                //data 为0，关灯成功
                if (!actvityIsFront) {
                    return;
                }
                BleNomalBean bleReqConnBeanOn = (BleNomalBean) obj.getData();
                if (bleReqConnBeanOn == null) {
                    return;
                }
                if (!bleReqConnBeanOn.getAddress().equals(getCurBleMac())) {
                    return;
                }
                mProgressDialog.dismiss(this);
                data = bleReqConnBeanOn.getData();
                if (data.equals("0")) {
                    LgqLogPlus.e("指令蓝牙 关灯成功");
                    ifok = true;
                    notifyServerLedStatus("off");
                } else {
                    AppLog.Loge("蓝牙 关灯失败");
                }
                break;
            case 1295://运动数据
                //运动数据同步
                BleFootStepData bleFootStepData = (BleFootStepData) obj.getData();
                uploadCollar5FootStep(bleFootStepData);
                break;
            case 1536:
                BleQueryBean bleQueryBean = (BleQueryBean) obj.getData();
                uploadCollar5Query(bleQueryBean);

                break;
            // A reply to the server query from queryCollar5Server. The set command is sent only
            // when a server is configured for this mac and the collar reports no server, or a
            // different url or port. If the collar already holds the same url and port, nothing is
            // sent.
            case 24577:

                //查询蓝牙服务地址数据
                BleQueryServerData bleQueryServerData = (BleQueryServerData) obj.getData();
                if (bleQueryServerData != null) {
                    AppLog.Loge("蓝牙查询服务地址数据的回调为：" + bleQueryServerData.getDeviceData());
                    String mac = bleQueryServerData.getMac();
                    //如果地址不对应的话就重新设置，如果是一样则return
                    Collar5InforDTO collar5InforDTO1 = DataCenterC5.getInforByCodeC5Mac(mac);
                    if (collar5InforDTO1 == null) {
                        return;
                    }
                    // Without a configured server there is nothing to compare, so the reply is
                    // ignored.
                    if (collar5InforDTO1.getServer() == null) {
                        AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
                        return;
                    }
                    String url = collar5InforDTO1.getServer().getUrl();
                    int port = collar5InforDTO1.getServer().getPort();
                    boolean ifSet = true;
                    if (bleQueryServerData.getAppServer() != null) {
                        if (url.equals(bleQueryServerData.getAppServer().getUrl()) && port == bleQueryServerData.getAppServer().getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            ifSet = false;
                        }
                    }
                    if (bleQueryServerData.getAppServer() != null) {
                        if (url.equals(bleQueryServerData.getAppServer().getUrl()) && port == bleQueryServerData.getAppServer().getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            ifSet = false;
                        }
                    }
                    if (!ifSet) {
                        return;
                    }
                    AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---" + "port:" + port);
                    String strServerOrder = BleOrderUtils.
                            setServerCollar5(mac, url, port);
                    BleOrderUtils.sendOrder(mac, strServerOrder);
                }
                break;
        }
    }

    /**
     * 灯光状态上传到服务器
     *
     * @param onoffClfLight
     */
    private void notifyServerLedStatus(String onoffClfLight) {
        // The light is reported to the server for mDevCode. Both callbacks redraw the light from
        // the requested value, not from the server reply.
        CollarBiz.SetCollarLedControl(mDevCode, "", onoffClfLight, "", "",
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String errMsg) {
                        HttpToast.ToastDefault(Collar5MainActivity.this, code, errMsg);
                        //统一服务器返回状态
                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collar5InforDTO == null) {
                            return false;
                        }
                        // If the collar is no longer connected (state 3), the light is drawn grey
                        // whatever was requested.
                        int flagConnect = BleManager.getInstance().getBleState(collar5InforDTO.getMac());
                        if (flagConnect != 3) {
                            int resId = 0;
                            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                            if (bgColor) {
                                resId = R.drawable.light_gray_night;
                            } else {
                                resId = R.drawable.light_gray;
                            }
                            ll_led.setBackgroundResource(resId);
                            return false;
                        }
                        // An empty value leaves the light as it is. Any value other than "on" is
                        // drawn as off.
                        if (!AppUtils.IsNullString(onoffClfLight)) {
                            if (onoffClfLight.equals("on")) {
                                int resId = 0;
                                //开灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_2_night;
                                } else {
                                    resId = R.drawable.collar_main_led_2;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                int resId = 0;
                                //关灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                } else {
                                    resId = R.drawable.collar_main_led_sel;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object datas) {
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        //统一服务器返回状态
                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collar5InforDTO == null) {
                            return;
                        }
                        int flagConnect = BleManager.getInstance().getBleState(collar5InforDTO.getMac());
                        if (flagConnect != 3) {
                            int resId = 0;
                            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                            if (bgColor) {
                                resId = R.drawable.light_gray_night;
                            } else {
                                resId = R.drawable.light_gray;
                            }
                            ll_led.setBackgroundResource(resId);
                            return;
                        }
                        if (!AppUtils.IsNullString(onoffClfLight)) {
                            if (onoffClfLight.equals("on")) {
                                int resId = 0;
                                //开灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_2_night;
                                } else {
                                    resId = R.drawable.collar_main_led_2;
                                }
                                ll_led.setBackgroundResource(resId);
                                // Unlike onFail, success shows a hint only while the screen is in
                                // front, and stores the new value in the cached device info.
                                if (actvityIsFront) {
                                    showHintInfo(LangComm.getString("collar5_led_Open"));
                                }

                            } else {
                                int resId = 0;
                                //关灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                } else {
                                    resId = R.drawable.collar_main_led_sel;
                                }
                                ll_led.setBackgroundResource(resId);
                                if (actvityIsFront) {
                                    showHintInfo(LangComm.getString("collar5_led_Off"));
                                }

                            }
                            collar5InforDTO.setOnoffClfLight(onoffClfLight);
                        }

                    }

                });
    }

    /**
     * C5
     * 蓝牙状态提示工作
     */
    private void tipsBleBleState(String bleMac) {
        // State 3 is connected and 0 is disconnected. Any other value is shown as CONNECTING with
        // a grey light.
        int stateFrontB = BleManager.getInstance().getBleState(bleMac);
        if (stateFrontB == 3) {
            AppLog.Loge("蓝牙在线：" + bleMac);
            // While isConnError is set, a connected state leaves the UI as it is and sends no
            // init, server query or step sync commands.
            if (isConnError) {
                return;
            }
            isOk = true;
            tv_bleStatus.setText("CONNECT");
            //修改灯光响应
            updateLedLight(DataCenterC5.getInforByCodeC5Mac(bleMac));
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));
            //在线，发送指令初始化蓝牙设备，发送紧急步数，正常步数，初始化间隔
            initCollar5Ble(bleMac);
            queryCollar5Server(bleMac);
            synCollar5FootStep(bleMac);
        } else if (stateFrontB == 0) {
            tv_bleStatus.setText("DISCONNECT");
            int resId = 0;
            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
            if (bgColor) {
                resId = R.drawable.light_gray_night;
            } else {
                resId = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(resId);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_bleStatus.setText("CONNECTING");
            int resId = 0;
            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
            if (bgColor) {
                resId = R.drawable.light_gray_night;
            } else {
                resId = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(resId);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
        }
    }

    /**
     * 发送紧急步数，正常步数，初始化间隔 进行初始化
     *
     * @param bleMac
     */
    private void initCollar5Ble(String bleMac) {
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleMac);
        if (collar5InforDTO != null) {
            String paraZhuangtai = collar5InforDTO.getUrgencyFootstep();
            String paraDonghuacishu = collar5InforDTO.getNormalFootstep();
            String paraStepInterval = collar5InforDTO.getUploadFootstepInterval();
            String paraMaxCount = collar5InforDTO.getNotUpdateLocationWifiMaxCount();
            // Init is skipped only when all three step parameters are empty. The max count is
            // passed along but never decides this.
            if (AppUtils.IsNullString(paraZhuangtai) && AppUtils.IsNullString(paraDonghuacishu) && AppUtils.IsNullString(paraStepInterval)) {
                AppLog.Loge("初始化参数为空，默认不初始化");
            } else {
                //初始化设备
                String strInitOrder = BleOrderUtils.
                        initDevCollar5(bleMac, paraZhuangtai, paraDonghuacishu,
                                paraStepInterval, paraMaxCount);
                AppLog.Loge("在线，发送指令初始化蓝牙设备");
                BleOrderUtils.sendOrder(bleMac, strInitOrder);
            }
        }
        //查询设置状态是否被改动
        queryCollar5Status(bleMac);
    }

    /**
     * 如果有配置服务器地址参数则需要发送指令进行操作
     *
     * @param bleMac
     */
    private void queryCollar5Server(String bleMac) {
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleMac);
        if (collar5InforDTO == null) {
            return;
        }

        // Only a query is sent here. Writing the server address happens in the 24577 reply
        // handler, and only if the collar reports a different address.
        if (collar5InforDTO.getServer() == null) {
            AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
        } else {
            AppLog.Loge("有配置服务器地址参数,发送指令设置服务器地址，url:" +
                    collar5InforDTO.getServer().getUrl() + "---" + "port:"
                    + collar5InforDTO.getServer().getPort());
            String strServerOrder = BleOrderUtils.queryServerCollar5(bleMac);
            BleOrderUtils.sendOrder(bleMac, strServerOrder);
        }
    }

    /**
     * 在线时，请求蓝牙定位指令
     *
     * @param bleMac
     */
    private void requestCollar5Loc(String bleMac) {
        String strLocOrder = BleOrderUtils.locCollar5(bleMac);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(bleMac, strLocOrder);
    }

    /**
     * 在线时，请求蓝牙同步运动数据指令
     *
     * @param bleMac
     */
    private void synCollar5FootStep(String bleMac) {
        String strFootStepOrder = BleOrderUtils.footStepCollar5(bleMac);
        AppLog.Loge("在线，发送蓝牙同步运动数据指令");
        BleOrderUtils.sendOrder(bleMac, strFootStepOrder);
    }

    /**
     * 在线时，请求蓝牙查询设备状态(总开关，等信息)
     *
     * @param bleMac
     */
    private void queryCollar5Status(String bleMac) {
        String strCheckStatus = BleOrderUtils.checkStatusCollar5(bleMac);
        LgqLogPlus.e("在线，发送蓝牙查询设备状态指令C5蓝牙C5发送==" + strCheckStatus);
        BleOrderUtils.sendOrder(bleMac, strCheckStatus);
        // When the shared C5 list is empty, it is refilled from mycollarList, so later lookups by
        // mac can find the devices again.
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
    }

}
