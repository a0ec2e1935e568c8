/*
 * Shows the signed-in user's QR code along with their avatar, display name and user id. Profile
 * fields are read once in onCreate from static ResultDataLogin state. The QR image address is
 * fetched from the server on every onResume, then passed as message 1 through the main-looper
 * handler to updateUi, which loads it into the image view.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class MyQrActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView iv_erweima;
    private CircularImageView iv_touxaing;
    private TextView tv_nickName,tv_userId,tv_hint;


    /**
     * Returns the same main-looper handler that the network callback posts to, so the base class
     * and this activity share one handler.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText(LangComm.getString("tv_my_erweima"));
        btn_back.setOnClickListener(backClickListener);

        iv_touxaing = (CircularImageView) getView(R.id.iv_touxaing);
        tv_nickName = (TextView) getView(R.id.tv_nickName);
        tv_userId = (TextView) getView(R.id.tv_userId);
        iv_erweima = (ImageView) getView(R.id.iv_erweima);
        tv_hint= (TextView) getView(R.id.text_qrcode_hint);
        tv_hint.setText(LangComm.getString("qr_code_hint"));
        
        showUI();
    }


    /**
     * Display name is the nickname, or the user name when the nickname is empty; it is also kept
     * in userNickName.
     */
    private void showUI() {
        String nickName = "";
        if (!TextUtils.isEmpty(ResultDataLogin.strNickname)) {
            nickName = ResultDataLogin.strNickname;
        } else {
            nickName = ResultDataLogin.strUserName;
        }
        userNickName = nickName;
        tv_nickName.setText(nickName);
        // With no login info bean, the user id text and avatar keep their layout defaults.
        if (ResultDataLogin.userLoginInfoBean != null) {
            long id = ResultDataLogin.userLoginInfoBean.getUserID();
            tv_userId.setText(LangComm.getString("user_id") + id);
            userPic = ResultDataLogin.userLoginInfoBean.getPic();
            // An empty picture address shows the default avatar directly; otherwise it loads by
            // URL with the same default as fallback.
            if (!AppUtils.IsNullString(userPic)) {
                ImageLoadUtil.setImageByUrl(userPic, iv_touxaing,R.drawable.ic_user_defult);
            } else {
                iv_touxaing.setImageResource(R.drawable.ic_user_defult);
            }
        }

    }

    private void updateUi(String qr_code) {
        // Loads the image from the address the server returned, with empty_photo passed as the
        // default image.
        ImageLoadUtil.setImageByUrl(qr_code, iv_erweima, R.drawable.empty_photo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The QR is requested on every resume, not only at creation.
        loadUserQrByNetWork();
    }


    private void loadUserQrByNetWork() {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        User2Biz.GetUserQr(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(MyQrActivity.this);
                String result = (String) object;
                AppLog.Loge("----服务器上二维码链接返回:" + result);
                // The result is passed on as message 1; the handler casts it to String and uses it
                // as the image address.
                AppUtils.sendMessage(1, object, mHandler);
            }

            @Override
            public boolean onFail(int errorCode, String errmsg) {
                mProgressDialog.dismiss(MyQrActivity.this);
                HttpToast.ToastDefault(MyQrActivity.this,errorCode,errmsg);
                return false;
            }
        });
    }



    /**
     * Set by showUI from the login state.
     */
    private String userNickName = "";
    private String userPic = "";

    /**
     * Message 1 carries the QR address to updateUi, and message 2 carries text shown as a centered
     * toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String qr_code = (String) msg.obj;
                    updateUi(qr_code);
                    break;
                case 2:
                    ToastView.centerShow(MyQrActivity.this, String.valueOf(msg.obj));
                    break;

            }
        }
    };


    /**
     * 返回
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Same exit as the back button: RESULT_CANCELED with an empty intent, then the slide-out
     * transition.
     */
    private void finishAct() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is routed through finishAct and consumed, so the default back handling
            // does not run.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
