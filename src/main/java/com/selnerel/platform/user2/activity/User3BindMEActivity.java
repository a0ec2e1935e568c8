/*
 * Binds a phone number or an email address to the signed-in account, using a captcha, and can also
 * set a login password. The mode comes from two launch extras. Pressing the captcha button
 * validates the input and asks the server whether that account already exists. If it does not, it
 * sends either an email code or an SMS through the server, then drives a resend countdown on a
 * main-looper Handler. Pressing the bind button checks the captcha and, when the password section
 * is shown, both passwords. It then calls the mobile or email bind API with the user token. After
 * 500 ms it clears the tracked activities and stores the login name. Country data and the SMS send
 * time live in static fields shared with other screens.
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
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.widget.PwdNewEditText;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherBindMEActivity;
import com.selnerel.platform.utils.BindMEAppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

public class User3BindMEActivity extends BaseFatherBindMEActivity {

    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_USER_CHANG_PWD = 12303;

    private boolean mbMobile = false;
    private boolean pwdIsExit = false;

    private TextView tvCountry;
    private TextView tvSelCountry;
    private EditText etUserName;
    private EditText etCaptcha;
    private Button btnCaptcha;

    private PwdNewEditText etPassword1;
    private PwdNewEditText etPassword2;
    private Button btnNext;

    private View layoutCaptcha;
    private View layoutCountry;
    private View ll_pwdShow;

    private CountryDTO mSelCountry;

    /**
     * Launches the screen with the two extras read back in initCreate, under the same "mbMobile"
     * and "pwdIsExit" keys.
     */
    public static void newInstanceForResult(Activity context, boolean mbMobile, boolean pwdIsExit) {
        Intent intent = new Intent(context, User3BindMEActivity.class);
        intent.putExtra("mbMobile", mbMobile);
        intent.putExtra("pwdIsExit", pwdIsExit);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable cannot touch btnCaptcha after the
        // activity is gone.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user3_activity_bind);

        // Both extras default to false, so a launch without extras means email mode with the
        // password fields shown. initViews relies on pwdIsExit already being set here.
        mbMobile = getIntent().getBooleanExtra("mbMobile", false);
        pwdIsExit = getIntent().getBooleanExtra("pwdIsExit", false);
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
        ll_pwdShow = findViewById(R.id.ll_pwdShow);
        etPassword1 = findViewById(R.id.etPassword1);
        etPassword2 = findViewById(R.id.etPassword2);

        // The new-password section appears only when pwdIsExit is false. BindFromCaptcha validates
        // and sends those fields under the same condition.
        if (!pwdIsExit) {
            ll_pwdShow.setVisibility(View.VISIBLE);
        }else{
            ll_pwdShow.setVisibility(View.GONE);
        }

        AppUtils.filterUserNameEditText(etUserName);
        AppUtils.filterPassWordEditText(etPassword1);
        AppUtils.filterPassWordEditText(etPassword2);

        hideInput(this);
    }

    private void initTextSize() {
        if (AppUtils.getAppCurLang(mContext).equals("zh")) {
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            tvSelCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etPassword1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etPassword2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            btnCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
        } else {
            tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            tvSelCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            etUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            etCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            etPassword1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            etPassword2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            btnCaptcha.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
        }
    }

    @Override
    protected void initLang() {
        // mbMobile picks the title and hint, and also shows the country row only for phone
        // binding, since only phones need a dial code.
        if (mbMobile) {
            tvTextTitle.setText(LangComm.getString("bind_phone"));
            etUserName.setHint(LangComm.getString("please_your_phone"));
            layoutCountry.setVisibility(View.VISIBLE);
        } else {
            tvTextTitle.setText(LangComm.getString("bind_email"));
            etUserName.setHint(LangComm.getString("input_email"));
            layoutCountry.setVisibility(View.GONE);
        }
        tvCountry.setText(LangComm.getString("country"));
        tvSelCountry.setText(LangComm.getString("please_choose"));
        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        etPassword1.setHint(LangComm.getString("password_format"));
        etPassword2.setHint(LangComm.getString("password_format_again"));
        btnNext.setText(LangComm.getString("dev_binding"));
    }

    @Override
    protected void initListen() {

        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen country does not come back in the result intent. onActivityResult
                // reads it from CountryComm.sSelCountryDto.
                SelectCountryActivity.newInstanceForResult(User3BindMEActivity.this, REQUEST_COUNTRY);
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

        // Bind uses NoDoubleClickListener's onNoDoubleClick instead of a plain onClick, unlike the
        // other buttons.
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onNextClick();
            }
        });
    }
    @Override
    protected void initData() {
        // initSendSms runs on every open, so a countdown started on an earlier screen resumes
        // here. The start time is the static MobSendSms.m_smsSendTime.
        getCountryInfo();
        initSendSms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case REQUEST_COUNTRY:
                if (resultCode == RESULT_OK) {
                    // The selection is taken only on RESULT_OK, so a cancelled picker keeps the
                    // previous country.
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;
            case REQUEST_USER_CHANG_PWD:
                if (resultCode == RESULT_OK) {
                    // A successful result for this request code is passed on as RESULT_OK, and
                    // this screen finishes as well.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void getCountryInfo() {
        // The cached list is reused when it is non-empty. Otherwise the list is fetched in the
        // app's current language and handed to CountryComm.dealDataFromService before the label is
        // refreshed.
        if (CountryComm.sAllCountryData != null && CountryComm.sAllCountryData.size() > 0) {
            setCoutryUI();
        } else {
            String flag = AppUtils.getAppCurLang(mContext);
            User2Biz.UserGetCountryList(flag, new MyNetBack() {
                @Override
                public boolean onFail(int errorStatus, String message) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);

                    List<CountryDTO> returnData = (List<CountryDTO>) obj;
                    CountryComm.dealDataFromService(User3BindMEActivity.this, returnData);
                    setCoutryUI();

                }
            });
        }
    }

    private void setCoutryUI() {
        // The user's own pick wins. With none, CountryComm.sWhereCountryDto is adopted as the
        // selection. If both are null, the label keeps its "please_choose" text and mSelCountry
        // stays null.
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else {
            if (CountryComm.sWhereCountryDto != null) {
                mSelCountry = CountryComm.sWhereCountryDto;
                tvSelCountry.setText(mSelCountry.getTelShowCode());
            }
        }
    }

    private boolean CaptchaCheckComm(String inputName) {
        // The empty-input toast depends on the mode: the phone hint in mobile mode, the email hint
        // otherwise.
        if (TextUtils.isEmpty(inputName)) {
            if (mbMobile) {
                AppToast.showWrong(this, LangComm.getString("please_your_phone"));
            } else {
                AppToast.showWrong(this, LangComm.getString("input_email"));
            }
            return false;
        }

        // The email-format check runs only in email mode when the input contains "@". Every other
        // case, including email mode without "@", instead requires a selected country.
        if (!mbMobile && inputName.contains("@")) {
            if (!CheckComm.isEmail(inputName)) {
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

    private void sendCaptcha(String nickName) {
        // The branch is chosen by the input itself: any "@" sends an email code, otherwise an SMS.
        // The mbMobile flag plays no part here.
        if (nickName.contains("@")) {
            // 发送邮箱验证码
            String languagaName = mSelCountry == null ? "" : mSelCountry.getCode();
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // The email request is tagged "RELATION_ACCOUNT_EMAIL" and carries the stored user
            // token. Success runs the same captchaSendSuccess path as SMS.
            User2Biz.UserGetEmailCode(nickName, "RELATION_ACCOUNT_EMAIL", AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public boolean onFail(int errorStatus, String message) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    captchaSendSuccess();
                }
            });
        } else {
            // 发送短信
            if (mSelCountry == null) {
                return;
            }
            // The country's tel code is passed as the nation prefix. onSmsSendClick strips it from
            // the number if the user typed it too.
            onSmsSendClick(mSelCountry.getTelCode(), nickName);
        }
    }

    private void onCaptchaClick() {
        // The trimmed input is final because the anonymous callback below reuses it after the
        // server replies.
        final String inputNameStr = etUserName.getText().toString().trim();
        if (!CaptchaCheckComm(inputNameStr)) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));

        // The server reports whether the account already exists. A code is sent only when the
        // answer is false.
        User2Biz.UserExist(inputNameStr, new MyNetBack() {
            @Override
            public boolean onFail(int errorStatus, String message) {
                mProgressDialog.dismiss(User3BindMEActivity.this);
                HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(User3BindMEActivity.this);
                boolean flag = (boolean) obj;
                // An existing account gets a one-button warning, with the entered name filling all
                // three format slots. No code is sent and no countdown starts.
                if (flag) {
                    // 账户已存在
                    AppDialog.showOneButton(User3BindMEActivity.this, LangComm.getString("warn"),
                            String.format(LangComm.getString("bind_have_acount"), inputNameStr,
                                    inputNameStr, inputNameStr), LangComm.getString("confirm"), null);
                } else {
                    // 发送验证码
                    sendCaptcha(inputNameStr);
                }
            }
        });
    }

    /**
     * 发送短信
     */
    MobSendSms mobSendSms = new MobSendSms();

    /**
     * Does nothing when either the nation code or the phone is empty. In that case no progress
     * dialog is shown.
     */
    public void onSmsSendClick(String nation, String phone) {
        if (TextUtils.isEmpty(nation) || TextUtils.isEmpty(phone)) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        try {
            // Removes a typed country prefix. For example, nation "44" and phone "447700900123"
            // become "7700900123" before sending.
            if (phone.startsWith(nation)) {
                phone = phone.substring(nation.length());
            }
            // The SMS goes out through MobSendSms with the "BindME" tag. Both callbacks dismiss
            // the progress dialog, and success starts the resend countdown.
            mobSendSms.SendSmsByServer(this, nation, phone, "BindME", new MyNetBack() {
                @Override
                public boolean onFail(int errorStatus, String message) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    captchaSendSuccess();
                }
            });

        } catch (Exception ex) {
            // If building or sending the request throws synchronously, the dialog is closed here,
            // because neither callback will run.
            mProgressDialog.dismiss(this);
            ex.printStackTrace();
        }
    }

    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success"));
        // Stamps the shared static send time before starting the countdown, so later screens see
        // the same start time through initSendSms.
        MobSendSms.m_smsSendTime = System.currentTimeMillis();//短信发送时间
        initSendSms();
    }

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    private void initSendSms() {
        // The countdown starts only while MobSendSms.getsmsSendLimitTimes() is positive. The first
        // tick is posted with no delay, so the label updates at once.
        if (MobSendSms.getsmsSendLimitTimes() > 0) {
            AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);
            mHandle.postDelayed(runnable, 0);
        }
    }

    /**
     * The handler is bound to the main looper, so ticks run on the UI thread and may set button
     * text directly.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int temp = MobSendSms.getsmsSendLimitTimes();
            // The localized resend text gets the remaining count appended, for example a count of
            // 58 gives the "captcha_resend" text followed by "(58)".
            String strBtn = String.format(LangComm.getString("captcha_resend") + "(%d)", temp);
            btnCaptcha.setText(strBtn);
            // The runnable reposts itself every 1000 ms while the count is positive. At zero it
            // stops and restores the button through reBtnSmsSend.
            if (temp > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    private boolean NextCheckComm(String inputNameStr, String captcha) {
        // Bind validation repeats the captcha-button checks on the current input, so changing the
        // name after requesting a code is checked again.
        if (!CaptchaCheckComm(inputNameStr)) {
            return false;
        }

        if (TextUtils.isEmpty(captcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));
            return false;
        }

        return true;

    }

    private void onNextClick() {
        final String inputNameStr = etUserName.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();
        if (!NextCheckComm(inputNameStr, captcha)) {
            return;
        }

        BindFromCaptcha(inputNameStr, captcha);
    }

    /**
     * Rules, in order: both fields non-empty; length 6 to 24 inclusive, so 5 characters fail and
     * 24 pass; no spaces; CheckComm.isPwd must accept it; the two entries match; and the password
     * must differ from the saved login name. Each failure shows its own toast and stops at that
     * rule.
     */
    private boolean CheckPwd(String loginPwd, String resetPwd) {
        if (TextUtils.isEmpty(loginPwd) || TextUtils.isEmpty(resetPwd)) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }

        // Only the first entry is checked for length, spaces and characters. The equality check
        // below then covers the second entry.
        if (loginPwd.length() < 6 || loginPwd.length() > 24) {
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return false;
        }

        if (CheckComm.ContainSpace(loginPwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_contain_space"));
            return false;
        }

        if (!CheckComm.isPwd(loginPwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_special_characters"));
            return false;
        }

        if (!loginPwd.equals(resetPwd)) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }

        if (resetPwd.equals(UserComm.getLoginSharedPreName(this))) {
            AppToast.showWrong(this, LangComm.getString("pwd_equals_account"));
            return false;
        }

        return true;
    }

    private void BindFromCaptcha(final String inputNameStr, String captcha) {
        if (mbMobile) {
            // The nation stays empty when no country is selected. CaptchaCheckComm normally blocks
            // that case before this point.
            String nation = "";
            if (mSelCountry != null) {
                nation = mSelCountry.getTelCode();
            }

            final String finalPwd;
            // When pwdIsExit is true, an empty password is sent and no password rules apply. The
            // empty value also selects which login details are saved after success.
            if (!pwdIsExit) {
                finalPwd = etPassword1.getText().toString();
                if (!CheckPwd(finalPwd, etPassword2.getText().toString())) {
                    return;
                }
            }else{
                finalPwd = "";
            }

            mProgressDialog.showProgress(LangComm.getString("loading"));
            // The mobile bind sends the number, captcha, nation code, password, the
            // "RELATION_ACCOUNT_MOBILE" tag and the user token.
            User2Biz.mobileBind(inputNameStr, captcha, nation,finalPwd, "RELATION_ACCOUNT_MOBILE", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorStatus, String message) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));

                    // The success message stays up for 500 ms before the dialog closes and the
                    // tracked activities are cleared.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            AppLog.Loge("绑定成功");
                            mProgressDialog.dismiss(User3BindMEActivity.this);

                            BindMEAppUtils.getInstance().delAllActivity();
                            // With a new password, the name and password are saved together.
                            // Otherwise only the name is written under "SHARED_LOGIN_USER".
                            if(!AppUtils.IsNullString(finalPwd))
                            {
                                UserComm.saveLoginSharedPre(User3BindMEActivity.this, inputNameStr, finalPwd);
                            }
                            else
                            {
                                SharedPreUtil.putString(User3BindMEActivity.this, "SHARED_LOGIN_USER", inputNameStr);
                            }
                            // Sets the shared send time to 120000 ms (two minutes) in the past, so
                            // any screen that later reads MobSendSms.m_smsSendTime sees the last
                            // send as two minutes old.
                            MobSendSms.m_smsSendTime = System.currentTimeMillis() - 1000 * 60 * 2;
                        }
                    }, 500);
                }
            });

        } else {
            // The email path repeats the password rules and the empty-password case of the mobile
            // path. It sends no nation code.
            final String finalPwd;
            if (!pwdIsExit) {
                finalPwd = etPassword1.getText().toString();
                if (!CheckPwd(finalPwd, etPassword2.getText().toString())) {
                    return;
                }
            }else{
                finalPwd = "";
            }

            mProgressDialog.showProgress(LangComm.getString("loading"));
            // The email bind sends the address, captcha, password, the "RELATION_ACCOUNT_EMAIL"
            // tag and the user token.
            User2Biz.emailBind(inputNameStr, captcha, finalPwd, "RELATION_ACCOUNT_EMAIL", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorStatus, String message) {
                    mProgressDialog.dismiss(User3BindMEActivity.this);
                    HttpToast.ToastDefault(User3BindMEActivity.this, errorStatus, message);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));

                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            AppLog.Loge("绑定成功");
                            mProgressDialog.dismiss(User3BindMEActivity.this);

                            // Success handling matches the mobile path: a 500 ms delay, clearing
                            // the tracked activities, saving the login details and backdating the
                            // shared send time.
                            BindMEAppUtils.getInstance().delAllActivity();
                            if(!AppUtils.IsNullString(finalPwd))
                            {
                                UserComm.saveLoginSharedPre(User3BindMEActivity.this, inputNameStr, finalPwd);
                            }
                            else
                            {
                                SharedPreUtil.putString(User3BindMEActivity.this, "SHARED_LOGIN_USER", inputNameStr);
                            }
                            MobSendSms.m_smsSendTime = System.currentTimeMillis() - 1000 * 60 * 2;
                        }
                    }, 500);
                }
            });
        }
    }
}
