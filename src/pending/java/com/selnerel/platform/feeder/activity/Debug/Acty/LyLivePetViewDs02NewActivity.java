package com.selnerel.platform.feeder.activity.Debug.Acty;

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
import android.widget.ViewSwitcher;
import cn.sharesdk.framework.PlatformActionListener;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Live-view screen for a device. It receives IOTC callbacks, monitor callbacks, share-platform
 * results and click events on itself, so all of these run through this one class.
 */
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity
        implements
        ViewSwitcher.ViewFactory,
        IRegisterIOTCListener,
        MRegisterMonitiorListener,
        PlatformActionListener,
        View.OnClickListener {

    private static String TAG = "LyLivePetViewDs02NewActivity";

    public DeviceInfo mDeviceInfo;
    private String mDevUID;
    private String mDevUUID;
    private int mOnlineNm;
    /**
     * Static, so the flag is shared by every instance of this activity and outlives a single
     * instance within the process.
     */
    public static boolean bIsUiNeedUpdate;
    /**
     * Also static, so a value set by one instance is seen by the next one.
     */
    private static boolean isNeedSavePhoto;


    private static final String APP_CLASS_NAME = "LyLivePetViewDs02NewActivity";



    private static final int REQUEST_CODE_ALBUM = 99;
    private static final int REQUEST_CODE_CAMERA_DELDEV = 111;
    public static final int REQUEST_CODE_CAMERA_DELDEV_GUIDE = 1111;


    // audio cache states
    private static final int AUDIOFLAG_PORTRAIT_CACHE_START = 1;
    private static final int AUDIOFLAG_PORTRAIT_CACHE_STOP = 2;
    private static final int AUDIOFLAG_LAND_CACHE_START = 3;
    private static final int AUDIOFLAG_LAND_CACHE_STOP = 4;
    private static final int AUDIO_CACHE_TIME = 1000;


    private int mFrameCount = 0;
    private int mVideoFPS = 0;
    private long mVideoBPS = 0;

    private int mRecvFrameCount = 0;
    private int mIncompleteFrameCount = 0;
    private int mDispFrameCount = 0;

    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mSelectedChannel;

    /**
     * Keep the values in this group distinct from one another (98 to 108), because a duplicate
     * would make two states indistinguishable when compared.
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

    private static final int EXTRA_EVENT_FRAME_INFO = 1;
    private static final int EXTRA_EVENT_PTZ = 2;
    private static final int EXTRA_EVENT_AUDIO_SUPPORT = 3;


    ImageView btn_more;
    ImageView feed_selnerel;

    ImageButton btn_move_down;
    ImageButton btn_move_left;
    ImageButton btn_move_right;
    ImageButton btn_move_up;
    ImageButton iv_move_circle;
    ImageButton imagebutton_wakeup;
    RelativeLayout rl_circle;
    RockerView rockerView;
    LinearLayout pancel_fullscreen;
    TextView tv_tips_sleepmode;

    /**
     * Start is 0 and stop is 1. A default-initialized int reads as ManualRecord_START.
     */
    private static final int ManualRecord_START = 0;
    private static final int ManualRecord_STOP = 1;


    /**
     * The value 1 is reused by other constant groups (quality, live mode, extra events), so a code
     * only has meaning against the field or message it is compared with.
     */
    private static final int OPT_CAMCONNECTED = 1;


    // MAIN VIEW PROCESS


    private SoundPool sp;//声明一个SoundPool
    private HashMap<Integer, Integer> spMap;//定义一个HashMap，用于存放声音

    private TextView tvTitlePetName;//name


    private TextView tvPetVariety;
    private TextView tvPetAge;
    private TextView tvPetAgeUnit;
    private TextView tvPetWeight;

    private ImageView imgPetHeadIcon;
    private ImageView imgPetHeadIcon_bg;
    private CircularImageView imgPetIcon;



    private String strPetIconPath;
    // LIVE VIEW PROCESS
    private LinearLayout pancelRecord;
    private LinearLayout pancelSnapshot;
    private LinearLayout pancelTalk;
    private LinearLayout pancelQuiet;

    private ImageButton btnRecord;
    private ImageButton btnSnspshot;
    private ImageButton btnTalk;
    private ImageButton btnQuiet;
    private GifImageView gif_show_up;//上部弹出的反馈
    private GifImageView gif_show_down;//下部弹出的反馈
    private long mLastSnapTime;

    private ImageButton imagebutton_music;
    private LinearLayout pancl_music;
    private RelativeLayout panel_music_control;
    private LinearLayout panel_light;
    private LinearLayout pancel_record_timer;
    private Chronometer chr_recording_timer;
    private ProgressBar progressbar_loading;
    private boolean isShow;
    private String lastRecordfile;

    private TextView txtBitRate;
    private TextView txtConnectionMode;
    private TextView txtConnectionStatus;
    private TextView txtFrameCount;
    private TextView txtFrameRate;
    private TextView txtIncompleteFrameCount;
    private TextView txtNetQuality;
    private TextView txtOnlineNumber;
    private TextView txtResolution;


    /**
     * Also tied to the main looper, so anything posted here runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Monitor monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private String mConnStatus = "";
    /**
     * -1 starts outside the values the flip mode is later given; bisGetFilpMode tracks it
     * separately.
     */
    private int mFilpMode = -1;
    private boolean mIsRecording = false;
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    private boolean bAudiocacheInit = false;
    private RadioCacheThread audioThread = null;


    private LinearLayout layoutInfo = null;
    private int clickCount = 0;


    private LinearLayout pancel_picture_video;//图片和视频


    private static final int OPT_LIVEQUALITY_HIGH = 1;
    private static final int OPT_LIVEQUALITY_MID = 3;
    private static final int OPT_LIVEQUALITY_LOW = 5;
    private static final int reflashQualityTime = 10;
    private int reflashQualitCount = 0;
    private int nCameraStatus = 0;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    //////////////////////////H200//////////////////////////////

    private static final int OPT_LIVEMODE_LANSCAPE = 1;
    private static final int OPT_LIVEMODE_PORTRAIT = 2;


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
     * -1 matches none of the OPT_LIVEQUALITY values, so it stands apart from every selectable
     * quality.
     */
    private int mVideoQuality = -1;
    private boolean bShowSetting = false;///是否显示加减音量控件
    private boolean bisGetFilpMode = false;
    private int nExtraEventType = 0;


    private static final int FILE_TYPE_MP4 = 1;
    private static final int FILE_TYPE_IMG = 2;
    /**
     * Both the record type and the share type start as MP4 until changed to FILE_TYPE_IMG.
     */
    private int Record_type = FILE_TYPE_MP4;
    private int Share_type = FILE_TYPE_MP4;


    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour and well within int range, so the
     * product cannot overflow.
     */
    private static final int int_record_maxtime_millsec = 1 * 60 * 60 * 1000;
    private static final int int_record_maxtime = 60;
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_X = 200;
    private static final int LIGHT_PAN_TOTLA_DISTAMCE_Y = 100;
    /**
     * Integer division: 200 / 2 = 100 here. If the total is changed to an odd number, the midpoint
     * rounds down.
     */
    private static final int LIGHT_PAN_MIDDDLE_X = LIGHT_PAN_TOTLA_DISTAMCE_X / 2;
    /**
     * 100 / 2 = 50. The same rounding applies as for the X midpoint.
     */
    private static final int LIGHT_PAN_MIDDDLE_Y = LIGHT_PAN_TOTLA_DISTAMCE_Y / 2;

    /**
     * Public so that code outside this class can reach the record-save dialog.
     */
    public Dialog mSaveRecodeDialog;//录像的



    private ProgressDialog mRecordProgressDialog = null;
    private boolean isTimerRuning = false;
    private int record_running_time = 0;



    private long lastLightPanTime = 0;

    /**
     * 1: no permission toast, 2: save the record, 3: show the record save dialog
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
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
            // Runs after the switch for every message, including codes the switch ignores.
            super.handleMessage(msg);
        }
    };
}
