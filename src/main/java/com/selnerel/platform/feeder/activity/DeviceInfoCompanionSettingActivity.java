/*
 * Shows the settings screen for one device chosen by the caller. It reads the device's ids and a
 * serialized DeviceInfo from the launching intent, then finds the live camera and device entries
 * in the shared AppContext1 lists. Rows are shown or hidden by whether the user owns the device.
 * Tapping a row either opens another screen or finishes this one with a result the caller reads.
 * Requests go to the device as IO control commands through the camera, and the IOTC listener
 * callbacks turn each reply into a Message for the main-thread handler. A password reset runs as a
 * chain: device command, device reply, server request, then a reconnect with the new password.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

/**
 * The screen is its own IOTC listener. It registers with the matched camera in dealWithRedCircle
 * or initSleepMode. It unregisters in onDestroy, and also after a successful device password
 * reply.
 */
public class DeviceInfoCompanionSettingActivity extends Activity implements IRegisterIOTCListener {
    /**
     * Taken from the dev_uid extra. It is used to find this device's camera and device entries in
     * the shared lists, and it is passed to child screens.
     */
    private String mDevUID;// 点击进来的设备信息
    /**
     * Used together with mDevUID when matching list entries; both must match, ignoring case.
     */
    private String mDevUUID;
    private int camera_channel;
    private String dev_nickname;
    private Bundle extras;
    /**
     * Request code for the name-editing screen. The new name is shown only when that screen
     * answers with REQUEST_CODE_UPDATE_DEVNAME_SUCCESS.
     */
    public static final int REQUEST_CODE_UPDATE_DEVNAME = 222;
    public static final int REQUEST_CODE_UPDATE_DEVNAME_SUCCESS = 2222;
    /**
     * Request code for the unbind screen. Only a result of REQUEST_CODE_UNBIND_SUCCESS makes this
     * screen finish with cmd 1.
     */
    public static final int REQUEST_CODE_UNBIND = 3001;
    public static final int REQUEST_CODE_UNBIND_SUCCESS = 3002;

    /**
     * The live entry from AppContext1.DeviceList, read again in onResume and after a password
     * change. onResume checks it for null before reading the nickname.
     */
    private DeviceInfo mDevice;
    /**
     * A copy of the isupgrade extra. initValue treats a value of 2 or more as a pending update.
     */
    private int isNeedUpgrade;
    private String conn_status;
    private String view_acc;
    private String view_pwd;
    private Boolean isInited;
    private String petname;
    private String ver;
    /**
     * Read from the mDeviceInfo extra, separate from mDevice, which comes from the shared list.
     * Its device mode chooses the update-check path, and its owner flag chooses which rows are
     * visible.
     */
    private DeviceInfo mDeviceInfo;
    private int isupgrade;

    private ImageButton btn_back;//返回键

    private LinearLayout ll_devName;//设备名称
    private TextView tv_devName;//设备名称
    private TextView tv_label_devName;//设备名称
    private ImageView iv_devName;//设备名称

    private LinearLayout ll_guide;//操作引导
    private TextView tv_guide;//操作引导
    private ImageView iv_guide;//操作引导

    private LinearLayout ll_update;//固件信息
    private TextView tv_update;//固件信息
    private ImageView iv_update;//固件信息
    private TextView tv_red_circle;//固件信息右边的小标志

    private LinearLayout ll_unBind;//解除绑定
    private TextView tv_unBind;//解除绑定

    private LinearLayout ll_reSetDevPwd;//重置设备密码
    private ImageView iv_reSetDevPwd;//重置设备密码
    private TextView tv_reSetDevPwd;//重置设备密码


    private LinearLayout ll_accredit;//设备授权
    private ImageView iv_accredit;//设备授权
    private TextView tv_accredit;//设备授权
    private LinearLayout ll_cancelPremission;//解除授权
    private TextView tv_cancelPremission;//取消授权

    private LinearLayout ll_sleep;//省电模式
    private TextView tv_sleep;//省电模式
    /**
     * -1 means the mode is not known yet. A sleep-mode reply with result 0 stores the reported
     * byte, and the toggle shows checked when that byte is 0.
     */
    private int mSleepMode = -1;//机器狗休眠状态
    private ProgressBar progressbar_get_eco_mode;//控制菜单栏中的休眠模式的按钮是否显示
    private ToggleButton btn_set_eco;//控制菜单栏中的休眠模式的按钮

    /**
     * The only camera whose callbacks are accepted; every listener callback drops events that come
     * from any other camera.
     */
    private MyCamera mCamera = null;

    private String strDevVersion;// 设备版本
    /**
     * Set from the 16-byte field at offset 56 of the firmware-check reply.
     */
    private String strFirmwareVerLatest;
    /**
     * Whether newer firmware is known to exist. updateClickListener passes it to the firmware
     * screen, and initValue reads it for modes 11 and 15.
     */
    private boolean isNeedUpdate = false;

    public AppProgressDialog mProgressDialog;
    public Context mContext;

    private boolean isSendUpdate;

    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs on the main looper, so it can change views for replies that come in through the
     * listener callbacks. Each case reads the raw reply bytes from the data key. Only
     * receiveIOCtrlData fills that key, so messages from session and channel callbacks arrive with
     * data null.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            switch (msg.what) {
                case -2147483645://休眠状态返回
                    AppLog.Loge("接收到机器狗休眠状态指令");
                    // At least 9 bytes are needed: byte 4 is the result and byte 8 is the mode.
                    // Byte 0 is read as the channel.
                    if (data == null || data.length < 9) break;
                    int channel = data[0];
                    int result = data[4];
                    if (result == 0) {
                        mSleepMode = data[8];
                        // The toggle replaces the progress bar only once a successful reply has
                        // reported the mode.
                        if (progressbar_get_eco_mode != null) {
                            progressbar_get_eco_mode.setVisibility(View.GONE);
                            btn_set_eco.setVisibility(View.VISIBLE);
                            // Checked means mode 0; for example, a reply whose byte 8 is 0 shows
                            // the toggle on, and a byte 8 of 1 shows it off.
                            btn_set_eco.setChecked(mSleepMode == 0);
                        }
                        AppLog.Loge("获取机器狗休眠状态，mSleepMode：" + mSleepMode);
                    }
                    break;
                case 819://修改密码返回
                    AppLog.Loge("密码修改成功，开始添加设备");
                    // The dialog is dismissed before the length check, so even a short or empty
                    // reply ends the wait.
                    mProgressDialog.dismiss(DeviceInfoCompanionSettingActivity.this);
                    if (data == null || data.length < 1) break;
                    int ret_byte = data[0];
                    // Result bytes 0 and 5 both count as success. Any other value leaves
                    // isChangePwdOk false, and no server request is made.
                    if (ret_byte == 0 || ret_byte == 5) {
                        // This must be set before the server call, because updatePwdToServer
                        // returns at once while it is false. It also makes the timer in
                        // reSetPassword skip its dismiss.
                        isChangePwdOk = true;
                        if (mCamera != null) {
                            // The open session used the old password, so it is closed and this
                            // screen stops listening. LiveDevReconnect opens a new session once
                            // the server accepts the change.
                            mCamera.disconnect();
                            mCamera.unregisterIOTCListener(DeviceInfoCompanionSettingActivity.this);
                        }
                        updatePwdToServer();
                    }

                    break;
                case 8263://固件版本检测返回
                    byte[] FirmwareName = new byte[16];
                    byte[] FirmwareVer = new byte[16];
                    byte[] FirmwareNameLatest = new byte[16];
                    // At least 72 bytes are needed: two little-endian ints at offsets 0 and 4,
                    // then 16-byte fields at offsets 8, 24 and 56.
                    if (data == null || data.length < 72) break;
                    int devCount = Packet.byteArrayToInt_Little(data, 0);
                    int idx = Packet.byteArrayToInt_Little(data, 4);
                    if (data.length >= 72) {
                        System.arraycopy(data, 8, FirmwareName, 0, 16);
                        System.arraycopy(data, 24, FirmwareVer, 0, 16);
                        System.arraycopy(data, 56, FirmwareNameLatest, 0, 16);
                        // Each field is turned into text up to its first zero byte; see
                        // AVgetString.
                        String FirmwareName_String = AVgetString(FirmwareVer);
                        strFirmwareVerLatest = AVgetString(FirmwareNameLatest);
                        AppLog.Loge("机器狗或面包机版本检测 返回result：" + idx + "----type:" + devCount);
                        // The badge shows only when the int at offset 4 is 1 and the int at offset
                        // 0 is 0. For example, bytes 01 00 00 00 at offset 4 with zeros at offset
                        // 0 set isNeedUpdate true; any other pair clears it.
                        if (idx == 1 && devCount == 0) {
                            String txtString = getText(R.string.txtUpdateEnable).toString();
                            AppLog.Loge("机器狗或面包机有新的固件版本");
                            isNeedUpdate = true;
                            tv_red_circle.setVisibility(View.VISIBLE);
                        } else {
                            isNeedUpdate = false;
                            tv_red_circle.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 817://设备信息返回
                    // At least 56 bytes are needed, since byte 55 carries the upgrade level.
                    if (data == null || data.length < 56) break;
                    int upgradeMode = data[55];
                    int mCurrentMode = mDeviceInfo.getDevMode();
                    // Modes 11 and 15 use the firmware-check reply instead, so this reply leaves
                    // their badge alone. For other modes, a level of 2 or more (for example 2)
                    // shows the badge, and 0 or 1 hides it.
                    if (mCurrentMode != 11 && mCurrentMode != 15) {
                        if (upgradeMode >= 2) {
                            isNeedUpdate = true;
                            tv_red_circle.setVisibility(View.VISIBLE);
                        } else {
                            isNeedUpdate = false;
                            tv_red_circle.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    View.OnClickListener accreditClickListener = new View.OnClickListener() {//设备授权
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击授权管理");
            Intent intent = new Intent();
            // Only the UID is passed, and no result is awaited from the authorization screen.
            intent.putExtra("devUid", mDevUID);
            intent.setClass(DeviceInfoCompanionSettingActivity.this, AccreditManageActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener devNameClickListener = new View.OnClickListener() {//设备名称
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击修改设备名称");
            // The new name comes back in onActivityResult under REQUEST_CODE_UPDATE_DEVNAME.
            D2EditNameActivity.naviToActResult(DeviceInfoCompanionSettingActivity.this, REQUEST_CODE_UPDATE_DEVNAME, mDevUID);
        }
    };
    View.OnClickListener guideClickListener = new View.OnClickListener() {//操作引导
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击操作引导");
            Intent intent = new Intent();
            // Result code 1111 tells the caller that the guide row was tapped. This screen then
            // closes with no animation.
            DeviceInfoCompanionSettingActivity.this.setResult(1111, intent);
            DeviceInfoCompanionSettingActivity.this.finish();
            overridePendingTransition(0, 0);   //关闭过渡效果
        }
    };
    View.OnClickListener updateClickListener = new View.OnClickListener() {//固件信息
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击固件信息，" + isNeedUpdate);
            Intent intent = new Intent();
            // This writes into the kept extras bundle, so the firmware screen gets every original
            // extra plus the current flag. The key stays in extras for later taps.
            extras.putBoolean("isNeedUpdate", isNeedUpdate);
            intent.putExtras(extras);
            intent.setClass(DeviceInfoCompanionSettingActivity.this, DeviceInfoUpdateActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener unBindClickListener = new View.OnClickListener() {//解除绑定
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击解除绑定");
            Intent intent = new Intent();
            // All original extras are forwarded. The unbind screen's answer is handled in
            // onActivityResult under REQUEST_CODE_UNBIND.
            intent.putExtras(extras);
            intent.setClass(DeviceInfoCompanionSettingActivity.this, DeviceInfoUnbindActivity.class);
            startActivityForResult(intent, REQUEST_CODE_UNBIND);
        }
    };

    /**
     * Set only by a successful device password reply. It guards the server update and the dialog
     * timeout.
     */
    private boolean isChangePwdOk = false;
    /**
     * The new device password, 10 characters long, made once when the screen instance is created.
     * Repeated resets on the same screen reuse the same value.
     */
    private String strRandomPwd = CommonStringUtils.genRandomNum(10);
    View.OnClickListener reSetDevPwdClickListener = new View.OnClickListener() {//重置设备密码
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击重置设备密码");
            // Nothing is sent to the device until the confirm button's listener runs
            // reSetPassword.
            AppDialog.showTwoButton(DeviceInfoCompanionSettingActivity.this, LangComm.getString("warn"),
                    LangComm.getString("dev_reSetPwdNotice"), LangComm.getString("cancel"), LangComm.getString("ReSet"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reSetPassword();//根据返回判断重置密码是否成功
                        }
                    });
        }
    };
    View.OnClickListener cancelPremissionClickListener = new View.OnClickListener() {//解除授权
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击解除授权");
            AppDialog.showTwoButton(DeviceInfoCompanionSettingActivity.this, LangComm.getString("warn"),
                    LangComm.getString("un_accredit_unbind"), LangComm.getString("cancel"), LangComm.getString("confirm"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cmd value tells the caller which action ended this screen: 2
                            // here, 1 after a successful unbind.
                            Bundle bundle = new Bundle();
                            bundle.putInt("cmd", 2);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {//返回键
        @Override
        public void onClick(View v) {
            // Uses the same exit path as the hardware back key.
            finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.d("机器狗设置===");
        setContentView(R.layout.activity_my_device_setting);
        mContext = this;
        mProgressDialog = new AppProgressDialog(this);
        //全面屏设置状态栏
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this, true);
            } else {
                //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }

        // Must run before the lookups below, which need mDevUID, and before dealWithPermission,
        // which reads mDeviceInfo.
        getIntentData();
        AppUtils.setOpriention(this);//只支持竖屏
        // Either lookup may find nothing. dealWithRedCircle later replaces mCamera when a camera
        // matches both the UID and the UUID.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // Views must be bound before iniUI sets their text and before dealWithPermission toggles
        // rows.
        initView();
        iniUI();
        dealWithPermission();

    }

    /**
     * Shows the reset-password row only to the owner. When mDeviceInfo is null, the row keeps its
     * current state, which onResume has just set to gone.
     */
    private void dealWithResPwd() {
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getIsOwner() == 1) {
                ll_reSetDevPwd.setVisibility(View.VISIBLE);
            } else {
                ll_reSetDevPwd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Read again on every resume, so a name changed elsewhere shows up. With no entry, or an
        // empty nickname, the model alias stored for this device type is shown instead.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null || AppUtils.IsNullString(mDevice.getNickName())) {
            tv_devName.setText(getDevTypeAlias());
        } else {
            tv_devName.setText(mDevice.getNickName());
        }
        // Each device mode has its own update switch, and the badge check runs only when the
        // switch for the current mode is on. For example, mode 13 with DEVICE_UPDATE_DNSDC01 true
        // runs dealWithRedCircle; any other combination hides the badge.
        int mCurrentMode = mDeviceInfo.getDevMode();
        if (mCurrentMode == 13 && NetToLocalConstant.DEVICE_UPDATE_DNSDC01) {
            dealWithRedCircle();
        } else if (mCurrentMode == 12 && NetToLocalConstant.DEVICE_UPDATE_DNSPF01) {
            dealWithRedCircle();
        } else if (mCurrentMode == 11 && NetToLocalConstant.DEVICE_UPDATE_COMPANION) {
            dealWithRedCircle();
        } else if (mCurrentMode == 15 && NetToLocalConstant.DEVICE_UPDATE_BREAD) {
            //针对面包机需要更新时
            dealWithRedCircle();
        } else if (mCurrentMode == 21 && NetToLocalConstant.DEVICE_UPDATE_FX01) {
            dealWithRedCircle();
        } else if (mCurrentMode == 25 && NetToLocalConstant.DEVICE_UPDATE_F10) {
            dealWithRedCircle();
        } else {
            tv_red_circle.setVisibility(View.GONE);
        }
        // Hidden first, so modes that needDealWithResPwd rejects never show the row.
        ll_reSetDevPwd.setVisibility(View.GONE);
        if (AppUtils.needDealWithResPwd(mCurrentMode)){
            dealWithResPwd();
        }

        super.onResume();
    }

    /**
     * Owners see the authorization, firmware and unbind rows. Others see the firmware and
     * cancel-authorization rows, with the badge hidden. Nothing changes when mDeviceInfo is null.
     */
    private void dealWithPermission() {
        if (mDeviceInfo != null) {
            int isOwner = mDeviceInfo.getIsOwner();//1为个人，0为被授权的
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                ll_accredit.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
                ll_unBind.setVisibility(View.VISIBLE);
                ll_cancelPremission.setVisibility(View.GONE);
            } else {
                ll_accredit.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE);
                ll_unBind.setVisibility(View.GONE);
                ll_cancelPremission.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops callbacks to a screen that is finishing. The camera is not disconnected here.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(DeviceInfoCompanionSettingActivity.this);
        }
        super.onDestroy();
    }

    private void getIntentData() {
        // The bundle is kept after reading, then forwarded to the firmware and unbind screens and
        // updated when the name changes.
        extras = getIntent().getExtras();
        mDevUID = extras.getString("dev_uid");
        mDevUUID = extras.getString("dev_uuid");
        camera_channel = extras.getInt("camera_channel");
        dev_nickname = extras.getString("dev_nickname");
        conn_status = extras.getString("conn_status");
        view_acc = extras.getString("view_acc");
        view_pwd = extras.getString("view_pwd");
        isInited = extras.getBoolean("isInited");
        petname = extras.getString("petname");
        ver = extras.getString("ver");
        isupgrade = extras.getInt("isupgrade");
        isNeedUpgrade = isupgrade;
        mDeviceInfo = (DeviceInfo) extras.getSerializable("mDeviceInfo");
        AppLog.Loge("点击进来的设备信息，dev_uid：" + mDevUID + "--dev_uuid:" + mDevUUID + "--camera_channel:" + camera_channel + "---dev_nickname:" + dev_nickname + "--conn_status:" + conn_status
                + "---view_acc:" + view_acc + "--isInited:" + isInited + "--petname:" + petname + "--ver:" + ver + "--isupgrade:" + isupgrade);
    }

    //界面赋值
    private void iniUI() {
        // Labels come from LangComm keys, not from the layout's own strings.
        tv_label_devName.setText(LangComm.getString("dev_name"));
        tv_guide.setText(LangComm.getString("dev_info_guide"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_sleep.setText(LangComm.getString("dev_sleep_mode"));
        tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ll_devName = findViewById(R.id.ll_devName);
        tv_label_devName = findViewById(R.id.tv_label_devName);
        tv_devName = findViewById(R.id.tv_devName);
        iv_devName = findViewById(R.id.iv_devName);
        ll_guide = findViewById(R.id.ll_guide);
        iv_guide = findViewById(R.id.iv_guide);
        tv_guide = findViewById(R.id.tv_guide);
        ll_update = findViewById(R.id.ll_update);
        iv_update = findViewById(R.id.iv_update);
        tv_update = findViewById(R.id.tv_update);
        tv_red_circle = findViewById(R.id.tv_red_circle);
        ll_unBind = findViewById(R.id.ll_unBind);
        tv_unBind = findViewById(R.id.tv_unBind);
        ll_reSetDevPwd = findViewById(R.id.ll_reSetDevPwd);
        iv_reSetDevPwd = findViewById(R.id.iv_reSetDevPwd);
        tv_reSetDevPwd = findViewById(R.id.tv_reSetDevPwd);
        ll_accredit = findViewById(R.id.ll_accredit);
        iv_accredit = findViewById(R.id.iv_accredit);
        tv_accredit = findViewById(R.id.tv_accredit);

        ll_cancelPremission = findViewById(R.id.ll_cancelPremission);
        tv_cancelPremission = findViewById(R.id.tv_cancelPremission);
        // Hidden by default; dealWithPermission shows it only for users who are not the owner.
        ll_cancelPremission.setVisibility(View.GONE);

        btn_back.setOnClickListener(backClickListener);

        ll_devName = findViewById(R.id.ll_devName);
        tv_label_devName = findViewById(R.id.tv_label_devName);
        tv_devName = findViewById(R.id.tv_devName);
        iv_devName = findViewById(R.id.iv_devName);

        // Hidden until initValue or a handler reply shows it.
        tv_red_circle.setVisibility(View.GONE);

        ll_sleep = findViewById(R.id.ll_sleep);
        progressbar_get_eco_mode = findViewById(R.id.progressbar_sleepmode);
        btn_set_eco = findViewById(R.id.btn_set_eco);
        tv_sleep = findViewById(R.id.tv_sleep);


        // The row and its icon share one listener, so a tap on either does the same thing.
        ll_accredit.setOnClickListener(accreditClickListener);//设备授权
        iv_accredit.setOnClickListener(accreditClickListener);
        ll_devName.setOnClickListener(devNameClickListener);//设备名称
        iv_devName.setOnClickListener(devNameClickListener);

        ll_guide.setOnClickListener(guideClickListener);//操作引导
        iv_guide.setOnClickListener(guideClickListener);
        ll_update.setOnClickListener(updateClickListener);//固件信息
        iv_update.setOnClickListener(updateClickListener);

        ll_unBind.setOnClickListener(unBindClickListener);//解除绑定

        ll_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);//重置设备密码
        iv_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);

        ll_cancelPremission.setOnClickListener(cancelPremissionClickListener);//解除授权
    }


    /**
     * Binds the camera that matches both UID and UUID, asks it for its sleep mode and battery
     * info, and wires the toggle. The sleep-mode reply comes back in the handler's sleep-mode
     * case, which swaps the progress bar for the toggle.
     */
    private void initSleepMode() {
        for (MyCamera camera : AppContext1.CameraList) {
            if (mDevUUID.equalsIgnoreCase(camera.getUUID()) && mDevUID.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mCamera.registerIOTCListener(DeviceInfoCompanionSettingActivity.this);
                break;
            }
        }

        mSleepMode = -1;
        if (mSleepMode != -1) {
            btn_set_eco.setChecked(mSleepMode == 0);
        }

        if (mSleepMode == -1) {
            GetDevSleepMode();
            //获取电池电量
            IotCameraMethod.SmsBatteryInfoLin.getBatteryInfo(mCamera);
        } else {
            progressbar_get_eco_mode.setVisibility(View.GONE);
            btn_set_eco.setVisibility(View.VISIBLE);
        }

        btn_set_eco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the cached mode: any value above 0 becomes 0, and 0 or -1 becomes 1. The
                // new mode is sent without waiting for the device to confirm it.
                if (mDevice == null) return;
                if (mSleepMode > 0) {
                    mSleepMode = 0;
                } else {
                    mSleepMode = 1;
                }
                SetDevSleepMode(mSleepMode);
            }
        });
    }


    //设置设备休眠
    private void SetDevSleepMode(int mode) {
        // Set and get share one command code and differ only in the SET_CMD or GET_CMD flag in the
        // payload. Nothing is sent when there is no camera.
        if (mCamera != null) {
            mCamera.sendIOCtrl(0, -2147483646, IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.SET_CMD, mode));
        }
    }

    //获取设备休眠状态
    private void GetDevSleepMode() {
        if (mCamera != null) {
            AppLog.Loge("发送指令获取机器狗休眠状态");
            mCamera.sendIOCtrl(0, -2147483646, IotCameraMethod.SMsgAVIoctrlSleepMode.parseContent(IotCameraMethod.GET_CMD, 0));
        }
    }

    //重置密码
    private void reSetPassword() {
        // Both a camera and the live device are needed, because the device's current password goes
        // into the request as the old password.
        if (mCamera == null || mDevice == null) return;
        mProgressDialog.showProgress(LangComm
                .getString("Data_being_synchronized_please_wait"));
        // The device's answer comes back to the handler's password case, which starts the server
        // update on success.
        mCamera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq
                .parseContent(mDevice.getView_Password(), strRandomPwd));
        //设置一定时间后自动判断固件密码是否修改成功
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isChangePwdOk) return;
                mProgressDialog.dismiss(DeviceInfoCompanionSettingActivity.this);
            }
        }, 3000);
    }

    //更新密码
    private void updatePwdToServer() {
        // Continues only after a successful device reply, and only when mDeviceInfo has a device
        // code.
        AppLog.Loge("修改密码上传到服务器端");
        if (!isChangePwdOk) return;
        if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Sends the device code, the old and new passwords, and the user's token to the update
        // endpoint.
        DevBiz.ReqSetDevPwd(Constant.NET_BASE_URL,
                "/service/api/device/update_passwd",
                mDeviceInfo.getDeviceCode(),
                mDevice.getView_Password(),//原密码
                strRandomPwd,//新密码
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int errno, String errmsg) {
                        // On failure the device already has the new password, but the local
                        // entries keep the old one.
                        mProgressDialog.dismiss(DeviceInfoCompanionSettingActivity.this);
                        HttpToast.ToastDefault(DeviceInfoCompanionSettingActivity.this, errno, errmsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        mProgressDialog.dismiss(DeviceInfoCompanionSettingActivity.this);
                        AppLog.Loge("修改固件密码成功");
                        AppToast.show(DeviceInfoCompanionSettingActivity.this, LangComm.getString("ReSetSuccess"));
                        // Once the server accepts, the live device and camera are looked up again
                        // and given the new password, so later connections use it.
                        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                        mDevice.View_Password = strRandomPwd;
                        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                        mCamera.setPassword(strRandomPwd);
                        LiveDevReconnect();
                    }
                });
    }

    /**
     * When no camera is held, getCamera builds and connects one first. This method then calls
     * itself again, and that second call takes the else branch.
     */
    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
            } else if (mCamera != null) {
                // Keeps the disconnect, connect and start calls off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        mCamera.disconnect();
                        mCamera.connect(mDevUID);
                        // Credentials are tried in order: the live device, then the intent's
                        // DeviceInfo, then a fresh lookup in the list. If none has both an account
                        // and a password, start is skipped, but the two requests after this block
                        // are still sent.
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
                                && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account())
                                && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                            mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                            mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                        } else {
                            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                            if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
                                    && !StringUtils.isEmpty(mDevice.getView_Password())) {
                                mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                                mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                                mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                            }
                        }
                        mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                    }
                }.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new camera from the intent's DeviceInfo with the fixed account admin, then connects
     * and starts channel 0. The audio-format request is sent only if the session and channel
     * already report connected. This camera is not registered with this listener.
     */
    private void getCamera() {
        mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
        mCamera.setDevMode(mDeviceInfo.getDevMode());
        mCamera.connect(mDeviceInfo.getUID());
        mCamera.start(0, "admin", mDeviceInfo.getView_Password());
        mCamera.LastAudioMode = 1;
        if (mCamera != null) {
            if (mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mDeviceInfo.ChannelIndex)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }


    private void View_ShowNewVerRedDot() {
        isNeedUpdate = false;
    }

    private void View_HideNewVerRedDot() {
        isNeedUpdate = false;
    }

    /**
     * Reads the mode saved under enterDevMode in the DevInfo preferences, with 12 as the default,
     * and returns its alias; strdevmode is only logged.
     */
    private String getDevTypeAlias() {
        int rrr = SharedPreferUtil.getIntVal(this, "enterDevMode",
                "DevInfo", 12);
        String strdevmode = CommonMethod.getDevMode(rrr);
        String strdevalias = CommonMethod.getDevTypeAlias(rrr);
        AppLog.Loge("型号：-----strdevmode：" + strdevmode + "----strdevalias:" + strdevalias);
        return strdevalias;
    }

    //根据不同机器获取红点状态
    private void dealWithRedCircle() {
        for (DeviceInfo tmpDevice : AppContext1.DeviceList) {
            if (mDevUUID.equalsIgnoreCase(tmpDevice.UUID)
                    && mDevUID.equalsIgnoreCase(tmpDevice.UID)) {
                break;
            }
        }
        // Takes the camera that matches both UID and UUID and registers for its replies before any
        // request is sent below.
        for (MyCamera camera : AppContext1.CameraList) {
            if (mDevUUID.equalsIgnoreCase(camera.getUUID())
                    && mDevUID.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mCamera.registerIOTCListener(DeviceInfoCompanionSettingActivity.this);
                break;
            }
        }
        // No request is sent while UiConstant.gIsRefreshSysUpgrade is set. Modes 11 and 15 ask for
        // a firmware check, answered in the handler's firmware case. Other modes ask for device
        // info, answered in its device-info case.
        if (mCamera != null && !UiConstant.gIsRefreshSysUpgrade) {
            int mCurrentMode = mDeviceInfo.getDevMode();
            if ( mCurrentMode != 11 &&  mCurrentMode != 15) {
                mCamera.sendIOCtrl(0, 816,  AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            } else {
                AppLog.Loge("机器狗或面包机检测版本升级 指令发送");
                mCamera.sendIOCtrl(0, 8262,  AVIOCTRLDEFs.SMsgAVIoctrlGetUpdateReq.parseContent(0));
            }
        }
        // The badge is also set from cached values right away, before any reply arrives.
        initValue();
    }

    //对标记进行赋值
    private void initValue() {
        // Uses the stored enterDevMode, not mDeviceInfo. Modes 12 and 13 follow isNeedUpgrade: 2
        // shows the badge, while 1 hides it and clears isNeedUpdate. Modes 11 and 15 show the
        // badge only if a reply has already set isNeedUpdate.
        int dev_mode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "enterDevMode", "DevInfo", 12);
        if (dev_mode == 12 || dev_mode == 13) {
            if (strDevVersion != null && strDevVersion.length() > 0){
                tv_red_circle.setVisibility(View.GONE);
            }
            String txtString = getText(R.string.txtUpdateEnable).toString();
            // This result is overwritten by the isNeedUpgrade check just below.
            if (isContain(strDevVersion, txtString)) {
                isNeedUpdate = true;
            }
            if (isNeedUpgrade >= 2) {
                AppLog.Loge( "----------版本判断----------需要更新");
                isNeedUpdate = true;
                tv_red_circle.setVisibility(View.VISIBLE);
            } else {
                AppLog.Loge( "----------版本判断----------不需要更新");
                tv_red_circle.setVisibility(View.GONE);
                isNeedUpdate = false;
            }
        } else if ((dev_mode == 11 || dev_mode == 15)) {//机器狗或面包机
            if (isNeedUpdate){
                tv_red_circle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (mCamera != camera) return;
        Bundle bundle = new Bundle();
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
        if (mCamera != camera) return;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", sessionChannel);
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }


    /**
     * The message's what field stays at its default of 0, which no handler case matches.
     */
    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int extra_int1, int extra_int2, int resultCode) {
        if (mCamera != camera) return;
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Puts the reply code and bytes into a message, so that parsing and view changes happen in the
     * main-looper handler.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int resultCode, byte[] data) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = new Message();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Reads bytes up to the first zero or the end, casting each byte to a char, so only
     * single-byte text comes out as sent. For example, bytes 0x31 0x2E 0x30 0x00 give 1.0.
     */
    private static String AVgetString(final byte[] buffer) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0) break;
            buf.append((char) buffer[i]);
        }
        return buf.toString();
    }

    /**
     * Returns false when either string is null or empty; otherwise it is a plain substring test.
     * For example, (v1.2, 1.2) is true and (v1.2, an empty string) is false.
     */
    public static boolean isContain(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.length() <= 0 || b.length() <= 0) {
            return false;
        }

        if (a.contains(b)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the value under isUpgrade through the temporary-preferences helper.
     */
    private void Cache_SaveNeedUpgrade(int nNeedUpgrade) {
        SharedPreferUtil.saveTempIntInfoV2(this, "isUpgrade", nNeedUpgrade);
    }

    /**
     * Returns RESULT_CANCELED with an empty intent. Unbind and cancel-authorization return
     * RESULT_OK with a cmd value instead.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct, so its result and exit animation match the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;//不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful unbind finishes this screen with cmd 1. Any other unbind result keeps the
        // screen open.
        if (requestCode == REQUEST_CODE_UNBIND) {
            if (resultCode == REQUEST_CODE_UNBIND_SUCCESS) {
                AppLog.Loge("解绑设备，请求返回");
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();//关闭设备管理界面，返回到设备列表界面
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_DEVNAME) {
            if (resultCode == REQUEST_CODE_UPDATE_DEVNAME_SUCCESS) {
                // The new name replaces dev_nickname in extras, so screens opened later get it.
                String devName = data.getStringExtra("dev_nickname");
                AppLog.Loge("修改设备名称成功返回" + devName);
                extras.putString("dev_nickname", devName);
                tv_devName.setText(devName);
            }
        }
    }
}
