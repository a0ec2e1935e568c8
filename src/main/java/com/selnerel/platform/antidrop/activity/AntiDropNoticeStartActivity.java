/*
 * Shows the first connect step of the anti-drop add-device flow. It reads a detail URL and a
 * BindAntiDropCheckDTO from the launching Intent, fills the ButterKnife-bound views with LangComm
 * text, and keeps the next button disabled until the ivGou tick is set. A detailUrl containing
 * "ok" switches to a quick path: it hides the detail link and includ_3, and on next it opens a
 * connect screen chosen by the device model. Otherwise next opens AntiDropBindTwoActivity. Every
 * next tap first requires GPS to be on and Bluetooth to be supported, and the back button returns
 * a result through quit.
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
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

public class AntiDropNoticeStartActivity extends BaseFatherAddDevicesActivity {
    /**
     * These fields are filled by AntiDropNoticeStartActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate, and they stay null until then.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_feeder_type)
    ImageView iv_feeder_type;
    @BindView(R.id.tvDevDetail)
    TextView tvDevDetail;
    @BindView(R.id.tv_dev_one_tip1) TextView tv_dev_one_tip1;
    @BindView(R.id.tv_dev_one_tip2) TextView tv_dev_one_tip2;
    @BindView(R.id.iv_gou) ImageView ivGou;
    @BindView(R.id.tv_dev_one_tip3) TextView tv_dev_one_tip3;
    @BindView(R.id.ll_gou) LinearLayout llGou;
    @BindView(R.id.btn_next_step) Button btnNextStep;
    @BindView(R.id.panel_next_step) LinearLayout panelNextStep;
    @BindView(R.id.connect_one_start) TextView connect_one_start;
    @BindView(R.id.tv_howToUserDev) TextView tv_howToUserDev;

    private String detailUrl;
    /**
     * Tracks the ivGou tick. selectGou mirrors it into the tick icon and the next button's enabled
     * state.
     */
    private boolean isGouSelect=false;
    /**
     * Must be non-null on the quick path, where its device model picks the connect screen.
     */
    BindAntiDropCheckDTO mBindCheck;

    /**
     * url and mBindCheck travel as the two extras that initVariable reads back.
     */
    public static  void naviToAct(Activity activity, String url,BindAntiDropCheckDTO mBindCheck) {
        Intent intent = new Intent(activity, AntiDropNoticeStartActivity.class);
        intent.putExtra("detailUrl",url);
        intent.putExtra("mBindCheck",mBindCheck);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before ButterKnife.bind searches the decor
        // view, binding must finish before setView and setClick touch the fields, and initVariable
        // must fill detailUrl before setView tests it.
        setContentView(R.layout.add_antidrop_step_one);
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();

    }

    private void initVariable() {
        mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        detailUrl  =getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("简易11111-------------"+detailUrl);
    }

    private void setView() {

        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        tv_howToUserDev.setText(LangComm.getString("howToUserDevTips"));
        // Example: detailUrl "ok" hides tvDevDetail and includ_3. A URL without "ok" shows
        // tvDevDetail and connect_one_start. Null or empty hides tvDevDetail and leaves
        // connect_one_start and includ_3 as the layout sets them.
        if(!AppUtils.IsNullString(detailUrl)&&!detailUrl.contains("ok")){
            tvDevDetail.setVisibility(View.VISIBLE);
            connect_one_start.setVisibility(View.VISIBLE);
        }else{
            tvDevDetail.setVisibility(View.GONE);
        }
        if(!AppUtils.IsNullString(detailUrl)&&detailUrl.contains("ok")){
            findViewById(R.id.includ_3).setVisibility(View.GONE);
        }

        tv_dev_one_tip1.setText(LangComm.getString("antiDropEasyConntctTips1"));
        tv_dev_one_tip2.setText("");
        tv_dev_one_tip3.setText(LangComm.getString("antiDropEasyConntctTips2"));
        connect_one_start.setText(LangComm.getString("connet_one"));
        tv_title.setText(LangComm.getString("connet_one"));
        btnNextStep.setText(LangComm.getString("next"));
        // The step always opens unticked, so the next button starts disabled.
        isGouSelect =false;
        selectGou(false);
        iv_feeder_type.setImageResource(R.drawable.gif_antidrop_easy_charge);

        // Only devmode 28 shows the how-to link. Its listener re-tests the same captured value and
        // opens GonggaoxqActivity with type 4.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo",22);
        if(devmode==28){
            tv_howToUserDev.setVisibility(View.VISIBLE);
        }else {
            tv_howToUserDev.setVisibility(View.GONE);
        }
        tv_howToUserDev.setOnClickListener(v->{

            if(devmode==28){
                Intent intent = new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }

        });
    }

    private void setClick() {
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // GPS is checked first. When it is off, the settings prompt appears and the
                // Bluetooth check, data point and navigation are all skipped.
                if (openGps() && BleManager.getInstance().isBluethooSupport(AntiDropNoticeStartActivity.this)){
                    //做打点统计
                    AppDataPointUtils.saveOnePoint(1,"next");
                    LgqLogPlus.e("对象===== "+ MyByteUtil.parseObjToJsonStr(mBindCheck));

                    // The model checks run in order: B04, then B01, then B02 or B03, so a model
                    // string matching more than one goes to the first match. Anything else opens
                    // AntiDropBlueConnectActivity with "okB04" instead of "ok". mBindCheck and its
                    // device model must be non-null here, or the tap throws NullPointerException.
                    if(detailUrl!=null&&detailUrl.contains("ok")){
                        //快

                        if (mBindCheck.getDevModel().contains("B04")){
                            //绑定设备
                            B04ConnectActivity.naviToActResult(mContext,mBindCheck,"ok");
                        }else if (mBindCheck.getDevModel().contains("B01")){
                            //绑定设备
                            B01BleConnectActivity.naviToActResult(mContext,mBindCheck,"ok");
                        }else if (mBindCheck.getDevModel().contains("B02")||mBindCheck.getDevModel().contains("B03")){
                            //绑定设备
                            B02BleConnectActivity.naviToActResult(mContext,mBindCheck,"ok");
                        }else {
                            //绑定设备
                            AntiDropBlueConnectActivity.naviToActResult(mContext,mBindCheck,"okB04");
                        }

                    }else{
                        //详细步骤
                        AntiDropBindTwoActivity.naviToAct(AntiDropNoticeStartActivity.this, detailUrl);
                    }
                }
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if(!AppUtils.IsNullString(detailUrl)){
                    AppUtils.openDevDetailUrl(mContext,detailUrl);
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
                // Flips the tick: the first tap enables next, and a second tap disables it again.
                if(isGouSelect){
                    isGouSelect =false;
                }else{
                    isGouSelect =true;
                }
                selectGou(isGouSelect);

            }
        });
    }

    /**
     * The parameter shadows the field. Every caller passes the field's current value, so the two
     * agree.
     */
    private void selectGou(boolean isGouSelect) {
        if(isGouSelect){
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
     * 退出
     * @param toRestoreActivity 来自于左上角返回时为true
     */
    public void quit(boolean toRestoreActivity) {
        // Both branches set isRestart to false and differ only in from: 1001 when true, 1003 when
        // false. The back button passes true.
        Bundle bundle = new Bundle();
        if (toRestoreActivity) {
            bundle.putInt("from", 1001);
            bundle.putBoolean("isRestart", false);//重新启动，默认不需要
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);//重新启动，默认不需要
        }
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller receives a cancelled result
        // that carries these extras.
        this.setResult(0, mIntent);
        this.finish();
    }


    //-------------------定位-----------------
    private boolean openGps() {
        // Before API 23 this returns true without checking. From API 23 on, a disabled GPS
        // provider triggers the prompt and returns false.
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
        // A finishing activity's window cannot host a new dialog, so no prompt is shown in that
        // case.
        if (activity.isFinishing()){
            return;
        }

        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the system location settings. After enabling GPS there, the user
                        // has to tap next again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    public boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only GPS_PROVIDER is tested, so network-only location counts as off.
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
}
