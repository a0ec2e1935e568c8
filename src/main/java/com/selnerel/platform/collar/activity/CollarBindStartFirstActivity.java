/*
 * First step of binding a collar: a check mark must be ticked before Next is enabled, and Next
 * opens CollarBindStartTwoActivity with the same detailUrl. The detailUrl extra also acts as a
 * mode flag. When it contains "ok", the step title and a line are hidden; when it is empty or
 * contains "ok", the toolbar shows the step text instead of the add-device title. The screen
 * finishes itself when a RESULT_OK comes back, and every finish uses a slide-out transition.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

/**
 * 第一步
 */
public class CollarBindStartFirstActivity extends BaseAddDevicesActivity {
	private TextView tv_step_title, tv_problem,tv_tips1,tv_tips2,tv_tips3;
	private Button btn_next_step;
	private String detailUrl;

    private ImageView iv_gou;

    /**
     * Tracks the check mark; it starts unticked in initViews and flips on each tap.
     */
    private boolean isGouSelect = false;

	public static void naviToAct(Activity context, String detailUrl) {
		Intent intent = new Intent(context, CollarBindStartFirstActivity.class);
		intent.putExtra("detailUrl", detailUrl);
		context.startActivity(intent);
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collar_bind_start_first);
	}

	@Override
	protected void initViews() {
		detailUrl = getIntent().getStringExtra("detailUrl");
		// INVISIBLE keeps the title's space in the layout, while GONE removes the line entirely.
		if (detailUrl!=null && detailUrl.contains("ok")){
			findViewById(R.id.line_five_2).setVisibility(View.GONE);
			findViewById(R.id.tv_step_title).setVisibility(View.INVISIBLE);
		}
		tv_step_title = getView(R.id.tv_step_title);
		LgqLogPlus.e("C6开始绑定1111   =2222=== ");
		tv_tips1 = getView(R.id.tv_tips1);
		tv_tips2 = getView(R.id.tv_tips2);
        iv_gou = getView(R.id.iv_gou);
        tv_tips3 = getView(R.id.tv_tips3);
		btn_next_step = getView(R.id.btn_next_step);
		tv_problem = getView(R.id.tv_problem);

        isGouSelect = false;
        selectGou(false);
	}

    /**
     * True shows ic_gou_select with a blue background and enables Next. False shows
     * ic_gou_selected with a gray background and disables Next, which blocks moving on until the
     * box is ticked.
     */
    private void selectGou(boolean isSelect) {
        if (isSelect) {
            iv_gou.setImageResource(R.drawable.ic_gou_select);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btn_next_step.setEnabled(true);
        } else {
            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btn_next_step.setEnabled(false);
        }
    }

	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("addDevice"));
		tv_step_title.setText(LangComm.getString("connet_one"));
		// Overrides the title set just above: a null or empty detailUrl, or one containing "ok",
		// shows the step text as the title.
		if (AppUtils.IsNullString(detailUrl) || detailUrl.contains("ok")){
			tvTextTitle.setText(LangComm.getString("connet_one"));
		}
		tv_tips1.setText(LangComm.getString("collarTwoWayTip1"));
		// The second tip is cleared rather than filled.
		tv_tips2.setText("");
		tv_tips3.setText(LangComm.getString("collarTwoWayTip2"));
		btn_next_step.setText(LangComm.getString("next"));
		tv_problem.setText(LangComm.getString("howToUserDevTips"));
	}

	@Override
	protected void initListen() {
		btn_next_step.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Records a data point with id 1 and label "next" before moving to step two,
				// forwarding detailUrl unchanged.
				AppDataPointUtils.saveOnePoint(1, "next");
				CollarBindStartTwoActivity.naviToAct(CollarBindStartFirstActivity.this, detailUrl);
			}
		});
		
		iv_gou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles the flag, then refreshes the check mark and the Next button to match.
				if (isGouSelect) {
					isGouSelect = false;
				} else {
					isGouSelect = true;
				}
				
				selectGou(isGouSelect);
			}
		});
		
		tv_problem.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(CollarBindStartFirstActivity.this, GonggaoxqActivity.class);
				intent.putExtra("type", 12);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK passed back to this activity is handed on to its caller and closes this
		// step.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after every finish, including the one in onActivityResult.
		this.overridePendingTransition(com.selnerel.platform.R.anim.push_in_no_slide, com.selnerel.platform.R.anim.push_right_out);
	}

	@Override
	protected void initData() {

	}
}
