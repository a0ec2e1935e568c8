package com.selnerel.platform.collar5.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.collar5.dialog.CollarWelfareC5Dialog;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Map screen for one C5 collar. It shows the phone's position with a heading arrow and keeps the
 * collar's LED, service and Bluetooth state in sync with the server and the shared DataCenterC5
 * cache.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    private BDLocation myLocation = null;
    private LocationClient mLocClient;
    List<Collar5InforDTO> mycollarList;
    Collar5InforDTO myinforDTO;
    private String mDevCode;
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    private View maxScrollView;
    private DeviceInfo mDeviceInfo;
    private boolean actvityIsFront = true;
    private boolean isShowingFuli = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());

    private TaskRunnable taskRunnable;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;

    private boolean isFirstShow = false;
    private boolean fencePopWinNeedShow = false;

    private Handler mHandler_heartCollarInfo_Dev;
    boolean ifok = false;
    private TextView tvBattery;
    private View view_rightShow;
    private View ll_led;//灯光
    private View view_petBg;
    private View view_petShow;//宠物列表
    private View ll_more_show;//更多show
    private BaiduMap baiduMap;
    String mymac;
    private List<OverlayBean> list_overlay;
    private List<FenceListBean> fenceListBeans;

    /**
     * DataCenter keeps coordinates in GPS84 while the Baidu map draws BD09, so the stored point is
     * converted before use. Accuracy and direction start at a fixed 100 until real location and
     * heading events replace them.
     */
    private void initOrientationListener() {
        //在自己的位置上画一个可以动的图标
        //1.获取自己的位置信息
        // 经纬度转换,gps84 转换成 bd09坐标
        double[] latLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        //2.初始化自已的位置信息
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100f)
                .direction(100f)// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(latLon[0])
                .longitude(latLon[1])
                .build();
        //3.设置自已的位置信息
        baiduMap.setMyLocationData(locData);
        //4.定义图标信息
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Direction is enabled so the marker rotates with mLastX. Both colour arguments are 0
        // (fully transparent ARGB), so no accuracy circle is drawn around the marker.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker, 0, 0);
        //5.设置配置
        baiduMap.setMyLocationConfiguration(config);

        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                // Heading changes only redraw once a BDLocation has arrived. Before that the
                // initial point set above stays on the map.
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)// 此处设置开发者获取到的方向信息，顺时针0-360
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * Scrolls the pet list so the selected collar sits one row below the top, with 50dp per row.
     * For example, a match at index 3 scrolls to (3 - 1) * 50dp = 100dp, and index 0 stays at the
     * top.
     */
    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                LgqLogPlus.d("刷新列表11");
            }
            // The surrounding try only covers posting. Anything thrown inside run() is not caught
            // here.
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Seeds the shared list from mycollarList only when it is empty, so a filled
                    // shared list always takes precedence.
                    if (DataCenterC5.collarListC5.isEmpty()) {
                        DataCenterC5.collarListC5.clear();
                        DataCenterC5.collarListC5.addAll(mycollarList);
                    }
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        // The first entry whose device code equals mDevCode wins.
                        if (DataCenterC5.collarListC5.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            if (i >= 1) {
                                maxScrollView.scrollTo(0, (i - 1) * AppUtils.dp2Px(mContext, 50));
                            } else {
                                maxScrollView.scrollTo(0, 0);
                            }
                            break;
                        }
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The location client is stopped in onStop, so it is restarted here only if it is not
        // already running.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        if (myOrientationListener != null) {
            myOrientationListener.star();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    @Override
    protected void onPause() {
        // Stays false through most of onResume and is set back to true only after the fence popup
        // and status requests have been started.
        actvityIsFront = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume dereferences mDeviceInfo directly, so it must be set before the activity first
        // resumes.
        queryCollar5Status(mDeviceInfo.getMac());
        updateDevInfo(mDevCode);//更新当前设备信息
        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        if (tvBattery != null) {
            // Showing the battery number uses the wide background, and hiding it uses the small
            // one. Each has a separate night variant for dark mode.
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int resId1 = R.drawable.main_collar_c5_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId1 = R.drawable.main_collar_c5_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resId1);
            } else {
                tvBattery.setVisibility(View.GONE);
                int resId1 = R.drawable.main_collar_c5_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId1 = R.drawable.main_collar_c5_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resId1);
            }
        }
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        actvityIsFront = true;
        getCollarDetail(mDevCode, false);
        checkCollRealOnline(mDevCode, false);
        //设置infowindows信息
        ShowInfoWindow(mDevCode);
        //更新最近的一个设备信息
        DataCenterC5.getInforByCodeC5(mDevCode);
        //更新加急状态
        setUrgency();
        // Without the scroll view, both the pet-list update and the delayed Bluetooth reconnect
        // below are skipped.
        if (maxScrollView == null) {
            return;
        }
        if (isShowPetList(DataCenterC5.collarListC5)) {
            maxScrollView.setVisibility(View.VISIBLE);
            LgqLogPlus.d("出现0-00000");
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
        // mymac stays null until getCollarDetail succeeds, so the reconnect is tried 3 s later. It
        // only happens if the collar is not already connected (state 3).
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mymac != null) {
                    // 3: 蓝牙已连接
                    if (BleManager.getInstance().getBleState(mymac) != 3) {
                        BleManager.getInstance().connect(mymac);
                    }
                }
            }
        }, 3000);

    }

    /**
     * With toclick true, the fresh detail is used to toggle the LED and the method returns early.
     * With false, purchase and service flags are copied into the cached entry instead.
     */
    private void getCollarDetail(String deviceCode, boolean toclick) {
        CollarBiz.getCollar5DevDetail(deviceCode, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object ret) {
                        Collar5InforDTO dto = (Collar5InforDTO) ret;
                        if (dto != null) {
                            //刷新单个设备的信息
                            DataCenterC5.addCollarC5(dto);
                            //解析定位
                            Gson gson = new Gson();
                            Location locationKeepC5 = gson.fromJson(dto.getLocation(), Location.class);
                            LgqLogPlus.e("C5详情===== " + MyByteUtil.parseObjToJsonStr(dto));
                            updateLedLight(dto);
                            Collar5InforDTO delInforByCodeC5 = DataCenterC5.getInforByCodeC5(dto.getDeviceCode());
                            LgqLogPlus.e("C5详情=22222==== " + MyByteUtil.parseObjToJsonStr(delInforByCodeC5));
                            // Kept for the delayed reconnect posted in onResume.
                            mymac = delInforByCodeC5.getMac();
                            if (BleManager.getInstance().getBleState(delInforByCodeC5.getMac()) != 3) {
                                BleManager.getInstance().connect(delInforByCodeC5.getMac());
                            }
                            if (toclick) {
                                if (delInforByCodeC5 != null) {

                                    Collar5InforDTO delC5InforByCode = DataCenterC5.getInforByCodeC5(deviceCode);
                                    LgqLogPlus.e("控制灯,关闭4");
                                    if (!delC5InforByCode.isHasService()) {
                                        PermisstionC5Utils.HasServie(Collar5MainActivity.this,
                                                delC5InforByCode.isHasService(), deviceCode);
                                    } else {
                                        //去控制灯,//查询当前的设备对象
                                        String onoffClfLight = delC5InforByCode.getOnoffClfLight();
                                        //需要判断当前的设备是处于on还是以处于off状态
                                        DeviceInfo sDeviceById = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                                        //判断当前的设备是否处于离线状态
                                        boolean collarOffline = EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, sDeviceById);
                                        // Checks run in this order: offline, Bluetooth support,
                                        // then BLE link. Only a missing BLE link shows a toast;
                                        // the other checks return silently.
                                        if (collarOffline) {
                                            return;
                                        }
                                        //当前设备是否开启蓝牙
                                        if (!isBluethooSupport()) {
                                            return;
                                        }
                                        if (BleManager.getInstance().getBleState(delC5InforByCode.getMac()) != 3) {
                                            ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                                            return;
                                        }
                                        LgqLogPlus.e("当前设备的，设备名字：" + delC5InforByCode.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
                                        // The LED state is inverted: "on" sends "off", and any
                                        // other value, including null or empty, sends "on".
                                        if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                                            if (delC5InforByCode.getWorkInfo().getPower() <= 0) {
                                                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                                                return;
                                            }
                                            LgqLogPlus.e("控制灯,关闭");
                                            AppDataPointUtils.saveOnePoint(0, "light");
                                            closeAllLedControl(delC5InforByCode.getMac(), "off");
                                            ifok = false;
                                        } else {
                                            LgqLogPlus.e("控制灯,开启");
                                            AppDataPointUtils.saveOnePoint(1, "light");
                                            closeAllLedControl(delC5InforByCode.getMac(), "on");
                                            ifok = false;
                                        }
                                    }
                                }
                                return;
                            }
                            if (delInforByCodeC5 != null) {
                                delInforByCodeC5.setIsBuyingFirstOrder(dto.getIsBuyingFirstOrder());
                                // Null flags from the server leave the cached values unchanged
                                // rather than clearing them.
                                if (dto.isPkgTimeOut() != null) {
                                    delInforByCodeC5.setPkgTimeOut(dto.isPkgTimeOut());
                                }
                                if (dto.isHasService() != null) {
                                    delInforByCodeC5.setHasService(dto.isHasService());
                                }
                                delInforByCodeC5.setHasPackage(dto.isHasPackage());
                                setShowNotHavePermission(delInforByCodeC5);
                            }

                        }

                    }

                    @Override
                    public boolean onFail(int error_code, String msg) {
                        return false;
                    }
                });
    }

    /**
     * On and off icons are shown only while BLE is connected (state 3). Otherwise the LED button
     * is grey whatever the reported light state. Each icon has a night variant for dark mode.
     */
    private void updateLedLight(Collar5InforDTO collarInfor) {
        if (collarInfor != null) {
            if (BleManager.getInstance().getBleState(collarInfor.getMac()) == 3) {
                String onoffClfLight = collarInfor.getOnoffClfLight();
                AppLog.Loge("获取的设备灯光状态值为：" + onoffClfLight);
                if (ll_led == null) return;
                if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                    AppLog.Loge("111111111111111111");
                    int resId = R.drawable.collar_main_led_2;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_2_night;
                    }
                    ll_led.setBackgroundResource(resId);
                } else {
                    AppLog.Loge("222222222222222222222222");
                    int resId = R.drawable.collar_main_led_sel;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_sel_night;
                    }
                    ll_led.setBackgroundResource(resId);
                }
            } else {
                int resId = R.drawable.light_gray;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.light_gray_night;
                }
                if (ll_led != null) {
                    ll_led.setBackgroundResource(resId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map centre is converted back from BD09 to GPS84 before saving, which is the inverse
        // of the conversion in initOrientationListener. Zoom is saved unchanged.
        inMainScreenCollar(false);//退出页面首页不再监听
        //将bd09坐标转换成GPS84坐标并存入
        double[] latLon = GPSUtil.bd09_To_gps84(DataCenter.mapLat, DataCenter.mapLon);
        SharedPreUtil.putDouble(this, "mapLat", latLon[0]);
        SharedPreUtil.putDouble(this, "mapLon", latLon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
        // Removes every pending callback so no fence check, heartbeat or task runs against a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);
        }
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        stopTimer();
    }

    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }

    /**
     * Reschedules itself every 30 * 1000 = 30000 ms on the main looper until onDestroy removes it.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] ds = new double[2];
            ds[0] = DataCenter.locationLat;
            ds[1] = DataCenter.locationLon;
            checkCollarFenceStatus(ds);
            // Posting after the check means each interval is counted from the end of the previous
            // run.
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Either the welfare dialog or the bind-pet prompt is shown, and welfare takes precedence.
     * Having a pet on either the cached entry or myinforDTO rules out the first-bind prompt.
     */
    private void showFuli() {
        boolean isHaveFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        boolean isFirstOrder = CollarConstant.getC3BindFirst(this, mDevCode);
        Collar5InforDTO collar3InforByCode = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar3InforByCode != null && collar3InforByCode.getPet() != null) {
            isFirstOrder = false;//已绑定过宠物，则不再是第一次绑定
        }
        if (myinforDTO != null && myinforDTO.getPet() != null) {
            isFirstOrder = false;//已绑定过宠物，则不再是第一次绑定
        }
        // Called before the null check, so it also receives a null entry.
        moveThePosition(collar3InforByCode);
        if (collar3InforByCode != null && !isFinishing()) {
            String giftContent = collar3InforByCode.getGiftContent();
            boolean isHaveFuliToShow = false;
            if (isHaveFuli && !AppUtils.IsNullString(giftContent)) {
                isHaveFuliToShow = true;
            }
            AppLog.Loge("是否有福利：" + isHaveFuliToShow + "--是否第一次绑定宠物：" + isFirstOrder + "--福利内容：" + giftContent);
            // The per-device welfare flag is cleared whenever this block runs, so a stored flag
            // leads to at most one dialog. isShowingFuli also blocks a second dialog while one is
            // open.
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            if (isHaveFuliToShow) {
                if (!isShowingFuli) {
                    isShowingFuli = true;
                    CollarWelfareC5Dialog.ShowWelfareDialog(mContext, mDevCode, isFirstOrder);
                }
            } else {
                if (isFirstOrder) {
                    showBindPetDialog();
                }
            }
        }
    }

    private void showBindPetDialog() {
        //只有自已的设备，可以绑定
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            // The first-bind flag is cleared before the dialog appears, so the prompt is not shown
            // again whichever button is pressed.
            CollarConstant.saveC3BindFirst(Collar5MainActivity.this, mDevCode, false);
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                    LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device code is read when the button is clicked, and without one
                            // there is nothing to pass to PetBindDevActivity.
                            if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                return;
                            }
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(Collar5MainActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
            );
        }
    }
}
