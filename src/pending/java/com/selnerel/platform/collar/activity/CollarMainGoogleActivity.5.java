package com.selnerel.platform.collar.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMyLocationClickListener
        , GoogleApiClient.OnConnectionFailedListener
        , GoogleApiClient.ConnectionCallbacks, LocationListener

        , MyDialog.SaveTrackRecodeImpl {
    private GoogleMap googleMap;
    private String mDevCode;

    private View ll_Fence;

    private View view_petShow;

    private View layoutFenceWarn;
    private GifImageView gif_fenceWarn;
    private TextView tv_gpsSign;

    private TextView tv_ceshi_step;
    private TextView tv_ceshi_location;

    private DeviceInfo mDeviceInfo;

    private Map<Marker, String> allMarkers = new HashMap<>();

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    private List<Circle> circleFenceList = new ArrayList<>();
    private List<FenceListBean> fenceListBeans;
    private List<PolygonGoogleBean> list_overlay;
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private int type = 1;

    private static int GOOGLE_TOP = 0;
    private int historyShowMarkCount = 0;
    private int selectPos = 0;
    private List<Marker> markers = new ArrayList<>();

    /**
     * Returns true when the tap is handled. Track markers carry their index in the snippet and
     * only record selectPos. Device markers switch the selected collar. Any other marker returns
     * false.
     */
    private boolean showClickMarker(Marker marker, boolean isMoveNoMark) {

        if (marker == null) {
            return false;
        }
        try {
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    //点击的是描点时，记录其选中位置
                    if (marker.equals(markers.get(i))) {
                        AppLog.Loge("点击的为描点");
                        String basalInfo = marker.getSnippet();
                        // A track marker with an empty snippet is not handled here and falls
                        // through to the device lookup below.
                        if (!AppUtils.IsNullString(basalInfo)) {
                            selectPos = Integer.parseInt(basalInfo);
                            return true;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String code = allMarkers.get(marker);
        if (!TextUtils.isEmpty(code)) {
            // mDevCode must be set first because every call below reads it to find the selected
            // collar.
            mDevCode = code;
            // The history marker count restarts for the newly selected collar.
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTime(CollarMainGoogleActivity.this, code, DataCenter.collarList);
            AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
            updateCollarFence(mDevCode);
            updateCollarLocation(mDevCode);
            CollarInforDTO collarInfo = DataCenter.getInforByCode(code);
            moveThePosition(collarInfo);
            showLocation(collarInfo, isMoveNoMark);
            setMarkBacnk();
            setTrackBacnk();

            setAllMarkIcon();
            AddOrModifyAllMarker(DataCenter.collarList);

            upLoctionOrStatu(mDevCode);

            setMarkerTop(marker);
            checkCollRealOnline(mDevCode, false);

            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
            getLatestDevData(mDevCode);
            ShowInfoWindow(code);
            setFenceView(false);
        } else {
            return false;
        }
        return true;
    }

    private void updateCollarLocation(String mDevCode) {
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null && inforDTO.getWorkInfo() != null) {
            // The label shows longitude before latitude.
            tv_ceshi_location.setText("下发位置：<" + inforDTO.getWorkInfo().getLon() + "," + inforDTO.getWorkInfo().getLat() + ">");
        }
    }

    /**
     * The counter is static and only grows, so each tapped marker is drawn above every marker
     * tapped before it, in any instance of this screen.
     */
    private void setMarkerTop(Marker marker) {
        GOOGLE_TOP++;
        marker.setZIndex(GOOGLE_TOP);
    }


    /**
     * Nothing changes when the selected collar has no info. isRefresh clears and redraws map data
     * only after the fence list arrives.
     */
    private void setFenceView(boolean isRefresh) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            // Only the exact string "on" counts as enabled. Any other value, including null, goes
            // to the disabled branch.
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                //开启状态，调接口获取电子围栏信息
                int bgId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(bgId);
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        fenceListBeans = (List<FenceListBean>) o;
                        DataHelper.setFenceListBean(fenceListBeans);
                        // The result is assumed to be a non-null list. A null would throw here.
                        AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                        if (isRefresh) {
                            // The current device's polygons are removed before setAllDataInMap
                            // redraws them, so they are not drawn twice.
                            removeOverly(false);
                            setAllDataInMap();
                        }
                        getIsOnFence(fenceListBeans, collarInforDTO);
                    }

                    @Override
                    public boolean onFail(int code, String error) {
                        return false;
                    }
                });
            } else {
                //关闭状态
                for (Circle circle : circleFenceList) {
                    circle.remove();
                }
                circleFenceList.clear();
                removeOverly(false);
                int bgId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(bgId);
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }

    }


    private void getIsOnFence(final List<FenceListBean> fenceListBeans, CollarInforDTO collarInforDTO) {
        final boolean isOut;
        final List<FenceListBean> onFenceList = new ArrayList<>();

        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {

                for (int i = 0; i < onFenceList.size(); i++) {
                    // Every enabled fence overwrites type, so only the last enabled fence in the
                    // list decides whether the collar is put in follow mode.
                    type = onFenceList.get(i).getFenceType();

                }
                if (type == 2) {
                    if (collarInforDTO != null) {
                        collarInforDTO.setFollowFence(true);
                    }
                } else {
                    if (collarInforDTO != null) {
                        collarInforDTO.setFollowFence(false);

                    }
                    // Any fence type other than 2 is folded back to 1, so type only ever ends up
                    // as 1 or 2 after this branch.
                    type = 1;
                }
            }
        }
        // This runs even when no fence is enabled, so the collar's out-of-fence flag and the pet
        // list icon are refreshed in every case.
        isOut = PolyUtils.isOutFenceFollow(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        setLeftPetIcon(isOut, mDevCode);


        if (onFenceList.size() > 0) {
            //开启的状态的
            List<UpToCheckbean> checkFences = new ArrayList<>();
            // A single check entry carries all enabled fence ids. Its device code comes from the
            // last non-null fence, so all fences here are expected to share one device.
            UpToCheckbean bean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < onFenceList.size(); i++) {
                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    bean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }
            bean.setFenceIds(fenceIds);
            checkFences.add(bean);
            if (checkFences.size() > 0) {
                String json = new Gson().toJson(checkFences);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) o;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());
                            // Old circles are removed before redrawing so repeated fence refreshes
                            // do not stack duplicate circles on the map.
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int fenceType = onFenceList.get(i).getFenceType();
                                String fenceDatas = (String) onFenceList.get(i).getFenceData();
                                String fenceID = onFenceList.get(i).getFenceID();
                                AppLog.Loge("fence", "绘制的围栏样式，shap：" + shape + "---type:" + fenceType + "---围栏id:" + fenceID + "--围栏数据：" + fenceDatas);
                                if (shape == 1) {
                                    //圆
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        judageFollowOrCommon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                } else {
                                    //多边形围栏
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        DrawPolygon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onFail(int code, String error) {
                            //获取接口不通，也要绘制出围栏
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int fenceType = onFenceList.get(i).getFenceType();
                                String fenceDatas = (String) onFenceList.get(i).getFenceData();
                                String fenceID = onFenceList.get(i).getFenceID();
                                if (shape == 1) {
                                    //圆
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        judageFollowOrCommon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                } else {
                                    //多边形围栏
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        DrawPolygon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
            }
            // The warning depends only on the local isOut result, so it can show before the server
            // check has answered.
            if (isOut) {
                showFenceWarn(collarInforDTO);
            }
        }


    }

    private void judageFollowOrCommon(String fenceDatas, int fenceType, boolean isOut, CollarInforDTO collarInforDTO, String fenceID) {
        if (fenceType == 2) {
            //跟随围栏，以当前位置为圆心
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLat(DataCenter.locationLat);
            geoPoint.setLon(DataCenter.locationLon);
            Double circlerRadius = new Gson().fromJson(fenceDatas, Double.class);
            if (circlerRadius != null) {
                com.baidu.mapapi.model.LatLng centerPot = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                // getWorkInfo() must be non-null here. Nothing above checks it before the
                // coordinates are read.
                com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                //默认为在围栏内
                boolean isIn = true;
                // Each fence starts as inside. A server result changes it only when an entry
                // matches both mDevCode and this fence id. If several entries match, the last one
                // wins.
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                            if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                    chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                // A true map value means outside, so the flag is negated.
                                isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                            }
                        }
                    }
                } else {
                    // The radius is truncated to whole metres for the test and for drawing, so
                    // 150.9 becomes 150.
                    isIn = PolyUtils.isRange(centerPot, circlerRadius.intValue(), coo);
                }

                DrawCricle(circlerRadius.intValue(), geoPoint, isIn);

            }
        } else {
            //普通圆形围栏，圆心取自围栏数据
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceDatas, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double circlerRadius = fenceDataBean.getRadius();

                if (circlerRadius != null) {
                    com.baidu.mapapi.model.LatLng centerPot = new com.baidu.mapapi.model.LatLng(geoPoint.getLat(), geoPoint.getLon());
                    com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                    boolean isIn = true;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                        chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                    isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                                }
                            }
                        }
                    } else {
                        isIn = PolyUtils.isRange(centerPot, circlerRadius.intValue(), coo);
                    }
                    DrawCricle(circlerRadius.intValue(), geoPoint, isIn);

                }
            }
        }
    }

    private void DrawCricle(final int circlerRadius, GeoPoint geoPoint, boolean isIn) {
        if (geoPoint != null) {
            // Coordinates go through gps84_To_Gcj02 before drawing. Index 0 is latitude and index
            // 1 is longitude.
            double[] GGL = GPSUtil.gps84_To_Gcj02(geoPoint.getLat(), geoPoint.getLon());
            LatLng latLng = new LatLng(GGL[0], GGL[1]);

            int fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_red);
            int strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);

            // Only the fill colour shows inside versus outside. The stroke stays fence_red both
            // ways.
            if (isIn){
                fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_qing);
                strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);
            }

            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .radius(circlerRadius)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .strokeWidth(2);
            Circle circle = googleMap.addCircle(circleOptions);
            circleFenceList.add(circle);

        }
    }


    private void DrawPolygon(String fenceDatas, int fenceType, boolean isOut, CollarInforDTO collarInforDTO, String fenceID) {
        if (!StringUtils.isEmpty(fenceDatas)) {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceDatas, FenceDataBean.class);
            if (fenceDataBean != null) {
                List<FenceDataBean.Point> points = fenceDataBean.getGeoPoints();
                if (points != null && points.size() > 0) {
                    List<LatLng> pointsList = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        double[] GGL = GPSUtil.gps84_To_Gcj02(points.get(i).getLat(), points.get(i).getLon());
                        pointsList.add(new LatLng(GGL[0], GGL[1]));
                    }

                    if (pointsList.size() > 0) {
                        List<com.baidu.mapapi.model.LatLng> pointsList2 = new ArrayList<>();
                        for (int i = 0; i < pointsList.size(); i++) {
                            // The converted points are copied into the other LatLng type because
                            // IsPtInPoly2 takes that type.
                            pointsList2.add(new com.baidu.mapapi.model.LatLng(pointsList.get(i).latitude, pointsList.get(i).longitude));
                        }
                        //判断宠物是否在围栏内
                        double[] GG = GPSUtil.gps84_To_Gcj02(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                        com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(GG[0], GG[1]);
                        boolean isIn = true;
                        if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                            for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                                if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                                    if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                            chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                        isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                                    }
                                }
                            }
                        } else {
                            isIn = PolyUtils.IsPtInPoly2(pointsList2, coo);
                        }

                        int fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_red);
                        int strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);

                        if (isIn) {//在围栏内部
                            fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_qing);
                            strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);
                        }

                        PolygonOptions plOptions = new PolygonOptions()
                                .addAll(pointsList)
                                .fillColor(fillColor)
                                .strokeColor(strokeColor)
                                .strokeWidth(3);

                        Polygon polygon = googleMap.addPolygon(plOptions);

                        // Each polygon is tagged with the current device code, which lets
                        // removeOverly choose polygons by device.
                        PolygonGoogleBean polygonBean = new PolygonGoogleBean();
                        polygonBean.setmDeviceCode(mDevCode);
                        polygonBean.setPolygon(polygon);
                        list_overlay.add(polygonBean);


                    }

                }
            }
        }
    }

    /**
     * 通过设备号删除地图上对应的围栏覆盖物
     */
    private void removeOverly(boolean isRemoveOther) {
        // With isRemoveOther true, polygons of other devices are removed from the map. With false,
        // only the current device's polygons are removed. The list is emptied in both cases.
        if (list_overlay.size() > 0) {
            if (isRemoveOther) {
                for (int i = 0; i < list_overlay.size(); i++) {
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getPolygon().remove();
                    }
                }
            } else {
                for (int i = 0; i < list_overlay.size(); i++) {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getPolygon().remove();
                    }
                }
            }

            list_overlay.clear();
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }


    /**
     * 设置设备是否在围栏外，并刷新宠物列表图标
     */
    private void setLeftPetIcon(boolean isOut, String mDevCode) {
        // Only the first collar whose code matches is updated. The adapter is notified only when
        // the list is not empty.
        int size = DataCenter.collarList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                if (collarInforDTO != null && !AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    collarInforDTO.setOutFence(isOut);
                    break;
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        }
        // The warning animation is re-evaluated on every call, even when the collar list is empty.
        dealWithFenceWarnGif();
    }

    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            // The animation is hidden while the pet detail view is shown, even if a collar is out
            // of its fence.
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable gifFromResource = (GifDrawable) gif_fenceWarn.getDrawable();
                // reset restarts the animation from its first frame each time the warning is
                // shown.
                gifFromResource.reset();
                gifFromResource.setLoopCount(0xFFFF);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * 是否要显示围栏外警报动画
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenter.collarList.size();
        // The animation needs more than one collar. With a single collar this always returns
        // false, even if it is outside its fence.
        if (size > 1) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                // Any collar whose fence is "on" and that is flagged outside turns the animation
                // on.
                if ("on".equals(DataCenter.collarList.get(i).getFenceStatus()) && DataCenter.collarList.get(i).isOutFence()) {
                    return true;
                }
            }
        }
        return false;
    }


}
