/*
 * Runs the settings screen: it wires each row to open another screen and refreshes the cache size,
 * the gesture-lock switch and the login-protection switch on every resume. Login-protection state
 * comes from a network request whose result reaches mHandler as what 1, which stores it and
 * updates the label on the main thread. Logout is a chain through the private handler: the button
 * sends 17, 17 shows a confirmation dialog, and confirming calls Serv_Logout. Serv_Logout shows
 * progress, calls the server and sends 22, and 22 posts EBFragment type 771 on EventBus. When an
 * EBFragment of type 773 arrives, the progress is dismissed after 500 ms and the login screen
 * opens with isExit set to true.
 */
package com.selnerel.platform.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.gusturelock.GustureLockUtils;
import com.selnerel.platform.gusturelock.LockPatternView;
import com.selnerel.platform.gusturelock.activity.CreatLockActivity;
import com.selnerel.platform.gusturelock.activity.LockManageActivity;
import com.selnerel.platform.mine.DataCleanManager;
import com.selnerel.platform.mine.bean.TerminalInfoBean;
import com.selnerel.platform.user2.activity.User3LoginMainActivity;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：设置界面类
 */
public class SettingActivity extends BaseFatherActivity {

    //设置标题栏定义的名称---------------------------------------
    private ImageButton btn_back;
    private TextView tv_title;

    private LinearLayout ll_AccountManagement;
    private TextView tv_AccountManagement;

    private LinearLayout ll_ClearCache;
    private TextView tv_ClearCache;
    private TextView tv_ClearCache_count;

    private LinearLayout ll_AboutUs;
    private TextView tv_AboutUs;

    private TextView tv_appVersion;

    private Button btn_loginOut;

    //登录保护
    private LinearLayout ll_LoginProtect;
    private TextView tv_LoginProtect;
    private TextView tv_LoginProtect_swtich;//登录保护状态

    //手势保护
    private LinearLayout ll_GustureLockProtect;
    private TextView tv_GustureLockProtect;
    private TextView tv_GustureLockProtect_swtich;//手势保护状态

    //二维码保护
    private LinearLayout ll_QrAuthProtect;
    private TextView tv_QrAuthProtect;

    //终端信息
    private TerminalInfoBean mTerminalInfo;

    /**
     * Main-looper handler for terminal-info results and toasts. For what 1, obj must be a
     * TerminalInfoBean because it is cast directly. For what 2, String.valueOf(obj) is shown as a
     * centred toast, so a null obj displays the text "null". Other codes are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取终端信息
                    mTerminalInfo = (TerminalInfoBean) msg.obj;
                    updateUi();
                    break;
                case 2://普通的Toast
                    ToastView.centerShow(SettingActivity.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        // Returns the private logout handler (codes 17 and 22), not mHandler, so messages sent
        // through getHandler() from the base class reach the logout flow.
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration must precede the logout flow, because the type-773 reply is only delivered
        // while subscribed. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
        initView();
        // Must run after initView, because it writes to the views initView assigns; reversing the
        // calls would throw NullPointerException.
        iniUI();
    }

    private void initView() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        ll_AccountManagement = getView(R.id.ll_AccountManagement);
        tv_AccountManagement = getView(R.id.tv_AccountManagement);

        ll_QrAuthProtect = getView(R.id.ll_QrAuthProtect);
        tv_QrAuthProtect = getView(R.id.tv_QrAuthProtect);

        ll_LoginProtect = getView(R.id.ll_LoginProtect);
        tv_LoginProtect = getView(R.id.tv_LoginProtect);
        tv_LoginProtect_swtich = getView(R.id.tv_LoginProtect_swtich);

        ll_GustureLockProtect = getView(R.id.ll_GustureLockProtect);
        tv_GustureLockProtect = getView(R.id.tv_GustureLockProtect);
        tv_GustureLockProtect_swtich = getView(R.id.tv_GustureLockProtect_swtich);

        ll_ClearCache = getView(R.id.ll_ClearCache);
        tv_ClearCache = getView(R.id.tv_ClearCache);
        tv_ClearCache_count = getView(R.id.tv_ClearCache_count);

        ll_AboutUs = getView(R.id.ll_AboutUs);
        tv_AboutUs = getView(R.id.tv_AboutUs);
        tv_appVersion = getView(R.id.tv_appVersion);

        btn_loginOut = getView(R.id.btn_loginOut);

        ll_AccountManagement.setOnClickListener(accountManagementClickListener);
        ll_LoginProtect.setOnClickListener(loginProtectClickListener);
        ll_GustureLockProtect.setOnClickListener(GustureLockProtectClickListener);
        ll_ClearCache.setOnClickListener(clearCacheClickListener);
        ll_AboutUs.setOnClickListener(aboutUsClickListener);
        ll_QrAuthProtect.setOnClickListener(qrAuthProtectClickListener);

        //仅ceshi和production渠道显示二维码授权管理
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
            // The channel is compared with case-sensitive equals against two exact strings, and
            // only those two builds show the row.
            ll_QrAuthProtect.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so for other channels the row takes no space in the
            // list.
            ll_QrAuthProtect.setVisibility(View.GONE);
        }

        btn_loginOut.setOnClickListener(loginOutClickListener);
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("setting"));
        tv_AccountManagement.setText(LangComm.getString("accountManagement"));
        tv_ClearCache.setText(LangComm.getString("clearCache"));
        tv_AboutUs.setText(LangComm.getString("aboutSelnerel"));
        // The version is shown as the letter V directly followed by AppContext1.mAppVer, with no
        // separator.
        tv_appVersion.setText("V" + AppContext1.mAppVer);
        btn_loginOut.setText(LangComm.getString("loginOut"));
        tv_LoginProtect.setText(LangComm.getString("LoginProtect"));
        tv_GustureLockProtect.setText(LangComm.getString("GustureLockProtect"));
        // This label is a fixed string rather than a LangComm lookup, so it does not follow the
        // selected language.
        tv_QrAuthProtect.setText("二维码授权管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so cache written while other screens were open shows up when
        // returning here.
        tv_ClearCache_count.setText(DataCleanManager.getTotalCacheSize(mContext));
        // Re-fetched on each resume, so returning from LoginProtectActivity shows the changed
        // switch once the request completes.
        getTerminalInfo();

        //更新手势锁屏开关的显示
        String tips = LangComm.getString(GustureLockUtils.isOpenLockSwitch(mContext) ? "SwitchOn" : "SwitchOff");
        // The gesture switch is read from local storage and set at once, unlike the login-protect
        // label, which waits for the network.
        tv_GustureLockProtect_swtich.setText(tips);
    }

    //获取终端信息
    public void getTerminalInfo() {
        // On failure this shows the default HTTP error toast and returns false. On success the
        // result is handed to mHandler as what 1, so the cast and updateUi run on the main-looper
        // handler.
        User2Biz.getAuthentTerminalInfon(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                HttpToast.ToastDefault(SettingActivity.this, code, error);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppUtils.sendMessage(1, object, mHandler);
            }
        });
    }

    //更新UI显示
    private void updateUi() {
        // Before the first successful fetch mTerminalInfo is null, and the label keeps whatever
        // the layout defines.
        if (mTerminalInfo != null) {
            boolean isAuth = mTerminalInfo.isAuthorizeSecurity();//是否开启登录保护,false：关闭，true:开启
            String tips = LangComm.getString(isAuth ? "SwitchOn" : "SwitchOff");
            tv_LoginProtect_swtich.setText(tips);
        }
    }

    /**
     * Drives logout: 17 opens the confirmation dialog and 22 broadcasts EBFragment 771 with the
     * literal text "null" (a string, not a null reference). Any other code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17://弹出退出登录的对话框
                    Ui_ShowLogoutDialog();
                    break;
                case 22://退出登录
                    EventBus.getDefault().post(new EBFragment(771, "null"));//退出
                    break;
                default:
                    break;
            }
        }
    };

    NoDoubleClickListener accountManagementClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(SettingActivity.this, AccountManagementActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener loginProtectClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(SettingActivity.this, LoginProtectActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener GustureLockProtectClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // 1.读取之前保存在sp中的九宫格密码
            String gesString = GustureLockUtils.getLockPatten(mContext);
            // Stays null when no pattern string is stored, which sends the click to the creation
            // branch.
            List<LockPatternView.Cell> savedPattern = null;
            // 2.判断是否保存有密码
            if (gesString != null) {
                // 3.已保存密码----解析为手势点列表
                savedPattern = LockPatternView.stringToPattern(gesString);
            }
            // 4.如果密码不为空 已标记的点大于0
            if (savedPattern != null && savedPattern.size() > 0) {
                // 5.进入手势管理页面
                AppLog.Loge("有手势,进入手势管理页面");
                Intent intent = new Intent(mContext, LockManageActivity.class);
                startActivity(intent);
            } else {
                // A null stored string and a pattern that parses to zero cells both end here.
                AppLog.Loge("无手势，开始创建手势");
                // The first-lock status is written before CreatLockActivity starts.
                GustureLockUtils.saveFirstLockStatus(mContext, true);
                Intent intent = new Intent(mContext, CreatLockActivity.class);
                startActivity(intent);
            }
        }
    };


    NoDoubleClickListener clearCacheClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            // No listener is passed for the first button; only the confirming button clears the
            // cache.
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("clearCache_notice"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataCleanManager.clearAllCache(mContext);
                    // The label is set to the literal "0B" instead of recomputing the size, and
                    // onResume replaces it with the real figure next time.
                    tv_ClearCache_count.setText("0B");
                }
            });
        }
    };

    NoDoubleClickListener aboutUsClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener qrAuthProtectClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(SettingActivity.this, QrAuthManagementActivity.class);
            startActivity(intent);
        }
    };


    NoDoubleClickListener loginOutClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The dialog is not shown directly; it goes through the handler as message 17.
            Event_GotoShowLogoutDialog();

        }
    };


    // 点击了退出登录按钮----------------------------------
    private void Event_GotoShowLogoutDialog() {
        // Sending 17 through the handler shows the dialog on a later pass of the main loop, after
        // this click callback returns.
        Message msg = handler.obtainMessage();
        msg.what = 17;
        handler.sendMessage(msg);
    }

    // 显示退出登录的对话框--------------------------------
    private void Ui_ShowLogoutDialog() {
        try {

            // The dialog has an empty message body and only the title question; confirming starts
            // the server logout.
            AppDialog.showTwoButton(mContext, LangComm.getString("Whether_to_logout"), "", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Serv_Logout();
                }
            });

        } catch (Exception e) {
        }
    }

    //退出登录服务器端
    public void Serv_Logout() {
        // This progress dialog is dismissed only in onMessageEvent when type 773 arrives, not in
        // either network callback.
        mProgressDialog.showProgress(LangComm.getString("loginOutWaitting"));
        User2Biz.UserLogout(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {

                return false;
            }

            @Override
            public void onSuccess(Object object) {

            }
        });
        // Message 22 is sent right after the request is issued, without waiting for onSuccess or
        // onFail, so the local logout proceeds whatever the server answers.
        Message msg = handler.obtainMessage();
        msg.what = 22;
        handler.sendMessage(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    //接收EventBus返回的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb) {

        // Only type 773 is handled. Because this screen subscribes to every EBFragment, its own
        // 771 post also arrives here and is ignored.
        if (eb.eventType == 773) {
            AppLog.Loge("在设置界面接收到，主页退出成功");
            // After a 500 ms delay the progress dialog is dismissed and the login screen is opened
            // with isExit set to true.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    mProgressDialog.dismiss(SettingActivity.this);
                    Intent mIntent_act = new Intent(mContext, User3LoginMainActivity.class);
                    mIntent_act.putExtra("isExit", true);
                    mContext.startActivity(mIntent_act);
                }
            }, 500);
        }

    }

    /**
     * Closes the screen with RESULT_CANCELED and an empty intent. overridePendingTransition
     * follows finish so the slide-right animation applies to this exit.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        //设置界面的跳转动画,右滑退出
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    //返回按钮
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button, so the result and
        // animation match. Returning true consumes the key so the default handling does not finish
        // the screen a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
