/*
 * Lets the user pick a sport target from 10 to 120 minutes, in steps of 10, on a wheel, then sends
 * it to the server through CollarBiz.modifyTarget and returns it to the launching screen. The
 * incoming "minute" extra preselects the wheel, and mWalkTime tracks the current choice. The
 * title-bar save button triggers the upload, and only a successful upload finishes with RESULT_OK
 * and the "tagrTime" extra.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CollarSetingTargetActivity extends BaseActivity {
    private String mDevCode;
    private TextView tvToopInfo;
    private int mWalkTime;
    private int mMinute;
    private WheelPicker mWalkTimeWheel;
    private TextView tvTargetNotice;

    /**
     * Launches for a result; the caller reads the chosen minutes from "tagrTime" when RESULT_OK
     * comes back.
     */
    public static void naviToActResult(Activity mActivity,int requestCode,String devCode,int minute) {
        Intent intent = new Intent(mActivity, CollarSetingTargetActivity.class);
        intent.putExtra("devCode",devCode);
        intent.putExtra("minute",minute);
        mActivity.startActivityForResult(intent,requestCode);
    }
    /**
     * A missing minute extra defaults to 80. An empty device code calls finish(), but the method
     * does not return early.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_set_target);
        mDevCode = getIntent().getStringExtra("devCode");
        mMinute = getIntent().getIntExtra("minute",80);
        if (TextUtils.isEmpty(mDevCode)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        tvTitleRight.setVisibility(View.VISIBLE);
        mWalkTimeWheel = (WheelPicker) findViewById(R.id.walk_time_wheel);
        tvTargetNotice = (TextView) findViewById(R.id.tvTargetNotice);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("blue_target_title"));
        tvToopInfo.setText(LangComm.getString("blue_target_tips"));
        tvTitleRight.setText(LangComm.getString("save"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTargetNotice.setText(LangComm.getString("Target_notice"));

    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });
    }

    @Override
    protected void initData() {
        initWheel();
    }

    /**
     * Wheel items are built as i*10 minutes, so position p stands for (p+1)*10: position 0 is 10
     * and position 11 is 120.
     */
    private void initWheel(){
        String minuteStr =LangComm.getString("minute_unit");
        List<String> list = new ArrayList<>();
        for (int i=1;i<=12;i++){
            list.add((i*10)+"  "+minuteStr);
        }
        String[] arrNew = list.toArray(new String[list.size()]);

        AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
        mWalkTimeWheel.setData(list);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                    // Minutes come from the position, not from parsing the label text.
                    mWalkTime = (position +1) * 10;
                    AppLog.Loge("================"+mWalkTime+"---timeStr:"+timeStr);
            }
        });
        // Maps the incoming minutes back to a position by integer division: 80 gives 7, and 85
        // also gives 7, so values round down to the nearest 10.
        int selectIndex = mMinute/10-1;
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(selectIndex,true);
        AppLog.Loge("================"+mMinute+"---selectIndex:"+selectIndex);
        // Set from the preselected index, so saving without scrolling sends the value shown, for
        // example 80 rather than 0.
        mWalkTime = (selectIndex + 1) * 10;
    }

    /**
     * Uploads mWalkTime with the user token. On failure a toast is shown and the screen stays
     * open. On success a completion indicator shows; after 500 ms on the main looper, the result
     * is set and the screen closes with the slide-out animation.
     */
    private void onFinishClick(){
        CollarBiz.modifyTarget(mDevCode, mWalkTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int retcode, String sMsg) {
                HttpToast.ToastDefault(CollarSetingTargetActivity.this,retcode,sMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.showRightProgress(LangComm.getString("complete"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable(){
                    public void run() {
                        Intent intent = new Intent();
                        // The caller's onActivityResult reads this key with a default of 80.
                        intent.putExtra("tagrTime",mWalkTime);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                }, 500);
            }
        });
    }
}
