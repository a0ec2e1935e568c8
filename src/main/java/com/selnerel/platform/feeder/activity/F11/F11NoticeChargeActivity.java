/*
 * Shows the first step of binding a device: a screen where the user must tick a checkbox before
 * the next-step button is enabled. The "detailUrl" extra picks the mode. When it contains "ok",
 * the step graphic and start label are hidden, and the next button goes straight to the Wi-Fi
 * input screen using the BLE MAC and name saved in preferences. Otherwise a device-detail link is
 * shown and the next button continues to the second binding screen. Both paths first require GPS
 * to be on from API 23, showing a dialog that opens the system location settings when it is off.
 */
package com.selnerel.platform.feeder.activity.F11;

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
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

/**
 * F11设备绑定提示
 */
public class F11NoticeChargeActivity extends BaseFatherAddDevicesActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; these view fields are null before that call and
     * after the binding's unbind.
     */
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
    Button	btnNextStep;
    @BindView(R.id.panel_next_step)
    LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;
    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;
    @BindView(R.id.ruheshiyte)
    TextView ruheshiyte;

    /**
     * The next-step button is enabled only while this is true; tapping ivGou flips it.
     */
    private boolean isGouSelect = false;//是否勾选
    /**
     * Null when the extra is absent; a value containing "ok" selects the Wi-Fi path instead of the
     * device-detail link.
     */
    private String detailUrl;

    /**
     * A null URL is allowed; it just leaves the detail link hidden and the normal binding path in
     * use.
     */
    public static void naviToAct(Activity from, String detailUrl) {
        Intent intent = new Intent(from, F11NoticeChargeActivity.class);
        intent.putExtra("detailUrl",detailUrl);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f11_bind_one);

        // Must run before the three setup steps, since they use the bound fields, and initVariable
        // must precede setView because setView reads detailUrl.
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }
    private void initVariable(){
        detailUrl = getIntent().getStringExtra("detailUrl");
        // The null check comes first so contains is never called on null; for example "…ok…" hides
        // the step area and the start label.
        if(detailUrl!=null && detailUrl.contains("ok")){
            //判断切换WiFI这里移除动画
            findViewById(R.id.bo1bzcl).setVisibility(View.GONE);
            findViewById(R.id.connect_one_start).setVisibility(View.GONE);
        }
        LgqLogPlus.e("F11绑定111.。。。。。。。。。夜间。。1111==="+(AppUtils.getDarkModeStatus(mContext)?"black":"white"));
        if(AppUtils.getDarkModeStatus(this)){
            //夜间模式的背景图
            LgqLogPlus.e("F11绑定111.。。。。。。。。。夜间。。1111===");
            // The night background is applied even when the step area was hidden just above.
            findViewById(R.id.bo1bzcl).setBackgroundResource(R.drawable.buzhoubg_night);
        }
        LgqLogPlus.e("F11绑定111.。。。。。。。。。。。1111==="+detailUrl);
    }
    private void setView(){
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        findViewById(R.id.lineview11).setVisibility(View.GONE);//添加详细说明下面的线
        // So the Wi-Fi path never shows the detail link, and neither does an empty or absent URL.
        if(!AppUtils.IsNullString(detailUrl) && !detailUrl.contains("ok")){
            tvDevDetail.setVisibility(View.VISIBLE);
        } else {
            tvDevDetail.setVisibility(View.GONE);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));
        tv_title.setText(LangComm.getString("connet_one"));
        // Starting unchecked leaves the next button gray and disabled until the user ticks the
        // box.
        isGouSelect = false;
        selectGou(isGouSelect);
        setBackView();
    }
    private void setClick(){
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Device mode from the "SerInfo" preferences, 12 when unset; it goes to the log
                // and, on the Wi-Fi path, to the next screen as "mode".
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,devmode,"2.确认设备启动状态");
                if(detailUrl!=null && detailUrl.contains("ok")){
                    // This path checks GPS but skips the Bluetooth-support check that gotoStepTwo
                    // performs.
                    if (!openGps()) return;//判断切换WIIF 也要判断GPS是否关闭
                    // Empty strings are passed on when these keys were never stored.
                    String bleMac = SharedPreUtil.getString("blemac","");
                    String macname = SharedPreUtil.getString("macname","");
                    Intent intent = new Intent();
                    intent.putExtra("bleMac",bleMac);
                    intent.putExtra("mode", devmode);
                    intent.putExtra("type",macname);
                    intent.setClass(mContext,F11WIFIinputActivity.class);
                    startActivity(intent);
                    // Returning here keeps the Wi-Fi path from also opening the second binding
                    // screen.
                    return;
                }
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
            public void onClick(View v) {
                // The back button always finishes with "from" set to 1001.
                quit(true);
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGouSelect){
                    isGouSelect = false;
                }else{
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });
        // This hint uses the banner library's double-click guard rather than
        // NoDoubleClickListener.
        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppUtils.toProblemActivity(mContext,devmode,1,false);
            }
        });
    }
    private void setBackView(){
        // Same "devmode" key, but the default here is 29. With nothing stored, the F10 image and
        // tips are shown. Any other stored value keeps the layout's defaults and leaves the "how
        // to use" text without a click handler.
        int devVer = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 29);
        if(devVer==29){
            iv_feeder_type.setImageResource(R.drawable.f11onepng);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f10_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f10_tip2"));
            ruheshiyte.setOnClickListener((v -> {
                Intent intent = new Intent(this,GonggaoxqActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);
            }));
        }
        connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
    }
    /**
     * True shows the checked icon with a blue, enabled button; false shows a gray, disabled one.
     */
    private void selectGou(boolean isselect){
        if(isselect) {
            ivGou.setImageResource(R.drawable.ic_gou_select);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btnNextStep.setEnabled(true);
        }else{
            ivGou.setImageResource(R.drawable.ic_gou_selected);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btnNextStep.setEnabled(false);
        }
    }

    /**
     * The result code is 0 either way; callBack only chooses "from" 1001 or 1003, and "isRestart"
     * is always false.
     */
    public void quit(boolean callBack){
        final Bundle bundle = new Bundle();
        if(callBack){
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart",false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart",false);
        }
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

    /**
     * resId must be an animation-list drawable, or the cast throws ClassCastException; the
     * animation loops until stopped.
     */
    private void ivAnimation(int resId) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    /**
     * Stops at the first failed check; openGps shows its own dialog when it fails.
     */
    private void gotoStepTwo() {
        if (!openGps()) return;
        if (!BleManager.getInstance().isBluethooSupport(this)) return;
        F11BindTwoActivity.naviToAct(this);
    }
    private boolean openGps(){//判断GPS开启
        // Below API 23 location is not checked and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean openFlag = isOPen(mContext);
            if (!openFlag) {
                showGpsAlert(mContext);
                return openFlag;
            }
        }
        return true;
    }
    /**
     * GPS开启提示窗口
     */
    public void showGpsAlert(final Context context) {
        // The context must be an Activity or the cast throws; no dialog is shown while it is
        // finishing.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        // The cancel side has no listener; the confirm side opens the system location-source
        // settings.
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 检测GPS是否打开
     * @param context
     * @return
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network-only location reports false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }
}
