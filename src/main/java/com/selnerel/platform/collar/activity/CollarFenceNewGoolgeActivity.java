/*
 * Lets the user create or edit a geofence for one device on a Google map: either a circle whose
 * centre follows the camera target and whose radius runs from 50 to 500 metres, or a polygon built
 * from tapped points. onCreate reads the intent, labels the views, prepares the seek bar and
 * starts the map and the location client; onMapReady then draws either a default circle (add mode)
 * or the stored fence from the FenceListBean extra (edit mode). The map works in GCJ-02
 * coordinates, while the stored centre fields and saved data use WGS-84, so GPSUtil converts at
 * each boundary. Radius, shape, icon, the point list and the closed-polygon flag are fields shared
 * by the listeners. On save they are packed into a string map and sent to CollarBiz as an add or
 * an update, after which EventBus events are posted and the screen closes.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.util.LineUtils;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarPermissionBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceBeanNew;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the map, camera, marker, location-client and fused-location listener; setMapView and
 * setMapUIsetting register it with those APIs.
 */
public class CollarFenceNewGoolgeActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.re_radius)
    RelativeLayout re_radius;
    @BindView(R.id.rag_shape)
    RadioGroup ragShape;

    @BindView(R.id.rag_type)
    RadioGroup ragType;

    @BindView(R.id.ra_fence_circular)
    RadioButton raFenceCircular;
    @BindView(R.id.ra_fence_irreaular)
    RadioButton raFenceIrreaular;

    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;
    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;
    @BindView(R.id.tv_radius_distance)
    TextView tvRadiusDistance;
    /**
     * Radius bounds and default in metres; the seek bar stores radius minus MIN_RADIUS, so its
     * progress runs 0..450 and starts at 150.
     */
    private static final int MIN_RADIUS = 50;
    private static final int MAX_RADIUS = 500;
    private static final int DEF_RADIUS = 200;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_fence_add_shap)
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_flag)
    TextView tvFenceAddFlag;
    @BindView(R.id.tv_fence_add_left_name)
    TextView tvFenceAddLeftName;
    @BindView(R.id.tv_fence_add_right_name)
    EditText tvFenceAddRightName;
    @BindView(R.id.ra_fence_home)
    RadioButton raFenceHome;
    @BindView(R.id.ra_fence_run)
    RadioButton raFenceRun;
    @BindView(R.id.ra_fence_company)
    RadioButton raFenceCompany;
    @BindView(R.id.ra_fence_other)
    RadioButton raFenceOther;
    @BindView(R.id.ra_fence_follow)
    RadioButton ra_fence_follow;
    private LocationRequest mLocationRequest;
    private int level_distance = 50;
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    /**
     * Also sent as fenceType on save; when it is 2, a circle is saved as a bare radius instead of
     * a JSON centre plus radius.
     */
    private int isFollowOrhome = 1;//  2表示跟随 3表示家
    /**
     * Current radius in metres, rewritten by the seek bar callback, the +/- buttons and edit-mode
     * loading.
     */
    private int radius = 200;
    private String device_code;
    private FenceListBean fenceBean;
    /**
     * Polygon vertices in map (GCJ-02) coordinates, in tap order; converted back to WGS-84 point
     * by point on save.
     */
    List<LatLng> points = new ArrayList<>();
    /**
     * True once the polygon is closed; while it is true, map and marker taps add no vertices.
     */
    private boolean isDrawedChart = false;
    Polygon polygon;
    private Marker centerMarker;
    private Circle circleFence;
    private int map_zoom = 16;

    private GoogleMap googleMap;
    private HashMap<String, String> map;
    private FenceDataBean fenceDataBean;
    private FenceBeanNew fenceBeanNew;
    private String key_deviceCode = "deviceCode";
    private String key_name = "name";
    private String key_icon = "icon";
    private String key_fenceData = "fenceData";
    private String key_shape = "shape";
    private String key_fenceType = "fenceType";
    private String key_status = "status";
    private int valut_shap = 1;//围栏形状 1 圆形 2 不规则
    private int value_icon = 1;//图标类型 1居家  2跑步 3公司 4其他
    private int vlaue_fence_type = 1;//1稳定栏还是2跟随栅栏
    private boolean value_status = false;
    /**
     * Radius value that is saved; it mirrors radius through the seek bar callback.
     */
    private int fence_radius = 0;
    /**
     * Camera bearing from onCameraChange, subtracted from the compass heading when rotating the
     * location arrow.
     */
    private float mapRoation;
    private boolean isAdd = true;//是否是添加，false 表示为修改
    private Marker myLocationMarker;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private Handler getLocationgHandler = new Handler(Looper.getMainLooper());
    /**
     * Circle centre in WGS-84; 0/0 means not yet set, and getMyLocation then seeds it from
     * DataCenter.
     */
    private double fenceCircleLat = 0;
    private double fenceCircleLon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the views before initVariable and setViews touch them; the orientation
        // listener is built here so that it exists before onStart calls star().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fence_google);
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setMapView();
        setClick();
        initOrientation();
    }


    /**
     * Feeds each compass heading into mLastX and immediately re-rotates the location arrow.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });

    }

    //方向传感器方向变化 更改箭头指向
    private void setMyLocationMarkerRoation() {
        // Heading minus map bearing keeps the arrow pointing the real way on a rotated map, e.g.
        // heading 90 with bearing 30 gives 60; the centre anchor makes it spin in place.
        if (myLocationMarker != null) {
            myLocationMarker.setRotation((mLastX-mapRoation));
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }

    }

    /**
     * Updates every 20 s at high accuracy; built in onCreate, so it is ready before onStart
     * connects the client and onConnected uses it.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(20000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);}

    /**
     * A null fenceBean extra means add mode. The icon code is parsed from the existing fence: "3"
     * becomes 3, while a missing or non-numeric value throws NumberFormatException and falls back
     * to 0.
     */
    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            device_code = intent.getStringExtra("device_code");
            isFollowOrhome = intent.getIntExtra("isFollowOrhome", 1);
            fenceBean = (FenceListBean) intent.getSerializableExtra("fenceBean");
        }
        map = new HashMap<String, String>();
        // On the first call both beans are still null, so fresh empty ones are created for later
        // parsing and saving.
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }
        if (fenceBean != null) {
            try {
                value_icon = Integer.valueOf(fenceBean.getIcon());
            } catch (NumberFormatException e) {
                value_icon = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * All labels come from LangComm by key; initSeekBar runs last so the radius label and buttons
     * start at the default radius.
     */
    private void setViews() {
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("add_fence"));// 添加围栏，多语言
        btn_save.setText(LangComm.getString("save"));
        btn_save.setVisibility(View.VISIBLE);
        tvFenceAddShap.setText(LangComm.getString("FrenceShape"));
        tvFenceAddFlag.setText(LangComm.getString("FrenceIcon"));
        tvFenceAddLeftName.setText(LangComm.getString("fence_name"));
        tvFenceAddRightName.setHint(LangComm.getString("enter_fence_name"));
        tv_hint.setText(LangComm.getString("FrenceHint"));
        initSeekBar();
    }

    /**
     * Called from onMapReady because it draws on googleMap. It applies the mode-specific radio
     * visibility and then, in edit mode, restores name, icon, radius and shape.
     */
    private void setShowView() {
        Drawable drawable_house = getResources().getDrawable(R.drawable.back_fence_home);
        if (drawable_house != null) {
            drawable_house.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(drawable_house);
        }
        //先设置中心点
        double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        // Add mode: a default circle at the device location, converted to map coordinates, with
        // the name input limited to 24 characters by filterEmjoyEditText.
        if (fenceBean == null) {
            LatLng latLng = new LatLng(location[0], location[1]);
            addMapCircle(latLng, radius, true);
            AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
        }
        // Follow mode: only the follow icon stays visible, the polygon option is hidden, and the
        // name is fixed and not editable.
        if (isFollowOrhome == 2) {
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.GONE);
            ra_fence_follow.setVisibility(View.VISIBLE);
            raFenceIrreaular.setVisibility(View.GONE);
            ra_fence_follow.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("Frence_follow"));
            tvFenceAddRightName.setEnabled(false);
        }
        // The polygon option is hidden in every mode; an existing polygon fence still checks it
        // further down.
        raFenceIrreaular.setVisibility(View.GONE);
        // Home mode: only the home icon is shown, drawn above its text instead of as the radio
        // button, pre-checked, with a default name.
        if (isFollowOrhome == 3) {
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            Drawable draw_home = getResources().getDrawable(R.drawable.system_home);
            draw_home.setBounds(0, 0,
                    AppUtils.dp2Px(mContext, 30),
                    AppUtils.dp2Px(mContext, 30));
            raFenceHome.setButtonDrawable(null);
            raFenceHome.setCompoundDrawables(null, draw_home, null, null);
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("home_fence"));

        }
        //修改
        if (fenceBean != null) {
            // The 24-character input filter is only attached when the stored name itself passes
            // isFilterEmjoyEditText.
            String fenceName = fenceBean.getName();
            if (!StringUtils.isEmpty(fenceName)) {
                tvFenceAddRightName.setText(fenceName);
                boolean is_right = AppUtils.isFilterEmjoyEditText(fenceName, 24);
                if (is_right) {
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
                }
            }
            // Codes "1" to "4" pick the matching radio; any other non-empty value checks follow.
            // Because setClick has already run, checking a button also fires its listener, which
            // sets value_icon.
            String fence_icon = fenceBean.getIcon();
            if (!StringUtils.isEmpty(fence_icon)) {
                if (fence_icon.equals("1")) {
                    raFenceHome.setChecked(true);
                } else if (fence_icon.equals("2")) {
                    raFenceRun.setChecked(true);
                } else if (fence_icon.equals("3")) {
                    raFenceCompany.setChecked(true);
                } else if (fence_icon.equals("4")) {
                    raFenceOther.setChecked(true);
                } else {
                    ra_fence_follow.setChecked(true);
                }
            }
            // For fenceType 2 the data is a plain radius string, e.g. "300.0" gives radius 300 and
            // progress 250. Other types hold JSON with a radius and a centre. setProgress fires
            // onProgressChanged when the value changes, which also refreshes fence_radius and the
            // circle.
            String fenceData = fenceBean.getFenceData().toString();
            //设置半径
            if (!StringUtils.isEmpty(fenceData)) {
                //跟随栅栏和稳定栅栏
                if (fenceBean.getFenceType() == 2) {
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceData)));
                    radius = (new Double(fenceData)).intValue();
                    seekBar.setProgress(radius - 50);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));
                } else {
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));
                    FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                    if (fenceDataBean != null) {
                        if (fenceDataBean.getRadius() != null) {
                            tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber("" + fenceDataBean.getRadius())));
                            seekBar.setProgress(fenceDataBean.getRadius().intValue() - 50);
                            radius = fenceDataBean.getRadius().intValue();
                        }
                    }
                }
            } else {
                // With no stored data, the current radius (the default 200, i.e. progress 150) is
                // kept.
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                seekBar.setProgress(radius - 50);

            }
            // Shape 1 shows the radius row and draws a circle; any other value hides it and loads
            // the polygon.
            valut_shap = fenceBean.getShape();
            //阴影圈
            if (valut_shap == 1) {
                raFenceCircular.setChecked(true);
                re_radius.setVisibility(View.VISIBLE);
                getMapDataCricle();
            } else {
                re_radius.setVisibility(View.GONE);
                raFenceIrreaular.setChecked(true);
                getMapData();
            }
        }
    }

    /**
     * Draws the stored circle. A follow fence is centred on the device's current location with the
     * stored radius; other fences use the stored geoPoint, or the device location when there is
     * none. fenceCircleLat/Lon keep the unconverted WGS-84 values so that saving without moving
     * the map writes the same centre back.
     */
    private void getMapDataCricle() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            //跟随栅栏和稳定栅栏
            if (fenceBean.getFenceType() == 2) {
                // Follow fences have no stored centre, so the device position stands in as the
                // circle centre.
                double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                fenceCircleLat = DataCenter.locationLat;
                fenceCircleLon = DataCenter.locationLon;
                LatLng latLng = new LatLng(location[0], location[1]);
                String radius_data = fenceBean.getFenceData().toString();
                if (!StringUtils.isEmpty(radius_data)) {
                    radius = (new Double(radius_data)).intValue();
                    addMapCircle(latLng, radius, true);
                }
                setUserMapCenter(latLng);
            } else {
                //获取中心点
                fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                if (fenceDataBean != null && fenceDataBean.getGeoPoint() != null) {
                    //坐标需要变换
                    double[] location = GPSUtil.gps84_To_Gcj02(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                    fenceCircleLat = fenceDataBean.getGeoPoint().getLat();
                    fenceCircleLon = fenceDataBean.getGeoPoint().getLon();
                    LatLng latLng = new LatLng(location[0], location[1]);
                    points.add(latLng);

                    points.remove(points.size() - 1);
                    addMapCircle(latLng, radius, true);
                    setUserMapCenter(latLng);
                } else {
                    // Falls back to the device position when the stored JSON lacks a centre.
                    AppLog.Loge("没有数据 使用我的位置作为中心点");
                    double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    fenceCircleLat = DataCenter.locationLat;
                    fenceCircleLon = DataCenter.locationLon;
                    LatLng latLng = new LatLng(location[0], location[1]);
                    addMapCircle(latLng, radius, true);
                    setUserMapCenter(latLng);

                }
            }
        }
    }

    /**
     * Loads a stored polygon: each WGS-84 vertex is converted and appended to points, and the
     * camera is centred on the first vertex. If fenceData is empty, the bean from initVariable is
     * used unchanged.
     */
    private void getMapData() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
        }
        if (fenceDataBean != null) {
            iv_back.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if (fenceDataBean.getGeoPoints() != null && fenceDataBean.getGeoPoints().size() > 0) {
                List<FenceDataBean.Point> pointList = fenceDataBean.getGeoPoints();
                for (int i = 0; i < pointList.size(); i++) {
                    double[] location = GPSUtil.gps84_To_Gcj02(pointList.get(i).getLat(), pointList.get(i).getLon());
                    LatLng latLng = new LatLng(location[0], location[1]);
                    points.add(latLng);
                }
            }
            if (points.size() > 0) {
                // The flag is set before drawLine so that it takes the closed branch without
                // dropping the last vertex; with fewer than 3 points no polygon is drawn.
                isDrawedChart = true;
                drawLine(null);
                setUserMapCenter(points.get(0));
                AppLog.Loge("points", points.toString());
            }
        }
    }

    private void resetRadioButtonImage(int resid, RadioButton ba) {
        Drawable drawable = getResources().getDrawable(resid);
        // These bounds are raw pixels, unlike the dp-converted sizes used in setShowView.
        drawable.setBounds(0, 0, 30, 30);
        ba.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The progress is set before the listener is attached, so radius and fence_radius are computed
     * directly here (150 + 50 = 200). Afterwards every progress change resizes the live circle,
     * rewrites the label and refreshes the +/- icons.
     */
    private void initSeekBar() {
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
        showAndHidenRadiusDistance();
        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        seekBar.setProgress(DEF_RADIUS - MIN_RADIUS);
        radius = seekBar.getProgress() + MIN_RADIUS;
        updateBtnRadius(radius);
        fence_radius = radius;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                radius = progress + MIN_RADIUS;
                fence_radius = radius;
                if (circleFence != null) {
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                updateBtnRadius(radius);
                tvRadiusDistance.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label stays visible while dragging; releasing starts the 3-second hide
                // timer.
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showAndHidenRadiusDistance();
            }
        });
    }

    /**
     * Removing the pending runnable before posting it restarts the 3000 ms countdown, so repeated
     * taps keep the label visible until 3 s after the last one.
     */
    private void showAndHidenRadiusDistance() {
        tvRadiusDistance.setAlpha(1.0f);
        tvRadiusDistance.setVisibility(View.VISIBLE);
        if (dissHandler != null) {
            dissHandler.removeCallbacks(dissRunnable);
            dissHandler.postDelayed(dissRunnable, 3000);
        }
    }

    /**
     * Logs a radiusEdit data point on every call, including the first from initSeekBar. The
     * decrement icon looks disabled at 50 m or below and the increment icon at 500 m or above.
     */
    private void updateBtnRadius(int radius) {
        AppDataPointUtils.saveOnePoint(1, "radiusEdit");
        if (radius <= MIN_RADIUS) {
            iv_before.setImageResource(R.drawable.iv_no_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        } else if (radius >= MAX_RADIUS) {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_no_add);
        } else {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        }
    }

    /**
     * The client is built only once and connected in onStart. getMapAsync leads to onMapReady,
     * which does most of the drawing; the permission request and the location request are set up
     * meanwhile.
     */
    private void setMapView() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
        checkPermission();
        createLocationRequest();
    }

    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });
        // Switching to circle clears every overlay and redraws the circle: at the device position
        // in add mode, or from the stored fence in edit mode.
        raFenceCircular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    if (fenceBean == null) {
                        addMapCircle(new LatLng(location[0], location[1]), radius, true);
                    } else {
                        getMapDataCricle();
                    }
                    tv_hint.setVisibility(View.GONE);
                    valut_shap = 1;
                }
            }
        });
        // Switching to polygon clears the map, drops the circle and redraws any vertices already
        // collected; valut_shap = 2 lets map taps add points again.
        raFenceIrreaular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    googleMap.clear();
                    if (circleFence != null) {
                        circleFence.remove();
                    }
                    drawLine(null);
                    valut_shap = 2;
                    if (points.size() > 0) {
                        setUserMapCenter(points.get(0));
                    }
                }
            }
        });
        // The icon listeners react only to the newly checked button; the unchecked one's callback
        // is ignored.
        raFenceHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 1;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 2;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 3;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 4;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        // Undo: on an open polyline the last vertex is removed. On a closed polygon the vertices
        // are kept and the polygon is reopened, then redrawn through drawLine with the usual
        // closing rules.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (points.size() > 0) {
                    if (!isDrawedChart) {
                        points.remove(points.size() - 1);
                    }
                    googleMap.clear();
                    isDrawedChart = false;
                    drawLine(null);
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(1, "save");
                upDataBeforeJudge();
            }
        });


    }

    /**
     * Validates and packs the save request into the reused map field, whose keys are overwritten
     * each time. An empty name stops with a hint. A follow circle saves only the radius, e.g. 300
     * becomes "300.0". Other circles save JSON with the WGS-84 centre and radius and null
     * geoPoints. A polygon saves every vertex converted to WGS-84 with geoPoint null, and an empty
     * point list is rejected.
     */
    private void upDataBeforeJudge() {
        String fenceName = tvFenceAddRightName.getText().toString();
        if (StringUtils.isEmpty(fenceName)) {
            showHintInfo(LangComm.getString("enter_fence_name"));
            return;
        }
        map.put(key_deviceCode, device_code);
        map.put(key_name, fenceName);
        map.put(key_shape, valut_shap + "");
        map.put(key_fenceType, isFollowOrhome + "");
        map.put(key_icon, value_icon + "");
        if (valut_shap == 1) {
            if (isFollowOrhome == 2) {
                map.put(key_fenceData, new Double(fence_radius) + "");
            } else {
                FenceDataBean.Point geoPoint = fenceDataBean.new Point();
                geoPoint.setLat(fenceCircleLat);
                geoPoint.setLon(fenceCircleLon);
                fenceDataBean.setGeoPoint(geoPoint);
                fenceDataBean.setRadius(new Double(fence_radius));
                fenceDataBean.setGeoPoints(null);
                String fenceData = new Gson().toJson(fenceDataBean);
                if (!StringUtils.isEmpty(fenceData)) {
                    map.put(key_fenceData, fenceData);
                }
            }
        } else {
            if (points.size() <= 0) {
                showHintInfo(LangComm.getString("please_set_fence"));
                return;
            }
            List<FenceDataBean.Point> pointList = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                FenceDataBean.Point geoPoint = fenceDataBean.new Point();
                double[] gcj2wgs = GPSUtil.gcj02_To_Gps84(points.get(i).latitude, points.get(i).longitude);
                geoPoint.setLat(gcj2wgs[0]);
                geoPoint.setLon(gcj2wgs[1]);
                pointList.add(geoPoint);
            }
            fenceDataBean.setGeoPoint(null);
            fenceDataBean.setGeoPoints(pointList);
            String fenceData = new Gson().toJson(fenceDataBean);
            if (!StringUtils.isEmpty(fenceData)) {
                map.put(key_fenceData, fenceData);
            }

        }
        // Add mode submits a new fence. A new home fence is saved as enabled, and an enabled
        // follow fence is switched off by a separate request that is not awaited. Edit mode sends
        // an update.
        if (fenceBean == null) {
            // 如果是家，马上关闭跟随围栏
            if (isFollowOrhome == 3) {
                map.put(key_status, "true");
                FenceListBean bean = DataHelper.getFenceFollow(DataHelper.getFenceData());
                if (bean != null) {
                    if (bean.isStatus())
                        onOffStatus(bean.getFenceID(), "false");     //跟随围栏已打开，设置关闭
                }
            }
            submitData();
        } else {
            upData();
        }
    }

    /**
     * Adds fenceID to the same map and sends an update. On failure the dialog is dismissed and the
     * message is toasted. On success two EventBus events are posted, and the screen closes 500 ms
     * after the success message.
     */
    private void upData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        map.put("fenceID", fenceBean.getFenceID());
        AppLog.Loge("map", map.toString());
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String tip) {
                mProgressDialog.dismiss(CollarFenceNewGoolgeActivity.this);
                showToast(tip, code);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post("complete");
                EventBus.getDefault().post(new EBFragment(2338, device_code));
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarFenceNewGoolgeActivity.this);
                        finish();
                    }
                }, 500);
            }
        });
    }

    public String getDeviceCode() {
        return device_code;
    }

    // 新增栅栏
    private void submitData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.addFenceNew(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String tip) {
                mProgressDialog.dismiss(CollarFenceNewGoolgeActivity.this);
                showToast(tip, code);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    DataCenter.fenceCount = ((CollarPermissionBean) obj).getMaxCount();
                }
                EventBus.getDefault().post("complete");
                EventBus.getDefault().post(new EBFragment(2338, device_code));

                mProgressDialog.showRightProgress(LangComm.getString("complete"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarFenceNewGoolgeActivity.this);
                        finish();
                    }
                }, 500);

            }
        });
    }

    private void showHintInfo(String hint) {
        AppToast.show(this, hint, R.drawable.toast_warnning);
    }

    // 谷歌地图权限
    private void checkPermission() {
        final String[] strPer = {Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                if (googleMap != null) {
                                    googleMap.setMyLocationEnabled(false);
                                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                                }
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * The dialog is created once and shown only while it is not already on screen; if it has no
     * inner dialog, nothing is shown.
     */
    private void ShowPermissionDialog(String hint) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), hint, LangComm.getString("confirm"), null);
        }
    }

    private int grantedCount = 0;
    Handler dissHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs 3 s after the last radius interaction to hide the label.
     */
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };
    private PermissionDialog mPermissionDialog = null;

    /**
     * Steps 10 m down, clamped at 50: 200 becomes 190, 55 becomes 50. setProgress then drives
     * onProgressChanged, which resizes the circle and updates fence_radius.
     */
    View.OnClickListener beforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (radius - 10 <= MIN_RADIUS) {
                radius = MIN_RADIUS;
            } else {
                radius -= 10;
            }
            seekBar.setProgress(radius - MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };
    /**
     * Steps 10 m up, clamped at 500: 495 becomes 500.
     */
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (radius + 10 >= MAX_RADIUS) {
                radius = MAX_RADIUS;
            } else {
                radius += 10;
            }
            seekBar.setProgress(radius - MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };

    //google 地图
    private void addMapCircle(LatLng latLng, int radius, boolean isMoveCamera) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_flag));
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                .strokeColor(getResources().getColor(R.color.fence_red))
                .strokeWidth(1);
        circleFence = googleMap.addCircle(circleOptions);
        centerMarker = googleMap.addMarker(markerOptions);

        if (isMoveCamera) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map_zoom));
        }
    }

    /**
     * Animated recentring at zoom 16, unlike the instant jump in addMapCircle.
     */
    private void setUserMapCenter(LatLng cenpt) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenpt, map_zoom));
    }

    private void drawMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_flag);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
        googleMap.addMarker(option);
    }

    /**
     * Draws the polygon in progress. One point gives a flag; two or more give flags plus a
     * polyline. A newLatLng adds only its own flag, while null redraws all flags. It closes when
     * the flag is already set, or when there are more than 3 points and the Baidu DistanceUtil
     * distance from first to last is under 50 m. In the second case the last point is dropped as a
     * repeat of the start. Example: A, B, C, then D 30 m from A closes as triangle ABC.
     */
    private void drawLine(LatLng newLatLng) {
        if (points.size() == 1) {
            drawMarker(points.get(0));
        }
        if (points.size() >= 2) {
            PolylineOptions polylineOptions = new PolylineOptions().width(4).color(getResources().getColor(R.color.app_color_main)).addAll(points);
            LatLng start = points.get(0);
            LatLng end = points.get(points.size() - 1);
            double dis = DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(start.latitude, start.longitude), new com.baidu.mapapi.model.LatLng(end.latitude, end.longitude));
            // 已闭合，或终点回到起点附近时闭合成多边形
            if (isDrawedChart || (points.size() > 3 && dis < 50)) {
                if (!isDrawedChart) {
                    points.remove(points.size() - 1);
                }
                // With at least 3 vertices the map is cleared and only the polygon is drawn;
                // otherwise nothing changes and the flag is left as it was.
                if (points.size() >= 3) {
                    googleMap.clear();
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(points)
                            .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                            .strokeColor(getResources().getColor(R.color.fence_red))
                            .strokeWidth(1);
                    polygon = googleMap.addPolygon(polygonOptions);
                    isDrawedChart = true;
                }
            } else {
                if (newLatLng == null) {
                    for (int i = 0; i < points.size(); i++) {
                        drawMarker(points.get(i));
                    }
                } else {
                    drawMarker(newLatLng);
                }
                googleMap.addPolyline(polylineOptions);
                isDrawedChart = false;
            }
        }
    }

    /**
     * Last seen zoom level; isZoom records whether the latest camera change altered it.
     */
    private float old_zonm = map_zoom;
    private boolean isZoom = false;

    /**
     * Refreshes the bearing used by the location arrow on every camera change.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            mapRoation = cameraPosition.bearing;
            setMyLocationMarkerRoation();
            if (old_zonm != cameraPosition.zoom) {
                old_zonm = cameraPosition.zoom;
                isZoom = true;
            } else {
                isZoom = false;
            }
        }

    }

    /**
     * 中心点移动
     */
    @Override
    public void onCameraMove() {
        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null) {
                AppLog.Loge("zomm", cameraPosition.zoom + "");
                if (centerMarker != null) {
                    centerMarker.setPosition(cameraPosition.target);
                }
                if (circleFence != null) {
                    double[] location = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    fenceCircleLat = location[0];
                    fenceCircleLon = location[1];
                    circleFence.setCenter(cameraPosition.target);
                }
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * Adds a vertex only in polygon mode and while the polygon is open. Once there are 3 or more
     * vertices, a tap that LineUtils.isOverlapping reports against them is ignored. Passing latLng
     * to drawLine adds just the new flag.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!isDrawedChart) {
            if (valut_shap == 2) {
                // 点落在已有多边形上时不添加
                if (points.size() >= 3) {
                    List<LineUtils.Point> lineUtilsPoints = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        lineUtilsPoints.add(new LineUtils.Point(points.get(i).latitude, points.get(i).longitude));
                    }
                    LineUtils.Point point = new LineUtils.Point(latLng.latitude, latLng.longitude);
                    LineUtils.Point[] pontarray = new LineUtils.Point[lineUtilsPoints.size()];
                    boolean isOverlapping = LineUtils.isOverlapping(lineUtilsPoints.toArray(pontarray), point);
                    if (isOverlapping) {
                        return;
                    }
                }
                points.add(latLng);
                drawLine(latLng);
            }
        }
    }

    /**
     * Tapping a flag appends its exact position, so tapping the first flag gives a distance of 0.
     * For example, A, B, C followed by A's flag makes 4 points, which drawLine closes into ABC.
     * Returning false keeps the map's default marker-click behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //绘制折线
        if (!isDrawedChart) {
            if (valut_shap == 2) {
                points.add(marker.getPosition());
                drawLine(marker.getPosition());
            }
        }
        return false;
    }

    // googleMap 初始化
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location[0], location[1]), map_zoom));
        }
        setMapUIsetting();
        setShowView();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            getMyLocation();
        }
        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);
    }

    /**
     * setMyLocationEnabled is only called when a location permission is held, since the map API
     * rejects it otherwise.
     */
    private void setMapUIsetting() {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // 隐藏我的位置图层和按钮
            googleMap.setMyLocationEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
        }
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraMoveListener(this);
    }

    /**
     * Without fine or coarse permission it only toasts. Otherwise it reads the last fix,
     * subscribes to 20 s updates and draws the own-location marker.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShow(this, LangComm.getString("location_author"), 1);
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        getMyLocation();
    }

    /**
     * 获取自己的位置
     */
    private void getMyLocation() {
        double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        if (fenceCircleLat == 0 && fenceCircleLon == 0) {
            fenceCircleLat = DataCenter.locationLat;
            fenceCircleLon = DataCenter.locationLon;
        }
        setMarkLocation(new LatLng(location[0], location[1]));
    }

    /**
     * 设置标记物
     */
    private void setMarkLocation(LatLng latLng) {
        if (myLocationMarker != null) {
            myLocationMarker.setPosition(latLng);
            return;
        }
        if (googleMap == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
        myLocationMarker = googleMap.addMarker(markerOptions);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Fused updates are only stored in mLastLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    /**
     * The client connects on start and disconnects on stop, and the orientation sensor is started
     * and stopped alongside it.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
        myOrientationListener.star();

    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
        myOrientationListener.stop();
    }

    /**
     * Uses its own local map so the save request in the map field is not altered. Success posts
     * "refesh_fence"; failures are toasted through HttpToast.
     */
    private void onOffStatus(String fenceID, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceID);
        map.put("status", status);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String tip) {
                HttpToast.ToastDefault(CollarFenceNewGoolgeActivity.this, code, tip);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post("refesh_fence");
                AppLog.Loge("跟随围栏关闭成功");
            }
        });
    }

}
