/*
 * Shows a device's model name, firmware version and Wi-Fi signal, and lets the user confirm an
 * unbind, which is only reported back to the caller as an activity result. Each device value is
 * fetched in two steps: a first request returns a ckey, its callback hands the ckey to the
 * main-thread handler, and the handler starts polling a result endpoint with it until the server
 * says to stop or the retries run out. Poll results come back to the same handler, which fills in
 * the views by cmd (109 firmware, 110 Wi-Fi, 121 update check). The th_ckeckckey flag is shared by
 * all polls, and onDestroy clears it so later poll steps return early.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.List;

public class D2DeviceUnbindActivity extends BaseActivity {
    /**
     * Handler message code for a fresh ckey from any of the three first-step requests; the "cmd"
     * entry in the bundle tells them apart.
     */
    private static final int OPT_DEVINFO_806_NET = 101;
    /**
     * Message code for a finished poll of cmd 109 or 110, whose bundle carries the server's
     * message list as one string under "resp".
     */
    private static final int OPT_GETCKEY_RESP = 102;
    /**
     * Message code for a finished update-check poll (cmd 121), whose bundle carries old and new
     * version strings instead of a list.
     */
    private static final int OPT_GETCKEY_GETUPDATE_RESP = 103;

    /**
     * Request code checked in onActivityResult; a result for it hides the version text and starts
     * the update check.
     */
    private static final int OPT_UPGRADE_ACTY = 104;
    private boolean uishowunbind = false;

    /**
     * Required extra; without it the screen finishes in initCreate before any request is sent.
     */
    private DeviceInfo mDeviceInfo;

    private TextView txtFirmwareVer;

    private RelativeLayout panel_wifi_signal;
    private TextView tv_wifi_signal;

    private Button btnUnBindDev;
    private Button btn_wifi_state;
    /**
     * Device UID from the "dev_uid" extra; a null or empty value skips every network request.
     */
    private String mDevUID;

    private TextView tv_dev_version;
    private TextView tvModelTag;
    private TextView tvDevVerTag;

    private ProgressBar progressbar_get_ver, progressbar_wifi_signal;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_device_unbind);
        Bundle bundle = this.getIntent().getExtras();
        mDevUID = bundle.getString("dev_uid");

        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        // A missing device ends the screen at once, and initValue, with all its network requests,
        // is skipped.
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        initValue();
    }

    @Override
    protected void initViews() {
        tv_dev_version = (TextView) findViewById(R.id.tv_dev_version);

        btnUnBindDev = (Button) findViewById(R.id.btn_devinfo_unbindmydev);

        btnUnBindDev.setOnClickListener(btnUnBindDevOnClickListener);

        btnTitleBack.setOnClickListener(btnBackOnClickListener);

        progressbar_get_ver = (ProgressBar) findViewById(R.id.progressbar_get_ver);
        txtFirmwareVer = (TextView) findViewById(R.id.txtFirmwareVersion);

        tv_wifi_signal = (TextView) findViewById(R.id.tv_wifi_signal);
        progressbar_wifi_signal = (ProgressBar) findViewById(R.id.progressbar_wifi_signal);

        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        btn_wifi_state =(Button) findViewById(R.id.btn_wifi_state);

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("unbind"));
        btnUnBindDev.setText(LangComm.getString("unbind"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        btn_wifi_state.setText(LangComm.getString("Wifi_Signal"));

        // Picks the display name from the model code: 0x0010 gives the FX608 name, 0x0011 the
        // FX609 name, and any other value falls back to the FX608 name.
        int iModel = mDeviceInfo.getDevMode();
        AppLog.Loge("设备的mode值为："+iModel);

        String devName = "";
        if (iModel == 0x0010) //FX608
        {
            devName = LangComm.getString("dev_name_fx608");
        } else if (iModel == 0x0011) //FX609
        {
            devName = LangComm.getString("dev_name_fx609");
        } else {
            devName = LangComm.getString("dev_name_fx608");
        }
        tv_dev_version.setText(devName);
    }

    @Override
    protected void initListen() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Becomes true only when an update-check poll ends with rescode 18; each finished check resets
     * it first.
     */
    boolean mIsEnableUpdate = false;//是否能够更新升级

    private void initValue() {
        mIsEnableUpdate = false;
        startGetVerAnWifiSignal();
    }

    /**
     * 获取是否能够检测升级
     */
    private void startGetUpdateIsEnable() {
        // Runs the cmd 121 update check only when a device UID is present.
        if (!ObjectUtil.isNullOrEmpty(mDevUID)) {
            Serv_CheckUpdateEnableByNet(mDevUID, AppUtils.getUserToken(mContext));
        }
    }

    private void startGetVerAnWifiSignal() {
        // Both requests go out together and run independently; each ckey starts its own poll, so
        // the version and signal views can fill in either order.
        if (!ObjectUtil.isNullOrEmpty(mDevUID)) {
            Serv_CheckDevInfoByNet(mDevUID, AppUtils.getUserToken(mContext));
            Serv_CheckWifiSignalByNet(mDevUID, AppUtils.getUserToken(mContext));
        }
    }

    /**
     * First step for the firmware version: on retcode 20000 the returned ckey goes to the handler
     * as cmd 109; any other retcode is dropped, and the version progress bar keeps showing.
     */
    private void Serv_CheckDevInfoByNet(String devuid, String token) {
        DevBiz.GetD2GetFirmwareVersion(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int what, String errStr) {
                // A failed request only shows a toast; no poll starts for this cmd.
                ToastView.bottomShow(D2DeviceUnbindActivity.this, errStr, Toast.LENGTH_SHORT);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                if (commonMsg != null) {
                    MLog.i("Constraints", "ckey[" + commonMsg.getRetcode() + "]");
                    int code = Integer.valueOf(commonMsg.getRetcode());
                    if (code == 20000) {
                        String ckey = commonMsg.getCkey();
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_DEVINFO_806_NET;
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("code", code);
                        mBundle.putInt("cmd", 109);
                        mBundle.putString("ckey", ckey);
                        msg.setData(mBundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * The same two-step flow with cmd 110, whose result is the Wi-Fi signal.
     */
    private void Serv_CheckWifiSignalByNet(String devuid, String token) {
        DevBiz.GetD2GetWifiInfo(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int what, String errStr) {
                ToastView.bottomShow(D2DeviceUnbindActivity.this, errStr, Toast.LENGTH_SHORT);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                if (commonMsg != null && commonMsg.getRetcode() == 20000) {
                    Message msg = handler.obtainMessage(OPT_DEVINFO_806_NET);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("cmd", 110);
                    mBundle.putString("ckey", commonMsg.getCkey());
                    msg.setData(mBundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * First step for the update check: on retcode 20000 the ckey goes to the handler as cmd 121,
     * which Th_Handler_CheckMsgV2 routes to the version-specific result endpoint.
     */
    private void Serv_CheckUpdateEnableByNet(String devuid, String token) {
        DevBiz.GetD2GetUpdateVer(Constant.NET_BASE_URL, devuid, token, new MyNetBack() {
            @Override
            public boolean onFail(int what, String errStr) {
                ToastView.bottomShow(D2DeviceUnbindActivity.this, errStr, Toast.LENGTH_SHORT);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) object;
                if (commonMsg != null) {
                    MLog.i("Constraints", "ckey[" + commonMsg.getRetcode() + "]");
                    int code = Integer.valueOf(commonMsg.getRetcode());
                    if (code == 20000) {
                        String ckey = commonMsg.getCkey();
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_DEVINFO_806_NET;
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("code", code);
                        mBundle.putInt("cmd", 121);
                        mBundle.putString("ckey", ckey);
                        msg.setData(mBundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /*每个activity都需要一个handler来同步更新UI*/
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // All message kinds carry their data in the bundle, and this handler runs on the main
            // looper, so the views can be changed directly here.
            Bundle data = msg.getData();
            byte[] date = data.getByteArray("data");

            switch (msg.what) {
                case OPT_DEVINFO_806_NET://通过参数 获取  所有需要展示的内容并进行展示
                    int cmd = data.getInt("cmd");
                    String ckeyResult = data.getString("ckey");

                    // Arms polling; the same flag governs every poll in flight.
                    th_ckeckckey = true;

                    // Each ckey gets at most 15 result queries: the count drops by one per reply,
                    // and polling ends once it reaches zero (see parseSucCkey).
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckeyResult, 15);
                    break;
                case OPT_GETCKEY_RESP:
                    int iCmd = data.getInt("cmd");
                    int code = data.getInt("code");
                    String resp = data.getString("resp");
                    MLog.i("Constraints", "ckey resp[" + resp + "]cmd =[" + code + "]cmd[" + iCmd + "]");
                    // Any other retcode leaves both progress bars visible and the texts unchanged.
                    if (code == 20000) {
                        if (iCmd ==110)
                        {
                            setWifiSignal(resp);
                            progressbar_wifi_signal.setVisibility(View.GONE);
                            tv_wifi_signal.setVisibility(View.VISIBLE);
                        }
                        else if (iCmd == 109)
                        {
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            progressbar_get_ver.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(resp)) {
                                // The response is the message list in List.toString form, so a
                                // one-element list arrives as "[1.2.0]" and, with the brackets
                                // stripped, is shown as "V1.2.0".
                                resp = resp.replace("[", "");
                                resp = resp.replace("]", "");
                                txtFirmwareVer.setText("V" + resp);
                            }
                        }
                    }
                    break;
                case OPT_GETCKEY_GETUPDATE_RESP:
                    int icmd = data.getInt("cmd");
                    int newcode = data.getInt("rescode");
                    int code12 = data.getInt("code");
                    String newve = data.getString("newver");
                    String oldver = data.getString("oldver");
                    if (code12 == 20000) {
                        if (icmd == 121) {
                            mIsEnableUpdate = false;
                            // Only rescode 18 marks an update as available; the text shown is the
                            // "oldver" value from the reply either way.
                            if (newcode == 18) {
                                mIsEnableUpdate = true;
                            }

                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            progressbar_get_ver.setVisibility(View.GONE);
                            txtFirmwareVer.setText("V" + oldver);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Exposes this activity's main-looper handler, so other code holding the activity can post
     * messages to it.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    private String getVersion(int result) {
        byte[] targets = new byte[4];
        StringBuffer stringBuffer = new StringBuffer();
        targets[3] = (byte) (result & 0xff);// 最低位
        targets[2] = (byte) ((result >> 8) & 0xff);// 次低位
        targets[1] = (byte) ((result >> 16) & 0xff);// 次高位
        targets[0] = (byte) (result >>> 24);// 最高位,无符号右移。
        return stringBuffer
                .append(targets[0] & 0xFF).append('.')
                .append(targets[1] & 0xFF).append('.')
                .append(targets[2] & 0xFF).append('.')
                .append(targets[3] & 0xFF).toString();
    }

    /**
     * Copies bytes into chars until the first zero byte or the array end; each byte becomes one
     * char with no multi-byte decoding, and a byte above 127 becomes a char near 0xFFFF because
     * the cast sign-extends.
     */
    private static String AVgetString(byte[] date) {
        StringBuilder newStr = new StringBuilder();
        int pos = 0;
        while (pos < date.length && date[pos] != 0) {
            newStr.append((char) date[pos++]);
        }
        return newStr.toString();
    }

    /**
     * 判断字符串1否包含字符串2
     *
     * @param str1
     * @param str2
     * @return true:包含，false：不包含
     */
    public static boolean isContain(String str1, String str2) {
        // Returns false when either string is null or empty, even though "abc".contains("") would
        // be true.
        if (str1 != null && str2 != null) {
            if (str1.length() > 0 && str2.length() > 0) {
                return str1.contains(str2);
            }
        }

        return false;
    }

    /**
     * 保存是否需要升级字段
     *
     * @param isUpgrade
     */
    private void Cache_SaveNeedUpgrade(int isUpgrade) {
        // Stores the value under the key "isUpgrade" through the project's preference helper.
        SharedPreferUtil.saveTempIntInfoV2(D2DeviceUnbindActivity.this, "isUpgrade", isUpgrade);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the next Th_Handler_CheckMsgV2 call return without a request;
        // replies to queries already sent are still parsed.
        Th_Handler_CheckMsgV2Stop();
    }

    /**
     * Shared stop flag for all ckey polls; written on the main thread and read from the one-second
     * retry threads.
     */
    boolean th_ckeckckey = false;

    private void Th_Handler_CheckMsgV2Stop() {
        th_ckeckckey = false;
    }

    /**
     * 网络获取检测得到ckey之后，线程去获取服务器结果
     *
     * @param devuid
     * @param token
     * @param ckeyStr
     * @param checkTimes 表示需要去获取结果查询多少次。若查询结果为无效，则该值减1，即再轮询一次。
     */
    private void Th_Handler_CheckMsgV2(final int cmd, final String devuid, String token, final String ckeyStr, final int checkTimes) {

        // Checked at every poll step, so a stop takes effect before the next request rather than
        // cancelling one already sent.
        if (!th_ckeckckey) {
            return;
        }

        String url = Constant.NET_BASE_URL;
        // cmd 121 replies carry old and new version fields and need their own result type, while
        // 109 and 110 share the list-based one.
        if (cmd == 121)
        {
            DevBiz.GetD2GetVerCkeyResult(url, devuid, ckeyStr, token, new MyNetBack() {
                @Override
                public boolean onFail(int what, String errStr) {
                    // A failed query ends this poll with no retry, and the matching progress bar
                    // keeps showing.
                    HttpToast.ToastDefault(D2DeviceUnbindActivity.this, what, errStr);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    D2JsonBean.CkeyGetUpdateVerResp result = (D2JsonBean.CkeyGetUpdateVerResp) object;
                    parseSucCkey(result, checkTimes, cmd, ckeyStr);
                }
            });
        }
        else
        {
            DevBiz.GetD2GetCkeyObjectResult(url, devuid, ckeyStr, token, new MyNetBack() {
                @Override
                public boolean onFail(int what, String errStr) {
                    HttpToast.ToastDefault(D2DeviceUnbindActivity.this, what, errStr);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    D2JsonBean.CkeyResp2 result = (D2JsonBean.CkeyResp2) object;
                    parseSucCkey(result, checkTimes, cmd, ckeyStr);
                }
            });
        }
    }

    /**
     * 成功请求到ckey之后的处理
     *
     * @param result
     */
    private void parseSucCkey(D2JsonBean.CkeyResp2 result, final int checkTimes, final int cmd, final String ckey) {
        if (result == null) {
            return;
        }
        int rescode = result.getRescode();
        int retcode = result.getRetcode();
        // Counts this reply: with checkTimes 15 the first reply leaves 14, and the query made with
        // checkTimes 1 leaves 0, which ends the poll.
        int newcheck = checkTimes - 1;

        // D2FeedSetMainCartoonActy.isConntinue decides from rescode whether to query again; only a
        // return of 1 asks for another query.
        int conflag = D2FeedSetMainCartoonActy.isConntinue(rescode);

        String msgStr = "";
        List list = result.getMsg();
        if (list != null && list.size() > 0) {
            // msgStr stays empty for a null or empty list, and the handler then leaves the
            // firmware text unset.
            msgStr = result.getMsg().toString();
        }

        MLog.i("D2Deviceinfo", "int[" + result.getMsg() + "]msg[]remait[" + newcheck + "]");
        // The one-second wait runs on a new thread, and the next query reuses the same ckey and
        // cmd with the token read again.
        if (newcheck > 0 && conflag == 1) {
            //还有剩余查询次数且需要继续查询，1秒后再查询一次
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, newcheck);
                }
            }).start();
        } else {
            // When retries run out while conflag is still 1, this branch still posts whatever the
            // last reply held, together with its retcode.
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_RESP;
            Bundle mBundle = new Bundle();
            mBundle.putInt("code", retcode);
            mBundle.putInt("cmd", cmd);
            mBundle.putString("resp", msgStr);
            mBundle.putInt("checktimes", checkTimes);
            msg.setData(mBundle);
            handler.sendMessage(msg);
        }
    }

    private void parseSucCkey(D2JsonBean.CkeyGetUpdateVerResp result, final int checkTimes, final int cmd, final String ckey) {
        if (result == null) {
            return;
        }
        int rescode = Integer.valueOf(result.getRescode());
        int retcode = Integer.valueOf(result.getRetcode());
        int newcheck = checkTimes - 1;

        int conflag = D2FeedSetMainCartoonActy.isConntinue(rescode);

        MLog.i("D2Deviceinfo", "int[" + result.getMsg() + "]msg[]remait[" + newcheck + "]");
        if (newcheck > 0 && conflag == 1) {
            //还有剩余查询次数且需要继续查询，1秒后再查询一次
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd, mDevUID, AppUtils.getUserToken(mContext), ckey, newcheck);
                }
            }).start();
        } else {
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_GETUPDATE_RESP;
            String newVer = "";
            String oldVer = "";

            // A null or empty msg list throws here and is ignored, so both versions stay "" and
            // the handler shows just "V".
            try {
                newVer = result.getMsg().get(0).getNewX();
                oldVer = result.getMsg().get(0).getOld();

            } catch (Exception e) {
            }

            Bundle mBundle = new Bundle();
            mBundle.putInt("code", retcode);
            mBundle.putInt("rescode", rescode);
            mBundle.putInt("cmd", cmd);
            mBundle.putString("newver", newVer);
            mBundle.putString("oldver", oldVer);
            mBundle.putInt("checktimes", checkTimes);
            msg.setData(mBundle);
            handler.sendMessage(msg);
        }
    }




    /**
     * 设置wifi信号.
     * @param value wifi信号值.
     */

    public void setWifiSignal(String value) {
        // Null or empty values leave the previous text in place.
        if(value!=null &&!value.isEmpty())
        {
            tv_wifi_signal.setText(value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code, whatever its resultCode, hides the version and
        // restarts the update check.
        if (requestCode == OPT_UPGRADE_ACTY) {
            //检测升级网络
            txtFirmwareVer.setVisibility(View.GONE);
            progressbar_get_ver.setVisibility(View.VISIBLE);
            startGetUpdateIsEnable();
        }
    }


    private View.OnClickListener btnUnBindDevOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Cancel has no listener and only closes the dialog; confirm ends the screen with
            // RESULT_OK and cmd 1, and this activity itself sends no unbind request.
            AppDialog.showTwoButton(D2DeviceUnbindActivity.this, LangComm.getString("warn"), LangComm.getString("Whether_to_unbind_")
                    , LangComm.getString("cancel"), LangComm.getString("confirm"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("cmd", 1);
                            Intent mIntent = new Intent();
                            mIntent.putExtras(mBundle);
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                    });
        }
    };

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle mBundle = new Bundle();
            // Back reports cmd -1 with RESULT_CANCELED, so the caller can tell it apart from a
            // confirmed unbind.
            mBundle.putInt("cmd", -1);
            Intent mIntent = new Intent();
            mIntent.putExtras(mBundle);
            setResult(RESULT_CANCELED, mIntent);
            finish();
        }
    };

}
