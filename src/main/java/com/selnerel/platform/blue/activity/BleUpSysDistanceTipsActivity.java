/*
 * Shows a firmware-upgrade tip asking the user to keep the phone within one metre of the device,
 * then hands off to the upgrade screen. The MAC arrives in the "bleMac" extra. The Next button,
 * routed through NoDoubleClickListener, opens BleUpSysActivity with the same MAC.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.activity.base.BaseBle2Activity;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class BleUpSysDistanceTipsActivity extends BaseBle2Activity {
    private Button btnNext;
    private String mBleMac;
    private TextView tvDistance;

    /**
     * Stores the MAC under the "bleMac" key that initCreate reads.
     */
    public static void naviToAct(Activity activity, String blemac){
        Intent intent = new Intent(activity, BleUpSysDistanceTipsActivity.class);
        intent.putExtra("bleMac", blemac);
        activity.startActivity(intent);
    }
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_up_sys_distance_tips);
        mBleMac = getIntent().getStringExtra("bleMac");
    }

    @Override
    protected void initViews() {
        btnNext = findViewById(R.id.btnNext);
        tvDistance = findViewById(R.id.tvDistance);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_upgrade"));
        btnNext.setText(LangComm.getString("upgrade"));
        tvDistance.setText(LangComm.getString("confirm_distance_inside_1m"));
    }
    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onNextClick();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bleEnable(boolean enable) {

    }

    /**
     * Finishing after the launch removes this tip from the back stack, so leaving the upgrade
     * screen does not come back here.
     */
    private void onNextClick(){
        BleUpSysActivity.naviToAct(BleUpSysDistanceTipsActivity.this, mBleMac);
        finish();
    }
}
