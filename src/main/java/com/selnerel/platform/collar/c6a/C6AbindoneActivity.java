/*
 * Runs the first step of binding a C6A device. It shows charging instructions and a confirmation
 * box that must be ticked before the Next button is enabled. The launching intent supplies a
 * detail URL and a BindCheckDTO: the URL controls which help views appear, and the DTO is passed
 * on to C6aBindTwoActivity. On API 23 and higher, Next first requires GPS to be on, otherwise it
 * shows a settings dialog; it also needs BleManager to report Bluetooth support. Back finishes
 * with result code 0 and a bundle whose "from" value tells back apart from other exits.
 */
package com.selnerel.platform.collar.c6a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class C6AbindoneActivity extends BaseFatherAddDevicesActivity {

    @BindView(R.id.btnTitleBack) ImageButton btnBack;
    @BindView(R.id.tvTextTitle) TextView tv_title;
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;
    @BindView(R.id.tvDevDetail) TextView tvDevDetail;
    @BindView(R.id.tv_dev_one_tip2) TextView tv_dev_one_tip2;
    @BindView(R.id.iv_gou) ImageView ivGou;
    @BindView(R.id.tv_dev_one_tip3) TextView tv_dev_one_tip3;
    @BindView(R.id.ll_gou) LinearLayout llGou;
    @BindView(R.id.btn_next_step) Button btnNextStep;
    @BindView(R.id.panel_next_step) LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start) TextView connect_one_start;
    @BindView(R.id.connet_one_hint) TextView connet_one_hint;
    @BindView(R.id.ruheshiyte) TextView ruheshiyte;


    /**
     * Ticked state of the confirmation box; ivGou's click handler toggles it and selectGou mirrors
     * it onto the Next button.
     */
    private boolean isGouSelect= false;
    private String detailUrl;

    /**
     * Bind check data taken from the launching intent and passed unchanged to the second step.
     */
    BindCheckDTO mto;

    /**
     * The extra keys here must match those read in initVariable, and put must be non-null because
     * initVariable reads its configData at once.
     */
    public static void naviToAct(Activity act ,String detailUrl, BindCheckDTO put){
        Intent intent = new Intent(act, C6AbindoneActivity.class);
        intent.putExtra("detailUrl",detailUrl );
        intent.putExtra("put_ser_test",put);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6abingone_activity);

        // Must follow setContentView, because the bound views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);

        // initVariable must run before setView, which reads the detailUrl it loads.
        initVariable();
        setView();
        setClick();
    }


    private void initVariable() {
        detailUrl = getIntent().getStringExtra("detailUrl");

        mto =  (BindCheckDTO) getIntent().getSerializableExtra("put_ser_test");

        // Throws NullPointerException if the activity was started without the DTO extra or with a
        // DTO whose configData is null.
        LgqLogPlus.d("对象=== " +mto.configData.urgencyFootstep);

        // A URL containing "ok" hides the step panel and the connect text; the device detail link
        // is hidden for the same URL in setView.
        if(detailUrl!=null&& detailUrl.contains("ok")){
            findViewById(R.id.bo1bzcl).setVisibility(View.GONE);
            findViewById(R.id.connect_one_start).setVisibility(View.GONE);
        }


        LgqLogPlus.e("c6a绑定111.。。。。。。。。。夜间。。1111==="+(AppUtils.getDarkModeStatus(mContext)?"black":"white"));
        // In dark mode the step panel gets the night background instead.
        if(AppUtils.getDarkModeStatus(this)){
            LgqLogPlus.e("c6a绑定111.。。。。。。。。。夜间。。1111===");
            findViewById(R.id.bo1bzcl).setBackgroundResource(R.drawable.buzhoubg_night);
        }

        LgqLogPlus.e("c6a绑定111.。。。。。。。。。。。1111==="+detailUrl);
    }

    private void setView() {

        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        findViewById(R.id.lineview11).setVisibility(View.GONE);
        // The detail link is hidden for a null, empty or "ok" URL, so its click handler only runs
        // for other URLs.
        if(AppUtils.IsNullString(detailUrl)||detailUrl.contains("ok") ){
            tvDevDetail.setVisibility(View.GONE);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));

        tv_title.setText(LangComm.getString("deviceCharge"));

        // Starts unselected: the next button stays disabled until the box is checked.
        isGouSelect = false;
        selectGou(isGouSelect);

        setBackView();
    }

    private void setClick() {
        // Repeated quick taps are filtered, so a double tap does not start the second step twice.
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                gotoStepTwo();
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quit(true);
            }
        });

        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isGouSelect)
                    isGouSelect = false;
                else
                    isGouSelect = true;

                selectGou(isGouSelect);
            }
        });

        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The stored device mode is read with 12 as the default when nothing is saved, and
                // passed on to the problem screen.
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppUtils.toProblemActivity(mContext,devmode,1,false);
            }
        });


    }

    private void setBackView(){
        SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 29);
        tv_dev_one_tip2.setText(LangComm.getString("collarCharge"));
        tv_dev_one_tip3.setText(LangComm.getString("dev_f10_tip2"));
        // Opens GonggaoxqActivity with type 2.
        ruheshiyte.setOnClickListener(view -> {
            Intent intent = new Intent(C6AbindoneActivity.this, GonggaoxqActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });


        connet_one_hint.setText(LangComm.getString("howToUserDevTips"));
    }

    /**
     * Applies the selected state; passing false shows the unselected icon and disables the next
     * button.
     */
    private void selectGou(boolean isSelect) {
        if (isSelect){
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
     * Back sets "from" to 1001, any other exit sets 1003, and isRestart is false in both; result
     * code 0 is the same as Activity.RESULT_CANCELED.
     */
    public void quit(boolean isBack) {
        Bundle bundle = new Bundle();
        if(isBack){
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart",false);
        }else{
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart",false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

    /**
     * ivId must refer to an animation drawable, or the cast below throws ClassCastException;
     * setOneShot(false) makes it loop until stopped.
     */
    private void ivAnimation(int ivId){

        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(ivId);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();

        animationDrawable.setOneShot(false);

        animationDrawable.start();

    }

    //去到第二步
    private void gotoStepTwo() {

        // openGps runs first and short-circuits, so when GPS is off the dialog is shown, Bluetooth
        // support is not checked and nothing is launched; the user must tap Next again.
        if( openGps() && BleManager.getInstance().isBluethooSupport(this))
            C6aBindTwoActivity.naviToAct(C6AbindoneActivity.this,mto);
    }

    private boolean openGps() {
        // Below API 23 GPS is not checked and the step always passes.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isOPen_GPS =  isOPen(mContext);
            if (!isOPen_GPS) {//gps定位需要gps处于开启状态
                showGpsAlert(mContext);
                return isOPen_GPS;
            }
            return isOPen_GPS;
        }
        return true;
    }
    /**
     * context must be an Activity, or the cast throws; a finishing activity gets no dialog, since
     * its window is already closing.
     */
    public void showGpsAlert(final Context context) {
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        // One button has no handler and only closes the dialog; the other opens the system
        // location settings.
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"),null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }
        });

    }

    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location being on does not count.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

}
