package com.selnerel.platform.feeder.activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import java.io.File;

/**
 * Live view screen for one feeder device. It takes camera callbacks through both listener
 * interfaces and rebuilds its whole view tree whenever the orientation layout is swapped.
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {


    private LinearLayout ll_noPet;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name, tv_noPet;
    private View ll_petInfo, ll_feed_byhand,ll_feed_history;
    private MyViewPager mViewPager;
    private LinearLayout ll_hasPet;
    private TextView tv_status_label, tv_status, tv_selectTime;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;
    private View view_deviceOffline, layout_monitor,live_pet_portrait_monitor;
    private RelativeLayout rl_noPermission;
    private TextView tv_noPermission;

    //设备管理
    private Monitor monitor = null;
    //设备管对象
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private DeviceInfo mDeviceInfo;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private String mDevUID = null;//设备UID
    private int mSelectedChannel = 0;
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;

    //全屏相关部件初始化
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;
    private ImageButton btnLiveMode = null;//全屏


    private Button btnCenterLand = null;
    private ImageButton btnMinLand = null;

    private Button btnHighQualityLand = null;//高清
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private ImageButton btnQuiet = null;//静音按钮
    private ImageButton btnTalk = null;//对话按钮
    private ImageButton btnSnspshot = null;//拍照
    private ImageButton btnRecord = null;//录屏
    private ImageButton btnFeedFood = null;//给食

    private LinearLayout pancelQuiet = null;//静音按钮
    private LinearLayout pancelTalk = null;//对话按钮
    private LinearLayout pancelSnapshot = null;//拍照
    private LinearLayout pancelRecord = null;//录屏
    private LinearLayout pancelFeedFood = null;//给食


    // 竖屏
    private TextView tv_title;// 标题
    private ImageButton btn_back;// 返回
    private ImageView btn_more;// 更多

    //底部panel
    private LinearLayout pancel_picture_video;//跳转拍照和视频列表
    private ProgressBar progressbar_loading;//传输进度条
    private ImageView bgimg;
    //录像计时
    private LinearLayout pancel_record_timer;
    private Chronometer chr_recording_timer;


    /* 显示横屏 */
    private ImageView btnQuiet_land = null;//静音按钮
    private ImageView btnTalk_land = null;//对话按钮
    private ImageView btnSnspshot_land = null;//拍照
    private ImageView btnRecord_land = null;//录屏
    private ImageView btnFeedFood_land = null;//给食

    private RelativeLayout pancelQuiet_land = null;//拍照

    /**
     * Becomes true once the monitor has been given a non-zero size. While it is true, the layout
     * listeners skip measuring.
     */
    private boolean bisSetScreen = false;

    /**
     * The back button only runs quit(); all teardown happens there.
     */
    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
            quit();
        }
    };

    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener;

    private void setupViewInLandscapeLayout() {
        // Keeps the display awake while the landscape live view is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces the whole view tree, so every view reference is found again below.
        setContentView(R.layout.live_pet_view_landscape_new);
        LgqLogPlus.d("横屏。。。。");

		/* 正常页面初始化 */
        btnQuiet = null;
        pancelQuiet = null;
        btnTalk = null;
        pancelTalk = null;
        btnSnspshot = null;
        pancelSnapshot = null;
        btnRecord = null;
        pancelRecord = null;
        btnFeedFood = null;
        pancelFeedFood = null;
        btn_back = null;
        btn_more = null;
		/* 播放界面初始化 */
        btnLiveMode = null;

        // 切换回竖屏
        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);

        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);

        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);

        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);

        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        // 缩放还原
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
        // Bottom panel
        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        bgimg = (ImageView) findViewById(R.id.bgimg);

        // Hides the loading bar one second (1000 ms) after the layout is built, whatever the
        // stream state. The runnable is posted on the main looper because it touches a view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                progressbar_loading.setVisibility(View.GONE);
            }
        }, 1000);
        /* 横屏。。。 */
        btnQuiet_land = (ImageView) findViewById(R.id.imagebutton_quiet_land);
        btnQuiet_land.setOnClickListener(btnquietOnClickListener);
        btnTalk_land = (ImageView) findViewById(R.id.imagebutton_talk_land);
        btnTalk_land.setOnClickListener(btntalkOnClickListener);
        btnRecord_land = (ImageView) findViewById(R.id.imagebutton_record_land);
        btnRecord_land.setOnClickListener(btnrecordOnClickListener);
        btnFeedFood_land = (ImageView) findViewById(R.id.iv_feed_byhand_land);
        btnFeedFood_land.setOnClickListener(feedPetLandClickListener);

        btnSnspshot_land = (ImageView) findViewById(R.id.imagebutton_snap_land);
        pancelQuiet_land = (RelativeLayout) findViewById(R.id.pancel_snap_land);
        // Snapshot uses a touch listener rather than a click listener, the same as the portrait
        // snapshot panel.
        btnSnspshot_land.setOnTouchListener(btnsnapOnTouchListener);


        //录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        //获取控件
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        // Quality buttons, panels, timer, record and talk state are refreshed for the new views
        // before the camera is wired.
        initStreamQuality();
        HidePancelInfoLand();
        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();

        // Device and camera are looked up again by mDevUID from the shared lists on every
        // orientation change. Either lookup may return null.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // `monitor` still points at the view from the previous layout. It is detached and
        // unregistered here, before the field is replaced.
        if (monitor != null && mCamera != null) {
            monitor.deattachCamera();
            // Requests video mode and stream control for the device's channel. The channel comes
            // from mDevice, falling back to mDeviceInfo.
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.unregisterMonitor(this);
        }

        // Marks loading as started for the landscape view.
        nProgres = 1;

        monitor = null;

        // From here on, `monitor` refers to the view in the new layout.
        monitor = (Monitor) findViewById(R.id.monitor);

        ViewTreeObserver vto = monitor.getViewTreeObserver();
        // The size is known only after layout, so it is read in a global layout callback. The
        // listener is never removed and runs on every later layout pass, but it returns early once
        // bisSetScreen is set. A pass that yields zero width or height is ignored and the next one
        // is awaited.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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


        // The camera is attached only when the lookup found it. Otherwise the monitor stays empty
        // and unregistered.
        if (monitor != null && mCamera != null) {
            // Limits pinch zoom to three times the fitted size.
            monitor.setMaxZoom(3.0f);
            monitor.attachCamera(mCamera, mSelectedChannel);
            monitor.registerMonitor(this);
        }
    }

    private void setupViewInPortraitLayout() {
        setContentView(R.layout.ly_live_pet_view_portrait_new_cartoon);
        LgqLogPlus.d("竖屏1111");
        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        // Status label and value start hidden.
        tv_status_label.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);

        /* 正常页面初始化 */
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
        setTitle();// 标题
        btn_back = (ImageButton) findViewById(R.id.btn_back);// 返回
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);//更多
        btn_more.setOnClickListener(btnMoreOnClickListener);
        pancel_picture_video = (LinearLayout) findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);

        ll_feed_history = findViewById(R.id.ll_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);

        ll_petInfo = findViewById(R.id.ll_petInfo);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);
        tv_pet_name = (TextView) findViewById(R.id.tv_pet_name);
        ll_feed_byhand = findViewById(R.id.ll_feed_byhand);
        ll_hasPet = (LinearLayout) findViewById(R.id.ll_hasPet);
        ll_noPet = (LinearLayout) findViewById(R.id.ll_noPet);
        tv_noPet = (TextView) findViewById(R.id.tv_noPet);
        tv_noPet.setText(LangComm.getString("pet_no"));
        // Both pet panels start hidden, so neither shows until pet data decides which applies.
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);

        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));

        tv_status_label.setText(LangComm.getString("status") + ":");
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        /* 播放界面初始化 */
        btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        bgimg = (ImageView) findViewById(R.id.bgimg);

        //录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        //获取控件
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        // Uses mDevice as it stands before the lookup further down. On first entry it may still be
        // null, and the snapshot step is skipped.
        if (mDevice != null) {
            File snapshotpath = new File(StorageDataUtils.storageFilePathQ() + "Snapshot/" + mDevice.UID);
            // listFiles returns null when the folder is missing or unreadable. That case and an
            // empty folder both leave the background unset.
            File[] listFiles = snapshotpath.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // With more than five files, one file per call is deleted: the entry at index 3 of
                // this listing. For example, with 7 files index 3 is removed and index 6 is shown,
                // so the count drops by at most one per layout setup.
                if (listFiles.length > 5) {
                    //超过5张时删除一张照片
                    String path = listFiles[3].getAbsolutePath();
                    File file = new File(path);
                    LgqLogPlus.d("照片存在=-=-=-== " + file.exists());
                    if (file.exists())
                        file.delete();
                }
                //获得最新照片
                String lastestFile = "file://" + listFiles[listFiles.length - 1].getAbsolutePath();
                ImageLoadUtil.setImageByUrl(lastestFile, bgimg, R.drawable.empty_photo);
            }
        }

        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

		/* 横屏 */
        btnMinLand = null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;

        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;
        pancel_radiogroup_land = null;
        btnQuiet_land = null;
        btnTalk_land = null;
        btnSnspshot_land = null;
        btnRecord_land = null;
        btnFeedFood_land = null;
        pancelQuiet_land = null;

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();

        // Loading is marked as started only if no progress is running and it has not started yet.
        if (!isProgressruning && nProgres == 0) {
            nProgres = 1;

        }
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // Here the requests go out first and the old monitor is detached afterwards. The landscape
        // path detaches first.
        if (monitor != null && mCamera != null) {

            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }

        // Switches `monitor` to the view in the portrait layout.
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        // Unlike the landscape path, zoom is limited even when no camera is found.
        monitor.setMaxZoom(3.0f);


        ViewTreeObserver vto = monitor.getViewTreeObserver();
        // Same one-time sizing as in landscape; zero-size passes are skipped until a measured size
        // arrives.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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


        // If the list lookup failed, getCamera() gets another chance to fill mCamera. The monitor
        // is attached only if that leaves a camera.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        // The monitor is registered even when no camera was attached.
        monitor.registerMonitor(this);
        // Pet and fragment data load after the monitor is wired, and they decide which pet panel
        // becomes visible.
        initFragmentData();
        getDevBindPet();
    }
}
