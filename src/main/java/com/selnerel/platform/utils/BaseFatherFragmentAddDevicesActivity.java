/*
 * Base for activities tracked by the DevicesUtils singleton: each instance is added on create,
 * marked current on every resume, and removed in finish and again in onDestroy. An activity
 * destroyed without finish is therefore still removed, and a normal close calls delActivity twice.
 */
package com.selnerel.platform.utils;

import android.os.Bundle;

/**
 * 基类活动类,需要考虑设备的类存在的时候
 */

public abstract class BaseFatherFragmentAddDevicesActivity extends BaseFatherFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.getInstance().addActivity(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        DevicesUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    public void finish() {
        DevicesUtils.getInstance().delActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        DevicesUtils.getInstance().delActivity(this);
        super.onDestroy();
    }
}
