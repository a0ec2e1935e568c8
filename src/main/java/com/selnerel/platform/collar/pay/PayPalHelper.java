/*
 * Drives a PayPal checkout through the PayPal Android SDK. A pay method builds a shared
 * configuration and a single-item payment, then opens the SDK's PaymentActivity for a result, and
 * confirmPayResult later turns the returned Intent into DoResult callbacks. The configuration,
 * environment and client id are static, so each pay call overwrites them, and startPayPalService
 * uses whichever was built last. The caller must pass a Context that is an Activity and forward
 * its onActivityResult arguments to confirmPayResult.
 */
package com.selnerel.platform.collar.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnerel.platform.ui.order.bean.PayDTO;
import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.PayC5DTO;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * paypal支付
 */
public class PayPalHelper {
    private static PayPalHelper payPalHelper;

    private static String CONFIG_CLIENT_ID = "";
    private static String CONFIG_ENVIRONMENT = "";

    private static final String TAG = "dcg";

    /**
     * Request codes matched in confirmPayResult. The pay methods start PaymentActivity with
     * REQUEST_CODE_PAYMENT.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;

    /**
     * Built by doPayPalPay or doPayPalPayC5, and null until one of them has run.
     */
    private static PayPalConfiguration config;

    private PayPalHelper () {}

    /**
     * Creates the instance on the first call and returns the cached one afterwards. The helper
     * keeps no per-instance state, since everything it uses lives in static fields.
     */
    public static PayPalHelper getInstance() {
        if (payPalHelper == null) {
            synchronized (PayPalHelper.class) {
                payPalHelper = new PayPalHelper();
            }
        }

        return payPalHelper;
    }

    /**
     * Does nothing until a pay method has built config, because the service is started with the
     * configuration as an extra.
     */
    public void startPayPalService(Context context) {
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        context.startService(intent);
    }

    /**
     * Stops the SDK service whether or not startPayPalService ran.
     */
    public void stopPayPalService(Context context) {
        context.stopService(new Intent(context, PayPalService.class));
    }

    /**
     * 发起支付
     */
    public void doPayPalPay(Context context, String sn, PaypalInfoDTO serMsgs, PayDTO payDTO, String orderId) {
        // openTest selects the sandbox environment, otherwise production. The chosen values
        // replace the static ones for every later call.
        if (serMsgs.getOpenTest()) {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
        } else {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
        }
        CONFIG_CLIENT_ID = serMsgs.getClientId();

        config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID);
        PayPalPayment tmp = getStuffToBuy(PayPalPayment.PAYMENT_INTENT_SALE, sn, payDTO, orderId);
        // The payment screen is started with request code 1, which confirmPayResult matches as
        // REQUEST_CODE_PAYMENT. The context is cast to Activity for this, so a non-Activity
        // context throws ClassCastException.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, tmp);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }

    /**
     * Builds a sale for one item with quantity 1, named after the order id and priced at the order
     * price divided by 100, formatted by AppUtils.dealWithMoney. Shipping and tax are zero, so the
     * amount equals the item total: an item priced 19.99 gives subtotal 19.99 and amount 19.99. sn
     * becomes the invoice number, while orderId serves as the payment description and the item
     * SKU.
     */
    private PayPalPayment getStuffToBuy(String paymentIntent, String sn, PayDTO payBean, String orderId) {
        //--- include an item list, payment amount details
        PayPalItem[] items =
                {
                        new PayPalItem("PETSHOP_order_" + orderId, 1, new BigDecimal(AppUtils.dealWithMoney(payBean.getPrice() / 100L)), payBean.getCurrency(), orderId)
                };
        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal(0);
        BigDecimal tax = new BigDecimal(0);
        // The argument order here is shipping, subtotal, tax, as the SDK constructor expects.
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, payBean.getCurrency(), orderId, paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);
        payment.invoiceNumber(sn);

        AppLog.Loge("Paypal订单号:" + sn);
        //Custom field
        payment.custom("This is text that will be associated with the payment that the app can use.");
        return payment;
    }

    /**
     * C5产品PAYPAL支付
     */
    public void doPayPalPayC5(Context context, String sn, PaypalInfoDTO serMsgs, PayC5DTO payDTO, String orderId) {
        if (serMsgs.getOpenTest()) {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
        } else {
            CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
        }
        CONFIG_CLIENT_ID = serMsgs.getClientId();

        config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID);
        PayPalPayment tmp = getStuffToBuyC5(PayPalPayment.PAYMENT_INTENT_SALE, sn, payDTO, orderId);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, tmp);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }
    /**
     * Mirrors getStuffToBuy field for field, reading price and currency from the PayC5DTO.
     */
    private PayPalPayment getStuffToBuyC5(String paymentIntent, String sn, PayC5DTO payBean, String orderId) {
        //--- include an item list, payment amount details
        PayPalItem[] items =
                {
                        new PayPalItem("PETSHOP_order_" + orderId, 1, new BigDecimal(AppUtils.dealWithMoney(payBean.getPrice() / 100L)), payBean.getCurrency(), orderId)
                };
        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal(0);
        BigDecimal tax = new BigDecimal(0);
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, payBean.getCurrency(), orderId, paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);
        payment.invoiceNumber(sn);

        AppLog.Loge("Paypal订单号:" + sn);
        //Custom field
        payment.custom("This is text that will be associated with the payment that the app can use.");
        return payment;
    }

    /**
     * 支付结果确认
     */
    public void confirmPayResult(Context context, int requestCode, int resultCode, Intent data, DoResult result) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        AppLog.Loge(TAG, confirm.toJSONObject().toString(4));
                        AppLog.Loge(TAG, confirm.getPayment().toJSONObject().toString(4));
                        JSONObject con = confirm.toJSONObject();
                        if (con != null) {
                            // optJSONObject and optString return null or an empty string instead
                            // of throwing, so a response without an id reaches confirmSuccess with
                            // an empty id.
                            JSONObject response = con.optJSONObject("response");
                            if (response != null) {
                                result.confirmSuccess(response.optString("id"));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException from building or printing the confirmation JSON is
                        // reported through confirmNetWorkError.
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                        result.confirmNetWorkError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge(TAG, "The user canceled.");
                result.customerCanceled();
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                AppLog.Loge(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        // confirmFuturePayment fires before the authorization is logged. If
                        // logging then throws, confirmNetWorkError follows it for the same result.
                        result.confirmFuturePayment();
                        AppLog.Loge("FuturePaymentExample", auth.toJSONObject().toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        AppLog.Loge("FuturePaymentExample", authorization_code);
                    } catch (JSONException e) {
                        result.confirmNetWorkError();
                        Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
                    }

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge("FuturePaymentExample", "The user canceled.");
                result.customerCanceled();
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                AppLog.Loge("FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_PROFILE_SHARING) {
            // Profile sharing results are only logged, and no DoResult method is called for this
            // request code.
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth =
                        data.getParcelableExtra(PayPalProfileSharingActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        AppLog.Loge("ProfileSharingExample", auth.toJSONObject().toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        AppLog.Loge("ProfileSharingExample", authorization_code);

                    } catch (JSONException e) {
                        Log.e("ProfileSharingExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge("ProfileSharingExample", "The user canceled.");
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                AppLog.Loge("ProfileSharingExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

    /**
     * Callbacks confirmPayResult uses to report the outcome. For a payment request result, at most
     * one of them fires.
     */
    public interface DoResult {
        void confirmSuccess(String id);
        void confirmFuturePayment();
        void confirmNetWorkError();
        void customerCanceled();
        void invalidPaymentConfiguration();
    }
}
