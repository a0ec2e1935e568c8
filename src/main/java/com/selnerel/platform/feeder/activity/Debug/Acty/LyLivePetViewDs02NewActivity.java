/*
 * Shows a live camera view for one device, chosen by the UID passed in the launch extras. It
 * offers portrait and landscape layouts, talk and listen audio, snapshots, recording on the phone
 * or on the device, arrow and joystick pan commands, a feeding command and music commands. Camera
 * callbacks come in through the IRegisterIOTCListener methods. They are packed into Messages on
 * `handler`, whose `what` is either the callback's result code or its IO control type, so that
 * every UI and state change happens on the main looper. mCamera and mDevice are looked up again by
 * mDevUID in the AppContext1 lists at many points, so they can change between calls. Each
 * setupViewIn*Layout call replaces the whole content view and sets the other orientation's view
 * fields to null, and later code picks portrait or landscape controls by checking which field is
 * non-null.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.tutk.IOTC.Packet;
import java.io.File;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.Toast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.SystemClock;
import android.view.WindowManager;
import com.selnerel.platform.base.widget.IndicateBreadDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.storage.StorageDataUtils;
import java.util.ArrayList;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.tutk.IOTC.Camera;
import java.util.Calendar;
import android.media.AudioManager;
import java.util.List;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import cn.sharesdk.framework.Platform;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.DeviceInfoActivity;
import com.selnerel.platform.feeder.activity.DeviceInfoCompanionSettingActivity;
import com.selnerel.platform.feeder.utils.DateUtil;
import java.util.TimeZone;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Its ViewSwitcher factory gives a plain TextView, the share-platform callbacks have empty bodies,
 * and its own onClick handles only the eight music picker ids.
 */
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity
        implements
        ViewSwitcher.ViewFactory,
        IRegisterIOTCListener,
        MRegisterMonitiorListener,
        PlatformActionListener,
        View.OnClickListener {

    private static String TAG = "LyLivePetViewDs02NewActivity";

    /** 设备信息 */
    public DeviceInfo mDeviceInfo;
    /**
     * Key used to look up the camera and device in AppContext1.CameraList and
     * AppContext1.DeviceList. It is read from the "dev_uid" extra in onCreate and overwritten by
     * refreshUi with mCamera.getUID().
     */
    private String mDevUID = null;


    private String mDevUUID = null;
    private int mOnlineNm = 0;
    /**
     * Static, so every instance of this activity shares it. EventBus event 278 sets it, and
     * initValue and refreshUi clear it.
     */
    public static boolean bIsUiNeedUpdate = false;

    private static boolean isNeedSavePhoto = false;


    private static final String APP_CLASS_NAME = "LyLivePetViewDs02NewActivity";



    private static final int REQUEST_CODE_ALBUM = 99;
    private static final int REQUEST_CODE_CAMERA_DELDEV = 111;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;


    // audio cache states
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;
    private static final int AUDIO_CACHE_TIME = 1000;


    /**
     * Written by receiveFrameInfo for the selected channel only, and drawn as text by handler case
     * 99.
     */
    private int mFrameCount = 0;
    private int mVideoFPS = 0;
    private long mVideoBPS = 0;

    //接收网络数据的总数，用来计算网络的质量
    private int mRecvFrameCount = 0;
    private int mIncompleteFrameCount = 0;
    //播放的总数，用来计算网络质量
    private int mDispFrameCount = 0;

    //视频分辨率，帧率，码率
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Frame, channel and IO callbacks from any other channel are dropped by comparing against this
     * value; onCreate sets it to 0 and refreshUi copies mDevice.ChannelIndex into it.
     */
    private int mSelectedChannel = 0;

    /**
     * `handler` uses the literal values of these codes rather than the names: 99 redraws stream
     * stats, 100 scans the last recording, 102 to 104 come from receiveExtraInfo or
     * firstFrameHandle, 107 closes the screen and 108 shows the spinner.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_RECORD_SCANED = 100;
    private static final int STS_AUDIO_CACHE = 101;
    private static final int STS_CHANGE_EXTRA_INFO = 102;
    private static final int STS_PROGRESBAR = 103;
    private static final int STS_MONITOR_PTZ_EVENT = 104;
    private static final int STS_AUDIO_SUPPORT = 105;
    private static final int STS_SNAPSHOT_FINISH = 106;
    private static final int STS_QUIT_LIVEVIEW = 107;
    private static final int OPT_SHOW_PROGRESSBAR = 108;

    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;


    ImageView btn_more;
    ImageView feed_selnerel;

    ImageButton btn_move_down;
    ImageButton btn_move_left;
    ImageButton btn_move_right;
    ImageButton btn_move_up;
    ImageButton iv_move_circle;
    ImageButton imagebutton_wakeup;
    RelativeLayout rl_circle;
    RockerView rockerView;
    LinearLayout pancel_fullscreen;
    TextView tv_tips_sleepmode;

    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;


    private static final int OPT_CAMCONNECTED = 1;


    // MAIN VIEW PROCESS


    private SoundPool sp;//声明一个SoundPool
    /**
     * Maps the app's sound key 1 to the sample id that SoundPool.load returned, as initSound fills
     * it; playSounds looks keys up here.
     */
    private HashMap<Integer, Integer> spMap;//定义一个HashMap，用于存放声音
    private TextView tvTitlePetName = null;


    private TextView tvPetVariety;
    private TextView tvPetAge;
    private TextView tvPetAgeUnit;
    private TextView tvPetWeight;

    private ImageView imgPetHeadIcon;
    private ImageView imgPetHeadIcon_bg;
    private CircularImageView imgPetIcon;



    private String strPetIconPath;
    // LIVE VIEW PROCESS
    private LinearLayout pancelRecord = null;
    private LinearLayout pancelSnapshot = null;
    private LinearLayout pancelTalk = null;
    private LinearLayout pancelQuiet = null;
    private ImageButton btnRecord = null;
    private ImageButton btnSnspshot = null;
    private ImageButton btnTalk = null;
    //---------------------------------实例定义区
    private ImageButton btnQuiet = null;
    private GifImageView gif_show_up;//上部弹出的反馈
    private GifImageView gif_show_down;//下部弹出的反馈
    /**
     * Snapshots taken within 1000 ms of this time are refused by snapClick. A successful snapshot
     * sets it only when the media scan finishes, and a failed one sets it at once.
     */
    private long mLastSnapTime;

    private ImageButton imagebutton_music;

    private LinearLayout pancl_music = null;
    private RelativeLayout panel_music_control;
    private LinearLayout panel_light;
    private LinearLayout pancel_record_timer = null;
    private Chronometer chr_recording_timer = null;
    private ProgressBar progressbar_loading 			= null;
    /**
     * StartCameraShow does nothing while this is false; onResume sets it and onPause clears it, so
     * the stream starts only while the activity is in the foreground.
     */
    private boolean isShow;
    /**
     * Path of the newest phone recording, set by Handler_ReocrdAtPhone_Start; handler case 100
     * asks the media scanner to index this file.
     */
    private String lastRecordfile;
    private TextView txtBitRate 	= null;
    private TextView txtConnectionMode 	= null;
    private TextView txtConnectionStatus 	= null;
    private TextView txtFrameCount 	= null;
    private TextView txtFrameRate 	= null;
    private TextView txtIncompleteFrameCount 	= null;
    private TextView txtNetQuality 	= null;	//和服务器连接十分良好、良好、一般、差
    private TextView txtOnlineNumber 	= null;
    private TextView txtResolution 	= null;


    /**
     * Main-looper handler used to post the delayed indicator dialog; it is also returned by
     * getHandlers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Video view of the current layout. Each layout setup detaches the old one, looks the new one
     * up by id, and attaches mCamera on mSelectedChannel.
     */
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mConnStatus = "";
    /**
     * Stays -1 until the first handler case 883 stores a value 0 to 3 from byte 4; initMirrorBtn
     * maps those values to icon pairs.
     */
    private int mFilpMode = -1;
    /**
     * mIsRecording, mIsListening and mIsSpeaking mirror the audio and record state so that icons
     * can be redrawn after a layout swap or a resume. Each listen or talk toggle sets at most one
     * of the two audio flags true.
     */
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;


    private LinearLayout layoutInfo = null;
    /**
     * Counts taps on the camera info panel. It is not reset, so from the tenth tap on each tap
     * shows the stats text views.
     */
    private int clickCount = 0;

    private LinearLayout pancel_picture_video			= null;	//基本功能键


    /**
     * The values 1, 3 and 5 match the profiles that the landscape high, mid and low buttons pass
     * to changeVideoQuality.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;
    /**
     * Handler case 102 uses the literal 10. The counter climbs from 0 to 10, and the text is
     * refreshed and the counter reset when it reaches 10, so one refresh happens per 11 messages
     * of type 102.
     */
    private static final int reflashQualityTime = 10;
    private int reflashQualitCount = 0;
    /**
     * Moved from 0 to 1 by the first call of firstFrameHandle.
     */
    private int nCameraStatus = 0;
    /**
     * firstFrameHandle posts message 0x0067 only while this is 1; both layout setups set it to 1.
     */
    private int nProgres = 0;
    private boolean isProgressruning = false;
    /**
     * False until a first frame is seen, either from receiveFrameData or from receiveExtraInfo
     * with a non-zero displayed count. toOpenVideo refuses to record until then, and each
     * orientation change sets it back to false.
     */
    private boolean isFirstHandle = false;
    /**
     * Measured by the monitor's global layout listener and passed to monitor.setScreenSize once
     * both are non-zero.
     */
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    //////////////////////////H200//////////////////////////////

    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;


    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;
    private ImageButton btnBack2Main = null;
    private ImageButton btnLiveMode = null;
    //0:正常模式，1：横屏模式,2：全屏模式
    private int nScreenMode = 0;
    /**
     * Toggled by handler case 104 and cleared whenever the arrows are hidden.
     */
    private boolean bShowPtz = false;
    /**
     * Set by the fullscreen button and cleared by the back-to-portrait button. When it is true,
     * handler case 107 uses slide animations while finishing.
     */
    private boolean bManualLand = false;
    private ImageButton btnMirrorUdLand = null;
    private ImageButton btnMirrorLrLand = null;
    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;
    private ImageButton btnSnapLand = null;
    private ImageButton btnRecordLand = null;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    /**
     * Makes the monitor's global layout listener call setScreenSize only once per layout. Code
     * that rebuilds a layout clears it first, so the new monitor is measured again.
     */
    private boolean bisSetScreen = false;
    /**
     * -1 until handler case 803 stores a value 0 to 5 from byte 4. changeVideoQuality sends
     * nothing while it is -1.
     */
    private int mVideoQuality = -1;
    /**
     * Toggles the landscape overlay (header, quality group and minimise button) in btnCenterLand
     * clicks and receiveMonitorInfo.
     */
    private boolean bShowSetting = false;///是否显示加减音量控件
    /**
     * Only the first handler case 883 message is applied; later mirror replies are ignored once
     * this is true.
     */
    private boolean bisGetFilpMode = false;
    /**
     * Last event type from receiveExtraInfo; it selects message 102, 104 or 105.
     */
    private int nExtraEventType = 0;


    /**
     * onCreate and refreshUi set Record_type to 1, which routes start and stop to the phone
     * recording methods; any other value uses the device recording commands. A Share_type of 0
     * would post message 98 after a snapshot is scanned.
     */
    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;
    private int Record_type = FILE_TYPE_MP4;
    private int Share_type = FILE_TYPE_MP4;


    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, the same limit the chronometer tick listener writes as
     * the literal 3600000.
     */
    private static final int int_record_maxtime_millsec = 1 * 60 * 60 * 1000;
    private static final int int_record_maxtime = 60;
    /**
     * The middles work out to 200 / 2 = 100 and 100 / 2 = 50. The joystick scales its offsets to
     * the 200 and 100 ranges, and its release sends (1, 100, 50), the same pair as these middles.
     */
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_X = 200;
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_Y = 100;
    private static final int LIGHT_PAN_MIDDDLE_X = LIGHT_PAN_TOTLA_DISTAMCE_X / 2;
    private static final int LIGHT_PAN_MIDDDLE_Y = LIGHT_PAN_TOTLA_DISTAMCE_Y / 2;

    /**
     * Built once in onCreate; showRecodeSaveDialog shows it when SaveRecord has stored the
     * auto-save flag for this device.
     */
    public Dialog mSaveRecodeDialog;//录像的



    /**
     * Spinner shown while a device recording request waits for its reply; InitProgressDlg sets it
     * up before any layout is built.
     */
    private ProgressDialog mRecordProgressDialog = null;
    /**
     * isTimerRuning prevents starting or stopping the chronometer twice. record_running_time
     * counts chronometer ticks and is used to restore the elapsed time after a rotation.
     */
    private boolean isTimerRuning = false;
    private int record_running_time = 0;



    /**
     * Time of the last joystick pan command, used to send at most one every 10 ms.
     */
    private long lastLightPanTime = 0;

    /**
     * 1: no permission toast, 2: save the record, 3: show the record save dialog
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the network callback threads can post 3 (connection
        // regained) and 2 (connection lost) here and have the dialog or the record save run on the
        // UI thread.
        @Override
        public void handleMessage(Message msg) {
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
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * False on the first onResume, so Event_ReloadCamera runs once; it is then set true so later
     * resumes only reattach audio and the monitor. ResetLiveCamera and onDestroy clear it again.
     */
    private boolean bNoNeedRoadCamera = false;

    /**
     * Set by handler case 8361; the 8-second timeout posted by Handler_RecordAtDevice_Start hides
     * the spinner only when this is still false.
     */
    private boolean isGetManualRecorderResp = false;

    /**
     * Kept so that onDestroy can unregister the exact callback passed to requestNetwork.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    /**
     * Central main-looper dispatcher. Values 1 to 8 arrive as session or channel result codes,
     * other values are IO control types from receiveIOCtrlData or codes this activity posts
     * itself, and the bundle carries "avChannel" and, for IO data, "data".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.getData creates an empty Bundle when none was set, so messages posted
            // without a bundle read avChannel as 0 and data as null; only cases fed by
            // receiveIOCtrlData read bsData.
            Bundle bd = msg.getData();
            int nValue = bd.getInt("avChannel");
            byte[] bsData = bd.getByteArray("data");
            switch (msg.what) {
                // Posted by quit after teardown. quit leaves arg1 at its default of 0, so that
                // path returns cmd 0 together with the device ids and channel in a RESULT_OK
                // intent.
                case 107: {
                    // 返回结果并关闭页面
                    int cmd = msg.arg1;
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_uuid", mDevUUID);
                    bundle.putString("dev_uid", mDevUID);
                    bundle.putByteArray("snapshot", null);
                    bundle.putInt("camera_channel", mSelectedChannel);
                    bundle.putInt("cmd", cmd);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    if (bManualLand) {
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    finish();
                    break;
                }
                // Posted for EventBus event 294; the isFinishing check keeps a closing screen from
                // showing the spinner.
                case 108:
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    break;
                // Result codes 3 to 6 and 8 all set a failure or offline status text and call
                // StopRecord, so a lost connection ends an active recording; codes 3 and 6 also
                // show the loading spinner again.
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();

                    break;
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    progressbar_loading.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;
                // Shows the connecting text only while the session or the selected channel is not
                // yet connected, so a late code 1 does not overwrite an online status.
                case 1:
                    if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                    }
                    break;
                // receiveSessionInfo posts no channel, so nValue is 0 there and passes this check
                // only when channel 0 is selected.
                case 2:
                    if (mCamera != null && mCamera.isSessionConnected() && nValue == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();
                    break;
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    if (txtConnectionStatus != null) {
                        txtConnectionStatus.setText(mConnStatus);
                    }
                    StopRecord();
                    break;
                case 6:
                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        if (txtConnectionStatus != null) {
                            txtConnectionStatus.setText(mConnStatus);
                        }
                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;

                // Posted by receiveFrameInfo after it stores the stats. The spinner is hidden once
                // a positive frame rate arrives, so it stays visible while frames are not flowing.
                case 99:
                    if (txtResolution != null) {
                        txtResolution.setText(String.valueOf(mVideoWidth) + "x" + String.valueOf(mVideoHeight));
                    }
                    if (txtFrameRate != null) {
                        txtFrameRate.setText("FPS:" + String.valueOf(mVideoFPS) + "/");
                    }
                    if (txtBitRate != null) {
                        txtBitRate.setText(String.valueOf(mVideoBPS) + "Kbps");
                    }
                    if (txtOnlineNumber != null) {
                        txtOnlineNumber.setText(String.valueOf(mOnlineNm));
                    }
                    if (txtFrameCount != null) {
                        txtFrameCount.setText("/" + String.valueOf(mFrameCount));
                    }
                    if (txtIncompleteFrameCount != null) {
                        txtIncompleteFrameCount.setText(String.valueOf(mIncompleteFrameCount));
                    }
                    if (txtConnectionMode != null) {
                        txtConnectionMode.setText("/" + getSessionMode(mCamera.getSessionMode()));
                    }
                    if (progressbar_loading != null && mVideoFPS > 0) {
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;
                // Asks the media scanner to index the last phone recording, so it appears in
                // gallery apps after recording stops.
                case 100:
                    //Scan specified file

                    if (lastRecordfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);

                    }
                    break;
                // Ends a talk session when arg1 is zero or below by switching back to listening.
                case 101:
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
                // The ternary yields a float, so the division is a float division. Worked example:
                // 45 displayed of 50 received gives 0.9 × 100 = 90, graded good; 3 of 50 gives 6,
                // graded bad. A zero received count is replaced by 1 to avoid dividing by zero.
                case 102:
                    if (txtNetQuality != null) {
                        if (reflashQualitCount >= 10) {
                            reflashQualitCount = 0;
                            int percent = (int) ((mDispFrameCount / (mRecvFrameCount == 0 ? 1f : mRecvFrameCount)) * 100);
                            txtNetQuality.setText(changeNetLevel(percent));
                        } else {
                            reflashQualitCount++;
                        }
                    }
                    break;
                // firstFrameHandle posts 0x0067, which is 103; in portrait mode 2 the arrow
                // buttons are hidden once video starts.
                case 103:
                    if (nScreenMode == 2) {//全屏显示
                        if (btnPtzDown != null) {
                            btnPtzDown.setVisibility(View.GONE);
                        }
                        if (btnPtzLeft != null) {
                            btnPtzLeft.setVisibility(View.GONE);
                        }
                        if (btnPtzUp != null) {
                            btnPtzUp.setVisibility(View.GONE);
                        }
                        if (btnPtzRight != null) {
                            btnPtzRight.setVisibility(View.GONE);
                        }
                        bShowPtz = false;
                    }
                    break;
                // Toggles the four arrow buttons; receiveExtraInfo posts it for extra event type
                // 2.
                case 104:
                    if (bShowPtz) {
                        btnPtzDown.setVisibility(View.GONE);
                        btnPtzLeft.setVisibility(View.GONE);
                        btnPtzUp.setVisibility(View.GONE);
                        btnPtzRight.setVisibility(View.GONE);
                        bShowPtz = false;
                    } else {
                        btnPtzDown.setVisibility(View.VISIBLE);
                        btnPtzLeft.setVisibility(View.VISIBLE);
                        btnPtzUp.setVisibility(View.VISIBLE);
                        btnPtzRight.setVisibility(View.VISIBLE);
                        bShowPtz = true;
                    }
                    break;
                // Byte 0 is a flag and byte 1 a status, and only flag 0 is handled. Status 0 flips
                // mIsRecording, sets the recording icon on whichever record button exists and
                // starts the timer; statuses 1 to 3 show toasts. Either way the spinner is hidden
                // and the response flag read by the 8-second timeout is set.
                case 8361: {
                    byte flag = bsData[0];
                    byte statu = bsData[1];
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);

                    if (flag == 0) {
                        if (statu == 0/*success*/) {
                            mIsRecording = !mIsRecording;
                            //若是竖屏
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.pw_recording_new);
                                //若是横屏
                            } else if (btnRecordLand != null) {
                                btnRecordLand.setImageResource(R.drawable.pw_recording_new);
                            }
                            TimerHandleStart();
                        } else if (statu == 1/*no sd card*/) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (statu == 2) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (statu == 3/*record time exceeded*/) {
                            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }

                    break;
                }

                // IO types 801 and 811 both start the stream through StartCameraShow, which
                // returns at once unless the activity is showing.
                case 801:
                    StartCameraShow();
                    break;
                case 811: {
                    StartCameraShow();
                    break;
                }
                // Stores the device offset, compares it with the phone's zone, which may open a
                // change dialog, and logs the device date. All three read mCamera.getGMTDiff();
                // bsData is passed along but SetDeviceTimezoneVal does not read it.
                case 929: { // 根据返回值去设置时区
                    // 更新设备时区
                    AppLog.Loge("时区判断");
                    SetDeviceTimezoneVal(mDevice, mCamera, bsData);
                    //判断设备的时区和手机的时区是否一致
                    GetTimezoneCheckIsSameValue(mCamera);
                    //页面展示设备日期
                    if (mCamera != null) {
                        UiSetDevDate(mCamera.getGMTDiff());
                    }
                    break;
                }
                // IO type 945 runs LiveCheckAliveAndRestartShow again, which sends a type 810
                // request and shows the spinner.
                case 945: {
                    AppLog.Loge("时区修改成功");
                    LiveCheckAliveAndRestartShow();
                    break;
                }

                // Fixed layout: bytes 0 to 7 copied out, a little-endian int at 8 and another at
                // 16, 16 bytes from 20, 16 from 36, 32 from 52, single bytes at 84 and 85, and a
                // little-endian short at 86, so at least 88 bytes are read. Only the int at 16
                // with value 66 or 67 is acted on.
                case 8306: {
                    byte[] did = new byte[8];
                    System.arraycopy(bsData, 0, did, 0, 8);
                    int seq = Packet.byteArrayToInt_Little(bsData, 8);
                    int parm = Packet.byteArrayToInt_Little(bsData, 16);
                    byte[] uid = new byte[16];
                    byte[] uuid = new byte[16];
                    byte[] wifi_name = new byte[32];
                    System.arraycopy(bsData, 20, uid, 0, 16);
                    System.arraycopy(bsData, 36, uuid, 0, 16);
                    System.arraycopy(bsData, 52, wifi_name, 0, 32);
                    byte wifi_statu = bsData[84];
                    byte timer_out = bsData[85];
                    short battery_status = Packet.byteArrayToShort_Little(bsData, 86);
                    if ((parm == 67) || (parm == 66)) {
                        Dev_RefreshFeedDataV2(parm, battery_status, true);
                    }

                    break;
                }

                // Byte 4 becomes the mirror mode only when it is 0 to 3; the icons are set either
                // way, and only the first such message is applied.
                case 883: {

                    byte result = bsData[4];
                    if (!bisGetFilpMode) {
                        if (result >= 0 && result <= 3) {
                            mFilpMode = result;
                        }
                        //设置前，设置后置，不反转
                        initMirrorBtn();
                        bisGetFilpMode = true;
                    }

                    break;
                }

                // Posted by Serv_DelDevWorker with the server result code in the bundle.
                case 1011: {
                    SerHandlerUnbinddev(bd);
                    break;
                }

                // Feeds the raw IO payload to DevHandle_ParseTTYCommand, which checks its own
                // lengths.
                case 8319: {
                    byte[] recvByte = bd.getByteArray("data");
                    DevHandle_ParseTTYCommand(recvByte, null, null);
                    break;
                }
                // Byte 4 is kept as the stream quality only when it is 0 to 5, and then the
                // landscape quality button colours are redrawn.
                case 803: {
                    byte result = bsData[4];
                    if (result >= 0 && result <= 5) {
                        mVideoQuality = result;
                    }
                    initStreamQuality();
                    break;
                }


                default:

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Portrait listen toggle. When listening it stops both listening and speaking; otherwise it
     * stops speaking before it starts listening, so the two never run together. Nothing happens
     * unless the selected channel is connected.
     */
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {


        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果正在监听， 则停止监听
                if (mIsListening) {

                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;
                    btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));

                    ToastView.centerShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("dev_Listening"));
                }
            }
        }


    };
    /**
     * Talk goes through checkAudioPermission, which calls talkToDev only once the microphone
     * permission is granted.
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            checkAudioPermission();
        }
    };
    /**
     * Number of permissions granted in the current checkAudioPermission request; it is reset to 0
     * before each request.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    /**
     * Returns true when the device counts as offline, which consumes the touch without taking a
     * snapshot.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return true;
            }
            return snapClick(v, event);
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {


        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewActivity.this, mCamera, mDevice)) {
                return;
            }
            toOpenVideo();
        }
    };
    /**
     * Arrow buttons send the same pan command on press and on release, and only the first byte
     * differs: 6 on press for right, 1 for up, 2 for down, 3 for left, and 0 on release. mCamera
     * is looked up again on each touch, and false is returned so the view still handles the event.
     */
    private View.OnTouchListener btnPtzRightTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 6, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                // Hides the arrow buttons while they are pressed, which HidePtzImg does only in
                // portrait mode 2.
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };
    /**
     * Same press and release pair as the right arrow, with first byte 1 on press.
     */
    private View.OnTouchListener btnPtzUpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 1, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };
    /**
     * Same press and release pair as the right arrow, with first byte 2 on press.
     */
    private View.OnTouchListener btnPtzDownTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 2, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };
    /**
     * Same press and release pair as the right arrow, with first byte 3 on press.
     */
    private View.OnTouchListener btnPtzLeftTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 3, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                // 松开
                if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(
                            0,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                                    (byte) 0, (byte) 8, (byte) 100,
                                    (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }

    };


    /**
     * Only requests landscape. The layout is swapped later in onConfigurationChanged, which builds
     * the landscape views.
     */
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyLivePetViewDs02NewActivity.this, bManualLand);
        }
    };


    /**
     * Landscape version of the listen toggle: the same stop-or-start order, but with no offline
     * check and no toast.
     */
    private View.OnClickListener btnListenLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果当前正在监听，则停止监听
                if (mIsListening) {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    // 否则不允许同时进行，先停止讲话，再开启监听
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                }
            }
        }
    };

    private View.OnClickListener btnTalkLandOnClickListener = new View.OnClickListener() {


        // On grant, onClick is called again with the same view, so the permission check then
        // passes and the talk toggle runs.
        public void onClick(View v) {
            // As the portrait talk button does (checkAudioPermission), the microphone permission
            // is asked for first, this tap going on once it is granted.
            if (ContextCompat.checkSelfPermission(mContext, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                new RxPermissions(LyLivePetViewDs02NewActivity.this).requestEach("android.permission.RECORD_AUDIO").subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            onClick(v);
                        } else {
                            ShowPermissionDialog(LangComm.getString(permission.shouldShowRequestPermissionRationale ? "need_permissions" : "android_check_permissions"));
                        }
                    }
                });
                return;
            }
            // Starting talk stops listening first; stopping talk stops both, which leaves audio
            // fully off.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // 如果当前正在讲话，则停止讲话
                if (mIsSpeaking) {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                    btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                } else {
                    // 否则不允许同时进行，先停止监听，再开启讲话
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.startSpeaking(mSelectedChannel);
                    mIsSpeaking = true;
                    mIsListening = false;
                    ToastView.bottomShow(LyLivePetViewDs02NewActivity.this, LangComm.getString("Speaking"), Toast.LENGTH_SHORT);
                    btnTalkLand.setImageResource(R.drawable.pw_talking);
                    btnListenLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_listen_new_night : R.drawable.pw_listen_new));
                }
            }
        }
    };


    /**
     * Also called by onKeyDown with a null view when Back is pressed in landscape; the view
     * argument is not read.
     */
    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyLivePetViewDs02NewActivity.this, bManualLand);
        }
    };


    /**
     * The three quality buttons colour the chosen button blue and the others white, then request
     * profile 1, 3 or 5; changeVideoQuality may send nothing, and the colours still change.
     */
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(1);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
            changeVideoQuality(5);
        }
    };

    /**
     * Shows or hides the landscape overlay controls, tracking which state is on screen in
     * bShowSetting.
     */
    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (!bShowSetting) {
                pancel_headlive_land.setVisibility(View.VISIBLE);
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
     * Looks the device up again and opens the gallery screen with the snapshot and record folders
     * for its UID; these match the base/Snapshot/<uid> and base/Record/<uid> folders that the save
     * methods create. Nothing opens without a device or a UID.
     */
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        public void onClick(View view) {
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (null != mDevice && !AppUtils.IsNullString(mDevice.UID)) {
                File TargetFileSnap = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
                File TargetFileRecord = new File(StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID);
                TargetFileRecord.list();
                Intent intentGridRecord = new Intent(LyLivePetViewDs02NewActivity.this, GridVideoAndImageActivity.class);
                Bundle bundleRecord = new Bundle();
                bundleRecord.putString("record_path", TargetFileRecord.getAbsolutePath());
                bundleRecord.putString("dev_uuid", mDevice.UUID);
                bundleRecord.putString("dev_uid", mDevice.UID);
                bundleRecord.putString("dev_nickname", mDevice.NickName);
                bundleRecord.putInt("camera_channel", mDevice.ChannelIndex);
                bundleRecord.putString("view_acc", mDevice.View_Account);
                bundleRecord.putString("view_pwd", mDevice.View_Password);
                bundleRecord.putString("snap", mDevice.UID);
                bundleRecord.putString("images_path", TargetFileSnap.getAbsolutePath());
                AppLog.Loge("设备---mDevice.UID:"+mDevice.UID
                        +"---图片路径："
                        +TargetFileSnap.getAbsolutePath());

                intentGridRecord.putExtras(bundleRecord);
                startActivity(intentGridRecord);
            }
        }
    };
    /**
     * Cases 1 and 3 disable the portrait or landscape talk button, and one second later cases 2
     * and 4 re-enable it and switch audio from speaking back to listening.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2:
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                            if (btnTalk != null)
                                btnTalk.setImageDrawable(getResources().getDrawable((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                        }
                    }
                    break;
                case 3:
                    if (btnTalkLand != null) {
                        btnTalkLand.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(4, 1000);
                    }
                    break;
                case 4:
                    if (btnTalkLand != null) {
                        btnTalkLand.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnListenLand != null)
                                btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                            if (btnTalkLand != null)
                                btnTalkLand.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)? R.drawable.pw_talk_new_night : R.drawable.pw_talk_new));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * Runs on each chronometer tick, about once a second. It counts ticks for the rotation restore
     * and stops a recording once the shown time passes one hour, while the device is online.
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            record_running_time += 1;
            if (mCamera != null && mDevice.Online) {
	            if(chronometer!=null) {
		            // t is the time shown by the chronometer. A restore after rotation moves its
		            // base back, so t keeps counting from the earlier start.
		            long t = SystemClock.elapsedRealtime() - chronometer.getBase();
		            // stop recording after one hour
		            if ( t > 3600000) {
			            chronometer.stop();
			            chronometer.setBase(SystemClock.elapsedRealtime());
			            isTimerRuning = false;
			            HideTimerHide();
			            if (mIsRecording) {
			                // Record_type 1 stops a phone recording and any other value stops a
			                // device recording; message 100 then indexes the file.
			                if (Record_type == 1) {
			                    Handler_RecordAtPhone_Stop();
			                } else {
			                    Handler_RecordAtDevice_Stop();
			                }
			                handler.sendEmptyMessage(100);
			                mIsRecording = false;
			            }
			            if (btnRecord != null)
			            {
			            	btnRecord.setImageResource((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_record_new_night : R.drawable.pw_record_new);
			            }
			            else if (btnRecordLand != null)
			            {
			            	btnRecordLand.setImageResource((AppUtils.getDarkModeStatus(mContext))? R.drawable.pw_record_new_night : R.drawable.pw_record_new);
			            }
			            ToastView.bottomShow(LyLivePetViewDs02NewActivity.this , LangComm.getString("Record_Completed"), 0);
		            }
	            }
            }
        }
    };

   
    /**
     * Request code 15 rebuilds the layout for the current orientation, and 16 drops the camera so
     * that the next onResume reloads it.
     */
    private BroadcastReceiver Petfun_mActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.JK.P2PNetCamAUROCAM.LIVEVIEW_INFO")) {
                Bundle bundle = intent.getExtras();
                int request = bundle.getInt("requestCode");
                bundle.getInt("resultCode");
                if (request == 15) {
                	changeConfiguration(0);
                }
                else if(request == 16)
                {
                	ResetLiveCamera();
                }
            }
        }
    };
   
	/**
	 * Toasts only when feedSendFeed reports that the command went out, meaning the session was
	 * connected.
	 */
	private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            if (feedSendFeed() > 0) {
            	ToastView.centerShow(LyLivePetViewDs02NewActivity.this , LangComm.getString("feeding"));
            }
		}
	};

    /**
     * Opens the companion settings screen, whose result comes back in onActivityResult with
     * request 111.
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			Event_GotoDeviceInfoComLiveActy();
		}
	};

    /**
     * Opens the plain device info screen with the same extras, after looking the device up again.
     */
    private View.OnClickListener imgMoreOldOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        	Event_GotoDeviceInfoActy();
        }
    };
    
	private boolean bOpenMusicControl = false;	
    /**
     * Shows either the joystick or the music control panel, never both, and flips
     * bOpenMusicControl each tap.
     */
    private View.OnClickListener btnPanelMusicOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			if(!bOpenMusicControl)
			{
				if(rockerView!=null)
				rockerView.setVisibility(View.GONE);
				if(panel_music_control!=null)
				panel_music_control.setVisibility(View.VISIBLE);
	            bOpenMusicControl = true;
			}
			else
			{
				if(rockerView!=null)
					rockerView.setVisibility(View.VISIBLE);
					if(panel_music_control!=null)
					panel_music_control.setVisibility(View.GONE);
					bOpenMusicControl = false;
			}
		}
	};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen from sleeping while the live view is open; the landscape setup sets the
        // same flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        setCanSwipeFinish(false);
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSaveRecodeDialog != null){
                    if(mSaveRecodeDialog.isShowing()){
                        mSaveRecodeDialog.dismiss();
                    }
                }
            }
        });

        AppLog.Loge("设备为主人（1为主人，0为授权用户）：" +
                mDeviceInfo.getIsOwner());

        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mSelectedChannel = 0;
        isShow = false;

        // Both set to 1: recordings go to phone storage, and snapshots do not post message 98.
        Record_type = 1;
        Share_type = 1;

        initValue();
        // Uses the shared camera and device from the global lists when present; getCamera builds a
        // separate connection only if no camera exists for the UID.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null) {
            AppLog.Loge("-----mCamera---为空");
            getCamera();
        }

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getOrientation();
        // Registered early so that losing the network during a recording saves it through
        // mMessageHandler.
        listenConnectChance();
        
        InitProgressDlg();

        // Set before the portrait setup so that HidePtzImg inside it hides the arrows.
        nScreenMode = 2;
        setupViewInPortraitLayout();

        LiveCheckAliveAndRestartShow();
        if(null != mCamera){
            mCamera.registerIOTCListener(this);
        }
        initSound();

        regEventBus();

        //判断是否显示指示灯
        if(!BleSharedPre.getBoolean(this,"LyLivePetViewDs02NewActivity",false)){
            BleSharedPre.putBoolean(this,"LyLivePetViewDs02NewActivity",true);
            showIndicateDialog();
        }
    }

    private void getCamera() {
        // Builds and connects a camera from mDeviceInfo with the account "admin". Later code that
        // reads mCamera from AppContext1.CameraList replaces this instance with whatever the list
        // holds for mDevUID.
        mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());

        mCamera.setDevMode(mDeviceInfo.getDevMode());
        mCamera.connect(mDeviceInfo.getUID());
        mCamera.start(0, "admin", mDeviceInfo.getView_Password());
        // LastAudioMode is later rewritten by quit: 1 while listening, 2 while speaking, 0
        // otherwise.
        mCamera.LastAudioMode = 1;

        // Right after start, the 810 request is sent only if the session and channel already
        // report connected.
        if (mCamera != null) {
            if (mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }

    private void showIndicateDialog() {
        // Delayed 500 ms so the views it points at are laid out; each entry pairs a view with its
        // text, and the boolean varies per view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> lstIndicateBeens = new ArrayList<>();
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.gif_show_up)), LangComm.getString("ly_showUp"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.gif_show_down)), LangComm.getString("ly_showDown"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.view_rotation_mid)), LangComm.getString("ly_showMid"),false));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_snap)), LangComm.getString("ly_snap"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_record)), LangComm.getString("ly_record"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_image)), LangComm.getString("ly_feed_dog"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_quiet)), LangComm.getString("ly_quiet"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_talk)), LangComm.getString("ly_talk"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.btn_more)), LangComm.getString("ly_more"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.pancel_picture_video)), LangComm.getString("ly_picture_video"),true));
                lstIndicateBeens.add(new IndicateBean((findViewById(R.id.btnimg_fullscreen)), LangComm.getString("ly_fullscreen"),false));
                IndicateBreadDialog.showIndicate(LyLivePetViewDs02NewActivity.this,lstIndicateBeens);
            }
        },500);
    }

    private void checkUpdateTimeZone() {
        try {
        	// The listener is registered again because handler case 929 needs the reply.
        	// Exceptions go to the crash reporter rather than stopping onResume.
        	if (mCamera!=null && mCamera.isSessionConnected()) {
        		mCamera.registerIOTCListener(this);
        		mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}
        catch (Exception e) {
        	CrashReport.postCatchedException(e);
		}
    }
    /**
     * Clears the shared UI-update flag and the recording tick count at startup.
     */
    private void initValue()
    {
    	bIsUiNeedUpdate = false;
        record_running_time = 0;
    }
    
    private void LiveCheckAliveAndRestartShow()
    {
    	 // Re-reads mCamera from the global list, which may make it null. It does not start the
    	 // stream itself; it shows the spinner and sends an IO request of type 810.
    	 mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
    	 if(mCamera != null)
         {
    		  // progressbar_loading must already be set by a layout setup; every caller runs after
    		  // one.
    		  progressbar_loading.setVisibility(View.VISIBLE);
    		  try {
  		            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
  		        } catch (Exception e) {
  		             CrashReport.postCatchedException(e);
  		            e.printStackTrace();
  		        }
         }
    }
    
    private void LiveDevReconnect()
    {
    	 // With no camera it builds one through getCamera and calls itself once more, now taking
    	 // the reconnect branch. The reconnect runs on a new thread, so disconnect and connect
    	 // stay off the UI thread.
    	 try {
         	 if(mCamera == null)
         	  {
         		  getCamera();
         		  LiveDevReconnect();
         	  }
         	 else if(mCamera != null)
         	 {
         		 new Thread()
                  {
                      @Override
                      public void run(){
                    	  mCamera.disconnect();
                          mCamera.connect(mDevUID);
                          
                          // Credentials come from mDevice when it has both account and password,
                          // otherwise from mDeviceInfo, and as a last try from a fresh lookup of
                          // mDevice. With none of these, start is skipped but the three requests
                          // at the end are still sent.
                          if(null == mDevice || StringUtils.isEmpty(mDevice.getView_Account()) || StringUtils.isEmpty(mDevice.getView_Password()))
                          {
                        	  if(null != mDeviceInfo && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password()))
                        	  {
                        		  mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                                  mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                                  mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        	  }
                        	  else
                        	  {
                        		  mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                        		  if(mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password()))
                        		  {
                        			  	mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                        mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                        mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        		  }
                        	  }
                          }
                          else
                          {
                        	  mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                              mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                              mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                          }
                          mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                          mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                          mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                      }
                  }.start();
         		 
         	 }
    	
         } catch (Exception e) {
	            e.printStackTrace();
	        }
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
        
    }
    
    @Override
    protected void onStop() {
   	
        super.onStop();
       
    }

    @Override
    protected void onPause() {
        super.onPause();
        MLog.i(TAG, "onPause");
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

        if (mRecordProgressDialog != null) {
            showProgressDlg(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mDeviceInfo != null){
	        if (mDeviceInfo.getIsOwner() == 1) {
	        	checkUpdateTimeZone();
			}
        }
        
        checkTalkState();

        // Shows the auto-saved notice if an earlier pause or network loss saved a recording for
        // this UID.
        showRecodeSaveDialog();
        
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        
        isNeedSavePhoto = true;

        if (isShow == false) {
            isShow = true;
        }

        // After the first resume only audio and the monitor are restored; ResetLiveCamera clears
        // this flag to force a full reload.
        if (bNoNeedRoadCamera == true) {
            if (mCamera != null) {
                if (mCamera != null) {
                	LiveCheckAliveAndRestartShow();
                    if (mIsListening) {
                        mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    }
                    if (mIsSpeaking) {
                        mCamera.startSpeaking(mSelectedChannel);
                    }

                    if (monitor != null) {
                        monitor.attachCamera(mCamera, mSelectedChannel, 2);
                        monitor.registerMonitor(this);
                    }

                    progressbar_loading.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
       
        Event_ReloadCamera();
        bNoNeedRoadCamera = true;
    }
    
    //处理网络变化事件
    private void Event_ReloadCameraByNetChange()
    {
    	// Reached from EventBus event 293. It rebuilds the portrait layout and resends the 810
    	// request without forcing a reconnect, unlike Event_ReloadCamera.
    	if(mCamera != null && mDevice != null  && mCamera != null)
        {
    		nScreenMode = 2;
    		bisSetScreen = false;
            setupViewInPortraitLayout();
            LiveCheckAliveAndRestartShow();
        }
    }
    
    private void Event_ReloadCamera()
    {
    	// Forces a reconnect when the session is down or the device is marked offline, unless the
    	// device status text already equals the connecting string, which avoids starting a second
    	// connect.
    	if(mCamera != null && mDevice != null  && mCamera != null)
        {
    		nScreenMode = 2;
    		bisSetScreen = false;
            setupViewInPortraitLayout();
            if((!mCamera.isSessionConnected() || mDevice.Online == false) && !mDevice.Status.equals(LangComm.getString("connstus_connecting"))){
            	//必须强行重连
            	LiveDevReconnect();
            }
            LiveCheckAliveAndRestartShow();    
        }
    }

    /**
     * 刷新界面信息
     */
    private void refreshUi() {
        // Called after starting the stream. It copies ids and channel from the live objects;
        // mDevice must be non-null here, which StartCameraShow ensures.
        if (mCamera == null) {
            return;
        }
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mConnStatus = mDevice.Status;
        mSelectedChannel = mDevice.ChannelIndex;// 通道 一般都为0;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    /**
     * 处理界面旋转事件
     * 
     * @param ori
     */
    private void changeConfiguration(int ori) {
        // Rebuilds the layout for the orientation the resources report; the ori argument is not
        // read. The timer is stopped before the swap and restarted after it, because the
        // chronometer view is replaced.
        Configuration config = getResources().getConfiguration();// 获取设置对象
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            // -= also writes the field. Worked example: after 30 ticks the field becomes 28 and
            // the new chronometer starts with its base 28,000 ms in the past, showing 00:28.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Same rebuild as changeConfiguration, but it first looks the device and camera up again
        // so the new layout attaches the current shared instances.
        super.onConfigurationChanged(newConfig);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();// 获取设置对象
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换为横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    /**
     * 横屏
     */
    private void setupViewInLandscapeLayout() {
        // setContentView replaces the whole view tree, so every portrait field is set to null
        // below. Later null checks then pick the landscape buttons, and no code touches a view
        // from the old tree.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_pet_view_landscape);
        txtConnectionStatus = null;
        txtConnectionMode = null;
        txtResolution = null;
        txtFrameRate = null;
        txtBitRate = null;
        txtOnlineNumber = null;
        txtFrameCount = null;
        txtIncompleteFrameCount = null;
        btnQuiet = null;
        pancelQuiet = null;
        btnTalk = null;
        pancelTalk = null;
        btnSnspshot = null;
        pancelSnapshot = null;
        btnRecord = null;
        pancelRecord = null;
        btnPtzDown = null;
        btnPtzLeft = null;
        btnPtzRight = null;
        btnPtzUp = null;
        btnLiveMode = null;
        tvTitlePetName = null;
        imgPetIcon = null;
        imgPetHeadIcon = null;
        imgPetHeadIcon_bg = null;

        btnBack2Main = (ImageButton) findViewById(R.id.btnimg_back2main);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);// 返回

        btnListenLand = (ImageButton) findViewById(R.id.btn_listen_land);
        btnListenLand.setOnClickListener(btnListenLandOnClickListener);// 静音

        btnTalkLand = (ImageButton) findViewById(R.id.btn_talk_land);
        btnTalkLand.setOnClickListener(btnTalkLandOnClickListener);// 对讲

        btnSnapLand = (ImageButton) findViewById(R.id.btn_snap_land);
        btnSnapLand.setOnTouchListener(btnsnapOnTouchListener);// 抓拍

        btnRecordLand = (ImageButton) findViewById(R.id.btn_record_land);
        btnRecordLand.setOnClickListener(btnrecordOnClickListener);// 录像

        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);// 切换竖屏

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);// 高清

        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);// 标清

        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);// 流畅
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);// 恢复中心点

        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        // Redraws mirror icons, quality colours, overlay and timer visibility, audio and record
        // icons from the saved state, since the new views start with layout defaults.
        initMirrorBtn();
        initStreamQuality();
        HidePancelInfoLand();
        HideTimerHandler();
        initLandAudioBtn();
        notifyRecordingBtn();

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (listCamera != null) {
            mCamera = listCamera;
        }

        // The old monitor is detached only when the session is connected; in that case the video
        // mode and stream quality are requested again, with the channel taken from mDevice, then
        // mDeviceInfo, then a fresh lookup.
        if (monitor != null && mCamera != null && mCamera.isSessionConnected()) {
            monitor.deattachCamera();

            // Call to request for current video output mode
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else {
                if (mDeviceInfo != null) {
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                } else {
                    mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                    mCamera.sendIOCtrl(0, 0x322, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                }
            }
            monitor.unregisterMonitor(this);
        }
        // Lets firstFrameHandle post message 103 once frames arrive on the new layout.
        nProgres = 1;
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        ViewTreeObserver vto = monitor.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on each layout pass, but sets the screen size only once, the first time the
                // monitor reports a non-zero width and height.
                if (bisSetScreen == false) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                } 
            }
        });

        // Limits zoom to three times; the camera is attached after the listener is set, so the
        // size is applied once measured.
        monitor.setMaxZoom(3.f);
        monitor.attachCamera(mCamera, mSelectedChannel, 2);
        monitor.registerMonitor(this);
    }

    private void setupViewInPortraitLayout()
    {
        // Portrait rebuild: it binds every portrait view, sets the landscape fields to null, then
        // moves the camera from the old monitor to the new one.
        setContentView(R.layout.ly_comp_liveview_ds02_new);
        iv_move_circle = (ImageButton) this.findViewById(R.id.iv_move_circle);
        rockerView = (RockerView)this.findViewById(R.id.rockerView);
        AppUtils.getDarkModeStatus(mContext);
        Drawable mRockerBitmap = ContextCompat.getDrawable(mContext,R.drawable.bread_circle_small);
        rockerView.setmRockerBitmap(mRockerBitmap);
        rl_circle = (RelativeLayout)this.findViewById(R.id.rl_circle);
        pancl_music = (LinearLayout)this.findViewById(R.id.pancl_music);
        panel_music_control = (RelativeLayout)this.findViewById(R.id.panel_music_control);
        imagebutton_music = (ImageButton)this.findViewById(R.id.imagebutton_music);
        imagebutton_wakeup = (ImageButton)this.findViewById(R.id.imagebutton_wakeup);
        tv_tips_sleepmode = (TextView) this.findViewById(R.id.tv_tips_sleepmode);
        imagebutton_wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedPand();
            }
        });
        imagebutton_wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedPand();
            }
        });
        if (rockerView != null) {
            rockerView.setOnDistanceLevelListener(new RockerView.OnDistanceLevelListener() {
                @Override
                public void onStart() {
                    AppLog.Loge("rockerView_start");
                    rl_circle.setVisibility(View.INVISIBLE);
                    if (mCamera != null)
                    {
                        mCamera.setSendIOCtrlMaxSize(7);
                    }


                }

                @Override
                public void onDistanceXY(int x, int y, int maxdistance_x, int maxdistance_y) {
                    int sx = 0;
                    int sy = 0;
                    AppLog.Loge("rockerView_DistanceXY");
                    // Pan commands are ignored until frames flow, judged by a non-zero frame rate
                    // from receiveFrameInfo.
                    if (mVideoFPS == 0) {
                        return;
                    }

                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null || !mCamera.isSessionConnected()) {
                        return;
                    }

                    // Integer math scales the offsets to the 200 and 100 ranges. Worked example: x
                    // = 30 with maxdistance_x = 120 gives 6000 / 120 = 50, and y = 60 with
                    // maxdistance_y = 120 gives 6000 / 120 = 50; any remainder is dropped.
                    sx = x*200/maxdistance_x;
                    sy = y*100/maxdistance_y;
                    MLog.i(TAG, "onDistanceXY" + " x[" + x + "]y[" + y + "]" +  "sx[" + sx + "]sy[" + sy + "]");

                    // throttle pan commands to at most one every 10 ms
                    if (System.currentTimeMillis() - lastLightPanTime > 10) {
                        lastLightPanTime = System.currentTimeMillis();
                        byte[] w = IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, sx, sy);
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE, w);
                    }



                }

                @Override
                public void onDistanceLevel(int level) {

                }

                @Override
                public void onFinish() {
                    AppLog.Loge("rockerView_Finish");
                    rl_circle.setVisibility(View.VISIBLE);
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera != null && mCamera.isSessionConnected()) {

                        // On release the pair (100, 50) is sent twice directly, then queued once
                        // more after the 20 limit is restored.
                        byte[] cmd_Off = IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50);
                        mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, cmd_Off);
                        mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, cmd_Off);

                        mCamera.setSendIOCtrlMaxSize(20);
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE, cmd_Off);
                    }

                }
            });
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        }
        feed_selnerel = (ImageView) findViewById(R.id.feed_selnerel);

        btn_more = (ImageView)findViewById(R.id.btn_more);

        btn_more.setOnClickListener(btnMoreOnClickListener);

        txtConnectionStatus = (TextView) findViewById(R.id.txtConnectionStatus);
        txtConnectionMode   = (TextView) findViewById(R.id.txtConnectionMode);
        txtResolution       = (TextView) findViewById(R.id.txtResolution);
        txtFrameRate        = (TextView) findViewById(R.id.txtFrameRate);
        txtBitRate			= (TextView) findViewById(R.id.txtBitRate);
        txtOnlineNumber		= (TextView) findViewById(R.id.txtOnlineNumber);
        txtFrameCount		= (TextView) findViewById(R.id.txtFrameCount);
        txtIncompleteFrameCount 	= (TextView) findViewById(R.id.txtIncompleteFrameCount);

        // Shows the last known status text; mConnStatus starts empty and is updated by the
        // handler.
        txtConnectionStatus.setText(mConnStatus);
        // -1 is passed when there is no camera, which getSessionMode maps to the "none" label.
        txtConnectionMode.setText(getSessionMode(mCamera != null ? mCamera.getSessionMode() : -1));
        txtNetQuality	    = (TextView) findViewById(R.id.txtNetQuality);

        btnQuiet     		= (ImageButton) findViewById(R.id.imagebutton_quiet);
        pancelQuiet 		= (LinearLayout) findViewById(R.id.pancel_quiet);
        pancelQuiet.setOnClickListener(btnquietOnClickListener);

        btnTalk 		    = (ImageButton) findViewById(R.id.imagebutton_talk);
        pancelTalk          = (LinearLayout)findViewById(R.id.pancel_talk);
        pancelTalk.setOnClickListener(btntalkOnClickListener);

        btnSnspshot 		= (ImageButton) findViewById(R.id.imagebutton_snap);
        pancelSnapshot      = (LinearLayout)findViewById(R.id.pancel_snap);
        pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);

        btnRecord 		    = (ImageButton) findViewById(R.id.imagebutton_record);
        pancelRecord        = (LinearLayout)findViewById(R.id.pancel_record);
        pancelRecord.setOnClickListener(btnrecordOnClickListener);

        btnPtzDown       	= (ImageButton) findViewById(R.id.btn_ptz_down);
        btnPtzDown.setOnTouchListener(btnPtzDownTouchListener);

        btnPtzLeft       	= (ImageButton) findViewById(R.id.btn_ptz_left);
        btnPtzLeft.setOnTouchListener(btnPtzLeftTouchListener);

        btnPtzRight       	= (ImageButton) findViewById(R.id.btn_ptz_right);
        btnPtzRight.setOnTouchListener(btnPtzRightTouchListener);

        btnPtzUp       		= (ImageButton) findViewById(R.id.btn_ptz_up);
        btnPtzUp.setOnTouchListener(btnPtzUpTouchListener);

        btnBack2Main 		= (ImageButton) findViewById(R.id.btnimg_back2main);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);
        btnLiveMode         = (ImageButton)findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);

        pancl_music = (LinearLayout)findViewById(R.id.pancl_music);
        pancl_music.setOnClickListener(btnPanelMusicOnClickListener);
        panel_music_control = (RelativeLayout)this.findViewById(R.id.panel_music_control);
        imagebutton_music = (ImageButton) this.findViewById(R.id.imagebutton_music);

        imgPetHeadIcon = (ImageView)findViewById(R.id.img_pet_head);
        imgPetHeadIcon_bg = (ImageView)findViewById(R.id.img_pet_head_bg);
        imgPetIcon        = (CircularImageView)findViewById(R.id.img_mainactivity_pet_head);
        tvTitlePetName    = (TextView)findViewById(R.id.txt_liveview_petname);
        tvPetWeight       = (TextView)findViewById(R.id.tv_pet_info_weight);
        tvPetAge			= (TextView)findViewById(R.id.tv_pet_info_age);
        tvPetAgeUnit = (TextView)findViewById(R.id.tv_pet_info_age_unit);
        tvPetVariety			= (TextView)findViewById(R.id.tv_pet_info_variety);

        progressbar_loading		= (ProgressBar) findViewById(R.id.progressbar_monitor);


        pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
        pancel_picture_video = (LinearLayout)findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        gif_show_up = findViewById(R.id.gif_show_up);
        gif_show_down = findViewById(R.id.gif_show_down);
        gif_show_up.setVisibility(View.INVISIBLE);
        gif_show_down.setVisibility(View.INVISIBLE);

        // inSampleSize 2 halves each side, so a 1000 × 800 picture is decoded at 500 × 400, a
        // quarter of the pixels.
        if (strPetIconPath != null && imgPetIcon != null){
            //图片先压缩，再显示
            if (imgPetHeadIcon_bg != null) {
                imgPetHeadIcon_bg.setVisibility(View.GONE);
            }
            imgPetHeadIcon.setVisibility(View.GONE);
            imgPetIcon.setVisibility(View.VISIBLE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(strPetIconPath, options);//获取的是彩色图片
            imgPetIcon.setImageBitmap(bm);
        }

        // Sets the landscape fields to null so that the record, snapshot and audio code uses the
        // portrait buttons.
        btnTalkLand 	= null;
        btnListenLand	= null;
        btnSnapLand		= null;
        btnRecordLand	= null;
        btnMirrorLrLand = null;
        btnMirrorUdLand = null;
        btnMinLand		= null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;
        btnCenterLand     = null;
        panel_bottomlive_land = null;
        pancel_headlive_land  = null;
        pancel_radiogroup_land = null;

        // Starts with the stats hidden, the arrows hidden, the timer hidden and the record icon
        // matching mIsRecording.
        HideLinearInfo();
        HidePtzImg();
        HideTimerHandler();
        notifyRecordingBtn();
        txtNetQuality.setText(getString(R.string.quality_lev_normal));//default

        layoutInfo 	= (LinearLayout) findViewById(R.id.pnlCameraInfo);
        // ShowLinearInfo runs on each tap once clickCount reaches 10; the count is never lowered.
        layoutInfo.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // show the connection info panel after ten taps
                clickCount++;
                if(clickCount>=10)
                {
                    ShowLinearInfo();
                }
            }
        });
        checkTalkState();

        if (!isProgressruning && nProgres == 0)
        {
            nProgres = 1;
        }
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (listCamera != null) {
            mCamera = listCamera;
        }

        if (monitor != null && mCamera != null && mCamera.isSessionConnected())
        {
            if (null != mDevice)
            {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                // 802 here is the same IO type that the landscape setup writes as 0x322, since 3 ×
                // 256 + 2 × 16 + 2 = 802.
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            else if (null != mDeviceInfo){

                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            }
            else
            {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }

            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0f);
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!bisSetScreen)
                {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth  = monitor.getWidth();
                    if(mMonitorHeight != 0 && mMonitorWidth != 0)
                    {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // mCamera may still be null here when no camera was found and getCamera was not reached.
        monitor.attachCamera(mCamera, mSelectedChannel, 2);

        monitor.registerMonitor(this);
    }
    /** 动态权限检测 */
    private void checkAudioPermission(){
        // requestEach emits one result per permission. Talk starts only when all are granted; with
        // this single permission that means grantedCount reaching 1.
        String[] permissions =new String[]{
                "android.permission.RECORD_AUDIO",
        };
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {//同意了某个权限
                            grantedCount++;
                            if (grantedCount == permissions.length){
                                talkToDev();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //拒绝权限
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        }else{
                            ShowPermissionDialog( LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }


    /** 弹出对话框 */
    private void ShowPermissionDialog(String mString)
    {
        // One dialog is created and reused; it is shown only when its inner dialog exists and is
        // not already showing, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null){
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),mString, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Called only after the microphone permission is granted.
     */
    private void talkToDev() {
        toOpenRecode();
    }


    private boolean snapClick(View v, MotionEvent event) {

        // Taps within one second of the last snapshot only restore the idle icon and consume the
        // touch. Otherwise a press shows the pressed icon, and a release restores the icon and
        // takes the snapshot. False is returned so the view's own touch handling also runs.
        int photoImg = -1;
        if (System.currentTimeMillis() - mLastSnapTime < 1000) //过于频繁的拍照
        {
            if (btnSnspshot != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnspshot.setImageResource(photoImg);
            } else if (btnSnapLand != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnapLand.setImageResource(photoImg);
            }
            return true;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
            } else if (btnSnapLand != null) {
                btnSnapLand.setImageResource(R.drawable.pw_snapshoting_new);
            }

        } else if (action == MotionEvent.ACTION_UP) {

            if (btnSnspshot != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnspshot.setImageResource(photoImg);
            } else if (btnSnapLand != null) {

                photoImg = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_snapshot_new :
                        R.drawable.pw_snapshot_new_night;

                btnSnapLand.setImageResource(photoImg);
            }

            SnapShotToLocal();
        }
        return false;
    }

    private void SnapShotToLocal() {
        // Requires a connected channel and mounted external storage, and creates base,
        // base/Snapshot and base/Snapshot/<uid> in order. A SecurityException at any level ends
        // the snapshot silently.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (false == isSDCardValid())
                return;

            File BCPfile = new File(StorageDataUtils.storageFilePathQ());
            File filePath = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
            File fileDev = new File(filePath.getAbsolutePath() + "/" + mDevUID);
            if (BCPfile.exists() == false) {
                try {
                    BCPfile.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            if (filePath.exists() == false) {
                try {
                    filePath.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            if (fileDev.exists() == false) {
                try {
                    fileDev.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }
            // getFileNameWithTime(2) gives an IMG_ prefix and a .jpg extension, so two snapshots
            // taken in the same second share a name.
            final String file = fileDev.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bmp = null;
            if (mCamera != null) {
                bmp = mCamera.Snapshot(mSelectedChannel);
            }
            if (bmp != null) {
                // A bitmap with no width or height is treated as a failed snapshot.
                if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                    bmp = null;
                }
            }
            boolean ret = false;
            if (bmp != null) {
                ret = saveImage(file, bmp);
            }
            // On success it plays sound 1 once, shows a flash, scans the file and toasts; the
            // snapshot time is set only when the scan completes.
            if (bmp != null && ret) {
                playSounds(1, 0);
                PopSnapFlash.PopSnapFlash(this);

                MediaScannerConnection.scanFile(this,
                        new String[]{file},
                        new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MLog.i("ExternalStorage", "Scanned " + path + ":");
                                MLog.i("ExternalStorage", "-> uri=" + uri);

                                BroadcastSysNewPhoto(LyLivePetViewDs02NewActivity.this, file);
                                // onCreate sets Share_type to 1, so message 98 is not posted on
                                // that path.
                                if (0 == Share_type) {
                                    // 弹出分享框
                                    Message msg = handler.obtainMessage();
                                    msg.what = 98;
                                    handler.sendMessage(msg);
                                }

                                mLastSnapTime = System.currentTimeMillis();
                            }
                        });

                ToastView.centerShow(this,
                        LangComm.getString("take_pic"));
            } else {
                // The failure path posts 106, which no case in the handler matches.
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);

                MLog.i("ExternalStorage", "Scanned error snap");
            }
        }
    }

    private void toOpenVideo() {
        // Recording waits for the first frame, a camera and a connected channel. For phone
        // recording, Handler_ReocrdAtPhone_Start flips mIsRecording itself; for device recording,
        // handler case 8361 flips it when the reply reports success.
        if (!isFirstHandle) {
            return;
        }

        if (mCamera == null)
            return;

        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        if (false == mIsRecording) {
            if (Record_type == 1) {
                if (isSDCardValid()) {
                    Handler_ReocrdAtPhone_Start();
                    //计数开始
                    TimerHandleStart();
                }
            } else {
                Handler_RecordAtDevice_Start();
            }

            // The toast is shown on both start paths, also when phone storage is not mounted and
            // nothing started.
            ToastView.centerShow(this,
                    LangComm.getString("picture_take_picture"));

        } else {
            // The stop path stops the chosen recorder and the timer, posts 100 to index the file,
            // resets the record icon and flips the flag.
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                //计数停止
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                //计数停止
                TimerHandlerStop();
            }

            Message msg = handler.obtainMessage();
            msg.what = 100;//录像完成
            handler.sendMessage(msg);

            int ret = -1;
            if (btnRecord != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;
                btnRecord.setImageResource(ret);
            } else if (btnRecordLand != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecordLand.setImageResource(ret);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * Same stop sequence as toOpenVideo, but does nothing unless a recording is active. A device
     * recording is stopped only while the channel is connected.
     */
    private void StopRecord() {

        // Called by handler result codes 3 to 6 and 8; phone recordings are stopped even when the
        // channel has already dropped.
        if (!mIsRecording) {
            return;
        }

        if (mCamera == null)
            return;
        if (Record_type != 1 && !mCamera.isChannelConnected(mSelectedChannel))
            return;

        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            //计数停止
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            //计数停止
            TimerHandlerStop();
        }

        Message msg = handler.obtainMessage();
        msg.what = 100;//录像完成
        handler.sendMessage(msg);

        int ret_1 = -1;
        if (btnRecord != null) {
            ret_1 = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                    R.drawable.pw_record_new_night;


            btnRecord.setImageResource(ret_1);
        } else if (btnRecordLand != null) {

            ret_1 = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                    R.drawable.pw_record_new_night;

            btnRecordLand.setImageResource(ret_1);
        }
        mIsRecording = !mIsRecording;
    }

    private void checkTalkState() {
        // Redraws the portrait audio icons from the saved flags, choosing night variants for the
        // idle icons in dark mode.
        if (null != btnQuiet) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            } else {
                int ret = -1;

                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                        R.drawable.pw_listen_new_night;

                btnQuiet.setImageDrawable(getResources().getDrawable(ret));
            }
        }

        if (null != btnTalk) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            } else {

                int ret = -1;
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new :
                        R.drawable.pw_talk_new_night;

                btnTalk.setImageDrawable(getResources().getDrawable(ret));
            }
        }
    }

    private void toOpenRecode() {
        // Reached only from the portrait talk panel, where btnQuiet and btnTalk are set. Stopping
        // talk also stops listening, leaving audio off, while starting talk stops listening first.
        if (mCamera == null)
            return;
        if (!mCamera.isChannelConnected(mSelectedChannel))
            return;

        int ret = -1;
        if (mIsSpeaking) {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;

            ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                    R.drawable.pw_listen_new_night;

            btnQuiet.setImageDrawable(getResources().getDrawable(ret));

            ret = (AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_talk_new_night :
                    R.drawable.pw_talk_new;

            btnTalk.setImageDrawable(getResources().getDrawable(ret));
        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.pw_talking_new);

            ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_listen_new :
                    R.drawable.pw_listen_new_night;

            btnQuiet.setImageDrawable(getResources().getDrawable(ret));

            ToastView.centerShow(this,
                    LangComm.getString("dev_Talking"));
        }

    }

    protected void Handler_RecordAtPhone_Stop() {
        // Exceptions from stopping the phone recorder are sent to the crash reporter so that
        // teardown paths keep going.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    protected void Handler_RecordAtDevice_Start() {
        // Sends 8360 with 0 and shows the spinner. If handler case 8361 has not set
        // isGetManualRecorderResp within 8 seconds, the spinner is hidden.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            // send command
            byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0);
            mCamera.sendIOCtrl(0, 8360, data);

            showProgressDlg(true);
            // 8秒后未收到回复 取消进度框
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGetManualRecorderResp) {
                        showProgressDlg(false);
                    }
                }
            }, 8 * 1000);
        }
    }

    protected void Handler_RecordAtDevice_Stop() {
        // Sends 8360 with 1 without a spinner or timeout; the caller clears mIsRecording itself.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {

            // send command
            byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1);
            mCamera.sendIOCtrl(0, 8360, data);
        }
    }

    protected void Handler_ReocrdAtPhone_Start() {
        // Creates base, base/Record and base/Record/<uid> and names the file MP4_<time>.mp4.
        // StartRecordvideo runs on a new thread while the record icon and flag change at once.
        File BCPfile = new File(StorageDataUtils.storageFilePathQ());
        File filePath = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File fileDev = new File(filePath.getAbsolutePath() + "/" + mDevUID);
        if (BCPfile.exists() == false) {
            try {
                BCPfile.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (filePath.exists() == false) {
            try {
                filePath.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (fileDev.exists() == false) {
            try {
                fileDev.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        final String file = fileDev.getAbsoluteFile() + "/" + getFileNameWithTime(1);
        lastRecordfile = file;

        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.StartRecordvideo(file, LyLivePetViewDs02NewActivity.this);
            }
        }).start();
        // The current listen flag is passed in, so audio playback state is kept while the recorder
        // starts.
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.pw_recording_new);
        } else if (btnRecordLand != null) {
            btnRecordLand.setImageResource(R.drawable.pw_recording_new);
        }
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    private boolean saveImage(final String file, final Bitmap mBitmap) {
        // Delegates to AppUtils.saveImageToFile; its boolean decides whether the success sound,
        // flash and scan happen.
        return AppUtils.saveImageToFile(mContext, file, mBitmap);
    }

    private static String getFileNameWithTime(int status) {// format: "yyyyMMdd_HHmmss"
        // Uses the phone's local time and pads each field to two digits, so a month of 3 becomes
        // "03". Status 2 gives IMG_ and .jpg, status 1 gives MP4_ and .mp4, and any other status
        // gives neither.
        Calendar c = Calendar.getInstance();
        int nYear = c.get(Calendar.YEAR);
        int nMonth = c.get(Calendar.MONTH) + 1;
        int nDay = c.get(Calendar.DAY_OF_MONTH);
        int nHour = c.get(Calendar.HOUR_OF_DAY);
        int nMin = c.get(Calendar.MINUTE);
        int nSecond = c.get(Calendar.SECOND);
        c.get(Calendar.MILLISECOND);
        StringBuffer sbBuffer = new StringBuffer();
        if (status == 2) {
            sbBuffer.append("IMG_");
        } else if (status == 1) {
            sbBuffer.append("MP4_");
        }
        sbBuffer.append(nYear);
        if (nMonth < 10)
            sbBuffer.append('0');
        sbBuffer.append(nMonth);
        if (nDay < 10)
            sbBuffer.append('0');
        sbBuffer.append(nDay);
        sbBuffer.append('_');
        if (nHour < 10)
            sbBuffer.append('0');
        sbBuffer.append(nHour);
        if (nMin < 10)
            sbBuffer.append('0');
        sbBuffer.append(nMin);
        if (nSecond < 10)
            sbBuffer.append('0');
        sbBuffer.append(nSecond);

        if (status == 2) {
            sbBuffer.append(".jpg");
        } else if (status == 1) {
            sbBuffer.append(".mp4");
        }
        return sbBuffer.toString();
    }

    private String getSessionMode(int mode) {
        // Maps 0, 1 and 2 to the peer-to-peer, relay and LAN labels; every other value, including
        // -1 for no camera, gets the none label.
        if (mode == 0)
            return getText(R.string.connmode_p2p).toString();
        else if (mode == 1)
            return getText(R.string.connmode_relay).toString();
        else if (mode == 2)
            return getText(R.string.connmode_lan).toString();
        else
            return getText(R.string.connmode_none).toString();
    }

    private static boolean isSDCardValid() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount is rejected.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private void quit() {
        // Saves the recording on the calling thread, then tears down off the UI thread and posts
        // 107, which finishes the activity on the main looper. onDestroy also calls quit.
        SaveRecord();//保存录像
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bAudiocacheInit) {
                    if (audioThread.mIsRunning) audioThread.stopThread();

                    if (monitor != null) {
                        monitor.deattachCamera();
                        monitor.unregisterMonitor(LyLivePetViewDs02NewActivity.this);
                    }
                }
                if (mCamera != null) {
                    // Stores which audio mode was active so the camera object keeps it after this
                    // screen closes.
                    if (mIsListening) mCamera.LastAudioMode = 1;
                    else if (mIsSpeaking) mCamera.LastAudioMode = 2;
                    else mCamera.LastAudioMode = 0;
                    mCamera.unregisterIOTCListener(LyLivePetViewDs02NewActivity.this);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.stopListening(mSelectedChannel);
                    mCamera.stopShow(mSelectedChannel);
                    Handler_RecordAtPhone_Stop();
                }
                resetValue();
                // Releasing the SoundPool means playSounds must not run after quit.
                if (sp != null) sp.release();
                Message message = handler.obtainMessage();
                message.what = 107;
                handler.sendMessage(message);

            }
        }).start();
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait rather than closing; in portrait it quits. In both
        // cases the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int ori = this.getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        // Frames from other camera instances or channels are ignored; only the size is stored
        // here, and the first frame triggers firstFrameHandle.
        if (mCamera != camera)
            return;

        if (avChannel != mSelectedChannel)
            return;
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();
        }

        if (!isFirstHandle) {
            firstFrameHandle();
        }
    }

    private void SaveRecord() {
        // Stores "recodeSave_id_<uid>" in the "DevInfo" preferences before stopping, so
        // showRecodeSaveDialog can tell the user later, even after a pause or a lost network.
        if (mIsRecording) {
            // save the recording state, if the app is stopped or killed by
            // a system event:
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);

            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }

            //计数停止
            TimerHandlerStop();

            Message msg = handler.obtainMessage();
            msg.what = 100;//录像完成
            handler.sendMessage(msg);

            int ret = -1;
            if (btnRecord != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecord.setImageResource(ret);
            } else if (btnRecordLand != null) {
                ret = (!AppUtils.getDarkModeStatus(mContext)) ? R.drawable.pw_record_new :
                        R.drawable.pw_record_new_night;

                btnRecordLand.setImageResource(ret);
            }
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (mCamera != camera)
            return;
        if (avChannel != mSelectedChannel)
            return;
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

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera != camera || avChannel != mSelectedChannel)
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera)
            return;


        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        if (mCamera != camera)
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);

        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nEventType, int nRecvFrameCount, int nDispFrameCount) {
        if (mCamera != camera || avChannel != mSelectedChannel)
            return;

        nExtraEventType = nEventType;
        mRecvFrameCount = nRecvFrameCount;
        mDispFrameCount = nDispFrameCount;

        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        if (nExtraEventType == 1)
            msg.what = 102;
        else if (nExtraEventType == 2)
            msg.what = 104;
        else if (nExtraEventType == 3)
            msg.what = 105;
        msg.setData(bundle);
        handler.sendMessage(msg);

        if (nDispFrameCount != 0) {
            if (!isFirstHandle) {
                firstFrameHandle();
            }
        }
    }

    /**
     * Shows the hidden connection stats views that exist in the current layout, skipping null
     * ones.
     */
    public void ShowLinearInfo() {
        if (txtConnectionStatus != null)
            txtConnectionStatus.setVisibility(View.VISIBLE);
        if (txtFrameRate != null)
            txtFrameRate.setVisibility(View.VISIBLE);
        if (txtBitRate != null)
            txtBitRate.setVisibility(View.VISIBLE);
        if (txtResolution != null)
            txtResolution.setVisibility(View.VISIBLE);
        if (txtFrameCount != null)
            txtFrameCount.setVisibility(View.VISIBLE);
        if (txtIncompleteFrameCount != null)
            txtIncompleteFrameCount.setVisibility(View.VISIBLE);
        if (txtConnectionMode != null)
            txtConnectionMode.setVisibility(View.VISIBLE);
        if (txtOnlineNumber != null)
            txtOnlineNumber.setVisibility(View.VISIBLE);
        if (txtNetQuality != null)
            txtNetQuality.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same stats views; the portrait setup calls it so the stats start hidden.
     */
    public void HideLinearInfo() {
        if (txtConnectionStatus != null)
            txtConnectionStatus.setVisibility(View.GONE);
        if (txtFrameRate != null)
            txtFrameRate.setVisibility(View.GONE);
        if (txtBitRate != null)
            txtBitRate.setVisibility(View.GONE);
        if (txtResolution != null)
            txtResolution.setVisibility(View.GONE);
        if (txtFrameCount != null)
            txtFrameCount.setVisibility(View.GONE);
        if (txtIncompleteFrameCount != null)
            txtIncompleteFrameCount.setVisibility(View.GONE);
        if (txtConnectionMode != null)
            txtConnectionMode.setVisibility(View.GONE);
        if (txtOnlineNumber != null)
            txtOnlineNumber.setVisibility(View.GONE);
        if (txtNetQuality != null)
            txtNetQuality.setVisibility(View.GONE);
    }

    private String changeNetLevel(int nLev) {
        // 20 or above is good, 7 to 19 normal, and below 7 bad; for example 12 gives normal.
        if (nLev >= 20) {
            return getString(R.string.quality_lev_good);
        } else if (nLev >= 7 && nLev < 20) {
            return getString(R.string.quality_lev_normal);
        } else {
            return getString(R.string.quality_lev_bad);
        }
    }

    @Override
    public View makeView() {
        return new TextView(this);
    }

    public void firstFrameHandle() {
        // Posts 0x0067 (103) while nProgres is 1, so the portrait arrows are hidden once video
        // shows; isFirstHandle then stops further calls.
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);
            Message msg = handler.obtainMessage();
            msg.what = 0x0067;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        isFirstHandle = true;
    }

    private void initMirrorBtn() {
        // Mode 0 shows both plain icons, 1 the active up-down icon, 2 the active left-right icon,
        // and 3 both active; -1 and other values leave the icons as they are.
        if (btnMirrorLrLand == null || btnMirrorUdLand == null)
            return;

        if (mFilpMode == 0) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
        } else if (mFilpMode == 1) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
        } else if (mFilpMode == 2) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
        } else if (mFilpMode == 3) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
        }
    }


    private void initLandAudioBtn() {
        // Only the active states are drawn; idle icons keep their layout defaults.
        if (mIsSpeaking) {
            if (btnTalkLand != null)
                btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
        }
        if (mIsListening) {
            if (btnListenLand != null)
                btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
        }
    }

    private void initStreamQuality() {
        // 5 marks low, 2 to 4 mid, and 0 or 1 high; -1 leaves all colours unchanged.
        if (btnHighQualityLand == null
                || btnMidQualityLand == null
                || btnLowQualityLand == null)
            return;
        if (mVideoQuality == 5) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
        } else if (mVideoQuality == 2
                || mVideoQuality == 3
                || mVideoQuality == 4) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
        } else if (mVideoQuality == 1
                || mVideoQuality == 0) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
        }
    }

    private void changeVideoQuality(int nProfile) {
        // Needs a connected session and channel, and uses mDevice.ChannelIndex for the request.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null)
            return;

        if (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))
            return;

        // Recording is saved and the stream is stopped only when a request is sent below.
        // No request is sent while the current quality is still unknown (-1) or already equals
        // nProfile, so mVideoQuality only changes after a request goes out.
        if (mVideoQuality != -1 && mVideoQuality != nProfile) {
            SaveRecord();
            StopVideoStream();
            mCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) nProfile));
            mVideoQuality = nProfile;
        }
    }

    private void HidePancelInfoLand() {
        // Acts only in landscape mode 1 with the landscape panels present.
        if (nScreenMode == 1 && panel_bottomlive_land != null && pancel_headlive_land != null) {
            btnMinLand.setVisibility(View.GONE);
            panel_bottomlive_land.setVisibility(View.GONE);
            pancel_radiogroup_land.setVisibility(View.GONE);
        }
    }

    private void HidePtzImg() {
        // Acts only in portrait mode 2; the landscape layout has no arrow buttons.
        if (nScreenMode == 2) {
            if (btnPtzDown != null)
                btnPtzDown.setVisibility(View.INVISIBLE);
            if (btnPtzLeft != null)
                btnPtzLeft.setVisibility(View.INVISIBLE);
            if (btnPtzUp != null)
                btnPtzUp.setVisibility(View.INVISIBLE);
            if (btnPtzRight != null)
                btnPtzRight.setVisibility(View.INVISIBLE);
            bShowPtz = false;
        }
    }

    private void initSound() {
        // One stream at a time, with the shutter sample stored under key 1.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }


    public void playSounds(int sound, int number) {
        // Volume follows the music stream. Worked example: volume 6 of maximum 15 gives 0.4 for
        // both channels. number is the loop count passed to SoundPool, so 0 plays once. spMap is
        // rebuilt if missing.
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if(spMap==null){
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);

    }

    @Override
    public void receiveMonitorInfo(int nEvent, int param1, int param2) {
        MLog.i("==live==", "get from monior event_type[" + nEvent + "] arg1[" + param1 + "] arg2[" + param2 + "]");
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        if (nEvent == 1) {
            if (param2 == 2) {
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, 1, 500));
                }
            } else if (param2 == 1) {
                if (mCamera != null && mCamera.isSessionConnected()) {
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(4, 2, 500));
                }
            }
        } else if (nEvent == 2) {

            if (nScreenMode == 2) {
                if (pancel_radiogroup_land != null) {
                    if (pancel_radiogroup_land.getVisibility() == View.INVISIBLE || pancel_radiogroup_land.getVisibility() == View.GONE) {
                        pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    } else {
                        pancel_radiogroup_land.setVisibility(View.GONE);
                    }
                }
            } else {
                if (!bShowSetting) {
                    pancel_headlive_land.setVisibility(View.VISIBLE);
                    pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    btnMinLand.setVisibility(View.VISIBLE);
                    bShowSetting = true;
                } else {
                    pancel_radiogroup_land.setVisibility(View.GONE);
                    btnMinLand.setVisibility(View.GONE);
                    bShowSetting = false;
                }
            }
        } else {
            if (nScreenMode == 2) {
                MLog.i("==live==", "do nothing");
            } else {
                if (!bShowSetting) {
                    btnMinLand.setVisibility(View.VISIBLE);
                    pancel_headlive_land.setVisibility(View.VISIBLE);
                    pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    bShowSetting = true;
                } else {
                    btnMinLand.setVisibility(View.GONE);
                    pancel_radiogroup_land.setVisibility(View.GONE);
                    bShowSetting = false;
                }
            }
        }
    }

    @Override
    public List<Handler> getHandlers() {

        // Gives the base activity the four main-looper handlers this screen owns.
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        handlers.add(mMessageHandler);
        handlers.add(handler_stopTalk);
        return handlers;
    }

    // 展示弹出等待进度框
    private void showProgressDlg(boolean bShow) {
        // Does nothing if InitProgressDlg has not run.
        if (mRecordProgressDialog != null)
            if (bShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
    }

    // 初始进度框
    @SuppressWarnings("deprecation")
    private void InitProgressDlg() {
        // Created once; the spinner can be cancelled by the user.
        if (mRecordProgressDialog == null)
            mRecordProgressDialog = new ProgressDialog(this);

        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    /**
     * RecTimerShow and HideTimerHide show or hide the timer panel and chronometer, skipping views
     * absent from the current layout.
     */
    private void RecTimerShow() {
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.VISIBLE);
        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.VISIBLE);
    }

    private void HideTimerHide() {
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.GONE);
        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.GONE);
    }

    private void TimerHandleStart() {
        // Zeroes the tick count; the chronometer is restarted from 00:00 only when it is not
        // already running.
        if (chr_recording_timer == null)
            return;

        record_running_time = 0;
        if (!isTimerRuning) {
            RecTimerShow();
            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }

    }

    private void TimerHandleStartOnChange(int nRunningTime) {
        // Starts the chronometer with its base nRunningTime seconds in the past; 1000L makes the
        // product a long, so 28 gives 28,000 ms.
        if (chr_recording_timer == null)
            return;

        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - nRunningTime * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }

    }

    private void TimerHandleStopOnChange() {
        // Stops the chronometer without hiding the panel or zeroing record_running_time, so
        // TimerHandleStartOnChange can resume the count.
        if (chr_recording_timer == null)
            return;

        if (isTimerRuning) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }

    }

    private void TimerHandlerStop() {
        // Full stop: hides the panel, stops the chronometer and zeroes the tick count even when it
        // was not running.
        if (chr_recording_timer == null)
            return;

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

    private void notifyRecordingBtn() {
        // Sets the record icon from mIsRecording on whichever record button the current layout
        // has.
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.pw_recording_new);
            } else if (btnRecordLand != null) {
                btnRecordLand.setImageResource(R.drawable.pw_recording_new);
            }
        } else {
            if (btnRecord != null) {
                int img = AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecord.setImageResource(img);
            } else if (btnRecordLand != null) {
                int img = AppUtils.getDarkModeStatus(mContext) ? R.drawable.pw_record_new_night : R.drawable.pw_record_new;
                btnRecordLand.setImageResource(img);
            }
        }
    }

    private void StartCameraShow() {
        // Starts the stream only while the activity is in the foreground and both the camera and
        // device are found. startShow runs on a new thread, and refreshUi then copies ids and
        // channel.
        if (!isShow){
            return;
        }

        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null || mDevice == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startShow(mSelectedChannel, LyLivePetViewDs02NewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
            }
        }).start();
        refreshUi();
    }

    // 广播通知相册
    private void BroadcastSysNewPhoto(Context context, String strPhotoPath) {
        // Asks the media scanner to index the snapshot so it shows up in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(strPhotoPath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void StopVideoStream() {
        // 停掉一切动作

        if (this.mCamera != null) {
            this.mCamera.stopSpeaking(this.mSelectedChannel);
            this.mCamera.stopListening(this.mSelectedChannel, false,
                    false);
            this.mCamera.stopShow(this.mSelectedChannel);
        }
    }

    /**
     * 重置直播的camera
     */
    private void ResetLiveCamera() {

        // Clears bNoNeedRoadCamera and the camera and device references, so the next onResume
        // takes the full reload path.
        if (this.mCamera != null) {
            bNoNeedRoadCamera = false;
            //取消监听探头状态
            mCamera.unregisterIOTCListener(this);
            this.mCamera = null;
            mDevice = null;
        }
    }

    // 网络变化，需要监控的监听器
    private void listenConnectChance() {
        // Needs API 21 or later. The empty NetworkRequest matches any network; onAvailable posts 3
        // to show the saved notice, and onLost toasts and posts 2 to save the recording.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// 21
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            NetworkRequest request = new NetworkRequest.Builder().build();

            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                // 网络可用的回调
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    AppLog.Loge("onAvailable网络在线");
                    AppUtils.sendMessage(3, null, mMessageHandler);
                }

                // 网络丢失的回调
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.Loge("onLost网络丢失");
                    AppToast.showWrong(LyLivePetViewDs02NewActivity.this, LangComm.getString("http_error_0"));
                    AppUtils.sendMessage(2, null, mMessageHandler);
                }

                // 网络连接属性变化的回调
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                    AppLog.Loge("onLinkPropertiesChanged");

                }

                // 当网络的某个能力发生了变化时回调，可能会回调多次
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    AppLog.Loge("onCapabilitiesChanged");
                }

                // 网络即将丢失时的回调
                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    AppLog.Loge("onLosing");
                }

                // 网络不可用时的回调
                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.Loge("onUnavailable");
                }
            };

            cm.requestNetwork(request, callback);
            mNetworkCallback = callback;
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 判断是否需要弹框，提示视频已自动保存
     */
    private void showRecodeSaveDialog() {
        // Shows the notice once per saved recording: the flag is cleared after showing, but only
        // when the activity is not finishing.
        boolean needShow_id = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + needShow_id);
        //true的话，需要提示
        if (needShow_id) {
            if (!isFinishing()) {
                if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.show();
                }
                SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
    }

    // 如果需要监听以下事件，你的Activity，
    // 还需要在关闭APP时，需要在unregister();
    @Subscribe
    private void regEventBus() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebf) {

        int action400 = ebf.getEvent();
        switch (action400) {


            case 277:
                // 接受到消息后，处理自己的逻辑
                int eventMsg = (int) ebf.getData();
                break;
            case 278:
                boolean needUpload = (boolean) ebf.getData();
                bIsUiNeedUpdate = true;
                break;
            case 281:
                changeConfiguration(0);
                break;
            case 293:
                // 重新连接摄像头
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
        }
    }

    private int SetDeviceTimezoneVal(DeviceInfo myDevice, MyCamera mCamera, byte[] data) {
        // Divides getGMTDiff by 60, so 480 gives 8. A result of 0 is not stored, and -1 is
        // returned without a device or camera.
        if (myDevice == null)
            return -1;

        int deviceTimezoneVal = -1;
        if (mCamera != null)
            deviceTimezoneVal = mCamera.getGMTDiff() / 60;

        if (deviceTimezoneVal != 0) {
            myDevice.TimezoneOffset = deviceTimezoneVal;
        }
        return deviceTimezoneVal;
    }

    private void GetTimezoneCheckIsSameValue(MyCamera mCamera) {
        // Whole hours from the phone's current offset; integer division drops fractions, so
        // 19,800,000 ms gives 5. A mismatch with the device value opens the change dialog.
        int deviceTimezoneVal = 0;
        if (mCamera != null)
            deviceTimezoneVal = mCamera.getGMTDiff() / 60;

        Calendar ca = Calendar.getInstance(TimeZone
                .getTimeZone(TimeZone.getDefault().getID()));
        int offset = TimeZone.getDefault().getOffset(
                ca.getTimeInMillis());
        int current_timezone = offset / (60 * 60 * 1000);

        AppLog.Loge("设备上的时区时间，是" + deviceTimezoneVal + "---当前的时间，是" + current_timezone);
        //与设备上的值对比，若时区不统一，则弹框提示！
        if (current_timezone != deviceTimezoneVal) {
            //弹个框提示人家修改
            View_ShowChangeTImezoneDialog(mCamera, current_timezone);
        }
    }

    //用于提示用户，当前的时区不匹配
    private void View_ShowChangeTImezoneDialog(final MyCamera mCamera, final int current_timezone) {

        // Skipped for devices with mode 0. Confirming sends 944 with minutes: hours × 3600 / 60,
        // so 8 hours gives 480.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null)
            return;
        if (mDevice.getDevMode() == 0)
            return;

        //根据当前的设备型号，给出提示的文案
        String showTitle = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(LyLivePetViewDs02NewActivity.this,
                LangComm.getString("time_change_title"),
                showTitle,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //处理数据
                        int current_timezone1 = current_timezone;
                        int timezone = current_timezone1 * 60 * 60 * 1;
                        int times = timezone / 60;
                        mCamera.sendIOCtrl(0, 944, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, mCamera.getIsSupportTimeZone(), times));
                    }
                });

    }

    private void UiSetDevDate(int miao) {
        // Treats its argument as minutes and converts to milliseconds, so 480 gives 28,800,000;
        // the result is only logged.
        int timeInMillis = miao * 60 * 1000;
        String dateShow = DateUtil.Dev_ShowDevDate(this, timeInMillis);

        AppLog.Loge("设备上的时间为：" + dateShow);

    }

    private int feedSendFeed() {
        // Returns 1 when the command was sent over a connected session and 0 otherwise.
        int result = 0;
        if (mCamera != null && mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            result = 1;
        }
        return result;
    }

    //处理终端的回包
    protected void DevHandle_ParseTTYCommand(byte[] data, final DeviceInfo myDev, MyCamera mCamera) {

        // Needs at least 12 bytes. Byte 4 gives the payload length, accepted when it is 0 to 72
        // and fits after offset 8; as a signed byte, values above 127 read as negative and are
        // rejected. Byte 10 selects the command, and command 15 needs 16 bytes to read the
        // little-endian int at offset 12.
        if (data == null || data.length < 12) {
            return;
        }
        int type = data[0];
        int nRealLen = data[4];

        byte ttyData[] = new byte[72];

        //----------数据校验
        MLog.e(TAG, "0226 ttyData[" + nRealLen + "]");
        if (nRealLen >= 0 && nRealLen <= ttyData.length && 8 + nRealLen <= data.length) {
            System.arraycopy(data, 8, ttyData, 0, nRealLen);
        } else {
            return;
        }
        int cmd = data[10];
        int nresult = data[11];
        switch (cmd) {
            case 15:
                if (data.length < 16) {
                    break;
                }
                int settime = Packet.byteArrayToInt_Little(data, 12);

                ToastView.centerShow(this, LangComm.getString("complete"));
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + settime + "]\n" + " datasize[" + data.length + "]");
                break;
            default:
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + "]" + "datasize[" + data.length + "]");
                break;
        }
    }

    // 处理喂食信息
    private void Dev_RefreshFeedDataV2(final int nresult, int deviceTime, boolean isManual) {
        // Only 0x43 (67) produces a toast; 66 passes through without effect.
        switch (nresult) {
            /** 宠物摄像头通知APP，喂食时没有粮了**/
            case 0x43:
                MLog.i(TAG, LangComm.getString("newFeeder_nofood"));
                ToastView.centerShow(this, LangComm.getString("newFeeder_nofood"));
                break;
            default:
        }
    }

    private void Event_GotoDeviceInfoComLiveActy() {
        // The value 15 is stored under "devmode" before leaving; request 111 brings back cmd 1 or
        // 2 in onActivityResult.
        AppLog.Loge("点击更多设置");
        if (mDevice == null) {
            return;
        }
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);

        Bundle data = new Bundle();
        // Nothing opens when mDevice is not set. Unlike Event_GotoDeviceInfoActy, it does not
        // look the device up first.
        data.putString("dev_uid", mDevice.UID);
        data.putString("dev_uuid", mDevice.UUID);
        data.putInt("camera_channel", mDevice.ChannelIndex);
        data.putString("dev_nickname", mDevice.NickName);
        data.putString("conn_status", mDevice.Status);
        data.putString("view_acc", mDevice.View_Account);
        data.putString("view_pwd", mDevice.View_Password);
        data.putBoolean("isInited", false);
        data.putString("petname", null);
        data.putString("ver", null);
        data.putInt("isupgrade", 0);
        data.putSerializable("mDeviceInfo", mDeviceInfo);

        Intent intent = new Intent();
        intent.putExtras(data);

        intent.setClass(this, DeviceInfoCompanionSettingActivity.class);
        startActivityForResult(intent, 111);
    }

    private void Event_GotoDeviceInfoActy() {
        // Same extras as the companion screen except mDeviceInfo, after a fresh device lookup.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }

        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);

        Bundle data = new Bundle();
        data.putString("dev_uid", mDevice.UID);
        data.putString("dev_uuid", mDevice.UUID);
        data.putInt("camera_channel", mDevice.ChannelIndex);
        data.putString("dev_nickname", mDevice.NickName);
        data.putString("conn_status", mDevice.Status);
        data.putString("view_acc", mDevice.View_Account);
        data.putString("view_pwd", mDevice.View_Password);
        data.putBoolean("isInited", false);
        data.putString("petname", null);
        data.putString("ver", null);
        data.putInt("isupgrade", 0);
        Intent intent = new Intent();
        intent.putExtras(data);

        intent.setClass(this, DeviceInfoActivity.class);
        startActivityForResult(intent, 111);
    }

    ///////////////////////////////取消授权系列
    private void Serv_CancelPremissDevWorker(final String belongUserName, final String devID) {
        // Runs on a new thread and needs a device code. On success it broadcasts event 276 with
        // the UID and finishes, and failures are shown as a toast.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null) {
                    return;
                }
                if (AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), belongUserName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object datas2) {
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        finish();
                    }

                    @Override
                    public boolean onFail(int error_code, String errormsg) {
                        HttpToast.ToastDefault(LyLivePetViewDs02NewActivity.this, error_code, errormsg);
                        return false;
                    }
                });
            }
        }.start();
    }

    // 解除绑定设备
    private void Serv_DelDevWorker(final String strUser, final String devid, final String strPlatform, final String strToken) {
        // The server result is posted to the handler as 1011, with code 1000 on success, so
        // SerHandlerUnbinddev runs on the main looper.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

                if (mDevice == null) {
                    return;
                }
                if (AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }

                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    private void sendMeg(int code, String msg) {
                        Message messagemsgblock = handler.obtainMessage();
                        messagemsgblock.what = 1011;
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("requestDevice", devid);
                        bundle1.putInt("code", code);
                        bundle1.putString("strmsg", msg);
                        bundle1.putByteArray("data", null);
                        messagemsgblock.setData(bundle1);
                        handler.sendMessage(messagemsgblock);
                    }

                    @Override
                    public void onSuccess(Object datas2) {
                        sendMeg(1000, "");
                    }

                    @Override
                    public boolean onFail(int error_code, String errormsg) {
                        sendMeg(error_code, errormsg);
                        return false;
                    }
                });
            }
        }.start();
    }

    private void SerHandlerUnbinddev(Bundle data) {
        // 1000 broadcasts the removal and quits; any other code shows the unbind failure toast.
        int type = data.getInt("code");
        if (1000 == type) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        } else {
            ToastView.centerShow(this, LangComm.getString("unbind_failure"));
        }
    }
    /////////////////////////////取消授权系列完成

    private void sendFeedPand() {
        // Sends a direct pan command with values (2, 0, 0) unless the device counts as offline.
        if (EveryWhereCamera.isDevNormalOffline(this, mCamera, mDevice))
            return;

        if (mCamera != null) {
            mCamera.sendIODirectCtrl(0,
                    Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0));
            ToastView.centerShow(this, LangComm.getString("feeding"));
        }
    }

    @Override
    public void onLongClick(UUID arg0) {
    }

    /**===================回调方法================**/

    /**
     * 说话倒计时结束后停止说话，恢复监听
     */
    private class RadioCacheThread extends Thread {
        /**
         * Counts down from 100 by 4 every 100 ms, so step falls below zero on the 26th pass, about
         * 2.6 s, and then switches speaking to listening. stopThread sets step to 0, so a pass
         * that wakes after it reaches -4 and takes the end branch before leaving.
         */
        private boolean mIsRunning = false;
        int step = 100;

        public void stopThread() {
            this.mIsRunning = false;
            step = 0;
        }

        public void run() {
            this.mIsRunning = true;
            while (this.mIsRunning) {
                try {
                    Thread.sleep(100L);
                    step = step - 4;
                    if (step < 0) {
                        if (mIsSpeaking == true) {
                            mCamera.stopSpeaking(mSelectedChannel);

                            mCamera.startListening(mSelectedChannel,
                                    true, MyCamera.AUDIORECORD_LIVEMODE);

                            mIsListening = true;
                            mIsSpeaking = false;
                            stopThread();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onClick(View v) {
        // Maps img_music1 to img_music8 to settings 1 to 8; other ids leave value at 0 and send
        // nothing.
        int value = 0;
        switch (v.getId()) {
            case R.id.img_music1:
                value = 1;
                break;
            case R.id.img_music2:
                value = 2;
                break;
            case R.id.img_music3:
                value = 3;
                break;
            case R.id.img_music4:
                value = 4;
                break;
            case R.id.img_music5:
                value = 5;
                break;
            case R.id.img_music6:
                value = 6;
                break;
            case R.id.img_music7:
                value = 7;
                break;
            case R.id.img_music8:
                value = 8;
                break;
            default:
        }
        if (value > 0 && value <= 8)
            SetRobotSound(mCamera, value);
    }

    private void SetRobotSound(Camera camera, int setting) {
        // -2147483644 is Integer.MIN_VALUE + 4, near the Integer.MIN_VALUE type used by the pan
        // commands.
        if (camera != null){
            camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, setting));
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 111 comes from both info screens. RESULT_OK with cmd 1 unbinds and cmd 2 cancels
        // sharing, both using the logged-in user; result code 1111 shows the indicator dialog
        // again.
        super.onActivityResult(requestCode, resultCode, data);
        // 当回调回来结果
        if (requestCode == 111) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Bundle dData = data.getExtras();
                    int nResult = dData.getInt("cmd");
                    if (1 == nResult) {// 解绑设备
                        Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                    } else if (2 == nResult) {// 取消授权
                        AppLog.Loge("取消授权后，接收到");
                        Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }
                    break;
                case 1111:
                    //重置设备
                    showIndicateDialog();
                    break;
            }
        }
    }

    private void ShowPtzImg() {
    }
}
