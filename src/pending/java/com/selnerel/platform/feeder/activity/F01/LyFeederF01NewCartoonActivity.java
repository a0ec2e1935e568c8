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

/*
 * Activity that drives a pet feeder's live camera view, recording, audio and feeding controls.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements
        IRegisterIOTCListener, MRegisterMonitiorListener {
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    /**
     * Static, so one value is shared by every instance and outlives a recreated activity.
     */
    public static boolean bIsUiNeedUpdate;
    private ImageView iv_feed_byhand, btn_more;
    private ImageButton btn_back;
    private LinearLayout pancelFeedFood;
    private ImageButton btnFeedFood;

    private String lastRecordfile;
    private static final int reflashQualityTime = 10;

    private static final int MAX_WEIGHT_COUNT = 39;
    /**
     * Static like bIsUiNeedUpdate: a value set by one instance is still there for the next.
     */
    private static boolean isNeedSavePhoto = false;

    private static final int REQUEST_CODE_ALBUM = 99;

    private LinearLayout pancel_record_timer;
    private boolean isTimerRuning = false;
    boolean ifpzl;
    private boolean isShow;
    private int record_running_time = 0;
    private Chronometer chr_recording_timer;
    private ProgressBar progressbar_loading;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private static final int int_record_maxtime_millsec = 60 * 60 * 1000;
    /**
     * Holds 60 as a bare count with no unit conversion, unlike the millisecond value above.
     */
    private static final int int_record_maxtime = 60;

    private ImageView bgimg;
    private ImageView pb_weight_status;
    private TextView tv_weight_status, tv_weight_label, tv_noPermission, tv_title, tv_status, tv_status_label;
    private CircularImageView iv_pet_logo;
    private static final int TIME_MAX_COUNT = 10;
    protected AppProgressDialog mFeedLoadingProgressDialog;

    private int mOnlineNm;
    private String mDevUID;
    private String mDevUUID;
    private PetInfo mDevPetInfo;
    public Dialog mSaveRecodeDialog;
    private View layout_monitor;
    private View live_pet_portrait_monitor;


    public Dialog mGrainblockingDialog;
    public Dialog mFeedErrorDialog;
    public Dialog mPressFeedFailedDialog;

    private boolean hasPet = false;

    /**
     * The STS_ codes together with OPT_SHOW_PROGRESSBAR take the values 98 to 108 with no two
     * alike.
     */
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

    /**
     * Screen modes, quality levels and connection states reuse the numbers 1 to 5, so a value only
     * means something alongside the field it came from.
     */
    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;
    /**
     * Quality levels are 1, 3 and 5, not consecutive.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;

    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_CAMCONNECT_FAIL = 2;
    private static final int OPT_CAMCONNECT_ING = 3;

    private static final int OPT_DELDEV_REQUEST_CODE = 3001;

    private int mVideoHeight, mVideoWidth;
    private long mVideoBPS;
    private int mVideoFPS;
    private int mFrameCount;//总帧数
    private int mIncompleteFrameCount;//不完整帧数
    private int mRecvFrameCount;//收到的均为帧数
    private int mDispFrameCount;//帧数？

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

    /**
     * Literal copy of the class name; renaming the class does not change it.
     */
    private static final String APP_CLASS_NAME = "LyFeederF01NewCartoonActivity";
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private MonitorF01 monitor = null;
    private MyCamera mCamera = null;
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
    private TextView tv_quality;
    public View view_top;
    public View viewShowCtrl;


    private String mConnStatus = "";

    /**
     * -1 is not one of the OPT_ constants and stands for a mode not yet known.
     */
    private int mFilpMode = -1;

    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;

    private Dialog selectFeedWayDialog, selectFeedWayLandDialog, showLessEmptyFoodDialog, showLessFoodDialog;

    private int clickCount = 0;
    private int reflashQualitCount = 0;

    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;

    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private boolean bManualLand = false;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private boolean bisSetScreen = false;

    /**
     * -1 lies outside the quality levels 1, 3 and 5, so it marks that no quality has been chosen
     * yet.
     */
    private int mVideoQuality = -1;
    private boolean bisGetFilpMode = false;
    private int nExtraEventType = 0;
    private int Record_type = 1;
    private int Share_type = 1;
    private ProgressDialog mRecordProgressDialog = null;

    private List<FeederSelnerelDataF01Fragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private MyViewPager mViewPager;
    private int timezoneresp = 0;

    private String devTime = "";
    private TextView tv_selectTime;
    private String mDeviceTime = "";
    private boolean needUpdate = false;


    private SoundPool sp;//声明一个SoundPool
    private HashMap<Integer, Integer> spMap;//定义一个HashMap，用于存放音频流的ID

    /**
     * Runs on the main looper, so each branch may update the UI directly; senders must use the
     * plain numbers 1 to 5 below.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any code other than 1 to 5 matches no case and reaches only the super call.
            switch (msg.what) {
                case 1:
                    //权限申请失败
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
                // Saves at once, while code 3 asks through a dialog first.
                case 2:
                    //保存小视频
                    SaveRecord();
                    break;
                case 3:
                    //保存小视频
                    showRecodeSaveDialog();
                    break;
                case 4:
                    // Sending code 4 runs the resume steps later on the main thread rather than
                    // inside the caller.
                    onResumeWay();
                    break;
                case 5:
                    //重连设备
                    reconnectDevice();
                    break;
            }

            // Called for every message, handled or not; the base Handler does nothing here.
            super.handleMessage(msg);
        }
    };

    private boolean isFirst = true;
    private boolean isShowRecode = false;
    private boolean isShowCtrl = false;
    private boolean isDisconnect = false;
}
