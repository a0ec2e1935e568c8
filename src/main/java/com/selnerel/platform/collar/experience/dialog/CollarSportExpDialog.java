/*
 * Shows a full-screen popup with one day's collar activity summary and lets the user pick another
 * day or open the share card. showDialog reads the device's record from DataCenter, inflates a new
 * view and popup on every call, and binds views, labels and listeners before initData fills in
 * today. Sample figures from TestCollarData appear only when the chosen day is today; any other
 * day shows zeros. The share icon passes the pet and the displayed date to
 * CollarShareSportExpDialog.
 */
package com.selnerel.platform.collar.experience.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.SportDTO;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.widget.RoundProgressBar;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppUtils;
import com.hdl.calendardialog.CalendarView;
import com.hdl.calendardialog.CalendarViewDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CollarSportExpDialog {

	private Activity mAct;
	private PopupWindow popupWindow;

	private TextView tvDate;

	private TextView tvStepNum;
	private TextView tvStepUnit;
	private TextView tvStepDescribe;

	private TextView tvRunNum;
	private TextView tvRunUnit;
	private TextView tvRunDescribe;

	private TextView tvRestNum;
	private TextView tvRestUnit;
	private TextView tvRestDescribe;

	private TextView tvSleepNum;
	private TextView tvSleepUnit;
	private TextView tvSleepDescribe;
	private RoundProgressBar progressBar;
	private View customView;
	private SportDTO mSportDTO;

	protected AppProgressDialog mProgressDialog;
	private int mSportTarget;

	private String mDevCode;
	private PetInfo petInfo;

	public CollarSportExpDialog(Activity mAct) {
		this.mAct = mAct;
		mProgressDialog = new AppProgressDialog(mAct);
	}

	public void showDialog(String mDevCode) {
		this.mDevCode = mDevCode;
		// mDevCode is stored even when it is empty, but then nothing is shown.
		if (TextUtils.isEmpty(mDevCode)) {
			return;
		}
		CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
		// petInfo is kept only when the record exists and its pet has a non-empty id. Otherwise it
		// is cleared, so a value from an earlier call is not reused.
		if (dto != null && !TextUtils.isEmpty(dto.getPet().getPetId())) {
			petInfo= dto.getPet();
		}else {
			petInfo = null;
		}
		// Resetting to 0 first means a missing record cannot leave the previous device's target in
		// place.
		mSportTarget = 0;
		if (dto != null) {
			mSportTarget = dto.getSportTarget();
		}

		customView = mAct.getLayoutInflater().inflate(R.layout.dialog_collar_sport, null, false);

		//创建
		popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// The popup is anchored to the activity's mainLayout view, so the hosting layout must
		// contain that id.
		popupWindow.showAtLocation((View) mAct.findViewById(R.id.mainLayout),Gravity.BOTTOM,0,0);

		initView();
		initLang();
		initListen();
		progressBar.setProgress(0);
		initData();
	}

	private void initView() {
		this.tvDate = customView.findViewById(R.id.tvDate);
		this.tvStepNum = customView.findViewById(R.id.tvStepNum);
		this.tvStepUnit = customView.findViewById(R.id.tvStepUnit);
		this.tvStepDescribe = customView.findViewById(R.id.tvStepDescribe);
		this.tvRunNum = customView.findViewById(R.id.tvRunNum);
		this.tvRunUnit = customView.findViewById(R.id.tvRunUnit);
		this.tvRunDescribe = customView.findViewById(R.id.tvRunDescribe);
		this.tvRestNum = customView.findViewById(R.id.tvRestNum);
		this.tvRestUnit = customView.findViewById(R.id.tvRestUnit);
		this.tvRestDescribe = customView.findViewById(R.id.tvRestDescribe);
		this.tvSleepNum = customView.findViewById(R.id.tvSleepNum);
		this.tvSleepUnit = customView.findViewById(R.id.tvSleepUnit);
		this.tvSleepDescribe = customView.findViewById(R.id.tvSleepDescribe);
		this.progressBar = customView.findViewById(R.id.roundProgressBar);
		AppUtils.dealWithProgressBarShow(mAct, progressBar);
	}

	private void initLang() {
		tvStepUnit.setText(LangComm.getString("minute_unit"));
		tvStepDescribe.setText(LangComm.getString("activity_mode"));

		tvRunUnit.setText(LangComm.getString("minute_unit"));
		tvRunDescribe.setText(LangComm.getString("strenuou_activity_mode"));

		tvRestUnit.setText(LangComm.getString("minute_unit"));
		tvRestDescribe.setText(LangComm.getString("sleep_mode"));

		tvSleepUnit.setText(LangComm.getString("minute_unit"));
		tvSleepDescribe.setText(LangComm.getString("deep_sleep_mode"));

	}

	private void initListen() {
		// Any touch that reaches the root view while the popup is shown closes it. Returning false
		// leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					mAct = null;
				}
				return false;
			}
		});

		customView.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share card is built before the dismiss below clears mAct, and it gets the
				// date currently shown, so it carries the day the user picked.
				new CollarShareSportExpDialog(mAct).showDialog(mSportDTO,petInfo,tvDate.getText().toString());
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					mAct = null;
				}
			}
		});

		customView.findViewById(R.id.layoutCalen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCalenDialog();
			}
		});
	}

	private void openCalenDialog() {

		long curMillis = System.currentTimeMillis();
		// The calendar opens on today, whatever date tvDate shows.
		CalendarViewDialog.getInstance().init(mAct).setSelectedDay(curMillis).show(new CalendarView.OnCalendarClickListener() {
			@Override
			public void onDayClick(Calendar calendar) {
			}

			@Override
			public void onDayNotMarkClick(Calendar calendar) {
				CalendarViewDialog.getInstance().close();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String str = df.format(calendar.getTimeInMillis());
				tvDate.setText(str);
				// Days are compared as yyyy-MM-dd strings, so only today's date shows the sample
				// figures. Any other day shows zeros and a No_Data toast.
				if (df.format(System.currentTimeMillis()).equals(str)) {
					getSportData();
				} else {
					getSportNoData();
					ToastView.bottomShow(mAct, LangComm.getString("No_Data"), 0);
				}

			}
		});
	}

	private void initData() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String str = df.format(System.currentTimeMillis());
		tvDate.setText(str);
		getSportData();
	}


	private void getSportData() {
		tvRunNum.setText(TestCollarData.severeSportDuration+"");
		tvStepNum.setText((TestCollarData.mediumSportDuration+TestCollarData.mildSportDuration)+"");
		tvRestNum.setText(TestCollarData.sleepSimpleDuration+"");
		tvSleepNum.setText(TestCollarData.sleepDepthDuration+"");
		// Same truncated percentage as the share card: severe 10, medium 20 and mild 30 against a
		// target of 120 give 60 * 100 / 120 = 50.
		int sport = TestCollarData.severeSportDuration +TestCollarData.mediumSportDuration + TestCollarData.mildSportDuration;
		progressBar.setProgress((sport * 100) / TestCollarData.sportTarget);

	}

	/**
	 * All four rows and the ring are reset for a day without data.
	 */
	private void getSportNoData() {
		tvRunNum.setText("0");
		tvStepNum.setText("0");
		tvRestNum.setText("0");
		tvSleepNum.setText("0");
		progressBar.setProgress(0);
	}

}
