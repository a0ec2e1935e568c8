/*
 * Shows one device's timed lighting slots in a list and lets the user add a slot, edit its times,
 * switch it on or off, or delete it by long press. The times are picked in a slide-up panel of
 * wheel pickers. onCreate reads the device code, builds the views and asks D07Biz for the list. A
 * successful load is posted to mHandler, which replaces mLedPlanList and redraws through updateUi.
 * Each successful add, edit or delete fetches the list again. The shared field editLedPlan decides
 * whether confirming the panel adds a new slot or edits an existing one.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.wheelpicker.WheelHourPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelSecondPivker;
import com.selnerel.platform.base.widget.wheelpicker.WheelYhPivker;
import com.selnerel.platform.feeder.activity.D07.adapter.LedPlanAdapter;
import com.selnerel.platform.feeder.activity.D07.bean.LedPlanBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * D07灯光计划
 */
public class D07LedPlanListActivity  extends BaseFatherActivity implements WheelPicker.OnItemSelectedListener{
    private ImageButton btn_back, btn_add;
    private TextView tv_title;
    
    /**
     * view_setTime is the full-screen overlay that hosts the animated picker panel content_time;
     * its visibility is what hiddenTimeView and finishAct test to know whether the panel is open.
     */
    private View view_hasData,view_noData,view_setTime,content_time;
    private TextView tv_ledPlanLabel, tv_noData, tv_tips, tv_timeCancel, tv_timeSure,tv_startTimeLabel,tv_endTimeLabel;
    private Button btn_addLedPlan;
    private ExListView lv_data;
    private String mDeviceCode;
    /**
     * Upper limit on slots: updateUi hides the header add button once the list holds this many
     * entries, so 8 entries hide it and 7 keep it.
     */
    private static final int  MAX_LEDPLANTIME_NUM = 8;

    private LedPlanAdapter mLedPlanAdapter;
    private WheelHourPicker start_wheel_hour;
    private WheelSecondPivker start_wheel_second;
    private WheelYhPivker start_wheel_yh;

    private WheelHourPicker end_wheel_hour;
    private WheelSecondPivker end_wheel_second;
    private WheelYhPivker end_wheel_yh;


    /**
     * Null means confirming the panel adds a new slot; non-null means it updates this slot.
     * itemClickListener sets it and addLedPlanClickListener clears it.
     */
    private LedPlanBean editLedPlan; //当前编辑的灯光时间段

    /**
     * Replaced as a whole on every successful fetch; upDataToServer scans it for duplicate time
     * pairs.
     */
    private List<LedPlanBean> mLedPlanList = new ArrayList<>();


    /**
     * Bound to the main looper so updateUi can touch views. Message what 1 carries the result
     * object posted by getD07LedPlanData through AppUtils.sendMessage.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // Unchecked cast: the network result must be a List of LedPlanBean or this throws;
                // a null result is passed on and updateUi shows the empty view.
                mLedPlanList = (List<LedPlanBean>) msg.obj;
                updateUi(mLedPlanList);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Switches between the list and the empty view. With 1 to 7 entries the header add button
     * shows; with none the header button is hidden and btn_addLedPlan in the empty view is the way
     * to add.
     */
    private void updateUi(List<LedPlanBean> data) {
        if (data != null && data.size() > 0) {
            view_hasData.setVisibility(View.VISIBLE);
            view_noData.setVisibility(View.GONE);

            if(data.size() < MAX_LEDPLANTIME_NUM){
                btn_add.setVisibility(View.VISIBLE);
            }else{
                btn_add.setVisibility(View.GONE);
            }
            mLedPlanAdapter.setData(data);
            mLedPlanAdapter.notifyDataSetChanged();
        } else {
            view_hasData.setVisibility(View.GONE);
            view_noData.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.GONE);
        }
    }

    /**
     * 设置handler
     */
    @Override
    public List<Handler> getHandlers() {
        // Builds a new list holding only mHandler each time it is called.
        List<Handler> handlers = new ArrayList<>();
        handlers.add(mHandler);
        return handlers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: initView and setDialogView look up the fields that
        // initLang and initListener use, and the fetch runs last so the adapter exists when the
        // handler calls updateUi. mDeviceCode stays null if the intent lacks the extra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledplan_list);

        if(getIntent() != null){
            mDeviceCode = getIntent().getStringExtra("mDeviceCode");
        }

        initView();
        setDialogView();
        initLang();
        initListener();
        getD07LedPlanData();
    }


    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);


        btn_add = (ImageButton) getView(R.id.btn_add);
        view_hasData = getView(R.id.view_hasData);
        tv_ledPlanLabel = (TextView) getView(R.id.tv_ledPlanLabel);
        lv_data = (ExListView) getView(R.id.lv_data);

        tv_tips = (TextView) getView(R.id.tv_tips);
        view_noData = getView(R.id.view_noData);
        tv_noData = (TextView) getView(R.id.tv_noData);
        btn_addLedPlan = (Button) getView(R.id.btn_addLedPlan);

        // State before any data arrives: the list container is shown and the add button stays
        // hidden until updateUi decides.
        view_hasData.setVisibility(View.VISIBLE);
        view_noData.setVisibility(View.GONE);
        btn_add.setVisibility(View.GONE);

        // Each of the three listeners reads the LedPlanBean from the tag of the clicked view.
        mLedPlanAdapter = new LedPlanAdapter(mContext);
        mLedPlanAdapter.setItemLongClickListener(itemLongClickListener);
        mLedPlanAdapter.setStatusClickListener(statusClickListener);
        mLedPlanAdapter.setItemClickListener(itemClickListener);
        lv_data.setAdapter(mLedPlanAdapter);
    }

    private void setDialogView() {
        view_setTime = getView(R.id.view_setTime);
        content_time = getView(R.id.content_time);

        tv_timeCancel = (TextView) getView(R.id.tv_timeCancel);
        tv_timeSure = (TextView) getView(R.id.tv_timeSure);

        tv_startTimeLabel = (TextView) getView(R.id.tv_startTimeLabel);
        tv_endTimeLabel = (TextView) getView(R.id.tv_endTimeLabel);

        start_wheel_hour = (WheelHourPicker) getView(R.id.start_wheel_hour);
        start_wheel_second = (WheelSecondPivker) getView(R.id.start_wheel_second);
        start_wheel_yh = (WheelYhPivker) getView(R.id.start_wheel_yh);

        end_wheel_hour = (WheelHourPicker) getView(R.id.end_wheel_hour);
        end_wheel_second = (WheelSecondPivker) getView(R.id.end_wheel_second);
        end_wheel_yh = (WheelYhPivker) getView(R.id.end_wheel_yh);




        // Must follow the picker lookups above, since it selects positions on those wheels and
        // styles tv_timeSure.
        initWheelTime();

        // The panel starts closed; the add button and item taps open it.
        view_setTime.setVisibility(View.GONE);
        content_time.setVisibility(View.GONE);

        AppUtils.dealWithWheelShow(mContext, start_wheel_hour);
        AppUtils.dealWithWheelShow(mContext, start_wheel_second);
        AppUtils.dealWithWheelShow(mContext, start_wheel_yh);

        AppUtils.dealWithWheelShow(mContext, end_wheel_hour);
        AppUtils.dealWithWheelShow(mContext, end_wheel_second);
        AppUtils.dealWithWheelShow(mContext, end_wheel_yh);

        // Only the hour and minute wheels get this listener, so turning the yh wheels never
        // re-checks the confirm button.
        start_wheel_hour.setOnItemSelectedListener(this);
        start_wheel_second.setOnItemSelectedListener(this);

        end_wheel_hour.setOnItemSelectedListener(this);
        end_wheel_second.setOnItemSelectedListener(this);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("D07LightSetTime"));
        tv_ledPlanLabel.setText(LangComm.getString("D07LedPlanSetTimeLabel"));

        // The empty view reuses the same label key as the list header.
        tv_noData.setText(LangComm.getString("D07LedPlanSetTimeLabel"));
        btn_addLedPlan.setText(LangComm.getString("CreateTimeList"));

        tv_tips.setText(LangComm.getString("D07SetLedTimeTips"));

        tv_timeCancel.setText(LangComm.getString("cancel"));
        tv_timeSure.setText(LangComm.getString("confirm"));

        tv_startTimeLabel.setText(LangComm.getString("startTime"));
        tv_endTimeLabel.setText(LangComm.getString("endTime"));
    }

    private void initListener() {
        tv_timeCancel.setOnClickListener(timeCancelClickListener);
        tv_timeSure.setOnClickListener(timeSureClickListener);

        btn_addLedPlan.setOnClickListener(addLedPlanClickListener);
        btn_add.setOnClickListener(addLedPlanClickListener);

        view_setTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不关闭，拦截内部点击事件
            }
        });
    }

    /**
     * 上传数据
     */
    private void upDataToServer(String starTime,String endTime) {
        // A slot counts as a duplicate only when both strings match exactly, so overlapping but
        // different ranges pass. For example, a new 8:0 to 11:0 matches an existing 8:0 to 11:0
        // but not 8:0 to 10:0.
        boolean existData = false;
        if (mLedPlanList != null && mLedPlanList.size() > 0) {
            for(int i=0;i<mLedPlanList.size();i++){
                LedPlanBean planBean = mLedPlanList.get(i);
                boolean timeIsEqual = planBean.getStartTime().equals(starTime) && planBean.getEndTime().equals(endTime);

                if(editLedPlan != null){
                    // While editing, the slot being edited is skipped, so saving it with unchanged
                    // times is not reported as a duplicate of itself.
                    if(planBean.getId() != editLedPlan.getId()) { //不是当前编辑的时间段
                        if (timeIsEqual) {
                            existData = true;
                            break;
                        }
                    }
                }else{
                    if(timeIsEqual){
                        existData = true;
                        break;
                    }
                }
            }
        }

        if(existData){
            AppToast.showWrong(this,LangComm.getString("timeExitAndReset"));
        }else{
            if(editLedPlan != null){
                // Sends an empty status along with the new times, just as statusClickListener
                // sends empty times along with a new status.
                editD07LedPlan(editLedPlan,"",starTime,endTime);
            }else {
                addD07LedPlan(starTime,endTime);
            }
        }
    }

    /**
     * 定时控件确定事件
     */
    View.OnClickListener timeSureClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                String starTime = "", endTime = "";
                // Times are sent as hour and minute values joined by a colon, the same form that
                // itemClickListener splits apart.
                starTime = start_wheel_hour.getCurrentHour() + ":" + start_wheel_second.getCurrentSecond();
                endTime = end_wheel_hour.getCurrentHour() + ":" + end_wheel_second.getCurrentSecond();

                // Converts to minutes since midnight so the two ends compare as numbers; for
                // example 8:30 gives 8*60+30=510 and 11:00 gives 660, so 510 < 660 and the slot is
                // submitted.
                int startMinutes = Integer.parseInt(start_wheel_hour.getCurrentHour()) * 60 + Integer.parseInt(start_wheel_second.getCurrentSecond());
                int endMinutes = Integer.parseInt(end_wheel_hour.getCurrentHour()) * 60 + Integer.parseInt(end_wheel_second.getCurrentSecond());

                // An equal or reversed range is only logged and the panel stays open.
                // onItemSelected normally disables this button first.
                if (startMinutes >= endMinutes) { //开始时间不能大于等于结束时间
                    AppLog.Loge("异常时间段不允许添加，开始：" + starTime + "---结束：" + endTime);
                } else {
                    upDataToServer(starTime, endTime);
                }
            } catch (Exception e) {
                // A wheel value that cannot be parsed lands here and is only printed, so nothing
                // is submitted.
                e.printStackTrace();
            }
        }
    };

    /**
     * 时间控件-取消
     */
    View.OnClickListener timeCancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Leaves editLedPlan as it is; the next opening sets it again through the add or item
            // listeners.
            hiddenTimeView();
        }
    };

    View.OnClickListener addLedPlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the wheels to 8:00–11:00 and re-enables confirm, then clears the edit target
            // so confirming creates a new slot.
            initWheelTime();
            editLedPlan = null;

            view_setTime.setVisibility(View.VISIBLE);
            AnimationUtils.showAndHiddenAnimation(content_time, AnimationUtils.AnimationState.STATE_SHOW_UP, 200L);
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LedPlanBean info = (LedPlanBean) v.getTag();
            if (info != null) {
                String startTime = info.getStartTime();
                if(!AppUtils.IsNullString(startTime)){
                    String[] startTimes = startTime.split(":");
                    // Expects the stored time as "H:M"; the parsed parts set the wheel positions.
                    int starHour = Integer.parseInt(startTimes[0]);
                    int starMin = Integer.parseInt(startTimes[1]);

                    start_wheel_hour.setSelectedDay(starHour);
                    start_wheel_second.setSelectedDay(starMin);
                }

                String endTime = info.getEndTime();
                if(!AppUtils.IsNullString(endTime)){
                    String[] endTimes = endTime.split(":");
                    int endHour = Integer.parseInt(endTimes[0]);
                    int endMin = Integer.parseInt(endTimes[1]);

                    end_wheel_hour.setSelectedDay(endHour);
                    end_wheel_second.setSelectedDay(endMin);
                }
                // Set only after the wheels are positioned. If a stored time is empty, its wheels
                // keep whatever they showed last.
                editLedPlan = info;

                view_setTime.setVisibility(View.VISIBLE);
                AnimationUtils.showAndHiddenAnimation(content_time, AnimationUtils.AnimationState.STATE_SHOW_UP, 200L);
            }
        }
    };

    View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LedPlanBean info = (LedPlanBean) v.getTag();
            if (info != null) {
                String status = info.getStatus();
                // Only the exact value "on" turns the slot off; any other value, including null or
                // empty, turns it on.
                if(!AppUtils.IsNullString(status) && status.equals("on")){
                    editD07LedPlan(info,"off","","");
                }else{
                    editD07LedPlan(info,"on","","");
                }
            }
        }
    };

    /**
     *  删除
     */
    View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Declared final so that the dialog's delete callback below can capture it.
            final LedPlanBean info = (LedPlanBean) v.getTag();
            if (info != null) {
                // The cancel button gets a null listener; only the delete button runs
                // deleteD07LedPlan.
                AppDialog.showTwoButton(mContext,
                        LangComm.getString("warn"),
                        LangComm.getString("isDelectLedPlanTime"),
                        LangComm.getString("cancel"),
                        LangComm.getString("alumb_delete"),
                        null,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                deleteD07LedPlan(info);
                            }
                        });

            }
            return false;
        }
    };

    /**
     * 隐藏 时间控件
     */
    private void hiddenTimeView() {
        // Does nothing when the panel is already closed, which is why edit's success path can call
        // it after a status toggle. The panel slides out over 200 ms, and the overlay is hidden
        // only after the same delay so the animation is not cut off.
        if(view_setTime.getVisibility() == View.VISIBLE){
            AnimationUtils.showAndHiddenAnimation(content_time, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200L);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    view_setTime.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    private void initWheelTime() {
        // The default range 8:00 to 11:00 is valid (480 < 660 minutes), so the confirm button is
        // enabled to match.
        start_wheel_hour.setSelectedDay(8);
        start_wheel_second.setSelectedDay(0);

        end_wheel_hour.setSelectedDay(11);
        end_wheel_second.setSelectedDay(0);


        // Enabled text color follows dark mode, the same as in onItemSelected.
        int colorId = AppUtils.getDarkModeStatus(mContext)?R.color.app_black_color_night:R.color.app_black_color;
        tv_timeSure.setTextColor(mContext.getResources().getColor(colorId));
        tv_timeSure.setEnabled(true);
    }

    /**
     * 删除定时
     */
    private void deleteD07LedPlan(LedPlanBean planBean) {
        if (planBean != null) {
            // The id is turned into a string by concatenation for the request.
            final String id = planBean.getId() + "";
            // On success this progress dialog is not dismissed here; it stays up until
            // getD07LedPlanData's callback dismisses it after the reload.
            mProgressDialog.showProgress(LangComm.getString("loading"));
            D07Biz.deleteD07LedPlan(id, AppUtils.getUserToken(mContext), new MyNetBack() {

                public boolean onFail(int errorType, String error) {
                    mProgressDialog.dismiss(D07LedPlanListActivity.this);
                    HttpToast.ToastDefault(D07LedPlanListActivity.this, errorType, error);
                    return false;
                }

                public void onSuccess(Object o) {
                    getD07LedPlanData();
                }
            });
        }
    }

    /**
     * 编辑
     */
    private void editD07LedPlan(LedPlanBean planBean, String status,String startTime,String endTime) {
        if (planBean != null) {
            final String id = planBean.getId() + "";
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // Called both for time edits (empty status) and status toggles (empty times).
            D07Biz.updateD07LedPlan(id, status, startTime, endTime, AppUtils.getUserToken(mContext), new MyNetBack() {

                public boolean onFail(int errorType, String error) {
                    mProgressDialog.dismiss(D07LedPlanListActivity.this);
                    HttpToast.ToastDefault(D07LedPlanListActivity.this, errorType, error);
                    return false;
                }

                public void onSuccess(Object o) {
                    // Closes the time panel (when it is open) and reloads, so the list shows the
                    // server's updated state.
                    hiddenTimeView();
                    getD07LedPlanData();
                }
            });
        }
    }

    /**
     * 添加
     * @param starTime
     * @param endTime
     */
    private void addD07LedPlan(String starTime,String endTime) {
            // A new slot is tied to mDeviceCode and sends only the two times; no status is passed.
            mProgressDialog.showProgress(LangComm.getString("loading"));
            D07Biz.addD07LedPlan(mDeviceCode, starTime, endTime, AppUtils.getUserToken(mContext), new MyNetBack() {

                public boolean onFail(int errorType, String error) {
                    mProgressDialog.dismiss(D07LedPlanListActivity.this);
                    HttpToast.ToastDefault(D07LedPlanListActivity.this, errorType, error);
                    return false;
                }

                public void onSuccess(Object o) {
                    hiddenTimeView();
                    getD07LedPlanData();
                }
            });

    }

    /**
     * 获取D07灯光计划数据
     */
    private void getD07LedPlanData() {
        // Shows no progress dialog itself; its dismiss calls close the dialog opened by add, edit
        // or delete, and the first load from onCreate runs without one.
        D07Biz.getD07LedPlanList(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            public boolean onFail(int errorType, String error) {
                mProgressDialog.dismiss(D07LedPlanListActivity.this);
                HttpToast.ToastDefault(D07LedPlanListActivity.this, errorType, error);
                return false;
            }

            public void onSuccess(Object o) {
                mProgressDialog.dismiss(D07LedPlanListActivity.this);
                // Passes the raw result to the main-thread handler as message 1 instead of
                // updating views from the callback.
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        // Back first closes an open time panel. Only when the panel is closed does it finish with
        // RESULT_CANCELED and a slide-right exit.
        if(view_setTime.getVisibility() == View.VISIBLE){
            hiddenTimeView();
        }else{
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            this.finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path and is always consumed, so the panel closes
        // before the screen does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object object, int position) {
        picker.getId();
        try {
            String starTime = "", endTime = "";
            starTime = start_wheel_hour.getCurrentHour() + ":" + start_wheel_second.getCurrentSecond();
            endTime = end_wheel_hour.getCurrentHour() + ":" + end_wheel_second.getCurrentSecond();
            AppLog.Loge("选择  开始时间：" + starTime + "---结束时间：" + endTime);

            int startMinutes = Integer.parseInt(start_wheel_hour.getCurrentHour()) * 60 + Integer.parseInt(start_wheel_second.getCurrentSecond());
            int endMinutes = Integer.parseInt(end_wheel_hour.getCurrentHour()) * 60 + Integer.parseInt(end_wheel_second.getCurrentSecond());

            if (startMinutes >= endMinutes) {
                //开始时间不能大于等于结束时间
                int colorId = AppUtils.getDarkModeStatus(mContext)?R.color.app_text_gray1_night:R.color.app_text_gray1;
                tv_timeSure.setTextColor(mContext.getResources().getColor(colorId));
                tv_timeSure.setEnabled(false);
            } else {
                int colorId = AppUtils.getDarkModeStatus(mContext)?R.color.app_black_color_night:R.color.app_black_color;
                tv_timeSure.setTextColor(mContext.getResources().getColor(colorId));
                tv_timeSure.setEnabled(true);
            }
        } catch (Exception e) {
            // Parse errors are printed and leave the button in its previous state.
            e.printStackTrace();
        }
    }
}
