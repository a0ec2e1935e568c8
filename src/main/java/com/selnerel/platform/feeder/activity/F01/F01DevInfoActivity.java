/*
 * Shows firmware details for a feeder and offers an entry point to an OTA update. naviToAct passes
 * the device code and a DeviceInfo as extras, and initCreate reads them back. initViews shows or
 * hides the update row depending on a global flag and whether the user owns the device, and
 * initData fills in the model name and UID. On every onResume, checkF01Version asks the server for
 * version data. A success hands the result to mHandler as message 1, which stores it in
 * mCollorVersionDTO and renders it. The update row's click handler later branches on the status
 * held in that stored DTO.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.update.F01UpdateSureActivity;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

/**
 * F01的设备信息Activity
 * */
public class F01DevInfoActivity extends BaseActivity {

    private ProgressBar pgDevVer;
    private TextView tvDevVer;
    private TextView tvDevVerTag;
    private TextView tvUid;
    private TextView tvUidTag;
    private TextView tvModelTag;
    private TextView tvDevModel;
    private TextView tvUpSysTag;
    private View layoutUpSys;
    private View view_UpSys;            //OTA条目下横线
    private TextView tv_red_circle; // 红色提示点

    /**
     * Both values come from the extras written by naviToAct; initCreate closes the screen if
     * either one is missing.
     */
    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    /**
     * This stays null until the first version check succeeds. Until then the version area keeps
     * its spinner and tapping the update row does nothing.
     */
    private CollorVersionDTO mCollorVersionDTO;


    /**
     * The handler is bound to the main looper, so server results are applied on the UI thread.
     * Only what == 1 is handled, and its obj must be a CollorVersionDTO or the cast throws.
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

    /**
     * Exposes the handler so other code can deliver a what == 1 version result to this screen.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public static void naviToAct(Activity mContext, String mDevCode, DeviceInfo mDeviceInfo) {
        Intent intent = new Intent(mContext, F01DevInfoActivity.class);
        intent.putExtra("devCode", mDevCode);
        // DeviceInfo is read back with getSerializableExtra, so it travels as a Serializable
        // extra.
        intent.putExtra("mDeviceInfo", mDeviceInfo);
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_dev_info);

        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        LgqLogPlus.e("设备详情==== " + MyByteUtil.parseObjToJsonStr(mDeviceInfo));
        // An empty device code or a missing DeviceInfo means there is nothing to show, so the
        // activity is finished.
        if (TextUtils.isEmpty(mDevCode) || mDeviceInfo == null) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);

        tvDevVer = (TextView) findViewById(R.id.tvDevVer);
        tvDevVer.setText("");

        tvUidTag = (TextView) findViewById(R.id.tvUidTag);
        tvUid = (TextView) findViewById(R.id.tvUid);

        layoutUpSys = findViewById(R.id.layoutUpSys);
        tvUpSysTag = (TextView) findViewById(R.id.tvUpSysTag);
        view_UpSys = findViewById(R.id.view_UpSys);
        tv_red_circle = (TextView) findViewById(R.id.tv_red_circle);
        tv_red_circle.setVisibility(View.GONE);
        // The global update flag decides the default visibility of both the update row and its
        // divider.
        if (NetToLocalConstant.DEVICE_UPDATE_FX01) {
            layoutUpSys.setVisibility(View.VISIBLE);
            view_UpSys.setVisibility(View.VISIBLE);
        } else {
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
        }

        pgDevVer = (ProgressBar) findViewById(R.id.pgDevVer);

        // Non-owners never see the update row, even when the flag is on. If DeviceInfo is null,
        // only the flag decides.
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() != 1) {
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
        }
    }

    //多语言
    @Override
    protected void initLang() {
        // tvTextTitle comes from BaseActivity and is not bound in this class.
        tvTextTitle.setText(LangComm.getString("firmware_info"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        tvUidTag.setText(LangComm.getString("dev_udid_num"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 检测是否有新版本
        checkF01Version();
    }

    private void dealWithVersion() {
        if (mCollorVersionDTO != null) {
            pgDevVer.setVisibility(View.GONE);
            tvDevVer.setVisibility(View.VISIBLE);
            // The prefix is added to whatever getCurVersion returns, so a value of 1.2.0 displays
            // as V1.2.0.
            String showVer = "V" + mCollorVersionDTO.getCurVersion();
            tvDevVer.setText(showVer);
            // 有新版本
            if (mCollorVersionDTO.getUpdateStatus() != 1) {
                tv_red_circle.setVisibility(View.VISIBLE);
            } else {
                tv_red_circle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListen() {
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while no version result has arrived, or when the status falls
                // outside 1 to 5.
                if (mCollorVersionDTO != null) {
                    int updateType = mCollorVersionDTO.getUpdateStatus();
                    // 1无新版本 2 设备离线   3电量不足  4有新版本   5 投食计划执行
                    // 判断是否有新版本
                    if (updateType == 1) {
                        // 无新版本
                        AppDialog
                                .showOneButton(F01DevInfoActivity.this, LangComm.getString("warn"),
                                        LangComm.getString("already_new_version"), null);
                    } else if (updateType == 2) {
                        // 设备离线
                        AppDialog.showOneButton(F01DevInfoActivity.this,
                                LangComm.getString("warn"),
                                LangComm.getString("collor_update_offline"), null);
                    } else if (updateType == 3) {
                        // The minimum battery level is formatted through dealDoubleMoneyTure and
                        // then given a percent sign. The result fills the localized template
                        // through String.format, so that template needs exactly one string
                        // placeholder.
                        String minPower =
                                AppUtils.dealDoubleMoneyTure(mCollorVersionDTO.getOtaMinPower())
                                        + "%";
                        AppDialog.showOneButton(F01DevInfoActivity.this,
                                LangComm.getString("warn"),
                                String.format(LangComm
                                        .getString("collor_update_nopower"), minPower), null);
                    } else if (updateType == 4) {
                        //如果设备有新版本就允许升级
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("collor_update"),
                                LangComm.getString("next_time"),
                                LangComm.getString("confirm"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(F01DevInfoActivity.this, F01UpdateSureActivity.class);
                                        // The device code is stored on the DTO before it is passed
                                        // along, because the DTO from the server is the only
                                        // payload the update screen receives.
                                        mCollorVersionDTO.setDeviceCode(mDevCode);
                                        intent.putExtra("mCollorVersionDTO", mCollorVersionDTO);
                                        mContext.startActivity(intent);
                                    }
                                });
                    } else if (updateType == 5) {
                        AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("D2DeviceUpdateWarnByFeederPlan"), null);
                    }
                }
            }
        });
    }


    private void checkF01Version() {
        // The inline spinner and the progress dialog are both shown. Both callbacks dismiss the
        // dialog, but only a success swaps the spinner for the version text, so after a failure
        // the spinner stays and a toast explains the error.
        pgDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        F01Biz.checkVersionF01(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String str) {
                mNoralProgressDialog.dismiss(F01DevInfoActivity.this);
                HttpToast.ToastDefault(F01DevInfoActivity.this, code, str);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mNoralProgressDialog.dismiss(F01DevInfoActivity.this);
                // The result is forwarded as what = 1, the only case mHandler handles, so
                // rendering happens on the main thread.
                AppUtils.sendMessage(1, obj,
                        mHandler);
            }
        });

    }


    @Override
    protected void initData() {
        if (mDeviceInfo != null) {
            String devModel = LangComm.getString("device_name_F01");
            // Device mode 25 shows the F10 name and mode 29 shows the F11 name; every other mode
            // keeps the F01 default.
            if (mDeviceInfo.getDevMode() == 25) {
                devModel = LangComm.getString("device_name_F10");
            }else if (mDeviceInfo.getDevMode() == 29) {
                devModel = LangComm.getString("device_name_F11");
            }
            tvDevModel.setText(devModel);
            tvUid.setText(mDeviceInfo.getUID());
        }
    }

}
