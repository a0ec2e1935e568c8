/*
 * Shows a feeder's model and firmware version and lets the user unbind it from their account.
 * onCreate reads a DeviceInfo extra, closes the screen if it is missing, binds the views, and
 * starts a server version check. The result reaches mHandler as message 1 and is rendered by
 * dealWithVersion. Unbinding goes through a confirm dialog, sets a BleSharedPre flag keyed by the
 * device code, and calls F01Biz.unBindF01Dev. On success, after a short pause, it removes the
 * device from DataCenterF01, opens the main screen, and posts an event. The back button and the
 * hardware back key both leave through finishAct.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

/** F01解除绑定 */
public class F01DeviceInfoUnbindActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_label_type;
    private TextView tv_label_current_version;
    private TextView tv_type;
    private LinearLayout ll_current_version;
    private TextView tv_current_version;
    private ProgressBar progressbar_get_ver;
    private Button btn_unbind;

    /**
     * The empty default is replaced in onCreate; while it stays empty, unBindDevice does nothing.
     */
    private String mDevcode = "";
    private DeviceInfo mDeviceInfo;
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * This handler runs on the main looper and handles only what == 1; the obj must be a
     * CollorVersionDTO.
     */
    Handler mHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                            dealWithVersion();
                            break;
                    }
                }
            };

    /**
     * Overrides the base class hook so outside code can reach this screen's handler.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_unbind);

        // Both null checks allow the screen to be opened without extras; in that case mDeviceInfo
        // stays null and is handled below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        }
        if (mDeviceInfo == null) {
            // The return stops view binding and the version request when there is no device to
            // show.
            finishAct(); // 异常页面
            return;
        }
        mDevcode = mDeviceInfo.getDeviceCode();
        initView();
        iniUI();
        checkF01Version();
    }

    private void initView() {
        btn_back = getView(R.id.btn_back);
        btn_back.setOnClickListener(backClickListener);
        tv_title = getView(R.id.tv_title);
        tv_label_type = getView(R.id.tv_label_type);
        tv_type = getView(R.id.tv_type);
        ll_current_version = getView(R.id.ll_current_version);
        tv_label_current_version = getView(R.id.tv_label_current_version);
        tv_current_version = getView(R.id.tv_current_version);
        progressbar_get_ver = getView(R.id.progressbar_get_ver);
        btn_unbind = getView(R.id.btn_unbind);
        btn_unbind.setOnClickListener(unbindClickListener);
        // The model alias comes from the stored devmode preference, not from the DeviceInfo passed
        // in.
        tv_type.setText(getDevTypeAlias());
    }

    private void checkF01Version() {
        progressbar_get_ver.setVisibility(View.VISIBLE);
        // The spinner is replaced only by a successful result. On failure the dialog is dismissed
        // and a toast is shown, but the spinner stays.
        tv_current_version.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        F01Biz.checkVersionF01(
                mDevcode,
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String str) {
                        mNoralProgressDialog.dismiss(F01DeviceInfoUnbindActivity.this);
                        HttpToast.ToastDefault(F01DeviceInfoUnbindActivity.this, code, str);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mNoralProgressDialog.dismiss(F01DeviceInfoUnbindActivity.this);
                        // Uses what = 1, the only case the handler reads.
                        AppUtils.sendMessage(1, obj, mHandler);
                    }
                });
    }

    private void dealWithVersion() {
        if (mCollorVersionDTO != null) {
            progressbar_get_ver.setVisibility(View.GONE);
            tv_current_version.setVisibility(View.VISIBLE);
            // The version is shown with a V prefix. Unlike the device info screen, no update
            // status is checked here.
            String showVer = "V" + mCollorVersionDTO.getCurVersion();
            tv_current_version.setText(showVer);
        }
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("unbind"));
        tv_label_type.setText(LangComm.getString("model"));
        tv_label_current_version.setText(LangComm.getString("dev_version"));
        btn_unbind.setText(LangComm.getString("unbind"));
    }

    private String getDevTypeAlias() {
        // Reads the int devmode from the SerInfo preferences, falling back to 12 when it is
        // absent. The strdevmode value is only logged; only the alias is returned.
        int devMode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        String strdevmode = CommonMethod.getDevMode(devMode);
        String strdevalias = CommonMethod.getDevTypeAlias(devMode);
        AppLog.Loge("\u578b\u53f7\uff1a-----strdevmode\uff1a" + strdevmode + "----strdevalias:" + strdevalias);
        return strdevalias;
    }

    View.OnClickListener unbindClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.Loge("开始解除设备");

                    AppDialog.showTwoButton(
                            F01DeviceInfoUnbindActivity.this,
                            LangComm.getString("warn"),
                            LangComm.getString("Whether_to_unbind_"),
                            LangComm.getString("cancel"),
                            LangComm.getString("confirm"),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The flag keyed by the device code is written before any
                                    // request is made, so it remains set even if the device is
                                    // offline or the unbind fails.
                                    BleSharedPre.putBoolean(mContext, mDevcode, true);
                                    unBindDevice();
                                }
                            });
                }
            };


    /**
     * 解除绑定
     */
    private void unBindDevice() {
        // An empty device code does nothing and gives no feedback. Without a network connection an
        // error toast is shown and no request is sent.
        if (!AppUtils.IsNullString(mDevcode)) {
            if (isNetworkConnected(mContext)) {
                mProgressDialog.showProgress(LangComm.getString("loading"));

                F01Biz.unBindF01Dev(mDevcode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String str) {
                        mProgressDialog.dismiss(F01DeviceInfoUnbindActivity.this);
                        HttpToast.ToastDefault(F01DeviceInfoUnbindActivity.this, code, str);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {

                        // The success message is shown first, and the 500 ms delay keeps it
                        // visible before the screen is torn down.
                        mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(F01DeviceInfoUnbindActivity.this);
                                // The local cache entry is removed only if DataCenterF01 has one
                                // for this code; otherwise this step is skipped.
                                F01DetailsBean f01Dev = DataCenterF01.getInforByCode(mDevcode);
                                if(f01Dev != null){
                                    DataCenterF01.removeF01Dev(f01Dev);
                                }
                                Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                                mContext.startActivity(intent);
                                // Listeners for event code 276 receive the unbound device code.
                                // The call that follows runs after the main screen has been
                                // started.
                                EventBus.getDefault().post(new EBFragment(276, mDevcode));
                                ExitAppUtils.getInstance().delAllSaveMainActivity();
                            }
                        }, 500);
                    }
                });
            } else {
                AppToast.showWrong(this, AppUtils.networkError(mContext));
            }
        }
    }


    View.OnClickListener backClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            };

    private void finishAct() {
        // The screen returns result code 0 with an empty intent and uses a slide-right exit
        // animation.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishAct, so it gives the same result and
        // animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回事件
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
