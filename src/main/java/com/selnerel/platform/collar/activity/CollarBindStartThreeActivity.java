/*
 * Runs the scan step of collar binding. The button asks for camera and coarse location permission,
 * opens a code-scanning activity, and sends the scanned text to a server bind check. The check
 * result picks the next step: finish back to the pet list, show a warning dialog, or open
 * C6ConnectActivity. A bottom text link opens CollarInputDeviceActivity to enter the code by hand
 * instead. initLang and initListen use the view fields that initViews fills, so they depend on
 * initViews having run first.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.scan.HmsCaptureActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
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

public class CollarBindStartThreeActivity extends BaseAddDevicesActivity {

    private Button btnNext;
    private TextView tv_bottom;
    //扫码权限
    public static final int REQUEST_CAMER = 4;
    public static final int TYPE_REQUEST_PERMISSION = 3;

    /**
     * Request code matched in onActivityResult; a RESULT_OK for it makes this screen finish with
     * RESULT_OK as well.
     */
    private static final int REQUEST_BIND_C3 = 1230;
    /**
     * Counts the permissions granted in the current request round; onNextClick resets it before
     * each round.
     */
    private int grantedCount = 0;
    /**
     * Created on first use by ShowPermissionDialog and reused after that.
     */
    private PermissionDialog mPermissionDialog = null;
    private TextView tv_step_title,tvToopInfo;




    /**
     * Plain startActivity, so the caller gets no result back from this screen.
     */
    public static void naviToAct(Activity context) {
        Intent intent = new Intent(context, CollarBindStartThreeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle mySavedInstanceState) {
        setContentView(R.layout.collar_bind_start_three);
    }

    @Override
    protected void initViews() {

        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tv_bottom = findViewById(R.id.tv_bottom);
        LgqLogPlus.e("C6开始绑定1111   =44444=== ");
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("scan_title"));
        tvToopInfo.setText(LangComm.getString("scan_F01_tips"));
        btnNext.setText(LangComm.getString("scan_title"));
        tv_bottom.setText(LangComm.getString("UseDeviceImeiConnect"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onNextClick();
            }
        });

        tv_bottom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //代码埋点
                AppDataPointUtils.saveOnePoint(1, "switch");
                // Opened without a request code, so anything that screen returns does not come
                // back through onActivityResult here.
                Intent intent = new Intent(mContext, CollarInputDeviceActivity.class);
                startActivity(intent);
            }
        });
    }


    private void onNextClick() {

        // Both permissions must be granted before the scanner opens; requestEach emits one
        // Permission per name in this array.
        String[] strPer = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Reset so grants from an earlier tap do not carry over: without it, one grant left from a
        // previous round plus one new grant would reach 2 and open the camera with a permission
        // still missing.
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount++;
                    // Example: camera granted makes the count 1, location granted makes it 2,
                    // which equals strPer.length, so toCamera runs once; if either is denied, a
                    // dialog shows instead and the scanner does not open.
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





    private void toCamera() {
        //代码埋点
        AppDataPointUtils.saveOnePoint(1, "scan");
        //打开扫描界面扫描条形码或二维码
        Intent openCameraIntent = new Intent(this, HmsCaptureActivity.class);
        openCameraIntent.putExtra("scan_mode", 0);
        // The scanned text returns in onActivityResult under REQUEST_CAMER.
        startActivityForResult(openCameraIntent, REQUEST_CAMER);
    }


    //权限提示框
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Shows only when the inner dialog exists and is not already visible, so two denials in
        // one round give one dialog, not two stacked ones.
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
                // The scanner returns its text under the "extra_string" key.
                String strCode = bundle.getString("extra_string");
                // An empty scan is only logged; no request is sent.
                if(!AppUtils.IsNullString(strCode)) {
                    getQrState(strCode);
                }else{
                    AppLog.Loge("扫描结果为空");
                }
            }
        }
        else if (requestCode == REQUEST_BIND_C3 && resultCode == Activity.RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 校验二维码是否可以绑定
     *
     * @param qrStr 二维码
     */
    private void getQrState(String qrStr) {
        // The raw scan text is passed through AppUtils.dealWithQrStr before it goes to the bind
        // check.
        String code = AppUtils.dealWithQrStr(qrStr);
        // Progress stays up during the request; both callbacks dismiss it first.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(code, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarBindStartThreeActivity.this);
                BindCheckDTO data = (BindCheckDTO) result;
                LgqLogPlus.e("C6扫码返回==请求=== "+ MyByteUtil.parseObjToJsonStr(data));

                // Cases are tested in this order: status 1, status 2, destroyed card, then online
                // state, so a destroyed card is only seen when status is neither 1 nor 2.
                if (data != null) {
                    if (data.getStatus() == 1) {//跳转到首页宠物列表
                        setResult(RESULT_OK);
                        finish();

                        // Closes the device-adding screens tracked by DevicesUtils and posts an
                        // EBFragment event with 1025 and the device code.
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025, data.getDeviceCode()));
                    } else if (data.getStatus() == 2) {//设备已绑定
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);

                    }
                    else if (data.isDestroyCard()) {
                        // The reason dialog appears only when the server sent a non-empty reason;
                        // otherwise it is just logged.
                        if (!AppUtils.IsNullString(data.getDestoryCardReason())){
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), data.getDestoryCardReason(), null);
                        }else{
                            AppLog.Loge("销卡原因为空，无法弹出框提示");
                        }
                    }
                    else {
                        // Every online branch first uploads the bind location, then calls
                        // initDevStatus and opens C6ConnectActivity; only the expired-package case
                        // passes "ok", the others pass "no".
                        if (data.isOnlineStatus()) {//在线
                            //刚开始插入经纬度
                            AppUtils.upLoadDevBindLocation(mContext);
                            if (data.isHasPackage()) {
                                AppLog.Loge("设备在线，并且有套餐，直接绑定");
                                if (data.isInvalid()) {
                                    AppLog.Loge("该设备有套餐，但是过期了");
                                    AppUtils.initDevStatus(mContext, data.getDeviceCode());
                                    C6ConnectActivity.naviToActResult(mContext, data, "ok");
                                } else {
                                    AppLog.Loge("该设备有套餐，没过期了，直接绑定：" + data.getDeviceCode());
                                    AppUtils.initDevStatus(mContext, data.getDeviceCode());
                                    C6ConnectActivity.naviToActResult(mContext, data, "no");

                                }
                            } else { //设备无套餐
                                AppLog.Loge("设备在线，并且无套餐，强制购买套餐");
                                AppUtils.initDevStatus(mContext, data.getDeviceCode());
                                C6ConnectActivity.naviToActResult(mContext, data, "no");
                            }
                        } else {//不在线
                            // An offline collar gets only a warning asking that it be switched on;
                            // nothing else happens.
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);

                        }
                    }
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarBindStartThreeActivity.this);
                // The message key is built from the error code, e.g. code 500 looks up
                // "http_error_500".
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }
        });
    }

    //无套餐或者套餐过期，跳转到购买套餐界面
    private void goToBuyServer(String userToken, BindCheckDTO data) {
        // Opens the package purchase list for this device code, passing the given token and null
        // as the last argument.
        String deviceCode = data.getDeviceCode();
        AppLog.Loge("该设备购买过套餐，前往购买：" + deviceCode);
        /** 前往该设备的套餐购买页面 */
        CollarPaymentServerListBuyCollarActivity.naviToAct(mContext, userToken, deviceCode, null);
    }

    /**
     * Binds the device under the localized default collar name with an empty second argument;
     * packageStatus true sends the user to the package service page after the bind, false goes
     * straight to the device.
     */
    private void bindC3(BindCheckDTO data, boolean packageStatus) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Copied here so the delayed Runnable can still use it after the callback returns.
        String deviceCode = data.getDeviceCode();
        CollarBiz.bind(data.getDeviceCode(), "", LangComm.getString("device_name_collar"), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarBindStartThreeActivity.this);
                AppLog.Loge("绑定宠物成功");
                //成功执行的逻辑

                CollarBindDTO collarBindDto = (CollarBindDTO) data;
                mProgressDialog.showRightProgress(LangComm.getString("pet_bind_success"));
                // The 500 ms delay on the main looper keeps the success indicator visible before
                // the screen closes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("绑定成功");
                        mProgressDialog.dismiss(CollarBindStartThreeActivity.this);
                        //直接去宠物首页
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // Runs after the overridden finish, so this animation pair replaces the
                        // one that finish sets.
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                        DevicesUtils.getInstance().delAllActivity();
                        // When the package is fine, the event carries the device code; otherwise
                        // it carries null and the package service page opens for deviceCode.
                        if (!packageStatus) {
                            EventBus.getDefault().post(new EBFragment(1025, deviceCode));

                        } else {
                            AppLog.Loge("套餐过期");
                            EventBus.getDefault().post(new EBFragment(1025, null));
                            AppUtils.getOpenPackageServiceActivity(mContext, deviceCode);
                        }
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarBindStartThreeActivity.this);
                // Failure shows a toast built from the server code and message, and the screen
                // stays open.
                HttpToast.ToastDefault(CollarBindStartThreeActivity.this, code, msg);
                return false;
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the ones triggered from network callbacks, so closing
        // always slides out to the right.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }
}
