/*
 * Shows one unpaid order with a countdown of its remaining payment time, and lets the user pay for
 * it or open a cancel page. onCreate binds the views, registers with EventBus and registers a
 * local broadcast receiver, then initdata fills the screen from the intent's code, position and
 * mBindCheck extras and starts the countdown. Pressing pay calls topay, which creates a payment
 * record; generatePayment then fetches payment data and hands it to an SDK call or to a web
 * payment activity, chosen by pay type. Outcomes come back through onActivityResult, the
 * PayPalHelper callbacks and PayResultReceiver, which report to the server via noticeServerIsPay
 * using the order held in mPayJavaScriptData2. The ifrun flag, set by onResume and cleared by
 * onPause, gates each countdown tick.
 */
package com.selnerel.platform.collar5.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.NoralProgressDialog;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.DebitCardInfoDTO;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.collar.pay.Alipay;
import com.selnerel.platform.collar.pay.PayPalHelper;
import com.selnerel.platform.collar.pay.WeixinPay;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.WeizhifuBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.SerUtils.UserBiz;
import com.selnerel.platform.ui.order.WebViewForDebitCardActivity;
import com.selnerel.platform.feeder.activity.WebViewForPaypalActivity;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ui.order.OrderStatusActivity;
import com.selnerel.platform.order.QuxiaoOrderActivity;
import com.selnerel.platform.order.WebViewOrderNormalActivity;
import com.selnerel.platform.ui.order.bean.PayJavaScriptData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeizhifuActivity extends BaseFatherFragmentActivity {

    /**
     * Holds the seconds part of the remaining time; initdata writes it first and each countdown
     * tick rewrites it.
     */
    @BindView(R.id.miaote)
    TextView miaote;
    /**
     * Holds the minutes part of the remaining time, written by initdata and by the countdown.
     */
    @BindView(R.id.fente)
    TextView fente;
    /**
     * Holds the hours part of the remaining time, written by initdata and by the countdown.
     */
    @BindView(R.id.shite)
    TextView shite;
    @BindView(R.id.zhifufyte1)
    TextView zhifufyte1;
    /**
     * Shows the order price, converted by div from payMoney.
     */
    @BindView(R.id.jiagete2)
    TextView jiagete2;
    @BindView(R.id.tcscte1)
    TextView tcscte1;
    @BindView(R.id.shicte2)
    TextView shicte2;
    @BindView(R.id.ny_qwte)
    TextView ny_qwte;
    @BindView(R.id.fwtcte1)
    TextView fwtcte1;
    @BindView(R.id.ddhte1)
    TextView ddhte1;
    @BindView(R.id.ddhte2)
    TextView ddhte2;
    @BindView(R.id.idte1)
    TextView idte1;
    @BindView(R.id.shebidte2)
    TextView shebidte2;
    @BindView(R.id.tcname2)
    TextView tcname2;
    @BindView(R.id.quzfte)
    TextView quzfte;
    @BindView(R.id.quxiaote)
    TextView quxiaote;
    /**
     * Shown while the generatePayment request runs; every path in its callback, success or
     * failure, dismisses it.
     */
    protected NoralProgressDialog mNoralProgressDialog;
    private PayResultReceiver payResultReceiver;
    private PaypalInfoDTO paypalDto;
    /**
     * Non-null from onCreate onward; generatePayment replaces it with the created payment, and the
     * success, fail and cancel paths read its order id.
     */
    private PayJavaScriptData mPayJavaScriptData2 = null;
    private WeizhifuBean mBindCheck;
    /**
     * Device code from the intent; it is shown on screen, copied into the payment bean and used in
     * the cancel URL.
     */
    String code;
    public AppProgressDialog mProgressDialog;
    /** 是否可以点击支付 */
    private boolean canPressPay = true;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Request code for both web payment activities; onActivityResult compares the returned result
     * code against the three constants below.
     */
    public static final int REQUEST_PAY_WEB = 100;
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    /**
     * JSON text of the last create-payment response, kept so showSuccessDialog can log it.
     */
    String asss;
    /**
     * True between onResume and onPause; a countdown tick that arrives while it is false changes
     * nothing.
     */
    boolean ifrun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhifu);
        ButterKnife.bind(this);
        // Needed for onMessageEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mNoralProgressDialog = new NoralProgressDialog(this);
        payResultReceiver = new PayResultReceiver();
        mPayJavaScriptData2 = new PayJavaScriptData();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selnerel.platform.payresult");
        // The receiver gets broadcasts with this action until onDestroy unregisters it.
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);
        // Runs before mProgressDialog is created; that is fine, because only topay uses the
        // dialog, and topay runs only from a click.
        initdata();
        mProgressDialog = new AppProgressDialog(this);
    }

    /**
     * The countdown state; daojishi parses its initial values and each tick lowers them.
     */
    int hoursLeft;
    int secondsLeft;
    int minutesLeft;
    public void initdata() {
        code = getIntent().getStringExtra("code");
        // Defaults to -1 when the extra is missing; it is passed along in the event-type 2402
        // events after a successful payment.
        position = getIntent().getIntExtra("position", -1);
        // initdata needs this extra, because the lines below read its fields directly.
        mBindCheck = (WeizhifuBean) getIntent().getSerializableExtra("mBindCheck");
        LgqLogPlus.e("参数==== " + MyByteUtil.parseObjToJsonStr(mBindCheck));

        ddhte2.setText(mBindCheck.orderId);
        tcname2.setText(mBindCheck.name);
        shebidte2.setText(code);
        shicte2.setText(mBindCheck.monthCount + LangComm.getString("pet_mouth"));
        // payMoney is divided by 100 and kept to two decimals, so 1999 shows as ¥19.99.
        jiagete2.setText("¥" + div(mBindCheck.payMoney, 100, 2));

        ny_qwte.setText(LangComm.getString("non_payment_tips"));
        fwtcte1.setText(LangComm.getString("non_payment_item_server"));
        ddhte1.setText(LangComm.getString("non_payment_item_order"));
        idte1.setText(LangComm.getString("pay_udid") + ":");
        tcscte1.setText(LangComm.getString("non_payment_item_duration"));
        zhifufyte1.setText(LangComm.getString("non_payment_item_price"));
        quzfte.setText(LangComm.getString("non_payment_to_pay"));
        quxiaote.setText(LangComm.getString("pay_cancel"));

        findViewById(R.id.xximg).setOnClickListener(view-> finish());
        findViewById(R.id.quzfte).setOnClickListener(view-> topay());
        // Opens the cancel page with a URL built from the device code, token and orderId; a later
        // EBFragment event of type 20648 closes this screen.
        findViewById(R.id.quxiaote).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WebViewOrderNormalActivity.class);
            intent.putExtra("title", LangComm.getString("pay_cancel"));
            String quxiaoUrlStr = AppUtils.getquxiaoUrlStr(mContext, code, AppUtils.getUserToken(mContext), mBindCheck.orderId);
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("html", quxiaoUrlStr);
            intent.putExtra("fromWay", QuxiaoOrderActivity.FROM_BUYRECODE);
            startActivity(intent);
        });
        // The countdown starts only for a positive remaining time; otherwise the time views keep
        // their layout text.
        if (mBindCheck.remainPaymentTime>0){
            try {
                long remainPaymentTime = mBindCheck.remainPaymentTime;
                // The value is taken as milliseconds: 3723000 gives 1 hour, (123000 / 60000) = 2
                // minutes and (3000 / 1000) = 3 seconds.
                int hours = (int) (mBindCheck.remainPaymentTime) / (60 * 60 * 1000);
                int minutes = (int) (mBindCheck.remainPaymentTime) % (60 * 60 * 1000) / (60 * 1000);
                int seconds = (int) (mBindCheck.remainPaymentTime) % (60 * 60 * 1000) % (60 * 1000) / 1000;
                LgqLogPlus.e("时间。。。。 "+mBindCheck.remainPaymentTime+"------------"+getDate2String(mBindCheck.remainPaymentTime*100000, "hh"));
                // This first display has no zero padding ("1", "2", "3"); the countdown ticks pad
                // values below 10.
                shite.setText(""+hours);fente.setText(""+minutes);miaote.setText(""+ seconds);
                daojishi(""+hours,""+minutes,""+seconds);
            }catch (Exception e){
                AppLog.Loge("时间解析错误，直接显示。"+e.getMessage());
            }
        }

    }

    /**
     * Formats an epoch-millisecond value with the given pattern in the default locale and time
     * zone.
     */
    public static String getDate2String(long timeStamp, String dateFormat) {
        Date currentTime = new Date(timeStamp);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds as a
     * decimal string; text that doesn't match throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        String res = String.valueOf(ts);
        return res;
    }

    /**
     * Turns an epoch-millisecond string into HH:mm:ss in the default time zone, so "3723000" gives
     * "01:02:03" under UTC; non-numeric input throws NumberFormatException.
     */
    public static String timetodate(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.valueOf(time));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = simpleDateFormat.format(calendar.getTime());
        return date;
    }

    /**
     * Step one of payment: it asks the server to create a payment record for mBindCheck.orderId,
     * then passes the result to generatePayment.
     */
    public void topay() {
        mProgressDialog.showProgress(LangComm.getString("loading"));

        UserBiz.SendcreatePaymentRecord(AppUtils.getUserToken(mContext), mBindCheck.orderId, new MyNetBack() {
            @Override
            public boolean onFail(int status, String message) {
                mProgressDialog.dismiss(WeizhifuActivity.this);
                // Shows the server's message in a one-button dialog; no payment state changes.
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), message, null);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(WeizhifuActivity.this);

                // The response object is turned into JSON and parsed back, so any response with
                // matching field names maps onto PayJavaScriptData.
                asss = MyByteUtil.parseObjToJsonStr(t);
                LgqLogPlus.e("支付创建订单 6666666666== " + asss + ">....." + (t == null));
                Gson gson = new Gson();
                // A null response ends the flow after the dialog is dismissed.
                if (t != null) {
                    PayJavaScriptData bean = gson.fromJson(asss, PayJavaScriptData.class);
                    bean.setDescription(mBindCheck.name);
                    bean.setDeviceCode(code);
                    // The order id becomes the sysPayCode, so every later payment request and
                    // status report uses the payment record code, not mBindCheck.orderId.
                    bean.setOrderId(bean.sysPayCode);
                    EventBus.getDefault().post(new EBFragment(20657, bean.sysPayCode));
                    // A payMoney of 0 or less marks the bean free; generatePayment then skips the
                    // payment request and goes straight to showSuccessDialog.
                    if (mBindCheck.payMoney > 0) {
                        bean.setFree(false);
                    } else {
                        bean.setFree(true);
                    }
                    LgqLogPlus.e("有未支付吗0-777777777=44== " + MyByteUtil.parseObjToJsonStr(bean));
                    generatePayment(bean);

                }
            }
        });


    }

    private void generatePayment(PayJavaScriptData bean) {
        String orderId = bean.getOrderId();//生成的订单id
        // Without an order id the method stops quietly, and mPayJavaScriptData2 keeps its earlier
        // value.
        if (AppUtils.IsNullString(orderId)) {
            return;
        }
        // Must be set before any result path can run, because success, fail and cancel all read
        // the order id from this field.
        mPayJavaScriptData2 = bean;
        String description = bean.getDescription();
        AppLog.Loge("订单的描述：" + description);
        LgqLogPlus.e("去支付。啊==222== " + MyByteUtil.parseObjToJsonStr(bean) + "");
        String payType = bean.getPayType();
        AppLog.Loge("支付类型：" + payType);

        if (bean.isFree()) {
            // 如果金额为零，这个时候走模拟绑定流程
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            // 如果金额不为零，才走真正的支付流程

            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            mNoralProgressDialog.showProgress("");
            // Asks the server for payment data for this order and pay type; the result carries its
            // own pay type, which picks the branch below.
            CollarBiz.generatePayment(orderId, description, payType, 0L, "", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int status, String message) {
                    HttpToast.ToastDefault(WeizhifuActivity.this, status, message);
                    mNoralProgressDialog.dismiss(WeizhifuActivity.this);
                    canPressPay = true;
                    return false;
                }

                @Override
                public void onSuccess(Object t) {
                    canPressPay = true;
                    PaymentResultDTO paymentDto = (PaymentResultDTO) t;
                    // A response without payData ends the flow with no message.
                    if (paymentDto == null || TextUtils.isEmpty(paymentDto.getPayData())) {

                        mNoralProgressDialog.dismiss(WeizhifuActivity.this);
                        return;
                    }

                    // The branch is chosen from the server response's payType, not from the
                    // bean's.
                    String payType = paymentDto.getPayType();
                    // 如果是微信支付
                    if ("wechatpay".equals(payType)) {
                        // 微信支付未安装
                        if (ApkUtil.GetApkVersion(mContext, "com.tencent.mm") == 0) {
                            mNoralProgressDialog.dismiss(WeizhifuActivity.this);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("NoWechatAppToPay"), null);
                            canPressPay = true;
                            return;
                        }
                        // 微信支付已安装

                        Gson gson = new Gson();
                        WeiXinInfoDTO weiXinDto = gson.fromJson(paymentDto.getPayData(), WeiXinInfoDTO.class);
                        WeixinPay.Pay(WeizhifuActivity.this, weiXinDto);

                    } else if ("alipay".equals(payType)) {
                        // 如果是支付宝支付
                        new Alipay(WeizhifuActivity.this).Pay(paymentDto.getPayData());
                    } else if ("qianhai".equals(payType)) {
                        // 如果是前海支付
                        paymentDto.getPayData();
                    } else if ("paypal".equals(payType)) {
                        // 如果是PayPal
                        Gson gson = new Gson();
                        // For paypal the payData is parsed and then opened as a web payment; the
                        // result returns in onActivityResult.
                        paypalDto = gson.fromJson(paymentDto.getPayData(), PaypalInfoDTO.class);
                        if (paypalDto != null) {
                            generatePaymentByH5(paypalDto, bean);
                        }
                    } else if ("garnodex".equals(payType)) {
                        // 如果是OceanPay借记卡
                        Gson gson = new Gson();
                        DebitCardInfoDTO debitCardInfoDTO = gson.fromJson(paymentDto.getPayData(), DebitCardInfoDTO.class);
                        // For garnodex the payData describes a debit-card web payment; the result
                        // also returns in onActivityResult with REQUEST_PAY_WEB.
                        generatePaymentDebitCard(debitCardInfoDTO, bean);
                    }
                    // Reached by every branch except the early returns, so the progress dialog
                    // closes once the dispatch is done.
                    mNoralProgressDialog.dismiss(WeizhifuActivity.this);
                }
            });
        }
    }

    /** 使用H5支付的方式 */
    private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData bean) {

        if (bean == null) {
            return;
        }

        String orderId = bean.getOrderId();//生成的订单id
        String description = bean.getDescription();// 订单的描述
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + bean.getPayType());
        if (bean.isFree()) {
            // 如果金额为零，这个时候走模拟绑定流程
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            // 如果金额不为零，才走真正的支付流程
            canPressPay = true;
            // Finds the device in AppContext1.DeviceList by paypalDto's device code; if none
            // matches, no page opens and no result is reported.
            DeviceInfo outBean = EveryWhereCamera.GetDeviceByTraverseMainList(paypalDto.getDeviceCode(), AppContext1.DeviceList);
            if (outBean != null) {
                String PayType = "paypal";
                String PackageName = paypalDto.getPackageName();
                // The URL uses the matched device's IMEI and name, not this screen's code extra.
                String deviceCode = outBean.getImei();
                String duetime = paypalDto.getDuetime() + "";
                String deviceName = outBean.getDeviceName();
                String clientId = paypalDto.getClientId();
                String payId = paypalDto.getPayId();
                Boolean isTest = paypalDto.getOpenTest();

                // 开始构建
                String amount = paypalDto.getAmount();
                String currency = paypalDto.getCurrency();

                // All payment parameters go into one URL, which the web activity loads; its length
                // is logged along with it.
                String payPalUrlStr = AppUtils.getPayPalUrlStr(mContext, orderId, PayType, amount, currency, description, PackageName, deviceCode, duetime, deviceName, clientId, payId, isTest, AppUtils.getUserToken(mContext));
                AppLog.Loge("获取的PayPal支付地址为：" + payPalUrlStr + "---长度：" + payPalUrlStr.length());
                /** 走Web支付流程 */
                Intent intent = new Intent(WeizhifuActivity.this, WebViewForPaypalActivity.class);
                intent.putExtra("title", LangComm.getString("package_service"));
                intent.putExtra("html", payPalUrlStr);
                // The PayPal page is opened with one-step back off; the debit-card page below
                // turns it on.
                intent.putExtra("canOneStepBack", false);
                intent.putExtra("canSwipeFinish", false);
                // Opened for a result so onActivityResult can handle the 1001, 1002 and 1003
                // outcomes.
                startActivityForResult(intent, REQUEST_PAY_WEB);
            }

        }
    }

    /**
     * 海外借记卡
     * @param debitCardInfoDTO
     * @param bean
     */
    private void generatePaymentDebitCard(DebitCardInfoDTO debitCardInfoDTO, PayJavaScriptData bean) {

        if (bean == null) {
            return;
        }
        String orderId = bean.getOrderId();//生成的订单id
        String description = bean.getDescription();// 订单的描述
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + bean.getPayType());
        if (bean.isFree()) {
            // 如果金额为零，这个时候走模拟绑定流程
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            // 如果金额不为零，才走真正的支付流程
            canPressPay = true;

            /** 开启OceanPay借记卡 */
            String account = debitCardInfoDTO.getAccount();   //收款编号
            String terminal = debitCardInfoDTO.getTerminal();    //网站编号
            debitCardInfoDTO.getNoticeUrl();    //支付成功回调的地址
            String signValue = debitCardInfoDTO.getSignValue();    //验签值
            debitCardInfoDTO.getBackUrl();    //减-返回的地址
            String backHost = debitCardInfoDTO.getBackHost();    //最终支付成功跳转的网站
            String noticeHost = debitCardInfoDTO.getNoticeHost();    //避免跨域的uri  只作为参数传给H5
            Boolean isTest = debitCardInfoDTO.getOpenTest();//是否为测试环境

            // 开始构建
            String amount = debitCardInfoDTO.getAmount();
            String currency = debitCardInfoDTO.getCurrency();
            // noticeHost and backHost go into the URL; the notice and back URLs are read but not
            // used in it.
            String debitCardUrlStr = AppUtils.getGarnoDexUrlStr(mContext, orderId, amount, currency, description, account, terminal, signValue, noticeHost, backHost, isTest, AppUtils.getUserToken(mContext));
            AppLog.Loge("获取的DebitCard支付地址为：" + debitCardUrlStr + "---长度：" + debitCardUrlStr.length());
            /** 走Web支付流程 */
            Intent intent = new Intent(WeizhifuActivity.this, WebViewForDebitCardActivity.class);
            intent.putExtra("title", LangComm.getString("package_service"));
            intent.putExtra("html", debitCardUrlStr);
            intent.putExtra("canOneStepBack", true);
            intent.putExtra("canSwipeFinish", false);
            // Uses the same request code as the PayPal page, so onActivityResult handles both
            // pages the same way.
            startActivityForResult(intent, REQUEST_PAY_WEB);
        }
    }

    /*
        支付成功跳转
     */
    private void showSuccessDialog() {
        // Handles both free orders and confirmed payments: it reports "true" for the stored order,
        // opens OrderStatusActivity with PAY_SUCCESS and the payment bean, then closes this
        // screen.
        LgqLogPlus.e("支付结果==== "+MyByteUtil.parseObjToJsonStr(mPayJavaScriptData2));
        // 支付成功
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "true");
            LgqLogPlus.e("去支付结果" + asss);
            Intent intent = new Intent(mContext, OrderStatusActivity.class);
            intent.putExtra("payResult", "PAY_SUCCESS");
            intent.putExtra("mPayJavaScriptData", mPayJavaScriptData2);
            intent.putExtra("orderID", mPayJavaScriptData2.getOrderId());
            intent.putExtra("fromWay", "fromWay");
            startActivity(intent);
            finish();
        }

    }

    /**
     * Sends the paid or unpaid flag for an order; failures are ignored and success is only logged.
     */
    private void noticeServerIsPay(String orderId, String isPayStr) {
        canPressPay = true;
        CollarBiz.orderIsPayStatus(orderId, isPayStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String message) {
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                AppLog.Loge("APP支付状态变更成功");
            }
        });
    }

    /**
     * Reports "false" but leaves the screen open, so the user can press pay again.
     */
    private void showFailDialog() {
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "false");
        }
    }


    /**
     * Does the same as a failure: it reports "false" and keeps the screen open.
     */
    private void showCancelDialog() {
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "false");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("支付结果。。。。。"+requestCode+"....."+resultCode);
        // Only results from the two web payment pages are handled here; success also posts an
        // event of type 2402 with position.
        if (REQUEST_PAY_WEB == requestCode) {
            if (REQUEST_PAY_WEB_SUCCESS == resultCode) {
                LgqLogPlus.e("PayPal支付成功，H5已上报前端");
                EventBus.getDefault().post(new EBFragment(2402, position));
                showSuccessDialog();
            } else if (REQUEST_PAY_WEB_FAIL == resultCode) {
                AppLog.Loge("PayPal,H5支付失败");

                showFailDialog();
            } else if (REQUEST_PAY_WEB_CANCEL == resultCode) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }

        // Every result, whatever its request code, is also passed to PayPalHelper for its own
        // confirmation callbacks.
        PayPalHelper.getInstance().confirmPayResult(mContext, requestCode, resultCode, data, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentId) {
                // 支付成功
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentId);
                try {
                    // Success is shown only if a paypal payment was prepared on this screen, i.e.
                    // paypalDto was parsed.
                    if (paypalDto != null) {
                        showSuccessDialog();
                    }
                } catch (Exception e) {
                    AppLog.Loge("PayPal,支付成功错误，" + e.getLocalizedMessage());
                }
            }

            @Override
            public void confirmNetWorkError() {
                // 网络错误
                AppLog.Loge("PayPal,网络异常或者json返回有问题，支付失败");
                showFailDialog();
            }

            @Override
            public void customerCanceled() {
                // 支付取消
                AppLog.Loge("PayPal,支付取消");
                showCancelDialog();
            }

            @Override
            public void confirmFuturePayment() {
                // 授权支付
                AppLog.Loge("PayPal,授权支付");
            }

            @Override
            public void invalidPaymentConfiguration() {
                // 订单支付验证无效
                AppLog.Loge("PayPal,订单支付验证无效");
                showFailDialog();
            }
        });
    }
    /**
     * Divides through BigDecimal built from Double.toString, which avoids the long binary
     * expansion of the doubles, and rounds half up (mode 4) to scale places: 2/3 at scale 2 gives
     * 0.67, 1999/100 gives 19.99. A negative scale throws, and a zero divisor throws
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, 4).doubleValue();
        }
    }

    /**
     * Runs on the main thread; only event type 20648 is handled, and it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if (event.eventType==20648){
            LgqLogPlus.e("取消订单成功了。。。。。");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate, so neither EventBus nor the broadcast
        // manager keeps a reference to this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        localBroadcastManager.unregisterReceiver(payResultReceiver);
    }

    /**
     * Handles results broadcast with the payresult action: 1 means success, -1 cancel and 0
     * failure, and other values are ignored.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LgqLogPlus.e("支付结果。。。。。");
            if (intent != null) {
                // A missing payStatus key reads as 0 and takes the failure branch.
                int payStatus = intent.getExtras().getInt("payStatus");
                LgqLogPlus.e("支付结果。。。。。" + payStatus);
                /** 成功 */
                if (payStatus == 1) {
                    LgqLogPlus.e("支付结果。。成功。。。" + payStatus);
                    ToastView.bottomShow(WeizhifuActivity.this, LangComm.getString("pay_success"));
                    EventBus.getDefault().post(new EBFragment(2402, position));
                    finish();
                } else if (payStatus == -1) { //根据返回的结果，用户取消支付
                    LgqLogPlus.e("支付结果。。取消。。。" + payStatus);
                    ToastView.bottomShow(WeizhifuActivity.this, LangComm.getString("pay_cancel"));
                    showCancelDialog();
                } else if (payStatus==0){
                    showFailDialog();
                }

            }
        }
    }


    /**
     * Item position from the intent's position extra, sent with the event-type 2402 events.
     */
    int position;
    @Override
    protected void onResume() {
        super.onResume();
        ifrun=true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        ifrun=false;
    }

    /**
     * The text arguments are parsed back to ints; the interval's first tick comes one second after
     * subscribing, then one each second on the main thread.
     */
    public void daojishi(String hours, String minutes, String s) {
        hoursLeft = Integer.parseInt(hours);
        minutesLeft = Integer.parseInt(minutes);
        secondsLeft = Integer.parseInt(s);
        // 使用RxJava的Observable来创建一个每秒钟发射一次事件的序列，当序列被订阅时，就会开始发射事件
        Observable.interval(1, 1, TimeUnit.SECONDS)
                // 在主线程中操作UI
                .observeOn(AndroidSchedulers.mainThread())
                // 每秒更新一次倒计时
        .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (!ifrun) {
                            return; // 停止计时的逻辑
                        }

                        // Each tick counts seconds down first and pads values below 10, so 1:02:03
                        // shows 1:02:00 after three ticks.
                        if (secondsLeft > 0) {
                            secondsLeft--;
                            if (secondsLeft < 10) {
                                miaote.setText("0" + secondsLeft);
                            } else {
                                miaote.setText("" + secondsLeft);
                            }
                        } else if (secondsLeft == 0) {
                            if (minutesLeft > 0 && secondsLeft == 0) {
                                secondsLeft = 59;
                                miaote.setText("" + secondsLeft);
                            }
                            if (minutesLeft > 0) {
                                minutesLeft--;
                                if (minutesLeft < 10) {
                                    fente.setText("0" + minutesLeft);
                                } else {
                                    fente.setText("" + minutesLeft);
                                }
                            }else if (minutesLeft==0){
                                if (hoursLeft>0&&minutesLeft==0){
                                    minutesLeft=59;
                                    fente.setText("" + minutesLeft);
                                }
                                if (hoursLeft > 0) {
                                    hoursLeft--;
                                    minutesLeft = 59;
                                    secondsLeft = 59;
                                    if (hoursLeft < 10) {
                                        shite.setText("0" + hoursLeft);
                                    } else {
                                        shite.setText("" + hoursLeft);
                                    }
                                } else {
                                    // Once everything reaches zero, each tick only rewrites the
                                    // hours as "00".
                                    shite.setText("00");
                                }
                            }
                        }

                    }
                });
            }
        });
    }
}
