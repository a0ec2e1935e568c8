/*
 * Lets the user type a device code, normalises it and checks it with the server before opening a
 * Bluetooth connect screen. The "type" intent extra chooses the check: a value containing "B0"
 * goes to AntiDropBiz.bindCheck, and one containing "C5" goes to CollarBiz.bindCheck. The stored
 * "devmode" integer picks the guide image and, on the B0 path, which connect activity opens.
 * Server status codes decide whether a warning dialog is shown, the flow finishes, or the app
 * moves to connecting.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.AllCapTransformationMethod;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar5.activity.C5BleConnectActivity;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.stx.xhb.xbanner.OnDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class ShuruBianhaoActivity extends BaseAddDevicesActivity {
	private static final int REQUEST_CONNECT_BLE = 1111;
	@BindView(R.id.tv_inpute_top)
	TextView tv_inpute_top;
	@BindView(R.id.input_ed)
	EditText input_ed;
	@BindView(R.id.tv_input_guide)
	TextView tv_input_guide;
	@BindView(R.id.input_bt)
	TextView input_bt;
	@BindView(R.id.tvTextTitle)
	TextView tvTextTitle;
	@BindView(R.id.btnTitleBack)
	ImageButton btnTitleBack;
	@BindView(R.id.ivBleIcon)
	ImageView ivBleIcon;
	/**
	 * Taken from the "type" extra; judageInputContent calls contains on it without a null check,
	 * so the extra must be present before the user submits.
	 */
	String mtype;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		// The layout must be set before ButterKnife.bind, because binding looks up these ids in
		// it.
		setContentView(R.layout.shurubianhao);
		ButterKnife.bind(this);
		setCanSwipeFinish(false);
	}

	@Override
	protected void initViews() {
		mtype = getIntent().getStringExtra("type");
		ivBleIcon = (ImageView) findViewById(R.id.ivBleIcon);
		// Read from the "SerInfo" preferences with a default of 22, so a missing value shows the
		// first guide image.
		int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
		LgqLogPlus.e("输入编号。。。。。。。。" + mtype + "....." + devmode);
		// 26 and 27 share the collar image. A value that no branch matches, for example 21, leaves
		// whatever image the layout defines.
		if (devmode == 22) {
			ivBleIcon.setImageResource(R.drawable.antidrop_qr_input);
		} else if (devmode == 26) {
			ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr_input);
		} else if (devmode == 27) {
			ivBleIcon.setImageResource(R.drawable.antidrop_collar_qr_input);
		} else if (devmode == 28) {
			ivBleIcon.setImageResource(R.drawable.antidrop__easy_qr_input);
		} else if (devmode == 20) {
			ivBleIcon.setImageResource(R.drawable.collar5_qr);
		}
		if (devmode == 23) {
			ivBleIcon.setImageResource(R.drawable.collar5_qr_input_mini);
		}
		AppUtils.filterCollarInputEditText(input_ed, 20);
		// A transformation method changes only the displayed text, so the stored text can still be
		// lowercase; judageInputContent uppercases it itself.
		input_ed.setTransformationMethod(new AllCapTransformationMethod(true));
	}

	@Override
	protected void initLang() {
		input_ed.setHint(LangComm.getString("PleasePutC4Code"));
		tv_inpute_top.setText(LangComm.getString("Collar5PutHintString"));
		tv_input_guide.setText(LangComm.getString("example_Hint"));
		tvTextTitle.setText(LangComm.getString("addDevice"));
		input_bt.setText(LangComm.getString("next"));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListen() {
		input_bt.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				AppDataPointUtils.saveOnePoint(1, "next");
				judageInputContent();
			}
		});

		btnTitleBack.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				AppDataPointUtils.saveOnePoint(1, "goBack");
				finish();
			}
		});

	}

	private void judageInputContent() {
		// Removes all whitespace and then uppercases, for example " ab 12 cd" becomes "AB12CD".
		String etContent = input_ed.getText().toString();
		String replace = etContent.replaceAll("\\s", "");
		String upperCase = replace.toUpperCase();
		// Input made only of spaces is empty after stripping and leads to the toast.
		boolean empty = StringUtils.isEmpty(upperCase);
		if (!empty) {
			// Two separate ifs rather than else-if: a type containing both "B0" and "C5" runs both
			// checks, and one containing neither does nothing.
			if (mtype.contains("B0")) {
				getQrStateForSever(upperCase);
			}
			if (mtype.contains("C5")) {
				getQrState(upperCase);
			}
		} else {
			//输入的不能为空
			AppToast.showWrong(this, LangComm.getString("CollarputSureCode"));
		}
	}


	//C5使用的接口
	private void getQrState(String content) {
		// The C5 path passes the code through dealWithQrStr first and shows no progress dialog,
		// unlike the B0 path.
		String dealWithQrStr = AppUtils.dealWithQrStr(content);
		CollarBiz.bindCheck(dealWithQrStr, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object obj) {
				BindCheckDTO bindCheck = (BindCheckDTO) obj;
				LgqLogPlus.e("扫码。。。。 结果==== " + MyByteUtil.parseObjToJsonStr(bindCheck));
				if (bindCheck != null) {
					// Statuses 1 and 2 show the same already-bound warning. Any other status goes
					// on only if the collar reports that it is online.
					if (bindCheck.getStatus() == 1) {
						AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);

					} else if ((bindCheck.getStatus() == 2)) {
						AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);
					} else {
						boolean onlineStatus = bindCheck.isOnlineStatus();
						if (onlineStatus) {
							// Event 2401 with value 2 is posted before the C5 connect screen
							// opens; the B0 path posts the same event.
							EventBus.getDefault().post(new EBFragment(2401, 2));
							C5BleConnectActivity.naviToActResult(mContext, bindCheck, "ok");
						} else {//离线提示
							AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("bindCollarShouldOpen"), null);
						}
					}
				}

			}

			@Override
			public boolean onFail(int code, String msg) {

				// The message key is built from the code, for example 404 gives "http_error_404".
				AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
				return false;
			}
		});
	}

	// 鼠圈B0系列使用
	private void getQrStateForSever(final String qrCode) {
		// The progress dialog is shown here and dismissed first in both callbacks, so it is closed
		// on success and on failure.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		AntiDropBiz.bindCheck(qrCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object obj) {
				mProgressDialog.dismiss(ShuruBianhaoActivity.this);
				BindAntiDropCheckDTO bindCheckDTO = (BindAntiDropCheckDTO) obj;
				if (bindCheckDTO != null) {
					// For status 1 the screen returns RESULT_OK and finishes. DevicesUtils then
					// clears its tracked activities, and event 1025 carries the device code.
					if (bindCheckDTO.getStatus() == 1) {
						setResult(RESULT_OK);
						finish();
						DevicesUtils.getInstance().delAllActivity();
						EventBus.getDefault().post(new EBFragment(1025, bindCheckDTO.getDeviceCode()));

					} else if ((bindCheckDTO.getStatus() == 2)) {
						// 2 设备已经绑定
						AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("device_is_binded"), null);

					} else {
						// 0 新设备可以进入连接
						EventBus.getDefault().post(new EBFragment(2401, 2));
						// devmode is read again at response time. 26 and 27 both open B02. Any
						// other value, such as 20 or 23, posts the event but opens nothing and
						// leaves this screen open.
						int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
						if (devmode == 22) {
							B01BleConnectActivity.naviToActResult(mContext, bindCheckDTO, "ok");
							ShuruBianhaoActivity.this.finish();
						} else if (devmode == 26) {
							B02BleConnectActivity.naviToActResult(mContext, bindCheckDTO, "ok");
							ShuruBianhaoActivity.this.finish();
						} else if (devmode == 27) {
							B02BleConnectActivity.naviToActResult(mContext, bindCheckDTO, "ok");
							ShuruBianhaoActivity.this.finish();
						} else if (devmode == 28) {
							B04ConnectActivity.naviToActResult(mContext, bindCheckDTO, "ok");
							ShuruBianhaoActivity.this.finish();
						}


					}

				}

			}

			@Override
			public boolean onFail(int code, String msg) {
				mProgressDialog.dismiss(ShuruBianhaoActivity.this);
				AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("http_error_" + code), null);
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends a broadcast with this custom action on every resume, including the first one after
		// creation.
		Intent intent = new Intent("android.intent.action.Mybroadcast");
		sendBroadcast(intent);

	}

}
