package com.selnerel.platform.feeder.activity;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.GetDevOnlineJson;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.F11OnBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;
import org.greenrobot.eventbus.EventBus;

/**
 * Checks device online state against the backend, one method per device family. Each success
 * updates the matching DeviceInfo in AppContext1.DeviceList and posts EBFragment(264, "null") so
 * the views can refresh.
 */
public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {
    private static String TAG = "=LinyuMainFragmentActy===";
    boolean iftwopost;

    /**
     * Runs on its own thread and only updates AppContext1.deviceoffline. The device and camera are
     * matched first by UUID and then by UID. The UID match in DeviceList runs only when no camera
     * matched by UUID. The camera UID match always runs and replaces an earlier UUID match.
     */
    private void ServCheck806DevOnline(final String userid, final String devuid, final String strPlatform, final String strRandom) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                MyCamera tempcamera = null;
                String tData = new String(devuid);
                DeviceInfo tmpDev = null;
                if (AppContext1.DeviceList != null) {

                    for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                        if (AppContext1.DeviceList.get(k).UUID.equalsIgnoreCase(tData)) {
                            tmpDev = AppContext1.DeviceList.get(k);
                            break;
                        }
                    }

                    for (int k = 0; k < AppContext1.CameraList.size(); k++) {
                        if (AppContext1.CameraList.get(k).getUUID().equalsIgnoreCase(tData)) {
                            tempcamera = AppContext1.CameraList.get(k);
                            break;
                        }
                    }

                    if (tempcamera == null) {
                        for (int k = 0; k < AppContext1.DeviceList.size(); k++) {
                            if (AppContext1.DeviceList.get(k).UID.equalsIgnoreCase(tData)) {
                                tmpDev = AppContext1.DeviceList.get(k);
                                break;
                            }
                        }
                    }

                    for (int k = 0; k < AppContext1.CameraList.size(); k++) {
                        if (AppContext1.CameraList.get(k).getUID().equalsIgnoreCase(tData)) {
                            tempcamera = AppContext1.CameraList.get(k);
                            break;
                        }
                    }
                }

                String rurl = ResultLogin.getRURL();
                GetDevOnlineJson getdev = new GetDevOnlineJson();

                GetDevOnlineJson.GetDevOnlineResp getDevOnlineResp = getdev.GetDevOnlineResp(rurl, userid, strPlatform, strRandom, devuid);
                String result = getDevOnlineResp.getCkey();
                int code = getDevOnlineResp.getRespCode();
                // Only a 20000 response changes deviceoffline. Any other code leaves the previous
                // value. Exactly "offline" sets it to 1, and every other key sets it to 0.
                if (code == 20000) {
                    if (result.equals("offline")) {
                        AppContext1.deviceoffline = 1;
                    } else {
                        AppContext1.deviceoffline = 0;
                    }
                }
            }
        }).start();
    }

    /**
     * Nothing is sent without a network connection. In that case no callback runs and no event is
     * posted.
     */
    public void ServCheckCollarDevOnline(String mDevCode) {
        if (isNetworkConnected(mContext)) {
            CollarBiz.getCollarDevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    CollarInforDTO infor = (CollarInforDTO) obj;
                    DeviceInfo tmpDev = null;
                    // The list entry is looked up by the code the server returns. The DataCenter
                    // cache below is looked up by the requested mDevCode.
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(infor.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，C4设备号：" + infor.getDeviceCode() + "---状态：" + infor.getStatus());
                            // 同步缓存中的项圈状态
                            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                            if (null != bean) {
                                bean.setStatus(infor.getStatus());
                                bean.getWorkInfo().setStatus(infor.getStatus());
                            }
                            // The status mapping is shared by all families. "on" and "upgrade"
                            // mark the device online. "off", "expire" and any unknown value mark
                            // it offline, and each case gets its own label.
                            if (infor.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (infor.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (infor.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (infor.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，C4设备号：" + infor.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("C4设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    // The event is posted even when the device was not found in the list.
                    EventBus.getDefault().post(new EBFragment(264, "null"));

                }
            });
        }
    }


    public void ServCheckCollar5DevOnline(final String mDevCode) {
        if (isNetworkConnected(mContext)) {
            CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    // Same flow as the C4 collar. The C5 status is also written into the
                    // CollarInforDTO cache held by DataCenter.
                    Collar5InforDTO collar5DeatailsDTO = (Collar5InforDTO) obj;
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(collar5DeatailsDTO.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(collar5DeatailsDTO.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，C5设备号：" + collar5DeatailsDTO.getDeviceCode() + "---状态：" + collar5DeatailsDTO.getStatus());
                            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                            if (null != bean) {
                                bean.setStatus(collar5DeatailsDTO.getStatus());
                                bean.getWorkInfo().setStatus(collar5DeatailsDTO.getStatus());
                            }
                            if (collar5DeatailsDTO.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (collar5DeatailsDTO.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (collar5DeatailsDTO.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (collar5DeatailsDTO.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，C5设备号：" + collar5DeatailsDTO.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("C5设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }


    public void ServCheckF01DevOnline(final String mDevCode) {

        // The cached entries are applied before the network call, so a device once seen "on" is
        // marked online at once. Entries are only added in this class, and an "off" reply leaves
        // ifonline true. Every entry whose code matches is applied.
        if (!AppContext1.f11OnBeanList.isEmpty()) {
            for (int i = 0; i < AppContext1.f11OnBeanList.size(); i++) {
                if (AppContext1.f11OnBeanList.get(i).mcode.equals(mDevCode)) {
                    if (AppContext1.f11OnBeanList.get(i).ifonline) {
                        DataCenterF01.addF01Dev(AppContext1.f11OnBeanList.get(i).inforDTO);
                        DeviceInfo tmpDev = null;
                        tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                        if (null != tmpDev) {
                            tmpDev.Online = true;
                            tmpDev.Status = LangComm.getString("online");// "在线";
                        }
                    }
                }
            }
        }

        LgqLogPlus.d("更新在线状态查询F11=====" + mDevCode);

        if (isNetworkConnected(mContext)) {
            F01Biz.getF01Detail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    LgqLogPlus.d("喂食器获取状态失败==== " + code + "....." + error);
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    F01DetailsBean f01DetailsBean = (F01DetailsBean) obj;

                    // The details are cached even when the device is not in the main list.
                    DataCenterF01.addF01Dev(f01DetailsBean);
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(f01DetailsBean.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(f01DetailsBean.getStatus())) {// 返回值非空
                            LgqLogPlus.e("更新在线状态，F01设备号：f11===" + f01DetailsBean.getDeviceCode() + "---状态：" + f01DetailsBean.getStatus() + "....." + tmpDev.getDevMode());
                            if (f01DetailsBean.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                                LgqLogPlus.e("更新在线状态，F01设备号离线了4444--- " + mDevCode);
                                // 离线时只重新查询一次
                                if (!iftwopost) {
                                    LgqLogPlus.e("更新在线状态，F01设备号222222");
                                    ServCheckF01DevOnline(mDevCode);
                                    iftwopost = true;
                                }
                                // Devices of mode 29 are skipped. For any other mode, every
                                // connected camera session with this device's UID gets mystatus 8
                                // and is then disconnected.
                                if (tmpDev.getDevMode() != 29) {
                                    for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                        if (tmpDev.getUID().equals(AppContext1.myshipBeanList.get(i).mUID)) {
                                            if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                                                AppContext1.myshipBeanList.get(i).mystatus = 8;
                                                AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                            }
                                        }
                                    }
                                }
                            } else if (f01DetailsBean.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                                LgqLogPlus.e("更新在线状态，F01设备号在线了--- " + mDevCode);
                                // This adds a cache entry only if none exists for this device
                                // code, so repeated "on" replies do not create duplicates.
                                if (AppContext1.f11OnBeanList.isEmpty()) {
                                    F11OnBean f11OnBean = new F11OnBean();
                                    f11OnBean.ifonline = true;
                                    f11OnBean.mcode = mDevCode;
                                    f11OnBean.inforDTO = f01DetailsBean;
                                    AppContext1.f11OnBeanList.add(f11OnBean);
                                } else {
                                    boolean iftrue = false;
                                    for (int i = 0; i < AppContext1.f11OnBeanList.size(); i++) {
                                        if (AppContext1.f11OnBeanList.get(i).mcode.equals(mDevCode)) {
                                            iftrue = true;
                                        }
                                    }
                                    if (!iftrue) {
                                        F11OnBean f11OnBean = new F11OnBean();
                                        f11OnBean.ifonline = true;
                                        f11OnBean.mcode = mDevCode;
                                        f11OnBean.inforDTO = f01DetailsBean;
                                        AppContext1.f11OnBeanList.add(f11OnBean);
                                    }
                                }
                            } else if (f01DetailsBean.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (f01DetailsBean.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，F01设备号：" + f01DetailsBean.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            // An absent status (as AppUtils.IsNullString judges it) is treated as
                            // offline. Sessions are torn down as for "off", but no re-query is
                            // made.
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            if (tmpDev.getDevMode() != 29) {
                                for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                    if (tmpDev.getUID().equals(AppContext1.myshipBeanList.get(i).mUID)) {
                                        if (AppContext1.myshipBeanList.get(i).myCamera.isSessionConnected()) {
                                            AppContext1.myshipBeanList.get(i).mystatus = 8;
                                            AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                        }
                                    }
                                }
                            }

                            LgqLogPlus.e("F01设备:" + mDevCode + "---设置状态读取失败,默认离线====" + tmpDev.getDevMode());
                        }

                    }

                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }

    public void ServCheckD07DevOnline(String mDevCode) {
        if (isNetworkConnected(mContext)) {
            D07Biz.getD07Detail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String error) {
                    HttpToast.ToastDefault(LinyuMainFragmentActy.this, code, error);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D07DetailsBean d07DetailsBean = (D07DetailsBean) obj;
                    // The D07 details are cached before the lookup, so the cache is updated even
                    // for devices not in the main list.
                    DataCenterD07.addD07Dev(d07DetailsBean);
                    DeviceInfo tmpDev = null;
                    tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(d07DetailsBean.getDeviceCode(), AppContext1.DeviceList);
                    if (null != tmpDev) {
                        if (!AppUtils.IsNullString(d07DetailsBean.getStatus())) {// 返回值非空
                            AppLog.Loge("更新在线状态，D07设备号：" + d07DetailsBean.getDeviceCode() + "---状态：" + d07DetailsBean.getStatus());
                            if (d07DetailsBean.getStatus().equals("off")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            } else if (d07DetailsBean.getStatus().equals("on")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("online");// "在线";
                            } else if (d07DetailsBean.getStatus().equals("upgrade")) {
                                tmpDev.Online = true;
                                tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                            } else if (d07DetailsBean.getStatus().equals("expire")) {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("expire_dev");// "过期";
                            } else {
                                tmpDev.Online = false;
                                tmpDev.Status = LangComm.getString("offline");// "离线";
                            }
                            AppLog.Loge("更新后状态，D07设备号：" + d07DetailsBean.getDeviceCode() + "---Online：" + tmpDev.Online + "---Status:" + tmpDev.Status);
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                            AppLog.Loge("D07设备:" + mDevCode + "---设置状态读取失败,默认离线");
                        }
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
            });
        }
    }

    /**
     * Polls one device's online state with a retry budget. readtime is the number of requests
     * allowed. While the reply is "offline" or upgrading, the call schedules itself again about 10
     * s later with readtime - 1. Online and Status are written only on the last attempt or on a
     * plain online reply. Example: readtime 3 while offline gives requests at about 0 s, 10 s and
     * 20 s, and the third one sets the state.
     */
    private void ServCheck806DevOnline(final String devuid, final String token, final int readtime) {
        try {
            AppLog.Loge("main---ServCheck806DevOnline");
            // If the device is not in the main list, or the lookup throws, nothing is requested
            // and no event is posted.
            if (EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList) == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                // A failed request is dropped without a toast. The retry chain stops, the device
                // state is left as it was and no event is posted.
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg data = (D2JsonBean.CommonMsg) obj;
                MLog.i(TAG, "msg[" + data.getMsg() + "]");
                String tData = new String(devuid);
                AppLog.Loge("main---GetD2GetOnlineStatus");
                DeviceInfo tmpDev = EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList);
                if (tmpDev == null)
                    return;

                // Exactly "offline", or any reply with the upgrading flag set, goes down the retry
                // path. A message that only contains "offline" does not.
                if (data.getMsg().equals("offline") || data.getUpgrading()) {
                    // 离线或升级中时，隔 10 秒重新查询，直到次数用完
                    final int nTempReadTime = readtime - 1;
                    if (nTempReadTime > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The retry runs on a new thread after a 10 s sleep. It still
                                    // runs if the sleep is interrupted. It takes a fresh token
                                    // from AppUtils instead of reusing the one passed in.
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Logs entry into the delayed retry.
                                LgqLogPlus.e("\u8fdb\u6765\u30022222222222222");
                                ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), nTempReadTime);
                            }
                        }).start();
                    } else {
                        // This is the last attempt. If the message is "online" while upgrading,
                        // the device is marked Online, and the status text is then replaced by the
                        // upgrade label below.
                        if (data.getMsg().equals("offline")) {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                        } else if (data.getMsg().equals("online")) {
                            tmpDev.Online = true;
                            tmpDev.Status = LangComm.getString("online");// "在线";
                        } else {
                            tmpDev.Online = false;
                            tmpDev.Status = LangComm.getString("offline");// "离线";
                        }
                    }
                } else {
                    // When not upgrading, any message other than exactly "offline" counts as
                    // online. That includes the low-power and lackfood variants.
                    tmpDev.Status = LangComm.getString("online");// "在线";
                    tmpDev.Online = true;
                }

                // This runs on every reply, including those that schedule a retry, so the upgrade
                // label can appear before the retries finish. isUpgrading is never reset to false
                // in this class.
                if (data.getUpgrading()) {
                    tmpDev.isUpgrading = true;
                    tmpDev.Status = LangComm.getString("upgrade_dev");// "升级";
                }

                // The low-battery flag is set only for DevMode 16 or 17, by substring match on the
                // message. All other modes always clear it.
                if (tmpDev.DevMode == 16 || tmpDev.DevMode == 17) {
                    if (data.getMsg().contains("lowpower_audioexist") || data.getMsg().contains("lowpower_audionone")) {
                        tmpDev.isLowBattery = true;
                    } else {
                        tmpDev.isLowBattery = false;
                    }
                } else {
                    tmpDev.isLowBattery = false;
                }
                // Lackfood is left unchanged when the message contains "offline". Otherwise it
                // follows whether the message contains "lackfood".
                if (!data.getMsg().contains("offline")) {
                    if (data.getMsg().contains("lackfood")) {
                        tmpDev.setLackfood(true);
                    } else {
                        tmpDev.setLackfood(false);
                    }
                }
                MLog.i(TAG, "主页检查608和609在线状态 nTempReadTime[" + tmpDev.UID + "]alia[" + tmpDev.NickName + "]stat[" + tmpDev.Status + "]");
                AppLog.Loge("main---主页检查608和609在线状态");
                EventBus.getDefault().post(new EBFragment(264, "null"));

            }
        });

    }
}
