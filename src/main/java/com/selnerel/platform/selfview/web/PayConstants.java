/*
 * Holds payment broadcast and status keys, pay type and order status strings, and three static
 * lookups that turn a currency or pay type code into display text through LangComm.getString. Each
 * lookup compares its argument case-insensitively against fixed codes and returns an unmatched
 * argument unchanged.
 */
package com.selnerel.platform.selfview.web;

import com.selnerel.platform.utils.LangComm;

public class PayConstants {
	
	public final static String PAY_RESLUT_BROADCAST = "com.selnerel.platform.payresult";
	public final static String PAY_STATUE="payStatus";
	public final static int PAY_FAIL_STATUE=0;
	public final static int PAY_SUCCESS_STATUE=1;
	public final static int PAY_CANCEL_STATUE=-1;
	/**
	 * Stored as a double so dividing an int amount by it keeps the fraction: 1999 / PAY_UNIT gives
	 * 19.99, where 1999 / 100 would give 19.
	 */
	public final static double PAY_UNIT=100d;
	public final static String YEAR="YEAR";
	public final static String MONTH="MONTH";
	public final static String DAY="DAY";

	public final static String PAY_TYPE="paytype";
	public final static String PAY_TYPE_ALIPAY="alipay";
	public final static String PAY_TYPE_WEIXIN="wechatpay";
	public final static String PAY_TYPE_QIANHAI="qianhai";
	public final static String PAY_TYPE_PAYPAL="paypal";
	public final static String PAY_TYPE_DEBITCARD="garnodex";
	
	
	/**
	 * transient has no effect on these: static fields are never part of an object's serialized
	 * state, so they behave as ordinary static final strings.
	 */
	public transient static final String STATUS_WAIT_PAY = "WAIT_PAY";
	public transient static final String STATUS_ALREADY_SHIPMENT = "ALREADY_SHIPMENT";
	public transient static final String STATUS_WAIT_SHIPMENT = "WAIT_SHIPMENT";
	public transient static final String STATUS_USER_CANCEL = "USER_CANCEL";
	public transient static final String STATUS_START = "START";
	public transient static final String STATUS_PAY_FAIL = "PAY_FAIL";
	public transient static final String STATUS_PAY_PART = "PAY_PART";
	public transient static final String STATUS_PAY_FINISH = "PAY_FINISH";
	public transient static final String STATUS_ALREADY_EXPIRE = "ALREADY_EXPIRE";
	public transient static final String STATUS_ALREADY_INVALID = "ALREADY_INVALID";
	public transient static final String STATUS_REFUND_FAILED_REVIEW = "REFUND_FAILED_REVIEW";
	public transient static final String STATUS_REFUND_WAIT_REVIEW = "REFUND_WAIT_REVIEW";
	public transient static final String STATUS_REFUND_PASS_REVIEW = "REFUND_PASS_REVIEW";
	public transient static final String STATUS_REFUND_USER_CANCEL = "REFUND_USER_CANCEL";
	public transient static final String USER_CANCELSYSTEM_CANCEL = "USER_CANCELSYSTEM_CANCEL";
	public transient static final String STATUS_REFUND_TRANSFER_FAIL = "REFUND_TRANSFER_FAIL";
	public transient static final String STATUS_REFUND_TRANSFER_FUNDS = "REFUND_TRANSFER_FUNDS";
	public transient static final String STATUS_REFUND_TRANSFER_SUCCESS = "REFUND_TRANSFER_SUCCESS";
	// 货币类型
	public static String getCurrencyName(String currency){
		// currency must be non-null: this first comparison calls a method on it, so null throws
		// NullPointerException. Matching ignores case, so "usd" acts like "USD", and "JPY" falls
		// through and is returned as given.
		if(currency.equalsIgnoreCase("USD")){
			return LangComm.getString("name_USD");
		}
		if (currency.equalsIgnoreCase("CNY")) {
			return LangComm.getString("name_CNY");
		}
		if (currency.equalsIgnoreCase("EUR")) {
			return LangComm.getString("name_EUR");
		}
		return currency;
	};
	
	// 货币类型
	public static String getCurrencyCode(String currency){
		// null yields "" rather than null. Keys here start with "code_" while getCurrencyName uses
		// "name_" keys for the same three codes; the check order does not matter since at most one
		// code can match.
		if(currency==null){
			return "";
		}
		if(currency.equalsIgnoreCase("USD")){
			return LangComm.getString("code_USD");
		}
		if (currency.equalsIgnoreCase("CNY")) {
			return LangComm.getString("code_CNY");
		}
		if (currency.equalsIgnoreCase("EUR")) {
			return LangComm.getString("code_EUR");
		}
		return currency;
	};
	
	// 获取支付方式
	public static String getPayMethod(String payMethodCMD){
		// null gives "". Values are compared with the PAY_TYPE_ constants ignoring case.
		// PAY_TYPE_DEBITCARD has no branch, so "garnodex" comes back as given.
		if(payMethodCMD==null){
			return "";
		}
		if(payMethodCMD.equalsIgnoreCase(PayConstants.PAY_TYPE_WEIXIN)){
			return LangComm.getString("wxpay");
		}
		if (payMethodCMD.equalsIgnoreCase(PayConstants.PAY_TYPE_ALIPAY)) {
			return LangComm.getString("alipay");
		}
		if (payMethodCMD.equalsIgnoreCase(PayConstants.PAY_TYPE_QIANHAI)) {
			return LangComm.getString("qianhaipay");
		}
		if (payMethodCMD.equalsIgnoreCase(PayConstants.PAY_TYPE_PAYPAL)) {
			return LangComm.getString("paypalpay");
		}
		return payMethodCMD;
	};
}
