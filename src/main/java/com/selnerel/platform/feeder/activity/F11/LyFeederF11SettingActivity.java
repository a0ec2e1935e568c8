/*
 * Settings screen for one F11 feeder, opened with the device's identity and a serialized
 * DeviceInfo in the Intent extras. onCreate first reads the extras, then finds the live camera and
 * device records by UID in the shared AppContext1 lists, binds the views and sets labels, and
 * finally shows or hides rows by ownership and device mode. Each row opens another screen with the
 * extras it needs, or runs a network call. Unbind and cancel-authorization remove the cached F01
 * details, post EventBus code 512, set a result code and finish. The pet avatar and device name
 * are refreshed on every resume.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.D806.RecorderList806NActivity;
import com.selnerel.platform.feeder.activity.F01.F10LightCtrlActivity;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.activity.WebViewD07HelpFeedBackActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.F01ImageRecodeUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LyFeederF11SettingActivity extends BaseFatherActivity {



    // UID
    private String mDevUID;
    // UUID
    private String mDevUUID;
    /**
     * Copied from the extras in getIntentData; in the shown code these are only written to the
     * log.
     */
    private String ver;
    private Boolean isInited;
    private String petname;
    private String dev_nickname;
    private String conn_status;
    private String view_acc;
    private String view_pwd;
    private int    camera_channel;
    private int isupgrade;
    private MyCamera mCamera = null;
    private Bundle extras;
    private LinearLayout ll_devManage;
    //更多下面有设备昵称
    private TextView tv_devName;
    private TextView tv_devNameLabel;
    private TextView tv_unBind;
    private ImageView iv_pet_avatar;
    private ImageButton btn_back;

    private LinearLayout ll_record, ll_localImageVideo;
    private LinearLayout ll_light_setting;
    private LinearLayout ll_feedplan;
    private LinearLayout ll_guide;
    private LinearLayout ll_accredit;
    private ImageView iv_record,iv_localImageVideo;
    private TextView tv_record,tv_localImageVideo;
    private TextView tv_light_setting;
    private ImageView iv_light_setting;
    private TextView tv_feedplan;
    private ImageView iv_feedplan;
    private TextView tv_accredit;
    private TextView tv_guide;
    private ImageView iv_guide;
    private View line_own;

    /**
     * Serialized DeviceInfo taken from the "mDeviceInfo" extra. initView, iniUI and most click
     * handlers dereference it without a check, so the launching Intent must supply it.
     */
    private DeviceInfo mDeviceInfo;
    public static final int RESULT_GUIDE = 601;
    /**
     * Handled in onActivityResult: RESULT_OK from this request sends the user to the main screen.
     */
    private static final int REQUEST_UNBIND = 303;
    /**
     * Request code for F11ManageActivity; its results 602 and RESULT_UNBIND (603) route the user
     * back to the main screen.
     */
    private static final int REQUEST_DEV_MANAGE = 300;
    public static final int RESULT_UNBIND = 603;
    /**
     * Live record found by UID in AppContext1.DeviceList; it is null when the UID is not in the
     * list and is re-read in onResume and by the local-media click.
     */
    private DeviceInfo mDevice = null;
    private LinearLayout ll_help_feedback;
    private TextView tv_help_feedback;
    /**
     * Cached detail object from DataCenterF01, first filled after a successful pet fetch; the
     * unbind paths remove it from the cache.
     */
    private F01DetailsBean mF01Details;


    /**
     * Hands BaseFatherActivity a one-element list holding mMessageHandler.
     */
    @Override
    public List<Handler> getHandlers() {
        Handler handler1 = mMessageHandler;
        List<Handler> list = new ArrayList<>();
        list.add(handler1);
        return list;
    }

    /**
     * Bound to the main looper, so the toast runs on the UI thread whichever thread sends the
     * message. what == 1 comes from the feed-plan click when plan control is denied.
     */
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://没有被授权的权限
                    ToastView.centerShow(mContext, LangComm.getString("no_premission"));
                    break;
            }
            super.handleMessage(msg);
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_acty_feed11set);
        setNeedAnimation(false);
        getIntentData();
        // Both lookups match on mDevUID, so getIntentData must run first; either result may be
        // null.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        LgqLogPlus.e("F11设置页面。。。。"+MyByteUtil.parseObjToJsonStr(mDevice));
        initView();
        iniUI();
        F01ImageRecodeUtils.dealWithF01LocalRecodeImage(mContext);

        // Runs after initView because it changes the visibility of ll_accredit and line_own.
        dealWithPermission();


    }

    @Override
    protected void onResume() {
        // Re-read on each resume, so the nickname shown matches the shared list after returning
        // from another screen, such as device management. The name and pet are skipped when the
        // UID is not found.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        if (mDevice != null) {
            tv_devName.setText(mDevice.getNickName());
            getDevBindPet();
        }
        super.onResume();
    }

    /**
     * Fetches the pet bound to mDeviceInfo's device code with the user token. On success it picks
     * a default avatar by pet type and loads the portrait URL over it. It then attaches the pet to
     * the cached F01 details, which is also where mF01Details gets its value.
     */
    private void getDevBindPet() {
        if (mDeviceInfo!=null){
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    PetInfo data = (PetInfo) o;
                    if (data!=null){
                        AppLog.Loge("获取宠物信息成功");
                        if (data != null) {
                            int defaultDrawable;

                            // Type 1 uses the cat default; any other value, e.g. 2, uses the dog
                            // default.
                            if (data.getPetType() == 1) {
                                //猫头像
                                defaultDrawable = R.drawable.icon_cat_defult;
                            } else {
                                defaultDrawable = R.drawable.icon_dog_defult;
                            }

                            // With a non-empty portrait URL, the default drawable is handed to the
                            // loader; with an empty URL it is shown directly.
                            if (!AppUtils.IsNullString(data.getPortrait())) {
                                ImageLoadUtil.setImageByUrl(data.getPortrait(), iv_pet_avatar, defaultDrawable);
                            } else {
                                iv_pet_avatar.setImageResource(defaultDrawable);
                            }
                        } else {
                            //没有宠物信息，取默认
                            iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                        }
                        //本地数据
                        mF01Details = DataCenterF01.getInforByCode(mDevice.getDeviceCode());
                        if (mF01Details != null) {
                            mF01Details.setPet(data);
                        }
                    }
                }

                @Override
                public boolean onFail(int statuCode, String errMsg) {
                    // On failure the avatar and mF01Details are left as they were.
                    return false;
                }
            });
        }

    }


    /**
     * Owners (getIsOwner() == 1) see the authorization row and its divider. Others lose the row
     * and keep the divider only in mode 25, the mode in which initView shows the light row.
     * Example: non-owner in mode 24 → row and divider hidden; non-owner in mode 25 → row hidden,
     * divider shown.
     */
    private void dealWithPermission() {
        if(mDevice!=null){
            int isOwner = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
            if (isOwner == 1) {
                ll_accredit.setVisibility(View.VISIBLE);
                line_own.setVisibility(View.VISIBLE);
            } else {
                ll_accredit.setVisibility(View.GONE);
                if (mDeviceInfo.getDevMode() == 25) {
                    line_own.setVisibility(View.VISIBLE);
                } else {
                    line_own.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes only the UID; the authorization screen looks up the rest itself.
     */
    View.OnClickListener accreditClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击授权管理");
            Intent intent = new Intent();
            intent.putExtra("devUid", mDevUID);
            intent.setClass(LyFeederF11SettingActivity.this, AccreditManageActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener feedplanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击喂食计划");

            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            // Blocked only when all three hold: the user is not the owner, the permission object
            // and planControl are both present, and isAllow() is false. Example: a non-owner whose
            // devicePermission is null gets through to the plan screen.
            if (mDeviceInfo.getIsOwner()!=1&&devicePermission!=null&&devicePermission.getPlanControl()!=null&&!devicePermission.getPlanControl().isAllow()) {
                AppUtils.sendMessage(1, null, mMessageHandler);
            }else{
                Intent intent = new Intent(LyFeederF11SettingActivity.this, LyF11FeedPlanActy.class);
                intent.putExtra("mDeviceInfo", mDeviceInfo);
                startActivity(intent);
            }
        }
    };

    View.OnClickListener lightSettingClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击灯光设置");
            // The row is visible only in mode 25, and the click still requires mDeviceInfo.
            if (mDeviceInfo != null) {
                Intent    intent = new Intent(LyFeederF11SettingActivity.this, F10LightCtrlActivity.class);
                intent.putExtra("mDevicecode", mDeviceInfo.getDeviceCode());
                startActivity(intent);
            }

        }
    };

    private View.OnClickListener localImageVideoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Refreshed here, so the UID and credentials put in the bundle come from the current
            // shared list, not from the extras.
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice != null && !AppUtils.IsNullString(mDevice.UID)) {

                // Two folders per device under the storage root, e.g. UID "ABC" gives
                // <root>Snapshot/F01/ABC for images and <root>Record/F01/ABC for videos. Both
                // absolute paths are passed on.
                String newPath = StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID;
                File file = new File(newPath);
                newPath = StorageDataUtils.storageFilePathQ() + "Record/F01/" + mDevice.UID;
                File file1 = new File(newPath);

                file1.list();
                Intent intent = new Intent(LyFeederF11SettingActivity.this, GridVideoAndImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("record_path", file1.getAbsolutePath());
                bundle.putString("dev_uuid", mDevice.UUID);
                bundle.putString("dev_uid", mDevice.UID);
                bundle.putString("dev_nickname", mDevice.NickName);
                bundle.putInt("camera_channel", mDevice.ChannelIndex);
                bundle.putString("view_acc", mDevice.View_Account);
                bundle.putString("view_pwd", mDevice.View_Password);
                bundle.putString("snap", mDevice.UID);
                bundle.putString("images_path", file.getAbsolutePath());
                AppLog.Loge("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + file.getAbsolutePath());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    View.OnClickListener recordClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击录音设置");
            // Returns before building the Intent when EveryWhereCamera.isDevNormalOffline returns
            // true for this camera and device.
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF11SettingActivity.this, mCamera, mDevice)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("dev_uid", mDevUID);
            bundle.putString("dev_uuid", mDevUUID);
            // Channel is fixed at 0 here instead of the camera_channel read from the extras; from
            // is set to 1.
            bundle.putInt("camera_channel", 0);
            bundle.putInt("from", 1);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(LyFeederF11SettingActivity.this, RecorderList806NActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener devManageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击修改设备名称");
            // Records the "moreInfo" data point before navigating.
            AppDataPointUtils.saveOnePoint(1, "moreInfo");
            AppLog.Loge("点击设备管理");
            // Started for a result with REQUEST_DEV_MANAGE, so onActivityResult can react to
            // cancel-authorization (602) or unbind (603) done there.
            F11ManageActivity.naviToActResult(LyFeederF11SettingActivity.this, REQUEST_DEV_MANAGE,mDeviceInfo.getDeviceCode());
        }
    };
    View.OnClickListener guideClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击操作引导");
            Intent intent = new Intent();
            // Hands 3002 with an empty Intent back to the caller and closes.
            setResult(3002, intent);
            finish();
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Assumes the Intent carries extras. Missing int keys read as 0 and missing boolean keys as
     * false, so isInited is false when absent.
     */
    private void getIntentData() {
        extras = this.getIntent().getExtras();
        mDevUID = extras.getString("dev_uid");
        mDevUUID = extras.getString("dev_uuid");
        camera_channel = extras.getInt("camera_channel");
        dev_nickname = extras.getString("dev_nickname");
        conn_status = extras.getString("conn_status");
        view_acc = extras.getString("view_acc");
        view_pwd = extras.getString("view_pwd");
        isInited = extras.getBoolean("isInited");
        petname = extras.getString("petname");
        ver = extras.getString("ver");
        isupgrade = extras.getInt("isupgrade");
        mDeviceInfo = (DeviceInfo) extras.getSerializable("mDeviceInfo");

        AppLog.Loge("点击进来的设备信息，dev_uid：" + mDevUID +
                "--dev_uuid:" + mDevUUID +
                "--camera_channel:" + camera_channel +
                "---dev_nickname:" + dev_nickname +
                "--conn_status:" + conn_status +
                "---view_acc:" + view_acc +
                "--isInited:" + isInited +
                "--petname:" + petname +
                "--ver:" + ver +
                "--isupgrade:" + isupgrade);
    }


    /** 初始化UI */
    private void iniUI() {
        // All labels come from LangComm by key, so the text follows the app's language setting and
        // not the layout XML.
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        tv_localImageVideo.setText(LangComm.getString("localImageVideo"));
        tv_light_setting.setText(LangComm.getString("led_setting"));
        tv_record.setText(LangComm.getString("recod_setting"));
        tv_feedplan.setText(LangComm.getString("feed_plan_set"));
        tv_guide.setText(LangComm.getString("dev_info_guide"));
        tv_help_feedback.setText(LangComm.getString("helpFeedBack"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));


        // The same button reads "unbind" for owners and "un_accredit" for authorized users; the
        // click handler branches the same way.
        if (mDeviceInfo.getIsOwner() == 1) {
            tv_unBind.setText(LangComm.getString("unbind"));
        } else {
            tv_unBind.setText(LangComm.getString("un_accredit"));
        }
    }

    private void initView() {

        ll_help_feedback = getView(R.id.ll_help_feedback);
        tv_help_feedback = getView(R.id.tv_help_feedback);

        // Opens the help/feedback web view with a localized title and the F11 feedback URL built
        // by AppUtils.
        ll_help_feedback.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, WebViewD07HelpFeedBackActivity.class);

            intent.putExtra("title",LangComm.getString("helpFeedBack"));

            String f11FeedBackUrlStr = AppUtils.getF11FeedBackUrlStr(mContext);
            LgqLogPlus.e("url==== "+f11FeedBackUrlStr);
            intent.putExtra("html",f11FeedBackUrlStr);

            mContext.startActivity(intent);
        });


        btn_back = getView(R.id.btn_back);
        ll_devManage = getView(R.id.ll_devManage);
        tv_unBind = getView(R.id.tv_unBind);


        iv_pet_avatar = getView(R.id.iv_pet_avatar);

        tv_devName = getView(R.id.tv_devName);
        tv_devNameLabel = getView(R.id.tv_devNameLabel);



        ll_record = getView(R.id.ll_record); //录音设置
        iv_record = getView(R.id.iv_record);
        tv_record = getView(R.id.tv_record);



        ll_localImageVideo = getView(R.id.ll_localImageVideo);
        tv_localImageVideo=getView(R.id.tv_localImageVideo);
        iv_localImageVideo=getView(R.id.iv_localImageVideo);



        ll_light_setting = getView(R.id.ll_light_setting);
        tv_light_setting = getView(R.id.tv_light_setting);
        iv_light_setting = getView(R.id.iv_light_setting);
        ll_feedplan = getView(R.id.ll_feedplan);
        iv_feedplan = getView(R.id.iv_feedplan);
        tv_feedplan = getView(R.id.tv_feedplan);
        ll_guide = getView(R.id.ll_guide);
        iv_guide = getView(R.id.iv_guide);
        tv_guide = getView(R.id.tv_guide);
        ll_accredit = getView(R.id.ll_accredit);

        tv_accredit = getView(R.id.tv_accredit);

        line_own = getView(R.id.line_own);

        btn_back.setOnClickListener(backClickListener);

        // Hidden by default and shown only for device mode 25.
        ll_light_setting.setVisibility(View.GONE);
        if (mDeviceInfo.getDevMode() == 25) {
            ll_light_setting.setVisibility(View.VISIBLE);
        }

        ll_accredit.setOnClickListener(accreditClickListener);
        ll_devManage.setOnClickListener(devManageClickListener);
        ll_record.setOnClickListener(recordClickListener);
        iv_record.setOnClickListener(recordClickListener);
        ll_localImageVideo.setOnClickListener(localImageVideoClickListener);
        iv_localImageVideo.setOnClickListener(localImageVideoClickListener);

        ll_light_setting.setOnClickListener(lightSettingClickListener);
        iv_light_setting.setOnClickListener(lightSettingClickListener);

            ll_feedplan.setOnClickListener(feedplanClickListener);
            iv_feedplan.setOnClickListener(feedplanClickListener);

        ll_guide.setOnClickListener(guideClickListener);
        iv_guide.setOnClickListener(guideClickListener);


        // Does nothing when mDeviceInfo is null. Owners must confirm in a dialog before
        // onUnBindDev runs. Non-owners record "cancelAuthorize" and get their own confirmation in
        // onCancelPremission.
        tv_unBind.setOnClickListener(viewF -> {
            AppDataPointUtils.saveOnePoint(1, "delete");
            LgqLogPlus.e("解绑设备==== "+MyByteUtil.parseObjToJsonStr(mDeviceInfo));

            if (mDeviceInfo != null) {
                if (mDeviceInfo.getIsOwner() == 1) {
                    AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                        public void onClick(View v) {
                            onUnBindDev();
                        }
                    });
                } else {
                    AppDataPointUtils.saveOnePoint(1, "cancelAuthorize");
                    AppLog.Loge("取消授权");
                    onCancelPremission();
                }

            }
        });

    }


    /**
     * Two-button warning dialog: cancel has no listener and only closes it; confirm runs the
     * server call.
     */
    private void onCancelPremission() {
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind")
                , LangComm.getString("cancel"), LangComm.getString("confirm"),
                null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userCancelPremissDevWorker();
            }
        });
    }

    //用户主动取消授权销毁设备
    private void userCancelPremissDevWorker() {
        // Sends the device code, ResultDataLogin.strUser and the token. On failure a toast appears
        // and the screen stays open. On success the cached details are removed if the pet fetch
        // had set them, event 512 is posted, and the activity finishes with result 602.
        DevBiz.ownerCancelPremissionDev(mDeviceInfo.getDeviceCode(), ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(LyFeederF11SettingActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {

                if (mF01Details!=null){
                    DataCenterF01.removeF01Dev(mF01Details);
                }
                EventBus.getDefault().post(new EBFragment(512));
                setResult(602);
                finish();

            }
        });
    }


    // 解绑F11
    final void onUnBindDev() {
        net_unbind();
    }

    private void net_unbind() {
        // The progress dialog is shown before the request and dismissed on both the failure and
        // success paths.
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        F01Biz.unBindF01Dev(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(LyFeederF11SettingActivity.this);
                HttpToast.ToastDefault(LyFeederF11SettingActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // Posts event 2391 with an empty string first; event 512 is posted just before
                // finishing.
                EventBus.getDefault().post(new EBFragment(2391, ""));
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                // Falls back to a cache lookup when the pet fetch never filled mF01Details, so the
                // cached entry is still removed.
                if (mF01Details == null) {
                    mF01Details = DataCenterF01.getInforByCode(mDeviceInfo.getDeviceCode());
                }

                if (mF01Details!=null){
                    DataCenterF01.removeF01Dev(mF01Details);
                }

                mProgressDialog.dismiss(LyFeederF11SettingActivity.this);

                EventBus.getDefault().post(new EBFragment(512));
                // Finishes with result 3001, distinct from the 602 used by cancel-authorization
                // and the 3002 used by the guide row.
                setResult(3001);
                finish();

            }
        });
    }

    /**
     * Shared by the back button and the hardware back key, so both return RESULT_CANCELED with an
     * empty Intent.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the explicit cancel result is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Three outcomes restart at LinyuMainFragmentActy and clear the saved activities through
     * ExitAppUtils: RESULT_OK from REQUEST_UNBIND, and 602 or RESULT_UNBIND (603) from
     * REQUEST_DEV_MANAGE. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UNBIND:
                switch (resultCode) {
                    case RESULT_OK:
                        //跳转界面
                        Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                        mContext.startActivity(intent);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        break;
                }
                break;
            case REQUEST_DEV_MANAGE:
                switch (resultCode) {
                    case 602:
                        AppLog.Loge("取消授权");
                        Intent intent1 = new Intent(mContext, LinyuMainFragmentActy.class);
                        mContext.startActivity(intent1);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        break;
                    case RESULT_UNBIND:
                        Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                        mContext.startActivity(intent);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        break;
                }
        }
    }


}
