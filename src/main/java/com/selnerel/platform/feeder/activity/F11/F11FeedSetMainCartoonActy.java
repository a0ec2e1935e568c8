/*
 * Drives the main screen for one feeder device: it reads the device identity from the launching
 * intent, matches it against the shared AppContext1 camera and device lists, and shows online
 * state, food level and the bound pet. A pager of ten per-day data fragments is built from a
 * device time string and a time zone. Both values first come from the phone and are replaced by
 * the server's values on each resume, and they also travel in every refresh broadcast the
 * fragments receive. Manual feeding runs from a choice dialog through a portion picker to a server
 * request, then plays an animation and sends a delayed refresh broadcast. Firmware checks, a
 * periodic refresh task, a main-thread message handler and EventBus feed events update the same
 * dialogs and device flags. The background task and ckey polling are stopped when the screen is
 * left or destroyed.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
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
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D2UpgradeProgActivity;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2ControlVersionBean;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.D806.HistoryWeightMode806Activity;
import com.selnerel.platform.feeder.activity.F01.LyF01FeedPlanActy;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.Feeder608DataFragment;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.getui.dto.FeedEventBean;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.litesuits.android.async.SimpleTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;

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

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Activity for one feeder. Its fields hold the dialogs built once in onCreate, the device time and
 * time zone shared by the pager, broadcasts and child screens, and flags that gate the background
 * work.
 */
public class F11FeedSetMainCartoonActy extends BaseFatherFragmentActivity {

    private TextView tv_devTime;
    private static final String APP_CLASS_NAME = "F11FeedSetMainCartoonActy";
    /**
     * Main-thread handler used to run the first-use guide 500 ms after it is requested.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Request code for the settings screen. onActivityResult also accepts it back as a result
     * code, and in that case the screen simply finishes.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;
    //启动引导的回调标志
    public static final int OPT_GUIDE_RESULT_CODE = 3002;
    private ImageButton btnimg_back2main;
    private ImageView btn_more;
    private TextView tv_title;
    private String mDevCode;
    private int mDevMode;
    private MyCamera mCamera;
    /**
     * Snapshot taken from the launching extras and only assigned in onCreate. Owner checks, the
     * device code, the mode and permissions used throughout come from this launch state, not from
     * the live list.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Live entry looked up by UID in AppContext1.DeviceList. It is looked up again on resume,
     * before planned feeding, after a feed, in the owner time check and before the time-zone
     * dialog, and it is null whenever the list has no match.
     */
    private DeviceInfo mDevice;
    private String mDevUID;
    private String mDevUUID;
    private static final String TAG = "dcg";
    /**
     * The choice dialog opened by the feed button; its two buttons run handListener and
     * planListener.
     */
    private Dialog selectFeedWayDialog;//选择喂食方式
    private Dialog showLessFoodDialog;//弹出提示框
    private Dialog showLessEmptyFoodDialog;//弹出提示框
    private Dialog showLowpowerDialog;//弹出提示框

    /**
     * Ten day pages, rebuilt by initFragmentData. MyPagerAdapter keeps a reference to this same
     * list object, so an entry it replaces also changes here.
     */
    private List<Feeder608DataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;

    private ImageView iv_modePic;
    private GifImageView gif_modePic;
    private View ll_feed_byhand;
    private TextView tv_weight_label;
    private TextView tv_weight_status;
    private TextView tv_selectTime;
    private View ll_feed_history;
    private MyViewPager mViewPager;
    private LinearLayout ll_petInfo;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name;
    private LinearLayout ll_hasPet;
    private LinearLayout ll_noPet;
    private TextView tv_noPet;

    private LinearLayout ll_onlineStatus;
    private TextView tv_bgStatus;
    private TextView tv_onlineStatus;
    private ImageView iv_feed_byhand;

    private PetInfo mDevPetInfo;

    /**
     * The next three dialogs serve feed events from onMessageEvent. The blocking and motor-error
     * dialogs are created on first need and reused; the over-portion dialog is recreated for each
     * event.
     */
    public Dialog mGrainblockingDialog;//余粮阻塞
    public Dialog mFeedErrorDialog;//喂食器错误对话框
    public Dialog mPressFeedFailedDialog;//超过最大喂食份数对话框
    private boolean isCheckOnline = false;
    /**
     * True until the first pet lookup, so the loading spinner appears on the first resume only and
     * not on later ones.
     */
    private boolean isFirst;
    /**
     * Round count for the periodic refresh task. With the 20-second sleep before each round, 600
     * rounds cover 12,000 seconds, about 200 minutes, before the task ends by itself.
     */
    private final static int FIND_BY_UDP_TIMES = 600;
    /**
     * Upper bound passed to the portion picker. byHandFeed sets it to 20 for mode 16 and to 15 for
     * mode 17. Any other mode keeps the value already held, which is 39 on a fresh instance.
     */
    private int MAX_WEIGHT_COUNT = 39;//喂食的最大重量
    /**
     * Attempts allowed per ckey poll. parseSucCkey spaces the retries about one second apart, so a
     * poll that keeps getting "continue" replies gives up after about 15 seconds.
     */
    private static final int MAX_GET_CKEY_TIME = 15;

    /**
     * what codes for the handler below. 101 starts ckey polling, 102 and 103 carry polling
     * results, and 107, 108, 116 and 118 update online, battery and low-power state. 104 is
     * instead the request code for the upgrade screen.
     */
    private static final int OPT_DEVINFO_806_NET = 101;
    private static final int OPT_GETCKEY_RESP = 102;
    private static final int OPT_GETCKEY_GETUPDATE_RESP = 103;
    private static final int OPT_UPGRADE_ACTY = 104;

    private static final int OPT_SETDEVOFFLINE = 107;
    private static final int OPT_SETDEVONLINE = 108;
    private static final int OPT_SETDEV806N_STATUS = 116;
    private static final int OPT_SHOWLOWPOWER = 118;

    /**
     * Allows at most one of the two food dialogs to open until food is reported as enough again.
     * mayLessFoodShow and mayEmptyFoodShow clear it when they show a dialog, and only the
     * food-enough branch of upLackfoodView sets it back.
     */
    private boolean onlyOneShow = true;

    /**
     * Time zone handed to pages, broadcasts and the history screen. It starts from
     * AppUtils.getTzSec() and is replaced by the device's value in checkUpdateTimeZone.
     */
    private int mTimeZone = 0;

    /**
     * Device clock as text in the form yyyy-MM-dd HH:mm:ss, which is the pattern
     * getIndexDayOfDevTime and the ticker parse. Text that fails to parse makes
     * getIndexDayOfDevTime return 0.
     */
    private String mDeviceTime = "";
    private static final int TIME_MAX_COUNT = 10;


    private boolean hasPet = false;

    /**
     * True between onResume and onPause. Each SerCheckDevOnline run checks it, so a paused screen
     * sends no periodic refresh broadcasts.
     */
    private boolean isResume = false;

    /**
     * Set from the update-version poll: rescode 18 makes it true, any other rescode makes it
     * false.
     */
    private boolean mIsEnableUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("F11的操作界面============");
        // Pairs with the unregister in onDestroy. While registered, plan-change and feed events
        // arrive in onMessageEvent on the main thread.
        EventBus.getDefault().register(this);//eventbus
        isFirst = true;
        // The extras must contain mDeviceInfo, because getDeviceCode is called on it right away. A
        // missing dev_mode falls back to 16.
        Bundle bundle = getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        mDevMode = bundle.getInt("dev_mode", 16);
        AppLog.Loge("传进来 " + "mDevUID[" + mDevUID + "]devmode[" + mDevMode + "]");

        // Camera and device are matched by UID in the shared lists; either result is null when no
        // entry matches.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        // Each of these dialogs is created once here and later only shown or dismissed, so its
        // text is fixed at creation. handListener and planListener are field initializers, so they
        // already exist when showFeedWay receives them.
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less") + "\n" + LangComm.getString("under_Strong_Light"));
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty") + "\n" + LangComm.getString("under_Strong_Light"));
        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
        showLowpowerDialog = MyDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("battery_too_low"), LangComm.getString("confirm"), null);
        initView();
        // The boolean stored under the class name records that the guide has been shown. bd1 and
        // bd2 are separate stored strings that change the choice below.
        boolean show = BleSharedPre.getBoolean(this, "F11FeedSetMainCartoonActy", false);
        String bd1=SharedPreUtil.getString(this,"bd1");
        String bd2=SharedPreUtil.getString(this,"bd2");
        LgqLogPlus.e("第一次进来。。。。。 " + show+"....."+bd1);
        // With no bd1 stored, the guide shows once, and later entries go to the bind-pet prompt or
        // to the food check. With bd1 stored, the same choice happens only when bd1 equals the
        // live device's UID. In that case a bd2 of "0" forces the guide once and changes bd2 to
        // "1". A bd1 for another device, or a null mDevice, skips guide, prompt and food dialogs
        // entirely.
        if(bd1==null){
            if (!show) {
                BleSharedPre.putBoolean(this, "F11FeedSetMainCartoonActy", true);
                showIndicateDialog();
            } else {
                boolean firstShowBindPet = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
                if (firstShowBindPet) {
                    showBindPetDialog();
                } else {
                    upLackfoodView(mDeviceInfo);
                }
            }
        }else {
            if(mDevice != null && bd1.equals(mDevice.getUID())){
                if("0".equals(bd2)){
                    SharedPreUtil.putString("bd2","1");
                    BleSharedPre.putBoolean(this, "F11FeedSetMainCartoonActy", true);
                    showIndicateDialog();
                }else{
                    boolean firstShowBindPet = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
                    if (firstShowBindPet) {
                        showBindPetDialog();
                    } else {
                        upLackfoodView(mDeviceInfo);
                    }
                }
            }
        }
        // Runs on every create and sets the online and food labels without opening any dialog,
        // even when upLackfoodView has just done the same.
        upFirstView(mDeviceInfo);

        // Builds the pages from phone time so the pager has content before the resume-time fetch
        // replaces the time and zone with the device's.
        initDataByOffine();
    }

    /**
     * 离线，使用默认数据进行展示
     */
    private void initDataByOffine() {
        // Offline defaults: the phone's zone from AppUtils.getTzSec() and the phone clock from
        // AppUtils.onLoadTime() stand in for the device values until checkUpdateTimeZone succeeds.
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        mTimeZone = AppUtils.getTzSec();
        mDeviceTime = AppUtils.onLoadTime();
        AppLog.Loge("设备的时区---:" + mTimeZone + "--设备上的时间为：" + mDeviceTime);
        initFragmentData();

    }

    /**
     * Inflates the layout and binds the views. It must run before any view field is touched, since
     * every one of them comes from this layout; onCreate calls it right after the dialogs are
     * built.
     */
    private void initView(){
        setContentView(R.layout.f11_feeding_activity);
        tv_devTime = (TextView) getView(R.id.tv_devTime);
        iv_modePic = (ImageView) getView(R.id.iv_modePic);
        gif_modePic = (GifImageView) getView(R.id.gif_modePic);
        ll_feed_byhand = getView(R.id.ll_feed_byhand);
        tv_weight_label = (TextView) getView(R.id.tv_weight_label);
        tv_weight_status = (TextView) getView(R.id.tv_weight_status);
        tv_selectTime = (TextView) getView(R.id.tv_selectTime);
        ll_feed_history = getView(R.id.ll_feed_history);
        mViewPager = (MyViewPager) getView(R.id.view_page);
        ll_petInfo = (LinearLayout) getView(R.id.ll_petInfo);
        iv_pet_logo = (CircularImageView) getView(R.id.iv_pet_logo);
        ll_hasPet = (LinearLayout) getView(R.id.ll_hasPet);
        tv_pet_name = (TextView) getView(R.id.tv_pet_name);
        ll_noPet = (LinearLayout) getView(R.id.ll_noPet);
        tv_noPet = (TextView) getView(R.id.tv_noPet);
        ll_onlineStatus = (LinearLayout) getView(R.id.ll_onlineStatus);
        tv_bgStatus = (TextView) getView(R.id.tv_bgStatus);
        tv_onlineStatus = (TextView) getView(R.id.tv_onlineStatus);
        // The pet rows and the status row start hidden. getDevBindPet shows one of the pet rows,
        // and upFirstView or upLackfoodView shows the status row. The pager stays hidden until
        // initFragmentData gives it an adapter.
        tv_noPet.setText(LangComm.getString("pet_no"));
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_onlineStatus.setVisibility(View.GONE);
        ll_petInfo.setOnClickListener(showPetClickListener);
        ll_petInfo.setOnClickListener(showPetClickListener);
        mViewPager.setVisibility(View.GONE);
        // The device-time label is shown only when the build channel equals the literal "ceshi";
        // every other channel hides it.
        String channel = ManifestUtil.getChannel(mContext);
        if (channel.equals("ceshi")) {
            tv_devTime.setVisibility(View.VISIBLE);
        } else {
            tv_devTime.setVisibility(View.GONE);
        }
        tv_weight_label.setText(LangComm.getString("food_status"));
        ll_feed_byhand.setOnClickListener(feedByHandClickListener);
        ll_feed_history.setOnClickListener(feedHistoryClickListener);
        btnimg_back2main = (ImageButton) findViewById(R.id.btn_back);
        btnimg_back2main.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_more.setOnClickListener(btnMoreOnClickListener);
    }


    /**
     * 初始化fragment数据
     */
    private void initFragmentData() {
        // Called from initDataByOffine and after each successful time fetch. Each call discards
        // the old pages and builds ten new ones from the current mDeviceTime and mTimeZone.
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        // Page i gets its startTime from day index i+1. Index 1 gives the device time itself and
        // index 2 gives one day earlier, so page 0 is the current day and page 9 is nine days
        // back.
        for (int i = 0; i < 10; i++) {
            Feeder608DataFragment feeder608_DataFragment = new Feeder608DataFragment();
            Bundle args = new Bundle();
            args.putString("mDevUID", mDevUID);
            args.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i + 1));
            args.putString("mDevCode", mDeviceInfo.getDeviceCode());
            args.putString("mDeviceTime", mDeviceTime);
            args.putInt("mTimeZone", mTimeZone);
            feeder608_DataFragment.setArguments(args);
            fragmentList.add(feeder608_DataFragment);
        }
        // A new adapter over the rebuilt list. The date label is set directly to page 0's day here
        // instead of being left to the page listener.
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        // Removing before adding keeps a single registration across repeated rebuilds. Without it,
        // each rebuild would add one more copy and every page change would broadcast several
        // times.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 显示指示dialog
     */
    private void showIndicateDialog() {
        // Five guide targets in order: manual feed button, pet row, feed history, pager and the
        // more button. When the guide completes, the bind-pet prompt or the food check runs, which
        // is the same choice onCreate makes when the guide is skipped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> mIndicateList = new ArrayList<>();
                mIndicateList.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false));
                mIndicateList.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), false));
                mIndicateList.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("guide_feed_history"), false,true));
                mIndicateList.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("guide_feed_data"), false));
                mIndicateList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));
                IndicateDialog.showIndicate(F11FeedSetMainCartoonActy.this, mIndicateList, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        AppLog.Loge("-----showBefoer---index:" + index);
                    }

                    @Override
                    public void showAfter(int index) {
                        AppLog.Loge("-----showAfter---index:" + index);
                    }

                    @Override
                    public void complete() {
                        boolean firstShowBindPet = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
                        if (firstShowBindPet) {
                            showBindPetDialog();
                        } else {
                            upLackfoodView(mDeviceInfo);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops the periodic task's broadcasts while the screen is hidden; the
        // task itself keeps sleeping and looping.
        isResume = false;
    }

    @Override
    protected void onResume() {
        // Each resume fetches device time and zone, refreshes the title and pet, starts the
        // periodic refresh (a no-op if it is already running) and may check firmware.
        super.onResume();
        checkUpdateTimeZone();
        isResume = true;
        //刷新一下设备信息
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // The title prefers the live device's nickname, then the launch snapshot's. An empty
        // nickname leaves the previous text in place, and only the case with neither object clears
        // it.
        if (mDevice != null) {
            String title = mDevice.getNickName();
            if (!AppUtils.IsNullString(title)) {
                tv_title.setText(title);
            }
        } else {
            if (mDeviceInfo != null) {
                String title = mDeviceInfo.getNickName();
                if (!AppUtils.IsNullString(title)) {
                    tv_title.setText(title);
                }
            } else {
                tv_title.setText("");
            }
        }
        getDevBindPet();
        Handler_onResumae();
        // A stored true under this key skips the firmware check for this resume only, because the
        // key is written back to false right after.
        boolean needShow = SharedPreferUtil.getBooleanVal(mContext, "checkVersion_id_" + mDevUID, "DevInfo");
        if (!needShow) {
            checkVersion();
        }
        SharedPreferUtil.setBooleanVal(mContext, "checkVersion_id_" + mDevUID, "DevInfo", false);
    }

    /**
     * 检查时区
     */
    private void checkUpdateTimeZone() {
        // Needs the live device. When the list has no match, nothing is requested and the
        // phone-based time and zone stay in use.
        if (mDevice != null) {
            F01Biz.getF01Time(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    // On success the device zone replaces mTimeZone, owners may get the mismatch
                    // dialog, and the bean's millisecond time is divided by 1000 and formatted
                    // into mDeviceTime. The pages are then rebuilt from the new values and a
                    // camera IO request is sent. A null bean changes nothing.
                    F01TimeBean bean = (F01TimeBean) obj;
                    LgqLogPlus.e("获取时区。。。。" + MyByteUtil.parseObjToJsonStr(bean));
                    if (bean != null) {
                        AppLog.Loge("时区判断");
                        mTimeZone = bean.getTimezone();
                        if(mDeviceInfo!=null && mDeviceInfo.getIsOwner()==1) {
                            GetTimezoneCheckIsSameValue(bean);
                        }
                        long currentTime = bean.getTime() / 1000;
                        mDeviceTime = AppUtils.timeDate(currentTime);
                        int diffTz = Math.abs(mTimeZone - AppUtils.getTzSec());
                        AppLog.Loge("获取到的时区：" + mTimeZone + "---时区差：" + diffTz + "--设备当前的时间：" + "---设备时间mDeviceTime：" + mDeviceTime);
                        initFragmentData();
                        //模拟刷新第一个fragment
                        mViewPager.setCurrentItem(0);
                        LiveCheckAliveAndRestartShow();
                    }
                }
            });
        }


    }

    /**
     * 获取时区，判断是否与本地一致，不一致，弹窗
     *
     * @param bean
     */
    private void GetTimezoneCheckIsSameValue(F01TimeBean bean) {
        // Compares the device zone and the phone zone as plain integers, so only an exact match
        // avoids the dialog. The live device must also report owner.
        if (null != bean) {
            int timezone = bean.getTimezone();
            LgqLogPlus.e("本地时区。。。。 " + timezone);
            if (timezone != AppUtils.getTzSec()) {
                if(mDevice.getIsOwner()==1) {
                    View_ShowChangeTImezoneDialog();
                }
            }
        }
    }

    /**
     * 展示改变时间的dialog
     */
    private void View_ShowChangeTImezoneDialog() {
        // The device is read again from the list. A missing device or a DevMode of 0 shows no
        // dialog, and confirming the dialog pushes phone time and zone through setF01TimeZone.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null && mDevice.getDevMode() != 0) {
            String descriptionStr = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
            AppDialog.showTwoButton(F11FeedSetMainCartoonActy.this, LangComm.getString("time_change_title"), descriptionStr, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setF01TimeZone();
                }
            });
        }
    }

    private void setF01TimeZone() {
        // The loading dialog is created on first use and reused afterwards.
        if (mLoadingDialog == null) {

            initLoadingDialog();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // Phone time is sent in milliseconds. The 1000L literal makes the product a long, so it
        // cannot wrap the way an int multiplication would.
        String time = "" + AppUtils.getNowTime() * 1000L;
        String timezone = "" + AppUtils.getTzSec();

        // Sends phone time and zone for the device code. The spinner closes on either outcome, and
        // on success checkUpdateTimeZone reads the time back so the pages pick up the updated
        // values.
        F01Biz.setF01Time(mDevice.getDeviceCode(), time, timezone, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AppLog.Loge("时区修改成功");
                LiveCheckAliveAndRestartShow();
                checkUpdateTimeZone();
            }
        });
    }

    private void LiveCheckAliveAndRestartShow() {
        // The camera is looked up again so the current list entry is used. With a camera found, IO
        // control 810 with the audio-out-format request payload is sent on channel 0; any
        // exception goes to the crash reporter and is otherwise swallowed.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null) {
            if (AppContext1.CameraList.isEmpty()) {
                return;
            }
            try {
                byte[] transdata = AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent();
                mCamera.sendIOCtrl(0, 810, transdata);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }

        }
    }

    private void checkVersion() {
        // Only owners are checked, and an offline device returns quietly without a dialog.
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            if (EveryWhereCamera.isDevOfflineNoDialog(this, mDevice)) {
                return;
            }
            //检查版本，判断版本是否需要强制更新
            dealWithDeviceUpdate();
        }
    }


    /**
     * 检查设备是否需要更新
     */
    private void dealWithDeviceUpdate() {
        // Shows the spinner and asks the server for the update policy. A reply with no update
        // status, or a status of 0, ends the check. Only an explicit forceUpdate of true opens the
        // blocking update dialog.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.controlD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // Failure code 2000 closes the spinner without a toast; every other failure code
                // is shown.
                if (code != 2000) {
                    HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                }
                mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                D2ControlVersionBean versionBean = (D2ControlVersionBean) obj;
                AppLog.Loge("检查版本，判断版本是否需要强制更新,isForceUpdate:" + versionBean.getForceUpdate());
                Integer status = versionBean.getUpdateStatus();
                if (status == null || status == 0) {
                    return;
                }
                if (versionBean.getForceUpdate() != null && versionBean.getForceUpdate()) {
                    needUpdateDev(true);
                }
            }
        });
    }

    /**
     * 检查设备是否需要更新
     */
    private void checkDerviceVersion() {
        // Asks whether a newer firmware exists. A true reply starts the firmware-version ckey
        // chain through startGetVerAnWifiSignal, and a failure shows a toast.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.checkD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(), this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                boolean isUpdate = (Boolean) obj;
                AppLog.Loge("检查版本，判断版本是否需要更新,isUpdate:" + isUpdate);
                if (isUpdate) {
                    startGetVerAnWifiSignal();
                }
            }
        });
    }

    /**
     * 是否需要升级
     * @param isForceUpdate
     */
    private void needUpdateDev(boolean isForceUpdate) {
        // Nothing is shown when the flag is false or the activity is finishing. Cancel leaves the
        // screen through pressBack, so this dialog cannot be dismissed while staying here; confirm
        // goes to the upgrade screen.
        if (isForceUpdate && !isFinishing()) {
            AppDialog.showTwoButton(F11FeedSetMainCartoonActy.this, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"), LangComm.getString("cancel"), LangComm.getString("Go_Updata"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pressBack();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    devUpdate();
                }
            });
        }
    }

    /**
     * Runnable executed by the periodic task. The constructor arguments are only logged. Each run
     * broadcasts a page-0 refresh with day index 1 and the current device time and zone, but only
     * while the screen is resumed.
     */
    private class SerCheckDevOnline implements Runnable {
        String userid;
        String devuid;
        String strPlatform;
        String strRandom;

        public SerCheckDevOnline(String userid, String devuid, String plat, String clean) {
            this.userid = userid;
            this.devuid = devuid;
            this.strPlatform = plat;
            this.strRandom = clean;
        }

        @Override
        public void run() {
            AppLog.Loge("心跳请求设备状态 userinfo req[" + " []uid[" + userid + "]deuid[" + devuid + "]plat[" + strPlatform + "]" + strRandom + "]resultcode[" + "]");
            if (isResume) {
                AppLog.Loge("通知刷新一下数据");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(intent);
            }

        }
    }

    private void startGetVerAnWifiSignal() {

        // An empty device UID ends the chain here; otherwise the firmware-version request starts
        // it.
        if (!ObjectUtil.isNullOrEmpty(mDevUID)) {
            Serv_CheckDevInfoByNet(mDevUID, AppUtils.getUserToken(mContext));
        }
    }

    /**
     * Gate for ckey polling. The handler sets it when polling starts and onDestroy clears it. Each
     * poll step returns at once while it is false, which ends any pending retry chain.
     */
    boolean th_ckeckckey = false;

    private void Th_Handler_CheckMsgV2Stop() {
        th_ckeckckey = false;
    }

    /**
     * 用户设备ckey校验
     *
     * @param uid
     * @param ckey
     * @param checktimes
     */
    private void Th_Handler_CheckMsgV2(final int cmd, final String uid, final String usertoken, final String ckey, final int checktimes) {
        // cmd 121 queries update-version results and any other cmd queries generic ckey results.
        // Both replies go to a parseSucCkey overload that decides whether to retry, while a
        // failure shows a toast and ends the chain.
        if (!th_ckeckckey) {
            return;
        }
        String url = Constant.NET_BASE_URL;
        if (cmd == 121) {
            DevBiz.GetD2GetVerCkeyResult(url, uid, ckey, usertoken, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);

                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D2JsonBean.CkeyGetUpdateVerResp resp = (D2JsonBean.CkeyGetUpdateVerResp) obj;
                    parseSucCkey(resp, checktimes, cmd, ckey);
                }
            });
        } else {
            DevBiz.GetD2GetCkeyObjectResult(url, uid, ckey, usertoken, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);

                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D2JsonBean.CkeyResp2 resp = (D2JsonBean.CkeyResp2) obj;
                    parseSucCkey(resp, checktimes, cmd, ckey);
                }
            });
        }
    }

    /**
     * Decides between retrying and reporting, based on the reply's rescode and the attempts left.
     * A null reply ends the chain silently.
     */
    private void parseSucCkey(D2JsonBean.CkeyResp2 resp, int checktimes, int cmd, String ckey) {
        if (resp == null) {
            return;
        }
        int rescode = resp.getRescode();
        int retcode = resp.getRetcode();
        int remait_times = checktimes - 1;
        int isConntinue = isConntinue(rescode);
        MLog.i("D2Deviceinfo", "int[" + resp.getMsg() + "]msg[]remait[" + remait_times + "]");
        // The chain retries while rescode maps to continue and attempts remain. Example with
        // checktimes 15: each "continue" reply sleeps one second on a new thread and polls again
        // with 14, 13 and so on, and the reply that arrives with checktimes 1 leaves 0 remaining
        // and is reported. At most 15 queries run.
        if ((remait_times) > 0 && (isConntinue == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, remait_times);
                }
            }).start();

        } else {
            String msg = "";
            if (resp.getMsg() != null) {
                msg = resp.getMsg().toString();
            }
            // The result goes through the main-looper handler so the OPT_GETCKEY_RESP work runs on
            // the main thread. checktimes is the attempt count that was left when polling stopped.
            Message resmsg = handler.obtainMessage();
            resmsg.what = OPT_GETCKEY_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("code", retcode);
            bundle.putInt("cmd", cmd);
            bundle.putString("resp", msg);
            bundle.putInt("checktimes", checktimes);
            resmsg.setData(bundle);
            handler.sendMessage(resmsg);
        }


    }

    /**
     * Same retry rule for update-version replies. Here rescode and retcode arrive as text and are
     * parsed with Integer.valueOf, so non-numeric text throws NumberFormatException.
     */
    private void parseSucCkey(D2JsonBean.CkeyGetUpdateVerResp resp, int checktimes, int cmd, String ckey) {
        if (resp == null) {
            return;
        }
        int rescode = Integer.valueOf(resp.getRescode());
        int retcode = Integer.valueOf(resp.getRetcode());
        int remait_times = checktimes - 1;
        int isConntinue = isConntinue(rescode);
        MLog.i("D2Deviceinfo", "int[" + resp.getMsg() + "]msg[]remait[" + remait_times + "]");
        if ((remait_times) > 0 && (isConntinue == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, remait_times);
                }
            }).start();

        } else {
            Message resmsg = handler.obtainMessage();
            resmsg.what = OPT_GETCKEY_GETUPDATE_RESP;
            String newS = "";
            String oldS = "";
            // The first msg entry supplies the new and old version. A null or empty list leaves
            // both as empty strings because the exception is caught.
            try {
                newS = resp.getMsg().get(0).getNewX();
                oldS = resp.getMsg().get(0).getOld();
            } catch (Exception e) {

            }

            Bundle bundle = new Bundle();
            bundle.putInt("code", retcode);
            bundle.putInt("rescode", rescode);
            bundle.putInt("cmd", cmd);
            bundle.putString("newver", newS);
            bundle.putString("oldver", oldS);
            bundle.putInt("checktimes", checktimes);
            resmsg.setData(bundle);
            handler.sendMessage(resmsg);
        }
    }

    /**
     * True while the periodic task runs. It blocks a second task on later resumes and is the
     * loop's stop signal; stopAllThread, onCancelled and onPostExecute clear it.
     */
    boolean ThLiteSingle_Running = false;
    SimpleTask<Integer> Th_FindlerSingleBroast;
    SerCheckDevOnline SerCheckOnline;

    /**
     * 定时通知刷新数据，每20秒一次
     */
    private void ThLite_GetWifiListBySingleWorker(final String deviceuid) {
        // Returns at once if a task is already running, so repeated resumes keep a single task.
        if (ThLiteSingle_Running) {
            return;
        }
        SerCheckOnline = new SerCheckDevOnline(ResultDataLogin.strUser, deviceuid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
        ThLiteSingle_Running = true;
        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                // Each round checks the flag, sleeps 20 seconds and then hands SerCheckOnline to a
                // cached pool, so the first broadcast comes 20 seconds after start. The loop ends
                // when the flag goes false, when the sleep is interrupted, or after 600 rounds.
                ExecutorService exec = Executors.newCachedThreadPool();
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    if (!ThLiteSingle_Running) {
                        return null;
                    }
                    MLog.i(TAG, "Th_FindlerSingleBroast[ running]");
                    try {
                        Thread.sleep(20 * 1000);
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
                ThLiteSingle_Running = false;
                MLog.i(TAG, "ThLiteSingle_Running onCancelled");
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                ThLiteSingle_Running = false;
            }

        };
        Th_FindlerSingleBroast.execute();
    }

    private void Serv_CheckDevInfoByNet(final String deviceuid, String token) {
        // Only retcode 20000 continues. Its ckey is posted as OPT_DEVINFO_806_NET with cmd 109,
        // which starts polling; other codes and null replies end quietly, and a failure shows a
        // toast.
        DevBiz.GetD2GetFirmwareVersion(Constant.NET_BASE_URL, deviceuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) obj;
                int rescode = 0;
                if (resp != null) {
                    MLog.i(TAG, "ckey[" + resp.getRetcode() + "]");
                    rescode = Integer.valueOf(resp.getRetcode());
                    if (rescode == 20000) {
                        String ckey = resp.getCkey();
                        Message resmsg = handler.obtainMessage();
                        resmsg.what = OPT_DEVINFO_806_NET;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", rescode);
                        bundle.putInt("cmd", 109);
                        bundle.putString("ckey", ckey);
                        resmsg.setData(bundle);
                        handler.sendMessage(resmsg);
                    }
                }
            }
        });

    }

    /**
     * Main-looper handler returned by getHandler, so anything posted through it is handled here on
     * the main thread, including the polling results sent from worker threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String requestDevice = b.getString("requestDevice");
            byte[] data = b.getByteArray("data");

            if (requestDevice != null && AppContext1.DeviceList != null) {
                for (int m = 0; m < AppContext1.DeviceList.size(); m++) {
                    if ((AppContext1.DeviceList.get(m)).UUID.equalsIgnoreCase(requestDevice)) {
                        DeviceInfo ptrDeviceInfo = AppContext1.DeviceList.get(m);
                        break;
                    }
                }
                MyCamera ptrCamera = null;
                for (int i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (AppContext1.CameraList.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
                        ptrCamera = AppContext1.CameraList.get(i);
                        break;
                    }
                }
                if (ptrCamera == null) {
                    for (int m = 0; m < AppContext1.DeviceList.size(); m++) {
                        if ((AppContext1.DeviceList.get(m)).UID.equalsIgnoreCase(requestDevice)) {
                            DeviceInfo ptrDeviceInfo = AppContext1.DeviceList.get(m);
                            break;
                        }
                    }
                }
                for (int m = 0; m < AppContext1.CameraList.size(); m++) {
                    if ((AppContext1.CameraList.get(m)).getUID().equalsIgnoreCase(requestDevice)) {
                        ptrCamera = AppContext1.CameraList.get(m);
                        break;
                    }
                }
            }
            switch (msg.what) {
                // Sets th_ckeckckey and starts polling with the full 15 attempts for the ckey
                // carried in the message.
                case OPT_DEVINFO_806_NET: {
                    int cmd = b.getInt("cmd");
                    String ckey = b.getString("ckey");
                    th_ckeckckey = true;
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(F11FeedSetMainCartoonActy.this.mContext), ckey, MAX_GET_CKEY_TIME);
                }

                break;

                case OPT_GETCKEY_RESP: {
                    int cmd = b.getInt("cmd");
                    int code = b.getInt("code");
                    String resp = b.getString("resp");
                    MLog.i(TAG, "ckey resp[" + resp + "]cmd =[" + code + "]cmd[" + cmd + "]");

                    // Only code 20000 is acted on. For cmd 109 the square brackets are removed
                    // before logging, so a reply of "[1.2]" is logged as V1.2.
                    if (code == 20000) {
                        if (cmd == 110) {

                        } else if (cmd == 109) {
                            final String ver = resp.replace("[", "").replace("]", "");
                            AppLog.Loge("获取到，设备的版本号为：" + "V" + ver);
                        }
                    }
                }
                break;

                //校验升级号
                case OPT_GETCKEY_GETUPDATE_RESP: {
                    int cmd = b.getInt("cmd");
                    int rescode = b.getInt("rescode");
                    int code = b.getInt("code");
                    String newver = b.getString("newver");
                    String oldver = b.getString("oldver");

                    // For cmd 121 with code 20000, rescode 18 flags an update and opens the
                    // forced-update dialog. Any other rescode calls needUpdateDev(false), which
                    // shows nothing.
                    if (code == 20000) {
                        if (cmd == 121) {
                            mIsEnableUpdate = (rescode == 18);
                            AppLog.Loge("设备需要升级标志：" + mIsEnableUpdate + "固件版本号为：" + "V" + oldver);
                            needUpdateDev(mIsEnableUpdate);
                        }
                    }
                }
                break;
                // Online changes edit the shared DeviceInfo in place and post EBFragment 264 so
                // listeners can redraw. A null or empty device still gets the event post.
                case OPT_SETDEVOFFLINE:
                {
                    isCheckOnline = false;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = false;
                        mDevice.Status = LangComm.getString("offline");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));

                }
                break;

                case OPT_SETDEVONLINE: {
                    isCheckOnline = true;

                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = true;
                        mDevice.Status = LangComm.getString("online");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                }
                break;
                // Both flags come in the message's arg fields. Online state and battery are
                // written to the live device only when it exists, and event 264 is posted either
                // way.
                case OPT_SETDEV806N_STATUS: {
                    int onlinStatus = msg.arg1;//1 在线
                    int batteryStatus = msg.arg2;//1 低电量
                    AppLog.Loge("在线状态(1 : 0;//1 在线)onlinStatus:" + onlinStatus + "--电量状态(1 : 0;//1低电量)batteryStatus:" + batteryStatus);
                    if (onlinStatus == 1) {//在线
                        isCheckOnline = true;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = true;
                            mDevice.Status = LangComm.getString("online");
                        }
                    } else {
                        //离线
                        isCheckOnline = false;
                        if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                            mDevice.Online = false;
                            mDevice.Status = LangComm.getString("offline");
                        }
                    }
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.isLowBattery = batteryStatus == 1;
                    }
                    EventBus.getDefault().post(new EBFragment(264, null));
                }

                break;
                case OPT_SHOWLOWPOWER: {
                    initLowBatteryDialog();
                }
                break;
            }
        }
    };

    private void initLowBatteryDialog() {
        // Shows the prebuilt low-battery dialog unless the activity is finishing or the dialog is
        // already open.
        if (!isFinishing()) {
            if (showLowpowerDialog != null && !showLowpowerDialog.isShowing()) {
                showLowpowerDialog.show();
            }
        }
    }


    /**
     * 在线状态
     *
     * @param mDevice
     */
    private void upFirstView(DeviceInfo mDevice) {
        // Sets labels only, without dialogs. When online, the food label reads less or enough from
        // isLackfood; when offline, the food label is greyed out and reads offline. The parameter
        // hides the mDevice field, and both callers pass the launch snapshot.
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if (mDevice.isOnline()) {//在线
            devStatusShowUI(true);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (mDevice.isLackfood()) {//缺粮
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
            } else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
                tv_weight_status.setText(LangComm.getString("food_enough"));
            }
        } else {//离线
            devStatusShowUI(false);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }

    /**
     * 在线状态
     *
     * @param mDevice
     */
    private void upLackfoodView(DeviceInfo mDevice) {
        // Same labels as upFirstView, and it also runs the low-food reminder rules while online.
        ll_onlineStatus.setVisibility(View.VISIBLE);
        if (mDevice.isOnline()) {//在线
            devStatusShowUI(true);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (mDevice.isLackfood()) {//缺粮
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
                // isShowLessFoodDlg gates every reminder. A pending firstClickFeed flag shows the
                // empty dialog and clears itself. Otherwise the counter decides: 0 or less shows
                // the low-food dialog, 1 shows the empty dialog, and 2 or more shows nothing. The
                // counter is then advanced through addShowLessFoodDialogTime. For example, after
                // the low-food dialog at 0, a successful feed resets the counter to 1, so the next
                // check shows the empty dialog.
                boolean isShow = AppUtils.isShowLessFoodDlg(mContext, mDevUID);
                if (isShow) {
                    boolean firstClickFeed = SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                    if (firstClickFeed) {
                        SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                        mayEmptyFoodShow();
                    } else {//其他
                        int time = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                        if (time <= 0) {
                            mayLessFoodShow();
                        } else if (time == 1) {
                            mayEmptyFoodShow();
                        } else {
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                    AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
                }
            } else {
                // Enough food ends the reminder cycle: the time is saved, onlyOneShow is set
                // again, and any open food dialog is closed.
                tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
                tv_weight_status.setText(LangComm.getString("food_enough"));
                onlyOneShow = true;
                AppUtils.saveShowLessFoodTime(mContext, mDevUID);
                if (!isFinishing()) {
                    if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                        showLessFoodDialog.dismiss();
                    }
                }
                if (!isFinishing()) {
                    if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                        showLessEmptyFoodDialog.dismiss();
                    }
                }
            }
        } else {//离线
            devStatusShowUI(false);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }

    private void mayLessFoodShow() {
        // The dialog is widened to 73.3% of the display width after it is shown. On a 1080-pixel
        // display that gives (int) 791.64, which is 791 pixels.
        if (!isFinishing()) {
            if (showLessFoodDialog != null && !showLessFoodDialog.isShowing()) {
                if (onlyOneShow) {
                    onlyOneShow = false;
                    showLessFoodDialog.show();
                    Display display1 = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams attributes = showLessFoodDialog.getWindow().getAttributes();
                    attributes.width = (int) (display1.getWidth() * 0.733);
                    showLessFoodDialog.getWindow().setAttributes(attributes);
                }
            }
        }
    }

    private void mayEmptyFoodShow() {
        // Same rules as mayLessFoodShow but for the empty-food dialog. Both share onlyOneShow, so
        // whichever opens first blocks the other.
        if (!isFinishing()) {
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()) {
                if (onlyOneShow) {
                    onlyOneShow = false;
                    showLessEmptyFoodDialog.show();
                    Display display1 = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams attributes = showLessEmptyFoodDialog.getWindow().getAttributes();
                    attributes.width = (int) (display1.getWidth() * 0.733);
                    showLessEmptyFoodDialog.getWindow().setAttributes(attributes);
                }
            }
        }
    }

    private void devUpdate() {
        // The upgrade screen opens only with a non-empty UID and user token.
        if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            goUpdateAct();
        }
    }

    private void goUpdateAct() {
        AppLog.Loge("跳转到升级界面");
        // Started for result with request code 104 and carries only the launch snapshot.
        if (mDeviceInfo != null) {
            Intent intent1 = new Intent();
            intent1.putExtra("mDeviceInfo", mDeviceInfo);
            intent1.setClass(F11FeedSetMainCartoonActy.this, D2UpgradeProgActivity.class);
            startActivityForResult(intent1, F11FeedSetMainCartoonActy.OPT_UPGRADE_ACTY);
        }
    }

    /**
     * 获取设备绑定宠物的信息
     */
    private void getDevBindPet() {
        // Without a network connection, a toast appears and the pet rows keep their current state.
        if (isNetworkConnected(this)) {
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                    // Failure code 80024 counts as "no pet" and shows the no-pet row. Any other
                    // failure shows a toast and leaves the rows as they were.
                    if (code == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    } else {
                        HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                    PetInfo petInfo = (PetInfo) obj;
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        ll_hasPet.setVisibility(View.VISIBLE);
                        ll_noPet.setVisibility(View.GONE);
                        mDevPetInfo = petInfo;
                        updatePetUI(mDevPetInfo);
                    } else {
                        //没有宠物
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            AppToast.showNetWrong(F11FeedSetMainCartoonActy.this, LangComm.getString("http_error_0"));
        }
    }

    private void updatePetUI(PetInfo mDevPetInfo) {
        int defaultPortrait = 0;
        // Pet type 1 uses the cat placeholder and every other type uses the dog one. The
        // placeholder is also passed to the URL loader when a portrait exists.
        if (mDevPetInfo.getPetType() == 1) {
            defaultPortrait = R.drawable.icon_cat_defult;
        } else {
            defaultPortrait = R.drawable.icon_dog_defult;
        }
        if (!AppUtils.IsNullString(mDevPetInfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(mDevPetInfo.getPortrait(), iv_pet_logo, defaultPortrait);
        } else {
            iv_pet_logo.setImageResource(defaultPortrait);
        }

        if (!AppUtils.IsNullString(mDevPetInfo.getName())) {
            tv_pet_name.setText(mDevPetInfo.getName());
        } else {
            tv_pet_name.setText("");
        }
    }


    /**
     * 弹出绑定宠物的对话框
     */
    private void showBindPetDialog() {
        //只在第一次进入时展示一次,后面不再继续展示
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        // Cancel and confirm each record a data point. Confirm opens pet binding with from=3, but
        // only when the device code is non-empty.
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂不绑定数据点
                AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//1,绑定数据点
                if (!AppUtils.IsNullString(mDevCode)) {
                    AppDataPointUtils.saveOnePoint(1, "goBindPet");
                    Intent intent = new Intent(F11FeedSetMainCartoonActy.this, PetBindDevActivity.class);
                    intent.putExtra("deviceCode", mDevCode);
                    intent.putExtra("from", 3); //喂食进入绑定机器
                    startActivity(intent);
                }
            }
        });
    }

    private void Handler_onResumae() {
        // Starts the periodic refresh, which returns at once if it is already running, and then
        // runs the owner time check.
        ThLite_GetWifiListBySingleWorker(mDevUID);
        if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser)) {
            ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext));
        }
        checkTimeZone();
    }

    private void checkTimeZone() {
        // For owners with a UID, the live device is read again from the list; exceptions are
        // printed and sent to the crash reporter.
        if (mDeviceInfo.getIsOwner() == 1) {
            if (!TextUtils.isEmpty(mDevUID)) {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice != null) {
                    try {
                        if (!AppUtils.IsNullString(mDevice.Status) && (!mDevice.Status.equals(LangComm.getString("connstus_connecting")))) {
                            mDevice.Status.equals(LangComm.getString("online"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }
                }
            }
        }
    }


    /**
     * 1，手动喂食，收到广播，则更新必要的UI,弹出对话框提示进行。
     * 2，计划喂食
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Event 1285 (plan changed) re-sends the page-0 refresh when the device time is known.
        // Event 2349 carries a FeedEventBean and is handled only when its device code matches the
        // snapshot's.
        switch (event.eventType) {
            case 1285:
                AppLog.Loge("喂食计划发生改变，刷新主页面");
                //模拟刷新第一个fragment
                if (!AppUtils.IsNullString(mDeviceTime)) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                    intent.putExtra("mDeviceTime", mDeviceTime);
                    intent.putExtra("mTimeZone", mTimeZone);
                    intent.setAction("com.feed_fx608_fx609_food_success_status");
                    sendBroadcast(intent);
                }
                break;
            // Case order has no effect in a Java switch; 2349 below is still matched by its value.
            default:
                break;
            case 2349:
                FeedEventBean bean = (FeedEventBean) event.getData();
                LgqLogPlus.e("喂食返回==== " + MyByteUtil.parseObjToJsonStr(bean));
                if (null != bean) {
                    String deviceCode = bean.getDeviceCode();
                    final String event1 = bean.getEvent();
                    if (mDeviceInfo == null || AppUtils.IsNullString(deviceCode)) {
                        return;
                    }
                    AppLog.Loge("手动喂食状态：" + event1);
                    if (!AppUtils.IsNullString(event1) && deviceCode.equals(mDeviceInfo.getDeviceCode())) {
                        if (event1.equals("BLOCK_FOOD")) {//出粮堵塞检测(阻塞)
                            // The blocking and motor-error dialogs are created on the first
                            // matching event and reused later. Each shows only if it is closed and
                            // the activity is not finishing.
                            if (mGrainblockingDialog == null) {
                                //弹出提示框
                                mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("Grain_blocking"), LangComm.getString("confirm"), null);
                            }
                            if (!mGrainblockingDialog.isShowing() && !isFinishing()) {
                                mGrainblockingDialog.show();
                            }
                        } else if (event1.equals("MOTOR_FAILURE")) {//电机错误（正常与错误）
                            if (mFeedErrorDialog == null) {
                                mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("feederError"), LangComm.getString("confirm"), null);
                            }
                            if (!mFeedErrorDialog.isShowing() && !isFinishing()) {
                                mFeedErrorDialog.show();
                            }
                        } else if (event1.equals("FEED_PRESS_FREQ")) {//超过每次喂食的最大份数
                            // The device is looked up using the snapshot's device code. A
                            // maxPortion of 0 means no limit and shows nothing. Otherwise any open
                            // copy is closed and a fresh dialog is built with the limit formatted
                            // into OverMaxiWeight, so a limit of 10 puts 10 in the message.
                            DeviceInfo dd_code = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                            if (dd_code != null) {
                                int feedCount = dd_code.getMaxPortion();
                                if (feedCount != 0) {
                                    if (mPressFeedFailedDialog != null && mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                        mPressFeedFailedDialog.dismiss();
                                        mPressFeedFailedDialog = null;
                                    }
                                    mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"), feedCount), LangComm.getString("confirm"), null);
                                    if (!mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                        mPressFeedFailedDialog.show();
                                    }
                                } else {
                                    AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
                                }
                            }
                        } else if(event1.equals("LACK_FOOD")) {//缺粮
                            // Reporting lack of food resets a counter of 1 or more back to 1,
                            // which makes the next upLackfoodView check show the empty-food
                            // dialog.
                            int time = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                            if(time>=1){
                                SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events from reaching a screen that is closing. The food
        // dialogs are closed only when the activity is not finishing, the periodic task is
        // stopped, and ckey polling is stopped after super.onDestroy.
        EventBus.getDefault().unregister(this);
        if (!isFinishing()) {
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
        }
        if (!isFinishing()) {
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                showLessEmptyFoodDialog.dismiss();
            }
        }
        stopAllThread();
        super.onDestroy();
        Th_Handler_CheckMsgV2Stop();
    }

    private void stopAllThread() {
        // Cancels the task and clears the flag the loop checks each round, so the loop ends at its
        // next check. The task is created on resume, so this expects onResume to have run at least
        // once.
        Th_FindlerSingleBroast.cancel(true);
        ThLiteSingle_Running = false;
    }


    /**
     * Seconds added to mDeviceTime by the ticker; it only grows.
     */
    private long iniTime = 0;

    Handler handlerTime = new Handler(Looper.getMainLooper());

    /**
     * Each run adds one to iniTime and shows mDeviceTime plus that many seconds, then schedules
     * itself again one second later. For example, 65 runs from 10:00:00 read 10:01:05. It
     * reschedules even when parsing fails.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                iniTime += 1;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long l = sdf.parse(mDeviceTime).getTime() / 1000 + iniTime ;
                tv_devTime.setText("当前设备时间：" + AppUtils.timeDate(l));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            handlerTime.postDelayed(this, 1000);
        }
    };
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            // With a pet bound, the pet screen opens. Without one, only an owner with a device
            // code gets pet binding with from=3; other users just get a log line.
            if (hasPet) {//跳转
                Intent intent = new Intent(F11FeedSetMainCartoonActy.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (!AppUtils.IsNullString(mDevCode)) {
                            Intent intent = new Intent(F11FeedSetMainCartoonActy.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);//喂食进入绑定机器
                            startActivity(intent);
                        }
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };
    private View.OnClickListener feedByHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            // Opens the feed-way dialog widened to 86.7% of the display width, for example (int)
            // 936.36, which is 936 pixels, on a 1080-pixel display.
            if (!isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                Display display1 = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = selectFeedWayDialog.getWindow().getAttributes();
                attributes.width = (int) (display1.getWidth() * 0.867);
                selectFeedWayDialog.getWindow().setAttributes(attributes);
            }
        }
    };
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LgqLogPlus.e("lgq111立即喂食");
            // An offline device returns here. Owners always pass the permission check. For others,
            // a manualFeed entry whose isAllow is false blocks silently, while a missing entry
            // lets the feed go ahead.
            if (EveryWhereCamera.isDevNormalOffline(F11FeedSetMainCartoonActy.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission mPermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1
                    && mPermission.getManualFeed() != null
                    && !mPermission.getManualFeed().isAllow()) {
                return;
            }
            if (!isFinishing() && null != selectFeedWayDialog && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };
    //点击计划喂食
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            // Requires the device to be online in the freshly read list. The plan screen that
            // starts receives only the device snapshot.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (EveryWhereCamera.isDevOffline(F11FeedSetMainCartoonActy.this, mDevice)) {
                AppToast.showWrong(F11FeedSetMainCartoonActy.this, LangComm.getString("device_no_online"));
                return;
            }
            if (!isFinishing() && null != selectFeedWayDialog && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent intent1 = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("dev_uid", mDevUID);
            intent1.putExtras(mBundle);
            intent1.setClass(F11FeedSetMainCartoonActy.this, LyF01FeedPlanActy.class);
            Intent intent2 = new Intent(F11FeedSetMainCartoonActy.this, LyF01FeedPlanActy.class);
            intent2.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent2);
        }
    };
    private View.OnClickListener feedHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食历史记录");
            // Needs a known device time, because the history screen receives the time and zone.
            // Without one, a toast reports that the time zone is changing.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                Intent intent = new Intent(F11FeedSetMainCartoonActy.this, HistoryWeightMode806Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", mTimeZone);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(F11FeedSetMainCartoonActy.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
            }
        }
    };
    //点击设置
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            // Copies the connection and account fields from the launch snapshot plus the current
            // hasPet. The result comes back to onActivityResult under request code 3001.
            Bundle mBundle = new Bundle();
            mBundle.putString("dev_uid", mDeviceInfo.UID);
            mBundle.putString("dev_uuid", mDeviceInfo.UUID);
            mBundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            mBundle.putString("dev_nickname", mDeviceInfo.NickName);
            mBundle.putString("conn_status", mDeviceInfo.Status);
            mBundle.putString("view_acc", mDeviceInfo.View_Account);
            mBundle.putString("view_pwd", mDeviceInfo.View_Password);
            mBundle.putBoolean("isInited", false);
            mBundle.putString("petname", null);
            mBundle.putString("ver", null);
            mBundle.putInt("isupgrade", 0);
            mBundle.putBoolean("hasPet", hasPet);
            mBundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(F11FeedSetMainCartoonActy.this, LyFeederF11SettingActivity.class);
            intent.putExtras(mBundle);
            startActivityForResult(intent, OPT_DELDEV_REQUEST_CODE);
        }
    };

    /**
     * 手动喂食
     */
    private void byHandFeed() {
        // Resets the stored portion to 0 before the picker opens, so confirming without a choice
        // sends nothing instead of an earlier value.
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        if(mDevMode==16){
            MAX_WEIGHT_COUNT = 20;
        }else if(mDevMode==17){
            MAX_WEIGHT_COUNT = 15;
        }
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), MAX_WEIGHT_COUNT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker stores the chosen portion under the same key. A value of 0 is ignored
                // and any other value is fed at once.
                int weight = SharedPreferUtil.getIntVal(F11FeedSetMainCartoonActy.this, "weight", "dervice", 0);
                if (weight != 0) {
                    LgqLogPlus.e("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }

    /**
     * F11
     * 喂食
     */
    private boolean FeedNow(int weight) {
        // The portion is sent multiplied by 10, with sound index 1, and divided by 10 into
        // GLastManualFeedPriece for the refresh delay. Example: weight 15 sends "150" and gives 1
        // (integer division). The method returns true whether or not a request was sent.
        mProgressDialog.showProgress(LangComm.getString("feeding"));
        UiConstant.GLastManualFeedPriece = weight / 10;
        int sendWeight = weight * 10;
        AppLog.Loge("F01喂食器手动喂食，传的参数:" + "--weight:" + sendWeight + "--music_index:" + 1);
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.FeedF01Dev(mDeviceInfo.getDeviceCode(), sendWeight + "", 1 + "", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    // Codes with a localized http_error text get that toast and close at once.
                    // Others show a failure message with the portion filled in and close after 3
                    // seconds.
                    if (LangComm.isExistString("http_error_" + code)) {
                        HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                        mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                    } else {
                        String s1 = String.format(LangComm.getString("handle_order_fail"), weight);
                        if (!StringUtils.isEmpty(s1))
                            mProgressDialog.showWrongProgress(s1);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                            }
                        }, 3000);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    startFeedingtion();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                        }
                    }, 3000);
                    // A successful feed resets a reminder counter of 1 or more back to 1, the same
                    // as a LACK_FOOD event.
                    if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                        SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                    }
                    // The delayed refresh is scheduled only while the activity is alive;
                    // isDestroyed is checked only on API 17 and above, where it exists.
                    if (!isFinishing() && !(Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
                        // The delay is GLastManualFeedPriece times 4 seconds. Weight 25 gives 2,
                        // so 8,000 ms; weight 9 gives 0, so it posts at once. This broadcast uses
                        // the action com.feed_food_success_status with extras named timeZone and
                        // time, unlike the other refreshes.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //模拟刷新第一个fragment
                                if (!AppUtils.IsNullString(mDeviceTime)) {
                                    AppLog.Loge("通知刷新一下数据");
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("success_status", "1");
                                    intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                                    intent.putExtra("timeZone", mTimeZone);
                                    intent.putExtra("time", mDeviceTime);
                                    intent.setAction("com.feed_food_success_status");
                                    sendBroadcast(intent);
                                }
                            }
                        }, UiConstant.GLastManualFeedPriece * 4 * 1000);
                    }
                }
            });
        }
        return true;
    }


    private boolean AudioF11() {
        // Stores the reply's existStatus on the launch snapshot through setIsGet807Audio. Failures
        // show a toast, and the method returns true whether or not a request was sent.
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.AudioF11Dev(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    String string = "http_error_" + code;
                    LgqLogPlus.e("有录音吗---11-- " + string);
                    HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AudioBean bean = (AudioBean) obj;
                    LgqLogPlus.e("有录音吗--22-6-- " + MyByteUtil.parseObjToJsonStr(bean));
                    int audio = bean.existStatus;
                    LgqLogPlus.e("有录音吗--22--- " + audio);
                    mDeviceInfo.setIsGet807Audio(audio);

                }
            });
        }
        return true;
    }

    private void startFeedingtion() {
        // Offline shows a toast and lack of food is only logged; neither plays the animation. Mode
        // 16 and mode 17 each have their own GIF and every other mode uses the generic one.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (EveryWhereCamera.isDevOffline(F11FeedSetMainCartoonActy.this, mDevice)) {
            AppLog.Loge("离线，不启动动画");
            AppToast.showWrong(F11FeedSetMainCartoonActy.this, LangComm.getString("device_no_online"));
            return;
        } else {
            if (mDevice.isLackfood()) {
                AppLog.Loge("粮食不足，不启动动画");
                return;
            }
        }
        if (mDeviceInfo != null) {
            iv_modePic.setVisibility(View.GONE);
            gif_modePic.setVisibility(View.VISIBLE);
            if (mDeviceInfo.getDevMode() == 16) {
                gif_modePic.setImageResource(R.drawable.gif_feed_608);
            } else if (mDeviceInfo.getDevMode() == 17) {
                gif_modePic.setImageResource(R.drawable.gif_feed_609);
            } else {
                gif_modePic.setImageResource(R.drawable.f11weishigif);
            }
            GifDrawable gifFromResource = (GifDrawable) gif_modePic.getDrawable();
            // reset restarts from the first frame and a loop count of 1 plays the GIF once. When
            // it completes, the static image comes back and the GIF is hidden.
            gifFromResource.reset();
            gifFromResource.setLoopCount(1);
            gifFromResource.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    iv_modePic.setVisibility(View.VISIBLE);
                    gif_modePic.setVisibility(View.GONE);
                }
            });
        }
    }

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pressBack();
        }
    };

    /**
     * 按返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not call pressBack
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            pressBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void pressBack() {
        // Stops the refresh task before finishing, then plays the slide-out transition.
        stopAllThread();
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LgqLogPlus.e("lgq设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        // For settings results on request 3001: RESULT_OK with cmd 2 cancels this user's access,
        // and cmd 1 or a missing bundle leaves the screen. Result code 3002 replays the guide and
        // result code 3001 finishes.
        if (requestCode == OPT_DELDEV_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    int status = bundle.getInt("cmd");
                    if (2 == status) {//被授权人取消授权后，
                        AppLog.Loge("被授权人取消授权后，接收到");
                        userCancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    } else if (1 == status) {//解除绑定
                        AppLog.Loge("解除绑定，接收到");
                        pressBack();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                    }
                } else {
                    pressBack();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                }
            } else if (resultCode == OPT_GUIDE_RESULT_CODE) {
                showIndicateDialog();
            } else if (resultCode == OPT_DELDEV_REQUEST_CODE) {
                LgqLogPlus.e("gbi============");
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户取消授权
     */
    private void userCancelPremissDevWorker(String userId, String deviceid) {

        // Sends the device code and the current user id. On success it posts EBFragment 512 and
        // leaves the screen, and a failure shows a toast.
        DevBiz.ownerCancelPremissionDev(mDeviceInfo.getDeviceCode(), userId, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                LgqLogPlus.e("刷新列表");
                EventBus.getDefault().post(new EBFragment(512));
                pressBack();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
            }
        });
    }


    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * State pager over the shared day list. The page count is the list size, which is 10 after
     * initFragmentData.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Feeder608DataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Feeder608DataFragment> fragmentList) {
            super(fm);
            this.mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment not yet added is returned as it is. One already added first goes through
            // replaceCurrentFragment, which puts it at the current page's slot.
            Fragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                return fragment;
            }
            replaceCurrentFragment((Feeder608DataFragment) fragment);
            return fragment;
        }


        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Only FeederSelnerelDataFragment pages are reported as gone on notifyDataSetChanged;
            // all others keep their position.
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        public void replaceCurrentFragment(Feeder608DataFragment fragment) {
            // Replaces whatever sits at the current page with the given fragment in one
            // transaction. commitAllowingStateLoss lets it commit even after state is saved. The
            // list slot is updated, the adapter is notified, and onPageSelected(0) then re-sends
            // the page-0 refresh.
            final int currentItem = mViewPager.getCurrentItem();
            final Feeder608DataFragment oldFragment = mfragmentList.get(currentItem);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(currentItem, fragment);
            finishUpdate(mViewPager);
            //重新设置数据了，主动回调一次
            notifyDataSetChanged();
            //强制加载第一页
            pageChangeListener.onPageSelected(0);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page n asks for day index n+1, so page 0 is the device's current day. Page 0 sends
            // the full-refresh action, and every other page sends the update action with its own
            // startTime.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
            if (position == 0) {//第一页刷新整个数据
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

    private long getIndexDayOfTime(int index) {
        new SimpleDateFormat("yyyy-MM-dd");
        Calendar nreturnCal = Calendar.getInstance();
        int diff = -(nreturnCal.get(Calendar.ZONE_OFFSET) / 3600000 + nreturnCal.get(Calendar.DST_OFFSET) / 3600000);
        nreturnCal.add(Calendar.MILLISECOND, diff);
        nreturnCal.add(Calendar.HOUR, diff);
        nreturnCal.setTime(new Date());
        nreturnCal.set(Calendar.DAY_OF_MONTH, nreturnCal.get(Calendar.DATE) - index);

        long fillterTimeL = nreturnCal.getTime().getTime() / 1000;
        long fillterTime = fillterTimeL + 24 * 60 * 60;

        return fillterTime;
    }

    private long getIndexDayOfDevTime(String time, int index) {
        // Null or empty time gives 0, and so does text that fails to parse.
        if (AppUtils.IsNullString(time)) {
            return 0;
        }
        try {
            Calendar nreturnCal = Calendar.getInstance();
            int diff = -(nreturnCal.get(Calendar.ZONE_OFFSET) / 3600000 + nreturnCal.get(Calendar.DST_OFFSET) / 3600000);
            nreturnCal.add(Calendar.MILLISECOND, diff);
            nreturnCal.add(Calendar.HOUR, diff);

            // The text is parsed in the phone's default zone and must match yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            nreturnCal.setTime(date);
            // Setting day-of-month to the date minus index relies on lenient Calendar rollover, so
            // index 1 on day 1 sets day 0, which becomes the previous month's last day. Adding
            // 86,400 seconds afterwards makes the net shift index-1 days. Example: 10:00:00 on day
            // 15 with index 3 returns 10:00:00 on day 13, in epoch seconds.
            nreturnCal.set(Calendar.DAY_OF_MONTH, nreturnCal.get(Calendar.DATE) - index);
            long fillterTimeL = nreturnCal.getTime().getTime() / 1000;
            long fillterTime = fillterTimeL + 24 * 60 * 60;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(fillterTime));
            return fillterTime;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 判断是否需要继续获取状态
     */
    public static int isConntinue(int result) {
        // Only rescode 15 means keep polling. 14 and every other value stop.
        switch (result) {
            default:
            case 14:
                return 0;

            case 15:
                return 1;
        }
    }

    /**
     * 根据在线状态显示设备图片
     * @param isOnline
     */
    private void devStatusShowUI(boolean isOnline) {
        // The image is chosen by the snapshot's mode: 16 and 17 have their own images and every
        // other mode uses the generic feeder image.
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getDevMode() == 16) {
                if (isOnline) {
                    iv_modePic.setImageResource(R.drawable.iv_online_608);
                } else {
                    iv_modePic.setImageResource(R.drawable.iv_online_608);
                }
            } else if (mDeviceInfo.getDevMode() == 17) {
                if (isOnline) {
                    iv_modePic.setImageResource(R.drawable.iv_online_6092);
                } else {
                    iv_modePic.setImageResource(R.drawable.iv_online_6092);
                }
            } else {
                if (isOnline) {
                    iv_modePic.setImageResource(R.drawable.feeder_f11xx);
                } else {
                    iv_modePic.setImageResource(R.drawable.feeder_f11xx);
                }
            }
        }

    }


    private void initLoadingDialog() {
        // Indeterminate is false, and the dialog can be cancelled by back or an outside touch.
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Created by initLoadingDialog on first use and shared by the time-zone requests.
     */
    ProgressDialog mLoadingDialog;

    /**
     * 提示
     */
    private void gotoSetTz() {
        // The notice text comes from AppUtils.getTimeZoneNotifi for the live device's mode.
        // Confirming shows the loading dialog and sends the phone zone.
        final String txtDesc = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(F11FeedSetMainCartoonActy.this, LangComm.getString("time_change_title")
                , txtDesc, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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
     * 设置设备时区
     */
    private void updataTimeZone() {
        // Needs a UID and a user token. The loading dialog closes on either outcome, and only a
        // failure shows a toast.
        if (ObjectUtil.isNullOrEmpty(mDevUID) || ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            return;
        }
        DevBiz.GetD2UpdateTimeZone(Constant.NET_BASE_URL, mDevUID,
                getTzSec(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                            mLoadingDialog.dismiss();
                        }
                        HttpToast.ToastDefault(F11FeedSetMainCartoonActy.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        D2JsonBean.CommonMsg resp = (D2JsonBean.CommonMsg) obj;
                        AppLog.Loge("修改时区成功 数据返回 set resp msg[" + resp.getMsg() + "]");
                        if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
    }

    private String getTzSec() {
        // Multiplies AppUtils.getTzSec() by 3600 and returns it as text, so 8 becomes "28800".
        return String.valueOf(AppUtils.getTzSec()*3600);
    }

    /**
     * 查询立刻喂食是否执行成功
     */
    private void getLightCkeyResult(final String ckey, final int times) {
        // An empty ckey stops at once. The stored portion is read only to fill in the failure
        // message.
        if (TextUtils.isEmpty(ckey)) {
            return;
        }
        final int weihgt = SharedPreferUtil.getIntVal(F11FeedSetMainCartoonActy.this, "weight", "dervice", 0);
        DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, mDevUID, ckey, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("查询ckey接口请求失败");
                String s1 = String.format(LangComm.getString("handle_order_fail"), weihgt);
                if (!StringUtils.isEmpty(s1))
                    mProgressDialog.showWrongProgress(s1);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                    }
                }, 2000);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CkeyResp resp1 = (D2JsonBean.CkeyResp) obj;
                if (resp1 == null) {
                    return;
                }
                // Retries right away, with no pause, while rescode is 15 and times is above 0.
                // Starting from 3, at most four requests are made.
                int isConntinue = F11FeedSetMainCartoonActy.isConntinue(resp1.getRescode());
                //如果isConntinue为1，并且次数大于0，则继续查询，否则停止
                if ((times) > 0 && (isConntinue == 1)) {
                    getLightCkeyResult(ckey, times - 1);
                } else {
                    // Once polling stops, the spinner closes after 2 seconds. When the device time
                    // is known, a page-0 refresh is broadcast immediately.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(F11FeedSetMainCartoonActy.this);
                            if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser)) {
                                ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext));
                            }
                        }
                    }, 2000);

                    if (!AppUtils.IsNullString(mDeviceTime)) {
                        AppLog.Loge("查找Ckey,得到喂食结果，通知刷新一下数据");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("success_status", "1");
                        intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                        intent.putExtra("mDeviceTime", mDeviceTime);
                        intent.putExtra("mTimeZone", mTimeZone);
                        intent.setAction("com.feed_fx608_fx609_food_success_status");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }
}
