package com.selnerel.platform.collar.activity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarWelfareDialog;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener, MyDialog.SaveTrackRecodeImpl {

    private String mDevCode;
    private GoogleMap googleMap;
    private Marker myLocationMarker;
    private boolean bOperaGuide = false;//是否第一次进入了操作引导
    private DeviceInfo mDeviceInfo;
    private boolean isShowGuide = false;//是否正在显示操作指引
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    private List<FenceListBean> fenceListBeans;//电子围栏相关数据

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private View maxScrollView;
    private View layoutIndicateMarker;

    private Handler mHandler_heartCollarInfo_Dev;
    private Handler mHandler_heartCollarLocation_Dev;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private List<PolygonGoogleBean> list_overlay;
    private Handler handlerTime = new Handler(Looper.getMainLooper());
    private long locationTime = 0;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());

    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before doing the work, so the next run stays scheduled even if the
            // update throws. The 20 s matches the location request interval. onDestroy removes it.
            handlerTime.postDelayed(this, 20 * 1000);//20秒后更新
            getMyLocatino();
        }
    };

    private TaskRunnable taskRunnable;
    /**
     * Reads DataCenter.locationLat/locationLon at each run, so every check uses the latest stored
     * position. It then re-schedules itself every 30 s until onDestroy.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] location = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(location);//判断是否在围栏内或者外
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inMainScreenCollar(false);

        double[] mWgsMapCenterPoint = GPSUtil.gcj02_To_Gps84(DataCenter.mapLat, DataCenter.mapLon);//地图中心坐标转为Gps坐标
        SharedPreUtil.putDouble(this, "mapLat", mWgsMapCenterPoint[0]);
        SharedPreUtil.putDouble(this, "mapLon", mWgsMapCenterPoint[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);

        EventBus.getDefault().unregister(this);
        isFirstShow = false;

        // Removes every repeating callback so none runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);//停止Timer
        }
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);//停止Timer
        }
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);//停止Timer
        }

        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnableGetLocation);
        }
        dissSaveTrackRecodeDialog();
        stopTimer();

    }

    private void initData() {
        taskRunnable = new TaskRunnable();

        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();

    }

    /**
     * Maps each marker on the map to its device code, with at most one marker per code. Lookups by
     * code scan the values.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();//所有的项圈
    private boolean isTouchMap=false;
    /**
     * 更新或添加多个自己的宠物项圈位置标注
     */
    private void AddOrModifyAllMarker(List<CollarInforDTO> myPets) {
        if (myPets == null || myPets.size() == 0) {//先移除
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            return;
        }

        // Drops markers whose device is missing from the new list. It removes both the map overlay
        // and the entry, and iterator.remove() avoids a ConcurrentModificationException.
        Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, String> entry = iterator.next();
            String old_petCode = entry.getValue();
            boolean isCanRemoved = true;
            for (CollarInforDTO bean : myPets) {
                if (bean != null && bean.getDeviceCode() != null && bean.getDeviceCode().equals(old_petCode)) {
                    isCanRemoved = false;
                }
            }
            if (isCanRemoved) {
                entry.getKey().remove();
                iterator.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        // Beans without work info get no new marker. An existing marker for them is kept at its
        // old position.
        for (CollarInforDTO bean : myPets) {
            if (bean == null || bean.getWorkInfo() == null) continue;
            upMarker(bean);
        }

        myPetsListAdapter.notifyDataSetChanged();
    }


    private void upMarker(CollarInforDTO petDTO) {
        if (petDTO == null || googleMap == null) return;
        String devCode = petDTO.getDeviceCode();
        Marker markerAdd = null;
        boolean isContain = allMarkers.containsValue(devCode);
        if (isContain) {//判断是否已经该collar的位置标注
            RealLocation realLocation = petDTO.getWorkInfo();
            if (realLocation != null) {
                // Device positions arrive in WGS-84 and are shifted to GCJ-02, the frame the map
                // is drawn in. Camera positions go the other way in onCameraChange.
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(realLocation.getLat(), realLocation.getLon());
                AppLog.Loge("location_maker", mGCJMapCenterPoint[0] + "---" + mGCJMapCenterPoint[1]);
                LatLng latLng = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
                markerAdd = getMarkerByCode(allMarkers, devCode);
                markerAdd.setPosition(latLng);
            }
        } else {//新增标注
            RealLocation realLocation = petDTO.getWorkInfo();
            // This branch reads getWorkInfo() without a null check. Only callers that have already
            // skipped beans without work info, such as AddOrModifyAllMarker, may add new markers.
            double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(realLocation.getLat(), realLocation.getLon());
            LatLng latLng = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            String proUrl = "";
            if (petDTO.getPet() != null && petDTO.getPet().getPortrait() != null) {
                proUrl = petDTO.getPet().getPortrait();
            }
            String StatusTEMP = petDTO.getStatus();
            if (!StringUtils.isEmpty(StatusTEMP)) {
                boolean isLowPowerTemp = !"on".equals(StatusTEMP);
            }

            AppLog.Loge("头像：" + proUrl);
            final BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, petDTO, false);


            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            markerAdd = googleMap.addMarker(markerOptions);
            allMarkers.put(markerAdd, petDTO.getDeviceCode());

        }

        if (markerAdd == null) return;

        //保证各种图标正确
        String headPath = "";
        if (petDTO.getPet() != null && petDTO.getPet().getPortrait() != null) {
            headPath = petDTO.getPet().getPortrait();
        }
        final String headPathAll = headPath;

        boolean isLowPower = false;
        if (!AppUtils.IsNullString(petDTO.getStatus())) {
            isLowPower = !"on".equals(petDTO.getStatus());
        }

        boolean isClicked = devCode != null && devCode.equals(mDevCode);

        // The icon is rebuilt on every call, so the highlight follows the current mDevCode. After
        // mDevCode changes, markers must be passed through here again to move the highlight.
        markerAdd.setIcon(HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, petDTO, isClicked));


    }

    private boolean isFirstShow = false;//是否是第一次进入


    /**
     * The API client is built only once, but the location request is recreated on every call. The
     * map fragment must be in the layout, because findFragmentById returns null otherwise.
     */
    private void initMap() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();

        SupportMapFragment mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mSupportMapFragment.getMapAsync(this);
    }

    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        // Interval and fastest interval are equal, so fused updates come no more often than every
        // 20 s, even when other apps request faster ones.
        mLocationRequest.setInterval(20 * 1000);
        mLocationRequest.setFastestInterval(20 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private float mapRoation;
    private Projection mapProjection;
    private float mLastX;

    private ImageView ivMarkerPostion;

    private boolean isShowingFuli=false;
    private void showFuli() {
        // Per-device flag. It is cleared below whether or not the dialog shows, so one stored true
        // gives at most one welfare dialog.
        boolean isShowFuLi = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);//用来判断是否弹出过福利弹框和绑定宠物提示框
        boolean isFirst = CollarConstant.getC3BindFirst(this, mDevCode);//设备是否是第一次绑定宠物
        CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
        moveThePosition(device);
        if (device != null && !isFinishing()) {
            String giftContent = device.getGiftContent();
            boolean isHaveFuli = isShowFuLi && !AppUtils.IsNullString(giftContent);
            AppLog.Loge("是否有福利：" + isHaveFuli + "--是否第一次绑定宠物：" + isFirst + "--福利内容：" + giftContent);
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            // The welfare dialog takes priority. The bind-pet prompt only appears when there is no
            // welfare content.
            if (isHaveFuli) {//福利弹框和绑定宠物提示框。优先弹出福利弹框
                // isShowingFuli is never reset here, so this activity instance shows the welfare
                // dialog at most once.
                if(!isShowingFuli){
                    isShowingFuli=true;
                    CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, isFirst);
                }
            } else if (isFirst) {//如果没有福利且第一次绑定宠物，则提示是否绑定宠物
                showBindPetDialog();
            }
        }
    }

    private void showBindPetDialog() {
        // Only owners (getIsOwner() == 1) are asked. The first-bind flag is cleared before the
        // dialog appears, so cancelling still stops the prompt from returning.
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            CollarConstant.saveC3BindFirst(this, mDevCode, false);
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent intent = new Intent(CollarMainGoogleActivity.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    private void guideIndicate() {
        if (BleSharedPre.getBoolean(this, "collar_indicate", false)) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            // The flag is set before the guide shows, so the guide appears only once per install.
            // On that run the welfare and bind-pet dialogs are skipped.
            BleSharedPre.putBoolean(this, "collar_indicate", true);
            CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
            moveThePosition(device);
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        Log.e("##########", "onMapClick latLng:" + point.toString());
        Log.e("##########", "point:" + googleMap.getProjection().toScreenLocation(point).toString());
        showOrHideControl();
    }


    private void reflashAllData() {
        String token = AppUtils.getUserToken(mContext);
        CollarBiz.collarInfoList(token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<CollarInforDTO> collarInforDTOS = (List<CollarInforDTO>) obj;
                // An empty server list clears the shared list and closes the screen, so the home
                // page sees no collars.
                if (collarInforDTOS.size() == 0) {//当前没有数据，返回去
                    DataCenter.collarList.clear();//为了刷新首页
                    finish();
                    return;
                }
                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(collarInforDTOS);
                // Despite its name, this stays true only when no device in the list matches
                // mDevCode.
                boolean isHasCurrent = true;
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO dto = DataCenter.collarList.get(i);
                    if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
                        isHasCurrent = false;
                        break;
                    }
                }
                if (isHasCurrent) {//当前设备已经被删除了
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    // Falls back to the first device. The list is known to be non-empty here
                    // because of the check above.
                    mDevCode = collarInforDTOS.get(0).getDeviceCode();
                }

                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        CollarInforDTO dto = DataCenter.collarList.get(i);
                        String deviceCode = dto.getDeviceCode();
                        RealLocation workInfo = dto.getWorkInfo();
                        // Caches each device's latest work location, which may be null, under its
                        // device code.
                        CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                    }
                }

                if (isShowPetList(DataCenter.collarList)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);//隐藏
                }
                double[] location = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                checkCollarFenceStatus(location);//判断是否在围栏内或者外
                myPetsListAdapter.notifyDataSetChanged();
                //地图上显示所有项圈
                AddOrModifyAllMarker(collarInforDTOS);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();//更新当前设备的定位时间
                CollarInforDTO currentDTO = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(currentDTO);
                setMarkBacnk();
                setTrackBacnk();

            }
        });
    }


    /**
     * Leaves locationTime unchanged when mDevCode is empty or the device or its work info is
     * missing.
     */
    public void getLocationTime() {
        CollarInforDTO device ;
        if (!StringUtils.isEmpty(mDevCode)) {
            device = DataCenter.getInforByCode(mDevCode);
            if (device != null) {
                if (device.getWorkInfo() != null) {
                    locationTime = device.getWorkInfo().getTime();

                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1, "switch");
        // Returning true consumes the click, which suppresses the map's default centering and info
        // window.
        return showClickMarker(marker, false);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        // The camera target is in the map's GCJ-02 frame, but DataCenter.mapLat/mapLon are kept in
        // WGS-84. onMapReady converts them back with gps84_To_Gcj02 before moving the camera.
        double[] mWgsMapCenterPoint = GPSUtil.gcj02_To_Gps84(
                cameraPosition.target.latitude, cameraPosition.target.longitude);
        DataCenter.mapLat = mWgsMapCenterPoint[0];
        DataCenter.mapLon = mWgsMapCenterPoint[1];
        DataCenter.mapZoom = cameraPosition.zoom;
        mapRoation = cameraPosition.bearing;

        setMyLocationMarkerRoation();

        // One-shot flag set by guideIndicate. The first camera change after it shows the operation
        // indicator, 800 ms later, on the marker of the current device.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Marker markerKuang = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(markerKuang);
                }
            }, 800);
        }
    }


    private void setMyLocationMarkerRoation() {
        if (myLocationMarker != null) {
            // Keeps the arrow on the real heading while the map is rotated. For example, a heading
            // (mLastX) of 90 and a map bearing of 30 give a rotation of 60. The centre anchor
            // makes the icon turn about its middle.
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            // Stored in WGS-84, the same frame as device positions.
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        mapProjection = googleMap.getProjection();
        if (AppUtils.getDarkModeStatus(mContext)) {
            /** 设置地图主题颜色 **/
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            /** 设置地图主题颜色 **/
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        // Skips the initial jump once the user has touched the map, so their view is not reset.
        if (!isTouchMap) {//当用户拖拽屏幕的时候不回到初始化位置
            //初始化地图的时候，移动到设备的位置/或者设备的确定的位置
            CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
            LatLng origin;
            // Prefers the device's own position. Otherwise it uses the last stored map centre
            // (WGS-84), then the stored zoom.
            if (device != null && device.getWorkInfo() != null) {
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(device.getWorkInfo().getLat(), device.getWorkInfo().getLon());
                origin = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            } else {
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(DataCenter.mapLat, DataCenter.mapLon);
                origin = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(origin, DataCenter.mapZoom));
        }

        checkPermission();
        setMapUIsetting();
        MapClear();

        setAllDataInMap();
        reflashAllData();
        getServiceInfo(mDevCode);
    }

    private void setMapUIsetting() {
        UiSettings settings = googleMap.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // setMyLocationEnabled throws a SecurityException without a location permission, so even
        // the call that turns it off is guarded.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The built-in blue dot is hidden. The app's own myLocationMarker, rotated by
            // setMyLocationMarkerRoation, shows the user's position instead.
            googleMap.setMyLocationEnabled(false);//不显示地图自带的定位图层
        }

        googleMap.setOnCameraChangeListener(this);//地图状态改变的回调事件
        googleMap.setOnMyLocationChangeListener(this);//地图自身定位状态改变的回调事件

        googleMap.setOnMarkerClickListener(this);//监听标注的点击事件
        googleMap.setOnMapClickListener(this);//地图点击事件
        googleMap.setOnMyLocationClickListener(this);//自己位置的点击事件
    }

}
