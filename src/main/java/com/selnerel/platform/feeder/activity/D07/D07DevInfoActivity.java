/*
 * Shows the firmware information of one D07 device (model, UID and current firmware version) and
 * lets the owner check for and start a firmware update. The device code arrives under the
 * "devCode" intent extra. initCreate reads the cached details from DataCenterD07 and the device
 * entry from AppContext1.DeviceList, and the view and data setup then read those fields. On every
 * resume the version status is fetched through D07Biz and posted to a main-looper handler, which
 * stores it in mCollorVersionDTO. Both the version display and the upgrade row's click handling
 * branch on that stored status.
 */
package com.selnerel.platform.feeder.activity.D07;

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
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.update.D07UpdateSureActivity;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;

public class D07DevInfoActivity extends BaseActivity {
    private  String mDevCode;
    private  D07DetailsBean mD07Details;
    private  DeviceInfo mDevice;
    /**
     * Latest version-check result, null until the first check succeeds; dealWithVersion and the
     * upgrade row's click handler both read it and do nothing while it is null.
     */
    private CollorVersionDTO mCollorVersionDTO;
    //。。。。。。。。控件相关。。。。。。。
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
    private ProgressBar pgDevVer;


    /**
     * 从其他的Activity进入本Activity
     * @param activity
     */
    public static void naviToAct(Activity activity,String mDevCode){
        // The device code travels under the "devCode" key, which initCreate reads back.
        Intent intent = new Intent(activity,D07DevInfoActivity.class);
        intent.putExtra("devCode",mDevCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_dev_info);
        mDevCode = getIntent().getStringExtra("devCode");
        // The screen closes when the code is empty or DataCenterD07 holds no details for it; the
        // return skips the device lookup.
        mD07Details = DataCenterD07.getInforByCode(mDevCode);
        if(TextUtils.isEmpty(mDevCode)|| mD07Details==null){
            this.finish();
            return;
        }
        // mDevice stays null when the code is not in AppContext1.DeviceList, and initViews and
        // initData then skip the owner check and the model text.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                AppContext1.DeviceList);
    }

    @Override
    protected void initViews() {
        tvModelTag =  (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);
        tvDevVerTag =  (TextView) findViewById(R.id.tvDevVerTag);
        tvDevVer =  (TextView) findViewById(R.id.tvDevVer);
        tvUidTag =  (TextView) findViewById(R.id.tvUidTag);
        tvUid = (TextView) findViewById(R.id.tvUid);
        layoutUpSys = findViewById(R.id.layoutUpSys);
        tvUpSysTag = (TextView) findViewById(R.id.tvUpSysTag);
        view_UpSys = findViewById(R.id.view_UpSys);
        tv_red_circle= (TextView) findViewById(R.id.tv_red_circle);
        // The red dot stays hidden until a version result arrives with a status other than 1.
        tv_red_circle.setVisibility(View.GONE);
        layoutUpSys.setVisibility(View.VISIBLE);
        view_UpSys.setVisibility(View.VISIBLE);
        // Only a known device that is not owned (isOwner other than 1) loses the upgrade row and
        // its divider; an unknown device keeps them visible.
        if(mDevice!=null){
            if(mDevice.getIsOwner()!=1){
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
        tvUidTag.setText(LangComm.getString("udid_number"));
        tvUpSysTag.setText(LangComm.getString("check_new_version"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The check re-runs on every resume, so coming back from the update screen refreshes the
        // shown version and red dot.
        checkD07Version();
    }

    /**
     * Called only from mHandler after a successful check; with a null result the spinner stays up
     * and the version text stays hidden.
     */
    private void dealWithVersion() {
        if(mCollorVersionDTO!=null){
            pgDevVer.setVisibility(View.GONE);
            tvDevVer.setVisibility(View.VISIBLE);
            tvDevVer.setText(mCollorVersionDTO.getCurVersion());
            int status = mCollorVersionDTO.getUpdateStatus();
            // Any status but 1 (already newest) shows the red dot, for example 4 when an update is
            // available or 2 when the device is offline.
            if(status!=1){
                tv_red_circle.setVisibility(View.VISIBLE);
            }else {
                tv_red_circle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListen() {
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The data point is saved before the null check, so taps made before the version
                // result arrives are counted too.
                AppDataPointUtils.saveOnePoint(1,"checkVersion");
                // A tap does nothing while no result is stored, and nothing for statuses outside 1
                // to 5.
                if(mCollorVersionDTO!=null){
                    int status = mCollorVersionDTO.getUpdateStatus();
                    if(status==1){
                        AppDialog.showOneButton(D07DevInfoActivity.this,
                                LangComm.getString("warn"),
                                LangComm.getString("already_new_version"), null);
                    }else if(status==2){
                        AppDialog.showOneButton(D07DevInfoActivity.this,
                                LangComm.getString("warn"),
                                LangComm.getString("collor_update_offline"), null);
                    }else if(status==3){
                        // 耳圈：电量不足
                        String minPowerStr =AppUtils.dealDoubleMoneyTure(mCollorVersionDTO.getOtaMinPower());
                        minPowerStr = minPowerStr+"%";
                        AppDialog.showOneButton(D07DevInfoActivity.this,
                                LangComm.getString("warn"),
                                String.format(LangComm.getString("collor_update_nopower"), minPowerStr), null);
                    }else if(status==4){
                        // 耳圈：要升级
                        // 弹出升级提示
                        AppDialog.showTwoButton(mContext,
                                LangComm.getString("warn"),
                                LangComm.getString("collor_update"),
                                LangComm.getString("next_time"),
                                LangComm.getString("confirm"),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击升级
                                        Intent intent = new Intent(D07DevInfoActivity.this, D07UpdateSureActivity.class);
                                        // The device code is stamped onto the DTO before it goes
                                        // into the intent, because the update screen receives only
                                        // the DTO; putExtra accepts it only as a Serializable or
                                        // Parcelable.
                                        mCollorVersionDTO.setDeviceCode(mDevCode);
                                        intent.putExtra("mCollorVersionDTO", mCollorVersionDTO);
                                        mContext.startActivity(intent);
                                    }
                                });
                    }else if(status==5){
                        // 耳圈处于喂食计划时段中
                        AppDialog.showOneButton(mContext,
                                LangComm.getString("warn"),
                                LangComm.getString("D2DeviceUpdateWarnByFeederPlan"), null);
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {
        if(mD07Details!=null){
            // The UID comes from the cached details rather than from mDevice.
            tvUid.setText(mD07Details.getDevUid());
        }
        if(mDevice!=null){
            // The model text is the alias AppUtils.getDevaliasByType gives for the device mode.
            String pModel = (AppUtils.getDevaliasByType(mContext,
                    mDevice.getDevMode()));
            tvDevModel.setText(pModel);
        }
    }

    // 耳圈升级
    private void checkD07Version(){
        // The spinner replaces the version text until mHandler draws a result.
        pgDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        // Success passes the result to mHandler under code 1, so it is stored and drawn on the
        // main thread; failure only dismisses the dialog and toasts, leaving the spinner showing.
        D07Biz.checkVersionD07(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mNoralProgressDialog.dismiss(D07DevInfoActivity.this);
                AppUtils.sendMessage(1,result,mHandler);
            }
            @Override
            public boolean onFail(int code, String msg) {
                mNoralProgressDialog.dismiss(D07DevInfoActivity.this);
                HttpToast.ToastDefault(D07DevInfoActivity.this,code,msg);
                return false;
            }
        });
    }

    /**
     * Bound to the main looper, so dealWithVersion touches views on the UI thread whatever thread
     * the callback ran on; it acts only on code 1, the code checkD07Version sends.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mCollorVersionDTO = (CollorVersionDTO)msg.obj;
                dealWithVersion();
            }
        }
    };


}
