package com.selnerel.platform.collar.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarWelfareDialog;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.HrLayout;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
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
 * Collar map screen. It keeps one Baidu marker per device, highlights the device in mDevCode, and
 * toggles the overlay panels on map taps.
 */
public class CollarMainActivity22 extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener , MyDialog.SaveTrackRecodeImpl {

    private BaiduMap baiduMap;
    private MapView mapView;
    private View maxScrollView;
    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private LinearLayout mychoutili;
    private HrLayout hrLayout;
    private MyLocationListenner myListener = new MyLocationListenner();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView ivMarkerPostion;
    private View layoutIndicateMarker;
    private boolean bOperaGuide = false;
    private boolean isShowGuide = false;
    // 手机当前位置
    private LocationClient mLocClient;
    // 地图投影
    private Projection mapProjection;
    /**
     * Each marker maps to its device code; a code is expected to have at most one marker.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    /**
     * Time of the current device's last reported location.
     */
    private long locationTime = 0;
    private View view_petShow,ll_more_show;
    private View view_petBg;
    private View view_rightShow,ll_sports;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private boolean isShowingFuli = false;
    boolean myifshow = true;
    boolean isShowingPet = false;
    private boolean isTouchMap = false;


    /**
     * Reads a one-shot welfare flag per device and clears it whether or not a dialog follows. A
     * welfare dialog takes precedence over the bind-pet prompt. The camera is re-centred before
     * the null check, so it moves even when no info exists.
     */
    private void showFuli(){
        boolean showFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:"+mDevCode,false);
        boolean isFirstBind = CollarConstant.getC3BindFirst(this, mDevCode);
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        moveThePosition(dto);
        if (dto == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        String myFuli = dto.getGiftContent();
        boolean hasFuli;
        if (showFuli && !AppUtils.IsNullString(myFuli)) {
            hasFuli = true;
        } else {
            hasFuli = false;
        }
        AppLog.Loge("是否有福利：" + hasFuli + "--是否第一次绑定宠物：" + isFirstBind + "--福利内容：" + myFuli);
        SharedPreUtil.putBoolean(this,"COLLAR_FULI:"+mDevCode,false);
        if (hasFuli) {
            // Guards against opening the welfare dialog twice for this activity instance; the flag
            // is never cleared here.
            if (!isShowingFuli) {
                isShowingFuli = true;
                CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, isFirstBind);
            }
        } else {
            if (isFirstBind) {
                showBindPetDialog();
            }
        }
    }

    /**
     * Only the device owner (isOwner == 1) is asked. The first-bind flag is cleared before the
     * dialog shows, so the prompt appears once even if it is dismissed.
     */
    private void showBindPetDialog() {
        if (mDeviceInfo == null) {
            return;
        }
        if (mDeviceInfo.getIsOwner() != 1) {
            return;
        }
        CollarConstant.saveC3BindFirst(this, mDevCode, false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1,"cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click runs later, so the device info is checked again at that point.
                        if (mDeviceInfo == null) {
                            return;
                        }
                        String devCode = mDeviceInfo.getDeviceCode();
                        if (AppUtils.IsNullString(devCode)) {
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1,"goBindPet");
                        Intent intent = new Intent(CollarMainActivity22.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                });
    }

    /**
     * On the first run the persisted "collar_indicate" flag is set at once. bOperaGuide then makes
     * the next onMapStatusChangeFinish show the indicator, and welfare or bind prompts are skipped
     * that time. Later runs go to showFuli unless a guide is showing.
     */
    private void guideIndicate() {
        boolean indicateDone = BleSharedPre.getBoolean(this, "collar_indicate", false);
        if (indicateDone) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            AppLog.Loge("需要开启操作指引");
            BleSharedPre.putBoolean(this, "collar_indicate", true);
            moveThePosition(DataCenter.getInforByCode(mDevCode));
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }



    /**
     * 添加或更新所有标注
     */

    private void AddOrModifyAllMarker(List<CollarInforDTO> list) {
        // With a null or empty list, only the tracking map is emptied.
        if (list == null || list.size() == 0) {
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            return;
        }
        // Drops tracked markers whose device code no longer appears in the list. The overlay is
        // removed from the map first, then the entry goes through the iterator to avoid a
        // ConcurrentModificationException.
        Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, String> entry = iterator.next();
            String value = entry.getValue();
            boolean isDel = true;
            for (CollarInforDTO dto : list) {
                if (dto == null) {
                    continue;
                }
                if (dto.getDeviceCode() == null) {
                    continue;
                }
                if (dto.getDeviceCode().equals(value)) {
                    isDel = false;
                }
            }
            if (isDel) {
                entry.getKey().remove();
                iterator.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        // Only collars with a work location get a marker. A collar without one keeps whatever
        // marker it already has.
        for (CollarInforDTO dto : list) {
            if (dto != null) {
                if (dto.getWorkInfo() != null) {
                    upMarker(dto);
                }
            }
        }
    }

    /**
     * Moves the marker for a known device or adds a new one. The icon is then rebuilt so that only
     * the device matching mDevCode is drawn as selected.
     */
    private void upMarker(CollarInforDTO dto) {

        if (dto == null) {
            return;
        }
        BaiduMap baiduMap = this.baiduMap;
        if (baiduMap == null) {
            return;
        }
        Marker marker = null;
        String deviceCode = dto.getDeviceCode();
        // Lookup is by value, a linear scan, because the map is keyed by Marker.
        boolean hasTheID = allMarkers.containsValue(deviceCode);
        if (hasTheID) {
            RealLocation infor = dto.getWorkInfo();
            if (infor!=null) {
                double lat = infor.getLat();
                double lon = infor.getLon();
                // Device positions are WGS84, while the Baidu map draws in BD09, so every position
                // is converted before use.
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                AppLog.Loge("location_maker", myLat + "---" + myLon);
                LatLng latLng = new LatLng(myLat, myLon);
                marker = getMarkerByCode(allMarkers, deviceCode);
                marker.setPosition(latLng);
            }
        } else {
            RealLocation infor = dto.getWorkInfo();
            double lat = infor.getLat();
            double lon = infor.getLon();
            double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
            double myLat = ladLngs[0];
            double myLon = ladLngs[1];
            LatLng latLng = new LatLng(myLat, myLon);

            BitmapDescriptor bitmapDescriptor = HomeSetMarkerIcon.getMyMarkerOptions(mContext, dto, false);
            MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            // addOverlay returns an Overlay; the options given here make it a Marker.
            marker = (Marker) baiduMap.addOverlay(markerOption);
            allMarkers.put(marker, dto.getDeviceCode());
        }
        if (marker == null) {
            return;
        }
        marker.setDraggable(false);
        marker.setPerspective(false);
        // True only when deviceCode is non-null and equals mDevCode.
        boolean showing = deviceCode == null || !deviceCode.equals(mDevCode) ? false : true;
        BitmapDescriptor descriptor = HomeSetMarkerIcon.getMyMarkerOptions(mContext, dto, showing);
        marker.setIcon(descriptor);
    }



    /**
     * 初始化百度地图
     */
    private void initMap() {
        // Callbacks are registered before the map loads so that onMapLoaded reaches this activity.
        mapView = (MapView) findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        boolean isDark = AppUtils.getDarkModeStatus(mContext);
        if (isDark){
            MapCustomType.setMapType(mContext, mapView,true);
        }else {
            MapCustomType.setMapType(mContext, mapView,false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        checkPermission();
        // Initial camera: the device's last location, else the last saved map centre, at the saved
        // zoom.
        if (!isTouchMap) {
            CollarInforDTO cdto = DataCenter.getInforByCode(mDevCode);
            LatLng cureentLatlng;
            if (cdto!=null&&cdto.getWorkInfo()!=null) {
                double lat = cdto.getWorkInfo().getLat();
                double lon = cdto.getWorkInfo().getLon();
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                cureentLatlng=new LatLng(myLat,myLon);
            }else {
                // mapLat and mapLon hold WGS84 values written in onMapStatusChangeFinish, hence
                // the conversion to BD09.
                double lat= DataCenter.mapLat;
                double lon=DataCenter.mapLon;
                double[] ladLngs = GPSUtil.gps84_To_bd09(lat, lon);
                double myLat = ladLngs[0];
                double myLon = ladLngs[1];
                cureentLatlng=new LatLng(myLat,myLon);
            }
            MapStatus.Builder builder2 = new MapStatus.Builder();
            builder2.target(cureentLatlng).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()));

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Point p = baiduMap.getProjection().toScreenLocation(latLng);
        Log.e("##########", "point:" + p.toString());
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }


    /**
     * The projection is taken only after load, and the data fetch starts here so markers are added
     * to a ready map.
     */
    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");
        mapProjection = baiduMap.getProjection();
        //请求所有项圈数据
        reflashAllData();
        getServiceInfo(mDevCode);
    }

    /**
     * Fetches every collar and rebuilds the shared DataCenter.collarList. An empty result clears
     * that list and closes this screen. Steps after the list is filled read it through
     * DataCenter.getInforByCode, so they must stay after addAll.
     */
    private void reflashAllData() {
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity22.this, code, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                final List<CollarInforDTO> mylist = (List<CollarInforDTO>) result;
                LgqLogPlus.e("所有数据。。。 " + MyByteUtil.parseObjToJsonStr(mylist));
                /**
                 * 当没有数据的时候，
                 * 1.清空所有宠物列表
                 * 2.关闭当前界面*/
                if (mylist.size() == 0) {
                    DataCenter.collarList.clear();
                    CollarMainActivity22.this.finish();
                    return;
                }

                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(mylist);
                boolean showHandler = true;
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO dto = DataCenter.collarList.get(i);
                    if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
                        showHandler = false;
                        break;
                    }
                }
                // The current device is no longer in the account's list, so the screen switches to
                // the first device. This happens before markers are drawn so the highlight follows
                // the new code.
                if (showHandler) {
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    mDevCode = mylist.get(0).getDeviceCode();
                }

                // Caches each device's latest location, which may be null, under its device code.
                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        CollarInforDTO dto = DataCenter.collarList.get(i);
                        String deviceCode = dto.getDeviceCode();
                        RealLocation nl = dto.getWorkInfo();

                        CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, nl);
                    }
                }


                boolean isShow = isShowPetList(DataCenter.collarList);
                if (isShow) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                }
                // Fence status is checked against the phone's last known position, not the
                // collar's.
                double []myLatlon= {DataCenter.locationLat,DataCenter.locationLon};
                //私人围栏信息
                checkCollarFenceStatus(myLatlon);
                myPetsListAdapter.notifyDataSetChanged();
                AddOrModifyAllMarker(mylist);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();

                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(dto);
                setMarkBacnk();
                setTrackBacnk();
            }
        });
    }
    /**
     * Leaves locationTime unchanged when there is no code or no location for the current device.
     */
    public void getLocationTime() {
        if (StringUtils.isEmpty(mDevCode)) {
            return;
        }
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null&&inforDTO.getWorkInfo()!=null) {
            locationTime = inforDTO.getWorkInfo().getTime();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");

        // The map reports the centre in BD09. It is stored back as WGS84 so that initMap can
        // convert it again when restoring the camera. The zoom is kept alongside it.
        LatLng latlng=mapStatus.target;
        double[] ladLngs = GPSUtil.bd09_To_gps84(latlng.latitude, latlng.longitude);
        DataCenter.mapLat = ladLngs[0];
        DataCenter.mapLon = ladLngs[1];
        DataCenter.mapZoom = mapStatus.zoom;
        if (bOperaGuide) {
            bOperaGuide = false;
            // bOperaGuide is one-shot and is cleared before posting. Posting to the main looper
            // lets the indicator run after this status callback returns. The marker passed in may
            // be null if the current device has none yet.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Marker marker = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(marker);
                }
            });
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1,"switch");
        showClickMarker(marker, false);
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

    /**
     * Toggles the overlay controls on each map or POI tap; myifshow records which half runs next.
     * setListener replaces the view's animator listener, so each branch installs its own.
     */
    private void showOrHideControl() {

        AppDataPointUtils.saveOnePoint(1,"clickMap");
        if (myifshow) {
            myifshow = false;
            // The pet panel is animated out only when it is flagged and actually visible. The more
            // and sports rows hide after the fade ends.
            if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
                view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        LgqLogPlus.d("隐藏。。。");
                        if (isShowPetList(DataCenter.collarList)) {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        } else {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show,
                                AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports,
                                AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_sports,
                        AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);

                // A layout left at the top is sent back to the bottom before the drawer hides.
                if (hrLayout.isTop()) {
                    hrLayout.toBottom();
                    AnimationUtils.showAndHiddenAnimation(mychoutili,
                            AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);

                } else {
                    AnimationUtils.showAndHiddenAnimation(mychoutili,
                            AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                }

            }
            // The right panel only fades to alpha 0; its visibility stays unchanged.
            view_rightShow.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    LgqLogPlus.d("隐藏。。。");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);

        } else {
            myifshow = true;
            // The panel is made visible at alpha 0 first so the fade-in starts from transparent.
            if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {

                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                LgqLogPlus.d("隐藏。。。");
                view_petShow.setAlpha(0);
                // translationY and alpha are each set twice in this chain. The later call replaces
                // the earlier one for the same property, so the panel fades from 0 to 1 and moves
                // to 5 dp.
                view_petShow.animate().translationY(0).alpha(0)
                        .translationY(AppUtils.dp2Px(mContext, 5)).alpha(1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.Loge("布局显示");
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                                view_petShow.setVisibility(View.VISIBLE);
                                LgqLogPlus.d("行行行");
                                AnimationUtils.showAndHiddenAnimation(ll_more_show,
                                        AnimationUtils.AnimationState.STATE_SHOW_UP, 200);
                                AnimationUtils.showAndHiddenAnimation(ll_sports,
                                        AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 200);
                                // The pet list is refreshed once the panel is fully shown.
                                myPetsListAdapter.notifyDataSetChanged();
                                super.onAnimationEnd(animation);
                            }
                        })
                        .setDuration(200);
            } else {
                LgqLogPlus.d("行行行显示");
                AnimationUtils.showAndHiddenAnimation(mychoutili,
                        AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports,
                        AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            view_rightShow.setAlpha(0);
            // Same replacement rule: translationX ends at 0 and alpha ends at 1, starting from the
            // alpha of 0 set above.
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0)
                    .translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);


        }

    }
}
