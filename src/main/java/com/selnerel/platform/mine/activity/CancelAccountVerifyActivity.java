/*
 * Verification page that must be passed before account deletion. The user name is prefilled from
 * the AuthBean nickname map and locked. The user requests a captcha, then enters it with the
 * password, and a successful server check opens CancelAccountOneActivity carrying both as extras.
 * A captcha request is checked locally, then the server confirms the user exists, then an email
 * code or an SMS is sent depending on whether the name contains "@". The resend cooldown lives in
 * MobSendSms's static send time, and runnable redraws btnCaptcha once per second on mHandle until
 * it reaches zero.
 */
package com.selnerel.platform.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.bean.AuthBean;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.activity.SelectCountryActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherBindMEActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 注销账号验证页
 */

public class CancelAccountVerifyActivity extends BaseFatherBindMEActivity {
    private TextView tvCountry;
    private TextView tvSelCountry;
    private EditText etUserName;
    private EditText etCaptcha;
    private EditText etPwd;
    private Button btnCaptcha;
    private Button btnNext;
    private View layoutCaptcha;
    private View layoutCountry;
    private TextView tvType;

    /**
     * Filled in initViews from the AuthBean; when it ends up non-empty the name field shows it and
     * is disabled.
     */
    private String userName = ""; //如果已经登陆过并且没有注销过了，那么将用户名设置过来，并且不能修改
    /**
     * Drives the captcha countdown; onDestroy removes its pending runnable.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private MobSendSms mobSendSms = new MobSendSms();
    private CountryDTO mSelCountry;

    private AuthBean mAuthBean;

    /**
     * Request codes checked in onActivityResult; a RESULT_OK for REQUEST_USER_CHANG_PWD passes
     * RESULT_OK back and closes this page.
     */
    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_USER_CHANG_PWD = 12303;

    /**
     * Puts the AuthBean under "mAuthBean", the key initCreate reads back.
     */
    public static void newInstanceForResult(Activity ctx, AuthBean authBean) {
        Intent intent = new Intent(ctx, CancelAccountVerifyActivity.class);
        intent.putExtra("mAuthBean", authBean);
        ctx.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending countdown stops runnable from reposting itself and touching
        // btnCaptcha after the activity is destroyed.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user3_activity_cancel_verify);
        // This is null when the starting intent has no "mAuthBean" extra; initViews checks for
        // that before reading the nickname map.
        mAuthBean = (AuthBean) getIntent().getSerializableExtra("mAuthBean");
    }

    @Override
    protected void initViews() {
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvSelCountry = (TextView) findViewById(R.id.tvSelCountry);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etCaptcha = (EditText) findViewById(R.id.etCaptcha);
        btnCaptcha = (Button) findViewById(R.id.btnCaptcha);
        btnNext = (Button) findViewById(R.id.btnNext);
        layoutCaptcha = findViewById(R.id.layoutCaptcha);
        layoutCountry = findViewById(R.id.layoutCountry);
        tvType = (TextView) findViewById(R.id.tvType);

        //过滤用户名输入框
        if (AppUtils.isFilterUserNameEditText(userName)) {
            AppUtils.filterUserNameEditText(etUserName);
        }
        // Mobile takes precedence over email. Example: an empty mobile and a set email give the
        // email; if both are empty the name is blank and the field stays editable.
        if (null != mAuthBean && null != mAuthBean.getNicknameMap()) {
            AuthBean.NicknameMap nicknameMap = mAuthBean.getNicknameMap();
            String mail = nicknameMap.getEmail();
            String phone = nicknameMap.getMobile();
            AppLog.Loge("获取用户的手机号码为：" + phone + "---邮箱为：" + mail);
            if (!AppUtils.IsNullString(phone)) {
                userName = phone;
            } else if (!AppUtils.IsNullString(mail)) {
                userName = mail;
            } else {
                userName = "";
            }
        }
        if (!AppUtils.IsNullString(userName)) {
            etUserName.setText(userName);
            etUserName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
            etUserName.setEnabled(false);
        }

        hideInput(this);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("cancelAccountTitle"));
        etUserName.setHint(LangComm.getString("enter_phone_or_mail"));
        etPwd.setHint(LangComm.getString("enter_password"));

        tvType.setText(LangComm.getString("pleaseVerifyUser"));
        // The country row is hidden here, so its picker can't be opened while it stays GONE;
        // mSelCountry then comes from setCoutryUI's fallback.
        layoutCountry.setVisibility(View.GONE);
        tvCountry.setText(LangComm.getString("country"));
        tvSelCountry.setText(LangComm.getString("please_choose"));

        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        btnNext.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCountryActivity.newInstanceForResult(CancelAccountVerifyActivity.this, REQUEST_COUNTRY);
            }
        });

        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick();
            }
        });

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onNextClick();
            }
        });
    }

    @Override
    protected void initData() {
        // Restarts the countdown if a code was sent recently, for example when the page is
        // reopened within the cooldown.
        getCountryInfo();
        initSendSms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY:
                if (resultCode == RESULT_OK) {
                    // The picked country is read from the static CountryComm.sSelCountryDto, not
                    // from the returned intent.
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;

            case REQUEST_USER_CHANG_PWD:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void getCountryInfo() {
        // A cached country list skips the request and goes straight to setCoutryUI.
        if (null != CountryComm.sAllCountryData && CountryComm.sAllCountryData.size() > 0) {
            setCoutryUI();
            return;
        }

        User2Biz.UserGetCountryList(AppUtils.getAppCurLang(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String resultInfo) {
                        mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                        HttpToast.ToastDefault(CancelAccountVerifyActivity.this, code, resultInfo);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                        List countries = (List) object;
                        // After dealDataFromService processes the list, setCoutryUI reads
                        // CountryComm's static fields again.
                        CountryComm.dealDataFromService(CancelAccountVerifyActivity.this, countries);
                        setCoutryUI();
                    }
                });
    }

    /**
     * An explicit selection wins; otherwise sWhereCountryDto is adopted as the selection. If both
     * are null, the label keeps its "please_choose" text.
     */
    private void setCoutryUI() {
        if (null != mSelCountry) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else if (null != CountryComm.sWhereCountryDto) {
            mSelCountry = CountryComm.sWhereCountryDto;
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        }
    }

    private boolean CaptchaCheckComm(String userName) {
        if (TextUtils.isEmpty(userName)) {
            AppToast.showWrong(this, LangComm.getString("enter_phone_or_mail"));
            return false;
        }
        if (userName.contains("@")) {
            if (!CheckComm.isEmail(userName)) {
                AppToast.showWrong(this, LangComm.getString("special_characters"));
                return false;
            }
        } else if (null == mSelCountry) {
            AppToast.showWrong(this, LangComm.getString("please_choose_country"));
            return false;
        }

        return true;
    }

    /**
     * Email names request an email code with the user token and "DELETE_ACCOUNT". Phone names go
     * through onSmsSendClick with the country's tel code, and nothing is sent when no country is
     * set.
     */
    private void sendCaptcha(String userName) {
        if (userName.contains("@")) {
            if (null != mSelCountry) {
                mSelCountry.getCode();
            }
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.UserGetEmailCode(userName, "DELETE_ACCOUNT", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String resultInfo) {
                    mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                    HttpToast.ToastDefault(CancelAccountVerifyActivity.this, code, resultInfo);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                    captchaSendSuccess();
                }
            });
        } else if (null != mSelCountry) {
            onSmsSendClick(mSelCountry.getTelCode(), userName);
        }
    }

    private void onCaptchaClick() {
        final String userName = etUserName.getText().toString().trim();
        if (!CaptchaCheckComm(userName)) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The server existence check comes first; a false result shows a warning dialog and no
        // code is sent.
        User2Biz.UserExist(userName, new MyNetBack() {
            @Override
            public boolean onFail(int code, String resultInfo) {
                mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                HttpToast.ToastDefault(CancelAccountVerifyActivity.this, code, resultInfo);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                // The success object is unboxed as a Boolean, so it must be a non-null Boolean.
                boolean isExist = (boolean) object;
                if (isExist) {
                    sendCaptcha(userName);
                } else {
                    AppDialog.showOneButton(CancelAccountVerifyActivity.this, LangComm.getString("warn"), LangComm.getString("user_not_exist"), LangComm.getString("confirm"), null);
                }
            }
        });
    }

    /**
     * Each tick reads the remaining seconds and shows them after "captcha_resend", e.g. "(42)". It
     * reposts itself after 1000 ms while seconds remain, and at zero restores the button through
     * reBtnSmsSend.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int sec = MobSendSms.getsmsSendLimitTimes();
            String title = String.format(LangComm.getString("captcha_resend") + "(%d)", sec);
            btnCaptcha.setText(title);

            if (sec > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    public void onSmsSendClick(String phoneCode, String userName) {
        // Returns before any progress dialog is shown, so an empty code or number leaves no dialog
        // open.
        if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(userName)) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));

        try {
            //去掉开头的国际电话区号
            if (userName.startsWith(phoneCode)) {
                userName = userName.substring(phoneCode.length());
            }

            mobSendSms.SendSmsByServer(this, phoneCode, userName, "CancelAccout", new MyNetBack() {
                @Override
                public boolean onFail(int code, String resultInfo) {
                    mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                    HttpToast.ToastDefault(CancelAccountVerifyActivity.this, code, resultInfo);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                    captchaSendSuccess();
                }
            });
        } catch (Exception e) {
            mProgressDialog.dismiss(this);
            e.printStackTrace();
        }

    }

    /**
     * The send time stored in the static MobSendSms.m_smsSendTime is what getsmsSendLimitTimes
     * counts from, so the cooldown is shared with every page that reads it.
     */
    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success"));
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        initSendSms();
    }

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    /**
     * With no seconds left the button is left as is; otherwise it is put in its sending state and
     * the countdown starts immediately.
     */
    private void initSendSms() {
        int sec = MobSendSms.getsmsSendLimitTimes();
        if (sec <= 0) return;

        AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);
        mHandle.postDelayed(runnable, 0);
    }

    /**
     * Reuses the captcha-request checks, so Next also needs a valid email, or a phone name with a
     * country, before the captcha is checked.
     */
    private boolean NextCheckComm(String userName, String captcha) {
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
        final String userName = etUserName.getText().toString().trim();
        final String captcha = etCaptcha.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        if (!NextCheckComm(userName, captcha)) {
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return;
        }

        // Length is taken after trimming, and 6 to 24 characters inclusive pass. For example,
        // "abc12" (5) is rejected and a 24-character password is accepted.
        int pwd_len = pwd.length();
        if (pwd_len < 6 || pwd_len > 24) {
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return;
        }
        VerifyFromCaptcha(userName, pwd, captcha);
    }

    private void VerifyFromCaptcha(final String userName, final String passwordStr, final String captchaStr) {
        if (null != mSelCountry) {
            mSelCountry.getTelCode();
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Only the password and captcha go to the server with "DELETE_ACCOUNT"; the user name was
        // used only in local validation.
        User2Biz.UserCancelAccountVerify(mContext, "DELETE_ACCOUNT", passwordStr, captchaStr, new MyNetBack() {
            @Override
            public boolean onFail(int code, String resultInfo) {
                mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                HttpToast.ToastDefault(CancelAccountVerifyActivity.this, code, resultInfo);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("验证通过，下一步更换手机号或者邮箱");
                // The success indicator stays 500 ms before the next page opens; this page is not
                // finished, so back returns to it.
                mProgressDialog.showRightProgress(LangComm.getString("verify_success"));
                //延时跳转
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("验证通过");
                        mProgressDialog.dismiss(CancelAccountVerifyActivity.this);
                        Intent intent = new Intent(CancelAccountVerifyActivity.this, CancelAccountOneActivity.class);
                        // These extra keys are the ones CancelAccountTwoActivity reads in
                        // onCreate.
                        intent.putExtra("password",passwordStr);
                        intent.putExtra("vaildCode",captchaStr);
                        startActivity(intent);

                        //短信验证成功后，设置发送时间多2分钟，这样下次获取验证码直接可以发送
                        MobSendSms.m_smsSendTime = System.currentTimeMillis() - 2 * 60 * 1000;
                    }
                }, 500);
            }
        });
    }
}
