package com.selnerel.platform.feeder.activity;

import android.os.Handler;
import android.text.TextUtils;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.DropLocationBean;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import com.selnerel.platform.feeder.activity.F01.HomeFragment3;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.IRegisterIOTCListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

    /**
     * Gate flag for checkThisMonentNeedRefresh; while false that method always answers false and
     * leaves the stored times unchanged.
     */
    private static String TAG = "=LinyuMainFragmentActy===";

    private Handler mHandler_heart;
    private Runnable heartRunnable;



    private HomeFragment3 FragmentDevice = null;// 主fragment




    boolean myifrun = false;

    /**
     * Both times come from getCurrentTime and are compared in its units; 0 in llastRefreshTime
     * means no refresh has been checked yet.
     */
    private long llastRefreshTime = 0, lcurrentRefreshTime = 0;

    private boolean isOnResume = false;

    /**
     * 检查【当前页面】是否需要刷新，需要刷新则返回true，并更新刷新时间
     */
    private boolean checkThisMonentNeedRefresh() {
        MLog.i(TAG, "refresh resome["+isOnResume+"]last["+llastRefreshTime+"]lcurrentRefreshTime["+lcurrentRefreshTime+"]");
        if (!isOnResume) {
            return false;
        } else if (llastRefreshTime == 0) {
            llastRefreshTime = getCurrentTime();
        }

        lcurrentRefreshTime = getCurrentTime();
        boolean res = lcurrentRefreshTime == llastRefreshTime
                || (lcurrentRefreshTime - llastRefreshTime) > 20;

        llastRefreshTime = getCurrentTime();
        return res;
    }



    private static boolean isTh_AutoConnectRunning;

    /**
     * Each device is removed from BleManager before its list is cleared, because clearing first
     * would leave nothing to read the MAC from. Covers plain BLE devices, C5 collars and anti-drop
     * devices.
     */
    public static void exitCleanBle() {
        for (DNDeviceData.DataBean dataBean : AppContext1.listBleData) {
            BleManager.getInstance().removeDev(dataBean.getBluetoothMac());
        }
        AppContext1.listBleData.clear();
        //脖圈 -- C5
        for (Collar5InforDTO dto : DataCenterC5.collarListC5) {
            BleManager.getInstance().removeDev(dto.getMac());
        }
        DataCenterC5.collarListC5.clear();
        //防丢器
        for (AntiDropDetailDto dto : DataCenterAntiDrop.antiDropList) {
            BleManager.getInstance().removeDev(dto.getMac());
        }
        DataCenterAntiDrop.antiDropList.clear();
    }


    private void Th_AutoConnectStop(){
        isTh_AutoConnectRunning = false;
    }
    /**
     * Sleeps 30000 ms before the first reconnect, so nothing happens for 30 s after start. The
     * running flag is static and read once per cycle. Stopping can take up to 30 s to end the
     * loop. Calling this again while a loop runs starts a second thread, and both stop on the same
     * flag.
     */
    private void Th_AutoConnect() {
        isTh_AutoConnectRunning = true;
        Thread th_AutoConnect = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTh_AutoConnectRunning) {
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Pause skips the reconnect but keeps the thread alive, unlike
                    // Th_AutoConnectStop.
                    if (isTh_AutoConnectPause) {
                        continue;
                    }
                    Handler_Reconnect(false);
                }
            }
        });
        th_AutoConnect.start();
    }

    public static boolean isTh_AutoConnectPause = false;



    /**
     * Throttled in two stages: nothing runs unless myifrun is set, and a request goes out at most
     * once per 3 seconds unless DeviceList is empty. The stored time is shared through
     * SharedPreUtil, so it holds across instances.
     */
    private void refalshDevList(boolean ifgotoSearch, String strDevcode) {
        if (!myifrun) {
            return;
        }

        //上次刷新时间和现在时间对比
        Date nowTime = new Date();
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nowTime);
        String lastStr = SharedPreUtil.getString(this,"shuaxintime");
        int x = getDistanceTimesecond(lastStr,nowStr);//拿到相差的秒数
        LgqLogPlus.d("时差=lggq=== "+x+".....now=== "+AppContext1.DeviceList.isEmpty());

        if (AppContext1.DeviceList.isEmpty() || x >= 3) {
            // The time is saved before the token check, so a call with no token still delays the
            // next allowed refresh by 3 seconds.
            SharedPreUtil.putString(this,"shuaxintime",nowStr);
        }else {
            return;
        }



        LgqLogPlus.e("开始请求获取列表lggq  " +AppUtils.getUserToken(mContext));
        if(TextUtils.isEmpty(AppUtils.getUserToken(mContext)) ){
            return;
        }



        UserBiz.SendGetDevList(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                if(FragmentDevice!=null)
                {
                    FragmentDevice.setFinished();
                }

                LgqLogPlus.d( "集合11");
                if (obj != null && AppContext1.DeviceList != null) {
                    LgqLogPlus.d( "集合11222");
                    //排列代码：C5、C6设备排在前面

                    List<DNDeviceData.DataBean> obj2 = (List<DNDeviceData.DataBean>) obj;
                    if (obj2 != null && !obj2.isEmpty()) {
                        List<DNDeviceData.DataBean> list1 = new ArrayList<>();
                        List<DNDeviceData.DataBean> list2 = new ArrayList<>();
                        for (int i = 0; i < obj2.size(); i++) {
                            if (obj2.get(i).getDevModel().contains("C5")||obj2.get(i).getDevModel().contains("C6")) {
                                list1.add(obj2.get(i));
                            }else {
                                list2.add(obj2.get(i));
                            }
                        }
                        obj2.clear();
                        obj2.addAll(list1);
                        obj2.addAll(list2);
                    }

                    List<DNDeviceData.DataBean> tmpDeviceInfor = obj2;

                    // An empty list tells the module pages to clear theirs through event 2408.
                    if (tmpDeviceInfor.isEmpty()) {
                        //清空模块的列表
                        EventBus.getDefault().post(new EBFragment(2408, "null"));
                    }

                    List<DNDeviceData.DataBean> mDataList = new ArrayList<>();
                    LgqLogPlus.d( "集合==设备列表11=lpgurl===  " + MyByteUtil.parseObjToJsonStr(tmpDeviceInfor));

                    // AllDeviceList and listBleData are rebuilt from scratch on every successful
                    // fetch.
                    if (AppContext1.AllDeviceList != null) {
                        AppContext1.AllDeviceList.clear();
                    }

                    if (AppContext1.listBleData != null) {
                        AppContext1.listBleData.clear();
                    }

                    //脖圈列表
                    getCollarInfor(tmpDeviceInfor);

                    //脖圈C5
                    getCollar5Infor(tmpDeviceInfor);

                    //防丢器列表
                    getAntiDropInfor(tmpDeviceInfor);

                    for (int i = 0; i < tmpDeviceInfor.size(); i++) {
                        String devCode = tmpDeviceInfor.get(i).getDeviceCode();
                        String dvModel = tmpDeviceInfor.get(i).getDevModel();
                        AppContext1.AllDeviceList.add(devCode);

                        // Codes not starting with B or E go to the main list, codes starting with
                        // B go to the BLE list, and anything else is kept only when its model is
                        // TAG.
                        if (!AppUtils.IsNullString(devCode) && !devCode.startsWith("B")
                                && !devCode.startsWith("E")) {
                            mDataList.add(tmpDeviceInfor.get(i));
                        } else if (!AppUtils.IsNullString(devCode) && devCode.startsWith("B")) {
                            AppContext1.listBleData.add(tmpDeviceInfor.get(i));
                        }
                        else if (dvModel.equals("TAG")){
                            mDataList.add(tmpDeviceInfor.get(i));
                        }
                    }

                    for (DNDeviceData.DataBean devInfo : mDataList) {
                        // Entries without a UID are kept only for model TAG, since UID is the key
                        // for matching DeviceList below.
                        if (!(devInfo.getDevUid() != null
                                || devInfo.getDevModel().equals("TAG"))) {
                            continue;
                        }

                        // Updates the cached DeviceInfo with the same UID in place; it is not
                        // replaced.
                        for (DeviceInfo tmpDeviceInfo : AppContext1.DeviceList) {
                            if (devInfo.getDevUid().equals(tmpDeviceInfo.UID)) {
                                AppLog.Loge("设备的授权用户数，AuthCount：" + devInfo.getAuthCount() + "----" + devInfo.getDeviceName());
                                tmpDeviceInfo.setAuthCount(devInfo.getAuthCount());
                                tmpDeviceInfo.setIsOwner(devInfo.getIsOwner());
                                tmpDeviceInfo.setPower(devInfo.getPower());
                                tmpDeviceInfo.setChr(devInfo.isChr());
                                tmpDeviceInfo.setView_Password(devInfo.getPassword());
                                tmpDeviceInfo.setIsBuyingFirstOrder(devInfo.getIsBuyingFirstOrder());
                                tmpDeviceInfo.setIsHasPackage(devInfo.getIsHasPackage());
                                tmpDeviceInfo.setPkgTimeOut(devInfo.isPkgTimeOut());
                                break;
                            }
                        }
                        int mode = CommonMethod.getDeviceMode(devInfo.getDevice().getType(), devInfo.getDevice().getDevModel());
                        // These device modes take the F01 path; every other mode goes through
                        // AddDev.
                        if (mode == 21 || mode == 25
                                || mode == 29
                                || mode == 12
                                || mode == 13
                                || mode == 11 //这个品类的设备都是F01
                        ){
                            AddDevF01(devInfo);
                        }else{
                            AddDev(devInfo);
                        }
                    }

                    if(FragmentDevice!=null)
                    {
                        FragmentDevice.ReconnectBle();
                    }

                    //判断设备是否存在，不存在则从AppContext中移除
                    for (int i = AppContext1.DeviceList.size() - 1; i >= 0; i--) {
                        DeviceInfo myDevice = AppContext1.DeviceList.get(i);
                        if (myDevice.UID == null)
                            continue;

                        boolean isFind = false;
                        for (DNDeviceData.DataBean curDevice :  mDataList) {
                            if (myDevice.UID.equals(curDevice.getDevUid()) ) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            HandlerRemoveDev(myDevice.UID);
                        }
                    }

                    // After a bind, opens the device whose code matches, and sets a BleSharedPre
                    // flag keyed by that code first.
                    if (ifgotoSearch && !AppUtils.IsNullString(strDevcode)) {

                        int pos = 0;

                        boolean isfind = false;

                        for (int i = 0; i < DeviceFragment2.listMainDatas.size(); i++) {
                            if (DeviceFragment2.listMainDatas.get(i).getDevice_code().equals(strDevcode)) {
                                pos = DeviceFragment2.listMainDatas.get(i).getPos();
                                String keyCode = DeviceFragment2.listMainDatas.get(i).getDevice_code();   //设备code
                                isfind = true;

                                BleSharedPre.putBoolean(LinyuMainFragmentActy.this, keyCode, true);

                                break;
                            }
                        }
                        if (isfind) {
                            AppLog.Loge("找到对应的设备，跳转进去，strDevcode：" + strDevcode);
                            DevListItemOnClick(pos);
                        } else {
                            // Leaves the user on the main page when the device is not yet in
                            // listMainDatas.
                            AppLog.Loge("找不到对应的设备（有可能C4绑定延迟），暂时停留在主页面");

                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errno, String err) {
                // Error 5002 returns with no toast and without calling setFinished on the
                // fragment.
                if (errno == 5002) {
                    return false;
                }

                HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);

                if(FragmentDevice!=null)
                {
                    FragmentDevice.setFinished();
                }
                return false;
            }
        });
    }


    /**
     * Asks for collar details only when the list holds a mode 19 device; otherwise the cached
     * collar list is emptied.
     */
    private void getCollarInfor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isHasC4 = false;
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 19) {
                isHasC4 = true;
                break;
            }
        }

        if(!isHasC4){
            //没有C4设备
            DataCenter.collarList.clear();
            return;
        }
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<CollarInforDTO> listCollar = (List)obj;
                        for(CollarInforDTO dto:listCollar){
                            if (dto==null||dto.getWorkInfo()==null) continue;

                            AppLog.Loge("main---collarInfoList");

                            DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                            if(device != null){
                                // Any status other than off, on, upgrade or expire is shown as
                                // offline.
                                if("off".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("offline"));
                                }else if("on".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("online"));
                                }else if("upgrade".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("upgrade_dev"));
                                }else if("expire".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("expire_dev"));
                                }else{
                                    device.setStatus(LangComm.getString("offline"));
                                }
                            }
                        }

                        // The whole cached list is replaced, then each collar's last location is
                        // cached by device code. Event 264 tells listeners the data changed.
                        DataCenter.collarList.clear();
                        DataCenter.collarList.addAll(listCollar);

                        AppLog.Loge("main---collarInfoList");
                        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                                String deviceCode = collarInforDTO.getDeviceCode();
                                RealLocation workInfo = collarInforDTO.getWorkInfo();
                                CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                            }
                        }

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }

    /**
     * 查看绑定的C5模块用的外部字段
     */
    int ab;
    String allmodels;

    /**
     * 查看C5绑定的列表
     */
    private void getCollar5Infor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isHasC5 = false;
        ab = 0;
        // The loop stops at the first matching entry, so ab ends as 0 or 1 and allmodels holds
        // that entry's model alone.
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 20 || mode == 23) {
                isHasC5 = true;

                if (ab == 0){
                    allmodels = dataBean.getDevModel();
                }else {
                    allmodels = dataBean.getDevModel()+","+allmodels;
                }

                // 查C5
                ab++;

                break;
            }
        }
        if(!isHasC5){
            //没有C5设备
            DataCenterC5.collarListC5.clear();
            return;
        }

        // 数量 所有C5的model
        LgqLogPlus.d("查c5model===== "+allmodels+">...."+ab);

        CollarBiz.collar5InfoList(AppUtils.getUserToken(mContext),allmodels,
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<Collar5InforDTO> listCollar5 = (List)obj;
                        for(Collar5InforDTO dto : listCollar5){
                            if (dto==null||dto.getWorkInfo()==null) continue;

                            AppLog.Loge("main---collarInfoList");

                            DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                            if(device != null){
                                if("off".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("offline"));
                                }else if("on".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("online"));
                                }else if("upgrade".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("upgrade_dev"));
                                }else if("expire".equals(dto.getWorkInfo().getStatus())) {
                                    device.setStatus(LangComm.getString("expire_dev"));
                                }else{
                                    device.setStatus(LangComm.getString("offline"));
                                }
                            }
                        }

                        DataCenterC5.collarListC5.clear();
                        DataCenterC5.collarListC5.addAll(listCollar5);
                        AppLog.Loge("main---collarInfoList --- C5");
                        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                                Collar5InforDTO collarInforDTO = DataCenterC5.collarListC5.get(i);
                                String deviceCode = collarInforDTO.getDeviceCode();
                                RealLocation workInfo = collarInforDTO.getWorkInfo();
                                CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                            }
                        }
                        // Needs the fresh C5 list in place, because location reporting reads
                        // DataCenterC5.collarListC5.
                        onConnectedCollar5Location();

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }

    /**
     * 防丢器列表
     * @param tmpDeviceInfor
     */
    private void getAntiDropInfor(List<DNDeviceData.DataBean> tmpDeviceInfor) {
        boolean isExist = false;
        for (DNDeviceData.DataBean dataBean : tmpDeviceInfor) {
            if (dataBean == null || dataBean.getDevice() == null) {
                continue;
            }

            int mode = CommonMethod.getDeviceMode(dataBean.getDevice().getType(), dataBean.getDevice().getDevModel());
            if (mode == 22 || mode == 26
                    ||mode == 27||mode == 28) {
                isExist = true;
                break;
            }
        }
        if(!isExist){
            //没有防丢器设备
            DataCenterAntiDrop.antiDropList.clear();
            //取消循环查询
            if (mHandler_heart!=null) {
                mHandler_heart.removeCallbacks(heartRunnable);
            }
            finishHeartInfo();
            return;
        }
        onCreateHeartInfo();
        onCreateHeart();
        AntiDropBiz.antiDropInfoList(AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        List<AntiDropDetailDto> listAntiDrop = (List)obj;

                        DataCenterAntiDrop.antiDropList.clear();
                        DataCenterAntiDrop.antiDropList.addAll(listAntiDrop);

                        AppLog.Loge("main---getAntiDropInfor --- 防丢器");
                        if (DataCenterAntiDrop.antiDropList != null && DataCenterAntiDrop.antiDropList.size() > 0) {
                            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                                AntiDropDetailDto dto = DataCenterAntiDrop.antiDropList.get(i);
                                String deviceCode = dto.getDeviceCode();
                                // RSSI is taken from the local BLE scan data by MAC, not from the
                                // server reply.
                                dto.setRssi(DataCenterAntiDrop.getBleRssi(dto.getMac()));

                                DropLocationBean dropLocationBean = dto.getLastLoc();
                                if(dropLocationBean != null){
                                    // The last known drop location is cached in the collar
                                    // location format and marked as having a location. Devices
                                    // without one keep their earlier cached location.
                                    RealLocation rl = new RealLocation();
                                    rl.setLat(dropLocationBean.getLat());
                                    rl.setLon(dropLocationBean.getLon());
                                    rl.setTime(dropLocationBean.getTime());
                                    rl.setHasLocation(true);
                                    CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, rl);
                                }
                            }
                        }

                        EventBus.getDefault().post(new EBFragment(264, "null"));
                    }

                    @Override
                    public boolean onFail(int errno, String err) {
                        HttpToast.ToastDefault(LinyuMainFragmentActy.this, errno, err);
                        return false;
                    }
                });
    }

    //======================C5定位上报===================================
    public int C5UpLocationCount = 0;
    /**
     * Starts the step service and the first C5 location report only once while
     * AppContext1.startHeartLocation stays false. Later calls do nothing until something resets
     * it.
     */
    public void onConnectedCollar5Location() {
        if (!AppContext1.startHeartLocation){

            AppContext1.startHeartLocation = true;
            startStepService();
            heartCollar5Location();
            AppLog.Loge("启动C5定时上报定位");
        }
    }
    /**
     * 设为定时上报位置
     */
    private void heartCollar5Location() {
        // Resets the upload counter on each run. Only C5 collars with a MAC and BLE state 3 are
        // synced, and only while BleOrderUtils.CTRL_BLE_UPLOC is "0".
        C5UpLocationCount = 0;
        if(DataCenterC5.collarListC5!= null && DataCenterC5.collarListC5.size() > 0){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String mac = DataCenterC5.collarListC5.get(i).getMac();
                if(!AppUtils.IsNullString(mac) && BleManager.getInstance().getBleState(mac) == 3){
                    AppLog.Loge("C5上报位置："+mac);
                    if (BleOrderUtils.CTRL_BLE_UPLOC.equals("0")) {
                        sycnPosition(mac);
                    }
                }
            }
        }

    }
}
