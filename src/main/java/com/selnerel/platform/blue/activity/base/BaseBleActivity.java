/*
 * Activity base that checks Bluetooth as soon as the base class's onCreate has run. When Bluetooth
 * is supported but not enabled, it asks the system to turn it on with request code 551. The answer
 * comes back through onActivityResult, which here only forwards to the superclass.
 */
package com.selnerel.platform.blue.activity.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;

public abstract class BaseBleActivity extends BaseActivity {

    private final int BLUE_REQUEST_CODE = 551;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBluethooSupport();
    }
    private void showNoSupportBlue(){
        AppDialog.showOneButton(this, LangComm.getString("warn"),LangComm.getString("blue_no_support"),null);
    }
    private void showOpenBlue(){
        AppDialog.showTwoButton(this,LangComm.getString("warn"),LangComm.getString("blue_open_please"),LangComm.getString("cancel"),
                LangComm.getString("confirm"),null,null);
    }
    private void showBLEDialog(){
    	
        //弹出系统提示框
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent,BLUE_REQUEST_CODE);
    }
    /**
     * Returns true only when both checks pass. With no support it returns false without any
     * prompt. When Bluetooth is disabled it starts the system enable request before returning
     * false, so every onCreate may raise that prompt.
     */
    @Override
    public boolean isBluethooSupport(){
        if(!isBLESupported()) {
            return false;
        }
        if(!isBLEEnabled()) {
            showBLEDialog();
            return false;
        }
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
