package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;

public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory,
        IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {

    private static String TAG = "LyComLivePetView2NewActivity";

    // 摄像头
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int mSelectedChannel;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private ImageView btnQuiet;
    private ImageView btnTalk;

    /**
     * Starts at 0. runnableDelayConnectDev sets it to 1.
     */
    private int mIsDevConnected = 0;

    private long HEART_BEAT_RATE_DEFULT = 1000;
    /**
     * The main looper is used, so the heartbeat runnables run on the UI thread and can update
     * views.
     */
    private Handler mHandler_heartBeat = new Handler(Looper.getMainLooper()) {
    };

    private boolean isGetSignal = false;
    /**
     * Delay in milliseconds between heartBeatRunnable checks: 20 s.
     */
    private long HEART_BEAT_RATE_CHECK = 20 * 1000;
    private int failCount = 0;

    /**
     * Runs every 20 s on the main looper and always reposts itself, so it keeps running until it
     * is removed from mHandler_heartBeat. failCount counts consecutive checks in which isGetSignal
     * was false and is reset to 0 on the first check where it is true.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (isGetSignal) {
                failCount = 0;//重置失败次数
            } else {
                failCount++;
                // A new signal request goes out only after a failed check; a check that already
                // has a signal sends nothing.
                getDevWifiSignal();
            }
            AppLog.Loge("获取信号强度，失败的次数：" + failCount);
            // 20 * 1000 ms, so with no signal, failCount reaches 3 after about one minute.
            mHandler_heartBeat.postDelayed(this, HEART_BEAT_RATE_CHECK);
        }
    };

    Handler mHandler_sendNext = new Handler(Looper.getMainLooper());

    /**
     * Starts at -1. okListener compares its absolute value with 80, so -1 and anything down to -80
     * take the first branch.
     */
    private int wifiSignalLevel = -1;
    boolean shouldShow_Good = false;
    boolean shouldShow_Less = false;

    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a level of -85, abs gives 85 and both flags are cleared. With -60, only
            // shouldShow_Good is cleared. The dialog is dismissed either way.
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
     * mIsDevConnected is set to 1 before the reconnect starts, so any code that checks it during
     * LiveDevReconnect already sees 1.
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

    private int LiveDevReconnect_running = 0;
    private int LiveDevReconnectWakeup_running = 0;
    private boolean bNoNeedRoadCamera = false;

    private boolean mIsFirstShowBitmap = false;
    private boolean mIsShowMotorPanel = true;
    //====================================控制方向相关=========================================

    boolean isSend = false;
    int direction = 0;
    int oldDirection = -1;
    float centerX = 0;
    float centerY = 0;

    //====================================控制方向相关=========================================

    private View.OnClickListener btnquietOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (EveryWhereCamera.isDevNormalOffline(LyComLivePetView2NewCartoonActivity.this, mCamera, mDevice)) {
                return;
            }

            setVisiableBubble(false);

            if (mCamera != null && mCamera.isChannelConnected(mSelectedChannel)) {
                if (!mIsListening) {
                    // Speaking is stopped first, so listening never starts while talking is
                    // active. Both flags are then set together, leaving mIsSpeaking false.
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
                    // mIsRecording is passed on so stopping the audio follows whether a recording
                    // is running.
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
    private final int PERMISSION_RECORDMIC_REQUEST_CODE;
    private final int PERMISSION_WRITESDCARD_REQUEST_CODE;
    private View.OnClickListener btntalkOnClickListener;
    private int grantedCount;
    private PermissionDialog mPermissionDialog;
    private View.OnTouchListener btnsnapOnTouchListener;
    private View.OnClickListener btnrecordOnClickListener;
    private View.OnClickListener btnBack2MainOnClickListener;
    int lastx;
    int lasty;
    private View.OnClickListener btnLiveModeChangeOnClickListener;
    private View.OnClickListener btnHighQualityLandOnClickListener;
    private View.OnClickListener btnMidQualityLandOnClickListener;
    private View.OnClickListener btnLowQualityLandOnClickListener;
    private View.OnClickListener btnPictureAndVideoOnClickLinstener;
    private boolean bOpenMusicControl;
    private View.OnClickListener btnPanelMusicOnClickListener;
    private boolean isGetManualRecorderResp;
    private long mlastReceiveFrameInfo;
    private Handler handler_stopTalk;
    private View.OnClickListener imgAlbumOnClickListener;
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener;
    private boolean mThCheckDevAlive_Working;
    private int CHECKDEVONLINE_TIME;
    private long lastLightPanTime;
    private View.OnClickListener imgMoreOnClickListner;
    private View.OnClickListener imgMoreOldOnClickListner;
    private int Record_type;
    private ManageDevJson delDevjson;
    private boolean isPlayingRobotSound;
    private final int MaxValue;
    private long lastPressTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    float[] accelerometerValues;
    float[] magneticValues;
    SensorEventListener sensorManageListener;
    private final int degreeDefult;
    private final int PACE_degree;
    private int lastDegree;
    private final int MaxValue_Fm;
    private final int PACE;
    View.OnClickListener gifRockerViewClickListener;
    View.OnClickListener gifFeedClickListener;

}
