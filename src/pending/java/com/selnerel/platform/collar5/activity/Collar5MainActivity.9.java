package com.selnerel.platform.collar5.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.activity.CollarSetLocationActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Map screen for one collar, keyed by mDevCode. It shows the device position and the look-for-pet
 * (寻宠) track, which is polled by taskRunnable on the main-thread handler.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    List<Overlay> mPolyAllPostion;
    Overlay mPolyline;
    Marker startMarker;//轨迹开始位置点
    long startTime = 0l;
    String mytype = "WIFI";
    private View ll_LookForPet;
    // -----------寻宠模式 开始
    private TaskRunnable taskRunnable;
    private Handler handler = new Handler(Looper.getMainLooper());
    private MapView mapView;
    private BaiduMap baiduMap;
    private View ll_Tow;
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;
    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int historyShowMarkCount = 0;
    private boolean isTouchMap = false;

    private void setTrackBacnk() {
        // The tow state is stored per device under "COLLAR5_TOW_STATUS:" plus the device code. It
        // defaults to false when nothing is stored.
        boolean isTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false);
        if (isTow) {
            int towBg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
            ll_Tow.setBackgroundResource(towBg);
        } else {
            int towBg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
            ll_Tow.setBackgroundResource(towBg);
        }
    }

    /**
     * 判断定位的总开关是否打开
     * true :是关闭的
     * false: 是打开的
     */
    private boolean judageLocationStatus(boolean isShow) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        // A missing DTO counts as location switched on, so this returns false. The dialog appears
        // only when isShow is true. The return value does not depend on isShow.
        if (dto != null && !dto.getOnOffLoc()) {
            if (isShow) {
                AppDialog.showTwoButtonOK(Collar5MainActivity.this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Collar5MainActivity.this, CollarSetLocationActivity.class);
                        it.putExtra("device_code", mDevCode);
                        it.putExtra("isMain", true);
                        startActivity(it);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * 点击寻宠
     */
    private void onOrMark() {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto == null) {
            return;
        }
        // A null urgency flag is handled the same as false, so the user is asked to start the
        // mode.
        Boolean onOffUrgency = dto.getOnOffUrgency();
        if (onOffUrgency != null) {
            if (onOffUrgency) {
                // 当前已是寻宠模式，直接跳转到寻宠页面
                openCollarLookForPet();
            } else {//不在寻宠模式，点击打开寻宠功能
                openLookForPet();
            }
        } else {
            openLookForPet();
        }
    }

    /**
     * 打开寻宠模式
     */
    private void openCollarLookForPet() {
        // 谷歌地图和百度地图按照国家选择
        String countryCode = Locale.getDefault().getCountry();
        String NW = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        Intent it;
        // Baidu is used for a Chinese UI in CN, or when Google services are unavailable. Otherwise
        // the stored network code and country name are checked before falling back to Google.
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(countryCode)) || !AppUtils.isSuportGoogle(this)) {
            it = new Intent(mContext, Collar5LookPetBaiduActivity.class);
        } else {
            if (NW.contains("86") || countName.contains("中国") || countryCode.equals("CN")) {
                it = new Intent(mContext, Collar5LookPetBaiduActivity.class);
            } else {
                it = new Intent(mContext, Collar5LookPetGoogleActivity.class);
            }
        }
        Bundle b = new Bundle();
        b.putSerializable("mDeviceInfo", mDeviceInfo);
        b.putString("type", mytype);
        it.putExtras(b);
        startActivity(it);
    }

    /**
     * 手动开启寻宠：设备离线、没电或电量低于寻宠最低电量时不开启
     */
    private void openLookForPet() {
        // An offline collar is skipped with no message to the user.
        boolean isOutLine = EveryWhereCamera.isCollarOffline(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList));
        if (isOutLine) {
            return;
        }
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {
            int power = dto.getWorkInfo().getPower();
            if (power <= 0) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            int offUrgencyMinBattery = dto.getOffUrgencyMinBattery();
            // A minimum battery of 0 or below turns this check off. With a minimum of 20, a power
            // of 15 is blocked and a power of 20 goes through.
            if (offUrgencyMinBattery > 0 && power < offUrgencyMinBattery) {
                String msg = String.format(LangComm.getString("SearchPet_LowBattery"), dto.getDeviceName(), dto.getOffUrgencyMinBattery() + "%");
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), msg, LangComm.getString("confirm"), null);
                return;
            }
        }
        // With no DTO cached, the battery checks are skipped and the request is still sent.
        setUrgencyStatus("on");
        AppDataPointUtils.saveOnePoint(1, "track");
    }

    /**
     * 设置寻宠
     *
     * @param onOrOff on 打开 ； off关闭
     */
    public void setUrgencyStatus(String onOrOff) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffLookForPet(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int id, String msg) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                HttpToast.ToastDefault(Collar5MainActivity.this, id, msg);
                // Puts back the background for the state before the request. A failed "on" shows
                // the off look, and a failed "off" shows the on look.
                if (onOrOff.equals("on")) {//开启失败 变成 关闭状态 背景
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(bg);
                } else {
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(bg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (onOrOff.equals("on")) {
                    showHintInfo(LangComm.getString("LookForPet_Open"));
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(bg);
                    LookForPetBean bean = (LookForPetBean) obj;
                    if (bean != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + bean.getEnabledUrgencyMaxTime());
                        if (dto != null) {
                            dto.setOnOffUrgency(true);
                            dto.setStartUrgencyTime(bean.getStartUrgencyTime());
                        }
                        // 蓝牙状态 3 为已连接
                        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                            // The Bluetooth open command is sent only when the server returned a
                            // non-empty end time.
                            String endTimeStr = bean.getEndUrgencyTimeStr();
                            if (!AppUtils.IsNullString(endTimeStr)) {
                                String keyStr = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), endTimeStr);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), keyStr);
                            }
                        }
                        //返回的寻宠时长大于0，且与app缓存的最大寻宠时长不同时 提醒用户
                        long COLLAR_TRACK_MAXTIME = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0);
                        AppLog.Loge("获取寻宠缓存时间为：" + COLLAR_TRACK_MAXTIME);
                        // The notice appears only when the server duration is above 0 and differs
                        // from the cached value. A missing DTO goes straight to the look-for-pet
                        // page.
                        if (dto == null || dto.getOffUrgencySeconds() <= 0 || dto.getOffUrgencySeconds() == COLLAR_TRACK_MAXTIME) {
                            openCollarLookForPet();
                        } else {
                            //给出弹窗提示
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, dto.getOffUrgencySeconds());
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            // Converts seconds to hours, for example 5400 / 60 / 60 = 1.5, before
                            // formatting.
                            String timeStr = AppUtils.dealDoubleNumber(dto.getOffUrgencySeconds() * 1.0 / 60 / 60 + "");
                            String msg = String.format(LangComm.getString("OpenLookForPetNotice"), timeStr);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), msg, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });

                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(bg);
                    if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                        String keyStr = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), keyStr);
                    }
                    if (dto != null) {
                        dto.setOnOffUrgency(false);
                    }
                }
                upMarker(dto);
                dealWithWarnText(dto);
                // Clears the old track points so a new session does not merge with the previous
                // one.
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
                // Without a DTO the UI is updated but polling is neither started nor stopped.
                if (dto == null) {
                    return;
                }
                if ("on".equals(onOrOff)) {
                    dto.setOnOffUrgency(true);
                    startTime = dto.getStartUrgencyTime();
                    // Any pending run is removed before posting with no delay, so only one polling
                    // chain is queued.
                    taskRunnable.setFalg(0);
                    handler.removeCallbacks(taskRunnable);
                    handler.postDelayed(taskRunnable, 0);
                } else {
                    dto.setStartUrgencyTime(0);
                    startTime = 0;
                    dto.setOnOffUrgency(false);
                    taskRunnable.setFalg(1);
                }
            }
        });
    }


    /**
     * 请求寻宠点
     */
    public void getMarks(String deviceID, long startTime) {
        // The parameter shadows the startTime field. The window runs from the adjusted start to
        // AppUtils.currentTimeAdd(1).
        startTime = AppUtils.dealWithTimeToday(startTime);
        long end = AppUtils.currentTimeAdd(1);
        CollarBiz.getLocationHistory(deviceID, startTime + "", end + "", AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<HistoryLocationBean> historyLocationBeanList = (List<HistoryLocationBean>) obj;
                // A null or empty response leaves the map and the point list unchanged.
                if (historyLocationBeanList != null && historyLocationBeanList.size() > 0) {
                    dealWithDuplicate(historyLocationBeanList);//过滤掉重复数据
                    setDataToMap(historyLocationBeans);//把数据展示到地图上
                }
            }

            @Override
            public boolean onFail(int id, String msg) {
                return false;
            }

        });
    }

    /**
     * 处理定位数据 重复的就不要再加入列表中
     * **/
    private void dealWithDuplicate(List<HistoryLocationBean> app_pets) {
        // Points are matched by time equality only. When the list is empty, the whole batch is
        // added unfiltered, including any repeated times within it. Otherwise each new point is
        // also checked against points added earlier in the same batch.
        boolean isRepetition;
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < app_pets.size(); i++) {
                    isRepetition = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime() == app_pets.get(i).getTime()) {
                            isRepetition = true;
                            break;
                        }
                    }
                    if (!isRepetition) {//不重复才加上列表
                        historyLocationBeans.add(app_pets.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(app_pets);
            }
        }
    }

    /**
     * 把数据设置到地图，同时用最后一个点更新设备的最新定位缓存
     * ***/
    private void setDataToMap(List<HistoryLocationBean> app_pets) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + app_pets.size());
        // Redrawing is skipped when the point count matches the last draw. Only the size is
        // compared, not the contents.
        if (historyShowMarkCount != 0 && historyShowMarkCount == app_pets.size()) {
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
            return;
        }
        AppLog.Loge("重新绘制轨迹");
        historyShowMarkCount = app_pets.size();

        // The previous polyline, overlays and start marker are removed first so repeated polls do
        // not stack overlays.
        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (mPolyAllPostion != null) {
            for (int i = 0; i < mPolyAllPostion.size(); i++) {
                mPolyAllPostion.get(i).remove();
            }
        }
        if (startMarker != null) {
            startMarker.remove();
        }

        if (app_pets != null && app_pets.size() > 0) {
            // The last point is taken as the newest. startTime advances to its time.
            HistoryLocationBean app_pet = app_pets.get(app_pets.size() - 1);
            startTime = app_pet.getTime();
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            // Without a DTO the method returns here, and the track is not drawn.
            if (dto == null) {
                return;
            }
            RealLocation pos = dto.getWorkInfo();
            if (dto != null && pos != null) {
                pos.setLat(app_pet.getLat());
                pos.setLon(app_pet.getLon());
                pos.setTime(app_pet.getTime());
                pos.setHasLocation(true);
                // Caches the newest point as the device position before refreshing location and
                // status.
                CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, pos);
                upLoctionOrStatu(mDevCode);
            }
        }
        drawTrackWithMark(app_pets);
    }



    /**
     * 不做偏差矫正
     * ***/
    private void drawTrackNoRectify(List<HistoryLocationBean> new_postionBeans) {
        List<LatLng> points = new ArrayList<>();
        if (new_postionBeans != null && new_postionBeans.size() > 0) {
            for (int i = 0; i < new_postionBeans.size(); i++) {
                HistoryLocationBean historyLocationBean = new_postionBeans.get(i);
                // Baidu maps take BD-09 coordinates, so the WGS-84 points are converted.
                // doubles[0] is latitude and doubles[1] is longitude.
                double[] doubles = GPSUtil.gps84_To_bd09(historyLocationBean.getLat(), historyLocationBean.getLon());
                LatLng ltLongPoint = new LatLng(doubles[0], doubles[1]);
                points.add(ltLongPoint);
            }
        }
        drawTrack(points);//绘制轨迹
    }


    private void drawTrack(List<LatLng> points) {
        // An empty list draws nothing, not even the start marker.
        if (points == null || points.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        //-----画位置开始点
        LatLng startPoint = points.get(0);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
        MarkerOptions optionB = new MarkerOptions().position(startPoint).icon(bdA);
        // The field is reassigned on every draw and removed in setDataToMap before the next one.
        startMarker = (Marker) (baiduMap.addOverlay(optionB));
        startMarker.setDraggable(false);
        startMarker.setPerspective(false);//设置是否需要根据地图的缩放大小 来控制Maker缩小放大操作 ，该操作计算量较大，为false减少渲染时计算量

        //-----元素居中
        if (isFirstShow) {
            isFirstShow = false;
            MapStatusUpdate mapstate = SetLatLngBounds(mContext, points, mapView);
            baiduMap.animateMapStatus(mapstate);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap) {//如果用户没有手动操作地图，则跳转到最后一个定位点
                        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (dto == null) {
                            return;
                        }
                        DataCenter.mapZoom = firstShowMapZoom;
                        moveThePosition(dto);
                    }
                }
            }, 2500);
        }
        // ------绘制轨迹
        if (points.size() >= 2) {
            // 轨迹虚线纹理
            List<BitmapDescriptor> l = new ArrayList<>();
            l.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
            List<Integer> l2 = new ArrayList<>();
            // There is one texture index per point, all 0, pointing to the single dotted texture
            // in l.
            for (int i = 0; i < points.size(); i++) {
                l2.add(0);
            }

            PolylineOptions options = new PolylineOptions().textureIndex(l2).customTextureList(l).dottedLine(true).color(getResources().getColor(R.color.app_khaki)).width(15).points(points);
            mPolyline = baiduMap.addOverlay(options);
        }

    }

}
