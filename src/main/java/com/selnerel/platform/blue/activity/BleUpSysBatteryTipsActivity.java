/*
 * Shows a firmware-upgrade tip asking the user to confirm the device battery is over half, with an
 * icon picked from the battery level passed in the launch intent. naviToActResult stores the MAC
 * and battery level as extras, initCreate reads them back, and initData chooses the icon. The Next
 * button is wired through NoDoubleClickListener to onNextClick.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.activity.base.BaseBle2Activity;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class BleUpSysBatteryTipsActivity extends BaseBle2Activity {
    private static final int REQUEST_PAIRE = 123;
    private Button btnNext;
    private ImageView ivBleIcon;
    private String mBleMac;

    /**
     * Passes the MAC and battery level as extras and starts the screen with startActivity.
     */
    public static void naviToActResult(Activity activity, String blemac,
                                         int battery){
        Intent intent = new Intent(activity, BleUpSysBatteryTipsActivity.class);
        intent.putExtra("bleMac", blemac);
        intent.putExtra("battery", battery);
        activity.startActivity(intent);
    }

    private TextView tvToopInfo;
    private int mBattery;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_up_sys_battery_tips);
        mBleMac = getIntent().getStringExtra("bleMac");
        // A missing "battery" extra defaults to 0, which selects battery_1 in initData.
        mBattery = getIntent().getIntExtra("battery", 0);
    }

    @Override
    protected void initViews() {
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);
        ivBleIcon = findViewById(R.id.ivBleIcon);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_upgrade"));
        tvToopInfo.setText(LangComm.getString("confirm_battery_over_half"));
        btnNext.setText(LangComm.getString("next"));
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
        // Levels below 2 (for example 0 or 1) show battery_1; 2 and above show low_batty_2.
        if(mBattery < 2){
            ivBleIcon.setImageResource(R.drawable.battery_1);
        } else{
            ivBleIcon.setImageResource(R.drawable.low_batty_2);
        }
    }

    private void onNextClick(){
    }

    @Override
    protected void bleEnable(boolean enable) {

    }
}
