package com.selnerel.platform.collar5.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class Collar5MainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener{
    private ImageView btn_more;
    private View view_down_rect;
    private View iv_pet_downRect;
    private View iv_tow_downRect;
    private View iv_lookForPet_downRect;
    private View iv_led_downRect;
    private View iv_Fence_downRect;
    private View view_showTip;
    private ImageView iv_question;
    private TextView tv_noReminders;
    private TextView tv_hiddenReminders;
    private TextView tv_remindersTitle;
    private TextView tv_remindersContent;
    private TextView tv_bleStatus;
    private boolean isShowReminderNotice = false;
    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private Dialog fenceShowDialog;
    boolean ifokre;
    boolean ifshowyd;
    private boolean isShowGuide = false;//是否显示引导页
    private View ll_Fence;
    private View ll_led;
    private View ll_more_show;
    private View view_more_bg;
    private View view_petShow;
    private List<String> mListTimes = new ArrayList<>();
    private DeviceInfo mDeviceInfo;
    private String mDevCode;
    private boolean isC5Mini= false;//C5Mini
    boolean isShowingPet = false;
    private Handler mHandler_heartCollarInfo_Dev;
    List<Collar5InforDTO> mycollarList;

    Handler handler_connect = new Handler(Looper.getMainLooper());
    private int iCurrConnTimes = 0;
    private boolean isOk = false;
    private int scan_find = -1;
    private boolean isConnError = false;
    // 连接超时检测：超过次数仍未连上则断开蓝牙
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {

            iCurrConnTimes++;
            // Counts 300 ms ticks: the chain reposts itself until the 100th run, so the timeout
            // falls about 30 s (100 × 300 ms) after the first post. On the 100th run it stops
            // rescheduling whether or not the device is dropped.
            if(iCurrConnTimes < 100){
                handler_connect.postDelayed(connectRunnable,300);
            }else{
                // The device is dropped only when scan_find is exactly 1 and the connection has
                // not succeeded. It is removed before it is disconnected, and the status text
                // turns red with a gray LED background.
                if(scan_find == 1 && !isOk){
                    isConnError = true;
                    BleManager.getInstance().removeDev(getCurBleMac());
                    BleManager.getInstance().disConnect(getCurBleMac());
                    AppLog.Loge("蓝牙离线：" + getCurBleMac());
                    tv_bleStatus.setText("DISCONNECT");// 蓝牙显示
                    int ledBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.light_gray_night:R.drawable.light_gray;
                    ll_led.setBackgroundResource(ledBg);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
        }
    };
    private int countTime = 0;
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;

            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            // Runs on the 6th, 12th, 18th… beat, before that beat's heartCollarWays call.
            if(countTime % 6 ==0){// 每6次心跳检测一次蓝牙连接
                AppLog.Loge("心跳检测当前蓝牙的链接状态，30秒检测");
                // The shared list is refilled from mycollarList only when it is empty, so an empty
                // shared list never skips the connection check if mycollarList has entries.
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO dto = DataCenterC5.collarListC5.get(i);
                    if (null != dto){
                        // Any BLE state other than 3 is treated as offline (see the logs). The
                        // device is removed first and then connected again, so each check starts a
                        // fresh connection.
                        if(BleManager.getInstance().getBleState(dto.getMac())!=3){
                            AppLog.Loge("蓝牙状态：离线");
                            BleManager.getInstance().removeDev(dto.getMac());
                            BleManager.getInstance().connect(dto.getMac());
                        }else{
                            AppLog.Loge("蓝牙状态：在线");
                        }
                    }
                }
            }

            heartCollarWays();// 心跳获取设备信息
            // Reposts itself, so the heartbeat keeps running until its callbacks are removed from
            // mHandler_heartCollarInfo_Dev.
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);// 定时获取设备基础信息

        }
    };
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            // Reads the current DataCenter location on every run, not once at start, then checks
            // again every 30 s.
            double[] ds = {DataCenter.locationLat,DataCenter.locationLon};
            checkCollarFenceStatus(ds);
            handler_checkFenceOut.postDelayed(this, 30000);
        }
    };
    private String deviceCodeJsonSave = "";
    private boolean isTouchMap = false;
    private int currentTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setContentView, because it selects the mini or full layout.
        isC5Mini = getIntent().getBooleanExtra("isC5Mini", false);
        mycollarList = new ArrayList<>();
        ifshowyd = false;
        EventBus.getDefault().register(this);
        if(isC5Mini){
            setContentView(R.layout.collar5_activity_main_mini);
        }else{
            setContentView(R.layout.collar5_activity_main);
        }

        // Runs 3 s later, so the views it touches must already be bound by the rest of onCreate.
        // The guide shows only when isShowGuide is false and the stored "collar_indicate_c5" flag
        // is false.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("显示引导22-=-=111=== "+isShowGuide);
                boolean bshowj = BleSharedPre.getBoolean(Collar5MainActivity.this, "collar_indicate_c5", false);
                LgqLogPlus.e("显示引导22-=-==== "+bshowj);
                if(!isShowGuide && !bshowj){
                    BleSharedPre.putBoolean(Collar5MainActivity.this, "collar_indicate_c5", false);
                    ll_more_show.setVisibility(View.GONE);
                    isShowingPet = true;
                    view_petShow.setVisibility(View.GONE);
                    showOrHideControl();
                    guideIndicate();
                }
            }
        }, 3000);

        setCanSwipeFinish(false);//是否支持滑动进行关掉当前activity
        initSuperCreate(); //视图初始化
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then goes straight to fence selection.
                fenceShowDialog.dismiss();
                showOpenFence();//打开地图直接跳转去选择围栏
            }
        });

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "setting");
                Collar5SetingActivity.naviActForResult(Collar5MainActivity.this, 301, mDevCode, mDeviceInfo);
            }
        });

        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Always exactly eight entries: "30", "60", … "240" (i.e. (i + 1) × 30 for i = 0..7). The
        // list is cleared first so the entries never duplicate.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // 获取设备信息
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();

        LgqLogPlus.d("进来了C5首页=== " + isC5Mini + "....."+mDevCode);

        // Falls back to DataCenter.DEF_LAT/DEF_LON and zoom 18 when nothing is stored.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);

        reflashAllData();
        initData();//数据初始化
        initMap();// 地图
        initControl(); // 控制按钮
        // initNoticeShow uses view_more_bg but does not bind it, so the view must be bound before
        // this call.
        initNoticeShow();//通知功能
        initOfflineStatus(); //离线状态
        initPkgServerStatus();//服务到期状态
        AppLog.Loge("C5的设备号：" + mDevCode);

        AppUtils.isShowServerTimeC5(this,mDevCode,DataCenterC5.collarListC5);
        // 标题栏不同动态处理
        dealWithTitleShow();
        // 获取设备具体信息
        final Collar5InforDTO info = DataCenterC5.getInforByCodeC5(mDevCode);

        // Auto-location runs only for a known device, and only when CollarConstant decides its
        // work info needs it.
        if (info != null && CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode, info.getWorkInfo())) {
            showLocation(info, false); // 定位具体位置
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreUtil.getInt(Collar5MainActivity.this, "diyic5", 0);
            }
        }, 1000);

        // Without cached info for this code, the fence, heartbeat, BLE scan, online check and
        // delayed status query below never start.
        if (info == null) {
            return;
        }

        AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode,DataCenterC5.collarListC5);

        // 围栏状态更新
        updateCollarFence(mDevCode);

        // 移动地图到选中设备
        moveToSelectDev();

        //心跳更新设备信息....
        onCreateHeartCollarInfo_Dev();

        //再去获取设备是否在作工里
        inMainScreenCollar(true);
        //方向监听
        initOrientationListener();
        //蓝牙是否在在线状态
        startScan(mDevCode);
        //检查项圈是否在线
        checkCollRealOnline(mDevCode, true);
        //项圈当前工作状态查询
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("去查么腌-=-==== "+ifokre);
                // The status query runs only if ifokre is still false after 2 s, and it uses the
                // MAC from the intent's DeviceInfo.
                if(!ifokre){
                    queryCollar5Status(mDeviceInfo.getMac());
                }
            }
        }, 2000);
    }



    /**
     * Sends every cached C5 device code in one request, joined with commas and no trailing comma,
     * e.g. "A,B,C". Nothing is sent when the list is still empty after the refill.
     */
    private void inMainScreenCollar(boolean isFitst){
        StringBuffer buffer = new StringBuffer();
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                buffer.append(DataCenterC5.collarListC5.get(i).getDeviceCode());
                if (i != DataCenterC5.collarListC5.size() - 1) {
                    buffer.append(",");
                }
            }
            //1.获取互联网数据
            CollarBiz.isCollarInMainScreen(buffer.toString(), isFitst, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int type, String error) {
                    // Failures are only swallowed here. No retry happens and no UI changes.
                    return false;
                }
            });
        }
    }

    /**
     * Only the exact, case-sensitive "on" counts as an active fence. Null or any other value shows
     * the off icon. Nothing changes when no info is cached for the code.
     */
    private void updateCollarFence(String code) {
        Collar5InforDTO info = DataCenterC5.getInforByCodeC5(code);
        if (info != null) {
            if ("on".equals(info.getFenceStatus())) {
                int fenceBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_2_night:R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(fenceBg);
            } else {
                int fenceBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_1_night:R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(fenceBg);
            }
        }
    }

    private void initNoticeShow() {
        iv_question = getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);

        iv_pet_downRect = getView(R.id.iv_pet_downRect);
        iv_tow_downRect = getView(R.id.iv_tow_downRect);
        iv_lookForPet_downRect = getView(R.id.iv_lookForPet_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);

        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = getView(R.id.tv_noReminders);
        tv_hiddenReminders = getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = getView(R.id.tv_remindersTitle);
        tv_remindersContent = getView(R.id.tv_remindersContent);

        tv_bleStatus = getView(R.id.tv_bleStatus);

        // The BLE status text is visible only for the "ceshi" and "production" channels.
        if(ManifestUtil.getChannel(mContext).equals("ceshi")|| ManifestUtil.getChannel(mContext).equals("production")){
            tv_bleStatus.setVisibility(View.VISIBLE);
        }else{
            tv_bleStatus.setVisibility(View.GONE);
        }

        // Starts with every arrow and the tip hidden. The mask is transparent and not clickable
        // until a reminder opens.
        view_down_rect.setVisibility(View.GONE);
        iv_pet_downRect.setVisibility(View.GONE);
        iv_tow_downRect.setVisibility(View.GONE);
        iv_lookForPet_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);

        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        view_more_bg.setBackgroundResource(R.color.transparent);
        view_more_bg.setClickable(false);

        // The question icon stays visible until "no reminders" stores false.
        if(AppUtils.getOpenRemindC5(mContext)){
            iv_question.setVisibility(View.VISIBLE);
        }else{
            iv_question.setVisibility(View.GONE);
            LgqLogPlus.d("隐藏");
        }

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.e("点击展开提醒");
                // Tapping does nothing while a reminder is open, and it always opens the
                // LookForPet tip.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                }
            }
        });

        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);

                //点击不再提醒，本地保存
                AppUtils.saveOpenRemindC5(mContext,false);
                iv_question.setVisibility(View.GONE);

            }
        });
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
            }
        });
    }

    /**
     * flag must be non-null. The method always marks a reminder as open and masks the screen, even
     * for "", so callers that close it reset isShowReminderNotice and the mask afterwards.
     */
    private void clickReminder(String flag) {
        isShowReminderNotice = true;
        view_more_bg.setBackgroundResource(R.color.colorMask);
        view_more_bg.setClickable(true);
        // CLICK_PET and CLICK_LOCATION produce the same result: the pet arrow and the location
        // texts.
        if (flag.equals(CLICK_PET)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (flag.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (flag.equals(CLICK_TOW)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.VISIBLE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Tow"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Tow"));
        } else if (flag.equals(CLICK_LookForPet)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_LookForPet"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_LookForPet"));
        } else if (flag.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Light"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Light"));
        } else if (flag.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Fence"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Fence"));
        } else {
            // Unknown flags, including "", hide only the arrow container and the tip. The
            // individual arrows keep their last visibility.
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

}
