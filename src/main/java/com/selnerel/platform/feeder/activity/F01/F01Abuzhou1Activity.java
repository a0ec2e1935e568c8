/*
 * Shows the first step of a device binding guide: it picks the picture and tip texts for the
 * device mode stored in shared preferences, and keeps the next button disabled until the user
 * ticks the confirmation check mark. The next button forwards the incoming bleMac and type extras
 * plus that mode to BleInputF01ANewActivity. The back button finishes with RESULT_CANCELED and a
 * bundle telling the caller where it came from. A detail link and a help hint lead to other
 * screens, and GPS and Bluetooth checks guard the route to F01BindTwoActivity.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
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

public class F01Abuzhou1Activity extends BaseFatherAddDevicesActivity {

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

    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;
    @BindView(R.id.ruheshiyte)
    TextView ruheshiyte;

    /**
     * Link for the device detail text, read from the "detailUrl" extra; null when the extra is
     * absent.
     */
    private String detailUrl;
    /**
     * Mirrors the check mark; only true enables btnNextStep through selectGou.
     */
    private boolean isGouSelect = false;

    /**
     * Only detailUrl is put in the intent, so a screen opened this way has no bleMac or type
     * extras and forwards null for them on the next step.
     */
    public static void naviToAct(Activity activity, String detailUrl) {
        Intent intent = new Intent(activity, F01Abuzhou1Activity.class);
        intent.putExtra("detailUrl", detailUrl);

        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f01a_buzhou1);
        // Views must be bound before setView and setClick use them; initVariable runs first
        // because setView reads detailUrl.
        ButterKnife.bind(this);
        this.initVariable();
        this.setView();
        this.setClick();
    }

    private void initVariable() {
        detailUrl = getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("F10绑定111.。。。。。。。。。。。1111===" + detailUrl);


    }

    private void setView() {
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        // Hides the detail link when AppUtils.IsNullString reports the URL as null or empty, or
        // when the URL contains the text "ok" anywhere, so "book.html" is hidden too.
        if (AppUtils.IsNullString(detailUrl) || detailUrl.contains("ok")) {
            tvDevDetail.setVisibility(View.GONE);
        } else {
            tvDevDetail.setVisibility(View.VISIBLE);
        }
        tv_title.setText(LangComm.getString("connet_one"));
        // Starts unticked, so the next step stays disabled until the user confirms.
        isGouSelect = false;
        selectGou(isGouSelect);
        setBackView();
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Mode falls back to 12 when none is stored; it is passed on so the next screen
                // uses the same device mode.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "2.确认设备启动状态");

                Intent intent = new Intent();
                intent.putExtra("bleMac", getIntent().getStringExtra("bleMac"));
                intent.putExtra("mode", mode);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.setClass(mContext, BleInputF01ANewActivity.class);
                startActivity(intent);
            }
        });
        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same condition as setView: with no URL the link is hidden and nothing opens.
                if (!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit(true);
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then selectGou redraws the check mark and the button state.
                if (isGouSelect) isGouSelect = false;
                else isGouSelect = true;
                selectGou(isGouSelect);

            }
        });
        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The problem screen gets the same stored mode (default 12) and step 1.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppUtils.toProblemActivity(mContext, mode, 1, false);
            }
        });

    }

    private void setBackView() {
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        // Only modes 21 and 25 change the image and tips and set a click handler for ruheshiyte
        // here; any other mode, including the default 12, keeps the layout's image and tips.
        if (mode == 21) {
            iv_feeder_type.setImageResource(R.drawable.f01abz1);

            // The tip is parsed as HTML, so markup in the localized string is rendered; tip2 is
            // blanked for this mode.
            tv_dev_one_tip1.setText(Html.fromHtml(LangComm.getString("feeder_ble_bind_guide_tips")));
            LgqLogPlus.d("xxxx  "+LangComm.getString("connectDeviceLedStatus_dcq"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("feeder_ble_bind_guide_check_title"));

            ruheshiyte.setOnClickListener(v->{
                Intent intent = new Intent(F01Abuzhou1Activity.this, GonggaoxqActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            });

        } else if (mode == 25) {
            iv_feeder_type.setImageResource(R.drawable.f01abz1);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f10_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f10_tip2"));
            ruheshiyte.setOnClickListener(v-> {
                Intent intent = new Intent(F01Abuzhou1Activity.this, GonggaoxqActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            });
        }
        // Set for every mode, after the branch.
        connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
    }

    /**
     * Ticked gives the selected icon, a blue background and an enabled button; unticked gives a
     * gray, disabled button, so taps on next do nothing.
     */
    private void selectGou(boolean isGouSelect) {
        if (isGouSelect) {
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
     * Always finishes with RESULT_CANCELED and isRestart false; only "from" differs: 1001 when
     * restart is true, as from the back button, and 1003 otherwise.
     */
    public void quit(boolean restart) {
        Bundle bd = new Bundle();
        if (restart) {
            bd.putInt("from", 1001);
            bd.putBoolean("isRestart", false);
        } else {
            bd.putInt("from", 1003);
            bd.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bd);
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    /**
     * The resource must be an animation-list drawable, otherwise the cast throws
     * ClassCastException; the animation loops until stopped.
     */
    private void ivAnimation(int ivId) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(ivId);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * Opens the next binding step only when openGps returns true and BleManager reports Bluetooth
     * support; otherwise the user stays on this screen.
     */
    private void gotoStepTwo() {
        if (openGps()) {
            if (BleManager.getInstance().isBluethooSupport(this)) {
                F01BindTwoActivity.naviToAct(F01Abuzhou1Activity.this);
            }
        }
    }

    /**
     * Below API 23 it always returns true; from 23 on, GPS being off shows the settings dialog and
     * returns false.
     */
    private boolean openGps() {

        if (Build.VERSION.SDK_INT >= 23) {
            boolean isOpen = isOPen(mContext);
            if (!isOpen) {
                showGpsAlert(mContext);
                return isOpen;
            }
        }
        return true;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws; a finishing activity gets
     * no dialog. The second listener opens system location settings, and the first is null.
     */
    public void showGpsAlert(Context context) {

        Activity act = (Activity) context;
        if (act.isFinishing())
            return;
        AppDialog.showTwoButton(act, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks whether the GPS location provider is enabled.
     *
     * @param context
     * @return true if GPS is enabled, false otherwise
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return isGpsProvider;
    }

}
