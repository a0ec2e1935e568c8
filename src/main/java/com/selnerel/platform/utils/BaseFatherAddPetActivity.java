/*
 * Keeps each instance registered with the PetAppUtils singleton, from onCreate until either finish
 * or onDestroy, whichever comes first. On every resume it marks the instance as the current one,
 * and it inherits all of BaseFatherActivity's setup.
 */
package com.selnerel.platform.utils;

import android.os.Bundle;

/**
 * addPet
 */
public abstract class BaseFatherAddPetActivity extends BaseFatherActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so the base class's skin, dialogs and
        // status-bar setup have already run.
        PetAppUtils.getInstance().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        PetAppUtils.getInstance().setCurrentActivity(this);
    }

    @Override
    public void finish() {
        // Deregistered in finish, before super.finish, and in onDestroy for destruction without finish.
        PetAppUtils.getInstance().delActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        PetAppUtils.getInstance().delActivity(this);
        super.onDestroy();
    }
}
