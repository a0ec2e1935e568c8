/*
 * Starts binding a device by QR scan. The button asks for camera permission and opens the scanner,
 * and the scanned code is cleaned and checked with the server through F01Biz. If the device is
 * already bound to this account, the flow closes and posts an event carrying the device code.
 * Otherwise it opens the Wi-Fi input screen with the device's MAC and the stored mode, and when
 * that screen returns RESULT_OK, this screen also finishes with RESULT_OK. The hint text switches
 * to a Bluetooth search screen instead.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.MyByteUtil;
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

public class F11BindTwoActivity extends BaseAddDevicesActivity {
    private TextView tv_step_title;
    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_ap_hint;
    private ImageView ivBleIcon;
    public static final int TYPE_REQUEST_PERMISSION = 3;
    private PermissionDialog mPermissionDialog = null;//权限提示dialog
    /**
     * Request code for the Wi-Fi input screen (1230). It must differ from REQUEST_CAMER so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_BIND_PAIR = 0x4ce;

    /**
     * Uses plain startActivity, so the caller gets no result back from this screen.
     */
    public static void naviToAct(Activity expActivity) {
        Intent intent = new Intent(expActivity,F11BindTwoActivity.class);
        expActivity.startActivity(intent);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.f11_bind_start);

    }

    @Override
    protected void initViews() {
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);
        ivBleIcon = (ImageView) findViewById(R.id.ivBleIcon);
        LgqLogPlus.e("F11绑定111.\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u30022222");
        // Reads the stored "SerInfo" value under "devmode" with default 29, so the back image also
        // appears when nothing is stored. The listeners read the same key with default 12.
        if(SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 29)==29)
        {
            ivBleIcon.setImageResource(R.drawable.feeder_f11_back);
        }

        // In dark mode, the step background is swapped for its night version.
        if(AppUtils.getDarkModeStatus(this))
        {
            LgqLogPlus.e("F11绑定111.\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002夜间\u3002\u30021111===");
            findViewById(R.id.bo1bzcl).setBackgroundResource(R.drawable.buzhoubg_night);
        }
    }

    @Override
    protected void initLang() {
        findViewById(R.id.lineview11).setVisibility(View.GONE);
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("scan_title"));
        tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        btnNext.setText(LangComm.getString("scan_title"));
        tv_ap_hint.setText(LangComm.getString("noScanAndSearchBle"));

    }

    @Override
    protected void initListen() {
        // The click guard blocks rapid repeat taps. If the Bluetooth support check fails, this
        // listener does nothing more.
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (BleManager.getInstance().isBluethooSupport(F11BindTwoActivity.this)) {
                    int svrInfo = SharedPreferUtil.getIntVal(F11BindTwoActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(F11BindTwoActivity.this.mContext, svrInfo, "3.点击扫一扫");
                    onNextClick();
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (BleManager.getInstance().isBluethooSupport(F11BindTwoActivity.this)) {
                    int svrInfo = SharedPreferUtil.getIntVal(F11BindTwoActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(F11BindTwoActivity.this.mContext, svrInfo, "切换搜索蓝牙");
                    F11BindSearchBleActivity.naviToAct(F11BindTwoActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts granted permissions for the current request. It is shared by the callbacks of one
     * onNextClick call.
     */
    private int grantedCount = 0;

    private void onNextClick() {
        String[] strPer = new String[]{Manifest.permission.CAMERA};
        // Reset on each tap so earlier grants don't carry over. Without the reset, a second tap
        // with one permission would reach 2 and never equal the array length of 1.
        grantedCount = 0;
        final RxPermissions rxp = new RxPermissions(this);
        // requestEach emits one Permission per requested name. The camera opens only after every
        // permission is granted. A denial that can still be explained shows need_permissions, and
        // a denial without rationale (the user chose not to be asked again) shows the settings
        // hint.
        rxp.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        toCamera();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * The scanner returns the code in the "extra_string" extra under REQUEST_CAMER.
     */
    private void toCamera() {
        Intent cameraIntent = new Intent(this, HmsCaptureActivity.class);
        cameraIntent.putExtra("scan_mode", 0);
        startActivityForResult(cameraIntent, REQUEST_CAMER);
    }

    //显示权限申请提示框
    private void ShowPermissionDialog(String permission) {
        // One dialog is created lazily and reused. It is shown only if its inner dialog exists and
        // is not already showing, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null)
            mPermissionDialog = new PermissionDialog(this);
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing())
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), permission, LangComm.getString("confirm"), null);
    }

    public static final int REQUEST_CAMER = 4;//扫描二维码请求码。
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans are handled; a cancelled scan falls through and is ignored.
        if (requestCode == REQUEST_CAMER && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                String deviceCode = bundle.getString("extra_string");
                if (!AppUtils.IsNullString(deviceCode)) {
                    getQrState(deviceCode);
                } else {
                    AppLog.Loge("扫描结果为空");
                }
            }
        } else if (requestCode == REQUEST_BIND_PAIR && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The raw code is logged first, then normalised with dealWithQrStr before the bind check. The
     * progress dialog stays up until either callback dismisses it.
     */
    private void getQrState(String result) {
        int svrInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, svrInfo, String.format("扫描的结果返回：%s", result));
        result = AppUtils.dealWithQrStr(result);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.checkF01Bind(result, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(F11BindTwoActivity.this);
                // The error text is looked up by a key built from the code, so error 404 uses
                // "http_error_404".
                String pathDesc = "http_error_" + errCode;
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString(pathDesc), null);
                return false;
            }

            @Override
            public void onSuccess(Object baseBean) {
                mProgressDialog.dismiss(F11BindTwoActivity.this);
                BindCheckDTO dto = (BindCheckDTO) baseBean;
                LgqLogPlus.e("F10请求返回\u3002\u3002\u3002\u3002" + MyByteUtil.parseObjToJsonStr(dto));
                // A null response only dismisses the progress dialog and nothing else happens.
                if (dto != null) {
                    if (dto.getStatus() == 1) {
                        //1表示设备已经被当前账号绑定了
                        AppLog.LogeDev(mContext, svrInfo, "设备在自己名下");
                        setResult(RESULT_OK);
                        finish();
                        // After finishing, the activities tracked by DevicesUtils are closed and
                        // event 1025 carries the device code.
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, dto.getDeviceCode()));
                    } else {
                        //其余表示设备可以被绑定
                        AppLog.LogeDev(mContext, svrInfo, "设备可以绑定");
                        AppLog.LogeDev(mContext, svrInfo, String.format("获取到设备的mac地址:%s,设备deviceCode:%s", dto.getMac(), dto.getDeviceCode()));
                        AppLog.Loge("获取到设备的mac地址为：" + dto.getMac() + "---设备deviceCode:" + dto.getDeviceCode());
                        Intent intent = new Intent();
                        // The MAC from the check result and the stored mode go to the Wi-Fi input
                        // screen under REQUEST_BIND_PAIR.
                        intent.putExtra("bleMac", dto.getMac());
                        intent.putExtra("mode", svrInfo);
                        intent.setClass(F11BindTwoActivity.this, F11WIFIinputActivity.class);
                        // Started for a result so a successful pairing returns through
                        // REQUEST_BIND_PAIR.
                        startActivityForResult(intent, REQUEST_BIND_PAIR);
                    }
                }
            }
        });
    }

    /**
     * Every finish of this screen, including those in the result handlers, uses the push-right
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

}
