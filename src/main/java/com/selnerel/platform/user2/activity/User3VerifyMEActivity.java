/*
 * Lets the user verify an account phone number or email by captcha, then opens
 * User3BindMEActivity. Intent extras pick mobile or email mode and may prefill a locked account
 * field; mobile mode also shows a country row, filled from a cached or fetched country list. The
 * captcha button validates the input, asks the server whether the account exists, then sends an
 * email code or an SMS and starts a one-second countdown on the button, driven by the static send
 * time in MobSendSms. Next validates again, submits the code, and on success opens the bind screen
 * after a 500 ms pause.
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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherBindMEActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

public class User3VerifyMEActivity extends BaseFatherBindMEActivity {
    /**
     * Request codes matched in onActivityResult; the country picker is started with
     * REQUEST_COUNTRY.
     */
    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_USER_CHANG_PWD = 12303;

    private final static String INTENT_EXTRA_USERNAME = "userName";
    private static final String INTENT_EXTRA_MOBILE_PHONE = "mbMobile";
    private static final String INTENT_EXTRA_PWD_EXIT = "pwdIsExit";


    private View layoutCountry;
    private TextView tvCountry;  //旁边显示，国家
    private TextView tvSelCountry; //选择国家后显示
    private EditText etUserName;
    private EditText etCaptcha;
    private View layoutCaptcha;
    private Button btnCaptcha;
    private Button btnNext;
    /**
     * Both flags come only from intent extras: mbMobile switches the title, hint and country row,
     * and pwdIsExit is passed on unchanged to User3BindMEActivity.
     */
    private boolean mbMobile = false;
    private boolean pwdIsExit = false;
    /**
     * Null until the user picks a country or setCoutryUI falls back to
     * CountryComm.sWhereCountryDto. Phone validation and SMS sending both refuse to run while it
     * is null.
     */
    private CountryDTO mSelCountry;

    private String userName = "";

    /**
     * Bound to the main looper because the countdown runnable changes btnCaptcha's text.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private MobSendSms mobSendSms = new MobSendSms();
    /**
     * Reads the remaining limit from MobSendSms on each tick rather than counting down itself.
     * With 3 left it shows the resend text plus "(3)" and reposts in 1000 ms; once the limit reads
     * 0 it shows "(0)" and then reBtnSmsSend restores the button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int sendTimeLimit = MobSendSms.getsmsSendLimitTimes();
            String btnText = String.format(LangComm.getString("captcha_resend") + "(%d)", sendTimeLimit);
            btnCaptcha.setText(btnText);
            if (sendTimeLimit > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    /**
     * Launches with startActivity, so no request code is attached here.
     */
    public static void newInstanceForResult(Activity act, String userName, boolean mbMobile, boolean pwdIsExit) {
        Intent in = new Intent(act, User3VerifyMEActivity.class);
        in.putExtra(INTENT_EXTRA_USERNAME, userName);
        in.putExtra(INTENT_EXTRA_MOBILE_PHONE, mbMobile);
        in.putExtra(INTENT_EXTRA_PWD_EXIT, pwdIsExit);
        act.startActivity(in);
    }


    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the runnable no longer touches btnCaptcha after the
        // screen is gone.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * initViews and initLang read userName and mbMobile, so these extras must be read before those
     * methods run. A missing boolean extra defaults to false, which means email mode.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user3_activity_verify);
        userName = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
        mbMobile = getIntent().getBooleanExtra(INTENT_EXTRA_MOBILE_PHONE, false);
        pwdIsExit = getIntent().getBooleanExtra(INTENT_EXTRA_PWD_EXIT, false);
    }

    @Override
    protected void initViews() {
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvSelCountry = (TextView) findViewById(R.id.tvSelCountry);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etCaptcha = (EditText) findViewById(R.id.etCaptcha);
        btnCaptcha = (Button) findViewById(R.id.btnCaptcha);
        btnNext = (Button) findViewById(R.id.btnNext);
        layoutCaptcha = findViewById(R.id.layoutCaptcha);
        layoutCountry = findViewById(R.id.layoutCountry);

        //匹配是否符合过滤要求
        if (AppUtils.isFilterUserNameEditText(userName)) {
            AppUtils.filterUserNameEditText(etUserName);
        }
        // A name passed in is shown greyed and disabled, so the account being verified can't be
        // edited.
        if (!AppUtils.IsNullString(userName)) { //如果传过来渲染用户信息
            etUserName.setText(userName);
            etUserName.setTextColor(mContext.getResources().getColor(R.color.app_text_gray1));
            etUserName.setEnabled(false);
        }
        hideInput(this);
    }

    /**
     * Chooses the normal size set only when the app language is exactly "zh" and the smaller set
     * for every other language.
     */
    private void initTextSize() {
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

    @Override
    protected void initLang() {
        // The country row is visible only in mobile mode, because only phone numbers need a
        // dialing code.
        if (mbMobile) {
            tvTextTitle.setText(LangComm.getString("verify_mobile"));
            etUserName.setHint(LangComm.getString("please_your_phone"));
            layoutCountry.setVisibility(View.VISIBLE);
        } else {
            tvTextTitle.setText(LangComm.getString("verify_email"));
            etUserName.setHint(LangComm.getString("input_email"));
            layoutCountry.setVisibility(View.GONE);
        }
        tvCountry.setText(LangComm.getString("country")); //刚进来显示国家
        tvSelCountry.setText(LangComm.getString("please_choose")); //点击后显示具体国家
        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        btnNext.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        // The picker reports back through onActivityResult with REQUEST_COUNTRY.
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCountryActivity.newInstanceForResult(User3VerifyMEActivity.this, REQUEST_COUNTRY);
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
        // initSendSms runs on every open, so a countdown still pending from the static send time
        // resumes here.
        getCountryInfo();
        initSendSms();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case REQUEST_COUNTRY: {
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen country is read from the static CountryComm.sSelCountryDto, not
                    // from the result intent.
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;
            }
            // A successful REQUEST_USER_CHANG_PWD result is passed up to this screen's caller, and
            // the screen closes.
            case REQUEST_USER_CHANG_PWD: {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    //===============================================代码实现Start==============================================
//  拿国家列表
    private void getCountryInfo() {
        // A non-empty cached list avoids the network call. An empty or null cache triggers a fetch
        // in the current app language.
        if (CountryComm.sAllCountryData != null && CountryComm.sAllCountryData.size() > 0) {
            setCoutryUI();
        } else {
            String lang = AppUtils.getAppCurLang(mContext);
            User2Biz.UserGetCountryList(lang, new MyNetBack<List<CountryDTO>>() {
                @Override
                public boolean onFail(int errorno, String strMsg) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    HttpToast.ToastDefault(User3VerifyMEActivity.this, errorno, strMsg);
                    return false;
                }

                @Override
                public void onSuccess(List<CountryDTO> data) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    // The fetched list goes to CountryComm first, so setCoutryUI can read
                    // sWhereCountryDto from it.
                    CountryComm.dealDataFromService(User3VerifyMEActivity.this, data);
                    setCoutryUI();
                }
            });
        }
    }

    private void setCoutryUI() {
        // An explicit user choice wins. Otherwise the default from CountryComm is adopted. If both
        // are null, the label keeps its "please_choose" text.
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else {
            if (CountryComm.sWhereCountryDto != null) {
                mSelCountry = CountryComm.sWhereCountryDto;
                tvSelCountry.setText(mSelCountry.getTelShowCode());
            }
        }
    }

    //    用户名检测，针对手机号和邮箱分别做处理
    private boolean CaptchaCheckComm(String _strUsr) {
        // Empty input shows a hint matching the mode and stops.
        if (TextUtils.isEmpty(_strUsr)) {
            if (mbMobile) {
                AppToast.showWrong(this, LangComm.getString("please_your_phone"));
            } else {
                AppToast.showWrong(this, LangComm.getString("input_email"));
            }
            return false;
        }

        // Only email mode with an "@" gets the email format check. Every other input, including
        // email-mode input without "@", must have a country selected instead.
        if (!mbMobile && _strUsr.contains("@")) {//邮箱检测
            if (!CheckComm.isEmail(_strUsr)) {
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

//    获取验证码
    private void sendCaptcha(String username) {
        // The send path is chosen by whether the input contains "@", not by mbMobile.
        if (username.contains("@")) {  //如果是邮箱
            String strCode = "";
            if (mSelCountry != null) {
                strCode = mSelCountry.getCode();
            }
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.UserGetEmailCode(username, "RELATION_ACCOUNT_EMAIL", AppUtils.getUserToken(mContext), new MyNetBack<Object>() {
                @Override
                public boolean onFail(int errorno, String strMsg) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    HttpToast.ToastDefault(User3VerifyMEActivity.this, errorno, strMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    captchaSendSuccess();
                }
            });
        } else {  //如果是手机
            // With no country no SMS is sent, and no progress dialog has been shown yet, so
            // nothing needs dismissing.
            if (mSelCountry == null) {
                return;
            }
            onSmsSendClick(mSelCountry.getTelCode(), username);
        }
    }

//  获取短信
    private void onCaptchaClick() {
        // Trimmed input is validated locally first, and nothing is sent until UserExist reports
        // true.
        String userNameStr = etUserName.getText().toString().trim();
        if (!CaptchaCheckComm(userNameStr)) {
            return;
        }

//        loading页面
        mProgressDialog.showProgress(LangComm.getString("loading"));

//        先查询该用户是否存在，存在就发验证码，不存在就弹出提示
        User2Biz.UserExist(userNameStr, new MyNetBack<Boolean>() {
            @Override
            public boolean onFail(int errorno, String strMsg) {
                mProgressDialog.dismiss(User3VerifyMEActivity.this);
                HttpToast.ToastDefault(User3VerifyMEActivity.this, errorno, strMsg);
                return false;
            }

            @Override
            public void onSuccess(Boolean bExist) {
                mProgressDialog.dismiss(User3VerifyMEActivity.this);
                // An account that doesn't exist gets a one-button warning dialog and no code is
                // sent.
                if (bExist) {
                    sendCaptcha(userNameStr);
                } else {
                    AppDialog.showOneButton(User3VerifyMEActivity.this, LangComm.getString("warn"),
                            LangComm.getString("user_not_exist"), LangComm.getString("confirm"), null);
                }
            }
        });
    }

    /**
     * 发送验证短信
     */
    public void onSmsSendClick(String country, String userName) {
        // An empty country code or number returns before the progress dialog is shown.
        if (TextUtils.isEmpty(country) || TextUtils.isEmpty(userName)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        try {
            // Strips a leading dialing code typed into the number, so country "44" with input
            // "44123" sends "123" with country "44".
            if (userName.startsWith(country))
                userName = userName.substring(country.length());

            // On success, captchaSendSuccess starts the resend countdown.
            mobSendSms.SendSmsByServer(this, country, userName, "VerifyME", new MyNetBack<Object>() {
                @Override
                public boolean onFail(int errorno, String strMsg) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    HttpToast.ToastDefault(User3VerifyMEActivity.this, errorno, strMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(User3VerifyMEActivity.this);
                    captchaSendSuccess();
                }
            });
        } catch (Exception e) {
            // A thrown exception would otherwise leave the progress dialog shown, so it is
            // dismissed here.
            mProgressDialog.dismiss(this);
            e.printStackTrace();
        }
    }

    private void captchaSendSuccess() {
        AppToast.show(User3VerifyMEActivity.this, LangComm.getString("captcha_get_success"));
        // Stores the send time in a static field, so the countdown is shared across instances and
        // outlives this screen.
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        // Starts the countdown now that the new send time is stored.
        initSendSms();
    }

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    private void initSendSms() {
        // Does nothing when no limit remains. Otherwise it sets the button's sending state and
        // posts the first tick with no delay.
        long sendTimeLimit = MobSendSms.getsmsSendLimitTimes();
        if (sendTimeLimit > 0) {
            AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);
            mHandle.postDelayed(runnable, 0);
        }
    }

    private boolean NextCheckComm(String _strUsr, String _strCaptcha) {
        // Next repeats every captcha-button check and adds the code-empty check.
        if (!CaptchaCheckComm(_strUsr)) {
            return false;
        }

        if (TextUtils.isEmpty(_strCaptcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));
            return false;
        }
        return true;
    }

//    校验，区分手机和邮箱的验证码
    private void onNextClick() {
        String strUsr = etUserName.getText().toString().trim();
        String strCaptcha = etCaptcha.getText().toString().trim();

        if (!NextCheckComm(strUsr, strCaptcha)) {
            return;
        }

        BindFromCaptcha(strUsr, strCaptcha);
    }

//    校验手机或邮箱验证码
    private void BindFromCaptcha(String userNameStr, String capCodeStr) {
        // Email codes have no country, so an empty string is sent when none is selected.
        String country = "";
        if (mSelCountry != null) {
            country = mSelCountry.getTelCode();
        }

        // The code type is chosen by "@" in the input, the same rule sendCaptcha uses to pick the
        // send path.
        String captchaType = userNameStr.contains("@") ? "RELATION_ACCOUNT_EMAIL" : "RELATION_ACCOUNT_MOBILE";
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserVaildCode(userNameStr, country, capCodeStr, captchaType, new MyNetBack<Object>() {
            @Override
            public boolean onFail(int errorno, String strMsg) {
                mProgressDialog.dismiss(User3VerifyMEActivity.this);
                HttpToast.ToastDefault(User3VerifyMEActivity.this, errorno, strMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("验证通过，下一步更换手机号或者邮箱");
                // The success state stays on screen for 500 ms before the dialog is dismissed and
                // the bind screen opens.
                mProgressDialog.showRightProgress(LangComm.getString("verify_success"));
                // A new main-looper handler is used here, so onDestroy's removeCallbacks on
                // mHandle doesn't cancel this post.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("验证通过");
                        mProgressDialog.dismiss(User3VerifyMEActivity.this);
                        User3BindMEActivity.newInstanceForResult(User3VerifyMEActivity.this, mbMobile, pwdIsExit);
                        // Backdates the shared send time to 120000 ms (two minutes) before now,
                        // after the bind screen has been launched.
                        MobSendSms.m_smsSendTime = System.currentTimeMillis() - 120000L; // 验证通过时，发送时间重置
                    }
                }, 500);
            }
        });
    }
}
