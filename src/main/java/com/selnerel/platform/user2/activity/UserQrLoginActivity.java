/*
 * Logs a user in through a QR code that another signed-in phone authorizes. On create, a stored QR
 * user id triggers a server check of whether that cached authorization can be reused. If it can,
 * the quick-login panel shows the stored avatar and name; if not, a fresh QR code is fetched. New
 * QR data arrives on mHandler as message 1, which loads the image and starts a one-second polling
 * runnable on handlerTime. Each tick asks for the login state by qrToken, posts the status as
 * message 4 and keeps any auth data; the tick after auth arrives posts message 3, which saves
 * tokens and moves on. mAuthorizeQrInfo, IsSearchResult and loginSuccessData are shared by the
 * network callbacks and the runnable.
 */
package com.selnerel.platform.user2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.activity.LockSetupActivity;
import com.selnerel.platform.sms.MobSendSms;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.bean.AuthorizeQrBean;
import com.selnerel.platform.user2.bean.QrLoginBean;
import com.selnerel.platform.user2.bean.UserLoginBean;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.GlideUtils;

public class UserQrLoginActivity extends BaseFatherActivity {
    /**
     * Request code for the set-password screen; onActivityResult continues the login only when
     * this code returns RESULT_OK.
     */
    private final static int REQUEST_USER_SET_INFO = 12302;
    /**
     * Polling interval in milliseconds, so the runnable fires about once per second (1000 ms).
     */
    private static final long SeachTime = 1000;
    private ImageButton btn_back;
    private TextView tv_title;

    //显示二维码登录数据
    private View view_showQr;
    private ImageView iv_erweima;
    private TextView text_qrcode_hint;
    private TextView text_notice;

    //显示头像信息,app同样账户登录数据
    private View view_showLogin;
    private ImageView iv_touxiang;
    private TextView tv_name;
    private TextView tv_phone;
    private Button btn_Login;
    private TextView tvSelectLoginWay;

    /**
     * Holds the QR token being polled; the runnable reads it on every tick, and message 1 or a
     * quick-login reply replaces it.
     */
    private AuthorizeQrBean mAuthorizeQrInfo = new AuthorizeQrBean();
    /**
     * Becomes true once a poll reply carries auth data; the next tick then delivers
     * loginSuccessData instead of polling again.
     */
    private boolean IsSearchResult = false;
    /**
     * Auth data from the latest poll reply whose auth part was non-null; message 3 carries it to
     * LoginSuccess.
     */
    private UserLoginBean loginSuccessData = null;

    /**
     * Runs on the main looper, so network results reach the views only through
     * AppUtils.sendMessage codes: 1 new QR data, 2 toast text, 3 login result, 4 poll status.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stored before the image update so the runnable started by updateQrImage
                    // polls this new token; a null obj is passed on and ignored there.
                    mAuthorizeQrInfo = (AuthorizeQrBean) msg.obj;
                    updateQrImage(mAuthorizeQrInfo);
                    break;
                case 2:
                    ToastView.centerShow(UserQrLoginActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    //登录成功
                    AppLog.Loge("登录成功");
                    UserLoginBean loginBean = (UserLoginBean) msg.obj;
                    if (loginBean != null) {
                        UserComm.saveLoginWaySharedPre(mContext, "LOGIN_WAY_AUTHORIZED_QR");
                        // false means a first-time account (lastLoginTime 0) is sent to the
                        // set-password screen rather than the main screen.
                        LoginSuccess(loginBean, false);
                    }
                    break;
                case 4:
                    String status = (String) msg.obj;
                    // A null or empty status leaves the notice exactly as the previous tick set
                    // it.
                    if (!AppUtils.IsNullString(status)) {
                        if (status.equals("EXP")) {
                            text_notice.setVisibility(View.VISIBLE);
                            text_notice.setText("二维码已过期失效，请重新刷新");
                            text_notice.setTextColor(getResources().getColor(R.color.light_more0));
                        } else if (status.equals("SCANNED")) {
                            text_notice.setVisibility(View.VISIBLE);
                            text_notice.setText("请在手机上确认登录");
                            text_notice.setTextColor(getResources().getColor(R.color.light_more0));
                        } else if (status.equals("ACCEPT")) {
                            text_notice.setVisibility(View.VISIBLE);
                            text_notice.setText("已同意，正在打开APP...");
                            text_notice.setTextColor(getResources().getColor(R.color.app_green));
                        } else if (status.equals("CONFIRM")) {
                            // CONFIRM only logs, so the notice keeps its current text.
                            AppLog.Loge("等待扫描确定");
                        } else {
                            // Any status not matched above hides the notice.
                            text_notice.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };


    //切换登录类型
    View.OnClickListener selectLoginWayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showLogin.setVisibility(View.GONE);
            view_showQr.setVisibility(View.VISIBLE);
            AppLog.Loge("移除定时器，重新刷新数据");
            // Drops the pending tick so polling for the shown account stops; getQrData restarts it
            // through message 1 with the new token.
            handlerTime.removeCallbacks(runnable);
            getQrData();
        }
    };
    //快速登录按钮点击
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id was saved by an earlier poll that returned ACCEPT, and the server login is
            // started from it.
            String userId = UserComm.getLoginQrUserID(mContext);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            User2Biz.loginCacheAuthorizeQr(userId, new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    mProgressDialog.dismiss(UserQrLoginActivity.this);
                    HttpToast.ToastDefault(UserQrLoginActivity.this, errorCode, errorMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(UserQrLoginActivity.this);
                    if (o == null) return;
                    AuthorizeQrBean authQrBean = (AuthorizeQrBean) o;
                    String qrToken = authQrBean.getQrToken();
                    AppLog.Loge("点击登录返回的qrToken：" + qrToken + ",开始轮询接口");
                    if (!AppUtils.IsNullString(qrToken)) {
                        AuthorizeQrBean tempAuthorizeQrInfo = new AuthorizeQrBean();
                        tempAuthorizeQrInfo.setQrToken(qrToken);
                        // Replaces the shared bean with one holding only the token, so the
                        // runnable polls this token while the QR panel stays hidden and no image
                        // is loaded.
                        mAuthorizeQrInfo = tempAuthorizeQrInfo;
                        // Reset so the first tick polls the new token instead of delivering
                        // loginSuccessData left from an earlier round.
                        IsSearchResult = false;
                        if (handlerTime != null && runnable != null) {
                            // Removing before posting keeps at most one tick queued; without it a
                            // second chain would poll twice per second.
                            handlerTime.removeCallbacks(runnable);
                            handlerTime.postDelayed(runnable, SeachTime);
                        } else {
                            AppLog.Loge("创建定时器，发生异常，对象为空");
                        }
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);


        //显示二维码登录数据
        view_showQr = getView(R.id.view_showQr);
        iv_erweima = (ImageView) getView(R.id.iv_erweima);
        text_qrcode_hint = (TextView) getView(R.id.text_qrcode_hint);
        text_notice = (TextView) getView(R.id.text_notice);
        text_notice.setVisibility(View.GONE);

        view_showLogin = getView(R.id.view_showLogin);
        iv_touxiang = (ImageView) getView(R.id.iv_touxiang);
        tv_name = (TextView) getView(R.id.tv_name);
        tv_phone = (TextView) getView(R.id.tv_phone);

        btn_Login = (Button) getView(R.id.btn_Login);
        btn_Login.setText(LangComm.getString("quick_login"));
        tvSelectLoginWay = (TextView) getView(R.id.tvSelectLoginWay);
        tvSelectLoginWay.setText("切换账号");
        tvSelectLoginWay.setOnClickListener(selectLoginWayClickListener);
        btn_Login.setOnClickListener(loginClickListener);

        // Fills the quick-login panel from stored values first, because it may be shown as soon as
        // the cache check succeeds.
        setShowLoginData();

        tv_title.setText("扫描二维码登录");
        text_qrcode_hint.setText("请使用多尼斯扫一扫以登录");

        String userId = UserComm.getLoginQrUserID(mContext);
        AppLog.Loge("获取的登录UserID为：" + userId);
        // With a stored id, the choice of panel waits for the server check; without one the QR
        // panel is shown and a code fetched at once.
        if (!AppUtils.IsNullString(userId)) {
            checkQrAuthTimeOut(userId);
        } else {
            view_showQr.setVisibility(View.VISIBLE);
            view_showLogin.setVisibility(View.GONE);
            getQrData();
        }
    }

    //检测是否有缓存可以使用，如果没过期，待扫描状态，也有数据 - 直接点击登录即可
    private void checkQrAuthTimeOut(String userId) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.checkCacheAuthorizeQr(userId, new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                mProgressDialog.dismiss(UserQrLoginActivity.this);
                HttpToast.ToastDefault(UserQrLoginActivity.this, errorCode, errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(UserQrLoginActivity.this);
                AppLog.Loge("检测是否有缓存支持直接点击登录 返回成功");
                if (o == null) return;
                // Here the success object is a Boolean; true means the cached authorization can
                // still be used with the login button.
                boolean isSuccess = (boolean) o;
                if (isSuccess) {
                    view_showQr.setVisibility(View.GONE);
                    view_showLogin.setVisibility(View.VISIBLE);
                } else {
                    view_showQr.setVisibility(View.VISIBLE);
                    view_showLogin.setVisibility(View.GONE);
                    // A stale cache falls back to the normal QR flow, the same path as having no
                    // stored id.
                    getQrData();
                }
            }
        });
    }

    //显示app登录用户
    private void setShowLoginData() {
        // The phone field is always cleared; only avatar and name come from storage.
        tv_phone.setText("");
        String loginQRurl = UserComm.getLoginQrPic(mContext);
        if (!AppUtils.IsNullString(loginQRurl)) {
            // Uses the picture URL saved on ACCEPT; without one the local default drawable is
            // shown in the same round, bordered style.
            GlideUtils.setRoundImageWithBorderByNet(mContext, loginQRurl, iv_touxiang, R.drawable.ic_user_defult, R.color.app_white, 1);
        } else {
            GlideUtils.setRoundImageWithBorderByLocal(mContext, iv_touxiang, R.drawable.ic_user_defult, R.color.app_white, 1);
        }

        String loginQRusername = UserComm.getLoginQrUsername(mContext);
        if (!AppUtils.IsNullString(loginQRusername)) {
            tv_name.setText(loginQRusername);
        } else {
            tv_name.setText("");
        }
    }


    //异步获取二维码信息
    private void getQrData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.getAuthorizeQrData(new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                mProgressDialog.dismiss(UserQrLoginActivity.this);
                HttpToast.ToastDefault(UserQrLoginActivity.this, errorCode, errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(UserQrLoginActivity.this);
                // The result goes to the handler as message 1 rather than being used here, and a
                // null result still reaches it.
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }

    //加载二维码图片并开始轮询
    private void updateQrImage(AuthorizeQrBean data) {
        // Null data does nothing, so no polling starts for it; a missing URL skips the image but a
        // token still starts polling.
        if (data != null) {
            String url = data.getUrl();
            if (!AppUtils.IsNullString(url)) {
                ImageLoadUtil.setImageByUrl(url, iv_erweima, R.drawable.empty_photo);
            }
            String qrToken = data.getQrToken();
            if (!AppUtils.IsNullString(qrToken)) {
                // Cleared for the same reason as in the quick-login reply: a stale true flag would
                // make the first tick deliver old login data.
                IsSearchResult = false;
                if (handlerTime != null && runnable != null) {
                    handlerTime.removeCallbacks(runnable);
                    handlerTime.postDelayed(runnable, SeachTime);
                } else {
                    AppLog.Loge("创建定时器，发生异常，对象为空");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued tick and drops the handler, so no further polls follow the destroyed
        // activity.
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
    }

    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Each tick either polls once and reschedules itself after SeachTime, or, once a result is
     * held, posts message 3 and stops. Example: token received at 0 s, ticks at 1 s and 2 s; if
     * the 2 s reply carries auth, the 3 s tick delivers the login. Ticks do not wait for replies,
     * so a slow reply can overlap the next request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!IsSearchResult) {
                getQrLogonData(mAuthorizeQrInfo);
            } else {
                if (loginSuccessData != null) {
                    AppUtils.sendMessage(3, loginSuccessData, mHandler);
                    AppLog.Loge("移除定时器，重新刷新数据");
                    // The return skips the postDelayed below, so this is the only path that ends
                    // polling from inside the runnable.
                    handlerTime.removeCallbacks(runnable);
                    return;
                }
            }
            handlerTime.postDelayed(this, SeachTime);
        }
    };


    //轮询二维码登录结果
    private void getQrLogonData(AuthorizeQrBean data) {
        // A null bean or empty token makes the tick a no-op, yet the runnable keeps rescheduling.
        if (data != null) {
            String qrToken = data.getQrToken();
            if (!AppUtils.IsNullString(qrToken)) {
                User2Biz.loginAuthorizeByQrToken(mContext, qrToken, new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String errorMsg) {
                        // A failed poll only keeps IsSearchResult false; no toast is shown and the
                        // next tick tries again.
                        IsSearchResult = false;
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (o != null) {
                            QrLoginBean bean = (QrLoginBean) o;
                            String status = bean.getStatus();
                            UserLoginBean authData = bean.getAuth();
                            // Every non-null reply updates the notice through message 4, before
                            // the ACCEPT and auth handling below.
                            AppUtils.sendMessage(4, status, mHandler);
                            if ("ACCEPT".equals(status)) {
                                String userId = bean.getUserId();
                                String nickname = bean.getNickname();
                                String pic = bean.getPic();
                                String username = bean.getUsername();
                                // On ACCEPT with a user id, the identity is stored so a later
                                // launch can offer the quick-login panel for this account.
                                if (!AppUtils.IsNullString(userId)) {
                                    //获取了登录用的UserId
                                    UserComm.saveLoginQrUserID(mContext, userId);
                                    UserComm.saveLoginQrPic(mContext, pic);
                                    // The displayed name prefers nickname; otherwise a username
                                    // containing @ is kept whole, any other username goes through
                                    // AppUtils.privatePhone, and an empty one is stored as "".
                                    if (!AppUtils.IsNullString(nickname)) {
                                        UserComm.saveLoginQrUsername(mContext, nickname);
                                    } else {
                                        if (!StringUtils.isEmpty(username)) {
                                            if (username.contains("@")) {
                                                //邮箱登录
                                                nickname = username;
                                            } else {
                                                //手机号码登录
                                                nickname = AppUtils.privatePhone(username);
                                            }
                                        } else {
                                            nickname = "";
                                        }
                                        UserComm.saveLoginQrUsername(mContext, nickname);
                                    }
                                }
                            }
                            // Completion depends on auth data being present, not on the status
                            // value, so any status carrying auth ends polling on the next tick.
                            if (authData != null) {
                                loginSuccessData = authData;
                                IsSearchResult = true;
                            } else {
                                IsSearchResult = false;
                            }
                        } else {
                            // A null reply hides the notice and keeps polling.
                            text_notice.setVisibility(View.GONE);
                            IsSearchResult = false;
                        }
                    }
                });
            }
        }
    }


    //返回按钮
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    private void LoginSuccess(UserLoginBean result, boolean _isRelogin) {
        // Sets the shared SMS send time to 120 seconds before now.
        MobSendSms.m_smsSendTime = System.currentTimeMillis() - 120 * 1000;

        if (result != null) {
            // Both tokens and their deadlines are saved under these keys before any screen change,
            // so the next screen can read them.
            UserSharedPre.putString(this, "SHARE_TOKEN_ACCESS", result.getAccessToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", result.getAccessTokenDeadline());
            UserSharedPre.putString(this, "SHARE_TOKEN_REFLASH", result.getRefreshToken());
            UserSharedPre.putLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", result.getRefreshTokenDeadline());
            ResultDataLogin.setStrRandom(mContext, result.getAccessToken());

            boolean push = result.isPushEnable();
            SharedPreferUtil.setBooleanVal(mContext, "push", "UserInfo", push);

            // A first login (lastLoginTime 0) that is not a relogin opens the set-password screen;
            // its result returns through onActivityResult.
            if (!_isRelogin && result.getLastLoginTime() == 0) {
                User2SetPwdActivity.newInstanceForResult(UserQrLoginActivity.this, REQUEST_USER_SET_INFO);
            } else {
                setResult(RESULT_OK);
                AppLog.Loge("登陆成功");
                gotoMainFragmentActivity();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USER_SET_INFO) {
            // Any result other than RESULT_OK leaves the user on this screen without continuing
            // the login.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                gotoMainFragmentActivity();
            }
        }
    }


    private void gotoMainFragmentActivity() {
        boolean isForgotLock = GustureLockUtils.getEnterForgotLockStatus(mContext);
        // With the forgot-lock flag set, the lock setup screen opens with from=from_forgotpwd and
        // this activity is not finished, unlike the other branch.
        if (isForgotLock) {
            //从忘记手势密码或者输入次数过多，进入主页面
            AppLog.Loge("从忘记手势密码或者输入次数过多，进入主页面");
            Intent Lockintent = new Intent(mContext, LockSetupActivity.class);
            Lockintent.putExtra("from", "from_forgotpwd");
            startActivity(Lockintent);
        } else {
            Intent intent = new Intent(UserQrLoginActivity.this, LinyuMainFragmentActy.class);
            Bundle bundle = new Bundle();
            // The main screen receives loginstate 1 and from 51 as extras.
            bundle.putInt("loginstate", 1);
            bundle.putInt("from", 51);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
            // Finishing after the transition removes this screen from the back stack once the main
            // screen opens.
            finish();
        }
    }

    private void finishAct() {
        // Returns RESULT_CANCELED with an empty intent so a caller waiting for a result sees the
        // QR login as abandoned.
        this.setResult(RESULT_CANCELED, new Intent());
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through finishAct so its result and exit animation match the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
