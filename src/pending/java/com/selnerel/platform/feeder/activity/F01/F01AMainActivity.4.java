package com.selnerel.platform.feeder.activity.F01;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.F01.bean.F01TimeBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.MyViewPager;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MRegisterMonitiorListener;
import java.util.ArrayList;

public class F01AMainActivity extends BaseFatherFragmentActivity implements IRegisterIOTCListener, MRegisterMonitiorListener {

    private MyViewPager mViewPager;

    private View layout_monitor; // 监控界面
    private RelativeLayout rl_noPermission; // 没有权限显示
    public View viewShowCtrl, view_ShowData;
    private CircularImageView iv_pet_logo;
    private RelativeLayout loadli;

    private int record_running_time = 0;
    public Dialog mSaveRecodeDialog;
    private LinearLayout bzli666;
    public View hiden_jiantou;
    private ImageView bgimg;


    private int timezoneresp = 0;
    private String mDeviceTime = "", devTime = "";
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    private int nScreenMode = 0;
    public static boolean bIsUiNeedUpdate = false;
    private Dialog selectFeedWayDialog;
    private Dialog selectFeedWayLandDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PetInfo mDevPetInfo;
    private boolean hasPet = false;
    private int mSelectedChannel;
    private DeviceInfo mDeviceInfo;
    private String mDevUID;
    private String mDevUUID;
    private int Record_type = 1;
    private int Share_type = 1;
    private boolean isShow;
    private Dialog showLessFoodDialog, showLessEmptyFoodDialog;

    /**
     * 粮吃完提示
     */
    private void mayEmptyFoodShow() {
        // Showing a dialog while the activity is finishing can throw a window token error, so
        // return before touching any dialog.
        if (isFinishing()) {
            return;
        }
        if (showLessEmptyFoodDialog == null) {
            return;
        }
        if (showLessEmptyFoodDialog.isShowing()) {
            return;
        }
        // Only one food warning is visible at a time: the "empty" warning replaces the "less" one,
        // never the other way round here.
        if (showLessFoodDialog != null && showLessFoodDialog.isShowing()) {
            showLessFoodDialog.dismiss();
        }
        // The width is changed after show(), on the live window. For example, a 1080 px wide
        // screen gives (int)(1080 * 0.733) = 791 px.
        showLessEmptyFoodDialog.show();
        Display d = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = showLessEmptyFoodDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.733); // 宽度设置为屏幕宽度的0.733
        showLessEmptyFoodDialog.getWindow().setAttributes(p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras, setup stops here and every field below keeps its default value.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        LgqLogPlus.e("F01A首页。。。。。");

        mSaveRecodeDialog = MyDialog.showSaveRecodeDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSaveRecodeDialog != null && mSaveRecodeDialog.isShowing()) {
                    mSaveRecodeDialog.dismiss();
                }
            }
        });
        AppLog.Loge("设备为主人（1为主人，0为授权用户）：" + mDeviceInfo.getIsOwner());
        mSelectedChannel = 0;
        isShow = false;
        this.Record_type = 1;
        this.Share_type = 1;
        showLessFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_less"));
        showLessEmptyFoodDialog = MyDialog.showLessFoodDialog(mContext, LangComm.getString("food_25_may_empty"));
        initValue();


        // The camera and device are taken from the shared lists by UID. getCamera() only builds a
        // new camera when mDeviceInfo is non-null.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mCamera == null) {
            getCamera();
        }

        LgqLogPlus.e("连接状态=====" + this.mCamera.isSessionConnected());
        if (!this.mCamera.isSessionConnected()) {
            LgqLogPlus.e("重新连接吗=====" + this.mDevice);
            // The reconnect runs off the main thread. It drops the old session before connecting
            // again. The isDisconnect flag it sets gates the audio-format request at the end of
            // onCreate.
            Thread receiveSessionInfoThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mDevice != null && mCamera != null) {
                        Log.d("receiveSessionInfo", "run: reconnect");
                        isDisconnect = true;
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        mCamera.start(0, "admin", mDevice.View_Password);

                        // 808: 获取支持的码流, 816: 获取设备信息
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    }
                }
            });
            receiveSessionInfoThread.start();
        }

        listenConnectChance();
        InitFeedProgressDlg();
        InitProgressDlg();
        selectFeedWayDialog = MyDialog.showFeedWay(mContext, handListener, planListener);
        selectFeedWayLandDialog = MyDialog.showFeedWayLand(mContext, handLandListener, planListener);
        nScreenMode = 2;
        setupViewInPortraitLayout();
        onCreateHeartInfo_Dev();
        LiveCheckAliveAndRestartShow();
        // The guide runs only while this flag is false. The flag is stored before the guide
        // starts, so the guide shows once. The guide itself starts 200 ms later.
        if (!BleSharedPre.getBoolean(this, "F01AMainActivity", false)) {
            BleSharedPre.putBoolean(this, "F01AMainActivity", true);
            AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_SHOW_UP, 30);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndicateDialog();
                }
            }, 200);
        } else { // 第一次打开时引导结束后才弹出绑定宠物窗口，这里只处理非第一次打开的情况
            // The bind-pet prompt uses a flag per device, keyed "firstShowBindPet_id_" + mDevUID.
            if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                showBindPetDialog();
            }
        }
        // The fragments get the phone's time and time zone first. checkUpdateTimeZone replaces
        // these with the device's values once the request succeeds.
        initDataByOffine(); // 先使用离线的时间和时区初始化
        initSound();
        regEventBus();
        if (!isDisconnect && mCamera != null) {
            // 810: 获取音频输出格式
            mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            // Message 5 is posted 8000 ms (8 s) later.
            mMessageHandler.sendEmptyMessageDelayed(5, 8000);
        }
    }


    private void getCamera() {
        if (mDeviceInfo != null) {
            AppLog.Loge("-----mCamera---为空");
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            LgqLogPlus.e("链接mCamera.connect(00000000000000=== " + mDeviceInfo.getUID());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;
            // The audio-format request is sent only when both the session and the selected channel
            // are connected.
            if (mCamera != null && mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mSelectedChannel)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }

    private boolean isFirst = true;
    private boolean isDisconnect = false;

    private void initDataByOffine() {
        AppLog.Loge("刚进来使用默认的设备时间和手机时区");
        mDeviceTime = AppUtils.onLoadTime();
        devTime = AppUtils.getCurrentTimeString();
        timezoneresp = AppUtils.getTzSec();
        AppLog.Loge("设备的时区---:" + timezoneresp + "--设备上的时间为：" + devTime);
        initFragmentData();
    }

    private void checkUpdateTimeZone() {
        try {
            if (mCamera != null) {
                mCamera.registerIOTCListener(this);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        if (mDevice != null) {
            // 获取F01设备的时间
            F01Biz.getF01Time(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object entity) {
                    F01TimeBean mF01TimeBean = (F01TimeBean) entity;
                    if (mF01TimeBean != null) {
                        AppLog.Loge("时区判断");
                        timezoneresp = mF01TimeBean.getTimezone();
                        // 获取时区和时间之后，主人判断一次设备时区和手机时区是否相等
                        if (mDeviceInfo != null) {
                            if (mDeviceInfo.getIsOwner() == 1) {
                                // Only the owner (IsOwner == 1) gets the device-versus-phone time
                                // zone check.
                                GetTimezoneCheckIsSameValue(mF01TimeBean);
                            }
                        }
                        long l = mF01TimeBean.getTime();
                        // The server time is in milliseconds and is converted to seconds before
                        // formatting, e.g. 5000 becomes 5.
                        l = l / 1000;
                        devTime = AppUtils.timeDateHourFormatYear(l);
                        mDeviceTime = AppUtils.timeDate(l);
                        // The difference is in seconds and always non-negative, e.g. 28800 against
                        // 3600 gives 25200. It is only logged.
                        int timediff = Math.abs(timezoneresp - AppUtils.getTzSec());
                        AppLog.Loge("获取到的时区：" + timezoneresp + "---时区差：" + timediff + "--设备当前的时间：" + devTime + "---设备时间mDeviceTime：" + mDeviceTime);
                        initFragmentData();
                        // After the real device time arrives, the fragments are rebuilt, the pager
                        // returns to page 0 and the live check runs again.
                        mViewPager.setCurrentItem(0);
                        LiveCheckAliveAndRestartShow();
                    }
                }

                @Override
                public boolean onFail(int status, String erroStr) {
                    // On failure, the offline time and time zone set in initDataByOffine stay in
                    // use.
                    return false;
                }
            });
        }
    }

    /**
     * 根据设备绑定的id,获取宠物信息
     */
    private void getDevBindPet() {
        if (isNetworkConnected(this)) {
            // The progress dialog shows only on the first call. Later refreshes load without it.
            if (isFirst) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
            }
            isFirst = false;
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String erroStr) {
                    mProgressDialog.dismiss(F01AMainActivity.this);
                    // Error 80024 is handled as "no pet" and shows no toast. Every other error
                    // code is shown to the user.
                    if (errorCode == 80024) {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    } else HttpToast.ToastDefault(F01AMainActivity.this, errorCode, erroStr);
                    return false;
                }

                @Override
                public void onSuccess(Object entity) {
                    mProgressDialog.dismiss(F01AMainActivity.this);
                    PetInfo petInfo = (PetInfo) entity;
                    if (petInfo != null) {
                        AppLog.Loge("获取宠物信息成功");
                        hasPet = true;
                        mDevPetInfo = petInfo;
                        // updatePetUI also refreshes mDevice and mCamera from the shared lists.
                        updatePetUI(mDevPetInfo);
                    } else {
                        hasPet = false;
                        AppLog.Loge("无宠物信息");
                    }
                }
            });


        } else {
            AppToast.showNetWrong(this, LangComm.getString("http_error_0"));
        }
    }

    private void updatePetUI(PetInfo dbinfo) {
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        int logoLlId;
        // Pet type 1 takes the cat placeholder and any other type the dog one. The placeholder is
        // passed along with the portrait URL.
        if (dbinfo.getPetType() == 1) {
            logoLlId = R.drawable.icon_cat_defult;
        } else {
            logoLlId = R.drawable.icon_dog_defult;
        }
        if (!AppUtils.IsNullString(dbinfo.getPortrait())) {
            ImageLoadUtil.setImageByUrl(dbinfo.getPortrait(), iv_pet_logo, logoLlId);
        } else {
            iv_pet_logo.setImageResource(logoLlId);
        }


    }


    private void dealWithPermission() {
        AppLog.Loge("--------处理设备权限管理--------------"
                + "IsOwner:" + mDeviceInfo.getIsOwner()
                + "---DevicePermission:" + String.valueOf(mDeviceInfo.getDevicePermission()));
        if (mDeviceInfo == null || layout_monitor == null || rl_noPermission == null) {
            return;
        }
        // IsOwner 0 marks an authorised user, and only that case looks at permissions. If the
        // permission object is null, the current visibility is left unchanged.
        if (mDeviceInfo.getIsOwner() == 0) {
            DeviceInfo.DevicePermission dp = mDeviceInfo.getDevicePermission();
            if (dp == null) {
                return;
            }
            // A missing VideoDisplay entry counts the same as "not allowed".
            if (dp.getVideoDisplay() != null && dp.getVideoDisplay().isAllow()) {
                layout_monitor.setVisibility(View.VISIBLE);
                rl_noPermission.setVisibility(View.GONE);
            } else {
                layout_monitor.setVisibility(View.GONE);
                rl_noPermission.setVisibility(View.VISIBLE);
            }

        } else {
            layout_monitor.setVisibility(View.VISIBLE);
            rl_noPermission.setVisibility(View.GONE);
        }
    }

    private void showIndicateDialog() {
        // The panels are hidden and bzli666 is made visible so the guide can point at it.
        // complete() hides bzli666 again.
        viewShowCtrl.setVisibility(View.INVISIBLE);
        view_ShowData.setVisibility(View.INVISIBLE);
        hiden_jiantou.setVisibility(View.VISIBLE);
        bzli666.setVisibility(View.VISIBLE);
        LgqLogPlus.e("指引。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
        // The guide list is built 500 ms later, 700 ms after onCreate on the first open, so the
        // target views have been laid out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> bottomList = new ArrayList<>();
                bottomList.add(new IndicateBean(findViewById(R.id.shouweili), LangComm.getString("f01_guide_index_0"), false, true));
                bottomList.add(new IndicateBean(findViewById(R.id.view_page), LangComm.getString("f01_guide_index_1"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli33), LangComm.getString("f01_guide_index_2"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli44), LangComm.getString("f01_guide_index_3"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli55), LangComm.getString("f01_guide_index_4"), false, false));
                bottomList.add(new IndicateBean(findViewById(R.id.bzli666), LangComm.getString("f01_guide_index_5"), true, false));
                IndicateDialog.showIndicate(F01AMainActivity.this, bottomList, new IndicateDialog.CompleteListen() {

                    @Override
                    public void showBefoer(int position) {
                    }

                    @Override
                    public void showAfter(int position) {
                        // Of positions 2 to 5, only 5 acts: it hides view_ShowData, which was
                        // shown by the animation in onCreate.
                        if (position == 2 || position == 3 || position == 4 || position == 5) {
                            if (position == 5) {
                                AnimationUtils.showAndHiddenAnimation(view_ShowData, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                            }
                        } else if (position == 6) {
                            // 此步无需处理
                        } else if (position == 8) {
                            view_ShowData.setVisibility(View.VISIBLE);
                        } else if (position == 11) {
                            view_ShowData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void complete() {
                        bzli666.setVisibility(View.GONE);
                        // 指引界面显示完后，按需显示绑定宠物对话框
                        if (SharedPreferUtil.getBooleanVal(mContext, "firstShowBindPet_id_" + mDevUID, "DevInfo", false)) {
                            showBindPetDialog();
                        }
                    }
                });
            }
        }, 500);
    }

    private void initValue() {
        // This flag is static, so every new instance resets it for all users of the class.
        bIsUiNeedUpdate = false;
        record_running_time = 0;
    }


    private void LiveCheckAliveAndRestartShow() {
        // The camera is looked up again on every call, so a replaced entry in the shared list is
        // picked up. The loading views show only when a camera is found and the list is not empty.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        if (mCamera != null && AppContext1.CameraList != null && !AppContext1.CameraList.isEmpty()) {
            loadli.setVisibility(View.VISIBLE);
            bgimg.setVisibility(View.VISIBLE);

            // A failed send is reported to Bugly instead of crashing the screen.
            try {
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }

    }


}
