/*
 * Runs a feeder device's main screen, showing online and food status, a ten-page pager of daily
 * feeding data and the bound pet, with entry points for manual and scheduled feeding. Startup
 * builds the pages from the phone clock; getFeederDevTime then rebuilds them from the device's own
 * time and starts a one-second clock. Each resume reloads the pet, starts a background loop that
 * re-checks online status every 20 seconds, and may run the forced-update check and the time-zone
 * comparison. Server replies that carry a ckey are polled until their result code is no longer 15.
 * Results reach the UI through the main-looper handler, EventBus events and broadcasts that tell
 * the data pages to reload.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.selnerel.platform.feeder.activity.D2UpgradeProgActivity;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2ControlVersionBean;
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
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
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

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class D2FeedSetMainCartoonActy extends BaseFatherFragmentActivity {

    /**
     * Key under which BleSharedPre records that the guide overlay has been shown once; onCreate
     * sets it to true the first time, so later launches skip the guide.
     */
    private static final String APP_CLASS_NAME = "D2FeedSetMainCartoonActy";
    /**
     * The OPT_ values below are Message.what codes read by the main-looper handler; the network
     * callbacks and background threads fill in a Bundle and post it, so UI work happens on the
     * main thread.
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
     * Number of loop passes in the online-check task; with a 20-second sleep per pass, the loop
     * can run for up to 600 × 20 s = 12000 s unless it is stopped first.
     */
    private static final int FIND_BY_UDP_TIMES = 600;
    private static final String TAG = "dcg";
    /**
     * Upper bound on ckey polling. Th_Handler_CheckMsgV2 sends at most 15 requests for one ckey,
     * and getLightCkeyResult, which starts at this value and stops at 0, sends at most 16.
     */
    private static final int MAX_GET_CKEY_TIME = 15;
    /***选择10天的数据***/
    private static final int TIME_MAX_COUNT = 10;
    /**
     * Request code for the More screen; onActivityResult reads the returned cmd only for this
     * code.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;
    /**
     * Result code the More screen can return to replay the guide overlay through
     * showIndicateDialog.
     */
    public static final int OPT_GUIDE_RESULT_CODE = 3002;
    private GifImageView gif_modePic;
    private ImageView iv_modePic;
    private TextView tv_devTime;
    private View ll_feed_history;
    private LinearLayout ll_onlineStatus;
    private TextView tv_onlineStatus, tv_bgStatus;
    private View ll_feed_byhand;
    private TextView tv_weight_label;
    private ImageView iv_feed_byhand;
    private TextView tv_weight_status;
    /**
     * Background task that loops in ThLite_GetWifiListBySingleWorker; stopAllThread cancels it.
     */
    SimpleTask<Integer> Th_FindlerSingleBroast;
    SerCheckDevOnline SerCheckOnline;
    ProgressDialog mLoadingDialog;
    private ImageButton btnimg_back2main;
    private ImageView btn_more;
    private MyViewPager mViewPager;
    private MyPagerAdapter fragmentAdapter;
    private Dialog selectFeedWayDialog, showLowpowerDialog, showLessFoodDialog, showLessEmptyFoodDialog;
    private TextView tv_title;
    private TextView tv_selectTime;
    private LinearLayout ll_hasPet;
    private CircularImageView iv_pet_logo;
    private LinearLayout ll_noPet;
    private TextView tv_pet_name, tv_noPet;
    /**
     * Device record passed in the launch extras under mDeviceInfo. It supplies the device code,
     * owner flag and model for most requests, while mDevice below is re-read from the shared list
     * whenever live status matters.
     */
    private DeviceInfo mDeviceInfo;
    private LinearLayout ll_petInfo;
    private MyCamera mCamera;
    /**
     * Live entry from AppContext1.DeviceList for mDevUID. It is looked up again before each
     * offline check, and the status handler writes online and battery flags into it.
     */
    private DeviceInfo mDevice;
    private String mDevUID, mDevUUID;
    private String mDevCode;
    private int mDevMode;
    private PetInfo mDevPetInfo;

    /**
     * Posts the delayed guide overlay; kept apart from handlerTime so removing the clock callback
     * cannot cancel it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Backing list for the pager; MyPagerAdapter keeps this same list object, so
     * initFragmentData's clear and the adapter's set both change what the pager holds.
     */
    private List<Feeder608DataFragment> fragmentList = new ArrayList<>();

    private boolean isCheckOnline = false;//设备是否在线
    /**
     * Largest portion count offered by the manual-feed picker; byHandFeed sets 20 for mode 16 and
     * 15 for mode 17, and any other mode keeps the last value, starting at 20.
     */
    private int MAX_WEIGHT_COUNT = 20;
    /**
     * Gate shared by mayLessFoodShow and mayEmptyFoodShow. Whichever shows first clears it, so at
     * most one food warning appears until a manual feed or a food-enough status sets it back to
     * true.
     */
    private boolean onlyOneShow = true;
    /**
     * True until the first getDevBindPet call, so only the first pet lookup shows the loading
     * spinner and later resumes refresh quietly.
     */
    private boolean isFirst;
    /**
     * Device clock text in yyyy-MM-dd HH:mm:ss form. initDataByOffine seeds it from the phone and
     * getFeederDevTime replaces it; every page start time is derived from it.
     */
    private String mDeviceTime = "";
    private int mTimeZone = 0;
    private boolean hasPet = false;
    /**
     * Tracks whether the screen is in the foreground; SerCheckDevOnline sends its refresh
     * broadcast only while this is true.
     */
    private boolean isResume = false;
    private boolean mIsEnableUpdate = false;

    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Seconds elapsed since the device time was last fetched; the clock runnable adds it to the
     * parsed mDeviceTime.
     */
    private long iniTime = 0L;
    //每秒刷新一次显示的设备时间
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                iniTime++;
                // Parses the fetched device time on each tick and adds the elapsed seconds. For
                // example, five ticks after a fetch the label shows the fetched time plus 5 s. An
                // empty or malformed mDeviceTime throws ParseException, which is caught so the
                // clock keeps rescheduling.
                long devTimeSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mDeviceTime).getTime() / 1000 + iniTime;
                tv_devTime.setText("当前设备时间：" + AppUtils.timeDate(devTimeSec));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reposting itself keeps the clock running until getFeederDevTime restarts it or
            // onDestroy removes the callback.
            handlerTime.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("608和609的操作界面============");
        EventBus.getDefault().register(this);
        isFirst = true;
        // Requires launch extras holding a serialized mDeviceInfo, whose device code is read at
        // once; dev_mode falls back to 16 when absent.
        Bundle bundle = getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        mDevMode = bundle.getInt("dev_mode", 16);
        AppLog.Loge("传进来 mDevUID[" + mDevUID + "]devmode[" + mDevMode + "]");
        // mCamera and mDevice are found by UID in the shared AppContext1 lists rather than taken
        // from the extras.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        String string24LessFood = LangComm.getString("food_25_may_less") + "\n" + LangComm.getString("under_Strong_Light");
        String string24EmptyFood = LangComm.getString("food_25_may_empty") + "\n" + LangComm.getString("under_Strong_Light");
        // The four dialogs are built once here and reused; the show helpers only check isShowing
        // before reusing them, and onDestroy dismisses the two food dialogs.
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, string24LessFood);
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, string24EmptyFood);
        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
        showLowpowerDialog = MyDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("battery_too_low"), LangComm.getString("confirm"), null);
        initView();
        // Mode 16 gets the 608 picture; 17 and every other mode get the 6092 picture.
        if (mDevMode == 16) {
            iv_modePic.setImageResource(R.drawable.iv_online_608);
        } else if (mDevMode == 17) {
            iv_modePic.setImageResource(R.drawable.iv_online_6092);
        } else {
            iv_modePic.setImageResource(R.drawable.iv_online_6092);
        }
        // Starts the asynchronous device-time request; until it answers, initDataByOffine at the
        // end of onCreate fills the pager from the phone clock and time zone.
        getFeederDevTime();
        boolean hasShowGuide = BleSharedPre.getBoolean(this, APP_CLASS_NAME, false);
        // First launch shows the guide, whose completion runs the same bind-pet or food-status
        // branch as below; later launches run that branch at once.
        if (hasShowGuide) {
            //判断是否需要提示绑定宠物信息
            boolean needShowBindPetDialog = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet" + "_id_" + mDevUID, "DevInfo", false);
            if (needShowBindPetDialog) {
                showBindPetDialog();
            } else {
                upLackfoodView(mDeviceInfo);
            }

        } else {
            BleSharedPre.putBoolean(this, APP_CLASS_NAME, true);
            showIndicateDialog();
        }
        // Shows online and food labels from the launch record without any warning dialogs;
        // upLackfoodView handles the dialogs.
        upFirstView(mDeviceInfo);
        initDataByOffine();
    }

    /**
     * Fallback data so the pager has content before the server replies: phone time-zone value and
     * phone clock text, then a full page rebuild.
     */
    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        mTimeZone = AppUtils.getTzSec();
        mDeviceTime = AppUtils.onLoadTime();
        AppLog.Loge("设备的时区---:" + mTimeZone + "--设备上的时间为：" + mDeviceTime);
        initFragmentData();
    }

    private void initView() {
        setContentView(R.layout.d_acty_feeding_cartoon);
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

        tv_noPet.setText(LangComm.getString("pet_no"));
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_onlineStatus.setVisibility(View.GONE);

        ll_petInfo.setOnClickListener(showPetClickListener);

        ll_petInfo.setOnClickListener(showPetClickListener);

        // The pager stays hidden until initFragmentData gives it an adapter.
        mViewPager.setVisibility(View.GONE);
        // The device clock label is visible only when the manifest channel equals "ceshi"; the
        // ticker still updates it while hidden.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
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
     * Rebuilds the ten day pages from mDeviceTime and mTimeZone; it runs once from phone data and
     * again after each device-time fetch.
     */
    private void initFragmentData() {
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        for (int i = 0; i < TIME_MAX_COUNT; i++) {
            Feeder608DataFragment fragment = new Feeder608DataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            // Page i gets dayNum i + 1, so page 0 starts at the device time itself and page 9
            // starts nine days earlier; see getIndexDayOfDevTime.
            long time = getIndexDayOfDevTime(mDeviceTime, i + 1);
            bundle.putLong("startTime", time);
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putString("mDeviceTime", mDeviceTime);
            bundle.putInt("mTimeZone", mTimeZone);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A new adapter is created on every rebuild instead of notifying the old one, so the pager
        // drops pages built from older times.
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        // Removing the listener before adding it keeps exactly one registration across repeated
        // rebuilds, so one page change sends one broadcast.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Waits 500 ms before collecting the six target views for the guide; the last two entries pass
     * true as their third argument, unlike the others.
     */
    private void showIndicateDialog() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //布局加载完毕时执行
                ArrayList<IndicateBean> indicateBeanList = new ArrayList<>();
                indicateBeanList.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("guide_feed_history"), false, true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("guide_feed_data"), false));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.ll_feed_status), LangComm.getString("guide_feed_status"), true));
                indicateBeanList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));

                // After the last guide step completes, the same check runs as on a later launch: a
                // pending bind-pet prompt wins, otherwise the food status and warnings are shown.
                IndicateDialog.showIndicate(D2FeedSetMainCartoonActy.this, indicateBeanList, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int i) {
                        AppLog.Loge("-----showBefoer---index:" + i);
                    }

                    @Override
                    public void showAfter(int i) {
                        AppLog.Loge("-----showAfter---index:" + i);
                    }

                    @Override
                    public void complete() {
                        //判断是否需要提示绑定宠物信息
                        boolean needShowBindPetDialog = SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet" + "_id_" + mDevUID, "DevInfo", false);
                        if (needShowBindPetDialog) {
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
        // Cleared so heartbeat passes that run while the screen is paused skip their refresh
        // broadcast.
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Re-reads the device because its nickname may have changed on another screen; it falls
        // back to the launch record's nickname, then to an empty title.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            String deviceNickname = mDevice.getNickName();
            if (!AppUtils.IsNullString(deviceNickname)) {
                tv_title.setText(deviceNickname);
            }
        } else if (mDeviceInfo != null) {
            String deviceNickname = mDeviceInfo.getNickName();
            if (!AppUtils.IsNullString(deviceNickname)) {
                tv_title.setText(deviceNickname);
            }
        } else {
            tv_title.setText("");
        }
        // Every resume reloads the pet and restarts the status work; Handler_onResumae returns
        // early from the loop start if the loop is already running.
        getDevBindPet();
        Handler_onResumae();
        // When the stored checkVersion flag is true, this resume skips the forced-update check.
        // The flag is then reset to false, so the next resume checks again.
        boolean forceShow = SharedPreferUtil.getBooleanVal(mContext, "checkVersion" + "_id_" + mDevUID, "DevInfo");
        if (!forceShow) {
            checkVersion();
        }
        SharedPreferUtil.setBooleanVal(mContext, "checkVersion" + "_id_" + mDevUID, "DevInfo", false);

    }

    /**
     * Only the owner is asked to update, and only when the device is not offline.
     */
    private void checkVersion() {
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            if (EveryWhereCamera.isDevOfflineNoDialog(this, mDevice)) {
                return;
            }
            dealWithDeviceUpdate();
        }
    }

    private void dealWithDeviceUpdate() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.controlD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                // Result code 2000 fails without a toast; the spinner is dismissed in every
                // failure case.
                if (resultCode != 2000) {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                }
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                D2ControlVersionBean bean = (D2ControlVersionBean) object;
                AppLog.Loge("检查版本，判断版本是否需要强制更新,isForceUpdate:" + bean.getForceUpdate());
                Integer updateStatus = bean.getUpdateStatus();
                // Prompts only when updateStatus is present and non-zero and forceUpdate is
                // present and true; a null in either field skips the prompt.
                if (updateStatus != null && updateStatus != 0 && bean.getForceUpdate() != null && bean.getForceUpdate()) {
                    needUpdateDev(true);
                }

            }
        });

    }

    /**
     * Starts the version-check chain: a true reply leads to startGetVerAnWifiSignal, then
     * Serv_CheckDevInfoByNet, then ckey polling through the handler.
     */
    private void checkDerviceVersion() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        DevBiz.checkD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(), this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                boolean isUpdate = (boolean) object;
                AppLog.Loge("检查版本，判断版本是否需要更新,isUpdate:" + isUpdate);
                if (isUpdate) {
                    startGetVerAnWifiSignal();
                }
            }
        });
    }

    /**
     * The dialog's cancel button also leaves this screen through pressBack, so declining the
     * update closes the device page. A false flag or a finishing activity shows nothing.
     */
    private void needUpdateDev(boolean isAalbeUpdate) {
        if (isAalbeUpdate && !isFinishing()) {
            AppDialog.showTwoButton(this, LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate")
                    , LangComm.getString("cancel"), LangComm.getString("Go_Updata"), new View.OnClickListener() {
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
     * Skips the request when the UID is empty or null.
     */
    private void startGetVerAnWifiSignal() {
        if (!ObjectUtil.isNullOrEmpty(mDevUID)) {
            Serv_CheckDevInfoByNet(mDevUID, AppUtils.getUserToken(mContext));
        }
    }

    /**
     * Clearing the flag makes the next scheduled Th_Handler_CheckMsgV2 call return before any
     * request, ending a polling chain that is already in progress.
     */
    private void Th_Handler_CheckMsgV2Stop() {
        th_ckeckckey = false;
    }

    /**
     * One step of ckey polling. Command 121 reads the reply as an update-version response and any
     * other command reads it as a generic one; both go to a parseSucCkey overload that either
     * schedules the next step or posts the final result.
     */
    private void Th_Handler_CheckMsgV2(final int cmd, final String devuid, final String userToken, final String ckey, final int checktimes) {
        if (!th_ckeckckey) {
            return;
        }
        String baseUrl = Constant.NET_BASE_URL;
        // Only command 121 leads to OPT_GETCKEY_GETUPDATE_RESP and the update dialog; the other
        // commands end in OPT_GETCKEY_RESP.
        if (cmd == 121) {
            DevBiz.GetD2GetVerCkeyResult(baseUrl, devuid, ckey, userToken, new MyNetBack() {
                @Override
                public boolean onFail(int resultCode, String msg) {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    D2JsonBean.CkeyGetUpdateVerResp rsesult = (D2JsonBean.CkeyGetUpdateVerResp) object;
                    parseSucCkey(rsesult, checktimes, cmd, ckey);
                }
            });
        } else {
            DevBiz.GetD2GetCkeyObjectResult(baseUrl, devuid, ckey, userToken, new MyNetBack() {
                @Override
                public boolean onFail(int resultCode, String msg) {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    D2JsonBean.CkeyResp2 resp2 = (D2JsonBean.CkeyResp2) object;
                    parseSucCkey(resp2, checktimes, cmd, ckey);
                }
            });
        }
    }

    /**
     * Decides whether to poll again. A rescode of 15 means the result is still pending (see
     * isConntinue), and polling continues while attempts remain.
     */
    private void parseSucCkey(D2JsonBean.CkeyResp2 ckeyResp2, int checktimes, int cmd, String ckey) {
        if (ckeyResp2 == null) {
            return;
        }
        int rescode = ckeyResp2.getRescode();
        int resultcode = ckeyResp2.getRetcode();
        // Worked count: the first call arrives with 15, so 14 remain after this response. Polling
        // goes on down to a call with 1, where 0 remain and the result is posted, giving at most
        // 15 requests.
        checktimes = checktimes - 1;
        int isconn = isConntinue(rescode);
        MLog.i("D2Deviceinfo", "int[" + ckeyResp2.getMsg() + "]msg[]remait[" + checktimes + "]");
        if (checktimes > 0 && isconn == 1) {
            final int worker_cmd = cmd;
            final int recheck_times = checktimes;
            final String worker_ckey = ckey;

            // Sleeps one second on a fresh thread so the next request is spaced out without
            // blocking the main thread; the token is read again for each step.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(worker_cmd, mDevUID, AppUtils.getUserToken(mContext), worker_ckey, recheck_times);
                }
            }).start();
        } else {
            // A null msg becomes an empty string so the handler's replace calls do not fail on it.
            String jsoncmd = ckeyResp2.getMsg() != null ? ckeyResp2.getMsg().toString() : "";
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_RESP;
            Bundle data = new Bundle();
            data.putInt("code", resultcode);
            data.putInt("cmd", cmd);
            data.putString("resp", jsoncmd);
            // Restores the count as it was on arrival, so the handler receives the attempt number
            // that produced this final reply.
            data.putInt("checktimes", checktimes + 1);
            msg.setData(data);
            handler.sendMessage(msg);
        }

    }

    /**
     * Same retry rules as the other overload, but for update-version replies whose codes arrive as
     * text.
     */
    private void parseSucCkey(D2JsonBean.CkeyGetUpdateVerResp updateVerResp, int checktimes, int cmd, String ckey) {
        if (updateVerResp == null) {
            return;
        }
        // Integer.valueOf throws NumberFormatException if either code text is not numeric; nothing
        // here catches it.
        int rescode_i = Integer.valueOf(updateVerResp.getRescode());
        int resultcode_i = Integer.valueOf(updateVerResp.getRetcode());
        checktimes = checktimes - 1;
        int isconn = isConntinue(rescode_i);
        MLog.i("D2Deviceinfo", "int[" + updateVerResp.getMsg() + "]msg[]remait[" + checktimes + "]");
        if (checktimes > 0 && isconn == 1) {
            final int worker_cmd = cmd;
            final int recheck_times = checktimes;
            final String worker_ckey = ckey;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(worker_cmd, mDevUID, AppUtils.getUserToken(mContext), worker_ckey, recheck_times);
                }
            }).start();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_GETUPDATE_RESP;
            String newver = "", oldver = "";
            // An empty or missing msg list leaves both version strings as "" instead of failing.
            try {
                newver = updateVerResp.getMsg().get(0).getNewX();
                oldver = updateVerResp.getMsg().get(0).getOld();
            } catch (Exception e) {

            }
            Bundle data = new Bundle();
            data.putInt("code", resultcode_i);
            data.putInt("rescode", rescode_i);
            data.putInt("cmd", cmd);
            data.putString("newver", newver);
            data.putString("oldver", oldver);
            data.putInt("checktimes", checktimes + 1);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * Requests the firmware version. A reply code of 20000 hands the returned ckey to the handler
     * as command 109, and any other code ends the chain silently.
     */
    private void Serv_CheckDevInfoByNet(String devUID, String userToken) {
        DevBiz.GetD2GetFirmwareVersion(Constant.NET_BASE_URL, devUID, userToken, new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                if (commonMsg == null) {
                    return;
                }
                MLog.i("dcg", "ckey[" + commonMsg.getRetcode() + "]");
                int ret_code = Integer.valueOf(commonMsg.getRetcode());
                if (ret_code == 20000) {
                    final String ckey = commonMsg.getCkey();
                    //发送消息给主页面 刷新
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_DEVINFO_806_NET;
                    Bundle data = new Bundle();
                    data.putInt("code", ret_code);
                    data.putInt("cmd", 109);    // 获取固件版本
                    data.putString("ckey", ckey);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    //固件升级
    private void devUpdate() {
        // Opens the upgrade screen only when both the UID and the user token are present.
        if (ObjectUtil.isNullOrEmpty(mDevUID) ||
                ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            return;
        }
        goUpdateAct();
    }

    /**
     * The upgrade screen gets the whole device record and is started for result with
     * OPT_UPGRADE_ACTY.
     */
    private void goUpdateAct() {
        AppLog.Loge("跳转到升级界面");
        if (mDeviceInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            intent.setClass(this, D2UpgradeProgActivity.class);
            startActivityForResult(intent, OPT_UPGRADE_ACTY);
        }
    }

    /**
     * Without a network connection it shows an error toast and leaves the pet views as they were.
     */
    private void getDevBindPet() {
        boolean isNetWork = isNetworkConnected(this);
        if (!isNetWork) {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
            return;
        }
        if (isFirst) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        isFirst = false;
        PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                // Code 80024 is treated as "no pet bound" and switches to the empty pet view
                // without a toast; other codes show the standard error toast.
                if (resultCode == 80024) {
                    hasPet = false;
                    AppLog.Loge("无宠物信息");
                    ll_hasPet.setVisibility(View.GONE);
                    ll_noPet.setVisibility(View.VISIBLE);
                } else {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                PetInfo petInfo = (PetInfo) object;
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
        });
    }

    /**
     * Pet type 1 uses the cat placeholder and any other type the dog placeholder; the placeholder
     * is also used while a portrait URL loads.
     */
    private void updatePetUI(PetInfo petInfo) {
        int defaultImg;
        //猫
        if (petInfo.getPetType() == 1) {
            defaultImg = R.drawable.icon_cat_defult;
        } else {
            //狗
            defaultImg = R.drawable.icon_dog_defult;
        }

        if (!AppUtils.IsNullString(petInfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(petInfo.getPortrait(), iv_pet_logo, defaultImg);
        } else {
            iv_pet_logo.setImageResource(defaultImg);
        }

        if (!AppUtils.IsNullString(petInfo.getName())) {
            tv_pet_name.setText(petInfo.getName());
        } else {
            tv_pet_name.setText("");
        }
    }

    /**
     * With a pet bound, opens its details. Otherwise only the owner, with a known device code, is
     * sent to binding with from set to 3, and guests get no reaction.
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            if (hasPet) {
                Intent toPetIntent = new Intent(D2FeedSetMainCartoonActy.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                toPetIntent.putExtras(bundle);
                startActivity(toPetIntent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (!AppUtils.IsNullString(mDevCode)) {
                            Intent intent = new Intent(D2FeedSetMainCartoonActy.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };

    /**
     * Clears the prompt flag before showing the dialog, so the prompt appears once per device
     * whichever button is pressed.
     */
    private void showBindPetDialog() {
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet" + "_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?"
                , LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.IsNullString(mDevCode)) {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(D2FeedSetMainCartoonActy.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDevCode);
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Fetches the device time and time zone. On success it resets the clock ticker, stores both
     * values and rebuilds all pages, so fetched values take over from the phone fallback.
     */
    public void getFeederDevTime() {
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL, mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg[" + msg + "]");
                if (resultCode != 2000) {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.D2FeederTime feederTime = (D2JsonBean.D2FeederTime) object;
                String timeZone = feederTime.getTimeZone();
                String devTime = feederTime.getTime();
                // Integer.parseInt here and below throws if the device returns a non-numeric time
                // zone.
                AppLog.Loge("获取到的时区：" + timeZone + "---时区差：" + Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec()) + "--设备当前的时间：" + devTime);
                //重新开始计时显示设备时间
                iniTime = 0;
                // Removing before posting keeps a single ticker even when the fetch runs several
                // times, for example after a time-zone change.
                handlerTime.removeCallbacks(runnable);
                handlerTime.postDelayed(runnable, 1000);
                mDeviceTime = devTime;
                mTimeZone = Integer.parseInt(timeZone);
                initFragmentData();
                mViewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * Starts the 20-second status loop, runs one immediate status check when user, UID and token
     * are known, then compares time zones.
     */
    private void Handler_onResumae() {
        ThLite_GetWifiListBySingleWorker(mDevUID);
        if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser) &&
                !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);
        }
        checkTimeZone();
    }

    private void checkTimeZone() {
        // Time-zone sync is offered only to the owner, and only when the cached status text equals
        // the localized connecting or online string.
        if (mDeviceInfo.getIsOwner() == 1 && !TextUtils.isEmpty(mDevUID)) {
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice != null) {
                try {
                    //设备在线或连接中时检查设备时区
                    if (!AppUtils.IsNullString(mDevice.Status)
                            && (mDevice.Status.equals(LangComm.getString("connstus_connecting"))
                            || mDevice.Status.equals(LangComm.getString("online")))) {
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
     * Opens the chooser between immediate and scheduled feeding, and only when it is not already
     * showing.
     */
    private View.OnClickListener feedByHandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("喂食宠物");
            if (!isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                /**
                 * 动态的设置对话框的属性
                 * 把对话框宽度设置为屏幕宽度的0.867
                 */
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.867);
                selectFeedWayDialog.getWindow().setAttributes(p);
            }
        }
    };
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("立即喂食");
            //再次check一下状态
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            boolean devOffline = EveryWhereCamera.isDevOffline(D2FeedSetMainCartoonActy.this, mDevice);
            if (devOffline) {
                String devOffLine = LangComm.getString("device_no_online");
                AppToast.showWrong(D2FeedSetMainCartoonActy.this, devOffLine);
                return;
            }
            // The chooser is dismissed only after the online check passes, so an offline device
            // leaves it open behind the error toast.
            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("计划喂食");
            //再次check一下状态
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            boolean devOffline = EveryWhereCamera.isDevOffline(D2FeedSetMainCartoonActy.this, mDevice);
            if (devOffline) {
                String devOffLine = LangComm.getString("device_no_online");
                AppToast.showWrong(D2FeedSetMainCartoonActy.this, devOffLine);
                return;
            }

            if (!isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            // The schedule screen receives only the UID; its changes come back as EventBus type
            // 1285, handled in onMessageEvent.
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("dev_uid", mDevUID);
            mIntent.putExtras(mBundle);
            mIntent.setClass(D2FeedSetMainCartoonActy.this, D2FeedPlan806Acty.class);
            startActivity(mIntent);
        }
    };

    private void byHandFeed() {
        // Zeroes the shared weight preference before the picker opens, so a confirm with no stored
        // choice reads 0 and does nothing.
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        if (mDevMode == 16) {
            MAX_WEIGHT_COUNT = 20;
        } else if (mDevMode == 17) {
            MAX_WEIGHT_COUNT = 15;
        }
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), MAX_WEIGHT_COUNT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int weihgt = SharedPreferUtil.getIntVal(D2FeedSetMainCartoonActy.this, "weight", "dervice", 0);
                if (weihgt == 0) {
                    return;
                }
                // The chosen count is sent multiplied by 10 as text; for example 3 becomes "30".
                String amount = weihgt * 10 + "";
                AppLog.Loge("设置喂食的份量：" + weihgt + "----开始喂食");
                mProgressDialog.showProgress(LangComm.getString("feeding"));
                onlyOneShow = true;
                // When the warning counter is at 1 or more, it writes 1 to this device's
                // lessFoodShowTime preference before feeding.
                int lessFoodTime = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                if (lessFoodTime >= 1) {
                    SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime" + "_id_" + mDevUID, "DevInfo", 1);
                }
                DevBiz.feedDogByHand(mDevUID, amount, "0", AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int resultCode, String msg) {
                        // A code with a known http_error_ string gets the standard toast at once;
                        // any other failure shows the formatted failure text for 3 s before the
                        // spinner closes.
                        if (LangComm.isExistString("http_error_" + resultCode)) {
                            mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                            HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                        } else {
                            String format = String.format(LangComm.getString("handle_order_fail"), weihgt);
                            if (!StringUtils.isEmpty(format)) {
                                mProgressDialog.showWrongProgress(format);
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                                }
                            }, 3000);
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("手动喂食成功");
                        // After 3 s the success text is shown, the animation starts and the
                        // returned ckey is polled for the device's final result.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String format = String.format(LangComm.getString("handle_order_success"), weihgt);
                                if (!StringUtils.isEmpty(format)) {
                                    mProgressDialog.showRightProgress(format);
                                    startFeedingtion();
                                    D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                                    if (commonMsg == null) {
                                        return;
                                    }
                                    String ckey = commonMsg.getCkey();
                                    getLightCkeyResult(ckey, MAX_GET_CKEY_TIME);
                                }
                            }
                        }, 3000);
                        // isDestroyed exists from API 17, hence the version test; this guard
                        // covers only the second delayed task below.
                        if (isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
                            return;
                        }
                        // Waits 4 s per portion before asking the first page to reload; for
                        // example 3 portions wait 12000 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                long startTime = getIndexDayOfDevTime(mDeviceTime, 1);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("success_status", "1");
                                intent.putExtra("startTime", startTime);
                                intent.putExtra("mDeviceTime", mDeviceTime);
                                intent.putExtra("mTimeZone", mTimeZone);
                                intent.setAction("com.feed_fx608_fx609_food_success_status");
                                sendBroadcast(intent);
                            }
                        }, weihgt * 4 * 1000);
                    }
                });
            }
        });
    }

    /**
     * Runs the feeding GIF once, then swaps back to the still image. An offline device shows a
     * toast instead, and a device marked lacking food gets no animation.
     */
    private void startFeedingtion() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        boolean devOffline = EveryWhereCamera.isDevOffline(this, mDevice);
        if (devOffline) {
            AppLog.Loge("离线，不启动动画");
            String devOffLine = LangComm.getString("device_no_online");
            AppToast.showWrong(D2FeedSetMainCartoonActy.this, devOffLine);
            return;
        }
        if (mDevice.isLackfood()) {
            AppLog.Loge("粮食不足，不启动动画");
            return;
        }
        if (mDeviceInfo != null) {
            iv_modePic.setVisibility(View.GONE);
            gif_modePic.setVisibility(View.VISIBLE);
            if (mDeviceInfo.getDevMode() == 16) {
                gif_modePic.setImageResource(R.drawable.gif_feed_608);
            } else if (mDeviceInfo.getDevMode() == 17) {
                gif_modePic.setImageResource(R.drawable.gif_feed_609);
            } else {
                gif_modePic.setImageResource(R.drawable.gif_feed_608);
            }
            // reset and a loop count of 1 make each feed replay the animation from its first frame
            // once.
            GifDrawable gifDrawable = (GifDrawable) gif_modePic.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    iv_modePic.setVisibility(View.VISIBLE);
                    gif_modePic.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Polls the feed command's ckey. While the rescode is 15 and checks remain, it requests again
     * at once with one fewer; starting at 15, this makes at most 16 requests.
     */
    private void getLightCkeyResult(String ckey, final int checkTime) {
        if (TextUtils.isEmpty(ckey)) {
            return;
        }
        final int weihgt = SharedPreferUtil.getIntVal(this, "weight", "dervice", 0);
        DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, mDevUID, ckey, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                AppLog.Loge("查询ckey接口请求失败");
                String format = String.format(LangComm.getString("handle_order_fail"), weihgt);
                if (!StringUtils.isEmpty(format)) {
                    mProgressDialog.showWrongProgress(format);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                    }
                }, 2000);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CkeyResp ckeyResp = (D2JsonBean.CkeyResp) object;
                if (ckeyResp == null) {
                    return;
                }
                int isconn = isConntinue(ckeyResp.getRescode());
                // The retry is sent as soon as the reply arrives, with no added delay, unlike the
                // one-second spacing in parseSucCkey.
                if (checkTime > 0 && isconn == 1) {
                    getLightCkeyResult(ckey, checkTime - 1);
                } else {

                    // Two seconds after the final reply, the spinner closes and one status check
                    // runs, so the food label reflects the feed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(D2FeedSetMainCartoonActy.this);
                            if (!ObjectUtil.isNullOrEmpty(mDevUID) && !ObjectUtil.isNullOrEmpty(ResultDataLogin.strUser) &&
                                    !ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
                                ServCheck806DevOnline(mDevUID, AppUtils.getUserToken(mContext), 2);
                            }
                        }
                    }, 2000);
                    /**
                     * 新版本的第1个界面显示喂食条
                     */
                    if (!AppUtils.IsNullString(mDeviceTime)) {
                        // Tells the first page to reload at once; it is skipped when no device
                        // time is known because the start time would be 0.
                        AppLog.Loge("查找Ckey,得到喂食结果，通知刷新一下数据");
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("success_status", "1");
                        long startTime = getIndexDayOfDevTime(mDeviceTime, 1);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("mDeviceTime", mDeviceTime);
                        intent.putExtra("mTimeZone", mTimeZone);
                        intent.setAction("com.feed_fx608_fx609_food_success_status");
                        sendBroadcast(intent);
                    }

                }
            }
        });
    }

    /**
     * History needs the device time; without it the user is warned and the time is requested again
     * instead of opening the screen.
     */
    private View.OnClickListener feedHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击喂食历史记录");
            if (!AppUtils.IsNullString(mDeviceTime)) {
                Intent intent = new Intent(D2FeedSetMainCartoonActy.this, HistoryWeightMode806Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", mTimeZone);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(D2FeedSetMainCartoonActy.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                getFeederDevTime();
            }
        }
    };
    /**
     * Started for result so that unbinding or losing access on the More screen can close this
     * screen in onActivityResult.
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent_setting = new Intent(D2FeedSetMainCartoonActy.this, D2More806Acty.class);
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", mDevUUID);
            bundle.putString("dev_uid", mDevUID);
            bundle.putInt("dev_mode", mDevMode);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            intent_setting.putExtras(bundle);
            startActivityForResult(intent_setting, OPT_DELDEV_REQUEST_CODE);

        }
    };

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pressBack();
        }
    };

    /**
     * Updates the date label for the selected day and asks the pages to reload.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
            // Page 0 sends the food_success_status action and the older pages send
            // update_food_success_status; both carry the same start time, device time and zone.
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

            AppLog.Loge("--设备时间:" + mDeviceTime + "---设备时区:" + mTimeZone);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Runs on the main looper and turns Bundles posted by network callbacks and worker threads
     * into UI and state changes.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String requestDevice = bundle.getString("requestDevice");
            byte[] data = bundle.getByteArray("data");
            if (requestDevice != null && AppContext1.DeviceList != null) {
                int i;
                DeviceInfo devinfo;
                MyCamera tmpCam2 = null;
                for (i = 0; i < AppContext1.DeviceList.size(); i++) {
                    if (AppContext1.DeviceList.get(i).UUID.equalsIgnoreCase(requestDevice)) {
                        devinfo = AppContext1.DeviceList.get(i);
                        break;
                    }
                }
                for (i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (AppContext1.CameraList.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
                        tmpCam2 = AppContext1.CameraList.get(i);
                        break;
                    }
                }
                if (tmpCam2 == null) {
                    for (i = 0; i < AppContext1.DeviceList.size(); i++) {
                        if (AppContext1.DeviceList.get(i).UID.equalsIgnoreCase(requestDevice)) {
                            devinfo = AppContext1.DeviceList.get(i);
                            break;
                        }
                    }
                }
                for (i = 0; i < AppContext1.CameraList.size(); i++) {
                    if (AppContext1.CameraList.get(i).getUID().equalsIgnoreCase(requestDevice)) {
                        tmpCam2 = AppContext1.CameraList.get(i);
                        break;
                    }
                }
            }
            // Only the message codes below are handled; any other what value passes through
            // without effect.
            switch (msg.what) {
                case OPT_GETCKEY_RESP:
                    int cmd = bundle.getInt("cmd");
                    int code = bundle.getInt("code");
                    String result = bundle.getString("resp");
                    MLog.i(TAG, "ckey resp[" + result + "]" + "cmd =[" + code + "]" + "cmd[" + cmd + "]");
                    if (code == 20000) {
                        switch (cmd) {
                            case 109: //get fm ver
                                // Strips square brackets from the reply text before logging the
                                // version.
                                AppLog.Loge("获取到，设备的版本号为：V" + result.replace("[", "").replace("]", ""));
                                break;
                            case 110:    //重启设备回执
                                break;
                        }
                    }
                    break;
                case OPT_GETCKEY_GETUPDATE_RESP:
                    cmd = bundle.getInt("cmd");
                    int rescode = bundle.getInt("rescode");
                    code = bundle.getInt("code");
                    result = bundle.getString("newver");
                    String oldver = bundle.getString("oldver");
                    // For command 121 with code 20000, rescode 18 marks an update as available and
                    // shows the update dialog; any other rescode clears the flag and shows
                    // nothing.
                    if (code == 20000) {
                        if (cmd == 121) {
                            if (rescode == 18) {
                                mIsEnableUpdate = true;
                            } else {
                                mIsEnableUpdate = false;
                            }
                            AppLog.Loge("设备需要升级标志：" + mIsEnableUpdate + "固件版本号为：V" + oldver);
                            //设备的版本为最新的就不用检测了
                            needUpdateDev(mIsEnableUpdate);
                        }
                    }
                    break;
                // Turns on the polling flag before starting the chain, so
                // Th_Handler_CheckMsgV2Stop can end it later.
                case OPT_DEVINFO_806_NET:
                    cmd = bundle.getInt("cmd");
                    final String ckey = bundle.getString("ckey");
                    th_ckeckckey = true;
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, MAX_GET_CKEY_TIME);
                    break;

                // arg1 and arg2 are 1 or 0 flags for online and low battery; they update the
                // cached device and then signal listeners with EventBus type 264.
                case OPT_SETDEV806N_STATUS:
                    int online = msg.arg1;
                    int lowbattery = msg.arg2;
                    AppLog.Loge("在线状态(1 : 0;//1 在线)onlinStatus:" + online + "--电量状态(1 : 0;//1低电量)batteryStatus:" + lowbattery);
                    if (online == 1) {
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
                        mDevice.isLowBattery = lowbattery == 1 ? true : false;
                    }
                    EventBus.getDefault().post(new EBFragment(264, null));
                    break;
                // The plain offline and online codes set only the online fields and status text,
                // leaving the battery flag alone.
                case OPT_SETDEVOFFLINE:
                    isCheckOnline = false;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = false;
                        mDevice.Status = LangComm.getString("offline");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                    break;
                case OPT_SETDEVONLINE:
                    isCheckOnline = true;
                    if (!ObjectUtil.isNullOrEmpty(mDevice)) {
                        mDevice.Online = true;
                        mDevice.Status = LangComm.getString("online");
                    }
                    EventBus.getDefault().post(new EBFragment(264, "null"));
                    break;
                case OPT_SHOWLOWPOWER:
                    initLowBatteryDialog();
                    break;
            }
        }
    };

    /**
     * Shows the shared low-battery dialog unless the activity is finishing or the dialog is
     * already visible, so repeated reports do not stack dialogs.
     */
    private void initLowBatteryDialog() {
        if (!isFinishing() && showLowpowerDialog != null && !showLowpowerDialog.isShowing()) {
            showLowpowerDialog.show();
        }
    }

    /**
     * Guard for ckey polling; read by Th_Handler_CheckMsgV2, set by the handler and cleared in
     * onDestroy.
     */
    boolean th_ckeckckey = false;
    /**
     * Marks the status loop as running. It keeps a second loop from starting and is the exit
     * condition the loop checks on each pass.
     */
    boolean ThLiteSingle_Running = false;

    /**
     * Starts at most one background loop, which every 20 seconds submits SerCheckOnline to a
     * cached thread pool. The flag is set before execute so a resume right after does not start
     * another loop.
     */
    private void ThLite_GetWifiListBySingleWorker(final String devuid) {
        if (ThLiteSingle_Running) {
            return;
        }
        SerCheckOnline = new SerCheckDevOnline(ResultDataLogin.strUser, devuid, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
        ThLiteSingle_Running = true;
        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                int i = 0;
                ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                // The running flag is checked before each sleep, so clearing it ends the loop
                // within one 20-second interval.
                for (i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    //服务跳出
                    if (!ThLiteSingle_Running) {
                        return null;
                    }
                    MLog.i(TAG, "Th_FindlerSingleBroast[ running]");
                    try {
                        // An interrupt during the sleep also ends the loop by returning null.
                        Thread.sleep(20 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    }
                    cachedThreadPool.execute(SerCheckOnline);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Whether cancelled or finished, the flag is cleared so a later resume can start a
                // fresh loop.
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

    /**
     * Returns 1 for codes 10 to 15, 17 and 20008, showing a warning dialog for each except 10 and
     * 11. Any other code returns 0 with no dialog.
     */
    public static int Ui_ShowRespon(Context context, int dcstat) {
        int i = 1;
        switch (dcstat) {
            case 17:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("feeding"), null);
                break;
            case 10:
            case 11:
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
            case 20008:
                AppDialog.showOneButton(context, LangComm.getString("warn"), LangComm.getString("dev_offline"), null);
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * One heartbeat pass run on the pool thread: a status request, then, while the screen is in
     * the foreground, a broadcast asking the first page to reload.
     */
    private class SerCheckDevOnline implements Runnable {
        String userid, devuid, strPlatform, strRandom;

        public SerCheckDevOnline(String userid, String devuid, String strPlatform, String strRandom) {
            this.userid = userid;
            this.devuid = devuid;
            this.strPlatform = strPlatform;
            this.strRandom = strRandom;
        }

        @Override
        public void run() {
            ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), 1);
            AppLog.Loge("心跳请求设备状态 userinfo req[ []uid[" + userid + "]deuid[" + devuid + "]plat[" + strPlatform + "]" + "]resultcode[" + "]");
            // The broadcast is skipped while the screen is paused, even though the status request
            // above still runs.
            if (isResume) {
                AppLog.Loge("通知刷新一下数据");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                long startTime = getIndexDayOfDevTime(mDeviceTime, 1);
                intent.putExtra("startTime", startTime);
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Queries the online status. The status string decides online, offline and upgrading state,
     * then feeds the battery, sound and food parsing, and listeners are signalled with EventBus
     * type 264.
     */
    private void ServCheck806DevOnline(String devuid, String userToken, final int checkformtimer) {
        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, userToken, new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                AppLog.Loge("判断状态返回 msg[" + commonMsg.getMsg() + "]");
                final DeviceInfo devInfo = EveryWhereCamera.GetDeviceByTraverseMainList(devuid, AppContext1.DeviceList);
                if (devInfo == null) {
                    return;
                }
                // Only an exact "offline" reply counts as offline; any other text, including one
                // that contains offline, marks the device online.
                if (commonMsg.getMsg().equals("offline")) {
                    devInfo.Online = false;
                    devInfo.Status = LangComm.getString("dev_connect_fail");
                    isCheckOnline = false;
                } else {
                    devInfo.Status = LangComm.getString("online");
                    devInfo.Online = true;
                    isCheckOnline = true;
                }
                // While the device is upgrading, a guest's saved main activities are cleared and
                // EventBus type 2337 is posted with the device UID; the owner only sees the status
                // text.
                if (commonMsg.getUpgrading()) {
                    devInfo.isUpgrading = true;
                    devInfo.Status = LangComm.getString("upgrade_dev");
                    if (mDeviceInfo != null && mDeviceInfo.getIsOwner() != 1) {
                        AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        EventBus.getDefault().post(new EBFragment(2337, mDeviceInfo.getUID()));
                    }
                }
                //根据返回的状态更新粮食和电量状态
                checkDevIsOnlinAndLowpower(commonMsg.getMsg(), devInfo);

                Message msg = handler.obtainMessage();
                if (mDevMode == 16) {
                    msg.what = OPT_SETDEV806N_STATUS;
                    msg.arg1 = devInfo.Online ? 1 : 0;
                    msg.arg2 = devInfo.isLowBattery ? 1 : 0;
                } else {
                    if (devInfo.Online) {
                        msg.what = OPT_SETDEVONLINE;
                    } else {
                        msg.what = OPT_SETDEVOFFLINE;
                    }
                }

                AppLog.Loge("设置的设备状态 TempReadTime[" + devInfo.UID + "]alia[" + devInfo.NickName + "]stat[" + devInfo.Status + "]");
                // The string "null", not a null reference, is passed as the event payload here and
                // in the plain online and offline handler cases.
                EventBus.getDefault().post(new EBFragment(264, "null"));
            }
        });
    }

    /**
     * 设备第一次显示时的UI
     */
    private void upFirstView(DeviceInfo deviceInfo) {
        // Sets the same labels as upLackfoodView from the launch record, but never opens food
        // warning dialogs or touches their counters.
        ll_onlineStatus.setVisibility(View.VISIBLE);

        if (deviceInfo.isOnline()) {
            devStatusShowUI(true);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (deviceInfo.isLackfood()) {
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
            } else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
                tv_weight_status.setText(LangComm.getString("food_enough"));
            }
        } else {
            devStatusShowUI(false);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }

    /**
     * 线程中检测的提示更新
     */
    private void upLackfoodView(DeviceInfo deviceInfo) {
        // Refreshes the online and food labels and, when the device is online and lacks food and
        // AppUtils allows it, chooses which warning to show.
        ll_onlineStatus.setVisibility(View.VISIBLE);

        if (deviceInfo.isOnline()) {
            devStatusShowUI(true);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
            if (deviceInfo.isLackfood()) {
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText(LangComm.getString("food_less"));
                boolean isShowLessFoodDialog = AppUtils.isShowLessFoodDlg(mContext, mDevUID);
                if (isShowLessFoodDialog) {

                    // 首次点击喂食按钮后余粮不足时提示一次
                    boolean firstClickFeed = SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed" + "_id_" + mDevUID, "DevInfo", false);
                    if (firstClickFeed) {
                        SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed" + "_id_" + mDevUID, "DevInfo", false);
                        mayEmptyFoodShow();
                    } else {
                        // Counter 0 or less shows the may-be-low warning, 1 shows the may-be-empty
                        // warning, and 2 or more shows nothing; addShowLessFoodDialogTime is
                        // called after the choice.
                        int showCount = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                        if (showCount <= 0) {
                            //首次进入界面，余粮少，只提醒一次
                            mayLessFoodShow();

                        } else if (showCount == 1) {
                            mayEmptyFoodShow();
                        } else {
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                    AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
                }
            } else {
                tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
                tv_weight_status.setText(LangComm.getString("food_enough"));
                // Enough food re-arms the warning gate, calls AppUtils.saveShowLessFoodTime for
                // this device and closes any food warning still on screen.
                onlyOneShow = true;
                AppUtils.saveShowLessFoodTime(mContext, mDevUID);
                if (!isFinishing() && showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                    showLessFoodDialog.dismiss();
                }
                if (!isFinishing() && showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
            }
        } else {
            devStatusShowUI(false);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
        }
    }

    /**
     * Picks the picture by device mode: mode 17 gets the 6092 drawable and any other mode the 608
     * drawable, the same one for either online value.
     */
    private void devStatusShowUI(boolean isOnline) {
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
                    iv_modePic.setImageResource(R.drawable.iv_online_608);
                } else {
                    iv_modePic.setImageResource(R.drawable.iv_online_608);
                }
            }
        }
    }

    /**
     * Shows the may-be-low warning at 0.733 of the screen width, only while the onlyOneShow gate
     * is open.
     */
    private void mayLessFoodShow() {
        if (!isFinishing() && showLessFoodDialog != null && !showLessFoodDialog.isShowing()) {
            if (onlyOneShow) {
                onlyOneShow = false;
                showLessFoodDialog.show();
                /**
                 * 动态的设置对话框的属性
                 * 把对话框宽度设置为屏幕宽度的0.733
                 */
                Display d = ((Activity) this).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = showLessFoodDialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.733);
                showLessFoodDialog.getWindow().setAttributes(p);
            }
        }
    }


    /**
     * Same gate as mayLessFoodShow, so once either warning has shown, the other stays hidden until
     * the gate is reopened.
     */
    private void mayEmptyFoodShow() {
        if (!isFinishing() && showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()) {
            if (onlyOneShow) {
                onlyOneShow = false;
                showLessEmptyFoodDialog.show();
                /**
                 * 动态的设置对话框的属性
                 * 把对话框宽度设置为屏幕宽度的0.733
                 */
                Display d = ((Activity) this).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.733);
                showLessEmptyFoodDialog.getWindow().setAttributes(p);
            }
        }
    }


    /**
     * 根据设备返回的状态字符串更新低电量、声音和粮食状态
     *
     * @param msg
     * @param devInfo
     */
    private void checkDevIsOnlinAndLowpower(String msg, DeviceInfo devInfo) {
        // With no record given, it falls back to the live entry for this screen's UID; a null or
        // empty status string changes nothing.
        if (devInfo == null) {
            devInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        }
        if (devInfo != null) {
            /**
             * isGet807Audio 0为无声音 1为有声音 isLowBattery true为低电量 false为正常电量
             */
            if (!AppUtils.IsNullString(msg)) {
                String stat = msg;
                MLog.i(TAG, "feed stat[" + stat + "]");
                // The low-power patterns must be tested before the plain ones because
                // "lowpower_audionone" also contains "audionone". For example a status containing
                // "lowpower_audioexist" and "lackfood" sets low battery, sound 1 and lack of food.
                if (stat.contains("lowpower_audionone")) {
                    Show_LowBattery();
                    devInfo.isLowBattery = true;
                    devInfo.setIsGet807Audio(0);
                } else if (stat.contains("lowpower_audioexist")) {
                    Show_LowBattery();
                    devInfo.isLowBattery = true;
                    devInfo.setIsGet807Audio(1);
                } else if (stat.contains("audionone")) {
                    devInfo.setIsGet807Audio(0);
                    devInfo.isLowBattery = false;
                } else if (stat.contains("audioexist")) {
                    devInfo.setIsGet807Audio(1);
                    devInfo.isLowBattery = false;
                }
                // Food state is updated only from a status that does not contain "offline", so an
                // offline reply keeps the last known value.
                if (!stat.contains("offline")) {
                    if (stat.contains("lackfood")) {
                        devInfo.setLackfood(true);
                    } else {
                        devInfo.setLackfood(false);
                    }
                }
                // Redraws the labels and may open a food warning each time a status arrives,
                // including heartbeat passes.
                upLackfoodView(devInfo);
                MLog.i(TAG, "feed stat[" + devInfo.getIsGet807Audio() + "]");
            }
        }
    }

    /**
     * Sends the low-battery request through the main-looper handler, so the dialog opens on the
     * main thread.
     */
    private void Show_LowBattery() {
        Message msg = handler.obtainMessage();
        msg.what = OPT_SHOWLOWPOWER;
        handler.sendMessage(msg);
    }

    /**
     * 获取当前时间往前 dayNum 天再加一天的时间戳
     *
     * @param dayNum 往前的天数
     * @return long类型的时间戳（秒）
     */
    private long getIndexDayOfTime(int dayNum) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar date = Calendar.getInstance();
        int diffZoneStamp = date.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + date.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
        // 时区差
        date.add(Calendar.MILLISECOND, -diffZoneStamp);
        date.add(Calendar.HOUR, -diffZoneStamp);
        Date mNow = new Date();
        date.setTime(mNow);
        date.set(Calendar.DATE, date.get(Calendar.DATE) - dayNum);
        // Counts from the phone clock instead of the device. With dayNum 1 the day shift and the
        // added 86400 s cancel, giving the current time in seconds; dayNum 3 gives two days
        // earlier.
        return date.getTime().getTime() / 1000 + 24 * 60 * 60;
    }

    /**
     * 获取设备时间往前 dayNum 天再加一天的时间戳
     *
     * @param deviceTime 设备时间，格式 yyyy-MM-dd HH:mm:ss
     * @param dayNum     往前的天数
     * @return long类型的时间戳（秒），设备时间为空或解析失败时返回0
     */
    private long getIndexDayOfDevTime(String deviceTime, int dayNum) {
        // An empty device time returns 0, and so does a parse failure below; callers put this 0
        // straight into intents and labels.
        if (AppUtils.IsNullString((deviceTime))) {
            return 0;
        }
        try {
            Calendar date = Calendar.getInstance();
            int diffZoneStamp = date.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + date.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            // 时区差
            date.add(Calendar.MILLISECOND, -diffZoneStamp);
            date.add(Calendar.HOUR, -diffZoneStamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mNow = sdf.parse(deviceTime);
            date.setTime(mNow);
            date.set(Calendar.DATE, date.get(Calendar.DATE) - dayNum);
            // Worked example: if the device time parses to T seconds, dayNum 1 gives T - 86400 +
            // 86400 = T, and dayNum 10 gives T - 9 × 86400, barring a daylight-saving shift in
            // between.
            long time = date.getTime().getTime() / 1000 + 24 * 60 * 60;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(time));
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The devuid and userToken arguments are not used for the request; it uses mDevCode and reads
     * the token again.
     */
    private void getTimeZom(String devuid, String userToken) {
        DevBiz.GetD2FeederTime(Constant.NET_BASE_URL, mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                AppLog.Loge(" 获取设备时区和时间 失败 msg[" + msg + "]");
                if (resultCode != 2000) {
                    HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.D2FeederTime feederTime = (D2JsonBean.D2FeederTime) object;
                String timeZone = feederTime.getTimeZone();
                String devTime = feederTime.getTime();//时间格式  "2017-08-19 14:22:20"
                // Any non-zero difference between the device zone value and AppUtils.getTzSec()
                // prompts the owner to sync the time zone.
                int devoffset = Math.abs(Integer.parseInt(timeZone) - AppUtils.getTzSec());
                AppLog.Loge("获取到的时区：" + timeZone + "---时区差：" + devoffset + "--设备当前的时间：" + devTime);
                if (devoffset != 0) {
                    gotoSetTz();// 需要更新时区了
                }
            }
        });
    }


    /**
     * Built lazily on first use in gotoSetTz; it can be cancelled by back or by touching outside,
     * and that does not stop the request.
     */
    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 更新设备的时区
     */
    private void gotoSetTz() {
        // Reads DevMode from mDevice, which checkTimeZone has just found non-null before this
        // dialog can be reached.
        String msg = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), msg, null, new View.OnClickListener() {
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
     * Sends the phone's offset, multiplied by 3600, to the device. On success it calls
     * getFeederDevTime again, which restarts the clock and rebuilds the pages.
     */
    private void updataTimeZone() {
        if (ObjectUtil.isNullOrEmpty(mDevUID) ||
                ObjectUtil.isNullOrEmpty(AppUtils.getUserToken(mContext))) {
            return;
        }
        DevBiz.GetD2UpdateTimeZone(Constant.NET_BASE_URL, mDevUID, getTzSec(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                AppLog.Loge("修改时区成功 数据返回 set resp msg[" + commonMsg.getMsg() + "]");
                // The loading dialog is dismissed on both paths so the screen is not left blocked.
                if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                    mLoadingDialog.dismiss();
                }
                //重新获取下时区和时间
                getFeederDevTime();
            }
        });
    }

    /**
     * Example: an AppUtils.getTzSec() value of 2 gives the string "7200".
     */
    private String getTzSec() {
        String tz = String.valueOf(AppUtils.getTzSec() * 3600);
        return tz;
    }

    /**
     * EventBus type 1285 asks the first page to reload from the current device time; without a
     * known device time nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if (event.eventType == 1285) {
            AppLog.Loge("喂食计划发生改变，刷新主页面");
            if (!AppUtils.IsNullString(mDeviceTime)) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("success_status", "1");
                long startTime = getIndexDayOfDevTime(mDeviceTime, 1);
                intent.putExtra("startTime", startTime);
                intent.putExtra("mDeviceTime", mDeviceTime);
                intent.putExtra("mTimeZone", mTimeZone);
                intent.setAction("com.feed_fx608_fx609_food_success_status");
                sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so events stop arriving, removes the clock callback, and
        // dismisses open food dialogs so their windows are not left attached to a destroyed
        // activity.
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
        // Runs after super.onDestroy; it only clears a flag, so a poll already sleeping still
        // fires once more and then stops at the flag check.
        Th_Handler_CheckMsgV2Stop();
    }

    private void stopAllThread() {
        // Th_FindlerSingleBroast is assigned only in ThLite_GetWifiListBySingleWorker, so this
        // expects onResume to have run. Clearing ThLiteSingle_Running ends the loop at its next
        // check.
        Th_FindlerSingleBroast.cancel(true);
        ThLiteSingle_Running = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed and sent through pressBack, which stops the status
        // loop before finishing; repeats from a held key go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the status loop before finishing and plays a slide-out-right transition.
     */
    private void pressBack() {
        stopAllThread();
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Revokes the current user's access to this device. On success it posts EventBus type 512 and
     * leaves the screen.
     */
    private void userCancelPremissDevWorker(String strUser, String devuid) {
        DevBiz.ownerCancelPremissionDev(mDeviceInfo.getDeviceCode(), strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int resultCode, String msg) {
                HttpToast.ToastDefault(D2FeedSetMainCartoonActy.this, resultCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                EventBus.getDefault().post(new EBFragment(512));
                pressBack();
                // Called after pressBack, so this no-animation transition takes the place of
                // pressBack's slide-out.
                overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
            }
        });
    }

    /**
     * Gives the base activity this screen's main-looper handler.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Pager over the day fragments using the activity's shared list; getItemPosition controls
     * whether notifyDataSetChanged keeps pages.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Feeder608DataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<Feeder608DataFragment> list) {
            super(fm);
            this.mfragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment not yet added is returned as is; one already attached is passed to
            // replaceCurrentFragment, which moves it into the pager's current slot before it is
            // returned.
            Feeder608DataFragment currentFragment = mfragmentList.get(position);
            if (!currentFragment.isAdded()) {
                //直接返回
                return currentFragment;
            } else {
                //替换之前的fragment
                replaceCurrentFragment(currentFragment);
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Only FeederSelnerelDataFragment reports POSITION_NONE. The Feeder608DataFragment
            // pages here report POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing
            // pages.
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        /**
         * Swaps the fragment in the pager's current slot for newFragment in a single transaction
         * committed allowing state loss, then updates the list and resets the label through page
         * 0's handler.
         */
        public void replaceCurrentFragment(Feeder608DataFragment newFragment) {
            //取出之前的fragment
            int currentPos = mViewPager.getCurrentItem();
            Feeder608DataFragment currentFragment = mfragmentList.get(currentPos);
            if (null == currentFragment) {
                return;
            }
            //更新之前的fragment
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(currentFragment)
                    .add(mViewPager.getId(), newFragment).commitAllowingStateLoss();
            mfragmentList.set(currentPos, newFragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // Reuses the page-0 branch of the listener, which sets the label to the first day and
            // sends the first-page reload broadcast.
            pageChangeListener.onPageSelected(0);
        }
    }


    /**
     * Only results from the More screen are handled here; other request codes go straight to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        if (requestCode == OPT_DELDEV_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundleS = data.getExtras();
                if (bundleS != null) {
                    int optcmd = bundleS.getInt("cmd");
                    // cmd 2 revokes this user's access to the device, and cmd 1 closes the screen
                    // after unbinding; any other cmd value does nothing.
                    if (2 == optcmd) {
                        AppLog.Loge("被授权人取消授权后，接收到");
                        userCancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    } else if (1 == optcmd) {
                        AppLog.Loge("解除绑定，接收到");
                        pressBack();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                    }
                } else {
                    // RESULT_OK with no extras is treated like an unbind and closes the screen.
                    pressBack();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
                }
            } else if (resultCode == OPT_GUIDE_RESULT_CODE) {
                showIndicateDialog();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by both pollers: rescode 15 returns 1, meaning poll again, and every other code
     * returns 0, meaning the reply is final.
     */
    public static int isConntinue(int tt) {
        if (tt == 15) {
            return 1;
        }
        return 0;
    }

}
