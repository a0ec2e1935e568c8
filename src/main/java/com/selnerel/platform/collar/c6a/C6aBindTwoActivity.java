/*
 * Runs the QR-scan step of adding a collar. It takes the BindCheckDTO passed in by naviToAct and
 * lets the user open a camera scanner once the camera permission is granted. The scanned text goes
 * to CollarBiz.bindCheck. The scan result comes back through onActivityResult, and an EventBus
 * event of type 2405 can reopen the scanner. If the server does not report the device as bound, a
 * device-mode value and the scanned text are saved to shared preferences, and C6aConnectActivity
 * starts with the returned DTO. The hint link opens C6aBlesosActivity instead.
 */
package com.selnerel.platform.collar.c6a;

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
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class C6aBindTwoActivity  extends BaseAddDevicesActivity {
    private TextView tv_step_title, tvToopInfo,tv_ap_hint;
    private Button btnNext;
    /**
     * Request code checked in onActivityResult; a RESULT_OK under this code passes RESULT_OK back
     * to this screen's own caller and closes the screen.
     */
    private static final int REQUEST_BIND_PAIR = 1230;
    /**
     * Request code that toCamera uses, so onActivityResult can pick out the scanner's result.
     */
    public static final int REQUEST_CAMER = 0x4;
    public final static int TYPE_REQUEST_PERMISSION = 0x3;
    /**
     * Counts granted answers within one permission request; onNextClick resets it to 0 on each
     * click so answers from earlier clicks don't add up.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private ImageView ivBleIcon;
    BindCheckDTO bindCheck;

    /**
     * Stores the DTO under the "put_ser_test" key, the same key initCreate reads it back from.
     */
    public static void naviToAct(Activity act, BindCheckDTO ss) {
        Intent it = new Intent(act, C6aBindTwoActivity.class);
        it.putExtra("put_ser_test", ss);
        act.startActivity(it);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c6abingtwo_activity);
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        EventBus.getDefault().register(this);
        bindCheck = (BindCheckDTO) getIntent().getSerializableExtra("put_ser_test");
        // Needs the extra to be present with configData set, because this log line dereferences
        // both.
        LgqLogPlus.d("对象=== " + bindCheck.configData.urgencyFootstep);
    }

    @Override
    protected void initViews() {
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tv_ap_hint = (TextView) findViewById(R.id.tv_ap_hint);
        ivBleIcon = (ImageView) findViewById(R.id.ivBleIcon);
        LgqLogPlus.e("C6A绑定111.。。。。。。。。。。。2222");
        /*****添加F11兼容逻辑*******/
        int devMod = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 29);
        if (devMod == 29){
            ivBleIcon.setImageResource(R.drawable.feeder_f11_back);
        }
        /*****添加夜间模式兼容逻辑*******/
        if (AppUtils.getDarkModeStatus(this)){
            LgqLogPlus.e("F11绑定111.。。。。。。。。。夜间。。1111===");
            findViewById(R.id.bo1bzcl).setBackgroundResource(R.drawable.buzhoubg_night);
        }
    }

    @Override
    protected void initLang() {
        findViewById(R.id.lineview11).setVisibility(View.GONE);//屏蔽1 2
        tvTextTitle.setText(LangComm.getString("scan_title"));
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
                // Both click handlers act only when BleManager reports Bluetooth support;
                // otherwise a click does nothing here.
                if (BleManager.getInstance().isBluethooSupport(C6aBindTwoActivity.this)){
                    int devMod2 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devMod2, "3.点击扫一扫");
                    onNextClick();
                }
            }
        });
        tv_ap_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (BleManager.getInstance().isBluethooSupport(C6aBindTwoActivity.this)){
                    Intent it = new Intent(mContext, C6aBlesosActivity.class);
                    startActivity(it);
                }
            }
        });

    }


    /*******************
     * 扫描设备二维码
     *******************************/
    private void onNextClick() {
        String[] permisstions = new String[]{
                Manifest.permission.CAMERA
        };
        grantedCount = 0;
        // 如果必须要求用户同意所有权限才进行下一步方法
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name; with only the camera permission
        // here, the first granted answer brings grantedCount to the array length of 1 and opens
        // the scanner.
        rxPermissions.requestEach(permisstions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == permisstions.length) {
                                toCamera();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 被拒绝，没有选中“不再询问”
                            ShowPermissionDialog(LangComm.getString("need_permissions"));

                        } else {
                            // 被拒绝，点击"不在询问"
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });

    }

    private void toCamera() {
        Intent it = new Intent(this, HmsCaptureActivity.class);
        // The scanner's text comes back in onActivityResult under the "extra_string" extra.
        it.putExtra("scan_mode", 0);
        startActivityForResult(it, REQUEST_CAMER);

    }


    private void ShowPermissionDialog(String msg) {
        // One dialog is created lazily and reused; it is shown only if its inner dialog exists and
        // is not already on screen, so repeated denials don't stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // An empty result is only logged; a non-empty one goes to the server check.
                String res = bundle.getString("extra_string");
                if (!AppUtils.IsNullString(res)) {
                    getQrState3(res);
                } else {
                    AppLog.Loge("扫描结果为空");
                }
            }

        } else if (requestCode == REQUEST_BIND_PAIR && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();

        }
    }


    private void getQrState3(String res) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The check uses the scan text after AppUtils.dealWithQrStr, but the raw scan text is what
        // gets saved under "c6aMac" on success.
        CollarBiz.bindCheck(AppUtils.dealWithQrStr(res), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(C6aBindTwoActivity.this);
                // Both callbacks dismiss the progress dialog first. The error text is looked up by
                // code, so code 500 shows the "http_error_500" string.
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(C6aBindTwoActivity.this);
                BindCheckDTO dto = (BindCheckDTO) o;
                LgqLogPlus.e("c6扫描请求返回==== "  + MyByteUtil.parseObjToJsonStr(dto)+"....."+(dto == null ? null : dto.getDevModel()) +"....."+(dto != null && dto.getDevModel() != null && dto.getDevModel().contains("C5")) );
                // A null DTO only dismisses the progress dialog. Statuses 1 and 2 both show the
                // already-bound warning, and any other status moves on to the connect step.
                if (dto != null) {
                    if (dto.getStatus() == 1) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else if (dto.getStatus() == 2) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {
                        // Device mode 30 is saved before moving on, so later reads of "devmode"
                        // get this value instead of their default.
                        SharedPreferUtil.setIntVal(mContext, "devmode", "SerInfo", 30);
                        SharedPreUtil.putString("c6aMac",res);
                       C6aConnectActivity.naviToActResult(mContext, dto, "ok");
                    }
                }
            }
        });
    }


    @Override
    public void finish() {
        // Every finish, including the one after a REQUEST_BIND_PAIR result, plays this exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            /*** 扫描后回调*/
            case 2405:
                // Reopens the scanner directly, without a new permission request.
                LgqLogPlus.d("回来了");
                toCamera();
                break;
        }
    }
}
