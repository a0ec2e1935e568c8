/*
 * Lets the user edit a device's nickname and upload it to the server. The caller opens it through
 * naviToActResult, the device is looked up by UID in the shared device list, and the text field is
 * prefilled with the current nickname. The title bar's save text turns dark when the trimmed input
 * is non-blank and gray when it is blank; tapping it validates the name and uploads it. On success
 * two EventBus events are posted, the in-memory device object is renamed, and the new name is
 * returned with RESULT_OK after a 500 ms delay.
 */
package com.selnerel.platform.feeder.activity.D806;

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
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class D2EditNameActivity extends BaseActivity {
    private String mDevUID;
    private ClearEditText etText;
    private DeviceInfo mDevice;

    /**
     * 激活跳转Activity
     *
     * @param act      上下文
     * @param reqCode  请求码
     * @param devUID   设备UID
     */
    public static void naviToActResult(Activity act, int reqCode, String devUID) {
        // An empty UID starts nothing, so the caller gets no result for reqCode.
        if (TextUtils.isEmpty(devUID))
            return;
        Intent intent = new Intent(act, D2EditNameActivity.class);
        intent.putExtra("devUid", devUID);
        act.startActivityForResult(intent, reqCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_edit_name);
        mDevUID = getIntent().getStringExtra("devUid");
        // The device must already be in AppContext1.DeviceList; a UID not found there finishes the
        // screen.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice == null) {
            finish();
        }

    }

    @Override
    protected void initViews() {
        etText = (ClearEditText) findViewById(R.id.etText);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String devname = s.toString().trim();
                // Only the color changes here; the save text stays clickable, and blank input is
                // turned away later in netUpName.
                if (!AppUtils.IsNullString(devname)) {
                    int darkId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
                    tvTitleRight.setTextColor(mContext.getResources().getColor(darkId));
                } else {
                    int darkId = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_gray1_night : R.color.app_text_gray1;
                    tvTitleRight.setTextColor(mContext.getResources().getColor(darkId));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("dev_name"));
        etText.setHint(LangComm.getString("dev_name"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("save"));

    }


    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btuEvent = "confirm";
                // Records a "confirm" data point before validation, so it is logged even when the
                // name is then rejected.
                AppDataPointUtils.saveOnePoint(1, btuEvent);

                netUpName();
            }
        });
    }

    @Override
    protected void initData() {
        if (mDevice != null) {

            if (!AppUtils.IsNullString(mDevice.getNickName())) {
                etText.setText(mDevice.getNickName());
                // Puts the cursor after the prefilled name.
                etText.setSelection(mDevice.getNickName().length());
                // The same limit of 24 goes to both helpers; the filter is attached only when the
                // existing nickname passes the check.
                if(AppUtils.isFilterEmjoyEditText(mDevice.getNickName(),24))
                {
                    AppUtils.filterEmjoyEditText(etText,24);
                }
            } else {
                etText.setText("");
            }

        }
    }

    private void netUpName() {
        final String name = etText.getText().toString().trim();
        // Blank input returns with no message shown.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // A name that fails the check with limit 24 gets a dialog and is not sent.
        if(!AppUtils.isFilterEmjoyEditText(name,24))
        {
            AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"), null);
            return;
        }

        // The server call uses the device code from the looked-up device, not the UID the screen
        // was opened with.
        DevBiz.UpDevName(mDevice.getDeviceCode(), name, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int what, String errStr) {
                HttpToast.ToastDefault(D2EditNameActivity.this, what, errStr);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // Posts events 258 and 264 on the default bus right away, before the success
                // message and the delayed close.
                EventBus.getDefault().post(new EBFragment(258, "null"));
                EventBus.getDefault().post(new EBFragment(264, "null"));
                AppLog.Loge("修改名称成功");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                // After 500 ms the dialog closes, the local device object takes the new nickname,
                // and "devName" goes back with RESULT_OK.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(D2EditNameActivity.this);

                        mDevice.setNickName(name);
                        Intent intent = new Intent();
                        intent.putExtra("devName", name);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                }, 500);
            }
        });
    }
}
