/*
 * Settings screen for one anti-drop device, identified by the "devCode" extra, that routes the
 * user to sub-screens for device management, warnings, breakpoint records, two-way anti-lost,
 * authorization and a WeChat-linked web page. On create it looks up the device in the shared
 * AppContext1.DeviceList and its anti-drop detail in DataCenterAntiDrop; rows the user may open
 * depend on whether the device is owned. Clicks are debounced, and most sub-screens open only when
 * the anti-drop detail is present. The web page path may first check that WeChat is installed and
 * bound, run a ShareSDK WeChat authorization, bind the account to the user, and only then open the
 * page. Results from the management screen send the user back to the main screen.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.XieXunWebViewActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.Calendar;
import java.util.HashMap;

public class AntiDropSetingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Public constant with the same value as the lowercased platform name that MyNetBackImp
     * compares against to pick its display label.
     */
    public static final String WX_STR = "wechat";

    /**
     * Device code from the launching intent, used as the key for every device and detail lookup
     * and passed to each sub-screen.
     */
    private String mDevCode;
    /**
     * Device found in the global device list at creation; null means the lookup failed, and
     * onResume, dealWithPermission and openXieXun all skip their work in that case.
     */
    private DeviceInfo mDevice;
    /**
     * Anti-drop detail for the device; reloaded in onResume, and when null the warning,
     * breakpoint, two-way lost, key/LED and authorization actions do nothing.
     */
    private AntiDropDetailDto mAntiDropDetail;
    

    private boolean hasPet = false;

    /**
     * Request code for the management screen; onActivityResult reacts to its results 602 and
     * RESULT_UNBIND.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    private static final int REQUEST_UNBIND = 303;
    /**
     * 转到引导界面的标志，
     */
    public final static int RESULT_GUIDE = 601;

    /**
     * 解绑的标志
     */
    public final static  int RESULT_UNBIND =  603;

    private LinearLayout ll_devManage;
    private LinearLayout ll_warn_setting;
    private LinearLayout ll_breakPoint_setting;
    private LinearLayout ll_xiexun_record;
    private LinearLayout ll_guide;
    private LinearLayout ll_antiLost_record;
    private LinearLayout ll_antiKeyLed;
    private LinearLayout ll_accredit;

    private TextView tv_accredit;
    private TextView tv_antiLost_record;
    private TextView tv_antiKeyLed;

    private ImageView iv_pet_avatar;
    private TextView tv_devName;
    private TextView tv_devNameLabel;
    private TextView tv_warn_setting;
    private TextView tv_breakPoint_setting;
    private TextView tv_xiexun_record;
    private TextView tv_guide;

    
    /**
     * Starts this screen for a result; the extra key "devCode" must match the one read in
     * initCreate.
     */
    public static void naviActForResult(Activity act, int requestCode, String devCode){
        Intent intent = new Intent(act, AntiDropSetingActivity.class);
        intent.putExtra("devCode", devCode);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.antidrop_activity_seting);
        mDevCode = getIntent().getStringExtra("devCode");
        // Detail may be null here; onResume fetches it again, so data saved by a sub-screen shows
        // up on return.
        mAntiDropDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
        LgqLogPlus.e("防丢器设置界面,mDevCode为：" + mDevCode);

        // 这个有时会没获取的到设备信息
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        // finish() only schedules closing, so the code after this and later setup callbacks are
        // not skipped by it; that is why later uses test mDevice for null again.
        if (mDevice == null) {
            finish();
        }

    }

    @Override
    protected void initViews() {
        ll_devManage = (LinearLayout) getView(R.id.ll_devManage);
        iv_pet_avatar = (ImageView) getView(R.id.iv_pet_avatar);
        tv_devName = (TextView) getView(R.id.tv_devName);
        tv_devNameLabel =  (TextView) getView(R.id.tv_devNameLabel);

        ll_warn_setting = (LinearLayout) getView(R.id.ll_warn_setting);
        tv_warn_setting = (TextView) getView(R.id.tv_warn_setting);
        ll_breakPoint_setting = (LinearLayout) getView(R.id.ll_breakPoint_setting);
        tv_breakPoint_setting = (TextView)getView(R.id.tv_breakPoint_setting);
        ll_xiexun_record = (LinearLayout) getView(R.id.ll_xiexun_record);
        tv_xiexun_record = (TextView) getView(R.id.tv_xiexun_record);
        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);
        ll_antiLost_record = (LinearLayout)findViewById(R.id.ll_antiLost_record);
        tv_antiLost_record = (TextView)findViewById(R.id.tv_antiLost_record);
        ll_antiKeyLed = (LinearLayout)findViewById(R.id.ll_antiKeyLed);
        tv_antiKeyLed = (TextView)findViewById(R.id.tv_antiKeyLed);
        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);


        // 屏蔽防丢器按键，灯光控制项
        ll_antiKeyLed.setVisibility(View.GONE);
        
    }

    @Override
    protected void initLang() {

        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        tvTextTitle.setText(LangComm.getString("setting"));
        tv_warn_setting.setText(LangComm.getString("warningSetting"));
        tv_breakPoint_setting.setText(LangComm.getString("BreakpointRecord"));
        tv_xiexun_record.setText(LangComm.getString("xiexun_path"));
        tv_guide.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        
        tv_antiLost_record.setText(LangComm.getString("TwoWayAntiLost"));
        tv_antiKeyLed.setText(LangComm.getString("antiDrop_KeyLightControl"));
        
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(backClickListener);
        ll_devManage.setOnClickListener(this);
        ll_warn_setting.setOnClickListener(this);
        ll_breakPoint_setting.setOnClickListener(this);
        ll_xiexun_record.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_accredit.setOnClickListener(this);
        ll_antiLost_record.setOnClickListener(this);
        ll_antiKeyLed.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Row visibility depends on ownership, so it is set once the views exist and mDevice has
        // been looked up.
        dealWithPermission();
    }


    /**
     * Time of the last accepted click in milliseconds; starts at 0, so the first click is always
     * accepted.
     */
    private long lastClickTime=0;
    /**
     * Minimum gap between accepted clicks, in milliseconds.
     */
    public final static int MIN_CLICK_DELAY_TIME=1000;

    @Override
    public void onClick(View view) {
        long currentTime= Calendar.getInstance().getTimeInMillis();
        // Strictly greater, so e.g. an accepted click at 5000 ms blocks one at 5800 ms (gap 800)
        // and one at exactly 6000 ms (gap 1000), but accepts 6001 ms; lastClickTime moves only
        // when a click is accepted.
        if ((currentTime-lastClickTime)>MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // 确保设备信息是最新的
            DeviceInfo dev = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("mDeviceInfo", dev);
            switch (view.getId()) {
                case R.id.ll_devManage:
                    AppDataPointUtils.saveOnePoint(1, "moreInfo");
                    AppLog.Loge("点击设备管理");
                    // The result comes back through onActivityResult with REQUEST_DEV_MANAGE.
                    AntiDropManageActivity.naviToActResult(AntiDropSetingActivity.this, REQUEST_DEV_MANAGE, mDevCode);
                break;
                case R.id.ll_warn_setting:
                    if (mAntiDropDetail != null) {
                        Intent intent = new Intent(mContext, AntiDropWarnSetActivity.class);
                        intent.putExtra("mDevCode", mDevCode);
                        startActivity(intent);
                    }
                break;
                case R.id.ll_breakPoint_setting:
                    if (mAntiDropDetail != null) {
                        Intent intent = new Intent(mContext, AntiDropBreakPointActivity.class);
                        intent.putExtra("mDevCode", mDevCode);
                        startActivity(intent);
                    }
                break;
                case R.id.ll_xiexun_record:
                    openXieXun();
                break;
                case R.id.ll_guide:
                    // 转到引导界面
                    AppDataPointUtils.saveOnePoint(1, "guide");
                    // The caller receives RESULT_GUIDE and is left to open the guide itself; this
                    // screen just closes.
                    setResult(RESULT_GUIDE);
                    finish();
                break;

                case R.id.ll_antiLost_record:
                    if (mAntiDropDetail != null) {
                        Intent intent = new Intent(mContext, AntiDropTwoWayLostActivity.class);
                        intent.putExtra("mDevCode", mDevCode);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_accredit:
                    AppDataPointUtils.saveOnePoint(1, "Authorize");
                    AppLog.Loge("授权管理");
                    gotoAccredit();
                    break;
                case R.id.ll_antiKeyLed:
                    if (mAntiDropDetail != null) {
                        Intent intent = new Intent(mContext, AntiDropKeyLedActivity.class);
                        intent.putExtra("mDevCode", mDevCode);
                        startActivity(intent);
                    }
                    break;

            }
        }    
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no device the name and avatar are left as laid out.
        if (mDevice != null) {
            tv_devName.setText(mDevice.getNickName());
            mAntiDropDetail  = DataCenterAntiDrop.getInforByCode(mDevCode);
            if (mAntiDropDetail != null) {
                PetInfo pet = mAntiDropDetail.getPet();
                if (pet != null) {
                    int defImgId;
                    // Pet type 1 gets the cat placeholder; any other type gets the dog
                    // placeholder, which also serves as the fallback while the portrait URL loads
                    // or if it fails.
                    if (pet.getPetType() == 1) {
                        defImgId = R.drawable.icon_cat_defult;
                    } else {
                        defImgId = R.drawable.icon_dog_defult;
                    }
                    // A null or empty portrait skips the network load and shows the placeholder
                    // directly.
                    if (!AppUtils.IsNullString(pet.getPortrait())) {
                        ImageLoadUtil.setImageByUrl(pet.getPortrait(), iv_pet_avatar, defImgId);
                    } else {
                        iv_pet_avatar.setImageResource(defImgId);
                    }
                } else {
                    // A detail with no pet shows the generic logo; a null detail leaves the avatar
                    // unchanged from its last state.
                    iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void dealWithPermission() {
        if(mDevice!= null) {
            // Only the value 1 counts as owner; any other value, not just 0, hides the owner-only
            // rows.
            int isOwner =  mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            // 授权
            if (isOwner == 1) {
                ll_accredit.setVisibility(View.VISIBLE);
                ll_xiexun_record.setVisibility(View.VISIBLE);
            } else {
                ll_accredit.setVisibility(View.GONE);
                ll_xiexun_record.setVisibility(View.GONE);
            }
    }
    }

    private void finishAct(){
        // Always reports RESULT_CANCELED with an empty intent, so a caller cannot mistake a back
        // press for a guide or unbind result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        // Must come right after finish() to replace the default exit animation with the
        // slide-right one.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, so holding the key down does not run finishAct
        // over and over.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch below opens the main screen and then clears the saved activity stack through
        // ExitAppUtils, so the user cannot return to screens of a device that is no longer
        // available.
        if (requestCode == REQUEST_UNBIND && resultCode == RESULT_OK){
            // 解绑返回首页
            Intent intent=new Intent(mContext,LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 602) {
            AppLog.Loge("取消授权");
            Intent intent=new Intent(mContext,LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == RESULT_UNBIND) {
            Intent intent=new Intent(mContext,LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        }
    }


    /**
     * 协迅
     */
    private void openXieXun() {
        if (mDevice != null) {
            int isOwner = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            // 授权
            if (isOwner == 1) {
                String lang = AppUtils.getAppCurLang(mContext);
                // Only the "zh" language goes through the WeChat checks; any other language opens
                // the web page straight away.
                if ("zh".equals(lang)) {
                    // 判断是否安装了微信
                    String packageName = "com.tencent.mm";
                    // A version above zero is taken to mean the WeChat package is installed;
                    // otherwise a one-button warning is shown whose text is formatted from
                    // bind_no_app with the localized WeChat name.
                    boolean installed = ApkUtil.GetApkVersion(this, packageName) > 0;
                    if (installed) {
                        // 判断是否绑定了微信
                        juageHasWeCaht();
                    } else {
                        String hint = String.format(LangComm.getString("bind_no_app"), LangComm.getString("wechat"));
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                hint,
                                null);
                    }
                } else {
                    ToXieXun();
                }
            } else {
                // Non-owners only get a bottom toast, matching dealWithPermission, which hides
                // this row for them.
                ToastView.bottomShow(mContext, LangComm.getString("accreditUserNoUse"));
            }


        }
    }


    /**
     * 判断微信是否绑定
     */
    private void juageHasWeCaht(){
        // Asks the server, using the user token and the "WECHAT" type, whether the account is
        // linked to WeChat.
        BleBiz.isBindWeChat(AppUtils.getUserToken(this), "WECHAT", new MyNetBack() {
            @Override
            public boolean onFail(int rl,String msg) {
                HttpToast.ToastDefault(AntiDropSetingActivity.this, rl,  msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // The success object is unboxed as a Boolean; any other type would throw
                // ClassCastException here.
                boolean isBind = (boolean) obj;
                if (isBind) {
                    // 已绑定微信
                    ToXieXun();
                } else {
                    // 是否去绑定微信
                    AppDialog.showTwoButtonOK(AntiDropSetingActivity.this, LangComm.getString("warn"),
                            LangComm.getString("XieXunHint"),
                            LangComm.getString("device_ToBinding"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 微信登录
                                    PlatformAuthorize(Wechat.NAME);
                                }
                            });
                }

            }
        });

    }


    
    
    private void ToXieXun(){
        Intent intent = new Intent(this, XieXunWebViewActivity.class);
        intent.putExtra("title", LangComm.getString("xiexun_path"));
            // The page URL carries the current app language and the user access token as query
            // parameters, in that order for the two %s placeholders.
            String html = String.format(Constant.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s",
                    AppUtils.getAppCurLang(mContext), AppUtils.getUserToken(this));

        intent.putExtra("html", html);
        startActivity(intent);

    }
    
    
    /**
     * ShareSDK callback for the WeChat authorization; on success it does not dismiss the progress
     * dialog, leaving that to the ThirdBind callback so the spinner stays up through both steps.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> arg2) {
            AppLog.Loge("+++++++++PlatformNname", platform.getDb().getPlatformNname());
            AppLog.Loge("+++++++++getUserId", platform.getDb().getUserId());
            AppLog.Loge("+++++++++getUserName", platform.getDb().getUserName());
            AppLog.Loge("+++++++++openid", platform.getDb().get("openid"));
            // The platform name is lowercased before binding, so MyNetBackImp can match it against
            // "wechat"; the token and openid from the platform database are sent to the server.
            ThirdBind(platform.getDb().getPlatformNname().toLowerCase(), platform.getDb().getToken(), platform.getDb().get("openid"));
        }
        @Override
        public void onError(Platform platform, int action,Throwable throwable) {
            throwable.printStackTrace();
            AppLog.Loge("绑定失败,原因："+throwable.getMessage());
            AppToast.show(AntiDropSetingActivity.this,throwable.getMessage());
            // Error and cancel both dismiss the progress dialog opened in PlatformAuthorize, so
            // the screen is not left blocked.
            mProgressDialog.dismiss(AntiDropSetingActivity.this);
        }
        @Override
        public void onCancel(Platform platform, int action) {
            mProgressDialog.dismiss(AntiDropSetingActivity.this);
        }
    }


    public void PlatformAuthorize(String PlatformName) {
        // The progress shown here is closed by the listener's onError or onCancel, or by
        // MyNetBackImp on failure or after its success delay.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        Platform logintwechat = ShareSDK.getPlatform(PlatformName);
        // The listener is a field created when the activity is built, so it is ready before any
        // click can reach this method.
        logintwechat.setPlatformActionListener(myPlatformActionListener); //授权回调监听，监听oncomplete，onerror，oncancel
        logintwechat.authorize();
    }

    private MyPlatformActionListener myPlatformActionListener = new MyPlatformActionListener();

    private void ThirdBind(String mThirdName, String mLoginToken, String mLoginOpenId) {
        // Links the third-party account to the current user, with the platform name also given to
        // the callback to pick its label.
        User2Biz.ThirdBind(mThirdName, mLoginToken, mLoginOpenId, AppUtils.getUserToken(mContext), new MyNetBackImp(mThirdName));
    }

    /**
     * Server callback for the account bind; both outcomes dismiss the progress dialog, and success
     * continues to the web page.
     */
    class MyNetBackImp implements MyNetBack {

        private String mPlatform;
        private String typeName;

        public MyNetBackImp(String platform) {
            mPlatform = platform;
            // Only "wechat" sets a label; for any other name typeName stays null.
            if (platform.equals("wechat")) {
                typeName = LangComm.getString("wechat");
            }
        }

        @Override
        public boolean onFail(int rl,String msg) {
            mProgressDialog.dismiss(AntiDropSetingActivity.this);
            // Error code 3008 gets a dialog from bind_have_acount, with typeName filling all three
            // placeholders; every other code goes to the generic HTTP toast.
            if (rl == 3008) {
                AppDialog.showOneButton(AntiDropSetingActivity.this, LangComm.getString("warn"),
                        String.format(LangComm.getString("bind_have_acount"),typeName,typeName,typeName),
                        LangComm.getString("confirm"),
                        null);
            } else {
                HttpToast.ToastDefault(AntiDropSetingActivity.this, rl, msg);
            }

            // Returns false from onFail in every case.
            return false;
        }

        @Override
        public void onSuccess(Object obj) {
            mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));
            // Posted on the main looper so the dialog and the activity start run on the UI thread;
            // after 2000 ms the success message is dismissed and the web page opens.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(AntiDropSetingActivity.this);
                    ToXieXun();
                }
            }, 2000);

        }
    }

    /**
     * Public accessor for the device code given in the launching intent.
     */
    public String getDeviceCode(){
        return mDevCode;
    }

    private void gotoAccredit() {
        // The authorization screen needs the device MAC from the detail, so nothing opens when the
        // detail is missing.
        if (mAntiDropDetail == null) return;
        Intent intent = new Intent();
        intent.putExtra("devCode",mDevCode);
        intent.setClass(this, AccreditManageActivity.class);
        intent.putExtra("mBleMac",mAntiDropDetail.getMac());
        startActivity(intent);
    }
    
}
