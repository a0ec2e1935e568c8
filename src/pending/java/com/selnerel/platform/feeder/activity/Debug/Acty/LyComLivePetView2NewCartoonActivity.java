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
import com.selnerel.platform.base.widget.GameJoystickView;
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

/**
 * Live view screen for one device. It takes IOTC and monitor callbacks, share results and view
 * clicks, and acts as the ViewSwitcher view factory.
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements
                            ViewSwitcher.ViewFactory,
                            IRegisterIOTCListener,
                            MRegisterMonitiorListener,PlatformActionListener,
                            View.OnClickListener {

	/**
	 * Activity request and result codes. They are a separate number space from the handler message
	 * codes below, so 101 and 103 may repeat STS values.
	 */
	private static final int ACTY_RESP_RESULT_ADD_RECORDER = 101;
	private static final int ACTY_RESP_RESULT_MOTION_DET_SEN = 103;
	private static final String APP_CLASS_NAME = "LyComLivePetView2NewActivity";
	/**
	 * Start and stop flags for the audio cache come in pairs: portrait uses 1 and 2, landscape
	 * uses 3 and 4.
	 */
	private static final int AUDIOFLAG_LAND_CACHE_START = 3;
	private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;
	private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
	private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
	private static final int AUDIO_CACHE_TIME = 1000;
	private static final int BUILD_VERSION_CODES_ICE_CREAM_SANDWICH = 14;
	private static final int CIRCLEIMAGEVIEW_IMG_MAX_SIZE = 100;
	private static int DevStartShowResp;
	private static final String ENABLE_SLEEP_VER = "1.0.0.17";
	private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;
	private static final int EXTRA_EVENT_FRAME_INFO = 1;
	private static final int EXTRA_EVENT_PTZ = 2;
	private static final int EXTRA_FINISH_SHOW = 5;
	private static final int FILE_TYPE_IMG = 2;
	private static final int FILE_TYPE_MP4 = 1;
	/**
	 * Heartbeat intervals in milliseconds: 0, then 10 * 1000 = 10000 (10 s), then 15 * 1000 =
	 * 15000 (15 s).
	 */
	public static final long HEART_BEAT_RATE_GOOD = 0L;
	public static final long HEART_BEAT_RATE_LIGHT = 10 * 1000L;
	public static final long HEART_BEAT_RATE_UNSTABLE = 15 * 1000L;
	/**
	 * Each middle point is half its total distance: 200 / 2 = 100 on x and 100 / 2 = 50 on y.
	 * Change a total and its middle together.
	 */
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
	/**
	 * Quality codes are 1, 3 and 5, not consecutive. Any value that matches none of them selects
	 * no quality.
	 */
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
	/**
	 * Message codes 98 through 111 are distinct from one another, so each one picks a single
	 * branch wherever they are dispatched.
	 */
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
	 * Signal thresholds fall as the level number rises: 80, then 67, then 50.
	 */
	public static final int WIFI_SIGNAL_LEVEL_2 = 80;
	public static final int WIFI_SIGNAL_LEVEL_3 = 67;
	public static final int WIFI_SIGNAL_LEVEL_4 = 50;
	private static int ZDV_CHECK_DEV_SLEEP_MODE = 1;
	private static int ZDV_WAKEUP_DEV_MODE = 2;
	/**
	 * These flags are static, so every instance of this activity shares them. They keep their
	 * values after the activity ends, for as long as the process lives.
	 */
	public static boolean bIsUiNeedUpdate;
	public static boolean bisLiveViewShow = true;
	private static final int int_record_maxtime = 60;
	/**
	 * 3600000 ms is 60 minutes.
	 */
	private static final int int_record_maxtime_millsec = 3600000;
	public static boolean mIsNoNeedQuit;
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
	private String mDevUID;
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
	private int mSelectedChannel;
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
	private ScheduledExecutorService scheduledExecutor;
	private Dialog showCompSingleLessDialog;
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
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
	float x;
	float x1;
	float y;
	float y1;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Monitor monitor = null;
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	private String mConnStatus = "";
	/**
	 * Starts at -1, which is outside the codes used elsewhere, so nothing matches it until a real
	 * value is stored.
	 */
	private int mFilpMode = -1;
	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private boolean showUi = false;
	private boolean bAudiocacheInit = false;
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
	 * -1 matches none of the quality codes 1, 3 or 5.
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
	private int mSleepMode = -1;
	private int mIsDevConnected = 0;
	private boolean mIsShowSleepMode = false;

	// 1: no permission toast, 2: save record, 3: show save dialog, 5: reconnect device
	private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so the toast, the save dialog and the reconnect can touch views
		// no matter which thread sent the message.
		@Override
		public void handleMessage(Message message) {
			// The branches check what against 1, 2, 3 and 5 in turn. Any other value, 4 included,
			// reaches only the super call and has no effect here.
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
			// The base Handler.handleMessage does nothing, so this call changes nothing for any
			// branch.
			super.handleMessage(message);
		}
	};
}
