/*
 * Registers a new account by email and password, then hands off to email verification and reports
 * success back to the screen that opened it. On startup it makes sure the static country list in
 * CountryComm is loaded (fetching it only if empty) and preselects a country for the label.
 * Pressing register runs the field checks in RegisterCheckComm, sends the email registration with
 * the selected country's tel code, saves the credentials and tokens, and opens
 * User2VerifyEmailActivity. When verification returns RESULT_OK, this activity returns RESULT_OK
 * to its caller and finishes.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

public class User2RegisterActivity extends BaseAddRegisterActivity {
    /**
     * Request code for the country picker; onActivityResult matches it to adopt the newly chosen
     * country.
     */
    private static final int REQUEST_COUNTRY = 12301;
    private static final int REQUEST_SET_EMAIL = 12401;        // 设置邮箱完成时

    private TextView tvCountry;
    private TextView tvSelCountry;
    private EditText etUserName;
    private EditText etPwd;
    private EditText etConfirmPwd;
    private TextView tvPrivacy;
    private TextView tvAgreePrivacy;

    private View layoutCountry;
    private Button btnRegist;

    /**
     * Country whose tel code goes with the registration and whose code is saved on success; stays
     * null until the picker returns OK or setCoutryUI falls back to CountryComm.sWhereCountryDto.
     */
    private CountryDTO mSelCountry;

    /**
     * Starts this screen for a result, so the caller learns of a finished registration through
     * RESULT_OK; a null activity is ignored.
     */
    public static void naviToActForResult(Activity act, int requestCode) {
        if (act == null) {
            return;
        }

        Intent intent = new Intent(act, User2RegisterActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_register);
    }

    @Override
    protected void initViews() {
        tvCountry = findViewById(R.id.tvCountry);
        tvSelCountry = findViewById(R.id.tvSelCountry);
        etUserName = findViewById(R.id.etUserName);
        etPwd = findViewById(R.id.etPwd);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAgreePrivacy = findViewById(R.id.tvAgreePrivacy);

        layoutCountry = findViewById(R.id.layoutCountry);
        btnRegist = findViewById(R.id.btnRegist);

        // Filters are attached once here, so every later edit of the name and both password fields
        // passes through them.
        AppUtils.filterUserNameEditText(etUserName);
        AppUtils.filterPassWordEditText(etPwd);
        AppUtils.filterPassWordEditText(etConfirmPwd);
    }

    @Override
    protected void initLang() {
        // Relies on initViews having assigned these fields; tvTextTitle comes from the base class.
        tvTextTitle.setText(LangComm.getString("register"));
        tvCountry.setText(LangComm.getString("country"));
        tvSelCountry.setText(LangComm.getString("please_choose"));
        etUserName.setHint(LangComm.getString("input_email"));
        etPwd.setHint(LangComm.getString("input_pwd_confirm"));
        etConfirmPwd.setHint(LangComm.getString("input_pwd_confirm_again"));
        tvPrivacy.setText(LangComm.getString("privacy_policy"));
        tvAgreePrivacy.setText(LangComm.getString("login_regist_argee_agreement"));
        btnRegist.setText(LangComm.getString("register"));
    }

    @Override
    protected void initListen() {
        tvPrivacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(User2RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("title", LangComm.getString("privacy_policy"));
                // The privacy page opens in the shared web view, with the URL built by AppUtils
                // for the current context.
                intent.putExtra("html", AppUtils.getUserPrvacyUrlStr(mContext));
                startActivity(intent);
            }
        });

        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 到选择国家界面
                SelectCountryActivity.newInstanceForResult(User2RegisterActivity.this, REQUEST_COUNTRY);
            }
        });

        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 注册
                onRegisterClick();
            }
        });
    }

    @Override
    protected void initData() {
        getCountryInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker hands its choice back through the static
                    // CountryComm.sSelCountryDto rather than the result intent, so the value is
                    // read from there.
                    mSelCountry = CountryComm.sSelCountryDto;
                    setCoutryUI();
                }
                break;

            case REQUEST_SET_EMAIL:
                // RESULT_OK from the email verification step opened by LoginSuccess is passed up
                // to whoever started registration; any other result keeps this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);      // 给登录界面返回
                    finish();
                }
                break;
            default:
                break;

        }
    }

    // 获取国家的详细信息
    private void getCountryInfo() {
        // The country list is static data shared across screens and is fetched only when it is
        // null or empty; otherwise the label is filled straight away.
        boolean bNeedReget = false;
        if (CountryComm.sAllCountryData == null || CountryComm.sAllCountryData.size() <= 0) {
            bNeedReget = true;
        }

        if (bNeedReget) {
            User2Biz.UserGetCountryList(AppUtils.getAppCurLang(mContext), new MyNetBack<List<CountryDTO>>() {

                @Override
                public boolean onFail(int code, String errMsg) {
                    mProgressDialog.dismiss(User2RegisterActivity.this);
                    HttpToast.ToastDefault(User2RegisterActivity.this, code, errMsg);

                    return false;
                }

                @Override
                public void onSuccess(List<CountryDTO> ret) {
                    mProgressDialog.dismiss(User2RegisterActivity.this);

                    /**
                     * 获取国家/地区编码的返回
                     */
                    CountryComm.dealDataFromService(User2RegisterActivity.this, ret);
                    // Runs only after the shared country data has been updated, so the label
                    // reflects the fetched list.
                    setCoutryUI();
                }
            });
        } else {
            setCoutryUI();
        }
    }

    /**
     * Shows the current selection's tel code; with no selection it adopts
     * CountryComm.sWhereCountryDto as the selection, so registration sends that country's code. If
     * both are null the label keeps its "please_choose" text.
     */
    private void setCoutryUI() {
        if (mSelCountry != null) {
            tvSelCountry.setText(mSelCountry.getTelShowCode());
        } else {
            if (CountryComm.sWhereCountryDto != null) {
                mSelCountry = CountryComm.sWhereCountryDto;
                tvSelCountry.setText(mSelCountry.getTelShowCode());
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which shows one toast and returns
     * false: name present, contains '@', passes CheckComm.isEmail, password present, 6 to 24
     * characters, no spaces, passes CheckComm.isPwd, confirmation present, confirmation equal. For
     * example "abc" fails at the '@' check before any password is looked at.
     */
    private boolean RegisterCheckComm(String userName, String pwd, String confirmPwd) {
        if (TextUtils.isEmpty(userName)) {
            AppToast.showWrong(this, LangComm.getString("input_email"));
            return false;
        }

        if (userName.contains("@") == false) {
            // 只有邮箱
            AppToast.showWrong(this, LangComm.getString("http_error_3009"));
            return false;
        }

        if (CheckComm.isEmail(userName) == false) {
            AppToast.showWrong(this, LangComm.getString("special_characters"));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }

        // Length is counted after trimming, so "abc12" (5) is rejected while a 24-character
        // password passes and a 25-character one is rejected.
        int pwdLen = pwd.trim().length();
        if (pwdLen < 6 || pwdLen > 24) {
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return false;
        }

        if (CheckComm.ContainSpace(pwd) == true) {
            AppToast.showWrong(this, LangComm.getString("pwd_contain_space"));
            return false;
        }

        if (CheckComm.isPwd(pwd) == false) {
            AppToast.showWrong(this, LangComm.getString("pwd_special_characters"));
            return false;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            AppToast.showWrong(this, LangComm.getString("input_pwd_confirm"));
            return false;
        }

        if (pwd.equals(confirmPwd) == false) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }

        return true;
    }

    private void onRegisterClick() {
        // The two strings are final because the success callback reads them; all three inputs are
        // trimmed first, so surrounding spaces are dropped rather than reported.
        final String userNameStr = etUserName.getText().toString().trim();
        final String userPwdStr = etPwd.getText().toString().trim();
        String confirmPwdStr = etConfirmPwd.getText().toString().trim();

        if (RegisterCheckComm(userNameStr, userPwdStr, confirmPwdStr) == false) {
            return;
        }
        // 获取国家码
        String telCode = "";
        if (mSelCountry != null) {
            telCode = mSelCountry.getTelCode();
        }

        // Both network callbacks dismiss this progress dialog before anything else.
        mProgressDialog.showProgress(LangComm.getString("loading"));

        User2Biz.UserEmailRegist(mContext, telCode, userNameStr, userPwdStr, new MyNetBack<UserLoginBean>() {
            @Override
            public boolean onFail(int code, String errMsg) {
                mProgressDialog.dismiss(User2RegisterActivity.this);

                HttpToast.ToastDefault(User2RegisterActivity.this, code, errMsg);
                return false;
            }

            @Override
            public void onSuccess(UserLoginBean result) {
                mProgressDialog.dismiss(User2RegisterActivity.this);

                // 1.保存注册成功后 更新
                if (null != mSelCountry) {
                    UserComm.saveLoginCountryCodeSharedPre(User2RegisterActivity.this, mSelCountry.getCode());
                    AppLog.Loge("----邮箱注册成功，成功保存的国家地区Code:" + mSelCountry.getCode());
                }
                UserComm.saveLoginSharedPre(User2RegisterActivity.this, userNameStr, userPwdStr);
                // 设置完成
                LoginSuccess(result, userNameStr);
            }
        });
    }

    /**
     * Stores the access and refresh tokens with their deadlines under the same keys the reset
     * screen uses, then opens email verification with REQUEST_SET_EMAIL. A null result does
     * nothing, leaving the user on this screen.
     */
    private void LoginSuccess(UserLoginBean result, String username) {
        if (result != null) {
            UserSharedPre.putString(this, "SHARE_TOKEN_ACCESS", result.getAccessToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", result.getAccessTokenDeadline());
            UserSharedPre.putString(this, "SHARE_TOKEN_REFLASH", result.getRefreshToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", result.getRefreshTokenDeadline());
            ResultDataLogin.setStrRandom(mContext, result.getAccessToken());
            User2VerifyEmailActivity.naviToActForResult(this, REQUEST_SET_EMAIL, username);
        }
    }
}
