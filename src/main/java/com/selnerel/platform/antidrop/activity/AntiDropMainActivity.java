/*
 * Shows one Bluetooth anti-drop tag on a map screen: it loads the tag's detail from the server,
 * draws a marker and a fence circle at the tag's position, and lets the user call, find, light up
 * or configure the tag and switch its loss alert. Server results arrive on mHandlerData, which
 * stores the detail in DataCenterAntiDrop and then runs updateMianUi; that starts the Bluetooth
 * scan and connect logic, the periodic heartbeat and the info panel. Bluetooth state changes and
 * order results come back through EventBus subscribers, which update the call, light and status
 * views. While the tag is connected (state 3), the phone's own fix stands in for the tag's
 * position; otherwise the last cached location is used. A first-run guide over the marker and the
 * bottom buttons starts after the map loads and can end with a bind-pet prompt. Map centre and
 * zoom are kept in DataCenter and saved across visits.
 */
package com.selnerel.platform.antidrop.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.antidrop.bean.DropLocationBean;
import com.selnerel.platform.antidrop.bean.LocationStringBean;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.antidrop.bean.ShengyingBean;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.comm.HomeSetMarkerIconAntiDrop;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.AntiDropRecvNotifyEvent;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.antidrop.utils.FootStepTimeUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself in initMap as the map-load, map-status, marker and map-click listener. The
 * visible controls depend on DeviceInfo.getDevMode (22, 26/27 or 28), and most handlers return
 * early until mAntiDropDetail has been loaded.
 */
public class AntiDropMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * Used as a preference key: showIndicate writes false under this class name.
     */
    private static final String APP_CLASS_NAME = "AntiDropMainActivity";
    /**
     * Main-looper handler that runs the guide steps; it is one of the two handlers returned by
     * getHandlers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView ll_led;
    private ImageView ll_sports;
    private BaiduMap baiduMap;
    private ImageView btn_more;


    /**
     * Set when the guide must run once the map stops moving; onMapStatusChangeFinish then shows
     * it, and showIndicate clears it so it does not open a second time.
     */
    private boolean bOperaGuide = false;
    /**
     * True while the indicate dialog is open; guideIndicate checks it so the bind-pet prompt is
     * not opened over the guide.
     */
    private boolean isShowGuide = false;
    private DeviceInfo mDeviceInfo;
    /**
     * Latest detail for this tag. Each server load (handler message 1) replaces it and onResume
     * re-reads it from DataCenterAntiDrop, so it can be null until the first load has finished.
     */
    private AntiDropDetailDto mAntiDropDetail;
    /**
     * Server device code taken from the launch DeviceInfo; it is the key for the detail cache, the
     * location cache, the refresh events and the first-visit flag.
     */
    private String mDevCode;


    /**
     * Container for the guide overlay; made visible only when a marker exists and the guide is
     * pending, and hidden again when the guide completes.
     */
    private View layoutIndicateMarker;//指引标记
    /**
     * Image placed over the map marker so the guide has a real view to point at; showIndicate
     * copies the marker's bitmap into it.
     */
    private ImageView ivMarkerPostion;//显示指引气泡
    private ImageView iv_Location_ding;//定位
    /**
     * Shows the "now" text while connected, otherwise the age of the last known location;
     * setLastTime refreshes it on every heartbeat tick.
     */
    private TextView tvLocationTime;

    /**
     * Both handlers run on the main looper: mHandlerData carries server results, mHandler the
     * guide steps.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> mList = new ArrayList<Handler>();
        mList.add(mHandler);
        mList.add(mHandlerData);
        return mList;
    }

    /**
     * Request code for the settings screen; onActivityResult reacts to its result codes 601 and
     * 603.
     */
    private static final int REQUEST_SET = 301;


    /***********地图*****************/
    private MyOrientationListener myOrientationListener;//方向传感器辅助定位
    /**
     * Last compass heading from the orientation listener, reused as the direction of the
     * my-location dot whenever a new fix arrives.
     */
    private float mLastX = 0.0f;
    private LocationClient mLocClient;//定位
    private MyLocationListenner myListener = new MyLocationListenner(); //定位监听
    /**
     * Last accepted phone fix; stays null until a fix passes the type filter, and heading updates
     * are not drawn until then.
     */
    private BDLocation myLocation = null;//我的位置


    /**
     * Created once by updateDevMark when an icon is available, then only moved or given a new
     * icon; null means no marker is on the map yet.
     */
    private Marker devMarker;//设备标记
    /**
     * Circle overlay centred on the tag's position; created on the first draw, then only
     * re-centred.
     */
    private Circle devCircleFence;//设备电子围栏


    private MapView mapView;

    /**
     * Captured in onMapLoaded; showIndicate needs it to turn the marker position into screen
     * pixels and skips the marker step while it is null.
     */
    private Projection mapProjection;


    private ImageView iv_devLogo;
    private View view_battery;
    private ImageView ivBattery;
    private ImageView ivBatteryCtrl;
    private TextView tvBattery;
    private TextView tvLocationLabel;
    private TextView tv_devStatus;

    private View view_findDev;
    private TextView tv_findDev;
    private View view_callDev;
    private ImageView iv_callDev;
    private TextView tv_callDev;
    private View view_noticeLost;
    private ImageView iv_noticeLost;
    private TextView tv_noticeLost;
    private ImageView btn_noticeCtrl;

    private ImageView iv_ctrlBig;
    private ImageView iv_ctrlSmall;

    private View view_noticeLost_2;
    private ImageView iv_noticeLost_2;
    private TextView tv_noticeLost_2;

    private View view_bigShowBottom;
    private View view_smallShowBottom;


    boolean ifshowzy;


    /**
     * Setup order matters: initControl must bind the views before the devMode switch and the map
     * callbacks touch them, and initMap must create baiduMap before initOrientationListener writes
     * location data into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antidrop_activity_main);

        this.setCanSwipeFinish(false);


        initSuperCreate();


        String countCode = SharedPreUtil.getString(this, "countCode");
        String countName = SharedPreUtil.getString(this, "countName");

        // Registered here and unregistered in onDestroy; Bluetooth state changes and order results
        // reach this screen only through these subscriptions.
        EventBus.getDefault().register(this);

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);

        // The launching intent must carry a DeviceInfo under "mDeviceInfo"; mDeviceInfo is
        // dereferenced below without a null check.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mDeviceInfo = (DeviceInfo) b.getSerializable("mDeviceInfo");
            LgqLogPlus.d("进来。。。。B02。。==" + countCode + "...." + MyByteUtil.parseObjToJsonStr(mDeviceInfo));
            mDevCode = mDeviceInfo.getDeviceCode();
        }


        // Restores the map centre and zoom that onDestroy saved; zoom falls back to 18 on a first
        // visit.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);


        initControl();//初始化控件

        initMap(); //初始化地图

        initOrientationListener();

        initLang();//语言显示


        // Picks the controls for the model: 22 and 28 use the large bottom bar with call and
        // loss-alert buttons, 26 and 27 the small bar with the second loss-alert view and no call
        // button, and 28 also hides sports, light and battery. Any other mode keeps the layout's
        // defaults. showIndicate builds its guide steps from the same split.
        int devMode = mDeviceInfo.getDevMode();
        switch (devMode) {
            case 22:

                ll_sports.setVisibility(View.VISIBLE);
                ll_led.setVisibility(View.VISIBLE);

                view_battery.setVisibility(View.VISIBLE);
                view_bigShowBottom.setVisibility(View.VISIBLE);
                view_smallShowBottom.setVisibility(View.GONE);

                iv_ctrlBig.setVisibility(View.VISIBLE);
                iv_ctrlSmall.setVisibility(View.GONE);
                view_noticeLost.setVisibility(View.VISIBLE);
                view_noticeLost_2.setVisibility(View.GONE);
                view_callDev.setVisibility(View.VISIBLE);

                break;

            case 26:
            case 27:
                ll_sports.setVisibility(View.VISIBLE);
                ll_led.setVisibility(View.VISIBLE);

                view_battery.setVisibility(View.VISIBLE);
                view_bigShowBottom.setVisibility(View.GONE);
                view_smallShowBottom.setVisibility(View.VISIBLE);

                iv_ctrlBig.setVisibility(View.GONE);
                iv_ctrlSmall.setVisibility(View.VISIBLE);
                view_noticeLost.setVisibility(View.GONE);
                view_noticeLost_2.setVisibility(View.VISIBLE);
                view_callDev.setVisibility(View.GONE);
                break;


            case 28:

                LgqLogPlus.e("dcode ====== " + mDevCode + "..." + mDeviceInfo.getDevModel());

                ll_sports.setVisibility(View.GONE);
                ll_led.setVisibility(View.GONE);

                view_battery.setVisibility(View.INVISIBLE);
                view_bigShowBottom.setVisibility(View.VISIBLE);
                view_smallShowBottom.setVisibility(View.GONE);

                iv_ctrlBig.setVisibility(View.VISIBLE);
                iv_ctrlSmall.setVisibility(View.GONE);
                view_noticeLost.setVisibility(View.VISIBLE);
                view_noticeLost_2.setVisibility(View.GONE);
                view_callDev.setVisibility(View.VISIBLE);

                break;

        }


        AppLog.Loge("防丢器的设备号：" + mDevCode);
        // Starts the server load; most of the screen is filled in later, when message 1 reaches
        // mHandlerData.
        getAntiDropDetails(mDevCode);//获取防丢器详情

        // Centres the map on the tag's best known position before the detail arrives, unless the
        // user has already touched the map.
        if (!isTouchMap) {
            moveThePosition(mDevCode);
        }


    }


    //返回数据，刷新ui
    Handler mHandlerData = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so server callbacks can post here from any thread. Message 1
        // carries an AntiDropDetailDto, 2 an error text and 3 a list of resolved addresses.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取详情
                    // The detail is also handed to DataCenterAntiDrop, where onResume and the
                    // light-push handler look it up by device code.
                    mAntiDropDetail = (AntiDropDetailDto) msg.obj;
                    DataCenterAntiDrop.updateDropDetail(mAntiDropDetail);
                    updateMianUi(mAntiDropDetail);//更新主界面ui
                    break;
                case 2://提示错误信息

                    ToastView.centerShow(AntiDropMainActivity.this, "" + msg.obj);
                    break;
                case 3://获取具体地名
                    // Only the first entry is used: a null or empty list leaves the label as it
                    // was, while an entry with an empty address clears it.
                    List<LocationStringBean> listAddress = (List<LocationStringBean>) msg.obj;
                    if (listAddress != null && listAddress.size() > 0) {
                        LocationStringBean bl = listAddress.get(0);
                        if (bl != null) {
                            String LocationString = bl.getAddr();
                            if (!AppUtils.IsNullString(LocationString)) {
                                tvLocationLabel.setText(LocationString);
                            } else {
                                tvLocationLabel.setText("");
                            }
                        }
                    }

                    break;


            }
        }
    };


    /**
     * Writes the server's last location into the location cache first, so getDevLocationByBle can
     * use it while the tag is offline. It then redraws the light and alert icons, starts the
     * Bluetooth scan, redraws status and marker, restarts the heartbeat and fills the info panel.
     * A null detail does nothing.
     */
    private void updateMianUi(final AntiDropDetailDto mAntiDropDetail) {
        if (mAntiDropDetail != null) {


            DropLocationBean mDropLocationBean = mAntiDropDetail.getLastLoc();
            if (mDropLocationBean != null) {
                RealLocation mRealLocation = new RealLocation();
                mRealLocation.setLat(mDropLocationBean.getLat());
                mRealLocation.setLon(mDropLocationBean.getLon());
                mRealLocation.setTime(mDropLocationBean.getTime());
                // Marked as a real fix so the cache entry counts as a known position for this
                // device code.
                mRealLocation.setHasLocation(true);
                CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, mRealLocation);
            }


            //更新信息

            updateLedLight(mAntiDropDetail);//更新灯光状态
            updateLostNotice(mAntiDropDetail);//防丢提醒

            // Scanning may start a connect; the status and marker drawn next still show the state
            // before it completes, and the heartbeat and state events refresh them later.
            startScan();//蓝牙扫描
            updateDeviceBleStatus();//更新设备状态

            updateDevMark();


            // Every load restarts the heartbeat instead of adding a second loop, so repeated
            // detail refreshes do not stack timers.
            onCreateHeartCollarInfo_Dev();//启动心跳

            ShowInfoWindow();//显示设备信息
        }

    }


    /**
     * Refreshes logo, last-seen time, battery and title from mAntiDropDetail; does nothing before
     * the detail is loaded.
     */
    private void ShowInfoWindow() {

        if (mAntiDropDetail != null) {
            //设备图标
            updateDevLogo(mAntiDropDetail);

            //更新定位时间
            setLastTime();

            //更新电量
            setBattery(mAntiDropDetail.getPower());

            //标题显示
            dealWithTitleShow();
        }

    }


    /**
     * Uses the pet's portrait when it has one, with a dog placeholder, or a cat placeholder when
     * petType is 1; a tag with no pet shows the generic logo.
     */
    private void updateDevLogo(AntiDropDetailDto mDetails) {


        if (mDetails != null) {
            if (mDetails.getPet() != null) {
                String img_url = mDetails.getPet().getPortrait();

                int drawableResourceId = R.drawable.icon_dog_defult;
                if (mDetails.getPet().getPetType() == 1) {
                    drawableResourceId = R.drawable.icon_cat_defult;
                }

                if (!AppUtils.IsNullString(img_url)) {
                    ImageLoadUtil.setImageByUrl(img_url, iv_devLogo, drawableResourceId);
                } else {
                    iv_devLogo.setImageResource(drawableResourceId);
                }

            } else {
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }
    }


    /**
     * Keeps the last reported level under "dianchi", written only when it changed, then draws it;
     * the extra control icon follows the "dc" preference.
     */
    private void setBattery(int dianchi) {
        int batterylev = SharedPreUtil.getInt(this, "dianchi", 0);
        LgqLogPlus.e("电池======= " + batterylev + "......" + dianchi);
        if (batterylev != dianchi) {
            SharedPreUtil.putInt(this, "dianchi", dianchi);
        }


        ivBattery.setVisibility(View.VISIBLE);
        AppUtils.setBatteryApp(ivBattery, dianchi);
        tvBattery.setText(dianchi + "%");
        if (SharedPreUtil.getBoolean(this, "dc")) {
            ivBatteryCtrl.setVisibility(View.VISIBLE);
        } else {
            ivBatteryCtrl.setVisibility(View.GONE);
        }

        // Whenever this device is not in state 3 (the state the code treats as online), the
        // battery reads 0%. A connect is started the first time this happens, and connectStarted
        // keeps that to once for the life of the activity.
        if (BleManager.getInstance().getBleState(getCurBleMac()) != 3) {
            ivBattery.setImageResource(R.drawable.c5_battery_0);
            tvBattery.setText("0%");


            if (!connectStarted) {
                connectStarted = true;
                connectAntiDropBle(getCurBleMac());
            }

        }


    }


    /**
     * Starts the address lookup for the same location first, so the label and the time stay in
     * step. Offline example: a fix 30 s old gives betweenTime 30 and minute 0, shown as 1 minute;
     * one 2 h 15 min old (8100 s) gives hour 2; a day or more is formatted as a date by
     * AppUtils.dealWithTimeShow.
     */
    private void setLastTime() {

        CollarLocationCacheBean localationData = getDevLocationByBle(mContext, mDevCode);
        locationsToStringByServer(localationData);

        long locationTime = 0;//最近的定位时间戳

        String strTime = "";

        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
            strTime = LangComm.getString("antiDropTimeNow");
        } else {
            // Starts at the current time in milliseconds, so a missing or zero cached time reads
            // as just now.
            locationTime = AppUtils.getNowTime() * 1000;

            if (localationData != null) {
                locationTime = localationData.getTime();
                if (locationTime == 0) {
                    locationTime = AppUtils.getNowTime() * 1000;
                }
            }


            // Age in seconds; the stored times are in milliseconds, which is why getNowTime is
            // multiplied by 1000 above.
            long betweenTime = (AppUtils.getNowTime() * 1000 - locationTime) / 1000;

            if (betweenTime < 60 * 60) {
                int minute = (int) (betweenTime / 60);
                // A location less than a minute old still reads as 1 minute, never 0.
                if (minute == 0) {
                    minute = 1;
                }

                strTime = String.format(LangComm.getString("antiDropTimeMinutesBefore"), minute + "");
            } else if (betweenTime < 24 * 60 * 60) {
                int hour = (int) (betweenTime / 60 / 60);

                strTime = String.format(LangComm.getString("antiDropTimeHourBefore"), hour + "");
            } else {
                strTime = AppUtils.dealWithTimeShow(mContext, locationTime);
            }
        }
        tvLocationTime.setText(strTime);
        tvLocationTime.setVisibility(View.VISIBLE);


    }


    /**
     * Shows the loading dialog, which both callbacks dismiss; the result goes to mHandlerData as
     * message 1 so UI work runs on the main looper.
     */
    private void getAntiDropDetails(String code) {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        AntiDropBiz.getDetailAntiDrop(code, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int oCode, String msg) {
                mProgressDialog.dismiss(AntiDropMainActivity.this);
                HttpToast.ToastDefault(AntiDropMainActivity.this, oCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(AntiDropMainActivity.this);
                AppUtils.sendMessage(1, object, mHandlerData);
            }
        });
    }


    //设置开关状态，防丢提醒
    private void ctrlLostNotice(final String type) {

        // Stores the new alarm state on the server; the local detail and icons change only after
        // success, so a failed call leaves the switch as it was.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.ctrlAntiDropAlarmStatus(mDevCode, type, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int oCode, String msg) {
                mProgressDialog.dismiss(AntiDropMainActivity.this);
                HttpToast.ToastDefault(AntiDropMainActivity.this, oCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(AntiDropMainActivity.this);
                AppLog.Loge("开关防丢提醒 控制成功");

                if (mAntiDropDetail != null) {
                    // Writes the requested "on" or "off" into the detail so the next tap on the
                    // alert button reads the new state.
                    mAntiDropDetail.setAlarmStatus(type);
                    updateLostNotice(mAntiDropDetail);
                }

            }
        });

    }


    /***
     * 获取设备当前的定位信息，蓝牙在线时用手机定位，否则用缓存
     *
     * @param context
     * @param deviceCode
     */
    private CollarLocationCacheBean getDevLocationByBle(Context context, String deviceCode) {
        // Never returns null: connected gives the phone's location stamped with the current time,
        // offline gives the cached last location, and an empty cache falls back to the phone's
        // location with the current time.
        CollarLocationCacheBean localationData = null;

        // While connected the tag is taken to be next to the phone, so the phone's latest fix
        // stands in for its position.
        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
            localationData = new CollarLocationCacheBean();
            localationData.setLon(DataCenter.locationLon);
            localationData.setLat(DataCenter.locationLat);

            long locationTime = AppUtils.getNowTime() * 1000;
            localationData.setTime(locationTime);
            localationData.setDeviceCode(deviceCode);
        } else {
            localationData = CollarConstant.getCacheCollarNewLocation(context, deviceCode);

            if (localationData == null) {
                localationData = new CollarLocationCacheBean();
                localationData.setLon(DataCenter.locationLon);
                localationData.setLat(DataCenter.locationLat);
                localationData.setTime(AppUtils.getNowTime() * 1000);
                localationData.setDeviceCode(deviceCode);
            }
        }

        return localationData;
    }


    /**
     * Works out the tag's map position, redraws the fence circle there and creates or moves the
     * marker. It runs on each detail load and on every phone fix, so while connected the marker
     * follows the phone.
     */
    private void updateDevMark() {
        double m_lat = 0.0, m_lon = 0.0;
        //获取定位信息

        CollarLocationCacheBean localationData = null;
        // localationData stays null only before the detail is loaded; the phone position below is
        // then used directly.
        if (mAntiDropDetail != null) {
            localationData = getDevLocationByBle(mContext, mDevCode);
        }

        double[] numbers = null;
        if (localationData != null) {
            // Stored coordinates go through gps84_To_bd09 before they are placed on the map; the
            // returned array holds latitude at index 0 and longitude at index 1.
            numbers = GPSUtil.gps84_To_bd09(localationData.getLat(), localationData.getLon());
        } else {
            numbers = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }
        m_lat = numbers[0];
        m_lon = numbers[1];
        LatLng imageLat = new LatLng(m_lat, m_lon);

        LgqLogPlus.e("显示指引获取marker=11===  " + MyByteUtil.parseObjToJsonStr(imageLat));

        //重新画电子围栏
        DrawCricle(numbers);

        if (devMarker == null) {
            // The icon is built from the detail; when it is null no marker is added and the next
            // call tries again.
            BitmapDescriptor mIcon = HomeSetMarkerIconAntiDrop.getMyMarkerOptions(mContext, mAntiDropDetail);
            if (mIcon != null) {
                MarkerOptions ooD = new MarkerOptions()
                        .position(imageLat)
                        .icon(mIcon);
                devMarker = (Marker) baiduMap.addOverlay(ooD);
                devMarker.setPosition(imageLat);

                LgqLogPlus.e("显示指引获取marker");
            }

        } else {
            devMarker.setPosition(imageLat);
        }
    }


    /**
     * Draws the fence once, with radius 80, the fill colour and a 2-wide stroke in fence_red, then
     * only moves its centre on later calls; a null array draws nothing.
     */
    private void DrawCricle(double[] numbers) {

        if (numbers != null) {
            double m_lat = numbers[0];
            double m_lon = numbers[1];
            LatLng imageLat = new LatLng(m_lat, m_lon);

            int fillColor = getResources().getColor(R.color.map_fill_color_qing);
            int strokeColor = getResources().getColor(R.color.fence_red);

            if (devCircleFence == null) {
                CircleOptions ooCircle = new CircleOptions().center(imageLat)
                        .radius(80)
                        .fillColor(fillColor)
                        .stroke(new Stroke(2, strokeColor));
                devCircleFence = (Circle) baiduMap.addOverlay(ooCircle);
            } else {
                devCircleFence.setCenter(imageLat);
            }


        }
    }

    /**
     * Binds all views and click listeners; it must run before anything that reads the view fields,
     * the devMode switch in onCreate included.
     */
    private void initControl() {

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a usage point, then opens settings for a result so onActivityResult can
                // rerun the guide on code 601.
                AppDataPointUtils.saveOnePoint(1, "setting");
                AntiDropSetingActivity.naviActForResult(AntiDropMainActivity.this, REQUEST_SET, mDevCode);
            }
        });


        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
        iv_Location_ding = (ImageView) findViewById(R.id.iv_Location_ding);
        // The locate button starts hidden; its icon switches between the plain variant (while
        // dragging) and the centred variant (after moveThePosition).
        iv_Location_ding.setVisibility(View.GONE);
        int resIds = R.drawable.ic_c5_location_ding;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resIds = R.drawable.ic_c5_location_ding_night;
        }
        iv_Location_ding.setImageResource(resIds);
        iv_Location_ding.setOnClickListener(locationClickListener);


        ll_sports = (ImageView) getView(R.id.ll_sports);
        ll_led = (ImageView) getView(R.id.ll_led);


        iv_devLogo = (ImageView) getView(R.id.iv_devLogo);

        view_battery = getView(R.id.view_battery);


        ivBattery = (ImageView) getView(R.id.ivBattery);
        ivBatteryCtrl = (ImageView) getView(R.id.ivBatteryCtrl);
        tvBattery = (TextView) getView(R.id.tvBattery);


        tvLocationLabel = (TextView) getView(R.id.tvLocationLabel);
        tvLocationTime = (TextView) getView(R.id.tvLocationTime);

        tv_devStatus = (TextView) getView(R.id.tv_devStatus);


        view_findDev = getView(R.id.view_findDev);
        tv_findDev = (TextView) getView(R.id.tv_findDev);

        view_callDev = getView(R.id.view_callDev);
        iv_callDev = (ImageView) getView(R.id.iv_callDev);
        tv_callDev = (TextView) getView(R.id.tv_callDev);

        view_noticeLost = getView(R.id.view_noticeLost);
        iv_noticeLost = (ImageView) getView(R.id.iv_noticeLost);
        tv_noticeLost = (TextView) getView(R.id.tv_noticeLost);
        btn_noticeCtrl = (ImageView) getView(R.id.btn_noticeCtrl);


        iv_ctrlBig = (ImageView) getView(R.id.iv_ctrlBig);

        iv_ctrlSmall = (ImageView) getView(R.id.iv_ctrlSmall);


        view_noticeLost_2 = getView(R.id.view_noticeLost_2);
        iv_noticeLost_2 = (ImageView) getView(R.id.iv_noticeLost_2);
        tv_noticeLost_2 = (TextView) getView(R.id.tv_noticeLost_2);

        view_bigShowBottom = getView(R.id.view_bigShowBottom);
        view_smallShowBottom = getView(R.id.view_smallShowBottom);


        // Tapping the logo and tapping the locate button both recentre the map on the tag.
        iv_devLogo.setOnClickListener(locationClickListener);
        ll_sports.setOnClickListener(sportClickListener);
        ll_led.setOnClickListener(ledClickListener);
        view_noticeLost.setOnClickListener(noticeLostClickListener);
        // Both loss-alert views share one listener because only one of them is visible for a given
        // devMode.
        view_noticeLost_2.setOnClickListener(noticeLostClickListener);
        view_callDev.setOnClickListener(callDevClickListener);
        view_findDev.setOnClickListener(findDevClickListener);
    }

    private void initLang() {
        tv_findDev.setText(LangComm.getString("findDevice"));
        tv_callDev.setText(LangComm.getString("callDevice"));
        tv_noticeLost.setText(LangComm.getString("lostNotice"));
        tv_noticeLost_2.setText(LangComm.getString("lostNotice"));

    }


    //灯光开关
    private void closeAllLedControl(String mac, String ledStatus) {
        // An empty status does nothing. Otherwise the loading dialog is shown with a 10 s fallback
        // dismissal; the light result events 24896 and 1553 close it sooner when the tag answers.
        AppLog.Loge("灯的开关设置，---" + ledStatus);
        if (!AppUtils.IsNullString(ledStatus)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss(AntiDropMainActivity.this);
                        }
                    }, 1000 * 10);

            if (mAntiDropDetail != null) {
                // "on" sends the open-light order built from the detail, which includes its light
                // duration; any other value sends the close-light order.
                if (ledStatus.equals("on")) {
                    AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制：" + mAntiDropDetail.getLedMinute() + "分钟");
                    AntiDropBleOrderUtils.sendOrder(mac, AntiDropBleOrderUtils.openLedAntiDropNew(mac, "" + mAntiDropDetail.getUserKey(), mAntiDropDetail));
                } else {
                    String value = AntiDropBleOrderUtils.closeLedAntiDrop(mac, "" + mAntiDropDetail.getUserKey());
                    AppLog.Loge("蓝牙在线，关闭灯光");
                    AntiDropBleOrderUtils.sendOrder(mac, value);
                }
            }
        }
    }


    //查看运动数据
    private void LookAntiDropSportData() {
        // Opens the sport-data web page for this device; the "mode" extra is added only when step
        // ranking is enabled on the cached detail.
        AppDataPointUtils.saveOnePoint(1, "activity");
        AppLog.Loge("点击蓝牙防丢器，查看更多运动数据");
        Intent intent = new Intent(this, WebViewSportDataActivity.class);
        intent.putExtra("title", LangComm.getString("CollarDataChat"));
        intent.putExtra("html", AppUtils.getAntiDropDataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));

        AntiDropDetailDto mDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
        if (mDetail != null && mDetail.getIsOpenStepRank() == 1) {
            // Model B01 maps to mode 22, B02 to 26, B03 to 27 and B04 to 28; an empty model falls
            // back to 22, and any other model gets no mode extra.
            if (!AppUtils.IsNullString(mDetail.getDevModel())) {
                if (mDetail.getDevModel().equals("B01")) {
                    intent.putExtra("mode", 22);
                } else if (mDetail.getDevModel().equals("B02")) {
                    intent.putExtra("mode", 26);
                } else if (mDetail.getDevModel().equals("B03")) {
                    intent.putExtra("mode", 27);
                } else if (mDetail.getDevModel().equals("B04")) {
                    intent.putExtra("mode", 28);
                }
            } else {
                intent.putExtra("mode", 22);
            }
        }

        intent.putExtra("canOneStepBack", true);
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }


    //标题显示，离线时追加离线标识
    private void dealWithTitleShow() {
        // The nickname comes from the global device list, not from the detail; without a match the
        // title is left unchanged.
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        String offlineStr = "";
        // Any state other than 3 appends the localized offline text in parentheses to the
        // nickname.
        if (BleManager.getInstance().getBleState(getCurBleMac()) != 3) {
            offlineStr = "(" + LangComm.getString("offline") + ")";
        }

        if (info != null) {
            if (!AppUtils.IsNullString(offlineStr)) {
                tvTextTitle.setText(info.getNickName().trim() + offlineStr);
            } else {
                tvTextTitle.setText(info.getNickName().trim());
            }
        }

        // The status badge and the marker icon are refreshed together with the title.
        updateDeviceBleStatus();

        if (devMarker != null) {
            // The marker icon is rebuilt from the detail and swapped in place; a null icon keeps
            // the old one.
            BitmapDescriptor mIcon = HomeSetMarkerIconAntiDrop.getMyMarkerOptions(mContext, mAntiDropDetail);
            if (mIcon != null) {
                LgqLogPlus.e("设置定位图片");
                devMarker.setIcon(mIcon);
            }
        }
    }


    /*****************************各种事件点击监听**************************************/
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ignored until the detail is loaded.
            if (mAntiDropDetail == null) {
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "center");
            moveThePosition(mDevCode);
        }
    };


    View.OnClickListener sportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mAntiDropDetail == null) {
                return;
            }


            //进入运动详情 H5
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowAntiDrop(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }

            // Asks the server whether a pet is bound before opening sport data; onSuccess receives
            // the answer as a Boolean.
            mProgressDialog.showProgress(LangComm.getString("loading"));
            PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int oCode, String msg) {
                    mProgressDialog.dismiss(AntiDropMainActivity.this);
                    HttpToast.ToastDefault(AntiDropMainActivity.this, oCode, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {

                    // While connected, asks the tag for step data first so the page can show fresh
                    // numbers; synAntiDropFootStep skips the order when the last sync was too
                    // recent.
                    if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                        synAntiDropFootStep(getCurBleMac());
                    }

                    mProgressDialog.dismiss(AntiDropMainActivity.this);
                    Boolean isBinded = (Boolean) object;
                    // Caches the binding answer under the device code as the text "true" or
                    // "false".
                    ACache mCache = ACache.get(AppContext1.getContext());
                    mCache.put(mDeviceInfo.getDeviceCode(), "" + isBinded);
                    if (isBinded) {
                        LookAntiDropSportData();
                    } else {
                        if (mDeviceInfo != null) {
                            // Only the owner (getIsOwner 1) is offered a way to bind a pet; anyone
                            // else gets a one-button notice.
                            if (mDeviceInfo.getIsOwner() == 1) {
                                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                            Intent intent = new Intent(AntiDropMainActivity.this, PetBindDevActivity.class);
                                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                            intent.putExtra("from", 3);

                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                AppLog.Loge("不是主人，未绑定宠物，点击无效");
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), null);
                            }

                        }

                    }
                }
            });
        }

    };

    View.OnClickListener noticeLostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //开关防丢提醒

            if (mAntiDropDetail != null) {
                // Flips the current state: from "on", a zeroed alert setting goes to the tag and
                // "off" to the server. Otherwise the alarm model's voice and light values go to
                // the tag with time 10 and "on" to the server; with no alarm model the tap does
                // nothing. The tag order is sent only while connected, the server call in any
                // state.
                if ("on".equals(mAntiDropDetail.getAlarmStatus())) {
                    sendBleSetDct(0, 0, 0);//关闭蓝牙防丢提醒
                    ctrlLostNotice("off");
                } else {
                    if (mAntiDropDetail.getAlarmDeviceModel() != null) {
                        int voice = mAntiDropDetail.getAlarmDeviceModel().getVoice();
                        int led = mAntiDropDetail.getAlarmDeviceModel().getLed();
                        sendBleSetDct(voice, led, 10);//打开蓝牙防丢提醒
                        ctrlLostNotice("on");
                    }
                }
            }

        }
    };


    boolean connectStarted = false;


    /**
     * True while the tag is ringing; set by the 1559 result and cleared by the stop result, by the
     * timeouts and by state changes for this tag.
     */
    boolean isCalling = false;
    /**
     * Time of the last accepted call press, used by the 2 s guard.
     */
    long exitTime = 0;
    View.OnClickListener callDevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Presses within 2 s of the last accepted one are ignored. The time is recorded before
            // the other checks, so a press that is then rejected still opens a new 2 s window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {  //大于2秒
                //呼叫设备

                exitTime = System.currentTimeMillis();

                LgqLogPlus.e("点击了。===== " + mAntiDropDetail);

                if (mAntiDropDetail == null) {
                    return;
                }

                // A label that already shows the calling text means a ring is in progress.
                if (tv_callDev.getText().toString().equals(LangComm.getString("callDeviceNow"))) {//寻找中
                    return;
                }


                if (!isBluethooSupport()) {//蓝牙是否支持
                    return;
                }

                // The call order needs a live connection; while offline a notice is shown instead.
                if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) != 3) {
                    ToastView.bottomShowAntiDrop(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                    return;
                }


                mProgressDialog.showProgress(LangComm.getString("loading"));
                // Remembers which device started the call; the query result handler (1550)
                // compares it with this device before it shows the extra battery icon.
                SharedPreUtil.putString("sb", mDeviceInfo.deviceCode);

                //发送寻找设备指令
                sendBleCallDev();


                // After 11 s the loading dialog is closed, and every sylist entry whose mac is
                // contained in the tag's address is marked not ringing with the button reset,
                // whether or not the tag answered.
                new android.os.Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            public void run() {
                                LgqLogPlus.d("倒计时结束");
                                mProgressDialog.dismiss(AntiDropMainActivity.this);

                                if (!AppContext1.sylist.isEmpty()) {
                                    for (int i = 0; i < AppContext1.sylist.size(); i++) {
                                        if (mAntiDropDetail.getMac().contains(AppContext1.sylist.get(i).mac)) {
                                            AppContext1.sylist.get(i).ifring = false;
                                            isCalling = false;

                                            int resId = R.drawable.iv_anti_call_gray;
                                            if (AppUtils.getDarkModeStatus(mContext)) {
                                                resId = R.drawable.iv_anti_call_gray_night;
                                            }

                                            iv_callDev.setImageResource(resId);
                                            tv_callDev.setText(LangComm.getString("callDevice"));
                                            LgqLogPlus.e("停止声音。。。。。");
                                        }
                                    }
                                }
                            }
                        }, 11000);


            }
        }
    };


    /**
     * Needs a loaded detail and Bluetooth support; the whole detail is passed on to the find
     * screen.
     */
    NoDoubleClickListener findDevClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (mAntiDropDetail == null) {
                return;
            }

            if (!isBluethooSupport()) {
                return;
            }

            Intent intent = new Intent(mContext, AntiDropFindDevActivity.class);
            intent.putExtra("mAntiDropDetail", mAntiDropDetail);
            startActivity(intent);


        }
    };


    /**
     * Opens light settings for this device code; light changes come back through events 1565 and
     * 2323.
     */
    NoDoubleClickListener ledClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            //进入灯光设置
            if (mAntiDropDetail == null) {
                return;
            }
            Intent intent = new Intent(mContext, AntiDropLightCtrlActivity.class);
            intent.putExtra("mDevicecode", mAntiDropDetail.getDeviceCode());

            startActivity(intent);


        }
    };


    /*****************************底图*************************************************/

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;


    private void showOrHideControl() {
    }

    /**
     * Wires the map callbacks to this activity, applies the dark or light map style and creates
     * the location client with bd09ll coordinates; the client starts only after checkPermission
     * sees location granted.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();

        //隐藏缩放控件
        mapView.showZoomControls(false);


        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        ///设置地图回调信息
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);//地图点击
        baiduMap.setOnMarkerClickListener(this);//覆盖物点击
        baiduMap.setOnMapStatusChangeListener(this);//地图状态发送改变


        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }


        //初始化定位
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption initOption = new LocationClientOption();
        initOption.setCoorType("bd09ll");
        mLocClient.setLocOption(initOption);

        checkPermission();


    }


    /**
     * Requests storage and coarse location together through RxPermissions, which calls accept once
     * for each permission.
     */
    private void checkPermission() {
        final String strPer[] = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        // The count is reset on every request. Location starts when the location permission has
        // been granted in this round; the storage result is not counted.
        grantedCount = 0;
        RxPermissions mPermissions = new RxPermissions(this);
        mPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission.name)) {
                    return;
                }
                if (permission.granted) {
                    grantedCount++;
                    // strPer.length - 1 is 1, so the first granted location result starts the
                    // client with GPS on, a 20000 ms request interval and device direction.
                    if (grantedCount == strPer.length - 1) {
                        //配置定位选项
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);

                        option.setCoorType("bd09ll");  //可选，设置返回经纬度坐标类型
                        // bd09ll：百度经纬度坐标；

                        option.setScanSpan(20000);  //可选，设置发起定位请求的间隔，int类型，单位ms
                        option.setNeedDeviceDirect(true);  //可选，设置返回结果是否包含手机机头的方向
                        mLocClient.setLocOption(option);
                        //启动定位
                        mLocClient.start();

                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // A denied location permission shows a rationale text if the system still
                    // allows asking, otherwise a general permissions text.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });

    }


    /**
     * Reuses one dialog and shows it only when its inner dialog exists and is not already on
     * screen, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String string) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), string, LangComm.getString("confirm"), null);
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        //点击地图
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Log.e("##########", "point:" + baiduMap.getProjection().toScreenLocation(latLng).toString());

        showOrHideControl();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {


    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Keeps the map centre, converted back with bd09_To_gps84, and the zoom in DataCenter so
     * onDestroy can save them. A pending guide is started here, once the centring animation has
     * settled, so the marker's screen position is final.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {


        Log.e("#############", "onMapStatusChangeFinish---------");

        double[] result = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat = result[0];
        DataCenter.mapLon = result[1];
        DataCenter.mapZoom = mapStatus.zoom;

        LgqLogPlus.e("显示指引-定位-- " + bOperaGuide);

        if (bOperaGuide) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (devMarker != null)
                        showIndicate(devMarker);
                }
            });

        }


    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        //地图上点击的poi标点
        showOrHideControl();
    }

    /**
     * The projection is taken only once the map has loaded, which is why the guide check also
     * waits for this callback.
     */
    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");

        mapProjection = baiduMap.getProjection();

        guideIndicate();


    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /***************************蓝牙操作***************************************/


    private void startScan() {
        // Needs BLE support, Bluetooth switched on, a loaded detail and a non-empty address; any
        // missing one skips the scan without a message.
        if (!isBLESupported()) {
            return;
        }

        if (!isBLEEnabled()) {
            return;
        }


        if (mAntiDropDetail == null) {
            return;
        }
        final String bleAddress = mAntiDropDetail.getMac();
        if (AppUtils.IsNullString(bleAddress)) {
            AppLog.Loge("蓝牙地址为空");
            return;
        }


        //有了地址后，在判断以下，当前这个设备的蓝牙的链接状态
        if (BleManager.getInstance().getBleState(bleAddress) == 3) {
            //说明在线，不用处理
            tipsBleBleState(bleAddress);
            return;
        }
        // All connection flags start fresh for this attempt: scan_find -1 means the scan has not
        // yet ended without a match, and connectRunnable gives up only when scan_find is 1 and
        // isOk is still false.
        iCurrConnTimes = 0;
        count = 0;
        isOk = false;
        isConnect = false;
        bAddFail = false;
        scan_find = -1;
        isConnError = false;


        AppLog.Loge("点击当前的蓝牙：" + bleAddress);


        // The list is seeded with devices the system already holds on GATT, marked connected, so
        // scanResult does not try to connect them again.
        if (mListBleScan != null && mListBleScan.size() > 0) {
            mListBleScan.clear();
        }


        //连接已经连接上的设备
        BluetoothManager mbluetoothManager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if (mbluetoothManager != null) {
            List<BluetoothDevice> deviceList = mbluetoothManager.getConnectedDevices(BluetoothProfile.GATT);//当前已经连接上的设备
            AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + deviceList.size());
            for (int j = 0; j < deviceList.size(); j++) {
                BluetoothDevice btDevice = deviceList.get(j);
                BleScanBean deepBean = new BleScanBean();
                deepBean.setMac(btDevice.getAddress());
                deepBean.setName(btDevice.getName());
                deepBean.setConnect(true);

                AppLog.Loge("蓝牙name:" + btDevice.getName() + "---address:" + btDevice.getAddress());

                mListBleScan.add(deepBean);
            }

        }

        // Scans for 10 s; each new address goes to connectBleDev, and scanStop marks a scan that
        // ended without connecting this tag.
        BlueScanOpera opera = BlueScanOpera.getInstance(mContext);
        opera.setScanTime(10000);
        opera.startScan(bleScanBack);

        // Starts the connection watchdog alongside the scan.
        if (bleAddress.equalsIgnoreCase(getCurBleMac())) {
            handler_connect.removeCallbacks(connectRunnable);
            handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);//开启时间后再连续连接
        }
    }


    /**
     * Keeps one entry per address, compared case-sensitively; only the first sighting of an
     * address calls connectBleDev, which ignores addresses that are not known anti-drop tags.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(final String mac, String name, int rssi) {
            AppLog.Loge("#####", "蓝牙扫描结果lianjie1.1:" + mac + "---name:" + name + "---rssi:" + rssi);

            BleScanBean bean = new BleScanBean();
            bean.setMac(mac);
            bean.setName(name);
            bean.setRssi(rssi);
            bean.setConnect(false);

            //已在列表中的设备不重复添加
            if (mListBleScan == null || mListBleScan.size() <= 0) {
                mListBleScan = new ArrayList<BleScanBean>();
                mListBleScan.add(bean);
                connectBleDev(bean.getMac());
            } else {
                boolean addFlag = false;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equals(mac)) {
                        addFlag = true;
                        break;
                    }
                }
                if (!addFlag) {
                    mListBleScan.add(bean);
                    connectBleDev(bean.getMac());
                }
            }
        }

        @Override
        public void scanStop() {
            // A scan that ended without connecting this screen's tag sets scan_find to 1, which
            // lets connectRunnable drop the connection when its ticks run out.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
            }
        }


    };


    /**
     * handler_connect runs the watchdog ticks and handler_scan the delayed connects; onDestroy
     * clears both.
     */
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());


    /**
     * Together with CONNECT_TIMES, the watchdog runs 100 ticks of 300 ms, about 30 s from the
     * moment it is posted.
     */
    private final static int CONNECT_INTERVAL = 300;//连接检测间隔(ms)
    private int iCurrConnTimes = 0;
    private final static int CONNECT_TIMES = 100;//连接检测次数


    /**
     * Reconnect attempts made by BluetoothStateBus since the last scan started.
     */
    private int count = 0;
    /**
     * Set by tipsBleBleState when the tag is seen online; keeps the watchdog from giving up.
     */
    private boolean isOk = false;
    /**
     * Set when the scan matched this screen's tag and a connect was started.
     */
    private Boolean isConnect = false;
    private boolean bAddFail = false;
    /**
     * -1 while undecided, 1 after a scan ended without a match.
     */
    private int scan_find = -1;
    /**
     * Set when the watchdog gave up; tipsBleBleState then skips the bind order.
     */
    private boolean isConnError = false;
    private List<BleScanBean> mListBleScan = new ArrayList<BleScanBean>();


    /**
     * Connects only addresses that belong to a known anti-drop tag, matched case-insensitively.
     * This screen's tag goes through connectAntiDropBle with its delay and watchdog; any other tag
     * is removed and reconnected at once.
     */
    private void connectBleDev(String mac) {
        if (!AppUtils.IsNullString(mac) && DataCenterAntiDrop.antiDropList != null && DataCenterAntiDrop.antiDropList.size() > 0) {
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                if (!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac())) {
                    if (DataCenterAntiDrop.antiDropList.get(i).getMac().equalsIgnoreCase(mac)) {
                        if (mac.equalsIgnoreCase(getCurBleMac())) {
                            //满足条件，直接连接蓝牙
                            AppLog.Loge("匹配成功，开始连接蓝牙");
                            isConnect = true;
                            scan_find = -1;
                            connectAntiDropBle(getCurBleMac());
                        } else {
                            //不是当前界面的设备，直接重新连接
                            BleManager.getInstance().removeDev(mac);
                            BleManager.getInstance().connect(mac);
                        }
                    }
                }
            }
        }

    }


    /**
     * Removes the device from BleManager first, connects 1 s later and restarts the watchdog from
     * zero; the delayed task sits on handler_scan, which onDestroy clears.
     */
    private void connectAntiDropBle(final String mac) {
        if (!AppUtils.IsNullString(mac)) {
            BleManager.getInstance().removeDev(mac);//移除后再链接
            handler_scan.postDelayed(new Runnable() {
                public void run() {
                    AppLog.Loge("连接");
                    BleManager.getInstance().connect(mac);//连接

                    isOk = false;
                    iCurrConnTimes = 0;
                    handler_connect.removeCallbacks(connectRunnable);
                    handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);


                }
            }, 1000 * 1);
        }


    }


    //更新设备状态
    private void updateDeviceBleStatus() {
        // Only state 3 counts as online; every other state shows the offline badge. The online
        // branch writes to mAntiDropDetail, so a detail must be loaded whenever the tag is
        // connected.
        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
            mAntiDropDetail.online = true;
            tv_devStatus.setText(LangComm.getString("deviceOnline"));
            tv_devStatus.setBackgroundResource(R.drawable.corners_antidrop_online);
        } else {
            tv_devStatus.setText(LangComm.getString("deviceOffline"));
            tv_devStatus.setBackgroundResource(R.drawable.corners_antidrop_offline);
        }
    }


    /**
     * Counts ticks up to CONNECT_TIMES. On the last one, if the scan ended without a match and the
     * tag never came online, it sets isConnError and removes and disconnects this tag; otherwise
     * it simply stops.
     */
    private Runnable connectRunnable = new Runnable() {
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler_connect.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                //检测次数已到，还没连接上，就不在前台连接了。
                if (scan_find == 1 && !isOk) {
                    isConnError = true;
                    BleManager.getInstance().removeDev(getCurBleMac());
                    BleManager.getInstance().disConnect(getCurBleMac());

                    AppLog.Loge("蓝牙离线：" + getCurBleMac());
                }
            }
        }
    };


    /**
     * 蓝牙监听，断线后，链接蓝牙事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent state) {
        AppLog.Loge("connet:" + count);
        // State 200 with a known address triggers a reconnect; count allows two tries (at count 0
        // and 1) until startScan resets it.
        if (state.state == 200 && !StringUtils.isEmpty(getCurBleMac())) {
            if (count <= 1) {//重试次数
                count++;
                AppLog.Loge("重试连接 connet:" + count);

                BleManager.getInstance().connect(getCurBleMac());
            }
        }
    }


    /**
     * Coordinates of the last successful address lookup; equal values skip the next lookup.
     */
    private double oldLat = 0;
    private double oldLon = 0;

    /**
     * Heartbeat tick count, reset whenever the heartbeat restarts.
     */
    private int countTime = 0;

    /**
     * Each tick refreshes the time label and the status badge; every sixth tick also reconnects
     * the tag if it is not online. It then reposts itself after COLLAR_BASIC_RELFSH_TIME until
     * onDestroy removes it.
     */
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {

        @Override
        public void run() {
            countTime++;
            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            setLastTime();

            updateDeviceBleStatus();//更新状态


            if (countTime % 6 == 0) {
                AppLog.Loge("心跳检测当前蓝牙的链接状态，30秒检测");
                if (mAntiDropDetail != null) {
                    if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) != 3) {
                        AppLog.Loge("蓝牙状态：离线");
                        BleManager.getInstance().removeDev(mAntiDropDetail.getMac());
                        BleManager.getInstance().connect(mAntiDropDetail.getMac());
                    } else {
                        AppLog.Loge("蓝牙状态：在线");
                    }
                }
            }


            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
        }
    };

    /**
     * Replaced on every restart, so only the newest handler carries the heartbeat.
     */
    private Handler mHandler_heartCollarInfo_Dev;

    /**
     * Resets the tick count, cancels the pending tick on the old handler and schedules the first
     * tick on a new main-looper handler.
     */
    public void onCreateHeartCollarInfo_Dev() {
        countTime = 0;
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }


        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {

        };
        onConnectedCollarInfo();//开始分配任务
    }


    /**
     * The first tick runs one interval after this call, not at once.
     */
    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }

    /*****************************广播接收*********************************************/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent state) {

        if (state == null) {
            return;
        }


        if (state.state == 0) {
            //蓝牙断开连接

            if (CommData.sBleUpSysSet.contains(state.address)) {
                // Disconnects of addresses listed in CommData.sBleUpSysSet are left alone here.
                return;
            }


            // A disconnect of any known anti-drop tag, matched case-insensitively, is answered by
            // removing and reconnecting that address; the loop stops at the first match.
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                AntiDropDetailDto getDevice = DataCenterAntiDrop.antiDropList.get(i);
                if (getDevice == null) {
                    continue;
                }

                String tmpMac = getDevice.getMac();

                if (!AppUtils.IsNullString(tmpMac)) {
                    if (tmpMac.equalsIgnoreCase(state.address)) {
                        //断线需要断线重连
                        AppLog.Loge("设备主界面断线，自动链接蓝牙");
                        BleManager.getInstance().removeDev(state.address);
                        BleManager.getInstance().connect(state.address);//重连
                        break;
                    }
                }

            }


            //之前是连接成功的
            if (BlueOper.getInstance().getBleDevOldState(state.address) == 3) {

                boolean findflag = false;
                for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                    if (!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac()) && DataCenterAntiDrop.antiDropList.get(i).getMac().equals(state.address)) {
                        findflag = true;
                        break;
                    }
                }
                if (!findflag) {
                    return;
                }


                AntiDropDetailDto getDevice = DataCenterAntiDrop.getInforByCodeMac(state.address);
                if (getDevice != null) {
                    if (state.address.equalsIgnoreCase(getCurBleMac())) {
                        //当前设备蓝牙从成功变成断开
                    }
                }


            }
        }


        // A connect for an address that is not among the known tags, compared case-sensitively, is
        // ignored.
        if (state.state == 3) {
            //蓝牙连接成功
            boolean findflag = false;
            for (int i = 0; i < DataCenterAntiDrop.antiDropList.size(); i++) {
                if (!AppUtils.IsNullString(DataCenterAntiDrop.antiDropList.get(i).getMac()) && DataCenterAntiDrop.antiDropList.get(i).getMac().equals(state.address)) {
                    findflag = true;
                    break;
                }
            }

            if (!findflag) {
                return;
            }


            if (BlueOper.getInstance().getBleDevOldState(state.address) != 3) {


                AntiDropDetailDto antiDropDetail = DataCenterAntiDrop.getInforByCodeMac(state.address);
                if (antiDropDetail != null) {
                    if (state.address.equalsIgnoreCase(getCurBleMac())) {
                        //当前设备蓝牙连接成功
                    }
                }


            }
        }


    }


    /**
     * Events are dispatched by number, and each case casts getData to the type it expects, so a
     * sender must post the matching type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EBFragment event) {
        switch (event.eventType) {
            case 307://蓝牙状态变化
                String dataStr = (String) event.getData();

                AppLog.Loge("蓝牙防丢器界面  蓝牙状态回调地址：" + dataStr + "----当前的地址为：" + getCurBleMac());
                if (!AppUtils.IsNullString(dataStr)) {
                    // A change for this screen's tag clears isCalling and refreshes the panel,
                    // binding when online; a change for another tag that is now online sends a
                    // bind order.
                    if (getCurBleMac().equalsIgnoreCase(dataStr)) {
                        isCalling = false;
                        tipsBleBleState(dataStr);//蓝牙地址相等，判断蓝牙状态
                    } else {
                        //其他设备的蓝牙连接成功
                        if (BleManager.getInstance().getBleState(dataStr) == 3) {
                            sendBleBindDev();//绑定设备
                        }
                    }
                }
                break;

            case 1563://上报查询数据

                AntiDropQueryBean mAntiDropQueryBean = (AntiDropQueryBean) event.getData();
                uploadAntiDropQuery(mAntiDropQueryBean);
                break;

            case 1567://刷新详情
                String deviceCode = (String) event.getData();
                AppLog.Loge("防丢器主页刷新数据，" + deviceCode);
                // Reloads only when the event names this screen's device code.
                if (mDevCode.equals(deviceCode)) {
                    getAntiDropDetails(mDevCode);
                }
                break;

            case 1565://灯光状态变化
                AppLog.Loge("主页接收到灯光状态变化");
                NoticeLightBean mNoticeLightBean = (NoticeLightBean) event.getData();
                // Only light changes reported for this screen's address update the detail and the
                // icon.
                if (mNoticeLightBean != null && mNoticeLightBean.getAddress().equalsIgnoreCase(getCurBleMac())) {
                    if (mAntiDropDetail != null) {
                        mAntiDropDetail.setLedStatus(mNoticeLightBean.getLedStatus());
                        updateLedLight(mAntiDropDetail);
                    }
                }
                break;

            case 2323://灯光推送
                PushLedDTO mPushLedDTO = (PushLedDTO) event.getData();
                if (mPushLedDTO == null) {
                    return;
                }

                String devCode = mPushLedDTO.getDeviceCode();
                String ledStatus = mPushLedDTO.getStatus();//灯光状态

                if (AppUtils.IsNullString(devCode) || AppUtils.IsNullString(ledStatus)) {
                    return;
                }

                // A push updates the cached detail of any known tag, but redraws the icon only for
                // this screen's device.
                AntiDropDetailDto mAntiDropDetailst = DataCenterAntiDrop.getInforByCode(devCode);
                if (mAntiDropDetailst != null) {
                    AppLog.Loge("防丢器设备灯光接受灯光推送，" + devCode + "---status:" + ledStatus);
                    mAntiDropDetailst.setLedStatus(ledStatus);
                    if (devCode.equals(mDevCode)) {
                        updateLedLight(mAntiDropDetailst);
                    }
                }
                break;


            case 1551://蓝牙调用结果，绑定


                final BleNomalBean mBleNomalBean2 = (BleNomalBean) event.getData();
                // Whatever the bind result, the tag then gets a time sync at once, a query after
                // 500 ms and a step sync after 1 s, in that order.
                if (mBleNomalBean2 != null && !AppUtils.IsNullString(mBleNomalBean2.getAddress())) {
                    if (mBleNomalBean2.getData().equals("0")) {
                        AppLog.Loge("蓝牙绑定成功");
                    } else {
                        AppLog.Loge("蓝牙绑定失败");

                    }

                    initAntiDropBle(mBleNomalBean2.getAddress());

                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    synAntiDropFootStep(mBleNomalBean2.getAddress());
                                }
                            }, 1000 * 1);

                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    queryAntiDropStatus(mBleNomalBean2.getAddress());
                                }
                            }, 500);

                }

                break;
            case 1561://初始化配置时间

                BleNomalBean mBleNomalBe = (BleNomalBean) event.getData();
                if (mBleNomalBe != null && !AppUtils.IsNullString(mBleNomalBe.getAddress())) {
                    if (mBleNomalBe.getData().equals("0")) {
                        AppLog.Loge("初始化配置时间成功");

                    } else {
                        AppLog.Loge("初始化配置时间失败");

                    }

                }
                break;


            case 24896://蓝牙调用结果，打开灯光

                // Results are acted on only while the screen is in front, between onResume and
                // onPause; data "0" means the tag accepted the order.
                if (actvityIsFront) {
                    BleNomalBean mLongOpenBean = (BleNomalBean) event.getData();
                    if (mLongOpenBean != null && mLongOpenBean.getAddress().equalsIgnoreCase(getCurBleMac())) {
                        mProgressDialog.dismiss(this);

                        if (mLongOpenBean.getData().equals("0")) {
                            AppLog.Loge("指令蓝牙 开灯成功");
                            notifyServerLedStatus("on");
                        } else {
                            AppLog.Loge("蓝牙 开灯失败");
                        }
                    }
                }
                break;


            case 1553://蓝牙调用结果，关闭灯光

                // Handled like the open-light result, for the close order, reporting "off".
                if (actvityIsFront) {

                    BleNomalBean mLongOpenBeanss = (BleNomalBean) event.getData();


                    if (mLongOpenBeanss != null && mLongOpenBeanss.getAddress().equalsIgnoreCase(getCurBleMac())) {

                        mProgressDialog.dismiss(this);

                        if (mLongOpenBeanss.getData().equals("0")) {
                            AppLog.Loge("指令蓝牙 关灯成功");
                            notifyServerLedStatus("off");
                        } else {
                            AppLog.Loge("蓝牙 关灯失败");
                        }

                    }
                }


                break;

            case 1550://蓝牙调用结果，查询指令

                AntiDropRecvNotifyEvent mAntiDropRecvNotifyEvent = (AntiDropRecvNotifyEvent) event.getData();
                if (mAntiDropRecvNotifyEvent != null) {


                    AppLog.Loge("lgq蓝牙数据的回调为：==== " + mAntiDropRecvNotifyEvent.data);


                    String data2 = mAntiDropRecvNotifyEvent.data;
                    String sb = SharedPreUtil.getString("sb", "");
                    // Only answers exactly 25 characters long are read, by position from the end:
                    // for 25 characters, index 21 is the call flag, index 22 decides whether index
                    // 23 is read, and index 23 together with a matching "sb" device decides the
                    // extra battery icon.
                    if (data2.length() == 25) {
                        String value = mAntiDropRecvNotifyEvent.data.substring(data2.length() - 4, data2.length() - 3);
                        LgqLogPlus.e("呼叫状态==== " + value);

                        // A call flag of "1" is stored under "hj"; any other value ends ringing
                        // for each sylist entry whose mac appears in the answer.
                        if (value.equals("1")) {
                            SharedPreUtil.putString("hj", "1");
                        } else {
                            if (!AppContext1.sylist.isEmpty()) {
                                for (int i = 0; i < AppContext1.sylist.size(); i++) {
                                    if (data2.contains(AppContext1.sylist.get(i).mac)) {
                                        AppContext1.sylist.get(i).ifring = false;
                                        isCalling = false;
                                        int resId = R.drawable.iv_anti_call_gray;
                                        if (AppUtils.getDarkModeStatus(mContext)) {
                                            resId = R.drawable.iv_anti_call_gray_night;
                                        }
                                        iv_callDev.setImageResource(resId);
                                        tv_callDev.setText(LangComm.getString("callDevice"));
                                        LgqLogPlus.e("停止声音。。。。。");
                                    }
                                }
                            }
                        }

                        String bj = mAntiDropRecvNotifyEvent.data.substring(data2.length() - 3, data2.length() - 2);
                        // When this character is "0" the extra battery icon is left as it is.
                        if (bj.equals("0")) {

                        } else {
                            String valuebb = mAntiDropRecvNotifyEvent.data.substring(data2.length() - 2, data2.length() - 1);
                            if (valuebb.equals("1") && sb.equals(mDeviceInfo.deviceCode)) {
                                ivBatteryCtrl.setVisibility(View.VISIBLE);
                            } else {
                                ivBatteryCtrl.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                break;

            case 1558://蓝牙调用结果，停止呼叫

                // isCalling is cleared for any stop result, even one for another address.
                isCalling = false;
                BleNomalBean mCallBeann = (BleNomalBean) event.getData();
                if (mCallBeann != null && mCallBeann.getAddress().equalsIgnoreCase(getCurBleMac())) {
                    if (mCallBeann.getData().equals("0")) {
                        // A successful stop removes this address from the "myhj" string that the
                        // call result appended it to, and stores "0" under "hj". Example: ""
                        // becomes the address after a call and "" again after the stop.
                        String value = SharedPreUtil.getString(this, "myhj");
                        value = value.replace(mCallBeann.getAddress(), "");
                        SharedPreUtil.putString("myhj", value);
                        LgqLogPlus.e("声音关闭====" + " " + MyByteUtil.parseObjToJsonStr(mCallBeann) + "...." + "== " + value);
                        int resId = R.drawable.iv_anti_call_gray;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.iv_anti_call_gray_night;
                        }

                        iv_callDev.setImageResource(resId);
                        tv_callDev.setText(LangComm.getString("callDevice"));
                        SharedPreUtil.putString("hj", "0");
                    }


                }

                break;
            case 1559://蓝牙调用结果，呼叫设备
                BleNomalBean mCallBean = (BleNomalBean) event.getData();
                if (mCallBean != null && mCallBean.getAddress().equalsIgnoreCase(getCurBleMac())) {

                    if (mCallBean.getData().equals("0")) {

                        mProgressDialog.dismiss(this);
                        String value = SharedPreUtil.getString(this, "myhj");
                        value = (value + mCallBean.getAddress());
                        SharedPreUtil.putString("myhj", value);

                        // sylist keeps one ringing flag per device UID across screens, and
                        // onResume reads it to restore the call button; an existing entry is
                        // flagged, otherwise a new one is added.
                        if (AppContext1.sylist.isEmpty()) {
                            ShengyingBean bean = new ShengyingBean();
                            bean.mac = mDeviceInfo.UID;
                            bean.ifring = true;
                            AppContext1.sylist.add(bean);
                        } else {
                            boolean found = false;
                            for (int i = 0; i < AppContext1.sylist.size(); i++) {
                                if (AppContext1.sylist.get(i).mac.equals(mDeviceInfo.UID)) {
                                    AppContext1.sylist.get(i).ifring = true;
                                    found = true;
                                }
                            }
                            if (!found) {
                                ShengyingBean bean = new ShengyingBean();
                                bean.mac = mDeviceInfo.UID;
                                bean.ifring = true;
                                AppContext1.sylist.add(bean);
                            }
                        }


                        LgqLogPlus.e("指令蓝牙 声音开启成功");
                        isCalling = true;

                        int resId = R.drawable.iv_anti_call;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.iv_anti_call_night;
                        }
                        iv_callDev.setImageResource(resId);
                        tv_callDev.setText(LangComm.getString("callDeviceNow"));

                        // The ring is ended from this side after 10 s: the button is reset, event
                        // 1573 is posted and the stop order is sent.
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        isCalling = false;
                                        int resId = R.drawable.iv_anti_call_gray;
                                        if (AppUtils.getDarkModeStatus(mContext)) {
                                            resId = R.drawable.iv_anti_call_gray_night;
                                        }

                                        iv_callDev.setImageResource(resId);
                                        tv_callDev.setText(LangComm.getString("callDevice"));

                                        LgqLogPlus.e("停止声音。。。。。");

                                        if (!AppContext1.sylist.isEmpty()) {
                                            for (int i = 0; i < AppContext1.sylist.size(); i++) {
                                                if (mDeviceInfo.UID.contains(AppContext1.sylist.get(i).mac)) {
                                                    AppContext1.sylist.get(i).ifring = false;
                                                }
                                            }
                                        }

                                        EventBus.getDefault().post(new EBFragment(1573, 0));
                                        sendBleStopCallDev();
                                    }
                                }, 1000 * 10);

                    } else {
                        AppLog.Loge("指令蓝牙 声音开启失败");
                    }

                }


                break;
        }
    }


    private void notifyServerLedStatus(String ledStatus) {
        AppLog.Loge("上报灯光开关状态：" + ledStatus);
    }


    private void uploadAntiDropQuery(AntiDropQueryBean dto) {
        AppLog.Loge("上报Query数据：" + dto.getDeviceData());
    }


    /************************蓝牙操作***************************************************/
    private void sendBleBindDev() {
        //发送绑定蓝牙指令
        if (mAntiDropDetail == null) {
            return;
        }

        // The bind order is built for this screen's address with the detail's user key turned into
        // text.
        String userKey = mAntiDropDetail.getUserKey() + "";
        if (!AppUtils.IsNullString(userKey)) {
            AppLog.Loge("设备的userKey密码为" + userKey);
            String result = AntiDropBleOrderUtils.bindAntiDrop(getCurBleMac(), userKey);
            AntiDropBleOrderUtils.sendOrder(getCurBleMac(), result);
        } else {
            AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
        }
    }


    /**
     * Sends the alert setting (voice, light, time) only while the tag is connected; otherwise
     * nothing is sent and nothing is shown.
     */
    private void sendBleSetDct(int voice, int led, long time) {
        //发送防丢提醒设置指令
        if (mAntiDropDetail == null) {
            return;
        }

        if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) != 3) {
            return;
        }


        String userKey = mAntiDropDetail.getUserKey() + "";

        String result = AntiDropBleOrderUtils.setDctAntiDrop(getCurBleMac(), userKey, voice, led, time);
        AntiDropBleOrderUtils.sendOrder(getCurBleMac(), result);

    }


    /**
     * Sends the find order with a time value of 10 and stores the send time under "dds".
     */
    private void sendBleCallDev() {
        if (mAntiDropDetail == null) {
            return;
        }


        String userKey = mAntiDropDetail.getUserKey() + "";

        long cameraT = 10;
        String threholds = "255000000";
        String value1 = AntiDropBleOrderUtils.openRingAntiDrop(getCurBleMac(), userKey, cameraT);
        String value = AntiDropBleOrderUtils.findAntiDrop(getCurBleMac(), userKey, cameraT, threholds);


        AntiDropBleOrderUtils.sendOrder(getCurBleMac(), value);//执行寻找指令
        SharedPreUtil.putLong(this, "dds", System.currentTimeMillis());
    }


    /**
     * Sends the close-ring order for this screen's tag; the 10 s timer after a successful call
     * uses it.
     */
    private void sendBleStopCallDev() {
        if (mAntiDropDetail == null) {
            return;
        }


        AntiDropBleOrderUtils.sendOrder(getCurBleMac(), AntiDropBleOrderUtils.closeRingAntiDrop(getCurBleMac(), "" + mAntiDropDetail.getUserKey()));
    }


    /**
     * Returns an empty string when no detail or no address is known, so callers calling
     * equalsIgnoreCase on the result never get null.
     */
    private String getCurBleMac() {
        if (mAntiDropDetail != null && !AppUtils.IsNullString(mAntiDropDetail.getMac())) {
            return mAntiDropDetail.getMac();
        } else {
            return "";
        }
    }


    private void tipsBleBleState(String address) {
        //蓝牙状态变化，刷新界面

        setLastTime();
        // Needs a loaded detail for the battery value.
        setBattery(mAntiDropDetail.getPower());
        dealWithTitleShow();


        if (BleManager.getInstance().getBleState(address) == 3) {
            //蓝牙在线
            AppLog.Loge("蓝牙在线：" + address);

            // After the watchdog gave up on this attempt, an online report does not start binding.
            if (isConnError) {

                return;
            }


            // isOk tells the watchdog the tag came online; the bind result, handled as event 1551,
            // then starts the time sync, query and step sync.
            isOk = true;
            sendBleBindDev();


        }
    }

    /**
     * Sends the time-zone sync order with the detail's user key, so it needs a loaded detail.
     */
    private void initAntiDropBle(String address) {
        final String value = AntiDropBleOrderUtils.setTimeAntiDrop(address, "" + mAntiDropDetail.getUserKey());
        AppLog.Loge("在线，同步时区指令");

        AntiDropBleOrderUtils.sendOrder(address, value);
    }


    /**
     * FootStepTimeUtils decides whether enough time has passed since the last step sync for this
     * address.
     */
    private void synAntiDropFootStep(String macAddress) {
        if (FootStepTimeUtils.inNeedUpDataFootStep(macAddress)) {

            final String value = AntiDropBleOrderUtils.getFootSteppAntiDrop(macAddress, "" + mAntiDropDetail.getUserKey());
            AppLog.Loge("在线，发送蓝牙同步运动数据指令");

            AntiDropBleOrderUtils.sendOrder(macAddress, value);
        } else {
            AppLog.Loge("时间间隔太短，不需要发送运动步数指令");
        }
    }

    private void queryAntiDropStatus(String macAddress) {
        final String value = AntiDropBleOrderUtils.queryAntiDrop(macAddress);
        LgqLogPlus.e("在线，发送蓝牙查询数据指令==== " + value);
        AntiDropBleOrderUtils.sendOrder(macAddress, value);
    }


    /*****************************更新界面信息*************************************************/
    private void updateLedLight(AntiDropDetailDto mAntiDropDetail) {
        // Only the exact text "on" draws the lit icon; null, empty or any other value draws the
        // unlit one, each with a dark-mode variant.
        if (mAntiDropDetail != null) {
            String ledStatus = mAntiDropDetail.getLedStatus();
            AppLog.Loge("获取的设备灯光状态值为：" + ledStatus);
            if (!AppUtils.IsNullString(ledStatus) && ledStatus.equals("on")) {
                int resId = R.drawable.collar_main_led_2;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(resId);
            } else {
                int resId = R.drawable.collar_main_led_1;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.collar_main_led_1_night;
                }
                ll_led.setBackgroundResource(resId);
            }
        }
    }

    private void updateLostNotice(AntiDropDetailDto mAntiDropDetail) {
        if (mAntiDropDetail != null) {
            String alarmStatus = mAntiDropDetail.getAlarmStatus();
            AppLog.Loge("防丢提醒开关状态值为：" + alarmStatus);
            // An empty status leaves the icons untouched; "on" draws the active icon and checked
            // switch, any other value the grey ones. Both alert icon views are set because either
            // may be the visible one.
            if (!AppUtils.IsNullString(alarmStatus)) {
                if (alarmStatus.equals("on")) {

                    int resId = R.drawable.iv_anti_warn;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.iv_anti_warn_night;
                    }

                    iv_noticeLost.setImageResource(resId);

                    iv_noticeLost_2.setImageResource(resId);

                    btn_noticeCtrl.setImageResource(R.drawable.toggle_btn_checked_min);
                } else {

                    int resId = R.drawable.iv_anti_warn_gray;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.iv_anti_warn_gray_night;
                    }

                    iv_noticeLost.setImageResource(resId);
                    iv_noticeLost_2.setImageResource(resId);


                    btn_noticeCtrl.setImageResource(R.drawable.toggle_btn_unchecked_min);
                }
            }
        }
    }


    /************************操作指引********************************************/


    private void showIndicate(Marker marker) {
        bOperaGuide = false;//防止回来后又显示操作指引

        boolean isMarkNull = true;

        //判断显示指引指向

        BleSharedPre.putBoolean(this, "collar_indicate_antidrop", true);

        LgqLogPlus.e("显示指引2222");


        // The marker step is used only when the marker, its position and the projection are all
        // available; otherwise the guide starts with the bottom buttons.
        if (marker == null || marker.getPosition() == null || mapProjection == null) {
            AppLog.Loge("发现marker为空不能show操作指引");
        } else {

            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point pintLetf = mapProjection.toScreenLocation(marker.getPosition());


            ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // Places the copy so its bottom centre sits on the marker's screen point. Example: a
            // marker at (540, 900) with an 80×100 view gives a left margin of 500 and a top margin
            // of 800.
            ll.setMargins(pintLetf.x - ivMarkerPostion.getWidth() / 2, (pintLetf.y - ivMarkerPostion.getHeight()), 0, 0);
            ivMarkerPostion.setLayoutParams(ll);
            ivMarkerPostion.requestLayout();


            isMarkNull = false;
        }

        // Stores false under APP_CLASS_NAME; the guide-done flag was set true just above, so the
        // next map load does not start the guide again.
        BleSharedPre.putBoolean(this, APP_CLASS_NAME, false);

        boolean finalIsMarkNull = isMarkNull;
        // The steps are built 300 ms later, giving the moved marker copy time to be laid out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ArrayList<IndicateBean> mListIndicate = new ArrayList<>();


                //初始化数据

                if (!finalIsMarkNull) {
                    mListIndicate.add(new IndicateBean(ivMarkerPostion, LangComm.getString("antiDrop_guide0"), true, false));  //0
                }


                // The steps follow the same devMode split as the visibility switch in onCreate, so
                // each step points at a shown view; the settings button is always the last step.
                int devMode = mDeviceInfo.getDevMode();
                switch (devMode) {
                    case 22:
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_findDev), LangComm.getString("antiDrop_guide1"), false, false));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_callDev), LangComm.getString("antiDrop_guide2"), false, true));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_noticeLost), LangComm.getString("antiDrop_guide3"), false, true));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("antiDrop_guide4"), true, false));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("antiDrop_guide5"), true, false));
                        break;

                    case 26:
                    case 27:
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_findDev), LangComm.getString("antiDrop_guide1"), false, false));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_noticeLost_2), LangComm.getString("antiDrop_guide3"), false, true));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("antiDrop_guide4"), true, false));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("antiDrop_guide5"), true, false));
                        break;
                    case 28:
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_findDev), LangComm.getString("antiDrop_guide1"), false, false));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_callDev), LangComm.getString("antiDrop_guide2"), false, true));
                        mListIndicate.add(new IndicateBean(findViewById(R.id.view_noticeLost), LangComm.getString("antiDrop_guide3"), false, true));
                        break;
                    default:

                }


                mListIndicate.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("antiDrop_guide6"), true, false));


                isShowGuide = true;
                IndicateDialog.showIndicate(AntiDropMainActivity.this, mListIndicate, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int position) {
                        Log.e("#########", "showBefoer:" + position);
                    }

                    @Override
                    public void showAfter(int position) {
                        Log.e("#########", "showAfter:" + position);
                    }

                    @Override
                    public void complete() {
                        // On completion the overlay is hidden and the bind-pet prompt may follow.
                        if (devMarker != null) {
                            layoutIndicateMarker.setVisibility(View.GONE);
                        }


                        isShowGuide = false;

                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();//显示福利宠物提示
                    }
                });

            }
        }, 300);

    }


    //显示福利弹框
    private void showFuli() {

        // The bind-pet prompt shows only when this device's first-visit flag is set and the
        // nickname contains 蓝牙; the map is recentred in either case.
        boolean isFirstShow = CollarConstant.getC3BindFirst(this, mDevCode);
        if (mDeviceInfo != null && !mDeviceInfo.getNickName().contains("蓝牙")) {
            isFirstShow = false;
        }
        moveThePosition(mDevCode);
        if (mAntiDropDetail != null && !isFinishing() && isFirstShow) {
            showBindPetDialog();//显示弹窗提示绑定宠物弹
        }

    }

    //提示是否绑定新宠物
    private void showBindPetDialog() {
        // Only the owner is prompted, and the first-visit flag is cleared before the dialog opens,
        // so the prompt appears once.
        if (mDeviceInfo == null || mDeviceInfo.getIsOwner() != 1) {
            return;
        }

        CollarConstant.saveC3BindFirst(this, mDevCode, false);

        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                    AppDataPointUtils.saveOnePoint(1, "goBindPet");
                    Intent intent = new Intent(AntiDropMainActivity.this, PetBindDevActivity.class);
                    intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                    intent.putExtra("from", 3);

                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Animates the map over 1000 ms to the tag's position from getDevLocationByBle at the saved
     * zoom, then switches the locate icon to its centred variant.
     */
    private void moveThePosition(String mainCode) {//定位到最新位置
        LgqLogPlus.e("显示指引3333刷新定位");


        CollarLocationCacheBean localationData = getDevLocationByBle(mContext, mainCode);


        double[] numbers = null;

        if (localationData != null) {
            numbers = GPSUtil.gps84_To_bd09(localationData.getLat(), localationData.getLon());
        } else {
            numbers = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }
        double m_lat = numbers[0];
        double m_lon = numbers[1];
        LatLng imageLat = new LatLng(m_lat, m_lon);


        //开始移动到指定位置
        MapStatus mapStatus = new MapStatus.Builder().target(imageLat).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);

        int resIds = R.drawable.ic_c5_location_ding_comple;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resIds = R.drawable.ic_c5_location_ding_comple_night;
        }
        iv_Location_ding.setImageResource(resIds);
    }


    /***********************地址转换所在城市***********************/
    private void locationsToStringByServer(CollarLocationCacheBean localationData) {

        // A null location skips the lookup.
        if (localationData == null) {
            return;
        }


        double lat = localationData.getLat();
        double lon = localationData.getLon();


        // A lookup is skipped when both coordinates equal the last resolved ones. oldLat and
        // oldLon are only updated on success, so a failed lookup is retried on the next refresh.
        if (oldLat == lat && oldLon == lon) {
            AppLog.Loge("经纬度与上次查询一样，无需转换");
            return;
        }


        List<String> reqList = new ArrayList<>();
        // The request is a JSON array of "lon,lat" strings; for lat 31.2 and lon 121.5 it sends
        // ["121.5,31.2"].
        reqList.add(lon + "," + lat);  //经度在前 纬度在后


        String strJson = new Gson().toJson(reqList);

        // "baidu" is used for Chinese and whenever isSuportGoogle is false; other languages on
        // supporting devices use "google".
        String titlesType = "baidu";

        if (!"zh".equals(AppUtils.getAppCurLang(mContext))) {
            if (AppUtils.isSuportGoogle(this)) {
                titlesType = "google";
            }
        }

        AntiDropBiz.locationToString(strJson, titlesType, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
            @Override
            public boolean onFail(int oCode, String msg) {
                HttpToast.ToastDefault(AntiDropMainActivity.this, oCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {

                AppLog.Loge("地图坐标经纬度解析为文字 成功");

                oldLat = lat;
                oldLon = lon;

                // The result list goes to mHandlerData as message 3, which updates the label on
                // the main looper.
                AppUtils.sendMessage(3, object, mHandlerData);

            }
        });

    }


    /**
     * Location and orientation updates run only between onStart and onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //开启定位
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

    /**
     * Gates the light result handlers to the screen in front.
     */
    private boolean actvityIsFront = true;

    @Override
    protected void onPause() {
        actvityIsFront = false;
        super.onPause();
    }

    /**
     * Restores the call button from sylist, since a ring started here may still be running when
     * the user comes back. Then reloads the cached detail, which may be null before the first
     * load, and redraws lights, alert and info panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        actvityIsFront = true;

        LgqLogPlus.e("设备选型==== " + AppContext1.sylist.size() + "....." + mDeviceInfo.UID);
        if (!AppContext1.sylist.isEmpty()) {
            for (int i = 0; i < AppContext1.sylist.size(); i++) {
                if (AppContext1.sylist.get(i).mac.equals(mDeviceInfo.UID)) {
                    if (AppContext1.sylist.get(i).ifring) {

                        int resId = R.drawable.iv_anti_call;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.iv_anti_call_night;
                        }
                        iv_callDev.setImageResource(resId);
                        tv_callDev.setText(LangComm.getString("callDeviceNow"));
                    } else {
                        int resId = R.drawable.iv_anti_call_gray;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.iv_anti_call_gray_night;
                        }
                        iv_callDev.setImageResource(resId);
                        tv_callDev.setText(LangComm.getString("callDevice"));
                    }
                }
            }
        }


        mAntiDropDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
        updateLedLight(mAntiDropDetail);
        updateLostNotice(mAntiDropDetail);


        //更新定位和时间
        ShowInfoWindow();

        // The battery percentage text follows the app setting.
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
            } else {
                tvBattery.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Saves map centre and zoom for the next onCreate, then stops every source of callbacks:
     * EventBus, location, map, heartbeat, watchdog, delayed connects and the recentre timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        //保存参数
        double[] result = new double[]{DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", result[0]);
        SharedPreUtil.putDouble(this, "mapLon", result[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);


        EventBus.getDefault().unregister(this);

        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }

        if (mapView != null) {
            mapView.onDestroy();
        }

        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        handler_connect.removeCallbacks(connectRunnable);
        handler_scan.removeCallbacksAndMessages(null);

        stopTimer();
    }

    /**
     * Code 601 from settings reruns the guide: the guide flag is cleared and the map recentred now
     * and again 1 s later if the guide is still pending, and onMapStatusChangeFinish then opens
     * it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 551) {
            if (resultCode != RESULT_OK) {
                LgqLogPlus.e("蓝牙返回失败。啦啦啦啦");
            }
        }

        if (requestCode == REQUEST_SET) {
            if (resultCode == 601) {
                BleSharedPre.putBoolean(this, "collar_indicate_antidrop", false);

                LgqLogPlus.e("显示指引返回9999");

                bOperaGuide = true;
                if (devMarker != null)
                    layoutIndicateMarker.setVisibility(View.VISIBLE);
                if (devMarker != null) {
                    LgqLogPlus.e("显示指引3333");
                    moveThePosition(mDevCode);


                    final Handler mh = new Handler(Looper.getMainLooper());
                    mh.postDelayed(new Runnable() {
                        //定位到当前位置

                        public void run() {

                            if (bOperaGuide)
                                //延迟一秒再刷新
                                moveThePosition(mDevCode);
                        }
                    }, 1000 * 1);


                }
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
        }
    }


    /*
        在loadedmap的时候检查引导
     */
    private void guideIndicate() {


        // true means the guide was already shown, so only the bind-pet check runs, and not while
        // the guide dialog is open. Otherwise the map is recentred and bOperaGuide set, and the
        // guide opens when that move finishes.
        boolean boo = BleSharedPre.getBoolean(this, "collar_indicate_antidrop", false);
        LgqLogPlus.d("指引1111==" + boo);
        if (boo) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) showFuli();
        } else {
            LgqLogPlus.e("显示指引需要开启操作指引");
            moveThePosition(mDevCode);//定位到默认位置
            bOperaGuide = true;
            if (devMarker != null)
                layoutIndicateMarker.setVisibility(View.VISIBLE);
            // The marker copy starts blank; showIndicate fills it with the marker's bitmap.
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);//默认无背景，先显示marker
        }

    }


    /*******************************  手势离开后定时回到定位marker  *************************************/


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch before the views: a press cancels the recentre timer, a drag resets the
        // locate icon to its plain variant, and a lift starts a new 120 s countdown. The event is
        // always passed on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;

            case MotionEvent.ACTION_MOVE:
                int resId_move = R.drawable.ic_c5_location_ding;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId_move = R.drawable.ic_c5_location_ding_night;
                }
                iv_Location_ding.setImageResource(resId_move);
                break;

            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;

        }
        return super.dispatchTouchEvent(ev);

    }

    private Timer timer;
    private TimerTask task;

    /**
     * A new Timer and task each time, because a cancelled Timer cannot schedule again and a
     * TimerTask cannot be scheduled twice.
     */
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Ticks once per second, starting after 1 s; if scheduling throws IllegalStateException, a
        // new timer and task are made and scheduled once more.
        try {
            initTimer();
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }


    /**
     * Cancels the current timer, if any, and resets the elapsed count.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * 定时任务，手指离开120秒后地图回到中心点
     */
    class MyTask extends TimerTask {
        /**
         * The count runs on the UI thread; at tick 120, about 120 s after the lift, the map
         * returns to the tag if the detail is loaded, and the timer stops.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);

                    if (currentTime == 120) {
                        isTouchMap = false;

                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        if (mAntiDropDetail != null) {
                            moveThePosition(mDevCode);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }


    /**
     * Set by a press and cleared when the 120 s countdown recentres the map.
     */
    private boolean isTouchMap = false;
    private int currentTime = 0;


    // 返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes through finishAct, giving RESULT_CANCELED and the slide-out
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭界面
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /**********************************Handler 定位**************************************/

    /*
       定位SDK监听函数
    */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each accepted fix updates the my-location dot with the last heading, stores the phone
         * position in DataCenter and moves the tag marker, which follows the phone while
         * connected.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            AppLog.Loge("定位回调", "" + bdLocation);


            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || baiduMap == null) {
                return;
            }
            // The listed type codes are skipped as failed fixes, as the comment below says; any
            // other type is treated as a fix.
            int locType = bdLocation.getLocType();
            //定位失败的类型不处理
            if (locType == 0 || locType == 162 || locType == 167 || locType == 505
                    || locType == 62 || locType == 63 || locType == 67 || locType == 68) {
                return;
            }

            AppLog.Loge("当前我的位置，纬度：" + bdLocation.getLatitude() + "--经度：" + bdLocation.getLongitude() + "---定位方式：" + bdLocation.getLocType());

            myLocation = bdLocation;
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(myLocation.getRadius())
                    .direction(mLastX)
                    .latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude()).build();

            //设置定位数据
            baiduMap.setMyLocationData(locData);

            if (myLocation.getLocationWhere() == 1) {
                AppLog.Loge("在国内");
            } else {
                AppLog.Loge("在海外");
            }

            //手机位置
            double[] resultLocation = GPSUtil.bd09_To_gps84(myLocation.getLatitude(), myLocation.getLongitude());
            // Stored after bd09_To_gps84, the form that updateDevMark converts with gps84_To_bd09,
            // so phone and cached positions are handled alike.
            DataCenter.locationLat = resultLocation[0];
            DataCenter.locationLon = resultLocation[1];

            updateDevMark();

        }

    }

    /**
     * 方向传感器监听
     */
    private void initOrientationListener() {

        //设置默认图标
        double[] resultLocation = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        // Seeds the location layer from the last known phone position, with accuracy and direction
        // 100, so a dot shows before the first fix.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100)
                .latitude(resultLocation[0])
                .longitude(resultLocation[1]).build();
        baiduMap.setMyLocationData(locData);


        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.my_position_c5);
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(configuration);


        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The heading is kept even before a fix so the first fix can use it; the dot is
                // redrawn only once a fix exists.
                mLastX = x;
                if (myLocation != null) {

                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            //更换为方向的朝向的角度值
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();

                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

}
