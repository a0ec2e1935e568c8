/*
 * Shows a collar's model and firmware version and lets the user unbind it from the account. The
 * device code arrives as the "devCode" extra set by naviToActFro, and initCreate loads the collar
 * record from DataCenterC5; a missing code or record closes the screen. Tapping the unbind button
 * looks the record up again, warns about any enabled features, and on confirmation net_unbind
 * sends the server request. On success the collar is dropped from Bluetooth, from DataCenterC5 and
 * from the fence cache. After a short delay the screen either returns RESULT_OK to its caller or,
 * when no collars remain, reopens the main screen.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

public class Collar5UnbindActivity extends BaseActivity {

    private Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Key used for the server unbind request and for every DataCenterC5 lookup and removal in this
     * screen.
     */
    private String mDevCode;
    /**
     * Snapshot taken at creation and used only to fill the model and version labels; the click
     * handler and the success path each look the record up again.
     */
    private Collar5InforDTO mInforDto;
    TextView tvModelTag,tvDevModel,tvDevVerTag,tvDevVer;
    Button btnUnbind;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts this screen for a result under REQUEST_CODE; the caller gets RESULT_OK only when the
     * unbind succeeds and the collar list is still non-empty afterwards.
     */
    public static void naviToActFro(Activity mContext,int REQUEST_CODE, String mDevice) {
        Intent intent = new Intent(mContext, Collar5UnbindActivity.class);
        intent.putExtra("devCode", mDevice);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_unbind);
        mDevCode = getIntent().getStringExtra("devCode");
        mInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
        // finish() only schedules closing, so the rest of setup can still run with a null
        // mInforDto, which is why initData checks it again.
        if(TextUtils.isEmpty(mDevCode) || mInforDto == null){
            finish();
        }

    }

    @Override
    protected void initViews() {
        tvModelTag = findViewById(R.id.tvModelTag);
        tvDevModel = findViewById(R.id.tvDevModel);
        tvDevVerTag = findViewById(R.id.tvDevVerTag);
        tvDevVer = findViewById(R.id.tvDevVer);
        btnUnbind = findViewById(R.id.btnUnbind);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("unbind"));
        tvModelTag.setText(LangComm.getString("model"));
        tvDevVerTag.setText(LangComm.getString("firmware_version"));
        btnUnbind.setText(LangComm.getString("unbind"));
    }

    @Override
    protected void initListen() {
        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh lookup makes the warning reflect the collar's current switches rather
                // than those at screen start; if the record is gone by then, the tap does nothing.
                Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                if (inforByCodeC5 != null) {
                    // 急速开关
                    Boolean onOffUrgency = inforByCodeC5.getOnOffUrgency();
                    // 牵引开关
                    Boolean showTow = false;
                    // 电子围栏开关
                    Boolean showFence = false;
                    // Fence status is a string; only the exact value "on" counts as enabled, while
                    // null or empty leaves the flag false.
                    if (!AppUtils.IsNullString(inforByCodeC5.getFenceStatus())) {
                        showFence = inforByCodeC5.getFenceStatus().equals("on");
                    }

                    // If any feature flag is set, the user gets a warning naming those features;
                    // otherwise a plain unbind confirmation is shown.
                    if (onOffUrgency ||showTow||showFence) {
                        StringBuffer sbText = new StringBuffer();
                        if (onOffUrgency) {
                            sbText.append(LangComm.getString("C5_FunctionalControl_LookForPet"));
                        }
                        if (showTow){
                            // A separator is added only when a name is already in the buffer, so
                            // with look-for-pet and fence both on, the text is the two localized
                            // names joined by one "、" with none at the start.
                            if (!AppUtils.IsNullString(sbText.toString())) {
                                sbText.append("、");
                            }
                            sbText.append(LangComm.getString("C5_FunctionalControl_Tow"));
                        }

                        if (showFence) {
                            if (!AppUtils.IsNullString(sbText.toString())) {
                                sbText.append("、");
                            }
                            sbText.append(LangComm.getString("fenceWarning"));
                        }

                            // The joined names are the single argument to the localized tip
                            // format; confirming this warning still goes ahead with the unbind.
                            String tips = String.format(LangComm.getString("collorUnbindNeedColseTips"), sbText.toString() );
                            AppDialog.showTwoButton(Collar5UnbindActivity.this, LangComm.getString("warn"), tips, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    net_unbind();
                                }
                            });
                    }else {
                        AppDialog.showTwoButton(Collar5UnbindActivity.this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                net_unbind();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        if(mInforDto != null){
            tvDevModel.setText(mInforDto.getDevModel());
            tvDevVer.setText(mInforDto.getFwVer());
        }
    }

    private void net_unbind() {
        // The progress indicator stays up until the delayed step after success or the failure
        // callback dismisses it.
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        // The request carries the stored user token; local data is cleared only in onSuccess, so a
        // failed request leaves the collar's local record, Bluetooth link and fence cache
        // untouched.
        DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                // 断开搜索移除项圈
                Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                // The MAC is read while the record is still in DataCenterC5, before removeCollarC5
                // below removes it; without a stored MAC the Bluetooth removal and disconnect are
                // skipped.
                if(inforByCodeC5 != null){
                    String mac = inforByCodeC5.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        BleManager.getInstance().removeDev(mac);
                        BleManager.getInstance().disConnect(mac);
                    }
                }

                DataCenterC5.removeCollarC5(mDevCode);
                // Clears the whole fence collection held by DataHelper, not just entries for this
                // collar.
                DataHelper.getFenceData().clear();

                Handler handler = new Handler(Looper.getMainLooper());
                // The 500 ms delay keeps the success indicator visible before the screen changes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5UnbindActivity.this);
                        // A null list falls through to the else branch and is treated as still
                        // having collars; only a non-null, empty list reopens the main screen.
                        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() == 0) {
                            AppLog.Loge("没有项圈的时候");
                            // With no collars left, LinyuMainFragmentActy is started and
                            // ExitAppUtils clears its saved activities instead of a result being
                            // returned to the caller.
                            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                            mContext.startActivity(intent);
                            ExitAppUtils.getInstance().delAllSaveMainActivity();

                        } else {
                            AppLog.Loge("还有项圈的时候");
                            setResult(RESULT_OK);
                            finish();
                        }

                        // Posted in both branches after the navigation step, so listeners receive
                        // code 512 whether or not collars remain.
                        EventBus.getDefault().post(new EBFragment(512));
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code_msg, String failMsg) {
                // Dismisses the progress indicator and shows a toast built from the server code
                // and message; the screen stays open so the user can try again.
                mProgressDialog.dismiss(Collar5UnbindActivity.this);
                HttpToast.ToastDefault(Collar5UnbindActivity.this, code_msg, failMsg);
                return false;
            }
        });
    }

}
