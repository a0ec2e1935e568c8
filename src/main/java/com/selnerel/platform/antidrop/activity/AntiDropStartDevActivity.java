/*
 * Shows the first step of adding an anti-drop device. It picks tip texts and an animation from a
 * stored device mode, and keeps the next button disabled until the user ticks a confirmation box.
 * onCreate binds the views, reads the intent extras, fills the views and wires the clicks, in that
 * order, because setView reads detailUrl and setClick reads mBindCheck. On next, the flow stops
 * unless location is on (from Android 6.0) and the Bluetooth check passes. It then hands a
 * shared-device check object to a B01 or B02 connect screen or, with no such object, opens the
 * bind screen. Back finishes with RESULT_CANCELED and a small bundle.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class AntiDropStartDevActivity extends BaseFatherAddDevicesActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;
    @BindView(R.id.tvDevDetail)
    TextView tvDevDetail;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.panel_next_step)
    LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start)
    TextView connect_one_start;

    @BindView(R.id.ll_gou)
    LinearLayout llGou;
    @BindView(R.id.tv_dev_one_tip1)
    TextView tv_dev_one_tip1;
    @BindView(R.id.tv_dev_one_tip2)
    TextView tv_dev_one_tip2;
    @BindView(R.id.tv_dev_one_tip3)
    TextView tv_dev_one_tip3;
    @BindView(R.id.iv_gou)
    ImageView ivGou;

    /**
     * Non-null only when a check object came in the intent; it hides the includ_3 block and sends
     * the next step down the shared-device path.
     */
    private BindAntiDropCheckDTO mBindCheck;
    /**
     * Link behind the device detail label; null or empty hides the label and makes its click do
     * nothing.
     */
    private String detailUrl;

    /**
     * The check object travels as a Serializable extra under the key mBindCheck and is read back
     * by initVariable with the same key; null is allowed and selects the new-device path.
     */
    public static void naviToAct(Activity mContext, String detailUrl,BindAntiDropCheckDTO mBindCheck) {
        Intent intent = new Intent(mContext, AntiDropStartDevActivity.class);
        intent.putExtra("detailUrl",detailUrl);
        intent.putExtra("mBindCheck",mBindCheck);
        mContext.startActivity(intent);
    }
    /**
     * Reset to false in setView, so the next button starts disabled each time the screen is
     * created.
     */
    private boolean isGouSelect=false;//勾选框是否选中了。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_antidrop_step_startdev);
        ButterKnife.bind(this);
        LgqLogPlus.e("添加BO1开始了。。2222。。");
        // Extras must be read before setView, which sets the detail label's visibility from
        // detailUrl.
        initVariable();

        setView();

        setClick();
    }




    private void initVariable() {
        detailUrl = getIntent().getStringExtra("detailUrl");
        mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        // Hidden only when a check object was passed; otherwise the block keeps its layout
        // visibility.
        if(mBindCheck!=null)
            findViewById(R.id.includ_3).setVisibility(View.GONE);

    }

    private void setView() {
        tv_title.setText(LangComm.getString("addDevice"));

        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        if(!AppUtils.IsNullString(detailUrl)){
            tvDevDetail.setVisibility(View.VISIBLE);
        }else{
            tvDevDetail.setVisibility(View.GONE);
        }

        // Reads key devmode from the SerInfo preferences and falls back to 22 when nothing is
        // stored. Example: a stored 27 takes the same branch as 26, while a value such as 30
        // matches no branch and leaves the tips and image as the layout set them.
        int devMode= SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",22);

        if(devMode==22) {
            tv_dev_one_tip1.setText(LangComm.getString("antiDropConntctTips1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("antiDropConntctTips2"));
            iv_feeder_type.setImageResource(R.drawable.gif_antidrop_start);
        }else if(devMode==26||devMode==27){
            tv_dev_one_tip1.setText(LangComm.getString("antiDropCollarConntctTips1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("antiDropCollarConntctTips2"));
            iv_feeder_type.setImageResource(R.drawable.gif_antidrop_collar_start);
        }else if(devMode==28){
            tv_dev_one_tip1.setText(LangComm.getString("antiDropEasyConntctTips1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("antiDropEasyConntctTips2"));
            iv_feeder_type.setImageResource(R.drawable.gif_antidrop_easy_start);
        }
        connect_one_start.setText(LangComm.getString("connet_one"));

        btnNextStep.setText(LangComm.getString("next"));

        // Forcing false here disables the next button through selectGou until the user ticks the
        // box.
        isGouSelect=false;
        selectGou( isGouSelect);

    }


    private void setClick() {

        // 下一步
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Short-circuits: if location is off, openGps has already shown the settings
                // dialog and the Bluetooth check is skipped; either failure leaves the user on
                // this screen.
                if (!openGps() || !BleManager.getInstance().isBluethooSupport(AntiDropStartDevActivity.this)) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "next");

                // 分享设备绑定
                if (mBindCheck != null) {

                    // The connect screen is chosen by substring of the device model, so
                    // getDevModel must not return null; a model with neither B01 nor B02 opens
                    // nothing and the user stays here.
                    if(mBindCheck.getDevModel().contains("B01"))
                        B01BleConnectActivity.naviToActResult(mContext, mBindCheck,"ok");
                    if(mBindCheck.getDevModel().contains("B02"))
                        B02BleConnectActivity.naviToActResult(mContext, mBindCheck,"ok");

                } else {
                    // With no check object the flow goes to the bind screen with the flag no.
                    AntiDropBindTwoActivity.naviToAct(AntiDropStartDevActivity.this, "no");
                }

            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The label is already hidden when detailUrl is empty, but the click checks again
                // before opening it.
                if(!AppUtils.IsNullString(detailUrl)) {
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

        // Each tap flips isGouSelect and redraws through selectGou, the only place that enables
        // the next button.
        ivGou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isGouSelect) {
                    isGouSelect=false;
                }else {
                    isGouSelect=true;
                }

                selectGou(isGouSelect);

            }
        });

    }

    /**
     * Keeps the tick icon, the next button's background and its enabled state in step; a disabled
     * button takes no clicks, so onNoDoubleClick cannot run until the box is ticked.
     */
    private void selectGou(boolean isSelect) {

        if(isSelect) {
            ivGou.setImageResource(R.drawable.ic_gou_select);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            btnNextStep.setEnabled(true);
        }else {
            ivGou.setImageResource(R.drawable.ic_gou_selected);
            btnNextStep.setBackgroundResource(R.drawable.btnbg_gray_angle);
            btnNextStep.setEnabled(false);
        }

    }

    /**
     * Sets from to 1001 when isQuit is true and to 1003 otherwise; isRestart is false either way.
     * The back button passes true.
     */
    public void quit(boolean isQuit) {
        Bundle bundle = new Bundle();
        if (isQuit) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        AntiDropStartDevActivity.this.setResult(RESULT_CANCELED, intent);
        finish();

    }

    /**
     * Below Android 6.0 (API 23) location is not checked and this returns true. From 6.0 on, a
     * disabled GPS provider shows the settings dialog and returns false, so the caller stops.
     */
    private boolean openGps() {
        boolean isopen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean open = isOPen(mContext);
            if (open == false) {
                isopen = open;
                // 提示开启GPS
                showGpsAlert(mContext);
            }
        }
        return isopen;
    }

    public void showGpsAlert(Context mContext) {
        // The cast means the caller must pass an Activity; nothing is shown once it is finishing,
        // which avoids opening a dialog over a closing window.
        Activity mActivity = (Activity) mContext;
        if (mActivity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(
                (Activity) mContext,
                LangComm.getString("setting"),
                LangComm.getString("open_the_gps_ble"),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings; nothing re-checks on return, so the
                        // user must tap next again.
                        startActivity(intent);
                    }
                });
    }

    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getApplicationContext().getSystemService(
                        Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a phone with only network location enabled counts
        // as off.
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps) {
            return true;
        }
        return false;
    }
}
