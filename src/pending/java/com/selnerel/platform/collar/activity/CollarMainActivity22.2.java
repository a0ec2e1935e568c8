package com.selnerel.platform.collar.activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class CollarMainActivity22 extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_TRACK = "CLICK_TRACK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private String mDevCode;

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;

    private BaiduMap baiduMap;
    private ImageView iv_question;
    private View view_down_rect, iv_location_downRect, iv_track_downRect, iv_mark_downRect, iv_led_downRect, iv_Fence_downRect, view_showTip;
    private TextView tv_noReminders, tv_hiddenReminders, tv_remindersTitle, tv_remindersContent, tv_ceshi_location, tv_ceshi_step, tv_gpsSign;
    private View ll_Fence, ll_led, ll_more_show;
    private View maxScrollView;
    private TextView tvBattery;
    private View view_petBg, view_petShow, view_rightShow;
    private boolean actvityIsFront = true;
    private List<OverlayBean> list_overlay;
    private boolean isShowReminderNotice = false;
    private View layoutFenceWarn;
    private List<FenceListBean> fenceListBeans;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TaskRunnable taskRunnable;

    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());//检查围栏内外

    private Handler mHandler_heartCollarInfo_Dev;
    private Handler mHandler_heartCollarLocation_Dev;

    private boolean isFirstShow = false;

    private boolean fencePopWinNeedShow = false;

    private MyOrientationListener myOrientationListener;
    private BDLocation myLocation = null;
    private float mLastX;
    private LocationClient mLocClient;

    private Runnable CheckIsFenceStatus = new Runnable() {

        @Override
        public void run() {
            // Latitude goes first and longitude second, read from DataCenter with no coordinate
            // conversion in this step.
            double[] location_gd02 = new double[]{DataCenter.locationLat, DataCenter.locationLon};

            checkCollarFenceStatus(location_gd02);

            // Re-posting itself at the end makes this check repeat every 30 s (30 * 1000 ms) on
            // the main looper; onDestroy is where it is removed from handler_checkFenceOut.
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * An "on" fence status selects the _2 background, and any other value, including null, selects
     * _1; each has a night variant in dark mode. With no cached info for the code, the button is
     * left unchanged.
     */
    private void updateCollarFence(String mDevCode) {
        final CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                int bacnk = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(bacnk);

            } else {
                int bacnk = R.drawable.collar_main_fence_1;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(bacnk);
            }

        }
    }

    /**
     * 计算最初状态下提醒
     */
    private void initNoticeShow() {
        // Binds the reminder overlay views and starts them all hidden. ll_more_show must already
        // be bound before this runs, since it is used below without a lookup.
        iv_question = (ImageView) getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);
        iv_location_downRect = getView(R.id.iv_location_downRect);
        iv_track_downRect = getView(R.id.iv_track_downRect);
        iv_mark_downRect = getView(R.id.iv_mark_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);
        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = (TextView) getView(R.id.tv_noReminders);
        tv_hiddenReminders = (TextView) getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = (TextView) getView(R.id.tv_remindersTitle);
        tv_remindersContent = (TextView) getView(R.id.tv_remindersContent);
        tv_ceshi_location = (TextView) getView(R.id.tv_ceshi_location);
        // 仅测试和正式渠道显示定位调试信息
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production"))
            tv_ceshi_location.setVisibility(View.VISIBLE);
        else
            tv_ceshi_location.setVisibility(View.GONE);


        tv_ceshi_step = (TextView) getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign = (TextView) getView(R.id.tv_gpsSign);
        tv_gpsSign.setVisibility(View.GONE);
        view_down_rect.setVisibility(View.GONE);
        iv_location_downRect.setVisibility(View.GONE);
        iv_track_downRect.setVisibility(View.GONE);
        iv_mark_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);

        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        // A transparent, non-clickable mask lets touches pass through until clickReminder turns
        // the mask on.
        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);
        if (AppUtils.getOpenRemind(mContext))
            iv_question.setVisibility(View.VISIBLE);
        else
            iv_question.setVisibility(View.GONE);

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppLog.Loge("点击展开提醒");
                // While a reminder is showing, another tap is ignored; the question icon always
                // opens the mark reminder.
                if (!isShowReminderNotice)
                    clickReminder(CLICK_MAEK);
            }
        });

        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.Loge("点击不再提醒");
                // An empty string falls into the else branch and hides the tip, but clickReminder
                // still sets the flag and mask, so they are reset right after.
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
                // This choice is saved, so the question icon stays hidden afterwards; the hide
                // button below only closes the tip and saves nothing.
                AppUtils.saveOpenRemind(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });

    }

    /**
     * 计算提醒
     *
     * @param from
     */
    private void clickReminder(String from) {
        // Every call, including the empty-string one used to hide the tip, turns the mask on and
        // sets the flag to true, so callers that hide must reset both afterwards. from must not be
        // null because equals is called on it.
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);

        // Each branch shows exactly one pointer, under its own button, hides the other four, and
        // sets the matching title and text.
        if (from.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (from.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        } else if (from.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (from.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        } else if (from.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeFenceTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeFenceContent"));
        } else {
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化方向传感器
     */
    private void initOrientationListener() {
        // Seeds the my-location layer before any fix arrives: the stored WGS84 position is
        // converted to BD09 for the Baidu map, with a fixed accuracy of 100 and heading of 100.
        double[] location_gd02 = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(location_gd02[0])
                .longitude(location_gd02[1]).build();
        baiduMap.setMyLocationData(locData);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.my_position);
        // NORMAL mode with direction enabled and the custom marker; both accuracy-circle colours
        // are 0.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        // 初始化方向传感器
        myOrientationListener = new MyOrientationListener(
                this);

        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;

                // Heading changes are dropped until myLocation holds a fix. Each change rebuilds
                // the full location data from that fix plus the new heading.
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * 移到到选中的设备
     */
    private void moveToSelectDev() {
        try {

            if (myPetsListAdapter != null) {
                // The list is refreshed only when it has items.
                if (myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                    myPetsListAdapter.notifyDataSetChanged();
                }
            }

            // The scroll runs 500 ms later on the scroll view's queue, not right after the
            // refresh.
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        // Stops at the first matching collar, and each collar's device code must
                        // be non-null. With no match the scroll position is left as it is.
                        if (DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            // Each row is taken as 50 dp, and the row before the selected one is
                            // scrolled to the top; for example, i = 3 scrolls to 2 × 50 = 100 dp.
                            // Index 0 and index 1 both end at 0.
                            if (i >= 1)
                                maxScrollView.scrollTo(0, (i - 1) * AppUtils.dp2Px(mContext, 50));
                            else
                                maxScrollView.scrollTo(0, 0);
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
        // 开启定位
        if (mLocClient != null) {
            // The orientation sensor is started only together with the location client, so if the
            // client is already running the sensor is not started again.
            if (!mLocClient.isStarted()) {
                mLocClient.start();
                // 开启方向传感器
                myOrientationListener.star();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 关闭定位
        mLocClient.stop();
        // 关闭方向传感器
        myOrientationListener.stop();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the pause; onResume sets it back only after starting its
        // refreshes.
        actvityIsFront = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        openGps23();//6.0检测gps
        LgqLogPlus.e("黑暗了吗==== " + getDarkModeStatus(this));
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int bacnk = R.drawable.main_collar_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(bacnk);
            } else {
                tvBattery.setVisibility(View.GONE);
                int bacnk = R.drawable.main_collar_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(bacnk);
            }
        }
        // A fence prompt that is still pending is shown again each time the screen resumes.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        updataLocationError();//刷新位置设备错误信息

        actvityIsFront = true;
        getCollarDetail(mDevCode);
        getLatestDevData(mDevCode);
        setMarkBacnk();//设置标记背景
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        layoutFenceWarn.setVisibility(View.GONE);
        boolean moreDev = isShowPetList(DataCenter.collarList);
        if (moreDev) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }

    }

    /**
     * 安卓6.0以上打开gps
     *
     * @return
     */
    private boolean openGps23() {
        // Below API 23 this returns true without checking GPS. It returns false only when GPS is
        // off, after the alert is shown.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean gps = isOPen(mContext);
            if (!gps) {
                //未打开GPS
                showGpsAlert(mContext);
                return gps;
            }
        }
        return true;
    }

    /**
     * 获取项圈详情
     */
    private void getCollarDetail(final String getCollarCode) {
        // The progress dialog is dismissed in both the failure and the success callback.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarDevDetail(getCollarCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                CollarInforDTO collarInforDTO = (CollarInforDTO) o;
                LgqLogPlus.e("详情===== " + MyByteUtil.parseObjToJsonStr(collarInforDTO));
                if (collarInforDTO != null) {
                    collarInforDTO.getWorkInfo().getTime();
                    updateLedLight(collarInforDTO);
                    //当前内存数据
                    CollarInforDTO inforByCode = DataCenter.getInforByCode(collarInforDTO.getDeviceCode());
                    if (inforByCode != null) {
                        inforByCode.setIsBuyingFirstOrder(collarInforDTO.getIsBuyingFirstOrder());
                        if (collarInforDTO.isPkgTimeOut() != null)
                            inforByCode.setPkgTimeOut(collarInforDTO.isPkgTimeOut());
                        if (collarInforDTO.isHasService() != null)
                            inforByCode.setHasService(collarInforDTO.isHasService());
                        inforByCode.setHasPackage(collarInforDTO.isHasPackage());
                        setShowNotHavePermission(inforByCode);
                    }
                }
            }
        });
    }


    /**
     * 上传当前位置
     *
     * @param getCollarCode
     */
    private void pushLoca(final String getCollarCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The phone position held in BD09 is converted back to WGS84. pushLocaC5 takes longitude
        // first and then latitude, as strings; for example, gd = {22.5, 114.0} sends "114.0" and
        // then "22.5". On success the detail is fetched again.
        double[] gd = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(getCollarCode, gd[1] + "", gd[0] + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                HttpToast.ToastDefault(CollarMainActivity22.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity22.this);
                getCollarDetail(getCollarCode);
            }
        });
    }

    private void updateLedLight(CollarInforDTO collarInforDTO) {
        if (collarInforDTO != null) {
            String onoffClfLight = collarInforDTO.getOnoffClfLight();
            // Only the exact value "on" shows the lit LED background; null, empty or any other
            // value shows the off state.
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                int bacnk = R.drawable.collar_main_led_2;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(bacnk);
            } else {
                int bacnk = R.drawable.collar_main_led_sel;
                if (AppUtils.getDarkModeStatus(mContext)){
                    bacnk=R.drawable.collar_main_led_sel_night;
                }
                ll_led.setBackgroundResource(bacnk);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map centre is converted from BD09 to WGS84 before it is saved under mapLat and
        // mapLon, together with the zoom.
        super.onDestroy();
        inMainScreenCollar(false);
        //更新地图中心点位置
        double[] mapCenter_gps84 = GPSUtil.bd09_To_gps84(DataCenter.mapLat, DataCenter.mapLon);
        SharedPreUtil.putDouble(this, "mapLat", mapCenter_gps84[0]);
        SharedPreUtil.putDouble(this, "mapLon", mapCenter_gps84[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
        // Every repeating runnable is removed here, so none of them runs after the activity is
        // destroyed.
        if (null != handler && null != taskRunnable)
            handler.removeCallbacks(taskRunnable);

        if (null != handler_checkFenceOut && null != CheckIsFenceStatus)
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);

        if (null != mHandler_heartCollarInfo_Dev && null != heartCollarInfo_DevRunnable)
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);

        if (null != mHandler_heartCollarLocation_Dev && null != heartCollarLocation_DevRunnable)
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);

        dissSaveTrackRecodeDialog();
        //关闭定位
        if (null != mLocClient) {
            mLocClient.stop();
        }
        stopTimer();
    }

    /*******************************
     * 初始化资源
     *********************************/
    private void initData() {
        // The null checks in onDestroy depend on taskRunnable, which is only created here; the
        // lists also start empty here.
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }
}
