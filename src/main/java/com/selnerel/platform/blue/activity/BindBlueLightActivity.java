/*
 * Drives the LED-confirmation step of binding a Bluetooth device. On creation it sends a fixed
 * light command to the MAC passed in the intent, and sends a clear-data command when the
 * previous-owner value is 0. Tapping the button turns the light off and registers the device with
 * the server through BleBiz.BindBlueDev. On success it sets RESULT_OK, turns the device alert off,
 * clears AppContext1.isBind, posts an EBFragment event with the MAC and opens
 * LinyuMainFragmentActy. The light is also switched off from finish() and onDestroy(), so it goes
 * dark however the screen goes away.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;

/**
 * Lights the device LED and asks the user to confirm its colour before binding.
 */
public class BindBlueLightActivity extends BaseActivity {
	/**
	 * Request code checked in onActivityResult; a result arriving under it is handed straight back
	 * to this screen's caller, and then the screen finishes.
	 */
	private static final int REQUEST_TARGET = 1112;
	private TextView tv_step_title, tvToopInfo;
	private Button btnOK;
	private String mBleMac;
	/**
	 * Hint view that stays visible only when the stored "mac" preference contains "no", which
	 * BindBlueOneActivity writes on its non-"ok" path.
	 */
	private View bz44;
	/**
	 * Value of the "BeforeOwner" extra, defaulting to 0 when absent; 0 triggers the clear-data
	 * command in initCreate.
	 */
	private int BeforeOwner;
	private boolean startBindFlag = false;

	/**
	 * Starts this screen for a result; the two extra keys written here must match the ones
	 * initCreate reads back.
	 */
	public static void naviToActResult(Activity activity, int requestCode,
                                       String bleMac, int beforeOwner) {
		Intent intent = new Intent(activity, BindBlueLightActivity.class);
		intent.putExtra("bleMac", bleMac);
		intent.putExtra("BeforeOwner", beforeOwner);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ble2_bind_light);
		this.setCanSwipeFinish(false);
		mBleMac = getIntent().getStringExtra("bleMac");
		BeforeOwner = getIntent().getIntExtra("BeforeOwner", 0);
		// The light command is sent as soon as the MAC is read, before the views are set up, so
		// the LED is already on when the user is asked about its colour.
		BleManager.getInstance().sendSingleLight(mBleMac, 4, 0, 255, 0);
		// A device whose previous-owner value is 0 also has its stored data cleared here.
		if (BeforeOwner == 0) {
			BleManager.getInstance().sendCleardata(mBleMac);
		}
	}

	@Override
	protected void initViews() {
		tv_step_title = (TextView) findViewById(R.id.tv_step_title);
		tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
		btnOK = (Button) findViewById(R.id.btnOK);
		bz44 = findViewById(R.id.bz44);
		// The default "" does not contain "no", so when nothing is stored the hint is hidden.
		String mac = SharedPreUtil.getString("mac", "");
		LgqLogPlus.e("智光连=======" + " " + mac);
		if (!mac.contains("no")) {
			bz44.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("addDevice"));
		tv_step_title.setText(LangComm.getString("dev_confirm"));
		tvToopInfo.setText(LangComm.getString("confirm_led_color"));
		btnOK.setText(LangComm.getString("confirm"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Posted on the default EventBus every time the screen starts, not only on first creation.
		EventBus.getDefault().post(Constant.CLOSE);
	}

	@Override
	protected void initListen() {
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOKClick();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.Loge("blueLight--onDestroy");
		// The empty-MAC guard matches the one in finish(), which sends the same close command, so
		// the command can reach the device twice.
		if (!StringUtils.isEmpty(mBleMac)) {
			BleManager.getInstance().sendCloseLight(mBleMac);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.Loge("blueLight--onStop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.Loge("blueLight--onPause");
	}

	private void onOKClick() {
		// The light is switched off before the server request, so it goes dark even if binding
		// then fails.
		BleManager.getInstance().sendCloseLight(mBleMac);
		setBindBle();

	}

	public void setBindBle() {
		// startBindFlag is reset when the server bind fails, so a failed attempt can be retried.
		// After a successful attempt further taps do nothing until the screen is recreated.
		if (startBindFlag) {
			return;
		}
		startBindFlag = true;
		// Logging mode read from the "SerInfo" preferences, with 12 as the default; it only feeds
		// the AppLog.LogeDev calls in the callbacks below.
		final int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
		AppUtils.upLoadDevBindLocation(mContext);
		mProgressDialog.showProgress(LangComm.getString("loading"));
		// The first argument, 80, fills the slot that BindBlueTargetActivity fills with the chosen
		// walk time, and it equals that screen's default selection.
		BleBiz.BindBlueDev(80, mBleMac,
				LangComm.getString("bluetoothDevice"), this,
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int errcode, String errmsg) {
						AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", errcode));
						startBindFlag = false;
						mProgressDialog.dismiss(BindBlueLightActivity.this);
						// Error 80002 gets its own localized toast and returns true; every other
						// code falls back to HttpToast's default message and returns false.
						if (errcode == 80002) {
							AppToast.show(BindBlueLightActivity.this, LangComm.getString("dev_no_gov"));
							return true;
						}
						HttpToast.ToastDefault(BindBlueLightActivity.this,
                                errcode, errmsg);
						return false;
					}

					@Override
					public void onSuccess(Object parser) {
						AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
						mProgressDialog.dismiss(BindBlueLightActivity.this);
						// The result is set, but the activity is not finished here; the caller
						// receives RESULT_OK only when this screen finishes later.
						setResult(RESULT_OK);
						BleAlertBiz.setAlert(BindBlueLightActivity.this,
								mBleMac, false);
						AppContext1.isBind = false;
						EventBus.getDefault().post(
								new EBFragment(313, mBleMac));
						Intent intent = new Intent(BindBlueLightActivity.this,
								LinyuMainFragmentActy.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Deletes today's server-side step records for the MAC, with the same yyyyMMdd day string as
	 * both ends of the range. Both callbacks end the same way, so the event is posted and the main
	 * screen opens even when the delete fails.
	 */
	public void deleteNetTaday() {
		int day = StringUtils.parseInt(StringUtils.FormatTimeToString(
				"yyyyMMdd", System.currentTimeMillis()));
		BleBiz.bleDelStep(mBleMac, day + "", day + "",
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int errcode, String errmsg) {
						mProgressDialog.dismiss(BindBlueLightActivity.this);
						AppContext1.isBind = false;
						EventBus.getDefault().post(
								new EBFragment(313, mBleMac));
						Intent intent = new Intent(BindBlueLightActivity.this,
								LinyuMainFragmentActy.class);
						startActivity(intent);
						return false;
					}

					@Override
					public void onSuccess(Object parser) {
						mProgressDialog.dismiss(BindBlueLightActivity.this);
						AppContext1.isBind = false;
						EventBus.getDefault().post(
								new EBFragment(313, mBleMac));
						Intent intent = new Intent(BindBlueLightActivity.this,
								LinyuMainFragmentActy.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TARGET) {
			Log.e("##############", "requestCode == REQUEST_TARGET");
			// Forwards the child screen's result code unchanged, whether it is OK or cancelled.
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void finish() {

		super.finish();
		// Same guard as in onDestroy; an empty MAC means no device to switch off.
		if (!StringUtils.isEmpty(mBleMac)) {
			BleManager.getInstance().sendCloseLight(mBleMac);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed while binding
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
