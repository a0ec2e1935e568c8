/*
 * Runs the settings screen for one feeder device: it reads the device identifiers and a DeviceInfo
 * from the launching intent, shows or hides rows by whether the user owns the device, and sends
 * each row tap to another screen or a network action. Owner status (getIsOwner() == 1) drives most
 * visibility, including the firmware-update red dot, which either checkDerviceVersion on resume or
 * a ckey polling loop can set. Background threads and network callbacks report back only through
 * the main-looper handler, which turns message codes into UI changes, activity results and
 * finish(). Unbinding is a round trip: a child screen returns cmd 1, a worker thread sends the
 * unbind request, and message 1011 posts an EventBus event and closes this screen with RESULT_OK.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.selnerel.platform.R;
import com.selnerel.platform.alexa.LoudspeakerBoxListActivity;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2ControlVersionBean;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.Setting608and609Activity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

/**
 * Results handed back to the caller: RESULT_OK with no extras after a successful unbind, RESULT_OK
 * with cmd 2 when the user confirms cancelling the authorization, 3002 for the operation guide
 * row, and 0 when leaving through the back button or back key.
 */
public class D2More806Acty extends BaseActivity implements View.OnClickListener {



    /**
     * Handler message codes. The two response codes are posted by the parseSucCkey overloads once
     * polling stops, and OPT_DEVINFO_806_NET starts polling with the cmd and ckey carried in the
     * message bundle.
     */
    private static final int OPT_DEVINFO_806_NET = 101;
    private static final int OPT_GETCKEY_RESP = 214;
    private static final int OPT_GETCKEY_GETUPDATE_RESP = 103;

    /**
     * Request codes for startActivityForResult. The device info screen and the unbind screen both
     * use REQUEST_CODE_CAMERA_DELDEV, so a RESULT_OK carrying cmd 1 from either of them starts the
     * unbind request in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA_DELDEV = 2;
    private static final int REQUEST_CODE_FOR_SETPETINFO = 206;
    private static final int REQUEST_CODE_REDORDER_LIST = 209;
    private static final int REQUEST_CODE_NOTIFY_MANAGER = 210;
    private static final int REQUEST_CODE_INFARED_LIST = 211;
    private static final int REQUEST_EDIT_DEV_NAME = 301;
    /**
     * Name of the SharedPreferences file that getTempIntInfo opens in private mode.
     */
    public static final String ShareFileName = "UserInfo";

    /**
     * Copied from the intent extras in initCreate. mDevUID is also the key used to look the device
     * up again in AppContext1.DeviceList each time a fresh entry is needed.
     */
    private String mDevUID;
    private String mDevUUID;
    /**
     * Falls back to 1 when the launching intent carries no dev_mode extra.
     */
    private int mDevMode;
    /**
     * Serializable snapshot from the intent, used for owner checks, device mode and device code.
     * Each use is guarded by a null check except the device-code reads in checkDerviceVersion and
     * reSetPassword.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Supplied by the caller; only used to decide whether a non-owner sees the bind-pet row.
     */
    private boolean hasPet = false;
    /**
     * Written both by the version-check callback and by the ckey update response. It records
     * whether any update exists, even for non-owners, while the red dot is shown to owners only.
     */
    boolean mIsEnableUpdate = false; //是否可更新

    /**
     * Bound to the main looper, so UI changes requested from worker threads and network callbacks
     * run on the UI thread. Each case reads its values from the message's data bundle under the
     * same keys the sender used.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            switch (msg.what) {
                // Turns the polling flag on before the first request, because
                // Th_Handler_CheckMsgV2 returns at once while th_ckeckckey is false.
                case OPT_DEVINFO_806_NET:
                    int cmd = bundle.getInt("cmd");
                    String ckey = bundle.getString("ckey");
                    th_ckeckckey = true;
                    // The user token goes into the uid parameter. With 15 checks, up to 15
                    // requests are made about one second apart: each response lowers the count,
                    // and polling stops when the count reaches 0 or the server says not to
                    // continue.
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, 15);
                    break;
                case OPT_GETCKEY_GETUPDATE_RESP: {
                    int cmd0 = bundle.getInt("cmd");
                    int rescode = bundle.getInt("rescode");
                    int code = bundle.getInt("code");
                    String newVer = bundle.getString("newver");
                    String oldVer = bundle.getString("oldver");
                    AppLog.Loge("获取到的固件新版本号：" + newVer + "---旧版本号：" + oldVer + "---更新判断：" + rescode);
                    // Acts only on a server code of 20000 for command 121, the firmware-version
                    // query. A rescode of 18 marks an available update. For example, rescode 18 on
                    // an owned device shows the red dot, while rescode 18 on an authorized device
                    // or any other rescode hides it.
                    if (code == 20000 && cmd0 == 121) {
                        mIsEnableUpdate = rescode == 18;
                        AppLog.Loge("判断版本是否需要更新,isUpdate:" + mIsEnableUpdate);
                        if (mIsEnableUpdate == true) {
                            if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                                tv_red_circle.setVisibility(View.VISIBLE);
                            } else
                                tv_red_circle.setVisibility(View.GONE);
                        } else
                            tv_red_circle.setVisibility(View.GONE);
                    }
                }
                break;
                // Final result of a non-version ckey poll. Hides the login progress dialog and
                // passes the response code to D2FeedSetMainCartoonActy.Ui_ShowRespon for display.
                case OPT_GETCKEY_RESP:
                    int cmd1 = bundle.getInt("code");
                    String resp = bundle.getString("ckey");
                    boolean Remaintime = bundle.getBoolean("original_value");
                    showLoginProgressDlg(false);
                    D2FeedSetMainCartoonActy.Ui_ShowRespon(D2More806Acty.this, cmd1);
                    break;
                // Result of the unbind request from Serv_DelDevWorker. Code 1000 is the success
                // value that the worker's onSuccess sends. Every other code is a server failure
                // code and only shows a failure toast.
                case 1011:
                    showLoginProgressDlg(false);
                    int code = bundle.getInt("code");
                    if (code == 1000) {
                        AppLog.Loge("解除绑定成功");
                        // The EventBus notice is posted before finishing, so listeners can drop
                        // this device from their lists while the caller receives RESULT_OK.
                        Event_BroadcastUnBindSuccess(code);
                        //解绑之后，返回设备列表
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        AppToast.showWrong(D2More806Acty.this, LangComm.getString("unbind_failure"));
                    }
                    break;
            }
            // 这是必须要调用的
            super.handleMessage(msg);
        }
    };
    /**
     * Gate for the ckey polling loop. It is set when polling starts and cleared in onDestroy, so
     * retry threads that wake after the screen is gone send no further requests.
     */
    boolean th_ckeckckey = false;


    // 页面控件
    private ImageButton btnTitleBack;
    private TextView tvTextTitle;
    private LinearLayout ll_devName;
    private TextView tvNameTag;
    private TextView tvName;
    private ImageView iv_devName;
    private LinearLayout ll_record;
    private TextView tv_record;
    private ImageView iv_record;
    private LinearLayout ll_light_setting;
    private TextView tv_light_setting;
    private ImageView iv_light_setting;
    private LinearLayout ll_feedplan_setting;
    private TextView tv_feedplan_setting;
    private ImageView iv_feedplan_setting;
    private LinearLayout ll_bind_pet;
    private TextView tv_bind_pet;
    private ImageView iv_bind_pet;
    private LinearLayout ll_guide;
    private TextView tv_guide;
    private ImageView iv_guide;
    private LinearLayout ll_accredit;
    private TextView tv_accredit;
    private ImageView iv_accredit;
    private LinearLayout ll_update;
    private TextView tv_update;
    private TextView tv_red_circle;
    private ImageView iv_update;
    private LinearLayout ai_linear;
    private TextView ai_tv;
    private LinearLayout ll_unBind;
    private TextView tv_unBind;
    private LinearLayout ll_reSetDevPwd;
    private ImageView iv_reSetDevPwd;
    private TextView tv_reSetDevPwd;
    private LinearLayout ll_cancelPremission;
    private TextView tv_cancelPremission;
    private LinearLayout ll_daily_restrictions;
    private TextView tv_daily_restrictions;

    /**
     * Live entry from AppContext1.DeviceList, used for the nickname, offline checks, the view
     * password and the device code. initCreate finishes the activity when the lookup returns null.
     */
    private DeviceInfo mDevice;
    /**
     * Created lazily by InitLoginProgressDlg and reused afterwards. isShowProgressDialog tracks
     * whether it is currently meant to be visible, so onPause can close it.
     */
    private ProgressDialog mLoginProgressDialog = null;
    private boolean isShowProgressDialog = false;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Reads extras with getExtras() and no null check, so the activity needs a launching
        // intent that carries a bundle.
        setContentView(R.layout.d_acty_more_v2);
        LgqLogPlus.e("608609设置界面。。。。。。。。。。。。");
        Bundle bundle = getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");
        mDevUUID = bundle.getString("dev_uuid");
        mDevMode = bundle.getInt("dev_mode", 1);
        hasPet = bundle.getBoolean("hasPet");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        // Looks the device up by UID in the global list. If it is not there, the screen is
        // finished, because later steps read the nickname, password and code from this entry.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            finish();
        }
    }


    @Override
    protected void initViews() {
        // 控件初始化
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        ll_devName = (LinearLayout) getView(R.id.ll_devName);
        tvNameTag = (TextView) getView(R.id.tvNameTag);
        tvName = (TextView) getView(R.id.tvName);
        iv_devName = (ImageView) getView(R.id.iv_devName);
        ll_record = (LinearLayout) getView(R.id.ll_record);
        tv_record = (TextView) getView(R.id.tv_record);
        iv_record = (ImageView) getView(R.id.iv_record);
        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);
        iv_light_setting = (ImageView) getView(R.id.iv_light_setting);
        ll_feedplan_setting = (LinearLayout) getView(R.id.ll_feedplan_setting);
        tv_feedplan_setting = (TextView) getView(R.id.tv_feedplan_setting);
        iv_feedplan_setting = (ImageView) getView(R.id.iv_feedplan_setting);
        ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
        tv_bind_pet = (TextView) getView(R.id.tv_bind_pet);
        iv_bind_pet = (ImageView) getView(R.id.iv_bind_pet);
        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);
        iv_guide = (ImageView) getView(R.id.iv_guide);
        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);
        iv_accredit = (ImageView) getView(R.id.iv_accredit);
        ll_update = (LinearLayout) getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);
        tv_red_circle = (TextView) getView(R.id.tv_red_circle);
        iv_update = (ImageView) getView(R.id.iv_update);
        // The red dot starts hidden and becomes visible only after a version check finds an update
        // on an owned device.
        tv_red_circle.setVisibility(View.GONE);
        // Owners always see the bind-pet row. Non-owners see it only when the caller reports a pet
        // is already bound. With no DeviceInfo the layout's default visibility stays.
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getIsOwner() == 1) {
                ll_bind_pet.setVisibility(View.VISIBLE);
            } else {
                //非主人：主人已绑定宠物才显示
                if (hasPet) {
                    ll_bind_pet.setVisibility(View.VISIBLE);
                    AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                } else {
                    ll_bind_pet.setVisibility(View.GONE);
                    AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                }
            }
        }
        ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
        tv_unBind = (TextView) getView(R.id.tv_unBind);
        ll_reSetDevPwd = (LinearLayout) getView(R.id.ll_reSetDevPwd);
        iv_reSetDevPwd = (ImageView) getView(R.id.iv_reSetDevPwd);
        tv_reSetDevPwd = (TextView) getView(R.id.tv_reSetDevPwd);
        ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
        tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
        // Hidden by default; dealWithPermission below turns it on for non-owners.
        ll_cancelPremission.setVisibility(View.GONE);
        ll_daily_restrictions = (LinearLayout) getView(R.id.ll_daily_restrictions);
        tv_daily_restrictions = (TextView) getView(R.id.tv_daily_restrictions);
        ai_linear = (LinearLayout) this.getView(R.id.ll_ai);
        ai_tv = (TextView) this.getView(R.id.tv_ai);
        // Called last because it changes the visibility of ai_linear, ll_unBind and the other
        // rows, which are only looked up in the lines above.
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the red dot and the reset-password row reflect
        // the latest server state and device mode.
        super.onResume();
        if (mDeviceInfo != null) {
            // Mode 16 is checked only when the DEVICE_UPDATE_FX608N flag is on, and mode 17 only
            // when DEVICE_UPDATE_FX609N is on. Any other mode, or a disabled flag, just hides the
            // red dot without a request.
            if (mDeviceInfo.getDevMode() == 16 && NetToLocalConstant.DEVICE_UPDATE_FX608N) {
                checkDerviceVersion();
            } else if (mDeviceInfo.getDevMode() == 17 && NetToLocalConstant.DEVICE_UPDATE_FX609N) {
                checkDerviceVersion();
            } else {
                tv_red_circle.setVisibility(View.GONE);
            }
            int devMode = mDeviceInfo.getDevMode();
            // Hidden first so the row is shown again only when the device mode still needs it and
            // the user is the owner.
            ll_reSetDevPwd.setVisibility(View.GONE);
            if (AppUtils.needDealWithResPwd(devMode)) {
                dealWithResPwd();
            }
        }

    }

    /**
     * 只有主人才显示重置设备密码
     */
    private void dealWithResPwd() {
        // With no DeviceInfo nothing changes, so the row keeps the GONE state set just before in
        // onResume.
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getIsOwner() == 1) {
                ll_reSetDevPwd.setVisibility(View.VISIBLE);
            } else {
                ll_reSetDevPwd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据设备是主人的还是被授权的，显示对应的设置项
     */
    private void dealWithPermission() {
        // Owners get authorization management, unbinding and the AI speaker row. Authorized users
        // get the cancel-authorization row instead. Both see the firmware row, but an authorized
        // user's red dot is forced off.
        if (mDeviceInfo != null) {
            int isOwner = mDeviceInfo.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                ll_accredit.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
                ll_unBind.setVisibility(View.VISIBLE);
                ll_cancelPremission.setVisibility(View.GONE);
                ai_linear.setVisibility(View.VISIBLE);
            } else {
                ll_accredit.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE); //被授权的，屏蔽更新（更新只有个人能看到，被授权的看不到）
                ll_unBind.setVisibility(View.GONE);
                ll_cancelPremission.setVisibility(View.VISIBLE);
                ai_linear.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("setting"));
        tvNameTag.setText(LangComm.getString("dev_name"));

        // The nickname is only written when present, so an empty or null name leaves the layout's
        // placeholder text.
        if (mDevice != null && !AppUtils.IsNullString(mDevice.getNickName())) {
            tvName.setText(mDevice.getNickName());
        }
        tv_record.setText(LangComm.getString("recod_setting"));
        tv_light_setting.setText(LangComm.getString("led_setting"));
        tv_feedplan_setting.setText(LangComm.getString("feed_plan_set"));
        tv_bind_pet.setText(LangComm.getString("bind_pet"));
        tv_guide.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
        tv_daily_restrictions.setText(LangComm.getString("daily_restrictions"));
        ai_tv.setText(LangComm.getString("ai_loudspeaker_setting"));
    }

    @Override
    protected void initData() {

    }

    /**
     * Back goes through backClickListener so it shares finishAct's result code and exit animation.
     * Every other row is routed through onClick below.
     */
    @Override
    protected void initListen() {
        // 控件绑定事件
        btnTitleBack.setOnClickListener(backClickListener);
        ll_devName.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        ll_light_setting.setOnClickListener(this);
        ll_feedplan_setting.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_accredit.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_reSetDevPwd.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
        ll_daily_restrictions.setOnClickListener(this);
        ai_linear.setOnClickListener(this);
    }


    /**
     * Same exit path as the hardware back key handled in onKeyDown.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Asks the server whether the device firmware has an update and sets mIsEnableUpdate and the
     * red dot from the reply's update status.
     */
    private void checkDerviceVersion() {
        // An offline device is skipped without a dialog, so the dot keeps whatever state it had
        // before.
        if (EveryWhereCamera.isDevOfflineNoDialog(this, mDevice)) {
            return;
        }
        DevBiz.controlD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // Failure code 2000 is passed over silently, and any other failure shows the
                // default HTTP toast. Returning false in both cases leaves the red dot unchanged.
                if (code != 2000) {
                    HttpToast.ToastDefault(D2More806Acty.this, code, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                D2ControlVersionBean d2ControlVersionBean = (D2ControlVersionBean) obj;
                AppLog.Loge("检查版本，判断版本是否需要强制更新,isForceUpdate:" + d2ControlVersionBean.getForceUpdate());
                Integer mIsUpdate = d2ControlVersionBean.getUpdateStatus();
                //升级状态为空或0时隐藏红点，否则有版本可以更新
                if (mIsUpdate == null || mIsUpdate == 0) {
                    mIsEnableUpdate = false;
                    tv_red_circle.setVisibility(View.GONE);
                } else {
                    mIsEnableUpdate = true;
                    //主人才显示 更新的红点
                    if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
                        tv_red_circle.setVisibility(View.VISIBLE);
                    } else {
                        tv_red_circle.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Th_Handler_CheckMsgV2Stop();
    }

    /**
     * Stops polling only through the flag. A thread already sleeping still wakes, but it returns
     * at the flag check in Th_Handler_CheckMsgV2.
     */
    private void Th_Handler_CheckMsgV2Stop() {
        th_ckeckckey = false;
    }

    /**
     * Sends one poll for the result of a device command identified by ckey and hands the parsed
     * reply to the matching parseSucCkey overload, which decides whether to poll again. checktimes
     * is the number of tries left, counting this one.
     */
    private void Th_Handler_CheckMsgV2(int cmd, String devUid, String uid, String ckey, int checktimes) {
        if (!th_ckeckckey)
            return;
        String NET_BASE_URL = Constant.NET_BASE_URL;
        // Command 121 uses the firmware-version endpoint and response type. Every other command
        // uses the generic ckey result endpoint, and the Java overload is picked by the cast type
        // in each onSuccess.
        if (cmd == 121) {
            DevBiz.GetD2GetVerCkeyResult(NET_BASE_URL, devUid, ckey, uid, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(D2More806Acty.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object json) {

                    D2JsonBean.CkeyGetUpdateVerResp parseSucCkey = (D2JsonBean.CkeyGetUpdateVerResp) json;
                    parseSucCkey(parseSucCkey, checktimes, cmd, ckey);
                }
            });
        } else {
            DevBiz.GetD2GetCkeyObjectResult(NET_BASE_URL, devUid, ckey, uid, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(D2More806Acty.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object json) {
                    D2JsonBean.CkeyResp2 ckResp3 = (D2JsonBean.CkeyResp2) json;
                    parseSucCkey(ckResp3, checktimes, cmd, ckey);
                }
            });
        }
    }

    /**
     * Decides between another poll and a final result for generic ckey commands. A null reply ends
     * polling with no message, so nothing reaches the handler in that case.
     */
    private void parseSucCkey(D2JsonBean.CkeyResp2 parseSucCkey, final int checktimes, final int cmd, final String ckey) {
        int ret;
        int recode;
        String obj;
        if (parseSucCkey == null) {
            return;
        }
        ret = parseSucCkey.getRescode();
        recode = parseSucCkey.getRetcode();
        // Example: a first call with 15 gives 14 remaining. The call made with 1 gives 0, which
        // forces the final branch whatever the server says.
        final int remait = checktimes - 1;
        final int conntinue = D2FeedSetMainCartoonActy.isConntinue(ret);
        MLog.i("D2Deviceinfo", "int[" + parseSucCkey.getMsg() + "]msg[" + "" + "]remait[" + remait + "]");

        // Retries sleep on a fresh thread so the network callback is not blocked. The token is
        // read again on each retry.
        if ((remait > 0) && (conntinue == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, remait);
                }
            }).start();
        } else {
            // The message payload may be null and is turned into an empty string rather than
            // passed on as null.
            Object tmp = parseSucCkey.getMsg();
            if (tmp != null)
                obj = tmp.toString();
            else
                obj = "";
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("code", recode);
            bundle.putInt("cmd", cmd);
            bundle.putString("resp", obj);
            bundle.putInt("checktimes", checktimes);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Version-query counterpart of the overload above. It sends the final rescode, retcode and the
     * new and old version strings to the handler as OPT_GETCKEY_GETUPDATE_RESP.
     */
    private void parseSucCkey(D2JsonBean.CkeyGetUpdateVerResp parseSucCkey, final int checktimes, final int cmd, final String ckey) {
        int ret;
        int recode;
        String info = "";
        String oldVer = "";
        if (parseSucCkey == null) {
            return;
        }
        // The rescode and retcode come from the bean through Integer.valueOf. A value that cannot
        // be parsed throws here, before the final message is built.
        ret = Integer.valueOf(parseSucCkey.getRescode());
        recode = Integer.valueOf(parseSucCkey.getRetcode());
        final int remait = checktimes - 1;
        final int conntinue = D2FeedSetMainCartoonActy.isConntinue(ret);
        AppLog.Loge("int[" + parseSucCkey.getMsg() + "]msg[" + "" + "]remait[" + remait + "]");

        // Same retry rule as the other overload: another poll only while tries remain and
        // D2FeedSetMainCartoonActy.isConntinue returns 1 for the rescode.
        if ((remait > 0) && (conntinue == 1)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, remait);
                }
            }).start();
        } else {
            {
                Message msg = handler.obtainMessage();
                msg.what = OPT_GETCKEY_GETUPDATE_RESP;
                try {
                    // Reads the first entry of the message list. A null or empty list is caught,
                    // and both version strings then stay empty while the codes are still
                    // delivered.
                    D2JsonBean.CkeyGetUpdateVerResp.MsgBean msgBean = parseSucCkey.getMsg().get(0);
                    info = msgBean.getNewX();
                    oldVer = msgBean.getOld();
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putInt("code", recode);
                bundle.putInt("rescode", ret);
                bundle.putInt("cmd", cmd);
                bundle.putString("newver", info);
                bundle.putString("oldver", oldVer);
                bundle.putInt("checktimes", checktimes);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 授权管理
     *
     */
    private void gotoAccredit() {
        Intent intent = new Intent();
        // This screen expects the UID under the key devUid, unlike the dev_uid key used by the
        // other child screens here.
        intent.putExtra("devUid", mDevUID);
        intent.setClass(this, AccreditManageActivity.class);
        startActivity(intent);
    }


    /**
     * 喂食计划
     *
     */
    private void gotoFreedPlanSet() {
        // Opens the feeding-plan screen with only the device UID. No online check is made first,
        // unlike the record and light rows.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", mDevUID);
        intent.putExtras(bundle);
        intent.setClass(this, D2FeedPlan806Acty.class);
        startActivity(intent);
    }

    /**
     * 绑定宠物
     *
     *
     */
    private void gotoBindPet() {
        if (mDeviceInfo == null) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, so it closes whether the query
        // succeeds or fails.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D2More806Acty.this);
                HttpToast.ToastDefault(D2More806Acty.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(D2More806Acty.this);
                Boolean isBind = (Boolean) obj;
                // Stores the bind state in ACache under the device code as the text true or false,
                // replacing any older value for that device.
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");
                // A bound pet is shown to anyone who can reach this row.
                if (isBind) { //已绑定宠物，显示宠物绑定信息
                    Intent intent = new Intent(D2More806Acty.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //未绑定宠物，只有主人可以去绑定
                    if (mDeviceInfo != null) {
                        // With no pet bound, only the owner is sent to the binding screen, tagged
                        // with from = 3. Non-owners only get a log entry.
                        if (mDeviceInfo.getIsOwner() == 1) {
                            if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                Intent intent = new Intent(D2More806Acty.this, PetBindDevActivity.class);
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
     * 录像设置
     */
    private void recordSet() {
        // Passes both device identifiers, channel 0 and from = 1 to the recording list. onClick
        // has already checked that the device is online before this runs.
        Bundle bundle = new Bundle();
        bundle.putString("dev_uid", mDevUID);
        bundle.putString("dev_uuid", mDevUUID);
        bundle.putInt("camera_channel", 0);
        bundle.putInt("from", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, RecorderList806NActivity.class);
        startActivityForResult(intent, REQUEST_CODE_REDORDER_LIST);
    }

    /**
     * 删除设备
     */
    private void Serv_DelDevWorker(final String user, final String devid, final String platform, final String token) {

        // The device lookup and the unbind request both run on a worker thread. The result comes
        // back only through handler message 1011, which also closes the progress dialog.
        Thread t = new Thread() {
            public void run() {
                // Refreshes mDevice from the global list before sending. If the entry is missing
                // or has no device code, no request is sent and no 1011 message is posted.
                mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);

                if (mDevice != null && !AppUtils.IsNullString(mDevice.getDeviceCode())) {
                    DevBiz.SendReqUnBindDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

                        // Packs the result under the keys the 1011 case reads. The code is what
                        // the handler branches on, and devid and the message text ride along in
                        // the bundle.
                        private void sendMeg(int code, String msg) {
                            Message message = handler.obtainMessage();
                            message.what = 1011;
                            Bundle b = new Bundle();
                            b.putString("requestDevice", devid);
                            b.putInt("code", code);
                            b.putString("strmsg", msg);
                            b.putByteArray("data", null);
                            message.setData(b);
                            handler.sendMessage(message);
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            sendMeg(code, msg);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            // Success is reported as the fixed code 1000, which the handler treats
                            // as the only success value.
                            sendMeg(1000, "");
                        }
                    });
                }
            }
        };
        t.start();

    }

    /**
     * Showing creates the dialog through InitLoginProgressDlg first; hiding only dismisses it.
     */
    private void showLoginProgressDlg(boolean isShow) {
        if (isShow) {
            InitLoginProgressDlg();
            if (mLoginProgressDialog != null) {
                mLoginProgressDialog.show();
            }
            isShowProgressDialog = true;
        } else {
            if (mLoginProgressDialog != null) {
                mLoginProgressDialog.dismiss();
            }
            isShowProgressDialog = false;
        }
    }

    /**
     * Reuses a single dialog instance and reapplies its text, style and listener on every show.
     */
    private void InitLoginProgressDlg() {
        if (mLoginProgressDialog == null) {
            mLoginProgressDialog = new ProgressDialog(this);
        }
        mLoginProgressDialog.setMessage(LangComm.getString("please_wait"));
        mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoginProgressDialog.setIndeterminate(false);
        // The dialog can be cancelled with back. The dismiss listener then clears
        // isShowProgressDialog, so onPause does not try to hide a dialog that is already closed.
        mLoginProgressDialog.setCancelable(true);
        mLoginProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowProgressDialog = false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isShowProgressDialog) {
            showLoginProgressDlg(false);
        }
    }

    /**
     * Reads an int setting from the UserInfo preferences and turns any negative stored value into
     * 0. For example, a stored -3 returns 0 and a stored 5 returns 5; the default is only used
     * when the key is missing.
     */
    private int getTempIntInfo(String name, int defValue) {
        SharedPreferences preference1 = this.getSharedPreferences(ShareFileName, android.content.Context.MODE_PRIVATE);
        int temp = preference1.getInt(name, defValue);
        if (temp < 0) {
            return 0;
        }
        return temp;
    }


    /**
     * 解除绑定
     *
     */
    private void onUnbindClick() {
        // Re-reads the device from the global list, so a device removed since the screen opened,
        // or one with an empty UID, does nothing.
        Bundle bundle = new Bundle();
        DeviceInfo devInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (devInfo == null || AppUtils.IsNullString(devInfo.UID)) {
            return;
        }
        bundle.putString("dev_uid", devInfo.UID);
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, D2DeviceUnbindActivity.class);
        // The unbind screen shares REQUEST_CODE_CAMERA_DELDEV with the device info screen. Its
        // RESULT_OK with cmd 1 is what starts the actual unbind in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_CAMERA_DELDEV);


    }

    /**
     * 隐私设置密码，重置设备密码
     *
     */
    private String strRandomPwd = CommonStringUtils.genRandomNum(10);

    /**
     * Asks for confirmation before changing the device password. The new value, strRandomPwd, is
     * generated once when this activity instance is created, so repeated resets from the same
     * screen send the same value.
     */
    private void reSetDevPwdClick() {
        AppLog.Loge("点击重置设备密码");
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("dev_reSetPwdNotice"), LangComm.getString("cancel"), LangComm.getString("ReSet"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSetPassword();
            }
        });
    }

    /**
     * 修改隐私设置密码
     */
    private void reSetPassword() {
        // Runs only when the live device entry exists. The current view password is sent together
        // with the new value to the update_passwd endpoint.
        if (mDevice != null) {
            mProgressDialog.showProgress(LangComm.getString("Data_being_synchronized_please_wait"));
            DevBiz.ReqSetDevPwd(Constant.NET_BASE_URL, "/service/api/device/update_passwd", mDeviceInfo.getDeviceCode(), mDevice.getView_Password(), strRandomPwd, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(D2More806Acty.this);
                    HttpToast.ToastDefault(D2More806Acty.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(D2More806Acty.this);
                    AppLog.Loge("修改固件密码成功");
                    AppToast.show(D2More806Acty.this, LangComm.getString("ReSetSuccess"));
                    // Writes the new password into the shared device entry from the global list,
                    // so other screens that read View_Password from it use the value the server
                    // now expects.
                    mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
                    mDevice.View_Password = strRandomPwd;
                }
            });
        }

    }

    /**
     * 取消授权
     *
     */
    private void onCancelPremission() {
        // Cancelling an authorization is not done here. On confirm, the screen returns RESULT_OK
        // with cmd 2 and finishes, leaving the caller to act on it.
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 2);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * 设备信息
     */
    private void Event_GotoDeviceInfoActy() {
        // Re-reads the device from the global list, so nothing opens if it has been removed.
        Bundle bundle = new Bundle();
        DeviceInfo devInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (devInfo == null) {
            return;
        }
        bundle.putString("dev_uid", devInfo.UID);
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, D2DeviceInfoActivity.class);
        // Uses the unbind request code, so the device info screen can also ask for an unbind by
        // returning RESULT_OK with cmd 1.
        startActivityForResult(intent, REQUEST_CODE_CAMERA_DELDEV);
    }


    /**
     * 通知解绑成功，删除这台设备
     *
     * @param code
     */
    private void Event_BroadcastUnBindSuccess(int code) {
        // Both 1000 and 22101 post the same EventBus code 276 with the device UID. Any other code
        // shows the unbind-failure toast.
        if (code == 1000) {
            AppLog.Loge("通知删除这一设备,mDevUID:" + mDevUID);
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
        } else if (code == 22101) {
            EventBus.getDefault().post(new EBFragment(276, mDevUID));
        } else {
            AppToast.showWrong(D2More806Acty.this, LangComm.getString("unbind_failure"));
        }
    }

    /**
     * 关闭页面，带退出动画
     */
    private void finishAct() {
        // Result 0 is RESULT_CANCELED, so the caller can tell a plain back from the unbind,
        // cancel-authorization and guide results.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back is handled and consumed. Key repeats and other keys go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cmd 1 from either screen that shares this request code starts the unbind worker,
        // after showing the progress dialog that the 1011 handler later closes.
        if (requestCode == REQUEST_CODE_CAMERA_DELDEV) {
            if (resultCode == Activity.RESULT_OK) {
                // Reads the extras without null checks, so RESULT_OK here relies on the child
                // screen returning an intent with a cmd extra.
                if (1 == data.getExtras().getInt("cmd")) {
                    showLoginProgressDlg(true);
                    Serv_DelDevWorker(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
                }
            }
        } else if (requestCode == REQUEST_CODE_FOR_SETPETINFO) {
            if (data == null || "".equals(data)) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK from the pet-info screen posts EventBus code 278 with true.
                EventBus.getDefault().post(new EBFragment(278, Boolean.valueOf(true)));
            }
        } else if (requestCode == REQUEST_EDIT_DEV_NAME) {
            // Shows the new name returned by the edit screen directly, without reloading the
            // device entry.
            if (resultCode == Activity.RESULT_OK) {
                String devName = data.getStringExtra("devName");
                tvName.setText(devName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Record and light settings check first that the device is online. The other rows open
        // their screens or dialogs whatever the device state.
        int id = v.getId();
        switch (id) {
            // 修改设备名称
            case R.id.ll_devName:
                AppLog.Loge("修改设备名称");
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevUID);
                break;
            // 录像设置
            case R.id.ll_record:
                if (EveryWhereCamera.isDevOffline(this, mDevice)) {
                    return;
                }
                recordSet();
                break;
            // 灯光设置
            case R.id.ll_light_setting:
                AppLog.Loge("灯光设置");
                if (EveryWhereCamera.isDevOffline(this, mDevice)) {
                    return;
                }
                LightMode806Activity.naviToAct(this, mDevUID, mDeviceInfo);
                break;
            // 喂食计划设置
            case R.id.ll_feedplan_setting:
                AppLog.Loge("喂食计划");
                gotoFreedPlanSet();
                break;
            // 绑定宠物
            case R.id.ll_bind_pet:
                AppLog.Loge("宠物绑定");
                gotoBindPet();
                break;
            // 操作指引
            case R.id.ll_guide:
                AppLog.Loge("操作指引");
                Intent intent = new Intent();
                // Returns result code 3002 and closes with no animation, so the caller can open
                // the operation guide itself.
                setResult(3002, intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            // 授权管理
            case R.id.ll_accredit:
                AppLog.Loge("授权管理");
                gotoAccredit();
                break;
            // 固件信息
            case R.id.ll_update:
                AppLog.Loge("固件信息");
                Event_GotoDeviceInfoActy();
                break;
            // 解除绑定
            case R.id.ll_unBind:
                AppLog.Loge("解除绑定");
                onUnbindClick();
                break;
            // 隐私设置密码重置设备密码
            case R.id.ll_reSetDevPwd:
                AppLog.Loge("重置密码");
                reSetDevPwdClick();
                break;
            // 取消授权
            case R.id.ll_cancelPremission:
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
            case R.id.ll_daily_restrictions:
                // Opens the daily-restrictions screen with no extras about the device.
                startActivity(new Intent(this, Setting608and609Activity.class));
                break;

            case R.id.ll_ai:
                Intent intent1 = new Intent(this, LoudspeakerBoxListActivity.class);
                // The device code is attached under the key devide_code only when the live entry
                // exists. Otherwise the speaker list opens without it.
                if (mDevice != null) {
                    intent1.putExtra("devide_code", mDevice.getDeviceCode());
                }

                this.startActivity(intent1);
                break;
        }
    }
}
