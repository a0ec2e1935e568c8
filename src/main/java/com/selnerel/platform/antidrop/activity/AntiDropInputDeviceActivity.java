/*
 * Takes a device code typed by the user, normalises it and asks the server whether that device can
 * be bound to the current user. Views are bound with ButterKnife once the layout is set, and the
 * header image is chosen from a device mode stored in shared preferences. Tapping next strips
 * whitespace and uppercases the text, then AntiDropBiz.bindCheck runs while a progress dialog is
 * shown. The status in the reply decides the next step: finish the add-device flow, warn that the
 * device is taken, or open the Bluetooth connect screen.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class AntiDropInputDeviceActivity extends BaseAddDevicesActivity {
    private static final int REQUEST_CONNECT_BLE = 1111;//连接蓝牙
    @BindView(R.id.tv_inpute_top) TextView tv_inpute_top;
    @BindView(R.id.input_ed) EditText input_ed;
    @BindView(R.id.tv_input_guide) TextView tv_input_guide;
    @BindView(R.id.input_bt) TextView input_bt;
    @BindView(R.id.tvTextTitle) TextView tvTextTitle;
    @BindView(R.id.btnTitleBack) ImageButton btnTitleBack;
    @BindView(R.id.ivBleIcon) ImageView ivBleIcon;

    @Override
    protected void initCreate(Bundle bundle) {
        // ButterKnife.bind must follow setContentView, because it looks the views up in the
        // content view; before it runs, every @BindView field is null.
        setContentView(R.layout.ac_input_antidrop_device);
        ButterKnife.bind(this);
        this.setCanSwipeFinish(false);
    }

    @Override
    protected void initViews() {
        ivBleIcon=findViewById(R.id.ivBleIcon);
        // Mode 22 is the default, so a missing preference shows the first image; a stored value
        // other than 22, 26, 27 or 28 leaves whatever image the layout sets.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        if(mode==22){
            ivBleIcon.setImageResource(R.drawable.antidrop_qr_input);
        }else if(mode==26){
            ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr_input);
        }else if(mode==27){
            ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr_input);
        }else if(mode==28){
            ivBleIcon.setImageResource(R.drawable.antidrop__easy_qr_input);
        }
        AppUtils.filterCollarInputEditText(input_ed,20);
        input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLang() {
        input_ed.setHint(LangComm.getString("PleasePutC4Code"));
        tv_inpute_top.setText(LangComm.getString("Collar5PutHintString"));
        tv_input_guide.setText(LangComm.getString("example_Hint"));
        tvTextTitle.setText(LangComm.getString("addDevice"));
        input_bt.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {

        input_bt.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A data point is recorded on every accepted tap, before the input is checked.
                AppDataPointUtils.saveOnePoint(1,"next");
                judageInputContent();
            }
        });

       btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"goBack");
                finish();
            }
        });
    }

    private void judageInputContent() {
        // All whitespace is removed and the text is uppercased, so " ab 12 " becomes "AB12"; this
        // normalised text is what gets sent, whatever the field displays.
        String input_key = input_ed.getText().toString().replaceAll("\\s","").toUpperCase();
        // Input made only of spaces becomes empty here, so it shows the toast and sends no
        // request.
        if (!StringUtils.isEmpty(input_key)) {
            getQrStateForSever(input_key);
        } else {
            AppToast.showWrong(this, LangComm.getString("CollarputSureCode"));
        }
    }

    //上传服务器判断状态和连接蓝牙
    private void getQrStateForSever(String deviceCode) {
        // The progress dialog is shown before the request, and both callbacks dismiss it first.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AntiDropBiz.bindCheck(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                mProgressDialog.dismiss(AntiDropInputDeviceActivity.this);
                // The message key is built from the error code, for example code 500 looks up
                // "http_error_500".
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
                return false;
            }
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(AntiDropInputDeviceActivity.this);
                BindAntiDropCheckDTO resultObj = (BindAntiDropCheckDTO) result;
                // A null result only dismisses the progress dialog; no dialog or navigation
                // follows.
                if (resultObj != null) {
                    if (resultObj.getStatus() == 1) {//直接绑定
                        AntiDropInputDeviceActivity.this.finish();
                        // Reports success to the caller, clears the other add-device screens and
                        // posts event 1025 carrying the bound device code.
                        setResult(RESULT_OK);
                        DevicesUtils.getInstance().delAllActivity();//删除其他全部页面
                        EventBus.getDefault().post(new EBFragment(1025, resultObj.getDeviceCode()));//同步设备数据
                    } else if (resultObj.getStatus() == 2) {//已经有主人了，不允许绑定
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    } else {//不存在，去连接蓝牙绑定
                        // The server's check object is handed on to the connect screen, with "no"
                        // as the third argument.
                        AntiDropBlueConnectActivity.naviToActResult(mContext, resultObj, "no");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // This broadcast goes out on every resume, including the first display and each return
        // from the connect screen.
        super.onResume();
        Intent intent=new Intent("android.intent.action.Mybroadcast");
        sendBroadcast(intent);
    }
}
