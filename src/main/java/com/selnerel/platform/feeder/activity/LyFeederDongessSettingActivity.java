/*
 * Shows the settings screen for one feeder device and routes each row to a sub-screen, a
 * confirmation dialog or a result for the caller. The device is named by the UID in the launching
 * extras. That UID is used to look up the shared camera and device entries in AppContext1, and
 * ownership in the passed DeviceInfo decides which rows are shown. Camera replies arrive through
 * receiveIOCtrlData and are re-posted to a main-looper Handler. That Handler updates the firmware
 * red dot and drives the password reset chain: request 818, reply 819, server upload, then a
 * reconnect with the new password. The chain shares isChangePwdOk, strRandomPwd, mCamera and
 * mDevice, and each step only runs after the one before it has succeeded.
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
import android.widget.TextView;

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
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.plan.activity.LyFeederPlanListActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * Registers itself as an IOTC listener only in dealWithRedCircle, when a matching camera is found
 * in the global list. It unregisters in onDestroy and after an accepted 819 reply, so replies
 * reach the handler only in between.
 */
public class LyFeederDongessSettingActivity extends Activity implements IRegisterIOTCListener {

    public Context mContext;
    /**
     * One dialog instance is shared by gotoBindPet, reSetPassword, updatePwdToServer and the 819
     * case, so a dismiss from one path closes whatever the others are showing.
     */
    public AppProgressDialog mProgressDialog;

    /**
     * 0x0BB9 is 3001 and 0x0BBA is 3002; DeviceInfoUnbindActivity has to answer with exactly 3002
     * for onActivityResult to close this screen with cmd 1.
     */
    public static final int REQUEST_CODE_UNBIND = 0x0BB9;
    public static final int REQUEST_CODE_UNBIND_SUCCESS = 0x0BBA;
    /**
     * The name editor is started with this code, and onActivityResult reads its "devName" extra
     * back.
     */
    public static final int REQUEST_CODE_UPDATE_DEVNAME = 222;

    private LinearLayout ll_devName, ll_record, ll_feedplan, ll_pressFeedLimit, ll_petBind, ll_guide, ll_update, ll_unBind, ll_reSetDevPwd;
    private LinearLayout ll_accredit, ll_cancelPremission;
    private ImageView iv_devName, iv_record, iv_feedplan, iv_pressFeedLimit, iv_petBind, iv_guide, iv_update, iv_reSetDevPwd;
    private ImageView iv_accredit;
    private TextView tv_label_devName, tv_devName, tv_record, tv_feedplan, tv_pressFeedLimit, tv_petBind, tv_guide, tv_update, tv_red_circle, tv_unBind, tv_reSetDevPwd;
    private TextView tv_accredit, tv_cancelPremission;
    private ImageButton btn_back;//返回按钮
    /**
     * Holds the launching intent's own Bundle, which is changed in place ("ver", "isNeedUpdate",
     * "dev_nickname") and forwarded whole to the firmware and unbind screens. The intent must
     * carry extras, because getIntentData reads from them without a null check.
     */
    private Bundle extras;
    private Boolean isInited;
    /**
     * Read from the "hasPet" extra; initView uses it to decide pet row visibility for non-owners.
     */
    private Boolean hasPet = false;
    private String mDevUID;
    private String mDevUUID;
    private int camera_channel;
    private String dev_nickname;
    private String conn_status;
    private String view_acc;
    private String view_pwd;
    private String petname;
    private String ver;
    private int isupgrade;
    /**
     * Both come from the global lists by mDevUID; mCamera is replaced again in dealWithRedCircle
     * and updatePwdToServer, and may be built fresh by getCamera.
     */
    private MyCamera mCamera = null;
    private DeviceInfo mDevice = null;
    /**
     * The DeviceInfo passed in the extras under "mDeviceInfo"; ownership, permissions, device code
     * and dev mode are read from it, while mDevice is the global list entry.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Forwarded to DeviceInfoUpdateActivity when the firmware row is clicked; written by the 817
     * and 8263 cases, initValue and the red dot helpers.
     */
    private boolean isNeedUpdate = false;

    /**
     * Builds a new list on each call holding the reply handler first and the permission toast
     * handler second.
     */
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<>();
        handlers.add(handler);
        handlers.add(mMessageHandler);
        return handlers;
    }

    /**
     * Runs on the main looper; what 1 is sent by the feed plan and record listeners when a
     * non-owner's permission denies the action.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Messages come from receiveIOCtrlData with what set to the IOCtrl type and the payload under
     * "data". Running on the main looper lets every case touch views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            // Stays null when the message Bundle has no "data" array; each case checks for that
            // before reading.
            byte[] data = msg.getData().getByteArray("data");
            switch (msg.what) {
                case 817:// 设备信息
                {
                    // Byte 55 is read below, so at least 56 bytes are needed; shorter or missing
                    // payloads leave the dot and flag untouched.
                    if (data == null || data.length < 56) {
                        break;
                    }
                    Packet.byteArrayToInt_Little(data, 32);
                    // Java bytes are signed, so a raw value of 2 to 127 shows the dot, while 0, 1
                    // or any raw value of 128 and above (read as negative) hides it. For example,
                    // 2 gives visible and 200 gives gone.
                    if (data[55] >= 2) {
                        isNeedUpdate = true;
                        tv_red_circle.setVisibility(View.VISIBLE);
                    } else {
                        isNeedUpdate = false;
                        tv_red_circle.setVisibility(View.GONE);
                    }
                }
                break;
                case 8263:
                {
                    byte buff[] = new byte[16];
                    byte string[] = new byte[16];
                    byte hardwareVer[] = new byte[16];

                    // The fields used end at offset 56 + 16 = 72, so shorter payloads are ignored.
                    // The layout is hardware int at 0, upgrade code at 4, 16 bytes at 8, version
                    // text at 24 and latest version text at 56.
                    if(data != null && data.length >= 72){
                        int hardware = Packet.byteArrayToInt_Little(data, 0);
                        int bNeedUpgrade = Packet.byteArrayToInt_Little(data, 4);
                        System.arraycopy(data, 8, buff, 0, 16);
                        System.arraycopy(data, 24, string, 0, 16);
                        System.arraycopy(data, 56, hardwareVer, 0, 16);
                        // Text stops at the first zero byte, so a 16-byte field that is full
                        // carries no terminator and all 16 bytes are used.
                        String strDevVersion = AVgetString(string);

                        // This only applies when hardware is 0. Codes 1 and 3 cache 2, show the
                        // dot and take the latest version from bytes 56 to 71. Code 2 and any
                        // other value cache 0 and clear isNeedUpdate. View_HideNewVerRedDot leaves
                        // the dot's visibility as it is.
                        if(bNeedUpgrade==1&&hardware==0){
                            strDevVersion = getText(R.string.txtUpdateEnable).toString();

                            isNeedUpdate=true;
                            strFirmwareVerLatest = AVgetString(hardwareVer);
                            Cache_SaveNeedUpgrade(2);//缓存可以更新
                            View_ShowNewVerRedDot();

                        }else if(bNeedUpgrade==2&&hardware==0){
                            isNeedUpdate=false;
                            Cache_SaveNeedUpgrade(0);//缓存当前已是最新版
                            View_HideNewVerRedDot();
                        }else if(bNeedUpgrade==3&&hardware==0){
                            strDevVersion = getText(R.string.txtUpdateEnable).toString();

                            isNeedUpdate=true;
                            strFirmwareVerLatest = AVgetString(hardwareVer);
                            View_ShowNewVerRedDot();
                            Cache_SaveNeedUpgrade(2);//缓存可以更新

                        }else{
                            isNeedUpdate=false;
                            Cache_SaveNeedUpgrade(0);//缓存当前已是最新版
                            View_HideNewVerRedDot();
                        }

                        // For hardware 1 both branches end the same way, with 0 cached and the
                        // flag cleared, whatever isSendUpdate holds; the else at 170 has already
                        // done the same for hardware 1.
                        if(hardware==1&&isSendUpdate){
                            Cache_SaveNeedUpgrade(0);//缓存当前已是最新版
                            View_HideNewVerRedDot();
                        }else if(hardware==1){
                            Cache_SaveNeedUpgrade(0);//缓存当前已是最新版
                            View_HideNewVerRedDot();
                        }
                    }
                }

                break;
                // Reply to the 818 set-password request sent by reSetPassword. The progress dialog
                // is dismissed for any reply. The new password is pushed to the server only when
                // the first byte is 0 or 5. The 3-second fallback in reSetPassword only closes the
                // dialog.
                case 819:{
                    AppLog.Loge("密码修改成功，开始添加设备");
                    mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                    if(data != null && data.length > 0 && (data[0] == 0 || data[0]==5)){
                        // Set before the upload so that updatePwdToServer's guard passes and the
                        // 3-second runnable returns without closing the upload dialog.
                        isChangePwdOk = true;
                        // The old session is closed and this listener removed before the upload;
                        // LiveDevReconnect later reconnects with the new password but does not
                        // register the listener again.
                        if(mCamera != null) {
                            mCamera.disconnect();
                            mCamera.unregisterIOTCListener(LyFeederDongessSettingActivity.this);
                        }
                        updatePwdToServer();
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    View.OnClickListener accreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击授权管理");
            Intent intent = new Intent();
            intent.putExtra("devUid", mDevUID);
            intent.setClass(LyFeederDongessSettingActivity.this, AccreditManageActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener feedplanClickListener = new View.OnClickListener() {
        // Offline devices stop here. After that, the click is blocked only for a non-owner whose
        // permission object and plan control are both present and deny it. A missing permission
        // object or control lets the plan list open. mDeviceInfo must be non-null here.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击喂食计划");
            if(EveryWhereCamera.isDevNormalOffline(LyFeederDongessSettingActivity.this, mCamera, mDevice)) return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if(mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                    && devicePermission.getPlanControl() != null){
                if(!devicePermission.getPlanControl().isAllow()){
                    AppUtils.sendMessage(1,null,mMessageHandler);
                    return;
                }
            }
            Intent intent = new Intent(LyFeederDongessSettingActivity.this, LyFeederPlanListActivity.class);
            intent.putExtra("mDeviceInfo",mDeviceInfo);
            startActivity(intent);
        }
    };

    View.OnClickListener pressFeedLimitClickListener = new View.OnClickListener() {
        // Reached only from the row shown on the "production" channel; mDeviceInfo is handed to
        // the limit screen as is.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击每日按键限制份数");
            LyFeederSelnerelLimitWeightActivity.naviToActResult(LyFeederDongessSettingActivity.this,mDeviceInfo);
        }
    };

    View.OnClickListener petBindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击宠物绑定");
            gotoBindPet();
        }
    };

    View.OnClickListener recordClickListener = new View.OnClickListener() {
        // Follows the same offline and non-owner permission rule as the feed plan listener, here
        // with the record control.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击录音设置");
            Intent intent = null;
            if(EveryWhereCamera.isDevNormalOffline(LyFeederDongessSettingActivity.this, mCamera, mDevice)) return;
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if(mDeviceInfo.getIsOwner() != 1 && devicePermission != null
                    && devicePermission.getRecordControl() != null){
                if(!devicePermission.getRecordControl().isAllow()){
                    AppUtils.sendMessage(1,null,mMessageHandler);
                    return;
                }
            }
            intent = new Intent(LyFeederDongessSettingActivity.this, LyRecordListActivity.class);
            intent.putExtra("mDeviceInfo",mDeviceInfo);
            startActivity(intent);
        }
    };

    View.OnClickListener devNameClickListener = new View.OnClickListener() {
        // The new name comes back through onActivityResult under REQUEST_CODE_UPDATE_DEVNAME.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击修改设备名称");
            D2EditNameActivity.naviToActResult(LyFeederDongessSettingActivity.this, REQUEST_CODE_UPDATE_DEVNAME,mDevUID);
        }
    };

    View.OnClickListener guideClickListener = new View.OnClickListener() {
        // Closes with result code 1111 and an empty intent, leaving it to the caller to open the
        // guide.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击操作引导");
            Intent intent = new Intent();
            setResult(1111, intent);
            finish();
        }
    };

    View.OnClickListener updateClickListener = new View.OnClickListener() {
        // Writes the current isNeedUpdate into the shared extras before forwarding them, so the
        // firmware screen also gets "ver" as filled in by onCreate.
        @Override
        public void onClick(View v) {
            LgqLogPlus.e("lgq点击固件信息");
            Intent intent = new Intent();
            extras.putBoolean("isNeedUpdate", isNeedUpdate);
            intent.putExtras(extras);
            intent.setClass(LyFeederDongessSettingActivity.this, DeviceInfoUpdateActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener unBindClickListener = new View.OnClickListener() {
        // Started for a result; only the REQUEST_CODE_UNBIND_SUCCESS result closes this screen.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击解除绑定");
            Intent intent = new Intent();
            intent.putExtras(extras);
            intent.setClass(LyFeederDongessSettingActivity.this, DeviceInfoUnbindActivity.class);
            startActivityForResult(intent, REQUEST_CODE_UNBIND);
        }
    };

    View.OnClickListener reSetDevPwdClickListener = new View.OnClickListener() {
        // A confirmation dialog comes first; only its second button runs reSetPassword, and the
        // first button has no listener.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击重置设备密码");
            AppDialog.showTwoButton(LyFeederDongessSettingActivity.this, LangComm.getString("warn"), LangComm.getString("dev_reSetPwdNotice"),
                    LangComm.getString("cancel"), LangComm.getString("ReSet"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reSetPassword();
                        }
                    });
        }
    };

    View.OnClickListener cancelPremissionClickListener = new View.OnClickListener() {
        // After confirmation, returns RESULT_OK with cmd 2; the unbind path returns cmd 1, so the
        // caller tells the two apart by "cmd".
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击解除授权");
            AppDialog.showTwoButton(LyFeederDongessSettingActivity.this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind"),
                    LangComm.getString("cancel"), LangComm.getString("confirm"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

    /**
     * Set only by an accepted 819 reply and never set back to false in this class, so it stays
     * true for the life of this activity after one accepted reset.
     */
    private boolean isChangePwdOk = false;
    /**
     * Made once per activity instance with argument 10; the same value goes into the 818 request,
     * the server upload and the local camera and device entries, so repeat resets in one instance
     * send the same new password.
     */
    private String strRandomPwd = CommonStringUtils.genRandomNum(10);
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private boolean isSendUpdate;
    private String strDevVersion;
    private int isNeedUpgrade;
    /**
     * Set from bytes 56 to 71 of an 8263 payload when an update is reported.
     */
    private String strFirmwareVerLatest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData has to run before the lookups because it sets mDevUID; initView has to run
        // before iniUI and dealWithPermission, which use the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_acty_feedset);
        mContext = this;
        mProgressDialog = new AppProgressDialog(this);
        // In dark mode the status bar is made translucent. Otherwise, API 23 and later get a
        // translucent bar with light-mode icons, and older versions get a solid app_bar_black
        // color.
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        } else {
            int version = Build.VERSION.SDK_INT;
            if (version >= Build.VERSION_CODES.M) {
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this, true);
            } else {
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }

        getIntentData();
        // Lookups go by UID alone, while dealWithRedCircle later matches UUID as well.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // getIntentData's own fallback at 469 cannot apply here because mDevice is still null
        // while it runs. The default version is set at this point instead, and it needs mDevice to
        // be found.
        if (ver == null) {
            extras.putString("ver", mDevice.getFwVer());
        }
        LgqLogPlus.e("旧FO1设置=== " + MyByteUtil.parseObjToJsonStr(mDevice));
        initView();
        iniUI();
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        // Re-read on each resume so a name changed on another screen shows here; with no nickname
        // the alias for the stored dev mode is shown.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null && !AppUtils.IsNullString(mDevice.getNickName())) {
            tv_devName.setText(mDevice.getNickName());
        } else {
            tv_devName.setText(getDevTypeAlias());
        }
        // mDeviceInfo must be non-null here; the red dot check only runs for dev mode 12 while the
        // global flag is on, and otherwise the dot is hidden.
        if (mDeviceInfo.getDevMode() == 12
                && NetToLocalConstant.DEVICE_UPDATE_DNSPF01) {
            dealWithRedCircle();
        } else {
            tv_red_circle.setVisibility(View.GONE);
        }
        int devMode = mDeviceInfo.getDevMode();
        // Hidden first on every resume so the row only shows when dealWithResPwd finds an owner on
        // a mode that needs it.
        ll_reSetDevPwd.setVisibility(View.GONE);
        if(AppUtils.needDealWithResPwd(devMode)){
            dealWithResPwd();
        }
        super.onResume();
    }

    private void dealWithResPwd() {
        // With a null mDeviceInfo the row keeps the GONE set by onResume.
        if(mDeviceInfo != null){
            if(mDeviceInfo.getIsOwner() == 1){
                ll_reSetDevPwd.setVisibility(View.VISIBLE);
            } else {
                ll_reSetDevPwd.setVisibility(View.GONE);
            }
        }
    }

    private void dealWithPermission() {
        // Owners (isOwner 1) see authorization, firmware and unbind. Others see firmware and
        // cancel-permission and have the red dot hidden. A null mDeviceInfo leaves the defaults
        // from initView.
        if(mDeviceInfo != null){
            int isOwner = mDeviceInfo.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if(isOwner == 1){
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
        // Only the camera held at destroy time is unregistered.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(LyFeederDongessSettingActivity.this);
        }
        super.onDestroy();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each field below comes straight from the extras; missing strings become null and missing
        // ints and booleans become 0 and false.
        extras = intent.getExtras();
        mDevUID = extras.getString("dev_uid");//设备的dev_uid
        mDevUUID = extras.getString("dev_uuid");
        camera_channel = extras.getInt("camera_channel");
        dev_nickname = extras.getString("dev_nickname");//名称
        conn_status = extras.getString("conn_status");//连接状态
        view_acc = extras.getString("view_acc");//管理员账号
        view_pwd = extras.getString("view_pwd");//管理员密码
        isInited = extras.getBoolean("isInited");//初始化参数
        petname = extras.getString("petname");
        ver = extras.getString("ver");
        LgqLogPlus.d("ver===== " + ver);
        // From onCreate this is always skipped because mDevice has not been looked up yet.
        if (ver == null && mDevice != null) {
            extras.putString("ver", mDevice.getFwVer());
        }
        isupgrade = extras.getInt("isupgrade");
        hasPet = extras.getBoolean("hasPet");
        // Read back from the Bundle by key; the cast assumes the caller put a DeviceInfo there.
        mDeviceInfo = (DeviceInfo) extras.getSerializable("mDeviceInfo");
        AppLog.Loge("点击进来的设备信息，dev_uid：" + mDevUID +
                "--dev_uuid:" + mDevUUID +
                "--camera_channel:" + camera_channel +
                "---dev_nickname:" + dev_nickname +
                "--conn_status:" + conn_status +
                "---view_acc:" + view_acc +
                "--isInited:" + isInited +
                "--petname:" + petname +
                "--ver:" + ver +
                "--isupgrade:" + isupgrade);
    }

    private void iniUI() {
        // Labels come from LangComm at runtime instead of layout strings.
        tv_label_devName.setText(LangComm.getString("dev_name"));
        tv_record.setText(LangComm.getString("recod_setting"));
        tv_feedplan.setText(LangComm.getString("feed_plan_set"));
        tv_pressFeedLimit.setText(LangComm.getString("press_feed_limit"));
        tv_petBind.setText(LangComm.getString("bind_pet"));
        tv_guide.setText(LangComm.getString("dev_info_guide"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        ll_devName = findViewById(R.id.ll_devName);
        tv_label_devName = findViewById(R.id.tv_label_devName);
        tv_devName = findViewById(R.id.tv_devName);
        iv_devName = findViewById(R.id.iv_devName);
        ll_record = findViewById(R.id.ll_record);
        iv_record = findViewById(R.id.iv_record);
        tv_record = findViewById(R.id.tv_record);
        ll_feedplan = findViewById(R.id.ll_feedplan);
        iv_feedplan = findViewById(R.id.iv_feedplan);
        tv_feedplan = findViewById(R.id.tv_feedplan);
        ll_pressFeedLimit = findViewById(R.id.ll_pressFeedLimit);
        iv_pressFeedLimit = findViewById(R.id.iv_pressFeedLimit);
        tv_pressFeedLimit = findViewById(R.id.tv_pressFeedLimit);
        ll_petBind = findViewById(R.id.ll_petBind);
        iv_petBind = findViewById(R.id.iv_petBind);
        tv_petBind = findViewById(R.id.tv_petBind);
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

        // Hidden by default; dealWithPermission shows it for non-owners.
        ll_cancelPremission.setVisibility(View.GONE);

        btn_back.setOnClickListener(backClickListener);
        ll_devName = findViewById(R.id.ll_devName);
        tv_label_devName = findViewById(R.id.tv_label_devName);
        tv_devName = findViewById(R.id.tv_devName);
        iv_devName = findViewById(R.id.iv_devName);

        // Starts hidden; only the 817 and 8263 cases, View_ShowNewVerRedDot or initValue make it
        // visible.
        tv_red_circle.setVisibility(View.GONE);
        // Owners always see the pet row. Non-owners see it only when the extras said a pet is
        // bound. A null mDeviceInfo leaves the layout's own visibility.
        if (mDeviceInfo != null) {
            if(mDeviceInfo.getIsOwner() == 1){
                ll_petBind.setVisibility(View.VISIBLE);
            } else {
                if(hasPet) {
                    ll_petBind.setVisibility(View.VISIBLE);
                    AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                }else{
                    ll_petBind.setVisibility(View.GONE);
                    AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                }
            }
        }
        // The daily press limit row is shown only when the manifest channel equals "production".
        if (ManifestUtil.getChannel(mContext).equals("production")) {
            ll_pressFeedLimit.setVisibility(View.VISIBLE);
        } else {
            ll_pressFeedLimit.setVisibility(View.GONE);
        }
        // Most rows share their listener with their icon; unbind and cancel-permission listen on
        // the row only.
        ll_accredit.setOnClickListener(accreditClickListener);
        iv_accredit.setOnClickListener(accreditClickListener);
        ll_devName.setOnClickListener(devNameClickListener);
        iv_devName.setOnClickListener(devNameClickListener);
        ll_record.setOnClickListener(recordClickListener);
        iv_record.setOnClickListener(recordClickListener);
        ll_feedplan.setOnClickListener(feedplanClickListener);
        iv_feedplan.setOnClickListener(feedplanClickListener);
        ll_pressFeedLimit.setOnClickListener(pressFeedLimitClickListener);
        iv_pressFeedLimit.setOnClickListener(pressFeedLimitClickListener);
        ll_petBind.setOnClickListener(petBindClickListener);
        iv_petBind.setOnClickListener(petBindClickListener);
        ll_guide.setOnClickListener(guideClickListener);
        iv_guide.setOnClickListener(guideClickListener);
        ll_update.setOnClickListener(updateClickListener);
        iv_update.setOnClickListener(updateClickListener);
        ll_unBind.setOnClickListener(unBindClickListener);
        ll_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);
        iv_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);
        ll_cancelPremission.setOnClickListener(cancelPremissionClickListener);
    }

    private void gotoBindPet() {
        // Asks the server whether the device has a bound pet and caches the answer under the
        // device code as "true" or "false". If true, the bound pets are shown. If false, an owner
        // with a non-empty device code opens binding with from 3, and a non-owner gets nothing.
        if(mDeviceInfo == null) return;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                HttpToast.ToastDefault(LyFeederDongessSettingActivity.this,code, message);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                // This local shadows the field, which keeps the value from the launching extras;
                // the cast expects the callback to deliver a Boolean.
                Boolean hasPet = (Boolean)object;
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),hasPet + "");
                if(hasPet){
                    Intent intent = new Intent(LyFeederDongessSettingActivity.this,ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    if(mDeviceInfo != null){
                        if(mDeviceInfo.getIsOwner() == 1){
                            if(!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                                Intent intent = new Intent(LyFeederDongessSettingActivity.this, PetBindDevActivity.class);
                                intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                intent.putExtra("from", 3);
                                startActivity(intent);
                            }
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless both the camera and the global device entry are known. The current
     * password is sent with the new one as request 818. After 3 seconds without an accepting 819
     * reply only the progress dialog is closed; the upload runs from the 819 reply.
     */
    private void reSetPassword() {
        if(mCamera != null && mDevice != null){
            mProgressDialog.showProgress(LangComm.getString("Data_being_synchronized_please_wait"));
            int bytefd = 0;
            int ccmd = 818;
            // The old password comes from the global device entry; the 819 reply to this request
            // is handled in the reply handler.
            mCamera.sendIOCtrl(bytefd, ccmd, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(mDevice.getView_Password(), strRandomPwd));
            // A separate local Handler only carries the timeout runnable and is distinct from the
            // reply handler field.
            final Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // An accepted reply may already have reopened the dialog for the upload, so
                    // returning here keeps that dialog open.
                    if (isChangePwdOk) return;
                    mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                }
            };
            handler.postDelayed(runnable,3*1000);
        }
    }

    private void updatePwdToServer() {
        AppLog.Loge("修改密码上传到服务器端");
        // Runs only after an accepted 819 reply and only with a device code. The old password is
        // still read from mDevice because the entry is rewritten only in onSuccess.
        if(isChangePwdOk){
            if(mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                mProgressDialog.showProgress(LangComm.getString("loading"));
                DevBiz.ReqSetDevPwd(Constant.NET_BASE_URL, "/service/api/device/update_passwd", mDeviceInfo.getDeviceCode(),
                        mDevice.getView_Password(), strRandomPwd, AppUtils.getUserToken(mContext),
                        new MyNetBack() {
                            @Override
                            public boolean onFail(int code, String message) {
                                mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                                HttpToast.ToastDefault(LyFeederDongessSettingActivity.this,code, message);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object object) {
                                mProgressDialog.dismiss(LyFeederDongessSettingActivity.this);
                                AppLog.Loge("修改固件密码成功");
                                AppToast.show(LyFeederDongessSettingActivity.this,LangComm.getString("ReSetSuccess"));
                                //更改全局变量设备为新 密码
                                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                                        AppContext1.DeviceList);
                                // The global entry and camera are given the new password before
                                // LiveDevReconnect, so its start call uses it from
                                // mDevice.View_Password.
                                mDevice.View_Password = strRandomPwd;
                                mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                                mCamera.setPassword(strRandomPwd);
                                LiveDevReconnect();
                            }
                        });
            }
        }

    }

    private void LiveDevReconnect() {
        // With no camera, getCamera builds one from mDeviceInfo and the method re-enters with it.
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
                return;
            }
            // connect and start run on a new thread; the surrounding try only covers creating and
            // starting that thread, not exceptions thrown inside run.
            new Thread() {
                public void run() {
                    mCamera.disconnect();
                    mCamera.connect(mDevUID);
                    // Credentials are taken from the global entry first, then from the passed
                    // DeviceInfo, then from a fresh global lookup. If none has both account and
                    // password, start and the 882 and 802 requests are skipped, but 808, 816 and
                    // 810 are still sent.
                    if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        //视频分辨率同步
                        mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                        //控制符同步
                        mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                    } else if (mDeviceInfo != null && !StringUtils.isEmpty(mDeviceInfo.getView_Account()) && !StringUtils.isEmpty(mDeviceInfo.getView_Password())) {
                        mCamera.start(0, mDeviceInfo.View_Account, mDeviceInfo.View_Password);
                        //视频分辨率同步
                        mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDeviceInfo.ChannelIndex));
                        //控制符同步
                        mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDeviceInfo.ChannelIndex));
                    } else {
                        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
                                AppContext1.DeviceList);
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice.getView_Password())) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            //视频分辨率同步
                            mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                            //控制符同步
                            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                        }
                    }
                    //客户端分辨率同步
                    mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                    //设备信息同步
                    mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                    //音频输出格式同步
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getCamera() {
        // Builds a camera with account "admin" and the passed password, then connects and starts
        // it at once; 810 is sent only when session and channel are already connected at that
        // moment.
        if (mDeviceInfo != null) {//传过来的设备
            AppLog.Loge("-----mCamera---为空");
            mCamera = new MyCamera(mDeviceInfo.getDeviceName(), mDeviceInfo.getUID(), "admin", mDeviceInfo.getView_Password());
            mCamera.setDevMode(mDeviceInfo.getDevMode());
            mCamera.connect(mDeviceInfo.getUID());
            mCamera.start(0, "admin", mDeviceInfo.getView_Password());
            mCamera.LastAudioMode = 1;
            if (mCamera != null && mCamera.isSessionConnected()) {
                if (mCamera.isChannelConnected(mDeviceInfo.ChannelIndex)) {
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            }
        }
    }


    private String getDevTypeAlias() {
        // Dev mode is read from "enterDevMode" in "DevInfo" with 12 as default; only the alias is
        // returned, the mode text is just logged.
        int devMode = SharedPreferUtil.getIntVal(this, "enterDevMode", "DevInfo", 12);
        String strdevmode = CommonMethod.getDevMode(devMode);
        String strdevalias = CommonMethod.getDevTypeAlias(devMode);
        AppLog.Loge("型号：-----strdevmode：" + strdevmode + "----strdevalias:" + strdevalias);
        return strdevalias;
    }
    private void dealWithRedCircle() {
        for (DeviceInfo device : AppContext1.DeviceList) {
            if (mDevUUID.equalsIgnoreCase(device.UUID)
                    && mDevUID.equalsIgnoreCase(device.UID)) {
                break;
            }
        }
        // Both UUID and UID must match, ignoring case, and mDevUUID must be non-null. The matching
        // camera replaces mCamera and gets this listener before 816 is sent, so the reply can
        // reach the handler.
        for (MyCamera camera : AppContext1.CameraList) {
            if (mDevUUID.equalsIgnoreCase(camera.getUUID())
                    && mDevUID.equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                mCamera.registerIOTCListener(this);
                break;
            }
        }

        // No request is sent while the global system-upgrade refresh flag is set.
        if (mCamera != null && !UiConstant.gIsRefreshSysUpgrade) {
            mCamera.sendIOCtrl(0, 816,//发获取设备信息的命令
                    AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }

        initValue();
    }

    private void initValue() {
        Context context = getApplicationContext();
        int mEnterDevMode = SharedPreferUtil.getIntVal(
                context, "enterDevMode", "DevInfo", 12);

        // For the listed modes, a non-empty strDevVersion hides the dot and a version text
        // containing the update string sets the flag. The block at 798 then sets both the dot and
        // the flag from isNeedUpgrade alone, so that value decides the final state.
        if(mEnterDevMode == 12
                || mEnterDevMode == 13
                || mEnterDevMode == 11
                || mEnterDevMode == 15
                || mEnterDevMode == 21
                || mEnterDevMode == 25){
            if (strDevVersion != null && strDevVersion.length() > 0) {
                tv_red_circle.setVisibility(View.GONE);
            }

            if (isContain(strDevVersion, getText(R.string.txtUpdateEnable).toString())) {//需要更新
                isNeedUpdate = true;
            }
        }

        // For example, 2 gives a visible dot with isNeedUpdate true, while 0 gives a hidden dot
        // with it false.
        if (isNeedUpgrade >= 2) {
            AppLog.Loge("----------版本判断----------需要更新");
            isNeedUpdate = true;
            tv_red_circle.setVisibility(View.VISIBLE);
        } else{
            AppLog.Loge("----------版本判断----------不需要更新");
            tv_red_circle.setVisibility(View.GONE);
            isNeedUpdate = false;
        }
    }

    /**
     * Frame, channel, session and extra callbacks are left empty; only IOCtrl replies matter to
     * this screen.
     */
    @Override
    public void receiveFrameData(Camera camera, int sessionChannel,
                                 Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel,
                                 long bitRate, int frameRate, int onlineNum, int frameCount,
                                 int incompleteFrameCount) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel,
                                   int resultCode) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        // Replies are kept only from the current mCamera instance, so replies from other cameras,
        // or from one replaced in the meantime, are dropped.
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putInt("sessionChannel", sessionChannel);
            bundle.putByteArray("data", data);
            Message msg = new Message();
            msg.what = avIOCtrlMsgType;
            // sessionChannel is packed as well, but the handler reads only "data".
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Each byte becomes one char until the first zero or the end. For example, {0x41, 0x42, 0,
     * 0x43} gives "AB". Bytes above 127 are negative and widen to chars from 0xFF80 up.
     */
    private static String AVgetString(byte[] buffer) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0)
                break;
            builder.append((char) buffer[i]);
        }
        return builder.toString();
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void receiveExtraInfo(Camera camera, int sessionChannel, int av_type, int p1, int p2) {

    }

    public static boolean isContain(String quesData, String content) {
        // Returns false when either side is null or empty; otherwise it is plain String.contains,
        // so "v1 update" contains "update" and gives true.
        if (quesData == null || content == null) {
            return false;
        }
        if (quesData.length() > 0 && content.length() > 0) {
            if (quesData.contains(content)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    private void Cache_SaveNeedUpgrade(int val) {
        // The 8263 case stores 2 for an available update and 0 for up to date under "isUpgrade".
        SharedPreferUtil.saveTempIntInfoV2(this, "isUpgrade", val);
    }

    private void View_ShowNewVerRedDot() {
        isNeedUpdate = true;
        tv_red_circle.setVisibility(View.VISIBLE);
    }

    private void View_HideNewVerRedDot() {
        // Only the flag is cleared; the dot's visibility is left as it is.
        isNeedUpdate = false;
    }


    private void finishAct() {
        // Used by the back button and the hardware back key; the caller gets RESULT_CANCELED with
        // an empty intent.
        Intent result = new Intent();
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void finish() {
        // Every exit path, results included, goes through this override, so all of them close
        // without a transition animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the cancel result is set before closing; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_UNBIND){
            // Any other unbind result leaves this screen open.
            if(resultCode == REQUEST_CODE_UNBIND_SUCCESS){
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if(requestCode == REQUEST_CODE_UPDATE_DEVNAME){
            if(resultCode == RESULT_OK){
                // data must be non-null on RESULT_OK; the new name goes into the shared extras so
                // later forwarded bundles carry it.
                String devName = data.getStringExtra("devName");
                AppLog.Loge("修改设备名称成功返回" + devName);
                extras.putString("dev_nickname",devName);
                tv_devName.setText(devName);
            }
        }
    }


}
