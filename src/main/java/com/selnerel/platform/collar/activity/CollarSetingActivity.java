/*
 * Shows the settings menu for one collar device, identified by the "devCode" extra, and sends each
 * row click either to a sub-screen or back to the caller with a result code. The device is looked
 * up in AppContext1.DeviceList. Its cached CollarInforDTO from DataCenter supplies the sport
 * target, the package deadline and the pet avatar. Ownership (getIsOwner) decides which rows are
 * shown or enabled, and PermisstionUtils service checks gate the fence, sport target, light and
 * location screens. Results from the target picker and the device manage screen come back through
 * onActivityResult, which either refreshes the target label or closes this screen.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.Calendar;

/**
 * C3c6设置界面
 */
public class CollarSetingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * UID
     */
    private String mDevUID;
    /**
     * Device code taken from the launching intent; every DataCenter lookup, device-list lookup and
     * sub-screen launch keys on it.
     */
    private String mDevCode;
    /**
     * Request code for the device manage screen; onActivityResult matches it against result codes
     * 602 and RESULT_UNBIND.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    /**
     * Result code handed back to the caller when the guide row is tapped; this screen finishes
     * instead of opening a guide itself.
     */
    public static final int RESULT_GUIDE = 601;
    /**
     * Result code expected from the manage screen; it is handled the same way as result code 602.
     */
    public static final int RESULT_UNBIND = 603;
    /**
     * Request code for the sport target picker; its OK result carries the chosen minutes in the
     * "tagrTime" extra.
     */
    private static final int REQUEST_TAGET = 302;
    /**
     * Time in milliseconds of the last click that was acted on; onClick compares against it to
     * drop rapid repeats.
     */
    private long lastClickTime = 0;
    /**
     * Clicks must be more than this many milliseconds apart, so a gap of exactly 1000 is still
     * dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 设备信息
     */
    private DeviceInfo mDeviceInfo, mDevice;
    private LinearLayout ll_devManage;
    private TextView tv_devName,tv_devNameLabel, tv_fence_setting, tv_sports_target, tv_target_value,
            tv_light_setting, tv_alert_record, tv_package_service, tv_guide, tv_packageTime, tv_location,
    tv_accredit,tv_mark_record,tv_track_record;
    private ImageView iv_pet_avatar,iv_target_back;
    private LinearLayout ll_fence_setting, ll_sports_target, ll_light_setting, ll_alert_record,
            ll_package_service, ll_guide, ll_location,ll_accredit,ll_mark_record,ll_track_record;

    /**
     * Starts this screen for a result, passing the device code and the DeviceInfo as extras.
     * DeviceInfo must be Serializable, because initCreate reads it back with getSerializableExtra.
     * RESULT_GUIDE, RESULT_OK and RESULT_CANCELED are delivered against the caller's own
     * requestCode.
     */
    public static void naviActForResult(Activity mActivity, int requestCode, String devCode, DeviceInfo deviceInfo) {
        Intent intent = new Intent(mActivity, CollarSetingActivity.class);
        intent.putExtra("devCode", devCode);
        intent.putExtra("mDeviceInfo", deviceInfo);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads both extras, then resolves the live device from AppContext1.DeviceList by code.
     * mDeviceInfo keeps the copy passed in the intent, while mDevice is the list entry. If the
     * code is not in the list, the screen finishes before mDevUID is set; onResume and
     * dealWithPermission check mDevice for null to cover that path.
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_seting);
        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        LgqLogPlus.e("C3c6设置界面,mDevCode为："+mDevCode+"---mDevUID:"+mDevUID);
        mDevice=EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if (mDevice == null) {
            finish();
            return;
        }
        mDevUID=mDevice.getUID();
    }

    /**
     * Binds every row and label. The sport target row is hidden here, so the owner check in
     * dealWithPermission changes its enabled state but not its visibility.
     */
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
        //   隐藏运动目标
        ll_sports_target.setVisibility(View.GONE);
        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);
        ll_alert_record = (LinearLayout) getView(R.id.ll_alert_record);
        tv_alert_record = (TextView) getView(R.id.tv_alert_record);
        //套餐服务
        ll_package_service = (LinearLayout) getView(R.id.ll_package_service);
        tv_package_service = (TextView) getView(R.id.tv_package_service);
        tv_packageTime = (TextView) getView(R.id.tv_packageTime);
        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);

        tv_location = (TextView) findViewById(R.id.tv_loacation_setting);
        tv_mark_record=(TextView) findViewById(R.id.tv_mark_record);
        ll_location = (LinearLayout) findViewById(R.id.ll_Location_setting);
        ll_mark_record= (LinearLayout) findViewById(R.id.ll_mark_record);
        ll_track_record=(LinearLayout)findViewById(R.id.ll_track_record);
        tv_track_record=(TextView)findViewById(R.id.tv_track_record);
        ll_accredit=(LinearLayout) getView(R.id.ll_accredit);
        tv_accredit=(TextView) getView(R.id.tv_accredit);

    }

    /**
     * Fills labels from LangComm keys. It dereferences fields assigned in initViews, so it must
     * run after that hook; tvTextTitle comes from BaseActivity.
     */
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

    /**
     * One listener (this) handles every row, and onClick dispatches on the view id. The title back
     * button uses backClickListener instead, so it returns RESULT_CANCELED just like the hardware
     * back key.
     */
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

    /**
     * Sets the sport target and package expiry labels from the cached collar info, then applies
     * ownership visibility. With info present and a target of 60, the label reads 60 followed by
     * the minute unit. The deadline is formatted by AppUtils.dealWithTimeShow and inserted, with a
     * leading space, into the packageDealTime template. Without info, the target shows 0 and the
     * expiry line is blanked.
     */
    @Override
    protected void initData() {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO!=null) {
            tv_target_value.setText(collarInforDTO.getSportTarget()+LangComm.getString("minute_unit"));
            long deadline = collarInforDTO.getDeadline();
            String dealTime = AppUtils.dealWithTimeShow(mContext, deadline);
            tv_packageTime.setText(String.format(LangComm.getString("packageDealTime"), " " + dealTime));
        }else{
            tv_target_value.setText("0"+LangComm.getString("minute_unit"));
            tv_packageTime.setText("");
        }
        dealWithPermission();
    }

    /**
     * Title-bar back handler; it shares finishAct with onKeyDown, so both exits set the same
     * result and animation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Refreshes the name and avatar on each resume, so edits made on the manage screen show when
     * the user returns. Pet type 1 uses the cat placeholder and any other type the dog one. A
     * non-blank portrait URL is loaded with that placeholder id; a blank one shows the placeholder
     * directly. No pet shows the generic logo, and missing collar info leaves the avatar
     * untouched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mDevice!=null) {
            tv_devName.setText(mDevice.getNickName());
            // 显示宠物的头像
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO!=null) {
                PetInfo petInfo = collarInforDTO.getPet();
                if (petInfo!=null){
                    //设置图标
                    int defaultIconId;
                    if(petInfo.getPetType()==1){
                        defaultIconId= R.drawable.icon_cat_defult;
                    }else{
                        defaultIconId= R.drawable.icon_dog_defult;
                    }
                    if(!AppUtils.IsNullString(petInfo.getPortrait())) {
                        ImageLoadUtil.setImageByUrl(petInfo.getPortrait() , iv_pet_avatar,defaultIconId);
                    }else{
                        iv_pet_avatar.setImageResource(defaultIconId);
                    }
                }else{
                    iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }
        }
    }

    /**
     * An owner (isOwner 1) sees the share row and can use the sport target row with its arrow
     * shown. Any other value hides the share row, disables the target row and hides its arrow. The
     * package service and mark record rows are shown in both cases, and nothing changes when
     * mDevice is null.
     */
    private void dealWithPermission(){
        if(mDevice!=null) {
            final int isOwner = mDevice.getIsOwner(); // 是否是个人的 1为个人，0为被授权的
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {// 个人的
                ll_package_service.setVisibility(View.VISIBLE);
                ll_accredit.setVisibility(View.VISIBLE);
                ll_sports_target.setEnabled(true);
                iv_target_back.setVisibility(View.VISIBLE);
                ll_mark_record.setVisibility(View.VISIBLE);
            } else {// 被授权的
                ll_package_service.setVisibility(View.VISIBLE);
                ll_accredit.setVisibility(View.GONE);
                ll_mark_record.setVisibility(View.VISIBLE);
                ll_sports_target.setEnabled(false);
                iv_target_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty intent, so the caller sees no change. The slide-out
     * transition is applied right after finish() so it replaces the default exit animation.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here; auto-repeat events from a held key
        // (repeat count above 0) fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A target OK writes the new minutes into the cached CollarInforDTO and the label. If the
     * picker omits the extra, 80 is used; if the cache entry is gone, neither is updated. Result
     * 602 or RESULT_UNBIND from the manage screen opens the main screen when DataCenter.collarList
     * is empty. Otherwise it returns RESULT_OK to the caller and closes, and a null collarList
     * also takes this second path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAGET && resultCode == RESULT_OK) {
            int tagrTime = data.getIntExtra("tagrTime", 80);
            CollarInforDTO collarInforDTO =DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO!=null) {
                collarInforDTO.setSportTarget(tagrTime);
                tv_target_value.setText(tagrTime+LangComm.getString("minute_unit"));
            }
        }else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 602) {
            AppLog.Loge("取消授权");
            //关闭设置界面和分享界面，并且回主界面
            if ((DataCenter.collarList != null) && (DataCenter.collarList.size() == 0)) {
                AppLog.Loge("没有项圈的时候");
                Intent intent1 = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(intent1);
                // Starts the main screen and then clears the activity stack saved by ExitAppUtils;
                // this branch does not call finish() itself.
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }else if (requestCode == REQUEST_DEV_MANAGE && resultCode == RESULT_UNBIND) {
            AppLog.Loge("解除绑定");
            //关闭设置界面和分享界面，并且回主界面
            if ((DataCenter.collarList != null) && (DataCenter.collarList.size() == 0)) {
                AppLog.Loge("没有项圈的时候");
                Intent intent1 = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(intent1);
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Debounced by wall-clock time: with lastClickTime 5000, a click at 5800 (gap 800) is ignored,
     * while one at 6001 (gap 1001) is handled and becomes the new lastClickTime. Each accepted
     * click re-reads the device from AppContext1.DeviceList and the collar info from DataCenter,
     * so it acts on current data.
     */
    @Override
    public void onClick(View v) {
        //防止重复点击
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = nowTime;
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            final CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            Bundle mBundle = new Bundle();
            // Only the light setting screen receives this bundle; the other screens get the device
            // code alone.
            mBundle.putSerializable("mDeviceInfo", deviceInfo);
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_devManage://设备管理
                    AppDataPointUtils.saveOnePoint(1, "moreInfo");
                    AppLog.Loge("点击设备管理");
                    // Passes the intent-supplied mDeviceInfo, not the freshly looked-up
                    // deviceInfo; its result comes back under REQUEST_DEV_MANAGE.
                    CollarManageActivity.naviToActResult(this, REQUEST_DEV_MANAGE, mDevCode, mDeviceInfo);
                    break;
                case R.id.ll_fence_setting://围栏设置
                    AppDataPointUtils.saveOnePoint(1, "fenceSet");
                    // The fence screen opens only when collar info is cached and
                    // PermisstionUtils.HasFenceServie allows it for this device.
                    if (collarInforDTO!=null) {
                    //判断权限
                        if(PermisstionUtils.HasFenceServie(this,mDevCode)){
                            CollarFenceSettingNewActvitiy.naviToAct(this,mDevCode);
                            LgqLogPlus.d("quwei");
                        }
                    }
                    break;
                case R.id.ll_sports_target://设置运动目标
                    if (collarInforDTO!=null) {
                        if(PermisstionUtils.HasSportServie(this,mDevCode)){
                            // The picker starts at the cached target, falling back to 80 minutes
                            // when the target is 0 or negative.
                            int minute = 80;
                            if (collarInforDTO!=null && (collarInforDTO.getSportTarget() > 0)){
                                minute = collarInforDTO.getSportTarget();
                            }
                            CollarSetingTargetActivity.naviToActResult(this, REQUEST_TAGET, mDevCode, minute);
                        }
                    }
                    break;
                case R.id.ll_light_setting://灯光设置
                    AppDataPointUtils.saveOnePoint(1, "lightSet");
                    if (collarInforDTO!=null) {
                        // Without a service, HasServie is called with false and the switch exits
                        // before the light screen is started; missing collar info does nothing at
                        // all.
                        if(!collarInforDTO.isHasService()) {
                            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
                            break;
                        }
                        intent = new Intent(this, CollarLightSettingActivity.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_alert_record://告警记录
                    AppDataPointUtils.saveOnePoint(1, "Alarm");
                    CollarAlertListActivity.naviToAct(this, mDevCode);
                    break;
                case R.id.ll_package_service://套餐服务
                    AppDataPointUtils.saveOnePoint(1, "package");
                    AppUtils.getOpenPackageServiceActivity(mContext,mDevCode);
                    break;
                case R.id.ll_guide://操作指南
                    AppDataPointUtils.saveOnePoint(1, "guide");
                    setResult(RESULT_GUIDE);
                    finish();
                    break;
                case R.id.ll_mark_record: // 标记记录
                    AppDataPointUtils.saveOnePoint(1, "history");
                    String countName = SharedPreUtil.getString("countName","") ;
                    String address = SharedPreUtil.getString("address","") ;
                    // Chooses the Google map screen when Google support is present and either the
                    // app language is not "zh" with an address lacking "中国", or the stored country
                    // name lacks it. For example, language "zh" with a country name containing
                    // "中国" fails both clauses and opens MarkrecordActivity.
                    if (((!"zh".equals(AppUtils.getAppCurLang(mContext)) && !address.contains("中国")) || (!countName.contains("中国"))) && AppUtils.isSuportGoogle(this)) {
                        Intent intent1 = new Intent(this, MarkrecordGoogleMapActivity.class);
                        intent1.putExtra("device_code", mDevCode);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(this, MarkrecordActivity.class);
                        intent1.putExtra("device_code", mDevCode);
                        startActivity(intent1);
                    }
                    break;
                case R.id.ll_track_record://轨迹记录
                    AppDataPointUtils.saveOnePoint(1, "record");
                    intent = new Intent(this, TrackRecordManageActivity.class);
                    intent.putExtra("device_code", mDevCode);
                    startActivity(intent);
                    break;
                case R.id.ll_Location_setting:
                    if (collarInforDTO!=null) {
                        // Same service gate as the light row, applied before opening the location
                        // screen.
                        if(!collarInforDTO.isHasService()) {
                            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
                            break;
                        }
                        intent = new Intent(this, CollarSetLocationActivity.class);
                        intent.putExtra("device_code", mDevCode);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_accredit: // 分享授权
                        AppDataPointUtils.saveOnePoint(1, "Authorize");
                        AppLog.Loge("授权管理");
                        // Sharing checks the code of the freshly looked-up device and opens the
                        // authorization screen only if HasShareServie approves.
                        if(PermisstionUtils.HasShareServie(this,deviceInfo.getDeviceCode())) {
                            gotoAccredit();

                        }
                    break;
            }
        }
    }
    public String getDeviceCode() {
        return mDevCode;
    }
     /**
      * Opens the authorization manager with the device code as a plain start, not for a result, so
      * nothing from it reaches onActivityResult.
      */
     private void gotoAccredit() {
         Intent subintent = new Intent();
         subintent.putExtra("devCode", mDevCode);
         subintent.setClass(this, AccreditManageActivity.class);
         startActivity(subintent);
}
}
