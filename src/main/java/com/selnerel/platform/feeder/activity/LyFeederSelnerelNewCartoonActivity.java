/*
 * Runs the live screen of a pet feeder camera: video with listen, talk, snapshot and recording,
 * manual and planned feeding, and a pager of ten days of feed data. Camera callbacks arrive on
 * other threads and become Messages on handler, keyed by session or channel result code,
 * IO-control reply type or an internal code, so state and views change on the main looper.
 * onCreate finds or builds the camera and portrait layout, onResume restarts the stream and posts
 * onResumeWay, onPause stops it, and quit tears down. Rotation rebuilds the views and nulls the
 * other orientation's fields.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.selnerel.platform.R;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import java.io.File;
import java.util.Arrays;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import androidx.viewpager.widget.ViewPager;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.plan.activity.LyFeederPlanListActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.widget.Toast;
import com.selnerel.platform.base.widget.AppToast;
import java.util.concurrent.locks.ReentrantLock;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.pet.PetBiz;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.Collections;
import android.content.res.Configuration;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.feeder.utils.StringUtils;
import android.view.ViewTreeObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.utils.FeedInfoShowUtil;
import com.selnerel.platform.plan.bean.PlanBean;
import com.google.gson.Gson;
import android.media.AudioManager;
import android.view.KeyEvent;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.AnimationUtils;
import com.tutk.IOTC.Camera;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import java.text.ParseException;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives camera callbacks through IRegisterIOTCListener (receiveFrameData, receiveFrameInfo,
 * receiveChannelInfo, receiveSessionInfo, receiveIOCtrlData, receiveExtraInfo) once registered
 * with MyCamera.registerIOTCListener. It receives monitor touch reports through
 * MRegisterMonitiorListener.receiveMonitorInfo once registered with Monitor.registerMonitor.
 * onPause unregisters the monitor and onResume registers it again; the camera listener is dropped
 * in quit.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {
    private static final String APP_CLASS_NAME = "LyFeederSelnerelNewCartoonActivity";
    /**
     * Its value, 1111, is the resultCode onActivityResult compares against for the settings
     * request (3001) to replay the guide overlay; the comparison there uses the literal.
     */
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * Equals the message code 108 that handler treats as "show the loading cover"; EventBus event
     * 294 sends it as a literal.
     */
    private static final int OPT_SHOW_PROGRESSBAR = 108;
    /**
     * Same value as the request code btnMoreOnClickListener passes to startActivityForResult and
     * onActivityResult checks, both written as the literal 3001.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;

    /**
     * The STS_ values coincide with message codes sent through handler as literals: 98 after a
     * snapshot scan when Share_type is 0, 99 from receiveFrameInfo, 100 to media-scan the last
     * recording, 101 for the audio cache, 102, 104 and 105 from receiveExtraInfo, 103 from
     * firstFrameHandle, 106 after a failed snapshot and 107 from quit.
     */
    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int STS_RECORD_SCANED = 100;
    private static final int STS_AUDIO_CACHE = 101;
    private static final int STS_CHANGE_EXTRA_INFO = 102;
    private static final int STS_PROGRESBAR = 103;
    private static final int STS_MONITOR_PTZ_EVENT = 104;
    private static final int STS_AUDIO_SUPPORT = 105;
    private static final int STS_SNAPSHOT_FINISH = 106;
    private static final int STS_QUIT_LIVEVIEW = 107;

    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_CAMCONNECT_FAIL = 2;
    private static final int OPT_CAMCONNECT_ING = 3;

    /**
     * nScreenMode uses these values: onConfigurationChanged and changeConfiguration set 1 for
     * landscape and 2 for portrait, and receiveMonitorInfo and HidePancelInfoLand act only outside
     * portrait.
     */
    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;

    /**
     * The three landscape quality buttons pass 1, 3 and 5 to changeVideoQuality; initStreamQuality
     * maps a reported quality of 0–1 to high, 2–4 to mid and 5 to low.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;

    private static final int int_record_maxtime = 60;
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, the same one-hour limit recordTimerChronometerTickListener
     * checks with 3600 * 1000.
     */
    private static final int int_record_maxtime_millsec = int_record_maxtime * 60 * 1000;

    private static final int reflashQualityTime = 10;

    /**
     * Same value 39 that byHandFeed and byHandFeedLand pass to the feed-amount dialogs as a
     * literal.
     */
    private static final int MAX_WEIGHT_COUNT = 39;

    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;

    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;

    private static final int AUDIO_CACHE_TIME = 1000;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;

    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;

    private static final int REQUEST_CODE_ALBUM = 99;

    /**
     * Static, so the flag is shared by every instance of this activity: initValue and refreshUi
     * clear it and EventBus event 278 sets it.
     */
    public static boolean bIsUiNeedUpdate = false;
    private static final int TIME_MAX_COUNT = 10;
    /**
     * Gate for StartCameraShow: false from onCreate and onPause, true once onResumeWay runs, so a
     * stream-start reply that arrives while the screen is paused does not start the show.
     */
    private boolean isShow;
    private RelativeLayout rl_noPermission;
    // 竖屏
    private TextView tv_title;
    private ImageView btn_more;
    private ImageButton btn_back;
    private TextView tv_status;
    private TextView tv_status_label;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;
    private View view_deviceOffline;

    private RelativeLayout pancelQuiet_land = null;//拍照

    private LinearLayout pancelQuiet = null;//静音按钮
    private View ll_petInfo;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name;
    private ImageView bgimg;
    private SoundPool sp;// 声明一个SoundPool
    private HashMap<Integer, Integer> spMap;
    private View ll_feed_history;


    private int mOnlineNm;
    private int mRecvFrameCount;
    private int mIncompleteFrameCount;
    private int mVideoFPS;
    private long mVideoBPS;
    //VideoStram

    private int mVideoWidth;
    private int mVideoHeight;
    private int mDispFrameCount;
    private int mFrameCount;
    /**
     * Main-looper handler used for the delayed guide overlay and to run StartCameraShow from the
     * reconnect thread in LiveDevReconnect.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevUID = null;//设备UID
    private String mDevUUID;
    private PetInfo mDevPetInfo;
    //设备管理
    private Monitor monitor = null;
    //设备管对象
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mConnStatus = "";
    private int mSelectedChannel = 0;
    /**
     * -1 until the first reply of type 883 supplies a mode of 0–3; bisGetFilpMode keeps later
     * replies from overwriting it.
     */
    private int mFilpMode = -1;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean hasPet = false;
    /**
     * Checked by quit before it stops audioThread; message 101 on handler also stops that thread.
     */
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    private int clickCount = 0;
    private int reflashQualitCount = 0;
    /**
     * nCameraStatus moves from 0 to 1 on the first frame; nProgres is set to 1 by the layout
     * setups and makes firstFrameHandle post message 103; isFirstHandle is set on the first frame,
     * cleared on every orientation change, and the record button does nothing while it is false.
     */
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;
    /**
     * Measured size of the Monitor view, filled by the global-layout listeners and passed to
     * monitor.setScreenSize.
     */
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    //全屏相关部件初始化
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private ImageButton btnLiveMode = null;
    private int nScreenMode = 0;
    /**
     * Flipped by every extra event of type 2 (message 104) and cleared by message 103 in portrait.
     */
    private boolean bShowPtz = false;
    private boolean bManualLand = false;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    /**
     * Cleared whenever a layout is rebuilt; the global-layout listener sizes the monitor once the
     * view has a non-zero size and then sets it, so later layout passes are skipped.
     */
    private boolean bisSetScreen = false;
    /**
     * -1 means the stream quality is not known yet; message 803 sets it to a reported 0–5 value,
     * and changeVideoQuality stores each new value it sends.
     */
    private int mVideoQuality = -1;
    /**
     * Static, so shared across instances; onResumeWay sets it true.
     */
    private static boolean isNeedSavePhoto = false;
    /**
     * Whether the landscape overlay panels are showing; flipped by the centre button and by each
     * monitor touch report.
     */
    private boolean bShowSetting = false;
    private boolean bisGetFilpMode = false;

    private int nExtraEventType = 0;
    /**
     * 1 records on the phone through MyCamera.startRecordVideo; any other value records on the
     * device through IO control 8360. onCreate and refreshUi set it to 1.
     */
    private int Record_type = 1;
    /**
     * When 0, a finished snapshot scan posts message 98 to handler; onCreate sets it to 1.
     */
    private int Share_type = 1;

    private ProgressDialog mRecordProgressDialog = null;
    /**
     * Keeps the chronometer from being started or stopped twice; every timer helper tests and sets
     * it.
     */
    private boolean isTimerRuning = false;
    /**
     * Time of the last snapshot attempt; snapClick ignores touches within 1000 ms of it. After a
     * saved snapshot it is set when the media scan completes, after a failure right away.
     */
    private long mLastSnapTime;
    private LinearLayout pancelSnapshot = null;//拍照
    private ImageButton btnSnspshot = null;//拍照
    private LinearLayout pancelTalk = null;//对话按钮
    private ImageButton btnTalk = null;//对话按钮
    private LinearLayout pancelRecord = null;//录屏
    private ImageButton btnRecord = null;//录屏
    /**
     * Counted up once per chronometer tick and used to restore the elapsed time after rotation;
     * TimerHandleStart and TimerHandlerStop set it back to 0.
     */
    private int record_running_time = 0;
    private Chronometer chr_recording_timer;
    //录像计时
    private LinearLayout pancel_record_timer;

    //底部panel
    private LinearLayout pancel_picture_video;
    private ImageView btnRecord_land = null;//录屏
    private ImageView btnTalk_land = null;//对话按钮
    private ImageView btnSnspshot_land = null;//拍照
    private ImageView btnFeedFood_land = null;//给食


    /* 显示横屏 */
    private ImageView btnQuiet_land = null;//静音按钮

    /**
     * Path of the current phone recording, built by Handler_ReocrdAtPhone_Start; message 100 asks
     * the media scanner to index it.
     */
    private String lastRecordfile;
    private MyViewPager mViewPager;
    /**
     * Holds the ten day pages built by initFragmentData; MyPagerAdapter keeps a reference to this
     * same list, so clearing and refilling it changes what the adapter sees.
     */
    private List<FeederSelnerelDataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private TextView tv_selectTime;
    private TextView tv_noPermission;
    protected AppProgressDialog mFeedLoadingProgressDialog;
    public Dialog mGrainblockingDialog;
    private Dialog showLessFoodDialog;
    private Dialog showLessEmptyFoodDialog;
    private ProgressBar progressbar_loading;
    public Dialog mFeedErrorDialog;
    private View ll_feed_byhand;
    private LinearLayout pancelFeedFood = null;//给食
    private ImageButton btnFeedFood = null;//给食

    private ImageButton btnQuiet = null;//静音按钮
    private LinearLayout ll_hasPet;
    private LinearLayout ll_noPet;
    private TextView tv_noPet;
    /**
     * MealList is null until onCreate replaces it with a synchronized list; the plan parser fills
     * it from the device reply, and the other three lists are derived for display, sorted totals
     * and the default-plan send.
     */
    public List<MealInfo> MealList = null;
    public List<MealInfo> MealListShow = new ArrayList<>();
    public List<MealInfo> MealListShowSortTotal = new ArrayList<>();
    public List<MealInfo> MealListCacheByTutk = new ArrayList<>();
    private Dialog selectFeedWayDialog;
    /**
     * Starts as AppUtils.getTzSec() in initDataByOffine, then holds what SetDeviceTimezoneVal
     * returns for each 929 reply; it goes out as timeZone in every refresh broadcast and fragment
     * argument.
     */
    private int timezoneresp = 0;
    private DeviceInfo mDeviceInfo;
    /**
     * devTime and mDeviceTime start from the phone clock and are recomputed from the device's GMT
     * offset on each 929 reply; mDeviceTime must parse as yyyy-MM-dd HH:mm:ss for
     * getIndexDayOfDevTime, and an empty devTime suppresses the refresh broadcasts.
     */
    private String devTime = "";
    private String mDeviceTime = "";
    private boolean needUpdate = false;
    private View layout_monitor;
    private View live_pet_portrait_monitor;
    public Dialog mPressFeedFailedDialog;
    /**
     * Only the first getDevBindPet call shows the loading dialog.
     */
    private boolean isFirst = true;
    // Runs UI actions posted from other threads on the main looper
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Codes handled here: 1 permission-denied toast, 2 SaveRecord when the network is
            // lost, 3 showRecodeSaveDialog when it returns, 4 onResumeWay posted by onResume, 5
            // reconnectDevice scheduled 8 s after onCreate. onStop drops everything still pending.
            switch (msg.what) {
                case 1:
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
                case 2:
                    SaveRecord();
                    break;
                case 3:
                    showRecodeSaveDialog();
                    break;
                case 4:
                    onResumeWay();
                    break;
                case 5:
                    Log.d(this.getClass().getSimpleName(), "handleMessage:receiveSessionInfo  reconnectDevice");
                    reconnectDevice();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    ProgressDialog mLoadingDialog;
    public Dialog mSaveRecodeDialog;
    /**
     * Lets the first 811 reply push the default button-feed limit of 25 once per activity
     * instance.
     */
    private boolean aaaFirst = true;
    /**
     * Set when the reply to a device recording request arrives, so the 8 s timeout in
     * Handler_RecordAtDevice_Start leaves the spinner alone.
     */
    private boolean isGetManualRecorderResp = false;
    /**
     * Single main-thread switch for three kinds of keys: session and channel result codes from
     * receiveSessionInfo and receiveChannelInfo, IO-control reply types from receiveIOCtrlData,
     * and the activity's own codes such as 99–108. They share one integer space, so a new IO type
     * or internal code must not reuse a value already in this switch.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Bundle.getInt returns 0 when the key is absent, so session results read avChannel as
            // 0; data is null except for IO-control replies, and the cases that index it (803,
            // 883, 8306, 8319, 8333, 8361) rely on receiveIOCtrlData having supplied it.
            Bundle bundle = msg.getData();
            int avChannel = bundle.getInt("avChannel");
            byte[] data = bundle.getByteArray("data");
            // Refreshed before every message so the cases see the current DeviceInfo from the
            // shared list.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            switch (msg.what) {
                case 103:
                    // Message 103 clears the flag only in portrait (mode 2).
                    if (nScreenMode == 2) {
                        bShowPtz = false;
                    }
                    break;
                case 104:
                    if (bShowPtz) {
                        bShowPtz = false;
                    } else {
                        bShowPtz = true;
                    }
                    break;
                case 107:
                    // quit obtains this message without setting arg1, so the returned cmd is 0 on
                    // that path.
                    int cmd = msg.arg1;
                    Bundle data4 = new Bundle();
                    data4.putString("dev_uuid", mDevUUID);
                    data4.putString("dev_uid", mDevUID);
                    data4.putByteArray("snapshot", null);
                    data4.putInt("camera_channel", mSelectedChannel);
                    data4.putInt("cmd", cmd);
                    Intent intents = new Intent();
                    intents.putExtras(data4);
                    // The result carries the device ids and channel back to the caller; finish
                    // runs here, after quit has already stopped the stream synchronously.
                    setResult(Activity.RESULT_OK, intents);
                    finish();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    break;
                case 108:
                    // Sent by EventBus event 294; skipped once the activity is finishing.
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // Case 1 shows the connecting text while either the session or the selected
                    // channel is still down.
                    if (mCamera != null) {
                        if (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel)) {
                            mConnStatus = LangComm.getString("connstus_connecting");
                            tv_status.setText(mConnStatus);
                        }
                    }
                    break;
                case 2:
                    // Case 2 is the only result that hides the loading cover and offline panel,
                    // and it also requests the feed plan; it needs both the session and the
                    // selected channel up and, for channel results, the matching channel.
                    if (mCamera != null && mCamera.isSessionConnected() && avChannel == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        tv_status.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                        view_deviceOffline.setVisibility(View.GONE);
                        LgqLogPlus.d("隐藏加载。。。。。");
                        loadDevPlanData();
                    }
                    break;
                case 3:
                    // Cases 3, 5, 6 and 8 stop any recording in progress; 3 and 6 also show the
                    // offline panel again.
                    mConnStatus = LangComm.getString("offline");
                    tv_status.setText(mConnStatus);
                    progressbar_loading.setVisibility(View.VISIBLE);
                    bgimg.setVisibility(View.VISIBLE);
                    view_deviceOffline.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    tv_status.setText(mConnStatus);
                    break;
                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    tv_status.setText(mConnStatus);
                    StopRecord();
                    break;
                case 6:
                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        tv_status.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                        view_deviceOffline.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    tv_status.setText(mConnStatus);
                    StopRecord();
                    break;
                case 801:
                    // 801 and 811 replies restart the stream, which StartCameraShow does only
                    // while isShow is true.
                    StartCameraShow();
                    break;
                case 803:
                    byte[] param = data;
                    // Quality byte at offset 4; values outside 0–5 leave mVideoQuality as it was,
                    // but the landscape buttons are still refreshed.
                    byte quality = param[4];
                    if (quality >= 0 && quality <= 5) {
                        mVideoQuality = quality;
                    }
                    initStreamQuality();
                    break;
                case 811:
                    // Cancels the reconnect that onCreate scheduled 8 s ahead.
                    mMessageHandler.removeMessages(5);
                    StartCameraShow();
                    if (aaaFirst) {
                        aaaFirst = false;
                        // The first time only, sets the daily button-feed limit to 25 portions,
                        // sent as 250.
                        setPressFeedMaxWeight(25);
                    }
                    break;
                case 883:
                    byte[] FlipModeResp = data;
                    byte mode = FlipModeResp[4];
                    if (!bisGetFilpMode) {
                        // The flip-mode byte at offset 4 is kept only if it is 0–3 and only from
                        // the first reply.
                        if (mode >= 0 && mode <= 3) {
                            mFilpMode = mode;
                        }
                        bisGetFilpMode = true;
                    }
                    break;
                case 929:
                    AppLog.Loge("时区判断");
                    // SetDeviceTimezoneVal returns hours from the camera's GMT difference in
                    // minutes, for example 480 gives 8, or -1 when there is no device or no
                    // camera.
                    timezoneresp = SetDeviceTimezoneVal(mDevice, mCamera, data);
                    // Only owners are offered the dialog that rewrites the device time zone to the
                    // phone's.
                    if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                        GetTimezoneCheckIsSameValue(mCamera);
                    }

                    if (mCamera != null) {

                        UiSetDevDate(mCamera.getGMTDiff());
                        // getGMTDiff is treated as minutes here: 480 becomes 480 × 60 × 1000 =
                        // 28,800,000 ms, the offset passed to DateUtil to render device time.
                        int nTimeZone = mCamera.getGMTDiff() * 60 * 1000;
                        mDeviceTime = DateUtil.Dev_ShowDevTimeAll(LyFeederSelnerelNewCartoonActivity.this, (long) nTimeZone);
                        devTime = DateUtil.Dev_ShowDevTime(LyFeederSelnerelNewCartoonActivity.this, (long) nTimeZone);
                        int diff = Math.abs(timezoneresp - AppUtils.getTzSec());
                        AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + diff + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
                        // The day pages are rebuilt from the new device time and the pager returns
                        // to today.
                        initFragmentData();
                        mViewPager.setCurrentItem(0);
                    }
                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    // Reply to the time-zone change sent from View_ShowChangeTImezoneDialog:
                    // closes the wait dialog, re-checks the stream and queries the zone again,
                    // which lands back in case 929 and rebuilds the pages.
                    if (!ObjectUtil.isNullOrEmpty(mLoadingDialog)) {
                        mLoadingDialog.dismiss();
                    }
                    LiveCheckAliveAndRestartShow();
                    needUpdate = true;
                    checkUpdateTimeZone();
                    break;
                case 1011:
                    Bundle databundle = msg.getData();
                    // Result of the unbind request posted by Serv_DelDevWorker; code 1000 is its
                    // success marker.
                    SerHandlerUnbinddev(databundle);
                    break;
                case 8306:
                    // Reply layout read here: bytes 0–7 a STimeDay, a little-endian int result at
                    // offset 16, three fixed-size fields at 20, 36 and 52, and a short at 86.
                    byte[] ManualRecorderResp = data;
                    byte[] bs = new byte[8];
                    System.arraycopy(ManualRecorderResp, 0, bs, 0, 8);
                    new AVIOCTRLDEFs.STimeDay(bs);
                    int result = Packet.byteArrayToInt_Little(ManualRecorderResp, 16);//调用该API的结果
                    byte[] from = new byte[16];
                    byte[] posid = new byte[16];
                    byte[] extra = new byte[32];
                    System.arraycopy(ManualRecorderResp, 20, from, 0, 16);
                    System.arraycopy(ManualRecorderResp, 36, posid, 0, 16);
                    System.arraycopy(ManualRecorderResp, 52, extra, 0, 32);
                    AppLog.Loge("手动喂食数据返回结果为：" + result);

                    if (result == 54) {//喂食设备卡粮
                        // Each dialog is created on first need and reused; isShowing keeps it from
                        // being stacked.
                        if (mGrainblockingDialog == null) {
                            mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("Grain_blocking"), LangComm.getString("confirm"), null);
                        }
                        if (!mGrainblockingDialog.isShowing() && !isFinishing()) {
                            mGrainblockingDialog.show();
                        }
                    } else if (result == 52) {//喂食错误
                        if (mFeedErrorDialog == null) {
                            mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("feederError"), LangComm.getString("confirm"), null);
                        }
                        if (!mFeedErrorDialog.isShowing() && !isFinishing()) {
                            mFeedErrorDialog.show();
                        }
                    } else if (result == 56) {//超过最大喂食克数
                        // Looked up by device code; nothing is shown if the list has no match.
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            int maxnum = deviceInfo.getMaxPortion();

                            if (maxnum != 0) {
                                // A dialog already on screen is dismissed and a new one built so
                                // the text carries the current limit from getMaxPortion.
                                if (mPressFeedFailedDialog != null && mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                    mPressFeedFailedDialog.dismiss();
                                    mPressFeedFailedDialog = null;
                                }
                                mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"), maxnum), LangComm.getString("confirm"), null);
                                if (!mPressFeedFailedDialog.isShowing() && !isFinishing()) {
                                    mPressFeedFailedDialog.show();
                                }
                            } else {
                                AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
                            }
                        }
                    } else {
                        // A stored count of 1 or more is set back to 1 before upLackfoodView reads
                        // it.
                        int showFeedFoodCount = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                        if (showFeedFoodCount >= 1) {
                            SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                        }
                        upLackfoodView(result);
                    }
                    Packet.byteArrayToShort_Little(ManualRecorderResp, 86);
                    // These result codes end the feed in failure, so the feed progress indicator
                    // is dismissed.
                    if (result == 50 || result == 51 || result == 52 || result == 53 || result == 54 || result == 56 || result == 0x107 || result == 0x108) {
                        showLoadFeedProgressDlg(false);
                        AppLog.Loge("手动喂食失败：" + result);
                    }
                    // Whatever the result, today's page is told to reload through the
                    // com.feed_food_success_status broadcast, with startTime taken from the device
                    // time.
                    if (!AppUtils.IsNullString(devTime)) {
                        AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
                        long index = getIndexDayOfDevTime(mDeviceTime, 1);
                        Intent i = new Intent();
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("success_status", "1");

                        i.putExtra("startTime", index);
                        i.putExtra("timeZone", timezoneresp);
                        i.putExtra("time", devTime);
                        i.setAction("com.feed_food_success_status");
                        sendBroadcast(i);
                    }
                    break;
                case 8319:
                    byte[] output = data;
                    try {
                        AppLog.Loge("数据返回：" + Arrays.toString(output));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Forwarded whole; DevHandle_ParseTTYCommand reads the op code at offset 10
                    // and handles the button-feed limit replies.
                    DevHandle_ParseTTYCommand(output, null, null);
                    break;
                case 8333:
                    AppLog.Loge("lgq隐藏加载获取喂食计划数据成功");
                    byte[] pRecData = data;
                    // Byte 4 tells a read (0) from a write (1) of the plan; only a write triggers
                    // the refresh broadcast, and both are parsed afterwards.
                    byte feedype = pRecData[4];

                    if (feedype == 0) {
                        AppLog.Loge("操作界面，接收数据成功");
                    } else if (feedype == 1) {
                        AppLog.Loge("修改喂食计划数据成功");
                        if (!AppUtils.IsNullString(devTime)) {

                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("success_status", "1");
                            long index = getIndexDayOfDevTime(mDeviceTime, 1);
                            i.putExtra("startTime", index);
                            i.putExtra("timeZone", timezoneresp);
                            i.putExtra("time", devTime);
                            i.setAction("com.feed_food_success_status");
                            sendBroadcast(i);
                        }


                    }
                    // DevHandle_ParseLinyunFeedInfo parses and uploads the plan whatever the type
                    // byte was.
                    DevHandle_ParseLinyunFeedInfo(data, mDevice, mCamera);
                    break;
                case 8361:
                    byte[] ipcamResp = data;
                    // Byte 0 is the recording state the device reports and byte 1 its result; only
                    // state 0 is acted on, and result 0 flips mIsRecording, which is how
                    // device-side recording starts, since Handler_RecordAtDevice_Start does not
                    // change the flag.
                    byte isRecoding = ipcamResp[0];
                    byte res = ipcamResp[1];//是否成功
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (isRecoding == 0) {
                        if (res == 0) {//代表成功开启录像
                            mIsRecording = !mIsRecording;
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.ic_new_video_select);
                            }
                            if (btnRecord_land != null) {
                                btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
                            }
                            TimerHandleStart();
                        } else if (res == 1) {
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (res == 2) {
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (res == 3) {
                            ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                case 99:
                    if (bgimg != null && progressbar_loading != null) {
                        // The cover over the video comes off only after a frame-info report shows
                        // a positive frame rate.
                        if (mVideoFPS > 0) {
                            progressbar_loading.setVisibility(View.GONE);
                            bgimg.setVisibility(View.GONE);
                            LgqLogPlus.d("隐藏加载。。。。。");
                        }
                    }
                    break;
                case 100:
                    // Media-scan request for the recording just closed, so gallery apps can list
                    // it.
                    if (lastRecordfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);
                    }
                    break;
                case 101:
                    // An arg1 of 0 or less ends the audio cache: speaking reverts to listening and
                    // the cache thread is stopped.
                    if (msg.arg1 <= 0) {
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                        }
                        audioThread.stopThread();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //是否断开连接了，如果断开连接，不要发指令
    private boolean isDisconnect = false;
    /**
     * isDisconnect above is set by the reconnect thread started in onCreate, and the trailing
     * audio-format request and scheduled reconnect there are skipped when it is true.
     * bNoNeedRoadCamera is false until the first onResumeWay, which does a full Event_ReloadCamera
     * and sets it; later resumes take the lighter restart path, and onDestroy clears it.
     */
    private boolean bNoNeedRoadCamera = false;
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    /**
     * Tells the fragment for the selected day to reload: page 0 (today) gets
     * com.feed_food_success_status and every other page com.feed_data_update_success_status, both
     * with that page's startTime.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page p maps to index p + 1, which getIndexDayOfDevTime turns into the device time
            // minus p days, in epoch seconds.
            long time = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(time));
            if (!AppUtils.IsNullString(devTime)) {
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", time);
                    intent.putExtra("timeZone", timezoneresp);//时区
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", time);
                    intent.putExtra("timeZone", timezoneresp);//时区
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }

            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(time));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Toggles listening: on starts listening and stops speaking, off stops both; the icons of
     * whichever layout is present are swapped.
     */
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each guarded control listener first returns if EveryWhereCamera.isDevNormalOffline
            // reports the device offline.
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Non-owners are blocked only when a permission object exists and its ListenIn entry
            // says not allowed; a missing object or entry allows the action. The other controls
            // use the same pattern with their own entry.
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getListenIn() != null && !permission.getListenIn().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // Nothing happens, not even the icon change, unless the selected channel is connected.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    if (null != btnQuiet)
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    if (null != btnQuiet_land)
                        btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    if (null != btnTalk) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                    if (null != btnTalk_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    }
                    ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    if (null != btnQuiet) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
                    }
                    if (null != btnQuiet_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
                    }
                    if (null != btnTalk) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                    if (null != btnTalk_land) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    }
                }
            }
        }
    };
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            // Talking toggles only after RECORD_AUDIO is granted; checkAudioPermission then calls
            // talkToDev.
            checkAudioPermission();
        }
    };
    private int grantedCount = 0;
    /**
     * Returns true for every event, the early exits included, so the view keeps receiving the
     * touch stream and snapClick sees both ACTION_DOWN and ACTION_UP.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                if (null != btnSnspshot) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
                }
                if (null != btnSnspshot_land) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
                }
                return true;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getPhotograph() != null && !permission.getPhotograph().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            }
            return snapClick(v, event);

        }
    };
    private PermissionDialog mPermissionDialog = null;
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getManualFeed() != null && !permission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // The choice dialog is closed before the amount dialog opens.
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeed();
        }
    };
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getPlanControl() != null && !permission.getPlanControl().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, LyFeederPlanListActivity.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            // Opens the feed-way dialog (manual or plan) and sets its width to 86.7% of the
            // screen, for example 1080 px gives 936 px.
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.show();
                //调整dialog背景大小
                Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = selectFeedWayDialog.getWindow().getAttributes(); // 获取对话框当前的参值
                p.width = (int) (d.getWidth() * 0.867);
                selectFeedWayDialog.getWindow().setAttributes(p);
            }
        }
    };
    private View.OnClickListener feedPetLandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getManualFeed() != null && !permission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (!LyFeederSelnerelNewCartoonActivity.this.isFinishing() && selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                selectFeedWayDialog.dismiss();
            }
            byHandFeedLand();
        }
    };
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            // With a pet bound, opens its details; without one, only an owner is sent to bind a
            // pet, with from set to 3.
            if (hasPet) {
                Intent petIntent = new Intent(LyFeederSelnerelNewCartoonActivity.this, ShowPetBindActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                petIntent.putExtras(bundle);
                startActivity(petIntent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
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
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Re-reads the device and returns without a UID, since both media folders are named
            // after it.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) {
                return;
            }

            // Snapshots and recordings live under StorageDataUtils.storageFilePathQ() in
            // Snapshot/<UID> and Record/<UID>, the same paths snapClick and
            // Handler_ReocrdAtPhone_Start write to.
            String tempPh = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
            File snapshot_file = new File(tempPh);

            tempPh = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
            File record_file = new File(tempPh);

            record_file.list();

            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, GridVideoAndImageActivity.class);
            Bundle b = new Bundle();

            b.putString("record_path", record_file.getAbsolutePath());

            b.putString("dev_uuid", mDevice.UUID);
            b.putString("dev_uid", mDevice.UID);
            b.putString("dev_nickname", mDevice.NickName);
            b.putInt("camera_channel", mDevice.ChannelIndex);
            b.putString("view_acc", mDevice.View_Account);
            b.putString("view_pwd", mDevice.View_Password);

            b.putString("snap", mDevice.UID);
            b.putString("images_path", snapshot_file.getAbsolutePath());

            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + snapshot_file.getAbsolutePath());

            intent.putExtras(b);
            startActivity(intent);
        }
    };
    private ReentrantLock mMealListLock = new ReentrantLock();
    private int nMaxMealNum = 6;
    private int nPetListState = -1;
    private final int GET_PETLIST_FROM_DEV;
    private final int GET_PETLIST_FROM_NET;
    /**
     * Two-step talk stop: message 1 disables the talk buttons and queues message 2 one second
     * later, which re-enables them and switches the camera from speaking back to listening. Each
     * layout setup nulls the other orientation's buttons, so normally only one message 2 is
     * queued.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// stop talk
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1 * 1000);
                    }
                    if (btnTalk_land != null) {
                        btnTalk_land.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1 * 1000);
                    }
                    break;
                case 2:// re-enable talk and switch back to listening
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {

                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null) {
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            }
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
                        }
                    }
                    if (btnTalk_land != null) {
                        btnTalk_land.setClickable(true);
                        if (mCamera != null) {

                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet_land != null) {
                                btnQuiet_land.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            }
                            if (btnTalk_land != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk_land.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_speak_unselect));
                            }
                        }
                    }
                default:
                    break;
            }

        }

    };
    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Unlike most guarded listeners this one does not check whether the device is offline.
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null) {
                if (permission.getFeedRecord() != null && !permission.getFeedRecord().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // History needs the device time; before the first time-zone reply it holds phone time,
            // and when empty the zone is queried again instead.
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, HistoryWeightModeFeedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }

        }
    };
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击设置");
            // The settings screen reports back through onActivityResult with request 3001 and a
            // cmd extra, 1 to unbind and 2 to cancel a shared permission.
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", mDeviceInfo.getFwVer());
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederSelnerelNewCartoonActivity.this, LyFeederDongessSettingActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3001);
        }
    };
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击喂食功能");
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice))
                return;

            byHandFeed();
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyFeederSelnerelNewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null) {
                if (permission.getVideoShooting() != null
                        && !permission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // Taps are ignored until a frame has been decoded, and again after each rotation until
            // the next frame arrives.
            if (!isFirstHandle) {
                return;
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsRecording) {
                    // Phone recording needs mounted external storage; device recording sends the
                    // request and waits for the 8361 reply to change state. The toast shows in
                    // both cases.
                    if (Record_type == 1) {
                        if (isSDCardValid()) {
                            Handler_ReocrdAtPhone_Start();
                            TimerHandleStart();
                        }
                    } else {
                        Handler_RecordAtDevice_Start();
                    }
                    ToastView
                            .centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("picture_take_picture"));
                } else {
                    if (Record_type == 1) {
                        Handler_RecordAtPhone_Stop();
                        TimerHandlerStop();
                    } else {
                        Handler_RecordAtDevice_Stop();
                        TimerHandlerStop();
                    }
                    // Message 100 asks the media scanner to index the finished phone recording.
                    Message msg = handler.obtainMessage();
                    msg.what = 100;
                    handler.sendMessage(msg);
                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                    }
                    if (btnRecord_land != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
                    }
                    // Flipped after stopping, for both phone and device recording.
                    mIsRecording = !mIsRecording;
                }
            }
        }
    };
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
            quit();
        }
    };
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the requested orientation changes here; the layout swap happens in
            // onConfigurationChanged when that change is delivered.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyFeederSelnerelNewCartoonActivity.this, bManualLand);
        }
    };

    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyFeederSelnerelNewCartoonActivity.this, bManualLand);
        }
    };

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Highlights its own button and requests quality 1; the mid and low buttons do the
            // same with 3 and 5. The highlight changes even when changeVideoQuality sends nothing.
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(1);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            changeVideoQuality(5);
        }
    };

    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the landscape overlay; hiding leaves the header panel visible.
            if (!bShowSetting) {
                pancel_headlive_land.setVisibility(View.VISIBLE);
                panel_bottomlive_land.setVisibility(View.VISIBLE);
                pancel_radiogroup_land.setVisibility(View.VISIBLE);
                btnMinLand.setVisibility(View.VISIBLE);
                bShowSetting = true;
            } else {
                panel_bottomlive_land.setVisibility(View.GONE);
                pancel_radiogroup_land.setVisibility(View.GONE);
                btnMinLand.setVisibility(View.GONE);
                bShowSetting = false;
            }
        }
    };
    /**
     * Counts ticks and, once the chronometer shows more than an hour since its base, stops
     * recording the way the record button does and resets the timer. mDevice must be set when a
     * tick arrives.
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // One increment per tick; Chronometer ticks about once a second, so the count
            // approximates elapsed seconds.
            record_running_time++;
            if (mCamera != null && mDevice.Online) {
                if (chronometer != null) {
                    // 如果计时器正常工作，限制录像时间
                    if ((SystemClock.elapsedRealtime() - chronometer.getBase()) > 3600 * 1000) {
                        // 到达1小时 重置停止计时器
                        if (Record_type == 1) {
                            Handler_RecordAtPhone_Stop();
                        } else {
                            Handler_RecordAtDevice_Stop();
                        }
                        mIsRecording = false;
                        handler.sendEmptyMessage(100);
                        chronometer.stop();
                        chronometer.setBase(SystemClock.elapsedRealtime());
                        isTimerRuning = false;
                        HideTimerHide();
                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                        }
                        if (btnRecord_land != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
                        }
                        ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("Record_Completed"),
                                Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    };

    /**
     * Sets only the two final list-source codes, 1 and 2; all other setup waits for onCreate.
     */
    public LyFeederSelnerelNewCartoonActivity() {
        GET_PETLIST_FROM_DEV = 1;
        GET_PETLIST_FROM_NET = 2;
    }
    /**
     * Decides the low-food warning after a manual-feed reply. Codes 50, 51 and 55 record the time
     * through saveShowLessFoodTime, close both warnings and clear the first-click flag. Any other
     * code, when AppUtils.isShowLessFoodDlg allows, shows warning B (may be empty) if the
     * first-click flag is set, otherwise A (may be low) for a count of 0 or less and B for a count
     * of 1, then adds one to the count.
     */
    private void upLackfoodView(int errorCode) {
        if (errorCode == 50 || errorCode == 51 || errorCode == 55) {
            AppUtils.saveShowLessFoodTime(mContext, mDevUID);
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
            //用以记录之前是否点击了立即喂食按钮
            SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
        } else {

            boolean isCanShowLess = AppUtils.isShowLessFoodDlg(mContext, mDevUID);
            if (isCanShowLess) {

                // Read with default false; this method writes only false to it.
                boolean isFirstClick = SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                if (isFirstClick) {

                    //点击过立即喂食则直接提示B
                    SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                    mayEmptyFoodShow();
                } else {//A或B

                    //主要用来取A还是B
                    int mayLessFood = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                    if (mayLessFood <= 0) {//A
                        mayLessFoodShow();
                    } else {
                        if (mayLessFood == 1) {//B
                            mayEmptyFoodShow();
                        } else {//大于B提示次数  直接拦截
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                }
                /*
                 * 把A或B的提示次数累计
                 * 第一次 先提示A，即mayLessFood<=0  ; 累计为1
                 * 第二次 后提示B，即mayLessFood=1  ; 累计为2
                 * 大于2次 直接拦截
                 */

                AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
            }
        }
    }

    /**
     * Shows warning A if it exists and is not already showing, then sets its width to 73.3% of the
     * screen, for example 1080 px gives 791 px.
     */
    private void mayLessFoodShow(){
        if (!isFinishing()){
            if (showLessFoodDialog != null && !showLessFoodDialog.isShowing()){
                showLessFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Same as mayLessFoodShow, for warning B.
     */
    private void mayEmptyFoodShow(){
        if (!isFinishing()){
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()){
                showLessEmptyFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessEmptyFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessEmptyFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while live view is open; the landscape setup sets the flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras with dev_uid, dev_uuid and a serialized
        // mDeviceInfo; the listeners call mDeviceInfo methods without a null check.
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");

        // Built once here; showRecodeSaveDialog shows it when a recording was stopped
        // automatically.
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });

        LgqLogPlus.e("lgq设备为主人老款（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());

        // Channel 0 is used from here on; refreshUi later replaces it with the device's
        // ChannelIndex.
        mSelectedChannel = 0;
        isShow = false;
        Record_type = 1;
        Share_type = 1;

        // Both warnings are built up front and later only shown or dismissed by upLackfoodView and
        // quit.
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));

        initValue();

        // Looks up the shared camera and device by UID; this activity receives the camera's
        // callbacks before any request is sent.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        if (mCamera != null) {

            mCamera.registerIOTCListener(this);
            // When the shared camera has no session, a background thread restarts it (disconnect,
            // connect, start with the device's view credentials) and sends requests 808 and 816.
            // mDevice must not be null on this path.
            if (!mCamera.isSessionConnected()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isDisconnect = true;
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    }
                }).start();
            }
        }

        // With no shared camera, getCamera builds one from mDeviceInfo with the admin account.
        if (mCamera == null){
            getCamera();
        }

        // Registers the network callback whose onAvailable and onLost post messages 3 and 2 to
        // mMessageHandler.
        listenConnectChance();

        InitFeedProgressDlg();
        InitProgressDlg();

        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);

        // Created here, so the plan parser and dealWithPlanData see a list from now on.
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());

        // Starts in portrait (mode 2) and builds that layout, which also attaches the monitor,
        // builds the day pages and loads the pet.
        nScreenMode = 2;
        setupViewInPortraitLayout();

        // Shows the loading cover and asks for the audio output format.
        LiveCheckAliveAndRestartShow();

        // The first visit to this screen (tracked by a BleSharedPre key) marks the key, requests
        // the feed plan and runs the guide overlay, which offers pet binding at its end; later
        // visits offer binding directly when the per-device firstShowBindPet flag is set.
        if (BleSharedPre.getBoolean(this,"LyFeederSelnerelNewCartoonActivity",false)){
            boolean isFirst = SharedPreferUtil.getBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID,"DevInfo",false);
            if (isFirst){
                showBindPetDialog();
            }
        }else{
            BleSharedPre.putBoolean(this,"LyFeederSelnerelNewCartoonActivity", true);
            loadDevPlanData();

            showIndicateDialog();
        }
        // Until the device reports its zone, pages are built from phone time and the phone's zone.
        initDataByOffine();

        initSound();

        regEventBus();

        // Requests the audio format and schedules reconnectDevice in 8 s; a reply of type 811, or
        // onStop, cancels it.
        if (!isDisconnect && mCamera != null){
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mMessageHandler.sendEmptyMessageDelayed(5,8 * 1000);
        }
    }

    /**
     * Builds a new MyCamera with the admin account and stored view password, starts channel 0 and
     * sets LastAudioMode to 1. Without mDeviceInfo nothing happens and mCamera stays null.
     */
    private void getCamera() {
        if (mDeviceInfo != null){
            AppLog.Loge("-----mCamera---为空");
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;

            // The audio format request goes out only if the session and channel are already up
            // right after start.
            if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            }
        }
    }

    /**
     * Sets placeholder device time and zone from the phone so the pager can be built before any
     * camera reply.
     */
    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        mDeviceTime = AppUtils.onLoadTime();
        devTime = AppUtils.getCurrentTimeString();

        //默认手机时区
        timezoneresp = AppUtils.getTzSec();
        AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
        initFragmentData();
    }

    /**
     * 发送指令 获取设备喂食计划
     */
    private void loadDevPlanData() {
        // The reply (type 8333) is parsed by DevHandle_ParseLinyunFeedInfo and then uploaded to
        // the server.
        if (mCamera != null && mCamera.isSessionConnected()) {
            AppLog.Loge("发送指令获取喂食计划");
            mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseContentGetFeedingInfo());
        }
    }

    /**
     * 主动查询设备内部时区
     */
    private void checkUpdateTimeZone() {
        // Asks the device for its time zone; the reply (929) sets the zone and rebuilds the pages.
        // Registering again routes that reply to this activity's handler; failures go to
        // CrashReport.
        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                mCamera.registerIOTCListener(this);
                mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Reads the button-feed limit with selector 0x19; the reply with op code 25 is parsed in
     * DevHandle_ParseTTYCommand. Devices that AppUtils.isSupportUpdatePressFeed rejects are
     * skipped.
     */
    private void checkPressFeedMaxWeight() {
        if (!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
            AppLog.Loge("不支持查询按键喂食最大份数功能");
            return;
        }

        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                mCamera.registerIOTCListener(this);
                AppLog.Loge("发送指令 查询每日最大按键最大喂食份数");
                mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(0, (byte) 0x19));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Writes the limit with selector 0x18 in tenths, so 25 portions go out as 250; the reply with
     * op code 24 makes checkPressFeedMaxWeight read it back.
     */
    private void setPressFeedMaxWeight(int weight) {
        if (!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
            AppLog.Loge("不支持设置按键喂食最大份数功能");
            return;
        }

        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                mCamera.registerIOTCListener(this);

                weight = weight * 10;
                AppLog.Loge("发送指令 设置每日最大按键最大喂食份数:"+weight);
                mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(weight, (byte) 0x18));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Fetches the pet bound to this device code and switches between the pet and no-pet panels;
     * error 80024 is handled like an empty result and other errors show a toast. With no network
     * only a toast is shown.
     */
    private void getDevBindPet() {
        if (isNetworkConnected(this)) {
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;

            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    mProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
                    if (errorCode == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        if (ll_hasPet != null) {
                            ll_hasPet.setVisibility(View.GONE);
                        }
                        if (ll_noPet != null) {
                            ll_noPet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, errorCode, errorMsg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
                    // A null result means no pet; the panels are used without a null check here,
                    // so this callback needs the portrait layout present.
                    PetInfo petInfo = (PetInfo) o;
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
        } else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    /**
     * Refreshes the shared device and camera, then shows the portrait or a default icon: pet type
     * 1 gets the cat icon, any other type the dog icon. An empty name clears the label.
     */
    private void updatePetUI(PetInfo mDevPetInfo) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        int defaultRes = 0;
        if (mDevPetInfo.getPetType() == 1) {
            defaultRes = R.drawable.icon_cat_defult;
        } else {
            defaultRes = R.drawable.icon_dog_defult;
        }

        if (!AppUtils.IsNullString(mDevPetInfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(mDevPetInfo.getPortrait(), iv_pet_logo, defaultRes);
        } else {
            iv_pet_logo.setImageResource(defaultRes);
        }

        if (!AppUtils.IsNullString(mDevPetInfo.getName())) {
            tv_pet_name.setText(mDevPetInfo.getName());
        } else {
            tv_pet_name.setText("");
        }
    }

    /**
     * Applies sharing rules to the portrait views: owners (any value but 0) see everything; for
     * shared users (0) VideoDisplay picks the video area or the no-permission panel and AlbumView
     * shows or hides the album button. Returns unless all four views exist, and a shared user
     * without a permission object keeps the current visibility.
     */
    private void dealWithPermission() {
        AppLog.Loge("--------处理设备权限管理--------------IsOwner:"+mDeviceInfo.getIsOwner()+"---DevicePermission:"+mDeviceInfo.getDevicePermission());
        if (mDeviceInfo != null && layout_monitor != null && rl_noPermission != null && pancel_picture_video != null) {
            if (mDeviceInfo.getIsOwner() == 0) {
                DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
                if (devicePermission != null) {
                    //控制视频显示
                    if (devicePermission.getVideoDisplay() != null && devicePermission.getVideoDisplay().isAllow()) {
                        //允许查看视频
                        layout_monitor.setVisibility(View.VISIBLE);
                        rl_noPermission.setVisibility(View.GONE);
                    } else {
                        //不允许查看视频
                        layout_monitor.setVisibility(View.GONE);
                        rl_noPermission.setVisibility(View.VISIBLE);
                    }

                    //控制wifi相册显示
                    if (devicePermission.getAlbumView() != null && devicePermission.getAlbumView().isAllow()) {
                        //允许查看相册
                        pancel_picture_video.setVisibility(View.VISIBLE);
                    } else {
                        //不允许查看相册
                        pancel_picture_video.setVisibility(View.GONE);
                    }
                }
            } else {
                //主人全部允许
                pancel_picture_video.setVisibility(View.VISIBLE);
                layout_monitor.setVisibility(View.VISIBLE);
                rl_noPermission.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the static update flag and the recording tick counter.
     */
    private void initValue() {
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }

    private void showIndicateDialog() {
        // Waits 500 ms so the portrait views exist and have been laid out before the overlay
        // points at them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list = new ArrayList<IndicateBean>();
                list.add(new IndicateBean(findViewById(R.id.pancel_snap), LangComm.getString("ly_snap"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_record), LangComm.getString("ly_record"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_quiet), LangComm.getString("ly_quiet"), true));
                list.add(new IndicateBean(findViewById(R.id.pancel_talk), LangComm.getString("ly_talk"), true));

                list.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false));

                list.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("guide_feed_history"), false, true));
                list.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("guide_feed_data"), false));

                list.add(new IndicateBean(findViewById(R.id.pancel_picture_video), LangComm.getString("ly_picture_video"), true));
                list.add(new IndicateBean(findViewById(R.id.btnimg_fullscreen), LangComm.getString("ly_fullscreen"), false));
                list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));

                IndicateDialog.showIndicate(LyFeederSelnerelNewCartoonActivity.this, list, new IndicateDialog.CompleteListen() {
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
                        // After the last step, offers pet binding if the per-device flag is set.
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();//第一次显示
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending mMessageHandler message, including the scheduled reconnect (5) and a
        // queued onResumeWay (4).
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LgqLogPlus.d("stopShow333333");
        try {
            // Saves any recording, marks the screen hidden and stops audio and video before
            // detaching the monitor; errors go to CrashReport instead of ending the pause.
            SaveRecord();
            isShow = false;
            if (mCamera != null) {
                mCamera.stopSpeaking(mSelectedChannel);
                mCamera.stopListening(mSelectedChannel);
                mCamera.stopShow(mSelectedChannel);
            }
            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
            if (mRecordProgressDialog != null)
                showProgressDlg(false);

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LgqLogPlus.d("startShow333333");
        // Reattaches the monitor that onPause detached, asks for the audio format and restarts the
        // stream, then restores listening or speaking from the flags left at pause.
        if (null != mCamera) {
            if (null != monitor) {
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);
            }
            this.mCamera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);
            if (mIsListening)
                mCamera.startListening(mSelectedChannel);

            if (mIsSpeaking)
                mCamera.startSpeaking(mSelectedChannel);
        }
        // The rest of resume runs from mMessageHandler after onResume returns.
        AppUtils.sendMessage(4
                , null, mMessageHandler);

    }

    /**
     * Second half of resume: title, time-zone query, saved-recording notice, pet, talk icons and a
     * refresh broadcast for today. The first call after onCreate does a full camera reload and
     * sets bNoNeedRoadCamera; later calls reattach and restart in place. Permission visibility is
     * applied last.
     */
    private void onResumeWay() {
        setTitle();
        checkUpdateTimeZone();
        showRecodeSaveDialog();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        getDevBindPet();
        checkTalkState();

        if (!AppUtils.IsNullString(devTime)) {
            AppLog.Loge("通知刷新一下数据");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
            intent.putExtra("timeZone", timezoneresp);
            intent.putExtra("time", devTime);
            intent.setAction("com.feed_food_success_status");
            sendBroadcast(intent);

        }
        isNeedSavePhoto = true;
        // isShow becomes true here, which lets StartCameraShow start the stream.
        if (!isShow) {
            isShow = true;
        }
        if (bNoNeedRoadCamera && mCamera != null) {
            if (mCamera != null) {
                LiveCheckAliveAndRestartShow();
                if (mIsListening)
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                if (mIsSpeaking)
                    mCamera.startSpeaking(mSelectedChannel);
                if (monitor != null) {
                    try {
                        monitor.attachCamera(mCamera, mSelectedChannel);
                        monitor.registerMonitor(this);
                    } catch (Exception e) {
                        AppLog.Loge("出现异常 monitor.attachCamera");
                        e.printStackTrace();
                    }
                }
                progressbar_loading.setVisibility(View.VISIBLE);
                bgimg.setVisibility(View.VISIBLE);
            }
        } else {
            Event_ReloadCamera();
            bNoNeedRoadCamera = true;
        }
        dealWithPermission();
    }

    /**
     * Shows the device nickname, preferring the live list entry over the intent's copy; an empty
     * nickname leaves the old title, and only the no-device case clears it.
     */
    private void setTitle() {
        if (tv_title == null) {
            return;
        }
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            String nickName = mDevice.getNickName();
            if (!AppUtils.IsNullString(nickName)) {
                tv_title.setText(nickName);
            }
        } else if (mDeviceInfo != null) {
            String nickName = mDeviceInfo.getNickName();
            if (!AppUtils.IsNullString(nickName)) {
                tv_title.setText(nickName);
            }
        } else {
            tv_title.setText("");
        }
    }


    /**
     * Rebuilds the portrait layout and re-checks the stream without forcing a reconnect; triggered
     * by EventBus event 293.
     */
    private void Event_ReloadCameraByNetChange() {
        if (mCamera != null && mDevice != null && mCamera != null) {
            nScreenMode = 2;
            bisSetScreen = false;
            setupViewInPortraitLayout();
            LiveCheckAliveAndRestartShow();
        }
    }

    /**
     * Like Event_ReloadCameraByNetChange, but also reconnects when the session is down or
     * tutkOnline is false.
     */
    private void Event_ReloadCamera() {
        if (mCamera != null && mDevice != null && mCamera != null) {
            nScreenMode = 2;
            bisSetScreen = false;
            setupViewInPortraitLayout();
            if (!mCamera.isSessionConnected() || !mDevice.tutkOnline) {
                LiveDevReconnect();
            }
            LiveCheckAliveAndRestartShow();
        }
    }

    /**
     * Re-reads the camera from the shared list into mCamera, null included, and returns if it or
     * the cover views are missing; otherwise shows the cover and asks for the audio output format.
     * The cover comes off in case 2 or 99 of handler.
     */
    private void LiveCheckAliveAndRestartShow() {
        if ((mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList)) == null
                || bgimg == null || progressbar_loading == null) {
            return;
        }
        progressbar_loading.setVisibility(View.VISIBLE);
        bgimg.setVisibility(View.VISIBLE);
        try {
            mCamera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Restarts the camera session on a worker thread: posts StartCameraShow to the main looper,
     * starts channel 0 with the first non-empty credentials from mDevice, then mDeviceInfo, then a
     * fresh list lookup, and sends the video-mode, stream-control, stream-support, device-info and
     * audio-format requests. A missing camera is first built by getCamera.
     */
    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
                return;
            }
            if (mCamera == null) {
                return;
            }
            try {
                new Thread() {
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                StartCameraShow();
                            }
                        });
                        LgqLogPlus.e("重新链接mCamera===============" + mDeviceInfo.getUID());
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                            mCamera.start(0, mDeviceInfo.getView_Account(), mDeviceInfo.getView_Password());
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        } else {
                            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                mCamera.start(0, mDevice.View_Account,
                                        mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            }
                        }
                        mCamera.sendIOCtrl(0, 808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        mCamera.sendIOCtrl(0, 810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies UID, status and channel from the current camera and device into the activity; called
     * from StartCameraShow, which has already checked that mDevice is not null.
     */
    private void refreshUi() {
        if (mCamera == null)
            return;
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mConnStatus = mDevice.Status;
        tv_status.setText(mConnStatus);
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    /**
     * Same work as onConfigurationChanged, reached through EventBus event 281, without re-reading
     * the camera and device.
     */
    private void changeConfiguration(int ori) {
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        if (config.orientation == 2) {
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == 1) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }
        if (mIsRecording) {
            // The timer restarts 2 s behind the saved count; for example 30 ticks restart it with
            // a base 28 s in the past.
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }
    }

    /**
     * Rebuilds the layout for the new orientation. A running recording keeps going; only the
     * chronometer is stopped before the rebuild and restarted afterwards from record_running_time.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
                AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        // Configuration orientation 2 is landscape and 1 is portrait.
        if (config.orientation == 2) {
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == 1) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }
    }

    /**
     * Replaces the view tree with the landscape layout: portrait fields are nulled, landscape
     * controls are bound, and the camera is moved from the old Monitor to the new one.
     */
    private void setupViewInLandscapeLayout() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setContentView discards every view bound before; the portrait fields are nulled next so
        // handlers skip views no longer on screen.
        setContentView(R.layout.live_pet_view_landscape_new);
        LgqLogPlus.d("横屏。。。。");

		/* 正常页面初始化 */
        btnQuiet = null;
        pancelQuiet = null;
        btnTalk = null;
        pancelTalk = null;
        btnSnspshot = null;
        pancelSnapshot = null;
        btnRecord = null;
        pancelRecord = null;
        btnFeedFood = null;
        pancelFeedFood = null;
        btn_back = null;
        btn_more = null;
		/* 播放界面初始化 */
        btnLiveMode = null;

        // 切换回竖屏
        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);

        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);

        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);

        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        // 缩放还原
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
        // Bottom panel
        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        bgimg = (ImageView) findViewById(R.id.bgimg);

        // Hides the spinner one second after the layout is built, whatever the stream state.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressbar_loading.setVisibility(View.GONE);
            }
        }, 1000);
        /* 横屏。。。 */
        btnQuiet_land = (ImageView) findViewById(R.id.imagebutton_quiet_land);
        btnQuiet_land.setOnClickListener(btnquietOnClickListener);
        btnTalk_land = (ImageView) findViewById(R.id.imagebutton_talk_land);
        btnTalk_land.setOnClickListener(btntalkOnClickListener);
        btnRecord_land = (ImageView) findViewById(R.id.imagebutton_record_land);
        btnRecord_land.setOnClickListener(btnrecordOnClickListener);
        btnFeedFood_land = (ImageView) findViewById(R.id.iv_feed_byhand_land);
        btnFeedFood_land.setOnClickListener(feedPetLandClickListener);

        btnSnspshot_land = (ImageView) findViewById(R.id.imagebutton_snap_land);
        pancelQuiet_land = (RelativeLayout) findViewById(R.id.pancel_snap_land);
        btnSnspshot_land.setOnTouchListener(btnsnapOnTouchListener);


        //录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        //获取控件
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        // Applies the known quality highlight, hides the overlay panels and timer, and syncs
        // record and talk icons with the current state.
        initStreamQuality();
        HidePancelInfoLand();
        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // Before switching to the new Monitor, the old one is detached after asking the camera
        // again for video mode and stream control of the device's channel.
        if (monitor != null && mCamera != null) {
            monitor.deattachCamera();
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.unregisterMonitor(this);
        }

        nProgres = 1;

        monitor = null;

        monitor = (Monitor) findViewById(R.id.monitor);

        ViewTreeObserver vto = monitor.getViewTreeObserver();
        // Sizes the monitor once per rebuild, on the first layout pass that reports a non-zero
        // width and height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });


        // Allows up to 3× zoom and attaches the selected channel to the new monitor.
        if (monitor != null && mCamera != null) {
            monitor.setMaxZoom(3.0f);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        }
    }

    /**
     * Replaces the view tree with the portrait layout, binds every portrait control, shows the
     * newest snapshot as the cover, nulls the landscape fields, moves the camera to the new
     * monitor and rebuilds the day pages and pet panel.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.ly_live_pet_view_portrait_new_cartoon);
        LgqLogPlus.d("竖屏1111");
        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        // The status label and text are bound but hidden; handler still writes to tv_status.
        tv_status_label.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);

        /* 正常页面初始化 */
        btnQuiet = (ImageButton) findViewById(R.id.imagebutton_quiet);
        pancelQuiet = (LinearLayout) findViewById(R.id.pancel_quiet);
        pancelQuiet.setOnClickListener(btnquietOnClickListener);
        btnTalk = (ImageButton) findViewById(R.id.imagebutton_talk);
        pancelTalk = (LinearLayout) findViewById(R.id.pancel_talk);
        pancelTalk.setOnClickListener(btntalkOnClickListener);
        btnSnspshot = (ImageButton) findViewById(R.id.imagebutton_snap);
        pancelSnapshot = (LinearLayout) findViewById(R.id.pancel_snap);
        pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);
        btnRecord = (ImageButton) findViewById(R.id.imagebutton_record);
        pancelRecord = (LinearLayout) findViewById(R.id.pancel_record);
        pancelRecord.setOnClickListener(btnrecordOnClickListener);
        btnFeedFood = (ImageButton) findViewById(R.id.imagebutton_feed_food);
        pancelFeedFood = (LinearLayout) findViewById(R.id.pancel_feed_food);
        pancelFeedFood.setOnClickListener(btnFeedFoodOnClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        setTitle();// 标题
        btn_back = (ImageButton) findViewById(R.id.btn_back);// 返回
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);//更多
        btn_more.setOnClickListener(btnMoreOnClickListener);
        pancel_picture_video = (LinearLayout) findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        ll_feed_history = findViewById(R.id.ll_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);

        ll_petInfo = findViewById(R.id.ll_petInfo);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);
        tv_pet_name = (TextView) findViewById(R.id.tv_pet_name);
        ll_feed_byhand = findViewById(R.id.ll_feed_byhand);
        ll_hasPet = (LinearLayout) findViewById(R.id.ll_hasPet);
        ll_noPet = (LinearLayout) findViewById(R.id.ll_noPet);
        tv_noPet = (TextView) findViewById(R.id.tv_noPet);
        tv_noPet.setText(LangComm.getString("pet_no"));
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);

        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));

        tv_status_label.setText(LangComm.getString("status") + ":");
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        /* 播放界面初始化 */
        btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        bgimg = (ImageView) findViewById(R.id.bgimg);

        //录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        //获取控件
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        // Trims the snapshot folder when it holds more than five files by deleting the entry at
        // index 3 of listFiles, and uses the last entry as the cover image.
        if (mDevice != null) {
            File snapshotpath = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
            File[] listFiles = snapshotpath.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                if (listFiles.length > 5) {
                    //超过5张时删除一张照片
                    String path = listFiles[3].getAbsolutePath();
                    File file = new File(path);
                    LgqLogPlus.d("照片存在=-=-=-== " + file.exists());
                    if (file.exists())
                        file.delete();
                }
                //获得最新照片
                String lastestFile = "file://" + listFiles[listFiles.length - 1].getAbsolutePath();
                ImageLoadUtil.setImageByUrl(lastestFile, bgimg, R.drawable.empty_photo);
            }
        }

        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

		/* 横屏 */
        btnMinLand = null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;

        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;
        pancel_radiogroup_land = null;
        btnQuiet_land = null;
        btnTalk_land = null;
        btnSnspshot_land = null;
        btnRecord_land = null;
        btnFeedFood_land = null;
        pancelQuiet_land = null;

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();

        // nProgres becomes 1 on the first build so firstFrameHandle posts message 103.
        if (!isProgressruning && nProgres == 0) {
            nProgres = 1;

        }
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // As in landscape, the old monitor is detached after re-requesting video mode and stream
        // control.
        if (monitor != null && mCamera != null) {

            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }

        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0f);


        ViewTreeObserver vto = monitor.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });


        // If no shared camera exists, getCamera builds one before attaching; the monitor is
        // registered either way.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);
        // Pages and pet panel are rebuilt because setContentView created a new pager and new pet
        // views.
        initFragmentData();
        getDevBindPet();
    }

    /**
     * Replaces the ten day pages: page i gets startTime = getIndexDayOfDevTime(mDeviceTime, i +
     * 1), the device time minus i days, plus UID, device code, zone and devTime; the label shows
     * page 0's time. Needs mViewPager and tv_selectTime from the portrait layout and a non-null
     * mDeviceInfo.
     */
    private void initFragmentData(){
        if(fragmentList != null && fragmentList.size() > 0){
            fragmentList.clear();
        }
        for (int i = 0; i < 10; i++) {//加载10天的数据
            FeederSelnerelDataFragment fragment = new FeederSelnerelDataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID",mDevUID);
            bundle.putLong("startTime",getIndexDayOfDevTime(mDeviceTime,i + 1));//设备时间
            bundle.putString("mDevCode",mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone",timezoneresp);
            bundle.putString("mDeviceTime",devTime);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A new adapter over the same list makes the pager create fresh fragments.
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(),fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime,1)));

        mViewPager.addOnPageChangeListener(pageChangeListener);
    }
    /**
     * requestEach emits one Permission per requested name; talkToDev runs once all of them, here
     * only RECORD_AUDIO, are granted. A denial with rationale shows need_permissions, a permanent
     * denial the go-to-settings text.
     */
    private void checkAudioPermission() {//检测录音权限
        final String[] strPer = new String[] {"android.permission.RECORD_AUDIO"};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {//权限通过
                    grantedCount ++ ;
                    if(grantedCount == strPer.length){
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {//拒绝了授权但没有勾选不再提示
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {//不再提示请前往设置-->权限管理-->App-->去设置权限
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }
    /**
     * Creates the dialog once and shows it only if its inner dialog exists and is not already on
     * screen.
     */
    private void ShowPermissionDialog(String msg){
        if(mPermissionDialog == null){
            mPermissionDialog = new PermissionDialog(LyFeederSelnerelNewCartoonActivity.this);
        }
        if(mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()){
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 获取到录音权限之后与设备对讲
     */
    private void talkToDev() {
        // Toggles two-way talk on the selected channel: starting stops listening and starts
        // speaking, stopping ends both. Non-owners need the Speak permission, and nothing happens
        // while the channel is down.
        DeviceInfo.DevicePermission mDevicePermission = mDeviceInfo.getDevicePermission();
        if(mDeviceInfo.getIsOwner() != 1 && mDevicePermission != null && mDevicePermission.getSpeak() != null && !mDevicePermission.getSpeak().isAllow()){//没有权限
            AppUtils.sendMessage(1,null,mMessageHandler);
            return;
        }
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        if (mIsSpeaking) {
            mCamera.stopListening(mSelectedChannel, mIsRecording,false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
            if (btnQuiet_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
            if (btnTalk != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
            }
            if (btnTalk_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        } else {//开始对讲
            mCamera.stopListening(mSelectedChannel, mIsRecording,false);
            mCamera.startSpeaking(mSelectedChannel);

            mIsSpeaking = true;
            mIsListening = false;

            if (btnTalk != null) {
                btnTalk.setImageResource(R.drawable.ic_new_speak_select);
            }
            if (btnTalk_land != null) {
                btnTalk_land.setImageResource(R.drawable.ic_new_speak_select);
            }

            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
            if (btnQuiet_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
            ToastView.centerShow(this, LangComm.getString("dev_Talking"));
        }
    }

    /**
     * Touch handler for snapshots. Within 1000 ms of the last attempt it only resets the icons.
     * ACTION_DOWN sends 8360 with mode 2 and highlights the button; ACTION_UP grabs a frame, saves
     * it as Snapshot/<UID>/IMG_....jpg, plays the shutter sound, flashes and has the media scanner
     * index it.
     */
    private boolean snapClick(View v, MotionEvent event) {
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            if (btnSnspshot_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            return true;
        }
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN){//手指摁住
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.ic_new_camera_select);
            }
            if (btnSnspshot_land != null) {
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_select);
            }
        }else if(action == MotionEvent.ACTION_UP){//抬起手指 拍照截屏保存屏幕到本地SD卡
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            if (btnSnspshot_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot_land.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (isSDCardValid()) {
                    // Each folder level is created in turn because File.mkdir makes one level
                    // only; a SecurityException abandons the snapshot.
                    File picturePath = new File(StorageDataUtils.storageFilePathQ());
                    File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                    File newFilePath = new File(file.getAbsolutePath()+"/"+mDevUID);
                    if (!picturePath.exists()) {
                        try {
                            picturePath.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    if (!file.exists()) {
                        try {
                            file.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    if (!newFilePath.exists()) {
                        try {
                            newFilePath.mkdir();
                        } catch (SecurityException se) {
                            return true;
                        }
                    }
                    final String fileName = newFilePath.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                    Bitmap bmp = mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null;
                    // A bitmap with zero width or height counts as no frame.
                    if (bmp != null && (bmp.getHeight() <= 0 || bmp.getWidth() <= 0)) {//截图尺寸无效
                        bmp = null;
                    }
                    if (bmp != null) {
                        if (saveImage(fileName, bmp)) {
                            playSounds(1, 0);
                            PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewCartoonActivity.this);
                            MediaScannerConnection.scanFile(LyFeederSelnerelNewCartoonActivity.this,
                                    new String[]{fileName.toString()}, new String[]{"image/*"},
                                    new MediaScannerConnection.OnScanCompletedListener() {

                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            // Completion broadcasts the new file to the gallery
                                            // and only then starts the 1000 ms guard.
                                            BroadcastSysNewPhoto(LyFeederSelnerelNewCartoonActivity.this, fileName);
                                            if (Share_type == 0) {
                                                Message msg = handler.obtainMessage();
                                                msg.what = 98;
                                                handler.sendMessage(msg);
                                            }
                                            mLastSnapTime = System.currentTimeMillis();
                                        }
                                    });
                            ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("take_pic"));
                        } else {
                            // Failures start the guard at once and post message 106.
                            mLastSnapTime = System.currentTimeMillis();
                            Message msg = handler.obtainMessage();
                            msg.what = 106;
                            handler.sendMessage(msg);
                        }
                    } else {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
        return true;
    }
    /*
     * 拍照
     */
    public boolean paizhao(){
        /*先设置为手动拍照模式，然后截屏，并保存到本地SD卡*/
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // Snapshot without a touch, used by onKeyDown on back: the same steps as the two
            // halves of snapClick but without the debounce, sound or toast.
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //检测当前是否有SD卡
            if (isSDCardValid()) {
                File picturePath = new File(StorageDataUtils.storageFilePathQ());
                File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                File newFilePath = new File(file.getAbsolutePath()+"/"+mDevUID);
                if (!picturePath.exists()) {
                    try {
                        picturePath.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                if (!file.exists()) {
                    try {
                        file.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                if (!newFilePath.exists()) {
                    try {
                        newFilePath.mkdir();
                    } catch (SecurityException se) {
                        return true;
                    }
                }
                final String fileName = newFilePath.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                Bitmap bmp = mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null;
                if (bmp != null && (bmp.getHeight() <= 0 || bmp.getWidth() <= 0)) {//截图尺寸无效
                    bmp = null;
                }
                if (bmp != null) {
                    if (saveImage(fileName, bmp)) {
                        PopSnapFlash.PopSnapFlash(LyFeederSelnerelNewCartoonActivity.this);
                        MediaScannerConnection.scanFile(LyFeederSelnerelNewCartoonActivity.this,
                                new String[]{fileName.toString()}, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        BroadcastSysNewPhoto(LyFeederSelnerelNewCartoonActivity.this, fileName);
                                        if (Share_type == 0) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = 98;
                                            handler.sendMessage(msg);
                                        }
                                        mLastSnapTime = System.currentTimeMillis();
                                    }
                                });
                    } else {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;
                        handler.sendMessage(msg);
                    }
                } else {
                    mLastSnapTime = System.currentTimeMillis();
                    Message msg = handler.obtainMessage();
                    msg.what = 106;
                    handler.sendMessage(msg);
                }
            }
        }
        return true;
    }
    /**
     * Returns a copy turned by degrees about the centre; 0 degrees or a null bitmap returns the
     * input. When a new bitmap is made the input is recycled, so callers must not use it
     * afterwards.
     */
    public static final Bitmap rotate(Bitmap b, float degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            Bitmap b2 = Bitmap.createBitmap(b,0, 0, b.getWidth(), b.getHeight(), m, true);
            if (b != b2) {
                b.recycle();
                b = b2;
            }
        }
        return b;
    }

    /**
     * Clears the per-device flag before showing, so the binding prompt appears once; confirming
     * opens PetBindDevActivity with from set to 3, and both choices log a data point.
     */
    private void showBindPetDialog(){
        SharedPreferUtil.setBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID,"DevInfo",false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1,"cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转绑定宠物界面
                        if(mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1,"goBindPet");
                        Intent intent_bind = new Intent(LyFeederSelnerelNewCartoonActivity.this, PetBindDevActivity.class);
                        intent_bind.putExtra("deviceCode",mDeviceInfo.getDeviceCode());
                        intent_bind.putExtra("from",3);
                        startActivity(intent_bind);
                    }
                });

    }

    /**
     * Resets the stored weight to 0, then shows the amount dialog (up to 39); on confirm a stored
     * weight of 0, the reset value, means no choice and nothing is fed.
     */
    private void byHandFeed(){
        SharedPreferUtil.setIntVal(this,"weight","dervice",0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewCartoonActivity.this,"weight","dervice",0);
                if (weight != 0) {//开始喂食
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }
    /**
     * Landscape version of byHandFeed, using the landscape amount dialog.
     */
    private void byHandFeedLand(){
        SharedPreferUtil.setIntVal(this,"weight","dervice",0);
        MyDialog.showFeedSettingVerticaleanLandDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(LyFeederSelnerelNewCartoonActivity.this,"weight","dervice",0);
                if (weight != 0) {//开始喂食
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }

    /**
     *
     * @param weight 喂食份量，发送给设备的值为weight*10
     */
    private boolean FeedNow(int weight){
        // Shows the feeding toast first, even when the device turns out to be offline. With
        // devmode 12, the default when unset, an offline camera returns false; otherwise the feed
        // command goes out with the phone's current hour and minute and weight × 10.
        showLoadFeedProgressDlg(true);
        if(SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",12) == 12){
            //先检测设备是否在线 如果不在线的话提示： device_no_online
            if(mCamera == null || !mCamera.isSessionConnected()){
                ToastView.bottomShow(LyFeederSelnerelNewCartoonActivity.this,LangComm.getString("device_no_online"),0);
                return false;
            }
        }
        Calendar c = Calendar.getInstance();
        int iHour = c.get(Calendar.HOUR_OF_DAY);
        int iMin = c.get(Calendar.MINUTE);
        // Integer division by 10, and the refresh broadcast waits 4 s per unit: weight 25 gives 2
        // and an 8 s delay, weight 5 gives 0 and no delay.
        UiConstant.GLastManualFeedPriece = weight / 10;
        if (mCamera != null && mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeeding(iHour,iMin,weight * 10,0,1,0,10));
            AppLog.Loge("旧喂食器手动喂食，传的参数hour:"+iHour+"--min:"+iMin+"--weight:"+weight*10
            +"--feed_type:0--feed_swtich:1--index:0--music_index:10");
            // isDestroyed exists from API 17, so older versions check isFinishing only.
            if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {//页面已销毁则不再延时通知
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!AppUtils.IsNullString(devTime)){//获取设备的当前时间不为空
                            //发送通知通告 成功喂食了...
                            AppLog.Loge("通知刷新一下数据");
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status","1");
                            intent.putExtra("startTime",getIndexDayOfDevTime(mDeviceTime,1));//设备时间
                            intent.putExtra("timeZone",timezoneresp);
                            intent.putExtra("time",devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }
                    }
                },UiConstant.GLastManualFeedPriece * 4 * 1000);
            }
        }
        return true;
    }

    /**
     * 解析这个包里面的功能
     *
     * @param TTYPackage
     * @param header
     * @param camera
     */
    protected void DevHandle_ParseTTYCommand(byte[] TTYPackage, DeviceInfo header, MyCamera camera) {
        // 1、获取首字节的状态指令
        byte TTYHeadStatu = TTYPackage[0];

        // 2、实际要解析的数据的总长度
        byte TTYLenth = TTYPackage[4];

        // 3、将格式化后的数据，拷贝到一个干净的数组，做定长截取
        byte[] FormatBuff = new byte[72];//最大只开辟72长度的内存空间
        // Copies at most 72 bytes following the 8-byte header: the declared length byte read as
        // unsigned, capped by 72 and by the bytes present after offset 8. A declared length of 20
        // in a 100-byte package gives min(20, 72, 92) = 20; in a 10-byte package it gives 2.
        int copyLength = Math.min(TTYLenth & 0xFF, Math.min(FormatBuff.length, Math.max(0, TTYPackage.length - 8)));
        if (copyLength > 0) {
            System.arraycopy(TTYPackage, 8, FormatBuff, 0, copyLength);
        }

        // 4、根据实际的指令做处理
        byte OpCode = TTYPackage[10];//用户消息标识1个字节
        // The op code sits at offset 10: 24 confirms a limit write and reads the limit back, 25
        // carries the limit.
        switch (OpCode) {
            case 3:
                Packet.byteArrayToInt_Little(TTYPackage, 12);

                break;
            case 7://设置手动喂食响应
                AppLog.Loge("手动喂食成功");

                break;
            case 24://设置每日最大手动喂食份数的响应
                AppLog.Loge("设置成功 每日最大按键最大喂食份数");

                checkPressFeedMaxWeight();

                break;
            case 25://获取每日最大手动喂食份数的响应
                // Byte 0 of the int is the limit and byte 1 the remaining amount, both in tenths:
                // 250 and 100 give a limit of 25 with 10 remaining, so 15 used today. Both are
                // stored on the shared DeviceInfo, which the manual-feed reply reads for its
                // over-limit dialog.
                int LinyunFeeedMaxWeight = Packet.byteArrayToInt_Little(TTYPackage, 12);
                byte FirstByteInt = (byte) ((LinyunFeeedMaxWeight & 0xFF) / 10);
                byte SecondByteInt = (byte) (((LinyunFeeedMaxWeight & 0xFF00) >> 8) / 10);
                DeviceInfo deviceByTraverseMainList = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
                deviceByTraverseMainList.setMaxPortion(FirstByteInt);
                deviceByTraverseMainList.setRemainPortion(SecondByteInt);
                AppLog.Loge("查询成功 每日最大按键最大喂食份数为：" + FirstByteInt + "--剩余份数：" + SecondByteInt + "--当天使用的份数：" + (FirstByteInt - SecondByteInt));
                break;
            default:
                break;
        }
    }

    /**
     * This does nothing unless recording is on and there is a camera; otherwise mIsRecording
     * stays true. Record_type 1 stops phone recording, and any other value stops device
     * recording.
     */
    private void StopRecord() {

        if (!mIsRecording)
            return;

        if (mCamera == null){
            return;
        }

        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        // Message 100 indexes the recording; the flag flips last, after the icons are reset.
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);

        if (btnRecord != null) {
            AppUtils.getDarkModeStatus(mContext);
            btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
        }

        if (btnRecord_land != null) {
            AppUtils.getDarkModeStatus(mContext);
            btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
        }

        mIsRecording = !mIsRecording;
    }

    /**
     * Clears the highlight from all three landscape quality buttons; they must be bound.
     */
    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    /**
     * Syncs the listen and talk icons of whichever layout is present with mIsListening and
     * mIsSpeaking.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            }
        }
        if (btnQuiet_land != null) {
            if (mIsListening) {
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
        }
        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
            }
        }
        if (btnTalk_land != null) {
            if (mIsSpeaking) {
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk_land.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        }
    }



    /**
     * Stops phone recording; exceptions go to CrashReport so callers during teardown carry on.
     */
    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Sends 8360 with mode 0 and shows the spinner; if no 8361 reply has set
     * isGetManualRecorderResp within 8 s, the spinner is dismissed. mIsRecording changes only when
     * that reply reports success.
     */
    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));

        showProgressDlg(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isGetManualRecorderResp) {
                    showProgressDlg(false);
                }
            }
        }, 8000);
    }

    /**
     * Sends 8360 with mode 1; the callers flip mIsRecording themselves.
     */
    protected void Handler_RecordAtDevice_Stop() {
        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    /**
     * Creates Record/<UID> one level at a time, names the file MP4_....mp4, starts recording on a
     * worker thread at the last decoded frame size (0 × 0 before any frame), calls startListening
     * with the current listening flag and flips mIsRecording. Returns without recording if a
     * folder cannot be created.
     */
    protected void Handler_ReocrdAtPhone_Start() {
        File recordFile = new File(StorageDataUtils.storageFilePathQ());
        File file = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File dir = new File(file.getAbsolutePath() + "/" + mDevUID);

        if (!recordFile.exists()) {
            try {
                recordFile.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }

        lastRecordfile = dir.getAbsoluteFile() + "/" + getFileNameWithTime(1);

        final String file1 = lastRecordfile;
        int version = Build.VERSION.SDK_INT;

        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(file1, LyFeederSelnerelNewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_new_video_select);
        }
        if (btnRecord_land != null) {
            btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    /**
     * Registers an image path with MediaStore as a JPEG row.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Delegates to AppUtils.saveImageToFile; true means the file was written.
     */
    private boolean saveImage(String filePath, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, filePath, bmp);
    }

    /**
     * Builds IMG_ (type 2) or MP4_ (type 1), then yyyyMMdd_HHmmss, then .jpg or .mp4, zero-padding
     * each field to two digits; for example 9:05:07 becomes _090507. Any other type gets no prefix
     * or extension, and names are unique only to the second.
     */
    private static String getFileNameWithTime(int fileType) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int msec = cal.get(Calendar.MILLISECOND);

        StringBuffer mFileName = new StringBuffer();

        if (fileType == 2) {
            mFileName.append("IMG_");
        } else if (fileType == 1) {
            mFileName.append("MP4_");
        }

        mFileName.append(year);
        if (month < 10)
            mFileName.append('0');
        mFileName.append(month);
        if (day < 10)
            mFileName.append('0');
        mFileName.append(day);

        mFileName.append('_');
        if (hour < 10)
            mFileName.append('0');
        mFileName.append(hour);
        if (minute < 10)
            mFileName.append('0');
        mFileName.append(minute);
        if (second < 10)
            mFileName.append('0');
        mFileName.append(second);

        if (fileType == 2) {
            mFileName.append(".jpg");
        } else if (fileType == 1) {
            mFileName.append(".mp4");
        }

        return mFileName.toString();
    }

    /**
     * Maps a session mode to its label: 0 P2P, 1 relay, 2 LAN, anything else none.
     */
    private String getSessionMode(int mode) {
        switch (mode) {
            case 0:
                return getText(R.string.connmode_p2p).toString();
            case 1:
                return getText(R.string.connmode_relay).toString();
            case 2:
                return getText(R.string.connmode_lan).toString();
            default:
                return getText(R.string.connmode_none).toString();
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /*
     * 解析设备返回的喂食计划数据
     */
    private int DevHandle_ParseLinyunFeedInfo(byte[] TTYPackage, DeviceInfo deviceInfo, MyCamera myCamera) {
        // 1、首字节是指令执行状态的描述
        byte TTYHeadStatu = TTYPackage[0];
        // 2、实际上，要解析的数据的总长度
        byte TTYLenth = TTYPackage[4];//实际要解析的数据的总长度

        // Only a status byte of 0 is parsed. If another thread holds mMealListLock, this waits
        // until it can take the lock and then releases it at once.
        if (TTYHeadStatu == 0) {
            if (mMealListLock.isLocked()) {
                //等待MealList的锁被释放
                try {
                    mMealListLock.lockInterruptibly();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                } finally {
                    mMealListLock.unlock();
                }
            }
            // The package must hold at least 368 bytes; 360 bytes from offset 8 are copied, and
            // the first copied byte is the meal count.
            byte[] FormatBuff = new byte[368];
            if (TTYPackage.length < FormatBuff.length) {
                return -1;
            }
            try {
                System.arraycopy(TTYPackage, 8, FormatBuff, 0, 360);
                int local_step = 0;

                byte len = FormatBuff[0];
                nMaxMealNum = len;

                // A -1 from InitRealMealListByTtyData clears the sorted display list and returns
                // -1.
                int nRet = LyStatShowInfo.InitRealMealListByTtyData(MealList, FormatBuff, local_step, len);
                if (nRet == -1) {
                    DevHandle_DataIsErrorResetShowList();
                    return -1;
                }

                //喂食记录成功解析到后，判断喂食记录是否已存在记录当中了，若存在，则显示已喂食
                FeedInfoShowUtil.CheckThisMealIsFeededByMealList(mDevice.TimezoneOffset == -1 ? 0 : mDevice.TimezoneOffset, MealList);
                LyStatShowInfo.MealShowListNotifyByMealListV2(MealList, MealListShow);// 将数据通知到显示列表
                LyStatShowInfo.MealShowListNotifyByMealListTotalV2(MealList, MealListShowSortTotal);
                if (MealList != null) {
                    for (int i = 0; i < MealList.size(); i++)
                        AppLog.Loge("--全部--" + "【" + (i + 1) + "】" + MealList.get(i).mealAliase + "---" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin() + "---" + MealList.get(i).isEnable + "---musicIndex:" + MealList.get(i).musicIndex + "---mealWeight:" + MealList.get(i).mealWeight);
                }
                dealWithPlanData();

            } catch (Exception ex) {
                AppLog.Loge("获取喂食记录异常：" + ex.getMessage());
            }
        }
        // Returns 0 on success, -1 for a short package or bad data, or the non-zero status byte
        // unchanged; exceptions while parsing are logged and still return 0.
        return TTYHeadStatu == 0 ? 0 : TTYHeadStatu;
    }

    /**
     * Clears the sorted total list; exceptions are swallowed.
     */
    private void DevHandle_DataIsErrorResetShowList() {
        try {
            MealListShowSortTotal.clear();
        } catch (Exception ex) {
        }
    }

    //处理喂食计划列表数据
    private void dealWithPlanData() {
        // With a non-empty MealList, copies each meal into MealListShowSortTotal, clears its
        // pending-send mark and turns it into a PlanBean with HH:mm time (7 and 5 give 07:05). An
        // owner whose per-UID BleSharedPre flag is true gets the default plan sent;
        // onActivityResult sets that flag before an unbind or permission cancel. The whole list is
        // then uploaded as JSON and, on success, today's page is refreshed.
        if (MealList != null && MealList.size() > 0) {
            if (MealListShow != null) {
                MealListShow.clear();
            } else {
                MealListShow = new ArrayList<>();
            }
            if (MealListShowSortTotal != null) {
                MealListShowSortTotal.clear();
            } else {
                MealListShowSortTotal = new ArrayList<>();
            }

            List<PlanBean> planBeans = new ArrayList<>();//用于向服务器上传全部的喂食计划数据
            for (int i = 0; i < MealList.size(); i++) {
                MealInfo mealInfo = MealList.get(i);
                mealInfo.bIsChangeNeedSendToMcu = 0;
                MealListShowSortTotal.add(mealInfo);

                PlanBean planBean = new PlanBean();
                planBean.setDevUid(mDevUID);
                planBean.setGofeed(mealInfo.isEnable ? "1" : "0");
                planBean.setPlanName(mealInfo.mealAliase);
                planBean.setFeedtime((mealInfo.Hour < 10 ? "0" + mealInfo.Hour : mealInfo.Hour + "") + ":" + (mealInfo.Min < 10 ? "0" + mealInfo.Min : "" + mealInfo.Min));
                planBean.setFeedweight(mealInfo.mealWeight + "");
                planBean.setAudio(mealInfo.musicIndex + "");
                planBean.setIndex(mealInfo.mealIndex + "");
                planBeans.add(planBean);
            }

            //主人初次进入设备时初始化喂食计划
            if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                boolean inited = BleSharedPre.getBoolean(this, mDeviceInfo.getUID(), false);
                if (inited) {
                    AppLog.Loge("是主人,初次进入设备,初始化喂食计划");
                    rxSampleChangeDataByCacheAllClose();
                } else {
                    AppLog.Loge("是主人,再次进入设备,不需要初始喂食计划");
                }
            }

            Gson gson = new Gson();
            String planJson = gson.toJson(planBeans);
            AppLog.Loge("全部喂食计划上传的json:" + planJson);
            DevBiz.SetfeedPlanToServer(planJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errCode, String result) {
                    HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, errCode, result);
                    return false;
                }

                @Override
                public void onSuccess(Object response) {
                    AppLog.Loge("喂食计划上传成功");
                    if (!AppUtils.IsNullString(devTime)) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("success_status", "1");
                        intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                        intent.putExtra("timeZone", timezoneresp);
                        intent.putExtra("time", devTime);
                        intent.setAction("com.feed_food_success_status");
                        sendBroadcast(intent);      //发送一个无序广播
                    }
                }
            });
        }
    }

    /*
     * 初始化默认的喂食计划，并下发到设备
     */
    private void rxSampleChangeDataByCacheAllClose() {
        // Rewrites the meals in place for the default plan; MealListCacheByTutk receives the same
        // MealInfo objects as MealList, so the edits show in both.
        if (MealListCacheByTutk != null && MealListCacheByTutk.size() > 0) {
            MealListCacheByTutk.clear();
        }

        for (int i = 0; i < MealList.size(); i++) {
            AppLog.Loge("显示的喂食计划，mealIndex:" + MealList.get(i).mealIndex + "---mealAliase:" + MealList.get(i).mealAliase + "---musicIndex:" + MealList.get(i).musicIndex
                    + "--isEnable:" + MealList.get(i).isEnable + "---mealWeight:" + MealList.get(i).mealWeight + "---time:" + MealList.get(i).getHour() + ":" + MealList.get(i).getMin());
        }

        // Meals with weight above 0 are marked to send; the first three get default names and are
        // enabled, later ones are blanked and disabled. Zero-weight meals are disabled and not
        // marked. Every meal gets music index 10.
        for (int i = 0; i < MealList.size(); i++) {
            MealInfo mealInfo = MealList.get(i);
            if (mealInfo.mealWeight > 0) {
                //只标记实际需要发送的计划
                mealInfo.bIsChangeNeedSendToMcu = 1;
                if (i == 0) {
                    mealInfo.mealAliase = new String(LangComm.getString("planName_defaule"));
                    mealInfo.isEnable = true;
                } else if (i == 1) {
                    mealInfo.mealAliase = new String(LangComm.getString("lunch_label"));
                    mealInfo.isEnable = true;
                } else if (i == 2) {
                    mealInfo.mealAliase = new String(LangComm.getString("dinner_label"));
                    mealInfo.isEnable = true;
                } else {
                    mealInfo.mealAliase = "";
                    mealInfo.isEnable = false;
                }
            } else {
                mealInfo.bIsChangeNeedSendToMcu = 0;
                mealInfo.isEnable = false;
            }
            mealInfo.musicIndex = 10;
            MealListCacheByTutk.add(mealInfo);
        }

        // Waits 2.5 s, then sends the plan only if the session is up; the init flag is cleared
        // just before sending, so a disconnected camera leaves it set and the next plan reply
        // tries again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                if (mCamera != null && mCamera.isSessionConnected()) {
                    AppLog.Loge("-----------喂食计划初始化成功--------------");
                    BleSharedPre.putBoolean(LyFeederSelnerelNewCartoonActivity.this, mDevUID, false);//标记该设备不再需要初始化喂食计划
                    byte[] arrData = feedInfoPackage.parseC0ntentSetFeedInfoT(MealListCacheByTutk);
                    mCamera.sendIOCtrl(0, 8332, arrData);
                }
            }
        }).start();
    }

    /**
     * Leaves the screen: posts message 107, which sets the result and finishes after this method
     * returns, saves recording, stores the audio mode (1 listening, 2 speaking, 0 neither) on the
     * camera, unregisters and stops audio and video, and releases the sound pool. Called from back
     * in portrait, from onDestroy and after an unbind.
     */
    private void quit() {
        if (!this.isFinishing())
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing())
                showLessFoodDialog.dismiss();

        if (!this.isFinishing())
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing())
                showLessEmptyFoodDialog.dismiss();
        Message message = handler.obtainMessage();
        message.what = 107;
        handler.sendMessage(message);
        SaveRecord();
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning)
                audioThread.stopThread();

            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            if (mIsListening)
                mCamera.LastAudioMode = 1;
            else if (mIsSpeaking)
                mCamera.LastAudioMode = 2;
            else
                mCamera.LastAudioMode = 0;


            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow222222");
            Handler_RecordAtPhone_Stop();

        }
        resetValue();
        if (sp != null) {
            sp.release();
        }
    }

    /**
     * Only clears the recording flag.
     */
    private void resetValue() {
        mIsRecording = false;
    }

    /**
     * Back in landscape returns to portrait; in portrait it leaves through quit. Either way, if
     * the folder has no snapshot or the day of month differs from the one stored under the UID, a
     * snapshot is taken, and on a new day with more than six files the entry at index 3 is
     * deleted. The back key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orien = getResources().getConfiguration().orientation;
            if (orien == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (orien == Configuration.ORIENTATION_PORTRAIT) {
                quit();
            }
            if (mDevice != null) {
                File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
                File[] ft = file.listFiles();
                //获取到今天的日期
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                Date date = new Date();
                // Compares only the two-digit day of month; a missing entry reads as "0".
                String now = sdf.format(date);
                String nowTime = SharedPreUtil.getString(this, mDevice.UID);
                if (nowTime == null) {
                    nowTime = "0";
                }
                // nowTime keeps the previously stored day, so the checks below still see the
                // change after today is stored.
                if (!nowTime.equals(now)) {
                    //与上次日期不同，则记录今天的日期
                    SharedPreUtil.putString(this, mDevice.UID, now);
                }
                LgqLogPlus.e("今天==== " + now);

                if (ft == null || ft.length == 0 || !nowTime.equals(now)) {
                    //拍照
                    paizhao();
                }

                if (!nowTime.equals(now)) {
                    if (ft != null && ft.length > 6) {
                        String imageName = ft[3].getAbsolutePath();
                        File file1 = new File(imageName);
                        LgqLogPlus.e("图片存在吗-=-- " + file1.exists());
                        if (file1.exists()) {
                            file1.delete();
                        }
                    }
                }

            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Tracks the decoded frame size for phone recording and runs firstFrameHandle on the first
     * frame from this activity's camera and channel.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        if (mCamera == camera && avChannel == mSelectedChannel) {

            if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
            }

            if (!isFirstHandle)
                firstFrameHandle();
        }
    }

    /**
     * Stops a recording that is running when the screen pauses, loses the network or quits, and
     * sets the per-device recodeSave flag so showRecodeSaveDialog later tells the user it was
     * saved.
     */
    private void SaveRecord() { //保存录制视频
        if (mIsRecording) {
            //临时保存，是否保存
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();

            Message message2 = handler.obtainMessage();
            message2.what = 100;
            handler.sendMessage(message2);
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            if (btnRecord_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
            }


            // XOR with true flips the flag; this block runs only while recording, so it ends
            // false.
            mIsRecording ^= true;
        }
    }

    /**
     * Stores the stream statistics and posts message 99, which removes the cover once the frame
     * rate is positive.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    /**
     * The result code becomes the message code, handled by cases 1–8 of handler; only reports for
     * this camera and the selected channel pass.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as receiveChannelInfo for the session; the bundle has no avChannel, so handler reads 0.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bd = new Bundle();

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }


    /**
     * Forwards every IO-control reply for this camera, with its channel and raw payload, using the
     * reply type as the message code.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bd);
            handler.sendMessage(msg);
        }

    }

    /**
     * Extra types 1, 2 and 3 become messages 102, 104 and 105, and any other type posts code 0; a
     * non-zero displayed-frame count also counts as the first frame.
     */
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nExtraType, int nExtraValue1, int nExtraValue2) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            nExtraEventType = nExtraType;
            mRecvFrameCount = nExtraValue1;
            mDispFrameCount = nExtraValue2;

            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            if (nExtraEventType == 1) {
                msg.what = 102;
            } else if (nExtraEventType == 2) {
                msg.what = 104;
            } else if (nExtraEventType == 3) {
                msg.what = 105;
            }
            msg.setData(bd);
            handler.sendMessage(msg);

            if (nExtraValue2 != 0) {
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }

        }
    }

    /**
     * Runs once per layout build, on the first frame or first displayed-frame report; posts 103
     * when nProgres is 1.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }

        if (nProgres == 1) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;

    }

    /**
     * Highlights the landscape button for mVideoQuality: 5 low, 2–4 mid, 0–1 high; -1 leaves all
     * three as they are. Returns at once in portrait, where the buttons are null.
     */
    private void initStreamQuality() {
        if (btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) {
            return;
        }

        if (mVideoQuality == 5) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
        } else if (mVideoQuality == 2 || mVideoQuality == 3 || mVideoQuality == 4) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        } else if (mVideoQuality == 1 || mVideoQuality == 0) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        }
    }

    /**
     * Asks the device for a new stream quality; the session must be up. Before sending, any
     * recording is saved and the stream stopped, and the new value is stored without waiting for a
     * reply. Needs mDevice for the channel index.
     */
    private void changeVideoQuality(int videoQuality) {

        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null || !mCamera.isSessionConnected())
            return;


        // Recording and the stream are stopped only when a quality change is sent.
        // Nothing is sent while the current quality is unknown (-1) or unchanged.
        if (mVideoQuality != -1 && mVideoQuality != videoQuality) {
            SaveRecord();
            StopVideoStream();

            mCamera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) videoQuality));

            mVideoQuality = videoQuality;
        }
    }

    /**
     * Hides the landscape overlay at build time, only in landscape with its panels bound.
     */
    private void HidePancelInfoLand() {
        if (nScreenMode != 1 || panel_bottomlive_land == null || pancel_headlive_land == null)
            return;

        btnMinLand.setVisibility(View.GONE);
        panel_bottomlive_land.setVisibility(View.GONE);
        pancel_radiogroup_land.setVisibility(View.GONE);
    }

    /**
     * A pool with one stream holds the shutter sound under key 1.
     */
    private void initSound() {
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    // 播放拍摄音乐
    public void playSounds(int sound, int number) {
        // Plays at the music stream's share of its maximum, for example 7 of 15 gives about 0.47
        // on both channels; number is the SoundPool loop count, so 0 plays once.
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }

    /**
     * In landscape each monitor report toggles the overlay with 300 ms slide animations.
     */
    @Override
    public void receiveMonitorInfo(int mHDirection, int mVDirection, int mDistortionDiameter) {
        if (nScreenMode != 2) {
            if (!bShowSetting) {
                //悬浮按钮动画
                AnimationUtils.showAndHiddenAnimation(btnMinLand, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
                pancel_headlive_land.setVisibility(View.VISIBLE);
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                AnimationUtils.showAndHiddenAnimation(panel_bottomlive_land, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);

                bShowSetting = true;

            } else {
                AnimationUtils.showAndHiddenAnimation(btnMinLand, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);

                AnimationUtils.showAndHiddenAnimation(panel_bottomlive_land, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);

                bShowSetting = false;
            }

        }
    }

    /**
     * Returns three of the activity's main-looper handlers through the base-class hook;
     * mMessageHandler is not in the list.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        handlers.add(handler_stopTalk);
        return handlers;
    }

    /**
     * Shows or hides the recording wait spinner; nothing happens before InitProgressDlg.
     */
    private void showProgressDlg(boolean isShow) {
        if (mRecordProgressDialog != null) {
            if (isShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
        }

    }


    /**
     * Creates the spinner once; back can cancel it.
     */
    private void InitProgressDlg() {
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(this);
        }
        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    private void RecTimerShow() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.VISIBLE);
        }
        if (chr_recording_timer != null) {
            chr_recording_timer.setVisibility(View.VISIBLE);
        }
    }

    private void HideTimerHide() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.GONE);
        }
        if (chr_recording_timer != null) {
            chr_recording_timer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the chronometer from zero and shows it; a running timer is left alone, but the count
     * is still reset.
     */
    private void TimerHandleStart() { //录像计时器开始
        if (chr_recording_timer == null) {
            return;
        }
        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    /**
     * Restarts the chronometer runingTime seconds in the past so the display continues after
     * rotation.
     */
    private void TimerHandleStartOnChange(int runingTime) {
        if (chr_recording_timer == null) {
            return;
        }
        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - runingTime * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }

    /**
     * Stops the chronometer without hiding it or clearing record_running_time, so
     * TimerHandleStartOnChange can resume from the count.
     */
    private void TimerHandleStopOnChange() {
        if (chr_recording_timer == null) {
            return;
        }
        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }

    /**
     * Stops and hides the chronometer and clears the count.
     */
    private void TimerHandlerStop() { //录像计时器停止
        if (chr_recording_timer == null) {
            return;
        }
        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                HideTimerHide();
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
        record_running_time = 0;
    }

    private void HideTimerHandler() {
        HideTimerHide();
    }

    /**
     * Sets the record icons of the present layout to match mIsRecording.
     */
    private void notifyRecordingBtn() { //开始录制和停止录制时的图标变化
        if (mIsRecording) {
            if (btnRecord != null)
                btnRecord.setImageResource(R.drawable.ic_new_video_select);
            if (btnRecord_land != null) {
                btnRecord_land.setImageResource(R.drawable.ic_new_video_select);
            }
        } else {
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            if (btnRecord_land != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord_land.setImageResource(R.drawable.ic_new_video_unselect);
            }
        }
    }


    /**
     * Starts the stream on a worker thread and refreshes the UI fields; skipped while the screen
     * is hidden or without camera or device.
     */
    private void StartCameraShow() {
        if (this.isShow == false)
            return;
        if (mCamera != null && mDevice != null) {
            new Thread(new Runnable() {
                public void run() {
                    mCamera.startShow(mSelectedChannel, LyFeederSelnerelNewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            refreshUi();
        }
    }




    /**
     * Converts the camera's GMT difference from minutes to hours (480 → 8) and stores it on the
     * device as TimezoneOffset unless it is 0; returns -1 without a device or without a camera.
     */
    private int SetDeviceTimezoneVal(DeviceInfo mDeviceInfo, MyCamera camera, byte[] data) {
        if (mDeviceInfo == null) {
            return -1;
        }
        int time_zone = -1;
        if (camera != null) {
            time_zone = camera.getGMTDiff() / 60;
        }
        if (time_zone != 0) {
            mDeviceInfo.TimezoneOffset = time_zone;
        }
        return time_zone;
    }

    /**
     * Compares the device zone in whole hours with the phone's current offset, DST included, also
     * in whole hours (19,800,000 ms gives 5), and offers a change when they differ.
     */
    private void GetTimezoneCheckIsSameValue(MyCamera camera) {
        int time_zone = 0;
        if (camera != null) {
            time_zone = camera.getGMTDiff() / 60;
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        long when = cal.getTimeInMillis();
        int timezone_val = (TimeZone.getDefault().getOffset(when)) / (60 * 60 * 1000);

        if (timezone_val != time_zone) {
            View_ShowChangeTImezoneDialog(camera, timezone_val);
        }
    }

    /**
     * Shown only with a camera and a device whose DevMode is not 0. On confirm the phone zone in
     * hours is sent as minutes (8 → 480) with request 944, and a wait dialog stays up until reply
     * 945 closes it.
     */
    private void View_ShowChangeTImezoneDialog(MyCamera camera, int current_timezone) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (camera == null || mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }
        String tips = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), tips, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int time_zone_value = (current_timezone * 3600 * 1) / 60;
                if (mLoadingDialog == null) {
                    initLoadingDialog();
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, camera.getIsSupportTimeZone(), time_zone_value));
            }

        });
    }

    /**
     * Wait dialog for the time-zone change; touching outside cancels it.
     */
    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Only logs the device date computed from the offset in minutes.
     */
    private void UiSetDevDate(final int getDevTime) {
        String strDevData = DateUtil.Dev_ShowDevDate(this, getDevTime * 60 * 1000);
        AppLog.Loge("设备上的时间为：" + strDevData);
    }

    /**
     * Asks the media scanner through a broadcast to index the given file.
     */
    private void BroadcastSysNewPhoto(Context context, String filepath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filepath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Stops talk, listening and video on the selected channel before a quality change.
     */
    private void StopVideoStream() {
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow11111");
        }
    }

    /**
     * From API 21 registers a callback for any network: availability posts 3 (saved-recording
     * notice) and loss shows a toast and posts 2 (save recording). The callback is kept so
     * onDestroy can unregister it.
     */
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }

            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            NetworkRequest request = new NetworkRequest.Builder().build();

            manager.requestNetwork(request, mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    AppLog.Loge("onAvailable网络在线");
                    AppUtils.sendMessage(3, null, mMessageHandler);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.Loge("onLost网络丢失");
                    AppToast.showWrong(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("http_error_0"));
                    AppUtils.sendMessage(2, null, mMessageHandler);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    AppLog.Loge("onLinkPropertiesChanged");
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    AppLog.Loge("onCapabilitiesChanged");
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    AppLog.Loge("onLosing");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.Loge("onUnavailable");
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    //判断是否有录像保存的成功的提示
    private void showRecodeSaveDialog() {
        //获取获取是否需要提示录像保存成功
        boolean haveNeedToshow = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + haveNeedToshow);
        // The notice shows once per saved recording, since the flag is cleared after it.
        if (haveNeedToshow && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onDestroy() {
        // quit may already have run from back; its steps run again here.
        super.onDestroy();
        quit();
        bNoNeedRoadCamera=false;
        if (mNetworkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            mNetworkCallback = null;
        }
        // Balances regEventBus from onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter over the shared day-page list. getItemPosition returns POSITION_NONE for every page,
     * so notifyDataSetChanged recreates them all.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<FeederSelnerelDataFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fragmentManager, List<FeederSelnerelDataFragment> fragmentList) {
            super(fragmentManager);
            mfragmentList = fragmentList;
        }

        /**
         * A page not yet added is returned as is; an added one goes through replaceCurrentFragment
         * first.
         */
        @Override
        public Fragment getItem(int i) {
            FeederSelnerelDataFragment Fragment = mfragmentList.get(i);
            if (!Fragment.isAdded()) {
                return Fragment;
            }
            replaceCurrentFragment(Fragment);
            return Fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataFragment) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Swaps the fragment at the current position for newFragment in one transaction committed
         * with state loss allowed, stores it in the list, refreshes the adapter and replays page
         * 0's selection, which sends today's refresh broadcast and resets the label.
         */
        public void replaceCurrentFragment(FeederSelnerelDataFragment newFragment) {
            int ViewPosition = mViewPager.getCurrentItem();
            FeederSelnerelDataFragment oldFragment = mfragmentList.get(ViewPosition);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);

            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment).add(mViewPager.getId(), newFragment).commitAllowingStateLoss();

            mfragmentList.set(ViewPosition, newFragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Creates the feed dialog once; showLoadFeedProgressDlg dismisses it, and its show branch
     * shows a toast instead.
     */
    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(LyFeederSelnerelNewCartoonActivity.this);
        }
    }

    private void showLoadFeedProgressDlg(boolean bShow) {
        if (mFeedLoadingProgressDialog == null) {
            return;
        }
        if (bShow) {
            AppToast.show(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
        }
    }

    /**
     * Called from onCreate; onDestroy unregisters.
     */
    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLongClick(UUID uuid) {

    }

    /**
     * Handles EBFragment events on the main thread: 2387 starts the stream on a worker thread,
     * attaches the monitor and starts listening; 278 sets bIsUiNeedUpdate; 281 rebuilds for the
     * current orientation; 293 reloads after a network change; 294 shows the loading cover; 1286
     * sets the button-feed limit from the payload. 2387 needs mCamera and monitor set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        int event = msg.getEvent();
        if (event == 2387) {
            // start the video stream off the main thread, then attach the monitor and listen
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            monitor.setMaxZoom(3.0F);
            monitor.attachCamera(mCamera, mSelectedChannel);
            mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);
        }
        if (event == 277) {
            int userId = (int) msg.getData();
        } else if (event == 278) {
            boolean needUpdate = (boolean) msg.getData();
            bIsUiNeedUpdate = true;
        } else if (event == 281) {
            changeConfiguration(0);
        } else if (event == 293) {
            Event_ReloadCameraByNetChange();
        } else if (event == 294) {
            Message message = handler.obtainMessage();
            message.what = 108;
            handler.sendMessage(message);
        } else if (event == 1286) {
            int maxWeight = (int) msg.getData();
            AppLog.Loge("lgq设置喂食器按键喂食最大份数：" + maxWeight);
            setPressFeedMaxWeight(maxWeight);
        }
    }

    /**
     * Returns the current time minus (index − 1) days in epoch seconds: setTime(new Date()) sets
     * the instant after the offset adds, the date moves back index days and 86,400 s are added
     * back.
     */
    private long getIndexDayOfTime(int index) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int space_dati = -(calendar.get(java.util.Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + calendar.get(java.util.Calendar.DST_OFFSET) / (60 * 60 * 1000));
        calendar.add(java.util.Calendar.MILLISECOND, space_dati);
        calendar.add(Calendar.HOUR, space_dati);
        calendar.setTime(new Date());
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
        Date date = calendar.getTime();
        return date.getTime() / 1000 + 86400;
    }


    /**
     * Parses strDevTime as yyyy-MM-dd HH:mm:ss in the phone's zone and returns it minus (index −
     * 1) days in epoch seconds, so index 1 gives the parsed time and index 3 that time minus 2 ×
     * 86,400. An empty string or a parse failure returns 0.
     */
    private long getIndexDayOfDevTime(String strDevTime, int index) {
        if (AppUtils.IsNullString(strDevTime)) {
            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            int space_dati = -(calendar.get(java.util.Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + calendar.get(java.util.Calendar.DST_OFFSET) / (60 * 60 * 1000));
            calendar.add(java.util.Calendar.MILLISECOND, space_dati);
            calendar.add(Calendar.HOUR, space_dati);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter.parse(strDevTime);
            calendar.setTime(date);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
            long l = calendar.getTime().getTime() / 1000 + 86400;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(l));
            return l;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * On a worker thread, asks the server to unbind the device's code and reports to handler as
     * message 1011, with code 1000 for success or the error code; without a device code nothing is
     * sent and no message comes.
     */
    private void Serv_DelDevWorker(String strUser, String devid, String strPlatform, String token) {
        Thread trd = new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
                    return;
                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    private void sendMeg(int code, String strmsg) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1011;
                        Bundle mData = new Bundle();
                        mData.putString("requestDevice", devid);
                        mData.putInt("code", code);
                        mData.putString("strmsg", strmsg);
                        mData.putByteArray("data", null);
                        msg.setData(mData);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        sendMeg(code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object objData) {
                        sendMeg(1000, "");

                    }
                });
            }
        };
        trd.start();
    }

    /**
     * On success tells other screens through EBFragment 276 and leaves; any other code shows
     * unbind_failure.
     */
    private void SerHandlerUnbinddev(Bundle bd) {
        int requestCode = bd.getInt("code");
        if (requestCode == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(LyFeederSelnerelNewCartoonActivity.this, LangComm.getString("unbind_failure"));
        }
    }

    /**
     * Cancels this user's shared access on the server; success posts EBFragment 276 and quits from
     * the network callback, failure shows the HTTP error.
     */
    private void Serv_CancelPremissDevWorker(String userName, String devUid) {
        Thread trd = new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
                    return;
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), userName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object objData) {
                        //operator unbind devs
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        quit();
                    }
                });
            }
        };
        trd.start();

    }

    /**
     * Request 99 reattaches the monitor. Request 3001 comes from settings: cmd 1 unbinds, cmd 2
     * cancels shared access, and both first set the per-UID plan-init flag that dealWithPlanData
     * reads; a resultCode of 1111 replays the guide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.0F);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                int nOperatorCode = data.getExtras().getInt("cmd");
                if (1 == nOperatorCode) {
                    BleSharedPre.putBoolean(this, mDevUID, true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2 == nOperatorCode) {
                    AppLog.Loge("取消授权后，接收到");
                    BleSharedPre.putBoolean(this, mDevUID, true);
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }
            } else if (resultCode == 1111) {
                showIndicateDialog();
            }
        }
    }

    private void reconnectDevice() {
        // Runs 8 s after onCreate unless cancelled; leaves a session that is up, or a camera whose
        // getnConnectStatus reports 1, alone.
        if (mCamera == null || isFinishing())
            return;
        if (mCamera.isSessionConnected())
            return;
        if (mCamera.getnConnectStatus() == 1)
            return;
        mCamera.disconnect();
        mCamera.connect(mDevUID);
        // Without mDevice (a camera built by getCamera) the "admin" account and the stored view
        // password are used, as in getCamera. The session has to start before the IO control
        // requests below can go out on channel 0.
        if (mDevice != null) {
            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
        } else {
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
        }
        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    /**
     * Countdown thread that ends speaking: step falls by 4 every 100 ms from 100, first dropping
     * below 0 on the 26th pass, about 2.6 s in; it then switches back to listening if speaking and
     * stops.
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        /**
         * Ends the loop after the current sleep and zeroes the countdown.
         */
        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        @Override
        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    sleep(100);
                    step -= 4;
                    if (step < 0) {
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                        }

                        stopThread();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
