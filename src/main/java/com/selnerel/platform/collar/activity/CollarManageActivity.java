/*
 * Shows the management screen for one collar device and routes each row tap to a network action or
 * another screen. onCreate reads the device code and DeviceInfo from the launching intent, looks
 * the device up in AppContext1.DeviceList and closes at once if it is not there. Otherwise it
 * binds views, sets localized labels, wires listeners and shows or hides rows by whether the
 * device is owned (getIsOwner() == 1) or shared. Every onResume refreshes the name and asks
 * CollarBiz for version data, which reaches the main-thread mHandler and toggles the update red
 * dot. Unbinding or cancelling authorization removes the collar from DataCenter, clears fence
 * data, posts EBFragment(512) on EventBus and finishes with RESULT_UNBIND or RESULT_CANCLE_PREMISS
 * for the caller.
 */
package com.selnerel.platform.collar.activity;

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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollorVersionDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.ShowDeviceBatteryNumActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener itself, so the rows wired in initListen all land in onClick,
 * while the back button and the battery row use their own listener fields.
 */
public class CollarManageActivity extends BaseFatherActivity implements View.OnClickListener {
    /**
     * Device entry found in AppContext1.DeviceList by mDevCode. It drives the ownership-based
     * layout, the name label and the offline check, and onCreate finishes when it is null.
     */
    private DeviceInfo mDevice;
    /**
     * Request code passed to D2EditNameActivity and matched again in onActivityResult to pick up
     * the new name.
     */
    private final static int REQUEST_EDIT_DEV_NAME = 301;

    private LinearLayout ll_bind_pet;//绑定关系
    private LinearLayout ll_devName;//设备名称
    private LinearLayout ll_shutdown;//设备关机
    private LinearLayout ll_update;//固件信息
    private LinearLayout ll_unBind;//解除绑定
    private LinearLayout ll_cancelPremission;//取消授权
    private LinearLayout ll_percentCharge;

    private TextView tv_bind_pet;
    private TextView tvNameTag;
    private TextView tvName;//设备名称
    private TextView tv_shutdown;
    private TextView tv_update;//固件信息
    private TextView tv_unBind;//解除绑定
    private TextView tv_cancelPremission;//取消授权
    private TextView tv_percentCharge;//电量百分比
    private TextView tv_percentChargeStatus;//显示/隐藏

    private TextView tv_red_circle;

    private String mDevCode;
    private boolean hasPet = false;//默认没有绑定宠物
    /**
     * Copy passed in the launching intent, separate from mDevice. gotoBindPet and the firmware
     * screen read ownership and the code from this one, and it is null if the caller passed no
     * such extra.
     */
    private DeviceInfo mDeviceInfo;

    private View line_own;

    /**
     * Latest version reply, set only by the handler's case 2 just before dealWithVersion reads it.
     */
    private CollorVersionDTO mCollorVersionDTO;
    /**
     * 取消授权成功
     */
    public final static int RESULT_CANCLE_PREMISS = 602;
    /**
     * Result sent after a successful unbind in net_unbind, alongside RESULT_CANCLE_PREMISS from
     * userCancelPremissDevWorker; both are set just before finish.
     */
    public final static int RESULT_UNBIND = 603;

    /**
     * Main-looper handler that moves network replies onto the UI thread. What 1 shows the
     * shutdown-success toast; what 2 stores msg.obj as the version DTO and applies it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://关机
                    ToastView.bottomShow(mContext, LangComm.getString("dev_shutdown_success"));
                    break;
                case 2://版本
                    mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                    dealWithVersion();
                    break;
            }
        }
    };

    private TextView tv_title;

    /**
     * Launches this screen for a result, with the code and DeviceInfo as extras. An empty or null
     * code returns without starting anything. The requestCode comes back to the caller's
     * onActivityResult with RESULT_UNBIND, RESULT_CANCLE_PREMISS or RESULT_CANCELED.
     */
    public static void naviToActResult(Activity mContext, int requestCode, String mDevCode, DeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(mDevCode))
            return;

        Intent mIntent = new Intent(mContext, CollarManageActivity.class);
        mIntent.putExtra("mDevCode", mDevCode);
        mIntent.putExtra("mDeviceInfo", deviceInfo);
        mContext.startActivityForResult(mIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collar_manage);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("devMamageLabel"));

        // 设备code
        mDevCode = getIntent().getStringExtra("mDevCode");
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        AppLog.Loge("C6设置管理界面,mDevCode为：" + mDevCode);
        // Looks the device up again by code in the shared device list. When this lookup finds
        // nothing, the screen closes before any views are built, even if the intent carried a
        // DeviceInfo.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        if (mDevice == null) {
            finish();
            return;
        }

        // Order matters: initViews fills the fields that initLang, initListen and
        // dealWithPermission then use.
        initViews();
        initLang();
        initListen();
        initData();
    }

    private void initViews() {
        ll_devName = getView(R.id.ll_devName);
        tvNameTag = getView(R.id.tvNameTag);
        tvName = getView(R.id.tvName);

        ll_bind_pet = getView(R.id.ll_bind_pet);
        tv_bind_pet = getView(R.id.tv_bind_pet);

        ll_shutdown = (LinearLayout) findViewById(R.id.ll_shutdown);
        tv_shutdown = (TextView) findViewById(R.id.tv_shutdown);

        ll_update = getView(R.id.ll_update);
        tv_update = getView(R.id.tv_update);

        tv_red_circle = getView(R.id.tv_red_circle);
        // Red dot starts hidden; only dealWithVersion shows it, and only for an owned device.
        tv_red_circle.setVisibility(View.GONE);

        ll_unBind = getView(R.id.ll_unBind);
        tv_unBind = getView(R.id.tv_unBind);

        ll_cancelPremission = getView(R.id.ll_cancelPremission);
        tv_cancelPremission = getView(R.id.tv_cancelPremission);
        // Hidden by default and shown again only by dealWithPermission for a shared device.
        ll_cancelPremission.setVisibility(View.GONE);

        ll_percentCharge = getView(R.id.ll_percentCharge);
        tv_percentCharge = getView(R.id.tv_percentCharge);
        tv_percentChargeStatus = getView(R.id.tv_percentChargeStatus);
        // The battery row uses its own listener instead of onClick, and dealWithPermission never
        // hides it.
        ll_percentCharge.setOnClickListener(percentChargeClickListener);

        line_own = getView(R.id.line_own);
    }

    private void initLang() {
        tvNameTag.setText(LangComm.getString("dev_name"));
        tv_bind_pet.setText(LangComm.getString("bind_pet"));
        tv_shutdown.setText(LangComm.getString("dev_shutdown"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
        tv_percentCharge.setText(LangComm.getString("PercentCharge"));
    }

    private void initListen() {
        ll_devName.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_shutdown.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    private void initData() {
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice != null) {
            tvName.setText(mDevice.getNickName());
            checkCollarVersion();
        }

        // 显示隐藏电池电量百分比
        if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
            tv_percentChargeStatus.setText(LangComm.getString("Show"));
        } else {
            tv_percentChargeStatus.setText(LangComm.getString("Hide"));
        }
    }

    /**
     * 检查设备版本和状态
     */
    private void checkCollarVersion() {
        // A progress dialog covers the request, and both callbacks dismiss it before doing
        // anything else.
        mNoralProgressDialog.showProgress("");
        CollarBiz.checkVersionCollor(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mNoralProgressDialog.dismiss(CollarManageActivity.this);
                HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                return false;
            }

            @Override
            public void onSuccess(Object netData) {
                mNoralProgressDialog.dismiss(CollarManageActivity.this);
                // Success is relayed to mHandler with code 2, whose branch casts the object to
                // CollorVersionDTO, so the DTO is applied on the main thread.
                AppUtils.sendMessage(2, netData, mHandler);
            }
        });
    }

    /**
     * 处理检查设备版本返回的数据
     */
    private void dealWithVersion() {
        // A blank current version leaves the cached CollarInforDTO firmware value unchanged. A
        // non-blank one is copied into the DataCenter entry for this code, if there is one.
        if (mCollorVersionDTO != null) {
            if (!AppUtils.IsNullString(mCollorVersionDTO.getCurVersion())) {
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null) {
                    mCollarInforDTO.setFwVer(mCollorVersionDTO.getCurVersion());
                }
            }
            // 是否所有者
            if (mDevice != null) {
                // Only owners get the dot: an updateStatus other than 1 shows it and 1 hides it.
                // For a shared device it stays as dealWithPermission left it, hidden.
                if (mDevice.getIsOwner() == 1) {//1个人，0授权的
                    if (mCollorVersionDTO.getUpdateStatus() != 1) {//是否需要升级  1是否 2是是
                        tv_red_circle.setVisibility(View.VISIBLE);
                    } else {
                        tv_red_circle.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 处理设备所属情况
     */
    private void dealWithPermission() {
        // An owner (1) sees pet binding, firmware, unbind, shutdown and the line_own divider. Any
        // other value hides those except firmware, hides the red dot and shows
        // cancel-authorization instead. For example, isOwner 0 shows firmware and
        // cancel-authorization and hides pet binding, unbind and shutdown.
        if (mDevice != null) {
            int isOwner = mDevice.getIsOwner();// 是否本人  1是本人，0是授权的
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {//1个人，0授权的
                // 设置绑定宠物
                ll_bind_pet.setVisibility(View.VISIBLE);
                //设置版本升级
                ll_update.setVisibility(View.VISIBLE);
                //设置解绑
                ll_unBind.setVisibility(View.VISIBLE);
                //设置取消授权
                ll_cancelPremission.setVisibility(View.GONE);
                //设置关机按钮
                ll_shutdown.setVisibility(View.VISIBLE);

                line_own.setVisibility(View.VISIBLE);
            } else {
                // 设置绑定宠物
                ll_bind_pet.setVisibility(View.GONE);
                //设置版本升级
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE);
                //设置解绑
                ll_unBind.setVisibility(View.GONE);
                //设置取消授权
                ll_cancelPremission.setVisibility(View.VISIBLE);
                //设置关机按钮
                ll_shutdown.setVisibility(View.GONE);

                line_own.setVisibility(View.GONE);
            }
        }
    }

    private void isBindPet() {
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }

        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                return false;
            }

            @Override
            public void onSuccess(Object netData) {
                Boolean bean = (Boolean) netData;
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), bean + "");
                if (bean) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }
                if (mDeviceInfo != null) {
                    if (mDeviceInfo.getIsOwner() == 1) {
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
        });
    }

    /**
     * 绑定宠物
     */
    private void gotoBindPet() {
        // Asks the server about a bound pet each time the row is tapped rather than reading a
        // stored flag. The answer is also cached in ACache under the device code as "true" or
        // "false".
        final DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (deviceInfo == null) {
            return;
        }

        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(deviceInfo.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(CollarManageActivity.this);
                HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                return false;
            }

            @Override
            public void onSuccess(Object netData) {
                mProgressDialog.dismiss(CollarManageActivity.this);
                Boolean bean = (Boolean) netData;
                ACache.get(AppContext1.getContext()).put(deviceInfo.getDeviceCode(), bean + "");
                // Already bound: any user is sent to the pet binding view, and mDeviceInfo is
                // passed along.
                if (bean) {
                    Intent mIntent = new Intent(CollarManageActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDeviceInfo);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                } else {
                    if (mDeviceInfo != null) {
                        // Not bound: only an owner with a non-blank code is sent to
                        // PetBindDevActivity with from = 3. A shared user's tap ends with a log
                        // line, and a null mDeviceInfo does nothing at all.
                        if (mDeviceInfo.getIsOwner() == 1) {//1个人，0授权的
                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                Intent mIntent = new Intent(CollarManageActivity.this, PetBindDevActivity.class);
                                mIntent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                mIntent.putExtra("from", 3);
                                startActivity(mIntent);
                            }
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }
                }
            }
        });
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * Opens the battery percentage screen with no extras.
     */
    View.OnClickListener percentChargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击 电量百分比");
            Intent i = new Intent(mContext, ShowDeviceBatteryNumActivity.class);
            startActivity(i);
        }
    };

    private ImageButton btn_back;

    /**
     * Title-bar back records a goBack data point and leaves through finishAct, the same path as
     * the hardware back key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    /**
     * 关机
     */
    private void shutdownDevice() {
        // Asks for confirmation first. Cancel only records a data point, and only confirm reaches
        // shutDown.
        AppDialog.showTwoButton(this, LangComm.getString("warn"),
                LangComm.getString("dev_shutdownNotice"),
                LangComm.getString("cancel"),
                LangComm.getString("confirm"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "cancelShutdown");
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppDataPointUtils.saveOnePoint(1, "confirmShutdown");
                        shutDown();
                    }
                });
    }

    private void shutDown() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The request goes out with the device code and token. Success sends message 1 to mHandler
        // for the toast, and failure shows the error through HttpToast.
        CollarBiz.shutDownCollor(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(CollarManageActivity.this);
                HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                return false;
            }

            @Override
            public void onSuccess(Object netData) {
                mProgressDialog.dismiss(CollarManageActivity.this);
                AppUtils.sendMessage(1, netData, mHandler);
            }
        });
    }

    /**
     * 取消授权
     */
    private void onCancelPremission() {
        // Cancel gets a null listener; confirm calls userCancelPremissDevWorker.
        AppDialog.showTwoButton(this, LangComm.getString("warn"),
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

    private void userCancelPremissDevWorker() {

        // Sends the current user from ResultDataLogin.strUser with the device code. No progress
        // dialog is shown while it runs.
        DevBiz.ownerCancelPremissionDev(mDevCode,
                ResultDataLogin.strUser,
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String desc) {
                        HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object netData) {
                        // Local state is cleared before the result is set. The collar leaves
                        // DataCenter, fence data is emptied and EBFragment(512) is posted, then
                        // finish returns RESULT_CANCLE_PREMISS.
                        DataCenter.removeCollar(mDevCode);
                        DataHelper.getFenceData().clear();
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_CANCLE_PREMISS);
                        finish();
                    }
                });
    }

    /**
     * 解除绑定
     */
    private void onUnBindDev() {
        // With no DataCenter entry for this code, nothing happens, not even a dialog. Otherwise
        // the open features decide which warning appears before net_unbind.
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (null != mCollarInforDTO) {
            Boolean isShowMark = mCollarInforDTO.getOnOffTrack();
            Boolean isShowCelander = mCollarInforDTO.isRecording();
            // Fence counts as on only when the status string equals "on"; a blank status stays
            // false.
            Boolean onoffFence = false;
            if (!AppUtils.IsNullString(mCollarInforDTO.getFenceStatus())) {
                onoffFence = mCollarInforDTO.getFenceStatus().equals("on");
            }
            // Builds a list of open feature titles joined by 、, adding the separator only when the
            // buffer already holds text. For example, marking off, recording on and fence on gives
            // the recording title, 、, then the fence title, which fills the placeholder in
            // collorUnbindNeedColseTips.
            if (isShowMark || isShowCelander || onoffFence) {
                StringBuffer openFuckNames = new StringBuffer();
                if (isShowMark)
                    openFuckNames.append(LangComm.getString("NoticeMarkTitle"));
                if (isShowCelander) {
                    if (!AppUtils.IsNullString(openFuckNames.toString()))
                        openFuckNames.append("、");
                    openFuckNames.append(LangComm.getString("NoticeTrackRecodeTitle"));
                }
                if (onoffFence) {
                    if (!AppUtils.IsNullString(openFuckNames.toString()))
                        openFuckNames.append("、");
                    openFuckNames.append(LangComm.getString("fenceWarning"));
                }
                String tips = String.format(LangComm.getString("collorUnbindNeedColseTips"), openFuckNames.toString());
                AppDialog.showTwoButton(this, LangComm.getString("warn"), tips, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        net_unbind();
                    }
                });
            } else {
                // Nothing open: a plain is_unbind confirmation is shown, and its confirm button
                // also calls net_unbind.
                AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        net_unbind();
                    }
                });
            }
        }
    }

    private void net_unbind() {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        DevBiz.SendReqUnBindDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String desc) {
                mProgressDialog.dismiss(CollarManageActivity.this);
                HttpToast.ToastDefault(CollarManageActivity.this, code, desc);
                return false;
            }

            @Override
            public void onSuccess(Object netData) {
                // On success the dialog switches to a success indicator while DataCenter and fence
                // data are cleared at once.
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                DataCenter.removeCollar(mDevCode);
                DataHelper.getFenceData().clear();

                Handler mHandler = new Handler(Looper.getMainLooper());
                // The 500 ms delay keeps the success indicator on screen. After it, the dialog is
                // dismissed, the refresh event is posted and the screen finishes with
                // RESULT_UNBIND.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarManageActivity.this);
                        // 刷新Fragment
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_UNBIND);
                        finish();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bind_pet://绑定宠物
                AppDataPointUtils.saveOnePoint(1, "bindPet");
                gotoBindPet();
                break;
            case R.id.ll_shutdown://设备关机
                AppLog.Loge("设备关机");
                AppDataPointUtils.saveOnePoint(1, "shutdown");
                // When isCollarOffline reports true, the handler returns here and no shutdown
                // dialog appears.
                if (EveryWhereCamera.isCollarOffline(this, mDevice)) {
                    return;
                }
                shutdownDevice();
                break;
            case R.id.ll_devName: // 设备名称
                AppDataPointUtils.saveOnePoint(1, "deviceName");
                AppLog.Loge("修改设备名称");
                // Opened for a result so the new name can be shown as soon as the edit screen
                // closes.
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevCode);
                break;
            case R.id.ll_update://固件信息
                AppDataPointUtils.saveOnePoint(1, "firmware");
                AppLog.Loge("固件信息");
                // The firmware screen gets the intent's DeviceInfo, not mDevice.
                CollarDevInfoActivity.naviToAct(CollarManageActivity.this, mDevCode, mDeviceInfo);
                break;
            case R.id.ll_unBind://解除绑定
                AppDataPointUtils.saveOnePoint(1, "delete");
                AppLog.Loge("解除绑定");
                onUnBindDev();
                break;
            case R.id.ll_cancelPremission://取消授权
                AppDataPointUtils.saveOnePoint(1, "cancelAuthorize");
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
        super.onActivityResult(requestCode, resultCode, mData);

        // Only a RESULT_OK from the edit-name screen updates the label, using its devName extra.
        if (requestCode == REQUEST_EDIT_DEV_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                String devName = mData.getStringExtra("devName");
                tvName.setText(devName);
            }
        }
    }

    /**
     * Sets RESULT_CANCELED with an empty Intent, so the caller gets neither unbind code, and
     * replaces the default exit transition with the push_in_no and push_right_out animations.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it takes the same finishAct path as the title-bar
        // button; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
