/*
 * Shows the expired-package screen for one collar device, chosen by the "devCode" extra. Each
 * onResume sends two requests. Device details come back as handler message 1 and fill the pet,
 * IMEI and deadline views, or start the return-to-home path when the package is no longer expired.
 * The current package detail comes back as message 2, fills the package views and then sets which
 * actions show, depending on whether the account owns the device. The buy, unbind,
 * cancel-authorization and order-list actions all use mDevCode, and buying also needs the details
 * from message 1.
 */
package com.selnerel.platform.collar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CollarServerNoticeActivity extends BaseAddDevicesActivity {
    private ImageButton btn_back;
    private String mDevCode;
    private TextView tv_title;
    private TextView tv_next;
    private ImageView civPetAvatar;
    private TextView tv_petName;
    private TextView tv_payment_label;
    private TextView tv_payment;
    private TextView tv_udid_label;
    private TextView tv_udid;
    private TextView tv_experienceDate_label;
    private TextView tv_experienceDate;
    private TextView tv_endDate_label;
    private TextView tv_endDate;
    private ImageView iv_Notice;
    private TextView tv_Notice;
    private TextView tv_packageTips;
    private Button btn_buyServer;
    private TextView tv_unBind;
    private View rl_unBind;
    private TextView tv_cancelPremission;
    private View rl_cancelPremission;

    /**
     * Latest device details from message 1; null until that message arrives, and goToBuyServer
     * does nothing while it is null.
     */
    CollarInforDTO inforDTO;
    /**
     * Latest package detail from message 2; dealWithPermission reads it for the package name and
     * the destroyed-card state.
     */
    private CurPacDetailBean mCurPacDetail;
    /**
     * Looked up once in initCreate from the shared device list; null when the code is not in that
     * list, and dealWithPermission then uses the owner layout.
     */
    private DeviceInfo mDevice;

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Bound to the main looper so both view updates run on the UI thread. Case 1 sets only
     * inforDTO and case 2 sets only mCurPacDetail, so either message may arrive first.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 刷新套餐基本信息
                    inforDTO = (CollarInforDTO) msg.obj;
                    updateUi(inforDTO);
                    break;
                case 2:
                    // 刷新套餐详细信息
                    CurPacDetailBean pacDetailBean = (CurPacDetailBean) msg.obj;
                    mCurPacDetail = pacDetailBean;
                    updatePacDetailUi(pacDetailBean);
                    // Visibility is decided only after mCurPacDetail is assigned, because the
                    // notice text and the destroyed-card check read that field.
                    dealWithPermission();
                    break;
            }
        }
    };

    NoDoubleClickListener buyServerClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            goToBuyServer(mDevCode);
        }
    };

    NoDoubleClickListener unBindClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击解除绑定");
            // The unbind request is sent only from the dialog's listener, after the user confirms.
            AppDialog.showTwoButton(CollarServerNoticeActivity.this, LangComm.getString("is_unbind"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    net_unbind(mDevCode);
                }
            });
        }
    };

    NoDoubleClickListener cancelPremissionClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击解除授权");
            // Same confirm-first pattern with an explicit title, message and button texts; the
            // request starts from the listener passed last.
            AppDialog.showTwoButton(CollarServerNoticeActivity.this, LangComm.getString("warn"), LangComm.getString("un_accredit_unbind"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userCancelPremissDevWorker();
                }
            });
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_server_notice);
        // The key must match the one naviToAct writes; a missing extra leaves mDevCode null for
        // every later request.
        mDevCode = getIntent().getStringExtra("devCode");
        // The lookup runs once here; a null result is only logged, and the screen stays open with
        // the fallback layout in dealWithPermission.
        mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDevice == null) {
            AppLog.Loge("因为mDevice为空，暂时不挤出来");
        }
    }

    @Override
    protected void initViews() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);
        civPetAvatar = getView(R.id.civPetAvatar);
        tv_petName = getView(R.id.tv_petName);
        tv_payment_label = getView(R.id.tv_payment_label);
        tv_payment = getView(R.id.tv_payment);
        tv_udid_label = getView(R.id.tv_udid_label);
        tv_udid = getView(R.id.tv_udid);
        tv_experienceDate_label = getView(R.id.tv_experienceDate_label);
        tv_experienceDate = getView(R.id.tv_experienceDate);
        tv_endDate_label = getView(R.id.tv_endDate_label);
        tv_endDate = getView(R.id.tv_endDate);
        iv_Notice = getView(R.id.iv_Notice);
        tv_Notice = getView(R.id.tv_Notice);
        tv_packageTips = getView(R.id.tv_packageTips);
        // Tips stay hidden until updatePacDetailUi finds non-empty tips text.
        tv_packageTips.setVisibility(View.GONE);
        btn_buyServer = getView(R.id.btn_buyServer);
        tv_unBind = getView(R.id.tv_unBind);
        rl_unBind = getView(R.id.rl_unBind);
        tv_cancelPremission = getView(R.id.tv_cancelPremission);
        rl_cancelPremission = getView(R.id.rl_cancelPremission);
    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("package_service_pay"));
        tv_next.setText(LangComm.getString("pay_recode_pay"));
        // Each label is the localized text with a colon appended.
        tv_payment_label.setText(LangComm.getString("current_package") + ":");
        tv_udid_label.setText(LangComm.getString("imelLabel") + ":");
        tv_experienceDate_label.setText(LangComm.getString("startData") + ":");
        tv_endDate_label.setText(LangComm.getString("endData") + ":");
        btn_buyServer.setText(LangComm.getString("buyPackage"));
        tv_unBind.setText(LangComm.getString("unbind"));
        tv_cancelPremission.setText(LangComm.getString("un_accredit"));
    }


    private void dealWithPermission() {
        // Stays empty when the package detail, its goods or the goods name is missing, so the
        // notice is formatted with an empty name.
        String strName = "";
        if (mCurPacDetail != null && mCurPacDetail.getGoods() != null && !AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
            strName = mCurPacDetail.getGoods().getName();
        }

        if (mDevice != null) {
            // 1 means the account owns the device; any other value is handled as an authorized
            // user of someone else's device.
            int Owner = mDevice.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + Owner);
            // Owners get the order list, buy and unbind actions, and cancel-authorization is
            // hidden.
            if (Owner == 1) {
                tv_next.setVisibility(View.VISIBLE);
                btn_buyServer.setVisibility(View.VISIBLE);
                rl_unBind.setVisibility(View.VISIBLE);
                rl_cancelPremission.setVisibility(View.GONE);
                tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice"), strName));
                if (mCurPacDetail != null) {
                    // With no goods info this return leaves the icon and the buy button as they
                    // already were, and the default notice text stays.
                    if (mCurPacDetail.getGoods() == null) {
                        return;
                    }
                    boolean destroyCard = mCurPacDetail.getGoods().isDestroyCard();
                    // A destroyed card hides the buy button and, when the server sends a reason,
                    // replaces the notice text with it.
                    if (destroyCard) {
                        iv_Notice.setImageResource(R.drawable.ic_xk_collar);
                        btn_buyServer.setVisibility(View.GONE);
                        String destoyReason = mCurPacDetail.getGoods().getDestoryCardReason();
                        if (!AppUtils.IsNullString(destoyReason)) {
                            tv_Notice.setText(destoyReason);
                        }
                    } else {
                        iv_Notice.setImageResource(R.drawable.ic_server_collar);
                        btn_buyServer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Authorized users can only cancel their authorization; buy, unbind and the order
                // list are hidden.
                tv_next.setVisibility(View.GONE);
                btn_buyServer.setVisibility(View.GONE);
                rl_unBind.setVisibility(View.GONE);
                iv_Notice.setImageResource(R.drawable.ic_server_collar);
                tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice_accredit"), strName));
                rl_cancelPremission.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a device record the owner layout is used, but here the icon and the buy
            // button are not changed for a destroyed card; only the notice text follows the
            // destroy reason.
            tv_next.setVisibility(View.VISIBLE);
            btn_buyServer.setVisibility(View.VISIBLE);
            rl_unBind.setVisibility(View.VISIBLE);
            rl_cancelPremission.setVisibility(View.GONE);
            tv_Notice.setText(String.format(LangComm.getString("serverTimeOutNotice"), strName));

            if (mCurPacDetail != null) {
                if (mCurPacDetail.getGoods() != null && mCurPacDetail.getGoods().isDestroyCard()) {
                    String destoyReason = mCurPacDetail.getGoods().getDestoryCardReason();
                    if (!AppUtils.IsNullString(destoyReason)) {
                        tv_Notice.setText(destoyReason);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the order list for the same device code.
                CollarOrderListActivity.naviToAct(CollarServerNoticeActivity.this, mDevCode);
            }
        });
        btn_buyServer.setOnClickListener(buyServerClickListener);
        rl_unBind.setOnClickListener(unBindClickListener);
        rl_cancelPremission.setOnClickListener(cancelPremissionClickListener);
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from the payment screen reloads the
        // device details and the package state.
        getDevDetailsByNet();
        getData();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void goToBuyServer(String mDevCode) {
        AppLog.Loge("该设备购买过套餐，前往购买：" + mDevCode);
        // Buying needs the IMEI from the device details, so a tap before message 1 has arrived
        // does nothing.
        if (inforDTO != null) {
            CollarPaymentServerListActivity.naviToAct(mContext, inforDTO.getImei(), mDevCode, null);
        }
    }

    /**
     * 解绑设备
     */
    private void net_unbind(String devCode) {
        mProgressDialog.showProgress(LangComm.getString("unbind_ing"));
        DevBiz.SendReqUnBindDev(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.showRightProgress(LangComm.getString("unbind_success"));

                // The success dialog stays up for 500 ms. It is then dismissed, the main screen is
                // started, and delAllSaveMainActivity is called on the ExitAppUtils instance.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(CollarServerNoticeActivity.this);
                        Intent intent = new Intent(mContext, LinyuMainFragmentActy.class);
                        mContext.startActivity(intent);
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                // On failure the progress dialog is dismissed and HttpToast shows the error code
                // and message.
                mProgressDialog.dismiss(CollarServerNoticeActivity.this);
                HttpToast.ToastDefault(CollarServerNoticeActivity.this, errCode, errMsg);
                return false;
            }
        });
    }

    /**
     * 授权账号主动取消设备
     */
    private void userCancelPremissDevWorker() {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        DevBiz.ownerCancelPremissionDev(mDevCode, ResultDataLogin.strUser, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarServerNoticeActivity.this);
                // Local cleanup runs before the event and finish: the collar is removed from
                // DataCenter and the fence data is cleared, then an EBFragment event with code 512
                // is posted.
                DataCenter.removeCollar(mDevCode);
                DataHelper.getFenceData().clear();

                EBFragment event = new EBFragment(512);
                EventBus.getDefault().post(event);
                finishAct();
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(CollarServerNoticeActivity.this);
                HttpToast.ToastDefault(CollarServerNoticeActivity.this, errCode, errMsg);
                return false;
            }
        });
    }


    public void getDevDetailsByNet() {

        // When offline the detail request is skipped without a message, and the views keep what
        // the last load set; getData makes no such check.
        if (!isNetworkConnected(mContext))
            return;
        CollarBiz.getCollarDevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("获取设备详情成功");
                // The result goes to the handler as message 1, which casts it to CollarInforDTO.
                AppUtils.sendMessage(1, obj, mHandler);
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarServerNoticeActivity.this, errCode, errMsg);
                return false;
            }
        });
    }


    private void getData() {
        CollarBiz.getCurPacDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("根据设备号获取当前套餐详情  成功");
                // The result goes to the handler as message 2, which casts it to CurPacDetailBean.
                AppUtils.sendMessage(2, obj, mHandler);
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarServerNoticeActivity.this, errCode, errMsg);
                return false;
            }
        });
    }

    /**
     * Fills the views only while the server still reports the package as expired. Otherwise it
     * calls DevicesUtils.delAllActivity and posts an EBFragment event with code 1025 and the
     * device code. A null DTO changes nothing.
     */
    private void updateUi(CollarInforDTO inforDTO) {
        int petType;
        if (inforDTO != null) {
            boolean isTimeOut = inforDTO.isPkgTimeOut();
            long pkgRemainTime = inforDTO.getPackageRemainTime();

            if (isTimeOut) {
                AppLog.Loge("套餐确实是过期啦");
                PetInfo pet = inforDTO.getPet();
                if (pet != null) {
                    // The name falls back from the pet name to the server's device name, then to
                    // the localized default collar name.
                    if (!AppUtils.IsNullString(pet.getName())) {
                        tv_petName.setText(pet.getName());
                    } else if (!AppUtils.IsNullString(inforDTO.getDeviceName())) {
                        //如果未绑定宠物，则改为绑定项圈返回的设备名称
                        tv_petName.setText(inforDTO.getDeviceName());
                    } else {
                        //当服务器返回的设备名称也为空时，请你就用项圈本地默认的设备名称
                        tv_petName.setText(LangComm.getString("device_name_collar"));
                    }

                    // Pet type 1 selects the cat placeholder; any other value selects the dog one.
                    if (pet.getPetType() == 1) {
                        petType = R.drawable.icon_cat_defult;
                    } else {
                        petType = R.drawable.icon_dog_defult;
                    }

                    // The placeholder goes to the image loader along with the portrait URL, or is
                    // set directly when there is no URL.
                    if (!AppUtils.IsNullString(pet.getPortrait())) {
                        ImageLoadUtil.setImageByUrl(pet.getPortrait(), civPetAvatar, petType);
                    } else {
                        civPetAvatar.setImageResource(petType);
                    }
                } else {
                    if (!AppUtils.IsNullString(inforDTO.getDeviceName())) {
                        //如果未绑定宠物，则改为绑定项圈返回的设备名称
                        tv_petName.setText(inforDTO.getDeviceName());
                    } else {
                        //当服务器返回的设备名称也为空时，请你就用项圈本地默认的设备名称
                        tv_petName.setText(LangComm.getString("device_name_collar"));
                    }
                    // With no pet, the generic pet logo replaces the avatar.
                    civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
                }

                tv_udid.setText(inforDTO.getImei());
                String expirationTime = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", inforDTO.getDeadline());
                tv_endDate.setText(expirationTime);

                // Whole days left, used only in the log: the milliseconds are divided by 1000, 24,
                // 60 and 60 with integer truncation, then one is added. A deadline 36 hours away
                // gives 129600000 ms, then 129600, 5400, 90, 1, logged as "2" plus the day word.
                // At or past the deadline the log shows "0".
                long timeLong = inforDTO.getDeadline() - System.currentTimeMillis();
                int day = 0;
                String strDay = "0";
                if (timeLong > 0) {
                    day = (int) (((timeLong / 1000L) / 24L) / 60L / 60L);
                    strDay = (day + 1) + LangComm.getString("day");
                }
                AppLog.Loge("套餐服务还剩余" + strDay);
            } else {
                AppLog.Loge("套餐已经恢复正常，可能续费了.需要返回主页");
                DevicesUtils.getInstance().delAllActivity();
                EBFragment fragmentEvent = new EBFragment(1025, mDevCode);
                EventBus.getDefault().post(fragmentEvent);
            }
        }
    }

    /**
     * Fills the package name, tips and start date. Without goods info the name and tips views keep
     * their earlier content, and without a current activity the start date does too.
     */
    private void updatePacDetailUi(CurPacDetailBean pacDetailBean) {
        if (pacDetailBean != null) {
            if (pacDetailBean.getGoods() != null) {
                if (!AppUtils.IsNullString(pacDetailBean.getGoods().getName())) {
                    tv_payment.setText(pacDetailBean.getGoods().getName());
                } else {
                    // A blank name clears the view, so an earlier package name does not stay on
                    // screen.
                    tv_payment.setText("");
                }

                String packageTips = pacDetailBean.getGoods().getPackageTips();
                if (!AppUtils.IsNullString(packageTips)) {
                    tv_packageTips.setVisibility(View.VISIBLE);
                    tv_packageTips.setText(packageTips);
                } else {
                    tv_packageTips.setVisibility(View.GONE);
                }
            }

            if (pacDetailBean.getCurActivity() != null) {
                String experienceTime = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", pacDetailBean.getCurActivity().getBeginTime());
                tv_experienceDate.setText(experienceTime);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through finishAct, so it returns the same result and exit animation
        // as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        // Result code 0 with an empty intent; the transition is overridden after finish to set the
        // exit animation.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    /**
     * Starts the screen for one device; the extra key must match the one initCreate reads.
     */
    public static void naviToAct(Context context, String devCode) {
        Intent intent = new Intent(context, CollarServerNoticeActivity.class);
        intent.putExtra("devCode", devCode);
        context.startActivity(intent);
    }
}
