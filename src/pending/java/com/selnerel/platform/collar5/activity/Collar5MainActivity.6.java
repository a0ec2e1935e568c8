package com.selnerel.platform.collar5.activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 5.0项圈详情界面
 */

public  class  Collar5MainActivity extends BaseFatherFragmentActivity  implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    //围栏部分（画围栏）
    private BaiduMap                baiduMap;
    private List<OverlayBean>       list_overlay;//多边形的集合
    private       View              ll_Fence;
    private       List<FenceListBean> fenceListBeans;
    private       String              mDevCode;        //选中的设备code
    private       DeviceInfo          mDeviceInfo;     //选中的设备信息
    private GifImageView gif_fenceWarn;//围栏出围警报
    private View         view_petShow;//首次进入显示的界面view

    private Map<Marker, String> allMarkers = new HashMap<>();//所有的marker
    private List<Circle>        circleFenceList = new ArrayList<>();
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private int type = 1;
    private int historyShowMarkCount = 0;

    /**
     * 点击Marker显示名称和镜头移动到该设备点，刷新底部的信息
     */
    private void showClickMarker(Marker marker, boolean fisrtEnter) {
        if (marker == null) {
            return;
        }
        // A marker that is not registered in allMarkers is ignored.
        String code = allMarkers.get(marker);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // mDevCode must be set before the calls below, because they read it rather than taking the
        // code.
        mDevCode = code;
        // The history marker count restarts for each newly selected device.
        historyShowMarkCount = 0;
        moveToSelectDev();
        mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        AppUtils.isShowServerTimeC5(this,code,DataCenterC5.collarListC5);
        AppUtils.isNoticeTrackAndRecodeC5(this,mDevCode,DataCenterC5.collarListC5);
        //请求围栏数据
        updateCollarFence(mDevCode);
        Collar5InforDTO collarSingle = DataCenterC5.getInforByCodeC5(code);
        moveThePosition(collarSingle);
        showLocation(collarSingle, fisrtEnter);
        setUrgency();  //设置紧急追踪
        setTrackBacnk();
        setAllMarkIcon();  //mark的切换
        marker.setToTop();
        checkCollRealOnline(mDevCode, false);//检测单个是否在线
        startScan(mDevCode);  //开启扫描设备
        ShowInfoWindow(code);
        // The fence view is refreshed last, after the selection, markers and info window are
        // updated.
        setFenceView(false);
    }
    /**
     * Draws or clears the fences of the selected device from its fence switch state. isReStart
     * clears this device's polygons before redrawing.
     */
    private void setFenceView(boolean isReStart) {
        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
        if (infor == null) {
            return;
        }
        // Only the exact string "on" counts as enabled; any other value, including null, takes the
        // off path.
        if ("on".equals(infor.getFenceStatus())) {
            //安全区域
            int drawableId = R.drawable.collar_main_fence_2;
            if (AppUtils.getDarkModeStatus(mContext)) {
                drawableId = R.drawable.collar_main_fence_2_night;
            }
            ll_Fence.setBackgroundResource(drawableId);
        } else {
            //安全区域关闭时移除圆形和多边形图层
            for (Circle circle : circleFenceList) {
                circle.remove();
            }
            circleFenceList.clear();
            removeOverly(false);
            int drawableId = R.drawable.collar_main_fence_1;
            if (AppUtils.getDarkModeStatus(mContext)) {
                drawableId = R.drawable.collar_main_fence_1_night;
            }
            ll_Fence.setBackgroundResource(drawableId);
            //处理出围就告警
            dealWithWarnText(infor);
            return;
        }
        // The fence list is fetched only when the fence is on. A failed request leaves the map as
        // it is.
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                List<FenceListBean> data = (List<FenceListBean>) object;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                // On a restart the current device's polygons are removed before the fresh list is
                // drawn.
                if (isReStart) {
                    removeOverly(false);
                }
                getIsOnFence(fenceListBeans, infor);
            }

            @Override
            public boolean onFail(int state, String data) {
                return false;
            }
        });
    }

    /**
     * With isAdd true this removes overlays of other devices, and with false those of the current
     * device. In both cases the whole list is cleared afterwards.
     */
    private void removeOverly(boolean isAdd) {
        if (list_overlay.size() > 0) {
            for (int i = 0; i < list_overlay.size(); i++) {
                if (isAdd) {
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                } else {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                    }
                }
            }
            list_overlay.clear();
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }

    /**
     * Checks enabled fences for the selected device, updates follow mode and the out-of-fence
     * flag, then draws each fence after the server check completes.
     */
    private void getIsOnFence(final List<FenceListBean> fenceListBeans, Collar5InforDTO infor) {
        final List<FenceListBean> couser = new ArrayList<>();
        // Only fences with status true are checked and drawn. With a null or empty list couser
        // stays empty, and no check request or warning follows.
        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {
                    couser.add(fenceListBeans.get(i));
                }
            }
            if (couser.size() > 0) {
                for (int i = 0; i < couser.size(); i++) {
                    // After this loop type holds the fence type of the last enabled fence. Only
                    // that value decides follow mode.
                    type = couser.get(i).getFenceType();
                }
                if (type == 2) { //跟随围栏
                    if (infor != null) {
                        infor.setFollowFence(true);
                    }
                    type = 2;
                } else {
                    if (infor != null) {
                        infor.setFollowFence(false);
                    }
                    type = 1;
                }
            }
        }
        // The returned flag is stored as the collar's out-of-fence state (true means out), even
        // though the variable is named isOnFence.
        final boolean isOnFence = PolyUtils.isOutFenceFollowC5(mContext, couser, mDevCode, AppUtils.getUserToken(this));
        //处理左侧宠物图标
        setLeftPetIcon(isOnFence,mDevCode);//赋值isOutFence的值
        if (couser.size() > 0) {
            // All enabled fence ids go into a single UpToCheckbean. Its device code is taken from
            // the last non-null fence, and it is sent as a one-element list.
            final List<UpToCheckbean> listParts = new ArrayList<>();
            UpToCheckbean checkbean = new UpToCheckbean();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < couser.size(); i++) {
                FenceListBean bean = couser.get(i);
                if (bean != null) {
                    checkbean.setDeviceCode(bean.getDeviceCode());
                    list.add(bean.getFenceID());
                }
            }
            checkbean.setFenceIds(list);
            listParts.add(checkbean);
            //批量查询设备是否出围
            if (listParts.size() > 0) {
                Gson gson = new Gson();
                final String json = gson.toJson(listParts);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public boolean onFail(int state, String data) {
                            // On failure chenkOutFenceBeans keeps whatever it held before. Drawing
                            // then uses those earlier results, or the local geometry test if it is
                            // still null.
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < couser.size(); i++) {
                                int shape = couser.get(i).getShape();
                                int type = couser.get(i).getFenceType();
                                if (shape == 1) {
                                    //圆形
                                    String centerLat_Lon = (String) couser.get(i).getFenceData();
                                    String fenId = couser.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(centerLat_Lon)) {
                                        judageFollowOrCommon(centerLat_Lon, type, isOnFence, infor, fenId);
                                    }
                                } else {
                                    //多边形
                                    String dataBean = (String) couser.get(i).getFenceData();
                                    String fenId = couser.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        DrawPolygon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) object;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());
                            // Circles are removed and the list cleared before redrawing, so
                            // repeated callbacks do not stack circles on the map.
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < couser.size(); i++) {
                                int shape = couser.get(i).getShape();
                                int type = couser.get(i).getFenceType();
                                String dataBean = (String) couser.get(i).getFenceData();
                                String fenId = couser.get(i).getFenceID();
                                LgqLogPlus.e("fence", "绘制的围栏样式，shap：" + shape + "---type:" + type + "---围栏id:" + fenId + "--围栏数据：" + dataBean);
                                if (shape == 1) {
                                    //圆形
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        judageFollowOrCommon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                } else {
                                    //多边形
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        AppLog.Loge("多边形" + i, chenkOutFenceBeans.toString());
                                        AppLog.Loge("多边形数据" + i, dataBean);
                                        DrawPolygon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                }

                            }
                        }
                    });
                }
            }
            // The warning is raised only when there is at least one enabled fence and the device
            // is out.
            if (isOnFence) {
                infor.setOutFence(true);
                LgqLogPlus.e("出界了。。。。。true");
                showFenceWarn(infor);
            }
        }
    }

    private void setLeftPetIcon(boolean isOnFence,String mDevCode) {
        int collarSizeC5 = DataCenterC5.collarListC5.size();
        if (collarSizeC5 > 0) {
            for (int i = 0; i < collarSizeC5; i++) {
                Collar5InforDTO bean = DataCenterC5.collarListC5.get(i);
                if (bean != null) {
                    if (!AppUtils.IsNullString(bean.getDeviceCode())) {
                        // Only the first collar with a matching code is updated. The warning GIF
                        // is re-evaluated afterwards even when no collar matched.
                        if (bean.getDeviceCode().equals(mDevCode)) {
                            bean.setOutFence(isOnFence);
                            break;
                        }
                    }
                }
            }
            LgqLogPlus.d("刷新列表11");
        }
        dealWithFenceWarnGif();
    }

    /**
     * 处理围栏告警
     */
    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            // The warning GIF is shown only while the first-entry view is gone, so it never covers
            // that view.
            if (view_petShow.getVisibility() == View.GONE) {
                //当前没有界面在显示时才显示
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable drawable = ((GifDrawable) gif_fenceWarn.getDrawable());
                // Resetting starts the GIF from frame 0 even if it had finished. The loop count of
                // 65535 keeps it running.
                drawable.reset(); // reset frame position to 0 in case it ended
                drawable.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * 是否需要显示围栏警报
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenterC5.collarListC5.size();
        // With zero or one collar in the list this always returns false. Otherwise it is true when
        // any collar has its fence on and is out.
        if (size > 1) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if ("on".equals(DataCenterC5.collarListC5.get(i).getFenceStatus()) && DataCenterC5.collarListC5.get(i).isOutFence()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one polygon fence, coloured by whether the pet is inside it.
     */
    private void DrawPolygon(String listMessage, int type, boolean isOnFence, Collar5InforDTO infor, String fenId) {
        if (!StringUtils.isEmpty(listMessage)) {
            Gson gson = new Gson();
            FenceDataBean bean = gson.fromJson(listMessage, FenceDataBean.class);
            if (bean == null)
                return;
            List<FenceDataBean.Point> geoPoints = bean.getGeoPoints();
            // A null or empty point list draws nothing.
            if (geoPoints != null && geoPoints.size() > 0) {
                final List<LatLng> list = new ArrayList<>();
                for (int i = 0; i < geoPoints.size(); i++) {
                    double lat = geoPoints.get(i).getLat();
                    double lng = geoPoints.get(i).getLon();
                    // Fence points are stored as WGS-84 and converted to BD-09 for the Baidu map;
                    // index 0 is latitude and index 1 is longitude.
                    double[] bdPoints = GPSUtil.gps84_To_bd09(lat, lng);
                    list.add(new LatLng(bdPoints[0], bdPoints[1]));
                }
                if (list.size() > 0) {
                    // The pet position is converted the same way so it can be tested against the
                    // BD-09 polygon.
                    double[] doubles = GPSUtil.gps84_To_bd09(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
                    LatLng point = new LatLng(doubles[0], doubles[1]);//宠物的坐标点（百度坐标）
                    boolean result = true;
                    //true：围栏内 false：围栏外
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenId)) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                            // The server reports per fence whether the collar is
                                            // out, so the value is negated to get "inside". It
                                            // only overrides when there is an entry for this
                                            // device and this fence id; otherwise result stays
                                            // true and the fence is drawn as inside.
                                            result = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The local test runs only when no server check result is held. Both the
                        // polygon and the pet position are in BD-09 here, so the comparison is in
                        // one coordinate system.
                        result = PolyUtils.IsPtInPoly2(list, point);
                    }
                    AppLog.Loge("fence", "围栏的状态，fenceId：" + fenId + "---状态（true围栏内 false围栏外）：" + result);
                    // The default is a red fill for outside. Inside switches the fill to the cyan
                    // colour, and the stroke stays fence_red in both cases.
                    int fill_color_qing = getResources().getColor(R.color.map_fill_color_red);
                    int stroke_color = getResources().getColor(R.color.fence_red);
                    if (result) {
                        fill_color_qing = getResources().getColor(R.color.map_fill_color_qing);
                        stroke_color = getResources().getColor(R.color.fence_red);
                    }
                    final PolygonOptions mPolygonOptions = new PolygonOptions()
                            .points(list)
                            .fillColor(fill_color_qing) //填充颜色
                            .stroke(new Stroke(3, stroke_color));
                    // Earlier polygons of the current device are removed before the new one is
                    // queued.
                    if (list_overlay.size() > 0) {
                        for (int i = 0; i < list_overlay.size(); i++) {
                            if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                                list_overlay.get(i).getOverlay().remove();
                                list_overlay.remove(i);
                            }
                        }
                    }
                    AppLog.Loge("多边形个数", result + "--" + listMessage);
                    //延迟500毫秒添加多边形
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The polygon enters list_overlay only when this runnable runs, 500 ms later
                    // on the main thread. A removeOverly call before then cannot see it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Overlay overlay = baiduMap.addOverlay(mPolygonOptions);
                            OverlayBean bean = new OverlayBean();
                            bean.setmDeviceCode(mDevCode);
                            bean.setOverlay(overlay);
                            list_overlay.add(bean);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Draws one circle fence. Type 2 follows the phone's location, and other types use the stored
     * centre.
     */
    private void judageFollowOrCommon(String dataBean, int type, boolean isOnFence, Collar5InforDTO infor, String fenId) {
        Gson gson = new Gson();
        if (type == 2) {//跟随围栏
            // The centre is kept as GPS coordinates here; DrawCricle does the BD-09 conversion.
            GeoPoint geoPoint = new GeoPoint();
            double[] doubles = new double[]{DataCenter.locationLat, DataCenter.locationLon};//gps的经纬度
            geoPoint.setLat(doubles[0]);
            geoPoint.setLon(doubles[1]);
            // For a follow fence the fence data is only a JSON number, the radius in meters, e.g.
            // "150.7" parses to 150.7 and is drawn as 150 after intValue(). The centre is
            // DataCenter.locationLat/Lon rather than a stored point.
            Double radius = gson.fromJson(dataBean, Double.class);//半径，米
            if (radius == null) {
                return;
            }
            LatLng yuan = new LatLng(doubles[0], doubles[1]);
            LatLng point = new LatLng(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
            boolean result = true;
            //true：围栏内 false：围栏外
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                        if (!StringUtils.isEmpty(fenId)) {
                            if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                    result = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                }
                            }
                        }
                    }
                }
            } else {
                // The local circle test uses the unconverted coordinates for both centre and pet,
                // so they share one coordinate system; DrawCricle converts the centre to BD-09
                // only for drawing.
                result = PolyUtils.isRange(yuan, radius.intValue(), point);
            }
            DrawCricle(radius.intValue(), geoPoint, result);
        } else {
            // Common circle fences carry a JSON object with a centre point and a radius; a missing
            // radius draws nothing.
            FenceDataBean bean = gson.fromJson(dataBean, FenceDataBean.class);
            if (bean == null) return;
            GeoPoint point = new GeoPoint();
            point.setLat(bean.getGeoPoint().getLat());
            point.setLon(bean.getGeoPoint().getLon());
            Double radius = bean.getRadius();
            if (radius == null) {
                return;
            }
            LatLng yuan = new LatLng(point.getLat(), point.getLon());
            LatLng point2 = new LatLng(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
            boolean result = true;
            //true：围栏内 false：围栏外
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                        if (!StringUtils.isEmpty(fenId)) {
                            if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                    result = !(Boolean) chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                }
                            }
                        }
                    }
                }
            } else {
                result = PolyUtils.isRange(yuan, radius.intValue(), point2);
            }
            DrawCricle(radius.intValue(), point, result);
        }
    }


    /**
     * 绘制圆形
     */
    private void DrawCricle(int radius, GeoPoint point, boolean isOnFence) {
        // A null centre draws nothing.
        if (point != null) {
            double[] doubles = GPSUtil.gps84_To_bd09(point.getLat(), point.getLon());
            double lat = doubles[0];
            double lng = doubles[1];
            AppLog.Loge("location_dw1", lat + "---" + lng);
            LatLng geoPoint = new LatLng(lat, lng);
            int fill_color_qing = getResources().getColor(R.color.map_fill_color_red);
            int stroke_color = getResources().getColor(R.color.fence_red);
            if (isOnFence) {
                fill_color_qing = getResources().getColor(R.color.map_fill_color_qing);
                stroke_color = getResources().getColor(R.color.fence_red);
            }
            OverlayOptions options = new CircleOptions()
                    .center(geoPoint)
                    .radius(radius)
                    .fillColor(fill_color_qing) //填充颜色
                    .stroke(new Stroke(2, stroke_color));
            // The circle is tracked in circleFenceList so later redraws and fence-off handling can
            // remove it.
            Circle circle = (Circle) baiduMap.addOverlay(options);
            circleFenceList.add(circle);
            LgqLogPlus.e("显示围栏个数0000000000000====="+circleFenceList.size());
        }
    }

}
