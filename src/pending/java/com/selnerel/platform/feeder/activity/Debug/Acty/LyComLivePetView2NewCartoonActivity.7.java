package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.base.widget.GameJoystickView;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;
import pl.droidsonroids.gif.GifImageView;

/**
 * Live view for the device with UID mDevUID. Camera frames go to a Monitor view, and the screen
 * carries pan controls (rocker and joystick), talk, snapshot, record, quality and music panels. It
 * listens for IOTC camera and monitor callbacks.
 */
public class LyComLivePetView2NewCartoonActivity extends BaseFatherActivity implements ViewSwitcher.ViewFactory
        , IRegisterIOTCListener, MRegisterMonitiorListener, PlatformActionListener, View.OnClickListener {
    private static String TAG = "LyComLivePetView2NewActivity";

    private ImageView btnTalk;
    private ImageView btnSnspshot;
    private ImageView btnRecord;
    private ImageView btnPicture;

    private ImageView btnBack2Main = null;
    private View pancel_quality, view_deviceOffline;


    private boolean bisSetScreen = false;
    private Monitor monitor = null;

    private String mDevUID;
    private int mSelectedChannel;

    private MyCamera mCamera = null;

    private int mVideoFPS;
    private DeviceInfo mDevice = null;
    private boolean showUi = false;

    private int nProgres = 0;
    private boolean isProgressruning = false;

    private ProgressBar progressbar_loading;

    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;

    private LinearLayout liear_top;

    private LinearLayout layoutMonitor = null;

    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    TextView tv_tips_sleepmode;

    private ImageButton btnMirrorUdLand = null;
    private ImageButton btnMirrorLrLand = null;
    private ImageButton btnPtzUdLand = null;
    private ImageButton btnPtzLrLand = null;
    private ImageButton btnTalkLand = null;
    private ImageButton btnListenLand = null;
    private ImageButton btnSnapLand = null;
    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;

    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private LinearLayout panel_music_control, pancel_record_timer;
    private ImageView btnQuiet, imagebutton_music;
    private TextView tv_dog_relaxed, tv_dog_anger, tv_dog_sad, tv_dog_happy, tv_cat_relaxed,
            tv_cat_anger, tv_cat_sad, tv_cat_happy;

    private Chronometer chr_recording_timer;

    private boolean bManualLand = false;
    private View video_point;
    private ImageView pancel_picture_video;

    private TextView tv_battery_me;
    private ImageView img_battery_me;
    private RelativeLayout panel_control_battery_me;
    private RelativeLayout rl_wifiSignal;
    private ImageView iv_wifiSignal;
    private TextView tv_wifiSignal;
    private TextView tv_deviceOffline;
    private ImageView iv_deviceOffline;
    boolean isSend = false;
    private View.OnClickListener btntalkOnClickListener;
    private View.OnTouchListener btnsnapOnTouchListener;
    private View.OnClickListener btnrecordOnClickListener;


    LinearLayout pancel_image;

    RockerView rockerView;
    ImageView btn_more;
    ImageView btn_move_left;
    ImageView btn_move_up;
    ImageView btn_move_down;
    ImageView btn_move_right;
    ImageView imagebutton_wakeup;
    ImageView feed_selnerel;
    private View.OnClickListener btnBack2MainOnClickListener;
    public DeviceInfo mDeviceInfo;

    private View.OnClickListener btnHighQualityLandOnClickListener;
    private View.OnClickListener btnMidQualityLandOnClickListener;
    private View.OnClickListener btnLowQualityLandOnClickListener;
    private View.OnClickListener btnPictureAndVideoOnClickLinstener;
    private View.OnClickListener btnPanelMusicOnClickListener;
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener;
    private long lastLightPanTime;
    private View.OnClickListener imgMoreOnClickListner;
    View.OnClickListener gifFeedClickListener;

    private ImageView iv_top;
    private BubbleLayout bubble_control;
    private ImageView iv_center;


    private GameJoystickView mJoystickView;


    /**
     * Sets the live layout and binds every view and listener. It reflects the saved first-use
     * flags, refreshes the status indicators, and (re)binds the Monitor to the camera for mDevUID.
     * Listener fields are read when bound here, so they must be assigned before this runs.
     */
    private void setupViewInPortraitLayout() {

        // Must come first: every findViewById below reads this layout.
        setContentView(R.layout.live_pet_lanscape_monitor_new_cartoon);

        rockerView = findViewById(R.id.rockerView);

        AppUtils.getDarkModeStatus(mContext);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.iv_new_move);
        rockerView.setmRockerBitmap(drawable);

        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(imgMoreOnClickListner);

        feed_selnerel = findViewById(R.id.feed_selnerel);
        imagebutton_wakeup = findViewById(R.id.imagebutton_wakeup);
        tv_tips_sleepmode = findViewById(R.id.tv_tips_sleepmode);


        pancel_image = findViewById(R.id.pancel_ctrl);
        pancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedPand();
            }
        });

        gif_new_feed = (GifImageView) getView(R.id.gif_new_feed);
        gif_rockerView = (GifImageView) getView(R.id.gif_rockerView);
        // After the feed key has been pressed once for this device, the feed hint gif is hidden
        // and the wake-up button is shown. Until then only the gif shows.
        if (AppUtils.getShowClickFeedKey(mContext, mDevUID)) {
            //显示免喂狗粮图片 和免喂圆点 已经按下过
            gif_new_feed.setVisibility(View.GONE);
            imagebutton_wakeup.setVisibility(View.VISIBLE);
        } else {
            //显示免喂狗粮 gif
            gif_new_feed.setVisibility(View.VISIBLE);
            imagebutton_wakeup.setVisibility(View.GONE);
        }
        gif_new_feed.setOnClickListener(gifFeedClickListener);

        // Same first-use rule for moving: the rocker shows only after its hint gif has been tapped
        // once for this device.
        if (AppUtils.getShowClickMove(mContext, mDevUID)) {
            //显示移动图片  已经按下过
            rockerView.setVisibility(View.VISIBLE);
            gif_rockerView.setVisibility(View.GONE);
        } else {
            //显示移动 gif
            rockerView.setVisibility(View.GONE);
            gif_rockerView.setVisibility(View.VISIBLE);
        }
        gif_rockerView.setOnClickListener(gifRockerViewClickListener);

        if (rockerView != null) {
            rockerView.setOnDistanceLevelListener(new RockerView.OnDistanceLevelListener() {
                @Override
                public void onStart() {
                    // The drag runs with a send limit of 7. onFinish puts it back to 20, so any
                    // new early return in onFinish would leave it at 7.
                    if (mCamera != null) {
                        mCamera.setSendIOCtrlMaxSize(7);
                    }
                }

                @Override
                public void onDistanceXY(int percentX, int percentY, int maxX, int maxY) {
                    // Pan commands are dropped until video is running, that is while mVideoFPS is
                    // 0.
                    if (mVideoFPS == 0) return;
                    // The camera is looked up again from the shared list on every move, so a
                    // reconnected camera object replaces the stale field. A missing or
                    // disconnected session drops the move silently.
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null) return;
                    if (!mCamera.isSessionConnected()) return;
                    // Stick offset is scaled to 0..200 horizontally and 0..100 vertically, with
                    // integer division. With maxX = 100, percentX = 37 gives sx = 74. A stick at
                    // half of maxX and half of maxY gives (100, 50), the value onFinish sends.
                    int sx = percentX * 200 / maxX;
                    int sy = percentY * 100 / maxY;
                    MLog.i(TAG, "onDistanceXY x[" + percentX + "]y[" + percentY + "]" +
                            "sx[" + sx + "]sy[" + sy + "]");
                    // Sends at most one pan command per 10 ms. lastLightPanTime moves only when a
                    // command is actually sent, so skipped moves do not push the window forward.
                    if ((System.currentTimeMillis() - lastLightPanTime) > 10) {
                        lastLightPanTime = System.currentTimeMillis();
                        mCamera.sendIOCtrl(0, Integer.MIN_VALUE,
                                IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, sx, sy));
                    }
                }

                @Override
                public void onFinish() {
                    mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                    if (mCamera == null) return;
                    if (!mCamera.isSessionConnected()) return;

                    // The (100, 50) command is sent twice through sendIODirectCtrl. After the
                    // limit is raised back to 20, it is sent once more through sendIOCtrl. Keep
                    // this order if the release command must go out on both paths.
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                    mCamera.sendIODirectCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                    mCamera.setSendIOCtrlMaxSize(20);
                    mCamera.sendIOCtrl(0, Integer.MIN_VALUE,
                            IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(1, 100, 50));
                }

                @Override
                public void onDistanceLevel(int level) {
                }
            });
            // The rocker reports through state-change callbacks.
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        }

        btn_move_left = findViewById(R.id.btn_move_left);
        btn_move_right = findViewById(R.id.btn_move_right);
        btn_move_up = findViewById(R.id.btn_move_up);
        btn_move_down = findViewById(R.id.btn_move_down);


        btnQuiet = (ImageView) findViewById(R.id.imagebutton_quiet);
        btnQuiet.setOnClickListener(btnquietOnClickListener);
        btnTalk = (ImageView) findViewById(R.id.imagebutton_talk);
        btnTalk.setOnClickListener(btntalkOnClickListener);

        btnSnspshot = (ImageView) findViewById(R.id.imagebutton_snap);
        btnSnspshot.setOnTouchListener(btnsnapOnTouchListener);
        btnRecord = (ImageView) findViewById(R.id.imagebutton_record);
        btnRecord.setOnClickListener(btnrecordOnClickListener);

        btnPicture = (ImageButton) findViewById(R.id.imagebutton_picture); //照片和视频

        btnBack2Main = (ImageView) findViewById(R.id.btn_back);
        btnBack2Main.setOnClickListener(btnBack2MainOnClickListener);

        pancel_quality = (View) getView(R.id.pancel_quality);
        liear_top = (LinearLayout) findViewById(R.id.liear_top);
        bubble_control = findViewById(R.id.bubble_control);

        iv_center = (ImageView) findViewById(R.id.iv_center);
        mJoystickView = (GameJoystickView) findViewById(R.id.joystick_view);
        setTouch();


        iv_top = (ImageView) findViewById(R.id.iv_top_spinner);
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setShowOrHide();
            }
        });

        mJoystickView.setOnJoystickMoveListener(new GameJoystickView.OnJoystickMoveListener() {
            @Override
            public void onValueChanged(int xValue, int yValue, int angle) {
                // Only angles -4 to -1 are acted on, mapped to robot actions 3 (right), 2 (left),
                // 1 (back) and 0 (forward). Other values are ignored.
                switch (angle) {
                    case -4:
                        Log.e("youxi", "向右");
                        setRobotDo(3);
                        break;
                    case -3:
                        Log.e("youxi", "向左");
                        setRobotDo(2);
                        break;
                    case -2:
                        Log.e("youxi", "向后");
                        setRobotDo(1);
                        break;
                    case -1:
                        Log.e("youxi", "向前");
                        setRobotDo(0);
                        break;
                }

            }

            @Override
            public void onTouchUp() {

                // Releasing the joystick stops the running action and clears isSend, so the next
                // press starts sending again.
                stopAddOrSubtract();
                isSend = false;
            }
        }, 200);

        // The quality panel is shown only when showUi is set.
        if (showUi) {
            pancel_quality.setVisibility(View.VISIBLE);
        } else {
            pancel_quality.setVisibility(View.GONE);
        }


        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        bManualLand = true;
        AppUtils.screenPorAndLandShow(this, true);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);


        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        video_point = (View) findViewById(R.id.video_point);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
        // Quality state is set before the button labels are filled in.
        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        panel_music_control = (LinearLayout) findViewById(R.id.presetGridLayout);
        imagebutton_music = (ImageView) findViewById(R.id.imagebutton_music);
        imagebutton_music.setOnClickListener(btnPanelMusicOnClickListener);

        tv_dog_relaxed = (TextView) findViewById(R.id.tv_dog_relaxed);
        tv_dog_anger = (TextView) findViewById(R.id.tv_dog_anger);
        tv_dog_sad = (TextView) findViewById(R.id.tv_dog_sad);
        tv_dog_happy = (TextView) findViewById(R.id.tv_dog_happy);

        tv_cat_relaxed = (TextView) findViewById(R.id.tv_cat_relaxed);
        tv_cat_anger = (TextView) findViewById(R.id.tv_cat_anger);
        tv_cat_sad = (TextView) findViewById(R.id.tv_cat_sad);
        tv_cat_happy = (TextView) findViewById(R.id.tv_cat_happy);

        pancel_picture_video = (ImageView) findViewById(R.id.btn_image_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        gif_show_up = findViewById(R.id.gif_show_up);
        gif_show_down = findViewById(R.id.gif_show_down);
        gif_show_move = findViewById(R.id.gif_show_move);
        gif_show_go = findViewById(R.id.gif_show_go);
        // INVISIBLE keeps the space of the hint gifs in the layout, unlike GONE.
        gif_show_up.setVisibility(View.INVISIBLE);
        gif_show_down.setVisibility(View.INVISIBLE);
        gif_show_move.setVisibility(View.INVISIBLE);
        gif_show_go.setVisibility(View.INVISIBLE);


        //设置Music界面汉化
        tv_dog_relaxed.setText(LangComm.getString("relaxed"));
        tv_cat_relaxed.setText(LangComm.getString("relaxed"));
        tv_dog_anger.setText(LangComm.getString("anger"));
        tv_cat_anger.setText(LangComm.getString("anger"));
        tv_dog_sad.setText(LangComm.getString("sad"));
        tv_cat_sad.setText(LangComm.getString("sad"));
        tv_dog_happy.setText(LangComm.getString("happy"));
        tv_cat_happy.setText(LangComm.getString("happy"));

        img_battery_me = (ImageView) findViewById(R.id.img_battery_me);
        tv_battery_me = (TextView) findViewById(R.id.tv_battery_me);

        // The battery text shows only for the "ceshi" and "production" channels.
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_battery_me.setVisibility(View.VISIBLE);
        } else {
            tv_battery_me.setVisibility(View.GONE);
        }

        panel_control_battery_me = (RelativeLayout) findViewById(R.id.panel_control_battery_me);
        // The battery panel and the Wi-Fi row start hidden.
        panel_control_battery_me.setVisibility(View.GONE);


        rl_wifiSignal = (RelativeLayout) findViewById(R.id.rl_wifiSignal);
        iv_wifiSignal = (ImageView) findViewById(R.id.iv_wifiSignal);
        tv_wifiSignal = (TextView) findViewById(R.id.tv_wifiSignal);
        rl_wifiSignal.setVisibility(View.GONE);

        //引用置空
        btnTalkLand = null;
        btnListenLand = null;
        btnSnapLand = null;
        btnMirrorLrLand = null;
        btnMirrorUdLand = null;
        btnPtzLrLand = null;
        btnPtzUdLand = null;
        btnMinLand = null;
        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;

        // These status updates run only after every view above is bound.
        HideTimerHandler();
        notifyRecordingBtn();//通知录像 按钮状态
        notifyBatteryState();//通知电量状态
        getDevWifiSignal();//获取设备Wifi信号强度
        notifySleepMode();// 通知设备休眠状态
        checkTalkState();//检查 通话按钮状态

        // Starts the simulated progress at 1 only when it is neither running nor started. A second
        // call keeps the current progress.
        if (isProgressruning == true || nProgres != 0) {//模拟进度条显示
        } else {
            nProgres = 1;
        }

        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // A non-null monitor means a monitor was already bound. Video mode (882) and stream
        // control (802) requests for the channel go out first. Then the old monitor is detached
        // and unregistered before the new one replaces it. The channel comes from mDevice, then
        // mDeviceInfo, then a fresh lookup.
        if (monitor != null) {
            if (null != mDevice) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (null != mDeviceInfo) {
                if (null != mDeviceInfo) {
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                }
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        // The monitor is always the instance from the layout just set, never the old one.
        monitor = (Monitor) findViewById(R.id.monitor);
        // Pinch zoom is capped at 3x.
        monitor.setMaxZoom(3.0F);

        layoutMonitor = (LinearLayout) findViewById(R.id.layout_monitor);
        //竖屏
        ViewTreeObserver vto2 = monitor.getViewTreeObserver();
        // Global layout callbacks fire many times. bisSetScreen makes the monitor size apply once,
        // and only after width and height are both nonzero. This method does not clear
        // bisSetScreen, so when it runs again with the flag set, the new monitor's size is not set
        // here.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getMeasuredHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (mMonitorHeight != 0 && mMonitorWidth != 0) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight, 1);
                        bisSetScreen = true;
                    }
                }
            }
        });

        // If no camera is in the shared list, newMCamera is tried once. The monitor is registered
        // for callbacks even when no camera could be attached.
        if (mCamera != null) {
            monitor.attachCamera(mCamera, mSelectedChannel, 2);
        } else {
            newMCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel, 2);
            }
        }
        monitor.registerMonitor(this);
    }


    View.OnClickListener gifRockerViewClickListener;

    private GifImageView gif_show_up;
    private GifImageView gif_show_down;
    private GifImageView gif_show_move;
    private GifImageView gif_show_go;

    private GifImageView gif_new_feed;
    private GifImageView gif_rockerView;
}
