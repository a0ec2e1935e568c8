package com.selnerel.platform.collar5.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetMarkerIconC5;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map screen for collar 5 devices. It receives its own map callbacks, which are registered in
 * initMap, and keeps one marker per device code in allMarkers.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private BaiduMap baiduMap;
    boolean ifshowyd;
    private View ll_more_show, layoutIndicateMarker,ll_sports;
    private View pet_other_infor, maxScrollView,view_petShow,view_rightShow,view_petBg;

    private MapView mapView;

    // 初始化百度定位
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Bound to the main looper so posted work runs on the UI thread after the current map callback
     * returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    private boolean bOperaGuide = false; // 操作引导
    private boolean isShowGuide = false; // 是否操作过引导

    private ImageView ivMarkerPostion;
    private Projection mapProjection;

    /**
     * Keyed by marker, so finding a device's marker means scanning the values, as containsValue
     * and getMarkerByCode do.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();  // 存储所有的Marker

    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    List<Collar5InforDTO> mycollarList;// 返回的实时数据的列表collar5InfoList

    private long locationTime = 0;
    String mytype = "WIFI";
    boolean isShowingPet = false;

    private boolean isTouchMap = false;

    /**
     * The guide runs only while the "collar_indicate_c5" flag is false. Moving the map and setting
     * bOperaGuide makes the next onMapStatusChangeFinish show the indicator on the selected
     * marker.
     */
    private void guideIndicate() {
        boolean showGuide = BleSharedPre.getBoolean(this, "collar_indicate_c5",false);

        if (!showGuide) {
            AppLog.Loge("需要开启操作指引");

            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);

            moveThePosition(collar5InforDTO);

            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);

        } else {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:"
                    + isShowGuide);

            // The welfare pet prompt is shown only when no guide has been shown.
            if (!isShowGuide) {

                showFuli();

            }
        }
    }



    /**
     * 更新Marker
     */
    private void AddOrModifyAllMarker(List<Collar5InforDTO> collarListInfoDTOs) {
        LgqLogPlus.d( "更新图标");

        // A null or empty list empties the tracking map and returns before any marker is added or
        // updated.
        if (collarListInfoDTOs == null || collarListInfoDTOs.size() == 0){

            for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext();) {
                it.next();
                it.remove();
            }
            return;
        }

        /* 清除无用Marker */
        for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Marker, String> marker = it.next();
            String code = marker.getValue();
            boolean shouldDel = true;
            for (Collar5InforDTO petInfo : collarListInfoDTOs) {
                if (petInfo != null && petInfo.getDeviceCode() != null
                        && petInfo.getDeviceCode().equals(code)) {
                    shouldDel = false;
                    break;
                }
            }
            if (shouldDel) {
                marker.getKey().remove();
                it.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");

        /* 添加Marker */
        for (Collar5InforDTO petInfo : collarListInfoDTOs) {
            // Devices without work info get no marker and keep no position.
            if (petInfo != null && petInfo.getWorkInfo()!=null) {
                upMarker(petInfo);
            }
        }
    }

    /**
     * 添加/修改marker,上对应的宠物列表
     */
    private void upMarker(Collar5InforDTO petInfo){
        if (petInfo == null){
            return;
        }
        if (baiduMap == null) {
            return;
        }
        LatLng point  = null;

        Marker mMarker = null;
        String devCode = petInfo.getDeviceCode();

        // A device that already has a marker only has its position moved. Coordinates are
        // converted from WGS84 to BD09 unless mytype is "APP", in which case the raw values are
        // used.
        if (allMarkers.containsValue(devCode)) {


            RealLocation operateUserInfoDTO = petInfo.getWorkInfo();
            if (operateUserInfoDTO != null) {

                double[] ints = GPSUtil.gps84_To_bd09(operateUserInfoDTO.getLat(), operateUserInfoDTO.getLon());
                if(mytype.equals("APP")){
                    ints[0] = operateUserInfoDTO.getLat();
                    ints[1] = operateUserInfoDTO.getLon();
                }
                AppLog.Loge("location_maker", ints[0] + "---" + ints[1]);

                point = new LatLng(ints[0], ints[1]);
                /* 根据指定的code查询Marker */
                mMarker = getMarkerByCode(allMarkers, devCode);
                /* 修改Marker位置 */
                mMarker.setPosition(point);
            }
        } else {
            /* 添加新的Marker */
            RealLocation operateUserInfoDTO = petInfo.getWorkInfo();
            double[] ints = GPSUtil.gps84_To_bd09(operateUserInfoDTO.getLat(), operateUserInfoDTO.getLon());
            point = new LatLng(ints[0], ints[1]);
            String pickUrl = "";
            if (petInfo.getPet() != null && petInfo.getPet().getPortrait() != null) {
                pickUrl = petInfo.getPet().getPortrait();
            }
            String status = petInfo.getStatus();
            boolean online = false;
            if (!StringUtils.isEmpty(status)) {
                online = "on".equals(status);
            }

            BitmapDescriptor bitmapDescriptor = HomeSetMarkerIconC5.getMyMarkerOptions(mContext, petInfo, false);

            MarkerOptions options = new MarkerOptions().position(point).icon(bitmapDescriptor);
            mMarker = (Marker) baiduMap.addOverlay(options);
            allMarkers.put(mMarker,  petInfo.getDeviceCode());
        }
        // Stays null when an existing device has no work info, so its icon is left as it was.
        if (mMarker == null){
            return;
        }
        mMarker.setDraggable(false);
        mMarker.setPerspective(false);
        String pickUrl = "";
        if (petInfo.getPet() != null && petInfo.getPet().getPortrait() != null) {
            pickUrl = petInfo.getPet().getPortrait();
        }
        boolean online = false;
        if (!AppUtils.IsNullString(petInfo.getStatus())) {
            online = "on".equals(petInfo.getStatus());
        }
        // The selected device (mDevCode) gets a different icon. The icon is rebuilt on every
        // update so the highlight follows a change of selection.
        boolean isCurrentClick = false;
        if (devCode != null && devCode.equals(mDevCode)) {
            isCurrentClick = true;
        }

        mMarker.setIcon(HomeSetMarkerIconC5.getMyMarkerOptions(mContext, petInfo,isCurrentClick));

    }


    /**
     * 初始化百度地图
     */
    private void initMap() {

        mapView = (MapView) findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);


        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);

        }


        mLocClient = new LocationClient(getApplicationContext());

        mLocClient.registerLocationListener(myListener);
        checkPermission();//一上来检测
        // Centers on the selected device's last location if it has one. Otherwise it uses the last
        // saved map center, which onMapStatusChangeFinish stores in WGS84, hence the conversion
        // back to BD09 here.
        if (!isTouchMap) {

            Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            LgqLogPlus.e("详情。。。。。过来的==== " + MyByteUtil.parseObjToJsonStr(Collar5InforDTO));
            LatLng point;
            if (Collar5InforDTO != null && Collar5InforDTO.getWorkInfo() != null) {

                double[] ints_old = GPSUtil.gps84_To_bd09(Collar5InforDTO.getWorkInfo().getLat(),
                        Collar5InforDTO.getWorkInfo().getLon());
                if(mytype.equals("APP")){
                    ints_old[0] = Collar5InforDTO.getWorkInfo().getLat();
                    ints_old[1] = Collar5InforDTO.getWorkInfo().getLon();

                }
                point = new LatLng(ints_old[0], ints_old[1]);
            } else {
                // 地图的位置，就是全局定位的位置
                double[] ints_old = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                if(mytype.equals("APP")){
                    ints_old[0] = DataCenter.mapLat;
                    ints_old[1] = DataCenter.mapLon;
                }
                point = new LatLng(ints_old[0], ints_old[1]);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {

        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        if (baiduMap != null) {
            Log.e("##########", "point:" + baiduMap.getProjection().toScreenLocation(latLng).toString());
        }
        showOrHideControl();

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }

    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");

        // The projection and the device data are requested only once the map has loaded, so
        // markers are added to a ready map.
        mapProjection = baiduMap.getProjection();


        LgqLogPlus.d("获取 设备点数据");

        // The starting point for the data refresh, and with it all marker drawing.
        getServiceInfo(mDevCode);



    }




    /**
     * 获取定位列表
     */
    private void reflashAllData() {

        CollarBiz.collar5InfoList(AppUtils.getUserToken(mContext), mDeviceInfo.getDevModel(), new MyNetBack() {


            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(Collar5MainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mycollarList = (List<Collar5InforDTO>) result;
                LgqLogPlus.e("hh设备点数据=== " + MyByteUtil.parseObjToJsonStr(mycollarList));
                // An empty server list means the account has no collar 5 devices. Every cached
                // device is removed from BleManager, the cache is cleared, and the screen closes.
                if (mycollarList.size() == 0) {
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                        /* 删除设备信息 */
                        BleManager.getInstance().removeDev(collarIfno.getMac());
                    }

                    DataCenterC5.collarListC5.clear();
                    finish();
                    return;
                }
                // The shared cache is replaced before any DataCenterC5.getInforByCodeC5 lookup
                // below, so those lookups see server data.
                DataCenterC5.collarListC5.clear();
                DataCenterC5.collarListC5.addAll(mycollarList);

                boolean isDelete = true;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                    if (collarIfno != null && collarIfno.getDeviceCode().equals(mDevCode)) {
                        isDelete = false;
                        break;
                    }
                }
                // If the selected device is no longer listed, selection falls back to the first
                // device. The list is non-empty here because the empty case returned above.
                if (isDelete) {
                    // 设备已经被删除了
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    mDevCode = mycollarList.get(0).getDeviceCode();
                }


                //再次更新了存储最新的位置
                if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                    // Persists each device's latest location so it can be reused before the next
                    // refresh.
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                        String mdevCodei = collarIfno.getDeviceCode();
                        RealLocation realLocation = collarIfno.getWorkInfo();
                        CollarConstant.setCacheCollarNewLocation(mContext, mdevCodei, realLocation);

                    }

                }



                // The fence check uses the user's last known location held in DataCenter.
                double[] userLocationLatLng = {DataCenter.locationLat,DataCenter.locationLon};
                checkCollarFenceStatus(userLocationLatLng);




                if (myPetsListAdapter != null) {
                    myPetsListAdapter.notifyDataSetChanged();
                }
                LgqLogPlus.d("刷新列表11=======" + mycollarList.size());

                // Markers must exist before guideIndicate, because the guide later looks up the
                // selected device's marker by code.
                AddOrModifyAllMarker(mycollarList);
                Log.e("##########", "----------collar5InfoList========");
                // 引导界面
                guideIndicate();
                // Reads the location time of the selected device, which may just have changed
                // above.
                getLocationTime();

                Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);

                //权限
                setShowNotHavePermission(Collar5InforDTO);
                setUrgency();
                setTrackBacnk();

                // Raises the selected device's marker above overlapping ones. Only the first match
                // is raised.
                if (allMarkers != null) {
                    for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Marker, String> marker = it.next();
                        String code = marker.getValue();
                        if (code.equals(mDevCode)) {
                            marker.getKey().setToTop();
                            break;
                        }
                    }
                }

                // The background and scroll view depend on whether more than one pet is shown. The
                // pet panel always starts hidden.
                if (isShowPetList(DataCenterC5.collarListC5)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                    LgqLogPlus.d("出现0-00000");
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    view_petShow.setVisibility(View.GONE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    view_petShow.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * 获取上次时间
     */
    public void getLocationTime() {
        if (StringUtils.isEmpty(mDevCode)) {
            return;
        }
        Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (Collar5InforDTO == null) {
            return;
        }
        if (Collar5InforDTO.getWorkInfo() != null) {
            locationTime = Collar5InforDTO.getWorkInfo().getTime();
        }

    }


    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");

        // Saves the map center in WGS84 (the inverse of initMap's conversion) together with the
        // zoom, so the next screen opens at the same view.
        double[] ints_old = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        if(mytype.equals("APP")){
            ints_old[0] = mapStatus.target.latitude;
            ints_old[1] = mapStatus.target.longitude;
        }
        DataCenter.mapLat = ints_old[0];
        DataCenter.mapLon = ints_old[1];
        DataCenter.mapZoom = mapStatus.zoom;

        // One-shot: the flag is cleared before posting, so later pans do not show the indicator
        // again. Posting defers showIndicate until the status-change callback has finished.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {


                    Marker mMarker = getMarkerByCode(allMarkers, mDevCode);
                    if (!ifshowyd) {
                        showIndicate(mMarker);
                    }
                }
            });
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        AppDataPointUtils.saveOnePoint(1, "switch");
        showClickMarker(marker, false);
        return false;
    }

    /**
     * 显示隐藏控件
     */
    private void showOrHideControl() {
        AppDataPointUtils.saveOnePoint(1, "clickMap");
        // A toggle keyed on ll_more_show. If visible, everything is hidden; otherwise everything
        // is shown.
        if (ll_more_show.getVisibility() == View.VISIBLE) {
            // When the pet panel is open, hiddenOtherView waits until its 200 ms fade-out ends.
            // Otherwise it runs at once.
            if(isShowingPet&&view_petShow.getVisibility() == View.VISIBLE){
                view_petShow.animate().translationY(0f).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        AppLog.Loge("布局隐藏");
                        if (isShowPetList(DataCenterC5.collarListC5)) {
                            LgqLogPlus.d(  "出现0-00000");
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        } else {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        hiddenOtherView();
                        super.onAnimationEnd(animation);
                    }


                }).setDuration(200);
            }else {
                hiddenOtherView();
            }
            view_rightShow.animate().translationX(0f).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }


            }).setDuration(200);
        } else {
            // Opening the pet panel: it is made visible at alpha 0 so it fades in rather than
            // flashing at full opacity.
            if(isShowingPet&&view_petShow.getVisibility() != View.VISIBLE){
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
               // Repeated calls on one ViewPropertyAnimator replace earlier targets for the same
               // property. The panel ends 5 dp down at alpha 1 over 200 ms.
               view_petShow.animate().translationY(0f).alpha(0f).translationY(AppUtils.dp2Px(mContext,5)).alpha(1f).setListener(new AnimatorListenerAdapter() {

                   @Override
                   public void onAnimationEnd(Animator animation) {
                       AppLog.Loge("布局显示");
                       view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                       view_petShow.setVisibility(View.VISIBLE);
                       // The other controls appear only after the panel finishes, and the list is
                       // refreshed so it shows current data.
                       showOtherView();
                       myPetsListAdapter.notifyDataSetChanged();
                       LgqLogPlus.d( "刷新列表11");
                       super.onAnimationEnd(animation);
                   }


               }).setDuration(200);
            }else {
                showOtherView();
            }
            view_rightShow.setAlpha(0f);
            // As above, only the last targets count. The right panel fades to alpha 1 at
            // translationX 0 over 200 ms.
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext,10)).alpha(0f).translationX(0f).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");

                    super.onAnimationEnd(animation);
                }


            }).setDuration(200);
        }
    }

    /**
     * Each control slides in from its own side over 300 ms, longer than the 200 ms panel
     * animations.
     */
    private void showOtherView() {
        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);//显示隐藏的更多按钮
        AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);//其它宠物按钮
        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
    }


}
