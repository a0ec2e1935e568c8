/*
 * Shows a single switch for a stored flag read and written through AppUtils'
 * get/saveShowDeviceBatteryNumStatus, with localized title, label and tip texts. The switch starts
 * at the stored value, and each click flips the stored value and sets the switch to match. The
 * back icon and the back key both leave through finishAct.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

//任意百分比充电
public class ShowDeviceBatteryNumActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_percentChargeLabel, tv_percentChargeTips;
    private ToggleButton btn_showCharge;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_batterynum_show);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_percentChargeLabel = (TextView) getView(R.id.tv_percentChargeLabel);
        btn_showCharge = (ToggleButton) getView(R.id.btn_showCharge);
        tv_percentChargeTips = (TextView) getView(R.id.tv_percentChargeTips);

        tv_title.setText(LangComm.getString("PercentCharge"));//任意百分比充电
        tv_percentChargeLabel.setText(LangComm.getString("PercentChargeLabel"));
        tv_percentChargeTips.setText(LangComm.getString("PercentChargeTips"));

        // Starts from the stored value, not from any state the layout itself gives.
        btn_showCharge.setChecked(AppUtils.getShowDeviceBatteryNumStatus(mContext));
        btn_showCharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decides from the stored value rather than the switch's own state, then sets both
                // to the opposite; for example a stored true sets the switch off and saves false,
                // overriding the check change ToggleButton already made on the click.
                if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {

                    btn_showCharge.setChecked(false);
                    AppUtils.saveShowDeviceBatteryNumStatus(mContext, false);
                } else {
                    btn_showCharge.setChecked(true);
                    AppUtils.saveShowDeviceBatteryNumStatus(mContext, true);

                }
            }
        });
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Closes with RESULT_CANCELED and an empty Intent, then applies the push_in_no and
     * push_right_out transition, which must follow finish to affect this close.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
