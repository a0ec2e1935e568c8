/*
 * Shows how many days the water filter of one D07 device has left, as a number and a circular
 * progress, and offers a detail link, a reset for owners and a buy link. onCreate reads the device
 * code from the "mDevCode" extra, binds views, sets texts and listeners, shows reset only to
 * owners, and then requests the device details. The details come back through D07Biz into the
 * main-looper mMessageHandler, which caches them in DataCenterD07 and redraws the filter view. A
 * confirmed reset calls the reset API and, on success, fetches the details again so the new count
 * is drawn. Both the back button and the back key leave through finishAct.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.app.Activity;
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
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.activity.D07.widget.D07CircleProgressView;
import com.selnerel.platform.feeder.activity.WebViewSelnerelStoreActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

public class D07FilterDetailSetActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private ImageButton btn_filter;
    private D07CircleProgressView pb_filter;

    private Button btn_reset;
    private UnderlineTextView tv_buy;
    private TextView tv_filterDay;
    private TextView tv_filterUnit;
    private TextView tv_filterDayLabel;
    private TextView tv_filterNoticeTitle;
    private TextView tv_filterNoticeContent;

    private String mDevCode;

    @Override
    public List<Handler> getHandlers() {
        List<Handler> list=new ArrayList<Handler>();
        list.add(mMessageHandler);
        return list;
    }

    /**
     * Runs on the main looper; on code 1 it caches the bean first, so buyClickListener reads the
     * same details that were just drawn.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                D07DetailsBean mD07Details = (D07DetailsBean)msg.obj;
                DataCenterD07.addD07Dev(mD07Details);
                updateDevUi(mD07Details);
            }
            super.handleMessage(msg);
        }
    };


    private void updateDevUi(D07DetailsBean mD07Details) {
        // A null bean leaves the view as it was.
        if (mD07Details != null) {
            long start = mD07Details.getFilterStartTime();
            int total = mD07Details.getFilterElementTotal();
            int warnDay = mD07Details.getFilterWarnNum();
            int leftDay = mD07Details.getFilterRemainderNum();
            // 剩余天数小于0时按0显示
            if(leftDay<0){
                leftDay=0;
            }
            // A total of 0 days means 30 days, as on the records screen
            if(total==0){
                total=30;
            }
            AppLog.Loge("滤芯使用开始时间：" + start + "---总使用天数：" + total  + "提前天数：" + warnDay);

            // leftDay over total as a truncated percent: 12 left of 30 gives 40, and 7 of 30 gives
            // 23.33, shown as 23; the total-zero fallback above keeps this from dividing by zero.
            int realPercent = (int) ((leftDay * 1.0f) / total * 1.0f * 100);
            // The circle gets the warn-day count and the total along with the percent, while the
            // text below shows the clamped day count.
            pb_filter.setProgress(warnDay,total, realPercent);
            tv_filterDay.setText(leftDay + "");
            // The buy link shows only when the details carry a buy URL, the same test
            // buyClickListener applies.
            if (!AppUtils.IsNullString(mD07Details.getBuyUrl())) {
                tv_buy.setVisibility(View.VISIBLE);
            } else {
                tv_buy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_detail);
        getIntentData();
        initView();
        initLang();
        initListener();
        LgqLogPlus.e("滤芯详情。。。。。。");
        // Only a device found in AppContext1.DeviceList with isOwner 1 shows reset; any other
        // owner value hides it, and an unknown device keeps the layout's default.
        DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if(mDevice!=null){
            int shareType = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + shareType);
            if(shareType==1){
                btn_reset.setVisibility(View.VISIBLE);
            }else {
                btn_reset.setVisibility(View.GONE);
            }
        }

        // The fetch starts after the views are bound, because the handler writes into them.
        getDevDetail();

    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read under "mDevCode", the same key filterClickListener forwards to the records
            // screen; a null intent leaves mDevCode null.
            mDevCode = intent.getStringExtra("mDevCode");
        }
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        btn_filter = (ImageButton) getView(R.id.btn_filter);
        pb_filter = (D07CircleProgressView) getView(R.id.pb_filter);
        tv_filterDay = (TextView) getView(R.id.tv_filterDay);
        tv_filterUnit = (TextView) getView(R.id.tv_filterUnit);
        tv_filterDayLabel = (TextView) getView(R.id.tv_filterDayLabel);
        btn_reset = (Button) getView(R.id.btn_reset);
        tv_buy = (UnderlineTextView) getView(R.id.tv_buy);
        tv_filterNoticeTitle= (TextView) getView(R.id.tv_filterNoticeTitle);
        tv_filterNoticeContent= (TextView) getView(R.id.tv_filterNoticeContent);

    }

    private void initLang() {

        tv_title.setText(LangComm.getString("FilterDetail"));
        tv_filterDayLabel.setText(LangComm.getString("D07FilterRemainDay"));
        tv_filterUnit.setText(LangComm.getString("day"));

        tv_filterNoticeTitle.setText(LangComm.getString("D07FilterNoticeTitle"));
        tv_filterNoticeContent.setText(LangComm.getString("D07FilterNoticeContent"));

        btn_reset.setText(LangComm.getString("ReSet"));
        tv_buy.setText(LangComm.getString("ClickBuy"));
    }


    private void initListener() {
        btn_filter.setOnClickListener(filterClickListener);
        btn_reset.setOnClickListener(resetClickListener);
        tv_buy.setOnClickListener(buyClickListener);
    }


    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击详情");
            // Opens D07FilterRecodeActivity for the same device.
            Intent intent = new Intent(mContext, D07FilterRecodeActivity.class);
            intent.putExtra("mDevCode", mDevCode);
            startActivity(intent);
        }
    };
    View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击重置");
            // 弹出对话框
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("IsRestFilterDays"), LangComm.getString("SureRest"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重置天数请求
                            resetFilterDay();
                        }
                    });
        }
    };
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击购买");
            // Reads the cached details, so nothing opens until a fetch has stored details with a
            // non-empty buy URL.
            D07DetailsBean mD07Details = DataCenterD07.getInforByCode(mDevCode);
            if (mD07Details != null && !AppUtils.IsNullString(mD07Details.getBuyUrl())) {
                // The store page is opened with the app name as title and the buy URL as the page
                // to load.
                Intent intent = new Intent(mContext, WebViewSelnerelStoreActivity.class);
                intent.putExtra("title", AppUtils.getAppName(mContext));
                intent.putExtra("showTitleByNet", true);
                intent.putExtra("html", mD07Details.getBuyUrl());
                intent.putExtra("canOneStepBack", false);
                intent.putExtra("canSwipeFinish", false);
                startActivity(intent);
            }
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            finishAct();
        }
    };

    private void getDevDetail() {
        //获取设备详情，将滤芯赋值
        D07Biz.getD07Detail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppUtils.sendMessage(1,result,mMessageHandler);
            }
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D07FilterDetailSetActivity.this,code,msg);
                return false;
            }
        });


    }

    private void resetFilterDay() {
        // The dialog covers only the reset call; on success the refetch redraws the day count
        // through mMessageHandler.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.resetD07FilterdPlan(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(D07FilterDetailSetActivity.this);

                getDevDetail();
            }
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(D07FilterDetailSetActivity.this);
                HttpToast.ToastDefault(D07FilterDetailSetActivity.this,code,msg);
                return false;
            }
        });
    }


    private void finishAct() {
        Intent intent = new Intent();
        // Always reports RESULT_CANCELED with an empty intent, then plays the slide-out animation.
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through finishAct, so it gives the same result and
        // animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
