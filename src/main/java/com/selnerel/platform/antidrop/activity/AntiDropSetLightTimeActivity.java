/*
 * Shows and changes how long the anti-drop device's light stays on, offering 10 to 120 minutes in
 * 10-minute steps. onCreate reads the AntiDropDetailDto passed as the "mAntiDropDetail" extra, or
 * falls back to 20 minutes, then builds the option labels and shows the current time. Tapping the
 * time row opens a full-screen bottom wheel popup preset to the current option. Confirming sends
 * the chosen minutes through AntiDropBiz, and a successful reply updates the detail and the shown
 * value and posts an EventBus event. Closing goes through finishAct.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置防丢灯光时长
 */
public class AntiDropSetLightTimeActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;

    private android.view.View layoutlightTime;//设置灯光照明时长
    private TextView tvLightTime;
    private TextView tvTimeUnit;
    private TextView tvTimeTag;
    private TextView tvLedTips1;
    private TextView tvLedTips2;

    /**
     * Zero-based position in mLightTimes of the current time. It is passed to the wheel as its
     * preset, and a confirmed pick sets it before the request is sent.
     */
    private int mTimeIndex = 0;
    private final int LIGHT_TIME_INTERVAL = 10;//每次增加的时间间隔
    private final int LIGHT_TIME_COUNT = 12;//可选时长的个数
    private final int LED_DEFAULT_TIME = 20;//灯光默认亮的时长
    private String[] mLightTimes;

    private AntiDropDetailDto mAntiDropDetail = null;

    /**
     * Minutes shown at start; a detail value of 0 is replaced by LED_DEFAULT_TIME later, in
     * setLightTimeToView.
     */
    private int minuteTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        if (getIntent() != null) {
            mAntiDropDetail = (AntiDropDetailDto) getIntent().getSerializableExtra("mAntiDropDetail");
        }
        if(mAntiDropDetail!=null) {
            minuteTime = mAntiDropDetail.getLedMinute();
            AppLog.Loge("传进来的灯光时长为："+minuteTime);
        }else{
            // Without a detail the screen still shows 20, but setAntiDropLedControl sends nothing.
            minuteTime = LED_DEFAULT_TIME;
        }
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        // initView must run before initLang and initData, which write into its views. initData
        // also builds mLightTimes before any tap can open the wheel.
        initView();
        initLang();
        initListen();
        initData();
    }

    private void initView() {
        layoutlightTime = findViewById(R.id.layoutlightTime);
        tvTimeTag = (TextView) findViewById(R.id.tvTimeTag);
        tvLightTime = (TextView) findViewById(R.id.tvLightTime);
        tvTimeUnit = (TextView) findViewById(R.id.tvTimeUnit);
        tvLedTips1 = (TextView) findViewById(R.id.tvLedTips1);
        tvLedTips2 = (TextView) findViewById(R.id.tvLedTips2);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("antiDropSetLightTime"));
        tvTimeTag.setText(LangComm.getString("led_time"));
        tvTimeUnit.setText(" " + LangComm.getString("minute_unit"));
        tvLedTips1.setText(LangComm.getString("setLightTimeTip1"));
        tvLedTips2.setText(LangComm.getString("setLightTimeTip2"));
    }

    private void initListen() {
        layoutlightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutLightTimeClick();
            }
        });
    }

    private void initData() {
        String unit = LangComm.getString("minute_unit");
        List<String> list = new ArrayList<String>();
        // Labels for i = 1..12 are i*10, two spaces and the unit, from "10  " + unit up to "120  "
        // + unit, so wheel position i-1 means i*10 minutes.
        for (int i = 1; i <= LIGHT_TIME_COUNT; i++) {
            list.add(i * LIGHT_TIME_INTERVAL + "  " + unit);
        }
        mLightTimes = new String[list.size()];
        list.toArray(mLightTimes);
        setLightTimeToView(minuteTime);
    }

    private void setLightTimeToView(int times) {
        if (times == 0) {
            times = LED_DEFAULT_TIME;
        }
        // Maps minutes back to a wheel position by integer division: 20 gives 1, 35 gives 2 (the
        // 30 entry), and 130 gives 12, which popWheelDialog treats as out of range and shows as
        // position 0. The text keeps the unrounded minutes.
        mTimeIndex = (times / LIGHT_TIME_INTERVAL)-1;
        tvLightTime.setText("" + times);
    }

    private void onLayoutLightTimeClick() {
        WheelSelListener listener = new WheelSelListener() {
            @Override
            public void onSelItem(int idx) {
                // Guards against a position past the label list. Position idx maps to (idx + 1) *
                // 10 minutes, so 5 gives 60.
                if (idx < mLightTimes.length) {
                    // mTimeIndex changes even if the request then fails, so the next popup opens
                    // on the picked item while the text keeps the old value.
                    mTimeIndex = idx;
                    int times = (mTimeIndex + 1) * LIGHT_TIME_INTERVAL;
                    setLightTime(times);
                }
            }
        };
        popWheelDialog(mLightTimes, mTimeIndex, listener);
    }

    /**
     * Receives the wheel position confirmed with the popup's finish button; cancel and outside
     * touches never call it.
     */
    public interface WheelSelListener {
        void onSelItem(int idx);
    }

    private void popWheelDialog(final String[] items, int selItem, final WheelSelListener listener) {
        if (items == null || items.length == 0) {
            return;
        }
        // Inflated with no parent. The popup fills the screen and is focusable, so it takes key
        // events such as back while it shows.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_bottom_wheel, null, false);
        // 创建弹出窗口
        final PopupWindow popupWindow =
                new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 显示弹出窗口
        popupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        // Fires only for touches that no child of the content view handles, such as the area
        // around the wheel and buttons. It dismisses the popup without a selection.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        final WheelPicker mWalkTimeWheel = (WheelPicker) contentView.findViewById(R.id.dialog_wheel);
        List<String> words = new ArrayList<String>();
        words.addAll(Arrays.asList(items));

        AppUtils.dealWithWheelShow(mContext, mWalkTimeWheel);

        mWalkTimeWheel.setVisibleItemCount(5); // 设置显示的item个数
        mWalkTimeWheel.setData(words); // 设置数据源

        // Scrolling only logs; the chosen position is read from the wheel when finish is pressed.
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr);
            }
        });

        Boolean isIsValidate = true;
        // A preset past the last item falls back to the first item.
        if (selItem >= items.length) {
            mWalkTimeWheel.setIsValidate(isIsValidate);
            mWalkTimeWheel.setSelectedItemPosition(0, isIsValidate);
        } else {
            mWalkTimeWheel.setIsValidate(isIsValidate);// 强制校验
            mWalkTimeWheel.setSelectedItemPosition(selItem, isIsValidate);
        }
        TextView finish = (TextView) contentView.findViewById(R.id.tvFinish); // 确定
        finish.setText(LangComm.getString("confirm"));
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the wheel's current position to the listener.
                popupWindow.dismiss();
                listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.tvCancel); // 取消
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(LangComm.getString("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置灯光亮的时间
     *
     * @param times
     */
    private void setLightTime(final int times) {
        AppLog.Loge("设置的时间为："+times);
        // alarmMode is always passed empty from here.
        setAntiDropLedControl(times, "");
    }


    /**
     * 设置防丢配置信息
     */
    private void setAntiDropLedControl(final int mLedMinute, String alarmMode) {
        // No request is made without a detail, since its device code is the target.
        if (mAntiDropDetail != null) {
            // The progress dialog is dismissed in both callbacks.
            mProgressDialog.showProgress(LangComm.getString("loading"));
            AntiDropBiz.setAntiDropLightControl(mAntiDropDetail.getDeviceCode(), "" + mLedMinute, alarmMode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errType, String errReason) {
                    mProgressDialog.dismiss(AntiDropSetLightTimeActivity.this);
                    HttpToast.ToastDefault(AntiDropSetLightTimeActivity.this, errType, errReason);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    mProgressDialog.dismiss(AntiDropSetLightTimeActivity.this);
                    LgqLogPlus.e("设置灯光时长成功----" + mLedMinute);
                    // Only success updates the detail's minutes and the shown text, then posts an
                    // EBFragment with 1566 and null on the default EventBus.
                    mAntiDropDetail.setLedMinute(mLedMinute);
                    tvLightTime.setText("" + mLedMinute);
                    EventBus.getDefault().post(new EBFragment(1566, null));
                }
            });
        }
    }


    /**
     * 关闭页面
     */
    private void finishAct() {
        // Always returns RESULT_CANCELED with an empty Intent, so the changed minutes are not
        // passed back in the result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes through finishAct like the back button, with the same result and
            // animation.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
