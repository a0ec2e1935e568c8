/*
 * Builds a developer settings screen. It shows the active server addresses and lets a tester
 * switch the app between two server modes. It also toggles debug, language switching and forced
 * dark mode, clears the cache, and opens a set of test screens. onCreate binds the views and gives
 * each row its listener. onResume refreshes the cache size and calls updateUI, which rereads every
 * stored flag, so after each resume the toggles and the admin mark match what is saved. The debug
 * and language toggles need the overlay permission: when it is missing they open system settings,
 * and langChancePermissionPending tells onActivityResult which feature to turn on when the user
 * returns.
 */
package com.selnerel.platform.test.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.DataCleanManager;
import com.selnerel.platform.test.RestartAPPTool;
import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.test.wifi.WifiClientActivity;
import com.selnerel.platform.test.wifi.WifiServerActivity;
import com.selnerel.platform.user.comm.UserSharedPre;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import skin.support.SkinCompatManager;

public class TestActivity extends BaseFatherActivity {
    /**
     * Request code for the system overlay permission page. askForPermission and
     * askForPermissionLangChance both use it, so onActivityResult cannot tell the two requests
     * apart by code and relies on langChancePermissionPending instead.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    // Set when the overlay permission request was started for the language switch feature
    private boolean langChancePermissionPending = false;

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_ip_use;
    private TextView tv_ip_cn;
    private TextView tv_ip_us;
    private TextView tv_resource_server;
    private TextView tv_h5_server;
    private TextView tv_devPush_server;
    private Button btn_ceshi;
    private Button btn_true;
    private ToggleButton btn_debug;
    private ToggleButton btn_langChance;
    private ToggleButton btn_dark;
    private ImageView iv_selectAdmin;
    /**
     * Admin choice shown by iv_selectAdmin. A tap only flips this field and the icon; the value is
     * written to storage only when one of the two mode buttons is confirmed. An unconfirmed tap is
     * therefore lost when updateUI reloads the stored value on the next resume.
     */
    private boolean isAdmin = false;
    private LinearLayout ll_selectServer;
    private LinearLayout ll_log;
    private LinearLayout ll_md5;
    private LinearLayout ll_lang;
    private LinearLayout ll_devList;
    private LinearLayout ll_phoneInfo;
    private LinearLayout ll_devUpdateControl;
    private LinearLayout ll_devResPwdControl;
    private LinearLayout ll_publicNotice;
    private LinearLayout ll_udpTest;
    private LinearLayout ll_smartConfig;
    private LinearLayout ll_smart608Config;

    private LinearLayout ll_apTest;

    private LinearLayout ll_badgeTest;
    private LinearLayout ll_lockTest;
    private LinearLayout ll_animTest;
    private LinearLayout ll_animLottie;
    private LinearLayout ll_stepTest;

    private LinearLayout ll_bleTest;

    /**
     * Holds the cache size text from DataCleanManager; it is filled in onResume and after an
     * in-page clear.
     */
    private TextView tv_ClearCache_count;
    private LinearLayout ll_ClearCache;


    /**
     * Inflates the layout, looks up every row and attaches its listener. No stored settings are
     * read here; that is left to onResume, which runs right after on first start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText("调试页面");


        tv_ip_use = getView(R.id.tv_ip_use);
        tv_ip_cn = getView(R.id.tv_ip_cn);
        tv_ip_us = getView(R.id.tv_ip_us);
        tv_resource_server = getView(R.id.tv_resource_server);
        tv_h5_server = getView(R.id.tv_h5_server);
        tv_devPush_server = getView(R.id.tv_devPush_server);
        btn_ceshi = getView(R.id.btn_ceshi);
        btn_true = getView(R.id.btn_true);
        btn_debug = getView(R.id.btn_debug);
        btn_langChance = getView(R.id.btn_langChance);
        btn_dark = getView(R.id.btn_dark);
        iv_selectAdmin = getView(R.id.iv_selectAdmin);
        ll_selectServer = getView(R.id.ll_selectServer);
        ll_log = getView(R.id.ll_log);
        ll_md5 = getView(R.id.ll_md5);
        ll_lang = getView(R.id.ll_lang);
        ll_devList = getView(R.id.ll_devList);
        ll_phoneInfo = getView(R.id.ll_phoneInfo);
        ll_devUpdateControl = getView(R.id.ll_devUpdateControl);
        ll_devResPwdControl = getView(R.id.ll_devResPwdControl);
        ll_publicNotice = getView(R.id.ll_publicNotice);
        ll_udpTest = getView(R.id.ll_udpTest);
        ll_smartConfig = getView(R.id.ll_smartConfig);
        ll_smart608Config = getView(R.id.ll_smart608Config);

        ll_apTest = getView(R.id.ll_apTest);

        ll_badgeTest = getView(R.id.ll_badgeTest);
        ll_lockTest = getView(R.id.ll_lockTest);
        ll_bleTest = getView(R.id.ll_bleTest);
        ll_animTest = getView(R.id.ll_animTest);
        ll_animLottie = getView(R.id.ll_animLottie);
        ll_stepTest = getView(R.id.ll_stepTest);




        ll_ClearCache = getView(R.id.ll_ClearCache);
        tv_ClearCache_count = getView(R.id.tv_ClearCache_count);

        // The device list and 608 config rows are shown only to a logged-in user. The check runs
        // once at creation, so logging in or out while this screen stays alive does not change
        // them until it is created again.
        if (AppUtils.IsLogin(mContext)){
            ll_devList.setVisibility(View.VISIBLE);
            ll_smart608Config.setVisibility(View.VISIBLE);
        }else {
            ll_devList.setVisibility(View.GONE);
            ll_smart608Config.setVisibility(View.GONE);
        }

        iv_selectAdmin.setOnClickListener(selectAdminClickListener);
        ll_selectServer.setOnClickListener(selectServerClickListener);
        ll_log.setOnClickListener(logClickListener);
        ll_md5.setOnClickListener(md5ClickListener);
        ll_lang.setOnClickListener(langClickListener);
        btn_debug.setOnClickListener(debugClickListener);
        btn_langChance.setOnClickListener(langChanceClickListener);
        btn_dark.setOnClickListener(darkClickListener);
        ll_devList.setOnClickListener(devListClickListener);
        ll_devUpdateControl.setOnClickListener(devUpdateControlClickListener);
        ll_devResPwdControl.setOnClickListener(devResPwdControlClickListener);
        ll_publicNotice.setOnClickListener(publicNoticeMsgClickListener);
        ll_phoneInfo.setOnClickListener(phoneInfoClickListener);
        ll_udpTest.setOnClickListener(udpTestClickListener);
        ll_smartConfig.setOnClickListener(SmartConfigTestClickListener);
        ll_smart608Config.setOnClickListener(Smart608ConfigTestClickListener);
        ll_apTest.setOnClickListener(apTestClickListener);
        ll_badgeTest.setOnClickListener(BadgeTestClickListener);
        ll_bleTest.setOnClickListener(BleTestClickListener);
        ll_animTest.setOnClickListener(animTestClickListener);
        ll_animLottie.setOnClickListener(animLottieClickListener);
        ll_stepTest.setOnClickListener(stepTestClickListener);
        ll_lockTest.setOnClickListener(LockTestClickListener);
        ll_ClearCache.setOnClickListener(clearCacheClickListener);

        // btn_ceshi and btn_true choose between the two server modes applied by
        // TestAppUtils.ceshiMode and trueMode, each followed by an app restart.
        btn_ceshi.setOnClickListener(ceshiSure);
        btn_true.setOnClickListener(trueSure);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache size is recomputed on every resume, so it reflects clearing done on other
        // screens.
        tv_ClearCache_count.setText(DataCleanManager.getTotalCacheSize(mContext));
        // onActivityResult runs before onResume, so after the overlay settings page returns, this
        // reread sees any flag just saved. For example, if permission was refused no flag was
        // saved, and the toggle the tap had checked is set back to off here.
        updateUI();
    }

    /**
     * Copies the active base URL and the configured China, other, resource, H5 and device push
     * addresses into the labels. It then sets each toggle and the admin icon from its stored
     * value.
     */
    private void updateUI(){
        tv_ip_use.setText(Constant.NET_BASE_URL);
        tv_ip_cn.setText(TestAppUtils.NET_CHINA_IP);
        tv_ip_us.setText(TestAppUtils.NET_OTHER_IP);
        tv_resource_server.setText(TestAppUtils.RESOURCE_SERVER);
        tv_h5_server.setText(TestAppUtils.H5_SERVER);
        tv_devPush_server.setText(TestAppUtils.DEVICE_PUSH_SERVER);
        if (TestAppUtils.getDebugMode(mContext)){
            btn_debug.setChecked(true);
        }else {
            btn_debug.setChecked(false);
        }
        if (TestAppUtils.getLangChance(mContext)){
            btn_langChance.setChecked(true);
        }else {
            btn_langChance.setChecked(false);
        }
        if (TestAppUtils.getDarkModeTheme(mContext)){
            btn_dark.setChecked(true);
        }else {
            btn_dark.setChecked(false);
        }
        // A stored true shows ic_gou_select and a stored false shows ic_gou_selected.
        // selectAdminClickListener uses the same pairing, so keep the two in step.
        if (TestAppUtils.getAdminMode(mContext)){
            iv_selectAdmin.setImageResource(R.drawable.ic_gou_select);
            isAdmin = true;
        }else {
            iv_selectAdmin.setImageResource(R.drawable.ic_gou_selected);
            isAdmin = false;
        }
    }

    /**
     * Flips only the local choice and its icon; nothing is written to storage here.
     */
    View.OnClickListener selectAdminClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAdmin){
                isAdmin = false;
                iv_selectAdmin.setImageResource(R.drawable.ic_gou_selected);
            }else {
                isAdmin = true;
                iv_selectAdmin.setImageResource(R.drawable.ic_gou_select);
            }
        }
    };

    /**
     * Opens the server address chooser. The labels pick up any change through updateUI when this
     * screen resumes.
     */
    View.OnClickListener selectServerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TestActivity.this, SelectIpActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener logClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TestActivity.this, AppLogActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener md5ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TestActivity.this, Md5Activity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener devListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TestActivity.this, DevListInfoTestActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener langClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TestActivity.this, LangCommActivity.class);
            startActivity(intent);
        }
    };

    /**
     * A ToggleButton flips its own checked state before this listener runs, so every branch sets
     * it explicitly. Turning on asks first, and turning off takes effect at once.
     */
    View.OnClickListener debugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Enabling goes through a dialog. The first button stores false and unchecks, undoing
            // the automatic toggle; the second moves on to the overlay permission check.
            if (!TestAppUtils.getDebugMode(mContext)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "开启调试功能，摇一摇手机可以直接进入到调试主界面,并且打印出我的个人日志." +
                                "(建议打开悬浮窗权限)", "取消", "开启",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TestAppUtils.saveDebugMode(mContext, false);
                                btn_debug.setChecked(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askForPermission();
                            }
                        });
            }else {
                // Turning off needs no confirmation or permission: the flag is stored false and
                // the toggle is unchecked.
                TestAppUtils.saveDebugMode(mContext, false);
                btn_debug.setChecked(false);
            }

        }
    };

    /**
     * Same flow as the debug toggle. The confirm button leads to askForPermissionLangChance, which
     * marks the pending request as belonging to this feature.
     */
    View.OnClickListener langChanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TestAppUtils.getLangChance(mContext)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "开启语言切换功能，可以快速切换语言，关闭后会按照系统选择初始语言." +
                                "(建议打开悬浮窗权限)", "取消", "开启",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling stores false and undoes the check the tap applied to
                                // the toggle.
                                TestAppUtils.saveLangChance(mContext, false);
                                btn_langChance.setChecked(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askForPermissionLangChance();
                            }
                        });
            }else {
                TestAppUtils.saveLangChance(mContext, false);
                btn_langChance.setChecked(false);
            }

        }
    };

    /**
     * Forced dark mode needs no permission. Confirming stores the flag, checks the toggle and
     * applies the theme straight away.
     */
    View.OnClickListener darkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TestAppUtils.getDarkModeTheme(mContext)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "切换强制暗黑模式后，手机设置深色模式将会失效。(如果关闭情况，深色模式将随系统变化)"
                        , "取消", "开启",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TestAppUtils.saveDarkModeTheme(mContext, false);
                                btn_dark.setChecked(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TestAppUtils.saveDarkModeTheme(mContext, true);
                                btn_dark.setChecked(true);
                                // The skin is chosen from AppUtils.getDarkModeStatus, read after
                                // the flag was saved. When it reports dark, the night skin is
                                // loaded; otherwise the default theme is restored.
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    SkinCompatManager.getInstance().loadSkin("night", null, 1);
                                } else {
                                    SkinCompatManager.getInstance().restoreDefaultTheme();
                                }
                                // Navigation bar styling runs only on devices that have one. It
                                // uses the night or normal bar color to match the same dark status
                                // as the skin.
                                if (AppUtils.isSupportNavBar(mContext)) {
                                    if (AppUtils.getDarkModeStatus(mContext)){
                                        AppUtils.setLightNavigationBar(TestActivity.this,true);
                                        AppUtils.setNavbarColor(TestActivity.this,R.color.navbarColor_night);
                                    }else {
                                        AppUtils.setLightNavigationBar(TestActivity.this,false);
                                        AppUtils.setNavbarColor(TestActivity.this,R.color.navbarColor);
                                    }

                                }
                            }
                        });
            }else {
                TestAppUtils.saveDarkModeTheme(mContext, false);
                btn_dark.setChecked(false);
            }

        }
    };

    /**
     * The rows below use NoDoubleClickListener, whose onNoDoubleClick holds the action; each one
     * starts a single test screen.
     */
    NoDoubleClickListener devUpdateControlClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, DevUpdateControlActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener devResPwdControlClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, DevResPwdControlActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener publicNoticeMsgClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, PublicNoticeMsgTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener phoneInfoClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, AndroidPhoneInfoActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener udpTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, UdpTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener SmartConfigTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, SmartConfigTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener Smart608ConfigTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, Smart608ConfigTestActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Asks which side of the AP mode test to run. The first dialog button opens the client screen
     * and the second opens the server screen.
     */
    NoDoubleClickListener apTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                    "选择AP模式设备端？", "客户端", "服务端",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(TestActivity.this, WifiClientActivity.class);
                            startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(TestActivity.this, WifiServerActivity.class);
                            startActivity(intent);
                        }
                    });
        }
    };


    NoDoubleClickListener BadgeTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, BadgeTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener LockTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, LockTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener animTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, AnimTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener animLottieClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, LottieAnimTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener stepTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, StepTestActivity.class);
            startActivity(intent);
        }
    };

    NoDoubleClickListener BleTestClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Intent intent = new Intent(TestActivity.this, BleTestActivity.class);
            startActivity(intent);
        }
    };

    /**
     * The cache is cleared only from the listener passed to the dialog. The label is then set to
     * 0B without measuring again.
     */
    NoDoubleClickListener clearCacheClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("clearCache_notice"),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataCleanManager.clearAllCache(mContext);
                            tv_ClearCache_count.setText("0B");
                        }
                    });

        }
    };

    /**
     * Applies the mode set by TestAppUtils.ceshiMode after a warning that a restart is needed.
     */
    View.OnClickListener ceshiSure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "需重启APP",
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored access and refresh tokens are blanked and their expiry
                            // times set to 0. This keeps the restarted app from carrying on with
                            // tokens from the previous server setting.
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
                            UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0L);
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
                            UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0L);
                            // The debug flag is read before the mode call and written back after
                            // it, so the switch keeps the current debug setting even if the mode
                            // call changes it. The admin choice is saved first so it is in storage
                            // before the restart.
                            boolean isDebug = TestAppUtils.getDebugMode(mContext);
                            TestAppUtils.saveAdminMode(mContext,isAdmin);
                            TestAppUtils.ceshiMode(mContext);
                            TestAppUtils.saveDebugMode(mContext, isDebug);
                            // The restart comes last, after every write above, so the new process
                            // starts with the new values.
                            RestartAPPTool.restartAPP(mContext);
                        }
                    });
        }
    };



    /**
     * Mirror of ceshiSure using trueMode. When changing the token keys or the order of writes,
     * keep the two listeners in step.
     */
    View.OnClickListener trueSure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "需重启APP",
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_ACCESS", "");
                            UserSharedPre.putLong(mContext, "SHARE_TOKEN_ACCESS_DEADTIME", 0L);
                            UserSharedPre.putString(mContext, "SHARE_TOKEN_REFLASH", "");
                            UserSharedPre.putLong(mContext, "SHARE_TOKEN_REFLASH_DEADTIME", 0L);
                            boolean isDebug = TestAppUtils.getDebugMode(mContext);
                            TestAppUtils.saveAdminMode(mContext,isAdmin);
                            TestAppUtils.trueMode(mContext);
                            TestAppUtils.saveDebugMode(mContext, isDebug);
                            RestartAPPTool.restartAPP(mContext);
                        }
                    });
        }
    };


    /**
     * The on-screen back button takes the same exit path as the hardware back key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Runs only on API 23 and up. If overlay drawing is already allowed, debug mode is turned on
     * at once. If not, a toast asks for it, the pending flag is cleared so the result turns on
     * debug mode, and the system page is opened for a result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void askForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastView.bottomShow(this,"当前无权限，请授权！",0);
                langChancePermissionPending = false;
                // The package: URI opens the settings page at this app's own entry rather than the
                // full list of apps.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            } else {
                openDebugMode();
            }
        }
    }

    /**
     * Same as askForPermission, except the pending flag is set to true, so the result from
     * settings turns on language switching instead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void askForPermissionLangChance() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastView.bottomShow(this,"当前无权限，请授权！",0);
                langChancePermissionPending = true;
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            } else {
                openLangChance();
            }
        }
    }

    /**
     * Stores the debug flag and checks the toggle. It is called directly when permission is
     * already granted, or from onActivityResult after a grant.
     */
    private void openDebugMode(){
        TestAppUtils.saveDebugMode(mContext, true);
        btn_debug.setChecked(true);
    }

    /**
     * Language counterpart of openDebugMode, reached through the same two paths.
     */
    private void openLangChance(){
        TestAppUtils.saveLangChance(mContext, true);
        btn_langChance.setChecked(true);
    }

    /**
     * Only the overlay request is handled; other request codes fall through without action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // The permission is rechecked with canDrawOverlays rather than read from resultCode,
            // so what the user actually set in settings decides the outcome.
            if (!Settings.canDrawOverlays(this)) {
                ToastView.bottomShow(this,"权限授予失败，无法开启悬浮窗",0);
            } else {
                ToastView.bottomShow(this,"权限授予成功！",0);
                // The pending flag picks the feature: true opens language switching, false opens
                // debug mode.
                if (langChancePermissionPending) {
                    openLangChance();
                } else {
                    openDebugMode();
                }
            }
            // The flag is reset in both outcomes, so a later debug request is not mistaken for a
            // language one.
            langChancePermissionPending = false;
        }
    }

    /**
     * Sets RESULT_CANCELED with an empty intent, finishes, and plays the slide-out animation. The
     * back button and the back key both end here.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through finishAct, so it returns the same result and
        // animation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        // Every other key goes to the default handling unchanged.
        return super.onKeyDown(keyCode,event);
    }
}
