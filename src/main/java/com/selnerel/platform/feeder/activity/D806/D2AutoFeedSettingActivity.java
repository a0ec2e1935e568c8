/*
 * Lets the user pick a feed amount of 1 to maxWeight portions on a cyclic wheel and returns it as
 * the "weight" result. The launching intent supplies the current weight and an optional maxWeight.
 * initCreate must run before initData, because initWheel sizes the wheel from maxWeight and
 * preselects weight minus one. initViews must run before initLang and initData, since both use the
 * views it finds. The title back button and the hardware back key both save, so leaving always
 * returns RESULT_OK with the selected amount.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  修改自动给食设置  数量
 */

public class D2AutoFeedSettingActivity extends BaseActivity {
    private static final String TAG = "AutoFeedSet";

    private WheelPicker mWheelWeight;
    private TextView tvWeightTip;
    private TextView tv_notic_food;
    private TextView tv_feeder_copies;
    private int nFormerWeight;
    private TextView tv_notic_feed;
    /**
     * Upper end of the wheel, read from the intent; it is 10 when the value is missing or not
     * positive.
     */
    private int maxWeight = 10;

    /**
     * Maps a wheel position to an amount; initWheel replaces this default with an array of
     * maxWeight entries.
     */
    private int[] intWeight = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_auto_feed_weight_setting);
        Bundle bundle = getIntent().getExtras();
        // Expected to be in 1..maxWeight, because initWheel selects position weight - 1.
        nFormerWeight = bundle.getInt("weight");
        maxWeight = bundle.getInt("maxWeight", 10);
        if (maxWeight <= 0){
            maxWeight =  10;
        }
        LgqLogPlus.e(".....");
    }

    @Override
    protected void initViews() {
        //设置标题
        tvTextTitle.setText(LangComm.getString("weight_set"));

        mWheelWeight = (WheelPicker) findViewById(R.id.activity_manual_feed_wheel);
        tvWeightTip = (TextView) findViewById(R.id.tvWeightTip);
        tv_notic_food = (TextView) findViewById(R.id.tv_notic_food);
        tv_feeder_copies = (TextView) findViewById(R.id.tv_feeder_copies);
        tv_notic_feed = (TextView) findViewById(R.id.tv_notic_feed);

    }

    @Override
    protected void initLang() {
        tvWeightTip.setText(LangComm.getString("plan_feed_weight_set"));
        // The device mode comes from "enterDevMode" in "DevInfo", with a default of 0, and picks
        // the description. Modes 17 and 25 get the mini text, 29 gets the f11 text, and any other
        // value gets the new text. For 25 the else branch first sets the new text and the later
        // check overwrites it.
        int devMode = SharedPreferUtil.getIntVal(mContext, "enterDevMode", "DevInfo", 0);
        if (devMode == 17){
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
        }else{
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_new"));
            if (devMode == 29){
                tv_feeder_copies.setText(LangComm.getString("f11_copies_description"));
            }
        }
        if (devMode == 25){
            tv_feeder_copies.setText(LangComm.getString("feeder_copies_description_mini"));
        }
        tv_notic_food.setText(LangComm.getString("feeder_notic"));
        tv_notic_feed.setText(LangComm.getString("feeder_food_notic"));
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void initData() {
        initWheel();
    }


    private void initWheel() {
        // For example, maxWeight 6 gives intWeight {1,...,6} and labels "01" to "06", each
        // followed by spaces and the localized "weight" word.
        intWeight = new int[maxWeight];

        String[] strWeight = new String[intWeight.length];
        for (int i = 0; i < intWeight.length; i++) {
            intWeight[i] = i + 1;
            strWeight[i] = String.format("%02d                " + LangComm.getString("weight"), intWeight[i]);
        }

        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(strWeight));

        AppUtils.dealWithWheelShow(this, mWheelWeight);
        mWheelWeight.setData(data);
        // The wheel is cyclic with five rows visible; the listener only logs, and the chosen value
        // is read from the wheel on save.
        mWheelWeight.setCyclic(true);
        mWheelWeight.setVisibleItemCount(5);
        mWheelWeight.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
            }
        });
        // The position is the amount minus one, so a former weight of 3 selects position 2.
        int selectIndex = nFormerWeight - 1;
        mWheelWeight.setIsValidate(true);
        mWheelWeight.setSelectedItemPosition(selectIndex, true);

        AppLog.Loge("================" + nFormerWeight + "---selectIndex:" + selectIndex);

    }

    private void onSaveClick() {
        int index = mWheelWeight.getCurrentItemPosition();
        // Reads the amount through intWeight, so position 4 returns 5.
        int nWeight = intWeight[index];

        Bundle bundle = new Bundle();
        bundle.putInt("weight", nWeight);

        Intent it = new Intent();
        it.putExtras(bundle);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the selection as a result before the default key handling runs.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            onSaveClick();
        }
        return super.onKeyDown(keyCode, event);
    }
}
