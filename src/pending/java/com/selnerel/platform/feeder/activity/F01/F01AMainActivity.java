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

public class F01AMainActivity extends BaseFatherFragmentActivity implements
        IRegisterIOTCListener, MRegisterMonitiorListener {
    private static final String APP_CLASS_NAME = "F01AMainActivity";
    private MonitorF01 monitor = null;
    private String mDevUID;
    private String mDevUUID;
    private DeviceInfo mDevice = null;
    private DeviceInfo mDeviceInfo;
    private PetInfo mDevPetInfo;
    private MyCamera mCamera = null;
	private int mSelectedChannel;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;

    private final static int TIME_MAX_COUNT 				= 0x0001;
    private static final int int_record_maxtime             = 60;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, which is one hour. This is a different unit from
     * int_record_maxtime.
     */
    private static final int int_record_maxtime_millsec     = 1000*60*60;
    private static final int reflashQualityTime 			= 10;
    private int clickCount = 0;   //点击的次数
    private int reflashQualitCount = 0;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false; //记录进度条是否运行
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
	private ImageButton btnFeedFood, btnQuiet,btnRecord,btnSnspshot,btnTalk;
	private RelativeLayout jieture;
	private Dialog selectFeedWayDialog,selectFeedWayLandDialog,showLessFoodDialog,showLessEmptyFoodDialog;
	private Chronometer chr_recording_timer;
	private ProgressBar progressbar_loading;
	private int mMonitorHeight = 0;
	private int mMonitorWidth = 0;
	private int nScreenMode = 0;

	private View live_pet_portrait_monitor,layout_monitor;
	private Button btnHighQualityLand = null;
	private Button btnMidQualityLand = null;
	private Button btnLowQualityLand = null;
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

	public Dialog mSaveRecodeDialog,mPressFeedFailedDialog,mGrainblockingDialog,mFeedErrorDialog;

	private boolean isShow;

	/**
	 * view pager
	 */

	private List<FeederSelnerelDataF01Fragment> fragmentList = new ArrayList<FeederSelnerelDataF01Fragment>();
	private MyPagerAdapter fragmentAdapter;
	private MyViewPager     mViewPager;
	public  TextView        tv_feedHistory;
	private TextView        jinriwste,shoudongwste,wsjilute,wsjihuate,zzjzte,tv_selectTime;


	/**
	 * recode file type
	 */
	private final static int FILE_TYPE_MP4 = 0x0001;
	private final static int FILE_TYPE_IMG = 0x0002;
	private String lastRecordfile;
	private final static int REQUEST_CODE_ALBUM = 0x0063;//相册


	private boolean isGetManualRecorderResp=false;
	private boolean istheCameraShow = false;


	/**
	 * constant
	 */
	private static final int OPT_DELDEV_REQUEST_CODE = 0x0BB9;                                   //删除设备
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

	private static final int MAX_WEIGHT_COUNT = 39;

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
	 * 0x0321 is 801, which sits beside 803 and 811 in the same switch. A new case code must differ
	 * from every existing label, because duplicate case labels do not compile.
	 */
	private static final int xiehuancg = 0x0321;

	private static final int EXTRA_EVENT_FRAME_INFO = 0x0001;
	private static final int EXTRA_EVENT_PTZ = 0x0002;
	private static final int EXTRA_EVENT_AUDIO_SUPPORT = 0x0003;

	private static final int AUDIO_CACHE_TIME = 1000;

	/**
	 * Static, so the value is shared by every instance and outlives any single activity.
	 */
	public static boolean bIsUiNeedUpdate = false;
	/**
	 * Static like the flag above, so it persists across instances.
	 */
	private  static boolean   isNeedSavePhoto = false;
	private int mVideoFPS;
	private int mIncompleteFrameCount;
	private int mRecvFrameCount;
	private int mFrameCount;

	private int mOnlineNm = 0;
	private long mVideoBPS;
	private int mVideoWidth, mVideoHeight;


	/*record*/
	private int Record_type = 1;
	private int Share_type = 1;
	private ProgressDialog mRecordProgressDialog = null;
	private boolean isTimerRuning = false;
	private int record_running_time = 0;


	private int timezoneresp;

    ProgressDialog mLoadingDialog;
    protected AppProgressDialog mFeedLoadingProgressDialog;
    private  int mVideoQuality =  -1;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;

    private String mConnStatus = "";

    private String devTime = "";
    private boolean hasPet = false;
    private String mDeviceTime = "";

    private boolean bShowPtz = false;
	private int mFilpMode = -1;
	private boolean bManualLand = false;
	private boolean bisSetScreen = false;
	private boolean bisGetFilpMode = false;
	private int nExtraEventType = 0;

	private boolean mIsRecording = false;
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;

	private boolean needUpdate = false;
	private boolean isFirst = true;
	private boolean isShowRecode = false;
	private boolean isShowCtrl = false;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Codes 1 to 5 are handled here on the main looper. Code 5 is the reconnect that case 811 of
	 * the other handler cancels.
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
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int avChannel = data.getInt("avChannel");
			byte[] byteArray = data.getByteArray("data");
			// Both fields are looked up again from the global lists on every message, so they can
			// become null if the device leaves the list. The cases below guard on mCamera for that
			// reason.
			mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
			mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
			// This toast runs before the switch, and the same message also reaches the xiehuancg
			// case below, which restarts the show.
			if (msg.what == xiehuancg) {
				ToastView.centerShow(F01AMainActivity.this, LangComm.getString("switch_mode_success"));
			}
			switch (msg.what) {
				case 1:
					if (mCamera != null
							&& (!mCamera.isSessionConnected()
							|| !mCamera.isChannelConnected(mSelectedChannel))) {
						mConnStatus = LangComm.getString("connstus_connecting");
						tv_tutkStatus.setText(mConnStatus);
					}
					break;
				case 2:
					if (mCamera != null) {
						// The online state is shown only when the message's channel is the
						// selected one. startShow below still runs for any connected-state message
						// while a camera exists.
						if (mCamera.isSessionConnected()
								&& avChannel == mSelectedChannel
								&& mCamera.isChannelConnected(mSelectedChannel)) {
							mConnStatus = LangComm.getString("online");
							tv_tutkStatus.setText(mConnStatus);
							progressbar_loading.setVisibility(View.GONE);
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
					mConnStatus = LangComm.getString("offline");
					tv_tutkStatus.setText(mConnStatus);
					loadli.setVisibility(View.VISIBLE);
					bgimg.setVisibility(View.VISIBLE);
					// Offline, wrong password, and failure codes 6 and 8 all stop recording. Code
					// 4 only updates the status text.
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
					// The status text and overlay change only when a camera exists, but StopRecord
					// runs regardless.
					if (mCamera != null) {
						mConnStatus = LangComm.getString("dev_connect_fail");
						tv_tutkStatus.setText(mConnStatus);
						loadli.setVisibility(View.VISIBLE);
						bgimg.setVisibility(View.VISIBLE);
					}
					StopRecord();
					break;
				case 8:
					mConnStatus = LangComm.getString("dev_connect_fail");
					view_deviceOffline.setVisibility(View.VISIBLE);
					tv_tutkStatus.setText(mConnStatus);
					StopRecord();
					break;
				case STS_CHANGE_CHANNEL_STREAMINFO:
					// The loading overlay is hidden only once a positive frame rate has been
					// reported, so a zero-FPS stream keeps it visible.
					if (progressbar_loading != null && mVideoFPS > 0) {
						progressbar_loading.setVisibility(View.GONE);
						loadli.setVisibility(View.GONE);
						bgimg.setVisibility(View.GONE);
					}
					break;
				case STS_RECORD_SCANED:
					if (lastRecordfile != null) {
						// Asks the media scanner to index the finished recording so it appears in
						// the gallery. Nothing is sent when no file was recorded.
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
					if (nScreenMode == 2) {
						bShowPtz = false;
					}
					break;
				case STS_MONITOR_PTZ_EVENT:
					// Each PTZ event flips the flag, so two events cancel out.
					bShowPtz = !bShowPtz;
					break;
				case STS_QUIT_LIVEVIEW: {
					int cmd = msg.arg1;
					Bundle bundle = new Bundle();
					bundle.putString("dev_uuid", mDevUUID);
					bundle.putString("dev_uid", mDevUID);
					// The caller always receives a null snapshot, together with the command from
					// arg1.
					bundle.putByteArray("snapshot", null);
					bundle.putInt("camera_channel", mSelectedChannel);
					bundle.putInt("cmd", cmd);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
					// The transition must follow finish() to replace the default exit animation.
					overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
					break;
				}
				case OPT_SHOW_PROGRESSBAR:
					// Views are left alone while the activity is finishing.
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
					// Values outside 0..5 keep the previous quality, which starts at -1. For
					// example, a byte of 7 is dropped, but initStreamQuality still runs.
					if (quality >= 0 && quality <= 5) {
						mVideoQuality = quality;
					}
					initStreamQuality();
					break;
				}
				case 811:
					// Removing pending what-5 messages cancels a reconnect already queued on
					// mMessageHandler, so the show is restarted once rather than also
					// reconnecting.
					mMessageHandler.removeMessages(5);
					StartCameraShow();
					break;
				case 883: {
					// 画面翻转模式
					byte filpMode = byteArray[4];
					// Only the first response sets the flip mode. The flag is set even when the
					// value is outside 0..3, which leaves mFilpMode at -1 and ignores later
					// responses.
					if (!bisGetFilpMode) {
						if (filpMode >= 0 && filpMode <= 3) {
							mFilpMode = filpMode;
						}
						bisGetFilpMode = true;
					}
					break;
				}
				case 1011:
					SerHandlerUnbinddev(data);
					break;
				// Payload layout read here: bytes 0-7 are a time value, bytes 16-19 a
				// little-endian int result, then blocks at 20-35, 36-51 and 52-83, so the payload
				// must hold at least 84 bytes.
				case 8306: {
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
					byte[] responseData = data.getByteArray("data");
					// Logging is wrapped so that a failure to format the payload cannot escape the
					// handler.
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
}
