/*
 * Verifies an email or mobile account during registration: a captcha is requested for the value in
 * etUserName, then the typed captcha is validated with the user token through User2Biz. After a
 * successful send, a main-thread Handler reruns a Runnable every second. The Runnable relabels the
 * captcha button with the count from MobSendSms.getsmsSendLimitTimes until that count is no longer
 * positive, then restores the button. A successful validation or the skip text opens the
 * head-picture step, and a RESULT_OK from that step is handed back to this screen's caller.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;

public class User2VerifyEmailActivity extends BaseAddRegisterActivity {

    /**
     * Holds the address received in the intent; initData copies it into etUserName, where the user
     * can still edit it before any request.
     */
    private String mEmail = "";
    private TextView tvToop ;
    private EditText etUserName;
    private EditText etCaptcha;
    private Button btnCaptcha;
    private Button btnOk;
    /**
     * Request code for the head-picture step; only results that carry this code are forwarded.
     */
    private static final int REQUEST_USER_SET_INFO = 0x3109;
    /**
     * A null act makes the call do nothing. The email extra becomes the prefilled, editable
     * account field.
     */
    public static void naviToActForResult(Activity act, int argReqCode, String email) {
        if(act == null) return ;
        Intent it = new Intent(act, User2VerifyEmailActivity.class);
        it.putExtra("email", email);
        act.startActivityForResult(it, argReqCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_email);
        this.setCanSwipeFinish(false);
        this.mEmail = getIntent().getStringExtra("email");
    }

    @Override
    protected void initViews() {
        this.tvToop = (TextView) this.findViewById(R.id.tvToop);
        this.etUserName = (EditText) this.findViewById(R.id.etUserName);
        this.btnTitleBack.setVisibility(View.GONE);
        this.etCaptcha = (EditText) this.findViewById(R.id.etCaptcha);
        this.btnCaptcha = (Button) this.findViewById(R.id.btnCaptcha);
        this.btnOk = (Button) this.findViewById(R.id.btnOK );
    }

    @Override
    protected void initLang() {
        this.tvTextTitle.setText(LangComm.getString("verifi_email") );
        this.tvTitleRight.setText(LangComm.getString("skip") );
        this.tvTitleRight.setVisibility(View.VISIBLE);
        this.etCaptcha.setHint(LangComm.getString("enter_captcha") );
        this.btnCaptcha.setText(LangComm.getString("get_captcha") );
        this.btnOk.setText(LangComm.getString("confirm") );
        this.tvToop.setText(LangComm.getString("verifi_email_tip") );
    }

    @Override
    protected void initListen() {
        this.tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextAct();
            }
        });

        this.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOKClick();
            }
        });

        this.btnCaptcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCaptchaClick();
            }
        });
    }

    @Override
    protected void initData() {
        this.etUserName.setText(mEmail);

        // The filter is applied to the field only when AppUtils decides the prefilled value needs
        // it.
        if( AppUtils.isFilterUserNameEditText(mEmail) ) {
            AppUtils.filterUserNameEditText(this.etUserName);
        }
    }

    /**
     * Swallows the back key. Together with the hidden back button and disabled swipe, this means
     * the screen can only be left through skip or a successful check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_USER_SET_INFO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onCaptchaClick() {
        final String mobile = this.etUserName.getText().toString().trim();

        String accountType = "RELATION_ACCOUNT_MOBILE";
        if(mobile.contains("@")) {
            accountType = "RELATION_ACCOUNT_EMAIL";
        }

        this.mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserGetEmailCode(mobile, accountType, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errcode, String msg) {
                mProgressDialog.dismiss(User2VerifyEmailActivity.this);
                HttpToast.ToastDefault(User2VerifyEmailActivity.this, errcode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {
                mProgressDialog.dismiss(User2VerifyEmailActivity.this);
                captchaSendSuccess();
            }
        });
    }

    /**
     * Records the send time in the static MobSendSms field, which other screens share, then starts
     * the button countdown.
     */
    private void captchaSendSuccess() {
        AppToast.show(this, LangComm.getString("captcha_get_success" ));
        MobSendSms.m_smsSendTime = System.currentTimeMillis();
        initSendSms();
    }

    /**
     * Bound to the main looper so the runnable can update btnCaptcha directly.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Each tick relabels the button with the current count. While the count is positive, the tick
     * reschedules itself one second later; at zero or below it hands the button back through
     * reBtnSmsSend and stops posting.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int times = MobSendSms.getsmsSendLimitTimes();

            final String s = String.format(LangComm.getString("captcha_resend") + "(%d)", times);
            btnCaptcha.setText(s);

            if (times > 0) {
                mHandle.postDelayed(runnable, 1000);
            } else {
                reBtnSmsSend();
            }
        }
    };

    private void reBtnSmsSend() {
        AppUtils.setReBtnSmsSendStatus(mContext, this.btnCaptcha);
    }

    /**
     * Removing pending ticks keeps the runnable from touching the button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        mHandle.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Starts the ticks only when a positive count remains, and posts the first one with zero delay
     * so the label updates at once.
     */
    private void initSendSms() {
        int s = MobSendSms.getsmsSendLimitTimes();
        if (s > 0) {
            AppUtils.setInitSendSmsStatus(mContext, this.btnCaptcha);
            mHandle.postDelayed(runnable, 0);
        }
    }

    private void gotoNextAct() {
        User2SetHeadActivity.newInstanceForResult(this,REQUEST_USER_SET_INFO);
    }

    /**
     * An empty trimmed captcha is rejected locally. The account is read again from etUserName, so
     * if the field was edited after the code was requested, the edited value is the one validated.
     */
    private void onOKClick() {
        String captcha = this.etCaptcha.getText().toString().trim();
        if(TextUtils.isEmpty(captcha)) {
            AppToast.showWrong(this, LangComm.getString("enter_captcha"));
            return;
        }

        this.mProgressDialog.showProgress(LangComm.getString("loading"));
        // "VAILD_CODE_DEFULT" is passed to User2Biz as given; the success and failure handling
        // mirrors the captcha request.
        User2Biz.UserValidEmailCode(this.etUserName.getText().toString().trim(), captcha, "VAILD_CODE_DEFULT", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errcode, String msg) {
                mProgressDialog.dismiss(User2VerifyEmailActivity.this);
                HttpToast.ToastDefault(User2VerifyEmailActivity.this, errcode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {
                mProgressDialog.dismiss(User2VerifyEmailActivity.this);
                // Moves the shared send time 120 seconds into the past before leaving, so whatever
                // MobSendSms derives from it treats that much time as already passed.
                MobSendSms.m_smsSendTime = System.currentTimeMillis() - 120 * 1000;
                gotoNextAct();
            }
        });
    }
}
