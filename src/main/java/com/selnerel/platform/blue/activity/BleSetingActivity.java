/*
 * Settings screen for one Bluetooth device, identified by the MAC passed in the launching intent.
 * The base activity's init hooks set it up: initCreate reads the extras and registers for
 * EventBus, initViews and initLang bind and label the rows, initListen wires the clicks, and
 * initData fills in values. Ownership decides which rows appear. Owners can change the sports
 * target, LED settings, authorisations, unbinding, pet binding and the XieXun link, while other
 * users only get a cancel-permission row. A firmware red dot compares a server VersionDTO, cached
 * in a static field, with the version reported by the device. EventBus events 308 and 309 for this
 * MAC close the screen or refresh the red dot.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.dto.VersionDTO;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.XieXunWebViewActivity;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 设置
 */
public class BleSetingActivity extends BaseBleActivity {

    /**
     * Request codes matched in onActivityResult. REQUEST_TAGET reads back a "tagrTime" extra, and
     * REQUEST_NAME re-reads the device name.
     */
    private static final int REQUEST_TAGET = 1241;
    private static final int REQUEST_NAME = 1242;

    private View layoutName;
    private TextView tvNameTag;
    private TextView tvName;
    private TextView tvTargetTag;
    private TextView tvSportsTarget;
    private TextView tvSportsUnit;
    private View ivTargetTag;
    private View layoutSportsTarget;
    private View layoutLight;
    private TextView tvLightTag;
    private View layoutGuide;
    private TextView tvGuideTag;
    private View layoutDevSystem;
    private TextView tvDevSystemTag;
    private ImageView ivDevSystemRed;
    private View ll_accredit;
    private TextView tv_accredit;
    private View layoutUnbind;
    private TextView tvUnbindTag;
    private LinearLayout layoutBind;
    private TextView tvBind;
    private View ll_cancelPremission;
    private TextView tv_cancelPremission;

    /**
     * MAC from the "mac" extra. It is the lookup key for the device list, BleManager, preference
     * keys and incoming events.
     */
    private String mBleMac;
    /**
     * Device code from the intent, which may be null. The cancel-permission cleanup checks for
     * null before clearing entries keyed by it.
     */
    private String device_code;
    private static final String TAG = "===BleSetingActivity===";
    private LinearLayout LlXinXun;
    private TextView tvXinxun;

    /**
     * Starts the screen only when the activity is non-null and the MAC is non-empty, otherwise it
     * does nothing. The caller receives results under reqCode, for example 10002 from the guide
     * row.
     */
    public static void newInstance(Activity activity, String bleMac, String device_code,boolean isBindPet, int reqCode) {
        if (activity != null && !TextUtils.isEmpty(bleMac)) {
            Intent intent = new Intent(activity, BleSetingActivity.class);
            intent.putExtra("mac", bleMac);
            intent.putExtra("device_code", device_code);
            intent.putExtra("isBindPet", isBindPet);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initCreate. Without it the bus would keep this activity
        // and keep delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_seting);
        // Registration happens on create, so events 308 and 309 reach onMessageEvent for the whole
        // life of the screen.
        EventBus.getDefault().register(this);
        mBleMac = getIntent().getStringExtra("mac");
        device_code = getIntent().getStringExtra("device_code");
        isBindPet = getIntent().getBooleanExtra("isBindPet",false);
        // Every row and lookup depends on the MAC, so a missing MAC ends the screen.
        if (TextUtils.isEmpty(mBleMac)) {
            finish();
        }

    }

    @Override
    protected void initViews() {

        //修改设备名字
        layoutName = findViewById(R.id.layoutName);
        tvNameTag = (TextView) findViewById(R.id.tvNameTag);
        tvName = (TextView) findViewById(R.id.tvName);

        //运动目标
        tvTargetTag = (TextView) findViewById(R.id.tvTargetTag);
        tvSportsTarget = (TextView) findViewById(R.id.tvSportsTarget);
        tvSportsUnit = (TextView) findViewById(R.id.tvSportsUnit);
        ivTargetTag = findViewById(R.id.ivTargetTag);
        layoutSportsTarget = findViewById(R.id.layoutSportsTarget);

        //LED灯设置
        layoutLight = findViewById(R.id.layoutLight);
        tvLightTag = (TextView) findViewById(R.id.tvLightTag);

        //操作手册
        layoutGuide = findViewById(R.id.layoutGuide);
        tvGuideTag = (TextView) findViewById(R.id.tvGuideTag);



        //设备系统
        layoutDevSystem = findViewById(R.id.layoutDevSystem);
        tvDevSystemTag = (TextView) findViewById(R.id.tvDevSystemTag);
        ivDevSystemRed = (ImageView) findViewById((R.id.ivDevSystemRed));

        //授权管理
        ll_accredit =  findViewById(R.id.ll_accredit);
        tv_accredit = (TextView) findViewById(R.id.tv_accredit);
        //解除绑定
        layoutUnbind = findViewById(R.id.layoutUnbind);
        tvUnbindTag = (TextView) findViewById(R.id.tvUnbindTag);

        //绑定宠物
        layoutBind = getView(R.id.layoutBind);
        tvBind = getView(R.id.tvBind);

        //取消授权
        ll_cancelPremission = getView(R.id.ll_cancelPremission);
        tv_cancelPremission = getView(R.id.tv_cancelPremission);
        // Hidden here at first; dealWithPermission in initData sets the final visibility from
        // ownership.
        ll_cancelPremission.setVisibility(View.GONE);

        //携寻
        LlXinXun = getView(R.id.layoutXiexun);
        tvXinxun = getView(R.id.tvXinXun);
    }

    @Override
    protected void initLang() {
        // Every label comes from a LangComm key, so the texts follow the app language.
        tvTextTitle.setText(LangComm.getString("setting"));
        tvNameTag.setText(LangComm.getString("dev_name"));

        tvTargetTag.setText(LangComm.getString("activity_goal"));

        tvSportsUnit.setText(LangComm.getString("minute_unit"));

        tvLightTag.setText(LangComm.getString("led_setting"));
        tvGuideTag.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tvDevSystemTag.setText(LangComm.getString("firmware_info"));
        tvUnbindTag.setText(LangComm.getString("unbind"));
        tvBind.setText(LangComm.getString("bind_pet"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
        tvXinxun.setText(LangComm.getString("xiexun_path"));

    }

    private void setBleName() {
        // Looks the device up by MAC in DeviceFragment2's list. If it is not found, tvName keeps
        // its current text.
        DNDeviceData.DataBean deviceModel = DeviceFragment2.getBlueListByMac(mBleMac);
        if (deviceModel != null) {
            tvName.setText(deviceModel.getDevice().getDevName());
        }
    }

    @Override
    protected void initListen() {
        //修改设备名字
        layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen returns under REQUEST_NAME, and onActivityResult then calls
                // setBleName to show the new name.
                BleEditNameActivity.naviToActResult(BleSetingActivity.this, mBleMac, REQUEST_NAME);
            }
        });
        //运动目标
        layoutSportsTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership is checked again at click time, on top of dealWithPermission hiding
                // this row. Non-owners get the "accreditUserNoUse" toast.
                if(BleManager.isOwnerBle(mBleMac)){
                    DNDeviceData.DataBean deviceModel = DeviceFragment2.getBlueListByMac(mBleMac);
                    // The current target defaults to 0 minutes when the device is not in the list,
                    // and is passed to the target screen as its starting value.
                    int minute = 0;
                    if (deviceModel != null) {
                        minute = deviceModel.getMinute();
                    }
                    BleSetingTargetActivity.naviToActResult(BleSetingActivity.this, REQUEST_TAGET, mBleMac, minute, device_code);
                }else {
                    ToastView.bottomShow(mContext,LangComm.getString("accreditUserNoUse"));
                }

            }
        });

        //LED灯设置
        layoutLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BleManager.isOwnerBle(mBleMac)){
                    BleLightTimeActivity.naviToAct(BleSetingActivity.this, mBleMac);
                }else {
                    ToastView.bottomShow(mContext,LangComm.getString("accreditUserNoUse"));
                }
            }
        });
        //操作手册
        layoutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns result code 10002 to the screen that launched this one and closes
                // without a transition animation, leaving that screen to act on the code.
                setResult(10002, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        ll_accredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("授权管理");
                gotoAccredit();

            }
        });
        //设备系统
        layoutDevSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleDevInfoActivity.naviToAct(BleSetingActivity.this, mBleMac);
            }
        });
        //解除绑定
        layoutUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind screen opens only when a network is available; otherwise an
                // "http_error_0" notice is shown.
                if (NetStateUtils.isNetworkAvailable(BleSetingActivity.this)) {
                    BleUnbindActivity.naviToAct(BleSetingActivity.this, mBleMac, device_code);
                } else {
                    AppToast.showNetWrong(BleSetingActivity.this, LangComm.getString("http_error_0"));
                }
            }
        });
        //取消授权
        ll_cancelPremission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("取消授权");
                onCancelPremission();

            }
        });
        //绑定宠物
        layoutBind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Read fresh on every tap, so a cancel stored in the dialog applies from the next
                // tap.
                boolean isCancleSave = false;
                // The flag is stored under Constant.isCancleSave prefixed with the MAC, so a cancel
                // skips the prompt only for this device. After that, the button goes straight to
                // toBindPet.
                isCancleSave = AppContext1.getInstance().sp.getBoolean(mBleMac + Constant.isCancleSave);
                // isBindPet comes from the intent. When true, the pet screen is built from the
                // static AppContext1.dto; if that is null, the tap does nothing.
                if (isBindPet) {//有宠物
                    if (AppContext1.dto != null) {
                        DeviceInfo mDeviceInfo = new DeviceInfo();
                        mDeviceInfo.setDeviceCode(AppContext1.dto.getDevice_code());
                        mDeviceInfo.setIsOwner(AppContext1.dto.getIsOwner());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                        Intent in = new Intent(BleSetingActivity.this, ShowPetBindActivity.class);
                        in.putExtras(bundle);
                        BleSetingActivity.this.startActivity(in);
                    }
                } else {//没有
                    // First visit: the dialog's cancel button stores the per-MAC flag, so later
                    // taps go straight to toBindPet. The confirm button does not store it, so
                    // after confirming the prompt appears again on the next tap.
                    if (!isCancleSave) {
                        AppDialog.showTwoButton(mContext,
                                LangComm.getString("warn"),
                                LangComm.getString("device_Whether_bindingPet") + "?",
                                LangComm.getString("cancel"),
                                LangComm.getString("device_ToBinding"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //埋点
                                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                                        AppContext1.getInstance().sp.putBoolean(mBleMac + Constant.isCancleSave, true);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //埋点
                                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                        toBindPet();
                                    }
                                });
                    } else {
                        toBindPet();
                    }
                }
            }
        });

        //携寻
        LlXinXun.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(BleManager.isOwnerBle(mBleMac)){
                    // With app language "zh", the app checked for the WeChat package must be
                    // installed (version above 0) and then the server binding check runs. Any
                    // other language opens the XieXun page directly.
                    if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
                        if(ApkUtil.GetApkVersion(BleSetingActivity.this, "com.tencent.mm") > 0){
                            juageHasWeCaht();
                            return;
                        }else {
                            //未安装微信
                            AppDialog.showOneButton(
                                    mContext,
                                    LangComm.getString("warn"),
                                    String.format(LangComm.getString("bind_no_app"), LangComm.getString("wechat")),
                                    null);
                        }
                    } else {
                        ToXieXun();
                    }
                }else {
                    ToastView.bottomShow(mContext,LangComm.getString("accreditUserNoUse"));

                }
            }

        });
    }

    //授权管理
    private void gotoAccredit() {
        // Hands both the device code ("devCode") and the MAC ("mBleMac") to the authorisation
        // management screen.
        Intent intent = new Intent();
        intent.putExtra("devCode", device_code);
        intent.putExtra("mBleMac", mBleMac);
        intent.setClass(BleSetingActivity.this, AccreditManageActivity.class);
        startActivity(intent);
    }

    //取消授权
    private void onCancelPremission() {
        // The cancel button gets a null listener, so it only closes the dialog; confirm runs the
        // server call.
        AppDialog.showTwoButton(
                this,
                LangComm.getString("warn"),
                LangComm.getString("un_accredit_unbind"),
                LangComm.getString("cancel"),
                LangComm.getString("confirm"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userCancelPremissDevWorker();
                    }
                });
    }

    private void userCancelPremissDevWorker() {
        // Asks the server to drop this user's permission on the device, using the user string and
        // token. On success it posts event 308 for the MAC and clears this device's local state.
        DevBiz.ownerCancelPremissionDev(device_code, ResultDataLogin.strUser, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String showMsg) {
                        HttpToast.ToastDefault(BleSetingActivity.this, code, showMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // This activity's own onMessageEvent also matches event 308 for this MAC
                        // and calls finish.
                        EventBus.getDefault().post(new EBFragment(308, mBleMac));
                        BleAlertBiz.setAlert(BleSetingActivity.this, mBleMac, false);
                        // Each removal uses a key built from this MAC, so cached data and
                        // preferences of other devices stay untouched.
                        ACache.get(AppContext1.getContext()).remove(Constant.BLE_PET + mBleMac);
                        AppContext1.getInstance().sp.remove(mBleMac);
                        AppContext1.getInstance().sp.remove("isShowed" + mBleMac);
                        AppContext1.getInstance().sp.remove(mBleMac + Constant.isCancleSave);
                        BleAlertBiz.remove(BleSetingActivity.this, mBleMac);
                        AppContext1.getInstance().sp.remove(mBleMac + "isShowHint");
                        AppContext1.getInstance().sp.remove(mBleMac + "state");
                        // Entries keyed by the device code, including the cached sports data, are
                        // cleared only when a code was passed in.
                        if (device_code != null) {
                            AppContext1.getInstance().sp.remove(device_code);
                            ACache.get(AppContext1.getContext()).remove(device_code);
                            BleSetCahe.clearSports(mContext, device_code);
                        }
                        // After one second the progress dialog is dismissed, the device is removed
                        // from BleManager and the screen closes.
                        mHandle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(BleSetingActivity.this);
                                BleManager.getInstance().removeDev(mBleMac);
                                finish();
                            }
                        }, 1000);
                    }
                });
    }

    //直接到携寻软件
    private void ToXieXun() {

        // Opens a web page titled by "xiexun_path". For example, language "en" builds H5_SERVER +
        // "/jump?from=app&lang=en&accessToken=" followed by the user token.
        Intent intent = new Intent(BleSetingActivity.this, XieXunWebViewActivity.class);
        intent.putExtra("title", LangComm.getString("xiexun_path"));
        intent.putExtra("html", String.format(Constant.H5_SERVER
                        + "/jump?from=app&lang=%s&accessToken=%s",
                AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(BleSetingActivity.this)));
        startActivity(intent);

    }

    /**
     * 判断是否绑定
     */
    private void juageHasWeCaht() {
        // Asks the server whether the account is bound for "WECHAT". The reply is cast to Boolean:
        // true opens the page, false offers a one-button dialog that starts PlatformAuthorize with
        // Wechat.NAME.
        BleBiz.isBindWeChat(AppUtils.getUserToken(BleSetingActivity.this), "WECHAT", new MyNetBack() {
            @Override
            public boolean onFail(int code, String showMsg) {
                HttpToast.ToastDefault(BleSetingActivity.this, code, showMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                boolean isBound = (Boolean) data;
                if (isBound) {
                    ToXieXun();
                } else {     //代表未微信授权
                    //弹窗  AppDialog
                    AppDialog.showTwoButtonOK(BleSetingActivity.this,
                            LangComm.getString("warn"),
                            LangComm.getString("XieXunHint"),
                            LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //平台授权
                                    PlatformAuthorize(Wechat.NAME);
                                }
                            });

                }
            }
        });
    }


    /**
     * 分享/登录/绑定
     */
    public void PlatformAuthorize(String Name) {
        // The progress shown here stays up until the listener's onError or onCancel fires, or
        // until MyNetBackImp dismisses it after the server reply.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        Platform platform = ShareSDK.getPlatform(Name);
        // Uses the single shared listener instance, so every authorisation result flows into
        // ThirdBind.
        platform.setPlatformActionListener(myPlatformActionListener);
        platform.authorize();


    }

    /**
     * Compared with the lowercased platform name in MyNetBackImp to choose the display name used
     * in the error dialog.
     */
    public static final String WX_STR = "wechat";

    /**
     * On success, forwards the platform's name, token and openid to the server bind; errors and
     * cancels only close the progress dialog.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            AppLog.Loge("+++++++++PlatformNname", platform.getDb().getPlatformNname());
            AppLog.Loge("+++++++++getUserId", platform.getDb().getUserId());
            AppLog.Loge("+++++++++getUserName", platform.getDb().getUserName());
            AppLog.Loge("+++++++++openid", platform.getDb().get("openid"));
            // The name is lowercased so that it can equal WX_STR when MyNetBackImp is built.
            ThirdBind(platform.getDb().getPlatformNname().toLowerCase(),
                    platform.getDb().getToken(),
                    platform.getDb().get("openid"));

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();//打印错误
            AppLog.Loge("绑定失败,原因：" + throwable.getMessage());
            AppToast.show(BleSetingActivity.this, throwable.getMessage());
            mProgressDialog.dismiss(BleSetingActivity.this);

        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(BleSetingActivity.this);
        }
    }

    /**
     * Created together with the activity and reused by every PlatformAuthorize call.
     */
    private MyPlatformActionListener myPlatformActionListener = new MyPlatformActionListener();

    //第三方绑定
    private void ThirdBind(String platformNname, String token, String openid) {
        // Sends the third-party credentials together with the user's own token. The result goes to
        // MyNetBackImp, which keeps the platform name.
        User2Biz.ThirdBind(
                platformNname,
                token,
                openid,
                AppUtils.getUserToken(mContext),
                new MyNetBackImp(platformNname));

    }

    class MyNetBackImp implements MyNetBack {
        private String mPlatform;
        private String typeName;

        /**
         * typeName is set only when the platform name equals WX_STR; for any other platform it
         * stays null.
         */
        public MyNetBackImp(String platformNname) {
            this.mPlatform = platformNname;
            if (platformNname.equals(WX_STR)) {
                typeName = LangComm.getString(WX_STR);
            }
        }

        @Override
        public boolean onFail(int code, String showMsg) {
            mProgressDialog.dismiss(BleSetingActivity.this);
            // Code 3008 shows the "bind_have_acount" dialog with typeName filled into all three
            // placeholders; any other code gets the default HTTP toast.
            if (code == 3008) {
                AppDialog.showOneButton(
                        BleSetingActivity.this,
                        LangComm.getString("warn"),
                        String.format(LangComm.getString("bind_have_acount"), typeName, typeName, typeName),
                        LangComm.getString("confirm"),
                        null);
            } else {
                HttpToast.ToastDefault(BleSetingActivity.this, code, showMsg);
            }
            return false;
        }

        @Override
        public void onSuccess(Object data) {
            // On success a confirmation shows for 2 seconds, then the dialog closes and the XieXun
            // page opens.
            mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(BleSetingActivity.this);
                    //转到携寻H5
                    ToXieXun();
                }
            }, 2000);
        }
    }

    //绑定宠物的跳转
    private void toBindPet() {
        // The pet binding screen gets the device code, the MAC only when it is non-empty, a null
        // "mDevPetInfo", "from" set to 3 and "is_zg" set to true.
        Intent mIntent = new Intent(BleSetingActivity.this, PetBindDevActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deviceCode", device_code);
        if (!StringUtils.isEmpty(mBleMac)) {
            bundle.putString("mac", mBleMac);
        }
        bundle.putSerializable("mDevPetInfo", null);
        bundle.putInt("from", 3);
        bundle.putBoolean("is_zg", true);
        mIntent.putExtras(bundle);
        startActivity(mIntent);

    }

    /**
     * Set from the "isBindPet" extra in initCreate and read by the pet row's click handler.
     */
    boolean isBindPet = false;
    /**
     * Main-looper handler used for the delayed dismiss and finish after permission is cancelled.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    @Override
    protected void initData() {

        // The target minutes are shown only when the device is found and has a device object;
        // otherwise the layout default stays.
        DNDeviceData.DataBean deviceModel = DeviceFragment2.getBlueListByMac(mBleMac);
        if (deviceModel != null) {
            if (deviceModel.getDevice() != null) {
                tvSportsTarget.setText(deviceModel.getMinute() + "");
            }
        }

        setBleName();
        isShowVersionRed();
        // Runs last so the ownership visibility settles the rows after the values are filled in.
        dealWithPermission();
    }
    private void dealWithPermission() {
        // The two branches are mirror images. An owner sees every management row and no
        // cancel-permission row; a non-owner sees only cancel-permission among these rows.
        if(BleManager.isOwnerBle(mBleMac)){
            ll_accredit.setVisibility(View.VISIBLE);
            layoutBind.setVisibility(View.VISIBLE);
            layoutUnbind.setVisibility(View.VISIBLE);
            layoutSportsTarget.setVisibility(View.VISIBLE);
            ivTargetTag.setVisibility(View.VISIBLE);
            LlXinXun.setVisibility(View.VISIBLE);
            layoutLight.setVisibility(View.VISIBLE);
            ll_cancelPremission.setVisibility(View.GONE);
        }else {
            ll_accredit.setVisibility(View.GONE);
            layoutBind.setVisibility(View.GONE);
            layoutUnbind.setVisibility(View.GONE);
            layoutSportsTarget.setVisibility(View.GONE);
            ivTargetTag.setVisibility(View.GONE);
            LlXinXun.setVisibility(View.GONE);
            layoutLight.setVisibility(View.GONE);
            ll_cancelPremission.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The red dot becomes visible only when device data exists, versionDTO is set,
     * DEVICE_UPDATE_BLUETOOTH is true, the device version is non-zero, the server version is
     * greater, and the user owns the device. Server 12 against device 10 for an owner shows it; a
     * device version of 0 hides it. If device data or versionDTO is missing, the visibility is
     * left unchanged.
     */
    private void initSetVersionText() {
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
        if (bleData != null) {
            if (versionDTO != null) {
                //对比版本显示红点
                if (NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH) {//是否可升级
                    if (bleData.getVersion() != 0) {
                        if (versionDTO.getVersion() > bleData.getVersion()) {
                            //服务器版本号大于设备实际版本号
                            if(BleManager.isOwnerBle(mBleMac)){
                                ivDevSystemRed.setVisibility(View.VISIBLE);
                            }else {
                                ivDevSystemRed.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            //不需要升级
                            ivDevSystemRed.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        //未获取到设备版本号
                        ivDevSystemRed.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivDevSystemRed.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    //蓝牙版本更新数据
    private void isShowVersionRed() {

        // Because versionDTO is static, it is fetched once and then shared by later screens, which
        // only compare it against the device again.
        if (versionDTO == null) {
            BleBiz.bleGetVersion(new MyNetBack() {
                @Override
                public boolean onFail(int code, String showMsg) {
                    HttpToast.ToastDefault(BleSetingActivity.this, code, showMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    VersionDTO dto = (VersionDTO) data;
                    // A null reply leaves versionDTO null, so the next call fetches again.
                    if (dto != null) {
                        versionDTO = dto;
                        initSetVersionText();
                    }
                }
            });
        } else {
            initSetVersionText();
        }
    }

    /**
     * Static, so it is shared across instances and outlives this activity; it is written only
     * after a successful fetch.
     */
    public static VersionDTO versionDTO;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The target screen returns the new value as a string under "tagrTime", and it is shown as
        // is.
        if (requestCode == REQUEST_TAGET && resultCode == Activity.RESULT_OK) {
            String target = data.getStringExtra("tagrTime");
            tvSportsTarget.setText(target);
        } else if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK) {
            setBleName();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Event 306 is skipped before its data is read. Other events must carry a MAC string,
        // compared with this device's MAC ignoring case.
        if (event.eventType != 306) {
            String mac = (String) event.getData();
            if (mBleMac != null && mBleMac.equalsIgnoreCase(mac)) {
                switch (event.eventType) {
                    case 308://设备已解绑
                        finish();
                        break;
                    case 309://版本数据改变
                        //查询版本信息更新红点
                        isShowVersionRed();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
