package com.selnerel.platform.feeder.activity.F01;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.util.FadeInTextView;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.FeederSelnerelDataF01Fragment;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import com.tutk.IOTC.MonitorF01;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view for an F01 device. It builds the portrait layout, binds the MonitorF01 video view to
 * the camera, and hosts the feeding-data pager. It receives both IOTC events and monitor events.
 */
public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener,
        MRegisterMonitiorListener {
    private String mDevUID = null;
    private MonitorF01 monitor = null;
    private MyCamera mCamera = null;
    private int mSelectedChannel;
    private DeviceInfo mDeviceInfo;
    private TextView tv_tutkStatus;
    private TextView tv_status;
    private TextView tv_status_label;
    private TextView tv_title;
    private ImageButton btnTalk;
    private ImageButton btnSnspshot;
    private ImageButton btnRecord;
    private ImageButton btnQuiet;
    private ImageView btn_more;
    private ImageButton btnFeedFood;
    private ImageButton btn_back;

    private LinearLayout pancelTalk;
    private LinearLayout pancelSnapshot;
    private LinearLayout pancelRecord;
    private LinearLayout pancelQuiet;
    private LinearLayout pancelFeedFood;
    private LinearLayout bzli666;
    public View iv_showRecodeFeed,hiden_jiantou;
    public View show_jiantou,ll_recodeFeed;
    public TextView tv_feedHistory;
    private RelativeLayout loadli;
    private TextView zzjzte;
    private LinearLayout pancel_record_timer;
    private Chronometer chr_recording_timer;
    private RelativeLayout rl_noPermission;
    private TextView tv_noPermission;
    private View pancel_radiogroup_land;
    private Button btnHighQualityLand = null;
    private Button btnMidQualityLand = null;
    private Button btnLowQualityLand = null;
    public View view_top;

    private int nProgres = 0;
    private boolean isProgressruning = false;
    private ProgressBar progressbar_loading;

    private View layout_monitor;
    private CircularImageView iv_pet_logo;
    private ImageView bgimg;
    private View ll_petInfo;
    private View ll_feed_byhand,ll_feed_history;
    private MyViewPager mViewPager;

    private List<FeederSelnerelDataF01Fragment> fragmentList=new ArrayList<>();


    private DeviceInfo mDevice = null;
    public View viewShowCtrl,view_ShowData;
    private View  live_pet_portrait_monitor;

    private View view_deviceOffline;
    private ImageView iv_deviceOffline;
    private TextView tv_deviceOffline;

    private TextView tv_weight_label;
    private TextView tv_weight_status;
    private ImageView pb_weight_status;
    private ImageView iv_feed_byhand;
    private RelativeLayout jieture;
    private View view_quality;

    private boolean isShowRecode = false;
    private boolean isShowCtrl = false;

    private int mMonitorHeight = 0;
    private int mMonitorWidth = 0;
    private boolean bisSetScreen = false;


    /**
     * Inflates the screen and rebinds every view. The snapshot step below reads mDevice before the
     * refresh further down, so it uses whatever mDevice held before this call. On a first call
     * with a null mDevice the background image is skipped.
     */
    private void setupViewInPortraitLayout() {
        setContentView(R.layout.f01amain_activity);

        bgimg=(ImageView)findViewById(R.id.bgimg);

        if (mDevice!=null){
            // Snapshots are kept per device under Snapshot/F01/<UID>. listFiles returns null when
            // the folder is missing, and null and empty both skip this block.
            File sss=new File(StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + this.mDevice.UID);
            File[] lsFiles = sss.listFiles();
            if (lsFiles != null&&lsFiles.length>0) {
                // With more than five files, the entry at index 3 of the listing is deleted, so
                // each call removes at most one file. For example, 8 files become 7.
                if(lsFiles.length>5){


                    File mfile=new File(lsFiles[3].getAbsolutePath());
                    LgqLogPlus.d("照片存在=-=-=-== "+mfile.exists());

                    if (mfile.exists()){
                        mfile.delete();
                    }

                }
                try{
                    // Uses the last entry of the array taken before the delete. It is never the
                    // deleted one: with 6 files, index 3 goes and index 5 is shown. listFiles
                    // gives no order guarantee, so "last" follows the file system's order. Loader
                    // exceptions are swallowed and the empty_photo placeholder stays.
                    ImageLoadUtil.setImageByUrl("file://" + lsFiles[lsFiles.length-1].getAbsolutePath(), bgimg, R.drawable.empty_photo);
                }catch (Exception e){

                }

            }
        }
        fadeInTextView=(FadeInTextView)findViewById(R.id.zhuzixste);
        fadeInTextView.setTextString("....");
        // Restarting from "...." on every finish keeps the dots looping for as long as the view
        // lives.
        fadeInTextView.setTextAnimationListener(new FadeInTextView.TextAnimationListener() {
            @Override
            public void animationFinish() {
                fadeInTextView.stopFadeInAnimation();
                fadeInTextView.setTextString("....");
                fadeInTextView.startFadeInAnimation();
            }
        });

        fadeInTextView.startFadeInAnimation();


        loadli=(RelativeLayout)findViewById(R.id.loadli);
        zzjzte = (TextView) findViewById(R.id.zzjzte);
        tv_tutkStatus = (TextView) findViewById(R.id.tv_tutkStatus);
        tv_tutkStatus.setText("");
        // The connection-status text shows in admin mode, or on the "ceshi" and "production"
        // channels; otherwise it is gone.
        if (TestAppUtils.getAdminMode(this)){
            tv_tutkStatus.setVisibility(View.VISIBLE);
        }else{
            if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                tv_tutkStatus.setVisibility(View.VISIBLE);
            }else{
                tv_tutkStatus.setVisibility(View.GONE);
            }
        }

        tv_status_label = (TextView) findViewById(R.id.tv_status_label);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_selectTime = (TextView) findViewById(R.id.tv_selectTime);
        // The status label and value follow only the channel check; admin mode is not consulted
        // here.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
            tv_status_label.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
        }else{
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
        bzli666 = (LinearLayout) findViewById(R.id.bzli666);
        pancelFeedFood.setOnClickListener(btnFeedFoodOnClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        setTitle();
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(btnBack2MainOnClickListener);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        ll_feed_history=findViewById(R.id.ll_feed_history);
        mViewPager=(MyViewPager) findViewById(R.id.view_page);



        ll_petInfo=findViewById(R.id.ll_petInfo);
        iv_pet_logo=(CircularImageView) findViewById(R.id.iv_pet_logo);
        ll_feed_byhand=findViewById(R.id.ll_feed_byhand);

        ll_petInfo.setOnClickListener(showPetClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        ll_feed_byhand.setOnClickListener(feedPetClickListener);

        layout_monitor = findViewById(R.id.layout_monitor);
        live_pet_portrait_monitor = findViewById(R.id.live_pet_portrait_monitor);
        rl_noPermission = (RelativeLayout) findViewById(R.id.rl_noPermission);
        tv_noPermission = (TextView)findViewById(R.id.tv_noPermission);
        tv_noPermission.setText(LangComm.getString("no_premission"));

        tv_status_label.setText(LangComm.getString("status") + ":");

        ll_feed_history.setOnClickListener(feedHistoryOnClickListener);
        findViewById(R.id.shoudongli).setOnClickListener(handListener);
        findViewById(R.id.wsjihli).setOnClickListener(planListener);

        progressbar_loading = (ProgressBar) findViewById(R.id.progressbar_monitor);
        pancel_record_timer = (LinearLayout) findViewById(R.id.pancel_record_timer);
        chr_recording_timer = (Chronometer) findViewById(R.id.chronometer);

        chr_recording_timer.setOnChronometerTickListener(recordTimerChronometerTickListener);

        ll_recodeFeed=getView(R.id.ll_recodeFeed);


          viewShowCtrl=getView(R.id.viewShowCtrl);

        viewShowCtrl.setVisibility(View.VISIBLE);




        show_jiantou=getView(R.id.show_jiantou);
        hiden_jiantou=getView(R.id.hiden_jiantou);

        view_ShowData=getView(R.id.view_ShowData);
        view_top=getView(R.id.view_top);
        iv_showRecodeFeed=getView(R.id.iv_showRecodeFeed);
        tv_feedHistory=(TextView)getView(R.id.tv_feedHistory);
        tv_feedHistory.setText(LangComm.getString("history") + ">>");

        tv_weight_label=(TextView) getView(R.id.tv_weight_label);
        tv_weight_status=(TextView)getView(R.id.tv_weight_status);
        tv_weight_status.setText("");
        pb_weight_status=(ImageView) getView(R.id.pb_weight_status) ;
        iv_feed_byhand=(ImageView) getView(R.id.iv_feed_byhand);
        jieture=(RelativeLayout)getView(R.id.jieture);
        tv_weight_label.setText(LangComm.getString("food_status"));


        wsjihuate = (TextView) findViewById(R.id.wsjihuate);
        shoudongwste = (TextView) findViewById(R.id.shoudongwste);
        wsjilute = (TextView) findViewById(R.id.wsjilute);
        jinriwste = (TextView) findViewById(R.id.jinriwste);
        wsjihuate.setText(LangComm.getString("feed_plan_set"));
        shoudongwste.setText(LangComm.getString("feed_byhand"));
        wsjilute.setText(LangComm.getString("history"));

        jinriwste.setText(LangComm.getString("today_feed_title"));
        zzjzte.setText(LangComm.getString("video_loading_tips"));


        tv_weight_status.setVisibility(View.GONE);
        pb_weight_status.setVisibility(View.VISIBLE);

        view_deviceOffline=getView(R.id.view_deviceOffline);
        iv_deviceOffline=(ImageView)getView(R.id.iv_deviceOffline);
        tv_deviceOffline=(TextView)getView(R.id.tv_deviceOffline);
        tv_deviceOffline.setText(LangComm.getString("device_no_online"));

        // Both panels start hidden. The data panel is GONE and frees its space. The control panel
        // is INVISIBLE and keeps its space, which overrides the VISIBLE set above.
        isShowRecode=false;
        isShowCtrl=false;
        showViewRecode();
        showViewCtrl();

        iv_showRecodeFeed.setOnClickListener(hidenDataClickListener);
        view_top.setOnClickListener(hidenDataClickListener);
        ll_recodeFeed.setOnClickListener(showDataClickListener);

        show_jiantou.setOnClickListener(hidenViewCtrlClickListener);
        hiden_jiantou.setOnClickListener(showViewCtrlClickListener);


        view_quality=findViewById(R.id.view_quality);
        tv_quality=(TextView)findViewById(R.id.tv_quality);
        view_quality.setVisibility(View.GONE);

        tv_quality.setOnClickListener(qualitySelectClickListener);
        pancel_radiogroup_land = (LinearLayout) findViewById(R.id.pancel_radiogroup_land);
        pancel_radiogroup_land.setVisibility(View.GONE);
        btnHighQualityLand = (Button)findViewById(R.id.btn_high_quality_land);
        btnHighQualityLand.setOnClickListener(btnHighQualityLandOnClickListener);
        btnMidQualityLand = (Button)findViewById(R.id.btn_mid_quality_land);
        btnMidQualityLand.setOnClickListener(btnMidQualityLandOnClickListener);
        btnLowQualityLand = (Button)findViewById(R.id.btn_low_quality_land);
        btnLowQualityLand.setOnClickListener(btnLowQualityLandOnClickListener);

        // Hides the data panel with a 30 ms animation, shorter than the 300 ms used by the other
        // hide paths.
        findViewById(R.id.iv_close).setOnClickListener((v)->{
            AnimationUtils.showAndHiddenAnimation(view_ShowData,
                    AnimationUtils.AnimationState.STATE_HIDDEN_UP, 30);
            LgqLogPlus.e("隐藏");
        });

        setNonalQuality();
        btnHighQualityLand.setText(LangComm.getString("video_HD"));
        btnMidQualityLand.setText(LangComm.getString("video_BD"));
        btnLowQualityLand.setText(LangComm.getString("video_smooth"));
        initStreamQuality();

        HideTimerHandler();
        notifyRecordingBtn();
        checkTalkState();
        // nProgres moves to 1 only when no progress run is active and it is still 0; any other
        // value is kept.
        if(!isProgressruning&&nProgres == 0){
            nProgres = 1;
        }


        // Device and camera are looked up again by UID before the monitor is swapped, so the
        // queries below go to the current camera.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        // Runs only when a previous monitor exists, i.e. the layout is being rebuilt. It asks for
        // video mode and stream control on the device's channel. The channel index comes from
        // mDevice first, then mDeviceInfo.
        if(mCamera!=null&&monitor!=null){
            // 882: get video mode, 802: get stream control
            if(mDevice!=null){
                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                        .SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                mCamera.sendIOCtrl(0, 802,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
            }else{
                if(mDeviceInfo!=null){
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                            .SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                }else{
                    mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                    mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs
                            .SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                    mCamera.sendIOCtrl(0, 802,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                }
            }
            // Drops the old view's camera binding and listener registration before the field is
            // pointed at the newly inflated view.
            monitor.deattachCamera();
            monitor.unregisterMonitor(this);
        }
        monitor =null;
        monitor = (MonitorF01) findViewById(R.id.monitor);
        monitor.setOnClickListener(layoutMonitorClickListener);
        // Pinch zoom is capped at 3x.
        monitor.setMaxZoom(3f);



        // Width and height are 0 until the first layout pass, so the size is read in a layout
        // callback. bisSetScreen makes it apply once; while either dimension is 0 the flag stays
        // false and the next pass retries. The listener stays registered and later passes return
        // early.
        monitor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if(!bisSetScreen)
                {
                    mMonitorHeight = monitor.getHeight();
                    mMonitorWidth = monitor.getWidth();

                    if(mMonitorHeight != 0 && mMonitorWidth != 0)
                    {
                        monitor.setScreenSize(mMonitorWidth, mMonitorHeight);
                        bisSetScreen = true;
                    }
                }
            }
        });
        // If the lookup found no camera, getCamera() tries again and attaching happens only on
        // success. registerMonitor runs in every case.
        if(mCamera == null)
        {
            getCamera();
            if(mCamera != null){
                monitor.attachCamera(mCamera, mSelectedChannel);
            }
        }else
        {
            monitor.attachCamera(mCamera, mSelectedChannel);
        }
        monitor.registerMonitor(this);


        initFragmentData();

        // When the control panel is visible, tapping the quality bar slides the quality picker
        // down out of view. Otherwise it shows the picker and hides the control panel.
        view_quality.setOnClickListener((v)->{

            if(viewShowCtrl.getVisibility()==View.VISIBLE){

                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);

            }else{
                AnimationUtils.showAndHiddenAnimation(pancel_radiogroup_land, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
                hidenyoulan();
            }
        });
    }

    private FadeInTextView fadeInTextView;


    /**
     * The argument is a LangComm string key, not display text.
     */
    public void showtest(String bbtext){
        ToastView.centerShow(this,LangComm.getString(bbtext));
    }

    View.OnClickListener hidenDataClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(view_ShowData
                    , AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    };

    /**
     * Makes the control panel visible at alpha 0 and animates it to full alpha with a 5 dp offset
     * over 300 ms. At the end it hides the "show" arrow. setListener replaces any listener left on
     * this view's shared animator, including the one from hidenyoulan.
     */
    public void showyoulan(){
        LgqLogPlus.d("显示====");
        viewShowCtrl.setVisibility(View.VISIBLE);
        viewShowCtrl.setAlpha(0);
        viewShowCtrl.animate().translationY(0)
                .alpha(0)
                .translationY(AppUtils.dp2Px(mContext,5))
                .alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.Loge("布局显示");
                hiden_jiantou.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        }).setDuration(300);

    }

    /**
     * Fades the control panel out over 300 ms, then marks it INVISIBLE so it keeps its layout
     * space but takes no touches.
     */
    public void hidenyoulan(){
        LgqLogPlus.d("隐藏111");

        viewShowCtrl.animate().translationY(0)
                .alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.Loge("布局隐藏");
                viewShowCtrl.setVisibility(View.INVISIBLE);
                super.onAnimationEnd(animation);
            }
        }).setDuration(300);


    }
    /**
     * Syncs the control panel with isShowCtrl. INVISIBLE is used so the surrounding layout does
     * not shift.
     */
    private void showViewCtrl() {
        if(isShowCtrl){
            viewShowCtrl.setVisibility(View.VISIBLE);
        }else{
            viewShowCtrl.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Syncs the data panel with isShowRecode. GONE is used so its space is released.
     */
    private  void showViewRecode(){

        if(isShowRecode){
            view_ShowData.setVisibility(View.VISIBLE);
        }else{
            view_ShowData.setVisibility(View.GONE);
        }

    }


    private TextView tv_quality;

    private TextView tv_selectTime;


    private MyPagerAdapter fragmentAdapter;



    private int timezoneresp = 0;
    private String devTime="";
    private String mDeviceTime="";
    /**
     * Rebuilds the pager with a fresh list and adapter. mDeviceInfo must be non-null here because
     * getDeviceCode is called without a check.
     */
    private void initFragmentData() {
        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }
         // The loop bound is 1, so exactly one page is created.
         for(int i=0;i< 1;i++){
            FeederSelnerelDataF01Fragment myfragment = new FeederSelnerelDataF01Fragment();
            Bundle bundle = new Bundle();

            bundle.putString("mDevUID", mDevUID);
            // Page i gets day index i+1, so the single page uses day 1. That is the same value
            // shown in tv_selectTime below.
            bundle.putLong("startTime", getIndexDayOfDevTime(mDeviceTime, i+1));
            bundle.putString("mDevCode", mDeviceInfo.getDeviceCode());
            bundle.putInt("mTimeZone", timezoneresp);
            bundle.putString("mDeviceTime", devTime);
            myfragment.setArguments(bundle);
            fragmentList.add(myfragment);

        }


        // A new adapter replaces the previous one on every call, so pages from an earlier build
        // are not reused.
        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);


        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setVisibility(View.VISIBLE);
        fragmentAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(0);
        tv_selectTime.setText(AppUtils.timeDateHourFormatYear(getIndexDayOfDevTime(mDeviceTime, 1)));
        mViewPager.addOnPageChangeListener(pageChangeListener);

    }

    private TextView wsjihuate,shoudongwste,wsjilute,jinriwste;



}
