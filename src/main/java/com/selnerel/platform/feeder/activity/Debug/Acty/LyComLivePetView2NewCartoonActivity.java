/*
 * Runs a live-view screen for a networked device that has video, audio, movement and feeding
 * commands. It wakes or reconnects the camera session and attaches the video Monitor. It then
 * handles snapshots, phone or on-device recording, listen and talk audio, mood sounds, sleep mode,
 * battery, Wi-Fi signal and timezone checks. SDK callbacks arrive off the main thread and become
 * Messages on the main-thread handler, keyed by IO-control type or result code. mCamera and
 * mDevice are re-read from the global lists by mDevUID, and the static DevStartShowResp tells the
 * check threads whether the stream reply came. onCreate builds the layout before initmCamera
 * connects, reply 811 starts the show, and quit tears everything down before finishing.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.hardware.SensorManager;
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
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.selfview.GameJoystickView;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.CommonSetFunction;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;
import pl.droidsonroids.gif.GifImageView;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.selnerel.platform.R;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.tutk.IOTC.Packet;
import java.io.File;
import org.greenrobot.eventbus.EventBus;
import android.hardware.SensorEventListener;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.storage.StorageDataUtils;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import com.selnerel.platform.base.widget.IndicateLanscapeDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import java.util.ArrayList;
import pl.droidsonroids.gif.GifDrawable;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TimerTask;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import androidx.core.content.ContextCompat;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import com.selnerel.platform.utils.AnimationUtils;
import com.tutk.IOTC.Camera;
import java.util.List;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import com.selnerel.platform.base.widget.AppToast;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ViewSwitcher.ViewFactory;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.activity.DeviceInfoCompanionSettingActivity;
import com.selnerel.platform.feeder.utils.DateUtil;
import android.content.res.Configuration;
import cn.sharesdk.framework.Platform;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.activity.DeviceInfoActivity;
import com.ingenic.zalive.MsgEntity;
import com.ingenic.zalive.ZALIVEIngenicHandler;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Implements the camera SDK callbacks (frame, frame info, channel, session, IO control, extra
 * info), the Monitor callbacks (receiveMonitorInfo, onLongClick), the share-platform callbacks and
 * View.OnClickListener. onClick serves the four move buttons and the eight mood items by view id.
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements
                            ViewSwitcher.ViewFactory,
                            IRegisterIOTCListener,
                            MRegisterMonitiorListener,PlatformActionListener,
                            View.OnClickListener {

	private static final int ACTY_RESP_RESULT_ADD_RECORDER = 101;
	private static final int ACTY_RESP_RESULT_MOTION_DET_SEN = 103;
	private static final String APP_CLASS_NAME = "LyComLivePetView2NewActivity";
	private static final int AUDIOFLAG_LAND_CACHE_START = 3;
	private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;
	private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
	private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
	private static final int AUDIO_CACHE_TIME = 1000;
	private static final int BUILD_VERSION_CODES_ICE_CREAM_SANDWICH = 14;
	private static final int CIRCLEIMAGEVIEW_IMG_MAX_SIZE = 100;
	/**
	 * Static so that the static CheckConnectOk thread and P2PLiveviewRespTimerTask can read it.
	 * initValue resets it to 0 on every onCreate and handler case 811 sets it to 1. While it stays
	 * 0, those checks treat the stream as not started and reconnect.
	 */
	private static int DevStartShowResp = 0;
	private static final String ENABLE_SLEEP_VER = "1.0.0.17";
	private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;
	private static final int EXTRA_EVENT_FRAME_INFO = 1;
	private static final int EXTRA_EVENT_PTZ = 2;
	private static final int EXTRA_FINISH_SHOW = 5;
	private static final int FILE_TYPE_IMG = 2;
	private static final int FILE_TYPE_MP4 = 1;
	public static final long HEART_BEAT_RATE_GOOD = 0L;
	public static final long HEART_BEAT_RATE_LIGHT = 10 * 1000L;
	public static final long HEART_BEAT_RATE_UNSTABLE = 15 * 1000L;
	private static final int LIGHT_PAN_MIDDDLE_X = 100;
	private static final int LIGHT_PAN_MIDDDLE_Y = 50;
	private static final int LIGHT_PAN_TOTLA_DISTAMCE_X = 200;
	private static final int LIGHT_PAN_TOTLA_DISTAMCE_Y = 100;
	private static final int ManualRecord_START = 0;
	private static final int ManualRecord_STOP = 1;
	private static final int NUMBER_SIZE_ZEIO = 0;
	private static final boolean OPEN_DIRVE = false;
	private static final int OPT_CAMCONNECTED = 1;
	private static final int OPT_DEV_IS_SLEEP = 113;
	private static final int OPT_DEV_IS_WAKEUP_ERROR = 115;
	private static final int OPT_DEV_IS_WAKEUP_OK = 114;
	private static final int OPT_LIVEMODE_LANSCAPE = 1;
	private static final int OPT_LIVEMODE_PORTRAIT = 2;
	private static final int OPT_LIVEQUALITY_HIGH = 1;
	private static final int OPT_LIVEQUALITY_LOW = 5;
	private static final int OPT_LIVEQUALITY_MID = 3;
	private static final int OPT_SHOW_QUICKSHARE = 112;
	private static final int P2P_DISCONNECTEDAND_WAKEUP_OFFLINE = 1;
	private static final int P2P_DISCONNECTED_WAKEUP_RUNNING_ = 1;
	private static final int REQUEST_CODE_CAMERA_DELDEV = 116;
	public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
	private static final int REQUEST_CODE_FOR_SETPETINFO = 102;
	private static final int SHOWMONITOR = 108;
	static final int SLIDER_OFFSET_TO_SEND = 200;
	private static final int STS_AUDIO_CACHE = 101;
	private static final int STS_AUDIO_SUPPORT = 105;
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	private static final int STS_CHANGE_EXTRA_INFO = 102;
	private static final int STS_MONITOR_CLICK_SCREEN_DOWN_FIRSTTIME = 109;
	private static final int STS_MONITOR_CLICK_SCREEN_DOWN_SECONDTTIMES = 110;
	private static final int STS_MONITOR_PTZ_EVENT = 104;
	private static final int STS_PROGRESBAR = 103;
	private static final int STS_QUIT_LIVEVIEW = 107;
	private static final int STS_RECORD_SCANED = 100;
	private static final int STS_SNAPSHOT_FINISH = 106;
	private static final int STS_SNAPSHOT_SCANED = 98;
	private static final int STS_TH_CHECKDEV_ONLINE_TIMEOUT = 111;
	private static final String ShareRecordType = "recType";
	private static String TAG = "LyComLivePetView2NewActivity";
	/**
	 * Same thresholds as the literals compared with Math.abs(level) in dealWithWifiSignalLevel and
	 * sendNextOrder: 50 or less is the best icon, 67 or less the second, 80 or less the third,
	 * above 80 the weakest.
	 */
	public static final int WIFI_SIGNAL_LEVEL_2 = 80;
	public static final int WIFI_SIGNAL_LEVEL_3 = 67;
	public static final int WIFI_SIGNAL_LEVEL_4 = 50;
	private static int ZDV_CHECK_DEV_SLEEP_MODE = 1;
	private static int ZDV_WAKEUP_DEV_MODE = 2;
	/**
	 * When set before this screen resumes, onResume calls refreshUi, which re-reads the record
	 * type and clears the flag. initValue also clears it on each onCreate.
	 */
	public static boolean bIsUiNeedUpdate = false;
	/**
	 * True while the screen is in the foreground: onResume sets it, onPause and onDestroy clear
	 * it.
	 */
	public static boolean bisLiveViewShow = true;
	private static final int int_record_maxtime = 60;
	private static final int int_record_maxtime_millsec = 3600000;

    /**
     * Set just before another activity is started from here, so that the onPause it causes does
     * not call quit. onResume clears it again. Static, so every instance of this activity shares
     * it.
     */
    public static boolean mIsNoNeedQuit = false;
	private static final int reflashQualityTime = 10;
	private ImageView btnPicture;
	private ImageView btnQuiet;
	private ImageView btnRecord;
	private ImageView btnSnspshot;
	private ImageView btnTalk;
	ImageView btn_more;
	ImageView btn_move_down;
	ImageView btn_move_left;
	ImageView btn_move_right;
	ImageView btn_move_up;
	private ToggleButton btn_set_eco;
	private BubbleLayout bubble_control;
	private Chronometer chr_recording_timer;
	private ImageButton clickid;
	ImageView feed_selnerel;
	private GifImageView gif_new_feed;
	private GifImageView gif_rockerView;
	private GifImageView gif_show_down;
	private GifImageView gif_show_go;
	private GifImageView gif_show_move;
	private GifImageView gif_show_up;
	private ImageView imagebutton_music;
	ImageView imagebutton_wakeup;
	private ImageView img_battery_me;
	private ImageView iv_center;
	private ImageView iv_deviceOffline;
	private ImageView iv_top;
	private ImageView iv_wifiSignal;
	private String lastRecordfile;
	private long lastUpdateTime;
	private LinearLayout liear_top;
	private String mDevUID = null;
	private String mDevUUID;
	public DeviceInfo mDeviceInfo;
	private int mDispFrameCount;
	private int mFrameCount;
	private int mIncompleteFrameCount;
	private GameJoystickView mJoystickView;
	private long mLastSnapTime;
	private Dialog mMoreItemDialog;
	private int mOnlineNm;
	private int mRecvFrameCount;
	public Dialog mSaveRecodeDialog;

	/**
	 * Channel used for show, audio, snapshots and callback filtering. onCreate takes it from
	 * mDevice.ChannelIndex, or uses 0 when the device is not in the global list.
	 */
	private int						mSelectedChannel		= 0;
	private SensorManager mSensorManage;
	CommonSetFunction.StuSmsBatteryLin mStuBattery;
	private Thread mThreadCheckDevOnline;
	private long mVideoBPS;
	private int mVideoFPS;
	private int mVideoHeight;
	private int mVideoWidth;
	LinearLayout pancel_image;
	private ImageView pancel_picture_video;
	private View pancel_quality;
	private LinearLayout pancel_record_timer;
	private RelativeLayout panel_control_battery_me;
	private LinearLayout panel_music_control;
	private AlertDialog permissionDialog;
	private ProgressBar progBarStatus;
	private ProgressBar progressbar_get_eco_mode;
	private ProgressBar progressbar_loading;
	private RelativeLayout rl_wifiSignal;
	RockerView rockerView;
	/**
	 * Single-thread executor that repeats the current movement command every 500 ms while the
	 * joystick is held. updateAddOrSubtract replaces it, and stopAddOrSubtract and quit shut it
	 * down.
	 */
	private ScheduledExecutorService scheduledExecutor;
	private Dialog showCompSingleLessDialog;
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	/**
	 * quit stops each of these helper threads and the timer and sets the fields to null.
	 * th_CheckCamera, th_CheckConnectOk, th_WakeupP2P and th_P2PLiveCheckTimer are only created
	 * while their field is null, so each runs at most once between quits.
	 */
	private CheckCameraConnect th_CheckCamera;
	CheckConnectOk th_CheckConnectOk;
	Timer th_P2PLiveCheckTimer;
	private WakeUpThread th_WakeupP2P;
	ConnectThread th_wakeup;
	private TextView to_sd;
	private TextView tv_battery_me;
	private TextView tv_cat_anger;
	private TextView tv_cat_happy;
	private TextView tv_cat_relaxed;
	private TextView tv_cat_sad;
	private TextView tv_deviceOffline;
	private TextView tv_dog_anger;
	private TextView tv_dog_happy;
	private TextView tv_dog_relaxed;
	private TextView tv_dog_sad;
	TextView tv_tips_sleepmode;
	private TextView tv_wifiSignal;
	private View video_point;
	private View view_deviceOffline;
    /**
     * Set by the iv_center touch listener in setTouch: x1 and y1 on ACTION_DOWN, x and y on
     * ACTION_MOVE. The move values are passed to getDirection.
     */
    float x = 0, y = 0;
    float x1 = 0, y1 = 0;
	/**
	 * Main-looper handler that delays the guide dialog by 500 ms; getHandlers also lists it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Video view from the layout. Each setupViewInPortraitLayout call replaces it and first
	 * detaches the camera from the previous view.
	 */
	private Monitor monitor = null;
    // 摄像头
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	private String mConnStatus = "";
	/**
	 * -1 until the first reply of type 883 brings a flip value in 0..3. A byte outside that range
	 * leaves it unchanged.
	 */
	private int mFilpMode = -1;
	/**
	 * mIsRecording, mIsListening and mIsSpeaking mirror the recording and audio state. Every audio
	 * toggle in this class sets listening and speaking together, so at most one of the two is true
	 * afterwards.
	 */
	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private boolean showUi = false;
	/**
	 * Only read by quit, where it decides whether audioThread is stopped and the monitor detached
	 * there.
	 */
	private boolean bAudiocacheInit = false;
	/**
	 * Countdown thread used by handler case 101 and quit. Case 101 calls stopThread on it
	 * directly, so it must exist before such a message is sent.
	 */
	private RadioCacheThread audioThread = null;
	private int reflashQualitCount = 0;
	private int nCameraStatus = 0;
	private int nProgres = 0;
	private boolean isProgressruning = false;
	private boolean isFirstHandle = false;
	private int mMonitorHeight = 0;
	private int mMonitorWidth = 0;
	private LinearLayout layoutMonitor = null;
	private LinearLayout panel_bottomlive_land = null;
	private RelativeLayout pancel_headlive_land = null;
	private LinearLayout pancel_radiogroup_land = null;
	private Button btnCenter = null;
	private ImageView btnBack2Main = null;
	/**
	 * Layout mode. onCreate and Event_ReloadCamera set 2, which receiveMonitorInfo and handler
	 * case 103 treat as the current layout. Any other value takes the branches that use the
	 * landscape-only views.
	 */
	private int nScreenMode = 0;
	private boolean bShowPort = false;
	private boolean bManualLand = false;
	private ImageButton btnMirrorUdLand = null;
	private ImageButton btnMirrorLrLand = null;
	private ImageButton btnPtzUdLand = null;
	private ImageButton btnPtzLrLand = null;
	private ImageButton btnTalkLand = null;
	private ImageButton btnListenLand = null;
	private ImageButton btnSnapLand = null;
	private Button btnCenterLand = null;
	private ImageButton btnMinLand = null;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	private boolean bisClickMirrorLr = false;
	private boolean bisClickMirrorUd = false;
	private boolean bisSetScreen = false;
	/**
	 * -1 until a type 803 reply brings a value in 0..5. initStreamQuality maps it onto the three
	 * quality buttons.
	 */
	private int mVideoQuality = -1;
	private boolean bShowSetting = false;
	private boolean bisRecordOk = false;
	private boolean bisClickPtzLr = false;
	private boolean bisClickPtzUd = false;
	private boolean bisGetFilpMode = false;
	private int nExtraEventType = 0;
	private int Share_type = 1;
	private ProgressDialog mRecordProgressDialog = null;
	private boolean isTimerRuning = false;
	private int record_running_time = 0;
	private boolean bOpenBroadcastSys = true;
	/**
	 * -1 means unknown. Replies of type -2147483645 set it from byte 8. The eco toggle shows
	 * checked when it is 0, and the value 1 shows the high-energy tip.
	 */
	private int mSleepMode = -1;
	/**
	 * Connection phase. 0 means no reconnect started, 1 means a reconnect is running or done, 2
	 * means a sleeping device is being woken (initmCamera Mode 1). Cases 38402 to 38406 read it so
	 * that a second reconnect is not started.
	 */
	private int mIsDevConnected = 0;
	//是否显示模式控制
	private boolean mIsShowSleepMode = false;
	/**
	 * Kept so that onDestroy can unregister the callback that listenConnectChance registers.
	 */
	private ConnectivityManager.NetworkCallback mNetworkCallback;

	// 1: no permission toast, 2: save record, 3: show save dialog, 5: reconnect device
	private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			// listenConnectChance posts 2 from onLost and 3 from onAvailable. Handler case 811
			// removes pending 5 messages once the stream reply arrives. onStop drops every pending
			// message, so queued network events do not run after the screen stops.
			int what = message.what;
			if (what != 1) {
				if (what != 2) {
					if (what != 3) {
						if (what == 5) {
							Log.d(getClass().getSimpleName(), "handleMessage:receiveSessionInfo  reconnectDevice");
							reconnectDevice();
						}
					} else {
						showRecodeSaveDialog();
					}
				} else {
					SaveRecord();
				}
			} else {
				ToastView.centerShow(mContext, LangComm.getString("no_premission"));
			}
			super.handleMessage(message);
		}
	};

	/**
	 * Main-thread dispatcher for everything the SDK callbacks forward. receiveIOCtrlData uses the
	 * IO-control type as what and puts the payload under "data". receiveSessionInfo and
	 * receiveChannelInfo use the result code, and this class posts its own codes 98 to 115. All of
	 * these share one switch, so a new internal code must not reuse a value already handled here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// Internal messages often carry no bundle entries. avChannel then falls back to 0 and
			// arrayByte to null. Cases that index arrayByte depend on the message being a real
			// IO-control reply.
			Bundle bundle = msg.getData();
			int avChannel = bundle.getInt("avChannel");
			byte[] arrayByte = bundle.getByteArray("data");

			switch (msg.what) {
			case 1010:
				break;
			// 1011 equals 0x03f3, the what that Serv_DelDevWorker posts after an unbind request.
			// The code inside is not checked here: the list is notified with event 276 and the
			// screen quits with 265.
			case 1011:
				showProgressDlg(false);
				EventBus.getDefault().post(new EBFragment(276, mDevUID));
				HandleDevOkBackToMain();
				break;

			// Known types that need no handling. Listing them keeps them out of the default log
			// line.
			case -2147483647:
			case 807:
			case 809:
			case 8306:
			case 8406:
				break;

			// Changes only the status text; the offline view is left as it is.
			case 1:
				if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
					mConnStatus = LangComm.getString("connstus_connecting");
				}
				break;
			// Marks online only when the reported channel is the selected one and both the session
			// and that channel are connected.
			case 2:
				if (mCamera != null && mCamera.isSessionConnected() && avChannel == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
					mConnStatus = LangComm.getString("online");
					view_deviceOffline.setVisibility(View.GONE);
				}
				break;
			// Cases 3 to 8 report a lost or failed connection. Each stops any active recording so
			// the phone file or device recording is closed.
			case 3:
				mConnStatus = LangComm.getString("offline");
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
				if (mCamera != null) {
					mConnStatus = LangComm.getString("dev_connect_fail");
					view_deviceOffline.setVisibility(View.VISIBLE);
				}
				StopRecord();
				break;
			case 8:
				mConnStatus = LangComm.getString("dev_connect_fail");
				StopRecord();
				break;

			// Reply logged as the audio-out-format response. Setting DevStartShowResp to 1 lets
			// CheckConnectOk and the 12 s timer see the stream as started. Pending reconnect
			// messages (what 5) are dropped before the show begins.
			case 811:
				DevStartShowResp = 1;

				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText("");
				}

				mMessageHandler.removeMessages(5);
				MLog.i(TAG, "AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP");
				StartCameraShow();
				break;

			// Reply to the type 800 request sent by changeVideoQuality, which had stopped the
			// stream first, so the show is restarted here.
			case 801:
				MLog.i(TAG, "AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP");
				StartCameraShow();
				break;

			// Format result: byte 4 is 0 on success. A reply of 4 bytes or fewer only closes the
			// progress dialog.
			case 897:
				showProgressDlg(false);
				if (arrayByte != null && arrayByte.length > 4){
					if (arrayByte[4] == 0) {
						//格式化成功
						ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this,LangComm.getString("Format_completed_"));
					}else{
						//格式化失败
						ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this,LangComm.getString("Format_failed_"));
					}
				}
				break;
			// Reply to the 928 query from checkUpdateTimeZone. It stores the device offset,
			// compares it with the phone and may offer a change dialog, then formats the device
			// date.
			case 929:
				AppLog.Loge("时区判断");
				SetDeviceTimezoneVal(mDevice,mCamera,arrayByte);
				GetTimezoneCheckIsSameValue(mCamera);

				if (mCamera != null){
					UiSetDevDate(mCamera.getGMTDiff());
				}
				break;
			// Reply to the 944 timezone change. Re-sending the 810 query leads to a new 811 reply
			// and so to StartCameraShow.
			case 945:
				AppLog.Loge("时区修改成功");

				//同步时区成功后，重新开启连接
				LiveCheckAliveAndRestartShow();
				break;

			// Only code 20000 is forwarded to the list, as EventBus event 277.
			case 1015:
			case 1020:
				int code = bundle.getInt("code");
				if (code == 20000) {
					EventBus.getDefault().post(new EBFragment(277, Integer.valueOf(code)));
				}
				break;

			case 98:
				break;
			// Posted by receiveFrameInfo on every frame-info callback. The loader hides once a
			// nonzero frame rate has been stored.
			case 99:
				if(progressbar_loading != null && mVideoFPS > 0){
					progressbar_loading.setVisibility(View.GONE);
				}
				break;

			// Asks the media scanner to index the last phone recording. Each stop path posts this
			// message.
			case 100:
				if(lastRecordfile != null){
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(lastRecordfile)));
					sendBroadcast(intent);
				}
				break;
			// An arg1 of 0 or less ends a talk session: speaking switches back to listening, then
			// the countdown thread is stopped.
			case 101:
				if(msg.arg1 <= 0){
					if(mIsSpeaking == true) {
						mCamera.stopSpeaking(mSelectedChannel);
						mCamera.startListening(mSelectedChannel,true,MyCamera.AUDIORECORD_LIVEMODE);
						mIsListening = true;
						mIsSpeaking = false;
					}
					audioThread.stopThread();
				}
				break;
			case 102:
				break;
			// Quality byte at offset 4. A value outside 0..5 keeps the previous quality, but the
			// buttons are refreshed anyway.
			case 803:
				byte quality = arrayByte[4];
				if(quality >= 0 && quality <= 5){
					mVideoQuality = (int) quality;
				}
				initStreamQuality();
				break;
			// The flip mode is taken from the first 883 reply only. bisGetFilpMode latches, so
			// later replies are ignored.
			case 883:
				byte flip =  arrayByte[4];

				if (!bisGetFilpMode){

					if(flip >= 0 && flip <= 3){
						mFilpMode = (int) flip;
					}
					initMirrorBtn();
					bisGetFilpMode = true;
				}
				break;
			case 103:
				if (nScreenMode == 2) {
					bShowPort = false;
				}
				break;

			// Flips bShowPort on every PTZ extra event; receiveExtraInfo maps event type 2 to 104.
			case 104:
				if (bShowPort) {
					bShowPort = false;
				} else {
					bShowPort = true;
				}
				break;
			case 105:
				MLog.i("Livesupport","audio get msg.what ["+msg.what+"]");
				break;
			case 106:
				break;
			// Last step of quit. It returns uid, uuid, channel and arg1 as "cmd" to the caller and
			// finishes. Example: HandleDevOkBackToMain passes 265, so the caller receives cmd 265.
			case 107:
				int cmd = msg.arg1;
				Bundle mBundle = new Bundle();
				mBundle.putString("dev_uuid", mDevUUID);
				mBundle.putString("dev_uid", mDevUID);
				mBundle.putByteArray("snapshot",null);
				mBundle.putInt("camera_channel", mSelectedChannel);
				mBundle.putInt("cmd", cmd);
				Intent mIntent = new Intent();
				mIntent.putExtras(mBundle);
				setResult(RESULT_OK, mIntent);
				finish();
				overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
				break;
			// Posted by firstFrameHandle, so the video view becomes visible only once a frame or a
			// frame index has arrived.
			case 108:
				monitor.setVisibility(View.VISIBLE);
				break;
			case 109:
				if (pancel_radiogroup_land != null && pancel_radiogroup_land.getVisibility() == View.GONE) {
					pancel_radiogroup_land.setVisibility(View.VISIBLE);
					MLog.i(TAG, "0414 Runnable STS_MONITOR_CLICK_SCREEN_DOWN_FIRSTTIME");
				}
				break;
			case 110:
				if (pancel_radiogroup_land != null && pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
					pancel_radiogroup_land.setVisibility(View.GONE);
				}
				break;
			case 111:
				break;
			case 112:
				String file = bundle.getString("file");
				showQuickOption(file);
				break;
			// 113 and 114 come from ConnectThread: 113 once when the device is found asleep, 114
			// when its loop ends.
			case 113:
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
				}
				break;
			case 114:
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText("");
				}
				break;
			case 115:
				AppLog.Loge("机器狗唤醒失败");
				break;
			// Needs at least 9 bytes, and only replies whose byte 4 is 0 are applied, with byte 8
			// becoming mSleepMode. Example: byte 8 = 1 gives an unchecked eco toggle and the
			// high-energy tip, 0 gives a checked toggle and clears the tip. The toggle is touched
			// only while progressbar_get_eco_mode is set by the more-items dialog.
			case -2147483645: // 查询当前情景模式的回调，节能模式等信息
				if(arrayByte != null && arrayByte.length > 8) {
					byte result = arrayByte[0];
					byte mode =  arrayByte[4];

					if(mode == 0){
						mSleepMode = arrayByte[8];
						if (progressbar_get_eco_mode != null){
							progressbar_get_eco_mode.setVisibility(View.GONE);
							btn_set_eco.setVisibility(View.VISIBLE);
							btn_set_eco.setChecked((mSleepMode == 0)?true:false);
						}

						//打开节能模式时增加以下提示“已关闭休眠,使用高能耗方式运行”
						if (tv_tips_sleepmode != null) {
							if (mSleepMode == 1) {
								tv_tips_sleepmode.setText(LangComm.getString("close_sleep_use_high_energy"));
							} else {
								tv_tips_sleepmode.setText("");
							}
						}
					}
				}
				break;
			case -2147483643: // 设置当前情景模式的回调
				if(arrayByte != null && arrayByte.length >= 8) {
					byte result = arrayByte[0];
					byte mode =  arrayByte[4];
				}
				break;
			case 24624: // 电量回调
				parseBatteryByData(arrayByte);
				break;

			// Reply to the 8360 manual-record request. Byte 0 must be 0 for any effect, then byte
			// 1 selects: 0 flips mIsRecording and starts the timer, 1 reports a missing SD card, 2
			// and 3 a time limit. Setting isGetManualRecorderResp keeps the 8 s fallback from
			// dismissing the dialog again.
			case 8361:
				byte result =  arrayByte[0];
				byte error =  arrayByte[1];
				isGetManualRecorderResp = true;
				showProgressDlg(false);
				MLog.i("Livesupport", "IOTYPE_USER_IPCAM_MANUL_RECORD_SETTING_RESP" + msg.what + "]result[" + error + "]");
				if (result == 0){
					switch (error) {
					case 0:{
						mIsRecording = !mIsRecording;
						if(btnRecord != null){
							btnRecord.setImageResource(R.drawable.ic_new_video_select);
						}
						TimerHandleStart();
					}
					break;
					case 1:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
						break;
					case 2:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						break;
					case 3:
						ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
						break;
					}
				}

				break;
			// Reply to the 8425 signal query. Bytes 0..31 are copied into bssid, byte 32 is the
			// level and byte 33 the result, so at least 34 bytes are expected. A result of 0
			// updates the icon and schedules the next query.
			case 8426:
				AppLog.Loge("成功获取当前连接 wifi 的信号强度");

				rl_wifiSignal.setVisibility(View.VISIBLE);

				byte[] bssid = new byte[32];
				System.arraycopy(arrayByte,0,bssid,0,bssid.length);
				byte signal_level =  arrayByte[32];
				byte signal_result =  arrayByte[33];

				AppLog.Loge("获取的值为ssid："+AppUtils.AVgetString(bssid)+"---signal_level:"+signal_level+"---signal_result:"+signal_result);

				if (signal_result == 0){
					dealWithWifiSignalLevel(signal_level);
				}else{
					AppLog.Loge("获取wifi 的信号强度失败");
				}

				break;

			case 38144:
				StopRecord();
				break;
			case 8319:
				byte[] tty = bundle.getByteArray("data");
				DevHandle_ParseTTYCommand(tty,null,null);
				break;
			case 817:

				if(CommonMethod.getDevIsEnableSleepMode(AppUtils.getVersion(Packet.byteArrayToInt_Little(arrayByte,32)),"1.0.0.17")){
					//支持显示
					mIsShowSleepMode = true;
				}else{
					//不支持显示
					mIsShowSleepMode = false;
				}
				showOrHideSleepMode();
				break;

			case 38401:
				MLog.i(TAG, "WAKEUP_RESULT_CLIENT_S_ROUSEING");
				break;
			// Acts only when no reconnect has started (0) or a sleeping device is being woken (2).
			// From 0 it starts the wake-up reconnect thread, and in both cases it then marks 1 and
			// starts the 10 s connection check. Example: during the Mode 1 wake-up, 2 means no
			// extra reconnect is started here.
			case 38402:
				if (mIsDevConnected != 2 && mIsDevConnected != 0) {
					break;
				}
				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("connstus_connecting"));
				}
				MLog.i(TAG, "mIsDevConnected[" + mIsDevConnected + "]");
				if (mIsDevConnected == 0) {
					LiveDevReconnectWakeup();
				}
				mIsDevConnected = 1;
				ThCheckCameraConnectAfterWakeup();
				break;
			// 设备离线时重新唤醒
			case 38403:
			case 38404:
			case 38406:
				MLog.i("Livesupport", "WAKEUP_RESULT_CLIENT_S_DEV_OFFLINE [" + mDevUID + "]");
				if (mIsDevConnected != 1) {
					LiveDevReconnectWakeup();
					mIsDevConnected = 1;
				}
				break;
			default:
				MLog.i("Livesupport","msg.what ["+msg.what+"]");
				break;
			}

			super.handleMessage(msg);
		}
	};

    /**
     * Delay before the first signal heartbeat after onConnected.
     */
    private long HEART_BEAT_RATE_DEFULT = 1000;
    /**
     * Has no message handling of its own and only runs heartBeatRunnable. onDestroy removes the
     * callback and sets the field to null.
     */
    private Handler mHandler_heartBeat = new Handler(Looper.getMainLooper()) {
    };

    /**
     * Set true by sendNextOrder on the first successful signal reply. No code in this class sets
     * it back to false.
     */
    private boolean isGetSignal = false;
    private long HEART_BEAT_RATE_CHECK = 20 * 1000;
    private int failCount = 0;

    /**
     * Runs every HEART_BEAT_RATE_CHECK (20 s). Until the first signal reply it re-sends the query
     * and counts the attempt. After that it only resets failCount, because sendNextOrder then
     * drives the queries.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isGetSignal) {
                failCount = 0;//重置失败次数
            } else {
                failCount++;
                getDevWifiSignal();
            }
            AppLog.Loge("获取信号强度，失败的次数：" + failCount);
            mHandler_heartBeat.postDelayed(this, HEART_BEAT_RATE_CHECK);
        }
    };

    Handler mHandler_sendNext = new Handler(Looper.getMainLooper());

    private int wifiSignalLevel = -1;
    /**
     * shouldShow_Good is set by any reading of 67 or less, shouldShow_Less by one from 68 to 80.
     * dealWithWifiSignalLevel uses them so the weak-signal dialog appears only after a drop from a
     * better reading.
     */
    boolean shouldShow_Good = false;
    boolean shouldShow_Less = false;

    /**
     * Dismisses the weak-signal dialog. Both branches clear shouldShow_Good, and above 80
     * shouldShow_Less is cleared too. Example: dismissed at -85, later readings above 80 keep it
     * hidden until a reading of 67 or less sets shouldShow_Good again. Dismissed at -75,
     * shouldShow_Less stays set, so a later -85 shows it again.
     */
    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Math.abs(wifiSignalLevel) <= 80) {
                shouldShow_Good = false;
            } else {
                shouldShow_Good = false;
                shouldShow_Less = false;
            }
            dismissSingleLessDialog();
        }
    };

    /**
     * Posted 2 s after the wake-up call in initmCamera Mode 1. It marks a reconnect as running,
     * reconnects on a worker thread and starts the 10 s connection check.
     */
    Runnable runnableDelayConnectDev = new Runnable() {
        @Override
        public void run() {
            mIsDevConnected = 1;
            MLog.i(TAG, "runnableDelayConnectDev");
            LiveDevReconnect();
            ThCheckCameraConnectAfterWakeup();// 检测是否是一个已经睡眠的摄像头
        }
    };

    /**
     * Re-entry guards, each 1 while its reconnect thread is running.
     */
    private int LiveDevReconnect_running = 0;
    private int LiveDevReconnectWakeup_running = 0;
    /**
     * Set by initmCamera and cleared by onDestroy. onResume resumes the existing camera when it is
     * true and otherwise reloads the camera and the layout.
     */
    private boolean bNoNeedRoadCamera = false;

    /**
     * False until the first onResume, which only sets it and returns because onCreate has already
     * attached the camera.
     */
    private boolean mIsFirstShowBitmap = false;
    private boolean mIsShowMotorPanel = true;
    //====================================控制方向相关=========================================

    boolean isSend = false;
    /**
     * Joystick state. setRobotDo stores the new direction and restarts the repeat executor only
     * when it differs from oldDirection or nothing is being sent. A touch-up clears isSend.
     */
    int direction = 0;
    int oldDirection = -1;
    float centerX = 0;
    float centerY = 0;

    //====================================控制方向相关=========================================

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Offline devices are rejected before any UI change.
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }

            setVisiableBubble(false);

            // Works only while the channel is connected. Turning listening on stops speaking
            // first; turning it off stops both and passes mIsRecording to stopListening.
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    } else {
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                    ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
                    } else {
                        btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
                    }
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    } else {
                        btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
                    }
                }
            }
        }

    };
    private PermissionDialog mPermissionDialog;


    private final int PERMISSION_RECORDMIC_REQUEST_CODE = 108;
    private final int PERMISSION_WRITESDCARD_REQUEST_CODE = 109;
    /**
     * Offline check first. The talk toggle itself runs only after the microphone permission is
     * granted.
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;
            checkAudioPermission();

        }
    };
    private int grantedCount = 0;
    /**
     * Consumes the touch by returning true when the device is offline, so no snapshot starts.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return true;
            setVisiableBubble(false);
            return snapClick(v, event);
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;
            setVisiableBubble(false);
            toOpenVideo();
        }
    };
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit(0);
        }
    };
    int lastx = 0;
    int lasty = 0;
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forces landscape orientation and shows the landscape presentation with bManualLand
            // set.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            bManualLand = true;
            AppUtils.screenPorAndLandShow(LyComLivePetView2NewCartoonActivity.this, bManualLand);
        }
    };
    /**
     * The quality buttons send levels 1, 3 and 5, the same values as OPT_LIVEQUALITY_HIGH, MID and
     * LOW. The highlight changes at once, even when changeVideoQuality ends up sending nothing.
     */
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the media grid for this device. mIsNoNeedQuit is set first so the onPause
            // caused by the new activity keeps this screen alive. The folders are the storage root
            // plus Snapshot/ or Record/ plus the uid.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                    AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID))
                return;

            mIsNoNeedQuit = true;
            String dev_uid = mDevice.UID;

            String path_str = StorageDataUtils.storageFilePathQ() + "Snapshot/" + dev_uid;
            File mfile_head = new File(path_str);

            String path_strTxt = StorageDataUtils.storageFilePathQ() + "Record/" + dev_uid;
            File mfileTxt = new File(path_strTxt);
            mfileTxt.list();

            Intent intent = new Intent(LyComLivePetView2NewCartoonActivity.this,
                    GridVideoAndImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("record_path", mfileTxt.getAbsolutePath());
            bundle.putString("dev_uuid", mDevice.UUID);
            bundle.putString("dev_uid", mDevice.UID);
            bundle.putString("dev_nickname", mDevice.NickName);
            bundle.putInt("camera_channel", mDevice.ChannelIndex);
            bundle.putString("view_acc", mDevice.View_Account);
            bundle.putString("view_pwd", mDevice.View_Password);
            bundle.putString("snap", mDevice.UID);
            bundle.putString("images_path", mfile_head.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + mfile_head.getAbsolutePath());

            intent.putExtras(bundle);

            startActivity(intent);
        }
    };
    private boolean bOpenMusicControl = false;
    private View.OnClickListener btnPanelMusicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this,
                    mCamera, mDevice))
                return;

            // Toggles the sound bubble. Closing goes through setVisiableBubble so the icon is
            // reset as well.
            if (bOpenMusicControl == false) {
                //判断是不是点开控制界面
                bOpenMusicControl = true;
                imagebutton_music.setImageResource(R.drawable.ic_new_sund_seleced);
                bubble_control.setVisibility(View.VISIBLE);
            } else {
                setVisiableBubble(false);
            }

        }
    };
    /**
     * Set by the 8361 reply and read by the 8 s timeout in Handler_RecordAtDevice_Start.
     */
    private boolean isGetManualRecorderResp = false;
    /**
     * Time of the last frame-info callback with a nonzero frame rate. It stays 0 until then, which
     * keeps the 4 s no-frame rule from firing before any video has arrived.
     */
    private long mlastReceiveFrameInfo = 0;

    /**
     * Two-step talk stop. what 1 disables the talk button and schedules 2 one second later, which
     * re-enables it and switches audio back to listening. 3 and 4 do the same for btnTalkLand,
     * which setupViewInPortraitLayout sets to null, so they then do nothing.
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
                            mCamera.startListening(mSelectedChannel, true,
                                    MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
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
                            mCamera.startListening(mSelectedChannel, true,
                                    MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_new_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(
                                        R.drawable.ic_robot_speak_unselect));
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };
    private View.OnClickListener imgAlbumOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GotoAlbumActivity();
        }
    };
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Called by the Chronometer about once a second. record_running_time grows before the
            // early return, so it also counts while the device is offline.
            record_running_time = record_running_time + 1;
            if(mCamera == null || !mDevice.Online || chronometer == null)
                return;
            MLog.e(TAG, "set time maxtime[" + 60 + "]");
            // Stop once the recording has run for more than one hour
            if (SystemClock.elapsedRealtime()
                    - chronometer.getBase() > 60 * 60 * 1000) {
                // StopRecord stops the timer itself when a recording is active. The explicit stop
                // and reset below cover the case where mIsRecording was already false.
                StopRecord();
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
                HideTimerHide();
                if (btnRecord != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
                }
                ToastView.bottomShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("Record_Completed"),
                        Toast.LENGTH_SHORT);
            }
        }
    };
    private boolean mThCheckDevAlive_Working = false;
    private int CHECKDEVONLINE_TIME = 100;
    private long lastLightPanTime = 0;
    private View.OnClickListener imgMoreOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Event_GotoDeviceInfoComLiveActy();
        }
    };
    private View.OnClickListener imgMoreOldOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showMoreItemDialog();
        }
    };

    /**
     * 1 records on the phone, any other value asks the device to record. refreshUi and
     * initMoreItemDialog read it from the "recType" preference.
     */
    private int Record_type = 1;

    private ManageDevJson delDevjson = null;

    /**
     * True from a robot sound request until its known duration has passed (reConnectRecode). Talk
     * and new sounds are refused meanwhile.
     */
    private boolean isPlayingRobotSound = false;

    private final int MaxValue = 2;
    private long lastPressTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;
    /**
     * Latest accelerometer and magnetic readings, combined into a rotation matrix in
     * onSensorXuanZhuan.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];
	//方向传感器
    SensorEventListener sensorManageListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Registered only through registSensor. Accelerometer events also stamp
            // lastUpdateTime, which onSensorGoByFm uses to ignore stale tilt data. Every event is
            // then passed on for a possible movement command.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values.clone();
                lastX = sensorEvent.values[0];
                lastY = sensorEvent.values[1];
                lastZ = sensorEvent.values[2];
                lastUpdateTime = System.currentTimeMillis();
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values.clone();
            }
            onSensorGoByFm(sensorEvent);
        }


        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
    private final int degreeDefult = 20;
    private final int PACE_degree = 2000;
    private int lastDegree = 0;
    private final int MaxValue_Fm = 2;
    private final int PACE = 2000;
    View.OnClickListener gifRockerViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First tap on the animated rocker hint. The click is recorded for this device so
            // later layouts show the real rocker, then the views are swapped.
            AppUtils.isShowClickMove(mContext,mDevUID);
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        }
    };

    View.OnClickListener gifFeedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // First tap on the animated feed hint. The click is recorded, the real feed button is
            // shown and a feed command is sent at once.
            AppUtils.isShowClickFeedKey(mContext,mDevUID);
            gif_new_feed.setVisibility(View.GONE);
            imagebutton_wakeup.setVisibility(View.VISIBLE);
            sendFeedPand();
        }
    };

	/**
	 * Triggered by mMessageHandler what 5, and skipped while finishing. A full restart runs only
	 * when the session is down and the connect status is not 1: stop show, disconnect, connect,
	 * start channel 0, then send the 810, 808 and 816 queries.
	 */
	private void reconnectDevice() {
		if (mCamera != null&& ! isFinishing()) {
			if (!mCamera.isSessionConnected()&&mCamera.getnConnectStatus()!= 1) {
				mCamera.stopShow(0);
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




	/**
	 * Startup order matters: camera lookup, initValue, layout, then LiveCheckAliveAndRestartShow
	 * and initmCamera, which need the layout's loader view. Nothing but the window flag and
	 * devmode preference is set when the intent has no extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// Keeps the screen on for the whole live session.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


          // Writes devmode 11 into the SerInfo preferences; Event_GotoDeviceInfoComLiveActy writes
          // the same value.
          SharedPreferUtil.setIntVal(this,"devmode","SerInfo",11);

		Bundle bundle = getIntent().getExtras();
		setCanSwipeFinish(false);
		if (bundle != null) {
			// mDeviceInfo must be in the extras, because the log line below and newMCamera
			// dereference it.
			mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");

			mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSaveRecodeDialog!=null&&mSaveRecodeDialog.isShowing()){
						mSaveRecodeDialog.dismiss();
					}
				}
			});
			LgqLogPlus.e("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());

			mDevUID = bundle.getString("dev_uid");
			mDevUUID = bundle.getString("dev_uuid");
			// Camera and device come from the global lists by uid. A camera missing there is built
			// from mDeviceInfo.
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			showCompSingleLessDialog = MyDialog.compSingleLessDialog(mContext,okListener);

			if (mCamera==null) {
				newMCamera();
			}

			mConnStatus = "";
			if (mDevice != null)
				mSelectedChannel = mDevice.ChannelIndex;
			else
				mSelectedChannel = 0;
			Share_type = 1;

			// initValue resets the shared static flags before the check threads started below read
			// them.
			initValue();
			if (!isNetConnected()){
				ToastView.bottomShow(this,LangComm.getString("Please_check_the_network_situation"), Toast.LENGTH_SHORT);
			}
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getOrientation();
			listenConnectChance();
			InitProgressDlg();
			mIsFirstShowBitmap = false;
			nScreenMode = 2;
			// The layout must exist before LiveCheckAliveAndRestartShow and initmCamera, which
			// show progressbar_loading.
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();
			initmCamera();

			// Starts the signal heartbeat, whose first query runs one second from now.
			onCreateHeartBeat();//心跳

			initSound();

			mSleepMode = -1;

			// The guide is shown once per install, keyed by a fixed preference name.
			if (!BleSharedPre.getBoolean(this,"LyComLivePetView2NewActivity",false)) {
				BleSharedPre.putBoolean(this,"LyComLivePetView2NewActivity",true);
				showIndicateDialog();
			}

		}

	}

	/**
	 * Builds a camera for this uid with the "admin" account and mDeviceInfo's password, connects
	 * with retries and starts channel 0. LastAudioMode 1 is set, and the 810 query is sent only if
	 * the channel is already connected.
	 */
	private void newMCamera() {
		AppLog.Loge("-----mCamera---为空");
		mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
		mCamera.setDevMode(mDeviceInfo.getDevMode());
		mCamera.connect_more_times(mDevUID);
		mCamera.start(0, "admin",mDeviceInfo.getView_Password());
		mCamera.LastAudioMode = 1;
		if(mCamera!=null&&mCamera.isChannelConnected(mSelectedChannel)){
			mCamera.sendIOCtrl(0, 810,
					AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		}
	}


	/**
	 * Posted 500 ms late so the target views exist after layout. The list order sets the step
	 * positions used in the callbacks: 0 joystick, 1 feed, 2 rocker, 3 and 4 the up and down
	 * hints, 5 the top spinner, then snap, record, quiet, talk, music, picture/video (11) and more
	 * (12).
	 */
	private void showIndicateDialog() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> views = new ArrayList<>();

				views.add(new IndicateBean(findViewById(R.id.joystick_view), LangComm.getString("ly_showRight"),false));
				// Points at the real feed button once its hint was tapped, otherwise at the
				// animated hint; the rocker step below does the same.
				if (AppUtils.getShowClickFeedKey(mContext,mDevUID)){
					views.add(new IndicateBean(findViewById(R.id.imagebutton_wakeup), LangComm.getString("ly_feed_dog"),false));

				}else views.add(new IndicateBean(findViewById(R.id.gif_new_feed), LangComm.getString("ly_feed_dog"),false));
                if (AppUtils.getShowClickMove(mContext,mDevUID)){
                    views.add(new IndicateBean(findViewById(R.id.rockerView), LangComm.getString("ly_showMid"),false));

                }else views.add(new IndicateBean(findViewById(R.id.gif_rockerView), LangComm.getString("ly_showMid"),false));

				views.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showUp"),false));
				views.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showDown"),false));
				views.add(new IndicateBean(findViewById(R.id.iv_top_spinner), LangComm.getString("ly_function"),true));
				views.add(new IndicateBean(findViewById(R.id.view_snap), LangComm.getString("ly_snap"),true));
				views.add(new IndicateBean(findViewById(R.id.view_record), LangComm.getString("ly_record"),true));
				views.add(new IndicateBean(findViewById(R.id.view_quiet), LangComm.getString("ly_quiet"),true));
				views.add(new IndicateBean(findViewById(R.id.view_talk), LangComm.getString("ly_talk"),true));
				views.add(new IndicateBean(findViewById(R.id.view_music), LangComm.getString("ly_music"),true));
				views.add(new IndicateBean(findViewById(R.id.btn_image_video), LangComm.getString("ly_picture_video"),true));
				views.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"),true));

				IndicateLanscapeDialog.showIndicate(LyComLivePetView2NewCartoonActivity.this, views,new IndicateLanscapeDialog.CompleteListen() {
					@Override
					public void showBefoer(int position) {
						if (position==0){
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.VISIBLE);
							GifDrawable gifFromResource = (GifDrawable) gif_show_go.getDrawable();
							gifFromResource.reset();
							// Each animated hint is restarted from its first frame and loops up to
							// 100 times while its step is shown.
							gifFromResource.setLoopCount(100);
						}else
                        if (position==2) {

                                gif_show_up.setVisibility(View.GONE);
                                gif_show_down.setVisibility(View.GONE);
                                gif_show_move.setVisibility(View.VISIBLE);
                                gif_show_go.setVisibility(View.GONE);
                                GifDrawable gifFromResource = (GifDrawable) gif_show_move.getDrawable();
                                gifFromResource.reset();
                                gifFromResource.setLoopCount(100);

                        }else
						 if (position==3) {

							gif_show_up.setVisibility(View.VISIBLE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
							GifDrawable gifFromResource = (GifDrawable) gif_show_up.getDrawable();
							gifFromResource.reset();
							gifFromResource.setLoopCount(100);

                        }else if (position==4) {
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.VISIBLE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
							GifDrawable gifFromResource = (GifDrawable) gif_show_down.getDrawable();
							gifFromResource.reset();
							gifFromResource.setLoopCount(100);
						}else
						if (position==11){
							setShowOrHide();

						}else {
							gif_show_up.setVisibility(View.GONE);
							gif_show_down.setVisibility(View.GONE);
							gif_show_move.setVisibility(View.GONE);
							gif_show_go.setVisibility(View.GONE);
						}
					}
					@Override
					public void showAfter(int position) {
						// After step 4 the spinner is forced unselected, so setShowOrHide then
						// selects it and shows liear_top, leaving the panel open for the following
						// steps.
						if (position==4) {
							iv_top.setSelected(false);
							showUi = false;
							pancel_quality.setVisibility(View.GONE);
							setShowOrHide();
						}
					}
					@Override
					public void complete() {
						gif_show_up.setVisibility(View.GONE);
						gif_show_down.setVisibility(View.GONE);
						gif_show_move.setVisibility(View.GONE);
						gif_show_go.setVisibility(View.GONE);
					}
				});
			}
		},500);

	}







	/**
	 * Called from onResume for owners only. The listener is registered before the 928 query so the
	 * 929 reply reaches handler. Exceptions go to the crash reporter.
	 */
	private void checkUpdateTimeZone() {
		try {
			if (mCamera != null && mCamera.isSessionConnected()) {
				mCamera.registerIOTCListener(this);
			    mCamera.sendIOCtrl(0,928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}catch (Exception e){
			CrashReport.postCatchedException(e);
		}

	}

	/**
	 * Called for each successful signal reply. The delay before the next query depends on
	 * Math.abs(level): 15000 ms for 50 or less, 10000 ms for 67 or less, otherwise 0. Example: -72
	 * queries again on the next loop pass, so weak signals are polled back to back, one query per
	 * reply.
	 */
	private void sendNextOrder(int wifiSignalStrength) {
		isGetSignal=true;
				int waitTimes_second = 0;
				if ( Math.abs(wifiSignalStrength) <= 50) waitTimes_second = 15000;
				else if (Math.abs(wifiSignalStrength) <= 67) waitTimes_second =10_000;
				mHandler_sendNext.postDelayed(new Runnable() {
					@Override
					public void run() {
						getDevWifiSignal();
					}
				},waitTimes_second);
	}
	/**
	 * Starts the heartbeat on create by the same path as onConnected.
	 */
	public void onCreateHeartBeat() {

		onConnected();
	}


	/**
	 * Removes any pending run first, so repeated calls keep one heartbeat chain.
	 */
	public void onConnected() {

		mHandler_heartBeat.removeCallbacks(heartBeatRunnable);
		mHandler_heartBeat.postDelayed(heartBeatRunnable, HEART_BEAT_RATE_DEFULT);
	}


	/**
	 * Re-reads mCamera from the global list, which also replaces the field. The 8425 query is sent
	 * only while the session is connected, and its reply arrives as handler case 8426.
	 */
	public void getDevWifiSignal() {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera!=null&&mCamera.isSessionConnected()) {
			AppLog.Loge("发送指令获取当前连接 wifi 的信号强度");
			mCamera.sendIOCtrl(0, 8425,
					IotCameraMethod.SMsgGetCurWifiSinnalReq.parseContent());
		}
	}

	// Shows the wifi signal level and schedules the next signal query.
	private void dealWithWifiSignalLevel(int wifiSignalStrength) {

		// Schedules the next query before updating the UI. Icons follow Math.abs(level): 50 or
		// less, 67 or less, 80 or less, above 80. The dialog shows at 68..80 only after a reading
		// of 67 or less, and above 80 after any better reading. Example: -60 then -75 shows it;
		// -75 right after start does not.
		sendNextOrder(wifiSignalStrength);
			wifiSignalLevel = wifiSignalStrength;
		// The raw number is shown only in the "ceshi" channel build.
		if( ManifestUtil.getChannel(mContext).equals("ceshi")) {
			tv_wifiSignal.setVisibility(View.VISIBLE);
			tv_wifiSignal.setText(wifiSignalStrength + "");
		}else{tv_wifiSignal.setVisibility(View.GONE);}

		if ( Math.abs(wifiSignalStrength) <= 50) {
			shouldShow_Good=true;
			dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_1);
			}
		else if (Math.abs(wifiSignalStrength) <= 67)   {
			shouldShow_Good=true;
			dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_2);
						}
		
		
		else if(Math.abs(wifiSignalStrength)<=80) {
					// Marks that a 68..80 reading happened, so a later drop above 80 shows the
					// dialog even without a reading of 67 or less.
					shouldShow_Less=true;
					if (shouldShow_Good){showSingleLessDialog();}else dismissSingleLessDialog();
					iv_wifiSignal.setImageResource(R.drawable.wifi_single_3);
				}
		else if(Math.abs(wifiSignalStrength)>80)  {
			// Above 80 the dialog shows whenever any better reading has been seen since the last
			// dismissal by okListener.
			if (shouldShow_Less||shouldShow_Good) showSingleLessDialog();
			else dismissSingleLessDialog();
			
			iv_wifiSignal.setImageResource(R.drawable.wifi_single_4);
					
		}
	}

	/**
	 * Shown only while not finishing and not already visible. Its width is 53.3 % of the display
	 * width, for example (int)(1920 * 0.533) = 1023 px.
	 */
	private void showSingleLessDialog() {
		if (!isFinishing()&&showCompSingleLessDialog!=null&&!showCompSingleLessDialog.isShowing()){
			showCompSingleLessDialog.show();
			Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			WindowManager.LayoutParams p = showCompSingleLessDialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.533);   //宽度设置为屏幕的0.533
			showCompSingleLessDialog.getWindow().setAttributes(p);     //设置生效
		}
	}

	/**
	 * Dismisses only while the activity is not finishing and the dialog is showing.
	 */
	private void dismissSingleLessDialog(){
		if (!isFinishing()&&showCompSingleLessDialog!=null&&showCompSingleLessDialog.isShowing()){
			showCompSingleLessDialog.dismiss();
		}
	}

	/**
	 * Chooses how to bring the session up. The listener is registered first so every reply reaches
	 * handler. bNoNeedRoadCamera is set so later resumes take the lighter path.
	 */
	private void initmCamera() {
		if (mCamera != null) {
			bNoNeedRoadCamera = true;

			mCamera.registerIOTCListener(this);

			// Tests session state and the device Status text. The outer test is false only when
			// Status equals the localized "Sleeping" and the session is not both connected and
			// online; that case is Mode 1 below. Inside, Mode 2 is online but unconnected, Mode 3
			// is connected and online, Mode 4 everything else.
			if (((this.mCamera.isSessionConnected() && (this.mDevice.Online == true)) || !this.mDevice.Status.equals(LangComm.getString("Sleeping")))) {
				// Mode 2 wakes the device, reconnects on a worker thread and checks the session
				// again after 10 s.
				if (!this.mCamera.isSessionConnected() && (this.mDevice.Online == true) && (this.mDevice.Status.equals(LangComm.getString("online")))) {
					//在线但会话未连接：唤醒连接后重连通道
					if (tv_tips_sleepmode != null) {
						tv_tips_sleepmode.setText(LangComm.getString("connstus_connecting"));
					}
					MLog.i(TAG, "Mode 2");
					mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
					mIsDevConnected = 1;
					LiveDevReconnect();
					ThCheckCameraConnectAfterWakeup();
				} else if (this.mCamera.isSessionConnected() && this.mDevice.Online == true) {
					// Mode 3: the session is already live, so only the queries are sent.
					// CheckConnectOk waits about 5 s and the timer 12 s for the 811 reply before
					// reconnecting.
					MLog.i(TAG, "Mode 3");
					//会话已连接且在线：直接查询音频格式和设备信息
					mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
					mIsDevConnected = 1;
					this.mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
					this.mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					ThreadCheckSessionIsOk(false, mDevice.getbIsNewApi());
					ThreadCheckP2PConnectIsOk();
				} else {
					// Mode 4 wakes with the second argument true and leaves mIsDevConnected at 0,
					// so a later 38402 reply starts the wake-up reconnect.
					mIsDevConnected = 0;
					//其他情况：再次唤醒连接
					mCamera.connect_Wakeup(mDevUID, true, mDevice.getbIsNewApi());
					MLog.i(TAG, "Mode 4");

					if (tv_tips_sleepmode != null) {
						tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
					}
				}
			} else {
				//休眠且未连接：唤醒设备，2秒后延时连接
				mCamera.connect_Wakeup(mDevUID, false, mDevice.getbIsNewApi());
				// Mode 1: 2 marks the wake-up phase. The delayed runnable reconnects after 2 s,
				// and CheckConnectOk gets a sixfold window of about 30 s.
				mIsDevConnected = 2;
				handler.postDelayed(runnableDelayConnectDev, 2000);
				ThreadCheckSessionIsOk(true, mDevice.getbIsNewApi());
				MLog.i(TAG, "Mode 1");

				if (tv_tips_sleepmode != null) {
					tv_tips_sleepmode.setText(LangComm.getString("Wake_up___"));
				}
			}
			// The reconnect guard is reset and the loader shown for every mode.
			LiveDevReconnect_running = 0;
			progressbar_loading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One-shot task run by th_P2PLiveCheckTimer. When the session is connected but no 811 reply
	 * has set DevStartShowResp, it reconnects and starts the 10 s camera check.
	 */
	public class P2PLiveviewRespTimerTask extends TimerTask {
		private final String TAG = P2PLiveviewRespTimerTask.class.getSimpleName();
		MyCamera camera;

		public P2PLiveviewRespTimerTask(MyCamera camera) {
			this.camera = camera;
		}

		@Override
		public void run() {
			if (camera.isSessionConnected() && DevStartShowResp == 0) {
				//会话已连接但通道仍未开启时，重新连接
				mIsDevConnected = 1;
				LiveDevReconnect();
				ThCheckCameraConnectAfterWakeup();
			}
		}
	}

	/**
	 * Schedules the task 12 s ahead. A timer that already exists is left alone, and quit cancels
	 * it and clears the field.
	 */
	private void ThreadCheckP2PConnectIsOk() {
		if (null == th_P2PLiveCheckTimer) {
			P2PLiveviewRespTimerTask task = new P2PLiveviewRespTimerTask(mCamera);
			th_P2PLiveCheckTimer = new Timer();
			th_P2PLiveCheckTimer.schedule(task, 12000);
		}
	}

	/**
	 * Starts one CheckConnectOk for the current camera. isCheckContinum extends its wait from 5 s
	 * to 30 s.
	 */
	private void ThreadCheckSessionIsOk(boolean isCheckContinum, boolean isHasluxin) {
		if (null == th_CheckConnectOk) {
			th_CheckConnectOk = new CheckConnectOk(mCamera, mDevUID, isCheckContinum, isHasluxin);
			th_CheckConnectOk.start();
		}
	}

	/**
	 * Resets per-session counters and the static DevStartShowResp, so a new screen does not
	 * inherit the previous stream reply.
	 */
	private void initValue() {
		bIsUiNeedUpdate = false;
		record_running_time = 0;
		mVideoFPS = 0;

		mIsDevConnected = 0;
		DevStartShowResp = 0;
		LiveDevReconnect_running = 0;
	}

	/**
	 * Restart path used by onCreate, onResume, Event_ReloadCamera and case 945. mCamera is re-read
	 * first; if the uid is not in the global list the method returns with mCamera now null.
	 * Otherwise the 810 query is sent, and its 811 reply calls StartCameraShow.
	 */
	private void LiveCheckAliveAndRestartShow() {
		if (null == (mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList))) {
			return;
		}
		progressbar_loading.setVisibility(View.VISIBLE);
		try {
			this.mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		} catch (Exception e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Full reconnect on a worker thread: disconnect, connect with retries, start channel 0, query
	 * audio format and device info, then sleep mode and battery. Calls while the guard is 1 return
	 * at once.
	 */
	private void LiveDevReconnect() {
		try {
			MLog.i(TAG, "LiveDevReconnect[start]");
			if (LiveDevReconnect_running == 1) {
				return;
			}
			if (null == mCamera) {
				newMCamera();
				// After newMCamera, mCamera is set, so this second call goes on to the thread and
				// does not recurse again.
				LiveDevReconnect();//再来一次
				return;
			}
			new Thread() {
				@Override
				public void run() {
					LiveDevReconnect_running = 1;
					if (mCamera != null) {
						mCamera.disconnect();
						MLog.i(TAG, "LiveDevReconnect[start]111");
						mCamera.connect_more_times(mDevUID);
						MLog.i(TAG, "LiveDevReconnect[start]222");
						if (mCamera != null) {
							mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
						}
						MLog.i(TAG, "LiveDevReconnect[]");
						if (mCamera != null) {
							mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
							mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							GetDevSleepMode();
							//支持休眠后，得再次获取电量
							IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
						}
					}
					LiveDevReconnect_running = 0;
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries supported streams, video mode and stream control, then sends the phone time as
	 * seconds since the epoch plus the zone offset in minutes. Example: a +5:30 zone gives
	 * 19,800,000 ms / 60,000 = 330.
	 */
	private void SendAfterShowUi(MyCamera camera) {
		if (camera != null) {
			camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			camera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
			camera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
			// 发送时间日期同步
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
			int timezone = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / (60 * 1000);
			camera.sendIOCtrl(0, 8274, AVIOCTRLDEFs.SMsgAVIoctrlSetTime.parseContent((int) (c.getTimeInMillis() / 1000), timezone));
		}
	}

	/**
	 * Starts one WakeUpThread; later calls do nothing until quit clears th_WakeupP2P.
	 */
	private void LiveDevReconnectWakeup() {
		MLog.i(TAG, "LiveDevReconnect[start]");
		if (LiveDevReconnectWakeup_running == 1) {
			return;
		}
		if (null == th_WakeupP2P) {
			th_WakeupP2P = new WakeUpThread();
			th_WakeupP2P.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops pending network messages, so a save or dialog queued by the network callback does
		// not run after the screen stops.
		mMessageHandler.removeCallbacksAndMessages(null);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MLog.i(TAG, "onPause");
		LgqLogPlus.d("onPause1111111");
		// A running recording is stopped and flagged as saved, so the next onResume shows the
		// saved-record dialog. Audio and show stop and the monitor is detached; then the screen
		// quits unless another activity of this app was started on purpose.
		SaveRecord();
		bisLiveViewShow = false;
		if (mCamera != null) {
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
		}
		if (null != monitor) {
			monitor.deattachCamera();
		}
		if (!mIsNoNeedQuit) {
			quit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.Loge("LyComLivePetView2NewActivity", toString());
		// The timezone check runs only for owners (getIsOwner() == 1).
		if (null != mDeviceInfo) {
			if (mDeviceInfo.getIsOwner() == 1) {
				//判断是否为拥有者，只有拥有者才有此功能
				checkUpdateTimeZone();
			}
		}
		LgqLogPlus.d("tartShow1111111");
		showRecodeSaveDialog();

		LinyuMainFragmentActy.isTh_AutoConnectPause = false;
		mIsNoNeedQuit = false;
		bisLiveViewShow = true;
		// The first resume after onCreate returns here, because initmCamera has already connected.
		if (!mIsFirstShowBitmap) {
			mIsFirstShowBitmap = true;
			return;
		}
		checkTalkState();
		MLog.i(TAG, "onResume [" + bNoNeedRoadCamera + "]");
		// Later resumes reuse the live camera: restart the show, restore listening or speaking,
		// and re-attach the monitor. Without the flag the camera and layout are reloaded instead.
		if (bNoNeedRoadCamera && mCamera != null) {

			if (mCamera != null) {
				LiveCheckAliveAndRestartShow();

				if (mIsListening)
					mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
				if (mIsSpeaking)
					mCamera.startSpeaking(mSelectedChannel);

				if (monitor != null) {
					try {
						monitor.attachCamera(mCamera, mSelectedChannel, 2);

						monitor.registerMonitor(this);
					} catch (Exception e) {
						AppLog.Loge("出现异常 monitor.attachCamera");
						e.printStackTrace();
					}
				}
			}
		} else {
			MLog.i(TAG, "Event_ReloadCamera]");
			Event_ReloadCamera();
			bNoNeedRoadCamera = true;
		}
		// Runs refreshUi only when another screen set bIsUiNeedUpdate.
		if (bIsUiNeedUpdate) {
			MLog.i("ui广播", "--------resume-----------");
			refreshUi();
		}
	}

	/**
	 * Rebuilds the layout with a fresh Monitor and restarts the show. bisSetScreen is cleared so
	 * the new view is measured again. Returns at once when no camera is set.
	 */
	private void Event_ReloadCamera() {
		if (ObjectUtil.isNullOrEmpty(mCamera)) {
			return;
		}
		MLog.i(TAG, "mCam[" + (mCamera == null ? "error" : "ok"));
		MLog.i(TAG, "mDevice[" + (mDevice != null ? "ok" : "error"));
		if (mCamera != null) {

			mCamera.registerIOTCListener(this);

			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			MLog.i(TAG, "123 liveview[" + mCamera.isSessionConnected() + "]online [" + mDevice.Online + "]");
			if ((mCamera.isSessionConnected() && (mDevice.Online == true))
					|| mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
			}
			LiveCheckAliveAndRestartShow();
		}
	}

	/**
	 * Re-reads the record type (default 1, phone) and clears bIsUiNeedUpdate.
	 */
	private void refreshUi() {
		if (ObjectUtil.isNullOrEmpty(mCamera)) {
			return;
		}
		Record_type = SharedPreferUtil.getIntVal(LyComLivePetView2NewCartoonActivity.this, "recType", "UserInfo", 1);
		Share_type = 1;

		bIsUiNeedUpdate = false;
	}


    /**
     * setContentView replaces the whole view tree, so every view field is re-bound here. The
     * landscape-only fields are nulled, the state-driven views are refreshed, and the camera is
     * attached to the new Monitor last.
     */
    private void setupViewInPortraitLayout() {

        setContentView(R.layout.live_pet_lanscape_monitor_new_cartoon);

        rockerView = findViewById(R.id.rockerView);

        AppUtils.getDarkModeStatus(mContext);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.iv_new_move);
        rockerView.setmRockerBitmap(drawable);

        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(imgMoreOnClickListner);

        feed_selnerel = findViewById(R.id.feed_selnerel);
        imagebutton_wakeup = findViewById(R.id.imagebutton_wakeup);
        tv_tips_sleepmode = findViewById(R.id.tv_tips_sleepmode);


        pancel_image = findViewById(R.id.pancel_ctrl);
        pancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedPand();
            }
        });

        gif_new_feed = (GifImageView) getView(R.id.gif_new_feed);
        gif_rockerView = (GifImageView) getView(R.id.gif_rockerView);
        // The feed and rocker hints stay animated until first tapped for this device; the stored
        // flags then show the real controls.
        if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
            //显示免喂狗粮图片 和免喂圆点 已经按下过
            gif_new_feed.setVisibility(View.GONE);
            imagebutton_wakeup.setVisibility(View.VISIBLE);
        } else {
            //显示免喂狗粮 gif
            gif_new_feed.setVisibility(View.VISIBLE);
            imagebutton_wakeup.setVisibility(View.GONE);
        }
        gif_new_feed.setOnClickListener(gifFeedClickListener);

        if (AppUtils.getShowClickMove(mContext, mDevUID)) {
            //显示移动图片  已经按下过
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        } else {
            //显示移动 gif
            rockerView.setVisibility(View.GONE);
            gif_rockerView.setVisibility(View.VISIBLE);
        }
        gif_rockerView.setOnClickListener(gifRockerViewClickListener);

        // Rocker drag. The IO-control send queue is limited to 7 at start and set to 20 on finish,
        // and moves are ignored until a nonzero frame rate has arrived.
        if (rockerView != null) {
            rockerView.setOnDistanceLevelListener(new RockerView.OnDistanceLevelListener() {
                @Override
                public void onStart() {
                    if (mCamera != null) {
                        mCamera.setSendIOCtrlMaxSize(7);
                    }
                }

                @Override
                public void onDistanceXY(int percentX, int percentY, int maxX, int maxY) {
                    if (mVideoFPS == 0) return;
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null) return;
                    if (!mCamera.isSessionConnected()) return;
                    // Scales the drag to 0..200 horizontally and 0..100 vertically, with integer
                    // division. Example: percentX equal to maxX gives 200; half of maxX gives 100,
                    // the same as LIGHT_PAN_MIDDDLE_X.
                    int sx = percentX * 200 / maxX;
                    int sy = percentY * 100 / maxY;
                    MLog.i(TAG, "onDistanceXY x[" + percentX + "]y[" + percentY + "]" +
                            "sx[" + sx + "]sy[" + sy + "]");
                    // Sends at most one move per 10 ms.
                    if ((System.currentTimeMillis() - lastLightPanTime) > 10) {
                        lastLightPanTime = System.currentTimeMillis();
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE,
                                IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, sx, sy));
                    }
                }

                @Override
                public void onFinish() {
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null) return;
                    if (!mCamera.isSessionConnected()) return;

                    // On release the centre (100, 50) is sent twice directly, then once more
                    // through the queue after its limit is restored to 20.
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                    mCamera.setSendIOCtrlMaxSize(20);
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                }

                @Override
                public void onDistanceLevel(int level) {
                }
            });
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        }

        btn_move_left = findViewById(R.id.btn_move_left);
        btn_move_right = findViewById(R.id.btn_move_right);
        btn_move_up = findViewById(R.id.btn_move_up);
        btn_move_down = findViewById(R.id.btn_move_down);


        btnQuiet = (ImageView) findViewById(R.id.imagebutton_quiet);
        btnQuiet.setOnClickListener(btnquietOnClickListener);
        btnTalk = (ImageView) findViewById(R.id.imagebutton_talk);
        btnTalk.setOnClickListener(btntalkOnClickListener);

        btnSnspshot = (ImageView) findViewById(R.id.imagebutton_snap);
        btnSnspshot.setOnTouchListener(btnsnapOnTouchListener);
        btnRecord = (ImageView) findViewById(R.id.imagebutton_record);
        btnRecord.setOnClickListener(btnrecordOnClickListener);

        btnPicture = (ImageButton) findViewById(R.id.imagebutton_picture); //照片和视频

        btnBack2Main = (ImageView) findViewById(R.id.btn_back);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);

        pancel_quality = getView(R.id.pancel_quality);
        liear_top = (LinearLayout) findViewById(R.id.liear_top);
        bubble_control = findViewById(R.id.bubble_control);

        iv_center = (ImageView) findViewById(R.id.iv_center);
        mJoystickView = (GameJoystickView) findViewById(R.id.joystick_view);
        setTouch();


        iv_top = (ImageView) findViewById(R.id.iv_top_spinner);
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowOrHide();
            }
        });

        mJoystickView.setOnJoystickMoveListener(new GameJoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int xValue, int yValue, int angle) {
                // Angles -1 to -4 map to directions 0 to 3; any other angle sends nothing.
                switch (angle) {
                    case -4:
                        Log.e("youxi", "向右");
                        setRobotDo(3);
                        break;
                    case -3:
                        Log.e("youxi", "向左");
                        setRobotDo(2);
                        break;
                    case -2:
                        Log.e("youxi", "向后");
                        setRobotDo(1);
                        break;
                    case -1:
                        Log.e("youxi", "向前");
                        setRobotDo(0);
                        break;
                }

            }

            @Override
            public void onTouchUp() {

                // Releasing the joystick stops the repeated command and allows the next direction
                // to start sending.
                stopAddOrSubtract();
                isSend = false;
            }
        }, 200);

        if (showUi) {
            pancel_quality.setVisibility(View.VISIBLE);
        } else {
            pancel_quality.setVisibility(View.GONE);
        }


        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        // The layout is always shown in its landscape presentation, with bManualLand set.
        bManualLand = true;
        AppUtils.screenPorAndLandShow(this, true);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);


        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        video_point = findViewById(R.id.video_point);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        panel_music_control = (LinearLayout) findViewById(R.id.presetGridLayout);
        imagebutton_music = (ImageView) findViewById(R.id.imagebutton_music);
        imagebutton_music.setOnClickListener(btnPanelMusicOnClickListener);

        tv_dog_relaxed = (TextView) findViewById(R.id.tv_dog_relaxed);
        tv_dog_anger = (TextView) findViewById(R.id.tv_dog_anger);
        tv_dog_sad = (TextView) findViewById(R.id.tv_dog_sad);
        tv_dog_happy = (TextView) findViewById(R.id.tv_dog_happy);

        tv_cat_relaxed = (TextView) findViewById(R.id.tv_cat_relaxed);
        tv_cat_anger = (TextView) findViewById(R.id.tv_cat_anger);
        tv_cat_sad = (TextView) findViewById(R.id.tv_cat_sad);
        tv_cat_happy = (TextView) findViewById(R.id.tv_cat_happy);

        pancel_picture_video = (ImageView) findViewById(R.id.btn_image_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        gif_show_up = findViewById(R.id.gif_show_up);
        gif_show_down = findViewById(R.id.gif_show_down);
        gif_show_move = findViewById(R.id.gif_show_move);
        gif_show_go = findViewById(R.id.gif_show_go);
        gif_show_up.setVisibility(View.INVISIBLE);
        gif_show_down.setVisibility(View.INVISIBLE);
        gif_show_move.setVisibility(View.INVISIBLE);
        gif_show_go.setVisibility(View.INVISIBLE);


        //设置Music界面汉化
        tv_dog_relaxed.setText(LangComm.getString("relaxed"));
        tv_cat_relaxed.setText(LangComm.getString("relaxed"));
        tv_dog_anger.setText(LangComm.getString("anger"));
        tv_cat_anger.setText(LangComm.getString("anger"));
        tv_dog_sad.setText(LangComm.getString("sad"));
        tv_cat_sad.setText(LangComm.getString("sad"));
        tv_dog_happy.setText(LangComm.getString("happy"));
        tv_cat_happy.setText(LangComm.getString("happy"));

        img_battery_me = (ImageView) findViewById(R.id.img_battery_me);
        tv_battery_me = (TextView) findViewById(R.id.tv_battery_me);

        // The battery percentage text is shown only in the "ceshi" and "production" channel
        // builds.
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_battery_me.setVisibility(View.VISIBLE);
        } else {
            tv_battery_me.setVisibility(View.GONE);
        }

        panel_control_battery_me = (RelativeLayout) findViewById(R.id.panel_control_battery_me);
        panel_control_battery_me.setVisibility(View.GONE);


        rl_wifiSignal = (RelativeLayout) findViewById(R.id.rl_wifiSignal);
        iv_wifiSignal = (ImageView) findViewById(R.id.iv_wifiSignal);
        tv_wifiSignal = (TextView) findViewById(R.id.tv_wifiSignal);
        rl_wifiSignal.setVisibility(View.GONE);

        //引用置空
        btnTalkLand = null;
        btnListenLand = null;
        btnSnapLand = null;
        btnMirrorLrLand = null;
        btnMirrorUdLand = null;
        btnPtzLrLand = null;
        btnPtzUdLand = null;
        btnMinLand = null;
        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;

        // Restores recording, battery, sleep and talk state from the fields, because the views are
        // new.
        HideTimerHandler();
        notifyRecordingBtn();//通知录像 按钮状态
        notifyBatteryState();//通知电量状态
        getDevWifiSignal();//获取设备Wifi信号强度
        notifySleepMode();// 通知设备休眠状态
        checkTalkState();//检查 通话按钮状态

        // nProgres becomes 1 on the first layout, which lets firstFrameHandle post 103 later.
        if (isProgressruning == true || nProgres != 0) {//模拟进度条显示
        } else {
            nProgres = 1;
        }

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // Runs only on re-entry, when a previous Monitor exists. It re-queries video mode and
        // stream control for the channel, using mDevice, mDeviceInfo or a fresh lookup, then
        // detaches and unregisters the old view.
        if (monitor != null) {
            if (null != mDevice) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (null != mDeviceInfo) {
                if (null != mDeviceInfo) {
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                }
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        // The new Monitor is looked up after setContentView and allows zoom up to 3.
        monitor.setMaxZoom(3.0F);

        layoutMonitor = (LinearLayout) findViewById(R.id.layout_monitor);
        //竖屏
        ViewTreeObserver vto2 = monitor.getViewTreeObserver();
        // Passes the measured size to the Monitor once both sides are nonzero. bisSetScreen then
        // blocks later layout passes until Event_ReloadCamera clears it.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight, 1);
                        bisSetScreen = true;
                    }
                }
            }
        });

        // A missing camera is built before attaching. Registering as monitor listener lets taps
        // and gestures reach receiveMonitorInfo.
        if (mCamera != null) {
            monitor.attachCamera(mCamera, mSelectedChannel, 2);
        } else {
            newMCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel, 2);
            }
        }
        monitor.registerMonitor(this);
    }
    /**
     * The centre of iv_center is read in a posted runnable, after the view has been measured.
     */
    private void setTouch() {
        iv_center.post(new Runnable() {
            @Override
            public void run() {
                 centerX = iv_center.getWidth()/2;
                 centerY = iv_center.getHeight()/2;
            }
        });

        iv_center.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN stores the start point and MOVE the current point for getDirection. UP
                // stops the repeated movement and returns false.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    getDirection(x, y);
                    return true;

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopAddOrSubtract();
                    isSend = false;
                    return false;
                }
                return false;
            }
        });


    }

    /**
     * 设置机器人上下左右的操作   前进后退左右
     * @param newDirection
     */
    private void setRobotDo(int newDirection) {
        // Re-sending the same direction while a send is running does nothing, so a held joystick
        // keeps one executor. A new direction, or a send after touch-up, restarts it.
        direction = newDirection;
        if (oldDirection != direction || (!isSend)) {
            updateAddOrSubtract();
            oldDirection = direction;
            isSend = true;
        }
    }

    private void setShowOrHide() {
        // Toggles the top panel and picks the dark-mode spinner icon when dark mode is on. Closing
        // also hides the sound bubble, and showUi tracks the panel.
        if (iv_top.isSelected()) {
            iv_top.setSelected(false);
            liear_top.setVisibility(View.GONE);
            int icon= R.drawable.robot_top_spinner;
            if (AppUtils.getDarkModeStatus(mContext)){
                icon=R.drawable.robot_top_spinner_night;
            }
            iv_top.setImageResource(icon);
            bubble_control.setVisibility(View.GONE);
            setVisiableBubble(false);
            showUi = false;
        } else {
            iv_top.setSelected(true);
            liear_top.setVisibility(View.VISIBLE);
            showUi = true;
            int icon=R.drawable.robot_top_spinner_up;
            if (AppUtils.getDarkModeStatus(mContext)){
                icon=R.drawable.robot_top_spinner_up_night;
            }
            iv_top.setImageResource(icon);
        }
    }
    private void notifyBatteryState(){
        // Shows the battery only after a parsed battery record exists. A negative remaining value
        // is shown as 0 %.
        if (mStuBattery == null || panel_control_battery_me == null){
            return;
        }
        panel_control_battery_me.setVisibility(View.VISIBLE);
        byte percent = mStuBattery.remain > 0?mStuBattery.remain:0;
        AppUtils.setBatteryApp(img_battery_me, percent);
        tv_battery_me.setText(String.valueOf(percent)+"%");
    }
    private void notifySleepMode(){
        // Does nothing until the sleep mode is known (not -1). Mode 1 shows the high-energy tip,
        // any other mode clears it.
        if (tv_tips_sleepmode == null || mSleepMode == -1){
            return;
        }
        if (mSleepMode == 1){
            tv_tips_sleepmode.setText(LangComm.getString("close_sleep_use_high_energy"));
        }else{
            tv_tips_sleepmode.setText("");
        }
    }

    private void checkAudioPermission() {

        // requestEach emits one result per permission. Talking starts only when the granted count
        // equals the list length, which is 1 here. A denial shows a dialog, worded by whether the
        // system still allows asking.
        String[] permissionsList = new String[]{"android.permission.RECORD_AUDIO"};
        grantedCount = 0;
        new RxPermissions(this).requestEach(permissionsList).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == permissionsList.length) {
                        talkToDev();
                    }

                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }

            }
        });
    }

    private void ShowPermissionDialog(String content) {
        // The permission dialog is built once and shown only when not already visible.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(LyComLivePetView2NewCartoonActivity.this);
        }

        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content,
                    LangComm.getString("confirm"), null);
        }

    }

    private void setVisiableBubble(boolean b) {
        // Stores b as the open flag, but always resets the music icon and hides the bubble; every
        // call here passes false.
        bOpenMusicControl = b;
        AppUtils.getDarkModeStatus(mContext);
        imagebutton_music.setImageResource(R.drawable.ic_new_sund);

        bubble_control.setVisibility(View.GONE);
    }

    /**
     * 说话
     */
    private void talkToDev() {
        // Talking is refused while a robot sound is playing.
        if (isPlayingRobotSound) {
            ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
            return;
        }
        setVisiableBubble(false);

        toOpenRecode(true);

    }

    private void toOpenRecode(boolean showTip){
        // Toggles speaking on the connected channel. Stopping speaking also stops listening.
        // Starting it stops listening first, so the device never plays and records at the same
        // time through these toggles. showTip is false when SetRobotSound switches talk off and on
        // around a sound.
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        if (mIsSpeaking == true) {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;
            AppUtils.getDarkModeStatus(mContext);
            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            AppUtils.getDarkModeStatus(mContext);
            btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);
            mCamera.startSpeaking(mSelectedChannel);
            mIsSpeaking = true;
            mIsListening = false;
            btnTalk.setImageResource(R.drawable.ic_new_speak_select);
            AppUtils.getDarkModeStatus(mContext);
            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
            if (showTip){
                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("dev_Talking"));
            }
        }
    }

    private boolean snapClick(View view, MotionEvent event) {
        // Within 1000 ms of the last snapshot, touches only reset the icon and are consumed.
        // mLastSnapTime is set when the scan completes or when the snapshot fails.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
            }
            return true;
        }

        // DOWN highlights the button and is consumed; UP restores the icon and takes the snapshot.
        // Returning false lets other handling see the UP.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (btnSnspshot != null) {
                    btnSnspshot.setImageResource(R.drawable.ic_new_camera_select);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_robot_camera_unselect);
                }
                SnapShotToLocal();
                break;
        }

        return false;
    }

    private static boolean isSDCardValid() {
        // External storage counts as usable only in the MEDIA_MOUNTED state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void SnapShotToLocal() {
        // Saves a frame of the connected channel as <root>/Snapshot/<uid>/IMG_<date>_<time>.jpg.
        // The folders are created one level at a time with mkdir, root first, so each parent
        // exists before its child.
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }

        if (isSDCardValid()) {

            File dir = new File(StorageDataUtils.storageFilePathQ());

            File mediaStorageDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");

            File mediaStorageSubDir = new File(mediaStorageDir.getAbsolutePath() + "/" + mDevUID);

            if (!dir.exists()) {
                try {
                    dir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }

            if (!mediaStorageDir.exists()) {
                try {
                    mediaStorageDir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }

            if (!mediaStorageSubDir.exists()) {
                try {
                    mediaStorageSubDir.mkdir();
                } catch (SecurityException se) {
                    return;
                }
            }



            String timeStamp = getFileNameWithTime(2);
            final String fileName = mediaStorageSubDir.getAbsoluteFile() + "/" + timeStamp;

            Bitmap bmp = null;
            if (mCamera != null) {
                // A bitmap with no width or height is treated as no snapshot.
                bmp = mCamera.Snapshot(mSelectedChannel);
            }
            if (bmp != null) {
                if(bmp.getHeight()<=0||bmp.getWidth()<=0){
                    bmp=null;
                }
            }

            // On success it plays the shutter sound, flashes the screen, scans the file and then
            // broadcasts it. On failure it posts 106 and still blocks new snapshots for 1 s.
            if (bmp != null && saveImage(fileName, bmp)) {
                playSounds(1, 0);

                PopSnapFlash.PopSnapFlash(this);

                MediaScannerConnection.scanFile(LyComLivePetView2NewCartoonActivity.this, new String[]{fileName.toString()},
                        new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MLog.i("ExternalStorage", "Scanned " + path + ":");
                                MLog.i("ExternalStorage", "-> uri=" + uri);
                                BroadcastSysNewPhoto(LyComLivePetView2NewCartoonActivity.this, fileName);
                                if (Share_type == 0) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 98;
                                    handler.sendMessage(msg);
                                }
                                mLastSnapTime = System.currentTimeMillis();

                            }
                        });

                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("take_pic"));

            } else {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;
                handler.sendMessage(msg);
                MLog.i("ExternalStorage", "Scanned error snap");
            }

        }
    }

    private void toOpenVideo() {
        // Record button toggle on a connected channel. Start: phone recording with timer when
        // Record_type is 1, otherwise the device request, whose timer starts on the 8361 reply.
        // Stop: stops the chosen target, then the phone recorder and timer.
        if (mCamera == null) {
            return;
        }
        if (!mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }


        if (mIsRecording == false) {
            if (isSDCardValid()) {
                if (Record_type == 1) {
                    if (isSDCardValid()) {
                        Handler_ReocrdAtPhone_Start();
                        TimerHandleStart();
                    }
                } else {
                    Handler_RecordAtDevice_Start();
                }
                ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("picture_take_picture"));
            }
        } else {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }


            // The phone recorder is stopped even after a device recording, so both targets end up
            // closed.
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();

            UiRefreshImgCacheByRecorderBySnap();
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            // XOR flips the flag; the start paths flip it themselves, in
            // Handler_ReocrdAtPhone_Start or the 8361 reply.
            mIsRecording ^= true;
        }
    }

    private void StopRecord() {
        // Does nothing unless a recording is active; a device recording is stopped only while the
        // channel is connected. Otherwise it follows the stop branch of toOpenVideo.
        if (!mIsRecording) {
            return;
        }
        if (mCamera == null) {
            return;
        }
        if (Record_type != 1 && !mCamera.isChannelConnected(mSelectedChannel)) {
            return;
        }
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
        } else {
            Handler_RecordAtDevice_Stop();
        }
        // As in toOpenVideo, the phone recorder is stopped in both cases.
        Handler_RecordAtPhone_Stop();
        TimerHandlerStop();
        UiRefreshImgCacheByRecorderBySnap();
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        if (btnRecord != null) {
            AppUtils.getDarkModeStatus(mContext);
            btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
        }
        mIsRecording ^= true;
    }

    /*
     * Takes a snapshot of the current channel; the image itself is not kept.
     */
    private void UiRefreshImgCacheByRecorderBySnap() {
        Bitmap bmp = null;
        if (mCamera != null) {
            bmp = mCamera.Snapshot(mSelectedChannel);
        }
        if (bmp != null && bmp.getHeight() > 0) {
            bmp.getWidth();
        }


    }

    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

    }

    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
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

    }

    /**
     * Stops the phone recorder; errors go to the crash reporter. bisRecordOk then says whether
     * lastRecordfile exists, and is false when no file was ever started.
     */
    protected void Handler_RecordAtPhone_Stop() {
        try {
            if (mCamera != null)
                mCamera.StopRecordvideo();

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        boolean bRet = isFileExit(lastRecordfile);
        if (bRet) {
            bisRecordOk = true;
        } else {
            bisRecordOk = false;
        }
    }

    /**
     * Sends the start request (8360 with 0) and shows a progress dialog. The dialog closes on the
     * 8361 reply, or after 8 s when no reply has set isGetManualRecorderResp.
     */
    protected void Handler_RecordAtDevice_Start() {
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;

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

    protected void Handler_RecordAtDevice_Stop() {
        // Sends the stop request (8360 with 1) only on a connected channel.
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
    }

    /**
     * Records to <root>/Record/<uid>/MP4_<date>_<time>.mp4 and remembers the path in
     * lastRecordfile for scanning and the existence check. The recorder starts on a worker thread
     * with the last frame size from receiveFrameData.
     */
    protected void Handler_ReocrdAtPhone_Start() {

        final File dir = new File(StorageDataUtils.storageFilePathQ());

        final File mediaStorageDir = new File(StorageDataUtils.storageFilePathQ() + "Record/");

        final File mediaStorageSubDir = new File(mediaStorageDir.getAbsolutePath() + "/" + mDevUID);

        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!mediaStorageDir.exists()) {
            try {
                mediaStorageDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!mediaStorageSubDir.exists()) {
            try {
                mediaStorageSubDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }


        String timeStamp = getFileNameWithTime(1);
        final String file = mediaStorageSubDir.getAbsoluteFile() + "/" + timeStamp;
        lastRecordfile = file;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(file, LyComLivePetView2NewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        MLog.i(TAG, "voice[" + mIsListening + "]");
        // Listening is restarted with the current mIsListening value, and mIsRecording is flipped
        // to true right away, without waiting for the worker thread.
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        mIsRecording ^= true;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    private void addImageGallery(File file) {
        // Inserts the file path as a JPEG entry in the shared image store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        LyComLivePetView2NewCartoonActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    private static String getFileNameWithTime(int fileType) {
        // Builds names as prefix, year, two-digit month, day, '_', hour, minute, second,
        // extension. Calendar.MONTH counts from 0, hence the +1, so the first month becomes "01".
        // Example: 7:05:09 gives "_070509". Types other than 1 and 2 get no prefix or extension.
        Calendar m_cal = Calendar.getInstance();

        int year, month, day, hour, minute, second, msecond;

        year = m_cal.get(Calendar.YEAR);

        month = m_cal.get(Calendar.MONTH);
        month = month + 1;

        day = m_cal.get(Calendar.DAY_OF_MONTH);

        hour = m_cal.get(Calendar.HOUR_OF_DAY);
        minute = m_cal.get(Calendar.MINUTE);
        second = m_cal.get(Calendar.SECOND);
        msecond = m_cal.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        if (fileType == 2)
            sb.append("IMG_");
        else if (fileType == 1)
            sb.append("MP4_");


        sb.append(year);

        if (month < 10)
            sb.append('0');

        sb.append(month);

        if (day < 10)
            sb.append('0');

        sb.append(day);

        sb.append('_');
        if (hour < 10)
            sb.append('0');
        sb.append(hour);


        if (minute < 10)
            sb.append('0');
        sb.append(minute);

        if (second < 10)
            sb.append('0');
        sb.append(second);

        if (fileType == 2)
            sb.append(".jpg");
        else if (fileType == 1)
            sb.append(".mp4");


        return sb.toString();

    }

    private String getSessionMode(int mode) {
        String ret;

        // 0, 1 and 2 map to the P2P, relay and LAN labels; any other mode maps to the none label.
        if (mode == 0)
            ret = getText(R.string.connmode_p2p).toString();
        else if (mode == 1)
            ret = getText(R.string.connmode_relay).toString();
        else if (mode == 2)
            ret = getText(R.string.connmode_lan).toString();
        else
            ret = getText(R.string.connmode_none).toString();

        return ret;
    }

    private void quit(final int error) {
        // Teardown, safe to repeat: onPause, the back key, onDestroy and HandleDevOkBackToMain all
        // call it. It saves the recording, stops every helper thread, the executor and the timer,
        // stops both recorders, releases audio and the sound pool, and posts 107 last so that
        // finish runs after cleanup.
        if (!isFinishing()) {
            if (showCompSingleLessDialog != null && showCompSingleLessDialog.isShowing()) {
                showCompSingleLessDialog.dismiss();
            }
        }

        SaveRecord();
        if (th_wakeup != null) {
            th_wakeup.ConnectThreadStop();
            th_wakeup.interrupt();
        }
        th_wakeup = null;

        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }

        if (th_WakeupP2P != null) {
            th_WakeupP2P.WakeUpThreadStop();
            th_WakeupP2P.interrupt();
        }
        th_WakeupP2P = null;
        if (th_P2PLiveCheckTimer != null) {
            th_P2PLiveCheckTimer.cancel();
        }
        th_P2PLiveCheckTimer = null;
        if (th_CheckCamera != null) {
            th_CheckCamera.CheckCameraConnectStop();
            th_CheckCamera.interrupt();
        }
        th_CheckCamera = null;

        // Removes only pending what 0 messages; other queued messages still run.
        handler.removeMessages(0);
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
        } else {
            Handler_RecordAtDevice_Stop();
        }
        if (th_CheckConnectOk != null) {
            th_CheckConnectOk.ConnectThreadStop();
            th_CheckConnectOk.interrupt();
        }
        th_CheckConnectOk = null;
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning) {
                audioThread.stopThread();
            }
            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }

        // The audio state is stored on the camera object as LastAudioMode: 1 listening, 2
        // speaking, 0 neither. The listener is removed before audio and show stop.
        if (mCamera != null) {
            if (mIsListening) {
                mCamera.LastAudioMode = 1;
            } else {
                if (mIsSpeaking) {
                    mCamera.LastAudioMode = 2;
                } else {
                    mCamera.LastAudioMode = 0;
                }
            }

            mCamera.unregisterIOTCListener(this);

            mCamera.stopSpeaking(mSelectedChannel);

            mCamera.stopListening(mSelectedChannel,false,false);
            mCamera.stopShow(mSelectedChannel);

            Handler_RecordAtPhone_Stop();
        }

        resetValue();


        if (sp != null) {
            sp.release();
        }

        // Each quit posts its own 107, so several quits can each call setResult and finish.
        Message msg = handler.obtainMessage();
        msg.what = 107;
        msg.arg1 = error;
        handler.sendMessage(msg);
    }

    private void resetValue() {
        mIsRecording = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(final Camera camera, final int avChannel, Bitmap bmp) {
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
                if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();
                }
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
        }
    }

    /**
     * 停止录像并保存记录
     */
    private void SaveRecord() {

        // Does nothing unless recording. The "recodeSave_id_<uid>" flag in DevInfo lets
        // showRecodeSaveDialog tell the user on the next resume.
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message msg4 = handler.obtainMessage();
            msg4.what = 100;
            handler.sendMessage(msg4);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
            mIsRecording ^= true;
        }
    }

    @Override
    public void receiveFrameInfo(final Camera camera, final int avChannel, final long bitRate, final int frameRate, final int onlineNm, final int frameCount, final int incompleteFrameCount) {
        // Keeps the frame statistics for this camera and channel and posts 99 so the loader can
        // hide on the main thread.
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bundle);
            handler.sendMessage(msg);
            long cur_time = System.currentTimeMillis();
            // A nonzero rate refreshes mlastReceiveFrameInfo; the rule below only applies after at
            // least one such callback.
            if (frameRate != 0) {
                mlastReceiveFrameInfo = cur_time;
            } else {
                // 超过4秒没有收到视频帧则停止录像
                if (mlastReceiveFrameInfo > 0 && (cur_time - mlastReceiveFrameInfo) > 4000) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            StopRecord();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void receiveChannelInfo(final Camera camera, final int avChannel, final int resultCode) {
        // Forwards the channel result code as the message what for this camera and the selected
        // channel only.
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(final Camera camera, final int resultCode) {
        // Forwards session results for this camera, whatever the channel.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();

            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(final Camera camera, final int avChannel, final int avIOCtrlMsgType, final byte[] data) {
        // Forwards IO-control replies from this camera on any channel, with the payload under
        // "data".
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);

            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveExtraInfo(final Camera camera, final int avChannel, int extraEventType, int mFrameSize, int w_e_Index) {
        if ((mCamera == camera) && (avChannel == mSelectedChannel)) {
            this.nExtraEventType = extraEventType;
            mRecvFrameCount = mFrameSize;
            mDispFrameCount = w_e_Index;
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();
            MLog.i(TAG, "0414 [" + nExtraEventType + "]");
            // Event types 1, 2 and 3 become 102, 104 and 105. Any other type leaves what at 0, and
            // the message is still sent. A nonzero frame index also counts as the first frame.
            if (this.nExtraEventType == 1) {
                msg.what = 102;
            } else if (this.nExtraEventType == 2) {
                msg.what = 104;
            } else if (this.nExtraEventType == 3) {
                msg.what = 105;
            }
            msg.setData(bundle);
            handler.sendMessage(msg);

            if ((w_e_Index != 0) && (!isFirstHandle)) {
                firstFrameHandle();
            }
        }
    }

    /**
     * 返回网络质量描述
     */
    private String changeNetLevel(int netLevel) {
        // 20 or more is good, 7 to 19 normal, below 7 bad.
        MLog.d("AiC Quality", "rece [" + netLevel + "]");
        String strQuality = "";
        if (netLevel >= 20) {
            strQuality = getString(R.string.quality_lev_good);
        } else if (netLevel >= 7 && netLevel < 20) {
            strQuality = getString(R.string.quality_lev_normal);
        } else {
            strQuality = getString(R.string.quality_lev_bad);
        }
        return strQuality;
    }

    @Override
    public View makeView() {
        return new TextView(this);
    }
    /**
     * 第一帧
     */

    public void firstFrameHandle() {
        // Posts 103 only while nProgres is 1, and always 108 to show the video view. isFirstHandle
        // keeps the frame callbacks from calling it again.
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }
        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        Message msg = handler.obtainMessage();
        msg.what = 108;
        handler.sendMessage(msg);
        isFirstHandle = true;
    }

    /**
     * 镜像相关的按钮状态初始化
     */
    private void initMirrorBtn() {
        // Does nothing while the mirror buttons are null, as in this layout. Otherwise flip 1
        // marks up-down, 2 left-right, 3 both and 0 neither.
        if (btnMirrorLrLand == null || btnMirrorUdLand == null) {
            return;
        }
        if (mFilpMode == 0) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
            bisClickMirrorLr = false;
            bisClickMirrorUd = false;
        } else if (mFilpMode == 1) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
            bisClickMirrorLr = false;
            bisClickMirrorUd = true;
        } else if (mFilpMode == 2) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
            bisClickMirrorLr = true;
            bisClickMirrorUd = false;
        } else if (mFilpMode == 3) {
            btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
            btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
            bisClickMirrorLr = true;
            bisClickMirrorUd = true;
        }
    }

    // 流量控制相关的按钮初始化
    private void initStreamQuality() {
        // 5 selects low, 0, 2, 3 and 4 select mid, 1 selects high. -1 changes no button.
        if (btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) {
            return;
        }
        if (mVideoQuality == 5) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
        } else if (mVideoQuality == 2
                || mVideoQuality == 3
                || mVideoQuality == 4
                || mVideoQuality == 0) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        } else if (mVideoQuality == 1) {
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        }
    }

    /**
     * 修改摄像头视频质量
     *
     * @param qualityIndex 视频质量等级
     */
    private void changeVideoQuality(final int qualityIndex) {
        // The camera is re-read and must have a connected session.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera == null || !mCamera.isSessionConnected()) {
            return;
        }

        // The request is sent only when the current quality is known and differs from the new one.
        // While mVideoQuality is still -1, nothing is stopped or sent and the quality stays -1.
        if (mVideoQuality != -1 && mVideoQuality != qualityIndex) {
            // A running recording is saved and audio and video are stopped before the 800 request,
            // because the stream restarts only when the 801 reply calls StartCameraShow.
            SaveRecord();
            StopVideoStream();
            mCamera.sendIOCtrl(
                    0,
                    800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                            mDevice.ChannelIndex, (byte) qualityIndex));
            mVideoQuality = qualityIndex;
        }
    }

    /**
     * 隐藏最小化按钮和视频质量选择栏
     */
    private void HidePancelInfoLand() {
        // Applies only when nScreenMode is 1 and both landscape panels exist.
        if (nScreenMode != 1
                || panel_bottomlive_land == null
                || pancel_headlive_land == null) {
            return;
        }
        btnMinLand.setVisibility(View.GONE);
        pancel_radiogroup_land.setVisibility(View.GONE);
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExit(String filename) {
        // Null means no file. An exception while checking counts as the file existing.
        if (filename == null) return false;
        File file = null;
        try {
            file = new File(filename);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 初始化声音文件
     */

    private void initSound() {
        //声音池的创建
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        //把声音文件放到map里面
        spMap = new HashMap<Integer, Integer>();
        // One-stream pool with the shutter sound under key 1, which playSounds(1, 0) uses.
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));//1优先级
    }

    /**
     * 播放声音
     */
    public void playSounds(int sound, int loop) {
        //得到AudioManager对象，这个是音频管理，音量大小由它来调节
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);

        //得到当前音量
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Plays at the music stream's current volume ratio, e.g. level 5 of 15 gives 0.333 on both
        // channels.
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //计算当前音量
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        // Builds the pool when it is missing; quit releases it.
        if (spMap == null) initSound();

        sp.play(spMap.get(sound),

                volumnRatio, // 左声道

                volumnRatio, // 右声道

                1, // 优先级，0为最低

                loop, // 循环次数，0无不循环，-1无永远循环

                1); // 回放速度 ，该值在0.5-2.0之间，1为正常速度

    }

    @Override
    public void receiveMonitorInfo(int event_type, int eventlevel, int global_state) {
        MLog.i("==live==", "get from monior event_type[" + event_type + "]"
                + " arg1[" + eventlevel + "] arg2[" + global_state + "]");
        // Gesture events from the Monitor. Type 1 with state 2 or 1 sends PTZ (4, 1, 2000) or (4,
        // 2, 2000) while the session is connected.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (event_type == 1) {
            if (global_state == 2) {
                if (mCamera == null || !mCamera.isSessionConnected()) {
                    return;
                }
                Log.e("==live==", "uuuuuuuuuuuuuuuuuu");
                mCamera.sendIOCtrl(
                        0,
                        Integer.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                4, 1, 2000));
            } else if (global_state == 1) {
                if (mCamera == null || !mCamera.isSessionConnected()) {
                    return;
                }
                Log.e("==live==", "ddddddddddddddddddd");
                mCamera.sendIOCtrl(
                        0,
                        Integer.MIN_VALUE,
                        IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                4, 2, 2000));
            }
        } else if (event_type == 2) {
            // Type 2 in mode 2 toggles the quality radio group and slides pancel_quality unless
            // the top spinner is selected. Otherwise the landscape controls are toggled through
            // bShowSetting.
            if (nScreenMode == 2) {
                if (pancel_radiogroup_land != null) {
                    if (pancel_radiogroup_land.getVisibility() == View.INVISIBLE
                            || pancel_radiogroup_land.getVisibility() == View.GONE) {
                        pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    } else {
                        pancel_radiogroup_land.setVisibility(View.GONE);
                    }
                }
                if (showUi && !iv_top.isSelected()) {
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    if(!iv_top.isSelected()) {
                        AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                    }
                }
                showUi = !showUi;
            } else {
                if (bShowSetting == false) {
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
            // Other types in mode 2 slide the quality panel and alternate messages 109 and 110 via
            // bShowPort to show or hide the radio group.
            if (nScreenMode == 2) {
                MLog.i("==live==", "do nothing");
                if (showUi && !iv_top.isSelected()) {
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    if(!iv_top.isSelected()) {
                        AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                    }
                }
                showUi = !showUi;
                if (bShowPort == false) {
                    Message msg = handler.obtainMessage();
                    msg.what = 109;
                    handler.sendMessage(msg);
                    bShowPort = true;
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 110;
                    handler.sendMessage(msg);
                    bShowPort = false;
                }
            } else {
                if (bShowSetting == false) {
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
        // Lists handler, mHandler, handler_stopTalk and mHandler_heartBeat; mMessageHandler and
        // mHandler_sendNext are not included.
        List<Handler> mList = new ArrayList<Handler>();
        mList.add(handler);
        mList.add(mHandler);
        mList.add(handler_stopTalk);
        mList.add(mHandler_heartBeat);
        return mList;
    }

    /**
     * 呼叫和监听按钮的状态UI
     */
    private void refresh_btnSoundUi() {
       // Updates the icons only when nScreenMode is 1; in mode 2 the icons keep their state.
       if (mCamera != null) {
           if (!mIsListening && nScreenMode == 1 && btnQuiet != null) {
               AppUtils.getDarkModeStatus(mContext);
               btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_talk_unselect));
           }
           if (!mIsSpeaking && nScreenMode == 1 && btnTalk != null) {
               AppUtils.getDarkModeStatus(mContext);
               btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_robot_speak_unselect));
           }
       }
    }

    /**
     * 判断网络是否连接
     * @return
     */
    private boolean isNetConnected() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // Returns true when any network reported by getAllNetworkInfo is connected.
        if (connectivityManager != null) {
            //获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status flag and leaves the other window flags as
        // they are.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void showProgressDlg(boolean isShow) {
        // Does nothing until InitProgressDlg has created the dialog in onCreate.
        if (mRecordProgressDialog != null) {
            if (isShow)
                mRecordProgressDialog.show();
            else
                mRecordProgressDialog.dismiss();
        }
    }

    private void InitProgressDlg() {
        // Spinner-style dialog, created once, that the user can cancel.
        if (mRecordProgressDialog == null) {
            mRecordProgressDialog = new ProgressDialog(LyComLivePetView2NewCartoonActivity.this);
        }
        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }


    private void StartCameraShow() {

        // Runs when the 811 or 801 reply arrives. On a worker thread it starts the show, waits 200
        // ms, then sends the stream queries and time sync, then asks for sleep mode and battery.
        // refreshUi runs right away on the calling thread.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        //核对标识
        if (mCamera != null && mDevice != null) {
            //开启一个线程直接进行观看视频
            new Thread(new Runnable() {
                public void run() {
                    LgqLogPlus.d("开启视频------");
                    mCamera.startShow(mSelectedChannel, LyComLivePetView2NewCartoonActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SendAfterShowUi(mCamera);
                    GetDevSleepMode();
                    IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
                }
            }).start();

            refreshUi();
        }
    }


    /* @param context
     * @param file_whole_path*/
    private void BroadcastSysNewPhoto(Context context, String file_whole_path) {

        // Asks the media scanner to index a single file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file_whole_path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private void StopVideoStream() {
        // The flags are cleared before refresh_btnSoundUi so the icons show both off, then
        // speaking, listening and show stop on the selected channel.
        if (mCamera != null) {
            mIsListening = false;
            mIsSpeaking = false;
            refresh_btnSoundUi();
            mCamera.stopSpeaking(mSelectedChannel);

            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }
    }


    private void TimerHandleStart() {
        // The count resets on every call, but the chronometer starts only when it is not running;
        // its base is now, so the display starts at 00:00.
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }
        record_running_time = 0;
        if (isTimerRuning == false) {
            RecTimerShow();

            chr_recording_timer.setBase(SystemClock.elapsedRealtime());
            chr_recording_timer.start();
            isTimerRuning = true;
        }
    }

    private void TimerHandleStartOnChange(int show_seconds) {
        // Starts the display at show_seconds by moving the base back. Example: 30 gives a base
        // 30,000 ms before now, so 00:30 shows.
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }

        if (isTimerRuning == false) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime() - show_seconds * 1000L);
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }

    private void TimerHandleStopOnChange() {
        // Stops and resets the chronometer but leaves it visible, unlike TimerHandlerStop.
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }

        if (isTimerRuning == true) {
            if (chr_recording_timer != null) {
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }

    private void TimerHandlerStop() {
        // Hides the timer views, stops and resets the chronometer if running, and always resets
        // the count.
        if (chr_recording_timer == null) {
            MLog.e(TAG, "TimerHandlerStop == null");
            return;
        }
        if (isTimerRuning == true) {
            if (chr_recording_timer != null) {
                HideTimerHide();
                chr_recording_timer.stop();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }

        record_running_time = 0;
    }

    /**
     * * 隐藏录像时间
     */
    private void HideTimerHandler() {

        // Hides the record timer views; called when the layout is built.
        HideTimerHide();
    }

    private void RecTimerShow() {
//直播界面
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.VISIBLE);
        video_point.setVisibility(View.VISIBLE);

        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.VISIBLE);

    }

    private void HideTimerHide() {
//直播界面
        if (pancel_record_timer != null)
            pancel_record_timer.setVisibility(View.GONE);
        video_point.setVisibility(View.GONE);

        if (chr_recording_timer != null)
            chr_recording_timer.setVisibility(View.GONE);

    }

    private void notifyRecordingBtn() {
        // Sets the record icon from mIsRecording, because setupViewInPortraitLayout creates a new
        // button.
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.ic_new_video_select);
            }
        } else {
            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_robot_video_unselect);
            }
        }
    }

    private void listenConnectChance() {
        // Listens to the default network request on API 21 and above; failures go to the crash
        // reporter. Network events hand their work to the main-thread mMessageHandler.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        /*网络可用的回调*/
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            // A network becoming available posts 3, which shows the saved-record
                            // dialog if a recording was saved.
                            AppLog.Loge("onAvailable网络在线");

                            //app在线
                            AppUtils.sendMessage(3, null, mMessageHandler);
                        }

                        /*网络丢失的回调*/
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            // A lost network posts 2, which stops and saves a running recording.
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("http_error_0"));    //网络已断开

                            //app离线
                            AppUtils.sendMessage(2, null, mMessageHandler);
                        }

                        /*当建立网络连接时，回调连接的属性*/
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        /*按照官方的字面意思是，当我们的网络的某个能力发生了变化回调，那么也就是说可能会回调多次*/
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        /*在网络失去连接的时候回调，但是如果是一个生硬的断开，他可能不回调*/
                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        /*按照官方的字面意思是，无法连接到网络时回调，比如：关闭可用网络*/
                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    };
                    connectivityManager.requestNetwork(request, mNetworkCallback);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void showRecodeSaveDialog() {
        // Shows the dialog once per saved recording. The flag is cleared only while the activity
        // is not finishing, so a save made during finishing is reported on the next visit.
        boolean is_save = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + is_save);
        if (is_save == false) {
            return;
        }
        if (isFinishing() == false) {
            if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing() == false) {
                mSaveRecodeDialog.show();
            }

            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the network callback, runs quit again and stops the heartbeat. Any exception
        // is only printed.
        super.onDestroy();
        try {
            if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
                mNetworkCallback = null;
            }
            quit(0);
            if (mHandler_heartBeat != null) {
                mHandler_heartBeat.removeCallbacks(heartBeatRunnable);
                mHandler_heartBeat = null;
            }
            bNoNeedRoadCamera = false;
            bisLiveViewShow = false;
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //发送投喂指令,已连接返回1
    private int feedSendFeed() {
        // Returns 1 after sending the feed TTY request when the session is connected, else 0.
        // mCamera must not be null.
        int ret = 0;
        if (mCamera.isSessionConnected()) {
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            ret = 1;
        }
        return ret;
    }

    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo info, MyCamera camera) {
        // Payload layout: byte 0 result, byte 4 TTY size, TTY bytes from offset 8, bytes 10 and 11
        // command type and size. Inputs shorter than 12 bytes are ignored.
        if (data == null || data.length < 12) {
            return;
        }
        byte result = data[0];
        byte dataSize = data[4];
        byte[] ttyData = new byte[72];
        MLog.e(TAG, "0226 ttyData[" + (int) dataSize + "]");
        // The signed size must be 0..72 and fit after offset 8. Example: 20 bytes with size 12
        // copies bytes 8..19; size 13 is rejected.
        if (dataSize < 0 || dataSize > ttyData.length || dataSize > data.length - 8) {
            return;
        }
        System.arraycopy(data, 8, ttyData, 0, dataSize);
        byte cmdType = data[10];
        byte cmdDataSize = data[11];
        MLog.i(TAG, "head tty[" + (int) ttyData[0] + (int) ttyData[1] + "] head[" + (int) data[8] + (int) data[9] + "]");
        MLog.i(TAG, "get TTY_CMDdatasize[" + (int) cmdDataSize + "] cmdType[" + (int) cmdType + "] datasize[" + (int) dataSize + "]result[" + (int) result + "]");
        // For command type 15 with at least 16 bytes, a little-endian int at offset 12 is read and
        // logged.
        if (cmdType != 15) {
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [] datasize[" + data.length + "]");
        } else if (data.length >= 16) {
            int feedValue = Packet.byteArrayToInt_Little(data, 12);
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + feedValue + "]\n datasize[" + data.length + "]");
        }
    }

    //向上移动并淡出
    private void startAppearanceAnimation(ImageView view) {
        // Moves the view 400 px up while fading it out, both over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -400.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    //取目录中最后修改的文件
    private String getClosedImage(String dirPath) {
        // Sorts the folder by lastModified, oldest first, and returns the last, newest entry. An
        // empty or missing folder returns null.
        File[] files = new File(dirPath).listFiles();
        if (files != null && files.length != 0) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff > 0) {
                        return 1;
                    }
                    if (diff == 0) {
                        return 0;
                    }
                    return -1;
                }

                @Override
                public boolean equals(Object obj) {
                    return true;
                }
            });
            for (int i = files.length - 1; i > -1; i--) {
                MLog.i(TAG, "i[" + i + "]name[" + files[i].getName() + "]");
            }
            return files[files.length - 1].getAbsolutePath();
        }
        return null;
    }

    private boolean UiShowShareDialog() {
        // Creates the Snapshot/<uid> folders if needed and finds the newest entry. A non-empty
        // regular file is passed to showQuickOption; an empty file or a directory is deleted and
        // false returned.
        if (mDevUID == null) {
            return false;
        }
        File rootDir = new File(StorageDataUtils.storageFilePathQ());
        File snapshotDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/");
        File devDir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevUID);
        if (!rootDir.exists()) {
            try {
                rootDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        if (!snapshotDir.exists()) {
            try {
                snapshotDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        if (!devDir.exists()) {
            try {
                devDir.mkdir();
            } catch (SecurityException e) {
                return false;
            }
        }
        String strDirPath = devDir.getAbsolutePath();
        MLog.i(TAG, "0316 strDirPath[" + strDirPath + "]");
        String filename = getClosedImage(strDirPath);
        MLog.i(TAG, "0316 filename[" + filename + "]");
        if (filename == null) {
            return false;
        }
        File imageFile = new File(filename);
        if (!imageFile.isDirectory() && imageFile.length() != 0) {
            showQuickOption(filename);
            return true;
        }
        imageFile.delete();
        return false;
    }


    @Override
    public void onClick(View v) {
        int mood_index = 0;
        switch (v.getId()) {
            case R.id.btn_move_up:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 500));
                }
                break;
            case R.id.btn_move_down:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 500));
                }
                break;
            case R.id.btn_move_left:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 500));
                }
                break;
            case R.id.btn_move_right:
                if (mCamera != null) {
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 500));
                }
                break;
            case R.id.ll_cat_happy:
                mood_index = 7;
                break;
            case R.id.ll_cat_sad:
                mood_index = 6;
                break;
            case R.id.ll_cat_relaxed:
                mood_index = 5;
                break;
            case R.id.ll_cat_anger:
                mood_index = 8;
                break;
            case R.id.ll_dog_relaxed:
                mood_index = 1;
                break;
            case R.id.ll_dog_sad:
                mood_index = 2;
                break;
            case R.id.ll_dog_happy:
                mood_index = 3;
                break;
            case R.id.ll_dog_anger:
                mood_index = 4;
                break;
            default:

                break;
        }
        if (mood_index > 0 && mood_index <= 8) {
            SetRobotSound(mCamera, mood_index);

        }

    }


    private void Thread_WakeUpDev(int type) {
        // Starts a ConnectThread for this uid that reports back to handler. Each call creates a
        // new thread.
        if (handler != null) {
            th_wakeup = new ConnectThread(this, mDevUID, handler, type);
            th_wakeup.start();
        }
    }
    //更新加减运动
    private void updateAddOrSubtract() {
        // Replaces the executor: the previous one is shut down, then the command for the current
        // direction is sent at once and every 500 ms. Each run reads direction again.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                switch (direction) {
                    case 0:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 500));
                        }

                        break;
                    case 1:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 500));
                        }

                        break;
                    case 2:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 500));
                        }

                        break;
                    case 3:
                        if (mCamera != null) {
                            mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 500));
                        }
                        break;
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    //停止加减运动
    private void stopAddOrSubtract() {
        // shutdownNow also interrupts a running send, and the field is cleared so setRobotDo can
        // start afresh.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    //开启投喂
    private void sendFeedPand() {
        //在线且投喂
        //非法或离线
        if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
            return;
        }
        // Feed command, PTZ (2, 0, 0), sent directly rather than through the queue. The toast
        // appears whenever a camera exists.
        if (mCamera != null) {
            mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0));

            ToastView.centerShow(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("feeding"));

        }
    }

	private void showMoreItemDialog() {
		// Builds the dialog on first use and shows the sleep-mode row per mIsShowSleepMode.
		// Dismissal clears progressbar_get_eco_mode while not finishing, so replies arriving after
		// that do not touch the toggle.
		if (mMoreItemDialog == null) {
			initMoreItemDialog();
		}
		MLog.i(TAG, "showMoreItemDialog");
		mMoreItemDialog.show();
		// 显示勿扰选项
		showOrHideSleepMode();
		mMoreItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!isFinishing()) {
					progressbar_get_eco_mode = null;
				}
			}
		});
	}

	private void initMoreItemDialog() {
		// Full-screen bottom dialog for sleep mode, unbinding, SD formatting and recording target,
		// built once per screen.
		mMoreItemDialog = new Dialog(this, R.style.dialog_fullscreen);
		mMoreItemDialog.setCanceledOnTouchOutside(true);
		mMoreItemDialog.setCancelable(true);
		Window dialogWindow = mMoreItemDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.robot_device_more_item, null);
		((TextView) view.findViewById(R.id.tv_sleepMode)).setText(LangComm.getString("dev_sleep_mode"));
		((TextView) view.findViewById(R.id.tv_unBind)).setText(LangComm.getString("unbind"));
		TextView tv_recording_to_sd = (TextView) view.findViewById(R.id.tv_recording_to_sd);
		((TextView) view.findViewById(R.id.tv_format_sd)).setText(LangComm.getString("Format_SDCard"));
		tv_recording_to_sd.setText(LangComm.getString("Recording_to_device_SD_card"));

		view.findViewById(R.id.btn_title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoreItemDialog != null && mMoreItemDialog.isShowing()) {
					mMoreItemDialog.dismiss();
					progressbar_get_eco_mode = null;
				}
			}
		});

		progressbar_get_eco_mode = (ProgressBar) view.findViewById(R.id.progressbar_sleepmode);
		btn_set_eco = (ToggleButton) view.findViewById(R.id.btn_set_eco);

		// A checked eco toggle means sleep mode 0.
		if (mSleepMode != -1) {
			btn_set_eco.setChecked(mSleepMode == 0 ? true : false);
		}

		// While the mode is unknown, sleep mode and battery are queried; the spinner stays until
		// the -2147483645 reply hides it.
		if (mSleepMode == -1) {
			GetDevSleepMode();
			IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
		} else {
			progressbar_get_eco_mode.setVisibility(View.GONE);
			btn_set_eco.setVisibility(View.VISIBLE);
		}
		btn_set_eco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDevice == null)
					return;
				// Flips the local mode at once: above 0 becomes 0, and 0 or -1 becomes 1. The set
				// request is then sent without waiting for a reply.
				if (mSleepMode > 0) {
					mSleepMode = 0;
				} else {
					mSleepMode = 1;
				}
				SetDevSleepMode(mSleepMode);
			}
		});

		view.findViewById(R.id.set_removeBinding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Event_GotoDeviceInfoActy();
				mMoreItemDialog.dismiss();
			}

		});

		view.findViewById(R.id.panel_format_sd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				formatSDCard();
				mMoreItemDialog.dismiss();
			}

		});

		// A checked toggle means recording on the device (Record_type 0). Each click flips the
		// value and saves it under "recType".
		Record_type = SharedPreferUtil.getIntVal(this, "recType", "UserInfo", 1);
		ToggleButton btn_store_path = (ToggleButton) view.findViewById(R.id.btn_store_path);
		btn_store_path.setChecked(Record_type == 1 ? false : true);

		btn_store_path.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Record_type == 1) {
					SharedPreferUtil.saveTempIntInfoV2(LyComLivePetView2NewCartoonActivity.this, "recType", 0);
					Record_type = 0;
				} else {
					SharedPreferUtil.saveTempIntInfoV2(LyComLivePetView2NewCartoonActivity.this, "recType", 1);
					Record_type = 1;
				}
			}
		});

		dialogWindow.setContentView(view);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void showOrHideSleepMode() {
		// Changes the row only while the dialog is showing; case 817 and showMoreItemDialog call
		// it.
		if (mMoreItemDialog != null && mMoreItemDialog.isShowing()) {
			Window dw = mMoreItemDialog.getWindow();
			dw.findViewById(R.id.panel_sleepmode).setVisibility(mIsShowSleepMode ? View.VISIBLE : View.GONE);
		}
	}

	/** 设置要修改的值 **/
	private void SetDevSleepMode(int data) {
		// Set request of type -2147483646; its reply comes back as -2147483643.
		if (mCamera != null) {
			byte[] bArray_buf = IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.SET_CMD, data);
			mCamera.sendIOCtrl(0, -2147483646, bArray_buf);
		}
	}

	/** 获取当前的MODE **/
	private void GetDevSleepMode() {
		// Get request of the same type; its reply comes back as -2147483645 and updates
		// mSleepMode.
		if (mCamera != null) {
			byte[] bArray_buf = IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.GET_CMD, 0);
			mCamera.sendIOCtrl(0, -2147483646, bArray_buf);
		}
	}

	/**
	 * 取消授权关联
	 * 
	 * @param userid 用来取消授权关联的用户UID
	 */
	private void Serv_CancelPremissDevWorker(final String userid, final String dev) {
		// Runs on a new thread and needs the device code from the global list. On success the list
		// gets event 276 and the screen finishes without quit; a failure shows a toast.
		Thread cancelth = new Thread() {
			@Override
			public void run() {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode()))
					return;
				DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), userid, AppUtils.getUserToken(mContext),
						new MyNetBack() {

							@Override
							public boolean onFail(int code, String msg) {
								HttpToast.ToastDefault(LyComLivePetView2NewCartoonActivity.this, code, msg);
								return false;
							}

							@Override
							public void onSuccess(Object obj) {
								EventBus.getDefault().post(new EBFragment(276, mDevUID));
								finish();
							}
						});

			}
		};
		cancelth.start();
	}

	/**
	 * 删除设备
	 * 
	 * @param userid 用来删除设备的用户UID
	 */
	private void Serv_DelDevWorker(final String userid, final String devid, final String platform, final String random) {
		// Two server variants. SER_JK sends a synchronous ManageDevJson request 0x03f3 and posts
		// its code and message. The other variant calls the unbind API and posts code 1000 on
		// success. Both post what 0x03f3 (1011), which handler case 1011 turns into quit(265).
		Thread delth = new Thread() {
			@Override
			public void run() {
				if (NetToLocalConstant.CURRENT_SER == NetToLocalConstant.SER_JK) {
					if (delDevjson == null) {
						delDevjson = new ManageDevJson();
					}
					delDevjson.packageData_DelDev(userid, devid, platform, random);
					try {
						MLog.i(TAG, "ResultDataLogin [***]");
						ReturnBean returnBean = delDevjson.sendMessageNoRespMsg(0x03f3);
						MLog.i("==getjson==", "activ get cmd[" + returnBean.getCmd() + "] code[" + returnBean.getCode() + "] msg[" + returnBean.getMsg() + "]");
						Message message = handler.obtainMessage();
						message.what = 0x03f3;
						Bundle bundle = new Bundle();
						bundle.putString("requestDevice", devid);
						bundle.putInt("code", returnBean.getCode());
						bundle.putString("jsondata", returnBean.getMsg());
						bundle.putByteArray("data", null);
						message.setData(bundle);
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
					if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
						return;
					}
					DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

						private void sendMeg(int code, String jsondata) {
							Message message = handler.obtainMessage();
							message.what = 0x03f3;
							Bundle bundle = new Bundle();
							bundle.putString("requestDevice", devid);
							bundle.putInt("code", code);
							bundle.putString("strmsg", jsondata);
							bundle.putByteArray("data", null);
							message.setData(bundle);
							handler.sendMessage(message);
						}

						@Override
						public boolean onFail(int code, String msg) {
							showProgressDlg(false);
							HttpToast.ToastDefault(LyComLivePetView2NewCartoonActivity.this, code, msg);
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							sendMeg(1000, "");
						}
					});
				}
			}
		};
		delth.start();
	}

	private void HandleDevOkBackToMain() {
		// Quitting with 265 makes handler case 107 return cmd 265 to the caller.
		quit(265);
	}

	private void ThCheckCameraConnectAfterWakeup() {
		// Starts the 10 s camera check unless one already runs; quit clears it.
		if (th_CheckCamera == null) {
			th_CheckCamera = new CheckCameraConnect();
			th_CheckCamera.start();
		}
	}

	private int SetDeviceTimezoneVal(DeviceInfo mDevice_Cur, MyCamera mCamera_Cur, byte result[]) {
		// Returns -1 without a device. The camera's getGMTDiff() is divided by 60 and stored on
		// the device unless the result is 0.
		if (mDevice_Cur == null)
			return -1;
		int GMTDiffMinutes = -1;
		if (null != mCamera_Cur) {
			GMTDiffMinutes = mCamera_Cur.getGMTDiff() / 60;
		}
		if (0 != GMTDiffMinutes) {
			mDevice_Cur.TimezoneOffset = GMTDiffMinutes;
		}
		return GMTDiffMinutes;
	}

	private void GetTimezoneCheckIsSameValue(MyCamera mCamera_Cur) {
		// Compares getGMTDiff()/60 with the phone offset in whole hours, truncated. Example: a
		// +5:30 zone gives 19,800,000 / 3,600,000 = 5. Any difference shows the change dialog.
		int GMTDiffMinutes = 0;

		if (null != mCamera_Cur)
			GMTDiffMinutes = mCamera_Cur.getGMTDiff() / 60;
		AppLog.Loge("设备时间:" + mCamera_Cur.getGMTDiff());
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
		int intDefMintues = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / (3600 * 1000);
		AppLog.Loge("设备上的时区时间，是" + GMTDiffMinutes + "---当前的时间，是" + intDefMintues);

		if (intDefMintues != GMTDiffMinutes) // 当时区不同时
		{
			View_ShowChangeTImezoneDialog(mCamera_Cur, intDefMintues);
		}
	}

	private void View_ShowChangeTImezoneDialog(final MyCamera camera_cur, final int current_timezone) {
		// Skipped for devices whose mode is 0. The confirm button sends 944 with 268, the camera's
		// support flag and the phone offset.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice != null) {
			if (mDevice.getDevMode()==0){
				return;
			}
			String hint =  AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
			OnClickListener onClick = new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Hours times 3600 divided by 60, i.e. minutes: 8 becomes 480.
					int SetTimeZone = current_timezone * 3600 * 1 / 60;
					AppLog.Loge("打印设置的时区：" + SetTimeZone + "----SupportTimeZone:"
							+ camera_cur.getIsSupportTimeZone() + "----时间：" + current_timezone);
					camera_cur.sendIOCtrl(0, 944,
							AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268,
									camera_cur.getIsSupportTimeZone(), SetTimeZone));
				}
			};
			
			AppDialog.showTwoButton(LyComLivePetView2NewCartoonActivity.this, LangComm.getString("time_change_title"), hint, null, onClick);
		}
	}

	private void UiSetDevDate(int TimezoneOffsetMinutes) {
		// Converts minutes to milliseconds for the date text, which is only logged.
		String temp = DateUtil.Dev_ShowDevDate(this, TimezoneOffsetMinutes * 60 * 1000);
		AppLog.Loge("设备上的时间为：" + temp);
	}
	private void SetRobotSound(Camera camera, int soundNum) {
		// Refused for offline devices or while a sound is playing. When talking, the talk is
		// stopped before the sound request and restarted after the sound's duration; otherwise
		// only the playing flag is reset later.
		if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
			return;
		}
		if (mIsSpeaking) {
			if (!isPlayingRobotSound) {
				toOpenRecode(false);
				if (camera != null) {
					camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, soundNum));
					isPlayingRobotSound=true;
				}
				reConnectRecode(soundNum,true);
			}else{
				ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
			}
		}else{
			if (!isPlayingRobotSound) {
				if (camera != null) {
					camera.sendIOCtrl(0, -2147483644, IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, soundNum));
					isPlayingRobotSound=true;
					reConnectRecode(soundNum,false);
				}
			}else{
				ToastView.bottomShow(mContext, LangComm.getString("isPlayingRobotSound"));
			}
		}
	}
	
	private void reConnectRecode(int soundNum,final boolean needConnectRecode) {
		// Known durations in ms for sounds 1..8; any other number gives 0. Example: sound 3 clears
		// the flag after 6820 ms.
		double soundTime=0.0;
		switch (soundNum) {
		case 1:
			soundTime=4.0*1000;
			break;
		case 2:
			soundTime=2.5*1000;
			break;
		case 3:
			soundTime=6.82*1000;
			break;
		case 4:
			soundTime=2.73*1000;
			break;
		case 5:
			soundTime=2.79*1000;
			break;
		case 6:
			soundTime=2.67*1000;
			break;
		case 7:
			soundTime=12.87*1000;
			break;
		case 8:
			soundTime=5.90*1000;
			break;
		default:
			break;
		}
		
        // When the activity is finishing or destroyed, no reset is posted and isPlayingRobotSound
        // keeps its true value.
        if (isFinishing()||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())){  
        	
        }else {
        	new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {	
            @Override  
            public void run() {
            	isPlayingRobotSound=false;
            	if (needConnectRecode) {
            		toOpenRecode(false);
				}
            }  
        }, (long) soundTime); 
		}
	}
	
	//解析电池电量
	private void parseBatteryByData(byte[] result){
		// The record is reused; remain is set to -1 before parsing, so a reply that sets nothing
		// is shown as 0 %. The battery panel becomes visible on any reply.
		if (mStuBattery == null) {
			mStuBattery = new CommonSetFunction.StuSmsBatteryLin();
		}
		mStuBattery.remain = -1;
		MLog.i(TAG, "result 1["+mStuBattery.remain+"]");
		if(panel_control_battery_me != null){
			panel_control_battery_me.setVisibility(View.VISIBLE);
		}
		CommonSetFunction.SmsBatteryInfoLin.ParseBatteryInfoLin(mStuBattery, result);
		if(tv_battery_me != null){
			int battery = mStuBattery.remain > 0 ? mStuBattery.remain:0;
			AppUtils.setBatteryApp(img_battery_me, (byte)battery);
			tv_battery_me.setText(String.valueOf(battery) + "%");
		}
		MLog.i(TAG, "result["+mStuBattery.remain+"]");
	}

	private void formatSDCard() {
		// Asks for confirmation, then sends 896 with a progress dialog; the 897 reply closes it
		// and reports the result.
		if (mCamera != null) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(
							LangComm.getString("Format_command_will_ERASE_all_data_of_your_SDCard"))
					.setPositiveButton(LangComm.getString("confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showProgressDlg(true);
							mCamera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
						}
					})
					.setNegativeButton(LangComm.getString("cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}
	private void Event_GotoDeviceInfoComLiveActy() {
		// Opens the companion settings screen for result code 116, passing device fields and
		// mDeviceInfo. mIsNoNeedQuit keeps this screen alive during the switch.
		if (mDevice == null) {
			return;
		}
		mIsNoNeedQuit = true;
		AppLog.Loge("点击更多设置");
		SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 11);
		Bundle bundle = new Bundle();
		// Nothing opens when mDevice is not set.
		bundle.putString("dev_uid", mDevice.UID);
		bundle.putString("dev_uuid", mDevice.UUID);
		bundle.putInt("camera_channel", mDevice.ChannelIndex);
		bundle.putString("dev_nickname", mDevice.NickName);
		bundle.putString("conn_status", mDevice.Status);
		bundle.putString("view_acc", mDevice.View_Account);
		bundle.putString("view_pwd", mDevice.View_Password);
		bundle.putBoolean("isInited", false);
		bundle.putString("petname", null);
		bundle.putString("ver", mDevice.getFwVer());
		bundle.putInt("isupgrade", 0);
		bundle.putSerializable("mDeviceInfo", mDeviceInfo);
		AppUtils.setOpriention(LyComLivePetView2NewCartoonActivity.this);
		Intent myIntent = new Intent();
		myIntent.setClass(LyComLivePetView2NewCartoonActivity.this,DeviceInfoCompanionSettingActivity.class);
		myIntent.putExtras(bundle);
		startActivityForResult(myIntent,116);
	}

	/**
	 * Waits about 10 s: 50 sleeps of 200 ms, after which count reaches 10,200 and exceeds
	 * MAX_TIMEOUT. It reconnects only if the session is still down. CheckCameraConnectStop ends
	 * the wait early.
	 */
	private class CheckCameraConnect extends Thread{
		private boolean mIsRunning = false;
		private int TIMEOUT_COUNT = 200;
		private int MAX_TIMEOUT = 10 * 1000;//10s没收到视频帧试图断开重连

		public void CheckCameraConnectStop()
		{
			mIsRunning = false;
		}
		public CheckCameraConnect()
		{
		}

		@Override
		public void run(){
			mIsRunning = true;
			int count = 0;
			while(mIsRunning == true)
			{
				count += TIMEOUT_COUNT;
				if(count <= MAX_TIMEOUT)
				{
					try {
						sleep(TIMEOUT_COUNT);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else{
					MLog.i(TAG, "CheckCameraConnect count[" + count + "]");
					if(mCamera.isSessionConnected() == false)
					{
						mIsDevConnected = 1;
						LiveDevReconnect();
					}
					break;
				}
			}
		}
	}
	private String getVersion(int result){  
		byte[] array = new byte[4];  
		StringBuffer stBuff = new StringBuffer();
		array[3] = (byte) result;  
		array[2] = (byte) (result >>> 8);  
		array[1] = (byte) (result >>> 16);  
		array[0] = (byte) (result >>> 24);  
		stBuff.append(array[0]&0xff).append('.').append(array[1]&0xff).append('.').append(array[2]&0xff).append('.').append(array[3]&0xff);
		return stBuff.toString();  
	}
	//跳转设备信息界面
	private void Event_GotoDeviceInfoActy()
	{
		// Re-reads the device, then opens the device-info screen for result code 116 with
		// mIsNoNeedQuit set.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if(mDevice == null)
		{
			return;
		}
		mIsNoNeedQuit = true;
		Bundle bBundle = new Bundle();
		bBundle.putString("dev_uid", mDevice.UID);
		bBundle.putString("dev_uuid", mDevice.UUID);
		bBundle.putInt("camera_channel", mDevice.ChannelIndex);
		bBundle.putString("dev_nickname",mDevice.NickName);
		bBundle.putString("conn_status", mDevice.Status);
		bBundle.putString("view_acc", mDevice.View_Account);
		bBundle.putString("view_pwd", mDevice.View_Password);
                bBundle.putBoolean("isInited", false);
                bBundle.putString("petname", null);
            bBundle.putString("ver", null);
            bBundle.putInt("isupgrade", 0);
        Intent intent = new Intent();
		intent.putExtras(bBundle);
		intent.setClass(LyComLivePetView2NewCartoonActivity.this, DeviceInfoActivity.class);
		startActivityForResult(intent, 116);
	}

	/**
	 * Static thread that polls the device's online state and posts back to handler_msg. It runs 21
	 * queries 300 ms apart, about 6.3 s plus query time, unless ConnectThreadStop ends it first.
	 */
	public static class ConnectThread extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
        private WeakReference<LyComLivePetView2NewCartoonActivity> wrVPA;

		private android.os.Handler handler_msg = null;
            public ConnectThread(LyComLivePetView2NewCartoonActivity vpa, String devid, Handler _handler_msg, int runmode) {
			wrVPA = new WeakReference<>(vpa);
			this.devid = devid;
			handler_msg = _handler_msg;
			this.runmode = runmode;
		}
		public void ConnectThreadStop() {
			mIsRunning = false;
		}
		@Override
		public void run() {
			mIsRunning = true;
			int count = 0;
			int listener_cb = 0;

			while (mIsRunning) {
				if(count++ > 20) //查询超过20次，则这条线程放弃
				{
					mIsRunning = false;
					break;
				}

				ZALIVEIngenicHandler handler = new ZALIVEIngenicHandler();
				MsgEntity.DevState state = handler.ZALIVE_CLI_Query_Dev_online(devid);
				MLog.i(TAG, "check online[" + state + "]");
				// Asleep: 113 is posted once, and a wake-up is tried on every pass while the
				// device stays asleep.
				if(state == MsgEntity.DevState.dev_sleep_time){

					MLog.i(TAG, "online");
					if(listener_cb == 0)
					{
						Message msg = handler_msg.obtainMessage();
						msg.what = 113;
						handler_msg.sendMessage(msg);
						listener_cb = 1;
					}

					if(handler.ZALIVE_CLI_Wakeup(devid))
					{
						MLog.i(TAG, "wakeup success");
					}
					else{
						MLog.i(TAG, "wakeup err");
					}
				}
				else if(state == MsgEntity.DevState.dev_crisis_status)
				{
					MLog.i(TAG, "dev is will sleep but no send keepavlie heart, can not wakeup");
				}
				else if(state == MsgEntity.DevState.dev_run_time)
				{
					MLog.i(TAG, "dev is running");
				}
				else if(state == MsgEntity.DevState.dev_offline)
				{
					MLog.i(TAG, "dev is offline");
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// 114 is posted when the loop ends for any reason, which clears the wake-up tip.
			Message msgshot = handler_msg.obtainMessage();
			msgshot.what = 114;
			handler_msg.sendMessage(msgshot);
		}
	}

	/**
	 * Inner thread used by LiveDevReconnectWakeup. It reconnects the outer mCamera with mDevice's
	 * account and queries audio format and device info, with LiveDevReconnectWakeup_running set
	 * for the duration.
	 */
	public class WakeUpThread extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
            private WeakReference<LyComLivePetView2NewCartoonActivity> wrVPA;


		private android.os.Handler handler_msg = null;
		public void WakeUpThreadStop() {
			mIsRunning = false;
		}

		@Override
		public void run() {

				LiveDevReconnectWakeup_running = 1;
				MLog.i(TAG, "LiveDevReconnect[11111]");
				if(mCamera != null)
				{
					mCamera.disconnect();
					mCamera.connect_more_times(mDevUID);

					if(mCamera != null)
					{
						mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
					}

					MLog.i(TAG, "LiveDevReconnect[222]");
					if(mCamera != null)
					{
						mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
						mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
					}
				}
				LiveDevReconnectWakeup_running = 0;
		}
	}
	/**
	 * Static thread that waits for DevStartShowResp to become 1. With the normal 5 s limit it
	 * polls every 300 ms and gives up once timecount reaches 5100, after 16 sleeps (4.8 s). A
	 * timeout calls connect_Wakeup once on the given camera.
	 */
	public static class CheckConnectOk extends Thread implements Serializable {
		private boolean mIsRunning = false;
		private String devid = null;
		private int runmode = 0;
		private String devuid = null;
		private Handler handler_msg = null;

		private int CHECKDEVTIMEOUT =  5 * 1000;
		private final int DEV_NO_RESP_NEED_RECONNECT = 1;
		private final int DEV_RESP_CONNECT = 2;
        private MyCamera camera = null;

		boolean	isWakeupCheck = false;
		boolean isNewApi = false;

		public CheckConnectOk(MyCamera camera, String devid, boolean isWakeupCheck, boolean isNewApi){
			this.camera = camera;
			this.devid = devid;
			this.isWakeupCheck = isWakeupCheck ;
			this.isNewApi = isNewApi;
		}
		public void ConnectThreadStop() {
			mIsRunning = false;
		}
		@Override
		public void run() {
			mIsRunning = true;
			int timecount = 0;
			int retval = 0;

			// A wake-up check multiplies the limit by 6, to 30,000 ms, which allows 100 sleeps.
			if(isWakeupCheck)
			{
				CHECKDEVTIMEOUT *= 6;
			}

			while (mIsRunning) {

				MLog.i(TAG, "checkrunning[" + mIsRunning + "]" + "resp[" + DevStartShowResp + "]" + "time[" + timecount + "]");
				timecount += 300;
				if(timecount > CHECKDEVTIMEOUT && DevStartShowResp == 0)
				{
					retval = DEV_NO_RESP_NEED_RECONNECT;
					break;
				}
				else if(DevStartShowResp == 1)
				{
					retval = DEV_RESP_CONNECT;
					break;
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(retval == DEV_NO_RESP_NEED_RECONNECT)
			{
				if(camera != null && devid != null)
				{
					camera.connect_Wakeup(devid, false, isNewApi);
				}
			}
		}
	}
	//方向传感器
	private void registSensor(){
		// Registers the same listener for accelerometer and magnetic field at normal rate and logs
		// whether each is available. unRegistSensor removes both.
		mSensorManage = (SensorManager)mContext.getApplicationContext()
				.getSystemService(Context.SENSOR_SERVICE);

		//注册加速度传感器
		if(mSensorManage.registerListener(
				sensorManageListener,
				mSensorManage.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL))
		{
			AppLog.Loge("加速度传感器可用！");
		}
		else
		{
				AppLog.Loge("加速度传感器不可用！");
		}

		//注册地磁传感器
		if(mSensorManage.registerListener(
				sensorManageListener,
				mSensorManage.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL))
		{
				AppLog.Loge("地磁传感器可用！");
		}
		else
		{
				AppLog.Loge("地磁传感器不可用！");
		}
	}
	private void unRegistSensor(){
		// Requires registSensor to have run first, since mSensorManage is set there.
		mSensorManage.unregisterListener(sensorManageListener);
	}
	private void onSensorXuanZhuan()
	{
		float[] values = new float[3];
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticValues);
		SensorManager.getOrientation(R, values);
		//经过SensorManager.getOrientation(R, values);得到的values值为弧度
		//转换为角度
		int degree = (int) Math.toDegrees(values[0]);
		AppLog.Loge("@@@旋转的角度方向：" + degree);

		if((degree - lastDegree) > 0 && (degree - lastDegree) > 20)//向左
		{
			if(mCamera != null)
			{
				mCamera.sendIOCtrl(0, Integer.MIN_VALUE
						, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 2000));
			}
		}
		else if((degree - lastDegree) < 0 && (lastDegree - degree) > 20)//向右
		{
			if(mCamera != null)
			{
				mCamera.sendIOCtrl(0, Integer.MIN_VALUE
						, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 2000));
			}
		}
		lastDegree = degree;
	}
	//方向传感器
	private void onSensorGoByFm(SensorEvent event)
	{
		// Returns in portrait; landscape and undefined orientations go on.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
			return;
		}

		long now = System.currentTimeMillis();
		long diffTime = now - lastPressTime;

		// Ignores events less than 100 ms after the previous one, and acts only on accelerometer
		// data updated within the last 500 ms.
		if(lastPressTime > 0 && diffTime < 100)
			return;
		long updateDeltime = now - lastUpdateTime;
		if (updateDeltime < 500) {  // 传感器信息改变时执行代码
			// 加速度传感器
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Only one axis acts per event, Y first. The command duration is twice the excess
				// over the ±2 band in ms. Example: lastY -3.5 gives (3, 2, 3000). X is checked
				// only when Y is within -2..2.
				if (lastY < -2) { // 向下
					if(mCamera != null)//顺时针,垂直舵机往下
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, (int)(Math.abs(lastY + 2) * 1000 * 2)));
					}
				}
				else if (lastY > 2) { // 向上
					if(mCamera != null)//逆时针，垂直舵机往上
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, (int)(Math.abs(lastY - 2) * 1000 * 2)));
					}
				}
				else if (lastX < 2) { // 向左
					if(mCamera != null)//逆时针,水平舵机往右
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, (int)(Math.abs(lastX - 2) * 1000 * 2)));
					}
				} else if (lastX > 9.8 - 2) { // 向右
					if(mCamera != null)//顺顺时针,水平舵机往左
					{
						mCamera.sendIOCtrl(0, Integer.MIN_VALUE
								, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, (int)(Math.abs(lastX - 9.8 + 2) * 1000 * 2)));
					}
				}
			}
			//地磁传感器
			else if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
				onSensorXuanZhuan();
			}
		}

		lastPressTime = System.currentTimeMillis();
	}
	private void onSensorGo(){
		// Same tilt rules as onSensorGoByFm, but with a fixed 200 ms duration and no magnetic
		// handling.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
			return;
		}

		long now = System.currentTimeMillis();
		long diffTime = now - lastPressTime;

		if(lastPressTime > 0 && diffTime < 100)
			return;
		long updateDeltime = now - lastUpdateTime;
		if (updateDeltime < 500) {  // 传感器信息改变时执行代码
			if (lastY < -2) { // 向下
				if(mCamera != null)//顺时针,垂直舵机往下
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 200));
				}
			}
			else if (lastY > 2) { // 向上
				if(mCamera != null)//逆时针，垂直舵机往上
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 1, 200));
				}
			}
			else if (lastX < 2) { // 向左
				if(mCamera != null)//逆时针,水平舵机往右
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 4, 200));
				}
			} else if (lastX > 9.8 - 2) { // 向右
				if(mCamera != null)//顺顺时针,水平舵机往左
				{
					mCamera.sendIOCtrl(0, Integer.MIN_VALUE
							, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 3, 200));
				}
			}
		}
		lastPressTime = System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.Loge("接收到requestCode:" + requestCode + "----resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.setOpriention(this);

		switch (requestCode) {
			case 116:
				switch (resultCode)
				{
				case RESULT_OK:
					Bundle bundle = data.getExtras();
					int cmd = bundle.getInt("cmd");

					// The delete call passes the user, uid, platform and user token in that order.
					if(1 == cmd)
					{
						AppLog.Loge("操作界面解绑设备后，接收到");
						Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform,
								AppUtils.getUserToken(mContext));
					}
					else if(2 == cmd)
					{
						AppLog.Loge("取消授权后，接收到");
						Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
					}
					break;

				case 1111:
					showIndicateDialog();
					break;
				}
			default:
				break;
		}
	}

	private void GotoAlbumActivity() {
	}

	private void showQuickOption(String s) {
	}


	@Override
	public void onCancel(Platform arg0, int arg1) {

	}


	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

	}


	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {

	}

	@Override
	public void onLongClick(UUID imp_cmd) {

	}


	private void getDirection(float x,float y){
	}

	/**
	 * Talk countdown. step starts at 100 and drops by 4 every 100 ms, so it goes negative after 26
	 * sleeps (about 2.6 s); then a running talk switches back to listening. resetThread restarts
	 * the count, and stopThread ends the loop at its next check.
	 */
	private class RadioCacheThread extends Thread {

		private boolean mIsRunning = false;
		private boolean mIsInit = false;
		int step = 100;
		public void initThread()
		{
			mIsInit = true;
		}

		public void resetThread()
		{
			step = 100;
		}
		public void stopThread() {
			mIsRunning = false;
			step = 0;
		}

		// 倒计时结束后若仍在说话，则停止说话并恢复监听
		@Override
		public void run() {
			mIsRunning = true;
			while(mIsRunning == true){

				try {
					sleep(100);
					step = step - 4;
					if(step >= 0)
					{
						continue;
					}
					else{
						if(mIsSpeaking == true )
						{
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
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
}
