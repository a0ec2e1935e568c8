/*
 * Final step for binding with a chosen walk target. A wheel offers 10 to 120 minutes in steps of
 * 10, and the title-bar "complete" button sends the selected value with the MAC to
 * BleBiz.BindBlueDev. On success the screen sets RESULT_OK, finishes and turns the device alert
 * off. It then asks the server to delete today's step records for that MAC, and whether that
 * delete succeeds or fails it dismisses the progress dialog and posts an EBFragment event carrying
 * the MAC. A failed bind keeps the user on this screen and shows a toast.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick a daily walk target and binds the device with it.
 */
public class BindBlueTargetActivity extends BaseActivity {
	private TextView tvToopInfo;
	/**
	 * Target in minutes, sent as the first argument of BindBlueDev; it is derived from the wheel
	 * position, not parsed from the item text.
	 */
	private int mWalkTime;
	private WheelPicker mWalkTimeWheel;
	private String mQrCode, mBleMac;
	private TextView tvTargetNotice;

	/**
	 * Only the MAC extra is supplied here; the caller receives RESULT_OK after a successful bind.
	 */
	public static void naviToActResult(Activity activity, int req,
			String bleMac) {
		Intent intent = new Intent(activity, BindBlueTargetActivity.class);
		intent.putExtra("bleMac", bleMac);
		activity.startActivityForResult(intent, req);
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.collar_set_target);
		mBleMac = getIntent().getStringExtra("bleMac");
		mQrCode = getIntent().getStringExtra("qrCode");
	}

	@Override
	protected void initViews() {
		tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
		// The title bar's right-hand text serves as the submit button.
		tvTitleRight.setVisibility(View.VISIBLE);
		mWalkTimeWheel = (WheelPicker) findViewById(R.id.walk_time_wheel);
		tvTargetNotice = (TextView) findViewById(R.id.tvTargetNotice);
	}

	@Override
	protected void initData() {
		initWheel();
	}

	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("blue_target_title"));
		tvToopInfo.setText(LangComm.getString("blue_target_tips"));
		tvTitleRight.setText(LangComm.getString("complete"));
		tvTargetNotice.setText(LangComm.getString("Target_notice"));
	}

	@Override
	protected void initListen() {
		tvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFinishClick();
			}
		});
	}

	private void initWheel() {
		String str = LangComm.getString("minute_unit");
		List<String> dataWheel = new ArrayList<>();
		// Builds 12 labels where position p shows (p+1)*10 minutes: position 0 shows 10 and
		// position 11 shows 120.
		for (int i = 1; i <= 12; i++) {
			dataWheel.add((i * 10) + "  " + str);
		}
		dataWheel.toArray(new String[dataWheel.size()]);
		AppUtils.dealWithWheelShow(this, mWalkTimeWheel);

		mWalkTimeWheel.setData(dataWheel);
		mWalkTimeWheel
				.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {

					@Override
					public void onItemSelected(WheelPicker picker, Object data,
							int position) {
						String timeStr = (String) data;
						// Inverse of the label formula; for example, position 2 gives 30.
						mWalkTime = (position + 1) * 10;
						AppLog.Loge("================" + mWalkTime
								+ "---timeStr:" + timeStr);
					}
				});
		mWalkTimeWheel.setIsValidate(true);
		// Default position 12 - 5 = 7, which is (7+1)*10 = 80 minutes. mWalkTime is set to that
		// same 80 below, so 80 is submitted until the user moves the wheel.
		int selectIndex = 12;
		selectIndex -= 5;
		mWalkTimeWheel.setSelectedItemPosition(selectIndex, true);
		AppLog.Loge("================---selectIndex:" + selectIndex);
		mWalkTime = 80;
	}

	private void onFinishClick() {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		BleBiz.BindBlueDev(mWalkTime, mBleMac,
				LangComm.getString("bluetoothDevice"), this,
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int errcode, String errmsg) {
						mProgressDialog.dismiss(BindBlueTargetActivity.this);
						// Error 80002 gets its own localized toast and returns true; every other
						// code gets HttpToast's default message and returns false.
						if (errcode == 80002) {
							AppToast.show(BindBlueTargetActivity.this,
									LangComm.getString("dev_no_gov"));
							return true;
						}
						HttpToast.ToastDefault(BindBlueTargetActivity.this,
                                errcode, errmsg);
						return false;
					}

					@Override
					public void onSuccess(Object parser) {
						// The result is set and finish() is called before the follow-up requests;
						// their callbacks still run and are the ones that dismiss the progress
						// dialog.
						setResult(Activity.RESULT_OK);
						finish();
						BleAlertBiz.setAlert(BindBlueTargetActivity.this,
								mBleMac, false);

						// Today's date as a yyyyMMdd integer, used for both ends of the delete
						// range, so only today's records are targeted.
						int day = StringUtils.parseInt(StringUtils
								.FormatTimeToString("yyyyMMdd",
										System.currentTimeMillis()));
						BleBiz.bleDelStep(mBleMac, day + "", day + "",
								AppUtils.getUserToken(mContext),
								new MyNetBack() {

									@Override
									public boolean onFail(int errcode,
											String errmsg) {
										mProgressDialog
												.dismiss(BindBlueTargetActivity.this);
										// The event is posted on both outcomes, so a failed delete
										// does not stop it.
										EventBus.getDefault()
												.post(new EBFragment(
														313,
														mBleMac));
										return false;
									}

									@Override
									public void onSuccess(Object parser) {
										mProgressDialog
												.dismiss(BindBlueTargetActivity.this);
										EventBus.getDefault()
												.post(new EBFragment(
														313,
														mBleMac));
									}
								});
					}
				});

	}
}
