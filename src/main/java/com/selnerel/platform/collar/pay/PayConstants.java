/*
 * Shared payment constants and lookups: status codes, payment-type keys, order-state strings, the
 * payment result broadcast action, and three helpers that turn currency and payment-method keys
 * into localized text through LangComm. Each helper matches its input against a fixed set,
 * ignoring case, and returns the input unchanged when nothing matches.
 */
package com.selnerel.platform.collar.pay;

import com.selnerel.platform.base.com.LangComm;

public class PayConstants {
    /**
     * Alipay puts these three codes in the PAY_STATUE extra, and GarnoDexBizImpl passes the same
     * values to its listener.
     */
    public static final int PAY_SUCCESS_STATUE = 1;
    public static final int PAY_FAIL_STATUE = 0;
    public static final int PAY_CANCEL_STATUE = -1;//用户取消

    public static final String YEAR = "YEAR";
    public static final String MONTH = "MONTH";
    public static final String DAY = "DAY";
    //支付方式
    public static final String PAY_TYPE = "paytype";
    /**
     * Keys checked by getPayMethod. PAY_TYPE_DEBITCARD is not among the keys it translates, so
     * "garnodex" comes back unchanged.
     */
    public static final String PAY_TYPE_WEIXIN = "wechatpay";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_PAYPAL = "paypal";
    public static final String PAY_TYPE_DEBITCARD = "garnodex";
    public static final String PAY_TYPE_QIANHAI = "qianhai";
    public static final String PAY_STATUE = "payStatus";

    public static final double PAY_UNIT = 100f;

    /**
     * 支付交易的状态：
     * START(开始,等待支付超时),WAIT_PAY(等待支付),USER_CANCEL(用户主动取消),PAY_FINISH(交易成功),PAY_FAIL(系统原因失败)，ALREADY_EXPIRE（已过期），
     * ALREADY_SHIPMENT（商家已发货），ALREADY_INVALID（已失效），PAY_PART（部分支付，暂时不用），REFUND_USER_CANCEL（用户取消退货），
     * REFUND_WAIT_REVIEW（等待上级审核，手动单），REFUND_FAILED_REVIEW（上级审核失败），
     * REFUND_PASS_REVIEW（通过转账审核，等待转账），REFUND_TRANSFER_FAIL（系统转账失败，也可以手动再次提交转账），REFUND_TRANSFER_FUNDS（转账中），
     * REFUND_TRANSFER_SUCCESS（转账成功），WAIT_SHIPMENT（等待商家发货），USER_CANCELSYSTEM_CANCEL（系统取消）
     */
    public final static transient String STATUS_START = "START";
    public final static transient String STATUS_WAIT_SHIPMENT = "WAIT_SHIPMENT";
    public final static transient String STATUS_PAY_PART = "PAY_PART";
    public final static transient String STATUS_ALREADY_INVALID = "ALREADY_INVALID";
    public final static transient String STATUS_ALREADY_SHIPMENT = "ALREADY_SHIPMENT";
    public final static transient String STATUS_ALREADY_EXPIRE = "ALREADY_EXPIRE";
    public final static transient String STATUS_WAIT_PAY = "WAIT_PAY";
    public final static transient String STATUS_USER_CANCEL = "USER_CANCEL";
    public final static transient String STATUS_PAY_FINISH = "PAY_FINISH";
    public final static transient String STATUS_PAY_FAIL = "PAY_FAIL";
    public final static transient String USER_CANCELSYSTEM_CANCEL = "USER_CANCELSYSTEM_CANCEL";
    public final static transient String STATUS_REFUND_USER_CANCEL = "REFUND_USER_CANCEL";
    public final static transient String STATUS_REFUND_WAIT_REVIEW = "REFUND_WAIT_REVIEW";
    public final static transient String STATUS_REFUND_FAILED_REVIEW = "REFUND_FAILED_REVIEW";
    public final static transient String STATUS_REFUND_PASS_REVIEW = "REFUND_PASS_REVIEW";
    public final static transient String STATUS_REFUND_TRANSFER_FAIL = "REFUND_TRANSFER_FAIL";
    public final static transient String STATUS_REFUND_TRANSFER_FUNDS = "REFUND_TRANSFER_FUNDS";
    public final static transient String STATUS_REFUND_TRANSFER_SUCCESS = "REFUND_TRANSFER_SUCCESS";
    /**
     * Action of the local broadcast Alipay sends after each payment result, carrying the status
     * under PAY_STATUE.
     */
    public final static String PAY_RESLUT_BROADCAST = "com.selnerel.platform.payresult";

    /**
     * Currency must be non-null here, since equalsIgnoreCase is called on it directly. For
     * example, "usd" yields the name_USD string, while "GBP" is returned as "GBP".
     */
    public static  String getCurrencyName(String Currency) {
        if (Currency.equalsIgnoreCase("USD")) {
            return LangComm.getString("name_USD");
        } else if (Currency.equalsIgnoreCase("CNY")) {
            return LangComm.getString("name_CNY");
        } else if (Currency.equalsIgnoreCase("EUR")) {
            return LangComm.getString("name_EUR");
        }
        return Currency;
    }
    /**
     * Same lookup as getCurrencyName but for the code_ strings, with null mapped to an empty
     * string instead of throwing.
     */
    public static  String getCurrencyCode(String Currency) {
        if(Currency == null){
            return "";
        }
        if (Currency.equalsIgnoreCase("USD")) {
            return LangComm.getString("code_USD");
        } else if (Currency.equalsIgnoreCase("CNY")) {
            return LangComm.getString("code_CNY");
        } else if (Currency.equalsIgnoreCase("EUR")) {
            return LangComm.getString("code_EUR");
       }
        return Currency;
    }

    /**
     * Null gives an empty string. "AliPay" matches PAY_TYPE_ALIPAY ignoring case and returns the
     * alipay string, while an unknown method is returned unchanged.
     */
    public static String getPayMethod(String payMethod) {
        if(payMethod == null){
            return "";
        }
        if (payMethod.equalsIgnoreCase(PAY_TYPE_WEIXIN)) {
            return LangComm.getString("wxpay");
        } else if (payMethod.equalsIgnoreCase(PAY_TYPE_ALIPAY)) {
            return LangComm.getString("alipay");
        } else if (payMethod.equalsIgnoreCase(PAY_TYPE_QIANHAI)) {
            return LangComm.getString("qianhaipay");
        } else if (payMethod.equalsIgnoreCase(PAY_TYPE_PAYPAL)) {
            return LangComm.getString("paypalpay");
        }
        return payMethod;
    }

}
