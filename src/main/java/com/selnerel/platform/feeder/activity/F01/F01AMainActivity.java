/*
 * Drives a live-view and feeding screen for one networked feeder camera, identified by the UID
 * passed in the launching Intent. It binds the camera to a zoomable monitor view, toggles
 * listening, talk, snapshots and recording, and starts manual or planned feeding through server
 * calls. Camera SDK callbacks only wrap their arguments in Messages for `handler`, so connection
 * changes and IO-control replies are handled on the main looper. A one-second heartbeat runnable
 * polls food status and retries the stream, while EventBus events, network callbacks and the
 * settings screen's result feed into the same state. Device and camera objects are re-read by UID
 * from AppContext1's shared lists at many entry points.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.util.FadeInTextView;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import androidx.viewpager.widget.ViewPager;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.Window;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.storage.StorageDataUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBiz;
import com.tencent.bugly.crashreport.CrashReport;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.StringUtils;
import android.view.ViewTreeObserver;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.ManifestUtil;
import android.Manifest;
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
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import com.tutk.IOTC.Camera;
import java.util.Calendar;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.getui.dto.FeedEventBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.bean.FoodStatusBean;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import java.text.ParseException;
import java.util.UUID;

/**
 * Implements both camera listener interfaces: checkUpdateTimeZone registers this activity as an
 * IOTC listener and quit unregisters it, while monitor callbacks follow each registerMonitor call
 * made after attachCamera.
 */
public class F01AMainActivity extends BaseFatherFragmentActivity implements
        IRegisterIOTCListener, MRegisterMonitiorListener {
    private static final String APP_CLASS_NAME = "F01AMainActivity";
	/* <-----------------------MonitorF01----------------------> */
    private MonitorF01 monitor = null;

    /* device info */
    private String mDevUID = null;
    /**
     * Echoed back in the result bundle built for STS_QUIT_LIVEVIEW; refreshUi replaces it with the
     * camera's UUID.
     */
    private String mDevUUID;
    /**
     * Looked up again from AppContext1.DeviceList by mDevUID in handler, the heartbeat and many UI
     * refreshes, so it can change or become null at any of those points. mDeviceInfo comes once
     * from the Intent extras and serves as the fallback source of names and credentials.
     */
    private DeviceInfo mDevice = null;
    /**
     * Deserialized from the "mDeviceInfo" extra in onCreate; permission checks, the device code,
     * the owner flag and the settings bundle all read it.
     */
    private DeviceInfo mDeviceInfo;
    private PetInfo mDevPetInfo;
    /**
     * Also re-fetched from AppContext1.CameraList by UID; when the list has no match, getCamera
     * builds a MyCamera from mDeviceInfo instead.
     */
    private MyCamera mCamera = null;
	/**
	 * Channel index for every startShow, listen, speak and stop call. It is 0 after onCreate and
	 * is reset to the device's ChannelIndex in refreshUi. Session messages carry no avChannel, so
	 * their bundle reads 0 and matches this value while it is 0.
	 */
	private int mSelectedChannel;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;

    private final static int TIME_MAX_COUNT 				= 0x0001;
    private static final int int_record_maxtime             = 60;
    private static final int int_record_maxtime_millsec     = 1000*60*60;
    private static final int reflashQualityTime 			= 10;
    private int clickCount = 0;   //点击的次数
    private int reflashQualitCount = 0;
    /**
     * Becomes 1 in firstFrameHandle; no code in this class returns it to 0.
     */
    private int nCameraStatus = 0;
    /**
     * Set to 1 by setupViewInPortraitLayout whenever it is 0 and no progress run is active;
     * firstFrameHandle posts STS_PROGRESBAR only while it is 1.
     */
    private int nProgres = 0;
    private boolean isProgressruning = false; //记录进度条是否运行
    /* flags */
    private boolean isFirstHandle = false;
    private ImageView iv_deviceOffline,bgimg;
	private TextView tv_title;
	private TextView tv_deviceOffline;
	private View view_deviceOffline;
    private ImageButton btn_back;
    private ImageView btn_more;
    private TextView tv_status;
	private TextView tv_status_label;
	private TextView tv_tutkStatus,tv_quality;
	private TextView tv_weight_label;
	/*<-------------------在线状态------------------------------------>*/
	private TextView tv_weight_status;
	private ImageView pb_weight_status;
	private View ll_petInfo;

	private CircularImageView iv_pet_logo;
	private ImageView iv_feed_byhand;
	private View pancel_radiogroup_land;

	private RelativeLayout loadli;

	private RelativeLayout rl_noPermission;
	private TextView tv_noPermission;

	private LinearLayout pancelFeedFood, pancelRecord, pancelTalk, pancelSnapshot, pancel_record_timer,pancelQuiet;
	private LinearLayout bzli666;
    // 监听状态
	private ImageButton btnFeedFood, btnQuiet,btnRecord,btnSnspshot,btnTalk;
	private RelativeLayout jieture;
	/**
	 * The feed-way dialogs are created once in onCreate with handListener and planListener. The
	 * two less-food dialogs differ only in message text, and whichever of them is shown dismisses
	 * the other first.
	 */
	private Dialog selectFeedWayDialog,selectFeedWayLandDialog,showLessFoodDialog,showLessEmptyFoodDialog;
	private Chronometer chr_recording_timer;
	private ProgressBar progressbar_loading;
	/**
	 * Measured size of the monitor view, captured once per layout by the global-layout listener
	 * and passed to setScreenSize.
	 */
	private int mMonitorHeight = 0;
	private int mMonitorWidth = 0;
	/**
	 * 1 in landscape, 2 in portrait. receiveMonitorInfo and STS_PROGRESBAR act only in 2, and
	 * setupViewInPortraitLayout is rerun only when the mode becomes 2.
	 */
	private int nScreenMode = 0;

	private View live_pet_portrait_monitor,layout_monitor;
    // 录像视屏质量
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
	/**
	 * Millisecond time of the last snapshot failure or completed media scan; snapClick ignores any
	 * touch less than 1000 ms after it.
	 */
	private long mLastSnapTime = 0;
	private int mDispFrameCount = 0;

	public View iv_showRecodeFeed;
	private FadeInTextView fadeInTextView;


	public View      view_ShowData;
	public View      viewShowCtrl;
	public View      hiden_jiantou;
	public View      show_jiantou;
	public View      ll_recodeFeed;
	public View      view_top;
	private  View    ll_feed_history,ll_feed_byhand;

	/**
	 * mGrainblockingDialog and mFeedErrorDialog are built lazily on the first matching push event
	 * and then reused. mPressFeedFailedDialog is rebuilt for each event so its text carries the
	 * current maximum portion.
	 */
	public Dialog mSaveRecodeDialog,mPressFeedFailedDialog,mGrainblockingDialog,mFeedErrorDialog;

	private boolean isShow;

	/**
	 * view pager
	 */

	private List<FeederSelnerelDataF01Fragment> fragmentList = new ArrayList<FeederSelnerelDataF01Fragment>();
	/**
	 * Replaced by each initFragmentData call, which always builds a one-page list.
	 */
	private MyPagerAdapter fragmentAdapter;
	private MyViewPager     mViewPager;
	public  TextView        tv_feedHistory;
	private TextView        jinriwste,shoudongwste,wsjilute,wsjihuate,zzjzte,tv_selectTime;


	/**
	 * recode file type
	 */
	private final static int FILE_TYPE_MP4 = 0x0001;
	private final static int FILE_TYPE_IMG = 0x0002;
	/**
	 * Full path of the phone recording started last; STS_RECORD_SCANED broadcasts a media-scan
	 * request for it and does nothing while it is null.
	 */
	private String lastRecordfile;
	private final static int REQUEST_CODE_ALBUM = 0x0063;//相册


	/**
	 * Set true by the 8361 reply; the 8-second timer in Handler_RecordAtDevice_Start dismisses the
	 * record spinner only if this is still false.
	 */
	private boolean isGetManualRecorderResp=false;
	/**
	 * Set by StartCameraShow. Until then, handler case 2 and the heartbeat at 5, 30 and 60 ticks
	 * keep asking the camera to restart the stream.
	 */
	private boolean istheCameraShow = false;


	/**
	 * constant
	 */
	private static final int OPT_DELDEV_REQUEST_CODE = 0x0BB9;                                   //删除设备
	/**
	 * The quality numbers that the three buttons send through changeVideoQuality.
	 * initStreamQuality maps a reported 0–5 back onto the buttons: 0–1 high, 2–4 mid, 5 low.
	 */
	private static final int OPT_LIVEQUALITY_HIGH = 0x0001;
	private static final int OPT_LIVEQUALITY_MID = 0x0003;
	private static final int OPT_LIVEQUALITY_LOW = 0x0005;
	private static final int OPT_SHOW_PROGRESSBAR = 0x006C;
	private static final int OPT_CAMCONNECTED = 0x0001;
	private static final int OPT_CAMCONNECT_FAIL = 0X0002;
	private static final int OPT_CAMCONNECT_ING = 0x0003;
	private static final int OPT_LIVEMODE_LANSCAPE = 1;
	private static final int OPT_LIVEMODE_PORTRAIT = 2;

	private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
	private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
	private static final int AUDIOFLAG_LAND_CACHE_START = 3;
	private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;

	/**
	 * Matches the 39 that byHandFeed and byHandFeedLand pass as the portion picker's upper bound.
	 */
	private static final int MAX_WEIGHT_COUNT = 39;

	/**
	 * These internal what codes share handler's switch with raw IO-control types and the
	 * connection result codes 1–8, so a new code here must not reuse any value that switch already
	 * handles.
	 */
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 0x0063;
	private static final int STS_SNAPSHOT_SCANED = 0x0062;
	private static final int STS_RECORD_SCANED = 0x0064;
	private static final int STS_AUDIO_CACHE = 0x0065;
	private static final int STS_CHANGE_EXTRA_INFO = 0x0066;
	private static final int STS_PROGRESBAR = 0x0067;
	private static final int STS_MONITOR_PTZ_EVENT = 0x0068;
	private static final int STS_AUDIO_SUPPORT = 0x0069;
	private static final int STS_SNAPSHOT_FINISH= 0x006A;
	private static final int STS_QUIT_LIVEVIEW = 0x006B;

	private static final int ManualRecord_START = 0x0000;
	private static final int ManualRecord_STOP = 0x0001;


	/**
	 * Handled twice in handler: a success toast before the switch, then StartCameraShow inside it.
	 */
	private static final int xiehuancg = 0x0321;

	private static final int EXTRA_EVENT_FRAME_INFO = 0x0001;
	private static final int EXTRA_EVENT_PTZ = 0x0002;
	private static final int EXTRA_EVENT_AUDIO_SUPPORT = 0x0003;

	private static final int AUDIO_CACHE_TIME = 1000;

	/**
	 * Static, so it outlives this instance; initValue and refreshUi clear it and EventBus event
	 * 278 sets it.
	 */
	public static boolean bIsUiNeedUpdate = false;
	private  static boolean   isNeedSavePhoto = false;
	/**
	 * Frame statistics written by receiveFrameInfo; a positive mVideoFPS is what lets
	 * STS_CHANGE_CHANNEL_STREAMINFO hide the loading overlay.
	 */
	private int mVideoFPS;
	private int mIncompleteFrameCount;
	private int mRecvFrameCount;
	private int mFrameCount;

	private int mOnlineNm = 0;
	private long mVideoBPS;
	/**
	 * Size of the latest frame from receiveFrameData; Handler_ReocrdAtPhone_Start passes these to
	 * startRecordVideo so the file matches the stream.
	 */
	private int mVideoWidth, mVideoHeight;


	/*record*/
	private int Record_type = 1;
	/**
	 * When 0, each finished snapshot scan also posts message 98 to handler.
	 */
	private int Share_type = 1;
	private ProgressDialog mRecordProgressDialog = null;
    /* 计时器执行标志 */
	private boolean isTimerRuning = false;
    /* 录像时间 */
	private int record_running_time = 0;
    /**
     * Time-zone value handed to fragments and broadcasts. initDataByOffine seeds it from
     * AppUtils.getTzSec(), and the server's F01TimeBean later replaces it.
     */
    private int timezoneresp = 0;

    ProgressDialog mLoadingDialog;
    /**
     * Its show path only raises a "feeding" toast, and dismissal goes through the dialog.
     * FeedNow's success and failure callbacks both call showLoadFeedProgressDlg(false).
     */
    protected AppProgressDialog mFeedLoadingProgressDialog;
    /**
     * -1 until handler case 803 stores a reported value from 0 to 5. changeVideoQuality sends
     * nothing while it is -1 or when the new value equals it.
     */
    private  int mVideoQuality =  -1;
    private boolean bAudiocacheInit = false;
    /**
     * Countdown thread that, once running, hands audio back from speaking to listening after about
     * 2.6 s. STS_AUDIO_CACHE with arg1 ≤ 0 stops it early, and quit stops it only when
     * bAudiocacheInit is true.
     */
    private RadioCacheThread audioThread = null;

    /**
     * One SoundPool holding the shutter sound under key 1 in spMap; quit releases it.
     */
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;

    /**
     * Holds localized display text, not a code; initStreamQuality shows the quality selector only
     * when this text equals LangComm's "online" string.
     */
    private String mConnStatus = "";

    /**
     * Formatted device clock given to fragments and refresh broadcasts; every feed-refresh
     * broadcast is skipped while it is empty.
     */
    private String devTime = "";
    /**
     * Set by getDevBindPet; it decides whether a pet tap opens the pet page or the binding flow,
     * and it is passed to settings.
     */
    private boolean hasPet = false;
    /**
     * Parsed by getIndexDayOfDevTime as "yyyy-MM-dd HH:mm:ss"; if the text does not match, every
     * start time derived from it becomes 0.
     */
    private String mDeviceTime = "";

    private boolean bShowPtz = false;
	/**
	 * -1 until the first 883 reply supplies 0–3; bisGetFilpMode then makes later replies ignored.
	 */
	private int mFilpMode = -1;
	private boolean bManualLand = false;
	/**
	 * False until the monitor has a nonzero measured size and setScreenSize has run. Orientation
	 * changes and camera reloads clear it so the next layout pass measures again.
	 */
	private boolean bisSetScreen = false;
	private boolean bisGetFilpMode = false;
	private int nExtraEventType = 0;

	/**
	 * Every assignment that sets listening or speaking true clears the other. onResume and the
	 * heartbeat replay both flags after the stream restarts.
	 */
	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;

	private boolean needUpdate = false;
	/**
	 * Makes getDevBindPet show its loading dialog only on the first request.
	 */
	private boolean isFirst = true;
	/**
	 * Both are cleared in setupViewInPortraitLayout, so a fresh layout starts with the data panel
	 * gone and the control strip invisible.
	 */
	private boolean isShowRecode = false;
	private boolean isShowCtrl = false;

	/**
	 * Posts the guide's delayed start; listed in getHandlers.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Command channel on the main looper. Message 1 shows the no-permission toast, 2 and 3 come
	 * from the network callback (lost and available), 4 from onResume, and 5 is the 8-second
	 * reconnect armed in onCreate. onStop clears every pending message here, that timer included.
	 */
	private Handler mMessageHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case 1:
					ToastView.centerShow(mContext,
							LangComm.getString("no_premission"));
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
					Log.d(getClass().getSimpleName(), "handleMessage:receiveSessionInfo  reconnectDevice");
					reconnectDevice();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理连接状态、IO控制返回数据及界面状态消息
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Every camera callback ends here as a Message on the main looper. Its what is a
		// connection result code (1–8), an internal STS_/OPT_ code, or a raw IO-control type whose
		// payload sits in the "data" byte array.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Session messages carry an empty bundle, so avChannel reads 0 and byteArray is null;
			// only the IO-control cases read the array.
			int avChannel = data.getInt("avChannel");
			byte[] byteArray = data.getByteArray("data");
			// Re-reads device and camera on every message, so a camera swapped into the global
			// lists takes effect before any case runs.
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
			if (msg.what == xiehuancg) {
				ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_success"));
			}
			switch (msg.what) {
				case 1:
					// Shows "connecting" only while the session or the selected channel is still
					// down.
					if (mCamera != null
							&& (!mCamera.isSessionConnected()
							|| !mCamera.isChannelConnected(mSelectedChannel))) {
						mConnStatus = LangComm.getString("connstus_connecting");
						tv_tutkStatus.setText(mConnStatus);
					}
					break;
				case 2:
					// Marks the device online and hides the spinner only when the session and the
					// reporting channel are up and that channel is the selected one. The startShow
					// below still runs for any message 2 while a camera exists.
					if (mCamera != null) {
						if (mCamera.isSessionConnected()
								&& avChannel == mSelectedChannel
								&& mCamera.isChannelConnected(mSelectedChannel)) {
							mConnStatus = LangComm.getString("online");
							tv_tutkStatus.setText(mConnStatus);
							progressbar_loading.setVisibility(View.GONE);
							// Stream restart requests stop once StartCameraShow has set
							// istheCameraShow.
							if (!istheCameraShow) {
								LiveCheckAliveAndRestartShow();
							}
						}
						if (mCamera != null) {
							mCamera.startShow(mSelectedChannel, F01AMainActivity.this,
									MyCamera.AUDIORECORD_LIVEMODE);
						}
					}
					break;
				case 3:
					// Offline: the loading overlay and placeholder return, and any recording is
					// stopped.
					mConnStatus = LangComm.getString("offline");
					tv_tutkStatus.setText(mConnStatus);
					loadli.setVisibility(View.VISIBLE);
					bgimg.setVisibility(View.VISIBLE);
					StopRecord();
					break;
				case 4:
					mConnStatus = LangComm.getString("connstus_unknown_device");
					tv_tutkStatus.setText(mConnStatus);
					break;
				case 5:
					mConnStatus = LangComm.getString("connstus_wrong_password");
					tv_tutkStatus.setText(mConnStatus);
					StopRecord();
					break;
				case 6:
					// The overlay is shown only when a camera exists; recording is stopped either
					// way.
					if (mCamera != null) {
						mConnStatus = LangComm.getString("dev_connect_fail");
						tv_tutkStatus.setText(mConnStatus);
						loadli.setVisibility(View.VISIBLE);
						bgimg.setVisibility(View.VISIBLE);
					}
					StopRecord();
					break;
				case 8:
					// Unlike case 6, this also reveals the device-offline panel.
					mConnStatus = LangComm.getString("dev_connect_fail");
					view_deviceOffline.setVisibility(View.VISIBLE);
					tv_tutkStatus.setText(mConnStatus);
					StopRecord();
					break;
				case STS_CHANGE_CHANNEL_STREAMINFO:
					// A positive frame rate means frames are arriving, so the loading overlay and
					// placeholder are hidden.
					if (progressbar_loading != null && mVideoFPS > 0) {
						progressbar_loading.setVisibility(View.GONE);
						loadli.setVisibility(View.GONE);
						bgimg.setVisibility(View.GONE);
					}
					break;
				case STS_RECORD_SCANED:
					// Broadcasts a media-scan request so the new MP4 shows up in media apps;
					// skipped when no phone recording has been started.
					if (lastRecordfile != null) {
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						intent.setData(Uri.fromFile(new File(lastRecordfile)));
						sendBroadcast(intent);
					}
					break;
				case STS_AUDIO_CACHE:
					// 音频缓存读空后结束对讲并恢复监听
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
				case STS_PROGRESBAR:
					// In portrait, the PTZ flag is reset when the first frame is handled.
					if (nScreenMode == 2) {
						bShowPtz = false;
					}
					break;
				case STS_MONITOR_PTZ_EVENT:
					bShowPtz = !bShowPtz;
					break;
				case STS_QUIT_LIVEVIEW: {
					// Builds the result for the calling screen from the device identity and arg1,
					// then finishes with a slide-out transition. quit posts this message without
					// arg1, so cmd arrives as 0.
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
					finish();
					overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
					break;
				}
				case OPT_SHOW_PROGRESSBAR:
					// Skipped while finishing, so no view is touched during teardown.
					if (!isFinishing() && progressbar_loading != null) {
						loadli.setVisibility(View.VISIBLE);
						bgimg.setVisibility(View.VISIBLE);
					}
					break;
				case xiehuancg:
					StartCameraShow();
					break;
				case 803: {
					// 视频质量
					byte quality = byteArray[4];
					if (quality >= 0 && quality <= 5) {
						mVideoQuality = quality;
					}
					initStreamQuality();
					break;
				}
				case 811:
					// Cancels the reconnect queued as message 5 in onCreate and then starts the
					// stream. A reply of this type within 8 seconds therefore keeps
					// reconnectDevice from running.
					mMessageHandler.removeMessages(5);
					StartCameraShow();
					break;
				case 883: {
					// 画面翻转模式
					byte filpMode = byteArray[4];
					if (!bisGetFilpMode) {
						if (filpMode >= 0 && filpMode <= 3) {
							mFilpMode = filpMode;
						}
						bisGetFilpMode = true;
					}
					break;
				}
				case 1011:
					// Result of Serv_DelDevWorker, which posts this what with the server status
					// under "code".
					SerHandlerUnbinddev(data);
					break;
				case 8306: {
					// Payload layout read here: 8 time bytes at 0, a little-endian int result at
					// 16, then blocks of 16, 16 and 32 bytes at 20, 36 and 52. The array must
					// therefore hold at least 84 bytes. Only the result is logged.
					byte[] feedData = data.getByteArray("data");
					byte[] timeBytes = new byte[8];
					System.arraycopy(feedData, 0, timeBytes, 0, 8);
					new AVIOCTRLDEFs.STimeDay(timeBytes);
					int feedResult = Packet.byteArrayToInt_Little(feedData, 16);
					byte[] firstBlock = new byte[16];
					byte[] secondBlock = new byte[16];
					byte[] thirdBlock = new byte[32];
					System.arraycopy(feedData, 20, firstBlock, 0, 16);
					System.arraycopy(feedData, 36, secondBlock, 0, 16);
					System.arraycopy(feedData, 52, thirdBlock, 0, 32);
					AppLog.Loge("\u624b\u52a8\u5582\u98df\u6570\u636e\u8fd4\u56de\u7ed3\u679c\u4e3a\uff1a"
							+ feedResult);
					break;
				}
				case 8319: {
					// Logs the raw reply; no state changes.
					byte[] responseData = data.getByteArray("data");
					try {
						AppLog.Loge("\u6570\u636e\u8fd4\u56de\uff1a"
								+ Arrays.toString(responseData));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 8361: {
					// 手动录像的回应
					byte result = byteArray[0];
					byte status = byteArray[1];
					// Recorded before the spinner closes, so the 8-second fallback timer leaves
					// the spinner alone.
					isGetManualRecorderResp = true;
					showProgressDlg(false);
					if (result == 0) {
						if (status == 0) {
							mIsRecording = !mIsRecording;
							if (btnRecord != null) {
								btnRecord.setImageResource(R.drawable.ic_f01_video_select2);
							}
							TimerHandleStart();
						} else if (status == 1) {
							ToastView.bottomShow(F01AMainActivity.this,
									LangComm.getString("SD_Card_is_not_in_the_device"), 1);
						} else if (status == 2) {
							ToastView.bottomShow(F01AMainActivity.this,
									LangComm.getString("Recording_time_exceeded"), 1);
						} else if (status == 3) {
							ToastView.bottomShow(F01AMainActivity.this,
									LangComm.getString("Recording_time_exceeded"), 1);
						}
					}
					break;
				}
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

    View.OnClickListener testClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // 点击显示数据布局
    View.OnClickListener showDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Collapses the control strip and the quality panel before sliding the data panel up.
            if (viewShowCtrl.getVisibility() == View.VISIBLE) {
                hidenyoulan();
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            LgqLogPlus.e("显示。。11。");
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
    };

    // 点击隐藏数据布局
    View.OnClickListener hidenDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    // 点击收起控制布局
    View.OnClickListener hidenViewCtrlClickListener = new View.OnClickListener() {
        // The strip fades to alpha 0 and becomes INVISIBLE only when the 300 ms animation ends, so
        // it keeps its layout space. The reveal arrow shows at once.
        public void onClick(View v) {
            hiden_jiantou.setVisibility(View.VISIBLE);
            viewShowCtrl.animate().translationY(0f).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局隐藏");
                    viewShowCtrl.setVisibility(View.INVISIBLE);
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    };

    // 点击弹出控制布局
    View.OnClickListener showViewCtrlClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Made visible at alpha 0 first so the fade starts from transparent. In the chained
            // animate() calls, the later translationY and alpha replace the earlier ones, so the
            // strip ends 5 dp down at full opacity.
            viewShowCtrl.setVisibility(View.VISIBLE);
            viewShowCtrl.setAlpha(0.0f);
            final float f = 5.0f;
            viewShowCtrl.animate().translationY(0f).alpha(0f).translationY(AppUtils.dp2Px(mContext, f)).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局显示");
                    hiden_jiantou.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            // Page p uses index p+1, so page 0, the only page initFragmentData builds, uses index
            // 1: the device's current moment in epoch seconds.
            long startTime = getIndexDayOfDevTime(mDeviceTime, position + 1);
            AppLog.Loge("打印的时间 mDeviceTime:" + mDeviceTime + "---startTime:" + startTime);
            AppLog.Loge("ViewPage 页面选中的下标position：" + position + "---时间：" + AppUtils.timeDateHourFormatYear(startTime));
            // Page 0 broadcasts the "feed_food_success_status" action and other pages the update
            // action, both with the same extras. Nothing is sent while devTime is empty, but the
            // date label is updated regardless.
            if (!AppUtils.IsNullString(devTime)) {
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", "1");
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("timeZone", timezoneresp);
                    intent.putExtra("time", devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }
            }
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    // 监听
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        // Guard shared by several action listeners. An offline device returns early, and a
        // non-owner whose permission entry exists and is denied gets message 1 (a toast) and
        // nothing else. Owners and a missing permission entry pass.
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    // Speaking is stopped before listening starts, so only one audio direction is
                    // active.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    if (btnQuiet != null) {
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_talk_select2);
                        btnQuiet.setImageDrawable(drawableTop);
                    }
                    if (btnTalk != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_speak_unselect2);
                        btnTalk.setImageDrawable(drawableTop);
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("listen_start"));
                } else {
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("listen_end"));
                    // Turning listening off also stops speaking, leaving both flags false and both
                    // icons unselected.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    if (btnQuiet != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_talk_unselect2);
                        btnQuiet.setImageDrawable(drawableTop);
                    }
                    if (btnTalk != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        Drawable drawableTop = getResources().getDrawable(R.drawable.ic_f01_speak_unselect2);
                        btnTalk.setImageDrawable(drawableTop);
                    }
                }
            }
        }
    };

    // 对讲
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        // Requests RECORD_AUDIO first; the toggle itself runs in talkToDev once the permission is
        // granted.
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            checkAudioPermission();
        }
    };
    /**
     * Set just before onCreate's reconnect thread starts; when true, onCreate skips its extra
     * audio-format request and the 8-second reconnect timer.
     */
    private boolean isDisconnect = false;
    /**
     * False until the first onResumeWay has run a full Event_ReloadCamera; later resumes only
     * reattach the monitor and replay audio. onDestroy clears it.
     */
    private boolean bNoNeedRoadCamera = false;
    private boolean isOnResume = false;// 是否已经走了onResume
    /**
     * Counts granted results from one request, so talkToDev runs only after every requested
     * permission is granted.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    // 截图
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        // Consumes the touch in every case. An offline device only resets the icon, and a denied
        // photo permission only shows the toast; otherwise snapClick handles the down/up cycle.
        public boolean onTouch(View v, MotionEvent event) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
                }
                return true;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return true;
                }
            }
            return snapClick(v, event);
        }
    };

    /**
     * Reached from the feed-way dialog and the on-screen manual-feed entry. It closes any open
     * feed-way dialog and the data panel before the portion picker opens.
     */
    private View.OnClickListener handListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("lgq111立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            if (!isFinishing()) {
                if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                    selectFeedWayLandDialog.dismiss();
                }
            }
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);

            byHandFeed();
        }
    };

    /**
     * Landscape variant: same checks and dialog cleanup as handListener, but it leaves the data
     * panel alone and opens the landscape portion picker.
     */
    private View.OnClickListener handLandListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("立即喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getManualFeed() != null && !devicePermission.getManualFeed().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            if (!isFinishing()) {
                if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                    selectFeedWayLandDialog.dismiss();
                }
            }

            byHandFeedLand();
        }
    };

    /**
     * Needs the plan-control permission for non-owners; opens LyF01FeedPlanActy with the Intent's
     * DeviceInfo.
     */
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice)) {
                return;
            }
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getPlanControl() != null && !devicePermission.getPlanControl().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            if (!isFinishing()) {
                if (selectFeedWayDialog != null && selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.dismiss();
                }
            }
            if (!isFinishing()) {
                if (selectFeedWayLandDialog != null && selectFeedWayLandDialog.isShowing()) {
                    selectFeedWayLandDialog.dismiss();
                }
            }
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            Intent intent = new Intent(F01AMainActivity.this, LyF01FeedPlanActy.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };

    /**
     * Opens the feed-way chooser at 0.867 of the display width, e.g. 1080 px gives (int) 936.36 =
     * 936 px. A chooser that is already showing is left as it is.
     */
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("喂食宠物");
            if (!isFinishing()) {
                if (selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.show();
                    WindowManager windowManager = ((Activity) mContext).getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = selectFeedWayDialog.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.867); // 设置宽度
                    selectFeedWayDialog.getWindow().setAttributes(lp);
                }
            }
        }
    };

    /**
     * With a bound pet this opens the pet page. Otherwise only the owner, with a non-empty device
     * code, is sent to binding (from = 3), and other users get no reaction.
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("显示宠物");
            if (hasPet) {
                Intent intent = new Intent(F01AMainActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            Intent intent = new Intent(F01AMainActivity.this, PetBindDevActivity.class);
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

    /**
     * Needs the feed-record permission for non-owners and a known mDeviceTime. Without the time it
     * shows a warning toast and re-requests time and zone, so a later tap can proceed.
     */
    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (devicePermission != null && devicePermission.getFeedRecord() != null && !devicePermission.getFeedRecord().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            if (!AppUtils.IsNullString(mDeviceTime)) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AppLog.Loge("点击历史喂食记录");
                Intent intent = new Intent(F01AMainActivity.this, HistoryWeightModeFeedF01Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mTimeZone", timezoneresp);
                bundle.putString("mDeviceTime", mDeviceTime);
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                AppToast.show(F01AMainActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                checkUpdateTimeZone();
            }
        }
    };

    private static final int REQUEST_SETTING = 3001;


    /**
     * Packs the device identity, credentials and pet flag for LyFeederF01SettingActivity and waits
     * on REQUEST_SETTING; onActivityResult reads its "cmd" to unbind or drop authorization.
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited",false);
            bundle.putString("petname",null);
            bundle.putString("ver",null);
            bundle.putInt("isupgrade",0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(F01AMainActivity.this, LyFeederF01SettingActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SETTING);
        }
    };
    /**
     * 手动喂食，立即喂食事件
     */
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        // Only the offline check runs before the portion picker opens.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食功能");
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice))
                return;
            byHandFeed();
        }
    };

    /**
     * 录像开始/停止事件
     */
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        // Toggles recording on the phone or the device, depending on Record_type, after the
        // offline and video-shooting permission checks.
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(F01AMainActivity.this, mCamera, mDevice))
                return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            //非主人且没有录像权限
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                    && devicePermission.getVideoShooting() != null && !devicePermission.getVideoShooting().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // Nothing happens until firstFrameHandle has run, so recording cannot start before a
            // frame has been handled.
            if (!isFirstHandle)
                return;
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsRecording) {
                    if (Record_type == 1) {
                        // Phone recording also needs mounted external storage, and the on-screen
                        // timer starts with it.
                        if (isSDCardValid()) {
                            Handler_ReocrdAtPhone_Start();
                            TimerHandleStart();
                        }
                    } else {
                        Handler_RecordAtDevice_Start();
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("video_record_start"));
                } else {
                    if (Record_type == 1) {
                        Handler_RecordAtPhone_Stop();
                        TimerHandlerStop();
                    } else {
                        Handler_RecordAtDevice_Stop();
                        TimerHandlerStop();
                    }
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("video_record_stop"));
                    // After stopping, the scan message makes the finished file visible to media
                    // apps, and the record icon returns to unselected.
                    Message message = handler.obtainMessage();
                    message.what = STS_RECORD_SCANED;
                    handler.sendMessage(message);
                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                    }
                    mIsRecording = !mIsRecording;
                }
            }
        }
    };



    /*屏幕旋转事件处理*/
    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        // Forces portrait and tells AppUtils the rotation is not manual; onKeyDown calls this with
        // a null view.
        @Override
        public void onClick(View v) {
            if (F01AMainActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                F01AMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(F01AMainActivity.this, bManualLand);
        }
    };
    /**
     * 选择清晰度
     */
    private View.OnClickListener qualitySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the quality panel only when it is hidden, collapsing the control strip first.
            if (pancel_radiogroup_land.getVisibility() != View.VISIBLE) {
                LgqLogPlus.e("显示。。。。");
                hidenyoulan();
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            }
        }
    };
    /**
     * 点击视频区域，收起清晰度面板
     */
    View.OnClickListener layoutMonitorClickListener = new View.OnClickListener() {
        // A tap on the monitor only collapses an open quality panel.
        @Override
        public void onClick(View v) {
            LgqLogPlus.d("点击了视频view");
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
        }
    };
    /**
     * 返回主界面
     */
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Takes one snapshot per day-of-month when leaving. "pzdds" holds the last day seen as
            // two digits, and pysj keeps the old value while the new one is stored, so a day
            // change is still detected below. E.g. stored "05" and today "06": store "06", take a
            // snapshot, and if more than 12 files exist delete list[0].
            if (mDevice != null) {
                File dir = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] list=dir.listFiles();
                SimpleDateFormat sdf = new SimpleDateFormat("dd");
                String date = sdf.format(new Date());


                String pysj= SharedPreUtil.getString(F01AMainActivity.this,"pzdds");
                if (pysj==null) pysj="0";
                if (!pysj.equals(date)){
                    SharedPreUtil.putString(F01AMainActivity.this,"pzdds",date);
                }
                LgqLogPlus.e("今天==== "+date+"....."+pysj);
                // A snapshot is also taken when the folder is missing or empty, even on the same
                // day.
                if (list==null||list.length==0||!pysj.equals(date)){
                    paizhao();
                }
                if (!pysj.equals(date)){
                    if (list!=null&&list.length>12){
                        String path=(list[0].getAbsolutePath());
                        File file=new File(path);
                        LgqLogPlus.e("图片存在吗-=-- "+file.exists());
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }

            }
            AppLog.Loge("lgq点击返回");
            // With the data panel shown, back only hides it; otherwise quit runs.
            if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                quit();
            }
        }
    };


    /**
     * Each quality button updates its highlight and label first and then calls changeVideoQuality
     * with 1, 3 or 5; the request itself may still be skipped there.
     */
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_hd"));
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

            tv_quality.setText(LangComm.getString("video_HD"));
            changeVideoQuality(1);
        }
    };
    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_sd"));

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);

            tv_quality.setText(LangComm.getString("video_BD"));
            changeVideoQuality(3);
        }
    };
    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_to_smooth"));
            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);

            tv_quality.setText(LangComm.getString("video_smooth"));
            changeVideoQuality(5);
        }
    };

    private ReentrantLock mMealListLock = new ReentrantLock();

    private int nMaxMealNum = 6;

    /**
     * Message 1 disables the talk button and schedules message 2 one second later. Message 2
     * re-enables the button and switches from speaking back to listening, updating both icons.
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
                            mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;

                            if (btnQuiet != null) {
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select2));
                            }
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Counts ticks in record_running_time; changeConfiguration uses that count to restore the
     * timer base after rotation. The one-hour check runs only while a camera exists and the device
     * reports tutkOnline.
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            record_running_time++;
            if (mCamera != null && mDevice.tutkOnline) {
                // Caps the timer at one hour (60 × 60 × 1000 = 3,600,000 ms past the chronometer
                // base). It then stops the recording and the timer, resets the base and restores the record icon.
                if (chronometer != null && SystemClock.elapsedRealtime() - chronometer.getBase() > 60 * 60 * 1000) {  //到一小时
                    StopRecord();
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    isTimerRuning = false;
                    HideTimerHide();

                    if (btnRecord != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                    }
                    ToastView.bottomShow(F01AMainActivity.this, LangComm.getString("Record_Completed"), 0);
                }
            }
        }
    };


    /**
     * Runs the heartbeat loop on the main looper; onDestroy removes the runnable and nulls this
     * field, which ends the loop.
     */
    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
    };

    /**
     * Heartbeat tick count. Ticks are delayMillis (1000 ms) apart, and onCreateHeartInfo_Dev
     * resets the count to 0.
     */
    private long countTime = 0; //计时器
    private long delayMillis = 1 * 1000; //延迟时间

    private Runnable heartInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;


            // With one-second ticks, stream retries happen about 5, 30 and 60 s after the last
            // reset, and only while istheCameraShow is false.
            if (countTime ==5||countTime ==30||countTime ==60) { //  秒的时候重新加载
                LgqLogPlus.e("重新加载吗===="+countTime);
                if (!istheCameraShow){

                     AppLog.Loge("F01视频加载失败，重新加载");
                    if (mCamera!=null){
                        LiveDevReconnect();
                        LiveCheckAliveAndRestartShow();
                    }
                }


            }
            //当做计时器使用

            if (countTime % 30 == 0) {

                // Food status is polled every 30 ticks: at 30, 60, 90 and so on after a reset.
                heartF01Ways();
                LgqLogPlus.d("获取余量");
            }
            //循环执行
            if (mHandler_heartInfo_Dev != null) {
                // Re-posts itself; once onDestroy nulls the handler, the chain stops.
                mHandler_heartInfo_Dev.postDelayed(this, delayMillis);
            }
        }
    };
    private View view_quality;


    /**
     * 设备重连 设备
     */
    private void reconnectDevice() {

        // Acts only while the session is down and getnConnectStatus() is not 1. It drops the old
        // session, reconnects by UID and logs in on channel 0 with the device's view account and
        // password. It then requests the audio output format (810), supported streams (808) and
        // device info (816).
        if (mCamera != null && !this.isFinishing()) {
            if (!mCamera.isSessionConnected() && (mCamera.getnConnectStatus() != 1)) {
                mCamera.disconnect();
                mCamera.connect(mDevUID);
                mCamera.start(
                        0, mDevice.View_Account,
                        mDevice.View_Password);

                mCamera.sendIOCtrl(
                        0,
                        810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0,
                        808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                //设备信息
                mCamera.sendIOCtrl(0,
                        816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());


            }

        }
    }

    /**
     * 更新余粮状态，并按需提示余粮不足
     */
    private void upLackfoodView(int mancal_food) {
        // Status 1 means enough food: the label is hidden and the reminder state is reset. Status
        // 2 shows red "less food" text. Any other value changes no text but still runs the
        // reminder logic below.
        boolean bJustEmpty = false;
        if (mancal_food == 1) {   //够了
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
            tv_weight_status.setText("(" + LangComm.getString("food_enough") + ")");
            tv_weight_status.setVisibility(View.GONE);
            bJustEmpty = true;
        } else {    //还未够
            if (mancal_food == 2) {

                tv_weight_status.setVisibility(View.VISIBLE);
                tv_weight_status.setTextColor(getResources().getColor(R.color.red));
                tv_weight_status.setText("(" + LangComm.getString("food_less") + ")");
            }
        }

        //当够了，就记录一下标志
        if(bJustEmpty){
            AppUtils.saveShowLessFoodTime(mContext,mDevUID);//记录本设备已经提示过余食不足
            //判断dialog是否显示，关闭
            if (!this.isFinishing()&&showLessFoodDialog!=null&&showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
            if (!this.isFinishing()&&showLessEmptyFoodDialog!=null&&showLessEmptyFoodDialog.isShowing()) {
               showLessEmptyFoodDialog.dismiss();
            }
            SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false);
        }else {
            // Reminder order within one low-food period. When the firstClickFeed flag is set,
            // prompt B (may be empty) shows at once. Otherwise a count of 0 or less gives prompt A
            // (may be low), 1 gives B, and anything higher stays quiet. The count then grows by
            // one: 0 → A, 1 → B, 2 → silent.
            if (AppUtils.isShowLessFoodDlg(mContext,mDevUID)){//提示标记false，再去判断余食不足的状态，如果为0，再判断是够A，或B提示
                if (SharedPreferUtil.getBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false)){//验证用户点击喂食的是
                    SharedPreferUtil.setBooleanVal(mContext,"firstClickFeed_id_"+mDevUID,"DevInfo",false);
                    mayEmptyFoodShow();//用户点击喂食提示B
                }else {
                    int showtimes = AppUtils.getShowLessFoodDialogTime(mContext,mDevUID);
                    if (showtimes<=0){
                        mayLessFoodShow();
                    }else if (showtimes==1){
                        mayEmptyFoodShow();
                    }else {
                        AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                    }
                }
                AppUtils.addShowLessFoodDialogTime(mContext,mDevUID);
            }
        }
    }

    /**
     * Shows the "may be low" dialog at 0.733 of the display width, e.g. 1080 px → (int) 791.64 =
     * 791 px, closing the "may be empty" dialog first.
     */
    private void mayLessFoodShow(){
        if (!this.isFinishing()){
            if (showLessFoodDialog!=null&&!showLessFoodDialog.isShowing()){
                //判断是否还在显示B，如果显示B就得把B取消掉
                if (!this.isFinishing()&&showLessEmptyFoodDialog!=null&&showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
                showLessFoodDialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                Window dialogWindow = showLessFoodDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 粮吃完提示
     */
    private void mayEmptyFoodShow() {
        if (isFinishing()) {
            return;
        }
        if (showLessEmptyFoodDialog == null) {
            return;
        }
        if (showLessEmptyFoodDialog.isShowing()) {
            return;
        }
        // Showing this dialog closes the "may be low" one, so at most one reminder is visible.
        if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
            showLessFoodDialog.dismiss();
        }
        showLessEmptyFoodDialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕宽度的0.733
        showLessEmptyFoodDialog.getWindow().setAttributes(p);
    }

    /**
     * Setup order matters. Extras and dialogs come first, then the camera lookup and optional
     * reconnect, then network listening. Next comes setupViewInPortraitLayout, which binds every
     * view the heartbeat and stream restart touch, so it must run before them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the method returns before any layout is set, leaving a blank screen.
        if (bundle == null) {
            return;
        }
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        LgqLogPlus.e("F01A首页。。。。。");

        // The saved-recording notice needs only a dismiss handler; showRecodeSaveDialog decides
        // when it appears.
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });
        AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
        mSelectedChannel = 0;
        isShow = false;
        this.Record_type = 1;
        this.Share_type = 1;
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));
        initValue();


        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // When no shared camera exists, getCamera builds one from the Intent's DeviceInfo.
        if (mCamera == null) {
            getCamera();
        }

        LgqLogPlus.e("连接状态=====" + this.mCamera.isSessionConnected());
        if (!this.mCamera.isSessionConnected()) {
            LgqLogPlus.e("重新连接吗=====" + this.mDevice);
            // The reconnect runs off the main thread. It drops the old session before connecting
            // again. The isDisconnect flag, also set before the thread starts, gates the
            // audio-format request at the end of onCreate.
            Thread receiveSessionInfoThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mDevice != null && mCamera != null) {
                        Log.d("receiveSessionInfo", "run: reconnect");
                        isDisconnect = true;
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        // Logs in as "admin" with the device's view password, whereas
                        // reconnectDevice uses the stored view account.
                        mCamera.start(0, "admin", mDevice.View_Password);

                        // 808: 获取支持的码流, 816: 获取设备信息
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    }
                }
            });
            if (mDevice != null) {
                isDisconnect = true;
            }
            receiveSessionInfoThread.start();
        }

        listenConnectChance();
        InitFeedProgressDlg();
        InitProgressDlg();
        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
        selectFeedWayLandDialog = MyDialog.showFeedWayLand(mContext, handLandListener, planListener);
        nScreenMode = 2;
        setupViewInPortraitLayout();
        onCreateHeartInfo_Dev();
        LiveCheckAliveAndRestartShow();
        // The BleSharedPre key "F01AMainActivity" marks that the guide has been shown. On the
        // first visit the data panel slides up, the guide starts after 200 ms, and the bind-pet
        // prompt waits for the guide to complete. On later visits the prompt shows here when its
        // flag is set.
        if (!BleSharedPre.getBoolean(this, "F01AMainActivity", false)) {
            BleSharedPre.putBoolean(this, "F01AMainActivity", true);
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 30);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndicateDialog();
                }
            }, 200);
        } else { // 第一次打开时引导结束后才弹出绑定宠物窗口，这里只处理非第一次打开的情况
            if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                showBindPetDialog();
            }
        }
        initDataByOffine(); // 先使用离线的时间和时区初始化
        initSound();
        regEventBus();
        // Skipped when the reconnect thread was started. Otherwise it asks for the audio format
        // and arms message 5, so reconnectDevice runs after 8 s unless a message-811 reply cancels
        // it first.
        if (!isDisconnect && mCamera != null) {
            // 810: 获取音频输出格式
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mMessageHandler.sendEmptyMessageDelayed(5, 8000);
        }
    }


    /**
     * Builds a MyCamera from the Intent's DeviceInfo with user "admin" and calls start on channel
     * 0, with no connect call here. The 810 request goes out only if the session and channel
     * already report connected.
     */
    private void getCamera() {
        if (mDeviceInfo != null) {
            AppLog.Loge("-----mCamera---为空");
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            LgqLogPlus.e("链接mCamera.connect(00000000000000=== " + mDeviceInfo.getUID());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;
            if (mCamera != null && mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }

    /**
     * Seeds device time, formatted time and zone from the phone, so the data page can load before
     * the server's F01TimeBean arrives.
     */
    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        mDeviceTime = AppUtils.onLoadTime();
        devTime = AppUtils.getCurrentTimeString();
        timezoneresp = AppUtils.getTzSec();
        AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
        initFragmentData();
    }

    /**
     * Registers this activity for IOTC callbacks each time it runs, then fetches device time and
     * zone. For the owner, the zone is checked against the phone's; fragments are rebuilt from the
     * new time and the stream is restarted. Failures are ignored.
     */
    private void checkUpdateTimeZone() {
        try {
            if (mCamera != null) {
                mCamera.registerIOTCListener(this);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        if (mDevice != null) {
            // 获取F01设备的时间
            F01Biz.getF01Time(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object entity) {
                    F01TimeBean mF01TimeBean = (F01TimeBean) entity;
                    if (mF01TimeBean != null) {
                        AppLog.Loge("时区判断");
                        timezoneresp = mF01TimeBean.getTimezone();
                        // 获取时区和时间之后，主人判断一次设备时区和手机时区是否相等
                        if (mDeviceInfo != null) {
                            if (mDeviceInfo.getIsOwner() == 1) {
                                GetTimezoneCheckIsSameValue(mF01TimeBean);
                            }
                        }
                        long l = mF01TimeBean.getTime();
                        // Divided by 1000 before formatting, matching setF01TimeZone, which sends
                        // the phone's time multiplied by 1000.
                        l = l / 1000;
                        devTime = AppUtils.timeDateHourFormatYear(l);
                        mDeviceTime = AppUtils.timeDate(l);
                        // The difference is only logged.
                        int timediff = Math.abs(timezoneresp - AppUtils.getTzSec());
                        AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + timediff + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
                        initFragmentData();
                        mViewPager.setCurrentItem(0);
                        LiveCheckAliveAndRestartShow();
                    }
                }

                @Override
                public boolean onFail(int status, String erroStr) {
                    return false;
                }
            });
        }
    }

    /**
     * 根据设备绑定的id,获取宠物信息
     */
    private void getDevBindPet() {
        // Needs a network connection; without one it shows a network toast. Error 80024 counts as
        // "no pet" without a toast, and other errors toast. A null result also means no pet.
        if (isNetworkConnected(this)) {
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String erroStr) {
                    mProgressDialog.dismiss(F01AMainActivity.this);
                    if (errorCode == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    } else HttpToast.ToastDefault(F01AMainActivity.this, errorCode, erroStr);
                    return false;
                }

                @Override
                public void onSuccess(Object entity) {
                    mProgressDialog.dismiss(F01AMainActivity.this);
                    PetInfo petInfo = (PetInfo) entity;
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        mDevPetInfo = petInfo;
                        updatePetUI(mDevPetInfo);
                    } else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    }
                }
            });


        } else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    /**
     * Pet type 1 uses the cat placeholder and every other type the dog one. A portrait URL, when
     * present, loads with that placeholder as its fallback.
     */
    private void updatePetUI(PetInfo dbinfo) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        int logoLlId;
        if (dbinfo.getPetType() == 1) {
            logoLlId = R.drawable.icon_cat_defult;
        } else {
            logoLlId = R.drawable.icon_dog_defult;
        }
        if (!AppUtils.IsNullString(dbinfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(dbinfo.getPortrait(), iv_pet_logo, logoLlId);
        } else {
            iv_pet_logo.setImageResource(logoLlId);
        }


    }


    /**
     * Owners always see the video. For isOwner 0, the video shows only if VideoDisplay is present
     * and allowed, else the no-permission view shows. A null permission object leaves visibility
     * unchanged.
     */
    private void dealWithPermission() {
        AppLog.Loge("--------处理设备权限管理--------------"
                + "IsOwner:" + mDeviceInfo.getIsOwner()
                + "---DevicePermission:" + String.valueOf(mDeviceInfo.getDevicePermission()));
        if (mDeviceInfo == null || layout_monitor == null || rl_noPermission == null) {
            return;
        }
        if (mDeviceInfo.getIsOwner() == 0) {
            DeviceInfo.DevicePermission dp = mDeviceInfo.getDevicePermission();
            if (dp == null) {
                return;
            }
            if (dp.getVideoDisplay() != null && dp.getVideoDisplay().isAllow()) {
                layout_monitor.setVisibility(View.VISIBLE);
                rl_noPermission.setVisibility(View.GONE);
            } else {
                layout_monitor.setVisibility(View.GONE);
                rl_noPermission.setVisibility(View.VISIBLE);
            }

        } else {
            layout_monitor.setVisibility(View.VISIBLE);
            rl_noPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the control and data panels and reveals bzli666 so the guide can point at it. It then
     * waits 500 ms for layout before listing the six guide targets.
     */
    private void showIndicateDialog() {
        viewShowCtrl.setVisibility(View.INVISIBLE);
        view_ShowData.setVisibility(View.INVISIBLE);
        hiden_jiantou.setVisibility(View.VISIBLE);
        bzli666.setVisibility(View.VISIBLE);
        LgqLogPlus.e("指引。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> bottomList = new ArrayList<>();
                bottomList.add(new IndicateBean(findViewById(R.id.shouweili), LangComm.getString("f01_guide_index_0"), false, true));
                bottomList.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("f01_guide_index_1"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli33), LangComm.getString("f01_guide_index_2"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli44), LangComm.getString("f01_guide_index_3"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli55), LangComm.getString("f01_guide_index_4"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli666), LangComm.getString("f01_guide_index_5"), true, false));
                IndicateDialog.showIndicate(F01AMainActivity.this, bottomList, new IndicateDialog.CompleteListen() {

                    @Override
                    public void showBefoer(int position) {
                    }

                    @Override
                    public void showAfter(int position) {
                        // Step 5 slides the data panel away; steps 8 and 11 show and remove it.
                        if (position == 2 || position == 3 || position == 4 || position == 5) {
                            if (position == 5) {
                                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                            }
                        } else if (position == 6) {
                            // 此步无需处理
                        } else if (position == 8) {
                            view_ShowData.setVisibility(View.VISIBLE);
                        } else if (position == 11) {
                            view_ShowData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void complete() {
                        // Hides bzli666 again and shows the bind-pet prompt when its per-device
                        // flag is set.
                        bzli666.setVisibility(View.GONE);
                        // 指引界面显示完后，按需显示绑定宠物对话框
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Clears the static UI flag and the record tick count.
     */
    private void initValue() {
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }


    /**
     * Re-reads the camera. When the shared list is non-empty, it shows the loading overlay and
     * asks for the audio output format (810); exceptions go to CrashReport.
     */
    private void LiveCheckAliveAndRestartShow() {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && AppContext1.CameraList != null && !AppContext1.CameraList.isEmpty()) {
            loadli.setVisibility(View.VISIBLE);
            bgimg.setVisibility(View.VISIBLE);

            try {
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

    }


    /**
     * Without a camera, it builds one via getCamera and calls itself. With a camera, a new thread
     * asks for the audio format, starts the show and logs in with the first complete credentials
     * from mDevice, mDeviceInfo or a fresh lookup. It then requests video mode (882), stream
     * control (802), supported streams, device info and the audio format again.
     */
    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
            } else {
                if (mCamera != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            mCamera.sendIOCtrl(0, 810,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                            mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
                            LgqLogPlus.e("重新链接mCamera.connect(00000cx000000000=cx== " + mDeviceInfo.getUID());
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                                if (mCamera == null) return;
                                mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                                mCamera.sendIOCtrl(0, 882,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802,
                                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                            } else {
                                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                                if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                    mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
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
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Drops pending mMessageHandler work, including the 8-second reconnect.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops recording through SaveRecord, which flags the saved-recording notice. It then stops
     * both audio directions and the stream and detaches the monitor, so no frames reach a hidden
     * view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        try {
            SaveRecord();
            isShow = false;
            if (mCamera != null) {
                mCamera.stopSpeaking(mSelectedChannel);
                mCamera.stopListening(mSelectedChannel);
                mCamera.stopShow(mSelectedChannel);
                LgqLogPlus.d("stopShow11111");
                if (monitor != null) {
                    monitor.deattachCamera();
                    monitor.unregisterMonitor(this);
                }
            }
            if (mRecordProgressDialog != null) {
                showProgressDlg(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Message 4 defers the heavier onResumeWay, while the stream and any active audio direction
     * restart right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        AppUtils.sendMessage(4, null, mMessageHandler);
        LgqLogPlus.d("startShow11111");
        if (mCamera != null) {
            if (monitor != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);
            }

            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());


            mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
            if (mIsListening) {
                mCamera.startListening(mSelectedChannel);
            }
            if (mIsSpeaking) {
                mCamera.startSpeaking(mSelectedChannel);
            }
        }
    }

    /**
     * Runs after every resume. It re-fetches time and zone, shows any pending saved-recording
     * notice, reloads the pet, refreshes icons and asks the data page to refresh. The first pass
     * reloads the camera fully; later passes restart the stream and reattach the monitor.
     */
    private void onResumeWay() {
        checkUpdateTimeZone();
        showRecodeSaveDialog();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        getDevBindPet();
        checkTalkState();
        // Extras: success flag "1", today's start time from index 1, the zone and the formatted
        // device time.
        if (!AppUtils.IsNullString(devTime)) {
            AppLog.Loge("通知刷新一下数据");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));// 当天开始时间
            intent.putExtra("timeZone", timezoneresp);
            intent.putExtra("time", devTime);
            intent.setAction("com.feed_food_success_status");
            sendBroadcast(intent);
        }
        isNeedSavePhoto = true;
        if (isShow == false) {
            isShow = true;
        }
        if (bNoNeedRoadCamera && mCamera != null) {
            if (mCamera != null) {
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
                        monitor.registerMonitor(F01AMainActivity.this);
                    } catch (Exception e) {
                        AppLog.Loge("出现异常 monitor.attachCamera");
                        e.printStackTrace();
                    }
                }
                loadli.setVisibility(View.VISIBLE);
                bgimg.setVisibility(View.VISIBLE);
            }
        } else {
            Event_ReloadCamera();
            bNoNeedRoadCamera = true;
        }
        // Runs last, after any relayout, so the permission view matches the current layout.
        dealWithPermission();
    }

    /**
     * Prefers the nickname from the shared device list, then the Intent's DeviceInfo, and blanks
     * the title only when neither exists.
     */
    private void setTitle() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            String NickName = mDevice.getNickName();
            if (!AppUtils.IsNullString(NickName)) {
                tv_title.setText(NickName);
            }
        } else {
            if (mDeviceInfo != null) {
                String NickName = mDeviceInfo.getNickName();
                if (!AppUtils.IsNullString(NickName)) {
                    tv_title.setText(NickName);
                }
            } else {
                tv_title.setText("");
            }
        }
    }

    /**
     * Like Event_ReloadCamera but never reconnects; it relays out and restarts the stream.
     */
    private void Event_ReloadCameraByNetChange() {
        if (mCamera != null && mDevice != null) {
            if (mCamera != null) {
                nScreenMode = 2;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                LiveCheckAliveAndRestartShow();
            }
        }
    }

    /**
     * Relays out in portrait and reconnects only when the session is down or the device is not
     * tutkOnline, then restarts the stream.
     */
    private void Event_ReloadCamera() {
        if (mCamera != null && mDevice != null) {
            if (mCamera != null) {
                nScreenMode = 2;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                if (!mCamera.isSessionConnected() || !mDevice.tutkOnline) {
                    LiveDevReconnect();
                }
                LiveCheckAliveAndRestartShow();
            }
        }
    }

    /**
     * Called from StartCameraShow. It takes the UID and UUID from the camera and the channel from
     * the device, then shows the device's status text.
     */
    private void refreshUi() {
        if (mCamera == null) return;
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            mConnStatus = mDevice.tutkStatus;
            tv_tutkStatus.setText(mConnStatus);
        }
    }


    /**
     * Inflates the whole layout again, so every view field and listener is rebound; it runs from
     * onCreate, rotation to portrait and camera reloads. It also loads the last-listed snapshot as
     * a placeholder behind the loading overlay.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.f01amain_activity);

        bgimg=(ImageView)findViewById(R.id.bgimg);

        if (mDevice!=null){
            File snapshotDir=new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + this.mDevice.UID);
            File[] lsFiles = snapshotDir.listFiles();
            if (lsFiles != null&&lsFiles.length>0) {
                // Keeps the snapshot folder small: with more than 5 files, the entry at index 3 is
                // deleted before the last entry is loaded.
                if(lsFiles.length>5){


                    File mfile=new File(lsFiles[3].getAbsolutePath());
                    LgqLogPlus.d("照片存在=-=-=-== "+mfile.exists());

                    if (mfile.exists()){
                        mfile.delete();
                    }

                }
                try{
                    ImageLoadUtil.setImageByUrl("file://" + lsFiles[lsFiles.length-1].getAbsolutePath(), bgimg, R.drawable.empty_photo);
                }catch (Exception e){

                }

            }
        }
        fadeInTextView=(FadeInTextView)findViewById(R.id.zhuzixste);
        fadeInTextView.setTextString("....");
        fadeInTextView.setTextAnimationListener(new FadeInTextView.TextAnimationListener() {
            @Override
            public void animationFinish() {
                fadeInTextView.stopFadeInAnimation();
                fadeInTextView.setTextString("....");
                fadeInTextView.startFadeInAnimation();
            }
        });

        fadeInTextView.startFadeInAnimation();


        loadli=(RelativeLayout)findViewById(R.id.loadli);
        zzjzte = (TextView) findViewById(R.id.zzjzte);
        tv_tutkStatus = (TextView) findViewById(R.id.tv_tutkStatus);
        tv_tutkStatus.setText("");
        // The status text shows only in admin mode or for the "ceshi" and "production" channels.
        if (TestAppUtils.getAdminMode(this)){
            tv_tutkStatus.setVisibility(View.VISIBLE);
        }else{
            if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                tv_tutkStatus.setVisibility(View.VISIBLE);
            }else{
                tv_tutkStatus.setVisibility(View.GONE);
            }
        }

        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        }else{
            tv_status_label.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
        }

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
        bzli666 = (LinearLayout) findViewById(R.id.bzli666);
        pancelFeedFood.setOnClickListener(btnFeedFoodOnClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setTitle();
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        ll_feed_history=findViewById(R.id.ll_feed_history);
        mViewPager=(MyViewPager) findViewById(R.id.view_page);



        ll_petInfo=findViewById(R.id.ll_petInfo);
        iv_pet_logo=(CircularImageView) findViewById(R.id.iv_pet_logo);
        ll_feed_byhand=findViewById(R.id.ll_feed_byhand);

        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);

        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView)findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));

        tv_status_label.setText(LangComm.getString("status") + ":");

        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);
        findViewById(R.id.shoudongli).setOnClickListener(handListener);
        findViewById(R.id.wsjihli).setOnClickListener(planListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);

        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        ll_recodeFeed=getView(R.id.ll_recodeFeed);


          viewShowCtrl=getView(R.id.viewShowCtrl);

        viewShowCtrl.setVisibility(View.VISIBLE);




        show_jiantou=getView(R.id.show_jiantou);
        hiden_jiantou=getView(R.id.hiden_jiantou);

        view_ShowData=getView(R.id.view_ShowData);
        view_top=getView(R.id.view_top);
        iv_showRecodeFeed=getView(R.id.iv_showRecodeFeed);
        tv_feedHistory=(TextView)getView(R.id.tv_feedHistory);
        tv_feedHistory.setText(LangComm.getString("history") + ">>");

        tv_weight_label=(TextView) getView(R.id.tv_weight_label);
        tv_weight_status=(TextView)getView(R.id.tv_weight_status);
        tv_weight_status.setText("");
        pb_weight_status=(ImageView) getView(R.id.pb_weight_status) ;
        iv_feed_byhand=(ImageView) getView(R.id.iv_feed_byhand);
        jieture=(RelativeLayout)getView(R.id.jieture);
        tv_weight_label.setText(LangComm.getString("food_status"));


        wsjihuate = (TextView) findViewById(R.id.wsjihuate);
        shoudongwste = (TextView) findViewById(R.id.shoudongwste);
        wsjilute = (TextView) findViewById(R.id.wsjilute);
        jinriwste = (TextView) findViewById(R.id.jinriwste);
        wsjihuate.setText(LangComm.getString("feed_plan_set"));
        shoudongwste.setText(LangComm.getString("feed_byhand"));
        wsjilute.setText(LangComm.getString("history"));

        jinriwste.setText(LangComm.getString("today_feed_title"));
        zzjzte.setText(LangComm.getString("video_loading_tips"));


        tv_weight_status.setVisibility(View.GONE);
        pb_weight_status.setVisibility(View.VISIBLE);

        view_deviceOffline=getView(R.id.view_deviceOffline);
        iv_deviceOffline=(ImageView)getView(R.id.iv_deviceOffline);
        tv_deviceOffline=(TextView)getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        // Both panels start hidden on every relayout.
        isShowRecode=false;
        isShowCtrl=false;
        showViewRecode();
        showViewCtrl();

        iv_showRecodeFeed.setOnClickListener(hidenDataClickListener);
        view_top.setOnClickListener(hidenDataClickListener);
        ll_recodeFeed.setOnClickListener(showDataClickListener);

        show_jiantou.setOnClickListener(hidenViewCtrlClickListener);
        hiden_jiantou.setOnClickListener(showViewCtrlClickListener);


        view_quality=findViewById(R.id.view_quality);
        tv_quality=(TextView)findViewById(R.id.tv_quality);
        view_quality.setVisibility(View.GONE);

        tv_quality.setOnClickListener(qualitySelectClickListener);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        pancel_radiogroup_land.setVisibility(View.GONE);
        btnHighQualityLand = (Button)findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button)findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button)findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);

        findViewById(R.id.iv_close).setOnClickListener((v)->{
            AnimationUtils.showAndHiddenAnimation(view_ShowData,
                    AnimationUtils.AnimationState.STATE_HIDDEN_UP, 30);
            LgqLogPlus.e("隐藏");
        });

        // Clears all three highlights and labels the buttons, then lets initStreamQuality
        // highlight the known quality.
        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        initStreamQuality();

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();
        // Arms firstFrameHandle's STS_PROGRESBAR post.
        if(!isProgressruning&&nProgres == 0){
            nProgres = 1;
        }


        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // Only on a relayout, when an old monitor exists, are these requests sent and the old
        // monitor detached and unregistered before the new view replaces it.
        if(mCamera!=null&&monitor!=null){
            // 882: get video mode, 802: get stream control
            if(mDevice!=null){
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                        .SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }else{
                if(mDeviceInfo!=null){
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                            .SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                }else{
                    mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                            .SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                }
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor =null;
        monitor = (MonitorF01) findViewById(R.id.monitor);
        monitor.setOnClickListener(layoutMonitorClickListener);
        monitor.setMaxZoom(3f);



        // Fires on every layout pass but acts only until a nonzero size has been passed to
        // setScreenSize.
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if(!bisSetScreen)
                {
                    mMonitorHeight = monitor.getHeight();
                    mMonitorWidth = monitor.getWidth();

                    if(mMonitorHeight != 0 && mMonitorWidth != 0)
                    {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // A camera built by getCamera here is attached only if creation succeeded; registerMonitor
        // runs either way.
        if(mCamera == null)
        {
            getCamera();
            if(mCamera != null){
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        }else
        {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);


        initFragmentData();

        // If the control strip is visible, the quality panel is hidden; otherwise the panel is
        // shown and the strip hidden.
        view_quality.setOnClickListener((v)->{

            if(viewShowCtrl.getVisibility()==View.VISIBLE){

                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);

            }else{
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                hidenyoulan();
            }
        });
    }


    /**
     * Toasts the localized string for the given key.
     */
    public void showtest(String bbtext){
        ToastView.centerShow(this,LangComm.getString(bbtext));
    }

    /**
     * Same fade-in as showViewCtrlClickListener.
     */
    public void showyoulan(){
        LgqLogPlus.d("显示====");
        viewShowCtrl.setVisibility(View.VISIBLE);
        viewShowCtrl.setAlpha(0);
        viewShowCtrl.animate().translationY(0)
                .alpha(0)
                .translationY(AppUtils.dp2Px(mContext,5))
                .alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.Loge("布局显示");
                hiden_jiantou.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        }).setDuration(300);

    }

    /**
     * Same fade-out as hidenViewCtrlClickListener, without touching the arrow.
     */
    public void hidenyoulan(){
        LgqLogPlus.d("隐藏111");

        viewShowCtrl.animate().translationY(0)
                .alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.Loge("布局隐藏");
                viewShowCtrl.setVisibility(View.INVISIBLE);
                super.onAnimationEnd(animation);
            }
        }).setDuration(300);


    }
    private void showViewCtrl() {
        if(isShowCtrl){
            viewShowCtrl.setVisibility(View.VISIBLE);
        }else{
            viewShowCtrl.setVisibility(View.INVISIBLE);
        }
    }
    private  void showViewRecode(){

        if(isShowRecode){
            view_ShowData.setVisibility(View.VISIBLE);
        }else{
            view_ShowData.setVisibility(View.GONE);
        }

    }
    /**
     * Rebuilds a one-page list with a fresh fragment whose arguments carry the UID, device code,
     * zone, formatted time and the start time for index 1. It then resets the adapter and the date
     * label.
     */
    private void initFragmentData() {
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
         for(int i=0;i< 1;i++){
            FeederSelnerelDataF01Fragment myfragment = new FeederSelnerelDataF01Fragment();
            Bundle bundle = new Bundle();

            bundle.putString("mDevUID", mDevUID);
            bundle.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i+1));
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);
            bundle.putString("mDeviceTime", devTime);
            myfragment.setArguments(bundle);
            fragmentList.add(myfragment);

        }


        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);


        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        // The listener is removed before being added because this method runs on every time update
        // and would otherwise stack duplicates.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * requestEach emits one Permission per name, so the counter resets here and talkToDev runs
     * only when all names (here just RECORD_AUDIO) are granted. A refusal shows a rationale or a
     * settings hint, depending on whether the system may ask again.
     */
    private void checkAudioPermission() {
        String[] strPer = {Manifest.permission.RECORD_AUDIO};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        talkToDev();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //用户拒绝了该权限，但未勾选不再询问，提示用户为什么需要这个权限
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    //用户拒绝并勾选了不再询问，彻底禁止了此权限，提示用户去检查权限
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * The dialog is created once and is not shown again while it is visible.
     */
    private void ShowPermissionDialog(String Mag) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), Mag, LangComm.getString("confirm"), null);
        }
    }


    /**
     * Needs the speak permission for non-owners. Talking stops listening and marks speaking, and a
     * second tap stops both. Nothing happens unless the selected channel is connected.
     */
    private void talkToDev() {
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getSpeak() != null &&
                !devicePermission.getSpeak().isAllow()) {
            // 无权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (mIsSpeaking) {
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.stopSpeaking(mSelectedChannel);
                mIsListening = false;
                mIsSpeaking = false;
                if (this.btnQuiet != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
                }
                if (this.btnTalk != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
                }
                ToastView.centerShow(this, LangComm.getString("microphone_end"));
            } else {
                mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                mCamera.startSpeaking(mSelectedChannel);
                mIsSpeaking = true;
                mIsListening = false;
                if (this.btnTalk != null) {
                    this.btnTalk.setImageResource(R.drawable.ic_f01_speak_select2);
                }
                if (this.btnQuiet != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
                }
                ToastView.centerShow(this, LangComm.getString("microphone_start"));
            }
        }
    }


    /**
     * Highlights the icon on ACTION_DOWN and captures on ACTION_UP. Touches within 1000 ms of
     * mLastSnapTime only reset the icon.
     */
    private boolean snapClick(View view, MotionEvent event) {
        int eventAction = event.getAction();
        // E.g. a touch 600 ms after the last capture is ignored, while one at 1200 ms proceeds.
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
            }
            return true;
        }
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: {
                if (btnSnspshot != null)
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_select2);
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect2);
                }

                // Capture needs a connected channel and mounted external storage; otherwise the
                // touch ends with only the icon reset.
                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {
                    final File f = new File(StorageDataUtils.storageFilePathQ());
                    File f_mov = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + "F01/");
                    File folder = new File(f_mov.getAbsolutePath() + "/" + mDevUID);

                    //if File does not exist, create it
                    if (!f.exists()) {
                        // mkdir creates one level at a time, so the root, Snapshot/F01/ and the
                        // UID folder are made in order. A SecurityException abandons the capture.
                        try {
                            f.mkdir();
                        } catch (SecurityException e) {
                            break;
                        }
                    }

                    if (!f_mov.exists()) {
                        try {
                            f_mov.mkdir();
                        } catch (SecurityException e) {
                            break;
                        }
                    }

                    //if mDevUUID folder does not exist, create it
                    if (!folder.exists()) {
                        try {
                            folder.mkdir();
                        } catch (SecurityException e) {
                            break;
                        }
                    }
                    final String file = folder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                    // The camera frame is turned 90 degrees before saving, and a zero-size bitmap
                    // counts as failure.
                    Bitmap bm = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90);
                    if (bm != null && (bm.getHeight() <= 0 || bm.getWidth() <= 0)) {
                        bm = null;
                    }
                    // Failure posts message 106 and stamps mLastSnapTime, so the debounce also
                    // covers failed attempts.
                    if (bm == null || !saveImage(file, bm)) {
                        mLastSnapTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 106;//拍照录像失败//
                        handler.sendMessage(msg);
                        return true;
                    }
                    playSounds(1, 0);

                    // 显示拍照动画
                    PopSnapFlash.PopSnapFlash(this);

                    // The shutter sound and flash come first. When the scan completes, the file is
                    // also broadcast for scanning and the debounce time is stamped.
                    MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                            new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    BroadcastSysNewPhoto(F01AMainActivity.this, file);
                                    if (Share_type == 0) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = 98;
                                        handler.sendMessage(msg);
                                    }
                                    mLastSnapTime = System.currentTimeMillis();
                                }
                            });
                    ToastView.centerShow(F01AMainActivity.this, LangComm.getString("take_photo_success"));
                }
            }
            break;
        }
        return true;
    }


    /**
     * Same capture and save path as snapClick's ACTION_UP, without sound, icon or toast; the
     * daily-snapshot checks call it. Returns true on every path.
     */
    public boolean paizhao() {

        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                && devicePermission.getPhotograph() != null && !devicePermission.getPhotograph().isAllow()) {
            // 无权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return true;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {
            final File f = new File(StorageDataUtils.storageFilePathQ());
            File f_mov = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + "F01/");
            File folder = new File(f_mov.getAbsolutePath() + "/" + mDevUID);

            //if File does not exist, create it
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }

            if (!f_mov.exists()) {
                try {
                    f_mov.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }

            //if mDevUUID folder does not exist, create it
            if (!folder.exists()) {
                try {
                    folder.mkdir();
                } catch (SecurityException e) {
                    return true;
                }
            }
            final String file = folder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bm = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90);
            if (bm != null && (bm.getHeight() <= 0 || bm.getWidth() <= 0)) {
                bm = null;
            }
            if (bm == null || !saveImage(file, bm)) {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = 106;//拍照录像失败//
                handler.sendMessage(msg);
                return true;
            }
            // 显示拍照动画
            PopSnapFlash.PopSnapFlash(this);

            MediaScannerConnection.scanFile(this, new String[]{file.toString()},
                    new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            BroadcastSysNewPhoto(F01AMainActivity.this, file);
                            if (Share_type == 0) {
                                Message msg = handler.obtainMessage();
                                msg.what = 98;
                                handler.sendMessage(msg);
                            }
                            mLastSnapTime = System.currentTimeMillis();
                        }
                    });
        }
        return true;
    }

    /**
     * 把原图按指定角度旋转
     *
     * @param bitmap
     * @return
     */
    public final static Bitmap rotate(Bitmap bitmap, float degrees) {
        // Returns the input unchanged for 0 degrees or a null bitmap. On success the source is
        // recycled and the rotated copy returned; any exception returns the source as it is.
        if (degrees != 0 && bitmap != null) {
            try {
                Matrix m = new Matrix();
                m.setRotate(degrees, bitmap.getWidth() / 2f,
                        bitmap.getHeight() / 2f);
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != bmp) {
                    bitmap.recycle();
                    bitmap = bmp;
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }


    /**
     * Clears the per-device flag first, so each time the flag is set yields one prompt. Confirming
     * with a device code opens PetBindDevActivity with from = 3, and each button records a data
     * point.
     */
    private void showBindPetDialog() {
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceInfo != null) {
                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                Intent intent1 = new Intent(F01AMainActivity.this, PetBindDevActivity.class);
                                intent1.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                intent1.putExtra("from", 3);
                                startActivity(intent1);
                            }
                        }
                    }
                });
    }


    /**
     * Stores portion 0 before opening the picker, so closing the picker without a choice leaves 0
     * and no feed is sent.
     */
    private void byHandFeed() {
        //弹出份量选择对话框，默认为0；选定份量后点击喂食，发送手动喂食指令
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(F01AMainActivity.this, "weight", "dervice", 0);
                if (weight != 0) {
                    AppLog.Loge("lgq222设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }

    /**
     * Landscape twin of byHandFeed.
     */
    private void byHandFeedLand() {
        //弹出份量选择对话框，默认为0；选定份量后点击喂食，发送手动喂食指令
        SharedPreferUtil.setIntVal(this, "weight", "dervice", 0);
        MyDialog.showFeedSettingVerticaleanLandDialog(this, LangComm.getString("feed_weight"), 39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int weight = SharedPreferUtil.getIntVal(F01AMainActivity.this, "weight", "dervice", 0);
                if (weight != 0) {
                    AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                    FeedNow(weight);
                }
            }
        });
    }


    /**
     * The chosen value is scaled by 10 for the server, and its tenth (integer division) sets the
     * refresh delay. E.g. 25 gives GLastManualFeedPriece 2, sends "250" and broadcasts a refresh 2
     * × 4 × 1000 = 8000 ms after success. Values below 10 give no delay.
     */
    private boolean FeedNow(int weight) {
        showLoadFeedProgressDlg(true);
        UiConstant.GLastManualFeedPriece = weight / 10;
        weight = weight * 10;
        AppLog.Loge("F01喂食器手动喂食，传的参数:" + "--weight:" + weight + "--music_index:" + 0);
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.FeedF01Dev(mDeviceInfo.getDeviceCode(), weight + "", 0 + "", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int responseCode, String responseMessage) {
                    HttpToast.ToastDefault(F01AMainActivity.this, responseCode, responseMessage);
                    showLoadFeedProgressDlg(false);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    showLoadFeedProgressDlg(false);

                    // After a successful feed, a reminder count of 1 or more is pinned back to 1.
                    if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                        SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
                    }

                    // Restarts the heartbeat, which polls food status at once.
                    onCreateHeartInfo_Dev();
                    // 获取余量
                    LgqLogPlus.d("获取余量");
                    // Nothing is scheduled once the activity is finishing or destroyed.
                    if (F01AMainActivity.this.isFinishing()
                            || (Build.VERSION.SDK_INT >= 17 && F01AMainActivity.this.isDestroyed())) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                        }
                    }, UiConstant.GLastManualFeedPriece * 4 * 1000);
                }

            });
        }
        return true;
    }


    /**
     * Does nothing unless recording; when the channel is down it returns with mIsRecording still
     * true.
     */
    private void StopRecord() {
        if (mIsRecording == false) {
            return;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                TimerHandlerStop();
            }

            Message msg = handler.obtainMessage();
            msg.what = STS_RECORD_SCANED;//停止录像
            handler.sendMessage(msg);

            if (this.btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
            }
            mIsRecording = !mIsRecording;
        }
    }

    private void setNonalQuality() {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }


    /**
     * Syncs both audio icons with the flags after a relayout or resume.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select2));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect2));
            }
        }

        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_select2));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect2));
            }
        }
    }


    /**
     * 录像位置设置   参数 Record_type 为1===手机 为其他=设备
     */
    protected void Handler_RecordAtPhone_Stop() { //停止手机录像
        // Exceptions are reported to CrashReport, so a failed stop does not crash the screen.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Sends 8360 with 0 and shows a spinner. The 8361 reply hides it, or it closes after 8 s if no
     * reply has been seen.
     */
    protected void Handler_RecordAtDevice_Start() { //开始设备录像

        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //手动录像，设置设备录像状态 0 开始录像 1 停止录像
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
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
    }

    /**
     * Sends 8360 with 1, with no spinner or timeout for stopping.
     */
    protected void Handler_RecordAtDevice_Stop() { //停止设备录像
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            //手动录像，设置设备录像状态 0 开始录像 1 停止录像
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
        }
    }

    /**
     * Creates Record/F01/<UID> one level at a time, since mkdir makes a single level; a
     * SecurityException at any level stops before recording.
     */
    protected void Handler_ReocrdAtPhone_Start() {

        // 创建录像文件夹
        File storageDir = new File(StorageDataUtils.storageFilePathQ());
        File storageRecordDir = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File storageRecordF01Dir = new File(StorageDataUtils.storageFilePathQ() + "Record/F01/");
        File UIDF01 = new File(storageRecordF01Dir.getAbsolutePath() + "/" + mDevUID);

        if (!storageDir.exists()) {
            try {
                storageDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!storageRecordDir.exists()) {
            try {
                storageRecordDir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!storageRecordF01Dir.exists()) {
            try {
                storageRecordF01Dir.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        if (!UIDF01.exists()) {
            try {
                UIDF01.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        lastRecordfile = UIDF01.getAbsoluteFile() + "/" + getFileNameWithTime(1);

        String recordPath = lastRecordfile;

        int currentapiVersion = Build.VERSION.SDK_INT;

        // startRecordVideo runs on a background thread with the last frame size. Listening then
        // starts with the current flag, and the record state and icon flip at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(recordPath, F01AMainActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();

        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);

        mIsRecording = !mIsRecording;
        if (btnRecord != null) {
            btnRecord.setImageResource(R.drawable.ic_f01_video_select2);
        }
    }

    /**
     * Registers an image path and JPEG type in MediaStore's external images table.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Delegates to AppUtils.saveImageToFile; false means the capture is treated as failed.
     */
    private boolean saveImage(String filename, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, filename, bmp);
    }

    // type: 2为图片，1为MP4录像
    private static String getFileNameWithTime(int type) {
        // Each field is zero-padded to two digits, e.g. month 3 → "03" and hour 9 → "09", giving
        // prefix + yyyyMMdd_HHmmss + extension. Any type other than 1 or 2 gets neither prefix nor
        // extension.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        c.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        if (type == 2)
            sb.append("IMG_");
        else if (type == 1)
            sb.append("MP4_");
        sb.append(year);
        if (month < 10)
            sb.append('0');
        sb.append(month);
        if (date < 10)
            sb.append('0');
        sb.append(date);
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
        if (type == 2)
            sb.append(".jpg");
        else if (type == 1)
            sb.append(".mp4");

        return sb.toString();
    }

    /* 获取网络连接模式：0为P2P，1为中继，2为局域网 */
    private String getSessionMode(int mode) {
        if (mode == 0) {
            return getText(R.string.connmode_p2p).toString();
        } else if (mode == 1) {
            return getText(R.string.connmode_relay).toString();
        } else if (mode == 2) {
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.connmode_none).toString();
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts, so read-only media fails.
     */
    private static boolean isSDCardValid() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 退出函数
    private void quit() {
        // Cleanup runs through runOnUiThread, which executes at once when called on the main
        // thread. STS_QUIT_LIVEVIEW is therefore queued after the cleanup.
        LgqLogPlus.e("quitellllll");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (showLessFoodDialog != null) {
                        if (showLessFoodDialog.isShowing()) {
                            showLessFoodDialog.dismiss();
                        }
                    }
                }

                if (!isFinishing()) {
                    if (showLessEmptyFoodDialog != null) {
                        if (showLessEmptyFoodDialog.isShowing()) {
                            showLessEmptyFoodDialog.dismiss();
                        }
                    }
                }


                SaveRecord();

                // The audio thread and the monitor are released here only when bAudiocacheInit is
                // set.
                if (bAudiocacheInit) {
                    if (audioThread.mIsRunning) {
                        audioThread.stopThread();
                    }

                    if (monitor != null) {
                        monitor.deattachCamera();
                        monitor.unregisterMonitor(F01AMainActivity.this);
                    }
                }

                // LastAudioMode records which audio direction was active (1 listening, 2 speaking,
                // 0 none) before both are stopped and the listener unregistered.
                if (mCamera != null) {
                    if (mIsListening) {
                        mCamera.LastAudioMode = 1;
                    } else if (mIsSpeaking) {
                        mCamera.LastAudioMode = 2;
                    } else {
                        mCamera.LastAudioMode = 0;
                    }
                    mCamera.unregisterIOTCListener(F01AMainActivity.this);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.stopListening(mSelectedChannel);
                    mCamera.stopShow(mSelectedChannel);
                    LgqLogPlus.d("stopShow2222222");
                    Handler_RecordAtPhone_Stop();
                }

                resetValue();

                if (sp != null) {
                    sp.release();
                }
            }
        });

        Message msg = handler.obtainMessage();
        msg.what = STS_QUIT_LIVEVIEW;
        handler.sendMessage(msg);
    }

    /**
     * Only the recording flag is reset.
     */
    private void resetValue() {
        mIsRecording = false;
    }

    /**
     * The back key is always consumed. It first runs the daily-snapshot check, pruning index 3 on
     * a new day once more than 5 files exist. It then returns to portrait from landscape, or in
     * portrait hides the data panel or quits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDevice != null) {
                File[] f = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID).listFiles();
                String pzdds_new = new SimpleDateFormat("dd").format(new Date());
                String pzdds = SharedPreUtil.getString(this, "pzdds");
                if (null == pzdds) {
                    pzdds = "0";
                }
                if (!pzdds.equals(pzdds_new)) {
                    SharedPreUtil.putString(this, "pzdds", pzdds_new);
                }
                LgqLogPlus.e("今天==== " + pzdds_new);
                if (f == null || f.length == 0 || !pzdds.equals(pzdds_new)) {
                    paizhao();
                }
                if (!pzdds.equals(pzdds_new))
                    if (f != null && f.length > 5) {
                        String imagepath = f[3].getAbsolutePath();
                        File file = new File(imagepath);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists())
                            file.delete();
                    }
            }
            LgqLogPlus.e("返回=---");
            int vision = getResources().getConfiguration().orientation;
            if (vision == Configuration.ORIENTATION_LANDSCAPE)//横屏
            {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (vision == Configuration.ORIENTATION_PORTRAIT)//竖屏
            {
                if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                } else {
                    quit();
                }

            }

            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
                if (bmp.getWidth() != mVideoWidth
                        || bmp.getHeight() != mVideoHeight) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();
                }

                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }
        }
    }

    /**
     * Stops a running recording and sets the "recodeSave_id_" flag, so the next
     * showRecodeSaveDialog tells the user the video was kept. Unlike StopRecord, it does not
     * require a connected channel.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" +
                    mDevUID, "DevInfo", true);
            if (Record_type == 1) {
                //手机录制
                Handler_RecordAtPhone_Stop();
            } else {
                //设备录制
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();

            Message msg = handler.obtainMessage();
            msg.what = STS_RECORD_SCANED;
            handler.sendMessage(msg);
            if (btnRecord != null) {
                if (AppUtils.getDarkModeStatus(mContext)) {
                    btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                } else {
                    btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
                }
            }
            mIsRecording = !mIsRecording;
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
                mVideoFPS = frameRate;
                mVideoBPS = bitRate;
                mOnlineNm = onlineNm;
                mFrameCount = frameCount;
                mIncompleteFrameCount = incompleteFrameCount;

                Bundle bundle = new Bundle();
                bundle.putInt("avChannel", avChannel);

                Message msg = handler.obtainMessage();
                msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera) {
            if (avChannel == mSelectedChannel) {
                Bundle bundle = new Bundle();
                bundle.putInt("avChannel", avChannel);

                Message msg = handler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
                                  byte[] data) {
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
    public void receiveExtraInfo(Camera camera, int avChannel, int type, int receivedFrameCount, int receivedIncompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
            nExtraEventType = type;
            mRecvFrameCount = receivedFrameCount;
            mDispFrameCount = receivedIncompleteFrameCount;

            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);

            Message msg = handler.obtainMessage();

            if (nExtraEventType == 1) {
                msg.what = 102;//良好

            } else if (nExtraEventType == 2) {
                msg.what = 104;//一般

            } else if (nExtraEventType == 3) {
                msg.what = 105;//较差
            }

            msg.setData(bundle);
            handler.sendMessage(msg);
            if (receivedIncompleteFrameCount != 0) {
                if (!isFirstHandle) {
                    firstFrameHandle();
                }
            }
        }
    }

    // 收到第一帧图像时的处理
    public void firstFrameHandle() {
        // Marks the stream as having a first frame and, with nProgres 1, posts STS_PROGRESBAR.
        // isFirstHandle gates recording and is cleared on rotation.
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }

        if (nProgres == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", 0);

            Message msg = handler.obtainMessage();
            msg.what = STS_PROGRESBAR;
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
        isFirstHandle = true;
    }

    /**
     * Shows the quality selector only when both the status text and the device status equal
     * "online". E.g. a reported 4 highlights the middle button with the BD label, while -1 leaves
     * the highlights as they are.
     */
    private void initStreamQuality() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        view_quality.setVisibility(View.GONE);
        if (!AppUtils.IsNullString(mConnStatus) && mConnStatus.equals(LangComm.getString("online"))) {
            if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
                view_quality.setVisibility(View.VISIBLE);
            }
        }

        if (btnHighQualityLand != null && btnMidQualityLand != null && btnLowQualityLand != null) {
            if (mVideoQuality == 5) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                tv_quality.setText(LangComm.getString("video_smooth"));

            } else if (mVideoQuality == 2
                    || mVideoQuality == 3
                    || mVideoQuality == 4) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                tv_quality.setText(LangComm.getString("video_BD"));

            } else if (mVideoQuality == 1
                    || mVideoQuality == 0) {
                btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
                btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
                tv_quality.setText(LangComm.getString("video_HD"));
            }
        } else {
            tv_quality.setText(LangComm.getString("video_BD"));
        }
    }

    /**
     * Needs a connected session and a known, different quality. E.g. with current 3, choosing 1
     * stops recording, stops the stream, sends 800 with the channel and quality 1, then stores 1.
     */
    private void changeVideoQuality(int newVideoQuality) {
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected()) {
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                LgqLogPlus.e("显示。。。22。");
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }
            if (mVideoQuality != -1 && mVideoQuality != newVideoQuality) {
                SaveRecord();
                StopVideoStream();
                // 800：设置视频流清晰度请求
                mCamera.sendIOCtrl(0, 800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) newVideoQuality));
                mVideoQuality = newVideoQuality;
            }
        }

    }

    /**
     * SoundPool with one stream on type 3 (AudioManager.STREAM_MUSIC) and quality 0; the shutter
     * sound loads under key 1.
     */
    private void initSound() {
        sp = new SoundPool(1, 3, 0);
        spMap = new HashMap<>();
        spMap.put(1, sp.load(F01AMainActivity.this, R.raw.camera4_wav1, 1));
    }

    /**
     * Plays at the media volume ratio, e.g. 7 of 15 → about 0.467 per channel, at normal rate;
     * ring is the loop count.
     */
    public void playSounds(int sound, int ring) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音量大小
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        if (spMap == null)
            initSound();

        sp.play(spMap.get(sound), // 播放的声音资源
                volumnRatio,// 左声道
                volumnRatio,// 右声道
                1, // 优先级，0为最低
                ring, // 循环次数，0为不循环，-1为永远循环
                1);// 回放速度，该值在0.5-2.0之间。1为正常速度

    }

    @Override
    public void receiveMonitorInfo(int monitorOnlineNum, int monitorFrameRate, int monitorFrameCount) {
        LgqLogPlus.e("---------receiveMonitorInfo 方法调用---------" + mConnStatus);
        if (nScreenMode == 2) {
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
                view_quality.setVisibility(View.VISIBLE);
                if (viewShowCtrl.getVisibility() == View.VISIBLE) {
                    LgqLogPlus.e("显示。。。22。3");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    hidenyoulan();

                } else {
                    showyoulan();
                    if (mDevice != null) {
                        File[] f = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID).listFiles();
                        String pzdds_new = new SimpleDateFormat("dd").format(new Date());
                        String pzdds = SharedPreUtil.getString(this, "pzdds");
                        if (null == pzdds) {
                            pzdds = "0";
                        }
                        if (!pzdds.equals(pzdds_new)) {
                            SharedPreUtil.putString(this, "pzdds", pzdds_new);
                        }
                        LgqLogPlus.e("今天==== " + pzdds_new);
                        if (f == null || f.length == 0 || !pzdds.equals(pzdds_new)) {
                            paizhao();
                        }
                        if (!pzdds.equals(pzdds_new))
                            if (f != null && f.length > 5) {
                                String imagepath = f[3].getAbsolutePath();
                                File file = new File(imagepath);
                                LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                                if (file.exists())
                                    file.delete();
                            }
                    }
                    LgqLogPlus.e("显示。。。22。");
                    if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                        AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                    }
                }
            }
        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(handler);
        list.add(mHandler);
        list.add(handler_stopTalk);
        return list;
    }

    /**
     * Does nothing until InitProgressDlg has created the dialog.
     */
    private void showProgressDlg(boolean isShow) {
        if (mRecordProgressDialog != null) {
            if (isShow) {
                mRecordProgressDialog.show();
            } else {
                mRecordProgressDialog.dismiss();
            }

        }
    }

    /**
     * Spinner dialog with indeterminate off that the user may cancel.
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
	 * Resets the tick count and starts from zero unless the timer is already running.
	 */
	private void TimerHandleStart() {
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
	 * Resumes the display at nTime seconds by setting base = now − nTime × 1000; e.g. 8 moves the
	 * base 8000 ms back, showing 00:08.
	 */
	private void TimerHandleStartOnChange(int nTime) {
		if (chr_recording_timer == null) {
			return;
		}
		if (!isTimerRuning) {
			if (chr_recording_timer != null) {
				RecTimerShow();
				chr_recording_timer.setBase(SystemClock.elapsedRealtime() - nTime * 1000L);
				chr_recording_timer.start();
				isTimerRuning = true;
			}
		}
	}

	/**
	 * Stops the timer and resets its base but keeps the timer views visible, for use across a
	 * rotation.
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
	 * Full stop: hides the views, stops the timer, and resets the base and the tick count.
	 */
	private void TimerHandlerStop() {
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
	 * Sets the record icon from mIsRecording.
	 */
	private void notifyRecordingBtn() {
		if (mIsRecording) {
			if (btnRecord != null) {
				btnRecord.setImageResource(R.drawable.ic_f01_video_select2);
			}
		} else {
			if (btnRecord != null) {
				if (AppUtils.getDarkModeStatus(mContext)) {
					btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
				} else {
					btnRecord.setImageResource(R.drawable.ic_f01_video_unselect2);
				}
			}
		}
	}

	/**
	 * Flags the stream as shown before checking isShow, so heartbeat retries stop even when the
	 * screen is not visible. startShow runs off the main thread.
	 */
	private void StartCameraShow() {
		istheCameraShow = true;
		AppLog.Loge("F01视频加载成功");
		if (!isShow) {
			return;
		}
		if (mCamera == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mCamera.startShow(mSelectedChannel, F01AMainActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
			}
		}).start();
		refreshUi();
	}

	/**
	 * Returns -1 without a device or camera. Otherwise it returns getGMTDiff() / 60, e.g. 480 → 8,
	 * and also stores it in TimezoneOffset.
	 */
	private int SetDeviceTimezoneVal(DeviceInfo device, MyCamera cam, byte[] data) {
		if (device == null) {
			return -1;
		}
		int nTimezone = -1;
		if (cam != null) {
			nTimezone = cam.getGMTDiff() / 60;
			device.TimezoneOffset = nTimezone;
		}
		return nTimezone;
	}

	/**
	 * Compares the server's zone with AppUtils.getTzSec(); a mismatch prompts only when mDevice
	 * also reports owner.
	 */
	private void GetTimezoneCheckIsSameValue(F01TimeBean bean) {
		if (bean != null) {
			int timezone_resp = bean.getTimezone();
			LgqLogPlus.e("本地时区。。。。 " + timezone_resp);
			int sullZoneSec = AppUtils.getTzSec();
			if (timezone_resp != sullZoneSec) {
				if (mDevice.getIsOwner() == 1) {
					View_ShowChangeTImezoneDialog();
				}
			}
		}
	}

	/**
	 * Skipped when the device is not in the shared list or its DevMode is 0; confirming resets the
	 * device clock.
	 */
	private void View_ShowChangeTImezoneDialog() {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice == null) {
			return;
		}
		if (mDevice.getDevMode() == 0) {
			return;
		}
		String strCountryInfo = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
		AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), strCountryInfo, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setF01TimeZone();
			}
		});
	}

	/**
	 * Sends the phone's time × 1000 and its zone. Success restarts the stream and fetches time and
	 * zone again, so the fragments pick up the change.
	 */
	private void setF01TimeZone() {
		if (mLoadingDialog == null) {
			initLoadingDialog();
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		String utcTime = "" + AppUtils.getNowTime() * 1000L;
		int tzSec = AppUtils.getTzSec();
		F01Biz.setF01Time(mDevice.getDeviceCode(), utcTime, tzSec + "", AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object object) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				AppLog.Loge("时区修改成功");
				LiveCheckAliveAndRestartShow();
				needUpdate = true;
				checkUpdateTimeZone();
			}

			@Override
			public boolean onFail(int code, String msg) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Cancelable by back or an outside touch.
	 */
	private void initLoadingDialog() {
		mLoadingDialog = new ProgressDialog(this);
		String msg = LangComm.getString("Data_being_synchronized_please_wait");
		mLoadingDialog.setMessage(msg);
		mLoadingDialog.setIndeterminate(false);
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(true);
	}


	/**
	 * Broadcasts a scan request for the saved file.
	 */
	private void BroadcastSysNewPhoto(Context context, String filePath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
		LgqLogPlus.e("拍照成功。。。");
	}

	/**
	 * Stops both audio directions and the stream without changing the flags, so they can be
	 * replayed.
	 */
	private void StopVideoStream() {
		if (mCamera != null) {
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
			LgqLogPlus.d("stopShow333333");
		}
	}

	/**
	 * Kept so onDestroy can unregister the callback registered in listenConnectChance.
	 */
	private ConnectivityManager.NetworkCallback mNetworkCallback;

	/**
	 * 监听网络状况变化，
	 */
	private void listenConnectChance() {
		// Requests any network with a default NetworkRequest. onAvailable sends message 3
		// (saved-recording notice) and onLost sends message 2 (save and stop recording); the other
		// callbacks only log. Registration errors go to CrashReport.
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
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
							AppToast.showWrong(F01AMainActivity.this, LangComm.getString("http_error_0"));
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

	/**
	 * 录像自动保存弹框
	 */
	private void showRecodeSaveDialog() {
		// One-shot notice: the flag set by SaveRecord is cleared once the dialog is shown.
		boolean isShow = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
		AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + isShow);
		if (isShow) {
			if (!this.isFinishing()) {
				if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
					mSaveRecodeDialog.show();
				}
				SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
			}
		}
	}

	/**
	 * quit runs again here; then EventBus, the network callback and the heartbeat are released.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		quit();// 释放资源
		bNoNeedRoadCamera = false;
		EventBus.getDefault().unregister(this);
		if (mNetworkCallback != null && Build.VERSION.SDK_INT >= 21) {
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

		if (mHandler_heartInfo_Dev != null) {
			mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
			mHandler_heartInfo_Dev = null;
		}
	}

	/**
	 * Created once and reused.
	 */
	private void InitFeedProgressDlg() {
		if (mFeedLoadingProgressDialog == null) {
			mFeedLoadingProgressDialog = new AppProgressDialog(this);
		}
	}

	/**
	 * Showing only raises a toast; hiding dismisses the progress dialog.
	 */
	private void showLoadFeedProgressDlg(boolean show) {
		if (mFeedLoadingProgressDialog == null)
			return;
		if (show) {
			AppToast.show(this, LangComm.getString("feeding"));
		} else {
			mFeedLoadingProgressDialog.dismiss(this);
		}
	}

	/**
	 * Called from onCreate; onDestroy unregisters.
	 */
	@Subscribe
	private void regEventBus(){
		EventBus.getDefault().register(this);
	}

	/**
	 * Event codes drive the screen from other parts of the app. 512 finishes, 2387 restarts the
	 * show and attaches the monitor, 281 re-evaluates orientation, 293 reloads after a network
	 * change and 294 shows the loading overlay. 1285 and 2349 trigger data refreshes, and 2349
	 * also carries push feed events.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EBFragment fragment) {
		int eventType = fragment.getEvent();
		if (eventType == 512) {
			finish();
		}
		if (eventType == 2387) {
			//重新启动播放视频
			new Thread(new Runnable() {
				@Override
				public void run() {
					mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
				}
			}).start();
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mCamera, mSelectedChannel);
			mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);

		}
		// Event 277 only reads its payload; 278 also sets bIsUiNeedUpdate.
		if (eventType == 277) {
			int volume = (Integer) fragment.getData();
		} else if (eventType == 278) {
			boolean onscrren = (Boolean) fragment.getData();
			F01AMainActivity.bIsUiNeedUpdate = true;
		} else if (eventType == 281) {
			changeConfiguration(0);
		} else if (eventType == 293) { //网络变化重新连接设备
			Event_ReloadCameraByNetChange();
		} else if (eventType == 294) {
			Message msg = handler.obtainMessage();
			msg.what = OPT_SHOW_PROGRESSBAR;
			handler.sendMessage(msg);
		} else if (eventType == 1285) {
			if (!AppUtils.IsNullString(devTime)) {
				AppLog.Loge("通知刷新一下数据");
				Intent intent = new Intent();
				//设置Intent的Flag
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("success_status", "1");
				intent.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
				intent.putExtra("timeZone", timezoneresp);
				intent.putExtra("time", devTime);
				intent.setAction("com.feed_food_success_status");
				sendBroadcast(intent);
			}
		} else if (eventType == 2349) {
			FeedEventBean strFeedEvent = (FeedEventBean) fragment.getData();
			if (strFeedEvent != null) {
				String deviceCode = strFeedEvent.getDeviceCode();
				String event = strFeedEvent.getEvent();
				if (mDeviceInfo == null || AppUtils.IsNullString(deviceCode)) {
					return;
				}
				AppLog.Loge("手动喂食状态：" + event);
				if (!AppUtils.IsNullString(event)) {
					// 相等是做操作，不相等什么都不做
					if (deviceCode.equals(mDeviceInfo.getDeviceCode())) {
						// BLOCK_FOOD and MOTOR_FAILURE each reuse one lazily built dialog, and
						// FEED_PRESS_FREQ rebuilds its dialog with the device's maximum portion.
						// LACK_FOOD pins the reminder count at 1 before running the low-food path
						// as status 2.
						if (event.equals("BLOCK_FOOD")) {
							if (mGrainblockingDialog == null) {
								String meg = LangComm.getString("Grain_blocking");
								mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), meg, LangComm.getString("confirm"), null);
							}
							if (!mGrainblockingDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
								mGrainblockingDialog.show();
							}
						} else if (event.equals("MOTOR_FAILURE")) {
							if (mFeedErrorDialog == null) {
								String meg = LangComm.getString("feederError");
								mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), meg, LangComm.getString("confirm"), null);
							}
							if (!mFeedErrorDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
								mFeedErrorDialog.show();
							}

						} else if (event.equals("FEED_PRESS_FREQ")) {
							// Looks the device up by code in the shared list; no dialog shows when
							// it is absent.
							DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
							//弹窗
							if (deviceInfo != null) {
								int maxPortion = deviceInfo.getMaxPortion();
								if (maxPortion != 0) {
									if (mPressFeedFailedDialog != null && mPressFeedFailedDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
										mPressFeedFailedDialog.dismiss();
										mPressFeedFailedDialog = null;
									}
									mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"), String.format(LangComm.getString("OverMaxiWeight"), maxPortion), LangComm.getString("confirm"), null);
									if (!mPressFeedFailedDialog.isShowing() && !F01AMainActivity.this.isFinishing()) {
										mPressFeedFailedDialog.show();
									}
								} else {
									AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
								}
							}
						} else if (event.equals("LACK_FOOD")) { //缺粮报警
							//先做次数限制
							int showLessFoodDialogTime = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
							if (showLessFoodDialogTime >= 1) {
								SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id_" + mDevUID, "DevInfo", 1);
							}
							upLackfoodView(2);
						}
					}
				}
				// The today refresh broadcast is sent for any non-null feed event with a device
				// code, whether or not the code matched this device.
				if (!AppUtils.IsNullString(devTime)) {
					AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
					long addUtcTime = getIndexDayOfDevTime(mDeviceTime, 1);
					Intent intent = new Intent();
					//设置Intent的Flag
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("success_status", "1");
					intent.putExtra("startTime", addUtcTime);
					intent.putExtra("timeZone", timezoneresp);
					intent.putExtra("time", devTime);
					intent.setAction("com.feed_food_success_status");
					sendBroadcast(intent);
				}
			}

		}
	}

	/**
	 * Shared rotation logic. It clears the first-frame and screen-size flags, pauses a running
	 * timer and relays out in portrait, then resumes the timer two ticks back: e.g. 10 ticks → 8,
	 * with the base 8000 ms back.
	 */
	private void changeConfiguration(int type){
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		isFirstHandle = false;
		bisSetScreen = false;
		if (mIsRecording) {//录像中
			TimerHandleStopOnChange();
		}
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			nScreenMode = 2;
			setupViewInPortraitLayout();
		}
		if (mIsRecording) {
			record_running_time = record_running_time - 2;
			TimerHandleStartOnChange(record_running_time);
		}
	}

	 @Override
	 public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		 isFirstHandle = false;
		 bisSetScreen = false;
		 if (mIsRecording) {//录像中
			 TimerHandleStopOnChange();
		 }
		 if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 nScreenMode = 1;

		 } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			 nScreenMode = 2;
			 setupViewInPortraitLayout();
		 }
		 if (mIsRecording) {
			 record_running_time = record_running_time - 2;
			 TimerHandleStartOnChange(record_running_time);
		 }
	 }

	/**
	 * Parses str as "yyyy-MM-dd HH:mm:ss", moves back index days and adds 86,400 s to the epoch
	 * seconds, so index 1 yields the parsed moment and index 2 one day earlier. Empty input or a
	 * parse failure returns 0.
	 */
	private long getIndexDayOfDevTime(String str,int index){
   	 if(AppUtils.IsNullString(str))return 0;
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        int mTimezoneRawOffsetHour = calendar.get(java.util.Calendar.DST_OFFSET) / (1000 * 60 * 60);
        int mTimezoneRawOffsetHour1 = calendar.get(java.util.Calendar.ZONE_OFFSET) / (1000 * 60 * 60);
        int timeCom = -(mTimezoneRawOffsetHour + mTimezoneRawOffsetHour1);
        calendar.add(Calendar.MILLISECOND, timeCom);// 这里是毫秒
        calendar.add(Calendar.HOUR,timeCom);// 这是小时
   	 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   	 try {
			date = formatter.parse(str);
			calendar.setTime(date);
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - index);
			long diversDay = (calendar.getTime().getTime()/1000)+(24*60*60);
			AppLog.Loge("打印的时间为："+AppUtils.timeDateFormatNotSec(diversDay));
			return diversDay;
		} catch (ParseException e) {
			e.printStackTrace();
		}
   	return 0;
   }
	/**
	 * 解绑设备，结果通过 handler 返回
	 */
	private void Serv_DelDevWorker(final String username, final String userUid, final String platform , final String  userToken) {
		// Unbinds on a worker thread. Both outcomes post message 1011 with the status, 1000
		// meaning success, so SerHandlerUnbinddev reacts on the main looper.
		new Thread() {
			public void run() {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
					F01Biz.unBindF01Dev(mDevice.getDeviceCode(),AppUtils.getUserToken(mContext),

							new MyNetBack() {
								private void sendMeg(int iStatus, String strMsg){
									Message msg = handler.obtainMessage();
									msg.what = 1011;
									Bundle b = new Bundle();
									b.putString("requestDevice", userUid);
									b.putInt("code", iStatus);
									b.putString("strmsg", strMsg);
									b.putByteArray("data",null);
									msg.setData(b);
									handler.sendMessage(msg);
								}
								@Override
								public boolean onFail(int iStatus, String strMsg) {
									sendMeg(iStatus, strMsg);
									return false;
								}

								@Override
								public void onSuccess(Object t) {
									sendMeg(1000, "");

								}
							});
				}
			};
		}.start();
	}
	/**
	 * On 1000 it posts EBFragment 276 with the UID and quits; any other status shows a failure
	 * toast.
	 */
	private void SerHandlerUnbinddev(Bundle b){
		int iStatus = b.getInt("code");
		if (iStatus == 1000) {
			EventBus.getDefault().post(new EBFragment(276, mDevUID));
			quit();
			} else {
				ToastView.centerShow(this, LangComm.getString("unbind_failure"));
			}
	}
	/**
	 * 取消设备授权
	 */
	private void Serv_CancelPremissDevWorker(final String parUserUid, final String platform) {
		// On success it posts EBFragment 276, removes the device from DataCenterF01 and quits;
		// failures toast.
		new Thread() {
			public void run() {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
				if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
					DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), parUserUid,
							AppUtils.getUserToken(mContext),
							new MyNetBack() {
								@Override
								public boolean onFail(int iStatus, String strMsg) {
									HttpToast.ToastDefault(F01AMainActivity.this, iStatus, strMsg);
									return false;
								}

								@Override
								public void onSuccess(Object t) {
									EventBus.getDefault().post(new EBFragment(276, mDevUID));
									F01DetailsBean f01 = DataCenterF01.getInforByCode(mDevice.getDeviceCode());
									if(f01 != null)
										DataCenterF01.removeF01Dev(f01);
									quit();
								}
							});
				}
			};
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
		if (requestCode == 99) {
			monitor = (MonitorF01) findViewById(R.id.monitor);
			// 设置缩放的倍数
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(mCamera, mSelectedChannel);
			monitor.registerMonitor(this);
		} else if (requestCode == 3001) {
			if (resultCode == RESULT_OK) {
				int index = data.getExtras().getInt("cmd");
				if (1 == index) {
					BleSharedPre.putBoolean(this, mDevUID, true);
					Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform,AppUtils.getUserToken(mContext));
				} else if (2 == index) {
					AppLog.Loge("取消授权后，接收到");
					BleSharedPre.putBoolean(this, mDevUID, true);
					Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
				}
			} else if (resultCode == 1111) {
				AnimationUtils.showAndHiddenAnimation(view_ShowData,AnimationUtils.AnimationState.STATE_SHOW_UP, 30);
				showIndicateDialog();
			}
		}
	}
	
	/**
	 * 发起心跳检测操作
	 */
	public void onCreateHeartInfo_Dev(){
		// Restarts the heartbeat: it resets countTime, cancels any pending tick, polls once
		// immediately and schedules the first tick one second later.
		countTime = 0;
		if(mHandler_heartInfo_Dev != null)
		{mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);}
		LgqLogPlus.d("获取余量");
		heartF01Ways();
		onConnectedDevInfo();
	}
	
	// 心跳检测设备信息
	public void onConnectedDevInfo() {
		// Removing before posting keeps only one heartbeat chain queued.
		mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
		mHandler_heartInfo_Dev.postDelayed(heartInfo_DevRunnable, delayMillis);
	}
	
	/**
	 * With the device online, it polls food status and hides the offline view. Otherwise it shows
	 * "offline" and either restarts the stream on a live session or reconnects on a worker thread
	 * when the session is down.
	 */
	private void heartF01Ways() {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		// 获取设备信息
		AppLog.Loge("心跳检测设备余粮状态");
		if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {
			AppLog.Loge("设备状态："+mDevice.Status);
			LgqLogPlus.d("获取余量");
			sendDevFoodStatus();
			view_deviceOffline.setVisibility(View.GONE);
		}else{
			tv_weight_status.setVisibility(View.VISIBLE);
			pb_weight_status.setVisibility(View.GONE);
			tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
			tv_weight_status.setText(LangComm.getString("offline"));
			if (mCamera != null && mCamera.isSessionConnected()) {
				if(mCamera != null && monitor != null){
					monitor.attachCamera(mCamera, mSelectedChannel);
			  	   	monitor.registerMonitor(this);
			  	   } 
	  			mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);
	  			if(mIsListening)mCamera.startListening(mSelectedChannel);
	  			if(mIsSpeaking)mCamera.startSpeaking(mSelectedChannel);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (mDevice != null) {
							if (mCamera != null) {
								Log.d("receiveSessionInfo", "heartF01Ways: reconnect");
								mCamera.disconnect();
								mCamera.connect(mDevUID);
								mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(0, 808,
										AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
								mCamera.sendIOCtrl(0, 816,
										AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
							}
						}
					}
				}).start();
			}
		}
	}
	
	/**
	 * Error 2003 puts the spinner back in place of the label. A non-null result shows the label
	 * and passes its status to upLackfoodView, and a null result shows the spinner.
	 */
	private void sendDevFoodStatus(){
		F01Biz.getF01FoodStatus(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext),
				new MyNetBack() {

			@Override
			public boolean onFail(int iStatus, String strMsg) {
				AppLog.Loge("获取余粮状态接口异常，iStatus：" + iStatus);
				if(iStatus == 2003){
					tv_weight_status.setVisibility(View.GONE);
					pb_weight_status.setVisibility(View.VISIBLE);
				}
				return false;
			}
			@Override
			public void onSuccess(Object t) {
				FoodStatusBean result =(FoodStatusBean) t ;
				AppLog.Loge("余粮状态获取成功返回");
				if(result != null)
				{
					tv_weight_status.setVisibility(View.VISIBLE);
					pb_weight_status.setVisibility(View.GONE);
					int status = result.getStatus();
					upLackfoodView(status);
				}else
				{
					tv_weight_status.setVisibility(View.GONE);
					pb_weight_status.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	 /*----------------------------发现按住事件----------------------------------------------------------*/
	
	
    @Override
    public void onLongClick(UUID uid) {
    	
    }
	/**
	 * 根据点开的事件，他的内容提供者
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Same list instance as fragmentList, so clearing and refilling it in initFragmentData
		 * changes what the adapter sees.
		 */
		private List<FeederSelnerelDataF01Fragment> mfragmentList;

		public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataF01Fragment> mlis) {
			super(fm);
			this.mfragmentList = mlis;
		}

		@Override
		public Fragment getItem(int arg0) {
			// A fragment not yet added is returned as is; an added one goes through
			// replaceCurrentFragment first.
			FeederSelnerelDataF01Fragment fragment = mfragmentList.get(arg0);
			if (!fragment.isAdded()) {
				return fragment;
			}
			replaceCurrentFragment(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mfragmentList.size();
		}

		// --------------------------------重写此处的方法来刷新fragment---------------------------
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for data fragments makes notifyDataSetChanged recreate every
			// page.
			if (object instanceof FeederSelnerelDataF01Fragment) {
				return POSITION_NONE;
			} else {
				return POSITION_UNCHANGED;
			}
		}

		/**
		 * Swaps the fragment at the current page inside a startUpdate/finishUpdate pair and
		 * commits allowing state loss. It then fires onPageSelected(0), so the date label and
		 * refresh broadcast follow.
		 */
		public void replaceCurrentFragment(FeederSelnerelDataF01Fragment newFragment) {
			int index = mViewPager.getCurrentItem();
			FeederSelnerelDataF01Fragment oldFragment = mfragmentList.get(index);
			if (null == oldFragment) {
				return;
			}

			startUpdate(mViewPager);
			getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.remove(oldFragment).add(mViewPager.getId(), newFragment).commitAllowingStateLoss();

			mfragmentList.set(index, newFragment);
			finishUpdate(mViewPager);
			this.notifyDataSetChanged();
			pageChangeListener.onPageSelected(0);
		}
	}

	/**
	 * Polls every 100 ms, subtracting 4 from step. Starting from 100, step drops below 0 after 26
	 * polls (about 2.6 s); then, if still speaking, the thread switches to listening.
	 */
	private class RadioCacheThread extends Thread {
		private boolean mIsRunning = false;
		int step = 100;

		/**
		 * Setting step to 0 ends the loop on its next check.
		 */
		public void stopThread() {
			mIsRunning = false;
			step = 0;
		}

		public void run() {

			mIsRunning = true;
			while (mIsRunning) {
				try {
					sleep(100);
					step -= 4;
					if (step < 0) {
						if (mIsSpeaking) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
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
