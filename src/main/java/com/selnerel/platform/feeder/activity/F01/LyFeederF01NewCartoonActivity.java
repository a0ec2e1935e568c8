/*
 * Runs the live screen for one camera-equipped feeder. It finds the device's MyCamera and
 * DeviceInfo by UID in the shared AppContext1 lists and attaches the camera to the MonitorF01
 * view. From there it offers listening, talking, snapshots, phone-side recording, stream quality,
 * manual and planned feeding, and a pager of daily feed data. Camera callbacks from the two
 * listener interfaces are packed into Messages and handled on the main looper by `handler`, which
 * updates connection text, recording state and stream settings. A second handler, mMessageHandler,
 * runs deferred work such as the post-resume setup, reconnects and record saving, while a
 * self-reposting runnable acts as a one-second heartbeat that retries the video and polls food
 * status. Server calls through F01Biz and PetBiz, EventBus events and network callbacks all drive
 * the same shared activity fields, and setupViewInPortraitLayout must run before any of these
 * paths touch the views it looks up.
 */
package com.selnerel.platform.feeder.activity.F01;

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
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.selnerel.platform.R;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;
import java.io.File;
import java.util.Arrays;
import android.app.Activity;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.storage.StorageDataUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;
import android.content.res.Configuration;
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
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import android.util.Log;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.StringUtils;
import android.Manifest;
import android.view.ViewTreeObserver;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Build;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.selnerel.platform.utils.AppDataPointUtils;
import android.content.ContentValues;
import android.content.Context;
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

/*
 * Activity that drives a pet feeder's live camera view, recording, audio and feeding controls.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements
        IRegisterIOTCListener, MRegisterMonitiorListener {
    /**
     * The same value 1111 is also tested as a result code from the settings screen in
     * onActivityResult, where it reruns the guide.
     */
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
	/**
	 * Static, so it is shared by every instance of this screen. initValue and refreshUi clear it,
	 * and EventBus event 278 sets it.
	 */
	public static boolean bIsUiNeedUpdate = false;
    private ImageView iv_feed_byhand, btn_more;
    private ImageButton btn_back;
    private LinearLayout pancelFeedFood;
    private ImageButton btnFeedFood;

    /**
     * Path of the most recent phone-side recording. Message 100 asks the media scanner to index
     * it, and the message does nothing while this is still null.
     */
    private String lastRecordfile;
    private static final int reflashQualityTime = 10;

    /**
     * Matches the 39 passed as the limit to both manual-feed amount dialogs.
     */
    private static final int MAX_WEIGHT_COUNT = 39;
    private static boolean isNeedSavePhoto = false;

    private static final int REQUEST_CODE_ALBUM = 99;

    private LinearLayout pancel_record_timer;
    private boolean isTimerRuning = false;
    boolean ifpzl;
    private boolean isShow;
    private int record_running_time = 0;
    private Chronometer chr_recording_timer;
    private ProgressBar progressbar_loading;
    private static final int int_record_maxtime_millsec = 60 * 60 * 1000;
    private static final int int_record_maxtime = 60;

    private ImageView bgimg;
    private ImageView pb_weight_status;
    //无权限
    private TextView tv_weight_status, tv_weight_label, tv_noPermission, tv_title, tv_status, tv_status_label;
    private CircularImageView iv_pet_logo;
    private static final int TIME_MAX_COUNT = 10;
    protected AppProgressDialog mFeedLoadingProgressDialog;

    private int mOnlineNm;
    private String mDevUID = null, mDevUUID = null;            //Device UID, the current device
    private PetInfo mDevPetInfo;
    public Dialog mSaveRecodeDialog;
    private View layout_monitor;
    private View live_pet_portrait_monitor;


    public Dialog mGrainblockingDialog;
    public Dialog mFeedErrorDialog;
    public Dialog mPressFeedFailedDialog;

    /**
     * Set by the getDevBindPet callbacks. It decides whether tapping the pet area opens the pet
     * view or the binding flow, and it is passed on to the settings screen.
     */
    private boolean hasPet = false;

    private static final int STS_SNAPSHOT_SCANED = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int STS_RECORD_SCANED = 100;
    private static final int STS_AUDIO_SUPPORT = 105;

    private static final int STS_AUDIO_CACHE = 101;
    private static final int STS_CHANGE_EXTRA_INFO = 102;
    private static final int STS_PROGRESBAR = 103;
    private static final int STS_MONITOR_PTZ_EVENT = 104;
    private static final int STS_QUIT_LIVEVIEW = 107;
    private static final int STS_SNAPSHOT_FINISH = 106;

    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;

    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_CAMCONNECT_FAIL = 2;
    private static final int OPT_CAMCONNECT_ING = 3;

    private static final int OPT_DELDEV_REQUEST_CODE = 3001;

    /**
     * Size of the last decoded frame, kept by receiveFrameData. Handler_ReocrdAtPhone_Start passes
     * these to startRecordVideo, so both are 0 until a frame has arrived.
     */
    private int mVideoHeight, mVideoWidth;
    private long mVideoBPS;
    /**
     * Frame rate from receiveFrameInfo. Message 99 hides the loading spinner and cover image only
     * once this value is above 0.
     */
    private int mVideoFPS = 0;
    private int mFrameCount;//总帧数
    private int mIncompleteFrameCount;//不完整帧数
    private int mRecvFrameCount;//收到的均为帧数
    private int mDispFrameCount;//帧数？

    /**
     * Time of the last finished snapshot. snapClick ignores touches that come within 1000 ms of
     * it.
     */
    private long mLastSnapTime;
    private static final int AUDIO_CACHE_TIME = 1000;

    private static final int OPT_SHOW_PROGRESSBAR = 108;
    ProgressDialog mLoadingDialog;

    private DeviceInfo mDevice = null;

    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;

    //extra event type
    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;

    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;

    private static final String APP_CLASS_NAME = "LyFeederF01NewCartoonActivity";
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;

    /**
     * Main-looper handler used for delayed UI posts, such as building the guide dialog half a
     * second after the panels are hidden.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 监听者的服务。
     */
    private MonitorF01 monitor = null;
    /**
     * Camera for mDevUID. It is re-read from AppContext1.CameraList in many places, so it follows
     * whatever object the shared list currently holds, and it may be null.
     */
    private MyCamera mCamera = null;
    /**
     * Device record from the launching Intent. It is used for owner and permission checks, for the
     * device code in server calls, and as fallback credentials in LiveDevReconnect.
     */
    private DeviceInfo mDeviceInfo;

    private View ll_petInfo, ll_feed_byhand, ll_feed_history;
    public TextView tv_feedHistory;
    private ImageButton btnRecord, btnSnspshot, btnQuiet, btnTalk;
    private LinearLayout pancelRecord, pancelSnapshot, pancelQuiet, pancelTalk;
    private View pancel_radiogroup_land;
    public View view_ShowData, show_jiantou, hiden_jiantou;
    public View ll_recodeFeed;
    public View iv_showRecodeFeed;
    private RelativeLayout rl_noPermission;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;
    private View view_quality;
    private View view_deviceOffline;
    //视频质量选择
    private TextView tv_quality;
    public View view_top;
    public View viewShowCtrl;


    /**
     * Localized connection text written by the session handler. initStreamQuality and
     * receiveMonitorInfo compare it to LangComm's "online" string, so it only matches when it was
     * set through LangComm.
     */
    private String mConnStatus = "";

    /**
     * Stays -1 until the first reply handled as 883 stores a value in 0..3.
     */
    private int mFilpMode = -1;

    // about video record
    private boolean mIsRecording = false;
    /**
     * mIsListening and mIsSpeaking are never both set: every toggle that turns one on clears the
     * other. onResume restores whichever was on, and quit records them as LastAudioMode.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    /**
     * quit stops audioThread only when this flag is true.
     */
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    private Dialog selectFeedWayDialog, selectFeedWayLandDialog, showLessEmptyFoodDialog, showLessFoodDialog;

    private int clickCount = 0;
    private int reflashQualitCount = 0;

    /**
     * nCameraStatus moves from 0 to 1 on the first frame. nProgres is set to 1 by
     * setupViewInPortraitLayout and lets firstFrameHandle post message 103.
     */
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    /**
     * Set true by firstFrameHandle once a frame or a non-zero displayed-frame count arrives, and
     * cleared on every configuration change. The record button does nothing while it is false.
     */
    private boolean isFirstHandle = false;

    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    /**
     * Set to 2 for the portrait rebuild and reloads, and to 1 for landscape. receiveMonitorInfo
     * and message 103 act only when it is 2.
     */
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private boolean bManualLand = false;
    // 视频画质按钮
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    /**
     * Cleared before each new layout so that the global-layout listener passes the monitor's new
     * size exactly once.
     */
    private boolean bisSetScreen = false;

    /**
     * Stays -1 until the device reports a stream type (message 803) or the user picks one; after
     * that it holds a value in 0..5. initStreamQuality maps 0–1 to HD, 2–4 to BD and 5 to smooth.
     */
    private int mVideoQuality = -1;
    private boolean bisGetFilpMode = false;
    private int nExtraEventType = 0;
    /**
     * 1 means recording on the phone; any other value takes the device-side request branch. Only 1
     * is assigned in this class.
     */
    private int Record_type = 1;
    /**
     * When this is 0, a finished snapshot scan also posts message 98. Only 1 is assigned in this
     * class.
     */
    private int Share_type = 1;
    private ProgressDialog mRecordProgressDialog = null;

    /**
     * Holds the ten day pages rebuilt by initFragmentData. The adapter keeps this same list
     * object, so replaceCurrentFragment edits it in place.
     */
    private List<FeederSelnerelDataF01Fragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private MyViewPager mViewPager;
    /**
     * Device time zone. It starts as the phone's AppUtils.getTzSec() value and is replaced by the
     * server value in checkUpdateTimeZone; every day page and refresh broadcast receives it.
     */
    private int timezoneresp = 0;

    private String devTime = "";
    private TextView tv_selectTime;
    /**
     * Device time as text. getIndexDayOfDevTime parses it with the pattern yyyy-MM-dd HH:mm:ss and
     * yields 0 when it does not match; devTime, in another format, serves as the "time known"
     * guard for broadcasts.
     */
    private String mDeviceTime = "";
    private boolean needUpdate = false;


    private SoundPool sp;//声明一个SoundPool
    private HashMap<Integer, Integer> spMap;//定义一个HashMap，用于存放音频流的ID

    /**
     * Runs deferred screen work on the main looper, selected by message number: 1 shows the
     * no-permission toast, 2 runs SaveRecord, 3 shows the saved-recording notice, 4 runs
     * onResumeWay and 5 runs reconnectDevice. onStop clears all of its pending messages.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //权限申请失败
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
                case 2:
                    //保存小视频
                    SaveRecord();
                    break;
                case 3:
                    //保存小视频
                    showRecodeSaveDialog();
                    break;
                case 4:
                    // Posted from onResume, so this setup runs after onResume has returned, on a
                    // later pass of the main loop.
                    onResumeWay();
                    break;
                case 5:
                    //重连设备
                    reconnectDevice();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Only the first getDevBindPet call shows the loading dialog.
     */
    private boolean isFirst = true;
    private boolean isShowRecode = false;
    private boolean isShowCtrl = false;
    /**
     * Set when onCreate starts a reconnect thread. In that case the delayed reconnect message 5 is
     * not scheduled.
     */
    private boolean isDisconnect = false;
    private int mSelectedChannel = 0;
    private boolean isGetManualRecorderResp = false;
    /**
     * Set by StartCameraShow. While it is false, message 2 and the heartbeat retry loading the
     * video.
     */
    private boolean istheCameraShow = false;
    private TextView tv_tutkStatus;
    /**
     * Main-looper handler that receives every camera callback as a Message. These are session and
     * channel results, frame info (99), extra info (102, 104, 105) and IO control replies whose
     * type becomes msg.what, plus internal numbers such as 100, 107, 108 and 1011. Each message
     * first re-reads mDevice and mCamera from the shared lists, so UI work always runs on the main
     * thread against the current objects.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            Bundle bd = msg.getData();
            // Session messages carry an empty Bundle, so for them avIndex falls back to 0 and
            // result is null. Only IO control messages put bytes under "data".
            int avIndex = bd.getInt("avChannel");
            byte[] result = bd.getByteArray("data");
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            switch(msg.what)
            {
                case 1: // 连接中
                    // The connecting text is shown only while the session or the selected channel
                    // is not yet connected.
                    if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        tv_tutkStatus.setText(mConnStatus);
                    }
                    break;
                case 2: // 在线
                    // The device counts as online only for the selected channel, with both session
                    // and channel connected. Such a message also starts loading the video if
                    // StartCameraShow has not run yet.
                    if (mCamera != null && mCamera.isSessionConnected() && avIndex == mSelectedChannel
                            && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        tv_tutkStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                        LgqLogPlus.d("视频成功22");
                        if(!istheCameraShow) {
                            LiveCheckAliveAndRestartShow();
                        }
                    }
                    break;
                case 3: // 离线
                    mConnStatus = LangComm.getString("offline");
                    tv_tutkStatus.setText(mConnStatus);
                    progressbar_loading.setVisibility(View.VISIBLE);
                    bgimg.setVisibility(View.VISIBLE);
                    // StopRecord ends a running recording only if the channel still reports
                    // connected.
                    StopRecord();
                    break;
                case 4: // 未知设备
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    tv_tutkStatus.setText(mConnStatus);
                    break;
                case 5: // 密码错误
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    tv_tutkStatus.setText(mConnStatus);
                    StopRecord();
                    break;
                case 6: // 连接失败
                    if( mCamera != null)
                    {
                        mConnStatus = LangComm.getString("dev_connect_fail"); //连接失败
                        tv_tutkStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;
                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail"); //连接失败
                    tv_tutkStatus.setText(mConnStatus);
                    StopRecord();
                    break;
                case  99:
                    // Frame info arrives repeatedly. The cover and spinner are dropped once a
                    // positive frame rate has been reported.
                    if(progressbar_loading!=null&&mVideoFPS>0) {
                        progressbar_loading.setVisibility(View.GONE);
                        bgimg.setVisibility(View.GONE);
                    }
                    break;
                case 100:
                    // Asks the media scanner to index the last phone recording so that it appears
                    // in galleries. Nothing happens when no recording has been made yet.
                    if(lastRecordfile!=null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent);
                    }

                    break;
                case 101:
                    // An arg1 at or below 0 ends a talk session: the camera goes back to listening
                    // and the audio cache thread is stopped.
                    if(msg.arg1 <= 0)
                    {
                        if(mIsSpeaking){
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                        }
                        audioThread.stopThread();
                    }
                    break;
                case 103:
                      // Only in the portrait mode value 2 does the first-frame signal clear the
                      // PTZ flag.
                      if(nScreenMode == 2)
                    bShowPtz = false;
                    break;
                case 104:
                    // Extra-info type 2 arrives here and flips bShowPtz each time.
                    if (bShowPtz){
                        bShowPtz = false;

                    }
                    else
                        bShowPtz = true;
                    break;

                case 107:
                    // quit sends this message without setting arg1, so on that path cmd is 0.
                    int cmd = msg.arg1;

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("dev_uuid", mDevUUID);
                    bundle1.putString("dev_uid", mDevUID);
                    bundle1.putByteArray("snapshot", null);
                    bundle1.putInt("camera_channel", mSelectedChannel);//摄像机频道0，1
                    bundle1.putInt("cmd", cmd);
                    Intent intent2 = new Intent();
                    intent2.putExtras(bundle1);
                    // The result goes to whichever screen started this one for a result. finish()
                    // then closes this screen with a slide-out animation.
                    setResult(RESULT_OK, intent2);
                    finish();
                    LyFeederF01NewCartoonActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    break;
                case 108: //连接超时
                    // Sent for EventBus event 294. It shows the loading cover again unless the
                    // screen is closing.
                    if (!isFinishing() && progressbar_loading != null) {
                        progressbar_loading.setVisibility(View.VISIBLE);
                        bgimg.setVisibility(View.VISIBLE);
                    }
                    break;

                case 801:
                    // Starts the live show. StartCameraShow returns early while isShow is false or
                    // no camera exists.
                    StartCameraShow();
                    break;

                case 803:// 视频图像品质
                    byte[] resultx = bd.getByteArray("data");
                    // Byte 4 of the reply is read as the stream type. A value outside 0..5 leaves
                    // mVideoQuality as it was, but the buttons are still refreshed from it.
                    byte streamType = resultx[4];
                    if (streamType >= 0 && streamType <= 5) {
                        mVideoQuality = streamType;
                    }
                    initStreamQuality();
                    break;
                case 811:
                    // Cancels the pending delayed reconnect (message 5 from onCreate) before the
                    // show starts.
                    mMessageHandler.removeMessages(5);
                    StartCameraShow();
                    break;
                case 883:// 翻转镜像回调
                    byte[] result4 = bd.getByteArray("data");
                    // Only the first reply is stored; later ones are ignored once bisGetFilpMode
                    // is set. An out-of-range first value sets the flag without storing anything.
                    byte filp_mode = result4[4];
                    if( !bisGetFilpMode){
                        if (filp_mode >= 0 && filp_mode <= 3) {
                            mFilpMode = filp_mode;
                        }
                        bisGetFilpMode = true;
                    }

                    break;
                case 1011:
                    // This is the unbind result built by Serv_DelDevWorker; code 1000 marks
                    // success.
                    SerHandlerUnbinddev(bd);
                    break;
                case 8306:
                    byte[] result1 = bd.getByteArray("data");
                    // The reply is split at fixed offsets: 8 date bytes at 0, a little-endian int
                    // at 16, two 16-byte zone names at 20 and 36, and 32 user bytes at 52. It must
                    // therefore hold at least 84 bytes. Only the int is used, and only for the
                    // log.
                    byte[] ucYear1 = new byte[8];
                    System.arraycopy(result1, 0, ucYear1, 0, 8);
                    new AVIOCTRLDEFs.STimeDay(ucYear1);
                    int timeline = Packet.byteArrayToInt_Little(result1, 16);
                    byte[] cFixedZoneName = new byte[16];
                    byte[] cDaylightZoneName = new byte[16];
                    byte[] user_define = new byte[32];
                    System.arraycopy(result1, 20, cFixedZoneName, 0, 16);
                    System.arraycopy(result1, 36, cDaylightZoneName, 0, 16);
                    System.arraycopy(result1, 52, user_define, 0, 32);
                    AppLog.Loge("手动喂食数据返回结果为："+ timeline) ;
                    break;
                case 8319:
                    byte[] result2 = bd.getByteArray("data");
                    try
                    {
                        AppLog.Loge("数据返回："+Arrays.toString(result2));
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    break;
                case 8361: // 手动录像回复
                    // Byte 0 of the reply is the status and byte 1 the reason. Only status 0 is
                    // acted on.
                    byte status = result[0];
                    byte reason = result[1];
                    // Marks the reply as received so that the 8-second timeout in
                    // Handler_RecordAtDevice_Start leaves the dialog alone.
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (status == 0) {
                        if (reason == 0) {
                            // Reason 0 is success. The flag flips from its previous value, so one
                            // reply per request keeps it in step with the button.
                            mIsRecording = !mIsRecording;
                            if (btnRecord != null) {
                                btnRecord.setImageResource(R.drawable.ic_f01_video_select);
                            }
                            TimerHandleStart();
                        } else if (reason == 1) {
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (reason == 2) {
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (reason == 3) {
                            ToastView.bottomShow(LyFeederF01NewCartoonActivity.this,
                                    LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * False until the first onResumeWay has reloaded the camera; after that, resumes take the
     * lighter restart path. onDestroy sets it back to false.
     */
    private boolean bNoNeedRoadCamera = false;

    private boolean isOnResume = false;

    /**
     * Slides the feed data panel in over 300 ms. The hide listener below reverses this over the
     * same time.
     */
    View.OnClickListener showDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
    };

    View.OnClickListener hidenDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    View.OnClickListener hidenViewCtrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The arrow that brings the panel back is shown first. The panel then fades out and
            // becomes INVISIBLE when the animation ends, so it keeps its space in the layout.
            hiden_jiantou.setVisibility(View.VISIBLE);
            viewShowCtrl.animate()
                    .translationY(0)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局隐藏");
                            viewShowCtrl.setVisibility(View.INVISIBLE);
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);

        }
    };

    View.OnClickListener showViewCtrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewShowCtrl.setVisibility(View.VISIBLE);
            viewShowCtrl.setAlpha(0f);
            // For the same property, only the last call in a ViewPropertyAnimator chain counts, so
            // the panel ends 5 dp down at full opacity. The show arrow is hidden only after the
            // fade-in finishes.
            viewShowCtrl.animate()
                    .translationY(0)
                    .alpha(0f)
                    .translationY(AppUtils.dp2Px(mContext,5.0f))
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局显示" );
                            hiden_jiantou.setVisibility(View.GONE);
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);
        }
    };




    /**
     * Page i shows the day whose startTime is getIndexDayOfDevTime(mDeviceTime, i + 1). Page 0 is
     * today on the device, page 1 the day before, and so on.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        //相应页面被选中的动作
        @Override
        public void onPageSelected(int position) {
            long startTime = getIndexDayOfDevTime(mDeviceTime, position+1);
            AppLog.Loge("打印的时间 mDeviceTime:"+mDeviceTime+ "---startTime:"+startTime) ;
            AppLog.Loge("ViewPage 页面选中的下标position："+ position + "---时间："+ AppUtils.timeDateHourFormatYear(startTime));
            // Nothing is broadcast until devTime is known. Page 0 sends the food-success action
            // and every other page sends the data-update action, each carrying the same startTime,
            // time zone and device time for the day fragments.
            if(!AppUtils.IsNullString(devTime)){
                if( position== 0){
                    Intent intent = new Intent();
                    int success;
                    success = 1;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", success+"");
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("timeZone",timezoneresp);
                    intent.putExtra("time",devTime);
                    intent.setAction("com.feed_food_success_status");
                    sendBroadcast(intent);
                }else {
                    Intent intent = new Intent();
                    int success;
                    success = 1;
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("success_status", success+"");
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("timeZone",timezoneresp);
                    intent.putExtra("time",devTime);
                    intent.setAction("com.feed_data_update_success_status");
                    sendBroadcast(intent);
                }
            }
            // The date label is updated even when devTime is empty.
            tv_selectTime.setText(AppUtils.timeDateHourFormatYear(startTime));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 静音按钮
     */
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        // Toggles listening on the selected channel. It ends early if the device is reported
        // offline.
        @Override
        public void onClick(View v) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();
                //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getListenIn()!=null&& !potisionInfo.getListenIn().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // Does nothing while the selected channel is not connected.
                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {

                    // Turning listening on always stops speaking first, keeping at most one audio
                    // direction active.
                    if (mIsListening == false) {

                        mCamera.stopSpeaking(mSelectedChannel);
                        mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                        mIsListening = true;
                        mIsSpeaking = false;
                        //按钮变成静音
                        if (btnQuiet != null) {
                            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
                        }

                        if (btnTalk != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
                        }

                        ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("dev_Listening"));

                    } else {
                        // Turning listening off also stops speaking, which leaves both directions
                        // off. Both icons then show the off state.
                        mCamera.stopListening(mSelectedChannel,mIsRecording,false);
                        mCamera.stopSpeaking(mSelectedChannel);
                        mIsListening = false;
                        mIsSpeaking = false;
                        if (btnQuiet != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
                        }

                        if (btnTalk != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
                        }
                    }
                }
            }

        }
    };

    /**
     * 语音按钮
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        // Talking needs the microphone permission. checkAudioPermission calls talkToDev only once
        // it has been granted, after the offline check passes.
        @Override
        public void onClick(View v) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //判断是否有录音权限
            checkAudioPermission();
        }
    };

    /**
     * Counts the granted results for the current checkAudioPermission request. It is reset at each
     * request.
     */
    private int grantedCount = 0;

    private PermissionDialog mPermissionDialog = null;

    /**
     * 拍照按钮
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        // A touch listener is used instead of a click so that the press (ACTION_DOWN) and the
        // release (ACTION_UP) can be handled separately by snapClick.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice)) {
                if (btnSnspshot != null) {
                    AppUtils.getDarkModeStatus(mContext);
                    btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
                }
                // Returning true consumes the event, so the panel does nothing else with this
                // touch.
                return true;
            }

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo !=null&& potisionInfo.getPhotograph() != null && !potisionInfo.getPhotograph().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return true;
            } else {
                return snapClick(v, event);
            }

        }
    };


    /**
     * 更多设置按钮
     */
    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            Bundle bundle = new Bundle();
            // The settings screen receives the device fields one by one and also the whole
            // DeviceInfo. Its result comes back under request code 3001, handled as
            // REQ_CODE_BIND_FIND in onActivityResult.
            bundle.putString("dev_uid", mDeviceInfo.UID);
            bundle.putString("dev_uuid", mDeviceInfo.UUID);
            bundle.putInt("camera_channel", mDeviceInfo.ChannelIndex);
            bundle.putString("dev_nickname", mDeviceInfo.NickName);
            bundle.putString("conn_status", mDeviceInfo.Status);
            bundle.putString("view_acc", mDeviceInfo.View_Account);
            bundle.putString("view_pwd", mDeviceInfo.View_Password);
            bundle.putBoolean("isInited", false);
            bundle.putString("petname", null);
            bundle.putString("ver", null);
            bundle.putInt("isupgrade", 0);
            bundle.putBoolean("hasPet", hasPet);
            bundle.putSerializable("mDeviceInfo", mDeviceInfo);
            Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, LyFeederF01SettingActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3001);
        }
    };


    /**
     * 立即喂食按钮
     */
    private View.OnClickListener handListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("lgq111立即喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getManualFeed() != null && !potisionInfo.getManualFeed().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // Both feed-way dialogs, portrait and landscape, are closed before the amount
                // dialog opens.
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

                byHandFeed();
            }

        }
    };

    /**
     * 立即喂食按钮
     */
    private View.OnClickListener handLandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("立即喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getManualFeed() != null && !potisionInfo.getManualFeed().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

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

                // Same flow as handListener, but it opens the landscape amount dialog.
                byHandFeedLand();
            }

        }
    };

    /**
     * 点击按钮-立即喂食
     */
    private View.OnClickListener btnFeedFoodOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("点击喂食功能");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            //获取设备权限
            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

            // Non-owners without the manual-feed permission are refused; this path has no dialog
            // handling.
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getManualFeed() != null && !potisionInfo.getManualFeed().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // Goes straight to the amount dialog without offering the feed-way choice.
            byHandFeed();
        }
    };


    /**
     * 计划喂食按钮
     */
    private View.OnClickListener planListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("计划喂食");
            //设备有效性判断
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice))
                return;

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();
            //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getPlanControl() != null && !potisionInfo.getPlanControl().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {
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

                // Opens the feeding plan screen with the full DeviceInfo.
                Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, LyF01FeedPlanActy.class);
                intent.putExtra("mDeviceInfo", mDeviceInfo);
                startActivity(intent);
            }

        }
    };


    /**
     * 喂食宠物
     */
    private View.OnClickListener feedPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("lgq喂食宠物");
            if (!isFinishing()) {
                // Shown only if it is not already showing, so a second tap does nothing. The width
                // is set after show() to 86.7% of the display, e.g. 936 px on a 1080 px wide
                // screen.
                if (selectFeedWayDialog != null && !selectFeedWayDialog.isShowing()) {
                    selectFeedWayDialog.show();
                    Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = selectFeedWayDialog.getWindow().getAttributes();
                    params.width = (int) (display.getWidth()*0.867);
                    selectFeedWayDialog.getWindow().setAttributes(params);
                }
            }
        }
    };

    /**
     * 显示宠物
     */
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("显示宠物");
            // With a pet bound, this opens the pet's details. Without one, only the owner is sent
            // to the binding screen, with from = 3, and only when the device code is known.
            if (hasPet) {
                Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {

                if (mDeviceInfo != null) {

                    if (mDeviceInfo.getIsOwner() == 1) {

                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {

                            Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, PetBindDevActivity.class);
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


    private View.OnClickListener feedHistoryOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DeviceInfo.DevicePermission potisionInfo = mDeviceInfo.getDevicePermission();

                //判断权限
            if (!(mDeviceInfo.getIsOwner() == 1) && (potisionInfo != null && potisionInfo.getFeedRecord() != null && !potisionInfo.getFeedRecord().isAllow())) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            } else {

                // The history screen needs the device time. While it is unknown, the user sees the
                // time-zone notice and the time is fetched again.
                if (!AppUtils.IsNullString(mDeviceTime)) {

                    AppLog.Loge("点击历史喂食记录");
                    Intent intent = new Intent(LyFeederF01NewCartoonActivity.this, HistoryWeightModeFeedF01Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mTimeZone", timezoneresp);
                    bundle.putString("mDeviceTime", mDeviceTime);
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    AppToast.show(LyFeederF01NewCartoonActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
                    checkUpdateTimeZone();
                }
            }

        }
    };


    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }

            // Video shooting follows the same rule as the other buttons: only a non-owner whose
            // existing entry denies it is refused.
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1) {
                if (permission != null && permission.getVideoShooting() != null && !permission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }

            // Recording waits for the first frame, which is when receiveFrameData has stored the
            // frame size that phone recording needs. After a rotation this is false again until a
            // new frame arrives.
            if (!isFirstHandle) {
                return;
            }

            if (mCamera != null) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    // Start: with Record_type 1 the phone records the stream when external storage
                    // is mounted, and the chronometer starts. Stop: recording ends, the timer
                    // resets and message 100 asks the media scanner to index the file.
                    if (!mIsRecording) {
                        if (Record_type == 1) {
                            if (isSDCardValid()) {
                                Handler_ReocrdAtPhone_Start();
                                TimerHandleStart();
                            }
                        } else {
                            Handler_RecordAtDevice_Start();
                        }
                        ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("picture_take_picture"));
                    } else {
                        if (Record_type == 1) {
                            Handler_RecordAtPhone_Stop();
                            TimerHandlerStop();
                        } else {
                            Handler_RecordAtDevice_Stop();
                            TimerHandlerStop();
                        }

                        Message message = handler.obtainMessage();
                        message.what = 100;
                        handler.sendMessage(message);

                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
                        }

                        // The start path flips this flag inside Handler_ReocrdAtPhone_Start (or in
                        // the device reply handler), so only the stop path flips it here.
                        mIsRecording = !mIsRecording;
                    }
                }
            }
        }
    };


    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mDevice != null) {
                // Keeps one cover picture per device per day. SharedPreUtil stores the day of the
                // month ("dd") under the device UID. A snapshot is taken through paizhao when no
                // pictures exist or when the stored day differs from today; e.g. stored "14" with
                // today "15" stores "15" and snaps. Only the day of the month is compared, so the
                // same number in another month counts as the same day.
                File files = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);

                File[] files2 = files.listFiles();
                String timesTamp = new SimpleDateFormat("dd").format(new Date());
                String firstMissOrbreak = SharedPreUtil.getString(LyFeederF01NewCartoonActivity.this, mDevice.UID);
                if (firstMissOrbreak == null) {
                    firstMissOrbreak = "0";
                }
                if (!firstMissOrbreak.equals(timesTamp)) {
                    SharedPreUtil.putString(LyFeederF01NewCartoonActivity.this, mDevice.UID, timesTamp);
                }
                LgqLogPlus.e("今天==== " + timesTamp);
                if (files2 == null || files2.length == 0 || !firstMissOrbreak.equals(timesTamp)) {
                    paizhao();
                }

                // On a new day, when more than 12 pictures exist, the first entry of the listing
                // is deleted. File.listFiles gives no ordering guarantee, so which file that is
                // depends on the file system.
                if (!firstMissOrbreak.equals(timesTamp)) {
                    if (files2 != null && files2.length > 12) {
                        String filename = files2[0].getAbsolutePath();
                        File file = new File(filename);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            LgqLogPlus.e("lgq点击返回");

            // Back first closes the feed data panel if it is open; only a back press while it is
            // closed quits.
            if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                quit();
            }

        }
    };


    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forces portrait orientation and tells AppUtils the change was not manual.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bManualLand = false;
            AppUtils.screenPorAndLandShow(LyFeederF01NewCartoonActivity.this, bManualLand);
        }
    };


    private View.OnClickListener qualitySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            //若清晰度选择栏不可见，则显示
            LgqLogPlus.d("点击了。。。。");
            // Tapping the quality label slides the selector panel down if it is hidden. Tapping
            // the video, in the listener below, hides it.
            if (pancel_radiogroup_land.getVisibility() != View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            }
        }
    };

    View.OnClickListener layoutMonitorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            //若清晰度选择栏可见，则点击播放器使其不可见
            LgqLogPlus.d("点击了。。。。");
            if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            }

        }
    };

    /**
     * Highlights the chosen button, sets the label and requests stream level 1. The mid and low
     * buttons below use 3 and 5, matching the OPT_LIVEQUALITY constants.
     */
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            tv_quality.setText(LangComm.getString("video_HD"));
            changeVideoQuality(1);

        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_select);
            btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
            tv_quality.setText(LangComm.getString("video_BD"));
            changeVideoQuality(3);

        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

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
     * Ends talking in two steps. Message 1 disables the talk button and schedules message 2 one
     * second later; message 2 re-enables the button and switches the camera from speaking back to
     * listening.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (btnTalk != null) {
                        btnTalk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                }
                break;
                case 2: {
                    if (btnTalk != null) {
                        btnTalk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (btnQuiet != null)
                                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
                            if (btnTalk != null) {
                                AppUtils.getDarkModeStatus(mContext);
                                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Tick listener registered on the recording chronometer each time setupViewInPortraitLayout
     * runs.
     */
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer cArg) {
            // Counts ticks, about one per second. A rotation subtracts 2 from this count and
            // restarts the chronometer from it.
            record_running_time++;

            // The one-hour cap is checked only while a camera exists and the device is marked
            // online.
            if (mCamera != null && mDevice.tutkOnline) {
                if (cArg != null) {
                    // Recording is capped at one hour, which is 3,600,000 ms from the chronometer
                    // base. The recording is then stopped and the base reset so the next start counts from zero.
                    if (SystemClock.elapsedRealtime() - cArg.getBase() > 3600 * 1000) {
                        StopRecord();
                        cArg.stop();
                        cArg.setBase(SystemClock.elapsedRealtime());
                        isTimerRuning = false;
                        HideTimerHide();

                        if (btnRecord != null) {
                            AppUtils.getDarkModeStatus(mContext);
                            btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
                        }
                        ToastView.bottomShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("Record_Completed"), 0);
                    }
                }
            }

        }
    };
    /**
     * countTime counts heartbeat ticks since onCreateHeartInfo_Dev last reset it. delayMillis is
     * the 1000 ms gap between ticks.
     */
    private long countTime = 0;
    private long delayMillis = 1000;

    /**
     * Heartbeat that runs on mHandler_heartInfo_Dev and reposts itself while that handler is
     * non-null. onDestroy removes it and nulls the handler, which ends the loop.
     */
    private Runnable heartInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;

            // If the video has not started, a reconnect and reload is tried at ticks 5, 30 and 60,
            // which is about 5 s, 30 s and 1 min after the last reset.
            if (countTime == 5 || countTime == 30 || countTime == 60) {
                if (!istheCameraShow) {
                    AppLog.Loge("F01视频加载失败，重新加载");
                    if (mCamera != null) {
                        LiveDevReconnect();//重连
                        LiveCheckAliveAndRestartShow();//重新加载视频
                    }
                }
            }


            // Every 30th tick re-checks the online and food status, e.g. at 30, 60 and 90. Ticks
            // 30 and 60 therefore both retry the video and poll food.
            if ((countTime % 30) == 0) {
                heartF01Ways();
            }


            if (mHandler_heartInfo_Dev != null) {
                mHandler_heartInfo_Dev.postDelayed(this, delayMillis);
            }

        }
    };


    /**
     * REQ_CODE_SETTING has the same value 99 as REQUEST_CODE_ALBUM. REQ_CODE_BIND_FIND is the 3001
     * used to open settings.
     */
    private static final int REQ_CODE_SETTING = 99;
    private static final int REQ_CODE_BIND_FIND = 3001;

    /**
     * Main-looper handler that only carries the heartbeat runnable.
     */
    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Food status 1 is shown as enough and 2 as low. Any value other than 1, including 2, goes
     * through the low-food reminder logic below. Enough food resets the reminder count, closes
     * both low-food dialogs and clears the firstClickFeed flag.
     */
    private void upLackfoodView(int weight_status) {
        //根据余粮状态更新提示
        boolean lack_food_alert = false;
        if (weight_status == 1) {
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_color_main));
            tv_weight_status.setText(LangComm.getString("food_enough"));
            lack_food_alert = true;
        } else if (weight_status == 2) {
            tv_weight_status.setTextColor(getResources().getColor(R.color.red));
            tv_weight_status.setText(LangComm.getString("food_less"));
        }


        if (lack_food_alert) {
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
            SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
        } else {
            // isShowLessFoodDlg decides whether reminders are due at all. With the firstClickFeed
            // flag set, the "may be empty" dialog shows once and the flag is cleared. Otherwise
            // the stored count picks the dialog: 0 or less shows "may be less", 1 shows "may be
            // empty", 2 or more shows nothing. The count is raised after each pass, so consecutive
            // low reports show the first dialog, then the second, then nothing.
            if (AppUtils.isShowLessFoodDlg(mContext, mDevUID)) {

                //点击投食时，如果粮仓见底，也提示
                if (SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false)) {
                    SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                    mayEmptyFoodShow();
                } else {
                    int dlgCnt = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                    if (dlgCnt <= 0) {
                        mayLessFoodShow();
                    } else if (dlgCnt == 1) {
                        mayEmptyFoodShow();
                    } else {
                        AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                    }
                }

                AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
            }

        }
    }
    /**
     * Shows the "may be less" dialog after closing the "may be empty" one, so at most one is on
     * screen. Its width is 73.3% of the display, e.g. 791 px on 1080.
     */
    private void mayLessFoodShow(){
        if (!isFinishing()) {
            if (showLessFoodDialog != null && !showLessFoodDialog.isShowing()) {
                if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                    showLessEmptyFoodDialog.dismiss();
                }
                showLessFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733);

                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }
    /**
     * Mirror of mayLessFoodShow for the "may be empty" dialog, closing the other one first.
     */
    private void mayEmptyFoodShow(){
        if (!isFinishing()) {
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()) {
                if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                    showLessFoodDialog.dismiss();
                }
                showLessEmptyFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessEmptyFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733);

                showLessEmptyFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

	/**
	 * Reads the device from the Intent extras; without extras it returns before any view or camera
	 * setup. The order matters: dialogs and the camera are prepared, a reconnect starts if the
	 * session is down, and setupViewInPortraitLayout creates the views before the heartbeat, video
	 * check, guide and offline data use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bundle = this.getIntent().getExtras();
		if (null == bundle)
		{
			return;
		}
		mDevUID = bundle.getString("dev_uid");
		mDevUUID = bundle.getString("dev_uuid");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
					mSaveRecodeDialog.dismiss();
				}
			}
		});
		AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
		mSelectedChannel = 0;
		isShow = false;
		Record_type = 1;
		Share_type = 1;
		showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
		showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));
		initValue();
		// Looks up the shared camera and device by UID. A new camera is built from mDeviceInfo
		// only when none exists.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if(mCamera == null){
			getCamera();
		}
		LgqLogPlus.e("F10首页。。。链接mCamera。。" + mCamera.isSessionConnected());
				
		// If the session is down, a background thread reconnects and requests the supported
		// streams and device info.
		if(!mCamera.isSessionConnected() && mDevice != null){
			// Set here as well, before the thread starts, so the check below already sees it.
			isDisconnect = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					isDisconnect = true;
					mCamera.disconnect();
					mCamera.connect(mDevUID);
					mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, SMsgAVIoctrlGetSupportStreamReq.parseContent());
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, SMsgAVIoctrlDeviceInfoReq.parseContent());
				}
			}).start();
		}
		// With a connected session, message 5 checks again after 8 seconds and reconnects if the
		// session has dropped. The 811 reply cancels it.
		if(!isDisconnect && mCamera != null){
			LgqLogPlus.d("重新链接4");
			mMessageHandler.sendEmptyMessageDelayed(5, 8 * 1000);
		}
		listenConnectChance();
		InitFeedProgressDlg();
		InitProgressDlg();
		selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
		selectFeedWayLandDialog = MyDialog.showFeedWayLand(mContext, handLandListener, planListener);
		/**************************************** 创建心跳 ****************************************/
		nScreenMode = Configuration.ORIENTATION_PORTRAIT;// 竖屏
		setupViewInPortraitLayout();
		// The heartbeat starts before the video check, so the food status is polled at once.
		onCreateHeartInfo_Dev();
		LiveCheckAliveAndRestartShow();
		// On the first visit ever (a flag keyed by this class name), the flag is stored and the
		// guide is shown, which may show the bind-pet prompt at its end. Later visits show the
		// bind-pet prompt directly while its per-device flag is set.
		if(BleSharedPre.getBoolean(LyFeederF01NewCartoonActivity.this, "LyFeederF01NewCartoonActivity", false)){
			if(SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_"+mDevUID, "DevInfo", false)){
				showBindPetDialog();
			}
		}else{
			BleSharedPre.putBoolean(LyFeederF01NewCartoonActivity.this, "LyFeederF01NewCartoonActivity", true);
			showIndicateDialog();
		};
		// Until the server time arrives, the phone's time and zone fill the day pages.
		initDataByOffine();
		initSound();
		regEventBus();
	}

	/**
	 * Builds a new MyCamera with the account "admin" and the device's view password and starts
	 * channel 0. It leaves mCamera unchanged when mDeviceInfo is null. The audio format request is
	 * sent only if the session and channel are already connected.
	 */
	private void getCamera() {
		LgqLogPlus.e("F10首页。。。链接mCamera。。2。");
		if(mDeviceInfo != null){
			LgqLogPlus.e("F10首页。。。链接mCamera。。3。");
			AppLog.Loge("-----mCamera---为空");
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			LgqLogPlus.e("链接mCamera.connect(00000000000000=== "+mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			mCamera.LastAudioMode = 1;
			if (mCamera != null) {
				if (mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
					mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				}
			}
		}
	}

	/**
	 * 使用手机的默认时间与时区初始化数据
	 */
	private void initDataByOffine() {
		// mDeviceTime and devTime both come from the phone clock here, so the pages can be built
		// before checkUpdateTimeZone replaces them.
		AppLog.Loge("刚进来使用默认的设备时间和手机时区");
		mDeviceTime = AppUtils.onLoadTime();
		devTime = AppUtils.getCurrentTimeString();
		timezoneresp = AppUtils.getTzSec();
		AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
		initFragmentData();
	}

	// 对比时区
	private void checkUpdateTimeZone() {
		// Registers this activity for camera callbacks, then fetches the device time and zone. On
		// success it stores both and asks the owner to sync if the zone differs from the phone's.
		// It then rebuilds the ten day pages from the new time, returns to page 0 and restarts the
		// video check. Failures are ignored.
		try {
			if (mCamera != null) {
				mCamera.registerIOTCListener(this);
			}

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
		}
		if (mDevice != null) {
			F01Biz.getF01Time(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

				@Override
				public boolean onFail(int retCode, String strErrorMsg) {
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					F01TimeBean timeBean = (F01TimeBean) object;
					if (timeBean != null) {
						timezoneresp = timeBean.getTimezone();// 获取设备时区
						LgqLogPlus.e("时区判断==="+timezoneresp);
						if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {// 如果是主人
							GetTimezoneCheckIsSameValue(timeBean);
						}
						long timecObj = timeBean.getTime();
						// getTime() is divided by 1000 before formatting, so it is read as
						// milliseconds and formatted as seconds.
						long timecObj1 = timecObj / 1000;
						devTime = AppUtils.timeDateHourFormatYear(timecObj1);// 获取设备时间
						mDeviceTime = AppUtils.timeDate(timecObj1);
						int v = Math.abs(timezoneresp - AppUtils.getTzSec());// 设备时区与手机时区的时区差
						AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + v + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
						initFragmentData();
						mViewPager.setCurrentItem(0);
						LiveCheckAliveAndRestartShow();
					}
				}
			});
		}
	}

	/**
	 * 获取与设置的设备绑定宠物
	 */
	private void getDevBindPet() {
		// Server error 80024 is treated as "no pet" without a toast, while other errors are shown.
		// A null success result also counts as no pet.
		if (isNetworkConnected(this)) {
			if (isFirst) {
				mProgressDialog.showProgress(LangComm.getString("loading"));
			}
			isFirst = false;

			PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

				@Override
				public boolean onFail(int retCode, String strErrorMsg) {
					mProgressDialog.dismiss(LyFeederF01NewCartoonActivity.this);
					if (retCode == 80024) {// 无宠物信息
						hasPet = false;
						AppLog.Loge("无宠物信息");
					} else {
						HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, retCode, strErrorMsg);
					}
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					mProgressDialog.dismiss(LyFeederF01NewCartoonActivity.this);
					PetInfo petBean = (PetInfo) object;
					if (petBean != null) {
						AppLog.Loge("获取宠物信息成功");
						hasPet = true;
						mDevPetInfo = petBean;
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
	 * Pet type 1 gets the cat placeholder and any other type the dog one. The portrait URL, if
	 * present, loads with that placeholder.
	 */
	private void updatePetUI(PetInfo mDevPetInfo2) {
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		// 更新宠物UI
		int default_id = mDevPetInfo2.getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
		if (!AppUtils.IsNullString(mDevPetInfo2.getPortrait())) {
			ImageLoadUtil.setImageByUrl(mDevPetInfo2.getPortrait(), iv_pet_logo, default_id);
		} else {
			iv_pet_logo.setImageResource(default_id);
		}
	}

	/**
	 * 根据设备权限显示监控画面或无权限提示
	 */
	private void dealWithPermission() {
		// Owner flag 0 with a permission object shows the video only when video display is
		// allowed. Owner flag 0 with no permission object keeps the current visibility. Any other
		// owner value shows the video.
		AppLog.Loge("--------处理设备权限管理--------------IsOwner:" + mDeviceInfo.getIsOwner()+"---DevicePermission:"+mDeviceInfo.getDevicePermission());
		if (null != mDeviceInfo && null != layout_monitor && null != rl_noPermission) {
			if (mDeviceInfo.getIsOwner() == 0) {
				DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
				if (null != permission) {
					if (null != permission.getVideoDisplay() && permission.getVideoDisplay().isAllow()) {// 有视频查看权限
						layout_monitor.setVisibility(View.VISIBLE);
						rl_noPermission.setVisibility(View.GONE);
					} else {
						layout_monitor.setVisibility(View.GONE);
						rl_noPermission.setVisibility(View.VISIBLE);
					}
				}
			} else {// 主人
				layout_monitor.setVisibility(View.VISIBLE);
				rl_noPermission.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Hides the control and data panels, then half a second later runs a 12-step guide over views
	 * looked up by id.
	 */
	private void showIndicateDialog() {
		viewShowCtrl.setVisibility(View.INVISIBLE);
		view_ShowData.setVisibility(View.INVISIBLE);
		hiden_jiantou.setVisibility(View.VISIBLE);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ArrayList<IndicateBean> list = new ArrayList<IndicateBean>();
				list.add(new IndicateBean(findViewById(R.id.ll_petInfo), LangComm.getString("ly_petInfo"), true, false));
				list.add(new IndicateBean(findViewById(R.id.hiden_jiantou), LangComm.getString("ly_showMoreCtrl"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_snap), LangComm.getString("ly_snap"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_record), LangComm.getString("ly_record"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_quiet), LangComm.getString("ly_quiet"), true, false));
				list.add(new IndicateBean(findViewById(R.id.imagebutton_talk), LangComm.getString("ly_talk"), true, false));
				list.add(new IndicateBean(findViewById(R.id.iv_feed_byhand), LangComm.getString("ly_feed_dog"), false, true));
				list.add(new IndicateBean(findViewById(R.id.iv_recodeFeed), LangComm.getString("guide_feed_history"), false, true));
				list.add(new IndicateBean(findViewById(R.id.iv_showRecodeFeed), LangComm.getString("ly_canHidenRecode"), false, true));
				list.add(new IndicateBean(findViewById(R.id.ll_feed_history), LangComm.getString("ly_lookHistoryRecode"), false, true));
				list.add(new IndicateBean(findViewById(R.id.view_ShowRecodeData), LangComm.getString("guide_feed_data"), false, true));
				list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true, false));

				IndicateDialog.showIndicate(LyFeederF01NewCartoonActivity.this, list, new IndicateDialog.CompleteListen() {

					@Override
					public void showBefoer(int position) {
					}

					@Override
					public void showAfter(int position) {
						// Steps 2–5 point at the snapshot, record, quiet and talk buttons, so the
						// control panel is shown for them and hidden again at step 6. Step 8 shows
						// the data panel and step 11 hides it.
						if (position == 2 || position == 3 || position == 4 || position == 5) {
							viewShowCtrl.setVisibility(View.VISIBLE);
						} else if (position == 6) {
							viewShowCtrl.setVisibility(View.INVISIBLE);
						} else if(position == 8){
							view_ShowData.setVisibility(View.VISIBLE);
						}else if(position == 11){
							view_ShowData.setVisibility(View.GONE);
						}
					}

					@Override
					public void complete() {
						if(SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_"+mDevUID, "DevInfo", false)){
							showBindPetDialog();
						}
					}
				});
			}
		}, 500);

	}

	private void initValue() {
		bIsUiNeedUpdate = false;
		record_running_time = 0;
	}

	/**
	 * Re-reads the camera and returns without changes when there is no camera or the list is
	 * empty. Otherwise it shows the loading cover and sends the audio-output-format request; the
	 * cover is removed later by frame info (message 99).
	 */
	private void LiveCheckAliveAndRestartShow() {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null || AppContext1.CameraList == null || AppContext1.CameraList.isEmpty()) {
			return;
		}
		progressbar_loading.setVisibility(View.VISIBLE);
		bgimg.setVisibility(View.VISIBLE);
		if ((mCamera != null)) {
			try {
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ,
						SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				e.printStackTrace();
			}
		}

	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops every pending mMessageHandler message, including a queued onResumeWay (4) or a
		// delayed reconnect (5).
		mMessageHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Leaving the screen stops any recording through SaveRecord, which also flags it so that
	 * showRecodeSaveDialog tells the user on return. Audio and video for the channel are stopped
	 * and the monitor is detached. Exceptions are reported and not rethrown.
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
	 * Reattaches the monitor, restarts the stream at once and restores whichever audio mode was
	 * on. The heavier setup is queued as message 4 for onResumeWay.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isOnResume = true;

		AppUtils.sendMessage(4, null, mMessageHandler);

		Log.d("CCCCCCCC", "onResume: 000");

		LgqLogPlus.d("startShow333333");
		if (monitor != null && mCamera != null) {
			monitor.attachCamera(mCamera, mSelectedChannel);
			monitor.registerMonitor(this);
		}

		if (mCamera != null) {
			Log.d("CCCCCCCC", "onResume: 1111");

			mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);

			if (mIsListening)
				mCamera.startListening(mSelectedChannel);
			if (mIsSpeaking)
				mCamera.startSpeaking(mSelectedChannel);
		}
	}

	/**
	 * Refreshes the title, device time, saved-recording notice, pet and audio icons. Once devTime
	 * is known, it then tells the day pages to reload today's data.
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
		if (!isShow) {
			isShow = true;
		}
		// Later resumes restart the show and audio on the existing camera and reattach the
		// monitor. The first resume runs a full Event_ReloadCamera instead.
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
			// First resume: reload the camera, later resumes reuse it
			Event_ReloadCamera();
			bNoNeedRoadCamera = true;
		}
		// Applied last, after the views and camera have been reloaded.
		dealWithPermission();
	}

	/**
	 * Prefers the nickname in the shared device list and falls back to the Intent's DeviceInfo.
	 * The title is cleared only when neither exists; an empty nickname leaves the old text in
	 * place.
	 */
	private void setTitle(){
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
		if (mDevice != null) {
			String nickName = mDevice.getNickName();//获取name

			if (!AppUtils.IsNullString(nickName)) {
				tv_title.setText(nickName);
			}
		} else if(mDeviceInfo != null){
			String nickName = mDeviceInfo.getNickName();//获取name

			if (!AppUtils.IsNullString(nickName)) {
				tv_title.setText(nickName);
			}
		}else {
			tv_title.setText("");
		}
	}

	/**
	 * Rebuilds the portrait layout and re-checks the video without reconnecting. Does nothing if
	 * the camera or the device is missing.
	 */
	private void Event_ReloadCameraByNetChange() {
		if (mCamera == null || mDevice == null) {
			return;
		}
		if (mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();

			LiveCheckAliveAndRestartShow();
			return;
		}
	}



	/**
	 * Same rebuild as above, but it first reconnects when the session is down or the device is not
	 * marked online.
	 */
	private void Event_ReloadCamera() {
		if (mCamera == null || mDevice == null) {
			return;
		}
		if (mCamera != null) {
			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			if (!mCamera.isSessionConnected()|| !mDevice.tutkOnline)
				LiveDevReconnect(); // 如果未连接，重新连接

			LiveCheckAliveAndRestartShow();
			return;
		}
	}

	/**
	 * Does the connect work on a new thread. It calls StartCameraShow, then starts the camera with
	 * credentials from the shared device, else from mDeviceInfo, else from a fresh lookup. Finally
	 * it sends the supported-stream, device-info and audio-format payloads.
	 */
	private void LiveDevReconnect() {
		try {
			// With no camera, getCamera builds one before the method retries.
			if (mCamera == null) {
				getCamera();
				LiveDevReconnect();
				return;
			}
			if (mCamera != null) {
				new Thread() {
					@Override
					public void run() {

						StartCameraShow();

						LgqLogPlus.e("重新链接链接mCamera.connect(00000000000000122222== " + mDevUID);

						if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
							mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));

						} else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
							if (mCamera == null) {
								return;
							}
							mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
							mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
							mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));

						} else {
							mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
							if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
								mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
								mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
								mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
							}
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

	/**
	 * Takes the UID and UUID from the camera itself, switches to the device's channel and shows
	 * the stored tutk status. StartCameraShow posts it to the UI thread.
	 */
	private void refreshUi() {
		if(mCamera == null){
			return;
		}
		mDevUID = mCamera.getUID();mDevUUID = mCamera.getUUID();

		mSelectedChannel = mDevice.ChannelIndex;
		Record_type = 1;

		bIsUiNeedUpdate = false;

		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
		if (mDevice != null) {
			mConnStatus = mDevice.tutkStatus;

			tv_tutkStatus.setText(mConnStatus);
		}
	}

    /**
     * requestEach emits one result per permission, and talkToDev runs only after all requested
     * permissions (here one) are granted. A denial with rationale shows a needs-permission
     * message; a permanent denial shows a check-settings message.
     */
    private void checkAudioPermission() {
        final String[] strPer = {Manifest.permission.RECORD_AUDIO};

        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;

                            if (grantedCount == strPer.length) {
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
  

    /**
     * 弹出权限申请dialog
     *
     * @param message 消息内容
     */
    private void ShowPermissionDialog(String message) {
        // The dialog is created once and shown only when it is not already visible.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message,
                    LangComm.getString("confirm"), null);
        }
    }

    /**
     * Inflates the portrait layout and looks up every view again, so it can run again after a
     * rotation or reload and leaves all view fields pointing at the new layout. It also wires the
     * listeners, picks a cover image, sets the debug labels, resets panels and quality buttons,
     * moves the monitor to the new view and rebuilds the day pages.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.ly_live_f01_portrait_new_cartoon);
        bgimg = (ImageView) findViewById(R.id.bgimg);
        iv_feed_byhand = (ImageView) findViewById(R.id.iv_feed_byhand);
        if (mDevice != null) {
            // The last entry of the device's snapshot listing becomes the cover image. When more
            // than 5 entries exist, the fourth is deleted first; the cover is still taken from the
            // listing made before the deletion.
            String diskAddress = StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID;
            File diskfile = new File(diskAddress);
            File[] filesinfo = diskfile.listFiles();
            if (filesinfo != null && filesinfo.length > 0) {
                int length = 5;
                if (filesinfo.length > length) {
                    String path = filesinfo[3].getAbsolutePath();
                    File file = new File(path);
                    LgqLogPlus.d("照片存在=-=-=-== " + file.exists());
                    if (file.exists())
                        file.delete();
                }
                String imgpath = filesinfo[filesinfo.length - 1].getAbsolutePath();
                ImageLoadUtil.setImageByUrl("file://" + imgpath, bgimg, R.drawable.empty_photo);
            }

        }

        tv_tutkStatus = (TextView) findViewById(R.id.tv_tutkStatus);
        tv_tutkStatus.setText("");
        // The connection text is visible only in admin mode or in the "ceshi" and "production"
        // channel builds.
        if (TestAppUtils.getAdminMode(this)) {
            tv_tutkStatus.setVisibility(View.VISIBLE);
        } else {
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals
                    ("production")) {
                tv_tutkStatus.setVisibility(View.VISIBLE);
            } else {
                tv_tutkStatus.setVisibility(View.GONE);
            }
        }
        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);

        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        } else {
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
        pancelFeedFood.setOnClickListener(btnFeedFoodOnClickListener);


        tv_title = (TextView) findViewById(R.id.tv_title);
        setTitle();
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        ll_feed_history = findViewById(R.id.ll_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);

        ll_petInfo = findViewById(R.id.ll_petInfo);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);

        //喂
        ll_feed_byhand = findViewById(R.id.ll_feed_byhand);
        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);


        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);

//无权限
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));
        tv_status_label.setText(LangComm.getString("status") + ":");
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);

        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        ll_recodeFeed = getView(R.id.ll_recodeFeed);
        viewShowCtrl = getView(R.id.viewShowCtrl);
        viewShowCtrl.setVisibility(View.VISIBLE);
        show_jiantou = getView(R.id.show_jiantou);
        hiden_jiantou = getView(R.id.hiden_jiantou);
        view_ShowData = getView(R.id.view_ShowData);
        view_top = getView(R.id.view_top);
        iv_showRecodeFeed = getView(R.id.iv_showRecodeFeed);
        tv_feedHistory = (TextView) getView(R.id.tv_feedHistory);
        tv_feedHistory.setText(LangComm.getString("history") + ">>");


        tv_weight_label = (TextView) getView(R.id.tv_weight_label);
        tv_weight_status = (TextView) getView(R.id.tv_weight_status);
        tv_weight_status.setText("");
        pb_weight_status = (ImageView) getView(R.id.pb_weight_status);

        tv_weight_label.setText(LangComm.getString("food_status"));
        tv_weight_status.setVisibility(View.GONE);
        pb_weight_status.setVisibility(View.VISIBLE);

        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        // Both panels start hidden on every rebuild.
        isShowRecode = false;
        isShowCtrl = false;
        showViewRecode();
        showViewCtrl();
        iv_showRecodeFeed.setOnClickListener(hidenDataClickListener);
        view_top.setOnClickListener(hidenDataClickListener);

        ll_recodeFeed.setOnClickListener(showDataClickListener);
        show_jiantou.setOnClickListener(hidenViewCtrlClickListener);
        hiden_jiantou.setOnClickListener(showViewCtrlClickListener);


        view_quality = findViewById(R.id.view_quality);
        tv_quality = (TextView) findViewById(R.id.tv_quality);
        view_quality.setVisibility(View.GONE);
        tv_quality.setOnClickListener(qualitySelectClickListener);

        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        pancel_radiogroup_land.setVisibility(View.GONE);
        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
        // All quality buttons start unselected, then initStreamQuality highlights the one that
        // matches mVideoQuality.
        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        initStreamQuality();

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();
        // nProgres 1 lets firstFrameHandle post message 103.
        if (isProgressruning == false && nProgres == 0) {
            nProgres = 1;
        }

        // 根据uid获取设备及摄像机
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // A monitor from the previous layout receives the video-mode and stream requests for the
        // channel, then is detached and unregistered before the new view replaces it. With neither
        // device nor DeviceInfo, mDevice is read once more to get the channel.
        if (monitor != null && mCamera != null) {

            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;

        monitor = (MonitorF01) findViewById(R.id.monitor);

        monitor.setOnClickListener(layoutMonitorClickListener);
        monitor.setMaxZoom(3f);
        // 布局完成后设置一次监控画面尺寸
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass. bisSetScreen limits the size update to
                // the first pass with a non-zero size after each rebuild or rotation.
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (0 != mMonitorHeight && 0 != mMonitorWidth) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // A missing camera is built first. The monitor is attached only if a camera exists, but it
        // is registered as a listener in both cases.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);
        initFragmentData();
    }

    private void showViewCtrl() {
        if (isShowCtrl) {
            viewShowCtrl.setVisibility(View.VISIBLE);
        } else {
            viewShowCtrl.setVisibility(View.INVISIBLE);
        }
    }

    private void showViewRecode() {
        if (isShowRecode) {
            view_ShowData.setVisibility(View.VISIBLE);
        } else {
            view_ShowData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds ten day pages, page i for getIndexDayOfDevTime(mDeviceTime, i + 1), each carrying the
     * UID, device code, time zone and devTime, then sets a new adapter and shows page 0. If
     * mDeviceTime cannot be parsed, every startTime is 0.
     */
    private void initFragmentData() {
        if (fragmentList != null && fragmentList.size() > 0)
            fragmentList.clear();
        for (int i = 0; i < 10; i++) {
            FeederSelnerelDataF01Fragment fragment = new FeederSelnerelDataF01Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            long startTime = getIndexDayOfDevTime(mDeviceTime, i + 1);
            bundle.putLong("startTime", startTime);
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);
            bundle.putString("mDeviceTime", devTime);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }




    /**
     * 跟设备打电话
     */
    private void talkToDev() {

        //先判断真对方有没有权限
        DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
        // Toggles talking. Stopping turns off both speaking and listening; starting stops
        // listening and then starts speaking, so the device is never listened to while talking. A
        // non-owner without the speak permission gets message 1, and a disconnected channel ends
        // the call silently.
        if (mDeviceInfo.getIsOwner() != 1
                && devicePermission != null
                && devicePermission.getSpeak() != null
                && !devicePermission.getSpeak().isAllow()) {
            //没有对讲权限
            AppUtils.sendMessage(1, null, mMessageHandler);
            return;
        }

        if (mCamera == null || !mCamera.isChannelConnected(mSelectedChannel))
            return;
        if (mIsSpeaking) { // is talking
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);

            mCamera.stopSpeaking(mSelectedChannel);
            mIsListening = false;
            mIsSpeaking = false;

            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }

            if (btnTalk != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
            }

        } else {
            mCamera.stopListening(mSelectedChannel, mIsRecording, false);

            mCamera.startSpeaking(mSelectedChannel);

            mIsSpeaking = true;
            mIsListening = false;

            if (btnTalk != null) {
                btnTalk.setImageResource(R.drawable.ic_f01_speak_select);
            }
            if (btnQuiet != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }
            ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("dev_Talking"));
        }

    }


    /**
     * A press sends an IO control request for the channel and shows the pressed icon; the release
     * saves a snapshot. Touches within a second of the last finished snapshot only reset the icon.
     */
    private boolean snapClick(View v, MotionEvent motionEvent) {
        if (System.currentTimeMillis() - mLastSnapTime < 1000) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
            }
            return true;
        }


        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 8360,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
            }
            if (btnSnspshot != null) {
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_select);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (btnSnspshot != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnSnspshot.setImageResource(R.drawable.ic_f01_camera_unselect);
            }

            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {


                // Folders are created one level at a time with mkdir, which creates no missing
                // parents, so the base, Snapshot/F01 and UID folders are made in that order. A
                // SecurityException ends the touch without a snapshot.
                File SaveFolder1 = new File(StorageDataUtils.storageFilePathQ());  //新建文件夹，存放图片或者视频

                File SaveFolder2 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/");  //新建文件夹，存放图片或者视频

                File SaveFolder = new File(SaveFolder2.getAbsolutePath() + "/" + mDevUID);
                if (!SaveFolder1.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder1.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!SaveFolder2.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder2.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }
                if (!SaveFolder.exists())//判断文件夹是否存在
                {
                    try {
                        SaveFolder.mkdir();//新建文件夹
                    } catch (SecurityException e) {
                        return true;
                    }
                }

                final String file = SaveFolder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
                // The decoded frame is rotated 90 degrees before saving. A missing frame or one
                // with zero size counts as a failure.
                Bitmap bmp = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90.0f);
                if (bmp != null) {
                    if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                        bmp = null;
                    }
                }

                // On success a shutter sound plays, the flash pops and the file is scanned into
                // the media store. mLastSnapTime is set only when the scan completes, so the
                // one-second lockout starts then.
                if (bmp != null && (saveImage(file, bmp))) {

                    playSounds(1, 0);
                    PopSnapFlash.PopSnapFlash(LyFeederF01NewCartoonActivity.this);
                    MediaScannerConnection.scanFile(this,
                            new String[]{file.toString()}, new String[]{"image/*"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {


                                    BroadcastSysNewPhoto(LyFeederF01NewCartoonActivity.this, file);

                                    if (Share_type == 0) {
                                        Message message = handler.obtainMessage();
                                        message.what = 98;
                                        handler.sendMessage(message);
                                    }


                                    mLastSnapTime = System.currentTimeMillis();
                                }
                            });

                    ToastView.centerShow(LyFeederF01NewCartoonActivity.this, LangComm.getString("take_pic"));

                } else {
                    // A failure sets the lockout at once and posts message 106.
                    mLastSnapTime = System.currentTimeMillis();
                    Message message = handler.obtainMessage();
                    message.what = 106;
                    handler.sendMessage(message);
                }

            }

        }
        return true;
    }

    // 拍照并保存到本地
    public boolean paizhao() {


        // Same capture and save as the release in snapClick, without the sound or toast. It is
        // used for the daily cover picture on leaving and from receiveMonitorInfo, and it returns
        // true on every path.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
        }


        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {


            File SaveFolder1 = new File(StorageDataUtils.storageFilePathQ());  //新建文件夹，存放图片或者视频

            File SaveFolder2 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/");  //新建文件夹，存放图片或者视频

            File SaveFolder = new File(SaveFolder2.getAbsolutePath() + "/" + mDevUID);
            if (!SaveFolder1.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder1.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }
            if (!SaveFolder2.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder2.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }
            if (!SaveFolder.exists())//判断文件夹是否存在
            {
                try {
                    SaveFolder.mkdir();//新建文件夹
                } catch (SecurityException e) {
                    return true;
                }
            }

            final String file = SaveFolder.getAbsoluteFile() + "/" + getFileNameWithTime(2);
            Bitmap bmp = rotate(mCamera != null ? mCamera.Snapshot(mSelectedChannel) : null, 90.0f);
            if (bmp != null) {
                if (bmp.getHeight() <= 0 || bmp.getWidth() <= 0) {
                    bmp = null;
                }
            }

            if (bmp != null && (saveImage(file, bmp))) {

                PopSnapFlash.PopSnapFlash(LyFeederF01NewCartoonActivity.this);
                MediaScannerConnection.scanFile(this,
                        new String[]{file.toString()}, new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {


                                BroadcastSysNewPhoto(LyFeederF01NewCartoonActivity.this, file);
                                if (Share_type == 0) {
                                    Message message = handler.obtainMessage();
                                    message.what = 98;
                                    handler.sendMessage(message);
                                }


                                mLastSnapTime = System.currentTimeMillis();
                            }
                        });


            } else {
                mLastSnapTime = System.currentTimeMillis();
                Message message = handler.obtainMessage();
                message.what = 106;
                handler.sendMessage(message);
            }

        }

        return true;

    }

    // 旋转位图 的工具
    public static final Bitmap rotate(Bitmap bmp, float orientationDegree) {
        // Returns the bitmap turned by the given degrees about its centre; 0 degrees or a null
        // bitmap returns the input unchanged. When a new bitmap is made, the input is recycled, so
        // callers must use only the returned one.
        if (orientationDegree != 0 && bmp != null) {
            Matrix m = new Matrix();
            m.setRotate(orientationDegree, (float) bmp.getWidth() / 2,
                    (float) bmp.getHeight() / 2);
            Bitmap rotate_bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), m, true);
            if (bmp != rotate_bmp) {
                bmp.recycle();
                bmp = rotate_bmp;
            }
        }
        return bmp;
    }


    //<editor-fold desc="绑定宠物">

    /**
     * 展示绑定提示，清除绑定提示的标记
     */
    private void showBindPetDialog() {

        // Clears the per-device bind-pet flag first, so the prompt appears once. The confirm
        // button opens binding with from = 3 when the device code is known, and both buttons
        // record a data point.
        SharedPreferUtil.setBooleanVal(
                mContext,
                "firstShowBindPet_id_" + mDevUID,
                "DevInfo",
                false);

        AppDialog.showTwoButton(mContext,
                LangComm.getString("warn"),
                LangComm.getString("device_Whether_bindingPet") + "?",
                LangComm.getString("cancel"),
                LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            return;
                        }
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent addi = new Intent(LyFeederF01NewCartoonActivity.this, PetBindDevActivity.class);
                        addi.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        addi.putExtra("from", 3);
                        startActivity(addi);
                    }
                });
    }
    //</editor-fold>


    //手动喂食
    private void byHandFeed() {

        // Resets the stored "weight" to 0, then opens the amount dialog with 39 as its limit. The
        // confirm handler reads the stored value back and feeds only when it is not 0, so unless a
        // new value is stored in between, confirming sends nothing.
        SharedPreferUtil.setIntVal(
                this,
                "weight",
                "dervice",
                0);  //初始装状态为0

        MyDialog.showFeedSettingVerticaleanDialog(
                this,
                LangComm.getString("feed_weight"),

                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(
                                LyFeederF01NewCartoonActivity.this,
                                "weight",
                                "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("lgq222设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }

                    }
                });

    }

    private void byHandFeedLand() {

        // Landscape twin of byHandFeed, with the same reset to 0 and the same non-zero check.
        SharedPreferUtil.setIntVal(
                this,
                "weight",
                "dervice",
                0);  //初始装状态为0

        MyDialog.showFeedSettingVerticaleanLandDialog(
                this,
                LangComm.getString("feed_weight"),

                39, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int weight = SharedPreferUtil.getIntVal(
                                LyFeederF01NewCartoonActivity.this,
                                "weight",
                                "dervice", 0);
                        if (weight != 0) {
                            AppLog.Loge("设置喂食的份量：" + weight + "----开始喂食");
                            FeedNow(weight);
                        }

                    }
                });

    }

    /**
     * 喂食
     */
    private boolean FeedNow(int weight) {

        // Shows the feeding toast, then sends weight × 10 as the amount and 0 as the music index.
        // On success the heartbeat restarts and, after GLastManualFeedPriece × 4 seconds, today's
        // page is told to refresh. Example: weight 25 sends 250, sets GLastManualFeedPriece to 2
        // and refreshes after 8000 ms; weight 5 gives 0 and refreshes at once. It returns true
        // even when no device code exists and nothing is sent.
        showLoadFeedProgressDlg(true);
        UiConstant.GLastManualFeedPriece = weight / 10;
        final int priece_ms = weight * 10;
        AppLog.Loge("F01喂食器手动喂食，传的参数:--weight:" + priece_ms + "--music_index:" + 0);
        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            F01Biz.FeedF01Dev(
                    mDeviceInfo.getDeviceCode(),
                    priece_ms + "",
                    0 + "",
                    AppUtils.getUserToken(mContext),
                    new MyNetBack(){
                        @Override
                        public void onSuccess(Object result) {
                            showLoadFeedProgressDlg(false);

                            // When the reminder count is 1 or more, lessFoodShowTime_id_<uid> is
                            // stored as 1.
                            if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                                SharedPreferUtil.setIntVal(
                                        mContext,
                                        "lessFoodShowTime_id_" + mDevUID,
                                        "DevInfo",
                                        1);
                            }

                            // Restarting the heartbeat resets countTime and polls the food status
                            // right away.
                            onCreateHeartInfo_Dev();

                            //按喂食份量延时刷新数据
                            if (!isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!AppUtils.IsNullString(devTime)) {
                                            AppLog.Loge("通知刷新一下数据");
                                            Intent i = new Intent();
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            i.putExtra("success_status", "1");//成功
                                            i.putExtra("startTime", getIndexDayOfDevTime(mDeviceTime, 1));
                                            i.putExtra("timeZone", timezoneresp);
                                            i.putExtra("time", devTime);
                                            i.setAction("com.feed_food_success_status");
                                            sendBroadcast(i);
                                        }
                                    }
                                }, UiConstant.GLastManualFeedPriece * 4* 1000);
                            }

                        }

                        @Override
                        public boolean onFail(int errorCode, String msg) {
                            HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, errorCode, msg);
                            showLoadFeedProgressDlg(false);
                            return false;
                        }
                    });
        }
        return true;
    }

    private void setNonalQuality()
    {
        btnHighQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnMidQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btnLowQualityLand.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    /**
     * Syncs both audio icons with mIsListening and mIsSpeaking after the layout is rebuilt or the
     * screen resumes.
     */
    private void checkTalkState() {
        if (btnQuiet != null) {
            if (mIsListening) {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_talk_unselect));
            }
        }

        if (btnTalk != null) {
            if (mIsSpeaking) {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_select));
            } else {
                AppUtils.getDarkModeStatus(mContext);
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.ic_f01_speak_unselect));
            }
        }

    }


    /**
     * Ends a running recording only while the channel is connected; otherwise mIsRecording stays
     * true. It is used by the connection-loss messages and the one-hour cap.
     */
    private void StopRecord() {
        if (!mIsRecording) {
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

            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessage(message);

            if (btnRecord != null) {
                AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * Errors from stopping are reported and swallowed, so quit and onPause can call this even when
     * nothing is recording.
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
     * Device-side start: sends the request with argument 0, shows a spinner and hides it after 8 s
     * if no reply has set isGetManualRecorderResp. The recording flag is flipped by the reply, not
     * here.
     */
    protected void Handler_RecordAtDevice_Start() {
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));

            showProgressDlg(true);

            //收不到录像回应时，超时后关闭进度框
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
     * Device-side stop: sends argument 1 and does not wait for a reply.
     */
    protected void Handler_RecordAtDevice_Stop() {

        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));

        }
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns whether AppUtils wrote the bitmap to the file.
     */
    private boolean saveImage(String filename, Bitmap bitmap) {
        return AppUtils.saveImageToFile(mContext, filename, bitmap);
    }

    /**
     * Builds IMG_yyyyMMdd_HHmmss.jpg for type 2 and MP4_yyyyMMdd_HHmmss.mp4 for type 1,
     * zero-padding one-digit fields (month 3 becomes 03, hour 9 becomes 09). Other types get
     * neither prefix nor extension. Milliseconds are read but not appended, so two captures in the
     * same second share a name.
     */
    private static String getFileNameWithTime(int nType) {

        Calendar now = Calendar.getInstance();
        int nYear = now.get(Calendar.YEAR);
        // Calendar months count from 0, hence the + 1.
        int nMonth = now.get(Calendar.MONTH) + 1;
        int nDay = now.get(Calendar.DAY_OF_MONTH);
        int nHour = now.get(Calendar.HOUR_OF_DAY);
        int nMinute = now.get(Calendar.MINUTE);
        int nSecond = now.get(Calendar.SECOND);
        int nMilliSecond = now.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();

        if (nType == 0x02) {
            // Snapshot
            sb.append("IMG_");
        } else if (nType == 0x01) {
            // Record
            sb.append("MP4_");
        }

        sb.append(nYear);

        if (nMonth < 10)
            sb.append('0');
        sb.append(nMonth);

        if (nDay < 10)
            sb.append('0');
        sb.append(nDay);

        sb.append('_');

        if (nHour < 10)
            sb.append('0');
        sb.append(nHour);

        if (nMinute < 10)
            sb.append('0');
        sb.append(nMinute);

        if (nSecond < 10)
            sb.append('0');
        sb.append(nSecond);

        if (nType == 0x02) {
            // Snapshot
            sb.append(".jpg");
        } else if (nType == 0x01) {
            // Record
            sb.append(".mp4");
        }

        return sb.toString();
    }

    /**
     * Creates Record/F01/<uid> one level at a time, names the file by time and starts recording on
     * a new thread with the last frame size. Listening starts with the current mIsListening as its
     * flag, the recording flag flips and the record icon turns on. lastRecordfile keeps the path
     * for the media scan.
     */
    protected void Handler_ReocrdAtPhone_Start() {
        File fv = new File(StorageDataUtils.storageFilePathQ());
        File frecord = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File fRecord_carton = new File(StorageDataUtils.storageFilePathQ() + "Record/" + "F01" + "/");
        File fRecord_carton_uid = new File(fRecord_carton.getAbsolutePath() + "/" + mDevUID);
        if (!fv.exists()) {
            try {
                fv.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!frecord.exists()) {
            try {
                frecord.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!fRecord_carton.exists()) {
            try {
                fRecord_carton.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }
        if (!fRecord_carton_uid.exists()) {
            try {
                fRecord_carton_uid.mkdir();
            } catch (SecurityException se) {
                return;
            }
        }

        String recordPath = "";
        recordPath = fRecord_carton_uid.getAbsoluteFile() + "/"
                + getFileNameWithTime(0x01);
        lastRecordfile = recordPath;
        int sdkint = Build.VERSION.SDK_INT;
        final String finalRecordPath = recordPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.startRecordVideo(finalRecordPath, LyFeederF01NewCartoonActivity.this, mVideoWidth, mVideoHeight);
            }
        }).start();
        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        mIsRecording = !mIsRecording;

        if (btnRecord != null)
            btnRecord.setImageResource(R.drawable.ic_f01_video_select);
    }


    /**
     * 0 maps to p2p, 1 to relay, 2 to LAN and anything else to none.
     */
    private String getSessionMode(int mode) {
        if (mode == 0)
            return getText(R.string.connmode_p2p).toString();
        else if (mode == 1)
            return getText(R.string.connmode_relay).toString();
        else if (mode == 2)
            return getText(R.string.connmode_lan).toString();
        else
            return getText(R.string.connmode_none).toString();
    }


    /**
     * Snapshots and recordings need external storage in the MEDIA_MOUNTED state.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Closes the screen. It dismisses the low-food dialogs, posts message 107 (result and finish),
     * saves any recording and stops the audio cache thread. It then stores the audio mode on the
     * shared camera, unregisters listeners, stops audio and video, resets the record flag and
     * releases the SoundPool. onDestroy calls it again after a back press.
     */
    private void quit() {
        if (!this.isFinishing()) {
            if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
                showLessFoodDialog.dismiss();
            }
        }
        if (!this.isFinishing()) {
            if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()) {
                showLessEmptyFoodDialog.dismiss();
            }
        }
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
        // LastAudioMode is 1 when listening, 2 when speaking and 0 for neither. It is kept on the
        // shared camera object, so the value remains after this screen closes.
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
            LgqLogPlus.d("stopShow222");
            Handler_RecordAtPhone_Stop();
        }
        resetValue();
        if (sp != null)
            sp.release();
    }

    private void resetValue() {
        mIsRecording = false;
    }


    /**
     * Back is always consumed. It keeps the daily cover picture like the back button does, but
     * deletes the fourth listed file when more than 6 exist. Then landscape returns to portrait,
     * an open data panel closes, and only otherwise does the screen quit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拍照
            if (mDevice != null) {
                File fRecord_cartoon_uid_1 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] fs = fRecord_cartoon_uid_1.listFiles();

                String mDay = new SimpleDateFormat("dd").format(new Date());

                String mPhotoDay = SharedPreUtil.getString(this, mDevice.UID);
                if (mPhotoDay == null)
                    mPhotoDay = "0";
                if (!mPhotoDay.equals(mDay)) {
                    SharedPreUtil.putString(this, mDevice.UID, mDay);
                }
                LgqLogPlus.e("今天==== " + mDay);
                if (fs == null || fs.length == 0 || !mPhotoDay.equals(mDay)) {
                    paizhao();
                }
                if (!mPhotoDay.equals(mDay)) {
                    if (fs != null && fs.length > 6) {
                        String str = fs[3].getAbsolutePath();
                        File file = new File(str);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                btnMinPortartLandOnClickListener.onClick(null);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (view_ShowData != null && view_ShowData.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                } else {
                    quit();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards session result codes for this camera only. The code becomes msg.what with an empty
     * Bundle, and the main-looper handler does the UI work.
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
     * Stores frame statistics for the selected channel and posts 99, which hides the loading cover
     * once the frame rate is positive.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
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
     * Forwards channel result codes for the selected channel, with the channel index in the Bundle
     * so the online check can match it.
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
     * Tracks the decoded frame size for phone recording and marks the first frame.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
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
     * Stops a running recording without checking the connection and sets recodeSave_id_<uid>,
     * which showRecodeSaveDialog reads to tell the user once. It is called when pausing, losing
     * the network, changing quality and quitting.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);
            if (Record_type == 1)
                Handler_RecordAtPhone_Stop();
            else
                Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
            Message message = handler.obtainMessage();
            message.what = 100;
            handler.sendMessage(message);
            if (btnRecord != null) {
                boolean isDarkMode = AppUtils.getDarkModeStatus(mContext);
                btnRecord.setImageResource(R.drawable.ic_f01_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * IO control replies are forwarded with their type as msg.what and the raw payload under
     * "data". The handler decodes the types it knows and ignores the rest.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int what, byte[] ioData) {
        if (mCamera == camera) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", avChannel);
            bd.putByteArray("data", ioData);
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

    /**
     * Maps extra-info type 1 to 102, 2 to 104 and 3 to 105; other types leave msg.what at 0. A
     * non-zero displayed-frame count also counts as the first frame.
     */
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int nExtraInfomationType, int nValueA, int nValueB) {
        if (mCamera == camera && avChannel == mSelectedChannel) {

            nExtraEventType = nExtraInfomationType;
            mRecvFrameCount = nValueA;
            mDispFrameCount = nValueB;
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
            if (mDispFrameCount != 0 && !isFirstHandle) {
                firstFrameHandle();
            }
        }
    }


    /**
     * Called once per layout from receiveFrameData or receiveExtraInfo. It posts 103 only while
     * nProgres is 1, then sets isFirstHandle so the record button works.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0)
            nCameraStatus = 1;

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
     * Shows the quality selector only when both the session text and the device status equal the
     * localized online string. It then highlights the button for mVideoQuality: 5 is smooth, 2–4
     * is BD, 0–1 is HD, and -1 leaves the buttons as they are.
     */
    private void initStreamQuality() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        view_quality.setVisibility(View.GONE);

        if (!AppUtils.IsNullString(mConnStatus)
                && mConnStatus.equals(LangComm.getString("online"))
                && mDevice != null
                && mDevice.Status.equals(LangComm.getString("online"))
        ) {
            view_quality.setVisibility(View.VISIBLE);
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
        }

    }

    /**
     * 改变视频清晰度。
     */
    private void changeVideoQuality(int vq) {
        // Re-reads the camera and gives up if the session is down. For a different level it saves
        // any recording, stops audio and video, sends the new stream level for the device's
        // channel and stores it; the stream is not started again here.
        MyCamera mCamera2 = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        mCamera = mCamera2;
        if (mCamera == null || !mCamera.isSessionConnected())
            return;
        if (pancel_radiogroup_land.getVisibility() == View.VISIBLE)
            AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        // Choosing the quality already in use changes nothing, so the stream keeps running.
        if (mVideoQuality == vq)
            return;
        SaveRecord();

        StopVideoStream();

        // The request is sent whenever the chosen quality differs, including while mVideoQuality
        // is still -1, and the new value is stored.
        if (mVideoQuality != vq) {
            byte[] param = AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) (vq));
            mCamera.sendIOCtrl(0,
                    AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
                    param);
            mVideoQuality = vq;
        }
    }

    /**
     * SoundPool with one stream; sound key 1 is the shutter sound.
     */
    private void initSound() {
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    /**
     * Plays at the media stream's current volume ratio, e.g. 7 of 15 gives about 0.47 for both
     * channels. number is SoundPool's loop count, where 0 plays once.
     */
    public void playSounds(int sound, int number) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1f);
    }

    /**
     * Monitor events act only in nScreenMode 2. They keep the daily cover picture as the back key
     * does and then, while online, show the quality selector and toggle its panel. The message
     * values are not used.
     */
    @Override
    public void receiveMonitorInfo(int message, int value, int val2) {

        AppLog.Loge("---------receiveMonitorInfo 方法调用---------");
        if (nScreenMode == 2) {
            if (mDevice != null) {
                File fRecord_cartoon_uid_1 = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID);
                File[] fs = fRecord_cartoon_uid_1.listFiles();
                String mDay = new SimpleDateFormat("dd").format(new Date());

                String mPhotoDay = SharedPreUtil.getString(this, mDevice.UID);
                if (mPhotoDay == null)
                    mPhotoDay = "0";
                if (!mPhotoDay.equals(mDay)) {
                    SharedPreUtil.putString(this, mDevice.UID, mDay);
                }
                LgqLogPlus.e("今天==== " + mDay + "....." + mPhotoDay);
                if (fs == null || fs.length == 0 || !mPhotoDay.equals(mDay)) {
                    paizhao();
                }
                if (!mPhotoDay.equals(mDay)) {
                    if (fs != null && fs.length > 6) {
                        String str = fs[3].getAbsolutePath();
                        File file = new File(str);
                        LgqLogPlus.e("图片存在吗-=-- " + file.exists());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (!AppUtils.IsNullString(mConnStatus)
                    && mConnStatus.equals(LangComm.getString("online"))
                    && mDevice != null
                    && mDevice.Status.equals(LangComm.getString("online"))
            ) {
                view_quality.setVisibility(View.VISIBLE);
                LgqLogPlus.d("点击了。。。。");
                if (pancel_radiogroup_land.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                } else {
                    AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                }
            }

        }

    }

    /**
     * Returns handler, mHandler and handler_stopTalk. mMessageHandler and the heartbeat handler
     * are not in the list.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> l = new ArrayList<>();
        l.add(handler);
        l.add(mHandler);
        l.add(handler_stopTalk);
        return l;
    }

    private void showProgressDlg(boolean bEnable) {
        if (mRecordProgressDialog != null) {
            if (bEnable) {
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
     * Resets the tick count and, if the timer is not yet running, shows it and starts it from
     * zero.
     */
    private void TimerHandleStart() {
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

    /**
     * Restarts the timer after a rotation with its base set value seconds back; e.g. value 28
     * makes it show 00:28.
     */
    private void TimerHandleStartOnChange(int value) {
        if (chr_recording_timer == null)
            return;

        if (!isTimerRuning) {
            if (chr_recording_timer != null) {
                RecTimerShow();
                chr_recording_timer.setBase(SystemClock.elapsedRealtime()- (value*1000L));
                chr_recording_timer.start();
                isTimerRuning = true;
            }
        }
    }


    /**
     * Stops the timer for a rotation without hiding it or resetting the tick count.
     */
    private void TimerHandleStopOnChange() {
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


    /**
     * Full stop: hides and stops the timer and zeroes the tick count.
     */
    private void TimerHandlerStop() {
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
        if (mIsRecording) {
            if (btnRecord != null) {
                btnRecord.setImageResource(R.drawable.ic_f01_video_select);
            }
        } else {
            if (btnRecord != null) {
                btnRecord.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_f01_video_unselect : R.drawable.ic_f01_video_unselect);
            }
        }
    }




    /**
     * Marks the video as started before checking isShow and the camera, so heartbeat retries stop
     * even when the show does not start. The show starts on the calling thread, and the UI refresh
     * is posted to the UI thread because LiveDevReconnect calls this from a background thread.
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
        LgqLogPlus.d("startShow222222");
        mCamera.startShow(mSelectedChannel, this, MyCamera.AUDIORECORD_LIVEMODE);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUi();
            }
        });
    }

    /**
     * Takes the camera's GMT difference divided by 60, e.g. 480 gives 8, and stores it on the
     * device unless it is 0. Returns -1 for a null device or camera.
     */
    private int SetDeviceTimezoneVal(DeviceInfo infotmp, MyCamera camera, byte[] result) {
        int timezone;

        if (infotmp == null)
            return -1;


        if (camera != null) {
            timezone = camera.getGMTDiff()/60;
        } else {
            timezone = -1;
        }

        if (timezone != 0) {
            infotmp.TimezoneOffset = timezone;
        }

        return timezone;
    }



    /**
     * 检查时区，有变化就提示更新时区
     */
    private void GetTimezoneCheckIsSameValue(F01TimeBean bean) {
        // Compares the server zone with the phone's. The change dialog is offered only to an
        // owner.
        if (bean != null) {
            int timezoneresp = bean.getTimezone();
            if (timezoneresp != AppUtils.getTzSec() && mDevice.getIsOwner() == 1) {
                View_ShowChangeTImezoneDialog();
            }
        }
    }



    /**
     * Offered only when the device has a non-zero DevMode. The confirm button syncs the phone's
     * time and zone to the device.
     */
    private void View_ShowChangeTImezoneDialog() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null && mDevice.getDevMode() != 0) {
            String timeZoneStr = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
            AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), timeZoneStr, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setF01TimeZone();
                }
            });
        }
    }


    /**
     * Sends the phone's time in milliseconds (getNowTime() × 1000) and its zone. On success it
     * restarts the video check and re-fetches the device time so the pages update.
     */
    private void setF01TimeZone() {
        if (mLoadingDialog == null) {
            initLoadingDialog();
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        F01Biz.setF01Time(mDevice.getDeviceCode(), AppUtils.getNowTime() * 1000L + "", AppUtils.getTzSec() + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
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

    private void initLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait"));//正在同步数据，请稍后
        mLoadingDialog.setIndeterminate(false);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }


    private void BroadcastSysNewPhoto(Context context, String photoFullPathName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(photoFullPathName));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    private void StopVideoStream() {
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
            LgqLogPlus.d("stopShow33333");
        }
    }

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Requests callbacks for any network, using a default NetworkRequest. When a network becomes
     * available, message 3 shows the saved-recording notice; when it is lost, an error toast
     * appears and message 2 saves any recording. onDestroy unregisters the callback.
     */
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

                if (connectivityManager != null) {
                    // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");
                            AppUtils.sendMessage(3, null, mMessageHandler);//网络可用
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyFeederF01NewCartoonActivity.this, LangComm.getString("http_error_0"));//网络不可用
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
                    };
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 如有录像已被自动保存，提示一次
     */
    private void showRecodeSaveDialog() {
        // One-shot notice: when the flag is set and the screen is alive, the notice is shown and
        // the flag is cleared.
        boolean recodeSave = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id" + "_" + mDevUID, "DevInfo", false);

        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + recodeSave);
        if (recodeSave && !isFinishing()) {
            if (mSaveRecodeDialog != null && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id" + "_" + mDevUID, "DevInfo", false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mNetworkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(mNetworkCallback);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mNetworkCallback = null;
        }
        // Removing the runnable and nulling the handler stops the heartbeat, because the runnable
        // reposts itself only while the handler is non-null.
        if (mHandler_heartInfo_Dev != null) {
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
            mHandler_heartInfo_Dev = null;
        }
    }


    private void InitFeedProgressDlg() {
        if (mFeedLoadingProgressDialog == null) {
            mFeedLoadingProgressDialog = new AppProgressDialog(this);
        }
    }

    /**
     * Enabling shows a "feeding" toast rather than the dialog; disabling dismisses the dialog.
     */
    private void showLoadFeedProgressDlg(boolean bEnable) {
        if (mFeedLoadingProgressDialog == null) {
            return;
        }
        if (bEnable) {
            AppToast.show(this, LangComm.getString("feeding"));
        } else {
            mFeedLoadingProgressDialog.dismiss(this);
        }
    }

    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * Handles EventBus events on the main thread, dispatched by event number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.getEvent()) {

            case 2387:


                // Event 2387 starts the show on a background thread, then reattaches the monitor
                // at 3× zoom and starts listening with false.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mCamera.startShow(mSelectedChannel, mContext, MyCamera.AUDIORECORD_LIVEMODE);
                        LgqLogPlus.d("startShow11111");

                    }
                }).start();


                monitor.setMaxZoom(3);

                monitor.attachCamera(mCamera, mSelectedChannel);
                mCamera.startListening(mSelectedChannel, false, MyCamera.AUDIORECORD_LIVEMODE);

                break;
            case 277:
                int smart_id = (int) event.getData();

                break;
            case 278:
                boolean reportSuccess = (boolean) event.getData();
                // Event 278 only marks the UI for an update.
                bIsUiNeedUpdate = true;
                break;
            case 281:
                // Event 281 rebuilds the screen for the current orientation.
                changeConfiguration(0);
                break;
            case 293:
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
            case 1285:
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
                break;
            case 2349:
                // Event 2349 carries a device event. Only events whose device code matches this
                // device open dialogs.
                FeedEventBean feedEventBean = (FeedEventBean) event.getData();
                if (feedEventBean != null) {
                    String deviceCode = feedEventBean.getDeviceCode();
                    String eventType = feedEventBean.getEvent();

                    if (mDeviceInfo != null && !AppUtils.IsNullString(deviceCode)) {

                        AppLog.Loge("手动喂食状态：" + eventType);

                        if (!AppUtils.IsNullString(eventType) && deviceCode.equals(mDeviceInfo.getDeviceCode())) {

                            // The grain-blocking and motor-failure dialogs are created once and
                            // reused; each is shown only if hidden and the screen is alive.
                            if (eventType.equals("BLOCK_FOOD")) {//堵粮弹窗
                                if (mGrainblockingDialog == null) {
                                    mGrainblockingDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                            LangComm.getString("Grain_blocking"),
                                            LangComm.getString("confirm"), null);
                                }
                                if (!mGrainblockingDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        mGrainblockingDialog.show();
                                    }
                                }

                            } else if (eventType.equals("MOTOR_FAILURE")) {//喂食异常弹窗
                                if (mFeedErrorDialog == null) {
                                    mFeedErrorDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                            LangComm.getString("feederError"),
                                            LangComm.getString("confirm"), null);
                                }
                                if (!mFeedErrorDialog.isShowing()) {
                                    if (!isFinishing()) {
                                        mFeedErrorDialog.show();
                                    }
                                }
                            } else if (eventType.equals("FEED_PRESS_FREQ")) {//超过喂食上限弹窗

                                // Looks up the device by code; a max portion of 0 shows no dialog.
                                // The over-limit dialog is rebuilt each time so its text carries
                                // the current limit, and a visible old one is dismissed first.
                                DeviceInfo mDeviceInfo1 = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);

                                if (mDeviceInfo1 != null) {
                                    int maxPortion = mDeviceInfo1.getMaxPortion();
                                    if (maxPortion != 0) {
                                        //防止弹窗重复弹
                                        if (mPressFeedFailedDialog != null) {
                                            if (mPressFeedFailedDialog.isShowing()) {
                                                if (!isFinishing()) {
                                                    mPressFeedFailedDialog.dismiss();
                                                    mPressFeedFailedDialog = null;//置空
                                                }
                                            }
                                        }

                                        mPressFeedFailedDialog = MyDialog.showOneButton(mContext, LangComm.getString("tips"),
                                                String.format(LangComm.getString("OverMaxiWeight"), maxPortion),
                                                LangComm.getString("confirm"), null);
                                        if (!mPressFeedFailedDialog.isShowing()) {
                                            if (!isFinishing()) {
                                                mPressFeedFailedDialog.show();
                                            }
                                        }

                                    } else {
                                        AppLog.Loge("最大喂食份数为0，代表不限制，所以不需要弹窗");
                                    }
                                }

                            } else if (eventType.equals("LACK_FOOD")) {
                                // A lack-of-food event shows the low state at once.
                                if (AppUtils.getShowLessFoodDialogTime(mContext, mDevUID) >= 1) {
                                    SharedPreferUtil.setIntVal(mContext, "lessFoodShowTime_id" + "_" + mDevUID, "DevInfo", 1);
                                }

                                /*缺粮的时候，就立即显示缺粮*/
                                upLackfoodView(2);

                            }

                        }

                        // Once devTime is known, this refresh broadcast runs for any event with a
                        // non-empty device code, matched or not.
                        if (!AppUtils.IsNullString(devTime)) {
                            AppLog.Loge("喂食状态，通知更新当天的数据刷新，" + mDeviceTime);
                            long l = getIndexDayOfDevTime(mDeviceTime, 1);
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("success_status", "1");
                            intent.putExtra("startTime", l);
                            intent.putExtra("timeZone", timezoneresp);
                            intent.putExtra("time", devTime);
                            intent.setAction("com.feed_food_success_status");
                            sendBroadcast(intent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLongClick(UUID uuid) {
    }


    /**
     * Handles rotation like onConfigurationChanged. It clears the first-frame and screen-size
     * flags, pauses the record timer, rebuilds the layout in portrait and resumes the timer 2
     * ticks behind.
     */
    private void changeConfiguration(int cxt) {

        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }

        // 设置横屏
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nScreenMode = 1;

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }
        if (mIsRecording) {
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }

    }

    /**
     * This callback means the activity handles rotation itself, so the layout is rebuilt here
     * instead of by a restart, and landscape keeps the current views. While recording, the timer
     * restarts from the tick count minus 2, e.g. 30 ticks shows 00:28.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        Configuration config = this.getResources().getConfiguration();
        isFirstHandle = false;
        bisSetScreen = false;
        if (mIsRecording) {
            TimerHandleStopOnChange();
        }

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            nScreenMode = 1;

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏。
            nScreenMode = 2;
            setupViewInPortraitLayout();

        }
        if (mIsRecording) {
            record_running_time -= 2;
            TimerHandleStartOnChange(record_running_time);
        }

    }

    /**
     * Returns, in seconds, dev_time moved back lastDay days and then forward one day. So lastDay 1
     * gives dev_time itself and 2 the same clock time one day earlier; e.g. 10:00:00 with lastDay
     * 3 gives 10:00:00 two days before. Empty input returns 0, and unparsable input is logged and
     * returns 0. The string is read in the phone's zone.
     */
    private long getIndexDayOfDevTime(String dev_time, int lastDay) {
        if (AppUtils.IsNullString(dev_time)) return 0;
        long timeMillis = 0;
        try{
            Calendar calendar = Calendar.getInstance();

            int offsetInHours = -(calendar.get(Calendar.ZONE_OFFSET) / (1000 * 60 * 60) + calendar.get(Calendar.DST_OFFSET) / (1000 * 60 * 60));
            calendar.add(Calendar.MILLISECOND, offsetInHours);
            calendar.add(Calendar.HOUR, offsetInHours);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            calendar.setTime(format.parse(dev_time));//进行格式化设备返回日期字符
            calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)-lastDay);//减去lastDay天
            timeMillis = (calendar.getTime().getTime()/1000) + (24*3600) ; //转换成秒，再加一天
            AppLog.Loge("打印的时间为："+ AppUtils.timeDateFormatNotSec(timeMillis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }


    /**
     * 删除设备服务
     */
    private void Serv_DelDevWorker(final String uid, final String uuid, final String plat, final String token) {

        // Unbinds the device on a background thread. Both outcomes are posted as message 1011,
        // carrying code 1000 for success or the server code, and SerHandlerUnbinddev handles them
        // on the main looper. Nothing is sent when the device or its code is missing.
        new Thread() {
            @Override
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice!=null && !AppUtils.IsNullString(mDevice.getDeviceCode())){
                    F01Biz.unBindF01Dev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object object) {
                            final Message msg = handler.obtainMessage();
                            msg.what = 1011;
                            Bundle bundle = new Bundle();
                            bundle.putString("requestDevice", uuid); //调用AJ接口的设备UUID
                            bundle.putInt("code", 1000);// 1000 接口调用成功返回
                            bundle.putString("strmsg", "");
                            bundle.putByteArray("data", null);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                        @Override
                        public boolean onFail(int code, String msg) {   //解绑失败
                            final Message msgerr = handler.obtainMessage();
                            msgerr.what = 1011;
                            Bundle bundle = new Bundle();
                            bundle.putString("requestDevice", uuid); //调用AJ接口的设备UUID
                            bundle.putInt("code", code);
                            bundle.putString("strmsg", msg);
                            bundle.putByteArray("data", null);
                            msgerr.setData(bundle);
                            handler.sendMessage(msgerr);
                            return false;
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * Success posts event 276 so other screens refresh the device list, then closes this screen.
     */
    private void SerHandlerUnbinddev(Bundle bundle) {

        if (bundle.getInt("code") == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));//通知主页更新设备列表
            quit();
        } else {
            ToastView.centerShow(this, LangComm.getString("unbind_failure"));
        }

    }

    /**
     * 取消设备被共享者授权
     */
    private void Serv_CancelPremissDevWorker(final String cusUid, final String devUid) {
        // Removes a share grant on a background thread. Success posts event 276, drops the cached
        // F01 details for the device and quits.
        new Thread() {
            @Override
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice!=null && !AppUtils.IsNullString(mDevice.getDeviceCode())){
                    DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), cusUid, AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object object) {
                            EventBus.getDefault().post(new EBFragment(276, mDevUID));//通知主页更新设备列表
                            F01DetailsBean f01DetailsBean = DataCenterF01.getInforByCode(mDevice.getDeviceCode());
                            if (f01DetailsBean!=null){
                                DataCenterF01.removeF01Dev(f01DetailsBean);
                            }
                            quit();
                        }
                        @Override
                        public boolean onFail(int code, String msg) {
                            HttpToast.ToastDefault(LyFeederF01NewCartoonActivity.this, code, msg);
                            return false;
                        }
                    });
                }

            }

        }.start();
    }

    /**
     * Request code 99 (REQ_CODE_SETTING) reattaches the monitor. Request code 3001 carries the
     * settings screen result: cmd 1 unbinds, cmd 2 cancels the share, and result code 1111 reruns
     * the guide. Both commands first set a BleSharedPre flag for the UID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode ["+ requestCode +"]resultCode["+resultCode+"]");

        switch (requestCode) {
            case REQ_CODE_SETTING:
                monitor = findViewById(R.id.monitor);
                monitor.setMaxZoom(3.0f);
                monitor.attachCamera(mCamera, mSelectedChannel);
                monitor.registerMonitor(this);

                break;
            case REQ_CODE_BIND_FIND:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    int dogId = bundle.getInt("cmd");
                    switch (dogId) {
                        case 1://解绑
                            BleSharedPre.putBoolean(this, mDevUID, true);
                            Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                            break;
                        case 2://取消授权
                            AppLog.Loge("取消授权后，接收到");
                            BleSharedPre.putBoolean(this, mDevUID, true);
                            Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                            break;
                    }

                } else if (resultCode == 1111) {
                    showIndicateDialog();
                }
                break;
            default:
                break;
        }


    }

    //---------------------------------------重新连接状态--------------------------------------
    /**
     * 启动心跳
     */
    public void onCreateHeartInfo_Dev() {
        // Resets the tick count, drops any pending tick, checks the status at once and schedules
        // the next tick one second later. Calling it again does not stack ticks, because the
        // pending runnable is removed first.
        countTime = 0;
        if (null != mHandler_heartInfo_Dev) {
            //先移除
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
        }
        heartF01Ways();
        onConnectedDevInfo();
    }

    public void onConnectedDevInfo() {
        if (null != mHandler_heartInfo_Dev) {
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
            mHandler_heartInfo_Dev.postDelayed(heartInfo_DevRunnable, delayMillis);//delayMillis后执行runnable.
        }
    }

    /**
     * 心跳检测设备在线与余粮状态
     */
    private void heartF01Ways() {
        // When online, it fetches the food status and hides the offline banner. Otherwise it shows
        // "offline" in grey in place of the status spinner and shows the banner.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        AppLog.Loge("心跳检测设备余粮状态");
        if (mDevice != null && mDevice.Status.equals(LangComm.getString("online"))) {

            AppLog.Loge("设备状态："+mDevice.Status);
            sendDevFoodStatus();

            view_deviceOffline.setVisibility(View.GONE);
        } else {
            tv_weight_status.setVisibility(View.VISIBLE);
            pb_weight_status.setVisibility(View.GONE);
            tv_weight_status.setTextColor(getResources().getColor(R.color.app_text_gray1));
            tv_weight_status.setText(LangComm.getString("offline"));
            view_deviceOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error 2003 and a null result both put the spinner back. A result shows the text and passes
     * its status to upLackfoodView.
     */
    private void sendDevFoodStatus() {
        LgqLogPlus.d("获取余量");
        F01Biz.getF01FoodStatus(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge("获取余粮状态接口异常，iStatus：" + code);
                if (code == 2003) {
                    tv_weight_status.setVisibility(View.GONE);
                    pb_weight_status.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {

                FoodStatusBean foodStatusBean = (FoodStatusBean) data;
                AppLog.Loge("余粮状态获取成功返回");

                if (foodStatusBean != null) {
                    tv_weight_status.setVisibility(View.VISIBLE);
                    pb_weight_status.setVisibility(View.GONE);

                    int foodStatus = foodStatusBean.getStatus();
                    upLackfoodView(foodStatus);
                } else {
                    tv_weight_status.setVisibility(View.GONE);
                    pb_weight_status.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Reconnects only when the session is down and the connect status is not 1, then re-sends the
     * three info requests. It runs on the main looper from message 5.
     */
    private void reconnectDevice() {
        if (mCamera != null && !isFinishing()) {
            if (!mCamera.isSessionConnected() && !(mCamera.getnConnectStatus() == 1)) {
                mCamera.disconnect();
                LgqLogPlus.d("重新链接4");
                mCamera.connect(mDevUID);
                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);

                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }
    }

    /**
     * State pager adapter over the shared day-page list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<FeederSelnerelDataF01Fragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<FeederSelnerelDataF01Fragment> list) {
            super(fm);
            mfragmentList = list;

        }

        /**
         * A fragment that is already added is swapped into the current page before being returned.
         */
        @Override
        public Fragment getItem(int position) {
            FeederSelnerelDataF01Fragment fragment = mfragmentList.get(position);
            if (fragment.isAdded()) {
                replaceCurrentFragment(fragment);//已经add过的fragment要先替换当前页
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FeederSelnerelDataF01Fragment) {
                // Every FeederSelnerelDataF01Fragment reports POSITION_NONE, so
                // notifyDataSetChanged makes the pager recreate all of these pages.
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        /**
         * Removes the fragment at the current page, adds the given one to the pager's container
         * and puts it at that index of the list. It then refreshes all pages and replays page 0's
         * selection, which broadcasts that day again. A null entry at the current index stops it.
         */
        public void replaceCurrentFragment(FeederSelnerelDataF01Fragment fragment) {
            int pos = mViewPager.getCurrentItem();

            FeederSelnerelDataF01Fragment oldFragment = mfragmentList.get(pos);
            if (oldFragment == null) {
                //为空,直接返回不处理了,不更新
                return;
            }

            // startUpdate and finishUpdate bracket the fragment transaction, as the pager adapter
            // expects around page changes.
            startUpdate(mViewPager); //在显示新的fragment之间调用,和finishUpdate配对
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)//删除当前fragment,和add配合完成操作
                    .add(mViewPager.getId(), fragment)//添加fragment到viewpager
                    .commitAllowingStateLoss();

            mfragmentList.set(pos, fragment);//替换到指定的位置
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }


    }

    /**
     * Counts step down from 100 by 4 every 100 ms and ends talking once step drops below 0, which
     * takes 26 steps or about 2.6 s. If talking has already ended, it just exits. stopThread ends
     * the loop early by clearing mIsRunning and zeroing step.
     */
    private class RadioCacheThread extends Thread {
        private boolean mIsRunning;
        int step = 100;

        public RadioCacheThread() {
            this.mIsRunning = false;
        }

        public void stopThread() {
            mIsRunning = false;
            step = 0;
        }

        @Override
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
