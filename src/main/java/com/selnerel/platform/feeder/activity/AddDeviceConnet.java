/*
 * Shows the first step of adding a device: an illustration and instruction texts chosen by the
 * integer devmode passed in the Intent, a tick box that must be checked before the next button
 * works, and links to a detail page and a help screen. Pressing next runs allPermission, which on
 * Android Q and later asks for background location, then goToAddDevStepTwo. That method goes on
 * only when openGps reports GPS on, or the OS is older than 8.1, and then starts
 * AddDevStepTwoActivity for a result with request code 52. The back button ends the flow through
 * quit, which returns RESULT_CANCELED with a "from" code. The click handlers share devmode,
 * detailUrl and the tick flag isGouSelect.
 */
package com.selnerel.platform.feeder.activity;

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
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AddDeviceConnet extends BaseFatherAddDevicesActivity {

    /**
     * Device type read from the "devmode" extra; it is -1 when the extra is absent, which matches
     * no branch in setBackView, so the default texts stay.
     */
    private int devmode;
    /**
     * Optional link for the detail button; when it is null or empty, setView hides the button and
     * its click does nothing.
     */
    private String detailUrl;
    /**
     * Static and never reassigned in this class, so it stays 1005: goToAddDevStepTwo sends it as
     * "addmode", and the back button's comparison with 1006 lets every press through to quit.
     */
    private static  int m608AddMode = 1005;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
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
    @BindView(R.id.connet_one_hint)
    TextView connet_one_hint;
    @BindView(R.id.includ_3)
    View includ_3;
    @BindView(R.id.includ_4)
    View includ_4;


    /**
     * Tick-box state; selectGou copies it onto the tick image and onto whether the next button is
     * enabled, so the flag and the views must be changed together.
     */
    private boolean isGouSelect = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and bound before setView and setClick touch the
        // views, and initVariable must run before setView because the texts and the detail button
        // depend on devmode and detailUrl.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_dev_step_one);
        ButterKnife.bind(this);
        initVariable();
        setView();
        setClick();
    }

    private void initVariable() {
        devmode = getIntent().getIntExtra("devmode", -1);// 添加设备的类型
        detailUrl = getIntent().getStringExtra("detailUrl");

    }

    private void setClick() {
        // Reachable only while the tick box is set, because selectGou disables the button
        // otherwise; it logs the step and starts the permission check that leads to step two.
        btnNextStep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AppLog.LogeDev(mContext, devmode, "2.确认设备启动状态");
                allPermission();
            }
        });
        tvDevDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same test as in setView, so nothing opens when no link was passed.
                if (!AppUtils.IsNullString(detailUrl)) {
                    AppUtils.openDevDetailUrl(mContext, detailUrl);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 非 1006 模式时退出添加设备
                if(m608AddMode != 1006){
                    // Reports "from" 1001 to the caller and closes this screen.
                    quit(true);
                }
            }
        });
        ivGou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag and redraws, the same as isGouSelect = !isGouSelect followed by
                // selectGou.
                if (isGouSelect) {
                    isGouSelect = false;
                } else {
                    isGouSelect = true;
                }
                selectGou(isGouSelect);
            }
        });
        connet_one_hint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For devmode 16 and 17 the shared static NetToLocalConstant.MODE_AP_OR_NOMARL is
                // reset to 0 before the help screen opens, and the last argument is true; other
                // types open it with false and leave the static as it is.
                if (devmode == 16 || devmode == 17) {
                    NetToLocalConstant.MODE_AP_OR_NOMARL = 0;
                    AppUtils.toProblemActivity(AddDeviceConnet.this, devmode, 1, true);
                } else {
                    AppUtils.toProblemActivity(AddDeviceConnet.this, devmode, 1, false);
                }
            }
        });

    }

    private void setView() {
        // Fills generic texts first; setBackView then overwrites the tips, image and hint for
        // known devmode values, so this order must be kept.
        tv_title.setText(LangComm.getString("addDevice"));
        tvDevDetail.setText(LangComm.getString("devDetailLabel"));
        if (!AppUtils.IsNullString(detailUrl)) {// 显示详情页按钮
            tvDevDetail.setVisibility(View.VISIBLE);
        } else {// 隐藏详情页按钮
            tvDevDetail.setVisibility(View.GONE);
        }
        tv_dev_one_tip1.setText(LangComm.getString("dev_one_tips1"));
        // The second tip is blank on this screen; every branch of setBackView clears it as well.
        tv_dev_one_tip2.setText("");
        tv_dev_one_tip3.setText(LangComm.getString("dev_one_tips3"));
        connect_one_start.setText(LangComm.getString("connet_one"));
        btnNextStep.setText(LangComm.getString("next"));

        // The screen always opens unticked, so the next button starts disabled and grey.
        isGouSelect = false;
        selectGou(isGouSelect);

        setBackView();

    }

    /**
     * Chooses the illustration, tip texts and hint for devmode 11, 12, 13, 15, 16 or 17; 16 and 17
     * show includ_3 and hide includ_4, the others do the reverse. Any other value, including the
     * -1 default, changes nothing here, so the image and the visibility of both includes come from
     * the layout.
     */
    private void setBackView() {
        if (devmode == 12) {
            iv_feeder_type.setImageResource(R.drawable.f01);
            tv_dev_one_tip1.setText(LangComm.getString("dev_f01_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_f01_tip2"));
            connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
            includ_4.setVisibility(View.VISIBLE);
            includ_3.setVisibility(View.GONE);
        }else if(devmode == 13){
            iv_feeder_type.setImageResource(R.drawable.new_ds01);
            tv_dev_one_tip1.setText(LangComm.getString("dev_dcq_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_dcq_tip2"));
            connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
            includ_4.setVisibility(View.VISIBLE);
            includ_3.setVisibility(View.GONE);
        }else if(devmode == 11){
            iv_feeder_type.setImageResource(R.drawable.robot);
            tv_dev_one_tip1.setText(LangComm.getString("dev_comp_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_bread_tip3"));
            // Type 11 uses a different hint key from types 12, 13 and 15 and reuses the third tip
            // key of type 15.
            connet_one_hint.setText(LangComm.getString("dev_no_head"));
            includ_4.setVisibility(View.VISIBLE);
            includ_3.setVisibility(View.GONE);

        } else if(devmode == 15){
            iv_feeder_type.setImageResource(R.drawable.abreak);
            tv_dev_one_tip1.setText(LangComm.getString("dev_bread_tip1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev_bread_tip3"));
            connet_one_hint.setText(LangComm.getString("connect_one_hint_info"));
            includ_4.setVisibility(View.VISIBLE);
            includ_3.setVisibility(View.GONE);
        } else if(devmode == 16){
            // Types 16 and 17 share every text and differ only in the image.
            iv_feeder_type.setImageResource(R.drawable.fx608_green);
            tv_dev_one_tip1.setText(LangComm.getString("dev608_one_tips1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev608_one_tips3"));
            connet_one_hint.setText(LangComm.getString("device_608_609_hint_info"));
            includ_3.setVisibility(View.VISIBLE);
            includ_4.setVisibility(View.GONE);
        }  else if(devmode == 17){
            iv_feeder_type.setImageResource(R.drawable.fx609_green);
            tv_dev_one_tip1.setText(LangComm.getString("dev608_one_tips1"));
            tv_dev_one_tip2.setText("");
            tv_dev_one_tip3.setText(LangComm.getString("dev608_one_tips3"));
            connet_one_hint.setText(LangComm.getString("device_608_609_hint_info"));
            includ_3.setVisibility(View.VISIBLE);
            includ_4.setVisibility(View.GONE);
        }

    }
    /**
     * Ticked gives the selected tick image and a blue, enabled button; unticked gives the other
     * tick image, a grey background and a disabled button, which blocks the path to allPermission.
     */
    private void selectGou(boolean isSelect) {
        if(isSelect){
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
     * Ends the flow for the caller: RESULT_CANCELED with "from" 1001 when isRestart is true and
     * 1003 otherwise; the bundled "isRestart" value is false in both cases.
     */
    public void quit(boolean isRestart) {
        Bundle bundle = new Bundle();
        if(isRestart){
            bundle.putInt("from",1001);
            bundle.putBoolean("isRestart",false);
        }else{
            bundle.putInt("from",1003);
            bundle.putBoolean("isRestart",false);
        }
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        setResult(RESULT_CANCELED, mIntent);
        finish();
    }


    /**
     * resId must be an animation-list drawable, because getDrawable is cast to AnimationDrawable
     * and any other drawable throws ClassCastException; setOneShot(false) makes it loop until
     * stopped.
     */
    private void ivAnimation(int resId){
        AppLog.Loge("设置了跳转动画");
        iv_feeder_type.setImageResource(resId);
        AnimationDrawable aDrawable = (AnimationDrawable) iv_feeder_type.getDrawable();
        aDrawable.setOneShot(false);
        aDrawable.start();
    }


    /**
     * Both branches need openGps to return true; when GPS is off it shows a dialog and nothing
     * starts, so the user must tap next again after turning GPS on.
     */
    private void goToAddDevStepTwo(){
        if(devmode == 16 || devmode == 17){// 608 和 609 带上添加模式进入下一步
            if(openGps()){
                Intent intent = new Intent();
                Bundle mbundle = new Bundle();
                // Only types 16 and 17 carry "addmode", which is 1005 here, alongside the "mode"
                // extra.
                mbundle.putInt("addmode", m608AddMode);
                intent.putExtra("mode", devmode);
                intent.setClass(AddDeviceConnet.this, AddDevStepTwoActivity.class);
                intent.putExtras(mbundle);
                // Request code 52 is the same as in gotoStepTwo, so results from both paths arrive
                // with the same code.
                startActivityForResult(intent, 52);
            }
        }else{
            if(openGps()){
                gotoStepTwo(devmode);
            }
        }
    }


    /**
     * Counts the granted permissions within one request round; allPermission resets it at the
     * start of each call.
     */
    private int grantedCount = 0;

    private void allPermission()
    {
        try
        {
            //权限合集
            grantedCount = 0;
            // A single entry, so one grant reaches the count; ACCESS_BACKGROUND_LOCATION exists
            // from Android 10 (Q), which is why the request is skipped on older versions.
            String[]  permissions= {"android.permission.ACCESS_BACKGROUND_LOCATION",};
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q) {
                RxPermissions rxPermissions = new RxPermissions(this);
                // requestEach emits one Permission per requested name, so the consumer runs once
                // here; a grant and a denial both lead to step two, so the permission is asked for
                // but not required.
                rxPermissions.requestEach(permissions)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                //权限通过
                                if (permission.granted) {
                                    grantedCount++;
                                    if (grantedCount == permissions.length) {
                                        goToAddDevStepTwo();
                                    }
                                    //拒绝授权
                                } else {
                                    goToAddDevStepTwo();
                                }
                            }
                        });
            }else{
                goToAddDevStepTwo();
            }

        }catch (Exception e){
            // Any exception thrown while setting up the request is logged, and the flow goes on to
            // step two anyway.
            e.printStackTrace();
            AppLog.Loge("异常："+e.getMessage());
            goToAddDevStepTwo();
        }

    }


    private void gotoStepTwo(int devType) {
        Intent intent = new Intent();
        intent.putExtra("mode", devType);
        intent.setClass(AddDeviceConnet.this, AddDevStepTwoActivity.class);
        startActivityForResult(intent, 52);
    }

    /**
     * Returns true without checking below Android 8.1 (O_MR1); from 8.1 on it returns the GPS
     * provider state and shows the settings dialog when GPS is off.
     */
    private boolean openGps() {
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
             isOpen = isOPen(this);
             if(!isOpen){
                 showGpsAlert(this);
             }
        }else{
            isOpen = true;
        }
        return isOpen;
    }

    //提示打开gps的对话框
    public void showGpsAlert(final Context ctx) {
        // The cast requires an Activity; when it is already finishing, no dialog is shown.
        Activity activity = (Activity) ctx;
        if(activity.isFinishing()){
            return;
        }
        // The first button gets a null listener; the second opens the system location settings
        // screen, and after returning the user must press next again.
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps"),
        null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        "android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        });
    }
    /**
     * Checks only the GPS provider, so location from the network alone counts as off; the system
     * service is taken from the application context.
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // 是否开启了 GPS 定位
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        if (gps ) {

            return true;

        }

        return false;

    }
}
