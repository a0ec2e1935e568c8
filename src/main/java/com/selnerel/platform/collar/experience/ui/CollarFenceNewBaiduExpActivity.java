/*
 * Lets the user add or edit a collar fence on a Baidu map and stores the result in the list
 * TestCollarData.listFenceData. onCreate reads the intent, then builds the radius slider, the map
 * with its location client, and the shape and icon controls, so each later step can draw on
 * baiduMap with a radius that is already set. A circular fence is a marker and circle that follow
 * the map center, whose position is kept as GPS84 in DataCenter.mapLat/mapLon; an irregular fence
 * is built from map taps in points until drawLine closes it into a polygon. Saving checks the
 * name, writes the form values into map, serializes the shape as fence data JSON and appends or
 * updates a FenceListBean, then posts "complete" on EventBus and finishes after 500 ms.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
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
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.util.LineUtils;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceBeanNew;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the map's load, status, marker and click listener in setMapView; status changes
 * move the circle fence, and map and marker taps build irregular fences.
 */
public class CollarFenceNewBaiduExpActivity extends BaseFatherFragmentAddDevicesActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {


    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.rag_shape)
    RadioGroup ragShape;
    @BindView(R.id.ra_fence_circular)
    RadioButton raFenceCircular;
    @BindView(R.id.ra_fence_irreaular)
    RadioButton raFenceIrreaular;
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
    @BindView(R.id.tv_fence_add_left_name)
    TextView tvFenceAddLeftName;
    @BindView(R.id.tv_fence_add_right_name)
    EditText tvFenceAddRightName;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;
    @BindView(R.id.tv_radius_distance)
    TextView tvRadiusDistance;
    @BindView(R.id.tv_fence_add_shap)
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_flag)
    TextView tvFenceAddFlag;
    @BindView(R.id.ra_fence_follow)
    RadioButton ra_fence_follow;
    @BindView(R.id.re_radius)
    RelativeLayout re_radius;
    @BindView(R.id.fence_baidu_map)
    MapView fenceBaiduMap;
    /**
     * Obtained from fenceBaiduMap in setMapView; the orientation setup and every drawing method
     * need it, so setViews must run before them.
     */
    private BaiduMap baiduMap;

    /**
     * Collects the form values as strings under the key_ names in upDataBeforeJudge; submitData
     * and upData read them back, parsing shape and fence type with Integer.parseInt.
     */
    private HashMap<String, String> map;
    private String device_code;//设备ID
    /**
     * Fence mode from the intent: 2 hides every icon but the follow one and locks the name, 3
     * offers only the home icon, and any other value, 1 by default, shows the normal choices. It
     * is saved as the fence type.
     */
    private int isFollowOrhome = 1;
    /**
     * Non-null only when editing; it switches saving from submitData to upData, suppresses the
     * default circle at the own position, and stops location fixes from moving the map.
     */
    private FenceListBean fenceBean;//编辑的时候用到
    //定位搜索部分
    private MyOrientationListener myOrientationListener;
    //定位SDK核心类
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Marker and circle of the current circular fence, set by addMapCircle; the slider, map
     * panning and location fixes move or resize them through these references.
     */
    private Marker centerMarker;
    private Circle circleFence;
    private FenceBeanNew fenceBeanNew;//（新围栏）封装对应数据的基类
    private FenceDataBean fenceDataBean;
    /**
     * The slider runs from 0 to MAX_RADIUS - MIN_RADIUS, so progress p means a radius of p +
     * MIN_RADIUS metres; the default of 200 is progress 150.
     */
    private static final int MIN_RADIUS = 50;//施加最小的围栏范围是50米
    private static final int DEF_RADIUS = 200;//施加默认的围栏范围是200米
    private static final int MAX_RADIUS = 500;//施加最大的围栏范围是500米
    /**
     * Current radius in metres; the slider listener, the plus and minus buttons and the loading of
     * an edited fence all write it.
     */
    private int radius = DEF_RADIUS;//默认施加的电子围栏范围
    /**
     * Corners of the irregular fence in map coordinates (bd09), in tap order; they are saved as
     * geoPoints.
     */
    List<LatLng> points = new ArrayList<>();//用于虚线围栏画圈的点

    /**
     * True once points form a closed polygon; while true, map and marker taps add no points and
     * drawLine redraws the polygon instead of a line.
     */
    private boolean isDrawedChart = false;//标记是否连线成区域了

    /**
     * Last heading from the orientation sensor, passed to MyLocationData.direction.
     */
    private float mLastX;//定位图标转动的角度
    //保存数据部分
    private String key_deviceCode = "deviceCode";
    private String key_name = "name";
    private String key_icon="icon";
    private String key_fenceData = "fenceData";
    private String key_shape = "shape";
    private String key_fenceType = "fenceType";
    private String key_status = "status";
    /**
     * 1 for a circle, 2 for an irregular shape; set by the shape radio buttons or the edited
     * fence, it decides both how taps behave and which data is saved.
     */
    private int valut_shap = 1;
    /**
     * Icon code set by the four icon radio buttons (home 1, run 2, company 3, other 4) and saved
     * as text.
     */
    private int value_icon = 1;
    private int vlaue_fence_type = 1;
    private boolean value_status = false;
    /**
     * Radius that a save writes; initSeekBar and the slider listener keep it equal to radius.
     */
    private int fence_radius = 0;
    private boolean isAdd = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initVariable sets fenceBean and isFollowOrhome that setViews reads,
        // setViews creates baiduMap and mLocClient, and initOrientationListener and onStart use
        // both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fence_baidu);
        ButterKnife.bind(this);
        //获取界面参数传递
        initVariable();
        //设置界面的相关属性
        setViews();
        //设置点击操作
        setClick();
        //设置定位的动画显示
        initOrientationListener();
    }

    private void initOrientationListener() {
        // Shows the last known own position, stored as GPS84 in DataCenter and converted to bd09
        // for the map, before any fix arrives; the sensor callback below replaces this data only
        // after a fix has set myLocation.
        double[] position = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(position[0])
                .longitude(position[1]).build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        // 设置自定义图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // NORMAL mode does not move the camera with the location; true turns on the direction
        // display, drawn with the my_position icon.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker,
                0,0);
        baiduMap.setMyLocationConfiguration(config);
        //显示方向追加
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each heading is stored, but the location layer is only redrawn once a fix
                // exists, reusing the fix's radius as accuracy and its coordinates, which are bd09
                // because the client asks for bd09ll.
                mLastX = x;
                if(myLocation==null){
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mLastX).latitude(myLocation.getLatitude())
                        .longitude(myLocation.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启定位
        if (!mLocClient.isStarted()) {
            // The permission callback may already have started the client, so isStarted avoids a
            // second start here.
            mLocClient.start();
        }
        // 开启方向传感器
        myOrientationListener.star();
    }

    //百度地图的生命周期
    @Override
    protected void onStop() {
        // Location updates and the sensor stop while the screen is hidden; onStart restarts both.
        super.onStop();
        // 停止定位
        mLocClient.stop();
        // 关闭方向传感器
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the map view is destroyed, so no later fix reaches code
        // that uses baiduMap.
        mLocClient.unRegisterLocationListener(myListener);
        fenceBaiduMap.onDestroy();
        super.onDestroy();
    }

    private void initVariable() {
        Intent intent = getIntent();
        // Without an intent the mode stays 1 and device_code and fenceBean stay null, which means
        // adding a fence.
        if (intent != null) {
            device_code = intent.getStringExtra("device_code");
            isFollowOrhome = intent.getIntExtra("isFollowOrhome", 1);
            fenceBean = (FenceListBean) intent.getSerializableExtra("fenceBean");
        }
        map = new HashMap<>();
        // This runs only from onCreate, where fenceDataBean is still null, so both beans are
        // created; saving needs fenceDataBean because its Point objects are created as inner
        // instances of it.
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }

    }
    private void setViews() {

        tvTextTitle.setText(LangComm.getString("add_fence"));
        btn_save.setText(LangComm.getString("save"));
        btn_save.setVisibility(View.VISIBLE);
        tvFenceAddShap.setText(LangComm.getString("FrenceShape"));
        tvFenceAddFlag.setText(LangComm.getString("FrenceIcon"));
        tvFenceAddLeftName.setText(LangComm.getString("fence_name"));
        tvFenceAddRightName.setHint(LangComm.getString("enter_fence_name"));
        tv_hint.setText(LangComm.getString("FrenceHint"));
        // initSeekBar must come before setMapView, which draws the default circle with the radius
        // it sets, and setMapView before setShowView, which draws the edited fence on baiduMap.
        initSeekBar();
        setMapView();
        setShowView();
        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);
    }

    private void setShowView() {

        // Applies the AppUtils emoji filter with a limit of 24 to the name field.
        AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
        Drawable drawable1 = getResources().getDrawable(R.drawable.back_fence_home);
        if(drawable1 != null) {
            drawable1.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(drawable1);
        }
        // The preset follow name goes into a disabled field, which stays disabled even when an
        // edited fence name replaces the text below.
        if (isFollowOrhome == 2) {//关注 初始化默认值
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.GONE);
            ra_fence_follow.setVisibility(View.VISIBLE);
            raFenceIrreaular.setVisibility(View.GONE);
            ra_fence_follow.setChecked(true);
            this.tvFenceAddRightName.setText(LangComm.getString("Frence_follow"));
            this.tvFenceAddRightName.setEnabled(false);
        }
        // This hides the irregular choice in every mode, so only a circle can be picked here; an
        // edited irregular fence is still loaded through getMapData.
        raFenceIrreaular.setVisibility(View.GONE);
        // Home mode swaps the radio button drawable for a 30dp icon above the text, preselects
        // home and places the cursor after the preset name.
        if (isFollowOrhome == 3) {//设置为家
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.system_home);
            drawable.setBounds(0, 0,AppUtils.dp2Px(mContext, 30),AppUtils.dp2Px(mContext, 30));
            raFenceHome.setButtonDrawable(null);
            raFenceHome.setCompoundDrawables(null,drawable,null,null);
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            this.tvFenceAddRightName.setText(LangComm.getString("home_fence"));
            this.tvFenceAddRightName.setSelection(tvFenceAddRightName.getText().toString().length());
        }
        //编辑的时候回显数据
        if (fenceBean != null) {
            // Edited values replace any preset name, icon and radius set above.
            String fence_name = fenceBean.getName();
            String fence_icon = fenceBean.getIcon();
            String fence_data = fenceBean.getFenceData().toString();
            if (!StringUtils.isEmpty(fence_name)) {
                tvFenceAddRightName.setText(fence_name);
                if (AppUtils.isFilterEmjoyEditText(fence_name, 24)) {
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
                }
            }
            if (!StringUtils.isEmpty(fence_icon)) {
                // Codes 1 to 4 check the matching radio, whose listener then sets value_icon; any
                // other code checks the follow radio, which has no listener, so value_icon keeps
                // its earlier value.
                if (fence_icon.equals("1")) {
                    raFenceHome.setChecked(true);
                } else if (fence_icon.equals("2")) {
                    raFenceRun.setChecked(true);
                } else if (fence_icon.equals("3")) {
                    raFenceCompany.setChecked(true);
                } else if (fence_icon.equals("4")) {
                    raFenceOther.setChecked(true);
                }else {
                    ra_fence_follow.setChecked(true);
                }
            }
            if (!StringUtils.isEmpty(fence_data)) {
                //区分一下这个回显的数据是否是圆形的
                if (fenceBean.getFenceType() == 2) {

                    // Follow fences store the radius either as plain number text or as JSON, so
                    // parseFollowRadius handles both. Example: radius 120 gives progress 70; a
                    // changed progress fires the slider listener, which sets radius and
                    // fence_radius again.
                    radius = parseFollowRadius(fence_data);
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), ""+radius));

                    seekBar.setProgress(radius - MIN_RADIUS);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));
                } else {
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));
                    // Other fence types keep JSON with an optional radius; without one the radius
                    // stays at the slider default of 200.
                    FenceDataBean dataBeans = new Gson().fromJson(fence_data, FenceDataBean.class);
                    if (dataBeans != null) {
                        if(dataBeans.getRadius()!=null) {
                            tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(""+dataBeans.getRadius())));
                            seekBar.setProgress(dataBeans.getRadius().intValue() - MIN_RADIUS);
                            radius = dataBeans.getRadius().intValue();
                        }
                    }
                }
            } else {
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), ""+radius));
                seekBar.setProgress( radius - MIN_RADIUS);
            }
            // If checking a shape radio changes its state, its listener also runs and clears the
            // map before it redraws.
            valut_shap = fenceBean.getShape();
            if (valut_shap == 1) {
                re_radius.setVisibility(View.VISIBLE);
                raFenceCircular.setChecked(true);
                //显示在屏幕上
                getMapDataCricle();
            } else {
                re_radius.setVisibility(View.GONE);
                raFenceIrreaular.setChecked(true);
                //显示在屏幕上
                getMapData();
            }
        }

    }
     /**
     * 获取围栏地图数据
     */
    private void getMapDataCricle() {
        // Stable fences use the saved center, or the own position when the JSON has no geoPoint;
        // follow fences always use the own position.
        String data = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(data)) {
            //稳定围栏
            if (fenceBean.getFenceType() != 2) {
                fenceDataBean = new Gson().fromJson(data, FenceDataBean.class);
                if (fenceDataBean != null && fenceDataBean.getGeoPoint() != null) {
                    LatLng latLng = new LatLng(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                    // The center is pushed into points and removed again after drawing, so points
                    // ends empty and an irregular fence started later begins with no corners.
                    points.add(latLng);
                    //点亮圆形
                    addMapCircle(latLng, radius, true);
                    //居中显示
                    setUserMapCenter(latLng);
                    //清理当前的点数据
                    points.clear();
                }else{
                    // The circle is drawn around the own position; DataCenter.mapLat/mapLon are
                    // set from the map center by onMapStatusChange, not here.
                    AppLog.Loge("没有数据 使用我的位置作为中心点");
                    double[] position = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    double    latitude = position[0];
                    double    longitude = position[1];
                    LatLng   latLng = new LatLng(latitude, longitude);
                    //点亮圆形
                    addMapCircle(latLng, radius, true);
                    //居中显示
                    setUserMapCenter(latLng);
                }
                //关注围栏
            } else {

                // Any stored center is ignored; with empty data no circle is drawn, but the map is
                // still centred on the own position.
                double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                double    latitude = doubles[0];
                double    longitude = doubles[1];
                LatLng   latLng = new LatLng(latitude, longitude);
                String fenceData = fenceBean.getFenceData().toString();
                if (!StringUtils.isEmpty(fenceData)) {
                    radius = parseFollowRadius(fenceData);
                    addMapCircle(latLng, radius, true);
                }
                //居中显示
                setUserMapCenter(latLng);
            }
        }

    }

    /**
     * Reads the radius of a follow fence, stored either as number text or as fence data JSON.
     */
    private int parseFollowRadius(String fenceData) {
        // Text starting with a brace is parsed as FenceDataBean JSON, and when it has no radius
        // the current radius field is returned unchanged. Anything else must be a number: "150.0"
        // gives 150 and "150.7" also gives 150 because intValue truncates, while non-numeric text
        // makes new Double throw NumberFormatException.
        if (fenceData.trim().startsWith("{")) {
            FenceDataBean bean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (bean != null && bean.getRadius() != null) {
                return bean.getRadius().intValue();
            }
            return radius;
        }
        return new Double(fenceData).intValue();
    }

    /**
     * 获取围栏地图数据
     */
    private void getMapData() {
        // The saved corners are appended to points; when data is empty the bean created in
        // initVariable stays in place and still turns on the undo button and hint.
        String data = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(data)) {
            fenceDataBean = new Gson().fromJson(data, FenceDataBean.class);
        }
        if (fenceDataBean != null) {
            iv_back.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if (fenceDataBean.getGeoPoints() != null && fenceDataBean.getGeoPoints().size() > 0) {
                List<FenceDataBean.Point> fenceDataBean_points = fenceDataBean.getGeoPoints();
                for (int i = 0; i < fenceDataBean_points.size(); i++) {
                    LatLng latLng = new LatLng(fenceDataBean_points.get(i).getLat(), fenceDataBean_points.get(i).getLon());
                    points.add(latLng);
                }
            }
            // isDrawedChart is set before drawLine, so two or more loaded corners are drawn at
            // once as a closed polygon instead of a line; a single corner gets only a marker.
            if (points.size() > 0) {
                //将连线并成线面
                isDrawedChart = true;
                //在地图上添加数据
                drawLine(null);
                //将地图的中心点定位到points的第一个点，设定默认的缩放等级
                setUserMapCenter(points.get(0));
                AppLog.Loge("points",points.toString());

            }
        }
    }

    /**
     * 重新加载指定背景图片
     */
    private void resetRadioButtonImage(int drawable_id, RadioButton radioButton) {
        // Uses raw pixel bounds of 30, unlike the dp-based bounds in setShowView.
        Drawable drawable = getResources().getDrawable(drawable_id);
        drawable.setBounds(0, 0, 30, 30);
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 初始化SeekBar 显示
     */
    private void initSeekBar() {
        // Example: progress 150 of max 450 gives radius 200; fence_radius is copied so that a save
        // without any slider move still has a radius.
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), ""+radius));
        showAndHidenRadiusDistance();
        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        seekBar.setProgress(DEF_RADIUS - MIN_RADIUS);
        radius = seekBar.getProgress() + MIN_RADIUS;
        updateBtnRadius(radius);
        fence_radius = radius;
        // Runs for user drags and for every setProgress call that changes the value, from the plus
        // and minus buttons and from loading a fence, so this is the one place that turns progress
        // into radius, resizes circleFence and updates the label.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = progress + MIN_RADIUS;
                fence_radius = radius;
                if (circleFence != null) {
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), ""+radius));
                //更新加减按钮的显示状态
                updateBtnRadius(radius);
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the 3 second hide timer when a drag ends.
                showAndHidenRadiusDistance();
            }
        });
    }


    /**
     * Shows the label fully opaque and reschedules dissRunnable; removing the pending runnable
     * first means only the last call's 3000 ms delay hides the label.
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
     * Swaps the minus and plus icons to their disabled looks at the ends of the range: 50 disables
     * minus, 500 disables plus, 200 enables both. Clicks are still handled at either end.
     */
    private void updateBtnRadius(int radius) {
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
     * 地图初始化地图显示
     */
    private void setMapView() {
        fenceBaiduMap.setVisibility(View.VISIBLE);
        fenceBaiduMap.showZoomControls(false);//缩放图标
        baiduMap = fenceBaiduMap.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        // Dark mode selects the dark custom map style through MapCustomType.
        if(AppUtils.getDarkModeStatus(mContext)){
            MapCustomType.setMapType(mContext,fenceBaiduMap,true);
        }else{
            MapCustomType.setMapType(mContext,fenceBaiduMap,false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The client exists and has its listener before checkPermission, because the permission
        // callback configures and starts mLocClient.
        mLocClient.registerLocationListener(myListener);
        this.checkPermission();
        //显示固定的位置
        double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        double    latitude = doubles[0];
        double    longitude = doubles[1];
        //如果不是修改围栏 动态加载定位点
        if (fenceBean == null) {//如果是修改舒服固定的点 那么不添加默认圆圈
            addMapCircle(new LatLng(latitude, longitude), radius, true);
        }
    }

    /**
     * Bound to the main looper because dissRunnable changes a view.
     */
    Handler dissHandler = new Handler(Looper.getMainLooper());
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };
    /**
     * 监听按钮的点击事件
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //圆形和不规则形状的选择
        raFenceCircular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching to a circle clears every overlay, including drawn corners, while
                // points itself is kept; a new fence gets a fresh circle at the own position and
                // an edited one is reloaded from fenceBean.
                if (b) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);
                    baiduMap.clear();
                    double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    double    latitude = doubles[0];
                    double    longitude = doubles[1];
                    //如果不是修改围栏 动态加载定位点
                    if (fenceBean == null) {//如果是修改围栏 那么不添加默认圆圈
                        addMapCircle(new LatLng(latitude, longitude), radius, true);
                    } else {//修改已存在的圆形地图

                        getMapDataCricle();
                    }
                    tv_hint.setVisibility(View.GONE);
                    //规则形状
                    valut_shap = 1;
                }
            }
        });
        //不规则形状
        raFenceIrreaular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching to irregular clears the circle and redraws the corners still held in
                // points with drawLine(null).
                if (b) {
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    baiduMap.clear();
                    //不规则形状
                    drawLine(null);
                    valut_shap = 2;
                }
            }
        });
        //家
        raFenceHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 1;

                }
            }
        });

        raFenceRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 2;
                }
            }
        });
        //公司
        raFenceCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 3;

                }
            }
        });
        //其他
        raFenceOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 4;
                }
            }
        });
        //删除点
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the polygon is closed, the first press only reopens it, because closing
                // already dropped the closing tap; later presses remove the newest corner.
                // Example: 4 corners closed, one press shows 4 markers and a line, the next press
                // leaves 3.
                if (points.size() > 0) {
                    //防止多删除了点
                    if (!isDrawedChart) {
                        points.remove(points.size() - 1);
                    }
                    baiduMap.clear();
                    isDrawedChart = false;
                    //不规则形状
                    drawLine(null);
                }
            }
        });
        //保存 事件
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断当前用户是否操作完整
                upDataBeforeJudge();
            }
        });

    }

    /*
    保存之前的判断
     */
    private void upDataBeforeJudge() {
        //围栏名称
        String fence_name = tvFenceAddRightName.getText().toString();
        // An empty name stops the save with a toast before map is written.
        if (StringUtils.isEmpty(fence_name)) {
            showHintInfo(LangComm.getString("enter_fence_name"));
            return;
        }
        map.put(key_deviceCode, device_code);
        map.put(key_name, fence_name);
        map.put(key_shape, valut_shap + "");
        map.put(key_fenceType, isFollowOrhome + "");
        map.put(key_icon, value_icon+"");
        // The circle center is the last map center, kept as GPS84 in DataCenter.mapLat/mapLon and
        // converted back to bd09 here, and the radius is fence_radius; geoPoints is nulled, and
        // Gson skips null fields by default, so the JSON carries geoPoint and radius.
        if (valut_shap == 1) {
            FenceDataBean.Point point = fenceDataBean.new Point();
            double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
            point.setLat(doubles[0]);
            point.setLon(doubles[1]);
            fenceDataBean.setGeoPoint(point);
            //获取当前的seekBar的值
            fenceDataBean.setRadius(new Double(fence_radius));
            fenceDataBean.setGeoPoints(null);
            String fence_data = new Gson().toJson(fenceDataBean);
            if (!StringUtils.isEmpty(fence_data)) {
                map.put(key_fenceData, fence_data);
            }
        } else {
            // At least one corner is required; the shape does not have to be closed.
            if (points.size() <= 0) {
                showHintInfo(LangComm.getString("please_set_fence"));
                return;
            }

            // Corners are copied in tap order and in the bd09 coordinates they were drawn in, and
            // geoPoint is nulled so only geoPoints describe the shape.
            List<FenceDataBean.Point> geoPoints = new ArrayList<>();
            for (int index = 0; index < points.size(); index++) {
                FenceDataBean.Point geoPoint = fenceDataBean.new Point();
                geoPoint.setLat(points.get(index).latitude);
                geoPoint.setLon(points.get(index).longitude);
                geoPoints.add(geoPoint);
            }
            fenceDataBean.setGeoPoint(null);
            fenceDataBean.setGeoPoints(geoPoints);
            String fence_data = new Gson().toJson(fenceDataBean);
            if (!StringUtils.isEmpty(fence_data)) {
                map.put(key_fenceData, fence_data);
            }
        }
        //保存数据信息
        if (fenceBean == null) {//是否是修改围栏
            //添加家里的时候 所有的都是false （必须判断）
            if (isFollowOrhome == 3) {
                // A new home fence is saved with status true, after the entry that
                // DataHelper.getFenceFollow returns from the list has its status set to false.
                map.put(key_status, "true");
                DataHelper.getFenceFollow(TestCollarData.listFenceData).setStatus(false);
            }
            submitData();
        } else {
            upData();
        }

    }

    /*
    修改虚拟围栏信息
     */
    private void upData() {

        // Overwrites the entry whose fenceID matches the edited fence, with values from map, and
        // stops at the first match.
        AppLog.Loge("修改虚拟围栏信息");

            // The event, success message and delayed finish follow whether or not an entry
            // matched.
            if (fenceBean != null) {
                for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                    if (TestCollarData.listFenceData.get(i).getFenceID().equals(fenceBean.getFenceID())) {
                    AppLog.Loge("找到对应的围栏，进行修改");
                        TestCollarData.listFenceData.get(i).setName(map.get(key_name));
                        TestCollarData.listFenceData.get(i).setFenceID(fenceBean.getFenceID());
                        TestCollarData.listFenceData.get(i).setShape(Integer.parseInt(map.get(key_shape)));
                        TestCollarData.listFenceData.get(i).setDeviceCode(map.get(key_deviceCode));
                        TestCollarData.listFenceData.get(i).setFenceType(Integer.parseInt(map.get(key_fenceType)));
                        // Follow fences keep only the radius as number text formatted by
                        // AppUtils.dealDoubleMoneyTure, which parseFollowRadius reads back; other
                        // types keep the JSON from map.
                        if (TestCollarData.listFenceData.get(i).getFenceType() == 2) {
                            TestCollarData.listFenceData.get(i).setFenceData(AppUtils.dealDoubleMoneyTure(""+new Double(fence_radius)));
                        } else {
                            TestCollarData.listFenceData.get(i).setFenceData(map.get(key_fenceData));
                        }
                        TestCollarData.listFenceData.get(i).setShowTitle(false);
                        TestCollarData.listFenceData.get(i).setIcon(map.get(key_icon));
                        break;
                    }
                }
                // Notifies EventBus subscribers with "complete", then finishes 500 ms later on the
                // main looper while the success message is shown.
                EventBus.getDefault().post("complete");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarFenceNewBaiduExpActivity.this);
                        finish();
                    }
                }, 500);
            }
    }

    /*
    分别判断是新增和修改
    新增
     */
    private void submitData() {
        AppLog.Loge("添加虚拟围栏信息");
            FenceListBean fenceListBean = new FenceListBean();
            fenceListBean.setName(map.get(key_name));
            // The current time in milliseconds becomes the new fenceID, which upData later matches
            // on.
            fenceListBean.setFenceID(System.currentTimeMillis() + "");
            fenceListBean.setShape(Integer.parseInt(map.get(key_shape)));
            fenceListBean.setDeviceCode(map.get(key_deviceCode));
            fenceListBean.setFenceType(Integer.parseInt(map.get(key_fenceType)));
            // Only home fences set a status; other types keep the FenceListBean default.
            if (isFollowOrhome ==3) {
                fenceListBean.setStatus(Boolean.parseBoolean( map.get(key_status) ));
            }
            fenceListBean.setFenceData(map.get(key_fenceData));
            fenceListBean.setShowTitle(false);
            fenceListBean.setIcon(map.get(key_icon));
            // Appended to the same list that upData searches when this fence is edited later.
            TestCollarData.listFenceData.add(fenceListBean);
            EventBus.getDefault().post("complete");
            mProgressDialog.showRightProgress(LangComm.getString("complete"));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(CollarFenceNewBaiduExpActivity.this);
                    finish();
                }
            }, 500);

    }

    /**
     * 提示信息
     */
    private void showHintInfo(String hint) {
        AppToast.show(this, hint, R.drawable.toast_warnning);
    }

    //判断是否有权限
    private int grantedCount = 0;

    private void checkPermission() {
        String[] strPer = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        grantedCount = 0;
        // requestEach emits one result per permission, so the client starts once the location
        // permission is granted.
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Only the location result drives the location client and the dialog.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                if (permission.granted) {
                    grantedCount++;
                    // Asks for GPS, bd09ll coordinates to match the map, device direction and a
                    // fix every 120000 ms, which is every two minutes, then starts the client.
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    option.setNeedDeviceDirect(true);
                    option.setScanSpan(120000);
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * Creates the dialog once and only shows it when its inner dialog exists and is not already
     * showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
            }
        }
    }

    /**
     * 在地图上添加之前的相关设置Circle，Marker
     */
    private void addMapCircle(LatLng latLng, int radius, boolean isFlage) {
        //添加中心点图标
        MarkerOptions markerOption = new MarkerOptions();
        // Adds a new circle and marker without removing earlier ones and keeps references to the
        // newest, which the slider, panning and fixes then move; the radius parameter shadows the
        // field. With isFlage the camera animates to the center at DataCenter.mapZoom.
        markerOption.position(latLng);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_flag));
        CircleOptions circle = new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                .stroke(new Stroke(1, getResources().getColor(R.color.fence_red)));
        circleFence = (Circle) baiduMap.addOverlay(circle);
        centerMarker = (Marker) baiduMap.addOverlay(markerOption);
        centerMarker.setDraggable(false);//可拖拽，如果设置为false将不可拖拽
        centerMarker.setPerspective(false);//图标相对地图是否覆盖物视角轴进行矩形变换
        if (isFlage) {
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(latLng)
                    .zoom(DataCenter.mapZoom)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mMapStatusUpdate);
        }

    }

    /**
     * 设置用户中心默认设置
     *
     * @param latlng
     */
    private void setUserMapCenter(LatLng latlng) {

        // Moves the camera without animation to the point at zoom 18.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng)
                .zoom(18).build());//设定指定的地图缩放
        baiduMap.setMapStatus(mMapStatusUpdate);
    }


    //改变地图状态时的监听方法
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    //改变地图状态时的监听方法
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Called repeatedly while the map moves, so marker and circle stay at the screen center; only
     * when a circle exists is that center converted to GPS84 and stored as the point a circle save
     * uses.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        //保存当前的地图状态
        if (centerMarker != null) {
            centerMarker.setPosition(mapStatus.target);
        }
        if (circleFence != null) {
            double[] doubles = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
            DataCenter.mapLat = doubles[0];
            DataCenter.mapLon = doubles[1];
            circleFence.setCenter(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Stored for drawLine, which derives the closing distance from it; it stays at its initial
        // 50 until the first status change finishes.
        level_distance = fenceBaiduMap.getMapLevel();
        //获取现在的图层缩放级别，100米左右 -》 17 ，500米左右 16
    }

    /**
     * 判断图中的点是否成面
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Taps only count for an open irregular fence. From three corners on, the tap is tested
        // against the current corners with LineUtils.isOverlapping, in latitude, longitude order,
        // and dropped when that returns true.
        if (isDrawedChart == false && valut_shap == 2) {
            //判断当前的点是否在面的范围内
            if (points.size() >= 3) {
                List<LineUtils.Point> points_external = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    LineUtils.Point point = new LineUtils.Point(points.get(i).latitude, points.get(i).longitude);
                    points_external.add(point);
                }
                //转换为点
                LineUtils.Point point_latlng = new LineUtils.Point(latLng.latitude, latLng.longitude);
                //如果是在当前的多边形范围内
                boolean isInternal = LineUtils.isOverlapping(points_external.toArray(new LineUtils.Point[points.size()]), point_latlng);
                /**
                 * 1.如果在范围内放弃点
                 * 2.如果在范围外添加点
                 */
                if (isInternal) {
                    //如果是在已经存在的图形范围内，则无法添加
                    return;
                }
            }
            //将点添加至集合中
            points.add(latLng);
            // drawLine gets the new point so only its marker is added, and it may close the shape
            // if the tap lies near the first corner.
            drawLine(latLng);
        }
    }

    /**
     * 设置点标记
     */
    private void drawMarker(LatLng latLng) {
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.location_flag);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(bdA);
        Marker marker = (Marker) baiduMap.addOverlay(option);
        marker.setDraggable(false);//不可拖拽
        marker.setPerspective(false);//图标相对地图是否覆盖物试角轴进行矩形变换
    }

    /**
     * 绘制图层的线面操作
     */
    private int level_distance = 50;

    /**
     * One corner gets only its marker. With two or more, the shape closes when it has more than
     * three corners and the last lies closer to the first than the threshold below; that last tap
     * is dropped, so a closed polygon keeps at least three corners. An already closed shape is
     * redrawn as a polygon unchanged.
     */
    private void drawLine(LatLng position) {
        //画线样式
        if (points.size() == 1) {
            drawMarker(points.get(0));
        }
        if (points.size() >= 2) {
            PolylineOptions ooPolyline = new PolylineOptions().width(5)
                    .color(getResources().getColor(R.color.app_color_main)).points(points);
            LatLng latLng = points.get(0);
            double distance = DistanceUtil.getDistance(latLng, points.get(points.size() - 1));
            //根据当前的地图放大级别来判断闭合距离
            int target_distance = MIN_RADIUS;
            // The threshold is MIN_RADIUS unless the map level gives more: level_distance 200
            // gives (200/10)*6 = 120 m, while 50 gives 30, so 50 m applies.
            if (level_distance >= 50) {
                int level = (level_distance / 10) * 6;//组装比例距离
                if (level >= target_distance) {
                    target_distance = level;
                }
            }
            //如果超过3个点则自动连成面
            if (isDrawedChart || (points.size() > 3 && distance < target_distance)) {
                //未画成区域
                if (isDrawedChart == false) {
                    //删除多余的点
                    points.remove(points.size() - 1);
                }
                //多边形
                if (points.size() > 0) {
                    // Clearing removes the open shape's markers and lines before the polygon is
                    // added.
                    baiduMap.clear();
                    PolygonOptions ooPolygon = new PolygonOptions()
                            .points(points)
                            .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                            .stroke(new Stroke(1, getResources().getColor(R.color.fence_red)));
                    baiduMap.addOverlay(ooPolygon);
                    isDrawedChart = true;
                }
            } else {
                //标记点
                if (position == null) {
                    // A null position redraws markers for every corner, as after an undo or a
                    // shape switch; otherwise only the new corner gets one. Each call adds a
                    // polyline through all corners on top of earlier ones.
                    for(int index = 0; index<points.size(); index++){
                        drawMarker(points.get(index));
                    }
                } else {
                    drawMarker(position);
                }
                //绘制线
                baiduMap.addOverlay(ooPolyline);
                isDrawedChart = false;
            }
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While an irregular shape is open, tapping a marker, such as the first point, adds its
        // exact position. That gives a distance of 0 to the first point, so the shape closes once
        // more than 3 points exist. Returning false keeps the map's default marker handling.
        if (isDrawedChart == false && valut_shap == 2) {
            points.add(marker.getPosition());//添加当前点
            drawLine(marker.getPosition());
        }
        return false;
    }

    /*
          改变加减按钮，
           */
    View.OnClickListener beforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Steps down by 10 m, clamped at MIN_RADIUS: 55 gives 50, 200 gives 190; setProgress
            // lets the slider listener resize the circle and update fence_radius and the label.
            if (radius - 10 <= MIN_RADIUS) {

                radius = MIN_RADIUS;
            } else {
                radius = radius - 10;
            }

            seekBar.setProgress(radius - MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Steps up by 10 m, clamped at MAX_RADIUS: 495 gives 500, 200 gives 210.
            if (radius + 10 >= MAX_RADIUS) {
                radius = MAX_RADIUS;
            } else {
                radius = radius + 10;
            }
            seekBar.setProgress(radius - MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };

    //百度定位回调的配置
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The type codes listed in the switch end the callback before any state changes.
            if (location == null || baiduMap == null) {
                return;
            }
            switch (location.getLocType()){
                case 0:
                case 162:
                case 167:
                case 505:
                case 62:
                case 63:
                case 67:
                case 68:
                    //定位失败
                    return;
            }

            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude()+ "---定位方式：" + location.getLocType());
            // myLocation lets the orientation callback redraw the location layer; the fix also
            // updates the test collar's work position and time, stored as GPS84.
            myLocation = location;
            // The fix arrives in bd09ll and is stored as GPS84. For a new fence mapLat/Lon are
            // reset too, so a circle save uses the own position until the map is panned again.
            double[] gps = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            DataCenter.locationLat = gps[0];
            DataCenter.locationLon = gps[1];
            TestCollarData.testsCollar.getWorkInfo().setLat(gps[0]);
            TestCollarData.testsCollar.getWorkInfo().setLon(gps[1]);
            TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());

            // Only new fences move marker, circle and camera to each fix; edited fences stay where
            // they were loaded.
            if (fenceBean == null) {
                DataCenter.mapLat  = gps[0];
                DataCenter.mapLon  = gps[1];
                if (centerMarker != null) {
                    centerMarker.setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
                }
                if (circleFence != null) {
                    circleFence.setCenter(new LatLng(location.getLatitude(),location.getLongitude()));
                }
                LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());

                //总移动到我的位置
                setUserMapCenter(latLng);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Null until the first accepted fix; the orientation callback redraws nothing while it is
     * null.
     */
    private BDLocation myLocation = null;
}
