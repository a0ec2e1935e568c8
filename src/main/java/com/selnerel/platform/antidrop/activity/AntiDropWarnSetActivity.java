/*
 * Edits how one anti-drop device raises alarms: the sensitivity level, the app's voice and
 * vibration, and the device's voice and light. The device is identified by the mDevCode intent
 * extra. On every resume the cached detail is read from DataCenterAntiDrop and rendered. Tapping a
 * toggle row sends one changed flag to the server through AntiDropBiz, shows a progress dialog,
 * and on success writes that flag into the cached detail and re-renders. The toggle rules keep at
 * least one member of each pair switched on. The sensitivity row opens AntiDropSafeAreaActivity,
 * and the resume refresh picks up its result when the user comes back.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AlarmAppModel;
import com.selnerel.platform.antidrop.bean.AlarmDeviceModel;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

/**
 * 防丢器 变更报警方式
 */
public class AntiDropWarnSetActivity extends BaseFatherActivity {
	private ImageButton btn_back;
	private TextView tv_title;

	private View ll_safeArea;
	private TextView tv_safeAreaLabel;
	private TextView tv_safeArea;
	private View ll_appWarnWay;
	private TextView tv_appWarnWay;
	private View ll_appVioce;
	private ImageView iv_appVioce;
	private TextView tv_appVioce;
	private View ll_appVibrator;
	private ImageView iv_appVibrator;
	private TextView tv_appVibrator;
	private View ll_devWarnWay;
	private TextView tv_devWarnWay;
	private View ll_devVioce;
	private ImageView iv_devVioce;
	private TextView tv_devVioce;
	private View ll_devLight;
	private ImageView iv_devLight;
	private TextView tv_devLight;


	/**
	 * Device code from the intent; when it is empty, both ctrl methods return without sending
	 * anything.
	 */
	private String mDevCode;

	/**
	 * Detail read from the cache in onResume; it is the object updateUi renders after each
	 * successful change.
	 */
	private AntiDropDetailDto mAntiDropDetailDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_antidrop_warn_set);

		if (getIntent()!=null){
			mDevCode = getIntent().getStringExtra("mDevCode");
		}

		initView();
		initlang();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reading again on each resume shows changes made on the sensitivity screen as soon as the
		// user returns.
		mAntiDropDetailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
		updateUi(mAntiDropDetailDto);
	}

	private void initView() {
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);

		ll_safeArea = getView(R.id.ll_safeArea);
		tv_safeAreaLabel = (TextView) getView(R.id.tv_safeAreaLabel);
		tv_safeArea = (TextView) getView(R.id.tv_safeArea);
		ll_appWarnWay = getView(R.id.ll_appWarnWay);
		tv_appWarnWay = (TextView) getView(R.id.tv_appWarnWay);
		ll_appVioce = getView(R.id.ll_appVioce);
		iv_appVioce = (ImageView) getView(R.id.iv_appVioce);
		tv_appVioce = (TextView) getView(R.id.tv_appVioce);
		ll_appVibrator = getView(R.id.ll_appVibrator);
		iv_appVibrator = (ImageView) getView(R.id.iv_appVibrator);
		tv_appVibrator = (TextView) getView(R.id.tv_appVibrator);
		ll_devWarnWay = getView(R.id.ll_devWarnWay);
		tv_devWarnWay = (TextView) getView(R.id.tv_devWarnWay);
		ll_devVioce = getView(R.id.ll_devVioce);
		iv_devVioce = (ImageView) getView(R.id.iv_devVioce);
		tv_devVioce = (TextView) getView(R.id.tv_devVioce);
		ll_devLight = getView(R.id.ll_devLight);
		iv_devLight = (ImageView) getView(R.id.iv_devLight);
		tv_devLight = (TextView) getView(R.id.tv_devLight);
	}

	private void initlang() {
		tv_title.setText(LangComm.getString("warningSetting"));//变更报警方式
		tv_safeAreaLabel.setText(LangComm.getString("AlarmSensitivity"));//报警敏感度
		tv_appWarnWay.setText(LangComm.getString("APPAlarmType"));//app报警方式
		tv_appVioce.setText(LangComm.getString("Voice"));//声音
		tv_appVibrator.setText(LangComm.getString("Vibrate"));//振动
		tv_devWarnWay.setText(LangComm.getString("DeviceAlarmType"));//设备报警方式
		tv_devVioce.setText(LangComm.getString("Voice"));//声音
		tv_devLight.setText(LangComm.getString("lighting"));//灯光
	}

	private void initListener() {
		ll_safeArea.setOnClickListener(safeAreaClickListener);
		ll_appVioce.setOnClickListener(appVioceClickListener);
		ll_appVibrator.setOnClickListener(appVibratorClickListener);
		ll_devVioce.setOnClickListener(devVioceClickListener);
		ll_devLight.setOnClickListener(devLightClickListener);
	}


	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			finishAct();
		}
	};

	View.OnClickListener safeAreaClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击安全范围");

			Intent intent = new Intent(mContext,AntiDropSafeAreaActivity.class);
			intent.putExtra("mDevCode",mDevCode);
			startActivity(intent);
		}
	};

	/**
	 * App voice toggle: when voice is 1 and shock is 0 nothing happens, so both app alarms can't
	 * be off together. When voice is 1 and shock is on it sends voice "0"; any other voice value
	 * sends "1". The empty second argument leaves vibration untouched.
	 */
	View.OnClickListener appVioceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击app声音");
			if (mAntiDropDetailDto!=null){
				AlarmAppModel alarmAppModel = mAntiDropDetailDto.getAlarmAppModel();
				if (alarmAppModel!=null){
					if (alarmAppModel.getVoice()==1){
						if (alarmAppModel.getShock()==0){
							return;
						}else{
							ctrlAntiDropAppModel("0","");
						}
					}else{
						ctrlAntiDropAppModel("1","");
					}
				}
			}
		}
	};

	/**
	 * Mirrors the voice toggle for vibration; e.g. shock=1, voice=1 sends ("", "0"), while
	 * shock=1, voice=0 returns without a request.
	 */
	View.OnClickListener appVibratorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击app震动");
			if (mAntiDropDetailDto!=null){
				AlarmAppModel alarmAppModel = mAntiDropDetailDto.getAlarmAppModel();
				if (alarmAppModel!=null){
					if (alarmAppModel.getShock()==1){
						if (alarmAppModel.getVoice()==0){
							return;
						}else{
							ctrlAntiDropAppModel("","0");
						}
					}else{
						ctrlAntiDropAppModel("","1");
					}
				}
			}
		}
	};

	/**
	 * Device voice toggle, paired with the LED flag: turning voice off is refused while led is 0,
	 * so the device keeps at least one alarm output.
	 */
	View.OnClickListener devVioceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击dev声音");
			if (mAntiDropDetailDto!=null){
				AlarmDeviceModel alarmDeviceModel = mAntiDropDetailDto.getAlarmDeviceModel();
				if (alarmDeviceModel!=null){
					if (alarmDeviceModel.getVoice()==1){
						if (alarmDeviceModel.getLed()==0){
							return;
						}else{
							ctrlAntiDropDevModel("0","");
						}
					}else{
						ctrlAntiDropDevModel("1","");
					}
				}
			}
		}
	};

	/**
	 * Device light toggle: led=1 with voice=1 sends ("", "0"), led=1 with voice=0 does nothing,
	 * and any led value other than 1 sends ("", "1").
	 */
	View.OnClickListener devLightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppLog.Loge("点击dev灯光");
			if (mAntiDropDetailDto!=null){
				AlarmDeviceModel alarmDeviceModel = mAntiDropDetailDto.getAlarmDeviceModel();
				if (alarmDeviceModel!=null){
					if (alarmDeviceModel.getLed()==1){
						if (alarmDeviceModel.getVoice()==0){
							return;
						}else{
							ctrlAntiDropDevModel("","0");
						}
					}else{
						ctrlAntiDropDevModel("","1");
					}
				}
			}
		}
	};


	/**
	 * Each caller passes exactly one non-empty flag, "0" or "1", and an empty string for the
	 * other. Only the non-empty one is parsed and written to the cache on success, so parseInt
	 * only ever sees "0" or "1".
	 */
	private void ctrlAntiDropAppModel(final String isVoice,final String isShark){
		if (!AppUtils.IsNullString(mDevCode)){
			// The dialog is dismissed in both onSuccess and onFail, so it never stays up after the
			// request returns.
			mNoralProgressDialog.showProgress("");

			AntiDropBiz.ctrlAntiDropAppModel(mDevCode, isVoice, isShark, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public void onSuccess(Object o) {
					mNoralProgressDialog.dismiss(AntiDropWarnSetActivity.this);
					AppLog.Loge("控制APP报警方式 设置成功");

					// The detail is fetched from the cache again by code before writing, rather
					// than through the field.
					if (!AppUtils.IsNullString(isVoice)){
						AntiDropDetailDto detailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
						if (detailDto!=null&&detailDto.getAlarmAppModel()!=null){
							detailDto.getAlarmAppModel().setVoice(Integer.parseInt(isVoice));
						}
					}

					if (!AppUtils.IsNullString(isShark)){
						AntiDropDetailDto detailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
						if (detailDto!=null&&detailDto.getAlarmAppModel()!=null){
							detailDto.getAlarmAppModel().setShock(Integer.parseInt(isShark));
						}
					}

					updateUi(mAntiDropDetailDto);
				}

				@Override
				public boolean onFail(int errorCode, String msg) {
					mNoralProgressDialog.dismiss(AntiDropWarnSetActivity.this);
					HttpToast.ToastDefault(AntiDropWarnSetActivity.this, errorCode, msg);
					return false;
				}
			});
		}
	}

	/**
	 * Device-side counterpart of ctrlAntiDropAppModel, sending voice and lamp flags and patching
	 * AlarmDeviceModel's voice and led on success.
	 */
	private void ctrlAntiDropDevModel(final String isVoice,final String isLamp){
		if (!AppUtils.IsNullString(mDevCode)){
			mNoralProgressDialog.showProgress("");

			AntiDropBiz.ctrlAntiDropDevModel(mDevCode, isVoice, isLamp, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public void onSuccess(Object o) {
					mNoralProgressDialog.dismiss(AntiDropWarnSetActivity.this);
					AppLog.Loge("控制设备报警方式 设置成功");

					if (!AppUtils.IsNullString(isVoice)){
						AntiDropDetailDto detailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
						if (detailDto!=null&&detailDto.getAlarmDeviceModel()!=null){
							detailDto.getAlarmDeviceModel().setVoice(Integer.parseInt(isVoice));
						}
					}

					if (!AppUtils.IsNullString(isLamp)){
						AntiDropDetailDto detailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
						if (detailDto!=null&&detailDto.getAlarmDeviceModel()!=null){
							detailDto.getAlarmDeviceModel().setLed(Integer.parseInt(isLamp));
						}
					}

					updateUi(mAntiDropDetailDto);
				}

				@Override
				public boolean onFail(int errorCode, String msg) {
					mNoralProgressDialog.dismiss(AntiDropWarnSetActivity.this);
					HttpToast.ToastDefault(AntiDropWarnSetActivity.this, errorCode, msg);
					return false;
				}
			});
		}
	}

	/**
	 * Does nothing when data is null, so the views keep whatever they showed before.
	 */
	private void updateUi(AntiDropDetailDto data) {
		if (data == null) {
			return;
		}

		int alarmSensitivity = data.getAlarmSensitivity();
		AlarmDeviceModel alarmDeviceModel = data.getAlarmDeviceModel();
		AlarmAppModel alarmAppModel = data.getAlarmAppModel();

		// Sensitivity 1, 2 and 3 map to the "Hight", "Centre" and "Low" strings; any other value
		// clears the text.
		if (alarmSensitivity==1){//报警敏感度 1灵敏2 中灵敏3低灵敏
			tv_safeArea.setText(LangComm.getString("Hight"));
		}else if (alarmSensitivity == 2){
			tv_safeArea.setText(LangComm.getString("Centre"));
		}else if (alarmSensitivity == 3){
			tv_safeArea.setText(LangComm.getString("Low"));
		}else{
			tv_safeArea.setText("");
		}

		if (alarmAppModel!=null){
			ll_appWarnWay.setVisibility(View.VISIBLE);

			int voice = alarmAppModel.getVoice();
			int shock = alarmAppModel.getShock();

			// A value of exactly 1 shows ic_gou_select; every other value, including 0, shows
			// ic_gou_selected. The same rule applies to all four toggles below.
			if (voice==1){
				iv_appVioce.setImageResource(R.drawable.ic_gou_select);
			}else{
				iv_appVioce.setImageResource(R.drawable.ic_gou_selected);
			}

			if (shock==1){
				iv_appVibrator.setImageResource(R.drawable.ic_gou_select);
			}else{
				iv_appVibrator.setImageResource(R.drawable.ic_gou_selected);
			}
		}else{
			// Without an app alarm model, the whole app alarm section is hidden.
			ll_appWarnWay.setVisibility(View.GONE);
		}

		if (alarmDeviceModel!=null){
			ll_devWarnWay.setVisibility(View.VISIBLE);

			int voice = alarmDeviceModel.getVoice();
			int led = alarmDeviceModel.getLed();

			if (voice==1){
				iv_devVioce.setImageResource(R.drawable.ic_gou_select);
			}else{
				iv_devVioce.setImageResource(R.drawable.ic_gou_selected);
			}

			if (led==1){
				iv_devLight.setImageResource(R.drawable.ic_gou_select);
			}else{
				iv_devLight.setImageResource(R.drawable.ic_gou_selected);
			}
		}else{
			// Without a device alarm model, the device alarm section is hidden as well.
			ll_devWarnWay.setVisibility(View.GONE);
		}
	}

	private void finishAct() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回按钮回退到上一层
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed so it exits through finishAct with the same result and
			// animation as the on-screen back button.
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
