/*
 * Shows and toggles two-way anti-loss settings for one device, identified by the mDevCode intent
 * extra. On each resume it reloads the device's details from DataCenterAntiDrop and draws the
 * switch and the voice and vibration ticks from them. A tap sends a change through AntiDropBiz
 * while a progress dialog shows. On success the cached entry in DataCenterAntiDrop is updated and
 * the view redrawn; on failure a toast shows the error and the cache is left as it was. Back, by
 * button or key, finishes with RESULT_CANCELED and a slide-out animation.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.TwowayLostAppModel;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

//双向防丢
public class AntiDropTwoWayLostActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    /**
     * Null when the extra is absent; then both control methods return without a request, and
     * onResume passes null to getInforByCode.
     */
    private String mDevCode;

    private TextView tv_antiLostLabel;
    private ImageView btn_antiLost;
    private TextView tv_antiLostDes;

    private View ll_appWarnWay;
    private TextView tv_appWarnWay;

    private View ll_appVioce;
    private ImageView iv_appVioce;
    private TextView tv_appVioce;

    private View ll_appVibrator;
    private ImageView iv_appVibrator;
    private TextView tv_appVibrator;

    /**
     * Snapshot taken in onResume; clicks read it to choose the new value, and while it is null
     * every settings click does nothing.
     */
    private AntiDropDetailDto mAntiDropDetailDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_twolost);
        if (getIntent() != null)
            mDevCode = getIntent().getStringExtra("mDevCode");
        initView();
        initlang();

        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while the screen was paused.
        mAntiDropDetailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
        updateUi(mAntiDropDetailDto);
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        tv_antiLostLabel = (TextView) getView(R.id.tv_antiLostLabel);
        btn_antiLost = (ImageView) getView(R.id.btn_antiLost);
        tv_antiLostDes = (TextView) getView(R.id.tv_antiLostDes);

        ll_appWarnWay = getView(R.id.ll_appWarnWay);
        tv_appWarnWay = (TextView) getView(R.id.tv_appWarnWay);

        ll_appVioce = getView(R.id.ll_appVioce);
        iv_appVioce = (ImageView) getView(R.id.iv_appVioce);
        tv_appVioce = (TextView) getView(R.id.tv_appVioce);

        ll_appVibrator = getView(R.id.ll_appVibrator);
        iv_appVibrator = (ImageView) getView(R.id.iv_appVibrator);
        tv_appVibrator = (TextView) getView(R.id.tv_appVibrator);

    }

    private void initlang() {
        tv_title.setText(LangComm.getString("TwoWayAntiLost"));
        tv_antiLostLabel.setText(LangComm.getString("TwoWayAntiLost"));
        tv_antiLostDes.setText(LangComm.getString("TwoWayAntiLost_Des"));
        tv_appWarnWay.setText(LangComm.getString("APPAlarmType"));
        tv_appVioce.setText(LangComm.getString("Voice"));
        tv_appVibrator.setText(LangComm.getString("Vibrate"));

    }

    private void initListener() {
        btn_antiLost.setOnClickListener(antiLostClickListener);
        ll_appVioce.setOnClickListener(appVioceClickListener);
        ll_appVibrator.setOnClickListener(appVibratorClickListener);
    }

    //点击双向防丢开关
    View.OnClickListener antiLostClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击双向防丢");
            // Sends the opposite of the cached status: on becomes off, while any other value or no
            // value becomes on.
            if (mAntiDropDetailDto == null) return;
            String status = mAntiDropDetailDto.getTwowayLostStatus();
            if (!AppUtils.IsNullString(status)) {
                if (status.equals("on")) {
                    ctrlAntiDropTwoWayStatus("off");
                } else {
                    ctrlAntiDropTwoWayStatus("on");
                }
            } else {
                ctrlAntiDropTwoWayStatus("on");
            }

        }
    };

    //点击语音
    View.OnClickListener appVioceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击app声音");
            if (mAntiDropDetailDto == null) return;
            TwowayLostAppModel mTwowayLostAppModel = mAntiDropDetailDto.getTwowayLostAppModel();
            // With no app model the click is ignored, matching updateUi, which then hides the
            // alert-way row.
            if (mTwowayLostAppModel != null) {

                if (mTwowayLostAppModel.getVoice() == 1) {
                    // Voice is not turned off while vibration is also off, so at least one alert
                    // way stays on. Example: voice 1 and shock 0 return without a request; voice 1
                    // and shock 1 send voice 0.
                    if (mTwowayLostAppModel.getShock() == 0) {

                        return;
                    }
                    // An empty string leaves the other setting out of the request; onSuccess uses
                    // the same emptiness test to decide which cached field to change.
                    ctrlAntiDropTwoWayAppModel("0", "");
                } else {
                    ctrlAntiDropTwoWayAppModel("1", "");
                }
            }
        }
    };

    //点击震动
    View.OnClickListener appVibratorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击app震动");
            if (mAntiDropDetailDto == null) return;
            TwowayLostAppModel mTwowayLostAppModel = mAntiDropDetailDto.getTwowayLostAppModel();
            if (mTwowayLostAppModel != null) {
                if (mTwowayLostAppModel.getShock() == 1) {
                    // Same rule as for voice: vibration is not turned off while voice is off.
                    if (mTwowayLostAppModel.getVoice() == 0) {
                        return;
                    }
                    ctrlAntiDropTwoWayAppModel("", "0");
                } else {
                    ctrlAntiDropTwoWayAppModel("", "1");
                }
            }

        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * voice   语音  0:关闭   1:开启
     * shock   震动  0:关闭   1:开启
     */
    private void ctrlAntiDropTwoWayAppModel(String voice, String shock) {
        // Does nothing without a device code. Every call in this class passes exactly one
        // non-empty value, either 0 or 1, so only one cached field changes per request.
        if (!AppUtils.IsNullString(mDevCode)) {
            mNoralProgressDialog.showProgress("");
            AntiDropBiz.ctrlAntiDropTwoWayAppModel(mDevCode, voice, shock, AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public boolean onFail(int errorCode, String info) {
                            mNoralProgressDialog.dismiss(AntiDropTwoWayLostActivity.this);
                            HttpToast.ToastDefault(AntiDropTwoWayLostActivity.this, errorCode, info);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            mNoralProgressDialog.dismiss(AntiDropTwoWayLostActivity.this);
                            AppLog.Loge("控制双向防丢APP报警方式 设置成功");

                            if (!AppUtils.IsNullString(voice)) {
                                AntiDropDetailDto temp = DataCenterAntiDrop.getInforByCode(mDevCode);
                                if (temp != null && temp.getTwowayLostAppModel() != null) {
                                    // parseInt only receives 0 or 1 from the callers in this
                                    // class.
                                    temp.getTwowayLostAppModel().setVoice(Integer.parseInt(voice));
                                }
                            }
                            if (!AppUtils.IsNullString(shock)) {
                                AntiDropDetailDto temp = DataCenterAntiDrop.getInforByCode(mDevCode);
                                if (temp != null && temp.getTwowayLostAppModel() != null) {
                                    temp.getTwowayLostAppModel().setShock(Integer.parseInt(shock));
                                }
                            }
                            // Redraws from the snapshot held in mAntiDropDetailDto rather than
                            // from the entry edited above.
                            updateUi(mAntiDropDetailDto);

                        }
                    });
        }

    }

    //控制双向防丢开关
    private void ctrlAntiDropTwoWayStatus(String status) {

        if (!AppUtils.IsNullString(mDevCode)) {

            mNoralProgressDialog.showProgress("");
            // status is on or off, as chosen by antiLostClickListener from the cached value.
            AntiDropBiz.ctrlAntiDropTwoWayStatus(mDevCode, status, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String info) {
                    mNoralProgressDialog.dismiss(AntiDropTwoWayLostActivity.this);
                    HttpToast.ToastDefault(AntiDropTwoWayLostActivity.this, errorCode, info);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mNoralProgressDialog.dismiss(AntiDropTwoWayLostActivity.this);
                    AppLog.Loge("控制双向防丢开关 设置成功");
                    // Updates the cached entry and redraws from it; the field snapshot is not
                    // reassigned until the next onResume.
                    AntiDropDetailDto temp = DataCenterAntiDrop.getInforByCode(mDevCode);
                    if (temp != null)
                        temp.setTwowayLostStatus(status);
                    updateUi(temp);

                }
            });

        }
    }


    /**
     * The parameter shadows the field, so this draws whichever entry is passed; null leaves every
     * view unchanged. Any status other than on, including none, shows the unchecked toggle.
     * Example: voice 1 and shock 0 give the voice row ic_gou_select and the vibration row
     * ic_gou_selected.
     */
    private void updateUi(AntiDropDetailDto mAntiDropDetailDto) {
        if (mAntiDropDetailDto != null) {
            String status = mAntiDropDetailDto.getTwowayLostStatus();
            TwowayLostAppModel mTwowayLostAppModel = mAntiDropDetailDto.getTwowayLostAppModel();

            if (!AppUtils.IsNullString(status)) {
                if (status.equals("on")) {
                    btn_antiLost.setImageResource(R.drawable.toggle_btn_checked_min);
                } else {
                    btn_antiLost.setImageResource(R.drawable.toggle_btn_unchecked_min);
                }
            } else {
                btn_antiLost.setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
            if (mTwowayLostAppModel != null) {
                ll_appWarnWay.setVisibility(View.VISIBLE);
                int voice = mTwowayLostAppModel.getVoice();
                int shock = mTwowayLostAppModel.getShock();
                if (voice == 1) iv_appVioce.setImageResource(R.drawable.ic_gou_select);
                else iv_appVioce.setImageResource(R.drawable.ic_gou_selected);

                if (shock == 1) iv_appVibrator.setImageResource(R.drawable.ic_gou_select);
                else iv_appVibrator.setImageResource(R.drawable.ic_gou_selected);
            } else {
                ll_appWarnWay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by the back button and the back key, so both leave with RESULT_CANCELED and the same
     * animation; overridePendingTransition comes right after finish so the platform applies it to
     * this exit.
     */
    private void finishAct() {
        Intent intent = new Intent();
        this.setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
