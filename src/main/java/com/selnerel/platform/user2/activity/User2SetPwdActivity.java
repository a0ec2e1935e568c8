/*
 * Collects and confirms a new password during registration, checks it locally, sends it with the
 * user token through User2Biz, then opens the head-picture step. The skip text opens that same
 * step without sending anything. Results come back under REQUEST_USER_SET_INFO: when the next step
 * finishes with RESULT_OK, this screen also returns RESULT_OK and finishes, so a completed chain
 * unwinds screen by screen. The title back button is hidden and the hardware back key is
 * swallowed, so this screen cannot be left by going back.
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
import com.selnerel.platform.feeder.widget.PwdNewEditText;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;

@SuppressWarnings("all")
public class User2SetPwdActivity extends BaseAddRegisterActivity {
    private TextView tvToop ;
    private PwdNewEditText etPassword1;
    private PwdNewEditText etPassword2;
    private Button btnOk;
    /**
     * Request code for the next step; onActivityResult acts only on results that carry this code.
     */
    private static final int REQUEST_USER_SET_INFO = 0x300E;

    /**
     * Starts the screen with no extras. The caller's reqCode gets RESULT_OK only after the step
     * opened from here has itself returned RESULT_OK.
     */
    public static void newInstanceForResult(Activity act, int reqCode ) {
        Intent it = new Intent(act, User2SetPwdActivity.class);
        act.startActivityForResult(it, reqCode);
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
        // Hidden because back navigation is blocked on this step; see onKeyDown.
        btnTitleBack.setVisibility(View.GONE);
        this.tvToop = (TextView) this.findViewById(R.id.tvToop);
        this.etPassword1 = (PwdNewEditText) this.findViewById(R.id.etPassword1);
        this.etPassword2 = (PwdNewEditText)this.findViewById(R.id.etPassword2);
        this.btnOk = (Button) this.findViewById(R.id.btnOk);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("set_password") );
        tvToop.setText(LangComm.getString("set_password_and_confirm") );
        etPassword1.setHint(LangComm.getString("password_format") );
        etPassword2.setHint(LangComm.getString("password_format_again") );
        btnOk.setText(LangComm.getString("confirm") );

        // The right title text works as a skip button, which is wired in initListen.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("skip"));
    }

    @Override
    protected void initListen() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClick();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void onSkipClick() {
        gotoNext();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, showing one toast: both
     * fields filled, pwd1 length between 6 and 24 inclusive, no spaces, accepted by
     * CheckComm.isPwd, both fields equal, and not the stored login name. For example, "abc12"
     * typed twice fails the length check (5 < 6) before the match is tested. Only pwd1 gets the
     * length and content checks, which also covers pwd2 because the equality test follows.
     */
    private boolean CheckPwd(String pwd1, String pwd2) {

        if( TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) ) {
            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }

        if(pwd1.length() < 6 || pwd1.length() > 24) {
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return false;
        }

        if( CheckComm.ContainSpace(pwd1) ) {
            AppToast.showWrong(this, LangComm.getString("pwd_contain_space"));
            return false;
        }

        if( !CheckComm.isPwd(pwd1) ) {
            AppToast.showWrong(this, LangComm.getString("pwd_special_characters"));
            return false;
        }

        if( !pwd1.equals(pwd2) ) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }

        // Compared with pwd2, which already equals pwd1 at this point, so a password identical to
        // the saved login name is refused.
        String phone = UserComm.getLoginSharedPreName(this);
        if(pwd2.equals(phone)) {
            AppToast.showWrong(this, LangComm.getString("pwd_equals_account"));
            return false;
        }

        return true;
    }

    /**
     * The progress dialog is dismissed in both callbacks. Only success moves on; a failure shows
     * the server error and leaves the user here to retry.
     */
    private void onOkClick() {
        final String pwd1 = etPassword1.getText().toString();
        final String pwd2 = etPassword2.getText().toString();
        if( !CheckPwd(pwd1, pwd2) )
            return;

        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserSetPwd(this, AppUtils.getUserToken(mContext), pwd1, new MyNetBack() {
            @Override
            public boolean onFail(int errcode, String msg) {
                mProgressDialog.dismiss(User2SetPwdActivity.this);
                HttpToast.ToastDefault(User2SetPwdActivity.this, errcode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {
                mProgressDialog.dismiss(User2SetPwdActivity.this);
                gotoNext();
            }
        });
    }

    private void gotoNext() {
        User2SetHeadActivity.newInstanceForResult(this, REQUEST_USER_SET_INFO);
    }

    /**
     * Consumes the back key so the registration chain cannot be abandoned from this step; every
     * other key goes to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes a completed chain back to this screen's caller. Any other result leaves this
        // screen open.
        if(requestCode == REQUEST_USER_SET_INFO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
