package com.selnerel.platform.feeder.activity.F01;
import android.Manifest;
import android.os.Bundle;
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Portrait live-view screen for an F01 feeder. It registers itself as the IOTC listener and the
 * monitor listener, so the monitor view must be unregistered before it is replaced.
 */
public class LyFeederF01NewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private MonitorF01 monitor = null;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int nProgres = 0;
    private boolean isProgressruning = false;
    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    // 视频画质按钮
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;

    private View layout_monitor;
    private View live_pet_portrait_monitor;

    private TextView tv_title;
    private MyViewPager mViewPager;

    private int mSelectedChannel; //自己选择的某宠物通道
    private String mDevUID; //device uid

    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";

    private boolean isShowRecode = false, isShowCtrl = false;
    private LinearLayout pancelQuiet, pancelSnapshot, pancelRecord, pancelTalk, pancelFeedFood;
    private ImageButton btnQuiet, btnSnspshot, btnRecord, btnTalk, btnFeedFood;
    private ImageButton btn_back;
    private TextView tv_status_label, tv_status;
    private ImageView btn_more;
    private TextView tv_selectTime, tv_tutkStatus;
    private View ll_feed_history;
    private View ll_petInfo;
    private CircularImageView iv_pet_logo;
    private View ll_feed_byhand;
    private View pancel_radiogroup_land;
    private LinearLayout pancel_record_timer;
    private Chronometer chr_recording_timer;

    public View ll_recodeFeed;//  小人 以及相关文字的布局 点击显示出

    public View show_jiantou;//底部控制按钮的箭头
    public View hiden_jiantou;//隐藏控制按钮的箭头
    public View view_ShowData;//最底部的 历史进食布局
    public View view_top, viewShowCtrl;// 顶部的视图
    public View iv_showRecodeFeed;//  隐藏的描边小人图标


    public TextView tv_feedHistory;
    private ImageView iv_feed_byhand;


    //无权限
    private TextView tv_noPermission;
    private RelativeLayout rl_noPermission;

    //视频质量选择
    private TextView tv_quality;
    private View view_quality;

    private MyPagerAdapter fragmentAdapter;

    private TextView tv_weight_label, tv_weight_status;
    private ImageView pb_weight_status;

    private View view_deviceOffline;
    private ProgressBar progressbar_loading;
    private ImageView bgimg, iv_deviceOffline;
    private TextView tv_deviceOffline;

    private boolean bisSetScreen = false;

    private List<FeederSelnerelDataF01Fragment> fragmentList = new ArrayList<FeederSelnerelDataF01Fragment>();

    private DeviceInfo mDeviceInfo;

    /**
     * Slides the feeding-history panel up into view over 300 ms.
     */
    View.OnClickListener showDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        }
    };
    /**
     * Hides the same panel with the matching 300 ms animation.
     */
    View.OnClickListener hidenDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private void checkAudioPermission() {
        final String[] strPer = {Manifest.permission.RECORD_AUDIO};

        // The counter must be reset on every request. requestEach emits one result per permission,
        // and a count left over from an earlier call would skip the equality check. For example, a
        // second grant would reach 2 against a length of 1, and talk would never start.
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;

                            // Talking starts only once every requested permission has reported
                            // granted. With the single RECORD_AUDIO entry, that is the first
                            // grant.
                            if (grantedCount == strPer.length) {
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
  

    /**
     * 弹出权限申请dialog
     *
     * @param message 消息内容
     */
    private void ShowPermissionDialog(String message) {
        // One dialog is created lazily and reused for every denial.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Nothing is shown while the inner dialog is already on screen, so repeated denials never
        // stack dialogs. If mDialog is null, nothing is shown at all.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message,
                    LangComm.getString("confirm"), null);
        }
    }

    /**
     * Builds the portrait layout and binds all views. It also moves the monitor from any previous
     * view to the new one. Steps that read views (setTitle, showViewRecode, initFragmentData) must
     * stay after the matching findViewById calls.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.ly_live_f01_portrait_new_cartoon);
        bgimg = (ImageView) findViewById(R.id.bgimg);
        iv_feed_byhand = (ImageView) findViewById(R.id.iv_feed_byhand);
        if (mDevice != null) {
            // Snapshots are kept in a per-device folder named after the UID.
            String diskAddress = StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID;
            File diskfile = new File(diskAddress);
            File[] filesinfo = diskfile.listFiles();
            // listFiles returns null when the folder does not exist, so the background keeps its
            // default image then.
            if (filesinfo != null && filesinfo.length > 0) {
                int length = 5;
                // With more than 5 files, one file (index 3) is deleted on each open. Index 3 is
                // then never the last entry, so the image shown below is never the deleted one.
                // For example, with 7 files, index 3 goes and index 6 is displayed.
                if (filesinfo.length > length) {
                    String path = filesinfo[3].getAbsolutePath();
                    File file = new File(path);
                    LgqLogPlus.d("照片存在=-=-=-== " + file.exists());
                    if (file.exists())
                        file.delete();
                }
                // The background is the last entry in the order listFiles returned.
                String imgpath = filesinfo[filesinfo.length - 1].getAbsolutePath();
                ImageLoadUtil.setImageByUrl("file://" + imgpath, bgimg, R.drawable.empty_photo);
            }

        }

        tv_tutkStatus = (TextView) findViewById(R.id.tv_tutkStatus);
        tv_tutkStatus.setText("");
        // Admin mode always shows the connection status. Otherwise it is shown only for the
        // "ceshi" and "production" channels.
        if (TestAppUtils.getAdminMode(this)) {
            tv_tutkStatus.setVisibility(View.VISIBLE);
        } else {
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals
                    ("production")) {
                tv_tutkStatus.setVisibility(View.VISIBLE);
            } else {
                tv_tutkStatus.setVisibility(View.GONE);
            }
        }
        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);

        // The status row ignores admin mode and depends only on the channel.
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status_label.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
        }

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
        setTitle();
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        ll_feed_history = findViewById(R.id.ll_feed_history);
        mViewPager = (MyViewPager) findViewById(R.id.view_page);

        ll_petInfo = findViewById(R.id.ll_petInfo);
        iv_pet_logo = (CircularImageView) findViewById(R.id.iv_pet_logo);

        //喂
        ll_feed_byhand = findViewById(R.id.ll_feed_byhand);
        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);


        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);

//无权限
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView) findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));
        tv_status_label.setText(LangComm.getString("status") + ":");
        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);

        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);
        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);


        ll_recodeFeed = getView(R.id.ll_recodeFeed);
        viewShowCtrl = getView(R.id.viewShowCtrl);
        // This is overridden by showViewCtrl below, which runs with isShowCtrl false.
        viewShowCtrl.setVisibility(View.VISIBLE);
        show_jiantou = getView(R.id.show_jiantou);
        hiden_jiantou = getView(R.id.hiden_jiantou);
        view_ShowData = getView(R.id.view_ShowData);
        view_top = getView(R.id.view_top);
        iv_showRecodeFeed = getView(R.id.iv_showRecodeFeed);
        tv_feedHistory = (TextView) getView(R.id.tv_feedHistory);
        tv_feedHistory.setText(LangComm.getString("history") + ">>");


        tv_weight_label = (TextView) getView(R.id.tv_weight_label);
        tv_weight_status = (TextView) getView(R.id.tv_weight_status);
        tv_weight_status.setText("");
        pb_weight_status = (ImageView) getView(R.id.pb_weight_status);

        tv_weight_label.setText(LangComm.getString("food_status"));
        tv_weight_status.setVisibility(View.GONE);
        pb_weight_status.setVisibility(View.VISIBLE);

        view_deviceOffline = getView(R.id.view_deviceOffline);
        iv_deviceOffline = (ImageView) getView(R.id.iv_deviceOffline);
        tv_deviceOffline = (TextView) getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        // Both panels start hidden on every rebuild, whatever state the previous layout had.
        isShowRecode = false;
        isShowCtrl = false;
        showViewRecode();
        showViewCtrl();
        iv_showRecodeFeed.setOnClickListener(hidenDataClickListener);
        view_top.setOnClickListener(hidenDataClickListener);

        ll_recodeFeed.setOnClickListener(showDataClickListener);
        show_jiantou.setOnClickListener(hidenViewCtrlClickListener);
        hiden_jiantou.setOnClickListener(showViewCtrlClickListener);


        view_quality = findViewById(R.id.view_quality);
        tv_quality = (TextView) findViewById(R.id.tv_quality);
        view_quality.setVisibility(View.GONE);
        tv_quality.setOnClickListener(qualitySelectClickListener);

        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        pancel_radiogroup_land.setVisibility(View.GONE);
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
        initStreamQuality();

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();
        // The progress counter is only primed when nothing is running and it has not started.
        if (isProgressruning == false && nProgres == 0) {
            nProgres = 1;
        }

        // 根据uid获取设备及摄像机
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        // A non-null monitor means the layout is being rebuilt. Before the old view is dropped,
        // video-mode and stream-control requests go out for the channel. The old monitor is then
        // detached and unregistered so it no longer draws the camera or calls back into this
        // activity.
        if (monitor != null && mCamera != null) {

            // The channel comes from mDevice, or from mDeviceInfo when mDevice is null.
            if (mDevice != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDevice.ChannelIndex));
            } else if (mDeviceInfo != null) {
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDeviceInfo.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDeviceInfo.ChannelIndex));
            } else {
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq
                        .parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq
                        .parseContent(mDevice.ChannelIndex));
            }
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor = null;

        monitor = (MonitorF01) findViewById(R.id.monitor);

        monitor.setOnClickListener(layoutMonitorClickListener);
        // Pinch zoom is capped at 3x.
        monitor.setMaxZoom(3f);
        // 布局完成后设置一次监控画面尺寸
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bisSetScreen) {
                    mMonitorHeight = monitor.getHeight();
                    mMonitorWidth = monitor.getWidth();
                    if (0 != mMonitorHeight && 0 != mMonitorWidth) {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // getCamera may leave mCamera null. The monitor is then registered without an attached
        // camera.
        if (mCamera == null) {
            getCamera();
            if (mCamera != null) {
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        } else {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);
        // This runs last because it needs mViewPager and tv_selectTime bound above.
        initFragmentData();
    }

    /**
     * INVISIBLE keeps the control bar's space in the layout, unlike the GONE used for the data
     * panel.
     */
    private void showViewCtrl() {
        if (isShowCtrl) {
            viewShowCtrl.setVisibility(View.VISIBLE);
        } else {
            viewShowCtrl.setVisibility(View.INVISIBLE);
        }
    }

    private void showViewRecode() {
        if (isShowRecode) {
            view_ShowData.setVisibility(View.VISIBLE);
        } else {
            view_ShowData.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the ten daily history pages. mDeviceInfo must be non-null here.
     */
    private void initFragmentData() {
        // Clearing first keeps a rebuild at 10 pages instead of appending another 10.
        if (fragmentList != null && fragmentList.size() > 0)
            fragmentList.clear();
        for (int i = 0; i < 10; i++) {
            FeederSelnerelDataF01Fragment fragment = new FeederSelnerelDataF01Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("mDevUID", mDevUID);
            // Page i covers day index i + 1, so page 0 is index 1 and page 9 is index 10.
            long startTime = getIndexDayOfDevTime(mDeviceTime, i + 1);
            bundle.putLong("startTime", startTime);
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);
            bundle.putString("mDeviceTime", devTime);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // A fresh adapter is created over the rebuilt list every time.
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        // The date label matches page 0, the page selected just above.
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

}
