/*
 * Collects the Wi-Fi name and password that a device will be set up with, then hands them to the
 * next screen of the add-device flow. Location permission grants and network callbacks post
 * messages 1 and 2 to mHandler, which fills or resets the form from the phone's current Wi-Fi
 * connection and offers a remembered password. The next-step button and the hotspot row check
 * network, Wi-Fi, permission and SSID, then gotoNextActivity picks the next activity from the
 * stored devmode and starts it with request code 1003. onActivityResult reads the child's "from"
 * extra and either passes its result up or relaunches the hotspot guide.
 */
package com.selnerel.platform.feeder.activity.F11;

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
import com.selnerel.platform.feeder.activity.ApNewGuideActivity;
import com.selnerel.platform.feeder.activity.D07.D07BleConnectActivity;
import com.selnerel.platform.feeder.activity.D806.D2AddDevActivity;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.Debug.ShowDQrcodeActivity;
import com.selnerel.platform.feeder.activity.F01.BleF01AConnectActivity;
import com.selnerel.platform.feeder.activity.F01.BleF10ConnectActivity;
import com.selnerel.platform.feeder.activity.LyNewFeedApGuideActivity;
import com.selnerel.platform.feeder.activity.ShowQrcodeActivity;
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * isNetworkConnected, getView and mContext are inherited. The caller receives "from" 1002 when the
 * user backs out, 1003 when a child cancels, or the child's own extras on success.
 */
public class F11WIFIinputActivity extends BaseFatherAddDevicesActivity {

    private Button btn_next_step;
    /**
     * Written by both handler messages and both click listeners; gotoNextActivity reads the SSID
     * and password again from the edit fields, so these mostly hold the last value read.
     */
    private String strWifiSSID;
    private String strWifiPWD;
    /**
     * Only the handler fills this, from the live connection, so the BSSID that is passed on always
     * belongs to the network seen at the last message 1 or 2, whatever the user typed as SSID.
     */
    private String strWifiBSSID;
    private ClearEditText edit_add_dev_wifiSSID;
    private D2WifiAdminSimple mWifiAdmin;

    private TextView connect_wifi_confirm, tv_remember;

    private AutoLookEditText edit_add_dev_wifiPWD;
    private Dialog enable5GDialog;

    private Dialog selctSureDialog;

    private Dialog noWifiNetDialog, selctWifiCloceNetDialog,noNetDiaog;

    private ImageButton btn_back;

    /**
     * Starts at 0 and becomes 99 once a click passes the SSID check; it is passed on as the "kymp"
     * extra.
     */
    private int kymg_model = 0;
    /**
     * Taken from the "addmode" extra, falling back to 1005, and forwarded unchanged to the next
     * screen.
     */
    int m608AddMode = 1005;
    private ImageView iv_gou, biimg, kaiimg;
    private boolean isGouSelect = false;

    private TextView tv_two_tips;

    /**
     * Taken from the "isAp" extra; the next-step button passes it to gotoNextActivity to choose
     * between the hotspot guide and the direct or Bluetooth route.
     */
    private boolean isAp = false;
    /**
     * F01喂食器蓝牙连接
     */
    private String bleMac;
    /**
     * Taken from the "mode" extra, -1 when absent, and forwarded as "mode".
     */
    private int mode;
    private String mtype;
    private boolean ifonpenteyes = true;
    private RelativeLayout rl_chance_ap;
    private TextView tv_chance_ap;
    private WifiConnectionPetAp WifiApConnection;
    /**
     * Kept so onDestroy can unregister the callback that listenConnectChance registered.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;


    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper so UI work triggered from permission results and network callbacks,
     * which may arrive on other threads, runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 fills the form from the live connection. It is sent when both location
                // permissions are granted and on every onAvailable callback.
                case 1: {

                    //开始配置后再去看有没有连接上WIFI
                    clearAllDailog();
                    edit_add_dev_wifiSSID.setText("");
                    edit_add_dev_wifiPWD.setText("");
                    edit_add_dev_wifiSSID.setEnabled(true);
                    edit_add_dev_wifiSSID.setFocusable(true);

                    // getNetConfListForSSID strips the surrounding quotes, so a network reported
                    // as "Home" with quotes shows as Home, with the cursor placed at 4.
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                    AppLog.Loge("onAvailable方法中---strWifiSSID:" + strWifiSSID + "---strWifiBSSID:" + strWifiBSSID);
                    if (strWifiSSID != null && !strWifiSSID.equals("")) {
                        // Android reports this placeholder when it will not reveal the SSID, for
                        // example without location access. The field is then left empty and made
                        // editable so the user can type the name.
                        if (strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {
                            edit_add_dev_wifiSSID.setText("");
                            edit_add_dev_wifiSSID.setSelection(0);
                            edit_add_dev_wifiSSID.setEnabled(true);
                            edit_add_dev_wifiSSID.setFocusable(true);
                            edit_add_dev_wifiSSID.setClickable(true);
                            edit_add_dev_wifiSSID.setCursorVisible(true);
                            edit_add_dev_wifiSSID.setFocusableInTouchMode(true);
                            edit_add_dev_wifiSSID.requestFocus();
                        } else {
                            String wifissid = strWifiSSID;
                            edit_add_dev_wifiSSID.setText(wifissid);
                            edit_add_dev_wifiSSID.setSelection(wifissid.length());
                        }

                        // The lookup runs with whatever string was read, the placeholder included.
                        // A stored password is filled in only when the lookup returns a non-empty
                        // value.
                        String wifipwd = AppUtils.getWifiPassword(mContext, strWifiSSID);
                        if (!AppUtils.IsNullString(wifipwd)) {
                            edit_add_dev_wifiPWD.setText(wifipwd);
                            edit_add_dev_wifiPWD.setSelection(wifipwd.length());
                        }
                        checkIs5Gwifi();
                    } else {
                        // With no SSID at all, the dialog shown depends on whether IntentUtil
                        // reports network state 1.
                        if (IntentUtil.getNetworkState(F11WIFIinputActivity.this) != 1) {
                            showSelctWifiCloceNetDialog();
                        } else {
                            showNoWiFiNetworkDialog();
                        }
                    }
                    break;
                }
                case 2: {

                    // Reread on every onLost, which can fire for any network the request matched,
                    // so the form is cleared only when Wi-Fi itself no longer reports a name.
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();

                    // Only an empty or unknown SSID resets the form. Losing one network while a
                    // Wi-Fi SSID is still readable leaves the entered values alone.
                    if (strWifiSSID == null || strWifiSSID.equals("") || strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {

                        clearAllDailog();
                        edit_add_dev_wifiSSID.setText("");
                        edit_add_dev_wifiPWD.setText("");
                        edit_add_dev_wifiSSID.setEnabled(true);
                        edit_add_dev_wifiSSID.setFocusable(true);
                        if (IntentUtil.getNetworkState(F11WIFIinputActivity.this) != 1) {
                            showSelctWifiCloceNetDialog();
                        } else {
                            showNoWiFiNetworkDialog();
                        }
                    }
                }
                default:
                    break;
            }
            // Runs after both cases, so the base Handler behaviour is kept.
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkPermission runs before initView assigns the edit fields, so the handler's use of
        // those fields depends on message 1 being handled after onCreate returns.
        setContentView(R.layout.f11_wifi_input);

        setPreferredNetwork(ConnectivityManager.TYPE_WIFI);

        // The permission result drives the first auto-fill through message 1. If location is
        // denied, the form stays empty until a network callback sends message 1.
        checkPermission();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            m608AddMode = bundle.getInt("addmode", 1005);
            AppLog.Loge("获取过来的 addmode[" + m608AddMode + "]");
        }

        mode = getIntent().getIntExtra("mode", -1);
        LgqLogPlus.e("mode====== " + mode);

        isAp = getIntent().getBooleanExtra("isAp", false);
        bleMac = getIntent().getStringExtra("bleMac");
        mtype = getIntent().getStringExtra("type");
        mWifiAdmin = new D2WifiAdminSimple(F11WIFIinputActivity.this);

        LgqLogPlus.e("F10连接。。。。。111.。===" + bleMac + "....."+mode+"...."+mtype);
        // Any non-null "type" extra hides the includ_5 section; gotoNextActivity later matches the
        // same string against F01A and F10.
        if (mtype != null) {
            findViewById(R.id.includ_5).setVisibility(View.GONE);
        }
        initView();
        iniUI();
        // The dialogs must exist before listenConnectChance, because message 1 can show the 5 GHz
        // dialog as soon as a network becomes available.
        initDialog();

        listenConnectChance();

        // This check only warns. The form still loads, and the dialog's second listener opens the
        // system Wi-Fi settings page.
        if (!isWIFIConnection(F11WIFIinputActivity.this)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
        }
    }

    /**
     * Counts location grants within one checkPermission request; checkPermission resets it to zero
     * at the start of each call.
     */
    int grantedLocationCount = 0;

    /***
     * 检查权限
     */
    private void checkPermission() {
        // Three entries, of which two are location permissions, so the target is length - 1 = 2.
        // Coarse granted gives 1, fine granted gives 2, and only then is message 1 sent.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        grantedLocationCount = 0;
        // requestEach emits one result per permission. Message 1 is sent only when both location
        // permissions were granted in this request (the storage result is not counted), and the
        // counter is reset above so a repeated call starts from zero. A denial shows a permission dialog instead, with a different text when the user
        // can no longer be asked, and the form is not auto-filled.
        new RxPermissions(this).requestEach(PERMISSIONS_STORAGE).subscribe(permission -> {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                return;
            }
            if (permission.granted) {
                grantedLocationCount ++;
                if(grantedLocationCount == PERMISSIONS_STORAGE.length - 1) {
                    AppUtils.sendMessage(1, null, mHandler);
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                ShowPermissionDialog(LangComm.getString("need_permissions"));
            } else {
                ShowPermissionDialog(LangComm.getString("android_check_permissions"));
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;
    /**
     * Creates the PermissionDialog once and reuses it. Nothing is shown if its inner dialog is
     * missing or already visible, so a second denial in the same request does not stack another
     * dialog.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initDialog() {
        // All five dialogs are built once here and only shown or dismissed afterwards. Each
        // listener dismisses the field it belongs to, which is assigned by the time a click can
        // happen.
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

    // 获取当前所连接的wifi 获取SSID
    private String getNetConfListForSSID() {

        WifiManager wifimanage = (WifiManager) mContext.getApplicationContext().getSystemService(WIFI_SERVICE);
        String wifiId = "";
        if (wifimanage != null) {
            WifiInfo wifiInfo = wifimanage.getConnectionInfo();
            if (!AppUtils.IsNullString(wifiInfo.getSSID())) {
                wifiId = wifiInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + wifiId);
            } else {
                int netId = wifiInfo.getNetworkId();
                List<WifiConfiguration> mWiFiConfigurations = wifimanage.getConfiguredNetworks();
                if (mWiFiConfigurations == null) {
                    return "";
                }
                // Every configuration is checked, so if more than one matches, the last match
                // wins.
                for (WifiConfiguration configuration : mWiFiConfigurations) {
                    if (configuration.networkId == netId) {
                        wifiId = configuration.SSID;
                        AppLog.Loge("---间接获取ssid：" + wifiId);
                    }
                }
            }
        }

        // Quote stripping is done one end at a time, so a value with a quote at only one end still
        // loses that single quote. The placeholder <unknown ssid> has no quotes and passes through
        // unchanged.
        if (wifiId != null && wifiId.startsWith("\"")) {
            wifiId = wifiId.substring(1);
        }
        if (wifiId != null && wifiId.endsWith("\"")) {
            wifiId = wifiId.substring(0, wifiId.length() - 1);
        }
        return wifiId;
    }

    @Override
    protected void onDestroy() {
        clearAllDailog();
        // Unregistering stops further onAvailable and onLost calls. Removing queued messages below
        // keeps a pending 1 or 2 from touching the views after destroy.
        if (mNetworkCallback != null) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismisses any open dialog before another screen, such as system Wi-Fi settings, covers
        // this one.
        clearAllDailog();
        super.onPause();
    }

    /**
     * Only TYPE_MOBILE and TYPE_WIFI are forwarded to the system; any other value changes nothing.
     */
    public void setPreferredNetwork(int pri) {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        if (pri == ConnectivityManager.TYPE_MOBILE) {
            manager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);
        } else if (pri == ConnectivityManager.TYPE_WIFI) {
            manager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
        }
    }

    private TextView tv_title;

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_two_tips = (TextView) getView(R.id.tv_two_tips);
        edit_add_dev_wifiSSID = (ClearEditText) getView(R.id.edit_add_dev_wifiSSID);
        edit_add_dev_wifiPWD = (AutoLookEditText) getView(R.id.edit_add_dev_wifiPWD);
        btn_next_step = (Button) getView(R.id.btn_next_step);
        iv_gou = (ImageView) getView(R.id.iv_gou);
        biimg = (ImageView) getView(R.id.biimg);
        kaiimg = (ImageView) getView(R.id.kaiimg);
        connect_wifi_confirm = (TextView) getView(R.id.connect_wifi_confirm);
        tv_remember = (TextView) getView(R.id.tv_remember);
        connect_wifi_confirm.setText(LangComm.getString("hint_wifi"));
        tv_remember.setText(LangComm.getString("remember_pwd"));

        rl_chance_ap = (RelativeLayout) getView(R.id.rl_chance_ap);
        tv_chance_ap = (TextView) getView(R.id.tv_chance_ap);
        tv_chance_ap.setText(LangComm.getString("tv_chance_ap"));

        // The two icons switch the password field between plain text and masked input; each sets
        // the input type outright rather than toggling it.
        biimg.setOnClickListener(v ->
                edit_add_dev_wifiPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        kaiimg.setOnClickListener(v ->
                edit_add_dev_wifiPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        findViewById(R.id.lianjieli).setOnClickListener(v ->
        {
        });

        // Falls back to 12 when no devmode is stored; gotoNextActivity reads the same key with the
        // same default.
        int devmode = SharedPreferUtil.getIntVal(F11WIFIinputActivity.this, "devmode", "SerInfo", 12);
        rl_chance_ap.setVisibility(View.GONE);


        // The hotspot row is hidden by default and shown only on the "production" channel. With
        // devmode 13 on production it becomes visible; on any other channel it stays hidden.
        // Devmode 11 is forced hidden again afterwards.
        if (ManifestUtil.getChannel(mContext).equals("production")) {
            if (devmode == 0x10 || devmode == 0x11) {//D2 热点配网
                rl_chance_ap.setVisibility(View.VISIBLE);

            }

            /**
             * 喂食器 热点配网
             */
            if (devmode == 12 || devmode == 13 || devmode == 15) {
                rl_chance_ap.setVisibility(View.VISIBLE);
            }

            /**
             * 机器猫不要 热点配网
             */
            if (devmode == 11) {
                rl_chance_ap.setVisibility(View.GONE);
            }
        }

        rl_chance_ap.setOnClickListener(mOnClickListener);

        // On API 26 and above, both fields and their children are excluded from the system
        // autofill service.
        if (Build.VERSION.SDK_INT >= 26) {
            //禁用自动填充功能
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
                if (!AppUtils.IsNullString(s.toString().trim())) {
                    AppUtils.isContainChinese(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /****监听器****/
        btn_back.setOnClickListener(mBtnbackOnClickListener);
        btn_next_step.setOnClickListener(mBtnNextStepOnClickListener);
        // Toggles the in-memory flag and hands it to selectGou, which also stores it as the
        // remember-password preference.
        iv_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGouSelect == true) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });

    }

    /**
     * Swaps the checkbox image and stores the choice. gotoNextActivity reads the stored value, not
     * isGouSelect, to decide whether to keep the password.
     */
    private void selectGou(boolean select) {
        if (select == true) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            AppUtils.setRemeberWifiPwd(mContext, true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            AppUtils.setRemeberWifiPwd(mContext, false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the checkbox from the stored preference each time the screen comes back to the
        // front.
        if (AppUtils.getRemeberWifiPwd(mContext)) { //记得密码
            selectGou(true);
        } else {
            selectGou(false);
        }

    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("wifi"));
        tv_two_tips.setText(LangComm.getString("hint_wifi"));
    }

    /**
     * 点击返回的监听器
     */
    private View.OnClickListener mBtnbackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Drops the hotspot helper reference and closes the dialogs; quit(true) then reports
            // "from" 1002 to the caller.
            WifiApConnection = null;
            clearAllDailog();
            quit(true);
        }
    };



    //连接热点
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks run in a fixed order: any network first, then Wi-Fi, then the
            // CHANGE_WIFI_STATE permission, then a non-empty SSID. The first failure shows its
            // message and stops.
            if (!isNetworkConnected(F11WIFIinputActivity.this)) {
                AppToast.showNetWrong(F11WIFIinputActivity.this, LangComm.getString("http_error_0"));
                return;
            }
            if (!isWIFIConnection(F11WIFIinputActivity.this)) {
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
            boolean ishave = checkWifiPermission();
            if (!ishave) {
                ToastView.centerShow(F11WIFIinputActivity.this, LangComm.getString("Please_allow_Wifi_permission"));
                return;
            }
            if (strWifiSSID.isEmpty() || strWifiSSID.equals("")) {
                ToastView.centerShow(F11WIFIinputActivity.this, LangComm.getString("enter_WiFi_name"));
            } else {
                kymg_model = 99;
                // An empty password is allowed only after confirmation. The first button of the
                // warning does nothing and keeps the user on the form; the second goes on with it.
                if (AppUtils.IsNullString(strWifiPWD)) {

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
    };


    /**
     * The next-step button, built on NoDoubleClickListener. Unlike the hotspot row, it passes the
     * isAp value from the launching intent.
     */
    private View.OnClickListener mBtnNextStepOnClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View view) {
            if (!isNetworkConnected(F11WIFIinputActivity.this)) {
                AppToast.showNetWrong(F11WIFIinputActivity.this, LangComm.getString("http_error_0"));
                return;
            }
            if (!isWIFIConnection(F11WIFIinputActivity.this)) {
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

            boolean ishave = checkWifiPermission();
            if (!ishave) {
                ToastView.centerShow(F11WIFIinputActivity.this, LangComm.getString("Please_allow_Wifi_permission"));
                return;
            }

            if (strWifiSSID.isEmpty() || strWifiSSID.equals("")) {
                ToastView.centerShow(F11WIFIinputActivity.this, LangComm.getString("enter_WiFi_name"));
            } else {
                // Marks the form as submitted before the empty-password prompt, so "kymp" is 99
                // whichever way the user goes on.
                kymg_model = 99;
                if (AppUtils.IsNullString(strWifiPWD)) {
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
    };

    private void showSelcetSureDialog() {
        if (!isFinishing()) {
            if (null != selctSureDialog) {
                if (selctSureDialog.isShowing()) {
                    selctSureDialog.dismiss();
                }

                selctSureDialog.show();

            }
        }
    }

    /**
     * Shows the 5 GHz warning when CommonMethod.isWifi5G reports true. An already visible copy is
     * dismissed first, then shown again.
     */
    private void checkIs5Gwifi() {
        if (CommonMethod.isWifi5G(F11WIFIinputActivity.this)) {
            if (!isFinishing()) {
                if (null != enable5GDialog) {
                    if (enable5GDialog.isShowing()) {
                        enable5GDialog.dismiss();
                    }

                    enable5GDialog.show();
                }
            }
        }
    }

    /**
     * Checks CHANGE_WIFI_STATE against the fixed package name "com.selnerel.platform", not against
     * getPackageName(), so the result depends on a package installed under that exact name.
     */
    private boolean checkWifiPermission() {
        PackageManager pm = getPackageManager();
        boolean bHave = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CHANGE_WIFI_STATE", "com.selnerel.platform"));
        return Boolean.valueOf(bHave);
    }

    /**
     * Uses the per-type NetworkInfo for Wi-Fi. It returns false when the device has no Wi-Fi
     * entry, and is true only when that link is connected.
     */
    private static boolean isWIFIConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            return info.isConnected(); // 判断当前网络是否已经连接
        }
        return false;
    }

    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 注册网络连接回调
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // Only onAvailable and onLost feed the handler, as messages 1 and 2; the other
                    // overrides just log.
                    ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable");

                            AppUtils.sendMessage(1, null, mHandler);
                        }

                        @Override
                        public void onLost(Network network) { super.onLost(network);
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
                    };
                    // The request uses the builder's defaults and is not limited to Wi-Fi
                    // transport, so callbacks can fire for other networks. That is why the handler
                    // rereads the Wi-Fi SSID instead of trusting the network it was given.
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), callback);
                    mNetworkCallback = callback;
                }
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports "from" 1002 through quit(true) before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭页面
     *
     * 返回到上一级页面
     *
     * @param isBack 是否是点击回退键按钮
     */
    public void quit(boolean isBack, Bundle bundle) {
        Bundle bd = new Bundle();

        boolean isRestart = bundle.getBoolean("isRestart");

        if (isBack) {
            //点击返回键
            bd.putInt("from", 1002);
            bd.putBoolean("isRestart", isRestart);
        } else {
            bd.putInt("from", 1003);
            bd.putBoolean("isRestart", isRestart);
        }
        bd.putInt("devmode", SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 0x0C));
        Intent intent = new Intent();
        intent.putExtras(bd);
        setResult(0, intent);
        finish();
    }

    /**
     * Same result layout as the two-argument quit, but "isRestart" is always false and devmode is
     * always 0x0C rather than the stored value.
     */
    public void quit(boolean isBack) {
        Bundle bd = new Bundle();

        if (isBack) {
            bd.putInt("from", 1002);
            bd.putBoolean("isRestart", false);
        } else {
            bd.putInt("from", 1003);
            bd.putBoolean("isRestart", false);
        }
        bd.putInt("devmode", 0x0C);
        Intent intent = new Intent();
        intent.putExtras(bd);
        setResult(0, intent);
        finish();
    }


    private void showSelctWifiCloceNetDialog() {
    }

    private void showNoWiFiNetworkDialog() {
    }

    // no net
    private void noNetDialog() {
    }

    /**
     * Dismisses each of the five dialogs that is showing, and does nothing while the activity is
     * finishing.
     */
    private void clearAllDailog() {
        if (!this.isFinishing()) {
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
            if ( noNetDiaog != null && noNetDiaog.isShowing()) {
                noNetDiaog.dismiss();
            }
        }
    }

    /**
     * Passes the child's extras back unchanged with RESULT_OK. The transition is overridden after
     * finish so these animations are used for the exit.
     */
    private void TruckDataByApAdd(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
        // 设置系统动画
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    /**
     * Needs a network connection. It reads the form again and stores either the password or ""
     * under the SSID, depending on the remember preference, then builds the shared extras and
     * picks the target from the stored devmode.
     */
    private void gotoNextActivity(boolean isAp) {
        if (isNetworkConnected(mContext)) {
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();

            if (AppUtils.getRemeberWifiPwd(mContext)) {//记住密码
                AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
            } else { //不记住密码
                AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
            }

            Bundle bd = new Bundle();
            bd.putString("ssid", strWifiSSID);
            bd.putString("pwd", strWifiPWD);
            bd.putInt("kymp", kymg_model);
            bd.putString("bssid", strWifiBSSID);
            bd.putInt("addmode", m608AddMode);
            bd.putInt("mode", mode);

            Intent mIntent = new Intent();
            mIntent.putExtras(bd);
            int devmode = SharedPreferUtil.getIntVal(F11WIFIinputActivity.this, "devmode", "SerInfo", 12);
            // The password is replaced by asterisks before it reaches the device log.
            AppLog.LogeDev(mContext, devmode, String.format("3.已经输入Wi-Fi,SSID:%s  密码:%s", strWifiSSID, "******"));
            AppLog.LogeDev(mContext, devmode, String.format("当前的网络Wi-Fi是否为5G：%s", CommonMethod.isWifi5G(F11WIFIinputActivity.this) ? "ture" : "false"));

            // Routing by devmode: 0x0b goes to ShowDQrcodeActivity whatever isAp is. With isAp
            // false, 0x18 goes to D07BleConnectActivity carrying "bleMac", and any value not
            // listed goes to ShowQrcodeActivity.
            if (devmode == 0x0b) {
                mIntent.setClass(F11WIFIinputActivity.this, ShowDQrcodeActivity.class);
            } else if (devmode == 0x10 || devmode == 0x11) {//D2

                if (isAp) {
                    mIntent.setClass(F11WIFIinputActivity.this, ApNewGuideActivity.class);

                } else {

                    mIntent.setClass(F11WIFIinputActivity.this, D2AddDevActivity.class);
                }
            } else if (devmode == 0x18) {

                if (isAp) {
                    AppLog.Loge("D07饮水机 热点连接模式");
                    // The hotspot guide for 0x18, 0x1d, 0x15 and 0x19 receives "step" 2; for D2
                    // and the fallback case it is started without it.
                    mIntent.putExtra("step", 2);

                    mIntent.setClass(F11WIFIinputActivity.this, ApNewGuideActivity.class);
                } else {
                    AppLog.Loge("D07饮水机 蓝牙连接模式--" + bleMac);
                    mIntent.putExtra("bleMac", bleMac);
                    mIntent.setClass(this, D07BleConnectActivity.class);
                }

            } else if (devmode == 0x1d) {

                if (isAp) {
                    AppLog.Loge("F01喂食器 热点连接模式");
                    mIntent.putExtra("step", 2);

                    mIntent.setClass(F11WIFIinputActivity.this, ApNewGuideActivity.class);
                } else {
                    AppLog.Loge("F01喂食器 蓝牙连接模式--" + bleMac);
                    mIntent.putExtra("bleMac", bleMac);
                    mIntent.setClass(this, F11ConnectActivity.class);
                }

            } else if (devmode == 0x15 || devmode == 0x19) {
                if (isAp) {
                    AppLog.Loge("F01喂食器 热点连接模式");
                    mIntent.putExtra("step", 2);

                    mIntent.setClass(F11WIFIinputActivity.this, ApNewGuideActivity.class);
                } else {
                    // The type string is tested for F01A before F10, so a type containing both
                    // goes to BleF01AConnectActivity.
                    if (mtype.contains("F01A")) {
                        AppLog.Loge("F01A喂食器 蓝牙连接模式--" + bleMac);
                        mIntent.putExtra("bleMac", bleMac);
                        mIntent.setClass(this, BleF01AConnectActivity.class);
                    }else if (mtype.contains("F10")){
                        AppLog.Loge("F01A喂食器 蓝牙连接模式--" + bleMac);
                        mIntent.putExtra("bleMac", bleMac);
                        mIntent.setClass(this, BleF10ConnectActivity.class);
                    }

                }
            } else {

                if (isAp) {
                    mIntent.setClass(F11WIFIinputActivity.this, ApNewGuideActivity.class);

                } else {

                    mIntent.setClass(F11WIFIinputActivity.this, ShowQrcodeActivity.class);
                }
            }
            // Request code 1003 for every route; onActivityResult tells the results apart by the
            // child's "from" extra.
            startActivityForResult(mIntent, 1003);

        } else {
            noNetDialog();
        }
    }

    private void gotoNextApActivity() {
        if (isNetworkConnected(mContext)) {
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            int devmode = SharedPreferUtil.getIntVal(F11WIFIinputActivity.this, "devmode", "SerInfo", 12);
            if (devmode == 0x0b) {//机器猫没有热点链接
                AppLog.Loge("机器猫没有热点链接");
            } else if (devmode == 0x10 || devmode == 0x11) {
                gotoAddByApD2();
            } else {
                gotoAddByAp();
            }
        } else {
            noNetDialog();
        }
    }

    /**
     * Starts the hotspot guide with "from" 1004, fixed devmode 0x0C and the current form values.
     */
    public void gotoAddByAp() {
        Bundle data = new Bundle();
        data.putInt("from", 1004);
        data.putBoolean("isRestart", false);
        data.putInt("devmode", 0x0C);
        data.putString("ssid", strWifiSSID);
        data.putString("pwd", strWifiPWD);
        data.putString("bssid", strWifiBSSID);
        data.putInt("kymp", kymg_model);
        Intent intent = new Intent(this, ApNewGuideActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, 1003);
    }

    /**
     * Starts LyNewFeedApGuideActivity with "kymp" fixed at 0, unlike the other routes, which send
     * kymg_model.
     */
    public void gotoAddByApD2() {
        Bundle bd = new Bundle();
        bd.putString("ssid", strWifiSSID);
        bd.putString("pwd", strWifiPWD);
        bd.putString("bssid", strWifiBSSID);
        bd.putInt("kymp", 0);
        Intent intent = new Intent();
        intent.putExtras(bd);
        intent.setClass(this, LyNewFeedApGuideActivity.class);
        AppLog.Loge("返回第二步骤  在这里启动 新版喂食器 热点链接：ssid：" + strWifiSSID + "--WifiPWD:******" + "--bssid:" + strWifiBSSID);
        startActivityForResult(intent, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && !data.equals("")) {
            // A child result without "from" reads as 0x34 and matches neither branch, so it is
            // ignored.
            int from = data.getExtras().getInt("from", 0x34);
            if (from == 1003) {
                // From 1003: RESULT_OK passes the child's extras straight up, and RESULT_CANCELED
                // finishes with "from" 1003 and the child's "isRestart". For example, a cancel
                // carrying isRestart=true leaves this screen with from=1003, isRestart=true and
                // the stored devmode.
                switch (resultCode) {
                    case RESULT_OK:
                        //TruckDataByApAdd 只是返回
                        TruckDataByApAdd(data.getExtras());
                        break;
                    case RESULT_CANCELED:
                        quit(false, data.getExtras());
                        break;
                    default:
                        break;
                }

            } else if (from == 1004 && resultCode == RESULT_OK) {

                Bundle bd = new Bundle();
                bd.putString("ssid", strWifiSSID);
                bd.putString("pwd", strWifiPWD);
                bd.putString("bssid", strWifiBSSID);
                bd.putInt("kymp", kymg_model);

                Intent mIntent = new Intent();
                mIntent.putExtras(bd);
                mIntent.setClass(this, ApNewGuideActivity.class);
                AppLog.Loge("返回第二步骤  在这里启动了热点链接：ssid：" + strWifiSSID + "--WifiPWD:******" + "--bssid:" + strWifiBSSID + "---kymp:" + kymg_model);
                startActivityForResult(mIntent, 1003);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
