/*
 * Shows the charging step of the anti-drop add-device flow. It reads a detail URL and an optional
 * BindAntiDropCheckDTO from the launching Intent, picks a charging animation and a help-page type
 * from the stored devmode, and fills the views with LangComm text. Tapping next first requires GPS
 * to be on and Bluetooth to be supported, then hands mBindCheck on to AntiDropStartDevActivity.
 * initViews assigns the view fields that initLang and initListen use, so it has to run before
 * them.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import pl.droidsonroids.gif.GifImageView;

public class AntiDropNoticeChargeActivity extends BaseAddDevicesActivity {

    private TextView tv_step_title,tvDevDetail;
    private TextView tvToopInfo;
    private TextView ruheshiyte;
    private Button btnNext;
    /**
     * Read from the Intent in initViews. When AppUtils.IsNullString reports it empty, initLang
     * hides the detail link.
     */
    private String detailUrl;
    /**
     * Passed on unchanged to AntiDropStartDevActivity. A non-null value also hides bo1bzcl and the
     * step title.
     */
    private BindAntiDropCheckDTO mBindCheck;
    private GifImageView ivBleIcon;

    /**
     * The extra keys here must match the keys read back in initViews.
     */
    public static void naviToAct(Activity activity, String url, BindAntiDropCheckDTO mBindCheck,String sm) {
        Intent intent = new Intent(activity, AntiDropNoticeChargeActivity.class);
        intent.putExtra("detailUrl", url);
        intent.putExtra("mBindCheck", mBindCheck);
        intent.putExtra("sm",sm);
        activity.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.antidrop_bind_one);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        detailUrl = getIntent().getStringExtra("detailUrl");
        mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");

        LgqLogPlus.e("添加BO1开始了。。111。。=="+detailUrl+"....=="+mBindCheck);
        // With a bind check present, both views are hidden, so the title text set later in
        // initLang stays invisible.
        if (mBindCheck!=null){
            findViewById(R.id.bo1bzcl).setVisibility(View.GONE);
            findViewById(R.id.tv_step_title).setVisibility(View.GONE);
        }
        tv_step_title = findViewById(R.id.tv_step_title);
        tvToopInfo = findViewById(R.id.tvToopInfo);
        btnNext = findViewById(R.id.btnNext);
        tvDevDetail = findViewById(R.id.tvDevDetail);
        ruheshiyte = findViewById(R.id.ruheshiyte);
        ivBleIcon = findViewById(R.id.ivBleIcon);
        // devmode picks both the animation and the type extra sent to GonggaoxqActivity: 22 gives
        // type 5, 26 and 27 both give type 6 with the collar GIF, and 28 gives type 4 with the
        // easy GIF. Any other value sets neither the image nor a click listener on ruheshiyte, so
        // tapping ruheshiyte then does nothing.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",22);
        if(devmode==22){
            ivBleIcon.setImageResource(R.drawable.gif_antidrop_charge);

            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            });

        }else if (devmode==26){
            ivBleIcon.setImageResource(R.drawable.gif_antidrop_collar_charge);
            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            });

        }else if (devmode==27){
            ivBleIcon.setImageResource(R.drawable.gif_antidrop_collar_charge);
            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 6);
                startActivity(intent);
            });

        }else if (devmode==28){
            ivBleIcon.setImageResource(R.drawable.gif_antidrop_easy_charge);
            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            });
        }

    }

    @Override
    protected void initLang() {
        // Uses the fields assigned in initViews and would throw NullPointerException if it ran
        // first. tvTextTitle is not declared in this class and comes from the base class.
        tv_step_title.setText(LangComm.getString("deviceCharge"));
        tvTextTitle.setText(LangComm.getString("deviceCharge"));
        tvToopInfo.setText(LangComm.getString("collar5Charge"));
        btnNext.setText(LangComm.getString("next"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));

        if(!AppUtils.IsNullString(detailUrl)){
            tvDevDetail.setVisibility(View.VISIBLE);
        }else{
            tvDevDetail.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListen() {
        btnNext.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // && short-circuits. When GPS is off, openGps has already shown the settings
                // prompt, so the Bluetooth check and the data point are skipped and the user must
                // tap again after turning GPS on. Only when both checks pass does the next screen
                // open, with an empty URL and the same mBindCheck.
                if (openGps() && BleManager.getInstance().isBluethooSupport(AntiDropNoticeChargeActivity.this)){
                    AppDataPointUtils.saveOnePoint(1,"next");
                    AntiDropStartDevActivity.naviToAct(AntiDropNoticeChargeActivity.this,"",mBindCheck);
                }
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Re-checks detailUrl even though initLang already hides the link when it is
                // empty.
                if(!AppUtils.IsNullString(detailUrl)){
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish() so the exit uses these
        // slide animations instead of the default ones.
        this.overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

    /**
     * Below Android 6.0 (API 23) no check is made and true is returned. From 6.0 on, a disabled
     * GPS provider shows the settings prompt and returns false, which blocks the next step.
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean isFind = isOPen(mContext);
            if (!isFind) {
                showGpsAlert(mContext);
                return isFind;
            }
        }
        return true;
    }

    public void showGpsAlert(Context context) {
        Activity activity = (Activity) context;
        // A finishing activity's window cannot host a new dialog, so the prompt is skipped in that
        // case.
        if (activity.isFinishing()){
            return;
        }

        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the only listener supplied, and it opens the system location
                        // settings. The other slot is given null.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested, so a device with network-only location is reported as
        // off.
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
}
