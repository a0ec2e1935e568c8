package com.selnerel.platform.collar5.activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetGoogleMarkerIconC5;
import com.selnerel.platform.collar5.dialog.CollarWelfareC5Dialog;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * Google map screen for collar 5 devices: loads collar data, updates markers and the LED light,
 * checks fence status, shows guide and welfare dialogs and handles map camera and location callbacks.
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    private TaskRunnable taskRunnable;
    private DeviceInfo mDeviceInfo;
    private String mDevCode;//当前用户选择的目标设备

    private List<PolygonGoogleBean> list_overlay;
    private List<FenceListBean> fenceListBeans;
    private GoogleMap googleMap;
    private Marker myLocationMarker;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView ivMarkerPostion;
    private View layoutIndicateMarker;
    private View ll_led;
    private View view_noticeServer;
    private TextView tv_noticeServerContent;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private boolean bOperaGuide = false;
    private boolean isShowGuide = false;
    private float mapRoation;
    private float mLastX;
    private Map<Marker, String> allMarkers = new HashMap<>();
    private long locationTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private Handler mHandler_heartCollarInfo_Dev;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    private void getCollarDetail(String devCode) {
        String token = AppUtils.getUserToken(mContext);
        CollarBiz.getCollar5DevDetail(devCode, token, new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                Collar5InforDTO infoDTO = (Collar5InforDTO) obj;
                Gson gson = new Gson();
                // mytype takes the type field of the location JSON and keeps its "WIFI" default
                // until the first detail response arrives.
                com.selnerel.platform.collar.dto.Location mRealLocation = gson.fromJson(infoDTO.getLocation(),
                        com.selnerel.platform.collar.dto.Location.class);
                mytype = mRealLocation.getType();
                LgqLogPlus.e("详情-=------ " + mytype);
                if (infoDTO != null) {
                    //1、刷新LED灯的状态
                    updateLedLight(infoDTO);


                    // Only subscription fields are merged into the cached entry in DataCenterC5,
                    // not the whole response. PkgTimeOut and HasService are copied only when
                    // non-null, so a missing field keeps the cached value, while HasPackage and
                    // IsBuyingFirstOrder are always overwritten.
                    Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(infoDTO.getDeviceCode());
                    if (collar5 != null) {
                        collar5.setIsBuyingFirstOrder(infoDTO.getIsBuyingFirstOrder());

                        if (infoDTO.isPkgTimeOut() != null) {
                            collar5.setPkgTimeOut(infoDTO.isPkgTimeOut());
                        }
                        if (infoDTO.isHasService() != null) {
                            collar5.setHasService(infoDTO.isHasService());
                        }
                        collar5.setHasPackage(infoDTO.isHasPackage());

                        //2、显示 续费激活
                        setShowNotHavePermission(collar5);
                    }

                }
            }

            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                return false;
            }
        });
    }

    /**
     * Reads DataCenterC5.collarListC5 directly and returns true only when it holds two or more
     * collars; null, empty or a single collar all give false.
     */
    private boolean isShowPetList(List<Collar5InforDTO> collarListC5) {
    	if(DataCenterC5.collarListC5==null || DataCenterC5.collarListC5.size()==0 || DataCenterC5.collarListC5.size()==1){
    		return false;
    	}
    	
    	return true;
	}

	/**
	 * Self-rescheduling check: each run checks the fence against the phone position held in
	 * DataCenter, then reposts itself 30000 ms (30 s) later. Removing it from
	 * handler_checkFenceOut in onDestroy is what ends the loop.
	 */
	private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {

            double[] points = new double[]{DataCenter.locationLat, DataCenter.locationLon};

            //围栏异常处理逻辑
            checkCollarFenceStatus(points);
            //这是调用间隔的写法
            handler_checkFenceOut.postDelayed(this, 30000);
        }
    };

    /**
     * 设置无服务状态
     */
    private void setShowNotHavePermission(Collar5InforDTO infoC5) {
        // Hiding first means the banner stays visible only when one branch below applies. Branches
        // run in priority order: first-order activation, no package (0), package timed out, then
        // no service.
        view_noticeServer.setVisibility(View.GONE);
        if (infoC5 != null) {
            if (infoC5.getIsBuyingFirstOrder() == 1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (infoC5.isHasPackage() == 0) {//未激活
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (infoC5.isPkgTimeOut()) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else if (!infoC5.isHasService()) {
                // The no-service case shows no banner; it opens a dialog only when
                // AppUtils.isNeedUpdateServerDlg allows it for this device.
                if (AppUtils.isNeedUpdateServerDlg(this, mDevCode)) {
                    PermisstionC5Utils.HasServie(this, infoC5.isHasService(), mDevCode);
                }
            }
        }
    }

    /**
     * 更新灯光
     */
    private void updateLedLight(Collar5InforDTO infoDTO) {
        if (infoDTO != null) {
            // 3：蓝牙已连接
            if (BleManager.getInstance().getBleState(infoDTO.getMac()) == 3) {
                String onoffClfLight = infoDTO.getOnoffClfLight();
                if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                    int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                    ll_led.setBackgroundResource(resid);
                } else {
                    int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                    ll_led.setBackgroundResource(resid);
                }
            } else {

                int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(resid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inMainScreenCollar(false);

        // Persists the last map center and zoom to shared preferences under the keys mapLat,
        // mapLon and mapZoom.
        double[] map = GPSUtil.gcj02_To_Gps84(DataCenter.mapLat, DataCenter.mapLon);
        SharedPreUtil.putDouble(this, "mapLat", map[0]);
        SharedPreUtil.putDouble(this, "mapLon", map[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;

        // Removing these callbacks stops the periodic tasks so they do not run on the destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }


        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);
        }
        if (mHandler_heartCollarInfo_Dev != null){
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        stopTimer();
    }

    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }

    private boolean isShowingFuli = false;
    private boolean isFirstShow = false;

    private void showFuli() {

        // The welfare flag is stored per device under "COLLAR_FULI:" plus the device code.
        boolean haveFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        boolean relaBind = CollarConstant.getC3BindFirst(this, mDevCode);//获取设备是否是第一次绑定
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        moveThePosition(collar5);

        if (collar5 != null) {
            if (!isFinishing()) {

                String giftContent = collar5.getGiftContent();
                boolean show_fuli = true;
                // Welfare is shown only when the flag is true and the gift content is non-empty;
                // otherwise the bind-pet prompt may appear instead.
                if (!haveFuli || AppUtils.IsNullString(giftContent)) {
                    show_fuli = false;
                }

                AppLog.Loge("是否有福利：" + show_fuli + "--" + "是否第一次绑定宠物：" + relaBind + "--" + "福利内容：" + giftContent);
                // The flag is cleared whatever the outcome, so one stored flag offers the welfare
                // dialog at most once.
                SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
                if (show_fuli) {

                    // Guards against stacking welfare dialogs on repeated refreshes. Nothing here
                    // resets it, so each activity instance shows the dialog at most once.
                    if (!isShowingFuli) {
                        isShowingFuli = true;
                        CollarWelfareC5Dialog.ShowWelfareDialog(mContext, mDevCode, relaBind);
                    }
                } else {
                    //显示绑定宠物的弹框
                    if (relaBind) {
                        showBindPetDialog();
                    }
                }
            }
        }

    }

    private void showBindPetDialog() {
        if (mDeviceInfo != null) {
            // isOwener 1：设备主人    0：非设备主人
            int isOwener = mDeviceInfo.getIsOwner();
            // Only the device owner gets the prompt. The first-bind flag is cleared before the
            // dialog opens, so cancelling does not bring the prompt back.
            if (isOwener == 1) {
                CollarConstant.saveC3BindFirst(this, mDevCode, false);
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                    AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                    Intent intent = new Intent(Collar5MainGoogleActivity.this, PetBindDevActivity.class);
                                    intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                    intent.putExtra("from", 3);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 操作指引
     */
    private void guideIndicate() {
        // The guide runs once: its preference is set to true before the guide is shown. Welfare
        // and bind-pet checks are skipped on that first pass and run on later refreshes unless
        // isShowGuide is set.
        boolean is = BleSharedPre.getBoolean(this, "collar_indicate_c5", false);
        if (is) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            BleSharedPre.putBoolean(this, "collar_indicate_c5", true);
            Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
            moveThePosition(collar5);

            // The next onCameraChange consumes this one-shot flag and then points the indicator at
            // the selected pet's marker.
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    /**
     * 修改所有服务器返回来的地图Marker图标
     */
    private void AddOrModifyAllMarker(List<Collar5InforDTO> listAllDog) {
        if (listAllDog != null && listAllDog.size() != 0) {

            // Drops every marker whose device code is no longer in the server list, removing it
            // from both the map and allMarkers. Iterator.remove keeps the iteration valid while
            // entries are deleted.
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Marker, String> next = iterator.next();

                String deviceCode = next.getValue();
                boolean isHasDevice = true;
                for (int j = 0; j < listAllDog.size(); j++) {
                    Collar5InforDTO data = listAllDog.get(j);
                    if (data != null) {
                        if (data.getDeviceCode() != null) {
                            if (data.getDeviceCode().equals(deviceCode)) {
                                isHasDevice = false;
                            }
                        }
                    }
                }
                if (isHasDevice) {
                    next.getKey().remove();
                    iterator.remove();
                }
            }


            AppLog.Loge("添加宠物Marker标注");
            // Devices without workInfo have no position, so their markers are left untouched.
            for (Iterator<Collar5InforDTO> it = listAllDog.iterator(); it.hasNext(); ) {
                Collar5InforDTO dog = it.next();
                if (dog != null && dog.getWorkInfo() != null) {
                    upMarker(dog);
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        } else {
            //清空所有marker标注
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    String mytype = "WIFI";

    private void upMarker(Collar5InforDTO data) {
        if (data != null && (googleMap != null)) {
            String deviceCode = data.getDeviceCode();
            //如果存在，更新
            if (allMarkers.containsValue(deviceCode)) {//更新

                Marker marker = null;
                RealLocation workInfo = data.getWorkInfo();
                if (workInfo != null) {
                    //坐标转换为GCJ-02

                    double[] point = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
                    AppLog.Loge("location_maker", point[0] + "---" + point[1]);
                    LatLng lng = new LatLng(point[0], point[1]);

                    marker = getMarkerByCode(allMarkers, deviceCode);
                    marker.setPosition(lng);
                }


                if (data.getPet() != null) {
                    if (data.getPet().getPortrait() != null) {
                        String portrait = data.getPet().getPortrait();

                    }
                }

                String status = data.getStatus();
                if (!AppUtils.IsNullString(status)) {
                    if ("on".equals(status)) {
                        //设备定位 （定位开关开启）
                    } else {
                        //停止定位

                    }
                }

                // Only the marker of the selected device (mDevCode) gets the selected icon
                // variant; a null code counts as not selected.
                boolean is = (deviceCode == null ? false : (deviceCode.equals(mDevCode) ? true : false));
                marker.setIcon(HomeSetGoogleMarkerIconC5.getMyMarkerOptions(mContext, data, is));
            } else {//新增

                RealLocation workInfo = data.getWorkInfo();
                double[] point = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
                LatLng lng = new LatLng(point[0], point[1]);
                if (data.getPet() != null) {
                    if (data.getPet().getPortrait() != null) {
                        String portrait = data.getPet().getPortrait();

                    }
                }

                String status = data.getStatus();
                if (!StringUtils.isEmpty(status)) {
                    if ("on".equals(status)) {

                    } else {

                    }
                }
            }
        }
    }

    private void initMap() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * 定位请求
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        // Interval and fastest interval are both 20000 ms, so updates arrive no more often than
        // every 20 s.
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(20000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * 地图view中点击
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Point onscreen = googleMap.getProjection().toScreenLocation(latLng);
        Log.e("##########", "point:" + onscreen.toString());
        showOrHideControl();//显示或隐藏控制层


    }


    /*****************************************************************************************************************************
     * 集团宠物更新
     *****************************************************************************************************************************/
    private void reflashAllData() {
        //刷新所有数据
        String token = AppUtils.getUserToken(mContext);
        CollarBiz.collar5InfoList(token, mDeviceInfo.getDevModel(), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errorCode, errorMsg);
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {

                List<Collar5InforDTO> listAllDog = (List<Collar5InforDTO>) obj;

                // An empty list means the account has no collars left: every cached collar is
                // removed from BleManager, the cache is cleared and the screen closes.
                if (listAllDog.size() == 0) {//宠物列表为空时，移除所有设备并关闭界面

                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO info = DataCenterC5.collarListC5.get(i);
                        BleManager.getInstance().removeDev(info.getMac());
                    }
                    DataCenterC5.collarListC5.clear();
                    finish();
                } else {
                    // The shared cache is replaced wholesale by the server list, keeping server
                    // order.
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(listAllDog);


                    boolean bDelete = true;
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO info = DataCenterC5.collarListC5.get(i);
                        if (info != null) {
                            if (info.getDeviceCode().equals(mDevCode)) {
                                bDelete = false;
                                break;
                            }
                        }
                    }

                    // If the selected device is gone from the list, selection falls back to the
                    // first device returned.
                    if (bDelete) {
                        AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                        mDevCode = listAllDog.get(0).getDeviceCode();
                    }


                    //保存位置数据
                    if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                        //添加位置点，用于栅栏报警
                        for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                            Collar5InforDTO data = DataCenterC5.collarListC5.get(i);
                            String deviceCode = data.getDeviceCode();
                            RealLocation realLocation = data.getWorkInfo();

                            // Each collar's latest position is cached here for fence alarms.
                            CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, realLocation);


                        }

                    }

                    /*****************************in fence*******************************************************************/
                    //1、刷新围栏异常
                    double[] points = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    //围栏异常处理逻辑
                    checkCollarFenceStatus(points);

                    //2、刷新列表
                    myPetsListAdapter.notifyDataSetChanged();

                    //3、修改或者添加宠物
                    AddOrModifyAllMarker(listAllDog);
                    Log.e("##########", "----------collarInfoList========");


                    //4、操作指引
                    /*****************************Indicatre*********************************************************/
                    guideIndicate();

                    //获取时间
                    getLocationTime();

                    Collar5InforDTO infoByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                    setShowNotHavePermission(infoByCodeC5);//设置无服务状态

                    setUrgency();//判断追踪模块是否需要初始化

                    setTrackBacnk();

                    //返回界面 - 移动坐标和标注到指定位置
                    if (allMarkers != null) {
                        for (Iterator<Map.Entry<Marker, String>> it = allMarkers
                                .entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<Marker, String> entry = it.next();
                            String value = entry.getValue();
                            if (value.equals(mDevCode)) {
                                Marker key = entry.getKey();
                                //设置Marker在最上层
                                setMarkerTop(key);
                                break;
                            }
                        }
                    }
                }
            }

        });
    }

    public void getLocationTime() {
        if (!StringUtils.isEmpty(mDevCode)) {
            Collar5InforDTO infoByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if (infoByCodeC5 != null && infoByCodeC5.getWorkInfo() != null) {
                RealLocation workInfo = infoByCodeC5.getWorkInfo();
                // locationTime keeps its previous value when the device or its workInfo is
                // missing.
                locationTime = workInfo.getTime();
            }

        }
    }

    /**
     * 地图上点击Marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1, "switch");
        // Under the Google Maps contract, returning true consumes the click and suppresses the
        // default info window and camera move.
        return showClickMarker(marker, false);
    }

    /**
     * 地图视角变化
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        //更新全局经纬度(为了保持一致和地图一致，修改成为Gps84)
        double[] lonlatsive = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        DataCenter.mapLat = lonlatsive[0];
        DataCenter.mapLon = lonlatsive[1];
        DataCenter.mapZoom = cameraPosition.zoom;
        mapRoation = cameraPosition.bearing;
        setMyLocationMarkerRoation();

        // One-shot: the flag is cleared here, so only the first camera change after the guide
        // starts schedules the indicator.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Marker marker = getMarkerByCode(allMarkers, mDevCode);
                    //指向当前选中的宠物
                    showIndicate(marker);

                }
            }, 800);
        }

    }

    /**
     * 更新地图界面图像与Marker的角度
     */
    private void setMyLocationMarkerRoation() {
        if (myLocationMarker != null) {
            // Subtracts the map bearing from mLastX to compensate for map rotation. For example,
            // mLastX 90 with bearing 30 gives a rotation of 60.
            myLocationMarker.setRotation(mLastX - mapRoation);
            // Anchoring at the center makes the icon rotate about its middle instead of its bottom
            // edge.
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }

    }

    /**
     * 手机定位变化
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            // The phone fix is stored as WGS-84, the same datum used for camera and device
            // positions in DataCenter.
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude()));//保存手机的定位经纬度
        }
    }

}
