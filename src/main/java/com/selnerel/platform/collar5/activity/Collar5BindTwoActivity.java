/*
 * Runs the first step of adding a collar by QR code. Tapping the button asks for camera
 * permission, but only if BleManager reports Bluetooth support, and then launches
 * HmsCaptureActivity for a result. A non-empty scan goes to CollarBiz.bindCheck, and the returned
 * status picks the route: finish and post event 1025, warn that the device is already bound, or
 * continue to Collar5BlueConnectActivity when the device is online. Tapping the bottom text skips
 * scanning and opens manual device-number entry. grantedCount is shared between onNextClick and
 * its permission callback.
 */
package com.selnerel.platform.collar5.activity;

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
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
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

public class Collar5BindTwoActivity extends BaseAddDevicesActivity {
    /**
     * Plain start with no extras; nothing in the intent is read by this screen.
     */
    public static void naviToAct(Activity act) {
        act.startActivity(new Intent(act, Collar5BindTwoActivity.class));
    }

    private static final int REQUEST_BIND_PAIR = 1230;

    private TextView tv_step_title;
    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_bottom;
    private ImageView ivBleIcon;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar5_bind_start);
    }

    @Override
    protected void initViews() {
        LgqLogPlus.e("C5添加11112222222");
        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);

        tv_bottom = findViewById(R.id.tv_bottom);
        tv_bottom.setText(LangComm.getString("UseDeviceImeiConnect"));
        ivBleIcon = findViewById(R.id.ivBleIcon);
        // Reads "devmode" from the "SerInfo" preferences with default 20; only the value 23
        // selects the mini QR picture, and any other value, including the default, shows the
        // normal one.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",20);
        if (mode == 23) {
            ivBleIcon.setImageResource(R.drawable.collar5_qr_mini);
        } else {
            ivBleIcon.setImageResource(R.drawable.collar5_qr);
        }
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("scan_title"));
        tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        btnNext.setText(LangComm.getString("scan_title"));
    }

    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The scan flow starts only when Bluetooth is supported; otherwise the tap does
                // nothing. The mode read here, with default 12, is used only for the log line.
                if (BleManager.getInstance().isBluethooSupport(Collar5BindTwoActivity.this)) {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",12);
                    AppLog.LogeDev(mContext, mode, "2.点击扫一扫");
                    onNextClick();
                }
            }
        });
        //界面输入设备号
        tv_bottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opened with startActivity rather than for a result, so a bind finished there
                // does not come back through onActivityResult here.
                startActivity(new Intent(mContext, Collar5InputDeviceActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts granted answers for the current request; it is reset on each tap so a repeated tap
     * starts again from zero.
     */
    private int grantedCount = 0;

    /**
     * 点击下一步
     */
    private void onNextClick() {
        final String permissions[] = new String[]{Manifest.permission.CAMERA};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission per requested name, so the camera opens only when the
        // count reaches the array length, here after the single CAMERA grant. A denial shows the
        // rationale text while the system still allows asking again, and the other text once it no
        // longer does.
        rxPermission.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission per) throws Exception {
                        if (per.granted) {
                            grantedCount++;
                            if (grantedCount == permissions.length) {
                                toCamera();
                            }

                        } else if (per.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    public static final int TYPE_REQUEST_PERMISSION = 3;
    /**
     * Request code that onActivityResult matches to read the scan result.
     */
    public static final int REQUEST_CAMER = 4;

    private void toCamera() {
        Intent mIntent = new Intent(this, HmsCaptureActivity.class);
        mIntent.putExtra("scan_mode", 0);
        // The scan text comes back in onActivityResult under REQUEST_CAMER, in the extra
        // "extra_string".
        startActivityForResult(mIntent, REQUEST_CAMER);
    }

    /**
     * 显示权限不足dialog
     */
    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String text) {
        // The dialog is created once and reused. New text is shown only when its inner dialog
        // exists and is not already visible, so a second denial while it is open does not stack
        // another dialog.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                    text, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 接收返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; a cancelled scan or a null intent returns quietly,
        // and null or empty scan text is only logged.
        if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            String scanRes = bundle.getString("extra_string");
            if (!AppUtils.IsNullString(scanRes)) {
                getQrState(scanRes);
            } else {
                AppLog.Loge("扫描结果为空");
            }
        } else if (requestCode == REQUEST_BIND_PAIR && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * 获取二维码的绑定状态
     */
    private void getQrState(String scanRes) {
        // Raw scan text is normalised by AppUtils.dealWithQrStr before the check; the progress
        // shown here is dismissed in both callbacks.
        String qr = AppUtils.dealWithQrStr(scanRes);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(qr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String json) {
                mProgressDialog.dismiss(Collar5BindTwoActivity.this);
                // The message key is built from the error code; for example, code 401 looks up
                // "http_error_401".
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + errorCode), null);
                return false;
            }

            @Override
            public void onSuccess(Object json) {
                mProgressDialog.dismiss(Collar5BindTwoActivity.this);
                // The callback's object is cast to BindCheckDTO; a null result only dismisses the
                // progress.
                BindCheckDTO bindCheckDTO = (BindCheckDTO) json;
                if (bindCheckDTO != null) {
                    // Status 1 finishes this screen, closes the activities tracked by
                    // DevicesUtils, and posts EBFragment 1025 with the device code so subscribers
                    // can react to the new device.
                    if (bindCheckDTO.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindCheckDTO.getDeviceCode()));

                    } else if (bindCheckDTO.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("device_is_binded"), null);
                    } else {
                        // Any status other than 1 or 2 continues to the Bluetooth connect step
                        // only when the server reports the device online; otherwise the user is
                        // warned to turn the collar on.
                        if (bindCheckDTO.isOnlineStatus()) {
                            Collar5BlueConnectActivity.naviToActResult(mContext, bindCheckDTO, "no");
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("bindCollarShouldOpen"), null);
                        }

                    }
                }

            }
        });
    }

    @Override
    public void finish() {
        // Every close, including the close after a successful bind, uses the push_right_out exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide,R.anim.push_right_out);
    }
}
