/*
 * First step of adding the device: it shows a picture, step block and hint chosen by the stored
 * devmode, then the button checks Bluetooth support, asks for camera permission through
 * RxPermissions and opens HmsCaptureActivity. The scanned string comes back in onActivityResult
 * and goes to getQrState. getQrState sends it to AntiDropBiz.bindCheck and branches on the reply's
 * status. The bottom link opens AntiDropBindSearchBleActivity as a Bluetooth alternative to the
 * code scan. finish is overridden so every exit uses the same slide-out animation.
 */
package com.selnerel.platform.antidrop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.selfview.web.EBFragment;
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

public class AntiDropBindTwoActivity extends BaseAddDevicesActivity {
    /**
     * A RESULT_OK reply under this request code also closes this screen with RESULT_OK.
     */
    private static final int REQUEST_BIND_PAIR = 1230;

    /**
     * Filled in initCreate from the "detailUrl" extra that naviToAct puts on the intent.
     */
    String detailUrl = "";


    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_step_title;
    private TextView tv_bottom;
    private View view_step_3, view_step_4;

    private ImageView ivBleIcon;

    public static void naviToAct(Activity act, String detailUrl) {
        Intent intent = new Intent(act, AntiDropBindTwoActivity.class);
        intent.putExtra("detailUrl", detailUrl);
        act.startActivity(intent);
    }

    @Override
    protected void initData() {

        
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The extra is read before setContentView; it is null when the screen is started without
        // it, such as from a plain Intent.
        detailUrl = getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("添加BO1开始了。。。33。== "+detailUrl);
        setContentView(R.layout.antidrop_bind_start);

    }

    @Override
    protected void initViews() {
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_bottom.setText(LangComm.getString("noScanAndSearchBle"));
        view_step_3 = findViewById(R.id.view_step_3);
        view_step_4 = findViewById(R.id.view_step_4);
        ivBleIcon = (ImageView) findViewById(R.id.ivBleIcon);
        // devmode defaults to 22 when absent and picks the image, the visible step block and the
        // tip key. Modes 22 and 28 share the "scan_F01_tips" text, and 26 and 27 share the collar
        // image with different tips. Any other value leaves the layout defaults.
        int mDevMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);

        if (mDevMode == 22) {
            ivBleIcon.setImageResource(R.drawable.antidrop_qr);
            view_step_3.setVisibility(View.GONE);
            view_step_4.setVisibility(View.VISIBLE);
            tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        }else if(mDevMode == 26){
            ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr);
            view_step_3.setVisibility(View.GONE);
            view_step_4.setVisibility(View.VISIBLE);
            tvToopInfo.setText(LangComm.getString("scan_b02_tips"));
        }else if(mDevMode == 27){
            ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr);
            view_step_3.setVisibility(View.GONE);
            view_step_4.setVisibility(View.VISIBLE);
            tvToopInfo.setText(LangComm.getString("scan_b03_tips"));
        }else if(mDevMode == 28){
            ivBleIcon.setImageResource(R.drawable.antidrop_easy_qr);
            view_step_3.setVisibility(View.VISIBLE);
            view_step_4.setVisibility(View.GONE);
            tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        }




    }

    @Override
    protected void initLang() {
       tvTextTitle.setText(LangComm.getString("addDevice"));
       tv_step_title.setText(LangComm.getString("scan_title"));
       btnNext.setText(LangComm.getString("scan_title"));

    }

    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {






            @Override
            public void onNoDoubleClick(View view) {
                // Scanning proceeds only when BleManager reports Bluetooth support. The devmode
                // read here, default 12, only feeds the log entry.
                if (BleManager.getInstance().isBluethooSupport(AntiDropBindTwoActivity.this)) {
                    int mDevMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext,mDevMode,"2.点击扫一扫");
                    onNextClick();

                }
            }
        });
        tv_bottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the Bluetooth search screen with a plain startActivity, not for a result.
                startActivity(new Intent(mContext, AntiDropBindSearchBleActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    public static final int REQUEST_CAMER = 4;
    /**
     * Number of permissions granted in the current request; onNextClick resets it on every click
     * so grants from earlier attempts are not counted twice.
     */
    private int grantedCount = 0;
    public static final int TYPE_REQUEST_PERMISSION = 3;

    private void onNextClick() {
        String[] strPer = new String[]{Manifest.permission.CAMERA};

        // 监听 权限请求
        grantedCount = 0;
        RxPermissions permissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name. With only CAMERA requested, one
        // grant makes grantedCount 1, equal to strPer.length, and opens the scanner. A denial that
        // can still be asked again shows "need_permissions", while a permanent denial shows the
        // two settings strings joined together.
        permissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    ++grantedCount;
                    if (grantedCount == strPer.length) {
                        // 全部授权则可以可以去后面的操作
                        toCamera();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 拒绝，但未选择不再提醒 的回调
                    String content = LangComm.getString("need_permissions");
                    ShowPermissionDialog(content);

                } else {
                    // 拒绝并选择不再提醒，提示用户去设置中开启
                    String messge = LangComm.getString("android_check_permissions") + LangComm.getString("pucture_persition");
                    ShowPermissionDialog(messge);
                }
            }
        });
    }

    /**
     * 跳转到扫描
     */
    private void toCamera() {
        Intent intent = new Intent(this, HmsCaptureActivity.class);
        // The scanner is opened in scan_mode 0, and its result string is read back from the
        // "extra_string" extra under REQUEST_CAMER.
        intent.putExtra("scan_mode", 0);
        startActivityForResult(intent, REQUEST_CAMER);
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * The dialog is built once and reused. It is shown only when its inner mDialog exists and is
     * not already showing, so repeated denials do not stack dialogs; a null mDialog shows nothing.
     */
    private void ShowPermissionDialog(String messge) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), messge, LangComm.getString("confirm"), null);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
            // A null result intent is ignored, and an empty scan string is only logged, so nothing
            // is sent to the server.
            if (data == null) {
                return;
            }
            String qrStr = data.getExtras().getString("extra_string");
            if (!AppUtils.IsNullString(qrStr)) {
                getQrState(qrStr);
            } else {
                AppLog.Loge("扫描结果为空");
            }
        }else if(requestCode==REQUEST_BIND_PAIR&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getQrState(String deviceCode) {
        // Same check as the Bluetooth search screen. The progress dialog stays up until a callback
        // dismisses it, and failure code 404 looks up the "http_error_404" message.
        String qrStr = AppUtils.dealWithQrStr(deviceCode);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(qrStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AntiDropBindTwoActivity.this);
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(AntiDropBindTwoActivity.this);
                BindAntiDropCheckDTO bindAntiDropCheckDTO = (BindAntiDropCheckDTO) o;
                // The reply is logged as JSON before the null check.
                LgqLogPlus.e("扫描请求返回===BO1== "+ MyByteUtil.parseObjToJsonStr(bindAntiDropCheckDTO));
                if (bindAntiDropCheckDTO != null) {
                    // Status 1 shows a "device_is_binded" toast, returns RESULT_OK, closes this
                    // and the tracked activities, then posts event 1025 with the device code.
                    // Status 2 shows a warning and stays. Any other status opens the Bluetooth
                    // connect screen with "no". A null DTO only dismisses the progress dialog.
                    if (bindAntiDropCheckDTO.getStatus() == 1) {
                        Toast.makeText(getApplicationContext(), LangComm.getString("device_is_binded"), Toast.LENGTH_LONG).show();

                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, bindAntiDropCheckDTO.getDeviceCode()));
                    } else if (bindAntiDropCheckDTO.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {
                        AntiDropBlueConnectActivity.naviToActResult(mContext,bindAntiDropCheckDTO,"no");
                    }

                }
            }
        });
    }

    @Override
    public void finish() {
        // Every finish call, including those in onActivityResult and getQrState, applies the
        // slide-out transition right after closing.
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

}
