package com.selnerel.platform.collar.activity;
import android.content.Intent;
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
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * This is the collar home screen. It draws one marker per collar on a Baidu map, keeps the
 * selected device in mDevCode, and runs periodic fence checks. All handlers post to the main
 * looper.
 */
public class CollarMainActivity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    /**
     * 地图相关
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private Projection mapProjection;
    private List<FenceListBean> fenceListBeans;
    private List<OverlayBean> list_overlay;
    private ImageView ivMarkerPostion;
    private View layoutIndicateMarker;
    private View ll_led;
    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private Handler mHandler_heartCollarInfo_Dev;
    private Handler mHandler_heartCollarLocation_Dev;
    private LocationClient mLocClient;
    private View maxScrollView;
    private TaskRunnable taskRunnable;
    private MyLocationListenner myListener = new MyLocationListenner();
    private boolean bOperaGuide = false;

    private boolean isShowGuide = false;
    /**
     * 地图上所有项圈Marker及其设备号
     */
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();

    private long locationTime = 0L;

    int i = 0;
    private boolean isShowingFuli = false;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private boolean isFirstShow = false;
    // 每30秒检查一次项圈围栏状态
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            // The phone position is read from DataCenter on each run, so every check uses the
            // latest value and not the one from when the loop started.
            double[] locationLatLon = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locationLatLon);
            // Reposting itself keeps the fence check running every 30 seconds until onDestroy
            // removes the callback. Any new start point must not post it twice, or two loops will
            // run side by side.
            handler_checkFenceOut.postDelayed(this, 30000L);
        }
    };
    private boolean isTouchMap = false;
    Handler handlerTime = new Handler(Looper.getMainLooper());

    private void getCollarDetail(String code) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarDevDetail(code, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                CollarInforDTO collarBean = (CollarInforDTO) obj;
                LgqLogPlus.e("详情===== " + MyByteUtil.parseObjToJsonStr(collarBean));
                if (collarBean != null) {
                    collarBean.getWorkInfo().getTime();
                    updateLedLight(collarBean);

                    // c5项圈，设置是否购买首单，是否有套餐，是否有套餐超时
                    CollarInforDTO inDto = DataCenter.getInforByCode(collarBean.getDeviceCode());
                    if (inDto != null) {
                        inDto.setIsBuyingFirstOrder(collarBean.getIsBuyingFirstOrder());
                        if (collarBean.isPkgTimeOut() != null) {
                            inDto.setPkgTimeOut(collarBean.isPkgTimeOut());
                        }
                        if (collarBean.isHasService() != null) {
                            inDto.setHasService(collarBean.isHasService());
                        }
                        inDto.setHasPackage(collarBean.isHasPackage());
                        setShowNotHavePermission(inDto);
                    }
                }
            }

        });
    }

    private void pushLoca(final String code) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        double model[] = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(code, model[1] + "", model[0] + "", AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                // After a successful push, the detail is fetched again so the LED state and
                // package flags match the server.
                getCollarDetail(code);
            }

        });
    }

    private void updateLedLight(CollarInforDTO collarBean) {
        if (collarBean != null) {
            String onoff = collarBean.getOnoffClfLight();
            // Only the exact string "on" shows the lit LED background. Null, empty or any other
            // value shows the normal one. Dark mode picks the night drawables.
            if (!AppUtils.IsNullString(onoff) && onoff.equals("on")) {
                int resID = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                ll_led.setBackgroundResource(resID);
            } else {
                int resID = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                ll_led.setBackgroundResource(resID);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is set to null after its callback is removed, so later null checks skip it.
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        inMainScreenCollar(false);
        // 保存地图中心点
        double latlon[] = GPSUtil.bd09_To_gps84(DataCenter.mapLat, DataCenter.mapLon);
        SharedPreUtil.putDouble(this, "mapLat", latlon[0]);
        SharedPreUtil.putDouble(this, "mapLon", latlon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }

        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);
        }
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        }
        dissSaveTrackRecodeDialog();
        if (null != mLocClient) {
            mLocClient.stop();
        }
        stopTimer();
    }

    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<FenceListBean>();
        list_overlay = new ArrayList<OverlayBean>();
    }

    // 福利
    private void showFuli() {
        boolean showWelfareDialog = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        boolean bBindDevFirst = CollarConstant.getC3BindFirst(this, mDevCode);
        CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
        moveThePosition(bean);
        if (bean != null && !isFinishing()) {
            String content = bean.getGiftContent();
            // The welfare dialog needs both the stored flag and non-empty gift content. If either
            // is missing, the first-bind prompt is offered instead.
            showWelfareDialog = showWelfareDialog && !AppUtils.IsNullString(content) ? true : false;
            AppLog.Loge("是否有福利：" + showWelfareDialog + "--是否第一次绑定宠物：" + bBindDevFirst + "--福利内容：" + content);
            // The welfare flag is cleared here, so the welfare dialog shows at most once each time
            // the flag is set. This happens only when the device info exists and the activity is
            // not finishing.
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            if (showWelfareDialog) {
                // This stops a second welfare dialog from opening while this activity already
                // opened one.
                if (!isShowingFuli) {
                    isShowingFuli = true;
                    CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, bBindDevFirst);
                }
            } else if (bBindDevFirst) {//不存在福利但是第一次绑定项圈
                showBindPetDialog();
            }
        }
    }

    private void showBindPetDialog() {
        // 提示绑定设备和宠物
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            // The first-bind flag is cleared before the dialog opens, so the prompt is not shown
            // again whichever button is pressed. Only the device owner (getIsOwner() == 1) sees
            // it.
            CollarConstant.saveC3BindFirst(this, mDevCode, false);// 保存状态，是否第一次绑定宠物
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet")
                    + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent intent = new Intent(CollarMainActivity.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /***
     * 操作指引
     */
    private void guideIndicate() {

        if (BleSharedPre.getBoolean(this, "collar_indicate", false)) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            // Welfare and pet binding are checked only when no guide is on screen, so two overlays
            // never compete.
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            AppLog.Loge("需要开启操作指引");
            // The flag is set as soon as the guide starts, so the guide runs only once. While the
            // guide branch runs, the welfare and first-bind checks are skipped.
            BleSharedPre.putBoolean(this, "collar_indicate", true);// 操作指引标志（true already have guided，false not guide）
            moveThePosition(DataCenter.getInforByCode(mDevCode));
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    private void AddOrModifyAllMarker(List<CollarInforDTO> collarInfoList) {
        // Null or empty input only empties the tracking map. The Marker.remove() calls in the loop
        // below are not reached.
        if (collarInfoList == null || collarInfoList.size() == 0) {
            Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
            return;
        }
        // 删除多余的marker
        Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator();
        while (it.hasNext()) {// All Markers
            Map.Entry<Marker, String> entry = it.next();
            String markCode = entry.getValue();
            boolean bdel = true;

            for (CollarInforDTO bean : collarInfoList) {
                if (bean != null && bean.getDeviceCode() != null && bean.getDeviceCode().equals(markCode)) {
                    bdel = false;
                }
            }
            if (bdel) {
                // The overlay is removed from the map and the entry is dropped through the
                // iterator. Removing through the map itself would throw
                // ConcurrentModificationException.
                entry.getKey().remove();
                it.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        // 添加我的宠物Marker
        for (CollarInforDTO bean : collarInfoList) {
            // Collars without work info get no marker, because a new marker needs a location to
            // place it.
            if (bean != null && bean.getWorkInfo() != null) {
                upMarker(bean);
            }
        }
    }

    private void upMarker(CollarInforDTO collarBean) {
        if (collarBean == null)
            return;
        if (baiduMap == null)
            return;

        Marker marker = null;
        String devcode = collarBean.getDeviceCode();

        // containsValue scans every entry, so each lookup is linear in the number of markers.
        if (allMarkers.containsValue(devcode)) {
            LatLng point;
            RealLocation location = collarBean.getWorkInfo();

            // An existing marker is moved only when a location is present; otherwise it stays
            // where it was.
            if (location != null) {
                // Device positions come in WGS-84 and are converted to BD-09 before they are drawn
                // on the Baidu map.
                double model[] = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
                AppLog.Loge("location_maker", model[0] + "---" + model[1]);
                point = new LatLng(model[0], model[1]);
                marker = getMarkerByCode(allMarkers, devcode);
                marker.setPosition(point);
            }
        } else {
            LatLng point;
            RealLocation location = collarBean.getWorkInfo();
            double model[] = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
            point = new LatLng(model[0], model[1]);
            String portrait = "";
            if (collarBean.getPet() != null && collarBean.getPet().getPortrait() != null) {
                portrait = collarBean.getPet().getPortrait();
            }

            boolean recLive = false;
            String status = collarBean.getStatus();
            if (!StringUtils.isEmpty(status) && !"on".equals(status)) {
                recLive = true;
            } else {
                recLive = false;
            }
            BitmapDescriptor bitmapDesMarker = HomeSetMarkerIcon.getMyMarkerOptions(mContext, collarBean, false);
            MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bitmapDesMarker);
            marker = (Marker) baiduMap.addOverlay(markerOptions);
            allMarkers.put(marker, collarBean.getDeviceCode());
        }
        if (marker == null)
            return;
        marker.setDraggable(false);
        marker.setPerspective(false);
        String portrait = "";
        if (collarBean.getPet() != null && collarBean.getPet().getPortrait() != null) {
            portrait = collarBean.getPet().getPortrait();
        }
        boolean recLive = false;
        if (!AppUtils.IsNullString(collarBean.getStatus())) {
            if ("on".equals(collarBean.getStatus())) {
                recLive = false;
            } else {
                recLive = true;
            }
        }

        boolean isCurrentDev = false;
        if (devcode != null && devcode.equals(mDevCode)) {
            isCurrentDev = true;
        }
        // The icon is rebuilt on every call, so a change of the selected device (mDevCode)
        // switches which marker gets the current-device look.
        marker.setIcon(HomeSetMarkerIcon.getMyMarkerOptions(mContext, collarBean, isCurrentDev));
    }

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
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        checkPermission();
        // The first camera position is the selected collar's last location. If that is unknown, it
        // uses DataCenter.mapLat/mapLon, converted from WGS-84. The zoom is DataCenter.mapZoom.
        // This is skipped once the user has touched the map.
        if (!isTouchMap) {
            LatLng latlng = null;
            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
            if (bean != null && bean.getWorkInfo() != null) {
                double model[] = GPSUtil.gps84_To_bd09(bean.getWorkInfo().getLat(), bean.getWorkInfo().getLon());
                latlng = new LatLng(model[0], model[1]);
            } else {
                double latlon[] = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                latlng = new LatLng(latlon[0], latlon[1]);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Log.e("##########", "point:" + baiduMap.getProjection().toScreenLocation(latLng).toString());
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }

    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");
        // The projection is read only after the map has loaded. The collar data fetch also starts
        // here, so markers are added to a ready map.
        mapProjection = baiduMap.getProjection();

        reflashAllData();
        getServiceInfo(mDevCode);
    }

    private void reflashAllData() {
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String err) {
                HttpToast.ToastDefault(CollarMainActivity.this, code, err);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<CollarInforDTO> collarInfoList = (List<CollarInforDTO>) obj;

                LgqLogPlus.e("所有数据。。。 " + MyByteUtil.parseObjToJsonStr(collarInfoList));
                // 查看当前设备是否还存在
                boolean bNotExist = true;
                // An empty collar list clears the shared cache and closes this screen.
                if (collarInfoList.size() == 0) {
                    DataCenter.collarList.clear();
                    CollarMainActivity.this.finish();
                    return;
                }
                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(collarInfoList);
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO bean = DataCenter.collarList.get(i);
                    if (bean != null && bean.getDeviceCode().equals(mDevCode)) {
                        bNotExist = false;
                        break;
                    }
                }
                // If the shown device is no longer in the list, the screen falls back to the first
                // collar returned.
                if (bNotExist) {
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    mDevCode = collarInfoList.get(0).getDeviceCode();
                }
                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        // 保存最新数据
                        CollarInforDTO collarBean = DataCenter.collarList.get(i);
                        String code = collarBean.getDeviceCode();
                        RealLocation location = collarBean.getWorkInfo();
                        // Each collar's latest location is cached by device code. The value may be
                        // null when a collar has no work info.
                        CollarConstant.setCacheCollarNewLocation(mContext, code, location);
                    }
                }
                // 宠物列表控件
                if (isShowPetList(DataCenter.collarList)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                }
                // 项圈越界检查
                double[] locationLatLon = new double[2];
                locationLatLon[0] = DataCenter.locationLat;
                locationLatLon[1] = DataCenter.locationLon;
                checkCollarFenceStatus(locationLatLon);
                myPetsListAdapter.notifyDataSetChanged();
                // Markers are built after DataCenter.collarList is replaced. Later steps read the
                // selected device from that shared list.
                AddOrModifyAllMarker(collarInfoList);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();

                // mDevCode may have been switched above, so the permission view follows whichever
                // device is shown now.
                CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(bean);
                setMarkBacnk();
                setTrackBacnk();
            }

        });
    }

    public void getLocationTime() {
        if (!StringUtils.isEmpty(mDevCode)) {
            CollarInforDTO inDto = DataCenter.getInforByCode(mDevCode);
            // If the device or its work info is missing, the previous locationTime is kept.
            if (inDto != null && inDto.getWorkInfo() != null) {
                locationTime = inDto.getWorkInfo().getTime();
            }
        }
    }

}
