/*
 * Lets the user pick the collar LED brightness on a SeekBar and save it to the server. onCreate
 * reads the start value and device code from the intent, then builds the views, texts and seek bar
 * in that order. radius is shared: the seek listener updates it and the Save button sends it
 * through CollarBiz.SetCollarLedControl. A successful save finishes with result code 1001, while
 * the back arrow and the hardware back key finish with RESULT_CANCELED.
 */
package com.selnerel.platform.collar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class CollarLightBrightnessActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title, tv_next;
    private SeekBar seekBar;
    private TextView tv_brightness_warn;
    private TextView tv_progress;

    /**
     * Current brightness percentage; the seek listener writes it and saveClickListener reads it.
     */
    private int radius;
    private String mDeviceCode;
    /**
     * The seek bar runs from 0 to 99 and the brightness is progress plus one, so the user can pick
     * 1 to 100 but never 0.
     */
    private static final int MAX_RADIUS = 100;// seek值：0-99  灯亮度值 1-100
    private static final int MIN_RADIUS = 1;
    private static final int DEF_RADIUS = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collar_light_brightness);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            // A missing extra gives 50, the same as DEF_RADIUS; the value is used without a range
            // check.
            radius = getIntent().getIntExtra("ledBrightness", 50); //未传入时默认50
            mDeviceCode = getIntent().getStringExtra("mDeviceCode");
            AppLog.Loge("获取的灯光值为："+radius); //日志信息提示
        } else { //若未收到，则灯光值为50
            // In this branch mDeviceCode stays null and is sent that way on save.
            radius = DEF_RADIUS;
        }
        // initView must run first, because iniUI and initSeekBar use the views it looks up.
        initView();
        iniUI();
        initSeekBar();
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_next = (TextView) getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);
        seekBar = (SeekBar) getView(R.id.seekbar_brightness_range); //亮度条
        tv_brightness_warn = (TextView) getView(R.id.tv_brightness_warn);
        tv_progress = (TextView) getView(R.id.tv_progress);  //进度百分比
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(saveClickListener);
    }
    //国际化
    private void iniUI() {
        tv_title.setText(LangComm.getString("led_brightness"));//亮度
        tv_next.setText(LangComm.getString("save"));//保存
        tv_brightness_warn.setText(LangComm.getString("brighy_too_battery"));//亮度过高耗电提示
    }

    private void initSeekBar() {
        // The label is set here because setProgress runs before the listener is attached, so the
        // listener does not fire for the start value.
        tv_progress.setText(radius + " %");
        seekBar.setEnabled(true);
        // Example: radius 50 sets progress 49; moving the thumb to 74 then sets radius back to 75.
        seekBar.setMax(MAX_RADIUS - 1);
        seekBar.setProgress(radius - 1);

        //对seek的进度监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int i, boolean b) {
                radius = (i + 1);  //扫头覆盖进度的范围1-100
                tv_progress.setText(radius + " %"); //进度的百分比改为扫头当前处的百分比
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { //扫头被放开
            }
        });
    }

    //标题栏保存按钮监听
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends only the brightness, as text such as "75", with the two other control
            // arguments empty.
            closeAllLedControl("", "", radius + "");
        }
    };
    //标题栏返回按钮监听
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct(); //返回上一界面
        }
    };

    //请求逻辑：联网处理：调用BIZ，转数据包传出去
    private void closeAllLedControl(String isstart, String isonlyStart, String directLightValue) {
        AppLog.Loge("亮度控制，---" + directLightValue);
        mProgressDialog.showProgress(LangComm.getString("loading")); //请稍后
        // Note the argument order: isonlyStart comes before isstart, and the fourth argument is
        // empty.
        CollarBiz.SetCollarLedControl(mDeviceCode, isonlyStart, isstart, "",
                directLightValue, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(CollarLightBrightnessActivity.this); //请稍后消失
                        // On failure the screen stays open, so the user can try saving again.
                        HttpToast.ToastDefault(CollarLightBrightnessActivity.this, code, msg); //提示错误
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(CollarLightBrightnessActivity.this); //请稍后消失

                        AppLog.Loge("亮度控制设置  成功");

                        //关掉本界面
                        Intent intent = new Intent();
                        // The caller can tell a saved change (1001) from a cancel (RESULT_CANCELED
                        // in finishAct).
                        setResult(1001, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                });
    }


    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);//退出动画
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and takes the same path as the title back arrow, so it
        // finishes with RESULT_CANCELED and uses the same exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
