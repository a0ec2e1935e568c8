/*
 * Shows a collar's model and firmware version and lets the user unbind it from the account. The
 * device code comes in as an intent extra set by naviToActFro and is looked up in DataCenter. A
 * click on the unbind button reads that record again and builds a confirmation that names any
 * tracking, recording or fence feature still on. The unbind request is sent only after the user
 * confirms. On success the local collar and fence data are cleared, and after a short delay the
 * screen either returns RESULT_OK to its caller or, when no collars remain, opens the main screen.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;

import org.greenrobot.eventbus.EventBus;

public class CollarUnbindActivity extends BaseActivity {
    private String mDevCode;
    private CollarInforDTO mInforDto;
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private TextView tvModelTag, tvDevModel;
    private TextView tvDevVerTag, tvDevVer;
    private Button btnUnbind;

    /**
     * The caller gets the outcome in onActivityResult under its forResult request code. The extra
     * key "devCode" must match the key read in initCreate.
     */
    public static void naviToActFro(Activity context, int forResult, String devCode) {
        Intent intent = new Intent(context, CollarUnbindActivity.class);
        intent.putExtra("devCode", devCode);
        context.startActivityForResult(intent, forResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_unbind);
        mDevCode = getIntent().getStringExtra("devCode");
        mInforDto = DataCenter.getInforByCode(mDevCode);
        // An empty code, or a code DataCenter no longer holds, closes the screen because there is
        // nothing to show or unbind.
        if(TextUtils.isEmpty(mDevCode) || mInforDto==null){
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvModelTag = (TextView) findViewById(R.id.tvModelTag);
        tvDevModel = (TextView) findViewById(R.id.tvDevModel);
        tvDevVerTag = (TextView) findViewById(R.id.tvDevVerTag);
        tvDevVer = (TextView) findViewById(R.id.tvDevVer);
        btnUnbind = (Button) findViewById(R.id.btnUnbind);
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
                // The record is fetched again at click time instead of reusing mInforDto, so the
                // warnings reflect the current state. If the collar has been removed in the
                // meantime, the click does nothing.
                CollarInforDTO one = DataCenter.getInforByCode(mDevCode);
                if(one!=null) {
                    Boolean gpsWarning = one.getOnOffTrack();
                    Boolean recordedWarning = one.isRecording();
                    Boolean fenceWarning = false;
                    // Fence status is a string, and only the exact value "on" turns the warning
                    // on. A null or empty status leaves it off.
                    if(!AppUtils.IsNullString(one.getFenceStatus())) fenceWarning = one.getFenceStatus().equals("on");
                    if (gpsWarning||recordedWarning||fenceWarning) {
                        StringBuffer sb = new StringBuffer();
                        if (gpsWarning) sb.append(LangComm.getString("NoticeMarkTitle"));
                        if (recordedWarning) {
                            // Every name after the first is preceded by the separator, decided by
                            // whether the buffer already has text. For example, with tracking off
                            // but recording and fence on, the result is the recording title, the
                            // separator, then the fence title.
                            if (!AppUtils.IsNullString(sb.toString()))
                                sb.append("、");
                            sb.append(LangComm.getString("NoticeTrackRecodeTitle"));
                        }
                        if (fenceWarning) {
                            if (!AppUtils.IsNullString(sb.toString()))
                                sb.append("、");
                            sb.append(LangComm.getString("fenceWarning"));
                        }
                        // The joined feature names fill the localized template through
                        // String.format.
                        String Msg = String.format(LangComm.getString("collorUnbindNeedColseTips"), sb.toString());
                        // Unbinding starts only from the confirm listener; the other button is
                        // given null here.
                        AppDialog.showTwoButton(CollarUnbindActivity.this, LangComm.getString("warn"), Msg, null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        net_unbind();
                                    }
                                });
                    } else {
                        // When nothing is active, a plain confirmation is shown instead of the
                        // warning list.
                        String msg = LangComm.getString("is_unbind");
                        AppDialog.showTwoButton(CollarUnbindActivity.this, msg, new View.OnClickListener() {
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
        // Covers the case where initCreate called finish() because the record was missing.
        if(mInforDto!=null) {
            tvDevModel.setText(mInforDto.getDevModel());
            tvDevVer.setText(mInforDto.getFwVer());
        }
    }

    /**
     * Sends the unbind request with the stored user token while a progress dialog covers the
     * screen; the outcome is handled in the callbacks below.
     */
    private void net_unbind() {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                // Local state is cleared before the delayed step, so the collar count checked
                // there already excludes this device.
                DataCenter.removeCollar(mDevCode);
                DataHelper.getFenceData().clear();
                // The 500 ms delay keeps the success state of the progress dialog visible before
                // it is dismissed and the screen changes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarUnbindActivity.this);
                        // A present but empty list sends the user to the main screen and clears
                        // the saved activity stack. A null list falls through to the else branch.
                        if (DataCenter.collarList != null && DataCenter.collarList.size() == 0) {
                            AppLog.Loge("没有项圈的时候");
                            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                            mContext.startActivity(intent);
                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                        }else {
                            AppLog.Loge("还有项圈的时候");
                            // -1 is Activity.RESULT_OK, which tells the caller started through
                            // naviToActFro that the unbind went through.
                            setResult(-1);
                            finish();
                        }
                        // The event is posted in both branches, so listeners are notified after
                        // every successful unbind.
                        EventBus.getDefault().post(new EBFragment(512));
                    }
                },500);
            }

            @Override
            public boolean onFail(int err, String message) {
                // On failure nothing local is removed. The dialog closes, the error code and
                // message appear as a toast, and the screen stays open for another try.
                mProgressDialog.dismiss(CollarUnbindActivity.this);
                HttpToast.ToastDefault(CollarUnbindActivity.this, err, message);
                return false;
            }
        });
    }

}
