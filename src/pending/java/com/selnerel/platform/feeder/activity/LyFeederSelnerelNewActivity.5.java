package com.selnerel.platform.feeder.activity;
import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataFragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.Monitor;

import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 直播界面
 */
public class LyFeederSelnerelNewActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private Monitor monitor = null;

    // 直播界面控件
    private ImageButton btnQuiet = null;
    private LinearLayout pancelQuiet = null;
    private ImageButton btnTalk = null;
    private LinearLayout pancelTalk = null;
    private ImageButton btnSnspshot = null;
    private LinearLayout pancelSnapshot = null;
    private ImageButton btnRecord = null;
    private LinearLayout pancelRecord = null;
    private ImageButton btnFeedFood = null;
    private LinearLayout pancelFeedFood = null;

    private ImageButton btn_back = null;
    private ImageView btn_more = null;
    private ProgressBar progressbar_loading = null;
    private TextView tv_status_label, tv_status, tv_selectTime;

    private MyViewPager mViewPager;
    private RelativeLayout rl_petShow, rl_noPermission;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name, tv_pet_type, tv_noPet, tv_feed_history, tv_noPermission;
    private ImageView iv_pet_sex;
    private LinearLayout ll_feed_byhand, ll_hasPet, ll_noPet, ll_feed_history, layout_monitor;
    private View live_pet_portrait_monitor;
    private LinearLayout pancel_picture_video;

    // 直播界面录制时间控件
    private LinearLayout pancel_record_timer = null;
    private Chronometer chr_recording_timer = null;

    private MyCamera mCamera = null;
    private int mSelectedChannel = 0;
    private String mDevUID;
    private DeviceInfo mDeviceInfo;

    /**
     * Stays true across orientation changes so recording can be restarted in the new layout.
     */
    private boolean mIsRecording = false;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private boolean isFirstHandle = false;

    // 画面比例抓取控件
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;

    private ImageButton btnLiveMode = null;
    /**
     * 0 until the first layout is chosen, then 1 for landscape and 2 for portrait.
     */
    private int nScreenMode = 0;

    /**
     * 横屏模式下;控件初始化
     */
    private LinearLayout panel_bottomlive_land = null;
    private RelativeLayout pancel_headlive_land = null;
    private LinearLayout pancel_radiogroup_land = null;

    private ImageButton btnMinLand = null;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    private Button btnCenterLand = null;
    /**
     * False means the monitor size still has to be captured from the next layout pass.
     */
    private boolean bisSetScreen = false;
    private DeviceInfo mDevice = null;

    /**
     * Passed to the timer when recording restarts after rotation.
     */
    private int record_running_time = 0;
    private List<FeederSelnerelDataFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;
    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";
    /**
     * Counts grants within a single permission request; compared against the number of permissions
     * asked for.
     */
    private int grantedCount = 0;

    private View.OnClickListener btnBack2MainOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击返回");
            quit();
        }
    };
    private Chronometer.OnChronometerTickListener recordTimerChronometerTickListener;

    private void changeConfiguration(int orientation) {
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        // Cleared so the global layout listener on the new monitor measures it again, instead of
        // keeping the size from the previous orientation.
        bisSetScreen = false;/* 防止横屏到竖屏抓取的屏幕大小不准确 */
        // Recording is stopped before setContentView swaps the layout and restarted afterwards,
        // because the timer views are replaced with the new layout.
        if (mIsRecording) { // 如果录像，停止
            // 停止录像
            TimerHandleStopOnChange();
        }
        // Checks the orientation of the screen
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {// 横竖屏切换完后继续启动录像
            // Stores the running time back two lower before the timer restarts, so a value of 30
            // resumes as 28 and the field also holds 28 afterwards.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Device and camera are looked up again by UID from the shared lists before either layout
        // is rebuilt.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        Configuration config = getResources().getConfiguration();
        isFirstHandle = false;
        // Cleared so the global layout listener on the new monitor measures it again, instead of
        // keeping the size from the previous orientation.
        bisSetScreen = false;/* 防止横屏到竖屏抓取的屏幕大小不准确 */
        // Recording is stopped before setContentView swaps the layout and restarted afterwards,
        // because the timer views are replaced with the new layout.
        if (mIsRecording) { // 如果录像，停止
            // 停止录像
            TimerHandleStopOnChange();
        }
        // Checks the orientation of the screen
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            nScreenMode = 1;
            setupViewInLandscapeLayout();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            nScreenMode = 2;
            setupViewInPortraitLayout();
        }

        if (mIsRecording) {// 横竖屏切换完后继续启动录像
            // Stores the running time back two lower before the timer restarts, so a value of 30
            // resumes as 28 and the field also holds 28 afterwards.
            TimerHandleStartOnChange(record_running_time -= 2);
        }
    }

    private void setupViewInLandscapeLayout() {
        // 设置横屏模式
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_pet_view_landscape);

        // Portrait-only views are nulled so they don't point into the replaced layout. Code using
        // them has to handle null while in landscape.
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
        btnLiveMode = null;

        btnMinLand = (ImageButton) findViewById(R.id.btn_change_portait_land);
        btnMinLand.setOnClickListener(btnMinPortartLandOnClickListener);
        btnHighQualityLand = (Button) findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button) findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button) findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        btnCenterLand = (Button) findViewById(R.id.btn_center_land);
        btnCenterLand.setOnClickListener(btnCenterLandOnClickListener);
        panel_bottomlive_land = (LinearLayout) findViewById(R.id.panel_bottomlive_land);
        pancel_headlive_land = (RelativeLayout) findViewById(R.id.pancel_headlive_land);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        // 画面中间转圈
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        // 录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);
        // 显示质量图片
        initStreamQuality();
        // 隐藏图标
        HidePancelInfoLand();
        // 隐藏录像计时
        HideTimerHandler();
        notifyRecordingBtn();

        this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        this.mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // The previous monitor is null on the first setup, so this block runs only when switching
        // from an existing layout. It detaches and unregisters before the field is replaced by the
        // monitor of the new layout.
        if (monitor != null && mCamera != null) {
            monitor.deattachCamera();
            if (this.mDevice != null) {
                // Sends the video-mode and stream-control get requests for the device's channel,
                // taking the index from mDevice first and then from mDeviceInfo.
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            } else if (this.mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDeviceInfo.ChannelIndex));
            } else {
                this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            }
            monitor.unregisterMonitor(this);
        }

        // Landscape always sets the progress state to 1, while portrait sets it only when it is 0
        // and no progress is running.
        nProgres = 1;
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);

        ViewTreeObserver vtMonitor = monitor.getViewTreeObserver();
        vtMonitor.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Captures the monitor size once per layout switch and only when both dimensions
                // are non-zero. Later layout passes do nothing until bisSetScreen is cleared
                // again.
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
        // Allows zooming the live picture up to three times its size.
        monitor.setMaxZoom(3.0f);
        // Attach and listener registration come last, after the monitor from the new layout is in
        // the field.
        monitor.attachCamera(mCamera, mSelectedChannel);
        monitor.registerMonitor(this);
    }

    /*
     * 竖屏模式需要初始化的控件;
     */
    private void setupViewInPortraitLayout() {

        setContentView(R.layout.ly_live_pet_view_portrait_new);

        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        // Status label and value start hidden in portrait.
        tv_status_label.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);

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

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this.btnBack2MainOnClickListener);

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        pancel_picture_video = (LinearLayout) findViewById(R.id.pancel_picture_video);
        pancel_picture_video.setOnClickListener(btnPictureAndVideoOnClickLinstener);


        ll_feed_history = (LinearLayout) findViewById(R.id.ll_feed_history);
        tv_feed_history = (TextView) findViewById(R.id.tv_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);
        rl_petShow = (RelativeLayout) findViewById(R.id.rl_petShow);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);
        tv_pet_name = (TextView) findViewById(R.id.tv_pet_name);
        tv_pet_type = (TextView) findViewById(R.id.tv_pet_type);
        iv_pet_sex = (ImageView) findViewById(R.id.iv_pet_sex);
        ll_feed_byhand = (LinearLayout) findViewById(R.id.ll_feed_byhand);
        ll_hasPet = (LinearLayout) findViewById(R.id.ll_hasPet);
        ll_noPet = (LinearLayout) findViewById(R.id.ll_noPet);
        tv_noPet = (TextView) findViewById(R.id.tv_noPet);
        tv_noPet.setText(LangComm.getString("pet_no"));
        // Both pet panels start hidden; neither is shown in this method.
        ll_hasPet.setVisibility(View.GONE);
        ll_noPet.setVisibility(View.GONE);
        rl_petShow.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);
        layout_monitor = (LinearLayout) findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));
        tv_status_label.setText(LangComm.getString("status") + ":");

        tv_feed_history.setText(LangComm.getString("feed_history"));
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        btnLiveMode = (ImageButton) findViewById(R.id.btnimg_fullscreen);
        btnLiveMode.setOnClickListener(btnLiveModeChangeOnClickListener);
        // 画面中间转圈
        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);

        // 录像计时
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        // 横屏模式隐藏控件初始化为null
        btnMinLand = null;
        btnHighQualityLand = null;
        btnMidQualityLand = null;
        btnLowQualityLand = null;
        btnCenterLand = null;
        panel_bottomlive_land = null;
        pancel_headlive_land = null;
        pancel_radiogroup_land = null;

        // 隐藏录像计时
        HideTimerHandler();

        notifyRecordingBtn();// 根据录制状态设置录制图标和展示录制时间

        checkTalkState();

        if (!isProgressruning && nProgres == 0) {
            nProgres = 1;
        }
        this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        this.mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // Same handover as in landscape, but here the requests are sent before the old monitor is
        // detached and unregistered.
        if (monitor != null && mCamera != null) {
            if (this.mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            } else if (this.mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDeviceInfo.ChannelIndex));
            } else {
                this.mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(this.mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(this.mDevice.ChannelIndex));
            }

            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;
        monitor = (Monitor) findViewById(R.id.monitor);
        monitor.setMaxZoom(3.0f);
        ViewTreeObserver vtMonitor = monitor.getViewTreeObserver();

        vtMonitor.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // When no camera is found, getCamera() is tried once. The monitor is attached only if that
        // yields a camera, yet the listener is registered either way.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);

        initFragmentData();
        getDevBindPet();
    }

    /**
     * Rebuilds the ten day pages each time the portrait layout is set up. Requires mDeviceInfo to
     * be non-null, since its device code is read for every page.
     */
    private void initFragmentData() {
        if (null != fragmentList && fragmentList.size() > 0) {
            fragmentList.clear();
        }
        FeederSelnerelDataFragment fragment;
        for (int i = 0; i < 10; i++) {
            fragment = new FeederSelnerelDataFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            // Page i gets day index i + 1, so page 0 uses index 1 and page 9 uses index 10.
            bundle.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i + 1));
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);/*时区*/
            bundle.putString("mDeviceTime", devTime);/*设备时间*/
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // The header shows the date of page 0, which uses the same index 1 as that page.
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        // The listener is added to the pager of the current layout, which setContentView creates
        // anew on each portrait setup.
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * talkToDev runs only after every requested permission has been granted. With the single
     * RECORD_AUDIO entry, one grant is enough.
     */
    private void checkAudioPermission() {
        String[] camtalkPermission = new String[]{
                Manifest.permission.RECORD_AUDIO,
        };
        // Reset so grants counted in an earlier request can't add to this one.
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(camtalkPermission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount += 1;
                            if (grantedCount == camtalkPermission.length) {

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

    private PermissionDialog mPermissionDialog = null;

    /**
     * The dialog wrapper is created once and reused for later calls.
     */
    private void ShowPermissionDialog(String msg) {
        if (null == mPermissionDialog) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Returns without showing anything when the inner dialog is missing or already on screen,
        // so repeated denials don't stack dialogs.
        if (null == mPermissionDialog.mDialog || mPermissionDialog.mDialog.isShowing()) {
            return;
        }

        mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
    }

}
