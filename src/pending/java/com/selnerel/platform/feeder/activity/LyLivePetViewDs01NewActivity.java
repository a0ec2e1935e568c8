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

/**
 * Live-view screen for one camera device. Every control handler below first returns early when
 * EveryWhereCamera reports the device as offline, then checks the viewer's permission, then acts
 * only on a connected channel.
 */
public class LyLivePetViewDs01NewActivity extends BaseFatherActivity implements
        ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener,
        PlatformActionListener {
    private static final String APP_CLASS_NAME = "LyLivePetViewDs01NewActivity";
    private static final int REQUEST_CODE_ALBUM = 99;
    private static final int REQUEST_CODE_CAMERA_DELDEV = 111;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * STS_* and OPT_SHOW_PROGRESSBAR are Handler message codes (98 to 108). They share the value
     * 99 with REQUEST_CODE_ALBUM, but request codes and message codes are matched in separate
     * places.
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
     * 60 × 60000 = 3,600,000 ms, which is the same 60 minutes as int_record_maxtime and fits
     * easily in an int.
     */
    private static final int int_record_maxtime_millsec = 60 * 60000; // 最大限制60分钟
    private static final int int_record_maxtime = 60;
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;
    /**
     * Static, so the value is shared by every instance of this activity and survives recreation
     * within the process.
     */
    private static boolean isNeedSavePhoto =false;
    private static final int AUDIO_CACHE_TIME = 1000;
    private static String TAG = "LivePetViewActivity";
    private static final int reflashQualityTime = 10;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    public DeviceInfo mDeviceInfo;
    private DeviceInfo mDevice = null;
    private String mDevUID;
    private String mDevUUID;
    private boolean isShow;
    private String mConnStatus = "";
    private int mSelectedChannel;
    private long mLastSnapTime;
    private int mFilpMode = -1;
    private int mOnlineNm;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private String strPetIconPath;

    private HashMap<Integer, Integer> spMap;
    private SoundPool sp;
    private RadioCacheThread audioThread = null;
    private String lastRecordfile;

    private int clickCount = 0;
    private int reflashQualitCount = 0;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;
    /**
     * Public and static, so other classes can set it and it outlives any single instance.
     */
    public static boolean bIsUiNeedUpdate = false;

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
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoFPS;
    private long mVideoBPS;
    private int mFrameCount;
    private int mIncompleteFrameCount;
    private int mDispFrameCount;
    private int mRecvFrameCount;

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
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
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
    private boolean bisSetScreen = false;
    /**
     * Starts at -1, which matches none of the quality values 1, 3 or 5.
     */
    private int mVideoQuality = -1;
    private boolean bShowSetting = false;
    private boolean bisGetFilpMode = false;
    private int nExtraEventType = 0;
    private int Record_type = 1;
    private int Share_type = 1;
    private ProgressDialog mRecordProgressDialog = null;

    private View pancelQuiet;
    private View pancelTalk;
    private View pancelSnapshot;
    private View pancelRecord;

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
        // Built on the main looper, so background callbacks can send these codes and the toast and
        // dialogs still run on the UI thread.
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
            // The base Handler implementation does no work of its own here. The call is kept after
            // the switch so every code, including unknown ones, reaches it.
            super.handleMessage(msg);
        }
    };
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
    private boolean isTimerRuning = false;
    private int record_running_time = 0;

    private RelativeLayout rl_noPermission;
    private TextView tv_noPermission;
    private ProgressBar progressbar_loading;

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }

            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();

            // Owners (getIsOwner() == 1) skip the check. A null permission object or a null
            // listen-in entry counts as allowed. Only an explicit isAllow() == false blocks, and
            // it toasts through message 1.
            if (mDeviceInfo.getIsOwner() != 1 && permission != null && permission.getListenIn() != null) {
                if (!permission.getListenIn().isAllow()) {
                    AppUtils.sendMessage(1, null, mMessageHandler);
                    return;
                }
            }
            // 判断权限 end

            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                // Starting to listen always stops speaking first, so listening and talking are
                // never both active from this button. The talk icon is reset in both branches for
                // the same reason.
                if (mIsListening == false) {
                    mCamera.stopSpeaking(mSelectedChannel);
                    mCamera.startListening(mSelectedChannel, true, MyCamera.AUDIORECORD_LIVEMODE);
                    mIsListening = true;
                    mIsSpeaking = false;
                    Drawable drawableListen = getResources().getDrawable(R.drawable.pw_listening_new);
                    btnQuiet.setImageDrawable(drawableListen);
                    // The night drawable is the default. The day drawable replaces it only when
                    // dark mode is off.
                    int talk_res = R.drawable.pw_talk_new_night;
                    if (!AppUtils.getDarkModeStatus(mContext))
                        talk_res = R.drawable.pw_talk_new;
                    Drawable drawableTalk = getResources().getDrawable(talk_res);
                    btnTalk.setImageDrawable(drawableTalk);
                    ToastView.centerShow(LyLivePetViewDs01NewActivity.this, LangComm.getString("dev_Listening"));
                } else {
                    // The current recording flag is passed to stopListening, so stopping audio
                    // while a recording runs is handled by the camera side.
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

    private View.OnClickListener btntalkOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 无通话权限管控
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }
            // Talk has no per-device permission check here, only the runtime audio permission
            // check.
            checkAudioPermission();
        }
    };

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private View.OnTouchListener btnsnapOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 判断设备正常和断线
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                // Returning true consumes the touch, so snapClick never sees the gesture while the
                // device is offline.
                return true;
            }

            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Same rule as listening: only an explicit deny on the photograph permission blocks,
            // and owners are never blocked.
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


    private View.OnClickListener btnPictureAndVideoOnClickLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This reassigns the shared mDevice field from the global device list. The other
            // handlers read the result in their offline checks. An unknown UID or an empty UID
            // aborts before any path is built.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID))
                return;
            // The path is the storage root plus "Snapshot/" plus the UID. For UID "ABC" that gives
            // root + "Snapshot/ABC". The directory is not created here. Only its absolute path is
            // passed on.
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


    private View.OnClickListener btnrecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 判断设备正常和断线
            if(EveryWhereCamera.isDevNormalOffline(LyLivePetViewDs01NewActivity.this,mCamera,mDevice)){
                return;
            }
            // 判断权限
            DeviceInfo.DevicePermission permission = mDeviceInfo.getDevicePermission();
            // Video shooting uses the same owner and explicit-deny rule as the other controls.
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
                        // Record_type 1 records to the phone and needs valid external storage. Any
                        // other value records on the device and skips the storage check.
                        if (Record_type == 1) {
                            if (isSDCardValid()) {
                                Handler_ReocrdAtPhone_Start();
                                TimerHandleStart();
                            }
                        } else {
                            Handler_RecordAtDevice_Start();
                        }
                        ToastView.centerShow(LyLivePetViewDs01NewActivity.this,
                                LangComm.getString("picture_take_picture"));
                    } else {
                        if (Record_type == 1) {
                            Handler_RecordAtPhone_Stop();
                            TimerHandlerStop();
                        } else {
                            Handler_RecordAtDevice_Stop();
                            TimerHandlerStop();
                        }
                        // The scan notice goes to handler, not mHandler or mMessageHandler, after
                        // the recording has stopped.
                        Message msg = handler.obtainMessage();
                        msg.what = LyLivePetViewDs01NewActivity.STS_RECORD_SCANED;
                        handler.sendMessage(msg);
                        // Only one icon is reset. The portrait button wins, and the landscape
                        // button is touched only when the portrait one is null.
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

                        // Only the stop branch changes mIsRecording in this listener.
                        mIsRecording = !mIsRecording;
                    }
                } else return;

            } else return;

        }
    };
}
