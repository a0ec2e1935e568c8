package com.selnerel.platform.feeder.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卡通版
 */
public class LyFeederSelnerelNewCartoonActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {
    private boolean isShow;
    private String mDevUID;
    private String mDevUUID;
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private PetInfo mDevPetInfo;
    private boolean hasPet = false;
    private CircularImageView iv_pet_logo;
    private TextView tv_pet_name;
    private int nScreenMode = 0;
    private DeviceInfo mDeviceInfo;
    public Dialog mSaveRecodeDialog;
    private int mSelectedChannel;
    private int Record_type = 1;
    private int Share_type = 1;

    public List<MealInfo> MealList = null;
    private int timezoneresp = 0;
    private String devTime = "";
    private String mDeviceTime = "";
    private boolean isFirst = true;
    //是否断开连接了，如果断开连接，不要发指令
    private boolean isDisconnect = false;

    private RelativeLayout rl_noPermission;
    private LinearLayout pancel_picture_video;
    private LinearLayout ll_hasPet;
    private LinearLayout ll_noPet;

    private Dialog showLessFoodDialog;
    private Dialog showLessEmptyFoodDialog;

    private View layout_monitor;
    private Dialog selectFeedWayDialog;
    /**
     * Codes 50, 51 and 55 close the A/B low-food cycle: they save the time, close any open prompt
     * and clear the feed-click flag. Every other code may advance the cycle.
     */
    private void upLackfoodView(int errorCode) {
        if (errorCode == 50 || errorCode == 51 || errorCode == 55) {
            AppUtils.saveShowLessFoodTime(mContext, mDevUID);
            if (!isFinishing()){
                if (showLessFoodDialog != null && showLessFoodDialog.isShowing()){
                    showLessFoodDialog.dismiss();
                }
            }
            if (!isFinishing()){
                if (showLessEmptyFoodDialog != null && showLessEmptyFoodDialog.isShowing()){
                    showLessEmptyFoodDialog.dismiss();
                }
            }
            //用以记录之前是否点击了立即喂食按钮
            SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
        } else {

            boolean isCanShowLess = AppUtils.isShowLessFoodDlg(mContext, mDevUID);
            if (isCanShowLess) {

                boolean isFirstClick = SharedPreferUtil.getBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                // A stored feed-click skips prompt A and shows B straight away. The flag is then
                // cleared so it only takes effect once.
                if (isFirstClick) {

                    //点击过立即喂食则直接提示B
                    SharedPreferUtil.setBooleanVal(mContext, "firstClickFeed_id_" + mDevUID, "DevInfo", false);
                    mayEmptyFoodShow();
                } else {//A或B

                    //主要用来取A还是B
                    int mayLessFood = AppUtils.getShowLessFoodDialogTime(mContext, mDevUID);
                    // A counter of 0 or less shows A, exactly 1 shows B, and anything higher shows
                    // nothing.
                    if (mayLessFood <= 0) {//A
                        mayLessFoodShow();
                    } else {
                        if (mayLessFood == 1) {//B
                            mayEmptyFoodShow();
                        } else {//大于B提示次数  直接拦截
                            AppLog.Loge("在余粮不足周期内，A与B均只提醒1次，");
                        }
                    }
                }
                /*
                 * 把A或B的提示次数累计
                 * 第一次 先提示A，即mayLessFood<=0  ; 累计为1
                 * 第二次 后提示B，即mayLessFood=1  ; 累计为2
                 * 大于2次 直接拦截
                 */

                AppUtils.addShowLessFoodDialogTime(mContext, mDevUID);
            }
        }
    }

    private void mayLessFoodShow(){
        if (!isFinishing()){
            if (showLessFoodDialog != null && !showLessFoodDialog.isShowing()){
                showLessFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessFoodDialog.getWindow().getAttributes();
                // Width is set after show() and is 73.3% of the display width, truncated by the
                // cast, e.g. 1080 px gives 791 px.
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    private void mayEmptyFoodShow(){
        if (!isFinishing()){
            if (showLessEmptyFoodDialog != null && !showLessEmptyFoodDialog.isShowing()){
                showLessEmptyFoodDialog.show();
                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = showLessEmptyFoodDialog.getWindow().getAttributes();
                lp.width = (int) (display.getWidth() * 0.733); //设置宽度
                showLessEmptyFoodDialog.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The intent must carry extras with "mDeviceInfo" present, because mDeviceInfo is
        // dereferenced a few lines below without a null check.
        Bundle bundle = getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");

        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });

        LgqLogPlus.e("lgq设备为主人老款（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());

        mSelectedChannel = 0;
        isShow = false;
        Record_type = 1;
        Share_type = 1;

        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));

        initValue();

        // The camera and device come from the shared app-wide lists by UID. If no camera is found,
        // getCamera() builds a new one from mDeviceInfo.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

        if (mCamera != null) {

            mCamera.registerIOTCListener(this);
            if (!mCamera.isSessionConnected()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        isDisconnect = true;
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        // This uses mDevice's credentials, so it relies on the device-list lookup
                        // above having found the device.
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    }
                });
            }
        }

        if (mCamera == null){
            getCamera();
        }

        listenConnectChance();

        InitFeedProgressDlg();
        InitProgressDlg();

        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);

        // This is a synchronized wrapper: single calls are locked, but iterating over it still
        // requires synchronizing on the list.
        MealList = Collections.synchronizedList(new ArrayList<MealInfo>());

        nScreenMode = 2;
        setupViewInPortraitLayout();

        LiveCheckAliveAndRestartShow();

        // This first-run key is shared by all devices, so the plan load and indicator dialog
        // happen once in total. The bind-pet key below is per device.
        if (BleSharedPre.getBoolean(this,"LyFeederSelnerelNewCartoonActivity",false)){
            // This local isFirst shadows the field that getDevBindPet() uses for its progress
            // dialog.
            boolean isFirst = SharedPreferUtil.getBooleanVal(mContext,"firstShowBindPet_id_"+mDevUID,"DevInfo",false);
            if (isFirst){
                showBindPetDialog();
            }
        }else{
            BleSharedPre.putBoolean(this,"LyFeederSelnerelNewCartoonActivity", true);
            loadDevPlanData();

            showIndicateDialog();
        }
        initDataByOffine();

        initSound();

        regEventBus();

        // Audio-format request and delayed message 5 (8 s) go out only when a camera exists and
        // isDisconnect is still false.
        if (!isDisconnect && mCamera != null){
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            mMessageHandler.sendEmptyMessageDelayed(5,8 * 1000);
        }
    }

    private void getCamera() {
        if (mDeviceInfo != null){
            AppLog.Loge("-----mCamera---为空");
            // The fallback camera always uses the "admin" account with the stored view password.
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;

            // start() has only just been called, so the audio request is sent only if the session
            // and channel are already up.
            if (mCamera != null && mCamera.isSessionConnected() && mCamera.isChannelConnected(mSelectedChannel)) {
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            }
        }
    }

    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        // Phone time and time zone act as defaults until the device reports its own values.
        mDeviceTime = AppUtils.onLoadTime();
        devTime = AppUtils.getCurrentTimeString();

        //默认手机时区
        timezoneresp = AppUtils.getTzSec();
        AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
        initFragmentData();
    }

    /**
     * 发送指令 获取设备喂食计划
     */
    private void loadDevPlanData() {
        // When the session is not connected nothing is sent and the plan stays unloaded.
        if (mCamera != null && mCamera.isSessionConnected()) {
            AppLog.Loge("发送指令获取喂食计划");
            mCamera.sendIOCtrl(0, 8332, feedInfoPackage.parseContentGetFeedingInfo());
        }
    }

    /**
     * 主动查询设备内部时区
     */
    private void checkUpdateTimeZone() {
        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                // The listener is re-registered before sending so the reply is delivered to this
                // activity. Failures are reported to Bugly and not rethrown.
                mCamera.registerIOTCListener(this);
                mCamera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void checkPressFeedMaxWeight() {
        // Device codes without key-press feed support skip the request entirely.
        if (!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
            AppLog.Loge("不支持查询按键喂食最大份数功能");
            return;
        }

        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                mCamera.registerIOTCListener(this);
                AppLog.Loge("发送指令 查询每日最大按键最大喂食份数");
                // Per the log text, subcommand 0x19 with size 0 queries the daily key-press
                // feeding limit, while 0x18 in setPressFeedMaxWeight writes it.
                mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(0, (byte) 0x19));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void setPressFeedMaxWeight(int weight) {
        if (!AppUtils.isSupportUpdatePressFeed(mDeviceInfo.getDeviceCode())){
            AppLog.Loge("不支持设置按键喂食最大份数功能");
            return;
        }

        try {
            if (mCamera != null && mCamera.isSessionConnected()) {
                mCamera.registerIOTCListener(this);

                // The value sent is ten times the argument, e.g. 3 becomes 30. Callers pass the
                // unscaled count.
                weight = weight * 10;
                AppLog.Loge("发送指令 设置每日最大按键最大喂食份数:"+weight);
                mCamera.sendIOCtrl(0, 8318, IotCameraMethod.parseContentSize(weight, (byte) 0x18));
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    private void getDevBindPet() {
        if (isNetworkConnected(this)) {
            // The loading dialog appears only on the first call. Later refreshes load silently.
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;

            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    mProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
                    // Error 80024 is handled as "no pet bound": it switches to the no-pet layout
                    // instead of showing an error toast.
                    if (errorCode == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        if (ll_hasPet != null) {
                            ll_hasPet.setVisibility(View.GONE);
                        }
                        if (ll_noPet != null) {
                            ll_noPet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        HttpToast.ToastDefault(LyFeederSelnerelNewCartoonActivity.this, errorCode, errorMsg);
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(LyFeederSelnerelNewCartoonActivity.this);
                    PetInfo petInfo = (PetInfo) o;
                    // A null pet on success is treated the same as 80024.
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        ll_hasPet.setVisibility(View.VISIBLE);
                        ll_noPet.setVisibility(View.GONE);
                        mDevPetInfo = petInfo;

                        updatePetUI(mDevPetInfo);
                    } else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                        ll_hasPet.setVisibility(View.GONE);
                        ll_noPet.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    private void updatePetUI(PetInfo mDevPetInfo) {
        // Device and camera are looked up again from the shared lists before the UI is drawn.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);

        int defaultRes = 0;
        // Pet type 1 gets the cat placeholder. Every other value gets the dog placeholder.
        if (mDevPetInfo.getPetType() == 1) {
            defaultRes = R.drawable.icon_cat_defult;
        } else {
            defaultRes = R.drawable.icon_dog_defult;
        }

        if (!AppUtils.IsNullString(mDevPetInfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(mDevPetInfo.getPortrait(), iv_pet_logo, defaultRes);
        } else {
            iv_pet_logo.setImageResource(defaultRes);
        }

        if (!AppUtils.IsNullString(mDevPetInfo.getName())) {
            tv_pet_name.setText(mDevPetInfo.getName());
        } else {
            // Text is cleared on an empty name so an earlier pet's name does not remain.
            tv_pet_name.setText("");
        }
    }

    private void dealWithPermission() {
        AppLog.Loge("--------处理设备权限管理--------------IsOwner:"+mDeviceInfo.getIsOwner()+"---DevicePermission:"+mDeviceInfo.getDevicePermission());
        // Nothing changes unless the device info and all three views exist.
        if (mDeviceInfo != null && layout_monitor != null && rl_noPermission != null && pancel_picture_video != null) {
            // Only an owner value of 0 is limited by permissions. Any other value shows
            // everything.
            if (mDeviceInfo.getIsOwner() == 0) {
                DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
                // A null permission object leaves the views as they were. A missing sub-permission
                // counts as denied.
                if (devicePermission != null) {
                    //控制视频显示
                    if (devicePermission.getVideoDisplay() != null && devicePermission.getVideoDisplay().isAllow()) {
                        //允许查看视频
                        layout_monitor.setVisibility(View.VISIBLE);
                        rl_noPermission.setVisibility(View.GONE);
                    } else {
                        //不允许查看视频
                        layout_monitor.setVisibility(View.GONE);
                        rl_noPermission.setVisibility(View.VISIBLE);
                    }

                    //控制wifi相册显示
                    if (devicePermission.getAlbumView() != null && devicePermission.getAlbumView().isAllow()) {
                        //允许查看相册
                        pancel_picture_video.setVisibility(View.VISIBLE);
                    } else {
                        //不允许查看相册
                        pancel_picture_video.setVisibility(View.GONE);
                    }
                }
            } else {
                //主人全部允许
                pancel_picture_video.setVisibility(View.VISIBLE);
                layout_monitor.setVisibility(View.VISIBLE);
                rl_noPermission.setVisibility(View.GONE);
            }
        }
    }

}
