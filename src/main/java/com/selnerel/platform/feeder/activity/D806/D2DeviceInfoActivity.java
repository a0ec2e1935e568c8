/*
 * Shows a feeder device's model, UID, firmware version and Wi-Fi signal, and lets the owner check
 * for and start a firmware upgrade. Version and signal are read in two steps: a first request
 * returns a ckey, then a main-looper handler starts a chain that polls a result endpoint with that
 * ckey about once a second, up to 15 times, and posts the final reply back to the handler to
 * update the screen. The th_ckeckckey flag is checked at the start of each poll and is cleared in
 * onDestroy. The update check calls a separate endpoint, shows a dialog and may open
 * D2UpgradeProgActivity, whose return triggers a fresh read.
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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D2UpgradeProgActivity;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2ControlVersionBean;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

/**
 * Screen state is set up through the BaseActivity hooks initCreate, initViews, initLang,
 * initListen and initData. Network results reach the views only through messages to handler.
 */
public class D2DeviceInfoActivity extends BaseActivity {
    /**
     * Handler message codes: OPT_DEVINFO_806_NET starts a poll chain for a ckey, OPT_GETCKEY_RESP
     * carries the final reply for cmd 109 or 110, and OPT_GETCKEY_GETUPDATE_RESP carries the final
     * reply for cmd 121.
     */
    private static final int OPT_DEVINFO_806_NET = 0x65;
    private static final int OPT_GETCKEY_RESP = 0x66;
    private static final int OPT_GETCKEY_GETUPDATE_RESP = 0x67;
    /**
     * Request code for D2UpgradeProgActivity. onActivityResult reloads when it sees this code,
     * whatever the result code is.
     */
    private static final int OPT_UPGRADE_ACTY = 0x68;
    private TextView tv_dev_version;
    private Button btnUpdate;
    private TextView tvModelTag;
    private TextView tvDevVerTag;
    private TextView tvUuidTag;
    private TextView tvDevUuid;
    private View layoutCheckVer;
    private TextView tvCheckVerTag;
    private boolean uishowunbind = false; /*ui 显示解绑*/
    /**
     * Read from the "dev_uid" extra. It is the device id passed to every version, signal and poll
     * request.
     */
    private String mDevUID = null;
    /**
     * Set by the update-check dialog path (true for any updateStatus other than null or 0) and by
     * a cmd 121 reply (true only for rescode 18).
     */
    boolean mIsEnableUpdate = false;
    /**
     * Read from the serialized "mDeviceInfo" extra. It supplies the mode, ownership and device
     * code, and it is handed on to the upgrade screen.
     */
    private DeviceInfo mDeviceInfo;
    private RelativeLayout panel_firmwave;
    private Button btn_devinfo_fireware_newest;
    private TextView txtFirmwareVer;
    private TextView txtFirmwareVer_newest;
    private ProgressBar progressbar_get_ver;
    private ProgressBar progressbar_get_ver_newest;

    private TextView tv_wifi_signal;
    private ProgressBar progressbar_wifi_signal;
    private Button btn_wifi_state;
    /**
     * Found by matching mDevUID in AppContext1.DeviceList. Here it is used only for the offline
     * check before a version check.
     */
    private DeviceInfo mDevice;

    /**
     * Overwritten from the bundle of each OPT_GETCKEY_GETUPDATE_RESP message.
     */
    private String newver;
    private String oldver;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_my_device);
        Bundle data = getIntent().getExtras();
        mDevUID = data.getString("dev_uid");
        mDeviceInfo = (DeviceInfo) data.getSerializable("mDeviceInfo");
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // If the UID is empty, the DeviceInfo extra is absent or the UID is not in the current
        // device list, the screen closes at once.
        if (TextUtils.isEmpty(mDevUID) || mDeviceInfo == null || mDevice == null) {
            finish();
            return;
        }
    }

    @Override
    protected void initViews() {
        panel_firmwave = (RelativeLayout) findViewById(R.id.panel_firmwave);
        tv_dev_version = (TextView) findViewById(R.id.tv_dev_version);
        btnUpdate = (Button) findViewById(R.id.btn_devinfo_fireware);
        // Nothing in this class enables this button again.
        btnUpdate.setEnabled(false);
        progressbar_get_ver = (ProgressBar) findViewById(R.id.progressbar_get_ver);
        txtFirmwareVer = (TextView) findViewById(R.id.txtFirmwareVersion);

        progressbar_get_ver_newest = (ProgressBar) findViewById(R.id.progressbar_get_ver_newest);
        txtFirmwareVer_newest = (TextView) findViewById(R.id.txtFirmwareVersion_newest);
        btn_devinfo_fireware_newest = (Button) findViewById(R.id.btn_devinfo_fireware_newest);

        tv_wifi_signal = (TextView) findViewById(R.id.tv_wifi_signal);
        progressbar_wifi_signal = (ProgressBar) findViewById(R.id.progressbar_wifi_signal);
        btn_wifi_state = (Button) findViewById(R.id.btn_wifi_state);

        panel_firmwave.setVisibility(View.VISIBLE);

        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        tvUuidTag = (TextView) findViewById(R.id.tvUuidTag);
        tvDevUuid = (TextView) findViewById(R.id.tvDevUuid);
        layoutCheckVer = findViewById(R.id.layoutCheckVer);
        tvCheckVerTag = (TextView) findViewById(R.id.tvCheckVerTag);

		/*对于升级功能,设备本身支持什么 就更新什么   只要是分享设备就不支持升级*/
		/*根据配置项 且根据设备支持什么 就显示什么*/
        if (mDeviceInfo.getDevMode() == 16) {
            // Mode 16 shows the check row only when DEVICE_UPDATE_FX608N is set. Mode 17 uses
            // DEVICE_UPDATE_FX609N instead, and any other mode hides the row.
            if (!NetToLocalConstant.DEVICE_UPDATE_FX608N)
                layoutCheckVer.setVisibility(View.GONE);
            else
                layoutCheckVer.setVisibility(View.VISIBLE);
        }else if(mDeviceInfo.getDevMode() == 17){
            if(!NetToLocalConstant.DEVICE_UPDATE_FX609N){
                layoutCheckVer.setVisibility(View.GONE);
            }else{
                layoutCheckVer.setVisibility(View.VISIBLE);
            }
        }else{
            layoutCheckVer.setVisibility(View.GONE);
        }
        // This runs after the mode check so it can override it. Any isOwner value other than 1
        // hides the row, even when the mode and flag allowed it.
        if (mDeviceInfo != null){
            int ownerShip = mDeviceInfo.getIsOwner();
            if(ownerShip != 1){
                layoutCheckVer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_info"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        tvUuidTag.setText(LangComm.getString("dev_udid_num"));
        tvDevUuid.setText(LangComm.getString("tvDevUuid"));
        tvCheckVerTag.setText(LangComm.getString("check_new_version"));

        btn_wifi_state.setText(LangComm.getString("Wifi_Signal"));
        // Only mode 17 gets the fx609 name. Mode 16 and every other mode fall back to the fx608
        // name.
        int mode = mDeviceInfo.getDevMode();
        AppLog.Loge("设备的mode值为："+mode);
        String dev_version_name = null;
        if(mode == 16){
            dev_version_name = LangComm.getString("dev_name_fx608");
        }else if(mode == 17){
            dev_version_name = LangComm.getString("dev_name_fx609");
        }else{
            dev_version_name = LangComm.getString("dev_name_fx608");
        }

        tv_dev_version.setText(dev_version_name);

    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(btnBackOnClickListener);
        // Only the back button and the check row get click handlers here.
        layoutCheckVer.setOnClickListener(onCheckVerClickListener);
    }

    @Override
    protected void initData() {
        mIsEnableUpdate = false;
        // Resets the update flag before any reply arrives. The version text stays hidden behind
        // its spinner until a cmd 109 reply shows it.
        tvDevUuid.setText(mDevUID);

        txtFirmwareVer.setVisibility(View.GONE);
        progressbar_get_ver.setVisibility(View.VISIBLE);
        startGetVerAnWifiSignal();
    }


    private View.OnClickListener onCheckVerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("检查新的版本");
            // For an offline device the server check is skipped entirely and no progress dialog is
            // shown.
            if(EveryWhereCamera.isDevOffline(D2DeviceInfoActivity.this,mDevice)){
                return;
            }
            checkDerviceVersion();
        }
    };

    /**
     * Opens the upgrade screen only when both the UID and the user token are non-empty. Otherwise
     * the tap does nothing.
     */
    private void devUpdate(){
        if(ObjectUtil.isNullOrEmpty(mDevUID))return;
        String token = AppUtils.getUserToken(mContext);
        if(ObjectUtil.isNullOrEmpty(token))return;
        goUpdateAct();
    }

    private void startGetVerAnWifiSignal(){
        // Without a UID no query is made. This starts the cmd 109 version and cmd 110 signal chains.
        if(ObjectUtil.isNullOrEmpty(mDevUID))return;
        String token = AppUtils.getUserToken(mContext);
        //版本和信号
        Serv_CheckDevInfoByNet(mDevUID, token);
        // Both requests run side by side. Each success posts its own OPT_DEVINFO_806_NET message,
        // so two poll chains run at once and share the th_ckeckckey flag.
        Serv_CheckWifiSignalByNet(mDevUID, token);
    }

    private void checkDerviceVersion(){
        // Both callbacks dismiss this dialog, so it closes whether the check succeeds or fails.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // This endpoint identifies the device by its device code, not by the UID used for the
        // version and signal reads.
        DevBiz.controlD2FeedVersion(Constant.NET_BASE_URL, mDeviceInfo.getDeviceCode(),
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String errorMessage) {
                        mProgressDialog.dismiss(D2DeviceInfoActivity.this);
                        // Error 2000 closes the dialog without a toast. Any other code is shown
                        // through HttpToast.
                        if (errorCode != 2000) {
                            HttpToast.ToastDefault(D2DeviceInfoActivity.this, errorCode, errorMessage);
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mProgressDialog.dismiss(D2DeviceInfoActivity.this);
                        D2ControlVersionBean bean = (D2ControlVersionBean)obj;
                        AppLog.Loge("检查版本，判断版本是否需要强制更新,isForceUpdate:"+bean.getForceUpdate());
                        /*0  为无需更新   1 为立即更新   2 为由加料方案导致更新*/
                        Integer updateStatus = bean.getUpdateStatus();
                        // A null or 0 status shows the up-to-date dialog. Status 2 shows only a
                        // warning with no way to start the upgrade. Any other value, such as 1,
                        // offers Go_Updata, which calls devUpdate.
                        if(updateStatus != null && updateStatus != 0){
                            AppLog.Loge("检查版本,状态updateStatus:"+updateStatus);
                            // This is set for status 2 as well, even though that branch gives no
                            // path to upgrade.
                            mIsEnableUpdate = true;
                            if(updateStatus == 2){
                                AppDialog.showOneButton(D2DeviceInfoActivity.this, LangComm.getString("warn"), LangComm.getString("D2DeviceUpdateWarnByFeederPlan"), null);
                            }else{
                                AppDialog.showTwoButton(mContext,
                                        LangComm.getString("find_new_version"), LangComm.getString("TheDevVersionLowerNeedUpdate"), LangComm.getString("cancel"), LangComm.getString("Go_Updata"), null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                devUpdate();
                                            }
                                        });
                            }
                        }else {
                            /*无需更新*/
                            mIsEnableUpdate = false;
                            AppDialog.showOneButton(D2DeviceInfoActivity.this, LangComm.getString("warn"), LangComm.getString("already_new_version"), null);
                        }
                    }
                });
    }

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The caller receives RESULT_CANCELED with cmd -1 whenever the user leaves through
            // this button.
            bundle.putInt("cmd", -1);/*-1代表用户没有执行任何操作，直接退出界面了*/
            Intent data = new Intent();
            data.putExtras(bundle);
            setResult(RESULT_CANCELED, data);
            finish();
        }
    };



    /**
     * First step of the firmware-version read. Only retcode 20000 leads to polling. Any other
     * retcode ends here silently, and the version spinner set in initData keeps showing.
     */
    private void Serv_CheckDevInfoByNet(String uid, String token ) {
        DevBiz.GetD2GetFirmwareVersion(Constant.NET_BASE_URL ,uid, token  , new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                HttpToast.ToastDefault(D2DeviceInfoActivity.this,  errorCode, errorMessage );
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg data = (D2JsonBean.CommonMsg) obj;
                MLog.i("Constraints", "ckey["+data.getRetcode()+"]");
                int jsonStatusCode = 0;
                String ckey="";
                if (data != null){
                    jsonStatusCode = Integer.valueOf( data.getRetcode() );
                    if (jsonStatusCode == 20000)//正确获取到ckey
                    {
                        ckey=data.getCkey();
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_DEVINFO_806_NET;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", jsonStatusCode);
                        // The cmd value travels through the whole poll chain and later decides
                        // that the final reply is shown as version text.
                        bundle.putInt("cmd", 109);
                        bundle.putString("ckey",ckey);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    private void Serv_CheckWifiSignalByNet(String uid, String token ) {
        // Same two-step pattern as the version read, but against the Wi-Fi info endpoint. A
        // retcode other than 20000 leaves the signal spinner showing.
        DevBiz.GetD2GetWifiInfo(Constant.NET_BASE_URL, uid, token, new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                HttpToast.ToastDefault(D2DeviceInfoActivity.this,  errorCode, errorMessage );
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg data = (D2JsonBean.CommonMsg) obj;
                // Tagged cmd 110, the polled reply is shown as the Wi-Fi signal.
                if (data != null && data.getRetcode() == 20000) {
                    Message msg = handler.obtainMessage(OPT_DEVINFO_806_NET);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cmd", 110);
                    bundle.putString("ckey", data.getCkey());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same pattern as the version read, but against the update-version endpoint. Tagging cmd 121
     * makes Th_Handler_CheckMsgV2 poll GetD2GetVerCkeyResult, and the chain ends in an
     * OPT_GETCKEY_GETUPDATE_RESP message.
     */
    private void Serv_CheckUpdateEnableByNet(String uid, String token ) {
        DevBiz.GetD2GetUpdateVer(Constant.NET_BASE_URL , uid, token  , new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                HttpToast.ToastDefault(D2DeviceInfoActivity.this,  errorCode, errorMessage );
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                D2JsonBean.CommonMsg data = (D2JsonBean.CommonMsg) obj;
                MLog.i("Constraints", "ckey["+data.getRetcode()+"]");
                int jsonStatusCode = 0;
                String ckey="";
                if (data != null){
                    jsonStatusCode = Integer.valueOf( data.getRetcode() );
                    if (jsonStatusCode == 20000)//正确获取到ckey
                    {
                        ckey=data.getCkey();
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_DEVINFO_806_NET;
                        Bundle bundle = new Bundle();
                        bundle.putInt("code", jsonStatusCode);
                        bundle.putInt("cmd", 121);
                        bundle.putString("ckey",ckey);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }


    /**
     * Passes the same DeviceInfo received in initCreate. If it is null, nothing is started.
     */
    private void goUpdateAct(){
        AppLog.Loge("跳转到升级界面");
        Intent intent=null;
        if (mDeviceInfo!=null)
        {
            intent = new Intent();
            intent.putExtra("mDeviceInfo", mDeviceInfo);

            intent.setClass(D2DeviceInfoActivity.this,  D2UpgradeProgActivity.class);
            // When the upgrade screen returns, onActivityResult receives OPT_UPGRADE_ACTY and
            // reloads the readings.
            startActivityForResult(intent, OPT_UPGRADE_ACTY);
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Bound to the main looper, so the view updates below run on the UI thread even when a
     * background retry thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            switch (msg.what) {
                case OPT_DEVINFO_806_NET:{
                    int cmd = bundle.getInt("cmd");
                    String ckey = bundle.getString("ckey");
                    // The flag is set before the first poll, because Th_Handler_CheckMsgV2 returns
                    // at once while it is false. The value 15 is the maximum number of result
                    // requests for this ckey.
                    th_ckeckckey = true;
                    Th_Handler_CheckMsgV2(cmd,  mDevUID , AppUtils.getUserToken(D2DeviceInfoActivity.this.mContext), ckey, 15);
                }
                break;
                case OPT_GETCKEY_RESP:{
                    int cmd = bundle.getInt("cmd");
                    int code = bundle.getInt("code");
                    String resp = bundle.getString("resp");
                    MLog.i("Constraints", "ckey resp["+resp+"]cmd =["+code+"]cmd["+cmd+"]");
                    // A final reply whose retcode is not 20000 changes nothing, so its spinner
                    // keeps showing.
                    if ( code == 20000)
                    {
                        if (cmd == 110) {//获取到wifi信号强度// 更新到UI
                            setWifiSignal(resp);
                            progressbar_wifi_signal.setVisibility(View.GONE);
                            tv_wifi_signal.setVisibility(View.VISIBLE);
                        }else if (cmd == 109){//获取到设备版本号 更新到界面
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            progressbar_get_ver.setVisibility(View.GONE);
                            String version = null;
                            version = resp;
                            // Square brackets are removed from the reply before display, so
                            // "[1.0.3]" is shown as "V1.0.3".
                            version = version.replace("[", "");
                            version = version.replace("]", "");
                            txtFirmwareVer.setText("V"+version);
                        }
                    }
                }
                break;
                case OPT_GETCKEY_GETUPDATE_RESP:/*检查版本升级返回*/{
                    int cmd = bundle.getInt("cmd");
                    int rescode = bundle.getInt("rescode");
                    int code = bundle.getInt("code");
                    newver = bundle.getString("newver");
                    oldver = bundle.getString("oldver");
                    if ( code == 20000)
                    {
                        if (cmd == 121) {
                            //用这个来判断是否需要更新固件
                            mIsEnableUpdate =rescode == 18 ? true : false;
                            txtFirmwareVer.setVisibility(View.VISIBLE);
                            progressbar_get_ver.setVisibility(View.GONE);
                            // Shows the current (old) version. If the reply could not be parsed,
                            // oldver is "" and the text is just "V".
                            txtFirmwareVer.setText("V"+oldver);
                        }

                    }
                }
                break;
                default:
                    break;
            }


            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops each chain at its next poll. A request already in flight still
        // calls back, and its final reply can still reach the handler.
        Th_Handler_CheckMsgV2Stop();
    }
    /**
     * Shared by every poll chain. Each OPT_DEVINFO_806_NET message sets it to true, and only
     * Th_Handler_CheckMsgV2Stop sets it to false.
     */
    boolean th_ckeckckey = false;
    private void Th_Handler_CheckMsgV2Stop() {
        th_ckeckckey = false;
    }

    /**
     * Runs one poll for a ckey, with checktimes__ as the number of polls left including this one.
     * The reply goes to parseSucCkey, which either schedules the next poll or posts the final
     * result.
     */
    private void Th_Handler_CheckMsgV2(
            int cmd,
            String deviceid,
            String user_token,
            final String ckey,
            int checktimes__) {
        String url = Constant.NET_BASE_URL ;
        final int checktimes=checktimes__;

        // Once onDestroy has cleared the flag, any scheduled retry ends here without a request.
        if (th_ckeckckey == false) {
            return;
        }

        // cmd 121 polls the update-version result endpoint. Cmds 109, 110 and any other value poll
        // the generic ckey result endpoint. The static type of data then selects the matching
        // parseSucCkey overload.
        if (cmd == 121){//根据命令码拆分代码
            DevBiz.GetD2GetVerCkeyResult(url, deviceid, ckey, user_token, new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMessage) {
                    // A failed poll only shows a toast and schedules no retry, so the chain ends
                    // and its spinner stays.
                    HttpToast.ToastDefault(D2DeviceInfoActivity.this,  errorCode, errorMessage );
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D2JsonBean.CkeyGetUpdateVerResp data = (D2JsonBean.CkeyGetUpdateVerResp) obj;
                    parseSucCkey(data, checktimes, cmd, ckey);
                }
            });
        }else{
            DevBiz.GetD2GetCkeyObjectResult(Constant.NET_BASE_URL, deviceid, ckey, user_token, new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMessage) {
                    HttpToast.ToastDefault(D2DeviceInfoActivity.this,  errorCode, errorMessage );
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    D2JsonBean.CkeyResp2 data = (D2JsonBean.CkeyResp2) obj;
                    parseSucCkey(data, checktimes, cmd, ckey);
                }
            });
        }

    }

    /**
     * Decides whether to poll again or to hand the final reply to the handler as OPT_GETCKEY_RESP.
     */
    private void parseSucCkey(D2JsonBean.CkeyResp2 data,  final int checktimes, int cmd , String ckey){
        if (data == null){
            return;
        }
        int rescode = data.getRescode();
        int jsonStatusCode = data.getRetcode();
        int remain_times = 0;
        // Worked count: the first poll is called with 15 and leaves 14. Polling continues while
        // the remainder is above 0, so the call made with 1 leaves 0 and must finish. That allows
        // at most 15 polls for one ckey.
        remain_times = checktimes -1;
        final int checktimes_pass = remain_times;
        int bconntinue = 0x00;
        bconntinue = D2FeedSetMainCartoonActy.isConntinue(rescode);
        MLog.i("D2Deviceinfo", "int["+data.getMsg()+"]msg[]remait["+remain_times+"]");
        // It stops either on the last try or when isConntinue does not return 1 for rescode. In
        // both cases the last reply is posted, even if it is still pending, and the handler checks
        // only its retcode.
        if ( remain_times >0 && bconntinue == 1){
            // Each retry gets a new thread that sleeps about one second before polling, so polls
            // are spaced by roughly one second plus the request time. An interrupted sleep is only
            // logged and the poll goes ahead early.
            Thread th = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd,
                            mDevUID,
                            AppUtils.getUserToken(D2DeviceInfoActivity.this.mContext),
                            ckey,
                            checktimes_pass);
                }
            });

            th.start();
        }else{
            String  msgchars = "";
            // A null message is sent as an empty string. For cmd 110, setWifiSignal then ignores
            // it, while the spinner is still hidden.
            if (data.getMsg()!=null)
            {
                msgchars = data.getMsg().toString();
            }
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_RESP;
            Bundle bundle = new Bundle();
            bundle.putInt("code", jsonStatusCode);
            bundle.putInt("cmd", cmd);
            bundle.putString("resp",msgchars);
            // The handler does not read this value. It travels only in the bundle.
            bundle.putInt("checktimes",checktimes);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    /*检查更新*/
    private void parseSucCkey( D2JsonBean.CkeyGetUpdateVerResp data , final int checktimes, int cmd , String ckey) {
        // Same retry and stop logic as the CkeyResp2 overload, but for cmd 121 replies. This one
        // ends in OPT_GETCKEY_GETUPDATE_RESP and carries rescode and the two version strings.
        if (data == null){
            return;
        }
        // Here rescode and retcode go through Integer.valueOf before the same checks as in the
        // other overload.
        int rescode = Integer.valueOf(data.getRescode());
        int jsonStatusCode = Integer.valueOf(data.getRetcode());
        int remain_times = 0;
        remain_times = checktimes -1;
        final int checktimes_pass = remain_times;
        int bconntinue = 0x00;
        bconntinue = D2FeedSetMainCartoonActy.isConntinue(rescode);
        MLog.i("D2Deviceinfo", "int["+data.getMsg()+"]msg[]remait["+remain_times+"]");
        if ( remain_times >0 && bconntinue == 1){
            Thread th = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Th_Handler_CheckMsgV2(cmd,
                            mDevUID,
                            AppUtils.getUserToken(D2DeviceInfoActivity.this.mContext),
                            ckey,
                            checktimes_pass);
                }
            });

            th.start();
        }else{
            Message msg = handler.obtainMessage();
            msg.what = OPT_GETCKEY_GETUPDATE_RESP;
            String  oldver ="";
            String newver="";
            // Only the first msg entry is read. A null or empty list, or any other exception,
            // leaves both versions as empty strings.
            try{
                newver = data.getMsg().get(0).getNewX();
                oldver = data.getMsg().get(0).getOld();
            }catch (Exception e){

            }
            Bundle bundle = new Bundle();
            bundle.putInt("code", jsonStatusCode);
            bundle.putInt("rescode", rescode);
            bundle.putInt("cmd", cmd);
            bundle.putString("newver",newver);
            bundle.putString("oldver",oldver);
            bundle.putInt("checktimes",checktimes);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * A null or empty signal keeps the previous text. Callers still swap the spinner for the text
     * view.
     */
    public void setWifiSignal( final String signal){
        if (signal == null || signal.isEmpty()){
            return;
        }
        tv_wifi_signal.setText(signal);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the upgrade screen, including a cancel, puts both version fields back
        // into loading and reads the version and signal again. The newest-version spinner is shown
        // here and is not hidden anywhere in this class.
        if (requestCode == OPT_UPGRADE_ACTY) {
            txtFirmwareVer.setVisibility(View.GONE);
            progressbar_get_ver.setVisibility(View.VISIBLE);
            txtFirmwareVer_newest.setVisibility(View.GONE);
            progressbar_get_ver_newest.setVisibility(View.VISIBLE);
            startGetVerAnWifiSignal();
        }
    }



}
