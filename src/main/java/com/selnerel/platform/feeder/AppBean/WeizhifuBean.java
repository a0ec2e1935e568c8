/*
 * Plain Serializable holder for order and payment fields. remainPaymentTime starts at 0, and every
 * other field keeps its Java default.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

public class WeizhifuBean implements Serializable {
    public String currency;
    public String deviceCode;
    public int giftMonthCount;
    public String name;
    public String orderId;
    public int payMoney;
    public int payType;
    public int monthCount;
    public long remainPaymentTime = 0;
}
