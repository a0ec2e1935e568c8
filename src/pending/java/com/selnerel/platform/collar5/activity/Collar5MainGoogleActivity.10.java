package com.selnerel.platform.collar5.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements  OnMapReadyCallback,GoogleMap.OnCameraChangeListener,GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks, LocationListener {

    private GoogleMap googleMap;
    private View ll_LookForPet;
    /*** 号圈设备 */
    private String mDevCode;

    /**
     * Runnables are posted to the main looper so they can touch the map and the views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskRunnable taskRunnable;
    long startTime = 0L;
    private int historyShowMarkCount = 0;
    private int selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    /**
     * 开启/关闭寻宠模式 onOrOff 开启值为on关闭值为off
     */
    public void setUrgencyStatus(final String onOrOff) {
        // Both callbacks dismiss this progress dialog.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffLookForPet(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                // On failure the button goes back to the look of the state the request tried to
                // leave. A failed "on" shows the normal icon and a failed "off" shows the active
                // one.
                if (onOrOff.equals("on")){
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(resId);
                }else {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(resId);
                }
                return false;
            }
            @Override
            public void onSuccess(Object bean) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                Collar5InforDTO collarData = DataCenterC5.getInforByCodeC5(mDevCode);
                if (onOrOff.equals("on")) {
                    showHintInfo(LangComm.getString("LookForPet_Open"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(resId);

                    // A null bean skips the Bluetooth order, the reminder and
                    // openCollarLookForPet. The markers, warning text and history reset below
                    // still run.
                    LookForPetBean lookForPetBean = (LookForPetBean) bean;
                    if (lookForPetBean != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + lookForPetBean.getEnabledUrgencyMaxTime());
                        if (collarData != null) {
                            collarData.setOnOffUrgency(true);
                            collarData.setStartUrgencyTime(lookForPetBean.getStartUrgencyTime());
                        }
                        /*** 蓝牙操作 **/
                        int state = BleManager.getInstance().getBleState(getCurBleMac());
                        // The Bluetooth order is sent only when the link state is 3. Otherwise
                        // only the server call takes effect.
                        if (state == 3) {
                            /*** 加判空，当没获取到最大结束时间时，直接不发送指令 **/
                            String lookForPetTime = lookForPetBean.getEndUrgencyTimeStr();
                            // A blank end time sends no order.
                            if (!AppUtils.IsNullString(lookForPetTime)) {
                                String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), lookForPetTime);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), order);
                            }
                        }
                        /** 此处使用在app上缓存的maxTime 与下发的maxTime比较，判断是否要提醒 */
                        long maxTime = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);
                        AppLog.Loge("获取寻宠缓存时间为：" + maxTime);
                        /*** 此处提醒时间单位为小时 **/
                        if (collarData != null && collarData.getOffUrgencySeconds() > 0 && !(collarData.getOffUrgencySeconds() == maxTime)) {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, collarData.getOffUrgencySeconds());
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            // Seconds are turned into hours for the message, for example 7200
                            // gives 2.0 and 5400 gives 1.5, before dealDoubleNumber formats the
                            // text.
                            String timeStr = "" + (collarData.getOffUrgencySeconds() / 60.0 / 60.0);
                            timeStr = AppUtils.dealDoubleNumber(timeStr);
                            final String warnStr = String.format(LangComm.getString("OpenLookForPetNotice"), timeStr);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), warnStr, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });
                        } else {
                            openCollarLookForPet();
                        }

                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(resId);
                    /*** 蓝牙操作 **/
                    int state = BleManager.getInstance().getBleState(getCurBleMac());
                    if (state == 3) {
                        String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), order);
                    }
                    if (collarData != null) {
                        collarData.setOnOffUrgency(false);
                    }

                }
                upMarker(collarData);
                dealWithWarnText(collarData);
                // The history is cleared so that the next fetch rebuilds the track.
                // historyShowMarkCount is not reset here.
                if (historyLocationBeans != null && historyLocationBeans.size() > 0){
                    historyLocationBeans.clear();
                }

                // On "on", any pending run is removed before reposting with no delay, so only one
                // copy is queued. On "off", only the flag is set to 1 and the runnable is not
                // removed.
                if (collarData != null) {
                    if ("on".equals(onOrOff)) {
                        collarData.setOnOffUrgency(true);
                        startTime = collarData.getStartUrgencyTime();
                        taskRunnable.setFalg(0);
                        handler.removeCallbacks(taskRunnable);
                        handler.postDelayed(taskRunnable, 0);
                    } else {
                        collarData.setStartUrgencyTime(0);
                        startTime = 0;
                        collarData.setOnOffUrgency(false);

                        taskRunnable.setFalg(1);
                    }
                }
            }
        });
    }

    /**
     * 获取轨迹
     *
     * @param devCode
     * @param time
     */
    public void getMarks(String devCode, long time) {
        // This local startTime shadows the field of the same name, so the field is not changed
        // here.
        long startTime = AppUtils.dealWithTimeToday(time);
        long endTime = AppUtils.currentTimeAdd(1);
        CollarBiz.getLocationHistory(devCode , "" + startTime, "" + endTime, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<HistoryLocationBean> data = (List<HistoryLocationBean>) obj;
                // A null or empty result leaves the map as it is.
                if (data != null && data.size() > 0) {
                    // New points are merged into historyLocationBeans, and the whole merged list
                    // is drawn, not only this page.
                    dealWithDuplicate(data);
                    setDataToMap(historyLocationBeans);
                }
            }
        });
    }

    /**
     * 处理重复的轨迹问题
     *
     * @param data
     */
    private void dealWithDuplicate(List<HistoryLocationBean> data) {
        // Points are matched only by equal time. When the list is empty the whole page is appended
        // as it is. Otherwise each new point is checked against everything already held, including
        // points added earlier in this loop, so repeats inside the page are dropped too.
        boolean isDuplication = false;
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    isDuplication = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime() == data.get(i).getTime()) {
                            isDuplication = true;
                            break;
                        }
                    }
                    if (!isDuplication) {
                        historyLocationBeans.add(data.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(data);
            }
        }

    }

    /**
     * The order of appending fixes the marker numbers.
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private boolean isTouchMap = false;

    private void setDataToMap(List<HistoryLocationBean> data) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + data.size());
        // Redrawing is skipped when the point count equals the last drawn count. Only the size is
        // compared, not the content.
        if (historyShowMarkCount != 0) {
            if (data.size() == historyShowMarkCount) {
                AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
                return;
            }
        }
        AppLog.Loge("重新绘制轨迹");

        // The count is recorded before the drawing is done.
        historyShowMarkCount = data.size();
        if (polyline != null) {
            polyline.remove();
        }
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
        }

        if (startMarker != null) {
            startMarker.remove();
        }

        // The last point becomes the device's current location, and the startTime field is set to
        // its time.
        if (data != null && data.size() > 0) {
            /*** 显示最后一个点的数据 **/
            HistoryLocationBean locationBean = data.get(data.size() - 1);
            startTime = locationBean.getTime();
            Collar5InforDTO collarData = DataCenterC5.getInforByCodeC5(mDevCode);
            // Without cached device info nothing is drawn, but the old polyline and markers are
            // already removed at this point.
            if (collarData == null) return;
            RealLocation realLocation = collarData.getWorkInfo();
            if (collarData != null && realLocation != null) {
                realLocation.setLat(locationBean.getLat());
                realLocation.setLon(locationBean.getLon());
                realLocation.setTime(locationBean.getTime());
                realLocation.setHasLocation(true);
                CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, realLocation);

                upLoctionOrStatu(mDevCode);
            }
        }
        drawTrackWithMark(data);
    }

    /**
     * 绘制轨迹 未纠偏
     */
    private void drawTrackNoRectify(List<HistoryLocationBean> latLngData) {
        List<LatLng> list = new ArrayList<>();
        if (latLngData != null && latLngData.size() > 0) {

            for (int i = 0; i < latLngData.size(); i++) {
                HistoryLocationBean bean = latLngData.get(i);
                /*** 坐标转换 传下来的是GPS84的坐标 **/
                double[] lonAndLat = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
                list.add(new LatLng(lonAndLat[0], lonAndLat[1]));
            }

        }

        drawTrack(list);
    }

    private void drawTrack(List<LatLng> list) {
        if (list == null || list.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        /** 画起点 **/
        double[] gcjLatlVr = GPSUtil.bd09_To_Gcj02(list.get(0).latitude, list.get(0).longitude);
        LatLng latLng3 = new LatLng(gcjLatlVr[0], gcjLatlVr[1]);
        BitmapDescriptor bit3 = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_mark_start);
        MarkerOptions options3 = new MarkerOptions()
                .position(latLng3)
                .icon(bit3);
        startMarker = googleMap.addMarker(options3);

        // The camera fit happens once. After 2500 ms, if the user has not touched the map, the map
        // recenters on the device using firstShowMapZoom.
        if (isFirstShow){
            isFirstShow = false;

            CameraUpdate cameraUpdate = SetLatLngBounds(mContext,list,googleMap);
            googleMap.animateCamera(cameraUpdate);

            /*** 第一次进来时到最终位置有一个动画变动的过程 此时，如果用户触摸了地图，就不再执行移动操作了 **/
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        /** 把当前查询到的位置移动到地图中间 **/
                        Collar5InforDTO collarInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collarInforDto != null){
                            /*** 修改DataCenter里的值 **/
                            DataCenter.mapZoom = firstShowMapZoom;
                            /*** 执行位置移动及状态提醒机制 **/
                            moveThePosition(collarInforDto);
                        }
                    }
                }
            },2500);
        }

        // This always holds here, because of the early return at the top of the method.
        if (list.size() > 0) {
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(15)
                    .color(getResources().getColor(R.color.app_khaki))
                    .addAll(list);
            polyline = googleMap.addPolyline(polylineOptions);
        }
    }

    private Polyline polyline;
    private Marker startMarker;

    /**
     * 绘制轨迹 带标记位置
     *
     * @param latLngData
     */
    private void drawTrackWithMark(List<HistoryLocationBean> latLngData) {
        // This only empties the list. The markers were already removed from the map in
        // setDataToMap.
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        if (latLngData == null || latLngData.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < latLngData.size(); i++) {
            HistoryLocationBean bean = latLngData.get(i);

            /*** 坐标转换 传下来的是GPS84的坐标 **/
            double[] lonAndLat = GPSUtil.gps84_To_Gcj02(bean.getLat(), bean.getLon());
            LatLng latLng = new LatLng(lonAndLat[0], lonAndLat[1]);
            latLngs.add(latLng);

            // Marker numbers are 1-based and go into the snippet. selectMarkPosition reads index
            // pos - 1 in both markers and historyLocationBeans, so both lists must keep the same
            // order.
            int pos = i + 1;
            Bitmap bitmap = getMarkViewBitmap(pos, false);
            // Each icon is scaled to 30 dp square, the same size selectMarkPosition uses, so icons
            // do not jump when they are swapped.
            bitmap = AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                /*** title 和 snippet 是点击后显示的值 pos用来定位点击的坐标 **/
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .title(AppUtils.timeDateFormatNotSec(bean.getTime() / 1000))
                    .snippet("" + pos)
                    .icon(markEndIcon);
            Marker marker = googleMap.addMarker(options);
            markers.add(marker);
        }

        if (isFirstShow){
            isFirstShow = false;
            CameraUpdate cameraUpdate = SetLatLngBounds(mContext,latLngs,googleMap);
            googleMap.animateCamera(cameraUpdate);

            /*** 第一次进来时到最终位置有一个动画变动的过程 此时，如果用户触摸了地图，就不再执行移动操作了 **/
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        /** 把当前查询到的位置移动到地图中间 **/
                        Collar5InforDTO collarInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collarInforDto != null){
                            /*** 修改DataCenter里的值 **/
                            DataCenter.mapZoom = firstShowMapZoom;
                            /*** 执行位置移动及状态提醒机制 **/
                            moveThePosition(collarInforDto);
                        }
                    }
                }
            },2500);
        }
    }

    /**
     * 获取marker点的bitmap
     *
     * @param num
     */
    public Bitmap getMarkViewBitmap(int num, boolean isSelect) {
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_num);
        if (!isSelect) {
            // Numbers below 100 use ic_mark_1. Numbers of 100 and above use ic_mark_100.
            if (num < 100) {
                textView.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                textView.setBackgroundResource(R.drawable.ic_mark_100);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            textView.setBackgroundResource(R.drawable.ic_mark_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        textView.setText(num + "");
        // The view has no parent, so it is measured UNSPECIFIED at its natural size and laid out
        // by hand. Without this the drawing cache would be empty.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        // The drawing cache of the inflated view is returned, and callers scale it before use.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 选中位置图片变化
     *
     * @param selectPos
     */
    private void selectMarkPosition(int selectPos) {
        // 0 means no marker is selected.
        if (selectPos == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }
        // selectPos must lie in 1..size of historyLocationBeans, or get throws.
        HistoryLocationBean locationBean = historyLocationBeans.get(selectPos - 1);
        // Selecting the marker that is already selected does nothing.
        if (selectPosOld != selectPos) {
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);
                    if (i == selectPos - 1) {
                        /*** 恢复上次选中的位置 **/
                        if (selectPosOld != 0) {
                            Marker lastMarker = markers.get(selectPosOld - 1);
                            BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
                            lastMarker.setIcon(markEndIcon);
                        }
                        /*** 移动图片位置到最上方 **/
                        setMarkerTop(marker);

                        Bitmap bitmap = getMarkViewBitmap(selectPos, true);
                        selectPosOld = selectPos;
                        BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
                        marker.setIcon(markEndIcon);
                        showInfoWindow(marker);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示InfoWindow
     * @param marker
     */
    private void showInfoWindow(Marker marker) {
        // The adapter is replaced on every call. getInfoWindow returns the whole custom view, so
        // getInfoContents is never used. The time line is made visible only when the title is
        // non-empty.
        GoogleMap.InfoWindowAdapter windowAdapter = new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                final View infoWindow = View.inflate(Collar5MainGoogleActivity.this, R.layout.lay_map_info_window, null);
                BubbleLayout bubbleLayout = (BubbleLayout) infoWindow.findViewById(R.id.bubble_control);
                TextView item_history_time = (TextView) infoWindow.findViewById(R.id.item_history_time);
                String time = marker.getTitle();
                if(!StringUtils.isEmpty(time)){
                    item_history_time.setVisibility(View.VISIBLE);
                    item_history_time.setText(time);
                }
                return infoWindow;
            }
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        googleMap.setInfoWindowAdapter(windowAdapter);
        marker.showInfoWindow();
    }

    /**
     * 设置轨迹范围
     */
    private CameraUpdate SetLatLngBounds(Context mContext, List<LatLng> locations, GoogleMap mGoogleMap) {
        // LatLngBounds.Builder.build throws on an empty list. Both callers return early when there
        // are no points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : locations) {
            builder = builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();

        int padding = AppUtils.dp2Px(mContext, 100);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 0);

        return cameraUpdate;
    }


}
