/*
 * Shows the owner's view of a device's current service package: the pet's name and avatar, the
 * device IMEI, the package name, its service dates and its content rows. initCreate reads the
 * device code from the intent and sends any user who is not the owner to the guest screen. Each
 * onResume starts two network requests, for device details and for current package detail. Their
 * callbacks post messages 1 and 2 to mHandler, which stores the results in inforDTO and
 * mCurPacDetail and refreshes the views. The buy and upgrade clicks need inforDTO, and the renew
 * click needs mCurPacDetail, so the buttons do nothing until those requests succeed.
 */
package com.selnerel.platform.collar5.activity;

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
import com.selnerel.platform.collar.adapter.PaymentAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CurActivityDto;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.PackageContentDTO;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 当前套餐详情 5代
 */
public class Collar5PaymentServerActivity extends BaseAddDevicesActivity {
    /**
     * Device code from the "devCode" extra. It keys every request, the DataCenterC5 lookup and
     * each navigation from this screen.
     */
    private String mDevCode;

    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_next;// 历史记录

    private ImageView civPetAvatar;// 头像
    private TextView tv_petName;// 昵称

    private TextView tv_payment_label;// 当前套餐
    private TextView tv_payment;

    private TextView tv_udid_label;// udid
    private TextView tv_udid;

    private TextView tv_startDate_label;// 开始日期
    private TextView tv_startDate;

    private TextView tv_experienceDate_label;// 过期日期
    private TextView tv_experienceDate;

    private TextView tv_packageTips;// 套餐说明

    private Button btn_buy;// 购买
    private Button btn_xufei;// 续费
    private View rl_update;// 升级布局
    private TextView tv_update;// 升级

    private TextView server_content;
    private ExListView lv_paymentDes;// 服务内容
    private PaymentAdapter mPaymentAdapter;

    /**
     * Set only by handler message 1. It stays null until a device-detail request succeeds, and
     * while it is null the buy and upgrade clicks do nothing.
     */
    private Collar5InforDTO inforDTO;
    /**
     * Set only by handler message 2. It is handed to the upgrade screen, where it may still be
     * null, and the renew click needs it.
     */
    private CurPacDetailBean mCurPacDetail;

    /**
     * Read from the "type" extra, which defaults to 0 when the extra is absent.
     */
    private int type;

    /**
     * This handler is bound to the main looper, so results delivered by the network callbacks are
     * applied to the views on the UI thread. Message 1 must carry a Collar5InforDTO and message 2
     * a CurPacDetailBean, because each payload is cast directly. Any other what value is ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 获取设备详情
                    inforDTO = (Collar5InforDTO) msg.obj;
                    updateUi(inforDTO);
                    break;
                case 2:// 根据设备号获取当前套餐详情
                    CurPacDetailBean bean = (CurPacDetailBean) msg.obj;
                    mCurPacDetail = bean;
                    updatePacDetailUi(bean);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Puts the "devCode" and "type" extras that initCreate reads back.
     */
    public static void naviToAct(Context context, String devcode, int type) {
        Intent inten = new Intent(context, Collar5PaymentServerActivity.class);
        inten.putExtra("devCode", devcode);
        inten.putExtra("type", type);
        context.startActivity(inten);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_activity_payment_server);
        mDevCode = getIntent().getStringExtra("devCode");
        type = getIntent().getIntExtra("type", 0);

        // Finds the device in the in-memory AppContext1.DeviceList. If it is not there, the owner
        // check is skipped and this screen stays open.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (deviceInfo != null) {
            int isOwner = deviceInfo.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            // Any value other than 1, such as 0, is treated as a guest. The guest screen is opened
            // and this screen is finished.
            if (isOwner != 1) { // 被授权者 进入这个界面
                Collar5PaymentServerGuestActivity.naviToAct(this, mDevCode);
                finishAct();
            }
        }
    }

    @Override
    protected void initViews() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_next = (TextView) getView(R.id.tv_next);

        civPetAvatar = (ImageView) getView(R.id.civPetAvatar);
        tv_petName = (TextView) getView(R.id.tv_petName);

        tv_payment_label = (TextView) getView(R.id.tv_payment_label);
        tv_payment = (TextView) getView(R.id.tv_payment);
        tv_udid_label = (TextView) getView(R.id.tv_udid_label);
        tv_udid = (TextView) getView(R.id.tv_udid);

        tv_startDate_label = (TextView) getView(R.id.tv_startDate_label);
        tv_startDate = (TextView) getView(R.id.tv_startDate);

        tv_experienceDate_label = (TextView) getView(R.id.tv_experienceDate_label);
        tv_experienceDate = (TextView) getView(R.id.tv_experienceDate);

        btn_buy = (Button) getView(R.id.btn_buy);
        btn_xufei = (Button) getView(R.id.btn_xufei);

        rl_update = getView(R.id.rl_update);
        tv_update = (TextView) getView(R.id.tv_update);

        server_content = (TextView) getView(R.id.server_content);
        lv_paymentDes = (ExListView) getView(R.id.lv_paymentDes);
        // The adapter is created once here; updatePacDetailUi later replaces its rows.
        mPaymentAdapter = new PaymentAdapter(mContext);
        lv_paymentDes.setAdapter(mPaymentAdapter);

        tv_packageTips = (TextView) getView(R.id.tv_packageTips);
        // The tips, renew and upgrade views start hidden and buy starts visible. updatePacDetailUi
        // changes this once a package detail arrives.
        tv_packageTips.setVisibility(View.GONE);

        btn_xufei.setVisibility(View.GONE);
        rl_update.setVisibility(View.GONE);
    }

    @Override
    protected void initLang() {
        tv_title.setText(LangComm.getString("package_service_pay"));
        tv_next.setText(LangComm.getString("pay_recode_pay"));
        tv_next.setVisibility(View.VISIBLE);

        // Every label gets a ":" appended after its translated text.
        tv_payment_label.setText(LangComm.getString("current_package") + ":");
        tv_udid_label.setText(LangComm.getString("imelLabel") + ":");

        tv_startDate_label.setText(LangComm.getString("startData") + ":");
        tv_experienceDate_label.setText(LangComm.getString("endData") + ":");

        btn_buy.setText(LangComm.getString("buyPackage"));
        btn_xufei.setText(LangComm.getString("renew"));
        tv_update.setText(LangComm.getString("upgrade"));

        server_content.setText(LangComm.getString("currentServerContent"));
    }

    /**
     * This is left empty because loading happens in onResume, so data is fetched again each time
     * the screen returns to the foreground.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListen() {
        btn_back.setOnClickListener(backClickListener);
        // 历史记录
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 支付记录
                AppDataPointUtils.saveOnePoint(1, "history");
                Collar5OrderListActivity.naviToAct(Collar5PaymentServerActivity.this, mDevCode);
            }
        });

        btn_buy.setOnClickListener(buyClickListener);
        btn_xufei.setOnClickListener(xufeiClickListener);
        rl_update.setOnClickListener(updateClickListener);
    }

    @Override
    protected void onResume() {
        // Both requests run independently, and their results can arrive in either order because
        // each one updates only its own part of the screen. The plain string event "refresh_main"
        // is posted to the default EventBus on every resume.
        getDevDetailsByNet();
        getData();
        EventBus.getDefault().post("refresh_main");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Records a "goBack" data point before closing. The hardware back key in onKeyDown closes the
     * screen without recording it.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    // 购买按钮
    NoDoubleClickListener buyClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (inforDTO != null) {
                AppDataPointUtils.saveOnePoint(1, "buy");
                // Passes null as the package, whereas the upgrade click passes mCurPacDetail.
                Collar5PaymentServerListActivity.naviToAct(mContext, inforDTO.getImei(), mDevCode, null);
            }
        }
    };

    // 续费
    NoDoubleClickListener xufeiClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Renewal requires a current goods entry with a non-empty id; otherwise the click does
            // nothing.
            if (mCurPacDetail != null && mCurPacDetail.getGoods() != null) {
                String goodsId = mCurPacDetail.getGoods().getGoodsId();
                if (!AppUtils.IsNullString(goodsId)) {
                    AppDataPointUtils.saveOnePoint(1, "buy");
                    AppLog.Loge("点击续费,当前套餐为：" + mCurPacDetail.getGoods().getName() + "---id:" + mCurPacDetail.getGoods().getGoodsId());
                    getPacListToBuy(mCurPacDetail.getGoods().getGoodsId());
                }
            }
        }
    };

    // 升级
    NoDoubleClickListener updateClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击升级");
            if (inforDTO != null) {
                AppDataPointUtils.saveOnePoint(1, "upgrade");
                // mCurPacDetail is forwarded as-is and is null if the package request has not yet
                // succeeded.
                Collar5PaymentServerListActivity.naviToAct(mContext, inforDTO.getImei(), mDevCode, mCurPacDetail);
            }
        }
    };

    /**
     * 获取套餐列表来购买
     */
    private void getPacListToBuy(final String goodsId) {
        // The dialog is dismissed in both the success and the failure callback.
        mProgressDialog.showProgress(LangComm.getString("loading"));

        CollarBiz.getC5PacList(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object tag) {
                mProgressDialog.dismiss(Collar5PaymentServerActivity.this);
                AppLog.Loge("获取套餐列表  成功");
                // The success payload is expected to be a List<GoodsDto>; the cast is unchecked.
                List<GoodsDto> list = (List<GoodsDto>) tag;

                // Looks for the first entry whose id equals the current goods id and opens the
                // order screen for it with mode 1 and false. If the list is null or empty,
                // inforDTO is null, or no id matches, the dialog closes with no message.
                if (list != null && list.size() > 0 && inforDTO != null) {
                    for (int i = 0; i < list.size(); i++) {
                        GoodsDto bean = list.get(i);
                        if (bean.getGoodsId().equals(goodsId)) {
                            AppLog.Loge("找到相对应的套餐");
                            Collar5PaymentOrderActivity.naviToAct(mContext, 1, inforDTO.getImei(), mDevCode, bean, false);
                            return;
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int code, String info) {
                mProgressDialog.dismiss(Collar5PaymentServerActivity.this);
                HttpToast.ToastDefault(Collar5PaymentServerActivity.this, code, info);
                return false;
            }
        });
    }

    /**
     * 根据设备号获取设备详情
     */
    public void getDevDetailsByNet() {
        // No progress dialog is shown for this request. The dialog shown in getData covers only
        // the package request.
        CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object tag) {
                AppLog.Loge("获取设备详情成功");
                AppUtils.sendMessage(1, tag, mHandler);
            }

            @Override
            public boolean onFail(int code, String info) {
                // On failure a toast is shown and inforDTO keeps its previous value.
                HttpToast.ToastDefault(Collar5PaymentServerActivity.this, code, info);
                return false;
            }
        });
    }

    // 刷新界面 - 从DataCenter里获取Device的数据
    private void updateUi(Collar5InforDTO dto) {
        if (dto != null) {
            // The name and avatar come from the DataCenterC5 record cached for mDevCode, not from
            // dto. dto supplies only the IMEI and the deadline. If no record is cached, the name
            // and avatar stay unchanged.
            Collar5InforDTO dtoFromDataCenter = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dtoFromDataCenter != null) {
                PetInfo petInfo = dtoFromDataCenter.getPet();
                if (petInfo != null) {
                    // 昵称
                    if (!AppUtils.IsNullString(petInfo.getName())) {
                        tv_petName.setText(petInfo.getName());
                    } else if (!AppUtils.IsNullString(dtoFromDataCenter.getDeviceName())) {
                        tv_petName.setText(dtoFromDataCenter.getDeviceName());
                    } else {
                        tv_petName.setText("");
                    }
                    // 头像
                    AppLog.Loge("宠物头像URL：" + petInfo.getPortrait());
                    int defaultPortraitId;
                    // A petType of 1 selects the cat default image, and any other value selects
                    // the dog default.
                    if (petInfo.getPetType() == 1) {// 猫
                        defaultPortraitId = R.drawable.icon_cat_defult;
                    } else {
                        defaultPortraitId = R.drawable.icon_dog_defult;
                    }
                    if (!AppUtils.IsNullString(petInfo.getPortrait())) {
                        // The type-specific default image is passed to the loader together with
                        // the portrait URL.
                        ImageLoadUtil.setImageByUrl(petInfo.getPortrait(), civPetAvatar, defaultPortraitId);
                    } else {
                        civPetAvatar.setImageResource(defaultPortraitId);
                    }

                } else {
                    // 昵称
                    if (!AppUtils.IsNullString(dtoFromDataCenter.getDeviceName())) {
                        tv_petName.setText(dtoFromDataCenter.getDeviceName());
                    } else {
                        tv_petName.setText("");
                    }
                    // 头像
                    civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
                }
            }

            tv_udid.setText(dto.getImei());

            // Milliseconds left until the deadline, read on the same epoch scale as
            // System.currentTimeMillis().
            long remainTime = dto.getDeadline() - System.currentTimeMillis();

            String remain = "0";
            if (remainTime > 0) {
                // The chained integer division floors to whole days, and one is added. For
                // example, 90,000,000 ms left gives 90,000 s, then 3,750, then 62, then 1, and 1 +
                // 1 makes "2" followed by the day text. A deadline that has passed leaves "0". The
                // result is only logged.
                int day = (int) (remainTime / 1000 / 24 / 60 / 60);
                remain = day + 1 + LangComm.getString("day");
            }
            AppLog.Loge("套餐服务还剩余" + remain);
        }
    }

    /**
     * 更新套餐详情
     * @param bean
     */
    private void updatePacDetailUi(CurPacDetailBean bean) {
        // A null bean leaves every view unchanged.
        if (bean != null) {
            if (bean.getGoods() != null) {
                if (!AppUtils.IsNullString(bean.getGoods().getName())) {
                    tv_payment.setText(bean.getGoods().getName());
                } else {
                    tv_payment.setText("");
                }

                // 显示套餐的下方标注
                String tips = bean.getGoods().getPackageTips();
                // The tip line is shown only for non-empty text and is hidden again otherwise, so
                // a previous tip does not linger.
                if (!AppUtils.IsNullString(tips)) {
                    tv_packageTips.setVisibility(View.VISIBLE);
                    tv_packageTips.setText(tips);
                } else {
                    tv_packageTips.setVisibility(View.GONE);
                }

                // 续费和升级按钮显示
                boolean isDestroy = bean.getGoods().isDestroyCard();// 是否注销
                if (!isDestroy) {// 如果没注销
                    boolean isFree = bean.getGoods().getFreePac();// 是否是基础套餐
                    // 如果是基础套餐
                    if (isFree) {
                        btn_xufei.setVisibility(View.GONE);
                        btn_buy.setVisibility(View.VISIBLE);
                        rl_update.setVisibility(View.GONE);
                    } else {
                        btn_xufei.setVisibility(View.VISIBLE);
                        btn_buy.setVisibility(View.GONE);
                        // 如果是最高套餐
                        if (bean.getGoods().getHighestPac()) {
                            rl_update.setVisibility(View.GONE);
                        } else {
                            rl_update.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    btn_xufei.setVisibility(View.GONE);
                    btn_buy.setVisibility(View.GONE);
                    rl_update.setVisibility(View.GONE);
                }

                List<PackageContentDTO> list = bean.getPackageContent();
                // A null or empty content list leaves the adapter's previous rows in place. Each
                // row copies its title, content and star value, and its colour flag is set to 0.
                if (list != null && list.size() > 0) {
                    List<Payment> listPayment = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        PackageContentDTO dto = list.get(i);
                        Payment payment = new Payment();
                        payment.setIsColor(0);
                        payment.setTitle(dto.getTitle());
                        payment.setContent(dto.getContent());
                        payment.setStar(dto.getStar());
                        listPayment.add(payment);
                    }
                    mPaymentAdapter.setData(listPayment);
                    mPaymentAdapter.notifyDataSetChanged();
                }
            }

            // Without a current activity, the start and end date views keep their previous text.
            // Both dates are formatted as "yyyy-MM-dd HH:mm:ss".
            if (bean.getCurActivity() != null) {
                CurActivityDto curActivity = bean.getCurActivity();
                String beginTime = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", curActivity.getBeginTime());
                tv_startDate.setText(beginTime);

                String dueTime = StringUtils.FormatTimeToString("yyyy-MM-dd HH:mm:ss", curActivity.getDueTime());
                tv_experienceDate.setText(dueTime);
            }
        }
    }

    /**
     * 根据设备号获取当前套餐详情
     */
    private void getData() {
        // The dialog is dismissed in both callbacks, and the result is handed to the handler as
        // message 2.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCurPacDetailC5(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object tag) {
                mProgressDialog.dismiss(Collar5PaymentServerActivity.this);
                AppLog.Loge("根据设备号获取当前套餐详情  成功");
                AppUtils.sendMessage(2, tag, mHandler);
            }

            @Override
            public boolean onFail(int code, String info) {
                mProgressDialog.dismiss(Collar5PaymentServerActivity.this);
                HttpToast.ToastDefault(Collar5PaymentServerActivity.this, code, info);
                return false;
            }
        });
    }

    private void finishAct() {
        // Returns RESULT_CANCELED with an empty intent. overridePendingTransition follows finish
        // so that the slide-out animation applies to this exit.
        setResult(RESULT_CANCELED, new Intent());
        // 添加Activity切换动画
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through finishAct so it gets the same result and
        // animation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
