package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that also receives IOTC callbacks and monitor callbacks through the two listener
 * interfaces.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {
    private static final String APP_CLASS_NAME = "LyFeederSelnerelNewCartoonActivity";
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;
    private static final int OPT_SHOW_PROGRESSBAR = 108;
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;

    /**
     * Status codes run from 98 to 107, and OPT_SHOW_PROGRESSBAR continues the range at 108. All of
     * them are distinct.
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

    private static final int OPT_CAMCONNECTED = 1;
    private static final int OPT_CAMCONNECT_FAIL = 2;
    private static final int OPT_CAMCONNECT_ING = 3;

    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;

    /**
     * Quality levels are 1, 3 and 5, not consecutive, so compare against these constants rather
     * than a numeric range.
     */
    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;

    private static final int int_record_maxtime = 60;
    /**
     * Record limit in milliseconds: 60 * 60 * 1000 = 3,600,000, which is 60 minutes and well
     * within int range.
     */
    private static final int int_record_maxtime_millsec = int_record_maxtime * 60 * 1000;

    private static final int reflashQualityTime = 10;

    private static final int MAX_WEIGHT_COUNT = 39;

    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;

    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;

    private static final int AUDIO_CACHE_TIME = 1000;
    /**
     * Four flags cover starting and stopping the audio cache, with separate values for portrait
     * and landscape.
     */
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;

    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;

    private static final int REQUEST_CODE_ALBUM = 99;

    /**
     * Public and static, so any class can set it, and one value is shared by all instances.
     */
    public static boolean bIsUiNeedUpdate = false;
    private static final int TIME_MAX_COUNT = 10;
    private boolean isShow;
    private RelativeLayout rl_noPermission;
    private TextView tv_title;
    private ImageView btn_more;
    private ImageButton btn_back;
    private TextView tv_status;
    private TextView tv_status_label;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;
    private View view_deviceOffline;
    private RelativeLayout pancelQuiet_land;
    private LinearLayout pancelQuiet;
    private View ll_petInfo;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name;
    private ImageView bgimg;
    private SoundPool sp;// 声明一个SoundPool
    private HashMap<Integer, Integer> spMap;
    private View ll_feed_history;


    private int mOnlineNm;
    private int mRecvFrameCount;
    private int mIncompleteFrameCount;
    private int mVideoFPS;
    private long mVideoBPS;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mDispFrameCount;
    private int mFrameCount;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDevUID;
    private String mDevUUID;
    private PetInfo mDevPetInfo;
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    /**
     * Starts as an empty string rather than null.
     */
    private String mConnStatus = "";
    private int mSelectedChannel;
    private int mFilpMode = -1;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;

    private boolean hasPet = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;
    private int clickCount = 0;
    private int reflashQualitCount = 0;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private ImageButton btnLiveMode = null;
    private int nScreenMode = 0;
    private boolean bShowPtz = false;
    private boolean bManualLand = false;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private boolean bisSetScreen = false;
    /**
     * Starts at -1, which matches none of the OPT_LIVEQUALITY_ values, so no quality counts as
     * chosen until one is stored.
     */
    private int mVideoQuality = -1;
    /**
     * Static, so this flag is shared by every instance of this activity and outlives any single
     * one.
     */
    private static boolean isNeedSavePhoto = false;
    private boolean bShowSetting = false;
    private boolean bisGetFilpMode = false;

    private int nExtraEventType = 0;
    private int Record_type = 1;
    private int Share_type = 1;

    private ProgressDialog mRecordProgressDialog = null;
    private boolean isTimerRuning = false;
    private long mLastSnapTime;
    private LinearLayout pancelSnapshot;
    private ImageButton btnSnspshot;
    private LinearLayout pancelTalk;
    private ImageButton btnTalk;
    private LinearLayout pancelRecord;
    private ImageButton btnRecord;
    private int record_running_time = 0;
    private Chronometer chr_recording_timer;
    private LinearLayout pancel_record_timer;

    private LinearLayout pancel_picture_video;
    private ImageView btnRecord_land;
    private ImageView btnTalk_land;
    private ImageView btnSnspshot_land;
    private ImageView btnFeedFood_land;
    private ImageView btnQuiet_land;

    private String lastRecordfile;
    private MyViewPager mViewPager;
    private List<FeederSelnerelDataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private TextView tv_selectTime;
    private TextView tv_noPermission;
    protected AppProgressDialog mFeedLoadingProgressDialog;
    public Dialog mGrainblockingDialog;
    private Dialog showLessFoodDialog;
    private Dialog showLessEmptyFoodDialog;
    private ProgressBar progressbar_loading;
    public Dialog mFeedErrorDialog;
    private View ll_feed_byhand;
    private LinearLayout pancelFeedFood;
    private ImageButton btnFeedFood;
    private ImageButton btnQuiet;
    private LinearLayout ll_hasPet;
    private LinearLayout ll_noPet;
    private TextView tv_noPet;
    /**
     * Unlike the other meal lists, this one starts as null, so any code that reads it before it is
     * assigned must check for null.
     */
    public List<MealInfo> MealList = null;
    public List<MealInfo> MealListShow = new ArrayList<>();
    public List<MealInfo> MealListShowSortTotal = new ArrayList<>();
    public List<MealInfo> MealListCacheByTutk = new ArrayList<>();
    private Dialog selectFeedWayDialog;
    private int timezoneresp = 0;
    private DeviceInfo mDeviceInfo;
    private String devTime = "";
    private String mDeviceTime = "";
    private boolean needUpdate = false;
    private View layout_monitor;
    private View live_pet_portrait_monitor;
    public Dialog mPressFeedFailedDialog;
    private boolean isFirst = true;
    // Runs UI actions posted from other threads on the main looper
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Codes 1 to 5 belong to this handler only. A sender must use these numbers, not the
            // OPT_ or STS_ constants, some of which share the same values.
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
                case 4:
                    onResumeWay();
                    break;
                case 5:
                    Log.d(this.getClass().getSimpleName(), "handleMessage:receiveSessionInfo  reconnectDevice");
                    reconnectDevice();
                    break;
            }
            // Every message reaches the base Handler after the switch, including codes 1 to 5.
            // Handler's own handleMessage does nothing, so any code not listed above is dropped
            // without effect.
            super.handleMessage(msg);
        }
    };
    ProgressDialog mLoadingDialog;
    public Dialog mSaveRecodeDialog;
    private boolean aaaFirst = true;

}
