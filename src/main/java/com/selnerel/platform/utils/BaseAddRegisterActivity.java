/*
 * Base for activities in the registration flow that keeps UserRegisterUtils' record of them in
 * step with the lifecycle: each activity is added on create, marked current on resume, and removed
 * on finish and on destroy.
 */
package com.selnerel.platform.utils;

import android.os.Bundle;

import com.selnerel.platform.base.com.BaseActivity;

/**
 * 注册流程中Activity的父类，通过UserRegisterUtils管理这些activity的添加和删除
 */
public abstract class   BaseAddRegisterActivity extends BaseActivity {


    //activity基类的oncreate方法，
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //添加到数组中
        UserRegisterUtils.getInstance().addActivity(this);
    }

    //记录当前activity
    @Override
    protected void onResume() {
        super.onResume();

        UserRegisterUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    public void finish() {

        // Unregistered here and again in onDestroy, so an activity destroyed without finish()
        // leaves UserRegisterUtils too.
        UserRegisterUtils.getInstance().delActivity(this);

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // After finish() this is the second removal of the same activity, so delActivity must
        // accept an activity that is already gone.
        UserRegisterUtils.getInstance().delActivity(this);
        super.onDestroy();
    }
}
