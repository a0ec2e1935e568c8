/*
 * Lets a user create or edit a collar geofence on a Baidu map. The fence is either a circle, given
 * by a center and a radius from 50 to 500, or an irregular polygon drawn by tapping vertices.
 * Intent extras choose the mode: a null fenceBean means adding, and isFollowOrhome selects which
 * icons and name are offered. onCreate must run initVariable before setViews, because the views
 * read those values, and setViews before initOrientationListener, because setViews creates
 * baiduMap. Stored coordinates go through GPSUtil.gps84_To_bd09 for display and back through
 * bd09_To_gps84 before saving, while the map, the points list and the location client all work in
 * bd09. Save checks the name, serialises the shape into a string map and sends it through
 * CollarBiz as an add or an update.
 */
package com.selnerel.platform.collar.activity;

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
 * Description:项圈电子围栏管理界面（百度地图）
 */
public class CollarFenceNewBaiduActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * Radius bounds. The seekbar maps progress p to radius p + MIN_RADIUS, so its max is 450 and
     * the default radius of 200 sits at progress 150.
     */
    private final static int MIN_RADIUS = 50;
    private final static int MAX_RADIUS = 500;
    private final static int DEF_RADIUS = 200;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;//返回
    @BindView(R.id.btn_save)
    Button btn_save;//保存按钮
    @BindView(R.id.fence_baidu_map)
    MapView fenceBaiduMap;//围栏地图
    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;//活动条  调围栏的范围
    @BindView(R.id.rag_shape)//形状
    RadioGroup ragShape;
    @BindView(R.id.rag_type)//类别
    RadioGroup ragType;
    @BindView(R.id.iv_back)
    ImageView iv_back;//把划线进行回退
    @BindView(R.id.ra_fence_irreaular)//不规则围栏
    RadioButton raFenceIrreaular;
    @BindView(R.id.ra_fence_circular)//圆形
    RadioButton raFenceCircular;
    @BindView(R.id.tvTextTitle)//标题
    TextView tvTextTitle;
    @BindView(R.id.tv_fence_add_shap)//形状标签
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_flag)//图标标签
    TextView tvFenceAddFlag;
    @BindView(R.id.tv_fence_add_left_name)//围栏名字标签
    TextView tvFenceAddLeftName;
    @BindView(R.id.tv_fence_add_right_name)//围栏名字输入框
    EditText tvFenceAddRightName;
    @BindView(R.id.ra_fence_run)//运动
    RadioButton raFenceRun;
    @BindView(R.id.ra_fence_home)//宠物家（狗舍）
    RadioButton raFenceHome;
    @BindView(R.id.ra_fence_company)//宠物的亲友家
    RadioButton raFenceCompany;
    @BindView(R.id.ra_fence_follow)//跟随栏
    RadioButton ra_fence_follow;
    @BindView(R.id.ra_fence_other)//其他
    RadioButton raFenceOther;
    @BindView(R.id.tv_hint)//提示
    TextView tv_hint;
    @BindView(R.id.re_radius)//半径调节区域
    RelativeLayout re_radius;
    @BindView(R.id.iv_before)
    ImageView iv_before;//减小半径按钮
    @BindView(R.id.iv_next)
    ImageView iv_next;//增加半径按钮
    @BindView(R.id.tv_radius_distance)//半径距离显示
    TextView tvRadiusDistance;

    /**
     * Device code taken from the intent; sent as deviceCode and carried in the refresh event
     * posted after a successful save.
     */
    private String device_code;//设备id
    private BaiduMap baiduMap;//用来百度地图加载，改变，属性设置，等其他所有与百度地图有关
    private Circle circleFence;//围栏覆盖圈
    private Marker centerMarker;//中心点标记
    /**
     * Request parameters for add or update. The map is created once and reused across save
     * attempts, so keys from an earlier attempt (for example status or fenceID) remain in it.
     */
    private HashMap<String, String> map;
    /**
     * Body serialised into fenceData for fixed circles and polygons. When editing it is replaced
     * by the parsed stored data, and its inner Point class builds the points written on save.
     */
    private FenceDataBean fenceDataBean;
    private FenceListBean fenceBean;//模式里的数据
    private FenceBeanNew fenceBeanNew;//服务的数据
    private LocationClient mLocClient;
    private MyOrientationListener myOrientationListener;//方向传感器
    /**
     * Latest heading from the orientation sensor, sent as the direction of the my-location marker.
     */
    private float mLastX;
    /**
     * Registered with mLocClient in setMapView and unregistered in onDestroy.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Current circle radius. The buttons and the seekbar keep it between MIN_RADIUS and
     * MAX_RADIUS, and it is passed to CircleOptions.radius.
     */
    private int radius = DEF_RADIUS; //圆形半径
    /**
     * Polygon vertices in bd09, in tap order. drawLine renders them, and save converts each one
     * back before upload. This list survives switching to circle mode.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * True once the polygon is closed. While it is true, map taps and marker taps add no vertices,
     * and drawLine skips dropping the closing point.
     */
    private boolean isDrawedChart = false;//默认是没有点划线的,
    private String key_deviceCode = "deviceCode";//设备唯一码
    private String key_name = "name";//围栏名字
    private String key_icon = "icon";//类型
    private String key_fenceData = "fenceData";//围栏数据
    private String key_shape = "shape";//形状
    private String key_fenceType = "fenceType";//地点
    private String key_status = "status";//状态
    /**
     * Sent as shape and switched by the shape radio buttons. The value 1 loads or draws a circle;
     * 2 enables polygon drawing in onMapClick and onMarkerClick.
     */
    private int valut_shap = 1;//圆形 1 不规则围栏 2
    /**
     * Sent as icon. It is 0 when a stored icon is not numeric and stays 0 until the user checks an
     * icon.
     */
    private int value_icon = 1;//狗舍 1 户外运动 2  亲友家3  其他 4
    private int vlaue_fence_type = 1;//固定栏   2 跟随栏
    private boolean value_status = false;//立即生效
    /**
     * Copy of radius written by the seekbar listener. Save sends this value, not radius itself.
     */
    private int fence_radius = 0;//记录半径
    /**
     * Also written as fenceType on save, so mode 3 sends "3".
     */
    private int isFollowOrhome = 1;//区分是从首页还是从快速设置中引过来的   默认是安定栏  2 是  跟随栏  3:从首页进来的
    private boolean isAdd = true;//默认是 添加
    /**
     * Refreshed from fenceBaiduMap.getMapLevel when the map loads and after each status change;
     * drawLine derives its closing distance from it.
     */
    private int level_distance = 50;//初始默认的地图 的距离
    /**
     * Latest accepted location. The orientation callback only updates the marker once this is
     * non-null.
     */
    private BDLocation myLocation = null;//我的位置

    /**
     * Circle center kept in the coordinates produced by bd09_To_gps84, which is the form save
     * uploads. The pair 0,0 means "not set yet", and the location listener fills it in that case.
     */
    private double fenceCircleLat = 0;//圆形节点的lat
    private double fenceCircleLon = 0;//圆形节点的lon
    /**
     * Set on the first accepted location for a new fence, so only that one location recenters the
     * circle.
     */
    private boolean isAlreadyMove = false;//标记此时是否移动了 定位点

    //点击减少半径
    View.OnClickListener beforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Steps down by 10 and clamps. From 55 the step would give 45, which is not above 50,
            // so radius becomes 50.
            if ((radius - 10) <= MIN_RADIUS) {//小于最小范围 取最小值
                radius = MIN_RADIUS;
            } else {
                radius -= 10;
            }
            // Progress is radius minus MIN_RADIUS. When the value changes, setProgress fires
            // onProgressChanged, which resizes the circle and copies radius into fence_radius.
            seekBar.setProgress(radius - 50);
            updateBtnRadius(radius);//更新按钮状态
            showAndHidenRadiusDistance();//显示半径
        }
    };
    //点击增加半径
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Steps up by 10 and clamps. From 495 the step would give 505, so radius becomes 500.
            if ((radius + 10) >= MAX_RADIUS) {//大于最大  取最大
                radius = MAX_RADIUS;
            } else {
                radius += 10;
            }
            seekBar.setProgress(radius - 50);
            updateBtnRadius(radius);//更新按钮状态
            showAndHidenRadiusDistance();//显示半径
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fence_baidu);
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setClick();
        initOrientationListener();

    }

    private void initOrientationListener() {//开启方向传感器
        // Seeds the my-location layer with the cached DataCenter position, converted to bd09,
        // using fixed accuracy and direction of 100. This shows a marker before the location
        // client reports.
        double doubles[] = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100)
                .latitude(doubles[0])
                .longitude(doubles[1]).build();
        baiduMap.setMyLocationData(locationData);

        BitmapDescriptor icon = BitmapDescriptorFactory
                .fromResource(R.drawable.my_position);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each heading change re-sends the latest accepted location with the new
                // direction. Before the first accepted location only mLastX is stored.
                mLastX = x;
                if (myLocation != null) {
                    MyLocationData locationData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locationData);
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This restarts the updates that onStop halted. The client is restarted only once the
        // location permission has been granted.
        if (grantedCount > 0 && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        // Started on every onStart and stopped in onStop, so the sensor runs only while the screen
        // is visible.
        myOrientationListener.star();

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Location updates and the sensor pause while hidden; onStart resumes them.
        mLocClient.stop();
        myOrientationListener.stop();

    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the MapView is destroyed, so no
        // location callback reaches a destroyed map.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        fenceBaiduMap.onDestroy();
        super.onDestroy();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras leave device_code and fenceBean null and isFollowOrhome at 1.
            device_code = intent.getStringExtra("device_code");
            isFollowOrhome = intent.getIntExtra("isFollowOrhome", 1);
            fenceBean = (FenceListBean) intent.getSerializableExtra("fenceBean");
        }

        map = new HashMap<>();
        // fenceDataBean is always null at this point, so a fresh pair is created. Editing may
        // later replace fenceDataBean with parsed stored data.
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }
        if (null != fenceBean) {
            // The stored icon is a string: "3" gives 3, and a non-numeric value gives 0.
            try {
                value_icon = Integer.valueOf(fenceBean.getIcon());
            } catch (NumberFormatException e) {
                value_icon = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * 控件的初始化
     */
    private void setViews() {
        // Title for adding. When editing, setShowView replaces it with the follow or fixed title.
        tvTextTitle.setText(LangComm.getString("add_fence"));
        btn_save.setText(LangComm.getString("save"));
        btn_save.setVisibility(View.VISIBLE);
        tvFenceAddShap.setText(LangComm.getString("FrenceShape"));//形状
        tvFenceAddFlag.setText(LangComm.getString("FrenceIcon"));//图标
        tvFenceAddLeftName.setText(LangComm.getString("fence_name"));//围栏名字
        tvFenceAddRightName.setHint(LangComm.getString("enter_fence_name"));//请输入围栏名字
        tv_hint.setText(LangComm.getString("FrenceHint"));
        // initSeekBar must come before setMapView, because the default circle is drawn with the
        // radius it sets (200). setShowView comes last because it needs baiduMap and overrides the
        // radius from stored data.
        initSeekBar();
        setMapView();//百度地图用这一个
        setShowView();//设置各个控件显示状态

        // The decrease and increase buttons step the radius by 10 and move the seekbar to match.
        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);

    }

    /**
     * 设置各个控件显示状态
     */
    private void setShowView() {
        // Sizes the home icon to 32dp before using it as the radio button image.
        Drawable nav_up = getResources().getDrawable(R.drawable.back_fence_home);
        if (nav_up != null) {
            nav_up.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(nav_up);
        }


        // Follow-fence mode: only the follow icon and the circle shape remain. The name is fixed
        // to the localized follow label and cannot be edited.
        if (isFollowOrhome == 2) {
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.GONE);
            ra_fence_follow.setVisibility(View.VISIBLE);
            raFenceIrreaular.setVisibility(View.GONE);
            ra_fence_follow.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("Frence_follow"));//跟随栏
            tvFenceAddRightName.setEnabled(false);
            tvFenceAddRightName.setSelection(tvFenceAddRightName.getText().toString().length());
        }

        // The irregular option is hidden in every mode from here on. A stored polygon still gets
        // it checked further down.
        raFenceIrreaular.setVisibility(View.GONE);//围栏
        // Mode 3 offers only the home icon, drawn as a 30dp top drawable instead of the button
        // image.
        if (isFollowOrhome == 3) {
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            Drawable top = getResources().getDrawable(R.drawable.system_home);
            top.setBounds(0, 0, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            raFenceHome.setButtonDrawable(null);
            raFenceHome.setCompoundDrawables(null, top, null, null);
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("home_fence"));//加入围栏
            tvFenceAddRightName.setSelection(tvFenceAddRightName.getText().toString().length());
        }


        // Editing: stored name, icon, radius and shape override the mode defaults set above.
        if (fenceBean != null) {
            String name = fenceBean.getName();
            if (!StringUtils.isEmpty(name)) {
                tvFenceAddRightName.setText(name);
                // The 24-character and emoji filter is attached only when
                // AppUtils.isFilterEmjoyEditText reports it for this name.
                if (AppUtils.isFilterEmjoyEditText(name, 24))
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);//过滤表情和超出部分
            }
            String icon = fenceBean.getIcon();
            // Icon codes map 1 to home, 2 to run, 3 to company and 4 to other. Any other non-empty
            // code checks the follow icon.
            if (!StringUtils.isEmpty(icon)) {
                if (icon.equals("1")) {
                    raFenceHome.setChecked(true);
                } else if (icon.equals("2")) {
                    raFenceRun.setChecked(true);
                } else if (icon.equals("3")) {
                    raFenceCompany.setChecked(true);
                } else if (icon.equals("4")) {
                    raFenceOther.setChecked(true);
                } else {
                    ra_fence_follow.setChecked(true);//跟随栏只有一个图标
                }
            }
            /**
             * 半径显示  circle shap:1 字符串是number 对应的是跟随栏的半径 是单独判断的
             */
            String radiusStirng = fenceBean.getFenceData().toString(); //radius等于数值
            // For a follow fence (fenceType 2), fenceData is a bare number, for example "200.0",
            // giving radius 200 and progress 150; a value that does not parse as a number throws.
            // For other fences it is FenceDataBean JSON, and its radius is used. setProgress here
            // also reaches onProgressChanged, which updates fence_radius.
            if (!StringUtils.isEmpty(radiusStirng)) {
                if (fenceBean.getFenceType() == 2) {
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(radiusStirng)));
                    radius = new Double(radiusStirng).intValue();
                    seekBar.setProgress(radius - 50);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));
                } else {
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));
                    FenceDataBean fenceDataBeen = new Gson().fromJson(radiusStirng, FenceDataBean.class);
                    if (fenceDataBeen != null)
                        if (fenceDataBeen.getRadius() != null) {
                            tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceDataBeen.getRadius() + "")));
                            seekBar.setProgress(fenceDataBeen.getRadius().intValue() - 50);

                            radius = fenceDataBeen.getRadius().intValue();
                        }
                }
            } else {
                // Empty stored data keeps the default radius and shows it.
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), "" + radius));//半径长度
                seekBar.setProgress(radius - 50);
            }


            // Shape 1 loads the circle and shows the radius controls; any other value loads the
            // polygon and hides them.
            valut_shap = fenceBean.getShape();
            if (valut_shap == 1) {//circular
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

    //地图数据-模式圆形 显示，可以改变  跟随栏数据
    private void getMapDataCricle() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            // Follow fence: the center is the cached current position, and the stored data
            // supplies only the radius.
            if (fenceBean.getFenceType() == 2) {//1.固定栏 2 跟随栏
                double doubles[] = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                fenceCircleLat = DataCenter.locationLat;
                fenceCircleLon = DataCenter.locationLon;
                LatLng latLng = new LatLng(doubles[0], doubles[1]);
                String radiusStr = fenceBean.getFenceData().toString(); //radius等于数值
                if (!StringUtils.isEmpty(radiusStr)) {//半径
                    int radius0 = new Double(radiusStr).intValue();
                    radius = radius0;
                    addMapCircle(latLng, radius, true);
                }
                setUserMapCenter(latLng);//标记点位置

            } else {
                // Fixed circle: the center comes from the stored geoPoint, and the radius was
                // already set by setShowView. fenceCircleLat/Lon keep the unconverted values
                // because save sends them as they are.
                fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
                if (fenceDataBean != null && fenceDataBean.getGeoPoint() != null) {
                    double doubles[] = GPSUtil.gps84_To_bd09(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                    fenceCircleLat = fenceDataBean.getGeoPoint().getLat();
                    fenceCircleLon = fenceDataBean.getGeoPoint().getLon();
                    LatLng latLng = new LatLng(doubles[0], doubles[1]);
                    points.add(latLng);//加入到全局点数据上面
                    addMapCircle(latLng, radius, true);
                    setUserMapCenter(latLng);//标记点位置
                    points.remove(points.size() - 1);//加完 后 删除掉
                } else {
                    // No stored center: the circle is drawn at the cached current position.
                    AppLog.Loge("没有数据 使用我的位置作为中心点");
                    double doubles[] = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    fenceCircleLat = DataCenter.locationLat;
                    fenceCircleLon = DataCenter.locationLon;
                    LatLng latLng = new LatLng(doubles[0], doubles[1]);
                    addMapCircle(latLng, radius, true);
                    setUserMapCenter(latLng);//标记点位置
                }
            }
        }
    }

    /**
     * 地图数据-模式 显示
     */
    private void getMapData() {
        String fenceData = fenceBean.getFenceData().toString();
        if (!StringUtils.isEmpty(fenceData)) {
            fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
        }

        if (fenceDataBean != null) {
            iv_back.setVisibility(View.VISIBLE);//点是不规则围栏才有回退
            tv_hint.setVisibility(View.VISIBLE);
            // Each stored vertex is converted to bd09 and appended to points, keeping the stored
            // order.
            if (fenceDataBean.getGeoPoints() != null)
                if (fenceDataBean.getGeoPoints().size() > 0) {
                    List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
                    for (int i = 0; i < geoPoints.size(); i++) {
                        double[] doubles = GPSUtil.gps84_To_bd09(geoPoints.get(i).getLat(), geoPoints.get(i).getLon());
                        LatLng latLng = new LatLng(doubles[0], doubles[1]);
                        points.add(latLng);
                    }
                }

            if (points.size() > 0) {
                // Marking the shape closed before drawLine makes it draw the stored outline as a
                // filled polygon without dropping the last vertex. With one point only a marker
                // appears; with two, nothing is drawn.
                isDrawedChart = true;
                drawLine(null);
                setUserMapCenter(points.get(0));//标记点位置
                AppLog.Loge("points", points.toString());
            }
        }

    }

    //更换图标颜色
    private void resetRadioButtonImage(int imgId, RadioButton raButton) {
        Drawable img_off = this.getResources().getDrawable(imgId);
        img_off.setBounds(0, 0, 30, 30);
        raButton.setCompoundDrawables(null, img_off, null, null);
    }

    /**
     * 调节 seekBar
     */
    private void initSeekBar() {
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), "" + radius));//半径长度
        showAndHidenRadiusDistance();
        //设置当做条形区域的最大值
        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        // Max 450 and progress 150 give radius 200. The listener is attached afterwards, so this
        // first setProgress does not reach it.
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        seekBar.setProgress(DEF_RADIUS - MIN_RADIUS);//显示的是半径

        int curProgress = seekBar.getProgress();
        radius = curProgress + MIN_RADIUS;
        updateBtnRadius(radius);//更新减少+增加按钮的状态值

        // Seeds fence_radius so a save without touching the bar sends the default.
        fence_radius = radius;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showAndHidenRadiusDistance();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and programmatic setProgress alike, because fromUser is not
                // checked. Every path that moves the bar therefore keeps radius, fence_radius, the
                // circle and the label in step.
                radius = progress + MIN_RADIUS;
                fence_radius = radius;//把半径记录下来 后期用
                if (circleFence != null) {
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), "" + radius));//半径长度
                updateBtnRadius(radius);//更新减少+增加按钮的状态值
                tvRadiusDistance.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 显示半径距离，3秒后隐藏
     */
    private void showAndHidenRadiusDistance() {
        // Restarts a 3000 ms hide timer. removeCallbacks first means repeated taps postpone the
        // hide instead of queueing several hides.
        tvRadiusDistance.setAlpha(1f);
        tvRadiusDistance.setVisibility(View.VISIBLE);
        if (dissHandler != null) {
            dissHandler.removeCallbacks(dissRunnable);
            dissHandler.postDelayed(dissRunnable, 3000L);
        }
    }

    /**
     * 更新减小/增加半径按钮的状态
     */
    private void updateBtnRadius(int leftProgress) {
        // Records a radiusEdit point on every call, including programmatic ones from initSeekBar
        // and onProgressChanged.
        AppDataPointUtils.saveOnePoint(1, "radiusEdit");

        // Only the images change: 50 shows the disabled decrease image and 500 the disabled
        // increase image. Clicks are still handled, and the click handlers' clamping keeps the
        // range.
        if (leftProgress <= MIN_RADIUS) {
            iv_before.setImageResource(R.drawable.iv_no_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        } else if (leftProgress >= MAX_RADIUS) {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_no_add);
        } else {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        }
    }

    private void setMapView() {
        //设置地图打开缩放使用手机功能的缩放按钮 不显示
        fenceBaiduMap.showZoomControls(false);
        baiduMap = fenceBaiduMap.getMap();
        fenceBaiduMap.setVisibility(View.VISIBLE);
        baiduMap.setMyLocationEnabled(true);

        // This activity receives map-loaded, map-click, marker-click and status-change events.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        // The map style follows the system dark mode setting.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, fenceBaiduMap, true);
        } else {
            MapCustomType.setMapType(mContext, fenceBaiduMap, false);//更改地图样式
        }

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());

        // 注册定位监听
        mLocClient.registerLocationListener(myListener);
        // The listener is registered before checkPermission, whose grant callback configures and
        // starts the client.
        checkPermission();//查看权限

        double doubles[] = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        double cricleLat = doubles[0];
        double cricleLon = doubles[1];
        //添加半径的辅助圆形
        if (fenceBean == null) {
            // Only new fences get the default circle here, at the cached position with the radius
            // from initSeekBar. Edits draw their shape in setShowView.
            AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
            addMapCircle(new LatLng(cricleLat, cricleLon), radius, true);
        }

    }


    //所有点击事件
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(0, "goBack");

                finish();
            }
        });
        raFenceCircular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //圆形
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switching to circle clears all overlays, including polygon markers, and then
                // redraws a circle. The points list is kept, so switching back redraws the same
                // vertices.
                if (b) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);
                    baiduMap.clear();
                    double doubles[] = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    double cricleLat = doubles[0];
                    double cricleLon = doubles[1];
                    if (fenceBean == null) {
                        addMapCircle(new LatLng(cricleLat, cricleLon), radius, true);
                    } else {
                        getMapDataCricle();
                    }
                    tv_hint.setVisibility(View.GONE);
                    valut_shap = 1;
                }
            }
        });
        raFenceIrreaular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { // 不规则围栏
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    // Clearing and calling drawLine(null) redraws every current vertex with its
                    // own marker.
                    baiduMap.clear();

                    drawLine(null);
                    valut_shap = 2;
                    if (points.size() > 0) {
                        setUserMapCenter(points.get(0));
                    }


                }
            }
        });
        raFenceHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//家
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The icon codes set by these four buttons match the ones setShowView reads
                    // back.
                    value_icon = 1;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");
                }
            }
        });
        raFenceRun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //运动
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 2;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");

                }
            }
        });
        raFenceCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //公司
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 3;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");

                }
            }
        });
        raFenceOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //其他
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    value_icon = 4;
                    AppDataPointUtils.saveOnePoint(1, "iconEdit");

                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {//点回退
            @Override
            public void onClick(View view) {
                // Undo on an open shape removes the last vertex. On a closed shape it keeps all
                // vertices, reopens the shape and redraws it as a line. If more than three
                // vertices remain and the ends are within the closing distance, drawLine closes
                // the shape again after dropping the last vertex.
                if (points.size() > 0) {
                    if(!isDrawedChart) points.remove(points.size() - 1);
                    baiduMap.clear();
                    isDrawedChart = false;
                    drawLine(null);
                }

            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(1, "save");
                upDataBeforeJudge();//上传数据
            }
        });
    }

    /**
     * 对上传数据 进一步校验
     */
    private void upDataBeforeJudge() {
        // A name is required; an empty one shows a hint and nothing is sent.
        String name = tvFenceAddRightName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showHintInfo(LangComm.getString("enter_fence_name"));//请填写围栏名字
            return;
        }
        map.put(key_deviceCode, device_code);
        map.put(key_name, name);
        map.put(key_shape, valut_shap + "");//1 圆形 2 不规则多边形
        // isFollowOrhome is sent directly as fenceType.
        map.put(key_fenceType, isFollowOrhome + "");//1：固定栏 2：跟随栏
        map.put(key_icon, value_icon + "");//1：家 2：运动，3：公司，4：其他  0
        if (valut_shap == 1) {//圆形
            // Follow circle: fenceData is just the radius as a Double string, for example 200
            // becomes "200.0", matching how setShowView reads it back.
            if (isFollowOrhome == 2) {//跟随栏
                map.put(key_fenceData, new Double(fence_radius) + "");
            } else {
                // Fixed circle: the JSON carries geoPoint from fenceCircleLat/Lon (already in
                // upload form) and the radius, with geoPoints set to null so only the center
                // remains.
                FenceDataBean.Point geoPoint = fenceDataBean.new Point();
                double doubles[] = {fenceCircleLat, fenceCircleLon};
                geoPoint.setLat(doubles[0]);
                geoPoint.setLon(doubles[1]);

                fenceDataBean.setGeoPoint(geoPoint);
                fenceDataBean.setRadius(new Double(fence_radius));
                fenceDataBean.setGeoPoints(null);

                String string = new Gson().toJson(fenceDataBean);
                if (!StringUtils.isEmpty(string))
                    map.put(key_fenceData, string);
            }

        } else {//不规则围栏
            // A polygon needs at least one vertex. Each vertex is converted back with
            // bd09_To_gps84, and geoPoint is set to null.
            if (points.size() <= 0) {
                showHintInfo(LangComm.getString("please_set_fence"));//"请设置围栏
                return;
            }
            List<FenceDataBean.Point> pointList = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                FenceDataBean.Point midPoint = fenceDataBean.new Point();
                double doubles[] = GPSUtil.bd09_To_gps84(points.get(i).latitude, points.get(i).longitude);
                midPoint.setLat(doubles[0]);
                midPoint.setLon(doubles[1]);
                pointList.add(midPoint);
            }
            fenceDataBean.setGeoPoint(null);
            fenceDataBean.setGeoPoints(pointList);
            String string = new Gson().toJson(fenceDataBean);
            if (!StringUtils.isEmpty(string))
                map.put(key_fenceData, string);
        }
        //新增跟随栏只可以是 跟随栏 和回家 停止何其他地点栏；扩展地点栏只能是 家 运动 公司 其他。
        if (fenceBean == null) {//添加
            // Adding from home (mode 3) sends the new fence as active. An active follow fence
            // found by DataHelper is switched off through a separate request, and neither request
            // waits for the other.
            if (isFollowOrhome == 3) {//扩展电子围栏才有关闭跟随栏
                map.put(key_status, "true");
                FenceListBean listBean = DataHelper.getFenceFollow(DataHelper.getFenceData());
                if (listBean != null) {
                    if (listBean.isStatus()) {
                        onOffStatus(listBean.getFenceID(), "false");//跟随栏一直存在的
                    }
                }
            }
            submitData();
        } else {//修改
            // A non-null fenceBean means an edit, which goes through upData.
            upData();
        }
    }

    /**
     * 执行更新
     */
    private void upData() {
        // fenceID is added to the shared map to identify the fence being updated.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        map.put("fenceID", fenceBean.getFenceID());
        AppLog.Loge("map", map.toString());
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int code, String message) {
                // On failure the progress dialog is dismissed and the message shown; the screen
                // stays open for another try.
                mProgressDialog.dismiss(CollarFenceNewBaiduActivity.this);
                showToast(message,code);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                // On success an EBFragment with code 2338 and the device code is posted, a success
                // notice is shown, and the screen closes after 500 ms.
                EventBus.getDefault().post(new EBFragment(2338, device_code));
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarFenceNewBaiduActivity.this);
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
     * 添加围栏
     */
    private void submitData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.addFenceNew(map, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(CollarFenceNewBaiduActivity.this);
                HttpToast.ToastDefault(CollarFenceNewBaiduActivity.this, code, message);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                // A non-null result only stores getMaxCount into DataCenter.fenceCount. The
                // refresh event, the completion notice and finish happen only when the result is
                // null.
                if (result != null) {
                    CollarPermissionBean permissionBean = (CollarPermissionBean) result;
                    DataCenter.fenceCount = permissionBean.getMaxCount();
                } else {
                    EventBus.getDefault().post(new EBFragment(2338, device_code));
                    mProgressDialog.showRightProgress(LangComm.getString("complete"));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(CollarFenceNewBaiduActivity.this);
                            finish();
                        }
                    }, 500);
                }


            }
        });
    }

    private void showHintInfo(String str) {
        AppToast.show(this, str, R.drawable.toast_warnning);
    }

    //检查定位权限
    private void checkPermission() {
        // Only coarse location is requested. grantedCount is reset so the length check counts this
        // request alone.
        String[] strPer = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // 请求定位权限被拒绝弹出提示
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Once every requested permission is granted (one here), the client is
                        // configured and started. From then on onStart can also restart it.
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);// 打开gps
                                // bd09ll positions can be placed on the map without conversion.
                                option.setCoorType("bd09ll"); // 设置坐标类型
                                option.setNeedDeviceDirect(true);
                                // 1000 * 120 = 120000 ms, so a new position is requested every two
                                // minutes.
                                option.setScanSpan(1000 * 120);
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }
                        } else {
                            // The rationale flag chooses between the two localized messages shown
                            // when access is denied.
                            if (permission.shouldShowRequestPermissionRationale) {
                                ShowPermissionDialog(LangComm.getString("location_author"));//"定位权限被禁止"
                            } else {
                                ShowPermissionDialog(LangComm.getString("android_check_permissions"));//"定位权限被禁止"
                            }
                        }
                    }
                });
    }

    private void ShowPermissionDialog(String content) {
        // One dialog is created and reused, and it is shown only when not already visible, so
        // repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(CollarFenceNewBaiduActivity.this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
            }
        }
    }

    /**
     * Above zero only after a grant in the current request; onStart checks this before restarting
     * the client.
     */
    private int grantedCount = 0;//检查定位成功
    private PermissionDialog mPermissionDialog = null;

    //添加围栏圆和中心标记
    private void addMapCircle(LatLng point, int radius, boolean isCenter) {
        // Each call adds a new circle and flag marker and points circleFence and centerMarker at
        // them. Earlier overlays stay until baiduMap.clear().
        MarkerOptions marker = new MarkerOptions();
        marker.position(point);
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_flag));
        // 构建 圆
        OverlayOptions circle = new CircleOptions().center(point)
                .radius(radius).fillColor(getResources().getColor(R.color.map_fill_color_qing)) //填充颜色
                .stroke(new Stroke(4, getResources().getColor(R.color.fence_blue22))); //边框宽和边框颜色;
        // 在地图上添加圆
        circleFence = (Circle) baiduMap.addOverlay(circle);
        centerMarker = (Marker) baiduMap.addOverlay(marker);
        // The marker is not draggable; the center moves by panning the map, handled in
        // onMapStatusChange.
        centerMarker.setDraggable(false);
        centerMarker.setPerspective(false);
        //是否以中心点
        if (isCenter) {
            //设置中心点
            MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(DataCenter.mapZoom).build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        }

    }

    // 设置地图中心点和缩放级别
    private void setUserMapCenter(LatLng point) {
        // Jumps without animation and fixes the zoom at 18.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(point).zoom(18.0f).build());
        baiduMap.setMapStatus(u);
    }

    //画线时候用
    @Override
    public void onMapClick(LatLng loc) {
        // Taps add vertices only while drawing a polygon that is not yet closed.
        if (!isDrawedChart && valut_shap == 2) { //没有画
            // From the fourth vertex on, LineUtils.isOverlapping checks the existing vertices and
            // the candidate as (lat, lon) pairs. When it returns true the tap is ignored.
            if (points.size() >= 3) {//样点在
                List<LineUtils.Point> lineUtilsPoints = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    lineUtilsPoints.add(new LineUtils.Point(points.get(i).latitude, points.get(i).longitude));
                }

                LineUtils.Point lineUtilsPoint = new LineUtils.Point(loc.latitude, loc.longitude);
                boolean isOverlapping = LineUtils.isOverlapping(lineUtilsPoints.toArray(new LineUtils.Point[points.size()]), lineUtilsPoint);
                if (isOverlapping) {
                    return;
                }
            }
            // The vertex is appended first, so drawLine sees it and marks only this new point.
            points.add(loc);//要考虑交叉线的问题
            drawLine(loc);
        }
    }

    //画点
    private void drawMarker(LatLng mlocation) {
        // Vertex markers use the same flag image as the circle center, and tapping one reaches
        // onMarkerClick.
        BitmapDescriptor mcurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location_flag);
        OverlayOptions options = new MarkerOptions().position(mlocation).icon(mcurrentMarker);
        Marker mMarker = (Marker) baiduMap.addOverlay(options);
        mMarker.setDraggable(false);
        mMarker.setPerspective(false);
    }

    //画线
    private void drawLine(LatLng loc) {
        // A single vertex gets only a marker, with no line.
        if (points.size() == 1) {
            drawMarker(points.get(0));
            return;
        }
        if (points.size() >= 2) {
            // The polyline spans all vertices. The DistanceUtil distance between the first and
            // last vertex decides whether the shape closes.
            OverlayOptions polyLine = new PolylineOptions().width(5).color(getResources().getColor(R.color.app_color_main)).points(points);
            double distance = DistanceUtil.getDistance(points.get(0), points.get(points.size() - 1));
            // Closing distance = (level_distance / 10) * 6 with integer division, never below 50.
            // Level 200 gives 120; level 55 gives 30, raised to 50; level 40 gives 50.
            int distance1 = 6;
            if (level_distance >= 50) {
                distance1 = (level_distance / 10) * 6;
                if (distance1 < 50) {
                    distance1 = 50;
                }
            } else {
                distance1 = 50;
            }
            // The shape stays open while there are at most three vertices or the ends are at least
            // the closing distance apart. In that case markers and another polyline are added on
            // top of earlier ones, since the map is not cleared here.
            if (!isDrawedChart && (points.size() <= 3 || !(distance < distance1))) {
                //添加标记
                if (loc == null) {
                    // With no new point (a redraw after clear), every vertex is marked; otherwise
                    // only the new one.
                    for (int i = 0; i < points.size(); i++) {
                        drawMarker(points.get(i));
                    }
                } else {
                    drawMarker(loc);
                }
                //添加曲线
                baiduMap.addOverlay(polyLine);
                isDrawedChart = false;
            } else {
                //首尾点足够近时闭合成多边形
                if (!isDrawedChart) points.remove(points.size() - 1);
                // By now the closing tap near the first vertex has been dropped, unless the shape
                // was already closed. With threshold 50, a 4th tap landing 30 from the first is
                // discarded, the first three are filled as a triangle, and further taps are
                // ignored.
                if (points.size() >= 3) {//在空图的时候会空指针
                    baiduMap.clear();
                    OverlayOptions polygonOptions = new PolygonOptions().points(points)
                            .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                            .stroke(new Stroke(4, getResources().getColor(R.color.fence_blue22)));
                    baiduMap.addOverlay(polygonOptions);
                    isDrawedChart = true;
                }

            }
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapLoaded() {
        // The closing distance in drawLine uses this level until the next status change.
        level_distance = fenceBaiduMap.getMapLevel();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Panning drags the center marker and circle with the map center.
        if (centerMarker != null) {
            centerMarker.setPosition(mapStatus.target);
        }
        if (circleFence != null) {
            // The new center is converted back and stored as the circle center that save uploads
            // for a fixed circle.
            double[] doubles = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
            fenceCircleLat = doubles[0];
            fenceCircleLon = doubles[1];
            circleFence.setCenter(mapStatus.target);
        }

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Keeps the closing distance in step with the zoom after each move.
        level_distance = fenceBaiduMap.getMapLevel();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping an existing vertex marker appends its position. With three vertices, tapping the
        // first gives four with distance 0, so drawLine drops the duplicate and closes the
        // triangle. The method returns false in every case.
        if (!isDrawedChart && valut_shap == 2) {
            points.add(marker.getPosition());
            drawLine(marker.getPosition());
        }
        return false;
    }

    /**
     * Main-looper handler created with the instance, so showAndHidenRadiusDistance can use it from
     * onCreate onward.
     */
    Handler dissHandler = new Handler(Looper.getMainLooper());
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            //锚点隐藏
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };

    /**
     * Sends only fenceID and status through fenceUpdate. Success posts the string event
     * "refesh_fence"; failure only shows a toast.
     */
    private void onOffStatus(String fenceID, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fenceID", fenceID);
        params.put("status", value);
        CollarBiz.fenceUpdate(params, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int code, String message) {
                HttpToast.ToastDefault(CollarFenceNewBaiduActivity.this, code, message);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                EventBus.getDefault().post("refesh_fence");
                AppLog.Loge("跟随栏关闭成功");
            }
        });
    }

    /**
     * 定位监听，收到有效新位置时更新我的位置和围栏中心
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores null locations and any location arriving before the map exists.
            if (location == null || baiduMap == null)
                return;
            // Positions whose getLocType is in the listed set are dropped; every other type is
            // accepted.
            switch (location.getLocType()) {
                //定位失败的类型不处理
                case 0:
                case 62:
                case 63:
                case 67:
                case 68:
                case 162:
                case 167:
                case 505:
                    break;
                default:
                    AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                    // Stored so the orientation callback can re-send it with fresh headings.
                    myLocation = location;
                    // Positions arrive in bd09ll and are converted back before being written to
                    // the shared DataCenter fields, which this screen reads when drawing default
                    // circles.
                    double doubles[] = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                    DataCenter.locationLat = doubles[0];
                    DataCenter.locationLon = doubles[1];
                    // Seeds the circle center only while it is still unset at 0,0.
                    if (fenceCircleLat == 0 && fenceCircleLon == 0) {
                        fenceCircleLat = doubles[0];
                        fenceCircleLon = doubles[1];
                    }


                    // For a new fence only the first accepted position moves the marker, the
                    // circle and the camera, so later updates do not pull away a center the user
                    // has panned. Edits are never moved by location.
                    if (fenceBean == null) {
                        if (isAlreadyMove) return;
                        isAlreadyMove = true;
                        if (centerMarker != null)
                            centerMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                        if (circleFence != null)
                            circleFence.setCenter(new LatLng(location.getLatitude(), location.getLongitude()));
                        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                        setUserMapCenter(point);//标记点位置


                    }

                    break;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
