package com.selnerel.platform.collar.activity;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener ,
        GoogleMap.OnMapClickListener,GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener,  MyDialog.SaveTrackRecodeImpl  {


    private static int countTime_Location = 0;

    private boolean actvityIsFront = true;

    private RelativeLayout mylocationre;
    private GoogleMap googleMap;

    private Marker myLocationMarker;
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private int countTime = 0;
    
    /**
     * Reposts itself, so it keeps running every 30 s on the main looper until it is removed from
     * handler_checkFenceOut.
     */
    private Runnable CheckIsFenceStatus =new Runnable() {
        @Override
        public void run() {
                double[] myLaLon = {DataCenter.locationLat, DataCenter.locationLon};
                checkCollarFenceStatus(myLaLon);
                handler_checkFenceOut.postDelayed(this,30000L);
            }
    };

    private Location mLastLocation;

    private boolean needJumpMark = false;

    private String mDevCode;

    private GifImageView iv_Location;

    private View layoutFenceWarn;
    private View ll_led;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private boolean isTouchMap = false;

    long startTime = 0 ;
    private Map<Marker ,String > allMarkers = new HashMap<>();//所有marker

    /**
     * The marker raised at the end is the one for mDevCode, whichever device sent the update, so
     * the shown device stays above any other at the same spot.
     */
    private void upLoctionOrStatu( String deviceCode ){
        CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        upMarker(dto);
        if (mDevCode != null && mDevCode.equals(deviceCode)){
            //刷新信息框 电量 gps 等信息
            ShowInfoWindow(deviceCode);
        }

        Marker marker = getMarkerByCode(allMarkers ,mDevCode);
        //当位置更新后把当前设备marker置顶，防止有其他设备在同一位置

        if (marker != null){
            setMarkerTop(marker);
        }

    }
    private boolean isRunning = false;


    /**
     * Each code is checked on its own. "fence_main_off" only acts when the shown device's fence is
     * "on".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String code) {
        if (!StringUtils.isEmpty(code)) {
            if (code.equals("refesh_fence")) {
                setFenceView(true);
            }

            if (code.equals("refresh_main")) {
                reflashAllData();
                getServiceInfo(mDevCode);
            }

            if(code.equals("fence_main_off")){
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null){
                    return;
                }

                String  syz = dto.getFenceStatus();
                if ("on".equals(syz)){
                    onFenceClick(true);
                }
            }
        }
    }

    /**
     * Branches that compare with mDevCode.equals require mDevCode to be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment ebFragment) {
        if(ebFragment.eventType == 1543){
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

            if (dto != null){
                showLocation(dto,false);
            }
        }else if (ebFragment.eventType == 2323) {
            PushLedDTO pushLedDTO = (PushLedDTO) ebFragment.getData();

            if (pushLedDTO == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");

            CollarInforDTO  dto = DataCenter.getInforByCode(pushLedDTO.getDeviceCode());
            if (dto != null) {
                dto.setOnoffClfLight(pushLedDTO.getStatus());
            }

            //更新页面的七彩灯UI
            if (mDevCode.equals(pushLedDTO.getDeviceCode())){
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(pushLedDTO.getStatus())) {
                    if (pushLedDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int resId = R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_2_night;
                        }
                        ll_led.setBackgroundResource(resId);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int resId = R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_sel_night;
                        }
                        ll_led.setBackgroundResource(resId);
                    }
                }
            }
        } else if (ebFragment.eventType == 2306) {
            LocationPushData locationPushData = (LocationPushData) ebFragment.getData();
            if (locationPushData == null) {
                return;
            }

            setNewLocation(locationPushData);

            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) &&locationPushData.getDeviceCode().equals(mDevCode)){
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null){
                    return;
                }
                Boolean isTranscribing = dto.isRecording();
                // A pushed point is added to the drawn track only while the device is recording
                // and taskRunnable.getFalg() is 0.
                if (taskRunnable.getFalg() ==  0 && isTranscribing){
                    if (historyLocationBeans != null){
                        HistoryLocationBean mapHistoryBean = new HistoryLocationBean();
                        mapHistoryBean.setDeviceCode(mDevCode);
                        mapHistoryBean.setLat(locationPushData.getLat());
                        mapHistoryBean.setLon(locationPushData.getLon());
                        mapHistoryBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(mapHistoryBean);
                        setDataToMap(historyLocationBeans);
                    }
                }

                // The camera follows the device only while the user is not touching the map.
                if (!isTouchMap){
                    moveThePosition(dto);
                }
            }


        } else if (ebFragment.eventType == 2307) {
            CollarOnOffline collarOnOffline = (CollarOnOffline) ebFragment.getData();
            if (collarOnOffline == null) {
                return;
            }

            // When the shown device goes "off", the user is told about any running track or
            // recording.
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) &&collarOnOffline.getDeviceCode().equals(mDevCode)){
                if (!AppUtils.IsNullString(collarOnOffline.getStatus())&&collarOnOffline.getStatus().equals("off")){
                    AppUtils.isNoticeTrackAndRecode(this ,mDevCode ,DataCenter.collarList);
                }
            }

            CollarInforDTO dto = DataCenter.getInforByCode( collarOnOffline.getDeviceCode());
            // If the device or its work info is unknown, nothing is updated and the map is not
            // redrawn.
            if (dto != null && dto.getWorkInfo() != null){
                RealLocation workInfo = dto.getWorkInfo();
                if (workInfo != null){
                    workInfo.setStatus( collarOnOffline.getStatus());
                    upLoctionOrStatu(collarOnOffline.getDeviceCode());
                    //重新设置一次marker，有的是在线marker 有的是离线marker
                }
                //更新数据源
                for (int i =0 ;i< myPetsListAdapter.getData().size() ;i++){
                    CollarInforDTO collarInforDTO = (CollarInforDTO) myPetsListAdapter.getData().get(i);
                    if (collarInforDTO.getDeviceCode().equals(collarOnOffline.getDeviceCode())){
                        ((CollarInforDTO) myPetsListAdapter.getData().get(i)).setStatus(collarOnOffline.getStatus());
                        ((CollarInforDTO) myPetsListAdapter.getData().get(i)).getWorkInfo().setStatus(collarOnOffline.getStatus());
                        break;
                    }
                }
                //更新列表显示
                myPetsListAdapter.notifyDataSetChanged();
                // The whole map is cleared and redrawn so each marker picks up its online or
                // offline look.
                MapClear();
                setAllDataInMap();
            }else {
                //直接不初始化
                return;
            }
        } else if (ebFragment.eventType == 2305) {
            CollarAlarm collarAlarm = (CollarAlarm) ebFragment.getData();
            if (collarAlarm == null) {
                return;
            }

            // Type 40 marks the device as out of its fence and shows the warning. Type 41 marks it
            // as back inside and hides the warning.
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO dto = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (dto == null){
                    return;
                }
                boolean isOutFence = collarAlarm.getType() == 40;
                dto.setOutFence(isOutFence);
                if (mDevCode.equals(collarAlarm.getDeviceCode())) {//如果是当前设备
                    if (collarAlarm.getType() == 40) {

                        showFenceWarn(dto);
                    } else {
                        layoutFenceWarn.setVisibility(View.GONE);
                    }
                }

                setFenceView(false);
                myPetsListAdapter.notifyDataSetChanged();
            }
        }else if(ebFragment.eventType == 2324){
            CollarHb collarHb = (CollarHb)ebFragment.getData();
            if (collarHb == null){
                return;
            }

            // Charge, power and signal are stored for any device, but the info window is refreshed
            // only for the shown one.
            CollarInforDTO dto = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (dto != null && dto.getWorkInfo() != null){
                dto.getWorkInfo().setCharge(collarHb.isCharge());
                dto.getWorkInfo().setPower(collarHb.getPower());
                dto.getWorkInfo().setSig(collarHb.getSig());
            }
            if (mDevCode.equals(collarHb.getDeviceCode())){
                ShowInfoWindow(mDevCode);
            }
        }else if (ebFragment.eventType == 2325){
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }
            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
                if ( status.equals("on")){
                    dto.setOnOffTrack(true);
                    dto.setStartTrackTime(collarTrack.getStartTrackTime());
                }else {
                    dto.setStartTrackTime(0);
                    dto.setOnOffTrack(false);
                }

                if (mDevCode.equals( collarTrack.getDeviceCode())){
                    if ( status.equals("on")){
                        showHintInfo(LangComm.getString("clawTraceTracking_Open"));
                    }else {
                        showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    }
                    //更新UI
                    setMarkBacnk();
                }
            }
        } else if (ebFragment.eventType == 2328){
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }

            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
                dto.setFenceStatus(status);
                setLeftPetIcon(status.equals("on"), dto.getDeviceCode());
                //更新左边的按钮UI
                if (!AppUtils.IsNullString(dto.getDeviceCode())&&dto.getDeviceCode().equals(mDevCode)){
                    if (status.equals("on")){
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    }else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);
                }

                // Turning the fence off clears the out-of-fence flag. Turning it on checks at once
                // against the saved location of this phone.
                if(! status.equals("on")){
                    dto.setOutFence(false);
                }else {
                    double[] myLaLon = {DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(myLaLon);
                }
                dealWithTitleShow();
                dealWithFenceWarnGif() ;
                myPetsListAdapter.notifyDataSetChanged();
            }
        }else if (ebFragment.eventType == 2329){//軌跡錄製開始或結束
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }
            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
               if ( "on".equals(status)){
                   dto.setRecording(true);
                   dto.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                   startTime = collarTrack.getStartTranscribeTime();
               }else {
                   dto.setRecording(false);
                   dto.setStartTranscribeTime(0);
                   startTime = 0;
               }
                setTrackBacnk();
                if (!AppUtils.IsNullString(dto.getDeviceCode()) && dto.getDeviceCode().equals(mDevCode)){
                        if ("on".equals(status)){//開始
                                showTrackRecordStatus(true);
                        }else {//結束
                           // A recording that ended with no points just resets the button.
                           // Otherwise the result is shown.
                           if (!collarTrack.isHasLocs()){
                                ll_trackRecordShow.setVisibility(View.GONE);
                                int res = R.drawable.track_record_normal;
                                if (AppUtils.getDarkModeStatus( mContext )){
                                    res = R.drawable.track_record_normal_night;
                                }
                                ll_trackRecord.setBackgroundResource(res);
                            }else{
                               showTrackRecordStatus(false);
                           }
                        }
                }
            }
        }
    }

   

    private long delayMillis = 100;

    /**
     * The map must already be ready here. googleMap.clear() removes every marker, so the Marker
     * keys held in allMarkers are off the map until they are drawn again.
     */
    private void MapClear(){
        //先隐藏我的定位图标，再清除地图
        if (myLocationMarker!=null){
            myLocationMarker.setVisible(false);
        }

        googleMap.clear();
    }


    @Override
    public void onMyLocationClick(Location location) {
        AppLog.Loge("我的位置点击"+location.getLatitude()+location.getLongitude());
    }

    /**
     * 获取我的定位
     */
    public void getMyLocatino() {

        // Needs both the map and a last known location. The location is saved after going through
        // gcj02_To_Gps84, while the logs print the raw values.
        if (googleMap != null && mLastLocation != null){
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude()));//直接保存
            setMarkLocation();
            AppLog.Loge("google 当前我的位置，纬度："+mLastLocation.getLatitude()+"--经度："+ mLastLocation.getLongitude());
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

            // Only with the fence on and in follow mode does a move of this phone call for a fence
            // check.
            if ( dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence() ){
                //开启了围栏且为跟随模式时，我的位置更新需要检测是否超出围栏
                String[] devCodes = {mDevCode};
                CollarBiz.checkFenceOut(new Gson().toJson(devCodes), DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                    @Override
                    public void onSuccess(Object response) {//查詢圍欄是否超出返回成功

                        setFenceView(true);

                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) response;
                        if (fenceStatuses != null && fenceStatuses.size()>0){
                            for ( int i =0; i< fenceStatuses.size();i ++){
                                if (mDevCode.equals(fenceStatuses.get(i).getDeviceCode())){
                                    boolean isOutFence = fenceStatuses.get(i).isOutFence();
                                    dto.setOutFence(isOutFence);
                                    // The warning is hidden first and shown again only if the
                                    // fence is still on and the device is out, so an earlier
                                    // warning never lingers.
                                    layoutFenceWarn.setVisibility(View.GONE);
                                    if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                                        showFenceWarn(dto);
                                    }
                                    setLeftPetIcon(isOutFence, mDevCode);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 更新项圈位置、状态等信息
     */
    private Handler mHandler_heartCollarInfo_Dev;
    private TaskRunnable taskRunnable;

    /**
     * Order matters: pending info refreshes on the old handler are dropped, one fetch runs at
     * once, the fence check starts, and the next refresh is set for COLLAR_BASIC_RELFSH_TIME
     * later.
     */
    public void onCreateHeartCollarInfo_Dev(){
        countTime=0;
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        heartCollarWays();

        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper());
        // One immediate fence check, then CheckIsFenceStatus repeats itself every 30 s. It is not
        // removed here first, so each call starts another 30 s chain.
        if (handler_checkFenceOut != null) {//让其定时查询是否超出围栏
            double[] myLaLon = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(myLaLon);
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus,30000);//每30秒
        }
        onConnectedCollarInfo();
    }

    private Handler mHandler_heartCollarLocation_Dev;

    /**
     * Polls the collar location every 2000 ms while countTime_Location is under 30.
     * countTime_Location is static, so every instance of this activity shares one count.
     */
    private void heartCollarLocation()  {
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable,2000);
        } else {//退出更新定位
            updateLocationImage();
            countTime_Location=0;
            isRunning = false;
            if(mHandler_heartCollarLocation_Dev!=null){
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            if (!isFinishing()&& actvityIsFront){
                mylocationre.setVisibility(View.GONE);
                delayMillis = 100000000;
                ToastView.bottomShowCollor(this, LangComm.getString("c6_getting_location_failure_tips"));
                //重置刷新按钮状态
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }

        }
    }

    /**
     * Restores the location icon and sets needJumpMark. Unless the user is touching the map, the
     * camera moves to the shown device.
     */
    private void updateLocationImage() {

        int resId =  R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus( mContext )){
            resId = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resId);
        needJumpMark = true ;
        if (!isFinishing()&& !isTouchMap){
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null){
                moveThePosition(dto);
            }
        }
    }

    public void onCreateHeartCollarLocation_Dev(){
        countTime_Location=0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper());
        heartCollarLocation();
    }

    /**
     * Removing before posting leaves at most one pending location poll. This needs
     * mHandler_heartCollarLocation_Dev, which onCreateHeartCollarLocation_Dev creates.
     */
    public void onConnectedCollarLocation(){
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 4000);
    }

    /**
     * Same single-pending rule for the info refresh. mHandler_heartCollarInfo_Dev must already
     * exist, which onCreateHeartCollarInfo_Dev ensures before calling this.
     */
    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }

    private String deviceCodeJsonSave = "";
    private void heartCollarWays(){
        sendDevCollarInfo();
    }

    /**
     * Does nothing when collarList is null or empty. The full list and map reload only when the
     * JSON of the codes differs from the last saved one, which includes a change in order alone.
     * The work-info request still goes out on every call.
     */
    private void sendDevCollarInfo() {//通过接口刷新项圈设备工作信息
        List<String> deviceCodes = new ArrayList<>();
        if ( DataCenter.collarList != null && DataCenter.collarList.size() > 0){
            for (int i =0 ;i< DataCenter.collarList.size() ;i ++){
                deviceCodes.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            String deviceCodeJson = new Gson().toJson(deviceCodes);//将list转换成json传给后台
            AppLog.Loge( "---deviceCodeJson字符串:" + deviceCodeJson);
            if (!deviceCodeJson.equals(deviceCodeJsonSave)){
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                reflashAllData();
                deviceCodeJsonSave = deviceCodeJson;
            }

            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object response) {

                    List basicCollarInfoDtoList = (List) response;
                    AppLog.Loge("获取项圈设备工作信息  成功");
                    //更新数据源
                    updateCollarInfo( basicCollarInfoDtoList);
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    /**
     * Slides the marker from its current spot to toPosition over 500 ms by linear interpolation,
     * redrawing about every 16 ms on the main thread. At 250 ms elapsed t is 0.5, so the marker
     * sits halfway between start and target. The marker is raised to the top right away, not after
     * the slide ends.
     */
    public void animateMarker( final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        if (googleMap == null){
            return;
        }
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        // The start point goes through a screen-pixel round trip, so startLatLng is the marker
        // position snapped to the nearest screen pixel of the current projection.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Frames stop once t reaches 1.0; the last step then decides whether the marker
                // stays shown or is hidden.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });

        setMarkerTop(marker);

    }

}
