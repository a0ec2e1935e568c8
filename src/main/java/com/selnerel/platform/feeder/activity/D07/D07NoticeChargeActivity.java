/*
 * Shows the first step of adding a D07 device: the device image, localized tips, an optional
 * detail link, and a checkbox that controls the Next button. naviToAct starts the screen with a
 * detail URL, and onCreate then reads that URL, fills the views and wires the listeners, in that
 * order. Next opens D07BindTwoActivity only when the location check passes (API 23 and up) and the
 * BleManager support check also passes. If location is off, a dialog points the user to the
 * location settings instead. Back closes the screen with a canceled result that carries a "from"
 * code.
 */
package com.selnerel.platform.feeder.activity.D07;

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
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.stx.xhb.xbanner.OnDoubleClickListener;

public class D07NoticeChargeActivity extends BaseFatherAddDevicesActivity {
    @BindView(R.id.btnTitleBack)
    ImageButton btnBack;//返回
    @BindView(R.id.tvTextTitle)
    TextView tv_title;//标题
    @BindView(R.id.tvDevDetail)
    TextView tvDevDetail;//链接
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;//设备图片
    @BindView(R.id.tv_dev_one_tip1)
    TextView tv_dev_one_tip1;//设备介绍1
    @BindView(R.id.tv_dev_one_tip2)
    TextView tv_dev_one_tip2;//设备介绍2
    @BindView(R.id.iv_gou)
    ImageView ivGou;//选中
    @BindView(R.id.tv_dev_one_tip3)
    TextView tv_dev_one_tip3;//设备介绍3
    @BindView(R.id.ll_gou)
    LinearLayout llGou;//设置选中
    @BindView(R.id.btn_next_step)
    Button btnNextStep;//下一步
    @BindView(R.id.panel_next_step)
    LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;
    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;//遇到问题

    /**
     * Detail page address passed in by naviToAct; a null or empty value hides the detail link and
     * makes tapping it do nothing.
     */
    private String detailUrl;
    /**
     * Checkbox state; the Next button is enabled exactly when this is true, kept in sync through
     * selectGou.
     */
    private boolean isGouSelect = false;//是否选中

    /**
     * Starts this screen from the given activity, putting the URL under the "detailUrl" extra that
     * initVariable reads back.
     */
    public static void naviToAct(Activity context, String detailUrl) {
        Intent i = new Intent(context, D07NoticeChargeActivity.class);
        i.putExtra("detailUrl", detailUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d07_bind_one);
        LgqLogPlus.e("D07连接11111111111111gggggggggggggg");
        // Binding must come before initVariable, setView and setClick, since they all use the
        // annotated view fields, which stay null until bound.
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }

    private void initVariable() {
        Intent intent = getIntent();
        detailUrl = intent.getStringExtra("detailUrl");
    }

    /**
     * Sets texts from LangComm and shows the detail link only for a non-empty URL. It also resets
     * the checkbox so Next starts disabled, then applies the D07 image and tips.
     */
    private void setView() {

        tv_title.setText(LangComm.getString("addDevice"));
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        if (!AppUtils.IsNullString(detailUrl)) {
            tvDevDetail.setVisibility(View.VISIBLE);
        } else {
            tvDevDetail.setVisibility(View.GONE);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));
        isGouSelect = false;//是否选中
        selectGou(isGouSelect);
        setBackView();
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the stored device mode from the "SerInfo" preferences, falling back to 12
                // when none is stored, only to tag the log entry.
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "2.确认设备启动状态");
                gotoStepTwo();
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
                // Back leaves through quit(true), so the caller receives from = 1001.
                quit(true);
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checkbox, so each tap alternates between enabling and disabling Next.
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;//是否选中
                }
                selectGou(isGouSelect);
            }
        });
        connet_one_hint.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //遇到连接问题
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                // Opens the problem screen for the stored device mode, again defaulting to 12; the
                // 1 and false arguments are passed as they stand.
                AppUtils.toProblemActivity(mContext, devmode, 1, false);
            }
        });
    }

    private void setBackView() {
        iv_feeder_type.setImageResource(R.drawable.d07);
        tv_dev_one_tip1.setText(LangComm.getString("dev_d07_one_tips1"));
        // The second tip is emptied for this device rather than filled from LangComm.
        tv_dev_one_tip2.setText("");
        tv_dev_one_tip3.setText(LangComm.getString("dev_d07_one_tips3"));
        //遇到连接问题
        connet_one_hint.setText(LangComm.getString("dev_d07_one_problem"));

    }

    /**
     * The parameter shadows the field, and callers pass the field's value. When selected, the icon
     * is the checked one, the button is blue and Next is enabled. Otherwise the button is gray and
     * disabled, which keeps gotoStepTwo from running.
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
     * 设置返回结果并关闭页面
     */
    public void quit(boolean isBack) {
        // Both branches set isRestart to false, and only the "from" code differs: 1001 for back,
        // 1003 otherwise. The result is RESULT_CANCELED either way.
        Bundle bundle = new Bundle();
        if (isBack) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);//重新绑定
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);//重新绑定
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 设置动画(逐帧)
     */
    private void ivAnimation(int resourceId) {
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(resourceId);
        // The cast requires resourceId to name an animation-list drawable, because any other
        // drawable throws ClassCastException; setOneShot(false) makes the frames loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    private void gotoStepTwo() {
        // The && short-circuits: when location is off, the alert is shown, the Bluetooth check is
        // not run, and the user stays on this screen.
        if (openGps() && BleManager.getInstance().isBluethooSupport(D07NoticeChargeActivity.this)) {
            D07BindTwoActivity.naviToAct(D07NoticeChargeActivity.this);
        }
    }

    private boolean openGps() {
        //Android 6.0动态权限，开启状态才可以链接扫描蓝牙
        if (Build.VERSION.SDK_INT >= 23) {
            boolean gpsOpen = isOPen(mContext);
            if (!gpsOpen) {
                showGpsAlert(mContext);
                // Returns false after showing the alert, so gotoStepTwo does not navigate.
                return gpsOpen;
            }
        }
        return true;
    }

    /**
     * 提示开启gps
     */
    public void showGpsAlert(final Context context) {
        // The context must be an Activity or this cast throws; an activity that is already
        // finishing gets no dialog.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        // The first button has no listener, and the second opens the system location settings.
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(i);
                    }
                });
    }

    /**
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }


}
