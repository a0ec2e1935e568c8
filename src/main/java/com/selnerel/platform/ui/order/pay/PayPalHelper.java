/*
 * Runs a PayPal single payment through the PayPal Android SDK. doPayPalPay or doPayPalPayC5 builds
 * the shared static configuration from the PayPal DTO, turns the order into a PayPalPayment and
 * starts PaymentActivity for result with request code 1. The hosting activity must then hand its
 * onActivityResult arguments to confirmPayResult, which reads the outcome and calls the matching
 * DoResult method. startPayPalService reuses the configuration left by the last pay call and does
 * nothing before one has run. The instance holds no fields of its own; all configuration lives in
 * static fields.
 */
package com.selnerel.platform.ui.order.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnerel.platform.selfview.web.PaypalInfoDTO;
import com.selnerel.platform.ui.order.bean.PayC5DTO;
import com.selnerel.platform.ui.order.bean.PayDTO;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalHelper {
	private final static String TAG = "dcg";
	// PayPal 运行环境
	private static String CONFIG_ENVIRONMENT = "";
	// 客户端id
	private static String CONFIG_CLIENT_ID = "";
	/**
	 * Null until the first pay call; each pay call replaces it, so the service and later calls use
	 * the most recent environment and client id.
	 */
	private static PayPalConfiguration config;
	/**
	 * Only request code 1 is started by this class; codes 2 and 3 appear only where
	 * confirmPayResult dispatches.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
	private static final int REQUEST_CODE_PROFILE_SHARING = 3;
	
	private static PayPalHelper payPalHelper;
	
	private PayPalHelper(){}
	
	/**
	 * Creates the instance lazily on the first call and returns the stored one after that.
	 */
	public static PayPalHelper getInstance(){
		if(payPalHelper ==null){
			synchronized (PayPalHelper.class){
				payPalHelper = new PayPalHelper();
			}
		}
		return payPalHelper;
	}

	/**
	 * 启动PayPal 服务
	 */
    public void startPayPalService(Context context){
    	// Skipped while config is null, so call it only after a pay method has built the
    	// configuration.
    	if (config !=null){
    		Intent paypalService = new Intent(context, PayPalService.class);
    		paypalService.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
    		context.startService(paypalService);
    	}
    }

	/**
	 * 停止PayPal 服务
	 */
	public void stopPayPalService(Context context){
    	// Stops the service by its component alone, so it does not depend on config having been
    	// set.
    	Intent paypalService = new Intent(context, PayPalService.class);
    	context.stopService(paypalService);
	}
    
    /**
     * paypal支付流程
     * @param context 上下文
     * @param mPaypalDto PayPal 配置对象(测试开关与客户端id)
	 * @param mPayDTO 订单相关对象(价格、币种等)
	 * @param deviceModel 设备型号
     */
	public void doPayPalPay(Context context, String orderCode, PaypalInfoDTO mPaypalDto, PayDTO mPayDTO, String deviceModel){
        // getOpenTest() is unboxed here, so a null value throws; true picks the sandbox, false
        // picks production.
        if(mPaypalDto.getOpenTest()){
        	// 沙盒环境
        	CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
        }else{
        	// 生产环境
        	CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
        }
        CONFIG_CLIENT_ID = mPaypalDto.getClientId();
        //paypal的配置属性
        config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID);
        PayPalPayment thingToBuy = getStuffToBuy("sale", orderCode, mPayDTO, deviceModel);
        // The context is cast to Activity to start the payment screen, so it must be an Activity,
        // and that Activity receives the result in onActivityResult.
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
	
    /**
     * 创建支付对象
     */
	private PayPalPayment getStuffToBuy(String paymentIntent, String orderCode, PayDTO mPayDTO, String deviceModel) {
        //--- include an item list, payment amount details
        PayPalItem[] items =
                {
                        new PayPalItem("SELNEREL_order_"+deviceModel, 1, new BigDecimal(AppUtils.dealWithMoney(mPayDTO.getPrice() / 100L)), mPayDTO.getCurrency(), deviceModel),
                };
        // The single item has quantity 1, its price being the DTO price divided by 100 and passed
        // through AppUtils.dealWithMoney, in the DTO's currency.
        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal("0");
        BigDecimal tax = new BigDecimal("0");
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        // Shipping and tax are zero, so the charged amount equals the item total; an item priced
        // 19.99 gives a subtotal and amount of 19.99.
        BigDecimal amount = subtotal.add(shipping).add(tax);
        // deviceModel serves as both the item description and the payment's short description, and
        // the intent is the "sale" passed by the caller.
        PayPalPayment payment = new PayPalPayment(amount, mPayDTO.getCurrency(), deviceModel, paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);
        
        //Paypal其他更多配置
        //--- set other optional fields like invoice_number and custom field
        payment.invoiceNumber(orderCode);
        AppLog.Loge("Paypal订单号:"+orderCode);
        payment.custom("This is text that will be associated with the payment that the app can use.");

        return payment;
    }
	
	/**
     * paypal支付流程
     * @param context 上下文
     * @param mPaypalDto PayPal 配置对象(测试开关与客户端id)
	 * @param mPayDTO 订单相关对象(价格、币种等)
	 * @param deviceModel 设备型号
     */
	public void doPayPalPayC5(Context context, String orderCode, PaypalInfoDTO mPaypalDto, PayC5DTO mPayDTO, String deviceModel){
        // Same flow as doPayPalPay except the order data comes from a PayC5DTO and the payment is
        // built by getStuffToBuyC5.
        if(mPaypalDto.getOpenTest()){
        	// 沙盒环境
        	CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;
        }else{
        	// 生产环境
        	CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;
        }
        CONFIG_CLIENT_ID = mPaypalDto.getClientId();
        //paypal的配置属性
        config = new PayPalConfiguration().environment(CONFIG_ENVIRONMENT).clientId(CONFIG_CLIENT_ID);
        PayPalPayment thingToBuy = getStuffToBuyC5("sale", orderCode, mPayDTO, deviceModel);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
	
    /**
     * 创建支付对象
     */
	private PayPalPayment getStuffToBuyC5(String paymentIntent, String orderCode, PayC5DTO mPayDTO, String deviceModel) {
        //--- include an item list, payment amount details
        PayPalItem[] items =
                {
                        new PayPalItem("SELNEREL_order_"+deviceModel, 1, new BigDecimal(AppUtils.dealWithMoney(mPayDTO.getPrice() / 100L)), mPayDTO.getCurrency(), deviceModel),
                };
        // Mirrors getStuffToBuy for PayC5DTO: one item at price / 100, zero shipping and tax,
        // invoice number set to orderCode.
        BigDecimal subtotal = PayPalItem.getItemTotal(items);
        BigDecimal shipping = new BigDecimal("0");
        BigDecimal tax = new BigDecimal("0");
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shipping, subtotal, tax);
        BigDecimal amount = subtotal.add(shipping).add(tax);
        PayPalPayment payment = new PayPalPayment(amount, mPayDTO.getCurrency(), deviceModel, paymentIntent);
        payment.items(items).paymentDetails(paymentDetails);
        
        //Paypal其他更多配置
        //--- set other optional fields like invoice_number and custom field
        payment.invoiceNumber(orderCode);
        AppLog.Loge("Paypal订单号:"+orderCode);
        payment.custom("This is text that will be associated with the payment that the app can use.");

        return payment;
    }
	
	
	/**
	 * 支付回调处理
	 */
    public void confirmPayResult(Context context, final int requestCode, int resultCode, Intent data, final DoResult doResult){
        // Dispatches on the request code, then the result code; a request code other than 1, 2 or
        // 3 is ignored without any callback.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // data is dereferenced here, so a RESULT_OK return must carry an intent.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        AppLog.Loge(TAG, confirm.toJSONObject().toString(4));
                        AppLog.Loge(TAG, confirm.getPayment().toJSONObject().toString(4));
                        JSONObject jsonObject = confirm.toJSONObject();
                        // Success is reported only when the confirmation JSON has a "response"
                        // object; its "id", or an empty string if absent, goes to confirmSuccess,
                        // and otherwise no callback fires.
                        if (jsonObject != null){
                            JSONObject response = jsonObject.optJSONObject("response");
                            if (response != null){
                                String id = response.optString("id");
                                doResult.confirmSuccess(id);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException from the pretty-printed logging is reported as
                        // confirmNetWorkError, and confirmSuccess is then skipped.
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                        doResult.confirmNetWorkError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge(TAG, "The user canceled.");
                doResult.customerCanceled();
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                // Result codes other than RESULT_OK, RESULT_CANCELED and RESULT_EXTRAS_INVALID
                // trigger no callback.
                doResult.invalidPaymentConfiguration();
                AppLog.Loge(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_FUTURE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                    	// confirmFuturePayment fires before the logging, so if toJSONObject then
                    	// throws, confirmNetWorkError follows it for the same result.
                    	doResult.confirmFuturePayment();
                        AppLog.Loge("FuturePaymentExample", auth.toJSONObject().toString(4));
                        String authorization_code = auth.getAuthorizationCode();
                        AppLog.Loge("FuturePaymentExample", authorization_code);
                    } catch (JSONException e) {
                    	doResult.confirmNetWorkError();
                        Log.e("FuturePaymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge("FuturePaymentExample", "The user canceled.");
                doResult.customerCanceled();
            }
            else if (resultCode == 2) {
            	// Here the invalid-configuration case is matched by the literal result code 2.
            	doResult.invalidPaymentConfiguration();
                AppLog.Loge("FuturePaymentExample", "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == REQUEST_CODE_PROFILE_SHARING) {
            // Profile-sharing results are only logged; no DoResult method is called for this
            // request.
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    try {
                        AppLog.Loge("ProfileSharingExample", auth.toJSONObject().toString(4));
                        String authorization_code = auth.getAuthorizationCode();
                        AppLog.Loge("ProfileSharingExample", authorization_code);
                    } catch (JSONException e) {
                        Log.e("ProfileSharingExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.Loge("ProfileSharingExample", "The user canceled.");
            }
            else if (resultCode == 2) {
                AppLog.Loge("ProfileSharingExample", "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

	/**
	 * Callbacks from confirmPayResult; confirmSuccess receives the PayPal payment id taken from
	 * the confirmation's response object.
	 */
	public interface DoResult{
		void invalidPaymentConfiguration();
		void customerCanceled();
		void confirmSuccess(String payId);
		void confirmFuturePayment();
		void confirmNetWorkError();
	}
}
