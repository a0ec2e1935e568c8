package com.selnerel.platform.feeder.activity.Debug.Acty;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import cn.sharesdk.framework.PlatformActionListener;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import io.reactivex.functions.Consumer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Live view screen for the camera whose UID is in mDevUID. It listens for camera and monitor
 * events itself and drives pan commands from a joystick-style RockerView.
 */
public class LyLivePetViewDs02NewActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory, IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {
    private static String TAG = "LyLivePetViewDs02NewActivity";


    private String mDevUID;
    private int mSelectedChannel;
    private int mVideoFPS;
    /** 设备信息 */
    public DeviceInfo mDeviceInfo;
    private Monitor monitor     = null;
    private MyCamera mCamera    = null;
    private DeviceInfo mDevice  = null;
    private String mConnStatus  = "";
    private ImageButton btnQuiet;
    private ImageButton btnTalk;
    private ImageButton btnSnspshot;
    private ImageButton btnRecord;
    private LinearLayout pancelQuiet;
    private LinearLayout pancelTalk;
    private LinearLayout pancelSnapshot;
    private LinearLayout pancelRecord;
    private RelativeLayout panel_music_control;
    private ImageButton imagebutton_music;
    ImageButton imagebutton_wakeup;
    TextView tv_tips_sleepmode;
    ImageButton iv_move_circle;
    private CircularImageView imgPetIcon;
    private ImageView imgPetHeadIcon;
    private ImageView imgPetHeadIcon_bg;
    private TextView tvTitlePetName;
    private TextView tvPetWeight;
    private TextView tvPetAge;
    private TextView tvPetAgeUnit;
    private TextView tvPetVariety;
    private TextView txtConnectionStatus 	= null;
    private TextView txtConnectionMode 	= null;
    private TextView txtResolution 	= null;
    private TextView txtNetQuality 	= null;	//和服务器连接十分良好、良好、一般、差
    private TextView txtFrameRate 	= null;
    private TextView txtFrameCount 	= null;
    private TextView txtIncompleteFrameCount 	= null;
    private TextView txtBitRate 	= null;
    private TextView txtOnlineNumber 	= null;
    private LinearLayout layoutInfo 		= null;
    private int clickCount 			= 0;
    private String strPetIconPath;		//宠物头像的路径

    private LinearLayout pancl_music = null;
    ImageView feed_selnerel;
    ImageView btn_more;

    private  LinearLayout pancel_record_timer = null;		//录像时间设置的LinearLayout
    private Chronometer chr_recording_timer = null;			//录像时间
    private boolean isProgressruning 	= false;
    private int nProgres				= 0;
    private int mMonitorHeight 	= 0;
    private int mMonitorWidth		= 0;

    private LinearLayout pancel_picture_video			= null;	//基本功能键
    private ProgressBar progressbar_loading 			= null;

    private LinearLayout panel_bottomlive_land 	= null;
    private RelativeLayout pancel_headlive_land		= null;
    private LinearLayout pancel_radiogroup_land  = null;
    private ImageButton btnPtzLeft				= null;
    private ImageButton btnPtzRight				= null;
    private ImageButton btnPtzUp				= null;
    private ImageButton btnPtzDown				= null;
    private ImageButton btnBack2Main			= null;
    private ImageButton btnLiveMode				= null;
    private ImageButton btnMirrorUdLand			= null;
    private ImageButton btnMirrorLrLand			= null;
    private ImageButton btnTalkLand				= null;
    private ImageButton btnListenLand			= null;
    private ImageButton btnSnapLand				= null;
    private ImageButton btnRecordLand			= null;
    private Button      btnCenterLand			= null;
    private ImageButton btnMinLand				= null;
    private Button 		btnHighQualityLand  = null;
    private Button 		btnMidQualityLand   = null;
    private Button 		btnLowQualityLand	= null;

    /**
     * Set once the monitor has a non-zero measured size, so that setScreenSize is called a single
     * time and not on every later layout pass.
     */
    private boolean bisSetScreen			= false;

    private GifImageView gif_show_up;
    private GifImageView gif_show_down;

    RelativeLayout rl_circle;
    RockerView rockerView;

    /**
     * Time in milliseconds of the last pan command sent from onDistanceXY. It is compared against
     * the current time to limit how often commands are sent.
     */
    private long lastLightPanTime = 0;

    /**
     * Counts granted permissions for the current request only. It is reset in checkAudioPermission
     * before each new request.
     */
    private int grantedCount = 0;

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quit();
        }
    };

    private View.OnClickListener btnMoreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Event_GotoDeviceInfoComLiveActy();
        }
    };

    /**
     * Inflates the portrait layout, binds views and listeners, and rebinds the Monitor view to the
     * current camera. Any monitor bound earlier is detached and unregistered before the field is
     * replaced.
     */
    private void setupViewInPortraitLayout()
    {
        setContentView(R.layout.ly_comp_liveview_ds02_new);
        iv_move_circle = (ImageButton) this.findViewById(R.id.iv_move_circle);
        rockerView = (RockerView)this.findViewById(R.id.rockerView);
        AppUtils.getDarkModeStatus(mContext);
        Drawable mRockerBitmap = ContextCompat.getDrawable(mContext,R.drawable.bread_circle_small);
        rockerView.setmRockerBitmap(mRockerBitmap);
        rl_circle = (RelativeLayout)this.findViewById(R.id.rl_circle);
        pancl_music = (LinearLayout)this.findViewById(R.id.pancl_music);
        panel_music_control = (RelativeLayout)this.findViewById(R.id.panel_music_control);
        imagebutton_music = (ImageButton)this.findViewById(R.id.imagebutton_music);
        imagebutton_wakeup = (ImageButton)this.findViewById(R.id.imagebutton_wakeup);
        tv_tips_sleepmode = (TextView) this.findViewById(R.id.tv_tips_sleepmode);
        imagebutton_wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedPand();
            }
        });
        imagebutton_wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedPand();
            }
        });
        if (rockerView != null) {
            rockerView.setOnDistanceLevelListener(new RockerView.OnDistanceLevelListener() {
                @Override
                public void onStart() {
                    AppLog.Loge("rockerView_start");
                    rl_circle.setVisibility(View.INVISIBLE);
                    if (mCamera != null)
                    {
                        // Changes the send-queue limit from 20 to 7 for the duration of a drag.
                        // onFinish sets it back to 20, so these two calls must stay paired.
                        mCamera.setSendIOCtrlMaxSize(7);
                    }


                }

                @Override
                public void onDistanceXY(int x, int y, int maxdistance_x, int maxdistance_y) {
                    int sx = 0;
                    int sy = 0;
                    AppLog.Loge("rockerView_DistanceXY");
                    // Joystick input is dropped while mVideoFPS is 0.
                    if (mVideoFPS == 0) {
                        return;
                    }

                    // The camera is looked up again on every move rather than reusing the field,
                    // and nothing is sent unless its session is connected.
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null || !mCamera.isSessionConnected()) {
                        return;
                    }

                    // Scales the offset to a 0..200 range on x and 0..100 on y, with integer
                    // truncation. For example, x=30 with maxdistance_x=120 gives sx=50, and y=30
                    // with maxdistance_y=60 gives sy=50.
                    sx = x*200/maxdistance_x;
                    sy = y*100/maxdistance_y;
                    MLog.i(TAG, "onDistanceXY" + " x[" + x + "]y[" + y + "]" +  "sx[" + sx + "]sy[" + sy + "]");

                    // throttle pan commands to at most one every 10 ms
                    if (System.currentTimeMillis() - lastLightPanTime > 10) {
                        // The timestamp is updated only when a command is actually sent, so moves
                        // that are skipped do not push the window forward.
                        lastLightPanTime = System.currentTimeMillis();
                        byte[] w = IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, sx, sy);
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE, w);
                    }



                }

                @Override
                public void onDistanceLevel(int level) {

                }

                @Override
                public void onFinish() {
                    AppLog.Loge("rockerView_Finish");
                    rl_circle.setVisibility(View.VISIBLE);
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera != null && mCamera.isSessionConnected()) {

                        // The values 100 and 50 are half of the 200 and 100 scales used in
                        // onDistanceXY. They are what onDistanceXY sends when the offset is half
                        // of maxdistance on each axis.
                        byte[] cmd_Off = IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50);
                        // The same command is sent twice through sendIODirectCtrl. After the queue
                        // limit is restored it is sent once more through sendIOCtrl, and this
                        // order is kept here.
                        mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, cmd_Off);
                        mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE, cmd_Off);

                        mCamera.setSendIOCtrlMaxSize(20);
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE, cmd_Off);
                    }

                }
            });
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        }
        feed_selnerel = (ImageView) findViewById(R.id.feed_selnerel);

        btn_more = (ImageView)findViewById(R.id.btn_more);

        btn_more.setOnClickListener(btnMoreOnClickListener);

        txtConnectionStatus = (TextView) findViewById(R.id.txtConnectionStatus);
        txtConnectionMode   = (TextView) findViewById(R.id.txtConnectionMode);
        txtResolution       = (TextView) findViewById(R.id.txtResolution);
        txtFrameRate        = (TextView) findViewById(R.id.txtFrameRate);
        txtBitRate			= (TextView) findViewById(R.id.txtBitRate);
        txtOnlineNumber		= (TextView) findViewById(R.id.txtOnlineNumber);
        txtFrameCount		= (TextView) findViewById(R.id.txtFrameCount);
        txtIncompleteFrameCount 	= (TextView) findViewById(R.id.txtIncompleteFrameCount);

        txtConnectionStatus.setText(mConnStatus);
        // mCamera may still be null here because it is fetched further down, in which case
        // getSessionMode is given -1.
        txtConnectionMode.setText(getSessionMode(mCamera != null ? mCamera.getSessionMode() : -1));
        txtNetQuality	    = (TextView) findViewById(R.id.txtNetQuality);

        btnQuiet     		= (ImageButton) findViewById(R.id.imagebutton_quiet);
        pancelQuiet 		= (LinearLayout) findViewById(R.id.pancel_quiet);
        pancelQuiet.setOnClickListener(btnquietOnClickListener);

        btnTalk 		    = (ImageButton) findViewById(R.id.imagebutton_talk);
        pancelTalk          = (LinearLayout)findViewById(R.id.pancel_talk);
        pancelTalk.setOnClickListener(btntalkOnClickListener);

        btnSnspshot 		= (ImageButton) findViewById(R.id.imagebutton_snap);
        pancelSnapshot      = (LinearLayout)findViewById(R.id.pancel_snap);
        pancelSnapshot.setOnTouchListener(btnsnapOnTouchListener);

        btnRecord 		    = (ImageButton) findViewById(R.id.imagebutton_record);
        pancelRecord        = (LinearLayout)findViewById(R.id.pancel_record);
        pancelRecord.setOnClickListener(btnrecordOnClickListener);

        btnPtzDown       	= (ImageButton) findViewById(R.id.btn_ptz_down);
        btnPtzDown.setOnTouchListener(btnPtzDownTouchListener);

        btnPtzLeft       	= (ImageButton) findViewById(R.id.btn_ptz_left);
        btnPtzLeft.setOnTouchListener(btnPtzLeftTouchListener);

        btnPtzRight       	= (ImageButton) findViewById(R.id.btn_ptz_right);
        btnPtzRight.setOnTouchListener(btnPtzRightTouchListener);

        btnPtzUp       		= (ImageButton) findViewById(R.id.btn_ptz_up);
        btnPtzUp.setOnTouchListener(btnPtzUpTouchListener);

        btnBack2Main 		= (ImageButton) findViewById(R.id.btnimg_back2main);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);
        btnLiveMode         = (ImageButton)findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);

        pancl_music = (LinearLayout)findViewById(R.id.pancl_music);
        pancl_music.setOnClickListener(btnPanelMusicOnClickListener);
        panel_music_control = (RelativeLayout)this.findViewById(R.id.panel_music_control);
        imagebutton_music = (ImageButton) this.findViewById(R.id.imagebutton_music);

        imgPetHeadIcon = (ImageView)findViewById(R.id.img_pet_head);
        imgPetHeadIcon_bg = (ImageView)findViewById(R.id.img_pet_head_bg);
        imgPetIcon        = (CircularImageView)findViewById(R.id.img_mainactivity_pet_head);
        tvTitlePetName    = (TextView)findViewById(R.id.txt_liveview_petname);
        tvPetWeight       = (TextView)findViewById(R.id.tv_pet_info_weight);
        tvPetAge			= (TextView)findViewById(R.id.tv_pet_info_age);
        tvPetAgeUnit = (TextView)findViewById(R.id.tv_pet_info_age_unit);
        tvPetVariety			= (TextView)findViewById(R.id.tv_pet_info_variety);

        progressbar_loading		= (ProgressBar) findViewById(R.id.progressbar_monitor);


        pancel_record_timer = (LinearLayout)findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer)findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
        pancel_picture_video = (LinearLayout)findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        gif_show_up = findViewById(R.id.gif_show_up);
        gif_show_down = findViewById(R.id.gif_show_down);
        gif_show_up.setVisibility(View.INVISIBLE);
        gif_show_down.setVisibility(View.INVISIBLE);

        // decodeFile returns null when the file cannot be decoded, so imgPetIcon is then given no
        // bitmap.
        if (strPetIconPath != null && imgPetIcon != null){
            //图片先压缩，再显示
            if (imgPetHeadIcon_bg != null) {
                imgPetHeadIcon_bg.setVisibility(View.GONE);
            }
            imgPetHeadIcon.setVisibility(View.GONE);
            imgPetIcon.setVisibility(View.VISIBLE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and half the height, which is a quarter of the pixels. A
            // 1000x800 file becomes 500x400.
            options.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(strPetIconPath, options);//获取的是彩色图片
            imgPetIcon.setImageBitmap(bm);
        }

        // The portrait layout has none of the landscape controls, so their fields are cleared. Any
        // code that uses them must check for null.
        btnTalkLand 	= null;
        btnListenLand	= null;
        btnSnapLand		= null;
        btnRecordLand	= null;
        btnMirrorLrLand = null;
        btnMirrorUdLand = null;
        btnMinLand		= null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;
        btnCenterLand     = null;
        panel_bottomlive_land = null;
        pancel_headlive_land  = null;
        pancel_radiogroup_land = null;

        HideLinearInfo();
        HidePtzImg();
        HideTimerHandler();
        notifyRecordingBtn();
        txtNetQuality.setText(getString(R.string.quality_lev_normal));//default

        layoutInfo 	= (LinearLayout) findViewById(R.id.pnlCameraInfo);
        layoutInfo.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // show the connection info panel after ten taps
                clickCount++;
                // clickCount is not reset here, so every tap from the tenth onward calls
                // ShowLinearInfo again.
                if(clickCount>=10)
                {
                    ShowLinearInfo();
                }
            }
        });
        checkTalkState();

        if (!isProgressruning && nProgres == 0)
        {
            nProgres = 1;
        }
        // mDevice is preferred over mDeviceInfo when picking the channel for the requests below.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // This block runs only when a monitor from an earlier layout still exists. The requests
        // use mDevice's channel first, then mDeviceInfo's, and otherwise look the device up again.
        if (monitor != null && mCamera.isSessionConnected())
        {
            if (null != mDevice)
            {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            else if (null != mDeviceInfo){

                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            }
            else
            {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }

            // The old monitor is detached and unregistered before the field is replaced by the new
            // layout's view. Otherwise it would keep the camera attached and keep calling back
            // into this activity.
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0f);
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass. The flag limits setScreenSize to the
                // first pass that reports a non-zero width and height.
                if(!bisSetScreen)
                {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth  = monitor.getWidth();
                    if(mMonitorHeight != 0 && mMonitorWidth != 0)
                    {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        monitor.attachCamera(mCamera, mSelectedChannel, 2);

        // The new monitor is registered only after it has been attached to mCamera.
        monitor.registerMonitor(this);
    }

    private PermissionDialog mPermissionDialog = null;
    /** 动态权限检测 */
    private void checkAudioPermission(){
        String[] permissions =new String[]{
                "android.permission.RECORD_AUDIO",
        };
        // The count is reset before each request so that grants from an earlier request cannot
        // reach permissions.length early.
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {//同意了某个权限
                            grantedCount++;
                            // requestEach emits one result per permission, so talkToDev runs only
                            // after the last grant in this request.
                            if (grantedCount == permissions.length){
                                talkToDev();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //拒绝权限
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        }else{
                            // In this branch the permission was denied and the system will not
                            // show the request again, so only the settings hint is shown.
                            ShowPermissionDialog( LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }


    /** 弹出对话框 */
    private void ShowPermissionDialog(String mString)
    {
        // A single dialog instance is created on first use and reused afterwards.
        if (mPermissionDialog == null){
            mPermissionDialog = new PermissionDialog(this);
        }

        // Nothing is shown while the dialog is already visible, which avoids stacking the same
        // prompt. Nothing is shown either if mDialog is null.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),mString, LangComm.getString("confirm"), null);
        }
    }

    private void talkToDev() {
        toOpenRecode();
    }

}
