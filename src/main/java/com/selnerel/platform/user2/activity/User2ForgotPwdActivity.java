/*
 * Runs the forgot-password (or set-password) screen, in which a user enters a phone number or
 * email, gets a verification code, and moves on to the reset screen once the server accepts that
 * code. The overridden base hooks read the launch extras, bind the views, set the localized text,
 * wire the clicks, load country data and resume any running resend countdown. The chosen country
 * is held in mSelCountry and drives both the phone checks and the code sent with each request.
 * Country data and the last send time live in static fields on CountryComm and MobSendSms, so they
 * carry over between screens. When the reset screen returns RESULT_OK, this screen passes
 * RESULT_OK back to its own caller and finishes.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;
import java.util.Locale;

public class User2ForgotPwdActivity extends BaseAddRegisterActivity {
    private View layoutCountry;
    private TextView tvCountry;
    private TextView tvSelCountry;
    private EditText etUserName;
    private EditText etCaptcha;
    private Button btnCaptcha;
    private Button btnNext;
    private View layoutCaptcha;
    /**
     * Set either from the country picker's result or from the default
     * CountryComm.sWhereCountryDto; while it is null, phone numbers fail validation and no SMS is
     * sent.
     */
    private CountryDTO mSelCountry;
    /**
     * The two request codes tell apart, in onActivityResult, which child screen has returned.
     */
    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_USER_CHANG_PWD = 12303;
    /**
     * True switches the screen to set-password mode: the title changes, the account field is
     * disabled and filled from the logged-in account, and the flag is passed on to the reset
     * screen.
     */
    private boolean mbLoginSet = false;
    private String userName;

    /**
     * Bound to the main looper so the countdown runnable can change btnCaptcha from its posted
     * callbacks.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private MobSendSms mobSendSms = new MobSendSms();

    /**
     * The caller gets RESULT_OK only when the user finishes the reset screen successfully, because
     * onActivityResult forwards that result.
     */
    public static void newInstanceForResult(Activity context, int requestCode, String userName, boolean mbLoginSet) {
        Intent intent = new Intent(context, User2ForgotPwdActivity.class);
        intent.putExtra("loginSet", mbLoginSet);
        intent.putExtra("userName", userName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-reposting countdown from touching views after the
        // screen is gone.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_forgot_pwd);
        // A missing extra gives false, which is the normal forgot-password mode.
        mbLoginSet = getIntent().getBooleanExtra("loginSet", false);
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initViews() {
        tvCountry = findViewById(R.id.tvCountry);
        tvSelCountry = findViewById(R.id.tvSelCountry);
        etUserName = findViewById(R.id.etUserName);
        etCaptcha = findViewById(R.id.etCaptcha);
        btnCaptcha = findViewById(R.id.btnCaptcha);
        btnNext = findViewById(R.id.btnNext);
        layoutCaptcha = findViewById(R.id.layoutCaptcha);
        layoutCountry = findViewById(R.id.layoutCountry);
        hideInput(this);

        // Pre-fills the account passed by the caller and moves the cursor to the end, so "abc"
        // leaves the cursor at index 3.
        if (!AppUtils.IsNullString(userName)) {
            etUserName.setText(userName);
            etUserName.setSelection(userName.length());
            // The extra filter on the field is applied only when AppUtils judges this particular
            // pre-filled name to need it.
            if (AppUtils.isFilterUserNameEditText(userName)) {
                AppUtils.filterUserNameEditText(etUserName);
            }
        } else {
            etUserName.setText("");
        }
    }

    private void initTextSize() {
        //有些页面特殊兼容处理
        if (AppUtils.getAppCurLang(mContext).equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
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

    @Override
    protected void initLang() {
        // In set mode the field cannot be edited, and when login info exists its account replaces
        // whatever text the field held.
        if (mbLoginSet) {
            tvTextTitle.setText(LangComm.getString("set_password"));
            etUserName.setEnabled(false);
            if (ResultDataLogin.userLoginInfoBean != null) {
                etUserName.setText(ResultDataLogin.userLoginInfoBean.getAccount());
            }
        } else {
            tvTextTitle.setText(LangComm.getString("forget_password"));
        }
        tvCountry.setText(LangComm.getString("country"));
        tvSelCountry.setText(LangComm.getString("please_choose"));
        etUserName.setHint(LangComm.getString("enter_phone_or_mail"));
        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        btnNext.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCountryActivity.newInstanceForResult(User2ForgotPwdActivity.this, REQUEST_COUNTRY);
            }
        });

        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick();
            }
        });

        //返回键
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Next goes through NoDoubleClickListener, so the work sits in onNoDoubleClick rather than
        // onClick.
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                onNextClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Country data is loaded first so that a default country can be chosen, and initSendSms
        // restarts the countdown if the static send time still leaves a positive limit.
        getCountryInfo();
        initSendSms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker hands back its choice through the static CountryComm.sSelCountryDto, not
        // through the Intent; a cancelled pick keeps the previous country.
        switch (requestCode) {
            case REQUEST_COUNTRY:
                if (resultCode == RESULT_OK) {
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;
            case REQUEST_USER_CHANG_PWD:
                if (resultCode == RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    //=======================国家代码信息==============================
    private void getCountryInfo() {
        // A non-empty cached list is reused, and otherwise the list is fetched in the current app
        // language.
        if (CountryComm.sAllCountryData != null && CountryComm.sAllCountryData.size() > 0) {
            setCoutryUI();
        } else {
            User2Biz.UserGetCountryList(AppUtils.getAppCurLang(mContext), new MyNetBack<List<CountryDTO>>() {
                @Override
                public boolean onFail(int errCode, String errMsg) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    HttpToast.ToastDefault(User2ForgotPwdActivity.this, errCode, errMsg);
                    return false;
                }

                @Override
                public void onSuccess(List<CountryDTO> datas) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    // dealDataFromService fills the static country caches, which lets setCoutryUI
                    // then fall back to the default country.
                    CountryComm.dealDataFromService(User2ForgotPwdActivity.this, datas);
                    setCoutryUI();
                }
            });
        }
    }

    private void setCoutryUI() {
        // An explicit choice wins over the default; when neither exists, the label keeps its
        // "please_choose" text and mSelCountry stays null.
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else {
            if (CountryComm.sWhereCountryDto != null) {
                mSelCountry = CountryComm.sWhereCountryDto;
                tvSelCountry.setText(mSelCountry.getTelShowCode());
            }
        }
    }
    //===============================================================

    //===========获取验证码相关功能==================================
    private boolean CaptchaCheckComm(String userName) {
        // A "@" in the input selects the email rules, and any other input is treated as a phone
        // number that needs a country. For example, a number typed before any country is chosen
        // fails with "please_choose_country".
        if (TextUtils.isEmpty(userName)) {
            AppToast.showWrong(this, LangComm.getString("enter_phone_or_mail"));
            return false;
        }
        if (userName.contains("@")) {
            if (!CheckComm.isEmail(userName)) {
                AppToast.showWrong(this, LangComm.getString("special_characters"));
                return false;
            }
        } else {
            if (mSelCountry == null) {
                AppToast.showWrong(this, LangComm.getString("please_choose_country"));
                return false;
            }
        }
        return true;
    }

    private void sendCaptcha(String userName) {
        // Emails are sent through User2Biz with the purpose "RESET_PWD" and the country's getCode,
        // or "" when there is none; phone numbers go through MobSendSms with getTelCode instead.
        if (userName.contains("@")) {
            String tel = "";
            if (mSelCountry != null) {
                tel = mSelCountry.getCode();
            }
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.UserSendCode(userName, tel, AppUtils.getAppCurLang(mContext), "RESET_PWD", new MyNetBack<Object>() {
                @Override
                public boolean onFail(int errCode, String errMsg) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    HttpToast.ToastDefault(User2ForgotPwdActivity.this, errCode, errMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object datas) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    captchaSendSuccess();
                }
            });
        } else {
            // The check runs again here because this method is reached later, from an asynchronous
            // callback.
            if (mSelCountry == null) {
                return;
            }
            onSmsSendClick(mSelCountry.getTelCode(), userName);
        }
    }

    private void onCaptchaClick() {
        // The trimmed text is validated and then checked for existence on the server, and a code
        // is sent only when the reply is exactly true; a null or false reply shows
        // "user_not_exist".
        String userNameStr = etUserName.getText().toString().trim();
        if (!CaptchaCheckComm(userNameStr)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserExist(userNameStr, new MyNetBack<Boolean>() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                HttpToast.ToastDefault(User2ForgotPwdActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Boolean datas) {
                mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                if (datas != null && datas) {
                    sendCaptcha(userNameStr);
                } else {
                    AppToast.showWrong(User2ForgotPwdActivity.this, LangComm.getString("user_not_exist"));
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    public void onSmsSendClick(String tel, String phone) {
        // An empty dial code or number returns before any progress dialog is shown, so nothing has
        // to be dismissed.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        try {
            String phoneNew = phone;
            // Removes a leading dial code from the number: tel "86" and phone "8613800000000" give
            // "13800000000", while a number without that prefix is sent as typed.
            if (phoneNew.startsWith(tel)) {
                phoneNew = phone.substring(tel.length());
            }
            mobSendSms.SendSmsByServer(this, tel, phoneNew, "ForgotPwd", new MyNetBack<Object>() {
                @Override
                public boolean onFail(int errCode, String errMsg) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    HttpToast.ToastDefault(User2ForgotPwdActivity.this, errCode, errMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object datas) {
                    mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                    captchaSendSuccess();
                }
            });
        } catch (Exception e) {
            // The progress shown above is dismissed here, so a thrown exception does not leave the
            // dialog on screen.
            mProgressDialog.dismiss(this);
            e.printStackTrace();
        }
    }

    /**
     * Each tick reads the remaining count from MobSendSms, shows it as "captcha_resend(n)", and
     * reposts itself one second later while n is above zero. A count of 2 shows (2), (1) and (0),
     * and at 0 the button is reset instead of reposting.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int mLimitInt = MobSendSms.getsmsSendLimitTimes();
            String mLimitStr = LangComm.getString("captcha_resend");
            mLimitStr = String.format(mLimitStr + "(%d)", mLimitInt);
            btnCaptcha.setText(mLimitStr);
            if (mLimitInt > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success"));
        // Stamping the static send time lets MobSendSms report the remaining limit, even to a
        // screen opened later.
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        initSendSms();
    }

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    private void initSendSms() {
        // A count of zero or below leaves the button as it is, with no countdown.
        int mLimit = MobSendSms.getsmsSendLimitTimes();
        if (mLimit > 0) {
            AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);
            // A delay of 0 still runs the first tick through the handler, so from then on every
            // label update follows the same reposting path.
            mHandle.postDelayed(runnable, 0);
        }
    }
    //===============================================================

    //==================立即修改相关功能=============================
    private boolean NextCheckComm(String userName, String captcha) {
        // Applies the same account and country rules as sending a code, and adds the check that a
        // code has been typed.
        if (!CaptchaCheckComm(userName)) {
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));
            return false;
        }
        return true;
    }

    private void onNextClick() {
        String userNameStr = etUserName.getText().toString().trim();
        String captchaStr = etCaptcha.getText().toString().trim();
        if (!NextCheckComm(userNameStr, captchaStr)) {
            return;
        }
        LoginFromCaptcha(userNameStr, captchaStr);
    }

    /**
     * Asks the server to verify the code for "RESET_PWD" with the country's getTelCode, or "" when
     * none is chosen. On success it opens the reset screen with the account, code and mode, and
     * the outcome comes back under REQUEST_USER_CHANG_PWD.
     */
    private void LoginFromCaptcha(final String userNameStr, final String captchaStr) {
        String tel = "";
        if (mSelCountry != null) {
            tel = mSelCountry.getTelCode();
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserVaildCode(userNameStr, tel, captchaStr, "RESET_PWD", new MyNetBack<Object>() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                HttpToast.ToastDefault(User2ForgotPwdActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object datas) {
                mProgressDialog.dismiss(User2ForgotPwdActivity.this);
                User2ResetPwdActivity.newInstanceForResult(User2ForgotPwdActivity.this, REQUEST_USER_CHANG_PWD, userNameStr, captchaStr, mbLoginSet);
            }
        });
    }
    //===============================================================

}
