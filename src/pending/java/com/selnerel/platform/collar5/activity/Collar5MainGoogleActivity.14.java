package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;

public class Collar5MainGoogleActivity  extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    private ImageView iv_Location_ding;
    //位置获取类
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private MyOrientationListener myOrientationListener;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;

    private String mDevCode = null; //保存当前设备的标识码

    private Polyline polyline;//绘制出来的路线

    private Handler handler = new Handler(Looper.getMainLooper());
    private List<Marker> markers = new ArrayList<>();
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private Marker startMarker;

    private int currentTime = 0;//用来记录手势手指离开过了多长时间

    private boolean isTouchMap = false;//默认手势没有触摸地图




    /**
     * Merges a batch of collar status entries into the cached DataCenterC5 records. Entries that
     * are null, have an empty code, or have no cached record are skipped. Expects mDevCode to be
     * non-null, since it is compared with equals below.
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> workInfo) {
        for (int i = 0; i < workInfo.size(); i++) {
            BasicCollarInfoDto basicCollarInfoDto = workInfo.get(i);

            if (basicCollarInfoDto != null && !AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());

                if (inforDTO != null) {

                    // An unbound selected device only shows a toast. Any other unbound device
                    // reloads everything. In both cases the rest of this entry is still applied.
                    if (basicCollarInfoDto.isNotBindUser()) {
                        AppLog.Loge("设备没有绑定用户:"+ basicCollarInfoDto.getDeviceCode());
                        //当前设备不是现在选中的设备，直接更新项圈列表
                        if (basicCollarInfoDto.getDeviceCode().equals(mDevCode)){
                            HttpToast.ToastDefault(this, 80015,"");
                        }else {
                            reflashAllData();
                        }
                    }

                    if (inforDTO.getWorkInfo() != null) {
                        inforDTO.getWorkInfo().setSig(basicCollarInfoDto.getSig());
                        inforDTO.getWorkInfo().setPower(basicCollarInfoDto.getPower());
                        inforDTO.getWorkInfo().setCharge(basicCollarInfoDto.isChr());
                    }

                    if(!AppUtils.IsNullString(basicCollarInfoDto.getLocation())){
                        inforDTO.setLocation(basicCollarInfoDto.getLocation());
                        // The location field is a JSON string. It is parsed once and copied into
                        // the work info and into the per-device location cache.
                        com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(inforDTO.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                        if(location != null){
                            if (inforDTO.getWorkInfo() != null){
                                inforDTO.getWorkInfo().setLat(location.getLat());
                                inforDTO.getWorkInfo().setLon(location.getLon());
                                inforDTO.getWorkInfo().setTime(location.getTime());
                            }

                            RealLocation realLocation = new RealLocation();
                            realLocation.setLat(location.getLat());
                            realLocation.setLon(location.getLon());
                            realLocation.setTime(location.getTime());
                            realLocation.setHasLocation(true);

                            //缓存项圈的定位信息 位置和时间
                            CollarConstant.setCacheCollarNewLocation(mContext,basicCollarInfoDto.getDeviceCode(),realLocation);
                        }
                    }


                    // Any status other than on, upgrade or expire, including null, is shown as
                    // offline.
                    DeviceInfo aDeivce = EveryWhereCamera.GetDeviceByTraverseMainList(inforDTO.getDeviceCode(), AppContext1.DeviceList);
                    if (aDeivce != null) {//更新设备在线还是离线状态
                        if ("off".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(inforDTO.getStatus())) { //锁定状态
                            aDeivce.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        }
                    }

                    boolean isUpgrade = basicCollarInfoDto.isUpgrade();
                    if (aDeivce != null && isUpgrade) {
                        aDeivce.isUpgrading = true;
                        aDeivce.Status = LangComm.getString("upgrade_dev");

                        //isOwner : 0 客人，
                        if (aDeivce.getIsOwner() != 1 && basicCollarInfoDto.getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                            //客人弹出提示框，并且返回到设备列表

                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                            EventBus.getDefault().post(new EBFragment(2343, mDevCode));
                        }
                    }

                    //更新Marker
                    if(mDevCode.equals(inforDTO.getDeviceCode())){//保证选中的项圈才更新信息
                        // The info window is refreshed only for the selected collar, but every
                        // collar's marker is updated.
                        ShowInfoWindow(mDevCode);
                    }
                    upMarker(inforDTO);

                    //更新地图数据及Marker位置
                    if(!isTouchMap){//手势移动时，不执行地图更新位置操作
                        if(mDevCode.equals(inforDTO.getDeviceCode())) {//如果是当前选中的项圈
                            moveThePosition(inforDTO);
                        }
                    }
                }
            }

        }

        //更新信息窗口信息
        ShowInfoWindow(mDevCode);
    }


    //检查开启围栏的项圈是否在围栏外
    private void checkCollarFenceStatus(double[] location) {

        // Only collars whose fence status is exactly "on" are checked. location[0] and location[1]
        // are sent as the two coordinates, and no request is made when no collar qualifies.
        List<String> devicecodes = new ArrayList<>();

        if(DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size()>0){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String fencestatus = DataCenterC5.collarListC5.get(i).getFenceStatus();
                if(!AppUtils.IsNullString(fencestatus) && fencestatus.equals("on")){
                    devicecodes.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
                }
            }

            if(devicecodes != null && devicecodes.size() > 0) {
                // The device codes are sent as a JSON array string, for example ["a","b"].
                String Devicecodes = new Gson().toJson(devicecodes);
                AppLog.Loge("心跳 检查设备围栏的状态："+Devicecodes);
                CollarBiz.checkFenceOut(Devicecodes, location[0], location[1], AppUtils.getUserToken(mContext), new MyNetBack() {

                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) object;
                        updateCollarFenceStatus(fenceStatuses);
                    }

                    @Override
                    public boolean onFail(int code, String message) {
                        return false;
                    }
                });
            }
        }

    }

    //更新项圈的围栏状态
    private void updateCollarFenceStatus(List<FenceStatus> outFence){
        // outFence must not be null. Entries with no code or no cached record are ignored.
        for (int i = 0; i < outFence.size(); i++) {
            FenceStatus basicCollarInfoDto = outFence.get(i);

            if (basicCollarInfoDto != null && !AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());

                if (inforDTO != null) {

                    inforDTO.setOutFence(basicCollarInfoDto.isOutFence());

                    dealWithFenceWarnGif();
                    myPetsListAdapter.notifyDataSetChanged();

                    // Only the selected collar's warning text is rewritten. Other collars just get
                    // their outFence flag and list row updated.
                    if(mDevCode.equals(basicCollarInfoDto.getDeviceCode())) {//如果是当前选中的项圈,处理文字
                        dealWithWarnText(inforDTO);
                    }
                }
            }
        }
        setFenceView(false);
        myPetsListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        // Connect before the activity becomes visible so onConnected can start location updates.
        mGoogleApiClient.connect();
        super.onStart();
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        //断开API客户端连接
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        myOrientationListener.stop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");

        // Either fine or coarse permission is enough. With neither, no location updates are
        // requested at all.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION  ) != PackageManager.PERMISSION_GRANTED ) {
            ToastView.bottomShowCollor5(this, LangComm.getString("location_author"));
            return;
        }
        // This can be null when the device has no last fix. The updates requested below fill
        // mLastLocation later through onLocationChanged.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        LocationServices.FusedLocationApi
                .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        if (mLastLocation != null) {
            getMyLocatino();

            if (!Geocoder.isPresent()) {
                ToastView.bottomShowCollor5(this, "No geocoder available");
                return;
            }
        }




    }

    @Override
    public void onLocationChanged(Location location) {
        AppLog.Loge("谷歌地图--onLocationChanged，"+location.toString());
        mLastLocation = location;
    }

    @Override
    public void onConnectionSuspended(int i) {
        //连接中断时，重新连接谷歌
        mGoogleApiClient.connect();
    }


    class MyTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // This runs on the UI thread through runOnUiThread, as stopTimer does, so
                    // currentTime is only touched from one thread.
                    currentTime ++;

                    AppLog.Loge("手势手指离开多少时间："+currentTime);

                    // The timer ticks once a second starting one second after the finger lifts
                    // (schedule 1000, 1000), so the 120th tick comes about two minutes after
                    // release. Only then is auto-follow turned back on and the map re-centred on
                    // the selected collar.
                    if(currentTime == 120){
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");

                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if(collar5InforDTO != null){
                            moveThePosition(collar5InforDTO);
                        }

                        stopTimer();
                    }
                }
            });

        }

    }

    private TaskRunnable taskRunnable;
    private TimerTask task;
    private Timer timer;

    private class TaskRunnable implements Runnable{

        private int falg = 0;

        private void setFalg(int falg){
            // Flag 1 clears the drawn track (polyline, point markers, start marker and history
            // points) before storing the flag. Flag 0 only stores it.
            switch (falg){
                case 0:
                    break;
                case 1:
                    if(polyline != null){
                        polyline.remove();
                    }
                    if(markers != null && markers.size() > 0){
                        for (int i = 0; i < markers.size(); i++) {
                            markers.get(i).remove();
                        }

                    }
                    if(startMarker != null){
                        startMarker.remove();
                    }
                    if(historyLocationBeans != null && historyLocationBeans.size() > 0){
                        historyLocationBeans.clear();
                    }
                    break;
            }
            this.falg = falg;
        }

        public int getFalg(){
            return falg;
        }

        @Override
        public void run() {
            // Any non-zero flag removes pending posts of taskRunnable from the handler.
            if(falg != 0){
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    private void initTimer(){
        task = new MyTask();
        timer = new Timer();
    }

    //开启定时器
    private void startTimer(){
        // A fresh Timer and TimerTask are built on every start because a cancelled Timer, or a
        // TimerTask that was already scheduled, throws IllegalStateException if scheduled again.
        initTimer();
        try {
            timer.schedule(task,1000,1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Retry once with brand-new objects if the schedule call was rejected.
            initTimer();
            timer.schedule(task,1000,1000);

        }
    }

    //停止定时器
    private void stopTimer(){
        if (timer != null){
            timer.cancel();
        }
        // Reset the count so the next finger lift starts the two-minute wait from zero.
        currentTime = 0;
    }

    //更新指定项圈的实时状态
    private void checkCollRealOnline(String devicecode, boolean isReflash) {

        // An empty code makes no request.
        if(AppUtils.IsNullString(devicecode)){
            return;
        }

        CollarBiz.collarRealOnline(devicecode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object object) {
                CollarOnlineDTO onlineDTO = (CollarOnlineDTO) object;
                if(onlineDTO != null){
                    DeviceInfo aDeivce = EveryWhereCamera.GetDeviceByTraverseMainList(devicecode, AppContext1.DeviceList);
                    if (aDeivce != null) {//更新设备在线还是离线状态
                        if ("off".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(onlineDTO.getStatus())) { //锁定状态
                            aDeivce.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        }

                        // Only when isReflash is set is the offline handling for this device
                        // triggered. The title is refreshed either way.
                        if(isReflash){
                            EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this, aDeivce);
                        }

                        dealWithTitleShow();
                    }

                }
            }

            @Override
            public boolean onFail(int code, String message) {
                return false;
            }
        });
    }


    //手势触摸监听分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // This sees every touch on the whole activity, not only on the map, and still passes it on
        // to super. A press pauses the auto-recentre until two minutes after the next lift.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // While this is true, updateCollarInfo keeps updating data but no longer moves the
                // camera.
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                // Swap the centre pin while dragging, using the night drawable when dark mode is
                // on.
                int resid = R.drawable.ic_c5_location_ding;
                boolean isNight = AppUtils.getDarkModeStatus(mContext);
                if(isNight){
                    resid = R.drawable.ic_c5_location_ding_night;
                }
                iv_Location_ding.setImageResource(resid);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void theMarkJump() {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void finishAct(){
        // The caller receives RESULT_CANCELED. The exit animation is set right after finish so it
        // replaces the default transition.
        setResult(RESULT_CANCELED,new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here so it always goes through finishAct and its animation.
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }



}
