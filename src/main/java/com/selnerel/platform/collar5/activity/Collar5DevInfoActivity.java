/*
 * Shows a collar's model, IMEI and firmware version, and offers a firmware update check. The
 * device code and DeviceInfo arrive as intent extras, and the cached Collar5InforDTO from
 * DataCenterC5 supplies the model and IMEI. Each onResume, and each EBFragment event 1539 or 1540
 * received over EventBus, calls CollarBiz.checkVersionCollor. The result passes through mHandler,
 * is stored in mCollorVersionDTO, shown on screen and written back into the cached info. Tapping
 * the update row runs the device checks, then reacts to the stored updateStatus, opening
 * Collar5UpdateOneActivity when it is 4. Registering in initCreate is paired with unregistering in
 * onDestroy.
 */
package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Collar5DevInfoActivity extends BaseActivity {

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    /**
     * The extra keys "devCode" and "mDeviceInfo" must match the ones initCreate reads; DeviceInfo
     * travels as a Serializable.
     */
    public static void naviToAct(Activity act, String serialNumber, DeviceInfo mDevice) {
        Intent intent = new Intent(act, Collar5DevInfoActivity.class);
        intent.putExtra("devCode", serialNumber);
        intent.putExtra("mDeviceInfo", mDevice);
        act.startActivity(intent);
    }

    /**
     * UI Section
     */
    private TextView tvModelTag;
    private TextView tvDevModel;
    private TextView tvDevVerTag;
    private TextView tvDevVer;
    private TextView tvUidTag;
    private TextView tvUid;
    private View layoutUpSys;
    private TextView tvUpSysTag;
    private View view_UpSys;
    private TextView tv_red_circle;

    private Collar5InforDTO mInforDto;//拿到设备编号，找到对应的蓝牙设备，再读设备信息
    /**
     * Latest server version result; null until the first check succeeds, and while null, tapping
     * the update row shows no status dialog.
     */
    private CollorVersionDTO mCollorVersionDTO;
    private ProgressBar pgDevVer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initCreate so events stop reaching this screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_dev_info);
        EventBus.getDefault().register(this);
        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        mInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
        LgqLogPlus.e("固件==== "+ MyByteUtil.parseObjToJsonStr(mInforDto));
        // Without a device code or cached info the screen closes; initData and the click handler
        // still guard mInforDto against null.
        if (TextUtils.isEmpty(mDevCode) || mInforDto == null) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvModelTag = findViewById(R.id.tvModelTag);
        tvDevModel = findViewById(R.id.tvDevModel);
        // Asks for storage write permission with request code 1, but only if it is not granted
        // yet.
        handlePermission();

        tvDevVerTag = findViewById(R.id.tvDevVerTag);
        tvDevVer = findViewById(R.id.tvDevVer);

        tvUidTag = findViewById(R.id.tvUidTag);
        tvUid = findViewById(R.id.tvUid);

        layoutUpSys = findViewById(R.id.layoutUpSys);
        tvUpSysTag = findViewById(R.id.tvUpSysTag);
        view_UpSys = findViewById(R.id.view_UpSys);
        tv_red_circle = findViewById(R.id.tv_red_circle);
        tv_red_circle.setVisibility(View.GONE);

        // The update row shows only when the DEVICE_UPDATE_COLLAR_C5 flag is set. It is hidden
        // again for a known DeviceInfo whose isOwner is not 1, while a null DeviceInfo keeps the
        // flag's choice.
        if (NetToLocalConstant.DEVICE_UPDATE_COLLAR_C5) {
            layoutUpSys.setVisibility(View.VISIBLE);
            view_UpSys.setVisibility(View.VISIBLE);
        } else {
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
        }

        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() != 1) {
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
        }

        pgDevVer = findViewById(R.id.pgDevVer);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_info"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        tvUidTag.setText(LangComm.getString("imelLabel"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }

    @Override
    protected void initListen() {
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device checks run in order and any failure returns before updateStatus is
                // read: Bluetooth support, BLE state exactly 3 for the collar's MAC, presence in
                // AppContext1.DeviceList, then not offline. With no cached info these checks are
                // skipped.
                if (mInforDto != null) {
                    AppDataPointUtils.saveOnePoint(1, "checkVersion");
                    if (!isBluethooSupport()) {
                        return;
                    }
                    LgqLogPlus.d("去升级");
                    //判断设备状态。蓝牙离线，服务器离线
                    int status = BleManager.getInstance().getBleState(mInforDto.getMac());
                    if (status != 3) {
                        AppDialog.showOneButton(Collar5DevInfoActivity.this, LangComm.getString("warn"),
                                LangComm.getString("Collar5BleDisEnableNotice"), null);
                        return;
                    }
                    DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mInforDto.getDeviceCode(), AppContext1.DeviceList);
                    if (null == device) {
                        return;
                    }
                    boolean isOffline = EveryWhereCamera.isCollarOfflineNoDialog(Collar5DevInfoActivity.this, device);
                    if (isOffline) {
                        AppDialog.showOneButton(Collar5DevInfoActivity.this, LangComm.getString("warn"),
                                LangComm.getString("collor_update_offline"), null);
                        return;
                    }
                }
                if (mCollorVersionDTO != null) {
                    int updateStatus = mCollorVersionDTO.getUpdateStatus();
                    if (updateStatus == 1) {//1已是最新
                        AppDialog.showOneButton(Collar5DevInfoActivity.this, LangComm.getString("warn"),
                                LangComm.getString("already_new_version"), null);

                    } else if (updateStatus == 2) {//2 服务器离线
                        AppDialog.showOneButton(Collar5DevInfoActivity.this, LangComm.getString("warn"),
                                LangComm.getString("collor_update_offline"), null);

                    } else if (updateStatus == 3) {//3 电量不足，不能升级
                        // The minimum power is formatted by AppUtils.dealDoubleMoneyTure, given a
                        // "%" suffix, and placed into the localised text with String.format.
                        String battery = AppUtils.dealDoubleMoneyTure(mCollorVersionDTO.getOtaMinPower()) + "%";
                        AppDialog.showOneButton(Collar5DevInfoActivity.this, LangComm.getString("warn"),
                                String.format(LangComm.getString("collor_update_nopower"), battery), null);

                    } else if (updateStatus == 4) {//4 可以升级
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("collor_update"), LangComm.getString("next_time"),
                                LangComm.getString("confirm"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Collar5DevInfoActivity.this,Collar5UpdateOneActivity.class);
                                        // The device code is set on the DTO before it is
                                        // serialised into the intent, so the update screen
                                        // receives it.
                                        mCollorVersionDTO.setDeviceCode(mDevCode);
                                        intent.putExtra("mCollorVersionDTO", mCollorVersionDTO);
                                        mContext.startActivity(intent);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 申请存储写入权限
     */
    public void handlePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the version refreshes after returning from the update screen.
        checkCollarVersion();
    }

    private void checkCollarVersion() {
        // The spinner replaces the version text until dealWithVersion swaps them back.
        pgDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        CollarBiz.checkVersionCollor(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String json) {
                mNoralProgressDialog.dismiss(Collar5DevInfoActivity.this);
                HttpToast.ToastDefault(Collar5DevInfoActivity.this,errorCode,json);
                return false;
            }

            @Override
            public void onSuccess(Object json) {
                mNoralProgressDialog.dismiss(Collar5DevInfoActivity.this);
                // Passes the result to the main-looper handler as message 1.
                AppUtils.sendMessage(1, json, mHandler);
            }
        });
    }

    /**
     * Bound to the main looper; only message 1 is handled, and its obj is cast to
     * CollorVersionDTO.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                    dealWithVersion();
                    break;
            }
        }

    };

    private void dealWithVersion() {
        if (mCollorVersionDTO != null) {
            pgDevVer.setVisibility(View.GONE);
            tvDevVer.setVisibility(View.VISIBLE);
            tvDevVer.setText(mCollorVersionDTO.getCurVersion());
            // A non-empty version is copied into the cached info so other DataCenterC5 readers see
            // it. The lookup is repeated by code rather than reusing mInforDto.
            if(!AppUtils.IsNullString(mCollorVersionDTO.getCurVersion())){
                Collar5InforDTO curInfo = DataCenterC5.getInforByCodeC5(mDevCode);
                if(curInfo!=null){
                    curInfo.setFwVer(mCollorVersionDTO.getCurVersion());
                }
            }
            // The red dot shows for every status except 1, including 2 and 3, where no update can
            // start.
            if (mCollorVersionDTO.getUpdateStatus() != 1) {
                tv_red_circle.setVisibility(View.VISIBLE);
            } else {
                tv_red_circle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        if (mInforDto != null) {
            if (!AppUtils.IsNullString(mInforDto.getDevModel())) {
                // The model is cut at the first underscore, so for example "C5_V2" shows as "C5".
                if(mInforDto.getDevModel().contains("_")){
                    tvDevModel.setText(mInforDto.getDevModel().split("\\_")[0]);
                }else{
                    tvDevModel.setText(mInforDto.getDevModel());
                }

            } else {
                tvDevModel.setText("");
            }
            tvUid.setText(mInforDto.getImei());
        }
    }

    /**
     * Delivered on the main thread; events 1539 and 1540 re-run the version check, and all other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 1539:
            case 1540:
                checkCollarVersion();
                break;
        }
    }
}
