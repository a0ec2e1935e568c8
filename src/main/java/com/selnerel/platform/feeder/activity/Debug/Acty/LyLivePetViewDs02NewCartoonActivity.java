/*
 * Runs the live view of one camera device. It finds or builds the camera for the intent's UID,
 * attaches it to the Monitor view, and drives snapshots, recording, two-way audio, rocker pan,
 * feeding and quality changes. Camera callbacks post a Message to handler on the main looper; its
 * what is the device message type or result code, and the handler's switch updates status, flags
 * and views. mCamera and mDevice are re-read from shared lists in many methods. onPause saves and
 * stops the stream, onResume restores or reloads it, and quit tears down on a worker thread before
 * the handler finishes.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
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
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.DeviceInfoActivity;
import com.selnerel.platform.feeder.activity.DeviceInfoCompanionSettingActivity;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves several roles: the ViewSwitcher factory (makeView returns a plain TextView), the camera
 * callback target, the Monitor gesture target through receiveMonitorInfo, a share callback whose
 * methods are empty, and the click listener for the eight music images handled in onClick(View).
 */
public class LyLivePetViewDs02NewCartoonActivity extends BaseFatherActivity
        implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {
    /**
     * TAG labels MLog output. APP_CLASS_NAME is the BleSharedPre key that records whether the
     * first-run guide has been shown, so changing its text shows the guide once more.
     */
    private static String TAG = "LyLivePetViewDs02NewHorizontalScreenActivity";
    private static final String APP_CLASS_NAME = "LyLivePetViewDs02NewHorizontalScreenActivity";
    /**
     * These codes share handler's Message.what space with device message types and with the
     * session and channel result codes posted by the callbacks. A new code must not collide with a
     * value the switch already handles, such as 1 to 8 or 801.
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
    /**
     * Posted to handler when EventBus event 294 arrives; the handler then shows the loading
     * spinner unless the activity is finishing.
     */
    private static final int OPT_SHOW_PROGRESSBAR = 108;
    /**
     * Only mMessageHandler's switch uses this name, where it shows the no-permission toast. In
     * handler, the same value 1 is treated as a connection result code.
     */
    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;
    /**
     * These are the values changeVideoQuality sends as the quality byte of control type 800.
     * Reports read back from the device are wider: initStreamQuality treats 0 and 1 as high, 2 to
     * 4 as mid and 5 as low.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;
    /**
     * Payload of the control type 8360 request. It is also compared with byte 0 of the type 8361
     * reply, where only a START reply changes recording state.
     */
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;
    /**
     * REQUEST_CODE_CAMERA_DELDEV is the request code for both settings screens. onActivityResult
     * then compares the result code, not the request code, with REQUEST_CODE_CAMERA_DELDEV_GUIDE
     * to show the guide again.
     */
    private static final int REQUEST_CODE_ALBUM = 99;
    private static final int REQUEST_CODE_CAMERA_DELDEV = 111;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * receiveExtraInfo maps these extra-event types onto STS_CHANGE_EXTRA_INFO,
     * STS_MONITOR_PTZ_EVENT and STS_AUDIO_SUPPORT before posting.
     */
    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;
    /**
     * getFileNameWithTime chooses the IMG_ prefix and .jpg suffix for 2, and MP4_ with .mp4 for 1.
     */
    private static final int FILE_TYPE_IMG = 2;
    private static final int FILE_TYPE_MP4 = 1;
    /**
     * Rocker output is scaled into 0..200 horizontally and 0..100 vertically, and on release the
     * middle point 100, 50 is sent. Each middle value is half its total, and the pairs must stay
     * that way.
     */
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_X = 200;
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_Y = 100;
    private static final int LIGHT_PAN_MIDDDLE_X = 100;
    private static final int LIGHT_PAN_MIDDDLE_Y = 50;

    private static final int int_record_maxtime = 60;//录像存储的最大时间，秒
    private static final int int_record_maxtime_millsec = 60 * 60 * 1000;//录像存储的最大时间，毫秒
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;   // portrait: 竖屏，非全屏模式。
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;     //  land:   横屏， 全屏模式
    private static final int AUDIO_CACHE_TIME = 1000;//发送音频的缓存时间
    private static boolean isNeedSavePhoto;

    /**
     * Used only for the 500 ms delayed guide dialog; getHandlers returns it together with the
     * other three handlers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Key used to find the camera and device in AppContext1's lists, to name the per-device
     * Snapshot and Record folders, and to build the recodeSave_id_ preference key.
     */
    private String mDevUID;
    private String mDevUUID;
    private int mSelectedChannel;
    /**
     * Gate for StartCameraShow. onPause clears it and onResume sets it, so an 801 or 811 reply
     * that arrives while paused does not start the video.
     */
    private boolean isShow;
    /**
     * True while the quality panel is meant to be visible. Each tap reported by the Monitor
     * animates the panel the other way and flips this value.
     */
    private boolean showUi = true;
    /**
     * Several methods reassign this from AppContext1.CameraList. Some keep the old object when the
     * list has none; others assign the lookup result directly. The callbacks compare by identity
     * (mCamera == camera), so after a replacement any callbacks from the old object are ignored.
     */
    private MyCamera mCamera = null;
    private Monitor monitor;
    private DeviceInfo mDevice = null;
    private String mConnStatus = "";
    /**
     * Stays -1 until the first type 883 reply carries a byte 4 in the range 0..3.
     */
    private int mFilpMode = -1;
    private TextView tv_noPermission;
    /**
     * Recording and audio state shared by the buttons, the handler cases, the lifecycle methods
     * and the timer. Every path that sets mIsListening or mIsSpeaking to true sets the other to
     * false, so at most one audio direction is active.
     */
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private ProgressBar progressbar_loading;
    /**
     * SoundPool with one stream. spMap maps sound number 1 to the sample id loaded from
     * R.raw.camera4_wav1, which playSounds looks up.
     */
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    private int clickCount = 0;
    /**
     * When the first frame arrives, nCameraStatus becomes 1 and nProgres is checked.
     * setupViewInPortraitLayout sets nProgres to 1 if it is still 0, which makes firstFrameHandle
     * post STS_PROGRESBAR.
     */
    private int nCameraStatus = 0;
    private int nProgres = 0;

    private View pancel_quality;
    private Button btn_high_quality;
    private Button btn_mid_quality;
    private Button btn_low_quality;
    private View pancel_record_timer;
    private ImageView btn_more;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;
    private GifImageView gif_show_up, gif_show_down, gif_show_move;
    private GifImageView gif_new_feed,gif_rockerView;

    /**
     * isFirstHandle turns true on the first decoded frame or the first non-zero render flag;
     * toOpenVideo refuses to record until then.
     */
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;
    /**
     * Monitor size, measured once per layout build by the global layout listener and passed to
     * monitor.setScreenSize.
     */
    private int mMonitorWidth;
    private int mMonitorHeight;
    /**
     * mVideoFPS holds the latest frame rate from receiveFrameInfo. While it is 0, the loading
     * spinner stays up and rocker moves are not sent. mVideoWidth and mVideoHeight follow the size
     * of the last received frame.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private LinearLayout panel_bottomlive_land = null;

    private ImageView btn_image_video;//图片和视频的相册
    private LinearLayout pancel_picture_video;
    private View v_bottom;
    private View pancel_headlive_land;
    private LinearLayout pancel_radiogroup_land = null;
    private int nScreenMode = 0;  //1，竖向  2，横向
    private boolean bManualLand = false;
    /**
     * Cleared before each rebuild so the new Monitor is measured again; set once a non-zero size
     * has been passed on.
     */
    private boolean bisSetScreen = false;
    private ImageView btn_back;
    private View pancel_ctrl;
    private ImageView iv_new_camera;
    private ImageView iv_new_video;
    private ImageView iv_new_feed;
    private View ll_rockerView;
    private RockerView rockerView;

    private ImageView iv_new_talk;
    private ImageView iv_new_speak;
    /**
     * Stays -1 until a type 803 reply with byte 4 in the range 0..5 arrives. While it is -1,
     * changeVideoQuality sends nothing.
     */
    private int mVideoQuality = -1;
    /**
     * Set after the first type 883 reply, even one with an out-of-range value, so later replies
     * never change mFilpMode.
     */
    private boolean bisGetFilpMode = false;
    private View rl_noPermission;
    private int nExtraEventType = 0;

    /**
     * Time of the last finished or failed snapshot; snapClick ignores touches within 1000 ms of
     * it.
     */
    private long mLastSnapTime;
    /**
     * Any value other than 1 selects the device-side recording path through control type 8360,
     * whose start waits for the 8361 reply.
     */
    private int Record_type = 1;//1：手机端录像
    /**
     * STS_SNAPSHOT_SCANED is posted after a scan only when this is 0; onCreate sets it to 1.
     */
    private int Share_type = 1;
    private View view_deviceOffline;
    public DeviceInfo mDeviceInfo;
    /**
     * Spinner shown while a device-side record request waits for its reply; onPause dismisses it.
     */
    private ProgressDialog mRecordProgressDialog = null;
    private Chronometer chronometer;
    /**
     * isTimerRuning guards the chronometer: a second start does not move the base, and a second
     * stop does nothing.
     */
    private boolean isTimerRuning = false;
    /**
     * Counts chronometer ticks, roughly one per second; it is reset when the timer starts or
     * stops.
     */
    private int record_running_time = 0;
    /**
     * Reminder dialog created in onCreate; showRecodeSaveDialog shows it after a recording was
     * saved automatically.
     */
    public Dialog mSaveRecodeDialog;
    /**
     * Path of the latest phone recording. STS_RECORD_SCANED sends it to the media scanner and does
     * nothing while it is null.
     */
    private String lastRecordfile;

    /**
     * Receives codes from the network callback: 2, on network loss, saves any running recording;
     * 3, when a network is available, shows the auto-save reminder. Posting through this
     * main-looper handler moves that work from the callback thread onto the main thread.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPT_CAMCONNECTED: {
                    ToastView.centerShow(mContext,LangComm.getString("no_premission"));
                }
                break;
                case 2: {    // 网络丢失，保存录像
                    SaveRecord();
                }
                break;
                case 3: {
                    showRecodeSaveDialog();
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Central dispatcher on the main looper. msg.what is a device control type from
     * receiveIOCtrlData, a result code from receiveChannelInfo or receiveSessionInfo, or one of
     * this class's own codes. Message.getData returns an empty Bundle when none was set, so
     * channelindex is then 0 and data is null. A session result therefore passes case 2's channel
     * check while mSelectedChannel is 0.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int channelindex = bundle.getInt("avChannel");
            byte[] data = bundle.getByteArray("data");

            switch (msg.what) {
                case STS_CHANGE_CHANNEL_STREAMINFO:
                    // Hides the spinner only once frames flow; a report with 0 fps leaves it
                    // visible.
                    if (progressbar_loading != null && mVideoFPS > 0) {
                        progressbar_loading.setVisibility(View.GONE);
                    }
                    break;
                // Result code 1 shows the connecting text only while the session or the selected
                // channel is still down.
                case 1:
                    if (mCamera != null && (!mCamera.isSessionConnected()
                            || !mCamera.isChannelConnected(mSelectedChannel))) {
                        mConnStatus = LangComm.getString("connstus_connecting");
                    }
                    break;
                case 2:
                    // Result code 2 counts as online only when the session and the selected
                    // channel are both connected and the report is for that channel. It hides both
                    // the spinner and the offline overlay.
                    if (mCamera != null && mCamera.isSessionConnected() && channelindex == mSelectedChannel && mCamera.isChannelConnected(mSelectedChannel)) {
                        mConnStatus = LangComm.getString("online");
                        progressbar_loading.setVisibility(View.GONE);
                        view_deviceOffline.setVisibility(View.GONE);
                    }
                    break;
                // Result codes 3, 4, 5, 6 and 8 each set a status text and call StopRecord; 3, and
                // 6 when a camera exists, also show the spinner and the offline overlay. A phone
                // recording is stopped even though the channel is down, while a device recording
                // is left running.
                case 3:
                    mConnStatus = LangComm.getString("offline");
                    progressbar_loading.setVisibility(View.VISIBLE);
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
                    if (mCamera != null){
                        mConnStatus = LangComm.getString("dev_connect_fail");
                        progressbar_loading.setVisibility(View.VISIBLE);
                        view_deviceOffline.setVisibility(View.VISIBLE);
                    }
                    StopRecord();
                    break;

                case 8:
                    mConnStatus = LangComm.getString("dev_connect_fail");
                    StopRecord();
                    break;
                // Types 801 and 811 both start the video, subject to isShow.
                case 801:
                    StartCameraShow();
                    break;
                case 883:
                    // Byte 4 is read, so at least 5 bytes are needed. Example: a first reply with
                    // byte 4 = 2 sets mFilpMode to 2; one with 7 leaves it at -1 but still sets
                    // bisGetFilpMode.
                    if (data == null || data.length < 5) {
                        break;
                    }
                    byte byData8211 = data[4];
                    if (!bisGetFilpMode) {
                        if (byData8211 >= 0 && byData8211 <= 3) {
                            mFilpMode = byData8211;
                        }
                        bisGetFilpMode = true;
                    }
                    break;
                case 803:
                    // initStreamQuality runs even for a short payload, so the stored highlight is
                    // simply applied again. Example: byte 4 = 4 sets mVideoQuality to 4, which
                    // selects the mid button.
                    if (data != null && data.length >= 5) {
                        byte byData8231 = data[4];
                        if (byData8231 >= 0 && byData8231 <= 5) {
                            mVideoQuality = byData8231;
                        }
                    }
                    initStreamQuality();
                    break;
                case 811:
                    StartCameraShow();
                    break;
                case 929:
                    //设备返回的时区消息处理事件
                    AppLog.Loge("时区判断");
                    // The order matters. SetDeviceTimezoneVal stores the device offset in hours on
                    // mDevice, GetTimezoneCheckIsSameValue compares it with the phone and may ask
                    // to change it, and UiSetDevDate only logs.
                    SetDeviceTimezoneVal(mDevice, mCamera, data);
                    GetTimezoneCheckIsSameValue(mCamera);
                    if (mCamera != null) {
                        UiSetDevDate(mCamera.getGMTDiff());
                    }
                    break;
                case 945:
                    AppLog.Loge("时区修改成功");
                    // After type 945, LiveCheckAliveAndRestartShow re-reads the camera and sends
                    // the 810 request again.
                    LiveCheckAliveAndRestartShow();
                    break;
                case 1011:
                    // Message 1011 is posted by Serv_DelDevWorker's network callback; its bundle
                    // carries code 1000 on success.
                    SerHandlerUnbinddev(bundle);
                    break;
                case 8306: {
                    // The short at offset 86 covers bytes 86 and 87, hence the 88-byte minimum;
                    // both fields are little-endian. Only food types 66 and 67 are passed on, and
                    // Dev_RefreshFeedDataV2 shows a toast only for 67.
                    if (data == null || data.length < 88) {
                        break;
                    }
                    int nFoodType = Packet.byteArrayToInt_Little(data, 16);
                    short nUnitQty = Packet.byteArrayToShort_Little(data, 86);
                    if (nFoodType == 67 || nFoodType == 66) {
                        Dev_RefreshFeedDataV2(nFoodType, nUnitQty, true);
                    }
                    break;
                }
                case 8319:
                    // Passes the raw payload on; DevHandle_ParseTTYCommand does its own length
                    // checks.
                    DevHandle_ParseTTYCommand(bundle.getByteArray("data"), null, null);
                    break;
                case 8361:
                    byte[] byteSrcData = data;
                    // Byte 0 is the operation and byte 1 the result, so two bytes are required.
                    // Any reply sets isGetManualRecorderResp, so the 8 s fallback does nothing,
                    // and dismisses the spinner. Only a START reply changes more: result 0 flips
                    // mIsRecording and starts the timer, while 1, 2 and 3 show toasts. Example:
                    // the bytes 0, 0 turn a stopped state into recording. A STOP reply only
                    // dismisses the spinner.
                    if (byteSrcData == null || byteSrcData.length < 2) {
                        break;
                    }
                    int operation = byteSrcData[0];
                    int result = byteSrcData[1];
                    isGetManualRecorderResp = true;
                    showProgressDlg(false);
                    if (operation == ManualRecord_START) {// 手动录像响应
                        if (result == 0) {// 操作成功
                            mIsRecording = !mIsRecording;
                            if (iv_new_video != null) {
                                iv_new_video.setImageResource(R.drawable.ic_new_video_select);
                            }
                            TimerHandleStart();
                        } else if (result == 1) {//设备中没有SD卡
                            ToastView.bottomShow(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"),1);
                        } else if(result == 2){//超过最大录像
                            ToastView.bottomShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("Recording_time_exceeded"),1);
                        }else if(result == 3){
                            ToastView.bottomShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("Recording_time_exceeded"),1);
                        }
                    }
                    break;
                case OPT_SHOW_PROGRESSBAR:
                    // Skipped while finishing, so the spinner is not shown on a closing screen.
                    if (!isFinishing()){
                        if (null != progressbar_loading){
                            progressbar_loading.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case STS_AUDIO_CACHE:
                    // When the countdown value in arg1 reaches 0 or below, talking switches back
                    // to listening and the audio thread is stopped.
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
                case STS_RECORD_SCANED:
                    // Broadcasts a scan request for the last phone recording so media apps index
                    // it; nothing happens before a phone recording has set lastRecordfile.
                    if (lastRecordfile != null) {
                        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent1.setData(Uri.fromFile(new File(lastRecordfile)));
                        sendBroadcast(intent1);
                    }
                    break;
                case STS_QUIT_LIVEVIEW:
                    // Sent as the last step of quit's worker thread. It returns RESULT_OK with the
                    // device ids and channel, a null snapshot, and cmd taken from arg1, which quit
                    // leaves at 0. It then finishes with a slide-out animation.
                    Bundle bd = new Bundle();
                    bd.putString("dev_uuid", mDevUUID);
                    bd.putString("dev_uid", mDevUID);
                    bd.putByteArray("snapshot", null);
                    bd.putInt("camera_channel", mSelectedChannel);
                    bd.putInt("cmd", msg.arg1);
                    Intent mIntent = new Intent();
                    mIntent.putExtras(bd);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    overridePendingTransition(R.anim.push_in_no,
                            R.anim.push_right_out);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化画面 在当前界面不允许锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The launching intent must carry a DeviceInfo under mDeviceInfo, which is dereferenced a
        // few lines later, plus dev_uid and dev_uuid.
        Bundle bundle = getIntent().getExtras();
        setCanSwipeFinish(false);
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        // The dialog's only button dismisses it; showRecodeSaveDialog shows it later.
        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mSaveRecodeDialog && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });
        AppLog.Loge("设备为主人（1为主人，0为授权用户）："+mDeviceInfo.getIsOwner());

        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mSelectedChannel = 0;
        isShow = false;
        Record_type = 1;
        Share_type = 1;
        initValue();
        // The shared list is tried first. Only when it has no camera for this UID is one built and
        // connected from mDeviceInfo.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null) {
            AppLog.Loge("-----mCamera---为空");
            getCamera();
        }
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        listenConnectChance();
        InitProgressDlg();
        nScreenMode = 1;

        // Must run before LiveCheckAliveAndRestartShow, which makes progressbar_loading from this
        // layout visible.
        setupViewInPortraitLayout();
        LiveCheckAliveAndRestartShow();

        if (mCamera != null) {
            // Registered after the layout is set, so handler cases reached through callbacks find
            // their views bound.
            mCamera.registerIOTCListener(this);
        }
        initSound();
        regEventBus();

        // The flag is written before the guide is shown, so the guide appears once until that
        // preference is cleared, even if the screen closes during it.
        if (!BleSharedPre.getBoolean(LyLivePetViewDs02NewCartoonActivity.this, APP_CLASS_NAME, false)){
            BleSharedPre.putBoolean(LyLivePetViewDs02NewCartoonActivity.this, APP_CLASS_NAME, true);
            showIndicateDialog();
        }
    }

    private void getCamera() {
        // Connects with the account admin and the view password from mDeviceInfo on channel 0.
        // LastAudioMode 1 is the same value quit stores when listening.
        mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
        mCamera.setDevMode(mDeviceInfo.getDevMode());
        mCamera.connect(mDeviceInfo.getUID());
        mCamera.start(0, "admin", mDeviceInfo.getView_Password());
        mCamera.LastAudioMode = 1;
        // The audio-format request goes out here only if the session and channel are already up;
        // otherwise LiveCheckAliveAndRestartShow sends it later.
        if (mCamera != null) {
            if (mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            }
        }
    }

    private void showIndicateDialog(){
        // Runs 500 ms after being posted, when the layout set in onCreate is in place, so
        // findViewById can find the target views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> arrayList = new ArrayList<>();
                // Steps run in list order. The move and feed steps point at whichever of two
                // alternative views setupViewInPortraitLayout made visible, using the same
                // AppUtils flags for this UID. The first two steps both anchor on view_space and
                // differ only in text.
                arrayList.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showUp"), false));
                arrayList.add(new IndicateBean(findViewById(R.id.view_space), LangComm.getString("ly_showDown"), false));
                if (AppUtils.getShowClickMove(mContext,mDevUID)){
                    arrayList.add(new IndicateBean(findViewById(R.id.rockerView), LangComm.getString("ly_showMid"), false));
                }else {
                    arrayList.add(new IndicateBean(findViewById(R.id.gif_rockerView), LangComm.getString("ly_showMid"), false));
                }
                arrayList.add(new IndicateBean(findViewById(R.id.iv_new_camera), LangComm.getString("ly_snap"), false));
                arrayList.add(new IndicateBean(findViewById(R.id.iv_new_video), LangComm.getString("ly_record"), false));
                if (AppUtils.getShowClickFeedKey(mContext,mDevUID)){
                    arrayList.add(new IndicateBean(findViewById(R.id.iv_new_feed), LangComm.getString("ly_feed_dog"), false));
                }else {
                    arrayList.add(new IndicateBean(findViewById(R.id.gif_new_feed), LangComm.getString("ly_feed_dog"), false));
                }
                arrayList.add(new IndicateBean(findViewById(R.id.iv_new_speak), LangComm.getString("ly_quiet"), false));
                arrayList.add(new IndicateBean(findViewById(R.id.iv_new_talk), LangComm.getString("ly_talk"), false));
                arrayList.add(new IndicateBean(findViewById(R.id.btn_image_video), LangComm.getString("ly_picture_video"), true));
                arrayList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("ly_more"), true));
                IndicateLanscapeDialog.showIndicate(LyLivePetViewDs02NewCartoonActivity.this, arrayList, new IndicateLanscapeDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int position) {
                        // Steps 0, 1 and 2 each show one of the three GIFs and restart it with a
                        // loop count of 100; any later step hides all three.
                        if (position == 0){
                            gif_show_up.setVisibility(View.VISIBLE);
                            gif_show_down.setVisibility(View.GONE);
                            gif_show_move.setVisibility(View.GONE);
                            GifDrawable gifDrawable = (GifDrawable) gif_show_up.getDrawable();
                            gifDrawable.reset();
                            gifDrawable.setLoopCount(100);
                        }else if (position == 1){
                            gif_show_up.setVisibility(View.GONE);
                            gif_show_down.setVisibility(View.VISIBLE);
                            gif_show_move.setVisibility(View.GONE);
                            GifDrawable gifDrawable = (GifDrawable) gif_show_down.getDrawable();
                            gifDrawable.reset();
                            gifDrawable.setLoopCount(100);
                        }else if (position == 2){
                            gif_show_up.setVisibility(View.GONE);
                            gif_show_down.setVisibility(View.GONE);
                            gif_show_move.setVisibility(View.VISIBLE);
                            GifDrawable gifDrawable = (GifDrawable) gif_show_move.getDrawable();
                            gifDrawable.reset();
                            gifDrawable.setLoopCount(100);
                        }else {
                            gif_show_up.setVisibility(View.GONE);
                            gif_show_down.setVisibility(View.GONE);
                            gif_show_move.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void complete() {
                        // Called when the guide ends; hides all three GIFs.
                        gif_show_up.setVisibility(View.GONE);
                        gif_show_down.setVisibility(View.GONE);
                        gif_show_move.setVisibility(View.GONE);
                    }

                    @Override
                    public void showAfter(int position) {

                    }
                });
            }
        },500);
    }

    /**
     * 检测时区
     */
    private void checkUpdateTimeZone() {
        // Sends control type 928 only while the session is connected; onResume calls this for
        // owners only. Exceptions go to the crash reporter.
        try {
            if (mCamera != null) {
                if (mCamera.isSessionConnected()) {
                    mCamera.registerIOTCListener(this);
                    mCamera.sendIOCtrl(0, 928,
                            AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void initValue() {
        // bIsUiNeedUpdate is static, so clearing it here also clears the value every other
        // instance of this class sees.
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }

    /**
     * Reads the camera from the shared list again, so a replaced camera is picked up; a camera
     * that onCreate built because the list has none is kept. The spinner stays visible until
     * case 2 or a non-zero frame rate hides it.
     */
    private void LiveCheckAliveAndRestartShow() {
        MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (listCamera != null) {
            mCamera = listCamera;
        }
        if (mCamera != null) {
            // Shows the spinner before requesting the audio output format with type 810.
            // Exceptions from building or sending the request are reported and swallowed.
            progressbar_loading.setVisibility(View.VISIBLE);
            try {
                byte[] audioOutFormatReq = AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                        .parseContent();
                mCamera.sendIOCtrl(0, 810, audioOutFormatReq);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
    }

    //重连设备
    private void LiveDevReconnect() {
        // With no camera, getCamera builds one and the recursive call then takes the other branch,
        // so the recursion is one level deep. Otherwise the disconnect, connect and start calls
        // run on a new thread so the caller is not held up by them.
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
            } else {
                new Thread() {
                    public void run() {
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        // Credentials come from the first source that has both account and
                        // password: mDevice, then mDeviceInfo, then a fresh lookup of mDevice. If
                        // none has them the channel is not started, yet the 808, 816 and 810
                        // requests below are still sent.
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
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
        // SaveRecord runs first, so a running recording is closed and the save-reminder flag is
        // set before the stream stops. Clearing isShow keeps a late 801 or 811 reply from
        // restarting the video while paused. The audio flags are left as they are so onResume can
        // restore them.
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
        // The order is: time zone check for owners, audio icon refresh, any pending save reminder,
        // then either a reattach or a full reload. bNoNeedRoadCamera starts false, so the first
        // resume after onCreate takes the reload branch and sets it true. Later resumes restart
        // listening or talking if the flags say so and reattach the Monitor.
        if (null != mDeviceInfo){
            if (mDeviceInfo.getIsOwner() == 1){
                checkUpdateTimeZone();
            }
        }
        checkTalkState();
        showRecodeSaveDialog();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        isNeedSavePhoto = true;
        if (false == isShow) {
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
                        monitor.attachCamera(mCamera, mSelectedChannel, 2);
                        monitor.registerMonitor(this);
                    } catch (Exception e) {
                        AppLog.Loge("出现异常 monitor.attachCamera");
                        e.printStackTrace();
                    }
                }
                progressbar_loading.setVisibility(View.VISIBLE);
            }
        } else {
            Event_ReloadCamera();
            bNoNeedRoadCamera = true;
            }
    }


    /**
     * Used for EventBus event 293. It rebuilds the layout and requests the audio format again
     * without reconnecting, unlike Event_ReloadCamera.
     */
    private void Event_ReloadCameraByNetChange(){
        if (mCamera != null) {
            if (mCamera != null && mDevice != null) {
                nScreenMode = 1;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                LiveCheckAliveAndRestartShow();
            }
        }
    }




    /**
     * Rebuilds the layout, then reconnects unless the session is connected and the device is
     * marked online, or its status text equals the connecting text. In every case the audio format
     * is requested again.
     */
    private void Event_ReloadCamera() {
        if (mCamera != null) {
            if (mCamera != null && mDevice != null) {
                nScreenMode = 1;
                bisSetScreen = false;
                setupViewInPortraitLayout();
                if ((mCamera.isSessionConnected() && mDevice.Online) || mDevice.Status.equals(LangComm.getString("connstus_connecting"))) {
                } else {
                    LiveDevReconnect();
                }
                LiveCheckAliveAndRestartShow();
            }

        }
    }

    /**
     * Copies the ids from the camera, and the status and channel from mDevice; StartCameraShow
     * calls this only after checking that mDevice is not null.
     */
    private void refreshUi(){
        if (mCamera == null) return;
        mDevUID = mCamera.getUID();
        mDevUUID = mCamera.getUUID();
        mConnStatus = mDevice.Status;
        mSelectedChannel = mDevice.ChannelIndex;
        Record_type = 1;
        bIsUiNeedUpdate = false;
    }

    /**
     * setContentView replaces every view, so each view field is bound again here and each listener
     * is attached again. It is called from onCreate and from both reload paths.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.ly_comp_liveview_ds02_new_cartoon);
        LgqLogPlus.e("面包机。。");
        bManualLand = true;
        AppUtils.screenPorAndLandShow(this, true);

        monitor = (Monitor) getView(R.id.monitor);
        rl_noPermission = getView(R.id.rl_noPermission);
        tv_noPermission = (TextView)getView(R.id.tv_noPermission);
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
        gif_new_feed = (GifImageView) getView(R.id.gif_new_feed);
        gif_rockerView = (GifImageView) getView(R.id.gif_rockerView);

        // The feed control and the move control each show either a GIF hint or the real control,
        // chosen per UID by AppUtils. Tapping the hint marks it as seen and swaps in the real
        // control.
        if (AppUtils.getShowClickFeedKey(mContext,mDevUID)){
            gif_new_feed.setVisibility(View.GONE);
            iv_new_feed.setVisibility(View.VISIBLE);
        }else {
            gif_new_feed.setVisibility(View.VISIBLE);
            iv_new_feed.setVisibility(View.GONE);
        }
        gif_new_feed.setOnClickListener(gifFeedClickListener);

        if (AppUtils.getShowClickMove(mContext,mDevUID)){
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        }else {
            rockerView.setVisibility(View.GONE);
            gif_rockerView.setVisibility(View.VISIBLE);
        }
        gif_rockerView.setOnClickListener(gifRockerViewClickListener);


        ll_rockerView.setVisibility(View.VISIBLE);
        iv_new_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedPand();
            }
        });
        // While dragging, onStart sets setSendIOCtrlMaxSize to 7; onFinish sets it back to 20.
        if (rockerView != null) {
            rockerView.setOnDistanceLevelListener(new RockerView.OnDistanceLevelListener() {
                @Override
                public void onStart() {
                    AppLog.Loge("rockerView_start");
                    if (mCamera != null) {
                        mCamera.setSendIOCtrlMaxSize(7);
                    }
                }

                @Override
                public void onDistanceLevel(int level) {
                }

                @Override
                public void onDistanceXY(int mDistanceXWave, int mDistanceYWave, int mDistanceXWaveMax, int mDistanceYWaveMax) {
                    AppLog.Loge("rockerView_DistanceXY");
                    // No pan is sent until frames arrive, and the camera is re-read from the
                    // shared list on every move.
                    if (mVideoFPS == 0) return;
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (null == mCamera || !mCamera.isSessionConnected()) {
                        return;
                    }
                    // Multiply before dividing so integer division keeps precision. A wave of 30
                    // out of a max of 60 gives x = 30 * 200 / 60 = 100, the centre value sent on
                    // release, and goes out as is.
                    int x = mDistanceXWave * LIGHT_PAN_TOTLA_DISTAMCE_X / mDistanceXWaveMax;
                    int y = mDistanceYWave * LIGHT_PAN_TOTLA_DISTAMCE_Y / mDistanceYWaveMax;
                    MLog.i(TAG, "onDistanceXY x[" + mDistanceXWave + "]y[" + mDistanceYWave + "]sx[" + x + "]sy[" + y + "]");
                    // Sends only when more than 10 ms have passed since the last send. Example:
                    // moves at 1000, 1005 and 1012 ms send at 1000 and 1012. The first move always
                    // sends because lastLightPanTime starts at 0.
                    if (System.currentTimeMillis() - lastLightPanTime > 10) {
                        lastLightPanTime = System.currentTimeMillis();
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                                1, x, y));
                    }
                }

                @Override
                public void onFinish() {
                    AppLog.Loge("rockerView_Finish");
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (null == mCamera || !mCamera.isSessionConnected()) {
                        return;
                    }

                    // On release, the middle point goes out twice through sendIODirectCtrl. The
                    // limit is then set back to 20, and the point is sent once more through
                    // sendIOCtrl.
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                            1, LIGHT_PAN_MIDDDLE_X, LIGHT_PAN_MIDDDLE_Y));
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                            1, LIGHT_PAN_MIDDDLE_X, LIGHT_PAN_MIDDDLE_Y));
                    mCamera.setSendIOCtrlMaxSize(20);
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                            1, LIGHT_PAN_MIDDDLE_X, LIGHT_PAN_MIDDDLE_Y));
                }
            });
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        }
         btn_more.setOnClickListener(btnMoreOnClickListener);
         tv_noPermission.setText(LangComm.getString("no_premission"));
        iv_new_speak.setOnClickListener(btnquietOnClickListener);
        iv_new_talk.setOnClickListener(btntalkOnClickListener);
        iv_new_camera.setOnTouchListener(btnsnapOnTouchListener);
        iv_new_video.setOnClickListener(btnrecordOnClickListener);
        btn_image_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        chronometer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        btn_high_quality.setOnClickListener(btnHighQualityLandOnClickListener);
        btn_mid_quality.setOnClickListener(btnMidQualityLandOnClickListener);
        btn_low_quality.setOnClickListener(btnLowQualityLandOnClickListener);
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
        gif_show_up = (GifImageView)findViewById(R.id.gif_show_up);
        gif_show_down = (GifImageView)findViewById(R.id.gif_show_down);
        gif_show_move = (GifImageView)findViewById(R.id.gif_show_move);
        gif_show_up.setVisibility(View.INVISIBLE);
        gif_show_down.setVisibility(View.INVISIBLE);
        gif_show_move.setVisibility(View.INVISIBLE);

        // Brings the new views in line with the current state: timer hidden, record icon from
        // mIsRecording, audio icons from the two audio flags.
        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();
        // Only the first build moves nProgres from 0 to 1, which arms the first-frame message.
        if (!isProgressruning && nProgres == 0) {
            nProgres = 1;
        }
        // When the new Monitor can use a connected session, the 882 and 802 requests go out with
        // the channel index from mDevice, else from mDeviceInfo, else from a fresh lookup. The
        // Monitor is then detached before the attach below.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (listCamera != null) {
            mCamera = listCamera;
        }
        if (monitor != null && mCamera != null && mCamera.isSessionConnected()) {
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else {
                if (null != mDeviceInfo) {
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
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        // 初始化位置
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0F);
        ViewTreeObserver vto = monitor.getViewTreeObserver();
        // The layout listener stays registered but acts only until a non-zero size has been passed
        // to setScreenSize. A zero size on an early pass leaves bisSetScreen false, so a later
        // pass retries.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 视图布局完成后获取监控画面的尺寸
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    // 只需设置一次
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });

        // Attaches the Monitor to the current camera and channel, and registers this activity for
        // its gesture events in receiveMonitorInfo.
        monitor.attachCamera(mCamera, mSelectedChannel, 2);
        monitor.registerMonitor(this);
    }


    /**
     * requestEach emits one Permission per requested name, so grantedCount reaching strPer.length
     * (1 here) means every permission was granted. The count is reset on each call so repeated
     * taps do not add up. A denial shows one of two texts, depending on whether the system would
     * still show a rationale.
     */
    private void checkAudioPermission(){
        String [] strPer = new String []{Manifest.permission.RECORD_AUDIO};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted){
                    grantedCount++;
                    if (grantedCount == strPer.length){
                        talkToDev();
                    }
                }else if (permission.shouldShowRequestPermissionRationale){
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                }else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private int grantedCount = 0;

    private PermissionDialog mPermissionDialog = null;
    /**
     * The dialog is created once and reused. It is shown only when its inner dialog exists and is
     * not already showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    private void talkToDev(){
        toOpenRecode();
    }


    //------------------------------------------------------- * 说话 * ------------------------------------------------------------------------------------------------
    private void toOpenRecode(){
        // Toggles talking on the selected channel and does nothing without a connected channel.
        // Both branches stop listening first, passing mIsRecording. Stopping talk leaves both
        // audio directions off; starting it leaves only talking on.
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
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
            ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("dev_Talking"));
        }
    }
    //------------------------------------------------------- * 拍照 * ------------------------------------------------------------------------------------------------
    private boolean snapClick(View v, MotionEvent event){
        // Within 1000 ms of the last finished snapshot, every touch is consumed and only the icon
        // is reset. Returning true on ACTION_DOWN lets the view receive the matching ACTION_UP,
        // which takes the picture.
        if ((System.currentTimeMillis() - mLastSnapTime) < 1000) {
            if (iv_new_camera != null){
                AppUtils.getDarkModeStatus(mContext);
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (iv_new_camera !=  null){
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_select);
            }
            return true; // 防止不停触发

        } else if (action == MotionEvent.ACTION_UP) {
            if (iv_new_camera != null){
                AppUtils.getDarkModeStatus(mContext);
                iv_new_camera.setImageResource(R.drawable.ic_new_camera_unselect);
            }
            SnapShotToLocal();
            return false;
        } else {
            return false;
        }
    }

    private void SnapShotToLocal() {
        // Needs a connected channel and mounted external storage. The folders are created one
        // level at a time with mkdir, giving <root>Snapshot/<UID>/IMG_...jpg. A SecurityException
        // ends the call silently.
        if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel) && isSDCardValid()) {
            File bytes = new File(StorageDataUtils.storageFilePathQ());
            File Snapfilepath = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/"); // 保存的目录名为 Snapshot
            File Snapfile;
            Snapfile = new File(Snapfilepath.getAbsolutePath() + "/" + mDevUID);
            if (!bytes.exists()) {
                try {
                    bytes.mkdir();
                } catch (SecurityException e) {
                    return;
                }
            }
            if (!Snapfilepath.exists()) {
                try {
                    Snapfilepath.mkdir();
                } catch (SecurityException e) {
                    return;
                }
            }
            if (!Snapfile.exists()) {
                try {
                    Snapfile.mkdir();
                } catch (SecurityException e) {
                    return; // 防止插拔未格式化存储卡
                }
            }

            final String filePath = Snapfile.getAbsoluteFile() + "/" + getFileNameWithTime(FILE_TYPE_IMG);
            Bitmap terminalBmp = null;
            if (mCamera != null) {
                terminalBmp = mCamera.Snapshot(mSelectedChannel);
            }
            // A bitmap with zero or negative width or height counts as a failed snapshot.
            if (terminalBmp != null && (terminalBmp.getHeight() <= 0 || terminalBmp.getWidth() <= 0)) {
                terminalBmp = null;
            }
            // On success the sound and flash play and the scan runs. mLastSnapTime is set in the
            // scan callback, so the 1000 ms guard starts when the scan completes; on failure the
            // time is set at once.
            if (terminalBmp != null && saveImage(filePath, terminalBmp)) {
                playSounds(1, 0);
                PopSnapFlash.PopSnapFlash(this);

                MediaScannerConnection.scanFile(LyLivePetViewDs02NewCartoonActivity.this,
                        new String[]{filePath.toString()}, new String[]{"image/*"},
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                MLog.i("ExternalStorage", "Scanned " + path + ":");
                                MLog.i("ExternalStorage", "-> uri=" + uri);
                                BroadcastSysNewPhoto(LyLivePetViewDs02NewCartoonActivity.this, filePath);
                                if (Share_type == 0) {
                                    Message message = handler.obtainMessage();
                                    message.what = STS_SNAPSHOT_SCANED;
                                    handler.sendMessage(message);
                                }
                                mLastSnapTime = System.currentTimeMillis();
                            }
                        });
                ToastView.centerShow(this,LangComm.getString("take_pic"));
            } else {
                mLastSnapTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage();
                msg.what = STS_SNAPSHOT_FINISH;
                handler.sendMessage(msg);
                MLog.i("ExternalStorage", "Scanned error snap");
            }
        }
    }

    //------------------------------------------------------- * 录像  * ------------------------------------------------------------------------------------------------
    private void toOpenVideo(){
        // Recording needs the first frame and a connected channel. A phone start also needs
        // mounted storage and flips mIsRecording inside Handler_ReocrdAtPhone_Start; a device
        // start waits for the 8361 reply. Stopping flips the flag here for both paths. Example:
        // with Record_type 1, one tap flips to recording and starts the timer; the next tap stops
        // the file and timer, posts a media scan and flips the flag back.
        if (!isFirstHandle){
            return;
        }
        if (mCamera == null) return;
        if (!mCamera.isChannelConnected(mSelectedChannel)) return;
        if (!mIsRecording) {
            if (Record_type == 1) {
                if (isSDCardValid()) {
                    Handler_ReocrdAtPhone_Start();
                    TimerHandleStart();
                }
            } else {
                Handler_RecordAtDevice_Start();
            }
            ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("picture_take_picture"));
        } else {
            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
                TimerHandlerStop();
            } else {
                Handler_RecordAtDevice_Stop();
                TimerHandlerStop();
            }
            Message msg = handler.obtainMessage();
            msg.what = STS_RECORD_SCANED;
            handler.sendMessage(msg);
            if (iv_new_video != null){
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }

    /**
     * Stops only a recording that is running. A device recording is stopped only while the
     * channel is connected. It is used when the connection drops.
     */
    private void StopRecord(){
        if (!mIsRecording) {
            return;
        }
        if (mCamera == null) return;
        if (Record_type != 1 && !mCamera.isChannelConnected(mSelectedChannel)) return;
        if (Record_type == 1) {
            Handler_RecordAtPhone_Stop();
            TimerHandlerStop();
        } else {
            Handler_RecordAtDevice_Stop();
            TimerHandlerStop();
        }
        // The media scan, icon reset and flag flip follow for both paths, matching the stop branch
        // of toOpenVideo.
        Message msg = handler.obtainMessage();
        msg.what = STS_RECORD_SCANED;
        handler.sendMessage(msg);
        if (iv_new_video != null){
            AppUtils.getDarkModeStatus(mContext);
            iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
        }
        mIsRecording = !mIsRecording;
    }

    // 将视频质量按钮全部设为未选中
    private void setNonalQuality() {
        btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
    }

    //------------------------------------------------------- * 通话选中样式  * ------------------------------------------------------------------------------------------------
    private void checkTalkState(){
        // iv_new_speak follows mIsListening and iv_new_talk follows mIsSpeaking;
        // setupViewInPortraitLayout and onResume call this so the icons match the flags after a
        // rebuild.
        if (iv_new_speak != null){
            if (mIsListening){
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
            }else {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_unselect));
            }
        }
        if (iv_new_talk != null){
            if (mIsSpeaking){
                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_select));
            }else {
                AppUtils.getDarkModeStatus(mContext);
                iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
            }
        }

    }

    /**
     * Exceptions are reported and swallowed, so callers still go on to reset the timer, the icon
     * and the flag.
     */
    protected void Handler_RecordAtPhone_Stop() {
        try {
            if(mCamera != null){
                mCamera.StopRecordvideo();
            }
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);

        }
    }

    protected void Handler_RecordAtDevice_Start() {
        // Re-reads the camera and acts only with a connected session and channel. The spinner is
        // dismissed by the 8361 reply, or after 8000 ms by this runnable if no reply has set
        // isGetManualRecorderResp.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(ManualRecord_START));

            showProgressDlg(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isGetManualRecorderResp){
                        showProgressDlg(false);
                    }
                }
            },8000);
        }
    }

    protected void Handler_RecordAtDevice_Stop() {
        // Sends the stop request with no spinner and no wait; the caller resets the UI at once.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
            mCamera.sendIOCtrl(0, 8360, AVIOCTRLDEFs.SMsgAVIoctrlSetManulRecordReq.parseContent(ManualRecord_STOP));
        }

    }

    private boolean isGetManualRecorderResp = false;

    protected void Handler_ReocrdAtPhone_Start() {

        // Builds <root>Record/<UID>/MP4_...mp4 in the same way as the snapshot path.
        // StartRecordvideo runs on a new thread, while the flag and icon change at once without
        // waiting for it. lastRecordfile is kept for the later scan.
        File bytes = new File(StorageDataUtils.storageFilePathQ());
        File Recordfilepath = new File(StorageDataUtils.storageFilePathQ() + "Record/"); // 保存的目录名为 Record
        File Recordfile = new File(Recordfilepath.getAbsolutePath() + "/" + mDevUID);

        if (!bytes.exists()) {
            try {
                bytes.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!Recordfilepath.exists()) {
            try {
                Recordfilepath.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }
        if (!Recordfile.exists()) {
            try {
                Recordfile.mkdir();
            } catch (SecurityException e) {
                return;
            }
        }

        final String filePath = Recordfile.getAbsoluteFile() + "/" + getFileNameWithTime(FILE_TYPE_MP4);
        lastRecordfile = filePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCamera.StartRecordvideo(filePath, LyLivePetViewDs02NewCartoonActivity.this);
            }
        }).start();

        mCamera.startListening(mSelectedChannel, mIsListening, MyCamera.AUDIORECORD_LIVEMODE);
        mIsRecording = !mIsRecording;
        if (iv_new_video != null){
            iv_new_video.setImageResource(R.drawable.ic_new_video_select);
        }
    }

    /**
     * Inserts a MediaStore row that points at the file with a JPEG MIME type.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Delegates to AppUtils.saveImageToFile; its boolean chooses between the success and failure
     * branches of SnapShotToLocal.
     */
    private boolean saveImage(String fileName, Bitmap bmp) {
        return AppUtils.saveImageToFile(mContext, fileName, bmp);
    }

    /**
     * Builds a name from local time. Example: month 3, day 5 and 09:07:03 give
     * IMG_<year>0305_090703.jpg for an image. Milliseconds are read but not appended, so two calls
     * in the same second return the same name. An unknown type gets neither a prefix nor a suffix.
     */
    private static String getFileNameWithTime(int fileType) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，所以要加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int milliSecond = calendar.get(Calendar.MILLISECOND); // 毫秒

        StringBuffer sb = new StringBuffer();
        if (fileType == FILE_TYPE_IMG) {
            sb.append("IMG_");
        } else if (fileType == FILE_TYPE_MP4) {
            sb.append("MP4_");
        }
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
        if (min < 10)
            sb.append('0');
        sb.append(min);
        if (sec < 10)
            sb.append('0');
        sb.append(sec);

        if (fileType == FILE_TYPE_IMG) {
            sb.append(".jpg");
        } else if (fileType == FILE_TYPE_MP4) {
            sb.append(".mp4");
        }

        return sb.toString();
    }


    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only is rejected.
     */
    private static boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * SaveRecord runs on the caller's thread, so the reminder flag and UI reset happen first. The
     * rest runs on a new thread and ends by posting STS_QUIT_LIVEVIEW, so finish() happens on the
     * main looper after teardown. quit is reached from the back key, the back button, a successful
     * unbind and onDestroy.
     */
    private void quit() {
        SaveRecord();
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (bAudiocacheInit) {
                    if (audioThread.mIsRunning)
                        audioThread.stopThread();
                    if (monitor != null) {
                        monitor.deattachCamera();
                        monitor.unregisterMonitor(LyLivePetViewDs02NewCartoonActivity.this);
                    }
                }
                // LastAudioMode records 1 for listening, 2 for talking and 0 for neither. It is
                // stored on the camera object before audio is stopped, so it reflects the state at
                // exit.
                if (mCamera != null) {
                    if (mIsListening)
                        mCamera.LastAudioMode = 1;
                    else if (mIsSpeaking)
                        mCamera.LastAudioMode = 2;
                    else
                        mCamera.LastAudioMode = 0;

                    mCamera.unregisterIOTCListener(LyLivePetViewDs02NewCartoonActivity.this);
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.stopListening(mSelectedChannel);
                    mCamera.stopShow(mSelectedChannel);
                    Handler_RecordAtPhone_Stop();
                }

                resetValue();
                if (sp != null)
                    sp.release();
                Message msg = handler.obtainMessage();
                msg.what = STS_QUIT_LIVEVIEW;
                handler.sendMessage(msg);
            }
        }).start();
    }


    private void ResetLiveCamera() {
        if (mCamera != null) {
            bNoNeedRoadCamera = false;
            mCamera.unregisterIOTCListener(this);

            mCamera = null;
            mDevice = null;

        }

    }

    private void resetValue() {
        mIsRecording = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through quit, so the activity finishes only after teardown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * False means the next onResume does a full reload; onResume sets it to true, and onDestroy
     * sets it back to false.
     */
    private boolean bNoNeedRoadCamera = false;


    @Override
    public View makeView() {
        return new TextView(this);
    }

    /**
     * Marks that video has arrived, which enables recording through isFirstHandle. Once nProgres
     * is 1, it also posts STS_PROGRESBAR with channel 0.
     */
    public void firstFrameHandle() {
        if (nCameraStatus == 0) {
            nCameraStatus = 1;
        }
        if (nProgres == 1) {
            Bundle bd = new Bundle();
            bd.putInt("avChannel", 0);
            Message msg = handler.obtainMessage();
            msg.what = STS_PROGRESBAR;
            msg.setData(bd);
            handler.sendMessage(msg);

        }

        isFirstHandle = true;
    }

    //------------------------------------------------------- * 相册按钮 * ------------------------------------------------------------------------------------------------
    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Needs the device with a non-empty UID. The folders passed on use the same Snapshot/
            // and Record/ layout as the save paths, so the two must change together.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) {
                return;
            }
            String strPath = StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID;// 照片的存储地址
            File Snapfilepath = new File(strPath); // 保存的目录名为 Snapshot

            String strPathRecod = StorageDataUtils.storageFilePathQ() + "Record/" + mDevice.UID;// 录像的存储地址
            File Recordfilepath = new File(strPathRecod);
            String[] strFiles = Recordfilepath.list();
            Intent mIntent = new Intent(LyLivePetViewDs02NewCartoonActivity.this, GridVideoAndImageActivity.class);
            Bundle b = new Bundle();
            b.putString("record_path", Recordfilepath.getAbsolutePath());
            b.putString("dev_uuid", mDevice.UUID);
            b.putString("dev_uid", mDevice.UID);
            b.putString("dev_nickname", mDevice.NickName);
            b.putInt("camera_channel", mDevice.ChannelIndex);
            b.putString("view_acc", mDevice.View_Account);
            b.putString("view_pwd", mDevice.View_Password);
            b.putString("snap", mDevice.UID);
            b.putString("images_path", Snapfilepath.getAbsolutePath());
            AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + Snapfilepath.getAbsolutePath());
            mIntent.putExtras(b);
            startActivity(mIntent);
        }
    };

    private void StartCameraShow() {
        // Ignored while not shown. startShow runs on a new thread; refreshUi then copies the ids,
        // status and channel on the calling thread.
        if (!isShow)
            return;
        MyCamera listCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (listCamera != null) {
            mCamera = listCamera;
        }
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera != null && mDevice != null) {
            new Thread(new Runnable() {
                public void run() {
                    mCamera.startShow(mSelectedChannel, LyLivePetViewDs02NewCartoonActivity.this,
                            MyCamera.AUDIORECORD_LIVEMODE);
                }
            }).start();
            refreshUi();
        }

    }

    private void BroadcastSysNewPhoto(Context mContext, String file) {
        // Asks the media scanner to index the saved file; called from the callback of
        // MediaScannerConnection.scanFile.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(file)));
        mContext.sendBroadcast(intent);
    }


    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap stops when isDevNormalOffline returns true. Turning listening on stops
            // talking first; turning it off stops both directions, passing mIsRecording to
            // stopListening.
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    iv_new_speak.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_talk_select));
                    AppUtils.getDarkModeStatus(mContext);
                    iv_new_talk.setImageDrawable(getResources().getDrawable(R.drawable.ic_new_speak_unselect));
                    ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("dev_Listening"));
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

    View.OnClickListener gifRockerViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records for this UID that the move hint was used, then swaps the GIF for the real
            // rocker; setupViewInPortraitLayout reads the same flag on the next build.
            AppUtils.isShowClickMove(mContext,mDevUID);
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        }
    };

    View.OnClickListener gifFeedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the feed hint as used, swaps in the real button, and sends the feed command
            // in the same tap.
            AppUtils.isShowClickFeedKey(mContext,mDevUID);
            gif_new_feed.setVisibility(View.GONE);
            iv_new_feed.setVisibility(View.VISIBLE);
            sendFeedPand();
        }
    };

    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Talking starts only through checkAudioPermission, which calls talkToDev once
            // RECORD_AUDIO is granted.
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            checkAudioPermission();

        }
    };


    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A device that is offline consumes the touch, so snapClick never sees it.
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewCartoonActivity.this, mCamera, mDevice)) {
                return true;
            }
            return snapClick(v, event);
        }
    };
    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }
            toOpenVideo();
        }
    };
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }
    };

    private View.OnClickListener btnHighQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlights the chosen button and shows the spinner before the request. If
            // changeVideoQuality sends nothing (no session, unknown current quality or the same
            // quality), the spinner stays until a frame-rate report above 0 hides it.
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(OPT_LIVEQUALITY_HIGH);

        }
    };
    private View.OnClickListener btnMidQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            changeVideoQuality(OPT_LIVEQUALITY_MID);

        }
    };
    private View.OnClickListener btnLowQualityLandOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressbar_loading.setVisibility(View.VISIBLE);
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            changeVideoQuality(OPT_LIVEQUALITY_LOW);
        }
    };
    private void initStreamQuality() {
        // Returns early until the buttons exist. Example: a stored value of 4 selects mid; -1, or
        // any value above 5, changes nothing.
        if (btn_high_quality == null || btn_mid_quality == null || btn_low_quality == null) {
            return;
        }
        if (mVideoQuality == 5) {
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_select);
        } else if (mVideoQuality == 2
                || mVideoQuality == 3
                || mVideoQuality == 4) {
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        } else if (mVideoQuality == 1
                || mVideoQuality == 0) {
            btn_high_quality.setBackgroundResource(R.drawable.corners_pixels_select);
            btn_mid_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
            btn_low_quality.setBackgroundResource(R.drawable.corners_pixels_unselect);
        }
    }
    private void changeVideoQuality(int quality) {
        // Acts only with a connected session, a known current quality and a different target. It
        // saves any recording and stops audio and video, then sends type 800 with mDevice's
        // channel. Example: at quality 1, tapping low sends 5 and stores it.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (null == mCamera || !mCamera.isSessionConnected()) {
            return;
        }
        if (mVideoQuality != -1 && mVideoQuality != quality) {
            SaveRecord();
            StopVideoStream();
            mCamera.sendIOCtrl(0, 800,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(mDevice.ChannelIndex, (byte) quality));
            mVideoQuality = quality;
        }
    }
    private void StopVideoStream() {
        if (mCamera != null) {
            mCamera.stopSpeaking(mSelectedChannel);
            mCamera.stopListening(mSelectedChannel, false, false);
            mCamera.stopShow(mSelectedChannel);
        }

    }


    private void initSound() {
        // One stream on the music stream type. The sample loads asynchronously and its id is
        // stored under key 1.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<>();
        spMap.put(1, sp.load(this, R.raw.camera4_wav1, 1));
    }

    public void playSounds(int sound, int number) {
        // Plays at the media stream's current share of its maximum; for example, level 6 of 15
        // gives 0.4 on both channels. number is the loop count, so 0 plays once, and the rate is
        // 1.0. spMap is rebuilt if it is missing.
        AudioManager amange = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        float audioMaxVolume = amange.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前音量
        float audioCurrentVolume = amange.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = audioCurrentVolume / audioMaxVolume;
        if (spMap == null) {
            initSound();
        }
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1.0F);

    }


    /**
     * Countdown thread. step starts at 100 and drops by 4 every 100 ms, so it goes below 0 on the
     * 26th tick, about 2.6 s in (100 - 26 x 4 = -4); then, if talking, it switches to listening.
     * stopThread ends it early by clearing mIsRunning. An interrupted sleep skips that tick's
     * decrement.
     */
    private class RadioCacheThread extends Thread {

        private boolean mIsRunning = false;
        int step = 100;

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

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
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
            }
        }
    }
    /**
     * Time of the last rocker command sent through sendIOCtrl; onDistanceXY reads it to space out
     * sends.
     */
    private long lastLightPanTime = 0;

    @Override
    public void receiveMonitorInfo(int event_type, int arg1, int arg2) {
        MLog.i("==live==", "get from monior event_type[" + event_type + "] arg1[" + arg1 + "] arg2[" + arg2 + "]");
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        if (event_type == 1) {

            if (arg2 == 2) {

                if (mCamera == null || !mCamera.isSessionConnected())
                    return;
                mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                        4, 1, 500));
            } else if (arg2 == 1) {

                if (mCamera == null || !mCamera.isSessionConnected())
                    return;
                mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(
                        4, 2, 500));
            }

        } else if (event_type == 2) {
            if (nScreenMode == 2) {
                if (pancel_radiogroup_land != null) {
                    if (pancel_radiogroup_land.getVisibility() == View.INVISIBLE
                            || pancel_radiogroup_land.getVisibility() == View.GONE) {
                        pancel_radiogroup_land.setVisibility(View.VISIBLE);
                    } else {
                        pancel_radiogroup_land.setVisibility(View.GONE);
                    }
                }


            } else {
                if (showUi){
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                }else{
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                }
                showUi = !showUi;
            }
        } else {
            if (nScreenMode == 2) {
                MLog.i("==live==", "do nothing");

            } else {
                if (showUi){
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
                }else{
                    AnimationUtils.showAndHiddenAnimation(pancel_quality, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                }
                showUi = !showUi;
            }
        }
    }

    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mHandler);
        handlers.add(mMessageHandler);
        handlers.add(handler_stopTalk);
        return handlers;
    }


    protected void DevHandle_ParseTTYCommand(byte[] srcbuf, DeviceInfo devinfo, MyCamera objCamera)// 投食
    {
        // Needs 12 bytes because bytes 10 and 11 are read. Byte 4 is a signed length that must be
        // 0..72 and fit after offset 8; values above 127 read as negative and are rejected.
        // Example: 20 bytes with byte 4 = 8 copy bytes 8..15. The complete toast follows when byte
        // 10 is 15 and the int at offset 12 is present, which needs 16 bytes.
        if (srcbuf == null || srcbuf.length < 12)
            return;
        int srcbuflen = srcbuf.length;
        byte nDevonlively = srcbuf[0];
        byte nttyLen = srcbuf[4];
        byte Dat10ary[] = new byte[72];
        MLog.e(TAG, "0226 ttyData[" + nttyLen + "]");
        if (nttyLen < 0 || nttyLen > Dat10ary.length || 8 + nttyLen > srcbuflen)
            return;
        System.arraycopy(srcbuf, 8, Dat10ary, 0, nttyLen);

        byte nDatType10 = srcbuf[10];
        byte nDat11 = srcbuf[11];
        if (nDatType10 == 15 && srcbuflen >= 16) {
            int deviceIndex = Packet.byteArrayToInt_Little(srcbuf, 12);
            ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("complete"));
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [" + deviceIndex + "]\n" + " datasize[" + srcbuflen + "]");
        } else {
            MLog.i(TAG, "get TTY_CMD_SET_FEEDING_REQ [] datasize[" + srcbuflen + "]");
        }
    }

    private void Dev_RefreshFeedDataV2(int nFoodType, int nUnitQty,
                                       boolean bUpdUI) {
        // Only food type 67 shows a toast; type 66 passes the handler's check but produces nothing
        // here.
        if (nFoodType == 67) {
            MLog.i(TAG, LangComm.getString("newFeeder_nofood") );
            ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this,LangComm.getString("newFeeder_nofood"));
        }
    }




    private void Event_GotoDeviceInfoComLiveActy() {
        // Opens the companion settings for a result, passing the device fields and the full
        // mDeviceInfo. It uses mDevice as last resolved, unlike Event_GotoDeviceInfoActy, which
        // re-reads it and returns when it is absent. onActivityResult handles the reply.
        AppLog.Loge("点击更多设置");
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", mDevice.UID);
        bundle.putString("dev_uuid", mDevice.UUID);
        bundle.putInt("camera_channel", mDevice.ChannelIndex);
        bundle.putString("dev_nickname", mDevice.NickName);
        bundle.putString("conn_status", mDevice.Status);
        bundle.putString("view_acc", mDevice.View_Account);
        bundle.putString("view_pwd", mDevice.View_Password);
        bundle.putBoolean("isInited", false);
        bundle.putString("petname", null);
        bundle.putString("ver", null);
        bundle.putInt("isupgrade", 0);
        bundle.putSerializable("mDeviceInfo",mDeviceInfo);
        AppUtils.setOpriention(LyLivePetViewDs02NewCartoonActivity.this);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(LyLivePetViewDs02NewCartoonActivity.this, DeviceInfoCompanionSettingActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_DELDEV);
    }

    private void Event_GotoDeviceInfoActy() {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if(mDevice==null) return;
        SharedPreferUtil.setIntVal(getApplicationContext(), "devmode", "SerInfo", 15);
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", mDevice.UID);
        bundle.putString("dev_uuid", mDevice.UUID);
        bundle.putInt("camera_channel", mDevice.ChannelIndex);
        bundle.putString("dev_nickname", mDevice.NickName);
        bundle.putString("conn_status", mDevice.Status);
        bundle.putString("view_acc", mDevice.View_Account);
        bundle.putString("view_pwd", mDevice.View_Password);
        bundle.putBoolean("isInited", false);
        bundle.putString("petname", null);
        bundle.putString("ver", null);
        bundle.putInt("isupgrade", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(LyLivePetViewDs02NewCartoonActivity.this, DeviceInfoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_DELDEV);
    }
    private void Serv_CancelPremissDevWorker(final String ownerAccount, final String devUid) {
        // Runs on a new thread and needs the device and its device code. Success posts EventBus
        // event 276 with the UID and calls finish directly; failure shows an error toast.
        new Thread(){
            public void run(){
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null) return;
                if (AppUtils.IsNullString(mDevice.getDeviceCode())) return;

                DevBiz.ownerCancelPremissionDev(
                        mDevice.getDeviceCode(),
                        ownerAccount,
                        AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public boolean onFail(int code, String msg) {
                                HttpToast.ToastDefault(LyLivePetViewDs02NewCartoonActivity.this, code, msg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object result) {
                                EventBus.getDefault().post(new EBFragment(276, mDevUID));
                                finish();
                            }
                        });
            }
        }.start();
    }

    private void Serv_DelDevWorker(final String ownerAccount, final String devUid, final String platform, final String mPush) {
        // Runs on a new thread and needs the device and its device code. Both outcomes return to
        // the main looper as message 1011, with code 1000 for success or the failure code
        // otherwise, so that SerHandlerUnbinddev can decide.
        new Thread() {
            public void run() {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (mDevice == null) {
                    return;
                }

                if (AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    return;
                }
                DevBiz.SendReqUnBindDev(
                        mDevice.getDeviceCode(),
                        AppUtils.getUserToken(mContext),
                        new MyNetBack() {
                            private void sendMeg(int code, String msg) {
                                Message msg2send = handler.obtainMessage();
                                msg2send.what = 1011;
                                Bundle b = new Bundle();
                                b.putString("requestDevice", devUid);
                                b.putInt("code", code);
                                b.putString("strmsg", msg);
                                b.putByteArray("data", null);
                                msg2send.setData(b);
                                handler.sendMessage(msg2send);
                            }

                            @Override
                            public boolean onFail(int code, String msg) {
                                sendMeg(code, msg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object result) {
                                //设备已解绑
                                sendMeg(1000, "");

                            }
                        });
            }

        }.start();
    }
    private void SerHandlerUnbinddev(Bundle b) {
        // Code 1000 posts event 276 and leaves through quit; any other code shows the
        // unbind-failure toast.
        int code = b.getInt("code");
        if(code==1000) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
            quit();
        }else{
            ToastView.centerShow(this,LangComm.getString("unbind_failure"));
        }
    }

    private int feedSendFeed(){

        // Returns 1 when type 8318 was sent over a connected session, otherwise 0;
        // btnFeeddogOnClickListener shows the feeding toast only for 1.
        int isOnLive=0;
        if(mCamera!=null){
            if(mCamera.isSessionConnected()){
                mCamera.sendIOCtrl(0, 8318,
                        AVIOCTRLDEFs.SMsgAVIoctrlTtyDataReq.parseContentSetFeedJoy());
                isOnLive=1;
            }
        }
        return isOnLive;
    }

    //-------------------------------------------------------------- 喂食 --------------------------------------------------------------
    private void sendFeedPand(){
        // Sends command 2 directly after the offline check; the feeding toast shows whenever a
        // camera object exists.
        if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs02NewCartoonActivity.this, mCamera, mDevice)){
            return;
        }
        if(mCamera != null){
            mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(2, 0, 0));
            ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("feeding"));
        }
    }



    //-------------------------------------------------------------- 按钮的处理 --------------------------------------------------------------
    private View.OnClickListener btnFeeddogOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (feedSendFeed() > 0)
                ToastView.centerShow(LyLivePetViewDs02NewCartoonActivity.this,
                        LangComm.getString("feeding"));
        }
    };

    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event_GotoDeviceInfoComLiveActy();
        }
    };
    private View.OnClickListener imgMoreOldOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event_GotoDeviceInfoActy();
        }
    };
    private boolean bOpenMusicControl = false;
    private View.OnClickListener btnPanelMusicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each tap hides or shows the rocker and flips bOpenMusicControl.
            if (!bOpenMusicControl) {
                if (rockerView != null){
                    rockerView.setVisibility(View.GONE);
                }
                bOpenMusicControl = true;
            } else {
                if (rockerView != null){
                    rockerView.setVisibility(View.VISIBLE);
                }
                bOpenMusicControl = false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Maps the eight music images to indexes 1..8; any other view gives 0, and nothing is
        // sent.
        int nMusicIndex;
        switch (v.getId()) {
            case R.id.img_music1:
                nMusicIndex = 1;
                break;
            case R.id.img_music2:
                nMusicIndex = 2;
                break;
            case R.id.img_music3:
                nMusicIndex = 3;
                break;
            case R.id.img_music4:
                nMusicIndex = 4;
                break;
            case R.id.img_music5:
                nMusicIndex = 5;
                break;
            case R.id.img_music6:
                nMusicIndex = 6;
                break;
            case R.id.img_music7:
                nMusicIndex = 7;
                break;
            case R.id.img_music8:
                nMusicIndex = 8;
                break;
            default:
                nMusicIndex = 0;
                break;
        }
        if (nMusicIndex > 0 && nMusicIndex <= 8) {
            SetRobotSound(mCamera, nMusicIndex);
        }
    }

    private void SetRobotSound(Camera objCamera, int nMusicIndex) {
        // Sends the play request with IotCameraMethod.SET_CMD and the index; nothing is sent
        // without a camera.
        if (objCamera != null) {
            objCamera.sendIOCtrl(0, -2147483644,
                    IotCameraMethod.SMsgAVIoctrlRobotPlayMusicReq.parseContent(IotCameraMethod.SET_CMD, nMusicIndex));
        }
    }

    //-------------------------------------------------------------- eventbus --------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // The network callback is unregistered only if it was registered on API 21 or later, and
        // the field is cleared; teardown then goes through quit before EventBus is released.
        super.onDestroy();
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
        quit();
        bNoNeedRoadCamera = false;
        EventBus.getDefault().unregister(this);
    }
    private void showRecodeSaveDialog() {
        // Reads and clears the per-device flag that SaveRecord sets, so the reminder shows once
        // per auto-save. Nothing happens while finishing. The flag is cleared even if the dialog
        // is already showing.
        boolean isRecodeSaveInfo = SharedPreferUtil.getBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        AppLog.Loge("判断是否有视频已经自动保存，需要提示:" + isRecodeSaveInfo);
        if (isRecodeSaveInfo && !isFinishing()) {
            if (null != mSaveRecodeDialog && !mSaveRecodeDialog.isShowing()) {
                mSaveRecodeDialog.show();
            }
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", false);
        }
    }

    @Subscribe
    private void regEventBus() {//注册
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb) {
        switch (eb.getEvent()) {
            case 277:
                int nIotype = (Integer) eb.getData();
                break;
            case 278:
                boolean isLoginWin = (boolean) eb.getData();
                bIsUiNeedUpdate = true;
                break;
            case 293:
                Event_ReloadCameraByNetChange();
                break;
            case 294:
                Message msg = handler.obtainMessage();
                msg.what = OPT_SHOW_PROGRESSBAR;
                handler.sendMessage(msg);
                break;

        }
    }


    private int SetDeviceTimezoneVal(DeviceInfo devinfo, MyCamera objcamera, byte[] srcbuf) {
        // Treats the camera's GMT difference as minutes and stores whole hours on devinfo; for
        // example, 480 gives 8. A result of 0 is not stored, and without a camera -1 is stored.
        // Without devinfo nothing is stored and -1 is returned.
        int nTimeRet = -1;
        if (devinfo == null)
            return nTimeRet;

        if (objcamera != null)
            nTimeRet = objcamera.getGMTDiff() / 60;

        if (nTimeRet != 0) {
            devinfo.TimezoneOffset = nTimeRet;
        }

        return nTimeRet;
    }

    private void GetTimezoneCheckIsSameValue(MyCamera objcamera) {
        // Compares whole hours using integer division, so half-hour offsets are truncated. A phone
        // at +5:30 gives 19,800,000 / 3,600,000 = 5, and a device reporting 330 minutes gives 330
        // / 60 = 5, so no prompt appears. A null camera counts as 0.
        int nGMT = 0;
        int nNowZone = 0;
        if (objcamera != null)
            nGMT = objcamera.getGMTDiff();

        nGMT = nGMT / 60;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        nNowZone = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / (60 * 60 * 1000);

        AppLog.Loge("设备上的时区时间，是" + nGMT + "---当前的时间，是" + nNowZone);
        if (nNowZone != nGMT) {
            View_ShowChangeTImezoneDialog(objcamera, nNowZone);
        }
    }

    private void View_ShowChangeTImezoneDialog(final MyCamera objCamera, final int nNewTimezone) {
        // No prompt appears without the device or when its DevMode is 0. On confirm the hours are
        // converted with nNewTimezone x 3600 / 60, so 8 gives 480, and sent as type 944; the 945
        // reply triggers the recheck.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null)
            return;
        if (mDevice.getDevMode() == 0){
            return;
        }
        String same_timezone_tip = AppUtils.getTimeZoneNotifi(mContext, mDevice.DevMode);
        AppDialog.showTwoButton(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("time_change_title"), same_timezone_tip, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nNewTimezoneSecond = nNewTimezone * 3600 * 1 / 60;
                objCamera.sendIOCtrl(0, 944,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, objCamera.getIsSupportTimeZone(), nNewTimezoneSecond));
            }
        });

    }

    private void UiSetDevDate(int nGMT) {
        // Treats nGMT as minutes and converts it to milliseconds (480 gives 28,800,000) only to
        // log the device date.
        nGMT = nGMT * 60 * 1 * 1000;

        AppLog.Loge("设备上的时间为：" + DateUtil.Dev_ShowDevDate(LyLivePetViewDs02NewCartoonActivity.this, nGMT));
    }


    //-------------------------------------------------------------- 网络监控的处理 --------------------------------------------------------------
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * api 21+
     */
    private void listenConnectChance() {
        // Uses requestNetwork with a default request; the callback is kept in mNetworkCallback so
        // onDestroy can unregister it. onAvailable posts 3 (save reminder), and onLost shows a
        // toast and posts 2 (save recording) to mMessageHandler; the other callbacks only log.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//如果大于api21
                //注册一个监听连接状态的网络监听
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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
                            AppToast.showWrong(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("http_error_0"));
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
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onLongClick(UUID _uuid) {
    }
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }

    /**
     * Built once and reused; cancelable, so the user can dismiss it while a record request is
     * pending.
     */
    private void InitProgressDlg(){
        if(mRecordProgressDialog == null){
            mRecordProgressDialog = new ProgressDialog(this);
        }
        mRecordProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mRecordProgressDialog.setIndeterminate(false);
        mRecordProgressDialog.setCancelable(true);
    }

    private void showProgressDlg(boolean bYes){
        if(mRecordProgressDialog != null){
            if(bYes){
                mRecordProgressDialog.show();
            }else {
                mRecordProgressDialog.dismiss();
            }
        }
    }
    private void RecTimerShow(){
        if(pancel_record_timer != null){
            pancel_record_timer.setVisibility(View.VISIBLE);
        }
        if(chronometer != null){
            chronometer.setVisibility(View.VISIBLE);
        }
    }

    private void HideTimerHide(){
        if(pancel_record_timer != null){
            pancel_record_timer.setVisibility(View.GONE);
        }
        if(chronometer != null){
            chronometer.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the tick count on every call, but sets the base to now and starts only when not
     * already running, so the display counts from 00:00.
     */
    private void TimerHandleStart(){
        if (chronometer == null){
            return;
        }
        record_running_time = 0;
        if (!isTimerRuning){
             RecTimerShow();
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            isTimerRuning = true;
        }
    }

    /**
     * Back-dates the base by time seconds, so 90 shows 01:30; the 1000L keeps the product in long
     * arithmetic.
     */
    private void TimerHandleStartOnChange(int time){
        if (chronometer == null){
            return;
        }
        if (!isTimerRuning){
            if(chronometer != null) {
                RecTimerShow();
                chronometer.setBase(SystemClock.elapsedRealtime() - time * 1000L);
                chronometer.start();
                isTimerRuning = true;
            }
        }
    }

    /**
     * Stops and resets the base but leaves the timer visible and record_running_time unchanged.
     */
    private void TimerHandleStopOnChange(){
        if (chronometer == null){
            return;
        }
        if (isTimerRuning){
            if(chronometer != null){
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
    }

    /**
     * Hides, stops and resets the timer when it is running; the tick count is cleared either way.
     */
    private void TimerHandlerStop(){
        if (chronometer == null){
            return;
        }
        if (isTimerRuning){
            if(chronometer != null) {
                HideTimerHide();
                chronometer.stop();
                chronometer.setBase(SystemClock.elapsedRealtime());
                isTimerRuning = false;
            }
        }
        record_running_time = 0;
    }

    private void HideTimerHandler(){
        HideTimerHide();
    }


    /**
     * Sets the record icon from mIsRecording after a layout rebuild.
     */
    private void notifyRecordingBtn(){
        if (mIsRecording){
            if (iv_new_video != null){
                iv_new_video.setImageResource(R.drawable.ic_new_video_select);
            }
        }else {
            if (iv_new_video != null){
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
        }
    }

private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener = new Chronometer.OnChronometerTickListener() {
    // Runs on each chronometer tick; the parameter shadows the field. The limit check runs only
    // with a camera and the device marked online, so mDevice must not be null here.
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        record_running_time++;//录像时长+1秒

        if (mCamera != null && mDevice.Online) {
            if (chronometer != null) {
                // Fires once elapsed time passes 3,600,000 ms. The recording is then stopped, the
                // timer is stopped and hidden, and the record button icon is reset.
                if(SystemClock.elapsedRealtime() - chronometer.getBase() >int_record_maxtime_millsec ){
                    StopRecord();
                    chronometer.stop();
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    isTimerRuning = false;
                    HideTimerHide();
                    if (iv_new_video != null) {
                        AppUtils.getDarkModeStatus(mContext);
                        iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
                    }
                    //录像时长超过了上限，提示结束当前录像
                    ToastView.bottomShow(LyLivePetViewDs02NewCartoonActivity.this, LangComm.getString("Record_Completed"),0);
                }
            }
        }
    }
};

    /**
     * Does nothing unless recording. It sets the reminder flag first so showRecodeSaveDialog can
     * tell the user on the next resume or when a network returns. It then stops by Record_type,
     * resets the timer, posts the scan and flips the flag. It is called from onPause, quit,
     * network loss and quality changes.
     */
    private void SaveRecord() {
        if (mIsRecording) {
            // 录像保存提醒
            SharedPreferUtil.setBooleanVal(mContext, "recodeSave_id_" + mDevUID, "DevInfo", true);

            if (Record_type == 1) {
                Handler_RecordAtPhone_Stop();
            } else {
                Handler_RecordAtDevice_Stop();
            }
            TimerHandlerStop();
            Message msg = handler.obtainMessage();
            msg.what = STS_RECORD_SCANED;
            handler.sendMessage(msg);
            if (iv_new_video != null){
                AppUtils.getDarkModeStatus(mContext);
                iv_new_video.setImageResource(R.drawable.ic_new_video_unselect);
            }
            mIsRecording = !mIsRecording;
        }
    }
/**
 * Static, so every instance shares it: EventBus event 278 sets it, and initValue and refreshUi
 * clear it.
 */
public static boolean bIsUiNeedUpdate = false;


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
     * Message 1 disables the talk button and schedules message 2 after 1000 ms. Message 2 enables
     * the button again and, with a camera, switches from talking to listening and updates both
     * icons.
     */
    private Handler handler_stopTalk = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != iv_new_talk) {
                        iv_new_talk.setClickable(false);
                        handler_stopTalk.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 2:
                    if (null != iv_new_talk) {
                        iv_new_talk.setClickable(true);
                        if (mCamera != null) {
                            mCamera.stopSpeaking(mSelectedChannel);
                            mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                            mIsListening = true;
                            mIsSpeaking = false;
                            if (null != iv_new_speak) {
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
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera && avChannel == mSelectedChannel){
        }else{
            return;
        }
        //设备连接状态
        Bundle bd = new Bundle();
        bd.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bd);
        handler.sendMessage(msg);
    }
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int type, int data, int RenderflagPoint) {

        if (mCamera == camera && avChannel == mSelectedChannel){
        }else{
            return;
        }
        nExtraEventType = type;
        Bundle bd = new Bundle();
        bd.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        if (nExtraEventType == EXTRA_EVENT_FRAME_INFO) {
            msg.what = STS_CHANGE_EXTRA_INFO;
        } else if (nExtraEventType == EXTRA_EVENT_PTZ) {
            msg.what = STS_MONITOR_PTZ_EVENT;
        } else if (nExtraEventType == EXTRA_EVENT_AUDIO_SUPPORT) {
            msg.what = STS_AUDIO_SUPPORT;
        }
        msg.setData(bd);
        handler.sendMessage(msg);
        if (RenderflagPoint != 0) {
            if (false == isFirstHandle) {
                firstFrameHandle();
            }
        }

    }
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
        if (mCamera == camera && avChannel == mSelectedChannel) {
        } else {
            return;
        }
        mVideoFPS = frameRate;

        Bundle bd = new Bundle();
        bd.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
        msg.setData(bd);
        handler.sendMessage(msg);

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

        if (mCamera == camera && avChannel == mSelectedChannel) {
        } else {
            return;
        }
        if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
            mVideoWidth = bmp.getWidth();
            mVideoHeight = bmp.getHeight();
        }

        if (false == isFirstHandle) {
            firstFrameHandle();
        }

    }
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera == camera) {

        } else {
            return;
        }

        Bundle bd = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bd);
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppUtils.setOpriention(LyLivePetViewDs02NewCartoonActivity.this);
        if(REQUEST_CODE_CAMERA_DELDEV == requestCode){
            switch (resultCode) {
                case RESULT_OK:

                    int nIndex = data.getExtras().getInt("cmd");
                    if(1 == nIndex) { // 删除设备
                        Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                    }else if(2 ==nIndex){   //  取消授权
                        AppLog.Loge("取消授权后，接收到");
                        Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                    }
                    break;
                case REQUEST_CODE_CAMERA_DELDEV_GUIDE:
                    showIndicateDialog();
                    break;

                default:
                    break;
            }
        }
    }


}
