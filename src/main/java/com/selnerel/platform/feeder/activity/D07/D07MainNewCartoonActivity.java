/*
 * Drives the main screen for one water dispenser. It takes the device from the launching intent,
 * fetches the dispenser's details over the network, and redraws water flow, UV sterilization, LED
 * lighting, water level, filter life and reminder banners from that one detail bean. Tap handlers
 * send on/off or mode requests through D07Biz and, on success, patch the shared bean (inforDTO)
 * and rerun the matching dealwith* redraws instead of refetching. Detail responses pass through
 * mMessageHandler on the main looper, EventBus pushes patch the copy cached in DataCenterD07, and
 * a once-a-second heartbeat refreshes the online badge on every 30th tick.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.bean.PushUvBean;
import com.selnerel.platform.bean.PushWaterBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.BraetheInterpolator;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.D07.widget.D07CircleProgressView;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class D07MainNewCartoonActivity extends BaseFatherFragmentActivity {
    private static final String APP_CLASS_NAME = "D07MainNewCartoonActivity";
    /**
     * Request code used when opening D07SetingActivity from the more button. onActivityResult
     * ignores results under any other code. Under this one it reads a cmd extra, where 1 removes
     * the device and 2 cancels shared access, or, for result code 601, replays the guide.
     */
    private static final int OPT_DELDEV_REQUEST_CODE = 3001;  //删除设备
    /**
     * Main-looper handler used here only to delay the first-visit guide by 500 ms; it is also
     * reported through getHandlers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(mHandler);
        handlers.add(mHandler_heartInfo_Dev);
        handlers.add(mMessageHandler);
        return handlers;
    }
    /**
     * Device passed in the launching intent under "mDeviceInfo". Nearly every request reads its
     * device code, so the screen relies on it being present from onCreate on.
     */
    private DeviceInfo mDeviceInfo = null;
    private String mDevUUID;
    /**
     * Identifier from the "dev_uid" extra. It is the key for finding the device in
     * AppContext1.DeviceList (title, online badge, removal) and part of the per-device bind-pet
     * preference key.
     */
    private String mDevUID;
    /**
     * Stays true until the first getDevBindPet call made while a network is available, so only
     * that call shows the loading dialog; later pet fetches from onResume run without it.
     */
    private boolean isFirst = true;
    /**
     * Set by getDevBindPet and read by the avatar tap, which opens the bound pet when true and the
     * bind flow otherwise. It starts false, so taps before the pet fetch finishes take the bind
     * path.
     */
    private boolean hasPet = false;
    private PetInfo mDevPetInfo;
    /**
     * Latest detail bean for this dispenser, assigned in mMessageHandler when a detail fetch
     * finishes. It stays null until then, and the device control handlers check it, so their taps
     * do nothing before the first response.
     */
    private D07DetailsBean inforDTO = null;
    //顶部
    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView btn_more;
    private View ll_onlineStatus;
    private TextView tv_bgStatus;  //上线 下线状态
    private TextView tv_onlineStatus;
    private TextView tv_waterVolume;
    private TextView tv_waterStatus;
    private ImageView iv_uv;
    private ImageView iv_water;
    private ImageView iv_led;
    private GifImageView gif_devWaterStatus;
    private GifImageView iv_devWaterVolume;
    private ImageView iv_mainUv;
    private ImageView iv_mainLed;
    private GifImageView gif_mainLedPaoMa;


    //uv水泵模式
    private View view_uvMode;
    private ImageView iv_uvMode;
    private TextView tv_uvMode;
    private TextView tv_uvModeLabel;
    private View view_waterMode;
    private ImageView iv_waterMode;
    private TextView tv_waterMode;
    private TextView tv_waterModeLabel;

    //宠物滤芯
    private View view_pet;
    private TextView tv_petFilter;
    private TextView tv_filterLabel;
    private TextView tv_timeUseFilter;
    private TextView tv_timeUseFilterUnit;
    private D07CircleProgressView pb_filter;
    private ImageView iv_pet_logo;
    private TextView waterSterilizationLabel;
    private TextView ledControlLabel;

    //缺水提醒
    private View view_waterWarn;
    private ImageView iv_waterClose;
    private TextView tv_waterNoticeTitle;
    private TextView tv_waterNoticeContent;

    //清洁提醒
    private View view_cleanWarn;
    private ImageView iv_cleanClose;
    private TextView tv_cleanNoticeTitle;
    private TextView tv_cleanNoticeContent;

    //杀菌模式 -  uv
    private View view_setUvMode;
    private View content_uvMode;
    private TextView tv_uvModeName;
    private TextView tv_uvModeCancel;
    private View view_uvIntelligent;
    private TextView tv_uvIntelligentName;
    private TextView tv_uvIntelligentTip;
    private ImageView iv_uvIntelligentSelect;
    private View view_uvNormal;
    private TextView tv_uvNormalName;
    private TextView tv_uvNormalTip;
    private ImageView iv_uvNormalSelect;

    //取水模式
    private View view_setWaterMode;
    private View content_waterMode;
    private TextView tv_waterModeName;
    private TextView tv_waterModeCancel;
    private View view_waterIntelligent;
    private TextView tv_waterIntelligentName;
    private TextView tv_waterIntelligentTip;
    private ImageView iv_waterIntelligentSelect;
    private View view_waterNormal;
    private TextView tv_waterNormalName;
    private TextView tv_waterNormalTip;
    private ImageView iv_waterNormalSelect;

    /**
     * Progress dialog used only for the time zone update; initLoadingDialog creates it on first
     * use.
     */
    ProgressDialog mLoadingDialog;
    /**
     * The running alpha animation on the LED overlay, or null. Each path that starts a new one
     * calls cancelLedAlpha first, so at most one animator drives iv_mainLed.
     */
    private ObjectAnimator mLedAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d07_main);
        LgqLogPlus.e("D07主页。。。。。。。。。。。。。");
        regEventBus();
        // getExtras() is used without a null check, so the activity must be started with extras
        // holding dev_uid, dev_uuid and a serialized DeviceInfo under mDeviceInfo.
        Bundle extras = getIntent().getExtras();
        mDevUID = extras.getString("dev_uid");
        mDevUUID = extras.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) extras.getSerializable("mDeviceInfo");
        initView();
        initLang();
        initListener();
        // 首次进入显示引导，之后按需提示绑定宠物
        if (BleSharedPre.getBoolean(this, "D07MainNewCartoonActivity", false)) {
            // The per-device flag is read with a default of false, so the prompt appears only when
            // true was stored earlier under "firstShowBindPet_id_" plus the device uid.
            // showBindPetDialog resets the flag to false, so the prompt shows once.
            if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                showBindPetDialog();
            }
        } else {
            // The flag is stored before the guide is shown, so a guide cut short by leaving the
            // screen is not replayed on the next visit; a settings result of 601 can still replay
            // it.
            BleSharedPre.putBoolean(this, "D07MainNewCartoonActivity", true);
            showIndicateDialog();
        }
        // Both fetches are asynchronous and independent of each other. inforDTO stays null until
        // getDevDetail's response has passed through mMessageHandler.
        getDevBindPet();
        getDevDetail();
        // Starts the heartbeat: one immediate status check, then a tick every delayMillis.
        onCreateHeartInfo_Dev();
    }

    //初始化UI
    private void initView(){
        btn_back=getView(R.id.btn_back);
        tv_title=getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        btn_more=getView(R.id.btn_more);
        btn_more.setOnClickListener(btnMoreOnClickListener);
        ll_onlineStatus=getView(R.id.ll_onlineStatus);
        tv_bgStatus=getView(R.id.tv_bgStatus);
        tv_onlineStatus=getView(R.id.tv_onlineStatus);
        tv_waterVolume=getView(R.id.tv_waterVolume); //水量提示
        tv_waterStatus=getView(R.id.tv_waterStatus); //工作模式
        iv_uv=getView(R.id.iv_uv);
        iv_water=getView(R.id.iv_water);
        iv_led=getView(R.id.iv_led);
        gif_devWaterStatus=getView(R.id.gif_devWaterStatus); //饮水机
        iv_devWaterVolume=getView(R.id.iv_devWaterVolume); //显示水流
        iv_mainUv=getView(R.id.iv_mainUv);
        iv_mainLed=getView(R.id.iv_mainLed);
        gif_mainLedPaoMa=getView(R.id.gif_mainLedPaoMa);
        //设备初始状态
        int res = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_stop_night : R.drawable.gif_d07_water_stop;
        gif_devWaterStatus.setImageResource(res);
        // This placeholder is replaced in dealwithDevMainStatus, which maps the reported water
        // level to one of four water images.
        iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_shortage); //先默认缺水状态
        iv_mainUv.setVisibility(View.GONE);
        iv_mainLed.setVisibility(View.GONE);
        gif_mainLedPaoMa.setVisibility(View.GONE);
        //uv水泵模式
        view_uvMode=getView(R.id.view_uvMode);
        iv_uvMode=getView(R.id.iv_uvMode);
        tv_uvMode=getView(R.id.tv_uvMode);
        tv_uvModeLabel=getView(R.id.tv_uvModeLabel);
        view_waterMode=getView(R.id.view_waterMode);
        iv_waterMode=getView(R.id.iv_waterMode);
        tv_waterMode=getView(R.id.tv_waterMode);
        tv_waterModeLabel=getView(R.id.tv_waterModeLabel);
        //宠物滤芯
        view_pet=getView(R.id.view_pet);
        tv_petFilter=getView(R.id.tv_petFilter);
        tv_filterLabel=getView(R.id.tv_filterLabel);
        tv_timeUseFilter=getView(R.id.tv_timeUseFilter);
        tv_timeUseFilterUnit=getView(R.id.tv_timeUseFilterUnit);
        pb_filter=getView(R.id.pb_filter); //滤芯进度条
        iv_pet_logo=getView(R.id.iv_pet_logo);

        //缺水提醒
        view_waterWarn=getView(R.id.view_waterWarn);
        iv_waterClose=getView(R.id.iv_waterClose);
        tv_waterNoticeTitle=getView(R.id.tv_waterNoticeTitle);
        tv_waterNoticeContent=getView(R.id.tv_waterNoticeContent);

        //清洁提醒
        view_cleanWarn=getView(R.id.view_cleanWarn);
        iv_cleanClose=getView(R.id.iv_cleanClose);
        tv_cleanNoticeTitle=getView(R.id.tv_cleanNoticeTitle);
        tv_cleanNoticeContent=getView(R.id.tv_cleanNoticeContent);
        // Both banners stay hidden until dealwithNoticeWarn finds an unread reminder in the
        // details.
        view_waterWarn.setVisibility(View.GONE);
        view_cleanWarn.setVisibility(View.GONE);

        //杀菌模式 -->  uv
        view_setUvMode=getView(R.id.view_setUvMode);
        content_uvMode=getView(R.id.content_uvMode);
        tv_uvModeName=getView(R.id.tv_uvModeName);
        tv_uvModeCancel=getView(R.id.tv_uvModeCancel);
        view_uvIntelligent=getView(R.id.view_uvIntelligent);
        tv_uvIntelligentName=getView(R.id.tv_uvIntelligentName);
        tv_uvIntelligentTip=getView(R.id.tv_uvIntelligentTip);
        iv_uvIntelligentSelect=getView(R.id.iv_uvIntelligentSelect);
        view_uvNormal=getView(R.id.view_uvNormal);
        tv_uvNormalName=getView(R.id.tv_uvNormalName);
        tv_uvNormalTip=getView(R.id.tv_uvNormalTip);
        iv_uvNormalSelect=getView(R.id.iv_uvNormalSelect);

        //取水模式
        view_setWaterMode=getView(R.id.view_setWaterMode);
        content_waterMode=getView(R.id.content_waterMode);
        tv_waterModeName=getView(R.id.tv_waterModeName);
        tv_waterModeCancel=getView(R.id.tv_waterModeCancel);
        view_waterIntelligent=getView(R.id.view_waterIntelligent);
        tv_waterIntelligentName=getView(R.id.tv_waterIntelligentName);
        tv_waterIntelligentTip=getView(R.id.tv_waterIntelligentTip);
        iv_waterIntelligentSelect=getView(R.id.iv_waterIntelligentSelect);
        view_waterNormal=getView(R.id.view_waterNormal);
        tv_waterNormalName=getView(R.id.tv_waterNormalName);
        tv_waterNormalTip=getView(R.id.tv_waterNormalTip);
        // These two labels are looked up by ids that differ from their field names; initLang fills
        // them with the sterilization and LED captions.
        waterSterilizationLabel=getView(R.id.xjcste);
        ledControlLabel=getView(R.id.kgdte);
        iv_waterNormalSelect=getView(R.id.iv_waterNormalSelect);

        // Each sheet has an overlay (view_set*Mode) and a sliding content view (content_*Mode),
        // and both start hidden. finishAct and the redraws check the content view's visibility to
        // tell whether a sheet is open.
        view_setUvMode.setVisibility(View.GONE);
        content_uvMode.setVisibility(View.GONE);
        view_setWaterMode.setVisibility(View.GONE);
        content_waterMode.setVisibility(View.GONE);
    }

    //初始化多语言
    private void initLang(){
        tv_filterLabel.setText(LangComm.getString("FilterDetail"));
        tv_uvMode.setText(LangComm.getString("normalMode"));
        tv_waterMode.setText(LangComm.getString("intelligentModel"));
        tv_timeUseFilterUnit.setText(LangComm.getString("day"));
        waterSterilizationLabel.setText(LangComm.getString("water_sterilization"));
        ledControlLabel.setText(LangComm.getString("led_control"));

        tv_uvModeName.setText(LangComm.getString("uvMode"));
        tv_uvModeCancel.setText(LangComm.getString("cancel"));
        tv_uvIntelligentName.setText(LangComm.getString("intelligentModel"));
        tv_uvIntelligentTip.setText(LangComm.getString("uvIntelligentModelTip"));
        tv_uvNormalName.setText(LangComm.getString("normalMode"));
        tv_uvNormalTip.setText(LangComm.getString("uvNormalModelTip"));

        tv_waterNoticeTitle.setText(LangComm.getString("LessWaterRemind"));
        tv_waterNoticeContent.setText(LangComm.getString("LessWaterRemindTip"));

        tv_cleanNoticeTitle.setText(LangComm.getString("CleanRemindTitle"));
        tv_cleanNoticeContent.setText(LangComm.getString("CleanRemindTip"));

        //取水模式
        tv_waterModeName.setText(LangComm.getString("waterMode"));
        tv_waterModeCancel.setText(LangComm.getString("cancel"));
        tv_waterIntelligentName.setText(LangComm.getString("intelligentModel"));
        tv_waterIntelligentTip.setText(LangComm.getString("waterIntelligentModelTip"));
        tv_waterNormalName.setText(LangComm.getString("normalMode"));
        tv_waterNormalTip.setText(LangComm.getString("waterNormalModelTip"));
    }
    //初始化点击事件
    private void initListener(){
        // The water and LED switches have no fields, so they are looked up by layout id here.
        findViewById(R.id.niewxjcsli).setOnClickListener(waterClickListener);
        findViewById(R.id.newkgdli).setOnClickListener(ledClickListener);
        view_uvMode.setOnClickListener(uvModeClickListener);
        view_waterMode.setOnClickListener(waterModeClickListener);
        iv_pet_logo.setOnClickListener(showPetClickListener);
        view_pet.setOnClickListener(filterClickListener);
        tv_uvModeCancel.setOnClickListener(uvModeCancelClickListener);
        tv_waterModeCancel.setOnClickListener(waterModeCancelClickListener);
        view_uvIntelligent.setOnClickListener(setUvIntelligentClickListener);
        view_uvNormal.setOnClickListener(setUvNormalClickListener);
        view_waterIntelligent.setOnClickListener(setWaterIntelligentClickListener);
        view_waterNormal.setOnClickListener(setWaterNormalClickListener);
        iv_waterClose.setOnClickListener(waterNoticeCloseClickListener);
        iv_cleanClose.setOnClickListener(cleanNoticeCloseClickListener);
        // These empty listeners make the sheet overlays clickable. Taps on the dimmed area are
        // consumed there instead of reaching the controls underneath, and they do not close the
        // sheet.
        view_setUvMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        view_setWaterMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // 清洁提醒-已读
    View.OnClickListener cleanNoticeCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击清洁警报 关闭按钮");
            // The banner is not hidden here. readCleanNotice marks the reminder read on the
            // server, and the refetched details then make dealwithNoticeWarn hide it.
            readCleanNotice();
        }
    };
    // 缺水提醒-已读
    View.OnClickListener waterNoticeCloseClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击缺水警报 关闭按钮");
            // As with the cleaning banner, the water banner disappears only once
            // readWaterShortageNotice has refetched details that report the reminder as read.
            readWaterShortageNotice();
        }
    };
    // 杀菌模式-智能模式
    View.OnClickListener setUvIntelligentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击杀菌智能模式");
            if (inforDTO != null){
                // Mode 2 is intelligent and mode 1 is normal, as dealwithSterilization reads them.
                // Tapping the row that is already selected sends nothing and leaves the sheet
                // open.
                if (inforDTO.getSterilizeMode()!= 2){
                    setUvMode(2);
                }
            }
        }
    };
    // 杀菌模式-普通模式
    View.OnClickListener setUvNormalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击杀菌普通模式");
            if (inforDTO != null){
                // Mirror of the intelligent row, using mode 1.
                if (inforDTO.getSterilizeMode()!= 1){
                    setUvMode(1);
                }
            }
        }
    };
    // 取水机模式-智能模式
    View.OnClickListener setWaterIntelligentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击出水智能模式");
            if (inforDTO != null){
                // The same already-selected skip applies to the water sheet. setWaterMode adds a
                // further rule: it sends nothing unless water is currently on.
                if (inforDTO.getWaterMode() != 2){
                    setWaterMode(2);
                }
            }
        }
    };
    // 取水机模式-普通模式
    View.OnClickListener setWaterNormalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击出水普通模式");
            if (inforDTO != null){
                if (inforDTO.getWaterMode() != 1){
                    setWaterMode(1);
                }
            }
        }
    };
    // 杀菌操作，此处不切换杀菌开关
    View.OnClickListener uvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击杀菌");
            if (inforDTO != null){
                String sterilizeStatus = inforDTO.getSterilizeStatus();
                if (AppUtils.IsNullString(sterilizeStatus)){
                    return;
                }
                sterilizeStatus.equals("on");
            }
        }
    };

    //出水
    View.OnClickListener waterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击出水");
            // Toggles from the cached status, where only an exact "on" counts as on, so a missing
            // or unknown status sends "on". The reply is handled in waterStatusCtrl.
            if (inforDTO != null){
                String waterStatus = inforDTO.getWaterStatus();
                if (!AppUtils.IsNullString(waterStatus) && waterStatus.equals("on")){ // 如果取水状态 是 on  那么要关闭
                    waterStatusCtrl("off");
                }else {
                    waterStatusCtrl("on");
                }
            }
        }
    };
    //灯光
    View.OnClickListener ledClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击灯光");
            if (inforDTO != null){
                String ledStatus = inforDTO.getLedStatus();
                // Same toggle rule for the LED: any value other than "on", null included, turns
                // the LED on.
                if (!AppUtils.IsNullString(ledStatus) && ledStatus.equals("on")){
                    ledStatusCtrl("off");
                }else {
                    ledStatusCtrl("on");
                }
            }
        }
    };
    //滤芯传送
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (inforDTO != null){ //不为空
                // Opens the filter detail screen keyed by the device code taken from the details,
                // so nothing happens before the first detail response.
                Intent intent = new Intent(mContext,D07FilterDetailSetActivity.class);
                intent.putExtra("mDevCode",inforDTO.getDeviceCode());
                startActivity(intent);
            }
        }
    };

    //点击杀菌的取消消失按钮
    View.OnClickListener uvModeCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Slides the UV sheet content up over 200 ms and hides the overlay after the same 200
            // ms, so the backdrop goes when the slide ends. Every sheet close in this screen uses
            // the same pairing.
            AnimationUtils.showAndHiddenAnimation(content_uvMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_setUvMode.setVisibility(View.GONE);
                }
            },200);
        }
    };
    //【杀菌】【普通模式】
    View.OnClickListener uvModeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LgqLogPlus.e("点击普通模式");
            if (inforDTO != null){
                // The UV-mode tile and the water-mode tile together act as a two-way switch for
                // the water mode. This tile sends mode 1 (normal), the water tile sends mode 2
                // (intelligent), and dealwithWater lights whichever one matches.
                if (inforDTO.getWaterMode() != 1){
                    setWaterMode(1);
                }
            }
        }
    };
    //点击出水的取消消失按钮
    View.OnClickListener waterModeCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimationUtils.showAndHiddenAnimation(content_waterMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_setWaterMode.setVisibility(View.GONE);
                }
            },200);
        }
    };
    //【出水】【智能模式】
    View.OnClickListener waterModeClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击出水模式");
            if (inforDTO != null){
                // Sends water mode 2 unless it is already set; setWaterMode still drops the
                // request while water is off.
                if (inforDTO.getWaterMode() != 2){
                    setWaterMode(2);
                }
            }
        }
    };
    //点击头像显示哪只宠物
    private View.OnClickListener showPetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("显示宠物");
            // With a bound pet, the avatar opens the pet view. Otherwise only the owner (isOwner
            // 1) with a device code is sent to PetBindDevActivity, with from=3 as in the bind-pet
            // dialog; other users get no reaction.
            if (hasPet) {
                Intent intent = new Intent(D07MainNewCartoonActivity.this, ShowPetBindActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }else {
                if (mDeviceInfo != null){
                    if (mDeviceInfo.getIsOwner() == 1){
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                            Intent intent = new Intent(D07MainNewCartoonActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                }
            }
        }
    };
    //点击更多进入设置界面
    private View.OnClickListener btnMoreOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击设置");
            // Reads the public deviceCode field directly. The settings screen's result comes back
            // to onActivityResult under OPT_DELDEV_REQUEST_CODE.
            D07SetingActivity.naviActForResult(D07MainNewCartoonActivity.this, OPT_DELDEV_REQUEST_CODE, mDeviceInfo.deviceCode);
        }
    };
    //返回键
    View.OnClickListener backClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Goes through finishAct, so the back arrow first closes an open mode sheet instead of
            // leaving the screen.
            finishAct();
        }
    };

    // 缺水提醒-标记已读
    private void readCleanNotice(){
        // Marks the cleaning reminder read. The loading dialog is dismissed on both outcomes. On
        // success the details are refetched, so the banner disappears through dealwithNoticeWarn;
        // on failure it stays and HttpToast reports the code.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.setD07ReadCleanNotice(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                getDevDetail();
            }
        });
    }

    // 缺水提醒-标记已读
    private void readWaterShortageNotice(){
        // Marks the water-shortage reminder read with the same dismiss-then-refetch pattern; the
        // banner hides only when the new details report the reminder as read.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.setD07ReadWaterShortageNotice(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                getDevDetail();
            }
        });
    }

    // 修改出水状态
    private void waterStatusCtrl(final String status){
        // Maps the UI status to the API action: "on" becomes "open", "off" becomes "close", and
        // any other value an empty action string.
        String action = null;
        if (status.equals("on")){
            action = "open";
        }else if (status.equals("off")){
            action = "close";
        }else {
            action = "";
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.ctrlD07WaterStatus(mDeviceInfo.getDeviceCode(), action, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                // On success the dialog closes and the cached bean is patched locally; no new
                // detail fetch is made.
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                LgqLogPlus.e("出水成功成功。。。。。。。。。。。");
                // The requested water status is also stored as the sterilize status, so the UV
                // overlay follows the water switch. The UV icon is redrawn only by a later full or
                // UV redraw.
                inforDTO.setSterilizeStatus(status);
                String waterLevelState = inforDTO.getWaterLevelState();
                String sterilizeStatus = inforDTO.getSterilizeStatus();
                if (AppUtils.IsNullString(sterilizeStatus)){
                    iv_mainUv.setVisibility(View.GONE);
                }else {
                    if (sterilizeStatus.equals("on")){
                        iv_mainUv.setVisibility(View.VISIBLE);
                    }else { //off
                        iv_mainUv.setVisibility(View.GONE);
                    }
                }
                // The animation and redraw below run only when a water level is reported. With no
                // level, only the UV overlay is updated and the bean's water status keeps its old
                // value.
                if (!AppUtils.IsNullString(waterLevelState)){
                    // With the tank reported as empty, the open or close animation starts and the
                    // status is applied and redrawn at once. dealwithDevMainStatus then puts in
                    // the steady "ding" or "stop" image straight away.
                    if (waterLevelState.equals("shortage")){ // 缺水状态
                        if (status.equals("on")){
                            iv_mainUv.setVisibility(View.VISIBLE);
                            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_open_night : R.drawable.gif_d07_water_open;
                            gif_devWaterStatus.setImageResource(resNormalRes);
                        }else { // 关闭
                            iv_mainUv.setVisibility(View.GONE);
                            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_close_night : R.drawable.gif_d07_water_close;
                            gif_devWaterStatus.setImageResource(resNormalRes);
                        }
                        // The cast relies on the open/close resources decoding as GIFs. reset
                        // restarts from the first frame and setLoopCount(1) makes the animation
                        // play once, so the listener below fires once at its end.
                        GifDrawable drawable =(GifDrawable) gif_devWaterStatus.getDrawable();
                        drawable.reset();
                        drawable.setLoopCount(1);
                        inforDTO.setWaterStatus(status);
                        dealwithDevMainStatus(inforDTO);
                        dealwithWaterAndSterilization(inforDTO);
                        dealwithWater(inforDTO);
                    }else { // 正常状态
                        if (status.equals("on")){
                            iv_mainUv.setVisibility(View.VISIBLE);
                            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_open_night : R.drawable.gif_d07_water_open;
                            gif_devWaterStatus.setImageResource(resNormalRes);
                        }else { // 关闭
                            iv_mainUv.setVisibility(View.GONE);
                            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_close_night : R.drawable.gif_d07_water_close;
                            gif_devWaterStatus.setImageResource(resNormalRes);
                        }
                        GifDrawable drawable =(GifDrawable) gif_devWaterStatus.getDrawable();
                        drawable.reset();
                        drawable.setLoopCount(1);
                        // In the normal case, the bean update and redraw wait until the one-loop
                        // open/close animation ends. Redrawing earlier would let
                        // dealwithDevMainStatus replace that animation with the steady-state image
                        // before it has played.
                        drawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                inforDTO.setWaterStatus(status);
                                dealwithDevMainStatus(inforDTO);
                                dealwithWaterAndSterilization(inforDTO);
                                dealwithWater(inforDTO);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses the same on/off to open/close mapping as waterStatusCtrl, without a loading dialog. On
     * success it records the UV status and redraws the main scene and the UV controls.
     */
    private void sterilizeStatusCtrl(final String status){
        String action = null;
        if (status.equals("on")){
            action = "open";
        }else if (status.equals("off")){
            action = "close";
        }else {
            action = "";
        }
        D07Biz.ctrlD07SterilizeStatus(mDeviceInfo.getDeviceCode(), action, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }
            @Override
            public void onSuccess(Object o) {
                inforDTO.setSterilizeStatus(status);
                dealwithDevMainStatus(inforDTO);
                dealwithSterilization(inforDTO);
            }
        });
    }
    /**
     * Sends the LED switch. On success the LED status is stored and the main scene redrawn, which
     * cancels the old overlay animation and starts one for the LED entry in use.
     */
    private void ledStatusCtrl(final String status){
        String action = null;
        if (status.equals("on")){
            action = "open";
        }else if (status.equals("off")){
            action = "close";
        }else {
            action = "";
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.ctrlD07LedStatus(mDeviceInfo.getDeviceCode(), action, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                inforDTO.setLedStatus(status);
                dealwithDevMainStatus(inforDTO);
                dealwithLed(inforDTO);
            }
        });
    }
    //设置杀菌试图
    private void setUvMode(int workModel){
        // Sends a sterilize mode (1 normal, 2 intelligent) as a string. On success the sheet
        // closes the same way as with the cancel button, and the mode is patched into the bean
        // before the scene, status text and UV controls are redrawn.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.setD07UvMode(mDeviceInfo.getDeviceCode(), "" + workModel, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                AnimationUtils.showAndHiddenAnimation(content_uvMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_setUvMode.setVisibility(View.GONE);
                    }
                },200);
                inforDTO.setSterilizeMode(workModel);
                dealwithDevMainStatus(inforDTO);
                dealwithWaterAndSterilization(inforDTO);
                dealwithSterilization(inforDTO);
            }
        });
    }
//设置出水试图
    private void setWaterMode(int workModel){
        // Sends a water mode together with the cached water volume, both as strings built with ""
        // + value.
        LgqLogPlus.d("开关状态==== " + inforDTO.getSterilizeStatus());
        String waterStatus = inforDTO.getWaterStatus();
        // Precondition: water must be exactly "on". Otherwise the request is dropped with no
        // dialog and no message, and an open sheet stays open.
        if (AppUtils.IsNullString(waterStatus) || !waterStatus.equals("on")){ // 未出水时不设置模式
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String waterVolume = "" + inforDTO.getWaterVolume(); // 水量参数
        D07Biz.setD07WaterMode(mDeviceInfo.getDeviceCode(), "" + workModel, waterVolume, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                LgqLogPlus.e("设置模式成功==== " + workModel);
                AnimationUtils.showAndHiddenAnimation(content_waterMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_setWaterMode.setVisibility(View.GONE);
                    }
                },200);
                // After the mode is patched, the regular redraws run. The icon and text updates
                // below then set the same tiles and status line once more for the chosen mode.
                inforDTO.setWaterMode(workModel);
                dealwithDevMainStatus(inforDTO);
                dealwithWaterAndSterilization(inforDTO);
                dealwithWater(inforDTO);

                StringBuffer sb = new StringBuffer();
                // Mode 1 joins the normal water and normal UV captions with "、", and mode 2 uses
                // the intelligent tip alone. Any other mode leaves sb empty.
                if (workModel == 1){
                    sb.append(LangComm.getString("WaterNormalOn") + "、" + LangComm.getString("UvNormalOn"));
                }else if (workModel == 2){
                    sb.append(LangComm.getString("waterIntelligentModelTip"));
                }
                // Lights the chosen tile and dims the other. The status text is written only while
                // the water status contains "on", which the early return above already ensures.
                if (workModel == 2){
                    if (inforDTO.getWaterStatus().contains("on")){
                        iv_waterMode.setImageResource(R.drawable.zhinengok);
                        tv_waterMode.setTextColor(mContext.getResources().getColor(R.color.f6cd7_color));
                        tv_waterStatus.setText(sb.toString());
                    }
                    iv_uvMode.setImageResource(R.drawable.putongno);
                    tv_uvMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));

                }else {
                    iv_waterMode.setImageResource(R.drawable.zhinengno);
                    tv_waterMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));

                    if (inforDTO.getWaterStatus().contains("on")){
                        iv_uvMode.setImageResource(R.drawable.putongok);
                        tv_uvMode.setTextColor(mContext.getResources().getColor(R.color.f6cd7_color));
                        tv_waterStatus.setText(sb.toString());
                    }
                }
            }
        });
    }


    /**
     * Asks the device for its clock and time zone; only the owner (isOwner 1) is offered the
     * change dialog and failures are ignored. getTime is divided by 1000 for the log line only.
     * This check runs on every resume and again after a successful time zone update.
     */
    private void checkUpdateTimeZone(){
        /*设备时区与手机不一致时，提示用户调整时区*/
        if (null != mDeviceInfo){
            D07Biz.getD07Time(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    F01TimeBean bean = (F01TimeBean) o;
                    if (bean != null){
                        AppLog.Loge("时区判断");
                        int timezone = bean.getTimezone();
                        if (mDeviceInfo != null){
                            if (mDeviceInfo.getIsOwner() == 1){ //判断是设备的主人 再询问是否更新时区
                                GetTimezoneCheckIsSameValue(bean);
                            }
                        }
                        String timeText = AppUtils.timeDate(bean.getTime()/1000);
                        AppLog.Loge("获取到的时区：" + timezone + "---时区差：" + Math.abs(timezone-AppUtils.getTzSec()) + "--设备当前的时间：" + timeText);
                    }
                }
                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }
    //判断设备时区是否与手机时区相同
    private void GetTimezoneCheckIsSameValue(F01TimeBean tz) {
        if (null != tz) {
            // Any difference between the device's time zone value and AppUtils.getTzSec() opens
            // the dialog; equal values or a null bean do nothing.
            if (tz.getTimezone() != AppUtils.getTzSec()) {
                View_ShowChangeTImezoneDialog();
            }
        }
    }
    private void View_ShowChangeTImezoneDialog() {
        // The prompt shows only if the device is still in the global list and its DevMode is
        // nonzero. The message comes from AppUtils.getTimeZoneNotifi for that mode, and confirming
        // calls setD07TimeZone.
        DeviceInfo dInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (dInfo != null && dInfo.getDevMode() != 0) {
            String strOffset = AppUtils.getTimeZoneNotifi(mContext, dInfo.DevMode);
            AppDialog.showTwoButton(this, LangComm.getString("time_change_title"), strOffset, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setD07TimeZone();
                }
            });
        }
    }
    private void setD07TimeZone(){
        // Shows the progress dialog, creating it first if needed, and does not show it twice.
        if(null == mLoadingDialog){
            initLoadingDialog();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // AppUtils.getNowTime() is multiplied by 1000L, mirroring the division by 1000 applied to
        // the device time when it is logged; the zone is sent as AppUtils.getTzSec(). Both values
        // go out as strings.
        D07Biz.setD07Time(mDeviceInfo.getDeviceCode(), "" + AppUtils.getNowTime() * 1000L, "" + AppUtils.getTzSec(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                if(null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                if(null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                AppLog.Loge("时区修改成功");
                // Rechecks after success, so if the device still reports a different zone the
                // owner is asked again.
                checkUpdateTimeZone();
            }
        });

    }
    /**
     * 初始化进度条指示更新数据
     */
    private void initLoadingDialog() {
        // The back key or an outside tap can dismiss this dialog while the time request keeps
        // running. The callbacks check isShowing before dismissing, so a dialog that is already
        // closed is left alone.
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(LangComm.getString("Data_being_synchronized_please_wait")); // 设置进度条要显示的消息。
        mLoadingDialog.setIndeterminate(false); // 设置该进度条是否明确。
        mLoadingDialog.setCancelable(true); // 设置该进度条是否可以按退回按键取消。
        mLoadingDialog.setCanceledOnTouchOutside(true); // 设置点击进度对话框外的区域可取消对话框
    }

    /**
     * Fetches the full detail bean. A successful result is not applied here; it is sent as message
     * 1 to mMessageHandler, which runs on the main looper and assigns inforDTO. Failures only
     * toast, so the screen keeps its last state.
     */
    private void getDevDetail(){
        D07Biz.getD07Detail(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D07MainNewCartoonActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppUtils.sendMessage(1,o,mMessageHandler);
            }
        });
    }

    /**
     * Main-looper handler with two messages: 1 carries a fresh D07DetailsBean from getDevDetail,
     * and 4 comes from onResume and runs onResumeWay.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    inforDTO = (D07DetailsBean) msg.obj;
                    LgqLogPlus.e("饮水机详情==== " + MyByteUtil.parseObjToJsonStr(inforDTO));
                    // The bean is stored in DataCenterD07 so that onResumeWay and the push
                    // handlers can look it up by device code later.
                    DataCenterD07.addD07Dev(inforDTO);
                    updateDevUi(inforDTO);
                    break;
                case 4:
                    onResumeWay();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Order matters where two steps write the same view. dealwithWaterAndSterilization and
     * dealwithWater both set iv_water, and dealwithWater and dealwithSterilization both set
     * tv_uvModeLabel, so the sterilize mode label wins. A null bean draws nothing.
     */
    private void updateDevUi(D07DetailsBean inf){
        if (inf != null){
            // updateDevStatus writes the Status text into the global device list that setTitle and
            // checktD07Status compare later, so it runs first.
            updateDevStatus(inf);
            setTitle();
            dealwithDevMainStatus(inf);    //处理显示 - 主 UI
            dealwithWaterVolume(inf); //处理显示 - 水量
            dealwithWaterAndSterilization(inf); //处理显示 - 出水 和 杀菌的状态
            dealwithWater(inf); //处理显示 - 出水状态
            dealwithSterilization(inf); //处理显示 - 杀菌状态
            dealwithLed(inf); //处理显示 - led状态
            dealFilterDetail(inf); //处理显示 - 滤芯
            dealwithNoticeWarn(inf); //处理弹窗警告
        }
    }
    /**
     * Draws the central scene: the dispenser animation and UV overlay from the water status, the
     * LED overlay from the LED entry in use, and the water level image. The water level step runs
     * last, so a shortage can override the LED overlay set just before it.
     */
    private void dealwithDevMainStatus(D07DetailsBean inf){
        if (inf == null)return;
        // 处理出水状态 on 出水  其他为停止
        String waterStatus = inf.getWaterStatus();
        // Only the exact string "on" counts as flowing. Null, empty or any other value shows the
        // stopped image and hides the UV overlay.
        if (!AppUtils.IsNullString(waterStatus) && waterStatus.equals("on")){
            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_ding_night:R.drawable.gif_d07_water_ding;
            gif_devWaterStatus.setImageResource(resNormalRes);
            iv_mainUv.setVisibility(View.VISIBLE); // 显示紫外灯
        }else { // 停止
            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.gif_d07_water_stop_night:R.drawable.gif_d07_water_stop;
            gif_devWaterStatus.setImageResource(resNormalRes);
            iv_mainUv.setVisibility(View.GONE); // 紫外关闭
        }
        String sterilizeStatus = inf.getSterilizeStatus();
        // 灯光显示状态
        String ledStatus = inf.getLedStatus();
        // Cancels any running animation and restores full alpha before the LED branch decides
        // again, so a mode change or LED off does not leave a stale animator or a half-faded
        // overlay.
        cancelLedAlpha();
        if (!AppUtils.IsNullString(ledStatus)){
            if (ledStatus.equals("on")){
                List<LedDTO> led = inf.getLed();
                LedDTO ledDTO = null;
                if (led != null){
                    if (led.size()>0){
                        // Takes the first entry flagged as in use and stops there. With no such
                        // entry, or with an empty or null list, ledDTO stays null and both
                        // overlays are hidden.
                        for (int i = 0; i < led.size(); i++) {
                            if (led.get(i).isUseStatus()){
                                ledDTO = led.get(i);
                                AppLog.Loge("目前使用的灯光为：" + ledDTO.getMode() + "----" + ledDTO.getLedStatus());
                                break;
                            }
                        }
                    }
                }
                if (ledDTO == null){
                    iv_mainLed.setVisibility(View.GONE);
                    gif_mainLedPaoMa.setVisibility(View.GONE);
                }else if ("single".equals(ledDTO.getLedStatus())){
                    iv_mainLed.setVisibility(View.VISIBLE);
                    gif_mainLedPaoMa.setVisibility(View.GONE);
                    // The tint comes from the entry's 9-digit color string through getColor, with
                    // red as the fallback.
                    iv_mainLed.setColorFilter(getColor(ledDTO.getSingleValue()));
                    // "flow" fades the overlay from 0 to 1 once per second, repeating without end
                    // through BraetheInterpolator. The animator is stored so the next redraw or
                    // onDestroy can cancel it.
                    if (ledDTO.getMode().equals("flow")){
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_mainLed, "alpha", 0f, 1f);
                        alpha.setDuration(1000);
                        alpha.setInterpolator(new BraetheInterpolator());
                        alpha.setRepeatCount(ValueAnimator.INFINITE);
                        alpha.start();
                        mLedAlpha = alpha;

                    }else {
                        // Other single-color modes run an animator from 1 to 1 over 3 s. This
                        // keeps the overlay fully opaque while still leaving an animator for
                        // cancelLedAlpha to stop.
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_mainLed, "alpha", 1f, 1f);
                        alpha.setDuration(3000);
                        alpha.setInterpolator(new BraetheInterpolator());
                        alpha.setRepeatCount(ValueAnimator.INFINITE);
                        alpha.start();
                        mLedAlpha = alpha;
                    }
                }else {
                    iv_mainLed.setVisibility(View.GONE);
                    gif_mainLedPaoMa.setVisibility(View.VISIBLE);
                }
            }else {
                iv_mainLed.setVisibility(View.GONE);
                gif_mainLedPaoMa.setVisibility(View.GONE);
            }


        }else {
            iv_mainLed.setVisibility(View.GONE);
            gif_mainLedPaoMa.setVisibility(View.GONE);
        }

        // 处理水位
        String waterLevelState = inf.getWaterLevelState();
        if (!AppUtils.IsNullString(waterLevelState)){
            if (waterLevelState.equals("abundant")){ //水多
                iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_abundant);
            }else if (waterLevelState.equals("moderate")){ // 水适中
                iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_moderate);
            }else if (waterLevelState.equals("less")){ // 水少
                iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_less);
            }else if (waterLevelState.equals("shortage")){ // 缺水
                iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_shortage);
                // Runs after the LED section, so a shortage replaces whatever LED overlay was
                // chosen with the no-water color, even when the LED is off.
                dealWithWaterVolumeShortage(inf); // 处理缺水状态不同的地方
            }else {
                iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_shortage);
            }
        }else {
            iv_devWaterVolume.setImageResource(R.drawable.gif_water_volume_shortage);
        }
    }
    /**
     * Forces the LED overlay visible, hides the marquee, tints the overlay with
     * d07_nowater_led_color and swaps any running animator for the steady 1-to-1 one. The warning
     * color holds until the next redraw.
     */
    private void dealWithWaterVolumeShortage(D07DetailsBean inf){
        if (inf != null){
            boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
            iv_mainLed.setVisibility(View.VISIBLE);
            gif_mainLedPaoMa.setVisibility(View.GONE);
            iv_mainLed.setColorFilter(mContext.getResources().getColor(R.color.d07_nowater_led_color));
            cancelLedAlpha();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_mainLed, "alpha", 1f, 1f);
            alpha.setDuration(3000);
            alpha.setInterpolator(new BraetheInterpolator());
            alpha.setRepeatCount(ValueAnimator.INFINITE);
            alpha.start();
            mLedAlpha = alpha;
        }
    }

    /**
     * Cancels and forgets the current LED animator, then resets alpha to 1, because a cancelled
     * "flow" fade would otherwise leave the overlay at the alpha it had reached. With no animator
     * running, it only resets alpha.
     */
    private void cancelLedAlpha(){
        if (mLedAlpha != null){
            mLedAlpha.cancel();
            mLedAlpha = null;
        }
        iv_mainLed.setAlpha(1f);
    }

    /**
     * Turns a 9-character string of three fixed-width decimal fields into an opaque color:
     * "255128000" parses as 255, 128 and 0 and yields Color.rgb(255, 128, 0). Null, empty,
     * wrong-length or non-numeric input returns Color.RED.
     */
    private int getColor(String colorKey){
        if (TextUtils.isEmpty(colorKey) || colorKey.length() != 9){
            return Color.RED;
        }else {
            try {
                // The substrings (0,3), (3,6) and (6,9) split the fields. parseInt throws on
                // non-digits, and the catch below turns that into red.
                int i = Integer.parseInt(colorKey.substring(0, 3));
                int j = Integer.parseInt(colorKey.substring(3,6));
                int k = Integer.parseInt(colorKey.substring(6,9));
                return Color.rgb(i,j,k);
            }catch(Exception e){
                e.printStackTrace();
                return Color.RED;
            }
        }
    }
    // 更新设备在线状态
    private void updateDevStatus(D07DetailsBean inf){
        //设备状态  off:离线 on:在线 upgrade:升级（在线） expire:停用（离线）
        //先获取到设备信息，主要是设备在线状态
        DeviceInfo dInfoNew = EveryWhereCamera.GetDeviceByTraverseMainList(inf.getDeviceCode(), AppContext1.DeviceList);
        // Writes into the shared DeviceInfo found by device code in AppContext1.DeviceList, so
        // other readers of that list see the change. "off" and "expire" set Online to false, "on"
        // and "upgrade" set it to true, and Status gets the matching localized text. Any other
        // value, or an empty one, counts as offline, and a device missing from the list is left
        // alone.
        if (dInfoNew != null){
            if (!AppUtils.IsNullString(inf.getStatus())){
                AppLog.Loge("更新在线状态，D07设备号：" + inf.getDeviceCode() + "---状态：" + inf.getStatus());
                if (inf.getStatus().equals("off")){
                    dInfoNew.Online = false;
                    dInfoNew.Status = LangComm.getString("offline");
                }else if (inf.getStatus().equals("on")){
                    dInfoNew.Online = true;
                    dInfoNew.Status = LangComm.getString("online");
                }else if (inf.getStatus().equals("upgrade")){
                    dInfoNew.Online = true;
                    dInfoNew.Status = LangComm.getString("upgrade_dev");
                }else if (inf.getStatus().equals("expire")){
                    dInfoNew.Online = false;
                    dInfoNew.Status = LangComm.getString("expire_dev");
                }else { // 其他情况 都属于 offline
                    dInfoNew.Online = false;
                    dInfoNew.Status = LangComm.getString("offline");
                }
                AppLog.Loge("更新后状态，D07设备号：" + inf.getDeviceCode() + "---Online：" + dInfoNew.Online + "---Status:" + dInfoNew.Status);
            }else {
                dInfoNew.Online = false;
                dInfoNew.Status = LangComm.getString("offline");
            }
        }
    }
    // 水量
    private void dealwithWaterVolume(D07DetailsBean inf){
        // Writes the localized water-level text. An unknown or missing level clears the text
        // rather than leaving the old one.
        if (inf == null) return;
        // 处理水量
        String waterLevelState = inf.getWaterLevelState();
        if (!AppUtils.IsNullString(waterLevelState)){
            if (waterLevelState.equals("abundant")){ //水多
                tv_waterVolume.setText(LangComm.getString("EnoughWater"));
            }else if (waterLevelState.equals("moderate")){ // 水适中
                tv_waterVolume.setText(LangComm.getString("ModerateWater"));
            }else if (waterLevelState.equals("less")){ // 水少
                tv_waterVolume.setText(LangComm.getString("LessWater"));
            }else if (waterLevelState.equals("shortage")){ // 缺水
                tv_waterVolume.setText(LangComm.getString("ShortageWater"));
            }else {
                tv_waterVolume.setText("");
            }
        }else {
            tv_waterVolume.setText("");
        }
    }

    //处理设备文字说明 - 出水 杀菌
    private void dealwithWaterAndSterilization(D07DetailsBean inf){
        // Builds the status line. With water on it shows the mode text and sets the water icon;
        // with a status that is present but not "on" it shows the water-off and UV-off captions;
        // with no status the line is empty. With water on and a mode other than 1 or 2, the line
        // is empty too.
        if (inf == null) return;
        StringBuffer sb = new StringBuffer();

        String waterStatus = inf.getWaterStatus();
        int waterMode = inf.getWaterMode();
        if (!AppUtils.IsNullString(waterStatus)){
            if (waterStatus.equals("on")){
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_water_select_night:R.drawable.d07_water_select;
                iv_water.setImageResource(resNormalRes);
                if (waterMode == 1){
                    sb.append(LangComm.getString("WaterNormalOn") + "、" + LangComm.getString("UvNormalOn"));
                }else if (waterMode == 2){
                    sb.append(LangComm.getString("waterIntelligentModelTip"));
                }
            }else {
                sb.append(LangComm.getString("WaterOff") + "、" + LangComm.getString("UvOff"));
            }
        }

        // Drops one trailing "、" so the line never ends in a dangling separator; with the joins
        // above, that character could only come from the end of a localized string.
        String str1 = sb.toString();
        if (sb.length() > 0){
            String s = sb.substring(sb.length() - 1, sb.length());
            if (s.equals("、")){
                str1 = str1.substring(0,str1.length() - 1);
            }
        }
        tv_waterStatus.setText(str1);
    }
    // 处理出水
    private void dealwithWater(D07DetailsBean inf){
        // 出水模式   1 普通  2 智能
        if (inf == null) return;
        // Sets the water switch icon, then the mode tiles and the sheet selection. When water is
        // not on and the water sheet is open, the sheet is closed and the method returns before
        // the tiles are refreshed; they catch up on the next redraw.
        String waterStatus = inf.getWaterStatus();
        int waterMode = inf.getWaterMode();
        if (AppUtils.IsNullString(waterStatus)){
            boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
            int resNormalRes = darkModeStatus?R.drawable.d07_water_night:R.drawable.d07_water; // 显示关闭图标
            iv_water.setImageResource(resNormalRes);
            // A null or empty status is handled like "off".
            if (content_waterMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
                AnimationUtils.showAndHiddenAnimation(content_waterMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_setWaterMode.setVisibility(View.GONE);
                    }
                },200);
                return;
            }
        }else {
            if (waterStatus.equals("on")){
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_water_select_night:R.drawable.d07_water_select; // 出水图标
                iv_water.setImageResource(resNormalRes);
            }else { // 出水关闭状态
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_water_night:R.drawable.d07_water; // 显示关闭图标
                iv_water.setImageResource(resNormalRes);
                if (content_waterMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
                    AnimationUtils.showAndHiddenAnimation(content_waterMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view_setWaterMode.setVisibility(View.GONE);
                        }
                    },200);
                    return;
                }
            }
        }
        {
            // Reached when water is on, or off with the sheet closed. Mode 1 marks the normal row
            // and lights the UV-side tile only while water is on, and mode 2 does the reverse with
            // the water-side tile. Any other mode leaves tiles and labels untouched.
            boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
            int selectBgRes = darkModeStatus ? R.drawable.corners_mode_select_night : R.drawable.corners_mode_select;
            int bgRes = darkModeStatus ? R.drawable.corners_mode_night : R.drawable.corners_mode;
            if (waterMode == 1){ // 普通模式
                tv_waterModeLabel.setText(LangComm.getString("normalMode"));
                // Both labels follow the water mode here; when dealwithSterilization runs
                // afterwards, as in updateDevUi, it rewrites tv_uvModeLabel from the sterilize
                // mode.
                tv_uvModeLabel.setText(LangComm.getString("normalMode"));
                if ("on".equals(waterStatus)){
                    iv_uvMode.setImageResource(R.drawable.putongok);
                    tv_uvMode.setTextColor(mContext.getResources().getColor(R.color.f6cd7_color));
                }else {
                    iv_uvMode.setImageResource(R.drawable.putongno);
                    tv_uvMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
                }
                iv_waterMode.setImageResource(R.drawable.zhinengno);
                tv_waterMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
                view_waterIntelligent.setBackgroundResource(bgRes);
                iv_waterIntelligentSelect.setVisibility(View.GONE);
                view_waterNormal.setBackgroundResource(selectBgRes);
                iv_waterNormalSelect.setVisibility(View.VISIBLE);
            }else if (waterMode == 2){ // 智能模式
                tv_waterModeLabel.setText(LangComm.getString("intelligentModel"));
                tv_uvModeLabel.setText(LangComm.getString("intelligentModel"));
                if ("on".equals(waterStatus)){
                    iv_waterMode.setImageResource(R.drawable.zhinengok);
                    tv_waterMode.setTextColor(mContext.getResources().getColor(R.color.f6cd7_color));
                }else {
                    iv_waterMode.setImageResource(R.drawable.zhinengno);
                    tv_waterMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
                }
                iv_uvMode.setImageResource(R.drawable.putongno);
                tv_uvMode.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
                view_waterIntelligent.setBackgroundResource(selectBgRes);
                iv_waterIntelligentSelect.setVisibility(View.VISIBLE);
                view_waterNormal.setBackgroundResource(bgRes);
                iv_waterNormalSelect.setVisibility(View.GONE);
            }

        }
    }
    // 处理杀菌 - uv
    private void dealwithSterilization(D07DetailsBean inf){
        // UV counterpart of dealwithWater: it sets the UV icon and, when UV is not on and its
        // sheet is open, closes the sheet and returns. Otherwise it updates the UV sheet selection
        // and tv_uvModeLabel from the sterilize mode (1 normal, 2 intelligent).
        if (inf == null) return;
        String sterilizeStatus = inf.getSterilizeStatus();
        int sterilizeMode = inf.getSterilizeMode();
        if (AppUtils.IsNullString(sterilizeStatus)){
            boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
            int resNormalRes = darkModeStatus?R.drawable.d07_uv_night : R.drawable.d07_uv; // 显示关闭图标
            iv_uv.setImageResource(resNormalRes);
            if (content_uvMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
                AnimationUtils.showAndHiddenAnimation(content_uvMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_setUvMode.setVisibility(View.GONE);
                    }
                },200);
                return;
            }
        }else {
            if (sterilizeStatus.equals("on")){
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_uv_select_night:R.drawable.d07_uv_select;
                iv_uv.setImageResource(resNormalRes);
            }else {
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_uv_night:R.drawable.d07_uv; // 显示关闭图标
                iv_uv.setImageResource(resNormalRes);
                if (content_uvMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
                    AnimationUtils.showAndHiddenAnimation(content_uvMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view_setUvMode.setVisibility(View.GONE);
                        }
                    },200);
                    return;
                }
            }
        }
        {
            boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
            int selectBgRes = darkModeStatus ? R.drawable.corners_mode_select_night : R.drawable.corners_mode_select;
            int bgRes = darkModeStatus ? R.drawable.corners_mode_night : R.drawable.corners_mode;
            if (sterilizeMode == 1){ // 普通模式
                tv_uvModeLabel.setText(LangComm.getString("normalMode"));
                view_uvIntelligent.setBackgroundResource(bgRes);
                iv_uvIntelligentSelect.setVisibility(View.GONE);
                view_uvNormal.setBackgroundResource(selectBgRes);
                iv_uvNormalSelect.setVisibility(View.VISIBLE);
            }else if (sterilizeMode == 2){ // 智能模式
                tv_uvModeLabel.setText(LangComm.getString("intelligentModel"));
                view_uvIntelligent.setBackgroundResource(selectBgRes);
                iv_uvIntelligentSelect.setVisibility(View.VISIBLE);
                view_uvNormal.setBackgroundResource(bgRes);
                iv_uvNormalSelect.setVisibility(View.GONE);
            }
        }

    }
    // 处理灯光
    private void dealwithLed(D07DetailsBean inf){
        // Sets only the switch icon: "on" shows the selected LED icon and any other value, null
        // included, the plain one. The LED overlay in the scene is handled by
        // dealwithDevMainStatus.
        if (inf == null) return;
        String ledStatus = inf.getLedStatus();
        if (AppUtils.IsNullString(ledStatus)){
            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.d07_led_night : R.drawable.d07_led;
            iv_led.setImageResource(resNormalRes);
        }else {
            if (ledStatus.equals("on")){
                boolean darkModeStatus = AppUtils.getDarkModeStatus(mContext);
                int resNormalRes = darkModeStatus?R.drawable.d07_led_select_night:R.drawable.d07_led_select;
                iv_led.setImageResource(resNormalRes);
            }else {
                int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.d07_led_night:R.drawable.d07_led;
                iv_led.setImageResource(resNormalRes);
            }
        }
    }

    // 处理滤芯，按30天总使用天数显示
    private void dealFilterDetail(D07DetailsBean inf){
        // Shows filter life from the server's remaining-day count compared with its warning
        // threshold. With a threshold of 7, 12 days left gives FilterReminderTip1 in the normal
        // color, 5 days gives FilterReminderTip2, and 0 or fewer gives FilterReminderTip3 in red.
        if (inf == null) return;
        long filterStartTime = inf.getFilterStartTime(); //使用日期
        inf.getFilterElementTotal();
        int filterWarnNum = inf.getFilterWarnNum(); //滤芯提前多少天提醒
        int filterRemainderNum = inf.getFilterRemainderNum(); //使用时间剩余 天数
        AppLog.Loge("滤芯使用开始时间：" + filterStartTime + "---总使用天数：30提前天数：" + filterWarnNum);
        // A remaining count equal to the threshold falls into the second tier, because the first
        // tier needs strictly more days.
        if (filterRemainderNum > filterWarnNum){ // 大于就是  亮
            tv_petFilter.setText(LangComm.getString("FilterReminderTip1"));
            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.color.app_black_color_night : R.color.app_black_color;
            tv_petFilter.setTextColor(mContext.getResources().getColor(resNormalRes));

        }else if (filterRemainderNum > 0){
            tv_petFilter.setText(LangComm.getString("FilterReminderTip2"));
            int resNormalRes = AppUtils.getDarkModeStatus(mContext)?R.color.app_black_color_night : R.color.app_black_color;
            tv_petFilter.setTextColor(mContext.getResources().getColor(resNormalRes));
        }else {
            tv_petFilter.setText(LangComm.getString("FilterReminderTip3"));
            tv_petFilter.setTextColor(mContext.getResources().getColor(R.color.app_red_main));
        }
        // Negative counts are shown and drawn as 0 only after the tier has been chosen, so an
        // overdue filter still gets the red tip.
        if (filterRemainderNum < 0) filterRemainderNum = 0;
        tv_timeUseFilter.setText(filterRemainderNum + "");
        // Progress assumes a 30-day filter: remaining / 30 * 100, truncated by the int cast. 15
        // days gives 50 and 7 days gives 23.3, which becomes 23. The threshold and the 30-day
        // total are passed alongside.
        float v = filterRemainderNum * 1.0f/30 * 1.0f*100;
        pb_filter.setProgress(filterWarnNum,30,(int)v);
    }
    //处理缺水 清洁提醒显示
    private void dealwithNoticeWarn(D07DetailsBean inf){
        // Recomputes both banners from scratch: each is hidden first and shown only for an unread
        // reminder, so a reminder marked read disappears on the next detail fetch.
        if (inf == null) return;
        view_waterWarn.setVisibility(View.GONE);
        // 缺水状态为  shortage
        String waterLevelState = inf.getWaterLevelState();
        if (!AppUtils.IsNullString(waterLevelState)){
            // The water banner needs level "shortage" and a read flag of 0; any other level keeps
            // it hidden even when the flag is 0.
            if (waterLevelState.equals("shortage")){ // 缺水
                int waterShortageRemindIsRead = inf.getWaterShortageRemindIsRead();
                if (waterShortageRemindIsRead == 0){ // 0 未读
                    AppLog.Loge("缺水提醒  --- 未阅读");
                    view_waterWarn.setVisibility(View.VISIBLE);
                }else {
                    AppLog.Loge("缺水提醒  --- 已阅读");
                }
            }
        }
        view_cleanWarn.setVisibility(View.GONE);
        // 清洁提醒
        int isExpireCleanRemind = inf.getIsExpireCleanRemind();
        // The cleaning banner needs isExpireCleanRemind equal to 1 and cleanRemindIsRead equal to
        // 0.
        if (isExpireCleanRemind == 1){
            int cleanRemindIsRead = inf.getCleanRemindIsRead();
            if (cleanRemindIsRead == 0){
                AppLog.Loge("清洁提醒  --- 未阅读");
                view_cleanWarn.setVisibility(View.VISIBLE);
            }else {
                AppLog.Loge("清洁提醒  --- 已阅读");
            }
        }
    }

    /**
     * Loads the pet bound to this device, but only with a network; without one, a network-error
     * toast is shown and hasPet keeps its value. It is called from onCreate and from every
     * onResumeWay, so a first launch runs it twice.
     */
    private void getDevBindPet(){
        if (isNetworkConnected(this)) {
            if (isFirst){
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            // Cleared whether or not the dialog was shown, so later calls never show the loading
            // dialog.
            isFirst = false;
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                    // Code 80024 is handled as "no pet bound" without a toast; any other code is
                    // shown through HttpToast.
                    if (code == 80024){
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    }else {
                        HttpToast.ToastDefault(D07MainNewCartoonActivity.this, code, msg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(D07MainNewCartoonActivity.this);
                    PetInfo petInfo = (PetInfo) o;
                    // A null result also means no pet, and the avatar then keeps whatever image it
                    // last had.
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        mDevPetInfo = petInfo;
                        updatePetUI(mDevPetInfo);
                    }else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    }
                }
            });
        }else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    /**
     * Uses the cat placeholder for petType 1 and the dog placeholder for any other type. The
     * placeholder is shown both while Glide loads a portrait and when there is no portrait.
     */
    private void updatePetUI(PetInfo petInfo){
        int defaultRes = petInfo.getPetType() == 1?R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
        if (AppUtils.IsNullString(petInfo.getPortrait())){
            iv_pet_logo.setImageResource(defaultRes);
        }else {
            GlideUtils.setCicleImage(mContext,petInfo.getPortrait(),iv_pet_logo,defaultRes);
        }
    }
    /**
     * Runs the nine-step guide 500 ms later through mHandler, highlighting views looked up by id;
     * the UV and water mode tiles share the d07_guide4 text. When the guide completes, the
     * bind-pet prompt follows if this device's flag is set.
     */
    private void showIndicateDialog(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeans = new ArrayList<IndicateBean>();
                indicateBeans.add(new IndicateBean(findViewById(R.id.tv_waterVolume), LangComm.getString("d07_guide0"), true,false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.tv_waterStatus), LangComm.getString("d07_guide1"), true,false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.buz33), LangComm.getString("d07_guide2"), true,false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.buz44), LangComm.getString("d07_guide3"), true,false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.view_uvMode), LangComm.getString("d07_guide4"), true,true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.view_waterMode), LangComm.getString("d07_guide4"), true,false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.view_pet), LangComm.getString("d07_guide5"), false,true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.iv_pet_logo), LangComm.getString("d07_guide6"), false,true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("d07_guide7"), true,false));
                IndicateDialog.showIndicate(D07MainNewCartoonActivity.this, indicateBeans, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int position) {

                    }

                    @Override
                    public void showAfter(int position) {

                    }

                    @Override
                    public void complete() {
                        // Same per-device flag check as in onCreate, so on a first visit the bind
                        // prompt waits until the guide has finished.
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();
                        }
                    }
                });
            }
        },500);
    }
    /**
     * Posts message 4 to mMessageHandler, which runs onResumeWay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.sendMessage(4,null,mMessageHandler);
    }

    /**
     * On each resume: rechecks the time zone, clears LinyuMainFragmentActy.isTh_AutoConnectPause
     * and reloads the pet. On the first resume inforDTO is still null, because the detail fetch is
     * asynchronous, so no redraw happens there.
     */
    private void onResumeWay(){
        checkUpdateTimeZone();
        LinyuMainFragmentActy.isTh_AutoConnectPause = false;
        getDevBindPet();

        if (null != inforDTO) {
            // Replaces inforDTO with the copy cached in DataCenterD07 under its device code and
            // redraws from it. If the cache has no entry, inforDTO becomes null and device taps do
            // nothing until the next detail fetch.
            inforDTO = DataCenterD07.getInforByCode(inforDTO.getDeviceCode());
            updateDevUi(inforDTO);
        }
    }

    /**
     * The title is the trimmed nickname, with "(offline)" in the current language appended when
     * the shared entry's Status equals the localized offline text. If the device is no longer in
     * the list, the title is left as it is.
     */
    private void setTitle(){
        // 设置title
        DeviceInfo newInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        String str = "";
        if (newInfo != null){
            if (newInfo == null || newInfo.Status.equals(LangComm.getString("offline"))){ // 显示离线
                str = "(" + LangComm.getString("offline") + ")";
            }else {
                str = "";
            }
        }
        if (newInfo != null) { // 获得新的昵称
            if (!AppUtils.IsNullString(str)){
                tv_title.setText(newInfo.getNickName().trim() + str);
            }else {
                tv_title.setText(newInfo.getNickName().trim());
            }
        }
    }

    private void showBindPetDialog(){
        // The per-device flag is cleared before the dialog shows, so the prompt appears once for
        // each time the flag is set. Cancel records a "cancelBindPet" data point, and the bind
        // button records "goBindPet" and opens PetBindDevActivity for this device code with
        // from=3.
        SharedPreferUtil.setBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false);
        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent1 = new Intent(D07MainNewCartoonActivity.this, PetBindDevActivity.class);
                            intent1.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent1.putExtra("from", 3);
                            startActivity(intent1);
                        }
                    }
                }
        );
    }

    /**
     * Unregisters from EventBus, stops the LED animator and ends the heartbeat.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelLedAlpha();
        // 取消计时
        if (mHandler_heartInfo_Dev!=null) {
            // Removing pending callbacks and nulling the handler ends the heartbeat, because the
            // runnable checks the handler for null before posting itself again.
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
            mHandler_heartInfo_Dev = null;
        }
    }

    //执行删除设备
    private void Serv_DelDevWorker(final String currUserID, final String mDeviceID, final String platform, final String strPushToken) {
        // Removes the device: a new thread finds it in the global list by uid and calls
        // unBindD07Dev with its device code. On failure a centered unbind-failure toast appears;
        // on success an EBFragment event 276 carrying the uid is posted and the screen finishes.
        new Thread() {// 线程
            @Override
            public void run() {
                DeviceInfo newInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (newInfo !=null){
                    if (!AppUtils.IsNullString(newInfo.getDeviceCode())){
                        D07Biz.unBindD07Dev(newInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public boolean onFail(int code, String msg) {
                                ToastView.centerShow(D07MainNewCartoonActivity.this, LangComm.getString("unbind_failure"));
                                return false;
                            }

                            @Override
                            public void onSuccess(Object o) {
                                EventBus.getDefault().post(new EBFragment(276, mDevUID));
                                finishAct();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * 取消共享用户权限
     */
    private void Serv_CancelPremissDevWorker(final String ownerID, final String strSlaveID) {
        // Same shape as the removal worker, but it asks DevBiz.ownerCancelPremissionDev to remove
        // the given user's access to this device code. Success posts the same event and finishes
        // the screen.
        new Thread() {// 线程
            @Override
            public void run() {
                DeviceInfo newInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                if (newInfo !=null){
                    if (!AppUtils.IsNullString(newInfo.getDeviceCode())){
                        //移除用户权限
                        DevBiz.ownerCancelPremissionDev(newInfo.getDeviceCode(), ownerID, AppUtils.getUserToken(mContext),new MyNetBack() {
                            @Override
                            public boolean onFail(int code, String msg) {
                                HttpToast.ToastDefault(D07MainNewCartoonActivity.this, code, msg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object o) {
                                EventBus.getDefault().post(new EBFragment(276, mDevUID));
                                finishAct();
                            }
                        });
                    }
                }
            }
        }.start();
    }


    /**
     * Acts only on results from the settings screen. A RESULT_OK result must carry extras with
     * cmd.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
        if (requestCode == OPT_DELDEV_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                int nParam = data.getExtras().getInt("cmd");
                if (1 == nParam) { // 删除设备
                    // Before either request starts, a BleSharedPre flag keyed by the device uid is
                    // set to true.
                    BleSharedPre.putBoolean(this,mDevUID,true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                } else if (2 == nParam) { // 取消授权
                    AppLog.Loge("取消授权后，接收到");
                    BleSharedPre.putBoolean(this,mDevUID,true);
                    Serv_CancelPremissDevWorker(ResultDataLogin.strUser, mDevUID);
                }
            } else if (resultCode == 601){
                showIndicateDialog();
            }
        }
    }

    /**
     * Back handling closes an open water sheet first, then an open UV sheet. Only with both closed
     * does the screen finish, with RESULT_CANCELED and the slide-right exit, so each open sheet
     * costs one back press.
     */
    private void finishAct() {
        if (content_waterMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
            AnimationUtils.showAndHiddenAnimation(content_waterMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_setWaterMode.setVisibility(View.GONE);
                }
            },200);
            return;
        }else if (content_uvMode.getVisibility() == View.VISIBLE){ // 如果这时候是显示状态
            AnimationUtils.showAndHiddenAnimation(content_uvMode, AnimationUtils.AnimationState.STATE_HIDDEN_UP,200);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    view_setUvMode.setVisibility(View.GONE);
                }
            },200);
            return;
        }
        setResult(RESULT_CANCELED, new Intent());

        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    /**
     * 响应返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through finishAct and consumes it; other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //心跳检测 设备在线
    private Handler mHandler_heartInfo_Dev = new Handler(Looper.getMainLooper())
    {
    };
    /**
     * Heartbeat tick counter and tick length. With 1000 ms ticks, heartD07Ways runs on every 30th
     * tick, roughly every 30 s, after the immediate check made at start.
     */
    private long countTime = 0;
    private long delayMillis = 1000;
    /**
     * Resets the counter, drops any pending tick, checks the status once at once, then schedules
     * the first tick; calling it again restarts the cycle without doubling the ticks.
     */
    public void onCreateHeartInfo_Dev() {
        countTime = 0;
        if(null != mHandler_heartInfo_Dev) {
            mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
        }
        heartD07Ways();
        onConnectedDevInfo();
    }
    /**
     * Each tick increments countTime and posts itself again. Counts of 30, 60, 90 and so on
     * trigger a status check.
     */
    private Runnable heartInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            if (countTime % 30 == 0) { // 每30秒检测一次
                heartD07Ways();
            }
            if(null != mHandler_heartInfo_Dev) {
                mHandler_heartInfo_Dev.postDelayed(this, delayMillis);
            }
        }
    };

    public void onConnectedDevInfo() {
        // Removing before posting keeps at most one tick pending.
        mHandler_heartInfo_Dev.removeCallbacks(heartInfo_DevRunnable);
        mHandler_heartInfo_Dev.postDelayed(heartInfo_DevRunnable, delayMillis);
    }

    private void heartD07Ways(){
        AppLog.Loge("心跳检测饮水机设备状态");
        checktD07Status();
    }
    //判断设备是否在线并修改UI
    private void checktD07Status(){
        // Refreshes the online badge and title from the shared device entry, not from the details;
        // the badge is lit only when Status equals the localized online text.
        DeviceInfo newInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        ll_onlineStatus.setVisibility(View.VISIBLE);
        // A device missing from the list, or one with any other Status, shows the gray offline
        // badge. The upgrade text that updateDevStatus writes while Online is true is one such
        // Status.
        if (newInfo != null && newInfo.Status.equals(LangComm.getString("online"))){
            AppLog.Loge("设备状态：" + newInfo.Status);
            tv_bgStatus.setBackgroundResource(R.drawable.badge_light);
            tv_onlineStatus.setText(LangComm.getString("online"));
        }else {
            tv_bgStatus.setBackgroundResource(R.drawable.badge_gray);
            tv_onlineStatus.setText(LangComm.getString("offline"));
        }
        setTitle();
    }

    /**
     * 注册 EventBus 事件总线
     */
    @Subscribe
    private void regEventBus() {
        // Called from onCreate; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 事件总线方法接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        // Dispatches pushes by event number. Branches other than 2307 patch data only when it is
        // for this device.
        if (ebFragment.getEvent() == 1569){ // 灯光状态变化
            AppLog.Loge("主页接收到灯光状态变化");
            NoticeLightBean objDat = (NoticeLightBean) ebFragment.getData();
            if (objDat == null){
                return;
            }
            // Device codes are compared case-insensitively here but exactly in the other branches.
            if (!objDat.getDeviceCode().equalsIgnoreCase(mDeviceInfo.getDeviceCode())){
                return;
            }
            if (inforDTO != null){
                inforDTO.setLedStatus(objDat.getLedStatus());
                dealwithDevMainStatus(inforDTO);
                dealwithLed(inforDTO);
            }
        }else if (ebFragment.eventType == 2323){ //2323 灯光信息
            // Patches the LED status into the bean cached in DataCenterD07, then redraws the scene
            // from inforDTO and the LED icon from the cached bean.
            PushLedDTO mPushLedDTO = (PushLedDTO) ebFragment.getData();
            if (mPushLedDTO == null){
                return;
            }
            if (inforDTO == null){
                return;
            }
            D07DetailsBean inforByCode = DataCenterD07.getInforByCode(inforDTO.getDeviceCode());
            if (inforByCode == null){
                return;
            }
            if (!inforByCode.getDeviceCode().equals(mPushLedDTO.getDeviceCode())){
                return;
            }
            inforByCode.setLedStatus(mPushLedDTO.getStatus());
            dealwithDevMainStatus(inforDTO);
            dealwithLed(inforByCode);
        }else if (ebFragment.eventType == 2307) { //2307 上下线推送
            // Updates the Status text of whichever device the push names in the global list, then
            // refreshes this screen's badge and title, even when the push was for another device.
            CollarOnOffline collarOnOffline = (CollarOnOffline) ebFragment.getData();
            if (collarOnOffline == null){
                return;
            }
            DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(collarOnOffline.getDeviceCode(), AppContext1.DeviceList);
            if (info != null){
                if ("on".equals(collarOnOffline.getStatus())){
                    info.setStatus(LangComm.getString("online"));
                }else {
                    info.setStatus(LangComm.getString("offline"));
                }
            }
            checktD07Status();
        }else if (ebFragment.eventType == 2357){ //2357 饮水机出水详情数据推送
            // Copies only the fields the push carries into the cached bean, keeping the cached
            // value for a null volume or mode and an empty status, then redraws water, volume and
            // status text.
            PushWaterBean waterBean = (PushWaterBean) ebFragment.getData();
            LgqLogPlus.e("推送来了。。。。。" + MyByteUtil.parseObjToJsonStr(waterBean));
            if (waterBean == null){
                return;
            }
            if (inforDTO != null){
                D07DetailsBean inforByCode = DataCenterD07.getInforByCode(inforDTO.getDeviceCode());
                if (inforByCode != null && inforByCode.getDeviceCode().equals(waterBean.getDeviceCode())){
                    if (waterBean.getWaterVolume() != null){inforByCode.setWaterVolume(waterBean.getWaterVolume());}
                    if (waterBean.getWaterMode() != null){inforByCode.setWaterMode(waterBean.getWaterMode());}
                    if (!AppUtils.IsNullString(waterBean.getStatus())){inforByCode.setWaterStatus(waterBean.getStatus());}
                    dealwithDevMainStatus(inforByCode);
                    dealwithWaterVolume(inforByCode);
                    dealwithWaterAndSterilization(inforByCode);
                    dealwithWater(inforByCode);
                }
            }
            // A full detail fetch follows every non-null water push, whatever device it names, and
            // replaces inforDTO when it returns.
            getDevDetail();
        }else if (ebFragment.eventType == 2356){//2356 推送设备：杀菌开关详情
            // UV push: same pattern, copying status, mode and start time when present, then
            // redrawing the scene, the status text and the UV controls.
            PushUvBean push = (PushUvBean) ebFragment.getData();
            if (push == null){
                return;
            }
            if (inforDTO == null){
                return;
            }
            D07DetailsBean inforByCode = DataCenterD07.getInforByCode(inforDTO.getDeviceCode());
            if (inforByCode == null){
                return;
            }
            if (!inforByCode.getDeviceCode().equals(push.getDeviceCode())){
                return;
            }

            if (!AppUtils.IsNullString(push.getStatus())){inforByCode.setSterilizeStatus(push.getStatus());}
            if (push.getSterilizeMode() != null){inforByCode.setSterilizeMode(push.getSterilizeMode());}
            if (push.getSterilizeStartTime() != null){inforByCode.setSterilizeStartTime(push.getSterilizeStartTime());}

            dealwithDevMainStatus(inforByCode);
            dealwithWaterAndSterilization(inforByCode);
            dealwithSterilization(inforByCode);
        }
    }
}
