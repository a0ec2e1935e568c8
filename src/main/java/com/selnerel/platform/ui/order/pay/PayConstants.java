/*
 * Shared constants for the payment flow: the local broadcast action and its extra key, pay-type
 * names, the cent unit, result codes, period units and order status strings. Three lookups turn a
 * currency or pay-type code into display text through LangComm, falling back to the input when no
 * branch matches.
 */
package com.selnerel.platform.ui.order.pay;

import com.selnerel.platform.utils.LangComm;

public class PayConstants {
	/**
	 * Alipay sends this action with PAY_STATUE holding PAY_SUCCESS_STATUE, PAY_FAIL_STATUE or
	 * PAY_CANCEL_STATUE.
	 */
	public static final String PAY_RESLUT_BROADCAST = "com.selnerel.platform.payresult";
	public static final String PAY_STATUE = "payStatus";
	public static final String PAY_TYPE = "paytype";
	public static final String PAY_TYPE_ALIPAY = "alipay";
	public static final String PAY_TYPE_WEIXIN = "wechatpay";
	public static final String PAY_TYPE_QIANHAI = "qianhai";
	public static final String PAY_TYPE_PAYPAL = "paypal";//贝宝支付
	public static final String PAY_TYPE_DEBITCARD = "garnodex";//钱海支付
	
	/**
	 * Amounts in cents are divided by this to get the main unit, e.g. 1999 / 100 = 19.99.
	 */
	public static final double PAY_UNIT = 100;//金额以分为单位
	
	/**
	 * Same values as GarnoDexBizImpl.MyPayListener's result codes.
	 */
	public static final int PAY_SUCCESS_STATUE = 1;//成功
	public static final int PAY_FAIL_STATUE = 0;//支付失败
	public static final int PAY_CANCEL_STATUE = -1;//取消了支付
	
	public static final String YEAR = "YEAR";
	public static final String MONTH = "MONTH";
	public static final String DAY = "DAY";
	
	public static final transient String USER_CANCELSYSTEM_CANCEL = "USER_CANCELSYSTEM_CANCEL";

	/**
	 * Each value spells its constant's name after the STATUS_ prefix.
	 */
	public static final transient String STATUS_START = "START";
	public static final transient String STATUS_WAIT_PAY = "WAIT_PAY";
	public static final transient String STATUS_PAY_PART = "PAY_PART";
	public static final transient String STATUS_PAY_FINISH = "PAY_FINISH";
	public static final transient String STATUS_PAY_FAIL = "PAY_FAIL";
	public static final transient String STATUS_REFUND_USER_CANCEL = "REFUND_USER_CANCEL";
	public static final transient String STATUS_USER_CANCEL = "USER_CANCEL";
	public static final transient String STATUS_ALREADY_INVALID = "ALREADY_INVALID";
	public static final transient String STATUS_ALREADY_EXPIRE = "ALREADY_EXPIRE";
	public static final transient String STATUS_WAIT_SHIPMENT = "WAIT_SHIPMENT";
	public static final transient String STATUS_ALREADY_SHIPMENT = "ALREADY_SHIPMENT";
	public static final transient String STATUS_REFUND_WAIT_REVIEW = "REFUND_WAIT_REVIEW";
	public static final transient String STATUS_REFUND_FAILED_REVIEW = "REFUND_FAILED_REVIEW";
	public static final transient String STATUS_REFUND_PASS_REVIEW = "REFUND_PASS_REVIEW";
	public static final transient String STATUS_REFUND_TRANSFER_FUNDS = "REFUND_TRANSFER_FUNDS";
	public static final transient String STATUS_REFUND_TRANSFER_SUCCESS = "REFUND_TRANSFER_SUCCESS";
	public static final transient String STATUS_REFUND_TRANSFER_FAIL = "REFUND_TRANSFER_FAIL";
	
	/**
	 * Matches USD, CNY or EUR ignoring case and returns the LangComm text for "name_" plus the
	 * code; any other value, such as "jpy", comes back as given. The argument must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	public static String getCurrencyName(String currency){
		if(currency.equalsIgnoreCase("USD"))
			return LangComm.getString("name_USD");
		else if(currency.equalsIgnoreCase("CNY"))
			return LangComm.getString("name_CNY");
		else if(currency.equalsIgnoreCase("EUR"))
			return LangComm.getString("name_EUR");
		else
			return currency;
	}
	
	/**
	 * Same matching as getCurrencyName but with "code_" keys, and null yields "" instead of being
	 * dereferenced.
	 */
	public static String getCurrencyCode(String currency){
		if(currency==null)
			return "";
		
		if(currency.equalsIgnoreCase("USD"))
			return LangComm.getString("code_USD");
		else if(currency.equalsIgnoreCase("CNY"))
			return LangComm.getString("code_CNY");
		else if(currency.equalsIgnoreCase("EUR"))
			return LangComm.getString("code_EUR");
		else
			return currency;
	}
	
	/**
	 * Matches the PAY_TYPE values ignoring case. "garnodex" has no branch, so it is returned
	 * unchanged, as is any other unknown value.
	 */
	public static String getPayMethod(String way){
		// For example "AliPay" yields the "alipay" string, while null yields "".
		if(way==null)
			return "";
		
		if(way.equalsIgnoreCase("wechatpay"))
			return LangComm.getString("wxpay");
		else if(way.equalsIgnoreCase("alipay"))
			return LangComm.getString("alipay");
		else if(way.equalsIgnoreCase("qianhai"))
			return LangComm.getString("qianhaipay");
		else if(way.equalsIgnoreCase("paypal"))
			return LangComm.getString("paypalpay");
		else 
			return way;
	}
}
