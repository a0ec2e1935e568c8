package com.selnerel.platform.collar.activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dto.CircularFence;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.GeoFenceDTO;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import pl.droidsonroids.gif.GifImageView;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener,
        MyDialog.SaveTrackRecodeImpl {

    private GoogleMap googleMap;
    private View maxScrollView;
    private ImageView iv_pet_show;
    private View view_petShow;
    private View view_rightShow;
    private View view_petBg;
    private View pet_other_infor;
    private View view_offlineStatus;
    private View ll_more_show;
    private ImageView iv_devLogo;
    private ImageView iv_devStatus;
    private ListView lv_Location_error;
    private LocationErrorAdapter mLocationErrorAdapter;
    private View sv_Location_error;
    private View ll_trackRecord;
    private View ll_mark;

    private GifImageView iv_Location;
    private View ll_Location;
    private View ll_Fence;
    private GifImageView gif_fenceWarn;
    private View ll_sports;

    private String mDevCode;
    private View ll_trackRecordShow;
    private TextView tv_trackRecordShow_tip;
    private TextView tv_last_location_time;
    private ImageView iv_trackRecordShow_tip;
    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private ImageView ivSig;
    private TextView ivSigType;
    private View layoutFenceOpen;
    private TextView tvFenceOpen;
    private View layoutFenceWarn;
    private TextView tvFenceWarn;
    private View ll_led;
    private View layoutIndicateMarker;
    private ImageView ivMarkerPostion;

    private Gson mGson = new Gson();

    /**
     * Maps each map marker to its device code. setAllMarkIcon replaces the whole map, because
     * removed markers are re-added as new Marker objects.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<Circle> circleFenceList = new ArrayList<>();

    /**
     * These tags tell clickReminder which button was pressed while the reminder notice was
     * showing.
     */
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_LOCATION = "CLICK_LOCATION";

    private int flag_function = 0;

    /**
     * 百分比
     **/
    private TextView baifebnte;
    private TextView timete;
    private TextView ztte;
    private RelativeLayout mylocationre;
    /**
     * Reset to 0 each time a locate run starts.
     */
    private long timeCount = 0;//计时
    private Handler handlerTime = new Handler(Looper.getMainLooper());
    private ZzHorizontalProgressBar horizontalProgressBar;

    /**
     * Reset to 100 each time a locate run starts.
     */
    private long delayMillis = 100;

    private boolean isShowReminderNotice = false;
    private boolean isRunning = false;
    /**
     * Starts at 33 and is replaced by a random value in 32..40 when a draw succeeds.
     */
    private long connectTime = 33;

    /**
     * 在地图上绘制已开启的圆形围栏
     */
    private void drawFence(List<GeoFenceDTO> list) {

        for (GeoFenceDTO fence : list) {

            // Only enabled fences are drawn. Null entries are skipped, but a null list is not
            // handled.
            if (fence != null && fence.getStatus()) {
                String fenceData = fence.getFenceData();

                CircularFence fenceMark = mGson.fromJson(fenceData, CircularFence.class);
                // The radius is truncated, not rounded. For example, 150.9 metres becomes a
                // 150-metre circle.
                int radius = (int) fenceMark.getRadius();

                GeoPoint home = fenceMark.getGeoPoint();
                if (home != null) {

                    // The stored fence centre is converted with gps84_To_Gcj02 before drawing, so
                    // it lines up with markers converted the same way.
                    double toGps[] = GPSUtil.gps84_To_Gcj02(home.getLat(), home.getLon());

                    double latf = toGps[0];
                    double lonf = toGps[1];


                    LatLng latLng = new LatLng(latf, lonf);

                    int fillColor = getResources().getColor(R.color.transparent);
                    int strokeColor = getResources().getColor(R.color.fance_stroke);

                    // The default is a transparent fill with the fance_stroke outline. It switches
                    // to fance_fill with a fence_red outline only when device info exists and the
                    // device is not outside the fence.
                    CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
                    if (inforDTO != null) {
                        if (!inforDTO.isOutFence()) {
                            fillColor = getResources().getColor(R.color.fance_fill);
                            strokeColor = getResources().getColor(R.color.fence_red);
                        }
                    }


                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .radius(radius)
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(2);
                    Circle circle = googleMap.addCircle(circleOptions);
                    // Every circle added to the map is also recorded here, so the list mirrors the
                    // drawn fences.
                    circleFenceList.add(circle);


                }
            }
        }
    }

    /**
     * 更换marker的icon
     */
    private void setAllMarkIcon() {
        // Rebuilds every tracked marker from the latest device info so that icon and position
        // reflect the current state. Only the marker for mDevCode is drawn as selected.
        Map<Marker, String> cach = new HashMap<>();
        // Marker keys cannot be swapped while allMarkers' key set is being iterated. A HashMap
        // changed mid-iteration throws ConcurrentModificationException, so the replacements are
        // collected in cach and swapped in afterwards.
        for (Marker mm : allMarkers.keySet()) {
            String deviceCode = allMarkers.get(mm);

            CollarInforDTO externalInforBean = DataCenter.getInforByCode(deviceCode);

            String portraitUrl = "";
            if (externalInforBean != null) {
                if (externalInforBean.getPet() != null) {
                    if (externalInforBean.getPet().getPortrait() != null) {
                        portraitUrl = externalInforBean.getPet().getPortrait();
                    }
                }
            }

            boolean status = false;
            if (externalInforBean != null && externalInforBean.getWorkInfo() != null) {
                status = "on".equals(externalInforBean.getWorkInfo().getStatus());
            }
            //判断有没有选中
            boolean isChecked = false;
            // A marker with a null device code is never drawn as selected.
            if (deviceCode != null) {
                isChecked = deviceCode.equals(mDevCode);
            }

            AppLog.Loge("点击的头像：" + portraitUrl);
            // A marker whose device has no info is neither removed nor copied into cach. It stays
            // on the map but drops out of allMarkers after the swap.
            if (externalInforBean != null) {

                mm.remove();
                // Uses the same gps84_To_Gcj02 conversion as drawFence, so markers and fence
                // circles share one coordinate frame.
                double gpsValue[] = GPSUtil.gps84_To_Gcj02(externalInforBean.getWorkInfo().getLat(), externalInforBean.getWorkInfo().getLon());
                LatLng latLng = new LatLng(gpsValue[0], gpsValue[1]);
                BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, externalInforBean, isChecked);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmapDescriptor);
                Marker marker = googleMap.addMarker(markerOptions);
                cach.put(marker, deviceCode);


            }
        }
        allMarkers = cach;

    }

    /**
     * 显示设备的定位类型、电量、信号等信息
     */
    private void ShowInfoWindow(String devicesCode) {

        CollarInforDTO externalInforBean = DataCenter.getInforByCode(devicesCode);

        if (externalInforBean != null) {


            // With no location string, ivSigType keeps whatever visibility it had before.
            if (!AppUtils.IsNullString(externalInforBean.getLocation())) {
                com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(externalInforBean.getLocation(),
                        com.selnerel.platform.collar.dto.Location.class);

                if (!AppUtils.IsNullString(location.getType())) {
                    //正式和测试版本才显示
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

            setLastTime(externalInforBean);

            RealLocation workInfo = externalInforBean.getWorkInfo();

            // Battery, signal and charging views are refreshed only when workInfo is present.
            // Otherwise they keep their last values.
            if (workInfo != null) {

                int surplusPowerSupply = workInfo.getPower();//剩余电池百分比电池的百分比
                setBattery(surplusPowerSupply);

                int devSignal = workInfo.getSig();
                setDevSig(devSignal);

                //是否在充电
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }

            }

            updateLedLight(externalInforBean);

        }
        // The title and avatar are refreshed even when no device info was found.
        dealWithTitleShow();
    }

    private void dealWithTitleShow() {
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        String offLineString = "";
        // The device counts as offline when it is missing from the device list or its status
        // equals the localized "offline" text. The comparison uses the translated string, so the
        // stored status must be in the same language.
        if (info != null && !info.Status.equals(LangComm.getString("offline"))) {

        } else {
            offLineString = "(" + LangComm.getString("offline") + ")";
        }

        // When the device is not in the list, the title is left unchanged, but the offline banner
        // below is still shown.
        if (info != null) {
            if (!AppUtils.IsNullString(offLineString)) {
                tvTextTitle.setText(info.getNickName() + offLineString);
            } else {
                tvTextTitle.setText(info.getNickName());
            }
        }
        if (info != null && !info.Status.equals(LangComm.getString("offline"))) {
            view_offlineStatus.setVisibility(View.GONE);
        } else {
            view_offlineStatus.setVisibility(View.VISIBLE);
        }


        //左上角设备头像
        CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
        if (externalInforBean != null && externalInforBean.getPet() != null) {

            int imageId = R.drawable.icon_dog_defult;
            // petType 1 picks the cat placeholder, and any other value picks the dog one. The
            // placeholder is also passed as the fallback for the portrait URL load.
            if (externalInforBean.getPet().getPetType() == 1) {
                imageId = R.drawable.icon_cat_defult;
            }
            if (externalInforBean.getPet().getPortrait() != null && !AppUtils.IsNullString(externalInforBean.getPet().getPortrait())) {
                ImageLoadUtil.setImageByUrl(externalInforBean.getPet().getPortrait(), iv_devLogo, imageId);
            } else {
                iv_devLogo.setImageResource(imageId);
            }
        } else {
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        //左上角设备状态 资源图片
        //只有开启围墙并且在围栏外，才显示出围栏图标
        if (externalInforBean != null && "on".equals(externalInforBean.getFenceStatus())) {

            if (!externalInforBean.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.kong);
            } else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        } else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }

    /**
     * 初始化控件
     */
    private void initControl() {

        mylocationre = (RelativeLayout) findViewById(R.id.locationre);
        mylocationre.setVisibility(View.GONE);
        ztte = (TextView) findViewById(R.id.zhengzaite);
        timete = (TextView) findViewById(R.id.timegrya);
        baifebnte = (TextView) findViewById(R.id.baifebnte);
        horizontalProgressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb);

        horizontalProgressBar.setBgColor(getResources().getColor(R.color.app_diliver_line));
        horizontalProgressBar.setProgressColor(getResources().getColor(R.color.main_status));
        // With a max of 100, progress values read directly as the percentage shown in baifebnte.
        horizontalProgressBar.setMax(100);

        String s = makeCheckCode();
        int parseInt = Integer.parseInt(s);
        // makeCheckCode must return a decimal integer string, or Integer.parseInt throws. It is
        // drawn up to 53 times until a value falls in 32..40. If none does, connectTime keeps its
        // previous value, which starts at 33. For example, draws of 87, 12 and 36 leave
        // connectTime at 36.
        for (int i = 0; i < 52; i++) {
            if (parseInt >= 32 && parseInt <= 40) {
                Log.e("lgq", "随机数==333== " + parseInt);
                connectTime = parseInt;
                break;
            } else {
                s = makeCheckCode();
                parseInt = Integer.parseInt(s);
            }
        }
        tv_last_location_time = (TextView)
                findViewById(R.id.tv_last_location_time);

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

        mLocationErrorAdapter = new LocationErrorAdapter(mContext);
        mLocationErrorAdapter.setCloseClickListener(closeClickListener);
        lv_Location_error.setAdapter(mLocationErrorAdapter);

        initLocationError();

        //轨迹回放
        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = (TextView)
                findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);

        ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE); //默认不显示
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE); //默认不显示
        tvBattery = (TextView) findViewById(R.id.tvBattery);

        ivSig = (ImageView) findViewById(R.id.ivSig);

        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE); //默认不显示

        layoutFenceOpen = findViewById(R.id.layoutFenceOpen);
        tvFenceOpen = (TextView) findViewById(R.id.tvFenceOpen);
        tvFenceOpen.setText(LangComm.getString("fence_open"));


        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);

        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);

        initPetList();

        ll_mark = findViewById(R.id.ll_mark);
        setMarkBacnk();
        ll_trackRecord = findViewById(R.id.ll_trackRecord);
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);


        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the fence and mark buttons, sports does not check the reminder notice. It
                // checks device info before the network.
                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }

                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                boolean performanceTimesAuth = PermisstionUtils.HasSportServie(CollarMainGoogleActivity.this, mDevCode);
                if (!performanceTimesAuth) {
                    return;
                }
                showSportData();
            }
        });

        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int locationImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;

        iv_Location.setImageResource(locationImg);
        ll_Location = findViewById(R.id.ll_Location);
        ll_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the reminder notice is up, the click is handed to clickReminder with this
                // button's tag instead of running the action.
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }


                /************* 功能点统计 *******************/
                AppDataPointUtils.saveOnePoint(1, "positioning");

                DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, info);

                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }
                moveThePosition(externalInforBean);
                // The map is re-centred on every click, but the progress sequence only restarts
                // while isRunning is false. A second click during a run does not reset the timer.
                if (!isRunning) {
                    LgqLogPlus.e("开始定位");
                    // The counter, percentage text and progress bar are reset together so a new
                    // run starts from 0%.
                    timeCount = 0;
                    baifebnte.setText("0%");
                    horizontalProgressBar.setProgress(0);
                    String s = makeCheckCode();
                    int parseInt = Integer.parseInt(s);
                    // Each new locate run draws a fresh connectTime in 32..40 with the same retry
                    // rule as initControl. Otherwise the last value is kept.
                    for (int i = 0; i < 52; i++) {
                        if (parseInt >= 32 && parseInt <= 40) {
                            Log.e("lgq", "随机数==333== " + parseInt);
                            connectTime = parseInt;
                            break;
                        } else {
                            s = makeCheckCode();
                            parseInt = Integer.parseInt(s);
                        }
                    }
                    delayMillis = 100;
                    // Any pending tick is cancelled before posting, so only one runnable is queued
                    // on the main looper at a time.
                    handlerTime.removeCallbacks(runnable);
                    if (handlerTime != null) {
                        handlerTime.postDelayed(runnable, delayMillis);
                    }

                    // The progress panel is hidden at startup and shown only once a locate run
                    // begins.
                    mylocationre.setVisibility(View.VISIBLE);
                    showLocation(externalInforBean, true);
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

                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }

                boolean isAuto = PermisstionUtils.HasFenceServie(CollarMainGoogleActivity.this, mDevCode);
                if (!isAuto) {
                    return;
                }

                // A true result from judageLocationStatus ends the click here.
                boolean jugeLocationStatus = judageLocationStatus(true);
                if (jugeLocationStatus) {
                    return;
                }


                onFenceClick(true);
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
                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }
                boolean isAuto = PermisstionUtils.HasTrackServie(CollarMainGoogleActivity.this, mDevCode);
                if (!isAuto) {
                    return;
                }

                boolean jugeLocationStatus = judageLocationStatus(true);
                if (jugeLocationStatus) {
                    return;
                }

                //添加标记
                flag_function = 0;
                onOrMark();

            }
        });

        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);

    }

}
