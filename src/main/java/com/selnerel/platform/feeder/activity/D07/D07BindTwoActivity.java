/*
 * Starts D07 binding from a scanned code: the button asks for the camera permission, opens
 * HmsCaptureActivity, and sends the returned text to the server bind check. A link switches to
 * D07BindSearchBleActivity, which finds the device over Bluetooth instead. onActivityResult joins
 * the steps: a scan result triggers getQrState, whose reply either ends the flow for a device
 * already owned or starts AddDevStepTwoActivity under REQUEST_BIND_PAIR. An OK from that screen
 * finishes this one with OK too. granted_cnt and the lazily built permission dialog are the only
 * state kept between calls.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe: D07连接蓝牙--扫码页面
 */
public class D07BindTwoActivity extends BaseAddDevicesActivity {

    private Button btnNext;

    private TextView tv_step_title, tvToopInfo, tv_ap_hint;

    /**
     * Request code for the scan screen, matched in onActivityResult.
     */
    public static final int REQUEST_CAMER = 4;// 扫码
    public static final int TYPE_REQUEST_PERMISSION = 3;
    /**
     * Counts granted results within one request; onNextClick resets it to 0 first, so grants from
     * an earlier tap do not count again.
     */
    private int granted_cnt = 0;//计算权限被开启个数
    private PermissionDialog mPermissionDialog = null;// 权限没开启的弹窗提示
    /**
     * Request code for AddDevStepTwoActivity; an OK result under it ends this screen as well.
     */
    private static final int REQUEST_BIND_PAIR = 1230;

    public static void naviToAct(Activity act) {
        Intent intent = new Intent(act, D07BindTwoActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d07_bind_start);
        LgqLogPlus.e("D07连接11111111111111");
    }

    @Override
    protected void initViews() {
        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);
        tv_ap_hint = findViewById(R.id.tv_ap_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("scan_title"));
        tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        btnNext.setText(LangComm.getString("scan_title"));

        tv_ap_hint.setText(LangComm.getString("noScanAndSearchBle"));
    }

    @Override
    protected void initListen() {
        // NoDoubleClickListener guards against repeated taps, and the scan path also needs
        // BleManager to report Bluetooth support.
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (BleManager.getInstance().isBluethooSupport(D07BindTwoActivity.this)) {
                    int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                            "SerInfo", 12);
                    AppLog.LogeDev(mContext, reSet, "3.点击扫一扫");
                    onNextClick();
                }
            }
        });


        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Bluetooth support is checked here too, because the other screen scans over
                // Bluetooth.
                if (BleManager.getInstance().isBluethooSupport(D07BindTwoActivity.this)) {
                    int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                            "SerInfo", 12);
                    AppLog.LogeDev(mContext, reSet, "切换搜索蓝牙");
                    D07BindSearchBleActivity.naviToAct(D07BindTwoActivity.this);
                }
            }
        });
    }

    //********************************权限和扫码关键代码********************************************************//

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onNextClick() {

        final String[] strPer = {
                Manifest.permission.CAMERA};
        granted_cnt = 0;
        RxPermissions rxPermissions = new RxPermissions(D07BindTwoActivity.this);

        // requestEach emits one Permission per requested name, so with only CAMERA requested,
        // accept runs once and granted_cnt reaches 1, equal to strPer.length, before the camera
        // opens.
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            granted_cnt += 1;
                            if (granted_cnt == strPer.length) {
                                toCamera();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // A denial that can still be asked again shows the need_permissions
                            // text; any other denial shows the android_check_permissions text.
                            ShowPermissionDialog(LangComm
                                    .getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm
                                    .getString("android_check_permissions"));
                        }
                    }
                });
    }

    // 进入扫一扫界面
    private void toCamera() {
        Intent intent = new Intent(this, HmsCaptureActivity.class);
        // scan_mode 0 goes to the capture screen, and its result returns through onActivityResult
        // under REQUEST_CAMER.
        intent.putExtra("scan_mode", 0);
        startActivityForResult(intent, REQUEST_CAMER);
    }

    // 没开启权限弹窗，显示在dialog中
    private void ShowPermissionDialog(String string) {
        // The dialog is built once and reused. It shows only when its inner dialog exists and is
        // not already showing, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(
                    LangComm.getString("tips"), string,
                    LangComm.getString("confirm"), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码成功后
        if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned text comes from the extra_string extra; empty text is only logged
                // and nothing else happens.
                String result = data.getExtras().getString("extra_string");
                if (!AppUtils.IsNullString(result)) {
                    getQrState(result);

                } else {
                    AppLog.Loge("扫描结果为空");
                }
            }
        } else if (requestCode == REQUEST_BIND_PAIR && resultCode == RESULT_OK) {
            // Passes the pairing screen's success on to this screen's caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 检查是否已绑定
     */
    private void getQrState(String scanString) {
        // Same bind check as the Bluetooth search screen, except that no scan needs stopping and
        // the pairing screen starts under REQUEST_BIND_PAIR, so its result reaches
        // onActivityResult.
        int reSet = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode",
                "SerInfo", 12);
        AppLog.LogeDev(mContext, reSet, String.format("扫描的结果返回：%s", scanString));
        //处理字符串
        String mac = AppUtils.dealWithQrStr(scanString);
        //显示加载框
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.checkD07Bind(mac, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String message) {
                mProgressDialog.dismiss(D07BindTwoActivity.this);
                // The message key is http_error_ plus the code, so code 404 looks up
                // http_error_404.
                AppDialog.showOneButton(mContext,
                        LangComm.getString("warn"),
                        LangComm.getString("http_error_" + errorCode), null);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(D07BindTwoActivity.this);
                BindCheckDTO bindCheckDTO = (BindCheckDTO) object;
                if (bindCheckDTO != null) {
                    // Status 1 ends with RESULT_OK, clears DevicesUtils' activities and posts
                    // event 1025 with the device code. Other statuses open the pairing screen with
                    // the server's MAC and mode 24. A null DTO does nothing beyond closing the
                    // progress dialog.
                    if (bindCheckDTO.getStatus() == 1) {
                        AppLog.LogeDev(mContext, reSet, "设备在自己名下");
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindCheckDTO.getDeviceCode()));
                    } else {
                        AppLog.LogeDev(mContext, reSet, "设备可以绑定");

                        AppLog.LogeDev(mContext, reSet, String.format("获取到设备的mac地址:%s,设备deviceCode:%s", bindCheckDTO.getMac(), bindCheckDTO.getDeviceCode()));
                        AppLog.Loge("获取到设备的mac地址为：" + bindCheckDTO.getMac() + "---设备deviceCode:" + bindCheckDTO.getDeviceCode());
                        Intent intent = new Intent();
                        intent.putExtra("bleMac", bindCheckDTO.getMac());
                        intent.putExtra("mode", 24);
                        intent.setClass(D07BindTwoActivity.this, AddDevStepTwoActivity.class);
                        startActivityForResult(intent, REQUEST_BIND_PAIR);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every exit uses the same slide-out animation pair.
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }
}
