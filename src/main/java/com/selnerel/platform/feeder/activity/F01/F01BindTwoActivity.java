/*
 * Starts binding by QR code. After a Bluetooth support check and a camera permission request, it
 * opens the scanner, sends the scanned text to the server bind check, and routes on the reply. A
 * second link opens F01BindSearchBleActivity to find the device over Bluetooth instead.
 * onNextClick requests the permission, toCamera launches HmsCaptureActivity, and onActivityResult
 * passes the scan text to getQrState. When the pairing screen, AddDevStepTwoActivity, returns
 * RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.selnerel.platform.feeder.activity.F01;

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
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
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

/**
 *
 * F10B二维码绑定开始流程
 * 流程：扫一扫校验绑定状态，或切换到蓝牙搜索
 *
 */

public class F01BindTwoActivity extends BaseAddDevicesActivity {
    private TextView tv_step_title;
    private ImageView ivBleIcon;
    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_ap_hint;

    /**
     * Request code for the pairing screen. Its RESULT_OK is passed on to this screen's caller.
     */
    private static final int REQUEST_BIND_PAIR = 0x4ce;

    public static void naviToAct(Activity activity) {
        activity.startActivity(new Intent(activity, F01BindTwoActivity.class));
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.f01_bind_start);
    }

    @Override
    protected void initViews() {
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);

        ivBleIcon = (ImageView) findViewById(R.id.ivBleIcon);
        LgqLogPlus.e("F10绑定111.。。。。。。。。。。。2222");
        // devmode 21 and 25 each get their own device picture. Any other value, including the
        // default 12, keeps the image from the layout.
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (mode == 21) {
            ivBleIcon.setImageResource(R.drawable.feeder_f07_back);
        } else if (mode == 25) {
            ivBleIcon.setImageResource(R.drawable.feeder_f10_back);
        }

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
    protected void initData() {

    }


    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The scan button needs Bluetooth support as well as camera access; without
                // support the tap does nothing.
                boolean b = BleManager.getInstance().isBluethooSupport(F01BindTwoActivity.this);
                if (b) {
                    int devmode = SharedPreferUtil.getIntVal(F01BindTwoActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,devmode,"3.点击扫一扫");
                    onNextClick();
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                boolean b = BleManager.getInstance().isBluethooSupport(F01BindTwoActivity.this);
                if (b) {
                    int devmode = SharedPreferUtil.getIntVal(F01BindTwoActivity.this.getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,devmode,"切换搜索蓝牙");
                    // The search screen is started without asking for a result, so its outcome
                    // never reaches onActivityResult here.
                    F01BindSearchBleActivity.naviToAct(F01BindTwoActivity.this);
                }
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Counts the permissions granted in the current request. It is reset on each onNextClick so a
     * repeated tap starts from zero.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * requestEach emits one Permission per requested name. The camera opens only when grantedCount
     * reaches the number requested, here 1 of 1. A refusal shows a dialog whose text depends on
     * whether Android would still show the prompt again.
     */
    private void onNextClick() {
        String[] strPers = {Manifest.permission.CAMERA};
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPers).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    // 用户已经同意该权限
                    grantedCount++;
                    if (grantedCount == strPers.length)
                        toCamera();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』（Never ask again）,
                    // 提示用户最好授权
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }


    /***
     * 打开相机
     */
    public static final int REQUEST_CAMER = 0x04;

    /**
     * Opens the scanner with scan_mode 0 and waits for its result, which comes back to
     * onActivityResult under REQUEST_CAMER.
     */
    private void toCamera() {
        Intent intent = new Intent(this, HmsCaptureActivity.class);
        intent.putExtra("scan_mode",0);
        startActivityForResult(intent, REQUEST_CAMER);
    }

    /***
     *  显示权限提示框提示
     * @param content
     */
    private void ShowPermissionDialog(String content) {
        // The dialog is created once and reused for later refusals.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // The dialog is shown only when its inner dialog exists and is not already showing, so
        // repeated refusals never stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing())
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
    }

    public static final int TYPE_REQUEST_PERMISSION = 0x03;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the results from the scanner and the pairing screen; any other request code is
        // ignored.
        switch (requestCode) {
            case REQUEST_CAMER:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The scanned text is read from the extra "extra_string". An empty value
                        // is only logged and nothing is sent.
                        String mKey = bundle.getString("extra_string");
                        if (!AppUtils.IsNullString(mKey)) {
                            getQrState(mKey);
                        } else {
                            AppLog.Loge("扫描结果为空");
                        }
                    }
                }
                break;
            case REQUEST_BIND_PAIR:
                // A successful pairing also closes this screen with RESULT_OK, so the result
                // travels back up the chain of screens.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same server check as the Bluetooth search screen, but there is no scan to stop.
     * The pairing screen is started with REQUEST_BIND_PAIR so its result returns here.
     */
    private void getQrState(String mKey) {
        int devmode = SharedPreferUtil.getIntVal(this.getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext,devmode, String.format("扫描的结果返回：%s",mKey));
        String deviceCode = AppUtils.dealWithQrStr(mKey);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.checkF01Bind(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String message) {
                mProgressDialog.dismiss(F01BindTwoActivity.this);
                // The warning text key is "http_error_" plus the failure code, for example
                // "http_error_404" for code 404.
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F01BindTwoActivity.this);
                BindCheckDTO dto = (BindCheckDTO) obj;
                LgqLogPlus.e("F10请求返回。。。。" + MyByteUtil.parseObjToJsonStr(dto));
                if (dto != null) {
                    // Status 1 ends the add-device flow; any other status opens pairing. A null
                    // reply only dismisses the progress dialog.
                    if (dto.getStatus() == 1) {
                        //已经绑定自己的设备  删除本地所有的设备页面  返回首页
                        AppLog.LogeDev(mContext,devmode,"设备在自己名下");
                        // RESULT_OK is set before finish so the caller receives it. delAllActivity
                        // then runs, and event 1025 is posted with the device code.
                        setResult(Activity.RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, dto.getDeviceCode()));
                    } else {
                        //未被绑定的设备或者已经被绑定的设备  跳转添加页面判断是未被绑定的设备或者已经被绑定的设备（别人）
                        AppLog.LogeDev(mContext,devmode,"设备可以绑定");
                        AppLog.LogeDev(mContext,devmode,String.format("获取到设备的mac地址:%s,设备deviceCode:%s",dto.getMac(),dto.getDeviceCode()));
                        AppLog.Loge("获取到设备的mac地址为：" + dto.getMac() + "---设备deviceCode:" + dto.getDeviceCode());
                        Intent intent = new Intent();
                        // The MAC comes from the server reply, because the scan only gives the
                        // text that is turned into a device code.
                        intent.putExtra("bleMac", dto.getMac());
                        intent.putExtra("mode", devmode);
                        intent.setClass(F01BindTwoActivity.this, AddDevStepTwoActivity.class);
                        startActivityForResult(intent, REQUEST_BIND_PAIR);
                    }
                }
            }
        });
    }


    /**
     * Adds the exit animation to every finish, including the one made after a successful pairing.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }
}
