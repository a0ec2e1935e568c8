/*
 * Shows firmware details for one collar. Model and IMEI come from the info cached in DataCenter,
 * and the current version and update state are fetched from the server each time the screen
 * resumes. Setup runs through the base-class hooks initCreate, initViews, initLang, initListen and
 * initData. The version reply is posted to mHandler, stored in mCollorVersionDTO and drawn by
 * dealWithVersion. The click on the update row reads that same object and branches on its update
 * status.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar.update.CollarUpdateOneActivity;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;

public class CollarDevInfoActivity extends BaseActivity {
    private String mDevCode;
    private TextView tvModelTag;
    private TextView tvDevModel;
    private TextView tvDevVerTag;
    private TextView tvDevVer;
    private TextView tvUidTag;
    private TextView tvUid;
    private View layoutUpSys;
    private TextView tvUpSysTag;
    private CollarInforDTO mInforDto;
    private ProgressBar pgDevVer;
    private TextView tv_red_circle;
    private View view_UpSys;
    private CollorVersionDTO mCollorVersionDTO;
    private DeviceInfo mDeviceInfo;

    /**
     * devCode selects the cached collar info. DeviceInfo is read back with getSerializableExtra
     * and decides whether the update row may be shown.
     */
    public static void naviToAct(Activity activity, String devCode, DeviceInfo mDeviceInfo) {
        Intent it = new Intent(activity, CollarDevInfoActivity.class);
        it.putExtra("devCode", devCode);
        it.putExtra("mDeviceInfo", mDeviceInfo);
        activity.startActivity(it);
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
        mInforDto = DataCenter.getInforByCode(mDevCode);
        // The screen closes when no code is given or DataCenter has no cached info for it.
        if (TextUtils.isEmpty(mDevCode) || mInforDto == null) {
            finish();
            return;
        }
    }
    @Override
    protected void initViews() {
        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        tvDevVer = (TextView) findViewById(R.id.tvDevVer);
        tvUidTag = (TextView) findViewById(R.id.tvUidTag);
        tvUid = (TextView) findViewById(R.id.tvUid);
        layoutUpSys = findViewById(R.id.layoutUpSys);
        tvUpSysTag = (TextView) findViewById(R.id.tvUpSysTag);
        view_UpSys = findViewById(R.id.view_UpSys);
        tv_red_circle = (TextView) findViewById(R.id.tv_red_circle);
        // The new-version dot stays hidden until a version reply arrives.
        tv_red_circle.setVisibility(View.GONE);
        // The update row is shown only when the collar-update flag is on and, if a DeviceInfo was
        // passed, the user is the owner (isOwner 1). With a null DeviceInfo, only the flag
        // decides.
        if (NetToLocalConstant.DEVICE_UPDATE_COLLAR) {
            layoutUpSys.setVisibility(View.VISIBLE);
            view_UpSys.setVisibility(View.VISIBLE);
        } else {
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
        }
        if (mDeviceInfo!=null) {
            if(mDeviceInfo.getIsOwner()!=1){
                layoutUpSys.setVisibility(View.GONE);
                view_UpSys.setVisibility(View.GONE);
            }
        }

        pgDevVer = (ProgressBar) findViewById(R.id.pgDevVer);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("firmware_info"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        tvUidTag.setText(LangComm.getString("imelLabel"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }

    /**
     * The check runs on every resume, so returning from the update screen refreshes the version
     * and the dot.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCollarVersion();
    }

    /**
     * Swaps the spinner for the version text and writes a non-empty version back to the cached
     * DataCenter entry. The dot is shown for every status except 1, so offline (2), low power (3)
     * and update available (4) all show it.
     */
    private void dealWithVersion() {
        if (mCollorVersionDTO == null) {
            return;
        }
        pgDevVer.setVisibility(View.GONE);
        tvDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setText(mCollorVersionDTO.getCurVersion());
        if (!AppUtils.IsNullString(mCollorVersionDTO.getCurVersion())) {
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null) {
                mCollarInforDTO.setFwVer(mCollorVersionDTO.getCurVersion());
            }
        }
        if (mCollorVersionDTO.getUpdateStatus() != 1) {
            tv_red_circle.setVisibility(View.VISIBLE);//有新版本
        } else {
            tv_red_circle.setVisibility(View.GONE);//无新版本
        }


    }

    @Override
    protected void initListen() {
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first successful version check do nothing.
                if (mCollorVersionDTO == null) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "checkVersion");
                int status = mCollorVersionDTO.getUpdateStatus();
                if (status == 1) { //已经是最新版本
                    AppDialog.showOneButton(CollarDevInfoActivity.this, LangComm.getString("warn"), LangComm.getString("already_new_version"), null);
                } else if (status == 2) { //离线
                    AppDialog.showOneButton(CollarDevInfoActivity.this,
                            LangComm.getString("warn"), LangComm.getString("collor_update_offline"), null);
                } else if (status == 3) { //电量过低
                    // The minimum OTA power is formatted by dealDoubleMoneyTure, then "%" is
                    // appended and the result is placed into the localised low-power message.
                    String power = AppUtils.dealDoubleMoneyTure(mCollorVersionDTO.getOtaMinPower());
                    AppDialog.showOneButton(CollarDevInfoActivity.this,
                            LangComm.getString("warn"), String.format(LangComm.getString("collor_update_nopower"),
                                    power + "%"), null);
                } else if (status == 4) {  //有更新
                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                            LangComm.getString("collor_update"), LangComm.getString("next_time"),
                            LangComm.getString("confirm"), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(CollarDevInfoActivity.this, CollarUpdateOneActivity.class);
                                    // The device code is put on the DTO because the update screen
                                    // receives only this object.
                                    mCollorVersionDTO.setDeviceCode(mDevCode);
                                    it.putExtra("mCollorVersionDTO", mCollorVersionDTO);
                                    mContext.startActivity(it);
                                }
                            });
                }
            }
        });
    }

    /**
     * Shows the spinner and a progress dialog. On failure the dialog is dismissed and a toast is
     * shown, but the spinner stays visible and the version text stays hidden.
     */
    private void checkCollarVersion() {
        pgDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        CollarBiz.checkVersionCollor(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                mNoralProgressDialog.dismiss(CollarDevInfoActivity.this);
                HttpToast.ToastDefault(CollarDevInfoActivity.this, errorCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mNoralProgressDialog.dismiss(CollarDevInfoActivity.this);
                // The reply is posted with what = 1, and the handler casts it to CollorVersionDTO.
                AppUtils.sendMessage(1, object, mHandler);
            }
        });
    }

    @Override
    protected void initData() {
        // Model and IMEI come from the cached info, so they show even when the version request
        // fails.
        if (mInforDto != null) {
            tvDevModel.setText(mInforDto.getDevModel());
            tvUid.setText(mInforDto.getImei());
        }
    }

    /**
     * Bound to the main looper, so dealWithVersion updates views on the UI thread whatever thread
     * the network callback runs on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                dealWithVersion();
            }
        }
    };
}
