/*
 * Shows the firmware version, model and device code of the Bluetooth device whose MAC arrives in
 * the intent, and offers a firmware update check. initCreate reads the MAC and registers with
 * EventBus, and onDestroy unregisters it. The version text comes from the cached BleData for that
 * MAC and is re-read whenever an event of type 309 arrives. The model and code come from the
 * DeviceFragment2 list entry. Tapping the update row compares the device version with
 * BleSetingActivity.versionDTO and, when the latter is newer, leads to a battery or distance tips
 * screen depending on battery level.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleDevInfoActivity extends BaseBleActivity {

    private View layoutUpSys;

    private TextView tvDevVerTag;
    private TextView tvDevVer;
    private TextView tvUidTag;
    private TextView tvUid;
    private TextView tvUpSysTag;
    private View v_UpSysTag;
    private TextView tvModelTag;
    private TextView tvDevModel;

    /**
     * MAC from the "bleMac" extra; it is the key for every BleManager and device-list lookup in
     * this activity.
     */
    private String mBleMac;

    /**
     * The MAC goes into the "bleMac" extra, which initCreate reads back.
     */
    public static void naviToAct(Activity mAct, String bleMac) {
        Intent intent = new Intent(mAct, BleDevInfoActivity.class);
        intent.putExtra("bleMac", bleMac);
        mAct.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initCreate; without it the bus would keep delivering 309
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_dev_info);
        mBleMac = getIntent().getStringExtra("bleMac");
        // Registering here lets version events that arrive while the screen is open refresh
        // tvDevVer.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);

        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        tvDevVer = (TextView) findViewById(R.id.tvDevVer);
        tvUidTag = (TextView) findViewById(R.id.tvUidTag);
        tvUid = (TextView) findViewById(R.id.tvUid);

        layoutUpSys = findViewById(R.id.layoutUpSys);
        tvUpSysTag = (TextView) findViewById(R.id.tvUpSysTag);
        v_UpSysTag = findViewById(R.id.v_UpSysTag);

        // The update row and its separator v_UpSysTag are toggled together; they show only when
        // the DEVICE_UPDATE_BLUETOOTH flag is on and BleManager.isOwnerBle accepts this MAC.
        if (!NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH) {
            layoutUpSys.setVisibility(View.GONE);
            v_UpSysTag.setVisibility(View.GONE);
        } else {
            if (BleManager.isOwnerBle(mBleMac)) {
                layoutUpSys.setVisibility(View.VISIBLE);
                v_UpSysTag.setVisibility(View.VISIBLE);
            } else {
                layoutUpSys.setVisibility(View.GONE);
                v_UpSysTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_info"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        tvUidTag.setText(LangComm.getString("udid_number"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }

    @Override
    protected void initListen() {
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpBleSys();
            }
        });
    }

    private void onClickUpBleSys() {
        // Any BLE state other than 3 is treated as not connected, so the user gets a toast and no
        // check runs.
        if (BleManager.getInstance().getBleState(mBleMac) != 3) {
            AppToast.show(this, LangComm.getString("device_not_connected"));
            return;
        }
        // Without a server version object the tap does nothing, with no message.
        if (BleSetingActivity.versionDTO == null) {
            return;
        }
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);

        // A device version of 0 counts as unknown and falls to the "already latest" dialog. For
        // example, device 12 and server 13 prompt for an update, while 13 and 13 do not.
        if (bleData.getVersion() != 0 && BleSetingActivity.versionDTO.getVersion() > bleData.getVersion()) {
            //检测到新版本，请您更新
            AppDialog.showOneButton(this, LangComm.getString("find_new_version"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BleData is re-read on confirm, so the battery value is the one current at
                    // tap time rather than when the dialog opened.
                    BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
                    // A battery of 4 or lower goes to the battery tips screen for a result; 5 or
                    // more goes to the distance tips screen.
                    if (bleData.getBattery() < 5) {
                        BleUpSysBatteryTipsActivity.naviToActResult(BleDevInfoActivity.this, mBleMac, bleData.getBattery());
                    } else {
                        BleUpSysDistanceTipsActivity.naviToAct(BleDevInfoActivity.this, mBleMac);
                    }
                }
            });
        } else {
            //当前版本已是最新版本
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("already_new_version"), null);
        }
    }


    @Override
    protected void initData() {
        setVersion();

        // The model text is set only for type "BLUETOOTH", so other types keep the layout's
        // default text. The device code is shown whenever the entry and its device exist.
        DNDeviceData.DataBean deviceBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (deviceBean != null && deviceBean.getDevice() != null) {
            String devModel = deviceBean.getDevice().getType();
            if (!StringUtils.isEmpty(devModel) && devModel.equals("BLUETOOTH")) {
                tvDevModel.setText(LangComm.getString("bluetoothDevice"));
            }
            tvUid.setText(deviceBean.getDevice().getDeviceCode());
        }

    }

    private void setVersion() {
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
        // Shows "V " plus the number, so version 12 gives "V 12"; missing data or a version of 0
        // or below clears the text.
        if (bleData != null && bleData.getVersion() > 0)
            tvDevVer.setText("V " + bleData.getVersion());
        else
            tvDevVer.setText("");
    }

    /**
     * MAIN thread mode keeps setVersion's view updates on the UI thread, and only event type 309
     * is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment blueData) {
        switch (blueData.eventType) {
            case 309:
                setVersion();
                break;
            default:
                break;
        }
    }

}
