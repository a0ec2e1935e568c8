/*
 * First step of adding a feeder in hotspot mode: shows setup tips and a device picture, and keeps
 * the next button disabled until the user ticks the confirmation box. The mode and Wi-Fi details
 * arrive as intent extras in onCreate. Next launches AddDevStepTwoActivity for a result, and
 * onActivityResult relays that outcome to this screen's own caller with setResult before closing.
 * The picture and the help link use a device type stored in shared preferences, while the layout
 * variant follows the intent's mode.
 */
package com.selnerel.platform.feeder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;

public class LyNewFeedApGuideActivity extends BaseFatherAddDevicesActivity {


    /**
     * Request code 300 for the step-two screen; onActivityResult ignores results that carry any
     * other code.
     */
    private final static int REQUEST_CODE_OPEN_AP_ONE = 0x012c; // 打开ap第一步
    private boolean isGouSelect = false;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private int kymg_model = 0;
    private ImageView iv_feeder_type;
    private LinearLayout panel_next_step;
    private ImageView iv_gou;
    private Button btn_next_step;
    private View includ_3;
    private View includ_4;
    private TextView tv_title;
    private ImageButton btn_back;
    private TextView tv_dev_one_tip1;
    private TextView tv_dev_one_tip2;
    private TextView tv_dev_one_tip3;
    private TextView connet_one_hint;
    TextView connect_one_start;
    private TextView tvDevDetail;
    /**
     * Add-device mode from the intent, defaulting to 16; it picks the layout variant in initView
     * and is forwarded to step two.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dev_step_one);

        Bundle bundle = getIntent().getExtras();
        //添加设备模式
        mode = getIntent().getIntExtra("mode", 16);
        // Without extras the screen closes, but finish only schedules that, so initView and iniUI
        // below still run.
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
            kymg_model = bundle.getInt("kymp");

        } else {
            finish();
        }

        initView();
        // iniUI must follow initView, since it writes to the views that initView looks up.
        iniUI();
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("addDevice"));
        tv_dev_one_tip1.setText(LangComm.getString("open_dev_ap_label1"));
        tv_dev_one_tip2.setText("");
        tv_dev_one_tip3.setText(LangComm.getString("open_dev_ap_label3"));
        connect_one_start.setText(LangComm.getString("connet_one"));
        btn_next_step.setText(LangComm.getString("next"));
    }

    private void initView() {

        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tvDevDetail = getView(R.id.tvDevDetail);
        tvDevDetail.setVisibility(View.GONE);

        iv_feeder_type = getView(R.id.iv_feeder_type);
        tv_dev_one_tip1 = getView(R.id.tv_dev_one_tip1);
        tv_dev_one_tip2 = getView(R.id.tv_dev_one_tip2);
        tv_dev_one_tip3 = getView(R.id.tv_dev_one_tip3);
        connet_one_hint = getView(R.id.connet_one_hint);
        connet_one_hint.setText(LangComm.getString("device_608_609_hint_info_ap"));
        connect_one_start = (TextView) findViewById(R.id.connect_one_start);
        iv_gou = getView(R.id.iv_gou);
        includ_3 = getView(R.id.includ_3);
        includ_4 = getView(R.id.includ_4);

        // Modes 16 and 17 show the includ_3 block and every other mode shows includ_4, so exactly
        // one of the two is visible.
        if (mode == 16 || mode == 17) {
            includ_3.setVisibility(View.VISIBLE);
            includ_4.setVisibility(View.GONE);
        } else {
            includ_3.setVisibility(View.GONE);
            includ_4.setVisibility(View.VISIBLE);
        }
        panel_next_step = getView(R.id.panel_next_step);
        btn_next_step = getView(R.id.btn_next_step);
        btn_back.setOnClickListener(btnBackOnClickListener);
        // The stored device type, default 16, is read separately from the intent's mode and drives
        // only the picture and the help link.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 16);

        showPicAnimation(devmode);

        isGouSelect = false;
        // The box starts unticked on every creation, so the next button stays disabled until the
        // user taps it.
        selectGou(isGouSelect);
        iv_gou.setOnClickListener(gouSelectClickListener);
        btn_next_step.setOnClickListener(btnNextStepOnClickListener);

        connet_one_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets shared static state before opening the help screen, so code that reads
                // MODE_AP_OR_NOMARL afterwards sees 1.
                NetToLocalConstant.MODE_AP_OR_NOMARL = 1;
                AppUtils.toProblemActivity(LyNewFeedApGuideActivity.this, devmode, 1, false);
            }
        });
    }

    private void showPicAnimation(int DeviceType) {
        AppLog.Loge("设置了跳转动画");
        // Type 17 gets its own picture; 16 and every other value fall back to the same default
        // picture.
        if (DeviceType == 16) {
            iv_feeder_type.setImageResource(R.drawable.new_ap_608_blue);
        } else if (DeviceType == 17) {
            iv_feeder_type.setImageResource(R.drawable.fx906_blue_a);
        } else {
            iv_feeder_type.setImageResource(R.drawable.new_ap_608_blue);
        }
    }


    private View.OnClickListener gouSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each tap flips the flag and redraws both the box and the next button from it.
            if (isGouSelect == true) {
                isGouSelect = false;

            } else {
                isGouSelect = true;

            }
            selectGou(isGouSelect);
        }
    };

    private View.OnClickListener btnBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LyNewFeedApGuideActivity.this.finish();
        }
    };

    private View.OnClickListener btnNextStepOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            goToAPStepOne();
        }
    };

    private void goToAPStepOne() {
        Bundle bundle = new Bundle();
        //添加设备模式
        bundle.putInt("addmode", mode);
        // The mode goes out twice, as "addmode" inside the bundle and as "mode", together with
        // isAp true. The Wi-Fi fields are only logged, with the password masked.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("mode", mode);
        intent.putExtra("isAp", true);
        intent.setClass(LyNewFeedApGuideActivity.this, AddDevStepTwoActivity.class);
        AppLog.Loge("在这里启动了热点链接第一步：ssid：" + strWifiSSID + "--WifiPWD:***" + "---kymp:" + kymg_model + "--bssid:" + strWifiBSSID);
        startActivityForResult(intent, REQUEST_CODE_OPEN_AP_ONE);
    }


    private void selectGou(boolean isGouSelect) {
        // Ticked enables the next button on the blue background; unticked disables it on the gray
        // one, so goToAPStepOne can only be reached while the box is ticked.
        if (isGouSelect == true) {

            iv_gou.setImageResource(R.drawable.ic_gou_select);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btn_next_step.setEnabled(true);
        } else {

            iv_gou.setImageResource(R.drawable.ic_gou_selected);
            btn_next_step.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btn_next_step.setEnabled(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here, and it closes the screen without setting a result.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no intent back from step two, nothing is relayed and this screen stays open.
        if (data == null || data.equals("") == true) {
            return;
        }

        if (requestCode == REQUEST_CODE_OPEN_AP_ONE) {
            // Only a "from" value of 1003 is handled. A missing value reads as 52 and, like any
            // other value, is ignored.
            switch (data.getExtras().getInt("from", 52)) {
                case 1003: {// 添加失败
                    // RESULT_OK forwards step two's extras unchanged, and RESULT_CANCELED reports
                    // failure through quit(false, extras). Other result codes leave this screen
                    // open.
                    switch (resultCode) {
                        case RESULT_OK:
                            TruckDataByApAdd(data.getExtras());
                            break;
                        case RESULT_CANCELED:
                            quit(false, data.getExtras());
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Always replies RESULT_CANCELED, with "from" set to 0x3ea when isSucess is true and 0x3eb
     * (1003) otherwise. It copies isRestart from the given bundle, which reads false when absent.
     */
    public void quit(boolean isSucess, Bundle bundle) {
        Intent i = new Intent();
        Bundle temp = new Bundle();
        boolean isRestart = bundle.getBoolean("isRestart");
        if (isSucess) {
            temp.putInt("from", 0x3ea);
            temp.putBoolean("isRestart", isRestart);
        } else {
            temp.putInt("from", 0x3eb);
            temp.putBoolean("isRestart", isRestart);
        }
        i.putExtras(temp);
        setResult(RESULT_CANCELED, i);
        finish();
    }


    /**
     * Same reply as the bundle variant, but isRestart is always false because there is no incoming
     * bundle to copy it from.
     */
    public void quit(boolean isSucess) {
        Bundle bundle = null;
        bundle = new Bundle();
        if (isSucess) {
            bundle.putInt("from", 0x3ea);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 0x3eb);
            bundle.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        LyNewFeedApGuideActivity.this.setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Passes step two's extras straight through as a RESULT_OK reply and closes with the
     * no-movement transition pair.
     */
    private void TruckDataByApAdd(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        LyNewFeedApGuideActivity.this.setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }


}
