/*
 * Shows the settings menu for one feeder device and sends each tap to a related screen or server
 * call. The device's data arrives in intent extras. Its camera and live device record are looked
 * up by UID in the app-wide AppContext1 lists. Which rows are visible depends on the device mode
 * and on whether the user owns the device. For non-owners, each feature is checked against its
 * permission flags, and a refusal posts message 1 to mMessageHandler, which shows a toast.
 * Unbinding, or cancelling an authorization, calls the server, clears the device from the shared
 * lists and the DataCenterF01 cache, posts an EventBus event, sets a result code and finishes.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.activity.GridVideoAndImageActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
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

public class LyFeederF01SettingActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private LinearLayout ll_record;
    private TextView tv_devName;
    private TextView tv_devNameLabel;
    private LinearLayout ll_devManage;
    private TextView tv_record;
    private ImageView iv_record;
    private TextView tv_localImageVideo;
    private LinearLayout ll_localImageVideo;
    private ImageView iv_localImageVideo;
    private TextView tv_guide;
    private LinearLayout ll_guide;
    private ImageView iv_guide;
    private ImageView iv_pet_avatar;
    private TextView tv_accredit;
    private LinearLayout ll_accredit;
    private View line_own;
    private TextView tv_unBind;
    private LinearLayout ll_unBind;
    private LinearLayout ll_feedplan;
    private TextView tv_feedplan;
    private ImageView iv_feedplan;
    private TextView tv_light_setting;
    private LinearLayout ll_light_setting;
    private ImageView iv_light_setting;
    /**
     * Intent extras kept from getIntentData; every field below up to isupgrade is read from it.
     */
    private Bundle extras;
    private String mDevUID;
    private String mDevUUID;
    private int camera_channel;
    private String dev_nickname;
    private String conn_status;
    private String view_acc;
    private String view_pwd;
    private Boolean isInited;
    private String petname;
    private String ver;
    private int isupgrade;
    /**
     * Camera session found in AppContext1.CameraList by mDevUID during onCreate; stays null when
     * no entry matches.
     */
    private MyCamera mCamera = null;
    /**
     * Live device record from AppContext1.DeviceList. It is looked up again in onResume and on the
     * local-media tap, so a renamed device shows its new nickname.
     */
    private DeviceInfo mDevice = null;
    public Context mContext;
    /**
     * 0x12c is 300, the request code for the device manage screen; onActivityResult matches
     * results against it.
     */
    private static final int REQUEST_DEV_MANAGE = 0x12c;
    private static final int REQUEST_UNBIND = 0x12f;
    /**
     * 0x259 is 601 and 0x25b is 603. The literal 602, set by userCancelPremissDevWorker and
     * matched in onActivityResult, lies between them.
     */
    public static final int RESULT_GUIDE = 0x259;
    public AppProgressDialog mProgressDialog;
    /**
     * Copy deserialized from the "mDeviceInfo" extra and only assigned in getIntentData. Most
     * handlers dereference it directly, so the intent must carry it.
     */
    private DeviceInfo mDeviceInfo;
    public static final int RESULT_UNBIND = 0x25b;
    /**
     * Cached feeder details from DataCenterF01. It is filled by getDevBindPet on success, or by
     * net_unbind when still null, and removed from the cache after an unbind or a cancelled
     * authorization.
     */
    private F01DetailsBean mF01Details;

    @Override
    public List<Handler> getHandlers() {
        // Builds a fresh list on every call, holding only mMessageHandler.
        List<Handler> list=new ArrayList<>();
        list.add(mMessageHandler);
        return list;
    }
    /**
     * Bound to the main looper, so the toast runs on the UI thread even when the message is sent
     * from elsewhere.
     */
    private Handler mMessageHandler=new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, the "no permission" signal sent by the feed plan and recording
            // listeners, is acted on; other messages are ignored.
            if (msg.what==1){
                ToastView.centerShow(mContext,LangComm.getString("no_premission"));
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.ly_acty_feed01set);
        mProgressDialog = new AppProgressDialog(this);
        //状态栏样式
        if (AppUtils.getDarkModeStatus(this)) {
            AppUtils.translucentStatusBar(this);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                AppUtils.translucentStatusBar(this);
                AppUtils.StatusBarLightMode(this);
                AppUtils.setStatusBarLightMode(this, true);
            } else {
                //针对6.0以下处理
                StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.app_bar_black));
            }
        }
        // Must run before the lookups and initView, because they read mDevUID and mDeviceInfo.
        getIntentData();
        LgqLogPlus.e("F10设置-----");
        //获取当前设备信息数据
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        // initView has to precede iniUI and dealWithPermission, since both set text or visibility
        // on the views it finds.
        initView();
        iniUI();
        // Processes the locally recorded images on a background thread so the main thread is not
        // blocked while the screen opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 去读取本地的图片，刷新数据
                F01ImageRecodeUtils.dealWithF01LocalRecodeImage(mContext);
            }
        }).start();

        dealWithPermission();
    }

    @Override
    protected void onResume() {
        // Reloads the device each time the screen returns, so a name changed in the manage screen
        // shows up here. The pet fetch is skipped when the device is no longer in the list.
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
        mDevice=info;
        if (mDevice!=null){
            tv_devName.setText(mDevice.getNickName());
            getDevBindPet();
        }
        super.onResume();
    }

    /**
     * Fetches the pet bound to this device and shows its avatar. The request uses mDeviceInfo's
     * code, while the cache update uses mDevice's code, which onResume has already null-checked. A
     * failure is silent and leaves the current image.
     */
    private void getDevBindPet() {
        if (mDeviceInfo!=null)
            PetBiz.GetPetByDeviceCode(mDeviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int statusCode, String errorMsg) {
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    PetInfo info= (PetInfo) o;
                    if(info!=null){
                        AppLog.Loge("获取宠物信息成功");
                        //设置宠物头像
                        if(info!=null ){
                            int flag;
                            // Pet type 1 picks the cat drawable and any other value picks the dog
                            // one. That drawable is the fallback passed to the URL loader, or is
                            // shown directly when there is no portrait URL.
                            if (info.getPetType()==1){
                                flag=R.drawable.icon_cat_defult;//猫
                            }else {
                                flag=R.drawable.icon_dog_defult;//狗
                            }
                            if (!AppUtils.IsNullString(info.getPortrait())) {
                                ImageLoadUtil.setImageByUrl(info.getPortrait(), iv_pet_avatar,flag);
                            }else {
                                iv_pet_avatar.setImageResource(flag);
                            }
                        }else {
                            //未绑定宠物
                            iv_pet_avatar.setImageResource(R.drawable.ic_pet_logo);
                        }

                        //更新宠物数据
                        mF01Details= DataCenterF01.getInforByCode(mDevice.getDeviceCode());
                        if (mF01Details!=null)
                            mF01Details.setPet(info);

                    }

                }
            });
    }

    /**
     * Asks the server to drop this user's authorization on the device; the user is passed as
     * ResultDataLogin.strUser. On failure a toast shows the status and message, and the screen
     * stays open.
     */
    private void userCancelPremissDevWorker() {
        DevBiz.ownerCancelPremissionDev(mDeviceInfo.getDeviceCode(), ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int statusCode, String errorMsg) {
                HttpToast.ToastDefault(LyFeederF01SettingActivity.this,statusCode,errorMsg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                //删除本地数据
                if (mF01Details!=null)
                    DataCenterF01.removeF01Dev(mF01Details);
                //主页面刷新下
                EventBus.getDefault().post(new EBFragment(512));
                // Result 602 tells the caller that the authorization was cancelled; it is the same
                // code onActivityResult expects from the manage screen.
                setResult(602);
                finish();
            }
        });
    }

    /**
     * Runs only when the device was found in the global list; otherwise the layout's default
     * visibility stays.
     */
    private void dealWithPermission() {
        if (mDevice!=null){
            // Example: an owner (1) sees the authorization row and its divider. A non-owner of a
            // mode 25 device keeps the divider but loses the row, and any other non-owner loses
            // both.
            int isOwner=mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
            if (isOwner==1){
                //拥有者---显示授权管理
                ll_accredit.setVisibility(View.VISIBLE);
                line_own.setVisibility(View.VISIBLE);
            }else {
                //被授权人---隐藏授权管理
                ll_accredit.setVisibility(View.GONE);
                if (mDeviceInfo.getDevMode()==25){
                    line_own.setVisibility(View.VISIBLE);
                }else {
                    line_own.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the launch extras. A missing int key gives 0 and a missing boolean gives false, but
     * extras itself must not be null, or the first getString fails.
     */
    private void getIntentData() {
        extras = getIntent().getExtras();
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
        // Deserialized, not live, so later changes to the device elsewhere do not reach this copy.
        mDeviceInfo= (DeviceInfo) extras.getSerializable("mDeviceInfo");
        AppLog.Loge("点击进来的设备信息，dev_uid：" + mDevUID + "--dev_uuid:" + mDevUUID + "--camera_channel:" + camera_channel
                + "---dev_nickname:" + dev_nickname + "--conn_status:" + conn_status + "---view_acc:" + view_acc
                + "--isInited:" + isInited + "--petname:" + petname + "--ver:" + ver + "--isupgrade:" + isupgrade);

    }

    /**
     * Fills the row labels from the language table. The unbind label is only set for mode 21, the
     * only mode where initView shows that row.
     */
    private void iniUI() {
        tv_devNameLabel.setText(LangComm.getString("devMamageLabel"));
        tv_localImageVideo.setText(LangComm.getString("localImageVideo"));
        tv_light_setting.setText(LangComm.getString("led_setting"));
        tv_record.setText(LangComm.getString("recod_setting"));
        tv_feedplan.setText(LangComm.getString("feed_plan_set"));
        tv_guide.setText(LangComm.getString("dev_info_guide"));
        tv_accredit.setText(LangComm.getString("dev_accredit"));

        if (mDeviceInfo.getDevMode() == 21) {
            // An owner sees "unbind" and an authorized user sees "un_accredit"; the same ownership
            // test later picks the action in the jieban listener.
            if (mDeviceInfo.getIsOwner() == 1) {
                tv_unBind.setText(LangComm.getString("unbind"));
            } else {
                tv_unBind.setText(LangComm.getString("un_accredit"));
            }
        }
    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        ll_devManage=findViewById(R.id.ll_devManage);
        iv_pet_avatar=findViewById(R.id.iv_pet_avatar);
        tv_devName=findViewById(R.id.tv_devName);
        tv_devNameLabel=findViewById(R.id.tv_devNameLabel);
        ll_record = findViewById(R.id.ll_record);
        iv_record = findViewById(R.id.iv_record);
        tv_record = findViewById(R.id.tv_record);
        ll_localImageVideo = findViewById(R.id.ll_localImageVideo);
        tv_localImageVideo = findViewById(R.id.tv_localImageVideo);
        iv_localImageVideo = findViewById(R.id.iv_localImageVideo);
        ll_light_setting = findViewById(R.id.ll_light_setting);
        tv_light_setting = findViewById(R.id.tv_light_setting);
        iv_light_setting = findViewById(R.id.iv_light_setting);
        ll_feedplan = findViewById(R.id.ll_feedplan);
        iv_feedplan = findViewById(R.id.iv_feedplan);
        tv_feedplan = findViewById(R.id.tv_feedplan);
        ll_guide = findViewById(R.id.ll_guide);
        iv_guide = findViewById(R.id.iv_guide);
        tv_guide = findViewById(R.id.tv_guide);
        ll_accredit=findViewById(R.id.ll_accredit);
        tv_accredit=findViewById(R.id.tv_accredit);
        line_own=findViewById(R.id.line_own);
        ll_unBind=findViewById(R.id.ll_unBind);
        tv_unBind=findViewById(R.id.tv_unBind);

        btn_back.setOnClickListener(backClickListener);
        // Hidden by default and shown only for mode 25 devices.
        ll_light_setting.setVisibility(View.GONE);

        if (mDeviceInfo.getDevMode()==25){
            ll_light_setting.setVisibility(View.VISIBLE);
        }

        //解绑
        if (mDeviceInfo.getDevMode() == 21) {
            ll_unBind.setVisibility(View.VISIBLE);
        }

        ll_accredit.setOnClickListener(accreditClickListener);
        ll_devManage.setOnClickListener(devManageClickListener);
        // Each row and its icon share one listener, so a tap on either opens the same screen.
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
        ll_unBind.setOnClickListener(jieban);
    }

    View.OnClickListener accreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击授权管理");
            Intent intent = new Intent();
            intent.putExtra("devUid", mDevUID);
            intent.setClass(LyFeederF01SettingActivity.this, AccreditManageActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Opens the feed plan screen. Owners always pass. A non-owner is blocked only when the
     * permission object and its plan control exist and allow is false, so missing permission data
     * lets them through.
     */
    View.OnClickListener feedplanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LgqLogPlus.e("tartShow点击喂食计划");
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getPlanControl() != null) {
                if (devicePermission.getPlanControl().isAllow() == false) {
                    AppUtils.sendMessage(1,null,mMessageHandler);
                    return;
                }
            }
            //跳转到喂食计划
            Intent intent = new Intent(LyFeederF01SettingActivity.this, LyF01FeedPlanActy.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }

    };

    View.OnClickListener lightSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击灯光设置");
            // Passes only the device code, under the key "mDevicecode".
            if (mDeviceInfo != null) {
                Intent intent = new Intent(LyFeederF01SettingActivity.this, F10LightCtrlActivity.class);
                intent.putExtra("mDevicecode", mDeviceInfo.getDeviceCode());
                startActivity(intent);
            }
        }
    };

    /**
     * Opens the local media grid for this device. Snapshots come from storage root +
     * "Snapshot/F01/" + UID and recordings from storage root + "Record/F01/" + UID. For UID "X1"
     * the record path ends in "Record/F01/X1". The tap is ignored when the device is not in the
     * global list or has no UID.
     */
    private View.OnClickListener localImageVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
            if (mDevice == null || AppUtils.IsNullString(mDevice.UID)) return;
            String snapPath = StorageDataUtils.storageFilePathQ() + "Snapshot/F01/" + mDevice.UID;
            File snapfile = new File(snapPath);
            String unzipPath = StorageDataUtils.storageFilePathQ() + "Record/F01/" + mDevice.UID;
            File unzipfile = new File(unzipPath);
            unzipfile.list();

            // Passes the connection fields along with both folder paths, all taken from the
            // freshly looked-up mDevice and not from the intent copy.
            Intent intent = new Intent(LyFeederF01SettingActivity.this, GridVideoAndImageActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("record_path", unzipfile.getAbsolutePath());
            bundle1.putString("dev_uuid", mDevice.UUID);
            bundle1.putString("dev_uid", mDevice.UID);
            bundle1.putString("dev_nickname", mDevice.NickName);
            bundle1.putInt("camera_channel", mDevice.ChannelIndex);
            bundle1.putString("view_acc", mDevice.View_Account);
            bundle1.putString("view_pwd", mDevice.View_Password);
            bundle1.putString("snap", mDevice.UID);
            bundle1.putString("images_path", snapfile.getAbsolutePath());
            LgqLogPlus.e("设备---mDevice.UID:" + mDevice.UID + "---图片路径：" + snapfile.getAbsolutePath());
            intent.putExtras(bundle1);
            startActivity(intent);
        }
    };

    /**
     * Opens the recording list. Unlike the feed plan, it first needs the device online: a true
     * result from isDevNormalOffline stops here. Example: a non-owner whose record control has
     * allow == false gets message 1 and a "no permission" toast instead.
     */
    View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击录音设置");
            //未连接去连接，连接成功之后再处理
            if (EveryWhereCamera.isDevNormalOffline(LyFeederF01SettingActivity.this, mCamera, mDevice)) {
                //去连接的，或者设备离线的
                return;
            }
            //判断是否存在录音权限
            DeviceInfo.DevicePermission devicePermission = mDeviceInfo.getDevicePermission();
            if (mDeviceInfo.getIsOwner() != 1 && devicePermission != null && devicePermission.getRecordControl() != null) {
                if (devicePermission.getRecordControl().isAllow() == false) {
                    AppUtils.sendMessage(1,null,mMessageHandler);
                    return;
                }
            }

            Intent intent = new Intent(LyFeederF01SettingActivity.this, F01RecodeListActivity.class);
            intent.putExtra("mDeviceInfo", mDeviceInfo);
            startActivity(intent);
        }
    };

    /**
     * Opens the manage screen for a result under REQUEST_DEV_MANAGE, so that an unbind or
     * cancellation done there reaches onActivityResult.
     */
    View.OnClickListener devManageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击修改设备名称");
            // Records a usage data point named "moreInfo" with value 1 before navigating.
            AppDataPointUtils.saveOnePoint(1,"moreInfo");
            AppLog.Loge("点击设备管理");
            F01ManageActivity.naviToActResult(
                    LyFeederF01SettingActivity.this,
                    REQUEST_DEV_MANAGE,
                    mDeviceInfo.getDeviceCode());
        }
    };

    View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击操作引导");
            Intent intent = new Intent();
            // Returns result code 1111 with an empty intent and closes, leaving the caller to act
            // on it.
            setResult(1111, intent);
            finish();
        }
    };

    /**
     * Non-owners go to the cancel-authorization dialog and owners to the unbind confirmation. In
     * both cases nothing reaches the server until the user confirms. When mDeviceInfo is null,
     * only the "delete" data point is recorded.
     */
    View.OnClickListener jieban = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1,"delete");
            if (mDeviceInfo != null) {
                if (mDeviceInfo.getIsOwner() != 1) {
                    onCancelPremission();
                } else {
                    AppDialog.showTwoButton(LyFeederF01SettingActivity.this,
                            LangComm.getString("is_unbind"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onUnBindDev();
                                }
                            });
                }
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Confirm runs userCancelPremissDevWorker; cancel is passed null, so that button does nothing
     * beyond the dialog's own behaviour.
     */
    private void onCancelPremission() {
        AppDialog.showTwoButton(this,
                LangComm.getString("warn"),
                LangComm.getString("un_accredit_unbind"),
                LangComm.getString("cancel"),
                LangComm.getString("confirm"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userCancelPremissDevWorker();

                    }
                });
    }

    private void onUnBindDev() {
        net_unbind();
    }

    /**
     * Unbinds the device on the server while a progress dialog shows. A failure dismisses the
     * dialog and shows a toast. A success clears the local state in steps and then finishes with
     * RESULT_UNBIND.
     */
    private void net_unbind() {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        F01Biz.unBindF01Dev(mDeviceInfo.getDeviceCode(),
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int statusCode, String errorMsg) {
                        mProgressDialog.dismiss(LyFeederF01SettingActivity.this);
                        HttpToast.ToastDefault(LyFeederF01SettingActivity.this,statusCode,errorMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        //移除喂食计划页面的数据
                        EventBus.getDefault().post(new EBFragment(2391, ""));
                        mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                        LgqLogPlus.d("解绑成功===== " + AppContext1.myshipBeanList.size());
                        // 解绑成功之后，从本地列表中移除该设备
                        if (mDevUID != null) {
                            // Removes every list entry whose mUID equals mDevUID and disconnects
                            // its camera before removing it. The i-- after each removal re-checks
                            // the element that shifted into that index. Example: in [A, B, B]
                            // removing B, i = 1 removes the first B, i goes back to 0, then rises
                            // to 1 and finds the second B.
                            for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                if (AppContext1.myshipBeanList.get(i).mUID.equals(mDevUID)) {
                                    AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                    AppContext1.myshipBeanList.remove(AppContext1.myshipBeanList.get(i));
                                    i--;
                                    // Also drops every CameraList entry with the same UID, using
                                    // the same step-back on j so that adjacent matches are all
                                    // removed.
                                    for (int j = 0; j < AppContext1.CameraList.size(); j++) {
                                        if (AppContext1.CameraList.get(j).getUID().equals(mDevUID)) {
                                            AppContext1.CameraList.remove(j);
                                            j--;
                                        }
                                    }
                                }
                            }
                        }
                        LgqLogPlus.d("解绑成功===== " + AppContext1.myshipBeanList.size());

                        //删除本地数据
                        if (mF01Details == null) {
                            mF01Details = DataCenterF01.getInforByCode(mDeviceInfo.getDeviceCode());
                        }
                        if (mF01Details!=null)
                            DataCenterF01.removeF01Dev(mF01Details);

                        // Waits 500 ms on the main thread so the success message stays visible
                        // before the dialog is dismissed and the screen closes.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(LyFeederF01SettingActivity.this);
                                // 解绑成功之后，从本地列表中移除该设备
                                for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                                    if (AppContext1.myshipBeanList.get(i).mUID.equals(mDeviceInfo.getUID())) {
                                        AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                                        AppContext1.myshipBeanList.remove(i);
                                        i--;
                                    }
                                }
                                //更新主页的列表
                                EventBus.getDefault().post(new EBFragment(512));
                                // RESULT_UNBIND (603) is the code the caller, and this class's own
                                // onActivityResult, treat as "device unbound".
                                setResult(RESULT_UNBIND);
                                finish();
                            }
                        }, 500);
                    }
                });
    }


    /**
     * Shared exit for the back button and the hardware back key: RESULT_CANCELED with an empty
     * intent, so the caller sees that no action was taken.
     */
    private void finishAct() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键
            finishAct();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: the manage screen returns 602 after a cancelled authorization, or 603 after an
        // unbind, under request 300; either one goes back to the main screen.
        if (requestCode == REQUEST_UNBIND && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == 602) {
            //设备管理取消授权
            AppLog.Loge("取消授权");
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();

        } else if (requestCode == REQUEST_DEV_MANAGE && resultCode == RESULT_UNBIND) {
            //设备管理界面解绑
            Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
            mContext.startActivity(intent);
            ExitAppUtils.getInstance().delAllSaveMainActivity();
        }
    }
}
