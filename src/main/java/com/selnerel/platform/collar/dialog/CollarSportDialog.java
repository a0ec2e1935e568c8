/*
 * Shows a full-screen popup with one day's activity figures for a collar device. The figures are
 * active minutes (medium plus mild), strenuous minutes, light and deep sleep minutes, and a ring
 * showing progress toward the device's sport target. showDialog reads the device's cached info
 * from DataCenter, shows the popup, then wires views, labels and listeners before initData loads
 * today's record. Picking a day in the calendar reloads through getSportData. The share button
 * hands the last loaded record, pet and shown date to CollarShareSportDialog.
 */
package com.selnerel.platform.collar.dialog;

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
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.SportDTO;
import com.selnerel.platform.feeder.widget.RoundProgressBar;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.hdl.calendardialog.CalendarView;
import com.hdl.calendardialog.CalendarViewDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CollarSportDialog {

    private Activity mAct;
    private PopupWindow popupWindow;
    private View customView;
    private RoundProgressBar progressBar;
    private TextView tvDate,tvStepNum,tvStepUnit,tvStepDescribe,tvRunNum,tvRunUnit,tvRunDescribe;
    private TextView tvRestNum,tvRestUnit,tvRestDescribe,tvSleepNum,tvSleepUnit,tvSleepDescribe;
    /**
     * Record for the date shown in tvDate; null while a request is pending or when the server
     * returned none, and passed to the share dialog as it stands.
     */
    private SportDTO mSportDTO;
    private String mDevCode;
    /**
     * Holds the cached pet only when it has a non-empty id, otherwise null.
     */
    private PetInfo petInfo;
    /**
     * Minutes counted as a full ring; a cached 0 is replaced by 80 on the first successful load
     * and stays 80 for later dates.
     */
    private int mSportTarget;
    protected AppProgressDialog mProgressDialog;

    public CollarSportDialog(Activity act) {
        this.mAct=act;
        mProgressDialog = new AppProgressDialog(act);
    }

    /**
     * mDevCode is stored before the empty check, so an empty code still overwrites the field but
     * shows nothing.
     */
    public void showDialog(String devCode){
        mDevCode=devCode;
        if(TextUtils.isEmpty(devCode)){
            return;
        }
        CollarInforDTO mDTO = DataCenter.getInforByCode(mDevCode);
        if(mDTO!=null){
            mSportTarget=mDTO.getSportTarget();
        }else{
            mSportTarget=0;
        }
        if(mDTO!=null&&mDTO.getPet()!=null&&!TextUtils.isEmpty(mDTO.getPet().getPetId())){
            petInfo=mDTO.getPet();
        }else{
            petInfo=null;
        }
		customView = mAct.getLayoutInflater().inflate(R.layout.dialog_collar_sport, null, false);
		popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
        // The activity's layout must contain a view with id mainLayout, as the popup is anchored
        // to it.
        popupWindow.showAtLocation((View) mAct.findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
		// initView must run first because initLang, initListen and the progress reset below all
		// use the view fields it assigns.
		initView();
        initLang();
        initListen();
        progressBar.setProgress(0);
        initData();
	}
	private void initView(){
        tvDate = (TextView) customView.findViewById(R.id.tvDate);
        tvStepNum = (TextView) customView.findViewById(R.id.tvStepNum);
        tvStepUnit = (TextView) customView.findViewById(R.id.tvStepUnit);
        tvStepDescribe = (TextView) customView.findViewById(R.id.tvStepDescribe);
        tvRunNum = (TextView) customView.findViewById(R.id.tvRunNum);
        tvRunUnit = (TextView) customView.findViewById(R.id.tvRunUnit);
        tvRunDescribe = (TextView) customView.findViewById(R.id.tvRunDescribe);
        tvRestNum = (TextView) customView.findViewById(R.id.tvRestNum);
        tvRestUnit = (TextView) customView.findViewById(R.id.tvRestUnit);
        tvRestDescribe = (TextView) customView.findViewById(R.id.tvRestDescribe);
        tvSleepNum = (TextView) customView.findViewById(R.id.tvSleepNum);
        tvSleepUnit = (TextView) customView.findViewById(R.id.tvSleepUnit);
        tvSleepDescribe = (TextView) customView.findViewById(R.id.tvSleepDescribe);
        progressBar = (RoundProgressBar) customView.findViewById(R.id.roundProgressBar);
        AppUtils.dealWithProgressBarShow(mAct,progressBar);
	}

    private void initLang() {
        // Every figure is a duration, so all four rows share the minute_unit label.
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
        // A root touch listener only sees touches no child consumed, so taps on the share and
        // calendar views reach their click handlers instead of closing the popup; returning false
        // leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The activity reference is kept after the popup closes. showDialog, the
                    // share and calendar handlers and the network callbacks all read mAct.
                }
                return false;
            }
        });
        customView.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享
                // If a load is still pending, mSportDTO is null here while tvDate already shows
                // the new date.
                CollarShareSportDialog shareDialog=new CollarShareSportDialog(mAct);
                shareDialog.showDialog(mSportDTO,petInfo,tvDate.getText().toString(),mDevCode);
            }
        });
        customView.findViewById(R.id.layoutCalen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//日历选择
                openCalenDialog();
            }
        });
    }

    private void openCalenDialog() {
        // The calendar always opens on the current day, not on the date currently shown.
        long selectedDay=System.currentTimeMillis();
        CalendarViewDialog.getInstance().init(mAct)
                .setSelectedDay(selectedDay)
                .show(new CalendarView.OnCalendarClickListener() {
                    @Override
                    public void onDayClick(Calendar calendar) {
                    }

                    @Override
                    public void onDayNotMarkClick(Calendar calendar) {
                        CalendarViewDialog.getInstance().close();
                        // Same yyyy-MM-dd format as initData, so both paths send the server
                        // identical date strings.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String selectDate=sdf.format(calendar.getTimeInMillis());
                        tvDate.setText(selectDate);
                        getSportData(selectDate);
                    }
                });
    }

    private void initData(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today=sdf.format(System.currentTimeMillis());
        tvDate.setText(today);
        getSportData(today);
    }
    /**
     * Counters reset to 0 before the request, so a failure or an empty list leaves zeros. The
     * previous mSportDTO is cleared as well.
     */
    private void getSportData(String dateStr){
        tvRunNum.setText("0");
        tvStepNum.setText("0");
        tvRestNum.setText("0");
        tvSleepNum.setText("0");
        progressBar.setProgress(0);
        mSportDTO=null;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The date is sent as both start and end, so the request covers a single day.
        CollarBiz.getSportRecode(mDevCode, dateStr, dateStr, AppUtils.getUserToken(mAct), new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                // The progress dialog is dismissed on both the failure and success paths.
                mProgressDialog.dismiss(mAct);
                HttpToast.ToastDefault(mAct,status,msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(mAct);
                // Casting null is allowed, so the null check on the next line still guards
                // list.size().
                List<SportDTO> list = (List<SportDTO>) obj;
                if (obj != null && list.size() != 0) {
                    // Only the first record of the list is used.
                    mSportDTO=list.get(0);
                    if(mSportDTO!=null){
                        tvRunNum.setText(mSportDTO.getSevereSportDuration()+"");
                        // Active minutes add medium and mild durations, e.g. 20 + 30 shows 50.
                        tvStepNum.setText((mSportDTO.getMediumSportDuration()+mSportDTO.getMildSportDuration())+"");
                        tvRestNum.setText(mSportDTO.getSleepSimpleDuration()+"");
                        tvSleepNum.setText(mSportDTO.getSleepDepthDuration()+"");
                        int sport=mSportDTO.getSevereSportDuration()+mSportDTO.getMediumSportDuration()+mSportDTO.getMildSportDuration();
                        // A target of 0 would make the division below fail, so 80 is used instead.
                        if(mSportTarget==0){
                            mSportTarget=80;
                        }
                        AppLog.Loge("获取计算的时间为，sport:"+sport+"---mSportTarget:"+mSportTarget);
                        // Example: strenuous 10, medium 20, mild 30 gives sport 60; with target 80
                        // this is 6000 / 80 = 75, truncated by integer division, and totals over
                        // the target give values above 100.
                        progressBar.setProgress((sport*100)/mSportTarget);
                    }
                }
            }
        });
    }
}
