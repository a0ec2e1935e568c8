package com.selnerel.platform.collar.activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.utils.MyOrientationListener;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import org.greenrobot.eventbus.EventBus;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,
        MyDialog.SaveTrackRecodeImpl {
    private TextView tv_ceshi_location, tv_ceshi_step;
    private RelativeLayout mylocationre;
    private TextView ztte, timete;
    private TextView baifebnte;
    private ZzHorizontalProgressBar horizontalProgressBar;
    private Dialog fenceShowDialog;
    private ImageView btn_more;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private BaiduMap baiduMap;
    private View layoutFenceWarn;
    private View view_petBg;
    private View view_petShow;
    private View view_rightShow;
    private LocationClient mLocClient;
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    /**
     * Stays null until a location is received. onOrientationChanged skips map updates while it is
     * null.
     */
    private BDLocation myLocation = null;
    private boolean actvityIsFront = true;
    private boolean isShowReminderNotice = false;
    private ImageView iv_question;
    private View view_down_rect;
    private View iv_location_downRect;
    private View iv_track_downRect;
    private View iv_led_downRect;
    private View iv_Fence_downRect;
    private View iv_mark_downRect;
    private View view_showTip;
    private TextView tv_noReminders;
    private TextView tv_hiddenReminders;
    private TextView tv_remindersTitle;
    private TextView tv_remindersContent;
    private View ll_Fence;
    private View ll_more_show;
    /**
     * Keys compared with equals in clickReminder. Each selects one arrow view and one title and
     * content pair.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_TRACK = "CLICK_TRACK";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private List<String> mListTimes = new ArrayList<>();
    /**
     * The loop variables named i in onCreate and moveToSelectDev shadow this field and never
     * change it.
     */
    int i = 0;

    private boolean fencePopWinNeedShow = false;
    private TextView tvBattery;
    private TextView tv_gpsSign;
    /**
     * Default of 33 used when no random value from 32 to 40 is found in onCreate.
     */
    private long connectTime = 3 + 30;
    private View maxScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main);
        setCanSwipeFinish(false);
        LgqLogPlus.d("进来。。。。。。。C6主页。。。。。fffddd");

        initSuperCreate();

        // The listener reads the fenceShowDialog field, which is assigned by this call, so it is
        // set before any click. The dialog is dismissed before opening the fence page.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                //跳转到设置地理围栏的页面
                showOpenFence();
            }
        });


        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        mylocationre = (RelativeLayout) findViewById(R.id.locationre);
        mylocationre.setVisibility(View.GONE);
        ztte = (TextView) findViewById(R.id.zhengzaite);
        timete = (TextView) findViewById(R.id.timegrya);
        baifebnte = (TextView) findViewById(R.id.baifebnte);
        horizontalProgressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb);

        horizontalProgressBar.setBgColor(getResources().getColor(R.color.app_diliver_line));//设置背景颜色
        horizontalProgressBar.setProgressColor(getResources().getColor(R.color.main_status));//设置进度颜色
        horizontalProgressBar.setMax(100);//设置最大进度

        //随机选取32到40之间的连接时间
        int ss = Integer.parseInt(makeCheckCode());
        for (int i = 0; i < 52; i++) {
            if (ss >= 32 && ss <= 40) {
                Log.e("lgq", "随机数==333== " + ss);
                connectTime = ss;
                break;
            }
            ss = Integer.parseInt(makeCheckCode());
        }


        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"setting");
                CollarSetingActivity.naviActForResult(CollarMainActivity.this, 301, mDevCode, mDeviceInfo);
            }
        });


        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Fills the list with exactly eight strings, "30", "60" through "240", that is (i + 1) *
        // 30 for i from 0 to 7.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // The activity requires a Serializable DeviceInfo under the "mDeviceInfo" extra. Without
        // any extras getExtras() returns null and this line throws. mDevCode must be set here
        // before the calls below that pass it on.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号：" + mDevCode);

        AppUtils.isShowServerTime(this, mDevCode, DataCenter.collarList);
        // Map centre and zoom are restored from preferences, falling back to the DataCenter
        // defaults and zoom 18.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);

        initData();
        initMap();
        initControl();
        initNoticeShow();
        initOfflineStatus();
        initPkgServerStatus();
        dealWithTitleShow();

        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        // Location is refreshed immediately only when cached info exists for this collar and
        // CollarConstant allows an automatic update for its work info.
        if (collarInforDTO != null) {
            if (CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode,
                    collarInforDTO.getWorkInfo())) {
                showLocation(collarInforDTO, false);
            }
        }

        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
        updateCollarFence(mDevCode);

        moveToSelectDev();

        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);

        initOrientationListener();

        //请求网路接口 获取--坐标、步数、电量、工作信息、在线状态
        getLatestDevData(mDevCode);
        updateCollarLocation(mDevCode);
        checkCollRealOnline(mDevCode, true);

    }

    /**
     * 项圈在主页
     */
    private void inMainScreenCollar(boolean isInMain) {
        // Joins all collar device codes with commas, e.g. "A1,B2,C3", with no trailing comma. No
        // request is sent when the list is null or empty.
        StringBuffer stringBuffer = new StringBuffer();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int a = 0; a < DataCenter.collarList.size(); a++) {
                stringBuffer.append(DataCenter.collarList.get(a).getDeviceCode());
                if (a != DataCenter.collarList.size() - 1) {
                    stringBuffer.append(",");
                }
            }

            CollarBiz.isCollarInMainScreen(stringBuffer.toString(), isInMain, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object t) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int errorType, String msg) {
                    return false;
                }
            });

        }
    }

    //更新电子围栏状态
    private void updateCollarFence(String collarId) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarId);
        if (collarInforDTO != null) {
            // The constant is compared first, so a null fence status shows the closed icon. If no
            // collar info exists for collarId, the icon is left unchanged.
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                //主页设备电子围栏开启状态图标
                int resid = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(resid);

            } else {
                int resid = R.drawable.collar_main_fence_1;
                //主页设备电子围栏关闭状态图标
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(resid);
            }
        }
    }

    /**
     * 初始化 提醒提示控件
     */
    private void initNoticeShow() {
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
        // The location test text is shown only for the "ceshi" and "production" channels.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")
                || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_ceshi_location.setVisibility(View.VISIBLE);
        } else {
            tv_ceshi_location.setVisibility(View.GONE);
        }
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

        ztte.setText(LangComm.getString("c6_getting_location_pop_title"));
        timete.setText(LangComm.getString("c6_getting_location_pop_message"));

        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);

        boolean isShow = AppUtils.getOpenRemind(mContext);
        if (isShow) {
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                // Opens the reminder only if none is showing, so repeated taps do not re-run
                // clickReminder.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                }

            }
        });
        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);

                // Persisting false means initNoticeShow hides iv_question on later visits, whereas
                // the hide button only closes the current reminder.
                AppUtils.saveOpenRemind(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });
    }

    /**
     * Every call, including one with an empty status, first sets isShowReminderNotice to true and
     * makes ll_more_show a clickable mask. Callers that want to close the reminder must reset both
     * afterwards, as the two dismiss handlers do. status must not be null.
     */
    private void clickReminder(String status) {
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);

        if (status.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (status.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));

        } else if (status.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (status.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));

        } else if (status.equals(CLICK_FENCE)) {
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
     * baiduMap must already be set before this runs. Until the first real fix arrives, the marker
     * is placed at DataCenter.locationLat/Lon, converted from WGS-84 to Baidu's BD-09 coordinates.
     * The accuracy and direction values are fixed at 100.
     */
    private void initOrientationListener() {
        // 使用第一个重载函数定制精度圈、定位图标样式-------------设置定位图片
        double[] pint = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locData = new MyLocationData.Builder().accuracy(100).direction(100)
                .latitude(pint[0]).longitude(pint[1]).build();
        baiduMap.setMyLocationData(locData);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);

        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration config = new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            /**
             * 当方向发送改变时调用的方法
             *
             * @param x
             */
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                // Heading changes are stored in mLastX even before any location is known. The map
                // is redrawn only once myLocation is non-null, using that location's radius as the
                // accuracy.
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX).latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                myPetsListAdapter.notifyDataSetChanged();
            }

            // The 500 ms delay lets the list be laid out before scrolling. The selected collar
            // ends up one 50dp row below the top: index 3 scrolls to 100dp, and indexes 0 and 1
            // both scroll to 0. The surrounding catch covers only the scheduling, not exceptions
            // thrown later inside run().
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        if (DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)) {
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
        // 开启定位
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
            myOrientationListener.star();
        }
    }

    @Override
    protected void onStop() {
        // 退出时停止定位
        super.onStop();
        // Stopped unconditionally, pairing with the start in onStart.
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onPause() {
        actvityIsFront = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        openGps23();

        LgqLogPlus.e("黑暗了吗==== " + getDarkModeStatus(this));

        // Skipped while tvBattery is still null. Otherwise the battery text and the matching wide
        // or small, day or night background are chosen together.
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int resid = R.drawable.main_collar_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resid);
            } else {
                tvBattery.setVisibility(View.GONE);
                int resid = R.drawable.main_collar_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resid);
            }
        }

        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        updataLocationError();
        // This flag becomes true only after showOpenFence and updataLocationError have run, so
        // anything they read from it still sees false. Moving this line changes what they see.
        actvityIsFront = true;
        getCollarDetail(mDevCode);

        //请求网路接口 获取--坐标、步数、电量、工作信息、在线状态
        getLatestDevData(mDevCode);
        setMarkBacnk();
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        layoutFenceWarn.setVisibility(View.GONE);

        // Both branches hide view_petShow. Only the scroll list and the background differ with
        // isShowPetList.
        if (isShowPetList(DataCenter.collarList)) {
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
     * 手机GPS开关状态判断(android6以上)
     */
    private boolean openGps23() {
        boolean isOpen = true;
        // Below API 23 no check is made and GPS is reported as on. On 23 and above an alert is
        // shown when it is off.
        if (Build.VERSION.SDK_INT >= 23) {
            isOpen = isOPen(mContext);

            if (!isOpen) {
                showGpsAlert(mContext);
            }
        }
        return isOpen;
    }

}
