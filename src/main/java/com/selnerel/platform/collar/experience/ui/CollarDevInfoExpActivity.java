/*
 * Shows a collar's firmware details in experience mode without querying a device. Labels come from
 * LangComm keys. The model text uses a fixed LangComm key, while the firmware version and IMEI
 * come from static TestCollarData fields. initViews hides the upgrade row, its companion view and
 * the version progress bar, so the version text shows at once and no upgrade check is offered.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

public class CollarDevInfoExpActivity extends BaseAddDevicesActivity {

    private TextView tvModelTag;
    private TextView tvDevModel;
    private TextView tvDevVerTag;
    private TextView tvDevVer;
    private TextView tvUidTag;
    private TextView tvUid;
    private View layoutUpSys;
    private TextView tvUpSysTag;
    private ProgressBar pgDevVer;
    private View view_UpSys;

    /**
     * Starts the screen without extras, since all of its content comes from static data.
     */
    public static void naviToAct(Activity act) {
        act.startActivity(new Intent(act, CollarDevInfoExpActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_dev_info);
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
        view_UpSys = findViewById(R.id.view_UpSys);
        // The upgrade row and view_UpSys are hidden together, so no part of the upgrade entry
        // stays on screen.
        layoutUpSys.setVisibility(View.GONE);
        view_UpSys.setVisibility(View.GONE);
        pgDevVer = (ProgressBar) findViewById(R.id.pgDevVer);
        // The progress bar is hidden and the version text shown because the value is known
        // straight away from TestCollarData in initData.
        pgDevVer.setVisibility(View.GONE);
        tvDevVer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_info"));

        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        // This row is labelled with the "imelLabel" key and filled from TestCollarData.imei in
        // initData.
        tvUidTag.setText(LangComm.getString("imelLabel"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }

    @Override
    protected void initData() {
        tvDevModel.setText(LangComm.getString("device_name_collar"));
        tvDevVer.setText(TestCollarData.fwVer);
        tvUid.setText(TestCollarData.imei);
    }

    @Override
    protected void initListen() {

    }
}
