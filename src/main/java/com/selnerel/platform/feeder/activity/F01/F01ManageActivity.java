/*
 * Shows a settings screen for one feeder device, found by the device code passed in the launch
 * intent, with rows for renaming, pet binding, firmware info, unbinding, giving up shared access
 * and resetting the device password. onCreate looks the device up in the shared AppContext1 device
 * and camera lists and closes at once if it is missing. Which rows are visible depends on whether
 * the current user owns the device (getIsOwner() == 1) and on its device mode. Server calls go
 * through F01Biz, PetBiz and DevBiz with MyNetBack callbacks; the version check and the password
 * reset report back through mHandler. Unbinding and giving up access post EventBus events and
 * return a result code to the caller.
 */
package com.selnerel.platform.feeder.activity.F01;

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
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.bean.ResetPwdBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.util.DataCenterF01;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.MyByteUtil;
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
 * F01设置管理
 */
public class F01ManageActivity extends BaseFatherActivity implements View.OnClickListener {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tvName;
    private TextView tvNameTag;

    private LinearLayout ll_devName;
    private LinearLayout ll_bind_pet;
    private LinearLayout ll_update;
    private LinearLayout ll_unBind;
    private LinearLayout ll_cancelPremission;
    private LinearLayout ll_reSetDevPwd;

    private TextView tv_bind_pet;
    private TextView tv_update;
    private TextView tv_red_circle;
    private TextView tv_unBind;
    private TextView tv_cancelPremission;
    private TextView tv_reSetDevPwd;
    private View line_own;

    /**
     * Detail record from DataCenterF01 for mDevCode; it can be null, so both removal paths check
     * it before calling removeF01Dev.
     */
    private F01DetailsBean mF01Details;
    /**
     * Read from the "mDevCode" intent extra; it is the key for the device lookup and for every
     * server call on this screen.
     */
    private String mDevCode;
    /**
     * Entry from AppContext1.DeviceList; onCreate finishes when it is null, and LiveDevReconnect
     * may replace it from its worker thread.
     */
    private DeviceInfo mDevice;
    /**
     * Set only when mHandler handles message 2, from the object returned by checkF01Version.
     */
    private CollorVersionDTO mCollorVersionDTO;// 固件信息

    /**
     * UID copied from mDevice in onCreate; used to match cameras and relation beans in the shared
     * lists.
     */
    private String mDevUID;
    /**
     * Camera matched by UID in AppContext1.CameraList; it can be null, in which case
     * LiveDevReconnect builds one through getCamera.
     */
    private MyCamera mCamera;


    @Override
    public List<Handler> getHandlers() {
        List<Handler> list = new ArrayList<>();
        list.add(mHandler);
        return list;
    }

    /**
     * Starts this screen for a result; a null or empty code returns without starting anything. The
     * caller can get RESULT_UNBIND (603), RESULT_CANCLE_PREMISS (602) or RESULT_CANCELED from
     * finishAct.
     */
    public static void naviToActResult(Activity activity, int requestCode, String mDevCode) {
        if (TextUtils.isEmpty(mDevCode)) {
            return;
        }
        Intent intent = new Intent(activity, F01ManageActivity.class);
        intent.putExtra("mDevCode", mDevCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f01_manage);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm. getString("devMamageLabel"));

        mDevCode = getIntent().getStringExtra("mDevCode");
        // 获取设备信息
        mF01Details = DataCenterF01.getInforByCode(mDevCode);
        LgqLogPlus.e("F01设置管理界面,mDevCode为：" + mDevCode);
        // Looks the device up by code in the global list; null means it is no longer there, so the
        // screen closes below.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if (mDevice == null) {
            finish();
            return;
        }

        mDevUID = mDevice.getUID();
        mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevice.getUID(),AppContext1.CameraList);

        // Views must be bound before initLang and initListen use them; initData runs last because
        // dealWithPermission overrides the visibility that initViews set.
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
     * Binds the row views. The reset-password row gets its own listener here rather than in
     * initListen, the red dot starts hidden until the version check answers, and the revoke row
     * starts hidden until dealWithPermission decides.
     */
    private void initViews() {
        ll_devName = (LinearLayout) getView(R.id.ll_devName);
        tvNameTag = (TextView) getView(R.id.tvNameTag);
        tvName = (TextView) getView(R.id.tvName);
        ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
        tv_bind_pet = (TextView) getView(R.id.tv_bind_pet);
        ll_update = (LinearLayout) getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);
        tv_red_circle = (TextView) getView(R.id.tv_red_circle);

        ll_reSetDevPwd = (LinearLayout) getView(R.id.ll_reSetDevPwd);
        tv_reSetDevPwd = (TextView) getView(R.id.tv_reSetDevPwd);
        ll_reSetDevPwd.setOnClickListener(reSetDevPwdClickListener);

        tv_red_circle.setVisibility(View.GONE);
        ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
        tv_unBind = (TextView) getView(R.id.tv_unBind);
        LgqLogPlus.e("f01详情==== " + MyByteUtil.parseObjToJsonStr(mDevice));
        // Mode 21 hides the unbind row; dealWithPermission checks the same mode, so the owner
        // branch does not show it again.
        if(mDevice.getDevMode()==21){
            ll_unBind.setVisibility(View.GONE);//该型号隐藏解绑
        }

        ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
        tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
        ll_cancelPremission.setVisibility(View.GONE);
        line_own = getView(R.id.line_own);
    }

    /**
     * Sets each row label from LangComm by key.
     */
    private void initLang() {
        tvNameTag.setText(LangComm.getString("dev_name"));
        tv_bind_pet.setText(LangComm. getString("bind_pet"));
        tv_update.setText(LangComm. getString("firmware_info"));
        tv_unBind.setText(LangComm. getString("unbind"));
        tv_cancelPremission.setText(LangComm. getString("un_accredit"));
        tv_reSetDevPwd.setText(LangComm.getString("dev_reSetPwd"));
    }

    /**
     * Sends every row except reset password to onClick(View); the reset-password row uses
     * reSetDevPwdClickListener instead.
     */
    private void initListen() {
        ll_devName.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    /**
     * The ownership-based layout is worked out once per creation, not on each resume.
     */
    private void initData() {
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice != null) {
            tvName.setText(mDevice.getNickName());
            checkF01Version();

            int devMode = mDevice.getDevMode();
            ll_reSetDevPwd.setVisibility(View.GONE);
            if (AppUtils.needDealWithResPwd(devMode)) {
                dealWithResPwd();
            }
        }
    }

    /**
     * For example, an owner (isOwner 1) sees the reset row, while a shared user (0) has it kept
     * hidden.
     */
    private void dealWithResPwd() {//处理f01重置设备密码
        if (mDevice != null) {
            //如果是我自己的设备，我就可以去重置
            if (mDevice.getIsOwner() == 1) {
                ll_reSetDevPwd.setVisibility(View.VISIBLE);
            } else {//是别人的，不显示重置
                ll_reSetDevPwd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a progress dialog with empty text. On success it passes the raw result to mHandler as
     * message 2, so dealWithVersion runs on the main looper. On failure it dismisses the dialog
     * and shows the server error toast.
     */
    private void checkF01Version() {
        mNoralProgressDialog.showProgress("");
        F01Biz.checkVersionF01(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int flag, String errorInfo) {
                mNoralProgressDialog.dismiss(F01ManageActivity.this);
                // 请求失败
                HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mNoralProgressDialog.dismiss(F01ManageActivity.this);
                // 请求成功
                AppUtils.sendMessage(2, obj, mHandler);
            }
        });
    }

    /**
     * Acts only when both the DTO and the device exist and the user is the owner. An updateStatus
     * other than 1 (for example 0) shows the red dot, and 1 hides it. For non-owners the dot stays
     * hidden, as dealWithPermission left it.
     */
    private void dealWithVersion() {
        if (mCollorVersionDTO != null && mDevice != null) {
            //是我自己的可以升级
            if (mDevice.getIsOwner() == 1) {
                if (mCollorVersionDTO.getUpdateStatus() != 1) {//还未更新.展示小红点
                    tv_red_circle.setVisibility(View.VISIBLE);
                } else {
                    tv_red_circle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The owner gets the bind-pet, firmware and unbind rows (unbind not for mode 21) and the
     * divider, with revoke hidden. A shared user gets only firmware plus revoke, with the red dot,
     * unbind, bind-pet and divider hidden.
     */
    private void dealWithPermission() {
        if (mDevice != null) {
            int isOwner = mDevice.getIsOwner();//是1个人，0被授权的
            AppLog.Loge("lgq该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                ll_bind_pet.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
                if (mDevice.getDevMode() != 21) {// 该型号隐藏解绑
                    ll_unBind.setVisibility(View.VISIBLE);
                }
                ll_cancelPremission.setVisibility(View.GONE);
                line_own.setVisibility(View.VISIBLE);
            } else {
                ll_bind_pet.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE);
                ll_unBind.setVisibility(View.GONE);
                line_own.setVisibility(View.GONE);
                ll_cancelPremission.setVisibility(View.VISIBLE);
            }
        }
    }

    // 是否绑定了宠物
    private boolean hasPet = false;
    /**
     * Looks the device up again into a local that shadows the field, asks the server whether a pet
     * is bound, and caches the answer. Owners always see the bind-pet row; others see it only when
     * a pet is bound.
     */
    private void isBindPet() {
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int flag, String errorInfo) {
                // 请求失败
                HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // 请求成功
                final Boolean isBind = (Boolean) obj;
                // The cache key is the device code and the value is the Boolean's string form,
                // "true" or "false".
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), isBind + "");
                if (isBind) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }
                if (mDevice != null) {
                    if (mDevice.getIsOwner() == 1) {// 设备主人
                        ll_bind_pet.setVisibility(View.VISIBLE);
                    } else {// 不是主人，但是宠物已被绑定，也显示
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
     * 跳到绑定宠物界面
     */
    private void gotoBindPet() {
        // Asks the server on each tap rather than using the cached value. If a pet is bound, it
        // opens ShowPetBindActivity with the device serialized under "mDeviceInfo". If none is
        // bound, only an owner with a non-empty device code goes to PetBindDevActivity, with
        // "deviceCode" and from = 3; a non-owner's tap only logs.
        final DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if (mDevice == null) {
            return;
        }
        // Both callbacks dismiss this dialog before doing anything else.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int flag, String errorInfo) {
                mProgressDialog.dismiss(F01ManageActivity.this);
                // 请求失败
                HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(F01ManageActivity.this);
                // 请求成功
                Boolean isBind = (Boolean) obj;
                // Writes the same cache entry as isBindPet, so a tap also refreshes the stored
                // answer.
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), isBind + "");
                if (isBind) {
                    Intent intent = new Intent(F01ManageActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDevice);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (mDevice != null) {
                        if (mDevice.getIsOwner() == 1) {// 是设备主人，可以点击绑定
                            if (!AppUtils.IsNullString(mDevice.getDeviceCode())) {
                                Intent intent = new Intent(F01ManageActivity.this, PetBindDevActivity.class);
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
        });
    }

    /**
     * Public accessor for the code this screen was opened with.
     */
    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * 当前用户取消授权
     *
     *    被授权的用户可以取消自己对该设备的授权
     */
    private void onCancelPremission() {
        // The cancel button gets a null listener; only the confirm button goes on to
        // userCancelPremissDevWorker.
        AppDialog.showTwoButton(this, LangComm. getString("warn"), LangComm. getString("un_accredit_unbind"), LangComm. getString("cancel"), LangComm. getString("confirm"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userCancelPremissDevWorker();
            }
        });
    }

    private void userCancelPremissDevWorker() {
        // Sends the revoke for the logged-in user (ResultDataLogin.strUser) with no progress
        // dialog. On success it drops the F01 record, posts EBFragment(512), sets
        // RESULT_CANCLE_PREMISS and finishes at once.
        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int flag, String errorInfo) {
                HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                if (mF01Details != null) {
                    DataCenterF01.removeF01Dev(mF01Details);
                }
                EventBus.getDefault().post(new EBFragment(512));
                setResult(RESULT_CANCLE_PREMISS);
                finish();
            }
        });
    }

    /**
     * F01解绑
     */
    public static final int RESULT_UNBIND = 603;
    /**
     * Result codes returned to the activity that started this screen through naviToActResult.
     */
    public static final int RESULT_CANCLE_PREMISS = 602;

    /**
     * Unbinding has no steps of its own beyond the server call; the confirmation already happened
     * in onClick.
     */
    private void onUnBindDev() {
        net_unbind();
    }

    private void net_unbind() {
        // On success it posts EBFragment(2391, ""), shows the success state and purges local state
        // for this UID. It waits 500 ms on the main looper before dismissing, posting
        // EBFragment(512), setting RESULT_UNBIND and finishing, so the success indicator stays on
        // screen for that time.
        mProgressDialog.showProgress(LangComm. getString("unbind_ing"));
        F01Biz.unBindF01Dev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int flag, String errorInfo) {
                mProgressDialog.dismiss(F01ManageActivity.this);
                HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post(new EBFragment(2391, ""));
                mProgressDialog.showRightProgress(LangComm. getString("unbind_success"));
                LgqLogPlus.d("解绑成功===== " + AppContext1.myshipBeanList.size());
                if(mDevUID!=null){
                    // Each match is removed in place, and i-- keeps the index on the element that
                    // shifts down. For example, with [A, B, C] where A and B match: A is removed
                    // at 0, i goes to -1 and then 0, and B, now at 0, is checked next.
                    for (int i = 0; i < AppContext1.myshipBeanList.size(); i++) {
                        if(AppContext1.myshipBeanList.get(i).mUID.equals(mDevUID)){
                            // The bean's camera is disconnected before the bean leaves the list,
                            // since after removal it can no longer be reached through
                            // myshipBeanList.
                            AppContext1.myshipBeanList.get(i).myCamera.disconnect();
                            AppContext1.myshipBeanList.remove(AppContext1.myshipBeanList.get(i));
                            i--;
                            // Nested under a match, so CameraList is scanned once per matching
                            // bean; j-- works like i-- above, and later scans find nothing left to
                            // remove.
                            for (int j = 0; j < AppContext1.CameraList.size(); j++) {
                                if(AppContext1.CameraList.get(j).getUID().equals(mDevUID)){
                                    AppContext1.CameraList.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                    LgqLogPlus.d("解绑成功===== " + AppContext1.myshipBeanList.size()+mF01Details);
                }

                // Removed after the shared lists, so the local record and the global lists both
                // lose the device before the result is returned.
                if (mF01Details != null) {
                    DataCenterF01.removeF01Dev(mF01Details);
                }

                // A fresh main-looper handler runs the delayed step even though the callback
                // thread is unknown, so setResult and finish run on the UI thread.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(F01ManageActivity.this);
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_UNBIND);
                        finish();
                    }
                }, 500L);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row first records a data point through AppDataPointUtils.saveOnePoint with type 1
        // and a row key; the back button uses type 0.
        switch (v.getId()) {
            case R.id.ll_devName:// 设备名称
                //指定数据点
                AppDataPointUtils.saveOnePoint(1,"deviceName");
                AppLog.Loge("修改设备名称");
                // The new name comes back in onActivityResult under REQUEST_EDIT_DEV_NAME.
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevCode);
                break;
            case R.id.ll_bind_pet:// 绑定宠物
                //指定数据点
                AppDataPointUtils.saveOnePoint(1,"bindPet");
                gotoBindPet();
                break;
            case R.id.ll_update:// 固件信息
                //指定数据点
                AppDataPointUtils.saveOnePoint(1,"firmware");
                AppLog.Loge("固件信息");
                // The firmware screen gets both the code and the DeviceInfo object.
                if (mDevice != null) {
                    F01DevInfoActivity.naviToAct(this, mDevCode, mDevice);
                }
                break;
            case R.id.ll_cancelPremission://当前用户取消授权
                //指定数据点
                AppDataPointUtils.saveOnePoint(1,"cancelAuthorize");
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
            case R.id.ll_unBind://F01解绑
                //指定数据点
                AppDataPointUtils.saveOnePoint(1,"delete");
                // Unbinding starts only from the dialog's confirm listener; dismissing the dialog
                // leaves the device bound.
                AppDialog.showTwoButton(this, LangComm. getString("is_unbind"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUnBindDev();
                    }
                });
                break;
        }
    }

    /**
     * Matched in onActivityResult together with RESULT_OK.
     */
    private static final int REQUEST_EDIT_DEV_NAME = 301;//修改设备名称

    /**
     * Runs on the main looper. Message 1 comes from reSetPassword's success path and shows a
     * second, bottom toast. Message 2 carries the version DTO. Any other what value is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 重置密码成功之后才触发这里
                    ToastView.bottomShow(mContext, LangComm. getString("dev_shutdown_success"));
                    break;
                case 2:
                    mCollorVersionDTO = (CollorVersionDTO) msg.obj;
                    dealWithVersion();
                    break;
            }
        }
    };
    /**
     * Generated by CommonStringUtils.genRandomNum(10) each time the activity is constructed.
     */
    private String strRandomPwd = CommonStringUtils.genRandomNum(10);

    /**
     * 重置设备密码
     */
    View.OnClickListener reSetDevPwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击重置设备密码");
            // Shows a warning with cancel and reset buttons; only the reset button's listener
            // calls reSetPassword, and the cancel button has a null listener.
            AppDialog.showTwoButton(F01ManageActivity.this, LangComm.getString("warn"), LangComm.getString("dev_reSetPwdNotice"), LangComm.getString("cancel"), LangComm.getString("ReSet"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSetPassword();
                }
            });
        }
    };

    /**
     * 重置设备密码
     */
    private void reSetPassword() {
        // Sends a reset for the device code. Success requires a ResetPwdBean with a non-empty
        // password; then the current camera is disconnected, both toasts are shown, the new
        // password is stored on mDevice and the camera reconnects. A null bean or empty password
        // only dismisses the progress dialog.
        if (mDevice != null) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            F01Biz.resetF01PwdDev(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int flag, String errorInfo) {
                    mProgressDialog.dismiss(F01ManageActivity.this);
                    HttpToast.ToastDefault(F01ManageActivity.this, flag, errorInfo);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    mProgressDialog.dismiss(F01ManageActivity.this);
                    ResetPwdBean bean = (ResetPwdBean) obj;
                    if (bean != null) {
                        String password = bean.getPassword();
                        if (!AppUtils.IsNullString(password)) {
                            // 在重置成功之后，要重新长连接一次
                            if (mCamera != null) {
                                mCamera.disconnect();
                            }
                            AppLog.Loge("修改固件密码成功");
                            AppToast.show(F01ManageActivity.this, LangComm.getString("ReSetSuccess"));
                            AppUtils.sendMessage(1, null, mHandler);
                            // Must be set before LiveDevReconnect, which reads View_Password to
                            // start the session; otherwise the session would start with the old
                            // credentials.
                            mDevice.View_Password = password;
                            // Fetched again from the shared list so the reconnect uses its current
                            // camera; if none is found, LiveDevReconnect builds one.
                            mCamera = EveryWhereCamera.GetCamByTraverseMainList(mDevUID,AppContext1.CameraList);
                            LiveDevReconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * When there is no camera, getCamera builds and starts one, and the method calls itself again
     * to reach the thread branch. The worker thread disconnects, reconnects by UID and, when
     * account and password are both non-empty, starts channel 0 and sends the quality and
     * stream-control requests. Otherwise it looks the device up again and retries the same start.
     * The catch only covers work on the calling thread, not inside run().
     */
    private void LiveDevReconnect() {
        try {
            if (mCamera == null) {
                getCamera();
                LiveDevReconnect();
                return;
            }
            new Thread() {//不需要做监听，只重新连接并发送请求
                public void run() {
                    mCamera.disconnect();
                    mCamera.connect(mDevUID);
                    // Both View_Account and View_Password must be non-empty; an empty value in
                    // either sends the worker to the lookup branch below.
                    if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty(mDevice
                            .getView_Password())
                            ) {
                        mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                        mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice.ChannelIndex));// 请求获取当前画质
                        mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice
                                .ChannelIndex));//请求获取码流控制
                    } else {
                        // Replaces the field from the shared list; if the lookup gives null or
                        // empty credentials, start is skipped and only the two requests below go
                        // out.
                        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,AppContext1.DeviceList);
                        if (mDevice != null && !StringUtils.isEmpty(mDevice.getView_Account()) && !StringUtils.isEmpty
                                (mDevice.getView_Password())
                                ) {
                            mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
                            mCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(mDevice
                                    .ChannelIndex));// 请求获取当前画质
                            mCamera.sendIOCtrl(0, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(mDevice
                                    .ChannelIndex));//请求获取码流控制
                        }
                    }
                    // These two requests are sent whether or not a session was started above.
                    mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());//请求获取支持的码流
                    mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the calling thread. It builds a MyCamera with the fixed account "admin" and the
     * device's stored password, sets the device mode, connects with connect_more_times, starts
     * channel 0 and sets LastAudioMode to 1. The audio-format request is sent only if the channel
     * at mDevice.ChannelIndex already reports connected.
     */
    private void getCamera() {
        AppLog.Loge("-----mCamera---为空");
        mCamera = new MyCamera(mDevice.getDeviceName(), mDevice.getUID(), "admin", mDevice.getView_Password());
        mCamera.setDevMode(mDevice.getDevMode());
        mCamera.connect_more_times(mDevUID);
        mCamera.start(0, "admin", mDevice.getView_Password());
        mCamera.LastAudioMode = 1;

        // 获取音频格式
        if (mCamera != null) {
            boolean b = mCamera.isChannelConnected(mDevice.ChannelIndex);
            if (b)
                mCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        }
    }

    /**
     * Records a type-0 "goBack" data point, then leaves through the same path as the hardware back
     * key.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_EDIT_DEV_NAME && resultCode == Activity.RESULT_OK) {
            String devName = intent.getStringExtra("devName");
            tvName.setText(devName);
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty Intent. overridePendingTransition is called right
     * after finish so the slide-out animation applies to this exit.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
