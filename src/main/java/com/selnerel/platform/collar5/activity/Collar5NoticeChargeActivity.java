/*
 * Shows the charging step of adding a collar and, once the GPS and Bluetooth checks pass, sends
 * the user to the next pairing screen. The intent extra "sm" sets the mode. Without "ok" in it,
 * the step header stays and next opens Collar5BindTwoActivity. With "ok", the header is hidden,
 * the BindCheckDTO extra is read, and next opens a connect screen chosen by the device's Bluetooth
 * name. The device mode stored in preferences picks the mini or standard animation and help page.
 * The screen listens on EventBus from initCreate to onDestroy and closes when an event of type
 * 1025 arrives.
 */
package com.selnerel.platform.collar5.activity;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class Collar5NoticeChargeActivity extends BaseAddDevicesActivity {
    private TextView tvToopInfo;
    private Button btnNext;
    private String detailUrl;
    private TextView tvDevDetail;
    private TextView tv_step_title;
    private GifImageView ivBleIcon;


    private ConstraintLayout constraintLayout;
    private TextView ruheshiyte;
    private BindCheckDTO mBindCheck;

    /**
     * Only puts detailUrl, so a screen started this way never has "sm" and always runs in the
     * first mode.
     */
    public static void naviToAct(Activity ac,String detailUrl){
        Intent in=new Intent(ac,Collar5NoticeChargeActivity.class);
        in.putExtra("detailUrl",detailUrl);
        ac.startActivity(in);
    }
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar5_bind_one);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        detailUrl=getIntent().getStringExtra("detailUrl");
        LgqLogPlus.e("C5添加1111"+getIntent().getStringExtra("sm"));
        tv_step_title = (TextView) findViewById(R.id.tv_step_title);
        constraintLayout=(ConstraintLayout)getView(R.id.topbuzcl);
        // A null "sm", or one without "ok", keeps the full header. Only the else branch hides the
        // header and loads mBindCheck, which the next button needs in that same mode.
        if(getIntent().getStringExtra("sm")==null||!getIntent().getStringExtra("sm").contains("ok")) {

        }
        else {
          //也就是就成功之后的界面
            constraintLayout.setVisibility(View.GONE);
            tv_step_title.setVisibility(View.GONE);
            // Stays null in the other mode. The next handler reads it only when "sm" contains
            // "ok", which matches the branch that set it.
            mBindCheck=(BindCheckDTO)getIntent().getSerializableExtra("mBindCheck");
            LgqLogPlus.e("数据l....."+ MyByteUtil.parseObjToJsonStr(mBindCheck));
        }

        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        btnNext = (Button) findViewById(R.id.btnNext);
        tvDevDetail=(TextView)findViewById(R.id.tvDevDetail);
        ivBleIcon=(GifImageView)findViewById(R.id.ivBleIcon);

        ruheshiyte=(TextView) findViewById(R.id.ruheshiyte);
        //设备模式 23 Mini
        int strDeviceMode=SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",20);
        if(strDeviceMode==23)
        {
            ivBleIcon.setImageResource(R.drawable.gif_collar5_charge_mini);
        }else
        {
            ivBleIcon.setImageResource(R.drawable.gif_collar5_charge);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLang() {

        tv_step_title.setText(LangComm.getString("deviceCharge"));
        tvTextTitle.setText(LangComm.getString("deviceCharge"));
        tvToopInfo.setText(LangComm.getString("collar5Charge"));
        btnNext.setText(LangComm.getString("next"));

        ruheshiyte.setText(LangComm.getString("howToUserDevTips"));
        ruheshiyte.setOnClickListener(view -> {
            //设备模式 23 Mini
            int strDeviceMode=SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo",20);
            // Mode 23 opens the help page with type 11; any other mode opens it with type 7.
            if(strDeviceMode==23)
            {
                Intent in = new Intent(Collar5NoticeChargeActivity.this, GonggaoxqActivity.class);
                in.putExtra("type", 11);
                startActivity(in);
            }else
            {
                Intent in = new Intent(Collar5NoticeChargeActivity.this, GonggaoxqActivity.class);
                in.putExtra("type", 7);
                startActivity(in);
            }
        });






        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        // The detail link is shown only when a URL was passed in.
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
            public void onNoDoubleClick(View v) {
                // Both checks must pass. When GPS is off, openGps has already shown the settings
                // dialog and nothing else happens. The analytics point is saved only once the user
                // can proceed.
                if (openGps() && BleManager.getInstance().isBluethooSupport(Collar5NoticeChargeActivity.this)) {
                    AppDataPointUtils.saveOnePoint(1, "next");
                    //也就是成功的逻辑
                    if(getIntent().getStringExtra("sm")==null||!getIntent().getStringExtra("sm").contains("ok"))
                    {
                        Collar5BindTwoActivity.naviToAct(Collar5NoticeChargeActivity.this);
                    } else {
                        //mac名字里面有C5 那就新界面
                        if(mBindCheck.getMacName().contains("C5"))
                        {
                            C5BleConnectActivity.naviToActResult(mContext, mBindCheck, "ok");
                        }else
                        {
                            Collar5BlueConnectActivity.naviToActResult(mContext, mBindCheck, "ok");
                        }
                    }
                }
            }
        });

        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checked again because this listener is attached even when the link is hidden.
                if(!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initCreate. Without it the bus would keep a reference to
        // this closed screen and keep calling onMessageEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation to every close, including the one triggered by event 1025.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_right_out);
    }

    private boolean openGps(){

        // Below API 23 no check is made and true is returned. From 23 on, a disabled GPS provider
        // shows the dialog and returns false.
        if (Build.VERSION.SDK_INT >= 23){
            boolean gpsIsOpen=isOPen(mContext);
            if(!gpsIsOpen) {
                showGpsAlert(mContext);
                return gpsIsOpen;
            }
        }
        return true;
    }

    public  void showGpsAlert(Context context){
        // The cast requires an Activity context. The dialog is skipped when that activity is
        // already finishing, so no window is attached to a closing screen.
        final Activity ac=(Activity)context;
        if(ac.isFinishing()) {
            return;
        }
        // Only the second button has a listener, which opens the system location settings; the
        // first button's listener is null.
        AppDialog.showTwoButton(ac, LangComm.getString("setting"), LangComm.getString("open_the_gps_ble"), null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(in);
            }
        });
    }

    public boolean isOPen(final Context context) {
        // Checks only the GPS provider, so location enabled through network providers alone still
        // counts as off.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return gps;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment actionEB) {
        // Type 1025 is posted by Collar5InputDeviceActivity after a successful bind check; other
        // event types are ignored.
        if(actionEB.eventType == 1025)
        {
            this.finish();
        }
    }
}
