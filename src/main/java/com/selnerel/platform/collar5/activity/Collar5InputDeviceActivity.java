/*
 * Lets the user type a collar's device code, checks it with the server, and routes on the returned
 * bind status. The next button normalises the text and, if anything is left, shows a progress
 * dialog and calls CollarBiz.bindCheck. Both callbacks dismiss that dialog before acting. Status 1
 * closes this screen and posts event 1025 with the device code, which Collar5NoticeChargeActivity
 * listens for to close itself. Status 2 warns that the device is already bound. Any other status
 * opens the Bluetooth connect screen when the device is reported online, or shows a warning dialog
 * when it is not.
 */
package com.selnerel.platform.collar5.activity;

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
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class Collar5InputDeviceActivity extends BaseAddDevicesActivity {
    private final static int REQUEST_CONNECT_BLE = 1111;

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
    @BindView(R.id.ivBleIcon)
    ImageView ivBleIcon;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_input_collar5_device);
        ButterKnife.bind(this);
        setCanSwipeFinish(false);
        LgqLogPlus.e("C5和m输入");
    }

    @Override
    protected void initViews() {
        AppUtils.filterCollarInputEditText(input_ed,20);
        input_ed.setTransformationMethod(new AllCapTransformationMethod(true));

        //设备模式 23 Mini
        int strDeviceMode=SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",20);
        if(strDeviceMode==23)
        {
            ivBleIcon.setImageResource(R.drawable.collar5_qr_input_mini);
        }else
        {
            ivBleIcon.setImageResource(R.drawable.collar5_qr_input);
        }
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
                // The analytics point is recorded before validation, so an empty submission is
                // still counted as a next tap.
                AppDataPointUtils.saveOnePoint(1, "next");
                judageInputContent();
            }
        });
        btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goBack");
                finish();
            }
        });
    }

    private void judageInputContent(){
        String inputText=input_ed.getText().toString();
        // All whitespace, including inner spaces, is removed and letters are upper-cased, so " ab
        // 12 " becomes "AB12". Input made only of spaces ends up empty and gets the warning toast
        // instead of a server request.
        inputText=inputText.replaceAll("\\s", "").toUpperCase();
        if(!StringUtils.isEmpty(inputText)){
            getQrStateForSever(inputText);
        }else{
            AppToast.showWrong(this,LangComm.getString("CollarputSureCode"));
        }
    }

    private void getQrStateForSever(String qrStr){
        // The progress dialog opened here is dismissed as the first step of both callbacks, so any
        // new callback path has to dismiss it too.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.bindCheck(qrStr, AppUtils.getUserToken(mContext),new MyNetBack(){
            @Override
            public boolean onFail(int errorCode, String errorMessage) {
                mProgressDialog.dismiss(Collar5InputDeviceActivity.this);
                // The message key is built from the error code; for example, code 404 looks up
                // "http_error_404" in the language table.
                AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("http_error_"+errorCode), null);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(Collar5InputDeviceActivity.this);
                // A null result is ignored after the dialog closes, which leaves the user on this
                // screen with no message.
                BindCheckDTO obj=(BindCheckDTO)object;
                if(obj!=null)
                {
                    if(obj.getStatus()==1)
                    {
                        Collar5InputDeviceActivity.this.finish();
                        Collar5InputDeviceActivity.this.setResult(RESULT_OK);
                        DevicesUtils.getInstance().delAllActivity();
                        // Event 1025 carries the checked device code. Collar5NoticeChargeActivity
                        // finishes itself when it receives this event type.
                        EventBus.getDefault().post(new EBFragment(1025, obj.getDeviceCode()));
                    }else if(obj.getStatus()==2)
                    {
                        AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
                    }else
                    {
                        // Any status other than 1 or 2 lands here. The server's online flag
                        // chooses between two outcomes: the Bluetooth connect screen, opened with
                        // the flag "no" (the charge notice screen passes "ok" on the same call),
                        // or a dialog asking the user to switch the collar on.
                        if (obj.isOnlineStatus()) {
                            //设备在线 去蓝牙连接
                            Collar5BlueConnectActivity.naviToActResult(mContext,obj,"no");
                        }else
                        {
                            //这里需要弹框提示 二维码不正确 或者码没开机
                            AppDialog.showOneButton(mContext,LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, not only on first display, so the custom-action
        // broadcast below is sent each time.
        super.onResume();
        //发送广播方法
        Intent intent = new Intent("android.intent.action.Mybroadcast");
        //发送广播
        sendBroadcast(intent);
    }

}
