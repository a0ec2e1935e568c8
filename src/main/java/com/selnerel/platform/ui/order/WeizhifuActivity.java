/*
 * Shows an unpaid order with its price and a payment countdown, and drives paying it. initData
 * fills the views from the launching intent's WeizhifuBean and starts the countdown. The pay
 * button runs topay, which creates a payment record. generatePayment then either treats a
 * zero-price order as paid, or fetches pay data and hands it to WeChat, Alipay or a web page for
 * PayPal or debit card. Outcomes arrive through onActivityResult, the PayPalHelper callbacks and a
 * local broadcast; most of them lead to showSuccessDialog, showFailDialog or showCancelDialog,
 * which report the paid state to the server against mPayJavaScriptData2.
 */
package com.selnerel.platform.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBinding;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.order.bean.DebitCardInfoDTO;
import com.selnerel.platform.ui.order.bean.PayJavaScriptData;
import com.selnerel.platform.ui.order.bean.PaymentResultDTO;
import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.ui.order.bean.WeizhifuBean;
import com.selnerel.platform.ui.order.pay.Alipay;
import com.selnerel.platform.ui.order.pay.PayPalHelper;
import com.selnerel.platform.ui.order.pay.WeixinPay;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WeizhifuActivity extends WebBaseActivity {
    /**
     * Request code used to start the PayPal and debit-card web pages; the three result codes below
     * are the outcomes onActivityResult matches from them.
     */
    public static final int REQUEST_PAY_WEB = 100;
    public static final int REQUEST_PAY_WEB_SUCCESS = 1001;
    public static final int REQUEST_PAY_WEB_FAIL = 1002;
    public static final int REQUEST_PAY_WEB_CANCEL = 1003;
    TextView ny_qwte;
    TextView shite;
    TextView fente;
    TextView miaote;
    TextView ddhte1;
    TextView fwtcte1;
    TextView idte1;
    TextView tcscte1;
    TextView zhifufyte1;
    TextView ddhte2;
    TextView tcname2;
    TextView shebidte2;
    TextView shicte2;
    TextView jiagete2;
    TextView quzfte;
    TextView quxiaote;
    /**
     * Order shown on this screen, read from the "mBindCheck" intent extra in initData; its
     * orderId, name, payMoney, currency and remainPaymentTime drive the views and the requests.
     */
    private WeizhifuBean mBindCheck;
    /**
     * Device code from the intent; it is shown on screen and used to find the HomeDevice that the
     * cancel and PayPal URLs need.
     */
    String code;
    /**
     * onCreate sets an empty instance so the null checks in the result handlers pass;
     * generatePayment replaces it with the record whose orderId is the server's sysPayCode.
     */
    private PayJavaScriptData mPayJavaScriptData2 = null;//支付成功之后通知服务器服务器需要

    private boolean canPressPay = true;
    private PayResultReceiver payResultReceiver;
    private LocalBroadcastManager localBroadcastManager;
    String asss;
    /**
     * Set only when the server answers with payType paypal; confirmSuccess in onActivityResult
     * continues only when it is non-null.
     */
    private PaypalInfoDTO paypalDto;
    /**
     * List position from the intent, -1 when absent; it is sent back in event 2402 when payment
     * succeeds.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weizhifu);
        // Registered here and unregistered in onDestroy, so onMessageEvent can close the screen at
        // any time while it exists.
        EventBus.getDefault().register(this);
        payResultReceiver = new PayResultReceiver();
        mPayJavaScriptData2 = new PayJavaScriptData();

        // Local broadcasts with this action carry a payStatus result, which PayResultReceiver
        // turns into success, cancel or failure.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selnerel.platform.payresult");
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);

        // initView must run first, because initData writes into the views it finds.
        initView();
        initData();
    }

    public void initView() {
        ny_qwte = findViewById(R.id.ny_qwte);
        shite = findViewById(R.id.shite);
        fente = findViewById(R.id.fente);
        miaote = findViewById(R.id.miaote);
        ddhte1 = findViewById(R.id.ddhte1);
        fwtcte1 = findViewById(R.id.fwtcte1);
        idte1 = findViewById(R.id.idte1);
        tcscte1 = findViewById(R.id.tcscte1);
        zhifufyte1 = findViewById(R.id.zhifufyte1);

        ddhte2 = findViewById(R.id.ddhte2);
        tcname2 = findViewById(R.id.tcname2);
        shebidte2 = findViewById(R.id.shebidte2);
        shicte2 = findViewById(R.id.shicte2);
        jiagete2 = findViewById(R.id.jiagete2);
        quzfte = findViewById(R.id.quzfte);
        quxiaote = findViewById(R.id.quxiaote);
    }

    public void initData() {
        code = getIntent().getStringExtra("code");
        position = getIntent().getIntExtra("position", -1);
        mBindCheck = (WeizhifuBean) getIntent().getSerializableExtra("mBindCheck");

        ddhte2.setText(mBindCheck.orderId);
        tcname2.setText(mBindCheck.name);
        shebidte2.setText(code);
        shicte2.setText(mBindCheck.monthCount + LangComm.getString("lang_key_480"));


        // Stays empty if the currency file lacks this currency key or is malformed, because
        // getJSONObject then throws into the empty catch; the price is then shown without a sign.
        String currency = "";
        try {
            String jsonStr = AppUtils.getJson("country/currency.json", this);
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject currencyoBj = jsonObject.getJSONObject(mBindCheck.currency);
            if (currencyoBj != null) {
                currency = currencyoBj.getString("sign");
                if (!TextUtils.isEmpty(currency)) {
                    //如果包含，则表示是多个货币单位用逗号分割，取第一个
                    if (currency.contains(",")) {
                        String[] signs = currency.split(",");
                        currency = signs[0];
                    }
                }
            }
        } catch (JSONException e) {
        }


        // payMoney is divided by 100 to two places and padded: 1999 gives 19.99, and 150 gives
        // 1.5, which setScale(2) prints as "1.50" after the sign.
        String priceStr = currency + new BigDecimal(Double.toString(div(mBindCheck.payMoney, 100, 2))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        jiagete2.setText(priceStr);

        ny_qwte.setText(LangComm.getString("lang_key_592"));
        fwtcte1.setText(LangComm.getString("lang_key_594"));
        ddhte1.setText(LangComm.getString("lang_key_593"));
        idte1.setText(LangComm.getString("lang_key_595"));
        tcscte1.setText(LangComm.getString("lang_key_597"));
        zhifufyte1.setText(LangComm.getString("lang_key_596"));
        quzfte.setText(LangComm.getString("lang_key_598"));
        quxiaote.setText(LangComm.getString("lang_key_969"));

        findViewById(R.id.xximg).setOnClickListener(view -> finish());
        findViewById(R.id.quzfte).setOnClickListener(view -> {
            topay();
        });
        // The cancel page URL is built from the device matching code; getHomeDevice returns null
        // when the device list has no match.
        findViewById(R.id.quxiaote).setOnClickListener(view -> {
            Intent intent = new Intent(WeizhifuActivity.this, WebViewOrderNormalActivity.class);
            intent.putExtra("title", LangComm.getString("lang_key_969"));
            String url = AppUtils.getquxiaoUrlStr(WeizhifuActivity.this, getHomeDevice(code), DataUtils.getInstance(this).getUserToke(), mBindCheck.orderId);
            intent.putExtra("showTitleByNet", true);
            intent.putExtra("html", url);
            intent.putExtra("fromWay", QuxiaoOrderActivity.FROM_BUYRECODE);
            startActivity(intent);
        });

        // No countdown starts when the remaining time is zero or negative, which leaves
        // countdownDisposable null.
        if (mBindCheck.remainPaymentTime > 0) {
            try {
                long remainPaymentTime = mBindCheck.remainPaymentTime;
                /*
                 * 倒计时支付
                 * */
                //取整数小时
                int hours = (int) mBindCheck.remainPaymentTime / (60 * 60 * 1000);
                // Splits milliseconds into hours, minutes and seconds: 5,430,000 ms gives 1 hour,
                // a remainder of 1,830,000, then 30 minutes and 30 seconds.
                int second = (int) mBindCheck.remainPaymentTime % (60 * 60 * 1000);
                int minutee = second / (60 * 1000);
                int secondd = (second % (60 * 1000)) / 1000;
                AppLog.e("时间。。。。 " + mBindCheck.remainPaymentTime + "------------" + getDate2String(mBindCheck.remainPaymentTime * 100000, "hh"));
                shite.setText("" + hours);
                fente.setText("" + minutee);
                miaote.setText("" + secondd);
                // These start values are shown without padding; two-digit padding only appears as
                // the countdown ticks.
                daojishi(hours + "", minutee + "", secondd + "");
            } catch (Exception e) {
                AppLog.Loge("时间解析错误，直接显示。" + e.getMessage());
            }
        }
    }

    /**
     * Linear search of the view model's current home device list for the first device whose code
     * equals the argument; returns null when the list is null, empty or has no match.
     */
    private HomeDevice getHomeDevice(String code) {
        List<HomeDevice> homeDeviceList = getDeviceVm().getHomeData().getValue();
        HomeDevice homeDevice = null;
        if (homeDeviceList != null && homeDeviceList.size() > 0) {
            for (int i = 0; i < homeDeviceList.size(); i++) {
                HomeDevice homeDevice11 = homeDeviceList.get(i);
                AppLog.Loge("deviceCode", homeDevice11.getDeviceName() + "--" + homeDevice11.getDeviceCode() + "--" + homeDevice11.getDevUid() + "::" + code);
                if (homeDevice11.getDeviceCode().equals(code)) {
                    homeDevice = homeDevice11;
                    break;
                }
            }
        }
        return homeDevice;
    }

    /**
     * Formats epoch milliseconds with the given pattern, using the default locale and time zone.
     */
    public static String getDate2String(long time, String mDataFormat) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mDataFormat, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns its epoch
     * milliseconds as text; unparseable input throws ParseException.
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /**
     * Turns epoch milliseconds given as text into a 24-hour HH:mm:ss time of day in the default
     * time zone; non-numeric text makes Long.valueOf throw NumberFormatException.
     */
    public static String timetodate(String timemation) {
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(Long.valueOf(timemation));
        String shijian = new SimpleDateFormat("HH:mm:ss").format(cd.getTime());
        return shijian;
    }

    /**
     * First step of paying: asks the server to create a payment record for this order, then passes
     * the record to generatePayment; on failure the server's message is shown in a one-button
     * dialog.
     */
    public void topay() {
        mProgressDialog.showProgress(LangComm.getString("lang_key_833"));
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("orderId", mBindCheck.orderId).setUrl(HttpApi.INSTANCE.getCreatePaymentRecord());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<PayJavaScriptData>(new TypeToken<BaseBean<PayJavaScriptData>>() {
        }.getType()) {
            @Override
            public void onSuccess(PayJavaScriptData data) {
                mProgressDialog.dismiss(WeizhifuActivity.this);
                // A null record only dismisses the progress dialog, and nothing else happens.
                if (data != null) {
                    // From here on the order is identified by the server's sysPayCode;
                    // generatePayment, the web pages and the server notices all use it instead of
                    // mBindCheck.orderId.
                    data.setOrderId(data.sysPayCode);
                    data.setDescription(mBindCheck.name);
                    EventBus.getDefault().post(new EBFragment(20657, data.sysPayCode));
                    // Free is decided from the local order's payMoney, not from the server reply;
                    // zero or less skips real payment.
                    if (mBindCheck.payMoney > 0) {
                        data.setFree(false);
                    } else {
                        data.setFree(true);
                    }
                    generatePayment(data);
                }
            }

            @Override
            public void onFail(int iStatus, String msg) {
                mProgressDialog.dismiss(WeizhifuActivity.this);
                MyDialog.INSTANCE.showOneButton(WeizhifuActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"), null);
            }
        });
    }

    /**
     * Second step: keeps the record for later server notices, then either finishes a free order at
     * once or requests pay data and dispatches on the payType the server returns.
     */
    private void generatePayment(PayJavaScriptData payJavaScriptData) {
        String orderId = payJavaScriptData.getOrderId();
        // Without a pay code nothing can be paid or reported, so it returns with no message.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        mPayJavaScriptData2 = payJavaScriptData;
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        String payType = payJavaScriptData.getPayType();
        AppLog.Loge("支付类型：" + payType);
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            AppLog.Loge("如果支付金额不为零，走真实绑定流程");
            mProgressDialog.showProgress("");
            RequestParameter parameter = new RequestParameter();
            parameter.addParam("orderCode", orderId)
                    .addParam("description", description)
                    .addParam("payType", payType)
                    .setUrl(HttpApi.INSTANCE.getC_GENERATE_PAYMENT());

            HttpClient.getInstance().postData(parameter, new OkHttpCallBck<PaymentResultDTO>(new TypeToken<BaseBean<PaymentResultDTO>>() {
            }.getType()) {
                @Override
                public void onSuccess(PaymentResultDTO paymentResultDTO) {
                    canPressPay = true;
                    // A reply without payData only dismisses the dialog; otherwise the reply's
                    // payType selects the channel below, and unmatched types start nothing.
                    if (paymentResultDTO != null && !TextUtils.isEmpty(paymentResultDTO.getPayData())) {
                        String payType = paymentResultDTO.getPayType();
                        if ("wechatpay".equals(payType)) {
                            // A version of 0 for the WeChat package is treated as the app being
                            // absent: the user gets a dialog and no payment starts.
                            int vCode2 = AppUtils.GetApkVersion(WeizhifuActivity.this, "com.tencent.mm");
                            if (vCode2 == 0) {
                                mProgressDialog.dismiss(WeizhifuActivity.this);
                                MyDialog.INSTANCE.showOneButton(WeizhifuActivity.this, LangComm.getString("lang_key_424"), LangComm.getString("lang_key_586"), LangComm.getString("lang_key_59"), null);
                                canPressPay = true;
                                return;
                            }

                            // payData is parsed as JSON for WeChat but passed to Alipay as it
                            // stands.
                            WeiXinInfoDTO weiXinInfoDTO = new Gson().fromJson(paymentResultDTO.getPayData(), WeiXinInfoDTO.class);
                            WeixinPay.Pay(WeizhifuActivity.this, weiXinInfoDTO);
                        } else if ("alipay".equals(payType)) {
                            String data = paymentResultDTO.getPayData();
                            Alipay alipay = new Alipay(WeizhifuActivity.this);
                            alipay.Pay(data);
                        } else if ("qianhai".equals(payType)) {
                            String data = paymentResultDTO.getPayData();
                        } else if ("paypal".equals(payType)) {
                            PaypalInfoDTO paypalInfoDTO = new Gson().fromJson(paymentResultDTO.getPayData(), PaypalInfoDTO.class);
                            paypalDto = paypalInfoDTO;
                            if (paypalDto != null) {
                                // PayPal and debit card continue in a web page started for a
                                // REQUEST_PAY_WEB result, handled in onActivityResult.
                                generatePaymentByH5(paypalDto, payJavaScriptData);
                            }
                        } else if ("garnodex".equals(payType)) {
                            DebitCardInfoDTO debitCardInfoDTO = new Gson().fromJson(paymentResultDTO.getPayData(), DebitCardInfoDTO.class);
                            generatePaymentDebitCard(debitCardInfoDTO, payJavaScriptData);
                        }
                        mProgressDialog.dismiss(WeizhifuActivity.this);
                    } else {
                        mProgressDialog.dismiss(WeizhifuActivity.this);
                    }
                }

                @Override
                public void onFail(int iStatus, String msg) {
                    ToastView.ToastDefault(WeizhifuActivity.this, iStatus, msg);
                    mProgressDialog.dismiss(WeizhifuActivity.this);
                    canPressPay = true;
                }

            });
        }
    }

    /**
     * Builds the PayPal page URL from the pay data, the matching home device and the user token,
     * then opens it for a REQUEST_PAY_WEB result.
     */
    private void generatePaymentByH5(PaypalInfoDTO paypalDto, PayJavaScriptData payJavaScriptData) {
        if (payJavaScriptData == null) {
            return;
        }
        String orderId = payJavaScriptData.getOrderId();
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + payJavaScriptData.getPayType());
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            // The device code comes from the pay data, or this screen's code when empty; if no
            // home device matches, nothing opens, and the caller has already closed the progress
            // dialog.
            String devUid = paypalDto.getDeviceCode();
            if (TextUtils.isEmpty(devUid)) {
                devUid = code;
            }
            HomeDevice currentDevice = getHomeDevice(devUid);
            if (currentDevice == null) {
                return;
            }
            String packageName = paypalDto.getPackageName();
            String imeiCode = currentDevice.getImei();
            String payTime = "" + paypalDto.getDuetime();
            String deviceName = currentDevice.getDeviceName();
            String clientId = paypalDto.getClientId();
            String payId = paypalDto.getPayId();
            Boolean openTest = paypalDto.getOpenTest();
            String url = AppUtils.getPayPalUrlStr(WeizhifuActivity.this, orderId, "paypal", paypalDto.getAmount(), paypalDto.getCurrency(), description, packageName, imeiCode, payTime, deviceName, clientId, payId, openTest, DataUtils.getInstance(WeizhifuActivity.this).getUserToke());
            AppLog.Loge("获取的PayPal支付地址为：" + url + "---长度：" + url.length());
            Intent intent = new Intent(this, WebViewForPaypalActivity.class);
            intent.putExtra("title", LangComm.getString("lang_key_387"));
            intent.putExtra("html", url);
            // Back navigation is off on the PayPal page but on for the debit-card page below.
            intent.putExtra("canOneStepBack", false);
            intent.putExtra("canSwipeFinish", false);
            startActivityForResult(intent, REQUEST_PAY_WEB);
        }
    }

    /**
     * Same flow as the PayPal page, but the URL carries the card gateway fields, including
     * noticeHost and backHost, instead of device data.
     */
    private void generatePaymentDebitCard(DebitCardInfoDTO debitCardDto, PayJavaScriptData payJavaScriptData) {
        if (payJavaScriptData == null) {
            return;
        }
        String orderId = payJavaScriptData.getOrderId();
        String description = payJavaScriptData.getDescription();
        AppLog.Loge("订单的描述：" + description);
        AppLog.Loge("支付类型：" + payJavaScriptData.getPayType());
        if (payJavaScriptData.isFree()) {
            AppLog.Loge("如果支付金额为零，走模拟绑定流程");
            showSuccessDialog();
        } else {
            canPressPay = true;
            String account = debitCardDto.getAccount();
            String terminal = debitCardDto.getTerminal();
            String noticeUrl = debitCardDto.getNoticeUrl();
            String signValue = debitCardDto.getSignValue();
            String backUrl = debitCardDto.getBackUrl();
            String backHost = debitCardDto.getBackHost();
            String noticeHost = debitCardDto.getNoticeHost();
            Boolean openTest = debitCardDto.getOpenTest();
            String url = AppUtils.getGarnoDexUrlStr(WeizhifuActivity.this, orderId, debitCardDto.getAmount(), debitCardDto.getCurrency(), description, account, terminal, signValue, noticeHost, backHost, openTest, DataUtils.getInstance(WeizhifuActivity.this).getUserToke());
            AppLog.Loge("获取的DebitCard支付地址为：" + url + "---长度：" + url.length());
            Intent intent = new Intent(this, WebViewForDebitCardActivity.class);
            intent.putExtra("title", LangComm.getString("lang_key_387"));
            intent.putExtra("html", url);
            intent.putExtra("canOneStepBack", true);
            intent.putExtra("canSwipeFinish", false);
            startActivityForResult(intent, REQUEST_PAY_WEB);
        }
    }

    /**
     * 显示购买成功
     */
    private void showSuccessDialog() {
        // Reports the order as paid without waiting for the reply, then opens OrderStatusActivity
        // with PAY_SUCCESS and the payment record and closes this screen.
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "true");
            AppLog.e("去支付结果" + asss);
            //将成功信息传给赋值界面
            Intent intent = new Intent(WeizhifuActivity.this, OrderStatusActivity.class);
            intent.putExtra("payResult", "PAY_SUCCESS");
            intent.putExtra("mPayJavaScriptData", mPayJavaScriptData2);
            intent.putExtra("orderID", mPayJavaScriptData2.getOrderId());
            intent.putExtra("fromWay", "fromWay");

            startActivity(intent);
            finish();
        }

    }

    /**
     * 通知服务器是否支付成功
     *
     * @param orderId 订单ID
     * @param vuale   是否支付成功，true：支付成功，false：支付失败
     */
    private void noticeServerIsPay(String orderId, String vuale) {
        canPressPay = true;
        // Sends the isPay flag without blocking: the reply is only logged on success and ignored
        // on failure, so callers carry on either way.
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("orderId", orderId)
                .addParam("isPay", vuale)
                .setUrl(HttpApi.INSTANCE.getC_ORDER_IS_PAY());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<Object>(new TypeToken<BaseBean<Object>>() {
        }.getType()) {
            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("APP支付状态变更成功");
            }

            @Override
            public void onFail(int iStatus, String msg) {
            }

        });
    }

    /**
     * 支付失败时通知服务器未支付
     */
    private void showFailDialog() {
        // Failure and cancel both report isPay false and leave the user on this screen to try
        // again.
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "false");
        }
    }

    /**
     * 取消支付时通知服务器未支付
     */
    private void showCancelDialog() {
        if (mPayJavaScriptData2 != null) {
            noticeServerIsPay(mPayJavaScriptData2.getOrderId(), "false");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        AppLog.e("支付结果。。。。。" + requestCode + "....." + resultCode);
        // Results from the PayPal and debit-card pages: success also posts event 2402 with the
        // list position before showSuccessDialog closes the screen; other result codes are ignored
        // here.
        if (requestCode == REQUEST_PAY_WEB) {
            if (resultCode == REQUEST_PAY_WEB_SUCCESS) {
                AppLog.e("PayPal支付成功，H5已上报前端");
                EventBus.getDefault().post(new EBFragment(2402, position));
                showSuccessDialog();
            } else if (resultCode == REQUEST_PAY_WEB_FAIL) {
                AppLog.Loge("PayPal,H5支付失败");
                showFailDialog();
            } else if (resultCode == REQUEST_PAY_WEB_CANCEL) {
                AppLog.Loge("PayPal,H5支付取消");
                showCancelDialog();
            }
        }

        // Every result, whatever its request code, is also handed to PayPalHelper, whose callbacks
        // map onto the same success, fail and cancel handlers.
        PayPalHelper.getInstance().confirmPayResult(this, requestCode, resultCode, mIntent, new PayPalHelper.DoResult() {
            @Override
            public void confirmSuccess(String paymentConfirmation) {
                AppLog.Loge("PayPal,与服务器确认支付成功id：" + paymentConfirmation);
                try {
                    // Success counts only when a paypal pay-data reply was received on this
                    // screen.
                    if (paypalDto != null) {
                        showSuccessDialog();
                    }
                } catch (Exception e) {
                    AppLog.Loge("PayPal,支付成功错误，" + e.getLocalizedMessage());
                }
            }

            @Override
            public void confirmNetWorkError() {
                AppLog.Loge("PayPal,网络异常或者json返回有问题，支付失败");
                showFailDialog();
            }

            @Override
            public void customerCanceled() {
                AppLog.Loge("PayPal,支付取消");
                showCancelDialog();
            }

            @Override
            public void confirmFuturePayment() {
                // Future-payment consent is only logged.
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
     * 提供精确的除法运算，结果按指定小数位四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString uses each double's shortest decimal text, so 0.1 becomes
        // exactly 0.1 rather than its binary expansion; a v2 of zero makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        // Only event type 20648 is handled, and it closes this screen on the main thread; other
        // EBFragment events, including those this class posts, are ignored here.
        if (event.eventType == 20648) {
            AppLog.e("取消订单成功了。。。。。");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        localBroadcastManager.unregisterReceiver(payResultReceiver);
        // Null when no countdown was started.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    public void daojishi(String shi, String fen, String mian) {
        // Keeps hours, minutes and seconds in ss, fs and ms; a non-numeric part throws
        // NumberFormatException, which initData catches.
        ss = Integer.parseInt(shi);
        fs = Integer.parseInt(fen);
        ms = Integer.parseInt(mian);
        // Ticks once a second after a one-second delay, on the main thread, until it is disposed
        // in onDestroy.
        countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ifrun is false until onResume and again after onPause, so ticks
                                // while paused are dropped and the countdown halts rather than
                                // catching up.
                                if (!ifrun) {
                                    return;
                                }
                                // Seconds above zero just count down, padded to two digits below
                                // 10.
                                if (ms > 0) {
                                    ms--;
                                    if (ms < 10) {
                                        miaote.setText("0" + ms);
                                    } else {
                                        miaote.setText(ms + "");
                                    }
                                } else if (ms == 0) {
                                    // At 0 seconds with minutes left, seconds wrap to 59 and one
                                    // minute is taken: 0:01:00 becomes 0:00:59.
                                    if (fs > 0) {
                                        if (ms == 0) {
                                            ms = 59;
                                            miaote.setText(ms + "");
                                        }
                                        fs--;
                                        if (fs < 10) {
                                            fente.setText("0" + fs);
                                        } else {
                                            fente.setText(fs + "");
                                        }
                                    } else if (fs == 0) {
                                        // At 0 minutes and 0 seconds an hour is borrowed: 1:00:00
                                        // becomes 0:59:59, and the seconds label catches up on the
                                        // next tick.
                                        if (ss > 0) {
                                            if (fs == 0) {
                                                fs = 59;
                                                fente.setText(fs + "");
                                            }
                                            ss--;
                                            fs = 59;
                                            ms = 59;
                                            if (ss < 10) {
                                                shite.setText("0" + ss);
                                            } else {
                                                shite.setText(ss + "");
                                            }
                                        } else {
                                            // At 0:00:00 every tick sets the hours label to 00,
                                            // and the subscription keeps running.
                                            shite.setText("00");
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Remaining countdown minutes (fs), hours (ss) and seconds (ms), changed only by the tick in
     * daojishi.
     */
    int fs;
    int ss;
    int ms;
    /**
     * Set by onResume and cleared by onPause; read by each countdown tick.
     */
    boolean ifrun;
    private Disposable countdownDisposable;

    @Override
    protected void onResume() {
        super.onResume();
        ifrun = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ifrun = false;
    }

    /**
     * Handles the payStatus of the payresult broadcast: 1 shows a toast, posts event 2402 and
     * closes the screen, with no server notice or status page; -1 reports a cancel; 0 reports a
     * failure; other values are ignored.
     */
    class PayResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           AppLog.e("支付结果。。。。。");
            if (intent != null){
               // Bundle.getInt returns 0 when payStatus is missing, so a broadcast without it is
               // treated as a failure.
               int payResult= intent.getExtras().getInt("payStatus");
                AppLog.e("支付结果。。。。。"+payResult);
                if (payResult ==1){
                    AppLog.e("支付结果。。成功。。。"+payResult);
                    ToastView.bottomShow(WeizhifuActivity.this, LangComm.getString("lang_key_587"));
                    EventBus.getDefault().post(new EBFragment(2402, position));
                    finish();
                }else  if (payResult ==-1){
                    AppLog.e("支付结果。。取消。。。"+payResult);
                    ToastView.bottomShow(WeizhifuActivity.this, LangComm.getString("lang_key_969"));
                    showCancelDialog();
                }else  if (payResult ==0){
                    showFailDialog();

                }
            }

        }
    }
    /**
     * Returns null, as do getViewBinding below; the layout is set with setContentView, and
     * initView finds the views by id.
     */
    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    @Override
    public ViewBinding getViewBinding(LayoutInflater layoutInflater) {
        return null;
    }
}
