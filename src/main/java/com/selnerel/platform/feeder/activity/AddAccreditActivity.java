/*
 * Shows the profile of the user whose temporary token came from a scanned QR code, and lets the
 * current user grant that user device permissions after confirming a notice dialog. onCreate reads
 * the device code and QR string from the intent and derives the token, then fetches the user info.
 * The network callback posts message 3 to mHandler, which fills the avatar and name. The authorize
 * button opens the notice dialog, whose confirm listener calls DevBiz.AddAllPermission and reports
 * back through mHandler messages 1 and 2. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, shows a warning for event type 2310 in some device modes.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarPermissionBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.UserBean;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.PermissionDto;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.GlideUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAccreditActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;

    private ImageView iv_touxiang;
    private TextView tv_name;
    private TextView tv_phone;
    private Button btn_addAccredit;

    private boolean agreenAccredit = false;

    /**
     * Set only by getIntentData when the QR string is non-empty; otherwise it stays null and is
     * passed as-is to both DevBiz calls.
     */
    private String authorizedTmpToken;
    private String qrCodeStr = "";

    /**
     * Taken from the "deviceCode" intent extra; it is null if the extra is absent.
     */
    private String mDeviceCode;

    /**
     * Replaced with a fresh dialog on each showAccreditNoticeDialog call; both dialog listeners
     * act only while this instance is non-null and showing.
     */
    private Dialog mAccreditNoticeDialog;

    /**
     * Exposes the main-looper handler so other code can post the same message codes this screen
     * handles.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_accredit);
        // Registered before any event can arrive and paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before loadUserInfo, because it sets the token that the request sends.
        getIntentData();

        // initView must come first, since iniUI writes text into views that initView looks up.
        initView();
        iniUI();
        LgqLogPlus.e("授权管理。。。333");
        loadUserInfo();
    }

    /**
     * Picks the display name in order: nickname, then username. A username containing "@" is shown
     * as is, and any other username is passed through AppUtils.privatePhone. With a null bean, the
     * avatar and name keep their layout defaults.
     */
    private void updateUi(UserBean userBean) {

        if (userBean != null) {
            String pic = userBean.getPic();
            if (!AppUtils.IsNullString(pic)) {
                GlideUtils.setRoundImageWithBorderByNet(mContext, pic, iv_touxiang, R.drawable.ic_user_defult, R.color.app_white, 1);
            } else {
                GlideUtils.setRoundImageWithBorderByLocal(mContext, iv_touxiang, R.drawable.ic_user_defult, R.color.app_white, 1);
            }

            String nickname = userBean.getNickname();
            if (!AppUtils.IsNullString(nickname)) {
                tv_name.setText(nickname);
            } else {
                String username = userBean.getUsername();
                if (!StringUtils.isEmpty(username)) {
                    if (username.contains("@")) {
                        tv_name.setText(username);
                    } else {
                        tv_name.setText(AppUtils.privatePhone(username));
                    }
                }
            }
        }

        // The phone view is set to empty text whether or not a bean was given.
        String phone = "";
        tv_phone.setText(phone);

    }

    /**
     * Looks up the scanned user with the temporary token and the current user's own token. Results
     * reach the UI only through mHandler.
     */
    private void loadUserInfo() {
        DevBiz.GetUserInfoByToken(authorizedTmpToken, AppUtils.getUserToken(mContext),
                new MyNetBack() {

                    @Override
                    public boolean onFail(int mCode, String msg) {
                        HttpToast.ToastDefault(AddAccreditActivity.this, mCode, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // A null result is ignored, so the screen keeps its default avatar and
                        // name.
                        if (o == null) {
                            return;
                        }
                        // Posts with what 3 so that updateUi runs on the main looper, where the
                        // views can be touched.
                        AppUtils.sendMessage(3, o, mHandler);
                    }
                });
    }

    /**
     * Message codes: 1 means permission was granted and the screen finishes, 2 shows msg.obj as a
     * toast, and 3 casts msg.obj to UserBean and fills the profile.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AppLog.Loge("添加用户授权");
                    ToastView.centerShow(AddAccreditActivity.this, LangComm.getString("add_accredit_success"));
                    Intent intent = new Intent();
                    // Returns result code 3011 with an empty intent, so the caller can tell a
                    // grant apart from the RESULT_CANCELED that finishAct sends.
                    setResult(3011, intent);
                    finish();
                    break;
                case 2:
                    ToastView.centerShow(AddAccreditActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    UserBean userBean = (UserBean) msg.obj;
                    updateUi(userBean);
                    LgqLogPlus.e("详情=== " + MyByteUtil.parseObjToJsonStr(userBean));
                    break;
            }
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击取消授权");
            AppDataPointUtils.saveOnePoint(1, "cancel");

            // The isFinishing check avoids dismissing a dialog while the activity is being torn
            // down.
            if (!isFinishing() && mAccreditNoticeDialog != null && mAccreditNoticeDialog.isShowing()) {
                mAccreditNoticeDialog.dismiss();
            }
        }
    };

    View.OnClickListener agreenAccreditListen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击用户同意授权");
            AppDataPointUtils.saveOnePoint(1, "confirm");

            // Proceeds only while the dialog is still showing, so a tap after the dialog is
            // dismissed sends no request.
            if (!isFinishing() && mAccreditNoticeDialog != null && mAccreditNoticeDialog.isShowing()) {
                if (isNetworkConnected(mContext)) {
                    DevBiz.AddAllPermission(mDeviceCode, authorizedTmpToken, AppUtils.getUserToken(mContext), new MyNetBack() {

                        @Override
                        public boolean onFail(int mCode, String msg) {
                            mAccreditNoticeDialog.dismiss();
                            // Code 3043 gets its own localized timeout message; every other
                            // failure goes to the default HttpToast handling.
                            if (mCode == 3043) {
                                AppToast.showWrong(AddAccreditActivity.this, LangComm.getString("accredit_qr_timeout"));
                            } else {
                                HttpToast.ToastDefault(AddAccreditActivity.this, mCode, msg);
                            }

                            return false;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // A non-null result only stores its maxCount in
                            // DataCenter.addAccreditNumer. Only a null result dismisses the dialog
                            // and posts message 1, which finishes the screen with result 3011.
                            if (o != null) {
                                CollarPermissionBean permissionBean = (CollarPermissionBean) o;

                                int maxCount = permissionBean.getMaxCount();
                                DataCenter.addAccreditNumer = maxCount;
                            } else {
                                mAccreditNoticeDialog.dismiss();
                                AppUtils.sendMessage(1, o, mHandler);
                            }
                        }
                    });
                } else {
                    // With no network, the dialog is closed and the network error text is shown
                    // through message 2.
                    mAccreditNoticeDialog.dismiss();
                    AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
                }
            }
        }
    };

    View.OnClickListener addAccreditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击用户授权,mDeviceCode:" + mDeviceCode);
            AppDataPointUtils.saveOnePoint(1, "addAuthorize");
            showAccreditNoticeDialog();
        }
    };

    /**
     * 授权前的文字描述
     */
    private void showAccreditNoticeDialog() {
        // A new dialog is built on every tap, with the confirm and cancel listeners wired in.
        mAccreditNoticeDialog = MyDialog.showAccreditNoticeDialog(mContext, agreenAccreditListen, cancelListener);

        if (!isFinishing() && mAccreditNoticeDialog != null && !mAccreditNoticeDialog.isShowing()) {
            mAccreditNoticeDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        if (!isFinishing() && mAccreditNoticeDialog != null && mAccreditNoticeDialog.isShowing()) {
            mAccreditNoticeDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    // 初始化view
    private void initView() {

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        iv_touxiang = (ImageView) getView(R.id.iv_touxiang);
        tv_name = (TextView) getView(R.id.tv_name);
        tv_phone = (TextView) getView(R.id.tv_phone);
        btn_addAccredit = (Button) getView(R.id.btn_addAccredit);
        btn_addAccredit.setOnClickListener(addAccreditClickListener);
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("add_accredit"));
        btn_addAccredit.setText(LangComm.getString("accredit"));
    }

    /**
     * Derives the temporary token from the QR string as the text after its last "/". For example,
     * "a/b/T9" gives "T9", "T9" with no slash gives "T9", and "a/b/" gives an empty token.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mDeviceCode = getIntent().getStringExtra("deviceCode");
            qrCodeStr = getIntent().getStringExtra("qrCodeStr");

            AppLog.Loge("------获取的qrCodeStr返回");

            if (!TextUtils.isEmpty(qrCodeStr)) {
                // the token is the part after the last '/' of the scanned code
                int index = qrCodeStr.lastIndexOf("/");
                if (index >= 0) {
                    authorizedTmpToken = qrCodeStr.substring(index + 1);
                } else {
                    authorizedTmpToken = qrCodeStr;
                }
                AppLog.Loge("------qrToken返回");
            }
        }
    }

    public String getDeviceCode() {
        return mDeviceCode;
    }

    /**
     * Delivered on the main thread. Only event type 2310 is handled; its data is cast to
     * PermissionDto.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 2310:
                PermissionDto permissionDto = (PermissionDto) event.getData();

                LgqLogPlus.e("授权成功=22== " + MyByteUtil.parseObjToJsonStr(permissionDto));
                // Non-owner permissions end here with no dialog.
                if (!permissionDto.isOwner()) {
                    return;
                }

                // The nickname is substituted into the localized format string, and an empty
                // string is used when the nickname is null or blank.
                String gerName = "";
                if (!AppUtils.IsNullString(permissionDto.getNickname())) {
                    gerName = permissionDto.getNickname();
                }
                String shareAuthMsg = String.format(LangComm.getString("antiDropPermissionBlueDevice"), gerName);
                // Reads the "enterDevMode" int from the "DevInfo" preferences, defaulting to 12.
                // The warning appears only for modes 22, 26, 27 and 28, so the default never
                // triggers it.
                int devMode = SharedPreferUtil.getIntVal(mContext, "enterDevMode", "DevInfo", 12);
                if (devMode == 22 || devMode == 26 || devMode == 27 || devMode == 28) {
                    AppDialog.showOneButton(this, LangComm.getString("warn"), shareAuthMsg, null);
                }
                break;
        }
    }

    /**
     * Shared exit path for the back button and the back key: it sets RESULT_CANCELED, finishes,
     * then applies the slide-out animation.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that it goes through finishAct and gets the same result
        // and animation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
