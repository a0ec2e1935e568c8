/*
 * Shows a two-icon gender choice and saves the tapped choice to the server straight away.
 * initViews reads the UserLoginInfoBean passed under the "mUserInfo" extra and marks its current
 * value. A tap marks the new icon, shows a progress dialog and sends the value through
 * User2Biz.updateUserInfo. On failure the icons revert to the value in that bean; on success a
 * "1284" EventBus event is posted and the screen closes half a second later. The title bar save
 * text is hidden because there is no separate save step.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.user2.bean.UserLoginInfoBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户性别界面。
 */
public class UpdateUserSexActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under this code is passed on to
     * this screen's caller.
     */
    private static final int REQUEST_USER_SET_INFO = 12302;
    private ImageView ivMale;
    private ImageView ivFemale;
    /**
     * Profile taken from the launching intent. Nothing here assigns it after initViews, so it
     * keeps the value from before any save.
     */
    private UserLoginInfoBean mUserInfo;


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_sex);

    }

    @Override
    protected void initViews() {

        ivMale = findViewById(R.id.ivMale);
        ivFemale = findViewById(R.id.ivFemale);
        if (getIntent() != null) {
            mUserInfo = (UserLoginInfoBean) getIntent().getSerializableExtra("mUserInfo");
        }
        defultSex();
    }

    /**
     * Maps the stored text to a display code: "MALE" is 1, "WOMAN" is 2 and any other non-empty
     * value is 0. With no bean or an empty value nothing is set, so the icons keep the images from
     * the layout.
     */
    private void defultSex() {
        if (mUserInfo != null && !AppUtils.IsNullString(mUserInfo.getSex())) {
            if (mUserInfo.getSex().equals("MALE")) {
                setSexShowUI(1);
            } else if (mUserInfo.getSex().equals("WOMAN")) {
                setSexShowUI(2);
            } else {
                setSexShowUI(0);
            }
        }
    }

    /**
     * Code 1 gives ivMale the plain drawable and ivFemale the _select one, code 2 the reverse, and
     * any other code gives both icons the _select drawable.
     */
    private void setSexShowUI(int sex) {
        if (sex == 1) {
            ivMale.setImageResource(R.drawable.user_male);
            ivFemale.setImageResource(R.drawable.user_female_select);
        } else if (sex == 2) {
            ivMale.setImageResource(R.drawable.user_male_select);
            ivFemale.setImageResource(R.drawable.user_female);
        } else {
            ivMale.setImageResource(R.drawable.user_male_select);
            ivFemale.setImageResource(R.drawable.user_female_select);
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("sex"));
        // The right-hand title text is hidden, because a tap on an icon saves at once; its label
        // is still set but not shown.
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight.setText(LangComm.getString("save"));
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSexShowUI(1);
                gotoNext("MALE");
            }
        });
        ivFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSexShowUI(2);
                gotoNext("WOMAN");
            }
        });
    }

    /**
     * The sex text goes in the sixth argument and every other string argument is empty; a blank
     * value is never sent, though both callers pass a fixed constant.
     */
    private void gotoNext(String sex) {
        if (!AppUtils.IsNullString(sex)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.updateUserInfo("", "", "", "", "", sex, 0, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int returnCode, String returnMsg) {
                    // Restores the icons from mUserInfo, undoing the mark the click handler made
                    // before the request, then dismisses the dialog and shows the error.
                    defultSex();
                    mProgressDialog.dismiss(UpdateUserSexActivity.this);
                    HttpToast.ToastDefault(UpdateUserSexActivity.this, returnCode, returnMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("修改个人信息成功");
                    mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                    EventBus.getDefault().post("1284");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(UpdateUserSexActivity.this);
                          // Closes without calling setResult, unlike the RESULT_OK path in
                          // onActivityResult.
                          finish();
                        }
                    }, 500);
                }
            });
        }

    }

    /**
     * Only acts on REQUEST_USER_SET_INFO with RESULT_OK: it hands that result back and closes this
     * screen. Any other combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USER_SET_INFO && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
