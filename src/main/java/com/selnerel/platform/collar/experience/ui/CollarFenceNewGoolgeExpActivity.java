/*
 * Lets the user create or edit a virtual fence for a collar device on a Google map. A fence is
 * either a circle that stays under the map centre with a 50–500 m radius, or a polygon drawn by
 * tapping vertices. Setup runs in two stages: onCreate reads the intent, labels the views, wires
 * the seek bar and listeners and requests the map, and onMapReady then styles the map, registers
 * map callbacks and draws the default or stored fence. Stored coordinates are WGS-84; GPSUtil
 * converts them to GCJ-02 for display and back again when saving. On save, upDataBeforeJudge fills
 * a key/value map, and submitData or upData writes a FenceListBean into the in-memory
 * TestCollarData.listFenceData, posts "complete" on EventBus and closes after 500 ms.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.baidu.location.LocationClientOption;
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
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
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
 * Fence Map Setting
 *
 * 虚拟栅栏谷歌地图
 */

public class CollarFenceNewGoolgeExpActivity extends BaseFatherFragmentAddDevicesActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,GoogleMap.OnCameraMoveListener{

    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.tv_fence_add_shap)
    TextView tvFenceAddShap;
    @BindView(R.id.tv_fence_add_left_name)
    TextView tvFenceAddLeftName;
    /**
     * Fence name input. setShowView locks it to a fixed label for follow fences and may apply
     * emoji filtering with a 24-character limit.
     */
    @BindView(R.id.tv_fence_add_right_name)
    EditText tvFenceAddRightName;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * Polygon-shape option. setShowView hides it for every entry type, but checking it still
     * switches the editor into tap-to-draw mode.
     */
    @BindView(R.id.ra_fence_irreaular)
    RadioButton raFenceIrreaular;

    @BindView(R.id.ra_fence_circular)
    RadioButton raFenceCircular;

    @BindView(R.id.tv_fence_add_flag)
    TextView tvFenceAddFlag;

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

    /**
     * Progress is the radius minus MIN_RADIUS, so progress 0..450 maps to 50..500 m.
     */
    @BindView(R.id.seekbar_fence_range)
    SeekBar seekBar;
    @BindView(R.id.tv_radius_distance)
    TextView tvRadiusDistance;

    @BindView(R.id.rag_shape)
    RadioGroup ragShape;

    @BindView(R.id.rag_type)
    RadioGroup ragType;

    /**
     * Stays null until onMapReady delivers the map, and the drawing helpers dereference it.
     */
    private GoogleMap googleMap;

    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    /**
     * Radius controls row, shown only while the circle shape is selected.
     */
    @BindView(R.id.re_radius)
    RelativeLayout re_radius;




    //虚拟栅栏最小等级
    private int level_distance = 50;
    /**
     * Upper radius bound in metres. Together with MIN_RADIUS it gives the seek bar maximum, 500 -
     * 50 = 450, and it also clamps the plus button.
     */
    private static final int MAX_RADIUS = 500;//最大的虚拟栅栏半径
    /**
     * Lower radius bound in metres, which also clamps the minus button. level_distance holds the
     * same value and serves both as the seek-bar offset for a stored radius and as the 50 m
     * closing distance in drawLine.
     */
    private static final int MIN_RADIUS = 50;//最小的虚拟栅栏半径

    //虚拟栅栏行类型
    private int isFollowOrhome = 1;



    /**
     * JSON body of the fence geometry. It is replaced by the parsed stored data when editing, and
     * its centre, radius and point list are overwritten on save.
     */
    private FenceDataBean fenceDataBean;
    /**
     * Polygon vertices in GCJ-02 map coordinates, in tap order. Map taps, marker taps, undo,
     * drawLine and save all read or change this list.
     */
    List<LatLng> points = new ArrayList<>();
    /**
     * Polygon overlay last added by drawLine.
     */
    Polygon polygon;

    //是否绘制栅栏
    private boolean isDrawedChart;
    private static final int DEF_RADIUS = 200;
    /**
     * Zoom level used whenever the camera is moved or animated to a fence.
     */
    private int map_zoom = 16;//地图缩放级别
    /**
     * Fence being edited, taken from the intent. Null means a new fence, which selects submitData
     * over upData and a default circle over stored geometry.
     */
    private FenceListBean fenceBean;
    private FenceBeanNew fenceBeanNew;
    /**
     * Device code from the intent, copied into the saved record.
     */
    private String device_code;

    /**
     * Keys of the save map; submitData and upData read the same keys back.
     */
    private String key_deviceCode = "deviceCode";
    private String key_name = "name";
    private String key_icon = "icon";
    private String key_fenceData = "fenceData";
    private String key_shape = "shape";
    private String key_fenceType = "fenceType";
    private String key_status = "status";


    /**
     * 1 is circle and 2 is polygon. It is set by the shape radio listeners or from the stored
     * fence, and saved as the shape field.
     */
    private int valut_shap = 1;//虚拟栅栏形状- 圆形，异形 -默认值为圆形
    /**
     * Icon code 1–4 from the home, run, company and other radio buttons, saved as a string.
     */
    private int value_icon = 1;//虚拟栅栏图标

    private int vlaue_fence_type = 1;//虚拟栅栏类型
    private boolean value_status = false;
    /**
     * Mirrors radius on each seek-bar change; this is the radius that gets saved.
     */
    private int fence_radius = 0;
    //保存当前的虚拟栅栏数据
    private HashMap<String, String> map;
    private boolean isAdd = true;
    private Handler getLocationgHandler = new Handler(Looper.getMainLooper());


    /**
     * ButterKnife.bind must precede every step that touches the bound views. Work that needs the
     * map is deferred to onMapReady, which setMapView requests.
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
    }

    /**
     * Reads the device code, the entry type (1 when the extra is absent) and the fence to edit.
     * fenceDataBean is still null on this first call, so a fresh FenceDataBean and FenceBeanNew
     * are created.
     */
    private void initVariable() {
        Intent intent = getIntent();
        if (intent != null) {
            device_code = intent.getStringExtra("device_code");
            isFollowOrhome = intent.getIntExtra("isFollowOrhome", 1);
            fenceBean = (FenceListBean) intent.getSerializableExtra("fenceBean");
        }

        map = new HashMap<>();
        if (fenceDataBean == null) {
            fenceDataBean = new FenceDataBean();
            fenceBeanNew = new FenceBeanNew();
        }
    }

    /**
     * Sets localized labels and prepares the seek bar. Parts of the layout that depend on the map
     * are filled later by setShowView.
     */
    private void setViews() {

        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("add_fence"));
        btn_save.setText(LangComm.getString("save"));
        btn_save.setVisibility(View.VISIBLE);
        tvFenceAddShap.setText(LangComm.getString("FrenceShape"));//虚拟栅栏 - 类型
        tvFenceAddFlag.setText(LangComm.getString("FrenceIcon"));//虚拟栅栏 - 图标
        tvFenceAddLeftName.setText(LangComm.getString("fence_name"));
          /*Init enter fence name */
        tvFenceAddRightName.setHint(LangComm.getString("enter_fence_name"));//虚拟栅栏 - 输入框- 输入虚拟栅栏名称

        //操作提示
        tv_hint.setText(LangComm.getString("FrenceHint"));

        //初始化虚拟栅栏
        initSeekBar();
    }


    //根据不同的  虚拟栅栏 - 类型入口,进行相关的界面展示
    private void setShowView() {

        // Runs from onMapReady, so googleMap is already set. It configures the icon buttons for
        // the entry type (2 follow, 3 home) and either draws a default circle at the device
        // location for a new fence or restores name, icon, radius and shape from fenceBean. Here
        // the home icon is sized to 32 dp.
        Drawable draHome = getResources().getDrawable(R.drawable.back_fence_home);
        if (draHome != null) {
            draHome.setBounds(0, 0, AppUtils.dp2Px(mContext, 32), AppUtils.dp2Px(mContext, 32));
            raFenceHome.setButtonDrawable(draHome);
        }

        // The device location in DataCenter is WGS-84; it is converted to GCJ-02, the system used
        // for every LatLng on this map.
        double[] gcjCoord = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        double lat = gcjCoord[0];
        double lon = gcjCoord[1];


        //新增时显示默认的圆形栅栏
        if (fenceBean == null) {
            //虚圆
            LatLng currentlatLng = new LatLng(lat, lon);
            // New fence: a circle of the current radius (200 after initSeekBar) centred on the
            // device, with the camera jumped there.
            addMapCircle(currentlatLng, radius, true);
            //过滤emoji
            AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
        }


        //跟随型栅栏 - 只显示跟随按钮
        if (isFollowOrhome == 2) {
            // Follow type: hide every icon except follow, preselect it and lock the name field to
            // the fixed follow label.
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

        // The polygon option is hidden for every entry type, after the follow branch has run.
        raFenceIrreaular.setVisibility(View.GONE);

        //只显示一个home型的按钮
        if (isFollowOrhome == 3) {
            // Home type: only the home button stays. Its radio drawable is replaced by a 30 dp top
            // icon, it is preselected and the name is preset.
            raFenceRun.setVisibility(View.GONE);
            raFenceCompany.setVisibility(View.GONE);
            raFenceOther.setVisibility(View.GONE);
            raFenceHome.setVisibility(View.VISIBLE);
            Drawable drawable = this.getResources().getDrawable(R.drawable.system_home);
            drawable.setBounds(0, 0, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));//设置图片宽高
            raFenceHome.setButtonDrawable(null);//设置按钮默认图片为空
            raFenceHome.setCompoundDrawables(null, drawable, null, null); //设置上方图标
            ra_fence_follow.setVisibility(View.GONE);
            raFenceHome.setChecked(true);
            tvFenceAddRightName.setText(LangComm.getString("home_fence"));
        }


        /**
         *
         * 编辑当前的虚拟栅栏
         */
        if (fenceBean != null) {

            //1. 名字
            String name = fenceBean.getName();

            // The name is restored only when present. The emoji filter is applied only when
            // isFilterEmjoyEditText accepts the stored name.
            if (!StringUtils.isEmpty(name)) {
                tvFenceAddRightName.setText(name);
                //过滤emoji
                if (AppUtils.isFilterEmjoyEditText(name, 24)) {
                    AppUtils.filterEmjoyEditText(tvFenceAddRightName, 24);
                }
            }

            //2. 栅栏替换图标 - icon
            String icon = fenceBean.getIcon();
            if (!StringUtils.isEmpty(icon)) {
                // Icon codes: "1" home, "2" run, "3" company, "4" other, and any other non-empty
                // value selects follow. Checking a button fires its listener, so value_icon
                // follows for codes 1–4.
                if (icon.equals("1")) {
                    raFenceHome.setChecked(true);
                } else if (icon.equals("2")) {
                    raFenceRun.setChecked(true);
                } else if (icon.equals("3")) {
                    raFenceCompany.setChecked(true);
                } else if (icon.equals("4")) {
                    raFenceOther.setChecked(true);
                }else {
                    ra_fence_follow.setChecked(true);
                }

            }

            //半径
            String fencedata = fenceBean.getFenceData().toString();
            if (!StringUtils.isEmpty(fencedata)) {
                // Follow fences (type 2) store fenceData as a bare number, e.g. "200.0" gives
                // radius 200 and progress 150; other types store JSON with a centre and radius.
                // setProgress fires onProgressChanged, which recomputes radius and fence_radius
                // from the progress.
                if (fenceBean.getFenceType() == 2) {
                    tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fencedata)));
                    radius = new Double(fencedata).intValue();
                    seekBar.setProgress(radius - level_distance);
                    tvTextTitle.setText(LangComm.getString("Frence_follow"));
                } else {
                    tvTextTitle.setText(LangComm.getString("Frence_stability"));
                    Gson gson = new Gson();
                    FenceDataBean fenceDataBean1 = gson.fromJson(fencedata, FenceDataBean.class);
                    // JSON without a radius leaves the values set by initSeekBar untouched.
                    if (fenceDataBean1 == null || fenceDataBean1.getRadius() == null) {
                    } else {
                        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), AppUtils.dealDoubleNumber(fenceDataBean1.getRadius() + "")));
                        seekBar.setProgress(fenceDataBean1.getRadius().intValue() - level_distance);
                        radius = fenceDataBean1.getRadius().intValue();//半径
                    }
                }
            } else {
                // Empty fence data: show the current radius with its matching progress.
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius + ""));
                seekBar.setProgress(radius - MIN_RADIUS);
            }

            //形状默认为圆形 : 1
            valut_shap = fenceBean.getShape();
            // Shape 1 redraws the stored circle; any other value is treated as a polygon. If the
            // polygon radio was not already checked, its listener fires first, clearing the map
            // and setting valut_shap to 2 before getMapData loads the vertices.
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
     * Draws the stored circle and needs fenceBean non-null. Follow fences centre on the device's
     * current location with the stored radius. Fixed fences centre on their stored geoPoint,
     * falling back to the device location when the JSON has none; both of these cases use the
     * radius field set in setShowView.
     */
    private void getMapDataCricle() {

        String fenceData = fenceBean.getFenceData().toString();
        if(!StringUtils.isEmpty(fenceData)){

            if (fenceBean.getFenceType() == 2) {
                double[] gcjCoord = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                double lat = gcjCoord[0];
                double lon = gcjCoord[1];

                //虚圆
                LatLng currentlatLng = new LatLng(lat, lon);

                //栅栏半径
                String fenceData_pc = fenceBean.getFenceData().toString();
                if (!StringUtils.isEmpty(fenceData_pc)) {
                    radius = new Double(fenceData_pc).intValue();
                    // The radius is parsed from the bare number before the circle is drawn, e.g.
                    // "150.0" gives 150.
                    addMapCircle(currentlatLng, radius, true);
                }

                //地图自动移动移动中心点到屏幕居中的位置
                setUserMapCenter(currentlatLng);
            } else {
                Gson gson = new Gson();
                fenceDataBean = gson.fromJson(fenceData, FenceDataBean.class);
                if (fenceDataBean == null || fenceDataBean.getGeoPoint() == null) {
                    double[] gcjCoord = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    double lat = gcjCoord[0];
                    double lon = gcjCoord[1];
                    //虚圆
                    LatLng currentlatLng = new LatLng(lat, lon);
                    addMapCircle(currentlatLng, radius, true);
                    //地图自动移动移动中心点到屏幕居中的位置
                    setUserMapCenter(currentlatLng);
                } else {
                    // The stored centre is WGS-84 and is converted to GCJ-02 before the circle is
                    // placed.
                    double[] gcjCoord = GPSUtil.gps84_To_Gcj02(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                    double lat = gcjCoord[0];
                    double lon = gcjCoord[1];

                    //虚圆
                    LatLng currentlatLng = new LatLng(lat, lon);
                    points.add(currentlatLng);
                    points.remove(points.size() - 1);
                    addMapCircle(currentlatLng, radius, true);

                    //地图自动移动移动中心点到屏幕居中的位置
                    setUserMapCenter(currentlatLng);
                }
            }
        }

    }

    /**
     * Loads a stored polygon and shows the undo button and hint. Each stored WGS-84 vertex is
     * appended to points as GCJ-02. isDrawedChart is set before drawLine(null), so the vertices
     * render as a closed polygon at once instead of passing the closing-distance check; the camera
     * then animates to the first vertex. Vertices are appended, so points is expected to be empty
     * beforehand.
     */
    private void getMapData() {

        if(!StringUtils.isEmpty(fenceBean.getFenceData().toString())){
            String fenceData_pc = fenceBean.getFenceData().toString();
            if (!StringUtils.isEmpty(fenceData_pc)) {
                Gson gson = new Gson();
                fenceDataBean = gson.fromJson(fenceData_pc, FenceDataBean.class);
            }
        }


        if (fenceDataBean != null) {
            iv_back.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if (fenceDataBean.getGeoPoints() == null || fenceDataBean.getGeoPoints().size()<=0) {

            } else {
                List<FenceDataBean.Point> points_path = fenceDataBean.getGeoPoints();

                for (int i = 0; i < points_path.size(); i++) {
                    double[] gcjCoord = GPSUtil.gps84_To_Gcj02(points_path.get(i).getLat(), points_path.get(i).getLon());
                    double lat = gcjCoord[0];
                    double lon = gcjCoord[1];
                    LatLng latLng = new LatLng(lat, lon);
                    points.add(latLng);
                }
            }

            if (points.size() > 0) {
                isDrawedChart = true;
                drawLine(null);
                //地图自动移动移动中心点到屏幕居中的位置
                setUserMapCenter(points.get(0));

                AppLog.Loge("points", points.toString());

            }
        }
    }

    //设置图标大小
    private void resetRadioButtonImage(int resoursedId, RadioButton radioButton) {
        // Sizes the drawable to 30×30 raw pixels, not dp, and sets it as the button's top icon.
        Drawable draable = getResources().getDrawable(resoursedId);
        draable.setBounds(0, 0, 30, 30);
        radioButton.setCompoundDrawables(null, draable, null, null);
    }

    /**
     * The range is MIN_RADIUS..MAX_RADIUS: maximum progress 450, and initial progress 150 gives
     * radius 200. The listener is attached after setProgress, so the initial value never reaches
     * onProgressChanged; radius, fence_radius and the step icons are set by hand instead.
     */
    private void initSeekBar() {
        //初始化 1. 半径  2. seekbar
        tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"),radius+""));

        showAndHidenRadiusDistance();

        seekBar = (SeekBar) findViewById(R.id.seekbar_fence_range);
        seekBar.setMax(MAX_RADIUS - MIN_RADIUS);
        seekBar.setProgress(200 - MIN_RADIUS);

        radius = seekBar.getProgress() + MIN_RADIUS;
        updateBtnRadius(radius);

        fence_radius = radius;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..450 becomes a radius of 50..500 m, and a circle already on the map
                // is resized in place.
                radius = progress + MIN_RADIUS;
                fence_radius = radius;
                if (circleFence != null){
                    circleFence.setRadius(radius);
                }
                tvRadiusDistance.setText(String.format(LangComm.getString("fence_radius"), radius+""));

                updateBtnRadius(radius);

                //2. 虚拟栅栏显示
                tvRadiusDistance.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The radius label stays visible for the whole drag.
                tvRadiusDistance.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // On release, the label hides again 3 s later.
                showAndHidenRadiusDistance();
            }
        });
    }

    //显示虚拟栅栏半径,3秒后隐藏
    private void showAndHidenRadiusDistance() {

        // Shows the radius label and restarts its 3-second hide timer. The pending hide is removed
        // first, so repeated taps or drags keep the label visible for a full 3 s after the last
        // one.
        tvRadiusDistance.setAlpha(1);
        tvRadiusDistance.setVisibility(View.VISIBLE);
        if (dissHandler != null) {
            dissHandler.removeCallbacks(dissRunnable);
            dissHandler.postDelayed(dissRunnable,3000);
        }

    }
    /**
     * Main-thread handler for the delayed hide; field initializers run at construction, so it
     * exists before onCreate.
     */
    Handler  dissHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the radius label; posted only through dissHandler.
     */
    private Runnable dissRunnable = new Runnable() {
        @Override
        public void run() {
            tvRadiusDistance.setVisibility(View.GONE);
        }
    };

    /**
     * Chooses the step-button icons. At or below 50 the minus button gets the "no" drawable; at or
     * above 500 the plus button does; otherwise both get the "yes" drawables. For example, radius
     * 50 gives iv_no_dec and iv_yes_add.
     */
    private void updateBtnRadius(int radius){

        if (radius<=MIN_RADIUS){
            iv_before.setImageResource(R.drawable.iv_no_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        }else if (radius>=MAX_RADIUS){
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_no_add);
        }else {
            iv_before.setImageResource(R.drawable.iv_yes_dec);
            iv_next.setImageResource(R.drawable.iv_yes_add);
        }

    }

    /**
     * The map loads asynchronously and onMapReady continues setup. The permission request starts
     * right away and does not wait for the map.
     */
    private void setMapView() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
        //检测权限
        checkPermission();

    }

    /**
     * Shape radios switch the editor mode, icon radios set value_icon, iv_back undoes polygon
     * vertices and btn_save validates and saves.
     */
    private void setClick() {

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        /**
         *设置圆形
         */

        raFenceCircular.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Switching to circle shows the radius row, hides undo and clears all overlays. It
                // then draws a default circle at the device location for a new fence, or the
                // stored circle when editing. Vertices in points are kept, so switching back to
                // polygon redraws them.
                if (checked) {
                    re_radius.setVisibility(View.VISIBLE);
                    raFenceIrreaular.setChecked(false);
                    iv_back.setVisibility(View.GONE);

                    if(googleMap != null ){
                        //清除地图上所有的地图覆
                        googleMap.clear();
                    }

                    //1. 先大概设置默认值
                    double[] gcjCoord = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                    double lat = gcjCoord[0];
                    double lon = gcjCoord[1];
                    if (fenceBean == null) {
                        addMapCircle(new LatLng(lat, lon), radius, true);
                    }else {
                        getMapDataCricle();
                    }

                    tv_hint.setVisibility(View.GONE);

                    valut_shap = 1;
                }

            }
        });

        /**
         *设置不规则形状
         */
        raFenceIrreaular.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Switching to polygon hides the radius row, shows undo and the hint, clears the
                // map and redraws any vertices already in points. Map taps add vertices only while
                // valut_shap is 2.
                if (checked) {
                    re_radius.setVisibility(View.GONE);
                    raFenceCircular.setChecked(false);
                    iv_back.setVisibility(View.VISIBLE);
                    tv_hint.setVisibility(View.VISIBLE);
                    googleMap.clear();

                    //移除虚拟圆
                    if (circleFence != null)
                        circleFence.remove();

                    drawLine(null);

                    valut_shap = 2;

                    if (points.size() > 0) {
                        //地图自动移动移动中心点到屏幕居中的位置
                        setUserMapCenter(points.get(0));
                    }

                }

            }
        });


        /**
         *住家
         */
        raFenceHome.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Each icon listener reacts only to being checked; the uncheck callback of the
                // previous button is ignored.
                if (checked)
                    value_icon = 1;
            }
        });

        /**
         * Run 虚拟栅栏配置需要的类型
         */

        raFenceRun.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    value_icon = 2;
                }
            }
        });
        raFenceCompany.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    value_icon = 3;
                }
            }
        });
        raFenceOther.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked) {
                    value_icon = 4;
                }
            }
        });

        // Undo. While the polygon is open it drops the last vertex. When the polygon is closed, no
        // vertex is dropped; the closed flag is cleared and drawLine re-evaluates the same
        // vertices. In both cases the map is cleared first and the remaining vertices are redrawn,
        // e.g. open A,B,C becomes markers and a line for A,B.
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
            public void onClick(View v) {
                upDataBeforeJudge();
            }
        });


    }
    /**
     * 虚拟栅栏 - 开始更新数据操作
     */

    private void upDataBeforeJudge() {

        // A name is required; empty input shows a toast and nothing is saved.
        String name = tvFenceAddRightName.getText().toString();
        if (StringUtils.isEmpty(name)){
            showHintInfo(LangComm.getString("enter_fence_name"));
            return;
        }

        // The same HashMap is reused for every save attempt. fenceType takes the entry type
        // isFollowOrhome.
        map.put(key_deviceCode, device_code);
        map.put(key_name, name);
        map.put(key_shape, valut_shap + "");//1 圆形 2 异形
        map.put(key_fenceType, isFollowOrhome + "");
        map.put(key_icon, value_icon + "");

        // Circle: follow fences save only the radius as a number string, e.g. fence_radius 200
        // gives "200.0". Other types save JSON whose centre is the last camera target, which
        // onCameraMove keeps in DataCenter.mapLat/mapLon as WGS-84, and whose point list is
        // cleared.
        if (valut_shap == 1) {
            if(isFollowOrhome == 2){
                map.put(key_fenceData, new Double(fence_radius)+"");
            }else {
                FenceDataBean.Point point = fenceDataBean.new Point();
                point.setLat(DataCenter.mapLat);
                point.setLon(DataCenter.mapLon);

                fenceDataBean.setGeoPoint(point);
                fenceDataBean.setRadius(new Double(fence_radius));
                fenceDataBean.setGeoPoints(null);
                Gson gson = new Gson();
                String s = gson.toJson(fenceDataBean);
                if (!StringUtils.isEmpty(s)) {
                    map.put(key_fenceData, s);
                }
            }
        } else {

            // Polygon: each GCJ-02 vertex is converted back to WGS-84 and saved as the point list
            // with no centre. An empty vertex list shows a toast and aborts the save.
            if (points.size() > 0) {
                List<FenceDataBean.Point> points_data_list = new ArrayList<>();

                for (int i = 0; i < points.size(); i++) {
                    FenceDataBean.Point point = fenceDataBean.new Point();
                    double[] gpsCoord = GPSUtil.gcj02_To_Gps84(points.get(i).latitude, points.get(i).longitude);
                    point.setLat(gpsCoord[0]);
                    point.setLon(gpsCoord[1]);
                    points_data_list.add(point);
                }
                fenceDataBean.setGeoPoint(null);
                fenceDataBean.setGeoPoints(points_data_list);
                Gson gson = new Gson();
                String s = gson.toJson(fenceDataBean);
                if (!StringUtils.isEmpty(s)) {
                    map.put(key_fenceData, s);
                }

            } else {
                showHintInfo(LangComm.getString("please_set_fence"));
                return;
            }
        }

        // New fences are appended and existing ones are updated in place. A new home fence (type
        // 3) is saved with status true, and the follow fence returned by DataHelper.getFenceFollow
        // has its status set to false.
        if (fenceBean == null) {
            if (isFollowOrhome == 3) {
                map.put(key_status, "true");
                //状态需要修改
                DataHelper.getFenceFollow(TestCollarData.listFenceData).setStatus(false);
            }
            submitData();
        } else {
            upData();
        }



    }

    /**
     * 模拟数据进行数据的更新操作
     */
    private void upData() {

        AppLog.Loge("修改虚拟围栏信息");

        {

            // Finds the record by FenceID and overwrites its fields from the map; only the first
            // match changes. If no record matches, nothing is modified but the success flow still
            // runs.
            if (fenceBean != null) {

                for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                    if (TestCollarData.listFenceData.get(i).getFenceID().equals(fenceBean.getFenceID())){
                        AppLog.Loge("找到对应的围栏，进行修改");
                        TestCollarData.listFenceData.get(i).setName(map.get(key_name));
                        TestCollarData.listFenceData.get(i).setFenceID(fenceBean.getFenceID());
                        TestCollarData.listFenceData.get(i).setShape(Integer.parseInt(map.get(key_shape)));
                        TestCollarData.listFenceData.get(i).setDeviceCode(map.get(key_deviceCode));
                        TestCollarData.listFenceData.get(i).setFenceType(Integer.parseInt(map.get(key_fenceType)));
                        // The type is read back after being set from the map. Follow fences
                        // re-store the radius through dealDoubleMoneyTure; other types store the
                        // JSON built in upDataBeforeJudge.
                        if (TestCollarData.listFenceData.get(i).getFenceType() == 2) {
                            //半径
                            TestCollarData.listFenceData.get(i).setFenceData(AppUtils.dealDoubleMoneyTure(new Double(fence_radius) + ""));
                        } else {
                            //地图围栏需要上传的数据
                            TestCollarData.listFenceData.get(i).setFenceData(map.get(key_fenceData));
                        }

                        TestCollarData.listFenceData.get(i).setShowTitle(false);
                        TestCollarData.listFenceData.get(i).setIcon(map.get(key_icon));
                        break;
                    }
                }

                // "complete" is posted on EventBus before the success dialog appears; 500 ms later
                // the dialog is dismissed and the activity finishes.
                EventBus.getDefault().post("complete");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarFenceNewGoolgeExpActivity.this);
                        finish();
                    }
                }, 500);
            }
        }
    }

    /**
     * Returns the device code received in the intent.
     */
    public String getDeviceCode() {
        return device_code;
    }


    /**
     * 模拟数据进行数据的提交操作
     */
    private void submitData() {

        AppLog.Loge("添加虚拟围栏信息");
        {
            // Builds a new record whose FenceID is the current time in milliseconds as a string.
            // Status is set only for home fences (type 3), parsed from "true", and the record is
            // appended to the end of TestCollarData.listFenceData.
            FenceListBean fenceListBean = new FenceListBean();
            fenceListBean.setName(map.get(key_name));
            fenceListBean.setFenceID(System.currentTimeMillis()+"");
            fenceListBean.setShape(Integer.parseInt(map.get(key_shape)));
            fenceListBean.setDeviceCode(map.get(key_deviceCode));
            fenceListBean.setFenceType(Integer.parseInt(map.get(key_fenceType)));

            if (isFollowOrhome == 3) {
                fenceListBean.setStatus(Boolean.parseBoolean(map.get(key_status)));
            }
            fenceListBean.setFenceData(map.get(key_fenceData));

            fenceListBean.setShowTitle(false);
            fenceListBean.setIcon(map.get(key_icon));


            TestCollarData.listFenceData.add(fenceListBean);

            EventBus.getDefault().post("complete");
            mProgressDialog.showRightProgress(LangComm.getString("complete"));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(CollarFenceNewGoolgeExpActivity.this);
                    finish();
                }
            }, 500);
        }
    }


    /**
     * Warning toast used for validation messages.
     */
    private void showHintInfo(String hint) {
        AppToast.show(this, hint, R.drawable.toast_warnning);
    }

    /**
     * 检查地图权限
     */
    private void checkPermission() {
        // Requests storage and coarse location together; only the location result is acted on
        // below.
        final String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,};
        grantedCount = 0;

        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // requestEach emits one result per permission. Only the location result drives
                // the dialog; grantedCount is reset on each call.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                // When granted, the result is counted and a Baidu location option is built with
                // GPS on, bd09ll coordinates and a 120000 ms (2 min) scan interval.
                if (permission.granted) {
                    grantedCount++;
                    LocationClientOption locationClientOption = new LocationClientOption();
                    locationClientOption.setOpenGps(true);
                    locationClientOption.setCoorType("bd09ll");
                    locationClientOption.setScanSpan(120000);
                } else {
                    // When denied, a true rationale flag means the request may be asked again, so
                    // the location_author message is shown; otherwise the
                    // android_check_permissions message is shown.
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    /**
     * Number of granted location results since the last checkPermission call.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * Creates the dialog once and shows it only when its inner dialog exists and is not already
     * visible, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String hint) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), hint, LangComm.getString("confirm"), null);
        }
    }


    // 虚拟栅栏 - 圆形
    private Circle circleFence;
    /**
     * Marker at the circle centre, moved to the camera target by onCameraMove.
     */
    private Marker centerMarker;

    /**
     * Current circle radius in metres, 50..500. The seek bar, the step buttons and setShowView all
     * write it.
     */
    private int radius = 200;

    /**
     * Adds a flag marker and a filled circle at the given centre and keeps references to both for
     * resizing and moving. With isSetZoom, the camera jumps without animation to the centre at
     * zoom 16. Needs googleMap from onMapReady.
     */
    private void addMapCircle(LatLng circleOptions, int radius, boolean isSetZoom) {

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(circleOptions);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_flag));

        //绘制虚拟栅栏
        CircleOptions circleOptions2 = new CircleOptions().center(circleOptions).radius(radius).fillColor(getResources().getColor(R.color.map_fill_color_qing)).strokeColor(getResources().getColor(R.color.fence_red)).strokeWidth(1);

        circleFence = googleMap.addCircle(circleOptions2);
        centerMarker = googleMap.addMarker(markerOption);
        if (isSetZoom) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(circleOptions, map_zoom));
        }
    }

    /**
     * 地图内容居中显示
     *
     * @param circleOptions
     */
    private void setUserMapCenter(LatLng circleOptions) {
        // Animated move. While it runs, onCameraMove keeps the circle and its marker on the camera
        // target.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(circleOptions, map_zoom));
    }

    /**
     * 画点
     */
    private void drawMarker(LatLng latLng) {

        // One flag marker per vertex.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.location_flag);
        MarkerOptions oneMarker = new MarkerOptions().position(latLng).icon(markerIcon);
        googleMap.addMarker(oneMarker);
    }


    /**
     * Renders points. One vertex becomes a marker. With two or more, the shape closes when it is
     * already flagged closed, or when there are more than 3 vertices and the last lies within
     * level_distance (50 m) of the first. Closing drops that last vertex and, if at least 3
     * remain, clears the map and draws a polygon. Otherwise vertex markers and a polyline through
     * every vertex are added.
     */
    private void drawLine(LatLng latLng) {

        if (points.size() == 1) {
            drawMarker(points.get(0));
        }
        if (points.size() >= 2) {
            PolylineOptions overlayOptions = new PolylineOptions()
                    .width(4)

                    .color(getResources().getColor(R.color.app_color_main))
                    .addAll(points);
            //开起点和最后一个点之间的长度
            LatLng startLc = points.get(0);
            LatLng endLc = points.get(points.size() - 1);
            // Distance in metres from Baidu's DistanceUtil, fed the GCJ-02 values as Baidu LatLng
            // objects.
            double lanDistance = DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(startLc.latitude, startLc.longitude),
                    new com.baidu.mapapi.model.LatLng(endLc.latitude, endLc.longitude));


            /**
             * 起点和末点之间的距离小于 - 也就是构成了闭环的情况
             */
            if (isDrawedChart || (points.size() > 3 && lanDistance < level_distance)) {

                // Example: A,B,C,D with D 30 m from A drops D and draws polygon A-B-C. With only
                // A,B,C and C near A, 3 is not above 3, so the shape stays a line.
                if (!isDrawedChart)
                    points.remove(points.size() - 1);

                // When the closed flag is set but fewer than 3 vertices remain, nothing is drawn.
                if (points.size() >= 3) {
                    googleMap.clear();
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(points)
                            .fillColor(getResources().getColor(R.color.map_fill_color_qing))
                            .strokeColor(getResources().getColor(R.color.fence_red))
                            .strokeWidth(1);

                    polygon = googleMap.addPolygon(polygonOptions);
                    //绘制到地图上
                    isDrawedChart = true;
                }

            } else {
                //标记边界的点
                if (latLng == null) {
                    // latLng null redraws every vertex marker, as needed after a clear. Otherwise
                    // only the new vertex's marker is added and the earlier markers stay on the
                    // map.
                    for (int i = 0; i < points.size(); i++) {
                        drawMarker(points.get(i));
                    }
                } else {
                    drawMarker(latLng);
                }
                //绘制到地图上
                googleMap.addPolyline(overlayOptions);

                isDrawedChart = false;

            }

        }


    }


    /**
     * Records whether the zoom changed since the previous callback; old_zonm starts at 16.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //获取地图的缩放程度
        if (cameraPosition != null) {
            if (old_zonm != cameraPosition.zoom) {
                old_zonm = cameraPosition.zoom;
                isZoom = true;
            } else {
                isZoom = false;
            }
        }
    }


    /**
     * Second stage of setup. It applies the dark or light map style and jumps the camera to the
     * device location unless either coordinate is exactly 0. It then registers map listeners,
     * draws the fence and attaches the step buttons, all of which need the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        if(AppUtils.getDarkModeStatus(mContext)){
            MapCustomType.setGoogleMapType(mContext,this.googleMap,true);
        }else {
            MapCustomType.setGoogleMapType(mContext,this.googleMap,false);
        }

        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] gcjCoord = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            double lat = gcjCoord[0];
            double lon = gcjCoord[1];

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), map_zoom));

        }
        setMapUIsetting();

        setShowView();

        iv_before.setOnClickListener(beforeClick);
        iv_next.setOnClickListener(nextClick);

    }
    /**
     * Minus step: 10 m down, clamped at 50, e.g. 55 becomes 50. setProgress fires
     * onProgressChanged, which resizes the circle and sets fence_radius; if the progress does not
     * change, the listener is not called.
     */
    View.OnClickListener beforeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if((radius-10)<=MIN_RADIUS){
                radius = MIN_RADIUS;
            }else {
                radius = radius-10;
            }
            seekBar.setProgress(radius-MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };
    /**
     * Plus step: 10 m up, clamped at 500, e.g. 495 becomes 500, then the same seek-bar path as the
     * minus step.
     */
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if((radius+10)>=MAX_RADIUS){
                radius = MAX_RADIUS;
            }else {
                radius = radius+10;
            }
            seekBar.setProgress(radius-MIN_RADIUS);
            updateBtnRadius(radius);
            showAndHidenRadiusDistance();
        }
    };

    /**
     * 1. 设置部分的UI效果
     */

    private void setMapUIsetting() {
        // Hides the built-in map toolbar, zoom controls and my-location button.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        // Enable my location layer when location permission is granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // setMyLocationEnabled requires a location permission, hence the check on fine or
            // coarse location first.
            googleMap.setMyLocationEnabled(true);
        }

        // Routes camera, location, marker and map-click events to this activity.
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraMoveListener(this);

    }

    /**
     * Adds a vertex only in polygon mode while the shape is open. With 3 or more vertices, the tap
     * is ignored whenever LineUtils.isOverlapping returns true for the current vertices and the
     * tapped point.
     */
    @Override
    public void onMapClick(LatLng latLng) {

        if (!isDrawedChart) {
            if (valut_shap == 2) {
                if (points.size() >= 3) {
                    List<LineUtils.Point> pointList = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        pointList.add(new LineUtils.Point(points.get(i).latitude, points.get(i).longitude));
                    }
                    LineUtils.Point p1 = new LineUtils.Point(latLng.latitude, latLng.longitude);
                    boolean isOverlapping = LineUtils.isOverlapping(pointList.toArray(new LineUtils.Point[points.size()]), p1);
                    if (isOverlapping)
                        return;
                }
                //不交叉
                points.add(latLng);
                drawLine(latLng);
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * Tapping a vertex marker while a polygon is open adds that marker's exact position without
     * the overlap check. Tapping the first marker therefore gives distance 0 and closes a shape of
     * more than 3 points. Returning false lets the map's default marker handling run as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!isDrawedChart) {
            if (valut_shap == 2) {
                points.add(marker.getPosition());
                drawLine(marker.getPosition());
            }
        }
        return false;
    }

    /**
     * Last zoom seen by onCameraChange.
     */
    private float old_zonm = map_zoom;

    /**
     * True when the latest camera change altered the zoom.
     */
    private boolean isZoom = false;


    /**
     * During every camera move, the centre marker and circle follow the camera target, so panning
     * moves the circle. Only while a circle exists is the target also stored in
     * DataCenter.mapLat/mapLon as WGS-84, which upDataBeforeJudge saves as the circle centre.
     */
    @Override
    public void onCameraMove() {
        if (googleMap!= null){
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (cameraPosition != null){
                AppLog.Loge("zomm",cameraPosition.zoom+"");
                if (centerMarker != null){
                    centerMarker.setPosition(cameraPosition.target);
                }
                if (circleFence != null){
                    double[] wgsCoord = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    DataCenter.mapLat = wgsCoord[0];
                    DataCenter.mapLon = wgsCoord[1];
                    circleFence.setCenter(cameraPosition.target);
                }
            }
        }

    }
}
