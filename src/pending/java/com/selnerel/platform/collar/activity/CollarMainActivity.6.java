package com.selnerel.platform.collar.activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import pl.droidsonroids.gif.GifImageView;

//详情
public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    //Start Map
    private BaiduMap baiduMap;
    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<Circle> circleFenceList = new ArrayList<>();
    private GifImageView iv_Location;
    private View ll_Location;
    private View ll_Fence;
    private View ll_mark;
    private View ll_trackRecord;
    private View ll_sports;
    private View ll_led;
    private View sv_Location_error;
    private ListView lv_Location_error;
    private View ll_trackRecordShow;
    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;

    private GifImageView gif_fenceWarn;
    private View pet_other_infor;
    private ImageView iv_pet_show;
    private TextView tv_last_location_time;

    private TextView tv_offlineStatus;
    private TextView tv_offlineStatusHelp;
    private View view_offlineStatus;
    private View view_offlineStatusHelp;
    private View view_showOfflineDialog;
    private TextView tv_OfflineTitle;
    private TextView tv_OfflineContent;
    private TextView tv_OfflineTips;
    private Button btn_OfflineSure;
    private DeviceInfo mDeviceInfo;
    private View view_petShow;
    private ImageView iv_devLogo;
    private ImageView iv_devStatus;
    private View view_rightShow;
    private View view_petBg;
    private View maxScrollView;
    private View ll_more_show;

    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private ImageView ivSig;
    private TextView ivSigType;

    private View layoutFenceOpen;
    private TextView tvFenceOpen;
    private View layoutFenceWarn;
    private TextView tvFenceWarn;
    private View layoutIndicateMarker;

    private ImageView ivMarkerPostion;
    private LocationErrorAdapter mLocationErrorAdapter;

    List<ChenkOutFenceBean> chenkOutFenceBeans;
    int dianlian;
    private String mDevCode;
    private int flag_function = 0;
    private boolean isShowReminderNotice = false;
    int i = 0;
    private boolean isRunning = false;

    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_MAEK = "CLICK_MAEK";

    /**
     * Draws one fence circle and colours it by whether the device is inside. With mapType 2,
     * jsonValue holds only a radius and the centre is DataCenter's current location; otherwise
     * jsonValue is a FenceDataBean carrying its own centre and radius. mData.getWorkInfo() must be
     * non-null.
     */
    private void judageFollowOrCommon(String jsonValue, int mapType, boolean isMarkerPostion, CollarInforDTO mData, String id) {
        if (mapType == 2) {//圆
            GeoPoint geoPoint = new GeoPoint();
            double[] point = {DataCenter.locationLat, DataCenter.locationLon};
            geoPoint.setLat(point[0]);
            geoPoint.setLon(point[1]);
            Double radius = new Gson().fromJson(jsonValue, Double.class);
            if (radius != null) {
                LatLng latLng1 = new LatLng(point[0], point[1]);
                LatLng latLng2 = new LatLng(mData.getWorkInfo().getLat(), mData.getWorkInfo().getLon());
                boolean isInfence = true;
                // A non-empty chenkOutFenceBeans overrides local geometry. Only the entry for
                // mDevCode with a flag for this fence id counts, and the loop does not stop, so
                // the last such entry wins. With no matching entry, or an empty id, the fence is
                // drawn as inside.
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                            if (!StringUtils.isEmpty(id)) {
                                if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(id) != null) {
                                        // The stored flag means "is out", so it is negated. The
                                        // map value must be a Boolean for this cast.
                                        isInfence = !(Boolean) chenkOutFenceBeans.get(i).getFenceIsOutData().get(id);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The local check runs only when no server flags were loaded. Both points are
                    // the raw stored coordinates, so they are compared in the same system before
                    // DrawCricle converts the centre.
                    isInfence = PolyUtils.isRange(latLng1, radius.intValue(), latLng2);
                }
                // intValue() truncates the radius, e.g. 150.9 becomes a 150 m circle.
                DrawCricle(radius.intValue(), geoPoint, isInfence);
            }
        } else {
            // A null result, such as from empty JSON, draws nothing. getGeoPoint() must be
            // non-null once the bean parses.
            FenceDataBean fenceDataBean = new Gson().fromJson(jsonValue, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double radius = fenceDataBean.getRadius();
                if (radius != null) {
                    LatLng latLng1 = new LatLng(geoPoint.getLat(), geoPoint.getLon());
                    LatLng latLng2 = new LatLng(mData.getWorkInfo().getLat(), mData.getWorkInfo().getLon());
                    boolean isInfence = true;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                                if (!StringUtils.isEmpty(id)) {
                                    if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(id) != null) {
                                            isInfence = !(Boolean) chenkOutFenceBeans.get(i).getFenceIsOutData().get(id);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The same local fallback as the radius-only branch, centred on the
                        // fence's own point.
                        isInfence = PolyUtils.isRange(latLng1, radius.intValue(), latLng2);
                    }
                    DrawCricle(radius.intValue(), geoPoint, isInfence);
                }
            }
        }
    }

    /**
     * Does nothing for a null centre. Fence points are WGS-84 and are converted to BD-09 before
     * drawing, because the Baidu map would otherwise shift them. Outside is red and inside is the
     * blue/cyan pair.
     */
    private void DrawCricle(int radiuss, GeoPoint geoPoint, boolean isInfence) {
        if (geoPoint == null) {
            return;
        }
        // gps84_To_bd09 returns [lat, lon] in that order.
        double[] bd_point = GPSUtil.gps84_To_bd09(geoPoint.getLat(), geoPoint.getLon());
        double lat = bd_point[0];
        double lon = bd_point[1];
        AppLog.Loge("location_dw1", lat + "---" + lon);
        LatLng center = new LatLng(lat, lon);
        int fillColor = getResources().getColor(R.color.map_fill_color_red);
        int strokeColor = getResources().getColor(R.color.fence_red22);
        if (isInfence) {
            fillColor = getResources().getColor(R.color.map_fill_color_qing);
            strokeColor = getResources().getColor(R.color.fence_blue22);
        }

        // 定义圆形的边框样式
        CircleOptions options = new CircleOptions().center(center)
                .radius(radiuss).fillColor(fillColor)
                .stroke(new Stroke(4, strokeColor));
        // 在地图上添加圆形
        Circle circle = (Circle) baiduMap.addOverlay(options);
        // Each call adds a new overlay. This list is the only reference kept to the circles drawn
        // here.
        circleFenceList.add(circle);
    }

    /**
     * Re-renders every marker's icon. The marker for mDevCode is rendered as the current pet, and
     * a marker with a null code never is.
     */
    private void setAllMarkIcon() {
        Set<Marker> marks = allMarkers.keySet();
        for (Marker mark : marks) {
            String devCode = allMarkers.get(mark);
            String url = null;
            CollarInforDTO mData = DataCenter.getInforByCode(devCode);
            if (mData != null && mData.getPet() != null) {
                if (mData.getPet() != null) {
                    if (mData.getPet().getPortrait() != null) {
                        url = mData.getPet().getPortrait();
                    }
                }
            }
            Boolean isonMove = null;
            if (mData != null && mData.getWorkInfo() != null) {
                String str = mData.getWorkInfo().getStatus();
                isonMove = "on".equals(str);
            }
            boolean isCurrentPet = false;
            if (devCode != null && devCode.equals(mDevCode)) {
                isCurrentPet = true;
            }
            // The icon is built from mData, which may be null when DataCenter has no entry for
            // this code.
            mark.setIcon(HomeSetMarkerIcon.getMyMarkerOptions(mContext, mData, isCurrentPet));
        }
    }

    /**
     * Refreshes the status panel for one device. When the location JSON is empty, ivSigType keeps
     * its previous visibility and text.
     */
    private void ShowInfoWindow(String devCode) {
        CollarInforDTO mData = DataCenter.getInforByCode(devCode);
        if (mData != null) {
            if (!AppUtils.IsNullString(mData.getLocation())) {
                Location location = new Gson().fromJson(mData.getLocation(), Location.class);
                if (!AppUtils.IsNullString(location.getType())) {
                    // The positioning-type label is shown only on the "ceshi" and "production"
                    // channels, but its text is set on every channel.
                    if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(location.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }
            setLastTime(mData);
            RealLocation workInfo = mData.getWorkInfo();
            if (workInfo != null) {
                int dsignal = workInfo.getSig();
                setDevSig(dsignal);
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }

            }
            updateLedLight(mData);
        }

        // Runs even when DataCenter has no data for devCode, so the title and online state still
        // update.
        dealWithTitleShow();


    }

    /**
     * Online state is decided by comparing Status with the localized "offline" string, so it
     * follows the current language.
     */
    private void dealWithTitleShow() {
        String OfflineValue = "";
        DeviceInfo mDeviceInfo1 = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDeviceInfo1 != null && mDeviceInfo1.Status.equals(LangComm.getString("offline"))) {
            OfflineValue = "(" + LangComm.getString("offline") + ")";
        }
        if (mDeviceInfo1 != null) {
            if (!AppUtils.IsNullString(OfflineValue)) {
                tvTextTitle.setText(mDeviceInfo1.getNickName() + OfflineValue);
            } else {
                tvTextTitle.setText(mDeviceInfo1.getNickName());
            }
        }
        // A device missing from AppContext1.DeviceList is treated as offline. That shows the
        // offline bar and a battery of 0, and it needs mDeviceInfo to be non-null.
        if (mDeviceInfo1 != null && !mDeviceInfo1.Status.equals(LangComm.getString("offline"))) {
            mDeviceInfo.setOnline(true);
            view_offlineStatus.setVisibility(View.GONE);
            // dianlian holds the battery level and is shown only while online.
            setBattery(dianlian);
        } else {
            view_offlineStatus.setVisibility(View.VISIBLE);
            mDeviceInfo.setOnline(false);
            setBattery(0);
        }

        CollarInforDTO mDataInfor = DataCenter.getInforByCode(mDevCode);
        if (mDataInfor != null && mDataInfor.getPet() != null) {
            int defaultResID = R.drawable.icon_dog_defult;
            // petType 1 uses the cat placeholder and every other value uses the dog placeholder.
            // The placeholder is also passed as the fallback while the portrait URL loads.
            if (mDataInfor.getPet().getPetType() == 1) {
                defaultResID = R.drawable.icon_cat_defult;
            }
            if (mDataInfor.getPet().getPortrait() != null && !AppUtils.IsNullString(mDataInfor.getPet().getPortrait())) {
                String petLogo = mDataInfor.getPet().getPortrait();
                ImageLoadUtil.setImageByUrl(petLogo, iv_devLogo, defaultResID);
            } else {
                iv_devLogo.setImageResource(defaultResID);
            }
        } else {
            // Used when there is no pet data at all.
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        // The out-of-fence badge appears only when fencing is "on" and the device reports being
        // outside. Every other case clears it.
        if (mDataInfor != null && "on".equals(mDataInfor.getFenceStatus())) {
            if (!mDataInfor.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.kong);
            } else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        } else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }


    private void initControl() {
        tv_last_location_time = (TextView) findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);
        ll_more_show = findViewById(R.id.ll_more_show);
        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
        iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);
        gif_fenceWarn = (GifImageView) findViewById(R.id.gif_fenceWarn);
        gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);


        sv_Location_error = findViewById(R.id.sv_Location_error);
        lv_Location_error = (ListView) findViewById(R.id.lv_Location_error);
        // The adapter and its close listener are attached before initLocationError() runs.
        mLocationErrorAdapter = new LocationErrorAdapter(mContext);
        mLocationErrorAdapter.setCloseClickListener(closeClickListener);
        lv_Location_error.setAdapter(mLocationErrorAdapter);
        initLocationError();

        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = (TextView) findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);


        ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE);
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE);
        tvBattery = (TextView) findViewById(R.id.tvBattery);

        ivSig = (ImageView) findViewById(R.id.ivSig);
        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);

        layoutFenceOpen = findViewById(R.id.layoutFenceOpen);
        tvFenceOpen = (TextView) findViewById(R.id.tvFenceOpen);
        tvFenceOpen.setText(LangComm.getString("fence_open"));
        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);

        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);
        initPetList();
        ll_mark = findViewById(R.id.ll_mark);
        // ll_mark is looked up first because setMarkBacnk() runs right after it.
        setMarkBacnk();
        ll_trackRecord = findViewById(R.id.ll_trackRecord);
        // ll_trackRecord is looked up first because setTrackBacnk() runs right after it.
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);

        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                // The network check comes before the service-permission check, so offline taps
                // only show the toast.
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                if (PermisstionUtils.HasSportServie(CollarMainActivity.this, mDevCode)) {
                    showSportData();
                }
            }
        });
        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int locationForID = R.drawable.ic_c4_location;
        // Dark mode swaps in the night variant of the location icon.
        if (AppUtils.getDarkModeStatus(mContext)) {
            locationForID = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(locationForID);
        ll_Location = findViewById(R.id.ll_Location);
        ll_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the reminder notice is up, the location, fence and mark buttons pass their
                // CLICK_ tag to clickReminder instead of acting.
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                //数据打点
                AppDataPointUtils.saveOnePoint(1, "positioning");
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                // Unlike the fence and mark buttons, this one has no network check. The map always
                // recentres, and showLocation is skipped while isRunning is set.
                moveThePosition(mData);
                if (!isRunning) {
                    showLocation(mData, true);
                }

            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_FENCE);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                if (PermisstionUtils.HasFenceServie(CollarMainActivity.this, mDevCode)) {
                    // A true result from judageLocationStatus aborts the fence action.
                    if (judageLocationStatus(true)) {
                        return;
                    }
                    onFenceClick(true);
                }
            }
        });
        ll_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                if (PermisstionUtils.HasTrackServie(CollarMainActivity.this, mDevCode)) {
                    if (judageLocationStatus(true)) {
                        return;
                    }
                    // flag_function is reset to 0 before onOrMark() reads it.
                    flag_function = 0;
                    onOrMark();
                }
            }
        });

        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
    }

    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = (TextView) findViewById(R.id.tv_offlineStatus);
        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = (TextView) findViewById(R.id.tv_offlineStatusHelp);
        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = (TextView) findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = (TextView) findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = (TextView) findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = (Button) findViewById(R.id.btn_OfflineSure);
        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        view_showOfflineDialog.setVisibility(View.GONE);
        // setOnClickListener makes a view clickable even with a null listener. The overlay
        // therefore consumes taps instead of passing them to the map beneath.
        view_showOfflineDialog.setOnClickListener(null);
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens in 300 ms. Closing uses a faster 100 ms.
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW, 300);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only when the overlay is visible, so a repeated tap does not run the hide
                // animation again.
                if (view_showOfflineDialog.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100);
                }
            }
        });
    }
}
