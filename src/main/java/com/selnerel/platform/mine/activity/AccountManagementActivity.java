/*
 * Shows the account-management screen, where a signed-in user sees which login methods are bound
 * to the account and can add or change them. Each onResume sends the user token to
 * User2Biz.getUserAuthentication; the returned AuthBean is posted to mHandler on the main thread,
 * stored in mAuthBean, and rendered by updateUi. Row clicks read mAuthBean to choose between a
 * verify or bind screen for phone and email, a ShareSDK authorization for WeChat, QQ, Facebook or
 * Twitter, a password screen, or the account-cancellation flow. After a successful third-party
 * bind or an unbind, the screen waits 500 ms and reloads, so the rows always reflect the server's
 * latest state.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.bean.AuthBean;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.activity.User2ForgotPwdActivity;
import com.selnerel.platform.user2.activity.User3BindMEActivity;
import com.selnerel.platform.user2.activity.User3VerifyMEActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号管理页面
 */

public class AccountManagementActivity extends BaseFatherActivity implements
        View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;

    private RelativeLayout panel_password;
    private TextView tv_password;

    private LinearLayout ll_bindPhone;
    private TextView tv_bindPhone_label;
    private TextView tv_bindPhone;

    private LinearLayout ll_bindEmail;
    private TextView tv_bindEmail_label;
    private TextView tv_bindEmail;

    private LinearLayout ll_cn_show;

    private LinearLayout ll_bindWx;
    private TextView tv_bindWx_label;
    private TextView tv_bindWx;

    private LinearLayout ll_bindQq;
    private TextView tv_bindQq_label;
    private TextView tv_bindQq;

    private LinearLayout ll_us_show;
    private LinearLayout ll_bindFacebook;
    private TextView tv_bindFacebook_label;
    private TextView tv_bindFacebook;

    private LinearLayout ll_bindTwitter;
    private TextView tv_bindTwitter_label;
    private TextView tv_bindTwitter;

    private AuthBean mAuthBean;

    /**
     * These strings name a binding type: unBindAuth and goUnBindAuth send them to the server, and
     * MyNetBackImp compares the lower-cased ShareSDK platform name against the last four.
     */
    public static final String MOBILE = "mobile";//手机号码
    public static final String EMAIL = "email";//邮箱

    public static final String WX_STR = "wechat";
    public static final String QQ_STR = "qq";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";

    /**
     * Whether the account already has a password; it is copied from AuthBean.isPwd in updateUi and
     * passed to the phone and email bind or verify screens. It stays false until the first load
     * succeeds.
     */
    public boolean pwdIsExit = false;

    private LinearLayout ll_cancelAccount;//注销账户
    private TextView tv_cancelAccount_label;
    private TextView tv_cancelAccount;

    /**
     * Returns the main-looper handler that receives this screen's load results, so callers that
     * take the handler from this activity post to the same queue.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs on the main looper, so the network callback can hand over its result and the views are
     * touched only on the UI thread. what 1 carries an AuthBean and triggers a full redraw; what 2
     * carries any object, whose String.valueOf text is shown as a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    mAuthBean = (AuthBean) msg.obj;
                    updateUi();
                    break;
                }
                case 2: {
                    ToastView.centerShow(AccountManagementActivity.this,
                            String.valueOf(msg.obj));
                    break;
                }
            }


        }
    };

    /**
     * The three init steps must run in this order: iniUI writes into the views that initView looks
     * up, and initClickListen attaches listeners to them. Data is not loaded here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_management);

        initView();
        iniUI();
        initClickListen();
    }

    /**
     * Only looks up views and wires the back button; no text or visibility is set here.
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        panel_password = (RelativeLayout) getView(R.id.panel_password);
        tv_password = (TextView) getView(R.id.tv_password);

        ll_bindPhone = (LinearLayout) getView(R.id.ll_bindPhone);
        tv_bindPhone_label = (TextView) getView(R.id.tv_bindPhone_label);
        tv_bindPhone= (TextView) getView(R.id.tv_bindPhone);

        ll_bindEmail = (LinearLayout) getView(R.id.ll_bindEmail);
        tv_bindEmail_label = (TextView) getView(R.id.tv_bindEmail_label);
        tv_bindEmail= (TextView) getView(R.id.tv_bindEmail);

        ll_cn_show=(LinearLayout)getView(R.id.ll_cn_show);

        ll_bindWx = (LinearLayout) getView(R.id.ll_bindWx);
        tv_bindWx_label = (TextView) getView(R.id.tv_bindWx_label);
        tv_bindWx = (TextView) getView(R.id.tv_bindWx);

        ll_bindQq = (LinearLayout) getView(R.id.ll_bindQq);
        tv_bindQq_label = (TextView) getView(R.id.tv_bindQq_label);
        tv_bindQq= (TextView) getView(R.id.tv_bindQq);

        ll_us_show=(LinearLayout)getView(R.id.ll_us_show);
        ll_bindFacebook = (LinearLayout) getView(R.id.ll_bindFacebook);
        tv_bindFacebook_label = (TextView) getView(R.id.tv_bindFacebook_label);
        tv_bindFacebook= (TextView) getView(R.id.tv_bindFacebook);

        ll_bindTwitter = (LinearLayout) getView(R.id.ll_bindTwitter);
        tv_bindTwitter_label = (TextView) getView(R.id.tv_bindTwitter_label);
        tv_bindTwitter= (TextView) getView(R.id.tv_bindTwitter);

        ll_cancelAccount = (LinearLayout) getView(R.id.ll_cancelAccount);
        tv_cancelAccount_label = (TextView) getView(R.id.tv_cancelAccount_label);
        tv_cancelAccount= (TextView) getView(R.id.tv_cancelAccount);


    }

    /**
     * Fills every label from LangComm, then picks one of the two regional panels. When the app
     * language is exactly "zh", ll_cn_show is visible and ll_us_show is gone; any other value, for
     * example "en", does the reverse.
     */
    private void iniUI(){
        tv_title.setText(LangComm.getString("accountManagement"));
        tv_password.setText(LangComm.getString("change_password"));// 修改密码

        tv_bindPhone_label.setText(LangComm.getString("bind_phone"));
        tv_bindEmail_label.setText(LangComm.getString("bind_email"));

        tv_bindWx_label.setText(LangComm.getString("bind_wx"));
        tv_bindQq_label.setText(LangComm.getString("bind_qq"));

        tv_bindFacebook_label.setText(LangComm.getString("bind_facebook"));
        tv_bindTwitter_label.setText(LangComm.getString("bind_twitter"));

        tv_cancelAccount_label.setText(LangComm.getString("cancelAccountTitle"));
        tv_cancelAccount.setText(LangComm.getString("cancelAccountContent"));

        ll_cn_show=(LinearLayout)getView(R.id.ll_cn_show);
        ll_us_show=(LinearLayout)getView(R.id.ll_us_show);

        if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
            ll_cn_show.setVisibility(View.VISIBLE);
            ll_us_show.setVisibility(View.GONE);

        } else {
            ll_cn_show.setVisibility(View.GONE);
            ll_us_show.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reloads on every resume, including the first and each return from the bind, verify, password
     * or cancellation screens. Changes made there therefore show up without any result handling in
     * this class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserManagement();
    }

    /**
     * Shows a loading dialog and requests the account's bindings with the stored user token. Both
     * callbacks dismiss the dialog first. On success the result is not cast here; it goes to
     * mHandler as message 1, where it becomes mAuthBean.
     */
    private void loadUserManagement() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.getUserAuthentication(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AccountManagementActivity.this);
                HttpToast.ToastDefault(AccountManagementActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AccountManagementActivity.this);
                AppUtils.sendMessage(1, obj, mHandler);
            }
        });
    }

    /**
     * Does nothing while mAuthBean is null, so the rows keep their previous text. The password row
     * appears only if an email or a mobile number is bound, and its label reads "change" or "set"
     * depending on isPwd.
     */
    private void updateUi() {
        if (mAuthBean != null) {

            if (mAuthBean.isEmail() || mAuthBean.isMobile()) {
                panel_password.setVisibility(View.VISIBLE);
            } else {
                panel_password.setVisibility(View.GONE);
            }
            pwdIsExit = mAuthBean.isPwd();
            if (mAuthBean.isPwd()) {
                tv_password.setText(LangComm.getString("change_password"));// 修改密码
            } else {
                tv_password.setText(LangComm.getString("set_password"));// 设置密码
            }

            // The call order decides which identifier UserComm.saveLoginSharedPreName keeps,
            // because each show method saves its value when bound and the later save is the one
            // left. For example, with both a phone and an email bound and language "zh", the email
            // is saved first and then the phone, so the phone remains; in any other language the
            // email remains.
            if(AppUtils.getAppCurLang(mContext).equals("zh")){
                showAndSaveEmail(mAuthBean);
                showAndSaveMobile(mAuthBean);
            }else{
                showAndSaveMobile(mAuthBean);
                showAndSaveEmail(mAuthBean);
            }

            // The four third-party rows follow one rule. If the service is bound and the nickname
            // map holds a non-empty nickname for it, that nickname is shown; if it is bound
            // without one, "bind_already" is shown; otherwise "bind_not" is shown.
            if(mAuthBean.isQq()){
                if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getQq())){
                    tv_bindQq.setText(mAuthBean.getNicknameMap().getQq());
                }else{
                    tv_bindQq.setText(LangComm.getString("bind_already"));
                }
            }else {
                tv_bindQq.setText(LangComm.getString("bind_not"));
            }


            if(mAuthBean.isWechat()){
                if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getWechat())){
                    tv_bindWx.setText(mAuthBean.getNicknameMap().getWechat());
                }else{
                    tv_bindWx.setText(LangComm.getString("bind_already"));
                }
            }else {
                tv_bindWx.setText(LangComm.getString("bind_not"));
            }


            if(mAuthBean.isFacebook()){
                if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getFacebook())){
                    tv_bindFacebook.setText(mAuthBean.getNicknameMap().getFacebook());
                }else{
                    tv_bindFacebook.setText(LangComm.getString("bind_already"));
                }
            }else {
                tv_bindFacebook.setText(LangComm.getString("bind_not"));
            }


            if(mAuthBean.isTwitter()){
                if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getTwitter())){
                    tv_bindTwitter.setText(mAuthBean.getNicknameMap().getTwitter());
                }else{
                    tv_bindTwitter.setText(LangComm.getString("bind_already"));
                }
            }else {
                tv_bindTwitter.setText(LangComm.getString("bind_not"));
            }
        }
    }

    /**
     * The parameter shadows the field of the same name, but the caller always passes that field.
     * The phone number is saved as the login name only when one is actually present in the
     * nickname map; a bound phone without a number shows "bind_already" and saves nothing.
     */
    private void showAndSaveMobile(AuthBean mAuthBean){
        if (mAuthBean.isMobile()) {
            if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getMobile())){
                tv_bindPhone.setText(mAuthBean.getNicknameMap().getMobile());
                UserComm.saveLoginSharedPreName(mContext, mAuthBean.getNicknameMap().getMobile());
            }else{
                tv_bindPhone.setText(LangComm.getString("bind_already"));
            }
        }
        else
        {
            tv_bindPhone.setText(LangComm.getString("bind_not"));
        }
    }

    /**
     * Same rule as showAndSaveMobile, applied to the email row: a non-empty email from the
     * nickname map is both displayed and saved as the login name.
     */
    private void showAndSaveEmail(AuthBean mAuthBean){
        if (mAuthBean.isEmail()) {
                if(mAuthBean.getNicknameMap()!=null&&!AppUtils.IsNullString(mAuthBean.getNicknameMap().getEmail())){
                    tv_bindEmail.setText(mAuthBean.getNicknameMap().getEmail());
                    UserComm.saveLoginSharedPreName(mContext, mAuthBean.getNicknameMap().getEmail());
                }else{
                    tv_bindEmail.setText(LangComm.getString("bind_already"));
                }
        }
        else
        {
            tv_bindEmail.setText(LangComm.getString("bind_not"));
        }
    }

    /**
     * Sends every clickable row to this activity's onClick. The back button uses backClickListener
     * instead, which initView sets.
     */
    private void initClickListen() {
        panel_password.setOnClickListener(this);

        ll_bindPhone.setOnClickListener(this);
        ll_bindEmail.setOnClickListener(this);

        ll_bindWx.setOnClickListener(this);
        ll_bindQq.setOnClickListener(this);

        ll_bindFacebook.setOnClickListener(this);
        ll_bindTwitter.setOnClickListener(this);

        ll_cancelAccount.setOnClickListener(this);
    }

    /**
     * Each branch does nothing when NoDoubleClickListener.isQuckClik returns true. The binding
     * rows also do nothing while mAuthBean is null, which is the case until the first load
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panel_password:
                if (!NoDoubleClickListener.isQuckClik())
                    updatePassword();
                break;
            // 绑定手机号码
            case R.id.ll_bindPhone:
                // A bound phone opens the verify screen with the current number, or with an empty
                // string if the nickname map is null. An unbound phone opens the bind screen. The
                // boolean true marks the phone case, and the email branch below passes false.
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null) {
                        if (mAuthBean.isMobile()) {
                            //已经绑定了，走验证流程
                            User3VerifyMEActivity.newInstanceForResult(this,mAuthBean.getNicknameMap()!=null?mAuthBean.getNicknameMap().getMobile():"", true, pwdIsExit);
                        } else {
                            //绑定
                            User3BindMEActivity.newInstanceForResult(this,true, pwdIsExit);
                        }
                    }
                }
                break;
            case R.id.ll_bindEmail:
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null) {
                        if (mAuthBean.isEmail()) {
                            User3VerifyMEActivity.newInstanceForResult(this,mAuthBean.getNicknameMap()!=null?mAuthBean.getNicknameMap().getEmail():"", false, pwdIsExit);
                        } else {
                            User3BindMEActivity.newInstanceForResult(this,false, pwdIsExit);
                        }
                    }
                }
                break;
            // The third-party rows react only when that service is not yet bound, so clicking a
            // bound row does nothing. Authorization starts only if ApkUtil reports a version
            // greater than 0 for the service's package; otherwise a one-button dialog names the
            // missing app.
            case R.id.ll_bindWx:
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null && !mAuthBean.isWechat()) {
                        if (ApkUtil.GetApkVersion(this, "com.tencent.mm") > 0) {
                            PlatformAuthorize(Wechat.NAME);
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    String.format(LangComm.getString("bind_no_app"), LangComm.getString("wechat")), null);
                        }
                    }
                }
                break;
            case R.id.ll_bindQq:
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null && !mAuthBean.isQq()) {
                        if (ApkUtil.GetApkVersion(this, "com.tencent.mobileqq") > 0) {
                            PlatformAuthorize(QQ.NAME);
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    String.format(LangComm.getString("bind_no_app"), LangComm.getString("share_qq")), null);
                        }
                    }
                }
                break;
            case R.id.ll_bindFacebook:
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null && !mAuthBean.isFacebook()) {
                        if (ApkUtil.GetApkVersion(this, "com.facebook.katana") > 0) {
                            PlatformAuthorize(Facebook.NAME);
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    String.format(LangComm.getString("bind_no_app"), LangComm.getString("share_facebook")), null);
                        }
                    }
                }
                break;

            case R.id.ll_bindTwitter:
                if (!NoDoubleClickListener.isQuckClik()) {
                    if (mAuthBean != null && !mAuthBean.isTwitter()) {
                        if (ApkUtil.GetApkVersion(this, "com.twitter.android") > 0) {
                            PlatformAuthorize(Twitter.NAME);
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    String.format(LangComm.getString("bind_no_app"), LangComm.getString("share_twitter")), null);
                        }
                    }
                }
                break;
            // The cancellation flow is started by clickCancelAccount, which checks the device list
            // first.
            case R.id.ll_cancelAccount://注销账户
                if (!NoDoubleClickListener.isQuckClik()) {
                    clickCancelAccount();
                }
                break;

            default:
                break;
        }

    }

    /**
     * If AppContext1.DeviceList holds at least one device, cancellation is blocked and a dialog
     * offers to go and unbind them. Otherwise, with an email or phone bound, the verify screen
     * receives the whole AuthBean; with neither bound, the first cancellation screen opens
     * directly. While mAuthBean is null, the no-device path does nothing.
     */
    private void clickCancelAccount(){
        //存在设备时，需先解绑所有设备
        if(AppContext1.DeviceList!=null&&AppContext1.DeviceList.size()>0){
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),LangComm.getString("hasDeviceCanNotCancelAccount"),
                    LangComm.getString("pleaseUnbindAllDevice"), LangComm.getString("cancel"), LangComm.getString("gotoUnbind"), null
                    , new View.OnClickListener() {
                        // Confirming posts an EBFragment event with code 4496 on the default
                        // EventBus, then calls ExitAppUtils.delAllSaveMainActivity.
                        @Override
                        public void onClick(View v) {
                            //去解绑设备
                            EventBus.getDefault().post(new EBFragment(4496,null));
                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                        }
                    },true);


        }else{
            if (mAuthBean != null) {
                if (mAuthBean.isEmail() || mAuthBean.isMobile()) {
                    //已经绑定了，走验证流程
                    AppLog.Loge("账号绑定了手机号码获取邮箱");
                    CancelAccountVerifyActivity.newInstanceForResult(this,mAuthBean);
                } else {
                    //未绑定直接跳转
                    startActivity(new Intent(mContext, CancelAccountOneActivity.class));
                }
            }
        }

    }

    /**
     * Maps the type constant to a localized name for the confirmation text; a type that matches
     * none of the six constants gives an empty name. The unbind request is sent only when the user
     * confirms the dialog.
     */
    private void unBindAuth(final String type) {
        String typeName = type.equals(MOBILE) ? LangComm.getString("mobile") :
                type.equals(EMAIL) ? LangComm.getString("email") :
                        type.equals(WX_STR) ? LangComm.getString("wechat") :
                                type.equals(QQ_STR) ? LangComm.getString("share_qq") :
                                        type.equals(FACEBOOK) ? LangComm.getString("share_facebook") :
                                                type.equals(TWITTER) ? LangComm.getString("share_twitter") : "";

        AppDialog.showTwoButton(AccountManagementActivity.this, LangComm.getString("warn"),
                String.format(LangComm.getString("is_auth_unbind"), typeName), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUnBindAuth(type);
                    }
                });
    }

    /**
     * On success it shows the success state for 500 ms before dismissing it and reloading, so the
     * message stays visible and the rows then show the server's new bindings. On failure the
     * dialog is dismissed at once and a default error toast is shown.
     */
    private void goUnBindAuth(final String type) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.unbindAuthentication(type, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AccountManagementActivity.this);
                HttpToast.ToastDefault(AccountManagementActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("解绑成功");
                        mProgressDialog.dismiss(AccountManagementActivity.this);
                        loadUserManagement();
                    }
                }, 500);
            }
        });
    }

    /**
     * Opens the change-password screen (request code 18) only when the loaded account reports a
     * password. In every other case, including when mAuthBean is still null, it opens
     * User2ForgotPwdActivity with 12002, an empty string and true.
     */
    private void updatePassword() {
        if (mAuthBean != null && mAuthBean.isPwd()) {
            Intent intent = new Intent();
            intent.setClass(AccountManagementActivity.this,
                    ChangePwdNewActivity.class);
            startActivityForResult(intent, 18);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            User2ForgotPwdActivity.newInstanceForResult(this, 12002, "", true);
        }
    }

    /**
     * This listener is created along with the activity and shared by every platform authorization
     * started from this screen.
     */
    private MyPlatformActionListener myPlatformActionListener = new MyPlatformActionListener();

    /**
     * Takes a ShareSDK platform name, for example Wechat.NAME, attaches the shared listener and
     * starts authorization, whose result arrives in MyPlatformActionListener. The field is set
     * when it is declared, so in practice the toast branch runs when ShareSDK.getPlatform returns
     * null.
     */
    public void PlatformAuthorize(String platformName) {
        AppLog.Loge("############", "1111111111111111111111");

        Platform platform = ShareSDK.getPlatform(platformName);
        LgqLogPlus.e("。。。。。weix === " + myPlatformActionListener + "...." + platform);
        if (null != myPlatformActionListener && null != platform) {
            platform.setPlatformActionListener(myPlatformActionListener);
            platform.authorize();
        } else {
            showToast("请检查微信版本", 1);
        }
    }

    /**
     * Turns a finished ShareSDK authorization into a bind request to the server. Errors and
     * cancellations only log and dismiss the progress dialog, so nothing is bound and the rows
     * stay as they were.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> hashMap) {
            AppLog.Loge("+++++++++PlatformNname", plat.getDb().getPlatformNname());
            AppLog.Loge("+++++++++getUserId", plat.getDb().getUserId());
            AppLog.Loge("+++++++++getUserName", plat.getDb().getUserName());
            AppLog.Loge("+++++++++openid", plat.getDb().get("openid"));

            // Twitter sends its token and token secret, while every other platform sends its token
            // and the "openid" value stored in the platform database. The platform name is
            // lower-cased before it is passed on to MyNetBackImp.
            if (plat.getName().equals(Twitter.NAME)) {
                TwitterBind(plat.getDb().getPlatformNname().toLowerCase(), plat.getDb().getToken(), plat.getDb().getTokenSecret());
            } else {
                ThirdBind(plat.getDb().getPlatformNname().toLowerCase(), plat.getDb().getToken(), plat.getDb().get("openid"));
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            throwable.printStackTrace();
            AppLog.Loge("绑定失败,原因：" + throwable.getMessage());
            mProgressDialog.dismiss(AccountManagementActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(AccountManagementActivity.this);
        }
    }

    /**
     * Binds a non-Twitter account. The user token goes along with the third-party credentials, and
     * the response is handled by a MyNetBackImp built for this platform name.
     */
    private void ThirdBind(String platformNname, String token, String openid) {
        User2Biz.ThirdBind(platformNname, token, openid, AppUtils.getUserToken(mContext), new MyNetBackImp(platformNname));
    }

    /**
     * Binds a Twitter account using the token and token secret that onComplete passes in, with a
     * MyNetBackImp handling the response.
     */
    private void TwitterBind(String platformNname, String token, String tokenSecret) {
        User2Biz.TwitterBind(platformNname, token, tokenSecret, AppUtils.getUserToken(mContext), new MyNetBackImp(platformNname));
    }

    /**
     * Bind-request callback that knows which platform it belongs to, so error messages can name
     * it. Like the unbind path, it reloads the screen after a successful bind.
     */
    class MyNetBackImp implements MyNetBack {
        private String typeName;
        private String mPlatform;

        /**
         * Picks the display name by exact match with the lower-case constants. A name that matches
         * none of them, for example one with different spelling, leaves typeName null.
         */
        public MyNetBackImp(String mPlatform) {
            this.mPlatform = mPlatform;
            if (this.mPlatform.equals(WX_STR)) {
                typeName = LangComm.getString("wechat");
            } else if (this.mPlatform.equals(QQ_STR)) {
                typeName = LangComm.getString("share_qq");
            } else if (this.mPlatform.equals(FACEBOOK)) {
                typeName = LangComm.getString("share_facebook");
            } else if (this.mPlatform.equals(TWITTER)) {
                typeName = LangComm.getString("share_twitter");
            }
        }

        @Override
        public boolean onFail(int code, String msg) {
            mProgressDialog.dismiss(AccountManagementActivity.this);
            // Code 3008 gets a dedicated dialog that puts the platform's display name into the
            // "bind_have_acount" text three times. Any other code falls back to the default error
            // toast.
            if (code == 3008) {
                AppDialog.showOneButton(AccountManagementActivity.this, LangComm.getString("warn"),
                        String.format(LangComm.getString("bind_have_acount"),
                                typeName,
                                typeName,
                                typeName),
                        LangComm.getString("confirm"),
                        null);
            } else {
                HttpToast.ToastDefault(AccountManagementActivity.this, code, msg);
            }
            return false;
        }

        /**
         * Same timing as the unbind path: the success state shows for 500 ms, then the dialog is
         * dismissed and the bindings are reloaded.
         */
        @Override
        public void onSuccess(Object obj) {
            mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(AccountManagementActivity.this);
                    AppLog.Loge("绑定成功");
                    loadUserManagement();
                }
            }, 500);
        }
    }

    /**
     * Ends the screen with RESULT_CANCELED and an empty intent, then plays the slide-out
     * animation. It is called from both the on-screen back button and the hardware back key.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();

        }
    };


    /**
     * The back key is consumed here (returning true), so it finishes through finishAct with the
     * same result and animation rather than the default back handling. All other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
