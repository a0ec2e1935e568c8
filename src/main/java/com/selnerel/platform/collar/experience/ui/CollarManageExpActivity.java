/*
 * An Android screen for managing a collar device in a demo setting. A caller opens it through
 * naviToActResult with a device code and a DeviceInfo. onCreate reads both, closes at once if the
 * DeviceInfo is missing, and otherwise binds the rows, sets their localized labels, registers
 * itself as the click listener and hides the pet-binding, unbind and cancel-permission rows. The
 * shown name comes from TestCollarData.deviceName on each resume or from the name editor's result.
 * Shutdown asks for confirmation, then posts message 1 to a main-thread handler that shows a
 * success toast.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class CollarManageExpActivity extends BaseFatherActivity implements View.OnClickListener {

    /**
     * Request code for the name editor; onActivityResult matches on it to update tvName.
     */
    private static final int REQUEST_EDIT_DEV_NAME = 0x12d;
    private static final int REQUEST_UNBIND = 0x12f;

    public static final int RESULT_CANCLE_PREMISS = 0x25a; //取消授权
    public static final int RESULT_UNBIND = 0x25b; //解绑设备

    private ImageButton btn_back;
    private TextView tv_title;
    private boolean hasPet = false;

    private LinearLayout ll_devName;
    private TextView tvNameTag;
    private TextView tvName; // 设备名称

    private LinearLayout ll_bind_pet;//绑定宠物
    private TextView tv_bind_pet;
    private LinearLayout ll_shutdown;
    private TextView tv_shutdown;
    private LinearLayout ll_update;
    private TextView tv_update;
    private TextView tv_red_circle;
    private LinearLayout ll_unBind;
    private TextView tv_unBind;
    private LinearLayout ll_cancelPremission;
    private TextView tv_cancelPremission;


    /**
     * mDevice is set to the same reference as mDeviceInfo; it is null-checked in onCreate and
     * passed to the offline checks.
     */
    private DeviceInfo mDeviceInfo;
    private DeviceInfo mDevice;

    /**
     * Read from the "mDevCode" extra and exposed through getDeviceCode.
     */
    private String mDevCode;

    /**
     * Returns without starting anything when devCode is null or empty. The extra keys must match
     * those read in onCreate, and the caller gets the result back under reqCode.
     */
    public static void naviToActResult(Activity startAct, int reqCode, String devCode, DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(devCode))
            return;

        Intent intent = new Intent(startAct, CollarManageExpActivity.class);
        intent.putExtra("mDevCode",devCode);
        intent.putExtra("mDeviceInfo",deviceInfo);
        startAct.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collar_manage);

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("devMamageLabel"));

        mDevCode = getIntent().getStringExtra("mDevCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        AppLog.Loge("C6设置管理界面,mDevCode为："+mDevCode);
        mDevice = mDeviceInfo;
        // Returning right after finish() skips all setup, so the init methods and click handlers
        // can assume mDevice is non-null and the views are bound.
        if(mDevice==null){
            finish();
            return;
        }
        // initViews must run first because initLang and initListen use the fields it assigns.
        initViews();
        initLang();
        initListen();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ll_devName = (LinearLayout) getView(R.id.ll_devName);
        tvNameTag = (TextView) getView(R.id.tvNameTag);
        tvName = (TextView) getView(R.id.tvName);

        ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
        tv_bind_pet = (TextView) getView(R.id.tv_bind_pet);

        ll_shutdown = (LinearLayout) findViewById(R.id.ll_shutdown);
        tv_shutdown = (TextView) findViewById(R.id.tv_shutdown);
        ll_update = (LinearLayout) getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);
        tv_red_circle = (TextView) getView(R.id.tv_red_circle);
        // The update badge starts hidden, and nothing in this class shows it again.
        tv_red_circle.setVisibility(View.GONE);

        ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
        tv_unBind = (TextView) getView(R.id.tv_unBind);
        ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
        tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
        // The cancel-permission row is hidden here, while the bind-pet and unbind rows are hidden
        // in dealWithPermission.
        ll_cancelPremission.setVisibility(View.GONE);
    }

    /**
     * 初始化语言
     */
    private void initLang() {
        tvNameTag.setText(LangComm.getString("dev_name"));

        tv_bind_pet.setText(LangComm.getString("bind_pet"));

        tv_shutdown.setText(LangComm.getString("dev_shutdown"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
    }

    /**
     * 注册监听
     */
    private void initListen() {
        ll_devName.setOnClickListener(this);

        ll_bind_pet.setOnClickListener(this);

        ll_shutdown.setOnClickListener(this);
        ll_update.setOnClickListener(this);

        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    /**
     * 初始化应用数据
     */
    private void initData() {
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the name editor, onActivityResult runs before onResume, so the text
        // finally shown is TestCollarData.deviceName.
        if (mDevice!=null){
            tvName.setText(TestCollarData.deviceName);
        }
    }

    private void dealWithPermission() {
        // The rows keep their click listeners but cannot be tapped while GONE.
        ll_bind_pet.setVisibility(View.GONE);
        ll_unBind.setVisibility(View.GONE);
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * Bound to the main looper, so the toast is shown on the UI thread whichever thread sends the
     * message; any what other than 1 is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int iState = msg.what;
            if (iState == 1) {
                ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
            }
        }
    };

    private void shutdownDevice() {
        // The cancel listener has an empty body; only the confirm listener leads on to shutDown.
        AppDialog.showTwoButton(CollarManageExpActivity.this, LangComm.getString("warn"), LangComm.getString("dev_shutdownNotice"),
                LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shutDown();
                    }
                });
    }

    private void shutDown() {
        // Sends what = 1 with a null payload to mHandler, which shows the shutdown-success toast.
        // No device command is issued from this class.
        AppUtils.sendMessage(1, null, mHandler);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public void onClick(View v) {
        // ll_unBind and ll_cancelPremission are registered but have no case here, so taps on them
        // fall through without effect.
        switch (v.getId()) {
            case R.id.ll_devName:
                AppLog.Loge("修改设备名称");
                D2EditNameExpActivity.naviToActResult(CollarManageExpActivity.this, REQUEST_EDIT_DEV_NAME);
                break;
            case R.id.ll_bind_pet:

                // When isCollarOffline returns true, the handler returns early and nothing further
                // happens for this row.
                if (EveryWhereCamera.isCollarOffline(CollarManageExpActivity.this, mDevice)) {
                    return;
                }
                break;
            case R.id.ll_shutdown:
                AppLog.Loge("设备关机");
                // The confirmation dialog is offered only when the collar is not reported offline.
                if (EveryWhereCamera.isCollarOffline(CollarManageExpActivity.this, mDevice)) {
                    return;
                }
                shutdownDevice();
                break;
            case R.id.ll_update:
                AppLog.Loge("固件信息");
                CollarDevInfoExpActivity.naviToAct(CollarManageExpActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_EDIT_DEV_NAME:
                // data is read only on RESULT_OK, and the new name is expected under the "devName"
                // key.
                if (resultCode == Activity.RESULT_OK) {
                    String devName = data.getStringExtra("devName");
                    tvName.setText(devName);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routing the back key through finishAct gives the same result and animation as the back
        // button. Returning true consumes the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        Intent intent = new Intent();
        // An empty intent is sent, so the caller sees RESULT_CANCELED with no extras.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        // Called straight after finish() so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

}
