/*
 * Shows an anti-loss device's model, IMEI and firmware version, and offers a firmware update
 * check. initCreate takes the device code from the intent and finishes at once if it is empty or
 * has no cached detail; the detail and the matching DeviceInfo then drive the views. Every
 * onResume, and every matching EventBus event, asks the server for the version state. The result
 * goes through mHandler into mAntiDropVersionDTO, which sets the version text and red dot and
 * decides what a tap on the update row does.
 */
package com.selnerel.platform.antidrop.activity;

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
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AntiDropDevInfoActivity extends BaseActivity {

    private View layoutUpSys;
    private TextView tvDevModel;
    private TextView tvModelTag;
    private TextView tvDevVerTag;
    private TextView tvUidTag;
    private TextView tvUid;
    private ProgressBar pgDevVer;
    private TextView tvDevVer;
    private TextView tvUpSysTag;
    private View view_UpSys;

    private String mDevCode;
    private AntiDropDetailDto mAntiDropDetail;
    private DeviceInfo mDevice;
    private TextView tv_red_circle;
    private AntiDropVersionDTO mAntiDropVersionDTO;

    /**
     * Starts this page with the device code under the "devCode" extra, the key initCreate reads.
     */
    public static void naviToAct(Activity activity, String devCode) {
        Intent intent = new Intent(activity, AntiDropDevInfoActivity.class);

        intent.putExtra("devCode", devCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_dev_info);
        // Registered before the early finish below, so onDestroy's unregister finds it registered
        // even when the page closes early.
        EventBus.getDefault().register(this);
        mDevCode = getIntent().getStringExtra("devCode");
        LgqLogPlus.e("固件信息页面。。。。" + mDevCode);
        mAntiDropDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
        // Without a device code or a cached detail the page has nothing to show and closes; later
        // methods still guard against a null detail.
        if (TextUtils.isEmpty(mDevCode) || mAntiDropDetail == null) {
            finish();
            return;
        }
        // May be null when the code is not found in the main device list.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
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
        // The red dot stays hidden until a version result reports an update state other than 1.
        tv_red_circle.setVisibility(View.GONE);

        layoutUpSys.setVisibility(View.VISIBLE);
        view_UpSys.setVisibility(View.VISIBLE);
        // The update row is hidden only for a known device whose isOwner is not 1; a device
        // missing from the list keeps the row visible.
        if (mDevice != null && mDevice.getIsOwner() != 1) {
            //非管理员
            layoutUpSys.setVisibility(View.GONE);
            view_UpSys.setVisibility(View.GONE);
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


    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return to the front, so the version and red dot are current after
        // coming back from the update page.
        checkAntiDropVersion();
    }

    /**
     * Main-looper handler; code 1 carries the version result from checkAntiDropVersion.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAntiDropVersionDTO = (AntiDropVersionDTO) msg.obj;
                    LgqLogPlus.e("固件信息==防丢升级== " + MyByteUtil.parseObjToJsonStr(mAntiDropVersionDTO));
                    dealWithVersion();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swaps the spinner back for the version text; a null result leaves the spinner showing. The
     * red dot marks any state but 1, so state 2 or 5 shows it just as 3 or 4 does.
     */
    private void dealWithVersion() {
        if (mAntiDropVersionDTO != null) {
            pgDevVer.setVisibility(View.GONE);
            tvDevVer.setVisibility(View.VISIBLE);
            tvDevVer.setText(mAntiDropVersionDTO.getCurVersion());
            if (mAntiDropVersionDTO.getUpdateStatus() != 1) {
                tv_red_circle.setVisibility(View.VISIBLE);
            } else {
                tv_red_circle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListen() {
        //检查更新
        layoutUpSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached detail, the tap first needs Bluetooth support and a BLE state of 3
                // for the device MAC; otherwise it stops, with a warning dialog in the BLE case.
                if (mAntiDropDetail != null) {
                    AppDataPointUtils.saveOnePoint(1, "checkVersion");
                    if (!isBluethooSupport()) {
                        return;
                    }
                    int bleState = BleManager.getInstance().getBleState(mAntiDropDetail.getMac());
                    if (bleState != 3) {
                        AppDialog.showOneButton(AntiDropDevInfoActivity.this, LangComm.getString("warn"), LangComm.getString("Collar5BleDisEnableNotice"), null);
                        return;
                    }
                }
                // Before the server has answered, or after a failed request, the DTO is null and
                // the tap does nothing more; a state outside 1 to 5 also does nothing.
                if (mAntiDropVersionDTO != null) {
                    int mUpdateStatus = mAntiDropVersionDTO.getUpdateStatus();
                    if (mUpdateStatus == 1) {
                        //已经是最新的固件
                        AppDialog.showOneButton(AntiDropDevInfoActivity.this, LangComm.getString("warn"), LangComm.getString("already_new_version"), null);
                    } else if (mUpdateStatus == 2) {
                        //设备不在线
                        AppDialog.showOneButton(AntiDropDevInfoActivity.this, LangComm.getString("warn"), LangComm.getString("collor_update_offline"), null);
                    } else if (mUpdateStatus == 5) {
                        //剩余电量不足
                        String power = AppUtils.dealDoubleMoneyTure(mAntiDropVersionDTO.getOtaMinPower()) + "%";
                        AppDialog.showOneButton(AntiDropDevInfoActivity.this, LangComm.getString("warn"), String.format(LangComm.getString("collor_update_nopower"), power), null);
                    } else if (mUpdateStatus == 4 || mUpdateStatus == 3) {
                        //有可用更新
                        AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("collor_update"),
                                LangComm.getString("next_time"), LangComm.getString("confirm"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AntiDropDevInfoActivity.this, AntiDropUpdateOneActivity.class);
                                        // On confirm the result is stamped with this page's device
                                        // code and MAC before it is passed as the
                                        // "mAntiDropVersionDTO" extra to the update page.
                                        mAntiDropVersionDTO.setDeviceCode(mDevCode);
                                        mAntiDropVersionDTO.setMac(mAntiDropDetail.getMac());
                                        intent.putExtra("mAntiDropVersionDTO", mAntiDropVersionDTO);
                                        mContext.startActivity(intent);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Hides the version text behind a spinner and a progress dialog while asking the server.
     * Success posts code 1 to mHandler; failure only dismisses the dialog and shows the error
     * toast, leaving the spinner in place.
     */
    private void checkAntiDropVersion() {
        pgDevVer.setVisibility(View.VISIBLE);
        tvDevVer.setVisibility(View.GONE);
        mNoralProgressDialog.showProgress("");
        AntiDropBiz.checkVersionAntiDrop(mDevCode, AppUtils.getUserToken(
                mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object value) {
                mNoralProgressDialog.dismiss(AntiDropDevInfoActivity.this);
                AppUtils.sendMessage(1, value, mHandler);
            }

            @Override
            public boolean onFail(int code, String description) {
                mNoralProgressDialog.dismiss(AntiDropDevInfoActivity.this);
                HttpToast.ToastDefault(AntiDropDevInfoActivity.this, code, description);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // The model name comes from mapping the detail's model under the "LOST" type to a mode and
        // then to a display name; the IMEI fills the row labelled by imelLabel.
        if (mAntiDropDetail != null) {
            String devName = AppUtils.getDevNameByMode(CommonMethod.getDeviceMode("LOST", mAntiDropDetail.getDevModel()));
            tvDevModel.setText(devName);
            tvUid.setText(mAntiDropDetail.getImei());
        }
    }

    /**
     * Delivered on the main thread. For event types 1539 or 1540 the data is cast to a String, and
     * only an event whose MAC matches this device's, ignoring case, re-queries the version.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EBFragment msg) {
        if (msg.eventType == 1539 || msg.eventType == 1540) {
            if (((String) msg.data).equalsIgnoreCase(mAntiDropDetail.getMac())) {
                checkAntiDropVersion();
            }
        }
    }
}
