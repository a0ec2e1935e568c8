package com.selnerel.platform.collar.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 项圈主页面
 */
public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener,MyDialog.SaveTrackRecodeImpl {


    /**
     * Cached fence list, refreshed from DataHelper on every fence click.
     */
    private List<FenceListBean> fenceListBeans;
    private String mDevCode;//设备唯一标识码
    private BaiduMap baiduMap;
    private View ll_led;//灯控制按钮
    private MapView mapView;

    long startTime=0;
    int i=0;
    /**
     * When true, the next track drawn fits the camera to all its points and then recentres on the
     * collar. It is cleared after one use.
     */
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0f;//进入地图时的地图缩放等级

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();//本次选择时间内的轨迹数据


    /**
     * Size of the list last drawn. Zero means nothing has been drawn yet, so the first result
     * always draws.
     */
    private int historyShowMarkCount = 0;//上次显示的marks

    List<Overlay> mPolyAllPostion;
    Overlay mPolyline;
    Marker startMarker;//历史轨迹起点位置
    /**
     * 1-based number of the highlighted marker. 0 means no marker is highlighted.
     */
    private int selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Checked 2.5 s after the first fit. If the user has moved the map, the automatic recentre is
     * skipped.
     */
    private boolean isTouchMap = false;//是否手动移动地图

    public void getMarks(String devCode,long selectTime){
        long startTime = AppUtils.dealWithTimeToday(selectTime);
        long endTime = AppUtils.currentTimeAdd(1);
        String start = startTime+"";
        String end = endTime+"";

        CollarBiz.getLocationHistory(devCode, start, end, AppUtils.getUserToken(this),
                new MyNetBack(){
                    @Override
                    public void onSuccess(Object data) {
                        // Empty or null results leave the drawn track as it is. Otherwise the new
                        // batch is merged into historyLocationBeans and the whole merged list is
                        // redrawn, not just the batch.
                        List<HistoryLocationBean> tmpHistoryLocationBeans = (List<HistoryLocationBean>)data;
                        if(tmpHistoryLocationBeans!=null&&tmpHistoryLocationBeans.size()>0){
                            dealWithDuplicate(tmpHistoryLocationBeans);//处理重复的点
                            setDataToMap(historyLocationBeans);
                        }
                    }

                    @Override
                    public boolean onFail(int errorNo, String message) {
                        return false;
                    }
                });
    }



 /*
    处理重复的点
    只把时间点在旧轨迹中不存在的新点追加到旧轨迹后边，同一个时间点的数据不能出现两次
     */

    private void dealWithDuplicate(List<HistoryLocationBean> tmpHistoryLocationBeans){
        // The check runs for each new bean against the growing list, so a new bean also counts as
        // a duplicate of an earlier bean from the same batch. This costs one comparison per pair
        // of beans.
        if(historyLocationBeans!=null){
            boolean isDuplicate = false;
            if(historyLocationBeans.size()>0){
                for(int i = 0;i<tmpHistoryLocationBeans.size();i++){
                    for(int j = 0;j<historyLocationBeans.size();j++){
                        if(historyLocationBeans.get(j).getTime()==tmpHistoryLocationBeans.get(i).getTime()){
                            isDuplicate = true;
                            break;
                        }else {
                            isDuplicate = false;
                        }
                    }
                    if(!isDuplicate){
                        historyLocationBeans.add(tmpHistoryLocationBeans.get(i));
                    }

                }
            }else {
                // With no earlier points, the whole batch is taken as it is, with no duplicate
                // check inside it.
                historyLocationBeans.addAll(tmpHistoryLocationBeans);
            }
        }



    }


    private void setDataToMap(List<HistoryLocationBean> locationBeanList){
        AppLog.Loge("上次轨迹画点:"+historyShowMarkCount+"---实际轨迹画点："+locationBeanList.size());
        // The merge only ever appends, so an unchanged size means the same points. A redraw is
        // then skipped to avoid flicker and marker rebuilds.
        if(historyShowMarkCount!=0&&historyShowMarkCount==locationBeanList.size()){
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
            return;
        }else {
            AppLog.Loge("重新绘制轨迹");
            // The count is stored before the early return below. If the collar info is missing,
            // later calls of the same size will not retry the draw.
            this.historyShowMarkCount = locationBeanList.size();

            //绘制轨迹前，移除所有线路和点
            if(mPolyline!=null){
                mPolyline.remove();
            }
            if(mPolyAllPostion!=null){
                for(int i = 0;i<mPolyAllPostion.size();i++){
                    mPolyAllPostion.get(i).remove();
                }
            }
            if(startMarker!=null){
                startMarker.remove();
            }

            if(locationBeanList!=null&&locationBeanList.size()>0){
                // The last bean is taken as the newest fix. It becomes the collar's cached
                // location, so the map and status show the latest track point.
                HistoryLocationBean historyLocationBean = locationBeanList.get(locationBeanList.size()-1);
                startTime = historyLocationBean.getTime();
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if(collarInforDTO==null){
                    // With no cached collar info, the method returns before drawTrackWithMark, so
                    // nothing is drawn.
                    return;
                }
                RealLocation realLocation = collarInforDTO.getWorkInfo();

                if(collarInforDTO!=null&&realLocation!=null){
                    realLocation.setLat(historyLocationBean.getLat());
                    realLocation.setLon(historyLocationBean.getLon());
                    realLocation.setTime(historyLocationBean.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext,mDevCode,realLocation);
                    upLoctionOrStatu(mDevCode);
                }
            }
            drawTrackWithMark(locationBeanList);
        }
    }

    /*
     轨迹绘制不纠偏
     */
    private void drawTrackNoRectify(List<HistoryLocationBean> historyLocationBeans){
        List<LatLng> latLngList = new ArrayList<>();
        if(historyLocationBeans!=null&&historyLocationBeans.size()>0){
            for(int i = 0;i<historyLocationBeans.size();i++){
                HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
                // Points arrive as WGS84 and the Baidu map draws BD09. The result is read as {lat,
                // lon}.
                double[] bdPoint = GPSUtil
                        .gps84_To_bd09(historyLocationBean.getLat(), historyLocationBean.getLon());
                LatLng latLng = new LatLng(bdPoint[0], bdPoint[1]);
                latLngList.add(latLng);
            }
        }
        drawTrack(latLngList);
    }

    /*
     轨迹绘制的纠偏方案
     */
    private void drawTrackRectify(final List<HistoryLocationBean> historyLocationBeans){
        // Final so the callback can fill it. It is only used once the rectify request returns.
        final List<LatLng> latLngList = new ArrayList<>();

        // An empty input sends no request and draws nothing.
        if(historyLocationBeans!=null&&historyLocationBeans.size()>0){

            List<TrackrectIn> trackrectInList = new ArrayList<>();
            for(int i = 0;i<historyLocationBeans.size();i++){
                HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
                TrackrectIn trackrectIn = new TrackrectIn();
                // The service receives the raw WGS84 points. The points it returns are used
                // directly, with no BD09 conversion.
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(historyLocationBean.getLat());
                trackrectIn.setLongitude(historyLocationBean.getLon());
                // loc_time is sent in seconds, while bean times are in milliseconds, e.g.
                // 1500000000123 becomes 1500000000.
                trackrectIn.setLoc_time(historyLocationBean.getTime()/1000);
                trackrectInList.add(trackrectIn);
            }
            String drawData = new Gson().toJson(trackrectInList);
            AppLog.Loge("轨迹纠偏前点个数："+trackrectInList.size()+"--纠偏的数据：\n"+drawData);
            //请求轨迹纠偏接口，失败或无结果时不纠偏绘制
            CollarBiz.getTrackrectifyList(drawData,
                    new MyNetBack(){
                        @Override
                        public void onSuccess(Object data) {
                            AppLog.Loge("轨迹纠偏接口成功");
                            TrackrectifyBean trackrectifyBean = (TrackrectifyBean)data;
                            if(trackrectifyBean!=null&&trackrectifyBean.getPoints()!=null&&trackrectifyBean.getPoints().size()>0){
                                List<Trackrect> trackrectList = trackrectifyBean.getPoints();
                                AppLog.Loge("轨迹纠偏后点个数："+trackrectList.size());
                                for(int i = 0;i<trackrectList.size();i++){
                                    LatLng latLng = new LatLng(trackrectList.get(i).getLatitude(),trackrectList.get(i).getLongitude());
                                    latLngList.add(latLng);
                                }

                                drawTrack(latLngList);
                            }else {
                                // An empty result and a failed request both fall back to drawing
                                // the unrectified points.
                                AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
                                drawTrackNoRectify(historyLocationBeans);
                            }

                        }

                        @Override
                        public boolean onFail(int errorNo, String message) {
                            AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
                            drawTrackNoRectify(historyLocationBeans);
                            return false;
                        }
                    });
        }


    }


    /*
     绘制虚线的运动轨迹并做缩放
     */
    private void drawTrack(List<LatLng> latLngList) {
        if(latLngList == null || latLngList.size() ==0){
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }

        // The first point gets the start icon. startMarker is replaced here without removing the
        // old one; setDataToMap removes it before each redraw.
        LatLng startLatLng = latLngList.get(0);
        // 设置起点标注的icon
        BitmapDescriptor startMarkDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_mark_start);

        OverlayOptions startMarkOverlayOptions = new MarkerOptions().position(startLatLng)
                .icon(startMarkDescriptor);
        startMarker = (Marker) (baiduMap.addOverlay(startMarkOverlayOptions));
        startMarker.setDraggable(false);
        startMarker.setPerspective(false);
        if(isFirstShow){
            isFirstShow = false;
            // After the bounds animation, the camera waits 2.5 s and then moves to the collar at
            // firstShowMapZoom, unless the user has touched the map.
            baiduMap.animateMapStatus(SetLatLngBounds(mContext,latLngList,mapView));
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(

                    new Runnable() {
                        @Override
                        public void run() {
                            if(!isTouchMap) {
                                CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                                if(mCollarInfor!=null) {
                                    DataCenter.mapZoom = firstShowMapZoom;
                                    moveThePosition(mCollarInfor);
                                }
                            }
                        }
                    }, 2500);

        }
        // A polyline needs at least two points, so a single point shows only the start marker.
        if(latLngList.size()<2){
            return;
        }
        List<BitmapDescriptor> textureList = new ArrayList<>();
        textureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));

        // 设置每个点的纹理为第一张
        List<Integer> textureIndexList = new ArrayList<Integer>();
        for (int i = 0; i < latLngList.size(); i++) {
            textureIndexList.add(0);
        }
        //绘制
        PolylineOptions polylineOptions = new PolylineOptions()
                .customTextureList(textureList)
                .textureIndex(textureIndexList)
                .dottedLine(true)
                .width(15)
                .color(getResources().getColor(R.color.app_khaki))
                .points(latLngList);

        mPolyline = baiduMap.addOverlay(polylineOptions);

    }

    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        // This clears only the Java list. The marker overlays themselves are removed in
        // setDataToMap.
        if(markers!=null&&markers.size()>0){
            markers.clear();
        }
        if(historyLocationBeans == null || historyLocationBeans.size() ==0){
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }


        List<LatLng> latLngList = new ArrayList<>();
        List<OverlayOptions> mPolyAllPostionTmp = new ArrayList<OverlayOptions>();
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
            double[] bdPoint = GPSUtil
                    .gps84_To_bd09(historyLocationBean.getLat(),  historyLocationBean.getLon());
            LatLng latLng = new LatLng(bdPoint[0], bdPoint[1]);
            latLngList.add(latLng);
            // Markers are numbered from 1 and each icon is scaled to 30×30 dp.
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(i + 1, false),
                    AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            // The bundle keys "time" and "position" are read back by showInfoWindow. The time is
            // formatted from seconds.
            bundle.putString("time", AppUtils.timeDateFormatNotSec(historyLocationBean.getTime()/1000));
            bundle.putInt("position",i + 1);
            // 给标记设置额外信息
            mPolyAllPostionTmp.add(new MarkerOptions().position(latLng).extraInfo(bundle).draggable(false).perspective(false).icon(bdA));
        }
        // The loop below pairs overlay i with point i. selectMarkPosition relies on this order to
        // find marker pos-1.
        mPolyAllPostion = baiduMap.addOverlays(mPolyAllPostionTmp);
        for (int i = 0; i < mPolyAllPostion.size(); i++) {
            markers.add((Marker) mPolyAllPostion.get(i));
        }

        if (isFirstShow) {
            isFirstShow = false;
            baiduMap.animateMapStatus(SetLatLngBounds(mContext, latLngList, mapView));
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(

                    new Runnable() {
                        @Override
                        public void run() {
                            if (!isTouchMap) {
                                CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                                if (mCollarInfor != null) {
                                    DataCenter.mapZoom = firstShowMapZoom;
                                    moveThePosition(mCollarInfor);
                                }
                            }
                        }
                    }, 2500);

        }


    }

    /**
     * Numbers below 100 use ic_mark_1 and from 100 up use ic_mark_100. A selected marker uses
     * ic_mark_select whatever its number.
     */
    public Bitmap getMarkViewBitmap(int i,boolean isSelect){
        View markView = getLayoutInflater()
                .inflate(R.layout.layout_mark, null);
        TextView tvMarkNum = (TextView) markView.findViewById(R.id.tv_num);
        if(!isSelect) {
            if (i < 100) {
                tvMarkNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvMarkNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvMarkNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        }else {

            tvMarkNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvMarkNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }

        tvMarkNum.setText(i + "");
        // UNSPECIFIED lets the view take its natural size. measure and layout must run before
        // buildDrawingCache, or the cache would have zero size.
        int markWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int markHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        markView.measure(markWidth, markHeight);
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());
        markView.buildDrawingCache();
        Bitmap bitmap = markView.getDrawingCache();
        return bitmap;
    }


    /**
     * pos is 1-based, matching the marker label. 0 or an empty history does nothing, and picking
     * the marker already selected does nothing.
     */
    private void selectMarkPosition(int pos){
        if (pos == 0||historyLocationBeans==null||historyLocationBeans.size()<=0) {
            return;
        }
        HistoryLocationBean historyLocationBean = historyLocationBeans.get(pos - 1);
        if(selectPosOld!=pos){
            if(markers!=null&&markers.size()>0){
                for (int i = 0; i < markers.size(); i++) {
                    Marker mMarker = markers.get(i);
                    if (i == pos - 1) {
                        // The previously selected marker is put back to its unselected icon before
                        // the new one is highlighted.
                        if(selectPosOld!=0) {
                            markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false),
                                    AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                        }
                        // setToTop keeps the selected marker above overlapping numbered markers.
                        mMarker.setToTop();
                        Bitmap mMarkerBitmap = getMarkViewBitmap(pos, true);
                        selectPosOld = pos;
                        mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mMarkerBitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                        showInfoWindow(mMarker);
                        break;
                    }
                }
            }
        }


    }

    private void showInfoWindow(Marker marker){
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        TextView tvTime = (TextView) view.findViewById(R.id.item_history_time);
        Bundle extraInfo = marker.getExtraInfo();
        String time = extraInfo.getString("time");
        final int position = extraInfo.getInt("position");
        if (extraInfo != null && !StringUtils.isEmpty(time)) {

            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }

        // A -70 px y offset places the bubble above the marker icon instead of over it.
        InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -70);

        baiduMap.showInfoWindow(mInfoWindow);
    }
    /**
     * 200 dp is taken off both the width and the height of the view so the points fit with a
     * margin. For example, on a 1080 px wide view at density 3, 1080 − 600 leaves 480 px for the
     * points.
     */
    private MapStatusUpdate SetLatLngBounds(Context varContext, List<LatLng> varPoints, MapView varMapView) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng var : varPoints)
            bounds = bounds.include(var);
        LatLngBounds llBounds = bounds.build();
        int width = AppUtils.dp2Px(varContext, 200);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLngBounds(llBounds, varMapView.getWidth() - width,
                        varMapView.getHeight() - width);
        return mapStatusUpdate;
    }



    /**
     * Overlays added here are not tracked, so setDataToMap does not remove them on a redraw.
     */
    private void setMark(List<LatLng> varLatLngs, int varIndex, boolean varIsOriginal) {
        LatLng latLng = varLatLngs.get(varIndex);
        // 设置标注的icon
        BitmapDescriptor descriptor = varIsOriginal ? BitmapDescriptorFactory
                .fromResource(R.drawable.my_position) : BitmapDescriptorFactory
                .fromResource(R.drawable.my_position);
        // 标注参数
        OverlayOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(descriptor);
        // 在地图上添加标注
        baiduMap.addOverlay(markerOptions);
    }



    /*
    设置气氛灯总开关
     */
    private void closeAllLedControl(final String onoffLed, String onSp, String offSp){
        AppLog.Loge("灯的开关设置，---"+onoffLed);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, onSp, onoffLed, "", offSp, AppUtils.getUserToken(mContext),
                new MyNetBack(){
                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        // With a null or empty onoffLed, the request is still sent but the button
                        // and the cached state are left unchanged.
                        if(!AppUtils.IsNullString(onoffLed)){
                            if(onoffLed.equals("on")){
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_2_night:R.drawable.collar_main_led_2;
                                // "on" shows the collar_main_led_2 background and anything else
                                // shows collar_main_led_sel. Dark mode picks the _night variants.
                                ll_led.setBackgroundResource(bgRes);
                            }else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_sel_night:R.drawable.collar_main_led_sel;
                                ll_led.setBackgroundResource(bgRes);

                            }
                            // The cached collar state is updated only after the server accepts the
                            // change.
                            CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                            mCollarInfor.setOnoffClfLight(onoffLed);
                        }



                    }

                    @Override
                    public boolean onFail(int errorNo, String message) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        HttpToast.ToastDefault(CollarMainActivity.this, errorNo, message);
                        // On failure, the background is set to the opposite of the requested
                        // state, the one it had before the request.
                        if(!AppUtils.IsNullString(onoffLed)){
                            if(onoffLed.equals("on")){
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_sel_night:R.drawable.collar_main_led_sel;
                                ll_led.setBackgroundResource(bgRes);
                            }else {
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_2_night:R.drawable.collar_main_led_2;
                                ll_led.setBackgroundResource(bgRes);
                            }
                        }
                        return false;
                    }
                });
    }

    private void showHintInfo(String hintInfo){
        ToastView.bottomShowCollor(CollarMainActivity.this, hintInfo);
    }

    private void onFenceClick(boolean isAim) {
        fenceListBeans = DataHelper.getFenceData();
        // An empty cache always triggers a fetch, whatever isAim is.
        if(fenceListBeans.size() == 0){
            getFenceListData(isAim);
        }else{
            // With a non-empty cache and isAim false, nothing happens. With isAim true, the cache
            // is fetched again unless it already holds a fence for mDevCode.
            if(isAim) {
                boolean isGet = false;
                if(!StringUtils.isEmpty(mDevCode)){
                    for (int i = 0; i < fenceListBeans.size(); i++) {
                        if (mDevCode.equals(fenceListBeans.get(i).getDeviceCode())) {
                            isGet = true;
                        }
                    }
                }
                if(!isGet){
                    getFenceListData(isAim);
                }else{
                    openOrCloseFence(fenceListBeans);
                }
            }

        }
    }



}
