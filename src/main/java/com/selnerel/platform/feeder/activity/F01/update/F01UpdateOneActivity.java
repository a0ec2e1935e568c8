/*
 * First screen of an update flow. It reads a CollorVersionDTO from the launching intent, shows
 * localized title, notice and button text, and on the next button starts F01UpdateSureActivity,
 * passing the same DTO under the same extra key. The back button and the hardware back key both go
 * through finishAct, which sets RESULT_CANCELED with an empty intent and plays a slide-out
 * animation.
 */
package com.selnerel.platform.feeder.activity.F01.update;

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
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;

public class F01UpdateOneActivity extends BaseFatherAddDevicesActivity {
    private ImageButton btn_back;
    private TextView tv_title, tv_notice;
    private Button btn_next_step;

    private CollorVersionDTO mCollorVersionDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_update_power);
        if (getIntent() != null) {
            // The DTO stays null if the intent lacks this extra, and the next step then forwards
            // null.
            mCollorVersionDTO = (CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO");
        }
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_notice = (TextView) getView(R.id.tv_notice);

        btn_next_step = (Button) getView(R.id.btn_next_step);

        tv_title.setText(LangComm.getString("dev_info_update"));
        tv_notice.setText(LangComm.getString("collor_update_noticePower"));
        btn_next_step.setText(LangComm.getString("next"));
        btn_next_step.setOnClickListener(nextStepClickListener);
    }

    View.OnClickListener nextStepClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent(F01UpdateOneActivity.this, F01UpdateSureActivity.class);
            mIntent.putExtra("mCollorVersionDTO",
                    mCollorVersionDTO);
            // Started without a request code, so no result comes back to this activity from the
            // next screen.
            mContext.startActivity(mIntent);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        // Called right after finish so the exit uses these transitions instead of the default one.
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
