/*
 * Edits the demo device name, saves it into the shared TestCollarData.deviceName, and also returns
 * it to the caller as devName. The field is prefilled from that shared value. Saving checks the
 * trimmed text first, then shows a short success message before writing.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.widget.ClearEditText;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

public class D2EditNameExpActivity extends BaseAddDevicesActivity {

    private ClearEditText etText;

    /**
     * Started for a result with no extras; the current name comes from TestCollarData instead.
     */
    public static void naviToActResult(Activity sourceAct, int request){
        Intent act = new Intent(sourceAct,D2EditNameExpActivity.class);
        sourceAct.startActivityForResult(act,request);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_activity_edit_name);
    }

    @Override
    protected void initViews() {
        etText = (ClearEditText) findViewById(R.id.etText);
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
        // The cursor is placed after the prefilled name. The emoji filter with limit 24 is
        // attached only when the existing name passes the same check; otherwise the field stays
        // unfiltered.
        if (!AppUtils.IsNullString(TestCollarData.deviceName)) {
            etText.setText(TestCollarData.deviceName);
            etText.setSelection(TestCollarData.deviceName.length());
            if (AppUtils.isFilterEmjoyEditText(TestCollarData.deviceName,24)) {
                AppUtils.filterEmjoyEditText(etText,24);
            }
        } else {
            etText.setText("");
        }
    }

    private void netUpName() {
        final String name = etText.getText().toString().trim();
        // Empty or whitespace-only input is ignored without any message.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // A name that fails the check with limit 24 gets a one-button tip dialog and is not saved.
        if (!AppUtils.isFilterEmjoyEditText(name,24)) {
            AppDialog.showOneButton(mContext, LangComm.getString("tips"), LangComm.getString("enterName_withEmjoy"), null);
            return;
        }
        //修改成功
        AppLog.Loge("修改名称成功");
        mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
        // The shared name and the result are written only when the 500 ms delay ends, on the main
        // thread, just before the screen finishes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss(D2EditNameExpActivity.this);
                TestCollarData.deviceName = name;
                Intent intent = new Intent();
                intent.putExtra("devName", name);
                setResult(RESULT_OK, intent);
                finish();
                D2EditNameExpActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }, 500);

    }
}
