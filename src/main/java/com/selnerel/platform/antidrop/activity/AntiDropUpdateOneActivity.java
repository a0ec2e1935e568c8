/*
 * Shows the upgrade notice for one anti-drop device and, when the user taps the next-step button,
 * opens one of two update screens for it. The AntiDropVersionDTO arrives as a serializable intent
 * extra and is read once in onCreate. The next-step listener looks up the device's stored
 * Bluetooth record by the DTO's MAC and checks the UUID of its write characteristic to pick the
 * screen. The same DTO is then passed on under the same key. The back button and the hardware back
 * key both close the screen with RESULT_CANCELED.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;

public class AntiDropUpdateOneActivity extends BaseFatherAddDevicesActivity {
	private ImageButton btn_back;
	private TextView tv_title;
	
	private TextView tv_notice;
	private Button btn_next_step;
	private AntiDropVersionDTO mAntiDropVersionDTO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c5_update_power);

		LgqLogPlus.d("升级111");
		initIntentData();

		init();
	}

	private void initIntentData() {
		if (getIntent() != null) {
			// The key "mAntiDropVersionDTO" must match the one the caller used; the same key is
			// reused when forwarding at the next step.
			mAntiDropVersionDTO = (AntiDropVersionDTO) getIntent().getSerializableExtra("mAntiDropVersionDTO");
		}
	}

	View.OnClickListener nextStepClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(1,"next");
			Intent intent=null;
			boolean isElinkBle = false;
			// If no record is stored for this MAC, or it has no write characteristic, isElinkBle
			// stays false and the older AntiDropUpdateActivity is opened.
			BlueThDTO bluesDTO=BlueOper.getInstance().getBlueDTO(mAntiDropVersionDTO.getMac());
			if (bluesDTO!=null&&bluesDTO.getWriteCharacteristic()!=null){
				String str=bluesDTO.getWriteCharacteristic().getUuid().toString();
				//判断是否为elink中低的蓝牙
				if(!str.equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")) {
					if (str.equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")) {
						isElinkBle = true;
					}
				}
			}

			AppLog.Loge("是否为杰理科技的蓝牙芯片："+isElinkBle);
			if (isElinkBle){
				intent = new Intent(AntiDropUpdateOneActivity.this,AntiDropUpdateNewActivity.class);
			}else{
				intent = new Intent(AntiDropUpdateOneActivity.this,AntiDropUpdateActivity.class);
			}


			intent.putExtra("mAntiDropVersionDTO", mAntiDropVersionDTO);
			mContext.startActivity(intent);
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(1,"goBack");
			finishAct();
		}
	};

	private void init() {
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		
		tv_notice = (TextView) getView(R.id.tv_notice);
		btn_next_step = (Button) getView(R.id.btn_next_step);
		
		tv_title.setText(LangComm.getString("dev_info_update"));
		tv_notice.setText(LangComm.getString("Collor5_update_notice"));
		btn_next_step.setText(LangComm.getString("upgrade"));

		btn_next_step.setOnClickListener(nextStepClickListener);
	}

	private void finishAct() {
		Intent intent = new Intent();
		// The caller always receives RESULT_CANCELED when this screen is left by either back path.
		setResult(RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回按钮回退到上一层
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default finish is skipped and the
			// custom exit animation runs instead.
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
