/*
 * Runs the live camera screen for the one device named by the "dev_uid" extra. It finds or builds
 * a MyCamera for that UID, attaches it to a Monitor view, and offers listen, talk, snapshot,
 * recording, pan arrows, stream quality and a feed command. Camera callbacks for session, channel,
 * frame, extra and IO-control data are wrapped into Messages and posted to the main-looper
 * `handler`, whose switch on msg.what does the UI and state updates. Portrait and landscape
 * layouts are rebuilt with setContentView, and each build nulls the other layout's view fields, so
 * shared listeners and handler cases act on whichever button is non-null. The flags mIsListening,
 * mIsSpeaking and mIsRecording are shared by both layouts, the record clock and the lifecycle
 * methods. onCreate looks up or creates the camera and builds portrait, onResume reloads or
 * reattaches the stream, onPause saves any recording and stops the stream, and quit or onDestroy
 * tears everything down.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;
import java.util.HashMap;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import com.tutk.IOTC.AVIOCTRLDEFs;
import android.content.res.Configuration;
import android.net.Uri;
import com.tutk.IOTC.Packet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.SystemClock;
import android.view.WindowManager;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.tencent.bugly.crashreport.CrashReport;
import java.util.ArrayList;
import com.selnerel.platform.feeder.utils.StringUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;
import android.Manifest;
import androidx.core.content.ContextCompat;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.PopSnapFlash;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.Camera;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import android.media.AudioManager;
import java.util.List;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import cn.sharesdk.framework.Platform;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.utils.DateUtil;
import java.util.TimeZone;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ViewSwitcher factory (makeView), the IOTC camera listener (the receive* callbacks),
 * the monitor listener (receiveMonitorInfo) and the share-platform listener, whose three callbacks
 * have empty bodies.
 */
public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements
        ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener,
        PlatformActionListener {
    private static final String APP_CLASS_NAME = "LyLivePetViewDs01NewActivity";
    /**
     * Request code tested in onActivityResult; when that result arrives, the Monitor of the
     * current layout is looked up and reattached to the camera.
     */
    private static final int REQUEST_CODE_ALBUM = 99;
    /**
     * Same value as the literal 111 that Event_GotoDeviceInfoActy passes to startActivityForResult
     * and that onActivityResult tests.
     */
    private static final int REQUEST_CODE_CAMERA_DELDEV = 111;
    /**
     * Matches the result code 1111 that onActivityResult answers by showing the guide dialog
     * again.
     */
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * The switch in `handler` tests the same numbers as literals (99 frame info, 100 media scan,
     * 101, 102, 103, 104, 107, 108); 98, 105 and 106 are posted elsewhere but have no case there
     * and go to default.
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
    /**
     * High, mid and low stream quality values; the three landscape quality buttons pass the same
     * numbers 1, 3 and 5 to changeVideoQuality.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;
    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;
    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;
    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;
    /**
     * Works out to 3,600,000 ms; the chronometer tick listener stops recording at the same limit,
     * written there as 60 * 60 * 1000.
     */
    private static final int int_record_maxtime_millsec = 60 * 60000; // 最大限制60分钟
    private static final int int_record_maxtime = 60;
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;
    /**
     * Static, so every instance shares it; onResume sets it to true.
     */
    private static boolean isNeedSavePhoto =false;
    private static final int AUDIO_CACHE_TIME = 1000;
    private static String TAG = "LivePetViewActivity";
    private static final int reflashQualityTime = 10;

    /**
     * Main-looper handler used here only to delay the guide dialog by 500 ms; getHandlers lists
     * it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every layout build; the previous instance is detached and unregistered first, so
     * it stops taking frames from the camera.
     */
    private Monitor monitor = null;
    /**
     * Cached camera, but most actions look it up again by mDevUID in AppContext1.CameraList, so it
     * follows the shared list; getCamera builds a new one when the list has none.
     */
    private MyCamera mCamera = null;
    /**
     * Comes from the "mDeviceInfo" intent extra; the click handlers read its owner flag and
     * permissions without a null check, so the extra must be present.
     */
    public DeviceInfo mDeviceInfo;
    /**
     * Device entry taken from AppContext1.DeviceList for mDevUID; many methods fetch it again, and
     * it is null when the list has no match or after ResetLiveCamera.
     */
    private DeviceInfo mDevice = null;
    private String mDevUID;
    private String mDevUUID;
    /**
     * True between onResume and onPause; StartCameraShow returns without starting the stream while
     * it is false.
     */
    private boolean isShow;
    /**
     * 在线状态
     */
    private String mConnStatus = "";
    /**
     * Channel used for every stream, audio and PTZ call; it starts at 0, and refreshUi replaces it
     * with the device's ChannelIndex.
     */
    private int mSelectedChannel = 0;
    /**
     * Set when a snapshot attempt ends, whether it saved or failed; snapClick swallows touches for
     * 1000 ms after it.
     */
    private long mLastSnapTime;
    /**
     * 翻转模式
     */
    private int mFilpMode = -1;
    /**
     * 在线人数
     */
    private int mOnlineNm;

    /**
     * 是否录像中
     */
    private boolean mIsRecording = false;
    /**
     * Every place that changes the listen or speak flag also sets the other one, so at most one is
     * true. checkTalkState and initLandAudioBtn redraw the icons from these flags after a layout
     * change, and quit turns them into LastAudioMode.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    /**
     * quit stops audioThread and detaches the monitor only when this is true.
     */
    private boolean bAudiocacheInit = false;
    /**
     * When it is non-null, the portrait build decodes this file as the pet avatar.
     */
    private String strPetIconPath;

    /**
     * Maps a sound key to its SoundPool id; initSound loads key 1, the only key playSounds is
     * called with.
     */
    private HashMap<Integer, Integer> spMap;
    private SoundPool sp;
    /**
     * Worker that turns a talk session back into listening after a countdown; handler case 101 and
     * quit stop it.
     */
    private RadioCacheThread audioThread = null;
    /**
     * 录像名称
     */
    private String lastRecordfile;

    /**
     * Counts taps on the camera info panel; from the tenth tap on, each tap shows the hidden
     * stream statistics.
     */
    private int clickCount = 0;
    /**
     * Counter for message 102, so the network quality label is refreshed only on every eleventh
     * message.
     */
    private int reflashQualitCount = 0;
    /**
     * Moves from 0 to 1 when the first frame is handled.
     */
    private int nCameraStatus = 0;
    /**
     * Both layout builds set it to 1; firstFrameHandle posts message 103 only while it is 1.
     */
    private int nProgres = 0;
    private boolean isProgressruning = false;
    /**
     * False after each layout build or configuration change and true once firstFrameHandle runs;
     * the record button ignores taps until then.
     */
    private boolean isFirstHandle = false;
    /**
     * Static; initValue and refreshUi clear it, and EventBus event 278 sets it.
     */
    public static boolean bIsUiNeedUpdate = false;

    /**
     * Monitor size, measured once per layout by the global layout listener and passed to
     * setScreenSize.
     */
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    private TextView txtOnlineNumber;
    private TextView txtConnectionStatus;
    private TextView txtConnectionMode;
    private TextView txtResolution;
    private TextView txtFrameRate;
    private TextView txtNetQuality;
    private TextView txtBitRate;
    private TextView txtFrameCount;
    private TextView txtIncompleteFrameCount;
    /**
     * Latest decoded frame size; receiveFrameData updates it when a frame of a different size
     * arrives.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Values copied by receiveFrameInfo on the camera callback and drawn by handler case 99.
     */
    private int mVideoFPS;
    private long mVideoBPS;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    /**
     * Counts from receiveExtraInfo; case 102 divides displayed frames by received frames to rate
     * the network.
     */
    private int mDispFrameCount;
    private int mRecvFrameCount;

    /**
     * Recording clock; each layout has its own Chronometer, and both get
     * recordTimerChronometerTickListener.
     */
    private Chronometer chr_recording_timer;

    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private ImageButton btnPtzLeft = null;
    private ImageButton btnPtzRight = null;
    private ImageButton btnPtzUp = null;
    private ImageButton btnPtzDown = null;
    private ImageButton btnBack2Main = null;
    private ImageButton btnLiveMode = null;
	// 1 = landscape, 2 = portrait
    private int nScreenMode = 0;
    /**
     * Whether the four PTZ arrows are visible; case 104 toggles it and HidePtzImg clears it.
     */
    private boolean bShowPtz = false;
    /**
     * Set by the fullscreen button and cleared by the minimize button; it also decides whether
     * handler case 107 uses the slide animation.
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
     * Cleared before each layout build, so the new Monitor's global layout listener sets the
     * screen size once, after width and height are both non-zero.
     */
    private boolean bisSetScreen = false;
    /**
     * Stays -1 until message 803 reports a quality; while it is -1, changeVideoQuality sends
     * nothing and initStreamQuality leaves the button colors alone.
     */
    private int mVideoQuality = -1;
    /**
     * Whether the landscape controls are shown; the center button and monitor events in
     * receiveMonitorInfo toggle it.
     */
    private boolean bShowSetting = false;
    /**
     * 是否已经获取过翻转模式
     */
    private boolean bisGetFilpMode = false;
    /**
     * Last extra event type; receiveExtraInfo maps types 1, 2 and 3 to handler messages 102, 104
     * and 105.
     */
    private int nExtraEventType = 0;
    /**
     * A value of 1 records to a local file through MyCamera; any other value asks the device to
     * record with IO control 8360.
     */
    private int Record_type = 1;
    /**
     * A finished snapshot posts message 98 only when this is 0.
     */
    private int Share_type = 1;
    /**
     * Spinner shown while waiting for the device's answer to a record start; InitProgressDlg
     * creates it.
     */
    private ProgressDialog mRecordProgressDialog = null;

    /**
     * Portrait control panels; they carry the click and touch listeners, while the ImageButtons
     * inside only show the state icons.
     */
    private View pancelQuiet;
    private View pancelTalk;
    private View pancelSnapshot;
    private View pancelRecord;

    /**
     * Holds the monitor; dealWithPermission hides it and shows rl_noPermission for a non-owner
     * without live-view rights.
     */
    private LinearLayout layout_monitor;
    private LinearLayout pancelPicture;
    private LinearLayout pancelVideo;
    private LinearLayout pancelPictureAndVideo;

    private LinearLayout pancel_record_timer;
    private View live_pet_portrait_monitor;

    private ImageButton btnQuiet;
    private ImageButton btnTalk;
    private ImageButton btnSnspshot;
    private ImageButton btnRecord;
    private ImageView btn_feed_dog;
    private ImageView btn_more;

    // 1: no permission toast, 2: save the record, 3: show the save-record dialog
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
                case 2:
                    // The network callback's onLost posts this, so losing the network ends any
                    // recording and flags it for the saved-recording notice.
                    SaveRecord();
                    break;
                case 3:
                    // onAvailable posts this; the notice shows only when SaveRecord left its
                    // preference flag set.
                    showRecodeSaveDialog();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Built in onCreate; its button only dismisses it.
     */
    public Dialog mSaveRecodeDialog;

    private LinearLayout layoutInfo = null;
    private CircularImageView imgPetIcon;
    private ImageView imgPetHeadIcon;
    private ImageView imgPetHeadIcon_bg;
    private TextView tvPetVariety;
    private TextView tvPetWeight;
    private TextView tvPetAge;
    private TextView tvPetAgeUnit;
    private TextView tvTitlePetName;
    /**
     * Whether the chronometer is running; each timer helper checks it, so start and stop are not
     * repeated.
     */
    private boolean isTimerRuning = false;
    /**
     * Chronometer ticks since the recording started, one per tick; a layout change restarts the
     * clock from this count minus 2.
     */
    private int record_running_time = 0;

    /**
     * Shown in place of the monitor when a non-owner lacks the live-view permission.
     */
    private RelativeLayout rl_noPermission;
    private TextView tv_noPermission;
    private ProgressBar progressbar_loading;

    /**
     * Portrait listen button; it toggles between listening to the device and silence.
     */
    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When isDevNormalOffline returns true, the tap ends here.
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }

            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();

            // Owners (isOwner == 1) skip the check. Other users are refused only when a listen-in
            // entry exists and disallows it. Message 1 on mMessageHandler shows the no-permission
            // toast.
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getListenIn() != null) {
                if (!permission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            // 判断权限 end

            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (mIsListening == false) {
                    // Speaking is stopped before listening starts, so only one audio direction is
                    // active; the talk icon goes back to idle in both branches.
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    Drawable drawableListen = getResources().getDrawable(R.drawable.pw_listening_new);
                    btnQuiet.setImageDrawable(drawableListen);
                    // The idle talk icon has a night variant chosen by dark mode, while the active
                    // listen icon has a single version.
                    int talk_res = R.drawable.pw_talk_new_night;
                    if (!AppUtils.getDarkModeStatus(mContext))
                        talk_res = R.drawable.pw_talk_new;
                    Drawable drawableTalk = getResources().getDrawable(talk_res);
                    btnTalk.setImageDrawable(drawableTalk);
                    ToastView.centerShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;
                    int listen_res = R.drawable.pw_listen_new_night;
                    if (!AppUtils.getDarkModeStatus(mContext))
                        listen_res = R.drawable.pw_listen_new;
                    Drawable drawableListen = getResources().getDrawable(listen_res);
                    btnQuiet.setImageDrawable(drawableListen);
                    int talk_res = R.drawable.pw_talk_new_night;
                    if (!AppUtils.getDarkModeStatus(mContext))
                        talk_res = R.drawable.pw_talk_new;
                    Drawable drawableTalk = getResources().getDrawable(talk_res);
                    btnTalk.setImageDrawable(drawableTalk);
                }
            }
        }
    };

    /**
     * Portrait talk button; the speak permission check and the toggle itself happen in talkToDev,
     * after the microphone permission is granted.
     */
    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 无通话权限管控
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }
            checkAudioPermission();
        }
    };

    /**
     * Number of granted results during the current request; talkToDev runs only when every
     * requested permission is granted.
     */
    private int grantedCount = 0;
    /**
     * Created on first use and then reused, so repeated denials do not stack dialogs.
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * Snapshot touch listener shared by the portrait panel and the landscape button.
     */
    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 判断设备正常和断线
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                // Returning true consumes the touch, so a blocked press never reaches snapClick or
                // the view.
                return true;
            }

            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Same owner rule as the other buttons, applied to the photograph permission.
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getPhotograph() != null) {
                if (!permission.getPhotograph().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return true;
                }
            }
            // 判断权限 end

            return snapClick(v, event);
        }
    };


    /**
     * Opens the gallery screen for this device's local snapshots and recordings.
     */
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fetched again by UID; without a device or UID the gallery is not opened.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID))
                return;
            // Same folder layout that snapClick and Handler_ReocrdAtPhone_Start write to: the
            // storage root, then Snapshot/ or Record/, then the UID.
            String imageLocalPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;
            File pictureDir = new File(imageLocalPath);

            String videoLocalPath = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;
            File videoDir = new File(videoLocalPath);
            videoDir.list();

            Intent intent = new Intent(LyLivePetViewDs01NewActivity.this, GridVideoAndImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("record_path", videoDir.getAbsolutePath());
            bundle.putString("dev_uuid", mDevice.UUID);
            bundle.putString("dev_uid", mDevice.UID);
            bundle.putString("dev_nickname", mDevice.NickName);
            bundle.putInt("camera_channel", mDevice.ChannelIndex);
            bundle.putString("view_acc", mDevice.View_Account);
            bundle.putString("view_pwd", mDevice.View_Password);
            bundle.putString("snap", mDevice.UID);
            bundle.putString("images_path",pictureDir.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:"+mDevice.UID+"---图片路径："+pictureDir.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };


    /**
     * Record button for both layouts; it starts or stops a local or device recording.
     */
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 判断设备正常和断线
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }
            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getVideoShooting() != null) {
                if (!permission.getVideoShooting().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            // 判断权限 end

            if (isFirstHandle) {

                if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                    if (!mIsRecording) {
                        // Local recording needs mounted external storage; if storage is not
                        // mounted nothing starts, although the toast below still shows.
                        if (Record_type == 1) {
                            if (isSDCardValid()) {
                                Handler_ReocrdAtPhone_Start();
                                TimerHandleStart();
                            }
                        } else {
                            // For a device recording, mIsRecording flips only when message 8361
                            // reports success, and that case also starts the timer.
                            Handler_RecordAtDevice_Start();
                        }
                        ToastView.centerShow(LyLivePetViewDs01NewActivity.this,
                                LangComm.getString("picture_take_picture"));
                    } else {
                        // Both modes stop the same way apart from the stop call; message 100 then
                        // broadcasts a media scan of lastRecordfile.
                        if (Record_type == 1) {
                            Handler_RecordAtPhone_Stop();
                            TimerHandlerStop();
                        } else {
                            Handler_RecordAtDevice_Stop();
                            TimerHandlerStop();
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = LyLivePetViewDs01NewActivity.STS_RECORD_SCANED;
                        handler.sendMessage(msg);
                        // Only one layout's button is non-null, and the portrait one is tried
                        // first.
                        if (btnRecord != null) {
                            int recordIcon = R.drawable.pw_record_new_night;
                            if (!AppUtils.getDarkModeStatus(mContext))
                                recordIcon = R.drawable.pw_record_new;
                            btnRecord.setImageResource(recordIcon);
                        } else if (btnRecordLand != null) {
                            int recordIcon = R.drawable.pw_record_new_night;
                            if (!AppUtils.getDarkModeStatus(mContext))
                                recordIcon = R.drawable.pw_record_new;
                            btnRecordLand.setImageResource(recordIcon);
                        }

                        // The flag is flipped here only for stops; starts flip it in
                        // Handler_ReocrdAtPhone_Start or in handler case 8361.
                        mIsRecording = !mIsRecording;
                    }
                } else return;

            } else return;

        }
    };

    /**
     * Set by handler case 8361; the 8-second timeout in Handler_RecordAtDevice_Start hides the
     * spinner only while this is still false.
     */
    private boolean isGetManualRecorderResp = false;


    // Pressing starts moving the camera in one direction, releasing sends direction 0 to stop it
    private View.OnTouchListener btnPtzRightTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Each touch looks the camera up again by UID, so the command goes to the current list
            // entry.
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    // Sends IO control 4097 with an SMsgAVIoctrlPtzCmd payload whose first byte is
                    // the direction (6 here); the other bytes are the same on all four buttons.
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                // HidePtzImg acts only in portrait; returning false also leaves the event to the
                // view.
                HidePtzImg();

            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    // Direction 0 on release stops the motion started on press.
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }

            return false;
        }
    };

    /**
     * Same as the right button, with direction byte 1.
     */
    private View.OnTouchListener btnPtzUpTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    /**
     * Same as the right button, with direction byte 2.
     */
    private View.OnTouchListener btnPtzDownTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    /**
     * Same as the right button, with direction byte 3.
     */
    private View.OnTouchListener btnPtzLeftTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
            if (action == MotionEvent.ACTION_DOWN) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                HidePtzImg();
            } else if (action == MotionEvent.ACTION_UP) {
                if ((mCamera != null) && (mCamera.isSessionConnected()) && (mCamera.isChannelConnected(mSelectedChannel))) {
                    mCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 100, (byte) 0, (byte) 0, (byte) 0));
                }
                ShowPtzImg();
            }
            return false;
        }
    };

    /**
     * Back arrow; quit saves any recording, stops the stream and finishes with a result.
     */
    private View.OnClickListener btnBack2MainClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            quit();
        }
    };

    private View.OnClickListener btnListenLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Non-owners are refused only when a listen permission exists and disallows it; a null
            // listen entry lets them through. Owners (isOwner == 1) are never checked. mDeviceInfo
            // is dereferenced unconditionally, so it must be set before this can be clicked; a
            // null permission object lets them through.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getListenIn() != null && !devicePermission.getListenIn().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            // Landscape counterpart of btnquietOnClickListener; it updates btnListenLand and
            // btnTalkLand instead.
            if ((mCamera != null) && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {

                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);

                    mIsListening = true;
                    mIsSpeaking = false;

                    btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
                    int drawableRes_talk;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));

                } else {
                    mCamera.stopListening(mSelectedChannel, mIsRecording,false);
                    mCamera.stopSpeaking(mSelectedChannel);

                    mIsListening = false;
                    mIsSpeaking = false;


                    int drawableRes_listen;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_listen = R.drawable.pw_listen_new_night;
                    } else {
                        drawableRes_listen = R.drawable.pw_listen_new;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes_listen));
                    int drawableRes_talk;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));
                }
            }
        }
    };


    private View.OnClickListener btnTalkLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The same checks as the portrait talk button (talkToDev, checkAudioPermission): a
            // denied speak permission only sends message 1, and without the microphone permission
            // it is asked for first, this tap going on once it is granted.
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getSpeak() != null && !devicePermission.getSpeak().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
                return;
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                new RxPermissions(LyLivePetViewDs01NewActivity.this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // Re-entering onClick after the grant repeats the speak permission
                            // check and then toggles.
                            onClick(v);
                        } else {
                            ShowPermissionDialog(LangComm.getString(permission.shouldShowRequestPermissionRationale ? "need_permissions" : "android_check_permissions"));
                        }
                    }
                });
                return;
            }
            if ((mCamera != null) && (mCamera.isChannelConnected(mSelectedChannel))) {
                // Stopping talk also leaves listening off, so both icons go idle.
                if (mIsSpeaking) {

                    mCamera.stopListening(mSelectedChannel, mIsRecording,false);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mIsListening = false;
                    mIsSpeaking = false;

                    int drawableRes;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes = R.drawable.pw_listen_new;
                    } else {
                        drawableRes = R.drawable.pw_listen_new_night;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes));

                    int drawableRes_talk;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes_talk = R.drawable.pw_talk_new_night;
                    } else {
                        drawableRes_talk = R.drawable.pw_talk_new;
                    }
                    btnTalkLand.setImageDrawable(getResources().getDrawable(drawableRes_talk));
                } else {
                    // Listening is stopped before speaking starts.
                    mCamera.stopListening(mSelectedChannel, mIsRecording, false);
                    mCamera.startSpeaking(mSelectedChannel);


                    mIsSpeaking = true;
                    mIsListening = false;

                    ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Speaking"), 0);
                    btnTalkLand.setImageResource(R.drawable.pw_talking_new);

                    int drawableRes;
                    if (!AppUtils.getDarkModeStatus(mContext)) {
                        drawableRes = R.drawable.pw_listen_new;
                    } else {
                        drawableRes = R.drawable.pw_listen_new_night;
                    }
                    btnListenLand.setImageDrawable(getResources().getDrawable(drawableRes));
                }

            }
        }
    };

    /**
     * Fullscreen button; it only requests landscape, and the landscape views are built by
     * onConfigurationChanged or changeConfiguration, not here.
     */
    private View.OnClickListener btnLiveModeChangeOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            bManualLand = true;

            AppUtils.screenPorAndLandShow(LyLivePetViewDs01NewActivity.this, bManualLand);

        }
    };

    /**
     * Minimize button, also used by the back key in landscape; it requests portrait and clears
     * bManualLand.
     */
    private View.OnClickListener btnMinPortartLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            bManualLand = false;

            AppUtils.screenPorAndLandShow(LyLivePetViewDs01NewActivity.this, bManualLand);

        }
    };

    /**
     * The highlight changes at once, even when changeVideoQuality returns without sending because
     * the session is down or the current quality is unknown.
     */
    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(1);
        }
    };

    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            changeVideoQuality(3);
        }
    };

    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
            btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
            changeVideoQuality(5);
        }
    };

    /**
     * Same show/hide toggle on bShowSetting as receiveMonitorInfo, driven by the center button.
     */
    private View.OnClickListener btnCenterLandOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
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
     * Every camera callback ends up here on the main thread. msg.what is a session or channel
     * result code, an IO-control type, or one of this class's own codes, so all of these numbers
     * share one space.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            // Bundle.getInt returns 0 when the key is absent, which is the case for session
            // messages.
            int avChannel = bundle.getInt("avChannel");
            // Null for session, channel and frame messages; only the IO-control cases read it.
            byte[] data = bundle.getByteArray("data");

            switch (msg.what) {

                // Return the device info to the caller and close the live view.
                case 107: {
                    // quit posts this message without setting arg1, so cmd is 0 on that path.
                    int cmd = msg.arg1;
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("dev_uuid", mDevUUID);
                    resultBundle.putString("dev_uid", mDevUID);
                    resultBundle.putByteArray("snapshot", null);
                    resultBundle.putInt("camera_channel", mSelectedChannel);
                    resultBundle.putInt("cmd", cmd);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtras(resultBundle);
                    setResult(RESULT_OK, resultIntent);
                    // The slide-out animation is used only when landscape was entered with the
                    // fullscreen button.
                    if (bManualLand)
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    finish();
                    break;
                }

                // Posted for EventBus event 294; skipped while the activity is finishing.
                case 108:
                    if (!isFinishing() && progressbar_loading != null)
                        progressbar_loading.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    // Shows "connecting" only while the session or the selected channel is down;
                    // txtConnectionStatus is null in landscape, hence the check.
                    if (mCamera != null && (!mCamera.isSessionConnected() || !mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);

                    }
                    break;

                // Unknown device, wrong password and failed connection each set their status text
                // and end any recording through StopRecord.
                case 4:
                    mConnStatus = LangComm.getString("connstus_unknown_device");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    StopRecord();

                    break;

                case 5:
                    mConnStatus = LangComm.getString("connstus_wrong_password");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    StopRecord();

                    break;

                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");

                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);
                    StopRecord();
                    break;

                // Offline: sets the status text, shows the spinner and ends any recording.
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    if (txtConnectionStatus != null)
                        txtConnectionStatus.setText(mConnStatus);

                    progressbar_loading.setVisibility(View.VISIBLE);
                    StopRecord();
                    break;

                case 2:
                    // Session messages carry no avChannel, so avChannel reads 0 here; with channel
                    // 0 selected, a session code 2 passes the same test as a channel code 2.
                    if (mCamera != null && (mCamera.isSessionConnected()) && (avChannel == mSelectedChannel) && (mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("online");
                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;

                // Both codes start the stream; StartCameraShow returns at once while the activity
                // is not resumed.
                case 801:
                    StartCameraShow();
                    break;
                case 811:
                    StartCameraShow();
                    break;

                case 99://帧信息
                    // receiveFrameInfo copied these values on the callback; this case only draws
                    // them, and it hides the spinner once the frame rate is above 0.
                    if (txtResolution != null)
                        txtResolution.setText(String.valueOf(mVideoWidth) + "x" + String.valueOf(mVideoHeight));

                    if (txtFrameRate != null)
                        txtFrameRate.setText("FPS:" + String.valueOf(mVideoFPS) + "/");

                    if (txtBitRate != null)
                        txtBitRate.setText(String.valueOf(mVideoBPS) + "Kbps");

                    if (txtOnlineNumber != null)
                        txtOnlineNumber.setText(String.valueOf(mOnlineNm));

                    if (txtFrameCount != null)
                        txtFrameCount.setText("/" + String.valueOf(mFrameCount));

                    if (txtIncompleteFrameCount != null)
                        txtIncompleteFrameCount.setText(String.valueOf(mIncompleteFrameCount));

                    if (txtConnectionMode != null)
                        txtConnectionMode.setText("/" + getSessionMode(mCamera.getSessionMode()));

                    if (progressbar_loading != null && mVideoFPS > 0)
                        progressbar_loading.setVisibility(View.GONE);

                    break;

                // This message is received after end of recording.
                case 100:
                    // Null until a local recording has started.
                    if (lastRecordfile != null) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(lastRecordfile));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }
                    break;

                // When arg1 is zero or less, speaking is switched back to listening and
                // audioThread is stopped, so audioThread must exist by then.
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

                case 102:

                    if (txtNetQuality != null) {
                        // The label refreshes on every eleventh message, since the counter climbs
                        // from 0 to 10 and resets on the next one. Example: 18 displayed of 20
                        // received gives 18 / 20.0 * 100 = 90, rated good. With 0 received the
                        // divisor becomes 1.0, so 0 displayed gives 0, rated bad.
                        if (reflashQualitCount >= 10) {
                            reflashQualitCount = 0;
                            int nRate = (int) ((mDispFrameCount / (mRecvFrameCount == 0 ? 1.0F : mRecvFrameCount)) * 100);
                            txtNetQuality.setText(changeNetLevel(nRate));//网络质量
                        } else
                            reflashQualitCount++;
                    }
                    break;
                case 883:
                    // Flip mode byte at offset 4. Only the first message is used, and a value
                    // outside 0 to 3 leaves mFilpMode at -1 but still marks the mode as fetched.
                    byte mode = data[4];
                    if (!bisGetFilpMode) {
                        if (mode >= 0 && mode <= 3) {
                            mFilpMode = mode;
                        }
                        initMirrorBtn();
                        bisGetFilpMode = true;
                    }
                    break;

                case 103:
                    // Posted by firstFrameHandle; the PTZ buttons are null in landscape, hence the
                    // null checks.
                    if (nScreenMode == Configuration.ORIENTATION_LANDSCAPE) {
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
                    break;

                case 104:
                    // Toggled by extra event type 2 through receiveExtraInfo; these four buttons
                    // are used without null checks.
                    if (bShowPtz == true) {
                        btnPtzDown.setVisibility(View.INVISIBLE);
                        btnPtzLeft.setVisibility(View.INVISIBLE);
                        btnPtzUp.setVisibility(View.INVISIBLE);
                        btnPtzRight.setVisibility(View.INVISIBLE);
                        bShowPtz = false;

                    } else {
                        btnPtzDown.setVisibility(View.VISIBLE);
                        btnPtzLeft.setVisibility(View.VISIBLE);
                        btnPtzUp.setVisibility(View.VISIBLE);
                        btnPtzRight.setVisibility(View.VISIBLE);
                        bShowPtz = true;

                    }
                    break;

                case 803:
                    // Quality byte at offset 4; only values 0 to 5 are stored, and
                    // initStreamQuality then highlights high for 0 or 1, mid for 2 to 4 and low
                    // for 5.
                    byte quality = data[4];
                    if (quality >= 0 && quality <= 5) {
                        mVideoQuality = quality;
                    }
                    initStreamQuality();
                    break;

                case 8361:
                    //手动录像回复，Data 指定录像的操作类型：0：开始 1：结束
                    byte type = data[0];
                    //结果 0：成功 1：没卡 2、3：录像时间超限
                    byte re = data[1];
                    // Set before anything else, so the pending 8-second timeout leaves the spinner
                    // alone.
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    // Only start replies (type 0) are acted on. A success flips mIsRecording,
                    // shows the recording icon and starts the timer, and results 2 and 3 show the
                    // same toast.
                    if (type == 0) {
                        if (re == 0) {
                            mIsRecording = !mIsRecording;
                            if (btnRecord != null)
                                btnRecord.setImageResource(R.drawable.pw_recording_new);
                            else if (btnRecordLand != null)
                                btnRecordLand.setImageResource(R.drawable.pw_recording_new);

                            TimerHandleStart();
                        } else if (re == 1) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
                        } else if (re == 2) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        } else if (re == 3) {
                            ToastView.bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Recording_time_exceeded"), 1);
                        }
                    }
                    break;
                case 6:

                    // The spinner is shown only when a camera exists, but any recording is ended
                    // in every case.
                    if (mCamera != null) {
                        mConnStatus = LangComm.getString("dev_connect_fail");

                        if (txtConnectionStatus != null)
                            txtConnectionStatus.setText(mConnStatus);

                        progressbar_loading.setVisibility(View.VISIBLE);
                    }
                    StopRecord();

                    break;
                case 8306: {
                    // Reads a fixed layout: ints at offsets 8 and 16, fields of 16, 16 and 32
                    // bytes from offset 20, two size bytes at 84 and 85 and a short at 86, so the
                    // payload needs at least 88 bytes.
                    System.arraycopy(data, 0, new byte[8], 0, 8);
                    int pCMD = Packet.byteArrayToInt_Little(data, 8);
                    int gpswifiFormat = Packet.byteArrayToInt_Little(data, 16);

                    byte[] snwifi = new byte[16];
                    byte[] ssidwifi = new byte[16];
                    byte[] passwifi = new byte[32];
                    System.arraycopy(data, 20, snwifi, 0, 16);
                    System.arraycopy(data, 36, ssidwifi, 0, 16);
                    System.arraycopy(data, 52, passwifi, 0, 32);

                    int ssidsize = data[84];
                    int pascsize = data[85];
                    short status = Packet.byteArrayToShort_Little(data, 86);
                    // Only formats 66 and 67 go on, and Dev_RefreshFeedDataV2 shows a toast only
                    // for 67.
                    if (gpswifiFormat == 67 || gpswifiFormat == 66) {
                        Dev_RefreshFeedDataV2(gpswifiFormat, status, true);
                    }
                }
                break;
                case 8319: {
                    // Same array as `data`; DevHandle_ParseTTYCommand checks its length before
                    // reading.
                    byte[] btExtraData = bundle.getByteArray("data");
                    DevHandle_ParseTTYCommand(btExtraData, null, null);
                    break;
                }
                case 1011:
                    // Answer posted by Serv_DelDevWorker.
                    SerHandlerUnbinddev(bundle);
                    break;
                case 929://时区校正
                    AppLog.Loge("时区判断");
                    // Stores the camera's GMT difference in mDevice's offset, then
                    // GetTimezoneCheckIsSameValue may prompt to change the device time zone when
                    // it differs from the phone's.
                    int deviceZone = SetDeviceTimezoneVal(mDevice, mCamera, data);
                    GetTimezoneCheckIsSameValue(mCamera);

                    if (mCamera != null)
                        UiSetDevDate(mCamera.getGMTDiff());

                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    // Shows the spinner and requests the audio format again after the time zone
                    // change.
                    LiveCheckAliveAndRestartShow();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

	/**
	 * Delayed talk reset. Message 1 (portrait) or 3 (landscape) disables the talk button; one
	 * second later, message 2 or 4 enables it again and switches the camera from speaking back to
	 * listening.
	 */
	private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if(btnTalk!=null) {
						btnTalk.setClickable(false);
						this.sendEmptyMessageDelayed(2, 1000);
					}
					break;
				case 2:
					if(btnTalk!=null) {
						btnTalk.setClickable(true);
						if (mCamera != null) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnQuiet != null)
								btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							if (btnTalk != null) {
								if(AppUtils.getDarkModeStatus(mContext)) {
									btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new_night));
								}else {
									btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new));
								}
							}
						}
					}
					break;
				case 3:
					if(btnTalkLand!=null) {
						btnTalkLand.setClickable(false);
						this.sendEmptyMessageDelayed(4, 1000);
					}
					break;
				case 4:
					if(btnTalkLand!=null) {
						btnTalkLand.setClickable(true);
						if (mCamera != null) {
							mCamera.stopSpeaking(mSelectedChannel);
							mCamera.startListening(mSelectedChannel, true,MyCamera.AUDIORECORD_LIVEMODE);
							mIsListening = true;
							mIsSpeaking = false;
							if (btnListenLand != null)
								btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
							if (btnTalkLand != null) {
								if(AppUtils.getDarkModeStatus(mContext)) {
									btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new_night));
								}else {
									btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talk_new));
								}
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Runs on each chronometer tick, once a second, while the clock is running.
	 */
	private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
		public void onChronometerTick(Chronometer cArg) {
			long time = 0;
			record_running_time += 1;
			// mDevice is dereferenced here, so the device entry must exist while a recording runs.
			if(mCamera!=null&&mDevice.Online) {
				if(cArg!=null) {
					// Elapsed time is measured from the chronometer base, which
					// TimerHandleStartOnChange back-dates, so the one-hour limit holds across
					// layout changes. Past 3,600,000 ms the recording is stopped and the clock is
					// reset and hidden.
					time = SystemClock.elapsedRealtime() - cArg.getBase();
					if (time > 60 * 60 * 1000) {
						StopRecord();
						cArg.stop();
						cArg.setBase(SystemClock.elapsedRealtime());
						isTimerRuning = false;
						HideTimerHide();
						if (btnRecord != null) {
							if (AppUtils.getDarkModeStatus(mContext)) {
								btnRecord.setImageResource(R.drawable.pw_record_new_night);
							} else {
								btnRecord.setImageResource(R.drawable.pw_record_new);
							}
						} else if (btnRecordLand != null) {
							if (AppUtils.getDarkModeStatus(mContext)) {
								btnRecordLand.setImageResource(R.drawable.pw_record_new_night);
							} else {
								btnRecordLand.setImageResource(R.drawable.pw_record_new);
							}
						}
						ToastView.
								bottomShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("Record_Completed"), 0);
					}
				}
			}
		}
	};

	/**
	 * Handles the live-view info broadcast: request code 15 rebuilds the layout for the current
	 * orientation, and 16 drops the cached camera so the next onResume reloads it.
	 */
	private BroadcastReceiver Petfun_mActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("cn.JK.P2PNetCamAUROCAM.LIVEVIEW_INFO")){
				Bundle extras = intent.getExtras(); // 获取 Bundle
				int requestCode = extras.getInt("requestCode");
				extras.getInt("resultCode");
				if (requestCode == 15) {
					changeConfiguration(0);
				} else if (requestCode == 16) {
					ResetLiveCamera();
				}
			}
		}
	};

	/**
	 * Feed button; after the offline and manual-feed checks it sends the feed command, and it
	 * shows the "feeding" toast only if the command went out.
	 */
	private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)) {
				return;
			}

			DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();

			if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null) {
				if (devicePermission.getManualFeed() != null) {
					if (!devicePermission.getManualFeed().isAllow()) {
						AppUtils.sendMessage(1, null, mMessageHandler);
						return;
					}
				}
			}

			// feedSendFeed returns 0 without a connected session, so no toast is shown then.
			if (feedSendFeed() <= 0) {
				return;
			}
			ToastView.centerShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("feeding"));
		}
	};

	private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Event_GotoDeviceInfoActy();
		}
	};

	/**
	 * False until the first onResume has run Event_ReloadCamera; later resumes reattach the
	 * existing camera instead. ResetLiveCamera and onDestroy set it back to false.
	 */
	private boolean bNoNeedRoadCamera = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setCanSwipeFinish(false);

		final Bundle mBundle = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the intent must carry extras with a DeviceInfo
		// under "mDeviceInfo".
		mDeviceInfo = (DeviceInfo) mBundle.getSerializable("mDeviceInfo");

		// Built once here and shown later by showRecodeSaveDialog.
		mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSaveRecodeDialog!=null&&mSaveRecodeDialog.isShowing()){
					mSaveRecodeDialog.dismiss();
				}
			}
		});

		AppLog.Loge("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());

		mDevUID = mBundle.getString("dev_uid");
		mDevUUID = mBundle.getString("dev_uuid");
		mSelectedChannel = 0;
		isShow = false;

		Record_type = 1;
		Share_type = 1;

		initValue();
		// Uses the shared camera for this UID; getCamera builds and connects a new one when none
		// is listed.
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null)
		{
			getCamera();
		}
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

		WindowManager mWm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getOrientation();

		// Registers the network callback, whose events go to mMessageHandler.
		listenConnectChance();
		// The progress dialog must exist before any device recording starts, because
		// showProgressDlg does nothing without it.
		InitProgressDlg();

		// Starts in portrait; setupViewInPortraitLayout also attaches the monitor to the camera.
		nScreenMode = 2;
		setupViewInPortraitLayout();
		// Only owners trigger the time zone query and the possible prompt.
		if(mDeviceInfo!=null&&mDeviceInfo.getIsOwner()==1){
			checkUpdateTimeZone();
		}

		// 如果Camera丢失
		if (mCamera == null)
		{
			getCamera();
		}
		if(mCamera!=null){
			// Without this registration, no session, channel or IO-control callback reaches
			// `handler`.
			mCamera.registerIOTCListener(this);
		}
		// Loads the shutter sound that snapClick plays.
		initSound();
		regEventBus();

		// Preference flag keyed by the class name, so the guide dialog appears only on the first
		// visit.
		boolean bHasFirstDevice_PetFun = BleSharedPre.getBoolean(this, "LyLivePetViewDs01NewActivity", false);
		if(! bHasFirstDevice_PetFun){
			BleSharedPre.putBoolean( this, "LyLivePetViewDs01NewActivity", true);
			showIndicateDialog();
		}
	}

	// 如果Camera丢失，重新生成并连接它
	private void getCamera() {
		AppLog.Loge("-----mCamera---为空");

		if (mDeviceInfo != null) {
			// Builds the camera from the intent's DeviceInfo and connects with the fixed account
			// "admin" and its view password on channel 0.
			mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
			mCamera.setDevMode(mDeviceInfo.getDevMode());
			mCamera.connect(mDeviceInfo.getUID());
			mCamera.start(0, "admin", mDeviceInfo.getView_Password());
			// A LastAudioMode of 1 is the value quit stores for listening.
			mCamera.LastAudioMode = 1;
			// The audio format request goes out only if the session and channel already report
			// connected right after start.
			if ((mCamera != null) && mCamera.isSessionConnected() &&
					mCamera.isChannelConnected(mSelectedChannel)) {
				mCamera.sendIOCtrl(0, 810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
			}
		}
	}

	/**
	 * Sends time zone request 928 when a session is up; any exception is reported through
	 * CrashReport and otherwise ignored.
	 */
	private void checkUpdateTimeZone(){
		try {
			if ((mCamera != null) && mCamera.isSessionConnected()) {
				mCamera.registerIOTCListener(this);
				mCamera.sendIOCtrl(0, 928,
						AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			}
		}catch (Exception e){
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * Applies view rights on each onResume. With isOwner 0, the monitor and the gallery panel
	 * follow the live-view and album permissions, and a null permission object leaves visibility
	 * unchanged. With any other owner value, everything is shown.
	 */
	private void dealWithPermission(){
		if(mDeviceInfo!=null){
			AppLog.Loge("--------处理设备权限管理--------------IsOwner:"+mDeviceInfo.getIsOwner()+"---DevicePermission:"+String.valueOf(mDeviceInfo.getDevicePermission()));
			if(mDeviceInfo.getIsOwner()==0) {
				DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
				if(devicePermission!=null) {
					AppLog.Loge("1111111111111111111");
					if (devicePermission.getVideoDisplay() != null && devicePermission.getVideoDisplay().isAllow()) {//查看实况权限
						AppLog.Loge("222222222222222");
						layout_monitor.setVisibility(View.VISIBLE);
						rl_noPermission.setVisibility(View.GONE);
					} else {
						AppLog.Loge("333333333333");
						layout_monitor.setVisibility(View.GONE);
						rl_noPermission.setVisibility(View.VISIBLE);
					}
					if (devicePermission.getAlbumView() != null && devicePermission.getAlbumView().isAllow()) {//查看图片及视频权限
						pancelPictureAndVideo.setVisibility(View.VISIBLE);
					} else {
						pancelPictureAndVideo.setVisibility(View.GONE);
					}
				}
			}else{
				pancelPictureAndVideo.setVisibility(View.VISIBLE);
				layout_monitor.setVisibility(View.VISIBLE);
				rl_noPermission.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the guide overlay after 500 ms, pointing at the feed, listen, talk, snapshot, record,
	 * more, gallery and fullscreen views.
	 */
	private void showIndicateDialog(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayList<IndicateBean> indicateBeanArrayList = new ArrayList<>();
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.frlg_feed_dog), LangComm.getString("ly_feed_dog"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_quiet), LangComm.getString("ly_quiet"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_talk), LangComm.getString("ly_talk"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_snap), LangComm.getString("ly_snap"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_record), LangComm.getString("ly_record"),false));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"),true));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.pancel_picture_video), LangComm.getString("ly_picture_video"),true));
				indicateBeanArrayList.add(new IndicateBean(findViewById(R.id.btnimg_fullscreen), LangComm.getString("ly_fullscreen"),false));
				IndicateDialog.showIndicate(LyLivePetViewDs01NewActivity.this, indicateBeanArrayList);
			}
		}, 500);
	}

	private void initValue() {
		bIsUiNeedUpdate = false;
		record_running_time = 0;
	}

	/**
	 * Looks mCamera up again and, when it is found, shows the spinner and sends audio format
	 * request 810; the stream itself is started from handler case 801 or 811.
	 */
	private void LiveCheckAliveAndRestartShow() {
		// 根据UID在“主列表”获取Camera
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if(mCamera!=null)
		{
			progressbar_loading.setVisibility(View.VISIBLE);
			// 请求音频输出格式
			try {

				mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

			} catch (Exception e) {
				CrashReport.postCatchedException(e);
				e.printStackTrace();
			}
		}
	}


	/**
	 * @tag 监控连接服务器  自动重连
	 * */
	private void LiveDevReconnect() {

		// Full reconnect. When no camera exists, one is built and this method runs again;
		// otherwise a worker thread disconnects the camera and connects it again.
		try {

			if (mCamera == null) {
				getCamera();
				LiveDevReconnect();
				return;
			}


			new Thread() {
				@Override
				public void run() {
					mCamera.disconnect();
					mCamera.connect(mDevUID);
					// Credentials come from mDevice, else mDeviceInfo, else a freshly fetched
					// mDevice. A set is used only when both account and password are non-empty,
					// and the video mode (882) and stream (802) queries are sent with it.
					if(mDevice!=null&&!StringUtils.isEmpty(mDevice.getView_Account())&&!StringUtils.isEmpty(mDevice.getView_Password())){
						mCamera.start(0,
								mDevice.View_Account, mDevice.View_Password);

						mCamera.sendIOCtrl(0,
								882,
								AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
						mCamera.sendIOCtrl(0,
								802,
								AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
					}else if(mDeviceInfo!=null&&!StringUtils.isEmpty(mDeviceInfo.getView_Account())&&!StringUtils.isEmpty(mDeviceInfo.getView_Password())){
						mCamera.start(0,
								mDeviceInfo.View_Account, mDeviceInfo.View_Password);
						mCamera.sendIOCtrl(0,
								882,
								AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
						mCamera.sendIOCtrl(0,
								802,
								AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
					}else{
						mDevice= EveryWhereCamera.GetDeviceByTraverseMainList(
								mDevUID, AppContext1.DeviceList);
						if(mDevice!=null&&!StringUtils.isEmpty(mDevice.getView_Account())&&!StringUtils.isEmpty(mDevice.getView_Password())){
							mCamera.start(0,
									mDevice.View_Account, mDevice.View_Password);
							mCamera.sendIOCtrl(0,
									882,
									AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
							mCamera.sendIOCtrl(0,
									802,
									AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
						}
					}


					// These three queries are sent after every reconnect, even when no credentials
					// were found.
					mCamera.sendIOCtrl(
							0,
							808,
							AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
									.parseContent());
					mCamera.sendIOCtrl(0,
							816,
							AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
									.parseContent());
					mCamera.sendIOCtrl(0,
							810,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());
				}
			} .start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reload after a network change; it rebuilds the portrait view and requests the audio format,
	 * without reconnecting.
	 */
	private void Event_ReloadCameraByNetChange() {

		if (mCamera != null && mDevice != null  && mCamera != null) {

			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			LiveCheckAliveAndRestartShow();

		}

	}
	/**
	 * Reload on resume; like the network-change reload, but it also reconnects when the session is
	 * down or the device is offline.
	 */
	private void Event_ReloadCamera() {

		if (mCamera != null && mDevice != null  && mCamera != null) {

			nScreenMode = 2;
			bisSetScreen = false;
			setupViewInPortraitLayout();
			if (mCamera.isSessionConnected()==false||mDevice.Online==false ) {
				// No reconnect is started when the device status equals the localized
				// "connstus_connecting" text, so Status must hold that same string to count as
				// connecting.
				if ((!mDevice.Status.equals(LangComm.getString("connstus_connecting")))) {
					LiveDevReconnect();
				}
			}
			LiveCheckAliveAndRestartShow();
		}

	}

	/**
	 * Copies UID and UUID from the camera and status and channel from mDevice; StartCameraShow
	 * calls it only after checking that both exist.
	 */
	private void refreshUi() {
		DeviceInfo dev;
		if (mCamera == null)
			return;

		mDevUID = mCamera.getUID();
		mDevUUID = mCamera.getUUID();

		dev = mDevice;
		mConnStatus = dev.Status;

		mSelectedChannel = dev.ChannelIndex;

		Record_type = 1;

		bIsUiNeedUpdate = false;

	}


	/**
	 * The current resource configuration, not the argument, decides which layout is built.
	 */
	private void changeConfiguration(int orientation) {
		Configuration configuration = getResources().getConfiguration();
		isFirstHandle = false;
		bisSetScreen = false;
		// The clock is stopped before the rebuild and restarted after it, because the rebuild
		// replaces the Chronometer view.
		if (mIsRecording)
			TimerHandleStopOnChange();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
			setupViewInLandscapeLayout();

		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

			nScreenMode = 2;
			setupViewInPortraitLayout();

		}

		// Restarts the new clock back-dated by the tick count less 2, and the subtraction also
		// lowers record_running_time. Example: after 30 ticks the new base is now minus 28,000 ms,
		// so the clock resumes at 00:28.
		if (mIsRecording)
			TimerHandleStartOnChange(record_running_time -= 2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Configuration configuration = getResources().getConfiguration();
		isFirstHandle = false;
		bisSetScreen = false;
		if (mIsRecording)
			TimerHandleStopOnChange();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			nScreenMode = 1;
			setupViewInLandscapeLayout();

		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

			nScreenMode = 2;
			setupViewInPortraitLayout();

		}

		if (mIsRecording)
			TimerHandleStartOnChange(record_running_time -= 2);
	}
	
	/**
	 * Builds the portrait layout: binds every portrait view and listener, clears the landscape
	 * fields, then swaps the old monitor for the new one and attaches the camera.
	 */
	private void setupViewInPortraitLayout() {
		
		
		setContentView(R.layout.ly_live_dc01petnew_view_portrait);
		
		btn_feed_dog = (ImageView) findViewById(R.id.btn_feed_dog);
		btn_feed_dog.setOnClickListener(btnFeeddogOnClickListener);
		
		btn_more = (ImageView) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(btnMoreOnClickListener);
		
		txtConnectionStatus = (TextView) findViewById(R.id.txtConnectionStatus);
		txtConnectionMode = (TextView) findViewById(R.id.txtConnectionMode);
		txtResolution = (TextView) findViewById(R.id.txtResolution);
		txtFrameRate = (TextView) findViewById(R.id.txtFrameRate);
		txtBitRate = (TextView) findViewById(R.id.txtBitRate);
		txtOnlineNumber = (TextView) findViewById(R.id.txtOnlineNumber);
		txtFrameCount = (TextView) findViewById(R.id.txtFrameCount);
		txtIncompleteFrameCount = (TextView) findViewById(R.id.txtIncompleteFrameCount);
		
		txtConnectionStatus.setText(mConnStatus);
		// Without a camera, -1 falls to the default text in getSessionMode.
		txtConnectionMode.setText(getSessionMode(mCamera != null ? mCamera.getSessionMode() : -1));
		
		txtNetQuality = (TextView) findViewById(R.id.txtNetQuality);
		
		
		layout_monitor = (LinearLayout) findViewById(R.id.layout_monitor);
		live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
		rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
		tv_noPermission =(TextView) findViewById(R.id.tv_noPermission);
		tv_noPermission.setText(LangComm.getString("no_premission"));
		
		
		btnQuiet = (ImageButton) findViewById(R.id.imagebutton_quiet);
		pancelQuiet = findViewById(R.id.pancel_quiet);
		pancelQuiet.setOnClickListener(btnquietOnClickListener);
		btnTalk = (ImageButton) findViewById(R.id.imagebutton_talk);
		pancelTalk = findViewById(R.id.pancel_talk);
		pancelTalk.setOnClickListener(btntalkOnClickListener);
		btnSnspshot = (ImageButton) findViewById(R.id.imagebutton_snap);
		pancelSnapshot = findViewById(R.id.pancel_snap);
		// The snapshot panel uses a touch listener, so press and release can be handled
		// separately.
		pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);
		btnRecord = (ImageButton) findViewById(R.id.imagebutton_record);
		pancelRecord = findViewById(R.id.pancel_record);
		pancelRecord.setOnClickListener(btnrecordOnClickListener);
		pancelPicture = (LinearLayout)findViewById(R.id.pancel_picture);
		pancelPictureAndVideo = (LinearLayout)findViewById(R.id.pancel_picture_video);
		pancelPictureAndVideo.setOnClickListener(btnPictureAndVideoOnClickLinstener);
		pancelVideo = (LinearLayout)findViewById(R.id.pancel_video);
			
		btnPtzDown = (ImageButton) findViewById(R.id.btn_ptz_down);
		btnPtzDown.setOnTouchListener(btnPtzDownTouchListener);
		btnPtzLeft = (ImageButton) findViewById(R.id.btn_ptz_left);
		btnPtzLeft.setOnTouchListener(btnPtzLeftTouchListener);
		btnPtzRight = (ImageButton) findViewById(R.id.btn_ptz_right);
		btnPtzRight.setOnTouchListener(btnPtzRightTouchListener);
		btnPtzUp = (ImageButton) findViewById(R.id.btn_ptz_up);
		btnPtzUp.setOnTouchListener(btnPtzUpTouchListener);
		
		btnBack2Main =(ImageButton) findViewById(R.id.btn_back);
		btnBack2Main.setOnClickListener(btnBack2MainClickListener);
		
		btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);		
		btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);
		
		
		imgPetHeadIcon = (ImageView) findViewById(R.id.img_pet_head);
		imgPetHeadIcon_bg = (ImageView) findViewById(R.id.img_pet_head_bg);
		imgPetIcon = (CircularImageView) findViewById(R.id.img_mainactivity_pet_head);
		tvTitlePetName = (TextView)findViewById(R.id.txt_liveview_petname);
		tvPetWeight = (TextView)findViewById(R.id.tv_pet_info_weight);
		tvPetAge = (TextView)findViewById(R.id.tv_pet_info_age);
		tvPetAgeUnit = (TextView)findViewById(R.id.tv_pet_info_age_unit);
		tvPetVariety = (TextView)findViewById(R.id.tv_pet_info_variety);
		
		progressbar_loading = (ProgressBar)findViewById(R.id.progressbar_monitor);
		pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
		chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
		chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
			
		// When a pet icon file is set, the placeholder heads are hidden and the file is decoded at
		// half width and half height (inSampleSize 2).
		if (strPetIconPath != null&&imgPetIcon != null)
		{
			if (imgPetHeadIcon_bg != null)
			{
				imgPetHeadIcon_bg.setVisibility(View.GONE);
			}
			imgPetHeadIcon.setVisibility(View.GONE);
			imgPetIcon.setVisibility(View.VISIBLE);
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			Bitmap BmpImgHead = BitmapFactory.decodeFile(strPetIconPath, opts);
			
			imgPetIcon.setImageBitmap(BmpImgHead);
		}
		// Landscape views are cleared, so the shared listeners and handler cases fall back to the
		// portrait buttons.
		btnTalkLand = null;
		btnListenLand = null;
		btnSnapLand = null;
		btnRecordLand	= null;
		btnMirrorLrLand = null;
		btnMirrorUdLand = null;
		btnMinLand = null;
		btnHighQualityLand = null;
		btnMidQualityLand = null;
		btnLowQualityLand = null;
		btnCenterLand = null;
		panel_bottomlive_land = null;
		pancel_headlive_land = null;
		pancel_radiogroup_land = null;
		// Statistics start hidden until the info panel has been tapped ten times.
		HideLinearInfo();
		HidePtzImg();
		
		
		HideTimerHandler();
		
		notifyRecordingBtn();
		// The quality text starts at "normal" until message 102 computes a rate.
		txtNetQuality.setText(getString(R.string.quality_lev_normal));
		layoutInfo = (LinearLayout)findViewById(R.id.pnlCameraInfo);
		layoutInfo.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				clickCount++;
				if(clickCount>=10)ShowLinearInfo();
			}
		});
		
		// Redraws the listen and talk icons from the flags, because the new layout starts with
		// default icons.
		checkTalkState();
		// nProgres is set to 1 on the first build, so the first frame posts message 103.
		if (!isProgressruning&&nProgres == 0)
		{
			nProgres = 1;
		}

		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
				AppContext1.DeviceList);
		// The list camera is preferred when one exists; otherwise the cached one is kept.
		MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
				AppContext1.CameraList);
		if (listCamera != null) {
			mCamera = listCamera;
		}
		
		// re-query video mode (882) and stream settings (802) before detaching the old monitor
		if (monitor != null&&mCamera != null&&mCamera.isSessionConnected()) {
			if (mDevice != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));
			} else if (mDeviceInfo != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDeviceInfo.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDeviceInfo.ChannelIndex));	
			} else {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
						AppContext1.DeviceList);
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));	
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));	
			}
			// The old monitor is detached and unregistered before the field is replaced.
			monitor.deattachCamera();
			monitor.unregisterMonitor(this);
		}		
		monitor = null;		
		monitor = (Monitor) findViewById(R.id.monitor);
		// Allows up to three times zoom in the monitor.
		monitor.setMaxZoom(3.0f);
		
		monitor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass but sets the screen size only once per build,
						// after both dimensions are non-zero.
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
			// If no camera is available yet, one is built, and the monitor is attached only if
			// that succeeds.
			getCamera();
			if (mCamera != null) {
				monitor.attachCamera(mCamera, mSelectedChannel);
			}
		}
		// Registration routes monitor events to receiveMonitorInfo.
		monitor.registerMonitor(this);			
	}
	
	
	/**
	 * Builds the landscape layout: clears the portrait view fields, wires the landscape buttons,
	 * then swaps the old monitor for the new one and reattaches the camera.
	 */
	private void setupViewInLandscapeLayout() {
		setContentView(R.layout.live_pet_view_landscape);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Portrait-only fields are nulled, so shared code such as the handler cases and the record
		// and snapshot listeners uses the landscape buttons.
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
		pancelPicture = null;
		pancelVideo = null;
		
		
		btnPtzDown = null;
		btnPtzLeft = null;
		btnPtzRight = null;
		btnPtzUp = null;
		btnLiveMode = null;
		tvTitlePetName = null;
		imgPetIcon = null;
		imgPetHeadIcon = null;
		imgPetHeadIcon_bg = null;
		
		btnListenLand = (ImageButton)findViewById(R.id.btn_listen_land);
		btnListenLand.setOnClickListener(btnListenLandOnClickListener);
		btnTalkLand = (ImageButton)findViewById(R.id.btn_talk_land);
		btnTalkLand.setOnClickListener(btnTalkLandOnClickListener);
		btnSnapLand = (ImageButton) findViewById(R.id.btn_snap_land);
		// The landscape snapshot and record buttons reuse the portrait listeners.
		btnSnapLand.setOnTouchListener(btnsnapOnTouchListener);
		btnRecordLand = (ImageButton) findViewById(R.id.btn_record_land);
		btnRecordLand.setOnClickListener(btnrecordOnClickListener);
		
		btnMinLand = (ImageButton)findViewById(R.id.btn_change_portait_land);
		btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);
		
		btnHighQualityLand = (Button)findViewById(R.id.btn_high_quality_land);
		btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
		btnMidQualityLand = (Button)findViewById(R.id.btn_mid_quality_land);
		btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
		btnLowQualityLand = (Button)findViewById(R.id.btn_low_quality_land);
		btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
		// The labels come from LangComm, not from the layout.
		btnHighQualityLand.setText(LangComm.getString("video_HD"));
		btnMidQualityLand.setText(LangComm.getString("video_BD"));
		btnLowQualityLand.setText(LangComm.getString("video_smooth"));
		btnCenterLand = (Button)findViewById(R.id.btn_center_land);
		btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
		
		panel_bottomlive_land = (LinearLayout)findViewById(R.id.panel_bottomlive_land);
		pancel_headlive_land = (RelativeLayout)findViewById(R.id.pancel_headlive_land);
		pancel_radiogroup_land = (LinearLayout)findViewById(R.id.pancel_radiogroup_land);
		
		progressbar_loading = (ProgressBar)findViewById(R.id.progressbar_monitor);
		pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
		chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
		chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
		
		// Sets icons from the current flip mode, quality and audio flags, then hides the landscape
		// panels and the record clock.
		initMirrorBtn();
		initStreamQuality();
		// HidePancelInfoLand acts only with nScreenMode 1, which both callers set before building
		// this layout.
		HidePancelInfoLand();
		HideTimerHandler();
		
		initLandAudioBtn();
		notifyRecordingBtn();
		
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
				AppContext1.DeviceList);
		MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
				AppContext1.CameraList);
		if (listCamera != null) {
			mCamera = listCamera;
		}
		// re-query video mode (882) and stream settings (802) after detaching the old monitor
		if (monitor != null&&mCamera != null&&mCamera.isSessionConnected()) {
			// Here the old monitor is detached before the video mode and stream queries, and
			// unregistered after them.
			monitor.deattachCamera();		
			
			if (mDevice != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));			
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));
			} else if (mDeviceInfo != null) {
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDeviceInfo.ChannelIndex));
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDeviceInfo.ChannelIndex));
			} else {
				mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
						AppContext1.DeviceList);
				mCamera.sendIOCtrl(
						0,						
						882,
						AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
								.parseContent(mDevice.ChannelIndex));				
				mCamera.sendIOCtrl(
						0,
						802,
						AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
								.parseContent(mDevice.ChannelIndex));	
			}
			monitor.unregisterMonitor(this);
		}
		// Every landscape build lets the next first frame post message 103.
		nProgres =1 ;

				
		monitor = null;
		
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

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
		monitor.setMaxZoom(3.0f);
		monitor.attachCamera(mCamera, mSelectedChannel);
		monitor.registerMonitor(this);	
		
	}


    /**
     * Requests the microphone permission through RxPermissions and runs talkToDev once every
     * requested permission is granted. A denial shows a dialog whose text depends on whether
     * Android would show a rationale.
     */
    private void checkAudioPermission()
    {
        final String[] tempPermissionArrays ={Manifest.permission.RECORD_AUDIO};
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity
        rxPermissions.requestEach(tempPermissionArrays)
        .subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    // `permission.name` is granted !
                    grantedCount++;
                    if(grantedCount==tempPermissionArrays.length)
                    {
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
     * Toggles talking. A non-owner whose speak permission exists and is disallowed gets message 1.
     * Otherwise, with a connected channel, speaking either stops (both icons idle) or starts
     * (listening stopped first, talking icon shown).
     */
    private void talkToDev(){
        DeviceInfo.DevicePermission mDevicePermission = mDeviceInfo.getDevicePermission();
        if(mDeviceInfo.getIsOwner()!=1&&mDevicePermission!=null&&mDevicePermission.getSpeak()!=null&&!mDevicePermission.getSpeak().isAllow())
        {
            AppUtils.sendMessage(1,null,mMessageHandler);
            return;
        }
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
            if (mIsSpeaking) {
                // 停止讲话
                mCamera.stopListening(mSelectedChannel,
                        mIsRecording,
                        false);
                mCamera.stopSpeaking(mSelectedChannel);
                mIsListening = false;
                mIsSpeaking = false;
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_talk_new_night:R.drawable.pw_talk_new));
            } else {
                // 开始讲话
                mCamera.stopListening(mSelectedChannel,
                        mIsRecording,
                        false);
                mCamera.startSpeaking(mSelectedChannel);
                mIsSpeaking = true;
                mIsListening = false;
                btnTalk.setImageResource(R.drawable.pw_talking_new);
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
                ToastView.centerShow(this, LangComm.getString("dev_Talking"));
            }
        }
    }

    /**
     * Shows the dialog only when its inner dialog exists and is not already showing.
     */
    private void ShowPermissionDialog(String content)
    {
        if(mPermissionDialog==null)
        {
            mPermissionDialog = new PermissionDialog(LyLivePetViewDs01NewActivity.this);
        }
        if(mPermissionDialog.mDialog!=null&&!mPermissionDialog.mDialog.isShowing())
        {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),content,LangComm.getString("confirm"),null);
        }
    }

    /**
     * Returns true when the touch is consumed: during the one-second debounce, or when a folder
     * cannot be created.
     */
    private boolean snapClick(View v,MotionEvent event) {
        // Touches within 1000 ms of the end of the last snapshot attempt only reset the icon.
        // Example: a tap 400 ms after the last save is swallowed.
        if(System.currentTimeMillis() -mLastSnapTime<1000)
        {
            if(btnSnspshot!=null)btnSnspshot.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
            else if(btnSnapLand != null)btnSnapLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
            return true;
        }
        final int action = event.getAction();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,
                AppContext1.CameraList);
        // Only press and release are handled; other actions pass through and return false.
        if ((MotionEvent.ACTION_DOWN == action) || (MotionEvent.ACTION_UP == action)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if ((mCamera != null)
                            && (mCamera.isSessionConnected())
                            && (mCamera.isChannelConnected(mSelectedChannel)))
                    {
                        // The press sends IO control 8360 with value 2, the same request type that
                        // device recording sends with 0 and 1.
                        mCamera.sendIOCtrl(0,
                                8360,
                                AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(2));
                    }
                    if(btnSnspshot != null)btnSnspshot.setImageResource(R.drawable.pw_snapshoting_new);
                    else if(btnSnapLand != null)btnSnapLand.setImageResource(R.drawable.pw_snapshoting_new);
                    break;
                case MotionEvent.ACTION_UP:
                    if(btnSnspshot != null)btnSnspshot.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
                    else if(btnSnapLand != null)btnSnapLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_snapshot_new:R.drawable.pw_snapshot_new_night);
                    // The release restores the icon, then takes a local picture when the channel
                    // is connected and external storage is mounted.
                    if ((mCamera != null)
                            && (mCamera.isChannelConnected(mSelectedChannel)))
                    {
                        if (isSDCardValid())
                        {
                            // Creates the root, Snapshot/ and UID folders in that order; a
                            // SecurityException on any of them abandons the snapshot with the
                            // touch consumed.
                            File sdCardDir = new File(StorageDataUtils.storageFilePathQ());
                            File sdFile2 = new File(StorageDataUtils.storageFilePathQ()
                                    + "Snapshot/");
                            File sdFile3 = new File(sdFile2.getAbsolutePath() + "/" + mDevUID);
                            if (!sdCardDir.exists()) {
                                try {
                                    sdCardDir.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            if (!sdFile2.exists()) {
                                try {
                                    sdFile2.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            if (!sdFile3.exists()) {
                                try {
                                    sdFile3.mkdir(); // 创建文件夹
                                } catch (SecurityException e) {
                                    return true;
                                }
                            }
                            // Mode 2 gives an IMG_ name ending in .jpg from getFileNameWithTime.
                            String file_name = getFileNameWithTime(2);
                            final String filePath = sdFile3.getAbsoluteFile() + "/" + file_name;
                            Bitmap savebmp = null;
                            if (mCamera != null) {
                                savebmp = mCamera.Snapshot(mSelectedChannel);
                            }
                            // A missing or empty frame counts as a failure: the debounce time is
                            // set and message 106 is posted.
                            if (savebmp == null || savebmp.getHeight()<=0||savebmp.getWidth()<=0) {
                                mLastSnapTime = System.currentTimeMillis() ;
                                Message msg =  handler.obtainMessage();
                                msg.what = 106;
                                handler.sendMessage(msg);
                            } else
                            {
                                // On success the shutter sound plays, the flash pops and the file
                                // is scanned; the debounce time is set only when the scan
                                // completes.
                                if (saveImage(filePath, savebmp)) {
                                    playSounds(1,
                                            0);
                                    PopSnapFlash.PopSnapFlash(LyLivePetViewDs01NewActivity.this);
                                    MediaScannerConnection.scanFile(this, new String[] {
                                            filePath.toString()
                                    }, new String[] {
                                            "image/*"
                                    }, new MediaScannerConnection.OnScanCompletedListener() {

                                        @Override
                                        public void onScanCompleted(java.lang.String path,
                                                                    Uri uri)
                                        {
                                            BroadcastSysNewPhoto(LyLivePetViewDs01NewActivity.this, filePath);
                                            if(Share_type == 0)
                                            {
                                                Message tempMessage = handler.obtainMessage();
                                                tempMessage.what = 98;
                                                handler.sendMessage(tempMessage);
                                            }
                                            mLastSnapTime = System.currentTimeMillis() ;
                                        }
                                    });
                                    ToastView.centerShow(this, LangComm.getString("take_pic"));
                                    // Leaves the switch, and the method returns false.
                                    break;
                                } else {
                                    mLastSnapTime = System.currentTimeMillis() ;
                                    Message msg =  handler.obtainMessage();
                                    msg.what = 106;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Stops a recording only when one is running. A device recording is stopped only while the
     * channel is connected. Both modes also stop the timer and send message 100.
     */
    private void StopRecord() {
        if (!mIsRecording)
            return;
        // A local recording can be stopped with just a camera, while a device recording also needs
        // the selected channel connected; otherwise the flag stays set.
        if ((mCamera == null)
                || (Record_type != 1 && !mCamera.isChannelConnected(mSelectedChannel)))
            return;
        if(Record_type == 1)
        {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        }else{
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        Message msg7 = handler.obtainMessage();
        msg7.what = 100;
        handler.sendMessage(msg7);

        if(btnRecord != null)btnRecord.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
        else if (btnRecordLand != null)btnRecordLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
        // The flag is true on this path, so flipping it clears it, after both the stop and the
        // icon update.
        mIsRecording = !mIsRecording;
    }

    /**
     * Redraws the portrait listen and talk icons from the shared flags; in landscape it does
     * nothing, because these buttons are null there.
     */
    private void checkTalkState()
    {
        if(btnQuiet != null)
        {
            if(mIsListening)
            {
                btnQuiet.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
            }else{
                btnQuiet.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_listen_new_night:R.drawable.pw_listen_new));
            }
        }
        if(btnTalk != null)
        {
            if(mIsSpeaking)
            {
                btnTalk.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
            }else{
                btnTalk.setImageDrawable(getResources().getDrawable(AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_talk_new_night:R.drawable.pw_talk_new));
            }
        }
    }

    /* 在手机端录象 */
    protected void Handler_RecordAtPhone_Stop() {
        // Exceptions from stopping the local recording are reported to CrashReport and otherwise
        // ignored.
        try {
            if (mCamera != null) {
                mCamera.StopRecordvideo();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /* 在设备端录象 */
    protected void Handler_RecordAtDevice_Start(){
        // Looks the camera up again; nothing is sent without a session and a connected channel.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if ((mCamera == null) ||(!mCamera.isSessionConnected()))
            return;
        if ((mCamera != null)
                && (mCamera.isSessionConnected())
                && (mCamera.isChannelConnected(mSelectedChannel)))
        {
            // Value 0 asks the device to start recording; the spinner stays until handler case
            // 8361 answers or the 8-second timeout hides it.
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(0));
            showProgressDlg(true);
            handler.postDelayed(new Runnable(){
                public void run(){
                    if(!isGetManualRecorderResp){
                        showProgressDlg(false);
                    }
                }
            },8000);
        }
    }
    /**
     * Sends value 1 to stop the device recording, with no spinner and no wait for an answer.
     */
    protected void Handler_RecordAtDevice_Stop(){
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if ((mCamera == null) ||(!mCamera.isSessionConnected()))
            return;
        if ((mCamera != null)
                && (mCamera.isSessionConnected())
                && (mCamera.isChannelConnected(mSelectedChannel)))
        {
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(1));
        }
    }

    /**
     * Starts a local MP4 recording of the live stream under Record/<UID>, creating the folders the
     * same way snapClick does.
     */
    protected void Handler_ReocrdAtPhone_Start()
    {
        File sdCardDir = new File(StorageDataUtils.storageFilePathQ());
        File sdFile2 = new File(StorageDataUtils.storageFilePathQ() + "Record/");
        File sdFile3 = new File(sdFile2.getAbsolutePath()+"/"+mDevUID);
        if (!sdCardDir.exists()) {
            try {
                // 创建文件夹
                sdCardDir.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!sdFile2.exists()) {
            try {
                // 创建文件夹
                sdFile2.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!sdFile3.exists()) {
            try {
                // 创建文件夹
                sdFile3.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        String file_name = getFileNameWithTime(1);
        // Kept in lastRecordfile, so message 100 can broadcast a media scan of the file after the
        // stop.
        final String filePath  = lastRecordfile = sdFile3.getAbsoluteFile() + "/" + file_name;
        @SuppressWarnings("unused")
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // StartRecordvideo runs on its own thread, while the flag and icon below change at once
        // without waiting for it.
        new Thread(new Runnable(){
            public void run() {
                mCamera.StartRecordvideo(filePath,
                        LyLivePetViewDs01NewActivity.this);
            }
        }).start();
        mCamera.startListening(mSelectedChannel,
                mIsListening,
                MyCamera.AUDIORECORD_LIVEMODE);
        // The start path flips mIsRecording here; the click listener flips it only for stops.
        mIsRecording = !mIsRecording;
        if(btnRecord != null)
        {
            btnRecord.setImageResource(R.drawable.pw_recording_new);
        }else if(btnRecordLand != null){
            btnRecordLand.setImageResource(R.drawable.pw_recording_new);
        }
    }

    @SuppressWarnings("unused")
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean saveImage(String path, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext,path,bmp);
    }

    /**
     * Builds IMG_ (mode 2) or MP4_ (mode 1), then yyyyMMdd_HHmmss, then .jpg or .mp4. The month is
     * 1-based and each field below 10 gets a leading 0, so 9 h 5 min 7 s gives 090507.
     * Milliseconds are read but not used, and any other mode gets no prefix or extension.
     */
    private static String getFileNameWithTime(int mode) {
        String str = "";
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int mill = c.get(Calendar.MILLISECOND);
        StringBuffer sb = new StringBuffer();
        if (mode == 2)
            sb = sb.append("IMG_");
        else if(mode == 1)
            sb = sb.append("MP4_");
        sb = sb.append(year);
        if (month < 10)
            sb = sb.append('0');
        sb = sb.append(month);
        if (day < 10)
            sb = sb.append('0');
        sb = sb.append(day);
        sb = sb.append('_');

        if (hour < 10)
            sb = sb.append('0');
        sb = sb.append(hour);
        if (minute < 10)
            sb = sb.append('0');
        sb = sb.append(minute);
        if (second < 10)
            sb = sb.append('0');
        sb = sb.append(second);
        if (mode == 2)
            sb = sb.append(".jpg");
        else if(mode == 1)
            sb = sb.append(".mp4");
        str = sb.toString();
        return str;
    }

    /**
     * Maps the session mode code to a label; any value other than 0, 1 or 2, including the -1 used
     * without a camera, gives the "none" label.
     */
    private String getSessionMode(int nResend) {
        if (nResend == 0) { // p2p
            return getText(R.string.connmode_p2p).toString();
        } else if (nResend == 1) { // relay
            return getText(R.string.connmode_relay).toString();
        } else if (nResend == 2) { // lan
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.connmode_none).toString();
        }
    }

    /**
     * True only in the MEDIA_MOUNTED state; read-only media and every other state give false.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Ends the live view. It saves any recording, stores the audio state in LastAudioMode,
     * unregisters the listener, stops audio and stream, and releases the sound pool. It then posts
     * message 107, which sets the result and finishes.
     */
    private void quit() {
        SaveRecord();
        // audioThread and the monitor are released here only when bAudiocacheInit is set.
        if (bAudiocacheInit) {
            if (audioThread.mIsRunning)
                audioThread.stopThread();

            if (monitor != null) {
                monitor.deattachCamera();
                monitor.unregisterMonitor(this);
            }
        }
        if (mCamera != null) {
            // Listening is stored as 1, speaking as 2 and neither as 0.
            if (mIsListening) {
                mCamera.LastAudioMode = 1;
            }
            else {
                if (mIsSpeaking)
                    mCamera.LastAudioMode = 2;
                else
                    mCamera.LastAudioMode = 0;
            }
            mCamera.unregisterIOTCListener(this);
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel);
            mCamera.stopShow(mSelectedChannel);
            Handler_RecordAtPhone_Stop();
        }
        resetValue();
        if(sp!=null)
        {
            sp.release();
        }
        Message msg4 = handler.obtainMessage();
        msg4.what = 107;
        handler.sendMessage(msg4);
    }

    private void resetValue() {
        mIsRecording = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back in landscape returns to portrait instead of leaving, and back in portrait quits;
        // the key is consumed in both cases.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            int orientation = getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                btnMinPortartLandOnClickListener.onClick(null);
            }else if(orientation == Configuration.ORIENTATION_PORTRAIT){

                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tracks the decoded frame size and handles the first frame after a layout build; frames from
     * another camera or channel are ignored.
     */
    @Override
    public void receiveFrameData(Camera camera, int channel, Bitmap bmp) {
        if(mCamera == camera && channel == mSelectedChannel){
            if(bmp.getWidth()!=mVideoWidth||bmp.getHeight()!=mVideoHeight)
            {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
            }

            if(!isFirstHandle){

                firstFrameHandle();
            }
        }

    }
    /**
     * Like StopRecord, but without a channel check. It first sets the "recodeSave_id_<UID>"
     * preference, so showRecodeSaveDialog tells the user on the next resume that the recording was
     * saved.
     */
    private void SaveRecord()
    {
        if (mIsRecording)
        {
            SharedPreferUtil.setBooleanVal(mContext,"recodeSave_id_"+mDevUID,"DevInfo",true);
            if(Record_type == 1)
            {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message msg7 = handler.obtainMessage();
            msg7.what = 100;
            handler.sendMessage(msg7);

            if(btnRecord != null)btnRecord.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
            else if (btnRecordLand != null)btnRecordLand.setImageResource(!AppUtils.getDarkModeStatus(mContext)?R.drawable.pw_record_new:R.drawable.pw_record_new_night);
            mIsRecording = !mIsRecording;
        }

    }
    /**
     * Stores the frame statistics from the camera callback and posts message 99, so `handler`
     * draws them on the main thread.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate,
                                 int onlineNm, int frameCount, int incompleteFrameCount) {
        if(mCamera == camera && channel == mSelectedChannel){
            mVideoFPS = frameRate;
            mVideoBPS = bitRate;
            mOnlineNm = onlineNm;
            mFrameCount = frameCount;
            mIncompleteFrameCount = incompleteFrameCount;

            Bundle bd = new Bundle();
            bd.putInt("avChannel",channel);
            Message msg = handler.obtainMessage();
            msg.what = 99;
            msg.setData(bd);
            handler.sendMessage(msg);
        }
    }

	/**
	 * Forwards channel state for the selected channel, with resultCode as msg.what, sharing
	 * numbers with the handler's other cases.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel,
			final int resultCode) {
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
	 * Forwards session state the same way but without an avChannel, so the handler reads channel
	 * 0.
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
	 * Forwards every IO-control reply from this camera on any channel, with its type as msg.what
	 * and the payload under "data".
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
	@Override
	public void receiveExtraInfo(Camera camera, int avChannel, int nExtraMsgType, int mRecvFrameCount, int mDispFrameCount) {
		if (mCamera == camera && avChannel == mSelectedChannel) {
			// The parameters shadow the fields of the same names, hence the this. prefix.
			this.nExtraEventType = nExtraMsgType;
			this.mRecvFrameCount = mRecvFrameCount;	
			this.mDispFrameCount = mDispFrameCount;

			Bundle bd = new Bundle();
			bd.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			// Types 1, 2 and 3 become messages 102, 104 and 105; any other type leaves msg.what at
			// 0, which the handler ignores.
			if(nExtraEventType == 1){
				msg.what = 102;
			}else if(nExtraEventType == 2){
				msg.what = 104;
			}else if(nExtraEventType == 3){
				msg.what = 105;
			}
			msg.setData(bd);
			handler.sendMessage(msg);

			// A non-zero displayed-frame count also counts as the first frame, the same as in
			// receiveFrameData.
			if(mDispFrameCount != 0 && isFirstHandle == false){
				firstFrameHandle();
			}
		}
	}

	/**
	 * Each field is null in landscape, so each call is guarded.
	 */
	public void ShowLinearInfo(){
		if(txtConnectionStatus != null){
			txtConnectionStatus.setVisibility(View.VISIBLE);
		}
		if(txtFrameRate != null){
			txtFrameRate.setVisibility(View.VISIBLE);
		}
		if(txtBitRate != null){
			txtBitRate.setVisibility(View.VISIBLE);
		}
		if(txtResolution != null){
			txtResolution.setVisibility(View.VISIBLE);
		}
		if(txtFrameCount != null){
			txtFrameCount.setVisibility(View.VISIBLE);
		}
		if(txtIncompleteFrameCount != null){
			txtIncompleteFrameCount.setVisibility(View.VISIBLE);
		}
		if(txtConnectionMode != null){
			txtConnectionMode.setVisibility(View.VISIBLE);
		}
		if(txtOnlineNumber != null){
			txtOnlineNumber.setVisibility(View.VISIBLE);
		}
		if(txtNetQuality != null){
			txtNetQuality.setVisibility(View.VISIBLE);
		}
	}

	public void HideLinearInfo(){
		if(txtConnectionStatus != null){
			txtConnectionStatus.setVisibility(View.GONE);
		}
		if(txtFrameRate != null){
			txtFrameRate.setVisibility(View.GONE);
		}
		if(txtBitRate != null){
			txtBitRate.setVisibility(View.GONE);
		}
		if(txtResolution != null){
			txtResolution.setVisibility(View.GONE);
		}
		if(txtFrameCount != null){
			txtFrameCount.setVisibility(View.GONE);
		}
		if(txtIncompleteFrameCount != null){
			txtIncompleteFrameCount.setVisibility(View.GONE);
		}
		if(txtConnectionMode != null){
			txtConnectionMode.setVisibility(View.GONE);
		}
		if(txtOnlineNumber != null){
			txtOnlineNumber.setVisibility(View.GONE);
		}
		if(txtNetQuality != null){
			txtNetQuality.setVisibility(View.GONE);
		}
	}
	/**
	 * Takes a rate as a percentage of received frames: 20 and above is good, 7 to 19 normal, below
	 * 7 bad. Example: 90 rates good, 10 normal, 5 bad.
	 */
	private String changeNetLevel(int level){
		if(level >= 20){
			return getString(R.string.quality_lev_good);
		}else if(level >= 7 && level < 20){
			return getString(R.string.quality_lev_normal);
		}else {
			return getString(R.string.quality_lev_bad);
		}
	}
	/**
	 * ViewSwitcher factory; each switcher view is a plain TextView.
	 */
	@Override
	public View makeView() {
		return new TextView(this);
	}	

	/**
	 * Runs once per layout build. It marks the camera as having shown a frame, posts message 103
	 * when nProgres is 1, and sets isFirstHandle so the record button works.
	 */
	public void firstFrameHandle(){

		if (nCameraStatus == 0) {
			nCameraStatus = 1;
		}

		if(nProgres == 1) {
			Bundle bd = new Bundle();
			bd.putInt("avChannel",  0);
			Message msg = handler.obtainMessage();
			msg.what = 103;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
		isFirstHandle = true;
	}

	/**
	 * Sets the landscape mirror icons from mFilpMode: 0 shows both idle, 1 the up-down *ing icon,
	 * 2 the left-right *ing icon, and 3 both *ing icons. A value of -1 or a missing button changes
	 * nothing.
	 */
	private void initMirrorBtn() {

		if (btnMirrorLrLand == null || btnMirrorUdLand == null) return;

		if(mFilpMode == 0){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
		}else if (mFilpMode == 1){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lr);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
		}else if(mFilpMode == 2){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_ud);
		}else if(mFilpMode == 3){
			btnMirrorLrLand.setImageResource(R.drawable.aic_mirror_lring);
			btnMirrorUdLand.setImageResource(R.drawable.aic_mirror_uding);
		}
	}

	/**
	 * Only the active icons are set here; the idle icons come from the layout.
	 */
	private void initLandAudioBtn() {
		if(mIsSpeaking){
			if(btnTalkLand != null){
				btnTalkLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_talking_new));
			}
		}

		if(mIsListening){
			if(btnListenLand != null){
				btnListenLand.setImageDrawable(getResources().getDrawable(R.drawable.pw_listening_new));
			}
		}
	}

	/**
	 * Highlights one quality button in blue: 5 low, 2 to 4 mid, 0 or 1 high; -1 changes nothing.
	 */
	private void initStreamQuality(){
		if(btnHighQualityLand == null || btnMidQualityLand == null || btnLowQualityLand == null) return;
		
		if(mVideoQuality == 5){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.blue));
		}else if(mVideoQuality == 2 || mVideoQuality == 3 || mVideoQuality == 4){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
		}else if(mVideoQuality == 1 || mVideoQuality == 0){
			btnHighQualityLand.setTextColor(getResources().getColor(R.color.blue));
			btnMidQualityLand.setTextColor(getResources().getColor(R.color.app_white));
			btnLowQualityLand.setTextColor(getResources().getColor(R.color.app_white));
		}
	}
	/**
	 * Refetches the camera by UID on every call. Only once mVideoQuality is known (not -1) and
	 * differs from the target is any running recording saved, the stream stopped and the change
	 * request sent, so mDevice must be set by then.
	 */
	private void changeVideoQuality(final int targetQuality) {
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		if (mCamera == null) return;
		if (mCamera.isSessionConnected() == false) return;

		// Example: at quality 1, a tap on mid (3) saves any recording, stops audio and stream,
		// sends the change for mDevice's channel and stores 3. A second tap on mid then does
		// nothing.
		if(mVideoQuality != -1 )
		{
			if(mVideoQuality != targetQuality)
			{
				SaveRecord();
				StopVideoStream();
				mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ,
						AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) targetQuality));
				mVideoQuality = targetQuality;
			}
		}
	}

	private void HidePancelInfoLand() {
		// Acts only in landscape, and only when the landscape panels are present.
		if (nScreenMode == 1 && panel_bottomlive_land != null && pancel_headlive_land != null) {
			btnMinLand.setVisibility(View.GONE);
			panel_bottomlive_land.setVisibility(View.GONE);
			pancel_radiogroup_land.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the portrait layout hides the PTZ arrows here; other hiding comes from handler messages
	 * 103 and 104.
	 */
	private void HidePtzImg() {
		if (nScreenMode == 2) {
			if(btnPtzDown != null){
				btnPtzDown.setVisibility(View.INVISIBLE);
			}
			if(btnPtzLeft != null){
				btnPtzLeft.setVisibility(View.INVISIBLE);
			}
			if(btnPtzUp != null){
				btnPtzUp.setVisibility(View.INVISIBLE);
			}
			if(btnPtzRight != null){
				btnPtzRight.setVisibility(View.INVISIBLE);
			}
			bShowPtz = false;
		}
	}
	/**
	 * 初始化声音
	 */
	private void initSound(){
		// Plays one stream at a time on the music stream; key 1 holds the shutter sound.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
	}

	/**
	 * Plays at the music stream's current volume as a fraction of its maximum on both channels,
	 * for example 7 of 15 gives about 0.47, with priority 1 and normal rate.
	 */
	public void playSounds(int sound, int loop){
		AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnRatio = volumnCurrent/audioMaxVolumn;

		// Reloads the pool if the map was never built.
		if(spMap == null){
			initSound();
		}

		sp.play(spMap.get(sound), volumnRatio, volumnRatio ,1 ,loop ,1);
	}

	/**
	 * Monitor events toggle the landscape controls; portrait ignores them.
	 */
	@Override
	public void receiveMonitorInfo(int monId, int eventId, int pointCount) {

		if (nScreenMode == 2) {
			return;
		}
		if (bShowSetting == false) {
			btnMinLand.setVisibility(View.VISIBLE);
			pancel_headlive_land.setVisibility(View.VISIBLE);
			pancel_radiogroup_land.setVisibility(View.VISIBLE);
			bShowSetting = true;
		} else {
			btnMinLand.setVisibility(View.GONE);
			panel_bottomlive_land.setVisibility(View.GONE);
			pancel_radiogroup_land.setVisibility(View.GONE);
			bShowSetting = false;
		}
	}


	/**
	 * Returns the three handlers declared at field level; handler_stopTalk is not in the list.
	 */
	@Override
	public List<Handler> getHandlers() {
		List<Handler> handlers = new ArrayList<Handler>();
		handlers.add(handler);
		handlers.add(mMessageHandler);
		handlers.add(mHandler);
		return handlers;
	}
	

	/**
	 * Does nothing before InitProgressDlg has created the dialog.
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

	private void InitProgressDlg() {
		if (mRecordProgressDialog == null) {
			mRecordProgressDialog = new ProgressDialog(this);
		}
		mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mRecordProgressDialog.setIndeterminate(false);
		// Cancelable, so the user can close the spinner before the device answers.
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
	 * Resets the tick count and, unless the clock is already running, shows it and starts it from
	 * 00:00.
	 */
	private void TimerHandleStart() {
		if (chr_recording_timer == null)
			return;
		record_running_time = 0;
		if (isTimerRuning == false) {
			RecTimerShow();

			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			chr_recording_timer.start();
			isTimerRuning = true;
		}
	}
	
	/**
	 * Starts the clock back-dated by `sencond` seconds, so it resumes where it was; the tick count
	 * is left as it is.
	 */
	private void TimerHandleStartOnChange(final int sencond) {
		if (chr_recording_timer == null)
			return;

		if ((isTimerRuning == false) && (chr_recording_timer != null)) {
			RecTimerShow();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime() - (sencond * 1000L));
			chr_recording_timer.start();
			isTimerRuning = true;
		}
	}

	/**
	 * Stops the clock for a layout change without hiding it or clearing the tick count.
	 */
	private void TimerHandleStopOnChange() {
		if (chr_recording_timer == null)
			return;

		if ((isTimerRuning == true) && (chr_recording_timer != null)) {
			chr_recording_timer.stop();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			isTimerRuning = false;
		}
	}

	/**
	 * Full stop: hides and resets the clock when it is running, and clears the tick count in every
	 * case.
	 */
	private void TimerHandlerStop() {
		if (chr_recording_timer == null)
			return;

		if (isTimerRuning == true && chr_recording_timer != null) {
			HideTimerHide();
			chr_recording_timer.stop();
			chr_recording_timer.setBase(SystemClock.elapsedRealtime());
			isTimerRuning = false;
		}
		record_running_time = 0;
		
	}
	
	private void HideTimerHandler() {
		HideTimerHide();
	}

	/**
	 * Redraws whichever record button exists from mIsRecording; the idle icon has a night variant,
	 * the recording icon does not.
	 */
	private void notifyRecordingBtn() {
		if (mIsRecording) {
			if(btnRecord != null){
				btnRecord.setImageResource(R.drawable.pw_recording_new);
			}else if(btnRecordLand != null){
				btnRecordLand.setImageResource(R.drawable.pw_recording_new);
			}
		} else {
			if(btnRecord != null){
				int record_img = R.drawable.pw_record_new;
				if(AppUtils.getDarkModeStatus(mContext)){
					record_img = R.drawable.pw_record_new_night;
				}
				btnRecord.setImageResource(record_img);
			}else if(btnRecordLand != null){
				int record_img = R.drawable.pw_record_new;
				if(AppUtils.getDarkModeStatus(mContext)){
					record_img = R.drawable.pw_record_new_night;
				}
				btnRecordLand.setImageResource(record_img);
			}
		}
	}

	/**
	 * Starts the stream on a worker thread when the activity is resumed and both camera and device
	 * are listed, then copies ids, status and channel into the fields through refreshUi.
	 */
	private void StartCameraShow() {
		if(!isShow){
			return;
		}
		mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		
		if (mCamera == null || mDevice == null) {
			return;
		}

		Thread thread = new Thread(new Runnable() {
			public void run() {
				mCamera.startShow(mSelectedChannel, LyLivePetViewDs01NewActivity.this, MyCamera.AUDIORECORD_LIVEMODE);
			}
		});
		thread.start();

		refreshUi();
	}

	/**
	 * Asks the media scanner to index the new file.
	 */
	private void BroadcastSysNewPhoto(Context context, String filepath) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(filepath);
		Uri contentUri = Uri.fromFile(f);
		intent.setData(contentUri);
		context.sendBroadcast(intent);
	}

	/**
	 * Stops talk, listening and the stream on the selected channel; changeVideoQuality calls it
	 * before switching quality.
	 */
	private void StopVideoStream() {
		if (mCamera != null) {
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel, false, false);
			mCamera.stopShow(mSelectedChannel);
		}
	}
	/**
	 * Drops the camera and device and clears bNoNeedRoadCamera, so the next onResume runs the full
	 * reload.
	 */
	private void ResetLiveCamera() {
		if (mCamera != null) {
			bNoNeedRoadCamera = false;
			mCamera.unregisterIOTCListener(this);
			mCamera = null;
			mDevice = null;
		}
	}

    /**
     * Kept so onDestroy can unregister the callback.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * 监听网络状态变化，通过 mMessageHandler 通知
     */
    private void listenConnectChance() {
        // On API 21 and later, requests the default network. Availability becomes mMessageHandler
        // message 3 (saved-recording notice), and loss becomes a toast plus message 2 (save the
        // recording). The other callbacks only log, and errors go to CrashReport.
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService("connectivity");
                if (connectivityManager != null) {
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(),
                            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable网络在线");
                            // The work is handed to mMessageHandler, which runs on the main
                            // looper.
                            AppUtils.sendMessage(3, null, mMessageHandler);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost网络丢失");
                            AppToast.showWrong(LyLivePetViewDs01NewActivity.this, LangComm.getString("http_error_0"));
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

    @Override
    protected void onDestroy() {
        // Unregisters the network callback, then quits, which saves any recording and stops the
        // stream, and leaves EventBus.
        super.onDestroy();
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService("connectivity");
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    private void regEventBus() {
        // Subscribes this activity to EventBus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    //bus 消息传递
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Event 281 rebuilds the layout for the current orientation, 293 reloads after a network
        // change and 294 shows the spinner through message 108. Events 277 and 278 only read their
        // data, and 278 also sets bIsUiNeedUpdate.
        int nAction = event.getEvent();
        switch (nAction) {
            case 277:
                int v = (int) event.getData();
                break;

            case 278:
                boolean recodeOpen = (boolean) event.getData();
                bIsUiNeedUpdate = true;
                break;

            case 281:
                changeConfiguration(0);
                break;

            case 293:        //网络变化时，重连
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = 108;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Returns 1 after sending TTY request 8318 when a session is up, and 0 otherwise; the feed
     * button uses the result to decide on its toast.
     */
    private int feedSendFeed() {

        if (mCamera != null && mCamera.isSessionConnected()) {
            /* 发送自定义透传消息立即喂食命令 */
            mCamera.sendIOCtrl(0, 8318, AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
            return 1;
        }
        return 0;
    }


    /**
     * Checks a TTY reply from message 8319: it needs at least 12 bytes, copies a payload whose
     * size byte is at offset 4 from offset 8, and switches on the command byte at offset 10.
     */
    protected void DevHandle_ParseTTYCommand(byte[] data, DeviceInfo mDeviceInfo, MyCamera mCamera) {
        if (data == null || data.length < 12) {
            return;
        }
        byte type = data[0];

        byte ttyData[] = new byte[72];
        byte dataSize = data[4];
        MLog.e(TAG, "0226 ttyData[" + dataSize + "]");
        // The size must fit both the 72-byte buffer and the bytes after offset 8. Example: with 20
        // bytes, size 12 copies offsets 8 to 19, while size 13 is rejected.
        if (dataSize < 0 || dataSize > ttyData.length || dataSize > data.length - 8) {
            return;
        }
        System.arraycopy(data, 8, ttyData, 0, dataSize);

        byte cmd = data[10];
        byte status = data[11];
        switch (cmd) {
            // Command 15 needs 16 bytes for the little-endian int at offset 12 and ends with the
            // "complete" toast.
            case 15:
                if (data.length < 16) {
                    break;
                }
                int number = Packet.byteArrayToInt_Little(data, 12);
                ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("complete"));
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + number + "]\n datasize[" + data.length + "]");
                break;

            default:
                MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [] datasize[" + data.length + "]");
                break;
        }
    }
    //设置设备时区

    private int SetDeviceTimezoneVal(DeviceInfo mDeviceInfo, MyCamera camera, byte data[]) {
        // Converts the camera's GMT difference by integer division by 60 (480 gives 8, 90 gives 1)
        // and stores it in the device's TimezoneOffset unless it is 0. Without a camera it stores
        // and returns -1; without a device it returns -1 and stores nothing.
        if (mDeviceInfo == null) {
            return -1;
        }
        int current_timezone = -1;
        if (camera != null) {
            int num = camera.getGMTDiff() / 60;
            current_timezone = num;
        }
        if (current_timezone != 0) {
            mDeviceInfo.TimezoneOffset = current_timezone;
        }

        return current_timezone;
    }

    /**
     * Only logs the device time, computed from the value times 60,000.
     */
    private void UiSetDevDate(int devdate){
        AppLog.Loge("设备上的时间为：" + DateUtil.Dev_ShowDevDate(LyLivePetViewDs01NewActivity.this, devdate * 60 * 1000));
    }

    /**
     * 设备时区
     *
     * @param camera
     */

    private void GetTimezoneCheckIsSameValue(MyCamera camera) {
        // The phone offset in whole hours is getOffset in ms divided by 3,600,000 with truncation,
        // so +5:30 (19,800,000 ms) becomes 5. When it differs from the device value, the change
        // prompt is shown.
        int current_timezone = 0;
        if (camera != null) {
            int num = camera.getGMTDiff() / 60;
            current_timezone = num;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        int nDiffTime = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 3600000;
        if (nDiffTime != current_timezone) {
            View_ShowChangeTImezoneDialog(camera, nDiffTime);
        }
    }

    /**
     * 提示并修改设备时区
     */

    private void View_ShowChangeTImezoneDialog(final MyCamera camera, final int current_timezone) {
        // Confirming the prompt sends IO control 944; handler case 945 then repeats the audio
        // format request.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // No prompt is shown without a camera, when the device is not in the main list or its
        // mode is 0.
        if (camera == null || mDevice == null || mDevice.getDevMode() == 0) {
            return;
        }
        String strshow = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(LyLivePetViewDs01NewActivity.this, LangComm.getString("time_change_title"), strshow, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours times 3600 / 60, so 8 becomes 480 minutes.
                int timezone_unit = current_timezone * 3600 * 1 / 60;       //时区换算为分钟
                camera.sendIOCtrl(0, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, camera.getIsSupportTimeZone(), timezone_unit));
            }
        });
    }

    /**
     * Only msgId 67 does anything, showing a no-food toast.
     */
    private void Dev_RefreshFeedDataV2(int msgId, int devid, boolean isOnLine) {
        switch (msgId) {
            case 67:
                MLog.i(TAG, LangComm.getString("newFeeder_nofood"));
                ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("newFeeder_nofood"));//没有粮了，请补充
                break;
        }

    }


    /**
     * 讲话超时后停止讲话并恢复监听
     */
    private class RadioCacheThread extends Thread {
        /**
         * step starts at 100 and drops by 4 every 100 ms, so it goes below 0 on the 26th pass,
         * about 2.6 s. Then speaking turns into listening if it is still active, and the loop ends
         * either way.
         */
        int step = 100;
        private boolean mIsRunning = false;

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


    /**
     * Opens the device settings screen with this device's ids, status and credentials, after
     * storing 13 under "devmode" in the "SerInfo" preferences. The result returns to
     * onActivityResult with code 111.
     */
    private void Event_GotoDeviceInfoActy() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 13);

        Bundle b = new Bundle();
        b.putString("dev_uid", mDevice.UID);
        b.putString("dev_uuid", mDevice.UUID);
        b.putInt("camera_channel", mDevice.ChannelIndex);
        b.putString("dev_nickname", mDevice.NickName);
        b.putString("conn_status", mDevice.Status);
        b.putString("view_acc", mDevice.View_Account);
        b.putString("view_pwd", mDevice.View_Password);
        b.putBoolean("isInited", false);
        b.putString("petname", null);
        b.putString("ver", null);
        b.putInt("isupgrade", 0);
        b.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent in = new Intent();
        in.putExtras(b);
        in.setClass(this, DeviceInfoSettingActivity.class);
        startActivityForResult(in, 111);
    }


    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Leaving the screen saves any recording, marks the view hidden, stops audio and stream,
     * detaches the monitor and closes the record spinner.
     */
    protected void onPause() {
        super.onPause();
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

    protected void onResume() {
        super.onResume();
        // Icons are redrawn and any pending saved-recording notice is shown before the stream is
        // resumed.
        checkTalkState();
        showRecodeSaveDialog();
        /**
         * 设置继续自动连接
         */
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        isNeedSavePhoto = true;
        if (!isShow) {
            isShow = true;
        }

        // After the first resume, the existing camera is reattached: the audio format is
        // requested, listening or speaking resumes from the flags, and the monitor is attached and
        // registered again.
        if (bNoNeedRoadCamera && mCamera!=null && mCamera != null) {
            if (mCamera!= null) {
                LiveCheckAliveAndRestartShow();
                if (mIsListening) {
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                }
                if (mIsSpeaking) {
                    mCamera.startSpeaking(mSelectedChannel);
                }
                if (monitor != null) {
                    monitor.attachCamera(mCamera, mSelectedChannel);
                    monitor.registerMonitor(this);
                }
                progressbar_loading.setVisibility(View.VISIBLE);
            }
        } else {
            try {
                // On the first resume, or after ResetLiveCamera, a full reload runs; the flag is
                // set only if no exception was thrown, so a failure is retried on the next resume.
                Event_ReloadCamera();
                bNoNeedRoadCamera = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Permissions are applied after the layout exists, because they change view visibility.
        dealWithPermission();
    }

    /**
     * 显示是否保存录像dialog
     */
    private void showRecodeSaveDialog() {
        // Reads and clears the saved-recording flag for this UID; the dialog shows only when the
        // activity is not finishing.
        boolean needNotify = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + needNotify);
        if (needNotify && (!isFinishing())) {
            if (mSaveRecodeDialog != null && (!mSaveRecodeDialog.isShowing())) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 99 reattaches the monitor found in the current layout.
        if (requestCode == 99) {
            monitor = (Monitor) findViewById(R.id.monitor);
            monitor.setMaxZoom(3.f);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        } else if (requestCode == 111) {
            // From device settings, RESULT_OK (-1) with cmd 1 unbinds the device and with cmd 2
            // cancels the user's permission; result 1111 shows the guide again. intent.getExtras()
            // is read without a null check for RESULT_OK.
            switch (resultCode) {
                case -1:
                    int cmd = intent.getExtras().getInt("cmd", 0);
                    if (1 == cmd) {
                        Serv_DelDevWorker(ResultDataLogin.strUser,mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                    } else if (2 == cmd) {
                        AppLog.Loge("取消授权后，接收到");
                        Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }
                    break;
                case 1111:              //显示warning tips
                    showIndicateDialog();
                    break;
            }
        }
    }


    /*取消设备授权*/
    private void Serv_CancelPremissDevWorker(final String loginName, final String strDevid) {
        // Runs on a worker thread and needs the listed device and its device code. Success posts
        // EventBus event 276 with the UID and finishes the activity; failure shows an error toast.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.ownerCancelPremissionDev(mDevice.getDeviceCode(), loginName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        EventBus.getDefault().post(new EBFragment(276, mDevUID));
                        LyLivePetViewDs01NewActivity.this.finish();
                    }

                    @Override
                    public boolean onFail(int errno, String errstr) {
                        HttpToast.ToastDefault(LyLivePetViewDs01NewActivity.this, errno, errstr);
                        return false;
                    }
                });

            }
        }.start();
    }

    /**
     * Unbinds on a worker thread and reports through handler message 1011, with code 1000 on
     * success or the error number on failure.
     */
    private void Serv_DelDevWorker(final String loginName, final String devUid, final String platForm, final String token) {
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        sendMeg(1000, "");
                    }

                    @Override
                    public boolean onFail(int errno, String errstr) {
                        sendMeg(errno, errstr);
                        return false;
                    }

                    // Packs the result into message 1011, which SerHandlerUnbinddev handles on the
                    // main thread.
                    private void sendMeg(int errno, String errstr) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1011;
                        Bundle bb = new Bundle();
                        bb.putString("requestDevice", devUid);
                        bb.putInt("code", errno);
                        bb.putString("strmsg", errstr);
                        bb.putByteArray("data", null);
                        msg.setData(bb);
                        handler.sendMessage(msg);
                    }
                });

            }
        }.start();
    }


    /*服务器--解除绑定设备*/
    private void SerHandlerUnbinddev(Bundle bundle) {
        // Code 1000 posts event 276 and quits; any other code shows the unbind failure toast.
        int errno = bundle.getInt("code");
        if (errno == 1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            this.quit();
        } else {
            ToastView.centerShow(LyLivePetViewDs01NewActivity.this,LangComm.getString("unbind_failure"));
        }
    }


    private void ShowPtzImg() {
    }


    /*三方平台*/
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

    }


    @Override
    public void onCancel(Platform platform, int action) {

    }


    @Override
    public void onLongClick(UUID uuid) {
    }
}
