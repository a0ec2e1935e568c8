/*
 * Lets the user create or edit an alert zone on a Google map, either as a circle with a 50–500 m
 * radius or as a polygon drawn by tapping points. onCreate reads the intent extras, binds the
 * views, builds the location client and asks for the map. onMapReady then fills the form from the
 * fence passed in, or draws a default circle at the position held in DataCenter. While editing,
 * the camera position moves the circle centre, the seek bar and the +/- buttons set the radius,
 * and map taps add to the shared points list that drawLine turns into an open outline or a closed
 * polygon. Save packs everything into a string map and sends it through CollarBiz as an add or an
 * update, posts EventBus events and finishes the screen.
 */
package com.selnerel.platform.collar5.activity;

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
 * 报警区域-添加报警区域
 */
public class Collar5FenceNewGoolgeActivity extends BaseFatherFragmentActivity implements
        OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * The seek bar holds the radius minus MIN_RADIUS, so its maximum is 450, and a progress of 150
     * stands for the default of 200 m.
     */
    private static final int MAX_RADIUS = 500;
    private static final int MIN_RADIUS = 50;
    private static final int DEF_RADIUS = 200;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.tv_fence_add_shap)
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_right_name)
    EditText tvFenceAddRightName;
    @BindView(R.id.tv_fence_add_flag)
    TextView tvFenceAddFlag;
    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.rag_shape)
    RadioGroup ragShape;
    @BindView(R.id.rag_type)
    RadioGroup ragType;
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
    @BindView(R.id.ra_fence_circular)
    RadioButton raFenceCircular;
    @BindView(R.id.ra_fence_irreaular)
    RadioButton raFenceIrreaular;
    @BindView(R.id.tv_fence_add_left_name)
    TextView tvFenceAddLeftName;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.re_radius)
    RelativeLayout re_radius;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private String device_code;
    /**
     * Fence passed in the intent. When it is null the screen adds a new fence; otherwise it edits
     * this one, and setShowView and upDataBeforeJudge both branch on that.
     */
    private FenceListBean fenceBean;
    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;
    @BindView(R.id.tv_radius_distance)
    TextView tvRadiusDistance;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    private GoogleMap googleMap;
    /**
     * myLocationMarker shows the device position and is rotated by the compass. centerMarker is
     * the flag at the circle centre, which onCameraMove keeps on the camera target.
     */
    private Marker myLocationMarker, centerMarker;
    /**
     * Camera bearing from the latest onCameraChange. It is subtracted from the compass heading
     * when the device marker is rotated.
     */
    private float mapRoation;
    /**
     * Last compass heading from MyOrientationListener.
     */
    private float mLastX;
    private MyOrientationListener myOrientationListener;
    /**
     * Also sent as fenceType on save. Mode 2 stores only a radius, with no coordinates.
     */
    private int isFollowOrhome = 1; //1 代表家 2.代表跟随 3代为系统家
    //当前半径
    private int radius = 200;
    /**
     * 存放所有的点
     */
    List<LatLng> points = new ArrayList<LatLng>();
    //是否已经绘制图线
    private boolean isDrawedChart = false;
    //地图缩放级别
    private int map_zoom = 16;
    //存放数据
    private HashMap<String, String> map;
    //关于名称
    private String key_deviceCode = "deviceCode";
    /**
     * Request field names used by upDataBeforeJudge. upData adds "fenceID" under a literal key.
     */
    private String key_name = "name";
    private String key_icon = "icon";
    private String key_fenceData = "fenceData";
    private String key_shape = "shape";
    private String key_fenceType = "fenceType";
    private String key_status = "status";
    //存放值
    private int valut_shap = 1;
    /**
     * Icon code, 1 to 4, set by the icon radio buttons. For an edited fence it is first parsed
     * from its icon string, falling back to 0 when that string is not a number (or null).
     */
    private int value_icon = 1;
    private int vlaue_fence_type = 1;
    private boolean value_status = false;
    /**
     * The radius value that is saved. Besides initSeekBar, only the seek bar listener writes it;
     * the +/- buttons reach it through setProgress, which fires that listener when the progress
     * changes.
     */
    private int fence_radius = 0;
    //保存圆形围栏
    private Circle circleFence;
    /**
     * Holds the geometry that is serialised to JSON on save. Points are created with
     * fenceDataBean.new Point(), so it must not be null; initVariable creates it, and parsing an
     * edited fence replaces it.
     */
    private FenceDataBean fenceDataBean;
    private FenceBeanNew fenceBeanNew;
    //是不是新增
    private boolean isAdd = true;
    private Handler getLocationgHandler = new Handler(Looper.getMainLooper());
    /**
     * Circle centre in the coordinates stored on the server, taken before gps84_To_Gcj02 is
     * applied for display. getMyLocation treats 0/0 as "not set yet", and onCameraMove overwrites
     * it with the gcj02_To_Gps84 value of the camera target.
     */
    private double fenceCircleLat = 0;
    private double fenceCircleLon = 0;
    //减少半径
    View.OnClickListener beforeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Steps down by 10 and clamps at 50. For example, 55 gives 45, which is 50 or less, so
            // the radius becomes 50; 200 gives 190.
            if ((radius - 10) <= 50) {
                radius = 50;
            } else {
                radius = radius - 10;

            }
            // The new progress fires the seek bar listener, which resizes the circle and updates
            // fence_radius. The button images are still refreshed here for the case where the
            // progress did not change, such as a tap when the radius is already at 50.
            seekBar.setProgress(radius - 50);
            updateBtnRadius(radius);
            // Restarts the three-second timer that hides the radius label.
            showAndHidenRadiusDistance();
        }
    };
    //添加半径
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps up by 10 and clamps at 500. For example, 495 gives 505, which is 500 or more,
            // so the radius becomes 500.
            if ((radius + 10) >= 500) {
                radius = 500;
            } else {
                radius = radius + 10;
            }
            seekBar.setProgress(radius - 50);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };
    /**
     * Runs dissRunnable on the main thread. showAndHidenRadiusDistance removes it and posts it
     * again, so only the latest three-second timer hides the label.
     */
    Handler dissHandler = new Handler(Looper.getMainLooper());
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };

    /**
     * Order matters here. The views must be bound before initVariable and setViews use them.
     * mGoogleApiClient is built in setMapView and connected in onStart. myOrientationListener must
     * exist before onStart calls star().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
     * Each heading reading is stored and then applied to the device marker, relative to the
     * current camera bearing.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener
                .setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mLastX = x;
                        setMyLocationMarkerRoation();
                    }
                });
    }
    /**
     * Rotation is heading minus map bearing, so the marker keeps its compass direction on a
     * rotated map. For example, a heading of 90 on a map with bearing 30 gives a rotation of 60.
     * The centred anchor makes the marker turn about its middle.
     */
    private void setMyLocationMarkerRoation() {
        if (null != myLocationMarker) {
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }
    }
    /**
     * Asks for high-accuracy updates every 20000 ms at most. onConnected uses this request, and it
     * is built before onStart connects the client.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(20000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    /**
     * Reads device_code, the mode (default 1) and the fence to edit, then creates the holder
     * beans. fenceDataBean is always null at this point, so both beans are new.
     */
    private void initVariable() {
        Intent getIntnet = getIntent();
        if (getIntnet != null) {
            device_code = getIntnet.getStringExtra("device_code");
            isFollowOrhome = getIntnet.getIntExtra("isFollowOrhome", 1);
            fenceBean = (FenceListBean) getIntnet.getSerializableExtra("fenceBean");
        }
        map = new HashMap<>();
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }
        if (fenceBean != null) {
            try {
                // A non-numeric icon such as "abc", or a null one, makes valueOf throw
                // NumberFormatException, which sets value_icon to 0.
                value_icon = Integer.valueOf(fenceBean.getIcon());
            } catch (NumberFormatException e) {
                value_icon = 0;
                e.printStackTrace();
            }
        }
    }
    /**
     * Fills the static texts through LangComm keys, then sets up the seek bar, which also sets
     * radius to its default.
     */
    private void setViews() {
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("add_fence"));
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
     * Called from onMapReady, so googleMap is ready for addMapCircle here. Applies the mode (2 or
     * 3) and, when editing, loads the fence into the form and onto the map.
     */
    private void setShowView() {
        Drawable fenceHome = getResources().getDrawable(R.drawable.back_fence_home);
        if (null != fenceHome) {
            fenceHome.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(fenceHome);
        }

        // The conversion is done before the branches; only the new-fence case uses it.
        double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        if (fenceBean == null) {
            // A new fence starts as a circle of the current radius (200 after initSeekBar) at the
            // stored location. The name field is limited to 24 characters through
            // filterEmjoyEditText.
            addMapCircle(new LatLng(latLng[0], latLng[1]), radius, true);
            AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
        }
        // Mode 2 leaves only the follow icon visible and checked, and puts a fixed name in a name
        // field that cannot be edited.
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
        // The irregular-shape button is hidden in every mode once this line runs; editing a fence
        // whose shape is not 1 still checks it below.
        raFenceIrreaular.setVisibility(View.GONE);
        // Mode 3 shows only the home icon, with the system_home drawable (30 dp square) drawn
        // above the text instead of the radio circle, and presets the name.
        if (isFollowOrhome == 3) {
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            //添加图标
            Drawable drawable = getResources().getDrawable(R.drawable.system_home);
            drawable.setBounds(0, 0, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            raFenceHome.setButtonDrawable(null);
            raFenceHome.setCompoundDrawables(null, drawable, null, null);
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("home_fence"));
        }
        if (fenceBean != null) {
            String name = fenceBean.getName();
            if (!StringUtils.isEmpty(name)) {
                tvFenceAddRightName.setText(name);
                // Re-applies the 24-character filter when AppUtils.isFilterEmjoyEditText reports
                // true for the stored name.
                if (AppUtils.isFilterEmjoyEditText(name, 24)) { //消息包含表情符号
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
                }
            }
            String icon = fenceBean.getIcon();
            if (!StringUtils.isEmpty(icon)) {
                // Icon strings "1" to "4" check home, run, company and other. Any other non-empty
                // value checks the follow button.
                if (icon.equals("1")) {
                    raFenceHome.setChecked(true);
                } else if (icon.equals("2")) {
                    raFenceRun.setChecked(true);
                } else if (icon.equals("3")) {
                    raFenceCompany.setChecked(true);
                } else if (icon.equals("4")) {
                    raFenceOther.setChecked(true);
                } else {
                    ra_fence_follow.setChecked(true);
                }
            }
            String fenceData = fenceBean.getFenceData().toString();
            if (!StringUtils.isEmpty(fenceData)) {
                // In mode 2 the fence data is a bare number. For example, "300.0" gives a radius
                // of 300 and a progress of 250. Other modes hold JSON with a radius.
                if (fenceBean.getFenceType() == 2) {//跟随模式
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceData)));
                    radius = new Double(fenceData).intValue();
                    seekBar.setProgress(radius - 50);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));
                } else {//固定模式
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));
                    FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                    if (null != fenceDataBean && null != fenceDataBean.getRadius()) {
                        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceDataBean.getRadius() + "")));
                        // The progress is set before radius is assigned, but the seek bar listener
                        // already sets radius to progress + 50, so both end up the same.
                        seekBar.setProgress(fenceDataBean.getRadius().intValue() - 50);
                        radius = fenceDataBean.getRadius().intValue();
                    }
                }
            } else {
                // No stored data keeps the current radius and progress.
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                seekBar.setProgress(radius - 50);
            }
            // Shape 1 is drawn as a circle; any other value is treated as a polygon, with the
            // radius row hidden.
            valut_shap = fenceBean.getShape();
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
     * Places the circle for an edited fence. A fence whose type is not 2 and that has a saved
     * centre uses that centre; without one, the stored device position is used. Type 2 always
     * centres on the device position and takes its radius from the numeric data.
     * fenceCircleLat/Lon keep the unconverted values, so saving writes back the same coordinate
     * system.
     */
    private void getMapDataCricle() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            if (fenceBean.getFenceType() != 2) {
                fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                if (null != fenceDataBean && null != fenceDataBean.getGeoPoint()) {
                    double[] latLng = GPSUtil.gps84_To_Gcj02(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                    fenceCircleLat = fenceDataBean.getGeoPoint().getLat();
                    fenceCircleLon = fenceDataBean.getGeoPoint().getLon();
                    LatLng real_lon = new LatLng(latLng[0], latLng[1]);
                    //进行删除操作
                    points.add(real_lon);
                    points.remove(points.size() - 1);
                    // addMapCircle jumps the camera without animation, and setUserMapCenter then
                    // animates to the same point at zoom 16.
                    addMapCircle(real_lon, radius, true);
                    setUserMapCenter(real_lon);
                } else {
                    AppLog.Loge("没有数据 使用我的位置作为中心点");
                    double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    fenceCircleLat = DataCenter.locationLat;
                    fenceCircleLon = DataCenter.locationLon;
                    LatLng real_lon = new LatLng(latLng[0], latLng[1]);
                    addMapCircle(real_lon, radius, true);
                    setUserMapCenter(real_lon);
                }
            } else {
                // Type 2 data has no centre, so the circle sits on the device position.
                double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                fenceCircleLat = DataCenter.locationLat;
                fenceCircleLon = DataCenter.locationLon;
                LatLng real_lon = new LatLng(latLng[0], latLng[1]);
                String fenceData1 = fenceBean.getFenceData().toString();
                if (!StringUtils.isEmpty(fenceData1)) {
                    radius = new Double(fenceData1).intValue();
                    // Only type 2 with non-empty data draws a circle here; the camera is centred
                    // either way.
                    addMapCircle(real_lon, radius, true);
                }
                setUserMapCenter(real_lon);
            }
        }
    }
    /**
     * Converts each saved vertex with gps84_To_Gcj02 and appends it to points. Setting
     * isDrawedChart before drawLine(null) makes drawLine take its closed branch, which draws the
     * polygon directly when there are at least 3 vertices. The undo button and hint are shown
     * because a polygon is being edited.
     */
    private void getMapData() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
        }
        if (null != fenceDataBean) {
            iv_back.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if (null != fenceDataBean.getGeoPoints() && fenceDataBean.getGeoPoints().size() > 0) {
                List<FenceDataBean.Point> list = fenceDataBean.getGeoPoints();
                for (int k = 0; k < list.size(); k++) {
                    double[] latLngher = GPSUtil.gps84_To_Gcj02(list.get(k).getLat(), list.get(k).getLon());
                    LatLng real_lon = new LatLng(latLngher[0], latLngher[1]);
                    points.add(real_lon);
                }
            }
            if (points.size() > 0) {
                isDrawedChart = true;
                drawLine(null);
                setUserMapCenter(points.get(0));
                AppLog.Loge("points", points.toString());
            }
        }
    }
    /**
     * 重设radioButton地图
     * @param id
     * @param radioButton
     */
    private void resetRadioButtonImage(int id, RadioButton radioButton) {
        // The bounds are 30 raw pixels, not converted from dp as in setShowView.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, 30, 30);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }
    //初始化seekBar
    private void initSeekBar() {
        // The label is filled with the starting radius (200) before the seek bar is configured.
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
        showAndHidenRadiusDistance();
        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        // Range 0..450, mapped to radius 50..500 by adding MIN_RADIUS.
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        seekBar.setProgress((DEF_RADIUS - MIN_RADIUS));
        // The listener is attached only after this setProgress, so the initial value raises no
        // callback. That is why radius, the button images and fence_radius are set by hand here.
        radius = seekBar.getProgress() + MIN_RADIUS;
        updateBtnRadius(radius);
        fence_radius = radius;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean effectByTouch) {
                // For example, progress 0 gives 50 m and 450 gives 500 m. The drawn circle is
                // resized live if it exists.
                radius = i + MIN_RADIUS;
                fence_radius = radius;
                if (null != circleFence) {
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                updateBtnRadius(radius);
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a drag the label stays visible for three more seconds.
                showAndHidenRadiusDistance();
            }
        });
    }
    //显示半径，3秒后隐藏
    private void showAndHidenRadiusDistance() {
        // Alpha is reset to fully opaque. Removing the pending runnable first means repeated taps
        // restart the three-second timer instead of stacking several hides.
        tvRadiusDistance.setAlpha(1);
        tvRadiusDistance.setVisibility(View.VISIBLE);
        if (null != dissHandler) {
            dissHandler.removeCallbacks(dissRunnable);
            dissHandler.postDelayed(dissRunnable, 3000);
        }
    }
    //更新增加减少的按钮
    private void updateBtnRadius(int radius) {
        // Records a "radiusEdit" data point on every call, including the one made from
        // initSeekBar.
        AppDataPointUtils.saveOnePoint(1, "radiusEdit");
        // Only the images change at the limits (50 and 500). The buttons stay clickable, and their
        // handlers clamp the value.
        if (radius <= 50) { //不可以点击
            iv_before.setImageResource(R.drawable.iv_no_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        } else if (radius >= 500) { //不可以点击
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_no_add);
        } else {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        }
    }
    /**
     * The client is built once. getMapAsync calls onMapReady later, which is where the form is
     * filled. The location permission request and the LocationRequest are set up before onStart
     * connects the client.
     */
    private void setMapView() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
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
        raFenceCircular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching to circle clears every overlay, including polygon, markers and lines,
                // then redraws the circle: at the stored position for a new fence, or from the
                // fence data for an edited one. Vertices in points are kept, so switching back
                // redraws them.
                if (isChecked) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);
                    if (null != googleMap) {
                        googleMap.clear();
                    }
                    double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    if (fenceBean == null) {
                        addMapCircle(new LatLng(latLng[0], latLng[1]), radius, true);
                    } else {
                        getMapDataCricle();
                    }
                    tv_hint.setVisibility(View.GONE);
                    valut_shap = 1;
                }
            }
        });
        raFenceIrreaular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching to polygon clears the map, removes the circle and redraws any
                    // vertices already in points. googleMap must be ready before this button is
                    // used.
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    googleMap.clear();
                    if (null != circleFence) {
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
        //图标选择
        raFenceHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    value_icon = 1;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    value_icon = 2;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    value_icon = 3;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    value_icon = 4;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        //返回针对图形
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo. On an open outline it drops the last vertex. On a closed polygon it only
                // reopens the outline and keeps every vertex. The redraw can close it again: if
                // the last vertex lies within 50 m of the first and there are more than 3
                // vertices, drawLine removes that vertex and draws the polygon.
                if (points.size() > 0) {
                    if (!isDrawedChart) { //集合列表删除
                        points.remove(points.size() - 1);
                    }
                    googleMap.clear();
                    isDrawedChart = false;
                    drawLine(null);
                }
            }
        });
        //保存相应的数据
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "save");
                // Records the tap, then validates and sends.
                upDataBeforeJudge();
            }
        });
    }
    //提交保存
    private void upDataBeforeJudge() {
        // An empty name shows a hint and sends nothing. The same map object is reused, so each
        // save overwrites the shared keys.
        String fence_name = tvFenceAddRightName.getText().toString();
        if (StringUtils.isEmpty(fence_name)) {
            showHintInfo(LangComm.getString("enter_fence_name"));
            return;
        }
        map.put(key_deviceCode, device_code);
        map.put(key_name, fence_name);
        map.put(key_shape, valut_shap + "");
        map.put(key_fenceType, isFollowOrhome + "");
        map.put(key_icon, value_icon + "");
        if (valut_shap == 1) {
            // Mode 2 saves just the radius as a double string, so 200 becomes "200.0", matching
            // the Double parse used when editing.
            if (isFollowOrhome == 2) { //跟随模式
                map.put(key_fenceData, new Double(fence_radius) + "");
            } else { //固定围栏
                // Fixed circles save JSON holding the unconverted centre and the radius, with
                // geoPoints set to null so that no old vertex list is sent.
                FenceDataBean.Point point = fenceDataBean.new Point();
                point.setLat(fenceCircleLat);
                point.setLon(fenceCircleLon);
                fenceDataBean.setGeoPoint(point);
                fenceDataBean.setRadius(new Double(fence_radius));
                fenceDataBean.setGeoPoints(null);
                String json = new Gson().toJson(fenceDataBean);
                if (!StringUtils.isEmpty(json)) {
                    map.put(key_fenceData, json);
                }
            }
        } else {
            //不规则矩形
            if (points.size() <= 0) {
                showHintInfo(LangComm.getString("please_set_fence"));
                return;
            }
            List<FenceDataBean.Point> listPoint = new ArrayList<>();
            for (int k = 0; k < points.size(); k++) {
                FenceDataBean.Point point = fenceDataBean.new Point();
                // Each displayed vertex is converted back with gcj02_To_Gps84 before saving,
                // reversing the conversion used when loading. geoPoint is nulled so that only the
                // vertex list is sent.
                double[] latLngher = GPSUtil.gcj02_To_Gps84(points.get(k).latitude, points.get(k).longitude);
                point.setLat(latLngher[0]);
                point.setLon(latLngher[1]);
                listPoint.add(point);
            }
            fenceDataBean.setGeoPoint(null);
            fenceDataBean.setGeoPoints(listPoint);
            String listPointJson = new Gson().toJson(fenceDataBean);
            if (!StringUtils.isEmpty(listPointJson)) {
                map.put(key_fenceData, listPointJson);
            }
        }
        if (fenceBean == null) { //新增
            // A new mode-3 fence is sent with status "true". If DataHelper returns a fence from
            // getFenceFollow whose status is on, a separate request turns it off. That request is
            // not awaited, so it and submitData run without a set order.
            if (isFollowOrhome == 3) { //家-
                map.put(key_status, true + "");
                FenceListBean fenceListBean = DataHelper.getFenceFollow(DataHelper.getFenceData());
                if (fenceListBean != null && fenceListBean.isStatus()) {
                    onOffStatus(fenceListBean.getFenceID(), false + "");
                }
            }
            submitData();
        } else { //编辑
            upData();
        }
    }
    //开始修改数据
    private void upData() {
        // Adds fenceID to the shared map and sends an update. On success it posts the "complete"
        // string and an EBFragment(2338, device_code) event, shows success, then dismisses the
        // dialog and finishes after 500 ms. On failure it dismisses the dialog and shows the
        // error.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        map.put("fenceID", fenceBean.getFenceID());
        AppLog.Loge("map", map.toString());
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(Collar5FenceNewGoolgeActivity.this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post("complete");
                EventBus.getDefault().post(new EBFragment(2338, device_code));
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5FenceNewGoolgeActivity.this);
                        finish();
                    }
                }, 500);
            }
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(Collar5FenceNewGoolgeActivity.this);
                showToast(errorMsg, code);
                return false;
            }
        });
    }
    public String getDeviceCode() {
        return device_code;
    }
    //开始提交数据
    private void submitData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.addFenceNew(map, AppUtils.getUserToken(Collar5FenceNewGoolgeActivity.this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    DataCenter.fenceCount = ((CollarPermissionBean) obj).getMaxCount();
                }
                EventBus.getDefault().post("complete");
                EventBus.getDefault().post(new EBFragment(2338, device_code));
                mProgressDialog.showRightProgress(LangComm.getString("complete"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5FenceNewGoolgeActivity.this);
                        finish();
                    }
                }, 500);
            }
            @Override
            public boolean onFail(int code, String errorMsg) {
                mProgressDialog.dismiss(Collar5FenceNewGoolgeActivity.this);
                showToast(errorMsg, code);
                return false;
            }
        });
    }
    /**
     * Shows a warning toast; used for validation failures before any request is sent.
     */
    private void showHintInfo(String hint) {
        AppToast.show(Collar5FenceNewGoolgeActivity.this, hint, R.drawable.toast_warnning);
    }
    /**
     * Counts granted results for the current request and is reset on each checkPermission call;
     * all are granted once it equals the requested count.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private void checkPermission() {
        // Asks for coarse location only. requestEach emits one Permission result for each name.
        final String[] strPer = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
        grantedCount = 0;
        RxPermissions rxper = new RxPermissions(this);
        rxper.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission perObj) {
                if (perObj.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        // Once granted and with the map ready, the built-in my-location layer and
                        // button stay off, since the device is shown by myLocationMarker instead.
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(false);
                            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        }

                    }
                } else if (perObj.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }
    /**
     * Adds a circle and a flag marker at latLng and points circleFence and centerMarker at them.
     * Earlier ones remain on the map unless it was cleared first, as the shape listeners do. When
     * anim is true the camera jumps to zoom 16 without animation.
     */
    private void addMapCircle(LatLng latLng, int radius, boolean anim) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_flag));
        CircleOptions circleOptions = new CircleOptions().
                center(latLng).
                radius(radius)
                .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                .strokeColor(getResources().getColor(R.color.fence_red))
                .strokeWidth(1);
        circleFence = googleMap.addCircle(circleOptions);
        centerMarker = googleMap.addMarker(markerOptions);
        if (anim) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, map_zoom));
    }
    /**
     * Animates the camera to the point at map_zoom (16).
     */
    private void setUserMapCenter(LatLng cenpt) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cenpt, map_zoom));
    }
    /**
     * Compared in metres with the DistanceUtil result, and only once there are more than 3 points.
     */
    private int level_distance = 50; //首尾距离小于该值时闭合成多边形
    /**
     * 添加新的定位点
     * @param point
     */
    private void drawMarker(LatLng point) {
        //绘制坐标点
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_flag);
        // Marker with the same flag icon as the circle centre.
        MarkerOptions markerOption = new MarkerOptions().position(point).icon(bitmap);
        //在地图上添加Marker，并显示
        googleMap.addMarker(markerOption);
    }


    /**
     * 画线
     */
    private void drawLine(LatLng point) {
        // A single vertex is shown only as a marker.
        if (points.size() == 1) {
            drawMarker(points.get(0));
        }
        // Two or more vertices become an outline in the app colour, through every point in order.
        if (points.size() >= 2) {
            //轨迹点
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(4)
                    .color(getResources().getColor(R.color.app_color_main))
                    .addAll(points);
            //获取起点和终点
            LatLng lastLatLng = points.get(0);
            LatLng endLatLng = points.get(points.size() - 1);
            com.baidu.mapapi.model.LatLng latLng1 = new com.baidu.mapapi.model.LatLng(lastLatLng.latitude, lastLatLng.longitude);
            com.baidu.mapapi.model.LatLng latLng2 = new com.baidu.mapapi.model.LatLng(endLatLng.latitude, endLatLng.longitude);
            // DistanceUtil comes from the Baidu map library, so the Google coordinates are copied
            // into Baidu LatLng objects; the result is in metres.
            double distance = DistanceUtil.getDistance(latLng1, latLng2);
            //连接到一起，删除多余点
            if (isDrawedChart || (points.size() > 3 && distance < level_distance)) {
                if (!isDrawedChart) {
                    // The closing tap stands in for the first vertex, so it is removed; a list
                    // that is already closed is kept as is.
                    points.remove(points.size() - 1);
                }
                // A polygon needs 3 vertices. Clearing first removes the markers and line of the
                // open outline.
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
                // A null point means a full redraw after a clear, so every vertex marker is added.
                // Otherwise only the new vertex gets a marker, since the earlier ones are still
                // shown.
                if (null == point) {
                    for (int k = 0; k < points.size(); k++) {
                        drawMarker(points.get(k));
                    }
                } else {
                    drawMarker(point);
                }
                googleMap.addPolyline(polylineOptions);
                // The outline is open again, so map taps keep adding vertices.
                isDrawedChart = false;
            }
        }
    }
    /**
     * The most recently drawn polygon.
     */
    Polygon polygon;
    /**
     * The dialog is created once and reused. Nothing is shown if it has no inner dialog or if it
     * is already showing.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog == null || mPermissionDialog.mDialog == null) {
            return;
        }
        if (!mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }
    /**
     * Last zoom seen by onCameraChange. isZoom is true only when the latest camera change altered
     * the zoom.
     */
    private float old_zonm = map_zoom;
    private boolean isZoom = false;
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (null != cameraPosition) {
            // A new bearing re-rotates the device marker so it keeps pointing the compass way.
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
    @Override
    public void onCameraMove() {
        if (null != googleMap) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (null != cameraPosition) {
                AppLog.Loge("zomm", cameraPosition.zoom + "");
                if (null != centerMarker) {
                    centerMarker.setPosition(cameraPosition.target);
                }
                if (null != circleFence) {
                    //将火星坐标转化为gps坐标
                    double[] latlng = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    fenceCircleLat = latlng[0];
                    fenceCircleLon = latlng[1];
                    circleFence.setCenter(cameraPosition.target);
                }
            }
        }
    }
    //地图的监听事件
    @Override
    public void onMapClick(LatLng latLng) {
        //仅仅是判断是圆形还是不规则图形，不规则图纸波上用户点击绘制新的点。放在队列。然后绘制路线
        if (!isDrawedChart && valut_shap == 2) {
            // With 3 or more vertices, a tap for which LineUtils.isOverlapping reports true
            // against the current vertices is dropped.
            if (points.size() >= 3) {
                // The array is sized to the list so that toArray fills it and returns it.
                LineUtils.Point[] list = new LineUtils.Point[points.size()];
                List<LineUtils.Point> pointList = new ArrayList<>();
                for (int k = 0; k < points.size(); k++) {
                    pointList.add(new LineUtils.Point(points.get(k).latitude, points.get(k).longitude));
                }
                LineUtils.Point point = new LineUtils.Point(latLng.latitude, latLng.longitude);
                if (LineUtils.isOverlapping(pointList.toArray(list), point)) {
                    return;
                }
            }
            // The vertex is appended first, because drawLine works on the whole list and then adds
            // just this marker.
            points.add(latLng);
            drawLine(latLng);
        }
    }
    /**
     * A marker tap adds that marker's position to points and draws it only for an open irregular
     * outline. Tapping the first vertex marker gives a distance
     * of 0, so with more than 3 points the outline closes.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        //仅仅是判断是圆形还是不规则图形，不规则图纸波上用户点击绘制新的点。放在队列。然后绘制路线
        if (!isDrawedChart && valut_shap == 2) {
            points.add(marker.getPosition());
            drawLine(marker.getPosition());
        }
        // Returning false lets the map also run its default marker behaviour.
        return false;
    }
    /**
     * 地图初始化完成
     * @param gMap
     */
    @Override
    public void onMapReady(GoogleMap gMap) {
        // Chooses the dark or light map style from the system mode.
        googleMap = gMap;
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }
        // Either coordinate being 0 counts as "no stored position", and the camera stays where it
        // is.
        if (DataCenter.locationLat == 0 || DataCenter.locationLon == 0) {
        } else {
            double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latLng[0], latLng[1]), map_zoom));
        }
        setMapUIsetting();
        // Requires googleMap, which is why the form is filled here and not in onCreate. The radius
        // buttons get their listeners only after that.
        setShowView();
        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);
    }
    /**
     * Hides the toolbar and zoom controls, keeps the built-in location layer off when permission
     * exists, and routes every camera, marker and click event to this activity.
     */
    private void setMapUIsetting() {
        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setMapToolbarEnabled(false);
        mapSettings.setZoomControlsEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
            mapSettings.setMyLocationButtonEnabled(false);
        }
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraMoveListener(this);
    }
    //=================谷歌定位==========================
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Intentionally does nothing; the device marker is driven by onConnected.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }
    /**
     * Intentionally does nothing.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
    /**
     * Without fine or coarse permission it shows a toast and stops. Otherwise it reads the last
     * known fix, subscribes to updates using mLocationRequest, and places the device marker.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShow(this, LangComm.getString("location_author"), 1);
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        getMyLocation();
    }
    /**
     * The marker is placed from DataCenter coordinates, not from the fused fix. The circle centre
     * is seeded only while it is still 0/0, so a loaded or panned centre is kept.
     */
    private void getMyLocation() {
        double[] location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        if (fenceCircleLat == 0 && fenceCircleLon == 0) {
            fenceCircleLat = DataCenter.locationLat;
            fenceCircleLon = DataCenter.locationLon;
        }
        LatLng locationLatLng = new LatLng(location[0], location[1]);
        setMarkLocation(locationLatLng);
    }
    /**
     * Does nothing before the map is ready. An existing marker is moved; otherwise it is created
     * once.
     */
    private void setMarkLocation(LatLng locationLatLng) {
        if (null == googleMap) {
            return;
        }
        if (null != myLocationMarker) {
            myLocationMarker.setPosition(locationLatLng);
            return;
        }
        MarkerOptions locationMarkerOptions = new MarkerOptions().position(locationLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5));
        myLocationMarker = googleMap.addMarker(locationMarkerOptions);
    }
    @Override
    public void onConnectionSuspended(int i) {
    }
    /**
     * Only stores the fix; nothing else reads it here.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }
    @Override
    protected void onStart() {
        // Connects before super.onStart, and starts the compass so the device marker rotates while
        // the screen is visible. onStop reverses both.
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
     * 跟新关闭状态
     */
    private void onOffStatus(String fenceID, String status) {
        // Sends only the fence ID and the new status. Success posts "refesh_fence"; failure shows
        // the default HTTP toast.
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("fenceID", fenceID);
        postMap.put("status", status);
        CollarBiz.fenceUpdate(postMap, AppUtils.getUserToken(Collar5FenceNewGoolgeActivity.this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post("refesh_fence");
                AppLog.Loge("跟随围栏关闭成功");
            }
            @Override
            public boolean onFail(int code, String errorMsg) {
                HttpToast.ToastDefault(Collar5FenceNewGoolgeActivity.this, code, errorMsg);
                return false;
            }
        });
    }
}
