/*
 * Gates entry to the app behind a stored gesture pattern, with a fingerprint as another way to
 * unlock. The stored pattern is loaded once in onCreate and compared with each drawn pattern. A
 * match or a successful fingerprint goes to checkSuccess, while five wrong attempts or the
 * forgot-password link go to goToLoginView. Both outcomes branch on the "from" extra (splash,
 * long-time check or test), which is read in onCreate and refreshed in onNewIntent. Fingerprint
 * listening restarts on each onResume and is cancelled in onDestroy, and the back key needs two
 * presses within two seconds to end the process.
 */
package com.selnerel.platform.gusturelock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.GeTuiUtils;
import com.selnerel.platform.gusturelock.FingerprintUtil;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BadgeUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.GlideUtils;

import java.util.List;

public class LockActivity extends BaseFatherActivity implements LockPatternView.OnPatternListener {
    private LockPatternView lockPatternView;
    private List<LockPatternView.Cell> lockPattern;
    private TextView tv_title, tv_lockTips, tv_fogotLockTips;
    /**
     * Number of wrong full-length patterns allowed; on the fifth, input is disabled and the
     * forgot-password path in goToLoginView runs.
     */
    private static final int LIMIT_TRY_COUNT = 5;
    /**
     * Counts only wrong patterns of three or more cells; too-short patterns leave it unchanged,
     * and a correct pattern resets it to 0.
     */
    private int errorCount = 0;
    private ImageView iv_user_logo;
    public static final String FROM_TEST = "from_test";//输入正确或错误，都直接关闭，针对测试
    public static final String FROM_SPLASH = "from_splash";
    public static final String FROM_LONGTIME_CHECK = "from_longtime_check";
    /**
     * Caller tag from the "from" extra; getStringExtra returns null when the extra is absent, so
     * both dispatch methods check it with IsNullString before comparing.
     */
    private String from = "";
    /**
     * Not reassigned anywhere in this class, so initFingerprint takes the branch that starts
     * fingerprint listening.
     */
    private boolean isUserFingerprint = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strPattern = GustureLockUtils.getLockPatten(this);
        // With no stored pattern there is nothing to verify, so the activity closes before
        // inflating its layout.
        if (strPattern == null) {
            finish();
            return;
        }
        // Converted once so that onPatternDetected can compare with List.equals, which requires
        // the same cells in the same order.
        lockPattern = LockPatternView.stringToPattern(strPattern);
        setContentView(R.layout.activity_lock);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // For a reused instance, the new caller tag replaces the old one, so the next success or
        // failure follows the latest request.
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        super.onNewIntent(intent);
    }

    private void initView() {
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);

        tv_title = (TextView) getView(R.id.tv_title);
        iv_user_logo = (ImageView) getView(R.id.iv_user_logo);
        tv_lockTips = (TextView) getView(R.id.tv_lockTips);
        tv_fogotLockTips = (TextView) getView(R.id.tv_fogotLockTips);
        //多语言
        tv_title.setText(LangComm.getString("lockLoginStr"));
        tv_lockTips.setText(LangComm.getString("PleaseEnterlockPwd"));
        tv_lockTips.setTextColor(mContext.getResources().getColor(R.color.app_black_color));
        tv_fogotLockTips.setText(LangComm.getString("ForgotlockPwd"));
        tv_fogotLockTips.setOnClickListener(fogoLockClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts fingerprint listening each time the screen comes back to the foreground. The
        // avatar falls back to the bundled logo with a white border when no user picture URL is
        // stored.
        initFingerprint();
        String userLogoUrl = UserComm.getLoginUserPicUrl(mContext);
        if (!AppUtils.IsNullString(userLogoUrl)) {
            GlideUtils.setCicleImage(mContext, userLogoUrl, iv_user_logo, R.drawable.feed_dog_logo);
        } else {
            GlideUtils.setCicleImageWithBorderByLocal(mContext, iv_user_logo, R.drawable.feed_dog_logo, R.color.app_white);
        }
    }

    View.OnClickListener fogoLockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToLoginView();
        }
    };

    private void goToLoginView() {
        // Shared by the forgot-password link and the too-many-failures case. The splash and
        // long-time-check paths wipe the local session, set the entered-forgot-lock flag, open the
        // login screen with loginOutByLock set to true, and call delAllSaveTheActivity with the
        // login activity's simple name. The test path only closes this screen. An empty or unknown
        // tag does nothing.
        if (!AppUtils.IsNullString(from)) {
            if (from.equals(LockActivity.FROM_SPLASH)) {
                AppLog.Loge("需要重新登录,FROM_SPLASH");
                //清空用户数据
                clearUserData();
                GustureLockUtils.saveEnterForgotLockStatus(mContext, true);
                //跳转登录
                Intent intent = new Intent(LockActivity.this, User3LoginMainActivity.class);
                intent.putExtra("loginOutByLock", true);
                startActivity(intent);
                ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
            } else if (from.equals(LockActivity.FROM_TEST)) {
                AppLog.Loge("关闭,FROM_TEST");
                finish();
            } else if (from.equals(LockActivity.FROM_LONGTIME_CHECK)) {
                AppLog.Loge("需要重新登录,FROM_LONGTIME_CHECK");
                //清空用户数据
                clearUserData();
                GustureLockUtils.saveEnterForgotLockStatus(mContext, true);
                //跳转登录
                Intent intent = new Intent(LockActivity.this, User3LoginMainActivity.class);
                intent.putExtra("loginOutByLock", true);
                startActivity(intent);
                ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean doubleBackToExit = false;

    private void exitBy2Click() {
        // The first press only sets the flag and shows a toast. A main-thread Handler clears the
        // flag after 2000 ms, so only a second press inside that window exits.
        if (!doubleBackToExit) {
            doubleBackToExit = true;
            ToastView.bottomShow(getApplicationContext(), LangComm.getString("Press_again_to_exit"), 0);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread.
                    doubleBackToExit = false;
                }
            }, 2000);
        } else {
            // Finishes this screen, lets ExitAppUtils exit, then kills this process.
            finish();
            ExitAppUtils.getInstance().exit();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onPatternStart() {
        AppLog.Loge("onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        AppLog.Loge("onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        AppLog.Loge("onPatternCellAdded");
        AppLog.Loge(String.valueOf(pattern.size()));
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        AppLog.Loge("onPatternDetected");
        //至少需要3个点
        if (pattern.size() < 3) {
            ToastView.bottomShow(mContext, LangComm.getString("lockpattern_too_short"));
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPatternView.clearPattern();
                }
            }, 1000);
        } else if (pattern.equals(lockPattern)) {
            //验证密码登录成功
            AppLog.Loge("手势密码，验证成功");
            errorCount = 0;
            checkSuccess();
        } else {
            // Pre-increment: with LIMIT_TRY_COUNT at 5, the first to fourth mistakes pass 4, 3, 2
            // and 1 as the remaining tries into the format string, and the fifth mistake falls to
            // the else branch.
            if (++errorCount < LIMIT_TRY_COUNT) {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                String errorTips = LangComm.getString("lockEnterErrorTips");
                errorTips = String.format(errorTips, LIMIT_TRY_COUNT - errorCount);
                tv_lockTips.setText(errorTips);
                tv_lockTips.setTextColor(mContext.getResources().getColor(R.color.light_more0));

                //抖动动画
                Animation shakeAni = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                tv_lockTips.startAnimation(shakeAni);
                // The wrong state stays visible for 1000 ms so the user sees it before the pattern
                // clears for the next try.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockPatternView.clearPattern();
                    }
                }, 1000);
            } else {
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Input is disabled before dispatch, so no more patterns are accepted while the
                // forgot-password path runs; on the test path that path only finishes.
                lockPatternView.disableInput();
                goToLoginView();
            }
        }
    }

    private void checkSuccess() {
        // Dispatch for a verified unlock, also reached from the fingerprint listener. From splash,
        // a logged-in user goes to the main screen and anyone else goes to login. The
        // long-time-check and test paths just close the lock, uncovering the screen below. An
        // empty or unknown tag leaves the lock open.
        if (!AppUtils.IsNullString(from)) {
            if (from.equals(LockActivity.FROM_SPLASH)) {
                if (AppUtils.IsLogin(mContext)) {
                    gotoMainFragmentActivity();//launch界面进行校验手势密码
                } else {
                    Activity_JumpToLogin(mContext, UiConstant.LOGIN_FROM_SPLASH);
                }
            } else if (from.equals(LockActivity.FROM_TEST)) {
                finish();
            } else if (from.equals(LockActivity.FROM_LONGTIME_CHECK)) {
                finish();
            }
        }
    }

    private void gotoMainFragmentActivity() {
        // The main screen receives loginstate 1 and from 53 in its extras. The lock finishes after
        // starting it, with the no-slide animation on both sides of the transition.
        Intent intent = new Intent(this, LinyuMainFragmentActy.class);
        Bundle b = new Bundle();
        b.putInt("loginstate", 1);
        b.putInt("from", 53);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }

    private void Activity_JumpToLogin(Context _context, int from) {
        // Starts the login screen from the given context, then calls delAllSaveTheActivity with
        // that screen's simple name.
        _context.startActivity(new Intent(_context, User3LoginMainActivity.class));
        ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
    }

    private void clearUserData() {
        // Logs the user out locally: clears the auto-login and login flags, blanks the access and
        // refresh tokens and sets their expiry values to 0.
        SharedPreferUtil.setBooleanVal(this, "isAuto", "UserInfo", false);
        SharedPreferUtil.setBooleanVal(this, "isAuto", "isLogin", false);
        UserSharedPre.putString(this, "SHARE_TOKEN_ACCESS", "");
        UserSharedPre.putLong(this, "SHARE_TOKEN_ACCESS_DEADTIME", 0L);
        UserSharedPre.putString(this, "SHARE_TOKEN_REFLASH", "");
        UserSharedPre.putLong(this, "SHARE_TOKEN_REFLASH_DEADTIME", 0L);
        //解除个推别名
        GeTuiUtils.unBindAlias(mContext.getApplicationContext(), AppUtils.getUserToken(mContext), false);

        ResultDataLogin.setStrRandom(mContext, "");
        //清空所有日历提醒
        AppLog.Loge("退出登录，先清除之前添加所有的日历");
        CalendarReminderUtils.delectAllRemind(mContext);
        //清空应用角标
        BadgeUtils.clearAllBadge(mContext);

        //清空用户密码
        SharedPreUtil.putString(mContext, "SHARED_LOGIN_PWD", "");
    }

    private FingerprintUtil mFingerprintUtil;

    /**
     * Each call first tears down any earlier FingerprintUtil and then creates a new one, so at
     * most one verification listens at a time. Without fingerprint hardware, only a log line is
     * written.
     */
    private void initFingerprint() {
        // 当页面状态改变或者重新回到页面时，重新进行指纹监听
        cleanFingerprint();
        if (isUserFingerprint) {
            AppLog.Loge("暂时将指纹识别功能开启");
            mFingerprintUtil = new FingerprintUtil(mContext);
            if (mFingerprintUtil.isHardwareDetected()) {
                AppLog.Loge("您的手机硬件支持--指纹识别");
                mFingerprintUtil.callFingerPrintVerify(mFingerprintResultListener);
            } else {
                AppLog.Loge("您的手机硬件不支持--指纹识别");
            }
        } else {
            AppLog.Loge("暂时将指纹识别功能关闭");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanFingerprint();
    }

    /**
     * The null check and the reset to null let onResume and onDestroy both call this without
     * cancelling the same instance twice.
     */
    private void cleanFingerprint() {
        if (mFingerprintUtil != null) {
            mFingerprintUtil.cancelAuthenticate();
            mFingerprintUtil.onDestroy();
            mFingerprintUtil = null;
        }
    }

    /**
     * Only onAuthenticateSucceeded acts; the other callbacks just log. A failed fingerprint
     * therefore leaves the pattern as the way in and does not add to errorCount.
     */
    FingerprintUtil.IFingerprintResultListener mFingerprintResultListener = new FingerprintUtil.IFingerprintResultListener() {
        @Override
        public void onInSecurity() {
            AppLog.Loge("指纹监听--onInSecurity");
            AppLog.Loge("推断是否开启锁屏password");
        }

        @Override
        public void onNoEnroll() {
            AppLog.Loge("指纹监听--onInSecurity");
            AppLog.Loge("是否录入指纹，有些设备上即使录入了指纹，可是没有开启锁屏password的话此方法还是返回false");
        }

        @Override
        public void onSupport() {
            AppLog.Loge("指纹监听--onSupport");

        }

        @Override
        public void onAuthenticateStart() {

            AppLog.Loge("指纹监听--onAuthenticateStart");
        }

        @Override
        public void onAuthenticateError(int errMsgId, CharSequence errString) {

            AppLog.Loge("指纹监听--onAuthenticateError");
        }

        @Override
        public void onAuthenticateFailed() {
            //录入的指纹不对
            AppLog.Loge("指纹监听--onAuthenticateFailed");

        }

        @Override
        public void onAuthenticateHelp(int helpMsgId, CharSequence helpString) {
            AppLog.Loge("指纹监听--onAuthenticateHelp");

        }

        @Override
        public void onAuthenticateSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            //录入的指纹对了
            AppLog.Loge("指纹监听--onAuthenticateSucceeded");
            // A null result is ignored; otherwise the same success path as a correct pattern runs.
            if (result != null) {
                checkSuccess();
            }
        }
    };

}
