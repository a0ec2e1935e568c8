/*
 * Drives a registration screen that can switch between phone sign-up (country, phone number and
 * SMS captcha) and email sign-up (email, password and confirmation), with the field `registerWay`
 * choosing which layout and which submit path are active. The base activity's hooks build the
 * views, apply language-dependent text and the starting mode, load country data and attach
 * listeners. Phone sign-up checks that the number is not taken, sends a captcha, verifies it, then
 * hands off to a set-password screen. Email sign-up registers directly, stores the returned tokens
 * and opens an email-verification screen. Both follow-up screens use the same request code, and an
 * OK result from either finishes this activity with OK.
 */
package com.selnerel.platform.user2.activity;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.CheckComm;
import com.selnerel.platform.base.com.CountryComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.mine.MessageUtils;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 注册页面
 */
public class User3RegisterNewActivity extends BaseAddRegisterActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tvRegisterType;
    private View layoutCountry;
    private TextView tvCountry;
    private TextView tvSelCountry;
    private View ll_UserName;
    private TextView tvPrivacy;
    private TextView tvAgreePrivacy;
    private TextView tvAnd;
    private TextView tvUseragreement;
    private EditText etUserName;
    private View ll_Pwd;
    private EditText etPwd;
    private View ll_ConfirmPwd;
    private EditText etConfirmPwd;
    private Button btnRegist;
    private View layoutCaptcha;
    private EditText etCaptcha;
    private Button btnCaptcha;
    private TextView tvSelectRegisterWay;
    //手机注册时，显示一条分界线
    private View v_passLabel;
    /**
     * Tapping this icon flips the stored privacy-agreement flag, and the privacy dialog's agree
     * button clicks it from code, so the saved flag and the icon stay in step.
     */
    private ImageView iv_select;
    //false:邮箱注册;true:手机号注册
    private boolean registerWay = false;
    //输入的手机号
    private String userPhoneTemp = "";
    //输入的邮箱号
    private String userEmailTemp = "";
    /**
     * Request code for the country picker; its result is read in onActivityResult from a static
     * field in CountryComm, not from the returned Intent.
     */
    private static final int REQUEST_COUNTRY = 12301;
    /**
     * Request code used both for the phone set-password screen and the email verification screen,
     * so an OK from either one ends up in the same branch of onActivityResult.
     */
    private static final int REQUEST_SET_EMAIL = 12401;
    /**
     * Country used for the phone dial code and the saved country code; it stays null until the
     * picker returns or setCoutryUI falls back to the detected country, and the phone path refuses
     * to continue while it is null.
     */
    private CountryDTO mSelCountry;

    //隐私协议的点击事件
    View.OnClickListener privateSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Inverts the persisted flag and then redraws the icon from the stored value, so the
            // icon always shows what was saved rather than a separate in-memory state.
            if (MessageUtils.getPrivateSelect(mContext))
                MessageUtils.savePrivateSelect(mContext, false);
            else
                MessageUtils.savePrivateSelect(mContext, true);
            privateSelect();
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user3_activity_register);
        // Clears the agreement flag every time the screen is created, so the user has to tick the
        // box again on each visit even if it was ticked earlier.
        MessageUtils.savePrivateSelect(mContext, false);
    }

    @Override
    protected void initViews() {
        tv_title = findViewById(R.id.tv_title);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(backClickListener);
        tvRegisterType = findViewById(R.id.tvRegisterType);
        layoutCountry = findViewById(R.id.layoutCountry);
        tvCountry = findViewById(R.id.tvCountry);
        tvSelCountry = findViewById(R.id.tvSelCountry);
        ll_UserName = findViewById(R.id.ll_UserName);
        etUserName = findViewById(R.id.etUserName);
        ll_Pwd = findViewById(R.id.ll_Pwd);
        etPwd = findViewById(R.id.etPwd);
        ll_ConfirmPwd = findViewById(R.id.ll_ConfirmPwd);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAgreePrivacy = findViewById(R.id.tvAgreePrivacy);
        tvAnd = findViewById(R.id.tvAnd);
        tvUseragreement = findViewById(R.id.tvUseragreement);
        if ("zh".equals(AppUtils.getAppCurLang(mContext)))//中文
            tvAgreePrivacy.setVisibility(View.VISIBLE);
        else
            tvAgreePrivacy.setVisibility(View.GONE);

        // The "and" text and user-agreement link need both a "zh" language and a build channel
        // other than "google"; if either condition fails, only the privacy-policy link stays
        // visible.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) && !ManifestUtil.getChannel(mContext).equals("google")) {
            // 中文且非谷歌商店的包
            tvAnd.setVisibility(View.VISIBLE);
            tvUseragreement.setVisibility(View.VISIBLE);
        } else {
            tvAnd.setVisibility(View.GONE);
            tvUseragreement.setVisibility(View.GONE);
        }
        btnRegist = findViewById(R.id.btnRegist);
        layoutCaptcha = findViewById(R.id.layoutCaptcha);
        etCaptcha = findViewById(R.id.etCaptcha);
        btnCaptcha = findViewById(R.id.btnCaptcha);
        tvSelectRegisterWay = findViewById(R.id.tvSelectRegisterWay);
        v_passLabel = findViewById(R.id.v_passLabel);
        iv_select = findViewById(R.id.iv_select);
        iv_select.setOnClickListener(privateSelectClickListener);
        // Draws the icon from the flag that initCreate has just reset, so the screen opens with
        // the unchecked image.
        privateSelect();
        // Applies the input filters from AppUtils to the account field and to both password
        // fields.
        AppUtils.filterUserNameEditText(etUserName);
        AppUtils.filterPassWordEditText(etPwd);
        AppUtils.filterPassWordEditText(etConfirmPwd);
    }

    //隐私政策选择的图标切换
    private void privateSelect() {
        if (MessageUtils.getPrivateSelect(mContext)) {
            iv_select.setImageResource(R.drawable.iv_private_select);
        } else {
            iv_select.setImageResource(R.drawable.iv_private_unselect);
        }
    }

    // 根据当前语言环境初始化字体大小
    private void initTextSize() {
        // Picks larger dimension resources for Chinese and smaller ones for any other language;
        // the values are read in pixels, so COMPLEX_UNIT_PX stops them from being scaled a second
        // time.
        if (AppUtils.getAppCurLang(mContext).equals("zh")) {
            tvCountry.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 国家
            tvSelCountry.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));
            etUserName.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 用户名
            etPwd.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 密码
            etConfirmPwd.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 确认密码
            etCaptcha.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 验证码
            btnCaptcha.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));
            btnRegist.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textNormal));// 注册
            tvSelectRegisterWay.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 切换注册方式
        } else {
            tvCountry.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));// 国家
            tvSelCountry.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            etUserName.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 用户名
            etPwd.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 密码
            etConfirmPwd.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 确认密码
            etCaptcha.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 验证码
            btnCaptcha.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));
            btnRegist.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall1));// 注册
            tvSelectRegisterWay.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textSmall2));// 切换注册方式
        }

    }

    /**
     * Sets the localized texts, then settles the starting mode in two stages: initRegisterWay sets
     * a default from the language, and if an Intent is present its "registerWay" extra overrides
     * it and userRegisterWay is called again. Because userRegisterWay flips the flag, the extra
     * means the opposite of the final mode: false pre-fills "mobile" and ends in phone mode, while
     * true pre-fills "email" and ends in email mode.
     */
    @Override
    protected void initLang() {
        //标题
        tv_title.setText(LangComm.getString("register"));
        //选择国家
        tvCountry.setText(LangComm.getString("country"));
        //未选国家时的提示
        tvSelCountry.setText(LangComm.getString("please_choose"));
        //输入手机号时提示的hint
        etUserName.setHint(LangComm.getString("please_your_phone"));
        //密码
        etPwd.setHint(LangComm.getString("input_pwd_confirm"));
        //确认密码
        etConfirmPwd.setHint(LangComm.getString("input_pwd_confirm_again"));
        //请输入验证码
        etCaptcha.setHint(LangComm.getString("enter_captcha"));
        //获取验证码(默认第一步)
        btnCaptcha.setText(LangComm.getString("get_captcha"));
        //隐私协议
        tvPrivacy.setText(LangComm.getString("privacy_policy"));
        //协议
        tvAnd.setText(LangComm.getString("And"));
        tvUseragreement.setText(LangComm.getString("Useragreement"));
        tvAgreePrivacy.setText(LangComm.getString("login_regist_argee_agreement"));

        //注册(默认为下一步，如果为邮箱注册，则按钮展示注册并登录)
        btnRegist.setText(LangComm.getString("register"));
        //根据语言初始化注册方式
        initRegisterWay();
        //获取传值
        if (getIntent() != null) {
            // With no extra the default is false, so once the flip below runs the screen lands in
            // phone mode whatever language default was chosen just before.
            registerWay = getIntent().getBooleanExtra("registerWay", false);
            if (!registerWay) {
                //随后切换为手机号注册
                String mobile = getIntent().getStringExtra("mobile");
                if (!AppUtils.IsNullString(mobile)) {
                    etUserName.setText(mobile);
                    userPhoneTemp = mobile;
                }
            } else {
                //随后切换为邮箱注册
                String email = getIntent().getStringExtra("email");
                if (!AppUtils.IsNullString(email)) {
                    etUserName.setText(email);
                    userEmailTemp = email;
                }
            }
            // The watcher is attached only after the pre-fill above, so the pre-filled value is
            // stored directly in the matching temp field instead of through the watcher.
            etUserName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stores the text in the temp field of the current mode, so each mode keeps
                    // its own last input when the user switches back and forth; an empty field
                    // stores "".
                    String str = etUserName.getText().toString();
                    if (registerWay) {
                        //手机号注册，手动输入时记录手机号，避免切换的时候，输入内容会被清空
                        if (!AppUtils.IsNullString(str)) {
                            userPhoneTemp = str;
                        } else {
                            userPhoneTemp = "";
                        }
                        AppLog.Loge("手机号码记录：" + userPhoneTemp);
                    } else {
                        //邮箱号注册，手动输入时记录邮箱，避免切换的时候，输入内容会被清空
                        if (!AppUtils.IsNullString(str)) {
                            userEmailTemp = str;
                        } else {
                            userEmailTemp = "";
                        }
                        AppLog.Loge("邮箱记录：" + userEmailTemp);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            //根据传参的值，进行初始化
            userRegisterWay();
        }
    }

    @Override
    protected void initData() {
        // Loads country data once views and language are ready, which gives mSelCountry a default
        // before the user makes a choice.
        getCountryInfo();
    }

    @Override
    protected void initListen() {
        //隐私政策系统
        tvPrivacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the shared web view with a localized title and the privacy-policy URL from
                // AppUtils; NoDoubleClickListener keeps a quick double tap from opening two pages.
                Intent mIntent2 = new Intent(User3RegisterNewActivity.this, WebViewActivity.class);
                mIntent2.putExtra("title", LangComm.getString("privacy_policy"));
                mIntent2.putExtra("html", AppUtils.getUserPrvacyUrlStr(mContext));
                startActivity(mIntent2);
            }
        });
        //用户协议
        tvUseragreement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent mIntent2 = new Intent(User3RegisterNewActivity.this, WebViewActivity.class);
                mIntent2.putExtra("title", LangComm.getString("Useragreement"));
                mIntent2.putExtra("html", AppUtils.getUserAgreementUrlStr(mContext));
                startActivity(mIntent2);
            }
        });
        //选择国家的列表
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked country comes back through onActivityResult with REQUEST_COUNTRY.
                SelectCountryActivity.newInstanceForResult(User3RegisterNewActivity.this, REQUEST_COUNTRY);
            }
        });
        //注册
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here false means email mode, so the email path registers at once, while phone
                // mode verifies the captcha first and moves on to another screen.
                if (!registerWay) {
                    AppLog.Loge("点击邮箱，注册并登录");
                    //邮箱
                    onRegisterClick();
                } else {
                    AppLog.Loge("点击手机号注册");
                    String username = etUserName.getText().toString().trim();
                    String captcha = etCaptcha.getText().toString().trim();
                    registerFromCaptcha(username, captcha);
                }

            }
        });
        //获取验证码
        btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick();
            }
        });
        //手机号注册和邮箱注册的切换
        tvSelectRegisterWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two modes, because userRegisterWay toggles
                // registerWay instead of setting a given value.
                userRegisterWay();
            }
        });

    }

    /**
     * 注册方式的切换（手机号or邮箱）
     */
    private void userRegisterWay() {
        // Reads the current mode and switches to the other one: email (false) becomes phone with
        // the captcha row and no password rows, phone (true) becomes email with password rows and
        // no captcha row. The country row is shown in both modes. The account field is then
        // refilled from the new mode's temp value, or cleared when that value is empty.
        if (!registerWay) {
            //手机号注册
            layoutCountry.setVisibility(View.VISIBLE);
            ll_UserName.setVisibility(View.VISIBLE);
            layoutCaptcha.setVisibility(View.VISIBLE);
            v_passLabel.setVisibility(View.VISIBLE);
            ll_Pwd.setVisibility(View.GONE);
            ll_ConfirmPwd.setVisibility(View.GONE);
            tvRegisterType.setText(LangComm.getString("mobile_register"));
            tvSelectRegisterWay.setText(LangComm.getString("email_register"));
            // The flag is changed before setText below on purpose: the text watcher reads
            // registerWay, so the restored text is stored in the new mode's temp field and does
            // not overwrite the old mode's value.
            registerWay = true;
            // A phone input type brings up the dial-pad keyboard; email mode sets a text
            // email-address type in its place.
            etUserName.setInputType(InputType.TYPE_CLASS_PHONE);
            etUserName.setHint(LangComm.getString("please_your_phone"));
            btnRegist.setText(LangComm.getString("next"));//按钮显示下一步
            if (!AppUtils.IsNullString(userPhoneTemp)) {//有之前记录的电话号码
                etUserName.setText(userPhoneTemp);
                // Moves the cursor to the end of the restored text, so typing goes on from where
                // it stopped.
                etUserName.setSelection(userPhoneTemp.length());
            } else {//清空输入框
                etUserName.setText("");
            }
        } else {
            //邮箱号注册
            layoutCountry.setVisibility(View.VISIBLE);
            ll_UserName.setVisibility(View.VISIBLE);
            layoutCaptcha.setVisibility(View.GONE);
            v_passLabel.setVisibility(View.GONE);
            ll_Pwd.setVisibility(View.VISIBLE);
            ll_ConfirmPwd.setVisibility(View.VISIBLE);
            tvRegisterType.setText(LangComm.getString("email_register"));
            tvSelectRegisterWay.setText(LangComm.getString("mobile_register"));
            registerWay = false;
            etUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etUserName.setHint(LangComm.getString("input_email"));
            btnRegist.setText(LangComm.getString("RegisterAndLogin"));//按钮显示注册并登录
            if (!AppUtils.IsNullString(userEmailTemp)) {//有之前记录的邮箱号
                etUserName.setText(userEmailTemp);
                etUserName.setSelection(userEmailTemp.length());
            } else {//清空输入框
                etUserName.setText("");
            }

        }
    }

    /**
     * 手机号注册
     *
     * @param username 手机号吗
     * @param captcha  验证码
     */
    private void registerFromCaptcha(String username, String captcha) {
        //检查传入的数据是否符合规定
        if (!RegisterCheckComm(username, captcha)) {
            // The check has already shown a toast explaining why it failed.
            return;
        }
        // The soft keyboard is hidden before the privacy dialog or the progress dialog appears.
        hideInput(this);
        //隐私协议拦截
        if (!MessageUtils.getPrivateSelect(mContext)) {
            // If the agreement flag is off, a dialog asks for consent. The refuse button has no
            // listener, and the agree button ticks the box through the icon's click handler.
            AppDialog.showPrivatePolicyButton(mContext, LangComm.getString("warn"), LangComm.getString("pleaseAgreePrivatePolicy"),
                    LangComm.getString("Private_refuse"), LangComm.getString("Private_agree"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Because this handler only runs while the flag is off, the toggle in
                            // privateSelectClickListener always turns it on here and redraws the
                            // icon.
                            iv_select.callOnClick();
                        }
                    });

            // Agreeing does not continue the registration; the user has to tap the register button
            // again.
            return;
        }
        String countryCode = "";
        if (mSelCountry != null) {
            countryCode = mSelCountry.getTelCode();
        }
        // Copied into an effectively final local so the anonymous callback below can capture it.
        String finalCountryCode = countryCode;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // RegisterCheckComm has already rejected a null mSelCountry, so this dereference is only
        // reached with a country selected.
        String ctyCode = mSelCountry.getCode();
        // Sends the phone number, dial code, typed captcha and a purpose string to the server for
        // checking; the progress dialog is closed on both failure and success.
        User2Biz.UserVaildCode(username, finalCountryCode, captcha, "RESET_PWD", new MyNetBack() {
            @Override
            public boolean onFail(int ret, String resp) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                HttpToast.ToastDefault(User3RegisterNewActivity.this, ret, resp);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                AppLog.Loge("验证码，校验通过，下一步");
                // On success the number, dial code and country code move on to the set-password
                // screen; the account is not created at this step.
                User3SetPwdByRegisterActivity.newInstanceForResult(User3RegisterNewActivity.this,
                        username, finalCountryCode, ctyCode, REQUEST_SET_EMAIL);
            }
        });

    }

    /**
     * 手机号注册时信息判断
     */
    private boolean RegisterCheckComm(String username, String captcha) {
        // Checks only that a country is selected and that a captcha was typed; the phone number
        // itself is not checked again at this point.
        if (mSelCountry == null) {
            AppToast.showWrong(this, LangComm.getString("please_choose_country"));
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));
            return false;
        }
        return true;
    }

    /**
     * 判断注册方式
     */
    private void initRegisterWay() {
        //英文的情况，默认用邮箱注册
        if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
            // Stores the opposite of the wanted default because userRegisterWay flips it: "zh"
            // stores false and ends in phone mode, and any other language stores true and ends in
            // email mode.
            registerWay = false;
        } else {
            registerWay = true;
        }
        userRegisterWay();
    }

    /**
     * 手机号，获取验证码
     */
    private void onCaptchaClick() {
        // Validates the typed number, asks the server whether the account already exists, and
        // sends a captcha only when it does not.
        String username = etUserName.getText().toString().trim();
        if (!CaptchaCheckComm(username)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserExist(username, new MyNetBack() {
            @Override
            public boolean onFail(int ret, String resp) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                HttpToast.ToastDefault(User3RegisterNewActivity.this, ret, resp);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                // The callback returns a boolean in data here; true shows the "account exists"
                // message and no SMS is sent.
                boolean exist = (boolean) data;
                if (exist) {
                    //账号已存在
                    AppToast.showWrong(User3RegisterNewActivity.this, LangComm.getString("http_error_3003"));
                } else {
                    //验证码发送
                    sendCaptcha(username);
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param username 电话
     */
    private void sendCaptcha(String username) {
        // With no country there is no dial code, so the request stops here without any message.
        if (mSelCountry == null) {
            return;
        }
        // 调用后台接口
        onSmsSendClick(mSelCountry.getTelCode(), username);
    }

    /**
     * 手机号注册，获取验证码验证
     */
    private boolean CaptchaCheckComm(String username) {
        // An empty field shows the phone or email prompt that fits the current mode.
        if (TextUtils.isEmpty(username)) {
            if (registerWay) {
                AppToast.showWrong(this, LangComm.getString("please_your_phone"));
            } else {
                AppToast.showWrong(this, LangComm.getString("input_email"));
            }
            return false;
        }
        // Input containing "@" must pass the email-format check; any other input is accepted as it
        // is.
        if (username.contains("@")) {
            if (!CheckComm.isEmail(username)) {
                AppToast.showWrong(this, LangComm.getString("special_characters"));
                return false;
            }
        }
        return true;
    }


    public void onSmsSendClick(final String code, final String phone) {
        // Both the dial code and the number must be non-empty, and nothing is sent otherwise.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        try {
            String p = phone;
            // Removes the dial code if the number already starts with it; for example, code "86"
            // with input "86123" sends "123", while "123" is sent unchanged.
            if (phone.startsWith(code)) {
                // 去掉编码
                p = phone.substring(code.length());
            }
            mobSendSms.SendSmsByServer(User3RegisterNewActivity.this,
                    code, p, "Register", new MyNetBack() {
                        @Override
                        public boolean onFail(int ret, String resp) {
                            mProgressDialog.dismiss(User3RegisterNewActivity.this);
                            HttpToast.ToastDefault(User3RegisterNewActivity.this, ret, resp);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object data) {
                            mProgressDialog.dismiss(User3RegisterNewActivity.this);
                            captchaSendSuccess();
                        }
                    });
        } catch (Exception e) {
            // A synchronous exception while starting the send closes the progress dialog so the
            // screen is not left blocked.
            mProgressDialog.dismiss(User3RegisterNewActivity.this);
            e.printStackTrace();
        }
    }

    //验证码发送成功之后
    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success"));
        // Records the send time in the static field on MobSendSms, which keeps it across screens;
        // LoginSuccess moves the same field back in time.
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        initSendSms();
    }

    /**
     * Hands btnCaptcha back to AppUtils to reset it once the countdown reaches zero.
     */
    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, btnCaptcha);
    }

    private void initSendSms() {
        // The countdown starts only if MobSendSms reports a positive remaining count; otherwise
        // the button stays as it is.
        int times = MobSendSms.getsmsSendLimitTimes();
        if (times > 0) {
            AppUtils.setInitSendSmsStatus(mContext, btnCaptcha);
            // A zero delay runs the first tick as soon as the main thread is free, so the count
            // shows up at once.
            mHandle.postDelayed(runnable, 0);
        }
    }

    private MobSendSms mobSendSms = new MobSendSms();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the remaining count again on every tick instead of lowering a local counter,
            // so the label follows the shared MobSendSms state.
            int times = MobSendSms.getsmsSendLimitTimes();
            String c = String.format(LangComm.getString("captcha_resend") + "(%d)", times);
            btnCaptcha.setText(c);
            // Posts itself again every 1000 ms while the count is positive; at zero or below it
            // stops posting and restores the button.
            if (times > 0) {
                mHandle.postDelayed(this, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    /**
     * Bound to the main looper, so the countdown can update btnCaptcha directly.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        // Removes pending ticks before teardown so the runnable cannot update a button on a
        // destroyed screen.
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }


    // 返回按钮事件
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //根据请求码返回
        switch (requestCode) {
            case REQUEST_COUNTRY:
                //选国家
                if (resultCode == RESULT_OK) {
                    // The picker leaves its choice in a static field on CountryComm, and only an
                    // OK result replaces mSelCountry.
                    mSelCountry = CountryComm.sSelCountryDto;//返回的值
                    setCoutryUI();
                }
                break;
            case REQUEST_SET_EMAIL:
                //邮箱验证
                if (resultCode == RESULT_OK) {
                    // A finished set-password or verification step closes this screen too and
                    // passes OK back to whichever screen opened it.
                    setResult(RESULT_OK);
                    finishAct();
                }
                break;
        }
    }

    /**
     * 从网络获取国家编码
     */
    private void getCountryInfo() {
        // If country data is already held in CountryComm, the request is skipped and only the
        // label is filled in.
        if (CountryComm.sAllCountryData != null && CountryComm.sAllCountryData.size() > 0) {
            // 直接设置
            setCoutryUI();
            return;
        }
        // Asks for the country list in the current app language; CountryComm processes the result
        // before the label is updated.
        User2Biz.UserGetCountryList(AppUtils.getAppCurLang(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String resp) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                HttpToast.ToastDefault(User3RegisterNewActivity.this, ret, resp);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                //获取到国家数据，正处理
                List<CountryDTO> countryDtos = (List<CountryDTO>) data;
                CountryComm.dealDataFromService(User3RegisterNewActivity.this, countryDtos);
                setCoutryUI();
            }
        });
    }

    /**
     * 设置国家信息
     */
    private void setCoutryUI() {
        // Keeps a country the user already picked; otherwise it falls back to the country in
        // sWhereCountryDto, and if that is null the label keeps its "please choose" text.
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else if (CountryComm.sWhereCountryDto != null) {
            mSelCountry = CountryComm.sWhereCountryDto;
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        }
    }

    /**
     * 判断账号密码等注册信息输入是否符合规定
     */
    private boolean RegisterCheckComm(String username, String userpwd, String pwdConfirm) {
        // Checks the email fields in a fixed order and stops at the first failure, so only one
        // toast shows at a time.
        if (TextUtils.isEmpty(username)) {
            AppToast.showWrong(this, LangComm.getString("input_email"));
            return false;
        }
        // A value without "@" gets its own message before the full email-format check runs.
        if (!username.contains("@")) {
            AppToast.showWrong(this, LangComm.getString("http_error_3009"));
            return false;
        }
        if (!CheckComm.isEmail(username)) {
            AppToast.showWrong(this, LangComm.getString("special_characters"));
            return false;
        }
        if (TextUtils.isEmpty(userpwd)) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }
        // Length is counted after trimming and must be between 6 and 24 inclusive: 5 characters
        // fails, and 6 or 24 pass.
        int l = userpwd.trim().length();
        if (l < 6 || l > 24) {
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return false;
        }
        // Only inner spaces can be found here, because onRegisterClick has already trimmed the
        // password.
        if (CheckComm.ContainSpace(userpwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_contain_space"));
            return false;
        }
        if (!CheckComm.isPwd(userpwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_special_characters"));
            return false;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            AppToast.showWrong(this, LangComm.getString("input_pwd_confirm"));
            return false;
        }
        // Both values were trimmed by the caller, so confirmation text that differs only in
        // leading or trailing spaces still counts as a match.
        if (!userpwd.equals(pwdConfirm)) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }
        return true;
    }

    private void onRegisterClick() {
        // The password is trimmed before it is checked, registered and saved, so leading or
        // trailing spaces never become part of it.
        final String username = etUserName.getText().toString().trim();
        final String userpwd = etPwd.getText().toString().trim();
        // 检测是否合法
        if (!RegisterCheckComm(username, userpwd, etConfirmPwd.getText().toString().trim())) {
            return;
        }
        // Hidden before the privacy check, in the same order as the phone path.
        hideInput(this);

        //隐私协议拦截
        if (!MessageUtils.getPrivateSelect(mContext)) {
            AppDialog.showPrivatePolicyButton(mContext, LangComm.getString("warn"), LangComm.getString("pleaseAgreePrivatePolicy"),
                    LangComm.getString("Private_refuse"), LangComm.getString("Private_agree"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iv_select.callOnClick();
                        }
                    });
            return;
        }
        // The country is optional here: with no selection an empty dial code is sent and no
        // country code is saved.
        String countryCode = "";
        if (mSelCountry != null) {
            countryCode = mSelCountry.getTelCode();
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Registers the email account, and on success the returned object is used as a login
        // result.
        User2Biz.UserEmailRegist(mContext, countryCode, username, userpwd, new MyNetBack() {
            @Override
            public boolean onFail(int ret, String resp) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                HttpToast.ToastDefault(User3RegisterNewActivity.this, ret, resp);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(User3RegisterNewActivity.this);
                // 保存国家码
                if (mSelCountry != null) {
                    // The selected country code is saved as the login country so later logins can
                    // use it.
                    UserComm.saveLoginCountryCodeSharedPre(User3RegisterNewActivity.this, mSelCountry.getCode());
                    AppLog.Loge("----邮箱注册成功，成功保存的国家地区Code:" + mSelCountry.getCode());
                }
                // Saves the email and the trimmed password through UserComm before the tokens are
                // stored.
                UserComm.saveLoginSharedPre(User3RegisterNewActivity.this, username, userpwd);
                LoginSuccess((UserLoginBean) data, username);
            }
        });
    }

    private void LoginSuccess(UserLoginBean data, String userName) {
        // Moves the shared captcha send time back by 120000 ms, that is two minutes earlier than
        // now.
        MobSendSms.m_smsSendTime = System.currentTimeMillis() - 120000L;
        // If data is null nothing is stored and no screen opens, so the user stays on this screen.
        if (data != null) {
            UserSharedPre.putString(this, "SHARE_TOKEN_ACCESS", data.getAccessToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", data.getAccessTokenDeadline());
            UserSharedPre.putString(this, "SHARE_TOKEN_REFLASH", data.getRefreshToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", data.getRefreshTokenDeadline());
            ResultDataLogin.setStrRandom(mContext, data.getAccessToken());
            // Opens email verification with the shared request code; its OK result finishes this
            // screen through onActivityResult.
            User2VerifyEmailActivity.naviToActForResult(User3RegisterNewActivity.this, REQUEST_SET_EMAIL, userName);
        }
    }

    private void finishAct() {
        finish();
        // Uses the same exit animation for the back button and the hardware back key.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            // Returning true consumes the key, so the default back handling does not run as well
            // and only finishAct closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
