/*
 * Lets the user create or edit a device geofence on a map, either as a circle or as an irregular
 * polygon. A circle is centred where the user moves the map, and its radius comes from a seek bar
 * and two step buttons. A polygon is built by tapping vertices on the map. onCreate reads the
 * intent, binds the views, builds the map and location client, and loads an existing fence into
 * the controls and overlays. Positions are shown on the map in BD09 coordinates, but DataCenter,
 * fenceCircleLat/Lon and the submitted fence data hold GPS84; GPSUtil converts at each crossing.
 * On save, upDataBeforeJudge fills one request map and sends it through CollarBiz as a new fence
 * or an update, then posts an EventBus event and finishes.
 */
package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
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
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity registers itself in setMapView as the map's loaded, status-change, marker-click and
 * map-click listener, so the overlay logic below runs from map callbacks on the UI thread.
 */
public class Collar5FenceNewBaiduActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.fence_baidu_map)
    MapView fenceBaiduMap;
    @BindView(R.id.rag_type)
    RadioGroup ragType;
    @BindView(R.id.rag_shape)
    RadioGroup ragShape;
    @BindView(R.id.ra_fence_follow)
    RadioButton ra_fence_follow;
    @BindView(R.id.ra_fence_home)
    RadioButton raFenceHome;
    @BindView(R.id.ra_fence_run)
    RadioButton raFenceRun;
    @BindView(R.id.ra_fence_company)
    RadioButton raFenceCompany;
    @BindView(R.id.ra_fence_other)
    RadioButton raFenceOther;
    @BindView(R.id.ra_fence_circular)
    RadioButton raFenceCircular;
    @BindView(R.id.ra_fence_irreaular)
    RadioButton raFenceIrreaular;
    @BindView(R.id.tv_fence_add_shap)
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_flag)
    TextView tvFenceAddFlag;
    @BindView(R.id.tv_fence_add_left_name)
    TextView tvFenceAddLeftName;
    @BindView(R.id.tv_fence_add_right_name)
    EditText tvFenceAddRightName;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.tv_radius_distance)
    TextView tvRadiusDistance;
    @BindView(R.id.re_radius)
    RelativeLayout re_radius;


    private BaiduMap baiduMap;


    /**
     * 编辑时传入的围栏
     */
    private FenceListBean fenceBean;
    private FenceBeanNew fenceBeanNew;
    /**
     * Holds the fence geometry. It is parsed from the edited fence's JSON, then serialized with
     * Gson on save as fenceData: geoPoint and radius describe a circle, and geoPoints describes a
     * polygon.
     */
    private FenceDataBean fenceDataBean;
    /**
     * Fence kind from the intent, 1 when absent: 2 marks a follow fence and 3 a home fence. The
     * same number is sent as fenceType on save.
     */
    private int isFollowOrhome = 1;
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * The circular fence's centre marker and circle overlay, set by addMapCircle. The first
     * location fix and onMapStatusChange move them, and the seek bar listener resizes circleFence.
     */
    private Marker centerMarker;
    private Circle circleFence;
    private static final int MAX_RADIUS = 500;//围栏最大半径
    private static final int MIN_RADIUS = 50;//围栏最小半径
    private static final int DEF_RADIUS = 200;//默认的围栏半径
    /**
     * Kept between MIN_RADIUS and MAX_RADIUS: the seek bar gives progress + MIN_RADIUS, and the
     * step buttons clamp at both ends.
     */
    private int radius = DEF_RADIUS;//当前围栏半径


    /**
     * True once the irregular outline has been closed into a filled polygon. While true, map taps
     * and marker taps add no vertices, until the undo button reopens the outline.
     */
    private boolean isDrawedChart = false;//是否画图
    private String device_code;

    private String key_deviceCode = "deviceCode";
    private String key_name = "name";
    private String key_icon = "icon";
    private String key_fenceData = "fenceData";
    private String key_shape = "shape";
    private String key_fenceType = "fenceType";
    private String key_status = "status";
    private int valut_shap = 1;//形状 1:  圆形  2:  不规则
    private int value_icon = 1;//图标 默认1，1:家 2:跑步,  3: 公司,  4: 其他
    private int vlaue_fence_type = 1;// 1: 稳定围栏  2: 跟随围栏
    private boolean value_status = false;//开关状态 true: 开  false: 关
    /**
     * Request body, created once in initVariable and refilled by upDataBeforeJudge on each save
     * tap. Its keys come from the key_* fields above.
     */
    private HashMap<String, String> map;
    /**
     * Radius in metres sent on save; it mirrors radius from initSeekBar and from every
     * onProgressChanged call.
     */
    private int fence_radius = 0;
    private boolean isAdd = true;
    /**
     * Value of MapView.getMapLevel, refreshed when the map loads and after each status change.
     * drawLine derives its closing distance from it; it starts at 50 until the first refresh.
     */
    private int level_distance = 50;
    /**
     * Latest successful fix, in BD09. It stays null until the first fix arrives, so the
     * orientation callback leaves the location dot alone until then.
     */
    private BDLocation myLocation = null;
    /**
     * Circle centre in GPS84 that a stable circular fence submits. 0,0 means not yet set, which
     * lets the first location fix fill it.
     */
    private double fenceCircleLat = 0;
    private double fenceCircleLon = 0;
    /**
     * Set once the first fix has moved a new fence's circle to the device. Later fixes then stop
     * recentring the map while the user positions the fence.
     */
    private boolean isAlreadyMove = false;
    private MyOrientationListener myOrientationListener;
    private float mLastX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fence_baidu);
        ButterKnife.bind(this);

        // Order matters. initVariable sets fenceBean and isFollowOrhome before setViews reads
        // them, and setViews creates baiduMap and mLocClient, which initOrientationListener and
        // onStart use.
        initVariable();
        setViews();
        setClick();
        initOrientationListener();
    }

    private void initOrientationListener() {
        // Seeds the location dot from the stored GPS84 position converted to BD09, using a fixed
        // accuracy and heading until real fixes reach the orientation callback below.
        double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(doubles[0])
                .longitude(doubles[1]).build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        // 设置自定义图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        // NORMAL mode leaves the camera where it is, true turns on the heading arrow, and the
        // custom drawable replaces the default dot. The two zero colours give a transparent
        // accuracy circle fill and stroke.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
        myOrientationListener = new MyOrientationListener(Collar5FenceNewBaiduActivity.this);
        myOrientationListener
                .setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mLastX = x;
                        // The new heading is combined with myLocation's position and accuracy, so
                        // nothing is pushed before the first fix.
                        if (null != myLocation) {
                            MyLocationData myLocData = new MyLocationData.Builder()
                                    .accuracy(myLocation.getRadius())
                                    .direction(mLastX)
                                    .latitude(myLocation.getLatitude())
                                    .longitude(myLocation.getLongitude()).build();
                            baiduMap.setMyLocationData(myLocData);
                        }

                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mLocClient exists here because onCreate built it in setMapView. checkPermission may
        // already have started it, hence the isStarted check.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and location display turned off before the MapView is
        // destroyed, so no late fix touches a destroyed map.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        fenceBaiduMap.onDestroy();
        super.onDestroy();
    }


    /**
     * 获取一些变量 如device_code
     */
    private void initVariable() {
        // 获取Intent
        Intent intent = getIntent();
        if (intent != null) {
            device_code = intent.getStringExtra("device_code");
            isFollowOrhome = intent.getIntExtra("isFollowOrhome", 1);
            // An edit passes the existing fence as a serializable extra; without it, fenceBean
            // stays null and the screen creates a new fence.
            fenceBean = (FenceListBean) intent.getSerializableExtra("fenceBean");
        }
        //提交数据map
        map = new HashMap<>();
        // fenceDataBean is still null on this first call, so a new fence gets an empty bean for
        // the save path to fill.
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }
        if (fenceBean != null) {
            try {
                // The edited fence's icon string becomes value_icon. A non-numeric value gives 0,
                // which matches none of the icon buttons' codes 1 to 4.
                value_icon = Integer.valueOf(fenceBean.getIcon());
            } catch (NumberFormatException e) {
                value_icon = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置主题 布局文件 显示 等
     */
    private void setViews() {
        // Default title; setShowView replaces it with the follow or stable label when editing.
        tvTextTitle.setText(LangComm.getString("add_fence"));//添加围栏
        btn_save.setText(LangComm.getString("save"));
        btn_save.setVisibility(View.VISIBLE);

        tvFenceAddShap.setText(LangComm.getString("FrenceShape"));//围栏形状
        tvFenceAddFlag.setText(LangComm.getString("FrenceIcon"));//围栏标记
        tvFenceAddLeftName.setText(LangComm.getString("fence_name"));//围栏名字
        tvFenceAddRightName.setHint(LangComm.getString("enter_fence_name"));//请输入围栏名字


        tv_hint.setText(LangComm.getString("FrenceHint"));//围栏操作提示
        // initSeekBar must run before setMapView, because setMapView draws the default circle with
        // the radius initSeekBar computes (200).
        initSeekBar();//初始化圆圈半径
        setMapView();//设置百度的地图

        // Runs after setMapView, because drawing an edited fence needs baiduMap.
        setShowView();//根据情况对界面进行显示
        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);
    }

    /**
     * 根据情况对界面进行显示
     */
    private void setShowView() {

        Drawable drawableHome = getResources().getDrawable(R.drawable.back_fence_home);
        if (drawableHome != null) {
            // A drawable needs bounds before it shows as a button image; here it is a 32 dp
            // square.
            drawableHome.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(drawableHome);
        }


        // Follow mode shows only the follow icon. The name is fixed to the follow label and the
        // field is disabled, so it can't be changed.
        if (isFollowOrhome == 2) {
            //跟随围栏
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.GONE);
            ra_fence_follow.setVisibility(View.VISIBLE);
            raFenceIrreaular.setVisibility(View.GONE);

            ra_fence_follow.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("Frence_follow"));//跟随围栏
            tvFenceAddRightName.setEnabled(false);
            // Puts the cursor after the preset text.
            tvFenceAddRightName.setSelection(tvFenceAddRightName.getText().toString().length());
        }
        // The irregular option is hidden whatever the mode. An edited fence with shape 2 still
        // gets it checked further down.
        raFenceIrreaular.setVisibility(View.GONE);
        if (isFollowOrhome == 3) {
            //家的围栏
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            // Home mode shows only the home icon, drawn above the text as a 30 dp compound
            // drawable in place of the button image.
            Drawable drawableHome1 = getResources().getDrawable(R.drawable.system_home);
            drawableHome1.setBounds(0, 0, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            raFenceHome.setButtonDrawable(null);
            raFenceHome.setCompoundDrawables(null, drawableHome1, null, null);
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("home_fence"));//家
            tvFenceAddRightName.setSelection(tvFenceAddRightName.getText().toString().length());
        }

        // Edit path: fills the name, icon, radius and shape from the passed fence, then draws it.
        if (fenceBean != null) {//如果进行了围栏的编辑操作


            String name = fenceBean.getName();
            if (!StringUtils.isEmpty(name)) {
                tvFenceAddRightName.setText(name);
                // The emoji filter with a 24 limit is installed only when
                // AppUtils.isFilterEmjoyEditText returns true for the stored name; new fences get
                // it in setMapView.
                if (AppUtils.isFilterEmjoyEditText(name, 24)) {
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
                }
            }
            String icon = fenceBean.getIcon();
            if (!StringUtils.isEmpty(icon)) {
                // Icon codes 1 to 4 select home, run, company and other; any other non-empty code
                // checks the follow button. The icon listeners are attached later in setClick, so
                // these calls leave value_icon as initVariable set it.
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

                // Follow fences (fenceType 2) store the bare radius as fenceData, while other
                // fences store JSON with a radius field.
                if (fenceBean.getFenceType() == 2) {
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceData)));
                    // Example: fenceData "150.0" gives radius 150 and progress 100. setProgress
                    // fires the listener installed in initSeekBar, which also updates fence_radius
                    // and the label.
                    radius = new Double(fenceData).intValue();
                    int progress = radius - 50;
                    seekBar.setProgress(progress);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));//跟随围栏
                } else {
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));//稳定围栏
                    Gson gson = new Gson();
                    FenceDataBean signBean = gson.fromJson(fenceData, FenceDataBean.class);
                    if (signBean != null && signBean.getRadius() != null) {
                        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(signBean.getRadius() + "")));
                        int progress = signBean.getRadius().intValue() - 50;
                        seekBar.setProgress(progress);
                        radius = signBean.getRadius().intValue();
                    }

                }


            } else {
                // Empty fenceData keeps the default 200 m, shown as progress 150.
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                seekBar.setProgress(radius - MIN_RADIUS);
            }
            // Shape 1 draws a circle with the radius restored above; any other value is treated as
            // a polygon.
            valut_shap = fenceBean.getShape();
            if (valut_shap == 1) {
                raFenceCircular.setChecked(true);
                re_radius.setVisibility(View.VISIBLE);
                getMapDataCricle();
            } else {
                raFenceIrreaular.setChecked(true);
                re_radius.setVisibility(View.GONE);
                getMapData();
            }
        }
    }

    /**
     * 圆形围栏时在地图上显示
     */
    private void getMapDataCricle() {

        // Follow fences are centred on the device's stored position. Stable fences use their saved
        // geoPoint, or the device position when the JSON has no centre. fenceCircleLat/Lon keep
        // GPS84 while the overlay uses the BD09 conversion.
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            if (fenceBean.getFenceType() == 2) {
                //跟随围栏
                double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                fenceCircleLat = DataCenter.locationLat;
                fenceCircleLon = DataCenter.locationLon;
                LatLng cenpt = new LatLng(doubles[0], doubles[1]);
                String radiusStr = fenceBean.getFenceData().toString();
                if (!StringUtils.isEmpty(radiusStr)) {
                    // The radius string is parsed again here because this method is also reached
                    // from the circle option's listener, where radius may have changed.
                    radius = new Double(radiusStr).intValue();
                    addMapCircle(cenpt, radius, true);
                }
                setUserMapCenter(cenpt);
            } else {
                //稳定围栏
                Gson gson = new Gson();
                FenceDataBean signBean = gson.fromJson(fenceData, FenceDataBean.class);
                fenceDataBean = signBean;
                if (fenceDataBean != null && fenceDataBean.getGeoPoint() != null) {
                    double[] doubles = GPSUtil.gps84_To_bd09(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());

                    fenceCircleLat = fenceDataBean.getGeoPoint().getLat();
                    fenceCircleLon = fenceDataBean.getGeoPoint().getLon();
                    LatLng pp = new LatLng(doubles[0], doubles[1]);
                    // The centre is added and then removed once the circle is drawn, so points
                    // ends the same as before.
                    points.add(pp);
                    addMapCircle(pp, radius, true);//radius
                    setUserMapCenter(pp);//设置以中心点为为中心坐标
                    //list 大小减一 添加标记时 这个进行删除
                    points.remove(points.size() - 1);
                } else {
                    AppLog.Loge("没有数据 使用我的位置作为中心点");
                    double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    fenceCircleLat = DataCenter.locationLat;
                    fenceCircleLon = DataCenter.locationLon;
                    LatLng lng = new LatLng(doubles[0], doubles[1]);
                    addMapCircle(lng, radius, true);//radius
                    setUserMapCenter(lng);
                }

            }
        }
    }

    /**
     * 当选中了形状 不规则 时
     */
    private void getMapData() {
        // Parses the saved polygon and converts each GPS84 vertex to BD09 into points. It then
        // marks the outline closed, so drawLine(null) fills it as a polygon. With fewer than three
        // saved vertices nothing is drawn, yet the flag still blocks new taps until undo.
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            Gson gson = new Gson();
            fenceDataBean = gson.fromJson(fenceData, FenceDataBean.class);
        }
        if (fenceDataBean != null) {
            iv_back.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if (fenceDataBean.getGeoPoints() != null && fenceDataBean.getGeoPoints().size() > 0) {
                List<FenceDataBean.Point> totalMapDatas = fenceDataBean.getGeoPoints();
                for (int i = 0; i < totalMapDatas.size(); i++) {
                    double[] doubles = GPSUtil.gps84_To_bd09(totalMapDatas.get(i).getLat(), totalMapDatas.get(i).getLon());
                    final LatLng p = new LatLng(doubles[0], doubles[1]);
                    points.add(p);
                }
            }
            if (points.size() > 0) {
                isDrawedChart = true;
                drawLine(null);
                // Centres the camera on the first vertex at zoom 18.
                setUserMapCenter(points.get(0));
                AppLog.Loge("points", points.toString());
            }
        }

    }


    private void resetRadioButtonImage(int mId, RadioButton radioButton) {
        Drawable drawable1 = getResources().getDrawable(mId);
        /// 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, 30, 30);
        radioButton.setCompoundDrawables(null, drawable1, null, null);
    }

    /**
     * 显示进度条
     */
    private void initSeekBar() {
        // Shows the label for the default radius and starts its 3 s auto-hide.
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
        showAndHidenRadiusDistance();
        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        // Progress 0 to 450 maps to radius 50 to 500 through radius = MIN_RADIUS + progress.
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);//450
        // Default progress 150 gives radius 200.
        seekBar.setProgress(DEF_RADIUS - MIN_RADIUS);

        radius = MIN_RADIUS + seekBar.getProgress();
        //根据seekbar radius 更新按钮
        updateBtnRadius(radius);
        fence_radius = radius;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags, the step buttons and programmatic setProgress alike. The
                // circle overlay, label and step icons all follow the new value.
                radius = progress + MIN_RADIUS;
                fence_radius = radius;
                if (circleFence != null) {
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                //根据seekbar radius 更新按钮
                updateBtnRadius(radius);
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //radius 选中一直显示
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After the finger lifts, the label stays for 3 seconds, then hides.
                showAndHidenRadiusDistance();
            }
        });
    }

    /**
     * 延时隐藏radius的显示
     */
    Handler dissHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the radius label; showAndHidenRadiusDistance posts it with a delay.
     */
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };

    /**
     * radius 弹出隐藏
     */
    private void showAndHidenRadiusDistance() {
        // Removing the pending runnable before posting again restarts the 3000 ms countdown.
        // Repeated taps therefore keep the label until 3 s after the last one.
        tvRadiusDistance.setAlpha(1);
        tvRadiusDistance.setVisibility(View.VISIBLE);
        if (dissHandler != null) {
            dissHandler.removeCallbacks(dissRunnable);
            dissHandler.postDelayed(dissRunnable, 3000);
        }
    }

    /**
     * 根据seekbar radius 更新按钮
     */
    private void updateBtnRadius(int radius) {
        // Calls AppDataPointUtils.saveOnePoint on every call, including the one from initSeekBar
        // and each progress change.
        AppDataPointUtils.saveOnePoint(1, "radiusEdit");
        // Grey decrease icon at 50 or below and grey increase icon at 500 or above; both are
        // active in between, as at the default 200.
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
     * 减少半径
     */
    View.OnClickListener beforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //减去为 seekbar radius添加 减去进度分界点
            if (radius - 10 <= MIN_RADIUS) {
                radius = MIN_RADIUS;
            } else {
                radius = radius - 10;
            }
            //控制进度条 以便对应的radius
            seekBar.setProgress(radius - MIN_RADIUS);
            //根据seekbar radius 更新按钮
            updateBtnRadius(radius);
            //显示radius 并且准备隐藏
            showAndHidenRadiusDistance();
        }
    };


    /**
     * 增加半径
     */
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Steps up by 10 and clamps at MAX_RADIUS: 200 gives 210, and 495 gives 500.
            if (radius + 10 >= MAX_RADIUS) {
                radius = MAX_RADIUS;
            } else {
                radius = radius + 10;
            }
            //控制进度条 以便对应的radius
            seekBar.setProgress(radius - MIN_RADIUS);
            //根据seekbar radius 更新按钮
            updateBtnRadius(radius);
            //显示radius 并且准备隐藏
            showAndHidenRadiusDistance();
        }
    };


    /**
     * 初始化百度地图
     */
    private void setMapView() {
        fenceBaiduMap.showZoomControls(false);//隐藏地图放大缩小+-号
        baiduMap = fenceBaiduMap.getMap();
        fenceBaiduMap.setVisibility(View.VISIBLE);
        baiduMap.setMyLocationEnabled(true);
        // These callbacks drive the whole screen: taps add polygon vertices, marker taps can close
        // the outline, and status changes move the circle.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        // Picks the dark or light map style to match the system's dark mode.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, fenceBaiduMap, true);
            //设置深色地图
        } else {
            MapCustomType.setMapType(mContext, fenceBaiduMap, false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        //获取用户的定位经纬线地址
        checkPermission();
        double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        double lat = doubles[0];
        double lon = doubles[1];

        // A new fence gets the default circle at the stored device position and the emoji filter
        // on its name; edited fences are drawn by setShowView instead.
        if (fenceBean == null) {
            AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);//添加表情过滤
            addMapCircle(new LatLng(lat, lon), radius, true);
        }
    }

    //不规则围栏的点
    List<LatLng> points = new ArrayList<>();

    /*设置点击事件*/
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });

        // Choosing circle clears every overlay, polygon included, and redraws the circle. A new
        // fence's circle goes at the stored position, an edited one comes from its saved data.
        // points is kept, so switching back redraws the same outline.
        raFenceCircular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);
                    baiduMap.clear();//删除所有边线图等
                    double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    double lat = doubles[0];
                    double lon = doubles[1];

                    if (fenceBean == null) {
                        addMapCircle(new LatLng(lat, lon), radius, true);
                    } else {
                        getMapDataCricle();
                    }

                    tv_hint.setVisibility(View.GONE);
                    valut_shap = 1;
                }
            }
        });
        // Choosing irregular removes the circle from the map and redraws the vertices already in
        // points. circleFence still refers to the removed circle, so onMapStatusChange keeps
        // updating fenceCircleLat/Lon.
        raFenceIrreaular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    baiduMap.clear();
                    drawLine(null);
                    valut_shap = 2;

                    if (points.size() > 0) {
                        setUserMapCenter(points.get(0));
                    }
                }
            }
        });


        // Each icon button sets value_icon to its code when checked: 1 home, 2 run, 3 company, 4
        // other.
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

        // Undo: an open outline loses its last vertex. A closed polygon loses none; it is cleared
        // and redrawn by drawLine as open markers and a polyline, unless its ends lie within the
        // closing distance.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (points.size() > 0) {
                    if (!isDrawedChart) {
                        points.remove(points.size() - 1);
                    }
                    baiduMap.clear();
                    isDrawedChart = false;
                    drawLine(null);
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "save");
                // All checks and request building happen in upDataBeforeJudge; nothing is sent
                // when a check fails.
                upDataBeforeJudge();
            }
        });
    }

    /**
     * 设置数据之前的判断
     */
    private void upDataBeforeJudge() {
        // An empty name, or an irregular fence with no points, shows a warning and returns before
        // any request is sent.
        String fenceName = tvFenceAddRightName.getText().toString();
        if (!StringUtils.isEmpty(fenceName)) {
            map.put(key_deviceCode, device_code);
            map.put(key_name, fenceName);
            // shape and fenceType go out as strings, for example "1" and "3" for a circular home
            // fence.
            map.put(key_shape, valut_shap + "");
            map.put(key_fenceType, isFollowOrhome + "");
            map.put(key_icon, value_icon + "");
            if (valut_shap == 1) {
                if (isFollowOrhome == 2) {
                    //跟随围栏
                    map.put(key_fenceData, new Double(fence_radius) + "");
                } else {
                    // A stable circle sends the GPS84 centre tracked from the map centre plus the
                    // radius. geoPoints is nulled before Gson serializes the bean.
                    FenceDataBean.Point point = fenceDataBean.new Point();
                    double[] doubles = {fenceCircleLat, fenceCircleLon};
                    point.setLat(doubles[0]);
                    point.setLon(doubles[1]);
                    fenceDataBean.setGeoPoint(point);
                    fenceDataBean.setRadius(new Double(fence_radius));
                    fenceDataBean.setGeoPoints(null);
                    Gson gson = new Gson();
                    String fenceData = gson.toJson(fenceDataBean);
                    if (!StringUtils.isEmpty(fenceData)) {
                        map.put(key_fenceData, fenceData);
                    }
                }

            } else {
                //必须有画图点
                if (points.size() > 0) {
                    // Polygon vertices are converted from the map's BD09 back to GPS84. geoPoint
                    // is nulled so only geoPoints describes the shape. Any non-empty list is
                    // accepted, closed or not.
                    List<FenceDataBean.Point> overLays = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        FenceDataBean.Point point = fenceDataBean.new Point();
                        double[] doubles = GPSUtil.bd09_To_gps84(points.get(i).latitude, points.get(i)
                                .longitude);

                        point.setLat(doubles[0]);
                        point.setLon(doubles[1]);
                        overLays.add(point);
                    }

                    fenceDataBean.setGeoPoint(null);
                    fenceDataBean.setGeoPoints(overLays);
                    Gson gson = new Gson();
                    String fenceData = gson.toJson(fenceDataBean);
                    if (!StringUtils.isEmpty(fenceData)) {
                        map.put(key_fenceData, fenceData);
                    }

                } else {
                    showHintInfo(LangComm.getString("please_set_fence"));
                    return;
                }
            }
        } else {
            showHintInfo(LangComm.getString("enter_fence_name"));
            return;
        }
        // No passed fence means an add request, otherwise an update of that fence.
        if (fenceBean == null) {
            // A new home fence is created switched on. An enabled follow fence found in
            // DataHelper's cached list is switched off by a separate request, which runs
            // independently of the add request below.
            if (isFollowOrhome == 3) {
                //也就是是家的时候
                map.put(key_status, "true");
                FenceListBean fenceFollow = DataHelper.getFenceFollow(DataHelper.getFenceData());
                if (fenceFollow != null) {
                    if (fenceFollow.isStatus()) {
                        onOffStatus(fenceFollow.getFenceID(), "false");
                    }
                }

            }
            submitData();
        } else {
            upData();
        }

    }

    private void upData() {
        // Sends the same map plus fenceID to CollarBiz.fenceUpdate under the user token.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        map.put("fenceID", fenceBean.getFenceID());
        AppLog.Loge("map", map.toString());
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // Failure hides the progress dialog and shows the server message; the screen stays
                // open so the user can retry.
                mProgressDialog.dismiss(Collar5FenceNewBaiduActivity.this);
                showToast(msg, code);
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                // Posts EBFragment code 2338 with the device code and shows a success state. The
                // dialog is dismissed and the screen closed 500 ms later so the confirmation is
                // visible.
                EventBus.getDefault().post(new EBFragment(2338, getDeviceCode()));
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                Handler h = new Handler(Looper.getMainLooper());

                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5FenceNewBaiduActivity.this);
                        finish();
                    }
                }, 500);
            }
        });
    }

    public String getDeviceCode() {
        return device_code;
    }

    /**
     * 提交数据到服务
     */
    private void submitData() {
        // Sends the map to CollarBiz.addFenceNew; no fenceID is included for a new fence.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.addFenceNew(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(Collar5FenceNewBaiduActivity.this);
                HttpToast.ToastDefault(Collar5FenceNewBaiduActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    CollarPermissionBean body = (CollarPermissionBean) response;
                    // A non-null response also updates the stored fence count limit.
                    DataCenter.fenceCount = body.getMaxCount();
                }
                // Same completion as upData: event 2338, a success state, then dismiss and finish
                // after 500 ms.
                EventBus.getDefault().post(new EBFragment(2338, getDeviceCode()));
                mProgressDialog.showRightProgress(LangComm.getString("complete"));
                Handler h = new Handler(Looper.getMainLooper());

                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5FenceNewBaiduActivity.this);
                        finish();
                    }
                }, 500);
            }
        });
    }


    /**
     * 提示信息
     */
    private void showHintInfo(String info) {
        // Shows a toast with the warning icon for validation messages.
        AppToast.show(this, info, R.drawable.toast_warnning);
    }

    /*权限询问总个数 在完成询问后判断*/
    private int grantedCount = 0;

    /**
     * Requests coarse location. Once every requested permission is granted (one here), the
     * location client is configured and started. A denial shows one of two messages, depending on
     * whether the system would show a rationale.
     */
    private void checkPermission() {
        final String[] strPer = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Reset so each call counts its own grants from zero.
        grantedCount = 0;
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            //开启权限后 再调用接口
                            if (grantedCount == strPer.length) {
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);//打开GPS
                                // bd09ll makes fixes arrive in BD09; the listener converts them
                                // back to GPS84 for DataCenter.
                                option.setCoorType("bd09ll");
                                option.setNeedDeviceDirect(true);
                                // 1000 * 120 ms asks for a fix every 2 minutes.
                                option.setScanSpan(1000 * 120);
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("location_author"));//位置信息
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));//请检查位置信息权限并打开
                        }
                    }
                });
    }

    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String content) {
        // The dialog is created lazily and shown only when its inner dialog exists and is not
        // already showing, so repeated denials don't stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 添加圆
     */
    @SuppressLint("ResourceAsColor")
    private void addMapCircle(LatLng point, int radius, boolean isCenter) {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_flag);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);


        // Every caller reaches this on an empty map, either fresh or right after baiduMap.clear().
        // circleFence and centerMarker are replaced with the new overlays, which the seek bar and
        // map moves then resize and move.
        OverlayOptions ooCircle = new CircleOptions().center(point)
                .radius(radius).fillColor(getResources().getColor(R.color.map_fill_color_qing))
                .stroke(new Stroke(1, getResources().getColor(R.color.fence_red)));
        circleFence = (Circle) baiduMap.addOverlay(ooCircle);

        centerMarker = (Marker) baiduMap.addOverlay(option);
        centerMarker.setDraggable(false);
        centerMarker.setPerspective(false);
        // Animates the camera to the point at DataCenter.mapZoom; every caller passes true.
        if (isCenter) {
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(point).zoom(DataCenter.mapZoom).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(mMapStatus));
        }
    }


    /**
     * 设置地图中心点
     */
    private void setUserMapCenter(LatLng pp) {

        // Jumps without animation to the point at a fixed zoom of 18, unlike addMapCircle's
        // animated move at the stored zoom.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(pp)
                        .zoom(18.0f).build());

        baiduMap.setMapStatus(u);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps add vertices only while drawing an irregular fence whose outline is not yet closed;
        // otherwise they are ignored.
        if (!isDrawedChart && valut_shap == 2) {
            // From three vertices on, a tap is dropped when LineUtils.isOverlapping returns true
            // for it against the current vertices.
            if (points.size() >= 3) {
                List<LineUtils.Point> edgePoints = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    edgePoints.add(new LineUtils.Point(points.get(i).latitude, points.get(i).longitude));
                }
                LineUtils.Point point = new LineUtils.Point(latLng.latitude, latLng.longitude);
                //判断点是否在不规则图形上
                boolean isOnPolygon = LineUtils.isOverlapping(edgePoints.toArray(new LineUtils.Point[points.size()]), point);
                if (isOnPolygon) {//包含 true
                    return;
                }
            }
            // The vertex is stored first so drawLine can measure it against the first vertex and
            // decide whether to close.
            points.add(latLng);
            drawLine(latLng);

        }
    }

    /**
     * Adds a fixed, non-draggable vertex marker; tapping it reaches onMarkerClick.
     */
    private void drawMarker(LatLng latLng) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_flag);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        marker.setDraggable(false);
        marker.setPerspective(false);
    }

    /**
     * Draws the irregular outline from points. latLng is the newly added vertex and gets the only
     * new marker; null redraws every vertex marker, which callers use after clearing the map.
     */
    private void drawLine(LatLng latLng) {

        // A single vertex shows only its marker, since a polyline needs two points.
        if (points.size() == 1) {
            drawMarker(points.get(0));
        } else if (points.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(5)
                    .color(getResources().getColor(R.color.app_color_main)).points(points);
            // The distance in metres from the first to the last vertex decides whether the latest
            // tap closes the outline.
            double latDistance = DistanceUtil.getDistance(points.get(0), points.get(points.size() - 1));
            // The closing threshold b is 50 m unless (level_distance / 10) * 6 is larger; integer
            // division applies. Level 100 gives 60, level 95 gives 54, and level 50 gives 30, so b
            // stays 50.
            int b = 50;
            if (level_distance >= 50) {
                int temp = (level_distance / 10) * 6;
                if (temp >= 50) {
                    b = temp;
                }
            }


            // Closes when already closed (a redraw), or when there are more than three points and
            // the last lies within b of the first. Example: after three vertices, a fourth tap
            // near the first gives size 4 and closes.
            if (isDrawedChart || (points.size() > 3 && latDistance < b)) {
                if (!isDrawedChart) {
                    // The closing tap is not kept as a vertex, so the polygon uses the vertices
                    // before it.
                    points.remove(points.size() - 1);
                }
                // Fewer than three vertices can only remain here on a redraw of an already closed
                // outline; then nothing is drawn.
                if (points.size() >= 3) {
                    // Clearing removes the vertex markers and polyline, leaving only the filled
                    // polygon.
                    baiduMap.clear();
                    OverlayOptions polygonOption = new PolygonOptions()
                            .points(points)
                            .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                            .stroke(new Stroke(1, getResources().getColor(R.color.fence_red)));
                    //在地图上添加多边形Option，用于显示
                    baiduMap.addOverlay(polygonOption);
                    isDrawedChart = true;
                }

            } else {
                // A null latLng means the map was just cleared, so every vertex needs its marker
                // again.
                if (latLng == null) {
                    for (int i = 0; i < points.size(); i++) {
                        drawMarker(points.get(i));
                    }
                } else {
                    drawMarker(latLng);
                }
                // The polyline joins all points in order but does not return to the first until
                // the outline closes.
                baiduMap.addOverlay(ooPolyline);
                isDrawedChart = false;
            }
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Receives fixes from mLocClient. It records the device position in DataCenter and, for a
         * new fence, moves the circle to the first fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明。
            int error = location.getLocType();
            //162、167 服务端定位失败；
            //505 AK不存在或者非法；
            //62 无法获取有效定位依据，定位失败；
            //63 网络异常，没有成功向服务器发起请求；
            //67 离线定位失败；
            //68 网络连接失败时，查找本地离线定位时对应的返回结果。
            boolean isFailed = (error == 0 || error == 162 || error == 167 || error == 505
                    || error == 62 || error == 63 || error == 67 || error == 68);
            // Failed fixes are dropped without touching the stored position or the overlays.
            if (isFailed) {
                return;
            }
            AppLog.Loge(
                    "当前我的位置，" +
                            "纬度：" + location.getLatitude() + "--" +
                            "经度：" + location.getLongitude() + "---" +
                            "定位方式：" + location.getLocType());

            // Kept in BD09 for the orientation callback, which passes it straight to the map.
            myLocation = location;
            // DataCenter holds GPS84, which the rest of this class converts back to BD09 for
            // display.
            double[] doubles = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            DataCenter.locationLat = doubles[0];
            DataCenter.locationLon = doubles[1];
            // The first fix fills the submitted centre only if nothing has set it. A saved fence's
            // centre, or an earlier map move, takes precedence.
            if (fenceCircleLat == 0 && fenceCircleLon == 0) {
                fenceCircleLat = doubles[0];
                fenceCircleLon = doubles[1];
            }

            // For a new fence, only the first fix moves the marker, circle and camera to the
            // device; when editing, the saved fence stays in view.
            if (fenceBean == null) {
                if (isAlreadyMove) {
                    return;
                }
                isAlreadyMove = true;

                if (centerMarker != null) {
                    centerMarker.setPosition(new LatLng(location.getLatitude(),
                            location.getLongitude()));
                }

                if (circleFence != null) {
                    circleFence.setCenter(new LatLng(location.getLatitude(),
                            location.getLongitude()));
                }

                LatLng pp = new LatLng(location.getLatitude(),
                        location.getLongitude());
                //移动地图
                setUserMapCenter(pp);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    @Override
    public void onMapLoaded() {
        // Captures the level once the map is ready, so drawLine stops using the starting value of
        // 50.
        level_distance = fenceBaiduMap.getMapLevel();//获得地图级别
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        //移动marker 与circle 地图中心点
        if (centerMarker != null) {
            // The circle and marker follow the map centre during every pan or zoom, so the user
            // places a circular fence by moving the map under it. The GPS84 form of that centre is
            // what save submits.
            centerMarker.setPosition(mapStatus.target);
        }
        if (circleFence != null) {
            double[] doubles = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
            fenceCircleLat = doubles[0];
            fenceCircleLon = doubles[1];
            circleFence.setCenter(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Refreshes the level after each move or zoom, so the polygon closing distance follows the
        // current zoom.
        level_distance = fenceBaiduMap.getMapLevel();//获得地图级别
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tapped marker's position is appended and drawn only for an open irregular outline.
        // Tapping the first vertex marker appends a point at distance 0 from the start, which
        // lets drawLine close the polygon.
        if (!isDrawedChart && valut_shap == 2) {
            points.add(marker.getPosition());
            drawLine(marker.getPosition());
        }
        return false;
    }

    /**
     * 开关围栏
     * true: 开启  false: 关闭
     *
     * @param status
     */
    private void onOffStatus(String fenceID, String status) {
        // Builds its own map, which shadows the field, with only fenceID and status, and sends it
        // through fenceUpdate. Success posts the string "refesh_fence" on EventBus; failure shows
        // a toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceID);
        map.put("status", status);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(Collar5FenceNewBaiduActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                EventBus.getDefault().post("refesh_fence");
                AppLog.Loge("跟随围栏关闭成功");
            }
        });
    }

}
