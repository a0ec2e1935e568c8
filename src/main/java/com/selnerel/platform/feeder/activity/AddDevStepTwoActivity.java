/*
 * Screen of the add-device flow where the user confirms the Wi-Fi name and password that the
 * device should join. onCreate reads the intent extras, requests storage and location permissions,
 * builds the views and dialogs, and registers a ConnectivityManager callback. That callback's
 * available and lost events become messages 1 and 2 on a main-looper Handler, which refills or
 * clears the SSID field. The Next button and the hotspot row check connectivity, the Wi-Fi link,
 * the CHANGE_WIFI_STATE grant and a non-empty SSID, then call gotoNextActivity. gotoNextActivity
 * picks the next screen from the stored "devmode" value and the isAp flag, under request code
 * 1003. onActivityResult passes that screen's result to this activity's own caller.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.feeder.activity.D07.D07ConnectActivity;
import com.selnerel.platform.feeder.activity.D806.D2AddDevActivity;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.Debug.ShowDQrcodeActivity;
import com.selnerel.platform.feeder.activity.F01.F01ConnectActivity;
import com.selnerel.platform.feeder.activity.F11.F11ConnectActivity;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.IntentUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.AutoLookEditText;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 添加设备输入Wi-Fi密码界面
 */
public class AddDevStepTwoActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btn_back;
    private TextView tv_title;

    private AutoLookEditText edit_add_dev_wifiPWD;
    private ClearEditText edit_add_dev_wifiSSID;
    private Button btn_next_step;

    /**
     * Shared by the handler, the click listeners and gotoNextActivity. SSID and password are read
     * again from the edit boxes before each launch. The BSSID is set only in the handler, from
     * mWifiAdmin, so it stays null until message 1 or 2 has been handled.
     */
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private D2WifiAdminSimple mWifiAdmin;
    /**
     * Intent extra "mode", -1 when absent. initView uses it to pick which instruction block is
     * visible, and gotoNextActivity forwards it unchanged.
     */
    private int mode;
    /**
     * Starts at 0 and is set to 99 by either button once an SSID is present. It is forwarded as
     * "kymp" to the next screen.
     */
    private int kymg_model = 0;
    /**
     * Defaults to 1005 when the intent has no extras or no "addmode" key. gotoNextActivity
     * forwards it as "addmode".
     */
    int m608AddMode = 1005;
    private ImageView iv_gou;
    private TextView connect_wifi, connect_wifi_confirm, tv_two_tips, tv_remember;
    /**
     * Flipped on each tap of iv_gou and handed to selectGou, which stores the remember-password
     * flag.
     */
    private boolean isGouSelect = false;
    private TextView tv_chance_ap;
    /**
     * From the "isAp" extra, false by default. The Next button and the 5G confirm dialog pass it
     * to gotoNextActivity; the hotspot row passes true instead.
     */
    private boolean isAp = false;
    /**
     * Intent extra forwarded as "bleMac" to the Bluetooth connect screens for devtype 21/25, 24
     * and 29. initView and iniUI use a local of the same name read from SharedPreUtil, not this
     * field.
     */
    private String bleMac;

    private Dialog selctSureDialog;
    private Dialog noWifiNetDialog;
    private Dialog selctWifiCloceNetDialog;
    private Dialog enable5GDialog;
    private Dialog noNetDiaog;
    private RelativeLayout rl_chance_ap;
    private WifiConnectionPetAp WifiApConnection;
    /**
     * Set in listenConnectChance and unregistered in onDestroy. It is null when setup threw, so
     * onDestroy then skips unregistering.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Bound to the main looper because NetworkCallback methods run on a ConnectivityManager
     * thread, not the UI thread. Views may only be touched here. Message 1 means a network became
     * available (also sent after location is granted); message 2 means a network was lost.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 网络可用：读取当前连接的Wi-Fi并填入输入框
                clearAllDailog();
                // Clears both boxes and unlocks the SSID field before reading again, so a value
                // from the previous network never survives a switch.
                edit_add_dev_wifiSSID.setText("");
                edit_add_dev_wifiPWD.setText("");
                edit_add_dev_wifiSSID.setEnabled(true);
                edit_add_dev_wifiSSID.setFocusable(true);
                // Returns the SSID with its quotes stripped, or "" when none can be found.
                strWifiSSID = getNetConfListForSSID();
                strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                AppLog.Loge("onAvailable方法中---strWifiSSID:" + strWifiSSID + "---strWifiBSSID:" + strWifiBSSID);
                // Three outcomes: a readable SSID fills the form; otherwise
                // IntentUtil.getNetworkState chooses which dialog method is called, split on
                // whether it returns 1.
                if (strWifiSSID != null && !strWifiSSID.equals("")) {
                    String ssid = strWifiSSID;
                    // Android's WifiInfo reports this placeholder when the app may not read the
                    // SSID, typically without location permission. So the field is left open for
                    // typing, and the cursor is put there.
                    if (ssid.equalsIgnoreCase("<unknown ssid>")) {
                        // 无法读取SSID时允许手动输入
                        edit_add_dev_wifiSSID.setText("");
                        edit_add_dev_wifiSSID.setSelection(0);
                        edit_add_dev_wifiSSID.setEnabled(true);
                        edit_add_dev_wifiSSID.setFocusable(true);
                        edit_add_dev_wifiSSID.setClickable(true);
                        edit_add_dev_wifiSSID.setCursorVisible(true);
                        edit_add_dev_wifiSSID.setFocusableInTouchMode(true);
                        edit_add_dev_wifiSSID.requestFocus();
                    } else {
                        // A readable SSID is shown and locked, so the user only types the
                        // password; the cursor is put at its end.
                        edit_add_dev_wifiSSID.setText(ssid);
                        edit_add_dev_wifiSSID.setSelection(ssid.length());
                        edit_add_dev_wifiSSID.setEnabled(false);
                        edit_add_dev_wifiSSID.setFocusable(false);
                    }
                    // Prefills a password that gotoNextActivity saved earlier for this SSID. With
                    // remember off, "" was saved, so nothing is filled in.
                    String wifiPassword = AppUtils.getWifiPassword(mContext, ssid);
                    if (!AppUtils.IsNullString(wifiPassword)) {
                        edit_add_dev_wifiPWD.setText(wifiPassword);
                        edit_add_dev_wifiPWD.setSelection(wifiPassword.length());
                    }
                    // Runs after filling, so the 5G warning appears over a completed form.
                    checkIs5Gwifi();
                } else if (IntentUtil.getNetworkState(AddDevStepTwoActivity.this) != 1) {
                    showSelctWifiCloceNetDialog();
                } else {
                    showNoWiFiNetworkDialog();
                }
            } else if (msg.what == 2) {
                // 网络断开
                strWifiSSID = getNetConfListForSSID();
                strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                if (strWifiSSID == null || strWifiSSID.equals("") || strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {
                    clearAllDailog();
                    edit_add_dev_wifiSSID.setText("");
                    edit_add_dev_wifiPWD.setText("");
                    edit_add_dev_wifiSSID.setEnabled(true);
                    edit_add_dev_wifiSSID.setFocusable(true);
                    if (IntentUtil.getNetworkState(AddDevStepTwoActivity.this) != 1) {
                        showSelctWifiCloceNetDialog();
                    } else {
                        showNoWiFiNetworkDialog();
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back returns to the caller through quit(true): RESULT_CANCELED with "from" 1002.
            WifiApConnection = null;
            clearAllDailog();
            quit(true);
        }
    };

    /**
     * Checks run in order: any network, then Wi-Fi specifically (the dialog's second button opens
     * system Wi-Fi settings), then the CHANGE_WIFI_STATE grant, then a non-empty SSID. Only after
     * all of them is kymg_model set to 99 and navigation started.
     */
    private View.OnClickListener btnNextStepOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (!isNetworkConnected(AddDevStepTwoActivity.this)) {
                AppToast.showNetWrong(AddDevStepTwoActivity.this, LangComm.getString("http_error_0"));
                return;
            }
            if (!isWIFIConnection(AddDevStepTwoActivity.this)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
                return;
            }
            // Read from the boxes so a hand-typed SSID wins over the value the handler filled in.
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            if (!checkWifiPermission()) {
                ToastView.centerShow(AddDevStepTwoActivity.this, LangComm.getString("Please_allow_Wifi_permission"));
                return;
            }
            // An SSID made only of spaces passes this test; an empty one drops through to the
            // enter_WiFi_name toast.
            if (!strWifiSSID.isEmpty() && !strWifiSSID.equals("")) {
                kymg_model = 99;
                // An empty password needs confirmation. The first button's listener does nothing,
                // so the user stays here; the second proceeds with the empty password.
                if (AppUtils.IsNullString(strWifiPWD)) {
                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("wifi_pwd_null"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gotoNextActivity(isAp);
                        }
                    });
                } else {
                    gotoNextActivity(isAp);
                }
                return;
            }
            ToastView.centerShow(AddDevStepTwoActivity.this, LangComm.getString("enter_WiFi_name"));
        }
    };

    /**
     * Same checks as the Next button, but navigation always takes the hotspot branch, whatever the
     * isAp extra said.
     */
    private View.OnClickListener chanceApOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkConnected(AddDevStepTwoActivity.this)) {
                AppToast.showNetWrong(AddDevStepTwoActivity.this, LangComm.getString("http_error_0"));
                return;
            }
            if (!isWIFIConnection(AddDevStepTwoActivity.this)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
                return;
            }
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            if (!checkWifiPermission()) {
                ToastView.centerShow(AddDevStepTwoActivity.this, LangComm.getString("Please_allow_Wifi_permission"));
                return;
            }
            if (!strWifiSSID.isEmpty() && !strWifiSSID.equals("")) {
                kymg_model = 99;
                if (AppUtils.IsNullString(strWifiPWD)) {
                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("wifi_pwd_null"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gotoNextActivity(true);
                        }
                    });
                } else {
                    gotoNextActivity(true);
                }
                return;
            }
            ToastView.centerShow(AddDevStepTwoActivity.this, LangComm.getString("enter_WiFi_name"));
        }
    };

    /**
     * mode must be read before initView, which chooses the visible instruction block from it.
     * Messages posted during onCreate, by the permission result or the network callback, are
     * queued on the main looper. They run after onCreate returns, when views, mWifiAdmin and
     * dialogs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dev_step_two);
        // Asks ConnectivityManager to prefer Wi-Fi, the network the device is being configured
        // for.
        setPreferredNetwork(1);
        LgqLogPlus.e("D07输入wifi啦。。。。。。。");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only addmode is read through the bundle; the other extras come straight from
            // getIntent with their own defaults.
            m608AddMode = bundle.getInt("addmode", 1005);
            AppLog.Loge("获取过来的 addmode[" + m608AddMode + "]");
        }
        mode = getIntent().getIntExtra("mode", -1);
        isAp = getIntent().getBooleanExtra("isAp", false);
        bleMac = getIntent().getStringExtra("bleMac");
        mWifiAdmin = new D2WifiAdminSimple(this);
        LgqLogPlus.e("F10连接。。。。。111.。===" + bleMac + "....." + mode + "....");
        checkPermission();
        initView();
        iniUI();
        initDialog();
        listenConnectChance();

        // Warns at once when not on Wi-Fi; the second button's listener opens the system Wi-Fi
        // settings screen.
        if (!isWIFIConnection(this)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
        }

    }

    /***
     *  申请权限
     */
    int grantedLocationCount = 0;


    private void checkPermission() {
        String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION};

        // Reset on each request. requestEach emits one result per permission, so message 1 and the
        // language reload follow only once both location permissions are granted (the storage
        // result is not counted). One denial means this path sends nothing.
        grantedLocationCount = 0;

        new RxPermissions(this).requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            grantedLocationCount++;
                            // strPer has 3 entries, so the target is 3 - 1 = 2. The second granted
                            // location result triggers message 1 and the language reload.
                            if (grantedLocationCount == strPer.length - 1) {
                                AppUtils.sendMessage(1, null, mHandler);
                                LangComm.loadLang(mContext, AppUtils.getAppCurLang(mContext));
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }

                });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * Creates the dialog helper on first use. Shows only when its inner dialog exists and is not
     * already showing, so two denials in a row do not stack two dialogs.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Gives code that holds this activity as its base type the same handler the network callback
     * and permission result post to.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds each dialog once, hidden, so later code only shows or dismisses them. Each listener
     * reads its own field, which is assigned before any click can happen. Confirming the 5G prompt
     * continues with gotoNextActivity(isAp).
     */
    private void initDialog() {
        selctSureDialog = MyDialog.showSure5GDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctSureDialog.dismiss();
                gotoNextActivity(isAp);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctSureDialog.dismiss();
            }
        });

        enable5GDialog = MyDialog.show5GDisableDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable5GDialog.dismiss();
            }
        });

        noWifiNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiNetDialog.dismiss();
            }
        });
        selctWifiCloceNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("Please_Check_WiFi_State"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctWifiCloceNetDialog.dismiss();
            }
        });
        noNetDiaog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("dev_no_net"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetDiaog.dismiss();
            }
        });
    }


    /***
     * 返回WIFISSID
     * **/
    private String getNetConfListForSSID() {
        String netName = "";
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (!AppUtils.IsNullString(wifiInfo.getSSID())) {
                netName = wifiInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + netName);
            } else {
                int currentNeworkID = wifiInfo.getNetworkId();
                List<WifiConfiguration> mWifiConfiguration = mWifiManager.getConfiguredNetworks();
                if (mWifiConfiguration == null) {
                    return "";
                }
                for (WifiConfiguration configuration : mWifiConfiguration) {
                    if (configuration.networkId == currentNeworkID) {
                        netName = configuration.SSID;
                        AppLog.Loge("---间接获取ssid：" + netName);
                    }
                }
            }
        }
        if (netName != null && netName.startsWith("\"")) {
            netName = netName.substring(1);
        }
        if (netName != null && netName.endsWith("\"")) {
            netName = netName.substring(0, netName.length() - 1);
        }

        return netName;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback so the system stops calling into a destroyed activity.
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
        // Drops queued messages 1 and 2 so none reaches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        clearAllDailog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismisses dialogs whenever the screen goes to the background, for example when the next
        // screen or Wi-Fi settings opens.
        clearAllDailog();
        super.onPause();
    }

    /**
     * type 1 prefers Wi-Fi and type 2 prefers mobile; any other value changes nothing.
     */
    public void setPreferredNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager)
                this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (type == 2) {
            // internet
            manager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        } else if (type == 1) {
            // wifi
            manager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        }
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_two_tips = (TextView) getView(R.id.tv_two_tips);
        edit_add_dev_wifiSSID = (ClearEditText) getView(R.id.edit_add_dev_wifiSSID);
        edit_add_dev_wifiPWD = (AutoLookEditText) getView(R.id.edit_add_dev_wifiPWD);
        btn_next_step = (Button) getView(R.id.btn_next_step);
        iv_gou = (ImageView) getView(R.id.iv_gou);
        connect_wifi = getView(R.id.connect_wifi);
        connect_wifi_confirm = getView(R.id.connect_wifi_confirm);
        tv_remember = getView(R.id.tv_remember);
        connect_wifi_confirm.setText(LangComm.getString("sure_WiFi_name"));
        connect_wifi.setText(LangComm.getString("wifi"));
        tv_remember.setText(LangComm.getString("remember_pwd"));
        rl_chance_ap = getView(R.id.rl_chance_ap);
        tv_chance_ap = getView(R.id.tv_chance_ap);
        tv_chance_ap.setText(LangComm.getString("tv_chance_ap"));
        includ3 = getView(R.id.includ_3);
        includ4 = getView(R.id.includ_4);
        includ5 = getView(R.id.includ_5);
        // Picks one instruction block from mode: 16/17 show includ3; 21, 25 and 24 show includ5;
        // anything else, including the default -1, shows includ4.
        if (mode == 16 || mode == 17) {
            includ3.setVisibility(View.VISIBLE);
            includ4.setVisibility(View.GONE);
            includ5.setVisibility(View.GONE);
        } else if (mode == 21 || mode == 25) {
            includ3.setVisibility(View.GONE);
            includ4.setVisibility(View.GONE);
            includ5.setVisibility(View.VISIBLE);
        } else if (mode == 24) {
            includ3.setVisibility(View.GONE);
            includ4.setVisibility(View.GONE);
            includ5.setVisibility(View.VISIBLE);
        } else {
            includ4.setVisibility(View.VISIBLE);
            includ3.setVisibility(View.GONE);
            includ5.setVisibility(View.GONE);
        }
        // A "blemac" preference containing "ok" hides includ_5 and the Wi-Fi label, overriding the
        // mode choice above.
        String bleMac = SharedPreUtil.getString("blemac", "");
        if (bleMac.contains("ok")) {
            View view = findViewById(R.id.includ_5);
            view.setVisibility(View.GONE);
            View view1 = findViewById(R.id.connect_wifi);
            view1.setVisibility(View.INVISIBLE);
        }

        // The hotspot row starts hidden. It shows only when the channel is "production" and
        // devtype is 12, 13, 15, 16 or 17. Example: devtype 12 (also the default) on production
        // shows it; devtype 11 keeps it hidden.
        int devtype = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        rl_chance_ap.setVisibility(View.GONE);
        //热点连接只在正式渠道才出现
        if (ManifestUtil.getChannel(mContext).equals("production")) {
            if (devtype == 16 || devtype == 17) {
                rl_chance_ap.setVisibility(View.VISIBLE);
            }
            if (devtype == 13 || devtype == 12 || devtype == 15) {
                rl_chance_ap.setVisibility(View.VISIBLE);
            }
            if (devtype == 11) {
                rl_chance_ap.setVisibility(View.GONE);
            }
        }
        rl_chance_ap.setOnClickListener(chanceApOnClickListener);
        // Autofill APIs exist from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 26) {
            //禁用自动填充
            edit_add_dev_wifiSSID.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            edit_add_dev_wifiPWD.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        edit_add_dev_wifiSSID.setHint(LangComm.getString("enter_WiFi_name"));
        edit_add_dev_wifiPWD.setHint(LangComm.getString("enter_WiFi_password"));
        btn_next_step.setText(LangComm.getString("next"));
        edit_add_dev_wifiSSID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A name containing Chinese characters switches the hint to
                // sure_WiFi_Chinese_name, asking the user to copy the connected network's name
                // exactly; blank or other text uses sure_WiFi_name.
                if (!AppUtils.IsNullString(s.toString().trim())) {
                    //如果存在中文，就提示按已连接的wifi信息如实填写
                    if (AppUtils.isContainChinese(s.toString().trim())) {
                        connect_wifi_confirm.setText(LangComm.getString("sure_WiFi_Chinese_name"));
                    } else {
                        connect_wifi_confirm.setText(LangComm.getString("sure_WiFi_name"));
                    }
                } else {
                    connect_wifi_confirm.setText(LangComm.getString("sure_WiFi_name"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_back.setOnClickListener(btnBackOnClickListener);
        btn_next_step.setOnClickListener(btnNextStepOnClickListener);
        iv_gou.setOnClickListener(new View.OnClickListener() {// 点击记住密码按钮
            @Override
            public void onClick(View v) {
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });
    }

    /**
     * true shows ic_gou_select and stores remember=true; false shows ic_gou_selected and stores
     * false. The stored flag is what gotoNextActivity reads when saving the password.
     */
    private void selectGou(boolean select) {
        if (select) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            AppUtils.setRemeberWifiPwd(mContext, true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            AppUtils.setRemeberWifiPwd(mContext, false);
        }
    }

    @Override
    protected void onResume() {
        // Redraws the check image from the stored flag on each resume, so it matches what was last
        // saved.
        super.onResume();
        if (AppUtils.getRemeberWifiPwd(mContext)) {
            selectGou(true);
        } else {
            selectGou(false);
        }
    }

    private void iniUI() {
        // Title is addDevice, or the wifi string when the "blemac" preference contains "ok".
        tv_title.setText(LangComm.getString("addDevice"));
        String bleMac = SharedPreUtil.getString("blemac", "");
        if (bleMac.contains("ok")) {
            tv_title.setText(LangComm.getString("wifi"));
        }
        tv_two_tips.setText(LangComm.getString("hint_wifi"));

    }

    private void showSelcetSureDialog() {
        if (isFinishing()) {
            return;
        }
        if (selctSureDialog != null) {
            if (selctSureDialog.isShowing()) selctSureDialog.dismiss();
            selctSureDialog.show();
        }
    }

    private void showNoWiFiNetworkDialog() {
    }

    private void showSelctWifiCloceNetDialog() {
    }


    private void noNetDialog() {
    }

    /**
     * Shows the 5G notice only on a 5G network. Any showing copy is dismissed first, then shown
     * again on top. Skipped while finishing so no dialog opens on a closing window.
     */
    private void checkIs5Gwifi() {
        if (CommonMethod.isWifi5G(this)) {//测试5G
            if (isFinishing()) {
                return;
            }
            if (enable5GDialog != null) {
                if (enable5GDialog.isShowing()) enable5GDialog.dismiss();
                enable5GDialog.show();
            }
        }
    }

    /**
     * Checks the CHANGE_WIFI_STATE grant for the package named by the literal. Both buttons stop
     * with a toast when it is missing.
     */
    private boolean checkWifiPermission() {
        PackageManager pm = getPackageManager();
        return pm.checkPermission(
                "android.permission.CHANGE_WIFI_STATE",
                "com.selnerel.platform") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs API 21 for NetworkCallback. A default NetworkRequest is passed to requestNetwork. Only
     * onAvailable and onLost affect the UI, through messages 1 and 2; the other callbacks only
     * log. An exception during setup goes to Bugly and leaves mNetworkCallback null.
     */
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                if (mConnectivityManager == null) {
                    return;
                }
                NetworkRequest request = new NetworkRequest.Builder().build();

                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    /**
                     * 当建立网络连接时回调
                     */
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        AppLog.Loge("onAvailable");
                        AppUtils.sendMessage(1, null, mHandler);
                    }

                    /**
                     * 网络的某个能力发生变化时回调，可能会回调多次
                     */
                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        AppLog.Loge("onCapabilitiesChanged");
                    }

                    /**
                     * 网络的链路属性变化时回调
                     */
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        AppLog.Loge("onLinkPropertiesChanged");
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        AppLog.Loge("onLosing");

                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        AppLog.Loge("onUnavailable");
                    }

                    /**
                     * 这里就是我们的网络断开了
                     */
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        AppLog.Loge("onLost");
                        AppUtils.sendMessage(2, null, mHandler);
                    }
                };
                mConnectivityManager.requestNetwork(request, mNetworkCallback);
            }
        } catch (Exception e) {
            mNetworkCallback = null;
            CrashReport.postCatchedException(e);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the cancelled "from" 1002 result before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //如果是返回键
            quit(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 关闭界面
     *
     * @param isback    是否由返回操作退出
     * @param resultBud 下一步界面返回的intent数据
     */
    public void quit(boolean isback, Bundle resultBud) {
        Bundle bundle = new Bundle();
        boolean isRestart = resultBud.getBoolean("isRestart");
        if (isback) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", isRestart);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", isRestart);
        }
        int devtype = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        bundle.putInt("devmode", devtype);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        //参数1：intent中的bundl将要被传给目标activity   参数2：状态代码code
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Same result shape, but isRestart is always false and devmode is fixed at 12, whatever is
     * stored.
     */
    public void quit(boolean isback) {
        Bundle bundle = new Bundle();
        if (isback) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        int devtype = 12;
        bundle.putInt("devmode", devtype);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        //参数1：intent中的bundl将要被传给目标activity   参数2：状态代码code
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Dismisses each dialog that is showing. Does nothing while finishing.
     */
    private void clearAllDailog() {
        if (isFinishing()) {
            return;
        }
        if (enable5GDialog != null && enable5GDialog.isShowing()) {
            enable5GDialog.dismiss();
        }
        if (selctSureDialog != null && selctSureDialog.isShowing()) {
            selctSureDialog.dismiss();
        }
        if (noWifiNetDialog != null && noWifiNetDialog.isShowing()) {
            noWifiNetDialog.dismiss();
        }
        if (selctWifiCloceNetDialog != null && selctWifiCloceNetDialog.isShowing()) {
            selctWifiCloceNetDialog.dismiss();
        }
        if (noNetDiaog != null && noNetDiaog.isShowing()) {
            noNetDiaog.dismiss();
        }
    }

    private static final String[] authBaseArr = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int authBaseRequestCode = 1;
    /**
     * Instruction blocks; initView leaves exactly one visible for each mode.
     */
    private View includ3;
    private View includ4;
    private View includ5;

    /**
     * Passes the next screen's bundle up unchanged with RESULT_OK, then finishes with the
     * push_in_no/push_out_no transition.
     */
    private void TruckDataByApAdd(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        /******状态码  当成功的时候写的是RESULT_OK   当失败的时候写的是RESULT_CANCELED************/
        setResult(RESULT_OK, intent);
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    /**
     * Routes on stored devmode (default 12). 11 always opens ShowDQrcodeActivity. 16/17 open
     * ApNewGuideActivity or D2AddDevActivity. 21/25, 24 and 29 open ApNewGuideActivity with step
     * 2, or their Bluetooth connect screen with bleMac. Anything else opens ApNewGuideActivity or
     * ShowQrcodeActivity. Example: devtype 24 with isAp false goes to D07ConnectActivity.
     */
    private void gotoNextActivity(boolean isAp) {
        if (!isNetworkConnected(mContext)) {
            noNetDialog();
        } else {
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            // With remember off, "" is still saved for this SSID, so an older stored password is
            // overwritten and will not be prefilled.
            if (AppUtils.getRemeberWifiPwd(mContext)) {//记住密码时保存，否则清空
                AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
            } else {
                AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
            }
            Bundle bundle = new Bundle();
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putInt("kymp", kymg_model);
            bundle.putString("bssid", strWifiBSSID);
            bundle.putInt("addmode", m608AddMode);
            bundle.putInt("mode", mode);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            int devtype = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
            // The password is masked in the device log; only the SSID is written.
            AppLog.LogeDev(mContext, devtype, String.format("3.已经输入Wi-Fi,SSID:%s  密码:%s", strWifiSSID, "******"));
            AppLog.LogeDev(mContext, devtype, String.format("当前的网络Wi-Fi是否为5G：%s", CommonMethod.isWifi5G(this) ? "ture" : "false"));
            if (devtype == 11) {
                intent.setClass(this, ShowDQrcodeActivity.class);
            } else if (devtype == 16 || devtype == 17) {
                if (isAp) {
                    intent.setClass(this, ApNewGuideActivity.class);
                } else {
                    intent.setClass(this, D2AddDevActivity.class);
                }
            } else if (devtype == 21 || devtype == 25) {
                if (isAp) {
                    AppLog.Loge("F01喂食器 热点连接模式");
                    intent.putExtra("step", 2);
                    intent.setClass(this, ApNewGuideActivity.class);
                } else {
                    AppLog.Loge("F01喂食器 蓝牙连接模式" + "--" + bleMac);
                    intent.putExtra("bleMac", bleMac);
                    intent.setClass(this, F01ConnectActivity.class);
                }
            } else if (devtype == 24) {
                if (isAp) {
                    AppLog.Loge("D07饮水机 热点连接模式");
                    intent.putExtra("step", 2);
                    intent.setClass(this, ApNewGuideActivity.class);
                } else {
                    AppLog.Loge("D07饮水机 蓝牙连接模式" + "--" + bleMac);
                    intent.putExtra("bleMac", bleMac);
                    intent.setClass(this, D07ConnectActivity.class);
                }
            } else if (devtype == 29) {
                if (isAp) {
                    AppLog.Loge("F01喂食器 热点连接模式");
                    intent.putExtra("step", 2);
                    intent.setClass(this, ApNewGuideActivity.class);
                } else {
                    AppLog.Loge("F01喂食器 蓝牙连接模式" + "--" + bleMac);
                    intent.putExtra("bleMac", bleMac);
                    intent.setClass(this, F11ConnectActivity.class);
                }
            } else {
                if (isAp) {
                    intent.setClass(this, ApNewGuideActivity.class);
                } else {
                    intent.setClass(this, ShowQrcodeActivity.class);
                }
            }
            // Request code 1003; onActivityResult routes on the "from" value inside the returned
            // bundle, not on this code.
            startActivityForResult(intent, 1003);
        }
    }

    /***
     *
     * 检测权限
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /***
     * 热点连接
     */
    private void gotoNextApActivity() {
        if (!isNetworkConnected(mContext)) {
            noNetDialog();
        } else {
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            int devtype = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
            if (devtype == 11) {
                AppLog.Loge("机器狗没有热点链接");
            } else if (devtype == 16 || devtype == 17) {
                gotoAddByApD2();
            } else {
                gotoAddByAp();
            }
        }
    }

    /***
     *   先设置wifi信息
     */
    public void gotoAddByAp() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1004);
        bundle.putBoolean("isRestart", false);
        int devtype = 12;
        bundle.putInt("devmode", devtype);
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", kymg_model);
        Intent intent = new Intent(this, ApNewGuideActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1003);
    }

    /***
     *   热点连接需要的wifi信息交给LyNewFeedApGuideActivity再进行配置
     */
    public void gotoAddByApD2() {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, LyNewFeedApGuideActivity.class);
        AppLog.Loge("返回第二步骤  在这里启动 新版喂食器 热点链接：ssid：" + strWifiSSID + "--WifiPWD:" + "******" + "--bssid:" + strWifiBSSID);
        startActivityForResult(intent, 1003);
    }

    /**
     * Gets whether the network is a WIFI connection
     */
    private static boolean isWIFIConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mWifi != null) ? mWifi.isConnected() : false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data returns before super is called.
        if (data == null || data.equals("")) return;
        Bundle bundle = data.getExtras();
        // Missing "from" yields 52, which matches neither branch, so such results are ignored
        // here.
        int from = bundle.getInt("from", 52);
        // 1003 with RESULT_OK passes the bundle up as success. With RESULT_CANCELED, quit(false,
        // ...) reports "from" 1003 and isRestart to the caller.
        if (from == 1003) {
            if (resultCode == RESULT_OK) {
                TruckDataByApAdd(data.getExtras());
            } else if (resultCode == RESULT_CANCELED) {
                quit(false, data.getExtras());
            }
        } else if (from == 1004) {   /***热点连接上***/
            // A 1004 success relaunches ApNewGuideActivity with the current SSID, password, BSSID
            // and kymg_model, again under 1003.
            if (resultCode == RESULT_OK) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("ssid", strWifiSSID);
                bundle1.putString("pwd", strWifiPWD);
                bundle1.putString("bssid", strWifiBSSID);
                bundle1.putInt("kymp", kymg_model);
                Intent intent = new Intent();
                intent.putExtras(bundle1);
                intent.setClass(this, ApNewGuideActivity.class);
                AppLog.Loge("返回第二步骤  在这里启动了热点链接：ssid：" + strWifiSSID + "--WifiPWD:" + "******" + "--bssid:" + strWifiBSSID + "---kymp:" + kymg_model);
                startActivityForResult(intent, 1003);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
