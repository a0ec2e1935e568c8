/*
 * Lets the user rename a Bluetooth device, identified by the MAC extra, and reports RESULT_OK to
 * the caller on success. initData pre-fills the field from the DeviceFragment2 entry and recolours
 * the Save title button as the text becomes blank or non-blank. Save runs netUpName, which
 * validates the name and sends it with the user token through BleBiz.bleUpdateName. On success the
 * callback writes the name into the device-list entry and the matching AppContext1.listBleData
 * item, then posts an EventBus event of type 264 and finishes.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.comm.EveryWhereBlue;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class BleEditNameActivity extends BaseBleActivity {
    private String mBleMac;
    private ClearEditText etText;
    private Handler mHandle = new Handler(Looper.getMainLooper());

    /**
     * The caller receives RESULT_OK only after a successful rename; leaving by back keeps the
     * default result.
     */
    public static void naviToActResult(Activity mAct, String mac, int requestCode){
        Intent intent = new Intent(mAct,BleEditNameActivity.class);
        intent.putExtra("bleMac", mac);
        mAct.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_edit_name);
        mBleMac = getIntent().getStringExtra("bleMac");
    }

    @Override
    protected void initViews() {
        etText= (ClearEditText) findViewById(R.id.etText);
        etText.setHint(LangComm.getString("dev_name"));
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("dev_name"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("save"));
    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netUpName();
            }
        });
    }

    @Override
    protected void initData() {
        DNDeviceData.DataBean bleSetBean=DeviceFragment2.getBlueListByMac(mBleMac);
        // If there is no entry, the method returns before the watcher and filter are attached, so
        // the field stays empty.
        if (bleSetBean==null||bleSetBean.getDevice()==null){
            return;
        }
        etText.setText(bleSetBean.getDevice().getDevName());
        // Puts the cursor at the end of the pre-filled name.
        etText.setSelection(bleSetBean.getDevice().getDevName().length());
        etText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Trimmed text decides the colour, so whitespace alone greys Save; dark mode picks
                // the night variants. This changes colour only, and a tap still runs netUpName.
                if (!AppUtils.IsNullString(arg0.toString().trim())) {
                    int appColor=AppUtils.getDarkModeStatus(mContext)? R.color.app_black_color_night: R.color.app_black_color;
                    tvTitleRight.setTextColor(mContext.getResources().getColor(appColor));
                } else {
                    int appColor=AppUtils.getDarkModeStatus(mContext)? R.color.app_text_gray1_night: R.color.app_text_gray1;
                    tvTitleRight.setTextColor(mContext.getResources().getColor(appColor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //过滤表情符号
        if (AppUtils.isFilterEmjoyEditText(bleSetBean.getDevice().getDevName(),24)){
            // The filter is installed only when the stored name passes the same 24-limit check
            // that netUpName applies; a stored name that fails it is left unfiltered.
            AppUtils.filterEmjoyEditText(etText,24);
        }
    }

    private void netUpName(){
        DNDeviceData.DataBean itemData=DeviceFragment2.getBlueListByMac(mBleMac);
        if (itemData==null||itemData.getDevice()==null){
            return;
        }
        String name=etText.getText().toString();
        // Only empty text stops here silently; a whitespace-only name goes on to the emoji check.
        if(TextUtils.isEmpty(name)){
            return;
        }
        // A name failing the check gets a dialog about emoji, and no request is sent.
        if (!AppUtils.isFilterEmjoyEditText(name,24)){
            AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"),null);
            return;
        }
        BleBiz.bleUpdateName(mBleMac, name, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                // The entry is fetched again inside the callback and stored back through
                // setBlueListByMac, so other screens that read the list see the new name.
                DNDeviceData.DataBean itemData=DeviceFragment2.getBlueListByMac(mBleMac);
                itemData.getDevice().setDevName(name);
                DeviceFragment2.setBlueListByMac(itemData);

                // The cached listBleData item for this MAC is renamed too, and the 264 event tells
                // any subscribers to refresh.
                EveryWhereBlue.GetDeviceDataByMainBleListByMac(mBleMac, AppContext1.listBleData).setDeviceName(name);
                EventBus.getDefault().post(new EBFragment(264, "null"));

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(BleEditNameActivity.this,code,msg);
                // On failure the code and message are toasted and the activity stays open, so the
                // user can try again.
                return false;
            }
        });
    }
}
