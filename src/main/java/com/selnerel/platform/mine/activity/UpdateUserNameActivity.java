/*
 * Lets the user edit their nickname and save it to the server. The field is prefilled from the
 * logged-in nickname, or from the login user name when no nickname is set. A text watcher
 * recolours the save text in the title bar depending on whether the trimmed input is blank. Saving
 * sends only the new name through User2Biz.updateUserInfo; on success it posts "1284" on the
 * EventBus, shows a success indicator and closes the screen half a second later. The back button,
 * the hardware back key and a successful save all leave through finishAct, so they share one
 * result code and one exit animation.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改名称
 */
public class UpdateUserNameActivity extends BaseFatherActivity {
    /**
     * tv_next is the right-hand title bar text; here it acts as the save button.
     */
    private TextView tv_title, tv_next;
    private ImageButton btn_back;
    private ClearEditText et_userName;

    /**
     * Runs on the main looper and is exposed through getHandler, so messages posted to it are
     * handled on the UI thread; only what == 2 is handled, showing msg.obj as a centred toast, and
     * every other code is dropped.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    ToastView.centerShow(UpdateUserNameActivity.this, String.valueOf(msg.obj));
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(LangComm.getString("change_nickName"));
        btn_back.setOnClickListener(backClickListener);

        tv_next = (TextView) getView(R.id.tv_next);
        tv_next.setText(LangComm.getString("save"));
        tv_next.setVisibility(View.VISIBLE);
        tv_next.setOnClickListener(saveClickListener);

        et_userName = (ClearEditText) getView(R.id.et_userName);
        et_userName.setHint(LangComm.getString("please_enter_nickName"));

        // The colour only signals whether saving is possible: non-blank trimmed text gets the
        // normal text colour and blank or whitespace-only text gets gray, each with a night
        // variant when dark mode is on. The save click stays active either way and simply ignores
        // blank input.
        et_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = s.toString().trim();

                if (!AppUtils.IsNullString(name)) {
                    int textColor = R.color.app_black_color;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        textColor = R.color.app_black_color_night;
                    }

                    tv_next.setTextColor(mContext.getResources().getColor(textColor));
                } else {
                    int textColor = R.color.app_text_gray1;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        textColor = R.color.app_text_gray1_night;
                    }

                    tv_next.setTextColor(mContext.getResources().getColor(textColor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Called after the watcher is attached, so the setText inside showUI fires onTextChanged
        // and gives the save text its starting colour.
        showUI();
    }

    /**
     * Prefers the stored nickname and falls back to the login user name when the nickname is null
     * or empty.
     */
    private void showUI() {
        String userName;
        if (!TextUtils.isEmpty(ResultDataLogin.strNickname)) {
            userName = ResultDataLogin.strNickname;
        } else {
            userName = ResultDataLogin.strUserName;
        }
        et_userName.setText(userName);

        // Places the cursor after the last character; AppUtils.filterUserNameEditText is applied
        // to the field only when AppUtils.isFilterUserNameEditText accepts the prefilled name.
        if (userName.length() > 0) {
            et_userName.setSelection(userName.length());

            if (AppUtils.isFilterUserNameEditText(userName)) {
                AppUtils.filterUserNameEditText(et_userName);
            }
        }
    }

    NoDoubleClickListener saveClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The input is trimmed, so "  Ann " is saved as "Ann"; input that is blank after
            // trimming makes the click do nothing.
            String userName = et_userName.getText().toString().trim();

            if (!AppUtils.IsNullString(userName)) {
                // Only the name argument is filled; the other string arguments are empty, the int
                // argument is 0 and the stored user token is passed along.
                User2Biz.updateUserInfo(userName, "", "", "", "", "", 0, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int returnCode, String returnMsg) {
                        // Dismisses the dialog and lets HttpToast turn the return code and message
                        // into a toast; the screen stays open so the user can try again.
                        mProgressDialog.dismiss(UpdateUserNameActivity.this);
                        HttpToast.ToastDefault(UpdateUserNameActivity.this, returnCode, returnMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("修改个人信息成功");
                        mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                        // The "1284" string is posted to EventBus subscribers of String events,
                        // and the 500 ms delay keeps the success indicator visible before the
                        // dialog is dismissed and the activity closes.
                        EventBus.getDefault().post("1284");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(UpdateUserNameActivity.this);
                                finishAct();
                            }
                        }, 500);
                    }
                });
            }
        }
    };

    NoDoubleClickListener backClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View v) {
            finishAct();
        }
    };

    /**
     * Sets result code 0, the same value as RESULT_CANCELED, with an empty intent even after a
     * successful save. It then finishes and replaces the default transition with the push_in_no
     * and push_right_out animations.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * Consumes the back key so it leaves through finishAct with its result and animation; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
