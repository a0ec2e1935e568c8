/*
 * Final step of phone registration. It takes the phone number, area code and country code passed
 * in by newInstanceForResult, asks for the password twice, validates it, then registers and logs
 * in through User2Biz.mobileRegister. On success it stores the country code, the credentials and
 * the returned tokens, then starts User2SetHeadActivity. Only when that screen returns RESULT_OK
 * does this one return RESULT_OK and finish, and the hardware back key is swallowed while it is on
 * top.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.selnerel.platform.feeder.activity.WebViewActivity;
import com.selnerel.platform.feeder.widget.PwdNewEditText;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class User3SetPwdByRegisterActivity extends BaseAddRegisterActivity {
    private TextView tvToop;
    private PwdNewEditText etPassword1,etPassword2;
    private TextView tvPrivacy,tvAgreePrivacy;
    private Button btnOk;
    private View ll_Privacy;
    private String userMobile;
    private String areaCode, ctyCode;
    /**
     * Request code for the avatar screen started after registration; onActivityResult matches on
     * it.
     */
    private static final int REQUEST_USER_SET_INFO = 12302;
    /**
     * 启动我
     * @param context
     * @param userMobile 用户名
     * @param areaCode   区号
     * @param ctyCode    cty区号
     * @param requestCode
     */
    public static void newInstanceForResult(Activity context, String userMobile, String areaCode, String ctyCode, int requestCode) {
        Intent intent = new Intent(context, User3SetPwdByRegisterActivity.class);
        intent.putExtra("userMobile", userMobile);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("ctyCode", ctyCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_pwd);
    }

    @Override
    protected void initViews() {
        btnTitleBack.setVisibility(View.VISIBLE);
        tvToop = (TextView) findViewById(R.id.tvToop);
        etPassword1 = (PwdNewEditText) findViewById(R.id.etPassword1);
        etPassword2 = (PwdNewEditText) findViewById(R.id.etPassword2);
        ll_Privacy = findViewById(R.id.ll_Privacy);
        tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
        tvAgreePrivacy = (TextView) findViewById(R.id.tvAgreePrivacy);
        // INVISIBLE hides the privacy row while keeping its space in the layout.
        ll_Privacy.setVisibility(View.INVISIBLE);//隐藏
        btnOk = (Button) findViewById(R.id.btnOk);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("set_password"));
        tvToop.setText(LangComm.getString("set_password_and_confirm"));

        etPassword1.setHint(LangComm.getString("password_format"));
        etPassword2.setHint(LangComm.getString("password_format_again"));

        tvPrivacy.setText(LangComm.getString("privacy_policy"));
        tvAgreePrivacy.setText(LangComm.getString("login_regist_argee_agreement"));

        btnOk.setText(LangComm.getString("RegisterAndLogin"));
        tvTitleRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListen() {
        tvPrivacy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(User3SetPwdByRegisterActivity.this, WebViewActivity.class);
                intent.putExtra("title", LangComm.getString("privacy_policy"));
                // The policy page loads a URL that AppUtils builds from the context and shows it
                // under the localized title.
                intent.putExtra("html", AppUtils.getUserPrvacyUrlStr(mContext));
                startActivity(intent);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });
    }

    @Override
    protected void initData() {
        // If the screen is started without these extras, userMobile stays null and the account
        // comparison in CheckPwd evaluates false.
        userMobile = getIntent().getStringExtra("userMobile");
        areaCode = getIntent().getStringExtra("areaCode");
        ctyCode = getIntent().getStringExtra("ctyCode");
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: either field
     * empty, the first outside 6 to 24 characters, a space, characters rejected by
     * CheckComm.isPwd, a mismatch, then equality with the phone number. Example: "abc12" typed
     * twice fails on length (5) before any match test, and "abc 123" fails on the space check.
     */
    private boolean CheckPwd(String pwd1, String repwd1) {
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(repwd1)) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("enter_password"));
            return false;
        } else if (pwd1.length() < 6 || pwd1.length() > 24) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("pwd_limit"));
            return false;
        } else if (CheckComm.ContainSpace(pwd1)) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("pwd_contain_space"));
            return false;
        } else if (!CheckComm.isPwd(pwd1)) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("pwd_special_characters"));
            return false;
        } else if (!pwd1.equals(repwd1)) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("two_pwd_difference"));
            return false;
        } else if (repwd1.equals(userMobile)) {
            AppToast.showWrong(User3SetPwdByRegisterActivity.this, LangComm.getString("pwd_equals_account"));
            return false;
        }
        return true;
    }
    private void onOkClick() {
        String pwd1 = etPassword1.getText().toString();
        String pwd2 = etPassword2.getText().toString();
        if (!CheckPwd(pwd1, pwd2)) {
            return;
        }
        //执行注册操作
        AppLog.Loge("注册并登录，" + userMobile + "--区号："+areaCode);
        // Both callbacks dismiss the progress dialog, so it closes whether registration fails or
        // succeeds.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.mobileRegister(userMobile, pwd2, areaCode, new MyNetBack() {
            @Override
            public boolean onFail(int code, String bakMsg) {
                mProgressDialog.dismiss(User3SetPwdByRegisterActivity.this);
                HttpToast.ToastDefault(User3SetPwdByRegisterActivity.this, code, bakMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(User3SetPwdByRegisterActivity.this);
                // The country code is saved only when present, so a missing value leaves any
                // earlier saved code untouched.
                if (!AppUtils.IsNullString(ctyCode)) {
                    UserComm.saveLoginCountryCodeSharedPre(User3SetPwdByRegisterActivity.this, ctyCode);
                    AppLog.Loge("----手机号注册成功，成功保存的国家地区Code:"+ctyCode);
                }
                // Backdates the recorded SMS send time by 120000 ms, so time measured since the
                // last send already reads two minutes.
                MobSendSms.m_smsSendTime = System.currentTimeMillis() - 120000L;
                // Number and password are saved before the token handling; pwd2 equals pwd1 once
                // CheckPwd has passed.
                UserComm.saveLoginSharedPre(User3SetPwdByRegisterActivity.this, userMobile, pwd2);
                // The success object is cast to UserLoginBean. A null result skips the token step,
                // and the screen stays here with the progress dialog already closed.
                LoginSuccess((UserLoginBean) object);
            }
        });
    }
    private void LoginSuccess(UserLoginBean userLoginBean) {
        // Stores both tokens with their deadlines under fixed keys and seeds ResultDataLogin with
        // the access token before moving on; without a bean, nothing moves on.
        if (userLoginBean != null) {
            UserSharedPre.putString(this, "SHARE_TOKEN_ACCESS", userLoginBean.getAccessToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", userLoginBean.getAccessTokenDeadline());
            UserSharedPre.putString(this, "SHARE_TOKEN_REFLASH", userLoginBean.getRefreshToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", userLoginBean.getRefreshTokenDeadline());
            ResultDataLogin.setStrRandom(mContext, userLoginBean.getAccessToken());
            gotoNext();
        }
    }
    private void gotoNext(){
        User2SetHeadActivity.newInstanceForResult(this, REQUEST_USER_SET_INFO);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        }
        // Returning true consumes back so it cannot finish this screen mid-registration; every
        // other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_SET_INFO:
                // Only a RESULT_OK from the avatar screen closes this one, passing RESULT_OK up
                // the chain of screens started for a result; any other outcome leaves this screen
                // open.
                if (resultCode==RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
