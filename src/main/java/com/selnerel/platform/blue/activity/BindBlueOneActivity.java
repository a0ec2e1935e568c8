/*
 * First step of the Bluetooth binding flow. The Next button checks that location is on (on API 23
 * and above) and that Bluetooth is supported, then branches on whether the "detailUrl" extra
 * contains "ok". With "ok" it reconnects through ZhiguanBleConnectActivity to the MAC stored in
 * the "mac" preference; otherwise it writes "no" into that preference and moves on to
 * BindBlueTwoActivity. A scanned result arriving under REQUEST_CAMER is parsed into a
 * colon-separated MAC and checked with the server, and the returned device status decides between
 * connecting, opening the main screen or showing an error. An OK result from the connect or pair
 * screens is passed back to this screen's caller, and then the screen finishes.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.bean.deviceStatusBean;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class BindBlueOneActivity extends BaseActivity {
	
	public static final int REQUEST_CAMER = 4;// 扫描条形码
	public static final int TYPE_REQUEST_PERMISSION = 3;
	/**
	 * As with REQUEST_CONNECT_BLE, an OK result under this code finishes the screen with
	 * RESULT_OK.
	 */
	private static final int REQUEST_BIND_PAIR = 1230;

	private TextView tv_step_title, tvToopInfo;
	private Button btnNext;
	private View bzcl;
	/**
	 * Read from the intent in initViews; when it contains "ok", both initLang and onNextClick take
	 * the reconnect branch.
	 */
	private String detailUrl;
	private TextView tvDevDetail;
	private static final int REQUEST_CONNECT_BLE = 1111;

	public static void naviToAct(Activity activity, String detailUrl) {
		Intent intent = new Intent(activity, BindBlueOneActivity.class);
		intent.putExtra("detailUrl", detailUrl);
		activity.startActivity(intent);
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ble2_bind_one);
	}

	@Override
	protected void initViews() {
		detailUrl = getIntent().getStringExtra("detailUrl");
		LgqLogPlus.e("绑定智光。。。。。111111" + detailUrl);
		tv_step_title = (TextView) findViewById(R.id.tv_step_title);
		tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
		btnNext = (Button) findViewById(R.id.btnNext);
		bzcl = findViewById(R.id.bzcl);
		tvDevDetail = (TextView) findViewById(R.id.tvDevDetail);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("addDevice"));
		tv_step_title.setText(LangComm.getString("connet_one"));
		tvToopInfo.setText(LangComm.getString("bleCharge"));
		btnNext.setText(LangComm.getString("next"));
		// In the "ok" case the step header and the extra view are hidden and the title switches to
		// the connect-step text.
		if (detailUrl != null && detailUrl != null && detailUrl.contains("ok")) {
			bzcl.setVisibility(View.GONE);
			tv_step_title.setVisibility(View.GONE);
			tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
		}
		tvDevDetail.setText(LangComm.getString("devDetailLabel"));
		if (!AppUtils.IsNullString(detailUrl)) {
			tvDevDetail.setVisibility(View.GONE);
		} else {
			tvDevDetail.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListen() {

		// Both checks must pass before navigation. openGps shows a settings dialog and returns
		// false when location is off, and a false support result also stops here.
		btnNext.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				boolean openGps = openGps();
				if (openGps) {
					boolean bluetoothSupport = BleManager.getInstance()
							.isBluethooSupport(BindBlueOneActivity.this);
					if (!bluetoothSupport) {
						return;
					}
					onNextClick();
				}
			}
		});
		tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!AppUtils.IsNullString(detailUrl)) {
					AppUtils.openDevDetailUrl(mContext, detailUrl);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void onNextClick() {
	    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
		AppLog.LogeDev(mContext, devmode, "2.确认设备启动状态");
		if (detailUrl != null && detailUrl != null && detailUrl.contains("ok")) {
			// Uses the MAC saved earlier in preferences and the stored "mode" int; an OK result
			// from this screen comes back under REQUEST_CONNECT_BLE.
			ZhiguanBleConnectActivity.naviToActResult(this,
					REQUEST_CONNECT_BLE, SharedPreUtil.getString("mac", ""),
					false, SharedPreUtil.getInt(this, "mode"));
		} else {
			// This value makes BindBlueLightActivity keep its extra hint visible later in the
			// flow.
			SharedPreUtil.putString("mac", "no");
			BindBlueTwoActivity.naviToAct(BindBlueOneActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描结果回调
		if (requestCode == REQUEST_CAMER && resultCode == RESULT_OK) {
			if (data != null) {
				// The scanner's text arrives in the "extra_string" extra.
				getQrState(data.getExtras().getString("extra_string"));
			}
		} else if ((requestCode == REQUEST_BIND_PAIR || requestCode == REQUEST_CONNECT_BLE) && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();

		}
	}

	private void getQrState(String value) {
		// The scanned text is parsed as a URI whose "mac" and "id" query parameters identify the
		// device; the literal string "null" counts as missing.
		Uri uri = Uri.parse(value);
		uri.getHost();
		String device_mac = uri.getQueryParameter("mac");
		String vcode = uri.getQueryParameter("id");// 虚拟码
		Log.e("#########" + vcode, value);
		if (!AppUtils.IsNullString(device_mac)
				&& !device_mac.equalsIgnoreCase("null")) {
			// Insert a colon before every two hex digits, then drop the leading one
			StringBuilder sb = new StringBuilder(device_mac);
			// For "AABBCCDDEEFF", colons go in at indexes 0, 3, 6, 9, 12 and 15 as the builder
			// grows, giving ":AA:BB:CC:DD:EE:FF". The loop stops once i reaches the new length 18,
			// and the delete below leaves "AA:BB:CC:DD:EE:FF".
			for (int i = 0; i < sb.length(); i++) {
				if (i % 3 == 0) {
					sb.insert(i, ":");
				}
			}
			sb.delete(0, 1);
			// This path always passes true for isCode.
			getQrStateForSever(sb.toString(), true);
		} else {
			// Without a usable MAC, the id parameter only selects an error toast: a leading "E"
			// gets the "dev_is_drop_brand" message, any other id gets "dev_no_gov", and a missing
			// id gets "scan_fail".
			if (!AppUtils.IsNullString(vcode) && !vcode.equals("null")) {
				if (vcode.startsWith("E")) {
					AppToast.showWrong(this,
							LangComm.getString("dev_is_drop_brand"));
				} else if (vcode.startsWith("B")) {
					AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
				} else {
					AppToast.showWrong(this, LangComm.getString("dev_no_gov"));
				}
			} else {
				AppToast.showWrong(this, LangComm.getString("scan_fail"));
			}
		}

	}

	/**
	 * Copy of the last queried MAC, read by the clear-data command inside the server callback.
	 */
	private String mac = null;

	private void getQrStateForSever(String device_mac, final boolean isCode) {
		mac = device_mac;
		mProgressDialog.showProgress(LangComm.getString("loading"));
		AppLog.Loge("当前设备智光的mac地址：" + device_mac);
		BleBiz.getQrState(device_mac, isCode,
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int errcode, String errmsg) {
						mProgressDialog.dismiss(BindBlueOneActivity.this);
						HttpToast.ToastDefault(BindBlueOneActivity.this,
                                errcode, errmsg);
						return false;
					}

					@Override
					public void onSuccess(Object parser) {
						mProgressDialog.dismiss(BindBlueOneActivity.this);
						// Status 1 starts the connect step, 0 opens the main screen and -1 shows
						// the already-bound toast. Any other status, or a null bean, does nothing
						// beyond dismissing the dialog.
						deviceStatusBean deBean = (deviceStatusBean) parser;
						if (deBean != null) {
							int state = deBean.getDeviceStatus();
							if (state == 1) {
								// isBind is raised here; BindBlueLightActivity clears it again
								// after a successful server bind.
								AppContext1.isBind = true;
								// Same clear-data rule as in BindBlueLightActivity: the command is
								// sent only when the previous-owner value is 0.
								if (deBean.getBeforeOwner() == 0) {
									BleManager.getInstance().sendCleardata(
											mac);
								}
								BindBlueConnectActivity
										.naviToActResult(
												BindBlueOneActivity.this,
												REQUEST_CONNECT_BLE,
												device_mac,
												false,
												deBean.getBeforeOwner());
							} else if (state == 0) {
								// A MAC that is not in DeviceFragment2's Bluetooth list ends here
								// without an event or navigation.
								if (DeviceFragment2
										.getBlueListByDevcode(device_mac) == null) {
									return;
								}
								EventBus.getDefault().post(
										new EBFragment(313,
												device_mac));
								Intent intent = new Intent(
										BindBlueOneActivity.this,
										LinyuMainFragmentActy.class);
								startActivity(intent);
							} else if (state == -1) {
								AppToast.showWrong(BindBlueOneActivity.this,
										LangComm.getString("device_is_binded"));
							}

						}
					}

				});
	}

	@Override
	public void finish() {

		super.finish();
		// The slide-out animation plays on every finish, including the ones triggered from
		// onActivityResult.
		overridePendingTransition(R.anim.push_in_no_slide,
				R.anim.push_right_out);

	}

	private boolean openGps() {
		// Below API 23 location is not checked at all, and the method returns true.
		if (Build.VERSION.SDK_INT >= 23) {
			boolean isOpen = isOPen(mContext);
			// When location is off the dialog is shown and false is returned, so the caller does
			// not navigate; the user must press Next again after enabling location.
			if (!isOpen) {
				showGpsAlert(mContext);
			} else {
				return true;
			}
			return isOpen;
		} else {
			return true;
		}
	}

	public void showGpsAlert(Context context) {
		// The context must be an Activity, or this cast throws; a finishing activity gets no
		// dialog.
		Activity act = (Activity) context;
		if (act.isFinishing()) {
			return;
		}
		// Only the second button has a listener, and it opens the system location settings screen.
		AppDialog.showTwoButton(act, LangComm.getString("setting"),
				LangComm.getString("open_the_gps_ble"), null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
	}

	/**
	 * 判断位置信息开关是否打开
	 */
	public boolean isOPen(Context context) {
		// Only the GPS provider is checked, so location that is enabled solely through other
		// providers counts as off.
		LocationManager locationManager = (LocationManager) context
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		// 通过GPS卫星定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			return true;
		}

		return false;
	}
}
