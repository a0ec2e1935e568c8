/*
 * Shows the charge-the-device step of a collar binding flow and carries a detail URL on to the
 * next step. The static launcher puts the URL into the intent, and initViews reads it back, hiding
 * the step header when it contains "ok". initLang sets the localized texts and depends on
 * detailUrl already having been read. It hides the device-detail link when the URL is empty or
 * contains "ok". Next forwards the same URL to CollarBindStartFirstActivity, the detail link opens
 * it, and the usage-tips link opens GonggaoxqActivity.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class CollarNoticeChargeActivity extends BaseAddDevicesActivity {

    private TextView tv_step_title;
    private TextView tvToopInfo;
    private Button btnNext;
    private TextView tv_howToUserDev;
    private TextView tvDevDetail;
    private String detailUrl;

    /**
     * The extra key "detailUrl" must match the key read in initViews; a null URL is passed through
     * and later treated as having no detail page.
     */
    public static void naviToAct(Activity context, String detailUrl)
    {
        Intent intent = new Intent(context, CollarNoticeChargeActivity.class);
        intent.putExtra("detailUrl",detailUrl);
        context.startActivity(intent);

    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_bind_one);
    }

    @Override
    protected void initViews() {
        detailUrl = getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("C6开始绑定1111   ==== "+detailUrl);
        // A URL containing "ok" anywhere, e.g. one ending in "state=ok", hides the step number and
        // title; the views are looked up by id directly here, so the fields assigned below are not
        // needed yet.
        if(detailUrl !=null && detailUrl.contains("ok")){
            findViewById(R.id.bz11).setVisibility(View.GONE);
            findViewById(R.id.tv_step_title).setVisibility(View.GONE);
        }
        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);
        tv_howToUserDev = findViewById(R.id.tv_howToUserDev);
        tvDevDetail = findViewById(R.id.tvDevDetail);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tv_step_title.setText(LangComm.getString("deviceCharge"));
        tvToopInfo.setText(LangComm.getString("collarCharge"));
        btnNext.setText(LangComm.getString("next"));
        tv_howToUserDev.setText(LangComm.getString("howToUserDevTips"));
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));

        // Both a null or empty URL and one containing "ok" switch the title to the charge text and
        // hide the detail link, so the link shows only for a non-empty URL without "ok".
        if(AppUtils.IsNullString(detailUrl) || detailUrl.contains("ok")){
            tvTextTitle.setText(LangComm.getString("deviceCharge"));
            tvDevDetail.setVisibility(View.GONE);
        }else{
            tvDevDetail.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Records a "next" data point with code 1 before moving on; the URL, even when
                // null, is forwarded unchanged.
                AppDataPointUtils.saveOnePoint(1, "next");
                CollarBindStartFirstActivity.naviToAct(CollarNoticeChargeActivity.this,detailUrl);
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Repeats the visibility test from initLang, so the link never opens an empty or
                // "ok" URL.
                if(!AppUtils.IsNullString(detailUrl) && !detailUrl.contains("ok")){
                    AppUtils.openDevDetailUrl(mContext,detailUrl);
                }
            }
        });

        tv_howToUserDev.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(CollarNoticeChargeActivity.this, GonggaoxqActivity.class);
                // Type 12 is the only extra passed to GonggaoxqActivity.
                intent.putExtra("type", 12);
                startActivity(intent);
            }


        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this pair of animations replaces the default transition
        // when the screen closes.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }
}
