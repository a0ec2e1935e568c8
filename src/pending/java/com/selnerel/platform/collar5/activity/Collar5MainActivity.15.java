package com.selnerel.platform.collar5.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

/**
 * 功  能：c5主页面
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private String mDevCode;

    //定位相关
    private ImageView iv_Location_ding;

    // 定位相关变量
    private boolean isFirstLocation = true;
    private BDLocation myLocation = null;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            AppLog.Loge("定位回调", location + "");
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }

            int locType = location.getLocType();
            // These location types are dropped before anything is stored, so myLocation, the map's
            // own-location dot and the shared DataCenter coordinates keep their last accepted
            // values.
            if (locType == 0 || locType == 162 || locType == 167 || locType == 505 || locType == 62 || locType == 63
                    || locType == 67 || locType == 68) {
                return;
            }

            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
            myLocation = location;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(myLocation.getRadius()).direction(mLastX)
                    .latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            if (myLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN) {
                AppLog.Loge("在国内");

            } else {
                AppLog.Loge("在海外");

            }

            // The fix arrives in BD-09 and is converted to WGS-84 for the fence check. latLon[0]
            // is latitude and latLon[1] is longitude.
            double[] latLon = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());

            // In "APP" mode the raw BD-09 coordinates are used instead. The default "WIFI" mode
            // always uses the converted ones.
            if(mytype.equals("APP")){
                latLon[0] = location.getLatitude();
                latLon[1] = location.getLongitude();
            }

            // These are static fields, so any screen reading DataCenter sees this phone position.
            DataCenter.locationLat = latLon[0];
            DataCenter.locationLon = latLon[1];

            Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);//得到当前设备项
            //开启了围栏且围栏跟随手机时，检查是否出界
            if (infor != null && "on".equals(infor.getFenceStatus()) && infor.isFollowFence()) {

                String[] devices = new String[1];
                devices[0] = mDevCode;

                // The server expects a JSON array of device codes, so the single code is wrapped,
                // e.g. ["<code>"].
                CollarBiz.checkFenceOut(new Gson().toJson(devices), latLon[0], latLon[1]
                        , AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {
                            @Override
                            public void onSuccess(Object model) {
                                List<FenceStatus> fenceStatusList = (List<FenceStatus>) model;

                                if (fenceStatusList != null && fenceStatusList.size() > 0) {
                                    for(int i = 0;i<fenceStatusList.size();i++){
                                        // Results for other codes are ignored, and only the
                                        // current device's flag, warning text and pet icon are
                                        // refreshed.
                                        if(mDevCode.equals(fenceStatusList.get(i).getDeviceCode())){
                                            boolean outfenced = fenceStatusList.get(i).isOutFence();
                                            infor.setOutFence(outfenced);
                                            LgqLogPlus.e("出界了。。。。。" + outfenced);
                                            dealWithWarnText(infor);
                                            setFenceView(true);
                                            setLeftPetIcon(outfenced,mDevCode);
                                        }
                                    }
                                }
                            }

                            @Override
                            public boolean onFail(final int errorCode, String errorMsg) {
                                return false;
                            }
                        });
            }

            //定位成功后，改变首次定位标识状态
            if (isFirstLocation) {
                isFirstLocation = false;
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskRunnable taskRunnable;
    private class TaskRunnable implements Runnable {
        private int falg = 0;
        /**
         * Flag 1 removes the history track overlays, the start marker and the cached history
         * points. Any flag refreshes the collar marker, and the new flag is stored only after
         * that.
         */
        private void  setFalg(int falg){
            if(falg != 0 ){
                if (falg == 1 ){
                    if (mPolyline != null) {
                        mPolyline.remove();
                    }
                    if (mPolyAllPostion != null){
                        for (int i = 0; i < mPolyAllPostion.size(); i++) {
                            mPolyAllPostion.get(i).remove();
                        }
                    }
                    if (startMarker !=null) {
                        startMarker.remove();
                    }
                    if (historyLocationBeans!=null && historyLocationBeans.size()>0){
                        historyLocationBeans.clear();
                    }
                }
            }
            Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(infor);
            this.falg = falg;
        }
        public int getFalg(){
            return falg;
        }
        @Override
        public void run() {
            // While a flag is set, pending posts of taskRunnable are removed from the main
            // handler.
            if (falg != 0) {
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    private BaiduMap baiduMap;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<HistoryLocationBean>();
    Marker startMarker;
    List<Overlay> mPolyAllPostion;
    Overlay mPolyline;



    private float mLastX;


    List<Collar5InforDTO> mycollarList;//有几个c5项圈
    String mytype = "WIFI";//当前电子围栏的检测方式

    //同步C5项圈在线状态
    private void updateCollarInfo(List<BasicCollarInfoDto> collarList) {
        // collarList must not be null. Entries with no device code, or with no cached C5 info, are
        // skipped.
        for (int i = 0; i < collarList.size(); i++) {
            BasicCollarInfoDto basicCollarInfoDto = collarList.get(i);
            if (basicCollarInfoDto == null || AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                continue;
            }
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());//得到当前设备项
            if (collar5InforDTO == null) {
                continue;
            }

            // Unbound devices are still processed below. The toast appears only for the device on
            // screen, and any other unbound device triggers a full data reload.
            if(basicCollarInfoDto.isNotBindUser() == true){//设备没有绑定用户
                AppLog.Loge("设备没有绑定用户:"+ basicCollarInfoDto.getDeviceCode());
                if(basicCollarInfoDto.getDeviceCode().equals(mDevCode)){
                    HttpToast.ToastDefault(this, 80015, "");
                }else{
                    reflashAllData();
                    LgqLogPlus.d("获取 设备点数据");
                }
            }

            //更新电量及信号强度
            if (collar5InforDTO.getWorkInfo() != null) {
                collar5InforDTO.getWorkInfo().setSig(basicCollarInfoDto.getSig());
                collar5InforDTO.getWorkInfo().setPower(basicCollarInfoDto.getPower());
                collar5InforDTO.getWorkInfo().setCharge(basicCollarInfoDto.isChr());
            }

            //更新圆心的经纬度
            if (!AppUtils.IsNullString(basicCollarInfoDto.getLocation())) {//有定位时再进行刷新
                collar5InforDTO.setLocation(basicCollarInfoDto.getLocation());
                Location location = new Gson().fromJson(collar5InforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collar5InforDTO.getWorkInfo() != null) {
                        collar5InforDTO.getWorkInfo().setLat(location.getLat());
                        collar5InforDTO.getWorkInfo().setLon(location.getLon());
                        collar5InforDTO.getWorkInfo().setTime(location.getTime());
                    }

                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext,basicCollarInfoDto.getDeviceCode(),realLocation);//重新设置项圈经纬度缓存
                }
            }

            //在线状态
            final DeviceInfo infor = EveryWhereCamera.GetDeviceByTraverseMainList(basicCollarInfoDto.getDeviceCode(), AppContext1.DeviceList);
            if (infor != null) {
                // Any status other than the four known values is shown as offline.
                if ("off".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("offline"));
                } else if ("on".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("online"));
                } else if ("upgrade".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("upgrade_dev"));
                } else if ("expire".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("expire_dev"));
                } else {
                    infor.setStatus(LangComm.getString("offline"));
                }
            }

            //升级状态
            final boolean isUpgrade = basicCollarInfoDto.isUpgrade();
            if(infor != null){
                if(isUpgrade == true){//当前设备处于升级状态
                    infor.isUpgrading = true;
                    infor.Status = LangComm.getString("upgrade_dev");
                    // Only a non-owner looking at this very device is sent out: the saved main
                    // activities are closed and an event is posted with this code.
                    if (infor.getIsOwner() != 1/*非本人*/ && basicCollarInfoDto.getDeviceCode().equals(mDevCode))/*刚好是当前设备*/ {
                        AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        EventBus.getDefault().post(new EBFragment(2343, mDevCode));
                    }
                }
            }

            if (mDevCode.equals(collar5InforDTO.getDeviceCode())){
                ShowInfoWindow(mDevCode);
            }
            upMarker(collar5InforDTO);
            // The map follows the collar only while the user is not handling the map, so a manual
            // pan is not undone by a status refresh.
            if (!isTouchMap&&mDevCode.equals(collar5InforDTO.getDeviceCode())){
                moveThePosition(collar5InforDTO);
            }
        }
        // Runs even when the list is empty, so the info window is always refreshed once.
        ShowInfoWindow(mDevCode);
    }

    /**
     * 功  能：获取当前设备的围栏状态   --用于心跳
     *
     * @param location 当前手机定位的经纬度
     */
    private void checkCollarFenceStatus(final double[] location) {
        List<String> devicesC5 = new ArrayList<String>();
        // When the C5 cache is empty it is filled from mycollarList, which must then be non-null.
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String fenceStatus = DataCenterC5.collarListC5.get(i).getFenceStatus();
                if (!AppUtils.IsNullString(fenceStatus)) {//有开启电子围栏的
                    // Only collars whose fence is "on" are checked. If none qualify, no request is
                    // sent.
                    if (fenceStatus.equals("on")) {
                        devicesC5.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
                    }
                }
            }
            if (devicesC5.size() > 0) {
                String collarCodes = new Gson().toJson(devicesC5);
                AppLog.Loge("心跳 检查设备围栏的状态：" + collarCodes);
                CollarBiz.checkFenceOut(collarCodes, location[0], location[1]
                        , AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object model) {
                                List<FenceStatus> fenceStatusList = (List<FenceStatus>) model;
                                LgqLogPlus.e("获取设备围栏的状态作信息  成功=== " + fenceStatusList.size());
                                updateCollarFenceStatus(fenceStatusList);
                            }

                            @Override
                            public boolean onFail(final int errorCode, String errorMsg) {

                                return false;
                            }
                        });
            }
        }
    }

    /**
     * 功  能：同步c5项圈的围栏状态   --用于心跳
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceStatusList) {
        for (int i = 0; i < fenceStatusList.size(); i++) {
            FenceStatus fenceStatus = fenceStatusList.get(i);
            if (fenceStatus == null || AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                continue;
            }
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(fenceStatus.getDeviceCode());//得到当前设备项
            if (collar5InforDTO == null) {
                continue;
            }
            collar5InforDTO.setOutFence(fenceStatus.isOutFence());
            // The warning animation is re-evaluated for every collar. The warning text changes
            // only for the device on screen.
            dealWithFenceWarnGif();
            LgqLogPlus.d("刷新列表11");
            if (mDevCode.equals(fenceStatus.getDeviceCode())){
                dealWithWarnText(collar5InforDTO);
            }
        }
        LgqLogPlus.e("weilan","weilan");
        // The fence view is redrawn once after all results are applied, not per entry.
        setFenceView(false);
        LgqLogPlus.e("更新围栏显示");

        LgqLogPlus.d("刷新列表11");
    }
    
    /**
     * 功  能：检查设备实时在线状态
     */
    private void checkCollRealOnline(final String deviceCode,final  boolean istipreminder) {
        // A blank code sends no request.
        if (AppUtils.IsNullString(deviceCode)) {
            return;
        }

        CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object model) {
                CollarOnlineDTO collarOnlineDTO = (CollarOnlineDTO) model;

                if (collarOnlineDTO != null) {
                    final DeviceInfo infor = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                    if (infor != null) {
                        if ("off".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            infor.setStatus(LangComm.getString("offline"));
                        }

                        // The offline prompt is shown only when the caller asks for it. The title
                        // is refreshed either way.
                        if(istipreminder){
                            EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, infor);
                        }
                        dealWithTitleShow();
                    }
                }

            }

            @Override
            public boolean onFail(final int errorCode, String errorMsg) {

                return false;
            }
        });
    }
    private TimerTask task;
    private Timer timer;
    private int currentTime = 0;
    private boolean isTouchMap = false;
    /**
     * This sees every touch on the activity, not only on the map. Any press pauses the recentre
     * countdown, and lifting restarts it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int id = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_night : R.drawable.ic_c5_location_ding;
                // Moving a finger swaps the locate button back to the plain icon for the current
                // day or night mode.
                iv_Location_ding.setImageResource(id);
                break;
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();

                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();

                break;
            default:
                break;
        }

        // The event is always passed on, so views still get the touch after this bookkeeping.
        return super.dispatchTouchEvent(event);
    }
    private void initTimer(){
        // A cancelled Timer cannot be scheduled again, so every start builds a fresh Timer and
        // task.
        task = new MyTask();
        timer = new Timer();
    }
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // currentTime and isTouchMap are read and written on the UI thread, so the Timer
            // thread hands each tick to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间："+currentTime);
                    // After 120 ticks (about 2 minutes with no new touch), map following resumes
                    // and the map recentres on the current collar.
                    if (currentTime == 120){
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);//得到当前设备项
                        if(infor!=null){
                            moveThePosition(infor);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }
    private void startTimer(){
        try{
            initTimer();
            // The first tick comes after 1 s, then one every 1 s. So currentTime counts seconds
            // since the finger lifted.
            timer.schedule(task, 1000, 1000);
        }catch(IllegalStateException e){
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }
    private void stopTimer(){
        if (timer!=null){
            // cancel also stops a tick that has not run yet. currentTime is reset so the next
            // countdown starts at zero.
            timer.cancel();
        }
        currentTime = 0;
    }
    
    /*****************************************点击back按钮返回**********************************************/
    private void finishAct() {
        Intent intent = new Intent();
        // The caller receives RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED, intent);
        finish();
        //使用自定义动画
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always goes through finishAct and its result and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /*****************************************点击back按钮返回**********************************************/

    private void heartCollarWays() {
    }

    private void theMarkJump() {
    }

    //------地图操作区----------------------------------------------------
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }
}
