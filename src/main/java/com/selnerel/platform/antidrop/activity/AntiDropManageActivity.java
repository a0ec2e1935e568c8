/*
 * Runs the management screen for one anti-drop device, found by the code passed in the intent. It
 * looks up both the device entry in the main device list and the cached anti-drop detail. Rows for
 * name, pet binding, firmware, unbinding, revoking permission and the battery-percentage display
 * are shown or hidden by whether the user owns the device. Firmware status comes back from a
 * network call and is handed through the main-thread handler. Unbinding has two paths. Low
 * sensitivity sends a Bluetooth order and unbinds on the server at once. High sensitivity sends
 * the order and unbinds on the server only after the device's reply arrives through EventBus.
 */
package com.selnerel.platform.antidrop.activity;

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
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropVersionDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.ShowDeviceBatteryNumActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AntiDropManageActivity extends BaseFatherActivity implements View.OnClickListener {

    /**
     * Request code for the name editor; onActivityResult matches it to copy the returned name into
     * the name row.
     */
    private static final int REQUEST_EDIT_DEV_NAME = 301;

    /**
     * Result code returned to the caller after the non-owner has revoked their permission and the
     * screen closes.
     */
    public static final int RESULT_CANCLE_PREMISS = 602;
    /**
     * Result code returned to the caller after the server unbind succeeded and local Bluetooth and
     * cache state were cleared.
     */
    public static final int RESULT_UNBIND = 603;

    /**
     * Entry from AppContext1.DeviceList for mDevCode; onCreate finishes the screen when it is
     * null, so later code can mostly rely on it.
     */
    private DeviceInfo mDevice;
    private String mDevCode;
    private ImageButton btn_back;
    private TextView tv_title;

    private LinearLayout ll_devName;
    private TextView tvNameTag, tvName;

    private LinearLayout ll_bind_pet;
    private TextView tv_bind_pet;

    private LinearLayout ll_update;
    private TextView tv_update, tv_red_circle;

    private LinearLayout ll_unBind;
    private TextView tv_unBind;

    private LinearLayout ll_cancelPremission;
    private TextView tv_cancelPremission;
    private View line_own;

    private LinearLayout ll_percentCharge;
    private TextView tv_percentCharge, tv_percentChargeStatus;

    private boolean hasPet = false;

    private AntiDropVersionDTO mAntiDropVersionDTO;
    /**
     * Cached anti-drop detail holding the MAC and user key; it may be null, in which case no
     * Bluetooth cleanup or order is done.
     */
    private AntiDropDetailDto mAntiDropDetail;

    /**
     * Set true only by the high-sensitivity unbind, so a device reply to the Bluetooth order
     * triggers the server unbind; the low-sensitivity path sets it false.
     */
    private boolean needUnbindAgain = false;

    /**
     * Empty or null codes start nothing, so the caller gets no result callback in that case.
     */
    public static void naviToActResult(Activity pActivity, int requestCode, String devCode) {
        if (!TextUtils.isEmpty(devCode)) {
            Intent intent = new Intent(pActivity, AntiDropManageActivity.class);
            intent.putExtra("mDevCode", devCode);
            pActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_manage);
        // Registration happens before the device null check, so an early finish still goes through
        // onDestroy, which unregisters.
        EventBus.getDefault().register(this);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_title.setText(LangComm.getString("devMamageLabel"));

        mDevCode = getIntent().getStringExtra("mDevCode");
        mAntiDropDetail = DataCenterAntiDrop.getInforByCode(mDevCode);
        LgqLogPlus.e("防丢器设置管理界面,mDevCode为：" + mDevCode);
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // A code with no matching device closes the screen before any view is bound, because
        // initViews and the later steps dereference mDevice.
        if (mDevice == null) {
            finish();
            return;
        }
        initViews();
        initLang();
        initListen();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        ll_devName = (LinearLayout) getView(R.id.ll_devName);
        tvNameTag = (TextView) getView(R.id.tvNameTag);
        tvName = (TextView) getView(R.id.tvName);

        ll_bind_pet = (LinearLayout) getView(R.id.ll_bind_pet);
        tv_bind_pet = (TextView) getView(R.id.tv_bind_pet);
        ll_update = (LinearLayout) getView(R.id.ll_update);
        tv_update = (TextView) getView(R.id.tv_update);
        tv_red_circle = (TextView) getView(R.id.tv_red_circle);
        tv_red_circle.setVisibility(View.GONE);

        ll_unBind = (LinearLayout) getView(R.id.ll_unBind);
        tv_unBind = (TextView) getView(R.id.tv_unBind);

        ll_cancelPremission = (LinearLayout) getView(R.id.ll_cancelPremission);
        tv_cancelPremission = (TextView) getView(R.id.tv_cancelPremission);
        ll_cancelPremission.setVisibility(View.GONE);

        ll_percentCharge = (LinearLayout) getView(R.id.ll_percentCharge);
        // A model string containing "04" gets no battery-percentage row; the listener is still
        // attached to the hidden row.
        if (mDevice.getDevModel().contains("04")) {
            ll_percentCharge.setVisibility(View.GONE);
        }
        tv_percentCharge = (TextView) getView(R.id.tv_percentCharge);
        tv_percentChargeStatus = (TextView) getView(R.id.tv_percentChargeStatus);
        ll_percentCharge.setOnClickListener(percentChargeClickListener);

        line_own = getView(R.id.line_own);
    }

    private void initLang() {
        tvNameTag.setText(LangComm.getString("dev_name"));
        tv_bind_pet.setText(LangComm.getString("bind_pet"));
        tv_update.setText(LangComm.getString("firmware_info"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
        tv_percentCharge.setText(LangComm.getString("PercentCharge"));
    }

    private void initListen() {
        ll_devName.setOnClickListener(this);
        ll_bind_pet.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_unBind.setOnClickListener(this);
        ll_cancelPremission.setOnClickListener(this);
    }

    /**
     * Only sets visibility from ownership; firmware status is fetched in onResume instead, so it
     * refreshes every time the screen returns to the front.
     */
    private void initData() {
        dealWithPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a name changed elsewhere and the firmware badge are both
        // re-read from the shared device entry and the server.
        if (mDevice != null) {
            tvName.setText(mDevice.getNickName());
            checkAntiDropVersion();
        }

        // The status text only mirrors the stored app-wide setting; it is re-read here so a change
        // made in ShowDeviceBatteryNumActivity shows on return.
        Boolean showDeviceBatteryNum = AppUtils.getShowDeviceBatteryNumStatus(mContext);
        if (showDeviceBatteryNum) {
            tv_percentChargeStatus.setText(LangComm.getString("Show"));
        } else {
            tv_percentChargeStatus.setText(LangComm.getString("Hide"));
        }
    }

    private void checkAntiDropVersion() {
        // The progress dialog is dismissed in both callbacks; a success result is posted to
        // mHandler with what 2 rather than applied directly.
        mNoralProgressDialog.showProgress("");
        AntiDropBiz.checkVersionAntiDrop(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mNoralProgressDialog.dismiss(AntiDropManageActivity.this);
                HttpToast.ToastDefault(AntiDropManageActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mNoralProgressDialog.dismiss(AntiDropManageActivity.this);
                AppUtils.sendMessage(2, o, mHandler);
            }
        });
    }

    /**
     * 处理版本信息
     */
    private void dealWithVersion() {
        // Only owners get the update badge. With updateStatus 0, for example, the red circle turns
        // visible; only 1 hides it. Non-owners keep it hidden from dealWithPermission.
        if (mAntiDropVersionDTO != null && mDevice != null && mDevice.getIsOwner() == 1) {
            if (mAntiDropVersionDTO.getUpdateStatus() != 1) {
                tv_red_circle.setVisibility(View.VISIBLE);
            } else {
                tv_red_circle.setVisibility(View.GONE);
            }
        }
    }

    private void dealWithPermission() {
        if (mDevice != null) {
            int isOwner = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            // Any isOwner value other than 1 is treated as an authorized user. Such users see
            // firmware info and revoke permission, but cannot bind a pet or unbind.
            if (isOwner == 1) {
                ll_bind_pet.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
                ll_unBind.setVisibility(View.VISIBLE);

                ll_cancelPremission.setVisibility(View.GONE);
                line_own.setVisibility(View.VISIBLE);
            } else {
                ll_bind_pet.setVisibility(View.GONE);
                ll_update.setVisibility(View.VISIBLE);
                tv_red_circle.setVisibility(View.GONE);

                ll_unBind.setVisibility(View.GONE);

                ll_cancelPremission.setVisibility(View.VISIBLE);

                line_own.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound to the main looper so the version result from the network callback updates views on
     * the UI thread; only what 2 is handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //固件信息
            if (msg.what == 2) {
                mAntiDropVersionDTO = (AntiDropVersionDTO) msg.obj;
                LgqLogPlus.e("固件信息==== " + MyByteUtil.parseObjToJsonStr(mAntiDropVersionDTO));
                dealWithVersion();
            }
        }
    };

    private void isBindPet() {
        // A fresh lookup in the device list, shadowing the field, so the callback works with the
        // current entry for mDevCode.
        DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) return;

        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                HttpToast.ToastDefault(AntiDropManageActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                Boolean isBind = (Boolean) o;
                // Caches the bind state as the string "true" or "false" under the device code in
                // the shared ACache.
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), "" + isBind);
                if (isBind) {
                    hasPet = true;
                } else {
                    hasPet = false;
                }
                if (mDevice != null) {
                    int isOwner = mDevice.getIsOwner();
                    if (isOwner == 1) {
                        ll_bind_pet.setVisibility(View.VISIBLE);
                    } else {
                        // Non-owners see the pet row only when the owner has already bound a pet;
                        // owners always see it.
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
     * Asks the server whether a pet is bound before choosing the next screen. Bound opens the pet
     * view for anyone. Unbound opens the bind flow with from set to 3 for owners only. Non-owners
     * get no action.
     */
    private void gotoBindPet() {
        DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) return;

        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(AntiDropManageActivity.this);
                HttpToast.ToastDefault(AntiDropManageActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(AntiDropManageActivity.this);
                Boolean isBind = (Boolean) o;
                // Stores the same "true"/"false" cache entry as isBindPet, so both paths leave
                // ACache consistent.
                ACache.get(AppContext1.getContext()).put(mDevice.getDeviceCode(), "" + isBind);
                if (isBind) {
                    Intent intent = new Intent(AntiDropManageActivity.this, ShowPetBindActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mDeviceInfo", mDevice);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (mDevice != null) {
                        int isOwner = mDevice.getIsOwner();
                        if (isOwner == 1) {
                            if (!AppUtils.IsNullString(mDevice.getDeviceCode())) {
                                Intent intent = new Intent(AntiDropManageActivity.this, PetBindDevActivity.class);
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

    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * Revoking runs only when the confirm button is pressed; the cancel button gets a null
     * listener and just closes the dialog.
     */
    private void onCancelPremission() {
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind")
                , LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userCancelPremissDevWorker();
                    }
                });
    }

    private void userCancelPremissDevWorker() {
        // Sends the signed-in user from ResultDataLogin.strUser together with the device code and
        // token. On success the local Bluetooth link and cached detail are dropped before the
        // screen closes.
        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                HttpToast.ToastDefault(AntiDropManageActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                if (mAntiDropDetail != null) {
                    String mac = mAntiDropDetail.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        // The device is removed from the manager before disconnecting, both keyed
                        // by MAC; an empty MAC skips both calls.
                        BleManager.getInstance().removeDev(mac);
                        BleManager.getInstance().disConnect(mac);
                    }

                    DataCenterAntiDrop.removeAntiDropDetail(mAntiDropDetail.getDeviceCode());
                }

                // Event type 512 is posted before closing, on both revoke and unbind, so
                // subscribers can refresh after the device is gone.
                EventBus.getDefault().post(new EBFragment(512));
                setResult(RESULT_CANCLE_PREMISS);
                finish();
            }
        });
    }


    private void onUnBindDev() {
        net_unbind();
    }

    /**
     * Server unbind shared by both sensitivity paths. It is reached directly from the
     * low-sensitivity dialog, or from onMessageEvent after a successful device reply.
     */
    private void net_unbind() {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        AntiDropBiz.sendUnBindAntiDropDev(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(AntiDropManageActivity.this);
                HttpToast.ToastDefault(AntiDropManageActivity.this, i, s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                // Cleanup of the Bluetooth link and cache happens right away, while closing waits
                // 500 ms so the success indicator stays on screen first.
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));
                if (mAntiDropDetail != null) {
                    String mac = mAntiDropDetail.getMac();
                    AppLog.Loge("断防丢器蓝牙：" + mac);
                    if (!AppUtils.IsNullString(mac)) {
                        BleManager.getInstance().removeDev(mac);
                        BleManager.getInstance().disConnect(mac);
                    }
                    DataCenterAntiDrop.removeAntiDropDetail(mAntiDropDetail.getDeviceCode());
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(AntiDropManageActivity.this);
                        EventBus.getDefault().post(new EBFragment(512));
                        setResult(RESULT_UNBIND);
                        finish();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancelPremission:
                AppDataPointUtils.saveOnePoint(1,"cancelAuthorize");
                AppLog.Loge("取消授权");
                onCancelPremission();
                break;
            case R.id.ll_devName:
                AppDataPointUtils.saveOnePoint(1,"deviceName");
                AppLog.Loge("修改设备名称");
                D2EditNameActivity.naviToActResult(this, REQUEST_EDIT_DEV_NAME, mDevCode);
                break;
            case R.id.ll_bind_pet:
                AppDataPointUtils.saveOnePoint(1,"bindPet");
                gotoBindPet();
                break;
            case R.id.ll_update:
                AppDataPointUtils.saveOnePoint(1,"firmware");
                AppLog.Loge("固件信息");
                AntiDropDevInfoActivity.naviToAct(this, mDevCode);
                break;
            case R.id.ll_unBind:
                AppDataPointUtils.saveOnePoint(1,"delete");
                // A missing detail or an unset sensitivity gives null, which takes the
                // high-sensitivity path. With no detail, that path then stops at its connection
                // check with a notice.
                Boolean userKeySensitivity = mAntiDropDetail != null ? mAntiDropDetail.getUserKeySensitivity() : null;
                AppLog.Loge("设备userKey安全等级设置解绑逻辑:" + userKeySensitivity);
                if (userKeySensitivity == null || userKeySensitivity) {
                    onUnBindDevHightSensitivity();
                } else {
                    onUnBindDevLowSensitivity();
                }
                break;
            default:
                break;
        }
    }

    private void onUnBindDevLowSensitivity() {
        if(mAntiDropDetail!=null) {
            AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 3: BLE connected
                    if (BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) == 3) {
                        needUnbindAgain = false;
                        String unbindOrder = AntiDropBleOrderUtils.unbindAntiDrop(mAntiDropDetail.getMac(),
                                mAntiDropDetail.getUserKey() + "");
                        AntiDropBleOrderUtils.sendOrder(mAntiDropDetail.getMac(), unbindOrder);
                    }
                    // Runs outside the connection check, so the server unbind never waits for a
                    // device reply on this path.
                    onUnBindDev();
                }
            });
        }
    }

    /**
     * Requires Bluetooth support and a connected device (state 3) before even asking for
     * confirmation. The server unbind is left to onMessageEvent.
     */
    private void onUnBindDevHightSensitivity() {
        if (!isBluethooSupport())
            return;

        if (mAntiDropDetail == null || BleManager.getInstance().getBleState(mAntiDropDetail.getMac()) != 3) {
            ToastView.bottomShowAntiDrop(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
            return;
        }
        if(mAntiDropDetail!=null) {
            AppDialog.showTwoButton(this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the order goes out so the reply event, which may arrive at any
                    // later time on the main thread, is acted upon.
                    needUnbindAgain = true;
                    String unbindOrder = AntiDropBleOrderUtils.unbindAntiDrop(mAntiDropDetail.getMac(),
                            mAntiDropDetail.getUserKey() + "");
                    // The order string is built from the MAC and the user key, with the key turned
                    // into text by string concatenation.
                    AntiDropBleOrderUtils.sendOrder(mAntiDropDetail.getMac(), unbindOrder);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit from the name editor updates the row; onResume will also reload
        // the nickname from the device entry.
        if (requestCode == REQUEST_EDIT_DEV_NAME && resultCode == RESULT_OK) {
            String devName = data.getStringExtra("devName");
            tvName.setText(devName);
        }
    }

    /**
     * Both the toolbar back button and the hardware back key end here. The caller sees
     * RESULT_CANCELED, unless unbind or revoke set a result and finished first.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the custom result and slide-out animation apply instead of
        // the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener percentChargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击 电量百分比");
            Intent intent = new Intent(mContext, ShowDeviceBatteryNumActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Handles Bluetooth replies on the main thread. Only event type 1552 whose address matches
     * this device's MAC, ignoring case, is considered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if (event.eventType == 1552) {
            BleNomalBean bean = (BleNomalBean) event.getData();
            if (bean == null || mAntiDropDetail == null || !bean.getAddress().equalsIgnoreCase(mAntiDropDetail.getMac())) {
                return;
            }
            // Replies are ignored unless the high-sensitivity path is waiting. Data "0" leads to
            // the server unbind, and any other value shows the unbind failure message.
            if(needUnbindAgain) {
                if (bean.getData().equals("0")) {
                    AppLog.Loge("指令蓝牙 指令成功");
                    AppLog.Loge("解除绑定");
                    onUnBindDev();
                } else {
                    AppLog.Loge("蓝牙 指令失败");
                    AppToast.showWrong(this, LangComm.getString("unbind_failure"));
                }
            }
        }
    }
}
