/*
 * Lets the user type a device code by hand, turns it into a colon-separated MAC, and asks the
 * server whether the device can be bound. judageInputContent strips whitespace, uppercases,
 * rejects empty or odd-length input and builds the MAC. getQrStateForSever shows a progress dialog
 * and calls BleBiz.getQrState with the user token, then branches on the returned status: open the
 * bind-connect flow, jump to the main screen, or show an already-bound toast. ButterKnife binds
 * the annotated views in initCreate.
 */
package com.selnerel.platform.blue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.bean.deviceStatusBean;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/** 手动输入绑定智光  **/
public class BlueInputDeviceActivity extends BaseActivity {
    @BindView(R.id.input_ed)
    EditText input_ed;
    @BindView(R.id.input_bt)
    TextView input_bt;
    @BindView(R.id.tv_input_guide)
    TextView tv_input_guide;
    @BindView(R.id.tv_inpute_top)
    TextView tv_inpute_top;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    private static final int REQUEST_CONNECT_BLE = 1111;

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the "android.intent.action.Mybroadcast" broadcast on every resume, including the
        // first.
        Intent intent_dev=new Intent("android.intent.action.Mybroadcast");
        sendBroadcast(intent_dev);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initCreate(Bundle savedInstanceState) {
            // setContentView must run before ButterKnife.bind so the annotated fields can find
            // their views; swipe-to-finish is turned off for this screen.
            setContentView(R.layout.ac_input_blue_device);
            ButterKnife.bind(this);
            setCanSwipeFinish(false);
    }
    @Override
    protected void initViews() {
        // A transformation method changes only how the text is displayed, which is why
        // judageInputContent uppercases the raw text itself.
        AppUtils.filterBlueInputEditText(input_ed,20);
        input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
    }
    @Override
    protected void initLang() {
        input_ed.setHint(LangComm.getString("PleasePutZHiGuangCode"));
        tv_inpute_top.setText(LangComm.getString("BlueThoothPutHintString"));
        tv_input_guide.setText(LangComm.getString("example_Hint"));
        tvTextTitle.setText(LangComm.getString("addDevice"));
        input_bt.setText(LangComm.getString("next"));
    }
    @Override
    protected void initListen() {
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

    private void judageInputContent() {
        String input_content = input_ed.getText().toString();
        // Whitespace anywhere in the input is removed before uppercasing, so "aa bb cc" becomes
        // "AABBCC".
        input_content = input_content.replaceAll("\\s", "").toUpperCase();
        if (!StringUtils.isEmpty(input_content)) {
            // devmode is read from shared preferences with a default of 12 and passed to the
            // developer logging calls.
            int devmode= SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",12);
            AppLog.LogeDev(mContext,devmode,String.format("输入MAC："+"%s",input_content));
            // Only even lengths split into two-character pairs; odd lengths get the invalid-code
            // toast.
            if (input_content.length() % 2 == 0) {
                // insert ':' between every two characters
                StringBuilder sb = new StringBuilder(input_content);
                // Inserting at each index divisible by 3 while the builder grows puts a colon
                // before every pair. "ABCD" becomes ":ABCD" at i=0, then ":AB:CD" at i=3, and the
                // loop stops when i reaches the new length 6. Deleting the leading colon gives
                // "AB:CD"; twelve characters give "AA:BB:CC:DD:EE:FF".
                for (int i = 0; i < sb.length(); i++) {
                    if (i % 3 == 0) {
                        sb.insert(i, ":");
                    }
                }
                sb.delete(0, 1);
                getQrStateForSever(sb.toString(), true);
            } else {
                AppToast.showWrong(BlueInputDeviceActivity.this,
                        LangComm.getString("ZhiGuangputSureCode"));
            }
        } else {
            AppToast.showWrong(BlueInputDeviceActivity.this,
                    LangComm.getString("ZhiGuangputSureCode"));
        }

    }
    /**
     * The same devmode value is captured for logging in both callbacks, and each callback
     * dismisses the progress dialog before doing anything else.
     */
    private void getQrStateForSever(final String device_mac, final boolean flag) {
        final int devmode= SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",12);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AppLog.Loge("当前设备智光的mac地址：" + device_mac);
        BleBiz.getQrState(device_mac,  flag,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int httpCode, String msg) {
                        mProgressDialog.dismiss(BlueInputDeviceActivity.this);
                        AppLog.LogeDev(mContext,devmode, "判断智光绑定接口失败");
                        HttpToast.ToastDefault(BlueInputDeviceActivity.this, httpCode, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        mProgressDialog.dismiss(BlueInputDeviceActivity.this);
                        deviceStatusBean dto = (deviceStatusBean) response;
                        if (dto != null) {
                            int status = dto.getDeviceStatus();
                            // Status 1 means bindable. The code sets AppContext1.isBind and sends
                            // BleManager's clear-data command when beforeOwner is 0. It then opens
                            // BindBlueConnectActivity with REQUEST_CONNECT_BLE, the MAC, false and
                            // the beforeOwner value.
                            if (status == 1) {
                                AppLog.LogeDev(mContext,devmode, "设备可以绑定");
                                AppContext1.isBind = true;
                                if(dto.getBeforeOwner() == 0){
                                    BleManager.getInstance().sendCleardata(device_mac);

                                }
                                BindBlueConnectActivity.naviToActResult(BlueInputDeviceActivity.this,
                                        REQUEST_CONNECT_BLE,
                                        device_mac,
                                        false,dto.getBeforeOwner());
                            } else if (status == 0) {
                                AppLog.LogeDev(mContext,devmode, "设备在自己名下");
                                // Status 0 means the device is already on this account. If
                                // DeviceFragment2 has no list entry for the MAC, nothing more
                                // happens. Otherwise an EBFragment event with 313 and the MAC is
                                // posted and the main fragment activity is opened.
                                if(DeviceFragment2.getBlueListByDevcode(device_mac) == null){
                                    return;
                                }
                                EventBus.getDefault().post(new EBFragment(313,device_mac));
                                Intent intent = new Intent(BlueInputDeviceActivity.this, LinyuMainFragmentActy.class);
                                startActivity(intent);
                            } else if (status == -1) {
                                AppLog.LogeDev(mContext,devmode, "设备已经被绑定");
                                AppToast.showWrong(BlueInputDeviceActivity.this,
                                        LangComm.getString("device_is_binded") );
                            }
                        }
                    }
                });
    }
}
