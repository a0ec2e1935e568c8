/*
 * Shows the settings menu for one collar device, keyed by the device code that naviActForResult
 * puts in the launching Intent. initCreate stores that code, and every later lookup uses it: the
 * device list in AppContext1 supplies the nickname, and DataCenterC5 supplies the package
 * deadline, the pet avatar and the service checks. Row clicks in onClick are throttled to one per
 * second. Most rows open another screen with the code, while the guide row closes this screen with
 * RESULT_GUIDE. onActivityResult forwards what the management screen reports: if no collars are
 * left it starts the main screen, otherwise it finishes with RESULT_OK.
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
 * 猫宝设置
 */
public class MaobaoSetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Looked up again in each onResume; onResume skips its whole body while this is null.
     */
    private DeviceInfo mDevice;
    /**
     * Device code from the "devCode" extra, or null if the caller left the extra out; it is the
     * key for every device and collar-data lookup in this class.
     */
    private String mDevCode;
    private String mDevUID;

    private TextView tv_devName;
    private ImageView iv_pet_avatar;
    private TextView tv_devNameLabel;
    private LinearLayout ll_devManage;

    private LinearLayout ll_fence_setting;
    private TextView tv_fence_setting;
    private LinearLayout ll_light_setting;
    private TextView tv_light_setting;
    private LinearLayout ll_alert_record;
    private TextView tv_alert_record;
    private LinearLayout ll_package_service;
    private TextView tv_package_service;
    /**
     * Holds the package deadline set in initData, or empty text when no collar data exists for the
     * code.
     */
    private TextView tv_packageTime;
    private LinearLayout ll_guide;

    private TextView tv_guide;


    private LinearLayout ll_accredit;
    private TextView tv_accredit;

    private LinearLayout ll_mark_record;
    private TextView tv_mark_record;

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply to it is passed on to the caller
     * as RESULT_UNBIND (603).
     */
    private static final int REQUEST_UNBIND = 303;
    public static final int RESULT_UNBIND = 603;
    /**
     * Request code used to open Collar5ManageActivity; onActivityResult handles its replies 602
     * and 603.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * Set from the bind-query reply in isBindPet and read only inside that same callback.
     */
    private boolean hasPet = false;
    /**
     * DeviceInfo taken from the launching Intent, a separate object from mDevice, which is looked
     * up from the live list; it goes to the management screen and drives the owner checks in the
     * pet-binding callbacks.
     */
    private DeviceInfo mDeviceInfo;

    /**
     * Result code this screen finishes with when the guide row is tapped.
     */
    public static final int RESULT_GUIDE = 601;


    /**
     * 其他页面跳转过来.
     *
     * @param mContext
     * @param code
     */
    public static void naviActForResult(Activity mContext, int requestCode, String code, DeviceInfo mDev) {
        // The extra keys "devCode" and "mDeviceInfo" must match the ones initCreate reads; the
        // caller receives this screen's result codes in its own onActivityResult under
        // requestCode.
        Intent mIntent = new Intent(mContext, MaobaoSetActivity.class);
        mIntent.putExtra("devCode", code);
        mIntent.putExtra("mDeviceInfo", mDev);
        mContext.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.maobao_setting);
        mDevCode = getIntent().getStringExtra("devCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        LgqLogPlus.e("猫包设置界面,mDevCode为：" + mDevCode + "---mDevUID:" + mDevUID);
    }

    @Override
    protected void initViews() {

        /**设备名称及编辑*/
        ll_devManage = (LinearLayout) getView(R.id.ll_devManage);

        iv_pet_avatar = (ImageView) getView(R.id.iv_pet_avatar);
        tv_devName = (TextView) getView(R.id.tv_devName);
        tv_devNameLabel = (TextView) getView(R.id.tv_devNameLabel);

        /**基本设置*/
        ll_fence_setting = (LinearLayout) getView(R.id.ll_fence_setting);
        tv_fence_setting = (TextView) getView(R.id.tv_fence_setting);
        ll_light_setting = (LinearLayout) getView(R.id.ll_light_setting);
        tv_light_setting = (TextView) getView(R.id.tv_light_setting);

        /**健康管理*/
        ll_alert_record = (LinearLayout) getView(R.id.ll_alert_record);
        tv_alert_record = (TextView) getView(R.id.tv_alert_record);


        ll_package_service = (LinearLayout) getView(R.id.ll_package_service);
        tv_package_service = (TextView) getView(R.id.tv_package_service);
        tv_packageTime = (TextView) getView(R.id.tv_packageTime);

        ll_guide = (LinearLayout) getView(R.id.ll_guide);
        tv_guide = (TextView) getView(R.id.tv_guide);


        // Fetched with findViewById rather than getView; the row must exist in maobao_setting
        // because initListen calls setOnClickListener on it without a null check.
        ll_mark_record = (LinearLayout) findViewById(R.id.ll_mark_record);
        tv_mark_record = (TextView) findViewById(R.id.tv_mark_record);

        ll_accredit = (LinearLayout) getView(R.id.ll_accredit);
        tv_accredit = (TextView) getView(R.id.tv_accredit);


    }

    @Override
    protected void initLang() {
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        // tvTextTitle and btnTitleBack are not declared here, so they are fields inherited from
        // BaseActivity.
        tvTextTitle.setText(LangComm.getString("setting"));

        tv_fence_setting.setText(LangComm.getString("k03_setting_auto_title"));
        tv_light_setting.setText(LangComm.getString("led_setting"));

        tv_alert_record.setText(LangComm.getString("alert_record"));
        tv_package_service.setText(LangComm.getString("helpFeedBack"));
        tv_guide.setText(LangComm.getString("operate_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));
        tv_mark_record.setText(LangComm.getString("C5_history_mark"));
    }

    @Override
    protected void initListen() {
        // The title-bar back button uses finishAct, the same path as the hardware back key, so
        // both return RESULT_CANCELED.
        btnTitleBack.setOnClickListener(backClickListener);
        // Every setting row shares this activity's onClick, which picks its action from the view
        // id.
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
    protected void initData() {
        // The deadline is formatted by AppUtils.dealWithTimeShow, and that date text fills the
        // first format specifier of the localized "packageDealTime" pattern.
        final Collar5InforDTO mInfor1 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mInfor1 != null) {
            long deadline = mInfor1.getDeadline();
            String targetDateShow = AppUtils.dealWithTimeShow(mContext, deadline);
            tv_packageTime.setText(String.format(LangComm.getString("packageDealTime"), targetDateShow));
        } else {
            // No collar data exists for this code, so the deadline line is left blank.
            tv_packageTime.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device is looked up again on every resume, so list changes made while another screen
        // was on top, such as a new nickname, show on return. If no device matches, the name and
        // avatar keep what they showed before.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice != null) {
            tv_devName.setText(mDevice.getNickName());
            final Collar5InforDTO mInfor = DataCenterC5.getInforByCodeC5(mDevCode);
            // Without collar data the avatar is left unchanged, even when a device was found.
            if (mInfor != null) {
                PetInfo mPetInfor = mInfor.getPet();
                if (mPetInfor != null) {
                    //是否有宠物
                    int petIconRes = 0;

                    // Pet type 1 selects the cat default image; any other value selects the dog
                    // image. The chosen image is shown directly when there is no portrait, and
                    // otherwise it is passed to ImageLoadUtil together with the portrait URL.
                    if (mPetInfor.getPetType() == 1) {
                        petIconRes = R.drawable.icon_cat_defult;
                    } else {
                        petIconRes = R.drawable.icon_dog_defult;
                    }
                    if (!AppUtils.IsNullString(mPetInfor.getPortrait())) {
                        ImageLoadUtil.setImageByUrl(mPetInfor.getPortrait(), iv_pet_avatar, petIconRes);
                    } else {
                        //绑定了宠物  无头像  设置默认头像
                        iv_pet_avatar.setImageResource(petIconRes);
                    }
                } else {
                    //无绑定宠物   默认显示图案
                    iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }
        }

    }

    /**
     * 左侧返回按钮
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        // The Intent carries no extras, so RESULT_CANCELED reaches the caller with empty data.
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        finish();
        // overridePendingTransition must come right after finish so the slide-out animation
        // applies to this exit.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /**
     * 点击返回按键时候执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 可根据多个按键的code值进行判断点击了哪些键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Only a back press with repeat count 0 reaches this line, so holding the key finishes
            // the screen once; returning true keeps the default back handling from running as
            // well. Other keys fall through to super.
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UNBIND && resultCode == RESULT_OK) {
            // A RESULT_OK from the unbind request is reported upward as RESULT_UNBIND, and this
            // screen then closes.
            setResult(RESULT_UNBIND);
            this.finish();
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 602) {
            //删除后返回  有哪些设备  没有返回是自己所有的设备界面
            AppLog.Loge("取消授权");
            // Reply 602 is logged as a cancelled authorisation. If collarListC5 exists but is
            // empty, no collar is left to return to, so the main screen is started and
            // ExitAppUtils clears its saved activities. A null list takes the else branch and
            // finishes with RESULT_OK.
            if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() == 0) {
                AppLog.Loge("没有项圈的时候");
                Intent mMianAct = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(mMianAct);
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(RESULT_OK);
                this.finish();
            }
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 603) {
            // Reply 603 is handled the same way as 602: the empty-list check chooses between
            // restarting at the main screen and returning RESULT_OK.
            if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() == 0) {
                AppLog.Loge("没有项圈的时候");
                Intent mMianAct = new Intent(mContext, LinyuMainFragmentActy.class);
                mContext.startActivity(mMianAct);
                ExitAppUtils.getInstance().delAllSaveMainActivity();
            } else {
                AppLog.Loge("还有项圈的时候");
                setResult(RESULT_OK);
                this.finish();
            }

        }
    }

    /**
     * Minimum gap, in milliseconds, between two handled clicks.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last handled click; it starts at 0, so the first click always passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(final View view) {
        Bundle mBundle;
        Intent mIntent;
        final long beginTime = Calendar.getInstance().getTimeInMillis();
        // For example, a click at 5000 ms after one handled at 4500 ms gives 500, which is not
        // over 1000, so it is ignored and lastClickTime stays 4500. A click at 5600 ms gives 1100
        // and is handled. The gap is shared by all rows, not tracked per row.
        if ((beginTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {//正常点击
            lastClickTime = beginTime;
            // The bundle carries the live DeviceInfo from the device list, which can be null; only
            // the light-setting screen receives this bundle.
            DeviceInfo mDevInfor = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            final Collar5InforDTO mInfor1 = DataCenterC5.getInforByCodeC5(mDevCode);
            //生成bundle对象
            mBundle = new Bundle();
            mBundle.putSerializable("mDeviceInfo", mDevInfor);
            switch (view.getId()) {
                case R.id.ll_accredit:
                    AppDataPointUtils.saveOnePoint(1,"Authorize");
                    //授权页面
                    AppLog.Loge("授权管理");
                    gotoAccredit();
                    break;
                case R.id.ll_devManage:  //猫包设置 设备管理跳转
                    AppDataPointUtils.saveOnePoint(1,"moreInfo");
                    AppLog.Loge("点击设备管理");
                    // Passes mDeviceInfo from the launching Intent, not the freshly looked-up
                    // mDevInfor; the reply arrives in onActivityResult under REQUEST_DEV_MANAGE.
                    Collar5ManageActivity.naviToActResult(MaobaoSetActivity.this, REQUEST_DEV_MANAGE, mDevCode, mDeviceInfo);
                    break;
                case R.id.ll_light_setting:
                    AppDataPointUtils.saveOnePoint(1,"lightSet");
                    if (mInfor1 != null) {
                        // When the collar has no service, PermisstionC5Utils.HasServie is called
                        // with false and the device code instead of opening the light screen. When
                        // there is no collar data at all, the tap does nothing.
                        if (!mInfor1.isHasService()) {
                            PermisstionC5Utils.HasServie(MaobaoSetActivity.this, mInfor1.isHasService(), mDevCode);
                        } else {
                            mIntent = new Intent(MaobaoSetActivity.this, Collar5LightSettingActivity.class);
                            mIntent.putExtras(mBundle);
                            startActivity(mIntent);
                        }
                    }
                    break;
                case R.id.ll_fence_setting: //电子围栏
                    AppDataPointUtils.saveOnePoint(1,"fenceSet");
                    // The fence screen opens only when collar data exists and HasFenceServie
                    // returns true; thanks to short-circuiting, HasFenceServie is never called
                    // when the data is missing.
                    if (mInfor1 != null  && PermisstionC5Utils.HasFenceServie(MaobaoSetActivity.this, mDevCode)) {
                        Collar5FenceSettingNewActvitiy.naviToAct(this, mDevCode);
                    }
                    break;

                case R.id.ll_alert_record: //警告记录
                    AppDataPointUtils.saveOnePoint(1,"Alarm");
                    // The alert list opens with no check on collar data or service.
                    Collar5AlertListActivity.naviToAct(MaobaoSetActivity.this, mDevCode);
                    break;
                case R.id.ll_package_service:       //服务套餐
                    AppDataPointUtils.saveOnePoint(1,"package");
                    if (mInfor1 != null) {
                        AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                    }
                    break;
                case R.id.ll_guide:
                    AppDataPointUtils.saveOnePoint(1,"guide");
                    //操作指南
                    setResult(RESULT_GUIDE);
                    finish();
                    break;
                case R.id.ll_mark_record:
                    //点击跳转到标记历史路径界面
                    final String countryCode = SharedPreUtil.getString("countName", "");
                    String address = SharedPreUtil.getString("address", "");

                    //统计埋点
                    AppDataPointUtils.saveOnePoint(1, "history");


                    // The regional screen opens here only if the app language is "zh" or the
                    // stored address contains 中国, and the stored country also contains 中国; the
                    // return then skips the Google check. For example, language "en" with 中国 in
                    // both address and country opens MarkrecordC5Activity, while language "zh"
                    // with an empty country falls through to the Google check.
                    if ("zh".equals(AppUtils.getAppCurLang(mContext)) || address.contains("中国")) {//中文界面或者系统地址检测为中国区域，再判断国家信息
                        if (countryCode.contains("中国")) {
                            Intent mIntentPet = new Intent(MaobaoSetActivity.this, MarkrecordC5Activity.class);
                            mIntentPet.putExtra("device_code", mDevCode);
                            startActivity(mIntentPet);
                            return;
                        }
                    }

                    // In every other case, Google support selects MarkrecordGoogleMapC5Activity,
                    // and without it the regional screen is used; both screens get the code under
                    // "device_code".
                    if (AppUtils.isSuportGoogle(MaobaoSetActivity.this)) {
                        Intent mIntentPet = new Intent(MaobaoSetActivity.this, MarkrecordGoogleMapC5Activity.class);
                        mIntentPet.putExtra("device_code", mDevCode);
                        startActivity(mIntentPet);
                    } else {
                        Intent mIntentPet = new Intent(MaobaoSetActivity.this, MarkrecordC5Activity.class);
                        mIntentPet.putExtra("device_code", mDevCode);
                        startActivity(mIntentPet);
                    }

                    break;


                default:
                    break;
            }

        }

    }

    /**
     * Asks PetBiz whether the listed device has a pet bound, caches the answer and sets hasPet;
     * for a non-owner it only logs. It returns at once if the code is not in the device list.
     */
    private void isBindPet() {
        //查询设备是否绑定宠物，缓存结果
        DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (device == null) return;
        PetBiz.GetDevIsBindPet(device.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(MaobaoSetActivity.this, code,
                        msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // The reply must be a non-null Boolean, because both the cast and the unboxing in
                // the if below rely on it.
                Boolean isBind = (Boolean) data;
                String isBindKey = isBind + "";
                // The flag is cached as the string "true" or "false", keyed by the looked-up
                // device's code.
                ACache.get(AppContext1.getContext()).put(device.getDeviceCode(), isBindKey);
                if (isBind) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }
                if (mDeviceInfo != null && mDeviceInfo.getIsOwner() != 1) {
                    if (hasPet) {
                        AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                    } else {
                        AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                    }
                }


            }
        });
    }

    /**
     * Shows a progress dialog and queries the binding state again. It then opens the pet view if a
     * pet is bound, or the bind screen if the user is an owner; both callbacks dismiss the dialog
     * first.
     */
    private void gotoBindPet() {
        DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (device == null) return;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(device.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(MaobaoSetActivity.this);
                HttpToast.ToastDefault(MaobaoSetActivity.this, code,
                        msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(MaobaoSetActivity.this);
                Boolean isBind = (Boolean) data;
                String isBindKey = isBind + "";
                // Here the cache key comes from mDeviceInfo, the object from the launching Intent,
                // rather than from the looked-up device.
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBindKey);
                if (isBind) {
                    //查看宠物
                    Intent petIntent = new Intent(MaobaoSetActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    petIntent.putExtras(bundle);
                    startActivity(petIntent);
                } else if (mDeviceInfo != null) {
                    // Only an owner (isOwner == 1) whose device code is not empty is sent to
                    // PetBindDevActivity with from = 3; a non-owner only gets a log line.
                    if (mDeviceInfo.getIsOwner() == 1) {
                        if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {//绑定设备跳转
                            Intent intent = new Intent(MaobaoSetActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    } else {
                        AppLog.Loge("不是主人，未绑定宠物，点击无效");
                    }
                }

            }
        });
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * 授权页面
     */
    private void gotoAccredit() {
        // AccreditManageActivity receives only the "devCode" extra, not the DeviceInfo.
        Intent intent = new Intent();
        intent.putExtra("devCode", mDevCode);
        intent.setClass(MaobaoSetActivity.this, AccreditManageActivity.class);
        startActivity(intent);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread; what == 1 shows the
     * shutdown-success toast, and any other value is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
            }
        }
    };


}
