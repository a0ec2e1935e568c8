/*
 * Drives the main screen of one feeder device: it shows the online badge, the food level, the
 * bound pet and a pager of ten day pages, and it starts manual or planned feeding. onCreate reads
 * the device uid and DeviceInfo from the intent extras and fills the pager from phone time. It
 * then asks the server for the device clock and time zone, and that answer rebuilds the pages and
 * restarts a one-second clock. A manual feed sends an amount, then polls the command result by its
 * ckey, then re-checks status and broadcasts a refresh for the current day. From the first
 * onResume, a background loop queries online status every 20 seconds and writes the result into
 * the matching DeviceInfo in AppContext1.DeviceList. That loop runs until the back press or
 * onDestroy stops it, and each result also updates the low-food views and posts EventBus event
 * 264.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.Feeder609DataFragment;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.litesuits.android.async.SimpleTask;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class D2FeedSet906Acty extends BaseFatherFragmentActivity {
    private static final String APP_CLASS_NAME = "D2FeedSet906Acty";
    /**
     * Runs the delayed guide dialog on the main thread, 500 ms after it is requested.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "dcg";
    /**
     * Number of day pages built by initFragmentData. Page i holds the day i days before the
     * device's current day, so the pages span the current day and the nine days before it.
     */
    private static final int TIME_MAX_COUNT = 10;
    private List<Feeder609DataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    /**
     * Upper bound passed to the manual-feed weight picker. The chosen value is later multiplied by
     * 10 to form the amount string sent to the device.
     */
    private static final int MAX_WEIGHT_COUNT = 15;
    /**
     * getLightCkeyResult counts down from this value and only retries while the count is above
     * zero. A command therefore gets at most 16 result queries: the first with 15, then 14, and so
     * on down to 0.
     */
    private static final int MAX_GET_CKEY_TIME = 15;//轮询最大次数

    private ImageButton btnimg_back2main;
    private ConstraintLayout ll_feed_byhand;
    private LinearLayout ll_feed_history,ll_onlineStatus;
    private TextView tv_feed_dog,tv_bgStatus,tv_noPet,tv_pet_name,tv_pet_type,tv_onlineStatus;
    private ImageView iv_feed_byhand,iv_pet_sex;
    private TextView tv_weight_label, tv_weight_status,tv_feed_history;
    private int mDevMode;
    private String mDevUID, mDevUUID,mDevCode;
    private DeviceInfo mDeviceInfo;
    private MyCamera mCamera;

    private DeviceInfo mDevice;
    private MyViewPager mViewPager;

    /**
     * Message codes for the main-thread handler below. Online, offline, low power and
     * combined-status messages each get their own branch in handleMessage.
     */
    private static final int OPT_SETDEVOFFLINE = 107;
    private static final int OPT_SETDEVONLINE = 108;
    private static final int OPT_SHOWLOWPOWER = 118;
    private static final int OPT_SETDEV806N_STATUS = 116;//设置设备状态

    /**
     * Iteration cap for the status-polling worker. With a 20 second sleep before each check, 600
     * iterations end the loop after about 12000 seconds, roughly 200 minutes, unless it is stopped
     * first.
     */
    private static final int FIND_BY_UDP_TIMES = 600;
    /**
     * Request code for the settings screen. btnMoreOnClickListener passes the literal 3001, which
     * equals this value, so onActivityResult can match the result to it.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;
    /**
     * Result code the settings screen can return to replay the guide overlay. onActivityResult
     * checks it under OPT_DELDEV_REQUEST_CODE.
     */
    public static final int OPT_GUIDE_RESULT_CODE = 3002;

    private ImageView btn_more;
    private boolean isFirst;

    /**
     * The three dialogs are built once in onCreate and reused. Showing them only toggles
     * visibility, and onDestroy dismisses the two food dialogs if they are still open.
     */
    private Dialog showLessFoodDialog, showLessEmptyFoodDialog, selectFeedWayDialog;

    /**
     * Last known online state. It is written by the status callback and by the handler branches,
     * but nothing in this class reads it back.
     */
    private boolean isCheckOnline = false;
    /**
     * Gate that lets at most one low-food reminder appear. mayLessFoodShow and mayEmptyFoodShow
     * clear it when they show a dialog, and it is set again when food is reported as enough or a
     * manual feed starts.
     */
    private boolean onlyOneShow = true;


    ProgressDialog mLoadingDialog;

    /**
     * Device clock as a "yyyy-MM-dd HH:mm:ss" string. It starts from the phone clock in
     * initDataByOffine and is replaced by the server value in getFeederDevTime. Day-page start
     * times and the history screen both depend on it, and an empty value blocks the refresh
     * broadcasts.
     */
    private String mDeviceTime = "";
    /**
     * Device time zone, parsed as an integer from the server string. Before that answer arrives it
     * holds the phone value from AppUtils.getTzSec.
     */
    private int mTimeZone = 0;

    private TextView tv_devTime;
    private boolean hasPet = false;
    private PetInfo mDevPetInfo;

    private LinearLayout ll_hasPet, ll_noPet;
    private CircularImageView iv_pet_logo;
    private RelativeLayout rl_petShow;
    private LinearLayout ll_petInfo;
    /**
     * True only between onResume and onPause. The background status worker checks it so that a
     * paused screen sends no refresh broadcast.
     */
    private boolean isResume = false;

    /**
     * Tapping the pet area opens the pet detail screen when a pet is bound. Otherwise only the
     * owner (isOwner == 1) with a known device code is sent to the bind screen, and anyone else
     * gets no action.
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            if (hasPet) {
                Intent intent = new Intent(D2FeedSet906Acty.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo",mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (mDeviceInfo!=null){
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (!AppUtils.IsNullString(mDevCode)) {
                            Intent intent = new Intent(D2FeedSet906Acty.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };

    /**
     * Main-thread handler that drives the one-second device clock in runnable.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Seconds elapsed since the last device time was fetched. It is reset to 0 in
     * getFeederDevTime, so the shown clock is the fetched time plus this count.
     */
    private long iniTime = 0L;
    /**
     * Shows device time by adding the elapsed second count to the fetched time. For example, a
     * fetched time plus iniTime 5 shows a time 5 seconds later. The runnable re-posts itself every
     * 1000 ms, even when parsing fails, and only removeCallbacks in getFeederDevTime or onDestroy
     * stops the chain.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The count is incremented before formatting, so the first tick, one second after
                // the fetch, already shows fetched time + 1 s.
                iniTime++;
                Date date = sdf.parse(mDeviceTime);
                long timeStamp = date.getTime() / 1000;
                long currentTime = timeStamp + iniTime;
                tv_devTime.setText("当前设备时间："+AppUtils.timeDate(currentTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            handlerTime.postDelayed(this, 1000);
        }
    };


    /**
     * Opens the feed-way chooser (feed now or plan). It returns early when the dialog is missing,
     * already showing, or the activity is finishing, so repeated taps cannot stack it.
     */
    private View.OnClickListener feedByHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (isFinishing() || selectFeedWayDialog == null || selectFeedWayDialog.isShowing()) {
                return;
            }
            selectFeedWayDialog.show();
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = selectFeedWayDialog.getWindow().getAttributes();
            // The width is set to 86.7% of the display after show(). For example, a display 1080
            // px wide gives (int)(1080 × 0.867) = 936 px.
            lp.width = (int) (display.getWidth() * 0.867);
            selectFeedWayDialog.getWindow().setAttributes(lp);
        }
    };

    //立即喂食
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("立即喂食");
            // The device is looked up again in the global list before each action, so the offline
            // check uses the entry that the status poller last updated rather than the copy taken
            // in onCreate.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (EveryWhereCamera.isDevOffline(D2FeedSet906Acty.this, mDevice)) {
                AppToast.showWrong(D2FeedSet906Acty.this, LangComm.getString("device_no_online"));
                return;
            }

            // The empty branch means: do nothing when the chooser is not showing or the activity
            // is finishing. It is only dismissed when it is actually open.
            if (isFinishing() || selectFeedWayDialog == null || !selectFeedWayDialog.isShowing()) {

            } else {
                selectFeedWayDialog.dismiss();
            }
            // The chooser closes first, then the weight picker opens through byHandFeed.
            byHandFeed();
        }
    };

    /**
     * Plan option: after the same offline check as feed now, it closes the chooser and opens the
     * feeding plan screen, passing only dev_uid.
     */
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("计划喂食");
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (EveryWhereCamera.isDevOffline(D2FeedSet906Acty.this, mDevice)) {
                AppToast.showWrong(D2FeedSet906Acty.this, LangComm.getString("device_no_online"));
                return;
            }

            if (isFinishing() || selectFeedWayDialog == null || !selectFeedWayDialog.isShowing()) {

            } else {
                selectFeedWayDialog.dismiss();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDevUID);
            intent.putExtras(bundle);
            intent.setClass(D2FeedSet906Acty.this, D2FeedPlan806Acty.class);
            startActivity(intent);
        }
    };


    private View.OnClickListener feedHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食历史记录");
            // History needs the device clock to place its days. Without one, the user is warned
            // and the device time is requested again, so a later tap can succeed.
            if (!AppUtils.IsNullString(mDeviceTime)){
                Intent intent= new Intent(D2FeedSet906Acty.this, HistoryWeightMode806Activity.class);
                Bundle bundle= new Bundle();
                bundle.putInt("mTimeZone",mTimeZone);
                bundle.putString("mDeviceTime",mDeviceTime);
                bundle.putSerializable("mDeviceInfo",mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                AppToast.show(D2FeedSet906Acty.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                getFeederDevTime();
            }

        }
    };


    /**
     * The incoming extras must include a non-null DeviceInfo under "mDeviceInfo", because its
     * device code is read at once. dev_mode defaults to 1 when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, and it lets onMessageEvent
        // receive feeding-plan changes.
        EventBus.getDefault().register(this);
        isFirst = true;
        Bundle localBundle = getIntent().getExtras();
        mDevUID = localBundle.getString("dev_uid");
        mDevUUID = localBundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) localBundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        mDevMode = localBundle.getInt("dev_mode", 1);
        AppLog.Loge("传进来 mDevUID[" + mDevUID + "]devmode[" + mDevMode + "]");
        // The camera and device entries are taken by uid from the shared AppContext1 lists.
        // mDevice can be null if the uid is not listed, and several later paths check for that.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        // Both food dialogs use the same builder and differ only in their first text line. The
        // second line is shared by both.
        String showContant = LangComm.getString("food_25_may_less") + "\n" + LangComm.getString("under_Strong_Light");
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, showContant);
        showContant = LangComm.getString("food_25_may_empty") + "\n" + LangComm.getString("under_Strong_Light");
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, showContant);
        // The chooser receives the feed-now and plan listeners directly, so those two buttons run
        // handListener and planListener.
        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
        initView();
        // This request is asynchronous. Its success handler later replaces the placeholder times
        // set by initDataByOffine below and rebuilds the pages.
        getFeederDevTime();
        // A flag keyed by the class name makes the guide overlay run only on the first visit on
        // this install. After that, the bind-pet prompt or the low-food check runs at once; with
        // the guide, they run when it completes.
        if (!BleSharedPre.getBoolean(this, APP_CLASS_NAME, false)) {
            BleSharedPre.putBoolean(this, APP_CLASS_NAME, true);
            showIndicateDialog();
        } else {
            // The bind-pet prompt is pending only while this per-device flag is true.
            // showBindPetDialog clears it, so the prompt shows at most once per setting.
            if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                showBindPetDialog();
            } else {
                upLackfoodView(mDeviceInfo);
            }
        }
        // It draws the badge and food text from the passed DeviceInfo, without any dialog logic.
        // This way the status is visible even when the guide path delays upLackfoodView.
        upFirstView(mDeviceInfo);
        initDataByOffine();
    }

    /**
     * Fills the pager at once with the phone time zone and phone clock, so the screen has pages
     * before the server answers. Each later getFeederDevTime success rebuilds them with device
     * values.
     */
    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");

        mTimeZone = AppUtils.getTzSec();
        mDeviceTime = AppUtils.onLoadTime();
        AppLog.Loge("设备的时区---:"+mTimeZone+"--设备上的时间为："+mDeviceTime);
        initFragmentData();
    }

    /**
     * It inflates the layout and caches the views. The pet rows, the status row and the pager
     * start hidden until data arrives: the pager is shown in initFragmentData, and the pet rows in
     * getDevBindPet.
     */
    private void initView() {
        setContentView(R.layout.d_acty_feeding_609);

        tv_devTime = (TextView) getView(R.id.tv_devTime);
        ll_feed_byhand = (ConstraintLayout) getView(R.id.ll_feed_byhand);
        tv_feed_dog = (TextView) getView(R.id.tv_feed_dog);

        tv_weight_label = (TextView) getView(R.id.tv_weight_label);
        tv_weight_status = (TextView) getView(R.id.tv_weight_status);

        ll_feed_history = (LinearLayout) getView(R.id.ll_feed_history);
        tv_feed_history = (TextView) getView(R.id.tv_feed_history);
        mViewPager = (MyViewPager) getView(R.id.view_page);

        rl_petShow = (RelativeLayout) getView(R.id.rl_petShow);

        ll_petInfo = (LinearLayout) getView(R.id.ll_petInfo);

        iv_pet_logo = (CircularImageView) getView(R.id.iv_pet_logo);
        ll_hasPet = (LinearLayout) getView(R.id.ll_hasPet);
        tv_pet_name = (TextView) getView(R.id.tv_pet_name);
        tv_pet_type = (TextView) getView(R.id.tv_pet_type);
        iv_pet_sex = (ImageView) getView(R.id.iv_pet_sex);
        ll_noPet = (LinearLayout) getView(R.id.ll_noPet);
        tv_noPet = (TextView) getView(R.id.tv_noPet);

        ll_onlineStatus = (LinearLayout) getView(R.id.ll_onlineStatus);
        tv_bgStatus = (TextView) getView(R.id.tv_bgStatus);
        tv_onlineStatus = (TextView) getView(R.id.tv_onlineStatus);

        tv_noPet.setText(LangComm.getString("pet_no"));
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_onlineStatus.setVisibility(View.GONE);

        rl_petShow.setOnClickListener(showPetClickListener);
        ll_petInfo.setOnClickListener(showPetClickListener);

        mViewPager.setVisibility(View.GONE);
        String channelName = ManifestUtil.getChannel(mContext);
        // The device clock line is visible only when the manifest channel equals "ceshi"; it is
        // hidden for every other channel.
        if (channelName.equals("ceshi")) {
            tv_devTime.setVisibility(View.VISIBLE);
        } else {
            tv_devTime.setVisibility(View.GONE);
        }
        tv_feed_dog.setText(LangComm.getString("feed_byhand"));
        tv_weight_label.setText(LangComm.getString("food_status"));
        tv_feed_history.setText(LangComm.getString("feed_history"));

        ll_feed_byhand.setOnClickListener(feedByHandClickListener);
        ll_feed_history.setOnClickListener(feedHistoryClickListener);

        btnimg_back2main = findViewById(R.id.btnimg_back2main);
        btnimg_back2main.setOnClickListener(btnBack2MainOnClickListener);

        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
    }


    /**
     * Opens the settings screen for a result, passing uid, uuid, mode, the pet flag and
     * DeviceInfo. The answer arrives in onActivityResult under request code 3001.
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(D2FeedSet906Acty.this, D2More806Acty.class);
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", mDevUUID);
            bundle.putString("dev_uid", mDevUID);
            bundle.putInt("dev_mode", mDevMode);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3001);
        }
    };

    /**
     * Builds TIME_MAX_COUNT new page fragments from the current mDeviceTime and mTimeZone and
     * installs a new adapter each time. It is called again whenever the device time changes.
     */
    private void initFragmentData() {
        // Old fragments are dropped first. Without this, a second call would append ten more and
        // the page count would double.
        if (fragmentList != null && fragmentList.size()>0){
            fragmentList.clear();
        }
        for (int i = 0; i < TIME_MAX_COUNT; i++) {
            Feeder609DataFragment fragment = new Feeder609DataFragment();
            Bundle myBundle = new Bundle();
            myBundle.putString("mDevUID", mDevUID);
            // The offset is i + 1 because getIndexDayOfDevTime with offset 1 returns the device
            // time itself. Page 0 is therefore the current moment, and page 1 is 86400 seconds
            // earlier.
            myBundle.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i + 1));
            myBundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            //设备时间和设备时区
            myBundle.putString("mDeviceTime", mDeviceTime);
            myBundle.putInt("mTimeZone", mTimeZone);
            fragment.setArguments(myBundle);
            fragmentList.add(fragment);
        }

        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        // The listener is removed before it is added, so repeated rebuilds keep exactly one
        // instance attached and onPageSelected fires once per change.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void showIndicateDialog() {
        // The 500 ms delay runs the guide after the first layout. The target views are looked up
        // inside the runnable, when they can be found.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> listItems = new ArrayList<>();
                listItems.add(new IndicateBean(findViewById(R.id.ll_feed_byhand), LangComm.getString("ly_feed_dog"), true));
                listItems.add(new IndicateBean(findViewById(R.id.ll_show_data), LangComm.getString("guide_feed_data"), false));
                listItems.add(new IndicateBean(findViewById(R.id.ll_feed_status), LangComm.getString("guide_feed_status"), true));
                listItems.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("guide_feed_history"), false));
                listItems.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));
                IndicateDialog.showIndicate(D2FeedSet906Acty.this, listItems, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int position) {
                        AppLog.Loge("-----showBefoer---index:" + position);
                    }

                    @Override
                    public void showAfter(int position) {
                        AppLog.Loge("-----showAfter---index:" + position);
                    }

                    @Override
                    public void complete() {
                        // When the guide finishes, the same branch as in onCreate runs: either the
                        // pending bind-pet prompt or the low-food check.
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();
                        } else {
                            upLackfoodView(mDeviceInfo);
                        }

                    }
                });
            }
        }, 500);
    }

    /**
     * On each page change, it broadcasts the start time of that day together with the device time
     * and zone, so that receivers of these actions can load that day.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position + 1 matches the offsets used in initFragmentData, so the broadcast time
            // equals the start time given to that page's fragment.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position："+position+"---时间："+AppUtils.timeDateHourFormatYear(startTime));
            // Page 0 uses the same action as the refresh sent after feeding and plan changes.
            // Every other page uses the update action.
            if (position == 0) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                intent.putExtra("startTime", startTime);
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                intent.putExtra("startTime", startTime);
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_update_food_success_status");
                sendBroadcast(intent);
            }
            AppLog.Loge("--设备时间:"+mDeviceTime+"---设备时区:"+mTimeZone);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pressBack();
        }
    };

    /**
     * State pager over the fixed fragment list. The list is shared with the activity field, so
     * replacing an entry here also changes fragmentList.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Feeder609DataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Feeder609DataFragment> fragmentList) {
            super(fm);
            this.mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            Feeder609DataFragment itemFragment = mfragmentList.get(position);
            // A fragment not yet attached is handed to the pager as is. An attached one is first
            // put through replaceCurrentFragment, which swaps it in at the current page.
            if (!itemFragment.isAdded()) {
                return itemFragment;
            }
            replaceCurrentFragment(itemFragment);
            return itemFragment;

        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        // 告诉FragmentPagerAdapter的数据改变了
        @Override
        public int getItemPosition(Object object) {
            // Only FeederSelnerelDataFragment instances get POSITION_NONE, which makes the pager
            // drop them on notifyDataSetChanged. Every other fragment keeps its position and is
            // not recreated.
            if (object instanceof FeederSelnerelDataFragment) {
                return PagerAdapter.POSITION_NONE;//返回None（未定的） 会刷新所有页面
            }
            return PagerAdapter.POSITION_UNCHANGED;
        }


        /**
         * Swaps the fragment at the pager's current index for the given one in a single
         * transaction, then stores it in the list. The index must be within the list.
         */
        public void replaceCurrentFragment(Feeder609DataFragment fragment) {
            int index = mViewPager.getCurrentItem();
            Feeder609DataFragment currentFragment = mfragmentList.get(index);
            if (currentFragment == null) {
                return;
            }
            // startUpdate and finishUpdate bracket the manual transaction, as the pager does
            // around its own changes.
            startUpdate(mViewPager);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(currentFragment)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            // The list entry is replaced only after the transaction is queued, so getItem later
            // returns the new fragment for this index.
            mfragmentList.set(index, fragment);
            finishUpdate(mViewPager);
            // After the swap, the pager is notified, and the page-0 refresh broadcast is sent as
            // if the first page had been selected.
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Each resume reloads the bound pet and restarts status checks. A new poll worker starts only
     * when none is running. The time-zone and firmware checks also run from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        getDevBindPet();
        Handler_onResumae();
        checkVersion();

    }

    /******************************版本检查*************************************/
    private void checkVersion() {
        // The firmware check runs only for the "production" channel, only for the owner and only
        // while the device is not offline. The nested else returns just for a non-owner on that
        // channel.
        if (ManifestUtil.getChannel(mContext).equals("production")) {
            if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                if (EveryWhereCamera.isDevOffline(this, mDevice)) {
                    return;
                }
                checkDerviceVersion();
            } else {
                return;
            }
        }
    }

    /**
     * Asks the server whether the device firmware needs an update. On a true answer, while the
     * activity is still alive, it offers an update dialog whose confirm button starts devUpdate.
     */
    private void checkDerviceVersion() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.checkD2FeedVersion(Constant.NET_BASE_URL, mDevice.getDeviceCode(), this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSet906Acty.this);
                // The success payload is cast directly to Boolean, so the request must deliver a
                // Boolean object here.
                boolean isUpdate = (Boolean) object;
                AppLog.Loge("检查版本，判断版本是否需要更新,isUpdate:" + isUpdate);
                if (isUpdate && !isFinishing()) {
                    AppDialog.showTwoButton(D2FeedSet906Acty.this, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"), LangComm.getString("cancel"), LangComm.getString("Go_Updata"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            D2FeedSet906Acty.this.devUpdate();
                        }
                    });
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                mProgressDialog.dismiss(D2FeedSet906Acty.this);
                return false;
            }
        });
    }

    /**
     * The upgrade request is sent only when both the device uid and the user token are present.
     * Otherwise nothing happens and no dialog appears.
     */
    private void devUpdate() {
        if (ObjectUtil.isNullOrEmpty(mDevUID) || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            return;
        }
        devUpdateByNet();
    }

    /**
     * Sends the firmware upgrade command with a progress dialog. Success and failure both dismiss
     * the dialog and then show a toast.
     */
    private void devUpdateByNet() {
        mProgressDialog.showProgress(LangComm.getString("firmware_upgrading"));
        DevBiz.updateD2FeedVersion(Constant.NET_BASE_URL, mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSet906Acty.this);
                AppLog.Loge("设备在线升级完成");
                AppToast.show(D2FeedSet906Acty.this, LangComm.getString("upgrading_sucess"));
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D2FeedSet906Acty.this);
                AppToast.showWrong(D2FeedSet906Acty.this, LangComm.getString("upgrading_fail"));
                return false;
            }
        });
    }


    /**
     * Loads the pet bound to this device and switches between the pet row and the no-pet row.
     * Without a network connection, it shows an error and leaves both rows as they were.
     */
    private void getDevBindPet() {
        if (isNetworkConnected(this)) {
            // The loading dialog is shown only on the first resume. Later resumes refresh the pet
            // quietly because isFirst is cleared right after.
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;
            // A non-null PetInfo marks the device as having a pet and fills the pet row. A null
            // result, or failure code 80024, shows the no-pet row instead. Any other failure code
            // shows a toast and keeps the previous rows.
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(D2FeedSet906Acty.this);
                    PetInfo petInfo = (PetInfo) object;
                    //设备绑定的信息
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        ll_hasPet.setVisibility(View.VISIBLE);
                        ll_noPet.setVisibility(View.GONE);
                        mDevPetInfo = petInfo;
                        updatePetUI(mDevPetInfo);
                    } else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(D2FeedSet906Acty.this);
                    if (code == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    } else {
                        HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                    }
                    return false;
                }
            });

        } else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }
    /**
     * Fills the pet row. A pet type of 1 picks the cat placeholder and any other value picks the
     * dog one; that placeholder is used when the portrait is empty or fails to load.
     */
    private void updatePetUI(PetInfo petInfo) {
        int petTypeResId = R.drawable.icon_dog_defult;
        if (petInfo.getPetType() == 1) {
            petTypeResId = R.drawable.icon_cat_defult;
        }
        if (!AppUtils.IsNullString(petInfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(petInfo.getPortrait(), iv_pet_logo, petTypeResId);
        } else {
            iv_pet_logo.setImageResource(petTypeResId);
        }
        if (!AppUtils.IsNullString(petInfo.getName())) {
            tv_pet_name.setText(petInfo.getName());
        } else {
            tv_pet_name.setText("");
        }
        if (!AppUtils.IsNullString(petInfo.getType())) {
            tv_pet_type.setText(petInfo.getType());
        } else {
            tv_pet_type.setText("");
        }
        if (!AppUtils.IsNullString(petInfo.getGender())) {
            // Gender must match exactly "female" or "male". Any other text, or an empty value,
            // hides the sex icon.
            if ("female".equals(petInfo.getGender())) {
                iv_pet_sex.setImageResource(R.drawable.ic_sex_mms);
                iv_pet_sex.setVisibility(View.VISIBLE);
            } else if ("male".equals(petInfo.getGender())) {
                iv_pet_sex.setVisibility(View.VISIBLE);
                iv_pet_sex.setImageResource(R.drawable.ic_sex_ggs);
            } else {
                iv_pet_sex.setVisibility(View.GONE);
            }
        } else {
            iv_pet_sex.setVisibility(View.GONE);
        }
    }

    /**
     * The prompt flag is cleared before the dialog appears, so the prompt does not return on a
     * later visit whichever button is pressed. Each button records an analytics point.
     */
    private void showBindPetDialog() {
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"),
                LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"),
                LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.IsNullString(mDevCode)) {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(D2FeedSet906Acty.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
                });
    }


    /****************************************D2对外接口******************************************************/
    public void getFeederDevTime() {
        // Fetches device time and zone. On success it resets the clock tick, stores both values
        // and rebuilds the pages, so every day page and broadcast afterwards uses device time
        // rather than phone time.
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL, mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                D2JsonBean.D2FeederTime d2FeederTime = (D2JsonBean.D2FeederTime) object;
                String timeZone = d2FeederTime.getTimeZone();
                String devTime = d2FeederTime.getTime();
                // The server zone must be an integer string for parseInt. The difference is only
                // logged here; getTimeZom uses the same value to decide whether to prompt.
                int gapTime = Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec());
                AppLog.Loge("获取到的时区：" + timeZone + "---时区差：" + gapTime + "--设备当前的时间：" + devTime);
                iniTime = 0L;
                // Pending ticks are removed before posting, so repeated fetches keep a single
                // clock chain rather than one per call.
                handlerTime.removeCallbacks(runnable);
                handlerTime.postDelayed(runnable,1000);
                mDeviceTime = devTime;
                mTimeZone = Integer.parseInt(timeZone);
                initFragmentData();
                mViewPager.setCurrentItem(0);
            }

            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg["+msg+"]");
                // Failure code 2000 is logged but shows no toast. Every other code goes to the
                // standard HTTP toast.
                if (code != 2000) {
                    HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                }
                return false;
            }
        });
    }


    /**
     * Task run every 20 s by the poll worker. It queries online status, and while the screen is
     * resumed with a known device time, it broadcasts a refresh for the current day.
     */
    private class SerCheckDevOnline implements Runnable {

        /**
         * Apart from devuid, these constructor values are used only in the log line in run().
         */
        String userid;
        String strRandom;
        String strPlatform;
        String devuid;

        public SerCheckDevOnline(String users, String n_devuid, String strPlatform, String strRandom) {
            userid = users;
            devuid = n_devuid;
            this.strPlatform = strPlatform;
            this.strRandom = strRandom;
        }

        @Override
        public void run() {
            // The status request is asynchronous, so the refresh broadcast below can go out before
            // its result is applied.
            ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), 1);
            AppLog.Loge("心跳请求设备状态 userinfo req[ []uid["
                    + userid + "]deuid[" + devuid + "]plat[" + strPlatform + "]" + strRandom + "]resultcode[]");
            // No broadcast is sent while the screen is paused or before any device time exists.
            if (!isResume || AppUtils.IsNullString(mDeviceTime)){
                return;
            }
            AppLog.Loge("通知刷新一下数据");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
            intent.putExtra("mDeviceTime", mDeviceTime);
            intent.putExtra("mTimeZone", mTimeZone);
            intent.setAction("com.feed_fx608_fx609_food_success_status");//同步当天喂食计划
            sendBroadcast(intent);
        }

    }


    /**
     * True while a poll worker is active. It is set when the worker starts and cleared when it is
     * cancelled, finishes or is stopped, so each onResume starts at most one worker.
     */
    boolean ThLiteSingle_Running = false;
    SerCheckDevOnline SerCheckOnline;
    SimpleTask<Integer> Th_FindlerSingleBroast;

    /**
     * On every resume, it starts the poll worker if none is running, checks status once at once
     * when uid, user and token are all present, and checks for a time-zone change.
     */
    private void Handler_onResumae() {

        ThLite_GetWifiListBySingleWorker(mDevUID);
        if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser)
                && !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);// 显示当前设备网络状态图标
        }
        checkTimeZone();
    }

    /**
     * 检查时区，如果有变化，修改时区
     */
    private void checkTimeZone(){
        // Only the owner can change the zone, so the check ends for anyone else or when the uid is
        // empty.
        if (mDeviceInfo.getIsOwner() != 1 || TextUtils.isEmpty(mDevUID)){
            return;
        }
        try {
            if (mDevice == null || AppUtils.IsNullString(mDevice.Status)){
                return;
            }
            // Status is compared with localized strings, so only the "connecting" or "online" text
            // triggers the zone request. A null or empty status returns earlier.
            if (mDevice.Status.equals(LangComm.getString("connstus_connecting")) || mDevice.Status.equals(LangComm.getString("online"))){
                getTimeZom(mDevUID,AppUtils.getUserToken(mContext));
            }
        } catch (Exception e) {
            // Any exception here is printed and reported through the Bugly crash report, so a
            // failed check does not stop the resume sequence.
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /****************************************EventBus******************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        // Event type 1285 means the feeding plan changed. The screen then broadcasts a refresh for
        // the current day, but only when a device time is known.
        if (ebFragment.eventType == 1285){
            AppLog.Loge("喂食计划发生改变，刷新主页面");
            if (!AppUtils.IsNullString(mDeviceTime)){
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_food_success_status");//同步当天喂食计划
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Releases everything started for this screen: the EventBus subscription, the clock ticks,
     * open food dialogs and the poll worker, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handlerTime.removeCallbacks(runnable);
        if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
            showLessFoodDialog.dismiss();
        }
        if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
            showLessEmptyFoodDialog.dismiss();
        }

        stopAllThread();
        super.onDestroy();
    }

    /**
     * cancel(true) asks the worker to stop. Clearing the flag ends its loop at the next check.
     */
    private void stopAllThread() {
        Th_FindlerSingleBroast.cancel(true);
        ThLiteSingle_Running = false;
    }


    /**
     * Opens the weight picker for a manual feed. The picker reports its value through the shared
     * "weight" preference, which is reset to 0 first, so confirming without a choice sends
     * nothing.
     */
    private void byHandFeed() {
        SharedPreferUtil.setIntVal(D2FeedSet906Acty.this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), MAX_WEIGHT_COUNT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weihgt = SharedPreferUtil.getIntVal(D2FeedSet906Acty.this, "weight", "dervice", 0);
                // Zero means no weight was chosen, and the click then does nothing.
                if (weihgt != 0) {
                    // The amount string is ten times the picked value. For example, a pick of 3
                    // sends "30".
                    String amount = weihgt * 10 + "";
                    AppLog.Loge("设置喂食的份量：" + weihgt + "----开始喂食");
                    mProgressDialog.showProgress(LangComm.getString("feeding"));
                    // Starting a feed re-arms the one-reminder gate. A stored reminder count of 1
                    // or more is set back to 1, so the next low-food check shows the empty-food
                    // reminder rather than nothing.
                    onlyOneShow = true;
                    int times = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                    if (times >= 1) {
                        SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                    }
                    DevBiz.feedDogByHand(mDevUID, amount, "0", AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object object) {
                            AppLog.Loge("手动喂食成功");
                            // The success message is shown 3 seconds after the request returns,
                            // and only then does polling of the command result by its ckey begin.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String feedSuccess = String.format(LangComm.getString("handle_order_success"), weihgt);
                                    if (!StringUtils.isEmpty(feedSuccess)) {
                                        mProgressDialog.showRightProgress(feedSuccess);
                                        // A null response stops here, leaving the success message
                                        // showing and skipping result polling.
                                        D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;
                                        if (resp == null) {
                                            return;
                                        }
                                        String ckey = resp.getCkey();
                                        getLightCkeyResult(ckey, MAX_GET_CKEY_TIME);
                                    }

                                }
                            }, 3000);

                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            // When a localized text exists for "http_error_<code>", the standard
                            // HTTP toast is used. Otherwise a feed-failed message names the
                            // weight, and the progress closes after 3 seconds.
                            if (LangComm.isExistString("http_error_"+code)) {
                                mProgressDialog.dismiss(D2FeedSet906Acty.this);
                                HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                            }else {
                                String feedFail = String.format(LangComm.getString("handle_order_fail"), weihgt);
                                if (!StringUtils.isEmpty(feedFail)) {
                                    mProgressDialog.showWrongProgress(feedFail);
                                }
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        mProgressDialog.dismiss(D2FeedSet906Acty.this);
                                    }
                                }, 3000);   //3秒后执行Runnable中的run方法
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so a held key does not finish the screen
        // twice. Other keys and repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the poll worker before finishing, then plays the slide-right exit animation.
     */
    private void pressBack() {
        stopAllThread();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    /**
     * Withdraws the current user's permission for this device. On success it posts EventBus event
     * 512 and finishes; on failure it only shows a toast.
     */
    private void userCancelPremissDevWorker(String user, String devid) {
        DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), user, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                EventBus.getDefault().post(new EBFragment(512));
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
            }

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                return false;
            }
        });
    }


    /**
     * Exposes the main-thread status handler below to the base class.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Shows a warning dialog for known device response codes and returns 1. Codes 10 and 11 are
     * accepted silently with 1. Any other code shows nothing and returns 0; for example, 20008
     * shows the offline warning and returns 1, while 99 returns 0.
     */
    public static int Ui_ShowRespon(Context context, int nError) {
        int nRet = 1;
        switch (nError) {
            case 10:
            case 11:
                break;
            case 20008:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("dev_offline"), null);
                break;
            case 17:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("feeding"), null);
                break;
            case 12:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("newFeeder_nofood"), null);
                break;
            case 13:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("newFeeder_overfood"), null);
                break;
            case 14:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("newFeeder_dev_error"), null);
                break;
            case 15:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("device_timeout"), null);
                break;
            default:
                nRet = 0;
                break;
        }
        return nRet;
    }


    /**
     * Shows a single-button low-battery warning. It is reached through the OPT_SHOWLOWPOWER
     * handler message.
     */
    private void initLowBatteryDialog() {
        AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("battery_too_low"), null);
    }

    /**
     * Starts the background status poller unless one is already running. Each loop sleeps 20 s and
     * then hands SerCheckOnline to a thread pool. The loop exits when the running flag is cleared,
     * the sleep is interrupted, or FIND_BY_UDP_TIMES iterations pass.
     */
    private void ThLite_GetWifiListBySingleWorker(String uid) {
        if (ThLiteSingle_Running) {
            return;
        }
        SerCheckOnline = new SerCheckDevOnline(ResultDataLogin.strUser, uid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
        ThLiteSingle_Running = true;
        // The flag is set before the task is created, so a second call made before the task runs
        // still returns at the guard above.
        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            /**
             * 在线程池线程中执行
             */
            @Override
            protected Integer doInBackground() {
                // A cached pool runs each check, so a slow request does not delay the next 20 s
                // sleep.
                ExecutorService exec = Executors.newCachedThreadPool();
                for (int tt = 0; tt < FIND_BY_UDP_TIMES; tt++) {
                    // The flag is checked at the start of each iteration, so stopAllThread can end
                    // the loop within one sleep period.
                    if (!ThLiteSingle_Running) {
                        return null;
                    }
                    MLog.i(TAG, "Th_FindlerSingleBroast[ running]");
                    try {
                        // Any check in the pool happens only after a full 20 s sleep, and an
                        // interrupt during the sleep ends the worker.
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    }
                    exec.execute(SerCheckOnline);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Cancel and normal completion both clear the flag, which lets the next onResume
                // start a fresh worker.
                ThLiteSingle_Running = false;
                MLog.i(TAG, "ThLiteSingle_Running onCancelled");
            }

            /**
             * 在主线程回调
             */
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLiteSingle_Running = false;
            }
        };
        Th_FindlerSingleBroast.execute();
    }


    /**
     * Asks the server for the device status text and writes online/offline, the status string,
     * battery, audio and lack-food flags into the shared DeviceInfo, then refreshes the food
     * views. A device not in the global list is ignored.
     */
    private void ServCheck806DevOnline(String devuid, String token, final int sn) {

        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;
                AppLog.Loge("判断状态返回 msg[" + resp.getMsg() + "]");
                // The callback updates the entry in AppContext1.DeviceList rather than mDevice.
                // This keeps other screens that read that list in step.
                DeviceInfo devL = EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList);
                if (devL == null) {
                    return;
                }
                // Only the exact text "offline" marks the device offline. Any other text,
                // including the combined flag strings handled next, counts as online.
                if (resp.getMsg().equals("offline")) {
                    devL.Online = false;
                    devL.Status = LangComm.getString("dev_connect_fail");
                    isCheckOnline = false;
                } else {
                    devL.Status = LangComm.getString("online");
                    devL.Online = true;
                    isCheckOnline = true;
                }

                // The raw text also carries battery, audio and lack-food flags, which are parsed
                // by substring in checkDevIsOnlinAndLowpower.
                checkDevIsOnlinAndLowpower(resp.getMsg(), devL);

                Message msg = handler.obtainMessage();
                if (mDevMode == 16) {
                    msg.what = OPT_SETDEV806N_STATUS;
                    msg.arg1 = devL.Online ? 1 : 0;
                    msg.arg2 = devL.isLowBattery ? 1 : 0;
                } else {
                    if (devL.Online) {
                        msg.what = OPT_SETDEVONLINE;
                    } else {
                        msg.what = OPT_SETDEVOFFLINE;
                    }
                }
                AppLog.Loge("设置的设备状态 TempReadTime["
                        + devL.UID + "]alia[" + devL.NickName + "]stat[" + devL.Status + "]");
                // Event 264 tells EventBus subscribers that the device status changed.
                EventBus.getDefault().post(new EBFragment(264,"null"));
            }

            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd1 = msg.getData();
            String devuuid = bd1.getString("requestDevice");
            bd1.getByteArray("data");
            if (devuuid != null && AppContext1.DeviceList != null) {
                for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                    if (AppContext1.DeviceList.get(i).UUID.equalsIgnoreCase(devuuid)) {
                        break;
                    }
                }
                MyCamera mCam = null;
                for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (AppContext1.CameraList.get(i).getUUID().equalsIgnoreCase(devuuid)) {
                        mCam = AppContext1.CameraList.get(i);
                        break;
                    }
                }

                if (mCam == null) {
                    for (int i = 0; i < AppContext1.DeviceList.size(); i++) {
                        if (AppContext1.DeviceList.get(i).UID.equalsIgnoreCase(devuuid)) {
                            break;
                        }
                    }
                }
                for (int j = 0; j < AppContext1.CameraList.size(); j++) {
                    if (AppContext1.CameraList.get(j).getUID().equalsIgnoreCase(devuuid)) {
                        break;
                    }
                }
            }

            // Each status branch updates mDevice and isCheckOnline, then posts event 264 so
            // subscribers redraw. The combined-status branch also sets the low-battery flag from
            // arg2.
            switch (msg.what) {
                case OPT_SHOWLOWPOWER:
                    initLowBatteryDialog();
                    break;
                case OPT_SETDEV806N_STATUS:
                    // arg1 is 1 for online and arg2 is 1 for low battery. Any other value counts
                    // as offline or normal battery.
                    int onlinStatus = msg.arg1;
                    int batteryStatus = msg.arg2;
                    AppLog.Loge("在线状态(1 : 0;//1 在线)onlinStatus:" + onlinStatus + "--电量状态(1 : 0;//1低电量)batteryStatus:" + batteryStatus);
                    if (onlinStatus == 1) {
                        isCheckOnline = true;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = true;
                            mDevice.Status = LangComm.getString("online");
                        }
                    } else {
                        isCheckOnline = false;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = false;
                            mDevice.Status = LangComm.getString("offline");
                        }
                    }
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.isLowBattery = batteryStatus == 1 ? true : false;
                    }
                    EventBus.getDefault().post(new EBFragment(264, null));
                    break;
                case OPT_SETDEVONLINE:
                    isCheckOnline = true;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = true;
                        mDevice.Status = LangComm.getString("online");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                    break;
                case OPT_SETDEVOFFLINE:
                    isCheckOnline = false;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = false;
                        mDevice.Status = LangComm.getString("offline");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                    break;
            }
        }
    };


    /**
     * Draws the badge and food text from the given DeviceInfo without showing any dialog. Offline
     * gray styling overrides the food text, so lack of food is shown only while online.
     */
    private void upFirstView(DeviceInfo info) {
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if (info.isOnline()) {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (info.isLackfood()) {
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
            } else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.light_more3));
                tv_weight_status.setText(LangComm.getString("food_enough"));
            }
        } else {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }
    /**
     * Draws the same status as upFirstView and also runs the low-food reminders. While food stays
     * low, the reminder count picks one dialog per period. When food is enough again, both dialogs
     * close and the gate is re-armed.
     */
    private void upLackfoodView(DeviceInfo info) {
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if (info.isOnline()) {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (info.isLackfood()) {
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
                // Reminders run only when AppUtils.isShowLessFoodDlg allows it for this device.
                if (AppUtils.isShowLessFoodDlg(mContext, mDevUID)) {
                    // A pending per-device first-click flag forces the empty-food reminder once
                    // and then clears itself.
                    if (SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false)) {
                        SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                        mayEmptyFoodShow();//即将一顿喂完
                    } else {
                        // The stored count picks the reminder. A count of 0 or less shows the
                        // less-food dialog, a count of 1 shows the empty-food dialog, and 2 or
                        // more shows nothing. For example, counts 0, 1, 2 across three checks give
                        // less, empty, none.
                        int times = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                        if (times <= 0) {
                            mayLessFoodShow();//余粮不足
                        } else if (times == 1) {
                            mayEmptyFoodShow();//即将一顿喂完
                        } else {
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                    // The count goes up on every check while food is low, whether or not a dialog
                    // actually appeared.
                    AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
                }
            } else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.light_more3));
                tv_weight_status.setText(LangComm.getString("food_enough"));
                // Enough food re-arms the one-reminder gate and stores the per-device reminder
                // time through AppUtils.saveShowLessFoodTime.
                onlyOneShow = true;
                AppUtils.saveShowLessFoodTime(mContext, mDevUID);
                if (!isFinishing() && showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                    showLessFoodDialog.dismiss();//提醒框消失
                }
                if (!isFinishing() && showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();//提醒框消失
                }
            }
        } else {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }


    /**
     * 余粮不足
     */
    private void mayLessFoodShow() {
        // The empty branch skips the dialog when the activity is finishing, the dialog is missing
        // or already showing, or a reminder was already shown since the gate was last re-armed.
        if (isFinishing() || showLessFoodDialog == null || showLessFoodDialog.isShowing() || !onlyOneShow) {

        } else {
            onlyOneShow = false;
            showLessFoodDialog.show();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = showLessFoodDialog.getWindow().getAttributes();
            // The width is 73.3% of the display, applied after show(). For example, 1080 px gives
            // (int)(1080 × 0.733) = 791 px.
            lp.width = (int) (display.getWidth() * 0.733);
            showLessFoodDialog.getWindow().setAttributes(lp);
        }

    }

    /**
     * 即将一顿喂完
     */
    private void mayEmptyFoodShow() {
        // The same guard as mayLessFoodShow applies, and both dialogs share one gate, so only one
        // of the two reminders can show until it is re-armed.
        if (isFinishing() || showLessEmptyFoodDialog == null || showLessEmptyFoodDialog.isShowing() || !onlyOneShow) {

        } else {
            onlyOneShow = false;
            showLessEmptyFoodDialog.show();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = showLessEmptyFoodDialog.getWindow().getAttributes();
            lp.width = (int) (display.getWidth() * 0.733);
            showLessEmptyFoodDialog.getWindow().setAttributes(lp);
        }

    }


    /**
     * Parses the status text by substring into battery, audio and lack-food flags and then redraws
     * the food view. A null devL falls back to the entry for mDevUID.
     */
    private void checkDevIsOnlinAndLowpower(String msg, DeviceInfo devL) {

        if (devL == null) {
            devL = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        }
        MLog.i(TAG, "feed stat[" + msg + "]");
        // The low-power forms are tested first because they contain the shorter "audionone" and
        // "audioexist" texts. If the order were reversed, a low-power message would be read as
        // normal battery.
        if (msg.contains("lowpower_audionone")) {
            Show_LowBattery();
            devL.isLowBattery = true;
            mDevice.setIsGet807Audio(0);
        } else if (msg.contains("lowpower_audioexist")) {
            Show_LowBattery();
            devL.isLowBattery = true;
            mDevice.setIsGet807Audio(1);
        } else if (msg.contains("audionone")) {
            mDevice.setIsGet807Audio(0);
            devL.isLowBattery = false;
        } else if (msg.contains("audioexist")) {
            mDevice.setIsGet807Audio(1);
            devL.isLowBattery = false;
        }
        // While offline, the lack-food flag is left as it was, because the offline text carries no
        // food information.
        if (!msg.contains("offline")){
            if (msg.contains("lackfood")) {
                devL.setLackfood(true);
            } else {
                devL.setLackfood(false);
            }
        }
        upLackfoodView(devL);
        MLog.i(TAG, "feed stat[" + devL.getIsGet807Audio() + "]");
    }


    /**
     * Routes the low-battery warning through the main handler, so the dialog is created on the
     * main thread.
     */
    private void Show_LowBattery() {

        Message msg = handler.obtainMessage();
        msg.what = OPT_SHOWLOWPOWER;
        handler.sendMessage(msg);
    }

    /**
     * Returns a day start in seconds from the phone clock. It subtracts offset days and then adds
     * 86400 seconds, so offset 1 gives the current moment and offset 2 gives 24 hours earlier.
     */
    private long getIndexDayOfTime(int offset) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        int offsetHour = -((cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)) + (cal.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));//时区
        cal.add(Calendar.MILLISECOND, offsetHour);//偏移量
        cal.add(Calendar.HOUR, offsetHour);//偏移量
        cal.setTime(new Date());
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - offset);
        return cal.getTime().getTime() / 1000 + 24 * 60 * 60;

    }

    /**
     * Returns the device time shifted back by offset − 1 days, in epoch seconds. An empty string
     * or an unparsable time returns 0.
     */
    private long getIndexDayOfDevTime(String devTime,int offset) {
        if (AppUtils.IsNullString(devTime)){
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar cal = Calendar.getInstance();
            int offsetHour = -((cal.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)) + (cal.get(Calendar.DST_OFFSET) / (60 * 60 * 1000)));//时区
            cal.add(Calendar.MILLISECOND, offsetHour);//偏移量
            cal.add(Calendar.HOUR, offsetHour);//偏移量
            Date date = format.parse(devTime);
            cal.setTime(date);
            // Subtracting from DATE lets Calendar roll across month and year ends.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - offset);
            // The added 86400 cancels one of the subtracted days. For example, offset 1 returns
            // the parsed moment itself, and offset 3 returns 172800 seconds before it.
            long dayTime = cal.getTime().getTime() / 1000 + 24 * 60 * 60;
            AppLog.Loge("打印的时间为："+AppUtils.timeDateFormatNotSec(dayTime));
            return dayTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Fetches device time only to compare time zones. A nonzero difference from the phone zone
     * offers the reset dialog; no stored value or page changes here.
     */
    private void getTimeZom(String uid, String token){
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL, mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                D2JsonBean.D2FeederTime d2FeederTime = (D2JsonBean.D2FeederTime) object;
                String timeZone = d2FeederTime.getTimeZone();
                String devTime = d2FeederTime.getTime();
                int gapTime = Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec());
                AppLog.Loge("获取到的时区："+timeZone+"---时区差："+gapTime+"--设备当前的时间："+devTime);
                // The difference is absolute, so a zone on either side of the phone zone triggers
                // the dialog.
                if(gapTime != 0) {//时区出现变化
                    gotoSetTz();
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg["+msg+"]");
                if (code != 2000) {
                    HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                }
                return false;
            }
        });
    }

    /**
     * Creates the sync progress dialog when it is first needed. It can be cancelled by touch or
     * the back key.
     */
    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Asks whether to apply the phone time zone to the device. Confirming shows the sync dialog
     * and sends the update; the cancel button has no handler.
     */
    private void gotoSetTz() {
        String message = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), message, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is created when first needed and shown only if it is not
                // already visible, so repeated confirms do not stack dialogs.
                if (mLoadingDialog == null) {
                    initLoadingDialog();
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                updataTimeZone();
            }
        });


    }

    /**
     * 更新时区
     */
    private void updataTimeZone() {
        // The zone update is skipped without a uid or token. In that case the sync dialog opened
        // in gotoSetTz stays showing.
        if (ObjectUtil.isNullOrEmpty(mDevUID) || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            return;
        }
        DevBiz.GetD2UpdateTimeZone(Constant.NET_BASE_URL, mDevUID, getTzSec(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;
                AppLog.Loge("修改时区成功 数据返回 set resp msg[" + resp.getMsg() + "]");
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                // After a successful change, the device time is fetched again, which restarts the
                // clock and rebuilds the day pages with the new zone.
                getFeederDevTime();
            }

            @Override
            public boolean onFail(int code, String msg) {
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                HttpToast.ToastDefault(D2FeedSet906Acty.this, code, msg);
                return false;
            }
        });
    }

    /**
     * Converts AppUtils.getTzSec by multiplying it by 3600 and returns it as text. For example, a
     * value of 8 yields "28800".
     */
    private String getTzSec() {
        return String.valueOf(AppUtils.getTzSec() * 3600);
    }

    /**
     * Polls the result of a device command by its ckey. A response whose code maps to "continue"
     * triggers the next query at once with one fewer try. Any other code, or running out of tries,
     * ends polling and refreshes the screen.
     */
    private void getLightCkeyResult(String ckey, int times) {
        // An empty ckey means there is nothing to poll, and the progress shown by the feed flow
        // stays up.
        if (TextUtils.isEmpty(ckey)) {
            return;
        }
        // The picked weight is read again only to fill the failure message.
        int weihgt = SharedPreferUtil.getIntVal(this, "weight", "dervice", 0);
        DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, mDevUID, ckey, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CkeyResp resp = (D2JsonBean.CkeyResp) object;
                if (resp == null) {
                    return;
                }
                int resCode = resp.getRescode();
                int result = isConntinue(resCode);
                // Polling continues only for code 15 and only while tries remain. A call with
                // times 0 stops even on 15.
                if (times > 0 && result == 1) {
                    getLightCkeyResult(ckey, times - 1);
                } else {
                    // The progress closes and the status is re-checked 2 seconds later, giving the
                    // device time to report the new food level.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss(D2FeedSet906Acty.this);
                            if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser)
                                    && !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
                                ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);
                            }
                        }
                    }, 2000);   //2秒后执行Runnable中的run方法
                    // The current-day refresh broadcast is sent at once, without waiting for the
                    // delayed status check.
                    if (!AppUtils.IsNullString(mDeviceTime)){
                        AppLog.Loge("查找Ckey,得到喂食结果，通知刷新一下数据");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("success_status", "1");
                        intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));
                        intent.putExtra("mDeviceTime", mDeviceTime);
                        intent.putExtra("mTimeZone", mTimeZone);
                        intent.setAction("com.feed_fx608_fx609_food_success_status");//同步当天喂食计划
                        sendBroadcast(intent);
                    }

                }
            }
            // A failed query shows the feed-failed message with the weight and closes the progress
            // after 2 seconds. Polling stops here.
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("查询ckey接口请求失败");
                String feedFail = String.format(LangComm.getString("handle_order_fail"), weihgt);
                if (!StringUtils.isEmpty(feedFail)) {
                    mProgressDialog.showWrongProgress(feedFail);
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss(D2FeedSet906Acty.this);
                    }
                }, 2000);   //2秒后执行Runnable中的run方法
                return false;
            }
        });
    }
    /**
     * Maps a command result code to 1 (keep polling) or 0 (stop). Only 15 gives 1; codes 0–14 and
     * any value not listed give 0. For example, 15 gives 1, while 3 and 42 give 0.
     */
    public static int isConntinue(int res) {//是否继续获取，继续请求
        int resRet = 0;
        switch (res){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                resRet = 0;
                break;
            case 15://只有15会继续请求，其他结果是结束的
                resRet = 1;
                break;
        }
        return resRet;
    }


    /**
     * Handles the settings screen result. Unbind or a missing extras bundle finishes the screen. A
     * permission cancel is sent to the server first, and the guide code replays the overlay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        switch (requestCode) {
            case OPT_DELDEV_REQUEST_CODE:
                if (resultCode == RESULT_OK) {//解除绑定
                    Bundle pam = data.getExtras();
                    if (pam != null) {
                        // The "cmd" extra chooses the action: 2 withdraws the current user's
                        // permission and then finishes on success, and 1 finishes at once. Any
                        // other value does nothing.
                        int mode = pam.getInt("cmd");
                        if (2 == mode) {
                            AppLog.Loge("被授权人取消授权后，接收到");
                            userCancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                        } else if (1 == mode) {
                            AppLog.Loge("解除绑定，接收到");
                            finish();
                            overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                        }
                    } else {
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                    }
                } else if (resultCode == OPT_GUIDE_RESULT_CODE) {//引导页
                    showIndicateDialog();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
