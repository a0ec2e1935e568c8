/*
 * Sets a new password for an account identified by the user name and verification code passed in
 * the intent extras. onOkClick validates both entries with CheckPwd, calls User2Biz.UserResetPwd
 * and saves the new credentials. In login-set mode it returns RESULT_OK at once; otherwise it logs
 * in with the new password through LoginByPwd, stores the returned tokens and push flag, and only
 * then returns RESULT_OK.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.CheckComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.PwdNewEditText;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.BaseAddRegisterActivity;

public class User2ResetPwdActivity extends BaseAddRegisterActivity {
    private TextView tvToop;
    private PwdNewEditText etPassword1;
    private PwdNewEditText etPassword2;
    private Button btnOk;

    private String mUserName;
    private String mVaildCode;     // 验证码
    /**
     * Selects the "set password" title and the immediate return after reset; false selects "change
     * password" and the follow-up login.
     */
    private boolean mbLoginSet = false;

    /**
     * nResultCode is used as the request code the caller later receives in onActivityResult.
     */
    public static void newInstanceForResult(Activity act, int nResultCode, String userName, String vaildCode, boolean loginSet) {
        Intent intent = new Intent(act, User2ResetPwdActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("vaildCode", vaildCode);
        intent.putExtra("loginSet", loginSet);
        act.startActivityForResult(intent, nResultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_pwd);
        // Extras are read here so mbLoginSet is already known when initLang picks the title.
        mUserName = getIntent().getStringExtra("userName");
        mVaildCode = getIntent().getStringExtra("vaildCode");
        mbLoginSet = getIntent().getBooleanExtra("loginSet", false);
    }

    @Override
    protected void initViews() {
        tvToop = findViewById(R.id.tvToop);
        etPassword1 = findViewById(R.id.etPassword1);
        etPassword2 = findViewById(R.id.etPassword2);
        btnOk = findViewById(R.id.btnOk);
    }

    @Override
    protected void initLang() {
        if (mbLoginSet) {
            tvTextTitle.setText(LangComm.getString("set_password"));
        } else {
            tvTextTitle.setText(LangComm.getString("change_password"));
        }
        tvToop.setText(LangComm.getString("set_password_and_confirm"));
        etPassword1.setHint(LangComm.getString("password_format"));
        etPassword2.setHint(LangComm.getString("password_format_again"));
        btnOk.setText(LangComm.getString("confirm"));
    }

    @Override
    protected void initListen() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Stops at the first failed rule with a toast: password or confirmation equal to the user
     * name, either empty, length outside 6 to 24, contains spaces, fails CheckComm.isPwd, entries
     * differ, or equal to the stored login name.
     */
    private boolean CheckPwd(String pwd, String confirmPwd) {
        if (mUserName.equals(pwd) || mUserName.equals(confirmPwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_equals_account"));
            return false;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }
        // Length is the raw length with no trimming, so " abc12" counts as 6 and moves on to the
        // space check.
        if (pwd.length() < 6 || pwd.length() > 24) {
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

        if (pwd.equals(confirmPwd) == false) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }
        // Compares against the login name saved by UserComm, which can differ from mUserName; pwd
        // and confirmPwd are equal by this point, so this checks both.
        if (confirmPwd.equals(UserComm.getLoginSharedPreName(this))) {
            AppToast.showWrong(this, LangComm.getString("pwd_equals_account"));
            return false;
        }
        return true;

    }

    private void onOkClick() {
        // pwd1 is final because the success callback saves it and logs in with it; neither entry
        // is trimmed.
        final String pwd1 = etPassword1.getText().toString();

        String pwd2 = etPassword2.getText().toString();
        if (CheckPwd(pwd1, pwd2) == false) {
            return;
        }
        // Failure dismisses this dialog; in the follow-up login path LoginByPwd's callbacks
        // dismiss it.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserResetPwd(mUserName, pwd1, mVaildCode, new MyNetBack<Object>() {
            @Override
            public boolean onFail(int code, String errMsg) {
                mProgressDialog.dismiss(User2ResetPwdActivity.this);
                HttpToast.ToastDefault(User2ResetPwdActivity.this, code, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                // Credentials are saved before branching, so both paths keep the new password.
                UserComm.saveLoginSharedPre(User2ResetPwdActivity.this, mUserName, pwd1);
                if (mbLoginSet) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    LoginByPwd(mUserName, pwd1);
                }
            }
        });
    }


    /**
     * ********************************************* 获取Token *********************************************
     */

    private void LoginByPwd(String userName, String pwd) {
        // Logs in with the fixed mode string "VAILD_PASSWORD_LOGIN" and stores the tokens under
        // the same keys the register screen uses.
        User2Biz.UserLoginPwd(mContext, userName, pwd, "VAILD_PASSWORD_LOGIN", new MyNetBack<UserLoginBean>() {

            @Override
            public boolean onFail(int code, String errMsg) {
                mProgressDialog.dismiss(User2ResetPwdActivity.this);

                HttpToast.ToastDefault(User2ResetPwdActivity.this, code, errMsg);
                return false;
            }

            @Override
            public void onSuccess(UserLoginBean result) {
                mProgressDialog.dismiss(User2ResetPwdActivity.this);
                // Tokens, the push flag and RESULT_OK are set only for a non-null result;
                // otherwise the screen stays open.
                if (result != null) {
                    UserSharedPre.putString(User2ResetPwdActivity.this, "SHARE_TOKEN_ACCESS", result.getAccessToken());
                    UserSharedPre.putLong(User2ResetPwdActivity.this, "SHARE_TOKEN_ACCESS_DEADTIME", result.getAccessTokenDeadline());
                    UserSharedPre.putString(User2ResetPwdActivity.this, "SHARE_TOKEN_REFLASH", result.getRefreshToken());
                    UserSharedPre.putLong(User2ResetPwdActivity.this, "SHARE_TOKEN_REFLASH_DEADTIME", result.getRefreshTokenDeadline());
                    ResultDataLogin.setStrRandom(mContext, result.getAccessToken());
                    boolean push = result.isPushEnable();
                    // Stores the server's push setting through SharedPreferUtil with the keys
                    // "push" and "UserInfo".
                    SharedPreferUtil.setBooleanVal(mContext, "push", "UserInfo", push);

                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
