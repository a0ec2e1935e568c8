/*
 * First step of adding an F10 feeder: shows an image and setup tips chosen by the stored "devmode"
 * value, and turns on the next-step button only while the user has ticked ivGou. ButterKnife binds
 * the views after setContentView. initVariable then reads detailUrl, setView fills in texts and
 * clears the tick, and setClick sets the handlers. Next step passes the incoming "bleMac" and
 * "type" extras, plus the mode, on to BleInputF01ANewActivity. Leaving through the title back
 * button sets RESULT_CANCELED with "from" set to 1001.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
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

/**
 * F10 的步骤1
 */

public class F10buzhou1Activity extends BaseFatherAddDevicesActivity {
    /**
     * These fields are package-private so that F10buzhou1Activity_ViewBinding can assign them.
     */
    @BindView(R.id.tvTextTitle)
    TextView tv_title;
    @BindView(R.id.btnTitleBack)
    ImageButton btnBack;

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
     * Cleared in setView, toggled by ivGou, and passed to selectGou to turn the next-step button
     * on or off.
     */
    private boolean isGouSelect = false;
    private String detailUrl;

    /**
     * Sets only the detailUrl extra; the bleMac and type extras read by the next-step handler are
     * then absent and pass on as null.
     */
    public static void naviToAct(Activity act,String url){
        Intent i = new Intent(act,F10buzhou1Activity.class);
        i.putExtra("detailUrl",url);
        act.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f10_buzhou1);
        // Must follow setContentView, because binding searches the window's view tree.
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }

    private void initVariable(){
        detailUrl = getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("F10绑定111.。。。。。。。。。。。1111==="+detailUrl);
    }

    private void setView() {
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        // The details link is hidden when AppUtils.IsNullString reports the URL empty or when the
        // URL contains "ok".
        if ((AppUtils.IsNullString(detailUrl) || detailUrl.contains("ok"))) {
            tvDevDetail.setVisibility(View.GONE);
        } else {
            tvDevDetail.setVisibility(View.VISIBLE);
        }
        tv_title.setText(LangComm.getString("connet_one"));
        // Starts unticked, so the next-step button stays off until the user ticks the box.
        isGouSelect = false;
        selectGou(isGouSelect);
        setBackView();
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The mode is read at click time from the "SerInfo" preferences under "devmode",
                // with 12 when nothing is stored.
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "2.确认设备启动状态");
                Intent intent=new Intent();
                // Passes on extras that this activity itself received.
                intent.putExtra("bleMac",getIntent().getStringExtra("bleMac"));
                intent.putExtra("mode",mode);
                intent.putExtra("type",getIntent().getStringExtra("type"));
                intent.setClass(mContext,BleInputF01ANewActivity.class);
                startActivity(intent);

            }
        });
        // NoDoubleClickListener drops repeated quick taps so the URL is not opened twice.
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
                quit(true);
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tick and redraws the box and the button to match.
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });

        // This listener type comes from the xbanner library; it opens the problem page with the
        // current mode, 1 and false.
        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //点击了遇到问题
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppUtils.toProblemActivity(mContext, mode, 1, false);
            }
        });
    }

    private void setBackView() {
        // Only modes 21 and 25 change the image, tips and ruheshiyte click target
        // (GonggaoxqActivity with type 3 or 2); other modes keep the layout defaults, and
        // ruheshiyte gets no click handler.
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (mode==21){//是一个f01a
            iv_feeder_type.setImageResource(R.drawable.f10buz1);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f01a_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f01a_tip2"));
            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            });
        }else if (mode==25){
            iv_feeder_type.setImageResource(R.drawable.f10buz1);
            // Html.fromHtml renders the markup in the localized string.
            tv_dev_one_tip1.setText(Html.fromHtml(LangComm.getString("feeder_ble_bind_guide_tips")));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("feeder_ble_bind_guide_check_title"));
            ruheshiyte.setOnClickListener(v -> {
                Intent intent = new Intent(F10buzhou1Activity.this, GonggaoxqActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            });
        }
        connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
    }


    /**
     * True turns the button on with the blue background; false turns it off with the gray one.
     */
    private void selectGou(boolean sel) {
        if (sel) {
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
     * Both branches set isRestart to false and return RESULT_CANCELED; only the "from" code
     * differs, 1001 or 1003.
     */
    public void quit(boolean isBack) {
        Bundle bundle = new Bundle();
        if (isBack) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The image resource must be an AnimationDrawable, or the cast throws ClassCastException;
     * setOneShot(false) makes it loop.
     */
    private void ivAnimation(int resId) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(resId);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);//不停的轮询
        animationDrawable.start();
    }

    /**
     * Moves on to F01BindTwoActivity only when openGps returns true and BleManager reports
     * Bluetooth support.
     */
    private void gotoStepTwo() {
        boolean isOpen = openGps();
        if (isOpen) {
            boolean b = BleManager.getInstance().isBluethooSupport(this);
            if (b) {
                F01BindTwoActivity.naviToAct(this);
            }
        }
    }


    /**
     * On API 23 and up, a disabled GPS provider shows the settings dialog and returns false; below
     * 23 the check is skipped and true is returned.
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final boolean isOpen = isOPen(mContext);
            if (!isOpen) {
                showGpsAlert(mContext);
                return isOpen;
            }
        }
        return true;
    }

    public void showGpsAlert(final Context context) {
        // The context must be an Activity for this cast; a finishing activity gets no dialog.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) return;
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action string opens the system location settings screen.
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        });
    }

    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; a network-only location setting still returns false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }
}
