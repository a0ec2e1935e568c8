/*
 * Keeps each instance registered with the BindMEAppUtils singleton, from onCreate until either
 * finish or onDestroy, whichever comes first. On every resume it marks the instance as the current
 * one. Unlike the sibling base classes, it builds on BaseActivity instead of BaseFatherActivity.
 */
package com.selnerel.platform.utils;

import android.os.Bundle;

import com.selnerel.platform.base.com.BaseActivity;

/**
 * bindME
 */
public abstract class BaseFatherBindMEActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after BaseActivity's onCreate has completed.
        BindMEAppUtils.getInstance().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        BindMEAppUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    public void finish() {
        // Deregistered in finish, before super.finish, and also in onDestroy for instances destroyed without finish.
        BindMEAppUtils.getInstance().delActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        BindMEAppUtils.getInstance().delActivity(this);
        super.onDestroy();
    }
}
