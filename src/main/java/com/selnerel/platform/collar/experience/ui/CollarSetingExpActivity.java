/*
 * Shows the settings menu for a demo collar and routes each row tap to a demo sub-screen, a toast,
 * or a result for the caller. It is started for a result with a device code and a DeviceInfo and
 * reads both in initCreate. initViews binds the rows, and initLang and initListen use those
 * fields, so they depend on initViews having run first. Shared demo state lives in
 * TestCollarData's static fields. The sport target is read here and written back from the target
 * picker's result, and the device name and pet are reread on every onResume, so changes made on
 * other screens show on return.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.activity.CollarPaymentServerActivity;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

public class CollarSetingExpActivity extends BaseAddDevicesActivity implements View.OnClickListener {

    private TextView tv_devName;
    private TextView tv_devNameLabel;
    private TextView tv_fence_setting;
    private TextView tv_sports_target;
    private TextView tv_target_value;
    private TextView tv_light_setting;
    private TextView tv_alert_record;
    private TextView tv_package_service;
    private TextView tv_location;
    private TextView tv_mark_record;
    private TextView tv_packageTime;
    private TextView tv_guide;
    private TextView tv_accredit;
    private TextView tv_track_record; //轨迹复盘

    //设备管理
    private LinearLayout ll_devManage;
    //围栏设置
    private LinearLayout ll_fence_setting;
    //运动目标
    private LinearLayout ll_sports_target;
    //灯光设置
    private LinearLayout ll_light_setting;
    //预警记录
    private LinearLayout ll_alert_record;
    //套餐服务
    private LinearLayout ll_package_service;
    //操作引导
    private LinearLayout ll_guide;
    //定位管理
    private LinearLayout ll_location;
    //标记记录
    private LinearLayout ll_mark_record;
    //轨迹复盘
    private LinearLayout ll_track_record;
    //授权管理
    private LinearLayout ll_accredit;


    //运动目标设置Back
    private ImageView iv_target_back;
    private ImageView iv_pet_avatar;

    /**
     * Passed to sub-screens and to the offline check. It must not be null, because initCreate
     * reads its UID straight away.
     */
    private DeviceInfo mDeviceInfo;

    private String mDevCode;

    /**
     * Request codes for screens opened for a result; onActivityResult acts only on REQUEST_TAGET.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    private static final int REQUEST_TAGET = 302;

    /**
     * Result codes that the caller of this screen can receive; RESULT_GUIDE is set when the guide
     * row is tapped.
     */
    public static final int RESULT_GUIDE = 601;
    public static final int RESULT_UNBIND = 603;

    private String mDevUID;


    /**
     * The keys devCode and mDeviceInfo must match what initCreate reads. DeviceInfo travels as a
     * Serializable extra.
     */
    public static void naviActForResult(Activity sourceAct, int request, String devCode, DeviceInfo mDeviceInfo) {
        Intent act = new Intent(sourceAct, CollarSetingExpActivity.class);
        act.putExtra("devCode", devCode);
        act.putExtra("mDeviceInfo", mDeviceInfo);
        sourceAct.startActivityForResult(act, request);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_seting);
        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        // A missing mDeviceInfo extra makes this getUID call throw, so the screen can only be
        // opened with a device.
        mDevUID = mDeviceInfo.getUID();
        AppLog.Loge("C3设置界面,mDevCode为：" + mDevCode + "---mDevUID:" + mDevUID);
    }

    @Override
    protected void initViews() {
        ll_devManage = (LinearLayout) getView(R.id.ll_devManage);
        iv_pet_avatar = (ImageView) getView(R.id.iv_pet_avatar);
        tv_devName = (TextView) getView(R.id.tv_devName);
        tv_devNameLabel = (TextView) getView(R.id.tv_devNameLabel);
        ll_fence_setting = (LinearLayout) getView(R.id.ll_fence_setting);
        tv_fence_setting = (TextView) getView(R.id.tv_fence_setting);
        ll_sports_target = (LinearLayout) getView(R.id.ll_sports_target);
        tv_sports_target = (TextView) getView(R.id.tv_sports_target);
        tv_target_value = (TextView) getView(R.id.tv_target_value);
        iv_target_back = (ImageView) getView(R.id.iv_target_back);
        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);
        ll_alert_record = (LinearLayout) getView(R.id.ll_alert_record);
        tv_alert_record = (TextView) getView(R.id.tv_alert_record);
        ll_package_service = (LinearLayout) getView(R.id.ll_package_service);
        tv_package_service = (TextView) getView(R.id.tv_package_service);
        tv_packageTime = (TextView) getView(R.id.tv_packageTime);
        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);
        tv_location = (TextView) findViewById(R.id.tv_loacation_setting);
        tv_mark_record = (TextView) findViewById(R.id.tv_mark_record);
        ll_location = (LinearLayout) findViewById(R.id.ll_Location_setting);
        ll_mark_record = (LinearLayout) findViewById(R.id.ll_mark_record);
        ll_track_record = (LinearLayout) findViewById(R.id.ll_track_record);
        tv_track_record = (TextView) findViewById(R.id.tv_track_record);
        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);
    }

    @Override
    protected void initLang() {
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        tvTextTitle.setText(LangComm.getString("setting"));
        tv_fence_setting.setText(LangComm.getString("fence_setting"));
        tv_sports_target.setText(LangComm.getString("activity_goal"));
        tv_light_setting.setText(LangComm.getString("led_setting"));

        tv_alert_record.setText(LangComm.getString("alert_record"));
        tv_package_service.setText(LangComm.getString("package_service"));
        tv_guide.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_location.setText(LangComm.getString("settingLocation"));
        tv_mark_record.setText(LangComm.getString("mark_record"));
        tv_track_record.setText(LangComm.getString("trackRecordData"));
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(backClickListener);
        ll_devManage.setOnClickListener(this);
        ll_fence_setting.setOnClickListener(this);
        ll_sports_target.setOnClickListener(this);
        ll_light_setting.setOnClickListener(this);
        ll_alert_record.setOnClickListener(this);
        ll_package_service.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_accredit.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_mark_record.setOnClickListener(this);
        ll_track_record.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The label is the current shared target followed directly by the localized minute unit,
        // with no space between; for example, a target of 80 shows as 80 plus that unit.
        tv_target_value.setText(TestCollarData.sportTarget + LangComm.getString("minute_unit"));
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dog icon is the default choice, but it is only applied when a pet exists.
        int iconId = R.drawable.icon_dog_defult;

        // Reread on each resume, so a name that D2EditNameExpActivity saved into
        // TestCollarData.deviceName appears when the user returns here.
        tv_devName.setText(TestCollarData.deviceName);
        tv_packageTime.setText("");
        // With no demo collar, the avatar keeps whatever image the layout gave it.
        if (TestCollarData.testsCollar != null) {
            PetInfo currentPet = TestCollarData.testsCollar.getPet();
            if (currentPet != null) {
                // Pet type 1 selects the cat icon and any other value selects the dog icon. The
                // chosen icon is shown directly when there is no portrait, and is passed along
                // with the portrait URL otherwise.
                if (currentPet.getPetType() == 1) {
                    iconId = R.drawable.icon_cat_defult;
                } else {
                    iconId = R.drawable.icon_dog_defult;
                }
                if (!AppUtils.IsNullString(currentPet.getPortrait())) {
                    ImageLoadUtil.setImageByUrl(currentPet.getPortrait(), iv_pet_avatar, iconId);
                } else {
                    iv_pet_avatar.setImageResource(iconId);
                }
            } else {
                // A collar without a pet shows the generic pet logo instead of a species icon.
                iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
            }
        }
    }

    /**
     * 根据权限来调整
     */
    private void dealWithPermission() {
        // Net effect for the demo: the package service and alert record rows are hidden and
        // authorization is shown. The sports target row ends up enabled, since the later
        // setEnabled(true) wins, and its arrow is visible.
        ll_sports_target.setEnabled(false);
        ll_package_service.setVisibility(View.GONE);
        ll_accredit.setVisibility(View.VISIBLE);
        ll_alert_record.setVisibility(View.GONE);
        ll_sports_target.setEnabled(true);
        iv_target_back.setVisibility(View.VISIBLE);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        // The title back button and the hardware back key both end here, so on a plain exit the
        // caller gets RESULT_CANCELED. The transition is overridden after finish so the screen
        // leaves with the slide-right animation.
        Intent intent = new Intent();
        this.setResult(Activity.RESULT_CANCELED, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so holding the key does not call
        // finishAct repeatedly. Returning true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finishAct();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results from device management are ignored.
            case REQUEST_DEV_MANAGE:
                break;
            case REQUEST_TAGET:
                // The key tagrTime matches the extra that CollarSetingTargetExpActivity sets, with
                // 80 used if it is missing. That picker returns RESULT_OK only together with an
                // intent, so data is not null on this path.
                if (resultCode == RESULT_OK) {
                    TestCollarData.sportTarget = data.getIntExtra("tagrTime", 80);
                    tv_target_value.setText(TestCollarData.sportTarget + LangComm.getString("minute_unit"));
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent act = null;
        switch (v.getId()) {
            // Opens the location screen with the device code under device_code and isFormMain set
            // to false; this screen is not started for a result.
            case R.id.ll_Location_setting:
                //定位设置
                act = new Intent(this, CollarSetLocationExpActivity.class);
                act.putExtra("device_code", mDevCode);
                act.putExtra("isFormMain", false);
                startActivity(act);
                break;
            case R.id.ll_accredit:
                //授权管理
                AppLog.Loge("授权管理");
                gotoAccredit();
                break;
            case R.id.ll_alert_record:
                //预警记录
                CollarAlertListExpActivity.naviToAct(this, mDevCode);
                break;
            case R.id.ll_devManage:
                //设备管理
                AppLog.Loge("点击设备管理");
                CollarManageExpActivity.naviToActResult(this, REQUEST_DEV_MANAGE, mDevCode, mDeviceInfo);
                break;
            // Opens fence settings only when isCollarOffline returns false. A true result ends the
            // tap with no navigation.
            case R.id.ll_fence_setting:
                //围栏设置
                if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                    break;
                CollarFenceSettingExpActvitiy.naviToAct(this, mDevCode);
                break;
            // Hands the guide back to the caller by finishing with RESULT_GUIDE and no data
            // intent.
            case R.id.ll_guide:
                //操作引导
                setResult(RESULT_GUIDE);
                finish();
                break;
            // Light setting and track record are not available in the demo; both only show the
            // localized pleaseBuyDeviceToUse toast.
            case R.id.ll_light_setting:
                //灯光设置
                ToastView.bottomShow(mContext, LangComm.getString("pleaseBuyDeviceToUse"), 0);
                break;
            // The Google Maps variant is chosen only when the app language is not zh and Google
            // support is reported. Every other case uses the default map screen, and both screens
            // get the device code as device_code.
            case R.id.ll_mark_record:
                //打点记录
                //非中文且支持谷歌服务时使用谷歌地图
                if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
                    act = new Intent(this, MarkrecordGoogleMapExpActivity.class);
                } else {
                    act = new Intent(this, MarkrecordExpActivity.class);
                }
                act.putExtra("device_code", mDevCode);
                startActivity(act);
                break;
            case R.id.ll_package_service:
                //套餐服务
                CollarPaymentServerActivity.naviToAct(this, mDevCode, 0);
                break;
            // Passes the current shared target so the picker preselects it; for example, 80
            // selects the 80-minute row. The new value comes back through onActivityResult under
            // REQUEST_TAGET. Like fence settings, this row is skipped when the collar is offline.
            case R.id.ll_sports_target:
                //运动目标
                if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                    break;
                int sportTarget = TestCollarData.sportTarget;
                CollarSetingTargetExpActivity.naviToActResult(this, REQUEST_TAGET, mDevCode, sportTarget);
                break;
            case R.id.ll_track_record:
                //轨迹复盘
                ToastView.bottomShow(mContext, LangComm.getString("pleaseBuyDeviceToUse"), 0);
                break;
        }
    }

    //跳转到授权管理
    private void gotoAccredit() {
        // Opens the authorization screen without extras, unlike the rows that pass the device
        // code.
        Intent intent = new Intent();
        intent.setClass(this, AccreditManageExpActivity.class);
        this.startActivity(intent);
    }

}
