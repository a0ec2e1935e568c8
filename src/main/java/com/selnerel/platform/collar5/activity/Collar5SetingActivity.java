/*
 * Shows the settings menu for one collar, named by a code in the launching intent, and sends each
 * menu row to its feature screen. On startup the device is looked up in the app-wide device list,
 * and its ownership flag decides which rows are visible. Cached collar details from DataCenterC5
 * supply the package deadline and the pet avatar. Taps pass a one-second debounce, and several
 * rows then check the collar's service state before opening a screen. Results from device
 * management and unbinding go back to the caller as result codes, or lead to the home screen when
 * the collar list is empty.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.Calendar;

import org.afinal.simplecache.ACache;

/**
 * Holds two copies of the device: mDevice, found by code in AppContext1.DeviceList, and
 * mDeviceInfo, deserialized from the intent. Visibility rules and names read mDevice. Some
 * forwarded screens receive mDeviceInfo instead.
 */
public class Collar5SetingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_devManage, ll_fence_setting, ll_light_setting, ll_alert_record, ll_package_service, ll_guide, ll_accredit;
    private TextView tv_devName, tv_packageTime, tv_fence_setting, tv_light_setting, tv_alert_record, tv_package_service, tv_guide, tv_accredit;
    private ImageView iv_pet_avatar;

    /**
     * Key from the intent extra "devCode". It is used for every lookup in DataCenterC5 and the
     * device list, and is passed on to child screens.
     */
    private String mDevCode;
    private DeviceInfo mDevice;
    private CollorVersionDTO mCollorVersionDTO;

    /**
     * Serialized copy taken from the launching intent. It can differ from mDevice, and it is null
     * if the caller passed none.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Set only by the isBindPet callback from the server's bound flag.
     */
    private boolean hasPet = false;

    private TextView tv_mark_record;

    private TextView tv_devNameLabel;
    private LinearLayout ll_mark_record;

    private String mDevUID;


    /**
     * Request codes compared in onActivityResult. RESULT_GUIDE and RESULT_UNBIND are public so the
     * launching screen can tell which way this screen closed.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    private static final int REQUEST_UNBIND = 303;
    public static final int RESULT_GUIDE = 601;
    public static final int RESULT_UNBIND = 603;

    /**
     * Bound to the main looper, so a message sent from any thread shows its toast on the UI
     * thread. Only what == 1 is handled, and other codes are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
            }
        }
    };

    /**
     * Puts the code and device under the same extra keys that initCreate reads back, and starts
     * for a result so the caller gets RESULT_GUIDE, RESULT_UNBIND, RESULT_OK or RESULT_CANCELED.
     */
    public static void naviActForResult(Activity act, int requestCode, String id, DeviceInfo deviceInfo) {
        Intent intent = new Intent(act, Collar5SetingActivity.class);
        intent.putExtra("devCode", id);
        intent.putExtra("mDeviceInfo", deviceInfo);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.collar5_activity_seting);
        // The first time this screen opens (stored value 0), it records 3 and finishes at once,
        // leaving the device unread like the missing-device case below. While the stored value
        // stays nonzero, later openings show the screen normally.
        int iv4_Enter = SharedPreUtil.getInt(this, "diyic5", 0);
        if(iv4_Enter==0){
            SharedPreUtil.putInt(this, "diyic5", 3);
            this.finish();
            return;
        }
        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");

        LgqLogPlus.e("C5设置界面,mDevCode为："+mDevCode+"---mDevUID:"+mDevUID);

        // The screen depends on the device still being in the shared list. If the code is null or
        // the device has been removed, the screen closes instead of showing with no data.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            this.finish();
            return;
        }else {
            // The UID is only read for logging here. The log line above runs before this
            // assignment, so it always prints the UID as null.
            mDevUID = mDevice.getUID();
        }

    }

    @Override
    protected void initViews()
    {
        ll_devManage = (LinearLayout) getView(R.id.ll_devManage);
        iv_pet_avatar = (ImageView) getView(R.id.iv_pet_avatar);
        tv_devName = (TextView) getView(R.id.tv_devName);

        tv_devNameLabel = (TextView) getView(R.id.tv_devNameLabel);

        ll_fence_setting = (LinearLayout) getView(R.id.ll_fence_setting);
        tv_fence_setting = (TextView) getView(R.id.tv_fence_setting);
        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);


        // mDevice can be null if initCreate finished early, so it is checked before its mode is
        // read. Mode 23 hides the light row.
        if (null != mDevice) {
            if ( mDevice.getDevMode() == 23) {// 部分没有灯控制
                ll_light_setting.setVisibility(View.GONE);
            }
        }

        ll_alert_record = (LinearLayout) getView(R.id.ll_alert_record);
        tv_alert_record = (TextView) getView(R.id.tv_alert_record);
        ll_package_service = (LinearLayout) getView(R.id.ll_package_service);
        tv_package_service = (TextView) getView(R.id.tv_package_service);
        tv_packageTime = (TextView) getView(R.id.tv_packageTime);
        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);

        // Uses findViewById directly, unlike the getView calls around it. The mark-record row must
        // exist in the layout, because initLang and initListen use it without a null check.
        ll_mark_record = (LinearLayout) findViewById(R.id.ll_mark_record);
        tv_mark_record = (TextView) findViewById(R.id.tv_mark_record);
        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);
    }

    @Override
    protected void initLang() {

        // Every label comes from LangComm at runtime rather than from layout resources, so the
        // text follows the app's selected language.
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        tvTextTitle.setText(LangComm.getString("setting"));
        tv_fence_setting.setText(LangComm.getString("fence_setting"));
        tv_light_setting.setText(LangComm.getString("led_setting"));
        tv_alert_record.setText(LangComm.getString("alert_record"));
        tv_package_service.setText(LangComm.getString("package_service"));
        tv_guide.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_mark_record.setText(LangComm.getString("C5_history_mark"));
    }

    @Override
    protected void initListen()
    {
        // Back in the title bar and the hardware back key both go through finishAct, so the caller
        // gets the same RESULT_CANCELED either way.
        btnTitleBack.setOnClickListener(backClickListener);

        ll_devManage.setOnClickListener(this);
        ll_fence_setting.setOnClickListener(this);
        ll_light_setting.setOnClickListener(this);
        ll_alert_record.setOnClickListener(this);
        ll_package_service.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_accredit.setOnClickListener(this);

        ll_mark_record.setOnClickListener(this);

    }

    @Override
    protected void initData()
    {
        // The deadline text is built once here and is not refreshed in onResume. With no cached
        // collar details the label is cleared rather than left with layout text.
        Collar5InforDTO projectDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (projectDTO != null) {

            long deadline = projectDTO.getDeadline();
            String dealwithTimeShow = AppUtils.dealWithTimeShow(mContext, deadline);
            // The format string gets the formatted time with a leading space added, for example "
            // " + the result of AppUtils.dealWithTimeShow for the deadline.
            tv_packageTime.setText(String.format(LangComm.getString("packageDealTime"), " " + dealwithTimeShow));

        } else {
            tv_packageTime.setText("");
        }

        dealWithPermission();
    }

    /**
     * Runs on every return to the screen, so a name or pet changed in a child screen shows without
     * reloading. If the device is gone or has no cached details, the old name and avatar stay.
     */
    protected void onResume()
    {
        super.onResume();
        if (mDevice != null) {
            tv_devName.setText(mDevice.getNickName());
            Collar5InforDTO projectDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            if (null != projectDTO) {
                PetInfo petInfo = projectDTO.getPet();
                if (null != petInfo) {
                    // The type-based default serves two roles: placeholder while a portrait URL
                    // loads, or the image itself when the URL is empty. Pet type 1 picks the cat
                    // icon and any other value the dog icon.
                    int resId = R.drawable.icon_dog_defult;
                    if (petInfo.getPetType() == 1) {// 1：猫
                        resId = R.drawable.icon_cat_defult;
                    }
                    if ( !AppUtils.IsNullString(petInfo.getPortrait()) ){
                        ImageLoadUtil.setImageByUrl(petInfo.getPortrait(),iv_pet_avatar, resId);
                    }else {
                        iv_pet_avatar.setImageResource(resId);
                    }
                } else {
                    // No pet bound shows the generic logo, not a dog or cat default.
                    iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }

        }
    }

    /**
     * Package service and mark record are visible for owners and others alike. Only the
     * authorization row depends on getIsOwner() == 1. With a null device nothing is changed, so
     * layout defaults apply.
     */
    private void dealWithPermission() {
        if (mDevice != null) {
            int isManager = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isManager);

            if (isManager == 1) {
                // 如果是主人，则展示所有功能
                ll_package_service.setVisibility(View.VISIBLE);
                ll_accredit.setVisibility(View.VISIBLE);//授权

                ll_mark_record.setVisibility(View.VISIBLE);//历史标记

            } else {
                // 被授权的，套餐也显示
                 ll_package_service.setVisibility(View.VISIBLE);
                //被授权的设备，不能点击，设备授权
                ll_accredit.setVisibility(View.GONE);
                ll_mark_record.setVisibility(View.VISIBLE);//历史标记


            }
        }
    }

    /**
     * Sets RESULT_CANCELED with an empty intent before finishing. The exit animation must be set
     * after finish() so it applies to this screen's closing transition.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * 返回监听
     */
    View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finishAct();
        }

    };

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back key event is handled. Repeats from a held key (repeat count above 0)
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An unbind confirmed by the child screen is passed up as RESULT_UNBIND (603), so the
        // caller can leave the removed device as well.
        if (requestCode == REQUEST_UNBIND && resultCode == RESULT_OK) {
            // 解绑回到主界面
            setResult(Collar5SetingActivity.RESULT_UNBIND);
            finish();
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 602) {// 从设备管理取消授权返回

            // 设备管理那边取消了授权
            AppLog.Loge("取消授权");

            // 取消授权回到设备列表
            if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() == 0) {
                AppLog.Loge("没有项圈的时候");
                // 如果C5没项圈，则跳转到主页
                Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(intent);
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(RESULT_OK);
                finish();
            }

        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 603) {

            if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() == 0) {
                AppLog.Loge("没有项圈的时候");
                // 如果C5没项圈，则跳转到主页
                Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(intent);
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Time of the last accepted tap. Ignored taps don't update it, so the window counts from the
     * last tap that went through.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public void onClick(View v) {
        // Debounce example: an accepted tap at 5000 ms and a tap at 5800 ms gives a gap of 800,
        // which is ≤ 1000, so it is ignored. A tap at 6001 ms gives 1001 and is handled.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;

        // The device and collar details are looked up again on each tap, so a list updated while
        // this screen was open is used. The bundle carries this fresh device, not mDeviceInfo.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                AppContext1.DeviceList);
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);

        Bundle bundle = new Bundle();
        bundle.putSerializable("mDeviceInfo", deviceInfo);
        switch (v.getId()) {
            case R.id.ll_devManage:
                AppDataPointUtils.saveOnePoint(1, "moreInfo");
                AppLog.Loge("点击设备管理");
                // Device management gets the intent copy mDeviceInfo. Its 602/603 results are
                // handled in onActivityResult.
                Collar5ManageActivity.naviToActResult(this, REQUEST_DEV_MANAGE, mDevCode, mDeviceInfo);
                break;

            case R.id.ll_fence_setting: {// 围栏设置

                AppDataPointUtils.saveOnePoint(1, "fenceSet");
                // No cached collar details means the tap does nothing. Otherwise
                // PermisstionC5Utils decides whether fence settings may open.
                if (inforByCodeC5 != null) {
                    boolean HasServie = PermisstionC5Utils.HasFenceServie(this, mDevCode);
                    if (HasServie) {
                        Collar5FenceSettingNewActvitiy.naviToAct(this, mDevCode);
                    }
                }

            }
            break;
            case R.id.ll_light_setting: {// 灯光设置
                AppDataPointUtils.saveOnePoint(1, "lightSet");
                if (inforByCodeC5 != null) {
                    boolean hasService = inforByCodeC5.isHasService();
                    if (!hasService) {
                        // 如果当前没有套餐，则提示去购买
                        PermisstionC5Utils.HasServie(this, hasService, mDevCode);

                    } else {
                        Intent intent = new Intent(this, Collar5LightSettingActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
            break;
            case R.id.ll_alert_record:// 警报记录
                AppDataPointUtils.saveOnePoint(1, "Alarm");
                Collar5AlertListActivity.naviToAct(this, mDevCode);
                break;

            case R.id.ll_package_service:// 套餐服务
                AppDataPointUtils.saveOnePoint(1, "package");
                if (inforByCodeC5 != null) {
                    AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                }
                break;

            case R.id.ll_mark_record: {//历史标记

                String countName = SharedPreUtil.getString("countName", "");
                String address = SharedPreUtil.getString("address", "");

                AppDataPointUtils.saveOnePoint(1, "history");

                // Example: app language "en", address containing 中国 and countName containing 中国
                // gives the first map screen. If countName lacks 中国, the Google map screen opens
                // when AppUtils reports Google support, and otherwise the same first screen.
                if (("zh".equals(AppUtils.getAppCurLang(mContext)) || address.contains("中国"))
                        && countName.contains("中国")) {

                    Intent intent = new Intent(this, MarkrecordC5Activity.class);
                    intent.putExtra("device_code", mDevCode);
                    startActivity(intent);
                } else {

                    if (AppUtils.isSuportGoogle(this)) {
                        Intent intent = new Intent(this, MarkrecordGoogleMapC5Activity.class);
                        intent.putExtra("device_code", mDevCode);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(this, MarkrecordC5Activity.class);
                        intent.putExtra("device_code", mDevCode);
                        startActivity(intent);
                    }
                }

            }
            break;
            case R.id.ll_guide:// 操作指南
                AppDataPointUtils.saveOnePoint(1, "guide");
                // The guide is not opened here. The screen closes with RESULT_GUIDE and the caller
                // handles it.
                setResult(RESULT_GUIDE);
                finish();
                break;

            case R.id.ll_accredit:// 授权
                AppDataPointUtils.saveOnePoint(1, "Authorize");
                AppLog.Loge("授权管理");
                // 个人设备，跳到授权界面，否则提示没权限
                if (deviceInfo != null && PermisstionC5Utils.HasShareServie(this, deviceInfo.getDeviceCode())) {
                    gotoAccredit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether a pet is bound to this device and stores the answer as the string
     * "true" or "false" under the device code in ACache. For non-owners it only logs. It changes
     * no views.
     */
    private void isBindPet() {
        final DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                AppContext1.DeviceList);
        if (deviceInfo == null){
            return ;
        }
        PetBiz.GetDevIsBindPet(deviceInfo.getDeviceCode(),AppUtils.getUserToken(mContext),new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(Collar5SetingActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {
                Boolean isBind = (Boolean) msg;
                ACache.get(AppContext1.getContext()).put(deviceInfo.getDeviceCode(), isBind + "");
                if (isBind) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }

                if (null != mDeviceInfo && mDeviceInfo.getIsOwner() != 1) {
                    if (hasPet){
                        AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                    }else {
                        AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog first, and both callbacks dismiss it before going on. A bound pet
     * opens its info screen for anyone. With no pet, only an owner whose device code is not empty
     * is sent to the binding screen, with from = 3.
     */
    private void gotoBindPet() {

        final DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                AppContext1.DeviceList);
        if (deviceInfo == null) return;

        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(deviceInfo.getDeviceCode(),AppUtils.getUserToken(mContext),new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(Collar5SetingActivity.this);
                HttpToast.ToastDefault(Collar5SetingActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object msg) {
                mProgressDialog.dismiss(Collar5SetingActivity.this);
                Boolean isBind = (Boolean) msg;
                // The request uses the freshly looked-up device's code, but the cache key and the
                // extras below come from the intent copy mDeviceInfo.
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");
                if (isBind) {
                    //已经绑定了宠物，那就进入宠物信息界面
                    Intent intent = new Intent(Collar5SetingActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    if (null != mDeviceInfo ){
                        if (mDeviceInfo.getIsOwner() == 1) {
                            //是主人，没有绑定宠物，那就进入绑定宠物界面
                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())){
                                Intent intent = new Intent(Collar5SetingActivity.this, PetBindDevActivity.class);
                                intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                intent.putExtra("from", 3);
                                startActivity(intent);
                            }

                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the code from the launching intent, which is null if the caller set none.
     */
    public String getDeviceCode() {
        return mDevCode;
    }


    /**
     * Authorization management receives only the device code, under the same "devCode" key this
     * screen reads.
     */
    private void gotoAccredit() {
        Intent intent = new Intent();
        intent.putExtra("devCode", mDevCode);
        intent.setClass(this, AccreditManageActivity.class);
        startActivity(intent);
    }

}
