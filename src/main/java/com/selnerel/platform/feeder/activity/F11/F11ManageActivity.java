/*
 * Shows a management screen for one feeder device, found by the device code passed in the
 * launching intent, and offers rows to rename it, bind a pet, view firmware info, unbind it,
 * cancel a share or reset its password. onCreate resolves the device and its cached details from
 * global lists, then builds the views; each onResume refreshes the name and asks the server for
 * version data, which comes back through mHandler to update the red update dot. Row visibility
 * depends on whether the user owns the device (getIsOwner() == 1) or has it shared. Unbind and
 * cancel-share report back to the caller through distinct result codes plus EventBus posts. A
 * password reset stores the new password on the device object and reconnects the camera on a
 * background thread.
 */
package com.selnerel.platform.feeder.activity.F11;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.F01.F01DevInfoActivity;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.ResetPwdBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：F01设备管理
 */
public class F11ManageActivity extends BaseFatherActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private String mDevCode, mDevUID;
    /**
     * Result codes returned to the caller after a cancelled share or an unbind, so the caller can
     * tell those outcomes apart from RESULT_CANCELED on back.
     */
    public static final int RESULT_CANCLE_PREMISS = 0x25a;
    public static final int RESULT_UNBIND = 0x25b;

    /**
     * Request code for the rename screen; onActivityResult matches it to pick up the new name.
     */
    private static final int REQUEST_EDIT_DEV_NAME = 0x12d;

    private TextView tvNameTag, tvName, tv_bind_pet, tv_update, tv_unBind, tv_cancelPremission, tv_reSetDevPwd;
    private LinearLayout ll_devName, ll_bind_pet, ll_update, ll_unBind, ll_cancelPremission, ll_reSetDevPwd;
    private TextView tv_red_circle;
    private View line_own;
    /**
     * Camera session for this device, looked up by UID in the global camera list; it may be null,
     * and LiveDevReconnect then builds one through getCamera.
     */
    private MyCamera mCamera;
    private DeviceInfo mDevice;
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * Cached device details for this code; unbind and cancel-share remove it from DataCenterF01,
     * and the unbind row does nothing while it is null.
     */
    private F01DetailsBean mF01Details;
    /**
     * Written only by isBindPet's callback; gotoBindPet reads the server answer directly instead.
     */
    private boolean hasPet = false;

    /**
     * Bound to the main looper so that network callbacks, which hand their results over through
     * AppUtils.sendMessage, touch views on the UI thread. what 1 shows the toast after a password
     * reset; what 2 carries the version DTO from checkF01Version.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
                    break;
                case 2:
                    mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                    dealWithVersion();
                    break;
            }
        }

    };

    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(mHandler);
        return handlers;
    }

    /**
     * Does nothing for a null or empty code, so no screen opens and the caller gets no result for
     * that request.
     */
    public static void naviToActResult(Activity activity, int requestCode, String mDevCode) {
        if (TextUtils.isEmpty(mDevCode)) {
            return;
        }
        Intent intent = new Intent(activity, F11ManageActivity.class);
        intent.putExtra("mDevCode", mDevCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f11_manage);
        LgqLogPlus.e("设备管理。。。。。F11");
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("devMamageLabel"));
        // The device code is the only key; the device, its details and later its camera are all
        // found from it.
        mDevCode = getIntent().getStringExtra("mDevCode");
        mF01Details = DataCenterF01.getInforByCode(mDevCode);
        AppLog.Loge("lgqF01设置管理界面,mDevCode为：" + mDevCode);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // With no matching device in the global list the screen closes before any view is set up.
        // The other methods still check mDevice for null before they use it.
        if (mDevice == null) {
            finish();
            return;
        }
        mDevUID = mDevice.getUID();
        // The camera is looked up by the device's UID, not by its code.
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevice.getUID(), AppContext1.CameraList);

        initViews();
        initLang();
        initListen();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ll_devName = getView(R.id.ll_devName);
        tvNameTag = getView(R.id.tvNameTag);
        tvName = getView(R.id.tvName);
        ll_bind_pet = getView(R.id.ll_bind_pet);
        tv_bind_pet = getView(R.id.tv_bind_pet);
        ll_update = getView(R.id.ll_update);
        tv_update = getView(R.id.tv_update);
        tv_red_circle = getView(R.id.tv_red_circle);
        ll_reSetDevPwd = getView(R.id.ll_reSetDevPwd);
        tv_reSetDevPwd = getView(R.id.tv_reSetDevPwd);
        // This row gets a dedicated listener here rather than going through onClick in initListen.
        ll_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);
        // The red dot and the cancel-share row start hidden; dealWithVersion and
        // dealWithPermission decide later whether they show.
        tv_red_circle.setVisibility(View.GONE);
        ll_unBind = getView(R.id.ll_unBind);
        tv_unBind = getView(R.id.tv_unBind);
        ll_cancelPremission = getView(R.id.ll_cancelPremission);
        tv_cancelPremission = getView(R.id.tv_cancelPremission);
        ll_cancelPremission.setVisibility(View.GONE);
        line_own = getView(R.id.line_own);
    }

    private void initLang() {
        tvNameTag.setText(LangComm.getString("dev_name"));
        tv_bind_pet.setText(LangComm.getString("bind_pet"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
        tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
    }

    private void initListen() {
        ll_devName.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    private void initData() {
        // Visibility by ownership is set once here; onResume handles the parts that need a
        // refresh.
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        // Runs again on every return to this screen, so a name changed elsewhere and a firmware
        // update done in the info screen show up without a restart.
        super.onResume();
        if (mDevice != null) {
            tvName.setText(mDevice.getNickName());
            checkF01Version();
            int devTypeID = mDevice.getDevMode();// 设备类型
            // Hidden first so that the row is visible only when the device type needs it and the
            // user is the owner.
            ll_reSetDevPwd.setVisibility(View.GONE);
            if (AppUtils.needDealWithResPwd(devTypeID)) {
                dealWithResPwd();
            }
        }
    }

    /**
     * 设置重置密码权限
     */
    private void dealWithResPwd() {
        if (mDevice == null) {
            return;
        }
        int isOwner = mDevice.getIsOwner();
        // Only the owner (isOwner == 1) may reset the device password; shared users never see the
        // row.
        if (isOwner == 1) {
            ll_reSetDevPwd.setVisibility(View.VISIBLE);
        } else {
            ll_reSetDevPwd.setVisibility(View.GONE);
        }
    }

    /**
     * 检查F01版本
     */
    private void checkF01Version() {
        // The progress dialog is dismissed in both callbacks, so a failed check does not leave it
        // on screen.
        mNoralProgressDialog.showProgress("");
        F01Biz.checkVersionF01(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mNoralProgressDialog.dismiss(F11ManageActivity.this);
                // The DTO goes through message 2 so that dealWithVersion runs on the main thread.
                AppUtils.sendMessage(2, data, mHandler);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mNoralProgressDialog.dismiss(F11ManageActivity.this);
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });
    }

    /**
     * 处理版本信息
     */
    private void dealWithVersion() {
        if (mCollorVersionDTO == null) {
            return;
        }
        // Shared users get no dot at all; dealWithPermission has already hidden it for them.
        if (mDevice == null || mDevice.getIsOwner() != 1) {
            return;// 分享县不用显示小红点
        }
        // Any status other than 1 shows the dot; for example status 0 makes it visible and status
        // 1 hides it.
        if (mCollorVersionDTO.getUpdateStatus() != 1) {
            tv_red_circle.setVisibility(View.VISIBLE);
        } else {
            tv_red_circle.setVisibility(View.GONE);
        }
    }

    /**
     * 处理权限
     */
    private void dealWithPermission() {
        if (mDevice == null) {
            return;
        }
        int isOwner = mDevice.getIsOwner();
        AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
        // Owner: pet, firmware and the owner divider show. The unbind row is left as the layout
        // defines it. The cancel-share row is hidden in both branches.
        if (isOwner == 1) {
            ll_bind_pet.setVisibility(View.VISIBLE);
            ll_update.setVisibility(View.VISIBLE);
            ll_cancelPremission.setVisibility(View.GONE);
            line_own.setVisibility(View.VISIBLE);
        } else {
            // Shared: firmware info stays reachable, but pet binding, the update dot, unbind and
            // the owner divider are hidden.
            ll_bind_pet.setVisibility(View.GONE);
            ll_update.setVisibility(View.VISIBLE);
            tv_red_circle.setVisibility(View.GONE);
            ll_unBind.setVisibility(View.GONE);
            ll_cancelPremission.setVisibility(View.GONE);
            line_own.setVisibility(View.GONE);
        }
    }

    /**
     * 查询设备是否绑定宠物，并设置绑定宠物项的显示
     */
    private void isBindPet() {
        // Looks the device up again by code into a local of the same name, so the callback works
        // on the list entry current at call time rather than on the field.
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        String mToken = AppUtils.getUserToken(mContext);
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), mToken, new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                Boolean hasPetTemp = (Boolean) data;
                // Stores the answer in ACache under the device code as the text "true" or "false".
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), hasPetTemp + "");
                if (hasPetTemp) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }
                if (mDevice != null) {
                    // The owner always sees the pet row; a shared user sees it only when the owner
                    // has already bound a pet.
                    if (mDevice.getIsOwner() == 1) {
                        ll_bind_pet.setVisibility(View.VISIBLE);
                    } else {
                        if (hasPet) {
                            ll_bind_pet.setVisibility(View.VISIBLE);
                            AppLog.Loge("不是主人，主人已绑定宠物，绑定宠物显示");
                        } else {
                            ll_bind_pet.setVisibility(View.GONE);
                            AppLog.Loge("不是主人，主人未绑定宠物，绑定宠物隐藏");
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });

    }

    /**
     * 处理点击绑定宠物的状态
     */
    private void gotoBindPet() {
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        String mToken = AppUtils.getUserToken(mContext);
        // Blocks the screen while the server reports whether the device has a pet, since the
        // target screen depends on the answer.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), mToken, new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(F11ManageActivity.this);
                Boolean hasPet = (Boolean) data;
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), hasPet + "");
                // A bound pet opens the view screen with the whole device serialized. Otherwise
                // only an owner with a non-empty device code is sent to the bind screen, with from
                // = 3. A shared user with no pet gets nothing.
                if (hasPet) {
                    Intent intent = new Intent(F11ManageActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDevice);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (mDevice != null) {
                        if (mDevice.getIsOwner() == 1) {
                            if (!AppUtils.IsNullString(mDevice.getDeviceCode())) {
                                Intent intent = new Intent(F11ManageActivity.this, PetBindDevActivity.class);
                                intent.putExtra("deviceCode", mDevice.getDeviceCode());
                                intent.putExtra("from", 3);
                                startActivity(intent);
                            }
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }


                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(F11ManageActivity.this);
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });

    }

    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * 提示取消授权
     */
    private void onCancelPremission() {
        // The confirm button runs the cancel request; the cancel button is given null.
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind"), LangComm.getString("cancel"),
                LangComm.getString("confirm"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userCancelPremissDevWorker();
                    }
                });
    }

    /**
     * 用户点击取消授权设备
     */
    private void userCancelPremissDevWorker() {
        String token = AppUtils.getUserToken(mContext);
        // Sends the device code together with the logged-in user name from
        // ResultDataLogin.strUser.
        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, token, new MyNetBack() {

            @Override
            public void onSuccess(Object data) {
                // On success the cached details are dropped, event 512 is posted, and the screen
                // closes with RESULT_CANCLE_PREMISS; on failure the screen stays open and only a
                // toast is shown.
                if (mF01Details != null) {
                    DataCenterF01.removeF01Dev(mF01Details);
                }
                EventBus.getDefault().post(new EBFragment(512));
                setResult(RESULT_CANCLE_PREMISS);
                finish();
            }

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });

    }

    private void onUnBindDev() {
        net_unbind();
    }

    /**
     * 点击解绑
     */
    private void net_unbind() {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        F01Biz.unBindF01Dev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object thiz) {
                // Event 2391 is posted right away and event 512 only inside the delayed task, just
                // before the screen closes.
                EventBus.getDefault().post(new EBFragment(2391, ""));
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                if (mF01Details != null) {
                    DataCenterF01.removeF01Dev(mF01Details);
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // The 500 ms delay keeps the success indicator on screen before it is dismissed,
                // the result is set and the activity finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(F11ManageActivity.this);
                        EventBus.getDefault().post(new EBFragment(512));// 处理解绑刷新设备列表
                        setResult(RESULT_UNBIND);
                        finish();

                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(F11ManageActivity.this);
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_devName:
                AppDataPointUtils.saveOnePoint(1, "deviceName");
                AppLog.Loge("修改设备名称");
                // The new name comes back through onActivityResult under REQUEST_EDIT_DEV_NAME.
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevCode);
                break;
            case R.id.ll_bind_pet:
                AppDataPointUtils.saveOnePoint(1, "bindPet");
                gotoBindPet();
                break;
            case R.id.ll_update:
                AppDataPointUtils.saveOnePoint(1, "firmware");
                AppLog.Loge("固件信息");
                if (mDevice != null)
                    F01DevInfoActivity.naviToAct(this, mDevCode, mDevice);
                break;
            case R.id.ll_unBind:
                AppDataPointUtils.saveOnePoint(1, "delete");
                //删除设备
                if (mF01Details == null) {
                    return;
                }
                // The unbind request runs only after the user confirms in the dialog.
                AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUnBindDev();
                    }
                });
                break;
            case R.id.ll_cancelPremission:
                AppDataPointUtils.saveOnePoint(1, "cancelAuthorize");
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
            default:
                break;
        }
    }

    /**
     * 重置为随机密码
     */
    View.OnClickListener reSetDevPwdClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("点击重置设备密码");
            AppDialog.showTwoButton(F11ManageActivity.this, LangComm.getString("warn"), LangComm.getString("dev_reSetPwdNotice"),
                    LangComm.getString("cancel"), LangComm.getString("ReSet"), null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reSetPassword();
                        }
                    });
        }
    };
    private String strRandomPwd = CommonStringUtils.genRandomNum(10);

    /**
     * 重置密码
     */
    private void reSetPassword() {
        // Requires the device object, because the new password is written onto it and the
        // reconnect reads it back.
        if (mDevice == null) {
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        F01Biz.resetF01PwdDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F11ManageActivity.this);
                ResetPwdBean resetPwdBean = (ResetPwdBean) obj;
                if (resetPwdBean != null) {
                    String password = resetPwdBean.getPassword();
                    // An empty or missing password is treated as no change: nothing is
                    // disconnected, stored or shown.
                    if (!AppUtils.IsNullString(password)) {
                        // The old session is dropped first because it was opened with the previous
                        // password.
                        if (mCamera != null) {
                            mCamera.disconnect();
                        }
                        AppLog.Loge("修改固件密码成功");
                        AppToast.show(F11ManageActivity.this, LangComm.getString("ReSetSuccess"));
                        AppUtils.sendMessage(1, null, mHandler);
                        // The new password is written onto the shared device object so that
                        // LiveDevReconnect starts the session with it.
                        mDevice.View_Password = password;
                        // The camera is looked up again by UID; if none is found, LiveDevReconnect
                        // builds a new one.
                        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID, AppContext1.CameraList);
                        LiveDevReconnect();
                    }
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(F11ManageActivity.this);
                HttpToast.ToastDefault(F11ManageActivity.this, code, msg);
                return false;
            }
        });
    }

    /**
     * 重连设备
     */
    private void LiveDevReconnect() {
        // The try covers getCamera and the creation and start of the thread; exceptions raised
        // inside run() on the new thread are not caught here.
        try {
            if (mCamera == null) {
                // getCamera always assigns a new camera, so the recursive call passes this check
                // and goes on to start the thread.
                getCamera();
                LiveDevReconnect();
                return;
            }
            // The disconnect, connect, start and control requests run off the main thread.
            Thread reConnectThread = new Thread() {
                @Override
                public void run() {
                    mCamera.disconnect();
                    mCamera.connect(mDevUID);
                    // Credentials come from mDevice when both the account and the password are
                    // non-empty. Otherwise the device is looked up again in the global list. If
                    // neither has both, start and the two channel requests are skipped.
                    if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account())
                            && !StringUtils.isEmpty(mDevice.getView_Password())) {
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        mCamera.sendIOCtrl(0, 882,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));
                        mCamera.sendIOCtrl(0, 802,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice.ChannelIndex));
                    } else {
                        // 防空指针异常
                        DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                        if (device != null && !StringUtils.isEmpty(device.getView_Account())
                                && !StringUtils.isEmpty(device.getView_Password())) {
                            mCamera.start(0, device.View_Account, device.View_Password);
                            mCamera.sendIOCtrl(0, 882,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(device.ChannelIndex));
                            mCamera.sendIOCtrl(0, 802,
                                    AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(device.ChannelIndex));
                        }
                    }
                    // These two requests are sent in every case, including when no credentials
                    // were found above.
                    mCamera.sendIOCtrl(0, 808,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                    mCamera.sendIOCtrl(0, 810,
                            AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }
            };
            reConnectThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCamera() {
        AppLog.Loge("-----mCamera---为空");
        // Builds a session with account "admin" and the device's current password, sets its mode,
        // connects and starts channel 0.
        mCamera = new MyCamera(mDevice.getDeviceName(), mDevice.getUID(), "admin", mDevice.getView_Password());
        mCamera.setDevMode(mDevice.getDevMode());
        mCamera.connect_more_times(mDevUID);
        mCamera.start(0, "admin", mDevice.getView_Password());

        mCamera.LastAudioMode = 1;
        // The audio-format request is sent only when the device's channel already reports
        // connected.
        if (mCamera != null && mCamera.isChannelConnected(mDevice.ChannelIndex)) {
            mCamera.sendIOCtrl(0, 810,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename updates the label; with RESULT_OK the returned intent must
        // carry "devName".
        if (requestCode == REQUEST_EDIT_DEV_NAME && resultCode == RESULT_OK) {
            String devName = data.getStringExtra("devName");
            tvName.setText(devName);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    private void finishAct() {
        // Both the back button and the hardware back key finish through here, so the caller always
        // receives RESULT_CANCELED with an empty intent and the slide-out animation runs.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and not passed to the superclass, so the screen always
        // closes through finishAct.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
