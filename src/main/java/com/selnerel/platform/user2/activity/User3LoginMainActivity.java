/*
 * Serves as the logged-out entry screen. Three buttons open the QR login, password login or
 * registration screens for a result, and a RESULT_OK from any of them makes this screen report
 * RESULT_OK, open LinyuMainFragmentActy and finish. While resumed it is registered on the default
 * EventBus and intercepts sticky EBFragment events of type 772, turning each into a system
 * notification plus a logout notice dialog shown 500 ms later. The main-looper handler carries
 * that delayed show and is cleared in onDestroy. Intent extras arriving in onCreate or onNewIntent
 * can open the login page at once or clear saved activities, and a double back press ends the
 * process.
 */
package com.selnerel.platform.user2.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.activity.TestActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class User3LoginMainActivity extends BaseAddRegisterActivity {

    private TextView btnLogin;
    private TextView btnRegister;
    private TextView btnQrLogin;

    /**
     * Request codes for startActivityForResult; onActivityResult treats all three the same way,
     * sending RESULT_OK back and opening the main screen.
     */
    private static final int REQUEST_USER_CHANG_PWD = 12303;
    private static final int REQUEST_USER_REGIST = 12304;
    private static final int REQUEST_USER_SET_INFO = 12302;
    /**
     * clicknum and last_time drive the hidden tap sequence on the logo: last_time marks the tap
     * that started the current 600 ms window, and clicknum counts the taps inside it.
     */
    int clicknum = 0;
    long last_time;
    /**
     * Bound to the main looper so the delayed dialog show posted from onEvent runs on the UI
     * thread; getHandler exposes it and onDestroy clears it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once in initCreate and reused, so repeated 772 events show the same dialog instead of
     * stacking new ones.
     */
    private Dialog mLoginOutNoticeDialog;

    @Override
    protected void initCreate(Bundle bundle) {
        setContentView(R.layout.user2_activity_login3);
        setCanSwipeFinish(false);
        overridePendingTransition(R.anim.push_in_no, R.anim.push_in_no);
        //因锁定而退出登录时，直接打开登录页面
        if (getIntent() != null && getIntent().getBooleanExtra("loginOutByLock", false)) {
            startActivity(new Intent(User3LoginMainActivity.this,User3LoginNewActivity.class));
        }

        LgqLogPlus.e("--onCreate--点击退出时，登录页面收到");
        if (getIntent()!=null){
            // The same isExit handling runs in onNewIntent, covering both a fresh launch and the
            // reuse of an existing instance; this class's simple name is passed to
            // delAllSaveTheActivity.
            if (getIntent().getBooleanExtra("isExit",false)){
                ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
            }
        }
        // Created up front and bound to this activity's context, so it exists before any 772 event
        // can arrive.
        mLoginOutNoticeDialog = MyDialog.loginOutNoticeDialog(mContext, LangComm.getString("warn"),LangComm.getString("logout_otherMoblie"), LangComm.getString("confirm"),null);
    }

    @Override
    protected void initViews() {
        btnLogin = (TextView) getView(R.id.btnLogin);
        btnRegister = (TextView) getView(R.id.btnRegister);
        btnQrLogin = (TextView) getView(R.id.btnQrLogin);
        //测试渠道和正式渠道显示二维码登录入口
        if (ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
            btnQrLogin.setVisibility(View.VISIBLE);
        }else{
            btnQrLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initLang() {
        btnLogin.setText(LangComm.getString("login"));
        btnRegister.setText(LangComm.getString("register"));
        LgqLogPlus.d("解析。。。updata_message_failure。。。。。。" + LangComm.getString("updata_message_failure"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListen() {
        btnQrLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //跳转到二维码登录界面
                Intent intent = new Intent(User3LoginMainActivity.this, UserQrLoginActivity.class);
                // The QR screen shares REQUEST_USER_SET_INFO with the password login, so both
                // report success the same way.
                startActivityForResult(intent, REQUEST_USER_SET_INFO);
            }
        });
        btnLogin.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(User3LoginMainActivity.this, User3LoginNewActivity.class);
                startActivityForResult(intent, REQUEST_USER_SET_INFO);
                LgqLogPlus.e("点击了登录111111111111111");
            }
        });
        btnRegister.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(User3LoginMainActivity.this, User3RegisterNewActivity.class);
                startActivityForResult(intent, REQUEST_USER_REGIST);
            }
        });

        // Hidden entry to TestActivity. Trace with last_time far in the past: tap 1 takes the else
        // branch (clicknum 0, last_time = t), and taps at t+100, t+200 and t+300 raise clicknum to
        // 1, 2 and 3, the third opening the code dialog. Because counted taps do not move
        // last_time, all four taps must fall within 600 ms of the first; onResume also resets
        // clicknum.
        findViewById(R.id.iv_app_selnerel).setOnClickListener(view -> {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - last_time < 600) {
                clicknum++;
                if (clicknum==3){
                    // Moving last_time here restarts the window from the tap that opened the
                    // dialog; further quick taps push clicknum past 3, so no second dialog opens
                    // until a slow tap resets the count.
                    last_time=currentTimeMillis;
                    LgqLogPlus.i("lgq","双击了去测试页面----"+last_time);
                    TipDialog2 dialog2 = new TipDialog2(User3LoginMainActivity.this);
                    dialog2.setCallBack(new TipDialog2.CallBack() {
                        @Override
                        public void confirm(String pwd) {
                            // The entered text is compared with a fixed code: a match starts
                            // TestActivity, and anything else only shows a toast.
                            if (pwd.equals("1588")){
                                startActivity(new Intent(User3LoginMainActivity.this,TestActivity.class));
                            }else{
                                Toast.makeText(User3LoginMainActivity.this, "密码错误", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialog2.setInputCallBack(new TipDialog2.InputCallBack() {
                        @Override
                        public void confirm(EditText et_pwd) {
                            // Raises the soft keyboard for the dialog's input field once the
                            // dialog hands that field over through this callback.
                            showKeyboard(et_pwd);
                        }
                    });
                }

            } else {
                clicknum = 0;
                last_time = currentTimeMillis;
            }
        });
    }

    /**
     * Focus is requested before showSoftInput because the input method opens only for the view
     * that holds focus; a null field is ignored.
     */
    public void showKeyboard(final EditText editText){
        //其中editText为dialog中的输入框的 EditText
        if(editText!=null){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);

        }
    }

    @Subscribe
    private void regEventBus() {
        // Called from onResume and paired with the unregister in onPause, so this screen receives
        // events only while in the foreground. Registering also delivers any stored sticky
        // EBFragment event straight to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback drops a delayed notice-dialog show that onEvent may have
        // posted, so it cannot run after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mLoginOutNoticeDialog != null && mLoginOutNoticeDialog.isShowing()) {
            mLoginOutNoticeDialog.dismiss();
            mLoginOutNoticeDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.Loge("--onNewIntent--点击退出时，登录页面收到");
        if (intent!=null){
            if (intent.getBooleanExtra("isExit",false)){
                ExitAppUtils.getInstance().delAllSaveTheActivity(User3LoginMainActivity.class.getSimpleName());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        clicknum = 0;
        //当前的服务器配置
        Constant.NET_BASE_URL = TestAppUtils.getNetBaseUrl(mContext);
        regEventBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(User3LoginMainActivity.this);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Priority 999 runs this subscriber ahead of lower-priority ones for the same event, and
     * removing the sticky copy inside the handler keeps later registrations from receiving it
     * again.
     */
    @Subscribe(priority = 999, sticky = true, threadMode = ThreadMode.MAIN)//设置优先级可以用于拦截已经发出的粘性事件
    public void onEvent(EBFragment event) {
        switch (event.eventType) {
            case 772:
                AppLog.Loge("被挤掉线提示,延时提醒");
                if (event != null) {
                    EventBus.getDefault().removeStickyEvent(event);
                }
                // CANCELACCOUNT_STATUS suppresses exactly one 772 notice and is reset here, so the
                // next such event is shown normally.
                if (AppContext1.CANCELACCOUNT_STATUS) {
                    AppLog.Loge("注销成功，拦截被挤掉线提示");
                    AppContext1.CANCELACCOUNT_STATUS = false;
                    return;
                } else {
                    //后台开启app
                    Intent nIntent = new Intent(mContext.getApplicationContext(), User3LoginMainActivity.class);
                    // The notification's tap target is this activity, wrapped in a PendingIntent
                    // with request code 0.
                    PendingIntent nPendingIntent = PendingIntent.getActivity(mContext, 0, nIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The 500 ms delay runs on the class handler so onDestroy can cancel it. The
                    // finishing check looks at ExitAppUtils' current activity, which need not be
                    // this one.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //判断Activity是否被销毁，否则弹框会报错: android.view.WindowManager$BadTokenException
                            if (!ExitAppUtils.getCurrentActivity().isFinishing()) {
                                if (mLoginOutNoticeDialog != null && !mLoginOutNoticeDialog.isShowing()) {
                                    mLoginOutNoticeDialog.show();
                                }
                            } else {
                                AppLog.Loge("因为Activity已经被销毁依附的view已经不存在，所以不能够再弹框。");
                            }
                        }
                    }, 500);
                    // Posted at once with notification id 888, whether or not the delayed dialog
                    // later shows.
                    AlertUtil.getInstance().notificationAlert(getApplication(), LangComm.getString("login_timeout"), nPendingIntent, 888, false, false);
                }
                break;
        }
    }

    /**
     * 监听back事件，实现双击返回退出app
     */
    private boolean doubleBackToExit = false;

    /**
     * Every back press goes to exitBy2Click and is consumed, so this screen is never simply popped
     * by back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击判断退出
     */
    private void exitBy2Click() {
        // Trace: a press at t sets the flag and starts a 2000 ms reset. A second press before
        // t+2000 takes the else branch and exits, while one after the reset only shows the toast
        // again.
        if (!doubleBackToExit) {
            doubleBackToExit = true;
            ToastView.bottomShow(getApplicationContext(),LangComm.getString("Press_again_to_exit"), Toast.LENGTH_SHORT);
            // A fresh main-looper Handler is used, so onDestroy's cleanup of the class handler
            // does not remove this reset.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;// 取消退出
                }
            }, 2000);// 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // 如果两秒内按下返回键，则结束程序
            this.finish();
            // exit runs before killProcess, so the utility's own shutdown work happens before the
            // process ends.
            ExitAppUtils.getInstance().exit();
            //实现尚未登陆过APP之前的退出APP时杀死进程处理。
            Process.killProcess(Process.myPid());
        }
    }


    /**
     * Hands over to the main screen with the extras loginstate=1 and from=51, then finishes so
     * that back from the main screen does not return here.
     */
    private void gotoMainFragmentActivity() {
        Intent intent = new Intent(this, LinyuMainFragmentActy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 51);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_USER_CHANG_PWD:
            case REQUEST_USER_REGIST:
            case REQUEST_USER_SET_INFO:
                // Only RESULT_OK moves on; any other result leaves this screen showing its
                // buttons. setResult is called before gotoMainFragmentActivity finishes, so
                // whoever started this screen also sees success.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    gotoMainFragmentActivity();
                }
                break;
            default:
                break;
        }

    }

}
