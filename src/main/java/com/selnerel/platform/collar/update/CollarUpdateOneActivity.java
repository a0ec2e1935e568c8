/*
 * First screen of the collar update flow. It shows a power notice with localized title and button
 * text, then passes the version info from its intent on to the second update screen. Each button
 * press is logged as a data point. Both the header back button and the hardware back key close the
 * screen through one method, which sets result code 0 and plays a slide-out animation.
 */
package com.selnerel.platform.collar.update;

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

public class CollarUpdateOneActivity extends BaseFatherAddDevicesActivity {

	private Button btn_next_step;

	private ImageButton btn_back;

	private TextView tv_title;
	private TextView tv_notice;
	private CollorVersionDTO mCollorVersionDTO ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		setContentView(R.layout. activity_c4_update_power);
		// The version info may stay null, and it is passed on unchanged either way.
		if(getIntent()!=null){
			mCollorVersionDTO =(CollorVersionDTO) getIntent().getSerializableExtra("mCollorVersionDTO") ;
		}

		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		tv_notice = (TextView) getView(R.id.tv_notice);
		btn_next_step = (Button) getView(R.id.btn_next_step);

		tv_title.setText(LangComm.getString("dev_info_update"));
		tv_notice .setText(LangComm.getString("collor_update_noticePower"));
		btn_next_step.setText(LangComm.getString("next"));

		btn_next_step.setOnClickListener(nextStepClickListener);
	}

	View.OnClickListener nextStepClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			AppDataPointUtils.saveOnePoint(1, "next");
			Intent intent = new Intent (CollarUpdateOneActivity.this , CollarUpdateTwoActivity.class);
			intent.putExtra("mCollorVersionDTO",mCollorVersionDTO);
			// This screen is not finished here, so going back from the second screen returns to
			// it.
			mContext.startActivity(intent);
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(0, "goBack");
			finishAct();
		}
	};

	private void finishAct() {
		// An empty intent with result code 0 tells any caller waiting on a result that this screen
		// closed.
		setResult(0, new Intent());
		finish();
		// Called right after finish so that the exit uses these animations.
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finishAct();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}

		return super .onKeyDown(keyCode, event);
	}

}
