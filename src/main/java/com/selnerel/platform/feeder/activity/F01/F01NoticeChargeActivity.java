/*
 * Shows an instruction screen before pairing a feeder, where the user must tick a checkbox to
 * enable the next button. The "detailUrl" extra set by naviToAct controls the branching. When it
 * contains "ok", some hints are hidden and next opens BleInputF01ANewActivity with the stored BLE
 * MAC, type and mode. Otherwise next goes through gotoStepTwo to F01BindTwoActivity. The "devmode"
 * value, 12 when unset, picks the picture, the tip texts and the guide page opened by the how-to
 * link. Both paths first require GPS to be on for API 23 and above.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.activity.BleInputF01ANewActivity;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class F01NoticeChargeActivity extends BaseFatherAddDevicesActivity {
    @BindView(R.id.btnTitleBack)
    ImageButton btnBack;
    @BindView(R.id.tvTextTitle)
    TextView tv_title;
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;
    @BindView(R.id.tvDevDetail)
    TextView tvDevDetail;
    @BindView(R.id.tv_dev_one_tip1)
    TextView tv_dev_one_tip1;
    @BindView(R.id.tv_dev_one_tip2)
    TextView tv_dev_one_tip2;
    @BindView(R.id.iv_gou)
    ImageView ivGou;
    @BindView(R.id.tv_dev_one_tip3)
    TextView tv_dev_one_tip3;
    @BindView(R.id.ll_gou)
    LinearLayout llGou;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.panel_next_step)
    LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;
    /**
     * Mirrors the checkbox state; selectGou keeps the icon and the next button's enabled state in
     * step with it.
     */
    private boolean isGouSelect = false;
    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;
    @BindView(R.id.ruheshiyte)
    TextView ruheshiyte;
    private String detailUrl;

    /**
     * detailUrl may be null, which this screen treats like a URL without "ok".
     */
    public static void naviToAct(Activity act, String detailUrl) {
        Intent in = new Intent(act, F01NoticeChargeActivity.class);
        in.putExtra("detailUrl", detailUrl);
        act.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f01_bind_one);
        ButterKnife.bind(this);
        // Order matters: views must be bound before initVariable hides some of them, and detailUrl
        // must be read before setView uses it.
        initVariable();
        setView();
        setClick();
    }

    private void initVariable() {
        detailUrl = getIntent().getStringExtra("detailUrl");
        //判断detailUrl是否含有ok
        if (detailUrl != null && detailUrl.contains("ok")) {
            findViewById(R.id.f10bz).setVisibility(View.GONE);
            findViewById(R.id.connect_one_start).setVisibility(View.GONE);
        }
        LgqLogPlus.e("F10绑定111.。。。。。。。。。。。。。1111===" + detailUrl);
    }

    private void setView() {
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        // The detail link shows only when detailUrl is non-empty by AppUtils.IsNullString and
        // lacks "ok". Null, empty and "ok" URLs hide it.
        if (!AppUtils.IsNullString(detailUrl) && !detailUrl.contains("ok")) {
            tvDevDetail.setVisibility(View.VISIBLE);
        } else {
            tvDevDetail.setVisibility(View.GONE);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));
        tv_title.setText(LangComm.getString("connet_one"));
        // The checkbox always starts unticked, so next stays disabled until the user taps ivGou.
        isGouSelect = false;
        selectGou(isGouSelect);
        setBackView();
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The mode is re-read at click time and falls back to 12 when "devmode" is unset.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "2.确认设备启动状态");
                if(detailUrl!=null && detailUrl.contains("ok")){
                    // When GPS is off, openGps has already shown the settings dialog, so the click
                    // stops here.
                    if(!openGps())return;
                    // The MAC and type come from the "blemac" and "macname" keys, and are empty
                    // strings when absent.
                    String bleMac = SharedPreUtil.getString("blemac", "");
                    String type = SharedPreUtil.getString("macname", "");
                    Intent intent = new Intent();
                    intent.putExtra("bleMac", bleMac);
                    intent.putExtra("mode", mode);
                    intent.putExtra("type", type);
                    intent.setClass(mContext, BleInputF01ANewActivity.class);
                    startActivity(intent);
                }else{
                    gotoStepTwo();
                }
            }
        });
        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves through quit(true), which reports RESULT_CANCELED with "from" set to
                // 1001.
                quit(true);
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });
        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
              int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                // Passes the current mode to the problem page along with the fixed arguments 1 and
                // false.
                AppUtils.toProblemActivity(mContext, mode, 1, false);
            }
        });
    }

    private void setBackView() {
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        // Only modes 21 and 25 set the image, the tips and a click action for ruheshiyte here. Any
        // other mode keeps the layout's defaults and gets no link action from this method. The two
        // modes differ in the "type" extra sent to GonggaoxqActivity: 3 or 2.
        if (mode == 21) {
            iv_feeder_type.setImageResource(R.drawable.f01);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f01a_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f01a_tip2"));
            ruheshiyte.setOnClickListener(view -> {
                Intent mIntent = new Intent(this, GonggaoxqActivity.class);
                mIntent.putExtra("type", 3);
                startActivity(mIntent);
            });
        } else if (mode == 25) {
            iv_feeder_type.setImageResource(R.drawable.f10);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f10_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f10_tip2"));
            ruheshiyte.setOnClickListener(view -> {
                Intent mIntent = new Intent(this, GonggaoxqActivity.class);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
            });
        }
        // Set for every mode, outside the branches.
        connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
    }


    private void selectGou(boolean isSelect) {

        // The next button's enabled state follows the tick, so no click handler has to check
        // isGouSelect.
        if (isSelect) {
            ivGou.setImageResource(R.drawable.ic_gou_select);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btnNextStep.setEnabled(true);
        } else {
            ivGou.setImageResource(R.drawable.ic_gou_selected);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btnNextStep.setEnabled(false);
        }
    }

    /**
     * Both branches return RESULT_CANCELED with isRestart false. Only "from" differs: 1001 for
     * back, 1003 otherwise.
     */
    public void quit(boolean isBack) {
        Bundle bl = new Bundle();
        if (isBack) {
            bl.putInt("from", 1001);
            bl.putBoolean("isRestart", false);
        } else {
            bl.putInt("from", 1003);
            bl.putBoolean("isRestart", false);
        }
        Intent it = new Intent();
        it.putExtras(bl);
        setResult(Activity.RESULT_CANCELED, it);
        finish();
    }

    /**
     * drawableId must refer to an AnimationDrawable, or the cast fails with ClassCastException.
     * setOneShot(false) makes it loop until stopped.
     */
    private void ivAnimation(int drawableId) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(drawableId);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * GPS must be on and BleManager must report Bluetooth support. If either check fails, the
     * screen stays as it is.
     */
    private void gotoStepTwo() {

        if (openGps()) {
            if (BleManager.getInstance().isBluethooSupport(this)) {
                F01BindTwoActivity.naviToAct(this);
            }
        }
    }

    private boolean openGps() {
        boolean[] isopen = new boolean[]{true};
        // Below API 23 no check is made and true is returned. For example, on API 22 openGps
        // returns true without querying LocationManager.
        if (Build.VERSION.SDK_INT >= 23) {
            isopen[0] = isOPen(mContext);
            if (!isopen[0]) {
                showGpsAlert(mContext);
            }
        }
        return isopen[0];
    }

    public void showGpsAlert(Context mContext) {
        // The context must be an Activity, or the cast throws. A finishing activity gets no
        // dialog.
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the system location settings. Coming back does not re-check anything; the
                // user has to tap next again.
                Intent gpsOptionsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(gpsOptionsIntent);
            }
        });
    }

    /**
     * 监测坚持Gps是否打开
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // 通过GPS卫星定位，定位级别可以精确到街（通过24全球卫星定位，在户外开阔地对定位精度有较高的精度，在遮盖物（建筑物）密集地，定位精度不理想）
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }
}
