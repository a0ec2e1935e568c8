/*
 * Lets a signed-in user change their password. On the confirm click, the three fields are read and
 * checked by CheckPwd, then sent by RegisterWorker through User2Biz.UserChangePwd. The network
 * callbacks never finish the screen themselves. Instead they post a message (what 1005 plus a
 * result code) to the main-thread handler, which treats code 1000 as success, stores the new
 * password and calls quit(true). quit sets the result extra ischangeok and finishes. When started
 * with isFlagChange true, the back button is hidden and the forgot-password link is shown instead.
 */
package com.selnerel.platform.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.CheckComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.activity.User2ForgotPwdByVerifyActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class ChangePwdNewActivity extends BaseFatherActivity {
    private EditText edit_oldpwd = null;
    private EditText edit_newpwd = null;
    private EditText edit_configpwd = null;
    private ImageButton btn_back;
    private Button btn_register = null;
    /**
     * Old and new passwords are kept in fields rather than locals because the async success
     * callback and the handler read str_newpwd later, so the stored password is the one that was
     * sent.
     */
    private String str_oldpwd = "";
    private String str_newpwd = "";
    private String str_configpwd = "";
    private Handler handler_safe_anim_timer = null;

    private TextView tv_title;
    private TextView tv_chance_password;
    private TextView tv_next; //忘记密码

    /**
     * Request code for the forgot-password screen; onActivityResult matches on it and then closes
     * this screen too.
     */
    private static final int REQUEST_USER_CHANG_PWD = 12303;
    /**
     * Read from the "isFlagChange" intent extra. When true, the back button is hidden, the
     * forgot-password link is shown, swipe finishing is turned off and onKeyDown ignores the back
     * key.
     */
    private boolean isFlagChange = false;


    // 通知类型
    private static final int OPT_GOTO_LOGIN = 71; //登录成功
    /**
     * Preferences file and key used by saveTempUserInfo; after a successful change the new
     * password is written under the key "phone" in the "UserInfo" file.
     */
    private static final String ShareFileName = "UserInfo";
    private static final String SharePwdKey = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd_new);
        // Resize mode makes the layout shrink when the keyboard opens, rather than the window
        // panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The extra defaults to false, so a plain start without it gives the normal mode with a
        // visible back button.
        if (getIntent() != null) {
            isFlagChange = getIntent().getBooleanExtra("isFlagChange", false);
        }
        // Both init methods must run before the visibility block, because btn_back and tv_next are
        // only assigned inside initBtn.
        initEditText();
        initBtn();

        if (isFlagChange) {
            btn_back.setVisibility(View.GONE);
            tv_next.setVisibility(View.VISIBLE);
            setCanSwipeFinish(false);
        } else {
            btn_back.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        }

        hideInput(this);
    }

    /**
     * 实列化密码输入框
     */
    private void initEditText() {
        edit_oldpwd = (EditText) findViewById(R.id.changepwd_editoldpwd);
        edit_newpwd = (EditText) findViewById(R.id.changepwd_editnewpwd);
        edit_configpwd = (EditText) findViewById(R.id.changepwd_editconfigpwd);
        edit_oldpwd.setHint(LangComm.getString("input_oldPwd"));
        edit_newpwd.setHint(LangComm.getString("input_newPwd"));
        edit_configpwd.setHint(LangComm.getString("input_again_newPwd"));

        // 去除密码框空格
        AppUtils.filterPassWordEditText(edit_oldpwd);
        AppUtils.filterPassWordEditText(edit_newpwd);
        AppUtils.filterPassWordEditText(edit_configpwd);
    }

    /**
     * 初始化按钮等布局
     */
    private void initBtn() {
        btn_register = (Button) findViewById(R.id.btn_changepwd);
        btn_register.setText(LangComm.getString("confirm"));
        btn_register.setOnClickListener(btnRegisterOnClickListener);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(btnBackOnClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(LangComm.getString("change_password"));

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setText(LangComm.getString("forget_password"));
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password flow for a result; if that flow returns RESULT_OK,
                // onActivityResult finishes this screen as well.
                User2ForgotPwdByVerifyActivity.newInstanceForResult(ChangePwdNewActivity.this, REQUEST_USER_CHANG_PWD, false);
            }
        });

        tv_chance_password = (TextView) findViewById(R.id.tv_chance_password);
        tv_chance_password.setText(LangComm.getString("please_setPassword"));

    }


    /**
     * Runs the checks in a fixed order, and the first failing one shows its toast and returns
     * false. For example, new "abc" with confirm "abd" reports the length rule, not the mismatch.
     * The old password is only checked for emptiness and for being equal to the new one.
     */
    private boolean CheckPwd(String strOldPwd, String strNewPwd, String
            strConfigPwd) {
        if (TextUtils.isEmpty(strOldPwd) || TextUtils.isEmpty(strNewPwd) ||
                TextUtils.isEmpty(strConfigPwd)) {

            AppToast.showWrong(this, LangComm.getString("enter_password"));
            return false;
        }

        // 密码长度为6-24位
        if (strNewPwd.length() < 6 || strNewPwd.length() > 24) {
            // Both bounds are inclusive, so 6 and 24 characters pass while 5 or 25 fail.
            AppToast.showWrong(this, LangComm.getString("pwd_limit"));
            return false;
        }

        if (CheckComm.ContainSpace(strNewPwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_contain_space"));
            return false;
        }

        if (!CheckComm.isPwd(strNewPwd)) {
            AppToast.showWrong(this, LangComm.getString("pwd_special_characters"));
            return false;
        }

        if (!strNewPwd.equals(strConfigPwd)) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_difference"));
            return false;
        }

        // Rejects a new password equal to the value UserComm.getLoginSharedPreName returns for
        // this context.
        if (strNewPwd.equals(UserComm.getLoginSharedPreName(this))) {
            AppToast.showWrong(this, LangComm.getString("pwd_equals_account"));
            return false;
        }

        if (strNewPwd.equals(strOldPwd)) {
            AppToast.showWrong(this, LangComm.getString("two_pwd_same"));
            return false;
        }

        return true;
    }


    /**
     * Shows the loading dialog, then sends the old and new passwords with the current user token.
     * Both outcomes end up in HandlerMsg, so the activity's handler makes the final decision on
     * the main thread.
     */
    private void RegisterWorker(Context context) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserChangePwd(context, str_oldpwd, str_newpwd, AppUtils.getUserToken(context), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(ChangePwdNewActivity.this);
                // Saves the new password under SHARED_LOGIN_PWD before the success indicator
                // appears.
                SharedPreUtil.putString(ChangePwdNewActivity.this, "SHARED_LOGIN_PWD", str_newpwd);
                mProgressDialog.showRightProgress(LangComm.getString("pwd_change_success"));
                // The 500 ms delay keeps the success indicator visible before it is dismissed. The
                // screen then exits through the handler with code 1000, the value handleMessage
                // treats as success.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(ChangePwdNewActivity.this);
                        HandlerMsg(1000,"");
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(ChangePwdNewActivity.this);
                // Code 3030 gets a specific toast and keeps the screen open. Any other code goes
                // to the handler with the server message and is shown through
                // HttpToast.ToastDefault there.
                if (code == 3030) {
                    AppToast.showWrong(ChangePwdNewActivity.this, LangComm.getString("input_oldPwd_wrong"));
                } else {
                    HandlerMsg(code, msg);
                }
                return false;
            }

            // Packs the code and message under the keys "code" and "strmsg", which handleMessage
            // reads back, with what set to 1005.
            private void HandlerMsg(int code, String msg) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("strmsg", msg);
                Message msgmessage = ChangePwdNewActivity.this.handler.obtainMessage();
                msgmessage.what = 1005;
                msgmessage.setData(bundle);
                ChangePwdNewActivity.this.handler.sendMessage(msgmessage);
            }
        });
    }

    /**
     * 返回
     */
    private View.OnClickListener btnBackOnClickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quit(false);
                }
            };

    /**
     * 确定
     */
    private View.OnClickListener btnRegisterOnClickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm value stays local because only CheckPwd needs it; the other two
                    // are stored for the async callback.
                    str_oldpwd = edit_oldpwd.getText().toString();
                    str_newpwd = edit_newpwd.getText().toString();
                    String strConfigPwd = edit_configpwd.getText().toString();
                    if (!CheckPwd(str_oldpwd, str_newpwd, strConfigPwd))
                        return;
                    RegisterWorker(ChangePwdNewActivity.this);
                }
            };

    /**
     * Bound to the main looper, so toasts, preference writes and finish run on the UI thread
     * whatever thread the network callback used.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // getInt returns 0 when the key is missing, so a message sent without a bundle never
            // matches the 1000 success branch.
            int nError = bundle.getInt("code");
            String strdesc = bundle.getString("strmsg");

            switch (msg.what) {
                case 1005:
                    if (nError == 1000) {
                        // Writes the new password a second time, this time into the UserInfo
                        // preferences, before closing with a success result.
                        saveTempUserInfo(SharePwdKey, str_newpwd);
                        quit(true);
                    } else
                        HttpToast.ToastDefault(ChangePwdNewActivity.this, nError, strdesc);
                    break;
                // OPT_GOTO_LOGIN (71) closes with a success result without saving anything.
                case OPT_GOTO_LOGIN:
                    quit(true);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Single exit path: true gives RESULT_OK with ischangeok=true, and false gives RESULT_CANCELED
     * with ischangeok=false.
     */
    private void quit(boolean ischange) {
        Bundle bundle = new Bundle();
        Intent intent_ret = new Intent();
        if (ischange) {
            bundle.putBoolean("ischangeok", true);
            intent_ret.putExtras(bundle);
            setResult(RESULT_OK, intent_ret);
        } else {
            bundle.putBoolean("ischangeok", false);
            intent_ret.putExtras(bundle);
            setResult(RESULT_CANCELED, intent_ret);
        }

        // Hides the keyboard before finishing so it does not stay up over the previous screen.
        hideInput(this);
        finish();
    }

    /**
     * commit writes synchronously, so the value is on disk before quit finishes the activity.
     */
    private void saveTempUserInfo(String strkey, String strvalue) {
        SharedPreferences.Editor editor = getSharedPreferences(ShareFileName, Context.MODE_PRIVATE).edit();
        editor.putString(strkey, strvalue);
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code from the forgot-password screen leaves this screen open. The
        // result set here carries no ischangeok extra, unlike quit's.
        if (REQUEST_USER_CHANG_PWD == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Returns true for the back key; other keys go to the default handling. While isFlagChange
     * is true, back does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isFlagChange) {
                quit(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
