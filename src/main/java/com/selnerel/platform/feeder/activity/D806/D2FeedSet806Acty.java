/*
 * Runs the main screen for one networked pet feeder: it shows online and food status, the bound
 * pet, and a pager of ten daily feeding-data pages, and it starts manual or scheduled feeding.
 * onCreate reads the device from the launching intent, builds the dialogs and views, and fills the
 * pager from phone time. The pager is rebuilt once the device's own clock and time zone arrive.
 * onResume reloads the pet binding, starts a 20-second online poll on a background task, and
 * offers owners a time-zone sync. Status replies update the shared device entry, repaint the food
 * badge and post EventBus events, while page changes and feed results reach the pages as
 * broadcasts.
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
import com.selnerel.platform.feeder.fragment.Feeder608DataFragment;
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

/**
 * Description:806 喂食器主界面
 */

public class D2FeedSet806Acty extends BaseFatherFragmentActivity {
    /**
     * Key under which BleSharedPre records that the guide overlay has run once; onCreate shows the
     * guide only while this flag is still false, so renaming the key would show the guide again on
     * the next visit.
     */
    private static final String APP_CLASS_NAME = "D2FeedSet806Acty";
    private static final String TAG = "dcg";
    /**
     * Number of day pages built by initFragmentData. Page i uses index i+1 in
     * getIndexDayOfDevTime, so page 0 is the device's current day and page 9 lies nine days before
     * it.
     */
    private static final int TIME_MAX_COUNT = 10;
    /**
     * Round cap for the polling task: 600 rounds of a 20-second sleep come to 12000 seconds, so
     * one task ends after at most 200 minutes and clears ThLiteSingle_Running, which lets the next
     * onResume start a new task.
     */
    private static final int FIND_BY_UDP_TIMES = 600;/* 在线状态查询的最大次数，20秒一次 */
    /**
     * Result code from the more-settings screen that makes onActivityResult replay the guide
     * through showIndicateDialog.
     */
    public static final int OPT_GUIDE_RESULT_CODE = 3002;/* 更多页面返回，重新显示引导 */
    /**
     * Retry budget for getLightCkeyResult. Each repeat passes times-1 and the call with 0 makes no
     * further repeat, so one feed result is queried at most 16 times (15 down to 0).
     */
    private static final int MAX_GET_CKEY_TIME = 15;// 单次查询Lightckey 结果的次数
    /**
     * Highest portion count offered by the manual-feed dialog. byHandFeed multiplies the chosen
     * count by 10, so the largest request sends amount "200".
     */
    private static final int MAX_WEIGHT_COUNT = 20;//设置喂食的份量，最多设置多少份实、虚线的刻度
    /**
     * Request code for the more-settings screen; onActivityResult acts only on results that carry
     * it.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;
    /**
     * The what-codes below are dispatched by handler. OPT_SETDEV806N_STATUS carries the online
     * flag in arg1 and the low-battery flag in arg2, and OPT_SHOWLOWPOWER only opens the
     * low-battery dialog.
     */
    private static final int OPT_SETDEVONLINE =         108;/*806 设备状态请求更新,在线*/
    private static final int OPT_SETDEVOFFLINE =        107;/*806 设备状态请求更新,只设备离线*/
    private static final int OPT_SETDEV806N_STATUS =      116;   /* 设置在线，低电量 806N 更新设备列表ui界面*/
    private static final int OPT_SHOWLOWPOWER = 118;

    /**
     * Main-looper handler used only to delay the guide overlay by 500 ms.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LinearLayout ll_feed_history;

    private ConstraintLayout ll_feed_byhand;
    private TextView tv_feed_dog,tv_devTime;
    private TextView tv_weight_label,tv_weight_status,tv_feed_history;
    private MyViewPager mViewPager;
    private ImageButton btnimg_back2main;
    private ImageView btn_more;

    private RelativeLayout rl_petShow;//宠物信息模块
    private LinearLayout ll_petInfo,ll_hasPet,ll_noPet,ll_onlineStatus;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name,tv_pet_type,tv_noPet;
    private ImageView iv_pet_sex;
    private TextView tv_bgStatus,tv_onlineStatus;// 在线(绿色),离线（灰色）

    /**
     * Created lazily by initLoadingDialog the first time the user accepts a time-zone change, and
     * dismissed by either callback of updataTimeZone.
     */
    ProgressDialog mLoadingDialog;



    /**
     * Holds the TIME_MAX_COUNT day pages. initFragmentData clears and refills this same list, and
     * every adapter it creates keeps a reference to it, so replaceCurrentFragment writes its swaps
     * back into it.
     */
    private List<Feeder608DataFragment> fragmentList = new ArrayList<Feeder608DataFragment>() ;
    /**
     * Both dialogs are created once in onCreate and shown only through mayLessFoodShow and
     * mayEmptyFoodShow. upLackfoodView closes them when food is reported sufficient, and onDestroy
     * closes them too.
     */
    private Dialog showLessFoodDialog,showLessEmptyFoodDialog;//喂食器余粮过低的提示弹窗
    private Dialog selectFeedWayDialog;//弹出喂食方式选择


    /**
     * Snapshot from the launch intent. It must be non-null, because onCreate reads its device code
     * at once. Its owner flag gates pet binding, the firmware check and the time-zone sync, and it
     * is forwarded to the history, pet and more screens.
     */
    private DeviceInfo mDeviceInfo;//设置界面初始的，进来的设备信息

    /**
     * Live entry found by uid in the app-wide device list. Status replies and handler messages
     * write its Online, Status and low-battery fields, and the feed buttons look it up again
     * before each offline check.
     */
    private DeviceInfo mDevice;/* 根据uid获取到设备相关信息 */
    private MyCamera mCamera;

    private String mDevUID; /* 设备ID */
    private String mDevCode; /* 设备编码 */
    private int mDevMode;/* 设备型号 */
    private String mDevUUID;/* 完整的uuid */
    /**
     * True until the first getDevBindPet call, so only the first resume shows the loading spinner
     * for the pet query.
     */
    private boolean isFirst ;
    private MyPagerAdapter fragmentAdapter;

    /**
     * Written by status replies and by handler messages, so it holds the most recently reported
     * online state.
     */
    private boolean isCheckOnline = false;//设备在线状态
    /**
     * Gate shared by mayLessFoodShow and mayEmptyFoodShow. Whichever dialog shows first clears it,
     * so only one low-food dialog appears until a manual feed or a food-sufficient report sets it
     * back to true.
     */
    private boolean onlyOneShow =true;//余粮提示弹窗只弹一次的标记

    /**
     * Device clock in "yyyy-MM-dd HH:mm:ss", the pattern every parser here expects. It starts as
     * phone time in initDataByOffine and is replaced by getFeederDevTime. While it is empty,
     * getIndexDayOfDevTime returns 0 and the history button only re-requests the time.
     */
    private String mDeviceTime = "";//设备的时间
    /**
     * Zone offset, first taken from the phone and then from the device reply. It is passed to
     * every page and broadcast together with mDeviceTime.
     */
    private int mTimeZone = 0;//设备的时区


    //设备的宠物绑定信息
    private PetInfo mDevPetInfo;
    /**
     * Set only by getDevBindPet. It decides whether the pet area opens the detail screen or the
     * bind flow, and it is forwarded to the more-settings screen.
     */
    private boolean hasPet = false;//标记，当前是否绑定了宠物

    /**
     * 检测在线状态多线程
     */
    SimpleTask<Integer> Th_FindlerSingleBroast;
    /**
     * Rebuilt each time a poll task starts; the task hands this one instance to its executor every
     * 20 seconds.
     */
    SerCheckDevOnline SerCheckOnline;
    /**
     * True between onResume and onPause. The poll runnable broadcasts a page refresh only while it
     * is set, but polling itself keeps running in the background.
     */
    private boolean isResume = false;


    //宠物显示详情
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("显示宠物");
            // With a pet bound, the tap opens the detail screen. Without one, only the owner
            // (isOwner 1) with a non-empty device code reaches the bind screen, launched with
            // from=3 just as from the bind-pet prompt. Other users get only a log line.
            if (hasPet){
                //进详情页面
                Intent id2More = new Intent(D2FeedSet806Acty.this, ShowPetBindActivity.class);
                Bundle mB = new Bundle();
                mB.putSerializable("mDeviceInfo", mDeviceInfo);
                id2More.putExtras(mB);
                startActivity(id2More);
            }else {
                //没有宠物跳去绑定宠物
                if (mDeviceInfo != null){
                    if (mDeviceInfo.getIsOwner() == 1){//设备拥有者，才可以绑定宠物
                        //判断绑定条件后进入
                        if (!AppUtils.IsNullString(mDevCode)) {
                            Intent mIntent = new Intent(D2FeedSet806Acty.this, PetBindDevActivity.class);
                            mIntent.putExtra("deviceCode", mDevCode);
                            mIntent.putExtra("from", 3);
                            startActivity(mIntent);
                        }
                    }else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }

                }
            }
        }
    };


    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted since the last device-time reply. It is reset to 0 there so the displayed
     * clock restarts from the new value.
     */
    private long iniTime = 0;//获取设备时间后经过的秒数
    Runnable runnable =new Runnable() {
        public void run() {
            // Each tick re-parses mDeviceTime and adds the elapsed seconds: with iniTime at 5, the
            // label shows the device time plus 5 seconds. If parsing fails, the label is not
            // updated but the tick still reposts.
            try {
                iniTime = iniTime+1;
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                Date setDevTime = sdf.parse(mDeviceTime);
                long time = setDevTime.getTime() / 1000 + iniTime;
                tv_devTime.setText("当前设备时间："+AppUtils.timeDate(time));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only getFeederDevTime starts this chain, and it removes pending callbacks before
            // posting; onDestroy also removes them. As a result, one chain ticks at a time.
            handlerTime.postDelayed(this, 1000); // handler自带方法实现定时器
        }
    };

    //弹出喂食方式选择
    private View.OnClickListener feedByHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("喂食宠物");
            // The chooser opens only when the activity is not finishing and the chooser is not
            // already open, so repeated taps do not stack dialogs.
            if (!isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes();//获取对话框当前的参数值
                // The width is set after show(): 0.867 of a 1080-pixel display is 936.36, which
                // the cast truncates to 936 pixels.
                p.width = (int) (d.getWidth() * 0.867); //宽度设置为屏幕的0.867
                selectFeedWayDialog.getWindow().setAttributes(p); //设置生效
            }
        }
    };

    //立即喂食
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("立即喂食");
            // The device is looked up again from the global list, so the offline check sees status
            // that the poller wrote after onCreate.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (EveryWhereCamera.isDevOffline(D2FeedSet806Acty.this, mDevice)) {
                AppToast.showWrong(D2FeedSet806Acty.this, LangComm.getString("device_no_online"));
                return;
            }
            // The chooser is closed first so that it and the portion dialog opened by byHandFeed
            // do not overlap.
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };

    //计划喂食
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("计划喂食");
            // Same fresh lookup and offline gate as the manual feed; the plan screen receives only
            // the uid, under "dev_uid".
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (EveryWhereCamera.isDevOffline(D2FeedSet806Acty.this, mDevice)) {
                AppToast.showWrong(D2FeedSet806Acty.this, LangComm.getString("device_no_online"));
                return;
            }
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent mIntent = new Intent();
            Bundle mB = new Bundle();
            mB.putString("dev_uid", mDevUID);
            mIntent.putExtras(mB);
            mIntent.setClass(D2FeedSet806Acty.this, D2FeedPlan806Acty.class);
            startActivity(mIntent);
        }
    };

    //喂食历史记录
    private View.OnClickListener feedHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击喂食历史记录");
            // The history screen needs mDeviceTime and mTimeZone. With no device time yet, a
            // warning toast shows and the time is requested again, and the user must tap once more
            // after it arrives.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                Intent mIntent = new Intent(D2FeedSet806Acty.this, HistoryWeightMode806Activity.class);
                Bundle mB = new Bundle();
                mB.putInt("mTimeZone", mTimeZone);
                mB.putString("mDeviceTime", mDeviceTime);
                mB.putSerializable("mDeviceInfo", mDeviceInfo);
                mIntent.putExtras(mB);
                startActivity(mIntent);
            } else {
                //还没有设备时间，重新请求
                AppToast.show(D2FeedSet806Acty.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                getFeederDevTime();
            }
        }
    };

    //更多设置
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The more screen gets the identifiers, mode, pet flag and device info. It is started
            // for a result so that onActivityResult can handle unbinding, a cancelled permission
            // or a guide replay.
            Intent id2More = new Intent(D2FeedSet806Acty.this, D2More806Acty.class);
            Bundle mB = new Bundle();
            mB.putString("dev_uuid", mDevUUID);
            mB.putString("dev_uid", mDevUID);
            mB.putInt("dev_mode", mDevMode);
            mB.putBoolean("hasPet", hasPet);
            mB.putSerializable("mDeviceInfo", mDeviceInfo);
            id2More.putExtras(mB);
            startActivityForResult(id2More, OPT_DELDEV_REQUEST_CODE);
        }
    };

    // 返回
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            pressBack();
        }
    };

    //切换日期页面，通知对应页面刷新数据
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Position p maps to index p+1, so position 0 asks for the device's current instant
            // and position 3 for three days before it.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position
                    + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));
            // Both branches send the same extras; the current-day page and earlier pages differ
            // only in the broadcast action.
            if (position == 0) {
                Intent mMsg = new Intent();
                mMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mMsg.putExtra("success_status", "1");
                mMsg.putExtra("startTime", startTime);
                mMsg.putExtra("mDeviceTime", mDeviceTime);
                mMsg.putExtra("mTimeZone", mTimeZone);
                mMsg.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(mMsg);
            } else {
                Intent mMsg = new Intent();
                mMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mMsg.putExtra("success_status", "1");
                mMsg.putExtra("startTime", startTime);
                mMsg.putExtra("mDeviceTime", mDeviceTime);
                mMsg.putExtra("mTimeZone", mTimeZone);
                mMsg.setAction("com.feed_fx608_fx609_update_food_success_status");
                sendBroadcast(mMsg);
            }
            AppLog.Loge("--设备时间:" + mDeviceTime + "---设备时区:" + mTimeZone);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so onMessageEvent receives plan changes; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        isFirst = true ;
        Bundle mBundle = getIntent().getExtras();
        // The launch intent must carry extras with "dev_uid", "dev_uuid" and a non-null
        // "mDeviceInfo". "dev_mode" falls back to 1 when absent.
        mDevUID  = mBundle.getString("dev_uid");
        mDevUUID  = mBundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) mBundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        mDevMode = mBundle.getInt("dev_mode", 1);
        AppLog.Loge("传进来 mDevUID[" + mDevUID + "]devmode[" + mDevMode + "]");

        // Both are looked up by uid in app-wide lists, and mDevice stays null if the uid is not
        // listed. The handler cases below check it with isNullOrEmpty before writing to it.
        mCamera =  EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        // The dialogs are built before initView so the click listeners can show them. The chooser
        // wires handListener and planListener as its two options.
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext,LangComm.getString("food_25_may_less")+"\n"+LangComm.getString("under_Strong_Light"));
        showLessEmptyFoodDialog =MyDialog.showLessFoodDialog(mContext,LangComm.getString("food_25_may_empty")+"\n"+LangComm.getString("under_Strong_Light"));//提示没粮食了
        selectFeedWayDialog = MyDialog.showFeedWay(mContext,handListener, planListener);//手动、定时-喂食
        initView();
        //请求设备时间
        getFeederDevTime();

        // The guide flag is false only on the first visit. On that visit the flag is set and the
        // guide runs, and its complete callback makes the same bind-pet or low-food choice as this
        // branch. Later visits make that choice at once.
        if (BleSharedPre.getBoolean(this, APP_CLASS_NAME, false)){
            //是否显示绑定宠物弹窗
            if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)){
                showBindPetDialog();
            }else {
                //缺粮/正常 判断,缓存，非首次进来，使用上一次缓存的在线状态显示UI
                upLackfoodView(mDeviceInfo);
            }
        }else {
            BleSharedPre.putBoolean(this , APP_CLASS_NAME, true);
            showIndicateDialog();
        }
        //第一次进来，快速显示状态
        upFirstView(mDeviceInfo);
        // upFirstView paints the badge from the cached flags without any low-food dialog. The
        // pager is then filled from phone time so the pages exist before the device reply, which
        // rebuilds them from the device clock when it succeeds.
        initDataByOffine();//离线数据组装
    }

    //设备离线，界面初始化
    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        // AppUtils.getTzSec gives the phone offset in the unit noted beside it; the local getTzSec
        // later multiplies that same value by 3600 to send seconds.
        mTimeZone = AppUtils.getTzSec();//--单位时/小时;
        mDeviceTime =  AppUtils.onLoadTime();
        AppLog.Loge("设备的时区---:"+mTimeZone+"--设备上的时间为："+mDeviceTime);
        initFragmentData();
    }

    private void initView() {
        // The layout must be set before the getView lookups below; every label and listener in
        // this method depends on it.
        setContentView(R.layout.d_acty_feeding);
        tv_devTime = getView(R.id.tv_devTime);
        ll_feed_byhand = getView(R.id.ll_feed_byhand);
        tv_feed_dog = getView(R.id.tv_feed_dog);
        tv_weight_label = getView(R.id.tv_weight_label);
        tv_weight_status = getView(R.id.tv_weight_status);
        ll_feed_history = getView(R.id.ll_feed_history);
        tv_feed_history = getView(R.id.tv_feed_history);
        mViewPager = getView(R.id.view_page);

        rl_petShow = getView(R.id.rl_petShow);
        ll_petInfo = getView(R.id.ll_petInfo);
        iv_pet_logo = getView(R.id.iv_pet_logo);
        ll_hasPet = getView(R.id.ll_hasPet);
        tv_pet_name = getView(R.id.tv_pet_name);
        tv_pet_type = getView(R.id.tv_pet_type);
        iv_pet_sex = getView(R.id.iv_pet_sex);

        ll_noPet = getView(R.id.ll_noPet);
        tv_noPet = getView(R.id.tv_noPet);
        ll_onlineStatus = getView(R.id.ll_onlineStatus);
        tv_bgStatus = getView(R.id.tv_bgStatus);
        tv_onlineStatus = getView(R.id.tv_onlineStatus);

        tv_noPet.setText(LangComm.getString("pet_no"));
        // The pet and status areas stay hidden until getDevBindPet or upFirstView decides which to
        // show.
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_onlineStatus.setVisibility(View.GONE);

        rl_petShow.setOnClickListener(showPetClickListener);
        ll_petInfo.setOnClickListener(showPetClickListener);

        // The pager stays hidden until initFragmentData attaches an adapter and makes it visible.
        mViewPager.setVisibility(View.GONE);
        // The device clock label is visible only in the "ceshi" channel build, although the timer
        // updates it in every build.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")){
            tv_devTime.setVisibility(View.VISIBLE);
        }else {
            tv_devTime.setVisibility(View.GONE);
        }


        tv_feed_dog.setText(LangComm.getString("feed_byhand"));
        tv_weight_label.setText(LangComm.getString("food_status"));
        tv_feed_history.setText(LangComm.getString("feed_history"));
        ll_feed_byhand.setOnClickListener(feedByHandClickListener);
        ll_feed_history.setOnClickListener(feedHistoryClickListener);
        btnimg_back2main = (ImageButton) findViewById(R.id.btnimg_back2main);
        btnimg_back2main.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
    }

    private void initFragmentData() {
        // The same list object is reused; each call makes ten new fragments and a new adapter over
        // them, so earlier fragments are dropped from the list.
        if(fragmentList != null && fragmentList.size() > 0){
            fragmentList.clear();
        }
        for(int i=0;i<TIME_MAX_COUNT;i++) {
            Feeder608DataFragment fragment = new Feeder608DataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            // For i=0 the index is 1, and getIndexDayOfDevTime returns the instant of mDeviceTime
            // itself; for i=9 it returns nine days earlier.
            long startTime = getIndexDayOfDevTime(mDeviceTime,i+1);
            bundle.putLong("startTime", startTime);
            // Each page gets the uid, device code, device time and zone in its arguments. Pages
            // built before the device reply therefore carry phone time until the rebuild.
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putString("mDeviceTime",mDeviceTime);
            bundle.putInt("mTimeZone",mTimeZone);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        // 当前页面，避免重复初始化时重复添加监听
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /* 弹出状态引导动画 */
    private void showIndicateDialog() {
        // Runs 500 ms later on the main handler. The five target views are looked up by id at that
        // moment, and the steps are shown in list order.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeen = new ArrayList<>();
                indicateBeen.add(new IndicateBean(findViewById(R.id.ll_feed_byhand),
                        LangComm.getString("ly_feed_dog"),true));
                indicateBeen.add(new IndicateBean(findViewById(R.id.ll_show_data),
                        LangComm.getString("guide_feed_data"),false));
                indicateBeen.add(new IndicateBean(findViewById(R.id.ll_feed_status),
                        LangComm.getString("guide_feed_status"),true));
                indicateBeen.add(new IndicateBean(findViewById(R.id.ll_feed_history),
                        LangComm.getString("guide_feed_history"),false));
                indicateBeen.add(new IndicateBean(findViewById(R.id.btn_more),
                        LangComm.getString("ly_more"),true));
                IndicateDialog.showIndicate(D2FeedSet806Acty.this,indicateBeen, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        AppLog.Loge("-----showBefoer---index:"+index);
                    }

                    @Override
                    public void showAfter(int index) {
                        AppLog.Loge("-----showAfter---index:"+index);
                    }

                    @Override
                    public void complete() {
                        //是否显示绑定宠物弹窗
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)){
                            showBindPetDialog();
                        }else {
                            //缺粮/正常 判断,缓存，非首次进来，使用上一次缓存的在线状态显示UI
                            upLackfoodView(mDeviceInfo);
                        }
                    }
                });
            }
        },500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the visibility flag changes; the poll task and the device clock keep running while
        // the screen is paused.
        isResume = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the calls below. getDevBindPet runs on every resume, so a pet
        // bound or unbound on another screen shows on return.
        isResume = true;
        //当前页面是否绑定宠物，是否进行了解绑处理
        getDevBindPet();

        /* 查询设备在线状态，同步时区 */
        Handler_onResumae();
        //检测更新逻辑
        checkVersion();
    }

    /* 设备升级 */
    private void checkVersion() {
        //仅生产渠道检查是否需要更新设备版本
        if (ManifestUtil.getChannel(mContext).equals("production") ){
            //判断主人身份
            if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1){
                // Reached only on the production channel for the owner, and an offline device
                // skips the version check.
                if (EveryWhereCamera.isDevOffline(this,mDevice)){
                    return;
                }
                //检测设备更新
                checkDerviceVersion();
            }
        }


    }
    //检查设备固件版本
    private void checkDerviceVersion() {
        // The spinner covers the request and is closed in both callbacks. A true result opens a
        // two-button prompt whose confirm starts devUpdate, and whose cancel has no listener.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.checkD2FeedVersion(Constant.NET_BASE_URL, mDevice.getDeviceCode(),D2FeedSet806Acty.this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                mProgressDialog.dismiss(D2FeedSet806Acty.this);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSet806Acty.this);
                // The success object is cast to a boolean, and true opens the update prompt.
                boolean isUpdate = (boolean) object;
                AppLog.Loge("检查版本，判断版本是否需要更新,isUpdate:"+isUpdate);
                if (isUpdate){
                    //弹窗提示是否更新
                    if (!isFinishing()){
                        AppDialog.showTwoButton(D2FeedSet806Acty.this, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"), LangComm.getString("cancel"), LangComm.getString("Go_Updata"), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                devUpdate();
                            }
                        });
                    }
                }

            }
        });
    }

    //设备在线升级
    private void devUpdate() {
        // Without a uid or a user token the upgrade is not requested and nothing is shown.
        if (ObjectUtil.isNullOrEmpty(mDevUID) || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))){
            return;
        }
        devUpdateByNet();

    }
    //请求设备固件升级
    private void devUpdateByNet() {
        // On failure a fixed "upgrading_fail" toast replaces the server message. Success only
        // shows a toast; the version is not queried again here.
        mProgressDialog.showProgress(LangComm.getString("firmware_upgrading"));
        DevBiz.updateD2FeedVersion(Constant.NET_BASE_URL, mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                mProgressDialog.dismiss(D2FeedSet806Acty.this);
                AppToast.showWrong(D2FeedSet806Acty.this,LangComm.getString("upgrading_fail"));
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSet806Acty.this);
                AppLog.Loge("设备在线升级完成");
                AppToast.show(D2FeedSet806Acty.this,LangComm.getString("upgrading_sucess"));
            }
        });
    }
    //进入详情页面，判断当前喂食器是否绑定了宠物
    private void getDevBindPet() {
        // With no network, only a toast appears and the pet area keeps whatever it showed before.
        if (isNetworkConnected(this)) {
            if (isFirst){
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst =false;
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorNo, String msg) {
                    mProgressDialog.dismiss(D2FeedSet806Acty.this);
                    // Error 80024 is handled like an empty result: the no-pet area is shown and
                    // hasPet is cleared. Any other error only shows the standard toast and leaves
                    // the pet area unchanged.
                    if (errorNo == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    }else {
                        HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(D2FeedSet806Acty.this);
                    PetInfo mInfo = (PetInfo) object;
                    // A null payload on success is treated the same as error 80024.
                    if (mInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        ll_hasPet.setVisibility(View.VISIBLE);
                        ll_noPet.setVisibility(View.GONE);
                        mDevPetInfo = mInfo;
                        updatePetUI(mDevPetInfo);
                    }else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    //根据宠物信息更新ui
    private void updatePetUI(PetInfo info) {
        //资源图片加载，用宠物本身自带的类型和宠物的头像
        //没有头像使用默认图片
        int defRes ;
        // A petType of 1 selects the cat placeholder and any other value the dog placeholder. The
        // placeholder serves both as the fallback while a portrait URL loads and as the image when
        // there is no URL.
        if (info.getPetType() == 1){
            defRes = R.drawable.icon_cat_defult;
        }else {
            defRes =R.drawable.icon_dog_defult;
        }
        if (!AppUtils.IsNullString(info.getPortrait())){
            ImageLoadUtil.setImageByUrl(info.getPortrait(),iv_pet_logo,defRes);
        }else {
            iv_pet_logo.setImageResource(defRes);
        }

        // Empty values are written as empty text so that a previous pet's name or type does not
        // linger after rebinding.
        if (!AppUtils.IsNullString(info.getName())){
            tv_pet_name.setText(info.getName());
        }else {
            tv_pet_name.setText("");
        }
        if (!AppUtils.IsNullString(info.getType())){
            tv_pet_type.setText(info.getType());
        }else {
            tv_pet_type.setText("");
        }
        // Only the exact strings "female" and "male" show an icon; any other or empty value hides
        // it.
        if (!AppUtils.IsNullString(info.getGender())){
            if ("female".equals(info.getGender())){
                iv_pet_sex.setImageResource(R.drawable.ic_sex_mms);
                iv_pet_sex.setVisibility(View.VISIBLE);
            }else if ("male".equals(info.getGender())){
                iv_pet_sex.setVisibility(View.VISIBLE);
                iv_pet_sex.setImageResource(R.drawable.ic_sex_ggs);
            }else {
                iv_pet_sex.setVisibility(View.GONE);
            }
        }else {
            iv_pet_sex.setVisibility(View.GONE);
        }
    }

    //绑定宠物提示
    private void showBindPetDialog() {
        //标记1次.关闭自动弹窗
        SharedPreferUtil.setBooleanVal(mContext,"firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        // The flag was cleared just before this, so the prompt does not return even if the user
        // dismisses it. Each button records a data point, and confirm opens binding only when the
        // device code is non-empty.
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),  LangComm.getString("device_Whether_bindingPet")+"?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.IsNullString(mDevCode)) {
                    AppDataPointUtils.saveOnePoint(1, "goBindPet");
                    Intent mIntent = new Intent(D2FeedSet806Acty.this, PetBindDevActivity.class);
                    mIntent.putExtra("deviceCode", mDevCode);
                    mIntent.putExtra("from", 3);
                    startActivity(mIntent);
                }
            }
        });
    }

    //获取设备时区和时间
    public void getFeederDevTime() {
        // Device time is requested by device code. Error 2000 is logged without a toast, and any
        // other error shows the standard toast.
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL,mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg[" + msg + "]");
                if (errorNo != 2000){
                    HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {

                // The reply's zone string is parsed with Integer.parseInt, both for the log and
                // for mTimeZone.
                D2JsonBean.D2FeederTime mBean = (D2JsonBean.D2FeederTime) object;
                String timeZone = mBean.getTimeZone();
                String setDevTime = mBean.getTime();
                AppLog.Loge( "获取到的时区："+timeZone+"---时区差："+ Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec())+"--设备当前的时间："+setDevTime);
                //重置计时，从新获取的设备时间开始走时
                iniTime = 0;
                handlerTime.removeCallbacks(runnable);
                handlerTime.postDelayed(runnable, 1000);
                mDeviceTime = setDevTime;
                mTimeZone = Integer.parseInt(timeZone);
                initFragmentData();
                mViewPager.setCurrentItem(0);
            }
        });
    }



    /**
     * 启动在线状态轮询，查询设备在线状态并同步时区
     */
    private void Handler_onResumae() {
        // The poll task starts first and is a no-op if one is already running. Because the task
        // sleeps 20 seconds before its first check, an immediate status query follows when uid,
        // user and token are all present. The time-zone check comes last.
        ThLite_GetWifiListBySingleWorker(mDevUID);
        if (!(ObjectUtil.isNullOrEmpty(mDevUID)
                || ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser)
                || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext)) ))
        {
            ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);
        }
        /* 发送同步时区 消息给设备 如果是设备主人 */
        checkTimeZone();
    }
    private void checkTimeZone() {
        /* 设备在线,主人 ，才同步设备时区*/
         if (mDeviceInfo.getIsOwner() == 1 ) {
            if (!TextUtils.isEmpty(mDevUID)){
                try {
                    if (mDevice != null &&
                            !AppUtils.IsNullString(mDevice.Status) &&
                            (mDevice.Status.equals(LangComm.getString("connstus_connecting")) || mDevice.Status.equals(LangComm.getString("online")))) {
                        getTimeZom(mDevUID, AppUtils.getUserToken(mContext));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        }
    }

    /**
     * EventBus 消息接收：喂食计划改变后通知刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)   //指定方法在主消息线程中执行
    public void onMessageEvent(EBFragment event) {
        // Only event type 1285 acts. It re-broadcasts the current-day refresh, limited to the
        // app's own package, and does nothing while no device time is known.
        if (event.eventType == 1285) {
            AppLog.Loge("喂食计划发生改变，刷新主页面");
            if (!AppUtils.IsNullString(mDeviceTime)) {
                Intent mMsg = new Intent();
                mMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mMsg.putExtra("success_status", "1");
                mMsg.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime,1));
                mMsg.putExtra("mDeviceTime", mDeviceTime);
                mMsg.putExtra("mTimeZone", mTimeZone);
                mMsg.setAction("com.feed_fx608_fx609_food_success_status");
                mMsg.setPackage("com.selnerel.platform");
                sendBroadcast(mMsg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super: unregister, stop the clock ticks, close any open low-food
        // dialogs, then stop the poll.
        EventBus.getDefault().unregister(this); //注销
        handlerTime.removeCallbacks(runnable);
        if (showLessFoodDialog != null && showLessFoodDialog.isShowing()){
            showLessFoodDialog.dismiss();
        }
        if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()){
            showLessEmptyFoodDialog.dismiss();
        }
        stopAllThread();
        super.onDestroy();
    }

    /**
     * 停止在线状态轮询线程
     */
    private void stopAllThread() {
        // cancel(true) asks the task to stop, and an interrupt during the 20 s sleep ends the
        // loop. Clearing the flag ends the loop at its next check.
        Th_FindlerSingleBroast.cancel(true);
        ThLiteSingle_Running = false;
    }
    //手动喂食弹窗
    private void byHandFeed() {
        // The stored portion count is zeroed before the dialog opens, so a value from an earlier
        // feed is not reused. When confirm still reads 0, no request is sent.
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this,LangComm.getString("feed_weight"), MAX_WEIGHT_COUNT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int weihgt =SharedPreferUtil.getIntVal(D2FeedSet806Acty.this,"weight","dervice",0);
                if (weihgt != 0){
                    // Portions times ten are sent as text: 3 portions become "30". Control type
                    // "0" is sent with every manual feed.
                    String amount =weihgt*10+"";// 份数 * 10
                    final String ctrtype ="0";
                    AppLog.Loge("设置喂食的份量："+weihgt+"----开始喂食");
                    mProgressDialog.showProgress(LangComm.getString("feeding"));
                    // The low-food dialog gate is re-armed, so the next lack report after this
                    // feed may show a dialog again.
                    onlyOneShow = true;
                    // When the per-device show count reads at least 1, 1 is written to the
                    // lessFoodShowTime preference for this uid.
                    if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                        SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                    }
                    DevBiz.feedDogByHand(mDevUID,amount,ctrtype, AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public boolean onFail(int errorNo, String msg) {
                            // Error codes that have a localized "http_error_" string get the
                            // standard toast and an immediate dismiss. Any other error shows the
                            // failure text with the portion count formatted in, for example 3, and
                            // holds it for 3 seconds.
                            if(LangComm.isExistString("http_error_" + errorNo)) {
                                mProgressDialog.dismiss(D2FeedSet806Acty.this);
                                HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                            }else {
                                String failText = String.format(LangComm.getString("handle_order_fail"), weihgt);
                                if (!StringUtils.isEmpty(failText)) {
                                    mProgressDialog.showWrongProgress(failText);
                                }

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressDialog.dismiss(D2FeedSet806Acty.this);
                                    }
                                }, 3000);
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            AppLog.Loge("手动喂食成功");
                            // Success waits 3 seconds before showing the success text and starting
                            // the ckey query with MAX_GET_CKEY_TIME. An empty success text or a
                            // null response ends here without querying.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String successText = String.format(LangComm.getString("handle_order_success"), weihgt);
                                    if (!StringUtils.isEmpty(successText)) {
                                        mProgressDialog.showRightProgress(successText);
                                        D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;
                                        if (resp == null){
                                            return;
                                        }
                                        String ckkey = resp.getCkey();
                                        //手动喂食，返回ckey，根据ckey去询问喂食结果
                                        getLightCkeyResult(ckkey,MAX_GET_CKEY_TIME);
                                    }

                                }
                            }, 3000);

                        }
                    });
                }
            }
        });
    }
    /**
     * 拦截手机的back按键-实现单独控制返回按键的逻辑
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) runs pressBack and is consumed; repeats from
        // a held key fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 返回
    private void pressBack() {
        // Polling stops before finish so the background loop ends together with the screen.
        stopAllThread();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    //被其他人授权的用户取消授权，后台通知，取消订阅，自动退出
    private void userCancelPremissDevWorker(final String user, final String uid) {
        // Sends mDevice's code and the given user. On success, event 512 is posted, the screen
        // leaves through pressBack, and the exit animation is overridden with the no-op pair.
        // Failure only shows the standard toast.
        DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), user, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {

                HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);

                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // 设备列表刷新 取消成功
                EventBus.getDefault().post(new EBFragment(512));
                pressBack();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
            }
        });
    }

    /** 临时用于更新设备状态的函数 */
    @Override
    public Handler getHandler() {
        // Returns the main-looper handler below, so status messages posted to it are handled on
        // the main thread.
        return handler;
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            Bundle localData =paramMessage.getData();
            String requestDevice = localData.getString("requestDevice");
            byte[] data = localData.getByteArray("data");

            if(requestDevice != null && AppContext1.DeviceList != null){
                for(int i=0;i< AppContext1.DeviceList.size();i++){
                    if(AppContext1.DeviceList.get(i).UUID.equalsIgnoreCase(requestDevice)){
                        DeviceInfo m_dev =  AppContext1.DeviceList.get(i);
                        break;
                    }
                }
                MyCamera m_camera = null;
                for(int i=0;i< AppContext1.CameraList.size();i++){
                    if(AppContext1.CameraList.get(i).getUUID().equalsIgnoreCase(requestDevice)){
                        m_camera =  AppContext1.CameraList.get(i);
                        break;
                    }
                }
                if(m_camera == null){ /* MCT 进行比对 */

                    for(int i=0;i< AppContext1.DeviceList.size();i++){
                        if(AppContext1.DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)){
                            DeviceInfo m_dev =  AppContext1.DeviceList.get(i);

                            break;
                        }
                    }
                }

                for(int i=0;i< AppContext1.CameraList.size();i++){
                    if(AppContext1.CameraList.get(i).getUID().equalsIgnoreCase(requestDevice)){
                        MyCamera m_camera1= AppContext1.CameraList.get(i);
                        break;
                    }
                }
            }

            // Each status case sets isCheckOnline and, when mDevice exists, its Online flag and
            // localized Status text, then posts EBFragment 264.
            switch(paramMessage.what){
                case OPT_SETDEVOFFLINE:
                    isCheckOnline = false;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = false;
                        mDevice.Status = LangComm.getString("offline");
                    }
                    EventBus.getDefault().post(new EBFragment(264,"null"));
                    break;
                case OPT_SETDEVONLINE:
                    isCheckOnline = true;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = true;
                        mDevice.Status = LangComm.getString("online");
                    }
                    EventBus.getDefault().post(new EBFragment(264,"null"));
                    break;
                case OPT_SETDEV806N_STATUS: {
                    // arg1 equal to 1 means online and any other value offline. arg2 equal to 1
                    // sets low battery and any other value clears it.
                    int online_status = paramMessage.arg1;//1 在线
                    int powerlow_status  = paramMessage.arg2; //1,低电量
                    AppLog.Loge( "在线状态(1 : 0;//1 在线)onlinStatus:"+online_status+"--电量状态(1 : 0;//1低电量)batteryStatus:"+powerlow_status );
                    if (online_status ==1){
                        isCheckOnline = true;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = true;
                            mDevice.Status = LangComm.getString("online");
                        }
                    }else {
                        isCheckOnline = false;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = false;
                            mDevice.Status = LangComm.getString("offline");
                        }
                    }
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.isLowBattery = powerlow_status == 1? true:false;
                    }
                    EventBus.getDefault().post(new EBFragment(264, null));
                    break;
                }
                case OPT_SHOWLOWPOWER:
                    //提示低电量
                    initLowBatteryDialog();
                    break;
            }
        }
    };
    /**
     * Allows only one poll task at a time. It is set before the task starts and cleared on cancel,
     * on normal completion and by stopAllThread, and the loop reads it every round.
     */
    boolean ThLiteSingle_Running = false;

    /**
     * 显示返回的值
     * 对返回的结果码进行交互展示
     * return 1 表示已处理该结果码
     */
    public static int Ui_ShowRespon(Context mA, int resucode) {
        // Returns 1 for the codes it handles: with a warning dialog for 17, 20008, 12, 15, 13 and
        // 14, and silently for 10 and 11. Any other code returns 0 with nothing shown, so 11 gives
        // 1 with no dialog and 16 gives 0.
        int isShow =1;
        switch (resucode) {
            case 17:
                AppDialog.showOneButton(mA,LangComm.getString("warn"), LangComm.getString("feeding"),null);
                break;
            case 20008:
                AppDialog.showOneButton(mA,LangComm.getString("warn"),LangComm.getString("dev_offline"),null);
                break;
            case 10:
            case 11:
                break;
            case 12:
                AppDialog.showOneButton(mA,LangComm.getString("warn"),LangComm.getString("newFeeder_nofood"),null);
                break;
            case 15:
                AppDialog.showOneButton(mA,LangComm.getString("warn"),LangComm.getString("device_timeout"),null);
                break;
            case 13:
                AppDialog.showOneButton(mA,LangComm.getString("warn"),LangComm.getString("newFeeder_overfood"),null);
                break;
            case 14:
                AppDialog.showOneButton(mA,LangComm.getString("warn"),LangComm.getString("newFeeder_dev_error"),null);
                break;
            default:
                isShow = 0;
        }
        return isShow;
    }

    //低电量提示
    private void initLowBatteryDialog() {
        // A one-button warning with no action, reached only through the OPT_SHOWLOWPOWER message.
        AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("battery_too_low"), null);
    }

    private void ThLite_GetWifiListBySingleWorker(String devuid)
    {
        // A call made while a task is running returns at once, so resuming the screen repeatedly
        // does not start extra loops.
        if(ThLiteSingle_Running)  return;	/*  保证单线程可用 */
        // The runnable is built with the current user, uid, platform and token each time a new
        // task starts.
        SerCheckOnline = new SerCheckDevOnline( ResultDataLogin.strUser, devuid ,ResultDataLogin.strPlatform ,AppUtils.getUserToken(mContext));
        ThLiteSingle_Running=true;
        Th_FindlerSingleBroast = new SimpleTask<Integer>()
        {
            @Override
            protected Integer doInBackground()
            {
                // Each task has its own cached pool, and every round submits the same runnable. A
                // slow status request can therefore still be running when the next round begins.
                ExecutorService exec = Executors.newCachedThreadPool();
                for(int  icount = 0; icount < FIND_BY_UDP_TIMES; icount++)
                {
                    /* 跳出循环 */
                    if(!ThLiteSingle_Running) return null;

                    MLog.i(TAG, "Th_FindlerSingleBroast[ running]");
                    // The sleep comes before the first submit, so the first background check runs
                    // 20 seconds after start. An interrupt ends the task with null.
                    try {  Thread.sleep(1000*20); } /* 20S 查询一次 */
                    catch (InterruptedException e) {e.printStackTrace(); return null;}

                    exec.execute(SerCheckOnline);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Both end paths clear the flag, so a later onResume can start a fresh task.
                ThLiteSingle_Running=false;
                MLog.i(TAG, "ThLiteSingle_Running onCancelled");
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLiteSingle_Running=false;
            }
        };
        Th_FindlerSingleBroast.execute();
    }

    //请求806设备在线状态，更新设备信息
    private void ServCheck806DevOnline(final String devuid, String token, int type) {
        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                // The reply's message text drives the update. Exactly "offline" marks the shared
                // entry offline with the "dev_connect_fail" status text, and any other text marks
                // it online. A uid missing from the list returns without changes.
                D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;
                AppLog.Loge("判断状态返回 msg[" + resp.getMsg() + "]");
                DeviceInfo mDev = EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList);
                if (mDev == null) {
                    return;
                }
                if (resp.getMsg().equals("offline")) {
                    mDev.Online = false;
                    mDev.Status = LangComm.getString("dev_connect_fail");
                    isCheckOnline = false;
                } else {
                    mDev.Status = LangComm.getString("online");
                    mDev.Online = true;
                    isCheckOnline = true;
                }
                // The same text is then scanned for battery, audio and food markers, which also
                // repaints the badge.
                checkDevIsOnlinAndLowpower(resp.getMsg(), mDev);
                Message m = handler.obtainMessage();
                if (mDevMode == 16) {
                    m.what = OPT_SETDEV806N_STATUS;
                    m.arg1 = mDev.Online ? 1 : 0;
                    m.arg2 = mDev.isLowBattery ? 1 : 0;
                } else if (mDev.Online) {
                    m.what = OPT_SETDEVONLINE;
                } else {
                    m.what = OPT_SETDEVOFFLINE;
                }
                AppLog.Loge("设置的设备状态 TempReadTime[" + mDev.UID + "]alia["
                        + mDev.NickName + "]stat[" + mDev.Status + "]");
                // EBFragment 264 is posted after every successful reply; failures are ignored
                // without a toast.
                EventBus.getDefault().post(new EBFragment(264, "null"));
            }

            @Override
            public boolean onFail(int errorNo, String msg) {
                return false;
            }
        });
    }

    /**
     * Runs on the poll executor. Its stored fields appear only in the log line, and the status
     * query reads a fresh user token on every run.
     */
    private class SerCheckDevOnline implements Runnable {
        String userid,devuid;/* deviceinfo  */
        String strPlatform, strRandom;
        public	SerCheckDevOnline(String uid, String deuid, String plat ,String rand)
        {
            this.userid = uid;
            this.devuid = deuid;
            this.strPlatform = plat;
            this.strRandom = rand;
        }
        /**
         * 心跳：查询设备在线状态，界面可见时通知刷新数据
         */
        public void run() {

            /* 806云端主动请求设备状态， */
            ServCheck806DevOnline(devuid ,AppUtils.getUserToken(mContext),1);
            AppLog.Loge("心跳请求设备状态 userinfo req[ []uid["+userid+"]deuid["+devuid+"]plat["+strPlatform+"]"+strRandom+"]resultcode[]");
            // The status query runs every round, but the page refresh broadcast goes out only
            // while the screen is resumed.
            if (isResume){
                AppLog.Loge("通知刷新一下数据");
                Intent mMsg = new Intent();
                mMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mMsg.putExtra("success_status", "1");
                mMsg.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime,1));
                mMsg.putExtra("mDeviceTime", mDeviceTime);
                mMsg.putExtra("mTimeZone", mTimeZone);
                mMsg.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(mMsg);
            }
        }
    }

    //更新设备状态
    private void upFirstView(DeviceInfo mInfo) {
        // Paints the badge and food label from the cached flags without any dialog. When offline,
        // the food label says "offline" in gray whatever the lack-food flag holds.
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if(mInfo.isOnline()){
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));

            if (mInfo.isLackfood()){
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
            }else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.light_more3));
                tv_weight_status.setText(LangComm.getString("food_enough"));
            }
        }else {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));

            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }

    //更新设备状态
    private void upLackfoodView(DeviceInfo mInfo) {
        // Same painting as upFirstView, plus the low-food dialog policy when the device is online
        // and lacking food.
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if(mInfo.isOnline()){
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));

            if (mInfo.isLackfood()){
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
                /* 缺粮弹窗策略：允许弹出时，按已弹次数决定提示余粮不足或可能没粮 */
                if(AppUtils.isShowLessFoodDlg(mContext, mDevUID)){
                    if (SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false)){
                        //首次标记存在时，直接提示可能没粮
                        SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_" + mDevUID,"DevInfo",false);
                        mayEmptyFoodShow();
                    }else {
                        int mTimes = AppUtils.getShowLessFoodDialogTime(mContext,mDevUID);
                        //没弹过，先提示余粮不足
                        if (mTimes <= 0 ){
                            mayLessFoodShow();
                        }else if (mTimes == 1){//弹过一次，提示可能没粮
                            mayEmptyFoodShow();
                        }else {
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                    //存储弹窗标记
                    AppUtils.addShowLessFoodDialogTime(mContext,mDevUID);
                }

            }else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.light_more3));
                tv_weight_status.setText(LangComm.getString("food_enough"));
                // Sufficient food re-arms the gate, resets the stored low-food timing for this
                // device so the next shortage starts the sequence again, and closes any low-food
                // dialog still open.
                onlyOneShow = true;//粮食充足，重置弹窗标记
                //记录余粮缺少时间的重置，方便下次余粮A,B都重新计算
                AppUtils.saveShowLessFoodTime(mContext,mDevUID);
                if (!isFinishing()){
                    if (showLessFoodDialog != null && showLessFoodDialog.isShowing()){
                        showLessFoodDialog.dismiss();
                    }
                }
                if (!isFinishing()){
                    if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()){
                        showLessEmptyFoodDialog.dismiss();
                    }
                }
            }
        }else {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));

            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }
    //余粮不足提示
    private void mayLessFoodShow(){
        if (!isFinishing()) {
            // Shows only while the activity lives, the dialog is closed and the shared gate is
            // open. The width is set after show(): 0.733 of a 1080-pixel display truncates to 791
            // pixels.
            if (showLessFoodDialog != null &&  !showLessFoodDialog.isShowing()&& onlyOneShow) {
                onlyOneShow =false;
                showLessFoodDialog.show();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = showLessFoodDialog.getWindow().getAttributes();//获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.733); //宽度设置为屏幕的0.733
                showLessFoodDialog.getWindow().setAttributes(p); //设置生效

            }
        }
    }

    //可能没粮提示
    private void mayEmptyFoodShow(){
        if (!isFinishing()) {
            // Same rules as mayLessFoodShow and the same shared gate, so at most one of the two
            // dialogs opens per gate cycle.
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing() && onlyOneShow) {
                onlyOneShow = false;
                showLessEmptyFoodDialog.show();
                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes();//获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.733); //宽度设置为屏幕的0.733
                showLessEmptyFoodDialog.getWindow().setAttributes(p); //设置生效
            }
        }
    }

    //这个函数传入后会将相应的状态转变到已有的信息对象上去
    private void checkDevIsOnlinAndLowpower(String stat, DeviceInfo mDevic) {
        // With a null entry, the device is looked up again by this screen's uid.
        if(mDevic == null){
            mDevic = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        }
        MLog.i(TAG, "feed stat["+stat+"]");
        // The low-power markers are tested first because "audionone" and "audioexist" also appear
        // inside them; in reverse order, low battery would never be set. Text with none of the
        // four markers leaves the battery and audio flags unchanged.
        if(stat.contains("lowpower_audionone")) {
            Show_LowBattery();
            mDevic.isLowBattery = true;
            mDevice.setIsGet807Audio(0);
        }else if(stat.contains("lowpower_audioexist")){
            Show_LowBattery();
            mDevic.isLowBattery = true;
            mDevice.setIsGet807Audio(1);
        }else if(stat.contains("audionone")){
            mDevice.setIsGet807Audio(0);
            mDevic.isLowBattery =false;
        }else if(stat.contains("audioexist")){
            mDevice.setIsGet807Audio(1);
            mDevic.isLowBattery =false;
        }
        // The food flag changes only when the text lacks "offline", so an "offline" reply keeps
        // the last known food state.
        if (!stat.contains("offline")){
            if(stat.contains("lackfood")){
                mDevic.setLackfood(true);
            }else {
                mDevic.setLackfood(false);
            }
        }

        upLackfoodView(mDevic);

        MLog.i(TAG, "feed stat["+mDevic.getIsGet807Audio()+"]");
    }

    private void Show_LowBattery()
    {
        // Routed through the main-looper handler, so the dialog opens on the main thread whichever
        // thread calls this.
        Message m = handler.obtainMessage();

        m.what = OPT_SHOWLOWPOWER;

        handler.sendMessage(m);
    }

    private long getIndexDayOfTime(int indexday) {
        final long second = 24*60*60;
        SimpleDateFormat dateFormatDay = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int timeZone = c.get(Calendar.ZONE_OFFSET)/(60*60*1000) + c.get(Calendar.DST_OFFSET)/(60*60*1000);
        c.add(Calendar.MILLISECOND, -timeZone);
        c.add(Calendar.HOUR, -timeZone);
        c.setTime(new Date());
        c.set(Calendar.DATE, c.get(Calendar.DATE) - indexday );
        long till = c.getTime().getTime() /1000+second;
        return till ;
    }
    /*
        设备时间往前推 indexday 天再加一天后的时间戳（秒）
     * */
    private long getIndexDayOfDevTime(String devTime ,int indexday) {
        // Empty input or a parse failure gives 0. The device string is parsed in the phone's
        // default time zone.
        if (AppUtils.IsNullString(devTime)){
            return 0;
        }
        final long second = 24 * 60 * 60;
        try {
            Calendar c = Calendar.getInstance();
            int timeZone = c.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + c.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            c.add(Calendar.MILLISECOND, -timeZone);
            c.add(Calendar.HOUR, -timeZone);
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

            Date date = sdf.parse(devTime);

            c.setTime(date);
            // The date is moved back indexday days and 86400 seconds are added, so index 1 returns
            // the parsed instant itself and index 2 one day earlier. Calendar is lenient, so a day
            // of 0 or less rolls into the previous month.
            c.set(Calendar.DATE, c.get(Calendar.DATE) - indexday);
            long till = c.getTime().getTime() / 1000 + second;
            AppLog.Loge("打印的时间为："+AppUtils.timeDateFormatNotSec(till));
            return till;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /*
        获取设备时区和时间，并和手机时区比较，不同则弹窗提示是否更改时区
     * */
    private void getTimeZom(String uid, String token) {
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL,mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg[" + msg + "]");
                if (errorNo != 2000){
                    HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {

                D2JsonBean.D2FeederTime mBean = (D2JsonBean.D2FeederTime) object;
                String timeZone = mBean.getTimeZone();
                String setDevTime = mBean.getTime();
                // Absolute difference between the device zone and the phone's: 8 against 8 gives 0
                // and no prompt, while 0 against 8 gives 8 and opens the prompt. The request uses
                // mDevCode and a freshly read token.
                int chazhi =Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec());

                AppLog.Loge( "获取到的时区："+timeZone+"---时区差："+ chazhi+"--设备当前的时间："+setDevTime);
                //判断是否进行修改提示
                if (chazhi != 0) {
                    gotoSetTz();//提示更改时区
                }

            }
        });
    }


    private void initLoadingDialog(){
        // The user can cancel it with back or an outside touch. Otherwise updataTimeZone closes it
        // in either callback.
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    private void gotoSetTz() {
        // The prompt text is chosen from mDevice's DevMode. Cancel has no listener, and confirm
        // shows the loading dialog before sending the update.
        String notifi = AppUtils.getTimeZoneNotifi(mContext,mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"),
                notifi, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mLoadingDialog == null){
                            initLoadingDialog();
                        }
                        if(!mLoadingDialog.isShowing()){
                            mLoadingDialog.show();
                        }
                        updataTimeZone();
                    }
                });
    }
    /**
     * 供界面调用更新时区接口
     *
     */
    private void updataTimeZone() {
        if (ObjectUtil.isNullOrEmpty(mDevUID) || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))){
            return;
        }
        //更新设备时区
        DevBiz.GetD2UpdateTimeZone(Constant.NET_BASE_URL,mDevUID, getTzSec(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                HttpToast.ToastDefault(D2FeedSet806Acty.this,errorNo,msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) object;


                AppLog.Loge( "修改时区成功 数据返回 set resp msg["+resp.getMsg()+"]");
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                //重新请求设备时间
                 getFeederDevTime();
            }
        });
    }


    private String getTzSec(){
        // Turns the hour offset into a seconds string: 8 becomes "28800" and -5 becomes "-18000".
        int sec = AppUtils.getTzSec() * 3600;
        return String.valueOf(sec);
    }

    /*
        根据返回ckey查询喂食结果，最多times次
     * */
    private void getLightCkeyResult(final String ckkey, final int times) {
        // An empty key ends the query, leaving the success text on screen. weightC is reread from
        // the preference only to format the failure text.
        if (TextUtils.isEmpty(ckkey)){
            return;
        }
        final int weightC =SharedPreferUtil.getIntVal(D2FeedSet806Acty.this,"weight","dervice",0);

        DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL,mDevUID, ckkey, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String msg) {
                AppLog.Loge("查询ckey接口请求失败");
                String failText = String.format(LangComm.getString("handle_order_fail"), weightC);
                if (!StringUtils.isEmpty(failText)) {
                    mProgressDialog.showWrongProgress(failText);
                }

                // A failed query shows the failure text for 2 seconds and is not retried.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(D2FeedSet806Acty.this);
                    }
                }, 2000);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CkeyResp resp = (D2JsonBean.CkeyResp) object;
                if (resp == null){
                    return;
                }
                // Only rescode 15 asks for another query, which is sent at once with no delay
                // while the budget lasts. Every other code, or an exhausted budget, ends the
                // sequence.
                int rescode = resp.getRescode();// 查询结果状态码，15：继续查询
                int boo = isConntinue(rescode);
                if (times > 0 && boo == 1){
                    getLightCkeyResult(ckkey,times-1);
                }else {
                    //查询结束，刷新设备状态
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(D2FeedSet806Acty.this);
                            if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser) && !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))){
                                ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);
                            }
                        }
                    }, 2000);

                    if (!AppUtils.IsNullString(mDeviceTime)) {
                        AppLog.Loge( "查找Ckey,得到喂食结果，通知刷新一下数据");
                        Intent mMsg = new Intent();
                        mMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mMsg.putExtra("success_status", "1");
                        mMsg.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime,1));
                        mMsg.putExtra("mDeviceTime", mDeviceTime);
                        mMsg.putExtra("mTimeZone", mTimeZone);
                        mMsg.setAction("com.feed_fx608_fx609_food_success_status");
                        sendBroadcast(mMsg);
                    }
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode+"]resultCode["+resultCode+"]");
        /* 更多页面返回：解绑/取消授权后退出，或重新显示引导 */
        if(requestCode == OPT_DELDEV_REQUEST_CODE){
            // With RESULT_OK, cmd 2 cancels this user's permission through the server before
            // leaving, cmd 1 leaves at once, and missing extras also leave. Any other cmd does
            // nothing. OPT_GUIDE_RESULT_CODE replays the guide.
            if(resultCode == RESULT_OK){
                Bundle bData = data.getExtras();
                if(bData != null){
                    int cmd = bData.getInt("cmd");
                    if(2 == cmd){/* 被授权人删除授权后，会发送出来 */

                        AppLog.Loge("被授权人取消授权后，接收到");
                        userCancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }else if(1 == cmd){/* 删除设备调起请求，直接返回 */

                        AppLog.Loge("解除绑定，接收到");
                        pressBack();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                    }
                }else{
                    pressBack();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                }
            }else if(resultCode==OPT_GUIDE_RESULT_CODE){
                showIndicateDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * return 1 继续查询喂食结果
     * */
    public static int isConntinue(int resucode) {
        // Returns 1 only for code 15; every other code, 0 included, returns 0 and stops the ckey
        // polling.
        int isShow =0;
        if (resucode == 15) {//继续查询喂食结果
            isShow =1;
        }
        return isShow;
    }

    /**
     * Serves the shared fragment list to the pager; the count follows the list size, ten after
     * initFragmentData.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Feeder608DataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Feeder608DataFragment> mfragmentList) {
            super(fm);
            this.mfragmentList = mfragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment not yet added is returned directly. One already added is swapped into the
            // current slot first and then returned.
            Feeder608DataFragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) {
                return fragment;
            }
            //已添加过的页面，替换当前页面
            replaceCurrentFragment(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Only a FeederSelnerelDataFragment is reported as changed on notifyDataSetChanged.
            // Every other page keeps its position.
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        public void replaceCurrentFragment(Feeder608DataFragment fragment) {
            // Takes the fragment at the pager's current item. If that slot holds null, nothing is
            // swapped.
            int currentItem = mViewPager.getCurrentItem();
            Feeder608DataFragment oldFragment = mfragmentList.get(currentItem);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            // Removes the old fragment, adds the given one into the pager's container, and commits
            // with commitAllowingStateLoss so the commit is not refused after state has been
            // saved. The list slot is then overwritten to match.
            getSupportFragmentManager().beginTransaction().setTransition(4097)//TRANSIT_FRAGMENT_OPEN
                    .remove(oldFragment)
                    .add(mViewPager.getId(), fragment).commitAllowingStateLoss();
            mfragmentList.set(currentItem, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // Replays selection of page 0, so the current-day refresh broadcast goes out with the
            // present device time and zone.
            pageChangeListener.onPageSelected(0);
        }
    }

}
