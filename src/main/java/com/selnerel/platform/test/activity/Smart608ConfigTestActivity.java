/*
 * Runs a Wi‑Fi provisioning test for 608/609 devices. It reads the phone's current SSID and a
 * saved password, broadcasts them through xEspTouchTask, and then takes the device through
 * binding, device-code lookup, a firmware check and, when needed, a firmware update. Each stage is
 * started from the previous stage's success callback, in the order startConfigWithUDP,
 * gotoBindDevice, getDevCodeByDevuid, checkVersion, devUpdate. Every stage writes its status to
 * the shared ProgressDialog and, through mHandler, to a running log in tv_hint that is kept in
 * sbStr. While the chain runs, the dialog offers at most the cancel button; every end state offers
 * only the confirm button, which closes the page.
 */
package com.selnerel.platform.test.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.xuhong.xsmartconfiglib.api.xEspTouchTask;

import java.util.List;

/**
 * Relies on BaseFatherActivity for getView, mContext and mProgressDialog, none of which are
 * declared here.
 */
public class Smart608ConfigTestActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;

    private EditText mEdtApPassword;
    private TextView mTvApSsid;
    /**
     * Created anew on each add click; every later stage changes the text and button visibility of
     * this same instance.
     */
    private ProgressDialog dialog;

    /**
     * Built on each add click from the SSID, password and DeviceCount; the dialog's cancel button
     * and onDestroy stop it.
     */
    private xEspTouchTask espTouchTask;
    private Button btAdd;
    /**
     * Shows the accumulated stage log from sbStr, which is emptied at the start of each attempt.
     */
    private TextView  tv_hint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartcom_update_test);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_hint = (TextView)getView(R.id.tv_hint);
        tv_title.setText("608/609快速连接绑定");

        // These two fields are filled in onResume, not here, so they follow the current connection
        // each time the page comes back to the foreground.
        mTvApSsid = (TextView) findViewById(R.id.tvApSsid);
        mEdtApPassword = (EditText) findViewById(R.id.edApPassword);

        btAdd =(Button) findViewById(R.id.btAdd);
        btAdd.setOnClickListener(searchDevClickListener);

    }


    @Override
    protected void onResume() {
        super.onResume();


        // The saved password is looked up only when an SSID was found; otherwise both fields are
        // cleared.
        String ssid = getWifiConnectedSsid();
        String wifiPassword = "";
        if (!AppUtils.IsNullString(ssid)){
            mTvApSsid.setText(ssid);
            wifiPassword = AppUtils.getWifiPassword(this, ssid);
        }else {
            mTvApSsid.setText("");
        }
        if(!AppUtils.IsNullString(wifiPassword)){
            mEdtApPassword.setText(wifiPassword);
            // Puts the cursor after the prefilled password so typing appends to it.
            mEdtApPassword.setSelection(wifiPassword.length());
        }else{
            mEdtApPassword.setText("");
        }
        boolean isApSsidEmpty = TextUtils.isEmpty(ssid);
        // Adding stays disabled without a connected SSID, for example when getWifiConnectedSsid
        // maps "<unknown ssid>" to "".
        btAdd.setEnabled(!isApSsidEmpty);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are null until the first add click, hence the checks; stopping and
        // dismissing here keeps neither alive past the activity.
        if (espTouchTask != null) espTouchTask.stopSmartConfig();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Buffer behind the stage log: handler case 1 appends one line per message, and the add click
     * replaces it with an empty buffer.
     */
    private StringBuffer sbStr = new StringBuffer();

    //快速连接页面点击添加UDP配网
    View.OnClickListener searchDevClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            sbStr = new StringBuffer();
            tv_hint.setText("");
            String ssid = mTvApSsid.getText().toString();
            String password = mEdtApPassword.getText().toString();
            // DeviceCount and DefaultPort are instance fields initialized at construction, so 5
            // and 9002 are already set when a click runs, even though they are declared further
            // down.
            espTouchTask = new xEspTouchTask.Builder(Smart608ConfigTestActivity.this).setSsid(ssid).setPassWord(password).setDeviceCount(DeviceCount).creat();
            startConfigWithUDP();
            // The password is stored on every attempt, before any result arrives; listener case 0
            // stores it again.
            AppUtils.saveWifiPassword(mContext, ssid, password);
            dialog = new ProgressDialog(Smart608ConfigTestActivity.this);
            dialog.setMessage("努力配网中...");
            AppUtils.sendMessage(1, "努力配网中..." , mHandler);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            // Cancel closes the dialog and stops the broadcast but keeps the page open; confirm
            // closes the dialog and finishes the page.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    espTouchTask.stopSmartConfig();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            // AlertDialog buttons exist only after show(), so hiding them has to come after the
            // show call; later stages reveal one of them as needed.
            Button complete_btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
            complete_btn.setVisibility(View.GONE);
            Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            cancel_btn.setVisibility(View.GONE);
        }
    };

    /**
     * Bound to the main looper, so tv_hint and the toast are updated on the UI thread whichever
     * thread posts the message; message codes other than 1 and 2 are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // append a progress line to the page
                case 1:
                    String msgStr = (String) msg.obj;
                    sbStr.append(msgStr + "\n");
                    tv_hint.setText(sbStr.toString());
                    break;
                // show a toast
                case 2:
                    ToastView.centerShow(Smart608ConfigTestActivity.this,msg.obj+"");
                    break;
                default:
                    break;
            }
        }
    };

    //快速连接页面配网
    private int DeviceCount = 5;

    //点击udp配网
    private void startConfigWithUDP() {
        // The listener is attached right after the start call. Codes 0 and 3 move the attempt
        // forward, codes 2 and 4 end it as failed, and any other code leaves the dialog unchanged.
        espTouchTask.startSmartConfig(60, DefaultPort);
        espTouchTask.setEspTouchTaskListener(new xEspTouchTask.EspTouchTaskListener() {
            @Override
            public void EspTouchTaskCallback(int code, String message) {
                AppLog.Loge("code:" + code + ",message:" + message);
                switch (code) {
                    case 0:
                        // Code 0 means the credentials were delivered; only cancel stays available
                        // while waiting for code 3.
                        dialog.setMessage("配网成功，设备正在连接服务器...");
                        AppUtils.sendMessage(1, "配网成功，设备正在连接服务器..." , mHandler);
                        AppUtils.saveWifiPassword(mContext, mTvApSsid.getText().toString(), mEdtApPassword.getText().toString());
                        Button btn5 = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        btn5.setVisibility(View.GONE);
                        Button cancel_btn1 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                        cancel_btn1.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dialog.setMessage("设备连接服务器成功...");
                        AppUtils.sendMessage(1, "设备连接服务器成功..." , mHandler);
                        Button btn3 = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        btn3.setVisibility(View.GONE);
                        Button cancel_btn3 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                        cancel_btn3.setVisibility(View.VISIBLE);

                        Log.e("==w","UDP广播后获取到的信息："+message);
                        // The devUid is the 20 characters starting at the first "dnf" in the
                        // reply. For a 25-character message with "dnf" at index 3, 3 + 20 = 23 ≤
                        // 25, so substring(3, 23) is taken; with "dnf" at index 8, 28 > 25 and the
                        // attempt fails. A null message gives -1 and also fails.
                        int uidStart = message == null ? -1 : message.indexOf("dnf");
                        if (uidStart < 0 || uidStart + 20 > message.length()) {
                            dialog.setMessage("配网失败...");
                            AppUtils.sendMessage(1, "配网失败..." , mHandler);
                            Button btnUidFail = dialog.getButton(Dialog.BUTTON_POSITIVE);
                            btnUidFail.setVisibility(View.VISIBLE);
                            Button cancelUidFail = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                            cancelUidFail.setVisibility(View.GONE);
                            // Leaves the switch here, so no bind request is sent.
                            break;
                        }
                        String substring = message.substring(uidStart, uidStart + 20);
                        AppLog.Loge("UDP广播后获取到的信息,devUid:" + substring);
                        dialog.setMessage("成功获取设备devUid："+substring+"\n正在绑定设备...");
                        AppUtils.sendMessage(1, "成功获取设备devUid："+substring+"正在绑定设备..." , mHandler);
                        // Hands the extracted devUid to the bind step, which starts the server
                        // part of the chain.
                        gotoBindDevice(substring);
                        break;
                    // Codes 2 and 4 share the failure display: confirm shown, cancel hidden.
                    case 2:
                    case 4:
                        dialog.setMessage("配网失败...");
                        AppUtils.sendMessage(1, "配网失败..." , mHandler);
                        Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        btn.setVisibility(View.VISIBLE);
                        Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                        cancel_btn.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }
    /**
     * Port passed to startSmartConfig together with the value 60.
     */
    private int DefaultPort = 9002;

    /**
     * Picks a display name from the devUid prefix: "dnf608…" gives the dev_name_fx608 string,
     * "dnf609…" gives dev_name_fx609, and any other prefix leaves the name empty. On bind success
     * the chain continues with getDevCodeByDevuid; on failure the dialog ends with the confirm
     * button and an HttpToast message.
     */
    private void gotoBindDevice(final String devid) {
        String devName = "";
        if (devid.startsWith("dnf608")) {
            devName = LangComm.getString("dev_name_fx608");
        } else if (devid.startsWith("dnf609")) {
            devName = LangComm.getString("dev_name_fx609");
        }

        DevBiz.BindJiaKeDev(mContext, "FEEDER", devid, "123456", devName, "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String strMsg) {

                Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                btn.setVisibility(View.VISIBLE);

                Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                cancel_btn.setVisibility(View.GONE);
                dialog.setMessage("后台绑定失败");
                AppUtils.sendMessage(1, "后台绑定失败" , mHandler);
                HttpToast.ToastDefault(Smart608ConfigTestActivity.this, errorNo, strMsg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                dialog.setMessage("后台绑定成功，正在获取后台对应信息...");
                AppUtils.sendMessage(1, "后台绑定成功，正在获取后台对应信息..." , mHandler);

                getDevCodeByDevuid(devid);

            }


        });
    }


    /**
     * Reports the bind location first, then asks the server for the record matching devUid. The
     * success object is cast to DnsSignalDev.DataBean, and its device code is what checkVersion
     * and devUpdate work with.
     */
    public void getDevCodeByDevuid(String devUid) {
        AppLog.Loge("通过设备id，找devCode,--devid:" + devUid);
        AppUtils.upLoadDevBindLocation(mContext);
        DevBiz.SendReqGetDevCode(Constant.NET_BASE_URL, "/ClientServer/feeders/findByDevUid", devUid, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {

                Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                btn.setVisibility(View.VISIBLE);

                Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                cancel_btn.setVisibility(View.GONE);
                dialog.setMessage("获取后台对应信息失败");
                AppUtils.sendMessage(1, "获取后台对应信息失败" , mHandler);

                HttpToast.ToastDefault(Smart608ConfigTestActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                DnsSignalDev.DataBean dataBean = (DnsSignalDev.DataBean) object;
                // When there is no data or device, no step follows and the dialog reports the
                // lookup as failed and offers only the confirm button.
                if (dataBean == null || dataBean.getDevice() == null) {
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    dialog.getButton(Dialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    dialog.setMessage("获取后台对应信息失败");
                    AppUtils.sendMessage(1, "获取后台对应信息失败" , mHandler);
                } else {
                    // The devCode shown here is the identifier for every later server call in this
                    // attempt.
                    String devCode = new String(dataBean.getDevice().getDeviceCode());
                    dialog.setMessage("成功获取设备devCode："+devCode+"\n正在检测设备固件版本状态...");
                    AppUtils.sendMessage(1, "成功获取设备devCode："+devCode+"\n正在检测设备固件版本状态..." , mHandler);

                    checkVersion(devCode);
                }

            }


        });

    }


    /**
     * Last step of the chain: both outcomes end the attempt with the confirm button, and success
     * also shows the upgrading_sucess string as a toast.
     */
    private void devUpdate(String devCode) {
        DevBiz.updateD2FeedVersion(Constant.NET_BASE_URL, devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String strMsg) {

                Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                btn.setVisibility(View.VISIBLE);

                Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                cancel_btn.setVisibility(View.GONE);
                dialog.setMessage("固件升级失败...");
                AppUtils.sendMessage(1, "固件升级失败.." , mHandler);
                HttpToast.ToastDefault(Smart608ConfigTestActivity.this, errorNo, strMsg);

                return false;
            }

            @Override
            public void onSuccess(Object object) {
                Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                btn.setVisibility(View.VISIBLE);

                Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                cancel_btn.setVisibility(View.GONE);
                dialog.setMessage("固件在线升级完成...");
                AppUtils.sendMessage(1, "固件在线升级完成..." , mHandler);

                AppToast.show(Smart608ConfigTestActivity.this, LangComm.getString("upgrading_sucess"));

            }


        });

    }


    /**
     * Asks the server whether devCode needs a firmware update; the success callback receives a
     * boolean.
     */
    private void checkVersion(final String devCode) {
        DevBiz.checkD2FeedVersion(Constant.NET_BASE_URL, devCode, Smart608ConfigTestActivity.this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorNo, String strMsg) {

                Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                btn.setVisibility(View.VISIBLE);

                Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                cancel_btn.setVisibility(View.GONE);

                dialog.setMessage("检测设备固件版本状态失败");
                AppUtils.sendMessage(1, "检测设备固件版本状态失败" , mHandler);
                HttpToast.ToastDefault(Smart608ConfigTestActivity.this, errorNo, strMsg);

                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // Closes the inherited mProgressDialog before reading the result; the page's own
                // dialog stays open.
                mProgressDialog.dismiss(Smart608ConfigTestActivity.this);
                boolean isUpdate = (boolean) object;
                AppLog.Loge("检查版本，判断版本是否需要更新,isUpdate:" + isUpdate);
                // An update starts only if one is needed and the page is not finishing. A page
                // that is finishing takes the else branch and shows the up-to-date message, even
                // when isUpdate is true.
                if (isUpdate && !Smart608ConfigTestActivity.this.isFinishing()) {
                    dialog.setMessage("检测到固件版本有新版本，正在升级...");
                    AppUtils.sendMessage(1, "检测到固件版本有新版本，正在升级..." , mHandler);
                    devUpdate(devCode);
                } else {
                    Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                    btn.setVisibility(View.VISIBLE);

                    Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                    cancel_btn.setVisibility(View.GONE);
                    dialog.setMessage("固件版本已是新版本.");
                    AppUtils.sendMessage(1, "固件版本已是新版本." , mHandler);
                }
            }


        });

    }

    //点击 -配网
    private void startSmartConfig() {
        // Starts the library's configuration with no arguments. Unlike the UDP variant, its
        // listener handles only codes 0 and 2 and has no devUid or bind step.
        espTouchTask.startSmartConfig();
        espTouchTask.setEspTouchTaskListener(new xEspTouchTask.EspTouchTaskListener() {
            @Override
            public void EspTouchTaskCallback(int code, String message) {
                AppLog.Loge("code:" + code + ",message:" + message);
                switch (code) {
                    case 0:
                        dialog.setMessage("恭喜，配网成功!");
                        AppUtils.sendMessage(1, "恭喜，配网成功!" , mHandler);
                        AppUtils.saveWifiPassword(mContext, mTvApSsid.getText().toString(), mEdtApPassword.getText().toString());
                        Button btn5 = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        btn5.setVisibility(View.GONE);
                        Button cancel_btn1 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                        cancel_btn1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dialog.setMessage("配网失败...");
                        AppUtils.sendMessage(1, "配网失败..." , mHandler);
                        Button btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
                        btn.setVisibility(View.VISIBLE);
                        Button cancel_btn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                        cancel_btn.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }


    /**
     * 获取wifi设备名称
     */
    public String getWifiConnectedSsid() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        if (wifiManager != null) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The network ID of the current connection is matched against the configured networks,
            // so the SSID is read as stored in the configuration.
            int currentUsedNetId = wifiInfo.getNetworkId();

            List<WifiConfiguration> currentConfiguredWifiConfigurationList = wifiManager.getConfiguredNetworks();

            // getConfiguredNetworks can return null; then only the fallback to the connection's
            // own SSID below applies.
            if (currentConfiguredWifiConfigurationList != null) {
                for (WifiConfiguration wifiConfiguration : currentConfiguredWifiConfigurationList) {
                    int wifiNetId = wifiConfiguration.networkId;
                    // The loop has no break, so the last matching entry wins.
                    if (wifiNetId == currentUsedNetId) {
                        ssid = wifiConfiguration.SSID;

                    }
                }
            }
            if (TextUtils.isEmpty(ssid)) {
                ssid = wifiInfo.getSSID();
                // The platform reports "<unknown ssid>" when the name isn't available; mapping it
                // to "" makes onResume disable adding.
                if ("<unknown ssid>".equals(ssid)) ssid = "";
            }
        }

        // WifiConfiguration.SSID wraps UTF-8 names in double quotes, so "\"Home\"" becomes Home
        // here. When no configured network matches, the connection's own SSID is used, or "".
        if (ssid != null && ssid.startsWith("\"")) {
            ssid = ssid.substring(1);
        }
        if (ssid != null && ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back arrow goes through the same exit path as the hardware back key.
            finishAct();
        }
    };

    //返回按键
    private void finishAct() {
        // Returns RESULT_CANCELED with an empty intent, then finishes and plays push_in_no /
        // push_right_out instead of the default transition.
        Intent intent = new Intent();
        this.setResult(RESULT_CANCELED,intent);
        this.finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so it always takes finishAct's result and animation
        // instead of the default back behaviour; other keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
