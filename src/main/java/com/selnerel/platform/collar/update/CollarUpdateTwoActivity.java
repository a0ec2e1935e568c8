/*
 * Lets the user enter the Wi-Fi name and password for a collar update, then passes them, with the
 * version data it was started with, to the Wi-Fi confirmation screen. In onCreate it builds its
 * dialogs and registers a connectivity callback that posts message 1 when a network becomes
 * available and 2 when one is lost. A main-looper handler reacts by re-reading the connected SSID,
 * prefilling or unlocking the fields and checking for 5G. The next button checks network, Wi-Fi,
 * permission and SSID before gotoNextActivity. Dialogs are dismissed on pause and destroy, where
 * the callback is also unregistered.
 */
package com.selnerel.platform.collar.update;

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
import android.widget.TextView;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.IntentUtil;
import com.selnerel.platform.feeder.widget.AutoLookEditText;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class CollarUpdateTwoActivity extends BaseFatherAddDevicesActivity {
    private WifiConnectionPetAp WifiApConnection;
    /**
     * Used here only to read the BSSID of the current Wi-Fi connection when the handler refreshes
     * the fields.
     */
    private D2WifiAdminSimple mWifiAdmin;
    /**
     * Set from the connected network in the handler, then overwritten from the text field before
     * navigating, so what the user typed is what gets passed on.
     */
    private String strWifiSSID;
    private String strWifiBSSID;
    private String strWifiPWD;
    private ClearEditText edit_add_dev_wifiSSID;
    private AutoLookEditText edit_add_dev_wifiPWD;
    private Button btn_next_step;
    private TextView tv_title, connect_wifi;
    private TextView connect_wifi_confirm;
    private TextView tv_remember;
    private ImageButton btn_back;
    private ImageView iv_gou;
    /**
     * Mirrors the remember-password checkbox; selectGou keeps it in step with the icon and the
     * stored preference.
     */
    private boolean isGouSelect = false;
    private TextView tv_two_tips;
    /**
     * Read from the starting intent and may stay null; gotoNextActivity then returns without
     * navigating.
     */
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * Built once in initDialog and reused; clearAllDailog dismisses whichever of them is showing.
     */
    private Dialog enable5GDialog,selctSureDialog, noWifiNetDialog, selctWifiCloceNetDialog, noNetDiaog;
    /**
     * Registered in listenConnectChance and unregistered and nulled in onDestroy, so it is removed
     * at most once.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Hands the base activity the same main-thread handler that receives the connectivity
     * messages.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper so the connectivity callback, which does not run on the UI thread,
     * can post here and have views changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 1, a network became available: close any dialog, clear both fields,
                // unlock the SSID field and reload the SSID and BSSID.
                case 1:
                    clearAllDailog();
                    edit_add_dev_wifiSSID.setText("");
                    edit_add_dev_wifiPWD.setText("");
                    edit_add_dev_wifiSSID.setEnabled(true);
                    edit_add_dev_wifiSSID.setFocusable(true);
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                    AppLog.Loge("onAvailable方法中---strWifiSSID:" + strWifiSSID + "---strWifiBSSID:" + strWifiBSSID);
                    // No SSID could be read; which of the two handlers runs depends on whether
                    // IntentUtil.getNetworkState returns 1.
                    if (strWifiSSID == null || strWifiSSID.equals("")) {
                        if (IntentUtil.getNetworkState(CollarUpdateTwoActivity.this) != 1)
                            showSelctWifiCloceNetDialog();
                        else
                            showNoWiFiNetworkDialog();
                    } else {
                        // "<unknown ssid>" is the placeholder the platform returns when it will
                        // not reveal the name, so the field stays empty and editable and gets
                        // focus for the user to type it.
                        if (strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {
                            edit_add_dev_wifiSSID.setText("");
                            edit_add_dev_wifiSSID.setSelection(0);
                            edit_add_dev_wifiSSID.setEnabled(true);
                            edit_add_dev_wifiSSID.setFocusable(true);
                            edit_add_dev_wifiSSID.setClickable(true);
                            edit_add_dev_wifiSSID.setCursorVisible(true);
                            //获取焦点
                            edit_add_dev_wifiSSID.setFocusableInTouchMode(true);
                            edit_add_dev_wifiSSID.requestFocus();
                        } else {
                            // A readable SSID is shown and locked, with the cursor at its end; for
                            // "HomeNet" the text is "HomeNet" and the selection is 7.
                            edit_add_dev_wifiSSID.setText(strWifiSSID);
                            edit_add_dev_wifiSSID.setSelection(strWifiSSID.length());
                            edit_add_dev_wifiSSID.setEnabled(false);
                            edit_add_dev_wifiSSID.setFocusable(false);
                        }
                        // A saved password is looked up under the SSID just read, and is filled in
                        // only when the lookup returns a non-empty string.
                        String pwd = AppUtils.getWifiPassword(mContext, strWifiSSID);
                        if (!AppUtils.IsNullString(pwd)) {
                            edit_add_dev_wifiPWD.setText(pwd);
                            edit_add_dev_wifiPWD.setSelection(pwd.length());
                        }
                        // Runs after the fields are filled, so a 5G warning appears over an
                        // already populated form.
                        checkIs5Gwifi();

                    }
                    break;
                // Message 2, a network was lost: the fields are reset only if no usable SSID
                // remains. If the device is still on Wi-Fi, which can happen when the lost network
                // was a different one, the form is left as it is.
                case 2:
                    strWifiSSID = getNetConfListForSSID();
                    strWifiBSSID = mWifiAdmin.getWifiConnectedBssid();
                    if (strWifiSSID == null || strWifiSSID.equals("") || strWifiSSID.equalsIgnoreCase("<unknown ssid>")) {
                        clearAllDailog();
                        edit_add_dev_wifiSSID.setText("");
                        edit_add_dev_wifiPWD.setText("");
                        edit_add_dev_wifiSSID.setEnabled(true);
                        edit_add_dev_wifiSSID.setFocusable(true);
                        if (IntentUtil.getNetworkState(CollarUpdateTwoActivity.this) != 1)
                            showSelctWifiCloceNetDialog();
                        else
                            showNoWiFiNetworkDialog();
                    }
                    break;
                default:
                    break;
            }
            // Falls through to the base Handler after either case, and for unknown message codes.
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because getView looks views up in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c4_update_wifi);
        // Passes TYPE_WIFI, so setPreferredNetwork takes its Wi-Fi branch.
        setPreferredNetwork(ConnectivityManager.TYPE_WIFI);
        if(getIntent()!=null){
            // The extra key must match the one the starting screen used; a missing extra leaves
            // the DTO null.
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }
        // The order matters: views before dialogs and dialogs before the callback. Handler
        // messages are processed on the main thread only after onCreate returns, so everything
        // they touch exists by then.
        mWifiAdmin = new D2WifiAdminSimple(this);
        initView();
        iniUI();
        initDialog();
        // 当监听到手机wifi状态发生变化的时候，及时刷新wifi列表
        listenConnectChance();
        // Without a Wi-Fi connection a two-button warning appears; its first button has no
        // listener and its second opens the system Wi-Fi settings.
        if (!isWIFIConnection(CollarUpdateTwoActivity.this)) {
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        //广长带5G的确认提示框
        selctSureDialog = MyDialog.showSure5GDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the 5G prompt closes it and continues exactly as the next button
                // would.
                selctSureDialog.dismiss();
                gotoNextActivity();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctSureDialog.dismiss();
            }
        });

        // The 5G warning and the three network dialogs below only close themselves; each refers to
        // its own field, which has been assigned before any click can arrive.
        enable5GDialog = MyDialog.show5GDisableDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable5GDialog.dismiss();
            }
        });

        //未接入wifi网络提示框
        noWifiNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiNetDialog.dismiss();
            }
        });
        //未打开wifi提示框
        selctWifiCloceNetDialog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("Please_Check_WiFi_State"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctWifiCloceNetDialog.dismiss();
            }
        });
        //未接入网络dialog
        noNetDiaog = MyDialog.showNoConnectWifiDialog(mContext, LangComm.getString("warn"), LangComm.getString("dev_no_net"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noNetDiaog.dismiss();
            }
        });
    }


    /**
     * 获取WIFI SSID
     *
     * @return SSID
     */
    private String getNetConfListForSSID() {
        // Reads the SSID in two ways: straight from the current connection info, or, if that is
        // empty, by matching the connection's networkId against the saved configurations. If
        // WifiManager is null the result is "".
        Context context = mContext;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String conNetId = "";
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // The direct path wins whenever getSSID returns a non-empty string, including the
            // "<unknown ssid>" placeholder.
            if (!AppUtils.IsNullString(connectionInfo.getSSID())) {
                conNetId = connectionInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + conNetId);
            } else {
                // In the fallback, every saved configuration is scanned and the last one whose
                // networkId matches wins; with no match the result stays "".
                int networkId = connectionInfo.getNetworkId();
                List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
                // A null list returns "" at once, before any quote stripping.
                if (configurationList == null) {
                    return "";
                }
                for (WifiConfiguration configuration : configurationList) {
                    if (configuration.networkId == networkId) {
                        conNetId = configuration.SSID;
                        AppLog.Loge("---间接获取ssid：" + conNetId);
                    }
                }
            }
        }
        //去掉SSID两端的引号
        if (conNetId != null && conNetId.startsWith("\"")) {
            conNetId = conNetId.substring(1);
        }
        if (conNetId != null && conNetId.endsWith("\"")) {
            conNetId = conNetId.substring(0, conNetId.length() - 1);
        }
        return conNetId;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed while the window still exists. Unregistering a callback that was
        // never registered throws, so the error is reported to Bugly instead of crashing teardown.
        clearAllDailog();
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                if (cm != null) cm.unregisterNetworkCallback(mNetworkCallback);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            mNetworkCallback = null;
        }
        // Drops any queued 1 or 2 messages so the handler does not touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // Closes dialogs so none outlives the window when the screen leaves the foreground.
        clearAllDailog();
        super.onPause();

    }

    /**
     * Only two inputs have an effect: 2 selects TYPE_MOBILE and TYPE_WIFI selects Wi-Fi. Any other
     * value leaves the preference unchanged.
     */
    public void setPreferredNetwork(int networkType) {

        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (networkType == 2) {

            manager.setNetworkPreference(ConnectivityManager.TYPE_MOBILE);

        } else if (networkType == ConnectivityManager.TYPE_WIFI) {

            manager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);

        }

    }

    /**
     * Dismisses first and then shows, so the dialog is shown again fresh; nothing happens while
     * the activity is finishing or before initDialog has run.
     */
    private void showSelcetSureDialog() {
        if (!isFinishing()) {
            if (selctSureDialog != null) {
                if (selctSureDialog.isShowing()) selctSureDialog.dismiss();
                selctSureDialog.show();
            }
        }
    }

    /**
     * 如果有5G的wifi进行提示
     */
    private void checkIs5Gwifi() {
        // Shows the 5G warning only when CommonMethod.isWifi5G reports 5G and the activity is not
        // finishing.
        if(CommonMethod.isWifi5G(this) && !isFinishing()){
            if(enable5GDialog != null){
                if(enable5GDialog.isShowing()) enable5GDialog.dismiss();
                enable5GDialog.show();

            }
        }
    }

    private boolean checkWifiPermission() {
        // Asks PackageManager whether the named package holds CHANGE_WIFI_STATE; any result other
        // than PERMISSION_GRANTED counts as missing.
        return getPackageManager().checkPermission("android.permission.CHANGE_WIFI_STATE", "com.selnerel.platform")
                == PackageManager.PERMISSION_GRANTED;
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_two_tips = (TextView) getView(R.id.tv_two_tips);
        edit_add_dev_wifiSSID = (ClearEditText) getView(R.id.edit_add_dev_wifiSSID);
        edit_add_dev_wifiPWD = (AutoLookEditText) getView(R.id.edit_add_dev_wifiPWD);
        btn_next_step = (Button) getView(R.id.btn_next_step);
        iv_gou = (ImageView) getView(R.id.iv_gou);
        connect_wifi = (TextView) getView(R.id.connect_wifi);
        connect_wifi_confirm = (TextView) getView(R.id.connect_wifi_confirm);
        tv_remember = (TextView) getView(R.id.tv_remember);
        // All visible text comes from LangComm keys, so changing a label means changing its key or
        // its translation.
        connect_wifi_confirm.setText(LangComm.getString("sure_WiFi_name"));
        connect_wifi.setText(LangComm.getString("collor_update_enterWifi"));
        tv_remember.setText(LangComm.getString("remember_pwd"));
        // From API 26 autofill is switched off for both fields and their children, so the system
        // does not offer saved credentials in them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
                // The confirmation label depends on the trimmed SSID: text containing Chinese gets
                // the sure_WiFi_Chinese_name string, while empty or other text gets
                // sure_WiFi_name.
                if (!AppUtils.IsNullString(s.toString().trim())) {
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

        iv_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, and selectGou updates the icon and stores the new
                // value.
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });

    }

    //选中
    private void selectGou(boolean isSelect) {
        // The single place that changes the checkbox; it sets the field, the icon and the stored
        // preference together so they cannot drift apart.
        isGouSelect = isSelect;
        if (isSelect) {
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
        // Restores the checkbox from the stored preference each time the screen returns, writing
        // the same value back through selectGou.
        if (AppUtils.getRemeberWifiPwd(mContext)) {
            //是记住wifi密码的
            selectGou(true);
        } else {
            selectGou(false);
        }
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("dev_info_update"));
        tv_two_tips.setText(LangComm.getString("hint_wifi"));
    }

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records data point 0 as "goBack" before closing with a cancelled result.
            AppDataPointUtils.saveOnePoint(0,"goBack");
            WifiApConnection = null;
            clearAllDailog();
            quit(true);
        }
    };
    private View.OnClickListener btnNextStepOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The checks run in order, each stopping the flow: some network, then a Wi-Fi
            // connection, then the Wi-Fi permission, then a non-empty SSID.
            if (!isNetworkConnected(CollarUpdateTwoActivity.this)) {
                AppToast.showNetWrong(CollarUpdateTwoActivity.this, LangComm.getString("http_error_0"));
                return;
            }
            if (!isWIFIConnection(CollarUpdateTwoActivity.this)) {
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("dev_not_wifinet"), null,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
                return;
            }
            // The fields are read only after the connectivity checks pass, so the values passed on
            // are the ones on screen at the time of the click.
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            if (!checkWifiPermission()) {
                ToastView.centerShow(CollarUpdateTwoActivity.this, LangComm.getString("Please_allow_Wifi_permission"));
            } else {
                // Both tests reject only a zero-length name, so an SSID of spaces passes.
                if (!strWifiSSID.isEmpty() && !strWifiSSID.equals("")) {
                    // An empty password is allowed after a warning: the first button's listener
                    // does nothing, and the second continues to gotoNextActivity.
                    if (AppUtils.IsNullString(strWifiPWD)) {
                        String indicatorstring = LangComm.getString("wifi_pwd_null");
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"), indicatorstring, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoNextActivity();
                                    }
                                });
                    } else {
                        gotoNextActivity();
                    }

                } else {
                    ToastView.centerShow(CollarUpdateTwoActivity.this, LangComm.getString("enter_WiFi_name"));
                }
            }
        }
    };

    private  void showNoWiFiNetworkDialog() {
    }

    private  void showSelctWifiCloceNetDialog() {
    }

    private  void noNetDialog() {
    }
    /**
     * 关闭所有的对话框
     */
    private void clearAllDailog() {
        // Runs only while the activity is not finishing; each dialog is checked for null and for
        // being shown before it is dismissed.
        if (!isFinishing()) {
            if (enable5GDialog != null) {
                if (enable5GDialog.isShowing()) {
                    enable5GDialog.dismiss();
                }
            }
            if (selctSureDialog != null) {
                if (selctSureDialog.isShowing()) {
                    selctSureDialog.dismiss();
                }
            }
            if (noWifiNetDialog != null) {
                if (noWifiNetDialog.isShowing()) {
                    noWifiNetDialog.dismiss();
                }
            }
            if (selctWifiCloceNetDialog != null) {
                if (selctWifiCloceNetDialog.isShowing()) {
                    selctWifiCloceNetDialog.dismiss();
                }
            }
            if (noNetDiaog != null) {
                if (noNetDiaog.isShowing()) {
                    noNetDiaog.dismiss();
                }
            }
        }
    }
    /**
     * 监听wifi状态发生变化
     */
    private void listenConnectChance() {
        // Registered only on API 21 and later, and any exception from registration is reported to
        // Bugly rather than thrown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityMgr != null) {
                    mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable");
                            // Forwards to the handler as message 1; the callback itself changes no
                            // views.
                            AppUtils.sendMessage(1, null, mHandler);
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost");
                            // Forwarded as message 2; the handler then decides from the current
                            // SSID whether to reset the form.
                            AppUtils.sendMessage(2, null, mHandler);
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            // These remaining callbacks only log and have no effect on the form.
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
                    // The request is built without any added transport type, so this code does not
                    // limit the callbacks to Wi-Fi; events from other networks also produce
                    // messages 1 and 2.
                    connectivityMgr.requestNetwork(new  NetworkRequest.Builder().build(), mNetworkCallback);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Key code 4 closes the screen through quit, and the event is still passed on to
            // super.
            case 4:
                quit(true);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void quit(boolean isCacel) {
        // The flag is not read; the result is always RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED, new Intent());
        this.finish();
    }



    /**
     * Hands the given bundle back as a RESULT_OK result and finishes, using the push_in_no and
     * push_out_no transition.
     */
    private void TruckDataByApAdd(Bundle data) {

        Intent i = new Intent();
        i.putExtras(data);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }



    private   void gotoNextActivity() {
        // Needs some network connection. Without the version DTO it returns silently and no data
        // point is recorded.
        if(isNetworkConnected(mContext)){
            if(mCollorVersionDTO== null) return;
            // Records data point 1 as "next" before reading the fields again, because this can
            // also be reached from the dialogs as well as from the button.
            AppDataPointUtils.saveOnePoint(1,"next");
            strWifiPWD = edit_add_dev_wifiPWD.getText().toString();
            strWifiSSID = edit_add_dev_wifiSSID.getText().toString();
            // The extra keys "mCollorVersionDTO", "strWifiSSID" and "strWifiPWD" must match what
            // CollarUpdateSureWifiActivity reads. This screen is not finished, so going back
            // returns here.
            Intent intent = new Intent(CollarUpdateTwoActivity.this, CollarUpdateSureWifiActivity.class);
            intent.putExtra("mCollorVersionDTO",mCollorVersionDTO);
            intent.putExtra("strWifiSSID",strWifiSSID);
            intent.putExtra("strWifiPWD",strWifiPWD);
            mContext.startActivity(intent);
        }else{
            // Called when isNetworkConnected reports no connection.
            noNetDialog();
        }
    }
    /**
     * True only when the Wi-Fi NetworkInfo exists and reports connected; a null NetworkInfo counts
     * as not connected.
     */
    private static boolean isWIFIConnection(Context context) {
        // check networkinfo
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }
}
