/*
 * Shows the model and firmware version of a bound Bluetooth device and lets the user unbind it.
 * naviToAct passes the MAC and device code. initCreate registers the screen on EventBus and
 * onDestroy unregisters it; while registered, event 309 refreshes the version. The unbind button
 * asks for confirmation and then calls net_unbind, which sends the server request. On success it
 * turns off the device light and its alert, posts event 308, and clears every cached entry keyed
 * by the MAC or the device code. After one second it removes the device from BleManager and closes
 * the screen.
 */
package com.selnerel.platform.blue.activity;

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
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppUtils;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleUnbindActivity extends BaseBleActivity {

    private Button btnUnbind;

    private TextView tvModelTag, tvDevModel, tvDevVerTag, tvDevVer;


    private String mBleMac, device_code;

    /**
     * Unregistering here pairs with the register call in initCreate; without it the bus would keep
     * delivering events to, and holding, a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound to the main looper so the delayed close in net_unbind touches the dialog and the
     * activity on the UI thread.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());


    public static void naviToAct(Activity activity1, String bleMac, String device_code) {
        Intent intent = new Intent(activity1, BleUnbindActivity.class);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("device_code", device_code);

        activity1.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_unbind);

        mBleMac = getIntent().getStringExtra("bleMac");

        device_code = getIntent().getStringExtra("device_code");

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        tvDevVer = (TextView) findViewById(R.id.tvDevVer);
        btnUnbind = (Button) findViewById(R.id.btnUnbind);
    }

    @Override
    protected void initLang() {

        tvTextTitle.setText(LangComm.getString("unbind"));
        tvModelTag.setText(LangComm.getString("model"));//型号
        tvDevVerTag.setText(LangComm.getString("firmware_version"));

        btnUnbind.setText(LangComm.getString("unbind"));

    }

    @Override
    protected void initListen() {
        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's confirm button triggers the network unbind; dismissing it
                // leaves everything as is.
                AppDialog.showTwoButton(BleUnbindActivity.this, LangComm.getString("is_unbind")//"是否确认解绑设备？"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                net_unbind();
                            }
                        });
            }
        });


    }

    @Override
    protected void initData() {
        setVersion();
        // The model label comes from the cached device list; only the type "BLUETOOTH" sets text,
        // and any other type keeps the layout's default.
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);

        if (dataBean != null && dataBean.getDevice() != null) {
            String type = dataBean.getDevice().getType();
            if (!StringUtils.isEmpty(type)) {
                if (type.equals("BLUETOOTH")) {
                    tvDevModel.setText(LangComm.getString("bluetoothDevice"));//蓝牙设备
                }
            }
        }
    }

    /**
     * Reads the version from BleManager's per-MAC data. A positive value is shown as, for example,
     * "V 3"; missing data or a version of 0 clears the label.
     */
    private void setVersion() {
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
        if (bleData != null && bleData.getVersion() > 0) {
            tvDevVer.setText("V " + bleData.getVersion());
        } else {
            tvDevVer.setText("");
        }

    }


    /**
     * Returns without feedback if the MAC is not in the cached device list. The request uses the
     * device code from that cached entry, not the device_code extra.
     */
    private void net_unbind() {
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (null == dataBean || dataBean.getDevice() == null) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));//解绑中
        DevBiz.SendReqUnBindDev(dataBean.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errno, String errstr) {
                mProgressDialog.dismiss(BleUnbindActivity.this);

                HttpToast.ToastDefault(BleUnbindActivity.this, errno, errstr);
                return false;
            }

            @Override
            public void onSuccess(Object jsonObject) {
                // The light and alert are switched off while the MAC is still known to BleManager;
                // the device itself is removed only later, in the delayed task.
                BleManager.getInstance().sendCloseLight(mBleMac);

                BleAlertBiz.setAlert(BleUnbindActivity.this, mBleMac, false);
                EventBus.getDefault().post(new EBFragment(308, mBleMac));

                // Each removal below drops one stored key built from the MAC (with or without a
                // prefix or suffix), so stale state does not appear if the same device is bound
                // again.
                ACache aCache = ACache.get(AppContext1.getContext());
                aCache.remove(Constant.BLE_PET + mBleMac);
                AppContext1.getInstance().sp.remove(mBleMac);
                AppContext1.getInstance().sp.remove("isShowed" + mBleMac);
                AppContext1.getInstance().sp.remove(mBleMac + Constant.isCancleSave);

                BleAlertBiz.remove(BleUnbindActivity.this, mBleMac);
                AppContext1.getInstance().sp.remove(mBleMac + "isShowHint");
                AppContext1.getInstance().sp.remove(mBleMac + "state");
                // Entries keyed by the device code, including the sports list, are cleared only
                // when that extra was passed.
                if (device_code != null) {
                    AppContext1.getInstance().sp.remove(device_code);
                    ACache cache = ACache.get(AppContext1.getContext());
                    cache.remove(device_code);
                    BleSetCahe.clearSports(mContext, device_code);
                }

                // Waits 1000 ms before dismissing the progress dialog, removing the device and
                // finishing, so the commands and events sent above go out first.
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(BleUnbindActivity.this);
                        BleManager.getInstance().removeDev(mBleMac);
                        finish();
                    }
                }, 1 * 1000);


            }
        });
    }


    /**
     * Runs on the main thread so setVersion can update the version label when event 309 arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventBusData) {
        if (eventBusData.eventType == 309) {
            setVersion();
        }

    }


}
