/*
 * Shows an order confirmation screen for a device service package and drives its purchase, from
 * showing the price through payment to handling the result. The device code, the goods and the
 * goods' list of purchasable options arrive as intent extras. Choosing an option asks the server
 * for its price and permitted payment methods, which fill in the total and reveal the matching
 * payment rows. Pressing pay creates an order with packageBuy; generatePayment then requests
 * payment data and hands it to the component or web page for the chosen method, or treats a zero
 * price as already paid. Results come back through a local broadcast, onActivityResult, the PayPal
 * helper or a listener, and are routed to showSuccessDialog, showFailDialog or showCancelDialog,
 * which report the outcome to the server. When the goods' buyStatus is 1, success instead shows a
 * countdown dialog, polls the order status and then triggers device binding.
 */
package com.selnerel.platform.collar.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.OrderAdapter;
import com.selnerel.platform.collar.adapter.PaymentAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CurActivityDto;
import com.selnerel.platform.collar.dto.CurPacDetailBean;
import com.selnerel.platform.collar.dto.DebitCardInfoDTO;
import com.selnerel.platform.collar.dto.GoodsDto;
import com.selnerel.platform.collar.dto.OrderDTO;
import com.selnerel.platform.collar.dto.PackageContentDTO;
import com.selnerel.platform.ui.order.bean.PayDTO;
import com.selnerel.platform.collar.dto.Payment;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.TerminalDataDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.collar.pay.Alipay;
import com.selnerel.platform.collar.pay.GarnoDexBizImpl;
import com.selnerel.platform.collar.pay.PayConstants;
import com.selnerel.platform.collar.pay.PayPalHelper;
import com.selnerel.platform.collar.pay.WeixinPay;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.order.WebViewForDebitCardActivity;
import com.selnerel.platform.feeder.activity.WebViewForPaypalActivity;
import com.selnerel.platform.feeder.widget.ExListSkinCompatView;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.ExitAppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.QianhaiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单确认页
 */
public class CollarPaymentOrderActivity extends BaseAddDevicesActivity {

    /**
     * Read from the "devCode" extra. It keys the current-package, price, purchase, bind-check and
     * binding requests, and the DataCenter lookup that supplies the pet shown at the top.
     */
    private String mDevCode;    // 设备挂牌
    /**
     * Read from the "mGoodsInfo" extra and dereferenced without a null check in initCreate and
     * onResume, so the launcher must supply it. Its buyStatus selects the flow: 1 gives the
     * add-device dialogs, the countdown and binding, and 2 takes the order description from the
     * current package instead of this goods.
     */
    private GoodsDto mGoodsInfo;// 商品信息
    /**
     * The option the user has chosen from the goods' activity list. getOrderList sets it to the
     * first entry and itemClickListener replaces it. Its id goes into the price and purchase
     * requests, and its limit unit and value build the order description.
     */
    private CurActivityDto selectCurActivityInfo;// 选择当前的套餐

    private LinearLayout ll_updatePayment;
    private TextView tv_paymentName_label, tv_paymentName;
    private TextView tv_paymentDec_label;
    private ExListView lv_paymentDes;
    private PaymentAdapter mPaymentAdapter;

    private ExListSkinCompatView lv_order;
    private OrderAdapter mOrderAdapter;

    /**
     * Starts empty, but getOrderList replaces it with the goods' own activity list, which can be
     * null when the goods carries none.
     */
    private List<CurActivityDto> mPaymentOrderList = new ArrayList<>();
    private TextView pay_money_btn;
    private TextView tv_paymentTime_label;
    private View view_lookMore;
    private TextView tv_lookMore;
    private ImageView iv_lookMore;
    /**
     * True while the service content list is collapsed. It starts true, so the list opens hidden
     * under a down arrow, and each tap on the "more" row flips it.
     */
    private boolean clickLookMore = true;// 点击"更多"
    private ScrollView sv_view;
    private ImageView iv_right;

    private LocalBroadcastManager localBroadcastManager;
    private PayResultReceiver payResultReceiver;
    /**
     * Gate for the pay button. It is cleared as soon as a press is accepted and set back to true
     * in these cases: the missing-WeChat warning, a cancelled free-package prompt, a failed
     * packageBuy, any answer to the payment request, and just before a web payment page opens.
     */
    private boolean canPressPay = true;

    /**
     * From the "isUpdateOrder" extra. When true, initData shows the current-package block and the
     * deduction help icon, and initViews tells the order adapter before any data is set.
     */
    private boolean isUpdateOrder = false;// 是否从更新套餐跳过来的？
    /**
     * The order created by the last packageBuy, cleared on every accepted pay press.
     * noticeServerIsPay reads its order id. showSuccessDialog schedules its auto-close, and
     * showSuccessTimeCountDownDialog starts status polling, only when this field is set.
     */
    private OrderDTO mOrderInfo = null;
    /**
     * Receives the "paymentId" returned by a web payment page, or the id confirmed by the PayPal
     * helper.
     */
    private String transactionId = "";
    /**
     * From the "type" extra, defaulting to 1, and forwarded unchanged to the price and purchase
     * requests.
     */
    private int type = 1;
    /**
     * The selected payment method: "alipay", "wechatpay", "qianhai", "paypal", "garnodex", or
     * empty when none is selected. It decides which tick selectPayType draws and which branch
     * generatePayment takes when payment data returns.
     */
    private String payType = "";
    /**
     * From the "imei" extra. It is shown in the id row when non-empty and is passed as v_oid when
     * the PayPal page address is built.
     */
    private String imei = "";

    private View view_showPet;//  宠物展示
    private TextView tv_petName;//  宠物
    private TextView tv_udid, tv_udid_label;//  imel
    private ImageView civPetAvatar;//   宠物头像

    private View view_payMode;//   支付类型布局
    private TextView tvPayMode;
    private TextView tvAliPay;
    private TextView tvWeiXin;
    private TextView tvPayPal;
    private TextView tvDebitCard;
    private TextView tvMoneyTag, tvMoneyCode, tvCountMoney;
    private View layoutAliPay, layoutWeiXin, layoutQianHai, layoutPayPal, layoutDebitCard;
    private View lineAliPay, lineWeiXin, lineQianHai, linePayPal, lineDebitCard;
    private ImageView rbAliPay, rbWeiXin, rbQianHai, rbPayPal, rbDebitCard;

    /**
     * The price answer for the chosen option. Its price is stored in units of one hundredth of the
     * shown amount, so 1999 is displayed as 19.99. When this is null, or its price is 0, the
     * payment steps skip the provider and go straight to the success dialog.
     */
    private PayDTO mPayDTO;
    /**
     * The deduction help dialog. It is built on the first tap of the help icon and reused after
     * that.
     */
    private Dialog mDeductionShowDialog = null;

    private Dialog paySuccessDialog;// 支付成功
    /**
     * Unlike the other three result dialogs, which initCreate builds once, this one is rebuilt on
     * every call to showSuccessTimeCountDownDialog.
     */
    private Dialog paySuccessTimeCountDownDialog;// 支付成功倒计时
    private Dialog payCancelDialog;// 支付取消
    private Dialog payFailDialog;// 支付失败
    private boolean isPaySuccess = false;

    /**
     * PayPal data parsed from the payment response. The PayPal helper's confirmSuccess moves to
     * the success dialog only when this is non-null.
     */
    private PaypalInfoDTO paypalDto;

    // 展示套餐信息
    private LinearLayout ll_curPayment;
    private TextView tv_curPayment, tv_curPaymentName;
    // 套餐单价
    private TextView tv_perMonthPrice_label;
    private TextView tv_perMonthPrice_MoneyCode;// 套餐单价,货币单位
    private TextView tv_perMonthPrice_Money;
    // 抵扣月份
    private TextView tv_DeductionMonth_label;
    private TextView tv_DeductionMonth;
    // 抵扣金额
    private TextView tv_DeductionPrice_label;
    private TextView tv_DeductionPrice_MoneyCode;// 抵扣金额,货币单位
    private TextView tv_DeductionPrice_Money;

    /**
     * Filled from getData's response through mHandler. It supplies the current package name and
     * prices, the free-package check made before paying, and the order description when buyStatus
     * is 2.
     */
    private CurPacDetailBean mCurPacDetail = null;// 套餐详情

    /**
     * The request code for both web payment pages. The three codes below are the result codes
     * onActivityResult expects back, and it maps them to the success, fail and cancel dialogs.
     */
    public static final int REQUEST_PAY_WEB = 100;// 调用支付WebViewAct，返回code
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;// 调用支付WebViewAct，返回支付成功
    public static final int REQUEST_PAY_WEB_FAIL = 1002;// 调用支付WebViewAct，返回支付失败
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;// 调用支付WebViewAct，返回支付取消

    /**
     * Moves the current-package detail onto the main looper. getData's success callback sends it
     * with what 2, the only code handled here; the handler stores it in mCurPacDetail before
     * redrawing the package rows.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                CurPacDetailBean detailDto = (CurPacDetailBean) msg.obj;
                mCurPacDetail = detailDto;
                updatePacDetailUi();
            }
        }
    };

    /**
     * 启动
     *
     * @param context
     * @param type
     * @param imei
     * @param goodsInfo 商品信息
     */
    public static void naviToAct(Context context, int type, String imei, String devCode, GoodsDto goodsInfo, boolean isUpdateOrder) {
        // These extra keys must match the ones initCreate reads back. mGoodsInfo is read with
        // getSerializableExtra, so the goods must travel as a Serializable.
        Intent _Intent = new Intent(context, CollarPaymentOrderActivity.class);
        _Intent.putExtra("type", type);
        _Intent.putExtra("imei", imei);
        _Intent.putExtra("devCode", devCode);
        _Intent.putExtra("mGoodsInfo", goodsInfo);
        _Intent.putExtra("isUpdateOrder", isUpdateOrder);
        context.startActivity(_Intent);
    }


    /**
     * Fills the current-package rows from mCurPacDetail. The name falls back to empty text if the
     * detail, its goods or the goods' name is missing. Prices are divided by 100 before
     * formatting: an average monthly price of 3000 becomes "30.0", which is passed to
     * dealDoubleMoney. A deduction of 3 months shows as "3" followed by the localized pet_mouth
     * text.
     */
    private void updatePacDetailUi() {
        // ----------更新套餐------------
        if (mCurPacDetail != null) {
            if (mCurPacDetail.getGoods() != null) {
                if (!AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                    tv_curPaymentName.setText(mCurPacDetail.getGoods().getName());
                } else {
                    tv_curPaymentName.setText("");
                }
            } else {
                tv_curPaymentName.setText("");
            }
        } else {
            tv_curPaymentName.setText("");
        }

        // Without a current activity, the price and deduction rows keep whatever text they already
        // hold.
        if (mCurPacDetail != null) {
            if (mCurPacDetail.getCurActivity() != null) {
                final CurActivityDto curActivity = mCurPacDetail.getCurActivity();
                tv_perMonthPrice_MoneyCode.setText(PayConstants.getCurrencyCode(curActivity.getCurrency()));
                tv_DeductionPrice_MoneyCode.setText(PayConstants.getCurrencyCode(curActivity.getCurrency()));
                tv_perMonthPrice_Money.setText(AppUtils.dealDoubleMoney("" + (curActivity.getAveMonthPrice() / 100d)));
                tv_DeductionMonth.setText(curActivity.getDeductionMonth() + LangComm.getString("pet_mouth"));
                tv_DeductionPrice_Money.setText(AppUtils.dealDoubleMoney("" + (curActivity.getDeductionPrice() / 100d)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches the current package on every resume, including a return from a web payment
        // page, except in the add-device flow (buyStatus 1).
        if (mGoodsInfo.getBuyStatus() != 1) {
            // 拉取到最新的套餐信息
            getData();
        }

        // Closes the progress dialog on every resume, whether or not a request is still pending.
        mProgressDialog.dismiss(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // 根据设备挂牌号查询当前套餐(拉取到最新的套餐信息)
        CollarBiz.getCurPacDetail(this.mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            // A failed lookup only shows a toast, and the package rows keep their previous
            // content.
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("根据设备号获取当前套餐详情  成功");
                // Goes through mHandler with what 2, so the rows are updated on the main looper.
                AppUtils.sendMessage(2, data, mHandler);
            }
        });
    }

    /**
     * Undoes the setup from initCreate. The PayPal service that initCreate stopped is started
     * again here, and the payment-result receiver it registered is removed, after dismissAllDailog
     * has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayPalHelper.getInstance().startPayPalService(this);
        dismissAllDailog();
        localBroadcastManager.unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Reads the launch extras, builds the three result dialogs and registers for
        // payment-result broadcasts. initViews, initData and onResume use the fields read here
        // (mGoodsInfo, isUpdateOrder, imei, mDevCode), so this must run before them.
        setContentView(R.layout.collar_payment_order);

        // 获取从上一页跳过来传递的参数
        mDevCode = getIntent().getStringExtra("devCode");
        mGoodsInfo = (GoodsDto) getIntent().getSerializableExtra("mGoodsInfo");
        isUpdateOrder = getIntent().getBooleanExtra("isUpdateOrder", false);
        type = getIntent().getIntExtra("type", 1);
        imei = getIntent().getStringExtra("imei");

        // In the add-device flow (buyStatus 1), the dialogs use the collar variant with the
        // "addDevice" title. Otherwise the title repeats the result text.
        if (mGoodsInfo.getBuyStatus() == 1) {
            paySuccessDialog = MyDialog.showPayResultDialogByCollor(mContext, true, LangComm.getString("addDevice"), LangComm.getString("pay_success"), R.drawable.ic_pay_success, paySuccessBackClick);
            payCancelDialog = MyDialog.showPayResultDialogByCollor(mContext, false, LangComm.getString("addDevice"), LangComm.getString("pay_cancel"), R.drawable.ic_pay_fail, payCancelBackClick);
            payFailDialog = MyDialog.showPayResultDialogByCollor(mContext, false, LangComm.getString("addDevice"), LangComm.getString("pay_fail"), R.drawable.ic_pay_fail, payFailBackClick);
        } else {
            paySuccessDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_success"), LangComm.getString("pay_success"), R.drawable.ic_pay_success, paySuccessBackClick);
            payCancelDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_cancel"), LangComm.getString("pay_cancel"), R.drawable.ic_pay_fail, payCancelBackClick);
            payFailDialog = MyDialog.showPayResultDialog(mContext, LangComm.getString("pay_fail"), LangComm.getString("pay_fail"), R.drawable.ic_pay_fail, payFailBackClick);
        }

        // Pressing back on any result dialog goes through dismssDialog, which keeps success
        // dialogs open while buyStatus is 1.
        dialogKeyListener(paySuccessDialog);
        dialogKeyListener(payCancelDialog);
        dialogKeyListener(payFailDialog);

        // Paired with startPayPalService in onDestroy.
        PayPalHelper.getInstance().stopPayPalService(this);
        /**
         * 注册广播接收
         */
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver listens only for the "com.selnerel.platform.payresult" action on the local
        // broadcast manager, and stays registered until onDestroy.
        IntentFilter _IntentFilter = new IntentFilter();
        _IntentFilter.addAction("com.selnerel.platform.payresult");
        payResultReceiver = new PayResultReceiver();
        localBroadcastManager.registerReceiver(payResultReceiver, _IntentFilter);
    }

    /**
     * Maps the "payStatus" extra to a result dialog: 1 is success, -1 is cancel and 0 is failure;
     * any other value is ignored. Bundle.getInt returns 0 for a missing key, so a broadcast
     * without payStatus shows the failure dialog.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle extras = intent.getExtras();
                int payStatus = extras.getInt("payStatus");

                if (payStatus == 1) {
                    /**
                     * 通知主页面刷新数据
                     */
                    EventBus.getDefault().post("refresh_main");

                    /**
                     * 这里去显示绑定流程
                     */
                    showSuccessDialog();
                } else if (payStatus == -1) {
                    showCancelDialog();
                } else if (payStatus == 0) {
                    showFailDialog();
                }

            }
        }

    }

    /**
     * Returning true for back consumes the key, so the dialog's default close never runs and
     * dismssDialog decides what closes. Every other key keeps its default handling.
     */
    private void dialogKeyListener(Dialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismssDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化页面
     */
    @Override
    protected void initViews() {
        // The title back button records a "goBack" point and leaves through finishAct with
        // RESULT_CANCELED.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finishAct();
            }
        });

        // Re-enables the pay button each time the views are set up.
        canPressPay = true;

        sv_view = (ScrollView) findViewById(R.id.sv_view);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        // The help icon opens the deduction explanation dialog. initData makes it visible only in
        // update mode.
        iv_right.setOnClickListener(deductionClickListener);

        //  宠物展示
        view_showPet = findViewById(R.id.view_showPet);
        tv_petName = (TextView) findViewById(R.id.tv_petName);
        tv_udid_label = (TextView) findViewById(R.id.tv_udid_label);
        tv_udid = (TextView) findViewById(R.id.tv_udid);
        civPetAvatar = (ImageView) findViewById(R.id.civPetAvatar);
        // Relies on imei and mDevCode, which initCreate has already read from the extras.
        updataPetShow();


        pay_money_btn = (TextView) findViewById(R.id.pay_money_btn);
        tv_paymentTime_label = (TextView) findViewById(R.id.tv_paymentTime_label);

        view_lookMore = findViewById(R.id.view_lookMore);
        tv_lookMore = (TextView) findViewById(R.id.tv_lookMore);
        iv_lookMore = (ImageView) findViewById(R.id.iv_lookMore);
        view_lookMore.setOnClickListener(lookMoreDataClickListener);

        ll_updatePayment = (LinearLayout) findViewById(R.id.ll_updatePayment);
        tv_paymentName_label = (TextView) findViewById(R.id.tv_paymentName_label);
        tv_paymentName = (TextView) findViewById(R.id.tv_paymentName);
        tv_paymentDec_label = (TextView) findViewById(R.id.tv_paymentDec_label);
        lv_paymentDes = (ExListView) findViewById(R.id.lv_paymentDes);
        mPaymentAdapter = new PaymentAdapter(mContext);
        lv_paymentDes.setAdapter(mPaymentAdapter);

        lv_order = (ExListSkinCompatView) findViewById(R.id.lv_order);
        mOrderAdapter = new OrderAdapter(mContext);
        // The adapter is told about update mode before it receives any option data.
        mOrderAdapter.setUpdateOrder(isUpdateOrder);
        // Row clicks go to itemClickListener, which reads the option from the clicked view's tag.
        mOrderAdapter.setItemClickListener(itemClickListener);
        lv_order.setAdapter(mOrderAdapter);

        // 支付类型
        view_payMode = findViewById(R.id.view_payMode);
        tvPayMode = (TextView) findViewById(R.id.tvPayMode);
        tvAliPay = (TextView) findViewById(R.id.tvAliPay);
        tvWeiXin = (TextView) findViewById(R.id.tvWeiXin);
        tvPayPal = (TextView) findViewById(R.id.tvPayPal);
        tvDebitCard = (TextView) findViewById(R.id.tvDebitCard);
        tvMoneyTag = (TextView) findViewById(R.id.tvMoneyTag);
        tvMoneyCode = (TextView) findViewById(R.id.tvMoneyCode);
        tvCountMoney = (TextView) findViewById(R.id.tvCountMoney);
        layoutAliPay = findViewById(R.id.layoutAliPay);
        layoutWeiXin = findViewById(R.id.layoutWeiXin);
        layoutQianHai = findViewById(R.id.layoutQianHai);
        layoutPayPal = findViewById(R.id.layoutPayPal);
        layoutDebitCard = findViewById(R.id.layoutDebitCard);
        lineAliPay = findViewById(R.id.lineAliPay);
        lineWeiXin = findViewById(R.id.lineWeiXin);
        lineQianHai = findViewById(R.id.lineQianHai);
        linePayPal = findViewById(R.id.linePayPal);
        lineDebitCard = findViewById(R.id.lineDebitCard);
        rbAliPay = (ImageView) findViewById(R.id.rbAliPay);
        rbWeiXin = (ImageView) findViewById(R.id.rbWeiXin);
        rbQianHai = (ImageView) findViewById(R.id.rbQianHai);
        rbPayPal = (ImageView) findViewById(R.id.rbPayPal);
        rbDebitCard = (ImageView) findViewById(R.id.rbDebitCard);

        // 展示套餐信息
        ll_curPayment = (LinearLayout) getView(R.id.ll_curPayment);

        tv_curPayment = (TextView) getView(R.id.tv_curPayment);
        tv_curPaymentName = (TextView) getView(R.id.tv_curPaymentName);

        // 套餐单价
        tv_perMonthPrice_label = (TextView) getView(R.id.tv_perMonthPrice_label);// 套餐单价
        tv_perMonthPrice_MoneyCode = (TextView) getView(R.id.tv_perMonthPrice_MoneyCode);// 套餐单价,货币单位
        tv_perMonthPrice_Money = (TextView) getView(R.id.tv_perMonthPrice_Money);
        tv_DeductionMonth_label = (TextView) getView(R.id.tv_DeductionMonth_label);// 抵扣月份
        tv_DeductionMonth = (TextView) getView(R.id.tv_DeductionMonth);
        tv_DeductionPrice_label = (TextView) getView(R.id.tv_DeductionPrice_label);// 抵扣金额
        tv_DeductionPrice_MoneyCode = (TextView) getView(R.id.tv_DeductionPrice_MoneyCode);// 抵扣金额,货币单位
        tv_DeductionPrice_Money = (TextView) getView(R.id.tv_DeductionPrice_Money);// 抵扣金额

        // Sets only the initial arrow and list state. Later changes go through dealLookMoreShow,
        // which rotates this same arrow instead of swapping its image.
        if (clickLookMore) {// 收起
            iv_lookMore.setImageResource(R.drawable.icon_order_look_down);
            lv_paymentDes.setVisibility(View.GONE);
        } else {
            iv_lookMore.setImageResource(R.drawable.icon_order_look_up);
            lv_paymentDes.setVisibility(View.VISIBLE);
        }

        // Service content depends only on the goods, so it is filled once here.
        initUI();

        moveTop();
    }

    /**
     * Scrolls the page back to the top. The scroll is posted on the ScrollView with a 500 ms
     * delay, so it runs after the setup work that fills the lists.
     */
    private void moveTop() {
        // 让scrollView置顶
        sv_view.postDelayed(new Runnable() {

            @Override
            public void run() {
                sv_view.smoothScrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * 设置宠物头像和名称的展示
     */
    private void updataPetShow() {
        // The id row appears only when imei is non-empty. The pet title uses the pet's name first,
        // then the device name, then empty text. When DataCenter has no entry for mDevCode, a
        // localized collar name and collar image are shown instead. A pet type of 1 gets the cat
        // placeholder and any other type the dog placeholder; the placeholder is also passed to
        // the image loader as its default for the portrait URL.
        if (!AppUtils.IsNullString(imei)) {
            tv_udid.setVisibility(View.VISIBLE);
            tv_udid_label.setVisibility(View.VISIBLE);
            tv_udid.setText(imei);
        } else {
            tv_udid.setVisibility(View.GONE);
            tv_udid_label.setVisibility(View.GONE);
        }

        // 显示宠物信息
        CollarInforDTO entity = DataCenter.getInforByCode(mDevCode);
        if (entity != null) {
            PetInfo petInfo = entity.getPet();
            if (petInfo != null) {
                if (!AppUtils.IsNullString(petInfo.getName())) {
                    tv_petName.setText(petInfo.getName());
                } else {
                    if (!AppUtils.IsNullString(entity.getDeviceName())) {
                        tv_petName.setText(entity.getDeviceName());
                    } else {
                        tv_petName.setText("");
                    }
                }
                AppLog.Loge("宠物头像URL：" + petInfo.getPortrait());
                int defultImageId = 0;
                if (petInfo.getPetType() == 1) {
                    defultImageId = R.drawable.icon_cat_defult;
                } else {
                    defultImageId = R.drawable.icon_dog_defult;
                }
                if (!AppUtils.IsNullString(petInfo.getPortrait())) {
                    ImageLoadUtil.setImageByUrl(petInfo.getPortrait(), civPetAvatar, defultImageId);
                } else {
                    civPetAvatar.setImageResource(defultImageId);
                }
            } else {
                if (!AppUtils.IsNullString(entity.getDeviceName())) {
                    tv_petName.setText(entity.getDeviceName());
                } else {
                    tv_petName.setText("");
                }
                civPetAvatar.setImageResource(R.drawable.ic_pet_logo);
            }
        } else {
            tv_petName.setText(LangComm.getString("device_name_collar"));
            civPetAvatar.setImageResource(R.drawable.icon_collar_exp);
        }
    }

    /****
     * 点击--更多信息按钮
     */
    View.OnClickListener lookMoreDataClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records a "moreInfo" point, then flips the flag before redrawing.
            AppDataPointUtils.saveOnePoint(1, "moreInfo");
            clickLookMore = !clickLookMore;
            dealLookMoreShow(clickLookMore);
        }
    };

    /**
     * 设置点击"更多信息"时的展示与更新
     *
     * @param clickLookMore
     */
    private void dealLookMoreShow(boolean clickLookMore) {
        // Both branches rotate the arrow around its centre for 300 ms at constant speed, and keep
        // the final angle. Expanding turns it from 0 to 180 degrees, so the down arrow set in
        // initViews points up. Collapsing turns it from -180 back to 0, so it points down again.
        if (clickLookMore) {// 即将收起
            lv_paymentDes.setVisibility(View.GONE);
            RotateAnimation mRotateAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setDuration(300);
            mRotateAnimation.setRepeatCount(0);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            iv_lookMore.startAnimation(mRotateAnimation);
        } else {// 即将展开
            lv_paymentDes.setVisibility(View.VISIBLE);
            RotateAnimation mRotateAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setDuration(300);
            mRotateAnimation.setRepeatCount(0);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            iv_lookMore.startAnimation(mRotateAnimation);
        }
    }

    private void initUI() {
        // Turns each package content entry of the goods into a Payment row with isColor 0, copying
        // its title, content and star. A null or empty content list leaves the adapter untouched.
        // The service name falls back to empty text.
        if (mGoodsInfo != null) {
            if (!AppUtils.IsNullString(mGoodsInfo.getName())) {
                tv_paymentName.setText(mGoodsInfo.getName());
            } else {
                tv_paymentName.setText("");
            }
            List<PackageContentDTO> mPackageContentList = mGoodsInfo.getPackageContent();
            if (mPackageContentList != null && mPackageContentList.size() > 0) {
                List<Payment> mPaymentList = new ArrayList<>();

                for (int i = 0; i < mPackageContentList.size(); i++) {
                    PackageContentDTO mPackageContentDTO = mPackageContentList.get(i);
                    Payment itemPayment = new Payment();
                    itemPayment.setIsColor(0);
                    itemPayment.setTitle(mPackageContentDTO.getTitle());
                    itemPayment.setContent(mPackageContentDTO.getContent());
                    itemPayment.setStar(mPackageContentDTO.getStar());

                    mPaymentList.add(itemPayment);
                }

                mPaymentAdapter.setData(mPaymentList);
                mPaymentAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void initLang() {
        // Each label appends a colon to a localized string. The views used here must already be
        // bound by initViews.
        tvTextTitle.setText( LangComm.getString("confirm_order"));
        tv_udid_label.setText(LangComm.getString("imelLabel") + ":");
        tv_curPayment.setText(LangComm.getString("current_package") + ":");
        tv_perMonthPrice_label.setText(LangComm.getString("perMonthPrice") + ":");
        tv_DeductionPrice_label.setText(LangComm.getString("deductionPrice") + ":");
        tv_DeductionMonth_label.setText(LangComm.getString("deductionMouth") + ":");
        tv_paymentDec_label.setText(LangComm.getString("server_content") + ":");
        tv_paymentTime_label.setText(LangComm.getString("packageServiceLimitTime") + ":");
        tv_lookMore.setText(LangComm.getString("lookMore"));
    }

    // 选择支付方式及立即支付
    @Override
    protected void initListen() {
        // Each payment row stores its method string in payType and redraws the ticks. These
        // strings must match the ones used in dealWithShowPayWay and generatePayment.
        layoutAliPay.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                payType = "alipay";
                selectPayType(payType);
            }
        });
        layoutWeiXin.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                payType = "wechatpay";
                selectPayType(payType);
            }
        });
        layoutQianHai.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                payType = "qianhai";
                selectPayType(payType);
            }
        });
        layoutPayPal.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                payType = "paypal";
                selectPayType(payType);
            }
        });
        layoutDebitCard.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                payType = "garnodex";
                selectPayType(payType);
            }
        });

        pay_money_btn.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // A press is accepted only while canPressPay is true, and the flag is cleared at
                // once, so repeated taps cannot create a second order while one is in progress.
                if (canPressPay) {
                    canPressPay = false;

                    // Drops the previous order, so the noticeServerIsPay and polling steps see
                    // only the order this press creates.
                    mOrderInfo = null;

                    if ("wechatpay".equals(payType)) {// 微信支付
                        // A version of 0 for the given package is treated as WeChat being absent.
                        // In that case the button is re-enabled and a warning is shown instead of
                        // placing an order.
                        int apkVersion = ApkUtil.GetApkVersion(CollarPaymentOrderActivity.this, "com.tencent.mm");

                        if (apkVersion == 0) {
                            canPressPay = true;
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("NoWechatAppToPay"), null);
                            return;
                        }
                    }

                    // Records a "confirmBuy" point only after the WeChat check has passed.
                    AppDataPointUtils.saveOnePoint(1, "confirmBuy");

                    // Outside the add-device flow, if the current package is a free one, the user
                    // must confirm the upgrade in a prompt formatted with that package's name.
                    // Cancelling re-enables the button and confirming calls PayMoney. Every other
                    // case goes straight to PayMoney.
                    if (mGoodsInfo.getBuyStatus() != 1) {
                        if (mCurPacDetail != null) {
                            if (mCurPacDetail.getGoods() != null) {
                                if (mCurPacDetail.getGoods().getFreePac()) {
                                    AppDialog.showTwoButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("UpdataExperiencePackage"), mCurPacDetail.getGoods().getName()),
                                            LangComm.getString("cancel"), LangComm.getString("confirm"), new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    canPressPay = true;
                                                }
                                            }, new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    PayMoney();
                                                }
                                            });
                                } else {
                                    PayMoney();
                                }
                            } else {
                                PayMoney();
                            }
                        } else {
                            PayMoney();
                        }
                    } else {
                        PayMoney();
                    }
                }
            }
        });
    }

    /**
     * 选中支付方式
     *
     * @param payType
     */
    private void selectPayType(String payType) {
        // Draws ic_gou_select on the row that matches payType and ic_gou_selected on the other
        // four. An empty or unknown value gives all five rows ic_gou_selected, so they all look
        // the same.
        if (payType.equals("alipay")) {// 支付宝选中
            rbAliPay.setImageResource(R.drawable.ic_gou_select);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (payType.equals("wechatpay")) {// 微信选中
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_select);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (payType.equals("qianhai")) {// 钱海选中
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_select);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (payType.equals("paypal")) {// paypal选中
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_select);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        } else if (payType.equals("garnodex")) {// DebitCard选中
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_select);
        } else {
            rbAliPay.setImageResource(R.drawable.ic_gou_selected);
            rbWeiXin.setImageResource(R.drawable.ic_gou_selected);
            rbQianHai.setImageResource(R.drawable.ic_gou_selected);
            rbPayPal.setImageResource(R.drawable.ic_gou_selected);
            rbDebitCard.setImageResource(R.drawable.ic_gou_selected);
        }
    }

    /**
     * 展示：更新套餐信息-订单
     */
    @Override
    protected void initData() {
        // initPayMode hides every payment row first. getOrderList then selects the first option
        // and requests its price, and that answer reveals the permitted rows. Update mode decides
        // whether the current-package block and the help icon show, and which label is used for
        // the service name.
        initPayMode();

        getOrderList();

        if (isUpdateOrder) {// 更新订单
            ll_curPayment.setVisibility(View.VISIBLE);
            tv_paymentName_label.setText(LangComm.getString("updateServer") + ":");
            iv_right.setVisibility(View.VISIBLE);
        } else {
            ll_curPayment.setVisibility(View.GONE);
            tv_paymentName_label.setText(LangComm.getString("server_name") + ":");
            iv_right.setVisibility(View.GONE);
        }

        mOrderAdapter.setData(mPaymentOrderList);
        mOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化支付表现形式
     */
    private void initPayMode() {
        // Sets the localized payment labels, then resets to the hidden, unselected state until a
        // price answer lists the allowed methods.
        tvPayMode.setText(LangComm.getString("pay_mode") + ":");
        tvAliPay.setText(LangComm.getString("alipay"));
        tvWeiXin.setText(LangComm.getString("wxpay"));
        tvPayPal.setText(LangComm.getString("paypalpay"));
        tvDebitCard.setText(LangComm.getString("DebitCard"));

        pay_money_btn.setText(LangComm.getString("pay_immediately"));

        tvMoneyTag.setText(LangComm.getString("all_money") + "：");

        defultPayTypes();
    }

    private void PayMoney() {
        // 开始下单
        if (mGoodsInfo != null) {
            if (!AppUtils.IsNullString(mGoodsInfo.getGoodsId())) {
                if (selectCurActivityInfo != null) {
                    if (!AppUtils.IsNullString(selectCurActivityInfo.getId())) {
                        AppLog.Loge("开始下单，goodsId:" + mGoodsInfo.getGoodsId() + "---" + "activityId:" + selectCurActivityInfo.getId());
                        mProgressDialog.showProgress(LangComm.getString("loading"));
                        CollarBiz.packageBuy(mDevCode, type, mGoodsInfo.getGoodsId(), selectCurActivityInfo.getId(), AppUtils.getUserToken(mContext), new MyNetBack() {

                            @Override
                            public boolean onFail(int code, String msg) {
                                canPressPay = true;
                                HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);

                                mProgressDialog.dismiss(CollarPaymentOrderActivity.this);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object data) {
                                OrderDTO mOrderInfo = (OrderDTO) data;
                                // A null order ends the callback here, before generatePayment.
                                if (mOrderInfo == null) {
                                    return;
                                }
                                // The local variable shadows the field. This assignment makes the
                                // order visible to noticeServerIsPay, checkOrderStatus and the
                                // PayPal and debit card steps, which read the field.
                                CollarPaymentOrderActivity.this.mOrderInfo = mOrderInfo;

                                mProgressDialog.dismiss(CollarPaymentOrderActivity.this);

                                // 生成支付单
                                generatePayment(mOrderInfo);

                                AppLog.Loge("生成的支付订单号为：" + mOrderInfo.getOrderID());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 生成DebitCard支付单
     *
     * @param mOrderInfo
     */
    private void generatePaymentDebitCard(OrderDTO mOrderInfo, DebitCardInfoDTO itemDebitCard) {
        // Opens the debit card payment page for an existing order. It builds the same description
        // as generatePayment and checks the price again: a price of 0 goes to the success dialog.
        // Otherwise the card settings from the payment response become a page address, and
        // WebViewForDebitCardActivity is started with REQUEST_PAY_WEB. Nothing happens when the
        // order id is empty or no option is chosen.
        String orderCode = mOrderInfo.getOrderID();

        if (!AppUtils.IsNullString(orderCode)) {
            if (selectCurActivityInfo != null) {
                String curPacTime = "";// 当前套餐时间
                // The unit match ignores case, and any other non-empty unit counts as days. For
                // unit "MONTH" and value 6, monthUnit is formatted with 6 and that text is then
                // wrapped by buyServerWithTime. An empty unit leaves the period text empty before
                // it is wrapped.
                if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
                    if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {// 年
                        curPacTime = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
                    } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {// 月
                        curPacTime = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
                    } else {// 默认为天
                        curPacTime = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
                    }
                }

                curPacTime = String.format(LangComm.getString("buyServerWithTime"), curPacTime);
                // 状态为2时取当前套餐的名称
                String orderDes = "";
                // With buyStatus 2, the order is described by the current package's name from
                // mCurPacDetail. Every other status uses this goods' name.
                if (mGoodsInfo.getBuyStatus() != 2) {
                    if (mGoodsInfo != null) {
                        if (!AppUtils.IsNullString(mGoodsInfo.getName())) {
                            orderDes = mGoodsInfo.getName();
                        } else {
                            orderDes = "";
                        }
                    } else {
                        orderDes = "";
                    }
                } else {
                    if (mCurPacDetail != null) {
                        if (mCurPacDetail.getGoods() != null) {
                            if (!AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                                orderDes = mCurPacDetail.getGoods().getName();
                            } else {
                                orderDes = "";
                            }
                        } else {
                            orderDes = "";
                        }
                    } else {
                        orderDes = "";
                    }
                }
                // 订单的描述
                if (!AppUtils.IsNullString(orderDes)) {
                    orderDes = orderDes + "(" + curPacTime + ")";// 商品名称+服务期限
                } else {
                    orderDes = curPacTime;// 服务期限
                }
                AppLog.Loge("订单的描述：" + orderDes);
                // 支付金额
                long payPrice = 0l;
                String currency = "";
                // When mPayDTO is null, the price stays 0 and the zero-price branch below is
                // taken.
                if (mPayDTO != null) {
                    payPrice = mPayDTO.getPrice();// 支付金额
                    currency = mPayDTO.getCurrency();// 货币种类
                }
                AppLog.Loge("--支付金额：" + payPrice + "币种：" + currency + "支付类型：" + payType);
                if (payPrice == 0l) {
                    AppLog.Loge("如果支付金额为零，走模拟绑定流程");
                    showSuccessDialog();
                    return;
                } else {

                    canPressPay = true;

                    // 套餐有效时长(天)
                    String duringTime = "" + selectCurActivityInfo.getDueTime();
                    // 宠物名称
                    String petName = tv_petName.getText().toString();
                    // 获取的DebitCard
                    String v_account = itemDebitCard.getAccount();
                    String v_terminal = itemDebitCard.getTerminal();
                    String v_notice_url = itemDebitCard.getNoticeUrl();
                    String signValue = itemDebitCard.getSignValue();
                    String v_url = itemDebitCard.getBackUrl();
                    String host = itemDebitCard.getBackHost();
                    String noticeHost = itemDebitCard.getNoticeHost();
                    Boolean openTest = itemDebitCard.getOpenTest();// 是否开启测试

                    // The price is passed as the raw stored value, for example "1999", not the
                    // divided amount shown on screen.
                    String creditCardUrl = AppUtils.getGarnoDexUrlStr(mContext, orderCode, "" + mPayDTO.getPrice(), currency, orderDes,
                            v_account, v_terminal, signValue, noticeHost, host, openTest, AppUtils.getUserToken(mContext));

                    AppLog.Loge("获取的DebitCard支付地址长度：" + creditCardUrl.length());
                    Intent intent = new Intent(this, WebViewForDebitCardActivity.class);
                    intent.putExtra("title", LangComm.getString("package_service"));
                    intent.putExtra("html", creditCardUrl);
                    // 配置信息，是否需要单击返回上一层网页
                    intent.putExtra("canOneStepBack", true);
                    intent.putExtra("canSwipeFinish", false);
                    startActivityForResult(intent, REQUEST_PAY_WEB);
                }
            }
        }
    }

    /**
     * 生成手机支付单(栗子：Paypal)
     *
     * @param paypalInfo
     */
    private void generatePaymentByH5(OrderDTO mOrderInfo, PaypalInfoDTO paypalInfo) {
        // Opens the PayPal web page for an existing order. The description and price checks match
        // the debit card version, and a price of 0 again goes to the success dialog. Otherwise the
        // PayPal client and pay ids, the test flag, imei, the option's due time and the shown pet
        // name are passed with the order data to AppUtils.getPayPalUrlStr. The resulting page is
        // started with REQUEST_PAY_WEB.
        String orderCode = mOrderInfo.getOrderID();

        if (!AppUtils.IsNullString(orderCode)) {
            if (selectCurActivityInfo != null) {
                String curPacTime = "";// 当前套餐时间
                if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
                    if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {// 年
                        curPacTime = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
                    } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {// 月
                        curPacTime = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
                    } else {// 默认为天
                        curPacTime = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
                    }
                }
                curPacTime = String.format(LangComm.getString("buyServerWithTime"), curPacTime);
                // 状态为2时取当前套餐的名称
                String orderDes = "";
                if (mGoodsInfo.getBuyStatus() != 2) {
                    if (mGoodsInfo != null) {
                        if (!AppUtils.IsNullString(mGoodsInfo.getName())) {
                            orderDes = mGoodsInfo.getName();
                        } else {
                            orderDes = "";
                        }
                    } else {
                        orderDes = "";
                    }
                } else {
                    if (mCurPacDetail != null) {
                        if (mCurPacDetail.getGoods() != null) {
                            if (!AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                                orderDes = mCurPacDetail.getGoods().getName();
                            } else {
                                orderDes = "";
                            }
                        } else {
                            orderDes = "";
                        }
                    } else {
                        orderDes = "";
                    }
                }
                // 商品名称
                String goodsName = orderDes;
                // 订单的描述
                if (!AppUtils.IsNullString(orderDes)) {
                    orderDes = orderDes + "(" + curPacTime + ")";// 商品名称+服务期限
                } else {
                    orderDes = curPacTime;// 服务期限
                }
                AppLog.Loge("订单的描述：" + orderDes);
                // 支付金额
                long payPrice = 0l;
                String currency = "";
                if (mPayDTO != null) {
                    payPrice = mPayDTO.getPrice();// 支付金额
                    currency = mPayDTO.getCurrency();// 货币种类
                }
                AppLog.Loge("--支付金额：" + payPrice + "币种：" + currency + "支付类型：" + payType);
                if (payPrice == 0l) {
                    AppLog.Loge("如果支付金额为零，走模拟绑定流程");
                    showSuccessDialog();
                    return;
                } else {

                    canPressPay = true;

                    // IMEL
                    String v_oid = imei;
                    // 套餐有效时长(天)
                    String duringTime = "" + selectCurActivityInfo.getDueTime();
                    // 宠物名称
                    String petName = tv_petName.getText().toString();
                    // 获取的PaypalInfoDTO
                    String clientId = paypalInfo.getClientId();
                    String payId = paypalInfo.getPayId();
                    Boolean openTest = paypalInfo.getOpenTest();// 是否开启测试

                    // paypal
                    String paypalUrl = AppUtils.getPayPalUrlStr(mContext, orderCode, "paypal", "" + payPrice, currency, orderDes,
                            goodsName, v_oid, duringTime, petName, clientId, payId, openTest, AppUtils.getUserToken(mContext));

                    AppLog.Loge("获取的PayPal支付地址长度：" + paypalUrl.length());
                    Intent intent = new Intent(this, WebViewForPaypalActivity.class);
                    intent.putExtra("title", LangComm.getString("package_service"));
                    intent.putExtra("html", paypalUrl);
                    // 配置信息，是否需要单击返回上一层网页
                    intent.putExtra("canOneStepBack", false);
                    intent.putExtra("canSwipeFinish", false);
                    startActivityForResult(intent, REQUEST_PAY_WEB);
                }
            }
        }
    }


    /***
     * 1.生成支付单
     * 2.根据不同的支付方式拉起支付
     * @param mOrderDTO
     */
    private void generatePayment(final OrderDTO mOrderDTO) {
        // Turns a created order into a provider payment. An empty order id ends the method with no
        // change. selectCurActivityInfo must be non-null, which PayMoney ensures before it gets
        // here. The description and price are worked out as in the two page methods above.
        final String orderCode = mOrderDTO.getOrderID();

        if (AppUtils.IsNullString(orderCode)) {
            return;
        }

        String curPacTime = "";// 当前套餐时间
        if (!AppUtils.IsNullString(selectCurActivityInfo.getLimitUnit())) {
            if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("YEAR")) {// 年
                curPacTime = String.format(LangComm.getString("yearUnit"), selectCurActivityInfo.getLimitValue());
            } else if (selectCurActivityInfo.getLimitUnit().equalsIgnoreCase("MONTH")) {// 月
                curPacTime = String.format(LangComm.getString("monthUnit"), selectCurActivityInfo.getLimitValue());
            } else {// 默认为天
                curPacTime = String.format(LangComm.getString("dayUnit"), selectCurActivityInfo.getLimitValue());
            }
        }
        curPacTime = String.format(LangComm.getString("buyServerWithTime"), curPacTime);
        // 状态为2时取当前套餐的名称
        String orderDes = "";
        if (mGoodsInfo.getBuyStatus() != 2) {
            if (mGoodsInfo != null) {
                if (!AppUtils.IsNullString(mGoodsInfo.getName())) {
                    orderDes = mGoodsInfo.getName();
                } else {
                    orderDes = "";
                }
            } else {
                orderDes = "";
            }
        } else {
            if (mCurPacDetail != null) {
                if (mCurPacDetail.getGoods() != null) {
                    if (!AppUtils.IsNullString(mCurPacDetail.getGoods().getName())) {
                        orderDes = mCurPacDetail.getGoods().getName();
                    } else {
                        orderDes = "";
                    }
                } else {
                    orderDes = "";
                }
            } else {
                orderDes = "";
            }
        }
        // 订单的描述
        if (!AppUtils.IsNullString(orderDes)) {
            orderDes = orderDes + "(" + curPacTime + ")";// 商品名称+服务期限
        } else {
            orderDes = curPacTime;// 服务期限
        }
        AppLog.Loge("订单的描述：" + orderDes);
        // 支付金额
        long payPrice = 0l;
        String currency = "";
        if (mPayDTO != null) {
            payPrice = mPayDTO.getPrice();// 支付金额
            currency = mPayDTO.getCurrency();// 货币种类
        }
        AppLog.Loge("--支付金额：" + payPrice + "币种：" + currency + "支付类型：" + payType);
        // A price of 0, or a missing price answer, skips the server payment request.
        // showSuccessDialog still reports "true" for the order.
        if (payPrice == 0l) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {

            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            // 生成支付单
            mNoralProgressDialog.showProgress("");
            // Copied into a final local so the anonymous callback can use the price in the qianhai
            // key.
            final long finalPayPrice = payPrice;
            // Sends the order id, description, payType, raw price and currency. The returned
            // payData is read according to payType in onSuccess.
            CollarBiz.generatePayment(mOrderDTO.getOrderID(), orderDes, payType, payPrice, currency, AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);
                    mNoralProgressDialog.dismiss(CollarPaymentOrderActivity.this);

                    canPressPay = true;
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    // The button is re-enabled as soon as the server answers, before any provider
                    // starts.
                    canPressPay = true;

                    PaymentResultDTO paymentResultDTO = (PaymentResultDTO) data;
                    // Without payment data, no provider is started; only the progress dialog is
                    // closed.
                    if (paymentResultDTO == null || TextUtils.isEmpty(paymentResultDTO.getPayData())) {
                        mNoralProgressDialog.dismiss(CollarPaymentOrderActivity.this);
                        return;
                    }

                    if ("wechatpay".equals(payType)) {// 微信支付
                        Gson gson = new Gson();
                        // For WeChat, payData is JSON mapped to WeiXinInfoDTO. For Alipay, the raw
                        // string is passed on as it is.
                        WeiXinInfoDTO weiXinInfoDTO = gson.fromJson(paymentResultDTO.getPayData(), WeiXinInfoDTO.class);
                        // 调起微信支付组件
                        WeixinPay.Pay(CollarPaymentOrderActivity.this, weiXinInfoDTO);
                    } else if ("alipay".equals(payType)) {// 支付宝支付
                        //调起支付宝组件
                        Alipay mAlipay = new Alipay(CollarPaymentOrderActivity.this);
                        mAlipay.Pay(paymentResultDTO.getPayData());
                    } else if ("qianhai".equals(payType)) {
                        Long.valueOf(mOrderDTO.getCreateTime());
                        // 解密钱海支付信息
                        String decodeStr = QianhaiUtils.decode(paymentResultDTO.getPayData(), QianhaiUtils.generateKey(AppUtils.getUserToken(mContext), orderCode, finalPayPrice));

                        if (mPayDTO != null && !AppUtils.IsNullString(decodeStr)) {
                            Gson gson = new Gson();
                            TerminalDataDTO itemTerminalDataDTO = gson.fromJson(decodeStr, TerminalDataDTO.class);
                            // 调起钱海支付组件
                            GarnoDexBizImpl mGarnoDexBizImpl = new GarnoDexBizImpl(CollarPaymentOrderActivity.this,
                                    itemTerminalDataDTO, myPayListener);

                            mGarnoDexBizImpl.playMoney("" + (mPayDTO.getPrice() / 100d), orderCode, mPayDTO.getCurrency(), "");
                        } else {
                            AppLog.Loge("钱海,获取订单失败");
                        }
                    } else if ("paypal".equals(payType)) {// 手机(栗子：paypal支付)
                        Gson gson = new Gson();
                        // Kept in a field so the PayPal helper's confirmSuccess can check it
                        // later. The page opens only when both mPayDTO and the parsed data exist,
                        // using the mOrderInfo field that PayMoney set before this call.
                        paypalDto = gson.fromJson(paymentResultDTO.getPayData(), PaypalInfoDTO.class);
                        if (mPayDTO != null) {
                            // 获取来自网络的PayPal需要的相关信息
                            if (paypalDto != null) {
                                generatePaymentByH5(mOrderInfo, paypalDto);
                            }
                        }
                    } else if ("garnodex".equals(payType)) {// DebitCard
                        Gson gson = new Gson();
                        DebitCardInfoDTO itemDebitCard = gson.fromJson(paymentResultDTO.getPayData(), DebitCardInfoDTO.class);
                        // For the debit card method, payData is JSON mapped to DebitCardInfoDTO
                        // and handed to the page builder.
                        generatePaymentDebitCard(mOrderInfo, itemDebitCard);
                    }
                    // The progress dialog closes after the provider has been started, for every
                    // method.
                    mNoralProgressDialog.dismiss(CollarPaymentOrderActivity.this);
                }
            });
        }
    }

    // 获取订单详情列表
    public void getOrderList() {
        // Uses the goods' activity list directly. It marks the first entry selected and makes it
        // the current choice, which requests that option's price. With a null or empty list there
        // is no selection and no price request, so the payment rows stay hidden and PayMoney sends
        // nothing.
        mPaymentOrderList = this.mGoodsInfo.getActivitys();
        if (mPaymentOrderList != null && mPaymentOrderList.size() > 0) {
            mPaymentOrderList.get(0).setSelected(true);
            selectCurActivityInfo = mPaymentOrderList.get(0);

            dealWithUiShow();
        }
        mOrderAdapter.setData(mPaymentOrderList);
        mOrderAdapter.notifyDataSetChanged();
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter stores each row's option in the view tag. A click on a view with no tag
            // is ignored.
            CurActivityDto itemCurActivityInfo = (CurActivityDto) v.getTag();
            if (itemCurActivityInfo != null) {
                selectCurActivityInfo = itemCurActivityInfo;

                dealWithUiShow();

                String activityId = itemCurActivityInfo.getId();
                double price = itemCurActivityInfo.getPrice();
                AppLog.Loge("选择上的订单为：" + activityId + "---" + "" + price / 100d);

                // Selection flags are reset by comparing ids, so every id in the list must be
                // non-null. Choosing id "b" in a list a, b, c leaves only b flagged.
                for (int i = 0; i < mOrderAdapter.getList().size(); i++) {
                    if (((CurActivityDto) mOrderAdapter.getList().get(i)).getId().equals(selectCurActivityInfo.getId())) {
                        ((CurActivityDto) mOrderAdapter.getList().get(i)).setSelected(true);
                    } else {
                        ((CurActivityDto) mOrderAdapter.getList().get(i)).setSelected(false);
                    }
                }
                mOrderAdapter.setData(mPaymentOrderList);
                mOrderAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 处理由于订单切换导致的显示
     */
    private void dealWithUiShow() {
        // 获取订单金额
        getOrderMoneyByNet();
    }

    /**
     * 支付完成后查询项圈绑定宠物状态
     */
    private void checkCollorBindMySelf() {
        // Asks the server whether the collar is bound after payment. Any status other than 1 shows
        // the devCollorRefreshMainList toast. The progress dialog is closed only when the request
        // succeeds.
        CollarBiz.bindCheck(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarPaymentOrderActivity.this);
                BindCheckDTO itemBindCheck = (BindCheckDTO) data;
                if (itemBindCheck != null) {
                    if (itemBindCheck.getStatus() != 1) {// 项圈绑定宠物异常
                        ToastView.bottomShow(mContext, LangComm.getString("devCollorRefreshMainList"));
                    }
                }
            }
        });
    }

    private void showSuccessDialog() {

        // Reports "true" for the current order first. In the add-device flow it then hands over to
        // the countdown dialog. Otherwise it shows the plain success dialog, unless the activity
        // is finishing or the dialog is already up.
        noticeServerIsPay("true");
        isPaySuccess = true;

        if (mGoodsInfo.getBuyStatus() == 1) {
            showSuccessTimeCountDownDialog();
        } else {
            if (!this.isFinishing()) {
                if (paySuccessDialog != null) {
                    if (!paySuccessDialog.isShowing()) {
                        paySuccessDialog.show();
                    }
                }
            }

            // 延时关闭结果弹窗
            if (mOrderInfo != null) {
                Handler dealDialog = new Handler(Looper.getMainLooper());
                dealDialog.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        quit();
                    }
                }, 1 * 1000);
            }
        }
    }


    /**
     * 提交服务器订单支付状态
     *
     * @param status
     */
    private void noticeServerIsPay(String status) {
        // Sends the status as the string "true" or "false". A failure is silent. The order id is
        // read from mOrderInfo, so an order must exist before any result dialog is requested.
        CollarBiz.orderIsPayStatus(mOrderInfo.getOrderID(), status, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("APP支付状态变更成功");
            }
        });
    }


    /**
     * Callbacks from the countdown dialog. Start clears isTimeCountOver. The end sets it, which
     * stops checkOrderStatus from querying again. If the countdown dialog is still showing, the
     * end then posts EBFragment 512, checks the binding, starts binding and closes the dialog.
     */
    MyDialog.TimeCountDownImpl mTimeCountDownImpl = new MyDialog.TimeCountDownImpl() {

        @Override
        public void countDownStart() {
            isTimeCountOver = false;
        }

        @Override
        public void countDownOver() {
            AppLog.Loge("倒计时结束");

            mProgressDialog.dismiss(CollarPaymentOrderActivity.this);

            isTimeCountOver = true;

            // Once the activity is finishing, nothing after the flag update runs.
            if (isFinishing()) {
                return;
            }
            if (paySuccessTimeCountDownDialog != null) {
                if (paySuccessTimeCountDownDialog.isShowing()) {
                    EventBus.getDefault().post(new EBFragment(512));
                    checkCollorBindMySelf();
                    bindC3(mDevCode);
                    paySuccessTimeCountDownDialog.dismiss();

                    AppLog.Loge("退出关闭页面");
                }
            }
        }

        @Override
        public void countDowning(int remainTime) {
            AppLog.Loge("绑定倒计时：" + remainTime);
        }
    };

    /**
     * Shared by the countdown and the polling. It becomes true when the countdown ends or the
     * order reports PAY_FINISH, and while it is true no further status query is made.
     */
    boolean isTimeCountOver = false;// 绑定倒计时完成
    Handler mHandlerSuccess = new Handler(Looper.getMainLooper());
    Handler mHandlerShow = new Handler(Looper.getMainLooper());

    /**
     * 显示倒计时-支付成功绑定中
     */
    private void showSuccessTimeCountDownDialog() {
        // A countdown dialog that is already showing is closed and replaced, so only one runs at a
        // time. The new dialog gets the value 8 with mTimeCountDownImpl, using the collar variant
        // when buyStatus is 1.
        if (paySuccessTimeCountDownDialog != null) {
            if (paySuccessTimeCountDownDialog.isShowing()) {
                paySuccessTimeCountDownDialog.dismiss();
                paySuccessTimeCountDownDialog = null;
            }
        }

        if (!this.isFinishing()) {
            if (mGoodsInfo.getBuyStatus() == 1) {

                paySuccessTimeCountDownDialog = MyDialog.showPayResultWithTimeCountDownDialogByCollor(mContext,
                        LangComm.getString("addDevice"), LangComm.getString("paySuccessAndBind"),
                        R.drawable.ic_pay_success, 8, mTimeCountDownImpl, paySuccessBackClick);

            } else {
                paySuccessTimeCountDownDialog = MyDialog.showPayResultWithTimeCountDownDialog(mContext, LangComm.getString("pay_success"),
                        LangComm.getString("pay_success"), R.drawable.ic_pay_success, 8, mTimeCountDownImpl, paySuccessBackClick);
            }
            paySuccessTimeCountDownDialog.show();
        }

        // Polling starts whenever an order exists, even if the activity is finishing and no dialog
        // was shown.
        if (mOrderInfo != null) {
            checkOrderStatus(mOrderInfo.getOrderID());
        }
    }

    /**
     * 根据订单号查询交易状态，未完成时继续查询直到倒计时结束
     *
     * @param orderCode
     */
    private void checkOrderStatus(final String orderCode) {
        // Polls one order. A "PAY_FINISH" answer sets isTimeCountOver to stop further polling;
        // 2500 ms later it posts EBFragment 512 and, in the add-device flow, starts binding. Any
        // other status triggers another query after a 500 ms pause, until the countdown has ended.
        // A failed query shows a toast and is not retried.
        CollarBiz.checkOrderStatus(orderCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);
                mProgressDialog.dismiss(CollarPaymentOrderActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                String status = (String) data;
                AppLog.Loge("查询交易状态  成功,交易成功,status:" + status);

                if (status.equals("PAY_FINISH")) {

                    mProgressDialog.dismiss(CollarPaymentOrderActivity.this);

                    AppLog.Loge("回调，需要绑定项圈");
                    isTimeCountOver = true;

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EBFragment(512));
                            // 绑定
                            if (mGoodsInfo.getBuyStatus() == 1) {
                                bindC3(mDevCode);
                            }
                        }
                    }, 2500);

                } else {
                    // 必须是未成功的状态，才递归
                    if (isTimeCountOver) {
                        AppLog.Loge("时间到，必须跳出递归");
                    } else {

                        AppLog.Loge("订单查询未完成，递归继续查询");

                        try {
                            // The 500 ms pause blocks the thread that delivers this callback
                            // before the next query is sent.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        checkOrderStatus(orderCode);
                    }
                }
            }
        });
    }

    private void showFailDialog() {

        // Reports "false" to the server, then shows the failure dialog once, unless the activity
        // is finishing.
        noticeServerIsPay("false");
        isPaySuccess = false;
        if (!this.isFinishing()) {
            if (payFailDialog != null) {
                if (!payFailDialog.isShowing()) {
                    payFailDialog.show();
                }
            }
        }

    }

    private void showCancelDialog() {
        // 通知服务器订单支付失败
        noticeServerIsPay("false");
        isPaySuccess = false;
        if (!this.isFinishing()) {
            if (payCancelDialog != null) {
                if (!payCancelDialog.isShowing()) {
                    payCancelDialog.show();
                }
            }
        }

    }

    /**
     * 销毁所有Dailog
     */
    private void dismissAllDailog() {
        // Acts only while the activity is not finishing. It closes whichever of the four result
        // dialogs is showing; the deduction help dialog is not included.
        if (!this.isFinishing()) {
            if (paySuccessDialog != null) {
                if (paySuccessDialog.isShowing()) {
                    paySuccessDialog.dismiss();
                }
            }

            if (paySuccessTimeCountDownDialog != null) {
                if (paySuccessTimeCountDownDialog.isShowing()) {
                    paySuccessTimeCountDownDialog.dismiss();
                }
            }

            if (payCancelDialog != null) {
                if (payCancelDialog.isShowing()) {
                    payCancelDialog.dismiss();
                }
            }

            if (payFailDialog != null) {
                if (payFailDialog.isShowing()) {
                    payFailDialog.dismiss();
                }
            }
        }
    }


    /**
     * 绑定项圈
     */
    private void bindC3(String devName) {
        // Device status is reset with the mDevCode field, while the posted EBFragment 1025 event
        // carries devName. Both callers pass mDevCode, so both refer to the same device. The saved
        // main activities are cleared before the event is posted.
        AppUtils.initDevStatus(mContext, mDevCode);

        AppLog.Loge("系统---绑定项圈");

        ExitAppUtils.getInstance().delAllSaveMainActivity();
        EventBus.getDefault().post(new EBFragment(1025, devName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For REQUEST_PAY_WEB, a success result reads "paymentId" from data, so the page must
        // return an intent. Failure and cancel results go to their dialogs, and other result codes
        // are ignored. After that, every result, whatever its request code, is also passed to
        // PayPalHelper.confirmPayResult, whose callbacks lead to the same dialogs.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PAY_WEB) {
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {// 支付成功
                String paymentId = data.getStringExtra("paymentId");
                AppLog.Loge("PayPal支付成功，H5已上报前端");
                transactionId = paymentId;
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {// 支付失败
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {// 支付取消
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }

        PayPalHelper.getInstance().confirmPayResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {

            @Override
            public void confirmSuccess(String id) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + id);
                try {
                    // Success from the helper counts only after generatePayment has parsed PayPal
                    // data on this screen.
                    if (paypalDto != null) {
                        transactionId = id;
                        showSuccessDialog();
                    }
                } catch (Exception e) {
                    AppLog.Loge("PayPal,支付成功错误，" + e.getLocalizedMessage());
                }
            }

            @Override
            public void confirmNetWorkError() {
                AppLog.Loge("PayPal,网络异常或者json返回有问题，支付失败");
                // 通知服务器订单支付失败
                showFailDialog();
            }

            @Override
            public void customerCanceled() {
                AppLog.Loge("PayPal,支付取消");
                // 通知服务器订单支付失败
                showCancelDialog();
            }

            @Override
            public void confirmFuturePayment() {
                // Authorization of a future payment is only logged.
                AppLog.Loge("PayPal,授权支付");
            }

            @Override
            public void invalidPaymentConfiguration() {
                AppLog.Loge("PayPal,订单支付验证无效");
                showFailDialog();
            }
        });
    }

    /**
     * 获取订单支付金额信息
     */
    public void getOrderMoneyByNet() {
        // Requests the price and allowed methods for the goods and the chosen option, sending both
        // ids as strings; nothing is sent when either object is missing. A failure leaves the
        // previous price and rows in place. A success replaces mPayDTO, shows the currency code
        // and the price divided by 100 (4500 becomes "45.0" before dealDoubleMoney), and passes
        // the answer to dealWithShowPayWay.
        if (mGoodsInfo != null) {
            if (selectCurActivityInfo != null) {
                CollarBiz.getAmountOrderMomey(mDevCode, type, "" + mGoodsInfo.getGoodsId(), "" + selectCurActivityInfo.getId(), AppUtils.getUserToken(mContext), new MyNetBack() {

                    @Override
                    public boolean onFail(int code, String msg) {
                        HttpToast.ToastDefault(CollarPaymentOrderActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mPayDTO = (PayDTO) data;
                        if (mPayDTO != null) {
                            AppLog.Loge("获取的支付金额成功，种类：" + mPayDTO.getCurrency() + "---" + "金额：" + mPayDTO.getPrice());
                            // 展示金额
                            tvMoneyCode.setText(PayConstants.getCurrencyCode(mPayDTO.getCurrency()));
                            tvCountMoney.setText(AppUtils.dealDoubleMoney("" + (mPayDTO.getPrice() / 100d)));
                        }
                        // 展示支付方式
                        dealWithShowPayWay(mPayDTO);
                    }
                });
            }
        }
    }

    /**
     * 展示支付方式
     *
     * @param payDTO
     */
    private void dealWithShowPayWay(PayDTO payDTO) {
        // Resets the rows, then reveals each known method the answer lists; unknown names are
        // ignored. The first entry becomes the default: ["paypal", "alipay"] shows both rows and
        // selects PayPal. If the first entry is unknown, payType stays empty from the reset and no
        // row is ticked. An empty array hides the whole block, and a null answer changes nothing.
        if (payDTO != null) {
            String[] payTypes = payDTO.getPayTypes();
            if (payTypes != null && payTypes.length > 0) {

                view_payMode.setVisibility(View.VISIBLE);

                defultPayTypes();

                for (int i = 0; i < payTypes.length; i++) {
                    if (payTypes[i].equals("alipay")) {
                        layoutAliPay.setVisibility(View.VISIBLE);
                        lineAliPay.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("wechatpay")) {
                        layoutWeiXin.setVisibility(View.VISIBLE);
                        lineWeiXin.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("qianhai")) {
                        layoutQianHai.setVisibility(View.VISIBLE);
                        lineQianHai.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("paypal")) {
                        layoutPayPal.setVisibility(View.VISIBLE);
                        linePayPal.setVisibility(View.VISIBLE);
                    } else if (payTypes[i].equals("garnodex")) {// DebitCard
                        layoutDebitCard.setVisibility(View.VISIBLE);
                        lineDebitCard.setVisibility(View.VISIBLE);
                    }
                }
                // 选择第一个支付类型
                if (payTypes[0].equals("alipay")) {
                    payType = "alipay";
                } else if (payTypes[0].equals("wechatpay")) {
                    payType = "wechatpay";
                } else if (payTypes[0].equals("qianhai")) {
                    payType = "qianhai";
                } else if (payTypes[0].equals("paypal")) {
                    payType = "paypal";
                } else if (payTypes[0].equals("garnodex")) {
                    payType = "garnodex";
                }

                selectPayType(payType);
            } else {
                defultPayTypes();
            }
        }
    }

    /**
     * 默认的支付方式
     */
    private void defultPayTypes() {
        // Hides the payment block and all five rows with their dividers, clears payType, and
        // redraws all ticks as unselected. Every new price answer passes through here before rows
        // are revealed again.
        view_payMode.setVisibility(View.GONE);

        layoutAliPay.setVisibility(View.GONE);
        lineAliPay.setVisibility(View.GONE);
        layoutWeiXin.setVisibility(View.GONE);
        lineWeiXin.setVisibility(View.GONE);
        layoutQianHai.setVisibility(View.GONE);
        lineQianHai.setVisibility(View.GONE);
        layoutPayPal.setVisibility(View.GONE);
        linePayPal.setVisibility(View.GONE);
        layoutDebitCard.setVisibility(View.GONE);
        lineDebitCard.setVisibility(View.GONE);

        payType = "";

        selectPayType(payType);
    }


    private GarnoDexBizImpl.MyPayListener myPayListener = new GarnoDexBizImpl.MyPayListener() {

        // Result from the qianhai component: 1 shows success, -1 cancel and 0 failure. Any other
        // value is ignored.
        @Override
        public void onResult(int result, String metaData) {

            AppLog.Loge("钱海支付回调接口");
            if (result == 1) {
                showSuccessDialog();
            } else if (result == -1) {
                showCancelDialog();
            } else if (result == 0) {
                showFailDialog();
            }
        }
    };

    View.OnClickListener deductionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records an "explain" point, then builds the dialog on first use. It is not shown
            // while the activity is finishing or while it is already open.
            AppDataPointUtils.saveOnePoint(1, "explain");

            if (mDeductionShowDialog == null) {
                mDeductionShowDialog = MyDialog.deductionShowDialog(mContext, okListener);
            }

            if (isFinishing() || mDeductionShowDialog == null) {
                return;
            }
            if (mDeductionShowDialog.isShowing()) {
                return;
            }
            mDeductionShowDialog.show();
        }
    };

    View.OnClickListener okListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the deduction dialog if it is open, and does nothing while the activity is
            // finishing.
            if (isFinishing() || mDeductionShowDialog == null) {
                return;
            }
            if (mDeductionShowDialog.isShowing()) {
                mDeductionShowDialog.dismiss();
            }
        }
    };

    View.OnClickListener paySuccessBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // In the add-device flow the success dialog cannot be closed by its button; the end of
            // the countdown closes it. Any other flow goes through quit.
            if (mGoodsInfo != null && mGoodsInfo.getBuyStatus() == 1) {
                AppLog.Loge("设备绑定中，不能返回");
            } else {
                quit();
            }
        }
    };

    View.OnClickListener payCancelBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the dialog without reporting again, because showCancelDialog already reported
            // the result.
            quit();
        }
    };

    View.OnClickListener payFailBackClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the dialog without reporting again, because showFailDialog already reported
            // the result.
            quit();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen through finishAct, and the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        // Returns an empty intent with RESULT_CANCELED and plays a slide-right exit animation.
        Intent intent = new Intent();
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    private void quit() {
        // Closes each visible result dialog, and does nothing while the activity is finishing.
        // Closing either success dialog also opens the package service screen for the device. The
        // activity itself is not finished here.
        if (!this.isFinishing()) {
            if (paySuccessDialog != null) {
                if (paySuccessDialog.isShowing()) {
                    paySuccessDialog.dismiss();
                    AppLog.Loge("支付成功页面通知关闭-----1-----");
                    AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                }
            }

            if (paySuccessTimeCountDownDialog != null) {
                if (paySuccessTimeCountDownDialog.isShowing()) {
                    paySuccessTimeCountDownDialog.dismiss();

                    AppLog.Loge("支付成功页面通知关闭-----2-----");

                    AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                }
            }
            if (payCancelDialog != null) {
                if (payCancelDialog.isShowing()) {
                    payCancelDialog.dismiss();
                }
            }

            if (payFailDialog != null) {
                if (payFailDialog.isShowing()) {
                    payFailDialog.dismiss();
                }
            }
        }
    }

    private void dismssDialog() {
        // Behaves like quit, except that both success dialogs stay open when buyStatus is 1, so
        // back cannot interrupt binding. Nothing is done when mGoodsInfo is null or the activity
        // is finishing.
        if (!this.isFinishing()) {
            if (mGoodsInfo != null) {
                if (paySuccessDialog != null) {
                    if (paySuccessDialog.isShowing() && mGoodsInfo.getBuyStatus() != 1) {
                        paySuccessDialog.dismiss();

                        AppLog.Loge("支付成功页面通知关闭-----3-----");

                        AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                    }
                }

                if (paySuccessTimeCountDownDialog != null) {
                    if (paySuccessTimeCountDownDialog.isShowing() && mGoodsInfo.getBuyStatus() != 1) {
                        paySuccessTimeCountDownDialog.dismiss();
                        AppLog.Loge("支付成功页面通知关闭-----4-----");
                        AppUtils.getOpenPackageServiceActivity(mContext, mDevCode);
                    }
                }

                if (payCancelDialog != null) {
                    if (payCancelDialog.isShowing()) {
                        payCancelDialog.dismiss();
                    }
                }

                if (payFailDialog != null) {
                    if (payFailDialog.isShowing()) {
                        payFailDialog.dismiss();
                    }
                }
            }
        }
    }
}
