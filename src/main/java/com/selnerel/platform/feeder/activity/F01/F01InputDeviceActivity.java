/*
 * Takes a device code typed by the user, normalises it and asks the server through
 * F01Biz.checkF01Bind whether that device is already bound. The BaseAddDevicesActivity hooks bind
 * the views, limit and upper-case the input, fill in localized texts and attach the click
 * listeners. The next button runs judageInputContent, which passes a non-empty code to
 * getQrStateForSever. The returned BindCheckDTO then either closes the add-device flow or opens
 * AddDevStepTwoActivity with the device's BLE MAC. A broadcast is sent on every resume.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class F01InputDeviceActivity extends BaseAddDevicesActivity {
    private static final int REQUEST_CONNECT_BLE=1111;
    @BindView(R.id.tv_inpute_top)
    TextView tv_inpute_top;
    @BindView(R.id.input_ed)
    EditText input_ed;
    @BindView(R.id.tv_input_guide)
    TextView tv_input_guide;
    @BindView(R.id.input_bt)
    TextView input_bt;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @Override
    protected void initCreate(Bundle bundle) {
        setContentView(R.layout.ac_input_f01_device);
        // ButterKnife.bind must run after setContentView so the @BindView fields can find their
        // views in the inflated layout; every later hook reads these fields.
        ButterKnife.bind(this);
        setCanSwipeFinish(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The field is capped at 20 characters by the AppUtils filter. AllCapTransformationMethod
        // only changes how the text is shown, so judageInputContent upper-cases the raw text again
        // before sending it.
        AppUtils.filterCollarInputEditText(input_ed, 20);
        input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
    }

    @Override
    protected void initLang() {
        input_ed.setHint(LangComm.getString("PleasePutC4Code"));
        tv_inpute_top.setText(LangComm.getString("F01PutHintString"));
        tv_input_guide.setText(LangComm.getString("example_Hint"));
        tvTextTitle.setText(LangComm.getString("addDevice"));
        input_bt.setText(LangComm.getString("next"));
    }

    @Override
    protected void initListen() {
        // Both buttons use the onNoDoubleClick callback of the xbanner listener rather than a
        // plain OnClickListener.
        input_bt.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                judageInputContent();
            }
        });
        btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
    /**
     * Example: " ab 12 c" becomes "AB12C" before the check. An empty or all-space entry shows the
     * CollarputSureCode toast and sends no request.
     */
    private void judageInputContent(){
        // strip all whitespace and upper-case the code
        String qr = input_ed.getText().toString().replaceAll("\\s", "").toUpperCase();
        if (!StringUtils.isEmpty(qr)) {
            getQrStateForSever(qr);
        } else {
            AppToast.showWrong(this, LangComm.getString("CollarputSureCode"));
        }
    }
    private void getQrStateForSever(String castII) {
        // The progress dialog opens before the request, and both callbacks dismiss it before doing
        // anything else.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.checkF01Bind(castII, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int status, String msg) {
                mProgressDialog.dismiss(F01InputDeviceActivity.this);
                // The message key is built from the status code, so status 404 looks up
                // "http_error_404".
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + status), null);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(F01InputDeviceActivity.this);
                BindCheckDTO dto = (BindCheckDTO) o;
                // A null dto only closes the progress dialog and leaves the screen open for
                // another try.
                if(dto!=null){
                    // Status 1 ends the flow: it returns RESULT_OK to the caller, closes this
                    // screen and the screens tracked by DevicesUtils, then posts EBFragment event
                    // 1025 carrying the device code.
                    if(dto.getStatus()==1){
                        setResult(RESULT_OK);
                        finish();
                        DevicesUtils.getInstance().delAllActivity();
                        EventBus.getDefault().post(new EBFragment(1025,dto.getDeviceCode()));

                    }else{
                        // Any other status continues with BLE pairing. The server's MAC goes to
                        // AddDevStepTwoActivity as the "bleMac" extra, under request code 52.
                        AppLog.Loge("获取到设备的mac地址为：" + dto.getMac() + "---设备deviceCode:" + dto.getDeviceCode());
                        Intent intent = new Intent();
                        intent.putExtra("bleMac", dto.getMac());
                        intent.setClass(F01InputDeviceActivity.this, AddDevStepTwoActivity.class);
                        startActivityForResult(intent, 52);
                    }
                }
            }

        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including the return from AddDevStepTwoActivity.
        sendBroadcast(new Intent("android.intent.action.Mybroadcast"));
    }
}
