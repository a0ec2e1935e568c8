/*
 * Drives a password reset or set screen that checks the user's account, sends a verification code
 * and then hands off to the reset screen. On resume it fetches the user's authentication data and
 * pre-fills the account field from it. The captcha button checks the typed name against that data,
 * confirms the account exists, then sends the code by email or SMS depending on whether the name
 * contains "@". A shared send time on MobSendSms drives a one-second countdown on the captcha
 * button. The next button checks the code on the server before opening User2ResetPwdActivity,
 * whose OK result closes this screen with OK too.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.CheckComm;
import com.selnerel.platform.base.com.CountryComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.bean.AuthBean;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

public class User2ForgotPwdByVerifyActivity extends BaseAddRegisterActivity {

    private View layoutCountry;
    private TextView tvCountry;
    private TextView tvSelCountry;
    private EditText etUserName;
    private EditText etCaptcha;
    private Button btnCaptcha;
    private Button btnNext;
    private View layoutCaptcha;

    /**
     * True when opened to set a password for the logged-in account: the title changes, the name
     * field is locked, and the flag is passed on to the reset screen.
     */
    private boolean mbLoginSet = false;
    /**
     * Runs only the captcha countdown runnable; it is kept apart from mHandler so onDestroy can
     * cancel the countdown by itself.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    /**
     * Country used for phone numbers and code requests; it stays null until the user picks one or
     * a default location country is known.
     */
    private CountryDTO mSelCountry;
    /**
     * Request codes that onActivityResult uses to tell the country picker's result from the reset
     * screen's result.
     */
    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_USER_CHANG_PWD = 12303;

    /**
     * Authentication data from the last loadUserManagement call; while it is null,
     * CaptchaCheckComm skips the check that the typed name matches the current account.
     */
    private AuthBean mAuthBean;
    /**
     * Main-thread handler: what 1 stores and shows the authentication result, and what 2 shows
     * msg.obj as a centred toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    mAuthBean = (AuthBean) msg.obj;
                    updateUI(mAuthBean);

                    break;
                case 2:
                    ToastView.centerShow(User2ForgotPwdByVerifyActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * Picks which account name to show from the authentication data. If both mobile and email are
     * present, the app language decides: "zh" shows the mobile, any other language shows the
     * email. If only one is present, that one is shown. If there are none, or no data, the saved
     * login name is used.
     */
    private void updateUI(AuthBean bean){
        String userName = null;
        if(bean != null && bean.getNicknameMap() != null){
            String mobile = bean.getNicknameMap().getMobile();
            String email = bean.getNicknameMap().getEmail();
            if(!AppUtils. IsNullString(mobile) && !AppUtils. IsNullString(email)){
                if(AppUtils.getAppCurLang(mContext).equals("zh")){
                    userName = mobile;
                }else{
                    userName = email;
                }
            }else if(AppUtils. IsNullString(email) && !AppUtils. IsNullString(mobile)){
                userName = mobile;
            }else if(AppUtils. IsNullString(mobile) && !AppUtils. IsNullString(email)){
                userName = email;
            }else{
                userName = UserComm.getLoginSharedPreName(this);
            }
        }else{
            userName = UserComm.getLoginSharedPreName(this);
        }
        etUserName.setText(userName);

        // The cursor is moved to the end only for names of 24 characters or fewer; longer names
        // keep the default cursor position.
        if (!StringUtils.isEmpty(userName)) {
            int l = userName.length();
            if(l <= 24){
                etUserName.setSelection(userName.length());
            }
        }
    }

    /**
     * Callers get the result back in onActivityResult with their own requestCode; it is RESULT_OK
     * only after a successful reset.
     */
    public static void newInstanceForResult(Activity context, int requestCode, boolean loginSet) {
        Intent it = new Intent(context, User2ForgotPwdByVerifyActivity.class);
        it.putExtra("loginSet", loginSet);
        context.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer posts updates to btnCaptcha after the screen is
        // gone.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    protected void initCreate(Bundle paramBundle) {
        setContentView(R.layout.user2_activity_forgot_pwd);

        // Defaults to the forgot-password mode when the extra is absent.
        mbLoginSet = getIntent().getBooleanExtra("loginSet", false);
    }

    protected void initViews() {
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvSelCountry = (TextView) findViewById(R.id.tvSelCountry);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etCaptcha = (EditText) findViewById(R.id.etCaptcha);
        btnCaptcha = (Button) findViewById(R.id.btnCaptcha);
        layoutCaptcha = findViewById(R.id.layoutCaptcha);
        btnNext = (Button) findViewById(R.id.btnNext);
        layoutCountry = findViewById(R.id.layoutCountry);
        hideInput(this);

        initTextSize();
    }

    private void initTextSize() {
        // Chinese gets the larger dimensions (textNormal for labels and fields, textSmall1 for the
        // captcha button); other languages step each one down a size.
        if (AppUtils.getAppCurLang(mContext).equals("zh")) {
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            tvSelCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            btnCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
        } else {
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            tvSelCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            etCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            btnCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
        }
    }

    protected void initLang() {

        if(mbLoginSet) {
            tvTextTitle.setText(LangComm.getString("set_password"));

            // In set-password mode the account cannot be edited. It is filled from the static
            // login info when that exists, and updateUI also writes this field when the
            // authentication result arrives.
            etUserName.setEnabled(false);
            if(ResultDataLogin.userLoginInfoBean != null) {
                etUserName.setText(ResultDataLogin.userLoginInfoBean.getAccount());

                // Only account strings that AppUtils flags get the extra filter applied to the
                // field.
                if(AppUtils.isFilterUserNameEditText(ResultDataLogin.userLoginInfoBean.getAccount())) {
                    AppUtils.filterUserNameEditText(etUserName);
                }
            }
        }else{
            tvTextTitle.setText(LangComm.getString("forget_password"));
        }

        tvCountry.setText(LangComm.getString("country")); //设置国家
        tvSelCountry.setText(LangComm.getString("please_choose"));
        etUserName.setHint(LangComm.getString("enter_phone_or_mail"));  //请输入注册时使用的手机号或邮箱。
        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        btnNext.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        //设置国家
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCountryActivity.newInstanceForResult(User2ForgotPwdByVerifyActivity.this, REQUEST_COUNTRY);
            }
        });

        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick(); //发送验证码请求
            }
        });

        // 返回
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // NoDoubleClickListener guards the next button so a quick second tap does not send a
        // second validation request.
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onNextClick();
            }
        });
    }

    @Override
    protected void initData() {
        // The country is resolved first so a default country is in place before any SMS code is
        // sent.
        getCountryInfo(); // 获取国家信息
        // Resumes a countdown still running from an earlier send, so reopening the screen does not
        // allow an early resend.
        initSendSms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the account data and name field are refreshed after returning
        // from the country picker or the reset screen.
        loadUserManagement();
    }

    private void loadUserManagement(){
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.getUserAuthentication(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                // Code 1 matches the case in mHandler that stores the result in mAuthBean and
                // calls updateUI.
                AppUtils.sendMessage(1, data, mHandler);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_COUNTRY: { //选择国家、地区
                if (resultCode == RESULT_OK) {
                    // The picker leaves its choice in the static CountryComm.sSelCountryDto rather
                    // than in the result Intent.
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;
            }
            case REQUEST_USER_CHANG_PWD: { //修改密码
                if (resultCode == RESULT_OK) {

                    //请求修改成功，关闭当前页
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    private void getCountryInfo() {
        // Uses the static country list when it is already loaded. Otherwise it fetches the list in
        // the app language, and CountryComm stores it before the label is updated.
        if (CountryComm.sAllCountryData != null && CountryComm.sAllCountryData.size() > 0) {  //已有国家信息
            setCoutryUI();
        } else { // 获取全部的国家信息
            User2Biz.UserGetCountryList(AppUtils.getAppCurLang(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                    List<CountryDTO> list = (List<CountryDTO>) data;
                    CountryComm.dealDataFromService(User2ForgotPwdByVerifyActivity.this, list);
                    setCoutryUI();
                }

                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                    HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this, code, msg);
                    return false;
                }
            });
        }
    }

    /**
     * A country the user picked keeps priority. Without one, the location-based default from
     * CountryComm is adopted, and if that is null the label keeps its "please choose" text.
     */
    private void setCoutryUI() {
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else { //默认当前所在国家
            if (CountryComm.sWhereCountryDto != null) {
                mSelCountry = CountryComm.sWhereCountryDto;
                tvSelCountry.setText(mSelCountry.getTelShowCode());
            }
        }
    }

    //检测
    private boolean CaptchaCheckComm(String nameusser) {

        if (TextUtils.isEmpty(nameusser)) {
            AppToast.showWrong(this, LangComm.getString("enter_phone_or_mail"));//请输入注册时使用的手机号或邮箱
            return false;
        }
        if (nameusser.contains("@")) {
            if (!CheckComm.isEmail(nameusser)) {
                AppToast.showWrong(this, LangComm.getString("special_characters"));//包含特殊字符
                return false;
            }

            if(mAuthBean != null && mAuthBean.getNicknameMap() != null){
                String email = mAuthBean.getNicknameMap().getEmail();
                if(AppUtils.IsNullString(email) || !email.equals(nameusser)){
                    AppToast.showWrong(this, LangComm.getString("notTheCurrentLoginAccount"));
                    return false;
                }
            }

        } else {
            if (mSelCountry == null) {
                AppToast.showWrong(this, LangComm.getString("please_choose_country"));//请选择国家或地区
                return false;
            }

            if(mAuthBean != null && mAuthBean.getNicknameMap() != null){
                String mobile = mAuthBean.getNicknameMap().getMobile();
                if(AppUtils.IsNullString(mobile) || !mobile.equals(nameusser)){
                    AppToast.showWrong(this, LangComm.getString("notTheCurrentLoginAccount"));
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Emails go through UserSendCode with the country code, or an empty string if no country is
     * selected. Phone numbers go through the SMS path with the telephone code and are dropped
     * silently when no country is set. Both paths end in captchaSendSuccess on success.
     */
    private void sendCaptcha(String userName) {
        if (userName.contains("@")) { //邮箱
            String userCode = "";

            if (mSelCountry != null) {
                userCode = mSelCountry.getCode(); //国家或地区编号；
            }

            // 请求发送验证码
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.UserSendCode(userName, userCode, AppUtils.getAppCurLang(mContext), "RESET_PWD", new MyNetBack() {
                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                    captchaSendSuccess();
                }

                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                    HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this, code, msg);
                    return false;
                }
            });

        } else {//手机

            if (mSelCountry == null) {
                return;
            }
            //发送短信
            onSmsSendClick(mSelCountry.getTelCode(), userName);
        }
    }

    /**
     * 验证码请求
     */
    private void onCaptchaClick() {

        // Trimmed, so leading or trailing spaces do not break the equality checks against the
        // stored email or mobile.
        String userName = etUserName.getText().toString().trim();

        if (!CaptchaCheckComm(userName)) { //获取验证码，进行相应的检测
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        //用户是否存在
        User2Biz.UserExist(userName, new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                Boolean isExist = (Boolean) (data);
                if (isExist != null && isExist) {
                    //发送验证码
                    sendCaptcha(userName);
                } else {
                    AppToast.showWrong(User2ForgotPwdByVerifyActivity.this, LangComm.getString("user_not_exist"));//该用户不存在
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this,code,msg);
                return false;
            }
        });

    }

    /**
     * Sends SMS codes through the server; the countdown uses its static send time.
     */
    private MobSendSms mobSendSms = new MobSendSms();

    /**
     * A number that already starts with the country code has that prefix removed: code "86" with
     * "86123" becomes "123". Empty inputs return before the progress dialog is shown.
     */
    public void onSmsSendClick(String usercode, String userphone) {
        if (TextUtils.isEmpty(usercode) || TextUtils.isEmpty(userphone)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        try {
            if (userphone.startsWith(usercode)) {
                userphone = userphone.substring(usercode.length());
            }

            mobSendSms.SendSmsByServer(this, usercode, userphone, "ForgotPwd",
                    new MyNetBack() {
                        @Override
                        public void onSuccess(Object data) {
                            mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                            captchaSendSuccess();
                        }

                        @Override
                        public boolean onFail(int code, String msg) {
                            mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                            HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this,code,msg);
                            return false;
                        }
                    });

        } catch (Exception e) {
            // Any exception thrown while starting the send closes the progress dialog so the
            // screen is not left blocked.
            mProgressDialog.dismiss(this);
            e.printStackTrace();
        }
    }

    /**
     * Records the send time in the static field shared with MobSendSms, then starts the countdown
     * that disables resending.
     */
    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success"));//验证码发送成功，请等待接收
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        initSendSms();
    }

    /**
     * Each run shows the resend label with the remaining seconds, such as "(59)", and runs again
     * one second later. Once the count reaches zero, it restores the button to its normal send
     * state.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            int smsSendTime = MobSendSms.getsmsSendLimitTimes();
            String text = String.format(LangComm.getString("captcha_resend") + "(%d)", smsSendTime);
            btnCaptcha.setText(text);
            if (smsSendTime > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    /**
     * The countdown starts only while the limit from the last send time has not run out. Otherwise
     * the button keeps its idle state.
     */
    private void initSendSms() {
        if (MobSendSms.getsmsSendLimitTimes() > 0) {
            AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);

            mHandle.postDelayed(runnable, 0);
        }
    }

    /**
     * Repeats every account check from CaptchaCheckComm, because the name may have changed since
     * the code was sent, then requires a code.
     */
    private boolean NextCheckComm(String userName, String strCaptcha) {

        if(!CaptchaCheckComm(userName)){
            return false;
        }

        if (TextUtils.isEmpty(strCaptcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));//请输入验证码
            return false;
        }
        return true;
    }

    private void onNextClick() {

        String userName = etUserName.getText().toString().trim();
        String strCaptcha = etCaptcha.getText().toString().trim();

        if (!NextCheckComm(userName, strCaptcha)) { //检测
            return;
        }

        LoginFromCaptcha(userName, strCaptcha); //调用验证码接口，验证此验证码是否有效
    }

    // 验证码校验请求 ,之后进行重置密码操作
    private void LoginFromCaptcha(final String userName, String captcha) {
        String phoneCode = "";
        if (mSelCountry != null) {
            phoneCode = mSelCountry.getTelCode(); //获取国家或地区号;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // 调用验证码接口，验证此验证码是否有效
        User2Biz.UserVaildCode(userName, phoneCode, captcha, "RESET_PWD", new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                User2ResetPwdActivity.newInstanceForResult(User2ForgotPwdByVerifyActivity.this, REQUEST_USER_CHANG_PWD, userName, captcha, mbLoginSet);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(User2ForgotPwdByVerifyActivity.this);
                HttpToast.ToastDefault(User2ForgotPwdByVerifyActivity.this,code,msg);
                return false;
            }
        });
    }
}
