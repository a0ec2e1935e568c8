/*
 * Serializable bean of public order fields: id, currency, pay type and amount, month counts, name,
 * device code and remaining payment time.
 */
package com.selnerel.platform.ui.order.bean;

import java.io.Serializable;

public class WeizhifuBean implements Serializable{
  public String orderId;
  public String currency;
  public int payType;
  public int payMoney;
  public int monthCount;
  public int giftMonthCount;
  public String name;
  public String deviceCode;
  public long remainPaymentTime;
}
