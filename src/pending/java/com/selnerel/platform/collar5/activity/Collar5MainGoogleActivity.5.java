package com.selnerel.platform.collar5.activity;
import android.text.TextUtils;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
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

public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    private static int GOOGLE_TOP;
    private GoogleMap googleMap;
    private List<PolygonGoogleBean> list_overlay;

    /**
     * Maps each device marker to its device code.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    /**
     * Position-point markers whose snippet is a numeric index.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Derived from the last enabled fence in getIsOnFence.
     */
    private int type = 1;//围栏类型，2为跟随围栏，1为普通围栏
    private int historyShowMarkCount = 0;

    /**
     * 表明当前显示的设备指针
     */
    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private int selectPos = 0;

    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private List<FenceListBean> fenceListBeans;
    private List<Circle> circleFenceList = new ArrayList<>();

    private View ll_Fence;

    /**
     * The device's package state is checked first. With no package, the user is offered
     * activation. With an expired package, owners are offered payment and authorised users only a
     * notice. Only a device with a valid package gets its marker selected. A device missing from
     * the data centre or the device list is ignored silently.
     */
    private void showClickMarker(String deviceCode, boolean isRefresh) {
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(deviceCode);
        if (dto == null) {
            return;
        }
        if (dto.isHasPackage() == 0) {
            //未开通套餐
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                    LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            final DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (device == null) {
                return;
            }
            // 1 means the device belongs to this user and 0 means it was shared with them, as the
            // log text states.
            int isOwner = device.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                        String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                            }
                        });
            } else {
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()), LangComm.getString("confirm"), null);

            }
        } else {
            Marker mark = getMarkerByCode(allMarkers, deviceCode);
            if (mark != null) {
                showClickMarker(mark, isRefresh);
            }
        }
    }

    /**
     * Markers in "markers" are position points whose snippet holds their index. A click on one
     * only records selectPos and stops. An empty or non-numeric snippet falls through to the
     * device lookup. Returns true when the click was handled.
     */
    private boolean showClickMarker(Marker mark, boolean isRefresh) {
        if (mark == null) {
            return false;
        }
        try {
            //选择的位置点
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    if (mark.equals(markers.get(i))) {
                        String snippet = mark.getSnippet();
                        AppLog.Loge("点击的为描点," + snippet);
                        if (!AppUtils.IsNullString(snippet)) {
                            selectPos = Integer.parseInt(snippet);
                            return true;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // mDevCode must be set before the calls below, because several of them read the field
        // rather than take a parameter. The clicked marker is raised only after all markers have
        // been added or modified.
        String deviceCode = allMarkers.get(mark);
        if (!TextUtils.isEmpty(deviceCode)) {
            mDevCode = deviceCode;
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTimeC5(this, deviceCode, DataCenterC5.collarListC5);
            AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);
            updateCollarFence(mDevCode);
            Collar5InforDTO inforByCode = DataCenterC5.getInforByCodeC5(deviceCode);
            moveThePosition(inforByCode);
            showLocation(inforByCode, isRefresh);
            setUrgency();
            setTrackBacnk();
            setAllMarkIcon();
            //全部描点
            AddOrModifyAllMarker(DataCenterC5.collarListC5);
            upLoctionOrStatu(mDevCode);
            setMarkerTop(mark);
            checkCollRealOnline(mDevCode, false);
            startScan(mDevCode);
            ShowInfoWindow(deviceCode);
            setFenceView(false);
            return true;
        }
        return false;
    }

    /**
     * 将当前描点置顶
     *
     * @param mark
     */
    private void setMarkerTop(Marker mark) {
        // The pre-increment gives every raised marker a z-index above all earlier ones. Starting
        // from 0, three selections assign 1, 2 and 3. The counter is static, so it is shared by
        // all instances of this activity.
        int markerZIndex = ++GOOGLE_TOP;
        mark.setZIndex(markerZIndex);
    }

    /**
     * 点击地图设置图上的正圆或者不规则图形，如果在范围之内就是青色，不在就是红色
     *
     * @param newData 点击去获取描点信息 需要刷新数据
     */
    private void setFenceView(final boolean newData) {
        // Fence data is fetched only while the device's fence status is "on". When it is off,
        // every drawn circle is removed (circleFenceList holds circles of all devices), along with
        // the current device's polygons.
        final Collar5InforDTO inforBycode = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforBycode != null) {
            String fenceStatus = inforBycode.getFenceStatus();
            if ("on".equals(fenceStatus)) {
                int drawble = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    drawble = R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(drawble);
                //获取当前设备的围栏数据
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        List<FenceListBean> listBeans = (List<FenceListBean>) o;
                        DataHelper.setFenceListBean(listBeans);
                        fenceListBeans = listBeans;
                        AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                        // newData removes the current device's polygons and redraws the map data
                        // before the fence check draws fences again.
                        if (newData) {
                            removeOverly(false);
                            setAllDataInMap();
                        }
                        getIsOnFence(fenceListBeans, inforBycode);
                    }

                    @Override
                    public boolean onFail(int i, String s) {
                        return false;
                    }
                });
            } else {
                //如果关闭的话 清空图上所有的圈
                for (Circle c : circleFenceList) {
                    c.remove();
                }
                circleFenceList.clear();
                removeOverly(false);
                int drawble = R.drawable.collar_main_fence_1;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    drawble = R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(drawble);
                //还要处理红圈数据
                dealWithWarnText(inforBycode);
            }
        }
    }

    /**
     * 先选出开启状态的围栏数据，然后通过开启状态的进行调接口判断收是否出纠
     *
     * @param fenceListBeans
     */
    private void getIsOnFence(List<FenceListBean> fenceListBeans, final Collar5InforDTO inforBycode) {
        // Only enabled fences take part in the out-of-fence check and in drawing.
        final List<FenceListBean> onFenceList = new ArrayList<>();
        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {
                for (int i = 0; i < onFenceList.size(); i++) {
                    // Only the last enabled fence decides the type. For example, enabled fences of
                    // types 2, 2, 1 give type 1 and a non-follow device. With no enabled fences,
                    // type and the device's follow flag keep their previous values.
                    type = onFenceList.get(i).getFenceType();
                }
                if (type == 2) {
                    //跟随围栏
                    if (inforBycode != null) {
                        inforBycode.setFollowFence(true);
                    }
                    type = 2;
                } else {
                    //普通围栏
                    if (inforBycode != null) {
                        inforBycode.setFollowFence(false);
                    }
                    type = 1;
                }
            }
        }
        // 判断设备在所有的圈内是否出界
        final boolean isOutFence = PolyUtils.isOutFenceFollowC5(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        AppLog.Loge("C5判断设备在所有围栏里是否出界:"+isOutFence);
        //设置左侧宠物头像显示哪一种颜色
        setLeftPetIcon(isOutFence, mDevCode);
        //这是获取到的开启的围栏数据 要等于判断出界和区分展示
        if (onFenceList.size() > 0) {
            List<UpToCheckbean> upList = new ArrayList<>();
            // A single UpToCheckbean carries every enabled fence ID. Its device code is taken from
            // the last non-null fence, so all fences are assumed to belong to one device. upList
            // always holds exactly this one entry.
            UpToCheckbean checkbean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < onFenceList.size(); i++) {

                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    checkbean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }
            checkbean.setFenceIds(fenceIds);
            upList.add(checkbean);
            if (upList.size() > 0) {
                String json = new Gson().toJson(upList);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon,
                            AppUtils.getUserToken(this), new MyNetBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The response is kept in a field that judageFollowOrCommon
                                    // and DrawPolygon consult for colouring. Old circles are
                                    // removed first so repeated responses do not stack circles.
                                    chenkOutFenceBeans = (List<ChenkOutFenceBean>) o;
                                    AppLog.Loge("fence", chenkOutFenceBeans.toString());
                                    for (Circle c : circleFenceList) {
                                        c.remove();
                                    }
                                    circleFenceList.clear();
                                    //开始绘图
                                    for (int x = 0; x < onFenceList.size(); x++) {
                                        int shape = onFenceList.get(x).getShape();
                                        int fenceType = onFenceList.get(x).getFenceType();
                                        String fenceData = (String) onFenceList.get(x).getFenceData();
                                        String fenceID = onFenceList.get(x).getFenceID();
                                        AppLog.Loge("fence", "绘制的围栏样式，shap：" + shape + "---type:" + fenceType + "---围栏id:" + fenceID + "--围栏数据：" + fenceData);
                                        if (shape == 1) {//正圆
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                judageFollowOrCommon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        } else {
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                DrawPolygon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        }
                                    }

                                }

                                @Override
                                public boolean onFail(int i, String s) {
                                    // On failure the same fences are still drawn, but
                                    // chenkOutFenceBeans keeps whatever an earlier response left.
                                    // Colours then come from that older verdict, or from the local
                                    // geometry test if no response ever arrived.
                                    for (Circle c : circleFenceList) {
                                        c.remove();
                                    }
                                    circleFenceList.clear();
                                    //开始绘图
                                    for (int x = 0; x < onFenceList.size(); x++) {
                                        int shape = onFenceList.get(x).getShape();
                                        int fenceType = onFenceList.get(x).getFenceType();
                                        if (shape == 1) {//正圆
                                            String fenceData = (String) onFenceList.get(x).getFenceData();
                                            String fenceID = onFenceList.get(x).getFenceID();
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                judageFollowOrCommon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        } else {
                                            String fenceData = (String) onFenceList.get(x).getFenceData();
                                            String fenceID = onFenceList.get(x).getFenceID();
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                DrawPolygon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        }
                                    }
                                    return false;
                                }
                            });
                }
            }
            // This runs right after the request is issued, not inside its callback. The warning
            // therefore depends only on the local isOutFence result, never on the server reply.
            if (isOutFence) {
                /**
                 * 可以跳转 报警 也可以直接显示描点对话框 当前就显示出界对话框
                 */
                inforBycode.setOutFence(true);
                showFenceWarn(inforBycode);
            }
        }
    }


    /**
     * 进行绘制，区分正圆跟随 否则就正常画
     *
     * @param fenceData
     * @param fenceType
     * @param inforBycode
     */
    private void judageFollowOrCommon(String fenceData, int fenceType, boolean isOutFence, Collar5InforDTO inforBycode, String fenceId) {
        // A follow fence stores only a radius as its JSON data, e.g. "150" parses to 150.0. It is
        // centred on DataCenter.locationLat/Lon rather than on a stored point. Any other type
        // stores a FenceDataBean with its own centre and radius.
        if (fenceType == 2) {
            //跟随类型，以当前定位为圆心
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLat(DataCenter.locationLat);
            geoPoint.setLon(DataCenter.locationLon);
            Double radius = new Gson().fromJson(fenceData, Double.class);
            if (radius != null) {
                com.baidu.mapapi.model.LatLng devicePos = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                boolean isRange;
                // A server verdict overrides the local geometry test. The default is "in range",
                // and it holds when no entry matches this device and fence ID. The stored value
                // means "out", so it is negated. If several entries match, the last one wins.
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    isRange = true;
                    for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                            if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                    isRange = !(Boolean) chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                }
                            }
                        }
                    }
                } else {
                    // The radius is truncated, not rounded, so 150.9 becomes 150 metres for both
                    // the range test and the drawn circle.
                    isRange = PolyUtils.isRange(devicePos, radius.intValue(), targetPos);
                }
                DrawCricle(radius.intValue(), geoPoint, isRange);
            }
        } else {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double radius = fenceDataBean.getRadius();
                if (radius != null) {
                    com.baidu.mapapi.model.LatLng devicePos = new com.baidu.mapapi.model.LatLng(geoPoint.getLat(), geoPoint.getLon());
                    com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                    boolean isRange;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        isRange = true;
                        for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                        isRange = !(Boolean) chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                    }
                                }
                            }
                        }
                    } else {
                        isRange = PolyUtils.isRange(devicePos, radius.intValue(), targetPos);
                    }
                    //用围栏圆心画圆
                    DrawCricle(radius.intValue(), geoPoint, isRange);
                }
            }
        }
    }

    /**
     * geo里面放着的是圆点经度纬度     radius 是半径
     *
     * @param radius
     * @param geoPoint 放着的是圆点经度纬度
     * @param isRange  是否在范围之内，范围外为红色
     */
    private void DrawCricle(int radius, GeoPoint geoPoint, boolean isRange) {
        if (geoPoint != null) {
            LatLng circlelatlgn;
            // Fence coordinates are stored as WGS-84 and converted to GCJ-02 before being placed
            // on the Google map.
            double[] doubleLatLng = GPSUtil.gps84_To_Gcj02(geoPoint.getLat(), geoPoint.getLon());
            circlelatlgn = new LatLng(doubleLatLng[0], doubleLatLng[1]);

            // Red fill marks "out of range" and cyan fill marks "in range". The stroke colour is
            // the same in both cases.
            int color = getResources().getColor(R.color.map_fill_color_red);
            int lineColor = getResources().getColor(R.color.fence_red);
            if (isRange) {
                color = getResources().getColor(R.color.map_fill_color_qing);
                lineColor = getResources().getColor(R.color.fence_red);
            }
            CircleOptions options = new CircleOptions()
                    .center(circlelatlgn)
                    .radius(radius)
                    .fillColor(color)
                    .strokeColor(lineColor)
                    .strokeWidth(2);
            Circle circle = googleMap.addCircle(options);
            circleFenceList.add(circle);
        }
    }

    /**
     * 绘制经纬度集合对应的多边形,并且将polygon综合放在list_overlay
     *
     * @param fenceData
     */
    private void DrawPolygon(String fenceData, int fenceType, boolean isOutFence, Collar5InforDTO inforBycode, String fenceId) {
        if (!StringUtils.isEmpty(fenceData)) {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean != null) {
                List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
                if (geoPoints != null && geoPoints.size() > 0) {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int v = 0; v < geoPoints.size(); v++) {
                        double[] doubleLatLng = GPSUtil.gps84_To_Gcj02(geoPoints.get(v).getLat(), geoPoints.get(v).getLon());
                        LatLng latlng = new LatLng(doubleLatLng[0], doubleLatLng[1]);
                        latLngList.add(latlng);
                    }

                    if (latLngList.size() > 0) {
                        boolean isRange;
                        // PolyUtils works on the Baidu LatLng type, so the converted vertices are
                        // copied into that type. No further conversion happens here.
                        List<com.baidu.mapapi.model.LatLng> latLngs = new ArrayList<>();
                        for (int x = 0; x < latLngList.size(); x++) {
                            latLngs.add(new com.baidu.mapapi.model.LatLng(latLngList.get(x).latitude, latLngList.get(x).longitude));
                        }
                        // The device position gets the same WGS-84 to GCJ-02 conversion as the
                        // polygon vertices. This keeps the point-in-polygon test in one coordinate
                        // system.
                        double[] gcjPos = GPSUtil.gps84_To_Gcj02(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                        //计算该设备位置和当前目标点位置   目标点是主要宠物的数据
                        com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(gcjPos[0], gcjPos[1]);
                        if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                            isRange = true;
                            for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                                if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                                    if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                            isRange = !(Boolean) chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                        }
                                    }
                                }
                            }
                        } else {
                            isRange = PolyUtils.IsPtInPoly2(latLngs, targetPos);
                        }
                        int color = getResources().getColor(R.color.map_fill_color_red);
                        int lineColor = getResources().getColor(R.color.fence_red);
                        if (isRange) {
                            color = getResources().getColor(R.color.map_fill_color_qing);
                            lineColor = getResources().getColor(R.color.fence_red);
                        }
                        PolygonOptions PolygonOptions = new PolygonOptions()
                                .addAll(latLngList)
                                .fillColor(color)
                                .strokeColor(lineColor)
                                .strokeWidth(3);
                        Polygon addPolygon = googleMap.addPolygon(PolygonOptions);
                        // Each polygon is tagged with the device that was selected when it was
                        // drawn, so removeOverly can tell current-device polygons from others.
                        PolygonGoogleBean overlay = new PolygonGoogleBean();
                        overlay.setmDeviceCode(mDevCode);
                        overlay.setPolygon(addPolygon);
                        list_overlay.add(overlay);


                    }
                }

            }
        }
    }

    /**
     * true :移除其他设备的多边形
     * false：移除当前设备的多边形
     * 之后清空list_overlay
     *
     * @param tag
     */
    private void removeOverly(boolean tag) {
        if (list_overlay.size() > 0) {
            if (tag) {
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


}
