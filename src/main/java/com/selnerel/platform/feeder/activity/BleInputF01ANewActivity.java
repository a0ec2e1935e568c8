/*
 * Collects the Wi-Fi name and password for device setup, prefilled from the phone's current
 * connection, and passes them to the next setup screen chosen by the stored "devmode" value.
 * onCreate reads the launch extras, requests location permissions and registers a NetworkCallback.
 * The permission result and the callback post messages 1 and 2 to mHandler, which refills or
 * clears the two fields on the main thread. The next-step and AP buttons validate the input, then
 * gotoNextActivity starts the chosen screen with request code 1003. onActivityResult hands that
 * screen's outcome back to this activity's caller through setResult and finish.
 */
package com.selnerel.platform.feeder.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.InputType;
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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.D07.D07BleConnectActivity;
import com.selnerel.platform.feeder.activity.D806.D2AddDevActivity;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.Debug.ShowDQrcodeActivity;
import com.selnerel.platform.feeder.activity.F01.BleF01AConnectActivity;
import com.selnerel.platform.feeder.activity.F01.BleF10ConnectActivity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Second setup step. The caller launches it with extras "addmode", "mode", "isAp", "bleMac" and
 * "type". Every exit path (back key, back button, child result) reports through setResult with a
 * "from" code of 1002 or 1003, or passes the child's bundle on unchanged.
 */
public class BleInputF01ANewActivity extends BaseFatherAddDevicesActivity {
    private ImageButton btn_back;
    private Button btn_next_step;
    private Dialog noWifiNetDialog;
    private TextView tv_title, tv_two_tips;
    private ClearEditText edit_add_dev_wifiSSID;
    private AutoLookEditText edit_add_dev_wifiPWD;
    private D2WifiAdminSimple mWifiAdmin;
    private String strWifiSSID, strWifiPWD, strWifiBSSID;
    private ImageView biimg, kaiimg;
    /**
     * Starts at 0 and becomes 99 once either button passes validation. It is forwarded unchanged
     * as the "kymp" extra.
     */
    private int kymg_model = 0;
    private Dialog selctSureDialog, noNetDiaog;
    private Dialog enable5GDialog;
    private Dialog selctWifiCloceNetDialog;
    /**
     * Keeps 1005 when the intent has no extras bundle or no "addmode" key. Forwarded as "addmode"
     * by gotoNextActivity.
     */
    int m608AddMode = 1005;
    /**
     * -1 when the launching intent has no "mode" extra. Forwarded as "mode".
     */
    private int mode;
    private String mtype;
    private String bleMac;
    /**
     * Flipped by taps on iv_gou; selectGou turns each new value into an icon and a stored
     * remember-password setting.
     */
    private boolean isGouSelect = false;
    private ImageView iv_gou;//是否选中
    private TextView connect_wifi_confirm, tv_remember;
    private RelativeLayout rl_chance_ap;//切换AP配网图标
    private TextView tv_chance_ap;
    /**
     * Set from the "isAp" extra. It decides whether the next-step button takes the hotspot path or
     * the other path in gotoNextActivity.
     */
    private boolean isAp = false;//是否是热点配网
    private boolean ifonpenteyes = true;
    /**
     * Held so onDestroy can unregister the same callback object; reset to null afterwards so a
     * second unregister is never attempted.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;


    /**
     * Exposes the main-looper handler that processes messages 1 (connection available) and 2
     * (connection lost).
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_input_f01anew);
        // TYPE_WIFI takes the second branch of setPreferredNetwork.
        setPreferredNetwork(ConnectivityManager.TYPE_WIFI);
        // Registered here and unregistered first thing in onDestroy, so onMessageEvent can close
        // the screen while it is alive.
        EventBus.getDefault().register(this);
        checkPermission();
        // getExtras returns null when the intent carries no extras; m608AddMode then keeps its
        // default 1005.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            m608AddMode = bundle.getInt("addmode", 1005);
            AppLog.Loge("获取过来的 addmode[" + m608AddMode + "]");
        }
        mode = getIntent().getIntExtra("mode", -1);
        LgqLogPlus.e("mode====== " + mode);
        isAp = getIntent().getBooleanExtra("isAp", false);
        bleMac = getIntent().getStringExtra("bleMac");
        mtype = getIntent().getStringExtra("type");

        // Used only to read the BSSID of the current connection when messages 1 and 2 are handled.
        mWifiAdmin = new D2WifiAdminSimple(BleInputF01ANewActivity.this);

        LgqLogPlus.e("F10连接。。。。。。111.。===" + bleMac + "....." + mode + "....");

        // Order matters: initView binds the views that iniUI and the handler write to, initDialog
        // creates the dialogs the handler shows or dismisses, and only after that does
        // listenConnectChance start the callbacks that post messages.
        initView();
        iniUI();
        initDialog();
        listenConnectChance();
        // Prompts at once when Wi-Fi is not connected. The first listener is null; the second
        // opens the system Wi-Fi settings screen.
        if (!isWIFIConnection(BleInputF01ANewActivity.this)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("dev_not_wifinet"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
        }
    }

    int grantedLocationCount = 0;

    /**
     * Requests storage and both location permissions. RxPermissions delivers one Permission result
     * to accept for each name in strPer.
     */
    private void checkPermission() {
        final String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        // The counter is reset on each call and counts the two location permissions, not storage;
        // message 1 is sent only when both are granted within this request.
        grantedLocationCount = 0;
        new RxPermissions(BleInputF01ANewActivity.this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // The storage result is ignored, so it neither adds to the count nor opens
                        // a permission dialog.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            grantedLocationCount++;
                            // strPer.length - 1 is 3 - 1 = 2, so the second granted location
                            // permission sends message 1 and fills the fields from the current
                            // connection.
                            if (grantedLocationCount == strPer.length - 1) {
                                AppUtils.sendMessage(1, null, mHandler);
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
     * Creates the PermissionDialog on first use and reuses it afterwards. It is shown only when
     * its inner dialog exists and is not already visible, so two denials in one request produce
     * one dialog.
     */
    private void ShowPermissionDialog(String mess) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), mess, LangComm.getString("confirm"), null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://当手机连接的WiFi发生改变时
                    // Dialogs and both fields are cleared first, so a lookup that finds no SSID
                    // leaves nothing stale on screen.
                    clearAllDailog();
                    String ssidData = "";
                    String bssidData = "";
                    edit_add_dev_wifiSSID.setText(ssidData);
                    edit_add_dev_wifiPWD.setText(bssidData);
                    edit_add_dev_wifiSSID.setEnabled(true);
                    edit_add_dev_wifiSSID.setFocusable(true);
                    // Returns the SSID with its surrounding quotes removed, or "" when none can be
                    // read.
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                    AppLog.Loge("onAvailable方法中---strWifiSSID:" + strWifiSSID +"---strWifiBSSID:" + strWifiBSSID);
                    if (strWifiSSID != null && !strWifiSSID.equals("")) {
                        ssidData = strWifiSSID;
                        // "<unknown ssid>" is the placeholder Android reports when the SSID cannot
                        // be read. The field is left empty, editable and focused for manual entry.
                        if(ssidData.equalsIgnoreCase("<unknown ssid>")){
                            edit_add_dev_wifiSSID.setText("");
                            edit_add_dev_wifiSSID.setSelection(0);
                            edit_add_dev_wifiSSID.setEnabled(true);
                            edit_add_dev_wifiSSID.setFocusable(true);
                            edit_add_dev_wifiSSID.setClickable(true);
                            edit_add_dev_wifiSSID.setCursorVisible(true);
                            edit_add_dev_wifiSSID.setFocusableInTouchMode(true);
                            edit_add_dev_wifiSSID.requestFocus();
                        }else {
                            edit_add_dev_wifiSSID.setText(ssidData);
                            edit_add_dev_wifiSSID.setSelection(ssidData.length());
                        }
                        // Here bssidData receives the password saved for ssidData, not a BSSID.
                        // The field is filled only when that password is non-empty.
                        bssidData = AppUtils.getWifiPassword(mContext, ssidData);
                        if (!AppUtils.IsNullString(bssidData)) {
                            edit_add_dev_wifiPWD.setText(bssidData);
                            edit_add_dev_wifiPWD.setSelection(bssidData.length());
                        }
                        // On a 5 GHz connection this shows enable5GDialog on top of the filled
                        // fields.
                        checkIs5Gwifi();
                    } else {
                        // A getNetworkState result of 1 selects showNoWiFiNetworkDialog; any other
                        // value selects showSelctWifiCloceNetDialog.
                        int networkState = IntentUtil.getNetworkState(BleInputF01ANewActivity.this);
                        if (networkState != 1) {
                            showSelctWifiCloceNetDialog();
                        } else {
                            showNoWiFiNetworkDialog();
                        }
                    }
                    break;
                // Message 2 reacts only if the SSID now reads as empty or unknown; losing some other
                // network while Wi-Fi is still up leaves the fields as they are.
                case 2://当手机连接的wifi断开时
                    // Reads the SSID again rather than trusting the lost Network object, because
                    // onLost fires for any network matched by the request.
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                    if (strWifiSSID == null || strWifiSSID.equals("") || strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {
                        clearAllDailog();
                        edit_add_dev_wifiSSID.setText("");
                        edit_add_dev_wifiPWD.setText("");
                        edit_add_dev_wifiSSID.setEnabled(true);
                        edit_add_dev_wifiSSID.setFocusable(true);
                        int networkState = IntentUtil.getNetworkState(BleInputF01ANewActivity.this);
                        if (networkState != 1) {
                            showSelctWifiCloceNetDialog();
                        } else {
                            showNoWiFiNetworkDialog();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the five dialogs once so the handler, clearAllDailog and checkIs5Gwifi can reuse
     * them. Each listener dismisses its own dialog; selctSureDialog's confirm button also
     * continues to gotoNextActivity with the current isAp.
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
        noWifiNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"),
                LangComm.getString("dev_not_wifinet"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noWifiNetDialog.dismiss();
                    }
                });
        selctWifiCloceNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"),
                LangComm.getString("Please_Check_WiFi_State"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selctWifiCloceNetDialog.dismiss();
                    }
                });
        noNetDiaog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"),
                LangComm.getString("dev_no_net"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noNetDiaog.dismiss();
                    }
                });
    }

    /**
     * Reads the SSID from WifiManager.getConnectionInfo first. When that is empty, it looks up the
     * connection's networkId among the configured networks, and the last match wins. It returns ""
     * when WifiManager is unavailable or nothing matches.
     */
    private String getNetConfListForSSID() {
        String ssid = "";
        Context context = mContext.getApplicationContext();
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
            if (!AppUtils.IsNullString(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + ssid);
            } else {
                int networkId = connectionInfo.getNetworkId();
                List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
                if (list != null) {
                    for (WifiConfiguration config : list) {
                        if (config.networkId == networkId) {
                            ssid = config.SSID;
                            AppLog.Loge("---间接获取ssid：" + ssid);
                        }
                    }
                }
            }
        }
        // Android wraps UTF-8 SSIDs in double quotes. One quote is removed from each end, so
        // "\"Home\"" becomes "Home". An unquoted name such as "Home" is returned unchanged.
        if (ssid != null && ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
        }
        if (ssid != null && ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;
    }


    /**
     * The callback field is set before requestNetwork runs, so it can be non-null even if
     * registration failed. The try/catch absorbs the IllegalArgumentException that unregistering
     * an unregistered callback throws.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        clearAllDailog();
        if (mNetworkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                AppLog.Loge("unregisterNetworkCallback: " + e.getMessage());
            }
            mNetworkCallback = null;
        }
        // Drops any queued message 1 or 2 so the handler does not touch views after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismisses visible dialogs before the window loses focus; clearAllDailog skips this once
        // the activity is finishing.
        clearAllDailog();
        super.onPause();
    }

    /**
     * networkType 2 selects TYPE_MOBILE and TYPE_WIFI selects TYPE_WIFI. Any other value changes
     * nothing.
     */
    public void setPreferredNetwork(int networkType) {
        ConnectivityManager mConnectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkType == 2) {
            mConnectivity.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            mConnectivity.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        }
    }


    /**
     * Back button: reports "from" 1002 with RESULT_CANCELED through quit(true), after dismissing
     * open dialogs.
     */
    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WifiApConnection = null;
            clearAllDailog();
            quit(true);
        }
    };
    /**
     * 点击事件对应的方法
     */
    private View.OnClickListener btnNextStepOnClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (!isNetworkConnected(BleInputF01ANewActivity.this)) {
                AppToast.showNetWrong(BleInputF01ANewActivity.this, LangComm.getString("http_error_0"));
                return;
            } else if (!isWIFIConnection(BleInputF01ANewActivity.this)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("dev_not_wifinet"), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                return;
            } else {
                // The values are read from the fields, not from the handler's earlier lookup, so a
                // name the user typed by hand is the one used.
                strWifiPWD = edit_add_dev_wifiPWD.getText()
                        .toString();
                strWifiSSID = edit_add_dev_wifiSSID.getText()
                        .toString();
                if (!checkWifiPermission()) {
                    ToastView.centerShow(BleInputF01ANewActivity.this, LangComm.getString(("Please_allow_Wifi_permission")));
                } else if (strWifiSSID.isEmpty() || strWifiSSID.equals("")) {
                    ToastView.centerShow(BleInputF01ANewActivity.this, LangComm.getString(("enter_WiFi_name")));
                } else {
                    // Set before the password prompt, so it stays 99 even if the user declines to
                    // continue.
                    kymg_model = 99;
                    // An empty password asks for confirmation. The first button's listener does
                    // nothing; the second continues.
                    if (AppUtils.IsNullString(strWifiPWD)) {//WiFi密码为空
                        //提示密码为空是否继续配网
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("wifi_pwd_null"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoNextActivity(isAp);
                                    }
                                });
                    } else {
                        gotoNextActivity(isAp);
                    }
                }
            }
        }
    };

    /**
     * Same validation as the next-step button, but always continues on the hotspot path by passing
     * true instead of isAp.
     */
    private View.OnClickListener chanceApOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isNetworkConnected(BleInputF01ANewActivity.this)) {
                AppToast.showNetWrong(BleInputF01ANewActivity.this, LangComm.getString("http_error_0"));
                return;
            } else if (!isWIFIConnection(BleInputF01ANewActivity.this)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("dev_not_wifinet"), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                return;
            } else {
                strWifiPWD = edit_add_dev_wifiPWD.getText()
                        .toString();
                strWifiSSID = edit_add_dev_wifiSSID.getText()
                        .toString();
                if (!checkWifiPermission()) {
                    ToastView.centerShow(BleInputF01ANewActivity.this, LangComm.getString(("Please_allow_Wifi_permission")));
                } else if (strWifiSSID.isEmpty() || strWifiSSID.equals("")) {
                    ToastView.centerShow(BleInputF01ANewActivity.this, LangComm.getString(("enter_WiFi_name")));
                } else {
                    kymg_model = 99;
                    if (AppUtils.IsNullString(strWifiPWD)) {//WiFi密码为空
                        //提示密码为空是否继续配网
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("wifi_pwd_null"), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoNextActivity(true);
                                    }
                                });
                    } else {
                        gotoNextActivity(true);
                    }
                }
            }
        }
    };

    /**
     * 初始化view
     */
    private void initView() {
        btn_back = (ImageButton) this.getView(R.id.btn_back);
        tv_title = (TextView) this.getView(R.id.tv_title);
        tv_two_tips = (TextView) this.getView(R.id.tv_two_tips);
        edit_add_dev_wifiSSID = (ClearEditText) this
                .getView(R.id.edit_add_dev_wifiSSID);
        edit_add_dev_wifiPWD = (AutoLookEditText) this
                .getView(R.id.edit_add_dev_wifiPWD);
        btn_next_step = (Button) this.getView(R.id.btn_next_step);
        iv_gou = (ImageView) this.getView(R.id.iv_gou);
        biimg = (ImageView) this.getView(R.id.biimg);
        kaiimg = (ImageView) this.getView(R.id.kaiimg);
        connect_wifi_confirm = (TextView) this.getView(R.id.connect_wifi_confirm);
        tv_remember = (TextView) this.getView(R.id.tv_remember);
        connect_wifi_confirm.setText(LangComm.getString("hint_wifi"));
        tv_remember.setText(LangComm.getString("remember_pwd"));
        rl_chance_ap = (RelativeLayout) this.getView(R.id.rl_chance_ap);
        tv_chance_ap = (TextView) this.getView(R.id.tv_chance_ap);
        tv_chance_ap.setText(LangComm.getString("tv_chance_ap"));
        // biimg shows the password as plain text; kaiimg masks it again.
        biimg.setOnClickListener((v) -> {
            edit_add_dev_wifiPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        });
        kaiimg.setOnClickListener((v) -> {
            edit_add_dev_wifiPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        // An empty listener makes this view consume taps.
        this.findViewById(R.id.lianjieli).setOnClickListener((v) -> {
        });
        // The stored device mode defaults to 12 when nothing has been saved.
        int anInt = SharedPreferUtil.getIntVal(BleInputF01ANewActivity.this, "devmode", "SerInfo", 12);
        // The AP switch is hidden by default and shown only on the "production" channel for
        // devmode 12, 13, 15, 16 or 17. For example, devmode 14, or any devmode on another
        // channel, keeps it hidden.
        rl_chance_ap.setVisibility(View.GONE);
        if (ManifestUtil.getChannel(mContext).equals("production")) {
            if (anInt == 16 || anInt == 17) {
                rl_chance_ap.setVisibility(View.VISIBLE);
            }
            if (anInt == 13 || anInt == 12
            || anInt == 15) {
                rl_chance_ap.setVisibility(View.VISIBLE);
            }
            if (anInt == 11) {
                rl_chance_ap.setVisibility(View.GONE);
            }
        }
        rl_chance_ap.setOnClickListener(chanceApOnClickListener);
        // On API 26 and above, both fields and their children are excluded from autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            edit_add_dev_wifiSSID.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            edit_add_dev_wifiPWD.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        edit_add_dev_wifiSSID.setHint(LangComm.getString("enter_WiFi_name"));
        edit_add_dev_wifiPWD.setHint(LangComm.getString("enter_WiFi_password"));
        btn_next_step.setText(LangComm.getString("next"));
        edit_add_dev_wifiSSID.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AppUtils.IsNullString(s.toString().trim())) {
                    AppUtils.isContainChinese(s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_back.setOnClickListener(btnBackOnClickListener);
        btn_next_step.setOnClickListener(btnNextStepOnClickListener);
        // Each tap flips isGouSelect; selectGou saves the new choice immediately.
        iv_gou.setOnClickListener(new View.OnClickListener() {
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
     * true shows ic_gou_select and stores true; false shows ic_gou_selected and stores false.
     * gotoNextActivity reads the stored value when it decides whether to save the password.
     */
    private void selectGou(boolean boo) {
        if (boo) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            AppUtils.setRemeberWifiPwd(mContext, true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            AppUtils.setRemeberWifiPwd(mContext, false);
        }
    }

    /**
     * Redraws the checkbox from the stored preference every time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.getRemeberWifiPwd(mContext)) {
            selectGou(true);
        } else {
            selectGou(false);
        }
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("wifi"));
        tv_two_tips.setText(LangComm.getString("hint_wifi"));
    }

    private void showSelctWifiCloceNetDialog() {
    }

    private void showNoWiFiNetworkDialog() {
    }

    /**
     * Dismissing a visible dialog before show re-presents it. Nothing happens while the activity
     * is finishing.
     */
    private void showSelcetSureDialog() {
        if (!isFinishing()) {
            if (selctSureDialog != null) {
                if (selctSureDialog.isShowing()) {
                    selctSureDialog.dismiss();
                }
                selctSureDialog.show();
            }
        }
    }

    /**
     * Shows the 5 GHz notice only when CommonMethod.isWifi5G reports true and the activity is not
     * finishing.
     */
    private void checkIs5Gwifi() {
        if (CommonMethod.isWifi5G(BleInputF01ANewActivity.this)) {
            if (!isFinishing()) {
                if (enable5GDialog != null) {
                    if (enable5GDialog.isShowing()) {
                        enable5GDialog.dismiss();
                    }
                    enable5GDialog.show();
                }
            }
        }
    }

    /**
     * Checks CHANGE_WIFI_STATE for the package name given as a literal, through PackageManager
     * rather than a runtime permission request.
     */
    private boolean checkWifiPermission() {
        return PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.CHANGE_WIFI_STATE, "com.selnerel.platform");
    }

    //监听网络连接变化
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null)
                    return;
                connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        AppLog.Loge("onAvailable");
                        AppUtils.sendMessage(1, null, mHandler);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        AppLog.Loge("onLost");
                        AppUtils.sendMessage(2, null, mHandler);

                    }

                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        AppLog.Loge("onLinkPropertiesChanged");
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        AppLog.Loge("onCapabilitiesChanged");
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
                });
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * quit(true) sets the result and finishes first. The key event is still passed to super
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param isBack     是否是返回
     * @param addSummary 下一页返回的数据
     */
    public void quit(boolean isBack, Bundle addSummary) {
        Bundle bundle = new Bundle();
        boolean isRestartGuideMode = addSummary.getBoolean("isRestart");
        if (isBack) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", isRestartGuideMode);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", isRestartGuideMode);
        }
        int anInt = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        bundle.putInt("devmode", anInt);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    /**
     * Like the two-argument quit, but "isRestart" is always false and "devmode" is always 12,
     * whatever is stored.
     */
    public void quit(boolean isBack) {
        Bundle bundle = new Bundle();
        if (isBack) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        bundle.putInt("devmode", 12);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    /**
     * Dismisses only dialogs that exist and are showing, and does nothing once the activity is
     * finishing.
     */
    private void clearAllDailog() {
        if (!isFinishing()) {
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
    }


    /**
     * Passes the child screen's bundle up unchanged with RESULT_OK, then finishes with the
     * push_in_no / push_out_no transition.
     */
    private void TruckDataByApAdd(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    /**
     * Re-reads both fields and saves the password under the SSID, or saves "" when
     * remember-password is off. It then builds the credential bundle and picks the target screen
     * from the stored devmode and isAp.
     */
    private void gotoNextActivity(boolean isAp) {
        if (isNetworkConnected(mContext)) {
            strWifiPWD = edit_add_dev_wifiPWD.getText()
                    .toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText()
                    .toString();
            if (AppUtils.getRemeberWifiPwd(mContext)) {
                AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
            } else {
                AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
            }
            Bundle bundle = new Bundle();
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putInt("kymp", kymg_model);
            bundle.putString("bssid", strWifiBSSID);
            bundle.putInt("addmode", m608AddMode);//添加模式
            bundle.putInt("mode", mode);//模式
            Intent intent = new Intent();
            intent.putExtras(bundle);
            int anInt = SharedPreferUtil.getIntVal(BleInputF01ANewActivity.this, "devmode", "SerInfo", 12);
            //写入程序日志
            AppLog.LogeDev(mContext, anInt, String.format("3.已经输入Wi-Fi,SSID:%s  密码:%s", strWifiSSID, "***"));
            AppLog.LogeDev(mContext, anInt, String.format("当前的网络Wi-Fi是否为5G：%s", CommonMethod.isWifi5G(BleInputF01ANewActivity.this) ? "ture" : "false"));
            // Example: devmode 25, isAp false and a type containing "F10" leads to
            // BleF10ConnectActivity with "bleMac". A type containing both "F01A" and "F10" matches
            // the F01A branch first. Devmode 11 always goes to ShowDQrcodeActivity, whatever isAp
            // is.
            switch (anInt) {
                case 16:
                case 17:
                    if (isAp) {
                        intent.setClass(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
                    } else {
                        intent.setClass(BleInputF01ANewActivity.this, D2AddDevActivity.class);
                    }
                    break;
                case 24://D07饮水机
                    if (isAp) {
                        AppLog.Loge("D07饮水机 热点连接模式");
                        intent.putExtra("step", 2);
                        intent.setClass(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
                    } else {
                        AppLog.Loge("D07饮水机 蓝牙连接模式--" + bleMac);
                        intent.putExtra("bleMac", bleMac);
                        intent.setClass(BleInputF01ANewActivity.this, D07BleConnectActivity.class);
                    }
                    break;
                case 21:
                case 25://F01喂食器
                    if (isAp) {
                        AppLog.Loge("F01喂食器 热点连接模式");
                        intent.putExtra("step", 2);
                        intent.setClass(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
                    } else {
                        if (mtype.contains("F01A")) {
                            AppLog.Loge("F01A喂食器 蓝牙连接模式--" + bleMac);
                            intent.putExtra("bleMac", bleMac);
                            intent.setClass(BleInputF01ANewActivity.this, BleF01AConnectActivity.class);
                        } else if (mtype.contains("F10")) {
                            AppLog.Loge("F01A喂食器 蓝牙连接模式--" + bleMac);
                            intent.putExtra("bleMac", bleMac);
                            intent.setClass(BleInputF01ANewActivity.this, BleF10ConnectActivity.class);
                        }
                    }
                    break;
                case 29:
                    break;
                case 11:
                    intent.setClass(BleInputF01ANewActivity.this, ShowDQrcodeActivity.class);
                    break;
                default:
                    if (isAp) {
                        intent.setClass(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
                    } else
                        intent.setClass(BleInputF01ANewActivity.this, ShowQrcodeActivity.class);
                    break;
            }
            // No component is set for devmode 29, or for devmode 21/25 on the non-AP path when the
            // type matches neither branch. In those cases nothing is started.
            if (intent.getComponent() != null) {
                startActivityForResult(intent, 1003);
            }
        } else {
            noNetDialog();
        }
    }

    /**
     * Hotspot path chosen by devmode: 11 only logs, 16 and 17 go to gotoAddByApD2, and every other
     * value goes to gotoAddByAp.
     */
    private void gotoNextApActivity() {
        if (isNetworkConnected(mContext)) {
            strWifiPWD = edit_add_dev_wifiPWD.getText()
                    .toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText()
                    .toString();
            int anInt = SharedPreferUtil.getIntVal(BleInputF01ANewActivity.this, "devmode", "SerInfo", 12);
            switch (anInt) {
                case 11:
                    AppLog.Loge("机器狗没有热点链接");
                    break;
                case 16:
                case 17:
                    gotoAddByApD2();
                    break;
                default:
                    gotoAddByAp();
                    break;
            }
        } else {
            noNetDialog();
        }
    }


    /**
     * 进入热点添加
     */
    public void gotoAddByAp() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1004);
        bundle.putBoolean("isRestart", false);
        bundle.putInt("devmode", 12);
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", kymg_model);
        Intent intent = new Intent(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1003);
    }

    /**
     * 进入新版喂食器热点添加
     */
    public void gotoAddByApD2() {
        Bundle bundle = new Bundle();
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(BleInputF01ANewActivity.this, LyNewFeedApGuideActivity.class);
        AppLog.Loge("返回第二步骤  在这里启动 新版喂食器 热点链接：ssid：" + strWifiSSID + "--WifiPWD:" + "***" + "--bssid:" + strWifiBSSID);
        startActivityForResult(intent, 1003);
    }


    private void noNetDialog() {
    }

    /**
     * Uses getNetworkInfo(TYPE_WIFI). It returns false when the platform reports no Wi-Fi network
     * info.
     */
    private static boolean isWIFIConnection(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networInfo != null) {
            return networInfo.isConnected();
        }
        return false;
    }

    private WifiConnectionPetAp WifiApConnection;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent returns before super.onActivityResult is reached.
        if (data == null || data.equals("")) return;
        Bundle bundle = data.getExtras();
        // A missing "from" reads as 52, which matches neither branch, so nothing is relayed.
        int from = bundle.getInt("from", 52);
        // "from" 1003: RESULT_OK passes the child's bundle up, and RESULT_CANCELED reports 1003
        // upward through quit(false, bundle), keeping the child's "isRestart".
        if (from == 1003) {
            switch (resultCode) {
                case RESULT_OK://如果是OK
                    TruckDataByApAdd(bundle);
                    break;
                case RESULT_CANCELED:
                    quit(false, bundle);
                    break;
            }
        } else if (from == 1004) {
            if(resultCode == RESULT_OK){
                Bundle bundleNew = new Bundle();
                bundleNew.putString("ssid", strWifiSSID);
                bundleNew.putString("pwd", strWifiPWD);
                bundleNew.putString("bssid", strWifiBSSID);
                bundleNew.putInt("kymp", kymg_model);
                Intent intent = new Intent();
                intent.putExtras(bundleNew);
                intent.setClass(BleInputF01ANewActivity.this, ApNewGuideActivity.class);
                AppLog.Loge("返回第二步骤  在这里启动了热点链接：ssid：" + strWifiSSID + "--WifiPWD:" + "***" + "--bssid:" + strWifiBSSID + "---kymp:" + kymg_model);
                startActivityForResult(intent, 1003);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Event type 1025 closes the screen on the main thread without setting a result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if(event.eventType == 1025){
            finish();
        }
    }
}
