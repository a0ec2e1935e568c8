/*
 * Step shown before a collar firmware upgrade: it displays a localized notice and an upgrade
 * button that opens Collar5UpdateActivity with the CollorVersionDTO this screen received. The
 * on-screen back button and the hardware back key both leave through finishAct, which reports
 * RESULT_CANCELED to the caller. Moving on to the upgrade does not finish this screen, so it stays
 * beneath the next one.
 */
package com.selnerel.platform.collar5.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;

public class Collar5UpdateOneActivity extends BaseFatherAddDevicesActivity {
    private ImageButton btn_back;
    private TextView tv_title,tv_notice;
    private Button btn_next_step;
    private CollorVersionDTO mCollorVersionDTO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_c5_update_power);

        if(this.getIntent() != null){
            // If the extra is absent, the DTO stays null and is forwarded unchanged to the next
            // screen.
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_notice = (TextView) getView(R.id.tv_notice);
        btn_next_step = (Button) getView(R.id.btn_next_step);

        tv_title.setText(LangComm.getString("dev_info_update"));
        tv_notice.setText(LangComm.getString("Collor5_update_notice"));
        btn_next_step.setText(LangComm.getString("upgrade"));

        LgqLogPlus.d("确认电");

        btn_next_step.setOnClickListener(nextStepClickListener);

    }

    View.OnClickListener nextStepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records a "next" data point before starting the upgrade screen.
            AppDataPointUtils.saveOnePoint(1, "next");
            Intent it = new Intent(Collar5UpdateOneActivity.this, Collar5UpdateActivity.class);
            it.putExtra("mCollorVersionDTO", mCollorVersionDTO);
            mContext.startActivity(it);
        }
    };

    private void finishAct() {
        // An empty Intent goes with RESULT_CANCELED; the animation override comes after finish()
        // so it replaces the default exit transition.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "goBack");
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key is consumed here so it exits through finishAct like the
            // on-screen button, but it does not record the "goBack" data point.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
