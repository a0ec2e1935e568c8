package com.selnerel.platform.feeder.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.airbnb.lottie.LottieAnimationView;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateLanscapeDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.Debug.Acty.RockerView;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.DateUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity serves as the IOTC listener (receiveFrameData, receiveFrameInfo,
 * receiveChannelInfo, receiveSessionInfo, receiveIOCtrlData, receiveExtraInfo), as the monitor
 * listener (receiveMonitorInfo) and as the ViewSwitcher factory (makeView); the share-platform
 * callbacks further down are empty.
 */
public class LyLivePetViewDs01NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener {
    /**
     * Main-looper handler used only to post the delayed guide dialog; it is also returned from
     * getHandlers together with the other two handlers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * activity名字
     */
    private static final String APP_CLASS_NAME = "LyLivePetViewDs01NewHorizontalScreenActivity";

    /**
     * Toggled by receiveMonitorInfo each time the monitor reports a touch, and read again when the
     * layout is rebuilt so the quality panel keeps its current shown or hidden state.
     */
    private boolean showUi = true;
    /**
     * Both mCamera and mDevice are looked up again by mDevUID in AppContext1.CameraList and
     * AppContext1.DeviceList in many methods, so either field may be replaced or set to null
     * between calls; mDeviceInfo comes from the intent and is used for permission checks and as
     * the credential fallback.
     */
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    public DeviceInfo mDeviceInfo;

    private String mConnStatus = "";
    private String mDevUID, mDevUUID;
    /**
     * Stays -1 until the first 883 reply carries a value in 0..3; later replies are ignored
     * because bisGetFilpMode is set after the first one.
     */
    private int mFilpMode = -1;


    /**
     * Values passed to SetManulRecordReq when recording on the device itself; the reply arrives as
     * IO-control type 8361.
     */
    private final static int ManualRecord_START = 0;
    private final static int ManualRecord_STOP = 1;

    /**
     * mIsRecording is flipped on start and on stop; on the phone path it flips inside
     * Handler_ReocrdAtPhone_Start, and on the device path it flips only when the 8361 reply
     * reports success.
     */
    private boolean mIsRecording = false; // 标识是否在录像
    /**
     * The listen and speak handlers keep these two flags from both being true: starting one side
     * always clears the other.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    /**
     * quit() stops audioThread and detaches the monitor only when this flag is true.
     */
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    /**
     * Set to 1 by firstFrameHandle when the first frame or frame-sized extra info arrives.
     */
    private int nCameraStatus = 0; // 视频是否开始成功
    private int nProgres = 0;
    private boolean isProgressruning = false;
    /**
     * Stays false until the first frame has been handled; the record button ignores clicks until
     * then.
     */
    private boolean isFirstHandle = false;
    /**
     * Measured by the global-layout listener in setupViewInPortraitLayout and passed to
     * monitor.setScreenSize once per layout, guarded by bisSetScreen.
     */
    private int mMonitorHeight = 0, mMonitorWidth = 0;
    private boolean bManualLand = false;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;
    private boolean bisSetScreen = false;
    /**
     * Static flag set by EventBus event 278 and cleared by initValue and refreshUi.
     */
    public static boolean bIsUiNeedUpdate = false;
    private SoundPool sp; //声明一个SoundPool
    private HashMap<Integer, Integer> spMap;
    /**
     * Holds the last known stream quality: -1 until an 803 reply brings a value in 0..5, or until
     * changeVideoQuality stores the requested value; changeVideoQuality does nothing when the
     * requested value equals this one.
     */
    private int mVideoQuality = -1;
    private boolean bShowSetting = false;
    private boolean bisGetFilpMode = false;
    private final static int REQUEST_CODE_CAMERA_DELDEV = 111;
    public final static int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * The STS_* and OPT_* codes below share the `handler` switch with session and channel result
     * codes (1..8) and IO-control reply types (801, 803, 811 and others), so a new local code must
     * not reuse any of those numbers; REQUEST_CODE_ALBUM and STS_CHANGE_CHANNEL_STREAMINFO are
     * both 99, but one is an activity request code and the other a handler code, so they never
     * meet.
     */
    private static boolean isNeedSavePhoto = false;
    private static final int REQUEST_CODE_ALBUM = 99;
    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_RECORD_SCANED = 100;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int STS_AUDIO_CACHE = 101;
    private static final int STS_AUDIO_SUPPORT = 105;
    private static final int STS_CHANGE_EXTRA_INFO = 102;
    private static final int STS_MONITOR_PTZ_EVENT = 104;
    private static final int STS_PROGRESBAR = 103;
    private static final int STS_QUIT_LIVEVIEW = 107;
    private static final int STS_SNAPSHOT_FINISH = 106;

    private static final int AUDIO_CACHE_TIME = 1000;

    /**
     * Holds extra1 from the last receiveExtraInfo call, which maps the EXTRA_EVENT_* values below
     * onto handler codes.
     */
    private int nExtraEventType = 0;
    private final static int EXTRA_EVENT_FRAME_INFO = 1;
    private final static int EXTRA_EVENT_PTZ = 2;
    private final static int EXTRA_EVENT_AUDIO_SUPPORT = 3;
    private final static int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private final static int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private final static int AUDIOFLAG_LAND_CACHE_START = 3;
    private final static int AUDIOFLAG_LAND_CACHE_STOP = 4;
    private final static int OPT_SHOW_PROGRESSBAR = 108;
    /**
     * Selects both the file-name prefix and the extension in getFileNameWithTime.
     */
    private final static int FILE_TYPE_MP4 = 1;
    private final static int FILE_TYPE_IMG = 2;

    private final static int OPT_LIVEMODE_LANSCAPE = 1;
    private final static int OPT_LIVEMODE_PORTRAIT = 2;
    private final static int int_record_maxtime = 60;
    /**
     * 3,600,000 ms is 60 minutes; the chronometer tick listener stops recording on the first tick
     * after more than this much time has passed since the chronometer base.
     */
    private final static int int_record_maxtime_millsec = 3600000; // 录像时长上限（毫秒）

    /**
     * 1 records on the phone through mCamera.startRecordVideo; any other value records on the
     * device through the 8360 request. Share_type must be 0 before a completed snapshot scan posts
     * STS_SNAPSHOT_SCANED.
     */
    private int Record_type = 1; // 手机本地录像
    private int Share_type = 1;

    /**
     * Values sent in SetStreamCtrlReq; initStreamQuality highlights High for 0–1, Mid for 2–4 and
     * Low for 5, so the values sent here (1, 3 and 5) land in those three bands.
     */
    private final static int OPT_LIVEQUALITY_HIGH = 1;
    private final static int OPT_LIVEQUALITY_MID = 3;
    private final static int OPT_LIVEQUALITY_LOW = 5;
    /**
     * Message code 1 for mMessageHandler, which shows the no-permission toast; every permission
     * check in this class uses it.
     */
    private final static int OPT_CAMCONNECTED = 1;
    private int mSelectedChannel = 0;
    /**
     * Shown while a device-side recording request waits for its 8361 reply and dismissed by that
     * reply or by the 8 s timeout.
     */
    private ProgressDialog mRecordProgressDialog = null;
    private TextView tv_deviceOffline;
    private ImageView iv_deviceOffline;
    private View view_deviceOffline;
    private boolean isTimerRuning = false;
    /**
     * Counts chronometer ticks; reset to 0 whenever the timer starts or stops.
     */
    private int record_running_time = 0;
    private ProgressBar progressbar_loading;
    private ImageView bgimg;
    private View rl_noPermission;
    private TextView tv_noPermission;
    private View pancel_ctrl;
    //新增
    private LottieAnimationView lottie_guide;
    private LottieAnimationView lottie_food;
    private GifImageView gif_rockerView;
    private GifImageView gif_new_feed;
    private ImageView iv_new_feed;
    private View ll_rockerView;
    private RockerView rockerView;

    private View pancel_record_timer;
    private Chronometer chronometer;
    /**
     * Absolute path of the most recent phone recording; STS_RECORD_SCANED sends it to the media
     * scanner after recording stops.
     */
    private String lastRecordfile;

    /**
     * Updated from every decoded frame and passed to startRecordVideo so the recording uses the
     * current stream size.
     */
    private int mVideoWidth, mVideoHeight;
    /**
     * Frame rate from the last receiveFrameInfo; the loading overlay is hidden only when it is
     * above 0.
     */
    private int mVideoFPS = 0;

    private boolean isShow;
    private Monitor monitor;
    private ImageView btn_more, btn_back;
    private Button btn_high_quality, btn_mid_quality, btn_low_quality;

    private ImageView btn_image_video;
    private View pancel_quality, pancel_headlive_land;
    private ImageView iv_new_talk, iv_new_speak;
    private ImageView iv_new_camera;
    private ImageView iv_new_video;
    private View v_bottom;

    /**
     * Created once in onCreate and only shown later by showRecodeSaveDialog.
     */
    public Dialog mSaveRecodeDialog;

    /**
     * Codes: 1 shows the no-permission toast, 2 (network lost) saves any running recording, 3
     * (network available) shows the auto-saved-recording dialog, and 5 retries the connection;
     * onCreate posts 5 with an 8 s delay, an 811 reply removes it, and onStop clears everything
     * pending.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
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
                case 5:
                    Log.d(getClass().getSimpleName(), "handleMessage:" + "receiveSessionInfo " + " reconnectDevice");
                    reconnectDevice();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set by onCreate when the session was not connected and a reconnect has already started; the
     * delayed reconnect message is then not scheduled.
     */
    private boolean isDisconnect = false;

    /**
     * 会话链接重连
     */
    private void reconnectDevice() {
        // Acts only when a camera exists, the activity is not finishing, the session is down and
        // getnConnectStatus() is not 1; the order is disconnect, connect, start with the device's
        // view credentials, then query audio format, supported streams and device info.
        if (mCamera != null && !isFinishing()) {
            if (!mCamera.isSessionConnected() && mCamera.getnConnectStatus() != 1) {
                mCamera.disconnect();
                mCamera.connect(mDevUID);
                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                mCamera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0, 808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Keeps the display on for as long as this window shows live video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setCanSwipeFinish(false);
        Bundle bundle = this.getIntent().getExtras();
        // The extras must carry a serialized DeviceInfo under "mDeviceInfo" and the strings
        // "dev_uid" and "dev_uuid"; mDeviceInfo is dereferenced by the log line below and by every
        // permission check.
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        // The dialog's only button just dismisses it; it is built now but shown only by
        // showRecodeSaveDialog.
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });

        LgqLogPlus.e("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mSelectedChannel = 0;
        isShow = false;
        Record_type = 1; // 设置是否录像到手机/Default 录像到手机
        Share_type = 1;
        initValue();
        // Both lookups go by UID in the shared global lists and can return null when the device is
        // not listed there.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int device_sidedirection = mWindowManager.getDefaultDisplay().getOrientation();//方向旋转角度识别哪个方向

        // Registered before the layout is built; its callbacks only post codes 2 and 3 to
        // mMessageHandler, which then run on the main thread.
        listenConnectChance(); //监听网络情况
        InitProgressDlg();//初始化进度条
        // Inflates the layout, binds every view and attaches the camera to the monitor; later code
        // in onCreate relies on these views existing.
        setupViewInPortraitLayout();

        //获取最新的时区字段
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            checkUpdateTimeZone();
        }

        // When the camera is not in the global list, getCamera builds one from mDeviceInfo using
        // the account "admin".
        if (mCamera == null) {
            getCamera();
        }
        if (mCamera != null) {
            // Registering here makes this activity receive the session, channel and IO-control
            // callbacks that feed `handler`.
            mCamera.registerIOTCListener(this);
            if (!mCamera.isSessionConnected()) {
                LgqLogPlus.d("逗宠器在线===== " + mCamera.isSessionConnected());
                isDisconnect = true;
                mCamera.disconnect();
                mCamera.connect(mDevUID);
                // Credentials come from the listed device when one is known, otherwise from the
                // account "admin" with the password in mDeviceInfo.
                if (mDevice != null) {
                    mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                } else {
                    mCamera.start(0, "admin", mDeviceInfo.getView_Password());
                }
                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }
        initSound();

        regEventBus(); //注册广播
        // The audio-output-format request is sent on every start; its 811 reply calls
        // StartCameraShow and cancels the pending reconnect.
        mCamera.sendIOCtrl(0, 810,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        // Starts the live stream for the selected channel with the live audio mode.
        mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);

        // On an already connected start, message 5 is queued for 8 s later; if no 811 reply has
        // removed it by then, reconnectDevice runs and reconnects only if the session is still
        // down.
        if (!isDisconnect) {
            if (mCamera != null) {
                // 打开耳机说话通道
                mCamera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mMessageHandler.sendEmptyMessageDelayed(5, 1000 * 8L);
            }
        }

        // 提示新手指示
        if (!BleSharedPre.getBoolean(this, APP_CLASS_NAME, false)) {
            BleSharedPre.putBoolean(this, APP_CLASS_NAME, true);
            showIndicateDialog();
        }
    }

    /**
     * 获取camera信息
     */
    private void getCamera() {
        // The camera built here is held only in mCamera; any later call that reads
        // AppContext1.CameraList by UID replaces it with whatever the list returns, which may be
        // null. LastAudioMode is set to 1, and the audio request is sent only if the session and
        // channel are already connected.
        AppLog.Loge("-----mCamera---为空");
        if (mDeviceInfo != null) {
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin"
                    , mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;
            //打开耳机说话通道
            if (mCamera != null && mCamera.isSessionConnected()
                    && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            }
        }
    }

    /**
     * 检查时区
     */
    private void checkUpdateTimeZone() {
        // The request is sent only on a connected session; the listener is registered again so the
        // 929 reply reaches `handler`, and any exception goes to the crash reporter.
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
     * 处理设备权限管理
     */
    private void dealWithPermission() {
        AppLog.Loge("--------处理设备权限管理--------------IsOwner:" + mDeviceInfo.getIsOwner() + "---DevicePermission:" + mDeviceInfo.getDevicePermission());
        // Only non-owners (isOwner 0) are restricted: the no-permission overlay hides only when
        // video display is allowed, and the album button shows only when album viewing is allowed.
        // A null DevicePermission leaves both views as they are, and owners get the album button
        // with no overlay. onResume calls this after the views exist.
        if (mDeviceInfo != null) {
            //是否主人（0不是 1是）
            if (mDeviceInfo.getIsOwner() == 0) {
                //视频显示权限
                DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
                if (devicePermission != null) {
                    AppLog.Loge("1111111111111111111");
                    //实时查看
                    if (devicePermission.getVideoDisplay() != null && devicePermission.getVideoDisplay().isAllow()) {
                        AppLog.Loge("222222222222222");
                        rl_noPermission.setVisibility(View.GONE);
                    } else {
                        AppLog.Loge("333333333333");
                        rl_noPermission.setVisibility(View.VISIBLE);
                    }
                    //回放
                    if (devicePermission.getAlbumView() != null && devicePermission.getAlbumView().isAllow()) {
                        btn_image_video.setVisibility(View.VISIBLE);
                    } else {
                        btn_image_video.setVisibility(View.GONE);
                    }
                }
            } else {
                if (btn_image_video != null && rl_noPermission != null) {
                    btn_image_video.setVisibility(View.VISIBLE);
                    rl_noPermission.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示指示图情况
     */
    boolean isShowIndicate = false;

    private void showIndicateDialog() {
        isShowIndicate = true;
        // Posted 500 ms later; every view found by id must exist in the current layout at that
        // moment. The seven steps run in list order, and the last two pass true to the
        // IndicateBean constructor.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list = new ArrayList<>();
                list.add(new IndicateBean(findViewById(R.id.iv_new_camera), LangComm.getString("ly_snap"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_new_video), LangComm.getString("ly_record"), false));
                list.add(new IndicateBean(findViewById(R.id.view_mid_pos), LangComm.getString("ly_feed_dog_ds"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_new_speak), LangComm.getString("ly_quiet"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_new_talk), LangComm.getString("ly_talk"), false));
                list.add(new IndicateBean(findViewById(R.id.btn_image_video), LangComm.getString("ly_picture_video"), true));
                list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));
                IndicateLanscapeDialog.showIndicate(LyLivePetViewDs01NewCartoonActivity.this, list, new IndicateLanscapeDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        // Step 2 targets view_mid_pos, the feed area: the looping guide animation
                        // plays there and both feed buttons are hidden. The static feed image
                        // becomes INVISIBLE when the feed key is set, and the GIF becomes
                        // INVISIBLE otherwise, so the one still in use keeps its space while
                        // hidden.
                        if (index == 2) {
                            lottie_guide.setVisibility(View.VISIBLE);
                            lottie_guide.setProgress(0);
                            lottie_guide.playAnimation();
                            lottie_guide.loop(true);
                            lottie_food.setVisibility(View.GONE);

                            if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                                gif_new_feed.setVisibility(View.GONE);
                                iv_new_feed.setVisibility(View.INVISIBLE);
                            } else {
                                gif_new_feed.setVisibility(View.INVISIBLE);
                                iv_new_feed.setVisibility(View.GONE);
                            }
                        } else {
                            // Every other step stops the guide animation and shows the feed
                            // control chosen by the feed-key preference: the static image once the
                            // key is set, the GIF hint before.
                            lottie_guide.setVisibility(View.GONE);
                            lottie_guide.cancelAnimation();
                            lottie_food.setVisibility(View.GONE);
                            if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                                gif_new_feed.setVisibility(View.GONE);
                                iv_new_feed.setVisibility(View.VISIBLE);
                            } else {
                                gif_new_feed.setVisibility(View.VISIBLE);
                                iv_new_feed.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void complete() {
                        // Closing the guide restores the feed controls and clears isShowIndicate,
                        // which lets the animation listeners act again.
                        lottie_food.setVisibility(View.GONE);
                        lottie_guide.setVisibility(View.GONE);
                        if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                            gif_new_feed.setVisibility(View.GONE);
                            iv_new_feed.setVisibility(View.VISIBLE);
                        } else {
                            gif_new_feed.setVisibility(View.VISIBLE);
                            iv_new_feed.setVisibility(View.GONE);
                        }
                        isShowIndicate = false;
                    }

                    @Override
                    public void showAfter(int index) {

                    }
                });
            }
        }, 500);
    }

    private void initValue() {
        // Resets the static UI-update flag and the tick counter before the first layout build.
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }

    private void LiveCheckAliveAndRestartShow() {
        // Restart path for the stream: it only shows the loading overlay and asks for the audio
        // output format; the 811 reply then calls StartCameraShow, which actually restarts the
        // show. Nothing happens when the camera is not listed or the global list is empty.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && AppContext1.CameraList != null && !AppContext1.CameraList.isEmpty()) {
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
    }

    /**
     * 设备重连
     */
    private void LiveDevReconnect() {
        try {
            // With no camera held, getCamera builds one from mDeviceInfo and the method calls
            // itself so that the next pass takes the thread branch.
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
            } else {
                // The reconnect work runs off the main thread: it re-reads the camera, restarts
                // the show, and starts the session with the first complete credential pair found
                // in mDevice, then mDeviceInfo, then a fresh device lookup; after that it queries
                // video mode, stream control, supported streams, device info and audio format.
                new Thread() {
                    public void run() {
                        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                        mCamera.startShow(mSelectedChannel, LyLivePetViewDs01NewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                        StartCameraShow();
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
                                && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account())
                                && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                            mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        } else {
                            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
                                    && !StringUtils.isEmpty(mDevice.getView_Password())) {

                                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            }
                        }
                        // 获取IPC支持码流
                        mCamera.sendIOCtrl(0, 808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        // 获取IPC硬件版本等信息
                        mCamera.sendIOCtrl(0, 816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

                        // 打开耳机说话通道
                        mCamera.sendIOCtrl(0, 810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }

                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Event_ReloadCameraByNetChange() {//网络切换
        // A network change rebuilds the layout with bisSetScreen cleared, so the monitor size is
        // measured again, and then restarts the show; nothing happens without both a camera and a
        // device.
        if (mCamera != null && mDevice != null && mCamera != null) {
            bisSetScreen = false;
            setupViewInPortraitLayout();
            LiveCheckAliveAndRestartShow();
        }
    }

    private void Event_ReloadCamera() {//系统休眠重启应用
        if (mCamera != null && mDevice != null && mCamera != null) {
            bisSetScreen = false;
            setupViewInPortraitLayout();

            // The reconnect runs only when the session is down or the device is offline, and is
            // skipped while the device status already equals the connecting string, so two connect
            // attempts do not overlap.
            if (!mCamera.isSessionConnected() || !mDevice.Online) {
                if (!mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
                    LiveDevReconnect();
                }
            }

            LiveCheckAliveAndRestartShow();
        }

    }

    private void refreshUi() {
        if (mCamera == null) {
            return;
        }
        // Copies UID and UUID from the camera, and connection status and channel index from
        // mDevice; mDevice must be non-null here, which StartCameraShow checks before calling.
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mConnStatus = mDevice.Status;
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    private void setupViewInPortraitLayout() {
        // The old monitor is kept so it can be detached after the new layout replaces it;
        // setContentView below creates a fresh Monitor and fresh copies of every view.
        Monitor oldMonitor = monitor;
        setContentView(R.layout.ly_live_dc01petnew_view_portrait_horizon);
        LgqLogPlus.e("T03逗宠器主页");
        bManualLand = true;
        AppUtils.screenPorAndLandShow(this, true);
        bgimg = (ImageView) getView(R.id.bgimg);
        // The newest snapshot of this device becomes the placeholder background. With more than
        // five files, the file at index 3 is deleted first; for example, with 7 files index 3 is
        // removed and files[6], still in the array, is shown.
        if (mDevice != null) {

            File file = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                if (files.length > 5) {
                    String fileName = files[3].getAbsolutePath();
                    File deleteFile = new File(fileName);
                    LgqLogPlus.d("照片存在=-=-=-== " + deleteFile.exists());
                    if (deleteFile.exists()) {
                        boolean flag = deleteFile.delete();
                    }
                }

                ImageLoadUtil.setImageByUrl("file://" + files[files.length - 1].getAbsolutePath(), bgimg, R.drawable.empty_photo);
            }
        }

        monitor = (Monitor) getView(R.id.monitor);
        rl_noPermission = getView(R.id.rl_noPermission);
        tv_noPermission = (TextView) getView(R.id.tv_noPermission);
        progressbar_loading = (ProgressBar) getView(R.id.progressbar_monitor);

        pancel_quality = getView(R.id.pancel_quality);
        btn_high_quality = (Button) getView(R.id.btn_high_quality);

        btn_mid_quality = (Button) getView(R.id.btn_mid_quality);
        btn_low_quality = (Button) getView(R.id.btn_low_quality);
        pancel_headlive_land = getView(R.id.pancel_headlive_land);

        pancel_record_timer = getView(R.id.pancel_record_timer);
        chronometer = (Chronometer) getView(R.id.chronometer);

        btn_image_video = (ImageView) getView(R.id.btn_image_video);
        btn_back = (ImageView) getView(R.id.btn_back);
        btn_more = (ImageView) getView(R.id.btn_more);
        v_bottom = getView(R.id.v_bottom);
        pancel_ctrl = getView(R.id.pancel_ctrl);

        iv_new_camera = (ImageView) getView(R.id.iv_new_camera);
        iv_new_video = (ImageView) getView(R.id.iv_new_video);

        iv_new_feed = (ImageView) getView(R.id.iv_new_feed);
        iv_new_talk = (ImageView) getView(R.id.iv_new_talk);
        iv_new_speak = (ImageView) getView(R.id.iv_new_speak);

        ll_rockerView = getView(R.id.ll_rockerView);
        rockerView = (RockerView) getView(R.id.rockerView);

        lottie_guide = (LottieAnimationView) getView(R.id.lottie_guide);
        lottie_food = (LottieAnimationView) getView(R.id.lottie_food);

        lottie_guide.setVisibility(View.GONE);
        lottie_food.setVisibility(View.GONE);

        // gif_new_feed is bound a few lines below; these listeners only read it once an animation
        // actually runs. Starting the guide animation hides the feed control; cancelling it shows
        // the control chosen by the feed-key preference again.
        lottie_guide.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowIndicate) {
                    if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                        gif_new_feed.setVisibility(View.GONE);
                        iv_new_feed.setVisibility(View.INVISIBLE);
                    } else {
                        gif_new_feed.setVisibility(View.INVISIBLE);
                        iv_new_feed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isShowIndicate) {
                    if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                        gif_new_feed.setVisibility(View.GONE);
                        iv_new_feed.setVisibility(View.VISIBLE);
                    } else {
                        gif_new_feed.setVisibility(View.VISIBLE);
                        iv_new_feed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The feed animation hides the feed control while it plays and shows it again when it
        // ends; a cancelled feed animation leaves the control hidden.
        lottie_food.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowIndicate) {
                    if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                        gif_new_feed.setVisibility(View.GONE);
                        iv_new_feed.setVisibility(View.INVISIBLE);
                    } else {
                        gif_new_feed.setVisibility(View.INVISIBLE);
                        iv_new_feed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShowIndicate) {
                    if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
                        gif_new_feed.setVisibility(View.GONE);
                        iv_new_feed.setVisibility(View.VISIBLE);
                    } else {
                        gif_new_feed.setVisibility(View.VISIBLE);
                        iv_new_feed.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        gif_new_feed = (GifImageView) getView(R.id.gif_new_feed);
        gif_rockerView = (GifImageView) getView(R.id.gif_rockerView);

        // 喂狗
        if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
            gif_new_feed.setVisibility(View.GONE);
            iv_new_feed.setVisibility(View.VISIBLE);
        } else {
            gif_new_feed.setVisibility(View.VISIBLE);
            iv_new_feed.setVisibility(View.GONE);
        }
        gif_new_feed.setOnTouchListener(gifFeedTouchClickListener);

        // 方向
        if (AppUtils.getShowClickMove(mContext, mDevUID)) {
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        } else {
            rockerView.setVisibility(View.GONE);
            gif_rockerView.setVisibility(View.VISIBLE);
        }
        gif_rockerView.setOnClickListener(gifRockerViewClickListener);
        ll_rockerView.setVisibility(View.GONE);

        iv_new_feed.setOnTouchListener(btnFeeddogOnTouchClickListener);

        btn_more.setOnClickListener(btnMoreOnClickListener);

        tv_noPermission.setText(LangComm.getString("no_premission"));
        iv_new_speak.setOnClickListener(btnquietOnClickListener);
        iv_new_talk.setOnClickListener(btntalkOnClickListener);
        iv_new_camera.setOnTouchListener(btnsnapOnTouchListener);
        iv_new_video.setOnClickListener(btnrecordOnClickListener);
        btn_image_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);
        btn_back.setOnClickListener(btnBack2MainClickListener);
        chronometer.setOnChronometerTickListener(recordTimerChronometerTickListener);
        btn_high_quality.setOnClickListener(btnHighQualityLandOnClickListener);
        btn_mid_quality.setOnClickListener(btnMidQualityLandOnClickListener);
        btn_low_quality.setOnClickListener(btnLowQualityLandOnClickListener);
        // All three quality buttons start unselected; initStreamQuality highlights one when the
        // 803 reply arrives.
        setNonalQuality();
        btn_high_quality.setText(LangComm.getString("video_HD"));
        btn_mid_quality.setText(LangComm.getString("video_BD"));
        btn_low_quality.setText(LangComm.getString("video_smooth"));
        if (showUi) {
            pancel_quality.setVisibility(View.VISIBLE);
        } else {
            pancel_quality.setVisibility(View.GONE);
        }
        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);

        tv_deviceOffline.setText(LangComm.getString("device_no_online"));
        // The new layout starts with default icons, so the recording timer is hidden and the
        // record, listen and speak icons are set again from the current flags.
        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();

        // nProgres set to 1 makes firstFrameHandle post message 103 once the first frame arrives.
        if (!isProgressruning && nProgres == 0) {
            nProgres = 1; //添加动画执行标识。
        }

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // With a connected session, video mode and stream control are requested for the channel of
        // mDevice, falling back to mDeviceInfo; the replies come back as 883 and 803.
        if (monitor != null && mCamera != null && mCamera.isSessionConnected()) {
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
        }
        // The old monitor is detached and unregistered only after the new one exists, so the
        // camera is never left without a monitor in the new layout.
        if (oldMonitor != null) {
            oldMonitor.deattachCamera();
            oldMonitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.f);

        // The listener fires on every layout pass, but it passes the size only once, on the first
        // pass where both dimensions are non-zero; Event_ReloadCamera and
        // Event_ReloadCameraByNetChange clear bisSetScreen to allow one more.
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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

        if (mCamera != null) {
            monitor.attachCamera(mCamera, mSelectedChannel);
        } else {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        }

        // Registers this activity to receive the monitor's touch callbacks in receiveMonitorInfo.
        monitor.registerMonitor(this);
    }

    /**
     * 申请录音权限，用于对讲
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private void checkAudioPermission() {
        final String[] strPer = new String[]{"android.permission.RECORD_AUDIO"};
        grantedCount = 0;
        // requestEach emits one Permission per requested name. A grant counts toward starting
        // talkToDev, a denial that can still be explained shows the rationale text, and a
        // permanent denial shows the text that points to system settings.
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        // 全部授予，开始对讲
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else { // 被用户勾选 以后不再提醒,或者系统认为应该提示用户去权限设置中
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * 申请权限dialog
     *
     * @param strMsg
     */
    private void ShowPermissionDialog(String strMsg) {
        // The dialog is built lazily and shown only when its inner dialog exists and is not
        // already on screen, so repeated denials never stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strMsg, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 说话
     */
    private void talkToDev() {
        //判断说话是否授权
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        //非主人判断权限
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
            if (devicePermission.getSpeak() != null && !devicePermission.getSpeak().isAllow()) {
                AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                return;
            }
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            // A second press stops both audio directions and resets both icons. A first press
            // stops listening before starting to speak, so at any time at most one of mIsListening
            // and mIsSpeaking is true.
            if (mIsSpeaking) {
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);

                mCamera.stopSpeaking(mSelectedChannel);
                mIsListening = false;
                mIsSpeaking = false;

                AppUtils.getDarkModeStatus(mContext);
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
                AppUtils.getDarkModeStatus(mContext);
                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            } else {
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.startSpeaking(mSelectedChannel);
                mIsSpeaking = true;
                mIsListening = false;

                iv_new_talk.setImageResource(R.drawable.ic_new_speak_select);
                AppUtils.getDarkModeStatus(mContext);
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
                ToastView.centerShow(this, LangComm.getString("dev_Talking"));
            }
        }
    }

    /**
     * 拍照触摸监听
     */
    private long mLastSnapTime;//记录上次拍照的时间

    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true while the device is offline or photography is denied consumes the
            // touch, so snapClick never sees it.
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return true;
            //判断非主人是否授权
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
                if (devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
                    AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                    return true;
                }
            }
            return snapClick(v, event);
        }
    };

    /**
     * 图片视频预览
     */
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The device is looked up again so the album always opens with the current list entry;
            // the screen receives the device's Snapshot and Record folders plus its identity and
            // view credentials.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice != null) {
                if (!AppUtils.IsNullString(mDevice.UID)) {
                    String snapshotPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
                    File DirSnapshot = new File(snapshotPath);
                    String recordPath = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
                    File DirRecord = new File(recordPath);
                    String appPath = StorageDataUtils.storageFilePathQ() + "Record/";
                    File DirAppRecord = new File(appPath);
                    String files[] = DirRecord.list();

                    //Jump Activity
                    Intent intent = new Intent(LyLivePetViewDs01NewCartoonActivity.this, GridVideoAndImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("record_path", DirRecord.getAbsolutePath());
                    bundle.putString("dev_uuid", mDevice.UUID);
                    bundle.putString("dev_uid", mDevice.UID);
                    bundle.putString("dev_nickname", mDevice.NickName);
                    bundle.putInt("camera_channel", mDevice.ChannelIndex);
                    bundle.putString("view_acc", mDevice.View_Account);
                    bundle.putString("view_pwd", mDevice.View_Password);
                    bundle.putString("snap", mDevice.UID);
                    bundle.putString("images_path", DirSnapshot.getAbsolutePath());
                    AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + DirSnapshot.getAbsolutePath());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 录像触摸监听
     */
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return;
            //判断是否有权限录像
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
                if (devicePermission.getVideoShooting() != null && !devicePermission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                    return;
                }
            }
            if (!isFirstHandle) {
                return;
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsRecording) {
                    if (Record_type == 1) {
                        if (isSDCardValid()) {
                            Handler_ReocrdAtPhone_Start();
                            TimerHandleStart();
                        }
                    } else {
                        Handler_RecordAtDevice_Start();
                    }
                    ToastView.centerShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("picture_take_picture"));
                } else {
                    if (Record_type == 1) {
                        Handler_RecordAtPhone_Stop();
                        TimerHandlerStop();
                    } else {
                        Handler_RecordAtDevice_Stop();
                        TimerHandlerStop();
                    }
                    Message message = handler.obtainMessage();
                    message.what = STS_RECORD_SCANED;
                    handler.sendMessage(message);
                    if (iv_new_video != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
                    }
                    mIsRecording = !mIsRecording;
                }
            }
        }
    };

    /**
     * 返回点击事件监听
     */
    private android.view.View.OnClickListener btnBack2MainClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mDevice != null) {
                String snapshotPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
                File DirSnapshot = new File(snapshotPath);
                File[] files_dir = DirSnapshot.listFiles();

                // Keeps one preview snapshot per day of month per device, keyed by UID. For
                // example, a stored "05" with today "06" takes a new snapshot and stores "06",
                // while a stored "06" with existing files takes none. saveDate keeps the old
                // value, so both checks below compare against the value read before the update.
                String date = new SimpleDateFormat("dd").format(new Date());
                String saveDate = SharedPreUtil.getString(LyLivePetViewDs01NewCartoonActivity.this, mDevice.UID);
                if (saveDate == null) {
                    saveDate = "0";
                }

                if (!saveDate.equals(date)) {
                    SharedPreUtil.putString(LyLivePetViewDs01NewCartoonActivity.this, mDevice.UID, date);
                }

                LgqLogPlus.e("今天==== " + date);

                if (files_dir == null || files_dir.length == 0 || !saveDate.equals(date))//第一次拍照，或者同一天多次拍照只保存第一次
                    paizhao();//拍照
                // On a new day with more than 6 files in the folder, the file at index 3 is
                // deleted; quit() runs afterwards in every case.
                if (!saveDate.equals(date) && files_dir != null && files_dir.length > 6) { //图片超过6张时删除一张
                    String fileName = files_dir[3].getAbsolutePath();
                    File deleteFile = new File(fileName);
                    LgqLogPlus.e("图片存在吗-=-- " + deleteFile.exists());
                    if (deleteFile.exists()) {
                        boolean flag = deleteFile.delete();
                    }
                }
            }
            quit();
        }
    };

    private View.OnClickListener btnListenLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //判断是否有收听权限
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
                if (devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                    return;
                }
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                }
            }
        }
    };

    /**
     * 拍照并保存为预览图
     */
    public boolean paizhao() {
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (isSDCardValid()) {
                // mkdir creates only one level, so the storage root, the Snapshot folder and the
                // per-UID folder are created one after another; a SecurityException at any level
                // stops without a snapshot.
                File FilePortrait = new File(StorageDataUtils.storageFilePathQ());
                File FileSdcard = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                File FileMyWayCamera = new File(FileSdcard.getAbsolutePath() + "/" + mDevUID);
                if (!FilePortrait.exists()) {
                    try {
                        FilePortrait.mkdir();
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!FileSdcard.exists()) {
                    try {
                        FileSdcard.mkdir();
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!FileMyWayCamera.exists()) {
                    try {
                        FileMyWayCamera.mkdir();
                    } catch (SecurityException e) {
                        return true;
                    }
                }

                final String SnapshotPath = FileMyWayCamera.getAbsoluteFile() + "/" + getFileNameWithTime(FILE_TYPE_IMG);
                Bitmap mBmp = (mCamera != null) ? mCamera.Snapshot(mSelectedChannel) : null;
                // 丢弃宽高无效的截图
                if (mBmp != null && (mBmp.getHeight() <= 0 || mBmp.getWidth() <= 0)) {
                    mBmp = null;
                }

                if (mBmp != null && saveImage(SnapshotPath, mBmp)) {
                    PopSnapFlash.PopSnapFlash(LyLivePetViewDs01NewCartoonActivity.this); // 弹出拍照快门效果标志
                    MediaScannerConnection.scanFile(LyLivePetViewDs01NewCartoonActivity.this, new String[]{SnapshotPath.toString()}, new String[]{"image/*"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    BroadcastSysNewPhoto(LyLivePetViewDs01NewCartoonActivity.this, SnapshotPath);
                                    if (Share_type == 0) {
                                        Message message = handler.obtainMessage();
                                        message.what = STS_SNAPSHOT_SCANED;
                                        handler.sendMessage(message);
                                    }
                                    mLastSnapTime = System.currentTimeMillis();
                                }
                            });
                } else {
                    mLastSnapTime = System.currentTimeMillis();
                    Message message = handler.obtainMessage();
                    message.what = STS_SNAPSHOT_FINISH;
                    handler.sendMessage(message);
                }
            }
        }
        return true;
    }

    /**
     * 操作拍照功能
     *
     * @param v
     * @param event
     * @return
     */
    private boolean snapClick(View v, MotionEvent event) {
        // Touches inside the 1000 ms window only reset the icon and are consumed. Example: a
        // snapshot finished at t and a touch at t+600 ms is ignored, while one at t+1200 ms is
        // handled.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (iv_new_camera != null) {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            return true;
        }

        int action = event.getAction();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // ACTION_DOWN must return true, or Android would not deliver the matching ACTION_UP to
        // this listener; the capture itself happens on UP.
        if (action == MotionEvent.ACTION_DOWN) {
            AppLog.Loge("MotionEvent.ACTION_DOWN---------------------");
            if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 8360,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
            }
            if (iv_new_camera != null) {
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_select);
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            AppLog.Loge("MotionEvent.ACTION_UP---------------------");
            if (iv_new_camera != null) {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (isSDCardValid()) {

                    File FilePortrait = new File(StorageDataUtils.storageFilePathQ());
                    File FileSdcard = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
                    File FileMyWayCamera = new File(FileSdcard.getAbsolutePath() + "/" + mDevUID);
                    if (!FilePortrait.exists()) {
                        try {
                            FilePortrait.mkdir();
                        } catch (SecurityException e) {
                            return true;
                        }
                    }
                    if (!FileSdcard.exists()) {
                        try {
                            FileSdcard.mkdir();
                        } catch (SecurityException e) {
                            return true;
                        }
                    }
                    if (!FileMyWayCamera.exists()) {
                        try {
                            FileMyWayCamera.mkdir();
                        } catch (SecurityException e) {
                            return true;
                        }
                    }

                    final String SnapshotPath = FileMyWayCamera.getAbsoluteFile() + "/" + getFileNameWithTime(FILE_TYPE_IMG);
                    Bitmap mBmp = (mCamera != null) ? mCamera.Snapshot(mSelectedChannel) : null;
                    // 丢弃宽高无效的截图
                    if (mBmp != null && (mBmp.getHeight() <= 0 || mBmp.getWidth() <= 0)) {
                        mBmp = null;
                    }

                    // A successful save plays the shutter sound, flashes the screen and hands the
                    // file to the media scanner; the throttle time is set only when the scan
                    // completes, and STS_SNAPSHOT_SCANED is posted only when Share_type is 0.
                    if (mBmp != null && saveImage(SnapshotPath, mBmp)) {
                        playSounds(1, 0);
                        PopSnapFlash.PopSnapFlash(LyLivePetViewDs01NewCartoonActivity.this); // 弹出拍照快门效果标志
                        MediaScannerConnection.scanFile(LyLivePetViewDs01NewCartoonActivity.this, new String[]{SnapshotPath.toString()}, new String[]{"image/*"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        BroadcastSysNewPhoto(LyLivePetViewDs01NewCartoonActivity.this, SnapshotPath);
                                        if (Share_type == 0) {
                                            Message message = handler.obtainMessage();
                                            message.what = STS_SNAPSHOT_SCANED;
                                            handler.sendMessage(message);
                                        }
                                        mLastSnapTime = System.currentTimeMillis();
                                    }
                                });
                        ToastView.centerShow(this, LangComm.getString("take_pic"));
                    } else {
                        mLastSnapTime = System.currentTimeMillis();
                        Message message = handler.obtainMessage();
                        message.what = STS_SNAPSHOT_FINISH;
                        handler.sendMessage(message);
                    }
                }
            }
        }
        // The UP path returns false, unlike the DOWN path.
        return false;
    }

    public static final Bitmap rotate(Bitmap b, float degrees) {
        // The bitmap is rotated about its centre; a 90° turn of a 640×360 bitmap gives 360×640.
        // When a new bitmap is made, the input is recycled and must not be used by the caller
        // afterwards; a degree of 0 or a null input is returned unchanged.
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            Bitmap bt = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            if (b != bt) {
                b.recycle();
                b = bt;
            }
        }
        return b;
    }

    /**
     * 暂停录像
     */
    private void StopRecord() {
        // Stops only while recording.
        if (!mIsRecording)
            return;

        // Stops through the same path that started the recording, hides the timer, asks the media
        // scanner to index the file and flips mIsRecording back to false.
        if (mCamera != null) {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                TimerHandlerStop();
            }
            Message message = handler.obtainMessage();
            message.what = STS_RECORD_SCANED;
            handler.sendMessage(message);

            if (iv_new_video != null) {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * 设置按钮初始值
     */
    private void setNonalQuality() {
        // Resets all three quality buttons to the unselected background.
        btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return;
            //判断是否有收听权限
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
                if (devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                    return;
                }
            }
            // Toggles listening: starting stops any speaking first, and stopping shuts both
            // directions. The stopListening call receives mIsRecording, so a running recording is
            // reported to the camera.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;

                    iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    AppUtils.getDarkModeStatus(mContext);
                    iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    ToastView.centerShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;

                    AppUtils.getDarkModeStatus(mContext);
                    iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
                    AppUtils.getDarkModeStatus(mContext);
                    iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                }
            }
        }
    };

    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        // Talking always passes through the RECORD_AUDIO permission request, which calls talkToDev
        // once access is granted.
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return;

            checkAudioPermission();

        }
    };

    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo mDevice, MyCamera mCamera) {
        // Byte 0 holds the message type, byte 4 the payload size, the payload starts at offset 8,
        // and bytes 10 and 11 hold the command; at least 12 bytes are needed to read them.
        if (data == null || data.length < 12) {
            return;
        }
        byte MsgType = data[0];
        byte datasize = data[4];
        byte[] ttyData = new byte[72];

        MLog.e("LyLivePetViewDs01NewHorizontalScreenActivity", "0226 ttyData[" + datasize + "]");
        // The size is a signed byte, so values above 127 read as negative and are rejected, and
        // the payload must fit both the 72-byte buffer and the input. For example, 20 bytes of
        // input allow a size of at most 12.
        if (datasize < 0 || datasize > ttyData.length || datasize > data.length - 8) {
            return;
        }
        System.arraycopy(data, 8, ttyData, 0, datasize);
        byte cmdType1 = data[10];
        byte cmdType2 = data[11];

        switch (cmdType1) {
            // Command 15 needs 16 bytes so that the little-endian int at offset 12 can be read; it
            // is only logged, and the toast shows in every case that passes the length check.
            case 15://apk 内手动喂食结果。
            {
                if (data.length < 16) {
                    break;
                }
                int result = Packet.byteArrayToInt_Little(data, 12);
                ToastView.centerShow(this, LangComm.getString("complete"));
                MLog.i("LyLivePetViewDs01NewHorizontalScreenActivity", "get TTY_CMD_SET_FEEDING_REQ [" + result + "]\n datasize[" + data.length + "]");
            }
            break;
            default: {
                MLog.i("LyLivePetViewDs01NewHorizontalScreenActivity", "get TTY_CMD_SET_FEEDING_REQ [" + "] datasize[" + data.length + "]");
            }
            break;
        }

    }

    /**
     * 更新逗宠器时区
     *
     * @param mDevice
     * @param mCamera
     * @param data
     * @return
     */
    private int SetDeviceTimezoneVal(DeviceInfo mDevice, MyCamera mCamera, byte[] data) {
        // getGMTDiff() is divided by 60, so 480 becomes 8, and the result is stored in
        // TimezoneOffset unless it is 0. It returns -1 when there is no camera, and the data
        // argument is not read.
        int setResult = -1;
        if (mDevice == null) {
            return setResult;
        }
        //有时区字段则赋值
        int nMinuteGMTOff = -1;
        if (mCamera != null) {
            nMinuteGMTOff = mCamera.getGMTDiff() / 60;
        }
        if (nMinuteGMTOff != 0) {
            mDevice.TimezoneOffset = nMinuteGMTOff;
        }
        return nMinuteGMTOff;
    }

    /**
     * 判断手机时区与逗宠器是否一致,不一致则提示一致
     *
     * @param mCamera
     */
    private void GetTimezoneCheckIsSameValue(MyCamera mCamera) {
        int nMinuteGMTOff = 0;
        if (mCamera != null) {
            nMinuteGMTOff = mCamera.getGMTDiff() / 60;
        }
        //获取当前物理时区
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        int unit = 60 * 60 * 1000;
        int current_hour_timezone = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / unit;
        if (current_hour_timezone != nMinuteGMTOff) {
            View_ShowChangeTImezoneDialog(mCamera, current_hour_timezone);
        }
    }

    private void View_ShowChangeTImezoneDialog(MyCamera camera, int current_timezone) {
        // No prompt appears without a camera, without the device in the global list, or when the
        // device mode is 0; the dialog text depends on DevMode.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // No prompt is shown without a camera, for a device that is no longer in the global list,
        // or whose mode is 0.
        if (camera == null || mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }
        String dialog_content = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), dialog_content, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nGMTOffset = 0;
                int timezone_num = 60;
                // Converts the phone's hour offset to minutes before sending 944: 8 hours gives 8
                // × 3600 / 60 = 480. The 945 reply restarts the show.
                nGMTOffset = current_timezone * 3600 * 1 / timezone_num;//小时换算为分钟
                camera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, camera.getIsSupportTimeZone(), nGMTOffset));
            }
        });

    }

    private void UiSetDevDate(int TimeZoneNum) {
        // The value is multiplied by 60,000 and passed to Dev_ShowDevDate; the caller passes
        // getGMTDiff(), so 480 becomes 28,800,000 ms, and the result is only logged.
        int init_time = TimeZoneNum * 60 * 1000; //TimeZone 里面换算出来的毫秒值。
        String dev_date = DateUtil.Dev_ShowDevDate(this, init_time);
        AppLog.Loge("设备上的时间为：" + dev_date);
    }

    /**
     * 手动喂食结果返回信息
     *
     * @param feedResult 67 -缺粮
     */
    private void Dev_RefreshFeedDataV2(int feedResult, int FeedBackResult, boolean isUserAdd) {
        // Only 67 shows the out-of-food toast; any other value, including 66, which the 8306
        // handler also forwards, shows nothing, and the other two arguments are not read.
        if (feedResult == 67) { // 缺粮啦
            MLog.i("LyLivePetViewDs01NewHorizontalScreenActivity", LangComm.getString("newFeeder_nofood"));
            ToastView.centerShow(this, LangComm.getString("newFeeder_nofood"));
        }
    }

    private void Event_GotoDeviceInfoActy() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        // Stores 13 under "devmode" in the "SerInfo" preferences before the settings screen opens.
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 13);

        Bundle bundleFeeder = new Bundle();
        bundleFeeder.putString("dev_uid", mDevice.UID);
        bundleFeeder.putString("dev_uuid", mDevice.UUID);
        bundleFeeder.putInt("camera_channel", mDevice.ChannelIndex);
        bundleFeeder.putString("dev_nickname", mDevice.NickName);
        bundleFeeder.putString("conn_status", mDevice.Status);
        bundleFeeder.putString("view_acc", mDevice.View_Account);
        bundleFeeder.putString("view_pwd", mDevice.View_Password);
        bundleFeeder.putBoolean("isInited", false);
        bundleFeeder.putString("petname", null);
        bundleFeeder.putString("ver", null);
        bundleFeeder.putInt("isupgrade", 0);
        bundleFeeder.putSerializable("mDeviceInfo", mDeviceInfo);
        AppUtils.setOpriention(this);
        Intent intent = new Intent();
        intent.putExtras(bundleFeeder);
        intent.setClass(this, DeviceInfoSettingActivity.class);
        // The settings screen returns a "cmd" through onActivityResult: 1 unbinds the device and 2
        // cancels the authorisation.
        startActivityForResult(intent, REQUEST_CODE_CAMERA_DELDEV);
    }

    /**
     * 用户主动取消其他用户对设备的授权
     */
    private void Serv_CancelPremissDevWorker(final String owner, final String num) {
        // The network call runs on a new thread. On success it posts EventBus event 276 with this
        // UID and finishes the activity; on failure it shows the error through HttpToast. Nothing
        // is sent when the device or its device code is missing.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), owner, AppUtils.getUserToken(mContext)
                            , new MyNetBack() {
                                @Override
                                public boolean onFail(int errorcode, String msg) {
                                    HttpToast.ToastDefault(LyLivePetViewDs01NewCartoonActivity.this, errorcode, msg);
                                    return false;
                                }

                                @Override
                                public void onSuccess(Object t) {
                                    EventBus.getDefault().post(new EBFragment(276, mDevUID));
                                    LyLivePetViewDs01NewCartoonActivity.this.finish();
                                }
                            });
                }
            }
        }.start();
    }

    /**
     * 删除设备worker
     */
    private void Serv_DelDevWorker(final String usrname, final String devid, final String strplc, final String strToken) {
        // The result goes to `handler` as message 1011, with code 1000 on success or the server's
        // error code on failure, so SerHandlerUnbinddev runs on the main thread.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext)
                            , new MyNetBack() {
                                private void sendMeg(int errorcode, String msg) {
                                    Message message = handler.obtainMessage();
                                    message.what = 1011;
                                    Bundle data = new Bundle();
                                    data.putString("requestDevice", devid);
                                    data.putInt("code", errorcode);
                                    data.putString("strmsg", msg);
                                    data.putByteArray("data", null);
                                    message.setData(data);
                                    handler.sendMessage(message);
                                }

                                @Override
                                public boolean onFail(int errorcode, String msg) {
                                    sendMeg(errorcode, msg);
                                    return false;
                                }

                                @Override
                                public void onSuccess(Object t) {
                                    sendMeg(1000, "");
                                }
                            });
                }
            }


        }.start();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Single main-thread dispatcher: msg.what is a session or channel result code, an
            // IO-control reply type, or a local STS/OPT code. Messages that did not come from
            // receiveIOCtrlData carry no data, and getInt returns 0 when "avChannel" is missing.
            Bundle bundle = msg.getData();
            int avChannel = bundle.getInt("avChannel");
            byte[] data = bundle.getByteArray("data");

            switch (msg.what) {
                // 退出直播界面
                case STS_QUIT_LIVEVIEW: {
                    // arg1 is 0 when quit() posts this message, since it never sets arg1. The
                    // result carries the UID, UUID and channel back to the caller, and the
                    // activity finishes with a slide-out transition.
                    int cmd = msg.arg1;
                    Bundle extras = new Bundle();
                    extras.putString("dev_uuid", mDevUUID);
                    extras.putString("dev_uid", mDevUID);
                    extras.putByteArray("snapshot", null);
                    extras.putInt("camera_channel", mSelectedChannel);
                    extras.putInt("cmd", cmd);
                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    break;
                }
                case OPT_SHOW_PROGRESSBAR:
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    break;
                // 摄像机连接状态
                case 1:
                    if (mCamera != null && !mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))
                        mConnStatus = LangComm.getString("connstus_connecting");
                    break;
                case 2:
                    // Online is accepted only for the selected channel; session callbacks carry no
                    // channel, which reads as 0, so with channel 0 they also pass. The loading,
                    // background and offline overlays are all hidden.
                    if ((mCamera != null) && (mCamera.isSessionConnected()) && (avChannel == mSelectedChannel) && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                        view_deviceOffline.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    progressbar_loading.setVisibility(View.VISIBLE);
                    bgimg.setVisibility(View.VISIBLE);
                    view_deviceOffline.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    StopRecord();
                    break;
                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    StopRecord();
                    break;
                case 6:
                    if (null != mCamera) {
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                        view_deviceOffline.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    StopRecord();
                    break;
                case 801:
                    StartCameraShow();
                    break;
                // 码流质量
                case 803: {
                    // Byte 4 of the reply is the quality; values outside 0..5 keep the old value,
                    // but the buttons are still refreshed.
                    byte quality = data[4];
                    if ((quality >= 0) && (quality <= 5)) {
                        mVideoQuality = quality;
                    }
                    initStreamQuality();
                    break;
                }
                case 811:
                    // The audio-format reply proves the session works, so the pending reconnect
                    // (message 5) is cancelled and the show starts.
                    mMessageHandler.removeMessages(5);
                    StartCameraShow();
                    break;
                // 接收到回应的视频模式
                case 883: {
                    byte filpMode = data[4];
                    if (!bisGetFilpMode) {
                        if ((filpMode >= 0) && (filpMode <= 3)) {
                            mFilpMode = filpMode;
                        }
                        bisGetFilpMode = true;
                    }
                    break;
                }
                case 929:
                    AppLog.Loge("时区判断");
                    // The 929 reply stores the device offset, opens the mismatch dialog if the
                    // phone's hour offset differs, and logs the device date.
                    SetDeviceTimezoneVal(mDevice, mCamera, data);
                    GetTimezoneCheckIsSameValue(mCamera);
                    if (mCamera != null)
                        UiSetDevDate(mCamera.getGMTDiff());
                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    LiveCheckAliveAndRestartShow();
                    break;
                case 1011:
                    SerHandlerUnbinddev(bundle);
                    break;
                // 喂食结果上报
                case 8306: {
                    // The report must be at least 88 bytes long; the feed result is the
                    // little-endian int at offset 16, and the other fields are read but not used.
                    // Only results 66 and 67 go to Dev_RefreshFeedDataV2.
                    if (data == null || data.length < 88) {
                        break;
                    }
                    System.arraycopy(data, 0, new byte[8], 0, 8);
                    Packet.byteArrayToInt_Little(data, 8);
                    int feedResult = Packet.byteArrayToInt_Little(data, 16);
                    byte[] part1 = new byte[16];
                    byte[] part2 = new byte[16];
                    byte[] part3 = new byte[32];
                    System.arraycopy(data, 20, part1, 0, 16);
                    System.arraycopy(data, 36, part2, 0, 16);
                    System.arraycopy(data, 52, part3, 0, 32);
                    byte flag1 = data[84];
                    byte flag2 = data[85];
                    short feedBackResult = Packet.byteArrayToShort_Little(data, 86);
                    if (feedResult == 67 || feedResult == 66) {
                        Dev_RefreshFeedDataV2(feedResult, feedBackResult, true);
                    }
                    break;
                }
                case 8319: {
                    DevHandle_ParseTTYCommand(bundle.getByteArray("data"), null, null);
                    break;
                }
                // 设备端录像回应
                case 8361: {
                    // Byte 0 is the result and byte 1 the reason. Success with reason 0 flips
                    // mIsRecording, selects the icon and starts the timer; reasons 1 to 3 show
                    // toasts, and recording state is unchanged.
                    byte result = data[0];
                    byte reason = data[1];
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (result == 0) {
                        if (reason == 0) {
                            mIsRecording = !mIsRecording;
                            if (iv_new_video != null) {
                                iv_new_video.setImageResource(R.drawable.ic_new_video_select);
                            }
                            TimerHandleStart();
                        } else if (reason == 1) {
                            ToastView.bottomShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (reason == 2) {
                            ToastView.bottomShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (reason == 3) {
                            ToastView.bottomShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                }
                case STS_CHANGE_CHANNEL_STREAMINFO:
                    // Loading stays visible until frame info reports a positive frame rate.
                    if (progressbar_loading != null && mVideoFPS > 0) {
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                    }
                    break;
                case STS_RECORD_SCANED:
                    if (lastRecordfile != null) {
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);
                    }
                    break;
                case STS_AUDIO_CACHE:
                    // When the countdown in arg1 reaches 0 or below, speaking switches back to
                    // listening and the cache thread is stopped.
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
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set when an 8361 reply arrives; the 8 s timeout in Handler_RecordAtDevice_Start dismisses
     * the progress dialog only while this is false.
     */
    private boolean isGetManualRecorderResp = false;

    /**
     * Code 1 locks the talk button and schedules code 2 one second later; code 2 unlocks it and
     * switches the camera from speaking to listening.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (iv_new_talk != null) {
                        iv_new_talk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2:
                    if (iv_new_talk != null) {
                        iv_new_talk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (iv_new_speak != null) {
                                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                            }
                            if (iv_new_talk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Counts step down from 100 by 4 every 100 ms; it first drops below 0 on the 26th pass (100 −
     * 26×4 = −4), about 2.6 s in, and then switches speaking back to listening. stopThread ends
     * the loop at its next check.
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning = false;
        int step = 100;

        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        public void run() {
            mIsRunning = true;
            while (mIsRunning) {
                try {
                    Thread.sleep(100);
                    step -= 4;
                    if (step < 0) {
                        if (mIsSpeaking) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            this.stopThread();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void SerHandlerUnbinddev(Bundle msgBundle) {
        int retCode = msgBundle.getInt("code");
        // Code 1000 is success: the device list is told through event 276 and the screen closes
        // through quit(). Every other code shows the unbind-failure toast.
        if (retCode == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(this, LangComm.getString("unbind_failure"));
        }
    }

    View.OnClickListener gifRockerViewClickListener = new View.OnClickListener() {
        // The click records the move key, so later layout builds show the rocker instead of the
        // GIF hint.
        public void onClick(View view) {
            AppUtils.isShowClickMove(mContext, mDevUID);
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        }
    };

    View.OnClickListener gifFeedClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Records the feed key and swaps to the static feed image before the offline check, so
            // the swap happens even when no feed is sent.
            AppUtils.isShowClickFeedKey(mContext, mDevUID);
            gif_new_feed.setVisibility(View.GONE);
            iv_new_feed.setVisibility(View.VISIBLE);

            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return;
            gotoFeeddog();
        }
    };

    /**
     * 喂狗按钮
     */
    private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                return;
            gotoFeeddog();
        }
    };

    /**
     * Gesture state shared by both feed touch listeners; it is written on DOWN and MOVE and read
     * on the final event.
     */
    float yDown = 0;
    float xDown = 0;
    int distanceX, distanceY;
    long currentMS;
    boolean canFeed = false;
    /**
     * 喂狗按钮触摸监听
     */
    View.OnTouchListener btnFeeddogOnTouchClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AppLog.Loge("---ACTION_DOWN---");
                    yDown = event.getRawY();
                    xDown = event.getRawX();
                    currentMS = System.currentTimeMillis();
                    canFeed = false;
                    iv_new_feed.setPadding(0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppLog.Loge("---ACTION_MOVE---");
                    float yMove = event.getRawY();
                    float xMove = event.getRawX();
                    distanceY = (int) (yMove - yDown);
                    distanceX = (int) (xMove - xDown);
                    lottie_guide.setVisibility(View.GONE);
                    lottie_food.setVisibility(View.GONE);
                    lottie_guide.cancelAnimation();
                    lottie_food.cancelAnimation();
                    iv_new_feed.setPadding(5, 5, 5, 5);
                    AppLog.Loge("X:" + distanceX + "  " + "Y:" + distanceY + "");
                    break;
                default:
                    AppLog.Loge("---ACTION_UP---");
                    iv_new_feed.setPadding(0, 0, 0, 0);
                    // The default branch handles ACTION_UP and also ACTION_CANCEL and any other
                    // action. A feed fires for a vertical drag of at least 200 px or a press of at
                    // most 200 ms: 150 ms with 30 px feeds, 400 ms with 250 px feeds, and 400 ms
                    // with 50 px does not.
                    long useTime = System.currentTimeMillis() - currentMS;
                    if (Math.abs(distanceY) >= 200) {
                        canFeed = true;
                    } else if (useTime <= 200) {
                        canFeed = true;
                    } else {
                        canFeed = false;
                    }

                    if (canFeed) {
                        if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                            return true;
                        gotoFeeddog();
                        lottie_guide.setVisibility(View.GONE);
                        lottie_food.setVisibility(View.VISIBLE);
                        lottie_food.setProgress(0);
                        lottie_food.playAnimation();
                        lottie_food.loop(false);
                    }
                    break;
            }
            // Always consumes the event, so a separate click listener on this view would never
            // fire.
            return true;
        }
    };

    View.OnTouchListener gifFeedTouchClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    AppLog.Loge("---ACTION_DOWN---");
                    yDown = event.getRawY();
                    xDown = event.getRawX();
                    currentMS = System.currentTimeMillis();
                    canFeed = false;
                    gif_new_feed.setPadding(0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppLog.Loge("---ACTION_MOVE---");
                    float yMove = event.getRawY();
                    float xMove = event.getRawX();
                    distanceY = (int) (yMove - yDown);
                    distanceX = (int) (xMove - xDown);
                    lottie_guide.setVisibility(View.GONE);
                    lottie_food.setVisibility(View.GONE);
                    lottie_guide.cancelAnimation();
                    lottie_food.cancelAnimation();
                    gif_new_feed.setPadding(5, 5, 5, 5);
                    AppLog.Loge("X:" + distanceX + "  " + "Y:" + distanceY + "");
                    break;
                default:
                    AppLog.Loge("---ACTION_UP---");
                    gif_new_feed.setPadding(0, 0, 0, 0);
                    long time = System.currentTimeMillis() - currentMS;
                    if (Math.abs(distanceY) >= 200) {
                        canFeed = true;
                    } else if (time <= 200) {
                        canFeed = true;
                    } else {
                        canFeed = false;
                    }

                    if (canFeed) {
                        if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewCartoonActivity.this, mCamera, mDevice))
                            return true;
                        // Unlike the static-image listener, a feed from the GIF hint also records
                        // the feed key and swaps to the static image for good.
                        AppUtils.isShowClickFeedKey(mContext, mDevUID);
                        gif_new_feed.setVisibility(View.GONE);
                        iv_new_feed.setVisibility(View.VISIBLE);
                        gotoFeeddog();
                        lottie_guide.setVisibility(View.GONE);
                        lottie_food.setVisibility(View.VISIBLE);
                        lottie_food.setProgress(0);
                        lottie_food.playAnimation();
                        lottie_food.loop(false);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 喂狗
     */
    private void gotoFeeddog() {
        //判断是否有喂食权限：非主人
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        // Non-owners whose manual feed permission is present and denied get the no-permission
        // toast; the "feeding" toast appears only when the request was actually sent.
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
            if (devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                AppUtils.sendMessage(OPT_CAMCONNECTED, null, mMessageHandler);
                return;
            }
        }
        if (feedSendFeed() > 0) {
            ToastView.centerShow(this, LangComm.getString("feeding"));
        }

    }

    private int feedSendFeed() {
        int back = 0;
        // Returns 1 only when the session is connected and the feed request was sent; the device
        // answers with 8319, which DevHandle_ParseTTYCommand reads.
        if (mCamera != null && mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318,
                    AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            back = 1;
        }
        return back;
    }

    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the device settings screen, whose result may unbind the device or cancel the
            // authorisation.
            Event_GotoDeviceInfoActy();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber and the network callback, then stops the stream; the
        // callback field is cleared so it is not unregistered again.
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            mNetworkCallback = null;
        }
        quit();
        if (mCamera != null) {
            mCamera.stopShow(mSelectedChannel);
        }
    }

    @Subscribe
    private void regEventBus() {
        // Registers this activity so onMessageEvent receives EBFragment events on the main thread.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventInfo) {
        // 278 sets the UI-update flag, 293 reloads the camera after a network change, and 294
        // shows the loading overlay through `handler`; for 277 the value is only read.
        switch (eventInfo.getEvent()) {
            case 277:
                int state = ((Integer) eventInfo.getData()).intValue();
                break;
            case 278:
                boolean debug = ((Boolean) eventInfo.getData()).booleanValue();
                bIsUiNeedUpdate = true;
                break;
            case 293:
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message message = handler.obtainMessage();
                message.what = OPT_SHOW_PROGRESSBAR;
                handler.sendMessage(message);
                break;
        }

    }

    /**
     * False until the first onResume has run Event_ReloadCamera; after that, onResume takes the
     * faster restart path. onDestroy and ResetLiveCamera set it back to false.
     */
    private boolean bNoNeedRoadCamera = false;
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public List<Handler> getHandlers() {
        // Hands the three main-looper handlers to the base activity.
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(handler);
        handlers.add(mMessageHandler);
        handlers.add(mHandler);
        return handlers;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping pending messages here also cancels the delayed reconnect (code 5) queued by
        // onCreate.
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    private void showRecodeSaveDialog() {
        // SaveRecord sets this per-device flag when a recording was cut short; the dialog appears
        // once and the flag is cleared, so it does not show again on the next resume.
        boolean recodeNeedSave = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + recodeNeedSave);
        if (recodeNeedSave && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any running recording is stopped and flagged before the audio, the show and the monitor
        // are released; StartCameraShow does nothing while isShow is false.
        SaveRecord();
        LgqLogPlus.d("stopShow111111");
        isShow = false;

        if (mCamera != null) {
            // 关闭耳机说话通道
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
        }
        if (monitor != null) {
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }

        if (mRecordProgressDialog != null) {
            showProgressDlg(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LgqLogPlus.d("startShow111111");
        checkTalkState();
        showRecodeSaveDialog();

        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        isNeedSavePhoto = true;

        if (isShow == false) {
            isShow = true;
        }

        // 避免开启说话+监听之后，退去后台重启无响应
        if (bNoNeedRoadCamera && mCamera != null) {
            LiveCheckAliveAndRestartShow();
            if (mIsListening) {
                mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
            }
            if (mIsSpeaking) {
                mCamera.startSpeaking(mSelectedChannel);
            }

            if (monitor != null) {
                try {
                    monitor.attachCamera(mCamera, mSelectedChannel);
                    monitor.registerMonitor(this);
                } catch (Exception mE) {
                    AppLog.Loge("出现异常 monitor.attachCamera");
                    mE.printStackTrace();
                }
            }
            if (mCamera != null) {
                mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);
                if (mIsListening) {
                    mCamera.startListening(mSelectedChannel);
                }
                if (mIsSpeaking) {
                    mCamera.startSpeaking(mSelectedChannel);
                }
            }
            progressbar_loading.setVisibility(View.VISIBLE);
            bgimg.setVisibility(View.VISIBLE);
        } else {
            try {
                Event_ReloadCamera();
                bNoNeedRoadCamera = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 处理设备权限管理
        dealWithPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppUtils.setOpriention(this);
        // The album result reattaches a fresh monitor. A settings result with RESULT_OK runs the
        // chosen unbind or cancel-authorisation worker, and the result code
        // REQUEST_CODE_CAMERA_DELDEV_GUIDE replays the guide.
        if (requestCode == REQUEST_CODE_ALBUM) {
            monitor = (Monitor) findViewById(R.id.monitor);

            monitor.setMaxZoom(3.f);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == REQUEST_CODE_CAMERA_DELDEV) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = intent.getExtras();
                int cmd = bundle.getInt("cmd");
                if (1 == cmd) {//删除设备
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2 == cmd) {//取消授权
                    AppLog.Loge("取消授权后，接收到");
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }

            } else if (resultCode == REQUEST_CODE_CAMERA_DELDEV_GUIDE) {
                showIndicateDialog();
            }
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Frames from another camera or channel are ignored; the size is stored so recordings use
        // the current resolution, and the first frame enables recording through firstFrameHandle.
        if (mCamera != camera || avChannel != mSelectedChannel) {
            return;
        }
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();
        }
        if (!isFirstHandle) {
            firstFrameHandle();
        }
    }

    private void SaveRecord() {
        // Besides stopping the recording, it sets the auto-saved flag so the next resume or
        // network-available event shows the save dialog; it does nothing while not recording.
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message message = handler.obtainMessage();
            message.what = STS_RECORD_SCANED;
            handler.sendMessage(message);
            if (iv_new_video != null) {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (mCamera != camera || avChannel != mSelectedChannel) {
            return;
        }

        // The frame rate is stored before posting, and the handler hides the loading overlay only
        // when it is above 0.
        mVideoFPS = frameRate;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message message = handler.obtainMessage();
        message.what = STS_CHANGE_CHANNEL_STREAMINFO;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera != camera || avChannel != mSelectedChannel) {
            return;
        }

        // The SDK result code itself becomes msg.what, so it is handled by the numeric cases in
        // `handler`.
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message message = handler.obtainMessage();
        message.what = resultCode;
        message.setData(bundle);
        handler.sendMessage(message);

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera) {
            return;
        }

        // The bundle has no "avChannel", so the handler reads 0 for it.
        Bundle bundle = new Bundle();
        Message message = handler.obtainMessage();
        message.what = resultCode;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera != camera)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);
        Message message = handler.obtainMessage();
        message.what = avIOCtrlMsgType;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void receiveMonitorInfo(int i, int i1, int i2) {
        // Each monitor touch slides the quality panel down or back up over 300 ms and flips
        // showUi.
        if (showUi) {
            AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        } else {
            AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
        }
        showUi = !showUi;
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int extra1, int extra2, int height) {
        if (mCamera != camera || avChannel != mSelectedChannel)
            return;

        this.nExtraEventType = extra1;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);

        Message message = handler.obtainMessage();
        // extra1 values 1, 2 and 3 map to handler codes 102, 104 and 105; any other value leaves
        // msg.what at 0. A non-zero height counts as the first frame when none has been handled
        // yet.
        if (nExtraEventType == EXTRA_EVENT_FRAME_INFO) {
            message.what = STS_CHANGE_EXTRA_INFO;
        } else if (nExtraEventType == EXTRA_EVENT_PTZ) {
            message.what = STS_MONITOR_PTZ_EVENT;
        } else if (nExtraEventType == EXTRA_EVENT_AUDIO_SUPPORT) {
            message.what = STS_AUDIO_SUPPORT;
        }
        message.setData(bundle);
        handler.sendMessage(message);

        if (height != 0) {
            //first frame handle
            if (!isFirstHandle) {
                firstFrameHandle();
            }
        }
    }

    private String changeNetLevel(int audioLevel) { // 改变WiFi强度
        // Example: 25 gives "good", 12 gives "normal", and 6 or any negative value gives "bad".
        if (audioLevel >= 20) {
            return getString(R.string.quality_lev_good);
        } else if ((audioLevel >= 7) && (audioLevel < 20)) {
            return getString(R.string.quality_lev_normal);
        } else {
            return getString(R.string.quality_lev_bad);
        }
    }

    @Override
    public View makeView() {
        // Each view the ViewSwitcher asks for is a plain TextView.
        return new TextView(this);
    }

    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }

        // Message 103 is posted only when setupViewInPortraitLayout has set nProgres to 1;
        // isFirstHandle is set last, which enables the record button.
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);
            Message message = handler.obtainMessage();
            message.what = 103;
            message.setData(bundle);
            handler.sendMessage(message);
        }
        isFirstHandle = true;
    }

    private void initStreamQuality() {
        if (btn_high_quality != null && btn_mid_quality != null && btn_low_quality != null) {
            // Stream values map to buttons: 5 selects Low, 2–4 Mid and 0–1 High; -1, before any
            // reply, changes nothing.
            if (mVideoQuality == 5) {
                btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            } else if ((mVideoQuality == 2)
                    || (mVideoQuality == 3)
                    || (mVideoQuality == 4)) {
                btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_select);
                btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            } else if ((mVideoQuality == 1)
                    || (mVideoQuality == 0)) {
                btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_select);
                btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            }
        }
    }

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The selection shows at once together with the loading overlay, before the device has
            // confirmed the new quality.
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(OPT_LIVEQUALITY_HIGH);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(OPT_LIVEQUALITY_MID);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            changeVideoQuality(OPT_LIVEQUALITY_LOW);
        }
    };

    private void changeVideoQuality(int quality) {
        // Does nothing without a connected session or when the quality is unchanged; otherwise it
        // saves any recording, stops the stream and sends the new quality for mDevice's channel,
        // which must be non-null.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected()) {
            if (mVideoQuality == quality) {
                return;
            }
            SaveRecord();
            StopVideoStream();
            mCamera.sendIOCtrl(0, 800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) quality));
            mVideoQuality = quality;
        }
    }

    private void initSound() {
        // One playback stream at a time; key 1 maps to the shutter sound id returned by load.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));

    }

    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Playback volume follows the current music volume as a fraction of its maximum, e.g. 9 of
        // 15 gives 0.6 on both channels; number is the loop count, so 0 plays once.
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, // 左声道
                volumnRatio, // 右声道
                1, // 优先级，0为最低
                number, // 循环次数，0无不循环，-1无永远循环
                1);// 回放速度，该值在0.5-2.0之间，1为正常速度
    }

    @Override
    public void onLongClick(UUID uuid) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    private void showProgressDlg(boolean show) {
        // Shows or dismisses the recording progress dialog; it does nothing before InitProgressDlg
        // has created it.
        if (mRecordProgressDialog != null) {
            if (show) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }
        }
    }

    private void InitProgressDlg() {
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(this);
        }
        // A cancellable spinner; onCreate creates it once.
        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    /**
     * 录屏计时器触发器
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer arg0) {
            // Called once per second while recording. When more than 3,600,000 ms have passed
            // since the chronometer base, it stops the recording, resets and hides the timer and
            // shows the completed toast; this check runs only while mDevice reports online.
            record_running_time++;
            if (mCamera != null) {
                if (mDevice.Online) {
                    if (arg0 != null && SystemClock.elapsedRealtime() - arg0.getBase() > int_record_maxtime_millsec) { // 超过录像时长上限
                        StopRecord();
                        arg0.stop();
                        arg0.setBase(SystemClock.elapsedRealtime());
                        isTimerRuning = false;
                        HideTimerHide();
                        if (iv_new_video != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
                        }
                        ToastView.bottomShow(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("Record_Completed"), 0);
                    }
                }
            }
        }
    };

    private void RecTimerShow() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.VISIBLE);

        }

        if (chronometer != null) {
            chronometer.setVisibility(View.VISIBLE);
        }
    }

    private void HideTimerHide() {
        if (pancel_record_timer != null) {
            pancel_record_timer.setVisibility(View.GONE);
        }

        if (chronometer != null) {
            chronometer.setVisibility(View.GONE);
        }
    }

    private void TimerHandleStart() {
        if (chronometer == null) return;
        record_running_time = 0;
        if (!isTimerRuning) {

            RecTimerShow();

            // Setting the base to the current elapsed time makes the chronometer count from zero;
            // the isTimerRuning guard keeps a second start from moving the base.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            isTimerRuning = true;
        }

    }

    private void TimerHandlerStop() {
        if (chronometer == null) return;
        // Stopping hides the timer and resets the base; the tick counter is cleared even when the
        // timer was not running.
        if (isTimerRuning) {
            if (chronometer != null) {
                HideTimerHide();
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }

        }
        record_running_time = 0;

    }

    private void HideTimerHandler() {
        HideTimerHide();
    }


    private void notifyRecordingBtn() {
        // Redraws the record icon from mIsRecording after a layout rebuild.
        if (mIsRecording) {
            if (iv_new_video != null) {
                iv_new_video.setImageResource(R.drawable.ic_new_video_select);
            }
        } else {
            if (iv_new_video != null) {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
        }
    }

    private void checkTalkState() {
        // Redraws the listen icon (iv_new_speak) and the speak icon (iv_new_talk) from the current
        // audio flags.
        if (iv_new_speak != null) {
            if (mIsListening) {
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
        }

        if (iv_new_talk != null) {
            if (mIsSpeaking) {
                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        }
    }

    protected void Handler_RecordAtPhone_Stop() {
        // Failures while stopping a phone recording are reported to the crash reporter instead of
        // propagating.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // Sends the start request, shows the progress dialog and schedules an 8 s check that
        // dismisses it unless an 8361 reply has arrived; mIsRecording changes only when that reply
        // reports success.
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(ManualRecord_START));
            showProgressDlg(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGetManualRecorderResp)
                        showProgressDlg(false);
                }
            }, 8000);
        }
    }

    protected void Handler_RecordAtDevice_Stop() {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(ManualRecord_STOP));
        }
    }

    protected void Handler_ReocrdAtPhone_Start() {
        File FilePortrait = new File(StorageDataUtils.storageFilePathQ());
        File FileSdcard = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File FileMyWayCamera = new File(FileSdcard.getAbsolutePath() + "/" + mDevUID);

        // The storage root, the Record folder and the per-UID folder are created one level at a
        // time; a SecurityException at any level returns before recording starts.
        if (!FilePortrait.exists()) {
            try {
                FilePortrait.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!FileSdcard.exists()) {
            try {
                FileSdcard.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!FileMyWayCamera.exists()) {
            try {
                FileMyWayCamera.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }

        final String file = FileMyWayCamera.getAbsoluteFile() + "/" + getFileNameWithTime(FILE_TYPE_MP4);
        lastRecordfile = file;

        int v = Build.VERSION.SDK_INT;

        // startRecordVideo runs on a new thread with the latest frame size; the flag and icon
        // change right away without waiting for it, and startListening receives mIsListening so
        // audio follows the current listen state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(file, LyLivePetViewDs01NewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        mIsRecording = !mIsRecording;

        if (iv_new_video != null) {
            iv_new_video.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    private void addImageGallery(File file) {
        // Inserts a MediaStore row for the file path as a JPEG.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    private static String getFileNameWithTime(int type) {
        // Produces PREFIX + yyyyMMdd_HHmmss + extension, zero-padding each field (month 3 becomes
        // "03"). Milliseconds are not part of the name, so two captures within the same second get
        // the same name.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (type == FILE_TYPE_IMG) {
            sb.append("IMG_");
        } else if (type == FILE_TYPE_MP4) {
            sb.append("MP4_");
        }
        sb.append(year).append(((month < 10) ? ('0' + "" + month) : month)).
                append((date < 10) ? '0' + "" + date : date).
                append('_').
                append((hour < 10) ? '0' + "" + hour : hour).
                append((minute < 10) ? '0' + "" + minute : minute).
                append((second < 10) ? '0' + "" + second : second);
        if (type == FILE_TYPE_IMG) {
            sb.append(".jpg");
        } else if (type == FILE_TYPE_MP4) {
            sb.append(".mp4");
        }
        return sb.toString();
    }

    private String getSessionMode(int nSessionMode) {
        // 0 maps to P2P, 1 to relay and 2 to LAN; any other mode gets the "none" text.
        if (nSessionMode == 0) {
            return getText(R.string.connmode_p2p).toString();
        } else if (nSessionMode == 1) {
            return getText(R.string.connmode_relay).toString();
        } else if (nSessionMode == 2) {
            return getText(R.string.connmode_lan).toString();
        }
        return getText(R.string.connmode_none).toString();
    }

    private static boolean isSDCardValid() {
        // True only when external storage reports MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void quit() {
        // The recording is saved first; the active audio direction is stored as LastAudioMode (1
        // listening, 2 speaking, 0 none), then the listener, audio and show are released, the
        // sound pool freed, and STS_QUIT_LIVEVIEW finishes the activity once this method returns.
        SaveRecord();
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning) {
                audioThread.stopThread();
            }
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

            Handler_RecordAtPhone_Stop();
        }

        resetValue();


        if (sp != null) {
            sp.release();
        }

        Message message = handler.obtainMessage();
        message.what = STS_QUIT_LIVEVIEW;
        handler.sendMessage(message);
    }

    private void resetValue() {
        // Only the recording flag is cleared; listen and speak state are left alone.
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through quit(), which returns a result and finishes; returning true keeps the
        // default back handling from also running.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                quit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void BroadcastSysNewPhoto(Context context, String filepath) {
        // Asks the media scanner to index the file through the scan-file broadcast.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File file = new File(filepath);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void StartCameraShow() {
        // Only starts while the screen is shown, i.e. between onResume and onPause; startShow runs
        // on a new thread and refreshUi copies identity and channel from the fresh lookups.
        if (isShow == false) {
            return;
        }
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera != null && mDevice != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCamera.startShow(mSelectedChannel, LyLivePetViewDs01NewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            refreshUi();
        }
    }

    private void StopVideoStream() {
        // Stops speaking, listening and the video show on the selected channel, in that order.
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }
    }

    private void ResetLiveCamera() {
        // Detaching the listener and clearing the references forces the next access to look the
        // camera and device up again, and sets the next onResume back to the full reload path.
        if (mCamera != null) {
            bNoNeedRoadCamera = false;
            mCamera.unregisterIOTCListener(this);
            mCamera = null;
            mDevice = null;
        }
    }

    /**
     * 设置网络监听，网络重新连接的时候 需要重新唤醒摄像头
     */
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // Requests any network with a default NetworkRequest and keeps the callback so
                    // onDestroy can unregister it. onAvailable posts code 3 (save dialog) and
                    // onLost shows a toast and posts code 2 (save recording) to mMessageHandler,
                    // so that work runs on the main thread.
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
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
                            AppToast.showWrong(LyLivePetViewDs01NewCartoonActivity.this, LangComm.getString("http_error_0"));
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
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
